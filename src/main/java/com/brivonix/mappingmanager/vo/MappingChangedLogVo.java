/*
 * Carries one change-log record as a serializable bean: the log id, mapping name and version, the
 * log text, and creator and modifier audit values. Every field, including the id, the version and
 * the timestamps, is a String stored and returned unchanged, so no date parsing or numeric
 * ordering happens here.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * One change-log entry of a mapping.
 */
public class MappingChangedLogVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String changeLogId;
	private String mapName;
	private String mapVersion;
	private String changedLog;
	private String createdBy;
	/**
	 * Timestamps are kept as text, so sorting them compares characters rather than times unless
	 * the stored format already orders correctly as text.
	 */
	private String createdDateTime;
	/**
	 * Two modifier pairs exist, modifiedBy with modifiedDate and lastModifyBy with
	 * lastModifyDateTime, and this class never sets either pair from the other.
	 */
	private String modifiedBy;
	private String modifiedDate;
	private String lastModifyBy;
	private String lastModifyDateTime;

	public String getChangeLogId() {
		return changeLogId;
	}

	public void setChangeLogId(String changeLogId) {
		this.changeLogId = changeLogId;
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

	public String getChangedLog() {
		return changedLog;
	}

	public void setChangedLog(String changedLog) {
		this.changedLog = changedLog;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public String getLastModifyDateTime() {
		return lastModifyDateTime;
	}

	public void setLastModifyDateTime(String lastModifyDateTime) {
		this.lastModifyDateTime = lastModifyDateTime;
	}

}
