// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report.cell;

import java.util.Map;

/** A cell of a report: a row of beehive_cell. */
public class Cell {

	private final String rowId;
	private final String colId;
	private final int rowNum;
	private final int colNum;
	private final String inReport;
	private final String dataType;
	private final boolean percentage;

	public Cell(Map<String, Object> row) {
		rowId = (String) row.get("ROW_ID");
		colId = (String) row.get("COL_ID");
		rowNum = ((Number) row.get("ROW_NUM")).intValue();
		colNum = ((Number) row.get("COL_NUM")).intValue();
		inReport = (String) row.get("IN_REPORT");
		dataType = "S".equals(row.get("DATA_TYPE")) ? "S" : "N";
		percentage = "Y".equals(row.get("PERCENTAGE"));
	}

	public String getRowId() {
		return rowId;
	}

	public String getColId() {
		return colId;
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getColNum() {
		return colNum;
	}

	/** "Y" when the cell goes into the submitted report. */
	public String getInReport() {
		return inReport;
	}

	/** "N" numeric, "S" string. */
	public String getDataType() {
		return dataType;
	}

	public boolean isNumeric() {
		return "N".equals(dataType);
	}

	public boolean isPercentage() {
		return percentage;
	}
}
