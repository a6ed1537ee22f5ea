/*
 * Mutable bean holding a node's int id, an email notification flag and an untyped roles list,
 * rendered by toString as JSON-style text.
 */
package com.ads.workflowmanager.vo;

import java.util.List;

public class NodeConfiguration {

	
	private int nodeId;
	
	private boolean emailNotification;
	 
	
	private List roles;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public boolean isEmailNotification() {
		return emailNotification;
	}

	public void setEmailNotification(boolean emailNotification) {
		this.emailNotification = emailNotification;
	}

	public List getRoles() {
		return roles;
	}

	public void setRoles(List roles) {
		this.roles = roles;
	}
	
	public String toString()
	{
		// All values are put in double quotes, numbers and booleans too, and a null roles list
		// prints as "null".
		return "{\"nodeId\":\""+nodeId+"\", \"emailNotification\":\""+emailNotification+"\", \"roles\":\""+roles+"\"}";
	}

}
