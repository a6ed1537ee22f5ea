/*
 * A mutable bean for one source-to-target column mapping, holding the source and target table,
 * column, type and size attributes plus key, identity and nullable flags. The flags start as "N",
 * except source nullable, which starts as "Y". Callers only need to set the flags that differ from
 * these defaults. DstgRevUtil.insertSrcAndTarget reads these values into one MAPPING_SPECIFICATION
 * row and writes the new sequence key back into mapSeqId. insertMappingExtensionDetails then uses
 * that id for every entry in mapSpecExtns, so the spec row must be inserted before the extensions.
 */
package com.brivonix.jaxb.dstgreverse;

import java.util.ArrayList;
import java.util.List;

public class DSMappingColumnDetails {
	private String projId;
	/**
	 * Stays 0 until insertSrcAndTarget stores the generated MappingSequence key here.
	 */
	private int mapSeqId;
	private String srcTableName;
	private String srcNaturalKeyFlag="N";
	private String srcColumnName;
	/**
	 * On insert, this value is looked up in the SqlServer conversion map, and null is written as
	 * "varchar".
	 */
	private String srcColDataType;
	private String srcColLength;
	private String srcColPrecision;
	private String srcColScale;
	private String srcColIdentityFlag="N";
	/**
	 * Defaults to "Y", the only flag here that defaults to yes.
	 */
	private String srcColNullableFlag="Y";
	private String tgtTableName;
	private String tgtColumnName;
	/**
	 * Converted the same way as the source datatype; null is written as "varchar".
	 */
	private String tgtColDataType;
	private String tgtColLength;
	private String tgtColPrecision;
	private String tgtColScale;
	private String tgtPrimaryKeyFlag="N";
	private String tgtNaturalKeyFlag="N";
	/**
	 * The spec insert takes the creating user from its loginUser argument, not from this field.
	 */
	private String createdBy;
	private String createdDate;
	/**
	 * Starts as an empty list, not null, so a column with no extensions adds no batch rows. If the
	 * list is replaced with null, the extension insert throws inside its try block and returns
	 * false.
	 */
	private List<DSMappingSpecExtn> mapSpecExtns=new ArrayList<DSMappingSpecExtn>();
	
	public String getSrcTableName() {
		return srcTableName;
	}
	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public String getSrcNaturalKeyFlag() {
		return srcNaturalKeyFlag;
	}
	public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
		this.srcNaturalKeyFlag = srcNaturalKeyFlag;
	}
	public String getSrcColumnName() {
		return srcColumnName;
	}
	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName;
	}
	public String getSrcColDataType() {
		return srcColDataType;
	}
	public void setSrcColDataType(String srcColDataType) {
		this.srcColDataType = srcColDataType;
	}
	public String getSrcColLength() {
		return srcColLength;
	}
	public void setSrcColLength(String srcColLength) {
		this.srcColLength = srcColLength;
	}
	public String getSrcColPrecision() {
		return srcColPrecision;
	}
	public void setSrcColPrecision(String srcColPrecision) {
		this.srcColPrecision = srcColPrecision;
	}
	public String getSrcColScale() {
		return srcColScale;
	}
	public void setSrcColScale(String srcColScale) {
		this.srcColScale = srcColScale;
	}
	public String getSrcColIdentityFlag() {
		return srcColIdentityFlag;
	}
	public void setSrcColIdentityFlag(String srcColIdentityFlag) {
		this.srcColIdentityFlag = srcColIdentityFlag;
	}
	public String getSrcColNullableFlag() {
		return srcColNullableFlag;
	}
	public void setSrcColNullableFlag(String srcColNullableFlag) {
		this.srcColNullableFlag = srcColNullableFlag;
	}
	public String getTgtTableName() {
		return tgtTableName;
	}
	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}
	public String getTgtColumnName() {
		return tgtColumnName;
	}
	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName;
	}
	public String getTgtColDataType() {
		return tgtColDataType;
	}
	public void setTgtColDataType(String tgtColDataType) {
		this.tgtColDataType = tgtColDataType;
	}
	public String getTgtColLength() {
		return tgtColLength;
	}
	public void setTgtColLength(String tgtColLength) {
		this.tgtColLength = tgtColLength;
	}
	public String getTgtColPrecision() {
		return tgtColPrecision;
	}
	public void setTgtColPrecision(String tgtColPrecision) {
		this.tgtColPrecision = tgtColPrecision;
	}
	public String getTgtColScale() {
		return tgtColScale;
	}
	public void setTgtColScale(String tgtColScale) {
		this.tgtColScale = tgtColScale;
	}
	public String getTgtPrimaryKeyFlag() {
		return tgtPrimaryKeyFlag;
	}
	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
	}
	public String getTgtNaturalKeyFlag() {
		return tgtNaturalKeyFlag;
	}
	public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
		this.tgtNaturalKeyFlag = tgtNaturalKeyFlag;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public List<DSMappingSpecExtn> getMapSpecExtns() {
		// Returns the live list, so callers can add extensions in place.
		return mapSpecExtns;
	}
	public void setMapSpecExtns(List<DSMappingSpecExtn> mapSpecExtns) {
		this.mapSpecExtns = mapSpecExtns;
	}
	public int getMapSeqId() {
		return mapSeqId;
	}
	public void setMapSeqId(int mapSeqId) {
		// Set by insertSrcAndTarget after the key is generated; the extension rows copy it into
		// MAP_SEQ_ID.
		this.mapSeqId = mapSeqId;
	}
	
}
