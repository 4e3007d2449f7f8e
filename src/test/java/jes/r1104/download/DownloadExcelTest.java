/*
 * Checks that the Excel batch download returns a zip with one .xls per report under a folder named
 * after the bank. The workbook must carry the report alias as its sheet name, R1C1's value, and
 * two custom document properties taken from r1104_report_info.
 */
package jes.r1104.download;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class DownloadExcelTest extends DownloadBase {
    @Test
    public void zipsOneWorkbookPerReportWithRepIdAndVersion() throws Exception {
        report();
        Map<String, byte[]> zip = zip("batchDownLoadExecelReports.do");
        // The name is built from the fixture: alias G01A, version v1, range name, 月报 for frequency
        // M, and P1 CNY.
        String name = "B1/G01A-v1-境内汇总数据-月报-CNY.xls";
        assertEquals(Set.of(name), zip.keySet());
        HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(zip.get(name)));
        assertEquals("G01A", wb.getSheetName(0));
        // R1C1 lands in the sheet's first row and column, and delta 0 demands exactly 10.
        assertEquals(10, wb.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue(), 0);
        CustomProperties props = wb.getDocumentSummaryInformation().getCustomProperties();
        assertEquals("G01V2", props.get("repId"));
        assertEquals("v1", props.get("ver"));
    }
}
