// Replacement of the framework's PTaskViewButtonBar (com.nokia.em.poseidon.gui.common.taskview), written from its callers.
package com.nokia.em.poseidon.gui.common.taskview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Replacement of the framework's PTaskViewButtonBar: the button row at the bottom of a dialog,
 * the task buttons (OK, Cancel, Help) on the right and function buttons on the left.
 */
public class PTaskViewButtonBar extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final int GAP = 6;

    private final JPanel myFunctionButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, GAP, 0));

    /**
     * @param buttons the task buttons, in order
     */
    public PTaskViewButtonBar(AbstractButton[] buttons)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(GAP * 2, 0, 0, 0));
        JPanel taskButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, GAP, 0));
        for (AbstractButton button : buttons)
        {
            taskButtons.add(button);
        }
        add(myFunctionButtons, BorderLayout.WEST);
        add(taskButtons, BorderLayout.EAST);
    }

    /**
     * @param button a button added on the left
     */
    public void addFunctionButton(AbstractButton button)
    {
        myFunctionButtons.add(button);
    }
}
