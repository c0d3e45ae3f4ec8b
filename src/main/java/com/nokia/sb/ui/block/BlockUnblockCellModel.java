package com.nokia.sb.ui.block;

import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.hw.CellModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Choices of the block/unblock dialog for one site: the operation, its priority and the cells.
 */
public class BlockUnblockCellModel extends ModelBase
{
    /** What is done to each chosen cell. */
    public enum BlockOperation
    {
        /** Block the cell. */
        BLOCK,
        /** Unblock the cell. */
        UNBLOCK,
        /** Block the cell, then unblock it as soon as the block completes. */
        BLOCK_AND_UNBLOCK;
    }

    /** Priorities offered, in the order of the dialog's list; the index is the value sent. */
    public static final String[] PRIORITY_KEYS = { "BlockUnblock.Priority.High", "BlockUnblock.Priority.Normal",
            "BlockUnblock.Priority.Low" };

    private final SiteNode mySiteNode;
    private BlockOperation myOperation = BlockOperation.BLOCK;
    private int myPriority = 1;
    private final Set<String> myCellIds = new LinkedHashSet<String>();
    private boolean myConfirmed = false;

    /**
     * @param siteNode the site whose cells are offered; it must have a site model
     */
    public BlockUnblockCellModel(SiteNode siteNode)
    {
        mySiteNode = siteNode;
    }

    /**
     * @return the site the cells belong to
     */
    public SiteNode getSiteNode()
    {
        return mySiteNode;
    }

    /**
     * @return the site's cells as last scanned
     */
    public List<CellModel> getCells()
    {
        return mySiteNode.getSiteModel() == null ? new ArrayList<CellModel>() : mySiteNode.getSiteModel().getCells();
    }

    /**
     * @return the operation to run
     */
    public BlockOperation getOperation()
    {
        return myOperation;
    }

    /** Sets the operation to run. */
    public void setOperation(BlockOperation operation)
    {
        myOperation = operation;
    }

    /**
     * @return the chosen priority (index in PRIORITY_KEYS)
     */
    public int getPriority()
    {
        return myPriority;
    }

    /** Sets the priority (index in PRIORITY_KEYS). */
    public void setPriority(int priority)
    {
        myPriority = priority;
    }

    /**
     * Adds or removes a cell from the chosen ones.
     */
    public void setCellChosen(String cellId, boolean chosen)
    {
        if (chosen)
        {
            myCellIds.add(cellId);
        }
        else
        {
            myCellIds.remove(cellId);
        }
    }

    /**
     * @return whether the cell is chosen
     */
    public boolean isCellChosen(String cellId)
    {
        return myCellIds.contains(cellId);
    }

    /**
     * @return whether at least one cell is chosen
     */
    public boolean hasChosenCells()
    {
        return !myCellIds.isEmpty();
    }

    /**
     * @return whether the user accepted the dialog
     */
    public boolean isConfirmed()
    {
        return myConfirmed;
    }

    /** Records whether the user accepted the dialog. */
    public void setConfirmed(boolean confirmed)
    {
        myConfirmed = confirmed;
    }

    /**
     * @return one item per chosen cell, in site-model order
     */
    public List<BlockUnblockCellItem> getItems()
    {
        List<BlockUnblockCellItem> items = new ArrayList<BlockUnblockCellItem>();
        for (CellModel cell : getCells())
        {
            if (myCellIds.contains(cell.getId()))
            {
                items.add(new BlockUnblockCellItem(mySiteNode, cell.getId(), myOperation, myPriority));
            }
        }
        return items;
    }
}
