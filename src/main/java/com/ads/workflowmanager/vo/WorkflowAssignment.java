/*
 * Bundles one workflow assignment for transfer. Scalar ids and names describe the workflow and the
 * object it is assigned to, and three lists carry the per-node configuration, the trigger entries
 * and the node re-assignments. The setters store the given lists themselves, not copies, so a
 * caller that keeps changing a list after passing it in also changes this assignment; the list
 * fields stay null until set.
 */
package com.ads.workflowmanager.vo;

import java.util.List;

/**
 * Assignment of a workflow to one object: the workflow, the object, the node configuration
 * (notification and roles per node), the triggers and any re-assignments of nodes.
 */
public class WorkflowAssignment {

	/**
	 * Id of the assignment record itself, distinct from workflowId, which names the workflow
	 * assigned.
	 */
	private int assignmentId;
	private int workflowId;
	private String workflowName;
	private int objectId;
	private String objectName;
	private int objectTypeId;
	/**
	 * Stored as a plain int with no check here; it is 0 until set.
	 */
	private int valid;
	private String comments;
	private List<NodeConfiguration> nodeConfig;
	/**
	 * Trigger entries as plain strings rather than TriggersActions objects.
	 */
	private List<String> triggers;
	private List<WorkflowReAssignment> worflowReAssignments;

	public int getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}

	public int getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(int workflowId) {
		this.workflowId = workflowId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public List<NodeConfiguration> getNodeConfig() {
		return nodeConfig;
	}

	public void setNodeConfig(List<NodeConfiguration> nodeConfig) {
		this.nodeConfig = nodeConfig;
	}

	public List<String> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<String> triggers) {
		this.triggers = triggers;
	}

	public List<WorkflowReAssignment> getWorflowReAssignments() {
		return worflowReAssignments;
	}

	public void setWorflowReAssignments(List<WorkflowReAssignment> worflowReAssignments) {
		this.worflowReAssignments = worflowReAssignments;
	}
}
