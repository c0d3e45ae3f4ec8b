/*
 * Callbacks that report whether a block or unblock request on a CellModel succeeded or failed.
 */
package com.nokia.sb.frameworks.hw;

public interface BlockListener {
   public void blockCompleted(CellModel model);
   public void unblockCompleted(CellModel model);
   public void blockFailed(CellModel model);
   public void unblockFailed(CellModel model);
}
