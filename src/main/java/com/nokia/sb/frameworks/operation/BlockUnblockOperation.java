package com.nokia.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.Connection;
import com.nokia.sb.frameworks.hw.BlockListener;
import com.nokia.sb.frameworks.hw.CellModel;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.ui.block.BlockUnblockCellItem;
import com.nokia.sb.ui.block.BlockUnblockCellModel;
import com.nokia.sb.util.CoreUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Blocks or unblocks the cells selected by the user. This operation is
 * executed by the BlockUnblockHwOperation which builds the site model first.
 * 
 *
 */
public class BlockUnblockOperation extends OperationBase implements BlockListener {

    private BlockUnblockCellModel.BlockOperation myOperation;
    private List<CellModel> myCurrentCells;
    private ResourceBundle myBundle;
    private int myTotalBlockedCount;
    private int myTotalUnblockedCount;
    private SiteNode mySiteNode;
    private List<BlockUnblockCellItem> myItems;
    private boolean myFailed;

    @Override
    public void executeOperation(SiteNode node, Connection conn) {
        // The logger, bundle and item list are created here rather than in a constructor. They
        // stay null until executeOperation runs.
        myLogger = Logger.getLogger(getClass());
        myItems = new ArrayList<BlockUnblockCellItem>();
        myBundle = I18n.getI18n().getBundle(this.getClass());
        
        // Only the first item's site node and operation are used for all items. An empty parameter
        // list throws IndexOutOfBoundsException here.
        mySiteNode = getBlockUnblockItems().get(0).getSiteNode();
        myOperation = getBlockUnblockItems().get(0).getOperation();
        
        // currentCells contains all CellModels which currently exist in the site.
        SiteModel site = mySiteNode.getSiteModel();
        myCurrentCells = site.getCells();
        
        myTotalBlockedCount = 0;
        myTotalUnblockedCount = 0;
        myFailed = false;
        
        blockUnblockCells();
    }

    public <T> T getResult() {
        return null;
    }

