/*
 * Builds the SQL text for profiling one table's columns and returns it in a map keyed by metric
 * name: ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE,
 * MAXIMUM_VALUE, MINIMUM_VALUE and REPEATED_COUNT. Each metric is one SELECT built by walking the
 * table's column map, appending one select item per column and trimming the last separator. Most
 * items are aliased A_ plus the column's STCM id, so a caller can match a result column back to
 * its DBColumn. Pattern assessment runs no query here and only returns a status built with false.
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

public class NetezzaDataProfileUtil extends DataProfileUtil {
	
	/**
	 * Assumes at least one column, because each trim removes the separator that the loop appended
	 * last.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		Map<String, String> queriesMap = new HashMap<String, String>();
		// Splits on a literal dot, so SALES.ORDERS becomes "SALES"."ORDERS", and a name with no
		// dot is quoted whole; with three or more parts only the first two are used.
		String[] schemaTableArr = dbTable.getTableName().split("\\.");
		String tableName;
		if (schemaTableArr.length > 1) {
			tableName = "\"" + schemaTableArr[0] + "\".\"" + schemaTableArr[1] + "\"";
		} else {
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");
		}
		
		StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");
		
		// Every column gets its own scalar subquery, and all of them yield the same total.
		// COUNT(1) OVER() puts the table's row count on every row, and LIMIT 1 keeps a single row
		// so the subquery stays scalar.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			/*** Maximum Row Count ***/
			// Query: SELECT (SELECT COUNT(1) OVER() TOT_CNT FROM "SCHEMA"."TABLE" LIMIT 1) A_1, ...
			sqlRowCntQueryBuilder.append("(SELECT COUNT(1) OVER() TOT_CNT FROM ")
					.append(tableName)
					.append(" LIMIT 1)")
					.append(" A_").append(column.getSTCMId());
			// The two-character ", " separator is what the delete of the last two characters after
			// the loop removes.
			sqlRowCntQueryBuilder.append(", ");
			
			/*** Unique Value Query ***/
			// Query: SELECT COUNT(DISTINCT( ALIAS."COL1")) A_1, COUNT(DISTINCT( ALIAS."COL2")) A_2 ... FROM "SCHEMA"."TABLE" ALIAS
			sqlQueryBuilder.append("COUNT(DISTINCT(")
					.append(" ALIAS")
					.append(".")
					.append("\"")
					.append(column.getColumnName())
					.append("\"")
					.append(")) ")
					.append("A_").append(column.getSTCMId())
					.append(", ");
		}
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());
		
		// Trimmed before FROM is appended, so the select list does not end in a comma.
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ")
				.append(tableName)
				.append(" ALIAS");
		queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());

		/*** Null Count Query ***/
		// Query: SELECT count(*) - count("COL1") A_1, ... FROM "SCHEMA"."TABLE"
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// count of a column skips NULLs, so subtracting it from count(*) gives the null count; for
		// example, 10 rows with 3 NULLs give 10 - 7 = 3.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("count(*) - count(")
					.append("\"")
					.append(column.getColumnName())
					.append("\"")
					.append(") ")
					.append("A_")
					.append(column.getSTCMId())
					.append(", ");
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ").append(tableName);
		queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());
		
		/*** Most Frequent/Popular Query (Rank will become value) ***/
		//SELECT
		//	(SELECT 
		//        	X."COL"
		//	FROM 
		//        (SELECT 
		//       		 U."COL" "COL", COUNT(U."COL") AS RANK 
		//	     FROM 
		//       		 "SCHEMA"."TABLE" U 
		//	     GROUP BY 
		//       		 U."COL" 
		//	     ORDER BY 
		//       		 RANK DESC LIMIT 1) X 
		//	) "COL", etc.
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// For each column, the inner query groups by value, counts each group, sorts by count
		// descending and keeps one row, and the outer subquery returns that value. Unlike the
		// other metrics, the alias is the quoted column name, not A_ plus the id. On tied counts,
		// ORDER BY with LIMIT 1 does not fix which value is returned.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(SELECT X.");
			sqlQueryBuilder.append("\"").append(column.getColumnName()).append("\"")
					.append(" FROM ")
					.append("(SELECT  U.")
					.append("\"").append(column.getColumnName()).append("\"").append(" ")
					.append("\"").append(column.getColumnName()).append("\"")
					.append(",  COUNT(U.")
					.append("\"").append(column.getColumnName()).append("\"")
					.append(") AS RANK FROM ")
					.append(tableName)
					.append(" U GROUP BY U.").append("\"").append(column.getColumnName()).append("\"")
					.append(
							" ORDER BY RANK DESC LIMIT 1 ) X )")
					.append("\"").append(column.getColumnName()).append("\"").append(",");

		}
		// This loop ends each item with a single comma, so only one character is cut off.
		queriesMap.put("MOST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));
		
		/*** Least Frequent Value Query (Rank will become value) ***/
		// SELECT
		//	(SELECT 
		//        	X."COL"
		//	FROM 
		//        (SELECT 
		//       		 U."COL" "COL", COUNT(U."COL") AS RANK 
		//	     FROM 
		//       		 "SCHEMA"."TABLE" U 
		//	     GROUP BY 
		//       		 U."COL" 
		//	     ORDER BY 
		//       		 RANK ASC LIMIT 1) X 
		//	) "COL", etc.
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Same shape as the most-frequent query with ascending order. A group of NULLs counts 0
		// under COUNT of the column, so NULL can come out as the least frequent value.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(SELECT X.");
			sqlQueryBuilder.append("\"").append(column.getColumnName()).append("\"")
					.append(" FROM ")
					.append("(SELECT  U.")
					.append("\"").append(column.getColumnName()).append("\"").append(" ")
					.append("\"").append(column.getColumnName()).append("\"")
					.append(",  COUNT(U.")
					.append("\"").append(column.getColumnName()).append("\"")
					.append(") AS RANK FROM ")
					.append(tableName)
					.append(" U GROUP BY U.").append("\"").append(column.getColumnName()).append("\"")
					.append(
							" ORDER BY RANK ASC LIMIT 1 ) X )")
					.append("\"").append(column.getColumnName()).append("\"").append(",");	
		}
		// Single-comma separator again, trimmed by one character.
		queriesMap.put("LEAST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));
		
		
		/*** MAXIMUM Query ***/
		// SELECT MAX("COL1") A_1, MAX(CAST("BOOL_COL" AS VARCHAR(50))) A_2 ... FROM "SCHEMA"."TABLE"
		sqlQueryBuilder = new StringBuilder("SELECT ");
		for (DBColumn column : dbTable.getColumnMap().values()) {
			// BOOLEAN is matched ignoring case, and the cast makes MAX compare the text forms of
			// the values instead of the boolean values.
			if ("BOOLEAN".equalsIgnoreCase(column.getDatatype()) ) {
				sqlQueryBuilder.append("MAX(CAST(")
						.append("\"").append(column.getColumnName()).append("\" AS VARCHAR(50))) ")
						.append("A_").append(column.getSTCMId())
						.append(", ");				
			} else {
				sqlQueryBuilder.append("MAX(")
						.append("\"").append(column.getColumnName()).append("\") ")
						.append("A_").append(column.getSTCMId())
						.append(", ");					
			}
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ").append(tableName);
		queriesMap.put("MAXIMUM_VALUE", sqlQueryBuilder.toString());
		
		
		/*** MINIMUM Query ***/
		// SELECT MIN("COL1") A_1, MIN(CAST("BOOL_COL" AS VARCHAR(50))) A_2 ... FROM "SCHEMA"."TABLE"
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Mirrors the maximum query, including the BOOLEAN cast.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			if ("BOOLEAN".equalsIgnoreCase(column.getDatatype()) ) {
				sqlQueryBuilder.append("MIN(CAST(")
						.append("\"").append(column.getColumnName()).append("\" AS VARCHAR(50)))")
						.append(" ")
						.append("A_").append(column.getSTCMId()).append(", ");				
			} else {
				sqlQueryBuilder.append("MIN(")
						.append("\"").append(column.getColumnName()).append("\") ")
						.append("A_").append(column.getSTCMId()).append(", ");					
			}
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ").append(tableName);
		queriesMap.put("MINIMUM_VALUE", sqlQueryBuilder.toString());		
		
		/*** REPEATED Query ***/
		// SELECT (SELECT COUNT(A_1) A_1
		// FROM (
		// 		select count("COL")A_1 FROM "SCHEMA"."TABLE" GROUP BY "COL") T
		// WHERE T.A_1 > 1) A_1, etc.
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// The inner query counts the non-null occurrences of each distinct value, and the outer
		// count keeps groups above 1, giving the number of distinct values that repeat. For
		// a,a,b,c,c,c the groups are 2,1,3, so the result is 2.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(SELECT COUNT(")
					.append("A_").append(column.getSTCMId())
					.append(")")
					.append(" A_").append(column.getSTCMId())
					.append(" FROM  (select count(")
					.append("\"").append(column.getColumnName()).append("\"").append(")")
					.append("A_").append(column.getSTCMId())
					.append(" FROM ").append(tableName)
					.append(" GROUP BY ")
					.append("\"").append(column.getColumnName()).append("\") T WHERE T.")
					.append("A_").append(column.getSTCMId())
					.append(" > 1")
					.append(") A_").append(column.getSTCMId())
					.append(", ");				
		}
		// No outer FROM is added, because every select item is a self-contained subquery, as with
		// ROW_COUNT.
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());		
		
		return queriesMap;
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
			SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
		// Returns a status built with false without touching the connection or the column.
		return new RequestStatus<>(false);
	}

}
