/*
 * Tests the download screen and the two list endpoints it uses, on top of the base fixture. page()
 * reads the screen's HTML from the model, and text() reads the lists' JSON. JSONAssert compares
 * that JSON leniently where the flag is false, so only the named fields are checked.
 */
package jes.r1104.download;

import static org.junit.Assert.assertTrue;
import static org.skyscreamer.jsonassert.JSONAssert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class DownloadListTest extends DownloadBase {
    @Before
    public void fixture() {
        report();
    }

    @Test
    public void screenOffersLegalPersonsFrequenciesAndLogWindow() throws Exception {
        String page = page("reportDownload.do");
        // LP1 is labelled with the name of B1, its institution whose LEGAL_PERSON_FLAG is 'Y'.
        assertTrue(page.contains("<option value=\"LP1\">总行</option>"));
        assertTrue(page.contains("<option value=\"M\">月报</option>"));
        assertTrue(page.contains("子系统 R1104 的下载操作"));
    }

    @Test
    public void listsTheSetsReportsForThePeriodWithNames() throws Exception {
        // Status '2' for G01 at B1 on the report date is shown as 已审核 in INPUT_SATUTS.
        sql("INSERT INTO beehive_report_status VALUES ('R1104', 'G01', 'B1', '2024-03-31', '2')");
        assertEquals("{total: 1, rsList: [{RES_ID1: 'B1', RES_ID2: 'G01', REPORT_SET_NAME: 'S', DATADATE: '2024-03-31',"
            + " REPORTFREQENCENAME: '月报', LPCODENAME: '总行', FITECHRANGENAME: '境内汇总数据', INPUT_SATUTS: '已审核'}]}",
            text("getDownLoadReports.ajax", "start", "0", "limit", "10"), false);
    }

    @Test
    public void countsForF1104OnlyTheInstitutionsOfTheUser() throws Exception {
        // B2 joins the set and the range, but admin holds F1104 authority only on B1, so an F1104
        // listing still counts one row.
        sql("INSERT INTO jes_inst_authority VALUES ('admin', 'F1104', 'B1')", "INSERT INTO jes_report_sets VALUES ('RS1', 'B2', '分行', 'G01')",
            "INSERT INTO r1104_fitech_range VALUES ('LP1', 'B2', '境内汇总数据')");
        assertEquals("{total: 1, rsList: [{RES_ID1: 'B1'}]}", text("getDownLoadReports.ajax", "ssId", "F1104", "start", "0", "limit", "10"), false);
    }

    @Test
    public void listsTheSetsInstitutionsTheUserMayDownloadFor() throws Exception {
        // B2 is in the set, but admin has no authority row for it. The strict compare proves that
        // only B1 is offered.
        sql("INSERT INTO jes_inst (INST_ID, INST_NAME) VALUES ('B2', '分行')", "INSERT INTO jes_report_sets VALUES ('RS1', 'B2', '分行', 'G01')");
        assertEquals("[{RES_ID1: 'B1', INST_NAME: '总行'}]", text("getBankIdGFs.ajax"), true);
    }
}