    @Override
    public boolean doAbort() {
        // Abort is allowed only for BLOCK_AND_UNBLOCK while fewer cells than selected have been
        // counted as blocked. BLOCK and UNBLOCK cannot be aborted here.
        if (getBlockUnblockItems().get(0).getOperation().equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK) ) {        
            if(myTotalBlockedCount < getBlockUnblockItems().size()) {
                // abort allowed if unblocking is not started.
                return true;
            }
        }
        return false;
    }
    

    
    /**
     * Implementation method of BlockListener interface
     * 
     * Called when a cell block operation is completed.
     */
    public void blockCompleted(CellModel cell) {    
        String tmp = myBundle.getString("BlockUnblock.BlockReady");
        String msg = MessageFormat.format(tmp , ""+cell.getId());            
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug(cell.getId() + " Block completed.");
        
        // The cell is counted before its unblock is sent. With BLOCK, this count can finish the
        // whole operation.
        addOneToTotalBlockedCount();

        // With BLOCK_AND_UNBLOCK, each cell is unblocked as soon as its own block completes,
        // unless an abort was requested. The message shows the blocked count so far against the
        // total, e.g. 3 of 5.
        if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK) && !isAbortRequested()) {
        	tmp = myBundle.getString("BlockUnblock.UnblockTotal");
        	msg = MessageFormat.format(tmp , ""+myTotalBlockedCount, ""+getBlockUnblockItems().size());
        	mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
            cell.unblock(CoreUtils.spinOver((BlockListener)this), getCellItem(cell.getId()).getBlockPriority());
        }
    }

    /**
     * Implementation method of BlockListener interface
     * 
     * Called when a cell block operation fails.
     */
    public void blockFailed(CellModel cell) {
    	// During an abort a failed block is ignored: nothing is shown, myFailed is unchanged and
    	// the cell is not counted.
    	if (!isAbortRequested()) {
	        String tmp = myBundle.getString("BlockUnblock.BlockFailed");
	        String msg = MessageFormat.format(tmp , ""+cell.getId());            
	        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
	        myLogger.debug(cell.getId() + " Block failed.");
	        
	        myFailed = true;
	        addOneToTotalBlockedCount();
	        // No unblock is sent for a cell whose block failed, so it is counted as unblocked here.
	        if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK)) {
	            addOneToTotalUnblockedCount();
	        }
    	}
    }

    /**
     * Implementation method of BlockListener interface
     * 
     * Called when a cell unblock operation is completed.
     */
    public void unblockCompleted(CellModel cell) {
        // Unlike unblockFailed, a completed unblock is counted even after an abort.
        String tmp = myBundle.getString("BlockUnblock.UnblockReady");
        String msg = MessageFormat.format(tmp , ""+cell.getId());
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug(cell.getId() + " Unblock completed.");

        addOneToTotalUnblockedCount();
    }

    /**
     * Implementation method of BlockListener interface
     * 
     * Called when a cell unblock operation fails.
     */
    public void unblockFailed(CellModel cell) {
        if (!isAbortRequested()) {
            myFailed = true;         
            String tmp = myBundle.getString("BlockUnblock.UnblockFailed");
            String msg = MessageFormat.format(tmp , ""+cell.getId());
            mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
            myLogger.debug(cell.getId() + " Unblock failed.");

            addOneToTotalUnblockedCount();
        }
    }
    
    /**
     * Called when a cell block is completed successfully or is unsuccessful.
     * 
     * Counts the number of completed cell blocks and sets a message 
     * in the site node when all cells are blocked.
     * Finishes OperationBase when only block operation is done.
     */
    private synchronized void addOneToTotalBlockedCount() {
        myTotalBlockedCount ++;
        
        String msg;
        // This branch runs at most once, when the count equals the number of selected items. A
        // failure on any earlier cell makes the final state FAILED.
        if (myTotalBlockedCount == getBlockUnblockItems().size()) {
            msg = myFailed ? myBundle.getString("BlockUnblock.BlockCompletedWithFailures") : myBundle.getString("BlockUnblock.BlockCompleted");
            mySiteNode.setState(myFailed ? SiteNode.ProcessIconState.FAILED : SiteNode.ProcessIconState.OK, msg);
            // Only BLOCK ends here. It finishes the HW operation (co-operation 0) first and then
            // this one. BLOCK_AND_UNBLOCK ends in addOneToTotalUnblockedCount.
            if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK)) {
                ((OperationBase)getCoOperations().get(0)).finishOperation();
                myLogger.debug("Operation " + myOperation + " completed.");
                finishOperation();
            }
        }
        
    }

    /**
     * Called when a cell unblock is completed successfully or is unsuccessful.
     * 
     * Counts the number of completed cell unblocks and sets a message 
     * in the site node when all cells are unblocked or blocked-unblocked. 
     * Finishes the OperationBase when all cells are unblocked.
     */
    private synchronized void addOneToTotalUnblockedCount() {
        myTotalUnblockedCount ++;
        
        String msg;
        // This ends UNBLOCK and BLOCK_AND_UNBLOCK, finishing the HW operation (co-operation 0)
        // before this one.
        if (myTotalUnblockedCount == getBlockUnblockItems().size()) {
            msg = myFailed ? myBundle.getString("BlockUnblock.UnblockCompletedWithFailures") : myBundle.getString("BlockUnblock.UnblockCompleted");
            mySiteNode.setState(myFailed ? SiteNode.ProcessIconState.FAILED : SiteNode.ProcessIconState.OK, msg);
            ((OperationBase)getCoOperations().get(0)).finishOperation();
            myLogger.debug("Operation " + myOperation + " completed.");
            finishOperation();
        }
    }

    /**
     * Finds the CellModel for the received cell Id.
     * 
     * @param cellId
     * @return
     */
    private CellModel getCell(String cellId) {
        // Returns null when no cell in the site model has this id.
        for (CellModel cell : myCurrentCells) {
            if (cellId.equals(cell.getId())) {
                return cell;
            }
        }
        return null;
    }
    
    /**
     * Finds the BlockUnblockCellItem for the received cell Id.
     * 
     * @param cellId
     * @return
     */
    private BlockUnblockCellItem getCellItem(String cellId) {
        for (BlockUnblockCellItem item : getBlockUnblockItems()) {
            if (cellId.equals(item.getCellId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Iterates cells selected by the user and blocks/unblocks the ones that are not
     * in the state required by the user's operation request.
     */
    private void blockUnblockCells() {
        // blockId is the 1-based position shown in the progress message, e.g. item 2 of 5. It also
        // advances for cells that are skipped.
        int blockId = 1;
        for (BlockUnblockCellItem item : getBlockUnblockItems()) {
            CellModel currentCell = getCell(item.getCellId());
            // A cell missing from the site model is counted as failed.
            if (currentCell == null) {
                addFailed(item);
                if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK)) {
                    addOneToTotalUnblockedCount();
                }
                blockId ++;
                continue;
            }
            // If block/unblock required:
            // sets the site node message for the block/unblock in progress,
            // and sends the block/unblock message to the cell.
            if (isBlockUnblockNeeded(currentCell)) {
                doBlockUnblock(blockId, currentCell, item);
            } else {
                // If block/unblock not required:
                // increments the totalBlocked/UnblockedCount and if operation is  BLOCK_AND_UNBLOCK, sets a site node message for 
                // unblocking and sends the unblock message to the cell.
                addFailed(item);
                if (myOperation.equals(BlockUnblockCellModel.BlockOperation.BLOCK_AND_UNBLOCK)) {
                    String tmp = myBundle.getString("BlockUnblock.UnblockTotal");
                    String msg = MessageFormat.format(tmp , ""+myTotalBlockedCount, ""+getBlockUnblockItems().size());
                    mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
                    currentCell.unblock(CoreUtils.spinOver((BlockListener)this), getCellItem(currentCell.getId()).getBlockPriority());
                }
            }
            blockId ++;
        }
    }

    /**
     * Returns true if the cell is not yet in the state requested by the user.
     * 
     * @param cell
     * @return
     */
    private boolean isBlockUnblockNeeded(CellModel cell) {
        // UNBLOCK needs action unless the state is 57. BLOCK and BLOCK_AND_UNBLOCK need a block
        // unless the state is 55.
        int blockingState = cell.getBlockingState();
        // TODO: what if blocking state is unknown?
        if (myOperation.equals(BlockUnblockCellModel.BlockOperation.UNBLOCK)) {
            return (57 != blockingState);
        }
        return (55 != blockingState);
    }
    
    /**
     * Sets a message to the site node for the received cell operation and sends 
     * the block/unblock message to the received cell.
     * @param id
     * @param currentCell
     * @param item
     */
    private void doBlockUnblock(int id, CellModel currentCell, final BlockUnblockCellItem item) {
        int totalCount = getBlockUnblockItems().size();
        
        // Find a proper message.
        boolean unblock = myOperation.equals(BlockUnblockCellModel.BlockOperation.UNBLOCK);
        // BLOCK_AND_UNBLOCK takes the block message and sends the block first. Its unblock follows
        // in blockCompleted.
        String key = unblock ? "BlockUnblock.UnblockTotal" : "BlockUnblock.BlockTotal";
        String msg = MessageFormat.format(myBundle.getString(key) , ""+id, ""+totalCount);
        
        // Set message to site node and send block/unblock message to the cell.
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        myLogger.debug("Cell " + item.getCellId() + (unblock ? " Unblocking " : " Blocking ") + "started.");
        if (unblock) {
            currentCell.unblock(CoreUtils.spinOver((BlockListener)this), item.getBlockPriority());
        } else {
            currentCell.block(CoreUtils.spinOver((BlockListener)this), item.getBlockPriority());
        }
    }
    
    /**
     * Adds 1 to the count of cell block/unblock operation items. Sets a site node 
     * error message that client has requested a block or unblock to a cell which
     * is already in the requested state.
     * @param item
     */
    private void addFailed(BlockUnblockCellItem item) {
        myFailed = true;
        
        // Find a proper message.
        boolean unblock = myOperation.equals(BlockUnblockCellModel.BlockOperation.UNBLOCK);
        String key = unblock ? "BlockUnblock.UnblockFailed" : "BlockUnblock.BlockFailed";
        String msg = MessageFormat.format(myBundle.getString(key) , ""+item.getCellId());
        
        // Set message to site node.
        mySiteNode.setState(SiteNode.ProcessIconState.RUNNING, msg);
        // With BLOCK_AND_UNBLOCK, a skipped cell is counted toward the block total, not the
        // unblock total.
        myLogger.debug("Cell " + item.getCellId() +  " state has changed after last scan, " + (unblock ? " Unblock " : " Block ")  + " not needed.");

        // Count the action as a completed cell block/unblock.
        if (unblock) {
            addOneToTotalUnblockedCount();
        } else {
            addOneToTotalBlockedCount();
        }
    }


    /**
     * The list is filled on the first call from the operation parameters, which must all be
     * BlockUnblockCellItem instances or the cast fails. While the list is empty, the parameters
     * are scanned again on every call.
     */
    private List<BlockUnblockCellItem> getBlockUnblockItems(){
        if(myItems.isEmpty()){
            Iterator i = getParameters().getParameters().iterator();
            while(i.hasNext()){
                myItems.add((BlockUnblockCellItem)i.next());
            }
        }
        return myItems;
    }
}
