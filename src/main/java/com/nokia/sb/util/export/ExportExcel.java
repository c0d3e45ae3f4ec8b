package com.nokia.sb.util.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * This class to export different types of data to excel file .
 * <p>
 * The Excel file save datas in following structure:
 * workbookWord document --RowGroups[]--Rows[]--DataDefination
 */

public class ExportExcel
{

    /**
     * Holds one block of rows: a header row from the header titles and one data row per map.
     * Header titles and field names are used as passed, not copied.
     */
    public class DataDefinition
    {
        private int                  myOrder;

        private String[]             myHeaderTiles;
        private String[]             myFieldNames;
        private List<Map<String, String>> myDataMapLsit;

        private HSSFCellStyle        myHeaderStyle;
        private HSSFCellStyle        myDataStyle;

        /**
         * constructor
         */
        public DataDefinition()
        {
        }

        /**
         * constructor with headerTiles and FieldNames parameters
         * 
         * @param headerTiles
         * @param fieldNames
         */
        public DataDefinition(String[] headerTiles, String[] fieldNames)
        {
            // Header and data rows are sized separately. The header row has one cell per title and
            // each data row has one cell per field name, so the two arrays should be the same
            // length.
            myHeaderTiles = headerTiles;
            myFieldNames = fieldNames;
            // Starts empty so createDataLines only writes the header. The no-argument constructor
            // leaves the list null, so setData must be called before export.
            myDataMapLsit = new ArrayList<Map<String, String>>();

        }

        /**
         * get the priority of data
         * 
         * @return the priority
         */
        public int getOrder()
        {
            // Lower values are written first. The default is 0.
            return myOrder;
        }

        /**
         * set the priority of data
         * 
         * @param order
         */
        public void setOrder(int order)
        {
            this.myOrder = order;
        }

        /**
         * get the header tiles.
         * 
         * @return String[]
         */
        public String[] getHeaderTiles()
        {
            return myHeaderTiles;
        }

        /**
         * set the header tiles
         * 
         * @param headerTiles
         */
        public void setHeaderTiles(String[] headerTiles)
        {
            myHeaderTiles = headerTiles;
        }

        /**
         * get field names string array
         * 
         * @return
         */
        public String[] getFieldNames()
        {
            return myFieldNames;
        }

        /**
         * set the field names
         * 
         * @param fieldNames
         */
        public void setFieldNames(String[] fieldNames)
        {
            this.myFieldNames = fieldNames;
        }

        /**
         * set the data
         * 
         * @param data
         */
        public void setData(List<Map<String, String>> data)
        {
            myDataMapLsit = data;

        }

        public List<Map<String, String>> getDataMap()
        {
            return this.myDataMapLsit;
        }

        /**
         * get the header cell style
         * 
         * @return HSSFCellStyle
         */
        public HSSFCellStyle getHeaderStyle()
        {
            return myHeaderStyle;
        }

        /**
         * set the header cell style.
         * 
         * @param headerStyle
         */
        public void setHeaderStyle(HSSFCellStyle headerStyle)
        {
            myHeaderStyle = headerStyle;
        }

        /**
         * get the data cell style
         * 
         * @return
         */
        public HSSFCellStyle getDataStyle()
        {
            return myDataStyle;
        }

        /**
         * set the data cell style
         * 
         * @param dataStyle
         */
        public void setDataStyle(HSSFCellStyle dataStyle)
        {
            myDataStyle = dataStyle;
        }

