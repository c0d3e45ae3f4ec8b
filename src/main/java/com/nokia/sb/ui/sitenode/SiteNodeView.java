package com.nokia.sb.ui.sitenode;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.sb.action.impl.CopySelectedCellAction;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokiasiemens.widgets.icons.CommonIcons;
import com.nokiasiemens.widgets.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * The site table: one row per site of the address list, sortable by any column. Highlighting rows
 * highlights the sites (SiteNodeModel) and names the site shown in the properties panel
 * (NetworkModel); the highlighted cell is published for CopySelectedCellAction. The state columns
 * show icons, the State column an info icon with its tip, the row of the selected alarm's site is
 * boxed, sites that are down are greyed, and a right click opens the site popup menu.
 */
public class SiteNodeView extends JPanelViewBase implements TableSelectionListener, InfoTipListener {
	private static final long serialVersionUID = 1L;
	private static final Color INACTIVE_FOREGROUND = Color.GRAY;
	private static final Color BOX_COLOR = new Color(0, 90, 200);
	private static final String NONE = "-1";

	private final SiteNodeModel myModel;
	private final NetworkModel myNetworkModel;
	private final PTableModelSorter mySorter;
	private final SiteNodeTable myTable;
	private final SitePopupMenu myPopupMenu = new SitePopupMenu();
	private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * Builds the table over the controller's SiteNodeModel.
	 *
	 * @param controller the controller, whose model is already set
	 */
	public SiteNodeView(SiteNodeController controller) {
		super(controller);
		myModel = (SiteNodeModel) controller.getModel();
		myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		mySorter = new PTableModelSorter(myModel.getSiteNodeTableModel());
		addStateComparators();
		myTable = new SiteNodeTable(mySorter) {
			private static final long serialVersionUID = 1L;

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component component = super.prepareRenderer(renderer, row, column);
				if (!isRowSelected(row)) {
					component.setForeground(isActiveRow(row) ? getForeground() : INACTIVE_FOREGROUND);
				}
				return component;
			}

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintBoxedRow(g);
			}
		};
		myTable.setName("SiteNodeTable");
		myTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		myTable.setDefaultRenderer(SiteNode.class, new StateRenderer());

		myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					changeSelection(e.getFirstIndex(), e.getLastIndex());
				}
			}
		});
		myTable.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				publishSelectedCell();
			}
		});
		myTable.addMouseListener(new PopupListener());

		new InfoTipProvider(myTable, mySorter, myModel).addListener(this);
		publishSelectedCell();

		setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(myTable);
		scroll.getViewport().setBackground(myTable.getBackground());
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Highlights the sites of the selected rows, names the lead one (or none) as the site of the
	 * properties panel, and publishes the highlighted cell.
	 */
	public void changeSelection(int startIndex, int endIndex) {
		List<Integer> modelRows = new ArrayList<Integer>();
		for (int row : myTable.getSelectedRows()) {
			modelRows.add(Integer.valueOf(mySorter.getOriginalIndex(row)));
		}
		// The properties panel reads the named site when the highlight change is notified; the
		// network model's listeners (the action rules) then judge the named site again.
		myNetworkModel.setSelectedSiteNode(getLeadSite());
		myModel.setSelectedSiteNode(modelRows);
		myNetworkModel.notifySelectionChange(myNetworkModel.getSelectedSiteNode());
		publishSelectedCell();
	}

	/**
	 * Shows a hand cursor while the info tip of the State column may show.
	 */
	public void infoTipIsVisible(boolean visible) {
		myTable.setCursor(visible ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
	}

	/**
	 * @return the site of the lead highlighted row, else of the first highlighted row, else null
	 */
	private SiteNode getLeadSite() {
		int leadRow = myTable.getSelectionModel().getLeadSelectionIndex();
		if (leadRow >= 0 && leadRow < myTable.getRowCount() && myTable.isRowSelected(leadRow)) {
			return myModel.getSiteSetting(mySorter.getOriginalIndex(leadRow));
		}
		int[] rows = myTable.getSelectedRows();
		return rows.length == 0 ? null : myModel.getSiteSetting(mySorter.getOriginalIndex(rows[0]));
	}

	/**
	 * Publishes the highlighted cell: the row is the site's index in NetworkModel.getSiteNodes(),
	 * the column a table model column; both "-1" when no cell is highlighted.
	 */
	private void publishSelectedCell() {
		SiteNode lead = getLeadSite();
		int siteIndex = lead == null ? -1 : myNetworkModel.getSiteNodes().indexOf(lead);
		int column = myTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		String row = NONE;
		String modelColumn = NONE;
		if (siteIndex >= 0 && column >= 0 && column < myTable.getColumnCount()) {
			row = String.valueOf(siteIndex);
			modelColumn = String.valueOf(myTable.convertColumnIndexToModel(column));
		}
		PoseidonRuntime.getRuntime().setRuntimeProperty(CopySelectedCellAction.SELECTED_CELL_ROW, row);
		PoseidonRuntime.getRuntime().setRuntimeProperty(CopySelectedCellAction.SELECTED_CELL_COLUMN, modelColumn);
	}

	private boolean isActiveRow(int viewRow) {
		SiteNode site = myModel.getSiteSetting(mySorter.getOriginalIndex(viewRow));
		return site == null || myModel.isActiveSite(myNetworkModel.getSiteNodes().indexOf(site));
	}

	private void paintBoxedRow(Graphics g) {
		int boxed = myModel.getBoxedRowIndex();
		for (int row = 0; boxed >= 0 && row < myTable.getRowCount(); row++) {
			if (mySorter.getOriginalIndex(row) == boxed) {
				Rectangle first = myTable.getCellRect(row, 0, true);
				Rectangle last = myTable.getCellRect(row, myTable.getColumnCount() - 1, true);
				g.setColor(BOX_COLOR);
				g.drawRect(first.x, first.y, last.x + last.width - first.x - 1, first.height - 1);
				return;
			}
		}
	}

	private void addStateComparators() {
		mySorter.addSortColumn(SiteNodeTableModel.COLUMN_STATE, new Comparator<SiteNode>() {
			public int compare(SiteNode a, SiteNode b) {
				return String.valueOf(a.getState()).compareTo(String.valueOf(b.getState()));
			}
		});
		mySorter.addSortColumn(SiteNodeTableModel.COLUMN_WORKING_STATE, new Comparator<SiteNode>() {
			public int compare(SiteNode a, SiteNode b) {
				return String.valueOf(a.getWorkingState()).compareTo(String.valueOf(b.getWorkingState()));
			}
		});
		mySorter.addSortColumn(SiteNodeTableModel.COLUMN_BLOCKING_STATE, new Comparator<SiteNode>() {
			public int compare(SiteNode a, SiteNode b) {
				return String.valueOf(a.getBlockingState()).compareTo(String.valueOf(b.getBlockingState()));
			}
		});
	}

	/**
	 * Renders the state columns, which hold the SiteNode itself: the progress state with its icon
	 * and, when the site has info, the info icon at the cell's right edge (where InfoTipProvider
	 * looks for it); the working and blocking states with their icons.
	 */
	private class StateRenderer extends JPanel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		private final JLabel myText = new JLabel();
		private final JLabel myInfo = new JLabel();

		StateRenderer() {
			super(new BorderLayout());
			setOpaque(true);
			myInfo.setVerticalAlignment(SwingConstants.TOP);
			myInfo.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 4));
			add(myText, BorderLayout.CENTER);
			add(myInfo, BorderLayout.EAST);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			myText.setFont(table.getFont());
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			myText.setText("");
			myText.setIcon(null);
			myInfo.setIcon(null);
			if (value instanceof SiteNode) {
				SiteNode site = (SiteNode) value;
				switch (table.convertColumnIndexToModel(column)) {
				case SiteNodeTableModel.COLUMN_STATE:
					myText.setText(site.getState());
					myText.setIcon(getProcessIcon(site.getProcessIconState()));
					myInfo.setIcon(site.getInfo() == null ? null : CommonIcons.getInfoIcon());
					break;
				case SiteNodeTableModel.COLUMN_WORKING_STATE:
					// The icon is computed while the text is read, so the text comes first.
					myText.setText(site.getWorkingState());
					myText.setIcon(site.getWorkingStateIcon());
					break;
				default:
					myText.setText(site.getBlockingState());
					myText.setIcon(site.getBlockingStateIcon());
					break;
				}
			}
			return this;
		}

		@Override
		public void setForeground(Color color) {
			super.setForeground(color);
			if (myText != null) {
				myText.setForeground(color);
			}
		}

		private Icon getProcessIcon(SiteNode.ProcessIconState state) {
			if (state == null || state == SiteNode.ProcessIconState.NONE) {
				return null;
			}
			return myBundle.getImageIcon("SiteNodeView.State." + state.name() + "_Icon");
		}
	}

	/**
	 * Opens the popup menu on the platform's popup trigger; a row under the mouse that is not
	 * highlighted becomes the only highlighted row first.
	 */
	private class PopupListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		private void showPopup(MouseEvent e) {
			if (!e.isPopupTrigger()) {
				return;
			}
			int row = myTable.rowAtPoint(e.getPoint());
			if (row >= 0 && !myTable.isRowSelected(row)) {
				myTable.changeSelection(row, Math.max(0, myTable.columnAtPoint(e.getPoint())), false, false);
			}
			myPopupMenu.show(myTable, e.getX(), e.getY());
		}
	}
}
