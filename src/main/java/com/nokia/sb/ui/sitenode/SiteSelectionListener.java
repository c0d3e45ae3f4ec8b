/*
 * Callback receiving the currently selected site nodes.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.sb.frameworks.SiteNode;

import java.util.List;

public interface SiteSelectionListener {
    public void selectionChanged(List<SiteNode> selectedSiteNodes);
}
