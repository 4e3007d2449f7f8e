/*
 * Tests the two XML downloads. One fills templates unpacked from a zip stored in jes_file_expand;
 * the other builds the XML from r1104_report_info rows. The fixture adds G02 to set RS1 without a
 * caliber, giving the template check a report to flag. storeTemplates saves a one-entry zip,
 * checkNotHasXmlTemplate.ajax compares the set's reports against it, and xml() reduces a
 * downloaded entry to one line so that contains() can match it.
 */
package jes.r1104.download;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jes.utils.FileUtil;

import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Test;
import org.skyscreamer.jsonassert.JSONAssert;

public class DownloadXmlTest extends DownloadBase {
    @Before
    public void fixture() {
        report();
        // G02 is in the set but has no caliber
        sql("INSERT INTO beehive_report (REPORT_ID, SS_ID, REPORT_FREQENCE) VALUES ('G02', 'R1104', 'M')",
            "INSERT INTO jes_report_sets VALUES ('RS1', 'B1', '总行', 'G02')");
    }

    /**
     * Stores a one-entry zip under subsystem R1104 and key reportDownXmlTemplateZip. The template
     * has empty fitechUnit and fitechFiller elements in its title, which the download fills.
     */
    void storeTemplates(String name) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            // The entry name is what the check matches reports against: the report id, @, the
            // caliber date, then .xml.
            z.putNextEntry(new ZipEntry(name));
            z.write("<report><title><fitechUnit/><fitechFiller/></title></report>".getBytes(UTF_8));
        }
        jdbc.update("INSERT INTO jes_file_expand VALUES ('R1104', 'reportDownXmlTemplateZip', 'tf_R1104_reportDownXmlTemplateZip_tmp.zip', ?)",
            (Object) b.toByteArray());
    }

    /** The single entry of the zip, checked to be a whole XML document, with blanks between tags dropped. */
    String xml(Map<String, byte[]> zip, String entry) throws Exception {
        assertEquals(Set.of(entry), zip.keySet());
        String xml = new String(zip.get(entry), UTF_8);
        // parseText throws DocumentException on XML that is not well formed, which fails the test.
        DocumentHelper.parseText(xml);
        // For example, "<a>\n  <b>" becomes "<a><b>". Blanks inside text content are kept.
        return xml.replaceAll(">\\s+<", "><");
    }

    @Test
    public void checkListsEachReportWithoutTemplateOrCaliber() throws Exception {
        storeTemplates("G09@2024-01-01.xml");
        // With only G09's template stored, G01 is listed under the template name it lacks, and
        // G02, which has no caliber, is listed under 口径不存在.
        JSONAssert.assertEquals("{success: false, message: [{reportId: 'G01', xmlName: 'G01@2024-01-01.xml'}, {reportId: 'G02', xmlName: '口径不存在'}]}",
            text("checkNotHasXmlTemplate.ajax"), true);
    }

    @Test
    public void checkWithoutStoredZipAsksForIt() throws Exception {
        // With no stored zip at all, the answer is a single message rather than a list.
        JSONAssert.assertEquals("{success: false, message: '请在系统管理的规则配置中上传XML模板'}", text("checkNotHasXmlTemplate.ajax"), true);
    }

    @Test
    public void fillsUnpackedTemplatesSkippingReportsWithoutCaliber() throws Exception {
        // Deletes any directory named after the stored zip, minus .zip, under TEMP_PATH_NAME, so
        // the template stored next is the one unpacked.
        FileUtil.deleteDirectory(new File(FileUtil.TEMP_PATH_NAME + "tf_R1104_reportDownXmlTemplateZip_tmp"));
        storeTemplates("G01@2024-01-01.xml");
        // reportIds narrows the check to G01, which has a template, so the check passes even
        // though G02 has none.
        JSONAssert.assertEquals("{success: true, message: 'XML模板完整'}", text("checkNotHasXmlTemplate.ajax", "reportIds", "G01"), true);
        String xml = xml(zip("batchDownLoadXMLReports.do"), "B1/G01#B1.xml");
        // The title gets 万元 for the fixture's base unit and the filler Fil. Each cell becomes a
        // data element with a letter column: R1C2 is left out, R2C1 is typed 字符型, and R2C2 gains a
        // % sign. xml() admits only one entry, so no file appears for G02.
        assertTrue(xml, xml.contains("<title><fitechUnit>万元</fitechUnit><fitechFiller>Fil</fitechFiller></title><data><cellRow>1</cellRow>"
            + "<cellCol>A</cellCol><cellValue>10</cellValue><cellType>浮点型</cellType></data><data><cellRow>2</cellRow><cellCol>A</cellCol>"
            + "<cellValue>abc</cellValue><cellType>字符型</cellType></data><data><cellRow>2</cellRow><cellCol>B</cellCol><cellValue>12.5%</cellValue>"));
    }

    @Test
    public void buildsXmlFromReportInfoLeavingOutCellsNotInReport() throws Exception {
        String xml = xml(zip("batchDownLoadNewXMLReports.do"), "B1/G01 Loans.xml");
        // Range shows as 境内 although the range name is 境内汇总数据. The Info block comes from
        // r1104_report_users. With GROUP_COUNT 0, all rows fall into a single Data part 0.
        assertTrue(xml, xml.contains("<Report RepCode=\"G01A\" VersionId=\"v1\" ReportDate=\"2024-03-31\" Range=\"境内\" Currency=\"CNY\" Unit=\"万元\">"
            + "<Info><Tabulator>Fil</Tabulator><Auditor>Chk</Auditor><Principal>Pri</Principal></Info><Data part=\"0\"><Row id=\"1\"><Cell id=\"A\">10"
            + "</Cell></Row><Row id=\"2\"><Cell id=\"A\">abc</Cell><Cell id=\"B\">12.5%</Cell></Row></Data></Report>"));
    }

    @Test
    public void groupsSplitRowsIntoParts() throws Exception {
        // With GROUP_COUNT 2, G1 = 1 and G2 = 2, row 1 goes to part 1 and row 2 to part 2.
        sql("UPDATE r1104_report_info SET GROUP_COUNT = 2, G1 = 1, G2 = 2");
        String xml = xml(zip("batchDownLoadNewXMLReports.do"), "B1/G01 Loans.xml");
        assertTrue(xml, xml.contains("<Data part=\"1\"><Row id=\"1\"><Cell id=\"A\">10</Cell></Row></Data><Data part=\"2\"><Row id=\"2\">"));
    }

    @Test
    public void f1104NeedsTheBankAmongTheUsersInstitutions() throws Exception {
        sql("INSERT INTO jes_inst_authority VALUES ('admin', 'F1104', 'B1')");
        // For F1104 the entry has no bank folder, and bankId4GF B1 is an institution admin holds
        // F1104 authority on.
        xml(zip("batchDownLoadNewXMLReports.do", "ssId", "F1104", "bankId4GF", "B1"), "G01 Loans.xml");
        // B2 is not among admin's F1104 institutions, so the page refuses and names B1.
        assertTrue(page("batchDownLoadNewXMLReports.do", "ssId", "F1104", "bankId4GF", "B2").contains("您所在的机构[B1]不能下载GF报文"));
    }

    @Test
    public void missingReportInfoRowIsNamed() throws Exception {
        sql("DELETE FROM r1104_report_info");
        // Without an info row, the page names the missing key G01@2024-01-01.
        assertTrue(page("batchDownLoadNewXMLReports.do").contains("生成文件失败，失败原因：请在表r1104_report_info中完善报表：G01@2024-01-01的信息。"));
    }

    @Test
    public void missingReportUsersOrSetAreReported() throws Exception {
        sql("DELETE FROM r1104_report_users");
        // Without any filler rows, the newer XML download stops with a message; the next line
        // shows that an unknown reportSetId is named in the error.
        assertTrue(page("batchDownLoadNewXMLReports.do").contains("请在填报人员管理界面填写填报人"));
        assertTrue(page("batchDownLoadXMLReports.do", "reportSetId", "NO").contains("报文集信息未找到：NO"));
    }
}
