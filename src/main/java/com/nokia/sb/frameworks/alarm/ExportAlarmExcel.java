/*
 * Builds an Excel alarm report for the sites selected in the network model and writes it to a file
 * the user picks. execute collects the sorted displayed alarms, keeps those belonging to each
 * selected site's BTS, tags each one with the site's IP address, and gathers one property map per
 * site. These lists feed a "Faults" sheet and a "BTS Detail" sheet through createRowGroup. The
 * save dialog opens only after the workbook content is prepared, and its validator cleans the
 * default file name on its first call. Any failure while saving is logged and shown in an error
 * dialog.
 */
package com.nokia.sb.frameworks.alarm;

import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.util.ReflectHelper;
import com.nokia.sb.util.export.ExportExcel;
import com.nokia.sb.util.export.ExportExcel.DataDefinition;
import com.nokia.sb.util.export.ExportExcel.Excel;
import com.nokia.sb.util.export.ExportExcel.RowGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExportAlarmExcel implements SBExecutable
{
    private Logger myLogger = Logger.getLogger(getClass());
    /**
     * Set to true just before each save dialog is shown, so only the first validation in that
     * dialog takes the default-name path in the validator.
     */
    private boolean myIsFirstime;
    /**
     * Owns the inner Excel, RowGroup and DataDefinition instances created below, and exportExcel
     * is later called on this same object.
     */
    private ExportExcel excelExportor = new ExportExcel();
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(PAlarmEntry.class);
    private static final String SETTINGS_KEY_SAVING_FILE = "poseidon.alarmsview.savingfile";

    @Override
    public void execute() 
    {
        myLogger.debug("Start Export Report to Excel");
        NetworkModel networkModel =(NetworkModel)PoseidonRuntime.getRuntime().getService( NetworkModel.class );  
        PAlarmViewService alarmViewService =(PAlarmViewService)PoseidonRuntime.getRuntime().getService( PAlarmViewService.class );
  
        List<PAlarmEntry> allAlarms = alarmViewService.getAlarmView().getSortedDisplayedAlarms();
        myLogger.debug("Export Report:All alarms size is :"+allAlarms.size());
        List<SiteNode> siteNodes = networkModel.getSelectedSites();
        Excel excel = excelExportor.new Excel();
        List<Map<String,String>> alarmDataMap = new ArrayList<Map<String,String>>();
        List<Map<String,String>> btsDataMap = new ArrayList<Map<String,String>>();
        
        // Sites are processed in selection order, so fault rows and BTS rows are grouped per site
        // in that order. A site with no matching alarms adds no fault rows but still adds its BTS
        // row.
        for(SiteNode siteNode : siteNodes)
        {
            List<Map<String, String>> dataMap = getAlarmDataMap(getAlarms(siteNode.getBTSId(), allAlarms),
                    siteNode.getIPAddress());
            alarmDataMap.addAll(dataMap);
            myLogger.debug("Export Report:IP:" + siteNode.getIPAddress() + " ID:" + siteNode.getBTSId() + " has "
                    + dataMap.size() + "alarms");

            btsDataMap.addAll(getBTSDataMap(siteNode));
        }
        // A sheet is added only when its list is non-empty, so with no selected sites the workbook
        // gets no sheets.
        createFaultsRowGroup(excel, alarmDataMap);
        createBTSDetailRowGroup(excel, btsDataMap);
        
        
        try
        {
            SaveChooserModel initialSaveModel = new SaveChooserModel();
            initialSaveModel.setSettingsKey( SETTINGS_KEY_SAVING_FILE );
            initialSaveModel.setDialogTitle( myResourceBundle.getString( "PAlarmView.SaveDialogTitle_Text" ) );
            initialSaveModel.setDefaultFileName( restoreFileName(".xls") );
            initialSaveModel.setDefaultPath( restorePathName() );
            initialSaveModel.setFileFilter(new PFileFilter(new String[] {"xls"}, myResourceBundle.getString("PDefaultAlarmFileWriter.FileFilter_Excel_Text")));
            
            SaveChooserController saveController = SaveChooserFactory.createFileChooserController( 
                    initialSaveModel);
            SaveChooserModel saveModel = saveController.getModel();
            final SaveChooserView saveView = (SaveChooserView) saveController.getView();
            // Reset on every run, because the validator from an earlier run will have cleared it.
            myIsFirstime = true;
            saveModel.setFileValidator( new SaveChooserDefaultValidator() 
            { 
                // On the first call the selection is replaced by a cleaned default name in the
                // view's current directory. If cleaning changed the name, the invalid-name header
                // and body messages are set and false is returned, so the dialog does not accept
                // the selection. Later calls go straight to the default validation.
                public boolean validateSelection(File selectedFile) 
                {
                    if (myIsFirstime)
                    {                     
                        myIsFirstime = false;
                        String originalFilename = restoreFileName(".xls");
                        
                        String defaultFilename = PFileUtils.removeInvalidCharacters( originalFilename );
                        String currentDirectory = saveView.getCurrentDirectory() + System.getProperty("file.separator");
                        File defaultFile = new File( currentDirectory + defaultFilename );
                        // An existing file with the default name is not proposed again; the view
                        // supplies an alternative file instead.
                        defaultFile = defaultFile.exists() ? saveView.createAlternativeDefaultFile( defaultFile ) : defaultFile; 
                        saveModel.setDefaultFileName( defaultFilename ); 
                        saveView.setSelectedFile( defaultFile );
                        
                        if ( !defaultFilename.equals( originalFilename ) )
                        {
                            myMessageMap.put( "Save.InvalidFileHeader", myResourceBundle.getString( "PSaveSnapshotView_invalidSiteName_header" ) );
                            myMessageMap.put( "Save.InvalidFileBody", myResourceBundle.getString( "PSaveSnapshotView_invalidSiteName_text" ) );
                            return false;
                        }
                        return super.validateSelection(selectedFile);
                    }
                    else
                    {
                        return super.validateSelection(selectedFile);
                    }
                }
            } );
          
            // A null result from selectFile means no file was chosen, and nothing is written.
            saveController.setVisible( true );
            File selectedFile = saveController.selectFile();
            if(selectedFile!=null)
            {
                OutputStream out = new FileOutputStream(selectedFile);
                try
                {
                    // The workbook is laid out first and only then streamed out. The stream is
                    // closed in finally even if the export fails, and the exception still reaches
                    // the error handling below.
                    excel.generateExcelFormat();
                    excelExportor.exportExcel(excel, out);
                }
                finally
                {
                    out.close();
                }
            }
        }
        catch(FileNotFoundException e)
        {
        	showExportError(e);
        }
        catch(Exception e)
        {
            showExportError(e);
        }

    }
    
    /**
     * Tells the user that the report was not written, and why.
     */
    private void showExportError(Exception e)
    {
        myLogger.error("Export Report failed", e);
        // String.valueOf turns a null exception message into the text "null" instead of failing
        // while the error is being reported.
        PStaticDialogs.showErrorDialog(null, myResourceBundle.getString("PAlarmView.SaveDialogTitle_Text"),
                myResourceBundle.getString("PAlarmView.SaveFailedHeadline_Text"), String.valueOf(e.getMessage()), null);
    }
    

    
    private String restorePathName()
    {
        return PoseidonRuntime.getRuntime().getUserHome();
    }
    
    /**
     * Builds "<localized report label>_yyyyMMdd<suffix>" from today's date; for example, with
     * ".xls" the name ends in an eight-digit date followed by ".xls".
     */
    private String restoreFileName(String suffix)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        StringBuilder fileName = new StringBuilder();
        fileName.append(myResourceBundle.getString("PAlarmView.AlarmReport")+"_");

        fileName.append(dateFormat.format(new Date())+suffix);
        return fileName.toString();
    }

    /**
     * Reads these named properties of the site into one map by reflection. The names must stay in
     * step with the field names in createBTSDetailRowGroup, which looks values up by the same
     * keys.
     */
    private List<Map<String, String>> getBTSDataMap(SiteNode siteNode)
    {
        String[] fieldNames = { "btsType", "ipAddress", "name", "btsId", "swVersion", "OperationalState",
                "workingState", "blockingState" };
        return Arrays.asList(ReflectHelper.convertObj2Map(siteNode, fieldNames));
    }
    
    @SuppressWarnings("unchecked")
    private List<PAlarmEntry> getAlarms(String btsId, List<PAlarmEntry> alarms)
    {
        List<PAlarmEntry> rt = new ArrayList<PAlarmEntry>();
        for(PAlarmEntry alarmEntry : alarms)
        {
            if(isBelongToBTS(btsId,alarmEntry))
            {
                rt.add(alarmEntry);
            }
        }
        return rt;
    }



    /**
     * Every entry is cast to AlarmModel, so any other PAlarmEntry type throws ClassCastException.
     * An alarm belongs to the site when the site's BTS id is usable and either equals the alarm's
     * BTS id or equals the index of the alarm's first cellular information entry. For example,
     * btsId "5" matches an alarm whose BTS id is "7" but whose first cellular index is 5. An index
     * of -1 never matches.
     */
    private boolean isBelongToBTS(String btsId, PAlarmEntry alarm)
    {
        AlarmModel alarmModel = (AlarmModel) alarm;
        myLogger.debug("Export Report: alarm index:"+alarmModel.getCoreassetAlarm().getCellularInformation()+"alarm bts Id"+ alarmModel.getBTSID()+" Site BTS ID:"+btsId);
        // Stays null when the alarm has no cellular information. String.valueOf then gives "null",
        // which cannot match, because isEmptyString already rejects "null" as a BTS id.
        Integer cellularObjectIndex = null;
        if(!alarmModel.getCoreassetAlarm().getCellularInformation().isEmpty())
        {
            cellularObjectIndex = ((AlarmCellularInformation) alarmModel.getCoreassetAlarm().getCellularInformation().get(0)).getIndex();
        }
       
        return !isEmptyString(btsId)&&(alarmModel.getBTSID().equals(btsId) || (!"-1".equals(String.valueOf(cellularObjectIndex))&&String.valueOf(cellularObjectIndex).equals(btsId)));
    }

    /**
     * After trimming, null, blank text, "-1" and "null" in three spellings all count as no id.
     */
    private boolean isEmptyString(String s)
    {
        return s==null || "".equals(s.trim()) || "-1".equals(s.trim())||"null".equals(s.trim()) || "NULL".equals(s.trim())|| "Null".equals(s.trim());
    }
    
    /**
     * The IP address is written into the map returned by getAlarmInfoMap, under the localized IP
     * header text. That is the key the first Faults column reads, because that sheet uses its
     * headers as field names.
     */
    private List<Map<String,String>> getAlarmDataMap(List<PAlarmEntry> alarms, String btsIP)
    {
        List<Map<String,String>> dataMap = new ArrayList<Map<String,String>>();
        for(PAlarmEntry alarm: alarms)
        {
            Map<String, String> alarmInfoMap = alarm.getAlarmInfoMap();
            alarmInfoMap.put(myResourceBundle.getString("PDefaultAlarmFileWriter.IPAddress_Text"),btsIP);
            dataMap.add(alarmInfoMap);
        }
        
        return dataMap;
    }


    private RowGroup createBTSDetailRowGroup(Excel excel, List<Map<String,String>> dataMap)
    {
        String[] headers = new String[]{ "BTS Type","IP Address", "Site Name", "BTS ID", "SW Version", "Site Operation State", "Working state", "Blocking State" } ;
        String[] fieldNames = new String[]{ "btsType","ipAddress", "name", "btsId", "swVersion", "OperationalState", "workingState", "blockingState" } ;
        return createRowGroup(dataMap,"BTS Detail", headers, fieldNames, excel);
    }

    /**
     * The headers double as field names, so every alarm info map must be keyed by these exact
     * localized texts. A header text that is absent from a map gives no value for that row.
     */
    private RowGroup createFaultsRowGroup(Excel excel, List<Map<String,String>> dataMap)
    {
        String[] headers = new String[]{ myResourceBundle.getString("PDefaultAlarmFileWriter.IPAddress_Text"),  
                myResourceBundle.getString("PAlarmView.Column.Severity_Text"),// Severity
                myResourceBundle.getString("PDefaultAlarmFileWriter.Time_Text"), // Time
                myResourceBundle.getString("PAlarmView.Column.Description_Text"), // Description
                myResourceBundle.getString("PDefaultAlarmFileWriter.Source_Text"), // Source
                myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text"),  // Status
                myResourceBundle.getString("PDefaultAlarmFileWriter.ClearTime_Text"), // Clear Time
                myResourceBundle.getString("PAlarmDetailsView.Addtional_Information") // Details
           } ;
        return createRowGroup(dataMap,"Faults", headers, headers, excel);
    }

    /**
     * With null or empty data, a fresh RowGroup is returned but never added to the workbook, so no
     * sheet is created. Otherwise one data definition at order 0 is attached, styled with the
     * workbook's default header and data styles, and the group is registered under the given sheet
     * name.
     */
    private RowGroup createRowGroup(List<Map<String,String>> dataMap,String sheetName, String[] headers, String[] fieldNames, Excel excel)
    {
        RowGroup rp = excelExportor.new RowGroup();
        if(dataMap!=null && !dataMap.isEmpty())
        {
            DataDefinition d = excelExportor.new DataDefinition();
            d.setHeaderTiles(headers);
            d.setFieldNames(fieldNames);
            d.setData(dataMap);
            d.setHeaderStyle(d.getDefaultHeaderStyle(excel.getWorkbook()));
            d.setDataStyle(d.getDefaultDataStyle(excel.getWorkbook()));
            d.setOrder(0);
            rp.addDataDefinition(d);
            rp.setSheetName(sheetName);
            excel.addRowGourps(rp);
        }
        return rp;
    }
}
