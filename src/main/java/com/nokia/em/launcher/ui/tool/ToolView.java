/*
 * Builds a Swing sub-view that shows the tools from the controller's ToolModel as a tree, shows
 * details of the selected tool and starts it through ToolController. The constructor stores the
 * controller and then calls init, which builds the tree nodes, the tree, the launch button wiring
 * and the info area. A tree selection listener keeps myLastSelected and the description panel
 * current. The launch button and a double-click listener both read myLastSelected to pick the tool
 * id. The controller calls toolLaunched before it runs the tool, which clears the selection and
 * disables the components until the user selects a tool again.
 */
package com.nokia.em.launcher.ui.tool;

import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ToolModel;
import com.nokia.em.launcher.ui.CLMainController;
import com.nokia.em.launcher.ui.CLSubView;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * A view which displays a tree of available tools to user. Also provides
 * other information from ToolModel.
 * 
 */
public class ToolView extends CLSubView
{
	private ResourceBundle myResourceBundle;
	private JTree myToolsTree;
	private Logger myLogger;
	/**
	 * Node from the latest selection event; null when nothing is selected or after toolLaunched,
	 * and read by both launch paths.
	 */
	private ToolViewTreeNode myLastSelected;
	private ToolController myController;
	/**
	 * Set in init before buildTreeNodes runs, because the Tools branch and getIcon's fallback both
	 * use it.
	 */
	private Icon defaultToolIcon;
	private PLabel myToolInfoTitleLabel;
	private JTextArea myToolInfoTextArea;
	private JScrollPane myToolInfoScrollPane;
	/**
	 * Tool names equal to this exact string are listed under the Help branch instead of the Tools
	 * branch.
	 */
	private static final String HELP_TOOL = "Help";

