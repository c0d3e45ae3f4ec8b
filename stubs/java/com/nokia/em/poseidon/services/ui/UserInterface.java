// Replacement of the framework's UserInterface (com.nokia.em.poseidon.services.ui), written from its callers.
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Replacement of the framework's UserInterface service: the main frame with its menu bar and
 * toolbar, filled from UI configuration files.
 * <p>
 * A UI configuration file (see {@link #loadUIConfiguration(URL)}) looks like this:
 * <pre>
 * &lt;ui bundle="SB"&gt;
 *   &lt;action class="com.example.ScanAction"&gt;
 *     &lt;rule class="com.example.SomeSiteSelectedRule"/&gt;
 *   &lt;/action&gt;
 *   &lt;menubar&gt;
 *     &lt;menu name="File"&gt;
 *       &lt;item action="com.example.ScanAction"/&gt;
 *       &lt;separator/&gt;
 *       &lt;menu name="Export" text="Export"&gt; ... &lt;/menu&gt;
 *     &lt;/menu&gt;
 *   &lt;/menubar&gt;
 *   &lt;toolbar&gt;
 *     &lt;item action="com.example.ScanAction"/&gt;
 *     &lt;separator/&gt;
 *   &lt;/toolbar&gt;
 * &lt;/ui&gt;
 * </pre>
 * <ul>
 * <li>{@code action}: the action's class (a PoseidonAction with a no-argument constructor; it
 * registers itself in the ActionRegistry); each {@code rule} is built by its no-argument
 * constructor and added to the action. An action used by an item but not declared is built on
 * first use, with the rules its own constructor adds.</li>
 * <li>{@code menu}: its text is the {@code text} attribute, otherwise {@code <name>_Text} of the
 * bundle named by the {@code bundle} attribute of {@code ui} (a bundle group name; the base bundle
 * when absent), and its mnemonic {@code <name>_Mnemonic} of that bundle. Menus nest.</li>
 * <li>{@code item}: a menu item or toolbar button for the action of class {@code action}.</li>
 * <li>{@code separator}: a separator in a menu or in the toolbar.</li>
 * </ul>
 */
public class UserInterface implements Service
{
    private static final Logger LOGGER = Logger.getLogger(UserInterface.class);

    private static final int DEFAULT_WIDTH = 1024;

    private static final int DEFAULT_HEIGHT = 768;

    private JFrame myFrame;

    private boolean mySized;

    private PMenu myMenu;

    private final Map<String, LoadedConfiguration> myConfigurations = new HashMap<String, LoadedConfiguration>();

    private int myNextConfigurationId = 1;

    /**
     * Creates the main frame (hidden). Closing it asks the lifecycle manager to close.
     */
    @Override
    public void start()
    {
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                myMenu = new PMenu();
                myFrame = new JFrame();
                myFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                myFrame.setJMenuBar(myMenu.getMenuBar());
                myFrame.getContentPane().setLayout(new BorderLayout());
                myFrame.getContentPane().add(myMenu.getToolBar(), BorderLayout.NORTH);
                myFrame.addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosing(WindowEvent e)
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LifecycleManager.getInstance().closeRequest();
                            }
                        }, "CloseRequest").start();
                    }
                });
            }
        });
    }

    /**
     * Disposes the main frame.
     */
    @Override
    public void stop()
    {
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                if (myFrame != null)
                {
                    myFrame.dispose();
                }
            }
        });
    }

    /**
     * @return the main frame, or null before the service has started
     */
    public JFrame getFrame()
    {
        return myFrame;
    }

    /**
     * @return the main frame's menu bar and toolbar
     */
    public PMenu getMenu()
    {
        return myMenu;
    }

    /**
     * Shows or hides the main frame; the first time it is shown it gets a default size, centred.
     *
     * @param visible true to show
     */
    public void setVisible(final boolean visible)
    {
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                if (visible && !mySized)
                {
                    mySized = true;
                    myFrame.setSize(Math.max(DEFAULT_WIDTH, myFrame.getWidth()), Math.max(DEFAULT_HEIGHT, myFrame.getHeight()));
                    myFrame.setLocationRelativeTo(null);
                }
                myFrame.setVisible(visible);
            }
        });
    }

    /**
     * Reads a UI configuration (format in the class comment): builds its actions and rules and
     * places its menus, menu items, toolbar buttons and separators. A file URL that does not exist
     * is looked up as a classpath resource of the same path.
     *
     * @param url the configuration
     * @return id of the loaded configuration, for {@link #removeUIConfiguration(String)}; null if
     *         it could not be read
     */
    public String loadUIConfiguration(final URL url)
    {
        final String[] id = new String[1];
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    id[0] = load(parse(url));
                }
                catch (Exception e)
                {
                    LOGGER.error("Cannot load UI configuration " + url, e);
                }
            }
        });
        return id[0];
    }

    /**
     * Removes the menus and toolbar items of a loaded configuration and destroys the actions it
     * declared.
     *
     * @param id id given by {@link #loadUIConfiguration(URL)}
     */
    public void removeUIConfiguration(final String id)
    {
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                LoadedConfiguration conf = myConfigurations.remove(id);
                if (conf == null)
                {
                    return;
                }
                for (Component component : conf.myComponents)
                {
                    Container parent = component.getParent();
                    if (parent != null)
                    {
                        parent.remove(component);
                        parent.revalidate();
                        parent.repaint();
                    }
                }
                for (PoseidonAction action : conf.myActions)
                {
                    action.destroy();
                }
            }
        });
    }

    private Document parse(URL url) throws Exception
    {
        InputStream in;
        try
        {
            in = url.openStream();
        }
        catch (java.io.IOException e)
        {
            URL resource = "file".equals(url.getProtocol()) ? getClass().getResource(url.getPath()) : null;
            if (resource == null)
            {
                throw e;
            }
            in = resource.openStream();
        }
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        finally
        {
            in.close();
        }
    }

    private String load(Document document) throws Exception
    {
        Element root = document.getDocumentElement();
        String bundleName = root.getAttribute("bundle");
        ResourceBundle bundle = bundleName.isEmpty() ? I18n.getI18n().getBaseBundle()
            : I18n.getI18n().getBundle(bundleName);
        LoadedConfiguration conf = new LoadedConfiguration();

        for (Element actionElement : children(root, "action"))
        {
            Class<?> actionClass = Class.forName(actionElement.getAttribute("class"));
            PoseidonAction action = ActionRegistry.getInstance().get(actionClass);
            if (action == null)
            {
                continue;
            }
            conf.myActions.add(action);
            for (Element ruleElement : children(actionElement, "rule"))
            {
                action.addRule((ActionRule) Class.forName(ruleElement.getAttribute("class")).newInstance());
            }
        }
        for (Element menuBar : children(root, "menubar"))
        {
            for (Element menuElement : children(menuBar, "menu"))
            {
                JMenu menu = createMenu(menuElement, bundle);
                myMenu.getMenuBar().add(menu);
                conf.myComponents.add(menu);
            }
        }
        for (Element toolBar : children(root, "toolbar"))
        {
            JToolBar bar = myMenu.getToolBar();
            for (Element element : children(toolBar, null))
            {
                Component component;
                if ("separator".equals(element.getTagName()))
                {
                    component = new JToolBar.Separator();
                }
                else
                {
                    JButton button = new JButton(getAction(element));
                    button.setFocusable(false);
                    button.setHideActionText(button.getIcon() != null);
                    component = button;
                }
                bar.add(component);
                conf.myComponents.add(component);
            }
        }
        myMenu.getMenuBar().revalidate();
        myMenu.getToolBar().revalidate();

        String id = "ui-" + myNextConfigurationId++;
        myConfigurations.put(id, conf);
        return id;
    }

    private JMenu createMenu(Element menuElement, ResourceBundle bundle) throws Exception
    {
        String name = menuElement.getAttribute("name");
        String text = menuElement.getAttribute("text");
        if (text.isEmpty())
        {
            text = bundle.containsKey(name + "_Text") ? bundle.getString(name + "_Text") : name;
        }
        JMenu menu = new JMenu(text);
        int mnemonic = bundle.getMnemonic(name + "_Mnemonic");
        if (mnemonic > 0 && mnemonic != KeyEvent.CHAR_UNDEFINED)
        {
            menu.setMnemonic(mnemonic);
        }
        for (Element element : children(menuElement, null))
        {
            String tag = element.getTagName();
            if ("separator".equals(tag))
            {
                menu.addSeparator();
            }
            else if ("menu".equals(tag))
            {
                menu.add(createMenu(element, bundle));
            }
            else if ("item".equals(tag))
            {
                menu.add(new JMenuItem(getAction(element)));
            }
        }
        return menu;
    }

    private Action getAction(Element item) throws ClassNotFoundException
    {
        return ActionRegistry.getInstance().get(Class.forName(item.getAttribute("action")));
    }

    private static List<Element> children(Element parent, String tag)
    {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (node instanceof Element && (tag == null || tag.equals(((Element) node).getTagName())))
            {
                result.add((Element) node);
            }
        }
        return result;
    }

    /** What one loaded configuration added. */
    private static final class LoadedConfiguration
    {
        private final List<Component> myComponents = new ArrayList<Component>();

        private final List<PoseidonAction> myActions = new ArrayList<PoseidonAction>();
    }
}
