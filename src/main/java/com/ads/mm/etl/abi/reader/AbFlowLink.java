/*
 * Serializable holder for one link in a flow between two components. It has the fields of
 * AbComponentLink plus flags marking the link as at the start or end of the flow, a link condition
 * and a component port. Each side is described by a type, an object and an object name, plus a
 * flag saying whether that side is a table. There is no equals or hashCode, so links compare by
 * identity; toString prints every field for logging.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;

/**
 * This bean has variables for all the metadata links details found during
 * parsing
 */
public class AbFlowLink implements Serializable {

	/**
	 * Fixed explicitly, so serialized instances still load after compatible field changes;
	 * changing it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 6186982622478374430L;
	private String linkMetadataName;
	/**
	 * The explicit false matches the Java default; a link is neither a start nor an end until a
	 * caller marks it.
	 */
	private boolean startComponent = false;
	private String linkInComponentType;
	private String linkInComponentObject;
	private String linkInComponentObjectName;
	private boolean endComponent = false;
	private String linkOutComponentType;
	private String linkOutComponentObject;
	private String linkOutComponentObjectName;
	/**
	 * The accessors drop the "is", so bean tools see these properties as linkInComponentTable and
	 * linkOutComponentTable.
	 */
	private boolean isLinkInComponentTable;
	private boolean isLinkOutComponentTable;
	/**
	 * Free-form condition text; nothing in this class checks or parses it.
	 */
	private String linkCondition;
	private String tableName;
	private String componentPort;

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

	public String getLinkCondition() {
		return linkCondition;
	}

	public void setLinkCondition(String linkCondition) {
		this.linkCondition = linkCondition;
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

	public boolean isStartComponent() {
		return startComponent;
	}

	public void setStartComponent(boolean startComponent) {
		this.startComponent = startComponent;
	}

	public boolean isEndComponent() {
		return endComponent;
	}

	public void setEndComponent(boolean endComponent) {
		this.endComponent = endComponent;
	}

	public String getComponentPort() {
		return componentPort;
	}

	public void setComponentPort(String componentPort) {
		this.componentPort = componentPort;
	}

	/**
	 * Prints every field, with the start flag before the input side and the end flag before the
	 * output side; null fields print as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbFlowLink [linkMetadataName=");
		builder.append(linkMetadataName);
		builder.append(", startComponent=");
		builder.append(startComponent);
		builder.append(", linkInComponentType=");
		builder.append(linkInComponentType);
		builder.append(", linkInComponentObject=");
		builder.append(linkInComponentObject);
		builder.append(", linkInComponentObjectName=");
		builder.append(linkInComponentObjectName);
		builder.append(", endComponent=");
		builder.append(endComponent);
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
		builder.append(", linkCondition=");
		builder.append(linkCondition);
		builder.append(", tableName=");
		builder.append(tableName);
		builder.append(", componentPort=");
		builder.append(componentPort);
		builder.append("]");
		return builder.toString();
	}
}
