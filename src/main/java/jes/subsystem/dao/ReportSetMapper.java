/*
 * Looks up one report set by id, returning null when no jes_report_set row has that REPORT_SET_ID.
 */
package jes.subsystem.dao;

import jes.pub.entity.ReportSet;

import org.apache.ibatis.annotations.Select;

public interface ReportSetMapper {
    @Select({
        "select REPORT_SET_ID, REPORT_SET_NAME, LP_CODE, FITECH_RANGE_NAME, REPORT_FREQENCE",
        "from jes_report_set",
        "where REPORT_SET_ID = #{reportSetId,jdbcType=VARCHAR}"
    })
    ReportSet selectByPrimaryKey(String reportSetId);
}
