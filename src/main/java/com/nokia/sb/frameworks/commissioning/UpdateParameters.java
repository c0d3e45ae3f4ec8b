package com.nokia.sb.frameworks.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.commissioning.FileChooser;

import java.util.List;

/**
 * Lets the user choose and prevalidate a commissioning file, then commissions every selected
 * site with it, each with its own BTS id.
 */
public class UpdateParameters implements SBExecutable
{
    @Override
    public void execute()
    {
        NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        List<SiteNode> sites = network.getSelectedSites();
        if (sites.isEmpty())
        {
            return;
        }
        IntroductionFileChooser chooser = new FileChooser(sites.get(0).getSiteVersion()).createFileChooser();
        if (chooser.showOpenDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class))
                .getFrame()) == 0 && CommissionUtils.canAtLeastOneBeUsed(chooser.getSelectedFileSCFInfo()))
        {
            network.updateCommissioningParameters(chooser.getSelectedFile());
        }
    }
}
