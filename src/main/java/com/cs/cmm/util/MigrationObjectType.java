package com.cs.cmm.util;

/**
 * Class for Migration Object type
 *
 */
public class MigrationObjectType {
	
	/**
	 * Migration Object type id
	 */
	private int migrationObjectTypeId;
	/**
	 * Migration Object type name
	 */
	private String migrationObjectTypeName;
	/**
	 * Migration Object type desc
	 */
	private String migrationObjectTypeDescription;

	/**
	 * Get migration object type id
	 * @return
	 */
	public int getMigrationObjectTypeId() {
		// The id is a primitive int, so an unset type reads as 0 rather than null.
		return migrationObjectTypeId;
	}
	/**
	 * Set migration object type Id
	 * @param migrationObjectTypeId
	 */
	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		// The setter accepts any int, and no range or uniqueness rule is enforced here.
		this.migrationObjectTypeId = migrationObjectTypeId;
	}
	/**
	 * Get migration object type name
	 * @return
	 */
	public String getMigrationObjectTypeName() {
		// Returns null until the setter has been called.
		return migrationObjectTypeName;
	}
	/**
	 * Set Migration Object type name
	 * @param migrationObjectTypeName
	 */
	public void setMigrationObjectTypeName(String migrationObjectTypeName) {
		this.migrationObjectTypeName = migrationObjectTypeName;
	}
	/**
	 * Get Migration Object type Description
	 * @return
	 */
	public String getMigrationObjectTypeDescription() {
		return migrationObjectTypeDescription;
	}
	/**
	 * Set Migration Object type Description
	 * @param migrationObjectTypeDescription
	 */
	public void setMigrationObjectTypeDescription(String migrationObjectTypeDescription) {
		// The description may be set to null, and no trimming or length check is applied.
		this.migrationObjectTypeDescription = migrationObjectTypeDescription;
	}
}
