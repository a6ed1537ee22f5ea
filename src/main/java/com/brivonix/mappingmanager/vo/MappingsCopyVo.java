/*
 * Carries the inputs and outcome of a map copy operation between callers as strings: the source
 * node and map name, the newMapRB, newVersionRB and renameMapNameRB choices, the new name, mail
 * options, the operation type and form data, and the result status and message. Fields start as
 * "". Setters store whatever they receive, including null, and getters return the raw value with
 * no formatting or case change. Unlike MappingSpecificationVo1, it does not implement
 * Serializable.
 */
package com.brivonix.mappingmanager.vo;

public class MappingsCopyVo
{
	/**
	 * Fields are package-private, so same-package code can read or write them directly without
	 * going through the accessors.
	 */
	String srcNodeId = "";
	String mapName = "";
	
	 
	String newMapRB = "";
	
	String newVersionRB = "";
	
	String renameMapNameRB = "";

	String copyMapEmailComments = "";
	
	String sendMailOnCopy = "";

	String newMapName = "";
	 
	/**
	 * srcMapExisted and isMapIllegal hold text rather than booleans, so callers compare string
	 * values.
	 */
	String srcMapExisted = "";
	
	String operationType = "";
	String operationFormData = "";
	/**
	 * Result fields start as "", so an unset status cannot be told apart from one explicitly set
	 * to "".
	 */
	String resultStatus = "";
	String resultMessage = "";
	String projectHirchy = "";
	String mapCopyDesc = "";
	String isMapIllegal = "";
	
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getNewMapRB() {
		return newMapRB;
	}
	public void setNewMapRB(String newMapRB) {
		this.newMapRB = newMapRB;
	}
	public String getNewVersionRB() {
		return newVersionRB;

	}
	public void setNewVersionRB(String newVersionRB) {
		this.newVersionRB = newVersionRB;
	}
	public String getRenameMapNameRB() {
		return renameMapNameRB;
	}
	public void setRenameMapNameRB(String renameMapNameRB) {
		this.renameMapNameRB = renameMapNameRB;
	}
	public String getCopyMapEmailComments() {
		return copyMapEmailComments;
	}
	public void setCopyMapEmailComments(String copyMapEmailComments) {
		this.copyMapEmailComments = copyMapEmailComments;
	}
	public String getNewMapName() {
		return newMapName;
	}
	public void setNewMapName(String newMapName) {
		this.newMapName = newMapName;
	}
	public String getSrcNodeId() {
		return srcNodeId;
	}
	/**
	 * The parameter is named setSrcNodeId but writes srcNodeId; null is stored as given.
	 */
	public void setSrcNodeId(String setSrcNodeId) {
		this.srcNodeId = setSrcNodeId;
	}
	
	public String getSrcMapExisted() {
		return srcMapExisted;
	}
	public void setSrcMapExisted(String srcMapExisted) {
		this.srcMapExisted = srcMapExisted;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public String getOperationFormData() {
		return operationFormData;
	}
	public void setOperationFormData(String operationFormData) {
		this.operationFormData = operationFormData;
	}
	public String getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	public String getSendMailOnCopy() {
		return sendMailOnCopy;
	}
	public void setSendMailOnCopy(String sendMailOnCopy) {
		this.sendMailOnCopy = sendMailOnCopy;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public String getProjectHirchy() {
		return projectHirchy;
	}
	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}
	public String getMapCopyDesc() {
		return mapCopyDesc;
	}
	public void setMapCopyDesc(String mapCopyDesc) {
		this.mapCopyDesc = mapCopyDesc;
	}
	public String getIsMapIllegal() {
		return isMapIllegal;
	}
	/**
	 * Stores the given text, including null, with no normalization.
	 */
	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}
	
}
