/*
 * Plain serializable holder for one code value row, with no logic: every setter stores its
 * argument unchanged and every getter returns it. Ids, dates and flags are all Strings, so the
 * bean keeps whatever text a caller sets and does no parsing, range or date checking. Only
 * processStatus has a non-default starting value; extendedProperties stays null until set, and the
 * two booleans start false.
 */
package com.brivonix.codesetmanager.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean for one code value of a codeset: its codeset and category, the system
 * environment it belongs to, its validity dates, flags, user defined fields and extended
 * properties. processStatus starts as a fresh RequestStatus so callers can mark a failed row.
 */
public class CodeVo implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization still reads older streams after compatible field changes,
	 * leaving fields missing from the stream at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The ids of the code, codeset, category and system are all Strings, so "7" and "07" are
	 * different values to anything comparing them as text.
	 */
	private String codeId;
	private String codeName;
	/**
	 * codeValue and codeStndValue are separate fields; setting one leaves the other unchanged.
	 */
	private String codeValue;
	private String codeStndValue;
	private String description;
	private String codesetId;
	private String codesetName;
	private String codesetDesc;
	private String codesetVersion;
	private String codesetStatus;
	/**
	 * Both flags start false, so a fresh row reads as neither published nor retired until a caller
	 * sets them; nothing here stops both being true together.
	 */
	private boolean codesetPublished;
	private boolean codesetRetired;
	private String categoryId;
	private String categoryName;
	/**
	 * A String here, unlike the int parentCategoryId in CodeMappingCategory, so values moved
	 * between the two need converting.
	 */
	private String parentCategoryId;
	private String systemId;
	private String systemName;
	private String systemEnvName;
	/**
	 * activeFlag and deleteFlag are free Strings, not booleans, so any text is accepted and kept
	 * verbatim.
	 */
	private String activeFlag;
	private String deleteFlag;
	/**
	 * Start and end dates are unparsed strings; nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String startDate;
	private String endDate;
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	/**
	 * searchString and resultOfImport are plain text slots with no link to the other fields.
	 */
	private String searchString;
	private String resultOfImport;
	/**
	 * Null until setExtendedProperties is called, so callers must check for null before iterating;
	 * the list is stored and returned by reference.
	 */
	private List<KeyValue> extendedProperties;
	/**
	 * Because this is set at construction, setProcessStatus(null) is the only way getProcessStatus
	 * returns null. Serializing a CodeVo writes this object and extendedProperties too, so their
	 * classes must be serializable or writeObject throws NotSerializableException.
	 */
	private RequestStatus processStatus = new RequestStatus();
	/**
	 * Ten numbered slots, the same count as USER_DEFINED_FIELD1 to USER_DEFINED_FIELD10 in
	 * CodeValueRowVo; nothing in either class copies between them.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	private String userDefinedField6;
	private String userDefinedField7;
	private String userDefinedField8;
	private String userDefinedField9;
	private String userDefinedField10;

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeStndValue() {
		return codeStndValue;
	}

	public void setCodeStndValue(String codeStndValue) {
		this.codeStndValue = codeStndValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	public String getCodesetDesc() {
		return codesetDesc;
	}

	public void setCodesetDesc(String codesetDesc) {
		this.codesetDesc = codesetDesc;
	}

	public String getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(String codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

	public String getCodesetStatus() {
		return codesetStatus;
	}

	public void setCodesetStatus(String codesetStatus) {
		this.codesetStatus = codesetStatus;
	}

	/**
	 * The is prefix makes the bean property codesetPublished of type boolean for any name-based
	 * binding.
	 */
	public boolean isCodesetPublished() {
		return codesetPublished;
	}

	public void setCodesetPublished(boolean codesetPublished) {
		this.codesetPublished = codesetPublished;
	}

	public boolean isCodesetRetired() {
		return codesetRetired;
	}

	public void setCodesetRetired(boolean codesetRetired) {
		this.codesetRetired = codesetRetired;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvName() {
		return systemEnvName;
	}

	public void setSystemEnvName(String systemEnvName) {
		this.systemEnvName = systemEnvName;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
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

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getResultOfImport() {
		return resultOfImport;
	}

	public void setResultOfImport(String resultOfImport) {
		this.resultOfImport = resultOfImport;
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * Stores the list reference as is, so a later change to the caller's list shows up here too.
	 */
	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Returns the live object, not a copy, so changes made through the result apply to this row.
	 */
	public RequestStatus getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(RequestStatus processStatus) {
		this.processStatus = processStatus;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}
}
