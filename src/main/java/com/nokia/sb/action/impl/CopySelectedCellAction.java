/*
 * Copies the text of one site-table cell to the system clipboard. The row and column are read as
 * strings from two runtime properties, which must be set before the action runs.
 * getSelectedCellData uses the row as an index into NetworkModel's site list and maps the column
 * to one site attribute. setClipboardContents then places that text on the clipboard.
 */
package com.nokia.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

public class CopySelectedCellAction extends SBAction<SBExecutable> {

    /**
     * Runtime property key, e.g. "CopySelectedCellAction_SELECTED_CELL_ROW"; the column key
     * follows the same pattern.
     */
    public static String SELECTED_CELL_ROW = CopySelectedCellAction.class.getSimpleName()+"_SELECTED_CELL_ROW";

    public static String SELECTED_CELL_COLUMN = CopySelectedCellAction.class.getSimpleName()+"_SELECTED_CELL_COLUMN";

    public CopySelectedCellAction() {
        super(CopySelectedCellAction.class);
        // The bundle supplies the localized Selected and Unselected texts that column 0 copies.
        myBundle = I18n.getI18n().getBundle(getClass());
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SelectedCellCopyController();
    }

    protected class SelectedCellCopyController implements SBExecutable {

        public void execute() {
            String tmpR = (String)PoseidonRuntime.getRuntime().getRuntimeProperty(SELECTED_CELL_ROW);
            String tmpC = (String)PoseidonRuntime.getRuntime().getRuntimeProperty(SELECTED_CELL_COLUMN);
            int row = Integer.parseInt(tmpR);
            int col = Integer.parseInt(tmpC);
            // A value of -1 in either index means no cell, and nothing is copied.
            if(row!=-1&&col!=-1){
                String cellData = getSelectedCellData(row,col);
                setClipboardContents(cellData);
            }else{
            	return;
            }
        }

        protected String getSelectedCellData(int row, int col){
            NetworkModel nm=(NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            // The row is used directly as an index into getSiteNodes, so table rows must follow
            // that list's order.
            SiteNode site=(SiteNode)nm.getSiteNodes().get(row);
            // Columns 0 to 9 map to: selection text, BTS type, IP address, name, BTS id, SW
            // version, state, operational state, working state and blocking state. For example,
            // col 2 yields the site's IP address; any other column copies an empty string.
            switch(col){
            case 0: return site.isSelected()?myBundle.getString("Selected_Text"):myBundle.getString("Unselected_Text");
            case 1: return site.getBTSType();
            case 2: return site.getIPAddress();
            case 3: return site.getName();
            case 4: return site.getBTSId();
            case 5: return site.getSWVersion();
            case 6: return site.getState();
            case 7: return site.getOperationalState();
            case 8: return site.getWorkingState();
            case 9: return site.getBlockingState();
            default: return "";

            }

        }

        protected void setClipboardContents(String text){
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null owner means no object is told when another application replaces the clipboard
            // contents.
            clipboard.setContents(new StringSelection(text), null);
        }
    }
}
