package com.ads.forms;

import com.ads.api.beans.common.AuditHistory;

/**
 * BusinessEntityTypeForm object stores values of a business entity type
 */
public class BusinessEntityTypeForm {
	/**
	 * The accessors are named businessEntityType*, not after the fields. The bean properties are
	 * therefore businessEntityTypeId, businessEntityTypeName, businessEntityTypeColor and
	 * businessEntityTypeIcon, while fgcolor and value keep their field names.
	 */
	private String id;
	private String name;
	private String value;
	private String color;
	private String fgcolor;
	/**
	 * The array is stored and returned without copying, so changes a caller makes to it show up in
	 * this form.
	 */
	private byte[] icon;
	/**
	 * Defaults to 0 until set.
	 */
	private int objectTypeId;
	private AuditHistory auditHistory;
	
	
	
	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory
	 *            the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	
	/**
	 * @return the businessEntityTypeId
	 */
	public String getBusinessEntityTypeId() {
		return id;
	}
	
	/**
	 * @param businessEntityTypeId
	 *            the businessEntityTypeId to set
	 */
	public void setBusinessEntityTypeId(String businessEntityTypeId) {
		this.id = businessEntityTypeId;
	}

	
	/**
	 * @return the businessEntityTypeName
	 */
	public String getBusinessEntityTypeName() {
		return name;
	}
	
	/**
	 * @param businessEntityTypeName
	 *            the businessEntityTypeName to set
	 */
	public void setBusinessEntityTypeName(String businessEntityTypeName) {
		this.name = businessEntityTypeName;
	}

	
	/**
	 * @return the businessEntityTypeColor
	 */
	public String getBusinessEntityTypeColor() {
		return color;
	}
	
	/**
	 * @param businessEntityTypeColor
	 *            the businessEntityTypeColor to set
	 */
	public void setBusinessEntityTypeColor(String businessEntityTypeColor) {
		this.color = businessEntityTypeColor;
	}

	
	/**
	 * @return the businessEntityTypeIcon
	 */
	public byte[] getBusinessEntityTypeIcon() {
		return icon;
	}

	
	/**
	 * @param businessEntityTypeIcon
	 *            the businessEntityTypeIcon to set
	 */
	public void setBusinessEntityTypeIcon(byte[] businessEntityTypeIcon) {
		this.icon = businessEntityTypeIcon;
	}

	/**
	 * @return the objectTypeId
	 */
	public int getObjectTypeId() {
		return objectTypeId;
	}
	
	/**
	 * @param objectTypeId
	 *            the objectTypeId to set
	 */
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * @return the fgcolor
	 */
	public String getFgcolor() {
		return fgcolor;
	}

	/**
	 * @param fgcolor
	 *            the fgcolor to set
	 */
	public void setFgcolor(String fgcolor) {
		this.fgcolor = fgcolor;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	
}
