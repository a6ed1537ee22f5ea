/*
 * Represents one column of a table model: its type, keys, naming, profiling figures, user-defined
 * fields and attached lists of extended properties, indexes and valid code values. A DBColumn is
 * tied to its owning DBTable through setTable, and that link decides which fields hashCode and
 * equals compare and whether setDBOperation runs full validation. setDBOperation keeps a requested
 * INSERT, UPDATE or VALIDATE only if a check passes, and otherwise stores SKIP. With data
 * validation on in the table's environment, validate applies per-field rules from ADSFormsLoader,
 * can trim values in place, and reports each failure to the shared DBOperationHelper. With it off,
 * validateMandatoryFields checks columnName and declarationPath against the same rules and records
 * nothing.
 */
package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.forms.ADSFormsLoader;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.json.JSONObject;

/**
 * The owning table reached through getTable supplies the environment type, the validation switch
 * and the success state that both validation methods require before checking any field.
 */
public class DBColumn extends DBComponent{
	/**
	 * Back-reference to the owning table. It is null until setTable is called, and while it is
	 * null the environment lookups below catch the failure and fall back to None or to validation
	 * off.
	 */
	private DBTable _table;
	/**
	 * Kept only when the no-argument constructor is used and no name is set afterwards.
	 */
	private String columnName = "DefaultColumn";
	private String datatype;
	private String storageType ="";
	private String length;
	private String precision;
	/**
	 * Like the other fields that start as empty strings here, its setter turns null into "", so
	 * the getter returns an empty string rather than null.
	 */
	private String dbDefaultValue ="";
	private String etlDefaultValue ="";
	private boolean identityFlag;
	private String definition="";
	private String createdBy;
	private Calendar createdDatetime;
	private String lastModifiedBy;
	private Calendar lastModifiedDatetime;
	private boolean nullableFlag;
	private String minimumValue="";
	private String maximumValue="";
	private String percentNullValue="";
	private String scale;
	private boolean primaryKeyFlag;
	private boolean naturalKeyFlag;
	private boolean foreignKeyFlag;
	private String foreignKeyTableName;
	private String foreignKeyColumnName;
	private String dataDomain="";
	private String physicalColumnName="";
	private String logicalColumnName="";
	private String expandedLogicalName="";
	private String associatedBusinessTerm="";
	private int associatedBusinessTermId;
	private boolean sdiFlag;
	private String sdiDescription;
	/**
	 * Included in hashCode only when the table's environment type is Excel.
	 */
	private int sdiClassificationId;
	private boolean valid;
	/**
	 * Shown in toString as the "[C-n]" tag and included in every hashCode variant, so two columns
	 * that differ only in order are not equal.
	 */
	private int insertOrder=0;
	private String columnComments="";
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String referenceId;
	private String foreignReferenceId;
	private String prefix;
	private String primaryKeyName;
	private String foreignKeyName;
	private DBTable.EntityBaseType entityBaseType = DBTable.EntityBaseType.ENTITY_ELEMENT;
	/**
	 * Receives validation results, the success flag and the last failure message. createCopy hands
	 * the same helper object to the copy, so results from either column end up in one place.
	 */
	private DBOperationHelper dbOperationHelper = new DBOperationHelper();
	/**
	 * Excluded from Jackson serialization through the annotation.
	 */
	@JsonIgnore
	private Object userData;
	/**
	 * Defaults to "Y", and the setter restores "Y" whenever it is given null or blank text.
	 */
	private String usedInGapAnalysis="Y";
	private String transName;
	private String psudoCode;
	private String intendedDesc;
	private String transformationScope;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	private String fileStartingPosition="";
	private String columnAlias="";
	private String columnClass="";
	/**
	 * Defaults to "N", and the setter maps null back to "N".
	 */
	private String businessKeyFlag="N";
	/**
	 * Starts as INVALIDATE. It changes only through setDBOperation, which may replace the
	 * requested value with SKIP.
	 */
	private DBEnvironment.DBOperation dbOperation=DBEnvironment.DBOperation.INVALIDATE;
	private int stcmId;
	private String isPublished;
	private String metadataSource="S";
	private boolean elnExpanded = false;
	/**
	 * Copy-on-write lists let addExtendedProperty remove entries while a stream is walking the
	 * same list. The stream iterates a snapshot, so no ConcurrentModificationException is raised.
	 */
	private List<KeyValue> extendedProperties = new CopyOnWriteArrayList<>();
	private List<DBIndex> columnIndexes = new CopyOnWriteArrayList<>();
	private List<CodeVo> validValues = new CopyOnWriteArrayList<>();
	/**
	 * Copied from the table in setTable. It is one of the two fields validateMandatoryFields
	 * checks, and it enters hashCode only for ERWin and ERWin9 environments.
	 */
	private String declarationPath;
	private String includeInDataProfile;
	private String dataProfileJobState;
	private String dataProfileJobFailReason;
	private Calendar dataProfileStartDate;
	private Calendar dataProfileEndDate;
	private int dataProfileScoreId;
	private long rowCount;
	/**
	 * Package-private and null until set. It takes no part in hashCode or createCopy.
	 */
	List<SDIClassification> sdiClassifications;
	public DBColumn(){
		
	}
	public DBColumn(String colName){
		columnName = colName;
	}
	
