/*
 * Wraps one process-wide BaseConnectionPool in static methods so callers can borrow and release
 * pooled JDBC connections. It also opens and closes unpooled connections through DriverManager.
 * setDBProperties must be called with non-null properties before getConnection, shutdown or any
 * release call, because those methods use the shared pool field without checking it for null.
 * Every quick-connection overload ends up in the three-argument getQuickConnection or in
 * getQuickConnectionWithRSAKey. releaseQuickConnection closes the connections those methods open,
 * but it still uses the pool to release statements and result sets.
 */
package com.brivonix.util;

import com.ads.connection.BaseConnectionPool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;

public class ADSConnectionPool {

	/**
	 * Shared by every caller and replaced by setDBProperties; it stays null until properties are
	 * first set.
	 */
	private static BaseConnectionPool _connectionPool;

	private ADSConnectionPool() {}

	private ADSConnectionPool(DBProperties dbProperties) {
		_connectionPool = new BaseConnectionPool(dbProperties);
	}

	public DBProperties.DatabaseType getInstanceDatabaseType() {
		return _connectionPool.getDatabaseType();
	}

	public static DBProperties.DatabaseType getDatabaseType() {
		return _connectionPool.getInstanceDatabaseType();
	}

	public static void setDBProperties(DBProperties dbProperties)
			throws SQLException, ClassNotFoundException {
		// The old pool is shut down before a new one is built, so a null argument shuts the
		// current pool down without creating a replacement.
		if (_connectionPool != null) {
			_connectionPool.shutdown();
		}
		if (dbProperties != null) {
			_connectionPool = new BaseConnectionPool(dbProperties);
		}
	}

	public static DBProperties getDBProperties() {
		if (_connectionPool == null) {
			return null;
		} else {
			return _connectionPool.getDBProperties();
		}
	}

	public static Connection getConnection() {
		final Connection con = _connectionPool.getConnection();
		// Every pooled connection goes through DatabaseUtil.init before it is returned to the
		// caller.
		DatabaseUtil.init(con);
		return con;
	}

	public static void shutdown() {
		_connectionPool.shutdown();
	}

	public static void release(ResultSet rs) {
		_connectionPool.release(rs);
	}

	public static void release(Statement stm) {
		_connectionPool.release(stm);
	}

	public static void release(Connection con) { 
		_connectionPool.release(con);
	}

	public static void release(ResultSet rs, Statement stm) {
		_connectionPool.release(rs, stm);
	}

	public static void release(ResultSet rs, Statement stm, Connection con) {
		_connectionPool.release(rs, stm, con);
	}

	public static Connection getQuickConnection(String dbDriverName,
			String dbUrl, String dbUser, String dbPass)
			throws ClassNotFoundException, SQLException, InstantiationException, IllegalAccessException {
		Properties prop = new Properties();
		// Properties extends Hashtable, so a null user or password makes put throw
		// NullPointerException before any connection is attempted.
		prop.put("user", dbUser);
		prop.put("password", dbPass);
		return getQuickConnection(dbDriverName, dbUrl, prop);
	}

	public static Connection getQuickConnection(String dbUrl, String dbUser,
			String dbPass) throws ClassNotFoundException, SQLException, InstantiationException, IllegalAccessException {
		Properties prop = new Properties();
		prop.put("user", dbUser);
		prop.put("password", dbPass);
		return getQuickConnection(dbUrl, prop);
	}
	public static Connection getQuickConnectionWithRSA(String dbUrl, String dbUser,
			String dbPass) throws ClassNotFoundException, SQLException, InstantiationException, IllegalAccessException {
		Properties prop = new Properties();
		// Only the user goes into the properties. The password is handed to
		// ApplicationUtil.getPrivateKey and the result is sent as the privateKey property, and no
		// driver class is loaded first.
		prop.put("user", dbUser);
		return getQuickConnectionWithRSAKey(null, dbUrl, prop, dbPass);
	}

	public static Connection getQuickConnection(String dbUrl)
			throws ClassNotFoundException, SQLException, InstantiationException, IllegalAccessException {
		return getQuickConnection(dbUrl, new Properties());
	}

	public static Connection getQuickConnection(String dbDriverName,
			String url, Properties prop) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, SQLException {
		// A null or empty driver name skips explicit loading and leaves DriverManager to find a
		// registered driver for the URL.
		if (dbDriverName != null && !dbDriverName.isEmpty())
			Class.forName(dbDriverName).newInstance();
		return DriverManager.getConnection(url, prop);
	}
	public static Connection getQuickConnectionWithRSAKey(String dbDriverName,
			String url, Properties prop,String password) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, SQLException {
		if (dbDriverName != null && !dbDriverName.isEmpty())
			Class.forName(dbDriverName).newInstance();
		
		prop.put("privateKey",ApplicationUtil.getPrivateKey(password));
		final Connection conn = DriverManager.getConnection(url, prop);
		return conn;

	}

	public static Connection getQuickConnection(String dbDriverName, String url)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, SQLException {
		return getQuickConnection(dbDriverName, url, new Properties());
	}

	public static Connection getQuickConnection(String url, Properties prop)
			throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		return getQuickConnection(null, url, prop);
	}

	public static void releaseQuickConnection(Connection con) {
		try {
			if (con != null) {
				try {
					// When auto-commit is off, pending work is committed before closing. close
					// sits in finally so it runs even if commit fails, and any exception is logged
					// rather than thrown.
					if (!con.getAutoCommit()) {
						con.commit();
					}
				} finally {
					con.close();
				}
				con = null;
			}
		} catch (Exception e) {
			LogManager.getLogger(ADSConnectionPool.class.getName()).error(
					e.getMessage(), e);
		}
	}

	public static void releaseQuickConnection(ResultSet rs, Statement stm,
			Connection con) {
		// The result set and statement are released through the pool, so the pool must exist even
		// for quick connections; only the connection is closed directly.
		release(rs);
		release(stm);
		releaseQuickConnection(con);
	}

	public static void releaseQuickConnection(ResultSet rs, Statement stm) {
		// The connection is left open and still belongs to the caller.
		release(rs);
		release(stm);
	}

	public static void releaseQuickConnection(Statement stm, Connection con) {
		release(stm);
		releaseQuickConnection(con);
	}

}
