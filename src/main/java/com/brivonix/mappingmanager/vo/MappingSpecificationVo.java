/*
 * Holds one row of a mapping specification: a source column on one side, a target column on the
 * other, plus system, environment, table and column attributes, rule text, audit strings, many
 * user-defined slots and per-field change flags. It is a Serializable bean that JAXB reads through
 * its getters and setters; getters marked @XmlElement become named XML elements in the order that
 * propOrder gives, and @XmlTransient ones are left out. Many string setters ignore null, so the
 * field keeps its earlier value, and many getters pass the stored value through one shared
 * DataFormater before returning it. The Changed booleans are plain flags that no other setter here
 * touches, so callers set and read them on their own. A few derived getters near the end pick the
 * source-side value and fall back to the target-side one when the source is empty.
 */
package com.brivonix.mappingmanager.vo;

import com.brivonix.util.DataFormater;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "", propOrder = {

		"sourceColumn", "targetColumn", "srcSystemName", "sourceTable",
		"srcColPrecision", "srcColScale", "srcColNullableFlag",
		"srcColDataType", "srcColLength", "transName",
		"tgtSystemName",  "targetTable",
		"tgtColNullableFlag", "tgtColScale", "tgtColPrecision",
		"tgtColDataType"

})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationVo implements Serializable {
	// Fixed stream version for Java serialization. Changing it makes instances serialized under
	// the old value unreadable by this class.
	private static final long			serialVersionUID						= 1L;

	// String fields start as the empty string. For those whose setters ignore null, the value
	// therefore stays non-null however the setters are called, and the fallback getters such as
	// getSystemName depend on that.
	private String						mapId									= "";
	private String						subjectId								= "";
	// The field name is capitalised. It is reached only through getMapSequenceId and
	// setMapSequenceId. The setter assigns it without this. because its parameter name differs in
	// case.
	private String						MapSequenceId							= "";
	private String						mapName									= "";
	// Stored under this name but exposed as the property ExtnBusRuleTrans through
	// getExtnBusRuleTrans and setExtnBusRuleTrans, so a search for one name will not find the
	// other.
	private String						extendedBusRuleTransformation			= "";
	private String						lookUpColumn							= "";
	private String						lookUp									= "";
	private String						srcEnvName								= "";
	private String						tgtEnvName								= "";
	private String						srcSystemId								= "";
	private String						projId									= "";
	private String						projName								= "";
	private String						srcColDataType							= "";
	private String						srcColLength							= "";
	private String						srcColPrecision							= "";
	private String						srcColScale								= "";
	private String						srcColDBDefaultValue					= "";
	private String						tgtColETLDefaultValue					= "";
	private String						srcColDef								= "";
	private String						srcColComments							= "";
	// Starts as "N". setSrcColIdentityFlag upper-cases what it stores, so passing "y" leaves "Y"
	// in the field.
	private String						srcColIdentityFlag						= "N";
	private String						srcColNullableFlag						= "N";
	private String						srcPercentNullValue						= "";
	private String						srcMinValue								= "";
	private String						srcMaxValue								= "";
	private String						tgtColDataType							= "";
	private String						tgtColLength							= "";
	private String						tgtColPrecision							= "";
	private String						tgtColScale								= "";
	private String						tgtColDef								= "";
	private String						tgtColComments							= "";
	private String						tgtSystemID								= "";
	// The primary and natural key flags for both sides default to "N". Their setters upper-case
	// non-null input, so "y" and "Y" end up stored the same way.
	private String						tgtPrimaryKeyFlag						= "N";
	private String						srcPrimaryKeyFlag						= "N";
	private String						tgtNaturalKeyFlag						= "N";
	private String						srcNaturalKeyFlag						= "N";
	private String						srcSystemName							= "";
	private String						tgtSystemName							= "";
	private String						trnsfLookupCondition					= "";
	private String						lastModifiedBY							= "";
	private String						lastModifiedDateTime					= "";
	private String						createdBy								= "";
	private String						createdDate								= "";
	private String						transName								= "";
	private String						remarks									= "";
	// Defaults to "1", not "N" like the flags around it. setMapCompleteFlag upper-cases its input,
	// which leaves a digit string such as "0" unchanged.
	private String						mapCompleteFlag							= "1";
	private String						targetTable								= "";
	private String						targetTerm								= "";
	private String						targetColumn							= "";
	private String						sourceTable								= "";
	private String						sourceTerm								= "";
	private String						sourceColumn							= "";
	private String						businessRule							= "";
	private String						mapspecrowcomments						= "";
	// Slots userDefin1 to userDefin10 behave like the named fields: their setters ignore null,
	// their getters run through the formatter, and they are excluded from XML. The slots from
	// userDefin11 on, declared further down, do none of these.
	private String						userDefin1								= "";
	private String						userDefin2								= "";
	private String						userDefin3								= "";
	private String						userDefin4								= "";
	private String						userDefin5								= "";
	private String						userDefin6								= "";
	private String						userDefin7								= "";
	private String						userDefin8								= "";
	private String						userDefin9								= "";
	private String						userDefin10								= "";
	// Defaults to "N". It is one of the 16 properties written to XML, as TgtColumnNullableFlag,
	// and its setter upper-cases the value.
	private String						tgtColNullableFlag						= "N";
	// Starts as "N". Its getter returns the field without the formatter, and its setter
	// upper-cases the argument directly.
	private String						colMapCompletFlag						= "N";
	// The SDI flags also default to "N", but their setters store input as given, without
	// upper-casing, so "y" stays "y".
	private String						srcSdiFlag								= "N";
	private String						tgtSdiFlag								= "N";
	private String						srcSdiDesc								= "";
	private String						tgtSdiDesc								= "";
	private String						srcLogColName							= "";
	private String						tgtLogColName							= "";
	// Fields from here that have no initializer start as null, unlike the string fields above, so
	// code reading them must allow for null.
	private TransformationVo			transformationVO;
	private String						qualifierName;
	private String						rowOrder;
	private String						csmMapping;
	private String						specificationArtifacts;
	// Starts empty. setRdmReferenceTable stores any value, null included.
	private String						rdmReferenceTable						= "";

	// Both start as null. They are kept out of XML by the @XmlTransient on their getters, and
	// their setters store null as given.
	private String						sourceXPath;
	private String						targetXPath;

	private String						subjectName								= "";
	private String						subjecthierarchy						= "";
	private String						mapversion								= "";
	private String						mapDescription							= "";
	private String						pseudoCode								= "";

	// Held as a string, not a number. Nothing in this class parses it, and its setter stores any
	// value, null included.
	private String						targetTableRowCount						= "";

	// Classification strings and business-key flags for each side. The business-key flags default
	// to "N" like the key flags above, but their setters neither upper-case nor skip null. Each of
	// these six has a matching Changed boolean just below.
	private String						tgtTableClass							= "";
	private String						tgtColumnClass							= "";
	private String						tgtBusKeyFlag							= "N";
	private String						srcTableClass							= "";
	private String						srcColumnClass							= "";
	private String						srcBusKeyFlag							= "N";
	// Change markers for the six classification fields. They start false and change only through
	// their own setters; setTgtTableClass and its siblings leave them alone.
	private boolean						tgtTableClassChanged					= false;
	private boolean						tgtColumnClassChanged					= false;
	private boolean						tgtBusKeyFlagChanged					= false;
	private boolean						srcTableClassChanged					= false;
	private boolean						srcColumnClassChanged					= false;
	private boolean						srcBusKeyFlagChanged					= false;

	// Starts null. The getter hands back the same list object it holds, so changes a caller makes
	// to that list are seen through this bean.
	private List<MappingSpecComplexRuleVo>	mapSpecExtnList;
	// Map from a string key to lists of complex rule objects. It starts null and, like the list
	// above, is stored and returned by reference, not copied.
	private Map<String, List<MappingSpecComplexRuleVo>>	transformationList;

	// Starts null. It is stored and returned as given, with no null guard.
	private String						contextPath;

	// Base system and environment names for each side, kept apart from srcSystemName and the like.
	// They start null, their getters are all @XmlTransient, and their setters store null as given.
	private String						baseSrcSysName;
	private String						baseSrcEnvName;
	private String						basetgtSysName;
	private String						baseTgtEnvName;

	// Change markers for the source-side attributes, all false at first. Calling setSrcSystemName
	// does not change srcSystemNameChanged, so a caller that wants a marker true must call its
	// setter itself.
	private boolean						srcSystemNameChanged					= false;
	private boolean						srcEnvNameChanged						= false;
	private boolean						sourceTableChanged						= false;
	private boolean						sourceColumnChanged						= false;
	private boolean						srcColDataTypeChanged					= false;
	private boolean						srcColLengthChanged						= false;
	private boolean						srcColPrecisionChanged					= false;
	private boolean						srcColScaleChanged						= false;
	private boolean						srcColDefChanged						= false;
	private boolean						srcColCommentsChanged					= false;
	private boolean						srcLogColNameChanged					= false;

	// Change markers for the target side and for the rule, lookup, user-defined and row-comment
	// fields. Like the source markers, only their own setters change them.
	private boolean						tgtSystemNameChanged					= false;
	private boolean						tgtEnvNameChanged						= false;
	private boolean						targetTableChanged						= false;
	private boolean						targetColumnChanged						= false;
	private boolean						tgtColDataTypeChanged					= false;
	private boolean						tgtColLengthChanged						= false;
	private boolean						tgtColPrecisionChanged					= false;
	private boolean						tgtColScaleChanged						= false;
	private boolean						tgtColDefChanged						= false;
	private boolean						tgtColCommentsChanged					= false;
	private boolean						tgtLogColNameChanged					= false;
	private boolean						businessRuleChanged						= false;
	private boolean						extnBusRuleTransChanged					= false;
	private boolean						lookUpColumnChanged						= false;
	private boolean						lookUpChanged							= false;
	private boolean						trnsfLookupConditionChanged				= false;
	private boolean						userDefin1Changed						= false;
	private boolean						userDefin2Changed						= false;
	private boolean						userDefin3Changed						= false;
	private boolean						userDefin4Changed						= false;
	private boolean						userDefin5Changed						= false;
	private boolean						userDefin6Changed						= false;
	private boolean						userDefin7Changed						= false;
	private boolean						userDefin8Changed						= false;
	private boolean						userDefin9Changed						= false;
	private boolean						userDefin10Changed						= false;
	private boolean						mapSpecRowCommentsChanged				= false;
	// Alias strings default to empty, and their setters store null as given. Each alias has its
	// own Changed flag declared next to it, which starts false.
	private String 	tgtTableAlias = "";
	private boolean tgtTableAliasChanged=false;
	private String 	tgtColumnAlias = "";
	private boolean tgtColumnAliasChanged=false;
	private String 	srcTableAlias = "";
	private boolean srcTableAliasChanged =false ;
	private String 	srcColumnAlias = "";
	private boolean srcColumnAliasChanged=false;
	// Both start empty. Their setters have no null guard, so null is kept if a caller passes it.
	private String						mapSearchTreeNodeId						= "";
	private String						loginUser								= "";
	
	
	// Extra user-defined slots 11 to 50. Their setters store any value, null included, and their
	// getters return the field raw, with no formatter and no @XmlTransient, so they behave
	// differently from userDefin1 to userDefin10.
	private String 	userDefin11     = ""; 
	private String 	userDefin12     = ""; 
	private  String userDefin13 	= ""; 
	private  String userDefin14 	= ""; 
	private  String userDefin15 	= ""; 
	private  String userDefin16 	= ""; 
	private  String userDefin17 	= ""; 
	private  String userDefin18 	= ""; 
	private  String userDefin19 	= ""; 
	private  String userDefin20 	= ""; 
	private  String userDefin21 	= ""; 
	private  String userDefin22 	= ""; 
	private  String userDefin23 	= ""; 
	private  String userDefin24 	= ""; 
	private  String userDefin25 	= ""; 
	private  String userDefin26 	= ""; 
	private  String userDefin27 	= ""; 
	private  String userDefin28 	= ""; 
	private  String userDefin29 	= ""; 
	private  String userDefin30 	= ""; 
	private  String userDefin31 	= ""; 
	private  String userDefin32 	= ""; 
	private  String userDefin33 	= ""; 
	private   String userDefin34 	= ""; 
	private  String userDefin35 	= ""; 
	private String userDefin36 	= ""; 
	private  String userDefin37 	= ""; 
	private  String userDefin38 	= ""; 
	private String userDefin39 	= ""; 
	private String userDefin40 	= ""; 
	private  String userDefin41 	= ""; 
	private  String userDefin42 	= ""; 
	private  String userDefin43 	= ""; 
	private  String userDefin44 	= ""; 
	private  String userDefin45 	= ""; 
	private  String userDefin46 	= ""; 
	private  String userDefin47 	= ""; 
	private  String userDefin48 	= ""; 
	private  String userDefin49 	= ""; 
	private  String userDefin50 	= ""; 
	
	// No initializer, so Java starts each of these at false, the same value the earlier Changed
	// fields get from their explicit false.
	private boolean userDefin11Changed ;
	private boolean userDefin12Changed ;
	private boolean userDefin13Changed ;
	private boolean userDefin14Changed ;
	private boolean userDefin15Changed ;
	private boolean userDefin16Changed ;
	private boolean userDefin17Changed ;
	private boolean userDefin18Changed ;
	private boolean userDefin19Changed ;
	private boolean userDefin20Changed ;
	private boolean userDefin21Changed ;
	private boolean userDefin22Changed ;
	private boolean userDefin23Changed ;
	private boolean userDefin24Changed ;
	private boolean userDefin25Changed ;
	private boolean userDefin26Changed ;
	private boolean userDefin27Changed ;
	private boolean userDefin28Changed ;
	private boolean userDefin29Changed ;
	private boolean userDefin30Changed ;
	private boolean userDefin31Changed ;
	private boolean userDefin32Changed ;
	private boolean userDefin33Changed ;
	private boolean userDefin34Changed ;
	private boolean userDefin35Changed ;
	private boolean userDefin36Changed ;
	private boolean userDefin37Changed ;
	private boolean userDefin38Changed ;
	private boolean userDefin39Changed ;
	private boolean userDefin40Changed ;
	private boolean userDefin41Changed ;
	private boolean userDefin42Changed ;
	private boolean userDefin43Changed ;
	private boolean userDefin44Changed ;
	private boolean userDefin45Changed ;
	private boolean userDefin46Changed ;
	private boolean userDefin47Changed ;
	private boolean userDefin48Changed ;
	private boolean userDefin49Changed ;
	private boolean userDefin50Changed ;
	
	// No initializer, so both are null until set. Their accessors store and return the value
	// unchanged.
	private String srcTableType;
	private String tgtTableType;
	
	// Entity uids for each side start empty. Their setters store null as given.
	private String tgtEntityUid	= "" ;
	private String srcEntityUid = "" ;
	
	// Business entity types for the environment and table of each side. All start empty, and none
	// of their setters guard against null.
	private String srcEnvBusEntityType			= "" ;
	private String srcTableBusEntityType        = "" ; 
	private String tgtEnvBusEntityType          ="" ;	
	private String tgtTableBusEntityType        = "" ;	

	
	
	
	
	
	// Returns the field raw; it is null until setSrcTableType is called.
	public String getSrcTableType() {
		return srcTableType;
	}

	
	public void setSrcTableType(String srcTableType) {
		this.srcTableType = srcTableType;
	}

	
	public String getTgtTableType() {
		return tgtTableType;
	}

	
	public void setTgtTableType(String tgtTableType) {
		this.tgtTableType = tgtTableType;
	}


	// Returns the field unchanged; it starts empty, but the setter also accepts null.
	public String getMapSearchTreeNodeId () {
		return mapSearchTreeNodeId ;
	}

	public void setMapSearchTreeNodeId (String mapSearchTreeNodeId ) {
		this.mapSearchTreeNodeId = mapSearchTreeNodeId;
	}
	
	// Returns the map held by this bean itself, or null if it was never set.
	public Map<String, List<MappingSpecComplexRuleVo>> getTransformationList() {
		return transformationList;
	}

	public void setTransformationList(Map<String, List<MappingSpecComplexRuleVo>> transformationList) {
		this.transformationList = transformationList;
	}




	// Returns the stored value without formatting; it is null until set.
	public String getContextPath () {
		return contextPath;
	}

	public void setContextPath (String contextPath ) {
		this.contextPath = contextPath ;
	}


	// Returns the list held by this bean itself, or null if it was never set.
	public List<MappingSpecComplexRuleVo> getMapSpecExtnList() {
		return mapSpecExtnList;
	}

	public void setMapSpecExtnList(List<MappingSpecComplexRuleVo> mapSpecExtnList) {
		this.mapSpecExtnList = mapSpecExtnList;
	}

	// Ignores null, so mapDescription keeps its current value, which starts as "". The getter
	// below returns the field directly, without the formatter.
	public void setMapDescription(String mapDescription) {
		if (mapDescription != null) {
			this.mapDescription = mapDescription;
		}
	}

	public String getMapDescription() {
		return this.mapDescription;
	}

	public String getMapversion() {
		return mapversion;
	}

	// Unlike setMapDescription, this stores null as given, so getMapversion can return null after
	// such a call.
	public void setMapversion(String mapversion) {
		this.mapversion = mapversion;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjecthierarchy() {
		return subjecthierarchy;
	}

	public void setSubjecthierarchy(String subjecthierarchy) {
		this.subjecthierarchy = subjecthierarchy;
	}

	public String getCsmMapping() {
		return csmMapping;
	}

	public void setCsmMapping(String csmMapping) {
		this.csmMapping = csmMapping;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getRowOrder() {
		return rowOrder;
	}

	// Stores the order as a string. No sorting or numbering happens in this class.
	public void setRowOrder(String rowOrder) {
		this.rowOrder = rowOrder;
	}

	// One formatter per bean, shared by every formatting getter. The field is package-private and
	// not transient, so Java serialization treats it as part of the object's state.
	DataFormater	dataFormater	= new DataFormater();

	// Written to XML as TgtTableName. It returns the stored name after formatValue, so XML and
	// callers see the formatted form while the field keeps the value as it was set.
	@XmlElement(name = "TgtTableName")
	public String getTargetTable() {
		return dataFormater.formatValue(targetTable);
	}

	// A null argument is ignored and the earlier value kept, while an empty string is stored and
	// replaces it. The same pattern holds for the setters that follow up to setSrcLogColName.
	public void setTargetTable(String targetTable) {
		if (targetTable != null) {
			this.targetTable = targetTable;
		}
	}

	// Excluded from XML, but still returns the value through the formatter like the element
	// getters.
	@XmlTransient
	public String getTargetTerm() {
		return dataFormater.formatValue(targetTerm);
	}

	public void setTargetTerm(String targetTerm) {
		if (targetTerm != null) {
			this.targetTerm = targetTerm;
		}
	}

	@XmlElement(name = "TgtColumnName")
	public String getTargetColumn() {
		return dataFormater.formatValue(targetColumn);
	}

	public void setTargetColumn(String targetColumn) {
		if (targetColumn != null) {
			this.targetColumn = targetColumn;
		}
	}

	// Written as SrcTableName. In propOrder, sourceTable comes after srcSystemName and before
	// srcColPrecision.
	@XmlElement(name = "SrcTableName")
	public String getSourceTable() {
		return dataFormater.formatValue(sourceTable);
	}

	public void setSourceTable(String sourceTable) {
		if (sourceTable != null) {
			this.sourceTable = sourceTable;
		}
	}

	@XmlTransient
	public String getSourceTerm() {
		return dataFormater.formatValue(sourceTerm);
	}

	public void setSourceTerm(String sourceTerm) {
		if (sourceTerm != null) {
			this.sourceTerm = sourceTerm;
		}
	}

	@XmlElement(name = "SrcColumnName")
	public String getSourceColumn() {
		return dataFormater.formatValue(sourceColumn);
	}

	public void setSourceColumn(String sourceColumn) {
		if (sourceColumn != null) {
			this.sourceColumn = sourceColumn;
		}
	}

	// The business rule text is formatted on read and left out of XML. Its change marker is
	// businessRuleChanged.
	@XmlTransient
	public String getBusinessRule() {
		return dataFormater.formatValue(businessRule);
	}

	public void setBusinessRule(String businessRule) {
		if (businessRule != null) {
			this.businessRule = businessRule;
		}
	}

	@XmlTransient
	public String getRemarks() {
		return dataFormater.formatValue(remarks);
	}

	public void setRemarks(String remarks) {
		if (remarks != null) {
			this.remarks = remarks;
		}
	}

	// Returns the flag through the formatter. Its default is "1", so an untouched bean yields the
	// formatted form of "1".
	@XmlTransient
	public String getMapCompleteFlag() {
		return dataFormater.formatValue(mapCompleteFlag);
	}

	// The parameter is spelled mapcompleteFlag, so the assignment needs no this. prefix. A
	// non-null value is upper-cased before it is stored.
	public void setMapCompleteFlag(String mapcompleteFlag) {
		if (mapcompleteFlag != null) {
			mapCompleteFlag = mapcompleteFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcSystemId() {
		return dataFormater.formatValue(srcSystemId);
	}

	public void setSrcSystemId(String srcSystemId) {
		if (srcSystemId != null) {
			this.srcSystemId = srcSystemId;
		}
	}

	@XmlTransient
	public String getProjId() {
		return dataFormater.formatValue(projId);
	}

	public void setProjId(String projId) {
		if (projId != null) {
			this.projId = projId;
		}
	}

	// Returns the raw field without formatValue, unlike getTgtColDataType and the other source
	// column getters. XML therefore carries SrcColumnDatatype exactly as it was stored.
	@XmlElement(name = "SrcColumnDatatype")
	public String getSrcColDataType() {
		return srcColDataType;
	}

	public void setSrcColDataType(String srcColDataType) {
		if (srcColDataType != null) {
			this.srcColDataType = srcColDataType;
		}
	}

	// Written as SrcColumnLength. In propOrder it comes after srcColDataType and just before
	// transName.
	@XmlElement(name = "SrcColumnLength")
	public String getSrcColLength() {
		return dataFormater.formatValue(srcColLength);
	}

	public void setSrcColLength(String srcColLength) {
		if (srcColLength != null) {
			this.srcColLength = srcColLength;
		}
	}

	@XmlElement(name = "SrcColumnPrecision")
	public String getSrcColPrecision() {
		return dataFormater.formatValue(srcColPrecision);
	}

	public void setSrcColPrecision(String srcColPrecision) {
		if (srcColPrecision != null) {
			this.srcColPrecision = srcColPrecision;
		}
	}

	@XmlElement(name = "SrcColumnScale")
	public String getSrcColScale() {
		return dataFormater.formatValue(srcColScale);
	}

	public void setSrcColScale(String srcColScale) {
		if (srcColScale != null) {
			this.srcColScale = srcColScale;
		}
	}

	@XmlTransient
	public String getSrcColDBDefaultValue() {
		return dataFormater.formatValue(srcColDBDefaultValue);
	}

	public void setSrcColDBDefaultValue(String srcColDBDefaultValue) {
		if (srcColDBDefaultValue != null) {
			this.srcColDBDefaultValue = srcColDBDefaultValue;
		}
	}

	@XmlTransient
	public String getTgtColETLDefaultValue() {
		return dataFormater.formatValue(tgtColETLDefaultValue);
	}

	public void setTgtColETLDefaultValue(String tgtColETLDefaultValue) {
		if (tgtColETLDefaultValue != null) {
			this.tgtColETLDefaultValue = tgtColETLDefaultValue;
		}
	}

	@XmlTransient
	public String getSrcColDef() {
		return dataFormater.formatValue(srcColDef);
	}

	public void setSrcColDef(String srcColDef) {
		if (srcColDef != null) {
			this.srcColDef = srcColDef;
		}
	}

	// Has neither @XmlElement nor @XmlTransient, unlike its neighbours. The value is formatted in
	// the same way as theirs.
	public String getSrcColComments() {
		return dataFormater.formatValue(srcColComments);
	}

	public void setSrcColComments(String srcColComments) {
		if (srcColComments != null) {
			this.srcColComments = srcColComments;
		}
	}

	@XmlTransient
	public String getSrcColIdentityFlag() {
		return dataFormater.formatValue(srcColIdentityFlag);
	}

	// Upper-cases a non-null flag; null is ignored, so the default "N" or the last value set
	// stays.
	public void setSrcColIdentityFlag(String srcColIdentityFlag) {
		if (srcColIdentityFlag != null) {
			this.srcColIdentityFlag = srcColIdentityFlag.toUpperCase();
		}
	}

	@XmlElement(name = "SrcColumnNullableFlag")
	public String getSrcColNullableFlag() {
		return dataFormater.formatValue(srcColNullableFlag);
	}

	// Upper-cases before storing, so "n" is stored and written to XML as "N" under
	// SrcColumnNullableFlag.
	public void setSrcColNullableFlag(String srcColNullableFlag) {
		if (srcColNullableFlag != null) {
			this.srcColNullableFlag = srcColNullableFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcPercentNullValue() {
		return dataFormater.formatValue(srcPercentNullValue);
	}

	public void setSrcPercentNullValue(String srcPercentNullValue) {
		if (srcPercentNullValue != null) {
			this.srcPercentNullValue = srcPercentNullValue;
		}
	}

	@XmlTransient
	public String getSrcMinValue() {
		return dataFormater.formatValue(srcMinValue);
	}

	public void setSrcMinValue(String srcMinValue) {
		if (srcMinValue != null) {
			this.srcMinValue = srcMinValue;
		}
	}

	@XmlTransient
	public String getSrcMaxValue() {
		return dataFormater.formatValue(srcMaxValue);
	}

	public void setSrcMaxValue(String srcMaxValue) {
		if (srcMaxValue != null) {
			this.srcMaxValue = srcMaxValue;
		}
	}

	// Written as TgtColumnNameDatatype and, unlike the source data type, formatted first. It is
	// the last element in propOrder.
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColDataType() {
		return dataFormater.formatValue(tgtColDataType);
	}

	public void setTgtColDataType(String tgtColDataType) {
		if (tgtColDataType != null) {
			this.tgtColDataType = tgtColDataType;
		}
	}

	// Target length is excluded from XML, while source length is written as SrcColumnLength.
	@XmlTransient
	public String getTgtColLength() {
		return dataFormater.formatValue(tgtColLength);
	}

	public void setTgtColLength(String tgtColLength) {
		if (tgtColLength != null) {
			this.tgtColLength = tgtColLength;
		}
	}

	// Written as TgtColumnprec. propOrder places it after TgtColumnScale and before
	// TgtColumnNameDatatype.
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColPrecision() {
		return dataFormater.formatValue(tgtColPrecision);
	}

	public void setTgtColPrecision(String tgtColPrecision) {
		if (tgtColPrecision != null) {
			this.tgtColPrecision = tgtColPrecision;
		}
	}

	@XmlElement(name = "TgtColumnScale")
	public String getTgtColScale() {
		return dataFormater.formatValue(tgtColScale);
	}

	public void setTgtColScale(String tgtColScale) {
		if (tgtColScale != null) {
			this.tgtColScale = tgtColScale;
		}
	}

	@XmlTransient
	public String getTgtColDef() {
		return dataFormater.formatValue(tgtColDef);
	}

	public void setTgtColDef(String tgtColDef) {
		if (tgtColDef != null) {
			this.tgtColDef = tgtColDef;
		}
	}

	@XmlTransient
	public String getTgtColComments() {
		return dataFormater.formatValue(tgtColComments);
	}

	public void setTgtColComments(String tgtColComments) {
		if (tgtColComments != null) {
			this.tgtColComments = tgtColComments;
		}
	}

	@XmlTransient
	public String getTgtSystemID() {
		return dataFormater.formatValue(tgtSystemID);
	}

	public void setTgtSystemID(String tgtSystemID) {
		if (tgtSystemID != null) {
			this.tgtSystemID = tgtSystemID;
		}
	}

	@XmlTransient
	public String getTgtPrimaryKeyFlag() {
		return dataFormater.formatValue(tgtPrimaryKeyFlag);
	}

	// Stores the upper-cased value, so "y" becomes "Y". Null is ignored.
	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		if (tgtPrimaryKeyFlag != null) {
			this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcPrimaryKeyFlag() {
		return dataFormater.formatValue(srcPrimaryKeyFlag);
	}

	public void setSrcPrimaryKeyFlag(String srcPrimaryKeyFlag) {
		if (srcPrimaryKeyFlag != null) {
			this.srcPrimaryKeyFlag = srcPrimaryKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getTgtNaturalKeyFlag() {
		return dataFormater.formatValue(tgtNaturalKeyFlag);
	}

	public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
		if (tgtNaturalKeyFlag != null) {
			this.tgtNaturalKeyFlag = tgtNaturalKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcNaturalKeyFlag() {
		return dataFormater.formatValue(srcNaturalKeyFlag);
	}

	public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
		if (srcNaturalKeyFlag != null) {
			this.srcNaturalKeyFlag = srcNaturalKeyFlag.toUpperCase();
		}
	}

	// Written as SourceSystemName. It is third in propOrder, after SrcColumnName and
	// TgtColumnName.
	@XmlElement(name = "SourceSystemName")
	public String getSrcSystemName() {
		return dataFormater.formatValue(srcSystemName);
	}

	public void setSrcSystemName(String srcSystemName) {
		if (srcSystemName != null) {
			this.srcSystemName = srcSystemName;
		}
	}

	// Written as TgtSysName. It follows transformation in propOrder and comes before TgtTableName.
	@XmlElement(name = "TgtSysName")
	public String getTgtSystemName() {
		return dataFormater.formatValue(tgtSystemName);
	}

	public void setTgtSystemName(String tgtSystemName) {
		if (tgtSystemName != null) {
			this.tgtSystemName = tgtSystemName;
		}
	}

	@XmlTransient
	public String getTrnsfLookupCondition() {
		return dataFormater.formatValue(trnsfLookupCondition);
	}

	public void setTrnsfLookupCondition(String trnsfLookupCondition) {
		if (trnsfLookupCondition != null) {
			this.trnsfLookupCondition = trnsfLookupCondition;
		}
	}

	@XmlTransient
	public String getLastModifiedBY() {
		return dataFormater.formatValue(lastModifiedBY);
	}

	public void setLastModifiedBY(String lastModifiedBY) {
		if (lastModifiedBY != null) {
			this.lastModifiedBY = lastModifiedBY;
		}
	}

	@XmlTransient
	public String getLastModifiedDateTime() {
		return dataFormater.formatValue(lastModifiedDateTime);
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		if (lastModifiedDateTime != null) {
			this.lastModifiedDateTime = lastModifiedDateTime;
		}
	}

	@XmlTransient
	public String getCreatedBy() {
		return dataFormater.formatValue(createdBy);
	}

	public void setCreatedBy(String createdBy) {
		if (createdBy != null) {
			this.createdBy = createdBy;
		}
	}

	@XmlTransient
	public String getCreatedDate() {
		return dataFormater.formatValue(createdDate);
	}

	public void setCreatedDate(String createdDate) {
		if (createdDate != null) {
			this.createdDate = createdDate;
		}
	}

	// Property transName is written as the element transformation. Its place in propOrder is after
	// srcColLength.
	@XmlElement(name = "transformation")
	public String getTransName() {
		return dataFormater.formatValue(transName);
	}

	public void setTransName(String transName) {
		if (transName != null) {
			this.transName = transName;
		}
	}

	@XmlTransient
	public String getMapName() {
		return dataFormater.formatValue(mapName);
	}

	public void setMapName(String mapName) {
		if (mapName != null) {
			this.mapName = mapName;
		}
	}

	// The property name ExtnBusRuleTrans maps to the field extendedBusRuleTransformation. Since
	// the two names differ, a change to one has to be followed to the other by hand.
	@XmlTransient
	public String getExtnBusRuleTrans() {
		return dataFormater.formatValue(extendedBusRuleTransformation);
	}

	public void setExtnBusRuleTrans(String extnBusRuleTrans) {
		if (extnBusRuleTrans != null) {
			this.extendedBusRuleTransformation = extnBusRuleTrans;
		}
	}

	@XmlTransient
	public String getLookUp() {
		return dataFormater.formatValue(lookUp);
	}

	public void setLookUp(String lookUp) {
		if (lookUp != null) {
			this.lookUp = lookUp;
		}
	}

	// Returns the id through the formatter and is left out of XML. The setter ignores null, so the
	// id stays non-null.
	@XmlTransient
	public String getMapId() {
		return dataFormater.formatValue(mapId);
	}

	public void setMapId(String mapId) {
		if (mapId != null) {
			this.mapId = mapId;
		}
	}

	@XmlTransient
	public String getSrcEnvName() {
		return dataFormater.formatValue(srcEnvName);
	}

	public void setSrcEnvName(String srcEnvName) {
		if (srcEnvName != null) {
			this.srcEnvName = srcEnvName;
		}
	}

	@XmlTransient
	public String getTgtEnvName() {
		return dataFormater.formatValue(tgtEnvName);
	}

	public void setTgtEnvName(String tgtEnvName) {
		if (tgtEnvName != null) {
			this.tgtEnvName = tgtEnvName;
		}
	}

	// Reads the capitalised MapSequenceId field through the formatter.
	@XmlTransient
	public String getMapSequenceId() {
		return dataFormater.formatValue(MapSequenceId);
	}

	public void setMapSequenceId(String mapSequenceId) {
		if (mapSequenceId != null) {
			MapSequenceId = mapSequenceId;
		}
	}

	@XmlTransient
	public String getProjName() {
		return dataFormater.formatValue(projName);
	}

	public void setProjName(String projName) {
		if (projName != null) {
			this.projName = projName;
		}
	}

	// The property is MapSpecRowComments while the field is all lower case. Its change marker is
	// mapSpecRowCommentsChanged.
	@XmlTransient
	public String getMapSpecRowComments() {
		return dataFormater.formatValue(mapspecrowcomments);
	}

	public void setMapSpecRowComments(String mapspecrowcomments) {
		if (mapspecrowcomments != null) {
			this.mapspecrowcomments = mapspecrowcomments;
		}
	}

	// Formatted and left out of XML, like slots 2 to 10 below. Slots 11 to 50 return the raw value
	// instead.
	@XmlTransient
	public String getUserDefin1() {
		return dataFormater.formatValue(userDefin1);
	}

	public void setUserDefin1(String userDefin1) {
		if (userDefin1 != null) {
			this.userDefin1 = userDefin1;
		}
	}

	@XmlTransient
	public String getUserDefin2() {
		return dataFormater.formatValue(userDefin2);
	}

	public void setUserDefin2(String userDefin2) {
		if (userDefin2 != null) {
			this.userDefin2 = userDefin2;
		}
	}

	@XmlTransient
	public String getUserDefin3() {
		return dataFormater.formatValue(userDefin3);
	}

	public void setUserDefin3(String userDefin3) {
		if (userDefin3 != null) {
			this.userDefin3 = userDefin3;
		}
	}

	@XmlTransient
	public String getUserDefin4() {
		return dataFormater.formatValue(userDefin4);
	}

	public void setUserDefin4(String userDefin4) {
		if (userDefin4 != null) {
			this.userDefin4 = userDefin4;
		}
	}

	@XmlTransient
	public String getUserDefin5() {
		return dataFormater.formatValue(userDefin5);
	}

	public void setUserDefin5(String userDefin5) {
		if (userDefin5 != null) {
			this.userDefin5 = userDefin5;
		}
	}

	@XmlTransient
	public String getUserDefin6() {
		return dataFormater.formatValue(userDefin6);
	}

	public void setUserDefin6(String userDefin6) {
		if (userDefin6 != null) {
			this.userDefin6 = userDefin6;
		}
	}

	@XmlTransient
	public String getUserDefin7() {
		return dataFormater.formatValue(userDefin7);
	}

	public void setUserDefin7(String userDefin7) {
		if (userDefin7 != null) {
			this.userDefin7 = userDefin7;
		}
	}

	@XmlTransient
	public String getUserDefin8() {
		return dataFormater.formatValue(userDefin8);
	}

	public void setUserDefin8(String userDefin8) {
		if (userDefin8 != null) {
			this.userDefin8 = userDefin8;
		}
	}

	@XmlTransient
	public String getUserDefin9() {
		return dataFormater.formatValue(userDefin9);
	}

	public void setUserDefin9(String userDefin9) {
		if (userDefin9 != null) {
			this.userDefin9 = userDefin9;
		}
	}

	@XmlTransient
	public String getUserDefin10() {
		return dataFormater.formatValue(userDefin10);
	}

	public void setUserDefin10(String userDefin10) {
		if (userDefin10 != null) {
			this.userDefin10 = userDefin10;
		}
	}

	@XmlTransient
	public String getSrcSdiFlag() {
		return dataFormater.formatValue(srcSdiFlag);
	}

	// Stores the flag as given, without upper-casing, unlike the key and nullable flag setters.
	// Null is ignored.
	public void setSrcSdiFlag(String srcSdiFlag) {
		if (srcSdiFlag != null) {
			this.srcSdiFlag = srcSdiFlag;
		}
	}

	@XmlTransient
	public String getSrcSdiDesc() {
		return dataFormater.formatValue(srcSdiDesc);
	}

	public void setSrcSdiDesc(String srcSdiDesc) {
		if (srcSdiDesc != null) {
			this.srcSdiDesc = srcSdiDesc;
		}
	}

	@XmlTransient
	public String getTgtSdiFlag() {
		return dataFormater.formatValue(tgtSdiFlag);
	}

	public void setTgtSdiFlag(String tgtSdiFlag) {
		if (tgtSdiFlag != null) {
			this.tgtSdiFlag = tgtSdiFlag;
		}
	}

	@XmlTransient
	public String getTgtSdiDesc() {
		return dataFormater.formatValue(tgtSdiDesc);
	}

	public void setTgtSdiDesc(String tgtSdiDesc) {
		if (tgtSdiDesc != null) {
			this.tgtSdiDesc = tgtSdiDesc;
		}
	}

	// The logical column names for each side are formatted on read and excluded from XML. Their
	// markers are tgtLogColNameChanged and srcLogColNameChanged.
	@XmlTransient
	public String getTgtLogColName() {
		return dataFormater.formatValue(tgtLogColName);
	}

	public void setTgtLogColName(String tgtLogColName) {
		if (tgtLogColName != null) {
			this.tgtLogColName = tgtLogColName;
		}
	}

	@XmlTransient
	public String getSrcLogColName() {
		return dataFormater.formatValue(srcLogColName);
	}

	public void setSrcLogColName(String srcLogColName) {
		if (srcLogColName != null) {
			this.srcLogColName = srcLogColName;
		}
	}


	// Joins name=value pairs with no separator between them. For example, mapId "7" and an empty
	// MapSequenceId start the result with "mapId=7MapSequenceId=mapName=". It reads raw fields,
	// not the formatting getters, labels transName as "tName=", and covers only userDefin1 to
	// userDefin10.
	public String toString_old() {
		return "mapId=" + mapId + "MapSequenceId=" + MapSequenceId + "mapName=" + mapName
				+ "extendedBusRuleTransformation=" + extendedBusRuleTransformation + "srcEnvName=" + srcEnvName
				+ "tgtEnvName=" + tgtEnvName + "srcSystemId=" + srcSystemId + "projId=" + projId + "projName="
				+ projName + "srcColDataType=" + srcColDataType + "srcColLength=" + srcColLength + "srcColPrecision="
				+ srcColPrecision + "srcColScale=" + srcColScale + "srcColDBDefaultValue=" + srcColDBDefaultValue
				+ "tgtColETLDefaultValue=" + tgtColETLDefaultValue + "srcColDef=" + srcColDef + "srcColComments="
				+ srcColComments + "srcColIdentityFlag=" + srcColIdentityFlag + "srcPrimaryKeyFlag="
				+ srcPrimaryKeyFlag + "srcColNullableFlag=" + srcColNullableFlag + "srcPercentNullValue="
				+ srcPercentNullValue + "srcMinValue=" + srcMinValue + "srcMaxValue=" + srcMaxValue + "tgtColDataType="
				+ tgtColDataType + "tgtColLength=" + tgtColLength + "tgtColPrecision=" + tgtColPrecision
				+ "tgtColScale=" + tgtColScale + "tgtColDef=" + tgtColDef + "tgtColComments=" + tgtColComments
				+ "tgtSystemID=" + tgtSystemID + "tgtPrimaryKeyFlag=" + tgtPrimaryKeyFlag + "tgtNaturalKeyFlag="
				+ tgtNaturalKeyFlag + "srcNaturalKeyFlag=" + srcNaturalKeyFlag + "srcSystemName=" + srcSystemName
				+ "tgtSystemName=" + tgtSystemName + "trnsfLookupCondition=" + trnsfLookupCondition + "lastModifiedBY="
				+ lastModifiedBY + "lastModifiedDateTime=" + lastModifiedDateTime + "createdBy=" + createdBy
				+ "createdDate=" + createdDate + "tName=" + transName + "remarks=" + remarks + "mapCompleteFlag="
				+ mapCompleteFlag + "targetTable=" + targetTable + "targetTerm=" + targetTerm + "targetColumn="
				+ targetColumn + "sourceTable=" + sourceTable + "sourceTerm=" + sourceTerm + "sourceColumn="
				+ sourceColumn + "businessRule=" + businessRule + "mapspecrowcomments=" + mapspecrowcomments
				+ "userDefin1=" + userDefin1 + "userDefin2=" + userDefin2 + "userDefin3=" + userDefin3 + "userDefin4="
				+ userDefin4 + "userDefin5=" + userDefin5 + "userDefin6=" + userDefin6 + "userDefin7=" + userDefin7
				+ "userDefin8=" + userDefin8 + "userDefin9=" + userDefin9 + "userDefin10=" + userDefin10
				+ "srcSdiFlag=" + srcSdiFlag + "srcSdiDesc=" + srcSdiDesc + "tgtSdiFlag=" + tgtSdiFlag + "tgtSdiDesc="
				+ tgtSdiDesc + "tgtLogColName=" + tgtLogColName + "srcLogColName=" + srcLogColName;
	}

	// Written as TgtColumnNullableFlag, after tgtSystemName and targetTable in propOrder. The
	// value is formatted before it is returned.
	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColNullableFlag() {
		return dataFormater.formatValue(tgtColNullableFlag);
	}

	// Upper-cases a non-null value before storing it, and ignores null.
	public void setTgtColNullableFlag(String tgtColNullableFlag) {
		if (tgtColNullableFlag != null) {
			this.tgtColNullableFlag = tgtColNullableFlag.toUpperCase();
		}
	}

	// Returns the field as stored, without formatting, and is left out of XML.
	@XmlTransient
	public String getColMapCompletFlag() {
		return this.colMapCompletFlag;
	}

	// Upper-cases the argument directly, with no null check, so the caller must pass a non-null
	// value.
	public void setColMapCompletFlag(String colMapCompletFlag) {
		this.colMapCompletFlag = colMapCompletFlag.toUpperCase();

	}

	// Returns the held transformation object itself, or null if none was set.
	public TransformationVo getTransformationVO() {
		return transformationVO;
	}

	public void setTransformationVO(TransformationVo transformationVO) {
		this.transformationVO = transformationVO;
	}

	// Builds "sourceTable.sourceColumn -> targetTable.targetColumn" from the raw fields. For
	// example, CUST, ID, DIM_CUST and CUST_ID give "CUST.ID -> DIM_CUST.CUST_ID", and an untouched
	// bean gives ". -> .".
	@Override
	public String toString() {
		return sourceTable + "." + sourceColumn + " -> " + targetTable + "." + targetColumn;
	}

	// Starts null and is stored and returned unchanged.
	public String getQualifierName() {
		return qualifierName;
	}

	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	@XmlTransient
	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	@XmlTransient
	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	// Returns the raw field, and its setter stores null as given. setLookUp, by contrast, ignores
	// null and getLookUp formats.
	@XmlTransient
	public String getLookUpColumn() {
		return lookUpColumn;
	}

	public void setLookUpColumn(String lookUpColumn) {
		this.lookUpColumn = lookUpColumn;
	}

	// Returns pseudoCode as stored. The getter is named getPsuedocode while the setter is
	// setPseudoCode, so callers must use these exact names.
	@XmlTransient
	public String getPsuedocode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	// Returns the count string as stored; it starts empty but may become null through the setter.
	@XmlTransient
	public String getTargetTableRowCount() {
		return targetTableRowCount;
	}

	public void setTargetTableRowCount(String targetTableRowCount) {
		this.targetTableRowCount = targetTableRowCount;
	}

	// Returns the raw field. The setter below accepts null even though the field starts as "".
	@XmlTransient
	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	// The base name getters return raw fields, are all @XmlTransient, and may return null because
	// nothing initialises them.
	@XmlTransient
	public String getBaseSrcSysName() {
		return baseSrcSysName;
	}

	public void setBaseSrcSysName(String baseSrcSysName) {
		this.baseSrcSysName = baseSrcSysName;
	}

	@XmlTransient
	public String getBaseSrcEnvName() {
		return baseSrcEnvName;
	}

	public void setBaseSrcEnvName(String baseSrcEnvName) {
		this.baseSrcEnvName = baseSrcEnvName;
	}

	@XmlTransient
	public String getBasetgtSysName() {
		return basetgtSysName;
	}

	public void setBasetgtSysName(String basetgtSysName) {
		this.basetgtSysName = basetgtSysName;
	}

	@XmlTransient
	public String getBaseTgtEnvName() {
		return baseTgtEnvName;
	}

	public void setBaseTgtEnvName(String baseTgtEnvName) {
		this.baseTgtEnvName = baseTgtEnvName;
	}

	// The Changed accessors below only read and write their boolean. No value setter in the class
	// calls them.
	public boolean isSrcSystemNameChanged() {
		return srcSystemNameChanged;
	}

	public void setSrcSystemNameChanged(boolean srcSystemNameChanged) {
		this.srcSystemNameChanged = srcSystemNameChanged;
	}

	public boolean isSrcEnvNameChanged() {
		return srcEnvNameChanged;
	}

	public void setSrcEnvNameChanged(boolean srcEnvNameChanged) {
		this.srcEnvNameChanged = srcEnvNameChanged;
	}

	public boolean isSourceTableChanged() {
		return sourceTableChanged;
	}

	public void setSourceTableChanged(boolean sourceTableChanged) {
		this.sourceTableChanged = sourceTableChanged;
	}

	public boolean isSourceColumnChanged() {
		return sourceColumnChanged;
	}

	public void setSourceColumnChanged(boolean sourceColumnChanged) {
		this.sourceColumnChanged = sourceColumnChanged;
	}

	public boolean isSrcColDataTypeChanged() {
		return srcColDataTypeChanged;
	}

	public void setSrcColDataTypeChanged(boolean srcColDataTypeChanged) {
		this.srcColDataTypeChanged = srcColDataTypeChanged;
	}

	public boolean isSrcColLengthChanged() {
		return srcColLengthChanged;
	}

	public void setSrcColLengthChanged(boolean srcColLengthChanged) {
		this.srcColLengthChanged = srcColLengthChanged;
	}

	public boolean isSrcColPrecisionChanged() {
		return srcColPrecisionChanged;
	}

	public void setSrcColPrecisionChanged(boolean srcColPrecisionChanged) {
		this.srcColPrecisionChanged = srcColPrecisionChanged;
	}

	public boolean isSrcColScaleChanged() {
		return srcColScaleChanged;
	}

	public void setSrcColScaleChanged(boolean srcColScaleChanged) {
		this.srcColScaleChanged = srcColScaleChanged;
	}

	public boolean isSrcColDefChanged() {
		return srcColDefChanged;
	}

	public void setSrcColDefChanged(boolean srcColDefChanged) {
		this.srcColDefChanged = srcColDefChanged;
	}

	public boolean isSrcColCommentsChanged() {
		return srcColCommentsChanged;
	}

	public void setSrcColCommentsChanged(boolean srcColCommentsChanged) {
		this.srcColCommentsChanged = srcColCommentsChanged;
	}

	public boolean isSrcLogColNameChanged() {
		return srcLogColNameChanged;
	}

	public void setSrcLogColNameChanged(boolean srcLogColNameChanged) {
		this.srcLogColNameChanged = srcLogColNameChanged;
	}

	// The target-side markers behave in the same way: false until their own setter is called with
	// true.
	public boolean isTgtSystemNameChanged() {
		return tgtSystemNameChanged;
	}

	public void setTgtSystemNameChanged(boolean tgtSystemNameChanged) {
		this.tgtSystemNameChanged = tgtSystemNameChanged;
	}

	public boolean isTgtEnvNameChanged() {
		return tgtEnvNameChanged;
	}

	public void setTgtEnvNameChanged(boolean tgtEnvNameChanged) {
		this.tgtEnvNameChanged = tgtEnvNameChanged;
	}

	public boolean isTargetTableChanged() {
		return targetTableChanged;
	}

	public void setTargetTableChanged(boolean targetTableChanged) {
		this.targetTableChanged = targetTableChanged;
	}

	public boolean isTargetColumnChanged() {
		return targetColumnChanged;
	}

	public void setTargetColumnChanged(boolean targetColumnChanged) {
		this.targetColumnChanged = targetColumnChanged;
	}

	public boolean isTgtColDataTypeChanged() {
		return tgtColDataTypeChanged;
	}

	public void setTgtColDataTypeChanged(boolean tgtColDataTypeChanged) {
		this.tgtColDataTypeChanged = tgtColDataTypeChanged;
	}

	public boolean isTgtColLengthChanged() {
		return tgtColLengthChanged;
	}

	public void setTgtColLengthChanged(boolean tgtColLengthChanged) {
		this.tgtColLengthChanged = tgtColLengthChanged;
	}

	public boolean isTgtColPrecisionChanged() {
		return tgtColPrecisionChanged;
	}

	public void setTgtColPrecisionChanged(boolean tgtColPrecisionChanged) {
		this.tgtColPrecisionChanged = tgtColPrecisionChanged;
	}

	public boolean isTgtColScaleChanged() {
		return tgtColScaleChanged;
	}

	public void setTgtColScaleChanged(boolean tgtColScaleChanged) {
		this.tgtColScaleChanged = tgtColScaleChanged;
	}

	public boolean isTgtColDefChanged() {
		return tgtColDefChanged;
	}

	public void setTgtColDefChanged(boolean tgtColDefChanged) {
		this.tgtColDefChanged = tgtColDefChanged;
	}

	public boolean isTgtColCommentsChanged() {
		return tgtColCommentsChanged;
	}

	public void setTgtColCommentsChanged(boolean tgtColCommentsChanged) {
		this.tgtColCommentsChanged = tgtColCommentsChanged;
	}

	public boolean isTgtLogColNameChanged() {
		return tgtLogColNameChanged;
	}

	public void setTgtLogColNameChanged(boolean tgtLogColNameChanged) {
		this.tgtLogColNameChanged = tgtLogColNameChanged;
	}

	// Pairs with the ExtnBusRuleTrans property, not with a field named
	// extendedBusRuleTransformationChanged.
	public boolean isExtnBusRuleTransChanged() {
		return extnBusRuleTransChanged;
	}

	public void setExtnBusRuleTransChanged(boolean extnBusRuleTransChanged) {
		this.extnBusRuleTransChanged = extnBusRuleTransChanged;
	}

	public boolean isLookUpColumnChanged() {
		return lookUpColumnChanged;
	}

	public void setLookUpColumnChanged(boolean lookUpColumnChanged) {
		this.lookUpColumnChanged = lookUpColumnChanged;
	}

	public boolean isLookUpChanged() {
		return lookUpChanged;
	}

	public void setLookUpChanged(boolean lookUpChanged) {
		this.lookUpChanged = lookUpChanged;
	}

	public boolean isTrnsfLookupConditionChanged() {
		return trnsfLookupConditionChanged;
	}

	public void setTrnsfLookupConditionChanged(boolean trnsfLookupConditionChanged) {
		this.trnsfLookupConditionChanged = trnsfLookupConditionChanged;
	}

	// Markers for userDefin1 to userDefin10. The markers for 11 to 50 come later and use the same
	// pattern.
	public boolean isUserDefin1Changed() {
		return userDefin1Changed;
	}

	public void setUserDefin1Changed(boolean userDefin1Changed) {
		this.userDefin1Changed = userDefin1Changed;
	}

	public boolean isUserDefin2Changed() {
		return userDefin2Changed;
	}

	public void setUserDefin2Changed(boolean userDefin2Changed) {
		this.userDefin2Changed = userDefin2Changed;
	}

	public boolean isUserDefin3Changed() {
		return userDefin3Changed;
	}

	public void setUserDefin3Changed(boolean userDefin3Changed) {
		this.userDefin3Changed = userDefin3Changed;
	}

	public boolean isUserDefin4Changed() {
		return userDefin4Changed;
	}

	public void setUserDefin4Changed(boolean userDefin4Changed) {
		this.userDefin4Changed = userDefin4Changed;
	}

	public boolean isUserDefin5Changed() {
		return userDefin5Changed;
	}

	public void setUserDefin5Changed(boolean userDefin5Changed) {
		this.userDefin5Changed = userDefin5Changed;
	}

	public boolean isUserDefin6Changed() {
		return userDefin6Changed;
	}

	public void setUserDefin6Changed(boolean userDefin6Changed) {
		this.userDefin6Changed = userDefin6Changed;
	}

	public boolean isUserDefin7Changed() {
		return userDefin7Changed;
	}

	public void setUserDefin7Changed(boolean userDefin7Changed) {
		this.userDefin7Changed = userDefin7Changed;
	}

	public boolean isUserDefin8Changed() {
		return userDefin8Changed;
	}

	public void setUserDefin8Changed(boolean userDefin8Changed) {
		this.userDefin8Changed = userDefin8Changed;
	}

	public boolean isUserDefin9Changed() {
		return userDefin9Changed;
	}

	public void setUserDefin9Changed(boolean userDefin9Changed) {
		this.userDefin9Changed = userDefin9Changed;
	}

	public boolean isUserDefin10Changed() {
		return userDefin10Changed;
	}

	public void setUserDefin10Changed(boolean userDefin10Changed) {
		this.userDefin10Changed = userDefin10Changed;
	}

	public boolean isMapSpecRowCommentsChanged() {
		return mapSpecRowCommentsChanged;
	}

	public void setMapSpecRowCommentsChanged(boolean mapSpecRowCommentsChanged) {
		this.mapSpecRowCommentsChanged = mapSpecRowCommentsChanged;
	}

	// Plain boolean accessor; setBusinessRule leaves this flag unchanged.
	public boolean isBusinessRuleChanged() {
		return businessRuleChanged;
	}

	public void setBusinessRuleChanged(boolean businessRuleChanged) {
		this.businessRuleChanged = businessRuleChanged;
	}

	// The classification getters return raw fields, without the formatter, and carry no XML
	// annotation.
	public String getTgtTableClass() {
		return tgtTableClass;
	}

	public void setTgtTableClass(String tgtTableClass) {
		this.tgtTableClass = tgtTableClass;
	}

	public String getTgtColumnClass() {
		return tgtColumnClass;
	}

	public void setTgtColumnClass(String tgtColumnClass) {
		this.tgtColumnClass = tgtColumnClass;
	}

	public String getTgtBusKeyFlag() {
		return tgtBusKeyFlag;
	}

	// Stores the value as given, with no upper-casing and no null guard, unlike
	// setTgtPrimaryKeyFlag.
	public void setTgtBusKeyFlag(String tgtBusKeyFlag) {
		this.tgtBusKeyFlag = tgtBusKeyFlag;
	}

	public String getSrcTableClass() {
		return srcTableClass;
	}

	public void setSrcTableClass(String srcTableClass) {
		this.srcTableClass = srcTableClass;
	}

	public String getSrcColumnClass() {
		return srcColumnClass;
	}

	public void setSrcColumnClass(String srcColumnClass) {
		this.srcColumnClass = srcColumnClass;
	}

	public String getSrcBusKeyFlag() {
		return srcBusKeyFlag;
	}

	// Stores the value as given, so a lower-case "y" stays lower case and null replaces the
	// default "N".
	public void setSrcBusKeyFlag(String srcBusKeyFlag) {
		this.srcBusKeyFlag = srcBusKeyFlag;
	}

	// Markers for the classification fields, read and written only through these six accessor
	// pairs.
	public boolean isSrcBusKeyFlagChanged() {
		return srcBusKeyFlagChanged;
	}

	public void setSrcBusKeyFlagChanged(boolean srcBusKeyFlagChanged) {
		this.srcBusKeyFlagChanged = srcBusKeyFlagChanged;
	}

	public boolean isSrcColumnClassChanged() {
		return srcColumnClassChanged;
	}

	public void setSrcColumnClassChanged(boolean srcColumnClassChanged) {
		this.srcColumnClassChanged = srcColumnClassChanged;
	}

	public boolean isSrcTableClassChanged() {
		return srcTableClassChanged;
	}

	public void setSrcTableClassChanged(boolean srcTableClassChanged) {
		this.srcTableClassChanged = srcTableClassChanged;
	}

	public boolean isTgtBusKeyFlagChanged() {
		return tgtBusKeyFlagChanged;
	}

	public void setTgtBusKeyFlagChanged(boolean tgtBusKeyFlagChanged) {
		this.tgtBusKeyFlagChanged = tgtBusKeyFlagChanged;
	}

	public boolean isTgtColumnClassChanged() {
		return tgtColumnClassChanged;
	}

	public void setTgtColumnClassChanged(boolean tgtColumnClassChanged) {
		this.tgtColumnClassChanged = tgtColumnClassChanged;
	}

	public boolean isTgtTableClassChanged() {
		return tgtTableClassChanged;
	}

	public void setTgtTableClassChanged(boolean tgtTableClassChanged) {
		this.tgtTableClassChanged = tgtTableClassChanged;
	}
	
	// Alias getters return the field raw. They are empty until set and can be null if a caller
	// passes null.
	public String getTgtTableAlias () {
		return tgtTableAlias ;
	}

	public void setTgtTableAlias (String tgtTableAlias ) {
		this.tgtTableAlias = tgtTableAlias;
	}
	
	public String getTgtColumnAlias () {
		return tgtColumnAlias ;
	}

	public void setTgtColumnAlias (String tgtColumnAlias ) {
		this.tgtColumnAlias = tgtColumnAlias ;
	}

	public String getSrcTableAlias () {
		return srcTableAlias ;
	}

	public void setSrcTableAlias (String srcTableAlias ) {
		this.srcTableAlias = srcTableAlias ;
	}

	public String getSrcColumnAlias () {
		return srcColumnAlias ;
	}

	public void setSrcColumnAlias (String srcColumnAlias ) {
		this.srcColumnAlias = srcColumnAlias ;
	}
	
	// Alias change markers: false until their own setter is called.
	public boolean isTgtTableAliasChanged () {
		return tgtTableAliasChanged ;
	}

	public void setTgtTableAliasChanged (boolean tgtTableAliasChanged ) {
		this.tgtTableAliasChanged = tgtTableAliasChanged ;
	}

	public boolean isTgtColumnAliasChanged () {
		return tgtColumnAliasChanged ;
	}

	public void setTgtColumnAliasChanged (boolean tgtColumnAliasChanged ) {
		this.tgtColumnAliasChanged = tgtColumnAliasChanged ;
	}


	public boolean isSrcColumnAliasChanged () {
		return srcColumnAliasChanged ;
	}

	public void setSrcColumnAliasChanged (boolean srcColumnAliasChanged ) {
		this.srcColumnAliasChanged = srcColumnAliasChanged ;
	}


	public boolean isSrcTableAliasChanged () {
		return srcTableAliasChanged ;
	}

	public void setSrcTableAliasChanged (boolean srcTableAliasChanged ) {
		this.srcTableAliasChanged = srcTableAliasChanged ;
	}

	// Reads the same field as getMapName but returns it raw, without formatValue.
	public String getMappingName() {
		return mapName;
	}

	// Reads projName raw, while getProjName returns the formatted value.
	public String getProjectName() {
		return projName;
	}
	
	// Returns the source system name unless it is empty, otherwise the target one. For example, ""
	// and "DW" give "DW", while "SRC" and "DW" give "SRC". A source name of " " is not empty and
	// is returned as is. Both values are raw, not formatted.
	public String getSystemName() {
		if (srcSystemName.equalsIgnoreCase("")) return tgtSystemName; else return srcSystemName;
	}

	// Same fallback for environments: an empty srcEnvName yields tgtEnvName, otherwise srcEnvName
	// is returned raw.
	public String getEnvName() {
		if (srcEnvName.equalsIgnoreCase("")) return tgtEnvName; else return srcEnvName;
	}
	
	// Picks sourceTable unless it is empty, then targetTable. With "" and "ORDERS" the result is
	// "ORDERS".
	public String getTableName() {
		if (sourceTable.equalsIgnoreCase("")) return targetTable; else return sourceTable;
	}

	// Picks sourceColumn unless it is empty, then targetColumn. If both are empty, the result is
	// "".
	public String getColumnName() {
		if (sourceColumn.equalsIgnoreCase("")) return targetColumn; else return sourceColumn;
	}


	// Returns the stored login name unchanged; it starts empty and the setter accepts null.
	public String getLoginUser() {
		return loginUser;
	}



	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	// Slot getters from 11 on return the field directly, with no formatter. Each starts as "" but
	// becomes null if its setter is given null.
	public String getUserDefin11 () {
		return userDefin11 ;
	}

	public void setUserDefin11 (String userDefin11 ) {
		this.userDefin11 = userDefin11 ;
	}


	public String getUserDefin12 () {
		return userDefin12 ;
	}

	public void setUserDefin12 (String userDefin12 ) {
		this.userDefin12 = userDefin12 ;
	}


	public String getUserDefin13 () {
		return userDefin13 ;
	}

	public void setUserDefin13 (String userDefin13 ) {
		this.userDefin13 = userDefin13 ;
	}


	public String getUserDefin14 () {
		return userDefin14 ;
	}

	public void setUserDefin14 (String userDefin14 ) {
		this.userDefin14 = userDefin14 ;
	}


	public String getUserDefin15 () {
		return userDefin15 ;
	}

	public void setUserDefin15 (String userDefin15 ) {
		this.userDefin15 = userDefin15 ;
	}


	public String getUserDefin16 () {
		return userDefin16 ;
	}

	public void setUserDefin16 (String userDefin16 ) {
		this.userDefin16 = userDefin16 ;
	}


	public String getUserDefin17 () {
		return userDefin17 ;
	}

	public void setUserDefin17 (String userDefin17 ) {
		this.userDefin17 = userDefin17 ;
	}


	public String getUserDefin18 () {
		return userDefin18 ;
	}

	public void setUserDefin18 (String userDefin18 ) {
		this.userDefin18 = userDefin18 ;
	}


	public String getUserDefin19 () {
		return userDefin19 ;
	}

	public void setUserDefin19 (String userDefin19 ) {
		this.userDefin19 = userDefin19 ;
	}


	public String getUserDefin20 () {
		return userDefin20 ;
	}

	public void setUserDefin20 (String userDefin20 ) {
		this.userDefin20 = userDefin20 ;
	}


	public String getUserDefin21 () {
		return userDefin21 ;
	}

	public void setUserDefin21 (String userDefin21 ) {
		this.userDefin21 = userDefin21 ;
	}


	public String getUserDefin22 () {
		return userDefin22 ;
	}

	public void setUserDefin22 (String userDefin22 ) {
		this.userDefin22 = userDefin22 ;
	}


	public String getUserDefin23 () {
		return userDefin23 ;
	}

	public void setUserDefin23 (String userDefin23 ) {
		this.userDefin23 = userDefin23 ;
	}


	public String getUserDefin24 () {
		return userDefin24 ;
	}

	public void setUserDefin24 (String userDefin24 ) {
		this.userDefin24 = userDefin24 ;
	}


	public String getUserDefin25 () {
		return userDefin25 ;
	}

	public void setUserDefin25 (String userDefin25 ) {
		this.userDefin25 = userDefin25 ;
	}


	public String getUserDefin26 () {
		return userDefin26 ;
	}

	public void setUserDefin26 (String userDefin26 ) {
		this.userDefin26 = userDefin26 ;
	}


	public String getUserDefin27 () {
		return userDefin27 ;
	}

	public void setUserDefin27 (String userDefin27 ) {
		this.userDefin27 = userDefin27 ;
	}


	public String getUserDefin28 () {
		return userDefin28 ;
	}

	public void setUserDefin28 (String userDefin28 ) {
		this.userDefin28 = userDefin28 ;
	}


	public String getUserDefin29 () {
		return userDefin29 ;
	}

	public void setUserDefin29 (String userDefin29 ) {
		this.userDefin29 = userDefin29 ;
	}


	public String getUserDefin30 () {
		return userDefin30 ;
	}

	public void setUserDefin30 (String userDefin30 ) {
		this.userDefin30 = userDefin30 ;
	}


	public String getUserDefin31 () {
		return userDefin31 ;
	}

	public void setUserDefin31 (String userDefin31 ) {
		this.userDefin31 = userDefin31 ;
	}


	public String getUserDefin32 () {
		return userDefin32 ;
	}

	public void setUserDefin32 (String userDefin32 ) {
		this.userDefin32 = userDefin32 ;
	}


	public String getUserDefin33 () {
		return userDefin33 ;
	}

	public void setUserDefin33 (String userDefin33 ) {
		this.userDefin33 = userDefin33 ;
	}


	public String getUserDefin34 () {
		return userDefin34 ;
	}

	public void setUserDefin34 (String userDefin34 ) {
		this.userDefin34 = userDefin34 ;
	}


	public String getUserDefin35 () {
		return userDefin35 ;
	}

	public void setUserDefin35 (String userDefin35 ) {
		this.userDefin35 = userDefin35 ;
	}


	public String getUserDefin36 () {
		return userDefin36 ;
	}

	public void setUserDefin36 (String userDefin36 ) {
		this.userDefin36 = userDefin36 ;
	}


	public String getUserDefin37 () {
		return userDefin37 ;
	}

	public void setUserDefin37 (String userDefin37 ) {
		this.userDefin37 = userDefin37 ;
	}


	public String getUserDefin38 () {
		return userDefin38 ;
	}

	public void setUserDefin38 (String userDefin38 ) {
		this.userDefin38 = userDefin38 ;
	}


	public String getUserDefin39 () {
		return userDefin39 ;
	}

	public void setUserDefin39 (String userDefin39 ) {
		this.userDefin39 = userDefin39 ;
	}


	public String getUserDefin40 () {
		return userDefin40 ;
	}

	public void setUserDefin40 (String userDefin40 ) {
		this.userDefin40 = userDefin40 ;
	}


	public String getUserDefin41 () {
		return userDefin41 ;
	}

	public void setUserDefin41 (String userDefin41 ) {
		this.userDefin41 = userDefin41 ;
	}


	public String getUserDefin42 () {
		return userDefin42 ;
	}

	public void setUserDefin42 (String userDefin42 ) {
		this.userDefin42 = userDefin42 ;
	}


	public String getUserDefin43 () {
		return userDefin43 ;
	}

	public void setUserDefin43 (String userDefin43 ) {
		this.userDefin43 = userDefin43 ;
	}


	public String getUserDefin44 () {
		return userDefin44 ;
	}

	public void setUserDefin44 (String userDefin44 ) {
		this.userDefin44 = userDefin44 ;
	}


	public String getUserDefin45 () {
		return userDefin45 ;
	}

	public void setUserDefin45 (String userDefin45 ) {
		this.userDefin45 = userDefin45 ;
	}


	public String getUserDefin46 () {
		return userDefin46 ;
	}

	public void setUserDefin46 (String userDefin46 ) {
		this.userDefin46 = userDefin46 ;
	}


	public String getUserDefin47 () {
		return userDefin47 ;
	}

	public void setUserDefin47 (String userDefin47 ) {
		this.userDefin47 = userDefin47 ;
	}


	public String getUserDefin48 () {
		return userDefin48 ;
	}

	public void setUserDefin48 (String userDefin48 ) {
		this.userDefin48 = userDefin48 ;
	}


	public String getUserDefin49 () {
		return userDefin49 ;
	}

	public void setUserDefin49 (String userDefin49 ) {
		this.userDefin49 = userDefin49 ;
	}


	public String getUserDefin50 () {
		return userDefin50 ;
	}

	public void setUserDefin50 (String userDefin50 ) {
		this.userDefin50 = userDefin50 ;
	}


	// Markers for slots 11 to 50, false by default and changed only by these setters.
	public boolean isUserDefin11Changed () {
		return userDefin11Changed ;
	}

	public void setUserDefin11Changed (boolean userDefin11Changed ) {
		this.userDefin11Changed = userDefin11Changed ;
	}


	public boolean isUserDefin12Changed () {
		return userDefin12Changed ;
	}

	public void setUserDefin12Changed (boolean userDefin12Changed ) {
		this.userDefin12Changed = userDefin12Changed ;
	}


	public boolean isUserDefin13Changed () {
		return userDefin13Changed ;
	}

	public void setUserDefin13Changed (boolean userDefin13Changed ) {
		this.userDefin13Changed = userDefin13Changed ;
	}


	public boolean isUserDefin14Changed () {
		return userDefin14Changed ;
	}

	public void setUserDefin14Changed (boolean userDefin14Changed ) {
		this.userDefin14Changed = userDefin14Changed ;
	}


	public boolean isUserDefin15Changed () {
		return userDefin15Changed ;
	}

	public void setUserDefin15Changed (boolean userDefin15Changed ) {
		this.userDefin15Changed = userDefin15Changed ;
	}


	public boolean isUserDefin16Changed () {
		return userDefin16Changed ;
	}

	public void setUserDefin16Changed (boolean userDefin16Changed ) {
		this.userDefin16Changed = userDefin16Changed ;
	}


	public boolean isUserDefin17Changed () {
		return userDefin17Changed ;
	}

	public void setUserDefin17Changed (boolean userDefin17Changed ) {
		this.userDefin17Changed = userDefin17Changed ;
	}


	public boolean isUserDefin18Changed () {
		return userDefin18Changed ;
	}

	public void setUserDefin18Changed (boolean userDefin18Changed ) {
		this.userDefin18Changed = userDefin18Changed ;
	}


	public boolean isUserDefin19Changed () {
		return userDefin19Changed ;
	}

	public void setUserDefin19Changed (boolean userDefin19Changed ) {
		this.userDefin19Changed = userDefin19Changed ;
	}


	public boolean isUserDefin20Changed () {
		return userDefin20Changed ;
	}

	public void setUserDefin20Changed (boolean userDefin20Changed ) {
		this.userDefin20Changed = userDefin20Changed ;
	}


	public boolean isUserDefin21Changed () {
		return userDefin21Changed ;
	}

	public void setUserDefin21Changed (boolean userDefin21Changed ) {
		this.userDefin21Changed = userDefin21Changed ;
	}


	public boolean isUserDefin22Changed () {
		return userDefin22Changed ;
	}

	public void setUserDefin22Changed (boolean userDefin22Changed ) {
		this.userDefin22Changed = userDefin22Changed ;
	}


	public boolean isUserDefin23Changed () {
		return userDefin23Changed ;
	}

	public void setUserDefin23Changed (boolean userDefin23Changed ) {
		this.userDefin23Changed = userDefin23Changed ;
	}


	public boolean isUserDefin24Changed () {
		return userDefin24Changed ;
	}

	public void setUserDefin24Changed (boolean userDefin24Changed ) {
		this.userDefin24Changed = userDefin24Changed ;
	}


	public boolean isUserDefin25Changed () {
		return userDefin25Changed ;
	}

	public void setUserDefin25Changed (boolean userDefin25Changed ) {
		this.userDefin25Changed = userDefin25Changed ;
	}


	public boolean isUserDefin26Changed () {
		return userDefin26Changed ;
	}

	public void setUserDefin26Changed (boolean userDefin26Changed ) {
		this.userDefin26Changed = userDefin26Changed ;
	}


	public boolean isUserDefin27Changed () {
		return userDefin27Changed ;
	}

	public void setUserDefin27Changed (boolean userDefin27Changed ) {
		this.userDefin27Changed = userDefin27Changed ;
	}


	public boolean isUserDefin28Changed () {
		return userDefin28Changed ;
	}

	public void setUserDefin28Changed (boolean userDefin28Changed ) {
		this.userDefin28Changed = userDefin28Changed ;
	}


	public boolean isUserDefin29Changed () {
		return userDefin29Changed ;
	}

	public void setUserDefin29Changed (boolean userDefin29Changed ) {
		this.userDefin29Changed = userDefin29Changed ;
	}


	public boolean isUserDefin30Changed () {
		return userDefin30Changed ;
	}

	public void setUserDefin30Changed (boolean userDefin30Changed ) {
		this.userDefin30Changed = userDefin30Changed ;
	}


	public boolean isUserDefin31Changed () {
		return userDefin31Changed ;
	}

	public void setUserDefin31Changed (boolean userDefin31Changed ) {
		this.userDefin31Changed = userDefin31Changed ;
	}


	public boolean isUserDefin32Changed () {
		return userDefin32Changed ;
	}

	public void setUserDefin32Changed (boolean userDefin32Changed ) {
		this.userDefin32Changed = userDefin32Changed ;
	}


	public boolean isUserDefin33Changed () {
		return userDefin33Changed ;
	}

	public void setUserDefin33Changed (boolean userDefin33Changed ) {
		this.userDefin33Changed = userDefin33Changed ;
	}


	public boolean isUserDefin34Changed () {
		return userDefin34Changed ;
	}

	public void setUserDefin34Changed (boolean userDefin34Changed ) {
		this.userDefin34Changed = userDefin34Changed ;
	}


	public boolean isUserDefin35Changed () {
		return userDefin35Changed ;
	}

	public void setUserDefin35Changed (boolean userDefin35Changed ) {
		this.userDefin35Changed = userDefin35Changed ;
	}


	public boolean isUserDefin36Changed () {
		return userDefin36Changed ;
	}

	public void setUserDefin36Changed (boolean userDefin36Changed ) {
		this.userDefin36Changed = userDefin36Changed ;
	}


	public boolean isUserDefin37Changed () {
		return userDefin37Changed ;
	}

	public void setUserDefin37Changed (boolean userDefin37Changed ) {
		this.userDefin37Changed = userDefin37Changed ;
	}


	public boolean isUserDefin38Changed () {
		return userDefin38Changed ;
	}

	public void setUserDefin38Changed (boolean userDefin38Changed ) {
		this.userDefin38Changed = userDefin38Changed ;
	}


	public boolean isUserDefin39Changed () {
		return userDefin39Changed ;
	}

	public void setUserDefin39Changed (boolean userDefin39Changed ) {
		this.userDefin39Changed = userDefin39Changed ;
	}


	public boolean isUserDefin40Changed () {
		return userDefin40Changed ;
	}

	public void setUserDefin40Changed (boolean userDefin40Changed ) {
		this.userDefin40Changed = userDefin40Changed ;
	}


	public boolean isUserDefin41Changed () {
		return userDefin41Changed ;
	}

	public void setUserDefin41Changed (boolean userDefin41Changed ) {
		this.userDefin41Changed = userDefin41Changed ;
	}


	public boolean isUserDefin42Changed () {
		return userDefin42Changed ;
	}

	public void setUserDefin42Changed (boolean userDefin42Changed ) {
		this.userDefin42Changed = userDefin42Changed ;
	}


	public boolean isUserDefin43Changed () {
		return userDefin43Changed ;
	}

	public void setUserDefin43Changed (boolean userDefin43Changed ) {
		this.userDefin43Changed = userDefin43Changed ;
	}


	public boolean isUserDefin44Changed () {
		return userDefin44Changed ;
	}

	public void setUserDefin44Changed (boolean userDefin44Changed ) {
		this.userDefin44Changed = userDefin44Changed ;
	}


	public boolean isUserDefin45Changed () {
		return userDefin45Changed ;
	}

	public void setUserDefin45Changed (boolean userDefin45Changed ) {
		this.userDefin45Changed = userDefin45Changed ;
	}


	public boolean isUserDefin46Changed () {
		return userDefin46Changed ;
	}

	public void setUserDefin46Changed (boolean userDefin46Changed ) {
		this.userDefin46Changed = userDefin46Changed ;
	}


	public boolean isUserDefin47Changed () {
		return userDefin47Changed ;
	}

	public void setUserDefin47Changed (boolean userDefin47Changed ) {
		this.userDefin47Changed = userDefin47Changed ;
	}


	public boolean isUserDefin48Changed () {
		return userDefin48Changed ;
	}

	public void setUserDefin48Changed (boolean userDefin48Changed ) {
		this.userDefin48Changed = userDefin48Changed ;
	}


	public boolean isUserDefin49Changed () {
		return userDefin49Changed ;
	}

	public void setUserDefin49Changed (boolean userDefin49Changed ) {
		this.userDefin49Changed = userDefin49Changed ;
	}


	public boolean isUserDefin50Changed () {
		return userDefin50Changed ;
	}

	public void setUserDefin50Changed (boolean userDefin50Changed ) {
		this.userDefin50Changed = userDefin50Changed ;
	}
	
	// Returns the field unchanged; it starts empty.
	public String getRdmReferenceTable() {
		return rdmReferenceTable ;
	}

	public void setRdmReferenceTable(String rdmReferenceTable ) {
		this.rdmReferenceTable = rdmReferenceTable;
	}


 
	// Entity uid accessors store and return values unchanged, with no null guard.
	public String getTgtEntityUid() {
		return tgtEntityUid;
	}
	public void setTgtEntityUid(String tgtEntityUid) {
		this.tgtEntityUid = tgtEntityUid;
	}
	public String getSrcEntityUid() {
		return srcEntityUid;
	}
	public void setSrcEntityUid(String srcEntityUid) {
		this.srcEntityUid = srcEntityUid;
	}


	
	// Returns the stored type; it starts empty and is never formatted.
	public String getSrcEnvBusEntityType() {
		return srcEnvBusEntityType;
	}


	
	public void setSrcEnvBusEntityType(String srcEnvBusEntityType) {
		this.srcEnvBusEntityType = srcEnvBusEntityType;
	}


	
	// Returns the target environment type as stored, "" by default.
	public String getTgtEnvBusEntityType() {
		return tgtEnvBusEntityType;
	}


	
	public void setTgtEnvBusEntityType(String tgtEnvBusEntityType) {
		this.tgtEnvBusEntityType = tgtEnvBusEntityType;
	}


	
	// Returns the source table type string as stored, "" by default.
	public String getSrcTableBusEntityType() {
		return srcTableBusEntityType;
	}


	
	public void setSrcTableBusEntityType(String srcTableBusEntityType) {
		this.srcTableBusEntityType = srcTableBusEntityType;
	}


	
	// Returns the target table type string as stored, "" by default.
	public String getTgtTableBusEntityType() {
		return tgtTableBusEntityType;
	}


	
	public void setTgtTableBusEntityType(String tgtTableBusEntityType) {
		this.tgtTableBusEntityType = tgtTableBusEntityType;
	}
	
	
}
