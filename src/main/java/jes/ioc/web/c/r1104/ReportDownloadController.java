/*
 * Serves the report download screen: it renders the page script, lists the downloadable reports of
 * a report set, checks and extracts the stored XML template zip, and streams zips of XML or Excel
 * files built from report data, plus a pre-download verification and task-instance locking. Each
 * batch download first turns the requested date into the report set's period date. It then walks
 * the report-set rows visible to the current user and filters them by the optional comma-separated
 * reportIds and, for ssId F1104, by the chosen bank. It writes one zip entry per report to a fresh
 * temp location and copies that zip to the response. The template-based XML download reads
 * templates from a temp folder that checkHasXmlTemplate extracts, so that check must run first;
 * the other two formats take per-report settings from r1104_report_info through getReportInfoMap.
 * On failure a download returns the nojsp view with a script built by returnErrMap; on success it
 * writes the body itself and returns null.
 */
package jes.ioc.web.c.r1104;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import jes.beehive.entity.design.Col;
import jes.beehive.entity.design.Row;
import jes.beehive.model.Constant;
import jes.beehive.model.report.Report;
import jes.beehive.model.report.ReportDefine;
import jes.beehive.model.report.ReportGlobalConfig;
import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.cell.CellValue;
import jes.beehive.model.report.reportdata.ReportData;
import jes.beehive.mvel.context.CalcContext;
import jes.beehive.mvel.context.CalcResult;
import jes.beehive.mvel.context.TaskContext;
import jes.beehive.mvel.engine.Engine;
import jes.beehive.tools.ComboxResult;
import jes.beehive.tools.FrequenceModel;
import jes.ioc.dao.r1104.ReportInfoMapper;
import jes.ioc.s.beehive.ReportOperateService;
import jes.ioc.s.beehive.ReportService;
import jes.ioc.s.beehive.ReportStatusService;
import jes.pub.entity.FileExpand;
import jes.pub.entity.FileExpandKey;
import jes.pub.entity.ReportSet;
import jes.pub.entity.ReportSets;
import jes.pub.entity.r1104.R1104ReportUsers;
import jes.pub.entity.r1104.ReportInfo;
import jes.pub.model.ResultMsg;
import jes.pub.runtime.JesMetaDataDefineException;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.FileExpandMapper;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.dao.ReportSetsMapper;
import jes.subsystem.dao.r1104.R1104FitechRangeMapper;
import jes.subsystem.dao.r1104.R1104ReportUsersMapper;
import jes.subsystem.s.AuthorityService;
import jes.subsystem.s.InstTreeService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.subsystem.s.MessagesSupport;
import jes.subsystem.s.OnlineLogService;
import jes.tools.EasyMap;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceType;
import jes.tools.zip.ZipEntry;
import jes.tools.zip.ZipInputStream;
import jes.tools.zip.ZipOutputStream4POI;
import jes.utils.DateUtil;
import jes.utils.FileUtil;
import jes.utils.IOUtil;
import jes.utils.ListUtil;
import jes.utils.MapUtil;
import jes.utils.Poi4ExcelUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;
import jes.utils.ZipUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;
import org.apache.poi.hpsf.WritingNotSupportedException;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.tools.zip.ZipOutputStream;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring MVC controller whose handler mappings all carry the same params condition on f. Apart
 * from the injected collaborators, the only state it holds is in the two static maps.
 */
@Controller
public class ReportDownloadController {

	private static final Logger logger = Logger.getLogger(ReportDownloadController.class);
	
	@Autowired
	private ReportService reportService;
	@Autowired
	private FileExpandMapper fileExpandMapper;
	@Autowired
	private InstMapper instMapper;
	@Autowired
	private ReportSetMapper reSetMapper;
	@Autowired
	private ReportSetsMapper reportSetsMapper;
	@Autowired
	private R1104ReportUsersMapper reportUsersMapper;
	@Autowired
	private R1104FitechRangeMapper fitechRangeMapper;
	@Autowired
	private ReportInfoMapper reportInfoMapper;
	
	@Autowired
	private InstTreeService instTreeService;
	
	@Autowired
	private ReportOperateService reportOperateService;
	
	@Autowired
	private OnlineLogService onlineLogService;
	
	@Autowired
	private AuthorityService authorityService;

	/**
	 * Translates each of the three report-range display names stored on a report set into the
	 * shorter label that createNewXmlDocuments writes as the Range attribute; any other range name
	 * yields null.
	 */
	private static final Map<String, String> rangeMap = MapUtil.mapAnything("境内汇总数据", "境内", "法人汇总数据(含境外分行)", "法人", "合并报表数据(含附属公司)", "合并");

	/**
	 * Maps a report's base-unit code to the unit label used in both XML formats. It is filled once
	 * in the static block and wrapped unmodifiable, so a put throws UnsupportedOperationException;
	 * codes other than 0, 4 and 8 give null.
	 */
	public static Map<Integer, String> UnitMap = null;
	static {
		// LinkedHashMap keeps the entries in the order 0, 4, 8 for anyone iterating the map.
		LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
		map.put(0, "元");
		map.put(4, "万元");
		map.put(8, "亿元");
		UnitMap = Collections.unmodifiableMap(map);
	}

	/**
	 * Builds the download page script. The online-log grid script is merged first and stored in
	 * params so the main reportDownload template can embed it; the result goes into the model
	 * under content for the nojspDownload view. The legal persons offered are only those returned
	 * for the current user's authority.
	 */
	@RequestMapping(value = "reportDownload.do", params = "f=*.R0114")
	public String reportDownload(ModelMap map, @RequestParam("ssId") String ssId) {
		Map params = new HashMap();
		params.put("ssId", ssId);
		params.put("legalPersons", ComboxResult.legalPerson(instTreeService.getAuthorityLpInstByUserId()));
		params.put("freqList", FrequenceModel.getFreqs(ssId));
		params.put("onlineLogGridWin", TextTemplateUtil.mergingByClassPath("jes/beehive/vm/onlineLogGridWin.js", params));
		map.put("content", TextTemplateUtil.mergingByClassPath("jes/r1104/vm/reportDownload.js", params));
		return "nojspDownload";
	}

