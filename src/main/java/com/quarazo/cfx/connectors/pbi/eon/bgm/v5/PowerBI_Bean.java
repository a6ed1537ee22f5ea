/*
 * Carries the shared settings and working state of one run: glossary and system-manager utilities,
 * execution and metadata logs, environment load type, Power BI access token, dataflow helper, and
 * column, measure, database and table lookup maps. Callers use the accessors, and the first six
 * fields are also public for direct access. Each setter stores the given reference and each getter
 * returns it, so maps and builders are shared, and a change made through one holder shows in all.
 * getDataflowURL is the only member that computes a value.
 */
package com.quarazo.cfx.connectors.pbi.eon.bgm.v5;

import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.SystemManagerUtil;
import com.quarazo.cfx.connectors.pbi.eon.bgm.helper.PowerBI_DataflowUtil;
import com.quarazo.cfx.connectors.pbi.eon.bgm.util.PBI_BusinessGlossaryUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This Class is used to hold all global setting for the Command
 *
 *
 **/

public class PowerBI_Bean {
	/**
	 * This is the library glossary utility; PBI_CreateCutsomBG passes this instance to
	 * createBusinessAsset.
	 */
	public BusinessGlossaryUtil businessGlossaryUtil = null;

	public SystemManagerUtil systemManagerUtil = null;

	/**
	 * Both logs are shared by reference, so text appended by any holder of this bean is seen by
	 * all others; each stays null until its setter is called.
	 */
	public StringBuilder executionLog = null;

	public StringBuilder metadataLog = null;

	/**
	 * Connector-level glossary wrapper, separate from businessGlossaryUtil above; its accessors
	 * are spelled getbI_ and setbI_ to match the field name.
	 */
	public PBI_BusinessGlossaryUtil bI_BusinessGlossaryUtil = null;

	/**
	 * Starts as an empty string, while every other field starts as null.
	 */
	public String environmentLoadType = "";

	/**
	 * Maps String keys to String expressions; datatypeAgainstColumnMap holds Integer values and
	 * expressionAgainstMeasureMap String values, and all three are null until set.
	 */
	private Map<String, String> expressionAgainstColumnMap = null;

	private Map<String, Integer> datatypeAgainstColumnMap = null;

	private Map<String, String> expressionAgainstMeasureMap = null;

	private String powerBIAccessToken = null;

	private PowerBI_DataflowUtil dataflowUtil = null;

	private String metadataJSONPath;
	private String defaultSystemName;
	private Map<String, String> dbTypes;
	/**
	 * Declared as HashMap rather than Map, so their setters accept only HashMap instances.
	 */
	private HashMap<String, String> allDBMap;
	private HashMap<String, String> allTablesMap;

	public SystemManagerUtil getSystemManagerUtil() {
		return systemManagerUtil;
	}

	public void setSystemManagerUtil(SystemManagerUtil systemManagerUtil) {
		this.systemManagerUtil = systemManagerUtil;
	}

	public Map<String, String> getExpressionAgainstColumnMap() {
		return expressionAgainstColumnMap;
	}

	public void setExpressionAgainstColumnMap(Map<String, String> expressionAgainstColumnMap) {
		this.expressionAgainstColumnMap = expressionAgainstColumnMap;
	}

	public Map<String, Integer> getDatatypeAgainstColumnMap() {
		return datatypeAgainstColumnMap;
	}

	public void setDatatypeAgainstColumnMap(Map<String, Integer> datatypeAgainstColumnMap) {
		this.datatypeAgainstColumnMap = datatypeAgainstColumnMap;
	}

	public Map<String, String> getExpressionAgainstMeasureMap() {
		return expressionAgainstMeasureMap;
	}

	public void setExpressionAgainstMeasureMap(Map<String, String> expressionAgainstMeasureMap) {
		this.expressionAgainstMeasureMap = expressionAgainstMeasureMap;
	}

	public String getEnvironmentLoadType() {
		return environmentLoadType;
	}

	public void setEnvironmentLoadType(String environmentLoadType) {
		this.environmentLoadType = environmentLoadType;
	}

	public StringBuilder getExecutionLog() {
		return executionLog;
	}

	public void setExecutionLog(StringBuilder executionLog) {
		this.executionLog = executionLog;
	}

	public PBI_BusinessGlossaryUtil getbI_BusinessGlossaryUtil() {
		return bI_BusinessGlossaryUtil;
	}

	public void setbI_BusinessGlossaryUtil(PBI_BusinessGlossaryUtil bI_BusinessGlossaryUtil) {
		this.bI_BusinessGlossaryUtil = bI_BusinessGlossaryUtil;
	}

	public StringBuilder getMetadataLog() {
		return metadataLog;
	}

	public void setMetadataLog(StringBuilder metadataLog) {
		this.metadataLog = metadataLog;
	}

	public BusinessGlossaryUtil getBusinessGlossaryUtil() {
		return businessGlossaryUtil;
	}

	public void setBusinessGlossaryUtil(BusinessGlossaryUtil businessGlossaryUtil) {
		this.businessGlossaryUtil = businessGlossaryUtil;
	}

	/**
	 * Builds the dataflow endpoint by plain concatenation, with no encoding or checks. For
	 * example, workspace w1 and dataflow d1 give a path ending in /groups/w1/dataflows/d1, and a
	 * null argument becomes the text null in the result.
	 */
	public String getDataflowURL(String workspacesId, String dataflowIDValue) {
		return "https://api.powerbi.com/v1.0/myorg/groups/" + workspacesId + "/dataflows/" + dataflowIDValue;
	}

	public void setPowerBIAccessToken(String powerBIAccessToken) {
		this.powerBIAccessToken = powerBIAccessToken;
	}

	/**
	 * Returns the token exactly as last set, or null if setPowerBIAccessToken was never called.
	 */
	public String getPowerBIAccessToken() {
		return this.powerBIAccessToken;
	}

	public PowerBI_DataflowUtil getDataflowUtil() {
		return dataflowUtil;
	}

	public void setDataflowUtil(PowerBI_DataflowUtil dataflowUtil) {
		this.dataflowUtil = dataflowUtil;
	}

	public String getMetadataJSONPath() {
		return metadataJSONPath;
	}

	public void setMetadataJSONPath(String metadataJSONPath) {
		this.metadataJSONPath = metadataJSONPath;
	}

	public String getDefaultSystemName() {
		return defaultSystemName;
	}

	public void setDefaultSystemName(String defaultSystemName) {
		this.defaultSystemName = defaultSystemName;
	}

	public Map<String, String> getDbTypes() {
		return dbTypes;
	}

	public void setDbTypes(Map<String, String> dbTypes) {
		this.dbTypes = dbTypes;
	}

	public HashMap<String, String> getAllDBMap() {
		return allDBMap;
	}

	public void setAllDBMap(HashMap<String, String> allDBMap) {
		this.allDBMap = allDBMap;
	}

	public HashMap<String, String> getAllTablesMap() {
		return allTablesMap;
	}

	public void setAllTablesMap(HashMap<String, String> allTablesMap) {
		this.allTablesMap = allTablesMap;
	}

}
