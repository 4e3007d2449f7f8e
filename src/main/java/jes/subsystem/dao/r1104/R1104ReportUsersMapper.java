/*
 * Adds a plain insert for r1104_report_users to the queries inherited from
 * R1104ReportUsersMapperDao.
 */
package jes.subsystem.dao.r1104;

import jes.pub.entity.r1104.R1104ReportUsers;

import org.apache.ibatis.annotations.Insert;

public interface R1104ReportUsersMapper extends R1104ReportUsersMapperDao{
   
    /**
     * Writes all six columns as given, so null assignee fields are bound as VARCHAR nulls.
     */
    @Insert({
        "insert into r1104_report_users (LP_CODE, INST_ID, ",
            "REPORT_ID, FITECHFILLER, ",
            "FITECHCHECKER, FITECHPRINCIPAL)",
        "values (#{lpCode,jdbcType=VARCHAR}, #{instId,jdbcType=VARCHAR}, ",
            "#{reportId,jdbcType=VARCHAR}, #{fitechfiller,jdbcType=VARCHAR}, ",
            "#{fitechchecker,jdbcType=VARCHAR}, #{fitechprincipal,jdbcType=VARCHAR})"
    })

    int insert(R1104ReportUsers record);

    int insertSelective(R1104ReportUsers record);

    
}
