/*
 * Holds the metadata of one table column as a mutable bean, together with the table, system and
 * environment context it was read in. Most values are kept as strings that start as "", so an
 * instance that was never filled in still returns "" rather than null from most getters. The
 * @JsonProperty annotations set the dotted JSON key for each annotated field. Fields without one
 * fall back to Jackson's bean-property naming. Apart from getExpandedLogicalName, every getter
 * returns the stored value unchanged and every setter stores its argument as given, with no
 * validation or cross-field updates.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.ApplicationUtil;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Does not override equals or hashCode, so two instances with identical values still compare by
 * identity in sets and maps.
 */
public class TableColumnVo {

	/**
	 * Each dotted key below is the name that value has in JSON. Renaming a Java field keeps the
	 * JSON shape, but changing a key changes the JSON contract for every producer and consumer of
	 * these documents.
	 */
	@JsonProperty("com.ads.sm.column.columnname")
	private String columnName="";

	@JsonProperty("com.ads.sm.column.datatype")
	private String columnDataType="";

	@JsonProperty("com.ads.sm.column.storagetype")
	private String storageType="";

	@JsonProperty("com.ads.sm.column.length")
	private String columnLength="";

	@JsonProperty("com.ads.sm.column.precsn")
	private String columnPrecision="";

	/**
	 * The primary key, nullable and foreign key flags are free text. The class does not limit them
	 * to any set of values or convert them to booleans.
	 */
	@JsonProperty("com.ads.sm.column.primarykeyflag")
	private String isPrimaryKey="";

	@JsonProperty("com.ads.sm.column.nullableflag")
	private String isNullable= "";

	@JsonProperty("com.ads.sm.column.foreignkeyflag")
	private String isForeignKey="";

	/**
	 * The foreign key table and column names are independent of isForeignKey. Setting or clearing
	 * any one of them leaves the other two unchanged.
	 */
	@JsonProperty("com.ads.sm.column.foreignkeytblname")
	private String fk_table_Name="";

	@JsonProperty("com.ads.sm.column.foreignkeycolname")
	private String fk_column_Name="";

	@JsonProperty("com.ads.sm.column.logicalcolname")
	private String logicalColumnName="";

	@JsonProperty("com.ads.sm.column.physicalcolumnname")
	private String physicalColumnName="";

	@JsonProperty("com.ads.sm.column.sdiflag")
	private String sdiFlag="";

	@JsonProperty("com.ads.sm.column.sdidesc")
	private String sdiDescription="";

	@JsonProperty("com.ads.sm.column.minval")
	private String minValue="";

	@JsonProperty("com.ads.sm.column.maxval")
	private String maxValue="";

	@JsonProperty("com.ads.sm.column.percentnullval")
	private String percentNullValue="";

	@JsonProperty("com.ads.sm.column.naturalkeyflag")
	private String naturalKeyFlag="";

	@JsonProperty("com.ads.sm.column.datadomain")
	private String columnDataDomain="";

	@JsonProperty("com.ads.sm.column.identityflag")
	private String columnIdentityFlag="";

	@JsonProperty("com.ads.sm.column.dbdefval")
	private String columnDBDefaultValue="";

	@JsonProperty("com.ads.sm.column.etldefval")
	private String columnETLDefaultValue="";

	@JsonProperty("com.ads.sm.column.scale")
	private String columnScale="";

	@JsonProperty("com.ads.sm.column.def")
	private String columnDefination="";

	@JsonProperty("com.ads.sm.column.cmnts")
	private String columnComments="";

	/**
	 * Stores the raw value as set. The getter trims it and passes it through a helper, so what is
	 * read back can differ from what was stored.
	 */
	@JsonProperty("com.ads.sm.column.expandedlogicalname")
	private String expandedLogicalName="";

	@JsonProperty("com.ads.sm.column.modifiedby")
	private String lastModifiedBy="";

	@JsonProperty("com.ads.sm.column.modifieddatetime")
	private String lastModifiedDateTime="";

