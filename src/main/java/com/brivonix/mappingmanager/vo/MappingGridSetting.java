/*
 * Describes one configured column of the mapping grid: its numeric id, column identifier, width,
 * sort type, alignment and default order. It also holds one string per user type: lock, full,
 * administrator, developer, active, power user, mapping admin and designer. The class only stores
 * these values. Nothing here checks widths, orders or the allowed contents of the strings, so
 * every unset int reads 0 and every unset string reads null.
 */
package com.brivonix.mappingmanager.vo;

/**
 * Value object for mapping grid column settings.
 */
public class MappingGridSetting 
{
	/**
	 * The numeric id and the string columnId are kept apart, and no link between them is enforced
	 * here.
	 */
	private int id;
	private String columnId;
	/**
	 * A plain int with no range check, so zero or negative widths are stored as given.
	 */
	private int width;
	private String sortType;
	private String alignment;
	/**
	 * Each type field holds a free-form setting for one user type, and its values are not limited
	 * here.
	 */
	private String typeLock;
	private String typeFull;
	private String typeAdministrator;
	private String typeDeveloper;
	private String typeActive;
	private String typePowerUser;
	private String typeMappingAdmin;
	private String typeDesigner;
	/**
	 * Unset columns all read an order of 0, so ties must be broken wherever the grid is sorted.
	 */
	private int defaultOrder;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	public String getTypeLock() {
		return typeLock;
	}
	public void setTypeLock(String typeLock) {
		this.typeLock = typeLock;
	}
	public String getTypeFull() {
		return typeFull;
	}
	public void setTypeFull(String typeFull) {
		this.typeFull = typeFull;
	}
	public String getTypeAdministrator() {
		return typeAdministrator;
	}
	public void setTypeAdministrator(String typeAdministrator) {
		this.typeAdministrator = typeAdministrator;
	}
	public String getTypeDeveloper() {
		return typeDeveloper;
	}
	public void setTypeDeveloper(String typeDeveloper) {
		this.typeDeveloper = typeDeveloper;
	}
	public String getTypeActive() {
		return typeActive;
	}
	public void setTypeActive(String typeActive) {
		this.typeActive = typeActive;
	}
	public String getTypePowerUser() {
		return typePowerUser;
	}
	public void setTypePowerUser(String typePowerUser) {
		this.typePowerUser = typePowerUser;
	}
	public String getTypeMappingAdmin() {
		return typeMappingAdmin;
	}
	public void setTypeMappingAdmin(String typeMappingAdmin) {
		this.typeMappingAdmin = typeMappingAdmin;
	}
	public String getTypeDesigner() {
		return typeDesigner;
	}
	public void setTypeDesigner(String typeDesigner) {
		this.typeDesigner = typeDesigner;
	}
	public int getDefaultOrder() {
		return defaultOrder;
	}
	public void setDefaultOrder(int defaultOrder) {
		this.defaultOrder = defaultOrder;
	}
	
}
