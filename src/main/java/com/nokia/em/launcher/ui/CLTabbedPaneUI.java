package com.nokia.em.launcher.ui;

import com.nokiasiemens.laf.NetTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.View;

public class CLTabbedPaneUI
	extends NetTabbedPaneUI
{
	protected static Font theSelectedFont;

	protected static Color theTabBackground;

	private static Color theContentBackground;
	
	protected static final int CURVE_SIZE = 10;
	protected static final int TAB_WIDTH  = 203;
	protected static final int TAB_HEIGHT = 40;

	protected static Color theTabBorder;
	protected static Color theSelectedTabBorder;
	protected CLTabPaneMouseHandler myMouseHandler;
	protected CLTabPaneMouseMotionHandler myMouseMotionHandler;
	protected int myRolloverTabIndex = -1;

	public CLTabbedPaneUI()
	{
		super();
	}
	/**
	 * @return javax.swing.plaf.ComponentUI
	 * @param c javax.swing.JComponent
	 */
	public static ComponentUI createUI(JComponent c)
	{
		CLTabbedPaneUI ui = new CLTabbedPaneUI();
		return ui;
	}
	/**
	 * All tabs have the same fixed height.
	 * @return int
	 * @param tabPlacement int
	 * @param tabIndex int
	 * @param fontHeight int
	 */
	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
	{
		return TAB_HEIGHT;
	}
	/**
	 * Return the width of the tab for tab <code>tabIndex</code>.
	 * @param tabPlacement int
	 * @param tabIndex int
	 * @param metrics java.awt.FontMetrics
	 */
	public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
	{
		// Every tab is TAB_WIDTH wide whatever its title; metrics are not consulted.
		return TAB_WIDTH;
	}
	/**
	 * Labels are shifted right past the rounded tab corner.
	 * @return int
	 * @param tabPlacement int
	 * @param tabIndex int
	 * @param isSelected boolean
	 */
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected)
	{
		return CLTabbedPaneUI.CURVE_SIZE * 2;
	}
	/**
	 * Draws a double outline (outer and inner colour) along the rounded left side of a tab.
	 * @param outer java.awt.Color
	 * @param inner java.awt.Color
	 * @param g2 java.awt.Graphics2D
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 * @param leftLessIndent boolean
	 * @param rightLessIndent boolean
	 */
	protected void highLightTab(
		Color outer,
		Color inner,
		Graphics2D g2,
		int x,
		int y,
		int w,
		int h,
		boolean leftLessIndent,
		boolean rightLessIndent)
	{
		int adjust = 0;
		// While an unselected tab is hovered, the indents shrink from CURVE_SIZE to 6.
		if (myRolloverTabIndex > -1
			&& tabPane.getSelectedIndex() != myRolloverTabIndex)
			adjust = -4;
		g2.setColor(outer);
		int offset = 9;
		// The outer outline has corners of diameter 18 at x + 1. The inner pass below uses offset
		// 8, giving diameter 16 at x + 2, so the inner colour sits one pixel inside the outer.
		int corner1 = offset * 2;
		GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		Arc2D.Double top1Edge = new Arc2D.Double(x + 1, 2, corner1, corner1, 90, 90, Arc2D.OPEN);
		Line2D leftEdge = new Line2D.Double(x + 1, offset, x + 1, h - offset + 1);
		Arc2D.Double bottom1Edge = new Arc2D.Double(x + 1, h - 1 - corner1, corner1, corner1, 180, 90, Arc2D.OPEN);
		int rightLess = 0;
		int leftLess = 0;
		if (leftLessIndent)
		{
			// A positive indent lengthens the top or bottom line to the right. paintTabBackground
			// sets it for a hovered tab whose neighbour above or below is not selected.
			leftLess = CURVE_SIZE + adjust;
		}
		if (rightLessIndent)
		{
			rightLess = CURVE_SIZE + adjust;
		}
		Line2D topEdge = new Line2D.Double(x + w - offset - 2 + leftLess, 2, x + offset - 1, 2);
		Line2D bottomEdge = new Line2D.Double(x + offset, h, x + w - offset - 2 + rightLess, h);
		gp.append(topEdge, true);
		gp.append(top1Edge, true);
		gp.append(leftEdge, true);
		gp.append(bottom1Edge, true);
		gp.append(bottomEdge, true);
		g2.draw(gp);
		offset -= 1;
		int corner2 = offset * 2;

		g2.setColor(inner);
		gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		top1Edge = new Arc2D.Double(x + 2, 3, corner2, corner2, 90, 90, Arc2D.OPEN);
		leftEdge = new Line2D.Double(x + 2, offset + 1, x + 2, h - offset - 1);
		bottom1Edge = new Arc2D.Double(x + 2, h - 2 - corner2, corner2, corner2, 180, 90, Arc2D.OPEN);
		rightLess = 0;
		leftLess = 0;
		if (leftLessIndent)
		{
			leftLess = CURVE_SIZE + adjust;
		}
		if (rightLessIndent)
		{
			rightLess = CURVE_SIZE + adjust;
		}
		topEdge = new Line2D.Double(x + w - offset - 4 + leftLess, 3, x + offset, 3);
		bottomEdge = new Line2D.Double(x + offset + 3, h - 1, x + w - offset - 4 + rightLess, h - 1);
		gp.append(topEdge, true);
		gp.append(top1Edge, true);
		gp.append(leftEdge, true);
		gp.append(bottom1Edge, true);
		gp.append(bottomEdge, true);
		g2.draw(gp);
	}
	/**
	 * Builds the outline of a tab with a rounded left side.
	 * @return java.awt.Shape
	 * @param tabIndex int
	 * @param g java.awt.Graphics
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 * @param btsHt int
	 * @param off int
	 * @param isSelected boolean
	 */
	protected Shape illustrateTab(
		int tabIndex,
		Graphics g,
		int x,
		int y,
		int w,
		int h,
		int btsHt,
		int off,
		boolean isSelected)
	{
		int adjust = 0;
		// adjust is -4 for every tabIndex except -100, pulling the ends of unshortened lines 4 px
		// left.
		if (tabIndex != -100)
			adjust = -4;
		// eastX is the bottom y of the outline and westX its right x, both one pixel inside the
		// given size.
		int eastX = h - 1;
		int westX = w - 1;
		int cS = 20;
		GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		// cS is twice CURVE_SIZE, so each corner arc has radius 10 and meets the left side, which
		// runs from CURVE_SIZE to eastX - CURVE_SIZE.
		Arc2D.Double topEdge = new Arc2D.Double(x, 1, cS, cS, 90, 90, Arc2D.OPEN);
		Line2D leftEdge = new Line2D.Double(x, CURVE_SIZE, x, eastX - CURVE_SIZE);
		Arc2D.Double bottomEdge = new Arc2D.Double(x, eastX - cS, cS, cS, 180, 90, Arc2D.OPEN);
		Arc2D.Double rightEdge = null;
		Line2D transverse1Edge = null;
		// Only the selected tab gets the outward arcs on its right side. Its top and bottom lines
		// stop CURVE_SIZE + 2 short of the right end so the arcs can curve into the content
		// border.
		if (isSelected)
		{
			transverse1Edge = new Line2D.Double(x + westX - CURVE_SIZE - 2, 1, x + CURVE_SIZE, 1);
			rightEdge = new Arc2D.Double(westX - cS, -cS, cS - 1, cS + 1, 0, -90, Arc2D.OPEN);
		}
		else
		{
		 // The tab just below the selected one shortens its top line by the same amount, so it
		 // does not run into the selected tab's lower flare. The selectedIndex > -1 check keeps
		 // tab 0 from matching when nothing is selected.
		 if (
				 (tabPane.getSelectedIndex() == (tabIndex-1))
			 &&	(tabPane.getSelectedIndex() > -1)
			 )
		 {
				transverse1Edge = new Line2D.Double(x + westX - CURVE_SIZE - 2, 1, x + CURVE_SIZE, 1);
		 }
		 else
		 {
				transverse1Edge = new Line2D.Double(x + westX + adjust, 1, x + CURVE_SIZE, 1);
		 }
		}

		Arc2D.Double rightBottomEdge = null;
		Line2D transverse2Edge = null;
		if (isSelected)
		{
			transverse2Edge = new Line2D.Double(x + CURVE_SIZE, eastX + 1, x + westX - CURVE_SIZE - 2, eastX + 1);
		 rightBottomEdge = new Arc2D.Double(westX - cS, eastX + 1, cS - 1, cS - 1, 90, -90, Arc2D.OPEN);
		}
		else
		 if (tabPane.getSelectedIndex() == (tabIndex+1))
		 {
			  transverse2Edge = new Line2D.Double(x + CURVE_SIZE, eastX + 1, x + westX - CURVE_SIZE - 2, eastX + 1);
		 }
		 else
		 {
		  transverse2Edge = new Line2D.Double(x + CURVE_SIZE, eastX + 1, x + westX + adjust, eastX + 1);
		 }

		if (rightEdge != null)
			gp.append(rightEdge, true);
		// Pieces are appended with connect set, so each must start where the previous one ended.
		// The order is: the optional top-right arc, the top line drawn right to left, the top arc,
		// the left side, the bottom arc, the bottom line drawn left to right, then the optional
		// bottom-right arc. Reordering them or reversing a line adds stray joining segments.
		gp.append(transverse1Edge, true);
		gp.append(topEdge, true);
		gp.append(leftEdge, true);
		gp.append(bottomEdge, true);
		gp.append(transverse2Edge, true);
		if (rightBottomEdge != null)
			gp.append(rightBottomEdge, true);
		return gp;
	}
	/**
	 * Install the default properties of this UI.
	 */
	protected void installDefaults()
	{
		super.installDefaults();
		// These colours are static and shared by every instance. They are set by the first
		// installDefaults and not replaced afterwards. The background colours are white at alpha
		// 115, so whatever is behind the pane shows through.
		if (theSelectedFont == null)
		{
			theSelectedFont = UIManager.getFont("TabbedPane.selectedFont");
			theTabBackground =
				new ColorUIResource(new Color(255,255,255,115));
			theContentBackground =
				new ColorUIResource(new Color(255,255,255,115));
			theTabBorder = new ColorUIResource(new Color(153, 153, 153));
			theSelectedTabBorder = new ColorUIResource(new Color(121, 121, 151));
		}
	}
	/**
	 * Install any listeners needed by this UI.
	 */
	protected void installListeners()
	{
		super.installListeners();
		myMouseMotionHandler = new CLTabPaneMouseMotionHandler();
		tabPane.addMouseMotionListener(myMouseMotionHandler);
		myMouseHandler = new CLTabPaneMouseHandler();
		tabPane.addMouseListener(myMouseHandler);
	}
	/**
	 * Uninstall any listeners we installed.
	 */
	protected void uninstallListeners()
	{
		super.uninstallListeners();
		// Removes the same handler instances created in installListeners.
		tabPane.removeMouseMotionListener(myMouseMotionHandler);
		tabPane.removeMouseListener(myMouseHandler);
	}
	/**
	 * Layout the label and icon for the indicated tab.
	 */
	protected void layoutLabel(
		int tabPlacement,
		FontMetrics metrics,
		int tabIndex,
		String title,
		Icon icon,
		Rectangle tabRect,
		Rectangle iconRect,
		Rectangle textRect,
		boolean isSelected)
	{
		textRect.x = textRect.y = iconRect.x = iconRect.y = 0;
		View v = getTextViewForTab(tabIndex);
		// The view is published under "html" only for the layoutCompoundLabel call and cleared
		// afterwards, so later layout of other tabs does not pick it up.
		if (v != null)
			tabPane.putClientProperty("html", v);
		SwingUtilities.layoutCompoundLabel(
			tabPane,
			metrics,
			title,
			icon,
			SwingUtilities.CENTER,
		 SwingUtilities.LEFT,
			SwingUtilities.CENTER,
			SwingUtilities.TRAILING,
			tabRect,
			iconRect,
			textRect,
			textIconGap);
		tabPane.putClientProperty("html", null);
		// The shift is applied after layout, so labels start 20 px (2 × CURVE_SIZE) right of where
		// layout placed them, clear of the rounded corner.
		int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
		int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
		iconRect.x += xNudge;
		iconRect.y += yNudge;
		textRect.x += xNudge;
		textRect.y += yNudge;
	}
	/**
	 * Fills the content area beside the tab area and paints its left border.
	 * @param g java.awt.Graphics
	 * @param tabPlacement int
	 * @param selectedIndex int
	 */
	protected void paintContentBorder(
		Graphics g,
		int tabPlacement,
		int selectedIndex)
	{
		((Graphics2D)g).setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		int w = tabPane.getWidth();
		int h = tabPane.getHeight();
		Insets insets = tabPane.getInsets();
		int x = insets.left;
		int y = insets.top;
		int tw = w - insets.right - insets.left;
		int th = h - insets.top - insets.bottom;
		// The content area starts to the right of the tab column, so the fill covers only the
		// space beside the tabs.
		x = x + calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
		tw = tw - (x - insets.left);
		g.setColor(theContentBackground);
		g.fillRect(x, y, tw, th);
		if (myContentBorderPainted)
		{
			paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, tw, th);
		}
	}

	/**
	 * Paints the left content border, leaving a gap next to the selected tab.
	 * @param g java.awt.Graphics
	 * @param tabPlacement int
	 * @param selectedIndex int
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 */
	protected void paintContentBorderLeftEdge(
		Graphics g,
		int tabPlacement,
		int selectedIndex,
		int x,
		int y,
		int w,
		int h)
	{
		Rectangle selRect =
			selectedIndex < 0 ? null : getTabBounds(selectedIndex, calcRect);
		g.setColor(theSelectedTabBorder);
		// selRect is only dereferenced after selectedIndex >= 0 is checked, so a pane with no
		// selection draws the full line in the else branch.
		if (tabPlacement == SwingUtilities.LEFT
			&& selectedIndex >= 0
			&& // checks if selected tab is next to border
		 selRect.x + selRect.width + 1 >= x
		 && selRect.y >= y
			&& selRect.y <= y + h)
		{ // selected Tab next to left contentborder
			// The gap starts CURVE_SIZE above the selected tab and ends CURVE_SIZE below it,
			// leaving room for the flares drawn by illustrateTab. The first tab gets no segment
			// above it.
			if (selectedIndex > 0)
			{
							  // left border top to selected tab
				g.drawLine(x, y + 1, x, selRect.y - CURVE_SIZE);
			}
			// For the last tab in its run, the lower segment starts one pixel higher.
			int a = (isLastInRun(selectedIndex) ? 1 : 0);
			if (selRect.y + selRect.height - a < (y + h - 2))
			{
				// left border selected tab to bottom
				g.drawLine(
					x,
					selRect.y + selRect.height - a + CURVE_SIZE,
					x,
					y + h - 2);
			}
		}
		else
		{
			g.drawLine(x, y + 1, x, y + h - 1);
		}
	}
	/**
	 * No focus indicator is painted.
	 */
	protected void paintFocusIndicator(
		Graphics g,
		int tabPlacement,
		Rectangle[] rects,
		int tabIndex,
		Rectangle iconRect,
		Rectangle textRect,
		boolean isSelected)
	{
		// Overridden to paint nothing, so focus is shown only by the selection highlight.
		return;
	}
	/**
	 * Paints the tab's border for tab <code>tabIndex</code>.
	 */
	protected void paintLeftTabBorder(
		int tabIndex,
		Graphics g,
		int x,
		int y,
		int h,
		int w,
		int btsHt,
		int menuH,
		boolean isSelected)
	{
		Shape s = illustrateTab(tabIndex, g, x, y, h, w, btsHt, menuH, isSelected);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		// The shape is drawn with the origin moved to the tab, and the move is undone afterwards,
		// so the Graphics is left as received.
		g2d.translate(x, y);
		// paint left border
		if (isSelected)
			g2d.setColor(theSelectedTabBorder);
		else
			g2d.setColor(theTabBorder);
		g2d.draw(s);
		g2d.translate(-x, -y);
	}
	/**
	 * Paints the background of the tab.
	 */
	protected void paintTabBackground(
		Graphics g,
		int tabPlacement,
		int tabIndex,
		int x,
		int y,
		int w,
		int h,
		boolean isSelected)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.translate(x, y);
		g2d.setColor(theTabBackground);
		Shape shape = illustrateTab(tabIndex, g, x, y, w+1, h, 0, 0, isSelected);
		g2d.fill(shape);
		g2d.translate(-x, -y);
		// A hovered tab gets the rollover colours even when selected. A selected, hovered tab is
		// drawn without indents, since both flags stay false.
		if (myRolloverTabIndex == tabIndex)
		{
			boolean leftLess = false;
			boolean rightLess = false;
			if (!isSelected)
			{
				leftLess =
					(tabIndex - 1) == tabPane.getSelectedIndex()
						? false
						: true;
				rightLess =
					(tabIndex + 1) == tabPane.getSelectedIndex()
						? false
						: true;
			}
			g2d.translate(x, y);
			highLightTab(
				UIManager.getColor("Button.rolloverColor"),
				UIManager.getColor("Button.rolloverColor2"),
				g2d,
				x,
				y,
				w,
				h,
				leftLess,
				rightLess);
			g2d.translate(-x, -y);
		}
		else if (isSelected)
		{
			// draw selection highlight
			g2d.translate(x, y);
			highLightTab(
				UIManager.getColor("Button.focus"),
				UIManager.getColor("Button.lightFocus"),
				g2d,
				x,
				y,
				w,
				h,
				false,
				false);
			g2d.translate(-x, -y);
		}
	}
	/**
	 * @param tabIndex int
	 * @return boolean
	 */
	private boolean isLastInRun(int tabIndex)
	{
		int run = getRunForTab(tabPane.getTabCount(), tabIndex);
		return tabIndex == lastTabInRun(tabPane.getTabCount(), run);
	}
	private class CLTabPaneMouseMotionHandler extends MouseMotionAdapter
	{
		/**
		 * Invoked when the mouse moves.
		 */
		public void mouseMoved(MouseEvent e)
		{
			Component sender = CLTabbedPaneUI.this.tabPane;
			if (sender == null || !sender.isEnabled())
				return;
			int tabIndex =
				CLTabbedPaneUI.this.tabForCoordinate(
					CLTabbedPaneUI.this.tabPane,
					e.getX(),
					e.getY());
			// Leaving a tab repaints the whole pane. The index is cleared only when the pointer is
			// over no tab; a new enabled tab replaces it below.
			if (tabIndex != CLTabbedPaneUI.this.myRolloverTabIndex
				&& CLTabbedPaneUI.this.myRolloverTabIndex != -1)
			{
				if (CLTabbedPaneUI.this.myRolloverTabIndex >= 0
					&& CLTabbedPaneUI.this.myRolloverTabIndex
						< CLTabbedPaneUI.this.tabPane.getTabCount())
				{
					CLTabbedPaneUI.this.tabPane.repaint();
				}
				if (tabIndex == -1)
				{
					CLTabbedPaneUI.this.myRolloverTabIndex = -1;
				}
			}
			if (tabIndex >= 0)
			{
				if (CLTabbedPaneUI.this.tabPane.isEnabledAt(tabIndex))
				{
					if (tabIndex
						< CLTabbedPaneUI.this.tabPane.getTabCount())
					{
						if (tabIndex != CLTabbedPaneUI.this.myRolloverTabIndex)
						{
							CLTabbedPaneUI.this.myRolloverTabIndex = tabIndex;
							CLTabbedPaneUI.this.tabPane.repaint();
						}
					}
				}
			}
		}
	} // end MouseMotionHandler
	private class CLTabPaneMouseHandler extends MouseAdapter
	{
		/**
		 * Invoked when the mouse exits.
		 */
		public void mouseExited(MouseEvent e)
		{
			// Leaving the pane always clears the hover state, so no tab stays highlighted.
			CLTabbedPaneUI.this.myRolloverTabIndex = -1;
			CLTabbedPaneUI.this.tabPane.repaint();
		}
	} // end MouseHandler
} // class CLTabbedPaneUI
