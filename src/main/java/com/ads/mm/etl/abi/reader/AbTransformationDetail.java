package com.ads.mm.etl.abi.reader;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

/**
 * One rule of an Ab Initio transform: the input column names it reads, the output column names it
 * writes, the component it belongs to and its condition (the rule expression or the link
 * condition).
 */
public class AbTransformationDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String condition;
	private LinkedList<String> inputColumns;
	private LinkedList<String> outputColumns;
	private boolean appendInputCols = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public LinkedList<String> getInputColumns() {
		if (this.inputColumns == null) {
			this.inputColumns = new LinkedList<String>();
		}
		return inputColumns;
	}

	public void setInputColumns(LinkedList<String> inputColumns) {
		this.inputColumns = inputColumns;
	}

	public LinkedList<String> getOutputColumns() {
		if (this.outputColumns == null) {
			this.outputColumns = new LinkedList<String>();
		}
		return outputColumns;
	}

	public void setOutputColumns(LinkedList<String> outputColumns) {
		this.outputColumns = outputColumns;
	}

	public boolean isAppendInputCols() {
		return appendInputCols;
	}

	public void setAppendInputCols(boolean appendInputCols) {
		this.appendInputCols = appendInputCols;
	}

	/**
	 * A name already in the list is not added twice.
	 */
	public void addInputColumn(String colName) {
		if (!getInputColumns().contains(colName)) {
			getInputColumns().add(colName);
		}
	}

	public void addOutputColumn(String colName) {
		if (!getOutputColumns().contains(colName)) {
			getOutputColumns().add(colName);
		}
	}

	public void addAllInputColumns(Collection<String> colNames) {
		if (colNames != null) {
			for (String colName : colNames) {
				addInputColumn(colName);
			}
		}
	}

	public void addAllOutputColumns(Collection<String> colNames) {
		if (colNames != null) {
			for (String colName : colNames) {
				addOutputColumn(colName);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbTransformationDetail [name=").append(name);
		builder.append(", condition=").append(condition);
		builder.append(", inputColumns=").append(inputColumns);
		builder.append(", outputColumns=").append(outputColumns);
		builder.append(", appendInputCols=").append(appendInputCols);
		builder.append("]");
		return builder.toString();
	}
}
