package com.ads.common.vo;

/**
 * Describes an object type: its table, key column, parent type and column, title and level. Every
 * field is null or zero until set.
 */
public class ADSKeyValueObjects {

	private int objectTypeId;
	private String objectType;
	private String objectTable;
	private String objectTableColumn;
	private String objectParentType;
	private String objectParentColumnId;
	private int objectLevel;

	private String objectTitle;

	public ADSKeyValueObjects() {

	}

	/**
	 * Short form that fills only the type id and name. Table, column, parent, title and level stay
	 * null or zero.
	 */
	public ADSKeyValueObjects(int objectTypeId, String objectType) {
		this.objectTypeId = objectTypeId;
		this.objectType = objectType;
	}

	/**
	 * The parameter order puts objectTitle before objectLevel, which differs from the field order.
	 * Callers must pass them in this order.
	 */
	public ADSKeyValueObjects(int objectTypeId, String objectType, String objectTable, String objectTableColumn,
			String objectParentType, String objectParentColumnId, String objectTitle, int objectLevel) {
		super();
		this.objectTypeId = objectTypeId;
		this.objectType = objectType;
		this.objectTable = objectTable;
		this.objectTableColumn = objectTableColumn;
		this.objectParentType = objectParentType;
		this.objectParentColumnId = objectParentColumnId;
		this.objectTitle = objectTitle;
		this.objectLevel = objectLevel;
	}

	/**
	 * @return the objectTypeId
	 */
	public int getObjectTypeId() {
		return objectTypeId;
	}

	/**
	 * @param objectTypeId the objectTypeId to set
	 */
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return the objectTable
	 */
	public String getObjectTable() {
		return objectTable;
	}

	/**
	 * @param objectTable the objectTable to set
	 */
	public void setObjectTable(String objectTable) {
		this.objectTable = objectTable;
	}

	/**
	 * @return the objectTableColumn
	 */
	public String getObjectTableColumn() {
		return objectTableColumn;
	}

	/**
	 * @param objectTableColumn the objectTableColumn to set
	 */
	public void setObjectTableColumn(String objectTableColumn) {
		this.objectTableColumn = objectTableColumn;
	}

	/**
	 * @return the objectParentType
	 */
	public String getObjectParentType() {
		return objectParentType;
	}

	/**
	 * @param objectParentType the objectParentType to set
	 */
	public void setObjectParentType(String objectParentType) {
		this.objectParentType = objectParentType;
	}

	/**
	 * @return the objectParentColumnId
	 */
	public String getObjectParentColumnId() {
		return objectParentColumnId;
	}

	/**
	 * @param objectParentColumnId the objectParentColumnId to set
	 */
	public void setObjectParentColumnId(String objectParentColumnId) {
		this.objectParentColumnId = objectParentColumnId;
	}

	/**
	 * @return the objectLevel
	 */
	public int getObjectLevel() {
		return objectLevel;
	}

	/**
	 * @param objectLevel the objectLevel to set
	 */
	public void setObjectLevel(int objectLevel) {
		this.objectLevel = objectLevel;
	}

	/**
	 * @return the objectTitle
	 */
	public String getObjectTitle() {
		return objectTitle;
	}

	/**
	 * @param objectTitle the objectTitle to set
	 */
	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// No separator is written between objectLevel and objectTypeId. A level of 2 and type 5
		// print as "objectLevel=2objectTypeId=5". Anything that parses this output must allow for
		// it.
		return "ADSKeyValueObjects{" + "objectLevel=" + objectLevel + "objectTypeId=" + objectTypeId + ", objectType="
				+ objectType + ", objectTable=" + objectTable + ", objectTableColumn=" + objectTableColumn
				+ ", objectParentType=" + objectParentType + ", objectParentColumnId=" + objectParentColumnId
				+ ", objectTitle=" + objectTitle + '}';
	}

}
