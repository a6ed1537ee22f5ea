/*
 * Describes one target table of an exported mapping: business name, database type, name,
 * constraint, description, table options and two version fields. Field initialisers set every
 * value to null. Both constructors then fill every field except TABLEOPTIONS, which changes only
 * through its setter. The three-argument constructor maps the given database type to a fixed label
 * with the same if-else chain as the source table class, and sets both versions to 1. Every value
 * can be replaced afterwards, and the class is Serializable with a fixed version id.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TARGET implements Serializable {
	private static final long serialVersionUID = 1L;

	String BUSINESSNAME = null;
	String CONSTRAINT = null;
	String DATABASETYPE = null;
	String DESCRIPTION = null;
	String NAME = null;
	String OBJECTVERSION = null;
	/**
	 * No constructor sets this field, so it stays null until setTABLEOPTIONS is called.
	 */
	String TABLEOPTIONS = null;
	String VERSIONNUMBER = null;

	/**
	 * Defaults to Microsoft SQL Server with an empty business name, name, constraint and
	 * description, at version 1.
	 */
	public TARGET() {
		BUSINESSNAME = "";
		DATABASETYPE = "Microsoft SQL Server";
		NAME = "";
		VERSIONNUMBER = "1";
		OBJECTVERSION = "1";
		CONSTRAINT = "";
		DESCRIPTION = "";
	}

	public TARGET(String busName, String databaseType, String name) {
		this.BUSINESSNAME = busName;

		// "MsSql" contains the case-sensitive substring Sql and becomes Microsoft SQL Server,
		// "teradata" becomes "Teradata" and "CSV" becomes "FLAT FILE". Anything unlisted, such as
		// "Hive", is kept unchanged. A null databaseType throws NullPointerException here.
		if (databaseType.indexOf("Sql") > -1)
			this.DATABASETYPE = "Microsoft SQL Server";
		else if (databaseType.equalsIgnoreCase("DB2"))
			this.DATABASETYPE = "DB2";
		else if (databaseType.equalsIgnoreCase("Informix"))
			this.DATABASETYPE = "Informix";
		else if (databaseType.equalsIgnoreCase("ODBC"))
			this.DATABASETYPE = "ODBC";
		else if (databaseType.equalsIgnoreCase("Oracle"))
			this.DATABASETYPE = "Oracle";
		else if (databaseType.equalsIgnoreCase("Sybase"))
			this.DATABASETYPE = "Sybase";
		else if (databaseType.equalsIgnoreCase("Teradata"))
			this.DATABASETYPE = "Teradata";
		else if (databaseType.equalsIgnoreCase("VSAM"))
			this.DATABASETYPE = "VSAM";
		else if (databaseType.equalsIgnoreCase("CSV")) {
			this.DATABASETYPE = "FLAT FILE";
		} else
			this.DATABASETYPE = databaseType;

		// Versions are always 1 after this constructor; only the setters give other values.
		this.VERSIONNUMBER = "1";
		this.OBJECTVERSION = "1";

		this.NAME = name;
		// Constraint and description are set to empty strings rather than left null, matching the
		// no-argument form.
		this.CONSTRAINT = "";
		this.DESCRIPTION = "";
	}

	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}

	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}

	public String getCONSTRAINT() {
		return CONSTRAINT;
	}

	public void setCONSTRAINT(String constraint) {
		CONSTRAINT = constraint;
	}

	public String getDATABASETYPE() {
		return DATABASETYPE;
	}

	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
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

	public String getOBJECTVERSION() {
		return OBJECTVERSION;
	}

	public void setOBJECTVERSION(String objectversion) {
		OBJECTVERSION = objectversion;
	}

	public String getTABLEOPTIONS() {
		return TABLEOPTIONS;
	}

	public void setTABLEOPTIONS(String tableoptions) {
		TABLEOPTIONS = tableoptions;
	}

	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}

	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}

}
