package com.nokia.sb.frameworks.hw;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;

/**
 * Factory for creating BTS specific objects.
 */
public final class HWFactory {

   /**
    * Factory for creating site model.
    */
   public static SiteModel createSite(Site site) {
      // Each call builds a new model, which also creates new cell models for the site.
      return new SiteModelImpl(site);
   }

   /**
    * Factory for creating cell model.
    */
   public static CellModel createCell(Cell cell) {
      // The new model registers itself on the cell, so call destroy() when it is discarded.
      return new CellModelImpl(cell);
   }

}
