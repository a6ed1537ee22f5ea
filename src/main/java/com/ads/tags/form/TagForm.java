package com.ads.tags.form;

/**
 * Request form of a tag, copied onto a Tag by TagsAction.
 */
public class TagForm {

	private String name;
	private String description;
	private boolean isPublished;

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
}
