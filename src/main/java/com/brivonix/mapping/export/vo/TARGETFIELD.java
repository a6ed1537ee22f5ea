/*
 * Holds one target column of a mapping as strings for export, together with a field number. The
 * no-argument constructor yields a blank field with empty picture text and description, to be
 * filled through setters. The eight-argument constructor derives the stored type, key flags and
 * size from raw column metadata. It strips an identity marker from the type and maps the key flag
 * Y or N to a key type and nullability. For date and time types it replaces the caller's precision
 * and scale with fixed values chosen by the database type. All fields are then read and changed
 * through plain accessors.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 *
 * 'TARGETFIELD' is bean class contains the data related to mapping
 * target field information as Strings.
 *
 */
public class TARGETFIELD implements Serializable {
	private static final long serialVersionUID = 1L;
	String BUSINESSNAME = null;
	String DATATYPE = null;
	String DESCRIPTION = null;

	/**
	 * Field position; it stays 1 unless the eight-argument constructor or the setter replaces it.
	 */
	int FILEDNUMBER = 1;
	String KEYTYPE = null;

	String NAME = null;
	String NULLABLE = null;
	String PICTURETEXT = null;
	String PRECISION = null;

	String SCALE = null;
	/**
	 * Neither constructor fills this, so it stays null until its setter is called.
	 */
	String DATABASETYPE;


	/**
	 * Picture text and description start as empty strings rather than null; every other String
	 * field stays null until set.
	 */
	public TARGETFIELD() {
		this.PICTURETEXT = "";
		this.DESCRIPTION = "";
	}

	/**
	 *
	 * @param seq
	 * @param dataType
	 * @param key
	 * @param length
	 * @param name
	 * @param scale
	 */
	public TARGETFIELD(int seq, String dataType, String key, String length, String name, String scale,
		String precision, String databaseType) {
		// dataType and key are dereferenced with no null check, so a null in either throws
		// NullPointerException. databaseType is read only when dataType is a date or time type.
		this.FILEDNUMBER = seq;

		// Removes each occurrence of the lowercase word identity and trims the rest, so "int
		// identity" becomes "int ", then "int". The match is case-sensitive, so "INT IDENTITY"
		// keeps its marker.
		if (dataType.indexOf("identity") > -1) {
			this.DATATYPE = dataType.replace("identity", "").trim(); ;
		}else {
			this.DATATYPE = dataType.trim();
		}

		// The comparison ignores case. Any key value other than Y or N leaves both KEYTYPE and
		// NULLABLE null.
		if (key.equalsIgnoreCase("Y")) {
			this.KEYTYPE = "PRIMARY KEY";
			this.NULLABLE = "NOTNULL";
		} else if (key.equalsIgnoreCase("N")) {
			this.KEYTYPE = "NOT A KEY";
			this.NULLABLE = "NULL";
		}

		this.NAME = name;
		// Description is not set here and stays null, unlike in the no-argument constructor.
		this.PICTURETEXT = "";

		// for Datatype = "datetime" or "date"
		if (dataType.equalsIgnoreCase("datetime") || dataType.equalsIgnoreCase("date") || dataType.equalsIgnoreCase("timestamp") ||
				dataType.equalsIgnoreCase("time") || dataType.equalsIgnoreCase("datetime year to fraction(5)")) {
			// The date/time test above uses the untrimmed dataType, so " date" or "date identity"
			// skip this branch and keep the caller's precision and scale. Inside the branch the
			// precision and scale arguments are ignored. A database and type pair with no matching
			// case leaves PRECISION and SCALE null, as Oracle with timestamp does. "Sql" is a
			// case-sensitive substring test, so any database type containing it matches, while the
			// other names are compared whole, ignoring case.
			if (databaseType.indexOf("Sql") > -1) {
				if (dataType.equalsIgnoreCase("datetime")) {
					this.PRECISION = "23";
					this.SCALE = "3";
					this.DATATYPE = "datetime";

				}else if (dataType.equalsIgnoreCase("timestamp")) {
					this.PRECISION = "8";
					this.SCALE = "0";
					this.DATATYPE = "timestamp";

				}

			}else if (databaseType.equalsIgnoreCase("DB2")) {
				if (dataType.equalsIgnoreCase("date")) {
					this.PRECISION = "10";
					this.SCALE = "0";
					this.DATATYPE = "date";

				}else if (dataType.equalsIgnoreCase("timestamp")) {
					this.PRECISION = "26";
					this.SCALE = "6";
					this.DATATYPE = "timestamp";

				}else if (dataType.equalsIgnoreCase("time")) {
					this.PRECISION = "8";
					this.SCALE = "0";
					this.DATATYPE = "time";

				}

			}else if (databaseType.equalsIgnoreCase("Informix")) {
				if (dataType.equalsIgnoreCase("datetime year to fraction(5)")) {
					this.PRECISION = "25";
					this.SCALE = "5";
					this.DATATYPE = "datetime year to fraction(5)";

				}else if (dataType.equalsIgnoreCase("date")) {
					this.PRECISION = "19";
					this.SCALE = "0";
					this.DATATYPE = "date";

				}

			}else if (databaseType.equalsIgnoreCase("ODBC")) {
				if (dataType.equalsIgnoreCase("date")) {
					this.PRECISION = "10";
					this.SCALE = "0";
					this.DATATYPE = "date";

				}else if (dataType.equalsIgnoreCase("timestamp")) {
					this.PRECISION = "23";
					this.SCALE = "3";
					this.DATATYPE = "timestamp";

				}else if (dataType.equalsIgnoreCase("time")) {
					this.PRECISION = "8";
					this.SCALE = "0";
					this.DATATYPE = "time";

				}

			}else if (databaseType.equalsIgnoreCase("Oracle")) {
				if (dataType.equalsIgnoreCase("date")) {
					this.PRECISION = "19";
					this.SCALE = "0";
					this.DATATYPE = "date";

				}

			}else if (databaseType.equalsIgnoreCase("Sybase")) {
				if (dataType.equalsIgnoreCase("datetime")) {
					this.PRECISION = "23";
					this.SCALE = "3";
					this.DATATYPE = "datetime";

				}else if (dataType.equalsIgnoreCase("timestamp")) {
					this.PRECISION = "8";
					this.SCALE = "0";
					this.DATATYPE = "timestamp";

				}

			}else if (databaseType.equalsIgnoreCase("Teradata")) {
				if (dataType.equalsIgnoreCase("date")) {
					this.PRECISION = "10";
					this.SCALE = "0";
					this.DATATYPE = "date";

				}else if (dataType.equalsIgnoreCase("timestamp")) {
					this.PRECISION = "19";
					this.SCALE = "0";
					this.DATATYPE = "timestamp";

				}else if (dataType.equalsIgnoreCase("time")) {
					this.PRECISION = "8";
					this.SCALE = "0";
					this.DATATYPE = "time";

				}else if (dataType.equalsIgnoreCase("byteint")) {
					this.PRECISION = "3";
					this.SCALE = "0";
					this.DATATYPE = "byteint";

				}

			}else if (databaseType.equalsIgnoreCase("VSAM")) {
				// VSAM sets 19 and 0 for every date or time type and keeps the trimmed type name,
				// since DATATYPE is not reassigned here.
				this.PRECISION = "19";
				this.SCALE = "0";

			}else if (databaseType.equalsIgnoreCase("CSV")) {
				if (dataType.equalsIgnoreCase("datetime")) {
					this.PRECISION = "19";
					this.SCALE = "0";
					this.DATATYPE = "datetime";

				}

			}

		}else {
			// Non-date types keep the caller's precision and scale exactly as given, including
			// null.
			this.PRECISION = precision;
			this.SCALE = scale;

		}

	}

