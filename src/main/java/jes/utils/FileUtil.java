package jes.utils;

import java.io.File;

import org.springframework.util.FileSystemUtils;

/**
 * File helpers and the module's temp folder.
 */
public class FileUtil {

	/** An existing temp folder (java.io.tmpdir/r1104), ending in File.separator. */
	public static final String TEMP_PATH_NAME;

	static {
		File dir = new File(System.getProperty("java.io.tmpdir"), "r1104");
		dir.mkdirs();
		TEMP_PATH_NAME = dir.getAbsolutePath() + File.separator;
	}

	/** Deletes a file, or a folder with all it holds (links are removed, not followed); true if it is gone. */
	public static boolean deleteDirectory(File file) {
		return file == null || FileSystemUtils.deleteRecursively(file) || !file.exists();
	}
}
