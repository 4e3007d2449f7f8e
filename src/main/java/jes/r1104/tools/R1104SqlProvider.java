/*
 * Builds SQL text for MyBatis @SelectProvider methods over the fitech range and report user
 * tables. The simple builders pass a fixed template to JdbcUtil.makeSqlCondition and return its
 * result. The two institution report builders assemble a union whose instId filter is added only
 * when the map holds a non-empty instId. MyBatis then binds the lpCode, ssId and instId entries
 * through the #{} placeholders.
 */
package jes.r1104.tools;

import java.util.Map;

import jes.utils.JdbcUtil;
import jes.utils.StringUtil;

public class R1104SqlProvider {
	public String getFitchRanges(Map<String, String> map){
		// The institution label is INST_SMP_NAME when present, otherwise INST_NAME.
		String sql= "SELECT F.*,CASE WHEN I.INST_SMP_NAME IS NULL THEN I.INST_NAME ELSE I.INST_SMP_NAME END AS INST_NAME FROM r1104_fitech_range F INNER JOIN jes_inst I ON I.INST_ID=F.INST_ID WHERE (1=1)";
		sql = JdbcUtil.makeSqlCondition(map, sql);
		return sql;
	}
	
	
	public String getReportUsers(Map<String, String> map){
		// Uses the same template as getReportUsersByInst, sorted by report id and then institution
		// id.
		String  sql="select * from r1104_report_users  where (1=1) ${condition}  order by report_id,inst_id";
		sql = JdbcUtil.makeSqlCondition(map, sql);
		return sql;
	}
	
	public String getReportUsersByInst(Map<String, String> map){
		String  sql="select * from r1104_report_users  where (1=1) ${condition}  order by report_id,inst_id";
		sql = JdbcUtil.makeSqlCondition(map, sql);
		return sql;
	}
	
	public String getreportUsersCount(Map<String, String> map){
		// Count counterpart of getReportUsers, with no ORDER BY because only the total is read.
		String  sql="select COUNT(1) from r1104_report_users  where (1=1) ${condition}";
		sql = JdbcUtil.makeSqlCondition(map, sql);
		return sql;
	}
	
	/**
	 * T lists the active reports (USING_FLAG 'Y') of subsystem ssId that belong to legal person
	 * lpCode's report sets, each paired with its institution. The LEFT JOIN to U keeps reports
	 * with no assigned users, whose filler, checker and principal come back null. UNION ALL then
	 * appends the rows stored with Inst_id '*', returning the report id also as report name and
	 * the institution id also as institution name.
	 */
	public String getInstReportUsers(Map<String, String> map) {
		StringBuffer sql=new StringBuffer();
		sql.append(" SELECT DISTINCT T.REPORT_ID as reportId,T.REPORT_NAME as reportName,T.LP_CODE as lpCode,");
		sql.append(" T.RES_ID1 as instId,T.RES_NAME1 as instName, U.FITECHFILLER,U.FITECHCHECKER,U.FITECHPRINCIPAL FROM ");
		sql.append(" (SELECT B.REPORT_ID,B.REPORT_NAME, R.LP_CODE,R.RES_ID1,R.RES_NAME1  FROM beehive_report B ,");
		sql.append(" (SELECT BT.LP_CODE,BS.RES_ID2,RES_ID1,RES_NAME1 FROM jes_report_sets  BS  ");
		sql.append(" JOIN(SELECT LP_CODE,REPORT_SET_ID FROM jes_report_set WHERE ");
		sql.append("LP_CODE=#{lpCode,jdbcType=VARCHAR}) BT ");
		sql.append(" ON  BS.REPORT_SET_ID =BT.REPORT_SET_ID   ");
		
		// With an instId, the same restriction goes into both R and the later U subquery, so T and
		// U cover one institution; the two checks must stay in step.
		if(StringUtil.isEmpty(map.get("instId"))){
			sql.append(" )R ");
		}else{
			sql.append(" AND BS.RES_ID1=#{instId,jdbcType=VARCHAR})R ");
		}
		
		sql.append("WHERE B. REPORT_ID  = R. RES_ID2  AND B.SS_ID=#{ssId,jdbcType=VARCHAR} AND B.USING_FLAG='Y' ) T ");
		sql.append(" LEFT JOIN( SELECT FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL,LP_CODE,REPORT_ID,INST_ID  FROM r1104_report_users WHERE LP_CODE=#{lpCode,jdbcType=VARCHAR}   ");
		
		if(StringUtil.isEmpty(map.get("instId"))){
			sql.append(" )U");
		}else{
			sql.append(" AND INST_ID=#{instId,jdbcType=VARCHAR})U");
		}
		
		sql.append(" ON T.LP_CODE=U.LP_CODE  AND U.REPORT_ID=T.REPORT_ID AND U.INST_ID=T.RES_ID1  UNION ALL ");
		sql.append(" SELECT  REPORT_ID AS reportId,REPORT_ID AS reportName, ");
		sql.append(" LP_CODE   AS lpCode,Inst_Id     AS instId,Inst_Id   AS instName, ");
		sql.append(" FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL  ");
		// ORDER BY applies to the whole union and sorts on the reportId alias.
		sql.append(" FROM   r1104_report_users  WHERE   LP_CODE=#{lpCode,jdbcType=VARCHAR}"+"  and Inst_id='*'  ORDER  BY reportId");
        return sql.toString();
	}
	
