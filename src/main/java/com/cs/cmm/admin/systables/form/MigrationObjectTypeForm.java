/*
 * Form bean pairing a list of MigrationObjectType entries with the id, name and description of a
 * single migration object type; the list and the single-item fields are set independently and
 * nothing keeps them consistent.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

public class MigrationObjectTypeForm {

	/**
	 * Null until set; the getter hands back the same list instance it was given, not a copy.
	 */
	private ArrayList<MigrationObjectType> migrationObjectTypes;
	private int migrationObjectTypeId;
	private String migrationObjectTypeName;
	private String description;

	public ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		return migrationObjectTypes;
	}

	public void setMigrationObjectTypes(ArrayList<MigrationObjectType> migrationObjectTypes) {
		this.migrationObjectTypes = migrationObjectTypes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMigrationObjectTypeName() {
		return migrationObjectTypeName;
	}

	public void setMigrationObjectTypeName(String migrationObjectTypeName) {
		this.migrationObjectTypeName = migrationObjectTypeName;
	}

	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}

	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}
}
