/*
 * Builds MySQL-specific profiling SQL for a table and runs frequent and infrequent pattern queries
 * for a single column. The buildAssessmentQueries method wraps the table name in backticks and
 * emits one SELECT per metric, keyed by a metric name, with one output column per table column.
 * Callers execute those statements themselves. The doPatternAssessment method fills a query
 * template twice and runs it on a caller-supplied connection. It returns the collected patterns,
 * or a failure status, inside a RequestStatus.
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
 * MySQL variant of DataProfileUtil: identifiers are quoted with backticks, and the pattern SQL
 * comes from the MySQL entry read by QueryReader.
 */
public class MySqlDataProfileUtil extends DataProfileUtil {


	private final static Logger LOGGER = LogManager.getLogger(MySqlDataProfileUtil.class);

	public MySqlDataProfileUtil() {}

	/**
	 * Returns a map of metric key to SQL text under ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT,
	 * MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE, MAXIMUM_VALUE, MINIMUM_VALUE and REPEATED_COUNT.
	 * Most result columns are aliased A_<STCMId> so callers can map each value back to its column;
	 * the most and least frequent queries alias by the backticked column name instead.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		Map<String, String> queriesMap = new HashMap<>();
		String tableName;
		// A dotted name such as sales.orders becomes `sales`.`orders`; a name without a dot is
		// quoted whole; with more than two parts only the first two are used.
		String[] schemaTableArr = dbTable.getTableName().split("\\.");

		if (schemaTableArr.length > 1){
			tableName = "`" +  schemaTableArr[0]  + "`" +"." + "`" + schemaTableArr[1] + "`";
		} else {
			tableName = String.join("","`",dbTable.getTableName(),"`");
		}

		StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");

		// One pass builds two statements. The row-count query repeats COUNT( 1 ) once per column.
		// The distinct query adds the distinct non-null count to 1 when the column holds any NULL,
		// so values a, a, b, NULL give 2 + 1 = 3.
		for(DBColumn column : dbTable.getColumnMap().values()){
			sqlRowCntQueryBuilder.append("COUNT( 1 )");
			sqlRowCntQueryBuilder.append(" A_" + column.getSTCMId());
			sqlRowCntQueryBuilder.append(", ");

			sqlQueryBuilder.append("(COUNT(DISTINCT(");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(")) ");
			sqlQueryBuilder.append("+COUNT(DISTINCT CASE WHEN ");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("` ");
			sqlQueryBuilder.append(" IS NULL THEN 1 END))").append("A_").append(column.getSTCMId()).append(", ");

		}

		//Row Count Query
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
		// The delete above removes the trailing ", " left by the last column before the FROM
		// clause is appended.
		sqlRowCntQueryBuilder.append(" FROM " );
		sqlRowCntQueryBuilder.append(tableName);
		sqlRowCntQueryBuilder.append(" ALIAS");
		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

		//Unique Value Count
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		sqlQueryBuilder.append(" ALIAS");

		queriesMap.put("UNIQUE_VALUE_COUNT",sqlQueryBuilder.toString());

		//Null value count
		sqlQueryBuilder  = new StringBuilder("SELECT ");
		// count(*) - count(col) yields the NULL count, because COUNT(col) skips NULLs; 10 rows
		// with 7 non-null values give 3.
		for(DBColumn column : dbTable.getColumnMap().values()){
			sqlQueryBuilder.append("count(*) - count(");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(") ").append("A_").append(column.getSTCMId()).append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM " );
		sqlQueryBuilder.append(tableName);

		queriesMap.put("NULL_COUNT",sqlQueryBuilder.toString());

		// Most Frequent value
		sqlQueryBuilder  = new StringBuilder("SELECT ");
		// Each column becomes a scalar subquery. The inner subquery returns the largest group
		// count. The outer query keeps a value whose group has that count, so with a:3, b:3, c:1
		// only one of a or b is returned.
		for(DBColumn column : dbTable.getColumnMap().values()){
			sqlQueryBuilder.append("(SELECT ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" HAVING COUNT(*) = (SELECT COUNT(*) FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			// The final LIMIT 1 keeps the scalar subquery to one row when several values tie for
			// the top count.
			sqlQueryBuilder.append(" ORDER BY COUNT(*) DESC LIMIT 1)  LIMIT 1)");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(",");
		}
		// These entries end with "," rather than ", ", so a single character is cut here instead
		// of using the two-character delete.
		queriesMap.put("MOST_FREQUENT_VALUE",sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));


		// Least Frequent values
		sqlQueryBuilder  = new StringBuilder("SELECT ");
		// Works like the most frequent block, except the target count is MIN over a derived table
		// of per-value counts, so the value chosen is one of the rarest non-null values.
		for(DBColumn column : dbTable.getColumnMap().values()){

			sqlQueryBuilder.append("(SELECT ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			// MIN runs over the counts of every group in the derived table, so the value compared
			// is the lowest count across all groups.
			sqlQueryBuilder.append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT");
			sqlQueryBuilder.append(") FROM (SELECT ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" , COUNT(1) TEMP_COUNT FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(" ) ALIAS) LIMIT 1 )");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(",");
		}
		queriesMap.put("LEAST_FREQUENT_VALUE",sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

		//Maximum Value
		sqlQueryBuilder  = new StringBuilder("SELECT ");
		// MAX and MIN use MySQL's ordering for each column's type, so text columns compare as
		// strings, not numbers.
		for(DBColumn column : dbTable.getColumnMap().values()){
			sqlQueryBuilder.append("MAX(");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId()).append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM " );
		sqlQueryBuilder.append(tableName);

		queriesMap.put("MAXIMUM_VALUE",sqlQueryBuilder.toString());

		//Minimum Value
		sqlQueryBuilder  = new StringBuilder("SELECT ");
		for(DBColumn column : dbTable.getColumnMap().values()){
			sqlQueryBuilder.append("MIN(");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId()).append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM " );
		sqlQueryBuilder.append(tableName);

		queriesMap.put("MINIMUM_VALUE",sqlQueryBuilder.toString());

		//Repeated value count
		sqlQueryBuilder  = new StringBuilder("SELECT ");
		// Each column yields a scalar subquery over a derived table T, aliased A_<STCMId> and
		// joined by ", ", so the result is one valid SELECT. It counts
		// groups whose row count is greater than 1, where a NULL group is counted like any other
		// value.
		for(DBColumn column : dbTable.getColumnMap().values()){
			// For groups a:2, b:1, NULL:2 the count is 2, because only the a and NULL groups
			// exceed one row.
			sqlQueryBuilder.append("(SELECT COUNT(");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(" (select count(1)");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM " );
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" GROUP BY ");
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(column.getColumnName());
			sqlQueryBuilder.append("`");
			sqlQueryBuilder.append(") T WHERE T.");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" > 1) A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}
		// No FROM is appended here, because each scalar subquery carries its own source.
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());

		queriesMap.put("REPEATED_COUNT",sqlQueryBuilder.toString());


		return queriesMap;
	}

	/**
	 * Runs the filled pattern template for the most frequent patterns (type 1, descending) and
	 * then the least frequent patterns (type 2, ascending). Each run is skipped when its
	 * configured count is 0 or the job request does not ask for it. Any exception turns into a
	 * failed status whose message is the exception text, and nothing is rethrown.
	 */
	@Override
	public RequestStatus doPatternAssessment (DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,SMEnvironment environment,
											  DBTable table,DBColumn column) throws Exception{
		RequestStatus requestStatus = new RequestStatus(true);
		List<ColumnDataProfilePattern> patterns = new ArrayList<>();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			int rowOrder = 0;
			String [] escapeChars = this.getEscapeCharacters();
			// In MySQL, table and column names are placed within escape characters
			String[] schemaTableArr = table.getTableName().split("\\.");
			// The table name is quoted the same way as in buildAssessmentQueries, but through
			// getEscapeCharacters, so both places stay consistent.
			String tableName = schemaTableArr.length > 1
					? escapeChars[0] + schemaTableArr[0] + escapeChars[1] + "." + escapeChars[0] + schemaTableArr[1] + escapeChars[1]
					: escapeChars[0] + table.getTableName() + escapeChars[1];
			String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1];