	@JsonIgnore
	public DBTable getTable(){
		return _table;
	}
	/**
	 * The table must be non-null, because its declaration path is read at once. The path is copied
	 * at this moment, so later changes to the table's path are not reflected here.
	 */
	public void setTable(DBTable table){
		_table = table;
		setDeclarationPath(table.getDeclarationPath());
	}
	public String getColumnName(){
		return columnName;
	}
	public void setColumnName(String columnName){
		this.columnName = columnName;
	}
	public String getDatatype(){
		return datatype;
	}
	public void setDatatype(String datatype){
		this.datatype = datatype;   
	}
	public String getStorageType(){
		return storageType;
	}
	public void setStorageType(String storageType){
		this.storageType = storageType;   
	}
	public String getLength(){
		return length;
	}
	public void setLength(String length){
		this.length = length;    
	}
	public String getPrecision(){
		return precision;
	}
	public void setPrecision(String precision){
		this.precision = precision;    
	}
	public String getDBDefaultValue(){
		return dbDefaultValue;
	}
	/**
	 * Null is stored as "" so the getter never returns null. Several setters below follow the same
	 * rule.
	 */
	public void setDBDefaultValue(String dbDefaultValue){
		if(dbDefaultValue == null)
			dbDefaultValue = "";
		this.dbDefaultValue = dbDefaultValue;    
	}
	
	public String getETLDefaultValue(){
		return etlDefaultValue;
	}
	public void setETLDefaultValue(String etlDefaultValue){
		if(etlDefaultValue == null)
			etlDefaultValue = "";
		this.etlDefaultValue = etlDefaultValue;    
	}

	public boolean isIdentityFlag(){
		return identityFlag;
	}
	public void setIdentityFlag(boolean identityFlag){
		this.identityFlag = identityFlag;    
	}
	public String getDefinition(){
		return definition;
	}
	public void setDefinition(String definition){
		if(definition == null){
			definition = "";
		}
		this.definition = definition;    
	}
	public String getCreatedBy(){
		return createdBy;
	}
	public void setCreatedBy(String createdBy){
		this.createdBy = createdBy;    
	}
	public Calendar getCreatedDatetime(){
		return createdDatetime;
	}
	public void setCreatedDatetime(Calendar createdDatetime){
		this.createdDatetime = createdDatetime;    
	}
	public String getLastModifiedBy(){
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy){
		this.lastModifiedBy = lastModifiedBy;    
	}
	public Calendar getLastModifiedDatetime(){
		return lastModifiedDatetime;
	}
	public void setLastModifiedDatetime(Calendar lastModifiedDatetime){
		this.lastModifiedDatetime = lastModifiedDatetime;    
	}
	public boolean isNullableFlag(){
		return nullableFlag;
	}
	public void setNullableFlag(boolean nullableFlag){
		this.nullableFlag = nullableFlag;    
	}
	public String getMinimumValue(){
		return minimumValue;
	}
	public void setMinimumValue(String minimumValue){
		if(minimumValue == null)
			minimumValue = "";
		this.minimumValue = minimumValue;    
	}
	public String getMaximumValue(){
		return maximumValue;
	}
	public void setMaximumValue(String maximumValue){
		if(maximumValue == null)
			maximumValue = "";
		this.maximumValue = maximumValue;    
	}
	
	public String getPercentNullValue(){
		return percentNullValue;
	}
	public void setPercentNullValue(String percentNullValue){
		if(percentNullValue == null)
			percentNullValue = "";
		this.percentNullValue = percentNullValue;    
	}
	public String getScale(){
		return scale;
	}
	public void setScale(String scale){
		this.scale = scale;    
	}
	public boolean isPrimaryKeyFlag(){
		return primaryKeyFlag;
	}
	public void setPrimaryKeyFlag(boolean primaryKeyFlag){
		this.primaryKeyFlag = primaryKeyFlag;    
	}
	
	public boolean isNaturalKeyFlag(){
		return naturalKeyFlag;
	}
	public void setNaturalKeyFlag(boolean naturalKeyFlag){
		this.naturalKeyFlag = naturalKeyFlag;    
	}
	public boolean isForeignKeyFlag(){
		return foreignKeyFlag;
	}
	public void setForeignKeyFlag(boolean foreignKeyFlag){
		this.foreignKeyFlag = foreignKeyFlag;    
	}
	public String getForeignKeyTableName(){
		return foreignKeyTableName;
	}
	public void setForeignKeyTableName(String foreignKeyTableName){
		this.foreignKeyTableName = foreignKeyTableName;    
	}
	public String getForeignKeyColumnName(){
		return foreignKeyColumnName;
	}
	public void setForeignKeyColumnName(String foreignKeyColumnName){
		this.foreignKeyColumnName = foreignKeyColumnName;    
	}
	public String getDataDomain(){
		return dataDomain;
	}
	public void setDataDomain(String dataDomain){
		if(dataDomain == null)
			dataDomain = "";
		this.dataDomain = dataDomain;    
	}
	
	public String getLogicalColumnName(){
		return logicalColumnName;
	}
	public void setLogicalColumnName(String logicalColumnName){
		if(logicalColumnName == null)
			logicalColumnName = "";
		this.logicalColumnName = logicalColumnName;    
	}
	
