// Stand-in for the report engine, which is not part of this module.
package jes.beehive.mvel.engine;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.beehive.entity.design.Formula;
import jes.beehive.model.Constant;
import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.cell.CellValue;
import jes.beehive.model.report.reportdata.ReportData;
import jes.beehive.mvel.context.CalcContext;
import jes.beehive.mvel.context.TaskContext;

import org.mvel2.MVEL;

/** Evaluates formulas with MVEL over the report data bound to the current thread. */
public final class Engine {

	private static final ThreadLocal<ReportData> DATA = new ThreadLocal<>();
	private static final ThreadLocal<CalcContext> CONTEXT = new ThreadLocal<>();

	private Engine() {
	}

	/** Binds the data to the current thread with a fresh context, and returns that context. */
	public static CalcContext getContextInstance(TaskContext task, ReportData data) {
		CalcContext context = new CalcContext();
		DATA.set(data);
		CONTEXT.set(context);
		return context;
	}

	/** The data bound to the current thread, or null. */
	public static ReportData getReportData() {
		return DATA.get();
	}

	/**
	 * The value of the formula's content, each cell key (such as R1C1) standing for that cell's value:
	 * a BigDecimal (0 when blank) for a numeric cell, a String ("" when blank) otherwise. While the
	 * context records, an error is added to its errorMsg and gives null.
	 */
	@SuppressWarnings("unchecked")
	public static Object calc(Formula formula) {
		try {
			ReportData data = DATA.get();
			if (data == null) {
				throw new IllegalStateException("no report data bound to this thread");
			}
			Map<String, Object> vars = new HashMap<>();
			for (Map.Entry<String, Cell> e : data.getReport().getReportDefine().getCells().entrySet()) {
				Cell cell = e.getValue();
				CellValue v = data.get(cell.getRowId(), cell.getColId());
				Object value = v == null ? null : v.getValue();
				vars.put(e.getKey(), value != null ? value : cell.isNumeric() ? BigDecimal.ZERO : "");
			}
			return MVEL.eval(formula.getContent(), vars);
		} catch (RuntimeException e) {
			CalcContext context = CONTEXT.get();
			if (context == null || !context.isRecord()) {
				throw e;
			}
			String msg = String.valueOf(e.getMessage()).split("\\R", 2)[0];
			((List<String>) context.get(Constant.CALC_CONTEXT_ATTR.errorMsg.name())).add(formula.getContent() + ": " + msg);
			return null;
		}
	}
}
