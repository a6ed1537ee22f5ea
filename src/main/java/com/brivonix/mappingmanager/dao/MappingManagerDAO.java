/*
 * Data access for the mapping manager tree. It deletes subjects along with their mappings, lists
 * the children of metadata tree nodes, and moves, copies or pastes mappings between projects and
 * subjects. It also turns grid JSON rows into specification value objects, saves them, and reads
 * or writes per-user preferences. Most methods borrow a pooled connection from ADSConnectionPool,
 * run SQL loaded by key from QueryReader or built inline, and release everything in a finally
 * block; failures are mostly logged and a default or partial result is returned. Many tree queries
 * splice values into the SQL text with StringUtils.replaceOnce, which fills question marks
 * strictly left to right, so the order of those calls must follow the placeholder order of the
 * query. Instance state is only a CommonDao and a timestamp read from it at construction, while
 * isSqlServer is fixed once per class load.
 */
package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.TriggerUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance creates its own CommonDao and reads the timestamp field from it at construction.
 * updateMappings later writes that timestamp into mapping headers, so a long-lived instance stamps
 * those updates with its creation time, not the time of the call.
 */
public class MappingManagerDAO {

    /* Instance of logger		 */
    private static final Logger logger = LogManager.getLogger(MappingManagerDAO.class);

    /* Instance of Comman Dao class	 */
    CommonDao commonDao = new CommonDao();
    /* This is actual date value */
    Timestamp timeStamp = commonDao.getDateTime();
    /**
     * Evaluated once when the class loads. When true, quoted values spliced into SQL text are
     * written as N'...' (a national-character literal); otherwise they are written as plain '...'.
     * A few branches ask ADSConnectionPool for the database type again instead of reading this
     * flag, with the same effect.
     */
    private static boolean isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;

    /**
     * Method to get the delete the Subject,This will call during the Deleting subject from the
     * ICC Tree
     *
     * @param subId subject id
     * @return boolean true if any mapping or the subject was deleted
     */
    public boolean deleteSubject(String subId) {
        // Deletion runs in a fixed order. First, for each mapping of the subject it removes
        // row-level key values, change logs, the mapping rows, workflow status and documents. Then
        // come the key values and associations of those mappings and of the subject's child
        // subjects, then the subject row, and finally a renumbering of the remaining siblings. A
        // single connection is used throughout and released in the finally block.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean retVal = false;
        List mapIdList = new ArrayList<>();
        MappingSpecDao mappingDao = new MappingSpecDao();
        ADSAssociationHelper associaitonsHelper = new ADSAssociationHelper();
        int subjId = -1;
        int projId = -1;
        int parSubId = -1;
        MappingHelper mappingHelper = new MappingHelper();
        KeyValueHelper kvh = new KeyValueHelper();
        try {
            con = ADSConnectionPool.getConnection();
            // A null or empty id leaves subjId at -1, so the check below returns false before any
            // delete runs. A non-numeric id throws NumberFormatException, which the catch below
            // logs, also returning false.
            if (subId != null && !subId.equals("")) {
                subjId = Integer.parseInt(subId);
            }
            // The early return still passes through finally, so the connection taken above is
            // released.
            if (subjId <= 0) {
                return retVal;
            }
            /*	To delete mappingdocs,map assignments change_log,subsection status.alias All ta_table dependent
			 tables
             */
            List<MappingVo> MapNameList = mappingDao.getMapIdsForSubject(subId);
            // A null or empty list skips the per-mapping loop; the subject itself is still deleted
            // further down.
            if (MapNameList != null && MapNameList.size() > 0) {
                for (int i = 0; i < MapNameList.size(); i++) {
                    MappingVo mapVo = MapNameList.get(i);
                    // The name is fetched first because the delete statement below is keyed by
                    // mapping name and subject id, not by map id.
                    String mName = mappingHelper.getMapNamebyMapId(mapVo.getMapId());
                    //delete MAPPING and its child components property
                    DatabaseUtil.deleteMapSpecKeyValueByMapId(mapVo.getMapId(), AMMObjectTypes.MM_MAPPING_ROW_ID);
                    // The subject id bound to the delete comes from the mapping row itself, not
                    // from the subId argument.
                    int subjectId = Integer.parseInt(mapVo.getSubjId());
                    // Change logs go before the mapping rows. Passing null as the user asks the
                    // helper to delete without a user filter, as far as this call shows.
                    mappingHelper.deleteChangeLogsForSpecificMap(mapVo.getMapId(), null);
                    // and delete all map specifications
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.deletemappingdetails"));
                    // Parameter order must match the stored query: mapping name first, then the
                    // subject id.
                    pstm.setString(1, mName);
                    pstm.setInt(2, subjectId);
                    int deletedRows = pstm.executeUpdate();
                    WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                    // Workflow status is cleared for every listed mapping, even when the delete
                    // above removed no rows.
                    nodeHelper.deleteWorkFlowStatus(Integer.parseInt(mapVo.getMapId()), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED);
                    ADSConnectionPool.release(pstm);
                    // Documents are removed only when mapping rows were actually deleted, and only
                    // then does the method count as having done something.
                    if (deletedRows > 0) {
                        mappingDao.deleteMapDocs(Arrays.asList(Integer.parseInt(mapVo.getMapId())), con);
                        retVal = true;
                    }
                    // Every listed map id is collected, whether or not rows were deleted, so the
                    // key-value and association cleanup below covers all of them.
                    mapIdList.add(mapVo.getMapId());
                }
            }
            ADSConnectionPool.release(pstm);
            //  To delete subject from ICC Manager Tree and SUBJECT_MAPPING_STATUS
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getprojidandparidbysubjid"));
            // Project and parent subject ids are read before the subject row is deleted, because
            // the reordering step at the end needs them. If no row comes back, both stay -1.
            pstm.setInt(1, subjId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                projId = rs.getInt("project_id");
                parSubId = rs.getInt("PARENT_SUBJECT_ID");
            }
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(rs);
            // Map-level key values and associations are removed for the collected ids in bulk,
            // after the loop.
            kvh.deleteKeyValues(mapIdList, AMMObjectTypes.MM_MAPPING_ID, null, false);
            associaitonsHelper.deleteAssociationData(mapIdList, AMMObjectTypes.MM_MAPPING_ID);
            // delete child sub-section keywaluedata
            List<Integer> subIds = new MappingDao().getAllChildSubjectIds(subjId);
            // The same cleanup is applied to the ids returned by getAllChildSubjectIds for this
            // subject, using the subject object type.
            kvh.deleteKeyValues(subIds, AMMObjectTypes.MM_SUBJECT_ID, null, false);
            associaitonsHelper.deleteAssociationData(subIds, AMMObjectTypes.MM_SUBJECT_ID);
            // delete sub-section mapping
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.deletesubjectdetails"));
            // The subject row delete alone also makes the method return true when it removed a
            // row, even if the subject held no mappings.
            pstm.setInt(1, subjId);
            int delsub = pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            if (delsub > 0) {
                retVal = true;
            }
            // Regenerate subject oder after deleting the subject
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.regeneratesubjectorder"));
            // Subjects sharing the deleted subject's project and parent are renumbered. The values
            // are the ones read before the delete, so -1 is bound when the lookup found nothing.
            pstm.setInt(1, projId);
            pstm.setInt(2, parSubId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
        } catch (DaoException | NumberFormatException | SQLException ex) {
            // Errors are logged and the current retVal is returned. No rollback is issued here, so
            // steps that already ran stay done and the method can return true after partial work.
            logger.error(ApplicationUtil.escapeJava("Exception occured in deleteSubject method,for SubjectId: " + subId), ex);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in deleteSubject method,for SubjectId: " + subId), e);
        } finally {
            // The result set was already released after the lookup, so null is passed here and
            // only the statement and connection are closed.
            ADSConnectionPool.release(null, pstm, con);
        }
        return retVal;
    }

    /**
     * Get children for given Table Or System Environment
     *
     * @param String nodeId-: The Node Id
     * @param String type : This specifies the type of the Node.
     * @return JSONArray This will hold the Columns,Tables and their properties.
     */
    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String tableId, String databaseType) {
        // Delegates with loadOwnerTablesOnly set to false, so environment nodes list all tables,
        // views and synonyms rather than only the owner's tables.
        return getMetadataTreeNodes(nodeId, type, loggedUser, envType, false, tableId, databaseType);
    }

