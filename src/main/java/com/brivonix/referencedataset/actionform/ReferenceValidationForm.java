/*
 * Carries one validation rule's id, current and previous names, description, rule text, audit
 * fields and search text as a plain bean. Only the rule text is changed on the way in. Every other
 * setter stores its argument unchanged.
 */
package com.brivonix.referencedataset.actionform;

/**
 * Request model of ReferenceValidationAction, with the property names and types of
 * ReferenceValidation so BeanUtils.copyProperties moves them across.
 */
public class ReferenceValidationForm {

	/**
	 * Because this is a primitive, an unset rule id reads as 0.
	 */
	private int rdmValidationRuleId;
	private String rdmValidationRuleName;
	/**
	 * The previous name is held apart from rdmValidationRuleName, and nothing here compares the
	 * two.
	 */
	private String rdmOldValidationRuleName;
	private String rdmValidationRuleDesc;
	private String rdmValidationRule;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;

	public int getRdmValidationRuleId() {
		return rdmValidationRuleId;
	}

	public void setRdmValidationRuleId(int rdmValidationRuleId) {
		this.rdmValidationRuleId = rdmValidationRuleId;
	}

	public String getRdmValidationRuleName() {
		return rdmValidationRuleName;
	}

	public void setRdmValidationRuleName(String rdmValidationRuleName) {
		this.rdmValidationRuleName = rdmValidationRuleName;
	}

	public String getRdmOldValidationRuleName() {
		return rdmOldValidationRuleName;
	}

	public void setRdmOldValidationRuleName(String rdmOldValidationRuleName) {
		this.rdmOldValidationRuleName = rdmOldValidationRuleName;
	}

	public String getRdmValidationRuleDesc() {
		return rdmValidationRuleDesc;
	}

	public void setRdmValidationRuleDesc(String rdmValidationRuleDesc) {
		this.rdmValidationRuleDesc = rdmValidationRuleDesc;
	}

	public String getRdmValidationRule() {
		return rdmValidationRule;
	}

	/**
	 * The rule's SQL as the user typed it: the request's XSS filters escape its comparison
	 * operators (WHERE A &lt;&gt; 2), and the escapes are undone here.
	 */
	public void setRdmValidationRule(String rdmValidationRule) {
		// Entities are decoded once per call, so setting the value again is not harmless. For
		// example, "&amp;lt;" becomes "&lt;", and passing that getter result back in turns it into
		// "<". A null argument stays null. Any copy that fills this property through its setter
		// also goes through this decoding.
		this.rdmValidationRule = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(rdmValidationRule);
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
