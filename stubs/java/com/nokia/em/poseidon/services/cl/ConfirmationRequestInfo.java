// Replacement of the framework's ConfirmationRequestInfo (com.nokia.em.poseidon.services.cl), written from its callers.
package com.nokia.em.poseidon.services.cl;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the framework's confirmation request info: what the manager asks the user
 * (icon, header, text, details) and the actions offered.
 */
public class ConfirmationRequestInfo
{
    /** The icon shown with the request. */
    public enum ICON
    {
        /** information */
        INFO,
        /** warning */
        WARNING,
        /** error */
        ERROR
    }

    private final ICON myIcon;
    private final String myHeaderText;
    private String myText;
    private final String myDefaultActionName;
    private String myDetails;
    private final List<ConfirmationAction> myActions = new ArrayList<ConfirmationAction>();

    /**
     * @param anIcon icon, may be null
     * @param aHeader header text
     * @param aText body text
     */
    public ConfirmationRequestInfo(ICON anIcon, String aHeader, String aText)
    {
        this(anIcon, aHeader, aText, null);
    }

    /**
     * @param anIcon icon, may be null
     * @param aHeader header text
     * @param aText body text
     * @param aDefaultAction name of the default action, may be null
     */
    public ConfirmationRequestInfo(ICON anIcon, String aHeader, String aText, String aDefaultAction)
    {
        myIcon = anIcon;
        myHeaderText = aHeader;
        myText = aText;
        myDefaultActionName = aDefaultAction;
    }

    /** @return the icon, may be null */
    public ICON getIcon()
    {
        return myIcon;
    }

    /** @return the header text */
    public String getHeaderText()
    {
        return myHeaderText;
    }

    /** @return the body text */
    public String getText()
    {
        return myText;
    }

    /** @param aText the new body text */
    public void setText(String aText)
    {
        myText = aText;
    }

    /** @return the default action name, may be null */
    public String getDefaultActionName()
    {
        return myDefaultActionName;
    }

    /** @return the details text, may be null */
    public String getDetails()
    {
        return myDetails;
    }

    /** @param aDetails the details text */
    public void setDetails(String aDetails)
    {
        myDetails = aDetails;
    }

    /** @param anAction an action, appended after the others */
    public void addConfirmationAction(ConfirmationAction anAction)
    {
        myActions.add(anAction);
    }

    /** @return the actions in the order they were added */
    public List<ConfirmationAction> getConfirmationActions()
    {
        return myActions;
    }
}
