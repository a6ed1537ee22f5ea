/*
 * Builds Snowflake SQL text for column profiling and runs pattern-frequency queries for one
 * column. buildAssessmentQueries walks the table's column map once per metric. It returns a map
 * from metric keys such as ROW_COUNT, NULL_COUNT or REPEATED_COUNT to one SELECT each, aliasing
 * each per-column result A_ followed by the column's STCM id so callers can match values back to
 * columns. buildAssessmentQuery reuses it for a single column. doPatternAssessment fills a query
 * template loaded by key, runs its most- and least-frequent variants on a caller-supplied
 * connection, and returns the patterns inside a RequestStatus.
 */
package com.ads.sm.dataprofile.helper;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Snowflake flavor of DataProfileUtil; identifiers are wrapped in double quotes, and the pattern
 * limits mostFrequestPattenrs and leastFrequestPattenrs come from the parent class.
 */
public class SnowflakeDataProfileUtil extends DataProfileUtil{

	private static final Logger LOGGER = LogManager.getLogger(SnowflakeDataProfileUtil.class);
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {

		// Keys are fixed metric names; each value is one complete SQL statement covering every
		// column in the map.
		Map<String, String> queriesMap = new HashMap<>();

		String tableName;
		// A name such as SALES.ORDERS becomes "SALES"."ORDERS"; only the first two dot-separated
		// parts are kept, so A.B.C is quoted as "A"."B".
		String[] schemaTableArr = dbTable.getTableName().split("\\.");

		if (schemaTableArr.length > 1) {
			tableName = "\"" + schemaTableArr[0] + "\".\"" + schemaTableArr[1]+"\"";
		}else {
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");
		}

		// Build Row Count query
		StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		// The unique-value query is filled in the same loop as the row count, so both list columns
		// in the same map order.
		StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");

		for (DBColumn column : dbTable.getColumnMap().values()) {
			// Casting to String and replacing NULL with '1' makes COUNT include null rows: values
			// 'x', NULL, 'y' give 3, the table's row count repeated per column.
			sqlRowCntQueryBuilder.append("COUNT(IFNULL(cast(ALIAS");
			sqlRowCntQueryBuilder.append(".");
			sqlRowCntQueryBuilder.append("\"");
			sqlRowCntQueryBuilder.append(column.getColumnName());
			sqlRowCntQueryBuilder.append("\"");

			sqlRowCntQueryBuilder.append(" as String), '1'))");


			sqlRowCntQueryBuilder.append(" A_");
			sqlRowCntQueryBuilder.append(column.getSTCMId());
			sqlRowCntQueryBuilder.append(", ");

			// Build Unique Column query
			sqlQueryBuilder.append("COUNT(DISTINCT IFNULL(");

			// Nulls fold into the literal '1', so for values '1', NULL, 'a' the distinct count is
			// 2, because null and '1' count as one value.
			sqlQueryBuilder.append(" CAST(ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\" as String), '1')) ").append("A_").append(column.getSTCMId()).append(", ");

		}

		// Drops the trailing ", " after the last column; this relies on the map holding at least
		// one column, otherwise the cut would eat into "SELECT ".
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
		sqlRowCntQueryBuilder.append(" FROM ");
		sqlRowCntQueryBuilder.append(tableName);
		// ALIAS is the table alias that the ALIAS."col" references appended above point to.
		sqlRowCntQueryBuilder.append(" ALIAS");
		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		sqlQueryBuilder.append(" ALIAS");
		queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());
		sqlQueryBuilder = new StringBuilder("SELECT ");

