/*
 * Checks a file picked in a chooser and returns either a message to show or the empty valid
 * message when the choice is accepted. checkSelection rejects missing files, names with characters
 * outside printable ASCII or with an ampersand, and files that are not XML or ZIP. A ZIP is first
 * extracted by a background extractor behind a blocking progress dialog, and the extracted target
 * file replaces the selection. XML files are passed to SWUpdateFileValidatorUtils for schema and
 * content checks, and myInterrupted records whether the user stopped extraction.
 */
package com.nokia.sb.ui.swupdate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.sb.ui.base.FileChooserMessage;
import com.nokia.sb.ui.base.FileSelectionListener;
import com.nokia.sb.ui.dialog.StaticDialogs;
import com.nokiasiemens.widgets.progress.ProgressDialogController;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class SWUpdateFileHandler implements FileSelectionListener {

	private static final String LETTER_S = "s";
	private ProgressDialogController myDecompressingProgressController = null;
	private ProgressBarModel myProgressModel = null;
	private final Logger myLogger;
	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	private File myTargetFile;
	/**
	 * The dialog's close listener sets this when the user confirms stopping, and it is cleared
	 * before each extraction.
	 */
	private boolean myInterrupted;
	/**
	 * A new extractor is created for each extraction. unZipFile either asks it for the extracted
	 * target file or tells it to stop.
	 */
	private TargetBDExtractor myExtractor;

	public SWUpdateFileHandler() {
		myLogger = Logger.getLogger(getClass());
	}

	public File getTargetBDFile() {
		return myTargetFile;
	}

	private FileChooserMessage unZipFile(File file) {
		myInterrupted = false;
		myTargetFile = null;
		File archiveFile = file;
		if (archiveFile.exists()) {

			String archiveFileName = archiveFile.getName();
			// The part of the name before the first .zip, ignoring case, becomes the temp
			// directory name, so pkg.ZIP gives pkg. checkSelection calls this only for names
			// ending in .ZIP that are already limited to printable ASCII, so the index is always
			// found.
			String outputDirName = archiveFileName.substring(0,
					archiveFileName.toLowerCase().indexOf(".zip"));
			File outputDir = PFileUtils.createTempDir(outputDirName);
			if (!outputDir.canWrite()) {
				return new FileChooserMessage(myRB
						.getString("SW.Update.FileChooser.Title"), myRB
						.getString("SWUpdate.CannotExtractHeader_Text"), myRB
						.getString("SWUpdate.CannotExtractUserRightsMessage_Text"),
						FileChooserMessage.MessageType.BALLOON);
			}

			try {
				createDecompressingProgressDlg(archiveFile, outputDir);

				// If the user confirmed a stop, the extractor is halted and null is returned.
				// Otherwise, an archive that yields no target file is reported as invalid.
				if (myInterrupted) {
					myExtractor.interruptDecompression();
				} else {
					myTargetFile = myExtractor.getTargetBD();
					if (myTargetFile == null) {
						return new FileChooserMessage(myRB
								.getString("SW.Update.FileChooser.Title"), myRB
								.getString("SWUpdate.InvalidFileHeader_Text"),
								myRB.getString("SWUpdate.InvalidFileMessage_Text"),
								FileChooserMessage.MessageType.BALLOON);
					}
				}
			} catch (Exception e) {
				// Any failure while setting up the dialog or extracting is logged and reported as
				// a general extraction error.
				myLogger.error("Zip extract failed: " + e.toString());
				return new FileChooserMessage(myRB
						.getString("SW.Update.FileChooser.Title"), myRB
						.getString("SWUpdate.CannotExtractHeader_Text"), myRB
						.getString("SWUpdate.CannotExtractGeneral_Text"),
						FileChooserMessage.MessageType.BALLOON);
			}

		} else {
			return new FileChooserMessage(myRB
					.getString("SW.Update.FileChooser.Title"), myRB
					.getString("SWUpdate.InvalidFileHeader_Text"), myRB
					.getString("SWUpdate.InvalidFileMessage_Text"),
					FileChooserMessage.MessageType.BALLOON);
		}
		return null;
	}

	private void createDecompressingProgressDlg(File archiveFile, File outputDir) {
		myDecompressingProgressController = null;
		ProgressDialogModel dialogModel = new ProgressDialogModel();
		dialogModel.setTitle(myRB.getString("SW.Update.FileChooser.Title"));
		dialogModel
				.setHeadingText(myRB.getString("SWUpdate.Decompressing_Text"));
		dialogModel.setActionButtonVisible(false);
		dialogModel.setBlocking(true);

		myProgressModel = new ProgressBarModel();
		myProgressModel.setProperty("progresstate", 2);
		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(true);
		myProgressModel.setEstimatedDurationVisible(false);
		myProgressModel.setProgressTextVisibile(true);
		myProgressModel.setProgressText("");

		myDecompressingProgressController = ProgressFactory
				.createProgressBarDialog(((UserInterface) PoseidonRuntime
						.getRuntime().getService(UserInterface.class))
						.getFrame(), dialogModel, myProgressModel);
		myDecompressingProgressController.getView().setResizable(false);
		myDecompressingProgressController.getView().setIconImage(null);
		// Closing the dialog asks for confirmation. Only the stop choice sets myInterrupted and
		// destroys the dialog; cancel leaves the dialog and the extractor untouched.
		myDecompressingProgressController.getView()
				.setProgressWindowListener(new WindowAdapter() {

					@Override
					public void windowClosing(WindowEvent we) {
						String[] buttons = new String[2];
						buttons[0] = "SWUpdate.StopDecompressButton";
						buttons[1] = "CancelButton";

						String choice = StaticDialogs
								.getConfirmationDialog(
										myDecompressingProgressController
												.getView(),
										myRB.getString("SWUpdate.StopDecompress_Title"),
										myRB.getString("SWUpdate.StopDecompress_Headline"),
										myRB.getString("SWUpdate.StopDecompress_Text"),
										buttons, 0, null);

						if (buttons[0].equals(choice)) {
							myInterrupted = true;
							myDecompressingProgressController.destroy();
						}
					}
				});

		// The extractor receives the controller and is started before show(). unZipFile reads
		// myInterrupted and the extractor result after this method returns.
		myExtractor = new TargetBDExtractor(myDecompressingProgressController,
				archiveFile, outputDir);
		myExtractor.start();
		myDecompressingProgressController.show();
	}

	@Override
	public FileChooserMessage checkSelection(File file) {

		if ((file != null) && file.exists()) {

			// The file is stored before any check runs, so after a rejection getTargetBDFile still
			// returns the selected file.
			myTargetFile = file;
			String fileName = file.getName();

			// check for invalid characters in the name
			int nameLen = fileName.length();
			// For example, a name containing é twice and ü once gives "é, ü". Because that string
			// is longer than one character, the plural letter s is passed as the second format
			// argument.
			String nonASCIICharacters = getNonASCIICharacters(fileName,
					nameLen);

			if (nonASCIICharacters.length() > 0) {

				String concatLetter = "";
				if (nonASCIICharacters.length() > 1) {
					concatLetter = LETTER_S;
				}

				return new FileChooserMessage(
						myRB.getString("SW.Update.FileChooser.Title"),
						myRB.getString("SWUpdate.InvalidFilePathHeader_Text"),
						MessageFormat
								.format(myRB
										.getString("SWUpdate.InvalidFilePathMessage_Text"),
										nonASCIICharacters.toString(),
										concatLetter),
						FileChooserMessage.MessageType.BALLOON);
			}

			// check for invalid ampersand character in the name of the file
			int fileStart = fileName.lastIndexOf(System
					.getProperty("file.separator")) + 1;
			// getName() contains no separator, so fileStart is normally 0 and the whole name is
			// searched for an ampersand. The fileStart < nameLen test also skips an empty name.
			if (fileStart < nameLen
					&& fileName.substring(fileStart).indexOf('&') > -1) {
				return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"),
						myRB.getString("SWUpdate.InvalidFileNameHeader_Text"),
						myRB.getString("SWUpdate.InvalidFileNameMessage_Text"),
						FileChooserMessage.MessageType.BALLOON);
			} else {
				// check file extensions
				myInterrupted = false;
				// An error from unZipFile is returned unchanged, and a user stop clears the target
				// and counts as accepted. Otherwise, fileName becomes the extracted file's name so
				// that the checks below apply to it.
				if (fileName.toUpperCase().endsWith(".ZIP")) {
					FileChooserMessage tmp = unZipFile(file);
					if (tmp != null) {
						return tmp;
					} else if (myInterrupted) {
						myTargetFile = null;
						return FileChooserMessage.EMPTY_VALID_MESSAGE;
					}
					fileName = myTargetFile.getName();
				}

				// A name ending in .ZIP passes this check and skips XML validation.
				if (!fileName.toUpperCase().endsWith(".XML")
						&& !fileName.toUpperCase().endsWith(".ZIP")) {
					return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"),
							myRB.getString("SWUpdate.InvalidFileTypeHeader_Text"),
							myRB.getString("SWUpdate.InvalidFileTypeMessage_Text"),
							FileChooserMessage.MessageType.BALLOON);
				}
				if (fileName.toUpperCase().endsWith(".XML")) {
					boolean isValidFormat = SWUpdateFileValidatorUtils
							.isValidFile(myTargetFile);
					if (!isValidFormat) {
						return new FileChooserMessage(
								myRB.getString("SW.Update.FileChooser.Title"),
								myRB.getString("SWUpdate.InvalidFileHeader_Text"),
								myRB.getString("SWUpdate.InvalidFileMessage_Text"),
								FileChooserMessage.MessageType.BALLOON);
					}
				}
			}
		} else {
			return new FileChooserMessage(myRB
					.getString("SW.Update.FileChooser.Title"), myRB
					.getString("SWUpdate.MissingFileHeader_Text"), myRB
					.getString("SWUpdate.MissingFileMessage_Text"),
					FileChooserMessage.MessageType.BALLOON);
		}
		return FileChooserMessage.EMPTY_VALID_MESSAGE;
	}

	private String getNonASCIICharacters(String fileName, int nameLen) {
		// Collects each distinct character below space or above tilde once, in order of first
		// appearance, joined by a comma and space. The separators are printable, so they never
		// collide with a collected character.
		StringBuilder nonASCIICharacters = new StringBuilder("");
		for (int i = 0; i < nameLen; i++) {
			char ch = fileName.charAt(i);
			if ((ch < ' ' || ch > '~') && isAppendable(nonASCIICharacters, ch)) {
				if (nonASCIICharacters.length() > 0) {
					nonASCIICharacters.append(", ");
				}
				nonASCIICharacters.append(ch);
			}
		}
		return nonASCIICharacters.toString();
	}

	private boolean isAppendable(StringBuilder nonASCIICharacters, char ch) {
		if (!nonASCIICharacters.toString().contains(String.valueOf(ch))) {
			return true;
		}
		return false;
	}

	public boolean isInterrupted() {
		return myInterrupted;
	}
}
