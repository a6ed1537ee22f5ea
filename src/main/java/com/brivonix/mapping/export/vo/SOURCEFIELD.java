/*
 * Describes one column of a source table in an exported mapping: its data type, key and
 * nullability, length, precision and scale, plus layout values such as offsets, level and occurs
 * count. The full constructor derives these from raw inputs. It trims the data type and strips an
 * identity marker, and turns a Y/N key flag into key type and nullability. It falls back to 20
 * when the length is missing. For the five date/time type names, it substitutes fixed precision
 * and scale chosen by the database type. isEquals compares two columns by NAME alone.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class SOURCEFIELD implements Serializable {
	private static final long serialVersionUID = 1L;

	String BUSINESSNAME;
	String DATATYPE;
	String DESCRIPTION;
	String FILEDNUMBER;
	/**
	 * Every object starts with ELEMITEM, and neither constructor changes it.
	 */
	String FILEDTYPE = "ELEMITEM";
	String HIDDEN;
	String KEYTYPE;
	String LENGTH;
	String LEVEL;
	String NAME;
	String NULLABLE;
	String OCCURS;
	String OFFSET;
	String PHYSICALLENGTH;
	String PHYSICALOFFSET;
	String PICTURETEXT;
	String PRECISION;
	String SCALE;
	String USAGEFLAGS;

	/**
	 * Neither constructor assigns this field; the full constructor uses its databaseType argument
	 * only to pick precision and scale.
	 */
	String DATABASETYPE;

	/**
	 * Sets only number, hidden flag and level; type, key, length, name, precision and scale stay
	 * null.
	 */
	public SOURCEFIELD() {
		FILEDNUMBER = "1";
		HIDDEN = "NO";
		LEVEL = "0";
	}

	public SOURCEFIELD(int fieldNum, String dataType, String keyType, String length, String name, String nullableFlag,
			String scale, String precision, String databaseType) {
		// The int is stored as its decimal text, so field 3 becomes "3".
		this.FILEDNUMBER = fieldNum + "";
		this.HIDDEN = "NO";
		this.LEVEL = "0";
		this.OCCURS = "0";
		// Drops an "identity" marker, so "int identity" becomes "int". The later plain assignment
		// of DATATYPE uses this cleaned value.
		if (dataType.indexOf("identity") > -1) {
			DATATYPE = dataType = dataType.replace("identity", "").trim();
		} else
			DATATYPE = dataType = dataType.trim();

		// Only Y or N, ignoring case, set key type and nullability; Y means primary key and
		// NOTNULL, N means NOT A KEY and NULL. Any other flag leaves both null, and a null flag
		// throws NullPointerException.
		if (keyType.equalsIgnoreCase("Y")) {
			this.KEYTYPE = "PRIMARY KEY";
			this.NULLABLE = "NOTNULL";
		} else if (keyType.equalsIgnoreCase("N")) {
			this.KEYTYPE = "NOT A KEY";
			this.NULLABLE = "NULL";
		}

		// A null or empty length becomes 20 for both logical and physical length; otherwise both
		// get the caller's text unchanged, for example "50".
		if (length == null || length.equals("")) {
			this.LENGTH = "20";
			this.PHYSICALLENGTH = "20";
		} else {
			this.LENGTH = length;
			this.PHYSICALLENGTH = length;
		}
		this.NAME = name;

		// Offsets start at 0 and picture text is empty for every column built this way.
		this.OFFSET = "0";
		this.PHYSICALOFFSET = "0";
		this.PICTURETEXT = "";

		// DATATYPE is reset to the cleaned dataType, so only the branches below that assign DATATYPE
		// replace it.
		this.DATATYPE = dataType;
		this.PRECISION = precision;
		this.SCALE = scale;
		// date/time types get fixed precision and scale where their database type's branch lists them
		if (!(dataType.equalsIgnoreCase("datetime") || dataType.equalsIgnoreCase("date") || dataType.equalsIgnoreCase("timestamp")
				||dataType.equalsIgnoreCase("time")|| dataType.equalsIgnoreCase("datetime year to fraction(5)"))) {
			// Non-date types keep the caller's precision and scale, so databaseType is never read
			// for them and may be null.
			this.PRECISION = precision;
			this.SCALE = scale;
		} else if(databaseType.indexOf("Sql")>-1) {
			if(dataType.equalsIgnoreCase("datetime")) {
				this.PRECISION = "23";
				this.SCALE = "3";
				this.DATATYPE = "datetime";
			}else if(dataType.equalsIgnoreCase("timestamp")) {
				this.PRECISION = "8";
				this.SCALE = "0";
				this.DATATYPE = "timestamp";
			}
		}else if(databaseType.equalsIgnoreCase("DB2")) {
			if(dataType.equalsIgnoreCase("date")) {
				this.PRECISION = "10";
				this.SCALE = "0";
				this.DATATYPE = "date";
			}else if(dataType.equalsIgnoreCase("timestamp")) {
				this.PRECISION = "26";
				this.SCALE = "6";
				this.DATATYPE = "timestamp";
			}else if(dataType.equalsIgnoreCase("time")) {
				this.PRECISION = "8";
				this.SCALE = "0";
				this.DATATYPE = "time";
			}
		}else if(databaseType.equalsIgnoreCase("Informix")) {
			if(dataType.equalsIgnoreCase("datetime year to fraction(5)")) {
				this.PRECISION = "25";
				this.SCALE = "5";
				this.DATATYPE = "datetime year to fraction(5)";
			}else if(dataType.equalsIgnoreCase("date")) {
			this.PRECISION = "19";
			this.SCALE = "0";
			this.DATATYPE = "date";
			}
		}else if(databaseType.equalsIgnoreCase("ODBC")) {
			if(dataType.equalsIgnoreCase("date")) {
				this.PRECISION = "10";
				this.SCALE = "0";
				this.DATATYPE = "date";
			}else if(dataType.equalsIgnoreCase("timestamp")) {
				this.PRECISION = "23";
				this.SCALE = "3";
				this.DATATYPE = "timestamp";
			}else if(dataType.equalsIgnoreCase("time")) {
				this.PRECISION = "8";
				this.SCALE = "0";
				this.DATATYPE = "time";
			}else if(dataType.equalsIgnoreCase("int")) {
				this.PRECISION = precision;
				this.SCALE = scale;
				this.DATATYPE = "Integer";
			}
		}else if(databaseType.equalsIgnoreCase("Oracle")) {
			if(dataType.equalsIgnoreCase("date")) {
				this.PRECISION = "19";
				this.SCALE = "0";
				this.DATATYPE = "date";
			}
		}else if(databaseType.equalsIgnoreCase("Sybase")) {
			if(dataType.equalsIgnoreCase("datetime")) {
				this.PRECISION = "23";
				this.SCALE = "3";
				this.DATATYPE = "datetime";
			}else if(dataType.equalsIgnoreCase("timestamp")) {
				this.PRECISION = "8";
				this.SCALE = "0";
				this.DATATYPE = "timestamp";
			}
		}else if(databaseType.equalsIgnoreCase("Teradata")) {
			if(dataType.equalsIgnoreCase("date")) {
				this.PRECISION = "10";
				this.SCALE = "0";
				this.DATATYPE = "date";
			}else if(dataType.equalsIgnoreCase("timestamp")) {
				this.PRECISION = "19";
				this.SCALE = "0";
				this.DATATYPE = "timestamp";
			}else if(dataType.equalsIgnoreCase("time")) {
				this.PRECISION = "8";
				this.SCALE = "0";
				this.DATATYPE = "time";
			}else if(dataType.equalsIgnoreCase("byteint")) {
				this.PRECISION = "3";
				this.SCALE = "0";
				this.DATATYPE = "time";
			}
		}else if(databaseType.equalsIgnoreCase("VSAM")) {
			this.PRECISION = "19";
			this.SCALE = "0";
		}else if(databaseType.equalsIgnoreCase("CSV")) {
			if(dataType.equalsIgnoreCase("datetime")) {
				this.PRECISION = "19";
				this.SCALE = "0";
				this.DATATYPE = "datetime";
			}
		}
		// Runs after the branches, so USAGEFLAGS is empty whatever path was taken.
		this.USAGEFLAGS = "";
	}

	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}

	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}

	public String getDATATYPE() {
		return DATATYPE;
	}

	public void setDATATYPE(String datatype) {
		DATATYPE = datatype;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}

	public String getFILEDNUMBER() {
		return FILEDNUMBER;
	}

	public void setFILEDNUMBER(String filednumber) {
		FILEDNUMBER = filednumber;
	}

	public String getFILEDTYPE() {
		return FILEDTYPE;
	}

	public void setFILEDTYPE(String filedtype) {
		FILEDTYPE = filedtype;
	}

	public String getHIDDEN() {
		return HIDDEN;
	}

	public void setHIDDEN(String hidden) {
		HIDDEN = hidden;
	}

	public String getKEYTYPE() {
		return KEYTYPE;
	}

	public void setKEYTYPE(String keytype) {
		KEYTYPE = keytype;
	}

	public String getLENGTH() {
		return LENGTH;
	}

	public void setLENGTH(String length) {
		LENGTH = length;
	}

	public String getLEVEL() {
		return LEVEL;
	}

	public void setLEVEL(String level) {
		LEVEL = level;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getNULLABLE() {
		return NULLABLE;
	}

	public void setNULLABLE(String nullable) {
		NULLABLE = nullable;
	}

	public String getOCCURS() {
		return OCCURS;
	}

	public void setOCCURS(String occurs) {
		OCCURS = occurs;
	}

	public String getOFFSET() {
		return OFFSET;
	}

	public void setOFFSET(String offset) {
		OFFSET = offset;
	}

	public String getPHYSICALLENGTH() {
		return PHYSICALLENGTH;
	}

	public void setPHYSICALLENGTH(String physicallength) {
		PHYSICALLENGTH = physicallength;
	}

	public String getPICTURETEXT() {
		return PICTURETEXT;
	}

	public void setPICTURETEXT(String picturetext) {
		PICTURETEXT = picturetext;
	}

	public String getPRECISION() {
		return PRECISION;
	}

	public void setPRECISION(String precision) {
		PRECISION = precision;
	}

	public String getSCALE() {
		return SCALE;
	}

	public void setSCALE(String scale) {
		SCALE = scale;
	}

	public String getUSAGEFLAGS() {
		return USAGEFLAGS;
	}

	public void setUSAGEFLAGS(String usageflags) {
		USAGEFLAGS = usageflags;
	}

	public String getPHYSICALOFFSET() {
		return PHYSICALOFFSET;
	}

	public void setPHYSICALOFFSET(String physicaloffset) {
		PHYSICALOFFSET = physicaloffset;
	}

	public String getDATABASETYPE() {
		return DATABASETYPE;
	}

	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}

	/**
	 * Returns true only when both NAME values are equal; every other field is ignored. A null NAME
	 * on this object throws NullPointerException, while a null name on sf just gives false.
	 */
	public boolean isEquals(SOURCEFIELD sf) {
		boolean retFlag = false;
		if (this.NAME.equals(sf.getNAME())) {
			retFlag = true;
		}
		return retFlag;
	}

}
