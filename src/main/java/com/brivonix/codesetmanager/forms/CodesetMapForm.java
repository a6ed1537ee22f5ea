/*
 * Plain request holder with no logic: each setter stores its value unchanged and each getter
 * returns it, with no defaults beyond Java's own (null for strings, 0 for categoryId).
 */
package com.brivonix.codesetmanager.forms;

/**
 * Request model of CodeMappingsPublishAction, with the CodesetMapVO property names and types that
 * publishing and the published code mapping lists read.
 */
public class CodesetMapForm {

	/**
	 * mapId and mapVersion are strings, so any numeric meaning is left to the code that reads
	 * them.
	 */
	private String mapId;
	private String mapName;
	/**
	 * An int, read as 0 when the request leaves it out.
	 */
	private int categoryId;
	private String description;
	private String mapVersion;
	private String versionLabel;
	private String changedDesc;
	/**
	 * The bean property name comes from the accessors, so it is associatedEnvironemts exactly;
	 * name-based binding or copying matches only that spelling.
	 */
	private String associatedEnvironemts;

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}
}
