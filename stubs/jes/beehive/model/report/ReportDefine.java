// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jes.beehive.entity.design.Col;
import jes.beehive.entity.design.Formula;
import jes.beehive.entity.design.Row;
import jes.beehive.model.report.cell.Cell;

/** The definition of a report under one caliber: its cells, rows, columns and formulas. */
public class ReportDefine {

	private final Caliber caliber;
	private final Map<String, Cell> cells = new LinkedHashMap<>();
	private final List<Row> rows = new ArrayList<>();
	private final List<Col> cols = new ArrayList<>();
	private final Map<String, Map<String, Formula>> formulas = new LinkedHashMap<>();

	/**
	 * @param cellRows beehive_cell rows ordered by ROW_NUM, COL_NUM
	 * @param formulaRows beehive_formula rows ordered by FORMULA_ID
	 */
	public ReportDefine(Caliber caliber, List<Map<String, Object>> cellRows, List<Map<String, Object>> formulaRows) {
		this.caliber = caliber;
		Map<String, Row> rowById = new LinkedHashMap<>();
		Map<String, Col> colById = new LinkedHashMap<>();
		for (Map<String, Object> r : cellRows) {
			Cell cell = new Cell(r);
			cells.put(cell.getRowId() + cell.getColId(), cell);
			rowById.putIfAbsent(cell.getRowId(), new Row(cell.getRowId(), cell.getRowNum()));
			colById.putIfAbsent(cell.getColId(), new Col(cell.getColId(), cell.getColNum(), (String) r.get("COL_NAME")));
		}
		rows.addAll(rowById.values());
		cols.addAll(colById.values());
		cols.sort(Comparator.comparingInt(Col::getRealColNum));
		for (Map<String, Object> r : formulaRows) {
			formulas.computeIfAbsent((String) r.get("FORMULA_TYPE"), t -> new LinkedHashMap<>())
					.put(String.valueOf(r.get("FORMULA_ID")), new Formula(r));
		}
	}

	public Caliber getCaliber() {
		return caliber;
	}

	/** The cells by key ROW_ID + COL_ID, in ROW_NUM, COL_NUM order. */
	public Map<String, Cell> getCells() {
		return Collections.unmodifiableMap(cells);
	}

	/** The cell, or null when the report defines none there. */
	public Cell getCell(String rowId, String colId) {
		return cells.get(rowId + colId);
	}

	/** The rows in ROW_NUM order. */
	public Collection<Row> getRowValues() {
		return Collections.unmodifiableList(rows);
	}

	/** The columns in COL_NUM order. */
	public Collection<Col> getColValues() {
		return Collections.unmodifiableList(cols);
	}

	/** The formulas of that type by FORMULA_ID, in FORMULA_ID order (empty when none). */
	public Map<String, Formula> getFormulasByType(String type) {
		return Collections.unmodifiableMap(formulas.getOrDefault(type, Collections.emptyMap()));
	}

	/** The spreadsheet name of a 1-based column number: 1 gives A, 26 Z, 27 AA. */
	public static String getExcelColumnName(int colNum) {
		StringBuilder name = new StringBuilder();
		for (int n = colNum; n > 0; n = (n - 1) / 26) {
			name.insert(0, (char) ('A' + (n - 1) % 26));
		}
		return name.toString();
	}
}
