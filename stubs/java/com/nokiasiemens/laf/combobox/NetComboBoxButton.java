/*
 * Replacement of the widget library's combo box arrow button
 * (com.nokiasiemens.laf.combobox.NetComboBoxButton): the Metal arrow button under the
 * library's name, so callers can tell it from other buttons.
 */
package com.nokiasiemens.laf.combobox;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * Arrow button of combo boxes under NetLookAndFeel.
 */
public class NetComboBoxButton
    extends MetalComboBoxButton
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the arrow button.
     * @param aComboBox the combo box
     * @param anIcon the arrow icon
     * @param anIconOnly whether only the icon is painted
     * @param aPane renderer pane of the combo box
     * @param aList list of the popup
     */
    public NetComboBoxButton(JComboBox<Object> aComboBox, Icon anIcon, boolean anIconOnly, CellRendererPane aPane,
        JList<Object> aList)
    {
        super(aComboBox, anIcon, anIconOnly, aPane, aList);
    }
}
