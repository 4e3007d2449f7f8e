// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model.report;

public final class ReportGlobalConfig {

	public static final String REPORT_BATCH_OPERATE_TYPE_VERIFY = "verify";

	private ReportGlobalConfig() {
	}
}
