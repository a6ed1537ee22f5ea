package com.brivonix.mappingmanager.dao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DAO for mapping-spec lookups. Every method logs and swallows its exceptions, so callers get an
 * empty, partial or null result instead of an exception.
 */
public class MappingSpecDao {

    private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

    /**
     * The method getAllSystems will return all Systems available, keyed by
     * system name with the system id as value
     *
     */
    public Map<String, String> getAllSystems() {

        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        Map<String, String> _allSystems = new HashMap<String, String>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.mappingspecdao.getallsystems"));
            rs = pstm.executeQuery();

            while (rs.next()) {
                if (rs.getString("SYSTEM_NAME") != null) {
                    // Rows with a null SYSTEM_NAME are skipped. If two rows share a name, the
                    // later row's SYSTEM_ID overwrites the earlier one.
                    _allSystems.put(rs.getString("SYSTEM_NAME"), rs.getString("SYSTEM_ID"));
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : getAllSystems :"
                    + " " + sqlException.getMessage(), sqlException);
        } finally {
            // Runs on success and on failure, so the pooled connection is always handed back. On
            // an SQLException the map holds whatever rows were read before the failure.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return _allSystems;

    }

    /**
     * This method fetches all the source and target tables for mapping summary
     * report
     */
    public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mapId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Linked map so callers iterate SOURCE before TARGET. If the query fails before the end of
        // the try block, neither key is present, so callers must not assume both exist.
        Map<String, List<Map<String, String>>> sourceNTargetDetailsMap = new LinkedHashMap<String, List<Map<String, String>>>();
        String tableType = "";
        String tableName = "";
        String systemName = "";
        String environmentName = "";

        try {
            List<Map<String, String>> sourceTablesObj = new ArrayList<Map<String, String>>();
            List<Map<String, String>> targetTablesObj = new ArrayList<Map<String, String>>();
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getsourcentargetformappingsummaryreport");
            pstm = con.prepareStatement(query);
            pstm.setString(1, mapId);
            // the Oracle query binds the map id a second time
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                pstm.setString(2, mapId);
            }

            rs = pstm.executeQuery();

            while (rs.next()) {
                tableType = rs.getString("SRCORTGT");
                tableName = rs.getString("TABLE_NAME");
                environmentName = rs.getString("ENVIRONMENT_NAME");
                systemName = rs.getString("SYSTEM_NAME");

                // Only rows whose SRCORTGT is SOURCE or TARGET, ignoring case, are kept. A null or
                // any other value drops the row, because equalsIgnoreCase(null) is false.
                if ("SOURCE".equalsIgnoreCase(tableType)) {
                    Map<String, String> tableObj = new LinkedHashMap<String, String>();

                    tableObj.put("SYSTEM_NAME", systemName);
                    tableObj.put("ENVIRONMENT_NAME", environmentName);
                    tableObj.put("TABLE_NAME", tableName);

                    sourceTablesObj.add(tableObj);
                } else if ("TARGET".equalsIgnoreCase(tableType)) {
                    Map<String, String> tableObj = new LinkedHashMap<String, String>();

                    tableObj.put("SYSTEM_NAME", systemName);
                    tableObj.put("ENVIRONMENT_NAME", environmentName);
                    tableObj.put("TABLE_NAME", tableName);

                    targetTablesObj.add(tableObj);
                }
            }

            sourceNTargetDetailsMap.put("SOURCE", sourceTablesObj);
            sourceNTargetDetailsMap.put("TARGET", targetTablesObj);

        } catch (Exception e) {
            // The message is escaped because it embeds the caller-supplied mapId.
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : " + "getSourceNTargetForMappingSummaryReport with mapId " + mapId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return sourceNTargetDetailsMap;
    }

