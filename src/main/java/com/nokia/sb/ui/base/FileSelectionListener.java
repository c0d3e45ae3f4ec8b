package com.nokia.sb.ui.base;

import java.io.File;

/**
 * FileSelectionListener can be used to do validations to the
 * opened/saved file before doing actual processing.
 * 
 * The validations may be different for opening and
 * saving file, but the base class doesn't know which one
 * is used. Therefore it's the responsibility of the
 * listener to determine that based on the selections.
 */
public interface FileSelectionListener {
	/**
	 * @param file - selected file
	 * @return FileChooserMessage.EMPTY_VALID_MESSAGE if selection is ok,
	 *         otherwise a message describing the problem
	 */
	public FileChooserMessage checkSelection(File file);
}
