// Stand-in for the report engine, which is not part of this module.
package jes.beehive.mvel.context;

import java.util.ArrayList;
import java.util.List;

import jes.beehive.entity.design.Formula;

/** The outcome of a check: a name, the formula it concerns (or null) and its children. */
public class CalcResult {

	private final String name;
	private final Formula formula;
	private final List<CalcResult> childs = new ArrayList<>();

	public CalcResult(String name, Formula formula) {
		this.name = name;
		this.formula = formula;
	}

	public String getName() {
		return name;
	}

	public Formula getFormula() {
		return formula;
	}

	public List<CalcResult> getChilds() {
		return childs;
	}
}