	public boolean isSdiFlag(){
		return sdiFlag;
	}
	public void setSdiFlag(boolean sdiFlag){
		this.sdiFlag = sdiFlag;    
	}
	public String getSdiDescription(){
		return sdiDescription;
	}
	public void setSdiDescription(String sdiDescription){
		this.sdiDescription = sdiDescription;    
	}
	/**
	 * The getter and setter use the "SDI" capitalisation, while the field uses "sdi".
	 */
	public int getSDIClassificationId(){
		return sdiClassificationId;
	}
	public void setSDIClassificationId(int sdiClassificationId){
		this.sdiClassificationId = sdiClassificationId; 
	}
	public boolean isValid(){
		return valid;
	}
	public void setValid(boolean valid){
		this.valid = valid;    
	}
	public int getInsertOrder(){
		return insertOrder;
	}
	public void setInsertOrder(int insertOrder){
		this.insertOrder = insertOrder;    
	}
	public String getColumnComments(){
		return columnComments;
	}
	public void setColumnComments(String columnComments){
		if(columnComments ==null)
			columnComments="";
		this.columnComments = columnComments;    
	}
	public String getUserDefined1(){
		return userDefined1;
	}
	public void setUserDefined1(String userDefined1){
		this.userDefined1 = userDefined1;    
	}
	public String getUserDefined2(){
		return userDefined2;
	}
	public void setUserDefined2(String userDefined2){
		this.userDefined2 = userDefined2;    
	}
	public String getUserDefined3(){
		return userDefined3;
	}
	public void setUserDefined3(String userDefined3){
		this.userDefined3 = userDefined3;    
	}
	public String getUserDefined4(){
		return userDefined4;
	}
	public void setUserDefined4(String userDefined4){
		this.userDefined4 = userDefined4;    
	}
	public String getUserDefined5(){
		return userDefined5;
	}
	public void setUserDefined5(String userDefined5){
		this.userDefined5 = userDefined5;    
	}
	public String getReferenceId(){
		return referenceId;
	}
	public void setReferenceId(String referenceId){
		this.referenceId = referenceId;    
	}
	public String getForeignReferenceId(){
		return foreignReferenceId;
	}
	public void setForeignReferenceId(String foreignReferenceId){
		this.foreignReferenceId = foreignReferenceId;    
	}
	public DBTable.EntityBaseType getEntityBaseType(){
		return entityBaseType;
	}
	public void setEntityBaseType(DBTable.EntityBaseType entityBaseType){
		this.entityBaseType = entityBaseType;    
	}
	public String getPrefix(){
		return prefix;
	}
	public void setPrefix(String prefix){
		this.prefix = prefix;    
	}
	public String getPrimaryKeyName(){
		return primaryKeyName;
	}
	public void setPrimaryKeyName(String primaryKeyName){
		this.primaryKeyName = primaryKeyName;    
	}
	public String getForeignKeyName(){
		return foreignKeyName;
	}
	public void setForeignKeyName(String foreignKeyName){
		this.foreignKeyName = foreignKeyName;    
	}
	public Object getUserData(){
		return userData;
	}
	public void setUserData(Object userData){
		this.userData = userData;    
	}
	/**
	 * Returns the same field as getDbOperationHelper; the two spellings are interchangeable.
	 */
	public DBOperationHelper getDBOperationHelper(){
		return dbOperationHelper;
	}
	
	/**
	 * Replaces the helper that later validation results are written to. Results already recorded
	 * stay in the old helper.
	 */
	public void setDBOperationHelper(DBOperationHelper dbOperationStatus){
		this.dbOperationHelper = dbOperationStatus;
	}
	public String getUsedInGapAnalysis(){
		return usedInGapAnalysis;
	}
	
	/**
	 * Blank input counts as absent. For example, "   " is stored as "Y", while "N" is stored as
	 * given.
	 */
	public void setUsedInGapAnalysis(String usedInGapAnalysis){
		if(usedInGapAnalysis ==null || usedInGapAnalysis.trim().length()==0)
			this.usedInGapAnalysis ="Y";
		else
			this.usedInGapAnalysis = usedInGapAnalysis;
	}
	public String getTransName()
	{
		return this.transName;
	}
	public String getPsudoCode()
	{
		return this.psudoCode;
	}
	public String getIntendedDesc()
	{
		return this.intendedDesc;
	}
	
	public void setTransName(String transName)
	{
		this.transName = transName;
	}
	public void setPsudoCode(String psudoCode)
	{
		this.psudoCode = psudoCode;
	}
	public void setIntendedDesc(String intendedDesc)
	{
		this.intendedDesc = intendedDesc;
	}
	
