/*
 * Describes which part of the data dictionary to gather, as a Level plus the id of the object at
 * that level. It also carries an optional schema name, paging values and an environment flag, and
 * does nothing beyond storing them.
 */
package com.brivonix.systemmanager.vo;

public class ConsolidatedDataDictionaryRequest {

	public enum Level
	{
		ENTERPRISE,
		SYSTEM,
		ENVIRONMENT,
		SCHEMA,
		TABLE
	}	
	
	private Level level;
	private int objectId;
	private String schemaName;
	private int pageSize;
	private long rowCount;		
	private boolean archiveEnvironment = false;	
	
	/**
	 * The boolean argument is stored in archiveEnvironment, which isArchiveEnvironment returns and
	 * setIsActiveEnvironment overwrites. schemaName stays null with this constructor, and pageSize
	 * and rowCount stay 0 in both constructors until set.
	 */
	public ConsolidatedDataDictionaryRequest(Level level, int objectId, boolean isActiveEnv) {
		this.level = level;
		this.objectId = objectId;	
		this.archiveEnvironment = isActiveEnv;
	}
	
	public ConsolidatedDataDictionaryRequest(Level level, int objectId, String schemaName, boolean isActiveEnv) {
		this.level = level;
		this.objectId = objectId;	
		this.schemaName = schemaName;
		this.archiveEnvironment = isActiveEnv;
	}
	
	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getRowCount() {
		return rowCount;
	}

	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}

	public boolean isArchiveEnvironment() {
		return archiveEnvironment;
	}

	public void setIsActiveEnvironment(boolean isActiveEnvironment) {
		this.archiveEnvironment = isActiveEnvironment;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
}
