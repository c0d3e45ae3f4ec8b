package com.nokia.em.launcher.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultSingleSelectionModel;

/**
 * Model that takes care of Tab states
 */
public class CLTabSelectionModel extends DefaultSingleSelectionModel {
    /**
     * List of all currently available tabs 
     */
    private List<String> myAvailableTabs;
    /**
     * List of indexes of unselected tabs 
     */
    private List<Integer> myUnSelectedTabs;

    /**
     * main controller 
     */
    private CLMainController myMainController;
    /**
     * Constructor for selectionModel.
     * @param aMainController main controller instance
     * @param aAvailableTabs Available tabs list
     */
    public CLTabSelectionModel(CLMainController aMainController, List<String> aAvailableTabs) {
        super();
        // A null or empty tab list is rejected, so every index the model hands out maps to a tab
        // name.
        if (aAvailableTabs == null || aAvailableTabs.size() == 0) {
            throw new IllegalArgumentException("Model must contain tabs");
        } else {
            myMainController = aMainController;
            myAvailableTabs = aAvailableTabs;
            myUnSelectedTabs = new ArrayList<Integer>();
            // Every index starts unselected, so each tab's view is built on its first selection.
            for (int i = 0; i < myAvailableTabs.size(); i++) {
                myUnSelectedTabs.add(i);
            }
        }
    }

    /**
     * Overrided parent function to create view only on first time selected.
     * @param aIndex index to be selected
     */
    public void setSelectedIndex(final int aIndex) {
        // The (Integer) cast makes remove() delete the value rather than the element at that
        // position. An index of -1 or out of range is never in the list, so no view is created.
        if (myUnSelectedTabs.contains(aIndex)) {
            myUnSelectedTabs.remove((Integer) aIndex);
            /* This tab has yet to be viewed, instantiate view. */
            CLSubControllerFactory.createSubView(myMainController, myAvailableTabs.get(aIndex));
        }

        // The view is created before listeners hear of the new selection.
        super.setSelectedIndex(aIndex);
    }

}
