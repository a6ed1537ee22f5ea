/*
 * Loads History_Preferences.yml from WEB-INF/configuration/yml into a static map, keyed by each
 * entry's historyDescKey with its languageId as the value. getPreferenceValue reads that map and
 * returns null for any key until loadHistoryPreferences has filled it.
 */
package com.brivonix.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class HistoryProperties {

	private static final Logger logger = LogManager.getLogger(HistoryProperties.class);
	
	private static HashMap<String, String> historyPreferenceMap = new HashMap<String, String>();
	
	@SuppressWarnings({ "rawtypes", "resource" })
	public static HashMap<String, String> loadHistoryPreferences() {
		try {
        	String propFileDir = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR 
        			                                           + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "yml";
            FileInputStream yamlFis = new FileInputStream(new File(propFileDir + ApplicationUtil.AMM_FILE_SEPERATOR + "History_Preferences.yml"));
            
            Yaml yaml = new Yaml();
            
            Object obj = yaml.load(yamlFis);
            
            List<HashMap> list = (List<HashMap>) obj;
            
            for(HashMap hashMap:list)
            {
            	String value = (String) hashMap.get("languageId");
            	String key = (String) hashMap.get("historyDescKey");
            	// When two entries share a historyDescKey, the later one wins. Repeated loads add
            	// to the same map without clearing it.
            	historyPreferenceMap.put(key, value);
            }
		}
		catch (Exception e) {
			// A missing file or a YAML root that is not a list of maps is logged here. The map is
			// then returned as-is, possibly partly filled.
			logger.error("Exception Occured during loadHistoryPreferences method" ,e);
		}
		return historyPreferenceMap;
	}
	
	public static String getPreferenceValue(String key) {
		return historyPreferenceMap.get(key);
	}

}
