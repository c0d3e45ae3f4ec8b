/*
 * Wraps ExportAlarmExcel as an action; SBAction caches the instance and calls its execute on each
 * run.
 */
package com.nokia.sb.action.impl;

import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.frameworks.alarm.ExportAlarmExcel;

public class ExportAlarmExcelAction extends SBAction{

	public ExportAlarmExcelAction(){
		super(ExportAlarmExcelAction.class);
	}
	@Override
	protected SBExecutable createExecutable() {
		return new ExportAlarmExcel();
	}

}
