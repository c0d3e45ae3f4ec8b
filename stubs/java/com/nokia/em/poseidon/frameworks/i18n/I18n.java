// Replacement of the framework's I18n (com.nokia.em.poseidon.frameworks.i18n), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of localization. Bundles are grouped; a package (and its sub-packages) is tied to a
 * group, and getBundle(Class) gives the group of the longest tied package prefix, else the base bundle.
 * Every bundle or group passed to addResourceBundle or addResourceBundleAssociation can be fetched by name.
 */
public final class I18n
{
    /** The texts of the framework itself, held first by the base bundle. */
    private static final String FRAMEWORK_BUNDLE = "com/nokia/em/poseidon/PoseidonStrings";

    private static final I18n INSTANCE = new I18n();

    private final ResourceBundleGroup myBaseBundle = new ResourceBundleGroup("Base");
    private final Map<String, ResourceBundle> myBundlesByName = new ConcurrentHashMap<String, ResourceBundle>();
    private final Map<String, ResourceBundle> myAssociations = new ConcurrentHashMap<String, ResourceBundle>();
    private final ResourceCacheManager myCacheManager = new ResourceCacheManager();

    private I18n()
    {
        myBundlesByName.put(myBaseBundle.getName(), myBaseBundle);
        addResourceBundle(new PropertiesBundle("Poseidon", FRAMEWORK_BUNDLE), myBaseBundle);
    }

    /**
     * Gives the single instance.
     */
    public static I18n getI18n()
    {
        return INSTANCE;
    }

    /**
     * Gives the shared base bundle.
     */
    public ResourceBundleGroup getBaseBundle()
    {
        return myBaseBundle;
    }

    /**
     * Adds a bundle (or group) to a group and registers both by name (a name keeps its first holder).
     */
    public void addResourceBundle(ResourceBundle bundle, ResourceBundleGroup group)
    {
        group.addResourceBundle(bundle);
        register(group);
        register(bundle);
    }

    /**
     * Ties a package name (and its sub-packages) to a bundle group.
     */
    public void addResourceBundleAssociation(String packageName, ResourceBundleGroup group)
    {
        myAssociations.put(packageName, group);
        register(group);
    }

    /**
     * Gives the group tied to the longest prefix of the class's package, else the base bundle.
     */
    public ResourceBundle getBundle(Class<?> type)
    {
        String name = type.getName();
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        while (!pkg.isEmpty())
        {
            ResourceBundle bundle = myAssociations.get(pkg);
            if (bundle != null)
            {
                return bundle;
            }
            dot = pkg.lastIndexOf('.');
            pkg = dot < 0 ? "" : pkg.substring(0, dot);
        }
        return myBaseBundle;
    }

    /**
     * Gives the bundle or group registered under the name, else the base bundle.
     */
    public ResourceBundle getBundle(String name)
    {
        ResourceBundle bundle = name == null ? null : myBundlesByName.get(name);
        return bundle == null ? myBaseBundle : bundle;
    }

    /**
     * Gives the cache manager that builds icons for all bundles.
     */
    public ResourceCacheManager getResourceCacheManager()
    {
        return myCacheManager;
    }

    private void register(ResourceBundle bundle)
    {
        if (bundle != null && bundle.getName() != null)
        {
            myBundlesByName.putIfAbsent(bundle.getName(), bundle);
        }
    }
}
