/*
 * Holds one data environment as a bean: connection settings, file and scan options, pool sizes,
 * scores and workflow state, mostly as plain fields with getters and setters. It also owns two
 * linked maps, schemas keyed by schema name and tables keyed by a key the caller chooses. addTable
 * keeps the two in step by filing each table under its schema, creating that schema when it is
 * missing, and pointing both table and schema back at this environment. The Date and the byte
 * array are copied on the way in and on the way out. A list of SDI classifications completes the
 * state, and its first entry backs the single-value SDI getters and setters.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Registers the bean with JAXB as an XML root element named environment. Both constructors pass
 * NodeType.SM_ENVIRONMENT to the superclass.
 */
@XmlRootElement(name = "environment")
public class SMEnvironment extends Node {
	/**
	 * Kinds of source an environment can describe. The grouping comments separate file kinds from
	 * server and Hadoop kinds, and None is the fallback any failed lookup returns.
	 */
	public static enum DatabaseType {
		// File Types
		Excel, ETL, CWM, XMI, ERWin, ERWin9, Access, DSV, JSON, XSD,

		// Server Types
		SqlServer, Oracle, SqlServerWindows, GreenPlum, Teradata, Vertica, Pervasive, DB2, MySQL, Sybase, SAP,
		
		// Hadoop Types
		BigDataCloudera, BigDataHortonWorks, BigDataMapR,
		
		Netezza, AmazonRedshift, 
		
		Salesforce, Snowflake,Databricks,
		// Generic
		Other, None;

		/**
		 * Matches a constant name while ignoring case, so "oracle" and "ORACLE" both give Oracle.
		 * A null or unknown value such as "Postgres" matches nothing in the loop and yields None
		 * instead of throwing, which is unlike valueOf.
		 */
		public static DatabaseType getDatabaseType(String value) {
			for (final DatabaseType v : values()) {
				if (v.toString().equalsIgnoreCase(value)) {
					return v;
				}
			}
			return None;
		}
	}

	private int systemId;
	private String systemEnvironmentType = "";
	/**
	 * Backs both getName and getSystemEnvironmentName, so each of the two setter pairs overwrites
	 * the other.
	 */
	private String name = "";
	private String systemName = "";
	private String serverPlatform = "";
	private String serverOSVersion = "";
	private String databaseIPAddress = "";
	private String databasePort = "";
	private String databaseName = "";
	private String databaseInstanceSchema = "";
	private String intendedUseDescription = "";
	private String specialApprovalContvyInstructions = "";
	private String environmentNotes= "";
	private String databaseUserName = "";
	private String databasePassword = "";
	private String databaseType = "";
	private String databaseURL = "";
	private String databaseDriver = "";
	/**
	 * Only ever holds a private clone. See the constructor and the two accessors.
	 */
	private Date lastLoadingTime;
	private String userId = "";
	private String databaseDomain = "";
	private String modelFile = "";
	private String modelFileName = "";
	private String dataFileName = "";
	/**
	 * Copied on every set and get, so edits to an outside array never change the bytes stored
	 * here.
	 */
	private byte[] dataFile;
	private boolean passwordEncrypted;
	private String fileManagementSystemType = "";
	private String fileLocation = "";
	private String productionSystemId = "";
	private String productionSystemName = "";
	private String productionEnvironmentName = "";
	private boolean displayTablesInScan;
	private boolean displayViewsInScan;
	private boolean displaySynonymsInScan;
	private String status = "";
	private String systemNumber = "";
	private String sapDestination = "";
	private String sapClient = "";
	private String fieldDelimiter = "";
	private String rowDelimiter = "";
	private String sapScanTables = "";
	private int systemEnvironmentId;
	/**
	 * The three pool numbers are stored exactly as given, with no range checks in this class.
	 */
	private int maximumNoOfConnectionsPerPartition;
	private int minimumNoOfConnectionsPerPartition;
	private int noOfPartitions;
	private int environmentId;
	private AuditHistory auditHistory;
	private String dataStewardName = "";
	private boolean dataStewardChecked;
	private String databasePoolType = "";
	private String databaseOptions = "";
	/**
	 * Schemas by schema name, in insertion order. Adding a schema whose name is already present
	 * replaces the earlier one.
	 */
	private final HashMap<String, SMSchema> schemas = new LinkedHashMap<String, SMSchema>();
	/**
	 * Tables by the key passed to addTable, which is a declaration path or a reference id
	 * depending on the overload used. Insertion order is kept, and a repeated key replaces the
	 * earlier table.
	 */
	private final Map<String, SMTable> _tableMap = new LinkedHashMap<String, SMTable>();
	/**
	 * Starts as None, the same fallback that DatabaseType.getDatabaseType returns.
	 */
	private DatabaseType environmentType = DatabaseType.None;
	/**
	 * Default version string, kept until setVersion stores a parsed value.
	 */
	private String version = "1.00";
	private String versionLabel = "";
	private String changeDescription = "";
	private int sshPort;
	private String authenticationType;
	private String kerberosPrincipal;
	/**
	 * Stays null until it is set, because nothing in this class creates an empty list for it.
	 */
	private List<KeyValue> extendedProperties;
	private String workflowStatus = "";
	private int visibility = 1;
	private int dataProfileScoreId;
	private String dataProfileScore;
	private int draft = 0;
	private boolean sdiFlag;
	private boolean rsaKeyPairFlag = false;
	private int dqToolProfileId;
	private float dataQualityScore;
	private float impactScore;
	private int dqToolFlag;
	private String businessEntityType = "";

