package com.ads.forms;

/**
 * Form class for ADS_SYSTEM_T. This form bean has all the form properties and
 * accessory methods for setting and retrieving the form values.
 */
public class SystemForm {

	/**
	 * String fields default to "" so a getter returns a blank value for a new form. The exceptions
	 * are dataProfileScore, sdiClassificationId, sdiFlag and sensitiveDataIndicatorList, which
	 * start as null.
	 */
	private String systemId = "";
	private String systemName = "";
	private String systemDescr = "";
	private String businessPurpose = "";
	private String srcToTargetMoveType = "";
	private String ownerFullName = "";
	private String ownerTelNumber = "";
	private String ownerEmailAdd = "";
	private String release = "";
	private String serverPlatForm = "";
	private String serverOSVersion = "";
	private String DBMSPlatform = "";
	private String DBMSVersion = "";
	private String avgNumUsers = "";
	private String avgNumOfConcurrentUsers = "";
	private String specialInstructions = "";
	private String dailyBatchExtractWin = "";
	private String totalNumTables = "";
	private String totalDBSize = "";
	private String endOfDayDefinition = "";
	private String fileMgtSysType = "";
	private String fileLocation = "";
	private String esbPlatFormType = "";
	private String esbQManager = "";
	private String createdBy = "";
	private String createdDatetime = "";
	private String lastModifiedBy = "";
	private String lastModifiedDatetime = "";
	private String loginUser = "";
	private String dataStewardName = "";
	/**
	 * A primitive int, so it defaults to 0 and can never be null. A score id of 0 therefore cannot
	 * be told apart from one that was never set.
	 */
	private int dataProfileScoreId;
	/**
	 * Held as text separate from its numeric id, and nothing here keeps the two consistent.
	 */
	private String dataProfileScore;
	private String sdiClassificationId;
	private String sdiClassificationName = "";
	/**
	 * Starts as null, unlike sdiDescription and sdiClassificationName, so callers must handle both
	 * null and "".
	 */
	private String sdiFlag;
	private String sdiDescription = "";
	private String sensitiveDataIndicatorList;

	/**
	 * Returns 0 when never set.
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	/**
	 * Accepts any int, including negative values, with no range check.
	 */
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	/**
	 * Method getDataStewardName
	 *
	 * @return
	 *
	 */
	public String getDataStewardName() {

		return dataStewardName;
	}

	/**
	 * Method setDataStewardName
	 *
	 *
	 */
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * Method getLoginUser
	 *
	 * @return
	 *
	 */
	public String getLoginUser() {
		return loginUser;
	}

	/**
	 * Method setLoginUser
	 *
	 *
	 */
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * Function used for getting value of systemId
	 *
	 * @return systemId
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * Function used for setting value of systemId
	 *
	 *
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Function used for getting value of systemName
	 *
	 * @return systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * Function used for setting value of systemName
	 *
	 *
	 */
	public void setSystemName(String systemName) {

		// A null argument is ignored, so the previous name is kept: "" for a new form. This is the
		// only setter in the class that rejects null.
		if (systemName != null) {
			// Leading and trailing whitespace is removed, so "  Core " is stored as "Core". The
			// other string setters store their values untrimmed.
			this.systemName = systemName.trim();
		}

	}

	/**
	 * Function used for getting value of systemDescr
	 *
	 * @return systemDescr
	 */
	public String getSystemDescr() {
		return systemDescr;
	}

	/**
	 * Function used for setting value of systemDescr
	 *
	 *
	 */
	public void setSystemDescr(String systemDescription) {
		// The parameter name differs from the field, but it sets the same systemDescr property.
		// Null is stored as given.
		this.systemDescr = systemDescription;
	}

	/**
	 * Function used for getting value of srcToTargetMoveType
	 *
	 * @return srcToTargetMoveType
	 */
	public String getSrcToTargetMoveType() {
		return srcToTargetMoveType;
	}

	/**
	 * Function used for setting value of srcToTargetMoveType
	 *
	 *
	 */
	public void setSrcToTargetMoveType(String srcToTargetMoveType) {
		this.srcToTargetMoveType = srcToTargetMoveType;
	}

	/**
	 * Function used for getting value of businessPurpose
	 *
	 * @return businessPurpose
	 */
	public String getBusinessPurpose() {
		return businessPurpose;
	}

	/**
	 * Function used for setting value of businessPurpose
	 *
	 *
	 */
	public void setBusinessPurpose(String businessPurpose) {
		this.businessPurpose = businessPurpose;
	}

	/**
	 * Function used for getting value of specialInstructions
	 *
	 * @return specialInstructions
	 */
	public String getSpecialInstructions() {
		return specialInstructions;
	}

