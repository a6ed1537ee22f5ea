/*
 * Holds the form data for one system environment: its identity and audit fields, server and
 * database connection settings, and options and selections for importing tables, views and
 * synonyms. It also carries scores, versioning, workflow and sensitive-data classification values.
 * Apart from setVersion, each method reads or writes exactly one field with no checks, conversion
 * or copying. setVersion instead stores the result of ApplicationUtil.parseVersionValue. No call
 * order is required, and a getter whose setter was never called returns the field initializer or
 * the Java default.
 */
package com.ads.forms;

import com.brivonix.util.ApplicationUtil;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists. A new instance therefore
 * has null in every object field and 0 or false in every primitive field, except for the few
 * fields given initial values below.
 */
public class SystemEnvironmentForm
{
	private String sysEnvironmentType;
	private String sysEnvironmentName;
	private String systemId;
	private String systemName;
	private String serverPlatForm;
	private String serverOSVersion;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String createdBy;
	private String specialApprovalContvyInstructions;
	private String ipAddress;
	/**
	 * The port is kept as text and nothing in this class parses or range-checks it. sshPort,
	 * further down, is an int instead, so the two ports behave differently when unset: this one
	 * reads null, sshPort reads 0.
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
	 * Stored and returned exactly as passed to setSecretCode; this class applies no transformation
	 * to it.
	 */
	private String secretCode;
	private String lastLoadingTime;
	private String updatedUser;
	private String dbDomain;
	private String dataFile;
	private String dataFileName;
	/**
	 * These import options are Strings rather than booleans, so an option that was never set reads
	 * as null, not false. Whatever text the caller stores is kept unchanged, and deciding what
	 * counts as "on" is left to the code that reads them.
	 */
	private String importAsFreshEnvironment;
	private String enableHeaderSelection;
	private String skipHeaderSelection;
	private String doInserts;
	private String fromMetadata;
	private String loginuser;
	private String uploadMetaData;
	private String defaultTableImport;
	private String appendAndReload;
	private String deleteExistingTables;
	/**
	 * The list fields use the raw List type, so element types are not checked at compile time and
	 * readers must cast elements themselves. Each getter returns the same list object its setter
	 * received, so changes made through either reference are seen by both.
	 */
	private List systemEnvironmentDatabaseList;
	private List labelList;
	private List availableTables;
	private List availableTablesList;
	private List availableViewsList;
	private List selectedTables;
	private List selectedTablesList;
	private List selectedViewsList;
	/**
	 * These selection fields are single Strings, not lists, so any grouping of several names is
	 * carried inside the text itself.
	 */
	private String selectedTabs;
	private String importColumnComments;
	private String checkedTables;
	private String bUpdateUpload;
	private String checkedViews;
	private String bFreshUpload;
	private String bEnableHeader;
	private String insertOrderType;
	private String uncheckedTables;
	private String uncheckedViews;
	private String checkedSynonyms;
	private String uncheckedSynonyms;

	private String userId;
	/**
	 * Starts as true, so isSkipLogicalColumns returns true on a new form until
	 * setSkipLogicalColumns(false) is called.
	 */
	private boolean skipLogicalColumns = true ;
	
	
	private String fileMgtSysType;
	private String fileLocation;
	private String prodSystemId;
	private String prodSystemName;
	private String prodEnvName;
	
	private String availableDBObjects;
	private String selectedDBObjects;
	private String tableDisplayFlag;
	private String ViewDisplayFlag;
	private String synonymDisplayFlag;
	private String componentDisplayFlag;
	
	/**
	 * An int, so it reads 0 before setSce_id is called. The value 0 cannot be told apart from an
	 * explicit setSce_id(0).
	 */
	private int sce_id;
	
	private String dataStewardName;
	private boolean dataStewardChecked;

	/**
	 * Reads businessEntityType, which is declared lower in the class body. Java allows methods to
	 * use fields declared anywhere in the class.
	 */
	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	private String modelType;
    private String databaseOptions;
    private String scanOptions;
    private String connectionPoolType;
    private boolean importEnvFlag;
    private String status;
    
    /**
     * Assigned directly here, so this default skips ApplicationUtil.parseVersionValue. Only values
     * that come in through setVersion go through that helper.
     */
    private String version = "1.00";
    private String versionLabel = "";
    private int dataProfileScoreId;
	private String dataProfileScore;

