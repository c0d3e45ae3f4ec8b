package com.nokia.sb.frameworks;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * SiteType interface has to be extended by different types of sites.
 *
 */
public interface SiteType extends Model {

    /** @return BTS type; BTS id; SW version; whether the site is active */
    String getBTSType();
    String getBTSId();
    String getSWVersion();
    boolean isActiveSite();

    /**
     * Enumeration Class for storing all Manager Types
     * @see SiteNode
     */
    public enum Manager {
        /**
         * WCDMA Manager
         */
        WCDMAMGR(theRB.getString("WCDMA.BTS")),
        /**
         * WCDMA ULTRA Manager
         */
        WCDMAULTRA(theRB.getString("WCDMA.ULTRA")),
        /**
         * LTE Manager
         */
        LTEMGR(theRB.getString("LTE.MGR")),
        /**
         * AXC Manager
         */
        AXCMGR(theRB.getString("AXC.MGR")),
        /**
         * Standalone Manager
         */
        STANDALONEFTMMGR(theRB.getString("STANDALONE.FTM.MGR")),
        /**
         * FZM Manager
         */
        FZMMGR(theRB.getString("FZM.MGR")),
        /**
         * FZAP Manager
         */
        FZAP(theRB.getString("FZAP.MGR")),
        /**
         * FZC Manager
         */
        FZC(theRB.getString("FZC.MGR")),
        /**
         * FDSW Manager
         */
        FDSW(theRB.getString("FDSW.MGR")),
        /**
         * NOT Supported Manager
         */
        NOT_SUPPORTED(theRB.getString("NOT.SUPPORTED.MGR"));

        /**
         * The localized text is looked up once, when the enum is initialized. Later locale changes
         * are not reflected.
         */
        String myManagerType;

        private Manager(String managertype)
        {
            myManagerType = managertype;
        }

        /**
         * Returns SiteNode Manager Type
         * @return String
         */
        public String getType()
        {
            // Returns the localized display text rather than the constant name, so it should not
            // be compared with fixed strings.
            return myManagerType;
        }
    }

    /**
     * As an interface field this is implicitly static and final. The Manager constants read it
     * during their own initialization, so every key they use must exist in the "SiteNode" bundle.
     */
    ResourceBundle theRB = I18n.getI18n().getBundle("SiteNode");
}
