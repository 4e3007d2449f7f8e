/*
 * Bean for one jes_report_sets row, which ties a report set to an institution and a report; it has
 * only getters and setters and checks nothing.
 */
package jes.pub.entity;

/**
 * One member of a report set (jes_report_sets): an institution (resId1) and a report (resId2).
 */
public class ReportSets {
    private String reportSetId;
    private String resId1;
    private String resName1;
    /**
     * Report id; ReportSetsMapper.getResId2ByReportId lists the distinct values of this column for
     * one set, in sorted order.
     */
    private String resId2;

    public String getReportSetId() {
        return reportSetId;
    }

    public void setReportSetId(String reportSetId) {
        this.reportSetId = reportSetId;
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

    public String getResId2() {
        return resId2;
    }

    public void setResId2(String resId2) {
        this.resId2 = resId2;
    }
}
