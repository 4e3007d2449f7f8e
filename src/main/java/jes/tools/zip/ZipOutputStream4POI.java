package jes.tools.zip;

import java.io.File;
import java.io.IOException;

import org.apache.tools.zip.ZipOutputStream;

/**
 * A zip file output that POI's Workbook.write cannot close: close() does nothing,
 * so several workbooks can be written as entries; closeStream() closes it for real.
 */
public class ZipOutputStream4POI extends ZipOutputStream {

	public ZipOutputStream4POI(File file) throws IOException {
		super(file);
	}

	/** Does nothing; the next putNextEntry or closeStream finishes the entry. */
	@Override
	public void close() {
	}

	/** Finishes the archive and closes the file. */
	public void closeStream() throws IOException {
		super.close();
	}
}
