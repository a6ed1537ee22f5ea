package com.ads.tags.vo;

import java.util.List;

/**
 * A tag: name, description, publish status, the object types and objects it is scoped to, and how
 * many objects carry it.
 */
public class Tag {

	private int id;
	private String name;
	private String description;
	private boolean isPublished;
	private List<String> scopeIds;
	private List<Integer> scopeTypeIds;
	private int associationsCount;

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

	public boolean isIsPublished() {
		return isPublished;
	}

	public void setIsPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

	public List<String> getScopeIds() {
		return scopeIds;
	}

	public void setScopeIds(List<String> scopeIds) {
		this.scopeIds = scopeIds;
	}

	public List<Integer> getScopeTypeIds() {
		return scopeTypeIds;
	}

	public void setScopeTypeIds(List<Integer> scopeTypeIds) {
		this.scopeTypeIds = scopeTypeIds;
	}

	public int getAssociationsCount() {
		return associationsCount;
	}

	public void setAssociationsCount(int associationsCount) {
		this.associationsCount = associationsCount;
	}

	/**
	 * JSON-like text of the tag written to the history table; scopeIds then holds the scope names.
	 */
	@Override
	public String toString() {
		return "{\"Tag Name\": \"" + this.name + "\", \"Description\" : \"" + this.description
				+ "\", \"Published\" : \"" + this.isPublished + "\", \"Scope\" : \"" + this.scopeIds + "\"}";
	}
}
