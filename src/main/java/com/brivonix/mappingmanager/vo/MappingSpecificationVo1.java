/*
 * Holds one row of a column mapping specification as strings: map and project identity, source and
 * target column metadata, key and nullability flags, audit values and ten user-defined text slots.
 * Every field starts as "", or "N" for the flag fields. Every setter except setRowOrder1 and
 * setCsmMapping1 ignores null, so those fields can never become null. Each getter except those two
 * passes the stored string through the instance's dataFormater.formatValue on every call, so
 * callers receive the formatted result rather than the raw field. Flag setters upper-case their
 * input before storing, and no call order between setters and getters is required.
 */
package com.brivonix.mappingmanager.vo;

import com.brivonix.util.DataFormater;

import java.io.Serializable;

/**
 * Implements Serializable so instances can pass through Java object serialization. It has no
 * synchronization, so concurrent setters on one instance are not coordinated.
 */
public class MappingSpecificationVo1 implements Serializable{

	/**
	 * Java serialization compares this fixed id on read, so changing it makes streams written with
	 * the old id fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identity fields start as "" and their setters reject null, so formatValue is never handed
	 * null for them.
	 */
	private String mapId1 = "";
	private String mapSequenceId1 = "";
	private String mapName1 = "";
	private String extendedBusRuleTransformation1 ="";
	private String srcEnvName1 = "";
	private String tgtEnvName1 = "";
	private String srcSystemId1 = "";
	private String projId1 = "";
	private String projName1 = "";

	/**
	 * Length, precision, scale, default values and min/max are kept as text. No numeric parsing or
	 * range check happens here, so "abc" is stored as readily as "10".
	 */
	private String srcColDataType1 = "";
	private String srcColLength1 = "";
	private String srcColPrecision1 = "";
	private String srcColScale1 = "";
	private String srcColDBDefaultValue1 = "";
	private String tgtColETLDefaultValue1 = "";
	private String srcColDef1 = "";
	private String srcColComments1 = "";
	/**
	 * Flag fields default to "N", so a flag that was never set reads as the formatted form of "N"
	 * rather than of "".
	 */
	private String srcColIdentityFlag1 = "N";
	private String srcColNullableFlag1 = "N";
	private String srcPercentNullValue1 = "";
	private String srcPrimaryKeyFlag1 = "N";
	private String srcMinValue1 = "";
	private String srcMaxValue1 = "";
	private String tgtColDataType1 = "";
	private String tgtColLength1 = "";
	private String tgtColPrecision1 = "";
	private String tgtColScale1 = "";
	private String tgtColDef1 = "";
	private String tgtColComments1 = "";
	private String tgtSystemID1 = "";
	private String tgtPrimaryKeyFlag1 = "N";
	private String tgtNaturalKeyFlag1 = "N";
	private String srcNaturalKeyFlag1 = "N";
	private String srcSystemName1="";
	private String tgtSystemName1="";
	private String trnsfLookupCondition1 ="";
	/**
	 * Audit fields store caller-supplied text as is; no date parsing or validation happens for
	 * lastModifiedDateTime1 or createdDate1.
	 */
	private String lastModifiedBY1 = "";
	private String lastModifiedDateTime1 = "";
	private String createdBy1 = "";
	private String createdDate1 = "";
	private String tName1 = "";
	private String remarks1 = "";
	private String mapCompleteFlag1 = "N";
	private String targetTable1="";
	private String targetTerm1="";
	private String targetColumn1="";
	private String sourceTable1="";
	private String sourceTerm1="";
	private String sourceColumn1="";
	private String businessRule1="";
	/**
	 * User-defined slots userDefin1, userDefin21, userDefin31, userDefin41, userDefin51 and
	 * userDefin6 to userDefin10 all follow the same null-ignoring setter and formatting getter
	 * pattern.
	 */
	private String userDefin1 = "";
	private String userDefin21 = "";
	private String userDefin31 = "";
	private String userDefin41 = "";
	private String userDefin51 = "";
	private String userDefin6 = "";
	private String userDefin7 = "";
	private String userDefin8 = "";
	private String userDefin9 = "";
	private String userDefin10 = "";

	/**
	 * Defaults to "N" like the other flags, and its setter upper-cases input.
	 */
	private String tgtColNullableFlag1 = "N" ;