    /**
     * Get children for given Table Or System Environment . Flag 'loadOwnerTablesOnly' specifies whether to
     * load only the owner's tables.
     *
     * @param String nodeId: The Node Id
     * @param String type
     * @param String loggedUser
     * @param String envType
     * @param boolean loadOwnerTablesOnly
     * @return JSONArray
     */
    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, boolean loadOwnerTablesOnly, String tableId, String databaseType) {
        // The id as received is kept. It becomes the first element of the result and the ID of the
        // Archive entry, even after the archive suffix is stripped below.
        String tempNodeId = nodeId;
        // For an archive environment, the last colon segment is dropped before parsing. For
        // example, 12:Sales:PROD:x becomes 12:Sales:PROD. This line is outside the try, so type
        // must be non-null and nodeId must contain a colon.
        if (type.equalsIgnoreCase("ARCHIVEENVIRONMENT")) {
            nodeId = nodeId.substring(0, nodeId.lastIndexOf(":"));
        }
        // Segment layout: segment 0 is the system id and segment 2 the environment name. The table
        // name is segment 3 when there are exactly five segments, or the second-to-last segment
        // when there are more. For example, 7:Sys:DEV:CUSTOMER:T gives CUSTOMER, and
        // 7:Sys:DEV:dbo:CUSTOMER:T gives CUSTOMER from segment 4.
        String[] nodes = nodeId.split(":");
        String systemId = "", environmentName = "", tableName = "";
        JSONArray retListNodes = new JSONArray();
        Connection con = null;
        ResultSet rs = null;
        CallableStatement cstm = null;
        String attforTable = null;
        StringBuffer orderFrmDB = new StringBuffer();
        JSONObject rows = null;
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        // Fewer than three segments returns null instead of an empty array, so callers must handle
        // both.
        if (nodes.length < 3) {
            return null;
        }
        systemId = nodes[0];
        environmentName = nodes[2];
        // Exactly three or four segments leave tableName empty, which is what the environment
        // query expects.
        if (nodes.length == 5) {
            tableName = nodes[3];
        } else if (nodes.length > 5) {
            tableName = nodes[nodes.length - 2];
        }
        List systemArchiveEnvs = new ArrayList<>();
        // Only environment nodes look up passive (archive) environments. A lookup failure is
        // logged and treated as having no archives, so the Archive entry is omitted.
        if (type.equalsIgnoreCase("ENVIRONMENT")) {
            try {
                systemArchiveEnvs = systemdetailsdao.getSystemEnvs(systemId, environmentName, "Passive");
            } catch (DaoException ex) {
                logger.error("Exception Occured: ", ex);
            }
        }
        try {
            // The parse and reformat guarantees that only a plain integer is spliced into the SQL
            // text. A non-numeric id throws, and the catch below returns the array still empty,
            // without even the node id.
            systemId = String.valueOf(Integer.parseInt(systemId));
            con = ADSConnectionPool.getConnection();
            // The stored preference is an ORDER BY clause, such as ORDER BY insert_order ASC,
            // saved by setColumnOrderingPreference. When it comes back empty, insert order
            // ascending is used.
            orderFrmDB.append(databaseUtilDAO.getUserPreference(loggedUser, "DEFAULT_METADATA_COLUMN_ORDERING"));
            if (orderFrmDB == null || "".equalsIgnoreCase(orderFrmDB.toString())) {
                orderFrmDB.append(" ORDER BY insert_order ASC");
            }
            // This comparison is case-sensitive, unlike the archive lookup above, so the exact
            // strings ENVIRONMENT and ARCHIVEENVIRONMENT select the table-list query.
            if (type.equals("ENVIRONMENT")||type.equals("ARCHIVEENVIRONMENT")) {
                // The key decides whether only the owner's tables and views are listed or all
                // tables, views and synonyms.
                attforTable = QueryReader.getDBQuery(
				//Load Owners table along with Views
                        loadOwnerTablesOnly ? "com.brivonix.dwr.dwrmanager.envsforsystemelse.roottable"
				//Load all tables & Views & Synonyms of all users
                                : "com.brivonix.dwr.dwrmanager.envsforsystemelse");
                // The environment name is filled first and the system id second, matching this
                // query's placeholders. Single quotes are doubled, so O'Neil becomes 'O''Neil', or
                // N'O''Neil' on SQL Server.
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(environmentName, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                //Get the columns of a particular table
            } else if (type.equals("TABLE") || type.equals("ENTITY") || type.equals("SYNONYM") || type.equals("VIEW") || type.equals("COMPONENT")) {
                // A numeric table id, anything other than null or the literal undefined, selects
                // the lookup by table metadata id. A non-numeric value throws and ends with the
                // array empty.
                if (tableId != null && !tableId.equalsIgnoreCase("undefined")) {
                    tableId = String.valueOf(Integer.parseInt(tableId));
                    // The %ORDERBYSTR% token is replaced before the placeholders. The five
                    // question marks are then filled in the order table id, system id,
                    // environment, table name, table id.
                    attforTable = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getmdtablecolumnsbystmid");
                    attforTable = attforTable.replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                    attforTable = StringUtils.replaceOnce(attforTable, "?", tableId);
                    attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                    attforTable = ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) ? StringUtils.replaceOnce(attforTable, "?", "N'" + StringUtils.replace(environmentName, "'", "''") + "'") : StringUtils.replaceOnce(attforTable, "?", "'" + StringUtils.replace(environmentName, "'", "''") + "'");
                    attforTable = ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) ? StringUtils.replaceOnce(attforTable, "?", "N'" + StringUtils.replace(tableName, "'", "''") + "'") : StringUtils.replaceOnce(attforTable, "?", "'" + StringUtils.replace(tableName, "'", "''") + "'");
                    attforTable = StringUtils.replaceOnce(attforTable, "?", tableId);
                } else {
                    // Without a table id, columns are found by system id, environment name and
                    // table name, in that placeholder order.
                    attforTable = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getmdtablecolumns");
                    attforTable = attforTable.replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                    attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                    attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(environmentName, "'", "''") + "'");
                    attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(tableName, "'", "''") + "'");
                }
            } else {
                // Any other node type, such as a column node, uses the generic tree-node query
                // with the same three values in the same order.
                attforTable = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getmetadatatreenodes");
                attforTable = attforTable.replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(environmentName, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(tableName, "'", "''") + "'");


            }
            // The helper returns the result set and the statement in a map; both are kept so the
            // finally block can release them.
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, attforTable);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            // The result is shaped as the requested node id first, then one JSON string per row.
            // Rows are added as strings, not nested objects, so the client parses each element.
            retListNodes.put(tempNodeId);
            while (rs.next()) {
                rows = new JSONObject();
                try {
                    rows.put("ENTITY", rs.getString("TABLE_NAME"));
                    rows.put("TYPE", rs.getString("TYPE"));
                    rows.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
                    // Environment rows carry STM_ID, the physical name and the business entity
                    // type in raw and URL-encoded forms. Null physical names and types become
                    // empty strings.
                    if (type.equals("ENVIRONMENT")|| type.equals("ARCHIVEENVIRONMENT")) {
                        rows.put("STM_ID", rs.getString("STM_ID"));
                        rows.put("PHYSICAL_NAME", rs.getString("PHYSICAL_TABLE_NAME") == null ? "" : rs.getString("PHYSICAL_TABLE_NAME"));
                        String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE") == null ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                        rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                        rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                    } else if (type.equals("TABLE") || type.equals("ENTITY") || type.equals("SYNONYM") || type.equals("VIEW")) {
                        // For database types listed in
                        // ApplicationUtil.HIERARCHICAL_DATABASE_TYPES, TYPE is overwritten with
                        // the row's ENTITY_TYPE, and extra identifiers are added for nested
                        // entities.
                        if (ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {
                            rows.put("STM_ID", rs.getString("STM_ID"));
                            rows.put("STCM_ID", rs.getString("STCM_ID"));
                            rows.put("TYPE", rs.getString("ENTITY_TYPE"));
                            rows.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
                            rows.put("PHYSICAL_NAME", rs.getString("PHYSICAL_COLUMN_NAME"));
                            rows.put("JSON", rs.getString("JSON"));
                            String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE") == null ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                            rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                            rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                        } else {
                            rows.put("STCM_ID", rs.getString("STCM_ID"));
                            rows.put("JSON", rs.getString("JSON"));
                        }
                    } else {
                        // COMPONENT nodes reach this branch when reading rows, so they get only
                        // STCM_ID and JSON even though they used the column query above.
                        rows.put("STCM_ID", rs.getString("STCM_ID"));
                        rows.put("JSON", rs.getString("JSON"));
                    }
                    // A row whose fields fail to go into JSON is logged and skipped; later rows
                    // are still added.
                    retListNodes.put(rows.toString());
                } catch (JSONException ex) {
                    LogManager.getLogger(MappingManager.class.getName()).error(ex);
                }
            }
            // The Archive entry is appended after all metadata rows, carrying the original,
            // unstripped node id.
            if (!systemArchiveEnvs.isEmpty()) {
                rows = new JSONObject();
                rows.put("ENTITY", "Archive");
                rows.put("TYPE", "ARCHIVE");
                rows.put("ID", tempNodeId);
                retListNodes.put(rows.toString());
            }
        } catch (Exception e) {
            // On failure the array built so far is returned, so callers may get just the node id
            // or an empty array.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId), e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return retListNodes;
    }


    /**
     * Get children for given Table Or System Environment, limited to the objects configured for the user.
     * Flag 'loadOwnerTablesOnly' specifies whether to load only the owner's tables.
     *
     * @param String nodeId: The Node Id
     * @param String type
     * @param String loggedUser
     * @param String envType
     * @param boolean loadOwnerTablesOnly
     * @return JSONArray
     */
    public JSONArray getMetadataTreeNodesByConfiguration(String nodeId, String type, String loggedUser, String envType, boolean loadOwnerTablesOnly, String tableId) {
        // Works like getMetadataTreeNodes, but tables and table metadata are joined to
        // OBJECT_CONFIGURATIONS rows for this user. There is no archive handling, and nodeId is
        // used unchanged as the first element.
        String[] nodes = nodeId.split(":");
        String systemId = "", environmentName = "", tableName = "";
        JSONArray retListNodes = new JSONArray();
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        String attforTable = null;
        StringBuffer orderFrmDB = new StringBuffer();
        JSONObject rows = null;
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        // Fewer than three segments returns null, as in getMetadataTreeNodes.
        if (nodes.length < 3) {
            return null;
        }
        systemId = nodes[0];
        environmentName = nodes[2];
        // For xsd environments, or xmi ones with more than four segments, the table is the
        // second-to-last segment. For example, 5:S:E:root:child:X gives child. envType is read
        // outside the try, so it must be non-null.
        if (envType.equalsIgnoreCase("xsd") || (envType.equalsIgnoreCase("xmi") && nodes.length > 4)) {
            tableName = nodes[nodes.length - 2];
        } else {
            // Otherwise the table is segment 3 for five segments or segment 4 for six; any other
            // length leaves it empty.
            if (nodes.length == 5) {
                tableName = nodes[3];
            } else if (nodes.length == 6) {
                tableName = nodes[4];
            }
        }
        try {
            // The integer round trip keeps the spliced system id numeric. A bad id is logged, and
            // an empty array is returned.
            systemId = String.valueOf(Integer.parseInt(systemId));
            con = ADSConnectionPool.getConnection();
            orderFrmDB.append(databaseUtilDAO.getUserPreference(loggedUser, "DEFAULT_METADATA_COLUMN_ORDERING"));
            if (orderFrmDB == null || "".equalsIgnoreCase(orderFrmDB.toString())) {
                orderFrmDB.append(" ORDER BY insert_order ASC");
            }
            // Only the exact string ENVIRONMENT takes this branch; ARCHIVEENVIRONMENT is not
            // handled here.
            if (type.equals("ENVIRONMENT")) {
                attforTable = QueryReader.getDBQuery(
                        //Load Owners table along with Views
                        loadOwnerTablesOnly
                                ? "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfiguration"
                                //Load all tables & Views & Synonyms of all users
                                : "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration");
                // The five placeholders are filled in this order: object type id, unquoted; user,
                // quoted; configuration type, quoted; system id, unquoted; environment name,
                // quoted.
                attforTable = StringUtils.replaceOnce(attforTable, "?", AMMObjectTypes.SM_TABLE_ID);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(loggedUser, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + "CONFIG_MM_TREE_METADATA" + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(environmentName, "'", "''") + "'");
                //Get the columns of a particular table
            } else if (type.equals("TABLE") || type.equals("ENTITY") || type.equals("SYNONYM") || type.equals("VIEW")) {
                // The two inline queries differ only in dialect: NVL and bare aliases on Oracle,
                // ISNULL and AS aliases otherwise. The inner join keeps only table metadata
                // configured for this user. The RIGHT JOIN still returns every column of the
                // table, with STM fields null and TYPE defaulting to COLUMN where no configured
                // match exists.
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    attforTable = "SELECT STM.STM_ID,VST.STCM_ID," +
                            "VST.COLUMN_NAME TABLE_NAME,VST.PHYSICAL_COLUMN_NAME" +
                            ",VST.DECLARATION_PATH, NVL(STM.TYPE,'COLUMN') TYPE" +
                            ",COALESCE(VST.TYPE, null, 'COLUMN') ENTITY_TYPE, STM.BUSINESS_ENTITY_TYPE FROM SYSTEM_TABLE_METADATA STM " +
                            " JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ?" +
                            " RIGHT JOIN VALID_SYS_TBL_COL_METADATA  VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID)" +
                            " WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? "
                            + orderFrmDB;
                } else {
                    attforTable = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME AS TABLE_NAME,VST.PHYSICAL_COLUMN_NAME" +
                            ",VST.DECLARATION_PATH, ISNULL(STM.TYPE,'COLUMN') AS TYPE" +
                            ",COALESCE(VST.TYPE, null, 'COLUMN') AS ENTITY_TYPE, STM.BUSINESS_ENTITY_TYPE FROM SYSTEM_TABLE_METADATA AS STM" +
                            " JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ?" +
                            " RIGHT JOIN VALID_SYS_TBL_COL_METADATA  AS VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID) " +
                            " WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? "
                            + orderFrmDB;

                }
                // Six placeholders this time, the same five as the environment query followed by
                // the table name.
                attforTable = StringUtils.replaceOnce(attforTable, "?", AMMObjectTypes.SM_TABLE_ID);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(loggedUser, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + "CONFIG_MM_TREE_METADATA" + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(environmentName, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(tableName, "'", "''") + "'");
            } else {
                // Other node types list columns without the configuration filter, binding system
                // id, environment and table name. COALESCE yields the row's TYPE, or COLUMN when
                // that is null.
                attforTable = "select STCM_ID,COLUMN_NAME AS TABLE_NAME, DECLARATION_PATH,COALESCE(TYPE, null, 'COLUMN') AS TYPE  from VALID_SYS_TBL_COL_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? "
                        + orderFrmDB;
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(environmentName, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(tableName, "'", "''") + "'");
            }
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, attforTable);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            // The node id goes first, then one JSON string per row, as in getMetadataTreeNodes.
            retListNodes.put(nodeId);
            while (rs.next()) {
                rows = new JSONObject();
                try {
                    rows.put("ENTITY", rs.getString("TABLE_NAME"));
                    rows.put("TYPE", rs.getString("TYPE"));
                    rows.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
                    if (type.equals("ENVIRONMENT")) {
                        rows.put("STM_ID", rs.getString("STM_ID"));
                        String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE") == null ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                        rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                        rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                    } else if (type.equals("TABLE") || type.equals("ENTITY") || type.equals("SYNONYM") || type.equals("VIEW")) {
                        // Only XSD and JSON environments, matched case-insensitively, get the
                        // entity identifiers, physical name and business entity type. Other table
                        // types get STCM_ID alone, and no JSON field is added in this method.
                        if (envType.equalsIgnoreCase("XSD") || envType.equalsIgnoreCase("JSON")) {
                            rows.put("STM_ID", rs.getString("STM_ID"));
                            rows.put("STCM_ID", rs.getString("STCM_ID"));
                            rows.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
                            rows.put("PHYSICAL_NAME", rs.getString("PHYSICAL_COLUMN_NAME"));
                            String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE") == null ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                            rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                            rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                        } else {
                            rows.put("STCM_ID", rs.getString("STCM_ID"));
                        }
                    } else {
                        rows.put("STCM_ID", rs.getString("STCM_ID"));
                    }
                    retListNodes.put(rows.toString());
                } catch (JSONException ex) {
                    LogManager.getLogger(MappingManager.class.getName()).error(ex);
                }
            }
        } catch (Exception e) {
            // Errors are logged under the getMetadataTreeNodes name, and the partially filled
            // array is returned.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId), e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return retListNodes;
    }

    /**
     * For given SystemEnvId to get list of all tables
     *
     * @param String systemEnvID-: System Env Id
     * @return JSONArray This will hold the Tables and their properties.
     */
    public JSONArray getChildrenForTreeNode(String systemEnvID, String loginUser) {
        // The node id is split on colons, and the depth of the node decides what is returned. A
        // schema-level node returns its tables as name$type$businessEntityType strings. Table- and
        // column-level nodes return child column names. The node id is always the first element.
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        JSONArray sysEnvTables = new JSONArray();
        String systemEnv = null;
        String systemId = null;
        String sysName = null;
        String tableName = null;
        String colName = null;
        String projId = null;
        String attforTable = "";
        String schemaName = "";
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        // Tokens are read by position: system id, system name, environment, schema, table, column.
        // Tokens past the sixth are ignored, and missing ones leave their variable null, or empty
        // for the schema.
        SmartTokenizer st = new SmartTokenizer(systemEnvID, ":");
        int tokens = 0;
        while (st.hasMoreTokens()) {
            switch (tokens) {
                case 0:
                    systemId = st.nextToken();
                    break;
                case 1:
                    sysName = st.nextToken();
                    break;
                case 2:
                    systemEnv = st.nextToken();
                    break;
                case 3:
                    schemaName = st.nextToken();
                    break;
                case 4:
                    tableName = st.nextToken();
                    break;
                case 5:
                    colName = st.nextToken();
                    break;
                default:
                    break;
            }
            tokens++;
        }
        try {
            // Only SQLException is caught below, so a missing or non-numeric first segment throws
            // NumberFormatException to the caller. The finally block still runs.
            systemId = String.valueOf(Integer.parseInt(systemId));
            con = ADSConnectionPool.getConnection();
            // Tables of the schema
            if (colName == null && tableName == null) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.envsforsystemelsebyschemaname"));
                pstm.setString(1, systemEnv);
                pstm.setInt(2, Integer.parseInt(systemId));
                pstm.setString(3, schemaName);
                rs = pstm.executeQuery();
                sysEnvTables.put(systemEnvID);
                while (rs.next()) {
                    String businessEntityType = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"), true) ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                    sysEnvTables.put(rs.getString("TABLE_NAME") + "$" + rs.getString("TYPE") + "$" + businessEntityType);
                }
                // Returning here still runs the finally block, which releases the statement,
                // result set and connection.
                return sysEnvTables;
            } else if (colName == null) {
                // The user's ORDER BY preference is appended verbatim; an empty preference leaves
                // the rows in database order.
                attforTable = "select COLUMN_NAME from VALID_SYS_TBL_COL_METADATA where SYSTEM_ID=? and SYSTEM_ENV_NAME=? and TABLE_NAME=? "
                        + databaseUtilDAO.getUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING");
                // The system id is filled first, then the quoted environment, then the quoted
                // table name, following the placeholder order.
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(systemEnv, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(tableName, "'", "''") + "'");
            } else {
                // The column-level query is identical, but the column segment is bound as
                // TABLE_NAME, so the children of a column node are the rows whose table name
                // equals that column's name.
                attforTable = "select COLUMN_NAME from VALID_SYS_TBL_COL_METADATA where SYSTEM_ID=? and SYSTEM_ENV_NAME=? and TABLE_NAME=? "
                        + databaseUtilDAO.getUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING");
                attforTable = StringUtils.replaceOnce(attforTable, "?", systemId);
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(systemEnv, "'", "''") + "'");
                attforTable = StringUtils.replaceOnce(attforTable, "?", (isSqlServer ? "N'" : "'") + StringUtils.replace(colName, "'", "''") + "'");
            }
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, attforTable);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            // For table and column nodes, the node id comes first, followed by one plain column
            // name per row.
            sysEnvTables.put(systemEnvID);
            while (rs.next()) {
                sysEnvTables.put(rs.getString("COLUMN_NAME"));
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getChildrenForTreeNode method,for systemEnvId: " + systemEnvID), sqlException);
        } finally {
            // The callable statement gets its own release call, because the three-argument form
            // covers only the result set, prepared statement and connection.
            ADSConnectionPool.release(cstm);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return sysEnvTables;
    }

    /**
     * Gets all the subject information from ICC Manager Tree
     *
     * @param String node
     * @return String
     */
    public String getSubjects(String node) {
        // Builds a single string: the node argument followed by
        // ~projectId$subjectName$subjectId$parentSubjectId for every subject row. For example:
        // root~3$Finance$12$0~3$Payroll$15$12.
        String subsString = null;
        Connection con = null;
        ResultSet rs = null;
        Statement stm = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectdetails"));
            // subsString is set only after the query runs. If the connection or query fails, null
            // is returned; a failure while reading rows returns just the node.
            subsString = node;
            StringBuilder sb = new StringBuilder(subsString);
            while (rs.next()) {
                int subId = rs.getInt("SUBJECT_ID");
                String subName = rs.getString("SUBJECT_NAME");
                int projId = rs.getInt("project_id");
                int pSubId = rs.getInt("PARENT_SUBJECT_ID");
                String subjects = projId + "$" + subName + "$" + subId + "$" + pSubId;
                sb.append("~").append(subjects);
            }
            subsString = sb.toString();
        } catch (Exception e) {
            logger.error("Exception Occured in getSubjects method,for node" + node, e);
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return subsString;
    }

    /**
     * Get Subject Details from ICC tree for specified map
     *
     * @param String mId
     * @return int
     */
    public int getSubDtlsForMap(String mId) {
        // A null or empty map id binds -1. A non-numeric id throws NumberFormatException before
        // the try, so it reaches the caller.
        String maps = "";
        if (mId == null) {
            mId = "";
        }
        int mapId = -1;
        if (!mId.equals("")) {
            mapId = Integer.parseInt(mId);
        }
        int subId = 0;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectmappings"));
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            // When several rows match, the last SUBJECT_ID read wins. The result is 0 when there
            // is no row or the query fails.
            while (rs.next()) {
                subId = rs.getInt("SUBJECT_ID");
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getSubDtlsForMap method,for mapId:" + mId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return subId;
    }

    /**
     * Move Or Copy Mappings Based on the action MOVE / COPY
     *
     * @param String - srcNode, tgtnode, rVal, actType
     * @return String
     */
    public String updateMappings(String srcnode, String tgtnode, String rVal, String actType, UserDetails userDetails) {
        // Both node ids have the form kind:project:subject:map. With Replace, the source's content
        // overwrites the same-named active map already in the target. Without it, every version of
        // the source name is re-pointed to the target project and subject. Returns the resulting
        // target map id, or an empty string when validation or any step fails.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int uc1 = -1;
        String result = "";
        MappingDao mappingDao = new MappingDao();
        MappingHelper mappingHelper = new MappingHelper();
        ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
        TagsHelper tagsHelper = new TagsHelper();
        try {
            // A single connection is held for the whole operation; most helper calls below manage
            // their own, and only the workflow deletions reuse this one.
            con = ADSConnectionPool.getConnection();
            // Each node must have at least four segments. The target's map segment is read only to
            // keep the token positions aligned.
            SmartTokenizer srcNodes = new SmartTokenizer(srcnode, ":");
            SmartTokenizer tgtNodes = new SmartTokenizer(tgtnode, ":");
            String srcStaticNode = null, tgtStaticNode = null, srcProjId = "", srcMapId = "", srcSubId = "-1", tgtProjId = "", tgtSubId = "-1", tgtMapId = "";
            boolean isSrcArchiveMap = false;
            srcStaticNode = (String) srcNodes.nextToken();
            srcProjId = (String) srcNodes.nextToken();
            srcSubId = (String) srcNodes.nextToken();
            srcMapId = (String) srcNodes.nextToken();
            tgtStaticNode = (String) tgtNodes.nextToken();
            tgtProjId = (String) tgtNodes.nextToken();
            tgtSubId = (String) tgtNodes.nextToken();
            tgtMapId = (String) tgtNodes.nextToken();
            // A PassiveMap source is an archived version. Only that exact version is used on
            // Replace, and the copy path reactivates it.
            if (srcStaticNode.equalsIgnoreCase("PassiveMap")) {
                isSrcArchiveMap = true;
            }

            // Missing project ids, source map id or target subject end the call with an empty
            // result before any change. The source subject is not checked.
            if (tgtProjId == null || tgtProjId.equals("") || srcMapId == null || srcMapId.equals("") || tgtSubId == null || tgtSubId.equals("") || srcProjId == null || srcProjId.equals("")) {
                return result;
            }
            /*Replace Map
			With Replace selected, the target map is deleted from the project move it to.
             */
            if (rVal != null && rVal.equalsIgnoreCase("Replace")) {
                // The source map's name is the key used to find the same-named maps in the target
                // subject.
                String mapName = mappingHelper.getmapName(srcMapId, srcProjId);
                MappingSpecificationVo srcSpecMap = new MappingSpecificationVo();
                List<MappingSpecificationVo> mappingVolist = new ArrayList<>();
                // The target subject's active maps with that name are looked up; the first one is
                // the map that will be overwritten.
                List tgtlst1 = mappingHelper.getMapIdForMapNameProject(tgtProjId, mapName, "Active", tgtSubId);
                List srclst1 = new ArrayList<>();
                // For an archived source, the list holds the selected id only if it is one of the
                // passive versions with that name; otherwise the list stays empty.
                if (isSrcArchiveMap) {
                    List maplst1 = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "Passive", srcSubId);
                    if (maplst1 != null && maplst1.size() > 0) {
                        boolean mapExists = maplst1.contains(srcMapId);
                        if (mapExists) {
                            srclst1.add(srcMapId);
                        }
                    }
                } else {
                    // For a normal source, the first active version with the name becomes the
                    // source.
                    srclst1 = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "Active", srcSubId);
                }
                List srcActvSpeclst = new ArrayList<>();
                List tgtActvSpeclst = new ArrayList<>();
                // An empty source or target list makes get(0) throw IndexOutOfBoundsException. The
                // generic catch logs it and returns an empty result before anything is changed, so
                // Replace assumes a same-named active map exists in the target.
                String srcActiveMapId = (String) srclst1.get(0);
                String trgActiveMapId = (String) tgtlst1.get(0);
                if (srcActiveMapId != null && !srcActiveMapId.equals("")) {
                    srcActvSpeclst = mappingHelper.getMapspecific1(srcProjId, srcActiveMapId);
                }
                if (trgActiveMapId != null && !trgActiveMapId.equals("")) {
                    tgtActvSpeclst = mappingHelper.getMapspecific1(tgtProjId, trgActiveMapId);
                }
                // The condition holds for any non-null list, including an empty one, so the
                // replace steps below run whenever the spec lookup returned a list.
                if ((srcActvSpeclst != null && srcActvSpeclst.size() > 0) || (srcActvSpeclst != null && srcActvSpeclst.size() == 0)) {
                    Iterator srcSpecitr1 = srcActvSpeclst.listIterator();
                    // Each source specification row is re-pointed at the target project and map
                    // and stamped with the current user. They are inserted as new rows after the
                    // target's rows are removed.
                    while (srcSpecitr1.hasNext()) {
                        srcSpecMap = (MappingSpecificationVo) srcSpecitr1.next();
                        srcSpecMap.setProjId(tgtProjId);
                        srcSpecMap.setMapId(trgActiveMapId);
                        srcSpecMap.setLoginUser(userDetails.getUserId());
                        mappingVolist.add(srcSpecMap);
                    }
                    //Delete KV before deleting specefication
                    DatabaseUtil.deleteMapSpecKeyValueByMapId(trgActiveMapId, AMMObjectTypes.MM_MAPPING_ROW_ID);
                    // Row-level key values are removed just above before all target specification
                    // rows are deleted. The copies are inserted only if the delete succeeded or
                    // the target had no rows, so an empty target still receives them.
                    boolean delSrcSpec = mappingDao.deleteAllMappings(tgtProjId, trgActiveMapId);
                    if (delSrcSpec || ((tgtActvSpeclst != null && tgtActvSpeclst.size() == 0))) {
                        mappingDao.insertMapspecWithExistingData(mappingVolist, srcMapId, userDetails);
                    }
                }
                List tgtlst2 = mappingHelper.getMapIdForMapNameProject(tgtProjId, mapName, "All", tgtSubId);
                tgtlst2.listIterator();
                // From here on, tMapId is the surviving target map, and the source's documents,
                // assignments, change logs, tags and key values are carried onto it.
                String tMapId = trgActiveMapId;
                // Move of the map to another project or subject
                if (actType != null && actType.trim().equalsIgnoreCase("move")
                        && (!srcProjId.equals(tgtProjId) || !srcSubId.equals(tgtSubId))) {
                    // Collected before any change, this list holds every version of the name in
                    // the source subject; the deletion loop at the end of the move uses it.
                    List srclstAll = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "All", srcSubId);
                    //Update existing record with srcmapid.assign projid, projname in allversions
                    MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(srcProjId), Integer.parseInt(srcMapId));
                    // The source's header fields are written onto the target map id within the
                    // target project.
                    mappingVo.setLastUpdatedBy(userDetails.getUserId());
                    mappingDao.updateMapDetails(mappingVo, tMapId, tgtProjId);
                    // The source's change logs are read now, because they are deleted just below
                    // and re-attached to the target afterwards.
                    List mapChangeLogList = mappingHelper.getMapChangeLogList(srcMapId, userDetails.getUserId());
                    // This test is always true inside the Replace block. It clears the target's
                    // documents, change logs and map-level key values, both maps' workflow status,
                    // and the target's associations, and it also deletes the source's change logs.
                    if (rVal.equalsIgnoreCase("replace")) {
                        mappingDao.deleteMappingDocs(tMapId);
                        mappingHelper.deleteChangeLogsForSpecificMap(tMapId, userDetails.getUserId());
                        mappingHelper.deleteChangeLogsForSpecificMap(srcMapId, userDetails.getUserId());
                        DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), tMapId);
                        WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
                        // The workflow deletions here reuse the method's connection, unlike the
                        // helper calls around them.
                        workFlowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(tMapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
                        workFlowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(srcMapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
                        adsAssociationHelper.deleteAssociationData(tMapId, AMMObjectTypes.MM_MAPPING_ID);
                    }
                    // A tag copy failure is logged and does not stop the move.
                    try {
                        tagsHelper.associateSourceObjectTagsToTargetObject(srcMapId, AMMObjectTypes.MM_MAPPING_ID, tMapId, AMMObjectTypes.MM_MAPPING_ID);
                    } catch (Exception e) {
                        logger.error("Exception Occured while copying the tags to the new map", e);
                    }
                    try {
                        KeyValue kv = new KeyValue();
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                        kv.setObjectId(srcMapId);
                        kv.setFromParent(false);
                        kv.setFormatRefValues(false);
                        // The source's key-value configuration is read and each entry's id reset
                        // to 0 before writing under the target id. Entries with no master config
                        // but with key values have those values moved into subKeyValues. Nested
                        // ids are left as read in this branch.
                        List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                        keyvalue.stream().forEach(keyVo -> {
                            keyVo.setId(0);
                            if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                                keyVo.setSubKeyValues(keyVo.getKeyValues());
                            }
                        });
                        kv.setObjectId(tMapId);
                        kv.setParentObjectId(tMapId);
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue);
                    } catch (Exception e) {
                        logger.error("Exception Occured during Method updating key values while replacing map ", e);
                    }
                    // The change logs captured before the deletes are attached to the target map.
                    mappingHelper.setMapChangeLogList(mapChangeLogList, tMapId, userDetails.getUserId());

                    String oldProjectName = ApplicationUtil.getProjectName(srcProjId);
                    String newProjectName = ApplicationUtil.getProjectName(tgtProjId);
                    String oldMappingName = mapName;
                    String newMappingName = mapName;
                    String docPath = ApplicationUtil.getDocumentsBasePath();
                    // Documents live under base/Projects/projectName/mappingName. Source and
                    // destination use the same mapping name, so only the project folder differs.
                    String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMappingName;
                    String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + newProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + newMappingName;
                    List mapDocList = mappingHelper.getAllMapDocs(srcMapId + "");
                    MappingDocVo mapdocument = new MappingDocVo();
                    if (mapDocList != null) {
                        boolean tempFlag = true;
                        boolean mapDocFlag = false;
                        String fileName = "";
                        // For each source document: the file name is the part after the last
                        // backslash. If updateMapDocument reports failure, the document is added
                        // as a new row for the target and its file is moved between project
                        // folders.
                        for (int j = 0; j < mapDocList.size(); j++) {
                            mapdocument = (MappingDocVo) mapDocList.get(j);
                            if (mapdocument.getAttachDoc() != null) {
                                fileName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), "\\");
                            }
                            mapDocFlag = mappingDao.updateMapDocument(mapdocument, tMapId);
                            if (mapDocFlag) {
                                tempFlag = true;
                            } else {
                                tempFlag = false;
                            }
                            if (!tempFlag) {
                                mapdocument.setMapId(tMapId);
                                mappingHelper.addMapDoc(mapdocument);
                                try {
                                    File sourceDir = new SaferFile(sourcePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                                    File destDir = new SaferFile(descPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                                    ApplicationUtil.moveFile(sourceDir, destDir, true, true);
                                } catch (Exception e) {
                                    logger.error(ApplicationUtil.escapeJava("Exception occured in Method : updateMappings with params srcnode :" + srcnode + ", tgtnode: " + tgtnode) + "  ", e);
                                }
                            }
                        }
                    }
                    // Assignments are updated onto the target until the first update returns
                    // false. From then on the flag stays false, so every remaining assignment is
                    // added as new instead. For example, with three assignments and a failed
                    // second update, the first is updated and the second and third are added.
                    List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(srcProjId + "", srcMapId + "");

                    if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                        boolean tempFlag = true;
                        boolean mapAssignFlag = false;
                        for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                            if (tempFlag) {
                                mapAssignFlag = mappingDao.updateMapAssignments(mapAssignmentVO, tMapId, tgtProjId, userDetails.getUserId());
                                if (mapAssignFlag) {
                                    tempFlag = true;
                                } else {
                                    tempFlag = false;
                                }
                            }
                            if (!tempFlag) {
                                mapAssignmentVO.setMapId(Integer.parseInt(tMapId));
                                mapAssignmentVO.setProjId(Integer.parseInt(tgtProjId));
                                mappingHelper.addMapAssignment(mapAssignmentVO);
                            }
                        }
                    }

                    // Every version of the name in the source subject loses its specification rows
                    // and its map row, completing the move.
                    Iterator srclstItr = srclstAll.iterator();
                    while (srclstItr.hasNext()) {
                        String srclstMap = (String) srclstItr.next();
                        mappingDao.deleteAllMappings(srcProjId, srclstMap);
                        mappingDao.deleteMapForProj(srclstMap, srcProjId);
                    }
                    // The move returns the id of the target map that was overwritten.
                    result = trgActiveMapId;
                    return result;
                } else { //Copy Map (Active map), or move within the same subject. Map already exists in the target.
                    // This branch covers copy, and move within the same project and subject. The
                    // target map already exists and receives the source's header, change logs,
                    // tags, key values, documents and assignments, while the source versions stay
                    // in place.
                    String oldProjectName = ApplicationUtil.getProjectName(srcProjId);
                    String newProjectName = ApplicationUtil.getProjectName(tgtProjId);
                    String oldMappingName = mapName;
                    String newMappingName = mapName;
                    String docPath = ApplicationUtil.getDocumentsBasePath();
                    String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMappingName;
                    String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + newProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + newMappingName;
                    MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(srcProjId), Integer.parseInt(srcMapId));
                    // An archived source's header is written as Active, so the target does not
                    // inherit the passive status.
                    if (isSrcArchiveMap) {
                        mappingVo.setStatus("Active");
                    }
                    mappingVo.setLastUpdatedBy(userDetails.getUserId());
                    mappingDao.updateMapDetails(mappingVo, tMapId, tgtProjId);
                    List mapDocList = mappingHelper.getAllMapDocs(srcMapId + "");
                    List mapChangeLogList = mappingHelper.getMapChangeLogList(srcMapId, userDetails.getUserId());
                    // This test is always true here. Unlike the move branch, the source's change
                    // logs and both maps' workflow status are left alone.
                    if (rVal.equalsIgnoreCase("replace")) {
                        mappingDao.deleteMappingDocs(tMapId);
                        mappingHelper.deleteChangeLogsForSpecificMap(tMapId, userDetails.getUserId());
                        DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), tMapId);
                        adsAssociationHelper.deleteAssociationData(tMapId, AMMObjectTypes.MM_MAPPING_ID);
                    }
                    mappingHelper.setMapChangeLogList(mapChangeLogList, tMapId, userDetails.getUserId());
                    try {
                        tagsHelper.associateSourceObjectTagsToTargetObject(srcMapId, AMMObjectTypes.MM_MAPPING_ID, tMapId, AMMObjectTypes.MM_MAPPING_ID);
                    } catch (Exception e) {
                        logger.error("Exception Occured while copying the tags to the new map", e);
                    }
                    try {
                        KeyValue kv = new KeyValue();
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                        kv.setObjectId(srcMapId);
                        kv.setFromParent(false);
                        kv.setFormatRefValues(false);
                        List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                        // In this branch, nested key values are promoted and their ids reset to 0
                        // as well, two levels deep, before the entries are written under the
                        // target id.
                        keyvalue.stream().forEach(keyVo -> {
                            keyVo.setId(0);
                            if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                                keyVo.setSubKeyValues(keyVo.getKeyValues());
                                keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
                                    subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());
                                    subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj -> childSubKeyValObj.setId(0));
                                    subKeyValObj.setId(0);
                                });
                            }
                        });
                        kv.setObjectId(tMapId);
                        kv.setParentObjectId(tMapId);
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue);
                    } catch (Exception e) {
                        logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
                    }

                    if (mapDocList != null) {
                        boolean tempFlag = true;
                        boolean mapDocFlag = false;
                        String fileName = "";
                        for (int j = 0; j < mapDocList.size(); j++) {
                            MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(j);
                            if (mapdocument.getAttachDoc() != null) {
                                fileName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), "\\");
                            }
                            // Documents follow the same update-or-add rule as in the move branch,
                            // but files are copied, so the source project keeps its files.
                            mapDocFlag = mappingDao.updateMapDocument(mapdocument, tMapId);
                            if (mapDocFlag) {
                                tempFlag = true;
                            } else {
                                tempFlag = false;
                            }
                            if (!tempFlag) {
                                mapdocument.setMapId(tMapId);
                                mappingHelper.addMapDoc(mapdocument);
                                try {
                                    File sourceDir = new SaferFile(sourcePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                                    File destDir = new SaferFile(descPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                                    ApplicationUtil.copyFile(sourceDir, destDir, true, true);
                                } catch (Exception e) {
                                    logger.error(ApplicationUtil.escapeJava("Exception occured in Method : updateMappings with params srcnode :" + srcnode + ", tgtnode: " + tgtnode + " "), e);
                                }
                            }
                        }
                    }
                    // Assignments use the same stop-updating-after-first-failure rule as in the
                    // move branch.
                    List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(srcProjId + "", srcMapId + "");
                    if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                        boolean tempFlag = true;
                        boolean mapAssignFlag = false;
                        for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                            if (tempFlag) {
                                mapAssignFlag = mappingDao.updateMapAssignments(mapAssignmentVO, tMapId, tgtProjId, userDetails.getUserId());
                                if (mapAssignFlag) {
                                    tempFlag = true;
                                } else {
                                    tempFlag = false;
                                }
                            }
                            if (!tempFlag) {
                                mapAssignmentVO.setMapId(Integer.parseInt(tMapId));
                                mapAssignmentVO.setProjId(Integer.parseInt(tgtProjId));
                                mappingHelper.addMapAssignment(mapAssignmentVO);
                            }
                        }
                    }
                    result = trgActiveMapId;
                    return result;
                }
            }//rVal-Replace-Ends
            // Without Replace - Paste Map Case with diffrent src map id or Different map name copy or Paste whole Sub-Section
            String mapName = mappingHelper.getmapName(srcMapId, srcProjId);
            // Without Replace, every version of the source name in the source subject is
            // processed: its specification rows and header are pointed at the target project and
            // subject.
            List lst1 = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "All", srcSubId);
            Iterator iter = lst1.listIterator();
            while (iter.hasNext()) {
                String sMapId = (String) iter.next();
                // Specification rows are re-pointed only when the helper reports the map has a
                // specification.
                boolean specExists = mappingHelper.isSpecDefined(srcProjId, sMapId);
                if (specExists) {
                    List lst = mappingHelper.getMapspecific1(srcProjId, sMapId);
                    if (lst != null && lst.size() > 0) {
                        MappingSpecificationVo map = new MappingSpecificationVo();
                        Iterator itr = lst.listIterator();
                        while (itr.hasNext()) {
                            map = (MappingSpecificationVo) itr.next();
                            // Only the project id is changed on each row before the update call;
                            // the map id stays that of the version being moved.
                            map.setProjId(tgtProjId);
                            // Pasted mapping could be promoted map. Id could be map id.
                            mappingDao.updateMapspecMapProjDtls(map, userDetails.getUserId());
                        }
                    }
                }

                String oldProjectName = ApplicationUtil.getProjectName(srcProjId);
                String newProjectName = ApplicationUtil.getProjectName(tgtProjId);
                String mapname = mappingHelper.getmapName(sMapId, srcProjId);
                String oldMappingName = mapname;
                String newMappingName = mapname;
                String docPath = ApplicationUtil.getDocumentsBasePath();
                // The path layout matches the Replace branch; files are moved only when the action
                // is move, and a copy leaves them where they are.
                String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMappingName;
                String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + newProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + newMappingName;
                List mapDocList = mappingHelper.getAllMapDocs(srcMapId + "");
                MappingDocVo mapdocument = new MappingDocVo();
                if (mapDocList != null) {
                    String fileName = "";
                    for (int j = 0; j < mapDocList.size(); j++) {
                        mapdocument = (MappingDocVo) mapDocList.get(j);
                        if (mapdocument.getAttachDoc() != null) {
                            fileName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), "\\");
                        }
                        try {
                            if (actType.trim().equalsIgnoreCase("move")) {
                                File sourceDir = new SaferFile(sourcePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                                File destDir = new SaferFile(descPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                                ApplicationUtil.moveFile(sourceDir, destDir, true, true);
                            }
                        } catch (Exception e) {
                            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : updateMappings with params srcnode :" + srcnode + ", tgtnode: " + tgtnode + "  " + e.getMessage()));
                        }
                    }
                }
                // The previous iteration's statement is released before a new one is prepared on
                // the same variable.
                ADSConnectionPool.release(pstm); //Release if required
                // Parameter order: target project, target subject, user, the instance timestamp
                // set when this DAO was built, then the map being moved.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updatemappingdetailsone"));
                pstm.setInt(1, Integer.parseInt(tgtProjId));
                pstm.setInt(2, Integer.parseInt(tgtSubId));
                pstm.setString(3, userDetails.getUserId());
                pstm.setTimestamp(4, timeStamp);
                pstm.setInt(5, Integer.parseInt(sMapId));
                uc1 = pstm.executeUpdate();
                // Only when the header update hit a row is the map's workflow status cleared and
                // the ON_CREATE trigger fired for it, using the method's connection.
                if (uc1 > 0) {
                    WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper();
                    workflowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(sMapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, con, true);
                    TriggerUtil.onTrigger(Integer.parseInt(sMapId), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
                            WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
                }
                ADSConnectionPool.release(pstm);
                // The status row is bound to the target project and the moved map id.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updatemappingstatus"));
                pstm.setInt(1, Integer.parseInt(tgtProjId));
                pstm.setInt(2, Integer.parseInt(sMapId));
                uc1 = pstm.executeUpdate();
                ADSConnectionPool.release(rs, pstm);
                int subjId = -1;
                // Each iteration overwrites result, so after the loop it holds the last processed
                // version's id, or stays empty when no version matched.
                result = sMapId;
            }//Copy for loop
            // When the target subject now has an active map with the name, the first such id
            // replaces the loop's result.
            List tgtlst1 = mappingHelper.getMapIdForMapNameProject(tgtProjId, mapName, "Active", tgtSubId);
            if (tgtlst1 != null && tgtlst1.size() > 0) {
                if (tgtlst1 != null && tgtlst1.size() > 0) {
                    result = (String) tgtlst1.get(0);
                }
            }
        } catch (DaoException | NumberFormatException | SQLException ex) {
            // Only the message is logged, without the stack trace. Steps that already ran are not
            // rolled back, and the result so far is returned.
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : updateMappings with params srcnode :" + srcnode + ", tgtnode: " + tgtnode + "  " + ex.getMessage()));
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : updateMappings with params srcnode :" + srcnode + ", tgtnode: " + tgtnode + "  " + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

    /**
     * Paste map from ICC Tree to Target Tree
     *
     * @param String - srcNode, tgtNode, mapName, actType
     * @return String
     */
    public String pasteMappings(String srcnode, String tgtnode, String newMapName, String actType, UserDetails userDetails) {
        // Creates new maps in the target from the source rather than re-pointing it. Each selected
        // version gets a new header row, and its documents, assignments, change logs,
        // specification rows, tags, key values and extendable test cases are copied under the new
        // id. Returns the first active map with the new name in the target subject, or null on
        // early exit or failure.
        String result = null;
        MappingDao mappingDao = new MappingDao();
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        // No connection is held here; every database step goes through MappingDao, MappingSpecDao
        // or the helpers, so there is no finally block.
        try {
            SmartTokenizer srcNodes = new SmartTokenizer(srcnode, ":");
            SmartTokenizer tgtNodes = new SmartTokenizer(tgtnode, ":");
            String srcStaticNode = null, tgtStaticNode = null, srcProjId = "", srcMapId = "", srcSubId = "-1", tgtProjId = "", tgtSubId = "-1";
            boolean isSrcArchiveMap = false;
            MappingHelper mappingHelper = new MappingHelper();
            srcStaticNode = (String) srcNodes.nextToken();
            srcProjId = (String) srcNodes.nextToken();
            srcSubId = (String) srcNodes.nextToken();
            srcMapId = (String) srcNodes.nextToken();
            // An archived source restricts CopySelected to that exact version and makes each copy
            // Active.
            if (srcStaticNode.equalsIgnoreCase("PassiveMap")) {
                isSrcArchiveMap = true;
            }
            // The target node needs three segments: kind, project and subject.
            tgtStaticNode = (String) tgtNodes.nextToken();
            tgtProjId = (String) tgtNodes.nextToken();
            tgtSubId = (String) tgtNodes.nextToken();
            // The target subject is checked only for null, so an empty subject passes through
            // here, unlike in updateMappings.
            if (tgtProjId == null || tgtProjId.equals("") || srcMapId == null || srcMapId.equals("") || tgtSubId == null ||srcProjId == null || srcProjId.equals("")) {
                return result;
            }
            String mapName = mappingHelper.getmapName(srcMapId, srcProjId);
            List<MappingSpecificationVo> mappingVolist = new ArrayList<>();
            List lst1 = new ArrayList<>();
            // An empty new name falls back to the source name, while a non-empty one renames every
            // copy.
            if (newMapName != null && newMapName.equals("")) {
                newMapName = mapName;
            }
            // CopySelected copies one version: the selected archived version if it is passive,
            // otherwise the active versions with the name. Other actions copy every version.
            if (actType != null && actType.trim().equalsIgnoreCase("CopySelected")) {
                if (isSrcArchiveMap) {
                    List maplst1 = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "Passive", srcSubId);
                    if (maplst1 != null && maplst1.size() > 0) {
                        boolean mapExists = maplst1.contains(srcMapId);
                        if (mapExists) {
                            lst1.add(srcMapId);
                        }
                    }
                } else {
                    lst1 = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "Active", srcSubId);
                }
            } else { // Copy Map
                lst1 = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "All", srcSubId);
            }
            // tMapId is updated to each newly created map id, so later steps in the same iteration
            // attach to that new map.
            String tMapId = "";
            Iterator iter = lst1.listIterator();
            while (iter.hasNext()) {

                String sMapId = (String) iter.next();
                String oldProjectName = ApplicationUtil.getProjectName(srcProjId);
                String newProjectName = ApplicationUtil.getProjectName(tgtProjId);
                String oldMappingName = mapName;
                String newMappingName = newMapName;
                String docPath = ApplicationUtil.getDocumentsBasePath();
                String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMappingName;
                // Destination files go under the target project and the new mapping name, so
                // renaming within one project still moves or copies files to a new folder.
                String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + newProjectName + ApplicationUtil.AMM_FILE_SEPERATOR + newMappingName;
                // The source header is read and re-targeted to the target project, subject,
                // current user and new name before being inserted as a new map.
                MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(srcProjId), Integer.parseInt(sMapId));
                mappingVo.setProjId(tgtProjId);
                mappingVo.setSubjId(tgtSubId);
                mappingVo.setLastUpdatedBy(userDetails.getUserId());
                mappingVo.setMappingName(newMapName);
                // CopySelected starts the copy at version 1.00.
                if (actType != null && actType.trim().equalsIgnoreCase("CopySelected")) {
                    mappingVo.setMappingVersion("1.00");
                }
                if (isSrcArchiveMap) {
                    mappingVo.setStatus("Active");
                }
                // The id from the insert becomes the result and the owner of everything copied
                // below.
                RequestStatus reqStatus = mappingDao.insertMapWithExistingDetails(mappingVo);
                result = reqStatus.getId();
                tMapId = result;
                // User-defined fields 4 and 5 are written to the new map in separate calls after
                // the insert.
                mapSpecDao.updateUserDefinedFields(tMapId, mappingVo, "USER_DEFINED4");
                mapSpecDao.updateUserDefinedFields(tMapId, mappingVo, "USER_DEFINED5");
                // Pasted mapping could be promoted map. Id could be map id.
                List mapDocList = mappingHelper.getAllMapDocs(sMapId + "");
                // Assignments are read with the source project; the change log list, read just
                // after, is attached to the new map before documents are copied.
                List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(srcProjId + "", sMapId + "");
                List mapChangeLogList = mappingHelper.getMapChangeLogList(sMapId, userDetails.getUserId());

                //Change Map Assignments mapShapes.. Map Docs...
                mappingHelper.setMapChangeLogList(mapChangeLogList, tMapId, userDetails.getUserId());
                MappingDocVo mapdocument = new MappingDocVo();
                if (mapDocList != null) {
                    String fileName = "";
                    for (int j = 0; j < mapDocList.size(); j++) {
                        mapdocument = (MappingDocVo) mapDocList.get(j);
                        // Each document is re-pointed and added as a new row before its file is
                        // handled, so a failed file copy still leaves the row.
                        mapdocument.setMapId(tMapId);
                        reqStatus = mappingHelper.addMapDoc(mapdocument);
                        if (mapdocument.getAttachDoc() != null) {
                            fileName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), "\\");
                        }
                        File sourceDir = new SaferFile(sourcePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                        File destDir = new SaferFile(descPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                        // When source and destination paths are equal (same project and name), the
                        // file is left alone. Otherwise a move relocates the file and any other
                        // action copies it. File errors are logged only at debug level.
                        if (!sourceDir.equals(destDir)) {
                            if (actType.trim().equalsIgnoreCase("move")) {
                                try {
                                    ApplicationUtil.moveFile(sourceDir, destDir, true, true);
                                } catch (Exception e) {
                                    logger.debug("Exception Occured ", e);
                                }
                            } else {
                                try {
                                    ApplicationUtil.copyFile(sourceDir, destDir, true, true);
                                } catch (Exception e) {
                                    logger.debug("Exception Occured ", e);
                                }
                            }
                        }
                    }
                }
                if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                    for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                        // Copied assignments take the source map's creator as login user and point
                        // at the new map and target project.
                        mapAssignmentVO.setLoginuser(mappingVo.getCreatedBy());
                        mapAssignmentVO.setMapId(Integer.parseInt(tMapId));
                        mapAssignmentVO.setProjId(Integer.parseInt(tgtProjId));
                        mappingHelper.addMapAssignment(mapAssignmentVO);
                    }
                }
                //Save Specs to the new Ids
                boolean specExists = mappingHelper.isSpecDefined(srcProjId, sMapId);
                // Specification rows from every version are gathered into one list, each pointed
                // at its own new map id, and inserted together after the loop.
                if (result != null && specExists) {
                    List lst = mappingHelper.getMapspecific1(srcProjId, sMapId);
                    if (lst != null && lst.size() > 0) {
                        MappingSpecificationVo map = new MappingSpecificationVo();
                        Iterator itr = lst.listIterator();
                        while (itr.hasNext()) {
                            map = (MappingSpecificationVo) itr.next();
                            map.setProjId(tgtProjId);
                            map.setMapId(result);
                            map.setLoginUser(userDetails.getUserId());
                            mappingVolist.add(map);
                        }
                    }
                }
                // Copy Map Tags
                try {
                    // A tag copy failure is logged and the paste continues.
                    TagsHelper tagsHelper = new TagsHelper();
                    tagsHelper.associateSourceObjectTagsToTargetObject(sMapId, AMMObjectTypes.MM_MAPPING_ID, tMapId, AMMObjectTypes.MM_MAPPING_ID);
                } catch (Exception e) {
                    logger.error("Exception Occured while copying the tags to the new map", e);
                }
                try {
                    KeyValue kv = new KeyValue();
                    kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                    kv.setObjectId(sMapId);
                    kv.setFromParent(false);
                    kv.setFormatRefValues(false);
                    List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                    // Key values are prepared as in the copy branch of updateMappings: ids reset
                    // to 0 and nested values promoted two levels deep, then written under the new
                    // map id.
                    keyvalue.stream().forEach(keyVo -> {
                        keyVo.setId(0);
                        if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                            keyVo.setSubKeyValues(keyVo.getKeyValues());
                            keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
                                subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());
                                subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj -> childSubKeyValObj.setId(0));
                                subKeyValObj.setId(0);
                            });
                        }
                    });
                    kv.setObjectId(result);
                    kv.setParentObjectId(result);
                    kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                    keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue);
                } catch (Exception e) {
                    logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
                }
               //copy Extendable testcases
                try {
                    // Extendable test cases are copied to the new map using the target project's
                    // name. Failures are logged without stopping the paste.
                    ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                    projectTestCasesHelper.copyExtendableTestCases(sMapId, result, userDetails.getUserId(),newProjectName);
                } catch (Exception e) {
                    logger.error("Exception Occured during copying the Extendable testcases to the new map", e);
                }
            } //copy for loop
            // All collected specification rows are inserted in one call after every version has
            // its new id.
            boolean retVal = mappingDao.insertMapspecWithExistingData(mappingVolist, srcMapId, userDetails);
            // Once the insert succeeded or any map was created, the result becomes the first
            // active map with the new name in the target subject. An empty lookup throws, and the
            // catch keeps the last created id.
            if (retVal || (result != null)) {
                List lst2 = mappingHelper.getMapIdForMapNameProject(tgtProjId, newMapName, "Active", tgtSubId);
                result = (String) lst2.get(0);
            }

            if (actType != null && actType.trim().equalsIgnoreCase("move")) {
                // A move to a different project or subject removes every source version's
                // specification rows and map rows. A move within the same place leaves the source,
                // so the result is a copy.
                if (!srcProjId.equals(tgtProjId) || !srcSubId.equals(tgtSubId)) {
                    List srclstAll = mappingHelper.getMapIdForMapNameProject(srcProjId, mapName, "All", srcSubId);
                    Iterator srclstItr = srclstAll.iterator();
                    while (srclstItr.hasNext()) {
                        String srclstMap = (String) srclstItr.next();
                        mappingDao.deleteAllMappings(srcProjId, srclstMap);
                        mappingDao.deleteMapForProj(srclstMap, srcProjId);
                    }
                }
            }
        } catch (DaoException | NumberFormatException exc) {
            // Errors are logged and the current result is returned. Maps already created stay in
            // place.
            logger.error("Exception Occured in pasteMappings method", exc);
        } catch (Exception e) {
            logger.error("Exception Occured in pasteMappings method", e);
        }
        return result;
    }

    /**
     * Gets all projects information from ICC Manager Tree
     *
     * @param String node
     * @return List
     */
    public List<String> getAllProjects(String node) {
        // Each element has the form projectName$projectId, for example Claims$4. The node argument
        // is used only in the log message.
        List<String> projectList = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        Statement stm = null;
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectproject"));
            while (rs.next()) {
                String projectName = rs.getString("PROJ_NAME");
                int projectId = rs.getInt("PROJ_ID");
                String projects = projectName + "$" + projectId;
                projectList.add(projects);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method getProjects,for node:" + node, e);
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return projectList;
    }

    /**
     * Gets all projects information for the user Id
     *
     * @param String UsersId
     * @return List
     */
    public List<String> getAllProjectsOnUserId(String UsersId) {
        // Same name$id format as getAllProjects, limited to the projects the query returns for
        // this user id.
        List<String> projectList = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectprojectwhruserid"));
            pstm.setString(1, UsersId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String projectName = rs.getString("PROJ_NAME");
                int projectId = rs.getInt("PROJ_ID");
                String projects = projectName + "$" + projectId;
                projectList.add(projects);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in method getAllProjectsOnUserId,for UsersId:" + UsersId, e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectList;
    }

    /**
     * Gets all Active and not empty map information from ICC Manager Tree
     *
     * @param String node
     * @return List
     */
    public List<String> getActiveAndNotEmptyMapsFromProjects(String node) {
        // The node argument is a user id. A master permission check sets the first bound value to
        // 1 or 0, and the query uses it with the user id to decide which projects are returned.
        // Any failure, including the permission lookup, yields an empty list.
        List<String> projectList = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        UserDao dao = new UserDao();
        try {
            con = ADSConnectionPool.getConnection();
            boolean isPermitted = false;
            if (AppSecurity.isPermitted("com.ads.master", dao.getUserDetailsByUserId(node))) {
                isPermitted = true;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectprojectandnotempty"));
            pstm.setInt(1, isPermitted ? 1 : 0);
            pstm.setString(2, node);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String projectName = rs.getString("PROJ_NAME");
                int projectId = rs.getInt("PROJ_ID");
                String projects = projectName + "$" + projectId;
                projectList.add(projects);
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method getProjects,for node:" + node), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectList;
    }

    /**
     * To get all Projects for the specified User
     * @param String userId
     * @return List
     * @throws DaoException on a database error
     */
    public List getAllProjectsListOnUserId(String userId) throws DaoException {
        // Returns ProjectDetailsVo objects rather than strings. Only SQLException is turned into
        // DaoException; the list is returned empty when no row matches.
        List getallList = new ArrayList<>();
        ProjectDetailsVo projectDetailsVo;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectprojectandnotemptywhrusername"));
            pstm.setString(1, userId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String projName = rs.getString("PROJ_NAME");
                int projectid = rs.getInt("PROJ_ID");
                projectDetailsVo = new ProjectDetailsVo();
                projectDetailsVo.setProjName(projName);
                projectDetailsVo.setProjId(projectid + "");
                getallList.add(projectDetailsVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Getting  ProjectDetails in method getAllProjectsList", sqlException);
            throw new DaoException("Exception Occured during getall project in method getAllProjectsList");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Check whether source map is already existing in the target subject or not
     *
     * @param String - projId, mapId, tProjId, tgtSubId
     * @return boolean
     */
    public boolean isMapAlreadyExists(String projId, String MapId, String tProjId, String tgtSubId) {
        // The source map's name is compared, trimmed and case-insensitive, against every map name
        // in the target subject regardless of status. A null source name never matches, so the
        // result is false.
        boolean retVal = false;
        MappingHelper mappingHelper = new MappingHelper();
        String mapName = mappingHelper.getmapName(MapId, projId);
        List mapList = mappingHelper.getMapNamesForProject(tProjId, "All", tgtSubId);
        if (mapList != null && mapList.size() > 0) {
            Iterator<String> it = mapList.iterator();
            while (it.hasNext()) {
                String fToken = (String) it.next();
                if (fToken != null && fToken.trim().equalsIgnoreCase(mapName)) {
                    retVal = true;
                    return retVal;
                }
            }
        }

        return retVal;
    }

    /**
     * Fetch the counts of mappings for specified Subject Id
     *
     * @param subId to fetch mappings count
     * @return String containing the counts separated by backticks
     *
     */
    public String mapCountForSubject(String subId) {
        // The three counts are joined with backticks, for example 5`2`1. A count is appended only
        // when its query returns a row. If the first query returns nothing, the string starts with
        // a backtick; on failure whatever was built is returned.
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        PreparedStatement pstm3 = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;
        String i = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.unionallprojectsubjectssubjectmappings"));
            pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.unionallprojectsubjectssubjectpublishmappings"));
            pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getpromotedmapscountinsubject"));
            pstm.setString(1, subId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                i = rs.getString("cntValue");
            }
            pstm2.setString(1, subId);
            rs2 = pstm2.executeQuery();
            if (rs2.next()) {
                i = i + "`" + rs2.getString("cntValue");
            }
            pstm3.setString(1, subId);
            rs3 = pstm3.executeQuery();
            if (rs3.next()) {
                i = i + "`" + rs3.getString("PROMOTE_RM_MAP_ID_COUNT");
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in mapCountForSubject method,for subjectId:" + subId), e);
        } finally {
            // Each of the three statement and result-set pairs is released separately before the
            // connection.
            ADSConnectionPool.release(rs3);
            ADSConnectionPool.release(pstm3);
            ADSConnectionPool.release(rs2, pstm2);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return i;
    }

    public String subNameForSubjectId(String subId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String sName = "";
        try {
            // A non-numeric id is caught below and yields an empty name. When several rows match,
            // the last one read wins.
            int sId = Integer.parseInt(subId);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectnamesubjectdetails"));
            pstm.setInt(1, sId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                sName = rs.getString("SUBJECT_NAME");
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in subNameForSubjectId mehtod,for subId:" + subId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return sName;
    }

    /**
     * Fetch all subject names under specified project Id
     *
     * @param projId from which names are to be fetched
     * @return ArrayList containing details of subjects
     */
    public static List subNamesForProject(String projId, String subId, String mode) {
        // A static method that touches no instance state. mode UPDATE with a real subject id
        // (anything but -1) uses the edit query, binding the project twice and then the subject.
        // Every other case binds project and subject once, so -1 reaches the query as is. A null
        // mode is caught and gives an empty list.
        logger.info("DWRManager :: subNamesForProject :: projId     " + projId);
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List maplist = new ArrayList<>();
        String sName = "";
        try {
            con = ADSConnectionPool.getConnection();
			if (mode.equalsIgnoreCase("UPDATE") && !subId.equals("-1")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsbjtnamesubdtlswhrsubidedit"));
                pstm.setInt(1, Integer.parseInt(projId));
                pstm.setInt(2, Integer.parseInt(projId));
                pstm.setInt(3, Integer.parseInt(subId));
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsbjtnamesubdtlswhrsubid"));
                pstm.setInt(1, Integer.parseInt(projId));
                pstm.setInt(2, Integer.parseInt(subId));
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                sName = rs.getString("SUBJECT_NAME");
                maplist.add(sName);
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in subNamesForProject method,for projId:" + projId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        logger.info("DWRManager :: subNamesForProject     " + maplist);
        return maplist;
    }

    /**
     * Set column preference in database under specified user name
     *
     * @param colValue values of columns
     * @param userName for which preference is to be set
     * @return String
     */
    public String setColPreference(List colValue, String userName) {
        // The list's toString form is flattened into a comma list. For example, [a, b] becomes
        // a,b; spaces inside names are removed too.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String columnName = null;
        try {
            String columns = colValue.toString();
            columns = columns.replace("[", "");
            columns = columns.replace("]", "");
            columns = columns.replace(" ", "");
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid"));
            pstm.setString(1, userName);
            rs = pstm.executeQuery();
            // With an existing row, the row is updated and the method returns COLUMN_PREFERENCES
            // as fetched before the update, so a caller gets the earlier value. A new row is
            // inserted otherwise, and the method returns null.
            if (rs.next()) {
                try (PreparedStatement pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid"))) {
                    pstm1.setString(1, columns);
                    pstm1.setString(2, userName);
                    int i = pstm1.executeUpdate();
                    if (i > 0) {
                        columnName = rs.getString("COLUMN_PREFERENCES");
                    }
                }
            } else {
                // The select's result set and statement are released before the variable is reused
                // for the insert.
                ADSConnectionPool.release(rs, pstm);
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
                pstm.setString(1, userName);
                pstm.setString(2, columns);
                pstm.executeUpdate();
            }
        } catch (Exception e) {
            logger.error("Exception Occured in setColPreference method", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return columnName;
    }

    /**
     * Fetch column preference from database of specified user name
     *
     * @param userName for which preference is to be fetched
     * @return String
     */
    public static String getColPreference(String userName) {
        // Returns null when the user has no preference row or the lookup fails.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String columnName = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid"));
            pstm.setString(1, userName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                userName = rs.getString("USER_ID");
                columnName = rs.getString("COLUMN_PREFERENCES");
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getColPreference method,for username" + userName), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return columnName;
    }

    /**
     * Delete Map for specified Project Id and Mapping Id
     *
     * @param projectId and mappingId
     * @return String
     */
    public String deleteMap(String projectId, String mappingId) {
        // Runs updatemappingdetails for the project and map and returns projectId:mapId, for
        // example 4:87, even if no row matched. Null is returned for non-numeric ids or a database
        // failure.
        Connection con = null;
        PreparedStatement pstm = null;
        String deletedMapId = null;
        try {
            int projId = Integer.parseInt(projectId);
            int mapId = Integer.parseInt(mappingId);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updatemappingdetails"));
            pstm.setInt(1, projId);
            pstm.setInt(2, mapId);
            pstm.executeUpdate();
            deletedMapId = projId + ":" + mapId;
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMap method,for mapId:" + mappingId), e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return deletedMapId;
    }

    /**
     * To Create MappingSpecificationVo with JSONString
     *
     * @param String gridCols
     */
    public MappingSpecificationVo buildMapVOJSON(String gridCols) throws JSONException {
        // Each key below must be present in the JSON, since a missing key makes get throw
        // JSONException to the caller. A JSON null renders as null and, like the literal text null
        // in any case, becomes an empty string.
        MappingSpecificationVo mappingVo = new MappingSpecificationVo();
        JSONObject gridProps = new JSONObject(gridCols);

        String tgtSysName = gridProps.get("TGTSYSNAME").toString();
        if (tgtSysName.equalsIgnoreCase("null")) {
            tgtSysName = "";
        }
        mappingVo.setTgtSystemName(tgtSysName);

        String tgtEnvName = gridProps.get("TGTENVNAME").toString();
        if (tgtEnvName.equalsIgnoreCase("null")) {
            tgtEnvName = "";
        }
        mappingVo.setTgtEnvName(tgtEnvName);

        String tgtTabName = gridProps.get("TGTTABNAME").toString();
        if (tgtTabName.equalsIgnoreCase("null")) {
            tgtTabName = "";
        }
        mappingVo.setTargetTable(tgtTabName);

        String tgtEntityUid = gridProps.get("TGTENTITYUID").toString();
        if (tgtEntityUid.equalsIgnoreCase("null")) {
            tgtEntityUid = "";
        }
        mappingVo.setTgtEntityUid(tgtEntityUid);

        String tgtEnvEntityType = gridProps.get("TGTENVBUSENTITYTYPE").toString();
        if (tgtEnvEntityType.equalsIgnoreCase("null")) {
            tgtEnvEntityType = "";
        }
        mappingVo.setTgtEnvBusEntityType(tgtEnvEntityType);

        String tgtTableEntityType = gridProps.get("TGTTABLEBUSENTITYTYPE").toString();
        if (tgtTableEntityType.equalsIgnoreCase("null")) {
            tgtTableEntityType = "";
        }
        mappingVo.setTgtTableBusEntityType(tgtTableEntityType);

        String tgtColName = gridProps.get("TGTCOLNAME").toString();
        if (tgtColName.equalsIgnoreCase("null")) {
            tgtColName = "";
        }
        mappingVo.setTargetColumn(tgtColName);

        String tgtColDataType = gridProps.get("TGTCOLDATATYPE").toString();
        if (tgtColDataType.equalsIgnoreCase("null")) {
            tgtColDataType = "";
        }
        mappingVo.setTgtColDataType(tgtColDataType);

        String tgtColLen = gridProps.get("TGTCOLLEN").toString();
        if (tgtColLen.equalsIgnoreCase("null")) {
            tgtColLen = "";
        }
        mappingVo.setTgtColLength(tgtColLen);

        String tgtColPrecision = gridProps.get("TGTCOLPRECISION").toString();
        if (tgtColPrecision.equalsIgnoreCase("null")) {
            tgtColPrecision = "";
        }
        mappingVo.setTgtColPrecision(tgtColPrecision);

        String tgtColScale = gridProps.get("TGTCOLSCALE").toString();
        if (tgtColScale.equalsIgnoreCase("null")) {
            tgtColScale = "";
        }
        mappingVo.setTgtColScale(tgtColScale);

        String tgtColNullableFlag = gridProps.get("TGTCOLNULLABLEFLAG").toString();
        // Flag fields map null or 0 to N and 1 to Y; any other value, such as Y already, is kept
        // as sent.
        if (tgtColNullableFlag.equalsIgnoreCase("null") || tgtColNullableFlag.equalsIgnoreCase("0")) {
            tgtColNullableFlag = "N";
        } else if (tgtColNullableFlag.equalsIgnoreCase("1")) {
            tgtColNullableFlag = "Y";
        }
        mappingVo.setTgtColNullableFlag(tgtColNullableFlag);

        String tgtColETLDefaultValue = gridProps.get("TGTCOLETLDEFAULTVALUE").toString();
        if (tgtColETLDefaultValue.equalsIgnoreCase("null")) {
            tgtColETLDefaultValue = "";
        }
        mappingVo.setTgtColETLDefaultValue(tgtColETLDefaultValue);

        String tgtColDef = gridProps.get("TGTCOLDEF").toString();
        if (tgtColDef.equalsIgnoreCase("null")) {
            tgtColDef = "";
        }
        mappingVo.setTgtColDef(tgtColDef);

        String tgtColComments = gridProps.get("TGTCOLCOMMENTS").toString();
        if (tgtColComments.equalsIgnoreCase("null")) {
            tgtColComments = "";
        }
        mappingVo.setTgtColComments(tgtColComments);

        String tgtNaturalKeyFlag = gridProps.get("TGTNATURALKEYFLAG").toString();
        if (tgtNaturalKeyFlag.equalsIgnoreCase("null") || tgtNaturalKeyFlag.equalsIgnoreCase("0")) {
            tgtNaturalKeyFlag = "N";
        } else if (tgtNaturalKeyFlag.equalsIgnoreCase("1")) {
            tgtNaturalKeyFlag = "Y";
        }
        mappingVo.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);

        String tgtPrimaryKeyFlag = gridProps.get("TGTPRIMARYKEYFLAG").toString();
        if (tgtPrimaryKeyFlag.equalsIgnoreCase("null") || tgtPrimaryKeyFlag.equalsIgnoreCase("0")) {
            tgtPrimaryKeyFlag = "N";
        } else if (tgtPrimaryKeyFlag.equalsIgnoreCase("1")) {
            tgtPrimaryKeyFlag = "Y";
        }
        mappingVo.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);

        String tgtLogicalColName = gridProps.get("TGTLOGICALCOLNAME").toString();
        if (tgtLogicalColName.equalsIgnoreCase("null")) {
            tgtLogicalColName = "";
        }
        mappingVo.setTgtLogColName(tgtLogicalColName);

        String tgtSdiFlag = gridProps.get("TGTSDIFLAG").toString();
        if (tgtSdiFlag.equalsIgnoreCase("null") || tgtSdiFlag.equalsIgnoreCase("0")) {
            tgtSdiFlag = "N";
        } else if (tgtSdiFlag.equalsIgnoreCase("1")) {
            tgtSdiFlag = "Y";
        }
        mappingVo.setTgtSdiFlag(tgtSdiFlag);

        String tgtSdiDescription = gridProps.get("TGTSDIDESCRIPTION").toString();
        if (tgtSdiDescription.equalsIgnoreCase("null")) {
            tgtSdiDescription = "";
        }
        mappingVo.setTgtSdiDesc(tgtSdiDescription);

        String cSMMapping = gridProps.get("CSMMAPPING").toString();
        if (cSMMapping.equalsIgnoreCase("null")) {
            cSMMapping = "";
        }
        mappingVo.setCsmMapping(cSMMapping);

        String rqmArtifacts = gridProps.get("SPECIFICATIONARTIFACTS").toString();
        if (rqmArtifacts.equalsIgnoreCase("null")) {
            rqmArtifacts = "";
        }
        mappingVo.setSpecificationArtifacts(rqmArtifacts);

        String referenceTable = gridProps.get("REFERENCETABLE").toString();
        if (referenceTable.equalsIgnoreCase("null")) {
            referenceTable = "";
        }
        mappingVo.setRdmReferenceTable(referenceTable);

        String businessRule = gridProps.get("BUSINESSRULE").toString();
        if (businessRule.equalsIgnoreCase("null")) {
            businessRule = "";
        }
        mappingVo.setBusinessRule(businessRule);

        String transLookupCondition = gridProps.get("TRANSLOOKUPCONDITION").toString();
        if (transLookupCondition.equalsIgnoreCase("null")) {
            transLookupCondition = "";
        }
        mappingVo.setTrnsfLookupCondition(transLookupCondition);

        String extendedBusRuleTransformation = gridProps.get("EXTENDEDBUSRULETRANSFORMATION").toString();
        if (extendedBusRuleTransformation.equalsIgnoreCase("null")) {
            extendedBusRuleTransformation = "";
        }
        mappingVo.setExtnBusRuleTrans(extendedBusRuleTransformation);

        String lookupColumn = gridProps.get("LOOKUPREFERENCECOLUMN").toString();
        if (lookupColumn.equalsIgnoreCase("null")) {
            lookupColumn = "";
        }
        mappingVo.setLookUpColumn(lookupColumn);

        String lookupON = gridProps.get("LOOKUPON").toString();
        if (lookupON.equalsIgnoreCase("null")) {
            lookupON = "";
        }
        mappingVo.setLookUp(lookupON);

        String srcSysName = gridProps.get("SRCSYSNAME").toString();
        if (srcSysName.equalsIgnoreCase("null")) {
            srcSysName = "";
        }
        mappingVo.setSrcSystemName(srcSysName);

        String srcEnvName = gridProps.get("SRCENVNAME").toString();
        if (srcEnvName.equalsIgnoreCase("null")) {
            srcEnvName = "";
        }
        mappingVo.setSrcEnvName(srcEnvName);

        String srcTabName = gridProps.get("SRCTABNAME").toString();
        if (srcTabName.equalsIgnoreCase("null")) {
            srcTabName = "";
        }
        mappingVo.setSourceTable(srcTabName);

        String srcEntityUid = gridProps.get("SRCENTITYUID").toString();
        if (srcEntityUid.equalsIgnoreCase("null")) {
            srcEntityUid = "";
        }
        mappingVo.setSrcEntityUid(srcEntityUid);

        String srcEnvEntityType = gridProps.get("SRCENVBUSENTITYTYPE").toString();
        if (srcEnvEntityType.equalsIgnoreCase("null")) {
            srcEnvEntityType = "";
        }
        mappingVo.setSrcEnvBusEntityType(srcEnvEntityType);

        String srcTableEntityType = gridProps.get("SRCTABLEBUSENTITYTYPE").toString();
        if (srcTableEntityType.equalsIgnoreCase("null")) {
            srcTableEntityType = "";
        }
        mappingVo.setSrcTableBusEntityType(srcTableEntityType);

        String srcColName = gridProps.get("SRCCOLNAME").toString();
        if (srcColName.equalsIgnoreCase("null")) {
            srcColName = "";
        }
        mappingVo.setSourceColumn(srcColName);

        String srcColDataType = gridProps.get("SRCCOLDATATYPE").toString();
        if (srcColDataType.equalsIgnoreCase("null")) {
            srcColDataType = "";
        }
        mappingVo.setSrcColDataType(srcColDataType);

        String srcColLen = gridProps.get("SRCCOLLEN").toString();
        if (srcColLen.equalsIgnoreCase("null")) {
            srcColLen = "";
        }
        mappingVo.setSrcColLength(srcColLen);

        String srcColPrecision = gridProps.get("SRCCOLPRECISION").toString();
        if (srcColPrecision.equalsIgnoreCase("null")) {
            srcColPrecision = "";
        }
        mappingVo.setSrcColPrecision(srcColPrecision);

        String srcColScale = gridProps.get("SRCCOLSCALE").toString();
        if (srcColScale.equalsIgnoreCase("null")) {
            srcColScale = "";
        }
        mappingVo.setSrcColScale(srcColScale);

        String srcColDBDefaultValue = gridProps.get("SRCCOLDBDEFAULTVALUE").toString();
        if (srcColDBDefaultValue.equalsIgnoreCase("null")) {
            srcColDBDefaultValue = "";
        }
        mappingVo.setSrcColDBDefaultValue(srcColDBDefaultValue);

        String srcColDef = gridProps.get("SRCCOLDEF").toString();
        if (srcColDef.equalsIgnoreCase("null")) {
            srcColDef = "";
        }
        mappingVo.setSrcColDef(srcColDef);

        String srcColComments = gridProps.get("SRCCOLCOMMENTS").toString();
        if (srcColComments.equalsIgnoreCase("null")) {
            srcColComments = "";
        }
        mappingVo.setSrcColComments(srcColComments);

        String srcColIdentityFlag = gridProps.get("SRCCOLIDENTITYFLAG").toString();
        if (srcColIdentityFlag.equalsIgnoreCase("null") || srcColIdentityFlag.equalsIgnoreCase("0")) {
            srcColIdentityFlag = "N";
        } else if (srcColIdentityFlag.equalsIgnoreCase("1")) {
            srcColIdentityFlag = "Y";
        }
        mappingVo.setSrcColIdentityFlag(srcColIdentityFlag);

        String srcColNullableFlag = gridProps.get("SRCCOLNULLABLEFLAG").toString();
        if (srcColNullableFlag.equalsIgnoreCase("null") || srcColNullableFlag.equalsIgnoreCase("0")) {
            srcColNullableFlag = "N";
        } else if (srcColNullableFlag.equalsIgnoreCase("1")) {
            srcColNullableFlag = "Y";
        }
        mappingVo.setSrcColNullableFlag(srcColNullableFlag);

        String srcPrimaryKeyFlag = gridProps.get("SRCPRIMARYKEYFLAG").toString();
        if (srcPrimaryKeyFlag.equalsIgnoreCase("null") || srcPrimaryKeyFlag.equalsIgnoreCase("0")) {
            srcPrimaryKeyFlag = "N";
        } else if (srcPrimaryKeyFlag.equalsIgnoreCase("1")) {
            srcPrimaryKeyFlag = "Y";
        }
        mappingVo.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);

        String srcPercentNullValue = gridProps.get("SRCPERCENTNULLVALUE").toString();
        if (srcPercentNullValue.equalsIgnoreCase("null")) {
            srcPercentNullValue = "";
        }
        mappingVo.setSrcPercentNullValue(srcPercentNullValue);

        String srcNaturalKeyFlag = gridProps.get("SRCNATURALKEYFLAG").toString();
        if (srcNaturalKeyFlag.equalsIgnoreCase("null") || srcNaturalKeyFlag.equalsIgnoreCase("0")) {
            srcNaturalKeyFlag = "N";
        } else if (srcNaturalKeyFlag.equalsIgnoreCase("1")) {
            srcNaturalKeyFlag = "Y";
        }
        mappingVo.setSrcNaturalKeyFlag(srcNaturalKeyFlag);

        String srcLogicalColName = gridProps.get("SRCLOGICALCOLNAME").toString();
        if (srcLogicalColName.equalsIgnoreCase("null")) {
            srcLogicalColName = "";
        }
        mappingVo.setSrcLogColName(srcLogicalColName);

        String srcSdiFlag = gridProps.get("SRCSDIFLAG").toString();
        if (srcSdiFlag.equalsIgnoreCase("null") || srcSdiFlag.equalsIgnoreCase("0")) {
            srcSdiFlag = "N";
        } else if (srcSdiFlag.equalsIgnoreCase("1")) {
            srcSdiFlag = "Y";
        }
        mappingVo.setSrcSdiFlag(srcSdiFlag);

        String srcSdiDescription = gridProps.get("SRCSDIDESCRIPTION").toString();
        if (srcSdiDescription.equalsIgnoreCase("null")) {
            srcSdiDescription = "";
        }
        mappingVo.setSrcSdiDesc(srcSdiDescription);

        String srcMinValue = gridProps.get("SRCMINVALUE").toString();
        if (srcMinValue.equalsIgnoreCase("null")) {
            srcMinValue = "";
        }
        mappingVo.setSrcMinValue(srcMinValue);

        String srcMaxValue = gridProps.get("SRCMAXVALUE").toString();
        if (srcMaxValue.equalsIgnoreCase("null")) {
            srcMaxValue = "";
        }
        mappingVo.setSrcMaxValue(srcMaxValue);

        String status = gridProps.get("STATUS").toString();
        // The STATUS value becomes the map-complete flag, using the same N/Y conversion as the
        // other flags.
        if (status.equalsIgnoreCase("null") || status.equalsIgnoreCase("0")) {
            status = "N";
        } else if (status.equalsIgnoreCase("1")) {
            status = "Y";
        }
        mappingVo.setMapCompleteFlag(status);

        String mapSeqId = gridProps.get("MAPSEQID").toString();
        if (mapSeqId.equalsIgnoreCase("null")) {
            mapSeqId = "";
        }
        mappingVo.setMapSequenceId(mapSeqId);

        String userDefination1 = gridProps.get("USERDEFINATION1").toString();
        if (userDefination1.equalsIgnoreCase("null")) {
            userDefination1 = "";
        }
        mappingVo.setUserDefin1(userDefination1);

        String userDefination2 = gridProps.get("USERDEFINATION2").toString();
        if (userDefination2.equalsIgnoreCase("null")) {
            userDefination2 = "";
        }
        mappingVo.setUserDefin2(userDefination2);

        String userDefination3 = gridProps.get("USERDEFINATION3").toString();
        if (userDefination3.equalsIgnoreCase("null")) {
            userDefination3 = "";
        }
        mappingVo.setUserDefin3(userDefination3);

        String userDefination4 = gridProps.get("USERDEFINATION4").toString();
        if (userDefination4.equalsIgnoreCase("null")) {
            userDefination4 = "";
        }
        mappingVo.setUserDefin4(userDefination4);

        String userDefination5 = gridProps.get("USERDEFINATION5").toString();
        if (userDefination5.equalsIgnoreCase("null")) {
            userDefination5 = "";
        }
        mappingVo.setUserDefin5(userDefination5);

        String userDefination6 = gridProps.get("USERDEFINATION6").toString();
        if (userDefination6.equalsIgnoreCase("null")) {
            userDefination6 = "";
        }
        mappingVo.setUserDefin6(userDefination6);

        String userDefination7 = gridProps.get("USERDEFINATION7").toString();
        if (userDefination7.equalsIgnoreCase("null")) {
            userDefination7 = "";
        }
        mappingVo.setUserDefin7(userDefination7);

        String userDefination8 = gridProps.get("USERDEFINATION8").toString();
        if (userDefination8.equalsIgnoreCase("null")) {
            userDefination8 = "";
        }
        mappingVo.setUserDefin8(userDefination8);

        String userDefination9 = gridProps.get("USERDEFINATION9").toString();
        if (userDefination9.equalsIgnoreCase("null")) {
            userDefination9 = "";
        }
        mappingVo.setUserDefin9(userDefination9);

        String userDefination10 = gridProps.get("USERDEFINATION10").toString();
        if (userDefination10.equalsIgnoreCase("null")) {
            userDefination10 = "";
        }
        mappingVo.setUserDefin10(userDefination10);

        String userDefinition11 = gridProps.get("USERDEFINITION11").toString();
        userDefinition11 = userDefinition11.equalsIgnoreCase("null") ? "" : userDefinition11;
        mappingVo.setUserDefin11(userDefinition11);

        String userDefinition12 = gridProps.get("USERDEFINITION12").toString();
        userDefinition12 = userDefinition12.equalsIgnoreCase("null") ? "" : userDefinition12;
        mappingVo.setUserDefin12(userDefinition12);

        String userDefinition13 = gridProps.get("USERDEFINITION13").toString();
        userDefinition13 = userDefinition13.equalsIgnoreCase("null") ? "" : userDefinition13;
        mappingVo.setUserDefin13(userDefinition13);

        String userDefinition14 = gridProps.get("USERDEFINITION14").toString();
        userDefinition14 = userDefinition14.equalsIgnoreCase("null") ? "" : userDefinition14;
        mappingVo.setUserDefin14(userDefinition14);

        String userDefinition15 = gridProps.get("USERDEFINITION15").toString();
        userDefinition15 = userDefinition15.equalsIgnoreCase("null") ? "" : userDefinition15;
        mappingVo.setUserDefin15(userDefinition15);

        String userDefinition16 = gridProps.get("USERDEFINITION16").toString();
        userDefinition16 = userDefinition16.equalsIgnoreCase("null") ? "" : userDefinition16;
        mappingVo.setUserDefin16(userDefinition16);

        String userDefinition17 = gridProps.get("USERDEFINITION17").toString();
        userDefinition17 = userDefinition17.equalsIgnoreCase("null") ? "" : userDefinition17;
        mappingVo.setUserDefin17(userDefinition17);

        String userDefinition18 = gridProps.get("USERDEFINITION18").toString();
        userDefinition18 = userDefinition18.equalsIgnoreCase("null") ? "" : userDefinition18;
        mappingVo.setUserDefin18(userDefinition18);

        String userDefinition19 = gridProps.get("USERDEFINITION19").toString();
        userDefinition19 = userDefinition19.equalsIgnoreCase("null") ? "" : userDefinition19;
        mappingVo.setUserDefin19(userDefinition19);

        String userDefinition20 = gridProps.get("USERDEFINITION20").toString();
        userDefinition20 = userDefinition20.equalsIgnoreCase("null") ? "" : userDefinition20;
        mappingVo.setUserDefin20(userDefinition20);

        String userDefinition21 = gridProps.get("USERDEFINITION21").toString();
        userDefinition21 = userDefinition21.equalsIgnoreCase("null") ? "" : userDefinition21;
        mappingVo.setUserDefin21(userDefinition21);

        String userDefinition22 = gridProps.get("USERDEFINITION22").toString();
        userDefinition22 = userDefinition22.equalsIgnoreCase("null") ? "" : userDefinition22;
        mappingVo.setUserDefin22(userDefinition22);

        String userDefinition23 = gridProps.get("USERDEFINITION23").toString();
        userDefinition23 = userDefinition23.equalsIgnoreCase("null") ? "" : userDefinition23;
        mappingVo.setUserDefin23(userDefinition23);

        String userDefinition24 = gridProps.get("USERDEFINITION24").toString();
        userDefinition24 = userDefinition24.equalsIgnoreCase("null") ? "" : userDefinition24;
        mappingVo.setUserDefin24(userDefinition24);

        String userDefinition25 = gridProps.get("USERDEFINITION25").toString();
        userDefinition25 = userDefinition25.equalsIgnoreCase("null") ? "" : userDefinition25;
        mappingVo.setUserDefin25(userDefinition25);

        String userDefinition26 = gridProps.get("USERDEFINITION26").toString();
        userDefinition26 = userDefinition26.equalsIgnoreCase("null") ? "" : userDefinition26;
        mappingVo.setUserDefin26(userDefinition26);

        String userDefinition27 = gridProps.get("USERDEFINITION27").toString();
        userDefinition27 = userDefinition27.equalsIgnoreCase("null") ? "" : userDefinition27;
        mappingVo.setUserDefin27(userDefinition27);

        String userDefinition28 = gridProps.get("USERDEFINITION28").toString();
        userDefinition28 = userDefinition28.equalsIgnoreCase("null") ? "" : userDefinition28;
        mappingVo.setUserDefin28(userDefinition28);

        String userDefinition29 = gridProps.get("USERDEFINITION29").toString();
        userDefinition29 = userDefinition29.equalsIgnoreCase("null") ? "" : userDefinition29;
        mappingVo.setUserDefin29(userDefinition29);

        String userDefinition30 = gridProps.get("USERDEFINITION30").toString();
        userDefinition30 = userDefinition30.equalsIgnoreCase("null") ? "" : userDefinition30;
        mappingVo.setUserDefin30(userDefinition30);

        String userDefinition31 = gridProps.get("USERDEFINITION31").toString();
        userDefinition31 = userDefinition31.equalsIgnoreCase("null") ? "" : userDefinition31;
        mappingVo.setUserDefin31(userDefinition31);

        String userDefinition32 = gridProps.get("USERDEFINITION32").toString();
        userDefinition32 = userDefinition32.equalsIgnoreCase("null") ? "" : userDefinition32;
        mappingVo.setUserDefin32(userDefinition32);

        String userDefinition33 = gridProps.get("USERDEFINITION33").toString();
        userDefinition33 = userDefinition33.equalsIgnoreCase("null") ? "" : userDefinition33;
        mappingVo.setUserDefin33(userDefinition33);

        String userDefinition34 = gridProps.get("USERDEFINITION34").toString();
        userDefinition34 = userDefinition34.equalsIgnoreCase("null") ? "" : userDefinition34;
        mappingVo.setUserDefin34(userDefinition34);

        String userDefinition35 = gridProps.get("USERDEFINITION35").toString();
        userDefinition35 = userDefinition35.equalsIgnoreCase("null") ? "" : userDefinition35;
        mappingVo.setUserDefin35(userDefinition35);

        String userDefinition36 = gridProps.get("USERDEFINITION36").toString();
        userDefinition36 = userDefinition36.equalsIgnoreCase("null") ? "" : userDefinition36;
        mappingVo.setUserDefin36(userDefinition36);

        String userDefinition37 = gridProps.get("USERDEFINITION37").toString();
        userDefinition37 = userDefinition37.equalsIgnoreCase("null") ? "" : userDefinition37;
        mappingVo.setUserDefin37(userDefinition37);

        String userDefinition38 = gridProps.get("USERDEFINITION38").toString();
        userDefinition38 = userDefinition38.equalsIgnoreCase("null") ? "" : userDefinition38;
        mappingVo.setUserDefin38(userDefinition38);

        String userDefinition39 = gridProps.get("USERDEFINITION39").toString();
        userDefinition39 = userDefinition39.equalsIgnoreCase("null") ? "" : userDefinition39;
        mappingVo.setUserDefin39(userDefinition39);

        String userDefinition40 = gridProps.get("USERDEFINITION40").toString();
        userDefinition40 = userDefinition40.equalsIgnoreCase("null") ? "" : userDefinition40;
        mappingVo.setUserDefin40(userDefinition40);

        String userDefinition41 = gridProps.get("USERDEFINITION41").toString();
        userDefinition41 = userDefinition41.equalsIgnoreCase("null") ? "" : userDefinition41;
        mappingVo.setUserDefin41(userDefinition41);

        String userDefinition42 = gridProps.get("USERDEFINITION42").toString();
        userDefinition42 = userDefinition42.equalsIgnoreCase("null") ? "" : userDefinition42;
        mappingVo.setUserDefin42(userDefinition42);

        String userDefinition43 = gridProps.get("USERDEFINITION43").toString();
        userDefinition43 = userDefinition43.equalsIgnoreCase("null") ? "" : userDefinition43;
        mappingVo.setUserDefin43(userDefinition43);

        String userDefinition44 = gridProps.get("USERDEFINITION44").toString();
        userDefinition44 = userDefinition44.equalsIgnoreCase("null") ? "" : userDefinition44;
        mappingVo.setUserDefin44(userDefinition44);

        String userDefinition45 = gridProps.get("USERDEFINITION45").toString();
        userDefinition45 = userDefinition45.equalsIgnoreCase("null") ? "" : userDefinition45;
        mappingVo.setUserDefin45(userDefinition45);

        String userDefinition46 = gridProps.get("USERDEFINITION46").toString();
        userDefinition46 = userDefinition46.equalsIgnoreCase("null") ? "" : userDefinition46;
        mappingVo.setUserDefin46(userDefinition46);

        String userDefinition47 = gridProps.get("USERDEFINITION47").toString();
        userDefinition47 = userDefinition47.equalsIgnoreCase("null") ? "" : userDefinition47;
        mappingVo.setUserDefin47(userDefinition47);

        String userDefinition48 = gridProps.get("USERDEFINITION48").toString();
        userDefinition48 = userDefinition48.equalsIgnoreCase("null") ? "" : userDefinition48;
        mappingVo.setUserDefin48(userDefinition48);

        String userDefinition49 = gridProps.get("USERDEFINITION49").toString();
        userDefinition49 = userDefinition49.equalsIgnoreCase("null") ? "" : userDefinition49;
        mappingVo.setUserDefin49(userDefinition49);

        String userDefinition50 = gridProps.get("USERDEFINITION50").toString();
        userDefinition50 = userDefinition50.equalsIgnoreCase("null") ? "" : userDefinition50;
        mappingVo.setUserDefin50(userDefinition50);

        String mappingSpecRowComments = gridProps.get("MAPPINGSPECROWCOMMENTS").toString();
        if (mappingSpecRowComments.equalsIgnoreCase("null")) {
            mappingSpecRowComments = "";
        }
        mappingVo.setMapSpecRowComments(mappingSpecRowComments);

        String srcTableType = gridProps.get("SRCTABLETYPE").toString();
        if (srcTableType.equalsIgnoreCase("null")) {
            srcTableType = "";
        }
        // The source table type is empty when no source table is named. Otherwise it is the sent
        // type, or TABLE when that is empty. For example, table ORDERS with an empty type gives
        // TABLE.
        mappingVo.setSrcTableType(!srcTabName.equalsIgnoreCase("") ? ((srcTableType.equals("")) ? "TABLE" : srcTableType) : "");

        String tgtTableType = gridProps.get("TGTTABLETYPE").toString();
        if (tgtTableType.equalsIgnoreCase("null")) {
            tgtTableType = "";
        }
        // The target table type follows the same rule as the source one, keyed on the target table
        // name.
        mappingVo.setTgtTableType(!tgtTabName.equalsIgnoreCase("") ? ((tgtTableType.equals("")) ? "TABLE" : tgtTableType) : "");

        String rowOrder = gridProps.get("ROWORDER").toString();
        // An empty or null row order becomes 0, so every value object carries a numeric string.
        if (rowOrder.equalsIgnoreCase("null") || rowOrder.equalsIgnoreCase("")) {
            rowOrder = "0";
        }
        mappingVo.setRowOrder(rowOrder);

        // Project, map, creator and modifier are copied verbatim; a JSON null here stays the text
        // null.
        String projectId = gridProps.get("PROJECTID").toString();
        mappingVo.setProjId(projectId);

        String mapId = gridProps.get("MAPID").toString();
        mappingVo.setMapId(mapId);

        String srcXPath = gridProps.get("SRCXPATH").toString();
        if (srcXPath == null || srcXPath.equalsIgnoreCase("null")) {
            srcXPath = "";
        }
        mappingVo.setSourceXPath(srcXPath);

        String tgtXPath = gridProps.get("TGTXPATH").toString();
        if (tgtXPath == null || tgtXPath.equalsIgnoreCase("null")) {
            tgtXPath = "";
        }
        mappingVo.setTargetXPath(tgtXPath);

        // Target Table & Column Class and Alias 
        String tgtTableClass = gridProps.get("TGTTABLECLASS").toString();
        if (tgtTableClass == null || tgtTableClass.equalsIgnoreCase("null")) {
            tgtTableClass = "";
        }
        mappingVo.setTgtTableClass(tgtTableClass);

        String tgtTableAlias = gridProps.get("TGTTABLEALIAS").toString();
        if (tgtTableAlias == null || tgtTableAlias.equalsIgnoreCase("null")) {
            tgtTableAlias = "";
        }
        mappingVo.setTgtTableAlias(tgtTableAlias);

        String tgtColumnClass = gridProps.get("TGTCOLUMNCLASS").toString();
        if (tgtColumnClass == null || tgtColumnClass.equalsIgnoreCase("null")) {
            tgtColumnClass = "";
        }
        mappingVo.setTgtColumnClass(tgtColumnClass);

        String tgtColumnAlias = gridProps.get("TGTCOLUMNALIAS").toString();
        if (tgtColumnAlias == null || tgtColumnAlias.equalsIgnoreCase("null")) {
            tgtColumnAlias = "";
        }
        mappingVo.setTgtColumnAlias(tgtColumnAlias);

        String tgtBusKeyFlag = gridProps.get("TGTBUSINESSKEYFLAG").toString();
        if (tgtBusKeyFlag.equalsIgnoreCase("null") || tgtBusKeyFlag.equalsIgnoreCase("0")) {
            tgtBusKeyFlag = "N";
        } else if (tgtBusKeyFlag.equalsIgnoreCase("1")) {
            tgtBusKeyFlag = "Y";
        }
        mappingVo.setTgtBusKeyFlag(tgtBusKeyFlag);

        //Source Table & Column Class and Alias 
        String srcTableClass = gridProps.get("SRCTABLECLASS").toString();
        if (srcTableClass == null || srcTableClass.equalsIgnoreCase("null")) {
            srcTableClass = "";
        }
        mappingVo.setSrcTableClass(srcTableClass);

        String srcTableAlias = gridProps.get("SRCTABLEALIAS").toString();
        if (srcTableAlias == null || srcTableAlias.equalsIgnoreCase("null")) {
            srcTableAlias = "";
        }
        mappingVo.setSrcTableAlias(srcTableAlias);

        String srcColumnClass = gridProps.get("SRCCOLUMNCLASS").toString();
        if (srcColumnClass == null || srcColumnClass.equalsIgnoreCase("null")) {
            srcColumnClass = "";
        }
        mappingVo.setSrcColumnClass(srcColumnClass);

        String srcColumnAlias = gridProps.get("SRCCOLUMNALIAS").toString();
        if (srcColumnAlias == null || srcColumnAlias.equalsIgnoreCase("null")) {
            srcColumnAlias = "";
        }
        mappingVo.setSrcColumnAlias(srcColumnAlias);

        String srcBusKeyFlag = gridProps.get("SRCBUSINESSKEYFLAG").toString();
        if (srcBusKeyFlag.equalsIgnoreCase("null") || srcBusKeyFlag.equalsIgnoreCase("0")) {
            srcBusKeyFlag = "N";
        } else if (srcBusKeyFlag.equalsIgnoreCase("1")) {
            srcBusKeyFlag = "Y";
        }
        mappingVo.setSrcBusKeyFlag(srcBusKeyFlag);

        String createdBy = gridProps.get("CREATEDBY").toString();
        mappingVo.setCreatedBy(createdBy);

        String modifiedBy = gridProps.get("LASTMODIFIEDBY").toString();
        mappingVo.setLastModifiedBY(modifiedBy);
        return mappingVo;
    }

    /**
     * To Save all the Mapping specification when saving from
     *
     * @param List mapGridValues,mapGridValuesNew
     */
    public String addMappingSpecificationsJSON(List mapGridValues, List mapGridValuesNew, UserDetails userDetails) throws DaoException, SQLException {
        // The first list holds JSON rows to update and the second JSON rows to insert. The return
        // value is true when both lists are empty. Otherwise it is insertStatus~updateStatus,
        // where a side with no rows is a single space, for example ok~ for inserts only.
        String statusInserted = "";
        String statusUpdated = "";
        String ForTrgtMapIdNull = null;
        List updateVos = new ArrayList<>();
        MappingSpecificationVo mappingVo = null;
        MappingSpecificationVo mappingVo1 = null;
        MappingSpecificationVo mappingVo2 = null;
        List newVos = new ArrayList<>();
        try 
	  {
            if ((mapGridValues != null) && (mapGridValues.size() > 0)) {
                for (int i = 0; i < mapGridValues.size(); i++) {
                    // Each existing row is parsed into a value object; the last one stays in
                    // mappingVo1 for the workflow step below.
                    mappingVo = buildMapVOJSON((String) mapGridValues.get(i));
		    mappingVo1 = mappingVo;
                    updateVos.add(mappingVo1);
                }
            }
            if ((mapGridValuesNew != null) && (mapGridValuesNew.size() > 0)) {
                for (int i = 0; i < mapGridValuesNew.size(); i++) {
                    // New rows are parsed the same way; the last one stays in mappingVo2.
                    mappingVo = buildMapVOJSON((String) mapGridValuesNew.get(i));
                    //Target change happens only through existing data updations or through moving/copying the pasting map .
                    mappingVo2 = mappingVo;
                    newVos.add(mappingVo2);
                }
            }
            MappingDao mappingDao = new MappingDao();
            if (newVos.size() > 0) {
                // When there are new rows, the update status is preset to a space so the return
                // uses the insert~update form even if there are no updates.
                if (StringUtils.isEmpty(statusUpdated)) {
                    statusUpdated = " ";
                }
                // New rows are inserted with a null target map id argument.
                statusInserted = mappingDao.insertMapspec(newVos, ForTrgtMapIdNull, userDetails);
            }
            if (updateVos.size() > 0) {
                if (StringUtils.isEmpty(statusInserted)) {
                    statusInserted = " ";
                }
                statusUpdated = mappingDao.updateMapSpec(updateVos);
            }
            //Delete WorkFlow status once user modify any of the map specification data
            if (!newVos.isEmpty() || !updateVos.isEmpty()) {
                WorkflowNodeDAO nodeDao = new WorkflowNodeDAO();
                // Workflow status is cleared for the map of the last new row when there are
                // inserts, otherwise for the last updated row's map.
                nodeDao.deleteWorkFlowStatus(ApplicationUtil.parseInt(!newVos.isEmpty() ? mappingVo2.getMapId() : mappingVo1.getMapId()),
                        ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
            }
            // Updating the row order of the Mapping Specifications
            if ((updateVos != null) && updateVos.size() > 0) {
                // Row order is regenerated for the first updated row's map, or the first new row's
                // map when nothing was updated.
                mappingDao.regenerateRowOrder(((MappingSpecificationVo) (updateVos.get(0))).getMapId()); //Update
            } else if ((newVos != null) && newVos.size() > 0)//Insert
            {
                mappingDao.regenerateRowOrder(((MappingSpecificationVo) (newVos.get(0))).getMapId());
            }
        } catch (DaoException | SQLException | JSONException exc) {
            // Database and JSON errors are logged and rethrown as DaoException with the same
            // message. Any other exception is logged, and the status built so far is returned.
            logger.error("Exception Occured in addMappingSpecificationsJSON method", exc);
            throw new DaoException(exc.getMessage());
        } catch (Exception e) {
            logger.error("Exception Occured in addMappingSpecificationsJSON method", e);
        }
        if (statusInserted.equals("") && statusUpdated.equals("")) {
            return "true";
        } else {
            return statusInserted + "~" + statusUpdated;
        }
    }

    /**
     * To delete the selected transformation history list in the database.
     *
     * @param List transHistory, contains the list of selected Transformation History.
     * @return boolean value based on the successful update
     * @throws DaoException on a database error
     */
    public boolean deleteTransformationHistory(List transHistory) throws DaoException {
        // One placeholder is built per entry: three names give in(?,?,? ). An empty list gives in(
        // ), which databases reject; the SQLException then becomes DaoException. Returns true only
        // when at least one row was deleted.
        Connection con = null;
        PreparedStatement pstm = null;
        int j = -1;
        boolean returnflag = false;
        try {
            con = ADSConnectionPool.getConnection();
            StringBuffer query = new StringBuffer();
            query.append("delete from TRANSFORMATIONS_HISTORY where TRANSF_NAME in(");
            int size = transHistory.size();
            for (int i = 0; i < size; i++) {
                if (i < (size - 1)) {
                    query.append("?,");
                } else {
                    query.append("?");
                }
            }
            query.append(" )");
            String q = query.toString();
            pstm = con.prepareStatement(q);
            for (int i = 0; i < size; i++) {
                String transName = (String) transHistory.get(i);
                if (transName != null && !transName.equals("")) {
                    pstm.setString(i + 1, transName);
                }
            }
            j = pstm.executeUpdate();
            if (j > 0) {
                returnflag = true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteTransformationHistory method", sqlException);
            throw new DaoException(sqlException.getMessage());
        } catch (Exception e) {
            logger.error("Exception Occured in deleteTransformationHistory method", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return returnflag;
    }

    /**
     * Update status flag for specified Project Id and Mapping Id
     *
     * @param String projId, String mapId
     * @return none
     */
    public void upDateStatusFlag(String projId, String mapId) {
        // Runs updatemappingspecsetwhr for the project and map. Only when it changes rows is the
        // map's workflow status cleared on the same connection. Non-numeric ids are logged and
        // nothing is updated.
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updatemappingspecsetwhr"));
            pstm.setInt(1, Integer.parseInt(projId));
            pstm.setInt(2, Integer.parseInt(mapId));
            int i = pstm.executeUpdate();
            if (i > 0) {
				// To Delete work flow status if a map is upadted
                //Insert, Delete and update
                WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper();
                workflowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in upDateStatusFlag method,for mapId:" + mapId), sqlException);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in upDateStatusFlag method,for mapId:" + mapId), e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    // Check All and UnCheck all Map Spec rows
    public void checkStatusFlag(List mapSeqId, String status) {
        // checkAll sets the complete flag to Y and unCheckAll sets it to N, both case-insensitive.
        // The rows are chosen by a placeholder list, for example in(?,? ) for two ids. Each id
        // must parse as an integer, or the error is logged and nothing is updated.
        Connection con = null;
        PreparedStatement pstm = null;
        StringBuffer query = new StringBuffer();
        try {
            con = ADSConnectionPool.getConnection();
            if ("checkAll".equalsIgnoreCase(status)) {
                query.append("Update MAPPING_SPECIFICATION set COL_MAP_COMPLETE_FLAG='Y' where MAP_SEQ_ID in(");
            } else if ("unCheckAll".equalsIgnoreCase(status)) {
                query.append("Update MAPPING_SPECIFICATION set COL_MAP_COMPLETE_FLAG='N' where MAP_SEQ_ID in(");
            }
            int size = mapSeqId.size();
            for (int i = 0; i < size; i++) {
                if (i < (size - 1)) {
                    query.append("?,");
                } else {
                    query.append("?");
                }
            }
            query.append(" )");
            String q = query.toString();
            pstm = con.prepareStatement(q);
            for (int i = 0; i < size; i++) {
                String mapSequenceId = (String) mapSeqId.get(i);
                if (mapSequenceId != null && !mapSequenceId.equals("")) {
                    pstm.setInt(i + 1, Integer.parseInt(mapSequenceId));
                }
            }
            pstm.executeUpdate();
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in checkStatusFlag method", sqlException);
        } catch (Exception e) {
            logger.error("Exception Occured in checkStatusFlag method", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * To set column ordering preference in database for specified user name
     *
     * @param loginUser for which column ordering preference is to be set.
     */
    public void setColumnOrderingPreference(String loginUser, String preference) {
        // Translates the four UI keys into the ORDER BY clause that the metadata tree queries
        // append verbatim. A null preference returns at once, and an unknown key changes nothing.
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        if (preference == null) {
            return;
        }
        if (preference.equals("inserOrder")) {
            databaseUtilDAO.insertORUpdateUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY insert_order ASC");
        } else if (preference.equals("Insert_Order_Descending")) {
            databaseUtilDAO.insertORUpdateUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY insert_order DESC");
        } else if (preference.equals("ascendingOrder")) {
            databaseUtilDAO.insertORUpdateUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY column_name ASC");
        } else if (preference.equals("descendingOrder")) {
            databaseUtilDAO.insertORUpdateUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING", "ORDER BY column_name DESC");
        }
    }

    /**
     * Fetch column preference from database for specified user name.
     *
     * @param loginUser for which column property is to be fetched.
     */
    public String getColumnOrderingPreference(String loginUser) {
        // The inverse of setColumnOrderingPreference: a stored clause is mapped back to its UI
        // key, and any other stored value gives an empty string.
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String colOrderValue = databaseUtilDAO.getUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING");
        if (colOrderValue.equals("ORDER BY insert_order ASC")) {
            return "inserOrder";
        } else if (colOrderValue.equals("ORDER BY insert_order DESC")) {
            return "Insert_Order_Descending";
        } else if (colOrderValue.equals("ORDER BY column_name ASC")) {
            return "ascendingOrder";
        } else if (colOrderValue.equals("ORDER BY column_name DESC")) {
            return "descendingOrder";
        }
        return "";
    }

    /**
     * To set preference in database based on specified user name and permission name
     *
     * @param userName, permName and permValue for which preference is to be set.
     */
    public void setChangeLogPermission(String userName, String permName, String permValue) {
        // Stored as a user preference whose name is permName, through the same insert-or-update
        // used for column ordering.
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        databaseUtilDAO.insertORUpdateUserPreference(userName, permName, permValue);
    }

    /**
     * To set preference in database based on specified user name and permission name
     *
     * @param userName, permName and permValue for which preference is to be set.
     */
    public void setFlexFieldPermission(String userName, String permName, String permValue) {
        // Same storage as setChangeLogPermission, with the caller supplying the preference name.
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        databaseUtilDAO.insertORUpdateUserPreference(userName, permName, permValue);
    }

    /**
     * When several connection rows match, the last row's type wins. The result is an empty string
     * when none match or the lookup fails, including for a non-numeric system id.
     */
    public String getDataBaseType(String systemId, String envName) {
        String databaseType = "";
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.iccmanager.selectsysconnenvwhrsysid"));
            pstm.setInt(1, Integer.parseInt(systemId));
            pstm.setString(2, envName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                databaseType = rs.getString("DATABASE_TYPE");
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getDataBaseType method,for systemId:" + systemId + "for envName:" + envName, e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return databaseType;
    }

    /**
     * Gets all the subject information from ICC Manager Tree with filter as project id
     *
     * @param node
     * @param projectId
     * @param parentSubjectId
     * @return the node followed by the subjects, separated by '~'
     */
    public String getSubjectsByProjId(String node, String projectId, String parentSubjectId) {
        String subsString = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement stm = null;
        try {
            con = ADSConnectionPool.getConnection();

            // A parent id of 0 lists the project's subjects by project alone; any other parent
            // binds both project and parent. The output format matches getSubjects.
            if ("0".equals(parentSubjectId)) {
                stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectdetailsbyprojid"));
                stm.setString(1, projectId);
            } else {
                stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectsubjectdetailsbyprojidsubid"));
                stm.setString(1, projectId);
                stm.setString(2, parentSubjectId);
            }

            rs = stm.executeQuery();
            subsString = node;
            StringBuilder sb = new StringBuilder(subsString);
            while (rs.next()) {
                int subId = rs.getInt("SUBJECT_ID");
                String subName = rs.getString("SUBJECT_NAME");
                int projId = rs.getInt("project_id");
                int pSubId = rs.getInt("PARENT_SUBJECT_ID");
                String subjects = projId + "$" + subName + "$" + subId + "$" + pSubId;
                sb.append("~").append(subjects);
            }
            subsString = sb.toString();
        } catch (Exception e) {
            logger.error("Exception Occured in getSubjectsByProjId method,for node" + node, e);
        } finally {
            ADSConnectionPool.release(rs, stm, con);
        }
        return subsString;
    }

    /**
     * Gets all projects information from ICC Manager Tree
     *
     * @param String node
     * @return List
     */
    public List<String> getPublishedProjectsTree(String node) {
        // Users with the master permission get all published projects; others get only those the
        // query returns for their user id. The format is name$id, as in getAllProjects.
        List<String> projectList = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement preparedStatement = null;
        UserDao dao = new UserDao();
        try {
            con = ADSConnectionPool.getConnection();
            if (AppSecurity.isPermitted("com.ads.master", dao.getUserDetailsByUserId(node))) {
                preparedStatement = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.loadpublishedprojectstree"));
            } else {
                preparedStatement = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.loadpublishedprojectstreeonuserId"));
                preparedStatement.setString(1, node);
            }
            rs = preparedStatement.executeQuery();
            while (rs.next()) {
                String projectName = rs.getString("PROJ_NAME");
                int projectId = rs.getInt("PROJ_ID");
                String projects = projectName + "$" + projectId;
                projectList.add(projects);
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method getProjects,for node:" + node), e);
        } finally {
            ADSConnectionPool.release(rs, preparedStatement, con);
        }
        return projectList;
    }

    /**
     * get admin users Emails 
     * @return adminUserEmails
     * 
     */
    public List<String> getAdminRolesUserEmails() {
        // One address per row, in query order; an empty list is returned on failure.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<String> adminRoleEmailIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.iccmanager.getadminroleuseremails"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                adminRoleEmailIds.add(rs.getString("USER_EMAIL_ADDR"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getAdminRolesUserEmails method " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return adminRoleEmailIds;
    }

    /**
     * Get the license expiry preferences as name/value pairs.
     * @return map of configuration parameters.
     * @throws SQLException 
     */ 
    public Map<String, String> getLicenseExpiryPreferences()throws SQLException{
        // Duplicate preference names keep the last value read. SQL errors are logged, and an empty
        // or partial map is returned.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> _licenseExpiryPref = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.iccmanager.getlicenseexpirypref"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                _licenseExpiryPref.put(rs.getString("PREFERENCE_NAME"), rs.getString("PREFERENCE_VALUE"));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getLicenseExpiryPreferences method " + sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return _licenseExpiryPref;
    }
    /**
     * Get user email from UserDetails
     * @param userId 
     */
    public String getUserEmail(String userId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Starts from a fixed default address, which is returned unchanged when the user has no
        // row or the lookup fails. A row with a null address returns null.
        String mailId = "nobody@mail.example";
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanagerdao.getuseremaid"));
            pstm.setString(1, userId);
            rs = pstm.executeQuery();
            if(rs.next())
                mailId = rs.getString("USER_EMAIL_ADDR");
        }catch(Exception ex){
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getEmailIdWithUserId with userId :"+userId+" "+ex.getMessage()), ex);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mailId;
    }
}