	/**
	 * Returns one page of report rows as rsList, plus the total as total. start is passed to
	 * RowBounds as the row offset and limit as the row count. The incoming dataDate is normalized
	 * by the report set's frequency and written back into paramMap together with the current user
	 * id, so the page query and the count query see the same filter.
	 */
	@ResponseBody
	@RequestMapping(value = "getDownLoadReports.ajax", params = "f=*.R0114")
	public Map<String, Object> getDownLoadReports(@RequestParam("start") int curPage, @RequestParam("limit") int pageSize,
			@RequestParam Map<String, String> paramMap) {
		String dataDate = paramMap.get("dataDate");
		ReportSet reSet = reSetMapper.selectByPrimaryKey(paramMap.get("reportSetId"));
		dataDate = Frequence.getInstance(dataDate, FrequenceType.getTypeByString(reSet.getReportFreqence())).getDataDate();
		String lpCode = reSet.getLpCode();
		// Legal-person codes are mapped to names built from all institutions; a code with no entry
		// leaves LPCODENAME null.
		Map<String,String> legalPersonMap = ComboxResult.legalPersonMap(instMapper.getInstsByLegalPerson());
		String lpName = legalPersonMap.get(lpCode);
		String fitechRangeName = reSet.getFitechRangeName();
		paramMap.put("dataDate", dataDate);
		paramMap.put("userId", LoginManager.getUserId());
		List<Map<String, String>> result = fitechRangeMapper.getreportSetResByPageOfStauts(new RowBounds(curPage, pageSize), paramMap);
		int totalsize = fitechRangeMapper.getreportSetResOfStautsCount(paramMap);
		// Each row gets display values: the frequency name from getCnName, the normalized date,
		// the set's legal-person and range names (the same for every row), and the status text
		// looked up by INPUT_STATUS. That text is stored under the key INPUT_SATUTS, so the client
		// must read that exact key.
		for(Map<String, String> r_map : result){
			r_map.put("REPORTFREQENCENAME", FrequenceType.getTypeByString(r_map.get("REPORT_FREQENCE")).getCnName());
			r_map.put("DATADATE", dataDate);
			r_map.put("LPCODENAME", lpName);
			r_map.put("FITECHRANGENAME", fitechRangeName);
			r_map.put("INPUT_SATUTS", ReportStatusService.statusContext.get(r_map.get("INPUT_STATUS")));
		}
		HashMap res = new HashMap();
		res.put("rsList", result);
		res.put("total", totalsize);
		return res;
	}