		// Build Null Count query
		for (Map.Entry<String, DBColumn> entry : dbTable.getColumnMap().entrySet()) {
			DBColumn column = entry.getValue();
			// SUM over a CASE with no ELSE is NULL when the column has no nulls; IFNULL turns that
			// into 0.
			sqlQueryBuilder.append("IFNULL(SUM(CASE WHEN ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\" IS NULL ");
			sqlQueryBuilder.append(" THEN 1 END), 0) ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId()).append(", ");
		}

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);	
		// No table alias is added here because this query's column references are unqualified.
		queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());
		sqlQueryBuilder = new StringBuilder();
		// columnNamesBuilder collects the outer select list while sqlQueryBuilder collects one
		// scalar subquery per column; the list is put in front after the loop.
		StringBuilder columnNamesBuilder=new StringBuilder("SELECT ");
		String columnNames="";
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// For each column, the inner derived table counts rows per non-null value and HAVING
			// keeps the value whose count equals the maximum; TOP 1 keeps a single value when
			// several tie. Example: a, a, b gives counts 2 and 1, so a.
			sqlQueryBuilder.append("(SELECT (SELECT TOP 1  ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" HAVING COUNT(1) = ( SELECT MAX(ALIAS.COUNTS");
			sqlQueryBuilder.append(") FROM (SELECT ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append( column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" , COUNT(1) COUNTS FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append( column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(") ALIAS)) \"").append(column.getColumnName()).append("\")");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(",");
			columnNamesBuilder.append("\"");
			columnNamesBuilder.append(column.getColumnName());
			columnNamesBuilder.append("\"");
			columnNamesBuilder.append(" ,");
		}
		// Cutting the last character removes the trailing "," but keeps the space, so for columns
		// A and B this yields SELECT "A" ,"B"  FROM.
		columnNames=columnNamesBuilder.toString().substring(0, columnNamesBuilder.toString().length()-1)+" FROM";
		sqlQueryBuilder.insert(0, columnNames);
		// Cuts the trailing "," left by the last subquery. Example with columns A and B: SELECT
		// "A" ,"B" FROM(SELECT (SELECT TOP 1 "A" ...) "A")"A",(SELECT (SELECT TOP 1 "B" ...) "B")"B".
		queriesMap.put("MOST_FREQUENT_VALUE",
				sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

		//Build least  Frequency count query

		columnNames="";
		sqlQueryBuilder = new StringBuilder();
		columnNamesBuilder=new StringBuilder("SELECT ");
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(SELECT (SELECT TOP 1  ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			// Same shape as the most-frequent block but compared against the MIN of the per-value
			// counts, so a, a, b yields b.
			sqlQueryBuilder.append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT");
			sqlQueryBuilder.append(") FROM (SELECT ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append( column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" , COUNT(1) TEMP_COUNT FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append( column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(") ALIAS)) \"").append(column.getColumnName()).append("\")");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(",");
			columnNamesBuilder.append("\"");
			columnNamesBuilder.append(column.getColumnName());
			columnNamesBuilder.append("\"");
			columnNamesBuilder.append(" ,");
		}	
		columnNames=columnNamesBuilder.toString().substring(0, columnNamesBuilder.toString().length()-1)+" FROM";
		sqlQueryBuilder.insert(0, columnNames);
		// The final character cut removes the last subquery's trailing ",".
		queriesMap.put("LEAST_FREQUENT_VALUE",
				sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

		sqlQueryBuilder = new StringBuilder("SELECT ");

		// Build Max Value query
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// Each aggregate is aliased A_ plus the STCM id so the single result row can be read
			// column by column by id; the MIN block below follows the same pattern.
			sqlQueryBuilder.append("MAX(");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId()).append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("MAXIMUM_VALUE", sqlQueryBuilder.toString());
		sqlQueryBuilder = new StringBuilder("SELECT ");

		// Build Min Value query
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("MIN(");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId()).append(", ");
		}

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("MINIMUM_VALUE", sqlQueryBuilder.toString());
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Build Repeated(duplicate) Values query
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// One scalar "(SELECT COUNT(...) FROM (subquery) T WHERE ...)" clause per column, joined only
			// by ", ". Unlike the other keys, no table name or FROM is appended after the loop,
			// and the query is made only of these parts.
			sqlQueryBuilder.append("(SELECT COUNT(");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" A_").append(column.getSTCMId());
			// The inner query counts rows per distinct string value, and the outer COUNT counts
			// only groups above 1, i.e. values that repeat. Example: a, a, b, c, c, c gives groups
			// 2, 1, 3, so 2.
			sqlQueryBuilder.append(" FROM  (select count(1) ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" GROUP BY  CAST(");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\" as String)) T WHERE T.");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" > 1) A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}

		// Removes the ", " left after the last per-column clause.
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

		return queriesMap;

	}

	@Override
	public Map buildAssessmentQuery(DBTable dbTable, DBColumn column) {

		// Wraps the one column in a fresh DBTable with the same name so the multi-column builder
		// returns single-column queries under the same keys and A_ aliases.
		DBTable tempDBTable = new DBTable();
		tempDBTable.setTableName(dbTable.getTableName());
		tempDBTable.getColumnMap().put(column.getColumnName(), column);

		return buildAssessmentQueries(tempDBTable);

	}
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, 
			Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column) throws Exception
	{
		// Starts as success; in this method only the catch block sets it to failure.
		RequestStatus requestStatus=new RequestStatus<>(true);
		List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try{
			ColumnDataProfilePattern colDataProfile =null;
			// rowOrder numbers patterns 1, 2, ... within each list and is reset to 0 before the
			// least-frequent run.
			int rowOrder=0;
			String[] escapeChars=getEscapeCharacters();
			String [] tableNameArr=table.getTableName().split("\\.");
			// Dotted names are quoted part by part; a name without a dot is used as it stands,
			// without quotes.
			String tableName= (tableNameArr.length>1)?escapeChars[0]+tableNameArr[0]+escapeChars[1]+"."+escapeChars[0]+tableNameArr[1]+escapeChars[1]:table.getTableName();
			String columnName=escapeChars[0]+column.getColumnName()+escapeChars[1];

			// The same template is loaded twice and filled differently; replaceOnce swaps only the
			// first occurrence of each placeholder, giving DESC or ASC ordering with the matching
			// limit.
			String mostFrequentpatterns=QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.snowflake");
			mostFrequentpatterns=StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
			mostFrequentpatterns=StringUtils.replaceOnce(mostFrequentpatterns, ":TABLENAME", tableName);
			mostFrequentpatterns=StringUtils.replaceOnce(mostFrequentpatterns, ":ORDERBY", "DESC");
			mostFrequentpatterns=StringUtils.replaceOnce(mostFrequentpatterns, ":LIMIT", mostFrequestPattenrs+"");

			String leastFrequentpatterns=QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.snowflake");
			leastFrequentpatterns=StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
			leastFrequentpatterns=StringUtils.replaceOnce(leastFrequentpatterns, ":TABLENAME", tableName);
			leastFrequentpatterns=StringUtils.replaceOnce(leastFrequentpatterns, ":ORDERBY", "ASC");
			leastFrequentpatterns=StringUtils.replaceOnce(leastFrequentpatterns, ":LIMIT", leastFrequestPattenrs+"");

			// Runs only when the inherited limit is positive and the request asks for
			// most-frequent patterns; the SQL is built either way.
			if(mostFrequestPattenrs>0 && dqProfileJobRequest.isMostFequentPatterns())
			{
				pstm=quickConnection.prepareStatement(mostFrequentpatterns);
				rs=pstm.executeQuery();
				while(rs.next())
				{
					 // Type 1 marks most-frequent patterns and 2 least-frequent; the template's
					 // result columns must be named PATTERN and PATTERN_COUNT.
					 colDataProfile=new ColumnDataProfilePattern(column.getSTCMId(), 1, rs.getString("PATTERN"), 
							rs.getLong("PATTERN_COUNT"), ++rowOrder);
					 patterns.add(colDataProfile);
				}
				// Releases the first statement before pstm and rs are reused for the second query;
				// the finally block releases whatever they hold last.
				ADSConnectionPool.releaseQuickConnection(rs, pstm);
			}
			rowOrder=0;
			if(leastFrequestPattenrs>0 && dqProfileJobRequest.isLeastFequentPatterns())
			{
				pstm=quickConnection.prepareStatement(leastFrequentpatterns);
				rs=pstm.executeQuery();
				while(rs.next())
				{
					 colDataProfile=new ColumnDataProfilePattern(column.getSTCMId(), 2, rs.getString("PATTERN"), 
							rs.getLong("PATTERN_COUNT"), ++rowOrder);
					 patterns.add(colDataProfile);
				}
			}
			// The list is empty when both runs are skipped or return no rows.
			requestStatus.setUserObject(patterns);
			
	}catch(Exception e)
	{
		// On any failure the status carries the exception message and no pattern list; the finally
		// block still releases the statement and result set.
		requestStatus.setRequestSuccess(false);
		requestStatus.setStatusMessage(e.getMessage());
		LOGGER.error("Snowflake does not support pattern assessment using regular expression So Spark assessment started"+e.getMessage(),e);
		return requestStatus;
	}finally{
		ADSConnectionPool.releaseQuickConnection(rs, pstm);
	}

		return requestStatus;

}
	@Override
	public String[] getEscapeCharacters()
	{
		// The opening and closing characters are both a double quote, matching the quoting
		// hard-coded in the query builders above.
		String[] escapeCharacters=new String[2];
		escapeCharacters[0]="\"";
		escapeCharacters[1]="\"";
		return escapeCharacters;
	}
}
