// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report.cell;

import java.math.BigDecimal;

/** The value of one cell: a BigDecimal for a numeric cell, a String otherwise, null when blank. */
public class CellValue {

	private final Cell cell;
	private final Object value;
	private String viewValue;

	public CellValue(Cell cell, Object value) {
		this.cell = cell;
		this.value = value;
		viewValue = value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	public Cell getCell() {
		return cell;
	}

	public Object getValue() {
		return value;
	}

	/** The value as text: plain until the service formats it for display. */
	public String getViewValue() {
		return viewValue;
	}

	public void setViewValue(String viewValue) {
		this.viewValue = viewValue;
	}
}
