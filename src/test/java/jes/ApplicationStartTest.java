/*
 * Checks that the whole context starts against the test database and that one AJAX call answers:
 * with a single legal-person institution inserted, the tree call for its code returns that
 * institution as a root with no children.
 */
package jes;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;

public class ApplicationStartTest extends WebTestBase {

    @Test
    public void startsAgainstMariaDbAndServesAnAjaxCall() throws Exception {
        // The connection must point at the r1104 schema.
        assertEquals("r1104", jdbc.queryForObject("SELECT DATABASE()", String.class));
        sql("INSERT INTO jes_inst (INST_ID, INST_NAME, LEGAL_PERSON_CODE, LEGAL_PERSON_FLAG) VALUES ('B1', '总行', 'LP1', 'Y')");
        mvc.perform(get("/getChacheAuthInstTreeByLegalPerson.ajax").param("f", "*.R0107").param("legalPerson", "LP1"))
            .andExpect(status().isOk()).andExpect(content().json("{\"id\":\"B1\",\"text\":\"总行\",\"leaf\":true}"));
    }
}
