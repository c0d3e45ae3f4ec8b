/*
 * Adapts the site node model to a Swing table with ten fixed columns whose headers come from this
 * class's bundle. Rows are read live from the site model by index instead of from the inherited
 * data vector. Only the check-box column is editable, and a change there can spread to every
 * highlighted site. Updates from the site model either rebuild the whole table when sites were
 * added or removed, or only repaint the existing rows.
 */
package com.nokia.sb.ui.sitenode;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.util.CoreUtils;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class SiteNodeTableModel extends DefaultTableModel implements ModelObserver {
    private SiteNodeModel myModel;
    private List<String> myColumnNames;
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    /**
     * Refetched from the runtime on every setValueAt call.
     */
    private NetworkModel network;
    
    public static final int COLUMN_SELECT = 0;
    public static final int COLUMN_BTS_TYPE = 1;
    public static final int COLUMN_IP_ADDRESS = 2;
    public static final int COLUMN_SITE_NAME = 3;
    public static final int COLUMN_BTS_ID = 4;
    public static final int COLUMN_SW_VERSION = 5;
    public static final int COLUMN_STATE = 6;
    public static final int COLUMN_OPERATIONAL_STATE = 7;
    public static final int COLUMN_WORKING_STATE = 8;
    public static final int COLUMN_BLOCKING_STATE = 9;

    /**
     * Site id value shown as an empty cell.
     */
    private static final String NEGATIVE_ONE = "-1";
    
    public SiteNodeTableModel(SiteNodeModel model) {
        myColumnNames = new LinkedList<String>();
        myColumnNames.add(myResourceBundle.getString("NodeTable.SelectColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.BTSTypeColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.IPColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.SiteNameColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.BTSIdColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.SwVersionColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.ProgressColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.SiteOperationlStateColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.WorkingStateColumnName_Text"));
        myColumnNames.add(myResourceBundle.getString("NodeTable.BlockingStateColumnName_Text"));
        myModel = model;
        myModel.addObserver(CoreUtils.spinOver(this));
    }

    @Override
    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }
    
    @Override
    public int getColumnCount() {
        // The superclass constructor can call this before the field is assigned, so an unset list
        // counts as zero columns.
        if (myColumnNames == null) {
            return 0;
        }

        return myColumnNames.size();
    }

    @Override
    public int getRowCount() {
        // Same guard as getColumnCount, for calls before the constructor body assigns the model.
        if (myModel == null) {
            return 0;
        }
        return myModel.getSiteCount();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
        case COLUMN_SELECT:
            return true;
        }
        return false;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case COLUMN_SELECT:
            return Boolean.class;
        case COLUMN_SITE_NAME:
        case COLUMN_BTS_TYPE:
        case COLUMN_IP_ADDRESS:
        case COLUMN_BTS_ID:
        case COLUMN_SW_VERSION:
        case COLUMN_OPERATIONAL_STATE:
            return String.class;
        case COLUMN_STATE:
        case COLUMN_WORKING_STATE:
        case COLUMN_BLOCKING_STATE:
            return SiteNode.class;
        }
        return SiteNode.class;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        SiteNode siteSettings = myModel.getSiteSetting(row);
        if (siteSettings == null) {
            return null;
        }
        switch (column) {
        case COLUMN_SELECT:
            return siteSettings.isSelected();
        case COLUMN_SITE_NAME:
            return siteSettings.getName();
        case COLUMN_BTS_TYPE:
            return siteSettings.getBTSType();
        case COLUMN_IP_ADDRESS:
            return siteSettings.getIPAddress();
        case COLUMN_BTS_ID:
        	// A missing id or the value "-1" in any letter case renders as an empty string.
        	if (siteSettings.getBTSId() == null || NEGATIVE_ONE.equalsIgnoreCase(siteSettings.getBTSId()))
        		return "";
            return siteSettings.getBTSId();
        case COLUMN_SW_VERSION:
            return siteSettings.getSWVersion();
        case COLUMN_STATE:
        case COLUMN_WORKING_STATE:
        case COLUMN_BLOCKING_STATE:
            return siteSettings;
        case COLUMN_OPERATIONAL_STATE:
            return siteSettings.getOperationalState();
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        SiteNode siteSettings = myModel.getSiteSetting(row);
        network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        switch (column) {
        case COLUMN_SELECT:
        	if (network.getHighlightedSites().size() > 1 && network.getHighlightedSites().contains(siteSettings)) {
        		for (SiteNode site : network.getHighlightedSites()) {
        			site.setSelected((Boolean)value);
        		}
        	}
            siteSettings.setSelected((Boolean) value);
            break;
        }
    }

    
    @Override
    public void modelUpdated(Model model) {
    	if (model instanceof SiteNodeModel && ((SiteNodeModel)model).isModelChanged())
    		fireTableDataChanged();
    	else
    		fireTableRowsUpdated(0, getRowCount()-1);
    }
}
