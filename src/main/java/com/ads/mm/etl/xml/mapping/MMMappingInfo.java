package com.ads.mm.etl.xml.mapping;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the descriptive and planning metadata of one mapping alongside the MMMapping it belongs
 * to. Most members are plain fields with no validation, so null strings and zero floats pass
 * through unchanged.
 */
public class MMMappingInfo {
	private final static Logger logger = LogManager.getLogger(MMMappingInfo.class.getName());
	private int mappingId;
	private String mapName;
    private String mapDescription;
	private MMMapping _mapping;
	private float mapSpecVersion;
	private int projectId;
	private int subjectId;
	private String sourceExtractQuery;
	private String sourceExtractDescription;
	private String targetUpdateStrategy;
	/**
	 * The field and accessor names carry the spelling "Upgate"; renaming them changes the public
	 * getter and setter names that callers bind to.
	 */
	private String targetUpgateStrategyNotes;
	private String testDisposition;
	private String testingNotes;
	private String createdBy;
	private Date createdDateTime;
	private String lastModifiedBy;
	private Date lastModifiedDateTime;
	private String status;
	private String versionlabel;
	private String changedDescription;
	private String planDevelopLoe;
	private String planNotes;
	private String actualDevelopLoe;
	private String actualNotes;
	private float planMappingEffort;
	private String planMappingEffortUnits;
	private float planEtlEffort;
	private String planEtlEffortUnits;
	private float actualMappingEffort;
	private String actualMappingEffortUnits;
	private float actualEtlEffort;
	private String actualEtlEffortUnits;
	
	/**
	 * The mapping id starts at -1 rather than the int default of 0, so a record whose id was never
	 * set can be told apart from one assigned id 0.
	 */
	public MMMappingInfo(MMMapping mapping) {
		mappingId = -1;
		_mapping = mapping;

	}

	/**
	 * @return the logger
	 */
	public static Logger getLogger() {
		return logger;
	}

	/**
	 * @return the mappingId
	 */
	public int getMappingId() {
		return mappingId;
	}

	/**
	 * Appends a one-line summary ending in a newline to the caller's builder instead of returning
	 * a String, so many records can share one buffer. Null name or description print as "null".
	 */
	public void toString(StringBuilder sbu) {
		
		sbu
			.append("Mapping Id: ")
			.append(getMappingId())
			.append(", Mapping Name: ")
			.append(getMapName())
			.append(", Mapping Description: ")
			.append(getMapDescription())
			.append("\n");
	}
	
	/**
	 * Alias for the mapName property; both names read and write the same field.
	 */
	public String getMappingName() {
		return getMapName();
	}

	/**
	 * Alias setter; writes through setMapName so the two names never diverge.
	 */
	public void setMappingName(String mappingName) {
		setMapName(mappingName);
	}

	 
	  public String getMapDescription() { 
		  return this.mapDescription; 
	  }
	  
	  public void setMapDescription(String mapDescription) { 
		  this.mapDescription = mapDescription; 
	  }
	 
	
	/**
	 * @param mappingId the mappingId to set
	 */
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	/**
	 * @return the mapName
	 */
	public String getMapName() {
		return mapName;
	}

	/**
	 * @param mapName the mapName to set
	 */
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	/**
	 * @return the _mapping
	 */
	public MMMapping getMapping() {
		return _mapping;
	}

	/**
	 * @param _mapping the _mapping to set
	 */
	public void setMapping(MMMapping _mapping) {
		this._mapping = _mapping;
	}

	/**
	 * @return the mapSpecVersion
	 */
	public float getMapSpecVersion() {
		return mapSpecVersion;
	}

	/**
	 * @param mapSpecVersion the mapSpecVersion to set
	 */
	public void setMapSpecVersion(float mapSpecVersion) {
		this.mapSpecVersion = mapSpecVersion;
	}

