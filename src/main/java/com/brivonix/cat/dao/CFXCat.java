/*
 * Carries a CAT component's settings as strings and works out where its files sit on disk. The
 * name-only constructor tags the component as CAT. The form constructor runs it first, copies each
 * form value through the setters, and attaches a parent CFXTab built from the form's tab name and
 * id. The static helpers do not use instance state. Each rebuilds the documents base path followed
 * by "CATFX" and "CATS", then adds a per-id file, folder or history suffix. writeScriptContent and
 * readScriptContent exchange script text through the same catId + ".cat" file.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;

import java.io.File;
import java.io.IOException;

public class CFXCat extends CFXComponent {

	/**
	 * Only the type is fixed here. Fields without initialisers stay null, createdBy and
	 * lastModifiedBy stay "", and both levels stay "0" until a setter runs.
	 */
	public CFXCat(String name) {
		super(name, CFXComponent.Type.CAT);
		
	}
	/**
	 * These two start as "" rather than null, so reads on a name-only instance give an empty
	 * string.
	 */
	private String createdBy = "";
	private String lastModifiedBy = "";
	private String createdDateTime;
	private String modifiedBy;
	private String modifiedDateTime;
	private String description;
	private String stockImageRef;
	private String enabled;
	private String encrypted;
	/**
	 * The form constructor puts the form's getIsCatTabSystemBased value into systemBased, not
	 * here. This field changes only through its own setter.
	 */
	private String isCatTabSystemBased;
	private String tempOrder;
	private String imageContent;
	private String systemBased;
	private String script;
	private String actionUrl;
	private String scriptLang;
	private String outputContentType;
	private String outputFileExt;
	private String uploadXml;
	private String multiMapping;
	private String multiMetadata;
	/**
	 * "0" holds only until setMappingLevel or setMetadataLevel runs. The form constructor
	 * overwrites both with whatever the form returns, including null.
	 */
	private String mappingLevel = "0";
	private String metadataLevel = "0";
	private String imported;
	private String tabName;
	private String tabId;
	private String defaultWorkflowId;
	
	

	/**
	 * Delegating to the name-only constructor first means the component type is CAT before any
	 * form value is copied.
	 */
	public CFXCat(CATForm catForm) {
		this(catForm.getCatName());
		this.setScriptLang(catForm.getCatScriptLang());
		this.setDescription(catForm.getCatDesc());
		this.setImageContent(catForm.getCatImg());
		this.setStockImageRef(catForm.getCatStockImg());
		this.setEnabled(catForm.getCatEnabled());
		this.setSystemBased(catForm.getIsCatTabSystemBased());
		this.setScript(catForm.getCatScript());
		this.setActionUrl(catForm.getCatAction());
		this.setCreatedBy(catForm.getCreatedBy());
		this.setCreatedDateTime(catForm.getCreatedDateTime());
		this.setModifiedBy(catForm.getModifiedBy());
		this.setLastModifiedBy(catForm.getLastModifiedBy());
		this.setModifiedDateTime(catForm.getModifiedDateTime());
		this.setTempOrder(catForm.getCatTempOrder());
		this.setOutputContentType(catForm.getOutputContentType());
		this.setOutputFileExt(catForm.getOutputFileExt());
		this.setUploadXml(catForm.getCatUploadXml());
		this.setMultiMapping(catForm.getCatMultiMapping());
		this.setMultiMetadata(catForm.getCatMultiMetadata());
		this.setMappingLevel(catForm.getCatMappingLevel());
		this.setMetadataLevel(catForm.getCatMetadataLevel());
		this.setEncrypted(catForm.getCatEncrypted());
		this.setImported(catForm.getCatImported());
		this.setTabName(catForm.getCatTabName());
		this.setTabId(catForm.getCatTabId());
		this.setDefaultWorkflowId(catForm.getDefaultWorkflowId());
		CFXTab cfxTab = new CFXTab(catForm.getCatTabName());
		// parseInt throws NumberFormatException on a null, empty or non-numeric tab id, so
		// construction fails instead of leaving the parent tab unset. For example, "12" gives the
		// tab id 12.
		cfxTab.setId(Integer.parseInt(catForm.getCatTabId()));
		this.setParentTab(cfxTab);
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


	/**
	 * Overrides the base accessors, so the description lives in this class's field and the base
	 * class's own description field stays null for a CFXCat.
	 */
	@Override
	public String getDescription() {
		return description;
	}


	@Override
	public void setDescription(String description) {
		this.description = description;
	}


	public String getStockImageRef() {
		return stockImageRef;
	}


	public void setStockImageRef(String stockImageRef) {
		this.stockImageRef = stockImageRef;
	}


	public String getEnabled() {
		return enabled;
	}


	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}


	public String getEncrypted() {
		return encrypted;
	}


	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}


	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}


	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}


	public String getTempOrder() {
		return tempOrder;
	}


	public void setTempOrder(String tempOrder) {
		this.tempOrder = tempOrder;
	}


	public String getImageContent() {
		return imageContent;
	}


	public void setImageContent(String imageContent) {
		this.imageContent = imageContent;
	}


	public String getSystemBased() {
		return systemBased;
	}


	public void setSystemBased(String systemBased) {
		this.systemBased = systemBased;
	}


	public String getScript() {
		return script;
	}


	public void setScript(String script) {
		this.script = script;
	}


	public String getActionUrl() {
		return actionUrl;
	}


	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}


	public String getScriptLang() {
		return scriptLang;
	}


	public void setScriptLang(String scriptLang) {
		this.scriptLang = scriptLang;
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


	public String getUploadXml() {
		return uploadXml;
	}


	public void setUploadXml(String uploadXml) {
		this.uploadXml = uploadXml;
	}


	public String getMultiMapping() {
		return multiMapping;
	}


	public void setMultiMapping(String multiMapping) {
		this.multiMapping = multiMapping;
	}


	public String getMultiMetadata() {
		return multiMetadata;
	}


	public void setMultiMetadata(String multiMetadata) {
		this.multiMetadata = multiMetadata;
	}


	public String getMappingLevel() {
		return mappingLevel;
	}


	public void setMappingLevel(String mappingLevel) {
		this.mappingLevel = mappingLevel;
	}


	public String getMetadataLevel() {
		return metadataLevel;
	}


	public void setMetadataLevel(String metadataLevel) {
		this.metadataLevel = metadataLevel;
	}


	public String getImported() {
		return imported;
	}


	public void setImported(String imported) {
		this.imported = imported;
	}


	public String getTabName() {
		return tabName;
	}


	public void setTabName(String tabName) {
		this.tabName = tabName;
	}


	public String getTabId() {
		return tabId;
	}


	public void setTabId(String tabId) {
		this.tabId = tabId;
	}


	public String getDefaultWorkflowId() {
		return defaultWorkflowId;
	}


	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}


	/**
	 * Recomputed on every call, with no trailing separator. With base path B and separator "/", it
	 * returns B/CATFX/CATS.
	 */
	public static String CATAbsoultePath() {
		String path = ApplicationUtil.getDocumentsBasePath();
		path = path + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		path = path + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS";

		return path;
	}

	/**
	 * Builds the same script-file path that the read and write helpers compose themselves. For
	 * example, id 42 gives B/CATFX/CATS/42.cat. An exception while building it is logged, and ""
	 * is returned.
	 */
	public static String CATFolderPathWithExtension(int CatId) {
		String path = "";
		try {
			path = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ CatId + ".cat";

		} catch (Exception ex) {
			DatabaseUtil.logger.error(
					"Exception Occured in CATFolderPathWithExtension:", ex);
		}
		return path;
	}

	/** Writes the content to a specified file in the CAT directory */
	public static void writeScriptContent(int catId, String content) {

		// Makes sure the CATS folder exists before writing. A failed mkdirs is logged only at
		// debug level, and the write is still attempted.
		String saveFilePath = CATAbsoultePath();
		File catDir = new File(saveFilePath);
		if (catDir.exists() == false) {
			boolean status = catDir.mkdirs();
			if (status == false) {
				DatabaseUtil.logger.debug("Failed to create directory");
			}

		}
		saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR
				+ catId + ".cat";
		try {
			// An IOException is logged with the catId and not rethrown, so the caller gets no sign
			// that the write failed.
			ApplicationUtil.writeContentToFile(saveFilePath, content);
		} catch (IOException ex) {
			DatabaseUtil.logger.error(
					"Exception Occured in writeContentToFile:" + catId, ex);
		}
	}

	/**
	 * Returns Script content from File.
	 * 
	 * @param catId
	 */
	public static String readScriptContent(int catId) {
		// "" is what comes back when the file is absent or reading throws.
		String content = "";
		String saveFilePath = CATAbsoultePath()
				+ ApplicationUtil.AMM_FILE_SEPERATOR + catId + ".cat";
		try {

			File catDir = new File(saveFilePath);
			// The existence check means a missing script file is not an error; the method just
			// returns the empty default.
			if ((catDir.exists() == true)) {
				content = ApplicationUtil.readFileContent(saveFilePath);

			}

		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception Occured in readScriptContent ",
					ex);
		}
		return content;

	}

	/**
	 * Only positive ids produce a path; 0 or a negative id returns "". For id 7 the result is
	 * B/CATFX/CATS/7/ with a trailing separator, and that folder is created as a side effect.
	 */
	public static String scriptPath(int catId) {
		String path = "";
		try {
			if (catId > 0) {
				path = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ catId + ApplicationUtil.AMM_FILE_SEPERATOR;
				File catDir = new File(path);
				if (!catDir.exists()) {
					boolean status = catDir.mkdirs();
					if (status == false) {
						DatabaseUtil.logger
								.debug("Failed to create directory");

					}

				}
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error(
					"Exception Occured in scriptPath:" + catId, ex);
		}

		return path;
	}

	/**
	 * Unlike scriptPath, this creates no folder and has no trailing separator. For example, id 7
	 * gives B/CATFX/CATS/7/Files, and a non-positive id gives "".
	 */
	public static String filesPath(int catId) {
		String path = "";
		try {
			if (catId > 0) {
				path = CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ catId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";

			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error(
					"Exception Occured in filesPath:" + catId, ex);
		}

		return path;
	}
	
	/**
	 * Returns the path of the CAT history directory.
	 */
	public static String CATHistoryPath() {
		// Repeats the CATAbsoultePath prefix instead of calling it, then appends HISTORY with a
		// trailing separator: B/CATFX/CATS/HISTORY/.
		String path = ApplicationUtil.getDocumentsBasePath();
		path = path + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		path = path + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS";
		path = path + ApplicationUtil.AMM_FILE_SEPERATOR + "HISTORY"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		return path;
	}
}
