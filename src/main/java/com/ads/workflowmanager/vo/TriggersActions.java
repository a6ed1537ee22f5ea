package com.ads.workflowmanager.vo;

/**
 * A workflow trigger or action registered for an object type: its name, titles, the script file
 * and method that run it, and whether it is a trigger or an action.
 */
public class TriggersActions {

	private int id;
	private String name;
	private String title;
	private String description;
	private String statusTitle;
	/**
	 * The object type the trigger or action is registered for. WorkflowTriggerActionForm carries
	 * no such field.
	 */
	private int objectTypeId;
	private String fileName;
	private String method;
	/**
	 * Set to TRIGGER or ACTION, per the class comment. Its toString gives the stored code, T or A,
	 * not the constant name.
	 */
	private WorkflowStage.SatgeType satgeType;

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

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public WorkflowStage.SatgeType getSatgeType() {
		return satgeType;
	}

	public void setSatgeType(WorkflowStage.SatgeType satgeType) {
		this.satgeType = satgeType;
	}
}