	/**
	 * Constructor
	 * 
	 * @param aController
	 *            the controller to be used
	 * @param aMainController
	 *            main controller
	 */
	public ToolView(ToolController aController, CLMainController aMainController)
	{
		super(aController, aMainController);
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());
		addGuiListener(aController);
		// Must be assigned before init, which reads the tool model through myController.
		myController = aController;
		init();
	}

	/**
	 * Called by controller when tool launch has been triggered. Here it is used
	 * to disable buttons and other components to prevent user from launching
	 * many tools at the same time.
	 */
	public void toolLaunched()
	{
		myLogger.trace("Tool launching, disable view components.");
		myActionButton.setEnabled(false);
		myLastSelected = null;
		myToolInfoTextArea.setEnabled(false);
		myToolInfoTitleLabel.setEnabled(false);
		// Clearing fires the selection listener with no selected node, so its else branch keeps
		// the action button disabled as well.
		myToolsTree.clearSelection();
	}

	/**
	 * Changes the information about the tool.
	 * 
	 * @param aDescription the description text, or null to clear it
	 */
	public void updateDescription(String aDescription)
	{
		myLogger.trace("Tool description changed to " + aDescription);
		// The panel is emptied and refilled on every call, so repeated selections don't stack
		// copies of the label and scroll pane.
		myInformationPanel.removeAll();
		if (aDescription == null)
		{
			// A null description only blanks the title here; the text area is emptied by the
			// setText call below.
			myToolInfoTitleLabel.setText(null);
		} 
		else
		{
			myToolInfoTextArea.setEnabled(true);
			myToolInfoTitleLabel.setEnabled(true);
			myToolInfoTitleLabel.setText(myResourceBundle
					.getString("CLToolView.ToolInfoTitle_Text"));
		}
		myToolInfoTextArea.setText(aDescription);
		// Resetting the caret scrolls a long description back to its first line.
		myToolInfoTextArea.setCaretPosition(0);
		// The title goes in row 0 with no fill, and the text scroll pane goes in row 1 with weight
		// 1 and horizontal fill; both keep the 48-pixel right inset also used for the tree
		// scroller.
		setConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 48));
		myInformationPanel.add(myToolInfoTitleLabel, myGbc);
		setConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 48));
		myInformationPanel.add(myToolInfoScrollPane, myGbc);
		myInformationPanel.revalidate();
		myInformationPanel.repaint();
	}

	/**
	 * Builds the components of the view.
	 */
	protected void init()
	{
		ToolModel aModel = myController.getToolModel();
		defaultToolIcon = myResourceBundle.getImageIcon("CLMainView.toolButtonIcon");

		// Creates myToolsTree, so it must run before any of the tree configuration below.
		buildTreeNodes(aModel);

		PLabel aPl = PLabel.createSystemText(myResourceBundle.getString("CLToolView.Header_Text"));
		setConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0));
		myInputPanel.add(aPl, myGbc);
		
		myToolsTree.setRootVisible(false);
		myToolsTree.setShowsRootHandles(true);
		myToolsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// A single click expands or collapses a branch; double clicks on tools are handled by
		// ToolViewMouseListener.
		myToolsTree.setToggleClickCount(1);
		myToolsTree.addMouseListener(new ToolViewMouseListener());
		myToolsTree.setCellRenderer(new ToolViewTreeCellRenderer());
		// The tree has to be registered before the per-node tooltips set by the renderer are
		// shown.
		ToolTipManager.sharedInstance().registerComponent(myToolsTree);

		myToolsTree.addTreeSelectionListener(new ToolSelectionListener());

		JScrollPane aTreeScroller = new JScrollPane(myToolsTree);
		aTreeScroller.getViewport().setBackground(Definitions.BACKGROUND_COLOR);
		aTreeScroller.setOpaque(false);
		// Width 0 with horizontal fill lets the layout decide the width, while min, max and
		// preferred all pin the height to 180.
		aTreeScroller.setMaximumSize(new Dimension(0, 180));
		aTreeScroller.setMinimumSize(new Dimension(0, 180));
		aTreeScroller.setPreferredSize(new Dimension(0, 180));

		setConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 48));
		myInputPanel.add(aTreeScroller, myGbc);
		
		myToolsTree.doLayout();
		// The root is hidden, so row 0 is its first child (Tools if it has entries, otherwise
		// Help), and that branch opens expanded.
		myToolsTree.expandRow(0);

		myActionButton.setMnemonic(myResourceBundle.getMnemonic("CLToolView.Launch_Text_Mnemonic"));
		myActionButton.setName("CLToolView.Launch");
		// Stays disabled until the selection listener sees a node that is not a branch.
		myActionButton.setEnabled(false);
		myActionButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent aEvent)
			{
				myLogger.trace("Action button pressed.");
				myController.launchTool(myLastSelected.getId());
			}
		});

		myToolInfoTitleLabel = new PLabel();
		myToolInfoTitleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myToolInfoTextArea = new JTextArea();
		myToolInfoTextArea.setEditable(false);
		myToolInfoTextArea.setLineWrap(true);
		myToolInfoTextArea.setWrapStyleWord(true);
		myToolInfoTextArea.setOpaque(false);
		myToolInfoTextArea.setBorder(BorderFactory.createEmptyBorder());

		myToolInfoScrollPane = new JScrollPane(myToolInfoTextArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		myToolInfoScrollPane.getViewport().setOpaque(false);
		myToolInfoScrollPane.setOpaque(false);
		// Kept so that the scrollbar listener can put the default border back when the bar
		// appears.
		final Border origBorder = myToolInfoScrollPane.getViewportBorder();
		myToolInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
		// When the vertical bar shows, the original border returns and a 3-pixel
		// background-coloured line separates the text from the bar; when it hides, both borders
		// become empty so the text sits flat on the panel.
		myToolInfoScrollPane.getVerticalScrollBar().addComponentListener(
				new ComponentAdapter()
				{
					@Override
					public void componentShown(ComponentEvent anE)
					{
						myToolInfoScrollPane.setBorder(origBorder);
						myToolInfoScrollPane.setViewportBorder(BorderFactory.createLineBorder(Definitions.BACKGROUND_COLOR,3));
					}

					@Override
					public void componentHidden(ComponentEvent anE)
					{
						myToolInfoScrollPane.setBorder(BorderFactory.createEmptyBorder());
						myToolInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
					}
				});

		myToolInfoScrollPane.setSize(new Dimension(0, 100));
		myToolInfoScrollPane.setMinimumSize(new Dimension(0, 100));
		myToolInfoScrollPane.setPreferredSize(new Dimension(0, 100));

		// Walks the component hierarchy under this view to apply localized texts, such as the
		// launch button's text under its set name.
		LocalizerRegistry.lookup("swing").localizeObjectHierarchy(
						new SwingHierarchyIterator(this));
	}

	/**
	 * Groups tools by name: Help tools become leaves under the Help branch, a name with one tool
	 * becomes a single node, and a name with several tools becomes either a branch of version
	 * leaves or one node for the highest version, depending on that tool's showVersions flag.
	 */
	private void buildTreeNodes(ToolModel aModel)
	{
		myLogger.debug("Building tree nodes from model.");
		ToolViewTreeNode aTreeRoot = new ToolViewRootTreeNode();
		aTreeRoot.setAllowsChildren(true);
		// Counts the version branches placed so far, so each new branch goes after earlier
		// branches but ahead of the single nodes. Example: names A (single), B (branch), C
		// (branch) give the order B at 0, C at 1, then A.
		int aTextNodeInsertPosition = 0;

		ToolViewBranchTreeNode aToolsNode = new ToolViewBranchTreeNode(
				myResourceBundle.getString("CLToolView.TreeNode_Tools_Text"),
				defaultToolIcon);
		ToolViewBranchTreeNode aHelpNode = new ToolViewBranchTreeNode(
				myResourceBundle.getString("CLToolView.TreeNode_Help_Text"),
				myResourceBundle.getImageIcon("ToolView.helpIcon"));

		Iterator<String> aIterator = aModel.getNames().iterator();
		while (aIterator.hasNext())
		{
			String aToolName = aIterator.next();
			myLogger.trace("Handling tool by name: " + aToolName);
			Set<Tool> aVersionList = aModel.getToolsByName(aToolName);

			Iterator<Tool> aVersionIterator = aVersionList.iterator();

			// Help tool displayed differently in view
			if (aToolName.equals(HELP_TOOL))
			{
				while (aVersionIterator.hasNext())
				{
					Tool aTool = (Tool) aVersionIterator.next();
					myLogger.trace("Adding help tool " + aTool.getVersionName()
							+ " " + aTool.getToolBuild() + " to tree");
					// Each help leaf is labelled with its localized version name plus its build,
					// and no icon is given.
					aHelpNode.add(new ToolViewLeafTreeNode(aTool.getIndex(), aTool
							.localizeString(aTool.getVersionName()) + " "
							+ aTool.getToolBuild(), aTool.localizeString(aTool.getToolTip())));
				}
			} 
			else
			{
				// only a single tool with the name
				if (aVersionList.size() == 1)
				{
					Tool aTool = (Tool) aVersionIterator.next();
					myLogger.trace("Adding single tool " + aTool.getToolName() + " to toolsnode");
					ToolViewSingleTreeNode aNode = 
						new ToolViewSingleTreeNode(aTool.getIndex(), 
												   aTool.localizeString(aToolName),
												   getIcon(aTool),
												   aTool.localizeString(aTool.getToolTip()));
					aToolsNode.add(aNode);
				} 
				else
				{
					// The highest-version tool decides whether versions are listed and supplies
					// the branch icon. When versions are hidden, its index is also the id that
					// gets launched.
					Tool aTool = aModel.getHighestVersionTool(aToolName);
					// display all available versions
					if (aTool.getVersion().getShowVersions().equals(Boolean.TRUE.toString()))
					{
						ToolViewTreeNode aBranchNode 
							= new ToolViewBranchTreeNode(aTool.localizeString(aToolName),
														 getIcon(aTool));
						while (aVersionIterator.hasNext())
						{
							aTool = aVersionIterator.next();
							myLogger.trace("Adding branched tool "
											+ aTool.getVersionName() + " "
											+ aTool.getToolBuild()
											+ " to branch " + aToolName);
							aBranchNode.add(new ToolViewLeafTreeNode(aTool.getIndex(), aTool.localizeString(aTool
											.localizeString(aTool.getVersionName()))
											+ " " + aTool.getToolBuild(), aTool.localizeString(aTool.getToolTip())));
						}

						myLogger.trace("Adding branched label '" + aToolName+ "' to toolnode to position "+ aTextNodeInsertPosition);
						aToolsNode.insert(aBranchNode, aTextNodeInsertPosition);
						aTextNodeInsertPosition++;
					} 
					else
					{
						myLogger.trace("Adding branched but defined as 'show only latest version' tool " + aToolName + " to toolsnode");
						ToolViewSingleTreeNode aNode = 
							new ToolViewSingleTreeNode(aTool.getIndex(), 
													   aTool.localizeString(aToolName),
													   getIcon(aTool),
													   aTool.localizeString(aTool.getToolTip()));
						aToolsNode.add(aNode);
					}
				}
			}
		}

		// Empty branches are left out; if both are empty, the root has no visible children.
		if (aToolsNode.getChildCount() > 0)
		{
			aTreeRoot.add(aToolsNode);
		}
		if (aHelpNode.getChildCount() > 0)
		{
			aTreeRoot.add(aHelpNode);
		}

		myToolsTree = new JTree(aTreeRoot);
	}
	
	/**
	 * Falls back to the shared default icon when the tool defines none.
	 */
	private Icon getIcon(Tool aTool)
	{
		Icon anIcon = aTool.getIcon();
		if (anIcon == null)
		{
			anIcon = defaultToolIcon;
		}
		
		return anIcon;
	}

	private class ToolViewTreeCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree aTree, Object aValue,
				boolean aSelected, boolean anExpanded, boolean aLeaf, 
				int aRow, boolean aHasFocus)
		{
			// The super call sets up the label text and selection colours; the lines below then
			// replace the tooltip and the default folder or leaf icon with the node's own values.
			super.getTreeCellRendererComponent(aTree, aValue, aSelected, anExpanded, aLeaf, aRow, aHasFocus);

			// The cast holds because buildTreeNodes puts only ToolViewTreeNode instances into the
			// tree.
			ToolViewTreeNode aNode = (ToolViewTreeNode) aValue;

			this.setToolTipText(aNode.getToolTip());
			this.setIcon(aNode.getIcon());

			return this;
		}
	}

	private class ToolSelectionListener implements TreeSelectionListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void valueChanged(TreeSelectionEvent aEvent)
		{
			myLogger.trace("Selection changed.");

			// Single selection mode makes the last path component the only selected node, or null
			// when the selection was cleared.
			myLastSelected = (ToolViewTreeNode) myToolsTree.getLastSelectedPathComponent();
			
			if (myLastSelected != null)
			{
				myLogger.trace("New selection is " + myLastSelected.getUserObject());
				// Branch nodes group versions and can't be launched, so only leaf and single nodes
				// enable the button.
				myActionButton.setEnabled(!(myLastSelected instanceof ToolViewBranchTreeNode));
				int anId = myLastSelected.getId();
				// Branch nodes are built with id -1, so they show no description.
				if (anId < 0)
				{
					updateDescription(null);
				}
				else
				{
					StringBuilder aBuilder = new StringBuilder();
					Tool aTool = myController.getTool(anId);
					String aVer = aTool.getToolBuild();
					// A null or blank build is left out of the description.
					if (aVer != null && aVer.trim().length() > 0)
					{
						aBuilder.append(myResourceBundle.getString("CLToolView.Version_Text")+" ");
						aBuilder.append(aTool.getToolBuild());
						aBuilder.append("\n");
					}
					if (aTool.getToolInformation().getReleaseDate() != null && 
						aTool.getToolInformation().getReleaseDate().getReleaseDate() != null)
					{
						aBuilder.append(myResourceBundle.getString("CLToolView.Released_Text")+" ");
						aBuilder.append(aTool.getToolInformation().getReleaseDate().getReleaseDate());
						aBuilder.append("\n");						
					}
					if (aTool.getToolDescription() != null)
					{
						aBuilder.append(myResourceBundle.getString("CLToolView.Details_Text")+" ");
						aBuilder.append(aTool.localizeString(aTool.getToolDescription()));						
					}
					// Example: build "1.2", no release date and no description give the Version
					// text followed by "1.2" and a newline. If all three are absent, the builder
					// stays empty and null clears the panel.
					updateDescription( aBuilder.length() > 0 ? aBuilder.toString() : null);
				}
			}
			else
			{
				myActionButton.setEnabled(false);
			}
		}
	}

	private class ToolViewMouseListener extends MouseAdapter
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void mouseClicked(MouseEvent aEvent)
		{
			// A double left click counts only when the selection is not a branch and the button is
			// enabled, which excludes the state right after toolLaunched.
			if (aEvent.getClickCount() == 2 && aEvent.getButton() == MouseEvent.BUTTON1
					&& !(myLastSelected instanceof ToolViewBranchTreeNode)
					&& myActionButton.isEnabled())
			{
				// The click must fall inside a row's bounds, so double clicks on empty space below
				// the rows don't launch the tool that is still selected.
				int aRowCount = myToolsTree.getRowCount();
				for (int aRow = 0; aRow < aRowCount; aRow++)
				{
					Rectangle aBounds = myToolsTree.getRowBounds(aRow);
					if (aBounds != null && aBounds.contains(aEvent.getX(), aEvent.getY()))
					{
						myLogger.trace("Valid doubleclick detected, launching tool.");
						myController.launchTool(myLastSelected.getId());
						break;
					}
				}
			}
		}
	}
}