	@JsonProperty("com.ads.sm.column.createdby")
	private String createdBy="";

	@JsonProperty("com.ads.sm.column.createddatetime")
	private String createdDateTime="";
	
	/**
	 * The ten user-defined slots use a different key prefix from the column keys above. A key must
	 * match exactly to bind, so prefixes must not be aligned by hand.
	 */
	@JsonProperty("com.ads.mm.stb.colsflexfdsud1")
	private String userDef1="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud2")
	private String userDef2="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud3")
	private String userDef3="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud4")
	private String userDef4="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud5")
	private String userDef5="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud6")
	private String userDef6="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud7")
	private String userDef7="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud8")
	private String userDef8="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud9")
	private String userDef9="";

	@JsonProperty("com.ads.mm.stb.colsflexfdsud10")
	private String userDef10="";

	@JsonProperty("com.ads.sm.column.gapanalysis")
	private String usedInGapAnalysis="";

	private String tableName="";

	private String systemId="";
	
	private String systemName="";
	
	private String sysEnvName="";
	
	@JsonProperty("com.ads.sm.column.filestartingpos")
	private String fileStartingPosition="";;

	@JsonProperty("com.ads.sm.column.class")
	private String columnClass="";
	
	@JsonProperty("com.ads.sm.column.buskeyflag")
	private String businessKeyFlag="";
	
	/**
	 * This column-level type is separate from tableType and tableClass further down. Nothing here
	 * keeps them consistent with each other.
	 */
	private String type="";
	
	@JsonProperty("com.ads.sm.column.xpath")
	private String xpath="";
	
	@JsonProperty("com.ads.sm.column.alias")
	private String columnAlias="";
	
	/**
	 * getStm_id and getStcmid expose these two under their literal getter-derived names, stm_id
	 * and stcmid.
	 */
	private String stm_id="";
	
	private String stcmid="";
	
	@JsonProperty("com.ads.sm.column.sdiclassification")
	private String sdiClassificationId="";
	
	private String sdiClassificationName="";
	
	@JsonProperty("com.ads.mm.stb.datastewardname")
	private String dataStewardName="";

	private String prevColumnClassName="";
	
	private String sceId="";

	private String stcm_json="";
	
	/**
	 * This is the only string field with a non-empty default. An instance reports "S" until
	 * setMetadataSource replaces it.
	 */
	private String metadataSource = "S";
	
	private String tableClass = "";
	
	private String tableAlias = "";
	
	private String tableType = "";
	
	@JsonProperty("com.ads.wfm.status")
	private String status = ""; 
	
	/**
	 * Being a primitive int, the score id reads as 0 when unset, and 0 cannot be told apart from a
	 * real id of 0. Only this field, not the descriptive dataProfileScore, is bound to the dqscore
	 * key.
	 */
	@JsonProperty("com.ads.sm.column.dqscore")
	private int dataProfileScoreId;
	
	/**
	 * Starts as null, unlike most string fields here, so callers must null-check it.
	 */
	private String dataProfileScore;
	
	private String databaseType="";
	
	private String declarationPath ="";
	
	/**
	 * Defaults to false. Its getter uses the boolean "is" form, isElnExpanded, so Jackson exposes
	 * it as elnExpanded.
	 */
	private boolean elnExpanded = false;
	
	private String entityUid="";
	
	/**
	 * Starts as null. The class holds it as a single string and does not split or parse it into a
	 * list.
	 */
	private String sensitiveDataIndicatorList;
	
	/**
	 * Both scores are primitive floats that read as 0.0 until set, so "never scored" and "scored
	 * zero" look the same.
	 */
	private float dqScore;
	
	private float impactScore;
	
	
	/**
	 * Starts as null, like dataProfileScore and sensitiveDataIndicatorList.
	 */
	private String externalDriftAlert;
	
	
	private String tableBusinessEntityType="";
	
	private String envBusinessEntityType="";
	
	/**
	 * The remaining accessors are plain field reads and writes. A setter given null stores null,
	 * which then replaces the "" default.
	 */
	public String getEnvBusinessEntityType() {
		return envBusinessEntityType;
	}

	public void setEnvBusinessEntityType(String envBusinessEntityType) {
		this.envBusinessEntityType = envBusinessEntityType;
	}

	public String getTableBusinessEntityType() {
		return tableBusinessEntityType;
	}

	public void setTableBusinessEntityType(String tableBusinessEntityType) {
		this.tableBusinessEntityType = tableBusinessEntityType;
	}

	public float getDqScore() {
		return dqScore;
	}

	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getEntityUid() {
		return entityUid;
	}

	public void setEntityUid(String entityUid) {
		this.entityUid = entityUid;
	}

	public String getTableType() {
		return tableType;
	}


	public void setTableType(String tableType) {
		this.tableType = tableType;
	}


	/**
	 * Returns 0 when no id was ever set, as the field is a primitive.
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public String getStcmid() {
		return stcmid;
	}

	public void setStcmid(String stcmid) {
		this.stcmid = stcmid;
	}

	/**
	 * Named with an underscore, so Jackson's bean naming yields the property stm_id rather than a
	 * camel-case form.
	 */
	public String getStm_id() {
		return stm_id;
	}

	public void setStm_id(String stm_id) {
		this.stm_id = stm_id;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getFileStartingPosition() {
		return fileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		this.fileStartingPosition = fileStartingPosition;
	}

	public String getSysEnvName() {
		return sysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Sets only these eight fields. Every other field keeps its declared default, for example
	 * metadataSource stays "S" and the scores stay 0. The argument order places comments before
	 * the definition, so positional callers must follow it exactly.
	 */
	public TableColumnVo(String columnName, String columnDataType, String columnLength, String columnPrecision,
			String isPrimaryKey, String isNullable, String columnComments, String columnDefination
		){	
		super();
		this.columnName = columnName;
		this.columnDataType = columnDataType;
		this.columnLength = columnLength;
		this.columnPrecision = columnPrecision;
		this.isPrimaryKey = isPrimaryKey;
		this.isNullable = isNullable;
		this.columnComments = columnComments;
		this.columnDefination = columnDefination;

	}
	
	/**
	 * Declaring the eight-argument constructor removes Java's implicit no-argument one. This
	 * explicit version lets Jackson and other bean tools create an empty instance and fill it
	 * through setters.
	 */
	public TableColumnVo(){
		super();
	}
	
	public String getUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis (String usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getUserDef1() {
		return userDef1;
	}

	public void setUserDef1(String userDef1) {
		this.userDef1 = userDef1;
	}

	public String getUserDef2() {
		return userDef2;
	}

	public void setUserDef2(String userDef2) {
		this.userDef2 = userDef2;
	}

	public String getUserDef3() {
		return userDef3;
	}

	public void setUserDef3(String userDef3) {
		this.userDef3 = userDef3;
	}

	public String getUserDef4() {
		return userDef4;
	}

	public void setUserDef4(String userDef4) {
		this.userDef4 = userDef4;
	}

	public String getUserDef5() {
		return userDef5;
	}

	public void setUserDef5(String userDef5) {
		this.userDef5 = userDef5;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public  String getColumnLength() {
		return columnLength;
	}

	public  String getColumnPrecision() {
		return columnPrecision;
	}

	public String getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public String getIsNullable(){
		return isNullable;
	}

	public void setColumnName(String columnName){
		this.columnName = columnName;
	}

	public void setColumnDataType(String columnDataType){
		this.columnDataType=columnDataType;
	}

	public void setColumnLength(String columnLength){
		this.columnLength= columnLength;
	}

	public void setColumnPrecision(String columnPrecision){
		this.columnPrecision = columnPrecision;
	}

	public void setIsPrimaryKey(String isPrimaryKey){
		this.isPrimaryKey= isPrimaryKey;
	}

	public void setIsNullable(String isNullable){
		this.isNullable = isNullable;
	}
	
	public String getColumnDefination(){
        return this.columnDefination;
  }
  
  public void setColumnDefination(String columnDefination){
        this.columnDefination = columnDefination;
  }

    public void setColumnComments(String columnComments){
        this.columnComments = columnComments;
  }
    
    public String getColumnComments(){
      return this.columnComments;
    }

  /**
   * Accessor names keep the field's underscores, so Jackson's bean naming derives the property
   * from getFk_table_Name.
   */
  public void setFk_table_Name(String fk_table_Name){
        this.fk_table_Name = fk_table_Name;
  }
  
  public String getFk_table_Name(){
    return this.fk_table_Name;
  }
  
  public void setFk_column_Name(String fk_column_Name){
      this.fk_column_Name = fk_column_Name;
  }
  
  public String getFk_column_Name(){
      return this.fk_column_Name;
  }
  
  public void setIsForeignKey(String isForeignKey){
      this.isForeignKey = isForeignKey;
  }
  
  public String getIsForeignKey(){
      return this.isForeignKey;
  }
  
  public void setLogicalColumnName(String logicalColumnName){
      this.logicalColumnName = logicalColumnName;
  }
  
  public String getLogicalColumnName(){
      return this.logicalColumnName;
  }
  
  public String getPhysicalColumnName() {
	return physicalColumnName;
  }

  public void setPhysicalColumnName(String physicalColumnName) {
	this.physicalColumnName = physicalColumnName;
  }

public void setSdiFlag(String sdiFlag){
      this.sdiFlag = sdiFlag;
  }
  
  public String getSdiFlag(){
      return this.sdiFlag;
  }
  
  public void setSdiDescription(String sdiDescription){
      this.sdiDescription =  sdiDescription;
  }
  
  public String getSdiDescription(){
      return this.sdiDescription;
  }

public String getColumnDataDomain() {
	return columnDataDomain;
}

public void setColumnDataDomain(String columnDataDomain) {
	this.columnDataDomain = columnDataDomain;
}

public String getColumnIdentityFlag() {
	return columnIdentityFlag;
}

public void setColumnIdentityFlag(String columnIdentityFlag) {
	this.columnIdentityFlag = columnIdentityFlag;
}

public String getMaxValue() {
	return maxValue;
}

public void setMaxValue(String maxValue) {
	this.maxValue = maxValue;
}

public String getMinValue() {
	return minValue;
}

public void setMinValue(String minValue) {
	this.minValue = minValue;
}

public String getNaturalKeyFlag() {
	return naturalKeyFlag;
}

public void setNaturalKeyFlag(String naturalKeyFlag) {
	this.naturalKeyFlag = naturalKeyFlag;
}

public String getPercentNullValue() {
	return percentNullValue;
}

public void setPercentNullValue(String percentNullValue) {
	this.percentNullValue = percentNullValue;
}

public String getColumnDBDefaultValue() {
	return columnDBDefaultValue;
}

public void setColumnDBDefaultValue(String columnDBDefaultValue) {
	this.columnDBDefaultValue = columnDBDefaultValue;
}

public String getColumnETLDefaultValue() {
	return columnETLDefaultValue;
}

public void setColumnETLDefaultValue(String columnETLDefaultValue) {
	this.columnETLDefaultValue = columnETLDefaultValue;
}

public String getColumnScale() {
	return columnScale;
}

public void setColumnScale(String columnScale) {
	this.columnScale = columnScale;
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

public String getUserDef10() {
	return userDef10;
}

public String getUserDef6() {
	return userDef6;
}

public String getUserDef7() {
	return userDef7;
}

public String getUserDef8() {
	return userDef8;
}

public void setUserDef10(String userDef10) {
	this.userDef10 = userDef10;
}

public void setUserDef6(String userDef6) {
	this.userDef6 = userDef6;
}

public void setUserDef7(String userDef7) {
	this.userDef7 = userDef7;
}

public void setUserDef8(String userDef8) {
	this.userDef8 = userDef8;
}

public void setUserDef9(String userDef9) {
	this.userDef9 = userDef9;
}

public String getUserDef9() {
	return userDef9;
}

public String getColumnClass() {
	return columnClass;
}

public void setColumnClass(String columnClass) {
	this.columnClass = columnClass;
}

public String getBusinessKeyFlag() {
	return businessKeyFlag;
}

public void setBusinessKeyFlag(String businessKeyFlag) {
	this.businessKeyFlag = businessKeyFlag;
}

public String getSystemName() {
	return systemName;
}

public void setSystemName(String systemName) {
	this.systemName = systemName;
}

public String getType() {
	return type;
}

public void setType(String type) {
	this.type = type;
}

public String getXpath() {
	return xpath;
}

public void setXpath(String xpath) {
	this.xpath = xpath;
}

public String getSdiClassificationId() {
	return sdiClassificationId;
}

public void setSdiClassificationId(String sdiClassificationId) {
	this.sdiClassificationId = sdiClassificationId;
}

public String getSdiClassificationName() {
	return sdiClassificationName;
}

public void setSdiClassificationName(String sdiClassificationName) {
	this.sdiClassificationName = sdiClassificationName;
}

public String getPrevColumnClassName() {
	return prevColumnClassName;
}

public void setPrevColumnClassName(String prevColumnClassName) {
	this.prevColumnClassName = prevColumnClassName;
}

public String getSceId() {
	return sceId;
}

public void setSceId(String sceId) {
	this.sceId = sceId;
}

public String getStcm_json() {
	return stcm_json;
}

public void setStcm_json(String stcm_json) {
	this.stcm_json = stcm_json;
}

/**
 * Returns "S" until setMetadataSource is called, including on instances made through either
 * constructor.
 */
public String getMetadataSource() {
	return metadataSource;
}

public void setMetadataSource(String metadataSource) {
	this.metadataSource = metadataSource;
}

public String getTableClass() {
	return tableClass;
}

public void setTableClass(String tableClass) {
	this.tableClass = tableClass;
}

public String getTableAlias() {
	return tableAlias;
}

public void setTableAlias(String tableAlias) {
	this.tableAlias = tableAlias;
}

public String getStatus() {
	return status;
}

public void setStatus(String status) {
	this.status = status;
}

public String getStorageType() {
	return storageType;
}

public void setStorageType(String storageType) {
	this.storageType = storageType;
}

/**
 * This is the only getter that changes the stored value. Null becomes "". Otherwise the value is
 * trimmed, and ApplicationUtil.getPlainTextFromHTML's result on the trimmed text is returned. For
 * example, a stored "  Name " is trimmed to "Name" before the helper sees it. Reading and then
 * writing back through the setter therefore replaces the raw value with the processed one.
 */
public String getExpandedLogicalName() {
	return (expandedLogicalName == null) ? "" : ApplicationUtil.getPlainTextFromHTML(expandedLogicalName.trim());
}

/**
 * Stores the argument untouched. Any trimming or conversion happens only on read, in the getter
 * above.
 */
public void setExpandedLogicalName(String expandedLogicalName) {
	this.expandedLogicalName = expandedLogicalName;
}

public String getDatabaseType() {
	return databaseType;
}

public void setDatabaseType(String databaseType) {
	this.databaseType = databaseType;
}

public String getDeclarationPath() {
	return declarationPath;
}

public void setDeclarationPath(String declarationPath) {
	this.declarationPath = declarationPath;
}

/**
 * Reads false until setElnExpanded(true) is called. Nothing else in the class changes it.
 */
public boolean isElnExpanded() {
	return elnExpanded;
}

public void setElnExpanded(boolean elnExpanded) {
	this.elnExpanded = elnExpanded;
}

public String getSensitiveDataIndicatorList() {
	return sensitiveDataIndicatorList;
}

public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
	this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
}

public String getExternalDriftAlert() {
	return externalDriftAlert;
}

public void setExternalDriftAlert(String externalDriftAlert) {
	this.externalDriftAlert = externalDriftAlert;
}
}
