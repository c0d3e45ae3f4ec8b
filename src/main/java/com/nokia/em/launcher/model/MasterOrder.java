package com.nokia.em.launcher.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Master order definition.
 */
public class MasterOrder{

    // Manager type of this master list.
    private String myManagerType;

    // Master candidate list.
    private List<String> myMasterOrder;

    /**
     * Constructor.
     * @param type
     * @param masterList
     */
    public MasterOrder(String type, List<String> masterList) {
        myManagerType = type;
        // Stores the given list reference; parseMasterOrder passes a provider's own master list.
        myMasterOrder = masterList;
    }

    /**
     * Empty constructor.
     */
    public MasterOrder() {
        // Leaves the type null. The registry returns this form when a lookup finds nothing.
        myMasterOrder = new ArrayList<String>();
    }

    /**
     * @return the manager's type.
     */
    public String getManagerType() {
        return myManagerType;
    }

    /**
     * @return list of master candidates.
     */
    public List<String> getMasterOrderList() {
        return myMasterOrder;
    }

}
