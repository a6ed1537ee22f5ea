/*
 * Carries one metadata record for the AI match as a mutable bean, with a plain getter and setter
 * per field; nothing is checked or derived.
 */
package com.quarazo.bgaimanager.vo;

/**
 * One table or column of a system environment as the AI match reads it: its ids and the names and
 * texts compared with glossary terms.
 */
public class AIMatchMetaDataAttributes {

	/**
	 * The four ids are ints that read 0 until set, so an unset id looks the same as an id of 0.
	 */
	private int systemId;
	private int sceId;
	private int stmId;
	private int stcmId;
	/**
	 * The four text fields start null and are stored as given; no trimming or case folding happens
	 * here.
	 */
	private String physicalName;
	private String logicalName;
	private String comment;
	private String definition;

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public int getStmId() {
		return stmId;
	}

	public void setStmId(int stmId) {
		this.stmId = stmId;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public String getLogicalName() {
		return logicalName;
	}

	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
