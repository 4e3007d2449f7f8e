/*
 * Declares the read queries for r1104_report_info that ReportInfoMapper inherits. It covers an
 * unfiltered full list, a paged list whose SQL SqlProvider builds from the request map, and a
 * count from the same map for the page total.
 */
package jes.ioc.dao.r1104;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.beehive.SqlProvider;
import jes.pub.entity.r1104.ReportInfo;

import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

public interface ReportInfoMapperDao {

    @Select({
        "select",
        "REPORT_ID, REPORT_ALIAS_ID, V1, V2, V3, V4, V5, REPROT_VERSION, GROUP_COUNT, ",
        "G1, G2, G3, G4, G5",
        "from r1104_report_info"
    })
    @ResultMap("BaseResultMap")
    List<ReportInfo> selectAllReportInfo();

    /**
     * MyBatis applies the rowBounds offset and limit while reading rows, and the map holds the
     * values the provider builds its SQL from.
     */
    @SelectProvider(type = SqlProvider.class, method = "getReportInfoListByssID")
    @ResultMap("BaseResultMap")
    List<ReportInfo> getReportInfoListByssID(RowBounds rowBounds, Map<String, String> map);

    @SelectProvider(type = SqlProvider.class, method = "getReportInfoCountByssID")
    int getReportInfoCountByssID(Map<String, String> map);

}
