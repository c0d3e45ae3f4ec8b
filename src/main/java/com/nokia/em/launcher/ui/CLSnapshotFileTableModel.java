/*
 * Adapts a file chooser's table model to a two-column table that shows a file name and a
 * last-modified text. Every visible cell is read from the source's first column, which holds the
 * file. The date column comes from the platform shell folder via reflection when it is available,
 * and otherwise from File.lastModified formatted by a shared formatter. Column class lookups and
 * writes for the date column are redirected to source column 3, and listeners are attached to the
 * source model directly.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokiasiemens.widgets.util.SystemUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CLSnapshotFileTableModel implements TableModel { 
  /**
   * One static formatter with short date and short time in the default locale, fixed when the
   * class loads and used by every instance.
   */
  protected static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
  private final static int COLUMS_TO_BE_SHOWN = 2;
  private final static int FILE_NAME_INDEX = 0;
  private final static int LAST_MODIFIED_INDEX = 1;
  /**
   * The source column used for the date column's class and writes, and the column index passed to
   * the shell folder lookup.
   */
  private final static int SHELL_FOLDER_LAST_MODIFIED_INDEX = 3;
  
  private TableModel mySourceModel;
  private ResourceBundle myResouceBundle;
  
  public CLSnapshotFileTableModel(TableModel sourceModel) {
    mySourceModel = sourceModel;
    myResouceBundle = I18n.getI18n().getBundle(getClass());
  }
  
  public int getRowCount() {
    return mySourceModel.getRowCount();
  }
  
  public int getColumnCount() {
    return COLUMS_TO_BE_SHOWN;
  }
  
  /**
   * Indexes other than the two shown return an empty string.
   */
  public String getColumnName(int columnIndex) {
    String retval = "";
    if(columnIndex == FILE_NAME_INDEX){
      retval = myResouceBundle.getString("CLSnapshotView.FileChooser.Header.Name_Text");
    }else if(columnIndex == LAST_MODIFIED_INDEX){
      retval = myResouceBundle.getString("CLSnapshotView.FileChooser.Header.Date_Text");
    }
    return retval;
  }
  
  /**
   * Example: with a source model of three columns, index 1 becomes 3, and 3 <= 3 returns
   * Object.class.
   */
  public Class<?> getColumnClass(int columnIndex) {
    if(columnIndex == LAST_MODIFIED_INDEX) {
      columnIndex = SHELL_FOLDER_LAST_MODIFIED_INDEX;
    }
    if(mySourceModel.getColumnCount() <= columnIndex){
      return Object.class;
    }else{
      return mySourceModel.getColumnClass(columnIndex);
    }
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object retval = "";
    // Both columns start from the source's column 0, the file; an out-of-range cell stays "",
    // which is not a File, so it is returned unchanged.
    if(mySourceModel.getColumnCount() > columnIndex && mySourceModel.getRowCount() > rowIndex){
      retval = mySourceModel.getValueAt(rowIndex, FILE_NAME_INDEX);
    }
    if((columnIndex == LAST_MODIFIED_INDEX) && (retval instanceof File)){
      Object lastModifiedValue = null;
      // On newer Java versions, the shell folder's own column value is tried first through
      // reflection.
      if(SystemUtils.isAfterJava15()){
        
        try {
          Class<?> shellFolderClass = Class.forName("sun.awt.shell.ShellFolder");
          Method columnValueMethod = shellFolderClass.getMethod("getFolderColumnValue", File.class, int.class);
          lastModifiedValue = columnValueMethod.invoke(this, (File)retval, SHELL_FOLDER_LAST_MODIFIED_INDEX);
        } catch (Exception e) {
          lastModifiedValue = null;
        }
        if(lastModifiedValue == null){
          Date lastModifiedDate = new Date(((File)retval).lastModified());
          return DATE_FORMAT.format(lastModifiedDate);
        }else if(lastModifiedValue instanceof Date){
          return DATE_FORMAT.format((Date)lastModifiedValue);
        }else if(lastModifiedValue instanceof String && ((String)lastModifiedValue).length() > 10){
          return lastModifiedValue;
        }else{
          return DATE_FORMAT.format(new Date(((File)retval).lastModified()));
        }
      }else{
        Date lastModifiedDate = new Date(((File)retval).lastModified());
        return DATE_FORMAT.format(lastModifiedDate);
      }
    }
    return retval;
  }
  
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // Column 0 writes pass through unchanged; out-of-range writes are ignored.
    if(columnIndex == LAST_MODIFIED_INDEX){
      columnIndex = SHELL_FOLDER_LAST_MODIFIED_INDEX;
    }
    if(mySourceModel.getColumnCount() > columnIndex && mySourceModel.getRowCount() > rowIndex){
      mySourceModel.setValueAt(value, rowIndex, columnIndex);
    }else{
      return;
    }
  }
  
  /**
   * Listeners are added to the source itself, so they receive the events that the source model
   * fires.
   */
  public void addTableModelListener(TableModelListener l) {
    mySourceModel.addTableModelListener(l);
  }
  
  public void removeTableModelListener(TableModelListener l) {
    mySourceModel.removeTableModelListener(l);
  }
}
