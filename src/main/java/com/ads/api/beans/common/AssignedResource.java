/*
 * Fluent bean linking a resource id and role id with assigned role and responsibilities text, plus
 * an optional AuditHistory. Every setter returns this, so calls chain.
 */
package com.ads.api.beans.common;

public class AssignedResource
{
	/**
	 * Strings start as empty, not null, but setters store null if given; auditHistory starts null.
	 */
	private String resourceId = "";
	private String roleId = "";
	private String assignedRole = "";
	private String assignedResponsibilites = "";
	
	private AuditHistory auditHistory;

	public String getResourceId()
	{
		return resourceId;
	}

	public AssignedResource setResourceId( String resourceId )
	{
		this.resourceId = resourceId;
		
		return this;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public AssignedResource setRoleId( String roleId )
	{
		this.roleId = roleId;
		
		return this;
	}

	public String getAssignedRole()
	{
		return assignedRole;
	}

	public AssignedResource setAssignedRole( String assignedRole )
	{
		this.assignedRole = assignedRole;
		
		return this;
	}

	public String getAssignedResponsibilites()
	{
		return assignedResponsibilites;
	}

	public AssignedResource setAssignedResponsibilites( String assignedResponsibilites )
	{
		this.assignedResponsibilites = assignedResponsibilites;
		
		return this;
	}
	
	public AuditHistory getAuditHistory()
	{
		return auditHistory;
	}

	public AssignedResource setAuditHistory( AuditHistory auditHistory )
	{
		this.auditHistory = auditHistory;
		
		return this;
	}
	

}
