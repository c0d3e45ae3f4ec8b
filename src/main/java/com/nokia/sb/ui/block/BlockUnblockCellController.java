package com.nokia.sb.ui.block;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.base.SBDialogControllerBase;

/**
 * Opens the block/unblock dialog for the highlighted site and, when the user accepts it, starts
 * the block/unblock of the chosen cells.
 */
public class BlockUnblockCellController extends SBDialogControllerBase
{
    /**
     * Shows the modal dialog; at least one site must be highlighted.
     */
    public BlockUnblockCellController()
    {
        NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        BlockUnblockCellModel model = new BlockUnblockCellModel(network.getHighlightedSites().get(0));
        setModel(model);
        setView(new BlockUnblockCellView(this));
        setVisible(true);
        if (model.isConfirmed() && model.hasChosenCells())
        {
            network.blockUnblock(model.getItems());
        }
    }

    @Override
    public BlockUnblockCellModel getModel()
    {
        return (BlockUnblockCellModel) super.getModel();
    }
}
