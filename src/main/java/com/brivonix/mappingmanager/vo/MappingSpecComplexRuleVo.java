/*
 * Describes one step of a complex mapping rule: its transformation type, name and condition, what
 * the condition is applied to, the reference columns it reads, the column it derives, and the next
 * transformation's name. The nextTransformationName field lets steps be chained by name. This
 * class does not resolve that name or check for missing targets or cycles, and every field is a
 * free string that defaults to null.
 */
package com.brivonix.mappingmanager.vo;

public class MappingSpecComplexRuleVo {
	
	private String transformationType;
	private String transformationName;
	private String transformationCondition;
	private String conditionOn;
	/**
	 * Several columns are packed into one string, and any separator format is left to the code
	 * that fills and reads it.
	 */
	private String referenceColumns;
	private String derivedColumn;
	/**
	 * A null here means this step names no successor.
	 */
	private String nextTransformationName;

	public String getTransformationType() {
		return transformationType;
	}
	public void setTransformationType(String transformationType) {
		this.transformationType = transformationType;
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
	public String getConditionOn() {
		return conditionOn;
	}
	public void setConditionOn(String conditionOn) {
		this.conditionOn = conditionOn;
	}
	public String getReferenceColumns() {
		return referenceColumns;
	}
	public void setReferenceColumns(String referenceColumns) {
		this.referenceColumns = referenceColumns;
	}
	public String getDerivedColumn() {
		return derivedColumn;
	}
	public void setDerivedColumn(String derivedColumn) {
		this.derivedColumn = derivedColumn;
	}
	public String getNextTransformationName() {
		return nextTransformationName;
	}
	public void setNextTransformationName(String nextTransformationName) {
		this.nextTransformationName = nextTransformationName;
	}
}
