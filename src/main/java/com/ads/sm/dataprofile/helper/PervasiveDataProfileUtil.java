/*
 * Builds the SQL text used to profile one table's columns and returns it in a map keyed by metric
 * name: ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE,
 * MAXIMUM_VALUE, MINIMUM_VALUE and REPEATED_COUNT. Every query puts all columns of the table into
 * one SELECT, one output column per table column. Identifiers are wrapped in double quotes. Most
 * outputs are aliased A_<STCMId>; the two frequency queries are aliased by the quoted column name.
 * The pattern step runs no SQL and only returns a status.
 */
package com.ads.sm.dataprofile.helper;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides two hooks of DataProfileUtil; it keeps no fields, so the queries depend only on the
 * DBTable passed in.
 */
public class PervasiveDataProfileUtil extends DataProfileUtil {

    /**
     * Walks the table's column map once per metric. Each pass appends "expression alias, " per
     * column and then cuts the trailing separator before adding FROM.
     */
    @Override
    public Map buildAssessmentQueries(DBTable dbTable) {
        Map<String, String> queriesMap = new HashMap<>();
        // split takes a regex, so the dot is escaped to split on a literal period; only the first
        // two parts are used when the name has more.
        String[] schemaTableArr = dbTable.getTableName().split("\\.");
        String tableName;
        if(schemaTableArr.length > 1) {
            // For example SALES.ORDERS becomes "SALES"."ORDERS", and a name with no dot becomes
            // "ORDERS".
            tableName = String.join("", "\"", schemaTableArr[0], "\".", "\"", schemaTableArr[1], "\"");
        } else {
            tableName = String.join("", "\"", dbTable.getTableName(), "\"");
        }

        StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
        StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");
        // ROW_COUNT and UNIQUE_VALUE_COUNT are built in the same pass. Both qualify columns with
        // the table alias ALIAS, which is appended after FROM below.
        for (DBColumn column: dbTable.getColumnMap().values()) {
            // COUNT on a column skips NULLs, so each A_ value here is that column's non-null
            // count, not the table's total row count.
            sqlRowCntQueryBuilder.append("COUNT( ALIAS");
            sqlRowCntQueryBuilder.append(".");
            sqlRowCntQueryBuilder.append("\"");
            sqlRowCntQueryBuilder.append(column.getColumnName());
            sqlRowCntQueryBuilder.append("\"");
            sqlRowCntQueryBuilder.append(") ");
            sqlRowCntQueryBuilder.append(" A_");
            sqlRowCntQueryBuilder.append(column.getSTCMId());
            sqlRowCntQueryBuilder.append(", ");

            sqlQueryBuilder.append("COUNT(DISTINCT(");
            sqlQueryBuilder.append(" ALIAS");
            sqlQueryBuilder.append(".");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(")) ").append("A_").append(column.getSTCMId()).append(", ");
        }

        // Removes the final ", " so the select list does not end in a comma before FROM.
        sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
        sqlRowCntQueryBuilder.append(" FROM ");
        sqlRowCntQueryBuilder.append(tableName);
        sqlRowCntQueryBuilder.append(" ALIAS");
        queriesMap.put("ROW_COUNT",sqlRowCntQueryBuilder.toString());

        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ");
        sqlQueryBuilder.append(tableName);
        sqlQueryBuilder.append(" ALIAS");
        queriesMap.put("UNIQUE_VALUE_COUNT",sqlQueryBuilder.toString());

        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column: dbTable.getColumnMap().values()) {
            // count(*) counts every row and count(col) only non-null ones, so the difference is
            // the null count; 10 rows with 7 non-null values give 3.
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
        for (DBColumn column: dbTable.getColumnMap().values()) {
            // For each column, a scalar subquery groups its non-null values and keeps the groups
            // whose size equals the largest group size, found by the inner derived table aliased
            // ALIAS. TOP 1 keeps a single value when several values tie for the top count.
            sqlQueryBuilder.append("(SELECT TOP 1 ").append("\"").append(column.getColumnName()).append("\"");
            sqlQueryBuilder.append(" FROM ").append(tableName).append(" WHERE ").append("\"").
                    append(column.getColumnName()).append("\"").append(" IS NOT NULL GROUP BY "
                    ).append("\"").append(column.getColumnName()).append("\"").
                    append(" HAVING COUNT(*) = ( SELECT MAX(ALIAS.COUNTS").
                    append(") FROM (SELECT ").
                    append("\"").append(column.getColumnName()).append("\"").append(" , COUNT(*) AS COUNTS FROM ").append(tableName);
            sqlQueryBuilder.append(" WHERE ").append("\"").append(column.getColumnName()).append("\"").
                    append(" IS NOT NULL GROUP BY ").append("\"").append(column.getColumnName()).append("\"");
            // Each item ends with a comma rather than ", ". That is why the map entry below drops
            // only one trailing character instead of deleting two.
            sqlQueryBuilder.append(" ) ALIAS))").append("\"").append(column.getColumnName()).append("\"").append(",");
        }

        // No FROM is added; every select item is a self-contained subquery.
        queriesMap.put("MOST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length()-1));

        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column: dbTable.getColumnMap().values()) {
            // Same shape as the most-frequent query, but it compares against MIN of the group
            // sizes. For counts 5, 2 and 2, either value with 2 rows may be returned.
            sqlQueryBuilder.append("(SELECT TOP 1 ").append("\"").append(column.getColumnName()).append("\"");
            sqlQueryBuilder.append(" FROM ").append(tableName).append(" WHERE ").append("\"").
                    append(column.getColumnName()).append("\"").
                    append(" IS NOT NULL GROUP BY ").append("\"").append(column.getColumnName()).append("\"").
                    append(" HAVING COUNT(*) = ( SELECT MIN(ALIAS.TEMP_COUNT").
                    append(") FROM (SELECT ").
                    append("\"").append(column.getColumnName()).append("\"").append(" , COUNT(*) AS TEMP_COUNT FROM ").append(tableName);
            sqlQueryBuilder.append(" WHERE ").append("\"").append(column.getColumnName()).append("\"").
                    append(" IS NOT NULL GROUP BY ").append("\"").append(column.getColumnName()).append("\"");
            sqlQueryBuilder.append(" ) ALIAS))").append("\"").append(column.getColumnName()).append("\"").append(",");
        }

        queriesMap.put("LEAST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length()-1));

        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // MAX and MIN reuse the A_<STCMId> aliases and read the quoted column directly,
            // without the ALIAS qualifier.
            sqlQueryBuilder.append("MAX(");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(")");
            sqlQueryBuilder.append(" ");
            sqlQueryBuilder.append("A_").append(column.getSTCMId())
                    .append(", ");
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
        queriesMap.put("MINIMUM_VALUE",sqlQueryBuilder.toString());

        // Counts, per column, how many distinct values occur more than once: the inner query
        // groups by the column, the outer counts groups with count > 1. Each column is a scalar
        // subquery aliased A_<STCMId>, so the statement returns one row for any number of
        // columns.
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column: dbTable.getColumnMap().values()) {
            sqlQueryBuilder.append("(SELECT COUNT(");
            sqlQueryBuilder.append("A_").append(column.getSTCMId());
            sqlQueryBuilder.append(")");
            // The inner count(col) is 0 for the NULL group, so NULL never counts as a repeated
            // value. For groups sized 3, 1 and 2, the result is 2.
            sqlQueryBuilder.append(" FROM  (select count(");
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(column.getColumnName());
            sqlQueryBuilder.append("\"");
            sqlQueryBuilder.append(")");
            sqlQueryBuilder.append("A_").append(column.getSTCMId())
                    .append(" FROM ").append(tableName)
                    .append(" GROUP BY ").append("\"").append(column.getColumnName()).append("\"")
                    .append(") T WHERE T.").append("A_").append(column.getSTCMId()).append(" > 1) A_")
                    .append(column.getSTCMId()).append(", ");
        }
        // Only the separator is trimmed; no FROM follows because each item is a standalone
        // subquery.
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

        return queriesMap;
    }
    
    /**
     * Ignores every argument and runs nothing; it only returns a RequestStatus constructed with
     * false.
     */
    @Override
    public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column) throws Exception{
	return new RequestStatus<>(false);
    }
}
