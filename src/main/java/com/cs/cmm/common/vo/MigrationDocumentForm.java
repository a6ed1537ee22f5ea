/*
 * Form bean for a migration document, carrying the id, name, description, file name and byte size
 * but no file bytes or serial number, plus the UserVo of the acting user. Values move in and out
 * only through the accessors, and the formatted size is worked out on demand from the stored byte
 * count.
 */
package com.cs.cmm.common.vo;

import com.brivonix.resourcemanager.vo.UserVo;

public class MigrationDocumentForm {

	private int migrationDocumentId;
	private String migrationDocumentName ;
	private String migrationDocumentDescription ;
	private String migrationDocumentFileName ;
	/**
	 * Plain byte count with no file content behind it; zero until set.
	 */
	private long migrationDocumentFileSize;
	/**
	 * Stored and returned as the same reference, with no copy made.
	 */
	private UserVo userContext;
	
	public String getMigrationDocumentName() {
		return migrationDocumentName;
	}
	public void setMigrationDocumentName(String migrationDocumentName) {
		this.migrationDocumentName = migrationDocumentName;
	}
	public String getMigrationDocumentDescription() {
		return migrationDocumentDescription;
	}
	public void setMigrationDocumentDescription(String migrationDocumentDescription) {
		this.migrationDocumentDescription = migrationDocumentDescription;
	}
	
	public String getMigrationDocumentFileName() {
		return migrationDocumentFileName;
	}
	public void setMigrationDocumentFileName(String migrationDocumentFileName) {
		this.migrationDocumentFileName = migrationDocumentFileName;
	}
	public long getMigrationDocumentFileSize() {
		return migrationDocumentFileSize;
	}
	public void setMigrationDocumentFileSize(long migrationDocumentFileSize) {
		this.migrationDocumentFileSize = migrationDocumentFileSize;
	}
	/**
	 * Same strict thresholds as the document bean: 2500 bytes gives 2500/1024.0, printed as
	 * "2.44140625 Kb", while exactly 1024 stays "1024 Bytes".
	 */
	public String getMigrationDocumentFileSizeFormatted(){
		if(migrationDocumentFileSize > 1024*1024){
			return (migrationDocumentFileSize/(1024*1024.0))+" Mb";
		}else if(migrationDocumentFileSize > 1024){
			return (migrationDocumentFileSize/1024.0)+" Kb";
		}else{
		return this.migrationDocumentFileSize+ " Bytes";
		}
	  }
	public int getMigrationDocumentId() {
		return migrationDocumentId;
	}
	public void setMigrationDocumentId(int migrationDocumentId) {
		this.migrationDocumentId = migrationDocumentId;
	}
	public UserVo getUserContext() {
		return userContext;
	}
	public void setUserContext(UserVo userContent) {
		this.userContext = userContent;
	}
	
	
}
