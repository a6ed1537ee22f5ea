/*
 * Holds the header values of an exported mapping: name, description, a validity flag and two
 * version fields. The field initialisers start every object valid at version 1, and neither
 * constructor changes that. Only the setters can give ISVALID or the version fields other values.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class MAPPING implements Serializable {
	private static final long serialVersionUID = 1L;

	String DESCRIPTION;
	/**
	 * Field initialisers run before either constructor body, so each new object starts with YES
	 * and version 1.
	 */
	String ISVALID = "YES";
	String NAME;
	String OBJECTVERSION = "1";
	String VERSIONNUMBER = "1";

	/**
	 * Only DESCRIPTION is set here; NAME stays null until setNAME is called.
	 */
	public MAPPING() {
		DESCRIPTION = "";
	}

	public MAPPING(String xml_name, String versionNumber, String comments) {
		this.DESCRIPTION = comments;
		this.NAME = xml_name;

		// A null versionNumber throws NullPointerException at this call, even though the value is
		// not kept.
		int i = versionNumber.indexOf(".");
		if (i == -1)
			i = 0;
		// the given version is not used; both version fields stay at the default
		VERSIONNUMBER = "1";
		OBJECTVERSION = "1";
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}

	public String getISVALID() {
		return ISVALID;
	}

	public void setISVALID(String isvalid) {
		ISVALID = isvalid;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getOBJECTVERSION() {
		return OBJECTVERSION;
	}

	public void setOBJECTVERSION(String objectversion) {
		OBJECTVERSION = objectversion;
	}

	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}

	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}

}
