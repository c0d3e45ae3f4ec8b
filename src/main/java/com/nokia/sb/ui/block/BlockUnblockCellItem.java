package com.nokia.sb.ui.block;

import com.nokia.sb.frameworks.SiteNode;

/**
 * One cell chosen in the block/unblock dialog, with what to do to it.
 */
public class BlockUnblockCellItem
{
    private final SiteNode mySiteNode;
    private final String myCellId;
    private final BlockUnblockCellModel.BlockOperation myOperation;
    private final int myBlockPriority;

    /**
     * @param siteNode the site holding the cell
     * @param cellId the cell's id in the site model
     * @param operation block, unblock, or block then unblock
     * @param blockPriority the priority sent with the request
     */
    public BlockUnblockCellItem(SiteNode siteNode, String cellId, BlockUnblockCellModel.BlockOperation operation,
            int blockPriority)
    {
        mySiteNode = siteNode;
        myCellId = cellId;
        myOperation = operation;
        myBlockPriority = blockPriority;
    }

    public SiteNode getSiteNode()
    {
        return mySiteNode;
    }

    public String getCellId()
    {
        return myCellId;
    }

    public BlockUnblockCellModel.BlockOperation getOperation()
    {
        return myOperation;
    }

    public int getBlockPriority()
    {
        return myBlockPriority;
    }
}
