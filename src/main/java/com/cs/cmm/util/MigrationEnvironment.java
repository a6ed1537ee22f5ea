/*
 * Holds one migration environment's numeric id, name and description as a plain mutable bean. Each
 * getter returns what its setter last stored, which is 0 for the id and null for the two strings
 * until they are set.
 */
package com.cs.cmm.util;

public class MigrationEnvironment {
	private int migrationEnvironmentId;
	private String migrationEnvironmentName;
	private String migrationEnvironmentDescription;

	
	public int getMigrationEnvironmentId() {
		return migrationEnvironmentId;
	}
	public void setMigrationEnvironmentId(int migrationEnvironmentId) {
		this.migrationEnvironmentId = migrationEnvironmentId;
	}
	public String getMigrationEnvironmentName() {
		return migrationEnvironmentName;
	}
	public void setMigrationEnvironmentName(String migrationEnvironmentName) {
		this.migrationEnvironmentName = migrationEnvironmentName;
	}
	public String getMigrationEnvironmentDescription() {
		return migrationEnvironmentDescription;
	}
	public void setMigrationEnvironmentDescription(String migrationEnvironmentDescription) {
		this.migrationEnvironmentDescription = migrationEnvironmentDescription;
	}
}
