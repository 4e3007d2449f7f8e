package jes.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * POI workbook helpers.
 */
public class Poi4ExcelUtil {

	/** "xls" for an HSSFWorkbook, "xlsx" otherwise. */
	public static String getWorkbookFileType(Workbook workbook) {
		return workbook instanceof HSSFWorkbook ? "xls" : "xlsx";
	}

	/** Reads an xls or xlsx workbook; a bad format is reported as an IOException. */
	public static Workbook getWorkbook(InputStream in) throws IOException {
		try {
			return WorkbookFactory.create(in);
		} catch (InvalidFormatException e) {
			throw new IOException("not an Excel workbook", e);
		}
	}
}
