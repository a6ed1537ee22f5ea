package com.ads.workflowmanager.form;

/**
 * Request form of a workflow node move: the node and its status, the object it moves and the
 * assignment (wfgId); description carries the comments, or the bulk-update JSON. Ids arrive as text.
 */
public class WorkflowNodeForm {

	/**
	 * Ids stay text here, so callers parse them themselves. A parameter that was not sent leaves
	 * its field null.
	 */
	private String nodeId;
	private String nodeName;
	private String nodeStatus;
	private String nodeType;
	private String objectId;
	private String objectTypeId;
	private String wfgId;
	/**
	 * Holds either the user's comments or the bulk-update JSON. Whoever reads it must know which
	 * kind of request filled it.
	 */
	private String description;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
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

	public String getWfgId() {
		return wfgId;
	}

	public void setWfgId(String wfgId) {
		this.wfgId = wfgId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
