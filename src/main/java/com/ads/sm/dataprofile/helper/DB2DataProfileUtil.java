/*
 * Builds DB2 SQL text for profiling the columns of one table, as a map from metric keys such as
 * ROW_COUNT, NULL_COUNT or REPEATED_COUNT to a single query that computes that metric for every
 * column at once. Aggregate queries label each column's result a_ followed by its STCM id. The
 * most and least frequent value queries label it with the quoted column name instead, so code
 * reading the results must match by those labels. Queries built from per-column scalar subqueries
 * select from SYSIBM.SYSDUMMY1 so that they yield exactly one row.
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

public class DB2DataProfileUtil extends DataProfileUtil {

    /**
     * Each query appends one fragment per column followed by a separator, then trims the last
     * separator. This presumes the column map is not empty; otherwise the trim would cut into the
     * SELECT prefix itself.
     */
    @Override
    public Map buildAssessmentQueries(DBTable dbTable) {

        Map<String, String> queriesMap = new HashMap();
        StringBuilder sqlQueryBuilder = null;
        StringBuilder sqlRowCntQueryBuilder = null;
        String[] schemaTableArr = dbTable.getTableName().split("\\.");
        String tableName;

        // A dotted name is quoted part by part, so SALES.ORDERS becomes "SALES"."ORDERS"; any
        // parts after the second are dropped. A name without a dot is quoted whole.
        if (schemaTableArr.length > 1) {
            tableName = "\"" + schemaTableArr[0] + "\".\"" + schemaTableArr[1] + "\"";
        } else {
            tableName = String.join("", "\"", dbTable.getTableName(), "\"");
        }

        sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // Each value is cast to varchar and nulls are replaced through NVL before counting, so
            // every row is counted and each column's alias reports the table's row count.
            sqlRowCntQueryBuilder.append("COUNT( NVL(CAST(ALIAS")
                    .append(".")
                    .append("\"" + column.getColumnName() + "\"")
                    .append("as varchar(8000)),0)) ")
                    .append(" a_")
                    .append(column.getSTCMId())
                    .append(", ");

            // Counts distinct values after replacing spaces with underscores, then adds one if the
            // column holds any null. The CASE yields 1 only for null rows, so its distinct count
            // is 0 or 1. Values a, b, NULL, NULL give 2 + 1 = 3, and 'a b' and 'a_b' count as one
            // value.
            sqlQueryBuilder.append("(COUNT(DISTINCT(REPLACE(")
                    .append(" ALIAS")
                    .append(".")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(",' ','_')")
                    .append(")) ")
                    .append("+COUNT(DISTINCT CASE WHEN ")
                    .append(" ALIAS")
                    .append(".")
                    .append("\"" + column.getColumnName() + "\" ")
                    .append(" IS NULL THEN 1 END))")
                    .append("a_").append(column.getSTCMId())                    
                    .append(", ");

        }
        sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
        sqlRowCntQueryBuilder.append(" FROM ")
                .append(tableName)
                .append(" ALIAS");
        queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());        
        sqlQueryBuilder.append(" FROM ")
             .append(tableName)
             .append(" ALIAS");
        queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());

        //NULL_COUNT Query
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // Nulls per column are total rows minus non-null rows: 10 rows with 7 non-null values
            // give 3.
            sqlQueryBuilder.append("count(*) - count(")                    
                    .append("\"" + column.getColumnName() + "\"")
                    .append(") ")
                    .append("a_").append(column.getSTCMId())
                    .append(", ");
        }
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ")
                .append(tableName);
        queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());


        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // For each column, the innermost subquery finds the largest group size among non-null
            // values, and the outer one returns a value whose group has that size. FETCH FIRST 1
            // ROW ONLY keeps a single value when several tie, and no ORDER BY decides which one.
            sqlQueryBuilder.append("(SELECT ")                    
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" IS NOT NULL GROUP BY ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" HAVING COUNT(*) = (SELECT COUNT(*) FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" IS NOT NULL GROUP BY ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" ORDER BY COUNT(*) DESC FETCH FIRST 1 ROW ONLY) ")
                    .append(" FETCH FIRST 1 ROW ONLY)")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(",");
        }
        // The trailing comma is cut with substring, and the one-row SYSIBM.SYSDUMMY1 supplies the
        // FROM clause so the scalar subqueries are evaluated once.
        queriesMap.put("MOST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1) + " FROM SYSIBM.SYSDUMMY1");
      
        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // Mirrors the most frequent value query, but compares group sizes with the smallest
            // one, taken from a derived table of per-value counts. Values a, a, b give counts 2
            // and 1, so b is returned.
            sqlQueryBuilder.append("(SELECT ")                    
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" IS NOT NULL GROUP BY ")                    
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT")
                    .append(") FROM (SELECT ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" , COUNT(1) TEMP_COUNT FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" IS NOT NULL GROUP BY ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(" ) ALIAS) FETCH FIRST 1 ROW ONLY )")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(",");
        }

        queriesMap.put("LEAST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1) + " FROM SYSIBM.SYSDUMMY1");

        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // These MAX aggregates, and the MIN ones below, ignore nulls, so an all-null column
            // yields null.
            sqlQueryBuilder.append("MAX(")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(")")
                    .append(" ")
                    .append("a_").append(column.getSTCMId())
                    .append(", ");
        }
        
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ")
                .append(tableName);
        queriesMap.put("MAXIMUM_VALUE", sqlQueryBuilder.toString());

        sqlQueryBuilder = new StringBuilder("SELECT ");
        for (DBColumn column : dbTable.getColumnMap().values()) {
            sqlQueryBuilder.append("MIN(")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(")")
                    .append(" ")
                    .append("a_").append(column.getSTCMId())
                    .append(", ");
        }
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        sqlQueryBuilder.append(" FROM ")
                .append(tableName);
        queriesMap.put("MINIMUM_VALUE", sqlQueryBuilder.toString());

        sqlQueryBuilder = new StringBuilder("SELECT ");
        // Counts the distinct values that occur more than once: rows are grouped by the column,
        // groups larger than one are kept, and those groups are counted. Values a, a, b, c, c, c
        // give group sizes 2, 1 and 3, so the result is 2. The null group has a count of 0
        // non-null values and is never kept.
        for (DBColumn column : dbTable.getColumnMap().values()) {
            // Each column produces a scalar "SELECT ... FROM ... WHERE" subquery; they are joined
            // by ", " and selected from the one-row SYSIBM.SYSDUMMY1.
            sqlQueryBuilder.append("(SELECT COUNT(").append("a_").append(column.getSTCMId()).append(")")
                    .append(" FROM  ")
                    .append("(select count(")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(")")
                    .append("a_").append(column.getSTCMId())
                    .append(" FROM ")
                    .append(tableName)
                    .append(" GROUP BY ")
                    .append("\"" + column.getColumnName() + "\"")
                    .append(") T WHERE T.")
                    .append("a_").append(column.getSTCMId())
                    .append(" > 1)")
                    .append(" a_").append(column.getSTCMId())
                    .append(", ");
        }        
    
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString() + " FROM SYSIBM.SYSDUMMY1");
        return queriesMap;
    }

    @Override
    public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
        return new RequestStatus(false);
    }

}
