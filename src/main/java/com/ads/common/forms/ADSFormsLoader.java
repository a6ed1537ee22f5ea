package com.ads.common.forms;

import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

/**
 * ADSFormsLoader class loads forms that are needed for the type of system tables
 * information from the yml file and loads the data map of this yml file.
 *
 */

public class ADSFormsLoader {

	private static final Logger logger = LogManager.getLogger(ADSFormsLoader.class);

	/**
	 * The three caches are plain HashMaps filled by loadADSForms. They are never cleared, so
	 * reloading overwrites matching keys and keeps entries that are no longer present.
	 */
	private static final Map<String, Map<String, Map<String, Map<String, Object>>>> ADS_ALL_COMMON_FORMS = new HashMap<String, Map<String, Map<String, Map<String, Object>>>>();
	private static final Map<Integer, ADSForm> ADS_SYSTEM_FORMS = new HashMap<Integer, ADSForm>();
	private static final Map<String, Map<String, Map<String, Object>>> TABLE_COLUMN_VALIDATIONS_WITH_DB = new HashMap<String, Map<String, Map<String, Object>>>();

	/**
	 * Loads the system forms and the DB column validations from their yml files.
	 */

	public static void loadADSForms() {
		try {
			Yaml yaml = new Yaml();
			File file;
			Map<String, Map<String, Map<String, Object>>> formDataMap;
			Map<String, Map<String, Map<String, Object>>> dbValidationsFormDataMap;
			ADSForm formVo = new ADSForm();
			formVo.setSystemBased(1);
			List<ADSForm> adsForms = new ADSFormsHelper().getADSForms(formVo);
			for (ADSForm adsForm : adsForms) {
				// The dashed pattern runs first so that "Asset - Type" becomes "Asset_Type", not
				// "Asset_-_Type". Runs of whitespace then become one underscore, so "Work  Order"
				// becomes "Work_Order".
				String fileName = adsForm.getFormName().replaceAll("\\s+-\\s+", "_").replaceAll("\\s+", "_");
				// The id is registered before its file is read, so a form whose YAML is missing
				// still resolves by id.
				ADS_SYSTEM_FORMS.put(adsForm.getFormId(), adsForm);
				file = new SaferFile(
						ApplicationUtil.APP_PATH + ApplicationConstants.ADS_FORMS_BASE_DIR + fileName + ".yml");
				formDataMap = yaml.load(new FileInputStream(file));
				// Keyed by the original form name, not the underscored file name.
				ADS_ALL_COMMON_FORMS.put(adsForm.getFormName(), formDataMap);
			}
			file = new SaferFile(ApplicationUtil.APP_PATH + ApplicationConstants.ADS_FORMS_BASE_DIR
					+ "DB_Table_Column_Properties_Metadata_Manager.yml");
			dbValidationsFormDataMap = yaml.load(new FileInputStream(file));
			if (!dbValidationsFormDataMap.isEmpty()) {
				// Merges into any earlier contents. A class name already present is replaced.
				TABLE_COLUMN_VALIDATIONS_WITH_DB.putAll(dbValidationsFormDataMap);
			}
		} catch (FileNotFoundException e) {
			logger.error("Error while loading AMM Default forms in loadADSForms method", e);
		}
	}

	/**
	 * to get Forms details of the system tables, returns the map of forms
	 * information
	 * 
	 * @return Map<String, Map<String, Map<String, Map<String, Object>>>>
	 */

	public static Map<String, Map<String, Map<String, Map<String, Object>>>> getADSDefaultForms() {
		// Copies the nesting down to each field's property map, so callers can edit the result
		// without changing the cache. Values inside the property maps are still shared.
		Map<String, Map<String, Map<String, Map<String, Object>>>> formsMap = new HashMap<String, Map<String, Map<String, Map<String, Object>>>>();
		for (Map.Entry<String, Map<String, Map<String, Map<String, Object>>>> formNamesEntry : ADS_ALL_COMMON_FORMS
				.entrySet()) {
			Map<String, Map<String, Map<String, Object>>> groupsMap = new HashMap<String, Map<String, Map<String, Object>>>();
			for (Map.Entry<String, Map<String, Map<String, Object>>> formGroupsEntry : formNamesEntry.getValue()
					.entrySet()) {
				Map<String, Map<String, Object>> fieldsMap = new HashMap<String, Map<String, Object>>();
				for (Map.Entry<String, Map<String, Object>> fieldsEntry : formGroupsEntry.getValue().entrySet()) {
					fieldsMap.put(fieldsEntry.getKey(), new HashMap(fieldsEntry.getValue()));
				}
				groupsMap.put(formGroupsEntry.getKey(), fieldsMap);
			}
			formsMap.put(formNamesEntry.getKey(), groupsMap);
		}

		return formsMap;
	}

	/**
	 * to get forms name information based on the id of the form
	 * 
	 * @param id
	 * @return String
	 */

	public static String getBaseFormNameById(int id) {
		// Returns an empty string, not null, for an unknown id.
		return ADS_SYSTEM_FORMS.containsKey(id) ? ADS_SYSTEM_FORMS.get(id).getFormName() : "";
	}

	/**
	 * to get form name details based on the id
	 * 
	 * @param id
	 * @return String
	 */

	public static String getActualBaseFormNameById(int id) {
		// Same lookup and empty-string fallback as getBaseFormNameById.
		return ADS_SYSTEM_FORMS.containsKey(id) ? ADS_SYSTEM_FORMS.get(id).getFormName() : "";
	}

	/**
	 * to get FormVo information based on the id
	 * 
	 * @param id
	 * @return ADSForm
	 */

	public static ADSForm getBaseFormById(int id) {
		// Returns null for an unknown id. Callers must check for it.
		return ADS_SYSTEM_FORMS.containsKey(id) ? ADS_SYSTEM_FORMS.get(id) : null;
	}

	/**
	 * to get the DB column validations of the given class name
	 * 
	 * @param className
	 * @return Map<String, Map<String, Object>>
	 */

	public static Map<String, Map<String, Object>> getDBValidations(String className) {
		// A miss returns a fresh empty map. A hit returns the cached map itself, so changes to it
		// alter the cache.
		return TABLE_COLUMN_VALIDATIONS_WITH_DB.getOrDefault(className, new HashMap<String, Map<String, Object>>());
	}

}
