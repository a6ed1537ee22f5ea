/*
 * Carries one folder's id, name, description, order and audit history between binding and data
 * access; nothing is checked or defaulted here, so ints start at 0 and the name, description and
 * audit history start at null until set.
 */
package com.ads.workflowmanager.form;

import com.ads.api.beans.common.AuditHistory;

/**
 * Form of a workflow folder, bound from the request by FolderAction and filled by FolderDAO.
 */
public class FolderForm {

	private int id;
	private String name;
	private String description;
	/**
	 * Position of the folder, kept as given; nothing here checks its range or that it is unique.
	 */
	private int order;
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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
