/*
 * Replacement of the widget library's WidgetResources (com.nokiasiemens.widgets.util): the
 * library's own English texts.
 */
package com.nokiasiemens.widgets.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the widget library. An unknown key is returned as it is.
 */
public final class WidgetResources
{
    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static
    {
        TEXTS.put("ProgressDialog.ElapsedTime", "Elapsed time:");
        TEXTS.put("HelpButton.Text", "Help");
        TEXTS.put("FolderBrowser.NewFolder", "New Folder");
    }

    private WidgetResources()
    {
    }

    /**
     * Returns the text of a key.
     * @param aKey the key
     * @return the text, or the key if unknown
     */
    public static String getString(String aKey)
    {
        String text = TEXTS.get(aKey);
        return text == null ? aKey : text;
    }
}
