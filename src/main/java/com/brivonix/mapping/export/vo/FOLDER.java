/*
 * Holds the attributes of one folder element with fixed defaults; only UUID differs between new
 * instances, since it is drawn at construction, and each attribute has a plain getter and setter.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * The FOLDER element of an exported POWERMART file. Each folder gets its own random UUID.
 */
public class FOLDER implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Same default name as the NAME of REPOSITORY.
	 */
	private String NAME = "ICC";
	private String GROUP = "";
	private String OWNER = "Administrator";
	private String SHARED = "NOTSHARED";
	private String DESCRIPTION = "";
	private String PERMISSIONS = "rwx---r--";
	/**
	 * The class is named in full because the field called UUID hides its simple name here;
	 * randomUUID runs once per instance.
	 */
	private String UUID = java.util.UUID.randomUUID().toString();

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getGROUP() {
		return GROUP;
	}

	public void setGROUP(String GROUP) {
		this.GROUP = GROUP;
	}

	public String getOWNER() {
		return OWNER;
	}

	public void setOWNER(String OWNER) {
		this.OWNER = OWNER;
	}

	public String getSHARED() {
		return SHARED;
	}

	public void setSHARED(String SHARED) {
		this.SHARED = SHARED;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

	public String getPERMISSIONS() {
		return PERMISSIONS;
	}

	public void setPERMISSIONS(String PERMISSIONS) {
		this.PERMISSIONS = PERMISSIONS;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * Replaces the value drawn at construction.
	 */
	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

}
