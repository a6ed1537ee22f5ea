/*
 * Holds one mapping record as a mutable bean that JAXB can write out as a mapping XML element. It
 * keeps the mapping's identity and descriptive text, planned and actual effort figures with their
 * units, workflow state and sub-state, publishing data, and forty-five free-form user-defined
 * strings. It also holds references to the mapping's audit history, specification rows and
 * documents. The class is a Node of type MM_MAPPING, and setting the mapping id also pushes that
 * id, as text, into the node id held by Node, so the two stay in step. Most accessors just read or
 * replace one field; the effective date is copied on the way in and out, and no setter validates
 * or rejects its argument.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;

import java.util.ArrayList;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB uses the element name mapping for the root of a marshalled instance; under JAXB's default
 * public-member binding each getter and setter pair becomes a child element named after the
 * property, so renaming an accessor changes the XML.
 */
@XmlRootElement(name = "mapping")
public class Mapping extends Node{
	/**
	 * -1 marks a mapping that has not been given an id yet; this initializer does not call
	 * setNodeId, so the node id inherited from Node stays as Node's constructor left it until
	 * setMappingId runs.
	 */
	private int mappingId = -1;
	/**
	 * String fields start as empty strings rather than null, so a fresh instance returns "" from
	 * its getters; setters store whatever they receive, including null, so that holds only until a
	 * setter is passed null.
	 */
	private String mappingName = "";
	private String mappingDescription = "";
	/**
	 * A new mapping starts at specification version 1.0; the setter accepts any float, including
	 * zero or negative values.
	 */
	private float mappingSpecVersion = (float)1.0;
	/**
	 * Project and subject ids default to 0 and are stored as plain numbers; nothing here checks
	 * that they refer to an existing project or subject.
	 */
	private int projectId;
	private int subjectId;
	private String sourceExtractQuery = "";
	private String sourceExtractDescription = "";
	private String targetUpdateStrategy = "";
	/**
	 * The property is spelled exactly as in this field and its accessors, and JAXB derives the XML
	 * element name from that spelling, so correcting it would change the element name seen by
	 * readers of the XML.
	 */
	private String targetUpgateStrategyNotes = "";
	private String testDisposition = "";
	private String testingNotes = "";
	
	/**
	 * Status text is free-form and separate from mappingStateId and mappingStateName; setting one
	 * never updates the others.
	 */
	private String mappingStatus = "";
	/**
	 * The version label is free text and is not derived from or kept in line with the numeric
	 * mappingSpecVersion.
	 */
	private String versionLabel = "";
	private String changedDescription = "";
	private String actualDevelopLevelOfEffort = "";
	private String actualNotes = "";
	
	private String plannedDevelopmentLevelOfEffort = "";
	private String plannedNotes = "";
	/**
	 * Each effort amount and its unit string are independent fields: an amount of 3.5 with units
	 * "" is stored as given, and no setter converts, checks or requires a unit.
	 */
	private float plannedMappingEffort;
	private String plannedMappingEffortUnits = "";
	private float plannedETLEffort;
	private String plannedETLEffortUnits = "";
	
	/**
	 * Actual effort mirrors the planned fields; both amounts default to 0.0, which cannot be told
	 * apart from an explicitly set zero.
	 */
	private float actualMappingEffort;
	private String actualMappingEffortUnits = "";
	private float actualETLEffort;
	private String actualETLEffortUnits = "";
	
	private String jobXRef = "";
	
	/**
	 * Both flags default to false and are exposed through isUpdateSourceMetadata and
	 * isUpdateTargetMetadata; this class only stores them and acts on neither.
	 */
	private boolean updateSourceMetadata;
	private boolean updateTargetMetadata;
	
