// Stand-in for the report engine, which is not part of this module.
package jes.beehive.entity.design;

import java.util.Map;

/** A row of beehive_report, as report lists show it. */
public class Report {

	private final String reportId;
	private final String reportName;
	private final String ssId;
	private final String reportFreqence;
	private final String usingFlag;

	public Report(Map<String, Object> row) {
		reportId = (String) row.get("REPORT_ID");
		reportName = (String) row.get("REPORT_NAME");
		ssId = (String) row.get("SS_ID");
		reportFreqence = (String) row.get("REPORT_FREQENCE");
		usingFlag = (String) row.get("USING_FLAG");
	}

	public String getReportId() {
		return reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public String getSsId() {
		return ssId;
	}

	public String getReportFreqence() {
		return reportFreqence;
	}

	public String getUsingFlag() {
		return usingFlag;
	}
}