	/**
	 * These two package-private fields are the exception to the class's rules: their setters store
	 * null as given and their getters return the raw value without formatting, so they can read
	 * back as null.
	 */
	String rowOrder1 = "";
	String csmMapping1 = "";

	/**
	 * One formatter per instance, used by every formatting getter. The field is package-private
	 * and not final, so same-package code can replace it and change what all those getters return.
	 */
	DataFormater dataFormater = new DataFormater();

	
	/**
	 * Returns the stored value without formatValue, so a null passed to setCsmMapping1 comes back
	 * as null.
	 */
	public String getCsmMapping1() {
		return csmMapping1;
	}

	public void setCsmMapping1(String csmMapping1) {
		this.csmMapping1 = csmMapping1;
	}

	public String getRowOrder1() {
		return rowOrder1;
	}

	/**
	 * No null guard here: setRowOrder1(null) overwrites the "" default with null.
	 */
	public void setRowOrder1(String rowOrder1) {
		this.rowOrder1 = rowOrder1;
	}

	/**
	 * The stored string goes through dataFormater.formatValue on every call, so the result is
	 * recomputed each time rather than cached. What the formatting does is decided by
	 * DataFormater.
	 */
	public String getTargetTable1() {
		return dataFormater.formatValue(targetTable1);
	}
	/**
	 * Null is ignored and the previous value is kept. For example, setTargetTable1("T1") followed
	 * by setTargetTable1(null) leaves "T1", so a caller must pass "" to clear the field.
	 */
	public void setTargetTable1( String targetTable1 )
	{
		if ( null != targetTable1 )
		{
			this.targetTable1 = targetTable1;
		}
	}

	public String getTargetTerm1() {
		return dataFormater.formatValue(targetTerm1);
	}
	public void setTargetTerm1( String targetTerm1 )
	{
		if ( null != targetTerm1 )
		{
			this.targetTerm1 = targetTerm1;
		}
	}

	public String getTargetColumn1() {
		return dataFormater.formatValue(targetColumn1);
	}
	public void setTargetColumn1( String targetColumn1 )
	{
		if ( null != targetColumn1 )
		{
			this.targetColumn1 = targetColumn1;
		}
	}
	
	public String getSourceTable1() {
		return dataFormater.formatValue(sourceTable1);
	}
	public void setSourceTable1( String sourceTable1 )
	{
		if ( null != sourceTable1 )
		{
			this.sourceTable1 = sourceTable1;
		}
	}

	public String getSourceTerm1() {
		return dataFormater.formatValue(sourceTerm1);
	}
	public void setSourceTerm1( String sourceTerm1 )
	{
		if ( null != sourceTerm1 )
		{
			this.sourceTerm1 = sourceTerm1;
		}
	}
	
	public String getSourceColumn1() {
		return dataFormater.formatValue(sourceColumn1);
	}
	public void setSourceColumn1( String sourceColumn1 )
	{
		if ( null != sourceColumn1 )
		{
			this.sourceColumn1 = sourceColumn1;
		}
	}
	
	public String getBusinessRule1() {
		return dataFormater.formatValue(businessRule1);
	}
	public void setBusinessRule1( String businessRule1 )
	{
		if ( null != businessRule1 )
		{
			this.businessRule1 = businessRule1;
		}
	}
	
	/**
	 * Remarks and other free-text fields are stored unchanged; only the getter's formatValue call
	 * can alter what callers see.
	 */
	public String getRemarks1() {
		return dataFormater.formatValue(remarks1);
	}
	public void setRemarks1( String remarks1 )
	{
		if ( null != remarks1 )
		{
			this.remarks1 = remarks1;
		}
	}
	
	/**
	 * Values stored through the setter are already upper case, so formatValue receives "Y" after
	 * setMapCompleteFlag1("y").
	 */
	public String getMapCompleteFlag1() {
		return dataFormater.formatValue(mapCompleteFlag1);
	}
	/**
	 * Upper-cases before storing, so "y" and "Y" end up identical. toUpperCase() uses the JVM
	 * default locale. Null leaves the prior value, including the initial "N".
	 */
	public void setMapCompleteFlag1( String mapcompleteFlag )
	{
		if ( null != mapcompleteFlag )
		{
			mapCompleteFlag1 = mapcompleteFlag.toUpperCase();
		}
	}

