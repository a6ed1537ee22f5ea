/*
 * Carries the descriptive, ownership, platform, volume, audit, classification, rating and
 * assignment attributes of one system as a plain serializable bean, with each getter returning
 * exactly what its setter last stored. No method validates, converts or cross-checks values, so
 * counts, sizes and timestamps stay as the caller-supplied strings. Fields without an initializer
 * start as null, or zero for the numeric ones, while sdiClassificationName and sdiDescription
 * start as empty strings. The list and AuditHistory setters keep the caller's reference, so later
 * changes to that object show through the matching getter.
 */
package com.brivonix.systemmanager.vo;

import com.ads.api.beans.common.AuditHistory;

import java.io.Serializable;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDetailsVO implements Serializable {

	/**
	 * Held at 1L, so streams written before fields were added or removed still deserialize into
	 * this class; Java serialization leaves fields absent from the stream at their defaults and
	 * skips stream fields this class no longer declares.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it belongs to the class and is never written out when an instance is serialized.
	 */
	private static final Logger logger = LogManager
			.getLogger(SystemDetailsVO.class);
	/**
	 * Fields declared with no access modifier are package-private, so other classes in this
	 * package can read or write them directly, bypassing the accessors.
	 */
	String systemId;
	String systemName;
	String systemDescr;
	String businessPurpose;
	String srcToTargetMoveType;
	String ownerFullName;
	String ownerTelNumber;
	String ownerEmailAdd;
	String release;
	String serverPlatForm;
	String serverOSVersion;
	String DBMSPlatform;
	String DBMSVersion;
	/**
	 * Counts and sizes are kept as text exactly as supplied; for example, setTotalNumTables("120")
	 * stores "120", and no parsing or arithmetic happens in this class.
	 */
	String avgNumUsers;
	String avgNumOfConcurrentUsers;
	String specialInstructions;
	String dailyBatchExtractWin;
	String totalNumTables;
	String totalDBSize;
	String endOfDayDefinition;
	String fileMgtSysType;
	String fileLocation;
	String esbPlatFormType;
	String esbQManager;
	String createdBy;
	/**
	 * Timestamps are plain strings with no format enforced, so parsing and ordering are left to
	 * whoever reads them.
	 */
	String createdDatetime;
	String modifiedBy;
	String modifiedDatetime;
	/**
	 * Public raw List fields with no element type, so any kind of element can be stored, and
	 * direct field access bypasses setEnvObject and setEnvList.
	 */
	public List envObject;
	public List envList;
	/**
	 * Starts at 0 and changes only through its setter or direct field access; nothing ties it to
	 * envList's size, so an envList of three entries still reports 0 until this value is set.
	 */
	public int noOfEnvironments = 0;
	String dataStewardName;
	/**
	 * An int defaulting to 0, held separately from the textual dataProfileScore; setting one never
	 * updates the other.
	 */
	int dataProfileScoreId;
	String dataProfileScore;
	private String workFlowStatus;

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemDescr() {
		return systemDescr;
	}

	public void setSystemDescr(String systemDescr) {
		this.systemDescr = systemDescr;
	}

	public String getBusinessPurpose() {
		return businessPurpose;
	}

	public void setBusinessPurpose(String businessPurpose) {
		this.businessPurpose = businessPurpose;
	}

	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
	}

	public String getOwnerFullName() {
		return ownerFullName;
	}

	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	public String getOwnerTelNumber() {
		return ownerTelNumber;
	}

	public void setOwnerTelNumber(String ownerTelNumber) {
		this.ownerTelNumber = ownerTelNumber;
	}

	public String getOwnerEmailAdd() {
		return ownerEmailAdd;
	}

	public void setOwnerEmailAdd(String ownerEmailAdd) {
		this.ownerEmailAdd = ownerEmailAdd;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getDBMSPlatform() {
		return DBMSPlatform;
	}

	/**
	 * The parameter is named platform, so the assignment reaches the DBMSPlatform field without a
	 * this qualifier.
	 */
	public void setDBMSPlatform(String platform) {
		DBMSPlatform = platform;
	}

	public String getDBMSVersion() {
		return DBMSVersion;
	}

	public void setDBMSVersion(String version) {
		DBMSVersion = version;
	}

	public String getAvgNumUsers() {
		return avgNumUsers;
	}

	public void setAvgNumUsers(String avgNumUsers) {
		this.avgNumUsers = avgNumUsers;
	}

	public String getAvgNumOfConcurrentUsers() {
		return avgNumOfConcurrentUsers;
	}

	public void setAvgNumOfConcurrentUsers(String avgNumOfConcurrentUsers) {
		this.avgNumOfConcurrentUsers = avgNumOfConcurrentUsers;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public String getDailyBatchExtractWin() {
		return dailyBatchExtractWin;
	}

	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
	}

	public String getTotalNumTables() {
		return totalNumTables;
	}

	public void setTotalNumTables(String totalNumTables) {
		this.totalNumTables = totalNumTables;
	}

	public String getTotalDBSize() {
		return totalDBSize;
	}

	public void setTotalDBSize(String totalDBSize) {
		this.totalDBSize = totalDBSize;
	}

	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getEsbPlatFormType() {
		return esbPlatFormType;
	}

	public void setEsbPlatFormType(String esbPlatFormType) {
		this.esbPlatFormType = esbPlatFormType;
	}

	public String getEsbQManager() {
		return esbQManager;
	}

	public void setEsbQManager(String esbQManager) {
		this.esbQManager = esbQManager;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setModifiedDatetime(String modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	/**
	 * The id and flag start as null while the name and description start as empty strings, so a
	 * new instance's name and description can be concatenated or have methods called on them
	 * without a null check, but the id and flag cannot.
	 */
	private String sdiClassificationId;
	private String sdiClassificationName = "";
	private String sdiFlag;
	private String sdiDescription = "";

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public int getNoOfEnvironments() {
		return noOfEnvironments;
	}

	public void setNoOfEnvironments(int noOfEnvironments) {
		this.noOfEnvironments = noOfEnvironments;
	}

	public List getEnvObject() {
		return envObject;
	}

	public void setEnvObject(List envObject) {
		this.envObject = envObject;
	}

	public List getEnvList() {
		return envList;
	}

	public void setEnvList(List envList) {
		this.envList = envList;
	}

	public String getWorkFlowStatus() {
		return workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	private List<String> sdiClassificationNames;
	
	/**
	 * ratings and numberOfRatings are stored independently; setRatings(4.5f) followed by
	 * setNumberOfRatings(2) makes the getters return 4.5 and 2, with no averaging or range check.
	 */
	private float ratings;
	private int numberOfRatings;
	
	private List<String> assignedUsers;
	
	private List<String> assignedRoles;
	
	
	/**
	 * Null until set; the getter hands back the stored list itself.
	 */
	private List<String> favoriteUserIds;
	
	/**
	 * Java serialization writes every non-null, non-transient field, so serializing an instance
	 * with a non-null auditHistory, or with non-null lists, succeeds only if those objects are
	 * serializable too.
	 */
	private AuditHistory auditHistory;
	
	
	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		// Stores the caller's list itself rather than a copy, so adding to that list afterwards
		// changes what getSdiClassificationNames returns.
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public float getRatings() {
		return ratings;
	}

	public void setRatings(float ratings) {
		this.ratings = ratings;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}
	
	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Package-private like the early fields, and null until setTags is called.
	 */
	List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	
	
}
