/*
 * Holds one process-wide set of metadata properties: loadProperties fills it from a file under the
 * web application directory, and the two getters expose it. Until loadProperties has run
 * successfully, both getters see an empty set.
 */
package com.brivonix.systemmanager.util;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetadataPropertiesReader {

	/**
	 * Static and shared by every caller. Loading again adds to this same object instead of
	 * replacing it.
	 */
	private static LinkedProperties metadataProperties = new LinkedProperties();
	
	private static Logger log = LogManager.getLogger(MetadataPropertiesReader.class);

	/**
	 * Loads metadata.properties from WEB-INF/configuration/properties under the given web path.
	 * 
	 * @param webPath
	 */
	public static void loadProperties(String webPath) {
		FileInputStream fis = null;
		try {
			
			String fsBackslash = "";

			fsBackslash = fsBackslash + ApplicationUtil.AMM_FILE_SEPERATOR;

			// With webPath /app and a separator of /, the file read is
			// /app/WEB-INF/configuration/properties/metadata.properties.
			String propFileDir = webPath + fsBackslash + "WEB-INF" + fsBackslash + "configuration" + fsBackslash
					+ "properties";
			
			log.debug(propFileDir);
			fis = new FileInputStream(new File(propFileDir + fsBackslash + "metadata.properties"));
			// Merges into the existing set: keys found in the file are replaced and all other keys
			// are kept.
			metadataProperties.load(fis);
		} catch (IOException e) {
			// a missing or unreadable file leaves the properties as they are
		}finally{
			ApplicationUtil.closeInputStream(fis);
		}
		
	}

	public static Properties getMetadataProperties() {
		return metadataProperties;
	}

	/**
	 * Returns a new raw list of keys in the order that LinkedProperties.keys() enumerates them.
	 * The list is empty before a successful load.
	 */
	public static ArrayList getOrderedKeys() {
		Enumeration hdrKeys = metadataProperties.keys();

		ArrayList listKeys = new ArrayList();

		while (hdrKeys.hasMoreElements()) {
			listKeys.add(hdrKeys.nextElement());
		}

		return listKeys;
	}

}
