package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.quarazo.discoverassets.vo.CustomObject;
import com.quarazo.discoverassets.vo.DataGovernance;
import com.quarazo.discoverassets.vo.Report;
import com.quarazo.discoverassets.vo.Table;
import com.quarazo.ratings.vo.Rating;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;

public class WriteDiscoverAssetsDataToIndex {

    public static String TAG_ID = AMMObjectTypes.TAG_ID;
    private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class
                    .getName());

    /**
     * Method used to get the custom object data and wirte into lucene search
     * engine
     * 
     * @throws Exception
     *             This method throws the exception
     */
    public List<CustomObject> getCustomObjectData(String catalogTypeId,
                    String objectTypeId) throws Exception {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String sqlQuery = "";
        List<CustomObject> cusObjList = new ArrayList<CustomObject>();
        List<Integer> ids = new ArrayList<Integer>();
        Map<Integer, CustomObject> objectById = new HashMap<>();
        // All lookup maps are loaded before the connection is taken, so the connection is held
        // only for the tag and main queries. A non-numeric objectTypeId fails here with
        // NumberFormatException before any database work.
        HashMap<Integer, Rating> rating = getBupRatings(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, HashMap<Integer, List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer
                        .parseInt(objectTypeId));
        HashMap<String, AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
        // Assignments are loaded by catalog type, not object type, because they are resolved per
        // root category in the loop below.
        HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer
                        .parseInt(catalogTypeId));
        HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer
                        .parseInt(objectTypeId));

        try {
            con = ADSConnectionPool.getConnection();
            HashMap<String, List<String>> tags = getAssignedTagsForObject(
                            objectTypeId, TAG_ID, con, true);

            int objectsCounter = 0;
            int pos = 0;

            sqlQuery = QueryReader
                            .getDBQuery("com.quarazo.discoverassets.util.getcustomobjectdata");
            pstm = con.prepareStatement(sqlQuery);
            // The query has six placeholders: the catalog type first, then the object type five
            // times. Their order must match the SQL text named by the getcustomobjectdata key.
            pos++;
            pstm.setString(pos, catalogTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {

                CustomObject cusObj = new CustomObject();

                cusObj.setId(rs.getInt("ID"));
                cusObj.setRootCategoryId(rs.getInt("rootcategoryid"));
                cusObj.setName(rs.getString("NAME"));
                cusObj.setDescription(rs.getString("DESCRIPTION"));
                cusObj.setDefinition(rs.getString("DEFINITION"));
                cusObj.setSdiClassificationNames(sdiAssociations.get(rs
                                .getInt("ID")));
                cusObj.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                cusObj.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                // Tags are keyed by the id as a string, unlike the rating and favorites maps,
                // which are keyed by int. An object with no tags gets null.
                List<String> tableId = tags.get(rs.getString("ID"));
                cusObj.setTags(tableId);
                String heirarchy = (rs.getString("parentnames"));
                cusObj.setCustomObjHeirarchy(heirarchy);
                cusObj.setParentIds(rs.getString("ParentIds"));
                cusObj.setCategoryId(rs.getInt("CATEGORY_ID"));
                cusObj.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                cusObj.setObjectTypeId(Integer.parseInt(objectTypeId));

                // A key mapped to null is skipped, so objects without ratings keep the default
                // rating values.
                if (rating.containsKey(cusObj.getId())) {
                    if (rating.get(cusObj.getId()) != null) {
                        cusObj.setRating(rating.get(cusObj.getId()).getRating());
                        cusObj.setNumberOfRatings(rating.get(cusObj.getId())
                                        .getNumberOfRatings());
                    }
                }

                if (favorites.containsKey(cusObj.getId())) {
                    if (favorites.get(cusObj.getId()) != null) {
                        cusObj.setFavoriteUserIds(favorites.get(cusObj.getId()));
                    }
                }

                // The audit history key is "<id>_<objectTypeId>", for example "57_3". It must
                // match the key format that auditHistoryDetails builds.
                AuditHistory auditHistoryObj = auditHistoryMap.get(rs
                                .getInt("ID") + "_" + objectTypeId);

                if (auditHistoryObj != null) {
                    cusObj.setAuditHistory(auditHistoryObj);
                }

                // Access is inherited from the root category, so users and roles are looked up by
                // rootCategoryId rather than by the object's own id.
                ArrayList usersList = getListFromMap(assignmentsList,
                                rs.getInt("rootCategoryId"),
                                Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
                ArrayList rolesList = getListFromMap(assignmentsList,
                                rs.getInt("rootCategoryId"),
                                Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                cusObj.setAssignedUsers(usersList);
                cusObj.setAssignedRoles(rolesList);

                cusObj.setDataGovernance(governanceResponsibilities.get(rs
                                .getInt("ID")));
                cusObjList.add(cusObj);
                objectById.put(rs.getInt("ID"), cusObj);

                ids.add(rs.getInt("ID"));
                objectsCounter++;

                // Every 20,000 rows the batch so far is written to the index and the list is
                // cleared, so the returned list holds only the rows read since the last flush. For
                // 45,000 rows, two batches of 20,000 are written here and the last 5,000 are
                // returned. Callers must index the returned remainder themselves or those rows are
                // lost.
                if (objectsCounter == 20000) {
                    objectsCounter = 0;
                    createCustomObjectDocument(cusObjList, false);
                    cusObjList.clear();
                }
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getCustomObjectData: ", ex);
        } finally {
            // Result set, statement and connection are released back to the pool on every path,
            // including after an exception.
            ADSConnectionPool.release(rs, pstm, con);
        }

        return cusObjList;
    }

    public List<Report> getReports(String objectTypeId) throws Exception {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String sqlQuery = "";
        List<Report> reportsList = new ArrayList<Report>();
        HashMap<String, AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
        HashMap<Integer, Rating> rating = getBupRatings(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer
                        .parseInt(objectTypeId));
        try {
            con = ADSConnectionPool.getConnection();
            int objectsCounter = 0;

            sqlQuery = QueryReader
                            .getDBQuery("com.quarazo.discoverassets.util.getreports");
            pstm = con.prepareStatement(sqlQuery);

            rs = pstm.executeQuery();
            while (rs.next()) {
                Report report = new Report();
                report.setReportId(rs.getInt("REPORT_ID"));
                report.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
                report.setName(rs.getString("REPORT_NAME"));
                report.setDescription(rs.getString("DESCRIPTION"));
                report.setParentIds(rs.getString("ParentIds"));
                report.setReportHeirarchy(rs.getString("PATH"));
                report.setCategoryId(rs.getInt("CATEGORY_ID"));
                report.setObjectTypeId(Integer.parseInt(objectTypeId));
                if (rating.containsKey(report.getReportId())) {
                    if (rating.get(report.getReportId()) != null) {
                        report.setRating(rating.get(report.getReportId())
                                        .getRating());
                        report.setNumberOfRatings(rating.get(
                                        report.getReportId())
                                        .getNumberOfRatings());
                    }
                }
                if (favorites.containsKey(report.getReportId())) {
                    if (favorites.get(report.getReportId()) != null) {
                        report.setFavoriteUserIds(favorites.get(report
                                        .getReportId()));
                    }
                }

                AuditHistory auditHistoryObj = auditHistoryMap.get(rs
                                .getInt("REPORT_ID") + "_" + objectTypeId);

                if (auditHistoryObj != null) {
                    report.setAuditHistory(auditHistoryObj);
                }

                reportsList.add(report);
                objectsCounter++;

                // Same 20,000-row flush as for custom objects: the returned list holds only the
                // rows after the last full batch, and an empty list is returned when the count is
                // an exact multiple of 20,000.
                if (objectsCounter == 20000) {
                    objectsCounter = 0;
                    createReportsDocument(reportsList, false);
                    reportsList.clear();
                }

            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getReports: ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return reportsList;
    }

    /**
     * Each user id and role id becomes its own stored, untokenized field, so the field repeats
     * once per entry and matches are exact. Null or empty lists add nothing.
     */
    public static void wirteAccessAssignemtsToDocument(Document document,
                    List<String> usersList, List<String> rolesList) {

        if (usersList != null && !usersList.isEmpty()) {
            for (String userId : usersList) {
                document.add(new StringField("AllowedUsers", userId,
                                Field.Store.YES));
            }
        }
        if (rolesList != null && !rolesList.isEmpty()) {
            for (String roleId : rolesList) {
                document.add(new StringField("AllowedRoles", roleId,
                                Field.Store.YES));
            }
        }

    }

    /**
     * Method used to get the table data and wirte into lucene search engine
     * 
     * @throws Exception
     *             This method throws the exception
     */
    public List<Table> getTableData(String objectTypeId) throws Exception {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String sqlQuery = "";
        List<Table> tableList = new LinkedList<Table>();
        List<Integer> ids = new ArrayList<Integer>();
        HashMap<Integer, Rating> rating = getBupRatings(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer
                        .parseInt(objectTypeId));
        try {

            // Table assignments are always loaded for the environment type and looked up by
            // SCE_ID, so a table gets the users and roles of its environment.
            HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer
                            .parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));

            con = ADSConnectionPool.getConnection();
            HashMap<String, List<String>> tags = getAssignedTagsForObject(
                            objectTypeId, TAG_ID, con, true);
            int objectsCounter = 0;
            int pos = 0;

            sqlQuery = QueryReader
                            .getDBQuery("com.quarazo.discoverassets.util.gettables");
            pstm = con.prepareStatement(sqlQuery);
            // The gettables query takes the object type in all three placeholders.
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                objectsCounter++;
                Table table = new Table();
                table.setId(rs.getInt("STM_ID"));
                table.setRefId(rs.getInt("REF_ID"));
                table.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
                table.setName(rs.getString("TABLE_NAME"));
                table.setDefinition(rs.getString("TABLE_DEF"));
                table.setType(rs.getString("TYPE"));
                table.setSceId(rs.getString("sce_id"));
                table.setSystemId(rs.getString("system_id"));
                table.setSystemName(rs.getString("system_name"));
                table.setBusinessEntityType(rs
                                .getString("business_entity_type"));
                table.setSdiClassificationNames(sdiAssociations.get(rs
                                .getInt("STM_ID")));
                table.setSdiDescription(rs.getString("SDI_DESCRIPTION"));

                /**
                 * This code is used to get declaration_path name by remove with
                 * '/' The path field should be concate with system
                 * name/environment name
                 */
                String declarationPath = "";
                String systemName = rs.getString("system_name");
                String envName = rs.getString("system_env_name");
                String systemEnvName = systemName + "/" + envName;
                String nodeId = rs.getString("nodeId");
                // The node id packs system id, system name, environment name and node id with ':'
                // separators, for example "12:Sys:Env:345". Any part that reads null appears as
                // the text "null".
                String nodeData = table.getSystemId() + ":" + systemName + ":"
                                + envName + ":" + nodeId;
                declarationPath = rs.getString("declaration_Path");
                // The last segment of the declaration path is dropped, keeping only its parent
                // folders. For "a/b/T" this gives "a/b", and a path with no '/' gives an empty
                // string. A null declaration_Path throws a NullPointerException here, which the
                // SQLException handler does not catch.
                String path = declarationPath.contains("/") ? declarationPath
                                .substring(0,
                                                declarationPath.lastIndexOf("/"))
                                : "";

                // The parent path is prefixed with "system/environment" so the result always
                // starts with the system name. "/a/b" becomes "Sys/Env/a/b", "a/b" becomes
                // "Sys/Env/a/b", and an empty path becomes just "Sys/Env".
                String declaration_path = !path.equals("") ? ("/"
                                .equals(""
                                                + path.charAt(0)) ? systemEnvName
                                .concat(path) : systemEnvName.concat("/")
                                .concat(path)) : systemEnvName;

                table.setNodeId(nodeData);
                table.setDeclarationPath(declaration_path);
                // The empty workflow status set here is replaced by STATUS_TITLE further down in
                // the same loop.
                table.setWorkflowStatus("");
                // Tables build their audit history from columns of the main query instead of using
                // the audit history map that custom objects and reports use.
                AuditHistory auditHistory = new AuditHistory(
                                rs.getString("CREATED_BY"),
                                rs.getTimestamp("CREATED_DATETIME"),
                                rs.getString("LAST_MODIFIED_BY"),
                                rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                table.setAuditHistory(auditHistory);

                table.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                if (rating.containsKey(table.getId())) {
                    if (rating.get(table.getId()) != null) {
                        table.setRating(rating.get(table.getId()).getRating());
                        table.setNumberOfRatings(rating.get(table.getId())
                                        .getNumberOfRatings());
                    }
                }

                if (favorites.containsKey(table.getId())) {
                    if (favorites.get(table.getId()) != null) {
                        table.setFavoriteUserIds(favorites.get(table.getId()));
                    }
                }

                ArrayList usersList = getListFromMap(assignmentsList,
                                rs.getInt("SCE_ID"),
                                Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
                ArrayList rolesList = getListFromMap(assignmentsList,
                                rs.getInt("SCE_ID"),
                                Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                table.setAssignedUsers(usersList);
                table.setAssignedRoles(rolesList);

                List<String> list = tags.get(rs.getString("STM_ID"));
                table.setTags(list);
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setExpandedLogicalName(rs
                                .getString("EXPANDED_LOGICAL_NAME"));
                table.setDatabaseType(getDataBaseType(rs
                                .getString("database_type")));
                table.setUserDefined1(rs.getString("USER_DEFINED1"));
                table.setUserDefined2(rs.getString("USER_DEFINED2"));
                table.setUserDefined3(rs.getString("USER_DEFINED3"));
                table.setUserDefined4(rs.getString("USER_DEFINED4"));
                table.setUserDefined5(rs.getString("USER_DEFINED5"));
                table.setUserDefined6(rs.getString("USER_DEFINED6"));
                table.setUserDefined7(rs.getString("USER_DEFINED7"));
                table.setUserDefined8(rs.getString("USER_DEFINED8"));
                table.setUserDefined9(rs.getString("USER_DEFINED9"));
                table.setUserDefined10(rs.getString("USER_DEFINED10"));
                table.setDataSteward(rs.getString("DATA_STEWARD_NAME"));
                table.setDataProfileScore(rs.getInt("DATA_PROFILE_SCORE"));
                table.setDqToolScore(rs.getFloat("dqtool_score"));
                table.setImpactScore(rs.getFloat("impact_score"));
                table.setDqToolFlag(rs.getInt("dqtool_flag"));
                table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                tableList.add(table);
                ids.add(rs.getInt("STM_ID"));

                // The counter here is incremented at the top of the loop rather than after the
                // add, but the flush still fires after the 20,000th table has been added, so each
                // batch has exactly 20,000 entries.
                if (objectsCounter == 20000) {
                    objectsCounter = 0;
                    createTableDocument(tableList, false);
                    tableList.clear();
                }

            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getTableData: ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return tableList;
    }

    /**
     * Maps stored database type codes to display names; any other value is returned unchanged. A
     * null argument throws NullPointerException from the switch on a String.
     */
    public String getDataBaseType(String databaseType) {
        String result = "";
        switch (databaseType) {
        case "CSV":
            result = "MS Excel File";
            break;
        // "DSV" is shown as "CSV", while the code "CSV" itself is shown as "MS Excel File".
        case "DSV":
            result = "CSV";
            break;
        case "MDB":
            result = "MS Access File";
            break;
        case "Netezza":
            result = "IBM Netezza";
            break;
        case "Vertica":
            result = "HP Vertica";
            break;

        default:
            result = databaseType;
        }
        return result;
    }

}
