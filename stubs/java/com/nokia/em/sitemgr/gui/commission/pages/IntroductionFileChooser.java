// Replacement of the manager application's IntroductionFileChooser (com.nokia.em.sitemgr.gui.commission.pages), written from its callers.
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Replacement of the manager application's IntroductionFileChooser: the open dialog for a site
 * configuration file. Beside the files it shows the information of the chosen file
 * ({@link #setFileInfo(ScfInformation)}); its own approve button ({@link #myApproveButton}) is
 * enabled while at least one part of that file can be used. A selection change fires
 * {@link JFileChooser#SELECTED_FILE_CHANGED_PROPERTY} ("SelectedFileChangedProperty"). Each part's
 * state reads {@code ScfValidity.<VALIDITY>_Text} from the class's bundle.
 */
public class IntroductionFileChooser extends JFileChooser
{
    private static final long serialVersionUID = 1L;

    private static final Dimension INFO_SIZE = new Dimension(260, 200);

    /** The approve button of the dialog. */
    protected JButton myApproveButton;

    private final JTextArea myInfoArea = new JTextArea();

    private ScfInformation myInfo;

    /**
     * @param currentDirectoryPath folder shown first
     */
    public IntroductionFileChooser(String currentDirectoryPath)
    {
        super(currentDirectoryPath);
        setControlButtonsAreShown(false);
        myInfoArea.setEditable(false);
        myInfoArea.setLineWrap(true);
        myInfoArea.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(myInfoArea);
        scroll.setPreferredSize(INFO_SIZE);
        scroll.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        setAccessory(scroll);
        myApproveButton = new JButton(UIManager.getString("FileChooser.openButtonText"));
        myApproveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                approveSelection();
            }
        });
    }

    /**
     * @param enabled whether the approve button is enabled
     */
    public void setApproveButtonEnabled(boolean enabled)
    {
        myApproveButton.setEnabled(enabled);
    }

    /**
     * Shows the information of the chosen file; the approve button is enabled when a part of it
     * can be used.
     *
     * @param info the file's parts, may be null
     */
    public void setFileInfo(ScfInformation info)
    {
        myInfo = info;
        StringBuilder text = new StringBuilder();
        if (info != null)
        {
            ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
            for (ScfEntry entry : info.getEntries())
            {
                text.append(entry.getType()).append(": ")
                    .append(bundle.getString("ScfValidity." + entry.getValidity().name() + "_Text")).append('\n');
                for (Map.Entry<String, String> detail : entry.getDetails().entrySet())
                {
                    text.append("  ").append(detail.getKey()).append(": ").append(detail.getValue()).append('\n');
                }
            }
        }
        myInfoArea.setText(text.toString());
        myInfoArea.setCaretPosition(0);
        setApproveButtonEnabled(CommissionUtils.canAtLeastOneBeUsed(info));
    }

    /**
     * @return the information last given to {@link #setFileInfo(ScfInformation)}
     */
    public ScfInformation getSelectedFileSCFInfo()
    {
        return myInfo;
    }

    /**
     * Accepts the chosen file only while the approve button is enabled.
     */
    @Override
    public void approveSelection()
    {
        if (myApproveButton.isEnabled())
        {
            super.approveSelection();
        }
    }

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        JDialog dialog = super.createDialog(parent);
        JButton cancel = new JButton(UIManager.getString("FileChooser.cancelButtonText"));
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                cancelSelection();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(myApproveButton);
        buttons.add(cancel);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(myApproveButton);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        return dialog;
    }
}
