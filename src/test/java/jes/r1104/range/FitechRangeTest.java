/*
 * Tests the screens and endpoints that maintain r1104_fitech_range, the rows binding an
 * institution of a legal person to a range name. The fixture has legal person LP1 with head office
 * B1 and branches B2 and B3, plus LP2 with C1, and gives admin R1104 authority on B1 only. Helpers
 * post the f value with parameter pairs, read the body, insert LP1 range rows and count rows.
 * Tests cover the screen, the tree, filtered lists, add, remove, and the consistency check of
 * dataCheck.ajax.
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class FitechRangeTest extends WebTestBase {

    @Before
    public void rows() {
        sql("INSERT INTO jes_inst (INST_ID,INST_NAME,INST_SMP_NAME,LEGAL_PERSON_CODE,LEGAL_PERSON_FLAG,PARENT_INST_ID)"
                + " VALUES ('B1','总行',NULL,'LP1','Y',NULL),('B2','北京分行','北分','LP1','N','B1'),"
                + "('B3','上海分行',NULL,'LP1','N','B1'),('C1','他行',NULL,'LP2','Y',NULL)",
            "INSERT INTO jes_inst_authority VALUES ('admin','R1104','B1')");
    }

    /**
     * params are read as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private MockHttpServletRequestBuilder call(String url, String... params) {
        MockHttpServletRequestBuilder b = post(url).param("f", "*.R0107");
        for (int i = 0; i < params.length; i += 2) {
            b.param(params[i], params[i + 1]);
        }
        return b;
    }

    private String text(String url, String... params) throws Exception {
        // The status is not checked; only the body is returned, whatever it holds.
        return mvc.perform(call(url, params)).andReturn().getResponse().getContentAsString();
    }

    private void range(String inst, String name) {
        // Values are spliced into the SQL text, so they must contain no single quote.
        sql("INSERT INTO r1104_fitech_range VALUES ('LP1','" + inst + "','" + name + "')");
    }

    private int count() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM r1104_fitech_range", Integer.class);
    }

    @Test
    public void screenOffersOnlyTheUsersLegalPersons() throws Exception {
        String page = (String) mvc.perform(get("/fitechRange.do").param("f", "*.R0107").param("ssId", "R1104"))
            .andReturn().getModelAndView().getModel().get("content");
        // Only LP1 is offered, since admin's authority row names B1; LP2 must not appear anywhere
        // on the page.
        assertTrue(page.contains("<select name=\"legalPerson\"><option value=\"LP1\">总行</option></select>"));
        assertTrue(!page.contains("LP2"));
    }

    @Test
    public void bothTreeEndpointsServeTheLegalPersonsTree() throws Exception {
        // LP1's tree is B1 with leaf children B2 and B3, labelled by INST_NAME even where
        // INST_SMP_NAME is set. json() compares leniently, so {id:'B3'} checks only the id.
        String tree = "{id:'B1',text:'总行',leaf:false,children:[{id:'B2',text:'北京分行',leaf:true},{id:'B3'}]}";
        mvc.perform(call("/getChacheAuthInstTreeByLegalPerson.ajax", "legalPerson", "LP1")).andExpect(content().json(tree));
        // The second endpoint is a GET with a different f value and must give the same tree.
        mvc.perform(get("/getInstTreeByLegalPerson.ajax").param("f", "*.R0302").param("legalPerson", "LP1"))
            .andExpect(content().json(tree));
    }

    @Test
    public void rangesFilteredByEqAndLikeWithNames() throws Exception {
        range("B1", "境内汇总数据");
        range("B2", "境内分地区数据");
        range("B3", "境内分地区数据");
        sql("INSERT INTO r1104_fitech_range VALUES ('LP2','C1','境内汇总数据')");
        // Filter keys have the form f.<alias>.<column>:<op>. eq matches exactly; like matches part
        // of the value, so '2' picks B2 over B3. instName comes from B2's short name 北分. The
        // strict flag allows no extra rows or fields.
        mvc.perform(call("/getFitchRanges.ajax", "f.F.LP_CODE:eq", "LP1", "f.F.FITECH_RANGE_NAME:eq", "境内分地区数据",
                "f.F.INST_ID:like", "2")).andExpect(content().json("[{lpCode:'LP1',lpName:'总行',instId:'B2',"
                + "instName:'北分',fitechRangeName:'境内分地区数据'}]", true));
    }

    @Test
    public void emptyValuesAndOtherKeysDoNotFilter() throws Exception {
        range("B1", "境内汇总数据");
        sql("INSERT INTO r1104_fitech_range VALUES ('LP2','C1','境内汇总数据')");
        // An empty eq value, the op gt, and a key without the f. prefix filter nothing, so both
        // legal persons' rows return. C1 has no short name, so its instName falls back to 他行.
        mvc.perform(call("/getFitchRanges.ajax", "f.F.LP_CODE:eq", "", "f.F.INST_ID:gt", "X", "F.INST_ID", "X"))
            .andExpect(content().json("[{instId:'B1',lpName:'总行'},{instId:'C1',lpName:'他行',instName:'他行'}]"));
    }

    @Test
    public void addRefusesDuplicateAndReportsErrors() throws Exception {
        // The body is 1 for an insert, 0 when the same triple already exists, and -1 when instId
        // is missing. The count then shows that only the first insert stayed.
        assertEquals("1", text("/addFitchRange.ajax", "lpCode", "LP1", "instId", "B2", "fitechRangeName", "境内分地区数据"));
        assertEquals("0", text("/addFitchRange.ajax", "lpCode", "LP1", "instId", "B2", "fitechRangeName", "境内分地区数据"));
        assertEquals("-1", text("/addFitchRange.ajax", "lpCode", "LP1", "fitechRangeName", "境内分地区数据"));
        assertEquals(1, count());
    }

    @Test
    public void removeDeletesTheRange() throws Exception {
        range("B2", "境内分地区数据");
        range("B3", "境内分地区数据");
        // Only the row matching all three keys is deleted; B3's row stays.
        assertEquals("1", text("/removeFitchRange.ajax", "lpCode", "LP1", "instId", "B2", "fitechRangeName", "境内分地区数据"));
        assertEquals(1, count());
    }

    @Test
    public void dataCheckReportsCorrectData() throws Exception {
        // Each summary range name has one institution, and B2's regional row is not covered by a
        // summary range, so no error is reported.
        range("B1", "境内汇总数据");
        range("B1", "法人汇总数据(含境外分行)");
        range("B2", "境内分地区数据");
        assertEquals("数据正确", text("/dataCheck.ajax", "legalPersonCode", "LP1"));
    }

    @Test
    public void dataCheckReportsEachKindOfError() throws Exception {
        range("B1", "境内汇总数据");
        range("B2", "境内汇总数据");
        for (String name : new String[] { "法人汇总数据(含境外分行)", "合并报表数据(含附属公司)" }) {
            range("B1", name);
            range("B3", name);
        }
        range("B2", "境内分地区数据");
        // B1 and B2 share 境内汇总数据, and the other two summary names each have B1 and B3, giving one
        // error apiece. B2's regional row is flagged because B2 is already in a summary range, and
        // it is listed by id and name. Errors end with ； and follow this order.
        assertEquals("境内汇总数据口径错误，同一法人下只能有一个机构；"
            + "法人汇总数据(含境外分行)口径错误，同一法人下只能有一个机构；"
            + "合并报表数据(含附属公司)口径错误，同一法人下只能有一个机构；"
            + "境内分地区数据口径错误，同一法人下这些机构已在汇总数据口径中：B2 北京分行;",
            text("/dataCheck.ajax", "legalPersonCode", "LP1"));
    }
}
