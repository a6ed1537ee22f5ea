/*
 * Holds the settings for one database metadata scan in a mutable bean: connection details,
 * connection-pool sizing, which object kinds to read, the selected objects and options for
 * file-based reads. The DBProperties constructor copies connection fields in, and getDBProperties
 * builds a fresh DBProperties from a subset of the fields, so going in and back out does not carry
 * every value. Two getter/setter families, getDatabaseX and getDbX, read and write the same
 * connection fields. No setter checks its input; each stores the argument as given, including
 * null, and lists, maps and builders are held by reference.
 */
package com.ads.mm.db.util;

import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.mm.xml.cwm.CWMUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DBProperties.ConnectionPoolType;
import com.brivonix.util.DBProperties.DatabaseType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DBHelper
{
    /**
     * Data members and Default values
     */
    private String dbUrl, dbDriver, dbUserName, dbPassword, dbName, dbSchema;
    /**
     * Defaults to SQLSERVER and neither constructor assigns it, so setDatabaseType must be called
     * before getDBProperties for the Oracle test query to be chosen.
     */
    private DatabaseType databaseType = DatabaseType.SQLSERVER;
    /**
     * Only columns are read by default; tables, views and synonyms stay off until their setters
     * turn them on.
     */
    private boolean readColumns = true;
    private boolean readComments = false;
    private boolean readTables = false;
    private boolean readViews = false;
    private boolean readSynonyms = false;
    private String scanOptions ="";
    private boolean readHeader = false;
    /**
     * Both builders start null and nothing in this class creates them, so their getters return
     * null until a setter supplies one.
     */
    private StringBuilder selectedViewsString, selectedTablesString; 
    private String ipAddress;
    private String systemNumber;
    private String client;
    private String destinationName = "AMM";
    private String filePath;
    /**
     * A path type of ABSOLUTE is the default even though filePath itself starts null.
     */
    private FilePathType filePathType = FilePathType.ABSOLUTE;
    /**
     * No initializer, so this starts false, unlike readColumns.
     */
    private boolean readLogicalColumns;
    private ModelType modelType = ModelType.LOGICAL;
    /**
     * A raw List, so its element type is not checked when entries are added or read.
     */
    private List selectedEntities;
    /**
     * These lists start null, unlike the maps below, which start empty; callers must check for
     * null before iterating them.
     */
    private List<String> selectedTablesList;
    private List<String> selectedViewsList;
    private List<String> selectedSynonymsList;
    private List<String> selectedObjectsList;    
    /**
     * Pool defaults are 1 partition with 3 minimum and 5 maximum connections per partition; the
     * DBProperties constructor overwrites all three, while getDBProperties passes on only the
     * maximum.
     */
    private int partitions = 1;
    private int minimumConnectionsPerPartition = 3;
    private int maximumConnectionsPerPartition = 5;
    private boolean testConnectionPeriodically = true;
    /**
     * Replaced by a FROM DUAL query in getDBProperties when the database type is ORACLE, so a
     * custom value set here has no effect for Oracle.
     */
    private String testConnectionQuery = "SELECT 1";
    private boolean scanNestedRefSynonyms = false;
    private boolean autoCommit = true;
    private boolean hasAccessToDba = false;
    private int queryBatchLimit = 999;
    /**
     * The CWM version starts at v1_1 and changes only through setCWMVersion.
     */
    private CWMUtil.Version cwmVersion = CWMUtil.Version.v1_1;
    private String fieldSeparator = ";";
    private String rowSeparator = "\n";
    private boolean useReferenceId = false;
    /**
     * Starts at INCLUDE_SELECTION; this class only stores the value and does not apply it to the
     * selected maps or lists.
     */
    private ScanCriteria scanCriteria = ScanCriteria.INCLUDE_SELECTION;
    /**
     * HIKARI is the default, but the DBProperties constructor replaces it with whatever pool type
     * those properties hold.
     */
    private ConnectionPoolType connectionPoolType = ConnectionPoolType.HIKARI;
    private String transactionIsolation;
    /**
     * Kept as a String rather than a boolean, matching what DBProperties.isReadOnly yields in the
     * constructor and what setReadOnly takes in getDBProperties.
     */
    private String readOnly;
    private String kerberosPrincipal;
    /**
     * Port 22 is the standard SSH port; the DBProperties constructor overwrites it.
     */
    private int sshPort = 22;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating a selection returns entries in the
     * order they were put; the setters can replace a map with any map, or null.
     */
    private Map<String,List<String>> selectedTables = new LinkedHashMap<String,List<String>>();
    private Map<String,List<String>> selectedViews = new LinkedHashMap<String,List<String>>();
    private Map<String,List<String>> selectedSynonyms = new LinkedHashMap<String,List<String>>();
    private boolean updateTableELNFlag = false;
    private boolean updateColumnELNFlag = false;
    private boolean generateSummary = false;
    private boolean validateData = false;
    private boolean parseHiveComplexDataType = false;
    private boolean importSdi = false;

    /**
     * Constructor
     */
    public DBHelper()
    {

    }

    /**
     * Copies connection and pool settings from dbProperties, which must not be null. Fields it
     * leaves alone, such as autoCommit, hasAccessToDba, testConnectionQuery and databaseType, keep
     * their declared defaults rather than being read from the properties.
     */
    public DBHelper(DBProperties dbProperties)
    {
        this.dbUrl = dbProperties.getUrl();
        this.dbDriver = dbProperties.getDriverName();
        this.dbUserName = dbProperties.getUserName();
        // The password is taken from the properties' secret code; getDBProperties writes it back
        // the same way.
        this.dbPassword = dbProperties.getSecretCode();
        this.dbName = dbProperties.getDatabaseName();
        // The schema collection is flattened to one comma-joined string, e.g. HR and SALES become
        // "HR,SALES" and an empty collection becomes an empty string; getSchemas() must return a
        // non-null collection or toArray throws.
        this.dbSchema = StringUtils.join(dbProperties.getSchemas().toArray(), ",");
        this.ipAddress = dbProperties.getDatabaseHost();
        this.partitions = dbProperties.getPartitions();
        this.minimumConnectionsPerPartition = dbProperties.getMinimumConnectionsPerPartition();
        this.maximumConnectionsPerPartition = dbProperties.getMaximumConnectionsPerPartition();
        this.connectionPoolType = dbProperties.getConnectionPoolType();
        this.transactionIsolation = dbProperties.getTransactionIsolation();
        // Stored as the String that isReadOnly returns, with no conversion.
        this.readOnly = dbProperties.isReadOnly();
        this.kerberosPrincipal = dbProperties.getKerberosPrincipal();
        this.sshPort = dbProperties.getSshPort();
    }

    public boolean isImportSdi()
    {
        return importSdi;
    }

    public void setImportSdi( boolean importSdi )
    {
        this.importSdi = importSdi;
    }
    
	public boolean isReadTables() {
		return readTables;
	}

	public void setReadTables(boolean readTables) {
		this.readTables = readTables;
	}

	public boolean isReadViews() {
		return readViews;
	}

	public void setReadViews(boolean readViews) {
		this.readViews = readViews;
	}

	public boolean isReadSynonyms() {
		return readSynonyms;
	}

	public void setReadSynonyms(boolean readSynonyms) {
		this.readSynonyms = readSynonyms;
	}

	public String getScanOptions() {
		return scanOptions;
	}

	public void setScanOptions(String scanOptions) {
		this.scanOptions = scanOptions;
	}

	/**
	 * Delegates to getDbUrl, so this and the getDbX accessors always see the same field; setting
	 * through either family is visible through the other.
	 */
	public String getDatabaseUrl( )
    {
        return getDbUrl();
    }

    public void setDatabaseUrl( String dbUrl )
    {
        setDbUrl(dbUrl);
    }

	public String getDatabaseDriver( )
	{
		return getDbDriver();
	}

	public void setDatabaseDriver( String dbDriver )
	{
	    setDbDriver(dbDriver);
	}

    public String getDatabaseUserName( )
    {
        return getDbUserName();
    }

    public void setDatabaseUserName( String dbUserName )
    {
        setDbUserName(dbUserName);
    }

    /**
     * Returns the same field as getDbPassword, which is also what the constructor fills from the
     * secret code.
     */
    public String getDatabasePassword( )
    {
        return getDbPassword();
    }

    public void setDatabasePassword( String dbPassword )
    {
        setDbPassword(dbPassword);
    }

	public String getDatabaseName( )
	{
		return getDbName();
	}

	public void setDatabaseName( String dbName )
	{
	    setDbName(dbName);
	}

	public String getDatabaseSchema( )
	{
		return getDbSchema();
	}

	public void setDatabaseSchema( String dbSchema )
	{
	    setDbSchema(dbSchema);
	}

	public boolean isReadColumns()
	{
		return readColumns;
	}

	public void setReadColumns( boolean readColumns )
	{
		this.readColumns = readColumns;
	}

	public boolean isReadComments()
	{
		return readComments;
	}

	public void setReadComments( boolean readComments )
	{
		this.readComments = readComments;
	}

	/**
	 * The builder is kept by reference, so text the caller appends to it later is visible through
	 * the getter.
	 */
	public void setSelectedViewsString( StringBuilder selectedViewsString )
	{
		this.selectedViewsString = selectedViewsString;
	}

	public StringBuilder getSelectedViewsString()
	{
		return selectedViewsString;
	}

	public StringBuilder getSelectedTablesString()
	{
		return selectedTablesString;
	}

	public void setSelectedTablesString( StringBuilder selectedTablesString )
	{
		this.selectedTablesString = selectedTablesString;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress( String ipAddress )
	{
		this.ipAddress = ipAddress;
	}

	public String getSystemNumber()
	{
		return systemNumber;
	}

	public void setSystemNumber( String systemNumber )
	{
		this.systemNumber = systemNumber;
	}

	public String getClient()
	{
		return client;
	}

	public void setClient( String client )
	{
		this.client = client;
	}
	
	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FilePathType getFilePathType() {
        return filePathType;
    }

    public void setFilePathType(FilePathType filePathType) {
        this.filePathType = filePathType;
    }

    public boolean isReadLogicalColumns() {
        return readLogicalColumns;
    }

    public void setReadLogicalColumns(boolean readLogicalColumns) {
        this.readLogicalColumns = readLogicalColumns;
    }

    /**
     * Returns the stored raw list itself, not a copy.
     */
    public List getSelectedEntities() {
        return selectedEntities;
    }

    public void setSelectedEntities(List selectedEntities) {
        this.selectedEntities = selectedEntities;
    }

    public DatabaseType getDatabaseType()
    {
        return databaseType;
    }

    public void setDatabaseType(DatabaseType databaseType)
    {
        this.databaseType = databaseType;
    }    

    /**
     * This list, the selectedTables map and selectedTablesString are separate fields; nothing here
     * keeps them in step with one another.
     */
    public List<String> getSelectedTablesList()
    {
        return selectedTablesList;
    }

    public void setSelectedTablesList(List<String> selectedTablesList)
    {
        this.selectedTablesList = selectedTablesList;
    }

    public List<String> getSelectedViewsList()
    {
        return selectedViewsList;
    }

    public void setSelectedViewsList(List<String> selectedViewsList)
    {
        this.selectedViewsList = selectedViewsList;
    }
    
    public List<String> getSelectedSynonymsList() {
		return selectedSynonymsList;
	}

	public void setSelectedSynonymsList(List<String> selectedSynonymsList) {
		this.selectedSynonymsList = selectedSynonymsList;
	}

	public List<String> getSelectedObjectsList() {
		return selectedObjectsList;
	}

	public void setSelectedObjectsList(List<String> selectedObjectsList) {
		this.selectedObjectsList = selectedObjectsList;
	}

	/**
     * Builds connection properties from this helper's settings.
     * 
     * @return the connection properties
     */
    public DBProperties getDBProperties( )
    {
		// A new object is built on every call, so later changes to this helper do not reach a
		// DBProperties returned earlier. Database name, schema, host, partitions and minimum
		// connections are not copied onto it, so a caller that needs them must set them on the
		// result.
		DBProperties dbProperties = new DBProperties();
        dbProperties.setUrl(getDatabaseUrl());
        dbProperties.setUserName(getDatabaseUserName());
        // Writes the password as the secret code, the inverse of the constructor's mapping.
        dbProperties.setSecretCode(getDatabasePassword());
        dbProperties.setAutoCommit(isAutoCommit());
        dbProperties.setHasAccessToDba(isHasAccessToDba());
        dbProperties.setMaximumConnectionsPerPartition(getMaximumConnectionsPerPartition());
        dbProperties.setDriverName(getDatabaseDriver());
        dbProperties.setTestConnectionPeriodically(isTestConnectionPeriodically());
        // Oracle rejects a SELECT without a FROM clause, so for ORACLE the query against the
        // one-row DUAL table is used and the stored testConnectionQuery is ignored; every other
        // type gets the stored query, "SELECT 1" by default.
        dbProperties.setTestConnectionQuery(DatabaseType.ORACLE == databaseType ? "SELECT 1 FROM DUAL" : getTestConnectionQuery());
        dbProperties.setConnectionPoolType(getConnectionPoolType());
        dbProperties.setTransactionIsolation(getTransactionIsolation());
        dbProperties.setReadOnly(getReadOnly());
        dbProperties.setKerberosPrincipal(getKerberosPrincipal());
        dbProperties.setSshPort(getSshPort());
		return dbProperties;
    }
    
    /**
     * Three scan modes; the field defaults to INCLUDE_SELECTION and this class only stores the
     * choice.
     */
    public enum ScanCriteria
    {
    	INCLUDE_SELECTION,
    	EXCLUDE_SELECTION,
    	ALL
    }
    
    /**
     * The field defaults to LOGICAL; this class only stores the choice.
     */
    public enum ModelType{
        PHYSICAL,
        LOGICAL,
        DDL
    }

	/**
	 * @return the dbUrl
	 */
	public String getDbUrl() {
		return dbUrl;
	}

	/**
	 * @param dbUrl the dbUrl to set
	 */
	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	/**
	 * @return the dbDriver
	 */
	public String getDbDriver() {
		return dbDriver;
	}

	/**
	 * @param dbDriver the dbDriver to set
	 */
	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

	/**
	 * @return the dbUserName
	 */
	public String getDbUserName() {
		return dbUserName;
	}

	/**
	 * @param dbUserName the dbUserName to set
	 */
	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}

	/**
	 * @return the dbName
	 */
	public String getDbName() {
		return dbName;
	}

	/**
	 * @param dbName the dbName to set
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * @return the dbSchema
	 */
	public String getDbSchema() {
		return dbSchema;
	}

	/**
	 * @param dbSchema the dbSchema to set
	 */
	public void setDbSchema(String dbSchema) {
		this.dbSchema = dbSchema;
	}

	/**
     * @return the partitions
     */
    public int getPartitions()
    {
        return partitions;
    }

    /**
     * @param partitions the partitions to set
     */
    public void setPartitions(int partitions)
    {
        this.partitions = partitions;
    }

    /**
     * @return the minimumConnectionsPerPartition
     */
    public int getMinimumConnectionsPerPartition()
    {
        return minimumConnectionsPerPartition;
    }

    /**
     * @param minimumConnectionsPerPartition the minimumConnectionsPerPartition to set
     */
    public void setMinimumConnectionsPerPartition(int minimumConnectionsPerPartition)
    {
        this.minimumConnectionsPerPartition = minimumConnectionsPerPartition;
    }

    /**
     * @return the maximumConnectionsPerPartition
     */
    public int getMaximumConnectionsPerPartition()
    {
        return maximumConnectionsPerPartition;
    }

    /**
     * @param maximumConnectionsPerPartition the maximumConnectionsPerPartition to set
     */
    public void setMaximumConnectionsPerPartition(int maximumConnectionsPerPartition)
    {
        this.maximumConnectionsPerPartition = maximumConnectionsPerPartition;
    }

    /**
     * @return the testConnectionPeriodically
     */
    public boolean isTestConnectionPeriodically()
    {
        return testConnectionPeriodically;
    }

    /**
     * @param _testConnectionPeriodically the testConnectionPeriodically to set
     */
    public void setTestConnectionPeriodically(boolean _testConnectionPeriodically)
    {
        this.testConnectionPeriodically = _testConnectionPeriodically;
    }

    /**
     * @return the testConnectionQuery
     */
    public String getTestConnectionQuery()
    {
        return testConnectionQuery;
    }

    /**
     * @param _testConnectionQuery the testConnectionQuery to set
     */
    public void setTestConnectionQuery(String _testConnectionQuery)
    {
        this.testConnectionQuery = _testConnectionQuery;
    }

    /**
     * @return the scanNestedRefSynonyms
     */
    public boolean isScanNestedRefSynonyms()
    {
        return scanNestedRefSynonyms;
    }

    /**
     * @param scanNestedRefSynonyms the scanNestedRefSynonyms to set
     */
    public void setScanNestedRefSynonyms(boolean scanNestedRefSynonyms)
    {
        this.scanNestedRefSynonyms = scanNestedRefSynonyms;
    }

    /**
     * No bounds are checked, so zero or negative limits are stored as given; the default is 999.
     */
    public int getQueryBatchLimit()
    {
        return queryBatchLimit;
    }

    public void setQueryBatchLimit(int queryBatchLimit)
    {
        this.queryBatchLimit = queryBatchLimit;
    }

    /**
     * @return the autoCommit
     */
    public boolean isAutoCommit()
    {
        return autoCommit;
    }

    /**
     * @param autoCommit the autoCommit to set
     */
    public void setAutoCommit(boolean autoCommit)
    {
        this.autoCommit = autoCommit;
    }

    public CWMUtil.Version getCWMVersion()
    {
        return cwmVersion;
    }
    
    public void setCWMVersion(CWMUtil.Version cwmVersion)
    {
        this.cwmVersion = cwmVersion;
    }

	/**
	 * @return the readHeader
	 */
	public boolean isReadHeader() {
		return readHeader;
	}

	/**
	 * @param readHeader the readHeader to set
	 */
	public void setReadHeader(boolean readHeader) {
		this.readHeader = readHeader;
	}

	/**
	 * @return the fieldSeparator
	 */
	public String getFieldSeparator() {
		return fieldSeparator;
	}

	/**
	 * @param fieldSeparator the fieldSeparator to set
	 */
	public void setFieldSeparator(String fieldSeparator) {
		this.fieldSeparator = fieldSeparator;
	}

	/**
	 * @return the rowSeparator
	 */
	public String getRowSeparator() {
		return rowSeparator;
	}

	/**
	 * @param rowSeparator the rowSeparator to set
	 */
	public void setRowSeparator(String rowSeparator) {
		this.rowSeparator = rowSeparator;
	}

	/**
	 * @return the useReferenceId
	 */
	public boolean isUseReferenceId() {
		return useReferenceId;
	}

	/**
	 * @param useReferenceId the useReferenceId to set
	 */
	public void setUseReferenceId(boolean useReferenceId) {
		this.useReferenceId = useReferenceId;
	}

	/**
	 * @return the scanCriteria
	 */
	public ScanCriteria getScanCriteria() {
		return scanCriteria;
	}

	/**
	 * @param scanCriteria the scanCriteria to set
	 */
	public void setScanCriteria(ScanCriteria scanCriteria) {
		this.scanCriteria = scanCriteria;
	}
	
    /**
     * Returns the live map, so callers can add or remove entries directly without calling the
     * setter.
     */
    public Map<String, List<String>> getSelectedTables()
    {
        return selectedTables;
    }

    public void setSelectedTables( Map<String, List<String>> selectedTables )
    {
        this.selectedTables = selectedTables;
    }

    public Map<String, List<String>> getSelectedViews()
    {
        return selectedViews;
    }

    public void setSelectedViews( Map<String, List<String>> selectedViews )
    {
        this.selectedViews = selectedViews;
    }

    public Map<String, List<String>> getSelectedSynonyms()
    {
        return selectedSynonyms;
    }

    public void setSelectedSynonyms( Map<String, List<String>> selectedSynonyms )
    {
        this.selectedSynonyms = selectedSynonyms;
    }

    public ConnectionPoolType getConnectionPoolType() {
        return connectionPoolType;
    }

    public void setConnectionPoolType(ConnectionPoolType connectionPoolType) {
        this.connectionPoolType = connectionPoolType;
    }

	/**
	 * @return the transactionIsolation
	 */
	public String getTransactionIsolation() {
		return transactionIsolation;
	}

	/**
	 * @param transactionIsolation the transactionIsolation to set
	 */
	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	/**
	 * @return the readOnly
	 */
	public String getReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly the readOnly to set
	 */
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return the kerberosPrincipal
	 */
	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	/**
	 * @param kerberosPrincipal the kerberosPrincipal to set
	 */
	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	/**
	 * @return the sshPort
	 */
	public int getSshPort() {
		return sshPort;
	}

	/**
	 * @param sshPort the sshPort to set
	 */
	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

	public boolean isUpdateTableELNFlag() {
		return updateTableELNFlag;
	}

	public void setUpdateTableELNFlag(boolean updateTableELNFlag) {
		this.updateTableELNFlag = updateTableELNFlag;
	}

	public boolean isUpdateColumnELNFlag() {
		return updateColumnELNFlag;
	}

	public void setUpdateColumnELNFlag(boolean updateColumnELNFlag) {
		this.updateColumnELNFlag = updateColumnELNFlag;
	}

	/**
	 * @return the hasAccessToDba
	 */
	public boolean isHasAccessToDba() {
		return hasAccessToDba;
	}

	/**
	 * @param hasAccessToDba the hasAccessToDba to set
	 */
	public void setHasAccessToDba(boolean hasAccessToDba) {
		this.hasAccessToDba = hasAccessToDba;
	}

	public boolean isGenerateSummary()
	{
		return generateSummary;
	}

	public void setGenerateSummary( boolean generateSummary )
	{
		this.generateSummary = generateSummary;
	}

	public boolean isValidateData()
	{
		return validateData;
	}

	public void setValidateData( boolean validateData )
	{
		this.validateData = validateData;
	}

    public boolean isParseHiveComplexDataType()
    {
        return parseHiveComplexDataType;
    }

    public void setParseHiveComplexDataType( boolean parseHiveComplexDataType )
    {
        this.parseHiveComplexDataType = parseHiveComplexDataType;
    }
}
