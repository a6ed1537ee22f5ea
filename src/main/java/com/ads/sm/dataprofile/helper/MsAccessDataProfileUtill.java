/*
 * Builds and runs data-profiling SQL against MS Access environments. buildAssessmentQueries turns
 * a DBTable into named SQL strings, each computing one statistic for every column in a single
 * statement, with result columns aliased A_<STCMId> so values map back to their DBColumn.
 * doDataProfile hands the work to the inherited analyze, and on failure marks and saves every
 * column as failed. doPatternAssessment reads one column's values, tallies their patterns and
 * picks the most and least frequent ones. previewData runs an arbitrary query for up to 100 rows
 * and then deletes the environment's model file.
 */
package com.ads.sm.dataprofile.helper;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This Class Contains utility methods to Perform Data Profile in MsAccess
 * related data sources.It extends DataProfileUtil .
 */
public class MsAccessDataProfileUtill extends DataProfileUtil {

    private static final Logger LOGGER = LogManager.getLogger(MsAccessDataProfileUtill.class);

    /**
     * This method contains logic to build assessment query for various
     * attribute level computations like row count,unique count, null count,
     * Maximum value,Minimum value...
     */
    @SuppressWarnings({ "rawtypes" })
    @Override
    public Map buildAssessmentQueries(DBTable dbTable) {
        // Keys are ROW_COUNT, UNIQUE_VALUE_COUNT, NULL_COUNT, MOST_FREQUENT_VALUE,
        // LEAST_FREQUENT_VALUE, MAXIMUM_VALUE, MINIMUM_VALUE and REPEATED_COUNT; each value is a
        // complete SQL statement.
        Map<String, String> queriesMap = new HashMap<String, String>();
        String tableName;
        // Only the part after the first dot is quoted: "sales.orders" becomes sales."orders". With
        // more dots, only the first two parts are used, so "a.b.c" gives a."b".
        String[] schemaTableArr = dbTable.getTableName().split("\\.");
        if (schemaTableArr.length > 1) {
            tableName = schemaTableArr[0] + "." + quoteIdentifier(schemaTableArr[1]);
        } else {
            tableName = quoteIdentifier(dbTable.getTableName());
        }

        // SQL to find total number of row in corresponding tables
        StringBuilder sqlRowCntQueryBuilder = new StringBuilder("SELECT ");

        // SQL to find total number of unique values corresponding columns.
        StringBuilder sqlUnqCntQueryBuilder = new StringBuilder("SELECT ");

        // SQL to find total number of null values corresponding columns.
        StringBuilder sqlNullCntQueryBuilder = new StringBuilder("SELECT ");

        // SQL to find most frequently repeated value corresponding columns.
        StringBuilder sqlMostFreValQueryBuilder = new StringBuilder("SELECT ");

        // SQL to find least frequently repeated value corresponding columns.
        StringBuilder sqlLeastFreValQueryBuilder = new StringBuilder("SELECT ");

        // SQL to find maximum value corresponding columns.
        StringBuilder sqlMaxValQueryBuilder = new StringBuilder("SELECT ");

        // SQL to find minimum value corresponding columns.
        StringBuilder sqlMinValQueryBuilder = new StringBuilder("SELECT ");

        // Apply the above queries on all columns in the table.
        for (DBColumn column : dbTable.getColumnMap().values()) {

            // Embedded double quotes are doubled, so each name stays a single identifier inside
            // the generated SQL.
            String quotedColumn = quoteIdentifier(column.getColumnName());

            // NVL replaces nulls with 0 before counting, so every row is counted and not just the
            // non-null ones.
            sqlRowCntQueryBuilder.append("COUNT(NVL(ALIAS");
            sqlRowCntQueryBuilder.append(".");
            sqlRowCntQueryBuilder.append(quotedColumn);
            // The A_<STCMId> alias names the result column after the column's id, not its name.
            sqlRowCntQueryBuilder.append(",0)) ").append(" A_").append(column.getSTCMId());
            sqlRowCntQueryBuilder.append(", ");

            // Values are cast to varchar(8000) before NVL and DISTINCT, so nulls become one
            // counted value.
            sqlUnqCntQueryBuilder.append("COUNT(DISTINCT(NVL(CAST(").append(" ALIAS").append(".");
            sqlUnqCntQueryBuilder.append(quotedColumn);
            sqlUnqCntQueryBuilder.append(" as varchar(8000)),0))) ").append("A_").append(column.getSTCMId()).append(", ");

            // Nulls are derived as total rows minus non-null values; for 10 rows with 7 filled,
            // the result is 3.
            sqlNullCntQueryBuilder.append("count(*) - count(").append(quotedColumn).append(") ").append("A_")
                .append(column.getSTCMId()).append(", ");

            // One scalar subquery per column: the inner query finds the highest group count, and
            // the outer query returns a value with that count. LIMIT 1 picks a single value when
            // several tie. This result column is aliased by the quoted column name, and the
            // separator is a bare comma.
            sqlMostFreValQueryBuilder.append("(SELECT ").append(quotedColumn).append(" FROM ").append(tableName)
                .append(" WHERE ").append(quotedColumn).append(" IS NOT NULL GROUP BY ")
                .append(quotedColumn).append(" HAVING COUNT(*) = (SELECT COUNT(*) FROM ").append(tableName)
                .append(" WHERE ").append(quotedColumn).append(" IS NOT NULL GROUP BY ")
                .append(quotedColumn).append(" ORDER BY COUNT(*)").append(" DESC LIMIT 1) ").append(" LIMIT 1)")
                .append(quotedColumn).append(",");

            // Same shape as the most-frequent subquery, but it matches the smallest group count
            // taken from the derived table ALIAS. Non-null values only.
            sqlLeastFreValQueryBuilder.append("(SELECT ").append(quotedColumn).append(" FROM ").append(tableName)
                .append(" WHERE ").append(quotedColumn).append(" IS NOT NULL GROUP BY ")
                .append(quotedColumn).append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT").append(") FROM (SELECT ")
                .append(quotedColumn).append(" , COUNT(1) TEMP_COUNT FROM ").append(tableName)
                .append(" WHERE ").append(quotedColumn).append(" IS NOT NULL GROUP BY ")
                .append(quotedColumn).append("").append("  ORDER BY COUNT(*) ASC LIMIT 1 ) ").append("ALIAS) LIMIT 1 )")
                .append(quotedColumn).append(",");

            sqlMaxValQueryBuilder.append("MAX(").append(quotedColumn).append(")").append(" ").append("A_")
                .append(column.getSTCMId()).append(", ");

            sqlMinValQueryBuilder.append("MIN(").append(quotedColumn).append(")").append(" ").append("A_")
                .append(column.getSTCMId()).append(", ");

        }
        // Dropping the last two characters removes the trailing ", " left by the loop, e.g.
        // "SELECT COUNT(...) A_5, " ends at "A_5".
        sqlRowCntQueryBuilder.delete(sqlRowCntQueryBuilder.length() - 2, sqlRowCntQueryBuilder.length());
        // The ALIAS table alias is required because the column references above are written as
        // ALIAS."col".
        sqlRowCntQueryBuilder.append(" FROM ").append(tableName).append(" ALIAS");
        queriesMap.put("ROW_COUNT", sqlRowCntQueryBuilder.toString());

        sqlUnqCntQueryBuilder.delete(sqlUnqCntQueryBuilder.length() - 2, sqlUnqCntQueryBuilder.length());
        sqlUnqCntQueryBuilder.append(" FROM ").append(tableName).append(" ALIAS");
        queriesMap.put("UNIQUE_VALUE_COUNT", sqlUnqCntQueryBuilder.toString());

        sqlNullCntQueryBuilder.delete(sqlNullCntQueryBuilder.length() - 2, sqlNullCntQueryBuilder.length());
        // No table alias is added here, because the null-count expressions use unqualified column
        // names.
        sqlNullCntQueryBuilder.append(" FROM ").append(tableName);
        queriesMap.put("NULL_COUNT", sqlNullCntQueryBuilder.toString());

        // The most- and least-frequent queries have no FROM; each is one row of scalar subqueries.
        // Because their separator is a single comma, one character is trimmed instead of two.
        queriesMap.put("MOST_FREQUENT_VALUE", sqlMostFreValQueryBuilder.toString()
            .substring(0, sqlMostFreValQueryBuilder.toString().length() - 1));

        queriesMap.put("LEAST_FREQUENT_VALUE", sqlLeastFreValQueryBuilder.toString().substring(0,
            sqlLeastFreValQueryBuilder.toString().length() - 1));

        sqlMaxValQueryBuilder.delete(sqlMaxValQueryBuilder.length() - 2, sqlMaxValQueryBuilder.length());
        sqlMaxValQueryBuilder.append(" FROM ").append(tableName);
        queriesMap.put("MAXIMUM_VALUE", sqlMaxValQueryBuilder.toString());

        sqlMinValQueryBuilder.delete(sqlMinValQueryBuilder.length() - 2, sqlMinValQueryBuilder.length());
        sqlMinValQueryBuilder.append(" FROM ").append(tableName);
        queriesMap.put("MINIMUM_VALUE", sqlMinValQueryBuilder.toString());

        // SQL to count the values that occur more than once in each column.
        StringBuilder sqlQueryBuilder = new StringBuilder("SELECT ");

        // For each column, this counts how many distinct values appear more than once. For values
        // a,a,b,c,c,c, the groups are a:2, b:1, c:3, so the result is 2. Nulls never count,
        // because count(col) is 0 for the null group.
        for (DBColumn column : dbTable.getColumnMap().values()) {

            sqlQueryBuilder.append("(SELECT COUNT(").append("A_").append(column.getSTCMId()).append(")");
            String quotedColumn = quoteIdentifier(column.getColumnName());
            sqlQueryBuilder.append(" FROM  (select count(").append(quotedColumn).append(")").append("A_")
                .append(column.getSTCMId()).append(" FROM ").append(tableName).append(" GROUP BY ").append(quotedColumn)
                .append(") T WHERE T.").append("A_").append(column.getSTCMId()).append(" > 1) A_").append(column.getSTCMId()).append(", ");

        }

        // As above, this removes the trailing ", ". The statement is a SELECT of subqueries only,
        // with no outer FROM.
        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 2, sqlQueryBuilder.length());
        queriesMap.put("REPEATED_COUNT", sqlQueryBuilder.toString());

