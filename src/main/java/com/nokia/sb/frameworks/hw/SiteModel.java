package com.nokia.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Site;

import java.util.List;

/**
 * Site actual model.
 */
public interface SiteModel {

   /**
    * Implementations delegate these getters to the wrapped Site.
    */
   public String getBTSType();

   public String getIPAddress();

   public String getName();

   public String getBTSId();

   public int getCabinetId();

   public String getOperationalState();

   public Site getSite();

   public List<CellModel> getCells();

   /**
    * Returns the time stamp taken when the site model was created.
    */
   public String getScanningTimeStamp();

}
