/*
 * Holds the values of one object of a custom object type as a mutable bean, read and written only
 * through getters and setters with no checks, so any value, null included, is kept as given. The
 * list fields start empty and several text fields start as "" so that a form never filled from the
 * repository still gives usable defaults. toString is the only method with logic: it turns a
 * subset of the fields into JSON-like text for history records.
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

/**
 * Form for one object of a custom object type: the same shape as the business term, rule and policy
 * forms (catalog, hierarchy, key/value pairs, sensitive-data associations, workflow and association
 * details), bound from the request by CustomObjectAction and filled from the repository by the DAOs.
 */
public class CustomObjectForm {

	private int id;
	private String name;
	private int objectTypeId;
	private int catalogId;
	private int catalogTypeId;
	private String catalogName;
	private String description;
	private String definition;
	private String parentPath;
	private String objectHierarchy;
	private String path;
	private AuditHistory auditHistory;
	/**
	 * Starts as an empty list, so code that iterates or appends key/value pairs needs no null
	 * check unless setKeyValues has put null in.
	 */
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();
	/**
	 * Starts as "" instead of null, like workflowStatus, so string concatenation or comparison on
	 * an untouched form yields no "null" text.
	 */
	private String keyValuesJSON = "";
	/**
	 * Unlike the two lists, this one has no initial value and stays null until
	 * setExtendedProperties is called.
	 */
	private ArrayList<HashMap<String, String>> extendedProperties;
	private boolean publish;
	private String workflowStatus = "";
	private boolean sdiFlag;
	/**
	 * Kept apart from sdiFlag; the two flags are set and read independently and neither setter
	 * touches the other.
	 */
	private boolean SDIenabled;
	private String sdiValuesJSON;
	/**
	 * Starts empty; toString still accepts null here, because setSdiAssociationsList may store
	 * null.
	 */
	private List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();
	private double rating;
	private String tags;
	private int rowCount;
	private int associationCount;
	private int associationId;
	private int relationshipDetailId;
	private String forwardTitle;
	private String reverseTitle;
	/**
	 * Explicitly null, so "no qualifier" is null rather than "", unlike keyValuesJSON and
	 * workflowStatus.
	 */
	private String qualifierName = null;
	private String qualifierObjectId = null;
	private String qualifierObjectTypeId = null;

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

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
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

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getObjectHierarchy() {
		return objectHierarchy;
	}

	public void setObjectHierarchy(String objectHierarchy) {
		this.objectHierarchy = objectHierarchy;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes the form's own keyValues.
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	public ArrayList<HashMap<String, String>> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(ArrayList<HashMap<String, String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	/**
	 * By the JavaBeans naming rule a name whose first two letters are capitals is not lower-cased,
	 * so this property binds as "SDIenabled", while the other flag binds as "sdiFlag".
	 */
	public boolean isSDIenabled() {
		return SDIenabled;
	}

	public void setSDIenabled(boolean SDIenabled) {
		this.SDIenabled = SDIenabled;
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

	/**
	 * Keeps the caller's list reference, so later changes to that list show in toString.
	 */
	public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getAssociationCount() {
		return associationCount;
	}

	public void setAssociationCount(int associationCount) {
		this.associationCount = associationCount;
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

	/**
	 * JSON-like text of the object written to the history table: name, catalog, definition,
	 * description, sensitive data indicator classes and publish flag.
	 */
	@Override
	public String toString() {
		// Joins each association's class name with commas and no spaces; for two associations
		// named PII and PCI the result is "PII,PCI", and an empty list gives "" just as null does.
		String sdiClassNames = sdiAssociationsList == null ? ""
				: sdiAssociationsList.stream().map(item -> item.getSdiClassName()).collect(Collectors.joining(","));
		// Values are concatenated as they are, so a null name or definition appears as the word
		// null, and publish becomes the quoted text "true" or "false". For example, name Alpha,
		// catalog Sales, definition null, description Text, no associations and publish false give
		// {"Name": "Alpha", "Catalog" : "Sales", "Definition" : "null", "Description" : "Text",
		// "Sensitive Data Indicator" : "", "Published" : "false"}.
		return "{\"Name\": \"" + this.name + "\", \"Catalog\" : \"" + this.catalogName
				+ "\", \"Definition\" : \"" + this.definition + "\", \"Description\" : \"" + this.description
				+ "\", \"Sensitive Data Indicator\" : \"" + sdiClassNames + "\", \"Published\" : \"" + this.publish
				+ "\"}";
	}
}