        /**
         * get the default data cell style
         * 
         * @param workbook
         * @return
         */
        public HSSFCellStyle getDefaultDataStyle(HSSFWorkbook workbook)
        {
            // Each call adds a new style and font to the workbook, so share one result across
            // definitions.
            HSSFCellStyle dataStyle = workbook.createCellStyle();
            dataStyle.setFillForegroundColor(HSSFColor.LIGHT_YELLOW.index);
            dataStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            dataStyle.setBorderBottom(BorderStyle.THIN);
            dataStyle.setBorderLeft(BorderStyle.THIN);
            dataStyle.setBorderRight(BorderStyle.THIN);
            dataStyle.setBorderTop(BorderStyle.THIN);
            dataStyle.setAlignment(HorizontalAlignment.CENTER);
            dataStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            HSSFFont dataFont = workbook.createFont();
            dataStyle.setFont(dataFont);
            return dataStyle;
        }

        /**
         * get the default header cell style
         * 
         * @param workbook
         * @return
         */
        public HSSFCellStyle getDefaultHeaderStyle(HSSFWorkbook workbook)
        {
            // Each call adds a new style and font to the workbook, so share one result across
            // definitions.
            HSSFCellStyle style = workbook.createCellStyle();
            style.setFillForegroundColor(HSSFColor.SKY_BLUE.index);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style.setBorderBottom(BorderStyle.THIN);
            style.setBorderLeft(BorderStyle.THIN);
            style.setBorderRight(BorderStyle.THIN);
            style.setBorderTop(BorderStyle.THIN);
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setVerticalAlignment(VerticalAlignment.CENTER);
            HSSFFont font = workbook.createFont();
            font.setColor(HSSFColor.VIOLET.index);
            font.setFontHeightInPoints((short) 12);
            style.setFont(font);
            return style;
        }
    }

    /**
     * the excel row group
     */
    public class RowGroup
    {
        /**
         * Stays null until Excel.generateExcelFormat assigns it. The write methods need it set.
         */
        private HSSFSheet            mySheet;

        private String               mySheetName;

        /**
         * the name of the sheet while row put in.
         * 
         * @return String
         */
        public String getSheetName()
        {
            return mySheetName;
        }

        /**
         * set the sheet name of this row put in.
         * 
         * @param sheetName
         */
        public void setSheetName(String sheetName)
        {
            this.mySheetName = sheetName;
        }

        /**
         * the row index.
         * 
         * @return Integer
         */
        public Integer getRowIndex()
        {
            return myRowIndex;
        }

        /**
         * set row pointer
         * 
         * @param rowIndex
         */
        public void setRowIndex(Integer rowIndex)
        {
            this.myRowIndex = rowIndex;

        }

        /**
         * Zero-based index of the next row to write. All definitions in the group advance it, so
         * their blocks stack one after another.
         */
        private Integer              myRowIndex          = 0;
        private List<DataDefinition> myDataDefinitions = new ArrayList<DataDefinition>();

        public HSSFSheet getSheet()
        {
            return mySheet;
        }

        public void setSheet(HSSFSheet sheet)
        {
            this.mySheet = sheet;
        }

        /**
         * check whether with DataDefinition inside
         * 
         * @return boolean
         */
        public boolean isEmpty()
        {
            return myDataDefinitions.isEmpty();

        }

        /**
         * constructor
         */
        public RowGroup()
        {
            super();
            myRowIndex = 0;
        }

        /**
         * constructor with List<DataDefinition> parameter
         * 
         * @param dataDefinitions
         */
        public RowGroup(List<DataDefinition> dataDefinitions)
        {
            this();
            // The caller's list is kept, not copied. Exporting pops every definition, so that list
            // is empty afterwards.
            this.myDataDefinitions = dataDefinitions;
        }

        /**
         * get all data definitions that put inside
         * 
         * @return List<DataDefinition>
         */
        public List<DataDefinition> getDataDefinitions()
        {
            return myDataDefinitions;
        }

        /**
         * sets the data definitions
         * 
         * @param dataDefinitions
         *            List<DataDefinition>
         */
        public void setDataDefinitions(List<DataDefinition> dataDefinitions)
        {
            this.myDataDefinitions = dataDefinitions;
        }

        /**
         * add a dataDefinition to the RowGroup
         * 
         * @param dataDefinition
         */
        public void addDataDefinition(DataDefinition dataDefinition)
        {
            this.myDataDefinitions.add(dataDefinition);

        }

