/*
 * Carries one business policy between layers as a mutable bean. It holds identity and catalog,
 * descriptive text, steward, status and validity dates, and ten free-form user-defined fields. It
 * also holds associated rules and technical metadata, sensitive-data associations, relationship
 * details, and workflow and publish state. Every accessor stores or returns the field reference as
 * given, without validation or copying. toString is the only method with logic: it joins the class
 * names of the sensitive-data associations and emits a JSON-like summary of name, status, dates,
 * steward and publish state.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.vo.AssociatedBusinessRule;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.quarazo.sdi.model.SDIAssociation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class BusinessPolicyForm {
	
	private int id;
	private String name;
	private int catalogId;
	private String description;
	private String definition;
	private String notes;
	private String dataSteward;
	private String status;
	/**
	 * Start, end and validity are kept as plain Strings, so no date parsing or range check happens
	 * in this class.
	 */
	private String policyStartDate;
	private String policyEndDate;
	private String policyValidity;
	private String policyHierarchy;
	/**
	 * A list form of tags, kept apart from the single policyTags String declared below; no code
	 * here keeps the two in step.
	 */
	private List<String> tags;
	private List<String> applicableTo;
	private List<TechnicalMetadata> associatedTechnicalMetadat;
	private List<AssociatedBusinessRule> associatedBusinessRules;
	/**
	 * Both counts are Strings that are set directly, not computed from the associated lists above,
	 * so they may not match those lists' sizes.
	 */
	private String associatedBusinessRulesCount;
	private String associatedTechnicalMetadataCount;
	private AuditHistory auditHistory;
	/**
	 * Ten numbered free-form slots with identical String accessors; none has a default, so each is
	 * null until set.
	 */
	private String userDefinedField_1;
	private String userDefinedField_2;
	private String userDefinedField_3;
	private String userDefinedField_4;
	private String userDefinedField_5;
	private String userDefinedField_6;
	private String userDefinedField_7;
	private String userDefinedField_8;
	private String userDefinedField_9;
	private String userDefinedField_10;
	/**
	 * Held alongside the dataSteward name; toString prints only the name, not this id.
	 */
	private String dataStewardId;
	/**
	 * Defaults to an empty string, while sdiValuesJSON below defaults to null, so a check for "no
	 * value" must allow for both forms.
	 */
	private String keyValuesJSON = ""; 
    private String sdiValuesJSON;
    /**
     * Initialised to an empty ArrayList so toString can stream it without a null check; if null is
     * passed to setSdiAssociationsList, toString throws NullPointerException.
     */
    private List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();
    /**
     * sdiFlag and SDIenabled are two independent booleans with separate accessors; nothing here
     * ties one to the other.
     */
    private  boolean sdiFlag;
    private boolean SDIenabled;
    private int rowCount;
    private String catalogName;
    private String policyIdHierarchy;
    /**
     * Each map is one group of String key-value pairs; the concrete ArrayList and HashMap types in
     * the accessors mean callers must supply those classes, not any List or Map.
     */
    private ArrayList<HashMap<String, String>> extendedProperties;
    /**
     * A LinkedList here, where the category form uses an ArrayList; getKeyValues returns this same
     * instance, so edits through it reach the form.
     */
    private List<KeyValue> keyValues = new LinkedList<KeyValue>();
    private String publish;
    /**
     * Empty-string default, like keyValuesJSON, so a never-set status reads as "" rather than
     * null.
     */
    private String workflowStatus = ""; 
    private int associationId;
    private int relationshipDetailId;
	private String forwardTitle;
    private String reverseTitle;
    private int associationCount;
    /**
     * The explicit null initialisers equal Java's default for object fields; all three qualifier
     * values are Strings, the ids included.
     */
    private String qualifierName = null;
    private String qualifierObjectId = null;
    private String qualifierObjectTypeId = null;
    /**
     * A primitive double, so an unset rating reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    private double rating;
    
    /**
     * Tags as one String, separate from the tags list above; which one a caller fills decides
     * which one is populated.
     */
    private String policyTags;
    


	public String getPolicyTags() {
		return policyTags;
	}



	public void setPolicyTags(String policyTags) {
		this.policyTags = policyTags;
	}



	public int getRowCount() {
		return rowCount;
	}



	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}



	public String getCatalogName() {
		return catalogName;
	}



	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}



	public String getPolicyIdHierarchy() {
		return policyIdHierarchy;
	}



	public void setPolicyIdHierarchy(String policyIdHierarchy) {
		this.policyIdHierarchy = policyIdHierarchy;
	}



	public ArrayList<HashMap<String, String>> getExtendedProperties() {
		return extendedProperties;
	}



	public void setExtendedProperties(ArrayList<HashMap<String, String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}



	public List<KeyValue> getKeyValues() {
		return keyValues;
	}



	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}



	public String getPublish() {
		return publish;
	}



	public void setPublish(String publish) {
		this.publish = publish;
	}



	public String getWorkflowStatus() {
		return workflowStatus;
	}



	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}



	public int getAssociationId() {
		return associationId;
	}



	public void setAssociationId(int associationId) {
		this.associationId = associationId;
	}



	public int getRelationshipDetailId() {
		return relationshipDetailId;
	}



	public void setRelationshipDetailId(int relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}



	public String getForwardTitle() {
		return forwardTitle;
	}



	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}



	public String getReverseTitle() {
		return reverseTitle;
	}



	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}



	public int getAssociationCount() {
		return associationCount;
	}



	public void setAssociationCount(int associationCount) {
		this.associationCount = associationCount;
	}



	public String getQualifierName() {
		return qualifierName;
	}



	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}



	public String getQualifierObjectId() {
		return qualifierObjectId;
	}



	public void setQualifierObjectId(String qualifierObjectId) {
		this.qualifierObjectId = qualifierObjectId;
	}



	public String getQualifierObjectTypeId() {
		return qualifierObjectTypeId;
	}



	public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
		this.qualifierObjectTypeId = qualifierObjectTypeId;
	}



	public double getRating() {
		return rating;
	}



	public void setRating(double rating) {
		this.rating = rating;
	}



	/**
	 * Accessors keep the SDIenabled capitalisation, so this bean property differs from sdiFlag by
	 * name as well as by field.
	 */
	public boolean isSDIenabled() {
		return SDIenabled;
	}



	/**
	 * The parameter differs from the field only in letter case, so the bare assignment still
	 * targets the field without needing this.
	 */
	public void setSDIenabled(boolean sDIenabled) {
		SDIenabled = sDIenabled;
	}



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

	public int getCatalogId() {
		return catalogId;
	}



	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}



	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public String getDefinition() {
		return definition;
	}



	public void setDefinition(String definition) {
		this.definition = definition;
	}



	public String getNotes() {
		return notes;
	}



	public void setNotes(String notes) {
		this.notes = notes;
	}



	
	public String getDataSteward() {
		return dataSteward;
	}



	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public String getPolicyStartDate() {
		return policyStartDate;
	}



	public void setPolicyStartDate(String policyStartDate) {
		this.policyStartDate = policyStartDate;
	}



	public String getPolicyEndDate() {
		return policyEndDate;
	}



	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
	}



	
	public String getPolicyValidity() {
		return policyValidity;
	}



	public void setPolicyValidity(String policyValidity) {
		this.policyValidity = policyValidity;
	}



	public String getPolicyHierarchy() {
		return policyHierarchy;
	}



	public void setPolicyHierarchy(String policyHierarchy) {
		this.policyHierarchy = policyHierarchy;
	}



	public List<String> getTags() {
		return tags;
	}



	public void setTags(List<String> tags) {
		this.tags = tags;
	}



	public List<String> getApplicableTo() {
		return applicableTo;
	}



	public void setApplicableTo(List<String> applicableTo) {
		this.applicableTo = applicableTo;
	}



	public List<TechnicalMetadata> getAssociatedTechnicalMetadat() {
		return associatedTechnicalMetadat;
	}



	public void setAssociatedTechnicalMetadat(List<TechnicalMetadata> associatedTechnicalMetadat) {
		this.associatedTechnicalMetadat = associatedTechnicalMetadat;
	}



	public List<AssociatedBusinessRule> getAssociatedBusinessRules() {
		return associatedBusinessRules;
	}



	public void setAssociatedBusinessRules(List<AssociatedBusinessRule> associatedBusinessRules) {
		this.associatedBusinessRules = associatedBusinessRules;
	}



	public String getAssociatedBusinessRulesCount() {
		return associatedBusinessRulesCount;
	}



	public void setAssociatedBusinessRulesCount(String associatedBusinessRulesCount) {
		this.associatedBusinessRulesCount = associatedBusinessRulesCount;
	}



	public String getAssociatedTechnicalMetadataCount() {
		return associatedTechnicalMetadataCount;
	}



	public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}



	public AuditHistory getAuditHistory() {
		return auditHistory;
	}



	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}



	public String getUserDefinedField_1() {
		return userDefinedField_1;
	}



	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}



	public String getUserDefinedField_2() {
		return userDefinedField_2;
	}



	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}



	public String getUserDefinedField_3() {
		return userDefinedField_3;
	}



	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}



	public String getUserDefinedField_4() {
		return userDefinedField_4;
	}



	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}



	public String getUserDefinedField_5() {
		return userDefinedField_5;
	}



	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}



	public String getUserDefinedField_6() {
		return userDefinedField_6;
	}



	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}



	public String getUserDefinedField_7() {
		return userDefinedField_7;
	}



	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}



	public String getUserDefinedField_8() {
		return userDefinedField_8;
	}



	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}



	public String getUserDefinedField_9() {
		return userDefinedField_9;
	}



	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}



	public String getUserDefinedField_10() {
		return userDefinedField_10;
	}



	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}
	
	public String getDataStewardId() {
		return dataStewardId;
	}



	public void setDataStewardId(String dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}
	
	public String getSdiValuesJSON() {
		return sdiValuesJSON;
	}

	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
	}

	public List<SDIAssociation> getSdiAssociationsList() {
		return sdiAssociationsList;
	}

	public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}



	/**
	 * Output fields follow a fixed order that puts the end date before the start date; a null
	 * field is concatenated as the text null.
	 */
	@Override
	public String toString() {
		
		// With associations whose class names are X and Y this yields "X,Y"; with the default
		// empty list it yields "", so the indicator prints as an empty quoted value.
		String sdiClassNames = sdiAssociationsList.stream().map(item -> item.getSdiClassName()).collect(Collectors.joining(","));
		
		// Every value is quoted, so a consumer reading this as JSON gets all fields as strings.
		return "{\"Business Policy Name\": \"" + this.name + "\", \"Status\" : \"" + this.status
                + "\", \"Policy End Date\" : \"" + this.policyEndDate + "\", \"Policy Start Date\" : \""
                + this.policyStartDate + "\", \"Sensitive Data Indicator\" : \""
                + sdiClassNames + "\", \"Data Steward Name\" : \"" + this.dataSteward
                + "\", \"Published\" : \"" + this.publish + "\"}";
	}

}
