/*
 * Serves the custom transaction screen. One handler returns the page script from a template, one
 * lists reports, one renders a report's data as editable HTML and one exports it as an Excel file.
 * The render and export paths both turn the raw date and frequency into a data date, load the
 * report data, set up the formula engine context around it, run the report calculation, and then
 * evaluate each formula of type abnormity. Render passes those results to a cell handler, while
 * export turns them into pictures or background colours on the first sheet.
 */
package jes.ioc.web.c.r1104;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jes.beehive.entity.design.Formula;
import jes.beehive.entity.design.Report;
import jes.beehive.model.report.ReportDefine;
import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.cell.CellKey;
import jes.beehive.model.report.reportdata.ReportData;
import jes.beehive.mvel.context.TaskContext;
import jes.beehive.mvel.engine.Engine;
import jes.beehive.tools.ExcelCellStyleColor;
import jes.beehive.tools.HldCellHandler;
import jes.beehive.tools.HtmlUtils;
import jes.ioc.s.beehive.ReportOperateService;
import jes.ioc.s.beehive.ReportService;
import jes.pub.ext.spring.JesContextLoaderListener;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.MessagesSupport;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceType;
import jes.utils.ServletUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 自定义交易
 */
@Controller
public class CustomTransactionController {

    private static final Logger logger = Logger.getLogger(CustomTransactionController.class);
    @Autowired
    private ReportService reportService;
    @Autowired
    private ReportOperateService reportOperateService;

    /**
     * Only ssId reaches the template; the merged script goes under jsContent for the
     * nojsp4jsDownload view.
     */
    @RequestMapping(value = "customTransaction.do", params = { "f=*.R0304" })
    public String reportSet(ModelMap map, @RequestParam("ssId") String ssId) {
        Map<String, String> params = new HashMap<>();
        params.put("ssId", ssId);
        map.put("jsContent", TextTemplateUtil.mergingByClassPath("jes/r1104/vm/customTransaction.js", params));
        return "nojsp4jsDownload";
    }

    @ResponseBody
    @RequestMapping(value = "getCustomReports.ajax", params = { "f=*.R0304" })
    public List<Report> getCustomReports(@RequestParam Map<String, String> map) {
        return reportService.getAllReports(map);
    }

    @RequestMapping(value = "reportAnaly.ajax", params = { "f=*.R0304" })
    public String reportAnaly(ModelMap map, @RequestParam("ssId") String ssId, @RequestParam("reportId") String reportId, @RequestParam("reportFreqence") String reportFreqence, @RequestParam("dataDate") String rawDataDate, @RequestParam("bankId") String bankId) throws Exception {
        //转换日期格式
        String dataDate = Frequence.getInstance(rawDataDate, FrequenceType.getTypeByString(reportFreqence)).getDataDate();

        ReportData reportData = reportService.getReportData(reportId, dataDate, bankId);
        // The engine context is built around reportData before calc runs and before any
        // Engine.calc call below, and those calls receive only a formula.
        Engine.getContextInstance(new TaskContext(), reportData);
        reportOperateService.calc("calc", reportId, dataDate, bankId);
        reportService.reportDataToViewData(reportData);

        jes.beehive.model.report.Report report = reportService.getReport(reportId, dataDate);
        Map<String, Formula> abnormityFormulas = report.getReportDefine().getFormulasByType("abnormity");

        // Keys join row id and column id as text, so row id 5 and column id C give 5C. If two
        // formulas hit the same cell, only the result evaluated last is kept.
        Map<String, String> abnormityCalcValues = new HashMap<>();
        if (!CollectionUtils.isEmpty(abnormityFormulas)) {
            for (Formula formula : abnormityFormulas.values()) {
                Object calcResult = Engine.calc(formula);
                abnormityCalcValues.put(formula.getRowId() + formula.getColId(), calcResult.toString());
            }
        }

        Map<String, String> special_cells = reportService.getHeadAndFootVal(ssId, reportId, dataDate, bankId);
        // The caliber HTML is filled with the data and the header/footer values. The handler gets
        // the abnormity results, the fixed flag Y, the report's status and the logged-in user's
        // department id.
        map.put("content", HtmlUtils.buildEditHtml(reportData, report.getReportDefine().getCaliber()
                .getHtmlString(), special_cells,
            new HldCellHandler(abnormityCalcValues, "Y", report.getStatus1(), LoginManager.getLogin().getUser().getDepartId())));
        return "nojsp";
    }

