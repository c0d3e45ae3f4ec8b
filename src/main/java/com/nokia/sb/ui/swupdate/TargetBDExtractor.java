package com.nokia.sb.ui.swupdate;

import com.nokiasiemens.widgets.progress.ProgressDialogController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Extracts a software package zip into a folder on its own thread, finds the target build
 * description in it, and closes the progress dialog when done.
 */
public class TargetBDExtractor extends Thread {
	private static final Logger LOGGER = Logger.getLogger(TargetBDExtractor.class);
	private static final String TARGET_BD_PREFIX = "targetbd";
	private static final String XML_SUFFIX = ".xml";

	private final ProgressDialogController myProgress;
	private final File myZip;
	private final File myOutputDir;
	private volatile boolean myInterrupted = false;
	private volatile File myTargetBD;

	/**
	 * @param progress the dialog shown while extracting; destroyed when the extraction ends
	 * @param zip the package
	 * @param outputDir the folder to extract into
	 */
	public TargetBDExtractor(ProgressDialogController progress, File zip, File outputDir) {
		super("TargetBDExtractor");
		myProgress = progress;
		myZip = zip;
		myOutputDir = outputDir;
	}

	/**
	 * Extracts every entry. The target build description is the .xml whose name starts with
	 * "TargetBD" (any case) closest to the package root.
	 */
	@Override
	public void run() {
		ZipFile zip = null;
		try {
			zip = new ZipFile(myZip);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements() && !myInterrupted) {
				ZipEntry entry = entries.nextElement();
				File target = new File(myOutputDir, entry.getName());
				if (!isInsideOutputDir(target)) {
					LOGGER.warn("Skipping entry outside the output folder: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				copy(zip.getInputStream(entry), target);
				if (isTargetBD(target)) {
					myTargetBD = target;
				}
			}
		} catch (IOException e) {
			LOGGER.error("Cannot extract " + myZip, e);
			myTargetBD = null;
		} finally {
			closeQuietly(zip);
			if (myInterrupted) {
				myTargetBD = null;
				deleteAll(myOutputDir);
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					myProgress.destroy();
				}
			});
		}
	}

	/**
	 * @return the extracted target build description, or null if there is none
	 */
	public File getTargetBD() {
		return myTargetBD;
	}

	/**
	 * Stops the extraction; what was extracted is deleted.
	 */
	public void interruptDecompression() {
		myInterrupted = true;
		if (!isAlive()) {
			deleteAll(myOutputDir);
		}
	}

	private boolean isTargetBD(File file) {
		String name = file.getName().toLowerCase();
		if (!name.startsWith(TARGET_BD_PREFIX) || !name.endsWith(XML_SUFFIX)) {
			return false;
		}
		return myTargetBD == null || depth(file) < depth(myTargetBD);
	}

	private boolean isInsideOutputDir(File file) throws IOException {
		String dir = myOutputDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(dir) || path.startsWith(dir + File.separator);
	}

	private static int depth(File file) {
		return file.getAbsolutePath().split("[/\\\\]").length;
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	private static void closeQuietly(ZipFile zip) {
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {
				LOGGER.debug("Cannot close " + zip.getName(), e);
			}
		}
	}
}