    /**
     * This method is used to get the details of a Mapping Spec row by its
     * sequence id
     */
    public Map<String, String> getMappingSpecRowDetails(String mapSeqId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Stays null when no row matches mapSeqId, so callers must handle a null return.
        Map<String, String> mappingSpecificationValues = null;
        String dbValue = null;
        // The header order fixes the key order of the returned LinkedHashMap.
        // ApplicationUtil.actualHeaderHMList maps each header to its result-set column.
        List<String> alPostHeaderList = Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));
        HashMap<String, String> hmAlPostHeadersList = ApplicationUtil.actualHeaderHMList(alPostHeaderList);
        CommonDao commonDao = new CommonDao();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecrowdetails"));
            pstm.setString(1, mapSeqId);

            rs = pstm.executeQuery();

            while (rs.next()) {
                // A fresh map per row means only the last matching row is returned if the query
                // yields more than one.
                mappingSpecificationValues = new LinkedHashMap<String, String>();
                for (String gridHeader : alPostHeaderList) {
                    String dbColumn = hmAlPostHeadersList.get(gridHeader);
                    if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
                        // getInt turns SQL NULL into 0, so a missing sequence id comes back as
                        // "0", not null.
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getInt(dbColumn) + "");
                    } else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
                        // A float is rendered with Java float formatting, e.g. a ROW_ORDER of 3
                        // becomes "3.0".
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getFloat(dbColumn) + "");
                    } else if (!dbColumn.equals("-") && !dbColumn.equals("slNo")) {
                        if (gridHeader.equalsIgnoreCase("CREATEDDATE") || gridHeader.equalsIgnoreCase("LASTMODIFIEDDATETIME")) {
                            // Only these two headers are read as timestamps and formatted through
                            // CommonDao; every other column is read as a string.
                            mappingSpecificationValues.put(gridHeader.toUpperCase(), commonDao.getDateString(rs.getTimestamp(dbColumn)));
                        } else {
                            dbValue = rs.getString(dbColumn);
                            if (gridHeader.equalsIgnoreCase("SrcColIdentityFlag")
                                    || gridHeader.equalsIgnoreCase("SrcColNullableFlag")
                                    || gridHeader.equalsIgnoreCase("SrcSDIFlag")
                                    || gridHeader.equalsIgnoreCase("SrcNaturalKeyFlag")
                                    || gridHeader.equalsIgnoreCase("SrcPrimaryKeyFlag")
                                    || gridHeader.equalsIgnoreCase("TgtPrimaryKeyFlag")
                                    || gridHeader.equalsIgnoreCase("TgtNaturalKeyFlag")
                                    || gridHeader.equalsIgnoreCase("TgtColNullableFlag")
                                    || gridHeader.equalsIgnoreCase("TgtSdiFlag")
                                    || gridHeader.equalsIgnoreCase("Status")
                                    || gridHeader.equalsIgnoreCase("TgtBusinessKeyFlag")
                                    || gridHeader.equalsIgnoreCase("SrcBusinessKeyFlag")) {
                                // Flags are normalised to "Y" or "N". Null, blank or any value
                                // other than Y (any case) becomes "N", and "y" becomes "Y".
                                if (dbValue == null) {
                                    dbValue = "N";
                                } else if (dbValue.equalsIgnoreCase("Y")) {
                                    dbValue = "Y";
                                } else {
                                    dbValue = "N";
                                }
                            }

                            // Applied to every string value, flags included, before it is stored.
                            // Keys are stored upper-cased, e.g. "TgtSysName" becomes "TGTSYSNAME".
                            dbValue = ApplicationUtil.toValidXML(dbValue);
                            mappingSpecificationValues.put(gridHeader.toUpperCase(), dbValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the getLastModifiedMappingsByUser", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappingSpecificationValues;
    }

    /**
     * This method gets the mapping specification details by mapping id and
     * returns the list for mapping summary report
     *
     */
    public List<Map<String, String>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String projId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String mapSeqId = null;
        List<Map<String, String>> mappingSpecificationsList = new ArrayList<Map<String, String>>();
        Map<String, String> mappingSpecificationValues = null;
        String dbValue = null;
        // Must stay in step with the list in getMappingSpecRowDetails if both shapes are meant to
        // match. The two methods differ in how they encode flags and dates.
        List<String> alPostHeaderList = Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));
        HashMap<String, String> hmAlPostHeadersList = ApplicationUtil.actualHeaderHMList(alPostHeaderList);
        try {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecdetailsformappingsummaryreport"));
            pstm.setString(1, mapId);
            pstm.setString(2, projId);

            rs = pstm.executeQuery();

            while (rs.next()) {
                mappingSpecificationValues = new LinkedHashMap<String, String>();
                for (String gridHeader : alPostHeaderList) {
                    String dbColumn = hmAlPostHeadersList.get(gridHeader);
                    // As in the single-row lookup, a NULL sequence id becomes "0" and ROW_ORDER is
                    // rendered as a float string.
                    if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getInt(dbColumn) + "");
                    } else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getFloat(dbColumn) + "");
                    } else if (!dbColumn.equals("-") && !dbColumn.equals("slNo")) {
                        // CreatedDate and LastmodifiedDateTime are read here as plain strings.
                        // They are not formatted through CommonDao as they are in
                        // getMappingSpecRowDetails.
                        dbValue = rs.getString(dbColumn);
                        if (gridHeader.equalsIgnoreCase("SrcColIdentityFlag")
                                || gridHeader.equalsIgnoreCase("SrcColNullableFlag")
                                || gridHeader.equalsIgnoreCase("SrcSDIFlag")
                                || gridHeader.equalsIgnoreCase("SrcNaturalKeyFlag")
                                || gridHeader.equalsIgnoreCase("SrcPrimaryKeyFlag")
                                || gridHeader.equalsIgnoreCase("TgtPrimaryKeyFlag")
                                || gridHeader.equalsIgnoreCase("TgtNaturalKeyFlag")
                                || gridHeader.equalsIgnoreCase("TgtColNullableFlag")
                                || gridHeader.equalsIgnoreCase("TgtSdiFlag")
                                || gridHeader.equalsIgnoreCase("Status")
                                || gridHeader.equalsIgnoreCase("TgtBusinessKeyFlag")
                                || gridHeader.equalsIgnoreCase("SrcBusinessKeyFlag")) {

                            // This report encodes flags as "1"/"0" rather than "Y"/"N". Only Y
                            // (any case) gives "1"; null or anything else gives "0".
                            if (dbValue == null) {
                                dbValue = "0";
                            } else if (dbValue.equalsIgnoreCase("Y")) {
                                dbValue = "1";
                            } else {
                                dbValue = "0";
                            }
                        }

                        dbValue = ApplicationUtil.toValidXML(dbValue);
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), dbValue);
                    }
                }
                // One map per result row, kept in query order. On a failure partway through, the
                // rows already added are still returned.
                mappingSpecificationsList.add(mappingSpecificationValues);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the getMappingSpecDetailsForMappingSummaryReport", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappingSpecificationsList;
    }
}