	public String getSrcSystemId1() {
		return dataFormater.formatValue(srcSystemId1);
	}
	public void setSrcSystemId1( String srcSystemId1 )
	{
		if ( null != srcSystemId1 )
		{
			this.srcSystemId1 = srcSystemId1;
		}
	}
	
	public String getProjId1() {
		return dataFormater.formatValue(projId1);
	}
	public void setProjId1( String projId1 )
	{
		if ( null != projId1 )
		{
			this.projId1 = projId1;
		}
	}
	
	



	public String getSrcColDataType1() {
		return dataFormater.formatValue(srcColDataType1);
	}
	public void setSrcColDataType1( String srcColDataType1)
	{
		if ( null != srcColDataType1 )
		{
			this.srcColDataType1 = srcColDataType1;
		}
	}

	public String getSrcColLength1() {
		return dataFormater.formatValue(srcColLength1);
	}
	public void setSrcColLength1( String srcColLength1)
	{
		if ( null != srcColLength1 )
		{
			this.srcColLength1 = srcColLength1;
		}
	}


	public String getSrcColPrecision1() {
		return dataFormater.formatValue(srcColPrecision1);
	}
	public void setSrcColPrecision1( String srcColPrecision1)
	{
		if ( null != srcColPrecision1 )
		{
			this.srcColPrecision1 = srcColPrecision1;
		}
	}

	public String getSrcColScale1() {
		return dataFormater.formatValue(srcColScale1);
	}
	public void setSrcColScale1( String srcColScale1)
	{
		if ( null != srcColScale1 )
		{
			this.srcColScale1 = srcColScale1;
		}
	}

	public String getSrcColDBDefaultValue1() {
		return dataFormater.formatValue(srcColDBDefaultValue1);
	}
	public void setSrcColDBDefaultValue1( String srcColDBDefaultValue1)
	{
		if ( null != srcColDBDefaultValue1 )
		{
			this.srcColDBDefaultValue1 = srcColDBDefaultValue1;
		}
	}

	public String getTgtColETLDefaultValue1() {
		return dataFormater.formatValue(tgtColETLDefaultValue1);
	}
	public void setTgtColETLDefaultValue1( String tgtColETLDefaultValue1)
	{
		if ( null != tgtColETLDefaultValue1 )
		{
			this.tgtColETLDefaultValue1 = tgtColETLDefaultValue1;
		}
	}

	public String getSrcColDef1() {
		return dataFormater.formatValue(srcColDef1);
	}
	public void setSrcColDef1( String srcColDef1)
	{
		if ( null != srcColDef1 )
		{
			this.srcColDef1 = srcColDef1;
		}
	}

	public String getSrcColComments1() {
		return dataFormater.formatValue(srcColComments1);
	}

	public void setSrcColComments1( String srcColComments1)
	{
		if ( null != srcColComments1 )
		{
			this.srcColComments1 = srcColComments1;
		}
	}

	/**
	 * Starts as "N"; returns the formatted stored flag.
	 */
	public String getSrcColIdentityFlag1() {
		return dataFormater.formatValue(srcColIdentityFlag1);
	}

	/**
	 * Same rule as setMapCompleteFlag1: "n" is stored as "N" and null is ignored.
	 */
	public void setSrcColIdentityFlag1( String srcColIdentityFlag1)
	{
		if ( null != srcColIdentityFlag1 )
		{
			this.srcColIdentityFlag1 = srcColIdentityFlag1.toUpperCase();
		}
	}

	public String getSrcColNullableFlag1() {
		return dataFormater.formatValue(srcColNullableFlag1);
	}

	/**
	 * Upper-cases before storing, so mixed-case input such as "y" compares equal to "Y"
	 * afterwards.
	 */
	public void setSrcColNullableFlag1( String srcColNullableFlag1)
	{
		if ( null != srcColNullableFlag1 )
		{
			this.srcColNullableFlag1 = srcColNullableFlag1.toUpperCase();
		}
	}

	public String getSrcPrimaryKeyFlag1() {
		return dataFormater.formatValue(srcPrimaryKeyFlag1);
	}

