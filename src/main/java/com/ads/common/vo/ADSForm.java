/*
 * Mutable value object for one form: its id and name, the id and name of its base form, a
 * description, a system flag, scope links, target object ids, a nested field map and an audit
 * record. The constructors and setters fill the fields and the getters read them back. No value is
 * checked, and the setters keep the caller's list and map references rather than copies, so
 * changes made through those references show here. The only derived output is toString, which
 * quotes the form name and the base form name.
 */
package com.ads.common.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;

import java.util.List;
import java.util.Map;

public class ADSForm {

	private int formId;
	private String formName;
	/**
	 * Starts as an empty string, so toString prints "" rather than null for a form whose base form
	 * name was never set.
	 */
	private String baseFormName = "";
	private String description;
	private int baseFormId;
	private int systemBased;
	/**
	 * No constructor assigns this, so every new form carries AMMObjectTypes.ADS_FORM_ID until
	 * setObjectTypeId replaces it.
	 */
	private String objectTypeId = AMMObjectTypes.ADS_FORM_ID;
	private ADSObjectToObjectScope objToObjScope;
	private List<ADSObjectToObjectScope> objToObjScopes;
	private List<String> objectIds;
	/**
	 * Three nested string-keyed levels ending in untyped values; null until setFormFields is
	 * called.
	 */
	private Map<String,Map<String,Map<String,Object>>> formFields;
	/**
	 * Created eagerly, so getAuditVo returns a non-null AuditHistory unless setAuditVo(null) is
	 * called.
	 */
	private AuditHistory auditVo = new AuditHistory();

	public ADSForm() {
		
	}
	public int getFormId() {
		return formId;
	}

	public ADSForm(int formId) {
		this.formId = formId;
	}

	/**
	 * Sets only the id and the name; every other field keeps its declared default.
	 */
	public ADSForm(int formId, String formName) {
		super();
		this.formId = formId;
		this.formName = formName;
	}
	
	public void setFormId(int formId) {
		this.formId = formId;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public String getBaseFormName() {
		return baseFormName;
	}
	public void setBaseFormName(String baseFormName) {
		this.baseFormName = baseFormName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getBaseFormId() {
		return baseFormId;
	}
	public void setBaseFormId(int baseFormId) {
		this.baseFormId = baseFormId;
	}
	public int getSystemBased() {
		return systemBased;
	}
	public void setSystemBased(int systemBased) {
		this.systemBased = systemBased;
	}
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	
	public ADSObjectToObjectScope getObjToObjScope() {
		return objToObjScope;
	}
	public void setObjToObjScope(ADSObjectToObjectScope objToObjScope) {
		this.objToObjScope = objToObjScope;
	}
	
	public List<ADSObjectToObjectScope> getObjToObjScopes() {
		return objToObjScopes;
	}
	public void setObjToObjScopes(List<ADSObjectToObjectScope> objToObjScopes) {
		this.objToObjScopes = objToObjScopes;
	}
	public Map<String,Map<String,Map<String,Object>>> getFormFields() {
		return formFields;
	}
	public void setFormFields(Map<String,Map<String,Map<String,Object>>> formFields) {
		this.formFields = formFields;
	}
	
	public AuditHistory getAuditVo() {
		return auditVo;
	}
	public void setAuditVo(AuditHistory auditVo) {
		this.auditVo = auditVo;
	}
	public List<String> getObjectIds() {
		return objectIds;
	}
	public void setObjectIds(List<String> objectIds) {
		this.objectIds = objectIds;
	}
	
	/**
	 * The &nbsp; entity is part of the literal and sits after the name, so formName "Sales" with
	 * the default baseFormName gives {Form Name : "Sales&nbsp;", Form Type: ""}; a null formName
	 * prints as the word null.
	 */
	public String toString() {
		return "{Form Name : \"" + formName + "&nbsp;\", Form Type: \"" + baseFormName +"\"}";
	}
}
