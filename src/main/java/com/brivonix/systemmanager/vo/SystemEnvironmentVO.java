/*
 * Holds the descriptive, connection, file-loading and classification details of one system
 * environment as a serializable bean that callers fill and read through paired accessors. Nothing
 * here connects, validates or enforces an order of calls, so any field may be set or read at any
 * time and unset object fields read back as null. The two byte arrays, data and modelFile, are
 * copied on both set and get, so this object and its callers never share an array. The list and
 * stream fields instead hold whatever reference was passed in. Apart from that copying, only
 * setVersion stores something other than its argument: it stores the result of
 * ApplicationUtil.parseVersionValue.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SystemEnvironmentVO implements Serializable {
	/**
	 * Java serialization rejects a stream whose stored identifier differs from this value, so it
	 * has to change in step with incompatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String sysEnvironmentType;
	private String sysEnvironmentName;
	private String systemId;
	private String systemName;
	private String serverPlatForm;
	private String serverOSVersion ;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String createdBy;
	private String specialApprovalContvyInstructions;
	private String ipAddress;
	/**
	 * Kept as text, so no numeric or range check happens here; a value such as "abc" is stored as
	 * readily as "1521".
	 */
	private String port;
	private String DBMSName;
	private String DBMSInstanceSchema;
	private String envIntendedUseDescr;
	private String environmentNotes;
	private String DBMSVersion;
	private String dataBaseType;
	private String driverName;
	private String userName;
	private String url;
	/**
	 * Stored and returned exactly as given, with no transformation in this class.
	 */
	private String secretCode;
	private String lastLoadingTime;
	private String updatedUser;
	private String dbDomain;
	private String dataFile;
	private String dataFileName;
	/**
	 * Read and written only through the copying accessors below, so no outside array ever aliases
	 * this field.
	 */
	private byte[] data;
	/**
	 * Kept by reference, so reading the stream through one holder advances it for every holder of
	 * the same object.
	 */
	private InputStream streamData;
	private String sysEnvironmentId;
	private String dataStewardName;
	private boolean dataStewardChecked;
	private String status;
	/**
	 * Default used until setVersion is called; unlike values passed to setVersion, this literal is
	 * not run through the version parser.
	 */
	private String version = "1.00";
	private String versionLabel = "";
	private String changeDescription = "";
	/**
	 * Starts at 1 rather than the int default of 0; the setter accepts any int with no range
	 * check.
	 */
	private int visibility = 1;
	/**
	 * Defaults to 0 as an int, so "never set" and an explicit 0 look the same.
	 */
	private int sdiClassificationId;
	private String sdiClassificationName = "";
	private boolean sdiFlag;
	private String sdiDescription ="";
	/**
	 * Both scores default to 0.0f and are stored without bounds.
	 */
	private float  dqScore;
	private float  impactScore;
	private String  businessEntityType;
	
	//File Management system fields
	private String fileMgtSysType;
	private String fileLocation;
	
	private String prodSystemId;
	
	
	private String prodSystemName;
	
	private String prodEnvName;
	
	/**
	 * Raw List with no element type, so any objects can be stored and readers must cast what they
	 * take out.
	 */
	private List tablesList;
	
	private List schemaList;
	
	private String sceid;
	
	private String modelFileName;
	
	private byte[] modelFile;
	
	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}

	/**
	 * Returns a new array on each call, for example a new 10-byte copy of a 10-byte model, so
	 * edits to the result never reach the stored bytes; a null model returns null.
	 */
	public byte[] getModelFile() {
		if (modelFile != null)
			return Arrays.copyOf(modelFile, modelFile.length);

		return null;
	}

	/**
	 * Copies the argument so later edits to the caller's array do not change this object; passing
	 * null clears the stored model.
	 */
	public void setModelFile(byte[] modelFile) {
		if (modelFile != null)
			this.modelFile = Arrays.copyOf(modelFile, modelFile.length);

		else
			this.modelFile = null;
	}

	private String fieldDelimiter;
	
	private String rowDelimiter;
	
	private boolean dataQualitySyncEnabled;
	
	private String srcType;
	
	public boolean isDataQualitySyncEnabled() {
		return dataQualitySyncEnabled;
	}

	public void setDataQualitySyncEnabled(boolean dataQualitySyncEnabled) {
		this.dataQualitySyncEnabled = dataQualitySyncEnabled;
	}

	public  String getSceid() {
		return sceid;
	}

	public void setSceid(String sceid) {
		this.sceid = sceid;
	}

	public  String getProdSystemId() {
		return prodSystemId;
	}

	public void setProdSystemId(String prodSystemId) {
		this.prodSystemId = prodSystemId;
	}

	public  String getProdSystemName() {
		return prodSystemName;
	}

	public void setProdSystemName(String prodSystemName) {
		this.prodSystemName = prodSystemName;
	}

	public  String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public  String getFileMgtSysType() {
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}
	
	public  String getProdEnvName() {
		return prodEnvName;
	}

	public void setProdEnvName(String prodEnvName) {
		this.prodEnvName = prodEnvName;
	}

	public  InputStream getStreamData() {
		return streamData;
	}

	public void setStreamData(InputStream streamData) {
		this.streamData = streamData;
	}

	/**
	 * Same copy-on-read rule as getModelFile: each call yields a fresh array, or null when nothing
	 * is stored.
	 */
	public  byte[] getData() {
		if (data != null)
			return Arrays.copyOf(data, data.length);

		return null;
	}

	/**
	 * Copies the incoming bytes, so the caller may reuse or change its array afterwards; null
	 * clears the field.
	 */
	public void setData(byte[] data) {
		if (data != null)
			this.data = Arrays.copyOf(data, data.length);
		else
			this.data = null;
	}

	public  String getDataFile() {
		return dataFile;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	public String getDataFileName()
	{
		return dataFileName;
	}

	public void setDataFileName(String dataFileName)
	{
		this.dataFileName = dataFileName;
	}

	public  String getSysEnvironmentType() {
		return sysEnvironmentType;
	}
	public void setSysEnvironmentType(String sysEnvironmentType) {
		this.sysEnvironmentType = sysEnvironmentType;
	}
	
	public  String getSysEnvironmentName() {
		return sysEnvironmentName;
	}
	public void setSysEnvironmentName(String sysEnvironmentName) {
		this.sysEnvironmentName = sysEnvironmentName;
	}
	
	public  String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public  String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public  String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public  String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public  String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public  String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public  String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public  String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public  String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(
			String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	public  String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public  String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public  String getDBMSName() {
		return DBMSName;
	}

	/**
	 * Assigns the field directly because the parameter name differs from the field name, so no
	 * this qualifier is needed.
	 */
	public void setDBMSName(String name) {
		DBMSName = name;
	}

	public  String getDBMSInstanceSchema() {
		return DBMSInstanceSchema;
	}

	public void setDBMSInstanceSchema(String instanceSchema) {
		DBMSInstanceSchema = instanceSchema;
	}

	public  String getEnvIntendedUseDescr() {
		return envIntendedUseDescr;
	}

	public void setEnvIntendedUseDescr(String envIntendedUseDescr) {
		this.envIntendedUseDescr = envIntendedUseDescr;
	}

	public  String getEnvironmentNotes() {
		return environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public  String getDBMSVersion() {
		return DBMSVersion;
	}
	
	/**
	 * The parameter is named version, but this sets DBMSVersion, not the version field; the two
	 * are independent.
	 */
	public void setDBMSVersion(String version) {
		DBMSVersion = version;
	}
	
	public  String getDataBaseType() {
		return dataBaseType;
	}
	
	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}
	
	public  String getDriverName() {
		return driverName;
	}
	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	
	public  String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public  String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public  String getSecretCode() {
		return secretCode;
	}
	
	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}
	
	public  String getLastLoadingTime() {
		return lastLoadingTime;
	}
	
	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}
	
	public  String getUpdatedUser() {
		return updatedUser;
	}
	
	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}

	public  String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this
	 * object's list.
	 */
	public  List getTablesList() {
		return tablesList;
	}

	/**
	 * Stores the caller's reference, so later changes the caller makes to that list show up here.
	 */
	public void setTablesList(List tablesList) {
		this.tablesList = tablesList;
	}

	public  List getSchemaList() {
		return schemaList;
	}

	/**
	 * Stores the caller's reference, as setTablesList does.
	 */
	public void setSchemaList(List schemaList) {
		this.schemaList = schemaList;
	}

	public String getDbDomain() {
		return dbDomain;
	}

	public void setDbDomain(String dbDomain) {
		this.dbDomain = dbDomain;
	}

	public String getSysEnvironmentId()
	{
		return sysEnvironmentId;
	}

	public void setSysEnvironmentId(String sysEnvironmentId)
	{
		this.sysEnvironmentId = sysEnvironmentId;
	}


	public  String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public  String getRowDelimiter() {
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public boolean isDataStewardChecked() {
		return dataStewardChecked;
	}

	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = dataStewardChecked;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Stores the parser's result rather than the raw argument, so getVersion can return something
	 * other than what was passed; what happens for null or malformed input depends on
	 * ApplicationUtil.parseVersionValue.
	 */
	public void setVersion(String version) {
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	
	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public int getVisibility() {
		return visibility;
	}

	/**
	 * No range check, so any int, including negatives, is kept.
	 */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getSdiClassificationId() {
		return sdiClassificationId;
	}
	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}
	public String getSdiClassificationName() {
		return sdiClassificationName;
	}
	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}
	public boolean isSdiFlag() {
		return sdiFlag;
	}
	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	public String getSdiDescription() {
		return sdiDescription;
	}
	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public float getDqScore() {
		return dqScore;
	}

	/**
	 * Stored without bounds or rounding; callers decide what range is meaningful.
	 */
	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

}
