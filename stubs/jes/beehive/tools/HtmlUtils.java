// Stand-in for the report engine, which is not part of this module.
package jes.beehive.tools;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jes.beehive.model.report.cell.Cell;
import jes.beehive.model.report.cell.CellValue;
import jes.beehive.model.report.reportdata.ReportData;

/** Fills a caliber's html with report values. */
public final class HtmlUtils {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

	private HtmlUtils() {
	}

	/**
	 * The html with each {KEY} replaced: a cell key (ROW_ID + COL_ID) by the handler's rendering of that
	 * cell's view value ("" when it has none), a key of special by its value, escaped; any other is left.
	 */
	public static String buildEditHtml(ReportData data, String html, Map<String, String> special, HldCellHandler handler) {
		if (html == null) {
			return "";
		}
		Map<String, Cell> cells = data.getReport().getReportDefine().getCells();
		Matcher m = PLACEHOLDER.matcher(html);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String key = m.group(1);
			Cell cell = cells.get(key);
			String text;
			if (cell != null) {
				CellValue v = data.get(cell.getRowId(), cell.getColId());
				text = handler.render(key, v == null ? "" : v.getViewValue());
			} else if (special != null && special.containsKey(key)) {
				text = escape(special.get(key));
			} else {
				text = m.group();
			}
			m.appendReplacement(out, Matcher.quoteReplacement(text));
		}
		m.appendTail(out);
		return out.toString();
	}

	static String escape(String s) {
		if (s == null) {
			return "";
		}
		return org.springframework.web.util.HtmlUtils.htmlEscape(s, "UTF-8");
	}
}
