// Replacement of the framework's ManagerInformation (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the &lt;managerInformation&gt; of a manager.
 */
public class ManagerInformation
{
    private String myNEName;
    private String myEMShortName;
    private String myEMLongName;
    private String myManagerBuild;
    private String mySoftwareReleaseVersion;
    private String myReleaseDate;
    private LocalIP myLocalIP;
    private LocalIPs myLocalIPs;
    private PublicIPPorts myPublicIPPorts;
    private Graphics myGraphics;

    /** @return the network element name */
    public String getNEName()
    {
        return myNEName;
    }

    /** @param aValue the network element name */
    public void setNEName(String aValue)
    {
        myNEName = aValue;
    }

    /** @return the manager's short name */
    public String getEMShortName()
    {
        return myEMShortName;
    }

    /** @param aValue the manager's short name */
    public void setEMShortName(String aValue)
    {
        myEMShortName = aValue;
    }

    /** @return the manager's long name */
    public String getEMLongName()
    {
        return myEMLongName;
    }

    /** @param aValue the manager's long name */
    public void setEMLongName(String aValue)
    {
        myEMLongName = aValue;
    }

    /** @return the manager build */
    public String getManagerBuild()
    {
        return myManagerBuild;
    }

    /** @param aValue the manager build */
    public void setManagerBuild(String aValue)
    {
        myManagerBuild = aValue;
    }

    /** @return the software release version */
    public String getSoftwareReleaseVersion()
    {
        return mySoftwareReleaseVersion;
    }

    /** @param aValue the software release version */
    public void setSoftwareReleaseVersion(String aValue)
    {
        mySoftwareReleaseVersion = aValue;
    }

    /** @return the release date */
    public String getReleaseDate()
    {
        return myReleaseDate;
    }

    /** @param aValue the release date */
    public void setReleaseDate(String aValue)
    {
        myReleaseDate = aValue;
    }

    /** @return the element's local address (notations before 4.0) */
    public LocalIP getLocalIP()
    {
        return myLocalIP;
    }

    /** @param aValue the element's local address (notations before 4.0) */
    public void setLocalIP(LocalIP aValue)
    {
        myLocalIP = aValue;
    }

    /** @return the element's local addresses (notation 4.0) */
    public LocalIPs getLocalIPs()
    {
        return myLocalIPs;
    }

    /** @param aValue the element's local addresses (notation 4.0) */
    public void setLocalIPs(LocalIPs aValue)
    {
        myLocalIPs = aValue;
    }

    /** @return the ports to reach an element by its public address, may be null */
    public PublicIPPorts getPublicIPPorts()
    {
        return myPublicIPPorts;
    }

    /** @param aValue the ports to reach an element by its public address, may be null */
    public void setPublicIPPorts(PublicIPPorts aValue)
    {
        myPublicIPPorts = aValue;
    }

    /** @return the images, may be null */
    public Graphics getGraphics()
    {
        return myGraphics;
    }

    /** @param aValue the images, may be null */
    public void setGraphics(Graphics aValue)
    {
        myGraphics = aValue;
    }
}
