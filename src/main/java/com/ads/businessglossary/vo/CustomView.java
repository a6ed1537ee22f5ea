package com.ads.businessglossary.vo;

/**
 * One saved custom view of a business glossary object type: its criteria text, look (icon, colour),
 * owner, whether it is global, and what the current user may do with it.
 */
public class CustomView {

	private int id;
	private int objectTypeId;
	private String name;
	private String description;
	private String icon;
	private String color;
	private String criteria;
	private int viewTypeId;
	private boolean global;
	private String owner;
	private boolean editable;
	private boolean deletable;
	/**
	 * Boxed, so it can be null (not yet decided) as well as true or false.
	 */
	private Boolean canCreateGlobal;
	private int count;

	/**
	 * Short description written to the history table when a view is saved: name, description,
	 * object type and criteria.
	 */
	public String toMinimumString() {
		// Leaves out id, icon, colour, owner, permissions and count. Null fields print as "null".
		return "CustomView [name=" + name + ", description=" + description + ", objectTypeId=" + objectTypeId
				+ ", criteria=" + criteria + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public int getViewTypeId() {
		return viewTypeId;
	}

	public void setViewTypeId(int viewTypeId) {
		this.viewTypeId = viewTypeId;
	}

	/**
	 * Named getGlobal rather than isGlobal; bean introspection still sees a boolean property
	 * called global.
	 */
	public boolean getGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public Boolean getCanCreateGlobal() {
		return canCreateGlobal;
	}

	public void setCanCreateGlobal(Boolean canCreateGlobal) {
		this.canCreateGlobal = canCreateGlobal;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
