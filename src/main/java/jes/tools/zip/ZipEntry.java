package jes.tools.zip;

/**
 * An entry read by {@link ZipInputStream}.
 */
public class ZipEntry {

	private final java.util.zip.ZipEntry entry;

	ZipEntry(java.util.zip.ZipEntry entry) {
		this.entry = entry;
	}

	/** The entry's path inside the archive. */
	public String getName() {
		return entry.getName();
	}
}
