package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * The REPOSITORY element of an exported POWERMART file. Starts with the same fixed repository
 * settings the exported sources use.
 */
public class REPOSITORY implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every new REPOSITORY starts with these values. VERSION is kept as text, like the others, and
	 * the setters are the only way to change them for one export.
	 */
	private String NAME = "ICC";
	private String VERSION = "162";
	private String CODEPAGE = "MS1252";
	private String DATABASETYPE = "Microsoft SQL Server";

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public String getCODEPAGE() {
		return CODEPAGE;
	}

	public void setCODEPAGE(String CODEPAGE) {
		this.CODEPAGE = CODEPAGE;
	}

	public String getDATABASETYPE() {
		return DATABASETYPE;
	}

	public void setDATABASETYPE(String DATABASETYPE) {
		this.DATABASETYPE = DATABASETYPE;
	}

}