    /**
     * Starts as an empty string, not null, so getChangeDescription returns "" on a new form.
     */
    private String changeDescription="";
    private int sshPort;
    private String authenticationType;
    private String kerberosPrincipal;
    private String workflowStatus;
    private String jsonData;
    /**
     * visibility starts at 1 and draft at 0. Both fields are plain ints and their setters accept
     * any int value without checking.
     */
    private int visibility = 1;
    private int draft = 0;
    private int sdiClassificationId;
    /**
     * sdiClassificationName and sdiDescription start as empty strings, so their getters return ""
     * rather than null until a setter stores null.
     */
    private String sdiClassificationName="";
    private boolean sdiFlag;
    private String sdiDescription="";
    /**
     * Despite its name, this is a single String and not a List.
     */
    private String sensitiveDataIndicatorList;
    private boolean dataQualitySyncEnabled;
	/**
	 * Both scores are floats and read 0.0 until set; their setters store any float, including NaN
	 * or negative values.
	 */
	private float dqScore;
	private float impactScore;
	/**
	 * Because the field name itself begins with "is", the generated accessor names below become
	 * isIsRsaKeyPairFlag and setIsRsaKeyPairFlag.
	 */
	private boolean isRsaKeyPairFlag = false;
	private String businessEntityType;

	/**
	 * Under JavaBeans naming, this boolean getter maps to a property called "isRsaKeyPairFlag".
	 * The "is" prefix is removed once from "IsRsaKeyPairFlag", and the first letter is then
	 * lowercased.
	 */
	public boolean isIsRsaKeyPairFlag() {
		return isRsaKeyPairFlag;
	}

	public void setIsRsaKeyPairFlag(boolean rsaKeyPairFlag) {
		isRsaKeyPairFlag = rsaKeyPairFlag;
	}

	public boolean isDataQualitySyncEnabled() {
		return dataQualitySyncEnabled;
	}

	public void setDataQualitySyncEnabled(boolean dataQualitySyncEnabled) {
		this.dataQualitySyncEnabled = dataQualitySyncEnabled;
	}

	

