/*
 * Describes one technical object attached to a business term as a mutable bean. It holds its own
 * id, the term id, the object's id and type id, a validity flag, a JSON text of the object, names
 * for the object, system, environment and table, and an AuditHistory. Every accessor stores or
 * returns its field unchanged.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;

public class AssociatedTechnicalMetadata
{
	private int associatedTechnicalMetadataId ;
	private int businessTermId ;
	private int objectId;
	private int objectTypeId;
	/**
	 * The field name starts with a capital letter while its accessors are isValid and setValid; it
	 * defaults to false.
	 */
	private boolean Valid;
	/**
	 * Held as a plain String; nothing in this class parses or checks it.
	 */
	private String objectJson;
	private String objectName;
	private String sysName;
	private String envName;
	private String tableName;
	private AuditHistory auditHistory;
	
	
	public int getAssociatedTechnicalMetadataId() {
		return associatedTechnicalMetadataId;
	}
	
	public void setAssociatedTechnicalMetadataId(int associatedTechnicalMetadataId) {
		this.associatedTechnicalMetadataId = associatedTechnicalMetadataId;
	}
	
	public int getBusinessTermId() {
		return businessTermId;
	}
	
	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}
	
	public int getObjectId() {
		return objectId;
	}
	
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	
	public String getObjectJson() {
		return objectJson;
	}
	
	public void setObjectJson(String objectJson) {
		this.objectJson = objectJson;
	}
	
	public boolean isValid() {
		return Valid;
	}
	
	public void setValid(boolean Valid) {
		this.Valid = Valid;
	}
	
	public int getObjectTypeId() {
		return objectTypeId;
	}
	
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	
	public String getObjectName() {
		return objectName;
	}
	
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	
	public String getSysName() {
		return sysName;
	}
	
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	
	public String getEnvName() {
		return envName;
	}
	
	public void setEnvName(String envName) {
		this.envName = envName;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * Leaves out Valid, objectJson, sysName, envName and tableName, so the summary shows only the
	 * ids, object name and audit history.
	 */
	@Override
	public String toString() { 
		return "{associatedTechnicalMetadataId:" + associatedTechnicalMetadataId+
				", businessTermId:" + businessTermId+
				", objectId:" + objectId +
				", objectTypeId:" + objectTypeId +
				", objectName:" + objectName+
				", auditHistory:" + auditHistory +
				'}';

	}
	
	
	
}
