/*
 * Spring MVC controller for report definitions. A page endpoint merges the reportInfo.js template
 * with the ssId. A paged query returns only reports whose V5 equals that ssId. Reports can be
 * deleted from a comma-separated id list, and a single endpoint adds or updates one report
 * depending on the "code" parameter. Results go back as JSON maps or as EasyResult4FormSubmit
 * success flags.
 */
package jes.ioc.web.c.r1104;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.r1104.ReportInfoMapper;
import jes.pub.entity.r1104.ReportInfo;
import jes.pub.model.EasyResult4FormSubmit;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ReportInfoController {
    private static final Logger logger = Logger.getLogger(ReportInfoController.class);
    @Autowired
    ReportInfoMapper reportInfoMapper;
   
    
    @RequestMapping(value = "reportInfoList.do", params = "f=*.R0620")
    public String reportInfoList(ModelMap model, @RequestParam("ssId")String ssId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ssId", ssId);
        model.put("content", TextTemplateUtil.mergingByClassPath( "jes/r1104/vm/reportInfo.js", params));
        return "nojsp";
    }
    
    
    @RequestMapping(value = "getReportInfo.ajax", params = "f=*.R0620.query")
    @ResponseBody
    public Map<String, Object> getReportInfoList( @RequestParam("start") int start,@RequestParam("limit") int limit
    		                                      ,@RequestParam("ssId")String ssId,@RequestParam Map<String,String> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Adds an equality filter on V5 to the collected parameters, overwriting any client-sent
        // value under the same key, so the list and the total both stay within the given ssId.
        params.put("f.V5:eq", ssId);
        List<ReportInfo> list = reportInfoMapper.getReportInfoListByssID(new RowBounds(start,limit),params);
        // The total is counted without RowBounds, using the same filter map as the page query.
        map.put("total", reportInfoMapper.getReportInfoCountByssID(params));
        map.put("reportInfoList", list);
        return map;
   }
    
    @RequestMapping(value = "deleteReportInfo.ajax", params = "f=*.R0620.del")
    @ResponseBody
    public EasyResult4FormSubmit deleteReportInfo(@RequestParam("reportId")String reportId) {
    	 // Each comma-separated id is deleted by primary key in order: "R1,R2" makes two deletes.
    	 String[] ids = reportId.split(",");
         try {
		            for (String id : ids){
		            	reportInfoMapper.deleteByPrimaryKey(id);
		            }
		            return new EasyResult4FormSubmit(true);
		        } catch (Exception e) {
		        	logger.error("deleteReportInfo(String reportId)", e);
		            return new EasyResult4FormSubmit(false);
        }
   }
    
    
    
    @RequestMapping(value = "addReportInfo.ajax", params = "f=*.R0620.addOredit")
    @ResponseBody
    public Map<String,String> addReportDefine( ReportInfo r,@RequestParam("code")String code) {
    	  Map<String, String> map = new HashMap<String, String>();
   	      if("add".equals(code)){
   	    	// An add with a reportId that already exists is rejected as "exist" before any insert
   	    	// is tried.
   	    	if(reportInfoMapper.selectByPrimaryKey(r.getReportId())!=null){
   	    		map.put("success", "exist");
   	    		return map;
   	    	}
   	    	try{
   	    	    reportInfoMapper.insertSelective(r);
   	    	    map.put("success", "true");
   	    	 } catch (Exception e) {
		               // Insert and update errors are logged only at debug level, so they may not
		               // show up at higher log levels.
		               logger.debug("addReportDefine(ReportInfo, String) - end："+e.getMessage());
		               map.put("success", "false");
		     }	
   	     }else if("update".equals(code)){
	   	    	try {
	   	        	 reportInfoMapper.updateByPrimaryKeySelective(r);
	   	            map.put("success", "true");
	   	       } catch (Exception e) {
		               logger.debug("addReportDefine(ReportInfo, String) - end："+e.getMessage());
		               map.put("success", "false");
		       }
   	     }
   	    return map;
    }
    
    
}
