/*
 * Spring MVC controller for assigning filler, checker and principal users to reports, per legal
 * person and institution. The page endpoint merges a JavaScript template with legal-person and
 * user combo data and returns it through the "nojsp" view. The query endpoints page rows with
 * MyBatis RowBounds and return the unpaged total next to each page. Every update endpoint replaces
 * an assignment by deleting the record for its (lpCode, instId, reportId) key and then inserting a
 * new one. A query with a non-empty lpCode first calls checkReportUsers, which adds a default "*"
 * row when that legal person has no rows yet.
 */
package jes.ioc.web.c.r1104;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.beehive.tools.ComboxResult;
import jes.pub.entity.r1104.R1104ReportUsers;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.model.TreeModel;
import jes.pub.runtime.LoginManager;
import jes.r1104.tools.ComboxR1104Result;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.dao.r1104.R1104ReportUsersMapper;
import jes.subsystem.s.InstTreeService;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class R1104ReportUsersController {

     private static final Logger logger = Logger.getLogger(R1104ReportUsersController.class);
     @Autowired private InstMapper instMapper;
     @Autowired private R1104ReportUsersMapper reportUsersMapper;
     @Autowired private InstTreeService instTreeService;
     /**
      * Wildcard written as both instId and reportId of the default row that checkReportUsers
      * inserts, so that row spans every institution and report of the legal person.
      */
     private String commonparas="*";
     
     
     @RequestMapping(value="reportUsersPreserve.do",params="f=*.R0300")
     public String reportUsersPreserve(ModelMap model,@RequestParam("ssId") String ssId){
    	 Map<String,Object> params = new HashMap<String,Object>();
    	 params.put("ssId", ssId);
    	 // Only legal persons the current user has authority over go into the combo, so the page
    	 // cannot offer others.
    	 params.put("legalPersons", ComboxResult.legalPerson(instTreeService.getAuthorityLpInstByUserId()));
    	 params.put("allusers", ComboxR1104Result.reportusers(reportUsersMapper.getAllUsers()));
    	 // The merged script is placed under "content" for the "nojsp" view to emit, rather than
    	 // being rendered through a JSP.
    	 model.put("content", TextTemplateUtil.mergingByClassPath("jes/r1104/vm/reportUsersPreserve.js", params));
    	 return "nojsp";
     }
     
     @RequestMapping(value="getReportUsers.ajax",params="f=*.R0301")
     @ResponseBody
     public Map<String, Object> getReportUsers(@RequestParam("start")int start,@RequestParam("limit")int limit,@RequestParam Map<String,String> params){
    	   // StringUtils.isEmpty is true for both null and "", so a missing or blank lpCode skips
    	   // the default-row check and the query runs as is.
    	   if(!StringUtils.isEmpty(params.get("lpCode"))){
    		   checkReportUsers(params.get("lpCode"));
    	   }
    	   // RowBounds takes an offset and a row count: start=20, limit=10 returns rows 21 to 30.
    	   // The params map also holds start, limit and every other request parameter, because
    	   // @RequestParam without a name collects them all.
    	   List<R1104ReportUsers> list = reportUsersMapper.getInstReportUsers(new RowBounds(start,limit),params);
    	   // The count uses the same filters without RowBounds, so "total" is the full match count
    	   // that the grid needs for its page numbers.
    	   int count = reportUsersMapper.getInstReportUsersCount(params);
    	   Map<String,Object> m = new HashMap<String,Object>();
    	   m.put("reportUsersList", list);
    	   m.put("total", count);
    	   return m;
     }
     
     @ResponseBody
     @RequestMapping(value="getInstTreeByLegalPerson.ajax",params="f=*.R0302")
     public TreeModel getCheckInst(@RequestParam Map<String,String> param) {
		    // Builds the institution tree for the "legalPerson" parameter; if that parameter is
		    // absent, null is passed to the service.
		    return instTreeService.makeInstTreeByLegalPersonCode(param.get("legalPerson"));
	 }
     
     @ResponseBody
     @RequestMapping(value="getReportUsersByInst.ajax",params="f=*.R0303")
     public Map<String, Object> getReportUsersByInst(@RequestParam("start") int start,@RequestParam("limit") int limit,@RequestParam Map<String,String> params){
    	 // Same paging rule as getReportUsers; total comes from the unpaged count.
    	 List<R1104ReportUsers> list = reportUsersMapper.getUpdateReportsByInst(new RowBounds(start,limit),params);
		 int count = reportUsersMapper.getUpdateReportsByInstCount(params);
		 Map<String, Object> map= new HashMap<String, Object>();
		 // The list key here is "reportUsersListByInst", not "reportUsersList", so the client must
		 // read the field that matches the endpoint it called.
		 map.put("reportUsersListByInst", list); 
		 map.put("total", count); 
		 return map;
     }

     
     @ResponseBody
     @RequestMapping(value="updateReportUsers.ajax",params="f=*.R0304.update")
     public EasyResult4FormSubmit updateReportUsers(@RequestParam("lpCode")String lpCode,@RequestParam("instId")String instId
    		 ,@RequestParam("reportId")String reportId,@RequestParam("fitechfiller")String fitechfiller
    		 ,@RequestParam("fitechchecker")String fitechchecker,@RequestParam("fitechprincipal")String fitechprincipal){
    	     try {
	    	      // Deleting the record for this key first makes the insert replace the assignment
	    	      // instead of adding a second row for the same lpCode, instId and reportId.
	    	      reportUsersMapper.deleteReportUserRecord(lpCode,instId,reportId);
		    	  R1104ReportUsers ru  = new R1104ReportUsers();
		    	  ru.setLpCode(lpCode);
		    	  ru.setInstId(instId);
		    	  ru.setReportId(reportId);
		    	  ru.setFitechfiller(fitechfiller);
		    	  ru.setFitechchecker(fitechchecker);
		    	  ru.setFitechprincipal(fitechprincipal);
		    	  reportUsersMapper.insert(ru);
	    	      return new EasyResult4FormSubmit(true); 
    	     } catch (Exception e) {
    	    	 // Any exception from the delete or the insert is logged at info level and
    	    	 // returned as a plain failure result, with no detail sent to the client.
    	    	 logger.info("updateReportUsers(String, String, String, String, String, String) - e="+e);
    	         return new EasyResult4FormSubmit(false);
			 }
     }
     
     /**
      * Inserts a default assignment for a legal person that has no rows yet. All three roles are
      * set to the value mapped from the current user id. Example: for lpCode "A" with a count of
      * 0, the row (A, *, *, v, v, v) is inserted, where v is map.get(userId). If the user id is
      * not in the map, all three roles are null.
      */
     private void checkReportUsers(String lpCode){
    	 Map<String, String> map = ComboxR1104Result.reportusersforMap(reportUsersMapper
					.getAllUsers());
    	 R1104ReportUsers ru  = new R1104ReportUsers();
    	 // The insert happens only when the count is exactly 0, so repeated queries do not add
    	 // more default rows.
    	 if(reportUsersMapper.getReportUsersBylpCode(lpCode)==0){
    		 ru.setFitechchecker(map.get(LoginManager.getUserId()));
        	 ru.setFitechfiller(map.get(LoginManager.getUserId()));
        	 ru.setFitechprincipal(map.get(LoginManager.getUserId()));
    		 ru.setLpCode(lpCode);
    		 ru.setInstId(commonparas);
    		 ru.setReportId(commonparas);
    		 reportUsersMapper.insert(ru);
    	 }
     }
     
     @ResponseBody
     @RequestMapping(value="getInstsByLp.ajax",params="f=*.R0305")
     public Map<String, Object> getInstsByLp(@RequestParam Map<String,String> param){
    	   Map<String, Object> map=new HashMap<String, Object>();
    	   // The whole request parameter map is passed to the mapper as the filter.
    	   map.put("instIds",reportUsersMapper.getInstsByLp(param));
    	   return map;
     }
     
     @RequestMapping(value="batchUpdateReportUser.ajax",params="f=*.0508.batchUpdate")
     @ResponseBody
     public EasyResult4FormSubmit batchUpdateReportUser(@RequestParam("lpCode")String lpCode,@RequestParam("instId")String instId
    		 ,@RequestParam("ids") String ids,@RequestParam("fitechfiller")String fitechfiller
    		 ,@RequestParam("fitechchecker")String fitechchecker,@RequestParam("fitechprincipal")String fitechprincipal){
    	   // ids is a comma-separated list of report ids. "R1,R2" gives two delete-and-insert
    	   // pairs under the same instId. An empty string splits into one empty id, so one record
    	   // with an empty reportId is processed.
    	   String[] idArray = ids.split(",");
 		   try {
 			   for(int i=0;i<idArray.length;i++){
 				  reportUsersMapper.deleteReportUserRecord(lpCode,instId,idArray[i]);
 				  R1104ReportUsers ru  = new R1104ReportUsers();
 		    	  ru.setLpCode(lpCode);
 		    	  ru.setInstId(instId);
 		    	  ru.setReportId(idArray[i]);
 		    	  ru.setFitechfiller(fitechfiller);
 		    	  ru.setFitechchecker(fitechchecker);
 		    	  ru.setFitechprincipal(fitechprincipal);
 		    	  reportUsersMapper.insert(ru);
 			   }
 		   } catch (Exception e) {
 		     	 logger.info("batchUpdateReportUser(String, String, String, String, String, String) - e="+e);
 		         return new EasyResult4FormSubmit(false);
 		   }
 		   return new EasyResult4FormSubmit(true);
      }
     
     @RequestMapping(value="batchUpdateListReportUser.ajax",params="f=*.0508.batchUpdateList")
     @ResponseBody
     public EasyResult4FormSubmit batchUpdateListReportUser(@RequestParam("lpCode")String lpCode,@RequestParam("instIds")String instIds
    		 ,@RequestParam("ids") String ids,@RequestParam("fitechfiller")String fitechfiller
    		 ,@RequestParam("fitechchecker")String fitechchecker,@RequestParam("fitechprincipal")String fitechprincipal){
    	   // instIds and ids are paired by position: "I1,I2" with "R1,R2" writes (I1,R1) and
    	   // (I2,R2). Extra instIds are ignored. If instIds is shorter, the index error is caught
    	   // and failure is returned after the earlier pairs have been written.
    	   String[] idArray = ids.split(",");
    	   String[] instIdArray = instIds.split(",");
 		   try {
 			   for(int i=0;i<idArray.length;i++){
 				  reportUsersMapper.deleteReportUserRecord(lpCode,instIdArray[i],idArray[i]);
 				  R1104ReportUsers ru  = new R1104ReportUsers();
 		    	  ru.setLpCode(lpCode);
 		    	  ru.setInstId(instIdArray[i]);
 		    	  ru.setReportId(idArray[i]);
 		    	  ru.setFitechfiller(fitechfiller);
 		    	  ru.setFitechchecker(fitechchecker);
 		    	  ru.setFitechprincipal(fitechprincipal);
 		    	  reportUsersMapper.insert(ru);
 			   }
 		   } catch (Exception e) {
 		     	 logger.info("batchUpdateListReportUser(String, String, String, String, String, String) - e="+e);
 		         return new EasyResult4FormSubmit(false);
 		   }
 		   return new EasyResult4FormSubmit(true);
      }
}
