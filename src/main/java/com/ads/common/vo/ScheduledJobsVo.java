/*
 * Mutable value object for one scheduled job. It carries job and trigger names, the trigger state
 * and fire times, the scheduled object and its environment, notification settings, audit strings,
 * two commit flags, a job type and a data profile request. Every field except triggerFireTime is
 * stored and returned by reference through plain setters and getters. triggerFireTime is cloned on
 * the way in and on the way out because Date is mutable. The previous and next fire times are kept
 * as strings, so their format is whatever the caller supplies.
 */
package com.ads.common.vo;

import com.brivonix.systemmanager.vo.DataProfileJobRequest;

import java.util.Date;
import java.util.Map;

public class ScheduledJobsVo {
		
	private String parentName;
	private String objectName;
	private int objectId;
	private String objectTypeId;
	private String jobName;
	private String jobOwner;
	private String triggerName;
	private String triggerState;
	/**
	 * The getter and setter use this same spelling, so renaming only the field leaves the
	 * accessors still named for exceptioOccured.
	 */
	private String exceptioOccured;
	private String realJobName;
	private String jobGroupName;
	private String scheduledObjects;
	private String scheduledDateTime;
	private String triggerPrvFireTime;
	private String triggerNextFireTime;
	/**
	 * This is the only Date field. It is held as a private clone, so neither the caller of the
	 * setter nor the caller of the getter can change the stored instant.
	 */
	private Date triggerFireTime;
	private String  systemId;
	private String environmentId;
	private String  envName;
	private String  emailId;
	private String  ccList;
	private String  period;
	private String  notify;
	private String  formType;
	private String  versionFlag;
	private String  jobJSONString;
	/**
	 * Has no access modifier, unlike the other fields, so code in com.ads.common.vo can reach it
	 * without going through the getter.
	 */
	Map <String,String> jobParamsMap; 
	private String scheduleObjectPermission;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String businessDataElement;
	private int bdeId;
	private String tableName;
	/**
	 * Defaults to false, as does failureCommit. The two flags are set independently, so nothing
	 * here stops both from being true together.
	 */
	private boolean successCommit;
	private boolean failureCommit;
	/**
	 * Null until setJobType is called.
	 */
	private JOBType jobType;
	private DataProfileJobRequest.METADATA_LEVEL metadataLevel;
	private DataProfileJobRequest dqProfileJobRequest;
	/**
	 * Each constant has a display label that toString returns. For example,
	 * DATA_PROFILE.toString() gives "Data Profiling" while name() still gives "DATA_PROFILE", so
	 * JOBType.valueOf("Data Profiling") throws IllegalArgumentException and only the name
	 * round-trips.
	 */
	public static enum JOBType{
		METADATA_ELN_FORMATER("Metadata Expanded Logical Name"),
		METADATA_SCAN("Metadata Scan"),
		DATA_PROFILE("Data Profiling"),
		DATA_QUALITY("Data Quality"),
		BGM_AI_MATCH_SCHEDULE("AI Auto Match");
		
