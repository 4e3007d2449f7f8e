/*
 * Adds write statements for r1104_fitech_range to the queries inherited from
 * R1104FitechRangeMapperDao. Here a row is identified by lpCode, instId and fitechRangeName
 * together.
 */
package jes.subsystem.dao.r1104;

import jes.pub.entity.r1104.R1104FitechRangeKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;

public interface R1104FitechRangeMapper extends R1104FitechRangeMapperDao{
    /**
     * Removes only rows matching all three fields; the int result is the number of rows deleted.
     */
    @Delete({
        "delete from r1104_fitech_range",
        "where LP_CODE = #{lpCode,jdbcType=VARCHAR}",
          "and INST_ID = #{instId,jdbcType=VARCHAR}",
          "and FITECH_RANGE_NAME = #{fitechRangeName,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(R1104FitechRangeKey key);

    @Insert({
        "insert into r1104_fitech_range (LP_CODE, INST_ID, ",
            "FITECH_RANGE_NAME)",
        "values (#{lpCode,jdbcType=VARCHAR}, #{instId,jdbcType=VARCHAR}, ",
        "#{fitechRangeName,jdbcType=VARCHAR})"
    })
    int insert(R1104FitechRangeKey record);

    int insertSelective(R1104FitechRangeKey record);

}