			// The same template is read for both directions and only its placeholders differ.
			// replaceOnce substitutes only the first occurrence of each placeholder.
			String mostFrequentpatterns = QueryReader.getDBQuery("com.ads." + "sm" + ".dataprofile.util.patterns.mysql");
			mostFrequentpatterns = StringUtils.replaceOnce( mostFrequentpatterns, ":COLUMN", columnName);
			mostFrequentpatterns = StringUtils.replaceOnce( mostFrequentpatterns, ":TABLENAME", tableName);
			mostFrequentpatterns = StringUtils.replaceOnce( mostFrequentpatterns, ":ORDERBY", "DESC");
			// :ROWNUM takes the number of patterns to return, here mostFrequestPattenrs rendered
			// as text.
			mostFrequentpatterns = StringUtils.replaceOnce( mostFrequentpatterns, ":ROWNUM", mostFrequestPattenrs+"");




			String leastFrequentpatterns = QueryReader.getDBQuery("com.ads." + "sm" + ".dataprofile.util.patterns.mysql");
			leastFrequentpatterns = StringUtils.replaceOnce( leastFrequentpatterns, ":COLUMN", columnName);
			leastFrequentpatterns = StringUtils.replaceOnce( leastFrequentpatterns, ":TABLENAME", tableName);
			leastFrequentpatterns = StringUtils.replaceOnce( leastFrequentpatterns, ":ORDERBY", "ASC");
			leastFrequentpatterns = StringUtils.replaceOnce( leastFrequentpatterns, ":ROWNUM", leastFrequestPattenrs+"");


