/*
 * Describes one instance placed in an exported mapping: its name, description, transformation name
 * and type, instance type, DBD name, a reusable flag and an associated source instance. The four
 * constructors differ only in which of these they fill. The empty and six-argument forms leave
 * REUSABLE null. The five-argument form leaves DBDNAME null, and only the seven-argument form
 * takes REUSABLE from the caller. No constructor sets the associated source instance, so callers
 * supply it through its setter. Every value can be read or replaced afterwards, and the class is
 * Serializable with a fixed version id.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class INSTANCE implements Serializable {
	private static final long serialVersionUID = 1L;

	String DESCRIPTION;
	String NAME;
	String TRAMSFORMATIONNAME;
	String TRANSFORMATIONTYPE;
	String TYPE;
	String DBDNAME;
	String REUSABLE;

	/**
	 * No constructor assigns this field, so it is null until setASSOCIATED_SOURCE_INSTANCE is
	 * called.
	 */
	String ASSOCIATED_SOURCE_INSTANCE;

	/**
	 * Sets six text fields to empty strings, but REUSABLE and ASSOCIATED_SOURCE_INSTANCE stay
	 * null.
	 */
	public INSTANCE() {
		DBDNAME = "";
		DESCRIPTION = "";
		NAME = "";
		TRAMSFORMATIONNAME = "";
		TRANSFORMATIONTYPE = "";
		TYPE = "";
	}

	/**
	 * Fills six fields in argument order with no checks; REUSABLE stays null, unlike the
	 * five-argument form.
	 */
	public INSTANCE(String dbdname, String desc, String name, String transformationname, String transformationtype,
			String type) {
		this.DBDNAME = dbdname;
		this.DESCRIPTION = desc;
		this.NAME = name;
		this.TRAMSFORMATIONNAME = transformationname;
		this.TRANSFORMATIONTYPE = transformationtype;
		this.TYPE = type;
	}

	/**
	 * This constructor leaves DBDNAME null and always sets
	 * REUSABLE to "NO".
	 */
	public INSTANCE(String desc, String name, String transformationname, String transformationtype, String type) {
		this.REUSABLE = "NO";
		this.DESCRIPTION = desc;
		this.NAME = name;
		this.TRAMSFORMATIONNAME = transformationname;
		this.TRANSFORMATIONTYPE = transformationtype;
		this.TYPE = type;
	}

	/**
	 * Stores the reusable flag exactly as given, so any text or null the caller passes ends up in
	 * REUSABLE.
	 */
	public INSTANCE(String dbdName, String desc, String name, String transformationname, String transformationtype,
			String type, String reusable) {
		this.DBDNAME = dbdName;
		this.DESCRIPTION = desc;
		this.NAME = name;
		this.TRAMSFORMATIONNAME = transformationname;
		this.TRANSFORMATIONTYPE = transformationtype;
		this.TYPE = type;
		this.REUSABLE = reusable;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getTRAMSFORMATIONNAME() {
		return TRAMSFORMATIONNAME;
	}

	public void setTRAMSFORMATIONNAME(String tramsformationname) {
		TRAMSFORMATIONNAME = tramsformationname;
	}

	public String getTRANSFORMATIONTYPE() {
		return TRANSFORMATIONTYPE;
	}

	public void setTRANSFORMATIONTYPE(String transformationtype) {
		TRANSFORMATIONTYPE = transformationtype;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String type) {
		TYPE = type;
	}

	public String getREUSABLE() {
		return REUSABLE;
	}

	public void setREUSABLE(String reusable) {
		REUSABLE = reusable;
	}

	public String getDBDNAME() {
		return DBDNAME;
	}

	public void setDBDNAME(String dbdname) {
		DBDNAME = dbdname;
	}

	public String getASSOCIATED_SOURCE_INSTANCE() {
		return ASSOCIATED_SOURCE_INSTANCE;
	}

	public void setASSOCIATED_SOURCE_INSTANCE(String associated_source_instance) {
		ASSOCIATED_SOURCE_INSTANCE = associated_source_instance;
	}

}
