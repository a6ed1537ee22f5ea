/*
 * Gathers the data of one business term into a single mutable bean: names, texts and status, four
 * pairs of type name and type id with an enabled flag for each, a data steward, hierarchy strings,
 * ten free-form fields, counts, linked terms, technical metadata, policies, key/value pairs,
 * sensitive-data associations and relationship details. Apart from toString, each method reads or
 * writes one field with no checks or conversion. toString turns a chosen subset of fields, plus
 * the class names from sdiAssociationList, into one JSON-shaped line of text.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.quarazo.sdi.model.SDIAssociation;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class BusinessTermVo
{
    /**
     * Primitive int ids such as this one and catalogId read as 0 until a setter is called; there
     * is no null to mark an unset id.
     */
    private int businessTermId;
    private int catalogId;
    private String businessTermName;
    /**
     * Stored apart from businessTermName; no method here copies one into the other or compares
     * them.
     */
    private String oldBusinessTermName;
    private String definition;
    private String description;
    private String status;
    private int statusId;
    private String workflowStatus;
    /**
     * Status, data steward and each classification, object, collection and meaning-category type
     * are kept twice, as a String and an int id. Neither setter updates the other, so callers must
     * set both to keep them consistent.
     */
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
    private int meaningCategoryTypeId ;
    private String dataStewardName;
    private int dataStewardId;
    /**
     * termHierarchy, termIdHierarchy, parentCatalogId and parentHierarchyId are plain Strings;
     * nothing here builds, splits or checks them.
     */
    private String termHierarchy;
    /**
     * Their accessors are named getIsX and setIsX rather than isX, so the bean property names
     * derived from them also begin with "is".
     */
    private boolean isDataObjectTypeEnabled;
    private boolean isDataCollectionTypeEnabled;
    private boolean isDataClassificationTypeEnabled;
    private boolean isMeaningCategoryTypeEnabled;

    /**
     * These list fields start as null and change only through their setters. The setters keep the
     * caller's list reference, so later changes the caller makes to that list are seen here.
     */
    private List<AssociatedBusinessTerms> associatedBusinessTermsList;
    private List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList;
    private AuditHistory auditHistory;

    /** These fields Will be user defined */
    private String userDefinedField_1;
    /**
     * userDefinedField_1 through userDefinedField_10 are Strings with plain accessors, and
     * toString prints none of them.
     */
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
     * The counts are held as Strings, not numbers, and nothing here derives them from the matching
     * lists, so a count may differ from the size of its list.
     */
    private String associatedBusinessTermsCount;
    private String associatedTechnicalMetadataCount;
    private String termSupportFilesCount;
    /**
     * Capitalised field name; getPublish and setPublish read and write it, and toString prints it
     * under the key Published.
     */
    private String Publish;
    private String parentCatalogId;
	private String parentHierarchyId;
    private  List<BusinessPolicyForm> associatedBusinesPolicies;
    private String associatedPoliciesCount;
    private String associatedBusinesPoliciesData;
    private String termIdHierarchy;
    private String relationship;
    private String sourceId;
    private String sourceReference;
    /**
     * Has the same element type as associatedBusinessTermsList but is a separate list with its own
     * accessors.
     */
    private List<AssociatedBusinessTerms> downStreamAssociations;
			
    /**
     * The only list given a starting value. getKeyValues returns this empty LinkedList until
     * setKeyValues is called, and setKeyValues(null) replaces it with null.
     */
    private List<KeyValue> keyValues = new LinkedList<KeyValue>();
	/**
	 * Kept as raw text; nothing in this class parses it or ties it to sdiAssociationList.
	 */
	private String sdiValuesJSON;

    /**
     * toString calls getSdiClassName on each entry of this list.
     */
    private List<SDIAssociation> sdiAssociationList;
    /**
     * These accessors sit above the field they use; field order has no effect in a Java class, so
     * sdiFlag still starts as false.
     */
    public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

    private boolean sdiFlag;

	/**
	 * A second boolean beside sdiFlag; each has its own accessors and neither is derived from the
	 * other.
	 */
	private boolean SDIenabled;
    
    /**
     * Defaults to 0.0 and accepts any double; no range is enforced.
     */
    private double rating;

  
	/**
	 * associationId through reverseTitle store their arguments as given. Unlike in
	 * AssociatedRelationship, setForwardTitle and setReverseTitle here neither replace a single
	 * space nor reject null.
	 */
	private int associationId;

	private int relationshipDetailId;

	private String forwardTitle;

	private String reverseTitle;

	
	/**
	 * The explicit null matches the default for a reference field; the three qualifier values are
	 * Strings, not ints.
	 */
	private String qualifierName = null;

	private String qualifierObjectId = null;

	private String qualifierObjectTypeId = null;
	
	
	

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

	public int getBusinessTermId()
    {
        return businessTermId;
    }

    public void setBusinessTermId(int businessTermId)
    {
        this.businessTermId = businessTermId;
    }

    public int getCatalogId()
    {
        return catalogId;
    }

    public void setCatalogId(int catalogId)
    {
        this.catalogId = catalogId;
    }

    public String getBusinessTermName()
    {
        return businessTermName;
    }

    public void setBusinessTermName(String businessTermName)
    {
        this.businessTermName = businessTermName;
    }

    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public int getStatusId()
    {
        return statusId;
    }

    public void setStatusId(int statusId)
    {
        this.statusId = statusId;
    }

    public String getDataClassificationType()
    {
        return dataClassificationType;
    }

    public void setDataClassificationType(String dataClassificationType)
    {
        this.dataClassificationType = dataClassificationType;
    }

    public int getDataClassificationTypeId()
    {
        return dataClassificationTypeId;
    }

    public void setDataClassificationTypeId(int dataClassificationTypeId)
    {
        this.dataClassificationTypeId = dataClassificationTypeId;
    }

    public String getAcronym()
    {
        return acronym;
    }

    public void setAcronym(String acronym)
    {
        this.acronym = acronym;
    }

    /**
     * isValid and setValid use the standard boolean "is" prefix, unlike the four enabled flags.
     */
    public boolean isValid()
    {
        return valid;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public String getTermImage()
    {
        return termImage;
    }

    public void setTermImage(String termImage)
    {
        this.termImage = termImage;
    }

    public String getDataObjectType()
    {
        return dataObjectType;
    }

    public void setDataObjectType(String dataObjectType)
    {
        this.dataObjectType = dataObjectType;
    }

    public int getDataObjectTypeId()
    {
        return dataObjectTypeId;
    }

    public void setDataObjectTypeId(int dataObjectTypeId)
    {
        this.dataObjectTypeId = dataObjectTypeId;
    }

    public String getDataCollectionType()
    {
        return dataCollectionType;
    }

    public void setDataCollectionType(String dataCollectionType)
    {
        this.dataCollectionType = dataCollectionType;
    }

    public int getDataCollectionTypeId()
    {
        return dataCollectionTypeId;
    }

    public void setDataCollectionTypeId(int dataCollectionTypeId)
    {
        this.dataCollectionTypeId = dataCollectionTypeId;
    }

    public String getMeaningCategoryType()
    {
        return meaningCategoryType;
    }

    public void setMeaningCategoryType(String meaningCategoryType)
    {
        this.meaningCategoryType = meaningCategoryType;
    }

    public int getMeaningCategoryTypeId()
    {
        return meaningCategoryTypeId;
    }

    public void setMeaningCategoryTypeId(int meaningCategoryTypeId)
    {
        this.meaningCategoryTypeId = meaningCategoryTypeId;
    }

    public String getDataStewardName()
    {
        return dataStewardName;
    }

    public void setDataStewardName(String dataStewardName)
    {
        this.dataStewardName = dataStewardName;
    }

    public int getDataStewardId()
    {
        return dataStewardId;
    }

    public void setDataStewardId(int dataStewardId)
    {
        this.dataStewardId = dataStewardId;
    }

    public String getTermHierarchy()
    {
        return termHierarchy;
    }

    public void setTermHierarchy(String termHierarchy)
    {
        this.termHierarchy = termHierarchy;
    }

    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }

    /**
     * Returns the stored reference itself, so a caller that adds to the returned list changes this
     * object's list; it is null until set.
     */
    public List<AssociatedBusinessTerms> getAssociatedBusinessTermsList()
    {
        return associatedBusinessTermsList;
    }

    public void setAssociatedBusinessTermsList(List<AssociatedBusinessTerms> associatedBusinessTermsList)
    {
        this.associatedBusinessTermsList = associatedBusinessTermsList;
    }

    public List<AssociatedTechnicalMetadata> getAssociatedTechnicalMetadatList()
    {
        return associatedTechnicalMetadatList;
    }

    public void setAssociatedTechnicalMetadatList(List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList)
    {
        this.associatedTechnicalMetadatList = associatedTechnicalMetadatList;
    }

    public String getUserDefinedField_1()
    {
        return userDefinedField_1;
    }

    public void setUserDefinedField_1(String userDefinedField_1)
    {
        this.userDefinedField_1 = userDefinedField_1;
    }

    public String getUserDefinedField_2()
    {
        return userDefinedField_2;
    }

    public void setUserDefinedField_2(String userDefinedField_2)
    {
        this.userDefinedField_2 = userDefinedField_2;
    }

    public String getUserDefinedField_3()
    {
        return userDefinedField_3;
    }

    public void setUserDefinedField_3(String userDefinedField_3)
    {
        this.userDefinedField_3 = userDefinedField_3;
    }

    public String getUserDefinedField_4()
    {
        return userDefinedField_4;
    }

    public void setUserDefinedField_4(String userDefinedField_4)
    {
        this.userDefinedField_4 = userDefinedField_4;
    }

    public String getUserDefinedField_5()
    {
        return userDefinedField_5;
    }

    public void setUserDefinedField_5(String userDefinedField_5)
    {
        this.userDefinedField_5 = userDefinedField_5;
    }

    public String getUserDefinedField_6()
    {
        return userDefinedField_6;
    }

    public void setUserDefinedField_6(String userDefinedField_6)
    {
        this.userDefinedField_6 = userDefinedField_6;
    }

    public String getUserDefinedField_7()
    {
        return userDefinedField_7;
    }

    public void setUserDefinedField_7(String userDefinedField_7)
    {
        this.userDefinedField_7 = userDefinedField_7;
    }

    public String getUserDefinedField_8()
    {
        return userDefinedField_8;
    }

    public void setUserDefinedField_8(String userDefinedField_8)
    {
        this.userDefinedField_8 = userDefinedField_8;
    }

    public String getUserDefinedField_9()
    {
        return userDefinedField_9;
    }

    public void setUserDefinedField_9(String userDefinedField_9)
    {
        this.userDefinedField_9 = userDefinedField_9;
    }

    public String getUserDefinedField_10()
    {
        return userDefinedField_10;
    }

    public void setUserDefinedField_10(String userDefinedField_10)
    {
        this.userDefinedField_10 = userDefinedField_10;
    }

    /**
     * The setter for this count is declared further down, after the enabled-flag accessors.
     */
    public String getAssociatedBusinessTermsCount() {
        return associatedBusinessTermsCount;
    }


    public boolean getIsDataObjectTypeEnabled() {
        return isDataObjectTypeEnabled;
    }

    public void setIsDataObjectTypeEnabled(boolean isDataObjectTypeEnabled) {
        this.isDataObjectTypeEnabled = isDataObjectTypeEnabled;
    }

    public boolean getIsDataCollectionTypeEnabled() {
        return isDataCollectionTypeEnabled;
    }

    public void setIsDataCollectionTypeEnabled(boolean isDataCollectionTypeEnabled) {
        this.isDataCollectionTypeEnabled = isDataCollectionTypeEnabled;
    }

    public boolean getIsDataClassificationTypeEnabled() {
        return isDataClassificationTypeEnabled;
    }

    public void setIsDataClassificationTypeEnabled(boolean isDataClassificationTypeEnabled) {
        this.isDataClassificationTypeEnabled = isDataClassificationTypeEnabled;
    }

    public boolean getIsMeaningCategoryTypeEnabled() {
        return isMeaningCategoryTypeEnabled;
    }

    public void setIsMeaningCategoryTypeEnabled(boolean isMeaningCategoryTypeEnabled) {
        this.isMeaningCategoryTypeEnabled = isMeaningCategoryTypeEnabled;
    }

    public void setAssociatedBusinessTermsCount(String associatedBusinessTermsCount) {
        this.associatedBusinessTermsCount = associatedBusinessTermsCount;
    }

    public String getAssociatedTechnicalMetadataCount() {
        return associatedTechnicalMetadataCount;
    }

    public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
        this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
    }

    public String getTermSupportFilesCount() {
        return termSupportFilesCount;
    }

    public void setTermSupportFilesCount(String termSupportFilesCount) {
        this.termSupportFilesCount = termSupportFilesCount;
    }

    public String getPublish() {
        return Publish;
    }

    /**
     * Assigns to the capitalised field without "this", which works because the parameter name
     * differs in case.
     */
    public void setPublish(String publish) {
        Publish = publish;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public String getParentHierarchyId()
	{
		return parentHierarchyId;
	}

	public void setParentHierarchyId(String parentHierarchyId)
	{
		this.parentHierarchyId = parentHierarchyId;
	}

	/**
	 * Holds BusinessPolicyForm objects directly; associatedBusinesPoliciesData and
	 * associatedPoliciesCount are separate Strings that nothing here derives from this list.
	 */
	public List<BusinessPolicyForm> getAssociatedBusinesPolicies() {
        return associatedBusinesPolicies;
    }

    public void setAssociatedBusinesPolicies(List<BusinessPolicyForm> associatedBusinesPolicies) {
        this.associatedBusinesPolicies = associatedBusinesPolicies;
    }

    public String getAssociatedPoliciesCount() {
        return associatedPoliciesCount;
    }

    public void setAssociatedPoliciesCount(String associatedPoliciesCount) {
        this.associatedPoliciesCount = associatedPoliciesCount;
    }


    public String getAssociatedBusinesPoliciesData() {
        return associatedBusinesPoliciesData;
    }

    public void setAssociatedBusinesPoliciesData(String associatedBusinesPoliciesData) {
        this.associatedBusinesPoliciesData = associatedBusinesPoliciesData;
    }

    public String getTermIdHierarchy() {
		return termIdHierarchy;
	}

	public void setTermIdHierarchy(String termIdHierarchy) {
		this.termIdHierarchy = termIdHierarchy;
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

	  /**
	   * Returns the list reference as stored; it is null until setDownStreamAssociations is
	   * called.
	   */
	  public List<AssociatedBusinessTerms> getDownStreamAssociations() 
	  {
	      return downStreamAssociations;
	
	  }
	  
	  public void setDownStreamAssociations(List<AssociatedBusinessTerms> downStreamAssociations) 
	  {
	      this.downStreamAssociations = downStreamAssociations;
	    
	  }	

	  /**
	   * Returns the live list, so adding to it changes this object's key/value pairs.
	   */
	  public List<KeyValue> getKeyValues() 
	  {
      	  return keyValues;
	  }
		
	  /**
	   * Replaces the initial empty list with the given reference, which may be null.
	   */
	  public void setKeyValues(List<KeyValue> keyValues) 
	  {
      	  this.keyValues = keyValues;
	  }

    public String getOldBusinessTermName() {
        return oldBusinessTermName;
    }

    public void setOldBusinessTermName(String oldBusinessTermName) {
        this.oldBusinessTermName = oldBusinessTermName;
    }

    /**
     * Returns the stored reference; toString reads the same list, so entries added through it show
     * up in the Sensitive Data Indicator text.
     */
    public List<SDIAssociation> getSdiAssociationList() {
        return sdiAssociationList;
    }

    public void setSdiAssociationList(List<SDIAssociation> sdiAssociationList) {
        this.sdiAssociationList = sdiAssociationList;
    }

    /**
     * The accessor names follow the capitalised field, so the bean property derived from them is
     * SDIenabled.
     */
    public boolean isSDIenabled() {
        return SDIenabled;
    }

    public void setSDIenabled(boolean SDIenabled) {
        this.SDIenabled = SDIenabled;
    }
    
    public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getSdiValuesJSON() {
		return sdiValuesJSON;
	}

	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
	}
	
    /**
     * Produces a one-line, JSON-shaped text of nine entries. Values are concatenated unchanged
     * with no escaping, so a null field appears as "null" inside quotes, and a quote inside a
     * value is copied into the output as it is.
     */
    @Override
    public String toString()
    {
		// A null list and an empty list both give "". Otherwise class names are joined in list
		// order with commas and no spaces, so two entries named A and B give "A,B", and a null
		// class name becomes the text null.
		String sdiClassNames= sdiAssociationList == null ? "" : sdiAssociationList.stream().map(item -> item.getSdiClassName()).collect(Collectors.joining(","));

		// Key order is fixed as written. The collection type uses the key dataCollectionType while
		// the other keys are spaced words, and Publish is printed under Published. For example, a
		// term named Revenue with nothing else set gives {"Business Term Name" : "Revenue", "Data
		// Classification Type" : "null", ..., "Sensitive Data Indicator" : "", ...}.
		return "{\"Business Term Name\" : " + "\"" + businessTermName + "\"" + ", " + "\"Data Classification Type\" : " + "\"" + dataClassificationType + "\"" +", "
			+ "\"Acronym\" : " + "\"" + acronym + "\"" + ", " + "\"Data Object Type\" : " + "\"" + dataObjectType + "\"" +", "
			+"\"dataCollectionType\" : " + "\"" + dataCollectionType + "\"" + ", " + "\"Meaning Category Type\" : " + "\"" + meaningCategoryType + "\"" +", "
	    	+ "\"Sensitive Data Indicator\" : " + "\"" + sdiClassNames + "\"" + ", " + "\"Data Steward Name\" : " + "\"" + dataStewardName + "\"" +", "
			+ "\"Published\" : " + "\"" + Publish + "\"" +"}";
    }

}
