/*
 * Plain bean holding legal-person code and name, institution code and name, and a report range
 * name, with only getters and setters and no validation or derived values.
 */
package jes.pub.entity.r1104;

/**
 * 报表范围设置listkey类
 */
public class R1104FitechRangeKey {
    private String lpCode;//法人代码
    private String lpName;//法人名称
    private String instId;//机构代码
    private String fitechRangeName;//报表种类名称
    private String instName;//机构名称

    public String getLpName() {
        return lpName;
    }

    public void setLpName(String lpName) {
        this.lpName = lpName;
    }

    public String getInstName() {
        return instName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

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

	public String getFitechRangeName() {
		return fitechRangeName;
	}

	public void setFitechRangeName(String fitechRangeName) {
		this.fitechRangeName = fitechRangeName;
	}


   
}
