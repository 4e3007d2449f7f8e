package jes.tools.frequence;

/**
 * Report frequencies by the codes that REPORT_FREQENCE columns hold.
 */
public enum FrequenceType {
	D("日报"), M("月报"), Q("季报"), H("半年报"), Y("年报");

	private final String cnName;

	FrequenceType(String cnName) {
		this.cnName = cnName;
	}

	/** The type of a code ("D", "M", "Q", "H", "Y"), or null for an unknown code. */
	public static FrequenceType getTypeByString(String code) {
		for (FrequenceType type : values()) {
			if (type.name().equals(code)) {
				return type;
			}
		}
		return null;
	}

	/** The Chinese name, e.g. 月报. */
	public String getCnName() {
		return cnName;
	}
}