	public String getTransformationScope(){
		return transformationScope;
	}
	/**
	 * Second setter for the same field as setDBOperationHelper. createCopy uses this one.
	 */
	public void setDbOperationHelper(DBOperationHelper dbOperationHelper) {
		this.dbOperationHelper = dbOperationHelper;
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
	
	public void setTransformationScope(String transformationScope){
		this.transformationScope = transformationScope;
	}
	public String getFileStartingPosition() {
		return fileStartingPosition;
	}
	public void setFileStartingPosition(String fileStartingPosition) {
		if(fileStartingPosition == null)
			fileStartingPosition="";
		this.fileStartingPosition = fileStartingPosition;
	}
	/**
	 * Delegates to the superclass clone and stays protected. createCopy is the public way to
	 * duplicate a column.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public DBOperationHelper getDbOperationHelper() {
		return dbOperationHelper;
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
	public String getColumnAlias() {
		return columnAlias;
	}
	public void setColumnAlias(String columnAlias) {
		if(columnAlias == null)
			columnAlias="";
		this.columnAlias = columnAlias;
	}
	public String getColumnClass() {
		return columnClass;
	}
	public void setColumnClass(String columnClass) {
		if(columnClass ==null)
			columnClass = "";
		this.columnClass = columnClass;
	}
	public String getBusinessKeyFlag() {
		return businessKeyFlag;
	}
	/**
	 * Null becomes "N", matching the field's default. Any other text, including blank, is stored
	 * unchanged.
	 */
	public void setBusinessKeyFlag(String businessKeyFlag) {
		if(businessKeyFlag ==null)
			businessKeyFlag ="N";
		this.businessKeyFlag = businessKeyFlag;
	}
	
	public DBEnvironment.DBOperation getDBOperation() {
		return dbOperation;
	}
	
	/**
	 * Any exception along the chain, such as a missing table or environment, is treated as
	 * validation being off.
	 */
	private boolean isValidationOn() {
		try {
			return getTable().getEnvironment().isValidateData();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * A null argument fails at the switch with a NullPointerException. INVALIDATE is stored
	 * without checks. INSERT, UPDATE and VALIDATE are stored only when the applicable check
	 * passes, and anything else becomes SKIP.
	 */
	public void setDBOperation(DBEnvironment.DBOperation dbOperation) {
		switch (dbOperation) {
		case INVALIDATE:
			this.dbOperation = dbOperation;
			break;
		case INSERT:
		case UPDATE:
		case VALIDATE:
			// With validation on, only the full validate runs, and it may trim values and record
			// messages. With it off, only the two-field check runs. For example, when validation
			// is off and the rules mark columnName as mandatory, an empty name makes an UPDATE
			// request store SKIP.
			if((isValidationOn() && validate()) || (!isValidationOn() && validateMandatoryFields()) )
				this.dbOperation = dbOperation;
			else
				this.dbOperation = DBEnvironment.DBOperation.SKIP;
			break;
		default:
			this.dbOperation = DBEnvironment.DBOperation.SKIP;
			break;
		}
		
	}
	
	/**
	 * Produces a newline, six spaces, then the order tag and name. For example, insertOrder 3 and
	 * name ORDER_ID give "\n      [C-3] ORDER_ID".
	 */
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		sbu.append("\n").append("      ").append("[C-").append(this.insertOrder).append("] ").append(this.getColumnName());
		return sbu.toString();
	}
	public int getSTCMId() {
		return stcmId;
	}
	public void setSTCMId(int stcmId) {
		this.stcmId = stcmId;
	}
	public String getIsPublished() {
		return isPublished;
	}
	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}
	public String getMetadataSource() {
		return metadataSource;
	}
	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}
	
	/**
	 * Equality is decided by comparing hashCode values alone. Each side computes its hash from the
	 * field set chosen by its own table's environment type.
	 */
	public boolean equals(Object obj) {
		if(obj==null) {
			return false;
		}else if(!(obj instanceof DBColumn)) {
			return false;
		}
		DBColumn column = (DBColumn)obj;
		return (column.hashCode() == this.hashCode());
	}
	
	/**
	 * Picks one of three field sets by environment type. Excel adds sdiClassificationId and
	 * userDefined1 to userDefined10. ERWin and ERWin9 add the user-defined fields and
	 * declarationPath. Any other type, including None when there is no table, uses neither. Moving
	 * a column to a table of another type therefore changes its hash, so avoid keeping it in a
	 * hash-based collection across setTable.
	 */
	public int hashCode(){
		if (getEnvironmentType() != null && getEnvironmentType().equals(DBEnvironment.DatabaseType.Excel)) {
			return Objects.hash(columnName,datatype,length,precision,dbDefaultValue,etlDefaultValue,identityFlag,definition,nullableFlag,minimumValue,maximumValue,percentNullValue,scale,primaryKeyFlag,naturalKeyFlag,foreignKeyFlag,foreignKeyTableName,
					foreignKeyColumnName,dataDomain,logicalColumnName,sdiFlag,sdiDescription,sdiClassificationId,
					valid,columnComments,referenceId,usedInGapAnalysis,fileStartingPosition,columnAlias,columnClass,businessKeyFlag,userDefined1,userDefined2,userDefined3,
					userDefined4,userDefined5,userDefined6,userDefined7,userDefined8,userDefined9,userDefined10,insertOrder,metadataSource, physicalColumnName,elnExpanded,expandedLogicalName);
		}else if (getEnvironmentType() != null && (getEnvironmentType().equals(DBEnvironment.DatabaseType.ERWin) || getEnvironmentType().equals(DBEnvironment.DatabaseType.ERWin9))) {
			return Objects.hash(columnName,datatype,length,precision,dbDefaultValue,etlDefaultValue,identityFlag,definition,nullableFlag,minimumValue,maximumValue,percentNullValue,scale,primaryKeyFlag,naturalKeyFlag,foreignKeyFlag,foreignKeyTableName,
					foreignKeyColumnName,dataDomain,logicalColumnName,sdiFlag,sdiDescription,
					valid,columnComments,referenceId,usedInGapAnalysis,fileStartingPosition,columnAlias,columnClass,businessKeyFlag,userDefined1,userDefined2,userDefined3,
					userDefined4,userDefined5,userDefined6,userDefined7,userDefined8,userDefined9,userDefined10,insertOrder,metadataSource,physicalColumnName, this.declarationPath,elnExpanded,expandedLogicalName);
		}else {
			return Objects.hash(columnName,datatype,length,precision,dbDefaultValue,etlDefaultValue,identityFlag,definition,nullableFlag,minimumValue,maximumValue,percentNullValue,scale,primaryKeyFlag,naturalKeyFlag,foreignKeyFlag,foreignKeyTableName,
					foreignKeyColumnName,dataDomain,logicalColumnName,sdiFlag,sdiDescription,
					valid,columnComments,referenceId,usedInGapAnalysis,fileStartingPosition,columnAlias,columnClass,businessKeyFlag,insertOrder,metadataSource,physicalColumnName,elnExpanded,expandedLogicalName);			
		}
	}
	
