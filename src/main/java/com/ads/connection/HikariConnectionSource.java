/*
 * Supplies JDBC connections from a HikariCP data source built from DBProperties. The constructor
 * builds the data source at once. getConnection snapshots the volatile field, so a failed checkout
 * can rebuild only the pool that failed; shutdown closes whichever data source is current.
 */
package com.ads.connection;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HikariConnectionSource extends ConnectionSource {
    
    private volatile HikariDataSource _hikariDataSource = null;
    private static final Logger LOGGER = LogManager.getLogger(HikariConnectionSource.class);
   
    public HikariConnectionSource(DBProperties dbProperties) {
        _dbProperties = dbProperties;
        reinitializePool();
    }
    
    private void reinitializePool() {
        shutdown();
        
        // Oracle checkout testing is applied as init SQL on the data source after it is built, not
        // through the config from generateConfig.
        _hikariDataSource = new HikariDataSource(generateConfig(_dbProperties));
        if(_dbProperties.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE) && _dbProperties.isTestConnectionOnCheckout()){
        	_hikariDataSource.setConnectionInitSql(_dbProperties.getTestConnectionQueryOnCheckOut());
        }
    }
    
    private HikariConfig generateConfig(DBProperties dbProperties) { 
       HikariConfig config = new HikariConfig();
       config.setJdbcUrl(dbProperties.getUrl());
       config.setUsername(dbProperties.getRepmUserAvailable() ? dbProperties.getRepmUserName() : dbProperties.getUserName());
       config.setPassword(dbProperties.getRepmUserAvailable() ? dbProperties.getRepmSecretCode() : dbProperties.getSecretCode());
       // Auto-commit is never set for Salesforce, and elsewhere only when the settings say it is
       // supported; the support flag is read from the field, which is the same object the
       // constructor passes in.
       if(!dbProperties.getDatabaseType().equals(DBProperties.DatabaseType.SALESFORCE)&& _dbProperties.isSupportAutoCommit()){
           config.setAutoCommit(dbProperties.isAutoCommit());
        }
       // Unlike the other pools, partitions are ignored here: a maximum of 5 per partition gives
       // at most 5 connections, whatever the partition count.
       config.setMaximumPoolSize(dbProperties.getMaximumConnectionsPerPartition());
       config.setDriverClassName(dbProperties.getDriverName());
       if(dbProperties.getTransactionIsolation() != null && !"".equals(dbProperties.getTransactionIsolation())){
           config.setTransactionIsolation(ApplicationUtil.getTransactionIsolationName(dbProperties.getConnectionPoolType(),dbProperties.getTransactionIsolation()));
       }
       if(dbProperties.isReadOnly() != null && !"".equals(dbProperties.isReadOnly())){
       		config.setReadOnly(ApplicationUtil.parseBoolean(dbProperties.isReadOnly(), false));
       	}
       if(dbProperties.getTestConnectionQuery() != null && !"".equals(dbProperties.getTestConnectionQuery())){
        	config.setConnectionTestQuery(dbProperties.getTestConnectionQuery());
        }
       
       // With fail-fast off, the data source can be created even when the database cannot be
       // reached yet; the failures then show up at checkout.
       config.setInitializationFailFast(false);
       return config;
    }

    @Override
    public Connection getConnection() {
        HikariDataSource dataSource = _hikariDataSource;
        try {
			return dataSource.getConnection();
		} catch (SQLException ex) {
		    LOGGER.error("Exception Occured", ex);
			// The failed pool is rebuilt once, and only while none of its connections is in use,
			// so a timeout on an exhausted pool aborts no other thread's connection. This call
			// returns null without retrying.
			synchronized (this) {
				// Comparing with the current field keeps a second failing thread from rebuilding a
				// pool that has already been replaced.
				if (dataSource == _hikariDataSource && dataSource.getHikariPoolMXBean().getActiveConnections() == 0) {
					reinitializePool();
				}
			}
		}
        return null;
    }

    @Override
    public void shutdown() {
    	try{
	        if (_hikariDataSource != null) {
	            _hikariDataSource.shutdown();
	        }
        }
        catch(Exception e){
        	LOGGER.debug("Exception Occured ",e);
        }
    }
}
