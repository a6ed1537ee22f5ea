/*
 * Records one column mapping from a source environment, table and column to a target environment,
 * table and column, along with the transform, lookup, type and derivation texts for it. Identity
 * rests only on the six source and target names: equals and hashCode ignore every other field. Two
 * mappings with the same endpoints but different transforms therefore count as equal in a set or
 * as a map key. deepCopy makes an independent copy by serialising the object and reading it back.
 */
package com.brivonix.jaxb.dstgreverse.model;

import com.brivonix.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DSStageLinkColumn implements Serializable{

	/**
	 * Explicit version id for Java serialisation, which deepCopy relies on.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private fields, so classes in this package can read and set them without going
	 * through the accessors.
	 */
	String srcEnvName;
	String srcTableName;
	String srcColName;
	String tgtEnvName;
	String tgtTableName;
	String tgtColName;
	String transformExpression;
	String lookupOn;
	String precision;
	String sqlType;
	String scale;
	String tableDef;
	String isNullable;
	String derivation;
	String parsedDerivation;
	String refColumn;

	
	
	public String getSrcEnvName() {
		return srcEnvName;
	}

	public void setSrcEnvName(String srcEnvName) {
		this.srcEnvName = srcEnvName;
	}

	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	public String getSrcColName() {
		return srcColName;
	}

	public void setSrcColName(String srcColName) {
		this.srcColName = srcColName;
	}

	public String getTgtEnvName() {
		return tgtEnvName;
	}

	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	public String getTgtColName() {
		return tgtColName;
	}

	public void setTgtColName(String tgtColName) {
		this.tgtColName = tgtColName;
	}

	public String getTransformExpression() {
		return transformExpression;
	}

	public void setTransformExpression(String transformExpression) {
		this.transformExpression = transformExpression;
	}
	
	public String getLookupOn() {
		return lookupOn;
	}

	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}
	
	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}
	
	public String getSqlType() {
		return sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}
	
	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}
	
	public String getTableDef() {
		return tableDef;
	}

	public void setTableDef(String tableDef) {
		this.tableDef = tableDef;
	}
	
	public String getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getDerivation() {
		return derivation;
	}

	public void setDerivation(String derivation) {
		this.derivation = derivation;
	}

	public String getParsedDerivation() {
		return parsedDerivation;
	}

	public void setParsedDerivation(String parsedDerivation) {
		this.parsedDerivation = parsedDerivation;
	}

	public String getRefColumn() {
		return refColumn;
	}

	public void setRefColumn(String refColumn) {
		this.refColumn = refColumn;
	}

	/**
	 * Mixes the same six fields that equals compares, and each null adds 0. For example, all six
	 * null gives 31^6, which is 887503681. Objects that are equal under equals therefore always
	 * share a hash code.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((srcColName == null) ? 0 : srcColName.hashCode());
		result = prime * result + ((srcEnvName == null) ? 0 : srcEnvName.hashCode());
		result = prime * result + ((srcTableName == null) ? 0 : srcTableName.hashCode());
		result = prime * result + ((tgtColName == null) ? 0 : tgtColName.hashCode());
		result = prime * result + ((tgtEnvName == null) ? 0 : tgtEnvName.hashCode());
		result = prime * result + ((tgtTableName == null) ? 0 : tgtTableName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class match rather than instanceof, so an instance of a subclass is never
		// equal to a plain DSStageLinkColumn.
		if (getClass() != obj.getClass())
			return false;
		DSStageLinkColumn other = (DSStageLinkColumn) obj;
		// Each of the six fields is compared with nulls counting as equal to each other, in the
		// order source column, environment and table, then target column, environment and table;
		// the first mismatch returns false.
		if (srcColName == null) {
			if (other.srcColName != null)
				return false;
		} else if (!srcColName.equals(other.srcColName))
			return false;
		if (srcEnvName == null) {
			if (other.srcEnvName != null)
				return false;
		} else if (!srcEnvName.equals(other.srcEnvName))
			return false;
		if (srcTableName == null) {
			if (other.srcTableName != null)
				return false;
		} else if (!srcTableName.equals(other.srcTableName))
			return false;
		if (tgtColName == null) {
			if (other.tgtColName != null)
				return false;
		} else if (!tgtColName.equals(other.tgtColName))
			return false;
		if (tgtEnvName == null) {
			if (other.tgtEnvName != null)
				return false;
		} else if (!tgtEnvName.equals(other.tgtEnvName))
			return false;
		if (tgtTableName == null) {
			if (other.tgtTableName != null)
				return false;
		} else if (!tgtTableName.equals(other.tgtTableName))
			return false;
		return true;
	}
	
	/**
	 * Copies by writing this object to an in-memory stream and reading it back. This works because
	 * the class is Serializable and every field is a String, and the result shares no mutable
	 * state with the original. The caller must cast the returned Object.
	 */
	public Object deepCopy() throws Exception {
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			oos=new ObjectOutputStream(bos);
			// serialize and pass the object
			oos.writeObject(this);
			// Flush before taking the bytes, so any buffered data is in the array the reader sees.
			oos.flush();
			ByteArrayInputStream bin=new ByteArrayInputStream(bos.toByteArray());
			ois=new ObjectInputStream(bin);
			// return the new object
			return ois.readObject();
		} catch(Exception e) {
			// The failure is printed to standard output and then rethrown unchanged, so callers
			// still see the original exception.
			System.out.println("Exception in ObjectCloner = " + e);
			throw(e);
		} finally {
			// Both streams are handed to ApplicationUtil in the finally block whether the copy
			// succeeded or failed, and either one may still be null if an earlier step threw.
			ApplicationUtil.closeOutputStream(oos);
			ApplicationUtil.closeInputStream(ois);
		}
	}

}
