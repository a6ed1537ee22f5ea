/*
 * Holds one migration document as a plain bean: a serial number, id, name, description, file name,
 * the raw file bytes and a byte size. The byte array is copied on the way in and on the way out,
 * so a caller never shares the stored array. The size field is set only through its own setter and
 * is not derived from the array length, and the formatted size is computed from that field alone.
 */
package com.cs.cmm.common.vo;

import java.util.Arrays;

public class MigrationDocument 
{
	 private int serialNo ;
	 private int migrationDocumentId ;
	 private String migrationDocumentName ;
	 private String migrationDocumentDescription ;
	 private String migrationDocumentFileName ;
	 /**
	  * Reached only through the copying accessors below, never handed out directly.
	  */
	 private byte[] migrationDocumentFile ;
	 /**
	  * Byte count supplied by the caller; setting the file does not update it, so it reflects
	  * whatever was last passed to its setter.
	  */
	 private long migrationDocumentFileSize;
	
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
		
		/**
		 * Returns a fresh copy on every call, or null when no file is set; this is the read side
		 * of setMigrationDocumentFile.
		 */
		public byte[] getMigrationDocumentMigrationDocumentFile() {
			return ((this.migrationDocumentFile != null) ? Arrays.copyOf(this.migrationDocumentFile, this.migrationDocumentFile.length) : null);
		}
		/**
		 * Copies the input so later edits to the caller's array do not reach this object; null
		 * clears the stored file.
		 */
		public void setMigrationDocumentFile(byte[] migrationDocumentFile) {
			if(migrationDocumentFile != null){
				this.migrationDocumentFile = Arrays.copyOf(migrationDocumentFile, migrationDocumentFile.length);
			}else{
				this.migrationDocumentFile = null;
			}
		}
		public int getMigrationDocumentId() {
			return migrationDocumentId;
		}
		public void setMigrationDocumentId(int migrationDocumentId) {
			this.migrationDocumentId = migrationDocumentId;
		}
		public String getMigrationDocumentFileName() {
			return migrationDocumentFileName;
		}
		public void setMigrationDocumentFileName(String migrationDocumentFileName) {
			this.migrationDocumentFileName = migrationDocumentFileName;
		}
		public int getSerialNo() {
			return serialNo;
		}
		public void setSerialNo(int serialNo) {
			this.serialNo = serialNo;
		}
		
		public long getMigrationDocumentFileSize(){
			return migrationDocumentFileSize;
		}
		public void setMigrationDocumentFileSize(long migrationDocumentFileSize){
			this.migrationDocumentFileSize = migrationDocumentFileSize;
		}
		/**
		 * Chooses the largest unit the size strictly exceeds and divides in floating point,
		 * printing the raw double: 1536 gives "1.5 Kb", exactly 1048576 gives "1024.0 Kb" because
		 * the test is strict, and 0 or a negative value falls through to the Bytes branch.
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
		
		
}
