// Stand-in for the framework's "swing" localizer (served by LocalizerRegistry.lookup("swing")), written from its callers.
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Localizes named Swing components: for a component named N it sets the text from N_Text,
 * the mnemonic from N_Mnemonic (buttons, and labels as displayed mnemonic) and the tool tip
 * from N_ToolTipText, each only where the key exists in the bundle.
 */
public class SwingLocalizer implements Localizer
{
    private volatile ResourceBundle myBundle;

    @Override
    public void setResourceBundle(ResourceBundle bundle)
    {
        myBundle = bundle;
    }

    @Override
    public void localizeObject(Object object)
    {
        localize(object, myBundle != null ? myBundle : I18n.getI18n().getBundle(object.getClass()));
    }

    @Override
    public void localizeObjectHierarchy(Iterator<?> objects)
    {
        ResourceBundle bundle = myBundle;
        if (bundle == null && objects instanceof SwingHierarchyIterator
            && ((SwingHierarchyIterator) objects).getRoot() != null)
        {
            bundle = I18n.getI18n().getBundle(((SwingHierarchyIterator) objects).getRoot().getClass());
        }
        while (objects.hasNext())
        {
            Object object = objects.next();
            localize(object, bundle != null ? bundle : I18n.getI18n().getBundle(object.getClass()));
        }
    }

    private static void localize(Object object, ResourceBundle bundle)
    {
        if (!(object instanceof Component) || ((Component) object).getName() == null)
        {
            return;
        }
        String name = ((Component) object).getName();
        String key = name + "_Text";
        if (bundle.containsKey(key))
        {
            if (object instanceof AbstractButton)
            {
                ((AbstractButton) object).setText(bundle.getString(key));
            }
            else if (object instanceof JLabel)
            {
                ((JLabel) object).setText(bundle.getString(key));
            }
        }
        key = name + "_Mnemonic";
        if (bundle.containsKey(key))
        {
            if (object instanceof AbstractButton)
            {
                ((AbstractButton) object).setMnemonic(bundle.getMnemonic(key));
            }
            else if (object instanceof JLabel)
            {
                ((JLabel) object).setDisplayedMnemonic(bundle.getMnemonic(key));
            }
        }
        key = name + "_ToolTipText";
        if (object instanceof JComponent && bundle.containsKey(key))
        {
            ((JComponent) object).setToolTipText(bundle.getString(key));
        }
    }
}
