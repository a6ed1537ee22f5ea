/*
 * Supplies JDBC connections from a BoneCP pool configured from DBProperties. The constructor
 * builds the pool at once; if that fails, the error is logged and getConnection tries again under
 * the instance lock. A failed checkout returns null and may trigger a rebuild.
 */
package com.ads.connection;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BoneCPConnectionSource extends ConnectionSource {

    private BoneCP _boneCP;
	private static final Logger LOGGER = LogManager.getLogger(BoneCPConnectionSource.class);

    public BoneCPConnectionSource(DBProperties dbProperties) {
        _dbProperties = dbProperties;
        reinitializePool();
    }
    
    /**
     * Shuts the existing pool down before replacing it; a failed BoneCP construction is only
     * logged, so on the first build _boneCP stays null.
     */
    private void reinitializePool() {
        shutdown();
        
        try {
			_boneCP = new BoneCP(generateConfig(_dbProperties));
		} catch (SQLException ex) {
			LOGGER.error("Exception Occuredin class BoneCPConnectionSource, in method reinitializePool", ex);
			
		}
    }
    private BoneCPConfig generateConfig(DBProperties dbProperties) {
        BoneCPConfig config = new BoneCPConfig();

        config.setJdbcUrl(dbProperties.getUrl());
        // With the RSA key-pair flag set, the user and a private key built from the secret code go
        // in as driver properties instead of a password; if the key cannot be built, the error is
        // logged and privateKey is left out.
        if ( dbProperties.isIsRsaKeyPairFlag()) {
        	Properties prop = new Properties();
			prop.put("user", dbProperties.getUserName());
			try {
				prop.put("privateKey",ApplicationUtil.getPrivateKey(dbProperties.getSecretCode()));
			} catch (Exception e) {
				LOGGER.error(e);
				}
    		config.setDriverProperties(prop);
    	}
    	else {
            config.setUsername(dbProperties.getRepmUserAvailable() ? dbProperties.getRepmUserName() : dbProperties.getUserName());
            config.setPassword(dbProperties.getRepmUserAvailable() ? dbProperties.getRepmSecretCode() : dbProperties.getSecretCode());
    	} 		
        	
        
        // BoneCP sizes the pool per partition, so 2 partitions with a maximum of 5 each allow up
        // to 10 connections.
        config.setPartitionCount(dbProperties.getPartitions());
        config.setMaxConnectionsPerPartition(dbProperties.getMaximumConnectionsPerPartition());
        config.setMinConnectionsPerPartition(dbProperties.getMinimumConnectionsPerPartition());

        if(dbProperties.isSupportAutoCommit()){
        	config.setDefaultAutoCommit(dbProperties.isAutoCommit());
        }
        
        if(dbProperties.getTransactionIsolation() != null && !"".equals(dbProperties.getTransactionIsolation())){
            config.setDefaultTransactionIsolation(ApplicationUtil.getTransactionIsolationName(dbProperties.getConnectionPoolType(),dbProperties.getTransactionIsolation()));
        }
        if(dbProperties.isReadOnly() != null && !"".equals(dbProperties.isReadOnly())){
        	config.setDefaultReadOnly(ApplicationUtil.parseBoolean(dbProperties.isReadOnly(), false));
        }
        
        // For Oracle with checkout testing on, the same query serves as both the connection test
        // statement and the init SQL run on each new connection.
        if(dbProperties.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE) && dbProperties.isTestConnectionOnCheckout()){
        	config.setConnectionTestStatement(dbProperties.getTestConnectionQueryOnCheckOut());
        	config.setInitSQL(dbProperties.getTestConnectionQueryOnCheckOut());
        }
        
        try {
			// Loads the named driver class; a failure is logged and the config is still returned.
			Class.forName(dbProperties.getDriverName());
		} 
         catch ( Exception ex ) { 
       	    LOGGER.error("Exception Occuredin class BoneCPConnectionSource, in method generateConfig", ex);
		}

        return config;
    }

    @Override
    public Connection getConnection() {
        BoneCP pool = null;
        try {
			// The null check and the snapshot run under the lock, so concurrent callers do not
			// build two pools; the checkout itself runs outside the lock.
			synchronized (this) {
				if (_boneCP == null) {
					reinitializePool();
				}
				pool = _boneCP;
			}
			if (pool == null) {
				return null;
			}
			return pool.getConnection();
		} catch (SQLException ex) {
			LOGGER.error("Exception Occuredin class BoneCPConnectionSource, in method getConnection", ex);
			// The pool is rebuilt on failure only when no connections are leased, and this call
			// returns null without retrying.
			synchronized (this) {
				// The identity check skips the rebuild when another thread has already replaced
				// the pool since this one failed.
				if (pool == _boneCP && pool.getTotalLeased() == 0) {
					reinitializePool();
				}
			}
		}
        
        return null;
    }

    @Override
    public void shutdown() {
    	try{
	        if(_boneCP != null) {
	            _boneCP.shutdown();
	        }
    	}
    	catch(Exception e){
    		LOGGER.error("Exception Occuredin class BoneCPConnectionSource, in method shutdown" , e);	
    	}
    }

}
