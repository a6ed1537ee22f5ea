package com.brivonix.resourcemanager.servlets;

import com.brivonix.resourcemanager.util.LoginHelper;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * Spring Security wrapper around BasicDataSource.
 * Connections are taken from the ADS Connection Pool instead of the data source itself,
 * and the configured password is decoded when it is set.
 */
public class AMMSpringDataSource extends BasicDataSource{

	private String password;

	/**
	 * Every connection comes from the shared ADS pool, so the URL, user and password set on this
	 * data source are not used to open it.
	 */
	@Override
	public Connection getConnection() throws SQLException {		
		return ADSConnectionPool.getConnection();
	}

	@Override
	public synchronized void setPassword(String password) {
		// Keeps the decoded value in this class's own field; the parent's password is not set by
		// this override.
		this.password = decode(password);
	}
	
	private String decode(String password){
		return new LoginHelper().getDecodedPassword(password);
	}
}
