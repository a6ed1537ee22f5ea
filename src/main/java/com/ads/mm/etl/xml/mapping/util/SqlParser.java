package com.ads.mm.etl.xml.mapping.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlParser 
{
	public static final String CONST_COLUMN_NAME = "COLUMN_NAME";
	public static final String CONST_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static final String CONST_TABLE_NAME = "TABLE_NAME";

	/**
	 * Parsing select query and getting list of columns, column aliases, table names as ArrayList
	 * 
	 * @param query
	 * @return
	 */
	public static ArrayList< HashMap<String, String> > parseColumns( String query )
	{
		// Keyword positions are found in the upper-cased copy but substrings are cut from the
		// original query. The indices match because both strings have the same length for ordinary
		// text.
		String sqlQuery = ( query != null ? query.toUpperCase() : "" );
		String CONST_SELECT = "SELECT";
		String CONST_FROM = "FROM";
		String CONST_AS = "AS";
		String CONST_DOT = ".";
		
		ArrayList< HashMap<String, String> > alRet = new ArrayList< HashMap<String, String> >();
		
		String columnsList = "";
		int indexSelect = sqlQuery.indexOf( CONST_SELECT );
		// The first FROM keyword in the query is used, so a FROM inside a column expression ends the
		// column list early. A query without both keywords yields an empty list.
		Matcher mFrom = Pattern.compile( "\\b" + CONST_FROM + "\\b" ).matcher( sqlQuery );
		int indexFrom = mFrom.find() ? mFrom.start() : -1;
		if ( indexSelect >= 0 && indexFrom >= 0 )
		{
			columnsList = query.substring( indexSelect + (CONST_SELECT).length(), indexFrom );
		}
		columnsList = columnsList.trim();
		// Splitting on every comma breaks function calls with several arguments into separate
		// tokens.
		StringTokenizer stk = new StringTokenizer( columnsList, "," );
		
		String token = null;
		String tableName = null;
		String columnName = null;
		String columnAlias = null;
		String strTemp = null;
		while( stk.hasMoreTokens() )
		{
			token = stk.nextToken();
			token = token.trim();
			// AS is matched as a whole word in any case.
			Matcher mAs = Pattern.compile( "\\b" + CONST_AS + "\\b", Pattern.CASE_INSENSITIVE ).matcher( token );
			int indexAs = mAs.find() ? mAs.start() : -1;
			if ( indexAs >= 0 )
			{
				strTemp = token.substring( indexAs + (CONST_AS).length() );
				// For an aliased token, both the name and the alias are set to the alias, and the
				// table is left empty.
				columnName = columnAlias = strTemp.trim();
				tableName = "";
			}
			else
			{
				int indexDot = token.indexOf( CONST_DOT );
				if ( indexDot >= 0 )
				{
					strTemp = token.substring( 0, indexDot );
					tableName = strTemp.trim();
					strTemp = token.substring( indexDot + (CONST_DOT).length() );
					columnName = columnAlias = strTemp.trim();
				}
				else
				{
					tableName = "";
					columnName = columnAlias = token;
				}
			}
			
			HashMap<String, String> hmElement = new HashMap<String, String>();
			hmElement.put( CONST_TABLE_NAME, tableName );
			hmElement.put( CONST_COLUMN_NAME, columnName );
			hmElement.put( CONST_COLUMN_ALIAS, columnAlias );
			
			alRet.add( hmElement );
		}
		
		return alRet;		
	}
	
	/**
	 * Parsing inupt column string for getting column name
	 * 
	 * @param str
	 * @return column name
	 */
	public static String parseColumnName( String str )
	{
		if ( str == null )
		{
			return "";
		}
		String CONST_DOT = ".";
		int index = str.lastIndexOf( CONST_DOT );
		if ( index > -1 )
		{
			// "dbo.t.col" yields "col"; a string without dots is returned unchanged.
			return str.substring( index + 1 );
		}
		return str;
	}
	
	private static void test2()
	{
		String query = "SELECT EmployeeId, EmployeeName FROM Employee";
		System.out.println("" + parseColumns( query ));
	}
	
	private static void test()
	{
		String str = "Soemthing here to tell and to search in THIS";
		String find = "to";
		int index = str.indexOf( find );
		System.out.println( "Index of [" + find + "] in [" + str + "]: " + index );
	}
}
