/*
 * Builds Teradata SQL for profiling a table's columns, and runs pattern queries for a single
 * column. buildAssessmentQueries turns a DBTable into a map from metric key to SQL text. It quotes
 * table and column names in double quotes and names most result columns A_ plus the column's STCM
 * id. doPatternAssessment fills a query template with one column and table, runs it for the most
 * and least frequent patterns on a connection the caller supplies, and returns the rows as
 * ColumnDataProfilePattern objects inside a RequestStatus. The two methods share no state; the
 * pattern limits and escape characters come from the parent class.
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

public class TeradataDataProfileUtil extends DataProfileUtil {

    private static final Logger LOGGER = LogManager.getLogger(TeradataDataProfileUtil.class);

    /**
     * Returns a raw Map whose values are SQL strings keyed ROW_COUNT, UNIQUE_VALUE_COUNT,
     * NULL_COUNT, MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE, MAXIMUM_VALUE, MINIMUM_VALUE and
     * REPEATED_COUNT, built by passes over the column map. Nothing is executed here.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Map buildAssessmentQueries(DBTable dbTable) {

        Map<String, String> queriesMap = new HashMap<>();
        // A name such as sales.orders becomes "sales"."orders". Only the first two dot-separated
        // parts are kept, so a.b.c becomes "a"."b". A name without a dot is wrapped in quotes as a
        // whole.
        String[] schemaTableArr = dbTable.getTableName().split("\\.");
        String tableName;

        if (schemaTableArr.length > 1) {
            tableName = "\"" + schemaTableArr[0] + "\".\"" + schemaTableArr[1] + "\"";
        } else {
            tableName = String.join("", "\"", dbTable.getTableName(), "\"");
        }

        // The row-count and distinct-count queries are built side by side in one loop; each is a
        // single SELECT over the whole table with one aggregate per column.
        StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
        StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");

        for (DBColumn column : dbTable.getColumnMap().values()) {

            // COUNT of a column skips nulls, so for rows 5, null, 7 this gives 2, not the table's
            // row count.
            sqlRowCntQueryBuilder.append("COUNT(");
            sqlRowCntQueryBuilder.append("\"");
            sqlRowCntQueryBuilder.append(column.getColumnName());
            sqlRowCntQueryBuilder.append("\"");
            sqlRowCntQueryBuilder.append(") ");
            // Every aggregate is aliased A_ followed by the column's STCM id, so result columns
            // are named by id rather than by the quoted column name.
            sqlRowCntQueryBuilder.append(" A_");
            sqlRowCntQueryBuilder.append(column.getSTCMId());
            sqlRowCntQueryBuilder.append(", ");

            // COUNT(DISTINCT) also ignores nulls: values a, a, b, null give 2.
            sqlQueryBuilder.append("COUNT(DISTINCT(");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(")) ").append("A_").append(column.getSTCMId()).append(", ");
        }

        // Removes the trailing ", " left by the last loop pass before FROM is added; the same
        // trimming follows each comma-joined loop below.
        sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
        sqlRowCntQueryBuilder.append(" FROM ");
        sqlRowCntQueryBuilder.append(tableName);
        queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ");
        sqlQueryBuilder.append(tableName);
        queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());

        // count(*) - count(col) is the number of null rows; with 10 rows of which 7 hold a value,
        // the result is 3.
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

        // Builds one statement per column, appended one after another with nothing between them,
        // so this entry holds as many SELECT TOP 1 queries as there are columns. These carry no A_
        // alias.
        sqlQueryBuilder = new StringBuilder();
        for (DBColumn column : dbTable.getColumnMap().values()) {

            sqlQueryBuilder.append("SELECT TOP 1  ");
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
            // The inner query counts each non-null value, and the outer HAVING keeps the values
            // whose count equals the largest count. For a, a, b, b, c the maximum is 2, so both a
            // and b qualify and TOP 1 returns one of them; no ORDER BY fixes which.
            sqlQueryBuilder.append(" HAVING COUNT(1) = ( SELECT MAX(TDALIAS.COUNTS");
            sqlQueryBuilder.append(") FROM (SELECT ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" , COUNT(1) COUNTS FROM ");
            sqlQueryBuilder.append(tableName);
            sqlQueryBuilder.append(" WHERE ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(") TDALIAS)");

        }

        queriesMap.put("MOST_FREQUENT_VALUE", sqlQueryBuilder.toString());

        // Same shape as the most-frequent query but compares with MIN. For a, a, b, c the minimum
        // count is 1, so b or c is returned.
        sqlQueryBuilder = new StringBuilder();
        for (DBColumn column : dbTable.getColumnMap().values()) {

            sqlQueryBuilder.append("SELECT TOP 1  ");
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
            sqlQueryBuilder.append(" HAVING COUNT(1) = ( SELECT MIN(TDALIAS.COUNTS");
            sqlQueryBuilder.append(") FROM (SELECT ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" , COUNT(1) COUNTS FROM ");
            sqlQueryBuilder.append(tableName);
            sqlQueryBuilder.append(" WHERE ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(" IS NOT NULL GROUP BY ");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(") TDALIAS)");

        }
        queriesMap.put("LEAST_FREQUENT_VALUE", sqlQueryBuilder.toString());

        // MAX and MIN work per column and ignore nulls; their ordering follows the column's type,
        // so a character column is compared as text.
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

        // Mirrors the MAXIMUM_VALUE query with MIN, one aggregate per column.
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

        // Each column gives "(SELECT COUNT(A_id) A_id FROM (grouped counts) T WHERE T.A_id > 1) A_id",
        // the number of distinct values that occur more than once; for values x,x,y,z,z,z the
        // result is 2. These scalar subqueries are joined by ", " after one SELECT, so the entry
        // is one statement for any number of columns.
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            sqlQueryBuilder.append("(SELECT COUNT(");
            sqlQueryBuilder.append("A_").append(column.getSTCMId());

            sqlQueryBuilder.append(")");
            sqlQueryBuilder.append(" A_").append(column.getSTCMId());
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
            sqlQueryBuilder.append(" > 1) A_").append(column.getSTCMId());
            sqlQueryBuilder.append(", ");
        }
        // Only the trailing separator is trimmed; no FROM is added because each scalar subquery
        // carries its own.
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

        return queriesMap;
    }

    /**
     * Runs up to two pattern queries for one column and returns their rows as the RequestStatus
     * user object. Failures are not thrown: any exception marks the status failed and records the
     * exception's message, and the user object is then not set here.
     */
    @Override
    public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment,
            DBTable table, DBColumn column) throws Exception {
        RequestStatus requestStatus = new RequestStatus<>(true);
        List<ColumnDataProfilePattern> patterns = new ArrayList<>();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            int rowOrder = 0;
            // escapeChars[0] and escapeChars[1] open and close a quoted identifier. Only the table
            // part of schema.table is wrapped, so the schema stays bare, and a name without a dot
            // is used as given.
            String[] escapeChars = getEscapeCharacters();
            String[] tableNameArr = table.getTableName().split("\\.");
            String tableName = tableNameArr.length > 1 ? tableNameArr[0] + "." + escapeChars[0] + tableNameArr[1] + escapeChars[1]
                    : table.getTableName();

            String columnName = escapeChars[0] + column.getColumnName() + escapeChars[1];
            // Both queries come from the same template. replaceOnce replaces only the first
            // occurrence of each placeholder, so any later occurrence of :COLUMN, :TABLENAME,
            // :ORDERBY or :ROWNUM stays in the text.
            String mostFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.teradata");
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":COLUMN", columnName);
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":TABLENAME", tableName);
            // Apart from the :ROWNUM value, DESC here and ASC below are the only difference
            // between the most-frequent and least-frequent versions.
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ORDERBY", "DESC");
            mostFrequentpatterns = StringUtils.replaceOnce(mostFrequentpatterns, ":ROWNUM", mostFrequestPattenrs + "");

            String leastFrequentpatterns = QueryReader.getDBQuery("com.ads.sm.dataprofile.util.patterns.teradata");
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":COLUMN", columnName);
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":TABLENAME", tableName);
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ORDERBY", "ASC");
            leastFrequentpatterns = StringUtils.replaceOnce(leastFrequentpatterns, ":ROWNUM", leastFrequestPattenrs + "");

            // A query runs only when its limit is above zero and the request asks for that kind of
            // pattern; otherwise no rows of that kind are added. The result set must expose
            // PATTERN and PATTERN_COUNT columns.
            if (mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
                pstm = quickConnection.prepareStatement(mostFrequentpatterns);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    // Type 1 marks most-frequent rows and type 2 marks least-frequent rows.
                    // rowOrder numbers the rows from 1 in the order the query returns them.
                    ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 1, rs.getString("PATTERN"),
                            rs.getLong("PATTERN_COUNT"), ++rowOrder);
                    patterns.add(colDataProfile);
                }

                // The first statement and result set are released before pstm and rs are
                // reassigned for the second query, because the finally block only sees the last
                // pair.
                ADSConnectionPool.releaseQuickConnection(rs, pstm);
            }

            // Resets the numbering so least-frequent rows also start at 1.
            rowOrder = 0;

            if (leastFrequestPattenrs > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
                pstm = quickConnection.prepareStatement(leastFrequentpatterns);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    ColumnDataProfilePattern colDataProfile = new ColumnDataProfilePattern(column.getSTCMId(), 2, rs.getString("PATTERN"),
                            rs.getLong("PATTERN_COUNT"), ++rowOrder);
                    patterns.add(colDataProfile);
                }

            }
            // Both kinds share one list, with the most-frequent rows first.
            requestStatus.setUserObject(patterns);
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            LOGGER.error("Teradata does not support pattern assessment using ASCII, So Spark assessment started" + e.getMessage(), e);
        } finally {
            // Releases the statement and result set held last, whether the try ended normally or
            // by an exception; both are still null if neither query ran.
            ADSConnectionPool.releaseQuickConnection(rs, pstm);
        }
        return requestStatus;
    }

}