        return queriesMap;
    }

    /**
     * Runs the attribute assessment through the inherited analyze and returns its status. If
     * analyze throws, the returned status is a failure carrying the exception message.
     */
    @Override
    public RequestStatus doDataProfile(Connection quickConnection, DataProfileJobRequest dqProfileJobRequest,
                                       SMEnvironment environment, DBTable dbTable) {
        // This starting object is returned only when analyze throws; otherwise it is replaced by
        // analyze's result.
        RequestStatus reqestStatus = new RequestStatus<>(false);
        List<DBColumn> columns = new ArrayList<DBColumn>();
        try {
            reqestStatus = analyze(dqProfileJobRequest, quickConnection, environment, dbTable);
        } catch (Exception e) {
            reqestStatus.setRequestSuccess(false);
            reqestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : " + e.getMessage());
            // On failure, every column of the table is marked FAILED, taken out of profiling
            // ("N"), has its dates cleared and gets the failure reason. The columns are then saved
            // together under the requesting user's id.
            if (dbTable != null) {
                columns.clear();
                dbTable.getColumnMap().values().forEach(dbColumn -> {
                    dbColumn.setDataProfileJobState("FAILED");
                    dbColumn.setIncludeInDataProfile("N");
                    dbColumn.setDataProfileStartDate(null);
                    dbColumn.setDataProfileEndDate(null);
                    dbColumn.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
                    columns.add(dbColumn);
                });
                updateDataProfileJobDetails(columns, dqProfileJobRequest.getUserId());
            }
            LOGGER.error("Error while data profile attribute assessment :" + e.getMessage(), e);
        }

        return reqestStatus;
    }

    /**
     * Profiles the value patterns of one column; the result's user object is the list of
     * ColumnDataProfilePattern.
     */
    @Override
    public RequestStatus doPatternAssessment(DataProfileJobRequest datProfilerofileJobRequest, Connection quickConnection,
                                             SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
        // Starts as success; an error below turns it into a failure carrying the error message.
        RequestStatus requestStatus = new RequestStatus<>(true);
        List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            Map<String, Long> patternsMap = new HashMap<String, Long>();

            // escapeChars[0] is used as the opening quote and escapeChars[1] as the closing quote;
            // only the closing one is escaped inside names.
            String[] escapeChars = getEscapeCharacters();

            String aliasColumn = "A_" + column.getSTCMId();
            String[] schemaTableArr = table.getTableName().split("\\.");
            // As in buildAssessmentQueries, the schema part before the dot stays unquoted.
            String quotedTable = schemaTableArr.length > 1
                ? schemaTableArr[0] + "." + escapeChars[0] + escapeIdentifier(schemaTableArr[1], escapeChars[1]) + escapeChars[1]
                : escapeChars[0] + escapeIdentifier(table.getTableName(), escapeChars[1]) + escapeChars[1];
            String query = "SELECT " + escapeChars[0] + escapeIdentifier(column.getColumnName(), escapeChars[1]) + escapeChars[1] + " as "
                + aliasColumn + " from " + quotedTable;
            pstm = quickConnection.prepareStatement(query);
            // A large fetch size reduces round trips, since every row of the column is read.
            pstm.setFetchSize(10000);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Each value is reduced to a pattern string by the inherited getPattern, and
                // identical patterns are tallied.
                String pattern = getPattern(rs.getString(aliasColumn));
                // Counting example: if three values give the same pattern, the map ends with that
                // pattern mapped to 3.
                if (patternsMap.containsKey(pattern)) {
                    long count = patternsMap.get(pattern);
                    patternsMap.put(pattern, count + 1);
                } else {
                    patternsMap.put(pattern, 1L);
                }
            }

            // Mode 1 selects the most frequent patterns and mode 2 the least frequent. A pattern
            // is only added when both the inherited limit is positive and the request asks for it.
            // When both modes are selected, the list holds both sets.
            if (mostFrequestPattenrs > 0 && datProfilerofileJobRequest.isMostFequentPatterns()) {
                patterns.addAll(getPatterns(patternsMap, column.getSTCMId(), 1));
            }
            if (leastFrequestPattenrs > 0 && datProfilerofileJobRequest.isLeastFequentPatterns()) {
                patterns.addAll(getPatterns(patternsMap, column.getSTCMId(), 2));
            }
            requestStatus.setUserObject(patterns);
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            LOGGER.error("Error while data profile pattern assessment :" + e.getMessage(), e);
        } finally {
            // Only the result set and statement are released; the connection belongs to the caller
            // and stays open.
            ADSConnectionPool.releaseQuickConnection(rs, pstm);

        }
        return requestStatus;
    }

    /**
     * Returns a list whose element 0 is the column labels and element 1 the java.sql.Types codes.
     * Up to 100 data rows follow, each a list of values with nulls turned into empty strings.
     */
    @SuppressWarnings("rawtypes")
    public List previewData(SMEnvironment environment, String query) {
        Connection quickConnection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List allRecords = new ArrayList();
        try {
            // This method opens its own connection and releases it in the finally block.
            quickConnection = getQuickConnection(DBProperties.DatabaseType.MSACCESS, environment);

            // The query runs with 100 and 0 passed as row limit and fetch size (none). The loop below also
            // stops at 100 rows.
            HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(quickConnection, query, 100, 0);
            // executeDynamicQuery returns the open result set and statement under these keys; both
            // are closed in the finally block.
            rs = (ResultSet) executeDynamicQuery.get("ResultSet");
            pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");

            ResultSetMetaData rMetaData = rs.getMetaData();

            int size = rMetaData.getColumnCount();
            List colNameList = new ArrayList();
            List colTypeList = new ArrayList();
            for (int j = 1; j <= size; j++) {
                colNameList.add(rMetaData.getColumnLabel(j));
            }
            for (int j = 1; j <= size; j++) {
                colTypeList.add(rMetaData.getColumnType(j));
            }
            allRecords.add(colNameList);
            allRecords.add(colTypeList);
            List record;
            Object value;
            int count = 1;
            while (rs.next()) {
                record = new ArrayList();
                for (int j = 1; j <= size; j++) {
                    value = rs.getObject(j);
                    if (value == null) {
                        value = "";
                    }
                    record.add(value);
                }
                allRecords.add(record);
                // The check comes after the record is added, so the loop stops once the 100th row
                // is stored.
                if (count == 100) {
                    break;
                }
                count++;
            }

        } catch (Exception e) {
            // Errors are only logged. The caller gets whatever was collected so far: an empty
            // list, headers only, or some rows.
            LOGGER.error("Error while fetching data for preview data in previewData", e);
        } finally {

            // The environment's model file is deleted after every preview, whether it succeeded or
            // failed. A failed delete is only logged at debug level.
            if (!Objects.isNull(environment.getModelFile())) {

                File existingfile = new File(environment.getModelFile());
                if (existingfile.isFile() && existingfile.exists()) {
                    if (!existingfile.delete()) {
                        LOGGER.debug("Failed to delete file");
                    }
                }
            }
            ADSConnectionPool.release(rs, pstm, quickConnection);
        }

        return allRecords;

    }

    /**
     * Wraps a name in double quotes and doubles any inner ones: order"x becomes "order""x".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Doubles only the closing quote character and does not add the surrounding quotes. For a
     * closing quote ']', a]b becomes a]]b.
     */
    private static String escapeIdentifier(String name, String closingQuote) {
        return name.replace(closingQuote, closingQuote + closingQuote);
    }

}
