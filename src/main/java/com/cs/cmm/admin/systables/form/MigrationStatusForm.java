/*
 * Form bean holding a list of MigrationStatus records together with the fields of a single
 * migration status: id, name, description and the same two five-part styling sets as
 * MigrationStatus. It has no serialNo and no getObjectTypeId, so copying between the two types
 * must handle those members separately. Nothing here copies values between the list and the
 * single-item fields.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

/**
 * MigrationStatusForm is a POJO class.
 *
 */
public class MigrationStatusForm {

	/**
	 * Null until setMigrationStatuss is called; the getter returns the stored list itself rather
	 * than a copy, and the accessor names getMigrationStatuss and setMigrationStatuss carry the
	 * field's exact spelling.
	 */
	private ArrayList<MigrationStatus> migrationStatuss;
	private int migrationStatusId;
	private String migrationStatusName;
	private String description;

	private String fontColor;
	private String color;
	private String borderColor;
	private String borderType;
	private String preview;
	/**
	 * As in MigrationStatus, the accessors keep the lower-case r, for example setrOStatusPreview,
	 * so property names bound to this form must match that spelling.
	 */
	private String rOStatusFColor;
	private String rOStatusBColor;
	private String rOStatusBorderColor;
	private String rOStatusBorderType;
	private String rOStatusPreview;

	public ArrayList<MigrationStatus> getMigrationStatuss() {
		return migrationStatuss;
	}

	public void setMigrationStatuss(ArrayList<MigrationStatus> migrationStatuss) {
		this.migrationStatuss = migrationStatuss;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
