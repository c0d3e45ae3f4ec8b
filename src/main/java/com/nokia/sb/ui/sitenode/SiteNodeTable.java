/*
 * Table that fills a wider viewport but keeps its preferred width, and so scrolls horizontally,
 * when the viewport is narrower.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import javax.swing.table.TableModel;

public class SiteNodeTable extends PEditTable {
	private static final long serialVersionUID = 1L;

	public SiteNodeTable(TableModel tableModel) {
		super(tableModel);
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Example: preferred width 600 in a 800-wide parent returns true and the table stretches;
		// in a 500-wide parent it returns false.
		return getPreferredSize().width < getParent().getWidth();
	}
}
