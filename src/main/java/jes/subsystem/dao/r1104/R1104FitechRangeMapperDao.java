/*
 * Read queries over r1104_fitech_range, which pairs a legal person's institutions with range
 * names. Several queries join it to report sets, so a set entry is kept only when its institution
 * has a range row with the set's own range name and legal person. In those report set queries, the
 * jes_inst_authority check applies only when ssId is 'F1104'.
 */
package jes.subsystem.dao.r1104;

import java.util.List;
import java.util.Map;

import jes.pub.entity.ReportSets;
import jes.pub.entity.r1104.R1104FitechRangeKey;
import jes.r1104.tools.R1104SqlProvider;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

public interface R1104FitechRangeMapperDao {

	/**
	 * SQL comes from R1104SqlProvider.getFitchRanges, and the ResultWithInstName map takes the
	 * institution name it joins in.
	 */
	@SelectProvider(type = R1104SqlProvider.class, method = "getFitchRanges")
	@ResultMap("ResultWithInstName")
	List<R1104FitechRangeKey> getFitchRanges(Map<String, String> map);
	
	
	/**
	 * Returns a count rather than a row, so callers can test whether the three-part key exists.
	 */
	@Select({
        "SELECT COUNT(*) FROM r1104_fitech_range",
    	"WHERE LP_CODE = #{lpCode,jdbcType=VARCHAR}",
          "AND INST_ID = #{instId,jdbcType=VARCHAR}",
          "AND FITECH_RANGE_NAME = #{fitechRangeName,jdbcType=VARCHAR}"
    })
    int selectByPrimaryKey(R1104FitechRangeKey key);

	@Select("SELECT INST_ID FROM r1104_fitech_range")
	List<String> getInstFromFitchRange();
	
	/**
	 * Counts this range name for the legal person across all of its institutions.
	 */
	@Select ({
        "SELECT COUNT(*) FROM r1104_fitech_range",
		"WHERE LP_CODE = #{legalPersonCode,jdbcType=VARCHAR}",
		"AND FITECH_RANGE_NAME = #{fitechRangeName,jdbcType=VARCHAR}"
	})
	int checkData1( @Param("legalPersonCode") String legalPersonCode,@Param("fitechRangeName")String fitechRangeName );
	
	/**
	 * Lists institutions holding one of three fixed range names that also hold a fourth fixed
	 * range name for the same legal person. With no DISTINCT, an institution holding two of the
	 * three names is listed twice.
	 */
	@Select ({
        "SELECT F.INST_ID,I.INST_NAME FROM r1104_fitech_range F",
		"INNER JOIN jes_inst I ON I.INST_ID=F.INST_ID",
		"WHERE F.LP_CODE = #{legalPersonCode,jdbcType=VARCHAR} AND",
		"( F.FITECH_RANGE_NAME='境内汇总数据' OR F. FITECH_RANGE_NAME='法人汇总数据(含境外分行)' OR  F.FITECH_RANGE_NAME='合并报表数据(含附属公司)'  )",
		"AND F.INST_ID IN(SELECT INST_ID FROM r1104_fitech_range WHERE LP_CODE = #{legalPersonCode,jdbcType=VARCHAR} AND FITECH_RANGE_NAME='境内分地区数据' )"
	})
	List<Map<String, String>> checkDataE(String legalPersonCode);
	
	
	/**
	 * For any ssId other than 'F1104' the right side of the OR is true, so the userId authority
	 * filter drops out and every matching entry is returned.
	 */
	@Select("SELECT S.* FROM jes_report_sets S INNER JOIN jes_report_set R ON R.REPORT_SET_ID=S.REPORT_SET_ID INNER JOIN r1104_fitech_range F ON F.INST_ID=S.RES_ID1 AND F.LP_CODE=R.LP_CODE AND F.FITECH_RANGE_NAME=R.FITECH_RANGE_NAME INNER JOIN beehive_report B ON B.REPORT_ID=S.RES_ID2  AND B.USING_FLAG='Y' WHERE S.REPORT_SET_ID = #{reportSetId,jdbcType=VARCHAR} and (s.RES_ID1 IN (SELECT inst_id from jes_inst_authority where user_id=#{userId,jdbcType=VARCHAR} and ss_id=#{ssId,jdbcType=VARCHAR}) or ('F1104'!=#{ssId,jdbcType=VARCHAR} ))")
	@ResultMap("jes.subsystem.dao.ReportSetsMapper.BaseResultWithName")
	List<ReportSets> getRepSetsByRepSetIdandRange(@Param("reportSetId")String reportSetId, @Param("userId")String userId,@Param("ssId")String ssId);

