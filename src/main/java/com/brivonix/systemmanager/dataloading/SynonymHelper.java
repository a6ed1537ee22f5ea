/*
 * Holds one synonym mapping as four strings stored in a HashMap keyed by the constants below. The
 * map is filled either through the setters or by parsing a dotted string passed to the constructor
 * or to populateFields.
 */
package com.brivonix.systemmanager.dataloading;

import java.util.HashMap;

public class SynonymHelper {
	public static final String CONST_SYNONYM_OWNER = "SYNONYM_OWNER";
	public static final String CONST_TABLE_OWNER = "TABLE_OWNER";
	public static final String CONST_SYNONYM_NAME = "SYNONYM_NAME";
	public static final String CONST_TABLE_NAME = "TABLE_NAME";
	

	public SynonymHelper(){}
	/**
	 * A null input throws NullPointerException at the first indexOf call.
	 */
	public SynonymHelper(String input){
		populateFields(input);
	}
	
	/**
	 * A key that was never set makes its getter return null, since HashMap.get returns null for
	 * absent keys.
	 */
	private HashMap<String, String> _hmMap = new HashMap<String, String>();
	
	
	public void setSynonymName(String sn){
		_hmMap.put(CONST_SYNONYM_NAME, sn);
	}
	
	public String getSynonymName(){
		return _hmMap.get(CONST_SYNONYM_NAME);
	}
	
	public void setSynonymOwner(String so){
		_hmMap.put(CONST_SYNONYM_OWNER, so);
	}
	
	public String getSynonymOwner(){
		return _hmMap.get(CONST_SYNONYM_OWNER);
	}
	
	public void setTableName(String tn){
		_hmMap.put(CONST_TABLE_NAME, tn);
	}
	
	public String getTableName(){
		return _hmMap.get(CONST_TABLE_NAME);
	}
	
	public void setTableOwner(String to){
		_hmMap.put(CONST_TABLE_OWNER, to);
	}
	
	public String getTableOwner(){
		return _hmMap.get(CONST_TABLE_OWNER);
	}
	
	// Parses "tableOwner.tableName.synonymOwner.synonymName"; fields stay unset unless all four parts are present.
	public void populateFields(String input){
		int index = -1;
		int oldIndex = 0;
		String synonymOwner = "";
		String tableOwner = "";
		String synonymName = "";
		String tableName = "";
		
		// Example: "HR.EMP.APP.EMP_SYN" has dots at 2, 6 and 10, giving tableOwner HR, tableName
		// EMP, synonymOwner APP, and synonymName as everything after the third dot, EMP_SYN; any
		// further dots stay inside synonymName.
		index = input.indexOf(".");
		if (index != -1){
			tableOwner = input.substring(oldIndex, index);
			oldIndex = index;
		} else {
			return;
		}
		index = input.indexOf(".", index+1);
		if (index != -1){
			tableName = input.substring(oldIndex + 1, index);
			oldIndex = index;
		} else {
			return;
		}
		index = input.indexOf(".", index+1);
		if (index != -1){
			synonymOwner = input.substring(oldIndex + 1, index);
			oldIndex = index;
		} else {
			return;
		}
		index = input.length();
		if (index != -1){
			synonymName = input.substring(oldIndex + 1, index);
		} else {
			return;
		}
		
		//now add in the fieldmap
		setSynonymOwner(synonymOwner);
		setSynonymName(synonymName);
		setTableOwner(tableOwner);
		setTableName(tableName);
	}

		
}