	/**
	 * Wraps the same union as getInstReportUsers in COUNT(1) without the ORDER BY, so the total
	 * matches the rows that method pages through.
	 */
	public String getInstReportUsersCount(Map<String, String> map) {
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT  COUNT(1) FROM( SELECT DISTINCT T.REPORT_ID as reportId,T.REPORT_NAME as reportName,T.LP_CODE as lpCode,");
		sql.append(" T.RES_ID1 as instId,T.RES_NAME1 as instName, U.FITECHFILLER,U.FITECHCHECKER,U.FITECHPRINCIPAL FROM ");
		sql.append(" (SELECT B.REPORT_ID,B.REPORT_NAME, R.LP_CODE,R.RES_ID1,R.RES_NAME1  FROM beehive_report B ,");
		sql.append(" (SELECT BT.LP_CODE,BS.RES_ID2,RES_ID1,RES_NAME1 FROM jes_report_sets  BS  ");
		sql.append(" JOIN(SELECT LP_CODE,REPORT_SET_ID FROM jes_report_set WHERE ");
		sql.append(" LP_CODE=#{lpCode,jdbcType=VARCHAR}) BT ");
		sql.append(" ON  BS.REPORT_SET_ID =BT.REPORT_SET_ID   ");
		
		if(StringUtil.isEmpty(map.get("instId"))){
			sql.append(" )R ");
		}else{
			sql.append(" AND BS.RES_ID1=#{instId,jdbcType=VARCHAR})R ");
		}
		
		sql.append(" WHERE B. REPORT_ID  = R. RES_ID2  AND B.SS_ID=#{ssId,jdbcType=VARCHAR} AND B.USING_FLAG='Y' ) T ");
		sql.append(" LEFT JOIN( SELECT FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL,LP_CODE,REPORT_ID,INST_ID  FROM r1104_report_users WHERE LP_CODE=#{lpCode,jdbcType=VARCHAR}   ");
		
		if(StringUtil.isEmpty(map.get("instId"))){
			sql.append(" )U");
		}else{
			sql.append(" AND INST_ID=#{instId,jdbcType=VARCHAR})U");
		}
		
		sql.append(" ON T.LP_CODE=U.LP_CODE  AND U.REPORT_ID=T.REPORT_ID AND U.INST_ID=T.RES_ID1 UNION ALL");
		sql.append(" SELECT  REPORT_ID AS reportId,REPORT_ID AS reportName, ");
		sql.append(" LP_CODE   AS lpCode,Inst_Id     AS instId,Inst_Id   AS instName, ");
		sql.append(" FITECHFILLER,FITECHCHECKER,FITECHPRINCIPAL  ");
		sql.append(" FROM   r1104_report_users  WHERE  LP_CODE=#{lpCode,jdbcType=VARCHAR}"+" and Inst_id='*' ) T");
        return sql.toString();
	}
}
