/*
 * Holds a user, an IP, a port, a database name and a schema for a system, all as plain strings.
 * The port stays a String, so nothing here checks that it is numeric or in range; code that builds
 * a connection from these values must parse and check them.
 */
package com.brivonix.systemmanager.vo;

public class SystemDataSource {

	private String intendedUser;
	private String systemIP;
	private String systemPort;
	private String databaseName;
	private String dbschema;

	public String getIntendedUser() {
		return intendedUser;
	}

	public void setIntendedUser(String intendedUser) {
		this.intendedUser = intendedUser;
	}

	public String getSystemIP() {
		return systemIP;
	}

	public void setSystemIP(String systemIP) {
		this.systemIP = systemIP;
	}

	public String getSystemPort() {
		return systemPort;
	}

	public void setSystemPort(String systemPort) {
		this.systemPort = systemPort;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDbschema() {
		return dbschema;
	}

	public void setDbschema(String dbschema) {
		this.dbschema = dbschema;
	}
}