	/**
	 * Upper-cases the key flag; a null call does not reset it to "N".
	 */
	public void setSrcPrimaryKeyFlag1( String srcPrimaryKeyFlag1)
	{
		if ( null != srcPrimaryKeyFlag1 )
		{
			this.srcPrimaryKeyFlag1 = srcPrimaryKeyFlag1.toUpperCase();
		}
	}

	/**
	 * Percentage kept as text: "12.5" stays "12.5" with no check that it lies between 0 and 100.
	 */
	public String getSrcPercentNullValue1() {
		return dataFormater.formatValue(srcPercentNullValue1);
	}

	public void setSrcPercentNullValue1( String srcPercentNullValue1)
	{
		if ( null != srcPercentNullValue1 )
		{
			this.srcPercentNullValue1 = srcPercentNullValue1;
		}
	}

	public String getSrcMinValue1() {
		return dataFormater.formatValue(srcMinValue1);
	}

	public void setSrcMinValue1( String srcMinValue1)
	{
		if ( null != srcMinValue1 )
		{
			this.srcMinValue1 = srcMinValue1;
		}
	}

	public String getSrcMaxValue1() {
		return dataFormater.formatValue(srcMaxValue1);
	}

	public void setSrcMaxValue1( String srcMaxValue1)
	{
		if ( null != srcMaxValue1 )
		{
			this.srcMaxValue1 = srcMaxValue1;
		}
	}

	public String getTgtColDataType1() {
		return dataFormater.formatValue(tgtColDataType1);
	}

	public void setTgtColDataType1( String tgtColDataType1)
	{
		if ( null != tgtColDataType1 )
		{
			this.tgtColDataType1 = tgtColDataType1;
		}
	}

	public String getTgtColLength1() {
		return dataFormater.formatValue(tgtColLength1);
	}

	public void setTgtColLength1( String tgtColLength1)
	{
		if ( null != tgtColLength1 )
		{
			this.tgtColLength1 = tgtColLength1;
		}
	}

	public String getTgtColPrecision1() {
		return dataFormater.formatValue(tgtColPrecision1);
	}

	public void setTgtColPrecision1( String tgtColPrecision1)
	{
		if ( null != tgtColPrecision1 )
		{
			this.tgtColPrecision1 = tgtColPrecision1;
		}
	}

	public String getTgtColScale1() {
		return dataFormater.formatValue(tgtColScale1);
	}

	public void setTgtColScale1( String tgtColScale1)
	{
		if ( null != tgtColScale1 )
		{
			this.tgtColScale1 = tgtColScale1;
		}
	}

	public String getTgtColDef1() {
		return dataFormater.formatValue(tgtColDef1);
	}

	public void setTgtColDef1( String tgtColDef1)
	{
		if ( null != tgtColDef1 )
		{
			this.tgtColDef1 = tgtColDef1;
		}
	}

	public String getTgtColComments1() {
		return dataFormater.formatValue(tgtColComments1);
	}

	public void setTgtColComments1( String tgtColComments1)
	{
		if ( null != tgtColComments1 )
		{
			this.tgtColComments1 = tgtColComments1;
		}
	}

	public String getTgtSystemID1() {
		return dataFormater.formatValue(tgtSystemID1);
	}

	public void setTgtSystemID1( String tgtSystemID1)
	{
		if ( null != tgtSystemID1 )
		{
			this.tgtSystemID1 = tgtSystemID1;
		}
	}

	public String getTgtPrimaryKeyFlag1() {
		return dataFormater.formatValue(tgtPrimaryKeyFlag1);
	}

	/**
	 * Upper-cases the target primary key flag before storing, as the other flag setters do.
	 */
	public void setTgtPrimaryKeyFlag1( String tgtPrimaryKeyFlag1)
	{
		if ( null != tgtPrimaryKeyFlag1 )
		{
			this.tgtPrimaryKeyFlag1 = tgtPrimaryKeyFlag1.toUpperCase();
		}
	}

	public String getTgtNaturalKeyFlag1() {
		return dataFormater.formatValue(tgtNaturalKeyFlag1);
	}

	/**
	 * Same upper-casing and null rule for the target natural key flag.
	 */
	public void setTgtNaturalKeyFlag1( String tgtNaturalKeyFlag1)
	{
		if ( null != tgtNaturalKeyFlag1 )
		{
			this.tgtNaturalKeyFlag1 = tgtNaturalKeyFlag1.toUpperCase();
		}
	}

