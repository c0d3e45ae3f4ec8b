/*
 * Replacement of the widget library's progress dialog view
 * (com.nokiasiemens.widgets.progress.views): a dialog with a heading and a progress bar view.
 */
package com.nokiasiemens.widgets.progress.views;

import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Progress dialog. Closing it by the window frame does nothing by itself; the progress
 * window listener decides.
 */
public class ProgressDialog
    extends JDialog
{
    private static final long serialVersionUID = 1L;

    private static final int MIN_WIDTH = 360;

    private WindowListener myProgressWindowListener;

    /**
     * Creates the dialog.
     * @param anOwner owner window, may be null
     * @param aModel title, heading and modality
     * @param aProgressView the bar view shown
     */
    public ProgressDialog(Window anOwner, ProgressDialogModel aModel, AbstractProgressUI aProgressView)
    {
        super(anOwner, aModel.getTitle(), aModel.isBlocking() ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(new JLabel(aModel.getHeadingText()), BorderLayout.NORTH);
        content.add(aProgressView, BorderLayout.CENTER);
        setContentPane(content);
        pack();
        setSize(Math.max(MIN_WIDTH, getWidth()), getHeight());
        setMinimumSize(new Dimension(MIN_WIDTH, getHeight()));
        setLocationRelativeTo(anOwner);
    }

    /**
     * Sets the listener of this window's events, replacing the previous one.
     * @param aListener the listener, e.g. one asking before closing
     */
    public void setProgressWindowListener(WindowListener aListener)
    {
        if (myProgressWindowListener != null)
        {
            removeWindowListener(myProgressWindowListener);
        }
        myProgressWindowListener = aListener;
        if (aListener != null)
        {
            addWindowListener(aListener);
        }
    }
}
