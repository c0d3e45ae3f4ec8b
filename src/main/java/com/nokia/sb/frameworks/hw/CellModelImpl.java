/*
 * Wraps one configuration Cell as a CellModel for display. It turns the cell's numeric working,
 * blocking, availability, operational and administrative states into localized texts and icons.
 * The constructor registers the model as a change listener on the cell, and objectChanged then
 * notifies the ModelBase observers so that views can refresh. getAttributes rebuilds the
 * label-to-text map on every call, and the first highlighted site in the NetworkModel decides
 * which optional rows are added. block and unblock store the caller's BlockListener and a
 * direction flag, and the cell's ChangeStateListener callbacks are routed back to that listener as
 * completed or failed.
 */
package com.nokia.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.sb.action.rules.OneRadioInterfaceUsedRule;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.connection.SiteVersion;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.util.CoreUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * CellModel implementation class.
 */
public class CellModelImpl extends ModelBase implements CellModel,
      ChangeStateListener, ObjectChangeListener {

   //-------------------------------------------------------------------
   // Logging
   //-------------------------------------------------------------------
   private Logger myLogger = Logger.getLogger(getClass());

   /**
    * Bundle for this class, used for every label, state text and icon the model produces.
    */
   private ResourceBundle myRB;

   //-------------------------------------------------------------------
   // Private data
   //-------------------------------------------------------------------
   private Cell myCell;
   private String myId;
   private String myName;
   /**
    * A single map reused across calls: createContent clears and refills it, and LinkedHashMap
    * keeps the rows in the order they were added.
    */
   private Map<String, String> myAttributes;
   /**
    * Listener of the most recent block or unblock request. A later request replaces it, and the
    * state-change callbacks report to whichever listener was set last.
    */
   private BlockListener myBlockListener;
   /**
    * Set to true by block and false by unblock; the callbacks use it to choose the block or
    * unblock method of the listener.
    */
   private boolean myBlockCase;

   /**
    * Return values of getAdministrativeState. SHUTDOWN is private, but getAdministrativeState can
    * still return its value of 2.
    */
   public static final int ADMINISTRATIVE_STATE_UNLOCKED = 0;
   public static final int ADMINISTRATIVE_STATE_LOCKED = 1;
   private static final int ADMINISTRATIVE_STATE_SHUTDOWN = 2;

   /**
    * BTS type names looked up once, when the class loads, from the OneRadioInterfaceUsedRule
    * bundle; createContent compares the first highlighted site's type against them.
    */
   private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString(
               "WCDMA.ULTRA");
   private static final String FLEXI_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString(
               "WCDMA.BTS");
   /**
    * Raw values of _administrativeState that getAdministrativeState recognizes, matched with
    * case-sensitive equals.
    */
   private static final String STATE_LOCKED = "locked";
   private static final String STATE_SHUTTING_DOWN = "shutting down";

   /**
    * Normal constructor.
    * Do not create instances directly.
    *
    */
   public CellModelImpl(Cell cell) {
      // The bundle must be set before myName, because the name takes its Local.Cell prefix from
      // it.
      myRB = I18n.getI18n().getBundle(getClass());
      myCell = cell;

      //Add listener to the cell
      myCell.addObjectChangeListener(CoreUtils.spinOver(this));

      // Concatenating with an empty string turns the numeric cell id into text. For id 3 this
      // gives "3" and a name made of the Local.Cell text followed by " 3".
      myId = "" + myCell.getCellId();
      myName = myRB.getString("Local.Cell") + " " + myId;
      // The map starts empty and is filled only when getAttributes calls createContent.
      myAttributes = new LinkedHashMap<String, String>();

      myLogger.debug("Created cell " + getName());
   }

   /**
    * Fills the attribute map from the current cell state.
    */
   protected void createContent() {
      // Clearing first ensures that a row dropped because the site type or version changed does
      // not linger from an earlier call.
      myAttributes.clear();

      myAttributes.put(myRB.getString("Global.Cell.Id")
            , String.valueOf(myCell.getGlobalCellId()));

      // Looks up the shared NetworkModel service; only the first highlighted site decides which
      // optional rows are added.
      NetworkModel netModel = (NetworkModel) PoseidonRuntime.getRuntime()
            .getService(NetworkModel.class);

      List<SiteNode> sites = netModel.getHighlightedSites();

      // The Local.Cell.State row is added only when the first site's type equals one of the two
      // WCDMA names; an empty highlighted list skips the row.
      if (!sites.isEmpty() &&
     		 (sites.get(0).getBTSType().equals(FLEXI_WCDMA) || 
        	  sites.get(0).getBTSType().equals(ULTRA_WCDMA))) {
         myAttributes.put(myRB.getString("Local.Cell.State"),
               getStateText());
      }

      myAttributes
            .put(myRB.getString("Operational.State"), getOperationalStateText());

      if (!sites.isEmpty()) {
         SiteVersion version = sites.get(0).getSiteVersion();
         // The administrative state row appears only for site versions that pass at least one of
         // these five checks.
         if (version.isLTEMGR()
               || version.isFLexiZoneMicroMGR()
               || version.isSmallCell()
               || version.isFZC()
               || version.isFLAP()) {
            myAttributes.put(myRB.getString("Administrative_State"), getAdministrativeStateText());
         }
      }

      myAttributes
            .put(myRB.getString("Availability.State"), getAvailabilityText());

      myAttributes.put(myRB.getString("Working.State"), getWorkingStateText());

      // Blocking state is always the last row, and LinkedHashMap keeps this insertion order for
      // display.
      myAttributes.put(myRB.getString("Blocking.State"), getBlockingStateText());
   }

   /**
    *  {@inheritDoc}
    */
   public Map<String, String> getAttributes() {
      // Each call refreshes the same map object from the live cell, so every caller receives that
      // same map with its contents rebuilt.
      createContent();
      return myAttributes;
   }

   /**
    * Combines working state, blocking state and availability into one resource key, and any
    * combination not listed falls through to DeviceStatus.Unknown. For example, working 52,
    * blocking 57 and availability 46 give DeviceStatus.Operational. Working 54, blocking 57 and
    * availability 46 give Unknown, because that branch only accepts availability 47.
    */
   private String getStateText() {

      String cellState = "DeviceStatus.Unknown";
      int blockingState = myCell.getBlockingState();
      int availability = myCell.getAvailability();
      int workingState = myCell.getState();

      // These are the codes the single-state text methods below map: 52 and 54 to Working and
      // Faulty, 55, 57 and 62 to Blocked, Unblocked and DeferredBlock, and 46 and 47 to Active and
      // Inactive.
      if (workingState == 52) {
         if (blockingState == 57) {
            if (availability == 46) {
               cellState = "DeviceStatus.Operational";
            } else if (availability == 47) {
               cellState = "DeviceStatus.FunctNotOperationalModule.State";
            }
         }

         else if (blockingState == 62) {
            if (availability == 47) {
               cellState = "DeviceStatus.FunctNotOperWaitBlockModule.State";
            } else if (availability == 46) {
               cellState = "DeviceStatus.Operational.WaitBlockModule.State";
            }

         } else if (blockingState == 55) {
            if (availability == 47) {
               cellState = "DeviceStatus.Blocked";
            }
         }

      } else if (workingState == 54) {
         if (blockingState == 55) {
            if (availability == 47) {
               cellState = "DeviceStatus.Blocked";
            }
         }

         else if (blockingState == 62) {
            if (availability == 47) {
               cellState = "DeviceStatus.FaultyModuleWaitBlock";
            }

         } else if (blockingState == 57) {
            if (availability == 47) {
               cellState = "DeviceStatus.Faulty";
            }
         }
      }
      // The chosen key is resolved through the bundle only once, at the end.
      return myRB.getString(cellState);
   }

   public String getAdministrativeStateText() {

      // Each of the three values getAdministrativeState returns in this class has a case below;
      // the empty string remains only for any other value.
      String value = "";
      switch (getAdministrativeState()) {

         case ADMINISTRATIVE_STATE_UNLOCKED:
            value = myRB.getString("Administrative_State_Unlocked_Text");
            break;

         case ADMINISTRATIVE_STATE_LOCKED:
            value = myRB.getString("Administrative_State_Locked_Text");
            break;

         case ADMINISTRATIVE_STATE_SHUTDOWN:
            value = myRB.getString("Administrative_State_Shutdown_Text");
            break;

      }
      return value;

   }

   public int getAdministrativeState() {
      // Reads the raw _administrativeState custom attribute. A null value and any unrecognized
      // text both count as unlocked, so "LOCKED" in upper case gives 0.
      String tmp = myCell.getCustomAttributeValue("_administrativeState");
      if (tmp == null) {
         return ADMINISTRATIVE_STATE_UNLOCKED;
      }
      if (STATE_LOCKED.equals(tmp)) {
         return ADMINISTRATIVE_STATE_LOCKED;
      }
      if (STATE_SHUTTING_DOWN.equals(tmp)) {
         return ADMINISTRATIVE_STATE_SHUTDOWN;
      }
      return ADMINISTRATIVE_STATE_UNLOCKED;
   }

   /**
    * {@inheritDoc}
    */
   public Icon getAdministrativeStateIcon() {
      // Only the locked state has an icon; unlocked and shutting down both return null.
      if (getAdministrativeState() == ADMINISTRATIVE_STATE_LOCKED) {
         return myRB.getImageIcon("LockedCell");
      } else {
         return null;
      }
   }

   /**
    * {@inheritDoc}
    */
   public Icon getCellStateIcon() {
      // Follows the same state combinations as getStateText, with different results. Combinations
      // with blocking 55 or 62, where matched, return null, meaning no icon. Working 54 with
      // availability 47 and blocking 57 or 62 uses RejectedState. Any unmatched combination, such
      // as working 52, blocking 62 and availability 0, keeps UnknownState.
      String iconId = "UnknownState";
      int blockingState = myCell.getBlockingState();
      int availability = myCell.getAvailability();
      int workingState = myCell.getState();

      if (workingState == 52) {
         if (blockingState == 57) {
            if (availability == 46) {
               iconId = "CellOperational_Icon";
            } else if (availability == 47) {
               iconId = "CellFunctional_Not_Operational_Icon";
            }
         }

         else if (blockingState == 62) {
            if (availability == 47) {
               return null;
            } else if (availability == 46) {
               return null;
            }

         } else if (blockingState == 55) {
            if (availability == 47) {
               return null;
            }
         }

      } else if (workingState == 54) {
         if (blockingState == 55) {
            if (availability == 47) {
               return null;
            }
         }

         else if (blockingState == 62) {
            if (availability == 47) {
               iconId = "RejectedState";
               
            }
         } else if (blockingState == 57) {
            if (availability == 47) {
               iconId = "RejectedState";
            }
         }
      }

      return myRB.getImageIcon(iconId);
   }

   /**
    * {@inheritDoc}
    */
   public Icon getBlockingStateIcon() {
      // Goes through getBlockingState, so a null cell gives -1 and therefore the UnknownState
      // icon; unblocked (57) has no icon.
      int state = getBlockingState();
      switch (state) {
         case 55:
            return myRB.getImageIcon("Blocked_Icon");
         case 57:
            return null;
         case 62:
            return myRB.getUniqueImageIcon("DeferredBlock_Icon");
         default:
            return myRB.getImageIcon("UnknownState");
      }
   }

   /**
    * {@inheritDoc}
    */
   public String getId() {
      return myId;
   }

   /**
    * {@inheritDoc}
    */
   public String getName() {
      return myName;
   }

   private String getOperationalStateText() {
      String value = "";
      // The empty starting value is always replaced, because the default branch covers every code
      // other than 27 and 28.
      switch (myCell.getOperationalState()) {
         case 27:
            value = myRB.getString("DeviceStatus.Enabled");
            break;
         case 28:
            value = myRB.getString("DeviceStatus.Disabled");
            break;
         default:
            value = myRB.getString("DeviceStatus.Unknown");
            break;
      }
      return value;
   }

   /**
    * private method.
    */
   private String getAvailabilityText() {
      String value = "";
      switch (myCell.getAvailability()) {
         case 46:
            value = myRB.getString("DeviceStatus.Active");
            break;
         case 47:
            value = myRB.getString("DeviceStatus.Inactive");
            break;
         default:
            value = myRB.getString("DeviceStatus.Unknown");
            break;
      }
      return value;
   }

   public String getWorkingStateText() {
      String value = "";
      // Working states 53 (Degraded) and 58 (Resetting) have text here, but getStateText has no
      // branch for them, so in that method they give DeviceStatus.Unknown.
      switch (myCell.getState()) {
         case 52:
            value = myRB.getString("DeviceStatus.Working");
            break;
         case 53:
            value = myRB.getString("DeviceStatus.Degraded");
            break;
         case 54:
            value = myRB.getString("DeviceStatus.Faulty");
            break;
         case 58:
            value = myRB.getString("DeviceStatus.Resetting");
            break;
         default:
            value = myRB.getString("DeviceStatus.Unknown");
            break;
      }
      return value;
   }

   /**
    * {@inheritDoc}
    */
   public String getBlockingStateText() {
      String value = "";
      switch (myCell.getBlockingState()) {
         case 55:
            value = myRB.getString("DeviceStatus.Blocked");
            break;
         case 57:
            value = myRB.getString("DeviceStatus.Unblocked");
            break;
         case 62:
            value = myRB.getString("DeviceStatus.DeferredBlock");
            break;
         default:
            value = myRB.getString("DeviceStatus.Unknown");
            break;
      }
      return value;
   }

   /**
    * {@inheritDoc}
    */
   public int getBlockingState() {
      // Of the state queries, only this one guards against a null cell; it returns -1, the same
      // value the unknown checks below test for.
      if (myCell == null) {
         return -1;
      }
      return myCell.getBlockingState();
   }

   /**
    * {@inheritDoc}
    */
   public void block(BlockListener listener, int priority) {
      // The flag and listener are set before the call to the cell, so they are already in place if
      // the cell reports back during that call.
      myBlockCase = true;
      myBlockListener = listener;
      // Passes this model as the ChangeStateListener; the result reaches the caller through
      // stateChangeCompleted, stateChangeFailed or stateChangeRequestDenied.
      myCell.block(this, priority);
   }

   /**
    * {@inheritDoc}
    */
   public void unblock(BlockListener listener, int priority) {
      myBlockCase = false;
      myBlockListener = listener;
      myCell.unblock(this, priority);
   }

   /**
    * {@inheritDoc}
    */
   public void destroy() {
      if (myCell != null) {
         // Removes the wrapper obtained from CoreUtils.spinOver, matching the registration made in
         // the constructor.
         myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
      }
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCellStateFaulty() {
      return 54 == myCell.getState();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCellStateUnknown() {
      // -1 is also the value getBlockingState returns when there is no cell.
      return -1 == myCell.getState();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCellStateBlocked() {
      return 55 == myCell.getBlockingState();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCellStateDeferred() {
      return 62 == myCell.getBlockingState();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCellBlockingStateUnknown() {
      return -1 == myCell.getBlockingState();
   }

   //-------------------------------------------------------------------
   // Methods implemented from ChangeStateListener
   //-------------------------------------------------------------------
   /**
    * {@inheritDoc}
    */
   public void stateChangeCompleted() {
      // Uses the direction recorded by the last block or unblock call to choose which listener
      // method to call.
      if (myBlockCase) {
         myBlockListener.blockCompleted(this);
      } else {
         myBlockListener.unblockCompleted(this);
      }
   }

   /**
    * {@inheritDoc}
    */
   public void stateChangeFailed(int intNackReason) {
      // The NACK reason is not passed on, so the listener only learns that the request failed.
      if (myBlockCase) {
         myBlockListener.blockFailed(this);
      } else {
         myBlockListener.unblockFailed(this);
      }
   }

   /**
    * {@inheritDoc}
    */
   public void stateChangeRequestAccepted() {
      // Not in use.
   }

   /**
    * {@inheritDoc}
    */
   public void stateChangeRequestDenied(int reason) {
      // A denied request is reported to the listener in the same way as a failed one.
      if (myBlockCase) {
         myBlockListener.blockFailed(this);
      } else {
         myBlockListener.unblockFailed(this);
      }
   }

   //-------------------------------------------------------------------
   // Methods implemented from ObjectChangeListener
   //-------------------------------------------------------------------
   public void objectChanged(BTSConfigObject obj) {
      // Any change to the cell notifies the ModelBase observers with this model; the attribute
      // texts are rebuilt only on the next getAttributes call.
      notifyObservers(this);
   }

   public void objectRemoveFailed(int nackReason) {
      // Not in use.
   }

   public void childAdded(int intObjectId, int intObjectType) {
      // Not in use.
   }

   public void childRemoved(int intObjectId, int intObjectType) {
      // Not in use.
   }

   public void objectRemoveRequested() {
      // Not in use.
   }

   public void objectRemoved() {
      // Not in use.
   }

}
