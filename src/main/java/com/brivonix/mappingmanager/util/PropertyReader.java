/*
 * Loads utils.properties from the configuration folder under ApplicationUtil.APP_PATH into one
 * static Properties object, which getUtilProperties then hands out.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PropertyReader {

	/**
	 * Static, so a load through any instance is seen by every instance, and each later load adds
	 * or replaces keys in this same object.
	 */
	private static Properties utilProperties = new Properties();

	private static final Logger log = LogManager.getLogger(PropertyReader.class);

	/**
	 * This method loads the utils property file for the application
	 */
	public void loadProperties(String webPath) {
		FileInputStream fis = null;
		try {
			// property files are kept in
			// /WEB-INF/configuration/properties/<<category>>.properties
			String propFileDir = "\\WEB-INF\\configuration\\properties";
			log.debug(propFileDir);
			fis = new FileInputStream(
					new File(ApplicationUtil.APP_PATH + "/WEB-INF/configuration/properties/utils.properties"));
			utilProperties.load(fis);
		} catch (IOException e) {
			// Read errors are logged and not rethrown, so the method returns normally whether or
			// not the load worked.
			log.error("Error while loading property files.", e);
			return;
		} finally {
			ApplicationUtil.closeInputStream(fis);
		}
	}

	/**
	 * @return the utilProperties
	 */
	public Properties getUtilProperties() {
		return utilProperties;
	}
}
