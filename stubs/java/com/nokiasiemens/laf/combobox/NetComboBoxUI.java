/*
 * Replacement of the widget library's combo box UI (com.nokiasiemens.laf.combobox): the Metal
 * combo box UI with a NetComboBoxButton as its arrow button.
 */
package com.nokiasiemens.laf.combobox;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Combo box UI of NetLookAndFeel.
 */
public class NetComboBoxUI
    extends MetalComboBoxUI
{
    /**
     * Creates a UI for a combo box.
     * @param aComponent the combo box
     * @return a new UI
     */
    public static ComponentUI createUI(JComponent aComponent)
    {
        return new NetComboBoxUI();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected JButton createArrowButton()
    {
        JButton button = new NetComboBoxButton(comboBox, new MetalComboBoxIcon(), comboBox.isEditable(),
            currentValuePane, listBox);
        button.setMargin(new Insets(0, 1, 1, 3));
        return button;
    }
}
