/*
 * Runs the custom-transaction screen end to end for report G01: the screen's script content, the
 * report list, the analysis page and the Excel export. The fixture adds one calculated cell and
 * two abnormity styles, a red background and a picture, so the tests can check doubled values,
 * applied styles and the placed picture.
 */
package jes.r1104.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.Before;
import org.junit.Test;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class CustomTransactionTest extends DownloadBase {
    /**
     * Request parameters as name/value pairs: report G01, monthly, for institution B1.
     */
    static final String[] REPORT = { "reportId", "G01", "reportFreqence", "M", "bankId", "B1" };

    @Before
    public void fixture() {
        f = "*.R0304";
        report();
        // R1C2 is calculated; R1C1 turns red when above 5; R2C2 shows the picture /abn.png
        sql("INSERT INTO beehive_formula (REPORT_ID, FORMULA_TYPE, ROW_ID, COL_ID, CONTENT) VALUES ('G01', 'calc', 'R1', 'C2', 'R1C1 * 2'),"
            + " ('G01', 'abnormity', 'R1', 'C1', 'R1C1 > 5 ? \"background-color:red\" : \"\"'), ('G01', 'abnormity', 'R2', 'C2', '\"url(/abn.png)\"')");
    }

    @Test
    public void screenAndReportList() throws Exception {
        // each screen's forms keep their own fields whichever screen was drawn first
        assertTrue(page("reportDownload.do", "f", "*.R0114").contains("<legend>下载Excel</legend>报文集 <input name=\"reportSetId\""));
        // The model's jsContent must hold the hidden fields and the report input together in this
        // screen's form.
        assertTrue(((String) call("customTransaction.do").getModelAndView().getModel().get("jsContent")).contains("<legend>分析</legend><input type=\"hidden\" name=\"f\" value=\"*.R0304\">"
            + "<input type=\"hidden\" name=\"ssId\" value=\"R1104\">\n  报表 <input name=\"reportId\""));
        // Lenient comparison: only the listed fields must match, and extra fields or another order
        // are allowed.
        JSONAssert.assertEquals("[{reportId: 'G01', reportName: 'Loans', reportFreqence: 'M'}]", text("getCustomReports.ajax"), false);
    }

    @Test
    public void analysisStylesCalculatedCellsAndShowsThePeriodDate() throws Exception {
        // R1C1 shows 10.00, which is above 5 and so gets the red style; R1C2 is 10 * 2 = 20.00;
        // the last field is the end date of the monthly period.
        assertEquals("<p><span id=\"R1C1\" style=\"background-color:red\" contenteditable=\"true\">10.00</span>|"
            + "<span id=\"R1C2\" contenteditable=\"true\">20.00</span>|2024-03-31</p>", page("reportAnaly.ajax", REPORT));
    }

    @Test
    public void exportFillsAbnormalCellsAndPlacesPictures() throws Exception {
        File root = new File("target/abn");
        root.mkdirs();
        // Writes abn.png, the file the R2C2 abnormity formula names, under the folder that serves
        // as web root.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", new File(root, "abn.png"));
        // the picture path resolves against the web root: here a servlet context rooted at target/abn
        MockHttpSession session = new MockHttpSession(new MockServletContext("file:" + root.getAbsolutePath()));
        byte[] xls = mvc.perform(rq("exportCustomTransaction.do", REPORT).session(session)).andReturn().getResponse().getContentAsByteArray();
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
        assertEquals(IndexedColors.RED.getIndex(), sheet.getRow(0).getCell(0).getCellStyle().getFillForegroundColor());
        assertEquals(20, sheet.getRow(0).getCell(1).getNumericCellValue(), 0);
        HSSFClientAnchor anchor = (HSSFClientAnchor) sheet.getDrawingPatriarch().getChildren().get(0).getAnchor();
        // POI rows and columns count from zero, so 1,1 is R2C2, the cell whose formula names the
        // picture.
        assertEquals("1,1", anchor.getRow1() + "," + anchor.getCol1());
    }
}
