/*
 * Keeps test failure reports in insertion order, notifies observers on each addition, and joins
 * them into one text that the view shows and save writes to a file.
 */
package com.nokia.sb.ui.testreport;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * TestReportModel user interface data.
 */
public class TestReportModel extends ModelBase
{  
      
    List<String> myReports = new ArrayList<String>();

    /**
     * Gets reports, separated by an empty line.
     *
     */
    public String getReports()
    {
        StringBuilder sb= new StringBuilder();
        boolean first = true;
        for(Iterator iter = myReports.iterator(); iter.hasNext();)
        {
            // A blank line goes only between entries: ["a","b"] gives "a\n\nb", a single entry is
            // returned unchanged, and no entries give an empty string.
            if (!first)
            {
                sb.append("\n");
                sb.append("\n");
            }
            sb.append((String)iter.next());
            first = false;
        } 
        return sb.toString();
    }

    /**
     * Adds a report.
     *
     */
    public void addReport(String aReport)
    {
        myReports.add(aReport);
        notifyObservers(this);
    }
    
    /**
     * Checks if empty.
     *
     */
    public boolean isEmpty(){
        return myReports.isEmpty();
    }

    public void save(File aFileToSaveTo)
    {
        try
        {
            // false overwrites any existing file; failures are only logged, so the caller is not
            // told.
            PrintWriter out = new PrintWriter(new FileWriter(aFileToSaveTo,false));
            writeContent( out );
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass()).error("Test report writing failed.", e);
        }
    }
    
    private void writeContent(PrintWriter aWriter)
    {
        // println writes each split line with the platform line separator; split drops trailing
        // empty strings, so trailing blank lines are lost.
        for(String eachReport: getReports().split("\n")){
        	aWriter.println(eachReport);
        }
    }
}
