/*
 * A bean for one transformation step attached to a mapping column, naming the step, its condition,
 * the next step, a connection and the condition and derived columns. String fields start as empty
 * strings and int fields start at 0, so an unset value binds as "" or 0 instead of null.
 * DstgRevUtil.insertMappingExtensionDetails writes one MAPPING_SPEC_EXTENSION row for each
 * instance in a column's mapSpecExtns list. That row takes its project, map and sequence ids from
 * the method's arguments and from the parent column.
 */
package com.brivonix.jaxb.dstgreverse;

public class DSMappingSpecExtn {
	private int projectID;
	private int mapID;
	private int mapSeqID;
	/**
	 * Bound with setInt into AMM_TR_ID, so an unset value is written as 0.
	 */
	private int AMMTransfromID;
	private String transformationName="";
	private String transformationCondition="";
	private String nextTransformationName="";
	private String connectionName="";
	private String conditionColumn="";
	private String conditionOnTables="";
	private String conditionRefColumns="";
	private String derivedColumnName="";
	public int getProjectID() {
		return projectID;
	}
	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}
	public int getMapID() {
		return mapID;
	}
	public void setMapID(int mapID) {
		this.mapID = mapID;
	}
	public int getMapSeqID() {
		return mapSeqID;
	}
	public void setMapSeqID(int mapSeqID) {
		this.mapSeqID = mapSeqID;
	}
	public int getAMMTransfromID() {
		return AMMTransfromID;
	}
	public void setAMMTransfromID(int aMMTransfromID) {
		// The parameter name differs from the field only in case, so the assignment can omit this.
		AMMTransfromID = aMMTransfromID;
	}
	public String getTransformationName() {
		return transformationName;
	}
	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}
	public String getTransformationCondition() {
		return transformationCondition;
	}
	public void setTransformationCondition(String transformationCondition) {
		this.transformationCondition = transformationCondition;
	}
	public String getNextTransformationName() {
		return nextTransformationName;
	}
	public void setNextTransformationName(String nextTransformationName) {
		this.nextTransformationName = nextTransformationName;
	}
	public String getConnectionName() {
		return connectionName;
	}
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}
	public String getConditionColumn() {
		return conditionColumn;
	}
	public void setConditionColumn(String conditionColumn) {
		this.conditionColumn = conditionColumn;
	}
	public String getConditionOnTables() {
		return conditionOnTables;
	}
	public void setConditionOnTables(String conditionOnTables) {
		this.conditionOnTables = conditionOnTables;
	}
	public String getConditionRefColumns() {
		return conditionRefColumns;
	}
	public void setConditionRefColumns(String conditionRefColumns) {
		this.conditionRefColumns = conditionRefColumns;
	}
	public String getDerivedColumnName() {
		return derivedColumnName;
	}
	public void setDerivedColumnName(String derivedColumnName) {
		this.derivedColumnName = derivedColumnName;
	}

	
}
