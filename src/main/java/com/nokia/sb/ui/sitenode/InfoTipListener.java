/*
 * Callback telling observers whether the site info tip is shown.
 */
package com.nokia.sb.ui.sitenode;

public interface InfoTipListener {
	public void infoTipIsVisible(boolean visible);
}
