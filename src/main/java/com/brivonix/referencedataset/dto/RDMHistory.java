/*
 * Carries one history entry as serializable text fields set and read through plain accessors. It
 * has no id field, so nothing in it tells two entries with equal values apart.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

/**
 * Serializable bean for one RDM history entry: what changed (old and new name, description),
 * where (hierarchy) and by whom.
 */
public class RDMHistory implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The hierarchy is one string kept as given, and no path format is parsed here.
	 */
	private String hierarchy;
	/**
	 * The old and new names are independent. Either may be null, and nothing here requires them to
	 * differ.
	 */
	private String oldName;
	private String newName;
	private String changeDescription;
	private String createdBy;
	/**
	 * Audit dates are plain strings with no format check.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
