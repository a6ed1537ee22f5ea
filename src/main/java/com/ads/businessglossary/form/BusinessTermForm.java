package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.quarazo.sdi.model.SDIAssociation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Form bean that carries one business term between the view and the service layer. Most fields are
 * plain values with no checks, so any field may be null or zero unless a caller sets it.
 */
public class BusinessTermForm {

	private int rowCount;
	private int businessTermId;
	private int catalogId;
	private String businessTermName;
	/**
	 * Holds the name a term had before an edit, so a rename can be told apart from a new term by
	 * comparing it with businessTermName.
	 */
	private String oldBusinessTermName;
	private String categoryName;
	private String definition;
	private String description;
	private String status;
	private int statusId;
	private String dataClassificationType;
	private int dataClassificationTypeId;
	private String acronym;
	private boolean valid;
	private String notes;
	private String termImage;
	private String dataObjectType;
	private int dataObjectTypeId;
	private String dataCollectionType;
	private int dataCollectionTypeId;
	private String meaningCategoryType;
	private int meaningCategoryTypeId;
	private String dataStewardName;
	private int dataStewardId;
	private String termHierarchy;
	/**
	 * The four "is...Enabled" flags use getIs/setIs accessors, not isX, so bean property names
	 * come out as "isDataObjectTypeEnabled" and so on; renaming the accessors changes those
	 * property names.
	 */
	private boolean isDataObjectTypeEnabled;
	private boolean isDataCollectionTypeEnabled;
	private boolean isDataClassificationTypeEnabled;
	private boolean isMeaningCategoryTypeEnabled;
	private List<AssociatedBusinessTerms> associatedBusinessTermsList;
	private List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList;
	private String associatedBusinessTerms;
	private String associatedTechnicalMetadata;
	private AuditHistory auditHistory;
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
	 * The association and file counts are kept as Strings, not ints, so they can stay null or
	 * carry preformatted text; callers must parse them before doing arithmetic.
	 */
	private String associatedBusinessTermsCount;
	private String associatedTechnicalMetadataCount;
	private String termSupportFilesCount;
	/**
	 * Capitalised field name; its accessors are getPublish/setPublish, so the bean property is
	 * "publish" while toString reads the field directly.
	 */
	private String Publish;
	private String parentCatalogId;
	private String parentHierarchyId;
	private List<BusinessPolicyForm> associatedBusinesPolicies;
	private String associatedPoliciesCount;
	private String associatedBusinesPoliciesData;
	private String relationship;
	private String sourceId;
	private String sourceReference;
	private String workflowStatus;
	/**
	 * Starts as an empty string rather than null, so callers can append to or parse it without a
	 * null check until a setter replaces it.
	 */
	private String keyValuesJSON = "";
	private ArrayList<HashMap<String, String>> extendedProperties;
	/**
	 * Starts as an empty list so callers can add to it at once; setKeyValues may replace it with
	 * null.
	 */
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();
	private int associationCount;
	/**
	 * Accessors isSDIenabled/setSDIenabled give the bean property "SDIenabled"; this flag is
	 * separate from sdiFlag below and the two are never synced here.
	 */
	private boolean SDIenabled;
	private double rating;
	private String tags;
	private boolean sdiFlag;
	/**
	 * Unlike keyValuesJSON this starts as null.
	 */
	private String sdiValuesJSON ;
	/**
	 * Must not be null: toString streams over this list without a check, so setting it to null
	 * makes toString throw NullPointerException.
	 */
	private List<SDIAssociation> sdiAssociationList = new ArrayList<>();
	
	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * @return the businessTermId
	 */
	public int getBusinessTermId() {
		return businessTermId;
	}

