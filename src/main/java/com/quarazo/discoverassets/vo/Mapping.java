/*
 * Holds one mapping record as a plain data holder registered with its parent Node as the
 * MM_MAPPING node type. It carries identity, descriptive text, extract and update strategy,
 * testing notes, planned and actual effort, workflow state, publishing, rating, assignment lists
 * and forty-five free user-defined text slots. Each field is reached only through its own getter
 * and setter, which store and return values directly with no validation, conversion or cross-field
 * syncing, so related fields never update one another. Most String fields start as "" and the
 * object-typed fields start as null, which sets what a reader sees before anything is assigned.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.MappingSpecificationRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adds no behaviour of its own beyond the super call in the constructor; every other member is a
 * field or a one-line accessor, so any consistency between fields is up to the code that fills the
 * object.
 */
public class Mapping extends Node {

	/**
	 * Starts at -1 instead of the int default of 0, so getMappingId returns -1 until setMappingId
	 * is called; nothing in this class reads or checks the value.
	 */
	private int mappingId = -1;

	/**
	 * Initialized to "" like most String fields here, so the getter returns an empty string rather
	 * than null until a caller explicitly passes null to the setter.
	 */
	private String mappingName = "";

	private String mappingDescription = "";

	/**
	 * Defaults to 1.0f. Being a float, a value such as 1.1 is held as the nearest float, so exact
	 * equality checks on versions can fail.
	 */
	private float mappingSpecVersion = 1.0f;

	/**
	 * Left at the int default 0, unlike mappingId, so an unset project id reads as 0.
	 */
	private int projectId;

	private int subjectId;

	private String sourceExtractQuery = "";

	private String sourceExtractDescription = "";

	private String targetUpdateStrategy = "";

	/**
	 * Notes that go with targetUpdateStrategy; the accessor names repeat this field name exactly,
	 * so renaming it means renaming both accessors.
	 */
	private String targetUpgateStrategyNotes = "";

	private String testDisposition = "";

	private String testingNotes = "";

	private String mappingStatus = "";

	private String versionLabel = "";

	private String changedDescription = "";

	/**
	 * Free-text level of effort, kept apart from the numeric actualMappingEffort and
	 * actualETLEffort fields; setting one never changes the other.
	 */
	private String actualDevelopLevelOfEffort = "";

	private String actualNotes = "";

	private String plannedDevelopmentLevelOfEffort = "";

	private String plannedNotes = "";

	/**
	 * Numeric effort paired with the units string below it; the class does no unit conversion, so
	 * 2.5 with units "days" is returned as exactly 2.5 and "days". Unset, it reads 0.0f with units
	 * "".
	 */
	private float plannedMappingEffort;

	private String plannedMappingEffortUnits = "";

	private float plannedETLEffort;

	private String plannedETLEffortUnits = "";

	private float actualMappingEffort;

	private String actualMappingEffortUnits = "";

	private float actualETLEffort;

	private String actualETLEffortUnits = "";

	private String jobXRef = "";

	/**
	 * Both metadata flags default to false until their setters are called.
	 */
	private boolean updateSourceMetadata;

	private boolean updateTargetMetadata;

	/**
	 * Unlike its String neighbours this has no initializer, so getHierarchy returns null until
	 * set.
	 */
	private String hierarchy;

	/**
	 * First of forty-five user-defined text slots, userDefined1 through userDefined45, each
	 * defaulting to "" and each with its own getter and setter; slots 1 to 5 have accessors near
	 * the metadata flags and slots 6 to 45 further down.
	 */
	private String userDefined1 = "";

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
	 * Defaults to false; it is read by both isPublished and getPublished, which return the same
	 * value.
	 */
	private boolean published;

	private String publishNotes = "";

	/**
	 * Null until set; the setter keeps the caller's Date object itself, so later changes to that
	 * object show through getEffectiveDate.
	 */
	private Date effectiveDate;

	/**
	 * Null until setAuditHistory is called, so callers must handle a missing history.
	 */
	private AuditHistory auditHistory;

	/**
	 * Declared as ArrayList rather than List, so the setter only accepts an ArrayList. Null until
	 * set.
	 */
	private ArrayList<MappingSpecificationRow> mappingSpecifications;

	private ArrayList<Document> mappingDocuments;

	/**
	 * The state id and state name are set separately and never checked against each other, so they
	 * can disagree; the same holds for the sub-state pair.
	 */
	private int mappingStateId;

	private String mappingStateName = "";

	private int mappingSubStateId;

	private String mappingSubStateName = "";

	/**
	 * Rating and numberOfRatings are independent fields; setting rating to 4.5 leaves
	 * numberOfRatings as it was, and no averaging is done here.
	 */
	private float rating;
	
	private int numberOfRatings;

	/**
	 * These four lists have no initializer and stay null until their setters are called, so
	 * callers must check for null before iterating.
	 */
	private List<String> favoriteUserIds;

	private List<String> assignedUsers;

	private List<String> assignedRoles;

	private List<String> tags;

	/**
	 * Separate from mappingStatus and, unlike it, defaults to null rather than "".
	 */
	private String workflowStatus;

	private String projectName;

	private String subjectHierarchy;
	
	/**
	 * Held as one String, not a list, so any separator format is up to the code that sets it. Null
	 * until set.
	 */
	private String parentIds;

	/**
	 * The no-argument constructor is the only constructor; every other field keeps its declared
	 * default until a setter runs.
	 */
	public Mapping() {
		// Passes the MM_MAPPING node type up to Node. Java requires the super call to come first,
		// so no field can be used to pick the type.
		super(NodeType.MM_MAPPING);
	}

