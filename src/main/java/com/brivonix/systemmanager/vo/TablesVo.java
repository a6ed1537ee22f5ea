/*
 * Holds the metadata of one table as a serializable bean that is filled through setters and read
 * back through getters. The Jackson 1 @JsonProperty annotations set dotted JSON keys for many
 * properties, while the unannotated fields use their plain bean names. Several text getters return
 * "" for null and trim the stored value, and the expanded logical name is also run through
 * ApplicationUtil before it is returned. The nested enum turns a database type string into a
 * constant without regard to case. The two typed column lists start empty, but the raw columnList
 * starts null.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TablesVo implements Serializable{
	
	/**
	 * Fixed at 1L, so instances written by Java serialization stay readable only while this value
	 * is unchanged and the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String systemId;
	
	@JsonProperty(value = "com.ads.sm.table.tablename")
	private String tableName;
	private String comments;
	@JsonProperty(value = "com.ads.sm.table.createddate")
	private String createdDateTime;
	@JsonProperty(value = "com.ads.sm.table.createdby")
	private String createdBy;
	@JsonProperty(value = "com.ads.sm.table.modifieddate")
	private String lastModifiedDateTime;
	@JsonProperty(value = "com.ads.sm.table.modifiedby")
	private String lastModifiedBy;
	/**
	 * Raw, untyped list that starts as null, unlike columns and colObjList, so callers of
	 * getColumnList must check for null and cast its elements themselves.
	 */
	private List columnList=null;
	@JsonProperty(value = "com.ads.sm.table.envname")
	private String envName;
	private String dataBaseType;
	@JsonProperty(value = "com.ads.sm.table.noofrows")
	private String NumberRows;
	@JsonProperty(value = "com.ads.sm.table.filetype")
	private String type;
	@JsonProperty(value = "com.ads.sm.table.sysname")
	private String systemName;
	@JsonProperty(value = "com.ads.sm.table.logicaltabname")
	private String logicalTableName;
	@JsonProperty(value = "com.ads.sm.table.physicaltablename")
	private String physicalTableName;
	private String actualTableName;
	
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud1")
	private String userDefined1;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud2")
	private String userDefined2;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud3")
	private String userDefined3;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud4")
	private String userDefined4;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud5")
	private String userDefined5;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud6")
	private String userDefined6;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud7")
	private String userDefined7;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud8")
	private String userDefined8;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud9")
	private String userDefined9;
	@JsonProperty(value = "com.ads.mm.stb.tabsflexfdsud10")
	private String userDefined10;
	@JsonProperty(value = "com.ads.sm.table.xpath")
	private String xpath;
	
	@JsonProperty(value = "com.ads.sm.table.gapanalysis")
	private String usedGapAnalytis;
	@JsonProperty(value = "com.ads.sm.table.cmnts")
	private String tableComments;
	
	private String fileType;
	private String fileLocation;
	private String imagePath;
	
	@JsonProperty(value = "com.ads.sm.table.class")
	private String tableClass;
	@JsonProperty(value = "com.ads.sm.table.def")
	private String tableDefinition;
	
	@JsonProperty(value = "com.ads.sm.table.alias")
	private String tableAlias;
	private String stmId;
	/**
	 * Starts as "" rather than null, so getSce_id returns "" until a setter replaces it.
	 */
	private String sce_id="";
	
	@JsonProperty(value = "com.ads.mm.stb.datastewardname")
	private String dataStewardName;
	
    /**
     * Defaults to false until setConfigChecked is called.
     */
    private boolean configChecked;
	/**
	 * Defaults to "S", so getMetadataSource returns "S" for any instance whose setter was never
	 * called.
	 */
	private String metadataSource = "S";
	
	/**
	 * This key sits under a different prefix from the table keys around it, and the value starts
	 * as "" so the getter never returns null unless a caller sets null.
	 */
	@JsonProperty(value = "com.ads.wfm.status")
	private String status = "";
	/**
	 * Starts as an empty ArrayList, so getColumns is non-null until setColumns is given null.
	 */
	private List<TableColumnVo> columns = new ArrayList<>();
	
	@JsonProperty(value = "com.ads.sm.table.expandedlogicalname")
	private String expandedLogicalName = "";
	/**
	 * Kept separately from expandedLogicalName: setting the name does not change this flag, and
	 * the flag does not change the name.
	 */
	private boolean elnExpanded = false;
	
	/**
	 * This int is bound to the dqscore key, while the float dqScore below has no annotation, so
	 * the two are separate properties; this one defaults to 0.
	 */
	@JsonProperty(value = "com.ads.sm.table.dqscore")
	private int dataProfileScoreId;
	private String dataProfileScore;	
	@JsonProperty(value = "com.ads.sm.table.businessentitytype")
	private String businessEntityType;
	
	@JsonProperty(value = "com.ads.sm.table.schemaname")
	private String schemaName;
	private String fullyQualifiedTableName;
	/**
	 * The SDI fields in this group all start as "", so their getters return "" until a setter
	 * replaces them.
	 */
	@JsonProperty(value = "com.ads.sm.table.sdiclassification")
	private String sdiClassificationId="";
	private String sdiClassificationName="";
	@JsonProperty(value = "com.ads.sm.table.sdiflag")
	private String sdiFlag ="";
	@JsonProperty(value = "com.ads.sm.table.sdidesc")
	private String sdiDescription ="";
	private String declarationPath ="";
	
	/**
	 * Both scores are primitive floats that default to 0.0, so an unset score cannot be told apart
	 * from a real score of zero.
	 */
	private float dqScore;
	private float impactScore;
	private String sensitiveDataIndicatorList;	
	
	/**
	 * Each constant's name is the text matched by getDataBaseSchemaType, so renaming a constant
	 * changes which input strings resolve to it.
	 */
	public enum DataBaseSchemaType{
		Cloudera,HortonWorks,MapR,DB2,Oracle,GreenPlum,SqlServer,SqlServerWindows,Teradata,Vertica,Sybase,Netezza,AmazonRedshift,SNOWFLAKE,DATABRICKS,BIGQUERY,NONE;
		/**
		 * Scans values() in declaration order and returns the first constant whose name equals the
		 * input while ignoring case. For example, "oracle" gives Oracle and "snowflake" gives
		 * SNOWFLAKE. An unknown string such as "Postgres" gives NONE, and so does null, because
		 * equalsIgnoreCase(null) is false. The method therefore never returns null.
		 */
		public static DataBaseSchemaType getDataBaseSchemaType(String value){
			for(DataBaseSchemaType dbType : DataBaseSchemaType.values()){
				if(dbType.toString().equalsIgnoreCase(value)){
					return dbType;
				}
			}
			return NONE;
		}
	}
	
	public float getDqScore() {
		return dqScore;
	}

	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	
	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}
	
	public String getSensitiveDataIndicatorList() {
		return sensitiveDataIndicatorList;
	}

	public void setSensitiveDataIndicatorList(String sensitiveDataIndicatorList) {
		this.sensitiveDataIndicatorList = sensitiveDataIndicatorList;
	}	
	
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


	public String getStmId() {
		return stmId;
	}

	public void setStmId(String stmId) {
		this.stmId = stmId;
	}

	public String getSce_id() {
		return sce_id;
	}

	public void setSce_id(String sce_id) {
		this.sce_id = sce_id;
	}
	
	/**
	 * Declared among the methods but initialised like the other fields; it defaults to false until
	 * setRootTable is called.
	 */
	private boolean rootTable=false;

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	
	/**
	 * The setter stores the raw value, and only this getter normalises it. For example, null gives
	 * "" and "  T1 " gives "T1", so the field and the getter's result can differ.
	 */
	public String getTableAlias() {
		return tableAlias==null?"":tableAlias.trim();
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Same normalisation as getTableAlias: null becomes "" and any other value is trimmed.
	 */
	public String getTableComments() {
		return tableComments==null?"":tableComments.trim();
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	public String getUsedGapAnalytis() {
		return usedGapAnalytis;
	}

	public void setUsedGapAnalytis(String usedGapAnalytis) {
		this.usedGapAnalytis = usedGapAnalytis;
	}
	
	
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

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	/**
	 * A second list of columns, separate from columns; nothing in this class copies entries
	 * between the two, so each is filled only by its own setter.
	 */
	private List<TableColumnVo> colObjList = new ArrayList<>();
	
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
	 * Returns "" for null and the trimmed text otherwise, so callers never get null here.
	 */
	public String getComments() {
		return comments==null?"":comments.trim();
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	
	/**
	 * Returns the stored reference itself, which is null unless setColumnList was called with a
	 * list.
	 */
	public List getColumnList() {
		return columnList;
	}
	public void setColumnList(List columnList) {
		this.columnList = columnList;
	}
	
	public String getEnvName() {
		return envName;
	}
	public void setEnvName(String envName) {
		this.envName = envName;
	}
	
	public String getDataBaseType() {
		return dataBaseType;
	}
	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}
	
	public String getNumberRows() {
		return NumberRows;
	}
	
	/**
	 * The parameter name differs from the field's name in case, so the assignment needs no this
	 * prefix.
	 */
	public void setNumberRows(String numberRows) {
		NumberRows = numberRows;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	
	public void setColObjList(List<TableColumnVo> colObjList) {
		this.colObjList = colObjList;
	}
	
	/**
	 * Returns the list held by this object, so a caller that adds to or removes from it changes
	 * this object's columns directly.
	 */
	public List<TableColumnVo> getColObjList() {
		return colObjList;
	}

	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}
	
	public String getPhysicalTableName() {
		return physicalTableName;
	}

	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}
	
	/**
	 * Returns "" for null and the trimmed text otherwise, while setLogicalTableName stores the
	 * value untrimmed.
	 */
	public String getLogicalTableName() {
		return logicalTableName==null?"":logicalTableName.trim();
	}
	
	/**
	 * Returns "" for null and the trimmed text otherwise.
	 */
	public String getActualTableName() {	
		return actualTableName==null?"":actualTableName.trim();
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}


	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}
	
	public String getUserDefined10() {
		return userDefined10;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}
  

	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}
	
	/**
	 * Returns "" for null and the trimmed text otherwise.
	 */
	public String getTableDefinition() {
		return tableDefinition==null?"":tableDefinition.trim();
	}

	public boolean isRootTable() {
		return rootTable;
	}

	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}

	public boolean isConfigChecked() {
		return configChecked;
	}

	public void setConfigChecked(boolean configChecked) {
		this.configChecked = configChecked;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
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

	/**
	 * Returns the stored value, which is "S" until setMetadataSource replaces it.
	 */
	public String getMetadataSource() {
		return metadataSource;
	}
	

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so changes made through it by callers show up in this
	 * object.
	 */
	public List<TableColumnVo> getColumns() {
		return columns;
	}

	public void setColumns(List<TableColumnVo> columns) {
		this.columns = columns;
	}

	/**
	 * Returns "" for null. Otherwise the value is trimmed first and then passed to
	 * ApplicationUtil.getPlainTextFromHTML, so the result is whatever that helper produces from
	 * the trimmed text. For example, a value stored as " x " reaches the helper as "x".
	 */
	public String getExpandedLogicalName() {
		return expandedLogicalName==null?"":ApplicationUtil.getPlainTextFromHTML(expandedLogicalName.trim());
	}

	/**
	 * Stores the raw text; trimming and conversion happen only on read, in getExpandedLogicalName.
	 */
	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}
	
	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}
	
	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * Returned exactly as set; it is not built from schemaName and tableName here, so the three
	 * can disagree if callers set them separately.
	 */
	public String getFullyQualifiedTableName() {
		return fullyQualifiedTableName;
	}

	public void setFullyQualifiedTableName(String fullyQualifiedTableName) {
		this.fullyQualifiedTableName = fullyQualifiedTableName;
	}

	/**
	 * Starts as "" and is returned unchanged, so it is null only if a caller sets null.
	 */
	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}
}
