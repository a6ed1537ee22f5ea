/*
 * Holds one assignment entry of a mapping: a name, status and role, plus optional contact details
 * and a sendEmail flag. equals and hashCode use only name, status and role. Two instances that
 * differ only in contact details or the flag therefore count as the same entry in sets and maps.
 */
package com.brivonix.mappingmanager.vo;

import java.util.Objects;

/**
 * VO OBject to handle Mapping Status.
 */
public class MappingAssignmentVo
{
	private String name;
	private String status;
	private String role;
	private String userFullName;
	private String userEmail;
	private boolean sendEmail=false;
	
	public MappingAssignmentVo(String name,String status,String role, String userFullName, String userEmail)
	{
		this.name=name;
		this.status=status;
		this.role=role;
		this.userFullName=userFullName;
		this.userEmail=userEmail;
	}

	/**
	 * Sets the contact fields to empty strings rather than null, so their getters never return
	 * null for objects built here.
	 */
	public MappingAssignmentVo(String name,String status,String role, boolean sendEmail)
	{
		this.name=name;
		this.status=status;
		this.role=role;
		this.userEmail="";
		this.userFullName="";
		this.sendEmail=sendEmail;
	}
	
	/**
	 * Changing name, status or role after the object is placed in a hash-based collection changes
	 * its hash, and the entry can no longer be found.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setRole(String role) {
		this.role = role;
	}
	
	public String getName() {
		return name;
	}
	public String getStatus() {
		return status;
	}
	public String getRole() {
		return role;
	}
	@Override
	public boolean equals(Object mappingStatusVo) {
		if (mappingStatusVo == null) {
            return false;
        }
		// An exact class match rather than instanceof, so an instance of a subclass never equals a
		// base instance.
		if(mappingStatusVo.getClass()!=this.getClass()){
			return false;
		}
		MappingAssignmentVo other=(MappingAssignmentVo)mappingStatusVo;
		// Throws NullPointerException if this object's name, status or role is null. If only the
		// other object's fields are null, the result is false.
		return this.name.equals(other.getName())&&this.status.equals(other.getStatus())&&this.role.equals(other.getRole());
	}
	@Override
	public int hashCode() {
		// Starts from 5 and multiplies by 41 before adding each field, and Objects.hashCode gives
		// 0 for null. With all three fields null: 5*41=205, 205*41=8405, 8405*41=344605.
		int hash = 5;
		hash = 41 * hash + Objects.hashCode(this.name);
		hash = 41 * hash + Objects.hashCode(this.status);
		hash = 41 * hash + Objects.hashCode(this.role);
		return hash;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}  
	
	
}
