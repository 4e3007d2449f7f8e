package jes.tools.zip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zip archive entry by entry (over java.util.zip); read() gives the current entry's bytes.
 */
public class ZipInputStream extends FilterInputStream {

	public ZipInputStream(InputStream in) {
		super(new java.util.zip.ZipInputStream(in));
	}

	/** The next entry, or null at the end of the archive. */
	public ZipEntry getNextEntry() throws IOException {
		java.util.zip.ZipEntry entry = ((java.util.zip.ZipInputStream) in).getNextEntry();
		return entry == null ? null : new ZipEntry(entry);
	}
}
