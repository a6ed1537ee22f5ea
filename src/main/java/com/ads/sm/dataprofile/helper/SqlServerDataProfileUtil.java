/*
 * Builds T-SQL profiling queries for a table and runs pattern queries for one column.
 * buildAssessmentQueries returns a map from assessment key to one SELECT string per metric; each
 * column's result is aliased A_ plus its STCM id, except in the two frequency queries, which alias
 * by column name. buildAssessmentQuery reuses that builder by wrapping one column in a one-column
 * DBTable. doPatternAssessment fills a QueryReader template twice, once in descending and once in
 * ascending order, runs both on the given connection and returns the pattern rows in a
 * RequestStatus. Identifiers are quoted with square brackets, the same pair getEscapeCharacters
 * returns.
 */
package com.ads.sm.dataprofile.helper;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SqlServerDataProfileUtil extends com.ads.sm.dataprofile.helper.DataProfileUtil {
	private static final Logger LOGGER = LogManager.getLogger(SqlServerDataProfileUtil.class);

    /**
     * @param dbTable
     * @return Map:: <br>
     * Assessment name as Key & corresponding Query as Value
     */
    @Override
    public Map buildAssessmentQueries(DBTable dbTable) {
        // Keys are ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE,
        // LEAST_FREQUENT_VALUE, MAXIMUM_VALUE, MINIMUM_VALUE and REPEATED_COUNT. Every query is
        // built from the same column map, so the table must have at least one column for the
        // trailing-separator trimming below to remove only the separator.
        Map<String, String> queriesMap = new HashMap<>();
        // Splits on a literal dot, so "dbo.Orders" gives ["dbo", "Orders"].
        String[] schemaTableArr = dbTable.getTableName().split("\\.");
        Map<String, List<String>> dataTypesMap = ApplicationUtil.getAllDatabaseTypesMap();
        // These two lists decide, in the frequency queries, which columns are grouped on their raw
        // value and which are first converted to case-sensitive nvarchar.
        List<String> numericTypesList = dataTypesMap.get("INT_TYPE");
        List<String> dateTypesList = dataTypesMap.get("DATE_TYPE");
	    // Binary columns are turned into hex text with CONVERT style 1 in the MAX, MIN and pattern
	    // queries.
	    List<String> binTypes = Arrays.asList("VARBINARY", "BINARY");
        String tableName;
        // "dbo.Orders" becomes "[dbo].[Orders]". A name without a dot becomes "[Orders]".
        if (schemaTableArr.length > 1) {
            tableName = "["+schemaTableArr[0]+"].["+schemaTableArr[1] +"]";
        } else {
            tableName = String.join("", "[", dbTable.getTableName(), "]");
        }

        // Both builders are filled in the same loop, one select item per column, each followed by
        // ", ".
        StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
        StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");

        // ROW_COUNT & UNIQUE_VALUE_COUNT
        for (DBColumn column : dbTable.getColumnMap().values()) {
        	// COUNT skips NULLs, so ISNULL maps a NULL value to 1 and every row is counted. Each
        	// column's item therefore yields the table's total row count.
        	sqlRowCntQueryBuilder.append("COUNT((ISNULL(CONVERT(VARBINARY, ALIAS");
        	sqlRowCntQueryBuilder.append(".");
	        sqlRowCntQueryBuilder.append("[");
        	sqlRowCntQueryBuilder.append(column.getColumnName());
	        sqlRowCntQueryBuilder.append("]");
	        sqlRowCntQueryBuilder.append("), 1)))");
        	sqlRowCntQueryBuilder.append(" A_");
        	sqlRowCntQueryBuilder.append(column.getSTCMId());
        	sqlRowCntQueryBuilder.append(", ");

            // The value is cast to varchar(max) and then to varbinary(max), so distinctness is
            // judged on bytes and not on the column's collation. All NULLs collapse into the
            // single value 1 and count as one distinct value.
            sqlQueryBuilder.append("COUNT(DISTINCT(ISNULL(CONVERT(VARBINARY(MAX),");
            sqlQueryBuilder.append(" CAST(ALIAS");
            sqlQueryBuilder.append(".");
            sqlQueryBuilder.append("[");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("] as varchar(max))");
            sqlQueryBuilder.append("), 1))) ").append("A_")
                    .append(column.getSTCMId())
                    .append(", ");
        }

        // Removes the final ", ". For a column Name with id 12 the result is "SELECT
        // COUNT((ISNULL(CONVERT(VARBINARY, ALIAS.[Name]), 1))) A_12 FROM [dbo].[Orders] ALIAS".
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

        // NULL_COUNT
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (Map.Entry<String, DBColumn> entry : dbTable.getColumnMap().entrySet()) {
            DBColumn column = entry.getValue();
            // CASE has no ELSE, so non-null rows give NULL and SUM ignores them. When a column has
            // no NULLs, or the table is empty, SUM returns NULL and ISNULL turns it into 0.
            sqlQueryBuilder.append("ISNULL(SUM(CASE WHEN ");
            sqlQueryBuilder.append("[");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("]");
            sqlQueryBuilder.append(" IS NULL ");
            sqlQueryBuilder.append(" THEN 1 END), 0) ");
            sqlQueryBuilder.append("A_").append(column.getSTCMId())
                    .append(", ");
        }

        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ");
        sqlQueryBuilder.append(tableName);
        // Unlike the two queries above, this one uses no ALIAS, because its column references are
        // not qualified.
        queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());

        // MOST_FREQUENT_VALUE
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
	        // Columns that are neither numeric nor date are converted to nvarchar(max) with style
	        // 1 and a case-sensitive collation. Grouping then keeps 'abc' and 'ABC' apart, and
	        // binary data compares as hex text. Numeric and date columns are grouped on their raw
	        // value.
	        if(!numericTypesList.contains(column.getDatatype().toUpperCase()) &&
			        !dateTypesList.contains(column.getDatatype().toUpperCase())) {
		        // Each column becomes a scalar subquery. The inner query groups the column's
		        // values, ranks each group by its row count with the largest first, and takes
		        // TOP(1). The outer query keeps that row only if its rank is 1 and its value is
		        // not NULL, and names the result after the column.
		        sqlQueryBuilder.append("(SELECT X.");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("]");
		        sqlQueryBuilder.append(" FROM ");
		        sqlQueryBuilder.append("(SELECT  TOP(1) ");
		        sqlQueryBuilder.append("convert(nvarchar(max), U.");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS");
		        sqlQueryBuilder.append(" ");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("]");
		        sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK ")
				        .append("  FROM  ");
		        sqlQueryBuilder.append(tableName);
		        sqlQueryBuilder.append(" U ");
		        sqlQueryBuilder.append(" GROUP BY convert(nvarchar(max), U.");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS");
		        sqlQueryBuilder.append(") X WHERE  ")
				        .append(" X.RANK = 1 AND convert(nvarchar(max),");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS ");
		        sqlQueryBuilder.append(" IS NOT NULL )");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("]");
		        // The trailing comma is cut off after the loop. The statement has no FROM of its
		        // own, so it returns one row with one scalar value per column.
		        sqlQueryBuilder.append(",");
	        }else{
		        sqlQueryBuilder.append("(SELECT X.");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("]");
		        sqlQueryBuilder.append(" FROM ");
		        sqlQueryBuilder.append("(SELECT  TOP(1) ");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("] ");
		        sqlQueryBuilder.append(" ");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("]");
		        sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) DESC) AS RANK ")
				        .append("  FROM  ");
		        sqlQueryBuilder.append(tableName);
		        sqlQueryBuilder.append(" U ");
					sqlQueryBuilder.append(" GROUP BY ");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("] ");
		        sqlQueryBuilder.append(") X WHERE  ")
				        .append(" X.RANK = 1 AND ");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("] ");
		        sqlQueryBuilder.append(" IS NOT NULL )");
		        sqlQueryBuilder.append("[");
		        sqlQueryBuilder.append(column.getColumnName());
		        sqlQueryBuilder.append("]");
		        sqlQueryBuilder.append(",");
	        }
        }
        // substring drops the single trailing comma. This query separates items with "," and not
        // ", ", so it cannot use the two-character delete used elsewhere.
        queriesMap.put("MOST_FREQUENT_VALUE",
                sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

        // LEAST_FREQUENT_VALUE
        sqlQueryBuilder = new StringBuilder("SELECT ");
	    // Mirrors MOST_FREQUENT_VALUE, except that RANK orders by COUNT(*) ASC, so rank 1 is the
	    // smallest group.
	    for (DBColumn column : dbTable.getColumnMap().values()) {
		    if(!numericTypesList.contains(column.getDatatype().toUpperCase()) &&
				    !dateTypesList.contains(column.getDatatype().toUpperCase())) {
			    sqlQueryBuilder.append("(SELECT X.");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("]");
			    sqlQueryBuilder.append(" FROM ");
			    sqlQueryBuilder.append("(SELECT  TOP(1) ");
			    sqlQueryBuilder.append("convert(nvarchar(max),U.");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS");
			    sqlQueryBuilder.append(" ");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("]");
			    sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK ")
					    .append("  FROM  ");
			    sqlQueryBuilder.append(tableName);
			    sqlQueryBuilder.append(" U ");
			    sqlQueryBuilder.append(" GROUP BY convert(nvarchar(max), U.");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS");
			    sqlQueryBuilder.append(") X WHERE  ")
					    .append(" X.RANK = 1 AND convert(nvarchar(max),");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("], 1) COLLATE SQL_LATIN1_GENERAL_CP1_CS_AS ");
			    sqlQueryBuilder.append(" IS NOT NULL )");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("]");
			    sqlQueryBuilder.append(",");
		    }else{
			    sqlQueryBuilder.append("(SELECT X.");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("]");
			    sqlQueryBuilder.append(" FROM ");
			    sqlQueryBuilder.append("(SELECT  TOP(1) ");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("] ");
			    sqlQueryBuilder.append(" ");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("]");
			    sqlQueryBuilder.append(",  RANK() OVER (ORDER BY COUNT(*) ASC) AS RANK ")
					    .append("  FROM  ");
			    sqlQueryBuilder.append(tableName);
			    sqlQueryBuilder.append(" U ");
			    sqlQueryBuilder.append(" GROUP BY ");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("] ");
			    sqlQueryBuilder.append(") X WHERE  ")
					    .append(" X.RANK = 1 AND ");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("] ");
			    sqlQueryBuilder.append(" IS NOT NULL )");
			    sqlQueryBuilder.append("[");
			    sqlQueryBuilder.append(column.getColumnName());
			    sqlQueryBuilder.append("]");
			    sqlQueryBuilder.append(",");
		    }
	    }
	    // As above, the last character removed is the comma appended after the final column.
	    queriesMap.put("LEAST_FREQUENT_VALUE",
			    sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

        // MAXIMUM_VALUE
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
	        sqlQueryBuilder.append("MAX(");
	        // In SQL Server, MAX rejects bit operands, so bit columns are wrapped in CAST(... as
	        // INT). Binary columns are wrapped in CONVERT(nvarchar(max), ..., 1). Both arms return
	        // the same builder, so the reassignment keeps the reference unchanged.
	        sqlQueryBuilder = binTypes.contains(column.getDatatype().toUpperCase()) ?
							sqlQueryBuilder.append("convert(nvarchar(max),") :
							sqlQueryBuilder.append("bit".equals(column.getDatatype().toLowerCase()) ?
									"CAST(" : "");
	        sqlQueryBuilder.append("[");
	        sqlQueryBuilder.append(column.getColumnName());
	        sqlQueryBuilder.append("]");
	        // Closes whichever wrapper was opened. A bit column Flag with id 5 yields
	        // "MAX(CAST([Flag]as INT)) A_5", and a plain column yields "MAX([Price]) A_9".
	        sqlQueryBuilder = binTypes.contains(column.getDatatype().toUpperCase()) ?
			        sqlQueryBuilder.append(", 1)") :
			        sqlQueryBuilder.append("bit".equals(column.getDatatype().toLowerCase()) ?
					        "as INT)" : "");
	        sqlQueryBuilder.append(")");
	        sqlQueryBuilder.append(" ");
	        sqlQueryBuilder.append("A_").append(column.getSTCMId())
			        .append(", ");
        }
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ");
        sqlQueryBuilder.append(tableName);
        queriesMap.put("MAXIMUM_VALUE", sqlQueryBuilder.toString());

        // MINIMUM_VALUE
        sqlQueryBuilder = new StringBuilder("SELECT ");
        // Same wrapping rules as MAXIMUM_VALUE, applied to MIN.
        for (DBColumn column : dbTable.getColumnMap().values()) {
	        sqlQueryBuilder.append("MIN(");
	        sqlQueryBuilder = binTypes.contains(column.getDatatype().toUpperCase()) ?
			        sqlQueryBuilder.append("convert(nvarchar(max),") :
			        sqlQueryBuilder.append("bit".equals(column.getDatatype().toLowerCase()) ?
					        "CAST(" : "");
	        sqlQueryBuilder.append("[");
	        sqlQueryBuilder.append(column.getColumnName());
	        sqlQueryBuilder.append("]");
	        sqlQueryBuilder = binTypes.contains(column.getDatatype().toUpperCase()) ?
			        sqlQueryBuilder.append(", 1)") :
			        sqlQueryBuilder.append("bit".equals(column.getDatatype().toLowerCase()) ?
					        "as INT)" : "");
	        sqlQueryBuilder.append(")");
	        sqlQueryBuilder.append(" ");
	        sqlQueryBuilder.append("A_").append(column.getSTCMId())
			        .append(", ");
        }
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ");
        sqlQueryBuilder.append(tableName);
        queriesMap.put("MINIMUM_VALUE", sqlQueryBuilder.toString());

        // REPEATED_COUNT
        sqlQueryBuilder = new StringBuilder("SELECT ");
        // The inner query counts the rows in each group of equal values, and the outer COUNT
        // counts the groups with more than one row. For the values a, a, b, c, c, c the groups
        // hold 2, 1 and 3 rows, so the result is 2.
        for (DBColumn column : dbTable.getColumnMap().values()) {
            sqlQueryBuilder.append("(SELECT COUNT(");
            sqlQueryBuilder.append("A_").append(column.getSTCMId());
            sqlQueryBuilder.append(")");
            sqlQueryBuilder.append(" A_").append(column.getSTCMId());
            sqlQueryBuilder.append(" FROM ");
            sqlQueryBuilder.append(" (select count(1) ")
                    .append("A_").append(column.getSTCMId())
                    .append(" FROM ");
	        sqlQueryBuilder.append(tableName);
            sqlQueryBuilder.append(" GROUP BY ")
                    .append(" CAST(");
	        // In SQL Server, a CAST to BINARY without a length uses 30 bytes, so values that
	        // differ only after their first 30 bytes fall into the same group.
	        sqlQueryBuilder.append("[");
	        sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("] as BINARY))")
                    .append(" T WHERE ")
                    .append("T.")
                    .append("A_").append(column.getSTCMId())
                    .append(" > 1");

            sqlQueryBuilder.append(") A_").append(column.getSTCMId()).append(", ");
        }

        // Removes the final ", ". Like the frequency queries, this one has no outer FROM; each
        // item is a self-contained scalar subquery.
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

        return queriesMap;
    }

    /**
     * Runs the same generator on a one-column table, so every key in the returned map holds a
     * query that covers only this column.
     */
    @Override
    public Map buildAssessmentQuery(DBTable dbTable, DBColumn column) {
        // Builds the full query set for a temporary table holding only this column
        DBTable tempDBTable = new DBTable();
        tempDBTable.setTableName(dbTable.getTableName());
        // The copy keeps only the table name and this column, keyed by the column's name.
        tempDBTable.getColumnMap().put(column.getColumnName(), column);
        return buildAssessmentQueries(tempDBTable);
    }

    @Override
    public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column)
            throws Exception {
        // The status starts as successful and is flipped in the catch block when any step fails.
        RequestStatus requestStatus = new RequestStatus<>(true);
        List<ColumnDataProfilePattern> patterns = new ArrayList<>();
	    List<String> binTypes = Arrays.asList("VARBINARY", "BINARY");
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            int rowOrder = 0;
            // The escape pair here is "[" and "]".
            String[] escapeChars = getEscapeCharacters();
            String[] tableNameArr = table.getTableName().split("\\.");
            // Only the part after the dot is bracketed, so "dbo.Orders" becomes "dbo.[Orders]". A
            // name without a dot is used as it is, with no brackets.
            String tableName = tableNameArr.length > 1 ? tableNameArr[0] + "." + escapeChars[0] + tableNameArr[1] + escapeChars[1] : table.getTableName();
            String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1];
            // The same template is loaded twice: once for the most-frequent query and once for the
            // least-frequent query.
            String mostFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.sqlserver");
	        // The %DESIDED_QUERY% placeholder receives the source subquery. For binary columns,
	        // values are first turned into hex text with style 1.
	        mostFrequentpatterns = binTypes.contains(column.getDatatype().toUpperCase()) ?
					        StringUtils.replaceOnce(mostFrequentpatterns, "%DESIDED_QUERY%", "select convert(nvarchar(max), :COLUMN, 1) :COLUMN from :TABLENAME") :
					        StringUtils.replaceOnce(mostFrequentpatterns, "%DESIDED_QUERY%", "SELECT :COLUMN from :TABLENAME");
            // Each replaceOnce fills only the first remaining :COLUMN, so two calls fill two
            // occurrences. The binary subquery alone contains two. For other columns the second
            // call fills the next :COLUMN in the template, if there is one.
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":TABLENAME", tableName);
            // DESC here and ASC in the least-frequent copy are what separate the two queries. The
            // :ROWNUM value is the number of patterns to return.
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ORDERBY", "DESC");
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ROWNUM", mostFrequestPattenrs+"");
            String leastFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.sqlserver");
	        leastFrequentpatterns = binTypes.contains(column.getDatatype().toUpperCase()) ?
					        StringUtils.replaceOnce(leastFrequentpatterns, "%DESIDED_QUERY%", "select convert(nvarchar(max), :COLUMN, 1) :COLUMN from :TABLENAME") :
					        StringUtils.replaceOnce(leastFrequentpatterns, "%DESIDED_QUERY%", "SELECT :COLUMN from :TABLENAME");
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":TABLENAME", tableName);
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ORDERBY", "ASC");
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ROWNUM", leastFrequestPattenrs+"");

            // The query runs only when a positive limit is configured and the request asks for
            // most-frequent patterns.
            if (mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
                pstm = quickConnection.prepareStatement(mostFrequentpatterns);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    // The type code 1 marks most-frequent patterns and 2 marks least-frequent
                    // ones. rowOrder is the 1-based position in the result set.
                    ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 1,
                            rs.getString("PATTERN"), rs.getLong("PATTERN_COUNT"), ++rowOrder);
                    patterns.add(colDataProfile);
                }
                // Releases the first result set and statement before pstm and rs are reused for
                // the second query.
                ADSConnectionPool.releaseQuickConnection(rs, pstm);
            }

            // Resets the counter so the least-frequent rows also number from 1.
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
            // The list is attached even when it is empty, for example when both flags are off.
            requestStatus.setUserObject(patterns);
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            LOGGER.error("SQLServer does not support pattern assessment using ASCII, So Spark assessment started" + e.getMessage(), e);
        } finally {
            // Releases whichever result set and statement were assigned last. The connection
            // passed in is not handed to this call.
            ADSConnectionPool.releaseQuickConnection(rs, pstm);
        }

        return requestStatus;
    }

    @Override
	public String[] getEscapeCharacters() {
		// Square brackets delimit SQL Server identifiers. doPatternAssessment uses index 0 as the
		// opening bracket and index 1 as the closing bracket.
		String[] escapeCharacters = new String[2];
		escapeCharacters[0] = "[";
		escapeCharacters[1] = "]";
		return escapeCharacters;
	}
}
