/*
 * Turns the standard Swing file chooser into a browser for snapshot files. Once the look-and-feel
 * has built its components, harvestComponents walks them: it keeps only the up-one-level button in
 * its row, records the top panel, the bottom panel and the file-name field, removes the file-type
 * row, and builds a sortable, themed table over the chooser's own table model. Double-click or
 * Enter on a table row either enters a directory or passes the file to the registered
 * FileChooserListeners, and Enter in the name field moves to a typed existing path. Each directory
 * change is saved in the "CL" settings under OPEN_LOCATION and is read back at construction.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokiasiemens.laf.NetLookAndFeel;
import com.nokiasiemens.laf.NetTheme;
import com.nokiasiemens.laf.combobox.NetComboBoxButton;
import com.nokiasiemens.widgets.table.PTableModelSorter;
import com.nokiasiemens.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class CLFileChooser
	extends JFileChooser
{
    /** the OPEN_LOCATION constant */
	private static final String OPEN_LOCATION = "previous_open_location";
    /** the SNAPSHOT_DEFAULT_FILETYPE constant */
    private static final String SNAPSHOT_DEFAULT_FILETYPE = "zip";
    
    /** my upper panel */
    private JPanel myUpperPanel;
    /** my bottom panel */
    private JPanel myBottomPanel;
    /** my file table */
    private JTable myFileTable;
    /** my file name text field */
    private JTextField myFileNameTextField;
    /** my resource bundle */
	private ResourceBundle myResourceBundle;
    /** my settings */
	private final PSettings mySettings;
	/** my open listeners */
	private final Set<FileChooserListener> myOpenListeners;
	/** my old enabling value */
	private boolean myOldEnablingValue = true;
	/** my view */
	private final FileSystemView myView = FileSystemView.getFileSystemView();
	/** my up one level button */
	private JButton myUpOneLevelButton;
	/** my combo box */
	private JComboBox myComboBox;
	/** my cb focus listener */
	private FocusListener myFocusListener;
    
    
    /**
     * CL file chooser
     */
    public CLFileChooser()
    {
    	// The JFileChooser constructor calls setup, which loads myResourceBundle used by the
    	// filter below, and also sets an initial directory before mySettings is assigned.
    	super();
    	myOpenListeners = new HashSet<FileChooserListener>();
        PCmdLineParams parameters = PoseidonRuntime.getRuntime().getParameters();
        mySettings = PSettings.getInstance("CL");
        // Registered before the constructor's own setCurrentDirectory call, which runs while the
        // table and name field are still null.
        this.addPropertyChangeListener(new CLFileChooserListener());
        
        // With no configured values the filter accepts "zip" files only; for example, values "zip"
        // and "tar" would accept both.
        List<String> values = parameters.getValues("snapshotFileTypes");
        if (values == null || values.isEmpty())
        {
	        values  = new ArrayList<String>();
	        values.add(SNAPSHOT_DEFAULT_FILETYPE);
        }
        // Removing the accept-all filter leaves the snapshot filter as the only choice.
        this.setAcceptAllFileFilterUsed(false);
        this.setFileFilter(new PFileFilter(values.toArray(new String[0]),	myResourceBundle.getString("CLFileChooser.File.Desc_text")));
        File currentDirectory = null;
        try
        {
        	// If the file system view cannot supply a default directory, the user.home system
        	// property is used instead.
        	currentDirectory = myView.getDefaultDirectory();
        }
        catch (Exception e)
        {
        	Logger.getLogger(this.getClass()).error("Failed to set myUserHomeDirectory, using backup value");
        	currentDirectory = new File(System.getProperty("user.home"));
        }
        // When a manager supplies a snapshot userhome, the start directory is that name under the
        // default directory and is created if missing; for example, "/home/u" and "snap" give
        // "/home/u/snap".
        String newestUserhome = getNewestUserhome();
        String path = null;
        if(newestUserhome == null)
        {
        	path =currentDirectory.getAbsolutePath();
        	
        }
        else
        {
        	File f = new File(currentDirectory.getAbsolutePath()+File.separator+newestUserhome);
        	if(!f.exists())
        	{
        		f.mkdir();
        	}
        	path = f.getAbsolutePath();
        }
        // A stored OPEN_LOCATION overrides the computed path, and this call also writes the
        // resolved path back to the settings.
        this.setCurrentDirectory(new File(mySettings.get(OPEN_LOCATION, path)));
        // Must run after the UI exists, since it fills the panel, table, field and button
        // references that the public methods dereference.
        harvestComponents(this);
    }
    
    /**
     * adds the give file open listener
     * 
     * @param listener the listener to add
     */
    public void addFileOpenListener(FileChooserListener listener)
    {
    	myOpenListeners.add(listener);
    }
    
    /**
     * removes the given file open listener
     * 
     * @param listener the listener to remove
     */
    public void removeFileOpenListener(FileChooserListener listener)
    {
    	myOpenListeners.remove(listener);
    }
    
    /**
     * getUpperPanel method comment.
     * 
     * @return javax.swing.JPanel
     */
    public JPanel getUpperPanel()
    {
        return myUpperPanel;
    }

    /**
     * getBottomPanel method comment.
     * 
     * @return javax.swing.JPanel
     */
    public JPanel getBottomPanel()
    {
        return myBottomPanel;
    }

    /**
     * getFileTable method comment.
     * 
     * @return javax.swing.JTable
     */
    public JTable getFileTable()
    {
        return myFileTable;
    }
    
    /**
     * adds filefield listener
     * 
     * @param listener
     */
    public void addFileFieldListener(DocumentListener listener)
    {
        // Depends on harvestComponents having found a text field next to the file-name label.
        myFileNameTextField.getDocument().addDocumentListener(listener);
    }

    /**
     * removes file field listener
     * 
     * @param listener
     */
    public void removeFileFieldListener(DocumentListener listener)
    {
        myFileNameTextField.getDocument().removeDocumentListener(listener);
    }

    /**
     * getFileName method comment.
     * 
     * @return String the text of the file name field
     */
    public String getFileName()
    {
        return myFileNameTextField.getText();
    }

    /**
     * rescanCurrentDirectory method comment.
     */
    public void rescanCurrentDirectory()
    {
        // Clears the selected file, name text and table selection so nothing from the old listing
        // stays selected.
        super.rescanCurrentDirectory();
        setSelectedFile(null);
        myFileNameTextField.setText("");
        myFileTable.clearSelection();
    }

    /**
     * setCurrentDirectory method comment.
     * @param directory java.io.File
     */
    public void setCurrentDirectory(File directory)
    {
        super.setCurrentDirectory(directory);

        // mySettings is still null when the JFileChooser constructor sets the first directory, so
        // that call is not saved.
        if(mySettings != null)
        	mySettings.set(OPEN_LOCATION, directory.getAbsolutePath());
    }

    /**
     * setFileChooserEnabled method comment.
     */
    public void setFileChooserEnabled(boolean b)
    {
        // Panels are handled recursively, while the table and its header are toggled directly.
        setAllEnabled(myUpperPanel, b);
        myFileTable.setEnabled(b);
        myFileTable.getTableHeader().setEnabled(b);
        setAllEnabled(myBottomPanel, b);
    }
    
    /**
     * getUpOneLevelButton method comment.
     * @return JButton 
     */
    public JButton getUpOneLevelButton()
    {
        return myUpOneLevelButton;
    }
    
    
    /**
     * setInitialColumnWidth method comment.
     * @param column int
     * @param width int
     */
    public void setInitialColumnWidth(int column, int width)
    {
        // Setting maximum, preferred and minimum to the same value pins the column;
        // setUnlimitedColumnWidths releases it when the user drags a header border.
        if (myFileTable.getColumnModel().getColumn(column) != null)
        {
            myFileTable.getColumnModel().getColumn(column).setMaxWidth(width);
            myFileTable.getColumnModel().getColumn(column).setPreferredWidth(width);
            myFileTable.getColumnModel().getColumn(column).setMinWidth(width);
        }
    }
    
    /**
	 * sets is enabled on all of the children
	 * 
	 * @param container the container in wich to configure
	 * @param enabled if they are enabled
	 */
    private void setAllEnabled(Container container, boolean enabled)
    {
        Component [] components = container.getComponents();
        for (int i = 0; i < components.length; i++)
        {
        	// Plain buttons record their own state while disabling. On re-enable, each such button
        	// gets back its own recorded state.
        	if(components[i] instanceof JButton && !(components[i] instanceof NetComboBoxButton))
        	{
        		if(enabled)
        		{
        			Object old = ((JButton)components[i]).getClientProperty("CLFileChooser.oldEnabled");
        			components[i].setEnabled(old instanceof Boolean ? ((Boolean)old).booleanValue() : myOldEnablingValue);
        		}
        		else
        		{
        			// This field is overwritten by each button in turn, so it only serves as a
        			// fallback; the client property keeps the per-button state.
        			myOldEnablingValue = components[i].isEnabled();
        			((JButton)components[i]).putClientProperty("CLFileChooser.oldEnabled", Boolean.valueOf(myOldEnablingValue));
        			components[i].setEnabled(enabled);
        		}
        		
        	}
        	else
        	{
        		components[i].setEnabled(enabled);
        	}
            // Every Swing component is a Container, so this reaches the whole subtree, including
            // the children of buttons.
            if (components[i] instanceof Container)
                setAllEnabled((Container)components[i], enabled);
        }
    }
    /**
     * Get the latest OS given
     * 
     * @return String userhome or null if no OS userhome can be found
     */
    private String getNewestUserhome()
    {
    	// Managers are sorted by their natural order. The first one with a non-blank snapshot
    	// userhome wins, and null is returned when none has one.
    	List<ManagerInfoProvider> ret = ManagerRegistry.getInstance().getManagersThatSupportFunc("snapshot");
        Collections.sort(ret);
         
        //return the latest, but only if it has userhome set:
        for(ManagerInfoProvider mgr:ret)
        {
        	String osUserhome = mgr.getFunctionalityUserhome("snapshot");
        	if(osUserhome==null || osUserhome.trim().length()<=0) continue;
        	
        	return osUserhome;
        }
        return null;
    }
    /**
   	 * harvestComponents method comment.
   	 * @param container Container
   	 */
    private void harvestComponents(Container  container)
    {
    	// Recursive walk that finds parts of the installed chooser UI by their type, action, icon
    	// or label text.
    	Locale locale = this.getLocale();
       	// Assumes the installed UI extends BasicFileChooserUI; its parent-directory action
       	// identifies the up-one-level button.
       	Action upOneLevel =  ((BasicFileChooserUI) this.getUI()).getChangeToParentDirectoryAction();
    	Component[] components = container.getComponents();
    	for (int i = 0; i < components.length; i++)
       	{
    		// Everything except buttons and combo boxes is made transparent so the themed
    		// background shows through.
    		if (components[i] instanceof  JComponent && !(components[i] instanceof JButton) && !(components[i] instanceof JComboBox) )
    			 ((JComponent )components[i]).setOpaque(false);
            //make sure right mode is set
            if(components[i] instanceof JToggleButton  &&
        					((JToggleButton)components[i]).getIcon()==UIManager.getIcon("FileChooser.detailsViewIcon"))
            {
                ((JToggleButton)components[i]).doClick();
            }
        	// When recursion reaches the arrow button inside a combo box, container is that combo
        	// box. Its first focus gain makes the up-one-level button focusable again, and the
        	// listener is removed on a later event-queue turn, so it fires once.
        	if (components[i] instanceof  NetComboBoxButton  && ((NetComboBoxButton)components[i]).getParent() instanceof JComboBox && myFocusListener==null )
        	{
        		this.myComboBox = (JComboBox)container;
        		myFocusListener = new FocusAdapter()
        		{
        			public void focusGained(FocusEvent e)
        			{
        				myUpOneLevelButton.setFocusable(true);
        				SwingUtilities.invokeLater(new Runnable()
        				{
        					public void run()
        					{
        						myComboBox.removeFocusListener(myFocusListener);
        					}					
        				});
        				
        			}
        		};
        		myComboBox.addFocusListener(myFocusListener);
        	}
            if (components[i] instanceof JTable)
            	createFileTable((JTable)components[i]);
            else if (components[i] instanceof JButton )
            {
            	// The container holding the up-one-level button is emptied and gets back only that
            	// button, so its sibling buttons are dropped. The button stays unfocusable until
            	// the combo box gains focus.
            	if(((JButton)components[i]).getAction() == upOneLevel)
            	{
            		container.removeAll();
            		container.add(components[i]);
            		components[i].setFocusable(false);
            		myUpOneLevelButton = (JButton)components[i];
            	}
            }
            else if (components[i] instanceof JLabel )
            {
            	// Panels are recognised by comparing label text with the localized strings that
            	// setup placed in the look-and-feel defaults.
            	String str = ((JLabel)components[i]).getText();
            	if (str.equals(UIManager.getString("FileChooser.lookInLabelText", locale)))
            	{
                    myUpperPanel = (JPanel)container;
                    myUpperPanel.setBorder(BorderFactory.createEmptyBorder());
            	}
            	else if (str.equals(UIManager.getString("FileChooser.fileNameLabelText", locale)))
            	{
                    myBottomPanel = (JPanel)container;
                    Component [] nestedComps = myBottomPanel.getComponents();
                    for (int j=0; j<nestedComps.length; ++j)
                    {
                        if(nestedComps[j] instanceof JTextField)
                        {
                           myFileNameTextField = (JTextField)nestedComps[j];
                           myFileNameTextField.addKeyListener(new EnterEditListener());
                        }
                    }
            	}
            	else if (str.equals(UIManager.getString("FileChooser.filesOfTypeLabelText", locale)))
            		((JPanel)container.getParent()).remove(container);
            }
            else if (components[i] instanceof Container)
            {
                // Only containers that are not tables, buttons or labels are searched further; a
                // combo box is searched, which is how its arrow button is found.
                harvestComponents((Container)components[i]);
            }
       	}
    }
    
    /**
   	 * createFileTable
   	 * @param table JTable
   	 */
    private void createFileTable(JTable table)
    {
    	TableModel model = table.getModel();
        // The chooser's own model is wrapped, then sorted, with dates in column 1 compared by
        // ColumnDateComparator.
        CLSnapshotFileTableModel myModel = new CLSnapshotFileTableModel(model);
        PTableModelSorter sorter = new PTableModelSorter(myModel);
        sorter.addSortColumn(1, new ColumnDateComparator());
    	myFileTable = new JTable(sorter);
        myFileTable.setDefaultRenderer(Object.class, new CLTableCellRenderer());
    	myFileTable.setShowGrid(false);
        myFileTable.setRowSelectionAllowed(true);
        myFileTable.setIntercellSpacing(new Dimension(0,0));
        myFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myFileTable.addMouseListener(new MouseOpenListener());
        myFileTable.addKeyListener(new EnterOpenListener());
        myFileTable.getSelectionModel().addListSelectionListener(new FileSelectionListener());
        myFileTable.setBorder(BorderFactory.createEmptyBorder());
        // Stops model structure changes from rebuilding the columns, which would discard the
        // renderers and widths set here.
        myFileTable.setAutoCreateColumnsFromModel(false);

        //put renderers on every column
        for (int i=0; i<myFileTable.getColumnCount(); ++i)
            myFileTable.getColumnModel().getColumn(i).setCellRenderer(new CLTableCellRenderer());
        
        // A fresh header on the new table's column model, with reordering turned off so column
        // indices stay fixed.
        JTableHeader header = new JTableHeader(myFileTable.getColumnModel());
        header.setReorderingAllowed(false);
        header.setResizingAllowed(true);
        myFileTable.setTableHeader(header);
        
        header.addMouseMotionListener(new MouseMotionAdapter()
        {
            /** 
             * mouseDragged method comment. 
             */
             public void mouseDragged(MouseEvent e)
             {
                  // Dragging a column border releases all widths fixed by setInitialColumnWidth.
                  if (header.getResizingColumn() != null)
                      setUnlimitedColumnWidths();
             }
        });
    }
    
    /**
     * open method comment.
     */
    private void open()
    {
        // The row is a view index into the sorter, and column 0 holds the File. A directory
        // becomes the current directory, a regular file goes to each open listener, and other
        // values are ignored.
        int nIndex = myFileTable.getSelectedRow();

        if(nIndex >= 0 && nIndex < myFileTable.getRowCount())
        {
           	Object selected = myFileTable.getValueAt(nIndex, 0);
           	if(selected instanceof File)
           	{
           		File f = (File)selected;
           		if(f.isDirectory())
           			setCurrentDirectory((File)selected);
           		else if(selected instanceof File && f.isFile())
           		{
           			for(FileChooserListener l :myOpenListeners)
           				l.fileOpened(f);
           		}
           			
           	}
        }
    }

    /**
   	 * setUnlimitedColumnWidths method comment.
   	 */
    private void setUnlimitedColumnWidths()
    {
        for (int i=0; i<myFileTable.getColumnCount(); ++i)
        {
            myFileTable.getColumnModel().getColumn(i).setMaxWidth(Integer.MAX_VALUE);
            myFileTable.getColumnModel().getColumn(i).setMinWidth(0);
        }
    }
    
    /**
     * setup method comment.
     * @param view FileSystemView
     */
    protected void setup(FileSystemView view)
    {
    	// Runs inside the JFileChooser constructor. The label texts are put into the look-and-feel
    	// defaults before super.setup, so the UI it installs shows them and harvestComponents can
    	// match them.
    	myResourceBundle = I18n.getI18n().getBundle(getClass());
    	UIManager.getLookAndFeelDefaults().put("FileChooser.lookInLabelText", myResourceBundle.getString("FileChooser.lookInLabelText"));
    	UIManager.getLookAndFeelDefaults().put("FileChooser.saveInLabelText", myResourceBundle.getString("FileChooser.saveInLabelText"));
    	UIManager.getLookAndFeelDefaults().put("FileChooser.fileNameLabelText", myResourceBundle.getString("FileChooser.fileNameLabelText"));
    	UIManager.getLookAndFeelDefaults().put("FileChooser.filesOfTypeLabelText",myResourceBundle.getString("FileChooser.filesOfTypeLabelText"));
    	super.setup(view);
    }

	
    /**
     * 
     * Listens to changes in the current directory
     *
     */
    private class CLFileChooserListener implements PropertyChangeListener
    {
        /** 
         * propertyChange method comment.
         * @param evt java.beans.PropertyChangeEvent
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Any directory change drops the selected file, name text and table selection; the
            // null checks cover changes made before harvestComponents runs.
            if(JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(evt.getPropertyName()))
            {
                setSelectedFile(null);
                if(myFileNameTextField != null)
                    myFileNameTextField.setText("");
                if (myFileTable != null)
                    myFileTable.clearSelection();
            }
        }
    }
    
    /**
     * Comparator for file date
     *
     */
    private class ColumnDateComparator implements Comparator
    {
        private final DateFormat dateFormat;
        
        public ColumnDateComparator()
        {
            // Uses the same format as the table model, so the dates it shows can be parsed back.
            dateFormat = CLSnapshotFileTableModel.DATE_FORMAT;
        }
        
        /**
         * Returns null when the text cannot be parsed either as it is or after removing every
         * character except digits, spaces, dots and colons.
         */
        private Date getDate(String value)
        {
            Date date;
            try
            {
                date = dateFormat.parse(value);
            }
            catch(Exception e)
            {
                try
                {
                    value = value.replaceAll("[^0-9 .:]", "");
                    date = dateFormat.parse(value);
                }
                catch(Exception e2){return null;}
            }
            return date;
        }
        
        /** 
         * compare method comment.
         * @param o1 Object
         * @param o2 Object
         * @return int
         */
        public int compare(Object o1, Object o2)
        {
            // Two parseable dates compare chronologically, otherwise the strings compare
            // lexicographically; any pair that is not two Strings counts as equal.
            if (o1 instanceof String && o2 instanceof String) 
            {
                String val1 = (String)o1;
                String val2 = (String)o2;
                Date d1 = getDate(val1);
                Date d2 = getDate(val2);
                
                if(d1!=null && d2!=null)
                {
                    if(d1.after(d2))
                        return 1;
                    else if(d1.before(d2))
                        return -1;
                    else
                        return 0;
                }
                else 
                    return val1.compareTo(val2);
            } 
            else
                return 0;
        }
    }
    
    /**
     * FileSelectionListener class comment.
     */
    private class FileSelectionListener implements ListSelectionListener
    {
        /** 
         * valueChanged method comment.
         * @param e ListSelectionEvent
         */
        public void valueChanged(ListSelectionEvent e)
        {
            // Ignores intermediate adjusting events and sets the chooser's selected file from
            // column 0 of the selected row.
            if(!e.getValueIsAdjusting())
            {
                int nIndex = myFileTable.getSelectedRow();
                if(nIndex >= 0 && nIndex < myFileTable.getRowCount())
                {	
                	Object selected = myFileTable.getValueAt(nIndex, 0);
                	if(selected instanceof File)
                		setSelectedFile((File)selected);
                }
            }
        }
    }
    /**
     * EnterEditListener class comment
     */
    private class EnterEditListener extends KeyAdapter
    {
        /** 
         * keyReleased method comment.
         * @param e KeyEvent
         */
        public void keyReleased(KeyEvent e)
        {
            // Enter takes the typed path: a directory gets a trailing separator, and any existing
            // path is passed to setCurrentDirectory.
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
            {
            	String edit = getFileName();
            	File f = new File(edit);
            	if(f.isDirectory() && !edit.endsWith(File.separator))
            		f = new File(edit + File.separator);
            	if(f.exists())
            		setCurrentDirectory(f);
            }
        }
    }
    
    /**
     * EnterOpenListener class comment
     */
    private class EnterOpenListener extends KeyAdapter
    {
        /** 
         * keyReleased method comment.
         * @param e KeyEvent
         */
        public void keyReleased(KeyEvent e)
        {
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
                open();
        }
    }
    /**
     * MouseOpenListener class comment.
     */
    private class MouseOpenListener extends MouseAdapter
    {
        /** 
         * mouseClicked method comment.
         * @param e java.awt.event.MouseEvent
         */
        public void mouseClicked(MouseEvent e)
        {
        	// Any click count above one, such as a double-click, opens the row.
        	if(e.getClickCount() > 1)
        		open();
        }
    }
    
    
    /**
     * Themed cell renderer for the file table
     * 
     *
     */
    private class CLTableCellRenderer extends DefaultTableCellRenderer
    {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The tooltip client property follows whether the cell is rolled over, as reported by
			// ComponentUtils.
			putClientProperty("OrangeTouch.automaticTooltipEnabled", ComponentUtils.isRolloveredCell(table, row, column));
			setFont(table.getFont());
			
            // Files show the chooser's icon and the system display name, Strings show as plain
            // text, and any other value shows empty.
            if(value instanceof File)
            {
            	File f = (File)value;
            	this.setIcon(CLFileChooser.this.getIcon(f));
            	this.setValue(myView.getSystemDisplayName(f));
            }
            else if(value instanceof String)
            {
            	this.setIcon(null);
            	setValue(value);
            }
            else
            {
            	this.setIcon(null);
            	this.setValue(null);
            }

            // Unselected cells are transparent. Selected cells become opaque with the table
            // selection colours, or in grey when the table is disabled.
            if (!isSelected)
            {
                setOpaque(false);
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            else
            {
                setOpaque(true);
                if (table.isEnabled())
                {	setForeground(table.getSelectionForeground());
                	setBackground(table.getSelectionBackground());
                }
                else
                {	setBackground(new Color(NetTheme.COLOR_GRAY_13.getRGB()));
                	this.setForeground(new Color(NetLookAndFeel.getInactiveControlTextColor().getRGB()));
                }
            }
            
			return this;
		}
    }
    
}
