package jes.ioc.dao.beehive;

import java.util.Map;

import jes.utils.JdbcUtil;

/**
 * SQL of the report-info list and its count, filtered by the map's f.COLUMN:op keys.
 */
public class SqlProvider {
    public String getReportInfoListByssID(Map<String, String> map) {
        String sql = "select REPORT_ID, REPORT_ALIAS_ID, V1, V2, V3, V4, V5, REPROT_VERSION, GROUP_COUNT, G1, G2, G3, G4, G5"
            + " from r1104_report_info where (1=1) ${condition} order by REPORT_ID";
        return JdbcUtil.makeSqlCondition(map, sql);
    }

    public String getReportInfoCountByssID(Map<String, String> map) {
        return JdbcUtil.makeSqlCondition(map, "select count(1) from r1104_report_info where (1=1)");
    }
}
