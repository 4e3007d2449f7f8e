/*
 * Bean for one report-user assignment. It is keyed by lpCode, instId and reportId and carries the
 * filler, checker and principal user values. The controller builds it with the key and the three
 * roles and passes it to insert. Default rows use "*" for instId and reportId. The name fields and
 * the resource and user fields have only getters and setters here, and the shown controller never
 * sets them when writing.
 */
package jes.pub.entity.r1104;

public class R1104ReportUsers {
	private String lpCode;
	private String lpName;
	private String instId;
	private String instName;
	private String reportId;
	private String reportName;
	private String resId1;
	private String resName1;
	/**
	 * The three role fields take the request values on update, or the value mapped from the
	 * current user id when checkReportUsers creates a default row.
	 */
	private String fitechfiller;
	private String fitechchecker;
	private String fitechprincipal;
	private String userId;
	private String userCname;
	
	public String getLpCode() {
		return lpCode;
	}
	public void setLpCode(String lpCode) {
		this.lpCode = lpCode;
	}
	public String getInstId() {
		return instId;
	}
	public void setInstId(String instId) {
		this.instId = instId;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getFitechfiller() {
		return fitechfiller;
	}
	public void setFitechfiller(String fitechfiller) {
		this.fitechfiller = fitechfiller;
	}
	public String getFitechchecker() {
		return fitechchecker;
	}
	public void setFitechchecker(String fitechchecker) {
		this.fitechchecker = fitechchecker;
	}
	public String getFitechprincipal() {
		return fitechprincipal;
	}
	public void setFitechprincipal(String fitechprincipal) {
		this.fitechprincipal = fitechprincipal;
	}
	public String getLpName() {
		return lpName;
	}
	public void setLpName(String lpName) {
		this.lpName = lpName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserCname() {
		return userCname;
	}
	public void setUserCname(String userCname) {
		this.userCname = userCname;
	}
	public String getInstName() {
		return instName;
	}
	public void setInstName(String instName) {
		this.instName = instName;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public String getResId1() {
		return resId1;
	}
	public void setResId1(String resId1) {
		this.resId1 = resId1;
	}
	public String getResName1() {
		return resName1;
	}
	public void setResName1(String resName1) {
		this.resName1 = resName1;
	}
	
	

}
