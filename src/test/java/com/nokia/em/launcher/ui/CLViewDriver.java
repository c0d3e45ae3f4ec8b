package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.PoseidonStarter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Test driver run in a child JVM from the launcher's working folder: starts the launcher as its main does, then
 * selects a row of the table or tree next to the named button of a tab, as a user would, and presses the button.
 * Arguments: button name, row, launcher parameters.
 */
public final class CLViewDriver
{
    private CLViewDriver()
    {
    }

    /** @param args button name, row, then the launcher's parameters */
    public static void main(final String[] args) throws Exception
    {
        PoseidonStarter.main(Arrays.copyOfRange(args, 2, args.length));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            @Override
            public void run()
            {
                for (Window window : Window.getWindows())
                {
                    AbstractButton button = (AbstractButton) find(window, args[0], null);
                    if (button != null)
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

    private static Component find(Component component, String name, Class<?> type)
    {
        if (name != null ? name.equals(component.getName()) : type.isInstance(component))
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