	public String getSrcNaturalKeyFlag1() {
		return dataFormater.formatValue(srcNaturalKeyFlag1);
	}

	/**
	 * Same upper-casing and null rule for the source natural key flag.
	 */
	public void setSrcNaturalKeyFlag1( String srcNaturalKeyFlag1)
	{
		if ( null != srcNaturalKeyFlag1 )
		{
			this.srcNaturalKeyFlag1 = srcNaturalKeyFlag1.toUpperCase();
		}
	}

	public String getSrcSystemName1()
	{
		return dataFormater.formatValue(srcSystemName1);
	}
	public void setSrcSystemName1(String srcSystemName1)
	{
		if ( null != srcSystemName1 )
		{
			this.srcSystemName1 = srcSystemName1;
		}
	}
	
	public String getTgtSystemName1() {
		return dataFormater.formatValue(tgtSystemName1);
	}
	public void setTgtSystemName1( String tgtSystemName1 )
	{
		if( null != tgtSystemName1 )
		{
			this.tgtSystemName1 = tgtSystemName1;
		}
	}
	
	/**
	 * The lookup condition is returned through formatValue like the other text fields, so its
	 * exact stored text is only visible through this class via that formatting.
	 */
	public String getTrnsfLookupCondition1()
	{
		return dataFormater.formatValue(trnsfLookupCondition1);
	}
	/**
	 * Condition text is stored verbatim; it is not parsed or checked here.
	 */
	public void setTrnsfLookupCondition1(String trnsfLookupCondition1)
	{
		if( null != trnsfLookupCondition1)
		{
			this.trnsfLookupCondition1 = trnsfLookupCondition1;
		}
	}

	public String getLastModifiedBY1()
	{
		return dataFormater.formatValue(lastModifiedBY1);
	}
	public void setLastModifiedBY1( String lastModifiedBY1 )
	{
		if( null != lastModifiedBY1 )
		{
			this.lastModifiedBY1 = lastModifiedBY1;
		}
	}

	public String getLastModifiedDateTime1() {
		return dataFormater.formatValue(lastModifiedDateTime1);
	}
	public void setLastModifiedDateTime1( String lastModifiedDateTime1 )
	{
		if ( null != lastModifiedDateTime1 )
		{
			this.lastModifiedDateTime1 = lastModifiedDateTime1;
		}
	}

	public String getCreatedBy1() {
		return dataFormater.formatValue(createdBy1);
	}
	public void setCreatedBy1( String createdBy1 )
	{
		if ( null != createdBy1 )
		{
			this.createdBy1 = createdBy1;
		}
	}

	public String getCreatedDate1() {
		return dataFormater.formatValue(createdDate1);
	}
	public void setCreatedDate1( String createdDate1 )
	{
		if ( null != createdDate1 )
		{
			this.createdDate1 = createdDate1;
		}
	}

	public String getTName1() {
		return dataFormater.formatValue(tName1);
	}
	/**
	 * The parameter is named name1 but writes tName1, and null is ignored.
	 */
	public void setTName1( String name1 )
	{
		if ( null != name1 )
		{
			this.tName1 = name1;
		}
	}

	public String getMapName1() {
		return dataFormater.formatValue(mapName1);
	}
	public void setMapName1(String mapName1 )
	{
		if ( null != mapName1 )
		{
			this.mapName1 = mapName1;
		}
	}
	
	public String getExtendedBusRuleTransformation1() {
		return dataFormater.formatValue(extendedBusRuleTransformation1);
	}
	/**
	 * The parameter extnBusRuleTrans1 writes extendedBusRuleTransformation1; null keeps the
	 * previous text.
	 */
	public void setExtendedBusRuleTransformation1(String extnBusRuleTrans1) {
		if ( null != extnBusRuleTrans1 )
		{
			this.extendedBusRuleTransformation1 = extnBusRuleTrans1;
		}
	}

	public String getMapId1() {
		return dataFormater.formatValue(mapId1);
	}
	public void setMapId1(String mapId1 )
	{
		if ( null != mapId1 )
		{
			this.mapId1 = mapId1;
		}
	}

	public String getSrcEnvName1() {
		return dataFormater.formatValue(srcEnvName1);
	}
	public void setSrcEnvName1( String srcEnvName1 )
	{
		if ( null != srcEnvName1 )
		{
			this.srcEnvName1 = srcEnvName1;
		}
	}
	
