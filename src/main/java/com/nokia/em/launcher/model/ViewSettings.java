package com.nokia.em.launcher.model;

import javax.swing.Icon;

/**
 * ViewSettings Data class. This class transfers view settings like Button icons, names etc
 * 
 * 
 */
public class ViewSettings
{

    /**
     * Set only by the seven-argument constructor or setDisabledIcon; otherwise it stays null.
     */
    private Icon myDisabledIcon;
    private Icon myIcon;
    private String myTitle;
    private String myToolTip;
    /**
     * Mnemonics are boxed and may be null, so callers must check before unboxing.
     */
    private Character myTitleMnemonic;
    private String myActionName;
    private Character myActionMnemonic;

    /**
     * Constructor
     * 
     * @param aDisabledIcon Icon used when component is disabled
     * @param aIcon Icon used when component is displayed
     * @param aTitle String text displayed in component
     * @param aToolTip String displayed as tool tip when mouse is hovering over component
     * @param aTitleMnemonic Character used as shortcut to component
     * @param aActionName String displayed in Action component
     * @param aActionMnemonic Character used as shortcut to Action component
     */
    public ViewSettings(final Icon aDisabledIcon, final Icon aIcon, final String aTitle,
            final String aToolTip, final Character aTitleMnemonic, final String aActionName,
            final Character aActionMnemonic) {
        myDisabledIcon = aDisabledIcon;
        myIcon = aIcon;
        myTitle = aTitle;
        myToolTip = aToolTip;
        myTitleMnemonic = aTitleMnemonic;
        myActionName = aActionName;
        myActionMnemonic = aActionMnemonic;
    }

    /**
     * Constructor
     * 
     * @param aIcon The icon image
     * @param aTitle The title text
     * @param aToolTip The tooltip text
     * @param aTitleMnemonic The title mnemonic
     * @param aActionName The action name
     * @param aActionMnemonic The action mnemonic
     */
    public ViewSettings(final Icon aIcon, final String aTitle, final String aToolTip,
            final Character aTitleMnemonic, final String aActionName,
            final Character aActionMnemonic) {
        // The disabled icon is left null by this constructor.
        myIcon = aIcon;
        myTitle = aTitle;
        myToolTip = aToolTip;
        myTitleMnemonic = aTitleMnemonic;
        myActionName = aActionName;
        myActionMnemonic = aActionMnemonic;
    }

    /**
     * Getter for disabled icon
     * 
     * @return Icon used for component when component is not enabled
     */
    public Icon getDisabledIcon() {
        return myDisabledIcon;
    }

    /**
     * Getter for Icon
     * 
     * @return Icon used for component when component is enabled
     */
    public Icon getIcon() {
        return myIcon;
    }

    /**
     * Getter for Character used as mnemonic for component
     * 
     * @return Character used as mnemonic for component
     */
    public Character getTitleMnemonic() {
        return myTitleMnemonic;
    }

    /**
     * Getter for String used to display text in component
     * 
     * @return String used to display text in component
     */
    public String getTitle() {
        return myTitle;
    }

    /**
     * Getter for tool tip for component
     * 
     * @return String used for tooltip
     */
    public String getToolTip() {
        return myToolTip;
    }

    /**
     * Getter for Action Name
     * 
     * @return String used to display Action component named
     */
    public String getActionName() {
        return myActionName;
    }

    /**
     * Getter for Action mnemonic
     * 
     * @return Character used as Action mnemonic
     */
    public Character getActionMnemonic() {
        return myActionMnemonic;
    }

    /**
     * Setter for Icon used when component is not enabled
     * 
     * @param aDisabledIcon Icon to be used
     */
    public void setDisabledIcon(final Icon aDisabledIcon) {
        myDisabledIcon = aDisabledIcon;
    }

    /**
     * Setter for Icon used when component is enabled
     * 
     * @param aIcon Icon to be used
     */
    public void setIcon(final Icon aIcon) {
        // Every field can change through a setter, so all holders of a shared instance see the
        // change.
        this.myIcon = aIcon;
    }

    /**
     * Setter for Title mnemonic used for component
     * 
     * @param aTitleMnemonic Character to be used
     */
    public void setTitleMnemonic(final Character aTitleMnemonic) {
        this.myTitleMnemonic = aTitleMnemonic;
    }

    /**
     * Setter for Title String to be used in component
     * 
     * @param aTitle String to be used
     */
    public void setTitle(final String aTitle) {
        this.myTitle = aTitle;
    }

    /**
     * Setter for Tool tip for component
     * 
     * @param aToolTip String to be used
     */
    public void setToolTip(final String aToolTip) {
        this.myToolTip = aToolTip;
    }

    /**
     * Setter for Action Name to be used in Action component
     * 
     * @param aActionName String to be used
     */
    public void setActionName(final String aActionName) {
        this.myActionName = aActionName;
    }

    /**
     * Setter for mnemonic used in Action component
     * 
     * @param aActionMnemonic Character to be used
     */
    public void setActionMnemonic(final Character aActionMnemonic) {
        this.myActionMnemonic = aActionMnemonic;
    }
}
