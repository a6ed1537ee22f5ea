/*
 * Holds one codeset mapping record as a plain mutable bean. It carries a name, description,
 * version, status, lock and publish flags, audit data and category, plus the chosen source and
 * target codeset and system environment. It also holds several string-to-string lookup maps and a
 * list of further CSMMapping objects used for publishing. Nothing here computes or validates:
 * every getter returns the stored reference and every setter overwrites it, so callers share any
 * map or list they pass in or read out. Fields without initializers start as null, false or 0.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CSMMapping {
	private int id;
	/**
	 * Name and description start as empty strings rather than null, so string calls on a fresh
	 * object do not fail unless a setter later stores null.
	 */
	private String name = "";
	private String description ="";
	/**
	 * A new mapping starts at version 1.0 with ACTIVE status; nothing in this class advances the
	 * version, so callers must store each new value through setVersion.
	 */
	private float version = 1.0f;
	private String versionLabel = "";
	private String changedDescription = "";
	private APIConstants.Status status = APIConstants.Status.ACTIVE;
	/**
	 * The lock and publish flags and lockedBy are independent fields: setting isLocked neither
	 * fills nor clears lockedBy, so callers must keep the two consistent.
	 */
	private boolean isPublished;
	private boolean isLocked;
	private String lockedBy;
	private AuditHistory auditHistory;
	private Category category;
	private String categoryName;
	/**
	 * The four chosen values below are single strings, while the matching Map fields further down
	 * hold string-to-string entries; this class never checks that a chosen value appears in any
	 * map.
	 */
	private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	private boolean isAutoMapped;
	private Map<String, String> csmSourceCodesetList;
	private Map<String, String> csmTargetCodesetList;
	private Map<String, String> csmSourceSystemEnvList;
	private Map<String, String> csmTargetSystemEnvList;
	/**
	 * The rest-prefixed maps form a second set of four maps parallel to the csm-prefixed ones, and
	 * all of them stay null until their setters run.
	 */
	private Map<String, String> restSourceCodesetList;
	private Map<String, String> restTargetCodesetList;
	private Map<String, String> restSourceSystemEnvList;
	private Map<String, String> restTargetSystemEnvList;
	/**
	 * These two lists are set separately, and nothing in this class keeps their lengths or order
	 * aligned.
	 */
	private List<String> csmpassivemapidList;
	private List<String> csmpassivemapversionList;
	/**
	 * This is the only collection created up front, so getPublishCodesetList returns an empty
	 * mutable list on a new object; its elements are further CSMMapping objects, which may carry
	 * lists of their own.
	 */
	private List<CSMMapping> publishCodesetList = new ArrayList<CSMMapping>();
	private boolean releaseFlag;
	private String associatedEnvironemts;
	private String searchString;
	private String categoryHierarchy;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public APIConstants.Status getStatus() {
		return status;
	}

	public void setStatus(APIConstants.Status status) {
		this.status = status;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}

	public void setCsmSourceCodeset(String csmSourceCodeset) {
		this.csmSourceCodeset = csmSourceCodeset;
	}

	public String getCsmTargetCodeset() {
		return csmTargetCodeset;
	}

	public void setCsmTargetCodeset(String csmTargetCodeset) {
		this.csmTargetCodeset = csmTargetCodeset;
	}

	public String getCsmSourceSystemEnv() {
		return csmSourceSystemEnv;
	}

	public void setCsmSourceSystemEnv(String csmSourceSystemEnv) {
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}

	public String getCsmTargetSystemEnv() {
		return csmTargetSystemEnv;
	}

	public void setCsmTargetSystemEnv(String csmTargetSystemEnv) {
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}

	/**
	 * Named getIsPublished rather than isPublished, so JavaBeans introspection reports the
	 * property as isPublished; renaming this getter changes the derived property name.
	 */
	public boolean getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

	/**
	 * The doubled prefix makes bean introspection derive the property name isAutoMapped from this
	 * boolean getter, matching the field name.
	 */
	public boolean isIsAutoMapped() {
		return isAutoMapped;
	}

	public void setIsAutoMapped(boolean isAutoMapped) {
		this.isAutoMapped = isAutoMapped;
	}

	/**
	 * Returns the stored map itself, not a copy, and returns null until setCsmSourceCodesetList
	 * runs; the same holds for the other seven map getters.
	 */
	public Map<String, String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}

	public void setCsmSourceCodesetList(Map<String, String> csmSourceCodesetList) {
		this.csmSourceCodesetList = csmSourceCodesetList;
	}

	public Map<String, String> getCsmTargetCodesetList() {
		return csmTargetCodesetList;
	}

	public void setCsmTargetCodesetList(Map<String, String> csmTargetCodesetList) {
		this.csmTargetCodesetList = csmTargetCodesetList;
	}

	public Map<String, String> getCsmSourceSystemEnvList() {
		return csmSourceSystemEnvList;
	}

	public void setCsmSourceSystemEnvList(Map<String, String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}

	public Map<String, String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}

	public void setCsmTargetSystemEnvList(Map<String, String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
	}

	public Map<String, String> getRestSourceCodesetList() {
		return restSourceCodesetList;
	}

	public void setRestSourceCodesetList(Map<String, String> restSourceCodesetList) {
		this.restSourceCodesetList = restSourceCodesetList;
	}

	public Map<String, String> getRestTargetCodesetList() {
		return restTargetCodesetList;
	}

	public void setRestTargetCodesetList(Map<String, String> restTargetCodesetList) {
		this.restTargetCodesetList = restTargetCodesetList;
	}

	public Map<String, String> getRestSourceSystemEnvList() {
		return restSourceSystemEnvList;
	}

	public void setRestSourceSystemEnvList(Map<String, String> restSourceSystemEnvList) {
		this.restSourceSystemEnvList = restSourceSystemEnvList;
	}

	public Map<String, String> getRestTargetSystemEnvList() {
		return restTargetSystemEnvList;
	}

	public void setRestTargetSystemEnvList(Map<String, String> restTargetSystemEnvList) {
		this.restTargetSystemEnvList = restTargetSystemEnvList;
	}

	public List<String> getCsmpassivemapidList() {
		return csmpassivemapidList;
	}

	public void setCsmpassivemapidList(List<String> csmpassivemapidList) {
		this.csmpassivemapidList = csmpassivemapidList;
	}

	public List<String> getCsmpassivemapversionList() {
		return csmpassivemapversionList;
	}

	public void setCsmpassivemapversionList(List<String> csmpassivemapversionList) {
		this.csmpassivemapversionList = csmpassivemapversionList;
	}

	/**
	 * Returns the live list, so adding to it changes this object; setPublishCodesetList replaces
	 * it with the caller's list, which may be null.
	 */
	public List<CSMMapping> getPublishCodesetList() {
		return publishCodesetList;
	}

	public void setPublishCodesetList(List<CSMMapping> publishCodesetList) {
		this.publishCodesetList = publishCodesetList;
	}

	public boolean isReleaseFlag() {
		return releaseFlag;
	}

	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * Like getIsPublished, this getter name yields the bean property isLocked.
	 */
	public boolean getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
}
