/*
 * Holds one database connection profile: driver, URL, credentials, database kind, connection pool
 * choice and sizing, connection test queries, and vendor-specific switches such as Oracle SSL and
 * Kerberos settings. Its nested enums turn configuration text into types, each with its own rule
 * for unknown input: the pool type falls back to HIKARI, while the database type and operation
 * lookups throw IllegalArgumentException. The object is a plain mutable bean with no validation,
 * so setter values are stored as given and the field defaults apply only to fields never set.
 */
package com.brivonix.util;

import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;

public class DBProperties {
	public com.brivonix.util.DBProperties.ConnectionPoolType getConnectionPoolType() {
		return connectionPoolType;
	}

	public void setConnectionPoolType(com.brivonix.util.DBProperties.ConnectionPoolType connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	public enum ConnectionPoolType {
		HIKARI, BONECP, C3P0;

		/**
		 * Compares each constant's name ignoring case; unmatched text, including null because
		 * equalsIgnoreCase(null) is false, yields HIKARI, so a misspelling such as "hikary"
		 * silently selects HIKARI.
		 */
		public static ConnectionPoolType getConnectionPoolType(String value) {
			for (com.brivonix.util.DBProperties.ConnectionPoolType v : values()) {
				if (v.toString().equalsIgnoreCase(value)) {
					return v;
				}
			}
			return HIKARI;
		}
	}

	public DBHelper.ModelType getERwinModelType() {
		return erwinModelType;
	}

	public void setERwinModelType(DBHelper.ModelType erwinModelType) {
		this.erwinModelType = erwinModelType;
	}

	public enum DatabaseType {
		ERWIN, ETL, ERWIN9, CWM, XMI, XSD, DSV, JSON, EXCEL, MSACCESS("MDB"), HSQLDB, SQLSERVER, SQLSERVERWINDOWS, ORACLE, GREENPLUM, VERTICA, SYBASE, PERVASIVE, TERADATA, DB2, MYSQL, NETEZZA, SAP, AMAZON_REDSHIFT(
				"AmazonRedshift"), OTHER, ODBC,
		BIGDATA_CLOUDERA("Cloudera"),
		BIGDATA_HORTONWORKS("Hortonworks"),
		BIGDATA_MAPR("MapR"),
		SALESFORCE,
		SNOWFLAKE("Snowflake"),
		DATABRICKS("Databricks"),
		BIGQUERY("BigQuery");

		/**
		 * Null for constants built with the no-argument constructor, which makes toString fall
		 * back to name().
		 */
		private String friendlyName;

		DatabaseType() {
		}

		DatabaseType(String friendlyName) {
			this.friendlyName = friendlyName;
		}

		/**
		 * Matches against toString, not name(), so constants with a friendly name only answer to
		 * that name: "mdb" gives MSACCESS but "MSACCESS" throws, and "amazonredshift" gives
		 * AMAZON_REDSHIFT. Unknown or null input throws an IllegalArgumentException without a
		 * message.
		 */
		public static DatabaseType getDatabaseType(String value) {
			for (DatabaseType v : values()) {
				if (v.toString().equalsIgnoreCase(value)) {
					return v;
				}
			}
			throw new IllegalArgumentException();
		}

		/**
		 * Changing this also changes what getDatabaseType accepts, since the lookup compares
		 * against toString.
		 */
		public String toString() {
			if (friendlyName == null)
				return name();
			return friendlyName;
		}

	}

	public static enum Operation {
		FRESH_UPLOAD, APPEND, UPDATE_APPEND, UPDATE_APPEND_INVALIDATE;
		/**
		 * Operation has no friendly names, so matching is on the constant name ignoring case, for
		 * example "update_append" gives UPDATE_APPEND; anything else, null included, throws.
		 */
		public static Operation getOperationType(String value) {
			for (Operation operationType : Operation.values()) {
				if (operationType.toString().equalsIgnoreCase(value)) {
					return operationType;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	private String _driverName;
	private String _url;
	private String _userName;
	private String _secretCode;

	/**
	 * SQLSERVER is used when setDatabaseType is never called.
	 */
	private DatabaseType _databaseType = DatabaseType.SQLSERVER;

	/**
	 * Defaults are one partition with minimum and maximum per partition both 5; the setters do not
	 * check that the minimum stays at or below the maximum.
	 */
	private int _partitions = 1;
	private int _minimumConnectionsPerPartition = 5;
	private int _maximumConnectionsPerPartition = 5;
	private boolean _testConnectionPeriodically = true;
	private String _testConnectionQuery = "";
	private boolean autoCommit = true;

	private String domain;
	private String databaseHost;
	private String databaseName;
	/**
	 * Starts as an empty list; getSchemas hands out this same list, so a caller adding to it
	 * changes this profile.
	 */
	private ArrayList<String> schemas = new ArrayList<String>();
	private DBHelper.ModelType erwinModelType;
	/**
	 * HIKARI unless set, the same value the lookup falls back to.
	 */
	private ConnectionPoolType connectionPoolType = ConnectionPoolType.HIKARI;
	private String transactionIsolation;
	/**
	 * Kept as text rather than a boolean, and isReadOnly returns it as text.
	 */
	private String readOnly;
	private String kerberosPrincipal;
	/**
	 * Defaults to 22, the standard SSH port.
	 */
	private int sshPort = 22;
	private boolean oracleEnableSSLConnection;
	private String oracleWalletLocation;
	private String oraclePIKProviderPosition;
	private boolean oracleSSLServerDNMatch;
	private String databaseOptions;
	private boolean supportAutoCommit = true;
	private boolean hasAccessToDba = false;
	/**
	 * The default check-out query is an Oracle ALTER SESSION statement setting the numeric
	 * separators; testConnectionOnCheckout, which pairs with it, starts false.
	 */
	private String _testConnectionQueryOnCheckOut = "alter session set NLS_NUMERIC_CHARACTERS='.,'";
	private boolean testConnectionOnCheckout = false;
	/** Indicate whether authentication is using RSA key pair or not */
	private boolean isRsaKeyPairFlag = false;
	/**
	 * A second set of credentials kept apart from _userName and _secretCode, with its own
	 * availability and encryption flags below.
	 */
	private String repmUserName;
	private String repmSecretCode;
	/** Indicate whether the repm user is available or not */
	private boolean repmUserAvailable = false;

	/** Indicate whether the repm password is encrypted or not */
	private boolean repmPasswordEncrypted = false;

	public boolean getRepmPasswordEncrypted() {
		return repmPasswordEncrypted;
	}

	public void setRepmPasswordEncrypted(boolean repmPasswordEncrypted) {
		this.repmPasswordEncrypted = repmPasswordEncrypted;
	}

	public boolean getRepmUserAvailable() {
		return repmUserAvailable;
	}

	public void setRepmUserAvailable(boolean repmUserAvailable) {
		this.repmUserAvailable = repmUserAvailable;
	}

	public String getRepmUserName() {
		return repmUserName;
	}

	public void setRepmUserName(String repmUserName) {
		this.repmUserName = repmUserName;
	}

	public String getRepmSecretCode() {
		return repmSecretCode;
	}

	public void setRepmSecretCode(String repmSecretCode) {
		this.repmSecretCode = repmSecretCode;
	}

	/**
	 * @return the isRsaKeyPairFlag
	 */
	public boolean isIsRsaKeyPairFlag() {
		return isRsaKeyPairFlag;
	}

	/**
	 * @param isRsaKeyPairFlag
	 *            the isRsaKeyPairFlag to set
	 */
	public void setIsRsaKeyPairFlag(boolean isRsaKeyPairFlag) {
		this.isRsaKeyPairFlag = isRsaKeyPairFlag;
	}

	public boolean isTestConnectionOnCheckout() {
		return testConnectionOnCheckout;
	}

	public void setTestConnectionOnCheckout(boolean testConnectionOnCheckout) {
		this.testConnectionOnCheckout = testConnectionOnCheckout;
	}

	public String getTestConnectionQueryOnCheckOut() {
		return _testConnectionQueryOnCheckOut;
	}

	public void setTestConnectionQueryOnCheckOut(String _testConnectionQueryOnCheckOut) {
		this._testConnectionQueryOnCheckOut = _testConnectionQueryOnCheckOut;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public ArrayList<String> getSchemas() {
		return schemas;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to the caller's list show
	 * up here; null is accepted without a check.
	 */
	public void setSchemas(ArrayList<String> schemas) {
		this.schemas = schemas;
	}

	public String getUrl() {
		return _url;
	}

	public String getUserName() {
		return _userName;
	}

	public String getSecretCode() {
		return _secretCode;
	}

	public String getDriverName() {
		return _driverName;
	}

	public DatabaseType getDatabaseType() {
		return _databaseType;
	}

	public void setDriverName(String driverName) {
		_driverName = driverName;
	}

	public void setUrl(String url) {
		_url = url;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	/**
	 * The value is kept in _secretCode and read back through getSecretCode.
	 */
	public void setSecretCode(String password) {
		_secretCode = password;
	}

	public void setDatabaseType(DatabaseType dbType) {
		_databaseType = dbType;
	}

	public int getPartitions() {
		return _partitions;
	}

	public void setPartitions(int partitions) {
		_partitions = partitions;
	}

	public int getMinimumConnectionsPerPartition() {
		return _minimumConnectionsPerPartition;
	}

	public void setMinimumConnectionsPerPartition(int minimumConnectionsPerPartition) {
		_minimumConnectionsPerPartition = minimumConnectionsPerPartition;
	}

	public int getMaximumConnectionsPerPartition() {
		return _maximumConnectionsPerPartition;
	}

	public void setMaximumConnectionsPerPartition(int maximumConnectionsPerPartition) {
		_maximumConnectionsPerPartition = maximumConnectionsPerPartition;
	}

	public boolean isTestConnectionPeriodically() {
		return _testConnectionPeriodically;
	}

	public void setTestConnectionPeriodically(boolean _testConnectionPeriodically) {
		this._testConnectionPeriodically = _testConnectionPeriodically;
	}

	public String getTestConnectionQuery() {
		return _testConnectionQuery;
	}

	public void setTestConnectionQuery(String _testConnectionQuery) {
		this._testConnectionQuery = _testConnectionQuery;
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public String getDatabaseHost() {
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	public String getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setTransactionIsolation(String transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	/**
	 * Returns the stored text, not a boolean, despite the is prefix.
	 */
	public String isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public boolean isOracleEnableSSLConnection() {
		return oracleEnableSSLConnection;
	}

	public void setOracleEnableSSLConnection(boolean oracleEnableSSLConnection) {
		this.oracleEnableSSLConnection = oracleEnableSSLConnection;
	}

	public String getOracleWalletLocation() {
		return oracleWalletLocation;
	}

	public void setOracleWalletLocation(String oracleWalletLocation) {
		this.oracleWalletLocation = oracleWalletLocation;
	}

	public String getOraclePIKProviderPosition() {
		return oraclePIKProviderPosition;
	}

	public void setOraclePIKProviderPosition(String oraclePIKProviderPosition) {
		this.oraclePIKProviderPosition = oraclePIKProviderPosition;
	}

	public boolean isOracleSSLServerDNMatch() {
		return oracleSSLServerDNMatch;
	}

	public void setOracleSSLServerDNMatch(boolean oracleSSLServerDNMatch) {
		this.oracleSSLServerDNMatch = oracleSSLServerDNMatch;
	}

	public String getDatabaseOptions() {
		return databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	public boolean isSupportAutoCommit() {
		return supportAutoCommit;
	}

	public void setSupportAutoCommit(boolean supportAutoCommit) {
		this.supportAutoCommit = supportAutoCommit;
	}

	public boolean isHasAccessToDba() {
		return hasAccessToDba;
	}

	public void setHasAccessToDba(boolean hasAccessToDba) {
		this.hasAccessToDba = hasAccessToDba;
	}
}
