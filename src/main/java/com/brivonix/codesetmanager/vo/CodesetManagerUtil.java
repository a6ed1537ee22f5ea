/*
 * Supplies key names and two helpers for grid display. highlightSelectedHeaders marks the columns
 * of a comma-separated header that a column mapping assigns. getDHTMLGridCellType gives a grid
 * cell type for an int type code.
 */
package com.brivonix.codesetmanager.vo;

import com.brivonix.util.ApplicationUtil;

import java.util.HashMap;
import java.util.StringTokenizer;

public class CodesetManagerUtil {

	/**
	 * Each key's value is the same text as its name.
	 */
	public static final String DB_SCAN_DATA = "DB_SCAN_DATA";
    public static final String DB_SCAN_HEADER = "DB_SCAN_HEADER";
    public static final String DB_SCAN_COL_TYPE = "DB_SCAN_COL_TYPE";
    public static final String DB_SCAN_COL_ALIGN = "DB_SCAN_COL_ALIGN";
    public static final String DB_SCAN_COL_VALIGN = "DB_SCAN_COL_VALIGN";
    public static final String DB_SCAN_COL_DATA_TYPE = "DB_SCAN_COL_DATA_TYPE";
    public static final String DB_SCAN_COL_WIDTH = "DB_SCAN_COL_WIDTH";
    
    public static final String DB_SCAN_DB_DRIVER_NAME = "DB_SCAN_DB_DRIVER_NAME";
	public static final String DB_SCAN_DB_URL = "DB_SCAN_DB_URL";
	public static final String DB_SCAN_DB_USER_NAME = "DB_SCAN_DB_USER_NAME";
	public static final String DB_SCAN_DB_PASSWORD = "DB_SCAN_DB_PASSWORD";
	
	public static final String DB_SCAN_OUTPUT = "DB_SCAN_OUTPUT";
	
	public static final String LOGIN_USER = "LOGIN_USER";
	public static final String ENVIRONMENT_NAME = "ENVIRONMENT_NAME";
	public static final String CODESET_ID = "CODESET_ID";

	public static final String DB_SCAN_HEADER_LENGTH = "DB_SCAN_HEADER_LENGTH";
	public static final String DB_SCAN_DATA_LENGTH = "DB_SCAN_DATA_LENGTH";
    
	
    public static String highlightSelectedHeaders(String header,String colMapping)
	{
		
		// colMapping is read as name=column pairs separated by semicolons, and the map is keyed by
		// the part after the first =, so CODE=CODE_NAME maps CODE_NAME to CODE. Pairs without =
		// are dropped, and a later pair for the same column replaces an earlier one.
		StringTokenizer stk = new StringTokenizer(colMapping, ";");
		HashMap<String, String> hmColMaps = new HashMap<String, String>();
		String token = null;
		int index = 0;
		
		//splitting colMaps into HashMap		
		while(stk.hasMoreTokens()){
			token = stk.nextToken();
			
			if(token!=null){
				index = token.indexOf("=");
					if(index > -1){
						hmColMaps.put(token.substring(index+1), token.substring(0, index));
					}
			}
		}
		
		stk = new StringTokenizer(ApplicationUtil.replaceGridChars(header),",");
				
		String newHeader = "", val = null;
		StringBuilder sb = new StringBuilder();

		
		while(stk.hasMoreTokens()){
			token = stk.nextToken().trim();
			
			// Tokens are trimmed before lookup, so spaces around header commas do not block a
			// match. A mapped name of Not-Selected, in any case, leaves the column plain.
			val = hmColMaps.get(token);
			if(null !=val  && !val.equalsIgnoreCase("Not-Selected")){
				
				// With the mapping CODE=CODE_NAME, the token CODE_NAME becomes ,CODE_NAME<br><font
				// color='#FF5500'>CODE</font>. Every token, marked or not, is preceded by a comma,
				// so the result starts with one.
				sb.append(",").append(token).append("<br>").append(beautifyHeader(val));
			
			} else
				sb.append(",").append(token);
				
		}

		newHeader = sb.toString();
	    return newHeader;
	}
    
	private static String beautifyHeader(String header){
		return (String)("<font color='#FF5500'>"+header+"</font>");
	}
    
	public static Object getDHTMLGridCellType(int type)
	{						
		// Every case and the default return ro, so the result is ro for any int.
		switch(type)
		{
			case 2004: 
				return "ro";
			case 2002 : 
				return "ro";
			case 2005 : 
				return "ro";
			case -5 : 
				return "ro";			
			case -2 : 
				return "ro";
			case 2003 : 
				return "ro";
			case 16 : 
				return "ro";					
			case -6 : 
				return "ro";				
			case 2 : 
				return "ro";				
			case 3 : 
				return "ro";			
			case 6 : 
				return "ro";			
			case 8 : 
				return "ro";				
			case 7 : 
				return "ro";				
			case 4 : 
				return "ro";				
			case -7 : 
				return "ro";				
			case -1 : 
				return "ro";				
			case 2000 : 
				return "ro";				
			case 1111 : 
				return "ro";				
			case 2001 : 
				return "ro";
			case -4 : 
				return "ro";
			case -3 : 
				return "ro";
			case 2006 : 
				return "ro";
			case 70 : 
				return "ro";				
			case 1 : 
				return "ro";				
			case 91 : 
				return "ro";
			case 92 : 
				return "ro";
			case 93 : 
				return "ro";
			case 12: 
				return "ro";
			case 0 : 
				return "ro";
			case 5 : 
				return "ro";
			default: 
				return "ro";				
		}
		
	}
    
}
