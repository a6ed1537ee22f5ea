/*
 * Models a processing stage between sources and targets. It passes the fixed kind "STAGE" to
 * DSComponent and holds its type and input and output pin links as final values. It also keeps
 * sets of input and output columns, plus previous, next and nextId links that callers fill in as
 * they walk the job. The column sets are created lazily.
 */
package com.brivonix.jaxb.dstgreverse.model;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class DSStage extends DSComponent{

	private final String stageType;
	private final String inputPinLink;
	private final String outputPinLink;
	
	/**
	 * Null until setNextId is called, and toString prints it as null in that case.
	 */
	private Integer nextId;
	private Set<DSColumn>inputColumns;
	private Set<DSColumn> outputColumns;
	
	private String previous;
	private String next;
	
	public DSStage(String _identifier, String _stageName, String _stageType, String _inputPinLink, String _outputPinLink) {
		super(_identifier, _stageName, "STAGE");
		this.stageType = _stageType;
		this.inputPinLink = _inputPinLink;
		this.outputPinLink = _outputPinLink;
	}

	
	/**
	 * Never returns null: when no set exists yet it stores a new empty one, so later adds go into
	 * that same set.
	 */
	public Set<DSColumn> getInputColumns() {
		if (null == inputColumns)
			inputColumns = new HashSet<DSColumn>();
	
		return inputColumns;
	}

	public void addInputColumns(DSColumn _inputColumn) {
		if (null == inputColumns)
			inputColumns = new LinkedHashSet<DSColumn>();
		inputColumns.add(_inputColumn);
	}
	
	/**
	 * Returns null until addOutputColumns or setOutputColumns has run, so callers must check for
	 * null before iterating.
	 */
	public Set<DSColumn> getOutputColumns() {
		return outputColumns;
	}

	/**
	 * The first add creates a LinkedHashSet, so columns come back in the order they were added,
	 * and a repeated object is kept only once.
	 */
	public void addOutputColumns(DSColumn _outputColumn) {
		if (null == outputColumns)
			outputColumns = new LinkedHashSet<DSColumn>();
		outputColumns.add(_outputColumn);
	}

	public void setInputColumns(Set<DSColumn> inputColumns) {
		this.inputColumns = inputColumns;
	}

	public void setOutputColumns(Set<DSColumn> outputColumns) {
		this.outputColumns = outputColumns;
	}

	public String getStageName() {
		return super.getComponentName();
	}

	public String getStageType() {
		return stageType;
	}

	public String getInputPinLink() {
		return inputPinLink;
	}

	public String getOutputPinLink() {
		return outputPinLink;
	}

	public Integer getNextId() {
		return nextId;
	}

	public void setNextId(Integer nextId) {
		this.nextId = nextId;
	}


	public String getPrevious() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	@Override
	public String toString() {
		// Prints set sizes rather than contents and treats a null set as size 0.
		return "DSStage [stageId= " + super.getIdentifier() + ",stageType=" + stageType + ", inputPinLink=" + inputPinLink + ", outputPinLink=" + outputPinLink +
				", nextId=" + nextId + ", inputColumns size=" + (null!=inputColumns ? inputColumns.size() : 0) + ", outputColumns size=" + (null!=outputColumns ? outputColumns.size() : 0) + "]";
	}
	
	
	
}
