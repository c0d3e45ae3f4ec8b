/*
 * Decides whether the table's info tip may appear and supplies its text. When the tip is about to
 * show, the mouse position is mapped to a table cell, the sorted row is mapped back to the model's
 * row, and the site's info text is placed in a label. The tip is allowed only when the pointer is
 * over the state column and inside the info icon drawn near the cell's right edge. Registered
 * InfoTipListeners receive the same true or false on showing, and false whenever the tip hides.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.ui.SBInfoTip;
import com.nokiasiemens.widgets.icons.CommonIcons;
import com.nokiasiemens.widgets.infotip.InfoTipEvent;
import com.nokiasiemens.widgets.infotip.VetoableInfoTipListener;
import com.nokiasiemens.widgets.table.PTableModelSorter;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class InfoTipProvider implements VetoableInfoTipListener {

	private JTable mySiteNodeTable;
	private PTableModelSorter  mySortedTableModel;
	private SiteNodeModel myModel;
	private SBInfoTip myInfoTip;
	private JLabel myContent;
	/**
	 * Gap in pixels between the cell's right edge and the info icon's right edge.
	 */
	private final int ICON_BORDER_ADJUSTMENT = 4;
	private List<InfoTipListener> myListeners;

	/**
	 * Builds a white label as the tip content and registers this object as the tip's vetoing
	 * listener, so every show request passes through infoTipWillBecomeVisible.
	 */
	public InfoTipProvider(JTable siteNodeTable, PTableModelSorter sortedTableModel, final SiteNodeModel model) {
		this.mySiteNodeTable = siteNodeTable;
		this.mySortedTableModel = sortedTableModel;
		this.myModel = model;
		this.myListeners = new ArrayList<InfoTipListener>();

		this.myContent = new JLabel();
		this.myContent.setBackground(Color.WHITE);
		this.myInfoTip = new SBInfoTip(mySiteNodeTable, myContent);
		this.myInfoTip.setDisplayStrategy(2);
		this.myInfoTip.setShowDelay(300);
		this.myInfoTip.addInfoTipListener(this);
	}

	/**
	 * Listeners are kept in insertion order and duplicates are not filtered.
	 */
	public void addListener(InfoTipListener listener) {
		this.myListeners.add(listener);
	}

	@Override
	public void infoTipWillBecomeInvisible(InfoTipEvent event) {
		updateListeners(false);
	}

	@Override
	public boolean infoTipWillBecomeVisible(InfoTipEvent event) {
		int row = mySiteNodeTable.rowAtPoint(event.getMouseLocation());
		int column = mySiteNodeTable.columnAtPoint(event.getMouseLocation());
		if (column == SiteNodeTableModel.COLUMN_STATE && row > -1) {
			// The table may be sorted, so the view row is turned back into the model index before
			// asking the site model.
			int originalIndex = mySortedTableModel.getOriginalIndex(row);
			SiteNode siteNode = myModel.getSiteSetting(originalIndex);
			if (siteNode != null) {
				String info = siteNode.getInfo();
				if (info != null) {
					setInfo(info);
					boolean isWithinIconBorder = isWithinIconBorder(event, row, column);
					updateListeners(isWithinIconBorder);
					return isWithinIconBorder;
				}
			}
		}
		return false;
	}
	
	private void updateListeners(boolean visibility) {
		for (InfoTipListener listener : myListeners) {
			listener.infoTipIsVisible(visibility);
		}
	}
	
	/**
	 * Places an icon-sized box at the cell's top-right corner and tests the pointer against it.
	 * For a cell spanning x 100–200 starting at y 40 with a 16×16 icon, the box starts at x
	 * 200−(16+4)=180, y 42, covering x 180–196 and y 42–58.
	 */
	private boolean isWithinIconBorder(InfoTipEvent event, int row, int column) {
		Rectangle rectangle = mySiteNodeTable.getCellRect(row, column, false);
		ImageIcon icon = CommonIcons.getInfoIcon();
		Rectangle2D.Double iconRectangle = new Rectangle2D.Double(
				(rectangle.getMaxX()-(icon.getIconWidth()+ICON_BORDER_ADJUSTMENT)), (rectangle.getMinY()+2.0), 
				icon.getIconWidth(), icon.getIconHeight());
		return iconRectangle.contains(event.getMouseLocation());
	}

	private void setInfo(final String txt) {
		this.myContent.setText(txt);
	}

}
