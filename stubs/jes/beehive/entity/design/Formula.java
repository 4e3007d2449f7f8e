// Stand-in for the report engine, which is not part of this module.
package jes.beehive.entity.design;

import java.util.Map;

/** A formula: a row of beehive_formula, CONTENT being an MVEL expression over cell keys such as R1C1. */
public class Formula {

	private final String rowId;
	private final String colId;
	private final String content;

	public Formula(Map<String, Object> row) {
		rowId = (String) row.get("ROW_ID");
		colId = (String) row.get("COL_ID");
		content = (String) row.get("CONTENT");
	}

	public String getRowId() {
		return rowId;
	}

	public String getColId() {
		return colId;
	}

	public String getContent() {
		return content;
	}
}
