// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report;

import java.util.Map;

/** One caliber of a report: a row of beehive_caliber. */
public class Caliber {

	private final String reportId;
	private final String startDate;
	private final String htmlString;

	public Caliber(Map<String, Object> row) {
		reportId = (String) row.get("REPORT_ID");
		startDate = (String) row.get("START_DATE");
		htmlString = (String) row.get("HTML_STRING");
	}

	public String getCaliberId() {
		return reportId + "@" + startDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getHtmlString() {
		return htmlString;
	}
}
