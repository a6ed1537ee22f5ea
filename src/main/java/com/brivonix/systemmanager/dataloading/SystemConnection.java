/*
 * Holds the settings for reaching one source system as a plain bean: addressing and login strings,
 * schema lists, delimiters, connection-pool sizing, transaction options, and authentication and
 * SSL options. It has no logic; each getter returns the field as set and each setter replaces it,
 * so values are interpreted elsewhere. Several flag-like settings are Strings rather than
 * booleans, and a few fields carry defaults that hold until a setter is called.
 */
package com.brivonix.systemmanager.dataloading;

public class SystemConnection {
	/**
	 * These first nine fields have package access, so code in this package can change them without
	 * the setters; the fields from schemaName on are private.
	 */
	String systemid;
	String systemenv;
	String url;
	String drivername;
	String ipAddress;
	/**
	 * The database port is kept as text while sshPort below is an int, so convert before any
	 * arithmetic or comparison.
	 */
	String port;
	String username;
	String password;
	String databasetype;
	private String schemaName;
	/**
	 * Starts as null explicitly, the same as the default for an uninitialised reference.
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
	 * Pool sizing values start at 0 and are not checked against each other, so a minimum above the
	 * maximum is stored as given.
	 */
	private int maxConnectionsPerPartition;
	private int minConnectionsPerPartition;
	private int connectionPartitionCount;
	private String transactionIsolation;
	/**
	 * readOnly and autoCommit are Strings, so their meaning depends on how readers parse the text.
	 */
	private String readOnly;
	private String autoCommit;
	private String connectionPoolType;
	private String testConnectionQuery;
	/**
	 * Defaults to the text "true" rather than a boolean value, and holds it until another string
	 * is set.
	 */
	private String includeSynonyms = "true";
	
	/**
	 * Defaults to the text "None" until a setter replaces it.
	 */
	private String authenticationType = "None";
	private String kerberosPrincipal;
	/**
	 * Defaults to 22, the usual SSH port, while the other int fields start at 0.
	 */
	private int sshPort = 22;
	private String DBMSName;
	private String oracleEnableSSLConnection;
	private String oracleWalletLocation;
	private String oraclePIKProviderPosition;
	private String oracleSSLServerDNMatch;
	private String databaseOptions;
	private String hasAccessToDba;
	/**
	 * The only boolean setting in this class; its default is false.
	 */
	private boolean isRsaKeyPairFlag;
	
	
	
	
	
