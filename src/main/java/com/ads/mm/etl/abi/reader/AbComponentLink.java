/*
 * Mutable holder for one link between two components. Each side, input and output, has a type, an
 * object and an object name, plus a flag saying whether that side is a table, and the link has one
 * table name. It defines no equals or hashCode, so instances compare by identity and two links
 * with the same values stay distinct in sets and maps. Unlike AbFlowLink it is not Serializable
 * and has no condition, port or start and end flags. toString lists every field for logging.
 */
package com.ads.mm.etl.abi.reader;

public class AbComponentLink {

	private String linkMetadataName;
	private String linkInComponentType;
	private String linkInComponentObject;
	private String linkInComponentObjectName;
	private String linkOutComponentType;
	private String linkOutComponentObject;
	private String linkOutComponentObjectName;
	/**
	 * The accessors are isLinkInComponentTable and setLinkInComponentTable, so bean-based tools
	 * see the property as linkInComponentTable, without the "is" of the field name.
	 */
	private boolean isLinkInComponentTable;
	/**
	 * Named the same way as the input-side flag; both default to false until a caller sets them.
	 */
	private boolean isLinkOutComponentTable;
	/**
	 * A single table name for the whole link, separate from the two side flags; nothing here ties
	 * it to either side.
	 */
	private String tableName;

	public String getLinkMetadataName() {
		return linkMetadataName;
	}

	public void setLinkMetadataName(String linkMetadataName) {
		this.linkMetadataName = linkMetadataName;
	}

	public String getLinkInComponentType() {
		return linkInComponentType;
	}

	public void setLinkInComponentType(String linkInComponentType) {
		this.linkInComponentType = linkInComponentType;
	}

	public String getLinkInComponentObject() {
		return linkInComponentObject;
	}

	public void setLinkInComponentObject(String linkInComponentObject) {
		this.linkInComponentObject = linkInComponentObject;
	}

	public String getLinkOutComponentType() {
		return linkOutComponentType;
	}

	public void setLinkOutComponentType(String linkOutComponentType) {
		this.linkOutComponentType = linkOutComponentType;
	}

	public String getLinkOutComponentObject() {
		return linkOutComponentObject;
	}

	public void setLinkOutComponentObject(String linkOutComponentObject) {
		this.linkOutComponentObject = linkOutComponentObject;
	}

	public boolean isLinkInComponentTable() {
		return isLinkInComponentTable;
	}

	public void setLinkInComponentTable(boolean isLinkInComponentTable) {
		this.isLinkInComponentTable = isLinkInComponentTable;
	}

	public boolean isLinkOutComponentTable() {
		return isLinkOutComponentTable;
	}

	public void setLinkOutComponentTable(boolean isLinkOutComponentTable) {
		this.isLinkOutComponentTable = isLinkOutComponentTable;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getLinkInComponentObjectName() {
		return linkInComponentObjectName;
	}

	public void setLinkInComponentObjectName(String linkInComponentObjectName) {
		this.linkInComponentObjectName = linkInComponentObjectName;
	}

	public String getLinkOutComponentObjectName() {
		return linkOutComponentObjectName;
	}

	public void setLinkOutComponentObjectName(String linkOutComponentObjectName) {
		this.linkOutComponentObjectName = linkOutComponentObjectName;
	}

	/**
	 * Prints every field, with each name field right after its object field; null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbComponentLink [linkMetadataName=");
		builder.append(linkMetadataName);
		builder.append(", linkInComponentType=");
		builder.append(linkInComponentType);
		builder.append(", linkInComponentObject=");
		builder.append(linkInComponentObject);
		builder.append(", linkInComponentObjectName=");
		builder.append(linkInComponentObjectName);
		builder.append(", linkOutComponentType=");
		builder.append(linkOutComponentType);
		builder.append(", linkOutComponentObject=");
		builder.append(linkOutComponentObject);
		builder.append(", linkOutComponentObjectName=");
		builder.append(linkOutComponentObjectName);
		builder.append(", isLinkInComponentTable=");
		builder.append(isLinkInComponentTable);
		builder.append(", isLinkOutComponentTable=");
		builder.append(isLinkOutComponentTable);
		builder.append(", tableName=");
		builder.append(tableName);
		builder.append("]");
		return builder.toString();
	}
}
