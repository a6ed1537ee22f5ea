/*
 * Carries one mapping assignment between layers as plain mutable fields: map and project ids, the
 * user id, responsiables, status, assignment changes, the acting login user, a CC list and custom
 * notes. It holds no logic. Each getter returns what its setter last stored, and unset ints read
 * as 0 and unset strings as null.
 */
package com.brivonix.mappingmanager.vo;

public class MapAssignmentVO {

	private String userId;
	private String responsiables;
	private String status;
	private String assignmentChanges;
	/**
	 * An unset mapId or projId reads as 0, which cannot be told apart from an explicit 0.
	 */
	private int mapId;
	private int projId;
	private String loginuser;
	private String ccList;
	private String customNotes;

	public String getCcList() {
		return ccList;
	}

	public void setCcList(String ccList) {
		this.ccList = ccList;
	}

	public String getCustomNotes() {
		return customNotes;
	}

	public void setCustomNotes(String customNotes) {
		this.customNotes = customNotes;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getResponsiables() {
		return responsiables;
	}

	public void setResponsiables(String responsiables) {
		this.responsiables = responsiables;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAssignmentChanges() {
		return assignmentChanges;
	}

	public void setAssignmentChanges(String assignmentChanges) {
		this.assignmentChanges = assignmentChanges;
	}

	public void setProjId(int projId){
		this.projId = projId;
	}
	
	public int getProjId(){
		return projId;
	}
	
	public void setMapId(int mapId){
		this.mapId = mapId;
	}
	
	public int getMapId(){
		return mapId;
	}

	public void setLoginuser(String loginuser) {
		this.loginuser = loginuser;
	}

	public String getLoginuser() {
		return loginuser;
	}
	
}
