/*
 * Carries one business rule between layers as a mutable bean. It holds identity and catalog,
 * descriptive text including objective and criticality, steward, status, tags, sensitive-data
 * associations, relationship details, and workflow and publish state. Accessors store and return
 * the given references unchanged, with no checks. toString joins the sensitive-data class names
 * and builds a JSON-like summary of name, status, indicator, criticality, publish state and
 * steward.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.sdi.model.SDIAssociation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class BusinessRuleForm {
	
	private int id;
	private String name;
	private int catalogId;
	private String description;
	private String definition;
	private String notes;
	private String objective;
	private String dataSteward;
	private String status;
	/**
	 * A free String, so no fixed set of criticality levels is enforced here.
	 */
	private String criticality;
	private String ruleHierarchy;
	/**
	 * Tags as a list, kept apart from the ruleTags String at the end of the field list; no code
	 * here syncs the two.
	 */
	private List<String> tags;
	private AuditHistory auditHistory;
	/**
	 * Defaults to "", while sdiValuesJSON defaults to null, so empty and unset look different
	 * between the two JSON fields.
	 */
	private String keyValuesJSON = ""; 
    private String sdiValuesJSON;
    /**
     * Must stay non-null for toString, which streams it directly; the empty ArrayList default
     * makes an untouched form print an empty indicator.
     */
    private List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();
    /**
     * sdiFlag and SDIenabled are separate booleans with their own accessors and no link between
     * them.
     */
    private  boolean sdiFlag;
    private boolean SDIenabled;
    private int rowCount;
    private String dataStewardId;
    private String catalogName;
    private String ruleIdHierarchy;
    /**
     * Each map is one group of String pairs; the accessors demand the concrete ArrayList and
     * HashMap classes.
     */
    private ArrayList<HashMap<String, String>> extendedProperties;
    /**
     * A LinkedList returned by reference from getKeyValues, so changes to the returned list change
     * this form.
     */
    private List<KeyValue> keyValues = new LinkedList<KeyValue>();
    private String publish;
    /**
     * Empty-string default, so an unset workflow status reads as "" rather than null.
     */
    private String workflowStatus = ""; 
    private int associationId;
    private int relationshipDetailId;
	private String forwardTitle;
    private String reverseTitle;
    private int associationCount;
    /**
     * Explicit nulls match the default for object fields; the qualifier ids are Strings, not ints.
     */
    private String qualifierName = null;
    private String qualifierObjectId = null;
    private String qualifierObjectTypeId = null;
    /**
     * Primitive double, so an unset rating is 0.0.
     */
    private double rating;
    private String ruleTags;
    
	

	public String getRuleTags() {
		return ruleTags;
	}



	public void setRuleTags(String ruleTags) {
		this.ruleTags = ruleTags;
	}



	public int getRowCount() {
		return rowCount;
	}



	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}



	public String getDataStewardId() {
		return dataStewardId;
	}



	public void setDataStewardId(String dataStewardId) {
		this.dataStewardId = dataStewardId;
	}



	public String getCatalogName() {
		return catalogName;
	}



	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}



	public String getRuleIdHierarchy() {
		return ruleIdHierarchy;
	}



	public void setRuleIdHierarchy(String ruleIdHierarchy) {
		this.ruleIdHierarchy = ruleIdHierarchy;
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



	public boolean isSDIenabled() {
		return SDIenabled;
	}



	/**
	 * The parameter name differs from the field only by case, so the assignment reaches the field
	 * without this.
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



	
	public String getObjective() {
		return objective;
	}



	public void setObjective(String objective) {
		this.objective = objective;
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



	public String getCriticality() {
		return criticality;
	}



	public void setCriticality(String criticality) {
		this.criticality = criticality;
	}



	public String getRuleHierarchy() {
		return ruleHierarchy;
	}



	public void setRuleHierarchy(String ruleHierarchy) {
		this.ruleHierarchy = ruleHierarchy;
	}



	public List<String> getTags() {
		return tags;
	}



	public void setTags(List<String> tags) {
		this.tags = tags;
	}



	

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}



	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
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
	 * Omits dates, description and ids; a null field is concatenated as the text null, and every
	 * value is quoted.
	 */
	@Override
	public String toString() {
		
		// Two associations named X and Y give "X,Y"; an empty list gives "".
		String sdiClassNames = sdiAssociationsList.stream().map(item -> item.getSdiClassName()).collect(Collectors.joining(","));
		
		return "{\"Business Rule Name\": \"" + this.name + "\", \"Status\" : \"" + this.status
                + "\", \"Sensitive Data Indicator\" : \"" + sdiClassNames + "\", \"Criticality\" : \""
                + this.criticality + "\", \"Published\" : \"" + this.publish + "\", \"Data Steward Name\" : \""
                + this.dataSteward + "\"}";
		
		
	}

}
