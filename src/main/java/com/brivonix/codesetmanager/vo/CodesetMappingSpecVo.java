/*
 * Holds one row of a code-set mapping specification: a source code (system, environment, category,
 * code set, value, name, description and id) paired with the matching target code, plus the map it
 * belongs to and that map's category. Every field is a String with a plain getter and setter that
 * store and return the reference unchanged. As a result, ids and versions keep whatever text the
 * caller supplies and are never parsed. Besides the mapping itself, it carries flags, audit names
 * and dates, export display names, an import result message and a search string, all null until
 * set.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

public class CodesetMappingSpecVo implements Serializable{

	/**
	 * Left at 1, so serialized forms stay readable only as far as field names and types match; a
	 * String field added later reads as null from older streams.
	 */
	private static final long serialVersionUID = 1L;
	
	private String mapId;
	
	private String mapName;
	
	/**
	 * The source fields and the target fields form two parallel groups: each source field has a
	 * target counterpart with the same suffix, for example setSourceCodeValue and
	 * setTargetCodeValue, and callers fill each side separately.
	 */
	private String sourceSystem;
	
	private String sourceSystemEnvironment;
	
	private String sourceCategory;

	private String sourceCodeset;
	
	private String sourceCodeValue;

	private String sourceCodeDesc;
	
	private String sourceCodeName;
	
	private String sourceCodeId;
	
	private String targetSystem;
	
	private String targetSystemEnvironment;
	
	private String targetCategory;
	
	private String targetCodeset;
	
	private String targetCodeValue;
	
	private String targetCodeDesc;
	
	private String targetCodeName;
	
	private String targetCodeId;
	
	/**
	 * Held as text like every id here, so sorting or comparing seq ids as strings orders them
	 * lexically: "10" comes before "9".
	 */
	private String seqId;
	
	/**
	 * Publish and delete flags are free-form strings with no default; this class checks no allowed
	 * values, so a null flag and any unexpected text both pass through unchanged.
	 */
	private String publishFlag;
	
	private String deleteFlag;
	
	private String createdBy;
	
	private String createdDate;
	
	private String modifiedBy;
	
	private String modifiedDate;
	
	/**
	 * Kept apart from sourceSystem and targetSystem; no setter fills one from the other, so export
	 * names must be set explicitly.
	 */
	private String sourceSystemNameForExport;
	
	private String targetSystemNameForExport;

	/**
	 * Free text for the outcome of importing this row; the bean stores it without interpreting it.
	 */
	private String resultOfImport;
	
	private String searchString;

	/**
	 * Code set versions are text with no default, unlike the "1.00" that CodesetVo starts with, so
	 * an unset version here is null.
	 */
	private String sourceCodesetVer;

	private String targetCodesetVer;

	private String mapCategoryName;

	private String mapVersion;
	
	private String categoryHierarchy;

	/**
	 * The id fields sit alongside the matching name fields, but nothing ties an id to its name, so
	 * setting one leaves the other unchanged.
	 */
	private String mapCategoryId;

	private String sourceCategoryId;

	private String sourceCodesetId;

	private String targetCategoryId;

	private String targetCodesetId;
	/**
	 * Only the map's category has a parent id here; the source and target categories carry none.
	 */
	private String parentMapCategoryId;
	
	
	

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}
	public String getPublishFlag() {
		return publishFlag;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public String getTargetCodeDesc() {
		return targetCodeDesc;
	}
	public String getSourceCodeDesc() {
		return sourceCodeDesc;
	}
	public void setTargetCodeDesc(String targetCodeDesc) {
		this.targetCodeDesc = targetCodeDesc;
	}
	public void setSourceCodeDesc(String sourceCodeDesc) {
		this.sourceCodeDesc = sourceCodeDesc;
	}	
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getMapName() {
		return mapName;
	}
	public void setTargetCodeId(String targetCodeId) {
		this.targetCodeId = targetCodeId;
	}
	public void setSourceCodeId(String sourceCodeId) {
		this.sourceCodeId = sourceCodeId;
	}
	public String getTargetCodeId() {
		return targetCodeId;
	}
	public String getSourceCodeId() {
		return sourceCodeId;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public String getMapId() {
		return mapId;
	}
	public String getSeqId() {
		return seqId;
	}
	public String getSourceCategory() {
		return sourceCategory;
	}
	public String getSourceCodeValue() {
		return sourceCodeValue;
	}
	public String getSourceCodeset() {
		return sourceCodeset;
	}
	public String getSourceSystem() {
		return sourceSystem;
	}
	public String getTargetCategory() {
		return targetCategory;
	}
	public String getTargetCodeValue() {
		return targetCodeValue;
	}
	public String getTargetCodeset() {
		return targetCodeset;
	}
	public String getTargetSystem() {
		return targetSystem;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public void setSourceCategory(String sourceCategory) {
		this.sourceCategory = sourceCategory;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}
	public void setSourceCodeValue(String sourceCodeValue) {
		this.sourceCodeValue = sourceCodeValue;
	}
	public void setSourceCodeset(String sourceCodeset) {
		this.sourceCodeset = sourceCodeset;
	}
	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}
	public void setTargetCategory(String targetCategory) {
		this.targetCategory = targetCategory;
	}
	public void setTargetCodeValue(String targetCodeValue) {
		this.targetCodeValue = targetCodeValue;
	}
	public void setTargetCodeset(String targetCodeset) {
		this.targetCodeset = targetCodeset;
	}
	public void setTargetSystem(String targetSystem) {
		this.targetSystem = targetSystem;
	}
	public String getSourceCodeName() {
		return sourceCodeName;
	}
	public void setSourceCodeName(String sourceCodeName) {
		this.sourceCodeName = sourceCodeName;
	}
	public String getTargetCodeName() {
		return targetCodeName;
	}
	public void setTargetCodeName(String targetCodeName) {
		this.targetCodeName = targetCodeName;
	}
	public String getSourceSystemEnvironment() {
		return sourceSystemEnvironment;
	}
	public void setSourceSystemEnvironment(String sourceSystemEnvironment) {
		this.sourceSystemEnvironment = sourceSystemEnvironment;
	}
	public String getTargetSystemEnvironment() {
		return targetSystemEnvironment;
	}
	public void setTargetSystemEnvironment(String targetSystemEnvironment) {
		this.targetSystemEnvironment = targetSystemEnvironment;
	} 
	public String getSourceSystemNameForExport() {
		return sourceSystemNameForExport;
	}
	public void setSourceSystemNameForExport(String sourceSystemNameForExport) {
		this.sourceSystemNameForExport = sourceSystemNameForExport;
	}
	public String getTargetSystemNameForExport() {
		return targetSystemNameForExport;
	}
	public void setTargetSystemNameForExport(String targetSystemNameForExport) {
		this.targetSystemNameForExport = targetSystemNameForExport;
	}
	public String getResultOfImport() {
		return resultOfImport;
	}
	public void setResultOfImport(String resultOfImport) {
		this.resultOfImport = resultOfImport;
	}
	public String getSearchString() {
		return searchString;
	}
	/**
	 * Both branches store the argument unchanged, so this behaves as a plain assignment, and a
	 * null argument clears the stored search string.
	 */
	public void setSearchString(String searchString) {
		if (searchString != null)
			this.searchString = searchString;
		else
			this.searchString = null;
	}
	public String getSourceCodesetVer() {
		return sourceCodesetVer;
	}
	public void setSourceCodesetVer(String sourceCodesetVer) {
		this.sourceCodesetVer = sourceCodesetVer;
	}
	public String getTargetCodesetVer() {
		return targetCodesetVer;
	}
	public void setTargetCodesetVer(String targetCodesetVer) {
		this.targetCodesetVer = targetCodesetVer;
	}
	public String getMapCategoryName() {
		return mapCategoryName;
	}
	public void setMapCategoryName(String mapCategoryName) {
		this.mapCategoryName = mapCategoryName;
	}
	public String getMapVersion() {
		return mapVersion;
	}
	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}
	public String getMapCategoryId() {
		return mapCategoryId;
	}
	public String getSourceCategoryId() {
		return sourceCategoryId;
	}
	public String getSourceCodesetId() {
		return sourceCodesetId;
	}
	public void setSourceCodesetId(String sourceCodesetId) {
		this.sourceCodesetId = sourceCodesetId;
	}
	public String getTargetCategoryId() {
		return targetCategoryId;
	}
	public String getTargetCodesetId() {
		return targetCodesetId;
	}
	public void setMapCategoryId(String mapCategoryId) {
		this.mapCategoryId = mapCategoryId;
	}
	public void setSourceCategoryId(String sourceCategoryId) {
		this.sourceCategoryId = sourceCategoryId;
	}
	public void setTargetCategoryId(String targetCategoryId) {
		this.targetCategoryId = targetCategoryId;
	}
	public void setTargetCodesetId(String targetCodesetId) {
		this.targetCodesetId = targetCodesetId;
	}
	public String getParentMapCategoryId() {
		return parentMapCategoryId;
	}
	public void setParentMapCategoryId(String parentMapCategoryId) {
		this.parentMapCategoryId = parentMapCategoryId;
	}

}
