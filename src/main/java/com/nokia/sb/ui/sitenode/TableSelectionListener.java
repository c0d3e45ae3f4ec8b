/*
 * Callback reporting a table selection as a start and end index.
 */
package com.nokia.sb.ui.sitenode;

public interface TableSelectionListener {
	public void changeSelection(int startIndex, int endIndex);
}
