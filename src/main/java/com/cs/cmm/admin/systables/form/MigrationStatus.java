/*
 * Describes one migration status: id, name, description and serial number, plus two parallel
 * styling sets, one plain and one prefixed rOStatus, each made of two colors, a border color, a
 * border type and a preview. All styling values are free strings stored exactly as set.
 * getObjectTypeId supplies the fixed object type number for migration status records.
 */
package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

/**
 * MigrationStatus is a POJO class.
 *
 */
public class MigrationStatus {

	/**
	 * serialNo and migrationStatusId are separate fields and neither is derived from the other;
	 * both default to 0.
	 */
	private int serialNo;
	private int migrationStatusId;
	private String migrationStatusName;
	private String description;

	private String fontColor;
	private String color;
	private String borderColor;
	private String borderType;
	private String preview;
	/**
	 * Accessors for these fields keep the lower-case r after get and set, as in getrOStatusFColor,
	 * so code that resolves them by property name must use that exact spelling.
	 */
	private String rOStatusFColor;
	private String rOStatusBColor;
	private String rOStatusBorderColor;
	private String rOStatusBorderType;
	private String rOStatusPreview;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getMigrationStatusName() {
		return migrationStatusName;
	}

	public void setMigrationStatusName(String migrationStatusName) {
		this.migrationStatusName = migrationStatusName;
	}

	public int getMigrationStatusId() {
		return migrationStatusId;
	}

	public void setMigrationStatusId(int statusId) {
		this.migrationStatusId = statusId;
	}

	public int getObjectTypeId(){
		// Parses AMMObjectTypes.RM_MIGRATION_STATUS_ID on every call and returns the same value
		// for all instances; it throws NumberFormatException if that constant is not a decimal
		// integer.
		return Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID);
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderType() {
		return borderType;
	}

	public void setBorderType(String borderType) {
		this.borderType = borderType;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getrOStatusFColor() {
		return rOStatusFColor;
	}

	public void setrOStatusFColor(String rOStatusFColor) {
		this.rOStatusFColor = rOStatusFColor;
	}

	public String getrOStatusBColor() {
		return rOStatusBColor;
	}

	public void setrOStatusBColor(String rOStatusBColor) {
		this.rOStatusBColor = rOStatusBColor;
	}

	public String getrOStatusBorderColor() {
		return rOStatusBorderColor;
	}

	public void setrOStatusBorderColor(String rOStatusBorderColor) {
		this.rOStatusBorderColor = rOStatusBorderColor;
	}

	public String getrOStatusBorderType() {
		return rOStatusBorderType;
	}

	public void setrOStatusBorderType(String rOStatusBorderType) {
		this.rOStatusBorderType = rOStatusBorderType;
	}

	public String getrOStatusPreview() {
		return rOStatusPreview;
	}

	public void setrOStatusPreview(String rOStatusPreview) {
		this.rOStatusPreview = rOStatusPreview;
	}
}
