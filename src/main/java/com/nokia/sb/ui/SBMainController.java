/*
 * Persists the split-pane divider position of the main view as a percentage in the internal
 * properties of the SBProperties runtime service, under one fixed key. The controller creates its
 * own SBMainView on construction, and that view calls back here to store the percentage whenever
 * the divider moves and to read it back when it is made ready.
 */
package com.nokia.sb.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.sb.application.SBProperties;

/**
 * This class controls the main view of Site Browser.
 * 
 */

public class SBMainController extends ControllerBase {
    public SBMainController() {
        setView(new SBMainView(this));
    }

    @Override
    public SBMainView getView() {
        return (SBMainView) super.getView();
    }

    public void storeDividerLocation(int visibilityPercent) {
        SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
        properties.getInternalProperties().set(TABLE_VIEW_DIVIDER_LOCATION_KEY, visibilityPercent);
    }

    public int restoreDividerLocation() {
        SBProperties properties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
        // Returns 80 when nothing has been stored yet, so a first run places the divider at about
        // 80% of the maximum divider location.
        return properties.getInternalProperties().get(TABLE_VIEW_DIVIDER_LOCATION_KEY, DEFAULT_TABLE_VIEW_DIVIDER_LOCATION);
    }

    private static final String TABLE_VIEW_DIVIDER_LOCATION_KEY = "TABLE_VIEW_DIVIDER_LOCATION_KEY";
    private static final int DEFAULT_TABLE_VIEW_DIVIDER_LOCATION = 80;
}
