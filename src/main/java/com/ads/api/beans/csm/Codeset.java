/*
 * Models one codeset as a Node of type CSM_CODESET, carrying version, status, lock and publish
 * metadata, its environments and an ordered list of code values. All code-value methods edit the
 * single LinkedList created with the object. addCodeValue replaces any matching entry and appends,
 * and setCodeValues empties the list and then feeds each element through addCodeValue.
 * addCodeValues does the same without emptying, and removeCodeValue drops entries by equality or
 * by matching fields.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import java.util.LinkedList;
import java.util.List;

public class Codeset extends Node {
	private int id;
	private int categoryId;
	private String name = "";
	private String description = "";
	private AuditHistory auditHistory;
	private APIConstants.Status status = APIConstants.Status.ACTIVE;
	private float version = 1.0f;
	private String versionLabel = "";
	private String changedDescription = "";
	private boolean published;
	private boolean locked;
	private String lockedBy = "";
	private List<CSMEnvironment> environments = new LinkedList<>();
	private List<CodeValue> codeValues = new LinkedList<>();

	public Codeset() {
		super(NodeType.CSM_CODESET);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		// Writes the same id into the Node id as text, so 7 becomes "7" and the node id agrees
		// with getId.
		setNodeId(id + "");
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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

	public APIConstants.Status getStatus() {
		return status;
	}

	public void setStatus(APIConstants.Status status) {
		this.status = status;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean isPublished) {
		this.published = isPublished;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public List<CodeValue> getCodeValues() {
		return codeValues;
	}

	public Codeset setCodeValues(List<CodeValue> codeValues) {
		// Clears the list in place instead of storing the caller's list, so duplicates inside the
		// argument collapse through addCodeValue's matching and the caller's list object is not
		// kept.
		this.codeValues.clear();
		codeValues.forEach(codeValue -> {
			addCodeValue(codeValue);
		});
		return this;
	}

	public Codeset addCodeValues(List<CodeValue> codeValues) {
		codeValues.forEach(codeValue -> {
			addCodeValue(codeValue);
		});
		return this;
	}

	public Codeset addCodeValue(CodeValue codeValue) {
		// An entry matches when both have the same id above zero, or when the codeset ids are
		// equal and name, value, system name and environment name are all equal ignoring case and
		// non-null on the stored entry. For example, stored (id 0, codeset 5, "M", "Male", "S1",
		// "DEV") matches new (id 0, codeset 5, "m", "MALE", "s1", "dev"), since id 0 never matches
		// by id.
		final CodeValue existed = getCodeValues().stream()
				.filter(codevalue -> (codevalue.getId() > 0 && codevalue.getId() == codeValue.getId()) || (codevalue.getCodesetId() == codeValue.getCodesetId()
						&& ((codevalue.getName() != null && codevalue.getName().equalsIgnoreCase(codeValue.getName()))
								&& (codevalue.getValue() != null && codevalue.getValue().equalsIgnoreCase(codeValue.getValue())))
						&& (codevalue.getSystemName() != null && codevalue.getSystemName().equalsIgnoreCase(codeValue.getSystemName()))
						&& (codevalue.getSystemEnvironmentName() != null && codevalue.getSystemEnvironmentName().equalsIgnoreCase(codeValue.getSystemEnvironmentName()))))
				.findAny().orElse(null);
		// At most one match is removed before the new value is appended, so replacing an entry
		// moves it to the end of the order.
		if (existed != null)
			getCodeValues().remove(existed);
		getCodeValues().add(codeValue);
		return this;
	}

	public Codeset removeCodeValue(CodeValue codeValue) {
		// contains relies on CodeValue.equals; the field-based match runs only when that finds
		// nothing.
		if (getCodeValues().contains(codeValue)) {
			getCodeValues().remove(codeValue);
		} else {
			// Here && binds tighter than ||, so an entry matches on the same positive id OR all
			// four text fields equal; unlike addCodeValue, the codeset id is not compared, and
			// removeIf drops every match.
			getCodeValues().removeIf(codevalue -> (codevalue.getId() > 0 && codevalue.getId() == codeValue.getId())
							|| ((codevalue.getName() != null && codevalue.getName().equalsIgnoreCase(codeValue.getName()))
									&& (codevalue.getValue() != null && codevalue.getValue().equalsIgnoreCase(codeValue.getValue())))
							&& (codevalue.getSystemName() != null && codevalue.getSystemName().equalsIgnoreCase(codeValue.getSystemName()))
							&& (codevalue.getSystemEnvironmentName() != null && codevalue.getSystemEnvironmentName().equalsIgnoreCase(codeValue.getSystemEnvironmentName())));
		}
		return this;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<CSMEnvironment> getEnvironments() {
		return environments;
	}

	public void setEnvironments(List<CSMEnvironment> environments) {
		this.environments = environments;
	}

	@Override
	public String toString() {
		return "Codeset{" + "\"id\":" + id + ", \"categoryId\":" + categoryId + ", \"name\":" + name + ", \"description\":" + description + ", \"auditHistory\":" + auditHistory
				+ ", \"status\":" + status + ", \"version\":" + version + ", \"versionLabel\"=" + versionLabel + ", \"changedDescription\":" + changedDescription + ", \"published\":"
				+ published + ", \"locked\":" + locked + ", \"lockedBy\":" + lockedBy + ", \"environments\":" + environments + ", \"codeValues\":" + codeValues + '}';
	}
}
