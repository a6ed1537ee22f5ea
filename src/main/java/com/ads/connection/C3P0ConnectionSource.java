/*
 * Supplies JDBC connections from a c3p0 ComboPooledDataSource built from DBProperties. The
 * volatile field holds the current data source. reinitializePool closes it and installs a newly
 * configured one. When a checkout throws, getConnection falls back to reinitializePoolIfIdle.
 */
package com.ads.connection;

import com.brivonix.util.DBProperties;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class C3P0ConnectionSource extends ConnectionSource {

    private volatile ComboPooledDataSource _comboPooledDataSource = null;
    private static final Logger LOGGER = LogManager.getLogger(C3P0ConnectionSource.class);

    public C3P0ConnectionSource(DBProperties dbProperties) {
        _dbProperties = dbProperties;
        reinitializePool();
    }

    private void reinitializePool() {
        shutdown();

        // The new data source is installed before its properties are set; if setting them throws,
        // the error is logged at debug level and the data source keeps whatever was applied before
        // the failure.
        _comboPooledDataSource = new ComboPooledDataSource();
        try {
			setPoolProperties();
		} catch (Exception e) {
		    LOGGER.debug("Exception Occured ",e);
		}
    }

    /**
     * Synchronized and compared by identity with the current field, so several threads failing on
     * the same pool trigger one rebuild, and a pool that has already been replaced is left alone.
     */
    private synchronized void reinitializePoolIfIdle(ComboPooledDataSource failed) {
        try {
            if (failed == _comboPooledDataSource && failed.getNumBusyConnectionsDefaultUser() == 0) {
                reinitializePool();
            }
        } catch (SQLException e) {
            LOGGER.debug("Exception Occured ", e);
        }
    }

    private void setPoolProperties() throws PropertyVetoException {
        _comboPooledDataSource.setDriverClass(_dbProperties.getDriverName());
        _comboPooledDataSource.setJdbcUrl(_dbProperties.getUrl());
        _comboPooledDataSource.setUser(_dbProperties.getRepmUserAvailable() ? _dbProperties.getRepmUserName() : _dbProperties.getUserName());
        _comboPooledDataSource.setPassword(_dbProperties.getRepmUserAvailable() ? _dbProperties.getRepmSecretCode() : _dbProperties.getSecretCode());
        // Pool bounds are partitions times the per-partition values, so 3 partitions with a
        // minimum of 2 and a maximum of 10 give a pool of 6 to 30.
        _comboPooledDataSource.setMinPoolSize(_dbProperties.getPartitions() * _dbProperties.getMinimumConnectionsPerPartition());
        _comboPooledDataSource.setMaxPoolSize(_dbProperties.getPartitions() * _dbProperties.getMaximumConnectionsPerPartition());   
        
        if(_dbProperties.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE) && _dbProperties.isTestConnectionOnCheckout()){
            _comboPooledDataSource.setPreferredTestQuery(_dbProperties.getTestConnectionQueryOnCheckOut());
        	_comboPooledDataSource.setTestConnectionOnCheckout(true);
        }
        
        _comboPooledDataSource.setMaxIdleTime(120000);
        _comboPooledDataSource.setNumHelperThreads(25);

    }

    @Override
    public Connection getConnection() {
        // Reads the volatile field once, so the failure handling below refers to the data source
        // that actually failed.
        ComboPooledDataSource dataSource = _comboPooledDataSource;
        try {
			return dataSource.getConnection();
		} catch (SQLException ex) {
		    LOGGER.error("Exception Occured", ex);
			// The pool is rebuilt on failure only when no connections are checked out, and this call returns null without retrying.
			reinitializePoolIfIdle(dataSource);
		}
        return null;
    }

    @Override
    public void shutdown() {
    	try{
	        if (_comboPooledDataSource != null) {
	            _comboPooledDataSource.close();
	        }
    	}catch(Exception e){
    	    LOGGER.debug("Exception Occured ",e);
        }
    }
}
