/*
 * Mutable bean holding one stage's values as submitted; each getter returns the stored field as it
 * is and each setter replaces it without checks.
 */
package com.ads.workflowmanager.form;

/**
 * Form of a workflow stage, bound from the request by WorkflowStageAction and copied onto a
 * WorkflowStage; roles is the comma-separated list of role ids.
 */
public class WorkflowStageForm {

	private int id;
	private String name;
	private String title;
	private String description;
	private int moduleId;
	private int order;
	/**
	 * valid and systembased are plain ints with no range check here; both are 0 until set.
	 */
	private int valid;
	private int systembased;
	/**
	 * The setter stores the array reference and the getter returns that same array, so a caller
	 * that later changes the array changes this form's thumbnail too.
	 */
	private byte[] thumbnail;
	/**
	 * Role ids kept as one unsplit text value, e.g. "3,7"; this class never parses it.
	 */
	private String roles;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public int getSystembased() {
		return systembased;
	}

	public void setSystembased(int systembased) {
		this.systembased = systembased;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}
}
