package jes.beehive.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.EasyMap;
import jes.tools.frequence.FrequenceType;

/**
 * The frequencies at which a subsystem's reports are filed.
 */
public class FrequenceModel {

    /**
     * One {code, name} a frequency that the ssId's reports in use have.
     */
    public static List<Map<String, String>> getFreqs(String ssId) {
        List<Map<String, String>> freqs = new ArrayList<>();
        for (String code : JdbcSupportDAO.getJdbcTemplate().queryForList("SELECT DISTINCT REPORT_FREQENCE FROM beehive_report"
            + " WHERE SS_ID = ? AND USING_FLAG = 'Y' ORDER BY REPORT_FREQENCE", String.class, ssId)) {
            FrequenceType type = FrequenceType.getTypeByString(code);
            freqs.add(new EasyMap().putValue("code", code).putValue("name", type == null ? code : type.getCnName()));
        }
        return freqs;
    }
}
