/*
 * Holds one abnormity record as a mutable bean of fifteen String fields, each with a plain getter
 * and setter. Nothing is computed, checked or converted, so dates, flags and descriptions are
 * stored exactly as given, null included.
 */
package jes.ioc.dao.r1104;

public class Abnormity {
    /**
     * Under JavaBeans naming the accessors getReport_id and setReport_id expose this as property
     * report_id, underscore kept, so any name-based mapping must use that spelling; the same holds
     * for col_id and check_flag.
     */
    private String report_id;

    /**
     * This date and createdate and modifydate are plain text with no enforced format, so comparing
     * them as strings only orders them correctly if every writer uses one fixed-width format.
     */
    private String ddate;

    private String bankid;

    private String rid;

    private String col_id;

    /**
     * Free text; this class checks no allowed values, and opeflag is treated the same way.
     */
    private String check_flag;

    private String des;

    private String createdate;

    private String creator;

    private String modifydate;

    private String modifyer;

    private String bak1;

    private String bak2;

    private String bak3;

    private String opeflag;

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getDdate() {
        return ddate;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifydate() {
        return modifydate;
    }

    public void setModifydate(String modifydate) {
        this.modifydate = modifydate;
    }

    public String getModifyer() {
        return modifyer;
    }

    public void setModifyer(String modifyer) {
        this.modifyer = modifyer;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }

    public String getOpeflag() {
        return opeflag;
    }

    public void setOpeflag(String opeflag) {
        this.opeflag = opeflag;
    }
}
