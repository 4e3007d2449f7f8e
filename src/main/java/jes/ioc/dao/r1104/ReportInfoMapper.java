/*
 * Maps rows of table r1104_report_info to ReportInfo objects through MyBatis, keyed on REPORT_ID.
 * The annotated methods carry their own SQL, while insertSelective, updateByPrimaryKeySelective
 * and the BaseResultMap result mapping have none here and are resolved by MyBatis by name. Each
 * write returns its affected row count, and the list and paging queries come from the inherited
 * ReportInfoMapperDao.
 */
package jes.ioc.dao.r1104;

import jes.pub.entity.r1104.ReportInfo;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ReportInfoMapper extends ReportInfoMapperDao {
    /**
     * Returns the number of rows removed, which is 0 when no row has that REPORT_ID.
     */
    @Delete({
        "delete from r1104_report_info",
        "where REPORT_ID = #{reportId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String reportId);

    /**
     * Writes all fourteen columns, binding null properties as SQL NULL. The jdbcType on each
     * placeholder tells MyBatis how to bind a null: VARCHAR for the ids, V1 to V5 and
     * REPROT_VERSION, and DECIMAL for GROUP_COUNT and G1 to G5.
     */
    @Insert({
        "insert into r1104_report_info (REPORT_ID, REPORT_ALIAS_ID, ",
        "V1, V2, V3, ",
        "V4, V5, REPROT_VERSION, ",
        "GROUP_COUNT, G1, ",
        "G2, G3, G4, ",
        "G5)",
        "values (#{reportId,jdbcType=VARCHAR}, #{reportAliasId,jdbcType=VARCHAR}, ",
        "#{v1,jdbcType=VARCHAR}, #{v2,jdbcType=VARCHAR}, #{v3,jdbcType=VARCHAR}, ",
        "#{v4,jdbcType=VARCHAR}, #{v5,jdbcType=VARCHAR}, #{reprotVersion,jdbcType=VARCHAR}, ",
        "#{groupCount,jdbcType=DECIMAL}, #{g1,jdbcType=DECIMAL}, ",
        "#{g2,jdbcType=DECIMAL}, #{g3,jdbcType=DECIMAL}, #{g4,jdbcType=DECIMAL}, ",
        "#{g5,jdbcType=DECIMAL})"
    })
    int insert(ReportInfo record);

    /**
     * No SQL annotation; MyBatis runs the statement registered under this method's id.
     */
    int insertSelective(ReportInfo record);

    /**
     * MyBatis returns null when no row matches, and BaseResultMap turns the columns into
     * ReportInfo properties.
     */
    @Select({
        "select",
        "REPORT_ID, REPORT_ALIAS_ID, V1, V2, V3, V4, V5, REPROT_VERSION, GROUP_COUNT, ",
        "G1, G2, G3, G4, G5",
        "from r1104_report_info",
        "where REPORT_ID = #{reportId,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    ReportInfo selectByPrimaryKey(String reportId);

    /**
     * Also unannotated, so it runs the statement registered under this method's id.
     */
    int updateByPrimaryKeySelective(ReportInfo record);

    /**
     * Overwrites every non-key column, so a null property on record clears that column in the row.
     */
    @Update({
        "update r1104_report_info",
        "set REPORT_ALIAS_ID = #{reportAliasId,jdbcType=VARCHAR},",
          "V1 = #{v1,jdbcType=VARCHAR},",
          "V2 = #{v2,jdbcType=VARCHAR},",
          "V3 = #{v3,jdbcType=VARCHAR},",
          "V4 = #{v4,jdbcType=VARCHAR},",
          "V5 = #{v5,jdbcType=VARCHAR},",
          "REPROT_VERSION = #{reprotVersion,jdbcType=VARCHAR},",
          "GROUP_COUNT = #{groupCount,jdbcType=DECIMAL},",
          "G1 = #{g1,jdbcType=DECIMAL},",
          "G2 = #{g2,jdbcType=DECIMAL},",
          "G3 = #{g3,jdbcType=DECIMAL},",
          "G4 = #{g4,jdbcType=DECIMAL},",
          "G5 = #{g5,jdbcType=DECIMAL}",
        "where REPORT_ID = #{reportId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(ReportInfo record);
}