		private String friendlyName;
		/**
		 * Leaves friendlyName null. All five constants pass a label, but a constant declared
		 * without one would fall back to name() in toString.
		 */
		private JOBType(){
			
		}
		private JOBType(String friendlyName){
			this.friendlyName=friendlyName;
		}
		public String toString(){
			// Null check picks the label when present and the constant's name otherwise.
			return (friendlyName==null)?name():friendlyName;
		}
		
	}
	
	
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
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
	public String getJobName() {
		return jobName;
	}
	public String getJobOwner() {
		return jobOwner;
	}
	public void setJobOwner(String jobOwner) {
		this.jobOwner = jobOwner;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getTriggerName() {
		return triggerName;
	}
	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}
	public String getTriggerState() {
		return triggerState;
	}
	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}
	public String getTriggerPrvFireTime() {
		return triggerPrvFireTime;
	}
	public void setTriggerPrvFireTime(String triggerPrvFireTime) {
		this.triggerPrvFireTime = triggerPrvFireTime;
	}
	public String getTriggerNextFireTime() {
		return triggerNextFireTime;
	}
	public void setTriggerNextFireTime(String triggerNextFireTime) {
		this.triggerNextFireTime = triggerNextFireTime;
	}
	
	/**
	 * Returns a fresh clone so the caller cannot alter the stored time; a null field gives null.
	 */
	public Date getTriggerFireTime() {
		if(triggerFireTime!=null){
		return (Date)triggerFireTime.clone();
		}else{
			return null;
		}
	}
	/**
	 * Stores a clone, so later changes to the caller's Date do not leak in; null clears the field.
	 */
	public void setTriggerFireTime(Date triggerFireTime) {
		if(triggerFireTime!=null){
		this.triggerFireTime=(Date)triggerFireTime.clone();
		}else{
			this.triggerFireTime=null;
		}
	}
	public String getExceptioOccured() {
		return exceptioOccured;
	}
	public void setExceptioOccured(String exceptioOccured) {
		this.exceptioOccured = exceptioOccured;
	}
	public String getRealJobName() {
		return realJobName;
	}
	public void setRealJobName(String realJobName) {
		this.realJobName = realJobName;
	}
	public String getJobGroupName() {
		return jobGroupName;
	}
	public void setJobGroupName(String jobGroupName) {
		this.jobGroupName = jobGroupName;
	}
	public String getScheduledObjects() {
		return scheduledObjects;
	}
	public void setScheduledObjects(String scheduledObjects) {
		this.scheduledObjects = scheduledObjects;
	}
	
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	public String getEnvironmentId() {
		return environmentId;
	}
	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}
	public String getEnvName() {
		return envName;
	}
	public void setEnvName(String envName) {
		this.envName = envName;
	}
	public String getScheduledDateTime() {
		return scheduledDateTime;
	}
	public void setScheduledDateTime(String scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getCcList() {
		return ccList;
	}
	public void setCcList(String ccList) {
		this.ccList = ccList;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getNotify() {
		return notify;
	}
	public void setNotify(String notify) {
		this.notify = notify;
	}
	public String getFormType() {
		return formType;
	}
	public void setFormType(String formType) {
		this.formType = formType;
	}
	public String getJobJSONString() {
		return jobJSONString;
	}
	public void setJobJSONString(String jobJSONString) {
		this.jobJSONString = jobJSONString;
	}
	 
	public Map<String, String> getJobParamsMap() {
		return jobParamsMap;
	}
	public void setJobParamsMap(Map<String, String> jobParamsMap) {
		this.jobParamsMap = jobParamsMap;
	}
	public String getVersionFlag() {
		return versionFlag;
	}
	public void setVersionFlag(String versionFlag) {
		this.versionFlag = versionFlag;
	}
	public String getScheduleObjectPermission() {
		return scheduleObjectPermission;
	}
	public void setScheduleObjectPermission(String scheduleObjectPermission) {
		this.scheduleObjectPermission = scheduleObjectPermission;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	public int getBdeId() {
		return bdeId;
	}
	public void setBdeId(int bdeId) {
		this.bdeId = bdeId;
	}
	public String getBusinessDataElement() {
		return businessDataElement;
	}
	public void setBusinessDataElement(String businessDataElement) {
		this.businessDataElement = businessDataElement;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public boolean isSuccessCommit() {
		return successCommit;
	}
	public void setSuccessCommit(boolean successCommit) {
		this.successCommit = successCommit;
	}
	public boolean isFailureCommit() {
		return failureCommit;
	}
	public void setFailureCommit(boolean failureCommit) {
		this.failureCommit = failureCommit;
	}
	public JOBType getJobType() {
		return jobType;
	}
	public void setJobType(JOBType jobType) {
		this.jobType = jobType;
	}
	public DataProfileJobRequest.METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}
	public void setMetadataLevel(DataProfileJobRequest.METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}
	public DataProfileJobRequest getDqProfileJobRequest() {
		return dqProfileJobRequest;
	}
	public void setDqProfileJobRequest(DataProfileJobRequest dqProfileJobRequest) {
		this.dqProfileJobRequest = dqProfileJobRequest;
	}
	
}