			if(mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()){
				pstm = quickConnection.prepareStatement(mostFrequentpatterns);
				rs = pstm.executeQuery();

				while(rs.next()){
					// The result set must expose PATTERN and PATTERN_COUNT columns. rowOrder is
					// pre-incremented, so ranks start at 1.
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(),1, rs.getString("PATTERN"),rs.getLong("PATTERN_COUNT"),++rowOrder);
					patterns.add(colDataProfile);
				}
				// The statement and result set are released before pstm and rs are reassigned for
				// the second query.
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}

			// The rank is reset so the least frequent list is numbered from 1 on its own.
			rowOrder =0;

			if(leastFrequestPattenrs > 0 && dqProfileJobRequest.isLeastFequentPatterns()){
				pstm = quickConnection.prepareStatement(leastFrequentpatterns);
				rs =  pstm.executeQuery();
				while(rs.next()){
					ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(),2, rs.getString("PATTERN"),rs.getLong("PATTERN_COUNT"),++rowOrder);
					patterns.add(colDataProfile);
				}
			}
			// The list is attached even when empty, so callers always receive a list on success.
			requestStatus.setUserObject(patterns);

		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("MySQL does not support pattern assessment using ASCII, So Spark assessment started" + e.getMessage(),e);
			return requestStatus;
		}finally{
			// Runs on every path, including the early return from the catch block, and releases
			// whichever statement and result set were last assigned.
			ADSConnectionPool.releaseQuickConnection(rs,pstm);
		}

		return requestStatus;

	}

	/**
	 * Returns a new two-element array each time: the opening quote at index 0 and the closing
	 * quote at index 1, both a backtick for MySQL.
	 */
	@Override
	public String[] getEscapeCharacters() {
		String[] escapeCharacters = new String[2];
		escapeCharacters[0] = "`";
		escapeCharacters[1] = "`";
		return escapeCharacters;
	}
}
