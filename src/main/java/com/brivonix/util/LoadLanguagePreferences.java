/*
 * Reads a YAML list of translation rows, each with a key id, a parent id, a description and one
 * text per language. It turns them into a key-to-translations map held in static state. While
 * loading, key ids are also sorted into three static lists by substring tests on the parent or key
 * id, and callers fetch those lists through the three accessors after a load.
 */
package com.brivonix.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class LoadLanguagePreferences {
	
	/**
	 * Keyed by KEY_ID; each value maps a language label, or KEY_RELATION / KEY_DESCRIPTION, to its
	 * text. It is never cleared, so a second load adds to and overwrites entries from the first.
	 */
	static HashMap<String, HashMap> _hmAllLangProperties = new HashMap<String, HashMap>();
	
	/**
	 * Filled during loading and never cleared; loading the same file twice lists each matching key
	 * twice.
	 */
	private static List<String> subjectFieldKeys = new ArrayList<String>();
	private static List<String> userLabelFields = new ArrayList<String>();
	private static List<String> codeValueGridUserLabelFields = new ArrayList<String>();
	
	private static final Logger LOGGER = LogManager.getLogger(LoadLanguagePreferences.class);
	
	public static HashMap<String,HashMap> loadLanguagePropertiesFromYaml(InputStream yamlFileStremeObj){
		
		try{
            final Yaml yaml = new Yaml();
            final Object obj = yaml.load(yamlFileStremeObj);
            // The document's root must be a list of maps; any other shape fails this cast and ends
            // in the catch below.
            List<HashMap> list = (List<HashMap>)obj;
            HashMap _langMap;
            String parentId = "";
            String keyId = "";       
            for(HashMap hashMap : list){
            	_langMap = new HashMap();
            	// A row missing PARENT_ID or KEY_ID throws NullPointerException at the tests
            	// below. The catch then stops the loop, keeping rows already stored and dropping
            	// the rest.
            	parentId = (String) (hashMap.get("PARENT_ID"));
            	keyId = (String) (hashMap.get("KEY_ID"));
            	
            	if(parentId.contains("com.ads.mm.userdefflexfieds.subjectuserfileds")){
            		subjectFieldKeys.add(keyId);
            	}
            	if((keyId.indexOf("com.ads.mm.stb.labeluserdefined")) > -1){
            		userLabelFields.add(keyId);
            	}
            	if((keyId.indexOf("com.ads.cm.userdefinedfield")) > -1) {
            		codeValueGridUserLabelFields.add(keyId);
            	}
            	// A missing language column stores null under its label rather than leaving the
            	// label out.
            	_langMap.put("English_en_US", (String)(hashMap.get("ENGLISH")));
            	_langMap.put("Chinese_zv", (String)(hashMap.get("CHINESE")));
            	_langMap.put("Hebrew_he", (String)(hashMap.get("HEBREW")));
            	_langMap.put("French_fr", (String)(hashMap.get("FRENCH")));
            	_langMap.put("German_de", (String)(hashMap.get("GERMAN")));
            	_langMap.put("Russian_ru", (String)(hashMap.get("RUSSIAN")));
            	_langMap.put("Spanish_es", (String)(hashMap.get("SPANISH")));
            	_langMap.put("Portugese_pt", (String)(hashMap.get("PORTUGESE")));
				_langMap.put("KEY_RELATION", (String)(hashMap.get("PARENT_ID")));
				_langMap.put("KEY_DESCRIPTION", (String)(hashMap.get("KEY_DESCRIPTION")));
            	
            	_hmAllLangProperties.put((String)(hashMap.get("KEY_ID")), _langMap);
            	
            }
            
            
		}catch(Exception e){
			// Failures are logged at debug level only and the partly filled map is returned, so
			// callers see no error.
			LOGGER.debug("Exception Occured ", e);
		}
		return _hmAllLangProperties;
	}
	
	public static List<String> subjectFields(){
		return subjectFieldKeys;
	}
	
	public static List<String> userLabelFields(){
		return userLabelFields;
	}
	
	public static List<String> codeValueGridUserLabelFields() {
		return codeValueGridUserLabelFields;
	}
	
		
}
