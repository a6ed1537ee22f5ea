/*
 * Adds optional filters to the fields inherited from AppSearchRequest. They narrow by system,
 * environment, table, column, SDI classification, sensitivity, data-quality range and schema name.
 */
package com.brivonix.systemmanager.vo;

import com.ads.common.vo.AppSearchRequest;

public class SystemManagerSearchRequest extends AppSearchRequest {
	
	/**
	 * Boxed Long identifiers stay null until set, so callers can tell an absent filter from an id
	 * of 0.
	 */
	private Long systemId;
	private Long environmentId;
	private Long tableId;
	private Long columnId;
	private Long sdiClassId;
	/**
	 * Starts as false, but the setter accepts null, so getSensitivityObjects can return null and
	 * unboxing it would throw NullPointerException.
	 */
	private Boolean sensitivityObjects = false;
	/**
	 * Kept as plain text; any parsing of the range happens outside this class.
	 */
	private String dqRange;
	private String schemaName;
	
	public Long getSystemId() {
		return systemId;
	}
	public void setSystemId(Long systemId) {
		this.systemId = systemId;
	}
	public Long getEnvironmentId() {
		return environmentId;
	}
	public void setEnvironmentId(Long environmentId) {
		this.environmentId = environmentId;
	}
	public Long getTableId() {
		return tableId;
	}
	public void setTableId(Long tableId) {
		this.tableId = tableId;
	}
	public Long getColumnId() {
		return columnId;
	}
	public void setColumnId(Long columnId) {
		this.columnId = columnId;
	}
	public Long getSdiClassId() {
		return sdiClassId;
	}
	public void setSdiClassId(Long sdiClassId) {
		this.sdiClassId = sdiClassId;
	}
	
	public Boolean getSensitivityObjects() {
		return sensitivityObjects;
	}
	
	public void setSensitivityObjects(Boolean sensitivityObjects) {
		this.sensitivityObjects = sensitivityObjects;
	}
	
	public String getDqRange() {
		return dqRange;
	}
	
	public void setDqRange(String dqRange) {
		this.dqRange = dqRange;
	}
	
	public String getSchemaName() {
		return schemaName;
	}
	
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
}
