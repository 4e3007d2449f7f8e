// Stand-in for the report engine, which is not part of this module.
package jes.beehive.entity.design;

/** A row of a report: its id and its 1-based number. */
public class Row {

	private final String rowId;
	private final int realRowNum;

	public Row(String rowId, int realRowNum) {
		this.rowId = rowId;
		this.realRowNum = realRowNum;
	}

	public String getRowId() {
		return rowId;
	}

	public int getRealRowNum() {
		return realRowNum;
	}
}
