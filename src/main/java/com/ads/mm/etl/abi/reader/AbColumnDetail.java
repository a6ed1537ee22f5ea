/*
 * Holds what is parsed for one column of a record layout: the layout-side type and length, the
 * database-side type, length and nullability, and the owning table. AbDMLFileReader.readContents
 * creates one per column line, fills in what that line yields, sets the table name, and then adds
 * it to the caller's list. Equality and hashing use only the table and column names, so two
 * details for the same column with different types count as duplicates in sets and maps.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;

/**
 * This bean has variables for all the metadata column details found during
 * parsing
 */
public class AbColumnDetail implements Serializable {

	private static final long serialVersionUID = 7511010947328528737L;
	private String abTableName;
	private String abColumnName;
	private String abColumnDataType;
	/**
	 * Stays "10" when the line gives no layout length; the reader sets it only for lines without
	 * the special marker whose last ")" comes before the ";".
	 */
	private String abColumnLength = "10";
	private String colDBDataType;
	/**
	 * Stays "10" unless the database comment carries a parenthesised size.
	 */
	private String colDBLength = "10";
	/**
	 * False by default; the reader sets it to true when the database comment lacks NOT NULL, so
	 * true means the column is nullable.
	 */
	private boolean dbColisNull;
	/**
	 * Empty rather than null by default, so string use of it does not meet null unless a caller
	 * sets null.
	 */
	private String abCharacterSetType = "";

	public String getAbTableName() {
		return abTableName;
	}

	public void setAbTableName(String abTableName) {
		this.abTableName = abTableName;
	}

	public String getAbColumnName() {
		return abColumnName;
	}

	public void setAbColumnName(String abColumnName) {
		this.abColumnName = abColumnName;
	}

	public String getAbColumnDataType() {
		return abColumnDataType;
	}

	public void setAbColumnDataType(String abColumnDataType) {
		this.abColumnDataType = abColumnDataType;
	}

	public String getAbColumnLength() {
		return abColumnLength;
	}

	public void setAbColumnLength(String abColumnLength) {
		this.abColumnLength = abColumnLength;
	}

	public String getColDBDataType() {
		return colDBDataType;
	}

	public void setColDBDataType(String colDBDataType) {
		this.colDBDataType = colDBDataType;
	}

	public String getColDBLength() {
		return colDBLength;
	}

	public void setColDBLength(String colDBLength) {
		this.colDBLength = colDBLength;
	}

	public boolean isDbColisNull() {
		return dbColisNull;
	}

	public void setDbColisNull(boolean dbColisNull) {
		this.dbColisNull = dbColisNull;
	}

	public String getAbCharacterSetType() {
		return abCharacterSetType;
	}

	public void setAbCharacterSetType(String abCharacterSetType) {
		this.abCharacterSetType = abCharacterSetType;
	}

	/**
	 * Uses the same two fields that equals compares, so equal objects keep equal hashes; a change
	 * to one method must be matched in the other.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((abColumnName == null) ? 0 : abColumnName.hashCode());
		result = prime * result + ((abTableName == null) ? 0 : abTableName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbColumnDetail other = (AbColumnDetail) obj;
		// The comparison is null-safe: two null table names match, but a null name never matches a
		// non-null one.
		if (abTableName == null) {
			if (other.abTableName != null)
				return false;
		} else if (!abTableName.equals(other.abTableName))
			return false;
		if (abColumnName == null) {
			if (other.abColumnName != null)
				return false;
		} else if (!abColumnName.equals(other.abColumnName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbColumnDetail [abTableName=");
		builder.append(abTableName);
		builder.append(", abColumnName=");
		builder.append(abColumnName);
		builder.append(", abColumnDataType=");
		builder.append(abColumnDataType);
		builder.append(", abColumnLength=");
		builder.append(abColumnLength);
		builder.append(", colDBDataType=");
		builder.append(colDBDataType);
		builder.append(", colDBLength=");
		builder.append(colDBLength);
		builder.append(", dbColisNull=");
		builder.append(dbColisNull);
		builder.append(", abCharacterSetType=");
		builder.append(abCharacterSetType);
		builder.append("]");
		return builder.toString();
	}

}
