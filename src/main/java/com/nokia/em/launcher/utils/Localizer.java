package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ImageIconBuilder;

import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Subclasses only decide where a bundle file lives, through createBundleFileName. The search order
 * and the fallbacks stay fixed here.
 */
public abstract class Localizer {
    
    protected static final String PATHSEPARATOR = System.getProperty("file.separator");
    /**
     * This is "!" plus the platform separator, for example "!/" on Unix-like systems and "!\" on
     * Windows. IconBuilder tries it first and then the literal "!/".
     */
    protected static final String JAR_ID = "!" + PATHSEPARATOR;
    
    /* Method to set a localized resource to a function.
     * Resources can be text strings and ImageIcons currently.
     * Pass in the key of the resource you want to localize,
     * a list of fully specified paths to search from
     * (paths should end at a directory)
     * and the desired return type.
     * function returns first bundle resource in the list with
     * localized resource for the key. If none is found, a String
     * request returns the key itself and an ImageIcon request null.
     */
     public final <T> T localise(String inKey, List<String> inFileport, Class<T> inType) {
        String bundleName = "";
        T returnValue = null;
        if (inType.equals(String.class)) {
            bundleName = "StringBundle";
            // For String requests the key is the default result, so a null or empty path list
            // returns the key itself. ImageIcon requests get null.
            returnValue = inType.cast(inKey);
        } else if (inType.equals(ImageIcon.class)) {
            bundleName = "IconBundle";
        }
        for (int i=0; inFileport != null && i<inFileport.size(); ++i) {
            String contextPath = inFileport.get(i);
            String bundleFileName = createBundleFileName(contextPath, bundleName);
            ResourceBundle i18nBundle = I18n.getI18n().getBundle(bundleFileName);
            //If base bundle is returned set it properly
            if (i18nBundle == I18n.getI18n().getBaseBundle()) {
                // Icon lookups for this bundle resolve image names against the bundle's own jar
                // path.
                I18n.getI18n().getResourceCacheManager().registerResourceBuilder(ImageIcon.class, new IconBuilder(bundleFileName));
                i18nBundle = new PropertiesBundle(bundleFileName, bundleFileName);
                I18n.getI18n().addResourceBundle(i18nBundle, I18n.getI18n().getBaseBundle());
            }
            // Cleared on every pass so that a miss in this bundle never returns a value from an
            // earlier one.
            returnValue = null;
            if (inType.equals(String.class)) {
                returnValue = (T)i18nBundle.getString(inKey);
                // A result equal to the key counts as a miss and the search moves on. A
                // translation identical to its key therefore cannot be told apart from a miss.
                if (!returnValue.equals(inKey))
                    break;
            } else if (inType.equals(ImageIcon.class)) {
                // The cache manager's not-found object marks a missing icon.
                ImageIcon nullIcon = (ImageIcon)i18nBundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class);
                ImageIcon icon = ((ImageIcon)i18nBundle.getImageIcon(inKey));
                if (!icon.equals(nullIcon)){
                    returnValue = (T)icon;
                    break;
                }
            }
        }
        return returnValue;
    }
    
    protected abstract String createBundleFileName(final String inFilePath, final String inBundleName);
    
    private class IconBuilder extends ImageIconBuilder {
        private String myPath;
        public IconBuilder(String inPath) {
            myPath = inPath;
        }
        
        @Override
        protected URL findImageFileURL(String inFilePath) {
            // The jar-based fallback runs only when the superclass finds nothing.
            URL fileURL = super.findImageFileURL(inFilePath);
            if (fileURL == null) {
                try {
                    int ind = myPath.indexOf(JAR_ID);
                    if (ind != -1) {
                        // ind+2 keeps the two-character jar marker. For example,
                        // "jar:file:./NodeManagers/m/a.jar!/res/IconBundle" with "img.png" gives
                        // "jar:file:./NodeManagers/m/a.jar!/img.png".
                        fileURL = new URL(myPath.substring(0, ind+2)+inFilePath);
                    } else {
                        ind = myPath.indexOf("!/");
                        fileURL = new URL(myPath.substring(0, ind+2)+inFilePath);
                    }
                } catch (Exception exc) {
                    fileURL = null;
                }
            }
            return fileURL;
        }
    }
}
