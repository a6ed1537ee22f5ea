/*
 * Holds one workflow's values for the request and data layers and renders a short summary of them
 * through toString. Ids and names are kept side by side (object type id and name, folder id and
 * name), and nothing here keeps each pair in step, so a caller that changes an id must also set
 * the matching name. Ints start at 0, and objects and strings start at null, until set.
 */
package com.ads.workflowmanager.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * A workflow: its name, module, object type and trigger, folder and thumbnail. Bound from the
 * request by WorkflowAction and read back by WorkflowDAO.
 */
public class Workflow {

	private int id;
	private String name;
	private String description;
	private int moduleId;
	private int objectTypeId;
	/**
	 * Display name that goes with objectTypeId; toString prints this name, not the id.
	 */
	private String objectTypeName;
	private int triggerTypeId;
	private int folderId;
	/**
	 * Display name that goes with folderId; toString prints this name, not the id.
	 */
	private String folderName;
	/**
	 * The accessors pass the array reference itself, so later changes to the array show through.
	 */
	private byte[] thumbnail;
	/**
	 * A boolean here, while WorkflowStage and WorkflowStageForm keep systembased as an int.
	 */
	private boolean systemBased;
	private AuditHistory auditHistory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public int getTriggerTypeId() {
		return triggerTypeId;
	}

	public void setTriggerTypeId(int triggerTypeId) {
		this.triggerTypeId = triggerTypeId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isSystemBased() {
		return systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * JSON-like text of the workflow written to the history table.
	 */
	@Override
	public String toString() {
		// Fields are joined exactly as stored, so a null field prints as the word null inside
		// quotes, e.g. name "A", description null, folder "F" and object type "T" give {"Workflow
		// Name": "A", "Description" : "null", "Folder" : "F", "Object Type" : "T"}.
		return "{\"Workflow Name\": \"" + this.name + "\", \"Description\" : \"" + this.description
				+ "\", \"Folder\" : \"" + this.folderName + "\", \"Object Type\" : \"" + this.objectTypeName + "\"}";
	}
}
