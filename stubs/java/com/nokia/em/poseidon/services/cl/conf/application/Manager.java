// Replacement of the framework's Manager (com.nokia.em.poseidon.services.cl.conf.application), written from its callers.
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's launcher configuration bean (filled from cl.xml by
 * ObjectLoader): the root &lt;manager&gt; element of a cl.xml.
 */
public class Manager
{
    private String myNotationVersion;
    private String myType;
    private StartParameters myStartParameters;
    private ManagerInformation myManagerInformation;
    private MasterCandidate myMasterCandidate;
    private List<NetworkElement> myNetworkElements = new ArrayList<NetworkElement>();
    private SupportedFunctions mySupportedFunctions;
    private Localisation myLocalisation;
    private Graphics myGraphics;
    private String myManagerSCFDescription;
    private InterfaceVersion myInterfaceVersion;
    private ManagerVersion myManagerVersion;

    /** @return the cl.xml notation version, e.g. "4.0" */
    public String getNotationVersion()
    {
        return myNotationVersion;
    }

    /** @param aValue the cl.xml notation version, e.g. "4.0" */
    public void setNotationVersion(String aValue)
    {
        myNotationVersion = aValue;
    }

    /** @return the manager type */
    public String getType()
    {
        return myType;
    }

    /** @param aValue the manager type */
    public void setType(String aValue)
    {
        myType = aValue;
    }

    /** @return how the manager is started */
    public StartParameters getStartParameters()
    {
        return myStartParameters;
    }

    /** @param aValue how the manager is started */
    public void setStartParameters(StartParameters aValue)
    {
        myStartParameters = aValue;
    }

    /** @return names, build and addresses */
    public ManagerInformation getManagerInformation()
    {
        return myManagerInformation;
    }

    /** @param aValue names, build and addresses */
    public void setManagerInformation(ManagerInformation aValue)
    {
        myManagerInformation = aValue;
    }

    /** @return the first of the chain of master network elements */
    public MasterCandidate getMasterCandidate()
    {
        return myMasterCandidate;
    }

    /** @param aValue the first of the chain of master network elements */
    public void setMasterCandidate(MasterCandidate aValue)
    {
        myMasterCandidate = aValue;
    }

    /** @return the network elements */
    public List<NetworkElement> getNetworkElements()
    {
        return myNetworkElements;
    }

    /** @param aValue the network elements */
    public void setNetworkElements(List<NetworkElement> aValue)
    {
        myNetworkElements = aValue;
    }

    /** @return the launcher functions the manager supports */
    public SupportedFunctions getSupportedFunctions()
    {
        return mySupportedFunctions;
    }

    /** @param aValue the launcher functions the manager supports */
    public void setSupportedFunctions(SupportedFunctions aValue)
    {
        mySupportedFunctions = aValue;
    }

    /** @return the manager's localisation bundles, may be null */
    public Localisation getLocalisation()
    {
        return myLocalisation;
    }

    /** @param aValue the manager's localisation bundles, may be null */
    public void setLocalisation(Localisation aValue)
    {
        myLocalisation = aValue;
    }

    /** @return the images (notation 1.0) */
    public Graphics getGraphics()
    {
        return myGraphics;
    }

    /** @param aValue the images (notation 1.0) */
    public void setGraphics(Graphics aValue)
    {
        myGraphics = aValue;
    }

    /** @return the SCF function description (notation 1.0) */
    public String getManagerSCFDescription()
    {
        return myManagerSCFDescription;
    }

    /** @param aValue the SCF function description (notation 1.0) */
    public void setManagerSCFDescription(String aValue)
    {
        myManagerSCFDescription = aValue;
    }

    /** @return the connect interface version (notation 1.0) */
    public InterfaceVersion getInterfaceVersion()
    {
        return myInterfaceVersion;
    }

    /** @param aValue the connect interface version (notation 1.0) */
    public void setInterfaceVersion(InterfaceVersion aValue)
    {
        myInterfaceVersion = aValue;
    }

    /** @return the manager version (notation 1.0) */
    public ManagerVersion getManagerVersion()
    {
        return myManagerVersion;
    }

    /** @param aValue the manager version (notation 1.0) */
    public void setManagerVersion(ManagerVersion aValue)
    {
        myManagerVersion = aValue;
    }
}
