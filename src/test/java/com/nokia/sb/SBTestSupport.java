package com.nokia.sb;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.sb.application.SBApplication;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.authentication.UserAuthenticationView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.SiteHttpServer;

/**
 * Shared test fixture of the site browser: starts it as PoseidonStarter does (configuration, services,
 * application initialize and startUp, so the window is built and the address list loaded, but not shown and not
 * scanned) against the simulated sites, with the HTTP stand-in on port 6000 in this JVM, and answers its dialogs
 * the way a user does. Needs a display (tests run under xvfb-run). One start per JVM (test class).
 */
public final class SBTestSupport
{
    /** The address list line of each simulated site, and of the address where nothing answers. */
    public static final String LTE = "127.0.0.2:6000";
    public static final String WCDMA = "127.0.0.3:6000";
    public static final String FZM = "127.0.0.4:6000";
    public static final String DOWN = "127.0.0.9:6000";

    private static final long TIMEOUT = 20000;

    private static final long RETRY = 1000;

    private static final String ANSWERED = "dialog answered";

    private SBTestSupport()
    {
    }

    /**
     * Starts the site browser with the given address list lines; settings and site state go under dir.
     *
     * @return the application after initialize() and startUp()
     */
    public static SBApplication start(File dir, String... addressLines) throws Exception
    {
        System.setProperty("poseidon.settings.dir", new File(dir, "settings").getPath());
        System.setProperty("sb.sites.state", new File(dir, "state").getPath());
        startHttpStandIn();
        File list = new File(dir, "addresses.txt");
        Writer out = new FileWriter(list);
        try
        {
            for (String line : addressLines)
            {
                out.write(line + "\n");
            }
        }
        finally
        {
            out.close();
        }
        SBApplication app = (SBApplication) PoseidonStarter.configure("conf/SBConf.xml",
            Arrays.asList("-addressList", list.getPath()));
        app.initialize();
        app.startUp();
        return app;
    }

