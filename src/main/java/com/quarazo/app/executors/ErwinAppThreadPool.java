package com.quarazo.app.executors;

import com.brivonix.util.ApplicationUtil;

import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErwinAppThreadPool {
	
	private static Object mutex = new Object();
	
	private static volatile ExecutorService ErwinAppPoolInstance = null;

	public static final Logger logger = LogManager.getLogger(ErwinAppThreadPool.class);
	
	/*
	 * private constructor of ERwinAppThreadPool class
	 */
	private ErwinAppThreadPool() {
	}
		
	/*
	 * public static method to return object of ERwinAppThreadPool instance
	 */
	public static ExecutorService getPoolObject() {
		try {
			
			/*
			 * Loading properties file to get APP_MAXIMUM_POOL_SIZE key 
			 */
			Properties threadPoolProps = ApplicationUtil.getSDIThreadPoolProperties();
			
			// The properties are read and trimmed on every call, before the instance check; a
			// missing key throws here, so the method returns null even when a pool already exists.
			String poolSize = threadPoolProps.get("APP_MAXIMUM_POOL_SIZE").toString().trim();
			
			ExecutorService pool = ErwinAppPoolInstance;
			// Double-checked locking: the volatile field makes a pool published by one thread
			// fully visible to others, and the second read under the lock stops two threads both
			// creating a pool.
			if (Objects.isNull(pool)) {
				synchronized (mutex) {
					pool = ErwinAppPoolInstance;
					if (pool == null) {
						/*
						 * if there is no instance available... create new one
						 */
						ErwinAppPoolInstance = pool = Executors.newFixedThreadPool(ApplicationUtil.parseInt(StringUtils.isNotEmpty(poolSize) || StringUtils.isNotBlank(poolSize) ? poolSize: "10"));
					}
				}
			}
			return pool;
		} catch (Exception e) {
			logger.error(e);
		}
		// Reached only after an exception was logged; callers must handle a null pool.
		return null;

	}

	
	/*
	 * public static method to shutdown ErwinAppPool instance
	 */
	public static void shutdownErwinAppThreadPool() {
		// Shutdown stops new tasks but leaves the field set, so later calls to getPoolObject
		// return the shut-down pool.
		if(!Objects.isNull(ErwinAppPoolInstance)) {
			ErwinAppPoolInstance.shutdown();
		}
	}
	
}
