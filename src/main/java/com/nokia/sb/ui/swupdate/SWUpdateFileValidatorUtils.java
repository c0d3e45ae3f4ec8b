/*
 * Chooses a validator from a substring of the file name, and accepts a file only when it passes
 * both the schema check and the target node check.
 */
package com.nokia.sb.ui.swupdate;

import java.io.File;

public class SWUpdateFileValidatorUtils {

	private static final String TARGETBD_EXD = "EXD";
	private static final String TARGETBD_ADA = "ADA";
	private static final String TARGETBD_RFM = "RFM";

	public static boolean isADAFilename(String filename) {
		return filename.indexOf(TARGETBD_ADA) != -1;
	}

	public static boolean isEXDFilename(String filename) {
		return filename.indexOf(TARGETBD_EXD) != -1;
	}

	private static boolean isRFMFilename(String filename) {
		return filename.indexOf(TARGETBD_RFM) != -1;
	}

	private static AbstractSWUpdateFileValidator createValidator(
			String targetBdFileName) {

		// Matching is case sensitive and ordered: EXD, then ADA, then RFM, with the BTS validator
		// as the fallback. So ADA_EXD.xml gets the EXD validator.
		if (isEXDFilename(targetBdFileName)) {
			return EXDSWUpdateFileValidator.getInstance();
		}

		if (isADAFilename(targetBdFileName)) {
			return ADASWUpdateFileValidator.getInstance();
		}

		if (isRFMFilename(targetBdFileName)) {
			return RFMSWUpdateFileValidator.getInstance();
		}

		return BTSSWUpdateFileValidator.getInstance();
	}

	public static boolean isValidFile(File file) {
		AbstractSWUpdateFileValidator validator = createValidator(file.getName());

		// The && short-circuits, so the target node check, which parses the file again, runs only
		// after the schema check passes.
		if (validator.isValidOnSchema(file) && validator.hasValidTargetBDNode(file)) {
			return true;
		}

		return false;
	}

}
