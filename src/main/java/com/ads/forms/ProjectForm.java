package com.ads.forms;

/**
 * ADS_PROJECT_T a JAVA bean class mapped to the columns from class ADS_PROJECT_T. This form 
 * bean has all the form properties and accessory methods for setting and getting 
 * the form bean properties.
 * 
 */
public class ProjectForm {
	
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_ID value.
	 */
	private String projectId = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_NAME value.
	 */
	private String projectName = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_COSTCENTER value.
	 */
	private String projectCostCenter = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_DESCRIPTION value.
	 */
	private String projectDescription = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_MANAGER_NAME value.
	 */
	private String projectManagerName = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_ITSPONSER_NAME value.
	 */
	private String projectITSponserName = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.PROJECT_BUSINESSSPONCER_NAME value.
	 */
	private String projectBusinessSponcerName = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.CREATED_BY value.
	 */
	private String createdBy = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.CREATED_DATETIME value.
	 */
	private String createdDateTime = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.LAST_MODIFIED_BY value.
	 */
	private String lastModifiedBy = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_T.LAST_MODIFIED_DATETIME value.
	 */
	private String lastModifiedDateTime = "";
	/**
	 * Data member containing the project ETL value.
	 */
	private String projectETL = "";
	
	/**
	 * Starts empty. Nothing in this class reads the value; it is only stored and returned.
	 */
	private String showNullValue="";
	
	/**
	 * 
	 * Object of class ADS_PROJECT_DOCUMENT_T.
	 */
	private ProjectDocumentForm projectDocForm = null;
	
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_NAME value.
	 */
	public String  getProjectName() {
		// Returns "" for a new form. After a setter is called with null it returns null, because
		// setters do not normalise.
		return projectName;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_NAME property.
	 */
	public void setProjectName(String  projectName) {
		this.projectName = projectName;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_COSTCENTER value.
	 */
	public String  getProjectCostCenter() {
		return projectCostCenter;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_COSTCENTER property.
	 */
	public void setProjectCostCenter(String  projectCostCenter) {
		this.projectCostCenter = projectCostCenter;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_DESCRIPTION value.
	 */
	public String  getProjectDescription() {
		return projectDescription;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_DESCRIPTION property.
	 */
	public void setProjectDescription(String  projectDescription) {
		this.projectDescription = projectDescription;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_MANAGER_NAME value.
	 */
	public String  getProjectManagerName() {
		return projectManagerName;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_MANAGER_NAME property.
	 */
	public void setProjectManagerName(String  projectManagerName) {
		this.projectManagerName = projectManagerName;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_ITSPONSER_NAME value.
	 */
	public String  getProjectITSponserName() {
		return projectITSponserName;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_ITSPONSER_NAME property.
	 */
	public void setProjectITSponserName(String  projectITSponserName) {
		this.projectITSponserName = projectITSponserName;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_BUSINESSSPONCER_NAME value.
	 */
	public String  getProjectBusinessSponcerName() {
		return projectBusinessSponcerName;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_BUSINESSSPONCER_NAME property.
	 */
	public void setProjectBusinessSponcerName(String  projectBusinessSponcerName) {
		this.projectBusinessSponcerName = projectBusinessSponcerName;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.PROJECT_ID value.
	 */
	public String  getProjectId() {
		// The identifier is held as text. This form does not keep it in sync with the projectId of
		// any attached ProjectDocumentForm.
		return projectId;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.PROJECT_ID property.
	 */
	public void setProjectId(String  projectId) {
		this.projectId = projectId;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.CREATED_BY value.
	 */
	public String  getCreatedBy() {
		return createdBy;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.CREATED_BY property.
	 */
	public void setCreatedBy(String  createdBy) {
		this.createdBy = createdBy;
	}
	/**
	 * 
	 * @return String Return ADS_PROJECT_T.CREATED_DATETIME value.
	 */
	public String  getCreatedDateTime() {
		return createdDateTime;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_T.CREATED_DATETIME property.
	 */
	public void setCreatedDateTime(String  createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	
	
	/**
	 * @return Returns the modifiedBy.
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	/**
	 * @param modifiedBy The modifiedBy to set.
	 */
	public void setLastModifiedBy(String  modifiedBy) {
		this.lastModifiedBy = modifiedBy;
	}
	/**
	 * @return Returns the modifiedDateTime.
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	/**
	 * @param modifiedDateTime The modifiedDateTime to set.
	 */
	public void setLastModifiedDateTime(String  modifiedDateTime) {
		this.lastModifiedDateTime = modifiedDateTime;
	}
	
	/**
	 * @return projectDocForm.
	 */
	public ProjectDocumentForm getProjectDocForm() {
		// Returns null unless a document form has been attached, so callers must check before
		// dereferencing. Unlike the string fields, it has no empty default.
		return projectDocForm;
	}
	/**
	 * @param projectDocForm The projectDocForm to set.
	 */
	public void setProjectDocForm(ProjectDocumentForm projectDocForm) {
		// Keeps a reference to the given object, not a copy. Later changes through either
		// reference are visible through both.
		this.projectDocForm = projectDocForm;
	}
	/**
	 * @return String Return ADS_PROJECT_DOCUMENT_T.PROJECT_ETL value.
	 */
	public String  getProjectETL() {
		// The getter and setter comments name an ADS_PROJECT_DOCUMENT_T column, but the value is
		// held on the project form.
		return projectETL;
	}
	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.PROJECT_ETL property.
	 */
	public void setProjectETL(String  projectETL) {
		this.projectETL = projectETL;
	}
	/**
	 * Returns "" unless set.
	 */
	public String getShowNullValue() {
		return showNullValue;
	}
	/**
	 * Stores the value as given, including null.
	 */
	public void setShowNullValue(String showNullValue) {
		this.showNullValue = showNullValue;
	}
	
}
