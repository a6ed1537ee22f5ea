/*
 * Bean for one migration object: its name and type, the source and target of the move as names,
 * ids, environments, DSNs and IPs, live and migration dates and times, the file to move, mapping
 * and project details, a status object and audit fields. Most accessors store and return values
 * unchanged. The exceptions are the name setter, which trims, and the file accessors, which copy
 * the byte array both ways. The status starts as a new MigrationStatus, so it stays non-null until
 * setMigrationStatus is given null.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;

import java.util.Arrays;

public class MigrationObject {

	/**
	 * Separate from migrationObjectName: stored as given without trimming, and not printed by
	 * toString.
	 */
	private String migrationObjectNames;
	private int migrationObjectId;
	private String migrationObjectName;
	private String migrationObjectDescription;
	/**
	 * The type is kept both as text and as a numeric id; the two setters are independent, so
	 * nothing here keeps them matching.
	 */
	private String migrationObjectType;
	private int migrationObjectTypeId;
	/**
	 * Live and migration dates and times are plain strings; no format is parsed or checked in this
	 * class.
	 */
	private String migrationObjectLiveTime;
	private String migrationObjectLiveDate;
	private String migrationObjectMigrationDate;
	private String migrationObjectMigrationTime;
	/**
	 * Source and target are held as names here and as ids in the two int fields below, each set on
	 * its own.
	 */
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationTo;
	private int migrationObjectMigrationFromId;
	private int migrationObjectMigrationToId;
	private String migrationObjectEnvironmentFrom;
	private String migrationObjectEnvironmentTo;
	/**
	 * Connection details for each side, exposed only through their getters and toString.
	 */
	private String migrationObjectFromDSN;
	private String migrationObjectFromIP;
	private String migrationObjectToDSN;
	private String migrationObjectToIP;
	/**
	 * Created up front so a new object never returns a null status; the getter hands back this
	 * same instance, so changes made through it show on this object.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	private String migrationObjectFileName;
	/**
	 * Raw file content, reachable only through the copying accessors.
	 */
	private byte[] migrationObjectFile;
	/**
	 * Held as one string; this class does not split or check it.
	 */
	private String emails;
	/**
	 * Stored as an int that defaults to 0; no range is checked.
	 */
	private int serverPortNumber;
	/**
	 * Plain flags that default to false; each has a get-prefixed getter and its own setter.
	 */
	private boolean mapId;
	private boolean codesetId;
	private boolean codemapId;
	private String migrationobjectcreationtype;
	/**
	 * The explicit 0 matches the int default, so a new object reports 0 until it is set.
	 */
	private int hiddenmigrationObjectTypeId = 0;
	private int mappingId;
	private String mapName;
	/**
	 * The project is an int id while the subject id is kept as a string.
	 */
	private int projectId;
	private String subjectId;
	private String version;
	private String versionLabel;
	private String migrationObjectOwner;
	private String createdBy;
	/**
	 * Audit dates are strings like the other dates, and none of the audit fields appear in
	 * toString.
	 */
	private String createdDate;
	private String modifiedBy;
	private String lastModifiedDate;
	private String projectContextPath;

	public String getMigrationObjectNames() {
		return migrationObjectNames;
	}
	public void setMigrationObjectNames(String migrationObjectNames) {
		this.migrationObjectNames = migrationObjectNames;
	}
	/**
	 * The owner is kept apart from createdBy and modifiedBy; each is set on its own.
	 */
	public String getMigrationObjectOwner(){
		return migrationObjectOwner;
	}
	public void setMigrationObjectOwner(String migrationObjectOwner){
		this.migrationObjectOwner= migrationObjectOwner;
	}
	public int getHiddenmigrationObjectTypeId() {
		return hiddenmigrationObjectTypeId;
	}
	public void setHiddenmigrationObjectTypeId(int hiddenmigrationObjectTypeId) {
		this.hiddenmigrationObjectTypeId = hiddenmigrationObjectTypeId;
	}

	/**
	 * Creation type is free text with no fixed set of values enforced here.
	 */
	public String getMigrationobjectcreationtype() {
		return migrationobjectcreationtype;
	}
	public void setMigrationobjectcreationtype(String migrationobjectcreationtype) {
		this.migrationobjectcreationtype = migrationobjectcreationtype;
	}


	public boolean getCodemapId() {
		return codemapId;
	}
	public void setCodemapId(boolean codemapId) {
		this.codemapId = codemapId;
	}

	public boolean getCodesetId() {
		return codesetId;
	}
	public void setCodesetId(boolean codesetId) {
		this.codesetId = codesetId;
	}

	public boolean getMapId() {
		return mapId;
	}
	public void setMapId(boolean mapId) {
		this.mapId = mapId;
	}

	public String getProjectContextPath() {
		return projectContextPath;
	}
	public void setProjectContextPath(String projectContextPath) {
		this.projectContextPath = projectContextPath;
	}
	
	public int getServerPortNumber() {
		return serverPortNumber;
	}
	public void setServerPortNumber(int serverPortNumber) {
		this.serverPortNumber = serverPortNumber;
	}

	public String getMigrationObjectName() {
		return migrationObjectName;
	}
	public void setMigrationObjectName(String migrationObjectName) {
		// Trims leading and trailing whitespace, so "  Orders  " is stored as "Orders"; null stays
		// null rather than failing on trim, and the getter returns the trimmed value.
		this.migrationObjectName = (migrationObjectName != null) ? migrationObjectName.trim() : null;
	}
	public String getMigrationObjectDescription() {
		return migrationObjectDescription;
	}
	public void setMigrationObjectDescription(String migrationObjectDescription) {
		this.migrationObjectDescription = migrationObjectDescription;
	}
	public String getMigrationObjectType() {
		return migrationObjectType;
	}
	public void setMigrationObjectType(String migrationObjectType) {
		this.migrationObjectType = migrationObjectType;
	}
	public String getMigrationObjectLiveDate() {
		return migrationObjectLiveDate;
	}
	public void setMigrationObjectLiveDate(String migrationObjectLiveDate) {
		this.migrationObjectLiveDate = migrationObjectLiveDate;
	}
	public String getMigrationObjectMigrationDate() {
		return migrationObjectMigrationDate;
	}
	public void setMigrationObjectMigrationDate(String migrationObjectMigrationDate) {
		this.migrationObjectMigrationDate = migrationObjectMigrationDate;
	}
	public String getMigrationObjectMigrationFrom() {
		return migrationObjectMigrationFrom;
	}
	public void setMigrationObjectMigrationFrom(String migrationObjectMigrationFrom) {
		this.migrationObjectMigrationFrom = migrationObjectMigrationFrom;
	}
	public String getMigrationObjectMigrationTo() {
		return migrationObjectMigrationTo;
	}
	public void setMigrationObjectMigrationTo(String migrationObjectMigrationTo) {
		this.migrationObjectMigrationTo = migrationObjectMigrationTo;
	}

	public String getMigrationObjectEnvironmentFrom() {
		return migrationObjectEnvironmentFrom;
	}
	public void setMigrationObjectEnvironmentFrom(String migrationObjectEnvironmentFrom) {
		this.migrationObjectEnvironmentFrom = migrationObjectEnvironmentFrom;
	}

	public String getMigrationObjectEnvironmentTo() {
		return migrationObjectEnvironmentTo;
	}
	public void setMigrationObjectEnvironmentTo(String migrationObjectEnvironmentTo) {
		this.migrationObjectEnvironmentTo = migrationObjectEnvironmentTo;
	}

	public int getMigrationObjectId() {
		return migrationObjectId;
	}
	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}
	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}
	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}

	/**
	 * Returns a new copy on each call, so editing the result leaves the stored bytes alone; null
	 * when no file is set. The whole array is copied every time.
	 */
	public byte[] getMigrationObjectFile() {
		return ((this.migrationObjectFile != null) ? Arrays.copyOf(this.migrationObjectFile, this.migrationObjectFile.length) : null);
	}
	/**
	 * Copies the caller's array so its later changes are not seen here; null clears the stored
	 * file.
	 */
	public void setMigrationObjectFile(byte[] migrationObjectFile) {
		if(migrationObjectFile != null){
			this.migrationObjectFile = Arrays.copyOf(migrationObjectFile, migrationObjectFile.length);
		}else{
			this.migrationObjectFile = null;
		}
	}


	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}
	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}

	public int getMigrationObjectMigrationFromId() {
		return migrationObjectMigrationFromId;
	}
	public void setMigrationObjectMigrationFromId(int migrationObjectMigrationFromId) {
		this.migrationObjectMigrationFromId = migrationObjectMigrationFromId;
	}
	
	public int getMigrationObjectMigrationToId() {
		return migrationObjectMigrationToId;
	}
	public void setMigrationObjectMigrationToId(int migrationObjectMigrationToId) {
		this.migrationObjectMigrationToId = migrationObjectMigrationToId;
	}

	/**
	 * Joins ids, names, type, dates, source and target names, ids and environments, DSNs, IPs and
	 * the file name with comma-separated labels, and null strings print as "null". Times, file
	 * bytes, emails, port, flags, mapping, project, version, owner and audit fields are left out.
	 */
	@Override
	public String toString() {
		return "MigrationObjectId: "+migrationObjectId+",MigrationObjectName: "
				+ migrationObjectName + ",MigrationObjectDescription: "
				+ migrationObjectDescription + ",MigrationObjectType: "
				+ migrationObjectType + ",MigrationObjectTypeId: "
				+ migrationObjectTypeId + ",MigrationObjectLiveDate: "
				+ migrationObjectLiveDate + ",MigrationObjectMigrationDate: "
				+ migrationObjectMigrationDate
				+ ",MigrationObjectMigrationFrom: "
				+ migrationObjectMigrationFrom + ",MigrationObjectMigrationTo: "
				+ migrationObjectMigrationTo + ",MigrationObjectMigrationFromId: "
				+ migrationObjectMigrationFromId + ",MigrationObjectMigrationToId: "
				+ migrationObjectMigrationToId + ",MigrationObjectEnvironmentFrom: "
				+ migrationObjectEnvironmentFrom + ",MigrationObjectEnvironmentTo: "
				+ migrationObjectEnvironmentTo + ",MigrationObjectFromDSN: " 
				+ migrationObjectFromDSN + ",MigrationObjectFromIP: "
				+ migrationObjectFromIP
				+ ",MigrationObjectToDSN: " + migrationObjectToDSN
				+ ",MigrationObjectToIP: " + migrationObjectToIP
				+ ",MigrationObjectFileName: " + migrationObjectFileName;
	}
	public String getEmails() {
		return emails;
	}
	public void setEmails(String emails) {
		this.emails = emails;
	}
	public String getMigrationObjectFromDSN() {
		return migrationObjectFromDSN;
	}
	public void setMigrationObjectFromDSN(String migrationObjectFromDSN) {
		this.migrationObjectFromDSN = migrationObjectFromDSN;
	}
	public String getMigrationObjectFromIP() {
		return migrationObjectFromIP;
	}
	public void setMigrationObjectFromIP(String migrationObjectFromIP) {
		this.migrationObjectFromIP = migrationObjectFromIP;
	}
	public String getMigrationObjectToDSN() {
		return migrationObjectToDSN;
	}
	public void setMigrationObjectToDSN(String migrationObjectToDSN) {
		this.migrationObjectToDSN = migrationObjectToDSN;
	}
	public String getMigrationObjectToIP() {
		return migrationObjectToIP;
	}
	public void setMigrationObjectToIP(String migrationObjectToIP) {
		this.migrationObjectToIP = migrationObjectToIP;
	}
	public String getMigrationObjectLiveTime() {
		return migrationObjectLiveTime;
	}
	public void setMigrationObjectLiveTime(String migrationObjectLiveTime) {
		this.migrationObjectLiveTime = migrationObjectLiveTime;
	}
	public String getMigrationObjectMigrationTime() {
		return migrationObjectMigrationTime;
	}
	public void setMigrationObjectMigrationTime(String migrationObjectMigrationTime) {
		this.migrationObjectMigrationTime = migrationObjectMigrationTime;
	}
	/**
	 * Returns the held instance itself, not a copy.
	 */
	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}
	/**
	 * Replaces the status created at construction; passing null makes getMigrationStatus return
	 * null.
	 */
	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	/**
	 * The mapping id and map name are independent fields, and neither is checked against the
	 * other.
	 */
	public int getMappingId() {
		return mappingId;
	}
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}
	
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	/**
	 * The version and its label are separate strings set one at a time.
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	/**
	 * Audit setters store values exactly as given; nothing in this class fills them in.
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	
}