	/* All the user defined fields */
	private String userDefined1 = "";
	/**
	 * Each of the forty-five user-defined slots is its own field with its own getter and setter,
	 * all defaulting to "", with no indexed access.
	 */
	private String userDefined2 = "";
	private String userDefined3 = "";
	private String userDefined4 = "";
	private String userDefined5 = "";
	private String userDefined6 = "";
	private String userDefined7 = "";
	private String userDefined8 = "";
	private String userDefined9 = "";
	private String userDefined10 = "";
	private String userDefined11 = "";
	private String userDefined12 = "";
	private String userDefined13 = "";
	private String userDefined14 = "";
	private String userDefined15 = "";
	private String userDefined16 = "";
	private String userDefined17 = "";
	private String userDefined18 = "";
	private String userDefined19 = "";
	private String userDefined20 = "";
	private String userDefined21 = "";
	private String userDefined22 = "";
	private String userDefined23 = "";
	private String userDefined24 = "";
	private String userDefined25 = "";
	private String userDefined26 = "";
	private String userDefined27 = "";
	private String userDefined28 = "";
	private String userDefined29 = "";
	private String userDefined30 = "";
	private String userDefined31 = "";
	private String userDefined32 = "";
	private String userDefined33 = "";
	private String userDefined34 = "";
	private String userDefined35 = "";
	private String userDefined36 = "";
	private String userDefined37 = "";
	private String userDefined38 = "";
	private String userDefined39 = "";
	private String userDefined40 = "";
	private String userDefined41 = "";
	private String userDefined42 = "";
	private String userDefined43 = "";
	private String userDefined44 = "";
	private String userDefined45 = "";
	
	/**
	 * Publishing state is three unrelated fields: setting published to true does not require notes
	 * or an effective date, and clearing it does not reset them.
	 */
	private boolean published;
	private String publishNotes = "";
	/**
	 * Held as a private copy; only setEffectiveDate and getEffectiveDate touch it, and both copy
	 * the Date.
	 */
	private Date effectiveDate;
	
	/* Fields from other classes. */
	private AuditHistory auditHistory;
	/**
	 * Both lists and the audit history start as null, not empty, so callers must check for null
	 * before iterating; the getters return the stored list itself, so adding to a returned list
	 * changes this mapping directly.
	 */
	private ArrayList<MappingSpecificationRow> mappingSpecifications;
	private ArrayList<Document> mappingDocuments;
	/**
	 * The mapping state id
	 */
	private int mappingStateId;
	/**
	 * The mapping state name
	 */
	private String mappingStateName = "";
	
	
	/**
	 * Passes MM_MAPPING to Node so the node is typed as a mapping; all field initializers,
	 * including the sub-state fields declared below this constructor, run right after the super
	 * call and before the body, so their place in the source does not change the defaults.
	 */
	public Mapping(){
		super(NodeType.MM_MAPPING);
	}
	
	/**
	 * The sub state id
	 */
	private int mappingSubStateId;
	/**
	 * The sub state name
	 */
	private String mappingSubStateName = "";
	
	/**
	 * Returns 0.0 until set, since the field has no initializer.
	 */
	public float getPlannedMappingEffort() {
		return plannedMappingEffort;
	}
	
