// Stand-in for the report engine, which is not part of this module.
package jes.beehive.mvel.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jes.beehive.model.Constant;

/** The context of the calculations on one thread: attribute errorMsg holds the recorded errors (a List<String>). */
public class CalcContext {

	private final Map<String, Object> attributes = new HashMap<>();
	private boolean record;

	public CalcContext() {
		attributes.put(Constant.CALC_CONTEXT_ATTR.errorMsg.name(), new ArrayList<String>());
	}

	/** While true, a failing formula adds its error to errorMsg instead of throwing. */
	public void setRecord(boolean record) {
		this.record = record;
	}

	public boolean isRecord() {
		return record;
	}

	public Object get(String name) {
		return attributes.get(name);
	}
}
