/*
 * Tests the screen and endpoints that assign filler, checker and principal names to each
 * institution and report of legal person LP1 in r1104_report_users. The fixture has three
 * institutions with paths, two users, three reports (R3 not in use), set S1 binding them, and one
 * assignment for B1/R1. call posts f with a raw query. users returns one assignment's three names
 * joined by slashes, or an empty string when none exists.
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

public class ReportUsersTest extends WebTestBase {
    /**
     * The three role names, sent as query text; the update tests expect them back as 张三/李四/王五.
     */
    private static final String ROLES = "fitechfiller=张三&fitechchecker=李四&fitechprincipal=王五";

    @Before
    public void rows() {
        // B3 belongs to LP1, but its path /X/B3 does not lie under /B1 as B2's does.
        sql("INSERT INTO jes_inst (INST_ID,INST_NAME,INST_SMP_NAME,LEGAL_PERSON_CODE,LEGAL_PERSON_FLAG,PARENT_INST_ID)"
                + " VALUES ('B1','总行',NULL,'LP1','Y',NULL),('B2','分行',NULL,'LP1','N','B1'),"
                + "('B3','外行',NULL,'LP1','N','B1')",
            "INSERT INTO jes_inst_path VALUES ('B1','/B1'),('B2','/B1/B2'),('B3','/X/B3')",
            "INSERT INTO jes_inst_authority VALUES ('admin','R1104','B1')",
            "INSERT INTO jes_user (USER_ID,USER_CNAME) VALUES ('admin','管理员'),('u2','张三')",
            "INSERT INTO beehive_report (REPORT_ID,REPORT_NAME,SS_ID,USING_FLAG) VALUES ('R1','表一','R1104','Y'),"
                + "('R2','表二','R1104','Y'),('R3','停用','R1104','N')",
            "INSERT INTO jes_report_set (REPORT_SET_ID,LP_CODE) VALUES ('S1','LP1')",
            "INSERT INTO jes_report_sets VALUES ('S1','B1','总行','R1'),('S1','B1','总行','R2'),('S1','B2','分行','R1'),"
                + "('S1','B1','总行','R3')",
            "INSERT INTO r1104_report_users VALUES ('LP1','B1','R1','甲','乙','丙')");
    }

    private ResultActions call(String url, String f, String query) throws Exception {
        return mvc.perform(post(url + "?f=" + f + "&" + query));
    }

    private String users(String inst, String report) {
        return String.join(",", jdbc.queryForList("SELECT CONCAT_WS('/',FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL)"
            + " FROM r1104_report_users WHERE LP_CODE='LP1' AND INST_ID=? AND REPORT_ID=?", String.class, inst, report));
    }

    @Test
    public void screenOffersLegalPersonsAndAllUsers() throws Exception {
        String page = (String) mvc.perform(get("/reportUsersPreserve.do").param("f", "*.R0300").param("ssId", "R1104"))
            .andReturn().getModelAndView().getModel().get("content");
        assertTrue(page.contains("<select name=\"legalPerson\"><option value=\"LP1\">总行</option></select>"));
        // Every user is offered, with the Chinese name as value and id plus name as label; admin
        // comes before u2.
        assertTrue(page.contains("<option value=\"管理员\">admin 管理员</option><option value=\"张三\">u2 张三</option>"));
    }

    @Test
    public void reportUsersArePagedAgainstTheTotalWithTheDefaultRowSeededOnce() throws Exception {
        sql("INSERT INTO r1104_report_users VALUES ('LP1','B2','R1','丁','戊','己')");
        String q = "lpCode=LP1&ssId=R1104&limit=2&start=";
        // Listing adds a default row with '*' as report and institution and admin's name in all
        // three roles. That row is shown first and is counted in the total of 4.
        call("/getReportUsers.ajax", "*.R0301", q + "0").andExpect(content().json("{total:4,reportUsersList:[{reportId:'*',"
            + "instId:'*',fitechfiller:'管理员',fitechchecker:'管理员',fitechprincipal:'管理员'},{reportId:'R1'}]}"));
        // start 2 returns the remaining two of the four rows.
        call("/getReportUsers.ajax", "*.R0301", q + "2").andExpect(content().json("{total:4,reportUsersList:[{},{}]}"));
        // With instId B1 the total drops to 3, and the B1/R1 row carries the report and
        // institution names.
        call("/getReportUsers.ajax", "*.R0301", q + "0&instId=B1").andExpect(content().json("{total:3,reportUsersList:["
            + "{reportId:'*'},{reportId:'R1',reportName:'表一',instName:'总行',fitechfiller:'甲'}]}"));
        // users joins every match with commas, so a single result proves three listings seeded the
        // default row only once.
        assertEquals("管理员/管理员/管理员", users("*", "*"));
    }

    @Test
    public void reportUsersOfOneInstitution() throws Exception {
        // B1's set holds R1, R2 and R3, but the total is 2 because R3 is not in use. start 1
        // returns R2, which has no assignment, hence a null filler.
        call("/getReportUsersByInst.ajax", "*.R0303", "lpCode=LP1&resId1=B1&ssId=R1104&start=1&limit=5")
            .andExpect(content().json("{total:2,reportUsersListByInst:[{reportId:'R2',reportName:'表二',fitechfiller:null}]}"));
    }

    @Test
    public void updateReplacesOneAssignment() throws Exception {
        // Replaces the 甲/乙/丙 names of B1/R1.
        call("/updateReportUsers.ajax", "*.R0304.update", "lpCode=LP1&instId=B1&reportId=R1&" + ROLES)
            .andExpect(content().json("{success:true}"));
        assertEquals("张三/李四/王五", users("B1", "R1"));
    }

    @Test
    public void batchUpdatesOneOrPairedInstitutions() throws Exception {
        // batchUpdate applies the names to each id for one institution. batchUpdateList pairs
        // instIds with ids by position: B2 with R1, B3 with R2.
        call("/batchUpdateReportUser.ajax", "*.0508.batchUpdate", "lpCode=LP1&instId=B1&ids=R1,R2&" + ROLES)
            .andExpect(content().json("{success:true}"));
        call("/batchUpdateListReportUser.ajax", "*.0508.batchUpdateList", "lpCode=LP1&instIds=B2,B3&ids=R1,R2&" + ROLES)
            .andExpect(content().json("{success:true}"));
        assertEquals("张三/李四/王五,张三/李四/王五,张三/李四/王五,张三/李四/王五",
            users("B1", "R1") + "," + users("B1", "R2") + "," + users("B2", "R1") + "," + users("B3", "R2"));
    }

    @Test
    public void batchUpdateListWithFewerInstitutionsThanReportsFails() throws Exception {
        // One institution for two reports cannot be paired, so the update answers false.
        call("/batchUpdateListReportUser.ajax", "*.0508.batchUpdateList", "lpCode=LP1&instIds=B2&ids=R1,R2&" + ROLES)
            .andExpect(content().json("{success:false}"));
    }

    @Test
    public void institutionsOfALegalPersonInRange() throws Exception {
        sql("INSERT INTO r1104_fitech_range VALUES ('LP1','B2','境内分地区数据'),('LP1','B3','境内分地区数据')");
        // Both B2 and B3 are in range for LP1, yet B3, whose path is /X/B3, is not returned.
        call("/getInstsByLp.ajax", "*.R0305", "legalPersonCode=LP1")
            .andExpect(content().json("{instIds:[{INST_ID:'B2',INST_NAME:'分行'}]}"));
    }
}
