// Stand-in for the report engine, which is not part of this module.
package jes.ioc.s.beehive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jes.beehive.model.report.Caliber;
import jes.beehive.model.report.Report;
import jes.beehive.model.report.ReportDefine;
import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.cell.CellValue;
import jes.beehive.model.report.reportdata.ReportData;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/** Reads reports, their definitions and their data from the beehive_* tables. */
@Service
public class ReportService {

	private static final Map<Integer, String> UNIT_NAMES = Map.of(0, "元", 4, "万元", 8, "亿元");

	@Autowired
	private JdbcTemplate jdbc;

	/** The reports in use of map.get("ssId"), by REPORT_ID. */
	public List<jes.beehive.entity.design.Report> getAllReports(Map<String, String> map) {
		return jdbc.queryForList("SELECT * FROM beehive_report WHERE SS_ID = ? AND USING_FLAG = 'Y' ORDER BY REPORT_ID",
				map.get("ssId")).stream().map(jes.beehive.entity.design.Report::new).collect(Collectors.toList());
	}

	/** The report under its latest caliber starting on or before dataDate (yyyy-MM-dd), or null when none. */
	public Report getReport(String reportId, String dataDate) {
		List<Map<String, Object>> report = jdbc.queryForList("SELECT * FROM beehive_report WHERE REPORT_ID = ?", reportId);
		List<Map<String, Object>> caliber = jdbc.queryForList("SELECT * FROM beehive_caliber WHERE REPORT_ID = ? AND START_DATE <= ?"
				+ " ORDER BY START_DATE DESC LIMIT 1", reportId, dataDate);
		if (report.isEmpty() || caliber.isEmpty()) {
			return null;
		}
		List<Map<String, Object>> cells = jdbc.queryForList("SELECT * FROM beehive_cell WHERE REPORT_ID = ? ORDER BY ROW_NUM, COL_NUM", reportId);
		List<Map<String, Object>> formulas = jdbc.queryForList("SELECT * FROM beehive_formula WHERE REPORT_ID = ? ORDER BY FORMULA_ID", reportId);
		return new Report(report.get(0), new ReportDefine(new Caliber(caliber.get(0)), cells, formulas));
	}

	/** The stored values of the report for that date and bank, or null when getReport gives null. */
	public ReportData getReportData(String reportId, String dataDate, String bankId) {
		Report report = getReport(reportId, dataDate);
		if (report == null) {
			return null;
		}
		ReportData data = new ReportData(report);
		for (Map<String, Object> r : jdbc.queryForList("SELECT ROW_ID, COL_ID, CELL_VALUE FROM beehive_data"
				+ " WHERE REPORT_ID = ? AND DATA_DATE = ? AND BANK_ID = ?", reportId, dataDate, bankId)) {
			Cell cell = report.getReportDefine().getCell((String) r.get("ROW_ID"), (String) r.get("COL_ID"));
			if (cell != null) {
				String text = (String) r.get("CELL_VALUE");
				boolean blank = text == null || text.trim().isEmpty();
				data.put(cell, !cell.isNumeric() ? text : blank ? null : new BigDecimal(text.trim()));
			}
		}
		return data;
	}

	/** Formats the view value of each numeric cell with a value for display, e.g. "1,234.50". */
	public void reportDataToViewData(ReportData data) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		format.setRoundingMode(RoundingMode.HALF_UP);
		for (Cell cell : data.getReport().getReportDefine().getCells().values()) {
			CellValue v = data.get(cell.getRowId(), cell.getColId());
			if (v != null && v.getValue() instanceof BigDecimal) {
				v.setViewValue(format.format(v.getValue()));
			}
		}
	}

	/**
	 * The values for a report's head and foot: ssId, reportId, dataDate, bankId, bankName (jes_inst.INST_NAME),
	 * and when the report exists reportName, unit (元, 万元 or 亿元 by BASE_UNIT) and currency (P1).
	 */
	public Map<String, String> getHeadAndFootVal(String ssId, String reportId, String dataDate, String bankId) {
		Map<String, String> map = new HashMap<>();
		map.put("ssId", ssId);
		map.put("reportId", reportId);
		map.put("dataDate", dataDate);
		map.put("bankId", bankId);
		List<String> names = jdbc.queryForList("SELECT INST_NAME FROM jes_inst WHERE INST_ID = ?", String.class, bankId);
		map.put("bankName", names.isEmpty() || names.get(0) == null ? "" : names.get(0));
		for (Map<String, Object> r : jdbc.queryForList("SELECT REPORT_NAME, BASE_UNIT, P1 FROM beehive_report WHERE REPORT_ID = ?", reportId)) {
			Number unit = (Number) r.get("BASE_UNIT");
			map.put("reportName", (String) r.get("REPORT_NAME"));
			map.put("unit", UNIT_NAMES.getOrDefault(unit == null ? 0 : unit.intValue(), ""));
			map.put("currency", (String) r.get("P1"));
		}
		return map;
	}

	public HSSFWorkbook reportDataToExcel(String ssId, String reportId, String dataDate, String bankId) {
		return reportDataToExcel(ssId, reportId, dataDate, bankId, null);
	}

	/**
	 * A workbook whose first sheet holds every cell of the report at row ROW_NUM-1, column COL_NUM-1
	 * (blank when it has no value), then one row per param entry: key, value.
	 */
	public HSSFWorkbook reportDataToExcel(String ssId, String reportId, String dataDate, String bankId, Map<?, ?> param) {
		ReportData data = getReportData(reportId, dataDate, bankId);
		if (data == null) {
			throw new IllegalStateException("no caliber of report " + reportId + " on or before " + dataDate);
		}
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet();
		CellStyle style = wb.createCellStyle();
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		int lastRow = -1;
		for (Cell cell : data.getReport().getReportDefine().getCells().values()) {
			org.apache.poi.ss.usermodel.Cell c = row(sheet, cell.getRowNum() - 1).createCell(cell.getColNum() - 1);
			c.setCellStyle(style);
			CellValue v = data.get(cell.getRowId(), cell.getColId());
			Object value = v == null ? null : v.getValue();
			if (value instanceof BigDecimal) {
				c.setCellValue(((BigDecimal) value).doubleValue());
			} else if (value != null) {
				c.setCellValue(value.toString());
			}
			lastRow = Math.max(lastRow, cell.getRowNum() - 1);
		}
		if (param != null) {
			for (Map.Entry<?, ?> e : param.entrySet()) {
				Row r = sheet.createRow(++lastRow);
				r.createCell(0).setCellValue(String.valueOf(e.getKey()));
				r.createCell(1).setCellValue(e.getValue() == null ? "" : e.getValue().toString());
			}
		}
		return wb;
	}

	private static Row row(Sheet sheet, int index) {
		Row r = sheet.getRow(index);
		return r != null ? r : sheet.createRow(index);
	}
}
