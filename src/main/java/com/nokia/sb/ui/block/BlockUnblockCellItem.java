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

    /**
     * @return the site the cells belong to
     */
    public SiteNode getSiteNode()
    {
        return mySiteNode;
    }

    /**
     * @return the cell id in the site model
     */
    public String getCellId()
    {
        return myCellId;
    }

    /**
     * @return the operation to run
     */
    public BlockUnblockCellModel.BlockOperation getOperation()
    {
        return myOperation;
    }

    /**
     * @return the priority sent with the request
     */
    public int getBlockPriority()
    {
        return myBlockPriority;
    }
}
