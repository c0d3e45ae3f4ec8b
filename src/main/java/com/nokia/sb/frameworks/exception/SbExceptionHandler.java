/*
 * Replaces the basic error dialog of SitemgrExceptionHandler with an application-specific message
 * box. The message has three parts: a title line, a statement that the application cannot
 * continue, and instructions that name the working directory holding the log files. The
 * instructions are wrapped at 90 before the message is shown as a modal error dialog with no
 * parent window.
 */
package com.nokia.sb.frameworks.exception;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

import javax.swing.JOptionPane;

public class SbExceptionHandler extends SitemgrExceptionHandler {

   //-------------------------------------------------------------------
   // SitemgrExceptionHandler
   //-------------------------------------------------------------------
   protected void showBasicErrorDialog() {
         String body="\nExit BTS Site Browser and save log files for troubleshooting. " +
                "The log files (BTSSiteBrowser.xml, BTSSiteBrowser.bak) are located in the "+
                System.getProperty("user.dir")+ " folder. Then restart BTS Site Browser.";

         int rowLimit = 90;
         java.lang.String [] msg = new java.lang.String [3];
         msg[0]= "Unexpected Problem";
         msg[1] ="BTS Site Browser has encountered an unexpected application error and cannot continue.";
         // Only the long instruction text is wrapped; the first two lines are shown as they are.
         msg[2] = TextUtils.textWrap(body,rowLimit);


         // A null parent places the dialog independently of any window, and with null options
         // DEFAULT_OPTION shows a single OK button.
         JOptionPane.showOptionDialog(null,msg,"BTS Site Browser",
                            JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE,null,null,null);
      }
}
