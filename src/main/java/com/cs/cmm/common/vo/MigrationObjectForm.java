/*
 * Carries the fields of one migration object between the screens and the code that saves or reads
 * it, as bean properties whose getters and setters store and return values unchanged. Four getters
 * have no field behind them. Object types, environments and status types come from
 * ApplicationUtil, and the user list comes from a new UserHelper, on every call. Dates and times
 * are kept as strings, so nothing here parses or checks their format. Among the reference fields,
 * only migrationStatus starts non-null; the others stay null until set.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.util.MigrationEnvironment;
import com.cs.cmm.util.MigrationObjectType;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class MigrationObjectForm {
	/**
	 * Kept apart from migrationObjectName below; setting either one leaves the other untouched.
	 */
	private String migrationObjectNames;
	private int migrationObjectId;
	private String migrationObjectName;	
	private String migrationObjectDescription;
	private String migrationObjectType;
	private int migrationObjectTypeId;
	/**
	 * Live and migration date and time are four separate strings, and nothing in this class joins
	 * or compares them.
	 */
	private String migrationObjectLiveDate;
	private String migrationObjectLiveTime;
	private String migrationObjectMigrationTime;
	private String migrationObjectMigrationDate;
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationTo;
	/**
	 * The from-environment id is an int, while the matching to-environment id below is a String,
	 * so callers convert each one differently.
	 */
	private int migrationObjectMigrationFromId;
	private String migrationObjectMigrationToId;
	/**
	 * Source and target DSN and IP are stored side by side with migrationObjectDSNORIP, and no
	 * code here keeps them consistent with one another.
	 */
	private String migrationObjectFromDSN;
	private String migrationObjectFromIP;
	private String migrationObjectToDSN;
	private String migrationObjectToIP;
	private String migrationObjectDSNORIP;
	private String migrationObjectFileName;
	private String emails;
	/**
	 * Set explicitly to 0, the same value an int field gets by default, and kept separate from
	 * migrationObjectTypeId.
	 */
	private int hiddenmigrationObjectTypeId=0;
	/**
	 * Created with the form, so getMigrationStatus returns an object before any setter runs.
	 * setMigrationStatus replaces it, and a null passed there is stored as is. This is the
	 * systables form type, not the util MigrationStatus listed by getMigrationStatusTypes.
	 */
	private MigrationStatus migrationStatus=new MigrationStatus();
	
	/**
	 * The map, version, project, subject and mapping fields below are independent properties; none
	 * is derived from the migration object fields above.
	 */
	private int mapId;
	private String version;
	private String versionLabel;
	private int projectId;
	private String subjectId;
	private String mapName;
	private int mappingId;
	/**
	 * Defaults to false and changes only through setPromoteFlag.
	 */
	private boolean promoteFlag=false;
	private String migrationObjectOwner;
	public String getMigrationObjectNames() {
		return migrationObjectNames;
	}

	public void setMigrationObjectNames(String migrationObjectNames) {
		this.migrationObjectNames = migrationObjectNames;
	}

	public String getMigrationObjectOwner() {
		return migrationObjectOwner;
	}


	public void setMigrationObjectOwner(String migrationObjectOwner) {
		this.migrationObjectOwner = migrationObjectOwner;
	}


	public int getHiddenmigrationObjectTypeId() {
		return hiddenmigrationObjectTypeId;
	}


	public void setHiddenmigrationObjectTypeId(int hiddenmigrationObjectTypeId) {
		this.hiddenmigrationObjectTypeId = hiddenmigrationObjectTypeId;
	}


	public String getMigrationObjectName() {
		return migrationObjectName;
	}


	public void setMigrationObjectName(String migrationObjectName) {
		this.migrationObjectName = migrationObjectName;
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


	public String getMigrationObjectDSNORIP() {
		return migrationObjectDSNORIP;
	}


	public void setMigrationObjectDSNORIP(String migrationObjectDSNORIP) {
		this.migrationObjectDSNORIP = migrationObjectDSNORIP;
	}


	/**
	 * Read-only property with no field or setter. Each call delegates to ApplicationUtil, so the
	 * form itself stores none of the result.
	 */
	public ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		return ApplicationUtil.getMigrationObjectTypes();
	}
	
	/**
	 * Same pattern as getMigrationObjectTypes: environments are fetched from ApplicationUtil on
	 * each call rather than stored.
	 */
	public ArrayList<MigrationEnvironment> getMigrationEnvironments(){
		return ApplicationUtil.getMigrationEnvironments();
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

	public String getMigrationObjectMigrationToId() {
		return migrationObjectMigrationToId;
	}

	/**
	 * Takes a String, matching the to-id field, unlike setMigrationObjectMigrationFromId, which
	 * takes an int.
	 */
	public void setMigrationObjectMigrationToId(String migrationObjectMigrationToId) {
		this.migrationObjectMigrationToId = migrationObjectMigrationToId;
	}

	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}

	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}

	public int getMigrationObjectId() {
		return migrationObjectId;
	}

	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}
	
	/**
	 * Returns the util MigrationStatus type fully qualified, because the imported name
	 * MigrationStatus already refers to the systables form class used by the migrationStatus
	 * field.
	 */
	public ArrayList<com.cs.cmm.util.MigrationStatus> getMigrationStatusTypes() {
		return ApplicationUtil.getMigrationStatusTypes();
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

	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public int getMapId() {
		return mapId;
	}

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

	public int getProjectId(){
		return projectId;
	}

	public void setProjectId(int projectId){
		this.projectId=projectId;
	}

	public String getSubjectId(){
		return subjectId;
	}

	public void setSubjectId(String subjectId){
		this.subjectId=subjectId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public boolean isPromoteFlag() {
		return promoteFlag;
	}

	public void setPromoteFlag(boolean promoteFlag) {
		this.promoteFlag = promoteFlag;
	}
	/**
	 * Builds a new UserHelper on every call and returns its raw, untyped List, so each read runs
	 * the lookup again.
	 */
	public List getAllUsers() {
		UserHelper userH=new UserHelper();
		return userH.getAllUsers();
	}

}
