/*
 * Generates Greenplum SQL text for column profiling and runs the query that finds value patterns
 * for one column. buildAssessmentQueries returns a map from metric key (ROW_COUNT,
 * UNIQUE_VALUE_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE, MAXIMUM_VALUE,
 * MINIMUM_VALUE, REPEATED_COUNT) to a single SELECT. That SELECT computes the metric for every
 * column of the table in one pass. doPatternAssessment fills a pattern-query template twice, once
 * most-frequent-first and once least-frequent-first, and runs each on the supplied connection. It
 * returns the resulting ColumnDataProfilePattern rows inside a RequestStatus, reading the limits
 * mostFrequestPattenrs and leastFrequestPattenrs, which it does not set.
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
 * Greenplum variant of DataProfileUtil, quoting identifiers with double quotes and using window
 * functions for counts and rankings.
 */
public class GreenplumDataProfileUtil extends DataProfileUtil{
	/**
	 * Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(GreenplumDataProfileUtil.class);
	@SuppressWarnings("rawtypes")
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		
		Map<String, String> queriesMap = new HashMap<String, String>();
		// A dotted name is quoted part by part, so sales.orders becomes "sales"."orders"; a name
		// without a dot is quoted whole.
		String[] schemaTableArr = dbTable.getTableName().split("\\.");
		String tableName;
		
		if(schemaTableArr.length>1)
			tableName = "\""+ schemaTableArr[0] + "\".\"" + schemaTableArr[1] + "\"";
		else
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");

		// In ROW_COUNT each column gets its own scalar subquery returning the table's total row
		// count through COUNT(1) OVER() and LIMIT 1, so every A_ value is the same number. On an
		// empty table the subquery yields no row and the value is NULL; the outer SELECT has no
		// FROM.
		StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");
		
		// Every query aliases its per-column result A_ plus the column's STCMId, which is how a
		// result column is matched back to its DBColumn (the two frequent-value queries alias by
		// column name instead).
		for (DBColumn column : dbTable.getColumnMap().values()) {
			/* Build row count for each column */
			sqlRowCntQueryBuilder.append("(SELECT COUNT(1) OVER() TOT_CNT FROM ");
			sqlRowCntQueryBuilder.append(tableName);
			sqlRowCntQueryBuilder.append(" LIMIT 1)");
			sqlRowCntQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlRowCntQueryBuilder.append(", ");
			/* Build unique value count for each column */
			sqlQueryBuilder.append("COUNT(DISTINCT(");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")) ").append("A_").append(column.getSTCMId()).append(", ");
		}
		// Removes the trailing ", " left by the last loop pass.
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());
		
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		sqlQueryBuilder.append(" ALIAS");
		
		queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());
		sqlQueryBuilder = new StringBuilder("SELECT ");
		
		//COUNT(*) - COUNT(a),
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// COUNT(column) skips NULLs, so the difference is the NULL count: 10 rows with 7
			// non-null values gives 10 - 7 = 3.
			sqlQueryBuilder.append("count(*) - count(");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(") ").append("A_").append(column.getSTCMId()).append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());
		sqlQueryBuilder = new StringBuilder("SELECT ");

		/* Build most frequent value such as A or B or C or D */
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// For each column, the inner query groups the non-null values and ranks the groups by
			// row count, highest first. The outer query keeps rank 1, and LIMIT 1 picks one value
			// when several tie.
			sqlQueryBuilder.append("(SELECT ");
			
			sqlQueryBuilder.append("X.");	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append("(");
			sqlQueryBuilder.append("SELECT ");
			sqlQueryBuilder.append(" U.");	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(" ");	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK "); 	
			sqlQueryBuilder.append("  FROM ");
			sqlQueryBuilder.append(" ");		
			sqlQueryBuilder.append(tableName);			
			sqlQueryBuilder.append(" U");
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY U.");
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(") X WHERE  ");	
			sqlQueryBuilder.append(" X.RANK = 1 AND ");	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(" IS NOT NULL LIMIT 1)");	
			// This query's result column is named after the quoted column name rather than A_ plus
			// STCMId.
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");		
			sqlQueryBuilder.append(",");	

		}
		// The loop ends each entry with a single comma, so one character is cut here rather than
		// two.
		queriesMap.put("MOST_FREQUENT_VALUE", 
				sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

		sqlQueryBuilder = new StringBuilder("SELECT ");
		
		/* Build least frequent value such as A or B or C or D */
		for (DBColumn column : dbTable.getColumnMap().values()) {
			
			sqlQueryBuilder.append("(SELECT ");
			sqlQueryBuilder.append("X.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" FROM ");

			sqlQueryBuilder.append("(");
			sqlQueryBuilder.append("SELECT ");
			sqlQueryBuilder.append(" U.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			// Same shape as the most-frequent query, but ASC ranking makes rank 1 the value with
			// the fewest rows.
			sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK "); 		
			sqlQueryBuilder.append("  FROM ");
			sqlQueryBuilder.append(" ");		
			sqlQueryBuilder.append(tableName);	
			sqlQueryBuilder.append(" U");	
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY U.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());

			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(") X WHERE  ");	
			sqlQueryBuilder.append(" X.RANK = 1 AND ");	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(" IS NOT NULL LIMIT 1)");	
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");	
			sqlQueryBuilder.append(",");	
		}
		
		queriesMap.put("LEAST_FREQUENT_VALUE", 
				sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));
		
		sqlQueryBuilder = new StringBuilder("SELECT ");
		
		/* Build max value for each column */
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// MAX and MIN ignore NULLs, so a column holding only NULLs yields NULL.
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
		
		/* Build min value for each column */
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

		/* Build repeated values such as A or B or C or D */
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// The inner query counts rows per distinct value and the outer one counts the groups
			// seen more than once. Values A,A,B,C,C,C give groups 2, 1 and 3, so the result is 2.
			// The NULL group has COUNT(column) = 0, so NULLs never count as repeated.
			sqlQueryBuilder.append("(SELECT COUNT(");
			
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM ");		
			sqlQueryBuilder.append(" (select count(");
			sqlQueryBuilder.append("\"");		
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");		
			sqlQueryBuilder.append(")");		
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM ");			
			sqlQueryBuilder.append(tableName);					
			sqlQueryBuilder.append(" GROUP BY ");			
			sqlQueryBuilder.append("\"");			
			sqlQueryBuilder.append(column.getColumnName());			
			sqlQueryBuilder.append("\") T WHERE T.");		
			sqlQueryBuilder.append("A_").append(column.getSTCMId());		
			sqlQueryBuilder.append(" > 1");		
			sqlQueryBuilder.append(") A_").append(column.getSTCMId()).append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		// Like ROW_COUNT, this query is only scalar subqueries and has no outer FROM.
		queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

		return queriesMap;
	}
	//Most frequency and least frequency
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
 SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
		
		// Starts as successful; only the catch block turns it to failure.
		RequestStatus requestStatus = new RequestStatus<>(true);
		
		List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();

		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {

			int rowOrder = 0;
			// Index 0 is the opening escape character and index 1 the closing one.
			String[] escapeChars = this.getEscapeCharacters();
			
			String[] tableNameArr= table.getTableName().split("\\.");
			
			// With a schema, only the table part is wrapped in escape characters and the schema
			// stays bare; a plain name is used unescaped.
			String tableName= (tableNameArr.length>1) ? tableNameArr[0]+"."+escapeChars[0]+tableNameArr[1]+escapeChars[1] : table.getTableName();

			String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1];

			// The template has :COLUMN, :TABLENAME, :ORDERBY and :ROWNUM placeholders. replaceOnce
			// fills only the first occurrence of each, so the template must use each one once.
			String mostFrequentpatterns = QueryReader
					.getDBQuery("com.ads.sm.dataprofile.util.patterns.greenplum");
			
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":TABLENAME", tableName);
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ORDERBY", "DESC");
			// :ROWNUM takes the configured pattern limit, turned into text by concatenation.
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ROWNUM", mostFrequestPattenrs + "");

			String leastFrequentpatterns = QueryReader
					.getDBQuery("com.ads.sm.dataprofile.util.patterns.greenplum");
			
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":TABLENAME", tableName);
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ORDERBY", "ASC");
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ROWNUM", leastFrequestPattenrs + "");

			// Runs only when a positive limit is configured and the request asks for most-frequent
			// patterns; those rows get pattern type 1.
			if (mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()) { // Most Fequent Patterns

				pstm = quickConnection.prepareStatement(mostFrequentpatterns);
				rs = pstm.executeQuery();

				while (rs.next()) {
					
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(
							column.getSTCMId(), 1,
							rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);

					patterns.add(colDataProfile);
				}
				// Released here because pstm and rs are reassigned for the least-frequent query
				// below; the finally block then releases only that later pair.
				ADSConnectionPool.releaseQuickConnection(rs, pstm);
			}

			// Least-frequent patterns are numbered from 1 again.
			rowOrder = 0; // First reset the row_order

			// The statement is prepared even when the least-frequent query will not run, so the
			// finally block still has something to release.
			pstm = quickConnection.prepareStatement(leastFrequentpatterns);
			
			// Least-frequent rows get pattern type 2 and are appended after any most-frequent rows
			// in the same list.
			if (leastFrequestPattenrs > 0 && dqProfileJobRequest.isLeastFequentPatterns()) { // Least Fequent Patterns

				rs = pstm.executeQuery();
				while (rs.next()) {
					
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(
							column.getSTCMId(), 2,
							rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);
					patterns.add(colDataProfile);
				}

			}

			// The list may be empty if neither query ran or neither returned rows.
			requestStatus.setUserObject(patterns);
		} catch (Exception e) {
		
			// Any failure is reported through the status, with the exception message, rather than
			// thrown; no pattern list is attached in that case.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());

			LOGGER.error("Greenplum does not support pattern assessment using regualr expression So Spark assessment started"+e.getMessage(),e);

			return requestStatus;

		} finally {
			// Runs on both the success and failure paths, releasing whichever statement and result
			// set were opened last.
			ADSConnectionPool.releaseQuickConnection(rs, pstm);
		}
		return requestStatus;
	}
}
