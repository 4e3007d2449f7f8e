/*
 * Tests the r1104_report_info maintenance screen and its list, delete and add/update endpoints.
 * The fixture holds three rows with V5 R1104 and one with F1104. call puts f and the rest of the
 * query straight into the URL. row reads one record back as its non-null alias, V1, V5 and G1
 * joined by slashes.
 */
package jes.r1104.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import jes.WebTestBase;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

public class ReportInfoTest extends WebTestBase {

    @Before
    public void rows() {
        sql("INSERT INTO r1104_report_info (REPORT_ID,REPORT_ALIAS_ID,V1,V5,G1) VALUES ('A1@2020','A1','x','R1104',1),"
            + "('A2@2020','A2','y','R1104',2),('B1@2020','B1','z','R1104',3),('C1@2020','C1','w','F1104',4)");
    }

    private ResultActions call(String url, String f, String query) throws Exception {
        // query is appended unencoded, as name=value pairs joined by &.
        return mvc.perform(post(url + "?f=" + f + "&" + query));
    }

    private String row(String id) {
        // CONCAT_WS skips NULLs, so D1@2021, added without an alias, reads new/R1104/7.
        return String.join(",", jdbc.queryForList("SELECT CONCAT_WS('/',REPORT_ALIAS_ID,V1,V5,G1) FROM r1104_report_info"
            + " WHERE REPORT_ID=?", String.class, id));
    }

    @Test
    public void screenCarriesTheSsId() throws Exception {
        String page = (String) mvc.perform(get("/reportInfoList.do").param("f", "*.R0620").param("ssId", "R1104"))
            .andReturn().getModelAndView().getModel().get("content");
        // The ssId reaches the page as a hidden v5 field.
        assertTrue(page.contains("<input type=\"hidden\" name=\"v5\" value=\"R1104\">"));
    }

    @Test
    public void reportInfoOfOneSsIdIsPagedAgainstTheTotal() throws Exception {
        // The f.V5:eq=F1104 filter does not narrow the list: total counts the three R1104 rows,
        // and start 1 with limit 1 returns the second of them, A2.
        call("/getReportInfo.ajax", "*.R0620.query", "ssId=R1104&start=1&limit=1&f.V5:eq=F1104")
            .andExpect(content().json("{total:3,reportInfoList:[{reportId:'A2@2020',reportAliasId:'A2',v5:'R1104',g1:2}]}"));
    }

    @Test
    public void deleteRemovesEachId() throws Exception {
        // reportId takes a comma-separated list, and each id in it is deleted.
        call("/deleteReportInfo.ajax", "*.R0620.del", "reportId=A1@2020,B1@2020").andExpect(content().json("{success:true}"));
        assertEquals("[A2@2020, C1@2020]", jdbc.queryForList("SELECT REPORT_ID FROM r1104_report_info ORDER BY 1",
            String.class).toString());
    }

    @Test
    public void addRefusesAnExistingIdAndUpdateChangesOnlyWhatIsSent() throws Exception {
        // code=add inserts the row; success comes back as the string 'true', not a boolean.
        call("/addReportInfo.ajax", "*.R0620.addOredit", "code=add&reportId=D1@2021&v1=new&v5=R1104&g1=7")
            .andExpect(content().json("{success:'true'}"));
        assertEquals("new/R1104/7", row("D1@2021"));
        // Adding an existing id answers 'exist' and leaves the row unchanged, as the later check
        // of V1 shows.
        call("/addReportInfo.ajax", "*.R0620.addOredit", "code=add&reportId=A1@2020&v1=other")
            .andExpect(content().json("{success:'exist'}"));
        // code=update changes only V1; alias, V5 and G1 keep their values.
        call("/addReportInfo.ajax", "*.R0620.addOredit", "code=update&reportId=A1@2020&v1=changed")
            .andExpect(content().json("{success:'true'}"));
        assertEquals("A1/changed/R1104/1", row("A1@2020"));
    }
}
