/*
 * Unpacks a zip file into a folder and refuses any entry whose path would escape it.
 */
package jes.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip archive helpers.
 */
public class ZipUtil {

	/** Extracts zipFile into destFolder (created if needed); an entry that would land outside it fails with an IOException. */
	public static void unzip(String zipFile, String destFolder) throws IOException {
		// The canonical form resolves '..' and links, so the containment check below compares real
		// paths.
		File dest = new File(destFolder).getCanonicalFile();
		dest.mkdirs();
		// The trailing separator keeps a sibling such as /out2 from passing as inside /out.
		String destPrefix = dest.getPath() + File.separator;
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dest, entry.getName()).getCanonicalFile();
				// An entry that resolves to the folder itself, such as '.', is let through.
				if (!target.getPath().startsWith(destPrefix) && !target.equals(dest)) {
					throw new IOException("zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Archives may list files without their folder entries, so the parents are made
				// first.
				target.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
					IOUtil.copy(in, out);
				}
			}
		}
	}
}
