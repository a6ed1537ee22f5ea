package com.ads.mm.etl.abi.reader;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * To hold data mapping details, the contents are is used by generator program
 * to produce the plan
 */
public class AbMapping implements Serializable {

	private static final long serialVersionUID = -195279940545165445L;

	private LinkedList<AbColumnDetail> inputColumns;
	private LinkedList<AbColumnDetail> outputColumns;
	private LinkedList<AbTransformationDetail> tranfDetails;
	/**
	 * Both append flags default to false and are only changed through their setters.
	 */
	private boolean appendInputCols = false;
	private boolean appendOutputCols = false;

	/**
	 * @return the inputColumns
	 */
	public LinkedList<AbColumnDetail> getInputColumns() {
		if(this.inputColumns == null){
			this.inputColumns = new LinkedList<AbColumnDetail>();
		}
		return inputColumns;
	}

	/**
	 * @param inputColumns
	 *            the inputColumns to set
	 */
	public void setInputColumns(LinkedList<AbColumnDetail> inputColumns) {
		// Stores the caller's list itself, so later changes by the caller show up here; passing
		// null makes the next get return a fresh empty list.
		this.inputColumns = inputColumns;
	}

	/**
	 * @return the outputColumns
	 */
	public LinkedList<AbColumnDetail> getOutputColumns() {

		if(this.outputColumns == null){
			this.outputColumns = new LinkedList<AbColumnDetail>();
		}
		return outputColumns;
	}

	/**
	 * @param outputColumns
	 *            the outputColumns to set
	 */
	public void setOutputColumns(LinkedList<AbColumnDetail> outputColumns) {
		this.outputColumns = outputColumns;
	}

	/**
	 * @return the tranfDetails
	 */
	public LinkedList<AbTransformationDetail> getTranfDetails() {
		if(null == this.tranfDetails){
			this.tranfDetails = new LinkedList<AbTransformationDetail>();
		}
		return tranfDetails;
	}

	/**
	 * @param tranfDetails
	 *            the tranfDetails to set
	 */
	public void setTranfDetails(LinkedList<AbTransformationDetail> tranfDetails) {
		this.tranfDetails = tranfDetails;
	}

	/**
	 * @return the appendInputCols
	 */
	public boolean isAppendInputCols() {
		return appendInputCols;
	}

	/**
	 * @param appendInputCols the appendInputCols to set
	 */
	public void setAppendInputCols(boolean appendInputCols) {
		this.appendInputCols = appendInputCols;
	}

	/**
	 * @return the appendOutputCols
	 */
	public boolean isAppendOutputCols() {
		return appendOutputCols;
	}

	/**
	 * @param appendOutputCols the appendOutputCols to set
	 */
	public void setAppendOutputCols(boolean appendOutputCols) {
		this.appendOutputCols = appendOutputCols;
	}

	/**
	 * Goes through the getter so adding works even when no list was set.
	 */
	public void addInputColumn(AbColumnDetail colName) {
		this.getInputColumns().add(colName);
	}

	public void addOutputColumn(AbColumnDetail colName) {
		this.getOutputColumns().add(colName);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Each list is shown with at most 100 entries to keep the text bounded; e.g. 250 input
		// columns print only the first 100. Lists never created print as null.
		int maxLen = 100;
		StringBuilder builder = new StringBuilder();
		builder.append("AbMapping [inputColumns=");
		builder.append(inputColumns != null ? inputColumns.subList(0,
				Math.min(inputColumns.size(), maxLen)) : null);
		builder.append(", outputColumns=");
		builder.append(outputColumns != null ? outputColumns.subList(0,
				Math.min(outputColumns.size(), maxLen)) : null);
		builder.append(", tranfDetails=");
		builder.append(tranfDetails != null ? tranfDetails.subList(0,
				Math.min(tranfDetails.size(), maxLen)) : null);
		builder.append(", appendInputCols=");
		builder.append(appendInputCols);
		builder.append(", appendOutputCols=");
		builder.append(appendOutputCols);
		builder.append("]");
		return builder.toString();
	}

}
