/*
 * Validates a software update file whose target nodes use the shared targetBD tag and schema,
 * treating every such node as versioned so that only its build elements decide whether it passes.
 */
package com.nokia.sb.ui.swupdate;

import org.w3c.dom.Element;

public class ADASWUpdateFileValidator extends AbstractSWUpdateFileValidator {

	private static ADASWUpdateFileValidator theInstance;

	public static ADASWUpdateFileValidator getInstance() {
		if (theInstance == null) {
			theInstance = new ADASWUpdateFileValidator();
		}
		return new ADASWUpdateFileValidator();
	}

	@Override
	protected boolean hasSwVersion(Element targetBdNode) {
		return true; // ADA node does not have a swversion
	}

	@Override
	protected String getTargetBDTag() {
		return TARGET_BD_NODE_TAG;
	}

}
