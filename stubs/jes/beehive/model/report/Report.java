// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report;

import java.util.Map;

/** A report as it stands for one caliber: its beehive_report row and its definition. */
public class Report {

	private final String reportId;
	private final String reportName;
	private final String baseReport;
	private final Integer baseUnit;
	private final String p1;
	private final String lengthFlag;
	private final String status1;
	private final ReportDefine reportDefine;

	public Report(Map<String, Object> row, ReportDefine reportDefine) {
		reportId = (String) row.get("REPORT_ID");
		reportName = (String) row.get("REPORT_NAME");
		baseReport = (String) row.get("BASE_REPORT");
		Number unit = (Number) row.get("BASE_UNIT");
		baseUnit = unit == null ? null : unit.intValue();
		p1 = (String) row.get("P1");
		lengthFlag = (String) row.get("LENGTH_FLAG");
		status1 = (String) row.get("STATUS1");
		this.reportDefine = reportDefine;
	}

	public String getReportId() {
		return reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public String getBaseReport() {
		return baseReport;
	}

	public Integer getBaseUnit() {
		return baseUnit;
	}

	public String getP1() {
		return p1;
	}

	public String getLengthFlag() {
		return lengthFlag;
	}

	public String getStatus1() {
		return status1;
	}

	public ReportDefine getReportDefine() {
		return reportDefine;
	}
}
