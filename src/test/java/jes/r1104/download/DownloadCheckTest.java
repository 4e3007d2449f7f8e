/*
 * Tests the pre-download check and the task-locking endpoints, using the base fixture plus one
 * verify formula, R1C1 > 0, on G01. check posts the report id as RES_ID2, the bank as RES_ID1 and
 * the data date. JSONAssert compares the JSON answer strictly where the last flag is true. The
 * last test seeds three task templates and their instances, asks which instances need a lock,
 * posts one of them as JSON, and reads the statuses back.
 */
package jes.r1104.download;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.skyscreamer.jsonassert.JSONAssert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;

public class DownloadCheckTest extends DownloadBase {
    @Before
    public void fixture() {
        report();
        // R1C1 is 10 in the fixture data, so this formula holds and by itself allows the download.
        sql("INSERT INTO beehive_formula (REPORT_ID, FORMULA_TYPE, ROW_ID, COL_ID, CONTENT) VALUES ('G01', 'verify', 'R1', 'C1', 'R1C1 > 0')");
    }

    String check(String repId) throws Exception {
        return text("beforeDownloadCheck.ajax", "RES_ID2", repId, "RES_ID1", "B1", "DATADATE", "2024-03-31");
    }

    @Test
    public void passingVerifyFormulasAllowDownload() throws Exception {
        // In strict mode the answer may carry no key besides RESULT.
        assertEquals("{RESULT: true}", check("G01"), true);
    }

    @Test
    public void failingVerifyFormulaIsListed() throws Exception {
        sql("INSERT INTO beehive_formula (REPORT_ID, FORMULA_TYPE, ROW_ID, COL_ID, CONTENT) VALUES ('G01', 'verify', 'R2', 'C2', 'R2C2 > 100')");
        // R2C2 is 12.5, so 'R2C2 > 100' fails and is listed with the report name Loans. The
        // passing fixture formula is not listed.
        assertEquals("{RESULT: false, MSG: [{errorEsg: 'R2C2 > 100', indexName: 'Loans'}]}", check("G01"), true);
    }

    @Test
    public void reportWithoutCaliberIsReported() throws Exception {
        // G09 has no caliber row, so the answer gives an EXCEPTION message naming the report and
        // date instead of a MSG list.
        assertEquals("{RESULT: false, EXCEPTION: '报表：G09,数据日期：2024-03-31的口径不存在'}", check("G09"), true);
    }

    @Test
    public void findsInstancesMatchingConditionsWithOrWithoutRhAndLocksThem() throws Exception {
        sql("INSERT INTO beehive_task_template VALUES ('T1', 'R1104', 'a', 'M'), ('T2', 'R1104', 'b', 'Q'), ('T3', 'R1104', 'c', 'Y')",
            "INSERT INTO jes_res_authority VALUES ('admin', 'R1104', 'TASK_TPL', 'T1'), ('admin', 'R1104', 'TASK_TPL', 'T2'), ('admin', 'R1104', 'TASK_TPL', 'T3')",
            "INSERT INTO beehive_task_instance VALUES ('R1104', 'T1', '2024-03-31', '0'), ('R1104', 'T2', '2024-03-31', '0'), ('R1104', 'T3', '2024-03-31', '0')");
        // lockConditions holds date_frequency pairs separated by commas. T1 (M) and T2 (Q) are
        // returned and T3 (Y) is not, so the plain M condition and the RHQ condition each select
        // one template.
        assertEquals("[{TASK_TEMPLATE_ID: 'T1', TASK_FREQUENCE: 'M'}, {TASK_TEMPLATE_ID: 'T2', TASK_FREQUENCE: 'Q'}]",
            text("getTaskInstancesNeedLock.ajax", "lockConditions", "2024-03-31_M,2024-03-31_RHQ"), false);
        String body = "[{\"TASK_TEMPLATE_ID\": \"T2\", \"DATA_DATE\": \"2024-03-31\", \"TASK_STATUS\": \"9\"}]";
        // This endpoint reads a JSON body; rq still adds its default form parameters. The status
        // is not checked here, unlike in call.
        assertEquals("操作完成", mvc.perform(rq("lockTaskInstance.ajax").contentType(MediaType.APPLICATION_JSON).content(body))
            .andReturn().getResponse().getContentAsString(UTF_8));
        // Only T2 changes, to the status 9 sent in the body. Ordering by template id gives T1, T2,
        // T3.
        assertEquals(List.of("0", "9", "0"), jdbc.queryForList("SELECT TASK_STATUS FROM beehive_task_instance ORDER BY TASK_TEMPLATE_ID", String.class));
    }
}
