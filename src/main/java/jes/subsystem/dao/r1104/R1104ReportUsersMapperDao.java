/*
 * Queries and updates on r1104_report_users, which sets a filler, checker and principal for a
 * report, institution and legal person. A '*' in INST_ID or REPORT_ID marks a row that
 * getReportUsersBy3 uses as a fallback. Paged lists take a RowBounds and pair with a count built
 * from the same SQL.
 */
package jes.subsystem.dao.r1104;

import java.util.List;
import java.util.Map;

import jes.pub.entity.r1104.R1104ReportUsers;
import jes.r1104.tools.R1104SqlProvider;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.session.RowBounds;

public interface R1104ReportUsersMapperDao {

	@SelectProvider(type = R1104SqlProvider.class, method = "getReportUsers")
	@ResultMap("BaseResultMap")
	List<R1104ReportUsers> getReportUsers(RowBounds rb,Map<String, String> map);
	
	@SelectProvider(type = R1104SqlProvider.class, method = "getreportUsersCount")
	int reportUsersCount(Map<String, String> map);
	
	/**
	 * getInstReportUsersCount gives the total for these pages.
	 */
	@SelectProvider(type = R1104SqlProvider.class, method = "getInstReportUsers")
	@ResultMap("BaseResultMap")
	List<R1104ReportUsers> getInstReportUsers(RowBounds rb,Map<String, String> map);

	@SelectProvider(type = R1104SqlProvider.class, method = "getInstReportUsersCount")
	int getInstReportUsersCount(Map<String, String> map);
	
	@SelectProvider(type = R1104SqlProvider.class, method = "getReportUsersByInst")
	@ResultMap("BaseResultMap")
    List<R1104ReportUsers> getReportUsersByInst(Map<String, String> paras);
	
	
	/**
	 * Fixed-institution form of getInstReportUsers. resId1 limits the set entries, and U is
	 * already filtered to that institution, so joining on legal person and report is enough. It
	 * adds no '*' rows.
	 */
	@Select({
		"SELECT DISTINCT T.REPORT_ID as reportId,T.REPORT_NAME as reportName,T.LP_CODE as lpCode, T.RES_ID1 as instId,T.RES_NAME1 as instName,U.FITECHFILLER,U.FITECHCHECKER,U.FITECHPRINCIPAL FROM ",
		" (SELECT B.REPORT_ID,B.REPORT_NAME, R.LP_CODE,R.RES_ID1,R.RES_NAME1 FROM beehive_report B ,",
		" (SELECT BT.LP_CODE,BS.RES_ID2,RES_ID1,RES_NAME1 FROM jes_report_sets  BS   JOIN",
		" (SELECT LP_CODE,REPORT_SET_ID FROM jes_report_set ",
		" WHERE LP_CODE=#{lpCode,jdbcType=VARCHAR} )BT ",
		" ON  BS.REPORT_SET_ID =BT.REPORT_SET_ID AND BS.RES_ID1=#{resId1,jdbcType=VARCHAR}) R",
		" WHERE B. REPORT_ID  = R. RES_ID2  AND B.SS_ID=#{ssId,jdbcType=VARCHAR} AND B.USING_FLAG='Y' ) T",
		" LEFT JOIN ( SELECT FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL,LP_CODE,REPORT_ID ",
		" FROM r1104_report_users WHERE LP_CODE=#{lpCode,jdbcType=VARCHAR} AND INST_ID=#{resId1,jdbcType=VARCHAR} ) U",
		" ON T.LP_CODE=U.LP_CODE  AND U.REPORT_ID=T.REPORT_ID ",
    })
	@ResultMap("BaseResultMap")
    List<R1104ReportUsers> getUpdateReportsByInst(RowBounds rb,Map<String, String> map);

	
	
	
	
	
	/**
	 * Counts the rows of getUpdateReportsByInst by wrapping the same query.
	 */
	@Select({
		"SELECT COUNT(1) FROM ( ",
		"SELECT DISTINCT T.REPORT_ID as reportId,T.REPORT_NAME as reportName,T.LP_CODE as lpCode,",
		" T.RES_ID1 as instId,T.RES_NAME1 as instName,U.FITECHFILLER,U.FITECHCHECKER,U.FITECHPRINCIPAL FROM ",
		" (SELECT B.REPORT_ID,B.REPORT_NAME, R.LP_CODE,R.RES_ID1,R.RES_NAME1 FROM beehive_report B ,",
		" (SELECT BT.LP_CODE,BS.RES_ID2,RES_ID1,RES_NAME1 FROM jes_report_sets  BS   JOIN",
		" (SELECT LP_CODE,REPORT_SET_ID FROM jes_report_set ",
		" WHERE LP_CODE=#{lpCode,jdbcType=VARCHAR} )BT ",
		" ON  BS.REPORT_SET_ID =BT.REPORT_SET_ID AND BS.RES_ID1=#{resId1,jdbcType=VARCHAR}) R",
		" WHERE B. REPORT_ID  = R. RES_ID2  AND B.SS_ID=#{ssId,jdbcType=VARCHAR} AND B.USING_FLAG='Y' ) T",
		" LEFT JOIN ( SELECT FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL,LP_CODE,REPORT_ID ",
		" FROM r1104_report_users WHERE LP_CODE=#{lpCode,jdbcType=VARCHAR} AND INST_ID=#{resId1,jdbcType=VARCHAR} ) U",
		" ON T.LP_CODE=U.LP_CODE  AND U.REPORT_ID=T.REPORT_ID )T",
	})
	int getUpdateReportsByInstCount(Map<String, String> map);
	
