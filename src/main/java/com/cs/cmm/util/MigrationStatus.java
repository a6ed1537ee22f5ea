package com.cs.cmm.util;

/**
 * Bean class for Migration status.
 *
 */
public class MigrationStatus {
	/**
	 * Default status for any object.
	 */
	public static final int DEFAULT_STATUS = 1;
	/**
	 * id of Migration status .
	 */
	private int migrationStatusId;
	/**
	 * Name of the Migration status.
	 */
	private String migrationStatusName;
	/**
	 * Description of status.
	 */
	private String migrationStatusDescription;

	/**
	 * get migrationStatusId.
	 * @return migrationStatusId
	 */
	public int getMigrationStatusId() {
		// Reads as 0 until set, which differs from DEFAULT_STATUS of 1, so a fresh bean does not
		// carry the default status.
		return migrationStatusId;
	}
	/**
	 * set migrationStatusId.
	 * @param migrationStatusId-  MigrationStatusId.
	 */
	public void setMigrationStatusId(int migrationStatusId) {
		// Any int is accepted. The caller decides whether DEFAULT_STATUS applies.
		this.migrationStatusId = migrationStatusId;
	}
	/**
	 * Returns null until the name has been set.
	 */
	public String getMigrationStatusName() {
		return migrationStatusName;
	}
	public void setMigrationStatusName(String migrationStatusName) {
		this.migrationStatusName = migrationStatusName;
	}
	public String getMigrationStatusDescription() {
		return migrationStatusDescription;
	}
	public void setMigrationStatusDescription(String migrationStatusDescription) {
		this.migrationStatusDescription = migrationStatusDescription;
	}

}
