// Replacement of the framework's Function (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): one supported launcher &lt;function&gt; (connect, scf, snapshot, tool,
 * prevalidation...).
 */
public class Function
{
    private String myName;
    private String myDescription;
    private boolean myInstanceReusable;
    private String myUserhome;

    /** @return the function name */
    public String getName()
    {
        return myName;
    }

    /** @param aValue the function name */
    public void setName(String aValue)
    {
        myName = aValue;
    }

    /** @return the description (a localisation key) */
    public String getDescription()
    {
        return myDescription;
    }

    /** @param aValue the description (a localisation key) */
    public void setDescription(String aValue)
    {
        myDescription = aValue;
    }

    /** @return true if a running manager may be reused for it */
    public boolean getInstanceReusable()
    {
        return myInstanceReusable;
    }

    /** @param aValue true if a running manager may be reused for it */
    public void setInstanceReusable(boolean aValue)
    {
        myInstanceReusable = aValue;
    }

    /** @return the user home folder for it, may be null */
    public String getUserhome()
    {
        return myUserhome;
    }

    /** @param aValue the user home folder for it, may be null */
    public void setUserhome(String aValue)
    {
        myUserhome = aValue;
    }
}
