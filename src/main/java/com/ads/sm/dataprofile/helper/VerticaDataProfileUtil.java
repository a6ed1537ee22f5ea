/*
 * Builds Vertica SQL for profiling a table's columns, and runs Vertica pattern queries for a
 * single column. buildAssessmentQueries returns a map from a metric key to one SELECT that
 * computes that metric for every column of the table in one pass. Most metric columns are aliased
 * A_ plus the column's STCM id, while the most and least frequent value queries use the quoted
 * column name as the alias. doPatternAssessment fills one configured query template twice, once in
 * descending and once in ascending order, and runs each on the caller's connection. It gathers the
 * rows as pattern objects inside a RequestStatus, using the escape characters and pattern limits
 * inherited from DataProfileUtil.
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

public class VerticaDataProfileUtil extends DataProfileUtil {

	private final static Logger LOGGER = LogManager.getLogger(VerticaDataProfileUtil.class);

	/**
	 * Each loop below rebuilds the same column map in the same iteration order, so the aliases in
	 * every query line up column for column. Each loop leaves a trailing separator, which is cut
	 * off before the FROM clause is added or the query is stored.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {

		Map<String, String> queriesMap = new HashMap<>();

		StringBuilder sqlRowCntQueryBuilder = null;
		StringBuilder sqlQueryBuilder = null;

		// A "schema.table" name has each part quoted on its own, so sales.orders becomes
		// "sales"."orders". Only the first two parts are used, and a name without a dot is quoted
		// as a whole.
		String[] schemaTableArr = dbTable.getTableName().split("\\.");
		String tableName;

		if (schemaTableArr.length > 1) {
			tableName = "\"" + schemaTableArr[0]+ "\"." + "\"" + schemaTableArr[1]+ "\"";
		} else {
			tableName = String.join("", "\"", dbTable.getTableName(),"\"");
		}

		sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		sqlQueryBuilder = new StringBuilder("SELECT ");

		for (DBColumn column : dbTable.getColumnMap().values()) {

			// COUNT(1) is repeated once per column, so every alias holds the same total row count.
			// For column ids 5 and 7 the result is SELECT  COUNT(1) A_5,  COUNT(1) A_7 FROM
			// "s"."t" ALIAS.
			sqlRowCntQueryBuilder.append(" COUNT(1)");

			sqlRowCntQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlRowCntQueryBuilder.append(", ");

			// COUNT(DISTINCT ...) skips nulls, so a column holding a, a, b and null yields 2.
			sqlQueryBuilder.append("COUNT(DISTINCT(");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("\"");
			sqlQueryBuilder.append(")) ").append("A_").append(column.getSTCMId()).append(", ");

		}

		// Removes the trailing ", " added after the last column, which must happen before FROM is
		// appended.
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
		sqlRowCntQueryBuilder.append(" FROM ");
		sqlRowCntQueryBuilder.append(tableName);
		sqlRowCntQueryBuilder.append(" ALIAS");

		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		sqlQueryBuilder.append(" ALIAS");
		queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());

		// count(*) counts every row and count(column) counts only non-null rows, so the difference
		// is the null count. For 10 rows with 3 nulls this gives 10 - 7 = 3.
		sqlQueryBuilder = new StringBuilder("SELECT ");
		for (DBColumn column : dbTable.getColumnMap().values()) {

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


        // For each column, a scalar subquery groups the non-null values, ranks the groups by their
        // row count with the largest first, and keeps a rank-1 value.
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
            sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK   FROM  ");
            sqlQueryBuilder.append(tableName);
            sqlQueryBuilder.append(" U WHERE ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" IS NOT NULL GROUP BY U.");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            // RANK can tie several values at the top, and LIMIT 1 after the rank filter keeps
            // this scalar subquery to one row. Without it, ties would make the subquery return
            // several rows and the statement would fail.
            sqlQueryBuilder.append(" ) X WHERE   X.RANK = 1 AND ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" IS NOT NULL LIMIT 1)");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(",");
        }

        // The trailing comma is dropped with substring. No outer FROM is needed because each
        // select item is a self-contained subquery.
        queriesMap.put("MOST_FREQUENT_VALUE",
                sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

        // Built the same way as the most frequent value query, except that RANK orders by
        // ascending count, so rank 1 is the rarest non-null value.
        sqlQueryBuilder = new StringBuilder("SELECT ");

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
            sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK   FROM  ");
            sqlQueryBuilder.append(tableName);
            sqlQueryBuilder.append(" U WHERE ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" IS NOT NULL GROUP BY U.");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(") X WHERE   X.RANK = 1 AND ");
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

		// MAX and MIN ignore nulls, so a column that is entirely null yields NULL for its alias.
		sqlQueryBuilder = new StringBuilder("SELECT ");
		for (DBColumn column : dbTable.getColumnMap().values()) {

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

		for (DBColumn column : dbTable.getColumnMap().values()) {


			// Each column contributes a scalar "(SELECT COUNT(...) FROM (...) T WHERE ...)" subquery,
			// and these subqueries are joined by commas, so the statement is built column by
			// column and the shape must be kept exactly.
			sqlQueryBuilder.append("(SELECT COUNT(");
			// The inner query counts non-null values per distinct value, and the outer query
			// counts the groups whose count is above 1. For a, a, b, c, c, c the groups are 2, 1
			// and 3, giving 2. A null group counts 0 and so is never included.
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" FROM  (select count(");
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
			sqlQueryBuilder.append(" > 1)");
			sqlQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}

		// As with the frequent value queries, there is no outer FROM, so only the trailing ", " is
		// removed.
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());

		queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

		return queriesMap;

	}

	/**
	 * The status starts as successful. Any exception turns it into a failure carrying the
	 * exception's message and is not rethrown, and the pattern list is attached only when both
	 * queries complete.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
			SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
		RequestStatus requestStatus = new RequestStatus<>(true);
		List<ColumnDataProfilePattern> patterns = new ArrayList<>();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			int rowOrder = 0;

			String[] escapeChars = getEscapeCharacters();
			String[] tableNameArr = table.getTableName().split("\\.");
			// The schema part is left unescaped, and the table part is wrapped in the escape
			// characters only for a dotted name. A name without a dot is used exactly as given,
			// which differs from buildAssessmentQueries, where every part is quoted.
			String tableName = tableNameArr.length > 1 ? (tableNameArr[0]+"."+ escapeChars[0]+tableNameArr[1]+escapeChars[1]) : table.getTableName();
			String columnName = escapeChars[0]+column.getColumnName()+escapeChars[1];

			// replaceOnce replaces only the first occurrence of each placeholder, so any later
			// repeats in the template stay unreplaced. :ROWNUM receives the configured limit, for
			// example 10 becomes "10".
			String mostFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.vertica");
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":TABLENAME", tableName);
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ORDERBY", "DESC");
			mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ROWNUM", mostFrequestPattenrs + "");

			String leastFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.vertica");
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":TABLENAME", tableName);
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ORDERBY", "ASC");
			leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ROWNUM", leastFrequestPattenrs +"");

			// The query runs only when the inherited limit is positive and the request asks for
			// it. Type code 1 marks most frequent patterns, and rowOrder numbers the rows 1, 2, 3
			// and so on in result order.
			if (mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
				pstm = quickConnection.prepareStatement(mostFrequentpatterns);
				rs = pstm.executeQuery();

				while (rs.next()) {
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 1,
							rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);
					patterns.add(colDataProfile);
				}
				// The first result set and statement are released here so that the same variables
				// can hold the second query's objects. The finally block releases whatever they
				// hold last.
				ADSConnectionPool.releaseQuickConnection(rs, pstm);
			}
			// The counter is reset so that least frequent patterns are also numbered from 1.
			rowOrder = 0;
			if (leastFrequestPattenrs > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				pstm = quickConnection.prepareStatement(leastFrequentpatterns);
				rs = pstm.executeQuery();
				while (rs.next()) {
					// Type code 2 marks least frequent patterns, so both lists can share one
					// result list and still be told apart.
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 2,
							rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);
					patterns.add(colDataProfile);
				}
			}
			requestStatus.setUserObject(patterns);
		} catch (Exception e) {
			// Any failure, including one in the first query, discards the patterns collected so
			// far, and the caller gets only the failure flag and message.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Vertica does not support pattern assessment using regualr expression So Spark assessment started"+e.getMessage(),e);
			return requestStatus;
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, pstm);
		}
		return requestStatus;
	}

}
