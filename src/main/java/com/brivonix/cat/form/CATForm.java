/*
 * Bundles many values in a mutable bean of mostly String fields, each read and written through a
 * matching getter and setter. Most accessors pass values straight through, but a few shape what
 * comes back. The byte payload is copied on the way in and on the way out. Four of the array
 * strings turn null into an empty string. The five system, table, env and column names turn null,
 * or the text "undefined" in any letter case, into an empty string. Those setters store their
 * argument unchanged, so only the getter filters it, and several fields start with defaults so
 * that reads before any set give "" or 0.
 */
package com.brivonix.cat.form;

import java.util.Arrays;
import java.util.List;

public class CATForm {
	/**
	 * Lists six constants, but catScriptLang is held as a plain String, so setting it is not
	 * checked against these names.
	 */
	public enum ScriptingLanguages{
		XSLT,
		Javascript,
		Groovy,
		JRuby,
		Jython,
		R;
	}
	/**
	 * Guarded by copies in getData and setData, so no caller ever holds a reference to the array
	 * stored here.
	 */
	private byte[] data;
	/**
	 * Both start as empty strings, so their getters return "" rather than null until set; a later
	 * set to null is stored and returned as null.
	 */
	private String createdBy = "";
	private String lastModifiedBy = "";
	private int catId;
	private String catName;
	private String catDesc;
	private String catImg;
	private String catStockImg;
	private String catEnabled;
	private String catEncrypted;
	private String catTabId;
	private String catTabName;
	private String catTabDescription;
	private String catTabDisplayOrder;
	private String catTabVisibility;
	private String catSystemBased;
	private String isCatTabSystemBased;
	private String catScript;
	private String catAction;
	private String createdDateTime;
	private String modifiedBy;
	private String modifiedDateTime;
	private String catTempOrder;
	
	private String catScriptLang;
	
	private String keyId;
	private String keydesc;
	private String english;
	private String scriptOutput;
	private String errorOutput;
	private int mappingId;
	/**
	 * Starts false, so a form that never records an error reports false from isErrorHit.
	 */
	private boolean errorHit = false;
	private String catOutput;
	private String outputContentType;
	private String outputFileExt;
	
	/**
	 * These three defaults mean a form built without them reads projectId 0, subjectId 0 and an
	 * empty uploadedFilePath.
	 */
	private int projectId = 0;
	private int subjectId = 0;
	private String uploadedFilePath = "";
	
	private String catUploadXml;
	private String catMultiMapping;
	private String catMultiMetadata;
	/**
	 * These levels are Strings that start as "0", not ints, so callers must compare text; on a
	 * fresh form "0".equals(getCatMappingLevel()) is true.
	 */
	private String catMappingLevel = "0";
	private String catMetadataLevel = "0";
	
	/**
	 * All five start empty, but only the env, system, table and column getters guard against null.
	 * After setMapIdsArray(null), getMapIdsArray() returns null, while after setEnvArray(null),
	 * getEnvArray() returns "".
	 */
	private String mapIdsArray = "";
	private String envArray = "";
	private String systemArray = "";
	private String tableArray = "";
	private String columnArray = "";

	/**
	 * All five start empty; their getters also hide null and the text "undefined", so a set value
	 * can read back differently.
	 */
	private String systemId = "";
	private String systemName = "";
	private String tableName = "";
	private String envName = "";
	private String columnName = "";

	private int mapId;
	
	private List<CATOption> catOptionsList;
	private String catImported;
	/**
	 * Starts false, so isCatImageExist reports false until a caller sets it.
	 */
	private boolean catImageExist = false;
	
	private String time;
	private String noOfFiles;
	private String preferenceName;
	private String preferenceValue;
	/**
	 * Apart from uniqueId, the fields from here to catVersionedBy have no access modifier. Classes
	 * in the same package can read and write them directly, skipping the accessors.
	 */
	String fileName;
	String userName;
	Double fileSize;
	String versionNo;
	String catVersionDescription;
	private String uniqueId;
	String catVersionCreatedDate;
	String catVersionedBy;
	
	private String uploadFlag;
	private String autosavecheckbox;
	private String moduleName;
	private String catFxWorkFlowName;
	
	
	
	// load on start up
	private String runOnStartUp;
	// load on shut down
	private String runOnShutDown;
	
	private String installScript;
	private String unInstallScript;
	
	private String defaultWorkflowId;
		
	/**
	 * A double starting at 0, so fractional values such as 1.5 are stored as given rather than
	 * rounded.
	 */
	private double rowOrder = 0;	
	private String uploadImage;
	private String enabled;

	
	public String getCatFxWorkFlowName() {
		return catFxWorkFlowName;
	}

