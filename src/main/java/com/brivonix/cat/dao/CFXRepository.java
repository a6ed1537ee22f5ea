/*
 * Loads a fixed set of script texts, bundled as classpath resources, into one static map keyed by
 * display name, and serves them by that name. loadCATRepository pairs each name constant with its
 * resource-path constant and hands the opened stream to reloadCATScript. reloadCATScript reads the
 * stream as UTF-8 and stores the text. getCatScriptContent only looks the name up. Because the map
 * is static and shared by every instance, lookups return null until loadCATRepository, or
 * reloadCATScript for that name, has run.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;

public class CFXRepository {
 
	/*Rapdigends Repository*/
	public static final String DV2_HUB_LINK_LOAD = "DV2_HUB_LINK_LOAD";
	public static final String DV2_HUB_LINK_LOAD_CAT = "/com/ads/cat/repository/rapdigends/DV2_HUB_LINK_LOAD.cat";
	public static final String DV2_SATELLITE_END_DATE = "DV2_SATELLITE_END_DATE";
	public static final String DV2_SATELLITE_END_DATE_CAT = "/com/ads/cat/repository/rapdigends/DV2_SATELLITE_END_DATE.cat";
	public static final String DV2_SATELLITE_LOAD = "DV2_SATELLITE_LOAD";
	public static final String DV2_SATELLITE_LOAD_CAT = "/com/ads/cat/repository/rapdigends/DV2_SATELLITE_LOAD.cat";
	public static final String DV2_STAGE_LOAD = "DV2_STAGE_LOAD";
	public static final String DV2_STAGE_LOAD_CAT = "/com/ads/cat/repository/rapdigends/DV2_STAGE_LOAD.cat";
	public static final String FORWARD_ENGINEERING_SIMPLE_PATTERN = "Forward Engineering - Simple Pattern";
	public static final String FORWARD_ENGINEERING_SIMPLE_PATTERN_CAT = "/com/ads/cat/repository/misc/ForwardEngineeringSimplePattern.cat";
	public static final String GENERATE_JSON_SCHEMA = "Generate JSON Schema";
	public static final String GENERATE_JSON_SCHEMA_CAT = "/com/ads/cat/repository/misc/GenerateJSONSchema.cat";
	public static final String GENERATE_MICROSOFT_SSIS_DTSX = "Generate Microsoft SSIS DTSX";
	public static final String GENERATE_MICROSOFT_SSIS_DTSX_CAT = "/com/ads/cat/repository/misc/GenerateMicrosoftSSISDTSX.cat";
	public static final String IMPORT_MICROSOFT_SSIS_DTSX = "Import Microsoft SSIS DTSX";
	public static final String IMPORT_MICROSOFT_SSIS_DTSX_CAT = "/com/ads/cat/repository/misc/ImportMicrosoftSSISDTSX.cat";
	public static final String PIG_SQOOP_SCRIPT = "Pig & Sqoop Script";
	public static final String PIG_SQOOP_SCRIPT_CAT = "/com/ads/cat/repository/misc/PigSqoopScript.cat";
	public static final String REVERSE_ENGINEERING_SIMPLE_PATTERN = "Reverse Engineering - Simple Pattern";
	public static final String REVERSE_ENGINEERING_SIMPLE_PATTERN_CAT = "/com/ads/cat/repository/misc/ReverseEngineeringSimplePattern.cat";
	public static final String SAMPLE_DATA_PROFILE_BY_COLUMNNAME = "Sample Data Profile By ColumnName";		
	public static final String SAMPLE_DATA_PROFILE_BY_COLUMNNAME_CAT = "/com/ads/cat/repository/dataprofiling/SampleDataProfileByColumnName.cat";		
	public static final String TALEND_CAT_SSST_SQL = "Talend Cat SSST SQL";	
	public static final String TALEND_CAT_SSST_SQL_CAT = "/com/ads/cat/repository/talend/TalendCatSSSTSQL.cat";	
	public static final String AUTOMATED_TEST_CASE_GENERATION = "Automated Test Case Generation";
	public static final String AUTOMATED_TEST_CASE_GENERATION_CAT = "/com/ads/cat/repository/misc/AutomatedTestCaseGeneration.cat";
	public static final String MAPPING_ETL_PREVIEW = "MAPPING_ETL_PREVIEW";
	public static final String MAPPING_ETL_PREVIEW_CAT = "/com/ads/cat/repository/mappingpreview/MappingPreview.cat";
	public static final String AMM_GENERATE_DDL = "AMM_GENERATE_DDL";
	public static final String AMM_GENERATE_DDL_CAT = "/com/ads/cat/repository/misc/GenerateDDL.cat";
	public static final String AMM_TALEND = "Talend";
	public static final String AMM_TALEND_CAT = "/com/ads/cat/repository/talend/CFX_Talend.cat";
	public static final String AMM_INFORMATICA = "Informatica";
	public static final String AMM_INFORMATICA_CAT = "/com/ads/cat/repository/informatica/CFX_Informatica.cat";
	public static final String AMM_SSIS = "SSIS Forward";
	public static final String AMM_SSIS_CAT = "/com/ads/cat/repository/ssis/CFX_SSIS.cat";
	public static final String AMM_DATASTAGE = "Datastage";
	public static final String AMM_DATASTAGE_CAT = "/com/ads/cat/repository/datastage/CFX_Datastage.cat";
	
	/**
	 * Static, so content loaded through any instance is seen by the static getter; put replaces,
	 * so keys must stay distinct or later loads overwrite earlier ones.
	 */
	private static final HashMap<String, String> _hmCatRepo = new HashMap<String, String>();
	/**
	 * Each call re-reads all nineteen resources and overwrites existing entries; since every key
	 * is distinct, the order of these calls does not affect the result.
	 */
	public void loadCATRepository(){
		reloadCATScript(DV2_HUB_LINK_LOAD, this.getClass().getResourceAsStream(DV2_HUB_LINK_LOAD_CAT));
		reloadCATScript(DV2_SATELLITE_END_DATE, this.getClass().getResourceAsStream(DV2_SATELLITE_END_DATE_CAT));
		reloadCATScript(DV2_SATELLITE_LOAD, this.getClass().getResourceAsStream(DV2_SATELLITE_LOAD_CAT));
		reloadCATScript(DV2_STAGE_LOAD, this.getClass().getResourceAsStream(DV2_STAGE_LOAD_CAT));
		reloadCATScript(FORWARD_ENGINEERING_SIMPLE_PATTERN, this.getClass().getResourceAsStream(FORWARD_ENGINEERING_SIMPLE_PATTERN_CAT));
		reloadCATScript(GENERATE_JSON_SCHEMA, this.getClass().getResourceAsStream(GENERATE_JSON_SCHEMA_CAT));
		reloadCATScript(GENERATE_MICROSOFT_SSIS_DTSX, this.getClass().getResourceAsStream(GENERATE_MICROSOFT_SSIS_DTSX_CAT));
		reloadCATScript(IMPORT_MICROSOFT_SSIS_DTSX, this.getClass().getResourceAsStream(IMPORT_MICROSOFT_SSIS_DTSX_CAT));
		reloadCATScript(PIG_SQOOP_SCRIPT, this.getClass().getResourceAsStream(PIG_SQOOP_SCRIPT_CAT));
		reloadCATScript(REVERSE_ENGINEERING_SIMPLE_PATTERN, this.getClass().getResourceAsStream(REVERSE_ENGINEERING_SIMPLE_PATTERN_CAT));
		reloadCATScript(SAMPLE_DATA_PROFILE_BY_COLUMNNAME, this.getClass().getResourceAsStream(SAMPLE_DATA_PROFILE_BY_COLUMNNAME_CAT));		
		reloadCATScript(TALEND_CAT_SSST_SQL, this.getClass().getResourceAsStream(TALEND_CAT_SSST_SQL_CAT));
		reloadCATScript(AUTOMATED_TEST_CASE_GENERATION, this.getClass().getResourceAsStream(AUTOMATED_TEST_CASE_GENERATION_CAT));
		reloadCATScript(MAPPING_ETL_PREVIEW, this.getClass().getResourceAsStream(MAPPING_ETL_PREVIEW_CAT));		
		reloadCATScript(AMM_GENERATE_DDL, this.getClass().getResourceAsStream(AMM_GENERATE_DDL_CAT));
		reloadCATScript(AMM_TALEND, this.getClass().getResourceAsStream(AMM_TALEND_CAT));
		reloadCATScript(AMM_INFORMATICA, this.getClass().getResourceAsStream(AMM_INFORMATICA_CAT));
		reloadCATScript(AMM_SSIS, this.getClass().getResourceAsStream(AMM_SSIS_CAT));
		reloadCATScript(AMM_DATASTAGE, this.getClass().getResourceAsStream(AMM_DATASTAGE_CAT));
	}
	
	/**
	 * Returns null for a name that was never loaded or whose read failed, so callers must handle
	 * null.
	 */
	public static String getCatScriptContent(String catName){
		return _hmCatRepo.get(catName);
	}
	/**
	 * Public, so a single entry can be refreshed without reloading the rest.
	 */
	public static void reloadCATScript(String name, InputStream file) {
		try {
			// Content is stored only when the read returns non-null, so a null read leaves any
			// earlier text for the name in place.
			String fileContent = ApplicationUtil.readFileAsString(file, "UTF-8");
			if (fileContent != null) {
				_hmCatRepo.put(name, fileContent);
			}
		} catch (Exception e) {
			// The exception is logged and not rethrown, so one unreadable resource does not stop
			// loadCATRepository from loading the rest.
			LogManager.getLogger(CFXRepository.class.getName()).error(e.getMessage(), e);
		}
	}
}
