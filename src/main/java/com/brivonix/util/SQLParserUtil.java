/*
 * Checks SQL text and update literals with the General SQL Parser library. getSQLParser picks a
 * dialect parser; validateSQLScript and validateUpdateSQLStatement set its text and parse it, then
 * collect syntax errors or non-UPDATE statements into maps keyed by line or position.
 * getDataTypeWithData classifies a literal by its characters, and isValidaDataToUpdate compares
 * that class with a column category through the friendlyName fields of the two enums. All methods
 * are static and share no state.
 */
package com.brivonix.util;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.TSyntaxError;

import java.util.HashMap;
import java.util.Map;

public class SQLParserUtil {

	/**
	 * friendlyName links a literal class to a DataTypeCat: INTEGER and STRING match INT_TYPE and
	 * STRING_TYPE, while FLOAT and EMPTY match no category name.
	 */
	public enum DataType{

		INTEGER("INTEGER"),FLOAT("FLOAT"),STRING("STRING"),EMPTY("EMPTY");

		private String friendlyName;

		private DataType(){

		}
		private DataType(String name){

			friendlyName = name;
		}
	}

	public enum DataTypeCat{

		/**
		 * The last three constants leave friendlyName null, which isValidaDataToUpdate takes as
		 * accepting any literal.
		 */
		INT_TYPE("INTEGER"),FILE_TYPE("FILE"),STRING_TYPE("STRING"),DATE_TYPE("DATE"),OTHER_TYPE,BINARY_TYPE,TIME_TYPE;

		private String friendlyName;

		private DataTypeCat(){

		}
		private DataTypeCat(String name){

			friendlyName = name;
		}

		/**
		 * Matches the constant's name, not friendlyName, ignoring case: "date_type" gives
		 * DATE_TYPE, while "DATE" throws IllegalArgumentException.
		 */
		public static DataTypeCat getDataTypeCat(String value){

			for(DataTypeCat v : values()){

				if(v.toString().equalsIgnoreCase(value)){

					return v;
				}
			}
			throw new IllegalArgumentException();
		}
	};


	/**
	 * Returns a fresh parser per call. Both SQL Server types share one dialect, SALESFORCE parses
	 * as Sybase, and unlisted types fall back to Oracle.
	 */
	public static TGSqlParser getSQLParser(DBProperties.DatabaseType dbType)
	{
		TGSqlParser sqlParser= null;
		switch(dbType){
		case ORACLE :
			sqlParser = new TGSqlParser(EDbVendor.dbvoracle);
			break;
		case SQLSERVER:
			sqlParser = new TGSqlParser(EDbVendor.dbvmssql);
			break;
		case SQLSERVERWINDOWS:
			sqlParser = new TGSqlParser(EDbVendor.dbvmssql);
			break;
		case GREENPLUM:
			sqlParser = new TGSqlParser(EDbVendor.dbvgreenplum);
			break;
		case DB2:
			sqlParser = new TGSqlParser(EDbVendor.dbvdb2);
			break;
		case MYSQL:
			sqlParser = new TGSqlParser(EDbVendor.dbvmysql);
			break;
		case NETEZZA:
			sqlParser = new TGSqlParser(EDbVendor.dbvnetezza);
			break;
		case ODBC:
			sqlParser = new TGSqlParser(EDbVendor.dbvodbc);
			break;
		case SALESFORCE:
			sqlParser = new TGSqlParser(EDbVendor.dbvsybase);
			break;
		case TERADATA:
			sqlParser = new TGSqlParser(EDbVendor.dbvteradata);
			break;
		case AMAZON_REDSHIFT:
			sqlParser = new TGSqlParser(EDbVendor.dbvredshift);
			break;
		case BIGDATA_CLOUDERA:
			sqlParser = new TGSqlParser(EDbVendor.dbvhive);
			break;	
		default:
			sqlParser = new TGSqlParser(EDbVendor.dbvoracle);
			break;
		}
		return sqlParser;
	}
	
	
	/**
	 * This method will validate the given SQL Script String 
	 * And returns the Errors if any 
	 * @param dbType
	 * @param sql
	 * @return Map<String, String>
	 */
	public static Map<String,String> validateSQLScript (DBProperties.DatabaseType dbType, String sql)
	{
		Map<String, String> errorStatementsMap = new HashMap<String, String>();
		StringBuilder messageBuilder=new StringBuilder();
		TGSqlParser sqlParser = getSQLParser(dbType);
		sqlParser.sqltext = sql;
		// A result above zero is read as a failed parse; otherwise no errors are collected and the
		// map is returned empty.
		int totalStatements = sqlParser.parse();
		if(totalStatements > 0){
			for(int i = 0; i < sqlParser.getSyntaxErrors().size();i++ ){
				TSyntaxError error = (TSyntaxError)sqlParser.getSyntaxErrors().get(i);
				long lineNumber=error.lineNo;
				// Errors without a positive line are skipped, and a second error on the same line
				// replaces the first under that line's key.
				if(lineNumber >0){
					messageBuilder.append("Error at Line:").append(lineNumber).append(" Column:").append(error.columnNo).append(" Message :").append(error.hint).append(" : ").append(error.tokentext);
					errorStatementsMap.put(String.valueOf(lineNumber),messageBuilder.toString());
					messageBuilder.setLength(0);
				}
			}
		}

		return errorStatementsMap;
	}

