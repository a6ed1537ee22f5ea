/*
 * Holds the options of a metadata scan job on top of the inherited job options. These are a scan
 * action from APIConstants, flags choosing whether comments, tables, views and synonyms are
 * imported, versioning settings and database credentials. Every field has a plain getter and
 * setter with no validation, so unset fields stay null or false.
 */
package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;

public class MetadataScanJobOptions extends JobOptions
{
	/**
	 * No default is assigned, so the action stays null until setMetadataScanAction is called.
	 */
	private APIConstants.MetadataScanAction metadataScanAction;
	private boolean importComments;
    private boolean importTables;
    private boolean importViews;
    private boolean importSynonyms;
    /**
     * versionLabel and changeDescription are stored whether or not doVersion is true; nothing in
     * this class links them.
     */
    private boolean doVersion;
    private String versionLabel;
    private String changeDescription;
    /**
     * Credentials are kept as the Strings passed in and returned unchanged by their getters.
     */
    private String dbUserName;
    private String dbPassword;


	public APIConstants.MetadataScanAction getMetadataScanAction() {
		return metadataScanAction;
	}

	public void setMetadataScanAction(APIConstants.MetadataScanAction metadataScanAction) {
		this.metadataScanAction = metadataScanAction;
	}

	public boolean isImportComments() {
		return importComments;
	}

	public void setImportComments(boolean importComments) {
		this.importComments = importComments;
	}

	public boolean isImportTables() {
		return importTables;
	}

	public void setImportTables(boolean importTables) {
		this.importTables = importTables;
	}

	public boolean isImportViews() {
		return importViews;
	}

	public void setImportViews(boolean importViews) {
		this.importViews = importViews;
	}

	public boolean isImportSynonyms() {
		return importSynonyms;
	}

	public void setImportSynonyms(boolean importSynonyms) {
		this.importSynonyms = importSynonyms;
	}

	public boolean isDoVersion() {
		return doVersion;
	}

	public void setDoVersion(boolean doVersion) {
		this.doVersion = doVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
}
