/*
 * Represents one code set in a category, with its name, description, audit fields, version
 * details, publish and lock state, and the code values it holds. Accessors store and return
 * references directly; the exceptions are setCodeVos and addCodeVo, which return this so calls can
 * be chained while building a code set. Several fields start with defaults rather than null:
 * version "1.00", isUsedInCodeMaps false, isAnyPublished "N" and an empty LinkedList of code
 * values. codesetList lets one object carry other code sets and is null until set.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CodesetVo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String codesetId;
	
	/**
	 * Kept as a String, whereas CodesetMapVO holds its category id as an int, so passing the id
	 * between the two needs parsing or formatting.
	 */
	private String categoryId;
	
	private String codesetName;

	private String categoryName;

	private String description;

	private String createBy;
	
	private String createdDate;
	
	private String lastModifiedBy;
	
	private String lastModifiedDate;
	
	private String codesetstatus;

	/**
	 * New objects start at version "1.00", so a code set built without an explicit version still
	 * reports one; setCodesetversion can replace it, including with null.
	 */
	private String codesetversion="1.00";

	private String codesetversionlabel;

	private String codesetchangeddesc;

	private String codesetpublishflag;
	
	private String searchString;

	private String codesetLockStatus;
	
	private String codesetLockedBy;
	
	private String associatedEnvironemts;
	
	private String parentCategoryId;
	
	private String parentCodesetId;
	
	private String configurationId;
	
	private List<CodesetVo> codesetList;
	
	/**
	 * A count stored as text; it is not computed from codeVos, so the two can disagree unless
	 * callers keep them aligned.
	 */
	private String codeValuesCount;
	
	private String categoryHierarchy;
	
	/**
	 * Read through isIsUsedInCodeMaps, which together with setIsUsedInCodeMaps forms the JavaBeans
	 * property isUsedInCodeMaps.
	 */
	private boolean isUsedInCodeMaps = false;
	/**
	 * A string flag defaulting to "N", so an object never given a value reports nothing published
	 * rather than null.
	 */
	private String isAnyPublished = "N";
	
	/**
	 * The empty LinkedList lets addCodeVo work right after construction.
	 */
	private List<CodeVo> codeVos = new LinkedList<CodeVo>();
	private boolean releaseFlag;
	
	public boolean getReleaseFlag() {
		return releaseFlag;
	}
	/**
	 * @param releaseFlag the releaseFlag to set
	 */
	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}
	public String getCodesetId() {
		return codesetId;
	}
	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCodesetName() {
		return codesetName;
	}
	public void setCodesetName(String codeSetName) {
		this.codesetName = codeSetName;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCodesetstatus() {
		return codesetstatus;
	}
	public void setCodesetstatus(String status) {
		this.codesetstatus = status;
	}
	public String getCodesetversion() {
		return codesetversion;
	}
	public void setCodesetversion(String codesetversion) {
		this.codesetversion = codesetversion;
	}
	public String getCodesetversionlabel() {
		return codesetversionlabel;
	}
	public void setCodesetversionlabel(String codesetversionlabel) {
		this.codesetversionlabel = codesetversionlabel;
	}
	public String getCodesetchangeddesc() {
		return codesetchangeddesc;
	}
	public void setCodesetchangeddesc(String codesetchangeddesc) {
		this.codesetchangeddesc = codesetchangeddesc;
	}
	public String getCodesetpublishflag() {
		return codesetpublishflag;
	}
	public void setCodesetpublishflag(String publishflag) {
		this.codesetpublishflag = publishflag;
	}
	public String getSearchString() {
		return searchString;
	}
	/**
	 * Both branches store the argument unchanged, so this is a plain assignment, and a null
	 * argument clears the search string.
	 */
	public void setSearchString(String searchString) {
		if (searchString != null)
			this.searchString = searchString;
		else
			this.searchString = null;
	}
	public String getCodesetLockStatus() {
		return codesetLockStatus;
	}
	public void setCodesetLockStatus(String codesetLockStatus) {
		this.codesetLockStatus = codesetLockStatus;
	}
	public String getCodesetLockedBy() {
		return codesetLockedBy;
	}
	public void setCodesetLockedBy(String codesetLockedBy) {
		this.codesetLockedBy = codesetLockedBy;
	}
	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}
	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}
	public String getParentCategoryId() {
		return parentCategoryId;
	}
	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}
	public String getParentCodesetId() {
		return parentCodesetId;
	}
	public void setParentCodesetId(String parentCodesetId) {
		this.parentCodesetId = parentCodesetId;
	}
	public String getConfigurationId() {
		return configurationId;
	}
	public void setConfigurationId(String configurationId) {
		this.configurationId = configurationId;
	}
	public List<CodesetVo> getCodesetList() {
		return codesetList;
	}
	public void setCodesetList(List<CodesetVo> codesetList) {
		this.codesetList = codesetList;
	}
	public String getCodeValuesCount() {
		return codeValuesCount;
	}
	public void setCodeValuesCount(String codeValuesCount) {
		this.codeValuesCount = codeValuesCount;
	}
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	public boolean isIsUsedInCodeMaps() {
		return isUsedInCodeMaps;
	}
	public void setIsUsedInCodeMaps(boolean isUsedInCodeMaps) {
		this.isUsedInCodeMaps = isUsedInCodeMaps;
	}
	public String getIsAnyPublished() {
		return isAnyPublished;
	}
	public void setIsAnyPublished(String isAnyPublished) {
		this.isAnyPublished = isAnyPublished;
	}
	public List<CodeVo> getCodeVos() {
		return codeVos;
	}
	/**
	 * Returns this for chaining, so the standard JavaBeans introspector, which expects void
	 * setters, does not treat it as the writer for codeVos. The list is kept by reference; passing
	 * null makes a later addCodeVo throw NullPointerException.
	 */
	public CodesetVo setCodeVos(List<CodeVo> codeVos) {
		this.codeVos = codeVos;
		return this;
	}
	/**
	 * Appends to whatever list is currently held, including one supplied through setCodeVos, so a
	 * list that rejects additions makes this fail. For example, new
	 * CodesetVo().addCodeVo(a).addCodeVo(b) leaves codeVos holding a, then b.
	 */
	public CodesetVo addCodeVo(CodeVo codeVo) {
		this.codeVos.add(codeVo);
		return this;
	}
	
	
	

}
