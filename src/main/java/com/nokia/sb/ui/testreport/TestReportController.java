/*
 * Opens the test failure report dialog for the first selected site, using that site's report model
 * as this controller's model and building and showing a view over it; model updates refresh the
 * view.
 */
package com.nokia.sb.ui.testreport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.base.SBDialogControllerBase;

/**
 * Controller class for the Test Failure Report Dialog.
 */

public class TestReportController extends SBDialogControllerBase
{
    public TestReportController()
    {
        NetworkModel myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        TestReportModel model;
        // Only the first selected site is used; an empty selection makes get(0) throw.
        model = ((SiteNode) (myNetworkModel.getSelectedSites().get(0))).getTestFailureReportModel();
        // Set before the view exists, since the view's constructor reads the model through this
        // controller.
        setModel(model);
        setView(new TestReportView(this));        
        setVisible(true);
    }

    @Override
    public void modelUpdated(Model aModel)
    {
        if ( getView()!=null )
        {
            ((TestReportView)getView()).updateView();
        }
    }

    @Override
    public TestReportModel getModel()
    {
        return (TestReportModel) super.getModel();
    }
    
    @Override
    public void doDestroy()
    {
        getModel().removeObserver(this);
        super.doDestroy();
    }
}
