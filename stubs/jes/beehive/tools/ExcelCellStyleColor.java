// Stand-in for the report engine, which is not part of this module.
package jes.beehive.tools;

import org.apache.poi.ss.usermodel.IndexedColors;

/** Spreadsheet colours by name. */
public final class ExcelCellStyleColor {

	private ExcelCellStyleColor() {
	}

	/** The index of the IndexedColors of that name (case and surrounding blanks ignored), else AUTOMATIC. */
	public static short getCellColor(String name) {
		for (IndexedColors c : IndexedColors.values()) {
			if (name != null && c.name().equalsIgnoreCase(name.trim())) {
				return c.getIndex();
			}
		}
		return IndexedColors.AUTOMATIC.getIndex();
	}
}
