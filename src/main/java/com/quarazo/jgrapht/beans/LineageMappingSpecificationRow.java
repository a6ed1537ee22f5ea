package com.quarazo.jgrapht.beans;

import com.brivonix.util.ApplicationUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.jgrapht.graph.DefaultEdge;

/**
 * Represents all the columns of a MappingSpecificationRow plus some other
 * columns indicating the Mapping Sequence Id, Mapping Id, the Project Id of
 * this row and other attributes of the row
 * 
 * This is also the edge of the JGraphT Graph
 * 
 * hashCode is calculated on system,environment and table level;
 */
public class LineageMappingSpecificationRow extends DefaultEdge {

	private int projectId;
	private int mappingId;
	private int mappingSequenceId;

	private String sourceSystemName = "";
	private String sourceSystemEnvironmentName = "";
	private String sourceTableName = "";
	private String sourceColumnName = "";
	private String sourceXPath = "";
	private String srcEntityUid = "";
	private String sourceDeclarationPath = "";
	private String sourceColumnFromDeclarationPath = "";

	private String targetSystemName = "";
	private String targetSystemEnvironmentName = "";
	private String targetTableName = "";
	private String targetColumnName = "";
	private String targetXPath = "";
	private String tgtEntityUid = "";
	private String targetDeclarationPath = "";
	private String targetColumnFromDeclarationPath = "";

	private String businessRule = "";
	private boolean transformationExists;
	
	private int systemHashCode;
	private int environmentHashCode;
	private int tableHashCode;

	private String sourceEnvBusEntityType;
	private String targetEnvBusEntityType;
	private String sourceTableBusEntityType;
	private String targetTableBusEntityType;

	private Set<Integer> mapSeqIds = new HashSet<Integer>();

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public int getMappingSequenceId() {
		return mappingSequenceId;
	}

	public void setMappingSequenceId(int mappingSequenceId) {
		this.mappingSequenceId = mappingSequenceId;
		// Every sequence id ever set is also kept in mapSeqIds, so calling this again adds the id
		// rather than replacing the old one.
		mapSeqIds.add(mappingSequenceId);
	}

	/**
	 * @return the sourceSystemName
	 */
	public String getSourceSystemName() {
		return sourceSystemName;
	}

