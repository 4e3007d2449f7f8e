// Stand-in for the report engine, which is not part of this module.
package jes.beehive.model;

public final class Constant {

	/** Attributes of a CalcContext. */
	public enum CALC_CONTEXT_ATTR {
		errorMsg
	}

	private Constant() {
	}
}
