/*
 * Carries one mapping record and its project, locking, publishing, migration, effort and
 * user-defined attributes as mutable bean properties. Apart from accessors, the only logic is two
 * getters that normalise values and a toString for diagnostics. Under JAXB property access, only
 * the fourteen properties named in propOrder reach XML, each read through its getter on output and
 * restored through its setter on input. Every other property is hidden by an @XmlTransient on
 * either its getter or its setter. The class is also Serializable, so Java serialization writes
 * all instance fields, including those hidden from XML, and the setters can be called in any order
 * since none depends on another.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "", propOrder = {
        "mappingName",
        "mappingVersion",
        "mappingDesc",
        "createDateTime",
        "lastUpdateDateTime",
        "lockedByUserFullName",
        "lockedByUserId",
        "locked",
        "key",
        "kvId",
        "userDefinedNotes6",
        "value",
        "lockedDate",
        "parentMapId"
})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingVo implements Serializable {

	// Kept fixed so that adding or removing fields stays compatible with existing serialized
	// streams. On reading, a field absent from the stream gets zero, false or null rather than the
	// initializer declared below, because field initializers do not run when a Serializable class
	// with a plain Object superclass is deserialized.
	private static final long serialVersionUID = 1L;

	// Fields declared without an access modifier are package-private. Other classes in this
	// package can read or write them directly, which skips getter normalisation such as the
	// trimming of mappingName.
	String mapId = null;
	String projId = null;
	String subjId = null;
	String projName = null;
	String projDesc = null;
	// Stored exactly as given; only getMappingName trims it, so the field and toString can still
	// show surrounding spaces.
	String mappingName = null;
	String mappingVersion = null;
	String mappingDesc = null;
	String sourceExtractQuery = null;
	String sourceQueryDesc = null;
	String targetUpdateStrategy = null;
	String targetUpdateStrategyNotes = null;
	String testDisposition = null;
	String testingNotes = null;
	String createdBy = null;
	// This value is written to XML under the element name modifieddate; see getCreateDateTime.
	String createDateTime = null;
	String lastUpdatedBy = null;
	String lastUpdateDateTime = null;
	String userId = null;
	String status = null;
	// Primitive float, so an unset value reads as 0.0 rather than null and toString prints 0.0 for
	// a new object.
	float maxVersion = 0.0f;
	// Raw List types, so elements are not type-checked when stored. For Java serialization to
	// succeed, every element must itself be Serializable.
	List mappingSpecifications = null;
	List mappingDocs = null;
	String versionLabel = null;
	String addFlag = null;
	String changedDesc = null;
	String businessRule = null;
	String planDevelopmentLOE = null;
	String actualDevelopmentLOE = null;
	String planMappingEffort = null;
	String planMappingUnits = null;
	String planETLEffort = null;
	String planETLUnits = null;
	String planNotes = null;
	String actualMappingEffort = null;
	String actualMappingUnits = null;
	String actualETLEffort = null;
	String actualETLUnits = null;
	String actualNotes = null;
	String xmlJobRef = null;
	private String userDefinedNotes1 = null;
	private String userDefinedNotes2 = null;
	private String userDefinedNotes3 = null;
	private String userDefinedNotes4 = null;
	private String userDefinedNotes5 = null;
	private String userDefinedNotes6 = null;

	private String userDefinedField1 = null;
	private String userDefinedField2 = null;
	private String userDefinedField3 = null;
	private String userDefinedField4 = null;
	private String userDefinedField5 = null;
	private String userDefinedField6 = null;
	private String userDefinedField7 = null;
	private String userDefinedField8 = null;
	private String userDefinedField9 = null;
	private String userDefinedField10 = null;
	private String userDefinedField11 = null;
	private String userDefinedField12 = null;
	private String userDefinedField13 = null;
	private String userDefinedField14 = null;
	private String userDefinedField15 = null;
	private String userDefinedField16 = null;
	private String userDefinedField17 = null;
	private String userDefinedField18 = null;
	private String userDefinedField19 = null;
	private String userDefinedField20 = null;

	String autoUpdateSource = null;
	String autoUpdateTarget = null;
	// Read through isLocked, so both the bean property and the XML element are named locked. As a
	// primitive it has no null to omit, so a value is always written.
	private boolean locked = false;
	private String userFullName = null;
	// Declared with a generic element type, but its accessors take and return a raw List, so no
	// element type is enforced through them.
	private List<MapAssignmentVO> mapAssignments = null;
	private String lockedByUserId = null;
	private String lockedByUserFullName = null;
	// Holds other MappingVo objects, and toString prints each one in turn. This list must
	// therefore never lead back to the object that owns it.
	private List<MappingVo> mapList;
	private String mapNameWithVersion;
	private boolean releaseFlag;
	// This group starts as empty strings rather than null, so their getters return an empty string
	// until set; all of them are hidden from XML.
	private String publishNotes="";
	private String effectiveDate="";
	private String publishStatus="";
	private String statusId="";
	private String subStatusId="";
	private String hiddenstateName="";
	private String hiddenSubStateName="";
	private String userDefinedField21 = null;
	private String userDefinedField22 = null;
	private String userDefinedField23 = null;
	private String userDefinedField24 = null;
	private String userDefinedField25 = null;
	private String userDefinedField26 = null;
	private String userDefinedField27 = null;
	private String userDefinedField28 = null;
	private String userDefinedField29 = null;
	private String userDefinedField30 = null;
	private String userDefinedField31 = null;
	private String userDefinedField32 = null;
	private String userDefinedField33 = null;
	private String userDefinedField34 = null;
	private String userDefinedField35 = null;
	private String userDefinedField36 = null;
	private String userDefinedField37 = null;
	private String userDefinedField38 = null;
	private String userDefinedField39 = null;
	private String userDefinedField40 = null;
	private String subHeirName=null;
	private String promoteStatus="";
	// The migration and environment values are hidden from XML. The three environment fields have
	// no initializer and start as null.
	private String migObjId = null;
	private String environmentName;
	private String environmentColor;
	private String environmentType;
	private String migObjFromEnvId = null;
	private String migObjToEnvId = null;
	// The first three flags are exposed as isIsBusinessRuleExt/setIsBusinessRuleExt and similar
	// names, so their property names keep the is prefix. The accessors of
	// isUserDefinitionFieldsExt drop it instead.
	private boolean isBusinessRuleExt = false;
	private boolean isExtBusinessRuleExt = false;
	private boolean isTransLookupExt = false;
	private boolean isUserDefinitionFieldsExt = false;
	// These five start as empty strings and are all mapped to XML. JAXB omits an element only for
	// null, so an object whose values were never set still writes empty kvId, key, value,
	// lockedDate and parentMapId elements.
	private String kvId="";
	private String key="";
	private String value="";
	private String lockedDate="";
	private String parentMapId="";
	private String specificationArtifacts = "";
	// Starts as the string 0 rather than null. The @XmlTransient on setId keeps it out of XML.
	private String id = "0";
	private String operation = "";
	// No initializer, so getWorkflowStatus returns null until it is set, unlike the empty-string
	// fields above.
	private String  workflowStatus;


	// This accessor and the kvId, key and value accessors below carry no annotation. Under
	// property access, each is mapped with its property name as the element name.
	public String getParentMapId() {
		return parentMapId;
	}
	public void setParentMapId(String parentMapId) {
		this.parentMapId = parentMapId;
	}
	public String getKvId() {
		return kvId;
	}
	public void setKvId(String kvId) {
		this.kvId = kvId;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	// An @XmlTransient on the getter hides the whole property, so the setter needs no annotation
	// of its own.
	@XmlTransient
	public String getHiddenstateName() {
		return hiddenstateName;
	}
	public void setHiddenstateName(String hiddenstateName) {
		this.hiddenstateName = hiddenstateName;
	}
	@XmlTransient
	public String getHiddenSubStateName() {
		return hiddenSubStateName;
	}
	public void setHiddenSubStateName(String hiddenSubStateName) {
		this.hiddenSubStateName = hiddenSubStateName;
	}
	@XmlTransient
	public String getStatusId() {
		return statusId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
	@XmlTransient
	public String getSubStatusId() {
		return subStatusId;
	}
	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}
	@XmlTransient
	public String getMapNameWithVersion() {
		return mapNameWithVersion;
	}
	// Stored independently: nothing here builds it from mappingName and mappingVersion, so callers
	// must set it themselves and keep it consistent.
	public void setMapNameWithVersion(String mapNameWithVersion) {
		this.mapNameWithVersion = mapNameWithVersion;
	}
	@XmlTransient
	public List<MappingVo> getMapList() {
		return mapList;
	}
	public void setMapList(List<MappingVo> mapList) {
		this.mapList = mapList;
	}
	@XmlTransient
	public String getPublishStatus() {
		return publishStatus;
	}
	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}
	@XmlTransient
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	@XmlTransient
	public String getPublishNotes() {
		return publishNotes;
	}
	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}
	@XmlTransient
	public String getMapId() {
		return mapId;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	@XmlTransient
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	@XmlTransient
	public String getSubjId() {
		return subjId;
	}
	public void setSubjId(String subjId) {
		this.subjId = subjId;
	}
	// Mapped to mapname. The marshaller reads this getter, so the XML carries the trimmed value,
	// and a null name produces no element at all.
	@XmlElement(name = "mapname")
	public String getMappingName() {
		// The null check comes first because calling trim on null would throw a
		// NullPointerException.
		if(mappingName == null){
			return null;
		}
		// Trims leading and trailing whitespace on every read; for example, a stored value of "
		// Orders Map " is returned as "Orders Map", while the field keeps the spaces.
		return mappingName.trim();
	}
	// Stores the value untrimmed, so a name unmarshalled from XML keeps any surrounding spaces
	// until it is read back through the getter.
	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}
	@XmlElement(name = "mapversion")
	public String getMappingVersion() {
		return mappingVersion;
	}
	public void setMappingVersion(String mappingVersion) {
		this.mappingVersion = mappingVersion;
	}
	@XmlElement(name = "mapdescription")
	public String getMappingDesc() {
		// Null becomes an empty string, so callers can use the result without a null check.
		// Marshalling always writes a mapdescription element, empty when no description is set,
		// while the field itself stays null.
		if(mappingDesc == null){
			return "";
		}
		return mappingDesc;
	}
	public void setMappingDesc(String mappingDesc) {
		this.mappingDesc = mappingDesc;
	}
	@XmlTransient
	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}
	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}
	@XmlTransient
	public String getSourceQueryDesc() {
		return sourceQueryDesc;
	}
	public void setSourceQueryDesc(String sourceQueryDesc) {
		this.sourceQueryDesc = sourceQueryDesc;
	}
	@XmlTransient
	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}
	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}
	@XmlTransient
	public String getTargetUpdateStrategyNotes() {
		return targetUpdateStrategyNotes;
	}
	public void setTargetUpdateStrategyNotes(String targetUpdateStrategyNotes) {
		this.targetUpdateStrategyNotes = targetUpdateStrategyNotes;
	}
	@XmlTransient
	public String getTestDisposition() {
		return testDisposition;
	}
	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}
	@XmlTransient
	public String getTestingNotes() {
		return testingNotes;
	}
	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}
	@XmlTransient
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	// The element name modifieddate is bound to createDateTime, not to lastUpdateDateTime, which
	// goes to modifiedtime below. Both values pass through as strings with no format check.
	@XmlElement(name = "modifieddate")
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	@XmlTransient
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	@XmlElement(name = "modifiedtime")
	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}
	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}
	// Hidden from XML and returned as a raw List, so callers cast its elements themselves.
	@XmlTransient
	public List getMappingSpecifications() {
		return mappingSpecifications;
	}
	public void setMappingSpecifications(List mappingSpecifications) {
		this.mappingSpecifications = mappingSpecifications;
	}

	@XmlTransient
	public String getProjName() {
		return projName;
	}
	public void setProjName(String projName) {
		this.projName = projName;
	}
	@XmlTransient
	public List getMappingDocs() {
		return mappingDocs;
	}
	public void setMappingDocs(List mappingDocs) {
		this.mappingDocs = mappingDocs;
	}
	@XmlTransient
	public String getProjDesc() {
		return projDesc;
	}
	public void setProjDesc(String projDesc) {
		this.projDesc = projDesc;
	}
	@XmlTransient
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@XmlTransient
	public float getMaxVersion() {
		return maxVersion;
	}
	public void setMaxVersion(float maxVersion) {
		this.maxVersion = maxVersion;
	}
	@XmlTransient
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
	@XmlTransient
	public String getAutoUpdateSource() {
		return autoUpdateSource;
	}
	public void setAutoUpdateSource(String autoUpdateSource) {
		this.autoUpdateSource = autoUpdateSource;
	}
	@XmlTransient
	public String getAutoUpdateTarget() {
		return autoUpdateTarget;
	}
	public void setAutoUpdateTarget(String autoUpdateTarget) {
		this.autoUpdateTarget = autoUpdateTarget;
	}
	@XmlTransient
	public String getAddFlag() {
		return addFlag;
	}
	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}
	@XmlTransient
	public String getChangedDesc() {
		return changedDesc;
	}
	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	@XmlTransient
	public String getBusinessRule() {
		return businessRule;
	}
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	@XmlTransient
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@XmlTransient
	public String getUserFullName() {
		return userFullName;
	}
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	// Here @XmlTransient sits on the setter. That is enough to hide the mapAssignments property,
	// because JAXB takes the annotation from either half of a getter/setter pair. The effort and
	// notes properties below and the id and operation properties use the same placement.
	@XmlTransient
	public void setMapAssignments(List mapAssignments) {
		this.mapAssignments = mapAssignments;
	}
	public List getMapAssignments(){
		return mapAssignments;
	}

	// The bean property name comes from these accessors, so it is planDevelopLOE even though the
	// value lives in planDevelopmentLOE. The same applies to actualDevelopLOE, so code that binds
	// by property name must use the shorter names.
	@XmlTransient
	public void setPlanDevelopLOE(String planDevelopmentLOE) {
		this.planDevelopmentLOE = planDevelopmentLOE;
	}
	public String getPlanDevelopLOE(){
		return planDevelopmentLOE;
	}
	@XmlTransient
	public void setActualDevelopLOE(String actualDevelopmentLOE) {
		this.actualDevelopmentLOE = actualDevelopmentLOE;
	}
	public String getActualDevelopLOE(){
		return actualDevelopmentLOE;
	}
	@XmlTransient
	public void setPlanMappingEffort(String planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}
	public String getPlanMappingEffort(){
		return planMappingEffort;
	}
	@XmlTransient
	public void setPlanMappingUnits(String planMappingUnits) {
		this.planMappingUnits = planMappingUnits;
	}
	public String getPlanMappingUnits(){
		return planMappingUnits;
	}
	@XmlTransient
	public void setPlanETLEffort(String planETLEffort) {
		this.planETLEffort = planETLEffort;
	}
	public String getPlanETLEffort(){
		return planETLEffort;
	}
	@XmlTransient
	public void setPlanETLUnits(String planETLUnits) {
		this.planETLUnits = planETLUnits;
	}
	public String getPlanETLUnits(){
		return planETLUnits;
	}
	@XmlTransient
	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}
	public String getPlanNotes(){
		return planNotes;
	}
	@XmlTransient
	public void setActualMappingEffort(String actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}
	public String getActualMappingEffort(){
		return actualMappingEffort;
	}
	@XmlTransient
	public void setActualMappingUnits(String actualMappingUnits) {
		this.actualMappingUnits = actualMappingUnits;
	}
	public String getActualMappingUnits(){
		return actualMappingUnits;
	}
	@XmlTransient
	public void setActualETLEffort(String actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}
	public String getActualETLEffort(){
		return actualETLEffort;
	}
	@XmlTransient
	public void setActualETLUnits(String actualETLUnits) {
		this.actualETLUnits = actualETLUnits;
	}
	public String getActualETLUnits(){
		return actualETLUnits;
	}
	@XmlTransient
	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}
	public String getActualNotes(){
		return actualNotes;
	}
	// The explicit element name equals the default property name, as it also does for the two
	// lockedBy properties below, so the annotation only makes the mapping visible.
	@XmlElement(name = "locked")
	public boolean isLocked() {
		return locked;
	}
	// Nothing links locked to lockedByUserId, lockedByUserFullName or lockedDate. Callers set each
	// one themselves, and clearing the flag leaves the other values in place unless they are
	// cleared too.
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	@XmlElement(name = "lockedByUserId")
	public String getLockedByUserId() {
		return lockedByUserId;
	}
	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}
	@XmlElement(name = "lockedByUserFullName")
	public String getLockedByUserFullName() {
		return lockedByUserFullName;
	}
	public void setLockedByUserFullName(String lockedByUserFullName) {
		this.lockedByUserFullName = lockedByUserFullName;
	}

	@XmlTransient
	public String getXmlJobRef() {
		return xmlJobRef;
	}
	public void setXmlJobRef(String xmlJobRef) {
		this.xmlJobRef = xmlJobRef;
	}


	// Joins a fixed subset of fields into one string. The user-defined fields and notes, the LOE
	// fields, the migration, environment, publish and workflow fields, and kvId, key, value and id
	// are left out. A new field therefore does not show up unless it is appended here.
	@Override
	public String toString()
	{
		// Reads the fields directly rather than through the getters, so mappingName prints
		// untrimmed and a null mappingDesc prints as null instead of an empty string. Only
		// mappingVersion is quoted, so a missing version shows as "null" in quotes. mapList is
		// expanded through each element's own toString, and a null list prints as null.
		return "{mapId="+mapId+
				", projId="+projId+
				", subjId="+subjId+
				", projName="+projName+
				", projDesc="+projDesc+
				", mappingName="+mappingName+
				", mappingVersion=\""+mappingVersion+"\""+
				", mappingDesc="+mappingDesc+
				", sourceExtractQuery="+sourceExtractQuery+
				", sourceQueryDesc="+sourceQueryDesc+
				", targetUpdateStrategy="+targetUpdateStrategy+
				", targetUpdateStrategyNotes="+targetUpdateStrategyNotes+
				", testDisposition="+testDisposition+
				", testingNotes="+testingNotes+
				", createdBy="+createdBy+
				", createDateTime="+createDateTime+
				", lastUpdatedBy="+lastUpdatedBy+
				", lastUpdateDateTime="+lastUpdateDateTime+
				", userId="+userId+
				", status="+status+
				", maxVersion="+maxVersion+
				", mappingSpecifications="+mappingSpecifications+
				", mappingDocs="+mappingDocs+
				", versionLabel="+versionLabel +
				", addFlag="+addFlag+
				", changedDesc="+changedDesc+
				", businessRule="+businessRule+
				", locked="+locked+
				", userFullName="+userFullName+
				", lockedByUserId="+lockedByUserId +
				", lockedByUserFullName="+lockedByUserFullName+
				", planMappingEffort="+planMappingEffort+
				", planMappingUnits="+planMappingUnits+
				", planETLEffort="+planETLEffort+
				", planETLUnits="+planETLUnits+
				", planNotes="+planNotes+
				", actualMappingEffort="+actualMappingEffort+
				", actualMappingUnits="+actualMappingUnits+
				", actualETLEffort="+actualETLEffort+
				", actualETLUnits="+actualETLUnits+
				", actualNotes="+actualNotes +
				",mapList=" +mapList+
				",mapNameWithVersion="+mapNameWithVersion+
				"}";
	}

	@XmlTransient
	public String getUserDefinedNotes1() {
		return userDefinedNotes1;
	}
	public void setUserDefinedNotes1(String userDefinedNotes1) {
		this.userDefinedNotes1 = userDefinedNotes1;
	}
	@XmlTransient
	public String getUserDefinedNotes2() {
		return userDefinedNotes2;
	}
	public void setUserDefinedNotes2(String userDefinedNotes2) {
		this.userDefinedNotes2 = userDefinedNotes2;
	}
	@XmlTransient
	public String getUserDefinedNotes3() {
		return userDefinedNotes3;
	}
	public void setUserDefinedNotes3(String userDefinedNotes3) {
		this.userDefinedNotes3 = userDefinedNotes3;
	}
	@XmlTransient
	public String getUserDefinedNotes4() {
		return userDefinedNotes4;
	}
	public void setUserDefinedNotes4(String userDefinedNotes4) {
		this.userDefinedNotes4 = userDefinedNotes4;
	}
	@XmlTransient
	public String getUserDefinedNotes5() {
		return userDefinedNotes5;
	}
	public void setUserDefinedNotes5(String userDefinedNotes5) {
		this.userDefinedNotes5 = userDefinedNotes5;
	}
	// Unlike the other notes fields, userDefinedNotes6 is included in the XML output
	public String  getUserDefinedNotes6() {
		return userDefinedNotes6;
	}
	public void setUserDefinedNotes6(String userDefinedNotes6) {
		this.userDefinedNotes6 = userDefinedNotes6;
	}
	// The releaseFlag property is read through getReleaseFlag, since JavaBeans accepts a get
	// prefix for a boolean. The @XmlTransient on that getter hides it from XML.
	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}
	@XmlTransient
	public boolean getReleaseFlag() {
		return releaseFlag;
	}

	// Each of the forty user-defined field properties carries @XmlTransient on its getter, so none
	// of them reaches XML. They are plain strings with no length or format rule here.
	@XmlTransient
	public String getUserDefinedField1() {
		return userDefinedField1;
	}
	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	@XmlTransient
	public String getUserDefinedField2() {
		return userDefinedField2;
	}
	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	@XmlTransient
	public String getUserDefinedField3() {
		return userDefinedField3;
	}
	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	@XmlTransient
	public String getUserDefinedField4() {
		return userDefinedField4;
	}
	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	@XmlTransient
	public String getUserDefinedField5() {
		return userDefinedField5;
	}
	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	@XmlTransient
	public String getUserDefinedField6() {
		return userDefinedField6;
	}
	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	@XmlTransient
	public String getUserDefinedField7() {
		return userDefinedField7;
	}
	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	@XmlTransient
	public String getUserDefinedField8() {
		return userDefinedField8;
	}
	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	@XmlTransient
	public String getUserDefinedField9() {
		return userDefinedField9;
	}
	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	@XmlTransient
	public String getUserDefinedField10() {
		return userDefinedField10;
	}
	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	@XmlTransient
	public String getUserDefinedField11() {
		return userDefinedField11;
	}
	public void setUserDefinedField11(String userDefinedField11) {
		this.userDefinedField11 = userDefinedField11;
	}

	@XmlTransient
	public String getUserDefinedField12() {
		return userDefinedField12;
	}
	public void setUserDefinedField12(String userDefinedField12) {
		this.userDefinedField12 = userDefinedField12;
	}

	@XmlTransient
	public String getUserDefinedField13() {
		return userDefinedField13;
	}
	public void setUserDefinedField13(String userDefinedField13) {
		this.userDefinedField13 = userDefinedField13;
	}

	@XmlTransient
	public String getUserDefinedField14() {
		return userDefinedField14;
	}
	public void setUserDefinedField14(String userDefinedField14) {
		this.userDefinedField14 = userDefinedField14;
	}

	@XmlTransient
	public String getUserDefinedField15() {
		return userDefinedField15;
	}
	public void setUserDefinedField15(String userDefinedField15) {
		this.userDefinedField15 = userDefinedField15;
	}

	@XmlTransient
	public String getUserDefinedField16() {
		return userDefinedField16;
	}
	public void setUserDefinedField16(String userDefinedField16) {
		this.userDefinedField16 = userDefinedField16;
	}

	@XmlTransient
	public String getUserDefinedField17() {
		return userDefinedField17;
	}
	public void setUserDefinedField17(String userDefinedField17) {
		this.userDefinedField17 = userDefinedField17;
	}

	@XmlTransient
	public String getUserDefinedField18() {
		return userDefinedField18;
	}
	public void setUserDefinedField18(String userDefinedField18) {
		this.userDefinedField18 = userDefinedField18;
	}

	@XmlTransient
	public String getUserDefinedField19() {
		return userDefinedField19;
	}
	public void setUserDefinedField19(String userDefinedField19) {
		this.userDefinedField19 = userDefinedField19;
	}

	@XmlTransient
	public String getUserDefinedField20() {
		return userDefinedField20;
	}
	public void setUserDefinedField20(String userDefinedField20) {
		this.userDefinedField20 = userDefinedField20;
	}
	@XmlTransient
	public String getUserDefinedField21() {
		return userDefinedField21;
	}
	public void setUserDefinedField21(String userDefinedField21) {
		this.userDefinedField21 = userDefinedField21;
	}
	@XmlTransient
	public String getUserDefinedField22() {
		return userDefinedField22;
	}
	public void setUserDefinedField22(String userDefinedField22) {
		this.userDefinedField22 = userDefinedField22;
	}
	@XmlTransient
	public String getUserDefinedField23() {
		return userDefinedField23;
	}
	public void setUserDefinedField23(String userDefinedField23) {
		this.userDefinedField23 = userDefinedField23;
	}
	@XmlTransient
	public String getUserDefinedField24() {
		return userDefinedField24;
	}
	public void setUserDefinedField24(String userDefinedField24) {
		this.userDefinedField24 = userDefinedField24;
	}
	@XmlTransient
	public String getUserDefinedField25() {
		return userDefinedField25;
	}
	public void setUserDefinedField25(String userDefinedField25) {
		this.userDefinedField25 = userDefinedField25;
	}
	@XmlTransient
	public String getUserDefinedField26() {
		return userDefinedField26;
	}
	public void setUserDefinedField26(String userDefinedField26) {
		this.userDefinedField26 = userDefinedField26;
	}
	@XmlTransient
	public String getUserDefinedField27() {
		return userDefinedField27;
	}
	public void setUserDefinedField27(String userDefinedField27) {
		this.userDefinedField27 = userDefinedField27;
	}
	@XmlTransient
	public String getUserDefinedField28() {
		return userDefinedField28;
	}
	public void setUserDefinedField28(String userDefinedField28) {
		this.userDefinedField28 = userDefinedField28;
	}
	@XmlTransient
	public String getUserDefinedField29() {
		return userDefinedField29;
	}
	public void setUserDefinedField29(String userDefinedField29) {
		this.userDefinedField29 = userDefinedField29;
	}
	@XmlTransient
	public String getUserDefinedField30() {
		return userDefinedField30;
	}
	public void setUserDefinedField30(String userDefinedField30) {
		this.userDefinedField30 = userDefinedField30;
	}
	@XmlTransient
	public String getUserDefinedField31() {
		return userDefinedField31;
	}
	public void setUserDefinedField31(String userDefinedField31) {
		this.userDefinedField31 = userDefinedField31;
	}
	@XmlTransient
	public String getUserDefinedField32() {
		return userDefinedField32;
	}
	public void setUserDefinedField32(String userDefinedField32) {
		this.userDefinedField32 = userDefinedField32;
	}
	@XmlTransient
	public String getUserDefinedField33() {
		return userDefinedField33;
	}
	public void setUserDefinedField33(String userDefinedField33) {
		this.userDefinedField33 = userDefinedField33;
	}
	@XmlTransient
	public String getUserDefinedField34() {
		return userDefinedField34;
	}
	public void setUserDefinedField34(String userDefinedField34) {
		this.userDefinedField34 = userDefinedField34;
	}
	@XmlTransient
	public String getUserDefinedField35() {
		return userDefinedField35;
	}
	public void setUserDefinedField35(String userDefinedField35) {
		this.userDefinedField35 = userDefinedField35;
	}
	@XmlTransient
	public String getUserDefinedField36() {
		return userDefinedField36;
	}
	public void setUserDefinedField36(String userDefinedField36) {
		this.userDefinedField36 = userDefinedField36;
	}
	@XmlTransient
	public String getUserDefinedField37() {
		return userDefinedField37;
	}
	public void setUserDefinedField37(String userDefinedField37) {
		this.userDefinedField37 = userDefinedField37;
	}
	@XmlTransient
	public String getUserDefinedField38() {
		return userDefinedField38;
	}
	public void setUserDefinedField38(String userDefinedField38) {
		this.userDefinedField38 = userDefinedField38;
	}
	@XmlTransient
	public String getUserDefinedField39() {
		return userDefinedField39;
	}
	public void setUserDefinedField39(String userDefinedField39) {
		this.userDefinedField39 = userDefinedField39;
	}
	@XmlTransient
	public String getUserDefinedField40() {
		return userDefinedField40;
	}
	public void setUserDefinedField40(String userDefinedField40) {
		this.userDefinedField40 = userDefinedField40;
	}
	@XmlTransient
	public String getSubHeirName() {
		return subHeirName;
	}
	public void setSubHeirName(String subHeirName) {
		this.subHeirName = subHeirName;
	}
	// promoteStatus starts as an empty string while subHeirName starts as null, so code testing
	// for an unset value must handle both forms.
	@XmlTransient
	public String getPromoteStatus() {
		return promoteStatus;
	}
	public void setPromoteStatus(String promoteStatus) {
		this.promoteStatus = promoteStatus;
	}

	@XmlTransient
	public String getMigObjId() {
		return migObjId;
	}
	public void setMigObjId(String migObjId) {
		this.migObjId = migObjId;
	}
	@XmlTransient
	public String getEnvironmentName() {
		return environmentName;
	}
	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}
	@XmlTransient
	public String getEnvironmentColor() {
		return environmentColor;
	}
	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}
	@XmlTransient
	public String getEnvironmentType() {
		return environmentType;
	}
	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}
	@XmlTransient
	public String getMigObjFromEnvId() {
		return migObjFromEnvId;
	}
	public void setMigObjFromEnvId(String migObjFromEnvId) {
		this.migObjFromEnvId = migObjFromEnvId;
	}
	@XmlTransient
	public String getMigObjToEnvId() {
		return migObjToEnvId;
	}
	public void setMigObjToEnvId(String migObjToEnvId) {
		this.migObjToEnvId = migObjToEnvId;
	}
	// The getter name isIsBusinessRuleExt gives the property name isBusinessRuleExt, which matches
	// setIsBusinessRuleExt so the two form one property.
	@XmlTransient
	public boolean isIsBusinessRuleExt() {
		return isBusinessRuleExt;
	}
	public void setIsBusinessRuleExt(boolean isBusinessRuleExt) {
		this.isBusinessRuleExt = isBusinessRuleExt;
	}
	@XmlTransient
	public boolean isIsExtBusinessRuleExt() {
		return isExtBusinessRuleExt;
	}
	public void setIsExtBusinessRuleExt(boolean isExtBusinessRuleExt) {
		this.isExtBusinessRuleExt = isExtBusinessRuleExt;
	}
	@XmlTransient
	public boolean isIsTransLookupExt() {
		return isTransLookupExt;
	}
	public void setIsTransLookupExt(boolean isTransLookupExt) {
		this.isTransLookupExt = isTransLookupExt;
	}
	/**
	 * @return the lockedDate
	 */
	public String getLockedDate() {
		// Mapped under its own property name with no annotation. The value is an unparsed string
		// and defaults to empty, so an empty lockedDate element is written until a date is set.
		return lockedDate;
	}
	/**
	 * @param lockedDate the lockedDate to set
	 */
	public void setLockedDate(String lockedDate) {
		this.lockedDate = lockedDate;
	}

	// Unlike the three flags above, this getter drops the doubled is prefix, so the property is
	// userDefinitionFieldsExt, paired with setUserDefinitionFieldsExt.
	@XmlTransient
	public boolean isUserDefinitionFieldsExt() {
		return isUserDefinitionFieldsExt;
	}
	public void setUserDefinitionFieldsExt(boolean isUserDefinitionFieldsExt) {
		this.isUserDefinitionFieldsExt = isUserDefinitionFieldsExt;
	}

	@XmlTransient
	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}
	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	// The @XmlTransient on setId, not this getter, keeps id out of XML. Removing it would make id
	// a mapped property that propOrder does not list.
	public String getId()
	{
		return id;
	}
	@XmlTransient
	public void setId(String id)
	{
		this.id=id;
	}

	// Same arrangement as id: the @XmlTransient on the setter hides the property, and the default
	// value is an empty string.
	public String getOperation()
	{
		return operation;
	}
	@XmlTransient
	public void setOperation(String operation)
	{
		this.operation=operation;
	}

	// Hidden from XML and initially null, since the field has no initializer.
	@XmlTransient
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