	/**
	 * Returns None instead of failing when the table or its environment cannot be reached.
	 */
	private DBEnvironment.DatabaseType getEnvironmentType() {
		try {
			return getTable().getEnvironment().getEnvironmentType();
		} catch (Exception e) {
			return DBEnvironment.DatabaseType.None;
		}	
	}
	
	/**
	 * Builds a new column through the setters. It has no table, so its environment type is None.
	 * Not carried over are storageType, physicalColumnName, expandedLogicalName, elnExpanded,
	 * associated business term and id, sdiClassificationId, declarationPath, metadataSource, the
	 * three lists and the data-profile fields.
	 */
	public DBColumn createCopy() {
		DBColumn dbCol = new DBColumn(this.columnName);
		dbCol.setDatatype(this.getDatatype());
		dbCol.setPrefix(this.getPrefix());
		dbCol.setEntityBaseType(this.getEntityBaseType());
		dbCol.setLength(this.getLength());
		dbCol.setPrecision(this.getPrecision());
		dbCol.setDBDefaultValue(this.getDBDefaultValue());
		dbCol.setETLDefaultValue(this.getETLDefaultValue());
		dbCol.setIdentityFlag(this.identityFlag);
		dbCol.setDefinition(this.definition);
		dbCol.setNullableFlag(this.nullableFlag);
		dbCol.setMinimumValue(this.minimumValue);
		dbCol.setMaximumValue(this.maximumValue);
		dbCol.setPercentNullValue(this.percentNullValue);
		dbCol.setScale(this.scale);
		dbCol.setPrimaryKeyFlag(this.primaryKeyFlag);
		dbCol.setNaturalKeyFlag(this.naturalKeyFlag);
		dbCol.setForeignKeyFlag(this.foreignKeyFlag);
		dbCol.setForeignKeyTableName(this.foreignKeyTableName);
		dbCol.setForeignKeyColumnName(this.foreignKeyColumnName);
		dbCol.setDataDomain(this.dataDomain);
		dbCol.setLogicalColumnName(this.logicalColumnName);
		dbCol.setSdiFlag(this.sdiFlag);
		dbCol.setSdiDescription(this.sdiDescription);
		dbCol.setValid(this.valid);
		dbCol.setInsertOrder(this.insertOrder);
		dbCol.setColumnComments(this.columnComments);
		dbCol.setUserDefined1(this.userDefined1);
		dbCol.setUserDefined2(this.userDefined2);
		dbCol.setUserDefined3(this.userDefined3);
		dbCol.setUserDefined4(this.userDefined4);
		dbCol.setUserDefined5(this.userDefined5);
		dbCol.setUserDefined6(this.userDefined6);
		dbCol.setUserDefined7(this.userDefined7);
		dbCol.setUserDefined8(this.userDefined8);
		dbCol.setUserDefined9(this.userDefined9);
		dbCol.setUserDefined10(this.userDefined10);
		dbCol.setReferenceId(this.referenceId);
		dbCol.setForeignReferenceId(this.foreignReferenceId);
		dbCol.setPrimaryKeyName(this.primaryKeyName);
		dbCol.setForeignKeyName(this.foreignKeyName);
		// Passes the same helper object, not a new one.
		dbCol.setDbOperationHelper(this.dbOperationHelper);
		// Passes the same userData reference to the copy.
		dbCol.setUserData(this.userData);
		dbCol.setUsedInGapAnalysis(this.usedInGapAnalysis);
		dbCol.setTransName(this.transName);
		dbCol.setPsudoCode(this.psudoCode);
		dbCol.setIntendedDesc(this.intendedDesc);
		dbCol.setTransformationScope(this.transformationScope);
		dbCol.setFileStartingPosition(this.fileStartingPosition);
		dbCol.setColumnAlias(this.columnAlias);
		dbCol.setColumnClass(this.columnClass);
		dbCol.setBusinessKeyFlag(this.businessKeyFlag);
		// Goes through setDBOperation, so the copy's operation is decided again by its own checks
		// rather than copied. INVALIDATE is the one value that carries over unchanged.
		dbCol.setDBOperation(this.dbOperation);
		dbCol.setSTCMId(this.stcmId);
		dbCol.setIsPublished(this.isPublished);
		dbCol.setCreatedBy(this.createdBy);
		dbCol.setCreatedDatetime(this.createdDatetime);
		dbCol.setLastModifiedBy(this.lastModifiedBy);
		dbCol.setLastModifiedDatetime(this.lastModifiedDatetime);
        return dbCol;
	}
	
	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}
	/**
	 * Merges into the existing list rather than replacing it. Each entry goes through
	 * addExtendedProperty, so a later key in the argument replaces an earlier one that differs
	 * only by case. A null list throws.
	 */
	public DBColumn setExtendedProperties(List<KeyValue> extendedProperties) {
		for (KeyValue extendedProperty : extendedProperties) {
			addExtendedProperty(extendedProperty);
		}
		return this;
	}
	/**
	 * Removes every existing entry whose key matches the new key ignoring case, then appends the
	 * new entry at the end. For example, adding "Owner" after "OWNER" leaves one entry, "Owner",
	 * last in the list. Existing keys and the new key must be non-null, or equalsIgnoreCase
	 * throws.
	 */
	public DBColumn addExtendedProperty(KeyValue systemKeyValuesVo) {
		extendedProperties
				.stream()
				.filter(keyValue -> keyValue.getKey().equalsIgnoreCase(systemKeyValuesVo.getKey()))
				.forEach(keyValue -> extendedProperties.remove(keyValue));
		extendedProperties.add(systemKeyValuesVo);
		return this;
	}
	public List<DBIndex> getColumnIndexes() {
		return columnIndexes;
	}
	/**
	 * Stores the caller's list itself, so later adds and removes act on that list.
	 */
	public DBColumn setColumnIndexes(List<DBIndex> columnIndexes) {
		this.columnIndexes = columnIndexes;
		return this;
	}

	/**
	 * Matches names case-insensitively without trimming. Among several matches, findAny returns
	 * one of them, and it returns null when none match. A null indexName throws.
	 */
	public DBIndex getColumnIndex(String indexName) {
		return columnIndexes.stream()
				.filter(index -> indexName.equalsIgnoreCase(index.getName()) )
				.findAny()
				.orElse(null);
	}
	/**
	 * Replaces an existing index whose name matches the trimmed new name, ignoring case. An index
	 * with a null name is always appended without replacing anything. Matching indexes are
	 * removed with removeIf, so any modifiable list set through setColumnIndexes works.
	 */
	public DBColumn addColumnIndex(DBIndex columnIndex) {
		columnIndexes
				.removeIf(index -> columnIndex.getName()!=null && columnIndex.getName().trim().equalsIgnoreCase(index.getName()));
		columnIndexes.add(columnIndex);
		return this;
	}
	public List<CodeVo> getValidValues() {
		return validValues;
	}
	/**
	 * Stores the caller's list itself. addValidValues then needs it to support remove and add.
	 */
	public void setValidValues(List<CodeVo> validValues) {
		this.validValues = validValues;
	}
	public DBColumn addValidValues(CodeVo validValue) {
		// An existing entry matches when both code ids are non-empty and equal. Otherwise it
		// matches when the existing codeset id is blank or equal, and the name, value, system
		// environment name and system name are all equal, case-sensitively. For example, two
		// entries with no code id, the same name and value, and the same systems count as one
		// entry.
		CodeVo existedObj=  validValues
				.stream()
				.filter(codeValue->( StringUtils.isNotEmpty(codeValue.getCodeId()) && StringUtils.isNotEmpty(validValue.getCodeId()) &&
						       codeValue.getCodeId().equals(validValue.getCodeId()) ) || 
						((StringUtils.isBlank(codeValue.getCodesetId()) || codeValue.getCodesetId().equals(validValue.getCodesetId())) && 
								codeValue.getCodeName().equals(validValue.getCodeName()) && 
								codeValue.getCodeValue().equals(validValue.getCodeValue()) && 
								codeValue.getSystemEnvName().equals(validValue.getSystemEnvName()) &&
								codeValue.getSystemName().equals(validValue.getSystemName())))
				.findAny()
				.orElse(null);
		// Only the one match found is removed before the new value is appended, so the new value
		// takes the last position.
		if(existedObj != null)
			validValues.remove(existedObj);
		validValues.add(validValue);
		return this;
	}
	/**
	 * Exact, case-sensitive match on the code id. Returns null when no entry matches.
	 */
	public CodeVo getCodeValueById(String codeId) {
		return validValues.stream()
				.filter(codeValue -> codeValue.getCodeId() != null && codeValue.getCodeId().equals(codeId))
				.findAny()
				.orElse(null);
				
	}
	/**
	 * The stored name and value are trimmed and compared ignoring case, but the arguments are not
	 * trimmed. For example, a stored value " Active " matches "active", but not " active". A null
	 * codeValue argument, or a stored null value whose name matches, throws.
	 */
	public CodeVo getCodeValue(String codeName, String codeValue) {
		return validValues.stream()
				.filter(codeVo -> codeVo.getCodeName() != null && codeVo.getCodeName().trim().equalsIgnoreCase(codeName) &&  codeValue.equalsIgnoreCase(codeVo.getCodeValue().trim()))
				.findAny()
				.orElse(null);
	}
	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}
	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}
	public String getAssociatedBusinessTerm() {
		return associatedBusinessTerm;
	}
	public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
		this.associatedBusinessTerm = associatedBusinessTerm;
	}
	public int getAssociatedBusinessTermId() {
		return associatedBusinessTermId;
	}
	public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
		this.associatedBusinessTermId = associatedBusinessTermId;
	}
	public boolean isElnExpanded() {
		return elnExpanded;
	}
	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}
	public String getDeclarationPath() {
		return declarationPath;
	}
	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}
	public String getPhysicalColumnName() {
		return physicalColumnName;
	}
	public void setPhysicalColumnName(String physicalColumnName) {
		if(physicalColumnName == null)
			physicalColumnName = "";
		this.physicalColumnName = physicalColumnName;
	}	
	@JsonIgnore
	public String getIncludeInDataProfile() {
		return includeInDataProfile;
	}
	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}
	@JsonIgnore
	public String getDataProfileJobState() {
		return dataProfileJobState;
	}
	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}
	@JsonIgnore
	public String getDataProfileJobFailReason() {
		return dataProfileJobFailReason;
	}
	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}
	@JsonIgnore
	public Calendar getDataProfileStartDate() {
		return dataProfileStartDate;
	}
	public void setDataProfileStartDate(Calendar dataProfileStartDate) {
		this.dataProfileStartDate = dataProfileStartDate;
	}
	@JsonIgnore
	public Calendar getDataProfileEndDate() {
		return dataProfileEndDate;
	}
	public void setDataProfileEndDate(Calendar dataProfileEndDate) {
		this.dataProfileEndDate = dataProfileEndDate;
	}
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}
	public long getRowCount() {
		return rowCount;
	}
	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}
	/**
	 * Forwards to the helper, which records the outcome of one rule under the localized field
	 * name.
	 */
	private void setValidationResult(String fieldName, DataValidationType validation,
			JSONObject validationMessage) {
		dbOperationHelper.setValidationResult(fieldName, validation, validationMessage);
	}

	/**
	 * Overwrites the helper's flag and message, so after several failures only the last message
	 * remains.
	 */
	private void setSuccessStatusAndMessage(boolean status, String message) {
		dbOperationHelper.setSuccessful(status);
		dbOperationHelper.setMessage(message);
	}
	public List<SDIClassification> getSdiClassifications() {
		return sdiClassifications;
	}
	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		this.sdiClassifications = sdiClassifications;
	}
	/**
	 * Requires the table's helper to report success or the table to have a positive STM id;
	 * otherwise it returns false without checking anything. It walks the fields declared on the
	 * runtime class and looks up each field's rules by name in the map that ADSFormsLoader returns
	 * for the class's simple name.
	 */
	public boolean validate() {

		boolean validFlag = true;
		try {
			if (this.getTable().getDBOperationHelper().isSuccessful() || (this.getTable().getSTMId() > 0)) {
			 // The rule helpers take Boolean parameters by value, so reassigning them inside a
			 // helper never reaches this method. They write their outcome into this map instead,
			 // and the loop reads it back.
			 HashMap<String, Boolean> validationFlags = new HashMap<String, Boolean>();
			 validationFlags.put("validFlag", validFlag);
			 validationFlags.put("breakValidations", false);

				Class<?> thisClass = this.getClass();
				Field[] aClassFields = thisClass.getDeclaredFields();
				String fName;
				String value;
				Map<String, Map<String, Object>> tableValidations = ADSFormsLoader
						.getDBValidations(thisClass.getSimpleName());
				Map<String, Object> validations;
				// A field with no rules, or an empty rules map, is passed over.
				for (Field field : aClassFields) {
					value = "";
					fName = field.getName();
					validations = tableValidations.get(fName);
					if (validations != null && !validations.isEmpty()) {
						Object temp = field.get(this);

						// Only String-valued or null fields are checked. Boolean, int, Calendar and
						// list fields are skipped even when rules are configured for them.
						if (temp == null || temp instanceof String) {

							value = (String) temp;
							boolean breakValidations = false;
							// Reset for each field, so a break requested on one field does not
							// stop rules on the next.
							validationFlags.put("breakValidations", false);
							// Rule keys are visited in the order of the loader's map. Companion
							// keys such as "fieldKey" or the "_OperationOnFail" entries reach the
							// default branch and do nothing.
							for (String validationType : validations.keySet()) {
								switch (validationType) {
								case "mandatory":
									validateMandatory(value, validations, validationType, fName, validFlag,
											breakValidations, validationFlags);
									break;
								case "fieldLength":
									validateFieldLength(value, validations, validationType, fName, field, validFlag,
											breakValidations, validationFlags);
									break;
								case "regularExpression":
									validateRegEx(value, validations, validationType, fName, validFlag, breakValidations,
											validationFlags);
									break;
								default:
									break;
								}
								// Once false, validFlag stays false, because each helper changes
								// it only while it is still true.
								validFlag = validationFlags.get("validFlag");
								breakValidations = validationFlags.get("breakValidations");
								// Ends only the remaining rules of the current field; the outer
								// loop goes on to the next field.
								if (breakValidations)
									break;
							}
						}
					}

				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validFlag;
	}

	/**
	 * Acts only when the "mandatory" rule is true and the value is empty or null. It records a
	 * MANDATORY result under the localized name (falling back to the field name when no "fieldKey"
	 * is set) and marks the helper failed. The field still counts as valid if
	 * "mandatory_OperationOnFail_Include" is true. The rule value and its companion keys must be
	 * present and of the cast types, or an exception ends validation.
	 */
	private void validateMandatory(String value, Map<String, Object> validations, String validationType, String fName,
			Boolean validFlag, Boolean breakValidations, HashMap<String, Boolean> validationFlags) throws Exception {

		if ((Boolean) validations.get(validationType)) {
			if (value == null || StringUtils.isEmpty(value)) {
				String fieldNameL = LanguageUtil.getLangProperty("English_en_US",
						(String) validations.getOrDefault("fieldKey", fName));
				setValidationResult(fieldNameL, DataValidationType.MANDATORY,
						ApplicationUtil.validateField("EMPTY or NULL", value, null));
				setSuccessStatusAndMessage(false, "Mandatory value not provided for " + fieldNameL + " Filed");
				if(validFlag)
					validFlag = (Boolean) validations.get("mandatory_OperationOnFail_Include");
				// Processing of this field's rules stops only when the configured action is
				// exactly "BREAK_VALIDATION".
				breakValidations = ((String) validations.get("mandatory_OperationOnFail"))
						.equals("BREAK_VALIDATION");
			}
		}
		// Written back even when no failure occurred, so the caller always reads the current pair.
		validationFlags.put("validFlag", validFlag);
		validationFlags.put("breakValidations", breakValidations);
	}

	/**
	 * Null values pass the length rule. When the value is longer than the limit and the action is
	 * "TRIM", the field is cut in place through reflection. For example, with a limit of 10, a
	 * 14-character value keeps its first 10 characters and is recorded as TRIMMED 14 against 10;
	 * with any other action it is recorded as EXCEEDED and left unchanged.
	 */
	private void validateFieldLength(String value, Map<String, Object> validations, String validationType, String fName,
			Field field, Boolean validFlag, Boolean breakValidations, HashMap<String, Boolean> validationFlags) throws Exception {
		String fieldNameL;
		int inputLength = value == null ? 0 : value.length();
		int expectedLength = (Integer) validations.get(validationType);
		if (value != null) {

			if (inputLength > expectedLength) {
				fieldNameL = LanguageUtil.getLangProperty("English_en_US",
						(String) validations.getOrDefault("fieldKey", fName));
				if (((String) validations.get("fieldLength_OperationOnFail_Data")).equals("TRIM")) {
					field.set(this, value.substring(0, (Integer) validations.get(validationType)));
					setValidationResult(fieldNameL, DataValidationType.LENGTH,
							ApplicationUtil.validateField("TRIMMED", inputLength, expectedLength));
				} else {
					setValidationResult(fieldNameL, DataValidationType.LENGTH,
							ApplicationUtil.validateField("EXCEEDED", inputLength, expectedLength));
				}
				// Unlike the other two rules, the helper is marked failed only when the Include
				// setting turns validFlag false. A trimmed value that is still included leaves the
				// helper's status as it was.
				if (validFlag) {
					validFlag = ((Boolean) validations.get("fieldLength_OperationOnFail_Include"));
					if (!validFlag)
						setSuccessStatusAndMessage(validFlag, "Value length Exceeded for " + fieldNameL + " Filed");
				}
				breakValidations = ((String) validations.get("fieldLength_OperationOnFail"))
						.equals("BREAK_VALIDATION");
			}
		}
		validationFlags.put("validFlag", validFlag);
		validationFlags.put("breakValidations", breakValidations);
	}

	/**
	 * An empty pattern skips the check. A null value fails. String.matches requires the whole
	 * value to match, so "[A-Z]+" fails on "AB1". A malformed pattern throws, which ends
	 * validation in the caller's catch.
	 */
	private void validateRegEx(String value, Map<String, Object> validations, String validationType, String fName,
			Boolean validFlag, Boolean breakValidations, HashMap<String, Boolean> validationFlags) throws Exception {
		String fieldNameL;
		String regEx = (String) validations.get(validationType);
		if (!StringUtils.isEmpty(regEx)) {
			if (value == null || !value.matches(regEx)) {
				fieldNameL = LanguageUtil.getLangProperty("English_en_US",
						(String) validations.getOrDefault("fieldKey", fName));
				setValidationResult(fieldNameL, DataValidationType.REGEX,
						ApplicationUtil.validateField("FAILED", value, regEx));
				setSuccessStatusAndMessage(false, "Invalid Data in " + fieldNameL + " Filed");
				// As with the mandatory rule, the configured Include setting decides validity only
				// while the flag is still true.
				if(validFlag)
					validFlag = (Boolean) validations.get("regularExpression_OperationOnFail_Include");
				breakValidations = ((String) validations.get("regularExpression_OperationOnFail"))
						.equals("BREAK_VALIDATION");
			}
		}
		validationFlags.put("validFlag", validFlag);
		validationFlags.put("breakValidations", breakValidations);
	}
	
	/**
	 * This method will validate only the following fields - Name, DeclarationPath
	 */
	public boolean validateMandatoryFields() {
		// length <= allowed length (No Truncation)
		// regular expression check
		boolean isvalidFlag = true;
		// Applies the same rule maps to columnName and declarationPath only. It records no
		// results, changes no helper state and never trims, and it stops at the first rule either
		// field fails.
		try {
			// Same precondition as validate; without it the method returns false immediately.
			if (this.getTable().getDBOperationHelper().isSuccessful() || (this.getTable().getSTMId() > 0)) {
				Class<?> thisClass = this.getClass();
				ArrayList<String> mandatoryFields = new ArrayList<>();
				mandatoryFields.add("columnName");
				mandatoryFields.add("declarationPath");
				String fName;
				String value;
				Map<String, Map<String, Object>> tableValidations = ADSFormsLoader
						.getDBValidations(thisClass.getSimpleName());
				Map<String, Object> validations;
				for (String field : mandatoryFields) {
					// Looks the two fields up by their declared names, so renaming either field
					// makes this lookup throw NoSuchFieldException.
					Field declaredField = thisClass.getDeclaredField(field);
					fName = declaredField.getName();
					// Both fields need an entry in the loader's rules map for the inner loop to
					// run.
					validations = tableValidations.get(fName);
					value = (String) declaredField.get(this);

					// Companion keys in the rules map fall through to the default branch and are
					// ignored.
					for (Map.Entry<String, Object> temp : validations.entrySet()) {
						String validationType = temp.getKey();
						switch (validationType) {
						case "mandatory":
							if ((Boolean) validations.get(validationType) &&
									(value == null || StringUtils.isEmpty(value))) {
								isvalidFlag = false;
							}
							break;
						case "fieldLength":
							int expectedLength = (Integer) validations.get(validationType);
							if (value != null && value.length() > expectedLength ) {
								isvalidFlag = false;
							}
							break;
						case "regularExpression":
							String regEx = (String) validations.get(validationType);
							if (!StringUtils.isEmpty(regEx) && (value == null || !value.matches(regEx))) {
								isvalidFlag = false;
							}							
							break;
						default:
							break;
						}
						// Stops checking further rules for this field at the first failure.
						if (!isvalidFlag)
							break;
					}
					// Skips the second field once the first has failed.
					if (!isvalidFlag)
						break;
				}
			} else {
				return false;
			}
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isvalidFlag;
	}
}
