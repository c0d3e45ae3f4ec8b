package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Test driver run in a child JVM from the launcher's working folder: starts the launcher as its main does, then
 * selects a row of the table or tree next to the named button of a tab, as a user would, and presses the button.
 * Arguments: button name (or text), row ("-" selects none; "dialog" presses the button once a dialog or the window
 * shows it, after printing the dialog's message), launcher parameters. A tab's name (e.g. "aboutview") in place
 * of the button selects the row of the tab's table and prints the table's rows and the tab's label texts.
 */
public final class CLViewDriver
{
    private CLViewDriver()
    {
    }

    /** @param args button name, row, then the launcher's parameters */
    public static void main(final String[] args) throws Exception
    {
        if ("dialog".equals(args[1]))
        {
            answerDialog(args[0]);
        }
        PoseidonStarter.main(Arrays.copyOfRange(args, 2, args.length));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            @Override
            public void run()
            {
                for (Window window : Window.getWindows())
                {
                    Component found = find(window, args[0], null);
                    if (found != null && !(found instanceof AbstractButton))
                    {
                        // A tab without a button: select the row of its table, then print the rows and the tab's texts.
                        JTable table = (JTable) find(found, null, JTable.class);
                        table.setRowSelectionInterval(Integer.parseInt(args[1]), Integer.parseInt(args[1]));
                        for (int row = 0; row < table.getRowCount(); row++)
                        {
                            System.out.println("row " + table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " "
                                + table.getValueAt(row, 2));
                        }
                        printTexts(found);
                        continue;
                    }
                    AbstractButton button = (AbstractButton) found;
                    if (button != null && "-".equals(args[1]))
                    {
                        // Recorded in the launcher's settings, which only a later save writes.
                        PSettings.getInstance("CL").set("driver.pressed", args[0]);
                        button.doClick();
                    }
                    else if (button != null)
                    {
                        Container view = button.getParent();
                        Component list = null;
                        while (list == null)
                        {
                            view = view.getParent();
                            list = find(view, null, JTable.class);
                            list = list != null ? list : find(view, null, JTree.class);
                        }
                        int row = Integer.parseInt(args[1]);
                        if (list instanceof JTree)
                        {
                            JTree tree = (JTree) list;
                            for (int i = 0; i < tree.getRowCount(); i++)
                            {
                                tree.expandRow(i);
                            }
                            tree.setSelectionRow(row);
                        }
                        else
                        {
                            ((JTable) list).setRowSelectionInterval(row, row);
                        }
                        button.doClick();
                    }
                }
            }
        });
    }

    private static void answerDialog(final String buttonText)
    {
        Thread answer = new Thread()
        {
            @Override
            public void run()
            {
                while (true)
                {
                    for (final Window window : Window.getWindows())
                    {
                        final Component button = window.isShowing() ? find(window, buttonText, null) : null;
                        if (button != null)
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Component pane = find(window, null, JOptionPane.class);
                                    System.out.println(pane != null ? ((JOptionPane) pane).getMessage() : "");
                                    ((AbstractButton) button).doClick();
                                }
                            });
                            return;
                        }
                    }
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        };
        answer.setDaemon(true);
        answer.start();
    }

    private static void printTexts(Component component)
    {
        if (component instanceof JLabel)
        {
            System.out.println(((JLabel) component).getText());
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                printTexts(child);
            }
        }
    }

    private static Component find(Component component, String name, Class<?> type)
    {
        if (name != null ? name.equals(component.getName())
            || component instanceof AbstractButton && name.equals(((AbstractButton) component).getText())
            : type.isInstance(component))
        {
            return component;
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                Component found = find(child, name, type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
