package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.conf.tool.LocalisationBundle;

import java.util.ArrayList;
import java.util.List;

public class ToolInfoLocalizer extends Localizer {
    
    /**
     * Bundle paths are resolved as jars relative to the working directory.
     */
    private static final String PATH_PREFIX = "jar:file:."+PATHSEPARATOR;
    
    /**
     * The path list is fixed at construction. Null bundles leave it empty, so lookups return the
     * key or null.
     */
    private List<String> myFilePaths = new ArrayList<String>();

    public ToolInfoLocalizer(List<LocalisationBundle> inBundles) {
        super();
        if (inBundles != null) {
            for (LocalisationBundle bundle: inBundles){
                myFilePaths.add(bundle.getFilePath().getFilePath());
            }
        }
    }
    
    /* Method to set a localized resource to a function.
     * Resources can be text strings and ImageIcons currently.
     * Pass in the key of the resource you want to localize,
     * and the desired return type.
     * function returns first bundle resource in the tools's
     * localisationbundles with localized resource for the key.
     */
    public <T> T localise(String inKey, Class<T> inType) {
        return localise(inKey, myFilePaths, inType);
    }
    
    @Override
    protected String createBundleFileName(String inFilePath, String inBundleName) {
        StringBuilder sb = new StringBuilder();
        sb.append(PATH_PREFIX);
        sb.append(inFilePath);
        sb.append(inBundleName);
        return sb.toString();
    }
}
