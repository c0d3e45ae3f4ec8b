/*
 * Replacement of the widget library's progress bar view
 * (com.nokiasiemens.widgets.progress.views): a bar with its text and the elapsed time.
 */
package com.nokiasiemens.widgets.progress.views;

import com.nokiasiemens.widgets.PProgressBar;
import com.nokiasiemens.widgets.labels.PTimerLabel;
import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the progress text above the bar and the elapsed time below it.
 */
public class ProgressBarUI
    extends AbstractProgressUI
{
    private static final long serialVersionUID = 1L;

    private final PProgressBar myBar = new PProgressBar();
    private final JLabel myText = new JLabel(" ");
    private final PTimerLabel myTimer = new PTimerLabel();
    private final JPanel myTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    /**
     * Creates a view of a model.
     * @param aModel the model
     */
    public ProgressBarUI(ProgressBarModel aModel)
    {
        super(aModel);
        setLayout(new BorderLayout(0, 4));
        setOpaque(false);
        myTimePanel.setOpaque(false);
        myTimePanel.add(new JLabel(WidgetResources.getString("ProgressDialog.ElapsedTime") + " "));
        myTimePanel.add(myTimer);
        add(myText, BorderLayout.NORTH);
        add(myBar, BorderLayout.CENTER);
        add(myTimePanel, BorderLayout.SOUTH);
        updateView(aModel);
    }

    @Override
    protected void updateView(ProgressBarModel aModel)
    {
        myBar.setMinimum(aModel.getMinimumValue());
        myBar.setMaximum(aModel.getMaximumValue());
        myBar.setValue(aModel.getCurrentValue());
        myBar.setIndeterminate(aModel.isIndeterminated());
        String text = aModel.getProgressText();
        myText.setText(text == null || text.isEmpty() ? " " : text);
        myText.setVisible(aModel.isProgressTextVisible());
        myTimePanel.setVisible(aModel.isTimeFieldVisible());
        revalidate();
        repaint();
    }

    @Override
    public void start()
    {
        myTimer.start();
    }

    @Override
    public void stop()
    {
        myTimer.stop();
    }
}