	/**
	 * Returns 0.0f until setPlannedMappingEffort is called; the unit is read separately through
	 * getPlannedMappingEffortUnits.
	 */
	public float getPlannedMappingEffort() {
		return plannedMappingEffort;
	}

	/**
	 * Can return null, since hierarchy has no default value.
	 */
	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	/**
	 * Accepts any float, including negative or NaN values, with no range check.
	 */
	public void setPlannedMappingEffort(float plannedMappingEffort) {
		this.plannedMappingEffort = plannedMappingEffort;
	}

	/**
	 * Returns -1 for a Mapping whose id was never set.
	 */
	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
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

	public float getMappingSpecVersion() {
		return mappingSpecVersion;
	}

	/**
	 * Overwrites the 1.0f default with any float, with no check that the version goes up.
	 */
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

	/**
	 * Returns "" unless a setter call has changed it; pairs with getTargetUpdateStrategy.
	 */
	public String getTargetUpgateStrategyNotes() {
		return targetUpgateStrategyNotes;
	}

	/**
	 * Stores the argument as given, so passing null replaces the "" default with null.
	 */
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

	public void setPlannedDevelopmentLevelOfEffort(String plannedDevelopmentLevelOfEffort) {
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
	 * May return null when no audit history has been attached.
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing rows through the returned
	 * list changes this Mapping.
	 */
	public ArrayList<MappingSpecificationRow> getMappingSpecifications() {
		return mappingSpecifications;
	}

	/**
	 * Keeps the caller's list object; later changes the caller makes to that list show up in this
	 * Mapping as well.
	 */
	public void setMappingSpecifications(ArrayList<MappingSpecificationRow> mappingSpecifications) {
		this.mappingSpecifications = mappingSpecifications;
	}

	/**
	 * Same sharing as the specification list: the returned ArrayList is the one held here, and it
	 * is null until set.
	 */
	public ArrayList<Document> getMappingDocuments() {
		return mappingDocuments;
	}

	public void setMappingDocuments(ArrayList<Document> mappingDocuments) {
		this.mappingDocuments = mappingDocuments;
	}

	public String getJobXRef() {
		return jobXRef;
	}

	public void setJobXRef(String jobXRef) {
		this.jobXRef = jobXRef;
	}

	/**
	 * Reads the flag set by setUpdateSourceMetadata; false by default.
	 */
	public boolean isUpdateSourceMetadata() {
		return updateSourceMetadata;
	}

	public void setUpdateSourceMetadata(boolean updateSourceMetadata) {
		this.updateSourceMetadata = updateSourceMetadata;
	}

	/**
	 * Reads the flag set by setUpdateTargetMetadata; false by default.
	 */
	public boolean isUpdateTargetMetadata() {
		return updateTargetMetadata;
	}

	public void setUpdateTargetMetadata(boolean updateTargetMetadata) {
		this.updateTargetMetadata = updateTargetMetadata;
	}

	/**
	 * Accessors for slot 1; slots 2 to 5 follow the same pattern, storing and returning the String
	 * with no trimming or length limit.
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
	 * Returns the same field as getPublished, so either name gives the same answer.
	 */
	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	/**
	 * A second reader of published, with a get prefix, returning exactly what isPublished returns.
	 */
	public boolean getPublished() {
		return published;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	/**
	 * Returns the stored Date object, so changing it through the returned reference changes this
	 * Mapping's effective date.
	 */
	public Date getEffectiveDate() {
		return effectiveDate;
	}

	/**
	 * Accepts null, which clears any earlier date.
	 */
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	/**
	 * Returns 0 until set, since the field has no initializer; a 0 id can therefore still sit
	 * beside a state name.
	 */
	public int getMappingStateId() {
		return mappingStateId;
	}

	public void setMappingStateId(int mappingStateId) {
		this.mappingStateId = mappingStateId;
	}

	public String getMappingStateName() {
		return mappingStateName;
	}

	/**
	 * Changing the name does not touch mappingStateId, so callers that rename a state must update
	 * the id themselves if they need the two to match.
	 */
	public void setMappingStateName(String mappingStateName) {
		this.mappingStateName = mappingStateName;
	}

	public int getMappingSubStateId() {
		return mappingSubStateId;
	}

	public void setMappingSubStateId(int mappingSubStateId) {
		this.mappingSubStateId = mappingSubStateId;
	}

	public String getMappingSubStateName() {
		return mappingSubStateName;
	}

	public void setMappingSubStateName(String mappingSubStateName) {
		this.mappingSubStateName = mappingSubStateName;
	}
	
	/**
	 * Accessors for slot 6; slots 7 to 45 repeat this pattern unchanged.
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

	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}

	/**
	 * Returns 0.0f until a rating is set; it is not derived from numberOfRatings.
	 */
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	/**
	 * Accepts any int, including negatives, with no link to the rating value.
	 */
	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	/**
	 * Returns the stored list or null, never an empty list created on demand.
	 */
	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	/**
	 * Keeps the caller's list object, so later changes by the caller show up here as well.
	 */
	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	/**
	 * Like the other list getters it hands back the live list, so edits through it change this
	 * Mapping.
	 */
	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * May return null, unlike getMappingStatus, which returns "" by default.
	 */
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	/**
	 * Returns null until setProjectName is called; it is never derived from projectId.
	 */
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Kept apart from getHierarchy; the two are set separately and never compared.
	 */
	public String getSubjectHierarchy() {
		return subjectHierarchy;
	}

	public void setSubjectHierarchy(String subjectHierarchy) {
		this.subjectHierarchy = subjectHierarchy;
	}

	/**
	 * Returns the raw String exactly as it was set, with no splitting; null until set.
	 */
	public String getParentIds() {
		return parentIds;
	}

	/**
	 * Stores the argument unchanged, so any id format or separator is the caller's choice.
	 */
	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}
}