	/**
	 * @return businessname
	 */
	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}

	/**
	 * @param businessname the businessname to set
	 */
	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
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
	 * @return keytype
	 */
	public String getKEYTYPE() {
		return KEYTYPE;
	}

	/**
	 * @param keytype the keytype to set
	 */
	public void setKEYTYPE(String keytype) {
		KEYTYPE = keytype;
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
	 * @return nullable
	 */
	public String getNULLABLE() {
		return NULLABLE;
	}

	/**
	 * @param nullable the nullable to set
	 */
	public void setNULLABLE(String nullable) {
		NULLABLE = nullable;
	}

	/**
	 * @return picturetext
	 */
	public String getPICTURETEXT() {
		return PICTURETEXT;
	}

	/**
	 * @param picturetext the picturetext to set
	 */
	public void setPICTURETEXT(String picturetext) {
		PICTURETEXT = picturetext;
	}

	/**
	 * @return precision
	 */
	public String getPRECISION() {
		return PRECISION;
	}

	/**
	 * @param precision the precision to set
	 */
	public void setPRECISION(String precision) {
		PRECISION = precision;
	}

	/**
	 * @return scale
	 */
	public String getSCALE() {
		return SCALE;
	}

	/**
	 * @param scale the scale to set
	 */
	public void setSCALE(String scale) {
		SCALE = scale;
	}

	public String getDATATYPE() {
		return DATATYPE;
	}

	public void setDATATYPE(String datatype) {
		DATATYPE = datatype;
	}

	public int getFILEDNUMBER() {
		// Returns the value from the eight-argument constructor or the setter, or 1 if neither set
		// it.
		return this.FILEDNUMBER;
	}

	public void setFILEDNUMBER(final int filednumber) {
		this.FILEDNUMBER = filednumber;
	}

	public String getDATABASETYPE() {
		return this.DATABASETYPE;
	}

	public void setDATABASETYPE(final String databasetype) {
		this.DATABASETYPE = databasetype;
	}

}
