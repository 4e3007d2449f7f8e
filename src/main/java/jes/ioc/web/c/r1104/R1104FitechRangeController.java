/*
 * Backs the R0107 FitechRange screen. The main page merges a script template with ssId and the
 * legal persons the user is authorised for, and the ajax handlers return an institution tree, list
 * records, add or remove one record, and run data checks. Records are R1104FitechRangeKey objects
 * read and written through R1104FitechRangeMapper, and the list handler fills in each one's legal
 * person name from a code-to-name map. Add and remove report failure through a returned number
 * instead of throwing, and the check returns either the collected problems or a success message.
 */
package jes.ioc.web.c.r1104;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.beehive.tools.ComboxResult;
import jes.pub.entity.r1104.R1104FitechRangeKey;
import jes.pub.model.TreeModel;
import jes.subsystem.dao.DictionaryMapper;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.dao.r1104.R1104FitechRangeMapper;
import jes.subsystem.s.AuthorityService;
import jes.subsystem.s.InstTreeService;
import jes.subsystem.s.MessagesSupport;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class R1104FitechRangeController {
    private static final Logger logger = Logger.getLogger(R1104FitechRangeController.class);
    @Autowired
    private DictionaryMapper   dictionaryMapper;
    @Autowired
    private R1104FitechRangeMapper    fitechRangeMapper;
    @Autowired
    private InstMapper instMapper;
    
    @Autowired
    private AuthorityService  authorityService;
    @Autowired
    private InstTreeService instTreeService;

    @RequestMapping(value = "fitechRange.do", params = { "f=*.R0107" })
    public String fitechRangeMain(ModelMap map, @RequestParam("ssId") String ssId) {
        Map<String, String> params = new HashMap<>();
        params.put("ssId", ssId);     
        // ComboxResult formats the current user's authorised legal persons as combo-box data for
        // the template.
        params.put("legalPersons", ComboxResult.legalPerson(instTreeService.getAuthorityLpInstByUserId()));
        map.put("content", TextTemplateUtil.mergingByClassPath("jes/r1104/vm/fitechRange.js", params));
        return "nojsp";
    }

    /**
     * 得到inst树
     * @param map
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getChacheAuthInstTreeByLegalPerson.ajax", params = { "f=*.R0107" })
    public TreeModel getCheckInst(@RequestParam Map<String, String> map) {
        // The tree is built for the legalPerson request parameter; a missing parameter is passed
        // on as null.
        return instTreeService.makeInstTreeByLegalPersonCode(map.get("legalPerson"));
    }

    @ResponseBody
    @RequestMapping(value = "getFitchRanges.ajax", params = { "f=*.R0107" })
    public List<R1104FitechRangeKey> getFitchRanges(@RequestParam Map<String, String> map) {
        // This code-to-name map covers the institutions getInstsByLegalPerson returns, and a
        // record whose code is not in it gets a null name.
        Map<String,String> legalPersons = ComboxResult.legalPersonMap(instMapper.getInstsByLegalPerson());
        List<R1104FitechRangeKey> list = fitechRangeMapper.getFitchRanges(map);
        for (R1104FitechRangeKey bean:list) {
            bean.setLpName(legalPersons.get(bean.getLpCode()));
        }
        return list;
    }
    
    /**
     * 新增
     */
    @ResponseBody
    @RequestMapping(value = "addFitchRange.ajax", params = { "f=*.R0107" })
    public int addFitchRange(R1104FitechRangeKey r1104FitechRangeKey) {
    	try {
    		// Returns 0 without inserting when the key lookup gives exactly 1, and otherwise
    		// returns the insert count. A return of -1 means the lookup or insert threw, so
    		// callers can tell duplicate, success and error apart.
    		if (fitechRangeMapper.selectByPrimaryKey(r1104FitechRangeKey)==1) {
        		return 0;
        	} else {
        		return fitechRangeMapper.insertSelective(r1104FitechRangeKey);
        	}
        } catch (Exception ex) {
            logger.error("", ex);
            return -1;
        }
    }

    /**
     * 删除
     */
    @ResponseBody
    @RequestMapping(value = "removeFitchRange.ajax", params = { "f=*.R0107" })
    public int removeFitchRange(R1104FitechRangeKey r1104FitechRangeKey) {
        try {
            // Returns the number of rows deleted; 0 comes back both when nothing matched and when
            // the delete threw.
            return fitechRangeMapper.deleteByPrimaryKey(r1104FitechRangeKey);
        } catch (Exception ex) {
            logger.error("", ex);
            return 0;
        }
    }
    
    /**
     * 检测数据
     */
    @ResponseBody
    @RequestMapping(value = "dataCheck.ajax", params = { "f=*.R0107" })
    public String dataCheck(@RequestParam("legalPersonCode") String legalPersonCode) {
    	try{
    		// Problems accumulate in rs, and an empty rs after every check means the data passed.
    		String rs = "";
	    	// Each of the three checks passes a localized text as the second argument. It flags a
	    	// problem only when the count exceeds 1, then appends its message and a full-width
	    	// semicolon.
	    	if (fitechRangeMapper.checkData1(legalPersonCode,MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.jnhzsj", null, null))>1) {
	    		rs += MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.jnhzsjkjcwtyfrxznyygjg", null, null)+"；";
	    	}
	    	if (fitechRangeMapper.checkData1(legalPersonCode,MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.frhzsjhjwfh", null, null))>1) {
	    		rs += MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.frhzsjhjwfhkjcwtyfrxznyygjg", null, null)+"；";
	    	}
	    	if (fitechRangeMapper.checkData1(legalPersonCode,MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.hbbbsjhfsgs", null, null))>1) {
	    		rs += MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.hbbbsjhfsgskjcwtyfrxznyygjg", null, null)+"；";
	    	}
	    	// Every row returned here is a problem. Each row's INST_ID and INST_NAME are listed
	    	// after the message, each followed by an ASCII semicolon.
	    	List<Map<String,String>> listE = fitechRangeMapper.checkDataE(legalPersonCode);
	    	if (listE.size()>0) {
	    		rs += MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.jnfdqsjkjcwtyfrxzjnhzsjkj", null, null)+"：";
	    		for (Map<String,String> map : listE) {
	    			rs += StringUtil.idNameText(map.get("INST_ID"), map.get("INST_NAME"))+";";
	    		}
	    	}
	    	if(rs.length() != 0){
	    		return rs;
	    	}
    	}catch (Exception ex) {
            logger.error("口径信息数据校验报错", ex);
            // On failure the exception message is returned as the response text in place of a
            // check result.
            return ex.getMessage();
        }
    	return MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.R1104FitechRangeController.sjzq", null, null);
    }
    
}
