package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 *
 * 'TRANSFORMATION' is bean class contains the data related to mapping
 * transformation information as Strings.
 *
 */
public class TRANSFORMATION implements Serializable {
	private static final long serialVersionUID = 1L;
	String DESCRIPTION = null;

	String NAME = null;
	String OBJECTVERSION = null;
	String REUSABLE = null;
	String TYPE = null;

	String VERSIONNUMBER = null;


	/**
	 * NAME and both version fields stay null with this constructor.
	 */
	public TRANSFORMATION() {
		this.DESCRIPTION = "";
		this.REUSABLE = "NO";
		this.TYPE = "";
	}

	public TRANSFORMATION(String name, String version, String description, String type) {
		this.DESCRIPTION = description;
		this.NAME = name;
		this.TYPE = type;
		this.VERSIONNUMBER = version;
		// The single version argument fills both VERSIONNUMBER and OBJECTVERSION.
		this.OBJECTVERSION = version;
		// Both constructors start REUSABLE at "NO". Only setREUSABLE changes it.
		this.REUSABLE = "NO";
	}


	/**
	 * @return description
	 */
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	/**
	 * @param description the description to set
	 */
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}

	/**
	 * @return name
	 */
	public String getNAME() {
		return NAME;
	}

	/**
	 * @param name the name to set
	 */
	public void setNAME(String name) {
		NAME = name;
	}

	/**
	 * @return objectversion
	 */
	public String getOBJECTVERSION() {
		return OBJECTVERSION;
	}

	/**
	 * @param objectversion the objectversion to set
	 */
	public void setOBJECTVERSION(String objectversion) {
		OBJECTVERSION = objectversion;
	}

	/**
	 * @return reusable
	 */
	public String getREUSABLE() {
		return REUSABLE;
	}

	/**
	 * @param reusable the reusable to set
	 */
	public void setREUSABLE(String reusable) {
		REUSABLE = reusable;
	}

	/**
	 * @return type
	 */
	public String getTYPE() {
		return TYPE;
	}

	/**
	 * @param type the type to set
	 */
	public void setTYPE(String type) {
		TYPE = type;
	}

	/**
	 * @return versionnumber
	 */
	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}

	/**
	 * @param versionnumber the versionnumber to set
	 */
	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}

}
