/*
 * Loads the mapping grid's header settings from a properties file in the web app's configuration
 * folder into one shared static store, which the two getters then expose; call loadProperties
 * first, or the getters see no loaded entries.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.systemmanager.util.LinkedProperties;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingGridPropertyReader {

	/**
	 * Shared by all callers; each call to loadProperties loads into this same instance without
	 * clearing it first.
	 */
	private static LinkedProperties mapgridProperties = new LinkedProperties();
	
	private static Logger log = LogManager.getLogger(MappingGridPropertyReader.class);

	public static void loadProperties(String webPath) {
		FileInputStream fis = null;
		try {
			String propFileDir = webPath + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "properties";
			log.debug(propFileDir);
			// Resolves to webPath/WEB-INF/configuration/properties/MappingGridHeader.properties,
			// joined with the application's separator.
			fis = new FileInputStream(new File(propFileDir
					+ ApplicationUtil.AMM_FILE_SEPERATOR
					+ "MappingGridHeader.properties"));
		
			mapgridProperties.load(fis);

		} catch (IOException e) {
			log.error("Exception occured in method:loadProperties ",e);
		}finally{
			ApplicationUtil.closeInputStream(fis);
		}

	}

	public static Properties getMappingGridProperties() {
		// Hands out the shared instance itself, so a caller's changes show up in later reads.
		return mapgridProperties;
	}
	
	public static ArrayList getOrderedKeys() {
		// The list keeps the order in which this store's keys() yields its keys; raw types mean
		// the elements come back as plain Objects.
		final Enumeration hdrKeys = mapgridProperties.keys();
		final ArrayList listKeys = new ArrayList();
		while (hdrKeys.hasMoreElements()) {
			listKeys.add(hdrKeys.nextElement());
		}
		return listKeys;
	}
}
