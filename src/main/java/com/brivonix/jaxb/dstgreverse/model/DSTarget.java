/*
 * Models a target component. It passes the fixed kind "TARGET" to DSComponent, keeps a changeable
 * target type, nextId, input pin text and a unixFormat number, and starts with an empty HashSet of
 * input columns.
 */
package com.brivonix.jaxb.dstgreverse.model;

import java.util.HashSet;
import java.util.Set;

public class DSTarget extends DSComponent {

	String targetType;
	Integer nextId;
	String inputPins;
	Integer unixFormat;
	/**
	 * Package-private and unordered, and setInputColumns can replace it with any set, including
	 * null.
	 */
	Set<DSColumn> inputColumns;
	
	public DSTarget(String _identifier, String _name, String _type) {
		super(_identifier, _name, "TARGET");
		this.targetType = _type;
		this.inputColumns =new HashSet<DSColumn>();
	}
	
	public String getTargetType() {
		return targetType;
	}
	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
	public Integer getNextId() {
		return nextId;
	}
	public void setNextId(Integer nextId) {
		this.nextId = nextId;
	}
	public String getInputPins() {
		return inputPins;
	}
	public void setInputPins(String inputPins) {
		this.inputPins = inputPins;
	}
	public Integer getUnixFormat() {
		return unixFormat;
	}
	public void setUnixFormat(Integer unixFormat) {
		this.unixFormat = unixFormat;
	}

	public Set<DSColumn> getInputColumns() {
		return inputColumns;
	}

	public void setInputColumns(Set<DSColumn> inputColumns) {
		this.inputColumns = inputColumns;
	}
	
	
}
