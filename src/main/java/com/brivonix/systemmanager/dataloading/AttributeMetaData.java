package com.brivonix.systemmanager.dataloading;

/**
 * This class holds the identifying information for an attribute.
**/
public class  AttributeMetaData
{	
	/**
	 * Starts null, as does attrType; callers reading either before its setter runs get null, not
	 * an empty string.
	 */
	private String attrName = null;
	private String attrType = null;
	/**
	 * Kept as a String, unlike minSize and maxSize, so it can hold whatever text the source
	 * reports; null until set.
	 */
	private String attrSize;
	/**
	 * Precision and scale default to 0, so an attribute with neither set reads as 0 rather than as
	 * unknown.
	 */
	private int precision = 0;
	private int scale = 0;
	
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	/**
	 * Both sizes default to 0. Nothing here checks that minSize stays at or below maxSize.
	 */
	private int minSize = 0;
	private int maxSize = 0;
	private String remarks;
	/**
	 * A primitive, so it defaults to false; a column whose nullability was never set reads as not
	 * nullable.
	 */
	private boolean nullableFlag;
	/**
	 * The identity, foreign key and primary key flags are Strings rather than booleans, and no
	 * accepted values are enforced here.
	 */
	private String identityFlag;
	private String columnDef;
	/**
	 * The foreign key table and column names start as empty strings, not null. foreignKeyFlag, by
	 * contrast, starts null, so the two must be tested differently.
	 */
	private String   FK_TableName = "";
	private String FK_ColumnName = "";
	private String foreignKeyFlag;
	/**
	 * The domain, the logical name and primaryKeyFlag also start as "". A check for null alone
	 * will not detect that they were never set.
	 */
	private String columnDataDomain = "";
	private String logicalColumnName = "";
	private String primaryKeyFlag = "";
	

	/**
	 * Builds an empty attribute; every value comes from the setters afterwards.
	 */
	public AttributeMetaData()
	{
	
	}

	
	/**
	 * @return Returns the attrName.
	 */
	public String getAttrName()
	{
		return attrName;
	}

	/**
	 * @param attrName The attrName to set.
	 */
	public void setAttrName(String attrName)
	{
		this.attrName = attrName;
	}

	/**
	 * @return Returns the attrType.
	 */
	public String getAttrType()
	{
		return attrType;
	}

	/**
	 * @param attrType The attrType to set.
	 */
	public void setAttrType(String attrType)
	{
		this.attrType = attrType;
	}

	/**
	 * @return Returns the attrSize.
	 */
	public String getAttrSize()
	{
		return attrSize;
	}

	/**
	 * @param attrSize The attrSize to set.
	 */
	public void setAttrSize(String attrSize)
	{
		this.attrSize = attrSize;
	}

	/**
	 * @return Returns the precision.
	 */
	public int getPrecision()
	{
		return precision;
	}

	/**
	 * @param precision The precision to set.
	 */
	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	/**
	 * @return Returns the minSize.
	 */
	public int getMinSize()
	{
		return minSize;
	}

	/**
	 * @param minSize The minSize to set.
	 */
	public void setMinSize(int minSize)
	{
		this.minSize = minSize;
	}

	/**
	 * @return Returns the maxSize.
	 */
	public int getMaxSize()
	{
		return maxSize;
	}

	/**
	 * @param maxSize The maxSize to set.
	 */
	public void setMaxSize(int maxSize)
	{
		this.maxSize = maxSize;
	}

	/**
	 * @return Returns the remarks.
	 */
	public String getRemarks()
	{
		return remarks;
	}

	/**
	 * @param remarks The remarks to set.
	 */
	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}	

	/**
	 * @return Returns the nullableFlag.
	 */
	public boolean isNullableFlag()
	{
		return nullableFlag;
	}

	/**
	 * @param nullableFlag The nullableFlag to set.
	 */
	public void setNullableFlag(boolean nullableFlag)
	{
		this.nullableFlag = nullableFlag;
	}

	/**
	 * @return Returns the identityFlag.
	 */
	public String getIdentityFlag()
	{
		return identityFlag;
	}

	/**
	 * @param identityFlag The identityFlag to set.
	 */
	public void setIdentityFlag(String identityFlag)
	{
		this.identityFlag = identityFlag;
	}

	/**
	 * @return Returns the columnDef.
	 */
	public String getColumnDef()
	{
		return columnDef;
	}

	/**
	 * @param columnDef The columnDef to set.
	 */
	public void setColumnDef(String columnDef)
	{
		this.columnDef = columnDef;
	}


	public void setFK_TableName(String   fK_TableName)
	{
		FK_TableName = fK_TableName;
	}


	public String getFK_TableName()
	{
		return FK_TableName;
	}


	public void setFK_ColumnName(String fK_ColumnName)
	{
		FK_ColumnName = fK_ColumnName;
	}


	public String getFK_ColumnName()
	{
		return FK_ColumnName;
	}


	public void setForeignKeyFlag(String foreignKeyFlag)
	{
		this.foreignKeyFlag = foreignKeyFlag;
	}


	public String getForeignKeyFlag()
	{
		return foreignKeyFlag;
	}


	public void setColumnDataDomain(String columnDataDomain)
	{
		this.columnDataDomain = columnDataDomain;
	}


	public String getColumnDataDomain()
	{
		return columnDataDomain;
	}


	public void setLogicalColumnName(String logicalColumnName)
	{
		this.logicalColumnName = logicalColumnName;
	}


	public String getLogicalColumnName()
	{
		return logicalColumnName;
	}


	public String getPrimaryKeyFlag()
	{
		return primaryKeyFlag;
	}


	public void setPrimaryKeyFlag(String primaryKeyFlag)
	{
		this.primaryKeyFlag = primaryKeyFlag;
	}

}
