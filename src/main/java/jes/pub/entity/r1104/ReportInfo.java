package jes.pub.entity.r1104;

/**
 * Bean for one report definition, keyed by reportId. The controller uses that key to look up,
 * insert, update and delete reports. The query lists only reports whose v5 equals the request's
 * ssId, so v5 groups reports by that id. There is no logic beyond getters and setters.
 */
public class ReportInfo {
	private String  reportId      ;
	private String  reportAliasId ;
	private String  v1            ;
	private String  v2            ;
	private String  v3            ;
	private String  v4            ;
	private String  v5            ;
	private String  reprotVersion ;
	/**
	 * The count and the g fields are boxed Short, so a value missing from the bound request stays
	 * null instead of 0.
	 */
	private Short groupCount;            
	private Short  g1             ;
	private Short  g2             ;
	private Short  g3             ;
	private Short  g4             ;
	private Short  g5             ;
	
	
	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportAliasId() {
		return reportAliasId;
	}

	public void setReportAliasId(String reportAliasId) {
		this.reportAliasId = reportAliasId;
	}

	public String getV1() {
		return v1;
	}

	public void setV1(String v1) {
		this.v1 = v1;
	}

	public String getV2() {
		return v2;
	}

	public void setV2(String v2) {
		this.v2 = v2;
	}

	public String getV3() {
		return v3;
	}

	public void setV3(String v3) {
		this.v3 = v3;
	}

	public String getV4() {
		return v4;
	}

	public void setV4(String v4) {
		this.v4 = v4;
	}

	public String getV5() {
		return v5;
	}

	public void setV5(String v5) {
		this.v5 = v5;
	}

	public String getReprotVersion() {
		return reprotVersion;
	}

	public void setReprotVersion(String reprotVersion) {
		this.reprotVersion = reprotVersion;
	}

	public Short getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(Short groupCount) {
		this.groupCount = groupCount;
	}

	public Short getG1() {
		return g1;
	}

	public void setG1(Short g1) {
		this.g1 = g1;
	}

	public Short getG2() {
		return g2;
	}

	public void setG2(Short g2) {
		this.g2 = g2;
	}

	public Short getG3() {
		return g3;
	}

	public void setG3(Short g3) {
		this.g3 = g3;
	}

	public Short getG4() {
		return g4;
	}

	public void setG4(Short g4) {
		this.g4 = g4;
	}

	public Short getG5() {
		return g5;
	}

	public void setG5(Short g5) {
		this.g5 = g5;
	}

	

	

}
