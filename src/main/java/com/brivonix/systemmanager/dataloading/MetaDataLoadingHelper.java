/*
 * Carries the state of one metadata-loading run between callers as a plain mutable bean with no
 * logic of its own. It holds the current column's values, the owning system's identity, an open
 * JDBC Connection, three String-keyed maps of AttributeMetaData lists, name lists and
 * SynonymHelper entries, plus import option flags. Every getter hands back the stored reference
 * and every setter stores the given one without copying, so lists, maps and the Connection are
 * shared with whoever set or read them. Nothing here checks values or call order; unset reference
 * fields read as null, numbers as 0 and flags as false.
 */
package com.brivonix.systemmanager.dataloading;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class MetaDataLoadingHelper
{
	/**
	 * Fields have package access, so classes in this package can read and write them directly
	 * without going through the setters below.
	 */
	String tableName; 
	String columnName;
	String dataType;
	/**
	 * Size and precision are kept as Strings here, unlike the int precision in AttributeMetaData,
	 * so any copy between the two needs a conversion by the caller.
	 */
	String columnSize;
	String columnPrecision;
	boolean colNullableFlag;
	/**
	 * Nullability is a boolean while the key flags below are Strings, so the text of those flags
	 * is interpreted by whoever reads them.
	 */
	int systemId;
	String sysName;
	String systemEnv;
	String columnComments;
	String userId;
	String primaryKeyFlag;
	String foreignKeyFlag;
	String fkTableName;
	String fkColumnName;
	String columnDataDomain;
	String logicalColumnName;
	boolean isSynonym;
	int insertOrder;
	AttributeMetaData metaData;
	Connection con;
	/**
	 * The three maps share one shape, a String key mapped to a list of AttributeMetaData; the
	 * helper never creates them, so each stays null until its setter is called.
	 */
	Map<String, List<AttributeMetaData>> mapT;
	Map<String, List<AttributeMetaData>> mapV;
	Map<String, List<AttributeMetaData>> mapS;
	List<String> tableNamesList;
	List<String> viewNamesList;
	List<SynonymHelper> synonymsList;
	
	
	String loginUser;
	
	/**
	 * Import options default to false until set, and nothing in this class reads them.
	 */
	boolean importAsRefreshEnv;
	boolean importColComments;
	boolean appendAndUpdate;
	String accessFilePath;
	String dataBaseType;
	
	
	
	int sce_id;
	
	
	
	
	public int getSce_id()
	{
		return sce_id;
	}


	public void setSce_id(int sce_id)
	{
		this.sce_id = sce_id;
	}


	public String getDataBaseType()
	{
		return dataBaseType;
	}


	public void setDataBaseType(String dataBaseType)
	{
		this.dataBaseType = dataBaseType;
	}


	public String getAccessFilePath()
	{
		return accessFilePath;
	}


	public void setAccessFilePath(String accessFilePath)
	{
		this.accessFilePath = accessFilePath;
	}


	public boolean isAppendAndUpdate()
	{
		return appendAndUpdate;
	}


	public void setAppendAndUpdate(boolean appendAndUpdate)
	{
		this.appendAndUpdate = appendAndUpdate;
	}


	public boolean isImportAsRefreshEnv()
	{
		return importAsRefreshEnv;
	}


	public void setImportAsRefreshEnv(boolean importAsRefreshEnv)
	{
		this.importAsRefreshEnv = importAsRefreshEnv;
	}


	public boolean isImportColComments()
	{
		return importColComments;
	}


	public void setImportColComments(boolean importColComments)
	{
		this.importColComments = importColComments;
	}


	public String getLoginUser()
	{
		return loginUser;
	}


	public void setLoginUser(String loginUser)
	{
		this.loginUser = loginUser;
	}


	/**
	 * Returns the live list, so adding or removing entries through it changes what later readers
	 * of this helper see.
	 */
	public List<SynonymHelper> getSynonymsList()
	{
		return synonymsList;
	}


	public void setSynonymsList(List<SynonymHelper> synonymsList)
	{
		this.synonymsList = synonymsList;
	}


	public List<String> getViewNamesList()
	{
		return viewNamesList;
	}


	public void setViewNamesList(List<String> viewNamesList)
	{
		this.viewNamesList = viewNamesList;
	}


	public AttributeMetaData getMetaData()
	{
		return metaData;
	}


	public void setMetaData(AttributeMetaData metaData)
	{
		this.metaData = metaData;
	}


	public int getInsertOrder()
	{
		return insertOrder;
	}


	public void setInsertOrder(int insertOrder)
	{
		this.insertOrder = insertOrder;
	}


	public boolean isColNullableFlag()
	{
		return colNullableFlag;
	}


	public void setColNullableFlag(boolean colNullableFlag)
	{
		this.colNullableFlag = colNullableFlag;
	}


	public String getColumnDataDomain()
	{
		return columnDataDomain;
	}


	public void setColumnDataDomain(String columnDataDomain)
	{
		this.columnDataDomain = columnDataDomain;
	}


	public String getColumnName()
	{
		return columnName;
	}


	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}


	public String getColumnPrecision()
	{
		return columnPrecision;
	}


	public void setColumnPrecision(String columnPrecision)
	{
		this.columnPrecision = columnPrecision;
	}


	public String getColumnSize()
	{
		return columnSize;
	}


	public void setColumnSize(String columnSize)
	{
		this.columnSize = columnSize;
	}


	/**
	 * Returns the same Connection object that was set; closing or reusing it is left to the
	 * callers that share it.
	 */
	public Connection getConnection()
	{
		return con;
	}


	public void setConnection(Connection con)
	{
		this.con = con;
	}


	public String getDataType()
	{
		return dataType;
	}


	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}


	public String getFkColumnName()
	{
		return fkColumnName;
	}


	public void setFkColumnName(String fkColumnName)
	{
		this.fkColumnName = fkColumnName;
	}


	public String getFkTableName()
	{
		return fkTableName;
	}


	public void setFkTableName(String fkTableName)
	{
		this.fkTableName = fkTableName;
	}


	public String getForeignKeyFlag()
	{
		return foreignKeyFlag;
	}


	public void setForeignKeyFlag(String foreignKeyFlag)
	{
		this.foreignKeyFlag = foreignKeyFlag;
	}


	public String getLogicalColumnName()
	{
		return logicalColumnName;
	}


	public void setLogicalColumnName(String logicalColumnName)
	{
		this.logicalColumnName = logicalColumnName;
	}


	public String getPrimaryKeyFlag()
	{
		return primaryKeyFlag;
	}


	public void setPrimaryKeyFlag(String primaryKeyFlag)
	{
		this.primaryKeyFlag = primaryKeyFlag;
	}


	public String getSystemEnv()
	{
		return systemEnv;
	}


	public void setSystemEnv(String systemEnv)
	{
		this.systemEnv = systemEnv;
	}


	public int getSystemId()
	{
		return systemId;
	}


	public void setSystemId(int systemId)
	{
		this.systemId = systemId;
	}


	public String getSysName()
	{
		return sysName;
	}


	public void setSysName(String sysName)
	{
		this.sysName = sysName;
	}


	public String getTableName()
	{
		return tableName;
	}


	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}


	public String getUserId()
	{
		return userId;
	}


	public void setUserId(String userId)
	{
		this.userId = userId;
	}


	public String getColumnComments()
	{
		return columnComments;
	}


	public void setColumnComments(String columnComments)
	{
		this.columnComments = columnComments;
	}


	public boolean isIsSynonym()
	{
		return isSynonym;
	}


	public void setIsSynonym(boolean isSynonym)
	{
		this.isSynonym = isSynonym;
	}


	public Map<String, List<AttributeMetaData>> getMapS()
	{
		return mapS;
	}


	public void setMapS(Map<String, List<AttributeMetaData>> mapS)
	{
		this.mapS = mapS;
	}


	/**
	 * Returns the map itself, so a caller that puts new keys into it also changes this helper's
	 * state.
	 */
	public Map<String, List<AttributeMetaData>> getMapT()
	{
		return mapT;
	}


	public void setMapT(Map<String, List<AttributeMetaData>> mapT)
	{
		this.mapT = mapT;
	}


	public Map<String, List<AttributeMetaData>> getMapV()
	{
		return mapV;
	}


	public void setMapV(Map<String, List<AttributeMetaData>> mapV)
	{
		this.mapV = mapV;
	}


	public List<String> getTableNamesList()
	{
		return tableNamesList;
	}


	public void setTableNamesList(List<String> tableNamesList)
	{
		this.tableNamesList = tableNamesList;
	}

	
	
}