	/**
	 * The is-prefix is added to a property already named isRsaKeyPairFlag, so the accessor pair is
	 * isIsRsaKeyPairFlag and setIsRsaKeyPairFlag.
	 */
	public boolean isIsRsaKeyPairFlag()
	{
		return isRsaKeyPairFlag;
	}
	public void setIsRsaKeyPairFlag(boolean isRsaKeyPairFlag)
	{
		this.isRsaKeyPairFlag = isRsaKeyPairFlag;
	}
	public int getMaxConnectionsPerPartition()
	{
		return maxConnectionsPerPartition;
	}
	public void setMaxConnectionsPerPartition(int maxConnectionsPerPartition)
	{
		this.maxConnectionsPerPartition = maxConnectionsPerPartition;
	}
	public int getMinConnectionsPerPartition()
	{
		return minConnectionsPerPartition;
	}
	public void setMinConnectionsPerPartition(int minConnectionsPerPartition)
	{
		this.minConnectionsPerPartition = minConnectionsPerPartition;
	}
	public int getConnectionPartitionCount()
	{
		return connectionPartitionCount;
	}
	public void setConnectionPartitionCount(int connectionPartitionCount)
	{
		this.connectionPartitionCount = connectionPartitionCount;
	}
	public String getSystemid()
	{
		return systemid;
	}
	public void setSystemid(String systemid)
	{
		this.systemid = systemid;
	}
	public String getSystemenv()
	{
		return systemenv;
	}
	public void setSystemenv(String systemenv)
	{
		this.systemenv = systemenv;
	}
	public String getUrl()
	{
		return url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getDrivername()
	{
		return drivername;
	}
	public void setDrivername(String drivername)
	{
		this.drivername = drivername;
	}
	public String getIpAddress()
	{
		return ipAddress;
	}
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}
	public String getPort()
	{
		return port;
	}
	public void setPort(String port)
	{
		this.port = port;
	}
	public String getUsername()
	{
		return username;
	}
	public void setUsername(String username)
	{
		this.username = username;
	}
	public String getPassword()
	{
		return password;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	public String getDatabasetype()
	{
		return databasetype;
	}
	public void setDatabasetype(String databasetype)
	{
		this.databasetype = databasetype;
	}
	public void setSchemaName(String schemaName)
	{
		this.schemaName = schemaName;
	}
	public String getSchemaName()
	{
		return schemaName;
	}

	public String getDatabaseSchemas()
	{
		return databaseSchemas;
	}

	public void setDatabaseSchemas(String databaseSchemas)
	{
		this.databaseSchemas = databaseSchemas;
	}
	public String getSystemNumber()
	{
		return systemNumber;
	}
	public void setSystemNumber(String systemNumber)
	{
		this.systemNumber = systemNumber;
	}
	public String getClient()
	{
		return client;
	}
	public void setClient(String client)
	{
		this.client = client;
	}
	public String getDestination()
	{
		return destination;
	}
	public void setDestination(String destination)
	{
		this.destination = destination;
	}
	public String getFieldDelimiter()
	{
		return fieldDelimiter;
	}
	public void setFieldDelimiter(String fieldDelimiter)
	{
		this.fieldDelimiter = fieldDelimiter;
	}
	public String getSapManualTables()
	{
		return sapManualTables;
	}
	public void setSapManualTables(String sapManualTables)
	{
		this.sapManualTables = sapManualTables;
	}
	public String getSapcsvfile()
	{
		return sapcsvfile;
	}
	public void setSapcsvfile(String sapcsvfile)
	{
		this.sapcsvfile = sapcsvfile;
	}
	public String getRowDelimiter()
	{
		return rowDelimiter;
	}
	public void setRowDelimiter(String rowDelimiter)
	{
		this.rowDelimiter = rowDelimiter;
	}
	public String getTransactionIsolation()
	{
		return transactionIsolation;
	}
	public void setTransactionIsolation(String transactionIsolation)
	{
		this.transactionIsolation = transactionIsolation;
	}
	public String getConnectionPoolType()
	{
		return connectionPoolType;
	}
	public void setConnectionPoolType(String connectionPoolType)
	{
		this.connectionPoolType = connectionPoolType;
	}
	/**
	 * Despite the is-prefix this returns the stored String, possibly null, not a boolean.
	 */
	public String isReadOnly()
	{
		return readOnly;
	}
	public void setReadOnly(String readOnly)
	{
		this.readOnly = readOnly;
	}
	/**
	 * Returns the raw String as set, or null if it was never set.
	 */
	public String isAutoCommit()
	{
		return autoCommit;
	}
	public void setAutoCommit(String autoCommit)
	{
		this.autoCommit = autoCommit;
	}
	public String getTestConnectionQuery()
	{
		return testConnectionQuery;
	}
	public void setTestConnectionQuery(String testConnectionQuery)
	{
		this.testConnectionQuery = testConnectionQuery;
	}
	public String getIncludeSynonyms()
	{
		return includeSynonyms;
	}
	public void setIncludeSynonyms(String includeSynonyms)
	{
		this.includeSynonyms = includeSynonyms;
	}
	public String getAuthenticationType()
	{
		return authenticationType;
	}
	public void setAuthenticationType(String authenticationType)
	{
		this.authenticationType = authenticationType;
	}
	public String getKerberosPrincipal()
	{
		return kerberosPrincipal;
	}
	public void setKerberosPrincipal(String kerberosPrincipal)
	{
		this.kerberosPrincipal = kerberosPrincipal;
	}
	public int getSshPort()
	{
		return sshPort;
	}
	public void setSshPort(int sshPort)
	{
		this.sshPort = sshPort;
	}
	public String getDBMSName()
	{
		return DBMSName;
	}
	/**
	 * The parameter differs from the field only by the case of its first letter, so plain
	 * assignment reaches the field without this.
	 */
	public void setDBMSName(String dBMSName)
	{
		DBMSName = dBMSName;
	}
	/**
	 * Returns a String, not a boolean, like the other is-prefixed accessors in this class.
	 */
	public String isOracleEnableSSLConnection()
	{
		return oracleEnableSSLConnection;
	}
	public void setOracleEnableSSLConnection(String oracleEnableSSLConnection)
	{
		this.oracleEnableSSLConnection = oracleEnableSSLConnection;
	}
	public String getOracleWalletLocation()
	{
		return oracleWalletLocation;
	}
	public void setOracleWalletLocation(String oracleWalletLocation)
	{
		this.oracleWalletLocation = oracleWalletLocation;
	}
	public String getOraclePIKProviderPosition()
	{
		return oraclePIKProviderPosition;
	}
	public void setOraclePIKProviderPosition(String oraclePIKProviderPosition)
	{
		this.oraclePIKProviderPosition = oraclePIKProviderPosition;
	}
	/**
	 * Returns the stored String unchanged, or null until it is set.
	 */
	public String isOracleSSLServerDNMatch()
	{
		return oracleSSLServerDNMatch;
	}
	public void setOracleSSLServerDNMatch(String oracleSSLServerDNMatch)
	{
		this.oracleSSLServerDNMatch = oracleSSLServerDNMatch;
	}
	public String getDatabaseOptions()
	{
		return databaseOptions;
	}
	public void setDatabaseOptions(String databaseOptions)
	{
		this.databaseOptions = databaseOptions;
	}
	/**
	 * Also a String behind an is-prefix; callers get null when it was never set.
	 */
	public String isHasAccessToDba() {
		return hasAccessToDba;
	}
	public void setHasAccessToDba(String hasAccessToDba) {
		this.hasAccessToDba = hasAccessToDba;
	}
	
	

}
