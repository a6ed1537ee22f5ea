/*
 * Holds two parallel comma-separated lists for source-to-target mapping rows.
 */
package com.brivonix.util;

public class ICC_Constants {

	/**
	 * Display titles for the columns. The list has 54 entries and none contains a comma, so
	 * splitting on "," gives one title per position.
	 */
	public static final String headerString = "-,Sl #,Tgt System ID,Tgt System Name,Tgt Env Name,Tgt Table Name,Tgt Column Name,Tgt Column Data Type,Tgt Column Length,"
			+ "Tgt Column Precision,Tgt Column Scale,Tgt Column Nullable Flag,Tgt Column ETL Default Value,Tgt Column Def Comments,"
			+ "Tgt Natural Key Flag,Tgt Primary Key Flag,Business Rule,Extended Bus Rule Transformation,Lookup Column,Trans Lookup Condition,"
			+ "Src System ID,Src System Name,Src Env Name,Src Table Name,Src Column Name,Src Column Data Type,Src Column Length,Src Column Precision,"
			+ "Src Column Scale,Src Column DB Default Value,Src Column Definition Comments,Src Column Identity Flag,Src Column Nullable Flag,"
			+ "Src Percent Null Value,Src Natural Key Flag,Src Min Value,Src Max Value,Status,"
			+ "Last Modified By,Last Modified Date Time,Created By,Created Date,Map Seq Id,"
			+ "MappingSpecRowComments,User Defined-1,User Defined-2,User Defined-3,User Defined-4,"
			+ "User Defined-5,User Defined-6,User Defined-7,User Defined-8,User Defined-9," + "User Defined-10";

	/**
	 * Field names matching headerString by position, also 54 entries. For example, position 28 is
	 * "Src Column Precision" here and "SrcColPrecision" in this list. Adding or removing a column
	 * means editing both strings at the same index.
	 */
	public static final String fields = "-,slNo,TgtSystemID,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,"
			+ "TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDefComments,"
			+ "TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupColumn,TransLookupCondition,"
			+ "SrcSystemID,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,"
			+ "SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDefComments,SrcColIdentityFlag,"
			+ "SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcMinValue,SrcMaxValue,"
			+ "Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,MappingSpecRowComments,"
			+ "UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,"
			+ "UserDefination7,UserDefination8,UserDefination9,UserDefination10";
}
