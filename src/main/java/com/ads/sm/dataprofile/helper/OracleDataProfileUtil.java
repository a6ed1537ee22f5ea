/*
 * Builds Oracle SQL to profile a table's columns, and runs pattern queries for a single column.
 * buildAssessmentQueries walks the table's column map once per metric and returns each statement
 * under a metric key such as ROW_COUNT or NULL_COUNT. Most metrics alias each column's result as
 * A_ plus its STCM id, so a caller can map each result column back to its column.
 * doPatternAssessment fills one pattern query template twice, once descending and once ascending,
 * and runs both on the given connection. Its rows come back as ColumnDataProfilePattern objects
 * inside a RequestStatus, and the row limits come from the mostFrequestPattenrs and
 * leastFrequestPattenrs fields of DataProfileUtil.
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

public class OracleDataProfileUtil extends DataProfileUtil {
	
	private final static Logger LOGGER = LogManager.getLogger(OracleDataProfileUtil.class);

	/**
	 * Each map value is one SQL statement that covers every column of the table. Most statements
	 * select one scalar per column from the table, while the frequent-value and repeated-count
	 * statements select scalar subqueries from DUAL.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		Map<String, String> queriesMap = new HashMap<String, String>();
		// Splits an optional schema prefix and double-quotes each part. For example, SALES.ORDERS
		// becomes "SALES"."ORDERS" and ORDERS becomes "ORDERS". Quoted Oracle identifiers are
		// case-sensitive, so names must match their stored case, and any parts after the second
		// are dropped.
		String[] schemaTableArr = dbTable.getTableName().split("\\.");
		String tableName;
		if (schemaTableArr.length > 1) {
			tableName = "\"" + schemaTableArr[0] + "\".\"" + schemaTableArr[1] + "\"";
		} else {
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");

		}
		
		StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");
		// Builds the SELECT lists for the row count and the unique count in the same pass, so both
		// list the columns in the same order.
		for (DBColumn column : dbTable.getColumnMap().values()) {
		
			/** Row Count Query **/
			sqlRowCntQueryBuilder.append("COUNT(NVL(TO_CHAR(ALIAS");
			sqlRowCntQueryBuilder.append(".");
			sqlRowCntQueryBuilder.append("\"");
			sqlRowCntQueryBuilder.append(column.getColumnName());
			sqlRowCntQueryBuilder.append("\"");
			// TO_CHAR followed by NVL(...,0) turns a NULL into a value, so COUNT counts every row.
			// Each A_ alias of this query therefore holds the table's total row count.
			sqlRowCntQueryBuilder.append("),0)) ");
			sqlRowCntQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlRowCntQueryBuilder.append(", ");
			
			/** Unique count Query **/
			sqlQueryBuilder.append("(COUNT(DISTINCT(");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")) ");
			// null counts as one additional distinct value
			sqlQueryBuilder.append("+COUNT(DISTINCT CASE WHEN ");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\" ");
			// COUNT(DISTINCT) skips NULL, and the CASE term adds 1 only if a NULL exists. For
			// example, the values 5, 5, 7, NULL give 2 + 1 = 3. The bracket opened before the
			// first COUNT closes here, ahead of the alias.
			sqlQueryBuilder.append(" IS NULL THEN 1 END))"); // parent brackets
			sqlQueryBuilder.append(("A_")).append(column.getSTCMId());
			sqlQueryBuilder.append(", ");

		}

		/** Remove the trailing ", " **/
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
		// The delete above drops the last ", " so the list ends cleanly before FROM. The ALIAS
		// qualifier used on each column is defined here.
		sqlRowCntQueryBuilder.append(" FROM ");
		sqlRowCntQueryBuilder.append(tableName);
		sqlRowCntQueryBuilder.append(" ALIAS");
		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		sqlQueryBuilder.append(" ALIAS");
		
		
		queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());
		
		/** Actual Null Count **/
		sqlQueryBuilder = new StringBuilder("SELECT ");
		
		// COUNT(*) counts all rows and COUNT(column) counts only non-null rows. For example, 10
		// rows with 7 non-null values give a null count of 3.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append ("count(*) - count(");         //Get not null count and deduct it from the total row count
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(") ").append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());
		/** Most Frequent Value **/
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// For each column, the inner query groups rows by value and ranks the groups by frequency,
		// highest first. The outer filter keeps one rank-1 value, so on a tie the row Oracle
		// returns first wins, and a NULL group can also win. This query is aliased by the quoted
		// column name, not by A_ plus the id.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(SELECT X.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append("(SELECT  U.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(",");
 		    sqlQueryBuilder.append("  RANK() OVER (ORDER BY COUNT(*) DESC)"
 		    		+ " AS RANK "
 		    		+ "  FROM  ");
			sqlQueryBuilder.append(tableName);
 		    sqlQueryBuilder.append(" U ");
 		    sqlQueryBuilder.append(" GROUP BY U.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
 		    sqlQueryBuilder.append(") X WHERE   X.RANK = 1  AND ROWNUM = 1 )");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
 		    sqlQueryBuilder.append(",");
		}
		// Each column adds a trailing single comma with no space, so one character is cut before
		// FROM DUAL is appended.
		queriesMap.put("MOST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length()-1) + " FROM DUAL");
		
		/** Least Frequent Value **/
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Mirrors the most frequent value query but ranks groups in ascending order, so a value
		// that occurs once can be chosen among several such values.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(SELECT X.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append("(SELECT  U.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(",");
 		    sqlQueryBuilder.append("  RANK() OVER (ORDER BY COUNT(*) ASC)"
 		    		+ " AS RANK "
 		    		+ "  FROM  ");
			sqlQueryBuilder.append(tableName);
 		    sqlQueryBuilder.append(" U ");
 		    sqlQueryBuilder.append(" GROUP BY U.");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
 		    // Like the most frequent value query, the result is aliased by the quoted column name.
 		    sqlQueryBuilder.append(") X WHERE   X.RANK = 1  AND ROWNUM = 1) ");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
 		    sqlQueryBuilder.append(",");
		}
		queriesMap.put("LEAST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length()-1) + " FROM DUAL");

		/**Maximum Value */
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// MAX and MIN compare values in the column's own type, so numbers, dates and strings each
		// use their natural ordering.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("MAX(");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append(("A_")).append(column.getSTCMId());
			sqlQueryBuilder.append(", ");

		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("MAXIMUM_VALUE", sqlQueryBuilder.toString());
		
		/**Minimum Value */
		sqlQueryBuilder = new StringBuilder("SELECT ");
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("MIN(");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append(("A_")).append(column.getSTCMId());
			sqlQueryBuilder.append(", ");

		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("MINIMUM_VALUE", sqlQueryBuilder.toString());
		
		/**Repetitive Values */
		
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Each column adds a "(SELECT COUNT(...) FROM (...) T WHERE ...)" scalar subquery, comma
		// separated, so the outer SELECT reads from DUAL as the frequent value queries do.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// The inner query counts the non-null occurrences of each distinct value, and the
			// outer COUNT counts the groups with more than one occurrence. For example, A, A, B,
			// C, C, C give group counts 2, 1 and 3, so the result is 2. A NULL group has
			// COUNT(column) = 0 and is never counted.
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
			sqlQueryBuilder.append("\")");
			sqlQueryBuilder.append(" T WHERE T.");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" > 1) A_").append(column.getSTCMId()); // other than 1 will be considered as repeated
			sqlQueryBuilder.append(", ");

		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM DUAL");
		queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());
		/**End Repetitive Values */
		
		
		return queriesMap;
	}
	
	/**
	 * Reads the same pattern template twice and fills its :COLUMN, :TABLENAME, :ORDERBY and
	 * :ROWNUM placeholders. The descending query yields pattern type 1 and the ascending query
	 * yields type 2. Each query runs only when its row limit is positive and the request asks for
	 * it.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
		RequestStatus requestStatus = new RequestStatus(true);
		List<ColumnDataProfilePattern> patterns = new ArrayList<>();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
		
		int rowOrder = 0;
		String[] escapeChars = getEscapeCharacters();
		String[] tableNameArr = table.getTableName().split("\\.");
		// Uses the subclass escape characters, but only the table part is wrapped. For example,
		// HR.EMP keeps HR as is and wraps EMP, while a name with no dot is used unescaped.
		String tableName = tableNameArr.length > 1 ? tableNameArr[0] + "." + escapeChars[0] + tableNameArr[1] + escapeChars[1]
				: table.getTableName();
		String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1] ;
		String mostFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.oracle");
		// replaceOnce substitutes only the first occurrence, so the template must contain each
		// placeholder once for every one to be filled.
		mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
		mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":TABLENAME", tableName);
		mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ORDERBY", "DESC");
		// :ROWNUM receives the configured number of patterns to return for this direction.
		mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ROWNUM", mostFrequestPattenrs + "");
		String leastFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.oracle");
		leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
		leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":TABLENAME", tableName);
		leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ORDERBY", "ASC");
		leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ROWNUM", leastFrequestPattenrs + "");

			if (mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
				pstm = quickConnection.prepareStatement(mostFrequentpatterns);
				rs = pstm.executeQuery();
				while (rs.next()) {
						ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 1,
								rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);
						patterns.add(colDataProfile);
					}
					// The first result set and statement are released here because pstm and rs are
					// reassigned for the second query.
					ADSConnectionPool.releaseQuickConnection(rs, pstm);
			}

			// Resets the numbering so least frequent patterns also start at 1.
			rowOrder = 0;
			if (leastFrequestPattenrs > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				pstm = quickConnection.prepareStatement(leastFrequentpatterns);
				rs = pstm.executeQuery();
				while (rs.next()) {
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 2,
							rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);
					patterns.add(colDataProfile);

				}
			}
			// The list is attached even when neither query ran, in which case it is empty.
			requestStatus.setUserObject(patterns);
		} catch (Exception e) {
			// On any failure the status is marked unsuccessful, carries the exception message, and
			// has no pattern list attached.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Oracle does not support pattern assessment using regualr expression So Spark assessment started"+ e.getMessage(), e);
			return requestStatus;
		} finally {
			// Releases whatever rs and pstm hold last, on both the success and the failure path.
			ADSConnectionPool.releaseQuickConnection(rs, pstm);
		}

		return requestStatus;
	}
}