	/**
	 * Validates the XML template zip stored for ssId and, when it is valid, extracts it for
	 * batchDownLoadXMLReports. It returns a failed ResultMsg when no zip is stored, a failed
	 * ResultMsg carrying a list of reportId and xmlName entries when any selected report lacks a
	 * report or a matching template, and otherwise the outcome of the extraction.
	 */
	@SuppressWarnings({ "rawtypes" })
	@ResponseBody
	@RequestMapping(value = "checkNotHasXmlTemplate.ajax", params = "f=*.R0114")
	public ResultMsg checkHasXmlTemplate(@RequestParam("ssId") String ssId, @RequestParam("reportSetId") String reportSetId,
			@RequestParam("dataDate") String dataDate,@RequestParam(value="reportIds",required=false)String reportIds) {
		ZipInputStream zipIn = null;
		try {
			FileExpand file = fileExpandMapper.selectByPrimaryKey(new FileExpandKey(ssId, "reportDownXmlTemplateZip"));
			if (StringUtil.isEmpty(file) || StringUtil.isEmpty(file.getFileBlob())) {
				return new ResultMsg(false, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.qzxtgl_gzppz", null, null));
			}
			zipIn = new ZipInputStream(new ByteArrayInputStream(file.getFileBlob()));
			ZipEntry entry = null;
			List<String> xmlNames = new ArrayList<String>();
			// Template names are the entry names minus their last four characters; for example,
			// G01.xml becomes G01.
			while ((entry = zipIn.getNextEntry()) != null) {
				String xmlName = entry.getName();
				xmlNames.add(xmlName.substring(0, xmlName.length() - 4));
			}
			List<String> selectReportList = new ArrayList<String>();
			// allReport is true when reportIds is empty, and then every report of the set is
			// checked; otherwise only the listed ids are checked.
			boolean allReport = downLoadReportList(reportIds,selectReportList); 
			List<String> resIdAll = reportSetsMapper.getResId2ByReportId(reportSetId);
			List<EasyMap> errorMsg = new LinkedList<EasyMap>(); 
			// A selected report fails if getReport finds nothing for the date or if its caliber id
			// has no template. Errors for all reports are collected before returning, so the
			// caller sees every gap at once.
			for (String resId : resIdAll) {
				if (!allReport&&!selectReportList.contains(resId)) {
					continue;
				}
				Report report = reportService.getReport(resId,dataDate);
				if(StringUtil.isEmpty(report)){
					errorMsg.add(new EasyMap().putValue("reportId", resId).putValue("xmlName", MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.kjbcz", null, null)));
					continue;
				}
				String caliberId = report.getReportDefine().getCaliber().getCaliberId();
				if (!xmlNames.contains(caliberId)) {
					errorMsg.add(new EasyMap().putValue("reportId", resId).putValue("xmlName", caliberId+".xml"));
				}
			}
			if(errorMsg.size()>0){
				return new ResultMsg(false, errorMsg);
			}
			FileOutputStream out = null;
			ResultMsg rrm = null;
			// The extraction target is the temp root plus the stored zip's file name without its
			// last four characters. batchDownLoadXMLReports reads templates only from
			// TEMP_PATH_NAME plus tf_, ssId and _reportDownXmlTemplateZip_tmp, so the stored file
			// name has to yield that folder name.
			String zipName = file.getFileName();
			String xmlFolder =  zipName.substring(0, zipName.length() - 4);
			// The blob is written to a real file in a fresh temp directory because ZipUtil.unzip
			// takes a path. Only that directory is removed in the finally block; the extracted
			// folder stays for later downloads.
			String tempPath = Files.createTempDirectory(new File(FileUtil.TEMP_PATH_NAME).toPath(), "zipFolderTS").toString();
			String tempZipPath = tempPath + File.separator + zipName;
			File tempFile = new File(tempPath);
			try {
				out = new FileOutputStream(tempZipPath);
				IOUtil.copy(new ByteArrayInputStream(file.getFileBlob()), out);
				ZipUtil.unzip(tempZipPath, FileUtil.TEMP_PATH_NAME + xmlFolder);
				rrm =  new ResultMsg(true, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.XML_mbwz", null, null));
			} catch (Exception e) {
				logger.warn("checkHasXmlTemplate", e);
				rrm =  new ResultMsg(false, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.jcmbycqckrz", null, null));
			}finally{
				try {
					if (out != null) {
						out.close();
					}
					if (!StringUtil.isEmpty(tempFile) && tempFile.exists()) {
						FileUtil.deleteDirectory(tempFile);
					}
				} catch (IOException e) {
				}
			}
			return rrm;
		} catch (Exception e) {
			logger.error("报表模板失败!", e);
			return new ResultMsg(false, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.jcmbycqckrz", null, null));
		} finally {
			try {
				if (zipIn != null) {
					zipIn.close();
				}
			} catch (IOException e) {
				logger.warn("checkHasXmlTemplate", e);
			}
		}
	}

	@ResponseBody
	@RequestMapping(value = "getBankIdGFs.ajax", params = "f=*.R0114")
	public List<Map<String, String>> getBankIdGFs(@RequestParam("reportSetId") String reportSetId, @RequestParam("ssId") String ssId) {
		// Lists the banks of the report set that are visible to the current user for this ssId, as
		// raw mapper rows.
		return fitechRangeMapper.getBankIdGFs(reportSetId, LoginManager.getUserId(), ssId);
	}

	/**
	 * Builds a zip of XML files, each one a template from the extracted folder filled with report
	 * data by createXmlDocuments, and streams it as dataDate#reportSetId#xml.zip. It returns null
	 * after writing the response, or the nojsp view with an error script when any step before
	 * streaming throws. A failure while streaming is only logged.
	 */
	@RequestMapping(value = "batchDownLoadXMLReports.do", params = "f=*.R0114")
	public String batchDownLoadXMLReports(ModelMap map, HttpServletResponse response, @RequestParam("ssId") String ssId,
			@RequestParam("dataDate") String dataDate, @RequestParam("reportSetId") String reportSetId,
			@RequestParam(value = "bankId4GF", required = false) String bankId4GF,@RequestParam(value="reportIds",required=false)String reportIds) throws Exception {
		String dataDateTong = null;
		ZipOutputStream zipOut = null;
		FileInputStream fileIn = null;
		ResultMsg rrm = new ResultMsg();
		File tempFile = null;
		File xmlZipFile = null;
		try {
			ReportSet reSet = reSetMapper.selectByPrimaryKey(reportSetId);
			if (StringUtil.isEmpty(reSet)) {
				throw new Exception("报文集信息未找到：" + reportSetId);
			}
			// Frequence turns the requested date into the report set's period date; that
			// normalized date is used for every lookup and in the download file name.
			dataDateTong = Frequence.getInstance(dataDate, FrequenceType.getTypeByString(reSet.getReportFreqence())).getDataDate();
			String fitech_range = reSet.getFitechRangeName();
			List<ReportSets> reportSets = fitechRangeMapper.getRepSetsByRepSetIdandRange(reportSetId, LoginManager.getUserId(), ssId);
			// Templates come from the folder extracted by checkHasXmlTemplate; if the folder is
			// missing, listFiles returns null and the download stops with the template-incomplete
			// message.
			File xmlFolder = new File(FileUtil.TEMP_PATH_NAME + "tf_" + ssId + "_reportDownXmlTemplateZip_tmp");
			File[] filesXmlTemplate = xmlFolder.listFiles();
			if (StringUtil.isEmpty(filesXmlTemplate)) {
				throw new Exception("请检查XML模板是否完整！");
			}
			Map<String, File> xmlTemplates = new HashMap<String, File>();
			for (File f : filesXmlTemplate) {
				String template = f.getName();
				xmlTemplates.put(template.substring(0, template.indexOf("@")), f);
			}
			String tempPath = Files.createTempDirectory(new File(FileUtil.TEMP_PATH_NAME).toPath(), "downLoadXmlTS").toString();
			tempFile = new File(tempPath);
			xmlZipFile = new File(tempPath + File.separator + "tf_" + ssId + "_reportDownXmlTemplateZip_tmp.zip");
			// The zip is written straight to a file in a new temp directory, and the single
			// XMLWriter writes each document into whichever zip entry is current.
			zipOut = new ZipOutputStream(xmlZipFile);
			// Indents by four spaces with newlines, declares UTF-8 and quotes attribute values
			// with double quotes.
			OutputFormat format = new OutputFormat("    ", true, "UTF-8");
			format.setAttributeQuoteCharacter('\"');
			XMLWriter writer = new XMLWriter(zipOut, format);

			List<String> selectReportList = new ArrayList<String>();
			boolean allReport = downLoadReportList(reportIds,selectReportList);
			// GFs can only hold bankId4GF, so its size is 0 or 1. For F1104 it must be 1 or the
			// download aborts, so outFlag puts the files at the root; for any other ssId it stays
			// empty, so every bank gets its own folder.
			Set<String> GFs = new HashSet<String>();			
			for (ReportSets sets : reportSets) {
				if ("F1104".equals(ssId) && sets.getResId1().equals(bankId4GF)) {
					GFs.add(sets.getResId1());
				}
			}
			if ("F1104".equals(ssId) && 0 == GFs.size()) {
				throw new Exception("您所在的机构[" + LoginManager.getLogin().getInstId() + "]不能下载GF报文");
			}
			
			// a single branch puts its files at the zip root, otherwise one folder per branch
			boolean outFlag =(GFs.size() == 1);
			for (ReportSets sets : reportSets) {
				String repId = sets.getResId2();
				String bankId = sets.getResId1();
				// A row is skipped when it is not among the selected reports or, for F1104,
				// belongs to another bank. Rows with no report data for the date are logged and
				// skipped, while a missing filler user aborts the whole download.
				if( !allReport&&!selectReportList.contains(repId)  ){
					continue;
				}else if("F1104".equals(ssId)&&!bankId.equals(bankId4GF)){
					continue;
				}
				
				ReportData dataOfReport = reportService.getReportData(repId, dataDateTong, bankId);
				if(StringUtil.isEmpty(dataOfReport)){
					logger.info(MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.bb", null, null) + "："+repId+"," + MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.sjrz", null, null) + "："+dataDateTong+  MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.dkjbcz", null, null));
					continue;
				}
				Document document = null;
				// A new reader is made for each report, with external general entities, external
				// parameter entities and external DTD loading turned off, so parsing reads only
				// the template file itself.
				SAXReader reader = new SAXReader();
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Report rr = reportService.getReport(repId,dataDateTong);
				// A report that has a base report uses the base report's template; otherwise its
				// own id selects the template. The document is parsed fresh each time, so filling
				// it never touches the template file.
				if(!StringUtil.isEmpty(rr.getBaseReport())){
					document= reader.read(xmlTemplates.get(rr.getBaseReport()));
				}else{
					document = reader.read(xmlTemplates.get(repId));
				}
				// Only the first user row found for the legal person, report and bank supplies the
				// filler, checker and principal names.
				List<R1104ReportUsers> userList = reportUsersMapper.getReportUsersBy3(reSet.getLpCode(), repId, bankId);
				if(userList.size()==0){
					throw new Exception( "请在填报人员管理界面填写填报人");
				}
				Document doc = createXmlDocuments(dataOfReport, document, fitech_range, dataDateTong, userList.get(0));
				// The entry is named repId#bankId.xml and goes into a bankId folder unless outFlag
				// is set; for example, report A of bank B in a non-F1104 set becomes B/A#B.xml.
				zipOut.putNextEntry(new org.apache.tools.zip.ZipEntry((outFlag?"":bankId+"/") + repId + "#"+bankId+".xml"));
				writer.write(doc);
			}
			rrm.setSuccess(true);
		} catch (Exception e) {
			rrm.setSuccess(false);
			rrm.setMessage(e.getMessage());
			logger.error("导出报表失败!", e);
		} finally {
			try {
				// The zip is closed here, before the file is read back, so its directory is
				// written out; it is also closed on failure so the temp file is released before it
				// is deleted.
				if (zipOut != null) {
					zipOut.flush();
					zipOut.close();
				}
			} catch (Exception e1) {
				logger.warn(e1);
			}
		}
		// Only a fully built zip is sent, and the temp directory is removed after streaming as
		// well as on failure.
		if (rrm.isSuccess()) {
			// The file name joins the normalized date and the report set id with #, for example
			// D#S#xml.zip, and is sent neither quoted nor encoded.
			response.addHeader("Content-Disposition", "attachment;filename=" + dataDateTong + "#" + reportSetId + "#" + "xml.zip");
			try {
				fileIn = new FileInputStream(xmlZipFile);
				IOUtil.copy(fileIn, response.getOutputStream());
				response.flushBuffer();
			} catch (Exception e) {
				logger.error("导出报表失败!", e);
			} finally {
				try {
					if (fileIn != null) {
						fileIn.close();
					}
					if (!StringUtil.isEmpty(tempFile) && tempFile.exists()) {
						FileUtil.deleteDirectory(tempFile);
					}
				} catch (IOException e) {
				}
			}
		} else {
			if (!StringUtil.isEmpty(tempFile) && tempFile.exists()) {
				FileUtil.deleteDirectory(tempFile);
			}
			this.returnErrMap(map, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.scwjsbsbyy", null, null) + "：" + rrm.getMessage());
			return "nojsp";
		}
		return null;
	}

	/**
	 * Follows the same flow as batchDownLoadXMLReports but uses no templates. Each document is
	 * built from scratch by createNewXmlDocuments from the matching r1104_report_info row, and zip
	 * entry names are encoded in GBK.
	 */
	@RequestMapping(value = "batchDownLoadNewXMLReports.do", params = "f=*.R0114")
	public String batchDownLoadNewXMLReports(ModelMap map, HttpServletResponse response, @RequestParam("ssId") String ssId,
			@RequestParam("dataDate") String dataDate, @RequestParam("reportSetId") String reportSetId,
			@RequestParam(value = "bankId4GF", required = false) String bankId4GF,@RequestParam(value="reportIds",required=false)String reportIds) throws Exception {
		String dataDateTong = null;
		ZipOutputStream zipOut = null;
		FileInputStream fileIn = null;
		ResultMsg rrm = new ResultMsg();
		File tempFile = null;
		File xmlZipFile = null;
		try {
			ReportSet reSet = reSetMapper.selectByPrimaryKey(reportSetId);
			if (StringUtil.isEmpty(reSet)) {
				throw new Exception("报文集信息未找到：" + reportSetId);
			}
			dataDateTong = Frequence.getInstance(dataDate, FrequenceType.getTypeByString(reSet.getReportFreqence())).getDataDate();
			String fitech_range = reSet.getFitechRangeName();
			List<ReportSets> reportSets = fitechRangeMapper.getRepSetsByRepSetIdandRange(reportSetId, LoginManager.getUserId(), ssId);

			String tempPath = Files.createTempDirectory(new File(FileUtil.TEMP_PATH_NAME).toPath(), "downLoadXmlTS").toString();
			tempFile = new File(tempPath);
			xmlZipFile = new File(tempPath + File.separator + "tf_" + ssId + "_reportDownXmlTemplateZip_tmp.zip");
			zipOut = new ZipOutputStream(xmlZipFile);
			zipOut.setEncoding("GBK");
			OutputFormat format = new OutputFormat("    ", true, "UTF-8");
			format.setAttributeQuoteCharacter('\"');
			XMLWriter writer = new XMLWriter(zipOut, format);
			// The info rows are loaded once per download and reused for every report.
			Map<String, ReportInfo> infoMap = getReportInfoMap();


			Set<String> GFs = new HashSet<String>();
			for (ReportSets sets : reportSets) {
				if ("F1104".equals(ssId) && sets.getResId1().equals(bankId4GF)) {
					GFs.add(sets.getResId1());
				}
			}
			if ("F1104".equals(ssId) && 0 == GFs.size()) {
				throw new Exception("您所在的机构[" + LoginManager.getLogin().getInstId() + "]不能下载GF报文");
			}

			boolean outFlag = (GFs.size() == 1);
			List<String> selectReportList = new ArrayList<String>();
			boolean allReport = downLoadReportList(reportIds,selectReportList);
			for (ReportSets sets : reportSets) {
				String repId = sets.getResId2();
				String bankId = sets.getResId1();
				if( !allReport&&!selectReportList.contains(repId)  ){
					continue;
				}else if("F1104".equals(ssId)&&!bankId.equals(bankId4GF)){
					continue;
				}
				ReportData dataOfReport = reportService.getReportData(repId, dataDateTong, bankId);
				if(StringUtil.isEmpty(dataOfReport)){
					logger.info("报表："+repId+","+"数据日期："+dataDateTong+  "的口径不存在,不进行下载");
					continue;
				}
				List<R1104ReportUsers> userList = reportUsersMapper.getReportUsersBy3(reSet.getLpCode(), repId, bankId);
				if(userList.size()==0){
					throw new Exception("请在填报人员管理界面填写填报人");
				}
				Report report = dataOfReport.getReport();
				ReportDefine define = report.getReportDefine();
				// The info row is found by report id, @ and the caliber's start date. A report
				// that has data but no such row aborts the whole download with a message that
				// names the key.
				String key = report.getReportId() + "@" + define.getCaliber().getStartDate();
				ReportInfo info = infoMap.get(key);
				if (StringUtil.isEmpty(info)) {
					throw new Exception("请在表r1104_report_info中完善报表：" + key + "的信息。");
				}
				Document document = createNewXmlDocuments(info, dataOfReport, fitech_range, dataDateTong, userList.get(0));
				// The entry is named repId, a space, the report name and .xml, inside a bankId
				// folder unless outFlag is set.
				String xmName = repId + " " + report.getReportName() + ".xml";
				zipOut.putNextEntry(new org.apache.tools.zip.ZipEntry((outFlag ? "" : bankId + "/") + xmName));
				writer.write(document);
			}
			rrm.setSuccess(true);
		} catch (Exception e) {
			rrm.setSuccess(false);
			rrm.setMessage(e.getMessage());
			logger.error("导出报表失败!", e);
		} finally {
			try {
				if (zipOut != null) {
					zipOut.flush();
					zipOut.close();
				}
			} catch (Exception e1) {
				logger.warn(e1);
			}
		}
		if (rrm.isSuccess()) {
			response.addHeader("Content-Disposition", "attachment;filename=" + dataDateTong + "#" + reportSetId + "#" + "xml.zip");
			try {
				fileIn = new FileInputStream(xmlZipFile);
				IOUtil.copy(fileIn, response.getOutputStream());
				response.flushBuffer();
			} catch (Exception e) {
				logger.error("导出报表失败!", e);
			} finally {
				try {
					if (fileIn != null) {
						fileIn.close();
					}
					if (!StringUtil.isEmpty(tempFile) && tempFile.exists()) {
						FileUtil.deleteDirectory(tempFile);
					}
				} catch (IOException e) {
				}
			}
		} else {
			if (!StringUtil.isEmpty(tempFile) && tempFile.exists()) {
				FileUtil.deleteDirectory(tempFile);
			}
			this.returnErrMap(map, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.scwjsbsbyy", null, null) + "：" + rrm.getMessage());
			return "nojsp";
		}
		return null;
	}

	/**
	 * Reads every r1104_report_info row into ReportInfo by matching column names to bean
	 * properties, then indexes the rows by getReportId. Callers look up keys of the form
	 * reportId@startDate, so that column must already hold the combined key. For duplicate ids the
	 * last row read wins, and an empty table makes each download that needs it fail on its first
	 * report with data.
	 */
	private Map<String, ReportInfo> getReportInfoMap(){
		List<ReportInfo> infoList = JdbcSupportDAO.getJdbcTemplate().query("select * from r1104_report_info", new BeanPropertyRowMapper<ReportInfo>(ReportInfo.class));
		Map<String, ReportInfo> infoMap = new HashMap<String, ReportInfo>();
		for (ReportInfo info : infoList) {
			infoMap.put(info.getReportId(), info);
		}
		return infoMap;
	}

	/**
	 * Builds a zip holding one Excel workbook per report, rendered by reportDataToExcel and
	 * stamped with repId and ver custom properties, and streams it as
	 * dataDate#reportSetId#excel.zip. The temp target is a single file, so cleanup deletes just
	 * that file rather than a directory.
	 */
	@RequestMapping(value = "batchDownLoadExecelReports.do", params = "f=*.R0114")
	public String batchDownLoadExecelReports(ModelMap map, HttpServletResponse response, @RequestParam("ssId") String ssId, 
			@RequestParam("dataDate")String dataDate, @RequestParam("reportSetId")String reportSetId,@RequestParam(value = "bankId4GF", required = false) String bankId4GF,
			@RequestParam(value="reportIds",required=false)String reportIds)throws Exception {
		String dataDateTong = null;
		ZipOutputStream4POI zipOut = null;
		FileInputStream fileIn = null;
		File tempFile = null;
		ResultMsg rrm = new ResultMsg();
		try{
			ReportSet reSet = reSetMapper.selectByPrimaryKey(reportSetId);
			FrequenceType type = FrequenceType.getTypeByString(reSet.getReportFreqence());
			dataDateTong = Frequence.getInstance(dataDate, type).getDataDate();
			List<ReportSets> reportSets = fitechRangeMapper.getRepSetsByRepSetIdandRange(reportSetId,LoginManager.getUserId(),ssId);
			// createTempFile makes an empty file under the temp root, and the zip stream then
			// writes into it.
			String tempPath = File.createTempFile("downLoadExcelTS", null, new File(FileUtil.TEMP_PATH_NAME)).getPath();
			tempFile = new File(tempPath);
			zipOut = new ZipOutputStream4POI(tempFile);
			String fitech_range = reSet.getFitechRangeName();
			Map<String, ReportInfo> infoMap = getReportInfoMap();
			Set<String> GFs = new HashSet<String>();
			for (ReportSets sets : reportSets) {
				if("F1104".equals(ssId)&&sets.getResId1().equals(bankId4GF)){
					GFs.add(sets.getResId1());
				}
			}
			if("F1104".equals(ssId)&&0 == GFs.size()){
				throw new Exception("您所在的机构["+LoginManager.getLogin().getInstId()+"]不能下载GF报文");
			}
			boolean outFlag = (GFs.size() == 1);
			List<String> selectReportList = new ArrayList<String>();
			boolean allReport = downLoadReportList(reportIds,selectReportList);
			for(ReportSets sets : reportSets){
				String resId = sets.getResId2();
				if( !allReport&&!selectReportList.contains(resId)  ){
					continue;
				}
				String bankId = sets.getResId1();
				if("F1104".equals(ssId)&&!bankId.equals(bankId4GF)){
					continue;
				}		
				ReportData dataOfReport = reportService.getReportData(resId, dataDateTong, bankId);
				if(StringUtil.isEmpty(dataOfReport)){
					logger.info("报表："+resId+","+"数据日期："+dataDateTong+  "的口径不存在,不进行下载");
					continue;
				}
				Report report = dataOfReport.getReport();
				ReportDefine define = report.getReportDefine();
				String key = report.getReportId()+"@"+define.getCaliber().getStartDate();
				ReportInfo info = infoMap.get(key);
				if (StringUtil.isEmpty(info)) {
					throw new Exception("请在表r1104_report_info中完善报表：" + key + "的信息。");
				}
				// From the info row, the alias names the sheet and the file, and V2 becomes the
				// repId property. The version goes into both the ver property and the file name,
				// and V3 is the currency, with a localized default when it is null.
				String reportName = info.getReportAliasId();
				String reportId = info.getV2();
				String reportv = info.getReprotVersion();
				
				String reportCurrency = StringUtil.nvl(info.getV3(),MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.bwb", null, null));
				List<R1104ReportUsers> userList = reportUsersMapper.getReportUsersBy3(reSet.getLpCode(), resId, bankId);
				if(userList.size()==0){
					throw new JesMetaDataDefineException( "请在填报人员管理界面填写填报人");
				}
				R1104ReportUsers reportUsers = userList.get(0);
				// The header and footer values from the report service are extended with the three
				// user names as U1, U2 and U3 and with the range name before the workbook is
				// rendered.
				Map param = reportService.getHeadAndFootVal(ssId, resId, dataDateTong, bankId);
				param.put("U1", reportUsers.getFitechfiller());
				param.put("U2", reportUsers.getFitechchecker());
				param.put("U3", reportUsers.getFitechprincipal());
				param.put("range", fitech_range);
				Workbook exBook = reportService.reportDataToExcel(ssId, resId, dataDateTong, bankId, param);
				// Renaming sheet 0 needs the alias to be a valid, non-empty sheet name; otherwise
				// POI throws and the download fails.
				exBook.setSheetName(0, reportName);
				// setExcelCustomProperties returns a workbook reloaded from disk, so this
				// reassignment is what carries the properties into the zip.
				exBook = setExcelCustomProperties(reportId, reportv, exBook);
				zipOut.setEncoding("GBK");
				// The entry is named alias-version-range-frequency-currency plus the extension of
				// the workbook's own type, for example G01-v-R-F-C.xls, inside a bankId folder
				// unless outFlag is set.
				zipOut.putNextEntry(new org.apache.tools.zip.ZipEntry((outFlag ? "" : bankId + "/") + reportName + "-" + reportv +
						"-" + fitech_range + "-" + type.getCnName() + "-" + reportCurrency
						+ "." + Poi4ExcelUtil.getWorkbookFileType(exBook)));
				exBook.write(zipOut);
			}
			rrm.setSuccess(true);
		}catch(Exception e){
			logger.error("导出报表失败!",e);
			rrm.setSuccess(false);
			rrm.setMessage(e.getMessage());
		}finally{
			try {
				if (zipOut != null) {
					// A failed flush is only printed, and closeStream is still attempted so the
					// file is finished before it is streamed or deleted.
					try {
						zipOut.flush();
					} catch (Exception e) {
						e.printStackTrace();
					}
					zipOut.closeStream();
				}
			} catch (Exception e) {
				logger.warn("",e);
			}
		}
		if (rrm.isSuccess()) {
			response.addHeader("Content-Disposition", "attachment;filename=" + dataDateTong + "#" + reportSetId + "#" + "excel.zip");
			try {
				fileIn = new FileInputStream(tempFile);
				IOUtil.copy(fileIn, response.getOutputStream());
				response.flushBuffer();
			} catch (Exception e) {
				logger.error("导出报表失败!", e);
			} finally {
				try {
					if (fileIn != null) {
						fileIn.close();
					}
					if(!StringUtil.isEmpty(tempFile)){
						tempFile.delete();
					}
				} catch (IOException e) {
				}
			}
		} else {
			if(!StringUtil.isEmpty(tempFile)){
				tempFile.delete();
			}
			this.returnErrMap(map, MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.scwjsbsbyy", null, null) + "：" + rrm.getMessage());
			return "nojsp";
		}
		return null;
	}
	/**
	 * Splits reportIds on commas into selectReportList and returns false, meaning only those ids
	 * are wanted; an empty or null value leaves the list untouched and returns true, meaning all
	 * reports. The pieces are not trimmed, so A, B yields A and a leading-space B that will not
	 * match an id B.
	 */
	private boolean downLoadReportList(String reportIds, List<String> selectReportList) {
		if(StringUtil.isEmpty( reportIds)){
			return true;
		}
		String[] strs = reportIds.split(",");
		for (String s : strs){
			selectReportList.add(s);
		}
		return false;
	}
	/**
	 * Round-trips the workbook through a temp file to add the custom document properties repId and
	 * ver, each only when not already set, and returns the workbook reloaded from the changed
	 * file. The temp file has to be an OLE2 container such as .xls, because that is the only kind
	 * POIFSFileSystem opens.
	 */
	private Workbook setExcelCustomProperties(String reportId, String reportv, Workbook exBook)throws FileNotFoundException, IOException, WritingNotSupportedException,
		UnexpectedPropertySetTypeException, NoPropertySetStreamException, MarkUnsupportedException {
		String tmpName = File.createTempFile("propertyTSPath", "."+Poi4ExcelUtil.getWorkbookFileType(exBook), new File(FileUtil.TEMP_PATH_NAME)).getPath();
		try (FileOutputStream fileOut = new FileOutputStream(tmpName)) {
			exBook.write(fileOut);
		}
		File file = new File(tmpName);
		POIFSFileSystem fs;
		try (InputStream in = new FileInputStream(file)) {
			// POIFSFileSystem reads the whole stream into memory, which is why the same file can
			// be overwritten below once the input is closed.
			fs = new POIFSFileSystem(in);
		}
		DirectoryEntry dictionary = fs.getRoot();
		DocumentSummaryInformation dsi = null;
		try {
			// getEntry throws FileNotFoundException when the workbook has no document summary
			// stream, and a new empty summary is created in that case.
			DocumentEntry disEntry  = (DocumentEntry)dictionary.getEntry(DocumentSummaryInformation.DEFAULT_STREAM_NAME);
			DocumentInputStream dis = new DocumentInputStream(disEntry);
			PropertySet ps = new PropertySet(dis);
			dis.close();
			dsi = new DocumentSummaryInformation(ps);
		}catch (FileNotFoundException e) {
			dsi = PropertySetFactory.newDocumentSummaryInformation();
		}
		CustomProperties customProperties = dsi.getCustomProperties();
		if (customProperties == null) {
			customProperties = new CustomProperties();
		}
		if (StringUtil.isEmpty(customProperties.get("repId"))) {
			customProperties.put("repId", reportId == null ? "" : reportId);
		}
		if (StringUtil.isEmpty(customProperties.get("ver"))) {
			customProperties.put("ver", reportv == null ? "" : reportv);
		}
		dsi.setCustomProperties(customProperties);
		// Writing the summary replaces the stream in the in-memory file system, which is then
		// written back over the temp file before the workbook is reloaded.
		dsi.write(dictionary, DocumentSummaryInformation.DEFAULT_STREAM_NAME);
		try (OutputStream out = new FileOutputStream(file)) {
			fs.writeFilesystem(out);
		}
		try (InputStream inputStream = new FileInputStream(tmpName)) {
			exBook = Poi4ExcelUtil.getWorkbook(inputStream);
		}
		file.delete();
		return exBook;
	}
	
    /**
     * Builds a CbrcReports document from scratch. It holds one Report element with code, version,
     * date, range, currency and unit attributes, an Info block with the three user names, and then
     * the cell data in Data parts. With groupCount 0, every row goes into a single part 0;
     * otherwise each part holds the rows of one group.
     */
    private Document createNewXmlDocuments(ReportInfo info,ReportData dataOfReport, String fitech_range, String dataDate, R1104ReportUsers user){
    	Document root = DocumentHelper.createDocument();
    	Element rootEle = root.addElement("CbrcReports", "http://www.cbrc.gov.cn/report/1104");
    	Report report = dataOfReport.getReport(); 
    	
    	Element reportEle = rootEle.addElement("Report");
    	reportEle.addAttribute("RepCode", info.getReportAliasId());
    	reportEle.addAttribute("VersionId", info.getReprotVersion());
    	reportEle.addAttribute("ReportDate", dataDate);
    	// Range is the short label from rangeMap and Unit the label from UnitMap; names or codes
    	// missing from those maps give null.
    	reportEle.addAttribute("Range", rangeMap.get(fitech_range));
    	reportEle.addAttribute("Currency", info.getV3());
    	reportEle.addAttribute("Unit", UnitMap.get(report.getBaseUnit()));
    	Element infoEle = reportEle.addElement("Info");
    	Element tabulator = infoEle.addElement("Tabulator");
    	tabulator.setText(user.getFitechfiller());
    	Element auditor = infoEle.addElement("Auditor");
    	auditor.setText(user.getFitechchecker());
    	Element principal = infoEle.addElement("Principal");
    	principal.setText(user.getFitechprincipal());
    	short groupCount = info.getGroupCount();
    	List<Short> groupEnds = getGroups(info);
    	ReportDefine define = report.getReportDefine();
    	Collection<Row> rows = define.getRowValues();
    	Collection<Col> cols = define.getColValues();
    	Element dataEle = null;
    	Row row = null;
    	Iterator<Row> rowItr = null;
    	if(0 == groupCount){
    		dataEle = reportEle.addElement("Data");
    		dataEle.addAttribute("part", "0");
    		rowItr = rows.iterator();
    		while(rowItr.hasNext()){
    			Element realRow = dataEle.addElement("Row");
    			row = rowItr.next();
    			realRow.addAttribute("id", String.valueOf(row.getRealRowNum()));
    			createColsEle(realRow,dataOfReport, row, cols,define);
				// A row that received no Cell element is removed, so empty rows are not written;
				// its id attribute is not counted as a node.
				if(0 == realRow.nodeCount()){
					dataEle.remove(realRow);
				}
    		}
    	}else{
    		// group i covers the rows after the end of group i-1 up to its own end row
    		for(int i = 1; i <= groupCount; i++){
    			// With G1 10, G2 25 and groupCount 2, groupEnds starts 0, 10, 25, so part 1 takes
    			// rows 1 to 10 and part 2 rows 11 to 25, and rows past the last end appear in no
    			// part. Every part rescans all rows, and a groupCount above 5 runs past the five
    			// group ends and throws.
    			int end = groupEnds.get(i);
    			int start = groupEnds.get(i - 1);
    			dataEle = reportEle.addElement("Data");
    			dataEle.addAttribute("part", String.valueOf(i));
    			rowItr = rows.iterator();
    			while(rowItr.hasNext()){
    				int rowNum = (row = rowItr.next()).getRealRowNum();
    				if(rowNum > start && rowNum <= end){
    					Element realRow = dataEle.addElement("Row");
    					realRow.addAttribute("id", String.valueOf(rowNum));
    					createColsEle(realRow,dataOfReport, row, cols,define);
        				if(0 == realRow.nodeCount()){
        					dataEle.remove(realRow);
        				}
    				}
    			}
    		}
    	}
		return root;
	}
	/**
	 * Adds one Cell per column of this row, skipping columns whose id starts with AN_ and cells
	 * whose inReport is not Y. The cell id is the Excel-style name of the real column number. A
	 * missing value or empty view text is written as 0, and percentage cells get a trailing %.
	 */
	private void createColsEle(Element realRow, ReportData dataOfReport, Row row, Collection<Col> cols,ReportDefine define) {
		Iterator<Col> colItr = cols.iterator();
		while(colItr.hasNext()){
			Col col = colItr.next();
			String colId = col.getColId();
			if(colId.startsWith("AN_")){
				continue;
			}
			CellValue cellValue = dataOfReport.get(row.getRowId(), colId);
			Cell cell = define.getCell(row.getRowId(), colId);
			if(!"Y".equals(cell.getInReport())){
				continue;
			}
			Element cellEle = realRow.addElement("Cell");
			cellEle.addAttribute("id", ReportDefine.getExcelColumnName(col.getRealColNum()));
			if(StringUtil.isEmpty(cellValue)){
				cellEle.setText("0");
			}else{
				String value = cellValue.getViewValue();
				cellEle.setText(StringUtil.isEmpty(value) ? "0":(cell.isPercentage() ? value + "%" : value));
			}
		}
	}
	/**
	 * Returns the group end rows with a leading 0, so group i spans the rows above entry i-1 up to
	 * entry i. The list always holds six entries, indexes 0 to 5.
	 */
	private List<Short> getGroups(ReportInfo info) {
		 List<Short> groups = new LinkedList<Short>();
		 groups.add(0, (short) 0);
		 groups.add(1, info.getG1());
		 groups.add(2, info.getG2());
		 groups.add(3, info.getG3());
		 groups.add(4, info.getG4());
		 groups.add(5, info.getG5());
		return groups;
	}
	/**
	 * Fills a parsed template: header fields are set by element name through walkTemplateXml, then
	 * data is appended in one of two layouts chosen by the report's lengthFlag. For N, the root
	 * gets namespace attributes and one data element per reported cell, listed column by column.
	 * For any other flag, the root must have a subreport child, which receives one detail element
	 * per row with a col entry per reported cell. Unlike createColsEle, cells with no value are
	 * left out rather than written as 0.
	 */
	private Document createXmlDocuments(ReportData dataOfReport, Document document, 
			String range, String dataDate, R1104ReportUsers user) {
		Report report = dataOfReport.getReport();
		// The keys are element names looked up in the template. Year and month are cut from
		// dataDate, which must be in yyyy-MM-dd form, and fitechVersion is always the literal text
		// version.
		EasyMap infoParam = new EasyMap()
			.putValue("fitechTitle", report.getReportName())
			.putValue("fitechUnit", UnitMap.get(report.getBaseUnit()))
			.putValue("fitechRange", range)
			.putValue("fitechSubmitYear", DateUtil.convertDate(dataDate,"yyyy-MM-dd","yyyy"))
			.putValue("fitechSubmitMonth", DateUtil.convertDate(dataDate,"yyyy-MM-dd","MM"))
			.putValue("fitechCurrency", report.getP1())
			.putValue("fitechVersion", "version")
			.putValue("fitechFiller",user.getFitechfiller())
			.putValue("fitechChecker", user.getFitechchecker())
			.putValue("fitechPrincipal", user.getFitechprincipal());
		walkTemplateXml(document.getRootElement(), infoParam);
		ReportDefine define = report.getReportDefine();
		String lengthFlag = report.getLengthFlag();
		Collection<Row> rows = define.getRowValues();
		Collection<Col> cols = define.getColValues();
		Iterator<Col> colItr = null;
		Iterator<Row> rowItr = null;
		Col col = null;
		CellValue cellValue = null;
		if("N".equals(lengthFlag)){
			Element root = document.getRootElement();
			root.addAttribute("xmlns", "http://fitech-report.com/smis");
			root.addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			colItr = cols.iterator();
			while(colItr.hasNext()){
				rowItr = rows.iterator();
				col = colItr.next();
				String colId = col.getColId();
				if(colId.startsWith("AN_")){
					continue;
				}
				while(rowItr.hasNext()){
					Row row = rowItr.next();
					cellValue = dataOfReport.get(row.getRowId(), colId);
					if(StringUtil.isEmpty(cellValue)){
						continue;
					}
					Cell cell = cellValue.getCell();
					if(!"Y".equals(cell.getInReport())){
						continue;
					}
					Element data = root.addElement("data");
					Element cellRow = data.addElement("cellRow");
					cellRow.setText(String.valueOf(row.getRealRowNum()));
					Element cellCol = data.addElement("cellCol");
					cellCol.setText(ReportDefine.getExcelColumnName(col.getRealColNum()));
					Element cellValueEle = data.addElement("cellValue");
					// An empty view value leaves cellValue present but without text.
					String viewValue = cellValue.getViewValue();
					if (!StringUtil.isEmpty(viewValue)) {
						cellValueEle.setText(cell.isPercentage() ? viewValue + "%" : viewValue);
					}
					Element cellType = data.addElement("cellType");
					// cellType gets one localized label when the data type is N and another
					// otherwise; the row layout below decides by isNumeric instead.
					cellType.setText("N".equals(cell.getDataType()) ? MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.fdx", null, null) :
						MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.zfx", null, null));
				}
			}
		}else{
			Element detail = document.getRootElement().element("subreport");
			rowItr = rows.iterator();
			while(rowItr.hasNext()){
				// A detail element is added for every row, even one whose cells are all skipped.
				Element detailEle = detail.addElement("detail");
				Row row = rowItr.next();
				String rowId = row.getRowId();
				colItr = cols.iterator();
				while(colItr.hasNext()){
					col = colItr.next();
					String colId = col.getColId();
					if(colId.startsWith("AN_")){
						continue;
					}
					cellValue = dataOfReport.get(rowId, colId);
					if(StringUtil.isEmpty(cellValue)){
						continue;
					}
					Cell cell = cellValue.getCell();
					if(!"Y".equals(cell.getInReport())){
						continue;
					}
					Element colEle = detailEle.addElement("col");
					Element colName = colEle.addElement("colname");
					colName.setText(col.getColName());
					Element colValueEle = colEle.addElement("colvalue");
					String viewValue = cellValue.getViewValue();
					if (!StringUtil.isEmpty(viewValue)) {
						colValueEle.setText(cell.isPercentage() ? viewValue + "%" : viewValue);
					}
					Element colType = colEle.addElement("coltype");
					colType.setText(cell.isNumeric() ? MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.szx", null, null) : MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.zfx", null, null));
				}
			}
		}
		return document;
	}

	/**
	 * Walks depth-first over every element below root. An element whose own text is empty gets the
	 * map value for its name when that value is non-empty, so existing template text is kept and a
	 * name is filled at any depth. For example, an empty fitechTitle element receives the report
	 * name.
	 */
	private void walkTemplateXml(Element root, Map<String,String> c) {
		Node n = null;
		Element e = null;
		int count = root.nodeCount();
		for (int i = 0; i < count; i++) {
			n = root.node(i);
			if (n instanceof Element) {
				e = (Element) n;
                if (StringUtil.isEmpty(e.getText()) && !StringUtil.isEmpty(c.get(e.getName()))) {
                    e.setText(c.get(e.getName()));
                }
				walkTemplateXml(e, c);
			}
		}
	}

	/**
	 * Backslashes are doubled first so the escapes added afterwards keep a single backslash.
	 * Single quotes become double quotes so they cannot end the single-quoted string, and <
	 * becomes \x3c so a closing script tag inside the message cannot end the block. Line breaks
	 * become \r and \n because a string literal cannot span lines; the script then asks the parent
	 * window to show the alert once Ext is ready.
	 */
	private void returnErrMap(ModelMap map, String errMsg) {
		// the message is placed inside a quoted JS string in a script block
		String safeMsg = errMsg.replace("\\", "\\\\").replace('\'', '\"').replace("<", "\\x3c")
				.replace("\r", "\\r").replace("\n", "\\n");
		map.put("content",
				"<script>Ext.require('Ext.ux.window.Notification');Ext.onReady(function() {" +
				"window.parent.jesErrorAlert('" + safeMsg +"');});</script>");
	}

	/**
	 * Checks one report before download and answers with RESULT true or false. A false answer
	 * carries EXCEPTION text when there is no data or the context holds recorded errors, and a MSG
	 * list when verification fails.
	 */
	@ResponseBody
	@RequestMapping(value = "beforeDownloadCheck.ajax", params = "f=*.R0114")
	public Object beforeDownloadCheck(@RequestParam("ssId") String ssId, @RequestParam("RES_ID2") String repId, 
			@RequestParam("RES_ID1") String bankId, @RequestParam("DATADATE") String dataDate) {
		Map<String, Object> resutlMap = new HashMap<String, Object>();
		Report report = reportService.getReport(repId,dataDate);
		ReportData reportData = reportService.getReportData(repId, dataDate, bankId);
		if(StringUtil.isEmpty(reportData)){
			resutlMap.put("RESULT", false);
			resutlMap.put("EXCEPTION",MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.bb", null, null)+"："+repId+","+MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.sjrz", null, null)+"："+dataDate+  MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.ReportDownloadController.dkjbcz", null, null));
			return resutlMap;
		}
		// A calc context with recording on is created for the data. Its errorMsg attribute is read
		// after verify, and any messages found there are returned joined as 【a】，【b】 before
		// verify's own result is examined.
		CalcContext context = Engine.getContextInstance(new TaskContext(), reportData);
		context.setRecord(true);
		Map resultMap = reportOperateService.verify(ReportGlobalConfig.REPORT_BATCH_OPERATE_TYPE_VERIFY, report, dataDate, bankId, false);
		List<String> errorMsg = (List<String>)context.get(Constant.CALC_CONTEXT_ATTR.errorMsg.name());
		if(!CollectionUtils.isEmpty(errorMsg)){
			String errorMsgs = "【"+StringUtil.collectionToDelimitedString(errorMsg, "】，【")+"】";
			resutlMap.put("RESULT", false);
			resutlMap.put("EXCEPTION", errorMsgs);
			return resutlMap;
		}
		// An empty verify result means a pass. Otherwise every child of each CalcResult becomes
		// one MSG entry that pairs the child's formula text with the parent's name.
		if(0 == resultMap.size()){
			resutlMap.put("RESULT", true);
			return resutlMap;
		}else{
			Iterator keys = resultMap.keySet().iterator();
			List<Map> error = new LinkedList<Map>();
			while(keys.hasNext()){
				String key = (String) keys.next();
				CalcResult cr = (CalcResult) resultMap.get(key);
				String indexName = cr.getName();
				List<CalcResult> crs = cr.getChilds();
				for(CalcResult crr:crs){
					Map nMap = new HashMap();
					nMap.put("errorEsg", crr.getFormula().getContent());
					nMap.put("indexName", indexName);
					error.add(nMap);
				}
			}
			resutlMap.put("RESULT", false);
			resutlMap.put("MSG", error);
		}
		return resutlMap;
	}
	
	/**
	 * Returns the R1104 task instances, for templates the current user holds TASK_TPL authority
	 * on, whose date and frequency match a lock condition. Conditions are date_frequency strings,
	 * and an empty set returns an empty list without querying.
	 */
	@ResponseBody
	@RequestMapping(value = "getTaskInstancesNeedLock.ajax", params = "f=*.R0114")
	public Object getTaskInstancesOfLock(@RequestParam("lockConditions") Set<String> lockConditions) {
		String sql = "select i.*, t.TASK_TEMPLATE_NAME,t.TASK_FREQUENCE from beehive_task_instance i inner join "
				+ "beehive_task_template t on i.ss_id=t.ss_id  and t.task_template_id in (select r.res_imp_id from "
				+ "jes_res_authority r where r.ss_id='R1104' and r.res_id= 'TASK_TPL' and r.user_id=?) and "
				+ "i.task_template_id=t.task_template_id where  i.ss_id='R1104' and i.DATA_DATE=?";
		List<Map<String, Object>> lockedInstance = new LinkedList<Map<String, Object>>();
		if(lockConditions.size() == 0){
			return lockedInstance;
		}
		// The date is taken from whichever condition the set yields first, so all conditions are
		// expected to share one date; instances are fetched only for that date.
		String dataDate = ((String) lockConditions.toArray()[0]).split("_")[0];
		List<Map<String, Object>> taskInstances =  JdbcSupportDAO.getJdbcTemplate().queryForList(sql, new Object[]{LoginManager.getUserId(), dataDate});
		for(Map<String, Object> taskInstance : taskInstances){
			// An instance matches either its date, an underscore and its frequency, or the same
			// with RH before the frequency; for example, frequency M matches D_M or D_RHM.
			String keyDateFreq = taskInstance.get("DATA_DATE") + "_" + taskInstance.get("TASK_FREQUENCE");
			String keyRHDateFreq = taskInstance.get("DATA_DATE") + "_" + "RH"+ taskInstance.get("TASK_FREQUENCE");
			if(lockConditions.contains(keyDateFreq) || lockConditions.contains(keyRHDateFreq)){
				lockedInstance.add(taskInstance);
			}
		}
		return lockedInstance;
	}
	
	/**
	 * Sets TASK_STATUS on each listed instance to the status the client sent, matching ss id
	 * R1104, the template id and the date, in one JDBC batch. It returns a confirmation text, or
	 * on any exception logs it and returns an error text; an empty list runs an empty batch.
	 */
	@ResponseBody
	@RequestMapping(value = "lockTaskInstance.ajax", params = "f=*.R0114")
	public String lockTaskInstance(@RequestBody List<Map<String, String>> instances) {
		try {
			String sql = "update beehive_task_instance set TASK_STATUS = ?  where SS_ID =? and TASK_TEMPLATE_ID =? and DATA_DATE = ? ";
			List args = new ArrayList();
			for(Map<String, String> i : instances){
				// The argument order must follow the placeholders: status, ss id, template id,
				// then date. A missing map key binds null.
				args.add(ListUtil.makeList(new String[]{i.get("TASK_STATUS"), "R1104",
						i.get("TASK_TEMPLATE_ID"), i.get("DATA_DATE")}).toArray());
			}
			JdbcSupportDAO.getJdbcTemplate().batchUpdate(sql, args);
			return "操作完成";
		} catch (Exception e) {
			logger.error("锁定异常", e);
			return "锁定异常，请查看日志信息";
		}
	}

}
