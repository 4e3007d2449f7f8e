/*
 * Shared fixture and request helpers for the download tests. report() seeds one legal person with
 * institution B1, report set RS1 and report G01, with data dated 2024-03-31. The helpers post form
 * parameters through the mvc of WebTestBase: rq builds the request, call runs it and demands HTTP
 * 200, and text, page and zip read the result as a UTF-8 body, the model's content string, or the
 * entries of a zip. Subclasses call report() before any helper so the endpoints find these rows.
 */
package jes.r1104.download;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jes.WebTestBase;

import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** One 2x2 report G01 (R1C2 not in report, R2C1 text, R2C2 a percentage) in set RS1 of bank B1, monthly. */
abstract class DownloadBase extends WebTestBase {
    /**
     * Sent as the f parameter by rq on every request unless kv overrides it; the field is not
     * final, so a subclass may reassign it.
     */
    String f = "*.R0114";

    /**
     * The rows are tied together by key: r1104_report_info is keyed 'G01@2024-01-01', the report
     * id joined by @ to the caliber's date. r1104_report_users gives the names Fil, Chk and Pri
     * that the XML outputs show as filler, checker and principal.
     */
    void report() {
        sql("INSERT INTO jes_user (USER_ID, INST_ID, DEPART_ID) VALUES ('admin', 'B1', 'D1')",
            "INSERT INTO jes_inst (INST_ID, INST_NAME, LEGAL_PERSON_CODE, LEGAL_PERSON_FLAG) VALUES ('B1', '总行', 'LP1', 'Y')",
            "INSERT INTO jes_inst_authority VALUES ('admin', 'R1104', 'B1')",
            "INSERT INTO jes_report_set VALUES ('RS1', 'S', 'LP1', '境内汇总数据', 'M')",
            "INSERT INTO jes_report_sets VALUES ('RS1', 'B1', '总行', 'G01')",
            "INSERT INTO r1104_fitech_range VALUES ('LP1', 'B1', '境内汇总数据')",
            "INSERT INTO beehive_report (REPORT_ID, REPORT_NAME, SS_ID, REPORT_FREQENCE, BASE_UNIT, P1, LENGTH_FLAG)"
                + " VALUES ('G01', 'Loans', 'R1104', 'M', 4, 'CNY', 'N')",
            "INSERT INTO beehive_caliber VALUES ('G01', '2024-01-01', '<p>{R1C1}|{R1C2}|{dataDate}</p>')",
            "INSERT INTO beehive_cell (REPORT_ID, ROW_ID, COL_ID, ROW_NUM, COL_NUM, IN_REPORT, DATA_TYPE, PERCENTAGE) VALUES"
                + " ('G01', 'R1', 'C1', 1, 1, 'Y', 'N', 'N'), ('G01', 'R1', 'C2', 1, 2, 'N', 'N', 'N'),"
                + " ('G01', 'R2', 'C1', 2, 1, 'Y', 'S', 'N'), ('G01', 'R2', 'C2', 2, 2, 'Y', 'N', 'Y')",
            "INSERT INTO beehive_data VALUES ('G01', '2024-03-31', 'B1', 'R1', 'C1', '10'), ('G01', '2024-03-31', 'B1', 'R1', 'C2', '5'),"
                + " ('G01', '2024-03-31', 'B1', 'R2', 'C1', 'abc'), ('G01', '2024-03-31', 'B1', 'R2', 'C2', '12.5')",
            "INSERT INTO r1104_report_users VALUES ('LP1', 'B1', 'G01', 'Fil', 'Chk', 'Pri')",
            "INSERT INTO r1104_report_info (REPORT_ID, REPORT_ALIAS_ID, V2, V3, REPROT_VERSION, GROUP_COUNT)"
                + " VALUES ('G01@2024-01-01', 'G01A', 'G01V2', 'CNY', 'v1', 0)");
    }

    /** A post to url with f, ssId R1104, set RS1 and date 2024-03-15 unless kv (name, value, ...) gives others. */
    MockHttpServletRequestBuilder rq(String url, String... kv) {
        // Defaults go in first, and LinkedHashMap keeps their order. An override from kv replaces
        // a value in place rather than sending the parameter twice. The copy is needed because
        // Map.of is immutable.
        Map<String, String> p = new LinkedHashMap<>(Map.of("f", f, "ssId", "R1104", "reportSetId", "RS1", "dataDate", "2024-03-15"));
        // kv is read as name, value pairs, so ("ssId", "F1104") replaces R1104. An odd length
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        // url is passed without a leading slash.
        MockHttpServletRequestBuilder b = post("/" + url);
        p.forEach((k, v) -> b.param(k, v));
        return b;
    }

    MvcResult call(String url, String... kv) throws Exception {
        // Any status other than 200 fails the test here, so the error pages that page() inspects
        // must also come back with 200.
        return mvc.perform(rq(url, kv)).andExpect(status().isOk()).andReturn();
    }

    String text(String url, String... kv) throws Exception {
        return call(url, kv).getResponse().getContentAsString(UTF_8);
    }

    /** The model's content (an error page's message). */
    String page(String url, String... kv) throws Exception {
        return (String) call(url, kv).getModelAndView().getModel().get("content");
    }

    /** The entries of the zip that url answers, by name (read as GBK). */
    Map<String, byte[]> zip(String url, String... kv) throws Exception {
        Map<String, byte[]> m = new LinkedHashMap<>();
        byte[] b = call(url, kv).getResponse().getContentAsByteArray();
        // Entry names are decoded as GBK so that Chinese names such as the range and frequency
        // parts match the tests' strings.
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(b), Charset.forName("GBK"))) {
            // readAllBytes stops at the end of the current entry, because ZipInputStream signals
            // end of stream at each entry boundary. Each value therefore holds one entry's bytes
            // only.
            for (ZipEntry e; (e = z.getNextEntry()) != null;) {
                m.put(e.getName(), z.readAllBytes());
            }
        }
        return m;
    }
}
