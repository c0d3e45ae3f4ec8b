/*
 * Sliding panel showing overall progress of site operations: a progress bar with a done/total
 * text, a stop button bound to the registered StoppAllAction, and an elapsed-time label. It
 * observes the shared SBProgress service, showing the panel and starting the timer on a start
 * notification once network authentication is done, and hiding it when every tracked node has
 * finished. As a network listener it keeps the stop button enabled only while a selected site is
 * running, and asks SBProgress to recount when a selected site reports a stopped state.
 */
package com.nokia.sb.ui.progress;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.sb.action.impl.StoppAllAction;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.AuthenticationManager;
import com.nokia.sb.frameworks.network.NetworkListener;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokiasiemens.widgets.PProgressBar;
import com.nokiasiemens.widgets.labels.PTimerLabel;
import com.nokiasiemens.widgets.progress.ProgressController;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.views.AbstractProgressUI;
import com.nokiasiemens.widgets.slidingpanel.SlidingPanel;
import com.nokiasiemens.widgets.util.WidgetResources;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class SBProgressUI extends SlidingPanel implements ModelObserver, NetworkListener
{

    private static final int COMPONENT_GAP_BIG = 12;
    private PProgressBar myProgressBar;
    private SBProgress myProgress;
    private PTimerLabel myTimer = new PTimerLabel();
    private JButton myStopButton;
    private JLabel myElapsedLabel;
    private Box myProgressPanel;
    private Box myElapsedPanel;
    private Box myPanel;
    private ProgressBarModel myProgressBarModel;
    private ProgressController myProgressControl;
    private AbstractProgressUI myProgressView;
    private ResourceBundle myRB;

    public SBProgressUI()
    {
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        setVisibleUpperEdge(true);
        //Creating the controller for the progress.
        myProgressControl=ProgressFactory.createProgressBarControl();
        myProgressBarModel=(ProgressBarModel)myProgressControl.getModel();
        // The model is set up for a determinate bar without time fields, estimate or action
        // button; its maximum is set on each update from the node count.
        myProgressBarModel.setTimeFieldVisible(false);
        myProgressBarModel.setMinimumValue(0);
        myProgressBarModel.setCurrentValue(0);
        myProgressBarModel.setEstimatedDurationVisible(false);
        myProgressBarModel.setActionButtonVisible(false);
        myProgressBarModel.setIndeterminated(false);
        myProgressView = myProgressControl.getView();
        //Init
        myProgressBar = new PProgressBar();
        myProgressBar.setName("OverallProgressBar");
        myProgressBar.setEnabled(true);
        myProgressBar.setStringPainted(true);
        myElapsedLabel = new JLabel(WidgetResources.getString("ProgressDialog.ElapsedTime"));
        myProgressPanel = Box.createHorizontalBox();
        myElapsedPanel = Box.createHorizontalBox();
        myPanel = Box.createVerticalBox();
        setName("OverallProgress");

        myStopButton = new JButton();
        myRB = I18n.getI18n().getBundle(this.getClass());

        Action stop = ActionRegistry.getInstance().get(StoppAllAction.class);
        myStopButton.setAction(stop);
        
        myProgressView.setAlignmentY(0.5f);
        myStopButton.setAlignmentY(0.5f);
        myProgressPanel.add(myProgressView);
        myProgressPanel.add(Box.createHorizontalStrut(COMPONENT_GAP_BIG));
        myProgressPanel.add(myStopButton);
        myElapsedPanel.add(myElapsedLabel);
        myElapsedPanel.add(Box.createHorizontalStrut(COMPONENT_GAP_BIG));
        myElapsedPanel.add(myTimer);
        myProgressPanel.setAlignmentX(0);
        myElapsedPanel.setAlignmentX(0);
        myPanel.add(myProgressPanel);
        myPanel.add(myElapsedPanel);
        add(myPanel);
        // The stop button starts disabled; siteSelectionChanged enables it while any selected site
        // is running.
        myStopButton.setEnabled(false);
        NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        networkModel.addNetworkListener(this);
        myProgress.addObserver(this);
    }

    @Override
    public void modelUpdated(Model aModel)
    {
        if (aModel instanceof SBProgress)
        {
            NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            // The bar is refreshed on every notification, including the start notification sent
            // with a finished count of zero.
            updateProgressModel(myProgress.getFinishedCount());
            // Start the timer when the operation is started and authentication is done.
            if (myProgress.isStart() && network.isAuthenticationDone())
            {
                // Timer, controller and panel start only on the start notification and only after
                // authentication; a later recount does not start them.
                myTimer.start();
                myProgressControl.start();
                showPanel();
            }
            myProgressView.invalidate();
            myProgressView.repaint();
            // Stop the timer when all 'processes' have finished.
            if (myProgress.getFinishedCount() == myProgress.getNodeCount())
            {
                // All nodes counted as finished ends the run: timer and controller stop, the panel
                // hides, the node set is cleared and network authentications are reset. For
                // example, a launch with zero nodes gives 0 of 0 and passes through start and end
                // in the same call, while 3 of 5 keeps the panel shown.
                myTimer.stop();
                myProgressControl.stop();
                hidePanel();
                ((SBProgress) aModel).clearNodes();
                // Reset all network authentication information
                AuthenticationManager authenticationManager = (AuthenticationManager) PoseidonRuntime
                    .getRuntime().getService(AuthenticationManager.class);
                authenticationManager.resetAuthentications();
            }
        }

    }

    private void updateProgressModel(int currentValue)
    {
        myProgressBarModel.setMinimumValue(0);
        myProgressBarModel.setMaximumValue(myProgress.getNodeCount());
        // With 5 nodes and 3 finished, the bar shows the text 3/5 at value 3 of a maximum of 5.
        myProgressBarModel.setProgressText(currentValue + "/" + myProgress.getNodeCount());
        myProgressBarModel.setCurrentValue(currentValue);
    }
    
    @Override
    public void operationStateChanged(SiteNode aSite)
    {
        siteSelectionChanged(aSite);
        // The state text is matched against the localized stopped text, so the check follows the
        // current language bundle; a match posts a recount through finishCurrentProgress.
        if (aSite.isSelected() && aSite.getState().contains(myRB.getString("Site.Operation.Stopped")))
        {
            myProgress.finishCurrentProgress();
        }
    }

    @Override
    public void siteSelectionChanged(SiteNode aSite)
    {
        NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(
            NetworkModel.class);
        // An empty selection, or one with no running site, disables the button.
        myStopButton.setEnabled(networkModel.getSelectedSites().stream()
            .anyMatch(site -> site.isRunning()));
    }
    
    @Override
    public void setMinimumSize(Dimension dimension)
    {
        // Minimum size changes are ignored.
    }

}
