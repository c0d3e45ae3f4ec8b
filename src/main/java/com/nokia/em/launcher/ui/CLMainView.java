/*
 * Builds and runs the launcher's undecorated, fixed-size main window: a left-side tabbed pane of
 * views, a title strip with a logo and close button, an exit button and background images, all
 * stacked in a layered pane with absolute bounds. The constructor sizes the window from the
 * look-and-feel font increment, loads the icons (on failure it shows a dialog, calls
 * controller.destroy and stops), builds the components, and finally fills the map of per-view
 * settings keyed by view name. setAvailableTabs creates one placeholder tab per view key, and add
 * later swaps the real panel into the tab with the same title, so setAvailableTabs must run first.
 * Window dragging is done by two listeners that share the press offset and window position fields
 * with the frame. The X button, exit button, Esc and Alt+F4 all end in controller.destroy.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ViewSettings;
import com.nokia.em.launcher.ui.pluggable.PluggableViewProvider;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JFrameViewBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Param;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.ViewUtils;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokiasiemens.laf.NetTheme;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.util.SystemUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.TabbedPaneUI;

import org.apache.log4j.Logger;

public class CLMainView extends JFrameViewBase
{

   /**
    * Moves the undecorated frame while the mouse is dragged over a component that also has
    * MyMouseListenerAdapter, which must have recorded the press point first.
    */
   private class MyMouseMotionAdapter extends MouseMotionAdapter
   {

      public void mouseDragged(final MouseEvent e)
      {
         // In this branch the new position is the old one plus the pointer's move relative to the
         // press point; e.g. myX=100, press at x=30, drag event at x=45 gives myX=100+45-30=115,
         // so the window shifts 15 px right. Event coordinates are relative to the dragged
         // component, which moves with the window, so each event yields only the latest delta.
         if (SystemUtils.isAfterJava15())
         {
            myX = myX + e.getX() - myInsideX;
            myY = myY + e.getY() - myInsideY;
         }
         else
         {
            Object x = null;
            Object y = null;
            Class cls = e.getClass();

            try
            {
               // The screen-coordinate getters are found by reflection; any exception while
               // looking them up or calling them drops to the relative calculation below. With
               // them, the position is the absolute screen point minus the press offset, e.g.
               // screen x 500 and offset 30 give myX=470.
               Method methodX = cls.getMethod("getXOnScreen");
               Method methodY = cls.getMethod("getYOnScreen");
               x = methodX.invoke(e);
               y = methodY.invoke(e);
               myX = ((Integer) x).intValue() - myInsideX;
               myY = ((Integer) y).intValue() - myInsideY;
            } catch (Exception eR)
            {
               // screen coordinates not available, move relative to the drag position
               myX = myX + e.getX() - myInsideX;
               myY = myY + e.getY() - myInsideY;
            }
         }
         // The maximized bounds follow the window so that maximizing keeps the current location
         // and the fixed windowWidth x windowHeight size.
         CLMainView.this.setLocation(myX, myY);
         CLMainView.this.setMaximizedBounds(new Rectangle(myX, myY, windowWidth, windowHeight));
      }

   }

   /**
    * Records where the button went down, in the coordinates of the pressed component; mouseDragged
    * subtracts this offset on every event.
    */
   private class MyMouseListenerAdapter extends MouseAdapter
   {
      @Override
      public void mousePressed(final MouseEvent e)
      {
         myInsideX = e.getX();
         myInsideY = e.getY();
      }
   }

   /**
    * Frame outline: a 1 px blue line on the left and top, and a 2 px gray-and-black shadow on the
    * right and bottom, which is why the right and bottom insets are 2 and the others 1.
    */
   private static class SplashBorder extends AbstractBorder
   {
      private static final Color COLOR_BLUE = new Color(106, 119, 199);
      private static final Color COLOR_GRAY = new Color(189, 189, 189);

      @Override
      public Insets getBorderInsets(final Component c, final Insets insets)
      {
         insets.right = 2;
         insets.bottom = 2;
         insets.left = 1;
         insets.top = 1;

         return insets;
      }

      @Override
      public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height)
      {
         //draw the border only in 4 edges of the component size 
         g.setColor(COLOR_BLUE);
         // Lines are drawn relative to the border's origin; the translate at the end restores the
         // Graphics so the caller's coordinate space is unchanged.
         g.translate(x, y);
         g.drawLine(0, 0, 0, height - 1); // left
         g.setColor(COLOR_GRAY);
         g.drawLine(0, height - 2, width - 2, height - 2); // bottom
         g.setColor(Color.black);
         g.drawLine(0, height - 1, width - 1, height - 1);
         g.setColor(COLOR_GRAY);
         g.drawLine(width - 2, height - 2, width - 2, 0); // right
         g.setColor(Color.black);
         g.drawLine(width - 1, height - 1, width - 1, 0); // right
         g.setColor(COLOR_BLUE);
         g.drawLine(width - 1, 0, 0, 0); // top
         g.translate(-x, -y);
      }
   }

   /**
    * Window listener that shuts the application down through the controller when the window is
    * closed.
    */
   protected class CLWindowListener extends WindowAdapter
   {
      public void windowClosing(final WindowEvent e)
      {
         myCLMainController.destroy();
      }

   }

   private final Logger myLogger = Logger.getLogger(getClass());
   private final CLMainController myCLMainController;
   private final ResourceBundle myResourceBundle;
   private ImageIcon myAboutButtonIcon;
   private ImageIcon myApplicationIcon;
   private ImageIcon myBackgroundImageIcon;

   //Image Icons
   private ImageIcon myConnectButtonIcon;
   private ImageIcon myExitButtonIcon;

   private JButton myExitButton;
   private JButton myXButton;
   private ImageIcon mySCFButtonIcon;
   private ImageIcon mySnapshotButtonIcon;
   private ImageIcon myToolButtonIcon;
   // Tabbed pane
   private final JTabbedPane myTabbedPane = new JTabbedPane(SwingConstants.LEFT)
   {
      public void setUI(TabbedPaneUI ui)
      {
         super.setUI((TabbedPaneUI) CLTabbedPaneUI.createUI(this));
      }
   };

   private final Localizer myLocaliser;

   // Maps for named view settings
   private Map myViewSettings;
   // stores the last mouse down X coordinate on the bounds of the application, e.g. on the blue border
   private int myInsideX = 0;
   // stores the last mouse down Y coordinate on the bounds of the application, e.g. on the blue border
   private int myInsideY = 0;

   /**
    * Stores the X coordinate for the window.
    */
   private int myX = 0;

   /**
    * Stores the Y coordinate for the window.
    */
   private int myY = 0;
   /**
    * Window size chosen by handleFontSize; it drives the frame size, the maximized bounds and all
    * absolute positions set in initialize.
    */
   private int windowHeight;
   private int windowWidth;
   /**
    * Extended state the frame had just before setVisible(false) iconified it.
    */
   private int myExtendedStateWhenHidden;

   /**
    * 
    * Sole constructor
    * @param controller Controller
    */
   public CLMainView(final CLMainController controller)
   {
      // Order matters here: handleFontSize must set the window size before setMaximizedBounds and
      // initialize use it, loadImages must succeed before initialize and initViewLocales read the
      // icons, and the bundle must be fetched before either of them.
      super(controller);

      addGuiListener(controller);
      handleFontSize();
      // A Rectangle built from width and height alone sits at 0,0; the mouse drag handler later
      // moves it along with the window.
      setMaximizedBounds(new Rectangle(windowWidth, windowHeight));
      myResourceBundle = I18n.getI18n().getBundle(getClass());
      myCLMainController = controller;
      setTitle(ManagerRegistry.getInstance().getNewestManager().getShortName());
      myLocaliser = LocalizerRegistry.lookup("swing");
      // If any mandatory icon is missing, the user gets a single-button error dialog, the
      // controller is destroyed, and the constructor returns without building the UI or the
      // view-settings map.
      if (!loadImages())
      {
         JOptionPane.showOptionDialog(null, myResourceBundle.getString("CLMainView.failedToLoadImages"),
            myResourceBundle.getString("Error_Text"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
            new String[]
            {myResourceBundle.getString("OKAction_Text")}, null);
         myLogger.error("Failed to load images for UI.");
         controller.destroy();
         return;
      }
      initialize();
      initViewLocales();

   }

   /**
    * Add a new view 
    * @param view View to be added to the applications view stack
    * @param viewKey View key
    */
   public void add(final View view, final Object viewKey)
   {
      // The view must be a JPanelViewBase; the top border of 100 and left border of 80 keep its
      // content clear of the title strip and the tab column.
      final JPanelViewBase panel = (JPanelViewBase) view;
      panel.setBorder(BorderFactory.createEmptyBorder(100, 80, 12, 6));
      panel.setName(viewKey.toString());
      myLocaliser.localizeObjectHierarchy(new SwingHierarchyIterator(panel));

      final ViewSettings settings = (ViewSettings) myViewSettings.get(viewKey);

      // Relies on setAvailableTabs having made a placeholder tab with this title: the panel is
      // inserted at the placeholder's index, which pushes the placeholder to index+1, where it is
      // removed. A missing settings entry or title makes these calls throw.
      final int index = myTabbedPane.indexOfTab(settings.getTitle());
      myTabbedPane.insertTab(settings.getTitle(), settings.getIcon(), panel, settings.getToolTip(), index);

      myTabbedPane.setMnemonicAt(index, settings.getTitleMnemonic().charValue());

      if (settings.getDisabledIcon() != null)
      {
         myTabbedPane.setDisabledIconAt(index, settings.getDisabledIcon());
      }

      myTabbedPane.removeTabAt(index + 1);

      // Set button captions
      if (view instanceof CLSubView)
      {
         final CLSubView clView = (CLSubView) view;
         // Sub views receive the caption and mnemonic for their action button from the same
         // settings as the tab.
         clView.setActionProperties(settings.getActionName(), settings.getActionMnemonic());
      }

   }

   /**
    * Method setMainViewButtonsEnabled.
    * @param aBoolean boolean
    */
   public void setMainViewButtonsEnabled(boolean aBoolean)
   {
      // Disables tab switching together with both close buttons.
      myTabbedPane.setEnabled(aBoolean);
      myExitButton.setEnabled(aBoolean);
      myXButton.setEnabled(aBoolean);
   }

   /**
    * Sets the selected tab.
    * @param key String
    */
   public void setViewSelected(final String key)
   {
      // Keys with no settings entry are ignored and leave the selection unchanged.
      final ViewSettings settings = (ViewSettings) myViewSettings.get(key);

      if (settings != null)
      {
         final int index = myTabbedPane.indexOfTab(settings.getTitle());
         myTabbedPane.setSelectedIndex(index);
      }
   }

   /**
    * Set which tabs are available.
    * @param availableTabs List
    */
   public void setAvailableTabs(final List<String> availableTabs)
   {
      // Pluggable views are inserted into the caller's list first, so the list must be mutable and
      // the selection model sees the full list. The exit button is then placed below the tabs at
      // 40 px per tab, e.g. 4 tabs put it at y=25+160=185, replacing the position set in
      // initialize.
      addPluggableViews(availableTabs);
      myTabbedPane.setModel(new CLTabSelectionModel(myCLMainController, availableTabs));
      // set the exit button position
      myExitButton.setBounds(20, 25 + (40 * availableTabs.size()), 200, 40);
      for (Iterator iter = availableTabs.iterator(); iter.hasNext();)
      {
         final String element = (String) iter.next();

         final ViewSettings settings = (ViewSettings) myViewSettings.get(element);

         final JLabel label = new JLabel();
         // Each tab starts with an empty JLabel as a placeholder, later replaced by add using the
         // same title.
         myTabbedPane.addTab(settings.getTitle(), settings.getIcon(), label, settings.getToolTip());

         myTabbedPane.setMnemonicAt(myTabbedPane.getTabCount() - 1, settings.getTitleMnemonic().charValue());

         if (settings.getDisabledIcon() != null)
         {
            myTabbedPane.setDisabledIconAt(myTabbedPane.getTabCount() - 1, settings.getDisabledIcon());
         }

      }
   }

   /**
    * Showing happens only when the controller allows the GUI; an "update_ui" event is fired first
    * so listeners refresh content before the frame appears, then it is forced to normal state and
    * brought to front.
    */
   public void setVisible(final boolean visible)
   {
      if (visible)
      {
         if (myCLMainController.getShowGui())
         {
            // Refresh the GUI.
            fireGuiEvent(new GuiEvent(CLMainView.this, "update_ui"));
            super.setVisible(true);
            setExtendedState(JFrame.NORMAL);
            toFront();
         }
      }
      else
      {
         // When hiding, the current extended state is saved, then the frame is iconified before
         // being made invisible.
         myExtendedStateWhenHidden = this.getExtendedState();
         setExtendedState(JFrame.ICONIFIED);
         super.setVisible(false);
      }
   }

   /**
    * Method restoreSettings.
    */
   protected void restoreSettings()
   {
      // Default bounds are bounds for the frame when it is opened the first time
      // (in this case it means 'when no settings have been stored yet')
      Rectangle bounds = ViewUtils.getDefaultBounds(getSize(), getParent());
      // If we couldn't get default bounds, just use maximized screen bounds
      final Rectangle maxScreenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

      // A zero width and height from the defaults is the signal to fall back to the maximum screen
      // bounds.
      if (bounds.height == 0 && bounds.width == 0)
      {
         bounds = maxScreenBounds;
      }

      final Rectangle restoredBounds = ViewUtils.restoreSettings(getClass().getName(), bounds);
     
      setLocation(restoredBounds.x, restoredBounds.y);

   }

   /**
    * Method addPluggableViews.
    * @param availableTabs List
    */
   private void addPluggableViews(final List availableTabs)
   {
      // Each PluggableViewProvider from the runtime adds its view name to the tab list and its
      // settings to the map under that name, replacing any existing entry with the same key.
      for (Iterator iter = ((List) PoseidonRuntime.getRuntime().getObjects(PluggableViewProvider.class)).iterator(); iter.hasNext();)
      {
         final PluggableViewProvider provider = (PluggableViewProvider) iter.next();
         final int index = provider.getViewIndex();
         // An index from 0 to the list size inserts at that position, anything else appends; e.g.
         // with [connectview, snapshotview], index 1 gives [connectview, X, snapshotview] and
         // index 5 appends X at the end.
         if (index <= availableTabs.size() && index >= 0)
         {
            availableTabs.add(index, provider.getViewName());
         }
         else
         {
            availableTabs.add(provider.getViewName());
         }
         myViewSettings.put(provider.getViewName(), provider.getViewSettings());
      }
   }

   /**
    * Method handleFontSize.
    */
   private void handleFontSize()
   {
      // Increment 0 gives 700x500, increment 2 gives 750x535, and any other value gives 790x570.
      if (NetLookAndFeel.getFontSizeIncrement() == 0)
      {
         windowWidth = 700;
         windowHeight = 500;
      }
      else if (NetLookAndFeel.getFontSizeIncrement() == 2)
      {
         windowWidth = 750;
         windowHeight = 535;
      }
      else
      {
         windowWidth = 790;
         windowHeight = 570;
      }
   }

   /**
    * Method initViewLocales.
    */
   private void initViewLocales()
   {
      // The keys put here ("aboutview", "connectview", "snapshotview", "scfview", "toolview") must
      // match the keys passed to setAvailableTabs, add and setViewSelected.
      myViewSettings = new HashMap();

      final ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

      // The manager's short name fills the {0} placeholder in the about and SCF tooltips.
      final Object[] args =
      {manager.getShortName()};
      // Each mnemonic is the first character of its bundle string, so an empty string there
      // throws. The about entry is the only one not passed through the manager's
      // localiseViewSettings.
      final ViewSettings aboutViewSettings = new ViewSettings(myAboutButtonIcon, myResourceBundle.getString("CLMainView.About_Text"),
         MessageFormat.format(myResourceBundle.getString("CLMainView.About_ToolTipText"), args),
         new Character(myResourceBundle.getString("CLMainView.About_Mnemonic").charAt(0)), null, null);
      myViewSettings.put("aboutview", aboutViewSettings);

      ViewSettings view = new ViewSettings(myConnectButtonIcon, myResourceBundle.getString("CLMainView.Connect_Text"),
         myResourceBundle.getString("CLMainView.Connect_ToolTipText"),
         new Character(myResourceBundle.getString("CLMainView.Connect_Mnemonic").charAt(0)), null, null);
      view = manager.localiseViewSettings(view, "connect");
      myViewSettings.put("connectview", view);

      view = new ViewSettings(mySnapshotButtonIcon, myResourceBundle.getString("CLMainView.Snapshot_Text"),
         myResourceBundle.getString("CLMainView.Snapshot_ToolTipText"), new Character(
            myResourceBundle.getString("CLMainView.Snapshot_Mnemonic").charAt(0)), null, null);
      view = manager.localiseViewSettings(view, "snapshot");
      myViewSettings.put("snapshotview", view);

      view = new ViewSettings(mySCFButtonIcon, myResourceBundle.getString("CLMainView.SCF_Text"), MessageFormat.format(
         myResourceBundle.getString("CLMainView.SCF_ToolTipText"), args), new Character(
         myResourceBundle.getString("CLMainView.SCF_Mnemonic").charAt(0)), null, null);
      view = manager.localiseViewSettings(view, "scf");
      myViewSettings.put("scfview", view);

      view = new ViewSettings(myToolButtonIcon, myResourceBundle.getString("CLMainView.Tool_Text"),
         myResourceBundle.getString("CLMainView.Tool_ToolTipText"),
         new Character(myResourceBundle.getString("CLMainView.Tool_Mnemonic").charAt(0)), null, null);
      view = manager.localiseViewSettings(view, "tool");
      myViewSettings.put("toolview", view);
   }

   /**
    * Initialize UI components
    * TODO This needs to be laid out in a better way with proper layout managers.
    */
   private void initialize()
   {
      // The "CL" settings instance must be set before restoreSettings reads the stored window
      // location through ViewUtils.
      ViewUtils.setSettingsInstance(PSettings.getInstance("CL"));
      UIManager.put("OrangeTouch.resizeCornerVisible", false);
      UIManager.put("TabbedPane.textIconGap", new Integer(12));

      myTabbedPane.setOpaque(false);
      // Remove focus for tabbed pane so that no white line
      // is drawn around the selected tab
      myTabbedPane.setFocusable(false);

      JPanel aboutPanel = new JPanel();
      aboutPanel.setOpaque(false);
      aboutPanel.setLayout(new BorderLayout());
      // The box layout container component is used in order the Nokia logo
      // to appear before the x button
      JPanel xPanelBoxLayout = new JPanel();
      xPanelBoxLayout.setLayout(new BoxLayout(xPanelBoxLayout, BoxLayout.X_AXIS));
      xPanelBoxLayout.setOpaque(false);

      getContentPane().setBackground(Definitions.BACKGROUND_COLOR);

      final PLabel nokiaLabel = new PLabel(myResourceBundle.getImageIcon("CLMainView.nokia"));
      nokiaLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
      nokiaLabel.setBorder(BorderFactory.createEmptyBorder(14, 0, 0, 21));

      ImageIcon imageIcon = myResourceBundle.getImageIcon("CLMainView.exit.button.normal");

      myXButton = new JButton(imageIcon);
      myXButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", true);
      myXButton.setDefaultCapable(false);
      // Remove focus from X button so that no white line
      // is drawn around it when it is pressed
      myXButton.setFocusable(false);
      imageIcon = myResourceBundle.getImageIcon("CLMainView.exit.button.pressed");
      myXButton.setPressedIcon(imageIcon);
      imageIcon = myResourceBundle.getImageIcon("CLMainView.exit.button.disabled");
      myXButton.setDisabledIcon(imageIcon);

      myXButton.setMargin(new Insets(0, 0, 0, 0));
      myXButton.setBorder(BorderFactory.createEmptyBorder(11, 0, 0, 11));
      myXButton.setAlignmentY(JLabel.TOP_ALIGNMENT);
      // disable paint focus for X button so that no white line is shown around it

      myXButton.setFocusPainted(false);
      myXButton.setContentAreaFilled(false);

      final ActionListener closeListener = new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            myCLMainController.destroy();
         }
      };

      myXButton.addActionListener(closeListener);

      // setup close or quit actions (alt-F4 or ESC)
      myTabbedPane.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
         JComponent.WHEN_IN_FOCUSED_WINDOW);
      myTabbedPane.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK),
         JComponent.WHEN_IN_FOCUSED_WINDOW);

      //Setting the Title Names.
      ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
      final PLabel icsTitleLabel = new PLabel(manager.getShortName());
      icsTitleLabel.setAutoTooltipEnabled(false);
      icsTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
      icsTitleLabel.setVerticalAlignment(SwingConstants.TOP);
      icsTitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
      icsTitleLabel.setBorder(BorderFactory.createEmptyBorder(40, 0, 0, 0));
      icsTitleLabel.setFont(myResourceBundle.getFont("CLScreen.TitleFont"));
      icsTitleLabel.setForeground(new Color(NetTheme.COLOR_GRAY_3.getRGB()));
      // The title size follows the same three-way font increment split as handleFontSize.
      if (NetLookAndFeel.getFontSizeIncrement() == 0)
      {
         icsTitleLabel.setLabelTextSize(18f);
      }
      else if (NetLookAndFeel.getFontSizeIncrement() == 2)
      {
         icsTitleLabel.setLabelTextSize(19f);
      }
      else
      {
         icsTitleLabel.setLabelTextSize(20f);
      }

      // The exit button always uses CLTabButtonUI, which gets the tabbed pane through the
      // "tabPane" client property set below, so it can be drawn like a tab.
      myExitButton = new JButton(myResourceBundle.getString("CLMainView.Exit_Text"))
      {
         @Override
         public void setUI(ButtonUI ui)
         {
            super.setUI((ButtonUI) CLTabButtonUI.createUI(myExitButton));
         }
      };
      myExitButton.putClientProperty("tabPane", myTabbedPane);
      myExitButton.setFocusable(false);
      Object[] args =
      {manager.getShortName()};
      String toolTip = MessageFormat.format(myResourceBundle.getString("CLMainView.Exit_ToolTipText"), args);
      myExitButton.setToolTipText(toolTip);
      myExitButton.setIcon(myExitButtonIcon);
      myExitButton.setDefaultCapable(false);
      myExitButton.setMnemonic(myResourceBundle.getString("CLMainView.Exit_Mnemonic").charAt(0));
      myExitButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            myLogger.debug("Exit action selected");
            myCLMainController.destroy();
         }
      });

      // label showing the background image

      final PLabel backgroundLabel = new PLabel(myBackgroundImageIcon);
      // The background sits 25 px from the left with its bottom edge 26 px above the window
      // bottom, e.g. window height 500 and icon height 100 give y=374.
      backgroundLabel.setBounds(25, windowHeight - 26 - myBackgroundImageIcon.getIconHeight(), myBackgroundImageIcon
         .getIconWidth(), myBackgroundImageIcon.getIconHeight());

      // Add the Nokia logo and the X button to the box layout panel
      xPanelBoxLayout.add(nokiaLabel);
      xPanelBoxLayout.add(myXButton);

      // Add different panels to About panel
      aboutPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
      aboutPanel.add(icsTitleLabel, BorderLayout.CENTER);
      aboutPanel.add(xPanelBoxLayout, BorderLayout.EAST);

      // Set bounds for tabbed pane, About panel, exit button
      myTabbedPane.setBounds(12, 0, windowWidth - 12, windowHeight);
      aboutPanel.setBounds(232, 0, windowWidth - 232, 80);
      myExitButton.setBounds(20, windowHeight - 60, 200, 40);

      imageIcon = myResourceBundle.getImageIcon("CLMainView.nsn.texture");

      final PLabel nsnTextureLabel = new PLabel(imageIcon);
      // The texture is pinned to the bottom-right corner, 1 px from the right edge and 2 px from
      // the bottom.
      nsnTextureLabel.setBounds(windowWidth - imageIcon.getIconWidth() - 1, windowHeight - 2 - imageIcon.getIconHeight(), imageIcon
         .getIconWidth(), imageIcon.getIconHeight());
      nsnTextureLabel.revalidate();

      final JLayeredPane frameContentPane = new JLayeredPane();
      frameContentPane.setBorder(new SplashBorder());
      frameContentPane.setOpaque(false);

      // The same listener pair is attached to the title label, the layered pane and the tabbed
      // pane, so a drag can start on any of them; press and drag must land on the same component
      // for the offset to line up.
      final MyMouseMotionAdapter
      mouseMotionListener =
         new MyMouseMotionAdapter();
      MyMouseListenerAdapter mouseListener = new MyMouseListenerAdapter();

      icsTitleLabel.addMouseMotionListener(mouseMotionListener);
      icsTitleLabel.addMouseListener(mouseListener);
      frameContentPane.addMouseMotionListener(mouseMotionListener);
      frameContentPane.addMouseListener(mouseListener);
      myTabbedPane.addMouseMotionListener(mouseMotionListener);
      myTabbedPane.addMouseListener(mouseListener);
      // Higher layer numbers paint on top: texture, then background, tabbed pane, title strip and
      // exit button.
      frameContentPane.add(nsnTextureLabel, new Integer(1));
      frameContentPane.add(backgroundLabel, new Integer(2));
      frameContentPane.add(myTabbedPane, new Integer(3));
      frameContentPane.add(aboutPanel, new Integer(4));
      frameContentPane.add(myExitButton, new Integer(5));

      this.add(frameContentPane);

      setIconImage(myApplicationIcon.getImage());

      // Swing allows undecorating only while the frame is not displayable, so this must happen
      // before the frame is shown.
      setUndecorated(true);
      setSize(windowWidth, windowHeight);

      //Restore the window settings            
      restoreSettings();

      // Seeds the drag position from the restored location so the first drag starts from where the
      // window actually is.
      myX = getX();
      myY = getY();

      // Whenever a sub view is selected, its action button becomes the root pane's default button,
      // so Enter triggers it.
      myTabbedPane.addChangeListener(new ChangeListener()
      {
         public void stateChanged(final ChangeEvent e)
         {
            Component selectedComponent = myTabbedPane.getSelectedComponent();
            if (selectedComponent instanceof CLSubView)
            {
               CLSubView selectedPanel = (CLSubView) selectedComponent;
               //Get the action button for the Panel
               getRootPane().setDefaultButton(selectedPanel.myActionButton);
            }
         }

      });
      // Localizes the whole frame once every component has been added.
      myLocaliser.localizeObjectHierarchy(new SwingHierarchyIterator(this));
   }

   /**
    * Throws NullPointerException for a null icon, an incomplete load, or the resource cache's
    * not-found placeholder; loadImages catches it and reports failure.
    */
   private ImageIcon loadImageIconFromBundle(String name)
   {
      ImageIcon imageIcon = myResourceBundle.getImageIcon(name);

      if (imageIcon == null || imageIcon.getImageLoadStatus() != MediaTracker.COMPLETE
         || imageIcon.equals(myResourceBundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class)))
      {
         throw new NullPointerException("Image could not be loaded, Name: " + name);
      }
      return imageIcon;
   }

   /**
    * Load images and setup the UI
    */
   private boolean loadImages()
   {
      try
      {
         myConnectButtonIcon = loadImageIconFromBundle("CLMainView.connectButtonicon");
         mySnapshotButtonIcon = loadImageIconFromBundle("CLMainView.snapshotButtonIcon");
         mySCFButtonIcon = loadImageIconFromBundle("CLMainView.scfButtonIcon");
         myAboutButtonIcon = loadImageIconFromBundle("CLMainView.aboutIcon");
         myToolButtonIcon = loadImageIconFromBundle("CLMainView.toolButtonIcon");
         myExitButtonIcon = loadImageIconFromBundle("CLMainView.exitButtonIcon");

         // Any exception while reading the plugin configuration also makes loadImages return
         // false. When a parameter name appears more than once, the last value wins.
         Plugin clPlugin = ConfigurationManager.getInstance().getCurrentConfiguration()
            .getPluginByName("Combatibility Launcher");
         String backgroundImagePath = null;
         String appIconPath = null;
         List params = clPlugin.getParams();

         if (params != null)
         {
            for (Iterator iter = params.iterator(); iter.hasNext();)
            {
               final Param param = (Param) iter.next();
               if (param.getName().equals("backgroundImage"))
               {
                  backgroundImagePath = param.getValue();
               }
               if (param.getName().equals("applicationIcon"))
               {
                  appIconPath = param.getValue();
               }
            }

            // Images named by the plugin are loaded only when the plugin has a parameter list;
            // they stay null otherwise.
            myBackgroundImageIcon = loadImageIconFromFile(backgroundImagePath);
            myApplicationIcon = loadImageIconFromFile(appIconPath);
         }

         //Getting the Images from the newest manager
         ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();

         // Fallback chain for both images: the plugin's file, then the newest manager's image
         // (only when the model has a manager type defined), then the bundle default, which must
         // load or the whole method fails.
         if (myCLMainController.getModel().isManagerTypeDefined() && (myBackgroundImageIcon == null || myBackgroundImageIcon.getImageLoadStatus() != MediaTracker.COMPLETE))
         {
            myBackgroundImageIcon = manager.getBackgroundImage();
         }
         if (myCLMainController.getModel().isManagerTypeDefined() && (myApplicationIcon == null || myApplicationIcon.getImageLoadStatus() != MediaTracker.COMPLETE))
         {
            myApplicationIcon = manager.getAppIcon();
         }
         if (myBackgroundImageIcon == null || myBackgroundImageIcon.getImageLoadStatus() != MediaTracker.COMPLETE)
         {
            myBackgroundImageIcon = loadImageIconFromBundle("CLMainView.DefaultBackground");
         }
         if (myApplicationIcon == null || myApplicationIcon.getImageLoadStatus() != MediaTracker.COMPLETE)
         {
            myApplicationIcon = loadImageIconFromBundle("CLMainView.DefaultIcon");
         }
      }
      catch (Exception e)
      {
         myLogger.error("Error in initializing and loading UI", e);
         return false;
      }
      return true;
   }

   /**
    * To Load the Image icon.
    * Tries to load the Image from the path as URL if not then tries to create
    * the image from a file.
    * @param urlPath - URL of the image.
    * @return the loaded image icon, or null if it could not be created
    */
   private ImageIcon loadImageIconFromFile(final String urlPath)
   {
      // The path is tried as a URL first and, if malformed, as a file path; any other exception
      // returns whatever icon was created so far, possibly null. A missing file shows up in the
      // load status, which loadImages checks.
      ImageIcon imageIcon = null;
      try
      {
         // first try to load the image from the path as a URL
         try
         {
            URL url = new URL(urlPath);
            imageIcon = new ImageIcon(url);
         }
         catch (MalformedURLException e)
         {
            imageIcon = new ImageIcon(urlPath);
         }
      }
      catch (Exception e)
      {
         // ignored, the icon loaded so far (possibly null) is returned
      }
      return imageIcon;
   }

}
