/*
 * Carries one code-set map's attributes between layers as a mutable, serializable bean. These
 * cover header fields such as name, version, status, lock state and audit names and dates; the
 * chosen source and target code sets and environments; and string-keyed maps of candidate choices.
 * Every accessor reads or writes a field directly, with no validation or copying, so callers share
 * the maps and lists they pass in or get back. A map may hold further CodesetMapVO instances in
 * publishCodesetVoList, which starts as an empty list. The other reference fields begin as null,
 * and categoryId and the two booleans begin at their Java defaults.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CodesetMapVO implements Serializable {
	
	/**
	 * Stays 1 whatever fields change, so the serialization UID check alone will not detect a
	 * stream written with a different field layout; on reading, unmatched fields are skipped or
	 * left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String mapId;
	private String mapName;
	/**
	 * An int, unlike the String ids in the other value objects, so an unset category reads as 0
	 * rather than null and callers cannot tell 0 from never set.
	 */
	private int categoryId;
	private String description;
	private String createBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	private String mapVersion;
	private String status;
	private String versionLabel;
	private String changedDesc;
	private String categoryName;
	private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	private String publishFlag;
	/**
	 * Exposed through isAutoMapped() and setIsAutoMapped(). Under JavaBeans naming these resolve
	 * to two different properties, autoMapped and isAutoMapped, so tools that bind by property
	 * name see a read-only autoMapped and a write-only isAutoMapped.
	 */
	private boolean isAutoMapped;
	
	/**
	 * None of these eight maps is created here, so each stays null until set and is then held by
	 * reference as given. For Java serialization, the map instance passed in must itself be
	 * serializable.
	 */
	private Map<String,String> csmSourceCodesetList;
	private Map<String,String> csmTargetCodesetList;
	private Map<String,String> csmSourceSystemEnvList;
	private Map<String,String> csmTargetSystemEnvList;
	private Map<String,String> restSourceCodesetList;
	private Map<String,String> restTargetCodesetList;
	private Map<String,String> restSourceSystemEnvList;
	private Map<String,String> restTargetSystemEnvList;

	/**
	 * The passive id and version lists are separate fields; no method here keeps their sizes or
	 * order in step, so callers pairing them by index must keep them aligned.
	 */
	private List<String> csmpassivemapidList;
	private List<String> csmpassivemapversionList;
	/**
	 * Starts as an empty ArrayList so entries can be added without a null check, but the setter
	 * can still replace it with null or any other list. Nested entries are serialized along with
	 * this object.
	 */
	private List<CodesetMapVO> publishCodesetVoList= new ArrayList<CodesetMapVO>();

	private boolean releaseFlag;
	private String associatedEnvironemts;
	private String searchString;
	
	/**
	 * Lock status and the locking user are independent strings; no method here sets one from the
	 * other, so clearing a lock means resetting both.
	 */
	private String lockStatus;
	private String lockedBy;
	private String categoryHierarchy;
	
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * Boolean read with a get prefix, which JavaBeans also accepts, so it pairs with
	 * setReleaseFlag as the releaseFlag property.
	 */
	public boolean getReleaseFlag() {
		return releaseFlag;
	}
	/**
	 * @param releaseFlag the releaseFlag to set
	 */
	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}
	public List<String> getCsmpassivemapversionList() {
		return csmpassivemapversionList;
	}
	public void setCsmpassivemapversionList(List<String> csmpassivemapversionList) {
		this.csmpassivemapversionList = csmpassivemapversionList;
	}
	public List<String> getCsmpassivemapidList() {
		return csmpassivemapidList;
	}
	public void setCsmpassivemapidList(List<String> csmpassivemapidList) {
		this.csmpassivemapidList = csmpassivemapidList;
	}
	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}
	public String getPublishFlag() {
		return publishFlag;
	}
	public void setCsmSourceCodeset(String csmSourceCodeset) {
		this.csmSourceCodeset = csmSourceCodeset;
	}
	public void setCsmSourceSystemEnv(String csmSourceSystemEnv) {
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}
	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}
	public String getCsmSourceSystemEnv() {
		return csmSourceSystemEnv;
	}
	public void setCsmTargetCodeset(String csmTargetCodeset) {
		this.csmTargetCodeset = csmTargetCodeset;
	}
	public void setCsmTargetSystemEnv(String csmTargetSystemEnv) {
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}
	public String getCsmTargetCodeset() {
		return csmTargetCodeset;
	}
	public String getCsmTargetSystemEnv() {
		return csmTargetSystemEnv;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getChangedDesc() {
		return changedDesc;
	}
	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMapVersion() {
		return mapVersion;
	}
	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}
	public String getCreateBy() {
		return createBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public String getDescription() {
		return description;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getMapName() {
		return mapName;
	}
	public String getMapId() {
		return mapId;
	}
	public Map<String,String> getRestSourceCodesetList() {
		return restSourceCodesetList;
	}
	public void setRestSourceCodesetList(Map<String,String> restSourceCodesetList) {
		this.restSourceCodesetList = restSourceCodesetList;
	}
	public Map<String,String> getRestSourceSystemEnvList() {
		return restSourceSystemEnvList;
	}
	public void setRestSourceSystemEnvList(
			Map<String,String> restSourceSystemEnvList) {
		this.restSourceSystemEnvList = restSourceSystemEnvList;
	}
	public Map<String,String> getRestTargetCodesetList() {
		return restTargetCodesetList;
	}
	public void setRestTargetCodesetList(Map<String,String> restTargetCodesetList) {
		this.restTargetCodesetList = restTargetCodesetList;
	}
	public Map<String,String> getRestTargetSystemEnvList() {
		return restTargetSystemEnvList;
	}
	public void setRestTargetSystemEnvList(
			Map<String,String> restTargetSystemEnvList) {
		this.restTargetSystemEnvList = restTargetSystemEnvList;
	}
	public Map<String,String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}
	public void setCsmSourceCodesetList(Map<String,String> csmSourceCodesetList) {
		this.csmSourceCodesetList = csmSourceCodesetList;
	}
	public Map<String,String> getCsmSourceSystemEnvList() {
		return csmSourceSystemEnvList;
	}
	public void setCsmSourceSystemEnvList(
			Map<String,String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}
	public Map<String,String> getCsmTargetCodesetList() {
		return csmTargetCodesetList;
	}
	public void setCsmTargetCodesetList(Map<String,String> csmTargetCodesetList) {
		this.csmTargetCodesetList = csmTargetCodesetList;
	}
	public Map<String,String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}
	public void setCsmTargetSystemEnvList(
			Map<String,String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
	}
	public boolean isAutoMapped() {
		return isAutoMapped;
	}
	public void setIsAutoMapped(boolean isAutoMapped) {
		this.isAutoMapped = isAutoMapped;
	}
	/**
	 * Returns the live list, not a copy, so additions made through the result change this object.
	 */
	public List<CodesetMapVO> getPublishCodesetVoList() {
		return publishCodesetVoList;
	}
	public void setPublishCodesetVoList(List<CodesetMapVO> publishCodesetVoList) {
		this.publishCodesetVoList = publishCodesetVoList;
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
	/**
	 * Both branches store the argument unchanged, so the net effect is a plain assignment, and a
	 * null argument clears the stored search string.
	 */
	public void setSearchString(String searchString) {
		if (searchString != null)
			this.searchString = searchString;
		else
			this.searchString = null;
	}
	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}
	public String getLockStatus() {
		return lockStatus;
	}
	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}
	public String getLockedBy() {
		return lockedBy;
	}
}
