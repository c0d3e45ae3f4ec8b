/*
 * Builds the site hardware model through HWOperation and, once the build succeeds, starts a cell
 * block/unblock operation on the same node and connection with this operation's parameters. The
 * two operations list each other as co-operations. After the launch, abort requests are handed to
 * the child. BlockUnblockOperation finishes this operation through its first co-operation.
 */
package com.nokia.sb.frameworks.operation;

import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.hw.HWFactory;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.ui.block.BlockUnblockCellModel;

/**
 * Operation class for blocking and unblocking cells
 *
 */
public class BlockUnblockHwOperation extends HWOperation {
    
    /**
     * Set once the child operation has been started; doAbort uses it to decide whether to hand the
     * abort to the child.
     */
    private boolean mySHWcanDone = false;
    private BlockUnblockCellModel.BlockOperation myOperation;
    
    public BlockUnblockHwOperation(SiteNode nodeToPlug) {
        super(nodeToPlug);
    }
    
    /**
     * Called after building SHW succeeded
     * Adds new operation to execute
     */
    public void buildSucceeded() {
        // With an abort already requested, nothing is launched and this operation finishes
        // directly.
        if(!isAbortRequested()) { 
            SiteModel site = HWFactory.createSite(myBTSConfigurationManager.getSite());
            myNode.setSiteModel(site);
            myNode.updateBTSTypeFromSiteVersion();
            Operation blockUnblock = OperationFactory.createOperation(myNode,
                                                                      ExecutableOperation.CELL_BLOCK_UNBLOCK,
                                                                      null);
            blockUnblock.setParameters(getParameters());
            // The link is made in both directions: the child reaches this object through
            // getCoOperations().get(0) to finish it, and doAbort reaches the child the same way.
            blockUnblock.addCoOperation(this);
            addCoOperation(blockUnblock);
            blockUnblock.execute(myNode, myConnection);
            mySHWcanDone = true;
        } else {
            finishOperation();
        }
    }

    @Override
    public boolean doAbort() {
        if(mySHWcanDone){
            //If CELL_BLOCK_UNBLOCK was launched, we will sync the abort with it
            return ((Operation)getCoOperations().get(0)).abort();
        } else {
            return super.doAbort();
        }        
    }

    /**
     * Is write access restricted during this operation
     * @return true if write access not allowed during this operation, false
     *         otherwise
     */
    @Override
    public boolean isWriteAccessRestricted() {
        return true;
    }

    @Override
    public String getOperationText() {
        String text;
        // A null operation or BLOCK_AND_UNBLOCK falls back to the block text.
        if (BlockUnblockCellModel.BlockOperation.BLOCK.equals(myOperation)) {
            text = myRB.getString("ReadOnlyAccess_BlockCell");
        } else if (BlockUnblockCellModel.BlockOperation.UNBLOCK.equals(myOperation)) {
            text = myRB.getString("ReadOnlyAccess_UnblockCell");
        } else {
            text = myRB.getString("ReadOnlyAccess_BlockCell");
        }
        return text;
    }

    public void setOperation(BlockUnblockCellModel.BlockOperation operationKey) {
        myOperation = operationKey;
    }

}
