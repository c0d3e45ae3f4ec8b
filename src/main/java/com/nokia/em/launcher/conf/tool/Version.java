/*
 * Describes a tool version as a display name plus a chain of Major, Minor and build parts, each
 * holding an Integer. equals, hashCode and compareTo all read the name and the three integers, so
 * the name and every link of the chain, with its value, must be set first or unboxing fails.
 * Ordering is by name, then major, minor and build numbers; Tool orders tools of the same name by
 * this.
 */
package com.nokia.em.launcher.conf.tool;

public class Version  implements Comparable
{
    private Major myMajor;
    private String myShowVersions;
    private String myVersionName;
    
    public void setMajor(Major major)
    {
        this.myMajor = major;
    }
    
    public Major getMajor()
    {
        return this.myMajor;
    }
    
    public void setShowVersions(String showVersions)
    {
        this.myShowVersions = showVersions;
    }
    
    public String getShowVersions()
    {
        return this.myShowVersions;
    }
    
    public void setVersionName(String versionName)
    {
        this.myVersionName = versionName;
    }
    
    public String getVersionName()
    {
        return this.myVersionName;
    }
    
    public int getMajorInteger()
    {
        return this.myMajor.getValue().intValue();
    }

    public int getMinorInteger()
    {
        return this.myMajor.getMinor().getValue().intValue();
    }

    /**
     * Walks all three links; Major, Minor, the build part and its value must each be non-null.
     */
    public int getBuildInteger()
    {
        return this.myMajor.getMinor().getBuild().getValue().intValue();
    }
    
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Determine if two Version objects are equal.
     *
     * @param object  Object to compare.
     * @return Boolean indicating if two Version objects are equal.
     *
     */
    @Override public boolean equals(Object object)
    {
        if (!(object instanceof Version))
        {
            return false;
        }
        
        Version versionToCompare = (Version)object;

        // Names are compared first, and the short-circuit && reaches the integer getters only when
        // the names match.
        if ( this.getVersionName().equals(versionToCompare.getVersionName()) &&
                this.getMajorInteger() == versionToCompare.getMajorInteger() &&
                this.getMinorInteger() == versionToCompare.getMinorInteger() &&
                this.getBuildInteger() == versionToCompare.getBuildInteger() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Get the hash code of a Version object.
     *
     */
    @Override public int hashCode()
    {
        // Weights major by 29*29 and minor by 29 so swapped numbers hash differently: 1.2.3 gives
        // 841+58+3 = 902 plus the name hash, while 2.1.3 gives 1682+29+3 = 1714.
        return (this.getVersionName().hashCode() + this.getMajorInteger()*29*29 + this.getMinorInteger()*29 + this.getBuildInteger());
    }

    /**
     * Compare two Version objects.
     *
     * @param object  Version to compare.
     * @return Integer indicating if this is greater than, same or smaller than rightObject.
     *
     */
    public int compareTo(Object object)
    {
        // A non-Version argument throws ClassCastException here, whereas equals just returns
        // false.
        Version versionToCompare = (Version)object;
        
        // Versions with different names are ordered by name alone, whatever their numbers.
        if ( this.getVersionName().equals(versionToCompare.getVersionName()) )
        {
            if (this.getMajorInteger() == versionToCompare.getMajorInteger())
            {
                if (this.getMinorInteger() == versionToCompare.getMinorInteger())
                {
                    if (this.getBuildInteger() == versionToCompare.getBuildInteger())
                    {
                        return 0;
                    }
                    else
                    {
                        // The raw difference carries the order in its sign: build 7 against build
                        // 4 gives 3, so this version sorts after the other.
                        return (this.getBuildInteger() - versionToCompare.getBuildInteger());
                    }
                }
                else
                {
                    return (this.getMinorInteger() - versionToCompare.getMinorInteger());
                }
            }
            else
            {
                return (this.getMajorInteger() - versionToCompare.getMajorInteger());
            }
        }
        else
        {
            return  this.getVersionName().compareTo(versionToCompare.getVersionName());
        }
    }
    
    
}
