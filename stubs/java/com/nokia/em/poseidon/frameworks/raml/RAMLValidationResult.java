// Replacement of the framework's RAMLValidationResult (com.nokia.em.poseidon.frameworks.raml), written from its callers.
package com.nokia.em.poseidon.frameworks.raml;

/**
 * Replacement of the framework's RAML validation result: one finding of a plan validation
 * (state, the object and parameter it concerns, a text and details).
 */
public class RAMLValidationResult
{
    /** How severe a finding is. */
    public enum State
    {
        /** the plan cannot be used */
        ERROR,
        /** the plan can be used with care */
        WARNING
    }

    private State myState;
    private String myVersion;
    private String myDistName;
    private String myParameterName;
    private String myText;
    private String myDetails;
    private boolean myLast;

    /**
     * @param aState the severity
     */
    public RAMLValidationResult(State aState)
    {
        myState = aState;
    }

    /** @return the severity */
    public State getState()
    {
        return myState;
    }

    /** @param aState the severity */
    public void setState(State aState)
    {
        myState = aState;
    }

    /** @return the version of the object concerned */
    public String getVersion()
    {
        return myVersion;
    }

    /** @param aVersion the version of the object concerned */
    public void setVersion(String aVersion)
    {
        myVersion = aVersion;
    }

    /** @return the distName of the object concerned */
    public String getDistName()
    {
        return myDistName;
    }

    /** @param aDistName the distName of the object concerned */
    public void setDistName(String aDistName)
    {
        myDistName = aDistName;
    }

    /** @return the parameter concerned */
    public String getParameterName()
    {
        return myParameterName;
    }

    /** @param aName the parameter concerned */
    public void setParameterName(String aName)
    {
        myParameterName = aName;
    }

    /** @return the main text */
    public String getText()
    {
        return myText;
    }

    /** @param aText the main text */
    public void setText(String aText)
    {
        myText = aText;
    }

    /** @return the details */
    public String getDetails()
    {
        return myDetails;
    }

    /** @param aDetails the details */
    public void setDetails(String aDetails)
    {
        myDetails = aDetails;
    }

    /** @return true if this is the last result of a validation run */
    public boolean isLast()
    {
        return myLast;
    }

    /** @param aLast true if this is the last result of a validation run */
    public void setLast(boolean aLast)
    {
        myLast = aLast;
    }
}
