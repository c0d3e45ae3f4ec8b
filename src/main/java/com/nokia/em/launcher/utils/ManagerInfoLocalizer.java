package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.services.cl.conf.application.Localisation;
import com.nokia.em.poseidon.services.cl.conf.application.LocalisationBundle;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;

import java.util.ArrayList;
import java.util.List;

public class ManagerInfoLocalizer extends Localizer {
    
    /**
     * This path is relative to the working directory, e.g. "jar:file:./NodeManagers/" on Unix-like
     * systems.
     */
    private static final String BUNDLE_PATH = "jar:file:."+PATHSEPARATOR+"NodeManagers"+PATHSEPARATOR;
    
    private final Manager myManager;

    public ManagerInfoLocalizer(Manager inManager) {
        super();
        myManager = inManager;
    }
    
    /* Method to set a localized resource to a function.
     * Resources can be text strings and ImageIcons currently.
     * Pass in the key of the resource you want to localize,
     * and the desired return type.
     * function returns first bundle resource in the manager's
     * localisationbundles with localized resource for the key.
     */
    public <T> T localise(String inKey, Class<T> inType) {
        List<String> fileport = new ArrayList<String>();
        // A manager without a Localisation yields an empty path list. The result is then the key
        // for String requests and null for icons.
        Localisation localisationGroup = myManager.getLocalisation();
        if (localisationGroup != null) {
            List<LocalisationBundle> bundleList = localisationGroup.getLocalisationBundles();
            // List order is search order, so the first bundle holding the key wins.
            for (int i=0; i<bundleList.size(); ++i) {
                fileport.add(bundleList.get(i).getFilePath());
            }
        }
        
        return localise(inKey, fileport, inType);
    }
    
    /* Method to set a localized resource to a function.
     * Variation of localise(String inKey, Class<T> inType)
     * Instead of using manager as a localization bundle context
     * use passed in list of bundles to initialize context.
     * @see localise
     */
    public <T> T localise(List<LocalisationBundle> inBundles, String inKey, Class<T> inType) {
        List<String> fileport = new ArrayList<String>();
        if (inBundles != null) {
            for (LocalisationBundle bundle : inBundles) {
                fileport.add(bundle.getFilePath());
            }
        }
        return localise(inKey, fileport, inType);
    }
    
    @Override
    protected String createBundleFileName(String inFilePath, String inBundleName) {
        StringBuilder sb = new StringBuilder();
        sb.append(BUNDLE_PATH);
        sb.append(myManager.getStartParameters().getManagerPath());
        sb.append(PATHSEPARATOR);
        sb.append(inFilePath);
        sb.append(inBundleName);
        return sb.toString();
    }
}
