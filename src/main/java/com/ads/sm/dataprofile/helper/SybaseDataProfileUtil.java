/*
 * Builds dialect-specific SQL text for profiling every column of one table, returning each
 * statement under a metric key, and answers pattern assessment with a fixed status.
 * buildAssessmentQueries quotes the table name once, then walks the table's column map in a
 * separate pass for each metric. Column names are wrapped in square brackets. Most metrics alias
 * each column's result as A_ followed by the column's STCM id, so a caller can match result
 * columns back to columns. Each statement covers all columns at once and yields a single result
 * row.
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

public class SybaseDataProfileUtil extends DataProfileUtil {

	public SybaseDataProfileUtil(){
		//Empty Constructor
	}
	
	/**
	 * Derives the quoted table name from a name with or without a schema part. For example,
	 * "dbo.orders" becomes "dbo"."orders" and "orders" becomes "orders". With more than two
	 * dot-separated parts, only the first two are kept.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		String tableName = "";
		Map<String, String> queriesMap = new HashMap<>();

		String[] schemaTableArr = dbTable.getTableName().split("\\.");
		if(schemaTableArr.length > 1){
			tableName = "\""+schemaTableArr[0]+"\".\""+schemaTableArr[1]+"\"";
		}else{
			tableName = String.join("", "\"", dbTable.getTableName(), "\"");
		}
		
		StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");
		StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");
		// Both queries share one loop, so their select lists stay in the same column order.
		// COUNT(col) counts non-null values and COUNT(DISTINCT col) counts distinct non-null
		// values.
		for (DBColumn column : dbTable.getColumnMap().values()) {			
			//for row count
			sqlRowCntQueryBuilder.append("COUNT( ");
			sqlRowCntQueryBuilder.append("ALIAS");
			sqlRowCntQueryBuilder.append(".");
			sqlRowCntQueryBuilder.append("["+column.getColumnName()+"]");
			sqlRowCntQueryBuilder.append(") ");
			sqlRowCntQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlRowCntQueryBuilder.append(", ");
			
			//for unique value count
			sqlQueryBuilder.append("COUNT(DISTINCT(");
			sqlQueryBuilder.append(" ALIAS");
			sqlQueryBuilder.append(".");
			sqlQueryBuilder.append("["+column.getColumnName()+"]");
			sqlQueryBuilder.append(")) ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}
		
		// Cutting two characters removes the ", " left by the last loop pass. This relies on a
		// non-empty column map; otherwise the cut would eat the end of "SELECT ".
		sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2,
				sqlRowCntQueryBuilder.length());
		sqlRowCntQueryBuilder.append(" FROM ");
		sqlRowCntQueryBuilder.append(tableName);
		sqlRowCntQueryBuilder.append(" ALIAS");
		queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());
		
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		sqlQueryBuilder.append(" ALIAS");
		
		queriesMap.put("UNIQUE_VALUE_COUNT", sqlQueryBuilder.toString());

		// for null count
		
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Nulls are counted as all rows minus non-null values. For example, 10 rows with 7
		// non-null values in a column gives 3.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("count(*)");
			sqlQueryBuilder.append(" - ");
			sqlQueryBuilder.append("count(").append("[").append(column.getColumnName()).append("]").append(")");
			sqlQueryBuilder.append(" ").append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
			
		}
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2,
				sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);

		queriesMap.put("NULL_COUNT", sqlQueryBuilder.toString());

		// for most frequent value
		sqlQueryBuilder = new StringBuilder();
		StringBuilder columnNamesBuilder = new StringBuilder("SELECT ");
		String columnNames = "";
		// For each column, a subquery picks one non-null value whose group count equals the
		// largest group count. If several values tie, TOP 1 keeps just one of them. Each subquery
		// is aliased by the bracketed column name, so it acts as a one-row derived table in the
		// FROM list.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("(");
			sqlQueryBuilder.append("SELECT TOP 1 ");
			sqlQueryBuilder.append(" ").append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" IS NOT NULL");
			sqlQueryBuilder.append(" GROUP BY ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			
			sqlQueryBuilder.append(" HAVING COUNT(1)");
			sqlQueryBuilder.append(" = (");
			sqlQueryBuilder.append(" SELECT MAX(ALIAS.COUNTS");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" FROM (SELECT ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" , COUNT(1)");
			sqlQueryBuilder.append(" COUNTS FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" IS NOT NULL");
			sqlQueryBuilder.append(" GROUP BY ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(") ALIAS");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(")");

			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(",");
			
			columnNamesBuilder.append("[").append(column.getColumnName()).append("]").append(" ,");


		}
		
		// The header is trimmed of its trailing comma and prefixed to the subquery list. For
		// columns a and b, this gives "SELECT [a] ,[b]  FROM(...)[a],(...)[b],". The outer select
		// then reads each column from its own derived table.
		columnNames = columnNamesBuilder.toString().substring(0, columnNamesBuilder.toString().length() - 1)+" FROM";	
		sqlQueryBuilder.insert(0, columnNames);
		
		// Drops the comma left after the last derived table. This query has no A_ aliases, so its
		// result columns carry the column names.
		queriesMap.put("MOST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

		// for least frequent value
		columnNames = ""; 
		sqlQueryBuilder = new StringBuilder();
		columnNamesBuilder = new StringBuilder("SELECT ");
		// Mirrors the most-frequent query, but matches groups to the smallest count via MIN over
		// TEMP_COUNT. Values seen only once will usually qualify, and TOP 1 keeps one of them.
		for (DBColumn column : dbTable.getColumnMap().values()) {			
			sqlQueryBuilder.append("(");
			sqlQueryBuilder.append("SELECT TOP 1 ");
			sqlQueryBuilder.append(" ").append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" FROM ");	
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" IS NOT NULL");
			sqlQueryBuilder.append(" GROUP BY ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" HAVING COUNT(1)");
			sqlQueryBuilder.append(" = (");
			sqlQueryBuilder.append(" SELECT MIN(ALIAS.TEMP_COUNT");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" FROM (SELECT ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" , COUNT(1)");
			sqlQueryBuilder.append(" TEMP_COUNT FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" WHERE ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(" IS NOT NULL");
			sqlQueryBuilder.append(" GROUP BY ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(") ALIAS");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(")");
		
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(",");
			
			columnNamesBuilder.append("[").append(column.getColumnName()).append("]").append(" ,");

		}
		columnNames = columnNamesBuilder.toString().substring(0, columnNamesBuilder.toString().length() - 1)+" FROM";
		sqlQueryBuilder.insert(0, columnNames);
		
		queriesMap.put("LEAST_FREQUENT_VALUE", sqlQueryBuilder.toString().substring(0, sqlQueryBuilder.toString().length() - 1));

		// for maximum value
		
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Takes the per-column maximum in one row, aliased like the count queries. The comparison
		// follows each column's own type.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("MAX(");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2,
				sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);

		queriesMap.put("MAXIMUM_VALUE", sqlQueryBuilder.toString());

		// for minimum value
		
		sqlQueryBuilder = new StringBuilder("SELECT ");
		// Takes the per-column minimum the same way as the maximum query. NULLs are ignored by the
		// aggregate.
		for (DBColumn column : dbTable.getColumnMap().values()) {
			sqlQueryBuilder.append("MIN(");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" ");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(", ");
		}

		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		sqlQueryBuilder.append(" FROM ");
		sqlQueryBuilder.append(tableName);
		queriesMap.put("MINIMUM_VALUE", sqlQueryBuilder.toString());

		// for repeated count
		
		 sqlQueryBuilder = new StringBuilder("SELECT ");
		// Each column produces its own scalar subquery, and the subqueries are joined with ", ".
		for (DBColumn column : dbTable.getColumnMap().values()) {

			// The inner query groups by the column and counts non-null values per group. The outer
			// count keeps only groups seen more than once. For example, values x,x,y,z,z,z give
			// groups 2,1,3, so the result is 2. A NULL group counts 0 and is never included.
			sqlQueryBuilder.append("(SELECT COUNT(");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append(" A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM");

			sqlQueryBuilder.append(" ").append(
					" (select count(");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(")");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			sqlQueryBuilder.append(" FROM ");
			sqlQueryBuilder.append(tableName);
			sqlQueryBuilder.append(" GROUP BY ");
			sqlQueryBuilder.append("[").append(column.getColumnName()).append("]");
			sqlQueryBuilder.append(") T WHERE T.");
			sqlQueryBuilder.append("A_").append(column.getSTCMId());
			// The inner derived table is named T and the outer scalar result reuses the A_ alias.
			// No trailing FROM is added, so the statement selects only these scalar subqueries.
			sqlQueryBuilder.append(" > 1) A_").append(column.getSTCMId());

			sqlQueryBuilder.append(", ");
		}

		// Removes the final ", " separator and, with the same non-empty precondition as above,
		// leaves the full select list.
		sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
		queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

		return queriesMap;
	}

	/**
	 * Ignores every argument and returns a RequestStatus constructed with false without touching
	 * the connection.
	 */
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment, DBTable table, DBColumn column) throws Exception {

		return new RequestStatus<>(false);
	}


}
