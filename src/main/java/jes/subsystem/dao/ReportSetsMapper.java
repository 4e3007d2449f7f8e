package jes.subsystem.dao;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * The members of report sets; its XML holds the result map BaseResultWithName that other
 * mappers name.
 */
public interface ReportSetsMapper {
    @Select({
        "select distinct RES_ID2 from jes_report_sets",
        "where REPORT_SET_ID = #{reportSetId,jdbcType=VARCHAR} order by RES_ID2"
    })
    List<String> getResId2ByReportId(String reportSetId);
}
