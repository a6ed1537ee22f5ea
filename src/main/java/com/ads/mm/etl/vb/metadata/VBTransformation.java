package com.ads.mm.etl.vb.metadata;

import java.util.ArrayList;

/**
 * One data movement found in the SQL: the source columns read, the target columns written and
 * the expression that joins them as business rule.
 */
public class VBTransformation {

	/**
	 * The getters return these lists themselves, so callers fill them in place.
	 */
	private final ArrayList<VBColumn> inputColumns = new ArrayList<VBColumn>();
	private final ArrayList<VBColumn> outputColumns = new ArrayList<VBColumn>();
	private String businessRule;

	public ArrayList<VBColumn> getInputColumns() {
		return inputColumns;
	}

	public ArrayList<VBColumn> getOutputColumns() {
		return outputColumns;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	@Override
	public String toString() {
		// E.g. "[A INT] -> [B] [A+1]"; the bracketed rule is left out while it is null.
		return inputColumns + " -> " + outputColumns + (businessRule == null ? "" : " [" + businessRule + "]");
	}
}