	/**
	 * #{0} binds the first argument by position. Counts the row whose institution and report are
	 * both '*'.
	 */
	@Select({
		"SELECT COUNT(*) FROM r1104_report_users WHERE LP_CODE =#{0}",
		"AND INST_ID='*' AND REPORT_ID='*'"
    })
	int getReportUsersBylpCode(String lpCode);
	
	
	/**
	 * The column aliases let BaseResultMap fill userId and userCname from jes_user, which
	 * ComboxR1104Result reads.
	 */
	@Select ("SELECT user_id as userId,user_cname as userCname FROM jes_user")
	@ResultMap("BaseResultMap")
	List<R1104ReportUsers> getAllUsers();
	
	
	/**
	 * Positional parameters follow argument order: #{0} to #{2} pick the row, and #{3} to #{5} are
	 * the new filler, checker and principal.
	 */
	@Update({
		"UPDATE r1104_report_users SET FITECHFILLER=#{3},FITECHCHECKER=#{4},FITECHPRINCIPAL=#{5}",
		"WHERE LP_CODE=#{0} AND INST_ID=#{1} AND REPORT_ID=#{2}"
	})
	void updateReportUsers(String lpCode,String instId,String reportId,String fitechfiller,String fitechchecker,String fitechprincipal);
	
	
	/**
	 * Gathers three levels in priority order: TYPE 1 is the exact institution and report, TYPE 2
	 * the institution with report '*', and TYPE 3 both '*'. With instId A and reportId R, an (A,R)
	 * row sorts before (A,'*'), which sorts before ('*','*'), so the first element is the most
	 * specific match.
	 */
	@Select("select * from ("
        + "select '1' TYPE ,u.* from r1104_report_users u where u.LP_CODE=#{lpCode,jdbcType=VARCHAR} and u.inst_id=#{instId,jdbcType=VARCHAR} and u.report_id=#{reportId,jdbcType=VARCHAR} union all "
        + "select  '2' TYPE ,u.* from r1104_report_users u where u.LP_CODE=#{lpCode,jdbcType=VARCHAR} and u.inst_id=#{instId,jdbcType=VARCHAR} and u.report_id='*' union all "
        + "select  '3' TYPE ,u.* from r1104_report_users u where u.LP_CODE=#{lpCode,jdbcType=VARCHAR} and u.inst_id='*' and u.report_id='*' ) u order by TYPE asc"
    )
	List<R1104ReportUsers> getReportUsersBy3(@Param("lpCode")String lpCode, @Param("reportId")String reportId, @Param("instId")String instId);
	
	/**
	 * Finds institutions in r1104_fitech_range whose path starts with the path of the institution
	 * flagged as legal person; if that path is /1/, the pattern /1/% matches /1/ and /1/5/. The
	 * nested = subqueries must each return at most one row.
	 */
	@Select("SELECT DISTINCT I.INST_ID,I.INST_NAME FROM jes_inst I,jes_inst_path P ,r1104_fitech_range F "
			+ " WHERE  I.INST_ID =P.INST_ID AND F.LP_CODE=#{legalPersonCode,jdbcType=VARCHAR} AND I.INST_ID = F.INST_ID AND P.INST_PATH LIKE (SELECT CONCAT(INST_PATH,'%') FROM jes_inst_path "
			+ "WHERE INST_ID =(SELECT T.INST_ID FROM jes_inst T WHERE T.LEGAL_PERSON_CODE =#{legalPersonCode,jdbcType=VARCHAR}  AND T.LEGAL_PERSON_FLAG='Y')) "
	)
	List<Map<String, String>> getInstsByLp(Map<String, String> map);
	
	/**
	 * Deletes by the same three positional keys as updateReportUsers.
	 */
	@Delete("DELETE FROM r1104_report_users WHERE LP_CODE=#{0} AND INST_ID=#{1} AND REPORT_ID=#{2}")
	void deleteReportUserRecord(String lpCode,String instId,String reportId);
}
