/*
 * Carries one row of a node's work list: text for the object, its path, node and status, the
 * numeric workflow and assignment ids, and who assigned it, when and with what comments. Most ids
 * are kept as strings, while wfId and wfgId are ints, so callers must convert when they compare or
 * copy ids between these kinds. Every field stays null or 0 until its setter runs.
 */
package com.ads.workflowmanager.vo;

/**
 * An object waiting at a workflow node, as listed to the user: the object, the node and stage, and
 * who assigned it when, with their comments.
 */
public class WorkflowNodeObject {

	private String objectName;
	private String objectPath;
	/**
	 * Node id kept as text, like the nodeId of WorkflowNodeForm.
	 */
	private String workflowNodeId;
	private String objectId;
	private String objectTypeId;
	private String objectDescription;
	private String statusTitle;
	/**
	 * Node type as text; WorkflowStage.SatgeType's toString gives the S, T and A codes that such a
	 * value holds.
	 */
	private String nodeType;
	private int wfId;
	/**
	 * An int here although WorkflowNodeForm carries wfgId as text, so a value taken from that form
	 * must be parsed before it is set here.
	 */
	private int wfgId;
	/**
	 * Parent object's id as text; null when no setter has run.
	 */
	private String parentObjectId;
	private String assignedBy;
	/**
	 * Date kept as already formatted text, so this class does no date parsing or time zone
	 * handling.
	 */
	private String assignedDate;
	private String comments;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public String getWorkflowNodeId() {
		return workflowNodeId;
	}

	public void setWorkflowNodeId(String workflowNodeId) {
		this.workflowNodeId = workflowNodeId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectDescription() {
		return objectDescription;
	}

	public void setObjectDescription(String objectDescription) {
		this.objectDescription = objectDescription;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public int getWfId() {
		return wfId;
	}

	public void setWfId(int wfId) {
		this.wfId = wfId;
	}

	public int getWfgId() {
		return wfgId;
	}

	public void setWfgId(int wfgId) {
		this.wfgId = wfgId;
	}

	public String getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(String parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public String getAssignedBy() {
		return assignedBy;
	}

	public void setAssignedBy(String assignedBy) {
		this.assignedBy = assignedBy;
	}

	public String getAssignedDate() {
		return assignedDate;
	}

	public void setAssignedDate(String assignedDate) {
		this.assignedDate = assignedDate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