        /**
         * pop out the data definition according to its priority.
         * 
         * @return
         */
        public DataDefinition popHighPriorDataDefinition()
        {
            // Returns null and removes nothing when the group is empty. remove matches by identity
            // because equals is not overridden.
            DataDefinition d = this.topHighPriorDataDefinition();

            this.myDataDefinitions.remove(d);
            return d;
        }

        /**
         * get the top priority data definition, but not remove it from the list
         * 
         * @return
         */
        public DataDefinition topHighPriorDataDefinition()
        {
            // Starting bound. A definition whose order exceeds it is never chosen, and the result
            // is null when the list is empty.
            int order = 999999999;
            DataDefinition d = null;

            // The scan runs backwards with >=, so on ties the earliest entry wins. For example,
            // orders [2, 1, 1] pick index 1.
            for (int i = this.myDataDefinitions.size() - 1; i >= 0; i--)
            {
                if (order >= this.myDataDefinitions.get(i).getOrder())
                {
                    d = this.myDataDefinitions.get(i);
                    order = d.getOrder();
                }
            }

            return d;
        }

    }

    /**
     * <p>
     * Excel object
     */
    public class Excel
    {
        private HSSFWorkbook myWorkbook     = new HSSFWorkbook();
        List<RowGroup>       myRowGroups   = new ArrayList<RowGroup>();

        /**
         * get workbook object
         * 
         * @return HSSFWorkbook
         */
        public HSSFWorkbook getWorkbook()
        {
            return this.myWorkbook;
        }

        /**
         * set the workbook object
         * 
         * @param workbook
         */
        public void setWorkbook(HSSFWorkbook workbook)
        {
            this.myWorkbook = workbook;
        }

        /**
         * get row groups object
         * 
         * @return List<RowGroup>
         */
        public List<RowGroup> getRowGroups()
        {
            return this.myRowGroups;
        }

        /**
         * set the RowGroups object
         * 
         * @param rowGroups
         */
        public void setRowGroups(List<RowGroup> rowGroups)
        {
            this.myRowGroups = rowGroups;
        }

        /**
         * add a row group to the excel
         */
        public void addRowGourps(RowGroup rowGroup)
        {
            this.myRowGroups.add(rowGroup);
        }

        /**
         * get sheet names from the rowGroups.
         * 
         * @return List<String>
         */
        public List<String> getSheetNames()
        {
            List<String> names = new ArrayList<String>();
            for (RowGroup r : this.myRowGroups)
            {
                // Distinct names in first-seen order. Groups naming the same sheet share it, and
                // each later group's rows go below the rows already written there.
                if (!names.contains(r.mySheetName))
                {
                    names.add(r.mySheetName);
                }
            }
            return names;
        }

        /**
         * set the workbook and the rowGroup format
         */
        public boolean generateExcelFormat()
        {
            // Nothing is created when there are no groups, and false tells the caller not to
            // export.
            if (this.myRowGroups.isEmpty())
            {
                return false;
            }
            this.setRowGroups(myRowGroups);
            this.setWorkbook(myWorkbook);
            List<String> sheetNames = this.getSheetNames();
            // Must run before exportExcel, because the write methods need each group's sheet. The
            // workbook rejects a sheet name it already has, so this can only run once per
            // workbook.
            createDefaultSheets(myWorkbook, sheetNames.toArray(new String[sheetNames.size()]));
            for (RowGroup r : myRowGroups)
            {
                // A name can be null; getSheet then gives no sheet to write to.
                r.setSheet(myWorkbook.getSheet(r.mySheetName));
            }

            this.setRowGroups(myRowGroups);

            return true;
        }

    }

    /**
     * constructor
     */
    public ExportExcel()
    {
        super();
    }

