package com.cs.cmm.common.vo;

import com.cs.cmm.util.CMMResourceDetails;

/**
 * This class contains all the setter and getter methods of the ProjectForm.
 *
 */
public class ProjectForm {
	
	private int serialNo;

	private int projectId;

	private String projectName;

	private String projectDescription;
	
	/**
	 * Created eagerly so nested resourceDetails properties can be read or bound without a null
	 * check, unless null is set later.
	 */
	private CMMResourceDetails resourceDetails=new CMMResourceDetails();
	
	/**
	 * Paired with projectSortingOn: this field holds the column, the other the direction.
	 */
	private String projectSortingBy;

	/**
	 * Paired with releaseSortingOn in the same way for the release grid.
	 */
	private String releaseSortingBy;

	private String projectSortingOn;

	private String releaseSortingOn;


	/**
	 * Returns the serial number of a project
	 * @return serialNo the serial number of the project
	 */
	public int getSerialNo() {
		return serialNo;
	}
	
	/**
	 * Sets the serial number of the project
	 * @param serialNo
	 */
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * Returns the id of the project
	 * @return projectId the id of the project
	 */
	public int getProjectId() {
		return projectId;
	}
	
	/**
	 * Sets the id of the project
	 * @param projectId
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * Returns the name of the project
	 * @return projectName the name of the project
	 */
	public String getProjectName() {
		return projectName;
	}
	
	/**
	 * Sets the name of the project
	 * @param projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	/**
	 * Returns description of the project
	 * @return projectDescription description of the project
	 */
	public String getProjectDescription() {
		return projectDescription;
	}
	
	/**
	 * Sets description of the project
	 * @param projectDescription
	 */
	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}
	
	/**
	 * @return the resourceDetails
	 */
	public CMMResourceDetails getResourceDetails() {
		return resourceDetails;
	}

	/**
	 * @param resourceDetails the resourceDetails to set
	 */
	public void setResourceDetails(CMMResourceDetails resourceDetails) {
		this.resourceDetails = resourceDetails;
	}
	
	/**
	 * get project Sorting By column name
	 * @return projectSortingBy  sorting by column name
	 */
	public String getProjectSortingBy() {
		return projectSortingBy;
	}

	/**
	 * Set project sorting by column name
	 * @param projectSortingBy  column name 
	 */
	public void setProjectSortingBy(String projectSortingBy) {
		this.projectSortingBy = projectSortingBy;
	}

	/**
	 * get  release Sorting By column name
	 * @return releaseSortingBy  sorting by column name
	 */
	public String getReleaseSortingBy() {
		return releaseSortingBy;
	}

	/**
	 * Set release sorting by column name
	 * @param releaseSortingBy  column name 
	 */
	public void setReleaseSortingBy(String releaseSortingBy) {
		this.releaseSortingBy = releaseSortingBy;
	}

	/**
	 * get project Sorting on either Asc or Desc
	 * @return projectSortingOn
	 */
	public String getProjectSortingOn() {
		return projectSortingOn;
	}

	/**
	 * Set project sorting on either Asc or Desc
	 * @param  projectSortingOn
	 */
	public void setProjectSortingOn(String projectSortingOn) {
		this.projectSortingOn = projectSortingOn;
	}

	/**
	 * get release Sorting on either Asc or Desc
	 * @return  releaseSortingOn
	 */
	public String getReleaseSortingOn() {
		return releaseSortingOn;
	}
	
	/**
	 * Set release sorting on either Asc or Desc
	 * @param  releaseSortingOn
	 */
	public void setReleaseSortingOn(String releaseSortingOn) {
		this.releaseSortingOn = releaseSortingOn;
	}
}
