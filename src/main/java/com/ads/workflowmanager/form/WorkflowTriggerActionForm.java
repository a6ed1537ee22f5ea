package com.ads.workflowmanager.form;

/**
 * A workflow trigger or action as read from the repository: its id, name, titles and the script
 * file and method that run it.
 */
public class WorkflowTriggerActionForm {

	/**
	 * Same data as TriggersActions without the object type and the trigger-or-action kind. An id
	 * that was never set reads 0.
	 */
	private int id;
	private String name;
	private String title;
	private String description;
	private String statusTitle;
	/**
	 * Script file that holds the code for this trigger or action. method names the entry point
	 * within it.
	 */
	private String fileName;
	private String method;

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
}