	public boolean isRsaKeyPairFlag() {
		return rsaKeyPairFlag;
	}

	public int getDqToolProfileId() {
		return dqToolProfileId;
	}

	public void setDqToolProfileId(int dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}

	public float getDataQualityScore() {
		return dataQualityScore;
	}

	public void setDataQualityScore(float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public int getDqToolFlag() {
		return dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

	public void setRsaKeyPairFlag(boolean rsaKeyPairFlag) {
		this.rsaKeyPairFlag = rsaKeyPairFlag;
	}

	/**
	 * The element at index 0 backs the single-value SDI accessors. A copy-on-write list iterates
	 * over a snapshot, so addSDIClassification can remove entries while streaming over it without
	 * a ConcurrentModificationException.
	 */
	private List<SDIClassification> sdiClassifications=new CopyOnWriteArrayList<SDIClassification>();
	
	/**
	 * Leaves every field at its declared default. JAXB binding needs a no-argument constructor
	 * like this one.
	 */
	public SMEnvironment() {
		super(NodeType.SM_ENVIRONMENT);
	}

	/**
	 * Sets the numeric, flag and connection fields it is given. The string fields it does not take
	 * keep their empty-string defaults, and both maps start empty.
	 */
	public SMEnvironment(int systemId, Date lastLoadingTime, byte[] dataFile, boolean passwordEncrypted,
			boolean displayTablesInScan, boolean displayViewsInScan, boolean displaySynonymsInScan,
			int systemEnvironmentId, int maximumNoOfConnectionsPerPartition, int minimumNoOfConnectionsPerPartition,
			int noOfPartitions, int environmentId, AuditHistory auditHistory, boolean dataStewardChecked,
			int sshPort, String authenticationType, String kerberosPrincipal) {
		super(NodeType.SM_ENVIRONMENT);
		this.systemId = systemId;

		// Clones the date so later changes to the caller's Date object do not reach this bean. A
		// null stays null.
		if (lastLoadingTime != null) {
			this.lastLoadingTime = (Date) lastLoadingTime.clone();
		} else {
			this.lastLoadingTime = null;
		}

		// Follows the same copy rule for the bytes: a fresh array of equal length, or null for
		// null.
		if (dataFile != null) {
			this.dataFile = Arrays.copyOf(dataFile, dataFile.length);
		} else {
			this.dataFile = null;
		}

		this.passwordEncrypted = passwordEncrypted;
		this.displayTablesInScan = displayTablesInScan;
		this.displayViewsInScan = displayViewsInScan;
		this.displaySynonymsInScan = displaySynonymsInScan;
		this.systemEnvironmentId = systemEnvironmentId;
		this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
		this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
		this.noOfPartitions = noOfPartitions;
		this.environmentId = environmentId;
		this.auditHistory = auditHistory;
		this.dataStewardChecked = dataStewardChecked;
		this.sshPort = sshPort;
		this.authenticationType = authenticationType;
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getSystemEnvironmentType() {
		return systemEnvironmentType;
	}

	public void setSystemEnvironmentType(String systemEnvironmentType) {
		this.systemEnvironmentType = systemEnvironmentType;
	}

	/**
	 * Alias for getName, reading the same field.
	 */
	public String getSystemEnvironmentName() {
		return name;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.name = systemEnvironmentName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * Fixes the Jackson 1.x JSON property name to serverPlatform.
	 */
	@JsonProperty("serverPlatform")
	public String getServerPlatform() {
		return serverPlatform;
	}

	public void setServerPlatform(String serverPlatform) {
		this.serverPlatform = serverPlatform;
	}

	/**
	 * Fixes the JSON property name to serverOSVersion.
	 */
	@JsonProperty("serverOSVersion")
	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	public String getDatabaseIPAddress() {
		return databaseIPAddress;
	}

	public void setDatabaseIPAddress(String databaseIPAddress) {
		this.databaseIPAddress = databaseIPAddress;
	}

	public String getDatabasePort() {
		return databasePort;
	}

	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseInstanceSchema() {
		return databaseInstanceSchema;
	}

	public void setDatabaseInstanceSchema(String databaseInstanceSchema) {
		this.databaseInstanceSchema = databaseInstanceSchema;
	}

	public String getIntendedUseDescription() {
		return intendedUseDescription;
	}

	public void setIntendedUseDescription(String intendedUseDescription) {
		this.intendedUseDescription = intendedUseDescription;
	}

	public String getEnvironmentNotes() {
		return environmentNotes;
	}

	public void setEnvironmentNotes(String environmentNotes) {
		this.environmentNotes = environmentNotes;
	}

	public String getDatabaseUserName() {
		return databaseUserName;
	}

	public void setDatabaseUserName(String databaseUserName) {
		this.databaseUserName = databaseUserName;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDatabaseURL() {
		return databaseURL;
	}

	public void setDatabaseURL(String databaseURL) {
		this.databaseURL = databaseURL;
	}

	public String getDatabaseDriver() {
		return databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}

	/**
	 * Hands out a clone, so the stored time cannot be changed through the returned object. Returns
	 * null when no time was set.
	 */
	public Date getLastLoadingTime() {
		if (lastLoadingTime != null) {
			return (Date) lastLoadingTime.clone();
		}

		return null;
	}

	/**
	 * Copies on the way in as well, so the stored Date is reachable only through this class.
	 */
	public void setLastLoadingTime(Date lastLoadingTime) {
		if (lastLoadingTime != null) {
			this.lastLoadingTime = (Date) lastLoadingTime.clone();
		} else {
			this.lastLoadingTime = null;
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDatabaseDomain() {
		return databaseDomain;
	}

	public void setDatabaseDomain(String databaseDomain) {
		this.databaseDomain = databaseDomain;
	}

	public String getModelFile() {
		return modelFile;
	}

	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}

	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}

	public String getDataFileName() {
		return dataFileName;
	}

	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}

	/**
	 * Builds a new array on every call, so a large file is copied each time it is read. Returns
	 * null when no file was set.
	 */
	public byte[] getDataFile() {
		if (dataFile != null) {
			return Arrays.copyOf(dataFile, dataFile.length);
		} else {
			return null;
		}
	}

	public void setDataFile(byte[] dataFile) {
		if (dataFile != null) {
			this.dataFile = Arrays.copyOf(dataFile, dataFile.length);
		} else {
			this.dataFile = null;
		}
	}

	public boolean isPasswordEncrypted() {
		return passwordEncrypted;
	}

	public void setPasswordEncrypted(boolean passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}

	public String getFileManagementSystemType() {
		return fileManagementSystemType;
	}

	public void setFileManagementSystemType(String fileManagementSystemType) {
		this.fileManagementSystemType = fileManagementSystemType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getProductionSystemId() {
		return productionSystemId;
	}

	public void setProductionSystemId(String productionSystemId) {
		this.productionSystemId = productionSystemId;
	}

	public String getProductionSystemName() {
		return productionSystemName;
	}

	public void setProductionSystemName(String productionSystemName) {
		this.productionSystemName = productionSystemName;
	}

	public String getProductionEnvironmentName() {
		return productionEnvironmentName;
	}

	public void setProductionEnvironmentName(String productionEnvironmentName) {
		this.productionEnvironmentName = productionEnvironmentName;
	}

	public boolean isDisplayTablesInScan() {
		return displayTablesInScan;
	}

	public void setDisplayTablesInScan(boolean displayTablesInScan) {
		this.displayTablesInScan = displayTablesInScan;
	}

	public boolean isDisplayViewsInScan() {
		return displayViewsInScan;
	}

	public void setDisplayViewsInScan(boolean displayViewsInScan) {
		this.displayViewsInScan = displayViewsInScan;
	}

	public boolean isDisplaySynonymsInScan() {
		return displaySynonymsInScan;
	}

	public void setDisplaySynonymsInScan(boolean displaySynonymsInScan) {
		this.displaySynonymsInScan = displaySynonymsInScan;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSystemNumber() {
		return systemNumber;
	}

	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getSapDestination() {
		return sapDestination;
	}

	public void setSapDestination(String sapDestination) {
		this.sapDestination = sapDestination;
	}

	public String getSapClient() {
		return sapClient;
	}

	public void setSapClient(String sapClient) {
		this.sapClient = sapClient;
	}

	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getSapScanTables() {
		return sapScanTables;
	}

	public void setSapScanTables(String sapScanTables) {
		this.sapScanTables = sapScanTables;
	}

	public int getSystemEnvironmentId() {
		return systemEnvironmentId;
	}

	public void setSystemEnvironmentId(int systemEnvironmentId) {
		this.systemEnvironmentId = systemEnvironmentId;
	}

	public int getMaximumNoOfConnectionsPerPartition() {
		return maximumNoOfConnectionsPerPartition;
	}

	public void setMaximumNoOfConnectionsPerPartition(int maximumNoOfConnectionsPerPartition) {
		this.maximumNoOfConnectionsPerPartition = maximumNoOfConnectionsPerPartition;
	}

	public int getMinimumNoOfConnectionsPerPartition() {
		return minimumNoOfConnectionsPerPartition;
	}

	public void setMinimumNoOfConnectionsPerPartition(int minimumNoOfConnectionsPerPartition) {
		this.minimumNoOfConnectionsPerPartition = minimumNoOfConnectionsPerPartition;
	}

	public int getNoOfPartitions() {
		return noOfPartitions;
	}

	public void setNoOfPartitions(int noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	/**
	 * Also mirrors the id into the node id as a decimal string, so setEnvironmentId(42) makes the
	 * node id "42". The constructor assigns the field directly and does not touch the node id.
	 */
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
		this.setNodeId(environmentId + "");
	}

	public String getSpecialApprovalContvyInstructions() {
		return specialApprovalContvyInstructions;
	}

	public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions) {
		this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
	}

	public String getRowDelimiter() {
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		// Stores null as an empty string, so getDataStewardName never returns null. The other
		// string setters store null as given.
		if (dataStewardName == null){
			dataStewardName="";
		}
		this.dataStewardName = dataStewardName;
	}

	public boolean isDataStewardChecked() {
		return dataStewardChecked;
	}

	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = dataStewardChecked;
	}

	public String getDatabasePoolType() {
		return databasePoolType;
	}

	public void setDatabasePoolType(String databasePoolType) {
		this.databasePoolType = databasePoolType;
	}

	public String getDatabaseOptions() {
		return databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	/**
	 * Files the table in the flat map under name and also in its schema, which is found by the
	 * table's schema name. The table must not be null, because its methods are called right after
	 * the put. For example, a table with no schema name is moved into DefaultSchema. If that
	 * schema does not exist yet, it is created, registered through addSchema and given the table.
	 */
	public void addTable(String name, SMTable table) {
		_tableMap.put(name, table);
		table.setEnvironment(this);

		String schemaName = table.getSchemaName();
		// Writes the default name back onto the table before the lookup, so a schema created below
		// carries that same name.
		if (schemaName == null) {
			schemaName = "DefaultSchema";
			table.setSchemaName(schemaName);
		}

		SMSchema schema = this.getSchema(schemaName);
		if (schema == null) {
			schema = new SMSchema(table.getSchemaName());
			this.addSchema(schema);

			// A schema that was just created cannot hold the table yet, so the table goes in
			// without the path check.
			schema.addTable(table);
		} else {
			// Inside an existing schema, tables are matched by declaration path. A second table
			// with the same path leaves the first one in the schema, even though the flat map now
			// holds the second one under name.
			if (schema.getTable(table.getDeclarationPath()) == null) {
				schema.addTable(table);
			}
		}
	}

	/**
	 * Keys the flat map by declaration path, the same key the schema side uses.
	 */
	public void addTable(SMTable table) {
		addTable(table.getDeclarationPath(), table);
	}

	/**
	 * Keys the flat map by reference id instead. The schema side still skips duplicates by
	 * declaration path.
	 */
	public void addTableByReferenceId(SMTable table) {
		addTable(table.getReferenceId(), table);
	}

	public SMSchema getSchema(String schemaName) {
		return schemas.get(schemaName);
	}

	/**
	 * Returns the live values view in insertion order, so it shows later additions.
	 */
	public Collection<SMSchema> getSchemas() {
		return schemas.values();
	}
	
	/**
	 * Adds each given schema to the ones already held and does not clear first. The parameter
	 * hides the field, so forEach walks the argument.
	 */
	public void setSchemas(Collection<SMSchema> schemas) {
		schemas.forEach(schema -> {
			addSchema(schema);
		});
	}

	/**
	 * Ignores null. Otherwise it replaces any schema stored under the same name and points the
	 * schema back at this environment.
	 */
	public void addSchema(SMSchema schema) {
		if (schema == null) {
			return;
		}

		schemas.put(schema.getSchemaName(), schema);
		schema.setEnvironment(this);
	}

	public Collection<SMTable> getTables() {
		return _tableMap.values();
	}

	/**
	 * Returns the live key view of the flat table map, which holds the declaration paths or
	 * reference ids passed to addTable.
	 */
	public Set<String> getTableNames() {
		return _tableMap.keySet();
	}

	public DatabaseType getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Stores whatever ApplicationUtil.parseVersionValue returns for the input rather than the raw
	 * string, so getVersion may differ from the value that was set.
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

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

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

	public int getDraft() {
		return draft;
	}

	public void setDraft(int draft) {
		this.draft = draft;
	}
	
	public int getSdiClassificationId()
	{
		// Gives -1 when the list is empty, and otherwise the id of the first classification.
		return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getId() : -1;
	}
	public void setSdiClassificationId(int sdiClassificationId)
	{
		 // Ignores ids of zero or less. A positive id goes onto the first classification, which is
		 // created at index 0 when the list is empty. So setSdiClassificationId(5) on an empty
		 // bean makes getSdiClassificationId return 5.
		 if( sdiClassificationId > 0 ){
			 SDIClassification sdiClassification;
			 if(sdiClassifications.isEmpty()){
				   sdiClassification = new SDIClassification();
				   sdiClassifications.add(0, sdiClassification);
			 }else{
				 sdiClassification = sdiClassifications.get(0);
			 }
			 sdiClassification.setId(sdiClassificationId);
		 }
	}
	public String getSdiClassificationName()
	{
		// Gives an empty string rather than null when no classification exists.
		return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getName() : "";
	}
	public void setSdiClassificationName(String sdiClassificationName)
	{
		// Skips null and empty names, but a blank such as a single space is stored. Like the id
		// setter, it writes to index 0 and creates that entry if needed.
		if(!StringUtils.isEmpty(sdiClassificationName)){
			 SDIClassification sdiClassification;
			 if(sdiClassifications.isEmpty()){
				   sdiClassification = new SDIClassification();
				   sdiClassifications.add(0, sdiClassification);
			 }else{
				 sdiClassification = sdiClassifications.get(0);
			 }		
		sdiClassification.setName(sdiClassificationName);
		}
	}
	
	public boolean isSdiFlag() {
		return sdiFlag;
	}
	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	public String getSdiDescription() {
		return sdiClassifications.size() > 0 ? sdiClassifications.get(0).getDescription() : "";
	}
	public void setSdiDescription(String sdiDescription) {
	  // Same rule as the name setter: skip null or empty input, and otherwise write to the first
	  // entry, creating it if needed.
	  if(!StringUtils.isEmpty(sdiDescription)){ 
		 SDIClassification sdiClassification;
		 if(sdiClassifications.isEmpty()){
			   sdiClassification = new SDIClassification();
			   sdiClassifications.add(0, sdiClassification);
		 }else{
			 sdiClassification = sdiClassifications.get(0);
		 }		
		sdiClassification.setDescription(sdiDescription);
	  }
	}	

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up here.
	 */
	public List<SDIClassification> getSDIClassifications()
	{
		return sdiClassifications;
	}
	
	/**
	 * Merges instead of replacing. Each element of the argument goes through addSDIClassification,
	 * so held entries whose names are absent from the argument remain.
	 */
	public void setSDIClassifications(List<SDIClassification> sdiClassifications){
		sdiClassifications.forEach(sdiClassification->{
			addSDIClassification(sdiClassification);
		});
	}
	
	/**
	 * Removes every held entry whose name equals the new entry's trimmed name, ignoring case. Then
	 * it appends the new entry and returns this for chaining. For example, holding "Alpha" and
	 * adding " alpha " removes "Alpha". A new entry with a null name removes nothing. The argument
	 * must not be null.
	 */
	public SMEnvironment addSDIClassification(SDIClassification classification){
		sdiClassifications.stream().filter(sdiClassification->{return (classification.getName() != null && classification.getName().trim().equalsIgnoreCase(sdiClassification.getName()));}).
		forEach(sdiClass->{sdiClassifications.remove(sdiClass);});
		// Appending at the end means index 0 changes whenever the old first entry was the one
		// removed, which shifts what the single-value getters return.
		sdiClassifications.add(classification);
		return this;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}
	
}
