/*
 * Describes one source table of an exported mapping: business name, database type, DBD name, table
 * name, owner, description and two version fields. The four-argument constructor normalises the
 * given database type into a fixed label through an if-else chain. It also sets both versions to 1
 * and the owner to empty, and leaves the description null. The no-argument form fills fixed
 * defaults instead. getDBNAME and setDBNAME work on the DBDNAME field. Every value can be replaced
 * through its setter, and the class is Serializable with a fixed version id.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class SOURCE implements Serializable {
	private static final long serialVersionUID = 1L;

	String BUSINESSNAME;
	String DATABASETYPE;
	String DBDNAME;
	String DESCRIPTION;
	String NAME;
	String OBJECTVERSION;
	String OWNERNAME;
	String VERSIONNUMBER;

	/**
	 * Defaults to Microsoft SQL Server with DBD name ICC; DESCRIPTION and OWNERNAME stay null
	 * here.
	 */
	public SOURCE() {
		BUSINESSNAME = "";
		DATABASETYPE = "Microsoft SQL Server";
		DBDNAME = "ICC";
		NAME = "";
		VERSIONNUMBER = "1";
		OBJECTVERSION = "1";
	}

	public SOURCE(String busName, String databaseType, String dbName, String tableName) {
		this.BUSINESSNAME = busName;

		// Sql is a case-sensitive substring test checked first, and the other names compare
		// ignoring case. For example, "MsSql" becomes "Microsoft SQL Server", "oracle" becomes
		// "Oracle" and "csv" becomes "FLAT FILE". "MySQL" does not contain "Sql", so it matches
		// nothing and is kept as given. A null databaseType throws NullPointerException here.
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

		// DESCRIPTION is not assigned by this constructor and stays null.
		this.DBDNAME = dbName;
		this.VERSIONNUMBER = "1";
		this.OBJECTVERSION = "1";
		this.OWNERNAME = "";
		this.NAME = tableName;
	}

	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}

	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}

	public String getDATABASETYPE() {
		return DATABASETYPE;
	}

	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}

	/**
	 * The accessor names say DBNAME, but this getter and setNAME's neighbour setDBNAME both read
	 * and write the DBDNAME field.
	 */
	public String getDBNAME() {
		return DBDNAME;
	}

	public void setDBNAME(String dbname) {
		DBDNAME = dbname;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getOWNERNAME() {
		return OWNERNAME;
	}

	public void setOWNERNAME(String ownername) {
		OWNERNAME = ownername;
	}

	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}

	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}

	public String getOBJECTVERSION() {
		return OBJECTVERSION;
	}

	public void setOBJECTVERSION(String objectversion) {
		OBJECTVERSION = objectversion;
	}

}
