/*
 * Wraps a configuration Site as a SiteModel. At construction it builds a CellModel through
 * HWFactory for each of the site's cells and records a scanning time stamp once. Most getters read
 * directly from the Site, so they reflect its current values, while the cabinet, the cell list and
 * the time stamp stay as they were captured in the constructor. The numeric operational state is
 * turned into localized text through this class's resource bundle.
 */
package com.nokia.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.sb.util.TimeInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * SiteModel implementation class.
 */
public class SiteModelImpl implements SiteModel {

   //-------------------------------------------------------------------
   // Logging
   //-------------------------------------------------------------------
   private final Logger myLogger = Logger.getLogger(getClass());

   /**
    * Custom attribute string value of _bsId (String)
    */
   private static final String BS_ID = "_bsId";

   private ResourceBundle myRB;
   private Site mySite;
   private Cabinet myCabinet;
   private List<CellModel> myCells;
   private String myScanningTime;

   /**
    * Normal constructor.
    * Do not create instances directly.
    *
    */
   public SiteModelImpl(Site site) {
      myRB = I18n.getI18n().getBundle(getClass());
      mySite = site;
      // The cabinet is fetched once here, and getCabinetId reads from this stored reference.
      myCabinet = site.getCabinet();
      // The list must exist before createContent runs, because createContent appends to it.
      myCells = new ArrayList<CellModel>();
      createContent();
   }

   /**
    * Records the scanning time and creates the cell models.
    */
   protected void createContent() {
      myLogger.debug("Created site " + getName());
      // Taken once per model, so getScanningTimeStamp reports when this model was built, not when
      // the value is read.
      myScanningTime = TimeInfo.getTimeStamp(true);
      // Creates one cell model per cell, in the order the site returns them, and each one
      // registers itself as a listener on its cell.
      for (Cell cell : mySite.getCells()) {
         myCells.add(HWFactory.createCell(cell));
      }
   }

   /**
    *  {@inheritDoc}
    */
   public int getCabinetId() {
      return myCabinet.getId();
   }

   /**
    *  {@inheritDoc}
    */
   public String getBTSId() {
      return mySite.getCustomAttributeValue(BS_ID);
   }

   /**
    *  {@inheritDoc}
    */
   public String getBTSType() {
      return mySite.getBtsType();
   }

   /**
    *  {@inheritDoc}
    */
   public List<CellModel> getCells() {
      // Returns the list built at construction itself, not a copy.
      return myCells;
   }

   /**
    *  {@inheritDoc}
    */
   public String getIPAddress() {
      return mySite.getAddress();
   }

   /**
    *  {@inheritDoc}
    */
   public String getName() {
      return mySite.getName();
   }

   /**
    *  {@inheritDoc}
    */
   public String getOperationalState() {
      return getOperationalStateText();
   }

   /**
    *  {@inheritDoc}
    */
   public Site getSite() {
      return mySite;
   }

   /**
    *  {@inheritDoc}
    */
   public String getScanningTimeStamp() {
      return myScanningTime;
   }

   protected String getOperationalStateText() {
      // Codes 37 to 42 and 66 each have their own text; any other code gives DeviceStatus.Unknown.
      switch (mySite.getOperationalState()) {
         case 37:
            return myRB.getString("DeviceStatus.NotCommissioned");
         case 38:
            return myRB.getString("DeviceStatus.Commissioned");
         case 39:
            return myRB.getString("DeviceStatus.Configured");
         case 40:
            return myRB.getString("DeviceStatus.IntegratedToRan");
         case 41:
            return myRB.getString("DeviceStatus.OnAir");
         case 42:
            return myRB.getString("DeviceStatus.TestDedicated");
         case 66:
            return myRB.getString("DeviceStatus.Operational");
         default:
            return myRB.getString("DeviceStatus.Unknown");

      }
   }

}
