package com.ads.api.beans.mm;

import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root element "project", built as a Node of type MM_PROJECT. Strings start as "". The audit
 * history and both lists start as null.
 */
@XmlRootElement(name = "project")
public class Project extends Node {
	/**
	 * Defaults to 0. The node id stays unset until setProjectId is called.
	 */
	private int projectId;
	private String projectName = "";
	private String projectDescription = "";
	private String projectCostCenter = "";
	private String projectITSponsorFullName = "";
	private String projectBusinessSponsorFullName = "";
	private String projectOwnerFullName = "";

	private AuditHistory projectAuditHistory;
	private ArrayList<Document> projectDocuments;
	private ArrayList<AssignedResource> projectResources;
	
	public Project(){
		super(NodeType.MM_PROJECT);
	}
	
	/**
	 * @return the projectId
	 */
	public int getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
		// Keeps the node id in step with the project id as its decimal string. For example 7 gives
		// "7".
		setNodeId(projectId+"");
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName
	 *            the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the projectDescription
	 */
	public String getProjectDescription() {
		return projectDescription;
	}

	/**
	 * @param projectDescription
	 *            the projectDescription to set
	 */
	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	/**
	 * @return the projectCostCenter
	 */
	public String getProjectCostCenter() {
		return projectCostCenter;
	}

	/**
	 * @param projectCostCenter
	 *            the projectCostCenter to set
	 */
	public void setProjectCostCenter(String projectCostCenter) {
		this.projectCostCenter = projectCostCenter;
	}

	/**
	 * @return the projectITSponsorFullName
	 */
	public String getProjectITSponsorFullName() {
		return projectITSponsorFullName;
	}

	/**
	 * @param projectITSponsorFullName
	 *            the projectITSponsorFullName to set
	 */
	public void setProjectITSponsorFullName(String projectITSponsorFullName) {
		this.projectITSponsorFullName = projectITSponsorFullName;
	}

	/**
	 * @return the projectBusinessSponsorFullName
	 */
	public String getProjectBusinessSponsorFullName() {
		return projectBusinessSponsorFullName;
	}

	/**
	 * @param projectBusinessSponsorFullName
	 *            the projectBusinessSponsorFullName to set
	 */
	public void setProjectBusinessSponsorFullName(
			String projectBusinessSponsorFullName) {
		this.projectBusinessSponsorFullName = projectBusinessSponsorFullName;
	}

	/**
	 * @return the projectOwnerFullName
	 */
	public String getProjectOwnerFullName() {
		return projectOwnerFullName;
	}

	/**
	 * @param projectOwnerFullName
	 *            the projectOwnerFullName to set
	 */
	public void setProjectOwnerFullName(String projectOwnerFullName) {
		this.projectOwnerFullName = projectOwnerFullName;
	}

	/**
	 * @return the projectAuditHistory
	 */
	public AuditHistory getProjectAuditHistory() {
		return projectAuditHistory;
	}

	/**
	 * @param projectAuditHistory
	 *            the projectAuditHistory to set
	 */
	public void setProjectAuditHistory(AuditHistory projectAuditHistory) {
		this.projectAuditHistory = projectAuditHistory;
	}

	/**
	 * @return the projectDocuments
	 */
	public ArrayList<Document> getProjectDocuments() {
		// May return null until setProjectDocuments or addDocument is called. Otherwise it returns
		// the live list.
		return projectDocuments;
	}

	/**
	 * @param projectDocuments
	 *            the projectDocuments to set
	 */
	public void setProjectDocuments(ArrayList<Document> projectDocuments) {
		this.projectDocuments = projectDocuments;
	}

	/**
	 * Creates the list on first use, so it works on a new project or after a null was set.
	 * Duplicates and null entries are appended as given.
	 */
	public void addDocument(Document doc) {
		if (this.projectDocuments == null) {
			this.projectDocuments = new ArrayList<Document>();
		}
		this.projectDocuments.add(doc);
	}
	
	/**
	 * @return the projectResources
	 */
	public ArrayList<AssignedResource> getProjectResources() {
		// Null until set. Unlike documents there is no add helper, so callers must supply the
		// whole list.
		return projectResources;
	}

	/**
	 * @param projectResources
	 *            the projectResources to set
	 */
	public void setProjectResources(ArrayList<AssignedResource> projectResources) {
		this.projectResources = projectResources;
	}

}