	/**
	 * @param businessTermId the businessTermId to set
	 */
	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}

	/**
	 * @return the catalogId
	 */
	public int getCatalogId() {
		return catalogId;
	}

	/**
	 * @param catalogId the catalogId to set
	 */
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	/**
	 * @return the businessTermName
	 */
	public String getBusinessTermName() {
		return businessTermName;
	}

	/**
	 * @param businessTermName the businessTermName to set
	 */
	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}

	/**
	 * @return the definition
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * @param definition the definition to set
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the statusId
	 */
	public int getStatusId() {
		return statusId;
	}
	
	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	
	/**
	 * @return the dataClassificationType
	 */
	public String getDataClassificationType() {
		return dataClassificationType;
	}

	/**
	 * @param dataClassificationType the dataClassificationType to set
	 */
	public void setDataClassificationType(String dataClassificationType) {
		this.dataClassificationType = dataClassificationType;
	}
	
	/**
	 * @return the dataClassificationTypeId
	 */
	public int getDataClassificationTypeId() {
		return dataClassificationTypeId;
	}

	/**
	 * @param dataClassificationTypeId the dataClassificationTypeId to set
	 */
	public void setDataClassificationTypeId(int dataClassificationTypeId) {
		this.dataClassificationTypeId = dataClassificationTypeId;
	}

	/**
	 * @return the acronym
	 */
	public String getAcronym() {
		return acronym;
	}

	/**
	 * @param acronym the acronym to set
	 */
	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the termImage
	 */
	public String getTermImage() {
		return termImage;
	}

	/**
	 * @param termImage the termImage to set
	 */
	public void setTermImage(String termImage) {
		this.termImage = termImage;
	}

	/**
	 * @return the dataObjectType
	 */
	public String getDataObjectType() {
		return dataObjectType;
	}

	/**
	 * @param dataObjectType the dataObjectType to set
	 */
	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}
	
	/**
	 * @return the dataObjectTypeId
	 */
	public int getDataObjectTypeId() {
		return dataObjectTypeId;
	}

	/**
	 * @param dataObjectTypeId the dataObjectTypeId to set
	 */
	public void setDataObjectTypeId(int dataObjectTypeId) {
		this.dataObjectTypeId = dataObjectTypeId;
	}
	
	/**
	 * @return the dataCollectionType
	 */
	public String getDataCollectionType() {
		return dataCollectionType;
	}

	/**
	 * @param dataCollectionType the dataCollectionType to set
	 */
	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}

	/**
	 * @return the dataCollectionTypeId
	 */
	public int getDataCollectionTypeId() {
		return dataCollectionTypeId;
	}

	/**
	 * @param dataCollectionTypeId the dataCollectionTypeId to set
	 */
	public void setDataCollectionTypeId(int dataCollectionTypeId) {
		this.dataCollectionTypeId = dataCollectionTypeId;
	}

	/**
	 * @return the meaningCategoryType
	 */
	public String getMeaningCategoryType() {
		return meaningCategoryType;
	}

	/**
	 * @param meaningCategoryType the meaningCategoryType to set
	 */
	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
	}

	/**
	 * @return the meaningCategoryTypeId
	 */
	public int getMeaningCategoryTypeId() {
		return meaningCategoryTypeId;
	}
	
	/**
	 * @param meaningCategoryTypeId the meaningCategoryTypeId to set
	 */
	public void setMeaningCategoryTypeId(int meaningCategoryTypeId) {
		this.meaningCategoryTypeId = meaningCategoryTypeId;
	}
	
	/**
	 * @return the dataStewardName
	 */
	public String getDataStewardName() {
		return dataStewardName;
	}

	/**
	 * @param dataStewardName the dataStewardName to set
	 */
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * @return the dataStewardId
	 */
	public int getDataStewardId() {
		return dataStewardId;
	}

	/**
	 * @param dataStewardId the dataStewardId to set
	 */
	public void setDataStewardId(int dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	/**
	 * @return the termHierarchy
	 */
	public String getTermHierarchy() {
		return termHierarchy;
	}

	/**
	 * @param termHierarchy the termHierarchy to set
	 */
	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}
	
	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * @return the associatedBusinessTermsList
	 */
	public List<AssociatedBusinessTerms> getAssociatedBusinessTermsList() {
		return associatedBusinessTermsList;
	}

	/**
	 * @param associatedBusinessTermsList the associatedBusinessTermsList to set
	 */
	public void setAssociatedBusinessTermsList(List<AssociatedBusinessTerms> associatedBusinessTermsList) {
		this.associatedBusinessTermsList = associatedBusinessTermsList;
	}

	/**
	 * @return the associatedTechnicalMetadatList
	 */
	public List<AssociatedTechnicalMetadata> getAssociatedTechnicalMetadatList() {
		return associatedTechnicalMetadatList;
	}

	/**
	 * @param associatedTechnicalMetadatList the associatedTechnicalMetadatList to set
	 */
	public void setAssociatedTechnicalMetadatList(List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList) {
		this.associatedTechnicalMetadatList = associatedTechnicalMetadatList;
	}

	/**
	 * @return the userDefinedField_1
	 */
	public String getUserDefinedField_1() {
		return userDefinedField_1;
	}

	/**
	 * @param userDefinedField_1 the userDefinedField_1 to set
	 */
	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}

	/**
	 * @return the userDefinedField_2
	 */
	public String getUserDefinedField_2() {
		return userDefinedField_2;
	}

	/**
	 * @param userDefinedField_2 the userDefinedField_2 to set
	 */
	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}

	/**
	 * @return the userDefinedField_3
	 */
	public String getUserDefinedField_3() {
		return userDefinedField_3;
	}

	/**
	 * @param userDefinedField_3 the userDefinedField_3 to set
	 */
	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}

	/**
	 * @return the userDefinedField_4
	 */
	public String getUserDefinedField_4() {
		return userDefinedField_4;
	}

	/**
	 * @param userDefinedField_4 the userDefinedField_4 to set
	 */
	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}

	/**
	 * @return the userDefinedField_5
	 */
	public String getUserDefinedField_5() {
		return userDefinedField_5;
	}

	/**
	 * @param userDefinedField_5 the userDefinedField_5 to set
	 */
	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}

	/**
	 * @return the userDefinedField_6
	 */
	public String getUserDefinedField_6() {
		return userDefinedField_6;
	}
	
	/**
	 * @param userDefinedField_6 the userDefinedField_6 to set
	 */
	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}
	
	/**
	 * @return the userDefinedField_7
	 */
	public String getUserDefinedField_7() {
		return userDefinedField_7;
	}

	/**
	 * @param userDefinedField_7 the userDefinedField_7 to set
	 */
	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}

	/**
	 * @return the userDefinedField_8
	 */
	public String getUserDefinedField_8() {
		return userDefinedField_8;
	}

	/**
	 * @param userDefinedField_8 the userDefinedField_8 to set
	 */
	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}

	/**
	 * @return the userDefinedField_9
	 */
	public String getUserDefinedField_9() {
		return userDefinedField_9;
	}

	/**
	 * @param userDefinedField_9 the userDefinedField_9 to set
	 */
	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}

	/**
	 * @return the userDefinedField_10
	 */
	public String getUserDefinedField_10() {
		return userDefinedField_10;
	}

	/**
	 * @param userDefinedField_10 the userDefinedField_10 to set
	 */
	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}

	/**
	 * @return the associatedBusinessTermsCount
	 */
	public String getAssociatedBusinessTermsCount() {
		return associatedBusinessTermsCount;
	}

	/**
	 * @return the isDataObjectTypeEnabled
	 */
	public boolean getIsDataObjectTypeEnabled() {
		return isDataObjectTypeEnabled;
	}

	/**
	 * @param isDataObjectTypeEnabled the isDataObjectTypeEnabled to set
	 */
	public void setIsDataObjectTypeEnabled(boolean isDataObjectTypeEnabled) {
		this.isDataObjectTypeEnabled = isDataObjectTypeEnabled;
	}

	/**
	 * @return the isDataCollectionTypeEnabled
	 */
	public boolean getIsDataCollectionTypeEnabled() {
		return isDataCollectionTypeEnabled;
	}

	/**
	 * @param isDataCollectionTypeEnabled the isDataCollectionTypeEnabled to set
	 */
	public void setIsDataCollectionTypeEnabled(boolean isDataCollectionTypeEnabled) {
		this.isDataCollectionTypeEnabled = isDataCollectionTypeEnabled;
	}

	/**
	 * @return the isDataClassificationTypeEnabled
	 */
	public boolean getIsDataClassificationTypeEnabled() {
		return isDataClassificationTypeEnabled;
	}

	/**
	 * @param isDataClassificationTypeEnabled the isDataClassificationTypeEnabled to set
	 */
	public void setIsDataClassificationTypeEnabled(boolean isDataClassificationTypeEnabled) {
		this.isDataClassificationTypeEnabled = isDataClassificationTypeEnabled;
	}

	/**
	 * @return the isMeaningCategoryTypeEnabled
	 */
	public boolean getIsMeaningCategoryTypeEnabled() {
		return isMeaningCategoryTypeEnabled;
	}

	/**
	 * @param isMeaningCategoryTypeEnabled the isMeaningCategoryTypeEnabled to set
	 */
	public void setIsMeaningCategoryTypeEnabled(boolean isMeaningCategoryTypeEnabled) {
		this.isMeaningCategoryTypeEnabled = isMeaningCategoryTypeEnabled;
	}

	/**
	 * @param associatedBusinessTermsCount the associatedBusinessTermsCount to set
	 */
	public void setAssociatedBusinessTermsCount(String associatedBusinessTermsCount) {
		this.associatedBusinessTermsCount = associatedBusinessTermsCount;
	}

	/**
	 * @return the associatedTechnicalMetadataCount
	 */
	public String getAssociatedTechnicalMetadataCount() {
		return associatedTechnicalMetadataCount;
	}

	/**
	 * @param associatedTechnicalMetadataCount the associatedTechnicalMetadataCount to set
	 */
	public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}

	/**
	 * @return the termSupportFilesCount
	 */
	public String getTermSupportFilesCount() {
		return termSupportFilesCount;
	}

	/**
	 * @param termSupportFilesCount the termSupportFilesCount to set
	 */
	public void setTermSupportFilesCount(String termSupportFilesCount) {
		this.termSupportFilesCount = termSupportFilesCount;
	}

	/**
	 * @return the Publish
	 */
	public String getPublish() {
		return Publish;
	}

	/**
	 * @param Publish the Publish to set
	 */
	public void setPublish(String Publish) {
		this.Publish = Publish;
	}

	/**
	 * @return the parentCatalogId
	 */
	public String getParentCatalogId() {
		return parentCatalogId;
	}

	/**
	 * @param parentCatalogId the parentCatalogId to set
	 */
	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	/**
	 * @return the parentHierarchyId
	 */
	public String getParentHierarchyId() {
		return parentHierarchyId;
	}

	/**
	 * @param parentHierarchyId the parentHierarchyId to set
	 */
	public void setParentHierarchyId(String parentHierarchyId) {
		this.parentHierarchyId = parentHierarchyId;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return the associatedBusinessTerms
	 */
	public String getAssociatedBusinessTerms() {
		return associatedBusinessTerms;
	}

	/**
	 * @param associatedBusinessTerms the associatedBusinessTerms to set
	 */
	public void setAssociatedBusinessTerms(String associatedBusinessTerms) {
		this.associatedBusinessTerms = associatedBusinessTerms;
	}

	/**
	 * @return the associatedTechnicalMetadata
	 */
	public String getAssociatedTechnicalMetadata() {
		return associatedTechnicalMetadata;
	}

	/**
	 * @param associatedTechnicalMetadata the associatedTechnicalMetadata to set
	 */
	public void setAssociatedTechnicalMetadata(String associatedTechnicalMetadata) {
		this.associatedTechnicalMetadata = associatedTechnicalMetadata;
	}

	/**
	 * @return the associatedBusinesPolicies
	 */
	public List<BusinessPolicyForm> getAssociatedBusinesPolicies() {
		return associatedBusinesPolicies;
	}

	/**
	 * @param associatedBusinesPolicies the associatedBusinesPolicies to set
	 */
	public void setAssociatedBusinesPolicies(List<BusinessPolicyForm> associatedBusinesPolicies) {
		this.associatedBusinesPolicies = associatedBusinesPolicies;
	}

	/**
	 * @return the associatedPoliciesCount
	 */
	public String getAssociatedPoliciesCount() {
		return associatedPoliciesCount;
	}

	/**
	 * @param associatedPoliciesCount the associatedPoliciesCount to set
	 */
	public void setAssociatedPoliciesCount(String associatedPoliciesCount) {
		this.associatedPoliciesCount = associatedPoliciesCount;
	}

	/**
	 * @return the associatedBusinesPoliciesData
	 */
	public String getAssociatedBusinesPoliciesData() {
		return associatedBusinesPoliciesData;
	}

	/**
	 * @param associatedBusinesPoliciesData the associatedBusinesPoliciesData to set
	 */
	public void setAssociatedBusinesPoliciesData(String associatedBusinesPoliciesData) {
		this.associatedBusinesPoliciesData = associatedBusinesPoliciesData;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceReference() {
		return sourceReference;
	}

	public void setSourceReference(String sourceReference) {
		this.sourceReference = sourceReference;
	}


	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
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

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * @return the oldBusinessTermName
	 */
	public String getOldBusinessTermName() {
		return oldBusinessTermName;
	}

	/**
	 * @param oldBusinessTermName the oldBusinessTermName to set
	 */
	public void setOldBusinessTermName(String oldBusinessTermName) {
		this.oldBusinessTermName = oldBusinessTermName;
	}

	/**
	 * @return the associationCount
	 */
	public int getAssociationCount() {
		return associationCount;
	}

	/**
	 * @param associationCount the associationCount to set
	 */
	public void setAssociationCount(int associationCount) {
		this.associationCount = associationCount;
	}

	public boolean isSDIenabled() {
		return SDIenabled;
	}

	public void setSDIenabled(boolean sDIenabled) {
		SDIenabled = sDIenabled;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}
	
	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiValuesJSON() {
		return sdiValuesJSON;
	}

	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
	}

	public List<SDIAssociation> getSdiAssociationList() {
		return sdiAssociationList;
	}

	public void setSdiAssociationList(List<SDIAssociation> sdiAssociationList) {
		this.sdiAssociationList = sdiAssociationList;
	}

	/**
	 * Builds a JSON-like summary of the fields shown in lists and audit output. Values are
	 * concatenated without escaping, so a quote or backslash in a name breaks the JSON shape, and
	 * null fields print as the text "null" inside quotes.
	 */
	@Override
	public String toString() {
		// Joins the SDI class names with commas, e.g. two associations "PII" and "PHI" give
		// "PII,PHI"; an empty list gives an empty string.
		String sdiClassNames = this.sdiAssociationList.stream().map(item -> item.getSdiClassName()).collect(Collectors.joining(","));
		return "{\"Business Term Name\" : \"" + this.businessTermName + "\","
				+ " \"Data Classification Type\" : \"" + this.dataClassificationType + "\","
				+ " \"Acronym\" : \"" + this.acronym + "\","
				+ " \"Data Object Type\" : \"" + this.dataObjectType + "\","
				+ " \"dataCollectionType\" : \"" + this.dataCollectionType + "\","
				+ " \"Meaning Category Type\" : \"" + this.meaningCategoryType + "\","
				+ " \"Sensitive Data Indicator\" : \"" + sdiClassNames + "\","
				+ " \"Data Steward Name\" : \"" + this.dataStewardName + "\","
				+ " \"Published\" : \"" + this.Publish + "\"}";
	}
}
