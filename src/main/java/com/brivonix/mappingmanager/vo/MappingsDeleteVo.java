/*
 * Mutable bean of ten string values: identifying fields such as nodeId and mapName sit beside
 * resultMessage and resultStatus, so one instance can carry both the input and the outcome of an
 * operation. There is no validation or derived state, and each getter returns exactly what its
 * setter last stored.
 */
package com.brivonix.mappingmanager.vo;

public class MappingsDeleteVo {

	/**
	 * Every field starts as an empty string rather than null, so callers can concatenate or
	 * compare these values before any setter runs. A setter can still store null.
	 */
	String nodeId = "";
	String mapName = "";
	String currentVersionRB = "";
	String allVersionsRB = "";
	String operationType = "";
	String isMapIllegal = "";
	String projectHirchy = "";
	String mapDeleteDesc = "";
	String resultMessage = "";
	String resultStatus = "";

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getCurrentVersionRB() {
		return currentVersionRB;
	}

	public void setCurrentVersionRB(String currentVersionRB) {
		this.currentVersionRB = currentVersionRB;
	}

	public String getAllVersionsRB() {
		return allVersionsRB;
	}

	public void setAllVersionsRB(String allVersionsRB) {
		this.allVersionsRB = allVersionsRB;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	
	public String getIsMapIllegal() {
		return isMapIllegal;
	}

	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}

	public String getProjectHirchy() {
		return projectHirchy;
	}

	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}

	public String getMapDeleteDesc() {
		return mapDeleteDesc;
	}

	public void setMapDeleteDesc(String mapDeleteDesc) {
		this.mapDeleteDesc = mapDeleteDesc;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

}
