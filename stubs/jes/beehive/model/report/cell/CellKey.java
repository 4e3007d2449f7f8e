// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report.cell;

/** A cell position by its 1-based row and column numbers. */
public class CellKey {

	private final int rowNum;
	private final int colNum;

	public CellKey(int rowNum, int colNum) {
		this.rowNum = rowNum;
		this.colNum = colNum;
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getColNum() {
		return colNum;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CellKey && ((CellKey) o).rowNum == rowNum && ((CellKey) o).colNum == colNum;
	}

	@Override
	public int hashCode() {
		return 31 * rowNum + colNum;
	}
}