	public String getTgtEnvName1() {
		return dataFormater.formatValue(tgtEnvName1);
	}
	public void setTgtEnvName1(String tgtEnvName1 )
	{
		if ( null != tgtEnvName1 )
		{
			this.tgtEnvName1= tgtEnvName1;
		}
	}
	
	/**
	 * The sequence id is a string, so any ordering by it elsewhere would be textual unless
	 * converted ("10" sorts before "9").
	 */
	public String getMapSequenceId1() {
		return dataFormater.formatValue(mapSequenceId1);
	}
	public void setMapSequenceId1(String mapSequenceId1)
	{
		if ( null != mapSequenceId1 )
		{
			this.mapSequenceId1 = mapSequenceId1;
		}
	}

	
	public String getProjName1() {
		return dataFormater.formatValue(projName1);
	}
	public void setProjName1(String projName1)
	{
		if ( null != projName1 )
		{
			this.projName1 = projName1;
		}
	}

	public String getUserDefin1() {
		return dataFormater.formatValue(userDefin1);
	}
	public void setUserDefin1( String userDefin1 )
	{
		if ( null != userDefin1 )
		{
			this.userDefin1 = userDefin1;
		}
	}

	public String getUserDefin21() {
		return dataFormater.formatValue(userDefin21);
	}
	public void setUserDefin21( String userDefin21 )
	{
		if ( null != userDefin21 )
		{
			this.userDefin21 = userDefin21;
		}
	}

	public String getUserDefin31() {
		return dataFormater.formatValue(userDefin31);
	}
	public void setUserDefin31( String userDefin31 )
	{
		if ( null != userDefin31 )
		{
			this.userDefin31 = userDefin31;
		}
	}
	
	public String getUserDefin41() {
		return dataFormater.formatValue(userDefin41);
	}
	public void setUserDefin41( String userDefin41 )
	{
		if ( null != userDefin41 )
		{
			this.userDefin41 = userDefin41;
		}
	}
	
	public String getUserDefin51() {
		return dataFormater.formatValue(userDefin51);
	}
	public void setUserDefin51( String userDefin51 )
	{
		if ( null != userDefin51 )
		{
			this.userDefin51 = userDefin51;
		}
	}

	public String getTgtColNullableFlag1() {
		return dataFormater.formatValue(tgtColNullableFlag1);
	}

	/**
	 * Upper-cases the target nullable flag; the default "N" stays until a non-null value arrives.
	 */
	public void setTgtColNullableFlag1( String tgtColNullableFlag1) 
	{
		if ( null != tgtColNullableFlag1 )
		{
			this.tgtColNullableFlag1 = tgtColNullableFlag1.toUpperCase();
		}
	}

	/**
	 * userDefin6 through userDefin10 behave exactly like userDefin1: a formatted getter and a
	 * null-ignoring setter.
	 */
	public String getUserDefin6() {
		return dataFormater.formatValue(userDefin6);
	}
	public void setUserDefin6( String userDefin6 )
	{
		if ( null != userDefin6 )
		{
			this.userDefin6 = userDefin6;
		}
	}
	
	public String getUserDefin7() {
		return dataFormater.formatValue(userDefin7);
	}
	public void setUserDefin7( String userDefin7 )
	{
		if ( null != userDefin7 )
		{
			this.userDefin7 = userDefin7;
		}
	}

	public String getUserDefin8() {
		return dataFormater.formatValue(userDefin8);
	}
	public void setUserDefin8( String userDefin8 )
	{
		if ( null != userDefin8 )
		{
			this.userDefin8 = userDefin8;
		}
	}
	
	
	public String getUserDefin9() {
		return dataFormater.formatValue(userDefin9);
	}
	public void setUserDefin9( String userDefin9 )
	{
		if ( null != userDefin9 )
		{
			this.userDefin9 = userDefin9;
		}
	}
	
	public String getUserDefin10() {
		return dataFormater.formatValue(userDefin10);
	}
	/**
	 * Last user-defined slot; null leaves the current value.
	 */
	public void setUserDefin10( String userDefin10 )
	{
		if ( null != userDefin10 )
		{
			this.userDefin10 = userDefin10;
		}
	}



}