	public void setPlannedMappingEffort(float plannedMappingEffort) {
		this.plannedMappingEffort = plannedMappingEffort;
	}
	
	
	public int getMappingId() {
		return mappingId;
	}
	/**
	 * Also sets the inherited node id to the decimal text of the id, so 42 becomes "42" and -1
	 * becomes "-1"; keeping this call here is what keeps mappingId and the node id in step.
	 */
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
		setNodeId(mappingId+"");
	}
	public String getMappingName() {
		return mappingName;
	}
	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}
	public String getMappingDescription() {
		return mappingDescription;
	}
	public void setMappingDescription(String mappingDescription) {
		this.mappingDescription = mappingDescription;
	}
	/**
	 * Returns 1.0 until a setter replaces it, matching the field's initial value.
	 */
	public float getMappingSpecVersion() {
		return mappingSpecVersion;
	}
	public void setMappingSpecVersion(float mappingSpecVersion) {
		this.mappingSpecVersion = mappingSpecVersion;
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}
	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}
	
	public String getSourceExtractDescription() {
		return sourceExtractDescription;
	}

	public void setSourceExtractDescription(String sourceExtractDescription) {
		this.sourceExtractDescription = sourceExtractDescription;
	}

	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}
	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}
	public String getTargetUpgateStrategyNotes() {
		return targetUpgateStrategyNotes;
	}
	public void setTargetUpgateStrategyNotes(String targetUpgateStrategyNotes) {
		this.targetUpgateStrategyNotes = targetUpgateStrategyNotes;
	}
	public String getTestDisposition() {
		return testDisposition;
	}
	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}
	public String getTestingNotes() {
		return testingNotes;
	}
	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}
	public String getMappingStatus() {
		return mappingStatus;
	}
	public void setMappingStatus(String mappingStatus) {
		this.mappingStatus = mappingStatus;
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	public String getChangedDescription() {
		return changedDescription;
	}
	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}
	public String getActualDevelopLevelOfEffort() {
		return actualDevelopLevelOfEffort;
	}
	public void setActualDevelopLevelOfEffort(String actualDevelopLevelOfEffort) {
		this.actualDevelopLevelOfEffort = actualDevelopLevelOfEffort;
	}
	public String getActualNotes() {
		return actualNotes;
	}
	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}
	public String getPlannedDevelopmentLevelOfEffort() {
		return plannedDevelopmentLevelOfEffort;
	}
	public void setPlannedDevelopmentLevelOfEffort(
			String plannedDevelopmentLevelOfEffort) {
		this.plannedDevelopmentLevelOfEffort = plannedDevelopmentLevelOfEffort;
	}
	public String getPlannedNotes() {
		return plannedNotes;
	}
	public void setPlannedNotes(String plannedNotes) {
		this.plannedNotes = plannedNotes;
	}
	public String getPlannedMappingEffortUnits() {
		return plannedMappingEffortUnits;
	}
	public void setPlannedMappingEffortUnits(String plannedMappingEffortUnits) {
		this.plannedMappingEffortUnits = plannedMappingEffortUnits;
	}
	public float getPlannedETLEffort() {
		return plannedETLEffort;
	}
	public void setPlannedETLEffort(float plannedETLEffort) {
		this.plannedETLEffort = plannedETLEffort;
	}
	public String getPlannedETLEffortUnits() {
		return plannedETLEffortUnits;
	}
	public void setPlannedETLEffortUnits(String plannedETLEffortUnits) {
		this.plannedETLEffortUnits = plannedETLEffortUnits;
	}
	public float getActualMappingEffort() {
		return actualMappingEffort;
	}
	public void setActualMappingEffort(float actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}
	public String getActualMappingEffortUnits() {
		return actualMappingEffortUnits;
	}
	public void setActualMappingEffortUnits(String actualMappingEffortUnits) {
		this.actualMappingEffortUnits = actualMappingEffortUnits;
	}
	public float getActualETLEffort() {
		return actualETLEffort;
	}
	public void setActualETLEffort(float actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}
	public String getActualETLEffortUnits() {
		return actualETLEffortUnits;
	}
	public void setActualETLEffortUnits(String actualETLEffortUnits) {
		this.actualETLEffortUnits = actualETLEffortUnits;
	}
	/**
	 * Null until a history is attached; no default object is created.
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public ArrayList<MappingSpecificationRow> getMappingSpecifications() {
		return mappingSpecifications;
	}
	/**
	 * Replaces the list reference outright; the previous list is neither merged nor copied, and
	 * passing null leaves the mapping with no rows.
	 */
	public void setMappingSpecifications(
			ArrayList<MappingSpecificationRow> mappingSpecifications) {
		this.mappingSpecifications = mappingSpecifications;
	}
	
	public ArrayList<Document> getMappingDocuments() {
		return mappingDocuments;
	}
	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * in this mapping.
	 */
	public void setMappingDocuments(ArrayList<Document> mappingDocuments) {
		this.mappingDocuments = mappingDocuments;
	}
	
	public String getJobXRef() {
		return jobXRef;
	}
	public void setJobXRef(String jobXRef) {
		this.jobXRef = jobXRef;
	}
	
	public boolean isUpdateSourceMetadata() {
		return updateSourceMetadata;
	}
	public void setUpdateSourceMetadata(boolean updateSourceMetadata) {
		this.updateSourceMetadata = updateSourceMetadata;
	}
	public boolean isUpdateTargetMetadata() {
		return updateTargetMetadata;
	}
	public void setUpdateTargetMetadata(boolean updateTargetMetadata) {
		this.updateTargetMetadata = updateTargetMetadata;
	}
	
	/**
	 * Slots are not indexed: code that needs slot n by number must call the matching named
	 * accessor, here slot 1.
	 */
	public String getUserDefined1() {
		return userDefined1;
	}
	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}
	public String getUserDefined2() {
		return userDefined2;
	}
	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}
	public String getUserDefined3() {
		return userDefined3;
	}
	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}
	public String getUserDefined4() {
		return userDefined4;
	}
	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}
	public String getUserDefined5() {
		return userDefined5;
	}
	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	/**
	 * False for a new mapping, because the primitive field has no initializer.
	 */
	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	/**
	 * Returns a fresh copy on each call, so a caller that changes the returned Date, for example
	 * with setTime, does not alter this mapping; null comes back when no date has been set.
	 */
	public Date getEffectiveDate() {
		// The null check is needed because calling clone on a missing date would throw a
		// NullPointerException.
		if(this.effectiveDate!=null){
			return (Date)effectiveDate.clone();
		}else{
			return null;
		}
	}

	/**
	 * Stores a copy of the argument, so later changes to the caller's Date do not reach this
	 * mapping; passing null clears the stored date.
	 */
	public void setEffectiveDate(Date effectiveDate) {
		if(effectiveDate!=null){
			this.effectiveDate = (Date)effectiveDate.clone();
		}else{
			this.effectiveDate = null;
		}
	}

	
	/**
	 * Retrieves the mapping state id
	 * @return a int
	 */
	public int getMappingStateId() {
		// Returns 0 until set, since the field has no initializer.
		return mappingStateId;
	}

	/**
	 * Set the mapping state id
	 * @param mappingStateId The new id
	 */
	public void setMappingStateId(int mappingStateId) {
		// State id and state name are set separately; nothing keeps the name matching the id, so
		// callers must set both.
		this.mappingStateId = mappingStateId;
	}

	/**
	 * Retrieves the mapping state name
	 * @return a String
	 */
	public String getMappingStateName() {
		// Returns "" until a name is set, even when a state id is present.
		return mappingStateName;
	}

	/**
	 * Set the mapping state name
	 * @param mappingStateName The new name
	 */
	public void setMappingStateName(String mappingStateName) {
		this.mappingStateName = mappingStateName;
	}

	/**
	 * Retrieves the mapping sub state id
	 * @return a int
	 */
	public int getMappingSubStateId() {
		// Returns 0 until set, like the main state id.
		return mappingSubStateId;
	}

	/**
	 * Set the mapping sub state id
	 * @param mappingSubStateId The new id
	 */
	public void setMappingSubStateId(int mappingSubStateId) {
		// Sub-state id and name are independent, like the main state fields; setting the main
		// state does not reset the sub-state.
		this.mappingSubStateId = mappingSubStateId;
	}

	/**
	 * Retrieves the mapping sub state name
	 * @return a String
	 */
	public String getMappingSubStateName() {
		// Returns "" until a sub-state name is set.
		return mappingSubStateName;
	}

	/**
	 * Set the mapping sub state name
	 * @param mappingSubStateName The new name
	 */
	public void setMappingSubStateName(String mappingSubStateName) {
		this.mappingSubStateName = mappingSubStateName;
	}
	
	/**
	 * Slots 6 onward follow the same plain pattern as slots 1 to 5; each getter returns "" until
	 * its setter is called.
	 */
	public String getUserDefined6() {
		return userDefined6;
	}
	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}
	public String getUserDefined7() {
		return userDefined7;
	}
	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}
	public String getUserDefined8() {
		return userDefined8;
	}
	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}
	public String getUserDefined9() {
		return userDefined9;
	}
	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}
	/**
	 * Slot 10 is only a separate field; it shares no storage or ordering with any other slot.
	 */
	public String getUserDefined10() {
		return userDefined10;
	}
	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}
	public String getUserDefined11() {
		return userDefined11;
	}
	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}
	public String getUserDefined12() {
		return userDefined12;
	}
	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}
	public String getUserDefined13() {
		return userDefined13;
	}
	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}
	public String getUserDefined14() {
		return userDefined14;
	}
	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}
	/**
	 * As with every slot, a null passed to this setter is stored and returned unchanged.
	 */
	public String getUserDefined15() {
		return userDefined15;
	}
	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}
	public String getUserDefined16() {
		return userDefined16;
	}
	public void setUserDefined16(String userDefined16) {
		this.userDefined16 = userDefined16;
	}
	public String getUserDefined17() {
		return userDefined17;
	}
	public void setUserDefined17(String userDefined17) {
		this.userDefined17 = userDefined17;
	}
	public String getUserDefined18() {
		return userDefined18;
	}
	public void setUserDefined18(String userDefined18) {
		this.userDefined18 = userDefined18;
	}
	public String getUserDefined19() {
		return userDefined19;
	}
	public void setUserDefined19(String userDefined19) {
		this.userDefined19 = userDefined19;
	}
	public String getUserDefined20() {
		return userDefined20;
	}
	public void setUserDefined20(String userDefined20) {
		this.userDefined20 = userDefined20;
	}
	public String getUserDefined21() {
		return userDefined21;
	}
	public void setUserDefined21(String userDefined21) {
		this.userDefined21 = userDefined21;
	}
	public String getUserDefined22() {
		return userDefined22;
	}
	public void setUserDefined22(String userDefined22) {
		this.userDefined22 = userDefined22;
	}
	public String getUserDefined23() {
		return userDefined23;
	}
	public void setUserDefined23(String userDefined23) {
		this.userDefined23 = userDefined23;
	}
	public String getUserDefined24() {
		return userDefined24;
	}
	public void setUserDefined24(String userDefined24) {
		this.userDefined24 = userDefined24;
	}
	/**
	 * The number in each accessor name must match the field it touches; a mismatch would silently
	 * read or write a different slot.
	 */
	public String getUserDefined25() {
		return userDefined25;
	}
	public void setUserDefined25(String userDefined25) {
		this.userDefined25 = userDefined25;
	}
	public String getUserDefined26() {
		return userDefined26;
	}
	public void setUserDefined26(String userDefined26) {
		this.userDefined26 = userDefined26;
	}
	public String getUserDefined27() {
		return userDefined27;
	}
	public void setUserDefined27(String userDefined27) {
		this.userDefined27 = userDefined27;
	}
	public String getUserDefined28() {
		return userDefined28;
	}
	public void setUserDefined28(String userDefined28) {
		this.userDefined28 = userDefined28;
	}
	public String getUserDefined29() {
		return userDefined29;
	}
	public void setUserDefined29(String userDefined29) {
		this.userDefined29 = userDefined29;
	}
	public String getUserDefined30() {
		return userDefined30;
	}
	public void setUserDefined30(String userDefined30) {
		this.userDefined30 = userDefined30;
	}
	public String getUserDefined31() {
		return userDefined31;
	}
	public void setUserDefined31(String userDefined31) {
		this.userDefined31 = userDefined31;
	}
	public String getUserDefined32() {
		return userDefined32;
	}
	public void setUserDefined32(String userDefined32) {
		this.userDefined32 = userDefined32;
	}
	public String getUserDefined33() {
		return userDefined33;
	}
	public void setUserDefined33(String userDefined33) {
		this.userDefined33 = userDefined33;
	}
	public String getUserDefined34() {
		return userDefined34;
	}
	public void setUserDefined34(String userDefined34) {
		this.userDefined34 = userDefined34;
	}
	/**
	 * Nothing here limits length or content; any string, including empty, is accepted.
	 */
	public String getUserDefined35() {
		return userDefined35;
	}
	public void setUserDefined35(String userDefined35) {
		this.userDefined35 = userDefined35;
	}
	public String getUserDefined36() {
		return userDefined36;
	}
	public void setUserDefined36(String userDefined36) {
		this.userDefined36 = userDefined36;
	}
	public String getUserDefined37() {
		return userDefined37;
	}
	public void setUserDefined37(String userDefined37) {
		this.userDefined37 = userDefined37;
	}
	public String getUserDefined38() {
		return userDefined38;
	}
	public void setUserDefined38(String userDefined38) {
		this.userDefined38 = userDefined38;
	}
	public String getUserDefined39() {
		return userDefined39;
	}
	public void setUserDefined39(String userDefined39) {
		this.userDefined39 = userDefined39;
	}
	public String getUserDefined40() {
		return userDefined40;
	}
	public void setUserDefined40(String userDefined40) {
		this.userDefined40 = userDefined40;
	}
	public String getUserDefined41() {
		return userDefined41;
	}
	public void setUserDefined41(String userDefined41) {
		this.userDefined41 = userDefined41;
	}
	public String getUserDefined42() {
		return userDefined42;
	}
	public void setUserDefined42(String userDefined42) {
		this.userDefined42 = userDefined42;
	}
	public String getUserDefined43() {
		return userDefined43;
	}
	public void setUserDefined43(String userDefined43) {
		this.userDefined43 = userDefined43;
	}
	public String getUserDefined44() {
		return userDefined44;
	}
	public void setUserDefined44(String userDefined44) {
		this.userDefined44 = userDefined44;
	}
	public String getUserDefined45() {
		return userDefined45;
	}
	/**
	 * The last slot; because every slot is its own field, adding a slot means a new field plus its
	 * own getter and setter.
	 */
	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}
}