	public float getDqScore() {
		return dqScore;
	}
	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}
	public float getImpactScore() {
		return impactScore;
	}
	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public boolean isDataStewardChecked() {
		return dataStewardChecked;
	}
	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = dataStewardChecked;
	}
	
	public String getDataStewardName() {
		return dataStewardName;
	}
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}
	/**
	 * The underscore is kept in the accessor name, so JavaBeans naming gives the property name
	 * "sce_id", matching the field.
	 */
	public int getSce_id() {
		return sce_id;
	}
	public void setSce_id(int sce_id) {
		this.sce_id = sce_id;
	}
	
	public String getDatabaseSchemas() {
		return databaseSchemas;
	}
	public void setDatabaseSchemas(String databaseSchemas) {
		this.databaseSchemas = databaseSchemas;
	}
	
	public String getModelFileName() {
		return modelFileName;
	}
	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}
	
	public String getModelFile() {
		return modelFile;
	}
	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}
	
	/**
	 * The three impact flags (envImpact, and tableImpact and columnImpact below) all start false.
	 * That is also Java's default for boolean fields.
	 */
	private boolean envImpact = false;
	private String referenceId;
	private String modelFileName;
	private String modelFile;
	
	

	public String getReferenceId() {
		return referenceId;
	}
	

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	
	public String getImportAction() {
		return importAction;
	}
	public void setImportAction(String importAction) {
		this.importAction = importAction;
	}


	private boolean tableImpact = false;
	private boolean columnImpact = false;
	/**
	 * Explicitly set to null, which is also the default for object fields, so getDatabaseSchemas
	 * returns null until a setter runs.
	 */
	private String databaseSchemas = null;
	private String systemNumber;
	private String client;
	private String destination;
	private String fieldDelimiter;
	private String rowDelimiter;
    private String sapManualTables;
	private String sapcsvfile;
	/**
	 * Connection counts and partition count are held as Strings. Nothing here parses them or
	 * checks, for example, that the minimum does not exceed the maximum.
	 */
	private String minNoOfConnections;
	private String maxNoOfConnections;
	private String noOfPartitions;
	private String importAction;
	
	
	public String getMinNoOfConnections() {
		return minNoOfConnections;
	}

	public void setMinNoOfConnections(String minNoOfConnections) {
		this.minNoOfConnections = minNoOfConnections;
	}

	public String getMaxNoOfConnections() {
		return maxNoOfConnections;
	}

	public void setMaxNoOfConnections(String maxNoOfConnections) {
		this.maxNoOfConnections = maxNoOfConnections;
	}

	public String getNoOfPartitions() {
		return noOfPartitions;
	}

	public void setNoOfPartitions(String noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}
	
	
	
	
	
	public String getProdSystemId() {
		return prodSystemId;
	}

	public void setProdSystemId(String prodSystemId) {
		this.prodSystemId = prodSystemId;
	}

	public String getProdSystemName() {
		return prodSystemName;
	}

	public void setProdSystemName(String prodSystemName) {
		this.prodSystemName = prodSystemName;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getFileMgtSysType() {
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType) {
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getProdEnvName() {
		return prodEnvName;
	}

	public void setProdEnvName(String prodEnvName) {
		this.prodEnvName = prodEnvName;
	}

	public void setCheckedSynonyms(String checkedSynonyms) {
		this.checkedSynonyms = checkedSynonyms;
	}
   
	public void setUncheckedSynonyms(String uncheckedSynonyms) {
		this.uncheckedSynonyms = uncheckedSynonyms;
	}
	
	public String getCheckedSynonyms() {
		return checkedSynonyms;
	}

	public String getUncheckedSynonyms() {
		return uncheckedSynonyms;
	}
	
	public void setInsertOrderType(String insertOrderType) {
		this.insertOrderType = insertOrderType;
	}
	
	public String getInsertOrderType() {
		return insertOrderType;
	}
	
	/**
	 * With a lowercase letter right after "set", JavaBeans naming gives the property name
	 * "bUpdateUpload". The same holds for bEnableHeader and bFreshUpload.
	 */
	public void setbUpdateUpload(String bUpdateUpload) {
		this.bUpdateUpload = bUpdateUpload;
	}

	
	public String getbUpdateUpload() {
		return bUpdateUpload;
	}
	
	
	
	public void setbEnableHeader(String bEnableHeader) {
		this.bEnableHeader = bEnableHeader;
	}
	
	
	public void setbFreshUpload(String bFreshUpload) {
		this.bFreshUpload = bFreshUpload;
	}
	
	
	public void setCheckedTables(String checkedTables) {
		this.checkedTables = checkedTables;
	}
	
	
	public void setCheckedViews(String checkedViews) {
		this.checkedViews = checkedViews;
	}
	
	
	public void setUncheckedTables(String uncheckedTables) {
		this.uncheckedTables = uncheckedTables;
	}
	
	
	public void setUncheckedViews(String uncheckedViews) {
		this.uncheckedViews = uncheckedViews;
	}

	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getbEnableHeader() {
		return bEnableHeader;
	}

	public String getbFreshUpload() {
		return bFreshUpload;
	}
	

	public String getCheckedTables() {
		return checkedTables;
	}
	
	public String getCheckedViews() {
		return checkedViews;
	}
	
	
	public String getUncheckedTables() {
		return uncheckedTables;
	}
	
	
	public String getUncheckedViews() {
		return uncheckedViews;
	}
	
	public String getUserId() {
		return userId;
	}

	public String getImportColumnComments() {
		return importColumnComments;
	}

	public void setImportColumnComments(String importColumnComments) {
		this.importColumnComments = importColumnComments;
	}

	public String getSelectedTabs() {
		return selectedTabs;
	}

	public void setSelectedTabs(String selectedTabs) {
		this.selectedTabs = selectedTabs;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding to or removing from the result
	 * changes this form's state.
	 */
	public List getAvailableViewsList() {
		return availableViewsList;
	}

	public void setAvailableViewsList(List availableViewsList) {
		this.availableViewsList = availableViewsList;
	}

	public List getSelectedViewsList() {
		return selectedViewsList;
	}

	public void setSelectedViewsList(List selectedViewsList) {
		this.selectedViewsList = selectedViewsList;
	}

	public List getAvailableTablesList() {
		return availableTablesList;
	}

	public void setAvailableTablesList(List availableTablesList) {
		this.availableTablesList = availableTablesList;
	}

	public List getSelectedTablesList() {
		return selectedTablesList;
	}

	public void setSelectedTablesList(List selectedTablesList) {
		this.selectedTablesList = selectedTablesList;
	}

	public List getAvailableTables() {
		return availableTables;
	}

	public void setAvailableTables(List availableTables) {
		this.availableTables = availableTables;
	}

	public List getSelectedTables() {
		return selectedTables;
	}

	public void setSelectedTables(List selectedTables) {
		this.selectedTables = selectedTables;
	}

	public List getLabelList() {
		return labelList;
	}

	public void setLabelList(List labelList) {
		this.labelList = labelList;
	}

	public List getSystemEnvironmentDatabaseList() {
		return systemEnvironmentDatabaseList;
	}

	public void setSystemEnvironmentDatabaseList(List systemEnvironmentDatabaseList) {
		this.systemEnvironmentDatabaseList = systemEnvironmentDatabaseList;
	}

	public String getAppendAndReload() {
		return appendAndReload;
	}

	public void setAppendAndReload(String appendAndReload) {
		this.appendAndReload = appendAndReload;
	}

	public String getDefaultTableImport() {
		return defaultTableImport;
	}

	public void setDefaultTableImport(String defaultTableImport) {
		this.defaultTableImport = defaultTableImport;
	}

	public String getDeleteExistingTables() {
		return deleteExistingTables;
	}

	public void setDeleteExistingTables(String deleteExistingTables) {
		this.deleteExistingTables = deleteExistingTables;
	}

	public String getUploadMetaData() {
		return uploadMetaData;
	}

	public void setUploadMetaData(String uploadMetaData) {
		this.uploadMetaData = uploadMetaData;
	}

	public String getDoInserts() {
		return doInserts;
	}

	public void setDoInserts(String doInserts) {
		this.doInserts = doInserts;
	}

	public String getFromMetadata() {
		return fromMetadata;
	}

	public void setFromMetadata(String fromMetadata) {
		this.fromMetadata = fromMetadata;
	}

	public String getLoginuser() {
		return loginuser;
	}

	public void setLoginuser(String loginuser) {
		this.loginuser = loginuser;
	}

	public String getEnableHeaderSelection() {
		return enableHeaderSelection;
	}

	public void setEnableHeaderSelection(String enableHeaderSelection) {
		this.enableHeaderSelection = enableHeaderSelection;
	}

	public String getImportAsFreshEnvironment() {
		return importAsFreshEnvironment;
	}

	public void setImportAsFreshEnvironment(String importAsFreshEnvironment) {
		this.importAsFreshEnvironment = importAsFreshEnvironment;
	}

	public String getSkipHeaderSelection() {
		return skipHeaderSelection;
	}

	public void setSkipHeaderSelection(String skipHeaderSelection) {
		this.skipHeaderSelection = skipHeaderSelection;
	}

	public String getDBMSInstanceSchema() {
		return DBMSInstanceSchema;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no "this." qualifier.
	 * Because the field name begins with two capitals, JavaBeans naming keeps the property name as
	 * "DBMSInstanceSchema".
	 */
	public void setDBMSInstanceSchema(String instanceSchema) {
		DBMSInstanceSchema = instanceSchema;
	}

	public String getDBMSName() {
		return DBMSName;
	}

	/**
	 * Stores the argument named mgmtSubSystem into DBMSName. The getter and setter pair therefore
	 * exposes the property "DBMSName", not a property named after the parameter.
	 */
	public void setDBMSName(String mgmtSubSystem) {
		DBMSName = mgmtSubSystem;
	}

	public String getDBMSVersion() {
		return DBMSVersion;
	}

	/**
	 * Stores the argument named mgmtSubSystemVersion into DBMSVersion, exposed as the property
	 * "DBMSVersion".
	 */
	public void setDBMSVersion(String mgmtSubSystemVersion) {
		DBMSVersion = mgmtSubSystemVersion;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Stores the argument named empDetailsId into createdBy. Any String is accepted, and
	 * getCreatedBy returns it unchanged.
	 */
	public void setCreatedBy(String empDetailsId) {
		createdBy = empDetailsId;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * Stores the argument named createDateTime into createdDateTime. The timestamp stays text and
	 * is never parsed or checked for format here.
	 */
	public void setCreatedDateTime(String createDateTime) {
		createdDateTime = createDateTime;
	}

	public String getDataBaseType() {
		return dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

	public String getDataFile() {
		return dataFile;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	public String getDataFileName() {
		return dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	public String getDbDomain() {
		return dbDomain;
	}

	public void setDbDomain(String dbDomain) {
		this.dbDomain = dbDomain;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getEnvIntendedUseDescr() {
		return envIntendedUseDescr;
	}

	public void setEnvIntendedUseDescr(String envIntendedUseDescr) {
		this.envIntendedUseDescr = envIntendedUseDescr;
	}

	public String getEnvironmentNotes() {
		return environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getLastLoadingTime() {
		return lastLoadingTime;
	}

	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getSecretCode() {
		return secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	/**
	 * Returns the text exactly as stored. For example, if setPort("5432") was called, this returns
	 * "5432", and callers needing a number must convert it themselves.
	 */
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getServerPlatForm() {
		return serverPlatForm;
	}

	public void setServerPlatForm(String serverPlatForm) {
		this.serverPlatForm = serverPlatForm;
	}

	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	public String getSysEnvironmentName() {
		return sysEnvironmentName;
	}

	public void setSysEnvironmentName(String sysEnvironmentName) {
		this.sysEnvironmentName = sysEnvironmentName;
	}

	public String getSysEnvironmentType() {
		return sysEnvironmentType;
	}

	public void setSysEnvironmentType(String sysEnvironmentType) {
		this.sysEnvironmentType = sysEnvironmentType;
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

	public String getUpdatedUser() {
		return updatedUser;
	}

	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns true on a fresh form because of the field initializer. It returns false only after
	 * an explicit setSkipLogicalColumns(false).
	 */
	public boolean isSkipLogicalColumns() {
		return skipLogicalColumns;
	}

	public void setSkipLogicalColumns(boolean skipLogicalColumns) {
		this.skipLogicalColumns = skipLogicalColumns;
	}

	public String getAvailableDBObjects() {
		return availableDBObjects;
	}

	public void setAvailableDBObjects(String availableDBObjects) {
		this.availableDBObjects = availableDBObjects;
	}

	public String getSelectedDBObjects() {
		return selectedDBObjects;
	}

	public void setSelectedDBObjects(String selectedDBObjects) {
		this.selectedDBObjects = selectedDBObjects;
	}

	public String getTableDisplayFlag() {
		return tableDisplayFlag;
	}

	public void setTableDisplayFlag(String tableDisplayFlag) {
		this.tableDisplayFlag = tableDisplayFlag;
	}

	/**
	 * The field is named ViewDisplayFlag with a capital V. Bean tools still see the property
	 * "viewDisplayFlag", because they derive the name from the accessor, not from the field.
	 */
	public String getViewDisplayFlag() {
		return ViewDisplayFlag;
	}

	/**
	 * Java is case-sensitive, so the parameter viewDisplayFlag does not shadow the field
	 * ViewDisplayFlag. The bare assignment therefore writes the field.
	 */
	public void setViewDisplayFlag(String viewDisplayFlag) {
		ViewDisplayFlag = viewDisplayFlag;
	}

	public String getSynonymDisplayFlag() {
		return synonymDisplayFlag;
	}

	public void setSynonymDisplayFlag(String synonymDisplayFlag) {
		this.synonymDisplayFlag = synonymDisplayFlag;
	}

	public String getComponentDisplayFlag() {
		return componentDisplayFlag;
	}

	public void setComponentDisplayFlag(String componentDisplayFlag) {
		this.componentDisplayFlag = componentDisplayFlag;
	}

	/**
	 * Reads false on a new form. It becomes true only after setColumnImpact(true).
	 */
	public boolean isColumnImpact() {
		return columnImpact;
	}

	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}

	public boolean isEnvImpact() {
		return envImpact;
	}

	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}

	public boolean isTableImpact() {
		return tableImpact;
	}

	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}
	
	public String getSystemNumber() {
		return systemNumber;
	}

	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * Returns the delimiter text as stored. No default is set, so it is null until
	 * setFieldDelimiter runs; rowDelimiter below behaves the same way.
	 */
	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getSapManualTables() {
		return sapManualTables;
	}

	public void setSapManualTables(String sapManualTables) {
		this.sapManualTables = sapManualTables;
	}

	public String getSapcsvfile() {
		return sapcsvfile;
	}

	public void setSapcsvfile(String sapcsvfile) {
		this.sapcsvfile = sapcsvfile;
	}

	public String getRowDelimiter() {
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getDatabaseOptions() {
		return databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	public String getScanOptions() {
		return scanOptions;
	}

	public void setScanOptions(String scanOptions) {
		this.scanOptions = scanOptions;
	}

	public String getConnectionPoolType() {
		return connectionPoolType;
	}
	
	public void setConnectionPoolType(String connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	/**
	 * Reads false until setImportEnvFlag(true), since the field has no initializer.
	 */
	public boolean isImportEnvFlag() {
		return importEnvFlag;
	}
	
	public void setImportEnvFlag(boolean importEnvFlag) {
		this.importEnvFlag = importEnvFlag;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns "1.00" on a new form. After any setVersion call, it returns whatever
	 * ApplicationUtil.parseVersionValue produced from that argument.
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * @param version
	 *            the new value for this property, normalized by ApplicationUtil.parseVersionValue
	 */
	public void setVersion(String version) {
		// The helper's result replaces the field, not the raw argument, so getVersion may return a
		// different string than the one passed in. A later setVersion call always overwrites the
		// earlier value.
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
	
	/**
	 * @param changeDescription
	 *            the new value for this property.
	 */
	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}
	
	/**
	 * Returns 0 until setSshPort is called, because the field is a primitive int.
	 */
	public int getSshPort() {
		return sshPort;
	}
	/**
	 * @param sshPort
	 *            the new value for this property.
	 */
	public void setSshPort(int sshPort) {
		// Stores any int, including 0 or negative values; no port range is enforced here.
		this.sshPort = sshPort;
	}
	/**
	 * @return the Authentication Type
	 */
	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * @param authenticationType
	 *            the Authentication Type
	 */
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}
	
	/**
	 * @return the Kerberos principal
	 */
	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	/**
	 * @param kerberosPrincipal the Kerberos principal
	 */
	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}
	
	/**
	 * @return the workflowStatus
	 */
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * @param workflowStatus
	 *            the new value for this property.
	 */
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}
	
    /**
	 * @return Returns the jsonData.
	 */
	public String getJsonData() {
		// The JSON is kept as raw text; this class never parses or validates it.
		return jsonData;
	}

	/**
	 * @param jsonData
	 *            The jsonData to set.
	 */
	public void setJsonData(String jsonData) {
		this.jsonData =jsonData;
	}
    
    /**
	 * @return Returns the visibility.
	 */
	public int getVisibility() {
		// Returns 1 on a new form because of the field initializer.
		return visibility;
	}

	/**
	 * @param visibility
	 *            The visibility to set.
	 */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	
	/**
	 * Returns 0 until set. An unset id and an explicit 0 look the same to callers.
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}
	/**
	 * @param dataProfileScoreId
	 *            the new value for this property
	 */
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	/**
	 * @return the dataProfileScore
	 */
	public String getDataProfileScore() {
		return dataProfileScore;
	}

	/**
	 * @param dataProfileScore
	 *            the new value for this property
	 */
	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}
	
	/**
	 * @return the draft
	 */
	public int getDraft() {
		// Returns 0 on a new form, since the initializer sets 0.
		return draft;
	}

	/**
	 * @param draft
	 *            the new value for this property
	 */	
	public void setDraft(int draft) {
		this.draft = draft;
	}
	
	 /**
	 * @return the sdiClassificationId
	 */
	public int getSdiClassificationId() {
		// Reads 0 until setSdiClassificationId is called.
		return sdiClassificationId;
	}

	/**
	 * @param sdiClassificationId
	 *            the new value for this property
	 */
	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}
	
	/**
	 * @return the sdiClassificationName
	 */
	public String getSdiClassificationName() {
		// Returns "" rather than null on a new form, because the field is initialized to an empty
		// string.
		return sdiClassificationName;
	}

	/**
	 * @param sdiClassificationName
	 *            the new value for this property
	 */
	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}
	
	/**
	 * @return the sdiFlag
	 */
	public boolean isSdiFlag() {
		// Reads false until setSdiFlag(true); it is independent of sdiClassificationId and
		// sdiClassificationName, since no method here keeps them in step.
		return sdiFlag;
	}

	/**
	 * @param sdiFlag
	 *            the new value for this property
	 */
	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	
	/**
	 * @return the sdiDescription
	 */
	public String getSdiDescription() {
		// Starts as "", so callers can append to it without a null check, unless the setter stored
		// null.
		return sdiDescription;
	}

	/**
	 * @param sdiDescription
	 *            the new value for this property
	 */
	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}
	
	 /**
	 * @return the sensitiveDataIndicatorList
	 */
	public String getSensitiveDataIndicatorList() {
		// Returns the single String as stored; any list-like structure lives inside that text.
		return sensitiveDataIndicatorList;
	}

	/**
	 * @param sensitiveDataIndicatorList
	 *            the new value for this property
	 */
	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		// Replaces the whole value, since there is no method here for adding to it.
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}
	}
