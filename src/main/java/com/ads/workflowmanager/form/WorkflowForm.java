/*
 * Holds one workflow's data for the form layer: ids tying it to a module, object type, trigger
 * type and folder, plus name, description, thumbnail bytes, a system-based flag and audit history.
 */
package com.ads.workflowmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.Arrays;

public class WorkflowForm {
	private int id;
	private String name;
	private String description;
	private int moduleId;
	private int objectTypeId;
	private int triggerTypeId;
	private int folderId;
	private byte[] thumbnail;
	// System based or not!
	boolean systemBased;
	
	private AuditHistory auditHistory;

	public WorkflowForm() {
		super();
	
	}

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
	
	/**
	 * Returns a copy so callers changing the array do not alter the stored thumbnail; null stays
	 * null.
	 */
	public byte[] getThumbnail() {
		if(thumbnail != null) {
			return Arrays.copyOf(thumbnail, thumbnail.length);
		}
		return null;
	}

	/**
	 * Stores a copy of the given array, so later changes by the caller do not reach this form.
	 */
	public void setThumbnail(byte[] thumbnail) {
		if(thumbnail != null) {
			this.thumbnail = Arrays.copyOf(thumbnail, thumbnail.length);
		} else {
			this.thumbnail = null;
		}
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
	
	
	
}
