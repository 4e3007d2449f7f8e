// Stand-in for the report engine, which is not part of this module.
package jes.ioc.s.beehive;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import jes.beehive.entity.design.Formula;
import jes.beehive.model.report.Report;
import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.reportdata.ReportData;
import jes.beehive.mvel.context.CalcResult;
import jes.beehive.mvel.engine.Engine;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/** Runs a report's formulas on the report data bound to the thread (see Engine.getContextInstance). */
@Service
public class ReportOperateService {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Evaluates the formulas of that type in order; each result goes into its cell of the bound data, so that
	 * later formulas see it, and into beehive_data. A result of null (an error the context recorded) is skipped.
	 */
	public void calc(String type, String reportId, String dataDate, String bankId) {
		ReportData data = Engine.getReportData();
		if (data == null || !data.getReport().getReportId().equals(reportId)) {
			throw new IllegalStateException("the report data bound to this thread is not of report " + reportId);
		}
		for (Formula formula : data.getReport().getReportDefine().getFormulasByType(type).values()) {
			Cell cell = data.getReport().getReportDefine().getCell(formula.getRowId(), formula.getColId());
			if (cell == null) {
				throw new IllegalStateException("formula " + formula.getContent() + " names no cell of report " + reportId);
			}
			Object result = Engine.calc(formula);
			if (result == null) {
				continue;
			}
			data.put(cell, cell.isNumeric() ? new BigDecimal(result.toString()) : result.toString());
			String text = data.get(cell.getRowId(), cell.getColId()).getViewValue();
			jdbc.update("INSERT INTO beehive_data (REPORT_ID, DATA_DATE, BANK_ID, ROW_ID, COL_ID, CELL_VALUE) VALUES (?, ?, ?, ?, ?, ?)"
					+ " ON DUPLICATE KEY UPDATE CELL_VALUE = ?", reportId, dataDate, bankId, cell.getRowId(), cell.getColId(), text, text);
		}
	}

	/**
	 * Evaluates the report's formulas of that type on the bound data. Empty when each gives TRUE (or null: an
	 * error the context recorded), else {reportId: a result named after the report, one child per failing
	 * formula}. flag is not used by the stand-in.
	 */
	public Map<String, CalcResult> verify(String type, Report report, String dataDate, String bankId, boolean flag) {
		CalcResult failed = new CalcResult(report.getReportName(), null);
		for (Formula formula : report.getReportDefine().getFormulasByType(type).values()) {
			Object result = Engine.calc(formula);
			if (result != null && !Boolean.TRUE.equals(result)) {
				failed.getChilds().add(new CalcResult(formula.getRowId() + formula.getColId(), formula));
			}
		}
		Map<String, CalcResult> map = new LinkedHashMap<>();
		if (!failed.getChilds().isEmpty()) {
			map.put(report.getReportId(), failed);
		}
		return map;
	}
}
