// Stand-in for the report engine, which is not part of this module.
package jes.beehive.entity.design;

/** A column of a report: its id, its 1-based number and its name. */
public class Col {

	private final String colId;
	private final int realColNum;
	private final String colName;

	public Col(String colId, int realColNum, String colName) {
		this.colId = colId;
		this.realColNum = realColNum;
		this.colName = colName;
	}

	public String getColId() {
		return colId;
	}

	public int getRealColNum() {
		return realColNum;
	}

	public String getColName() {
		return colName;
	}
}
