/*
 * The bean that ReportSetMapper.selectByPrimaryKey returns for one jes_report_set row; it only
 * carries values, with no checks on them, so an id that matches no row leaves the caller with null
 * rather than an empty set.
 */
package jes.pub.entity;

/**
 * A report set (jes_report_set): the reports one legal person files for one range, at one
 * frequency.
 */
public class ReportSet {
    private String reportSetId;
    private String reportSetName;
    /**
     * Code of the legal person that files the set, read from the LP_CODE column.
     */
    private String lpCode;
    private String fitechRangeName;
    /**
     * Frequency code from REPORT_FREQENCE; FrequenceType.getTypeByString turns it into a type and
     * gives null for an unknown code.
     */
    private String reportFreqence;

    public String getReportSetId() {
        return reportSetId;
    }

    public void setReportSetId(String reportSetId) {
        this.reportSetId = reportSetId;
    }

    public String getReportSetName() {
        return reportSetName;
    }

    public void setReportSetName(String reportSetName) {
        this.reportSetName = reportSetName;
    }

    public String getLpCode() {
        return lpCode;
    }

    public void setLpCode(String lpCode) {
        this.lpCode = lpCode;
    }

    public String getFitechRangeName() {
        return fitechRangeName;
    }

    public void setFitechRangeName(String fitechRangeName) {
        this.fitechRangeName = fitechRangeName;
    }

    public String getReportFreqence() {
        return reportFreqence;
    }

    public void setReportFreqence(String reportFreqence) {
        this.reportFreqence = reportFreqence;
    }
}
