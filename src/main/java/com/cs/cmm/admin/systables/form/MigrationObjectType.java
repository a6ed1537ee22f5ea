/*
 * A mutable bean for one migration object type row, where each getter returns exactly what its
 * setter stored, without validation.
 */
package com.cs.cmm.admin.systables.form;

/**
 * One migration object type of the release manager system tables.
 */
public class MigrationObjectType {

	/**
	 * Independent of migrationObjectTypeId: this class never sets one from the other, and both
	 * start at 0 until set.
	 */
	private int serialNo;

	private int migrationObjectTypeId;

	private String migrationObjectTypeName;

	/**
	 * May stay null, since no constructor or setter requires a value.
	 */
	private String description;

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}

	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}

	public String getMigrationObjectTypeName() {
		return migrationObjectTypeName;
	}

	public void setMigrationObjectTypeName(String migrationObjectTypeName) {
		this.migrationObjectTypeName = migrationObjectTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