	public static Map<String,String> validateUpdateSQLStatement (DBProperties.DatabaseType dbType, String sql)
	{
		StringBuilder messageBuilder=new StringBuilder();
		Map<String, String> inValidSQLMap = new HashMap<String, String>();
		TGSqlParser sqlParser = getSQLParser(dbType);
		sqlParser.sqltext = sql;
		int totalStatements = sqlParser.parse();
		if(totalStatements >0){
			for(int i = 0; i < sqlParser.getSyntaxErrors().size();i++ ){
				TSyntaxError error = (TSyntaxError)sqlParser.getSyntaxErrors().get(i);
				long lineNumber=error.lineNo;
				if(lineNumber >0){
					messageBuilder.append("Error at Line:").append(lineNumber).append(" Column:").append(error.columnNo).append(" Message :").append(error.hint).append(" : ").append(error.tokentext);
					inValidSQLMap.put(String.valueOf(lineNumber),messageBuilder.toString());
					messageBuilder.setLength(0);
				}
			}
		}else{
			// Keys are 1-based positions but the message holds the 0-based index: a SELECT in
			// second place gives key "2" with "Invalid Remediate Query :1".
			for(int i=0;i<sqlParser.getSqlstatements().size();i++){
				if(!isUpdateStatement(sqlParser.getSqlstatements().get(i))){ 
					//warning validation text 
					messageBuilder.append("Invalid Remediate Query :").append(i);
					inValidSQLMap.put(String.valueOf(i+1), messageBuilder.toString());
					messageBuilder.setLength(0);
				}
			}
		}
		return inValidSQLMap;
	}

	/**
	 * Only sstupdate returns true; MERGE, SELECT and all other statement types return false.
	 */
	public static boolean isUpdateStatement(TCustomSqlStatement stmt){

		boolean isUpdate = false;

		switch(stmt.sqlstatementtype){

		case sstmerge:
			isUpdate = false;
			break;
		case sstupdate:
			isUpdate = true;
			break;
		case sstselect:				
			isUpdate = false;
			break;				
		default:
			isUpdate  = false;
			break;
		}

		return isUpdate;
	}



	/**
	 * One pass over the trimmed text allows a leading minus, digits and one dot: "-12" is INTEGER,
	 * " 3.5 " is FLOAT, "1.2.3" and "12a" are STRING, null or blank is EMPTY, and a lone "-"
	 * passes as INTEGER.
	 */
	public static DataType getDataTypeWithData(String data){


		boolean onlyDigits = true;
		int dotCount = 0;
		int i, max;

		if(data == null)
			return DataType.EMPTY;

		String trimmed = data.trim();

		if(trimmed.length()==0)
			return DataType.EMPTY;

		i = 0;
		// accept minus sign
		if(trimmed.charAt(0)=='-') i++;
		max = trimmed.length();

		while(i<max){
			if(trimmed.charAt(i)=='.'){
				dotCount++;
				if(dotCount>1){
					onlyDigits = false;
					break;
				}
			}
			else if(!Character.isDigit(trimmed.charAt(i))){
				onlyDigits = false;
				break;
			}
			i++;
		}

		if(onlyDigits) switch(dotCount){
		case 0:
			return DataType.INTEGER;
		case 1:
			return DataType.FLOAT;
		default:
			return DataType.STRING;			
		}
		else
			return DataType.STRING;
	}



	/**
	 * Returns "Valid" or a message for the user; null or "null" in any case is always Valid.
	 * Otherwise the type check passes when the friendly names match, the column has none, or a
	 * DATE_TYPE column gets a STRING: INT_TYPE with "'x'" gives "'x' can't converted to :
	 * INTEGER", and STRING_TYPE accepts "'abc'" but asks for quotes around abc.
	 */
	public static String isValidaDataToUpdate(DataTypeCat actualColumnDataType, String data){

		String flag = "";
		if(data == null || "null".equals(data.toLowerCase())){

			flag = "Valid";

		}else{

			DataType currentType = getDataTypeWithData(data);
			if(actualColumnDataType.friendlyName == null || currentType.friendlyName.equals(actualColumnDataType.friendlyName)
					|| (DataTypeCat.DATE_TYPE.equals(actualColumnDataType) && DataType.STRING.equals(currentType))){

				// EMPTY arrives here only on a column with no friendlyName; whitespace-only text
				// then fails the quote test and gets the quote message.
				if(DataType.EMPTY.equals(currentType) && !validateUpdateString(data)){

					flag = "Updated value should be enclose with in single quotes['']"+" :"+data;

				}else if(DataType.STRING.equals(currentType) && !validateUpdateString(data)){

					flag = "Updated value should be enclose with in single quotes[''] : "+data;

				}else if(DataType.INTEGER.equals(currentType)){

					flag = "Valid";
				}else if(DataType.FLOAT.equals(currentType)){

					flag = "Valid";
				}else{

					flag = "Valid";
				}

			}else{

				flag = data + " can't converted to : "+actualColumnDataType.friendlyName;
			}

		}
		return flag;
	}

	/**
	 * Tests the untrimmed value, so " 'a'" fails, and a lone "'" passes because its one character
	 * is both ends.
	 */
	public static boolean validateUpdateString(String data){


		if("'".equals(String.valueOf(data.charAt(0))) && "'".equals(String.valueOf(data.charAt(data.length()-1))))
			return true;
		else
			return false;
	}
}