    /**
     * write the excel with different flows with following parameters.
     * <p>
     * excel contains all the data generated.
     * <p>
     * os where to store the excel data.
     */
    public void exportExcel(Excel excel, OutputStream os)
    {
        // Rows are built first, and this consumes the groups. A second call with the same Excel
        // writes no new rows.
        createRowGroups(excel.myRowGroups);

        try
        {
            // The stream is not closed here; that is left to the caller.
            excel.myWorkbook.write(os);

        }
        catch (IOException e)
        {
            // A write failure is rethrown unchecked, so the caller can tell the export failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Create default sheets with same length of sheetNames
     * 
     * @param workbook
     *            current workbook
     * @param sheetNames
     *            sheets' name.
     * @return created sheets list
     */
    public List<HSSFSheet> createDefaultSheets(HSSFWorkbook workbook, String[] sheetNames)
    {
        List<HSSFSheet> sheets = new ArrayList<HSSFSheet>();
        // Create the sheets
        for (String s : sheetNames)
        {
            HSSFSheet sheet = createDefaultSheet(workbook, s);
            sheets.add(sheet);
        }
        return sheets;
    }

    public HSSFSheet createDefaultSheet(HSSFWorkbook workbook, String sheetName)
    {
        HSSFSheet sheet = workbook.createSheet(sheetName);
        // The default column width counts characters.
        sheet.setDefaultColumnWidth(50);
        return sheet;
    }

    /*
     * create header line in excel document and r.myRowIndex ++;
     */
    private Integer createHeaderLine(RowGroup rowGroup)
    {
        HSSFSheet sheet = rowGroup.getSheet();
        if (sheet.getPhysicalNumberOfRows() > 0 && rowGroup.myRowIndex <= sheet.getLastRowNum())
        {
            rowGroup.myRowIndex = sheet.getLastRowNum() + 1;
        }
        // create header
        HSSFRow row = sheet.createRow(rowGroup.myRowIndex++);

        DataDefinition d = rowGroup.topHighPriorDataDefinition();

        // Uses the short column index of the POI cell API.
        for (short i = (short) 0; i < d.myHeaderTiles.length; i++)
        {
            HSSFCell cell = row.createCell(i);
            cell.setCellStyle(d.myHeaderStyle);
            HSSFRichTextString text = new HSSFRichTextString(d.myHeaderTiles[i]);
            cell.setCellValue(text);
        }
        return rowGroup.myRowIndex;
    }

    /*
     * create data lines in excel document and r.myRowIndex+= datas.length
     */
    private Integer createDataLines(RowGroup rowGroup)
    {

        // Must read the same definition as createHeaderLine, which is why the pop comes only after
        // both calls.
        DataDefinition d = rowGroup.topHighPriorDataDefinition();
        for (Map<String, String> entry : d.myDataMapLsit)
        {
            HSSFSheet sheet = rowGroup.getSheet();
            // For example, after a header on row 0, three maps fill rows 1 to 3 and leave the
            // index at 4.
            HSSFRow datarow = sheet.createRow(rowGroup.myRowIndex++);
            for (short i = (short) 0; i < d.getFieldNames().length; i++)
            {
                HSSFCell cell = datarow.createCell(i);
                cell.setCellStyle(d.myDataStyle);
                // Each cell takes the value stored under the matching field name.
                HSSFRichTextString text = new HSSFRichTextString(entry.get(d.getFieldNames()[i]));
                cell.setCellValue(text);
            }

        }
        return rowGroup.myRowIndex;
    }

    /*
     * creates row groups into the excel document.
     */
    private void createRowGroups(List<RowGroup> rowGroups)
    {
        for (RowGroup rp : rowGroups)
        {
            while (!rp.isEmpty())
            {
                createHeaderLine(rp);
                createDataLines(rp);
                // Removing only after both writes keeps header and data from the same definition.
                // Blocks follow each other with no blank row.
                rp.popHighPriorDataDefinition();
            }
        }
    }

}