	/**
	 * Unlike its neighbours, this query always applies the user's institution authority and checks
	 * neither ranges nor active reports.
	 */
	@Select("SELECT distinct s.RES_ID1,i.INST_NAME FROM jes_report_sets s INNER JOIN jes_inst i ON i.inst_id=s.res_id1  WHERE s.REPORT_SET_ID = #{reportSetId,jdbcType=VARCHAR} and s.RES_ID1 IN (SELECT inst_id from jes_inst_authority where user_id=#{userId,jdbcType=VARCHAR} and ss_id=#{ssId,jdbcType=VARCHAR}) ")
	List<Map<String, String>> getBankIdGFs(@Param("reportSetId")String reportSetId, @Param("userId")String userId,@Param("ssId")String ssId);
	
	/**
	 * Adds the set name, the report frequency and, through a LEFT JOIN, the status for dataDate.
	 * Entries with no status row come back with null INPUT_STATUS and DATA_DATE, and RowBounds
	 * picks the page.
	 */
	@Select("SELECT S.*,R.REPORT_SET_NAME,T.INPUT_STATUS,T.DATA_DATE,B.REPORT_FREQENCE FROM jes_report_sets S INNER JOIN jes_report_set R ON R.REPORT_SET_ID=S.REPORT_SET_ID INNER JOIN r1104_fitech_range F ON F.INST_ID=S.RES_ID1 AND F.LP_CODE=R.LP_CODE AND F.FITECH_RANGE_NAME=R.FITECH_RANGE_NAME INNER JOIN beehive_report B ON B.REPORT_ID=S.RES_ID2  AND B.USING_FLAG='Y' LEFT JOIN beehive_report_status T ON T.SS_ID=#{ssId,jdbcType=VARCHAR} AND T.DATA_DATE=#{dataDate,jdbcType=VARCHAR} and T.REPORT_ID=S.RES_ID2 AND T.BANK_ID=S.RES_ID1 WHERE S.REPORT_SET_ID=#{reportSetId,jdbcType=VARCHAR} and (s.RES_ID1 IN (SELECT inst_id from jes_inst_authority where user_id=#{userId,jdbcType=VARCHAR} and ss_id=#{ssId,jdbcType=VARCHAR}) or ('F1104'!=#{ssId,jdbcType=VARCHAR} ))")
	List<Map<String, String>> getreportSetResByPageOfStauts(RowBounds rb, Map<String, String> map);
	
	
	/**
	 * Uses the same filters without the status join, so it equals the paged query's total whenever
	 * at most one status row matches each entry.
	 */
	@Select("SELECT COUNT(1) FROM jes_report_sets S INNER JOIN jes_report_set R ON R.REPORT_SET_ID=S.REPORT_SET_ID INNER JOIN r1104_fitech_range F ON F.INST_ID=S.RES_ID1 AND F.LP_CODE=R.LP_CODE AND F.FITECH_RANGE_NAME=R.FITECH_RANGE_NAME INNER JOIN beehive_report B ON B.REPORT_ID=S.RES_ID2  AND B.USING_FLAG='Y' WHERE S.REPORT_SET_ID=#{reportSetId,jdbcType=VARCHAR} and (s.RES_ID1 IN (SELECT inst_id from jes_inst_authority where user_id=#{userId,jdbcType=VARCHAR} and ss_id=#{ssId,jdbcType=VARCHAR}) or ('F1104'!=#{ssId,jdbcType=VARCHAR} ))")
	int getreportSetResOfStautsCount(Map<String, String> map);
}
