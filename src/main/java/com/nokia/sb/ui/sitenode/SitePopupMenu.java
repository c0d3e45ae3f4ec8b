/*
 * Popup menu for the site table, rebuilt from the shared action registry every time it is shown.
 * Only enabled actions become items, so the menu reflects the actions' state at the moment of
 * opening. After building, the items are localized from the base bundle and the menu is displayed.
 * Items fall into three groups, check and uncheck, select and deselect all, and the copy actions,
 * with separators inserted only under the conditions below.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.sb.action.impl.CheckSelectedAction;
import com.nokia.sb.action.impl.CopySelectedIpAddressAction;
import com.nokia.sb.action.impl.CopySelectedSitesInformationAction;
import com.nokia.sb.action.impl.DeselectAllAction;
import com.nokia.sb.action.impl.SelectAllAction;
import com.nokia.sb.action.impl.UncheckSelectedAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SitePopupMenu extends JPopupMenu {

    private ResourceBundle myResourceBundle = I18n.getI18n().getBaseBundle();

    public SitePopupMenu() {
    }  

    @Override
    public void show(Component invoker, int x, int y) {
        removeAll();

        addEditMenuItems();

        // Runs after the items exist so the localizer walks the finished hierarchy of this menu.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        super.show(invoker, x, y);
    }  

    private void addEditMenuItems() {
    	Action checkSelected = ActionRegistry.getInstance().get(CheckSelectedAction.class);
    	if (checkSelected.isEnabled()) {
    		JMenuItem checkSelectedMenu = new JMenuItem(checkSelected);
    		// Each item is named after its action class's simple name; the same pattern repeats
    		// for every item below.
    		checkSelectedMenu.setName(checkSelected.getClass().getSimpleName());
    		add(checkSelectedMenu);	
    	}

    	Action unCheckSelected = ActionRegistry.getInstance().get(UncheckSelectedAction.class);
    	if (unCheckSelected.isEnabled()) {
    		JMenuItem unCheckSelectedMenu = new JMenuItem(unCheckSelected);
    		unCheckSelectedMenu.setName(unCheckSelected.getClass().getSimpleName());
    		add(unCheckSelectedMenu);	
    	}    		


    	// Separates the check group from what follows whenever at least one of its two items was
    	// added.
    	if(checkSelected.isEnabled() || unCheckSelected.isEnabled()){
    		this.addSeparator();
    	}

    	Action selectAll = ActionRegistry.getInstance().get(SelectAllAction.class);
    	if (selectAll.isEnabled()) {
    		JMenuItem selectAllMenu = new JMenuItem(selectAll);
    		selectAllMenu.setName(selectAll.getClass().getSimpleName());
    		add(selectAllMenu);
    	}
    	
    	Action deselectAll = ActionRegistry.getInstance().get(DeselectAllAction.class);
    	if (deselectAll.isEnabled()) {
    		JMenuItem deselectAllMenu = new JMenuItem(deselectAll);
    		deselectAllMenu.setName(deselectAll.getClass().getSimpleName());
    		add(deselectAllMenu);
    	}

    	Action copy = ActionRegistry.getInstance().get(CopySelectedSitesInformationAction.class);
    	Action copyIpAddress = ActionRegistry.getInstance().get(CopySelectedIpAddressAction.class);
    	// Separates the select group from the copy group only when both have an item; for example,
    	// with select all disabled, deselect all enabled and copy enabled, the separator appears.
    	if((selectAll.isEnabled() || deselectAll.isEnabled()) && (copy.isEnabled() || copyIpAddress.isEnabled())) {
    		this.addSeparator();
    	}
    	if (copy.isEnabled()) {
    		JMenuItem copyMenu = new JMenuItem(copy);
    		copyMenu.setName(copy.getClass().getSimpleName());
    		add(copyMenu);
    	} 
 	
    	if (copyIpAddress.isEnabled()) {
    		JMenuItem copyCellMenu = new JMenuItem(copyIpAddress);
    		copyCellMenu.setName(copyIpAddress.getClass().getSimpleName());
    		add(copyCellMenu);
    	} 
    }
}
