package com.ads.workflowmanager.vo;

/**
 * A folder that groups workflows.
 */
public class Folder {

	private int id;
	private String name;
	private String description;
	private int order;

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

	/**
	 * JSON-like text of the folder written to the history table and to the log.
	 */
	@Override
	public String toString() {
		// Name and description go in as they are. A null field prints as null, and id and order
		// are left out.
		return "{\"Folder Name\": \"" + this.name + "\", \"Description\" : \"" + this.description + "\"}";
	}
}
