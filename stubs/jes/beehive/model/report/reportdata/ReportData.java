// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report.reportdata;

import java.util.HashMap;
import java.util.Map;

import jes.beehive.model.report.Report;
import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.cell.CellValue;

/** The values of one report for one date and bank, by cell key ROW_ID + COL_ID. */
public class ReportData {

	private final Report report;
	private final Map<String, CellValue> values = new HashMap<>();

	public ReportData(Report report) {
		this.report = report;
	}

	public Report getReport() {
		return report;
	}

	/** The value of that cell, or null when it has none. */
	public CellValue get(String rowId, String colId) {
		return values.get(rowId + colId);
	}

	public void put(Cell cell, Object value) {
		values.put(cell.getRowId() + cell.getColId(), new CellValue(cell, value));
	}
}
