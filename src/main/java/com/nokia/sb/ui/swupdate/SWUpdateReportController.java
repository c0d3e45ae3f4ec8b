package com.nokia.sb.ui.swupdate;

import com.nokia.sb.ui.base.SBDialogControllerBase;

/**
 * Controller of the SW update report dialog, which shows a report fetched from a site.
 */
public class SWUpdateReportController extends SBDialogControllerBase {
	/**
	 * Builds the dialog; setVisible(true) shows it.
	 *
	 * @param reportPath path of the local copy of the report
	 */
	public SWUpdateReportController(String reportPath) {
		setView(new SWUpdateReportView(this, reportPath));
	}
}
