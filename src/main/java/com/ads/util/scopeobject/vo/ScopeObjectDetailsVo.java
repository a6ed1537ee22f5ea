package com.ads.util.scopeobject.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * Row shown in scope-assignment lists: the target's id, display name, a comma-joined description
 * such as role names, and whether it is currently assigned.
 */
public class ScopeObjectDetailsVo {
	/**
	 * May be null unless the creator sets it, and comparators on this field throw
	 * NullPointerException when it is null.
	 */
	private String targetObjectName;
	private String targetObjectId;
	private String targetObjectDescription;
	/**
	 * A primitive boolean defaults to false, so an object that was never set counts as unassigned
	 * and sorts after checked rows.
	 */
	private boolean checked;
	private AuditHistory auditHistory;

	/**
	 * @return the targetObjectName
	 */
	public String getTargetObjectName() {
		return targetObjectName;
	}
	/**
	 * @param targetObjectName the targetObjectName to set
	 */
	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}
	/**
	 * @return the targetObjectId
	 */
	public String getTargetObjectId() {
		return targetObjectId;
	}
	/**
	 * @param targetObjectId the targetObjectId to set
	 */
	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}
	/**
	 * @return the targetObjectDescription
	 */
	public String getTargetObjectDescription() {
		return targetObjectDescription;
	}
	/**
	 * @param targetObjectDescription the targetObjectDescription to set
	 */
	public void setTargetObjectDescription(String targetObjectDescription) {
		this.targetObjectDescription = targetObjectDescription;
	}
	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}
	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
