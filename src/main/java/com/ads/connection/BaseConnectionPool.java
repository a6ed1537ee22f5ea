/*
 * Wraps one DBProperties and builds the matching ConnectionSource lazily, on the first connection
 * request, choosing HikariCP, BoneCP or C3P0 from the configured pool type. setDBProperties shuts
 * the current source down before it swaps the settings and rebuilds, so the old pool is closed
 * rather than left open. The release overloads close JDBC resources and log a failure instead of
 * throwing it.
 */
package com.ads.connection;

import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;

public class BaseConnectionPool {
    
    private DBProperties _dbProperties;
    private ConnectionSource _connectionSource;
    
    public BaseConnectionPool(DBProperties dbProperties) {
        _dbProperties = dbProperties;
    }
    
    /**
     * Builds the source for the current settings; for Snowflake it changes the shared DBProperties
     * itself, so every later reader of those properties sees the rewritten URL.
     */
    private void initializePool() {
    	if("Snowflake".equalsIgnoreCase(_dbProperties.getDatabaseType().toString())) {
    		// Snowflake URLs must not carry raw double quotes
    		if(_dbProperties.getUrl().contains("\"")){
    			// Each double quote is percent-encoded, so a URL ending db="x" becomes db=%22x%22;
    			// a URL without quotes is left untouched.
    			_dbProperties.setUrl(_dbProperties.getUrl().replaceAll("\"","%22"));
    		}
    	}
    	switch (_dbProperties.getConnectionPoolType()) {
            case HIKARI:
                LogManager.getLogger(BaseConnectionPool.class.getName()).info("Initializing Hikari Connection Pool");
                _connectionSource = new HikariConnectionSource(_dbProperties);
                break;
            case BONECP:
                LogManager.getLogger(BaseConnectionPool.class.getName()).info("Initializing BoneCP Connection Pool");
                _connectionSource = new BoneCPConnectionSource(_dbProperties);
                break;
            case C3P0:
                LogManager.getLogger(BaseConnectionPool.class.getName()).info("Initializing C3P0 Connection Pool");
                _connectionSource = new C3P0ConnectionSource(_dbProperties);
                break;
            // An unmatched pool type builds no source and leaves _connectionSource unchanged.
            default:
                break;
        }
    }
    
    public DBProperties.DatabaseType getInstanceDatabaseType() {
        return _dbProperties.getDatabaseType();
    }
    
    public DBProperties.DatabaseType getDatabaseType() {
		DBProperties.DatabaseType dbType;
		dbType = getInstanceDatabaseType();
		return dbType;
	}
    
    public DBProperties getDBProperties() {
        return _dbProperties;
    }
    
    /**
     * Passing null only shuts the current pool down; no new source is built, because
     * initializePool needs settings to read.
     */
    public void setDBProperties(DBProperties dbProperties) throws SQLException, ClassNotFoundException {
        shutdown();
        
        _dbProperties = dbProperties;
        
        if(_dbProperties != null) {
            initializePool();
        }
    }
    
    /**
     * Builds the pool on first use; after that each call goes straight to the existing source, and
     * the sources shown here return null on failure, which reaches the caller as is.
     */
    public Connection getConnection() {
        if(_connectionSource == null) {
            initializePool();
        }
        
        return _connectionSource.getConnection();
    }
    
    public void shutdown() {
        if(_connectionSource != null) {
            _connectionSource.shutdown();
        }
    }
    
    /**
     * Utility method to close a ResultSet
     * @param rs
     */
    public void release(ResultSet rs) {
        // A close failure is logged, not thrown, so release can sit in a finally block without
        // masking the exception that is already in flight.
        try
        {
            if (rs != null)
            {
                rs.close();
                rs = null;
            }
        }
        catch (Exception e)
        {
        	LogManager.getLogger(BaseConnectionPool.class.getName()).error(e);
        }
    }

    /**
     * Utility method to close a Statement or PreparedStatement
     * @param stm
     */
    public void release(Statement stm) {
        try
        {
            if (stm != null)
            {
                stm.close();
                stm = null;
            }
        }
        catch (Exception e)
        {
        	LogManager.getLogger(BaseConnectionPool.class.getName()).error(e);  
        }
    }
    
    /**
     * Utility method to close a Connection
     * @param con
     */
    public void release(Connection con) {
        try
        {
            if (con != null)
            {
                con.close();
                con = null;
            }
        }
        catch (Exception e)
        {
        	LogManager.getLogger(BaseConnectionPool.class.getName()).error(e); 
        }
    }
    
    /**
     * Utility method to close the Statement and ResultSet
     * @param rs
     * @param stm
     */
    public void release(ResultSet rs, Statement stm) {
        release(rs);
        release(stm);
    }
    
    /**
     * Utility method to close the Connection, Statement and ResultSet
     * @param rs
     * @param stm
     * @param con
     */
    public void release(ResultSet rs, Statement stm, Connection con) {
        // Closes the result set, then the statement, then the connection; each step logs its own
        // failure, so one failing close does not stop the rest.
        release(rs);
        release(stm);
        release(con);
    }
}
