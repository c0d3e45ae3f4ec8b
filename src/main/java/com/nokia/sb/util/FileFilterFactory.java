package com.nokia.sb.util;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File filters of the site browser's file choosers.
 */
public final class FileFilterFactory
{
    private FileFilterFactory()
    {
    }

    /**
     * @return a filter showing folders and .xml and .zip files (any case)
     */
    public static FileFilter getXMLAndZipFilter()
    {
        return new FileNameExtensionFilter(
                I18n.getI18n().getBundle(FileFilterFactory.class).getString("FileFilter.XMLAndZip_Text"), "xml", "zip");
    }
}