	/**
	 * Function used for setting value of specialInstructions
	 *
	 *
	 */
	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	/**
	 * Function used for getting value of ownerFullName
	 *
	 * @return ownerFullName
	 */
	public String getOwnerFullName() {
		return ownerFullName;
	}

	/**
	 * Function used for setting value of ownerFullName
	 *
	 *
	 */
	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	/**
	 * Function used for getting value of ownerTelNumber
	 *
	 * @return ownerTelNumber
	 */
	public String getOwnerTelNumber() {
		return ownerTelNumber;
	}

	/**
	 * Function used for setting value of ownerTelNumber
	 *
	 *
	 */
	public void setOwnerTelNumber(String ownerTelNumber) {
		this.ownerTelNumber = ownerTelNumber;
	}

	/**
	 * Function used for getting value of ownerEmailAdd
	 *
	 * @return ownerEmailAdd
	 */
	public String getOwnerEmailAdd() {
		return ownerEmailAdd;
	}

	/**
	 * Function used for setting value of ownerEmailAdd
	 *
	 *
	 */
	public void setOwnerEmailAdd(String ownerEmailAdd) {
		this.ownerEmailAdd = ownerEmailAdd;
	}

	/**
	 * Function used for getting value of release
	 *
	 * @return release
	 */
	public String getRelease() {
		return release;
	}

	/**
	 * Function used for setting value of release
	 *
	 *
	 */
	public void setRelease(String release) {
		this.release = release;
	}

	/**
	 * Function used for getting value of serverPlatForm
	 *
	 * @return serverPlatForm
	 */
	public String getServerPlatForm() {
		return serverPlatForm;
	}

	/**
	 * Function used for setting value of serverPlatForm
	 *
	 *
	 */
	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	/**
	 * Function used for getting value of serverOSVersion
	 *
	 * @return serverOSVersion
	 */
	public String getServerOSVersion() {
		return serverOSVersion;
	}

	/**
	 * Function used for setting value of serverOSVersion
	 *
	 *
	 */
	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	/**
	 * Function used for getting value of DBMSPlatform
	 *
	 * @return DBMSPlatform
	 */
	public String getDBMSPlatform() {
		return DBMSPlatform;
	}

	/**
	 * Function used for setting value of DBMSPlatform
	 *
	 *
	 */
	public void setDBMSPlatform(String DBMSPlatform) {
		this.DBMSPlatform = DBMSPlatform;
	}

	/**
	 * Function used for getting value of DBMSVersion
	 *
	 * @return DBMSVersion
	 */
	public String getDBMSVersion() {
		return DBMSVersion;
	}

	/**
	 * Function used for setting value of DBMSVersion
	 *
	 *
	 */
	public void setDBMSVersion(String DBMSVersion) {
		this.DBMSVersion = DBMSVersion;
	}

	/**
	 * Function used for getting value of avgNumUsers
	 *
	 * @return avgNumUsers
	 */
	public String getAvgNumUsers() {
		// Numeric-looking values such as this are held as text. Callers that parse them must
		// handle "" and non-numeric input.
		return avgNumUsers;
	}

	/**
	 * Function used for setting value of avgNumUsers
	 *
	 *
	 */
	public void setAvgNumUsers(String avgNumUsers) {
		this.avgNumUsers = avgNumUsers;
	}

	/**
	 * Function used for getting value of avgNumOfConcurrentUsers
	 *
	 * @return avgNumOfConcurrentUsers
	 */
	public String getAvgNumOfConcurrentUsers() {
		return avgNumOfConcurrentUsers;
	}

	/**
	 * Function used for setting value of avgNumOfConcurrentUsers
	 *
	 *
	 */
	public void setAvgNumOfConcurrentUsers(String avgNumOfConcurrentUsers) {
		this.avgNumOfConcurrentUsers = avgNumOfConcurrentUsers;
	}

	/**
	 * Function used for getting value of dailyBatchExtractWin
	 *
	 * @return dailyBatchExtractWin
	 */
	public String getDailyBatchExtractWin() {
		// Free text. No time-window format is enforced here.
		return dailyBatchExtractWin;
	}

	/**
	 * Function used for setting value of dailyBatchExtractWin
	 *
	 *
	 */
	public void setDailyBatchExtractWin(String dailyBatchExtractWin) {
		this.dailyBatchExtractWin = dailyBatchExtractWin;
	}

	/**
	 * Function used for getting value of totalNumTables
	 *
	 * @return totalNumTables
	 */
	public String getTotalNumTables() {
		return totalNumTables;
	}

