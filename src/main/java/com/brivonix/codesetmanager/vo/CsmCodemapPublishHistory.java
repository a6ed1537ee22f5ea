/*
 * Plain holder with no logic and no defaults beyond null: each setter stores its string and each
 * getter returns it unchanged. It does not implement Serializable, so Java serialization of an
 * object graph that holds it throws NotSerializableException.
 */
package com.brivonix.codesetmanager.vo;

/**
 * Holder for one code mapping publish record. Every field, dates included, is stored as a String
 * exactly as set.
 */
public class CsmCodemapPublishHistory {

	private String mapId;
	private String mapName;
	private String mapVersion;
	/**
	 * Kept as text, so sorting records by this field orders them as strings, not as dates.
	 */
	private String mapPublishDate;
	private String mapPublishBy;
	private String mapNewVerPub;
	/**
	 * A String here while CodesetMapForm keeps categoryId as an int, so moving it between them
	 * needs a conversion.
	 */
	private String categoryId;
	private String categoryName;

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

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getMapPublishDate() {
		return mapPublishDate;
	}

	public void setMapPublishDate(String mapPublishDate) {
		this.mapPublishDate = mapPublishDate;
	}

	public String getMapPublishBy() {
		return mapPublishBy;
	}

	public void setMapPublishBy(String mapPublishBy) {
		this.mapPublishBy = mapPublishBy;
	}

	public String getMapNewVerPub() {
		return mapNewVerPub;
	}

	public void setMapNewVerPub(String mapNewVerPub) {
		this.mapNewVerPub = mapNewVerPub;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