	public void setCatFxWorkFlowName(String catFxWorkFlowName) {
		this.catFxWorkFlowName = catFxWorkFlowName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getAutosavecheckbox() {
		return autosavecheckbox;
	}

	public void setAutosavecheckbox(String autosavecheckbox) {
		this.autosavecheckbox = autosavecheckbox;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getCatVersionedBy() {
		return catVersionedBy;
	}

	public void setCatVersionedBy(String catVersionedBy) {
		this.catVersionedBy = catVersionedBy;
	}

	public String getCatVersionCreatedDate() {
		return catVersionCreatedDate;
	}

	public void setCatVersionCreatedDate(String catVersionCreatedDate) {
		this.catVersionCreatedDate = catVersionCreatedDate;
	}

	public String getCatVersionDescription() {
		return catVersionDescription;
	}

	public void setCatVersionDescription(String catVersionDescription) {
		this.catVersionDescription = catVersionDescription;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getUploadedFilePath() {
		return uploadedFilePath;
	}

	/**
	 * The value lands in uploadedFilePath despite the parameter name, and it is stored without any
	 * path check.
	 */
	public void setUploadedFilePath(String uploadedFile) {
		this.uploadedFilePath = uploadedFile;
	}

	public String getCatUploadXml() {
		return catUploadXml;
	}

	public void setCatUploadXml(String catUploadXml) {
		this.catUploadXml = catUploadXml;
	}

	public String getCatMultiMapping() {
		return catMultiMapping;
	}

	public void setCatMultiMapping(String catMultiMapping) {
		this.catMultiMapping = catMultiMapping;
	}

	public String getCatMultiMetadata() {
		return catMultiMetadata;
	}

	public void setCatMultiMetadata(String catMultiMetadata) {
		this.catMultiMetadata = catMultiMetadata;
	}

	public String getCatMappingLevel() {
		return catMappingLevel;
	}

	/**
	 * Stores any text, including null, which then replaces the "0" default; the getter does no
	 * fallback.
	 */
	public void setCatMappingLevel(String catMappingLevel) {
		this.catMappingLevel = catMappingLevel;
	}

	public String getCatMetadataLevel() {
		return catMetadataLevel;
	}

	public void setCatMetadataLevel(String catMetadataLevel) {
		this.catMetadataLevel = catMetadataLevel;
	}

	public String getCatImported() {
		return catImported;
	}

	public void setCatImported(String catImported) {
		this.catImported = catImported;
	}
	

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getUploadImage() {
		return uploadImage;
	}

	public void setUploadImage(String uploadImage) {
		this.uploadImage = uploadImage;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns a fresh copy on each call, so changing the returned array leaves the stored payload
	 * untouched. Each call copies data.length bytes, and an unset or null payload comes back as
	 * null rather than an empty array.
	 */
	public byte[] getData() {
		if (data != null) {
            return Arrays.copyOf(data, data.length);
        }
        return null;	}

	/**
	 * Copies the argument, so later writes to the caller's array do not reach this form. For
	 * example, passing {1, 2} and then setting the caller's first element to 9 still leaves
	 * getData() returning {1, 2}.
	 */
	public void setData(byte[] data) {
		 if (data != null) {
	            this.data = Arrays.copyOf(data, data.length);
	        } else {
	            this.data = null; // Handle the case where data is null
	        }
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatDesc() {
		return catDesc;
	}

	public void setCatDesc(String catDesc) {
		this.catDesc = catDesc;
	}

	public String getCatImg() {
		return catImg;
	}

	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}

	public String getCatStockImg() {
		return catStockImg;
	}

	public void setCatStockImg(String catStockImg) {
		this.catStockImg = catStockImg;
	}

	public String getCatEnabled() {
		return catEnabled;
	}

	public void setCatEnabled(String catEnabled) {
		this.catEnabled = catEnabled;
	}

	public String getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}

	public String getCatSystemBased() {
		return catSystemBased;
	}

	public void setCatSystemBased(String catSystemBased) {
		this.catSystemBased = catSystemBased;
	}

	public String getCatScript() {
		return catScript;
	}

	public void setCatScript(String catScript) {
		this.catScript = catScript;
	}

	public String getCatAction() {
		return catAction;
	}

	public void setCatAction(String catAction) {
		this.catAction = catAction;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDateTime() {
		return modifiedDateTime;
	}

	public void setModifiedDateTime(String modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	public String getCatTempOrder() {
		return catTempOrder;
	}

	public void setCatTempOrder(String catTempOrder) {
		this.catTempOrder = catTempOrder;
	}

	public String getCatScriptLang() {
		return catScriptLang;
	}

	public void setCatScriptLang(String catScriptLang) {
		this.catScriptLang = catScriptLang;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getKeydesc() {
		return keydesc;
	}

	public void setKeydesc(String keydesc) {
		this.keydesc = keydesc;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getScriptOutput() {
		return scriptOutput;
	}

	public void setScriptOutput(String scriptOutput) {
		this.scriptOutput = scriptOutput;
	}

	public String getErrorOutput() {
		return errorOutput;
	}

	public void setErrorOutput(String errorOutput) {
		this.errorOutput = errorOutput;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public boolean isErrorHit() {
		return errorHit;
	}

	public void setErrorHit(boolean errorHit) {
		this.errorHit = errorHit;
	}

	public String getOutputContentType() {
		return outputContentType;
	}

	public void setOutputContentType(String outputContentType) {
		this.outputContentType = outputContentType;
	}

	public String getOutputFileExt() {
		return outputFileExt;
	}

	public void setOutputFileExt(String outputFileExt) {
		this.outputFileExt = outputFileExt;
	}

	public String getMapIdsArray() {
		return mapIdsArray;
	}

	public void setMapIdsArray(String mapIdsArray) {
		this.mapIdsArray = mapIdsArray;
	}

	/**
	 * Maps a null field to "", so callers can split or concatenate without a null check; a value
	 * set to "" and one set to null read the same.
	 */
	public String getEnvArray() {
		return envArray == null ? "" : envArray;
	}

	public void setEnvArray(String envArray) {
		this.envArray = envArray;
	}

	/**
	 * Same null-to-empty rule as getEnvArray; the stored field may still be null.
	 */
	public String getSystemArray() {
		return systemArray == null ? "" : systemArray;
	}

	public void setSystemArray(String systemArray) {
		this.systemArray = systemArray;
	}

	public String getTableArray() {
		return tableArray == null ? "" : tableArray;
	}

	public void setTableArray(String tableArray) {
		this.tableArray = tableArray;
	}

	public String getColumnArray() {
		return columnArray == null ? "" : columnArray;
	}

	public void setColumnArray(String columnArray) {
		this.columnArray = columnArray;
	}

	/**
	 * Returns "" when the stored id is null or equals "undefined" ignoring case, so "Undefined"
	 * and "UNDEFINED" both read as "". Text with surrounding spaces, such as " undefined ", does
	 * not match and is returned as is.
	 */
	public String getSystemId() {
		return ((systemId == null || systemId.equalsIgnoreCase("undefined")) ? "" : systemId);
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Same null and "undefined" filter as getSystemId; the field keeps whatever the setter stored.
	 */
	public String getSystemName() {
		return ((systemName == null || systemName.equalsIgnoreCase("undefined")) ? "" : systemName);
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getTableName() {
		return ((tableName == null || tableName.equalsIgnoreCase("undefined")) ? "" : tableName);
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEnvName() {
		return ((envName == null || envName.equalsIgnoreCase("undefined")) ? "" : envName);
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	/**
	 * Same filter again, so setColumnName("undefined") followed by getColumnName() yields "".
	 */
	public String getColumnName() {
		return ((columnName == null || columnName.equalsIgnoreCase("undefined")) ? "" : columnName);
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	/**
	 * Returns the stored list itself, not a copy, so additions made through the result change this
	 * form's list; it is null until set.
	 */
	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	/**
	 * Keeps the caller's reference, so later changes to the passed list show up here, unlike
	 * setData, which copies.
	 */
	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

	public String getCatEncrypted() {
		return catEncrypted;
	}

	public void setCatEncrypted(String catEncrypted) {
		this.catEncrypted = catEncrypted;
	}

	public boolean isCatImageExist() {
		return catImageExist;
	}

	public void setCatImageExist(boolean catImageExist) {
		this.catImageExist = catImageExist;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNoOfFiles() {
		return noOfFiles;
	}

	public void setNoOfFiles(String noOfFiles) {
		this.noOfFiles = noOfFiles;
	}

	public String getPreferenceName() {
		return preferenceName;
	}

	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * fileSize is a boxed Double, so this returns null until set, and unboxing that result into a
	 * double throws NullPointerException.
	 */
	public Double getFileSize() {
		return fileSize;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getCatTabDescription() {
		return catTabDescription;
	}

	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}

	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}

	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}

	public String getCatTabVisibility() {
		return catTabVisibility;
	}

	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}

	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}

	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}

	public String getCatOutput() {
		return catOutput;
	}

	public void setCatOutput(String catOutput) {
		this.catOutput = catOutput;
	}

	/**
	 * Held as a String, so any text, including null, can be stored and the getter applies no
	 * parsing.
	 */
	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUnInstallScript() {
		return unInstallScript;
	}

	public void setUnInstallScript(String unInstallScript) {
		this.unInstallScript = unInstallScript;
	}
	
	public String getDefaultWorkflowId() {
		return defaultWorkflowId;
	}

	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}

	/**
	 * Returns 0.0 on a form where setRowOrder was never called.
	 */
	public double getRowOrder() {
		return rowOrder;
	}

	public void setRowOrder(double rowOrder) {
		this.rowOrder = rowOrder;
	}

}