	/**
	 * Function used for setting value of totalNumTables
	 *
	 *
	 */
	public void setTotalNumTables(String totalNumTables) {
		this.totalNumTables = totalNumTables;
	}

	/**
	 * Function used for getting value of totalDBSize
	 *
	 * @return totalDBSize
	 */
	public String getTotalDBSize() {
		// Text with no unit or numeric check. Any unit is whatever the caller supplies.
		return totalDBSize;
	}

	/**
	 * Function used for setting value of totalDBSize
	 *
	 *
	 */
	public void setTotalDBSize(String totalDBSize) {
		this.totalDBSize = totalDBSize;
	}

	/**
	 * Function used for getting value of endOfDayDefinition
	 *
	 * @return endOfDayDefinition
	 */
	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	/**
	 * Function used for setting value of endOfDayDefinition
	 *
	 *
	 */
	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	/**
	 * Function used for getting value of fileMgtSysType
	 *
	 * @return fileMgtSysType
	 */
	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	/**
	 * Function used for setting value of fileMgtSysType
	 *
	 *
	 */
	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	/**
	 * Function used for getting value of fileLocation
	 *
	 * @return fileLocation
	 */
	public String getFileLocation() {
		return fileLocation;
	}

	/**
	 * Function used for setting value of fileLocation
	 *
	 *
	 */
	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	/**
	 * Function used for getting value of esbPlatFormType
	 *
	 * @return esbPlatFormType
	 */
	public String getEsbPlatFormType() {
		return esbPlatFormType;
	}

	/**
	 * Function used for setting value of esbPlatFormType
	 *
	 *
	 */
	public void setEsbPlatFormType(String esbPlatFormType) {
		this.esbPlatFormType = esbPlatFormType;
	}

	/**
	 * Function used for getting value of esbQManager
	 *
	 * @return esbQManager
	 */
	public String getEsbQManager() {
		return esbQManager;
	}

	/**
	 * Function used for setting value of esbQManager
	 *
	 *
	 */
	public void setEsbQManager(String esbQManager) {
		this.esbQManager = esbQManager;
	}

	/**
	 * Function used for getting value of createdBy
	 *
	 * @return createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Function used for setting value of createdBy
	 *
	 *
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Function used for getting value of createdDatetime
	 *
	 * @return createdDatetime
	 */
	public String getCreatedDatetime() {
		// Held as a string, so no date format is enforced. Note the lower-case t in the property
		// name, which differs from createdDateTime in the other forms.
		return createdDatetime;
	}

	/**
	 * Function used for setting value of createdDatetime
	 *
	 *
	 */
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	/**
	 * Function used for getting value of lastModifiedBy
	 *
	 * @return lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * Function used for setting value of lastModifiedBy
	 *
	 *
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Function used for getting value of lastModifiedDatetime
	 *
	 * @return lastModifiedDatetime
	 */
	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	/**
	 * Function used for setting value of lastModifiedDatetime
	 *
	 *
	 */
	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

	/**
	 * @return the sdiClassificationId
	 */
	public String getSdiClassificationId() {
		// Returns null until set, because this field has no empty default.
		return sdiClassificationId;
	}

	/**
	 * @param sdiClassificationId
	 *            the sdiClassificationId to set
	 */
	public void setSdiClassificationId(String sdiClassificationId) {
		// Stores the value as given, with no check that it matches sdiClassificationName.
		this.sdiClassificationId = sdiClassificationId;
	}

	/**
	 * @return the sdiClassificationName
	 */
	public String getSdiClassificationName() {
		// Returns "" for a new form, while the matching id returns null.
		return sdiClassificationName;
	}

	/**
	 * @param sdiClassificationName
	 *            the sdiClassificationName to set
	 */
	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	/**
	 * @return the sdiFlag
	 */
	public String getSdiFlag() {
		// Returns null until set. Free text, with no allowed values enforced.
		return sdiFlag;
	}

	/**
	 * @param sdiFlag
	 *            the sdiFlag to set
	 */
	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	/**
	 * @return the sdiDescription
	 */
	public String getSdiDescription() {
		return sdiDescription;
	}

	/**
	 * @param sdiDescription
	 *            the sdiDescription to set
	 */
	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	/**
	 * @return the sensitiveDataIndicatorList
	 */
	public String getSensitiveDataIndicatorList() {
		// Returns null until set. It is a single string, not a collection, so any list format is
		// defined by the caller.
		return sensitiveDataIndicatorList;
	}

	/**
	 * @param sensitiveDataIndicatorList
	 *            the sensitiveDataIndicatorList to set
	 */
	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}

}