	/**
	 * @return the projectId
	 */
	public int getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the sourceExtractQuery
	 */
	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}

	/**
	 * @param sourceExtractQuery the sourceExtractQuery to set
	 */
	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}

	/**
	 * @return the sourceExtractDescription
	 */
	public String getSourceExtractDescription() {
		return sourceExtractDescription;
	}

	/**
	 * @param sourceExtractDescription the sourceExtractDescription to set
	 */
	public void setSourceExtractDescription(String sourceExtractDescription) {
		this.sourceExtractDescription = sourceExtractDescription;
	}

	/**
	 * @return the targetUpdateStrategy
	 */
	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}

	/**
	 * @param targetUpdateStrategy the targetUpdateStrategy to set
	 */
	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}

	/**
	 * @return the targetUpgateStrategyNotes
	 */
	public String getTargetUpgateStrategyNotes() {
		return targetUpgateStrategyNotes;
	}

	/**
	 * @param trrgetUpgateStrategyNotes the targetUpgateStrategyNotes to set
	 */
	public void setTargetUpgateStrategyNotes(String trrgetUpgateStrategyNotes) {
		this.targetUpgateStrategyNotes = trrgetUpgateStrategyNotes;
	}

	/**
	 * @return the testDisposition
	 */
	public String getTestDisposition() {
		return testDisposition;
	}

	/**
	 * @param testDisposition the testDisposition to set
	 */
	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	/**
	 * @return the testingNotes
	 */
	public String getTestingNotes() {
		return testingNotes;
	}

	/**
	 * @param testingNotes the testingNotes to set
	 */
	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDateTime
	 */
	public Date getCreatedDateTime() {
		// Returns a copy so callers cannot change the stored timestamp by mutating the returned
		// Date.
		if (createdDateTime != null) {
			return (Date) createdDateTime.clone();
		} else {
			return (null);
		}
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(Date createdDateTime) {
		// Stores a copy so later changes to the caller's Date do not alter this record; null
		// clears the value.
		if (createdDateTime != null) {
			  this.createdDateTime = (Date) createdDateTime.clone();
		} else {
			  this.createdDateTime = (null);
		}
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastModifiedDateTime
	 */
	public Date getLastModifiedDateTime() {
		// Copy on read, as for the creation time, so the stored value stays private to this
		// object.
		if (lastModifiedDateTime != null) {
			return (Date) lastModifiedDateTime.clone();
		} else {
			return (null);
		}
	}

	/**
	 * @param lastModifiedDateTime the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(Date lastModifiedDateTime) {
		// Copy on write with null clearing the value, matching the creation time setter.
		if (lastModifiedDateTime != null) {
			  this.lastModifiedDateTime = (Date) lastModifiedDateTime.clone();
		} else {
			  this.lastModifiedDateTime = (null);
		}
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the versionlabel
	 */
	public String getVersionlabel() {
		return versionlabel;
	}

	/**
	 * @param versionlabel the versionlabel to set
	 */
	public void setVersionlabel(String versionlabel) {
		this.versionlabel = versionlabel;
	}

	/**
	 * @return the changedDescription
	 */
	
	 public String getChangedDescription() { 
		 return changedDescription; 
		}
	 
	/**
	 * @param changedDescription the changedDescription to set
	 */
	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	/**
	 * @return the planDevelopLoe
	 */
	public String getPlanDevelopLoe() {
		return planDevelopLoe;
	}

	/**
	 * @param planDevelopLoe the planDevelopLoe to set
	 */
	public void setPlanDevelopLoe(String planDevelopLoe) {
		this.planDevelopLoe = planDevelopLoe;
	}

	/**
	 * @return the planNotes
	 */
	public String getPlanNotes() {
		return planNotes;
	}

	/**
	 * @param planNotes the planNotes to set
	 */
	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}

	/**
	 * @return the actualDevelopLoe
	 */
	public String getActualDevelopLoe() {
		return actualDevelopLoe;
	}

	/**
	 * @param actualDevelopLoe the actualDevelopLoe to set
	 */
	public void setActualDevelopLoe(String actualDevelopLoe) {
		this.actualDevelopLoe = actualDevelopLoe;
	}

	/**
	 * @return the actualNotes
	 */
	public String getActualNotes() {
		return actualNotes;
	}

	/**
	 * @param actualNotes the actualNotes to set
	 */
	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	/**
	 * @return the planMappingEffort
	 */
	public float getPlanMappingEffort() {
		return planMappingEffort;
	}

	/**
	 * @param planMappingEffort the planMappingEffort to set
	 */
	public void setPlanMappingEffort(float planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}

	/**
	 * @return the planMappingEffortUnits
	 */
	public String getPlanMappingEffortUnits() {
		return planMappingEffortUnits;
	}

	/**
	 * @param planMappingEffortUnits the planMappingEffortUnits to set
	 */
	public void setPlanMappingEffortUnits(String planMappingEffortUnits) {
		this.planMappingEffortUnits = planMappingEffortUnits;
	}

	/**
	 * @return the planEtlEffort
	 */
	public float getPlanEtlEffort() {
		return planEtlEffort;
	}

	/**
	 * @param planEtlEffort the planEtlEffort to set
	 */
	public void setPlanEtlEffort(float planEtlEffort) {
		this.planEtlEffort = planEtlEffort;
	}

	/**
	 * @return the planEtlEffortUnits
	 */
	public String getPlanEtlEffortUnits() {
		return planEtlEffortUnits;
	}

	/**
	 * @param planEtlEffortUnits the planEtlEffortUnits to set
	 */
	public void setPlanEtlEffortUnits(String planEtlEffortUnits) {
		this.planEtlEffortUnits = planEtlEffortUnits;
	}

	/**
	 * @return the actualMappingEffort
	 */
	public float getActualMappingEffort() {
		return actualMappingEffort;
	}

	/**
	 * @param actualMappingEffort the actualMappingEffort to set
	 */
	public void setActualMappingEffort(float actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	/**
	 * @return the actualMappingEffortUnits
	 */
	public String getActualMappingEffortUnits() {
		return actualMappingEffortUnits;
	}

	/**
	 * @param actualMappingEffortUnits the actualMappingEffortUnits to set
	 */
	public void setActualMappingEffortUnits(String actualMappingEffortUnits) {
		this.actualMappingEffortUnits = actualMappingEffortUnits;
	}

	/**
	 * @return the actualEtlEffort
	 */
	public float getActualEtlEffort() {
		return actualEtlEffort;
	}

	/**
	 * @param actualEtlEffort the actualEtlEffort to set
	 */
	public void setActualEtlEffort(float actualEtlEffort) {
		this.actualEtlEffort = actualEtlEffort;
	}

	/**
	 * @return the actualEtlEffortUnits
	 */
	public String getActualEtlEffortUnits() {
		return actualEtlEffortUnits;
	}

	/**
	 * @param actualEtlEffortUnits the actualEtlEffortUnits to set
	 */
	public void setActualEtlEffortUnits(String actualEtlEffortUnits) {
		this.actualEtlEffortUnits = actualEtlEffortUnits;
	}

	/**
	 * @return the subjectId
	 */
	public int getSubjectId() {
		return subjectId;
	}

	/**
	 * @param subjectId the subjectId to set
	 */
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

}