    @RequestMapping(value = "exportCustomTransaction.do", params = { "f=*.R0304" })
    public void exportCustomTransaction(ModelMap map, HttpServletRequest request, HttpServletResponse response, @RequestParam("ssId") String ssId, @RequestParam("reportId") String reportId, @RequestParam("reportFreqence") String reportFreqence, @RequestParam("dataDate") String rawDataDate, @RequestParam("bankId") String bankId) {
        try {
            // This runs inside the try, so a bad date or frequency ends in the error text written
            // by the catch block.
            String dataDate = Frequence.getInstance(rawDataDate, FrequenceType.getTypeByString(reportFreqence)).getDataDate();
            response.setContentType("application/excel");
            // The file name is reportId#dataDate#bankId.xls, so R01, D and B1 give R01#D#B1.xls.
            ServletUtil.setExportName(request, response, reportId + "#" + dataDate + "#" + bankId + ".xls");

            ReportData reportData = reportService.getReportData(reportId, dataDate, bankId);
            Engine.getContextInstance(new TaskContext(), reportData);

            reportOperateService.calc("calc", reportId, dataDate, bankId);
            Workbook wb = reportService.reportDataToExcel(ssId, reportId, dataDate, bankId);

            ReportDefine reportDefine = reportService.getReport(reportId, dataDate).getReportDefine();
            Map<String, Formula> abnormityFormulas = reportDefine.getFormulasByType("abnormity");

            // styles maps a cell to a fill colour index and drawingMap maps a cell to an image
            // path. streamMap caches PNG bytes per path, so an image shared by several cells is
            // read from disk once.
            Map<CellKey, Short> styles = new HashMap<>();
            Map<CellKey, String> drawingMap = new HashMap<>();
            Map<String, ByteArrayOutputStream> streamMap = new HashMap<>();
            // Image paths found in formula results are resolved against this on-disk root of the
            // web application.
            String realPath = request.getSession().getServletContext().getRealPath("/");
            if (!CollectionUtils.isEmpty(abnormityFormulas)) {
                for (Formula formula : abnormityFormulas.values()) {
                    Object calcResult = Engine.calc(formula);
                    Cell cell = reportDefine.getCell(formula.getRowId(), formula.getColId());
                    if (cell != null) {
                        // Matches the text after an opening parenthesis up to the next closing
                        // one. With W as the web app name, a result ending in ("..W/img/up.png")
                        // yields /img/up.png once ..W and the quotes are stripped.
                        Pattern pattern = Pattern.compile("(?<=\\()[^\\)]+");
                        Matcher m = pattern.matcher((String) calcResult);
                        if (m.find()) {
                            String pathWeb = m.group(0).replace(".." + JesContextLoaderListener.getWebAppName(), "").replaceAll("\"", "");
                            ByteArrayOutputStream byteArrayOutputStream = null;
                            if (streamMap.containsKey(pathWeb)) {
                                byteArrayOutputStream = streamMap.get(pathWeb);
                            } else {
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                // The file is decoded and re-encoded as PNG, so any format ImageIO
                                // can read ends up in the workbook as PNG.
                                ImageIO.write(ImageIO.read(new File(realPath + pathWeb)), "png", byteArrayOutputStream);
                                streamMap.put(pathWeb, byteArrayOutputStream);
                            }
                            // A later formula on the same cell replaces the earlier path.
                            drawingMap.put(new CellKey(cell.getRowNum(), cell.getColNum()), pathWeb);
                        } else if (!StringUtil.isEmpty(calcResult)) {
                            if (calcResult.toString().contains("background-color:")) {
                                // Takes the text between the first and second colon, so
                                // background-color:red gives red, which ExcelCellStyleColor maps
                                // to a colour index.
                                String colorValue = calcResult.toString().split(":")[1];
                                short color = ExcelCellStyleColor.getCellColor(colorValue);
                                styles.put(new CellKey(cell.getRowNum(), cell.getColNum()), color);
                            }
                        }
                    }
                }
            }
            //set picture
            for (Map.Entry<CellKey, String> picEntry : drawingMap.entrySet()) {
                CellKey cellKey = picEntry.getKey();
                Drawing patriarch = wb.getSheetAt(0).createDrawingPatriarch();
                ClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
                // Report cell numbers are shifted down by one to POI's zero-based indexes, so row
                // 3, column 2 is anchored at POI row 2, column 1.
                int row = cellKey.getRowNum() - 1, col = cellKey.getColNum() - 1;
                anchor.setRow1(row);
                anchor.setCol1(col);
                Picture picture = patriarch.createPicture(anchor,
                    wb.addPicture(streamMap.get(picEntry.getValue()).toByteArray(), Workbook.PICTURE_TYPE_PNG));
                // resize() sets the picture to the image's own size, spreading from its top-left
                // anchor.
                picture.resize();
            }

            //set background-color
            for (Map.Entry<CellKey, Short> entry : styles.entrySet()) {
                // Each coloured cell gets a new style with a solid fill and thin borders on all
                // four sides. It replaces the cell's old style, so that style's font and number
                // format are not kept.
                CellStyle cellStyle = wb.createCellStyle();
                CellKey cellKey = entry.getKey();
                Sheet sheetAt = wb.getSheetAt(0);
                int row = cellKey.getRowNum() - 1, col = cellKey.getColNum() - 1;
                org.apache.poi.ss.usermodel.Cell cell = sheetAt.getRow(row).getCell(col);
                cellStyle.setFillForegroundColor(entry.getValue());
                cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
                cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
                cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
                cellStyle.setBorderTop(CellStyle.BORDER_THIN);
                cellStyle.setBorderRight(CellStyle.BORDER_THIN);
                cell.setCellStyle(cellStyle);
            }
            // No workbook bytes reach the response until all pictures and colours are applied.
            wb.write(response.getOutputStream());
        } catch (Exception e) {
            // Any failure, including an image read, is logged and then written as GBK text: the
            // localized message plus the exception message, with the Excel content type replaced.
            logger.error("导出报表异动分析失败!", e);
            response.setContentType("text/html;charset=GBK");
            try {
                response.getWriter().println(MessagesSupport.getMessage("r1104.jes.ioc.web.c.r1104.CustomTransactionController.scwjsbsbyy", null, null) + "：" + e.getMessage());
                response.flushBuffer();
            } catch (IOException e1) {
                logger.error("导出报表异动分析失败!", e1);
            }
        }
    }
}
