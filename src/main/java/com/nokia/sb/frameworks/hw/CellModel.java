/*
 * Defines how a cell is presented: its id and name, a label-to-text attribute map, state texts,
 * icons and flag checks. It also offers block and unblock requests, whose outcome arrives later
 * through a BlockListener, and destroy to release the model.
 */
package com.nokia.sb.frameworks.hw;

import java.util.Map;

import javax.swing.Icon;

/**
 * Cell actual model.
 */
public interface CellModel {
   public String getId();
   public String getName();
   public Map<String, String> getAttributes();
   public Icon getCellStateIcon();
   public String getBlockingStateText();
   public int getBlockingState();
   public boolean isCellStateFaulty();
   public boolean isCellStateUnknown();
   public boolean isCellStateBlocked();
   public boolean isCellStateDeferred();
   public boolean isCellBlockingStateUnknown();
   public Icon getBlockingStateIcon();
   public Icon getAdministrativeStateIcon();

   /**
    * The listener is called back later with this model once the request completes or fails.
    */
   public void block(BlockListener listener, int priority);
   public void unblock(BlockListener listener, int priority);
   public void destroy();
}