	/**
	 * @param sourceSystemName the sourceSystemName to set
	 */
	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}

	/**
	 * @return the sourceSystemEnvironmentName
	 */
	public String getSourceSystemEnvironmentName() {
		return sourceSystemEnvironmentName;
	}

	/**
	 * @param sourceSystemEnvironmentName the sourceSystemEnvironmentName to set
	 */
	public void setSourceSystemEnvironmentName(String sourceSystemEnvironmentName) {
		this.sourceSystemEnvironmentName = sourceSystemEnvironmentName;
	}

	/**
	 * @return the sourceTableName
	 */
	public String getSourceTableName() {
		return sourceTableName;
	}

	/**
	 * @param sourceTableName the sourceTableName to set
	 */
	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	/**
	 * @return the sourceColumnName
	 */
	public String getSourceColumnName() {
		return sourceColumnName;
	}

	/**
	 * @param sourceColumnName the sourceColumnName to set
	 */
	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	/**
	 * @return the targetSystemName
	 */
	public String getTargetSystemName() {
		return targetSystemName;
	}

	/**
	 * @param targetSystemName the targetSystemName to set
	 */
	public void setTargetSystemName(String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	/**
	 * @return the targetSystemEnvironmentName
	 */
	public String getTargetSystemEnvironmentName() {
		return targetSystemEnvironmentName;
	}

	/**
	 * @param targetSystemEnvironmentName the targetSystemEnvironmentName to set
	 */
	public void setTargetSystemEnvironmentName(String targetSystemEnvironmentName) {
		this.targetSystemEnvironmentName = targetSystemEnvironmentName;
	}

	/**
	 * @return the targetTableName
	 */
	public String getTargetTableName() {
		return targetTableName;
	}

	/**
	 * @param targetTableName the targetTableName to set
	 */
	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	/**
	 * @return the targetColumnName
	 */
	public String getTargetColumnName() {
		return targetColumnName;
	}

	/**
	 * @param targetColumnName the targetColumnName to set
	 */
	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	/**
	 * @return the businessRule
	 */
	public String getBusinessRule() {
		return businessRule;
	}

	/**
	 * @param businessRule the businessRule to set
	 */
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	/**
	 * @return the srcEntityUid
	 */
	public String getSrcEntityUid() {
		return srcEntityUid;
	}

	/**
	 * @param srcEntityUid the srcEntityUid to set
	 */
	public void setSrcEntityUid(String srcEntityUid) {
		this.srcEntityUid = srcEntityUid;
	}

	/**
	 * @return the tgtEntityUid
	 */
	public String getTgtEntityUid() {
		return tgtEntityUid;
	}

	/**
	 * @param tgtEntityUid the tgtEntityUid to set
	 */
	public void setTgtEntityUid(String tgtEntityUid) {
		this.tgtEntityUid = tgtEntityUid;
	}

	public String getSourceDeclarationPath() {
		return sourceDeclarationPath;
	}

	public String getSourceColumnFromDeclarationPath() {
		return sourceColumnFromDeclarationPath;
	}

	public String getTargetDeclarationPath() {
		return targetDeclarationPath;
	}

	public void setSourceDeclarationPath(String sourceDeclarationPath) {
		this.sourceDeclarationPath = sourceDeclarationPath;
	}

	public void setSourceColumnFromDeclarationPath(
			String sourceColumnFromDeclarationPath) {
		this.sourceColumnFromDeclarationPath = sourceColumnFromDeclarationPath;
	}

	public void setTargetDeclarationPath(String targetDeclarationPath) {
		this.targetDeclarationPath = targetDeclarationPath;
	}

	public void setTargetColumnFromDeclarationPath(
			String targetColumnFromDeclarationPath) {
		this.targetColumnFromDeclarationPath = targetColumnFromDeclarationPath;
	}

	public String getTargetColumnFromDeclarationPath() {
		return targetColumnFromDeclarationPath;
	}

	public boolean isTransformationExists() {
		return transformationExists;
	}

	public void setTransformationExists(boolean transformationExists) {
		this.transformationExists = transformationExists;
	}

	public int getSystemHashCode() {
		return systemHashCode;
	}

	public int getEnvironmentHashCode() {
		return environmentHashCode;
	}
	
	public int getTableHashCode() {
		return tableHashCode;
	}

	/**
	 * Case-insensitive: names are upper-cased first, so "Sales" and "SALES" hash alike. A null
	 * name throws NullPointerException.
	 */
	private void computeSystemHashCode() {
		systemHashCode = 17;
		systemHashCode = 31 * systemHashCode + sourceSystemName.toUpperCase().hashCode();
		systemHashCode = 31 * systemHashCode + targetSystemName.toUpperCase().hashCode();
	}
	
	/**
	 * Builds on systemHashCode, so computeSystemHashCode must already have run; otherwise the
	 * value rests on a stale or zero system hash.
	 */
	private void computeEnvironmentHashCode() {
		environmentHashCode = 31 * systemHashCode + sourceSystemEnvironmentName.toUpperCase().hashCode();
		environmentHashCode = 31 * environmentHashCode + targetSystemEnvironmentName.toUpperCase().hashCode();
	}
	
	/**
	 * Builds on environmentHashCode, so the table hash covers system, environment and table names
	 * of both ends.
	 */
	private void computeTableHashCode() {
		tableHashCode = 31 * environmentHashCode + sourceTableName.toUpperCase().hashCode();
		tableHashCode = 31 * tableHashCode + targetTableName.toUpperCase().hashCode();
	}
	
	/**
	 * The hashes are not kept up to date by the setters; call this after the name fields are set,
	 * and again after any of them changes. The order of the three calls matters because each level
	 * folds in the one before.
	 */
	public void computeHashCodes() {
		computeSystemHashCode();
		computeEnvironmentHashCode();
		computeTableHashCode();		
	}

	/**
	 * This method generates the target declaration path and the target column
	 * from the row's target xpath.
	 */
	public void generateTgtTableAndColumnFromXPath() {
		// All three inputs are trimmed and upper-cased first, and null becomes "", so the
		// resulting path and column are always upper case.
		String[] tableAndColumnFromXPath = getTableAndColumnFromXPath(
				cleanName(targetXPath), cleanName(tgtEntityUid),
				cleanName(targetColumnName));
		targetDeclarationPath = tableAndColumnFromXPath[0];
		targetColumnFromDeclarationPath = tableAndColumnFromXPath[1];
	}

	public void generateSrcTableAndColumnFromXPath() {
		String[] tableAndColumnFromXPath = getTableAndColumnFromXPath(
				cleanName(sourceXPath), cleanName(srcEntityUid),
				cleanName(sourceColumnName));
		sourceDeclarationPath = tableAndColumnFromXPath[0];
		sourceColumnFromDeclarationPath = tableAndColumnFromXPath[1];
	}

	/**
	 * @return the mapSeqIds
	 */
	public Set<Integer> getMapSeqIds() {
		return mapSeqIds;
	}

	/**
	 * @param mapSeqIds the mapSeqIds to set
	 */
	public void setMapSeqIds(Set<Integer> mapSeqIds) {
		this.mapSeqIds = mapSeqIds;
	}

	/**
	 * @param mapSeqId the mapping sequence id to add
	 * @return true if the id was not yet present
	 */
	public boolean addMapSeqId(int mapSeqId) {
		return mapSeqIds.add(mapSeqId);
	}

	/**
	 * @return the sourceEnvBusEntityType
	 */
	public String getSourceEnvBusEntityType() {
		return sourceEnvBusEntityType;
	}

	/**
	 * @param sourceEnvBusEntityType the sourceEnvBusEntityType to set
	 */
	public void setSourceEnvBusEntityType(String sourceEnvBusEntityType) {
		this.sourceEnvBusEntityType = sourceEnvBusEntityType;
	}

	/**
	 * @return the targetEnvBusEntityType
	 */
	public String getTargetEnvBusEntityType() {
		return targetEnvBusEntityType;
	}

	/**
	 * @param targetEnvBusEntityType the targetEnvBusEntityType to set
	 */
	public void setTargetEnvBusEntityType(String targetEnvBusEntityType) {
		this.targetEnvBusEntityType = targetEnvBusEntityType;
	}

	/**
	 * @return the sourceTableBusEntityType
	 */
	public String getSourceTableBusEntityType() {
		return sourceTableBusEntityType;
	}

	/**
	 * @param sourceTableBusEntityType the sourceTableBusEntityType to set
	 */
	public void setSourceTableBusEntityType(String sourceTableBusEntityType) {
		this.sourceTableBusEntityType = sourceTableBusEntityType;
	}

	/**
	 * @return the targetTableBusEntityType
	 */
	public String getTargetTableBusEntityType() {
		return targetTableBusEntityType;
	}

	/**
	 * @param targetTableBusEntityType the targetTableBusEntityType to set
	 */
	public void setTargetTableBusEntityType(String targetTableBusEntityType) {
		this.targetTableBusEntityType = targetTableBusEntityType;
	}

	/**
	 * Returns {path, column}, with dots in the table name turned into slashes. With an empty xpath
	 * the table name is used as is. Any exception inside falls back to the same result built from
	 * whatever tableName and columnName hold at that moment.
	 */
	public String[] getTableAndColumnFromXPath(String xpath, String tableName,
			String columnName) {
		int pos;
		try {
			if (ApplicationUtil.isNullOrEmpty(xpath)) {
				return ApplicationUtil.generateStringArray(
						tableName.replaceAll("\\.", "/"), columnName);
			}
			// Only when the column name occurs in the xpath is the table taken from the xpath.
			// lastIndexOf picks the final occurrence, so a column name that is also part of a
			// parent element still matches at the end.
			if ((pos = xpath.lastIndexOf(columnName)) > -1) {
				// removing slash slash and the last slash
				xpath = xpath.substring(1, pos);
				// An attribute column: the "@" moves onto the column name, and one more character
				// is cut from the end of the table part.
				if (xpath.endsWith("@")) {
					columnName = "@" + columnName;
					tableName = xpath.substring(1, xpath.length() - 2);
				} else
					tableName = xpath.substring(1, xpath.length() - 1);
			}

		} catch (Exception e) {
			return ApplicationUtil.generateStringArray(
					tableName.replaceAll("\\.", "/"), columnName);
		}

		return ApplicationUtil.generateStringArray(tableName.replaceAll("\\.",
				"/"), columnName);
	}

	/**
	 * Null-tolerant normalisation used before parsing: null becomes "", other values are trimmed
	 * and upper-cased.
	 */
	private String cleanName(String name) {
		return name != null ? name.trim().toUpperCase() : "";
	}
	
	/**
	 * A copy of the row that belongs to no graph yet, with its own mapSeqIds. The inherited clone keeps the source
	 * and target vertices of the graph the row is in, and a graph refuses an edge that is tied to other vertices.
	 */
	@Override
	public Object clone() {
		LineageMappingSpecificationRow copy = new LineageMappingSpecificationRow();
		try {
			for (Field field : LineageMappingSpecificationRow.class.getDeclaredFields())
				if (!Modifier.isStatic(field.getModifiers()))
					field.set(copy, field.get(this));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		copy.mapSeqIds = new HashSet<Integer>(mapSeqIds);
		return copy;
	}

	public Object getSourceVertex() {
		return getSource();
	}
	
	public Object getTargetVertex() {
		return getTarget();
	}

}