    /**
     * Gives the network model service.
     */
    public static NetworkModel network()
    {
        return (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
    }

    /**
     * Gives the site node of an address ("127.0.0.2"), or null.
     */
    public static SiteNode site(String ip)
    {
        for (SiteNode node : network().getSiteNodes())
        {
            if (node.getIPAddress().equals(ip.split(":")[0]))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Gives the main window.
     */
    public static JFrame frame()
    {
        return ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
    }

    /**
     * Highlights the table rows of these addresses ("127.0.0.2") as a user's click and shift-click do.
     */
    public static void highlight(final String... ips) throws Exception
    {
        onEDT(new Runnable()
        {
            public void run()
            {
                JTable table = (JTable) find(frame().getContentPane(), "SiteNodeTable");
                table.clearSelection();
                for (String ip : ips)
                {
                    for (int row = 0; row < table.getRowCount(); row++)
                    {
                        if (ip.split(":")[0].equals(table.getValueAt(row, 2)))
                        {
                            table.changeSelection(row, 2, true, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs a menu action on the Swing thread as a click does, failing when it stays disabled (its rules follow
     * the sites' state a moment later).
     */
    public static void perform(final Class<?> actionClass) throws Exception
    {
        waitFor(actionClass.getSimpleName() + " enabled", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ActionRegistry.getInstance().get(actionClass).isEnabled();
            }
        });
        onEDT(new Runnable()
        {
            public void run()
            {
                PoseidonAction action = ActionRegistry.getInstance().get(actionClass);
                if (!action.isEnabled())
                {
                    throw new AssertionError(actionClass.getSimpleName() + " is disabled");
                }
                action.actionPerformed(new ActionEvent(frame(), ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }

    /**
     * Answers the next login dialog in the background: types user and password and presses Authenticate,
     * or presses Cancel when user is null.
     *
     * @return the answering thread (join it to wait until the dialog was answered)
     */
    public static Thread answerLogin(final String user, final String password)
    {
        return answer(UserAuthenticationView.class, null, new DialogAnswer()
        {
            public String fill(Window dialog)
            {
                if (user == null)
                {
                    return "SBDialogViewBase.Cancel";
                }
                ((JTextComponent) find(dialog, "userName")).setText(user);
                ((JTextComponent) find(dialog, "password")).setText(password);
                return "UserAuthentication.Authenticate";
            }
        });
    }

    /**
     * Presses, in the next shown dialog holding a button with this text, that button (in the background) once it is
     * showing and enabled, until the dialog closes.
     *
     * @return the answering thread
     */
    public static Thread pressButton(final String buttonText)
    {
        return answer(JDialog.class, buttonText, null);
    }

    /**
     * Waits for an answering thread, failing when no dialog came to be answered.
     */
    public static void await(Thread answer) throws InterruptedException
    {
        answer.join();
        if (!ANSWERED.equals(answer.getName()))
        {
            throw new AssertionError("No dialog was shown and answered");
        }
    }

    /**
     * Waits until the condition holds, failing after 20 s.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * Scans all sites, answering the login as admin, and waits until these sites ("127.0.0.2") have their site
     * models and no site is busy any more.
     */
    public static void scan(final String... ips) throws Exception
    {
        answerLogin("admin", "admin1");
        network().scanAll();
        waitFor("the scan", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (String ip : ips)
                {
                    if (site(ip).getSiteModel() == null)
                    {
                        return false;
                    }
                }
                return true;
            }
        });
        waitUntilIdle();
    }

    /**
     * Waits until the file holds the text, failing after 20 s.
     */
    public static void waitForText(final File file, final String text) throws Exception
    {
        waitFor(text + " in " + file, new Callable<Boolean>()
        {
            public Boolean call() throws IOException
            {
                return file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .contains(text);
            }
        });
    }

    /**
     * Waits until no site runs an operation or shows one running any more.
     */
    public static void waitUntilIdle() throws Exception
    {
        waitFor("the sites to finish", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (SiteNode node : network().getSiteNodes())
                {
                    if (node.getProcessIconState() == SiteNode.ProcessIconState.RUNNING)
                    {
                        return false;
                    }
                }
                return network().getRunningSites().isEmpty();
            }
        });
    }

    /**
     * Runs the task on the Swing thread and waits for it.
     */
    public static void onEDT(Runnable task) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            task.run();
        }
        else
        {
            SwingUtilities.invokeAndWait(task);
        }
    }

    /**
     * Gives the component with this name (else, for buttons, this text) in the container, or null.
     */
    public static Component find(Container parent, String name)
    {
        for (Component child : parent.getComponents())
        {
            if (name.equals(child.getName())
                || child instanceof AbstractButton && name.equals(((AbstractButton) child).getText()))
            {
                return child;
            }
            if (child instanceof Container)
            {
                Component found = find((Container) child, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills a found dialog (on the Swing thread) and names the button to press (null for none). */
    public interface DialogAnswer
    {
        String fill(Window dialog);
    }

    /**
     * Answers the next shown window that is or holds a component of this type in the background with the given
     * answer (the name of the button to press, null for none).
     *
     * @return the answering thread
     */
    public static Thread answer(Class<? extends Component> type, DialogAnswer answer)
    {
        return answer(type, null, answer);
    }

    /**
     * Answers, in the background, the next shown file or folder chooser with this file, as a user's choice and
     * Open/Save do.
     *
     * @return the answering thread
     */
    public static Thread chooseFile(final File file)
    {
        return answer(JFileChooser.class, null, new DialogAnswer()
        {
            public String fill(Window dialog)
            {
                JFileChooser chooser = find(dialog, JFileChooser.class);
                chooser.setSelectedFile(file);
                chooser.approveSelection();
                return null;
            }
        });
    }

    /**
     * Gives the component, or the first one inside it, of this type, or null.
     */
    public static <T> T find(Component component, Class<T> type)
    {
        if (type.isInstance(component))
        {
            return type.cast(component);
        }
        for (Component child : component instanceof Container ? ((Container) component).getComponents()
            : new Component[0])
        {
            T found = find(child, type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers in the background the next shown window that is or holds a component of this type (and holds the
     * button, if given): fills it once, then presses the named button (none for null) once it is showing and
     * enabled, again every second until the window closes, as a dialog still appearing may lose a click.
     */
    private static Thread answer(final Class<? extends Component> type, final String button, final DialogAnswer answer)
    {
        Thread thread = new Thread("dialog answer")
        {
            private Window myDialog;

            private String myButton;

            private long myPressed;

            @Override
            public void run()
            {
                long end = System.currentTimeMillis() + TIMEOUT;
                while (!ANSWERED.equals(getName()) && System.currentTimeMillis() < end)
                {
                    try
                    {
                        Thread.sleep(50);
                        onEDT(new Runnable()
                        {
                            public void run()
                            {
                                step();
                            }
                        });
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    catch (Exception e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            }

            private void step()
            {
                if (myDialog == null)
                {
                    for (Window window : Window.getWindows())
                    {
                        if (myDialog == null && window.isShowing() && find(window, type) != null
                            && (button == null || find(window, button) != null))
                        {
                            myDialog = window;
                            myButton = answer == null ? button : answer.fill(window);
                        }
                    }
                }
                else if (myPressed > 0 && !myDialog.isShowing())
                {
                    setName(ANSWERED);
                }
                else if (System.currentTimeMillis() - myPressed > RETRY)
                {
                    Component pressed = myButton == null ? null : find(myDialog, myButton);
                    if (pressed == null || pressed.isShowing() && pressed.isEnabled())
                    {
                        if (pressed != null)
                        {
                            ((AbstractButton) pressed).doClick();
                        }
                        myPressed = System.currentTimeMillis();
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void startHttpStandIn() throws IOException
    {
        Socket probe = new Socket();
        try
        {
            probe.connect(new InetSocketAddress("127.0.0.2", 6000), 500);
            return;
        }
        catch (IOException e)
        {
            SiteHttpServer.main(new String[] {"stubs/sites", "6000"});
        }
        finally
        {
            probe.close();
        }
    }
}
