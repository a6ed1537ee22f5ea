/*
 * Reads and writes the AI match data that links business terms or custom catalog objects to
 * systems, environments, tables and columns, using JDBC with SQL texts fetched from QueryReader by
 * key. Connections come from ADSConnectionPool and are released in finally blocks. Methods that
 * take a Connection plus a useConnection flag either work on the caller's connection, leaving its
 * lifetime to the caller, or open and release their own. Saving a configuration first reads the
 * stored rows, then clears results for targets no longer listed, then replaces the rows in one
 * transaction. The two paged match listings build SQL by filling placeholders, bind parameters
 * through a running position counter, group rows per source object and run a second count query
 * for paging. Most methods log exceptions and return whatever partial result they hold.
 */
package com.quarazo.bgaimanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.google.common.collect.Lists;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgmMetadataAIMatchDao {

    private static final Logger LOGGER = LogManager.getLogger(BgmMetadataAIMatchDao.class);

    /**
     * Session user, used for the master-permission check and bound as the user id in the catalog
     * and match-listing queries; those methods call getUserId() on it, so it must be set before
     * they run.
     */
    private UserDetails userDetails = null;

    /**
     * Keeps the caller's UserDetails; the constructor does no validation and opens nothing.
     */
    public BgmMetadataAIMatchDao(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Builds the form data for the single scheduler job of the AI match object type. With no job
     * yet it returns defaults for a new one-off job; otherwise it returns the first scheduled
     * job's settings. Only JSONException is caught, so a non-numeric threshold in the job
     * parameters throws NumberFormatException out of the method.
     */
    public JSONObject getBgmMetaDataAssociationJobDetails(String userName) {
        JSONObject jsr = new JSONObject();
        try {
            // The job list is scoped by the AI match schedule object type, so any job found here
            // belongs to this feature.
            List<ScheduledJobsVo> allScheduledJobs = AMMSchedulerUtil.getAllJobsOnObjectTypeId(AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID);
            if (allScheduledJobs.isEmpty()) {
                // The same formatted time fills both ScheduledDateTime and SERVER_DATE_TIME, so a
                // new job starts out proposed for the current server time.
                String schTime = ApplicationUtil.getSchedulerFormatedDate();
                jsr.put("NewJobType", "true");
                jsr.put("JobName", "Auto Match Business Term - Technical Metadata");
                jsr.put("Notify", "0");
                String emaidFromDb = new MappingManagerDAO().getUserEmail(userName);
                // The user's stored email is used when present; otherwise the field is an empty
                // string rather than null.
                String EmailId = (ApplicationUtil.isNullOrEmpty(emaidFromDb, true)) ? "" : emaidFromDb;
                jsr.put("Email", EmailId);
                jsr.put("EmailCC", "");
                jsr.put("Period", "once");
                jsr.put("ScheduledDateTime", schTime);
                jsr.put("SERVER_DATE_TIME", schTime);
                jsr.put("jobGroupName", "BGM_METADATA_AI_MATCH_SCHEDULE");
                // SERVER_OFFSET is minutes east of UTC with the sign flipped: a server at
                // UTC+05:30 gives 330 here and -330 in the output, the same sign convention as
                // JavaScript's Date.getTimezoneOffset.
                int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
                jsr.put("SERVER_OFFSET", -offset);
            } else {
                // Only the first job is read even if the lookup returns several.
                ScheduledJobsVo schObj = allScheduledJobs.get(0);
                Map<String, String> _jobDataMap = schObj.getJobParamsMap();
                // Both threshold keys must be present; if only one is stored, neither is sent. The
                // values are parsed to ints, so a stored "40" is sent as the number 40.
                if (_jobDataMap.containsKey("aiMatchThresholdMin") && _jobDataMap.containsKey("aiMatchThresholdMax")) {
                    jsr.put("aiMatchThresholdMin", Integer.parseInt(_jobDataMap.get("aiMatchThresholdMin")));
                    jsr.put("aiMatchThresholdMax", Integer.parseInt(_jobDataMap.get("aiMatchThresholdMax")));
                }
                jsr.put("NewJobType", "false");
                jsr.put("JobName", schObj.getJobName());
                jsr.put("Notify", schObj.getNotify());
                String emaidFromDb = new MappingManagerDAO().getUserEmail(userName);
                // Here the fallback differs from the new-job branch: with no email on the user
                // record, the job's saved recipient is kept.
                String EmailId = ApplicationUtil.isNullOrEmpty(emaidFromDb, true) ? schObj.getEmailId() : emaidFromDb;
                jsr.put("Email", EmailId);
                String EmailCC = ApplicationUtil.isNullOrEmpty(schObj.getCcList(), true) ? "" : schObj.getCcList();
                jsr.put("EmailCC", EmailCC);
                jsr.put("Period", schObj.getPeriod());
                jsr.put("ScheduledDateTime", schObj.getScheduledDateTime());
                jsr.put("PreviousTriggerDateTime", schObj.getTriggerPrvFireTime());
                jsr.put("NextTriggerDateTime", schObj.getTriggerNextFireTime());
                // For an existing job SERVER_DATE_TIME is epoch milliseconds, while the new-job
                // branch sends a formatted string, so readers of this key must handle both forms.
                jsr.put("SERVER_DATE_TIME", System.currentTimeMillis());
                int offset = ZonedDateTime.now().getOffset().getTotalSeconds() / 60;
                jsr.put("SERVER_OFFSET", -offset);
                jsr.put("jobGroupName", "BGM_METADATA_AI_MATCH_SCHEDULE");
            }
        } catch (JSONException e) {
            LOGGER.error("Exception Occured during Method getBgmMetaDataAssociationJobDetails ", e);
        }
        return jsr;
    }

    /**
     * Maps the current ResultSet row to one suggestion object. Fields common to every target come
     * first, then column-only or table-only fields chosen by the target object type, then the term
     * fields. It reads the current row only and does not advance the cursor. On an error it logs
     * and returns the object filled up to the failing column.
     */
    public JSONObject setSuggestionsJson(ResultSet rs, int targetObjectTypeId) {
        JSONObject sysenvObj = new JSONObject();
        try {
            sysenvObj.put("SYSTEMID", rs.getInt("SYSTEM_ID"));
            sysenvObj.put("SYSTEMNAME", rs.getString("SYSTEM_NAME"));
            sysenvObj.put("ENVID", rs.getInt("SCE_ID"));
            sysenvObj.put("ENVNAME", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
            sysenvObj.put("TABLEID", rs.getInt("STM_ID"));
            sysenvObj.put("TABLENAME", rs.getString("TABLE_NAME"));
            sysenvObj.put("MATCH_RESULT_ID", rs.getString("MATCH_RESULT_ID"));
            sysenvObj.put("PHYSICAL_NAME_SCORE", rs.getInt("PHYSICAL_NAME_SCORE"));
            sysenvObj.put("LOGICAL_NAME_SCORE", rs.getInt("LOGICAL_NAME_SCORE"));
            sysenvObj.put("DEFINITION_SCORE", rs.getInt("DEFINITION_SCORE"));
            sysenvObj.put("COMMENTS_SCORE", rs.getInt("COMMENTS_SCORE"));
            sysenvObj.put("AI_STATISTICS", rs.getString("AI_STATISTICS"));
            // AI_MATCH_RANK rounds LOGICAL_RESULT up to a whole number but stays a double: 72.3
            // becomes 73.0, and 80.0 stays 80.0.
            sysenvObj.put("AI_MATCH_RANK", Math.ceil(rs.getDouble("LOGICAL_RESULT")));
            // AMMObjectTypes holds type ids as strings, so each is parsed before comparing with
            // the int argument; a type other than column or table gets only the common fields.
            if (Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == targetObjectTypeId) {
                sysenvObj.put("COLUMNID", rs.getInt("STCM_ID"));
                sysenvObj.put("COLUMNNAME", rs.getString("COLUMN_NAME"));
                sysenvObj.put("COLUMN_COMMENTS", rs.getString("COLUMN_COMMENTS"));
                sysenvObj.put("COL_DATATYPE", rs.getString("COL_DATATYPE"));
                sysenvObj.put("COL_LENGTH", rs.getString("COL_LENGTH"));
                sysenvObj.put("LOGICAL_COLUMN_NAME", rs.getString("LOGICAL_COLUMN_NAME"));
                sysenvObj.put("COL_DEFINITION", rs.getString("COL_DEF"));
                sysenvObj.put("SDI_FLAG", rs.getString("SDI_FLAG"));
            } else if (Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == targetObjectTypeId) {
                sysenvObj.put("LOGICAL_TABLE_NAME", rs.getString("LOGICAL_TABLE_NAME"));
                sysenvObj.put("TABLE_DEFINITION", rs.getString("TABLE_DEF"));
                sysenvObj.put("TABLE_COMMENTS", rs.getString("TABLE_COMMENTS"));
            }
            sysenvObj.put("EXPANDED_LOGICAL_NAME", rs.getString("EXPANDED_LOGICAL_NAME"));
            // Every suggestion starts unselected; the flag is set later by the client.
            sysenvObj.put("selected", false);
            sysenvObj.put("TERMID", rs.getInt("SOURCE_OBJECT_ID"));
            sysenvObj.put("TERMNAME", rs.getString("SOURCE_OBJECT_NAME"));
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception Occured in method setSuggestionsJson", e);
        }
        return sysenvObj;
    }

    /**
     * Lists the relationship definitions available between a source and a target object type. Each
     * row becomes an AssociatedRelationship with its detail and master ids, titles and
     * description. On a SQLException the list gathered so far is returned.
     */
    public List<AssociatedRelationship> getRelationshipMasterOnSourceObjectTargetObjectTypeId(final int targetObjectTypeId, final int sourceObjectTypeId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        final List<AssociatedRelationship> associatableRelationshipsList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getRelationshipMasterOnTargetObjectTypeId"));
            // The two type ids are bound in both orders (source, target, then target, source), so
            // the named query's four parameters must keep this sequence.
            pstm.setInt(1, sourceObjectTypeId);
            pstm.setInt(2, targetObjectTypeId);
            pstm.setInt(3, targetObjectTypeId);
            pstm.setInt(4, sourceObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                final AssociatedRelationship reverseAssociatableRelationship = new AssociatedRelationship();
                reverseAssociatableRelationship.setRelationshipDetailId(rs.getInt("RD_ID"));
                reverseAssociatableRelationship.setRelationshipMasterId(rs.getInt("RM_ID"));
                reverseAssociatableRelationship.setForwardTitle(rs.getString("FORWARD_TITLE"));
                reverseAssociatableRelationship.setReverseTitle(rs.getString("REVERSE_TITLE"));
                reverseAssociatableRelationship.setDescription(rs.getString("DESCRIPTION"));
                // Every entry gets the same relationship-details type id, whatever row it came
                // from.
                reverseAssociatableRelationship.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
                associatableRelationshipsList.add(reverseAssociatableRelationship);
            }
        } catch (SQLException sqlException) {
            LOGGER.error("Exception Occured in method getRelationshipMasters", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return associatableRelationshipsList;

    }

    /**
     * Replaces the stored match configuration for one source object and match type with the given
     * items, all on one transaction. Every item must carry SOURCE_OBJECT_ID,
     * SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, SCOPE_TYPE and MATCH_TYPE as
     * strings. Returns true only when the code reaches the commit; on a parse, JSON or SQL error
     * it rolls back and returns false.
     */
    public Boolean insertBgmMetaDataAIMatchConfig(final JSONArray items) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isInserted = false;
        try {
            con = ADSConnectionPool.getConnection();
            // Auto-commit is off so the result deletions, config deletions and inserts below
            // commit or roll back together.
            con.setAutoCommit(false);
            // The first item alone decides which source object and match type are compared; an
            // empty array throws JSONException here, which leads to rollback and a false return.
            JSONObject object = (JSONObject) items.get(0);
            final int srObjId = Integer.parseInt(object.getString("SOURCE_OBJECT_ID"));
            int srObjTypeId = Integer.parseInt(object.getString("SOURCE_OBJECT_TYPE_ID"));
            final String toMatchType = object.getString("MATCH_TYPE");
            // The existing configuration is read on a separate pooled connection, so it sees only
            // committed rows and none of the changes this transaction makes.
            List<BgmMetadataConfiguration> exitConfigurationList = getConfigurationOnCategoryId(srObjId, toMatchType);
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Field visibility lets Jackson serialise the beans by field name, so the JSON
                // keys read below are the Java field names such as sourceObjectId and matchType.
                mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
                JSONArray exitConfigurationJSONArray = new JSONArray(mapper.writeValueAsString(exitConfigurationList));
                for (int i = 0; i < exitConfigurationJSONArray.length(); i++) {
                    Boolean isExit = false;
                    JSONObject exitObject = (JSONObject) exitConfigurationJSONArray.get(i);
                    // Composite key of source, target, target type and match type. A stored row
                    // with source 10, target 5, target type 7 and match type 1 gives "10-5-7-1",
                    // which must equal an item's key text exactly to count as still requested.
                    String exitObjectComb = exitObject.optString("sourceObjectId") + "-" + exitObject.optString("targetObjectId") + "-"
                            + exitObject.optString("targetObjectTypeId") + "-" + exitObject.optString("matchType").trim();

                    // Every item is scanned with no early exit, so duplicate items are harmless;
                    // the comparison is textual, so "01" would not match a stored 1.
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject itemObject = (JSONObject) items.get(j);
                        String itemObjectComb = itemObject.getString("SOURCE_OBJECT_ID") + "-" + itemObject.getString("TARGET_OBJECT_ID") + "-"
                                + itemObject.getString("TARGET_OBJECT_TYPE_ID") + "-" + itemObject.getString("MATCH_TYPE");
                        if (exitObjectComb.equals(itemObjectComb)) {
                            isExit = true;
                        }
                    }

                    // Existing configuration no longer requested: drop its match results
                    if (!isExit) {
                         // The deletion runs on con, so removed results roll back with the rest of
                         // this transaction if a later step fails.
                         deleteMasterConfigResultsOnSourceTargetMatchType(con, srObjTypeId, Integer.parseInt(exitObject.optString("sourceObjectId")), Integer.parseInt(exitObject.optString("targetObjectId")), Integer.parseInt(exitObject.optString("targetObjectTypeId")),Integer.parseInt(exitObject.optString("matchType")));
                    }
                }
            } catch (IOException | NumberFormatException | JSONException ex) {
                LOGGER.error("Exception occurred in insertBgmMetaDataAIMatchConfig (deleteMasterConfigResultsOnSourceTargetMatchType)", ex);
            }
            // Old config rows are removed per item by source object, source type and match type
            // before the insert, so the new items fully replace that slice rather than being
            // merged into it.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigOnSourceObjectAndTypeIdWithMatchType"));
            for (int i = 0; i < items.length(); i++) {

                final JSONObject jsonObject = (JSONObject) items.get(i);
                pstm.setInt(1, Integer.parseInt(jsonObject.getString("SOURCE_OBJECT_ID")));
                pstm.setInt(2, Integer.parseInt(jsonObject.getString("SOURCE_OBJECT_TYPE_ID")));
                pstm.setString(3, jsonObject.getString("MATCH_TYPE"));
                pstm.executeUpdate();
            }
            // Only the statement is released; con stays open because the insert below belongs to
            // the same transaction.
            ADSConnectionPool.release(null, pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.insertBgmMetaDataAIMatchConfig"));
            for (int i = 0; i < items.length(); i++) {
                final JSONObject jsonObject = (JSONObject) items.get(i);
                pstm.setInt(1, Integer.parseInt(jsonObject.getString("SOURCE_OBJECT_ID")));
                pstm.setInt(2, Integer.parseInt(jsonObject.getString("SOURCE_OBJECT_TYPE_ID")));
                pstm.setInt(3, Integer.parseInt(jsonObject.getString("TARGET_OBJECT_ID")));
                pstm.setInt(4, Integer.parseInt(jsonObject.getString("TARGET_OBJECT_TYPE_ID")));
                pstm.setString(5, jsonObject.getString("SCOPE_TYPE"));
                pstm.setString(6, jsonObject.getString("MATCH_TYPE"));
                pstm.executeUpdate();
            }
            isInserted = true;
            con.commit();
        } catch (NumberFormatException | SQLException | JSONException e) {
            try {
                if (con != null) {
                    con.rollback();
                }
            } catch (SQLException ex) {
                LOGGER.error("Exception occurred in insertBgmMetaDataAIMatchConfig ", ex);
            }
            LOGGER.error("Exception occurred in insertBgmMetaDataAIMatchConfig ", e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isInserted;

    }

    /**
     * Saves term-to-target associations and then marks the source terms' AI match status, both on
     * one connection. Each item needs sourceObjectId, sourceObjectTypeId, targetObjectTypeId,
     * relationshipDetailId and a targetObjectIds array. Returns true only when both steps succeed,
     * in which case the finally block commits; otherwise it rolls back.
     */
    public Boolean insertBTAssociationItems(JSONArray items) {

        Connection con = null;
        PreparedStatement pstm = null;
        boolean isInserted = false;
        try {
            con = ADSConnectionPool.getConnection();
            // Auto-commit is off so the association rows and the status update share one commit
            // decision, taken in the finally block.
            con.setAutoCommit(false);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.saverelationshipassociationtotargets"));
            for (int i = 0; i < items.length(); i++) {

                final JSONObject jsonObject = (JSONObject) items.get(i);
                // One batch row is added per target id: an item with targetObjectIds [4, 9, 11]
                // adds three rows that differ only in the target id.
                final JSONArray arrJson = jsonObject.getJSONArray("targetObjectIds");
                for (int j = 0; j < arrJson.length(); j++) {
                    // All five values are bound as strings, unlike the int binding used elsewhere
                    // in this class.
                    pstm.setString(1, jsonObject.getString("sourceObjectId"));
                    pstm.setString(2, jsonObject.getString("sourceObjectTypeId"));
                    pstm.setString(3, arrJson.getString(j));
                    pstm.setString(4, jsonObject.getString("targetObjectTypeId"));
                    pstm.setString(5, jsonObject.getString("relationshipDetailId"));
                    pstm.addBatch();
                }
            }
            pstm.executeBatch();
            ADSConnectionPool.release(null, pstm);
            // Passing con keeps the status update inside this transaction;
            // updateBusinessTermsAiMatchStatus then leaves the connection open because it did not
            // open it.
            boolean updateBusinessTerms = updateBusinessTermsAiMatchStatus(con, items);
            if (updateBusinessTerms) {
                isInserted = true;
            }
        } catch (SQLException | JSONException e) {
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException except) {
                    LOGGER.error("Exception Occured at insertBTAssociationItems method ", except);
                }
            }
            LOGGER.error("Exception Occured at insertBTAssociationItems method ", e);
        } finally {
            // Commit or rollback is decided here from isInserted alone, so a false result from the
            // status update also rolls back the association rows.
            if (isInserted) {
                if (con != null) {
                    try {
                        con.commit();
                    } catch (SQLException ex) {
                        LOGGER.error("Exception Occured at insertBTAssociationItems method while commit ", ex);
                    }
                }
            } else {
                if (con != null) {
                    try {
                        con.rollback();
                    } catch (SQLException ex) {
                        LOGGER.error("Exception Occured at insertBTAssociationItems method while rollback", ex);
                    }
                }
            }
            ADSConnectionPool.release(null, pstm, con);
        }
        return isInserted;
    }

    /**
     * Sets the AI match status of each item's sourceObjectId to the fixed value 2, batched on one
     * statement. Returns true when the batch runs, or when there are no items; parse, JSON and SQL
     * errors are logged and give false.
     */
    public boolean updateBusinessTermsAiMatchStatus(Connection con, JSONArray items) {
        PreparedStatement pstm = null;
        boolean isUpdated = false;
        boolean conFlag = false;
        try {
            // With a null connection a pooled one is opened and conFlag marks it as owned here; a
            // caller's connection is neither committed nor closed by this method.
            if (con == null) {
                conFlag = true;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus"));
            for (int i = 0; i < items.length(); i++) {
                final JSONObject jsonObject = (JSONObject) items.get(i);
                // The status value is fixed at 2 for every item; the other update method in this
                // class takes the status as an argument.
                pstm.setInt(1, 2);
                pstm.setInt(2, Integer.parseInt(jsonObject.getString("sourceObjectId")));
                pstm.addBatch();
            }
            // An empty items array skips executeBatch but still counts as success.
            if (items.length() > 0) {
                pstm.executeBatch();
            }
            isUpdated = true;
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception Occured during Method updateBusinessTermsAiMatchStatus ", e);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (conFlag) {
                ADSConnectionPool.release(con);
            }
        }
        return isUpdated;
    }

    /**
     * Deletes stored match results per item using two batched statements. An item with
     * clearAllAssociations "true" clears all results for its source object and target type; any
     * other value clears only the listed targetObjectIds. Returns false on a parse, JSON or SQL
     * error.
     */
    private boolean deleteMasterConfigResults(Connection con, final JSONArray items) {
        PreparedStatement pstma = null;
        PreparedStatement pstmo = null;
        boolean isDeleted = false;
        boolean conFlag = false;
        try {
            if (con == null) {
                conFlag = true;
                con = ADSConnectionPool.getConnection();
            }
            int pstmaCount = 0;
            int pstmoCount = 0;
            pstma = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigResultsOnSourceObjectTypeId"));
            pstmo = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigResultsWithSourceAndTargetObjectTypeId"));
            for (int i = 0; i < items.length(); i++) {
                final JSONObject jsonObject = (JSONObject) items.get(i);
                // The flag is read with getString, so it must be present in every item; comparison
                // ignores case, so "TRUE" also clears everything.
                if (jsonObject.getString("clearAllAssociations").equalsIgnoreCase("true")) {
                    pstma.setInt(1, Integer.parseInt(jsonObject.getString("sourceObjectId")));
                    pstma.setInt(2, Integer.parseInt(jsonObject.getString("targetObjectTypeId")));
                    pstma.addBatch();
                    ++pstmaCount;
                } else {
                    final JSONArray arrJson = jsonObject.getJSONArray("targetObjectIds");
                    for (int j = 0; j < arrJson.length(); j++) {
                        pstmo.setInt(1, Integer.parseInt(jsonObject.getString("sourceObjectId")));
                        pstmo.setString(2, arrJson.getString(j));
                        pstmo.setString(3, jsonObject.getString("targetObjectTypeId"));
                        pstmo.addBatch();
                    }
                    // The per-target counter rises once per item, not once per target id.
                    ++pstmoCount;
                }
            }
            // Each batch runs only when at least one row was added to it, so a request holding
            // only clear-all items never runs the per-target statement.
            if (items.length() > 0 && pstmaCount > 0) {
                pstma.executeBatch();
            }
            if (items.length() > 0 && pstmoCount > 0) {
                pstmo.executeBatch();
            }
            isDeleted = true;
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception Occured during Method deleteMasterConfigResults ", e);
        } finally {
            ADSConnectionPool.release(null, pstma);
            ADSConnectionPool.release(null, pstmo);
            if (conFlag) {
                ADSConnectionPool.release(con);
            }
        }
        return isDeleted;
    }

    /**
     * Returns the systems and then the environments associated with one source object, appended to
     * one array. System entries have only systemName and systemId; environment entries also carry
     * envName and envId, which callers can use to tell the two apart.
     */
    public JSONArray getAssociatedItems(final int sourceObjectId, final int sourceObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray response = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getSystemAssociationItems"));
            // The first query is limited to the system object type, the second to the environment
            // object type, and both bind the same source id and type after it.
            pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
            pstm.setInt(2, sourceObjectId);
            pstm.setInt(3, sourceObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                final JSONObject asociatedItems = new JSONObject();
                asociatedItems.put("systemName", rs.getString("SYSTEM_NAME"));
                asociatedItems.put("systemId", rs.getString("SYSTEM_ID"));
                response.put(asociatedItems);
            }
            // Only the first result set and statement are released; the connection is reused for
            // the environment query.
            ADSConnectionPool.release(rs, pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getEnvironmentAssociationItems"));
            pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstm.setInt(2, sourceObjectId);
            pstm.setInt(3, sourceObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                final JSONObject asociatedItems = new JSONObject();
                asociatedItems.put("systemName", rs.getString("SYSTEM_NAME"));
                asociatedItems.put("systemId", rs.getString("SYSTEM_ID"));
                asociatedItems.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                asociatedItems.put("envId", rs.getString("SCE_ID"));
                response.put(asociatedItems);
            }
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getAssociatedItems ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return response;
    }

    /**
     * Lists catalogs for a filter drop-down. The SQL is chosen by the scope type (column or table)
     * and, for columns, by whether the asset type is a business term. Each row becomes
     * {categoryName, label, value}, with label taken from PARENTNAMES.
     */
    public JSONArray getBGMCatalogsForFilterCombo(final String scopeType, final String businessAssetType, final String sourceCatalogObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray response = new JSONArray();
        try {
            boolean isMasterAccessEnabled = false;
            // Holders of the master permission get 1 bound in place of 0, and the same flag
            // pattern repeats in the match-listing queries.
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            con = ADSConnectionPool.getConnection();
            // scopeType is compared as a string with the stored type id, so it must be sent in the
            // same text form, for example without spaces.
            if (scopeType.equals(AMMObjectTypes.SM_COLUMN_ID)) {

                if (AMMObjectTypes.BGM_TERM_ID.equals(businessAssetType)) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getbgmcatalogsforfiltercomboColumn"));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getbgmcatalogsforfiltercomboColumnForCustomObject"));
                }
                // pos is pre-incremented, so the first value goes to parameter 1 and the order of
                // these calls must match the query's placeholders one for one.
                int pos = 0;
                pstm.setString(++pos, sourceCatalogObjectTypeId);
                pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                // businessAssetType is parsed here, so a non-numeric value throws
                // NumberFormatException, which this method does not catch.
                pstm.setInt(++pos, Integer.parseInt(businessAssetType));

            } else if (scopeType.equals(AMMObjectTypes.SM_TABLE_ID)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getbgmcatalogsforfiltercomboTable"));
                int pos = 0;

                // The table branch binds the term catalog type and term type ids from constants
                // instead of the caller's catalog type and asset type.
                pstm.setString(++pos, AMMObjectTypes.BGM_TERM_CATALOG_ID);
                pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                pstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);
            }
            // A scope type that is neither column nor table leaves pstm null, so the method
            // returns an empty array without querying.
            if (pstm != null) {
                rs = pstm.executeQuery();
                while (rs.next()) {
                    final JSONObject envobj = new JSONObject();
                    envobj.put("categoryName", rs.getString("CATEGORY_NAME"));
                    envobj.put("label", rs.getString("PARENTNAMES"));
                    envobj.put("value", rs.getString("CATEGORY_ID"));
                    response.put(envobj);
                }
            }
        } catch (SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getBGMCatalogsForFilterCombo ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return response;
    }

    /**
     * Builds the system tree for the configuration screen: one object per system with an envList
     * of its environments, each flagged selected from the saved configuration of this source
     * object and match type. A selected system marks all its environments disable=true.
     */
    public JSONArray loadSystemsAndEnvironments(final int sourceObjectId, String matchType) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        final JSONArray globalarray = new JSONArray();
        final HashMap<Integer, Integer> sysmap = new HashMap<>();
        try {
            // The saved configuration is loaded first on its own connection; on a SQL error it
            // comes back as an empty map and nothing is marked selected.
            final HashMap<Integer, List<Integer>> masterConfigMap = getBgmMasterConfigOnCatId(sourceObjectId, matchType);
            con = ADSConnectionPool.getConnection();
            // This query binds no parameters; sourceObjectId and matchType only drive the
            // selection flags.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.loadSystemsAndEnvironmentsOnCatlogId"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                // sysmap maps a system id to its index in globalarray, so the rows need not be
                // sorted. Rows (S1,E1), (S1,E2), (S2,E3) give two systems, S1 with two
                // environments.
                if (!sysmap.containsKey(Integer.parseInt(rs.getString("SYSTEM_ID")))) {
                    final JSONObject systemObj = new JSONObject();
                    final JSONArray envArrayObjs = new JSONArray();
                    final JSONObject envobj = new JSONObject();
                    systemObj.put("systemId", rs.getString("SYSTEM_ID"));
                    systemObj.put("systemName", rs.getString("SYSTEM_NAME"));
                    // Selection looks up saved target ids under the system type id key; an absent
                    // key means no system was saved.
                    final List<Integer> sysList = masterConfigMap.get(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
                    if (sysList != null && sysList.contains(rs.getInt("SYSTEM_ID"))) {
                        systemObj.put("selected", true);
                        envobj.put("disable", true);
                    } else {
                        systemObj.put("selected", false);
                        envobj.put("disable", false);
                    }
                    envobj.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                    envobj.put("envId", rs.getString("SCE_ID"));
                    envobj.put("databaseType", rs.getString("DATABASE_TYPE"));
                    final List<Integer> envList = masterConfigMap.get(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                    if (envList != null && envList.contains(rs.getInt("SCE_ID"))) {
                        envobj.put("selected", true);
                    } else {
                        envobj.put("selected", false);
                    }
                    envArrayObjs.put(envobj);
                    // The system object is added to the array before envList is attached; this
                    // works because the array holds the same object reference.
                    globalarray.put(systemObj);
                    systemObj.put("envList", envArrayObjs);
                    // The index stored is the position just filled, the array length minus one.
                    sysmap.put(Integer.parseInt(rs.getString("SYSTEM_ID")), (globalarray.length() - 1));
                } else {
                    // For later rows of a known system, the environment is appended to the
                    // existing envList and the system's selected flag is recomputed, giving the
                    // same value as before.
                    final int systemIndex = sysmap.get(Integer.parseInt(rs.getString("SYSTEM_ID")));
                    final JSONObject sysobj = (JSONObject) globalarray.get(systemIndex);
                    final JSONArray envList = (JSONArray) sysobj.get("envList");
                    final JSONObject envobj = new JSONObject();
                    envobj.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                    envobj.put("envId", rs.getString("SCE_ID"));
                    envobj.put("databaseType", rs.getString("DATABASE_TYPE"));
                    final List<Integer> sysList = masterConfigMap.get(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
                    if (sysList != null && sysList.contains(rs.getInt("SYSTEM_ID"))) {
                        sysobj.put("selected", true);
                        envobj.put("disable", true);
                    } else {
                        sysobj.put("selected", false);
                        envobj.put("disable", false);
                    }
                    final List<Integer> envList2 = masterConfigMap.get(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                    if (envList2 != null && envList2.contains(rs.getInt("SCE_ID"))) {
                        envobj.put("selected", true);
                    } else {
                        envobj.put("selected", false);
                    }
                    envList.put(envobj);
                }
            }
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception occurred in loadSystemsAndEnvironments ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return globalarray;
    }

    /**
     * Groups the saved configuration rows for one source object and match type by target object
     * type. Each key maps to the target ids of that type, in result order. On a SQL error the map
     * holds the rows read so far.
     */
    public HashMap<Integer, List<Integer>> getBgmMasterConfigOnCatId(final int sourceObjectId, String matchType) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<Integer, List<Integer>> mstrConfigMap = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getBgmMasterConfigOnCatId"));
            pstm.setInt(1, sourceObjectId);
            pstm.setString(2, matchType);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Example: rows (type 3, id 10), (type 3, id 12), (type 4, id 7) give {3: [10,
                // 12], 4: [7]}; the put after add only re-stores the same list.
                if (mstrConfigMap.containsKey(rs.getInt("TARGET_OBJECT_TYPE_ID"))) {
                    final List<Integer> objChilds = mstrConfigMap.get(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                    objChilds.add(rs.getInt("TARGET_OBJECT_ID"));
                    mstrConfigMap.put(rs.getInt("TARGET_OBJECT_TYPE_ID"), objChilds);
                } else {
                    final List<Integer> objChildf = new ArrayList<>();
                    objChildf.add(rs.getInt("TARGET_OBJECT_ID"));
                    mstrConfigMap.put(rs.getInt("TARGET_OBJECT_TYPE_ID"), objChildf);
                }
            }

        } catch (SQLException e) {
            LOGGER.error("Exception occurred in getBgmMasterConfigOnCatId ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mstrConfigMap;
    }

    /**
     * Reads the same configuration rows as getBgmMasterConfigOnCatId but keeps each row whole as a
     * BgmMetadataConfiguration. insertBgmMetaDataAIMatchConfig uses this list to find rows that a
     * new request no longer lists.
     */
    public List<BgmMetadataConfiguration> getConfigurationOnCategoryId(final int sourceObjectId, String matchType) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BgmMetadataConfiguration> configList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getBgmMasterConfigOnCatId"));
            pstm.setInt(1, sourceObjectId);
            pstm.setString(2, matchType);
            rs = pstm.executeQuery();
            while (rs.next()) {
                BgmMetadataConfiguration bgmMetadataConfiguration = new BgmMetadataConfiguration();
                bgmMetadataConfiguration.setMatchConfigId(rs.getInt("MATCH_CONFIG_ID"));
                bgmMetadataConfiguration.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
                bgmMetadataConfiguration.setSourcrObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
                bgmMetadataConfiguration.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
                bgmMetadataConfiguration.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                bgmMetadataConfiguration.setScopeType(rs.getString("SCOPE_TYPE"));
                // MATCH_TYPE is read as text and parsed; a non-numeric value throws
                // NumberFormatException, which is outside the caught SQLException.
                bgmMetadataConfiguration.setMatchType(Integer.parseInt(rs.getString("MATCH_TYPE")));
                configList.add(bgmMetadataConfiguration);
            }
        } catch (SQLException sqlException) {
            LOGGER.error("Exception Occured in method getBgmMetadataConfig", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return configList;
    }

    /**
     * Deletes configuration rows by source object ids and type. The caller's connection is used
     * only when it is non-null and useConnection is true; otherwise a pooled one is opened and
     * released here. The SQL error is logged by message only.
     */
    public RequestStatus deleteBgmMetaDataAIMatchConfig(List<Integer> scatIds, int objectTypeId, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>(true);
        try {
            // useConnection is reset to false when a connection is opened here, so the finally
            // block releases only connections this method owns.
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            // Ids are joined with commas and bound as a single string parameter: [3, 8, 12]
            // becomes "3,8,12".
            String objectIdsStr = StringUtils.join(scatIds.iterator(), ",");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigOnSourceObjectAndTypeId"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, objectTypeId);
            int count = pstm.executeUpdate();
            // executeUpdate returns a non-negative row count, so success is set whenever the
            // statement runs without an exception, including when it deletes nothing.
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            LOGGER.error("Exception Occured in deleteBgmMetaDataAIMatchConfig method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;

    }

    /**
     * Same connection and id-joining rules as deleteBgmMetaDataAIMatchConfig, but the rows are
     * matched on target object ids and type instead of source ones.
     */
    public RequestStatus deleteBgmMetaDataAIMatchConfigOnTargetObject(List<Integer> objectIds, int objectTypeId, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>(true);
        try {
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            String objectIdsStr = StringUtils.join(objectIds.iterator(), ",");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigOnTargetObjectAndTypeId"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, objectTypeId);
            int count = pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            LOGGER.error("Exception Occured in deleteBgmMetaDataAIMatchConfigOnTargetObject method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;

    }

    /**
     * Same connection and id-joining rules as the config deletes, but removes match result rows by
     * source object ids and source type.
     */
    public RequestStatus deleteBgmMetaDataAIMatchResults(List<Integer> objectIds, int objectTypeId, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>(true);
        try {
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            String objectIdsStr = StringUtils.join(objectIds.iterator(), ",");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigResultsWithSourceObjectIdAndSourceObjectTypeId"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, objectTypeId);
            int count = pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            LOGGER.error("Exception Occured in deleteBgmMetaDataAIMatchResults method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;

    }

    /**
     * Collects the match results and the existing associations for the given target scope ids in
     * one list. Both queries bind the joined id string together with the table and column type
     * ids. The caller's connection is reused when it is non-null and useConnection is true.
     */
    public List<BgmMetadataAutoMResult> getAllResultsWithMetaData(List<Integer> targetScopeIds, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BgmMetadataAutoMResult> matchResults = new ArrayList<>();
        try {
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            String objectIdsStr = StringUtils.join(targetScopeIds.iterator(), ",");
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getAllResultsWithMetaData"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
            rs = pstm.executeQuery();
            while (rs.next()) {
                BgmMetadataAutoMResult obj = new BgmMetadataAutoMResult();
                obj.setMatchResultId(rs.getInt("MATCH_RESULT_ID"));
                obj.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
                obj.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
                obj.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
                obj.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                matchResults.add(obj);
            }
            ADSConnectionPool.release(rs, pstm);
            // Rows from the association query carry no match result id, so getMatchResultId on
            // them returns whatever BgmMetadataAutoMResult leaves unset.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getAllResultsWithMetaDataAdsAssocations"));
            pstm.setString(1, objectIdsStr);
            pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
            pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
            rs = pstm.executeQuery();
            while (rs.next()) {
                BgmMetadataAutoMResult obj = new BgmMetadataAutoMResult();
                obj.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
                obj.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
                obj.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
                obj.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
                matchResults.add(obj);
            }

        } catch (SQLException e) {
            LOGGER.error("Exception occurred in getAllResultsWithMetaData ", e);
        } finally {
            // The first statement and result set were already released before the second query;
            // this releases the second pair, and the connection only when it was opened here.
            ADSConnectionPool.release(rs, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }

        return matchResults;
    }

    /**
     * Sets the given AI match status on every listed source object, batched per chunk of at most
     * 200. The result starts as failure and becomes success only when a non-empty batch runs.
     */
    public RequestStatus updateBusinessTermsAiMatchStatusWithSourceDetails(List<BgmMetadataAutoMResult> sourceObjectList, int aimatchStatus, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>(false);

        try {
            // Large lists are processed in chunks of 200
            if (sourceObjectList.size() > 200) {
                // Guava's partition splits the list into views of 200: 450 items run as 200, 200
                // and 50. Each chunk recurses with the same connection arguments, and only the
                // last chunk's status is returned.
                List<List<BgmMetadataAutoMResult>> sourceObjectSubList = Lists.partition(sourceObjectList, 200);
                for (List<BgmMetadataAutoMResult> objList : sourceObjectSubList) {
                    requestStatus = updateBusinessTermsAiMatchStatusWithSourceDetails(objList, aimatchStatus, con, useConnection);
                }
                return requestStatus;
            }
            // A connection is taken here only for a chunk of 200 or fewer, so each recursive call
            // with no shared connection opens and releases its own.
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.updateBusinessTermsAiMatchStatus"));
            for (BgmMetadataAutoMResult item : sourceObjectList) {
                pstm.setInt(1, aimatchStatus);
                pstm.setInt(2, item.getSourceObjectId());
                pstm.addBatch();
            }
            // An empty list runs no batch and keeps the failure status.
            if (sourceObjectList.size() > 0) {
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            LOGGER.error("Exception Occured during Method updateBusinessTermsAiMatchStatusWithSourceDetails ", e);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

    /**
     * Deletes match results by their result ids, split into chunks of 200 like the status update,
     * and returns the last chunk's status.
     */
    public RequestStatus deleteBgmMetaDataAIMatchResultsWithResultId(List<BgmMetadataAutoMResult> resultObj, Connection con, boolean useConnection) {

        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            if (resultObj.size() > 200) {
                List<List<BgmMetadataAutoMResult>> resultObjSubList = Lists.partition(resultObj, 200);
                for (List<BgmMetadataAutoMResult> objList : resultObjSubList) {
                    requestStatus = deleteBgmMetaDataAIMatchResultsWithResultId(objList, con, useConnection);
                }
                return requestStatus;
            }
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            // Result ids are collected and joined with commas; [101, 102] is bound as the single
            // string "101,102".
            List<Integer> matchResultIds = resultObj.stream().map(BgmMetadataAutoMResult::getMatchResultId).collect(Collectors.toList());
            String objectIdsStr = StringUtils.join(matchResultIds.iterator(), ",");

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterResultsWithResultId"));
            pstm.setString(1, objectIdsStr);
            int count = pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException e) {
            LOGGER.error("Exception Occured in deleteBgmMetaDataAIMatchResultsWithResultId method " + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;

    }

    /**
     * Lists existing term associations on tables for one target type and relationship. termIds and
     * targetIds are bound as given strings; each row adds the table id and name to the shared term
     * fields.
     */
    public JSONArray getPreviousAssocationsForTableTerms(final int targetObjectTypeId, final int relationShipId, String termIds, String targetIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray previousTermAssocations = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getAllAssocationsOnTargetTableTypeIdRelation"));
            pstm.setInt(1, targetObjectTypeId);
            pstm.setInt(2, relationShipId);
            pstm.setString(3, termIds);
            pstm.setString(4, targetIds);

            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject termAsObj = setCommonAssocationItems(rs);
                termAsObj.put("R_TABLE_ID", rs.getString("STM_ID"));
                termAsObj.put("R_TABLE_NAME", rs.getString("TABLE_NAME"));
                previousTermAssocations.put(termAsObj);
            }
        } catch (SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getPreviousAssocationsForTableTerms ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return previousTermAssocations;
    }

    /**
     * Column counterpart of getPreviousAssocationsForTableTerms, adding the column id and name to
     * the shared term fields.
     */
    public JSONArray getPreviousAssocationsForColumnTerms(final int targetObjectTypeId, final int relationShipId, String termIds, String targetIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray previousTermAssocations = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getAllAssocationsOnTargetColumnTypeIdRelation"));
            pstm.setInt(1, targetObjectTypeId);
            pstm.setInt(2, relationShipId);
            pstm.setString(3, termIds);
            pstm.setString(4, targetIds);

            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject termAsObj = setCommonAssocationItems(rs);
                termAsObj.put("R_COLUMN_ID", rs.getString("STCM_ID"));
                termAsObj.put("R_COLUMN_NAME", rs.getString("COLUMN_NAME"));
                previousTermAssocations.put(termAsObj);
            }
        } catch (SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getPreviousAssocationsForColumnTerms ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return previousTermAssocations;
    }

    /**
     * Copies the term id, term name and relationship detail id of the current row, all as strings;
     * on an error the object is returned with whatever was set.
     */
    public JSONObject setCommonAssocationItems(ResultSet rs) {
        JSONObject termAsObj = new JSONObject();
        try {
            termAsObj.put("R_TERM_ID", rs.getString("BUS_TERM_ID"));
            termAsObj.put("R_TERM_NAME", rs.getString("BUS_TERM_NAME"));
            termAsObj.put("RELATIONSHIP_DETAIL_ID", rs.getString("RELATIONSHIP_DETAIL_ID"));
        } catch (SQLException | JSONException e) {
            LOGGER.error("Exception occurred in setCommonAssocationItems ", e);
        }
        return termAsObj;
    }

    /**
     * Lists the asset types for a target object type as {OBJECT_TYPE, OBJECT_TYPE_ID,
     * CATALOG_TYPE_ID}. The id is parsed to int, so a non-numeric argument throws
     * NumberFormatException out of the method.
     */
    public JSONArray getBussinessAssetTypeList(String targetObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray objectTypeList = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getAssetTypeList"));
            pstm.setInt(1, Integer.parseInt(targetObjectTypeId));

            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject objectType = new JSONObject();
                objectType.put("OBJECT_TYPE", rs.getString("NAME"));
                objectType.put("OBJECT_TYPE_ID", rs.getString("OBJECT_TYPE_ID"));
                objectType.put("CATALOG_TYPE_ID", rs.getString("CATALOG_TYPE_ID"));
                objectTypeList.put(objectType);
            }
        } catch (SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getPreviousAssocationsForColumnTerms ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectTypeList;

    }

    /**
     * Deletes the match results tied to one configuration row (source, target, target type and
     * match type), covering both the column-level and the table-level results. It works on the
     * caller's connection when one is given, so the delete joins that transaction; otherwise it
     * opens and releases its own.
     */
    private void deleteMasterConfigResultsOnSourceTargetMatchType(Connection con, Integer sourceObjectTypeId, Integer sourceObjectId, Integer targetObjectId, Integer targetObjectTypeId, Integer matchType) {
        PreparedStatement pstm = null;
        String query;
        boolean conFlag = false;
        try {
            if (con == null) {
                conFlag = true;
                con = ADSConnectionPool.getConnection();
            }

            // The term-catalog variant of the query is used for a term catalog source; any other
            // source type uses the custom-object variant.
            if (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == sourceObjectTypeId) {
                query = QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigResultsOnSourceTargetMatchTypeSelected");
            } else {
                query = QueryReader.getDBQuery("com.ads.aimanager.dao.deleteMasterConfigResultsOnSourceTargetMatchTypeSelectedCustomObject");
            }
            // The scope placeholder becomes a system-id or environment-id filter; for any other
            // target type it stays in the SQL text unchanged.
            if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
                query = query.replaceAll("%PREFERED_SCOPE_TYPE%", "AND V.SYSTEM_ID = ?");
            } else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
                query = query.replaceAll("%PREFERED_SCOPE_TYPE%", "AND V.SCE_ID = ?");
            }
            // The guard only skips preparing when QueryReader returned no text for the key.
            if (!ApplicationUtil.isNullOrEmpty(query, true)) {
                pstm = con.prepareStatement(query);
                // Two groups are bound: the column group (source, column type, match type, target)
                // and then the table group with the table type. Each group gets the term type id
                // only for a term catalog source, so a term catalog source binds 9 values and any
                // other source binds 7.
                int pos = 0;
                pstm.setInt(++pos, sourceObjectId);
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                pstm.setInt(++pos, matchType);
                if (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == sourceObjectTypeId) {
                    pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                }
                pstm.setInt(++pos, targetObjectId);
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                pstm.setInt(++pos, matchType);
                if (Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID) == sourceObjectTypeId) {
                    pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                }
                pstm.setInt(++pos, targetObjectId);
                pstm.executeUpdate();
            }

        } catch (NumberFormatException | SQLException e) {
            LOGGER.error("Exception Occured during Method deleteMasterConfig ", e);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if (conFlag) {
                ADSConnectionPool.release(con);
            }
        }
    }

    /**
     * Returns one page of AI match suggestions on tables, grouped per source term as {TERMID,
     * TERMNAME, CATALOGPATH, maxPages, SysEnvsList, ...}, plus navigationCount and maxTermPages
     * from a separate count query. The SQL is built by filling the catalog and search placeholders
     * before parameters are bound.
     */
    public JSONObject getAllAssocationsOnTableTypeId(BgmMetadataAutoMResult resultRequestObj) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject dataObj = new JSONObject();
        JSONArray globalJsonArray = new JSONArray();
        Map<Integer, JSONObject> globalMap = new HashMap();
        Map<Integer, JSONArray> asListMap = new HashMap();
        int navigationCount = 0;
        try {

            boolean isPhysicalNameChecked = resultRequestObj.isPhysicalNameChecked();
            boolean isLogicalNameChecked = resultRequestObj.isLogicalNameChecked();
            boolean isCommentsChecked = resultRequestObj.isCommentsChecked();
            boolean isDefinitionChecked = resultRequestObj.isDefinitionChecked();
            // Each field flag becomes 0 when checked and -1 when not; these values are bound twice
            // below so the query can tell which fields to score.
            int defaultLn = -1, defaultDef = -1, defaultCom = -1, defaultPn = -1;
            if (isLogicalNameChecked) {
                defaultLn = 0;
            }
            if (isDefinitionChecked) {
                defaultDef = 0;
            }
            if (isCommentsChecked) {
                defaultCom = 0;
            }
            if (isPhysicalNameChecked) {
                defaultPn = 0;
            }
            final int thresholdRankRangeMin = resultRequestObj.getThresholdRankRangeMin();
            final int thresholdRankRangeMax = resultRequestObj.getThresholdRankRangeMax();
            int tablePaginationCount = resultRequestObj.getTablePaginationCount();
            int rowCount = resultRequestObj.getRowCount();
            int pageSize = resultRequestObj.getPageSize();
            int sourceObjectTypeId = resultRequestObj.getSourceObjectTypeId();
            int sourceCatalogObjectTypeId = resultRequestObj.getSourceCatalogObjectTypeId();
            int targetObjectTypeId = resultRequestObj.getTargetObjectTypeId();
            int catalogModalFilterId = resultRequestObj.getCatalogModalFilterId();
            int relationshipDetailsId = resultRequestObj.getRelationshipDetailsId();
            
            boolean isMasterAccessEnabled = false;
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            // The database type picks the catalog filter form: Oracle uses START WITH for a
            // hierarchical walk from that category, other databases a plain WHERE.
            boolean isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
            String query = QueryReader.getDBQuery("com.ads.aimanager.dao.getAIMatchesOnTargetTableTypeIdWithBusniesTerm");
            if (isOracle) {
                // The filter id is an int concatenated into the SQL; an id of 0 or less removes
                // the placeholder and applies no catalog filter.
                query = !ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) && catalogModalFilterId > 0 ? query.replaceFirst("%CAT_PREDICATE%", " START WITH CATEGORY_ID = " + catalogModalFilterId) : query.replaceFirst("%CAT_PREDICATE%", "");

            } else {
                query = !ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) && catalogModalFilterId > 0 ? query.replaceFirst("%CAT_PREDICATE%", " WHERE CATEGORY_ID = " + catalogModalFilterId) : query.replaceFirst("%CAT_PREDICATE%", "");

            }
            // The search predicate is built once and reused for the count query so both queries
            // filter the same rows.
            final String search_predicate = replaceAISerchPredicates(resultRequestObj, isOracle);

            if (ApplicationUtil.isNullOrEmpty(search_predicate, true)) {
                query = query.replaceFirst("%PREDICATES%", "");
            } else {

                // quoteReplacement is needed because replaceFirst reads $ and \ in the replacement
                // as group references and escapes; without it a search text containing $ would
                // break the substitution.
                query = query.replaceFirst("%PREDICATES%", java.util.regex.Matcher.quoteReplacement(search_predicate));
            }

            // 32 values are bound in a fixed order: access and user binds, field flags, types and
            // thresholds, the second access block with the environment type, the relationship id,
            // then the same flags, types, thresholds and relationship id again, and finally
            // rowCount and pageSize.
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(query);
            pstm.setInt(++pos, sourceCatalogObjectTypeId);
            pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setInt(++pos, defaultLn);
            pstm.setInt(++pos, defaultDef);
            pstm.setInt(++pos, defaultCom);
            pstm.setInt(++pos, defaultPn);
            pstm.setInt(++pos, sourceObjectTypeId);
            pstm.setInt(++pos, targetObjectTypeId);
            pstm.setInt(++pos, thresholdRankRangeMin);
            pstm.setInt(++pos, thresholdRankRangeMax);
            pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
            pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setInt(++pos, relationshipDetailsId);
            pstm.setInt(++pos, defaultLn);
            pstm.setInt(++pos, defaultDef);
            pstm.setInt(++pos, defaultCom);
            pstm.setInt(++pos, defaultPn);
            pstm.setInt(++pos, sourceObjectTypeId);
            pstm.setInt(++pos, targetObjectTypeId);
            pstm.setInt(++pos, thresholdRankRangeMin);
            pstm.setInt(++pos, thresholdRankRangeMax);
            pstm.setInt(++pos, relationshipDetailsId);
            pstm.setInt(++pos, rowCount);
            pstm.setInt(++pos, pageSize);
            rs = pstm.executeQuery();
            // Rows are grouped by source object: asListMap collects each term's suggestions and
            // globalMap keeps one header per term, built from the first row seen for it.
            while (rs.next()) {
                if (asListMap.containsKey(rs.getInt("SOURCE_OBJECT_ID"))) {

                    JSONObject sysenvObj = setSuggestionsJson(rs, targetObjectTypeId);
                    final JSONArray termObj = asListMap.get(rs.getInt("SOURCE_OBJECT_ID"));
                    termObj.put(sysenvObj);
                } else {
                    final JSONArray columnObj = new JSONArray();
                    JSONObject sysenvObj = setSuggestionsJson(rs, targetObjectTypeId);
                    columnObj.put(sysenvObj);
                    asListMap.put(rs.getInt("SOURCE_OBJECT_ID"), columnObj);

                    final JSONObject termObj = new JSONObject();
                    termObj.put("TERMID", rs.getInt("SOURCE_OBJECT_ID"));
                    termObj.put("TERMNAME", rs.getString("SOURCE_OBJECT_NAME"));
                    termObj.put("CATALOGPATH", rs.getString("ParentNames"));
                    termObj.put("tablePageNumber", 1);
                    termObj.put("selectAll", false);
                    termObj.put("preColPagVal", 1);
                    termObj.put("showloading", false);
                    globalMap.put(rs.getInt("SOURCE_OBJECT_ID"), termObj);
                }
            }
            // Terms are output in HashMap iteration order, not in the order the query returned
            // them.
            if (!globalMap.isEmpty() && !asListMap.isEmpty()) {
                for (final Map.Entry<Integer, JSONObject> en : globalMap.entrySet()) {
                    if (asListMap.containsKey(en.getKey())) {
                        final JSONObject tvalue = en.getValue();
                        final JSONArray svalue = asListMap.get(en.getKey());
                        // maxPages is a ceiling division: 23 suggestions with a page count of 10
                        // gives (23 + 9) / 10 = 3. tablePaginationCount must be positive; zero
                        // throws ArithmeticException, which this method does not catch.
                        int maxPage = ((svalue.length() + tablePaginationCount) - 1) / tablePaginationCount;

                        tvalue.put("maxPages", maxPage);
                        tvalue.put("SysEnvsList", svalue);
                        globalJsonArray.put(tvalue);
                    }
                }
            }
            // The count query runs only when the page has data, so an empty page reports
            // navigationCount 0 without a second round trip.
            if (globalJsonArray.length() > 0) {
                ADSConnectionPool.release(rs, pstm);
                String countquery = QueryReader.getDBQuery("com.ads.aimanager.dao.getAIMatchesOnTargetTableTypeIdWithBusniesTermCount");
                if (isOracle) {
                    countquery = !ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) && catalogModalFilterId > 0 ? countquery.replaceFirst("%CAT_PREDICATE%", " START WITH CATEGORY_ID = " + catalogModalFilterId) : countquery.replaceFirst("%CAT_PREDICATE%", "");

                } else {
                    countquery = !ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) && catalogModalFilterId > 0 ? countquery.replaceFirst("%CAT_PREDICATE%", " WHERE CATEGORY_ID = " + catalogModalFilterId) : countquery.replaceFirst("%CAT_PREDICATE%", "");

                }
                if (ApplicationUtil.isNullOrEmpty(search_predicate, true)) {
                    countquery = countquery.replaceFirst("%PREDICATES%", "");
                } else {

                    countquery = countquery.replaceFirst("%PREDICATES%", java.util.regex.Matcher.quoteReplacement(search_predicate));
                }
                // The count query binds the first 21 values of the data query, up to and including
                // the relationship id, without the repeated block or the paging values.
                pstm = con.prepareStatement(countquery);
                int cpos = 0;
                pstm.setInt(++cpos, sourceCatalogObjectTypeId);
                pstm.setString(++cpos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setString(++cpos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setString(++cpos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setInt(++cpos, defaultLn);
                pstm.setInt(++cpos, defaultDef);
                pstm.setInt(++cpos, defaultCom);
                pstm.setInt(++cpos, defaultPn);
                pstm.setInt(++cpos, sourceObjectTypeId);
                pstm.setInt(++cpos, targetObjectTypeId);
                pstm.setInt(++cpos, thresholdRankRangeMin);
                pstm.setInt(++cpos, thresholdRankRangeMax);
                pstm.setString(++cpos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setInt(++cpos, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                pstm.setString(++cpos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setString(++cpos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setInt(++cpos, relationshipDetailsId);
                rs = pstm.executeQuery();
                if (rs.next()) {
                    navigationCount = rs.getInt("MATCHCOUNT");
                }
            }
            dataObj.put("data", globalJsonArray);
            dataObj.put("navigationCount", navigationCount);
            // maxTermPages is the same ceiling division on terms: 45 matches with pageSize 20
            // gives (45 + 19) / 20 = 3. pageSize must be positive.
            dataObj.put("maxTermPages", (navigationCount + pageSize - 1) / pageSize);
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getAllAssocationsOnTargetTypeId ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dataObj;
    }

    /**
     * Column counterpart of getAllAssocationsOnTableTypeId. It picks the term or custom-object
     * query by source type and fills the association and relationship placeholders from the match
     * type, so the number of bound parameters depends on matchType.
     */
    public JSONObject getAllAssocationsOnColumnTypeId(BgmMetadataAutoMResult resultRequestObj) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject dataObj = new JSONObject();
        JSONArray globalJsonArray = new JSONArray();
        Map<Integer, JSONObject> globalMap = new HashMap();
        Map<Integer, JSONArray> asListMap = new HashMap();
        int navigationCount = 0;
        try {

            boolean isPhysicalNameChecked = resultRequestObj.isPhysicalNameChecked();
            boolean isLogicalNameChecked = resultRequestObj.isLogicalNameChecked();
            boolean isCommentsChecked = resultRequestObj.isCommentsChecked();
            boolean isDefinitionChecked = resultRequestObj.isDefinitionChecked();
            int defaultLn = -1, defaultDef = -1, defaultCom = -1, defaultPn = -1;
            if (isLogicalNameChecked) {
                defaultLn = 0;
            }
            if (isDefinitionChecked) {
                defaultDef = 0;
            }
            if (isCommentsChecked) {
                defaultCom = 0;
            }
            if (isPhysicalNameChecked) {
                defaultPn = 0;
            }
            final int thresholdRankRangeMin = resultRequestObj.getThresholdRankRangeMin();
            final int thresholdRankRangeMax = resultRequestObj.getThresholdRankRangeMax();
            int columnPaginationCount = resultRequestObj.getColumnPaginationCount();
            int rowCount = resultRequestObj.getRowCount();
            int pageSize = resultRequestObj.getPageSize();
            int matchType = resultRequestObj.getMatchType();
            int sourceObjectTypeId = resultRequestObj.getSourceObjectTypeId();
            int sourceCatalogObjectTypeId = resultRequestObj.getSourceCatalogObjectTypeId();
            int targetObjectTypeId = resultRequestObj.getTargetObjectTypeId();
            int catalogModalFilterId = resultRequestObj.getCatalogModalFilterId();
            int relationshipDetailsId = resultRequestObj.getRelationshipDetailsId();
            boolean isMasterAccessEnabled = false;
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            boolean isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
            String query;
            // A business term source uses the term query; any other source type uses the
            // custom-object query, in both the data and the count step.
            if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == sourceObjectTypeId) {
                query = QueryReader.getDBQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithBusniesTerm");
            } else {
                query = QueryReader.getDBQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithCustomObject");
            }

            // The catalog and match-type placeholders are filled before the search predicate is
            // inserted.
            query = replaceAIMatchQueryPredicates(query, matchType, isOracle, catalogModalFilterId);
            final String search_predicate = replaceAISerchPredicates(resultRequestObj, isOracle);

            if (ApplicationUtil.isNullOrEmpty(search_predicate, true)) {
                query = query.replaceFirst("%PREDICATES%", "");
            } else {
                query = query.replaceFirst("%PREDICATES%", java.util.regex.Matcher.quoteReplacement(search_predicate));
            }
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(query);
            pstm.setInt(++pos, sourceCatalogObjectTypeId);
            pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setInt(++pos, defaultLn);
            pstm.setInt(++pos, defaultDef);
            pstm.setInt(++pos, defaultCom);
            pstm.setInt(++pos, defaultPn);
            pstm.setInt(++pos, sourceObjectTypeId);
            pstm.setInt(++pos, targetObjectTypeId);
            pstm.setInt(++pos, thresholdRankRangeMin);
            pstm.setInt(++pos, thresholdRankRangeMax);
            pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
            pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            // Match types 1 and 3 add an association join with a relationship parameter
            if(matchType == 1 || matchType == 3) {
               // This value answers the ? inside the association join added by
               // replaceAIMatchQueryPredicates; binding it for match type 2 would shift every
               // later position.
               pstm.setInt(++pos, relationshipDetailsId);
            }

            pstm.setInt(++pos, defaultLn);
            pstm.setInt(++pos, defaultDef);
            pstm.setInt(++pos, defaultCom);
            pstm.setInt(++pos, defaultPn);
            pstm.setInt(++pos, sourceObjectTypeId);
            pstm.setInt(++pos, targetObjectTypeId);
            pstm.setInt(++pos, thresholdRankRangeMin);
            pstm.setInt(++pos, thresholdRankRangeMax);
            // The second relationship bind follows the same match-type rule as the first, so the
            // positions of rowCount and pageSize depend on matchType.
            if(matchType == 1 || matchType == 3) {
                pstm.setInt(++pos, relationshipDetailsId);
            }
            pstm.setInt(++pos, rowCount);
            pstm.setInt(++pos, pageSize);
            rs = pstm.executeQuery();
            while (rs.next()) {
                if (asListMap.containsKey(rs.getInt("SOURCE_OBJECT_ID"))) {
                    JSONObject sysenvObj = setSuggestionsJson(rs, targetObjectTypeId);
                    final JSONArray termObj = asListMap.get(rs.getInt("SOURCE_OBJECT_ID"));
                    termObj.put(sysenvObj);
                } else {
                    final JSONArray columnObj = new JSONArray();
                    JSONObject sysenvObj = setSuggestionsJson(rs, targetObjectTypeId);
                    columnObj.put(sysenvObj);
                    asListMap.put(rs.getInt("SOURCE_OBJECT_ID"), columnObj);
                    final JSONObject termObj = new JSONObject();
                    termObj.put("TERMID", rs.getInt("SOURCE_OBJECT_ID"));
                    termObj.put("TERMNAME", rs.getString("SOURCE_OBJECT_NAME"));
                    termObj.put("CATALOGPATH", rs.getString("ParentNames"));
                    termObj.put("columnPageNumber", 1);
                    termObj.put("selectAll", false);
                    termObj.put("preColPagVal", 1);
                    termObj.put("showloading", false);
                    globalMap.put(rs.getInt("SOURCE_OBJECT_ID"), termObj);
                }
            }
            if (!globalMap.isEmpty() && !asListMap.isEmpty()) {
                for (final Map.Entry<Integer, JSONObject> en : globalMap.entrySet()) {
                    if (asListMap.containsKey(en.getKey())) {
                        final JSONObject tvalue = en.getValue();
                        final JSONArray svalue = asListMap.get(en.getKey());
                        // Same ceiling division as the table listing, using the column page count:
                        // 7 suggestions with a page count of 5 gives 2 pages; a page count of zero
                        // throws ArithmeticException.
                        int maxPage = ((svalue.length() + columnPaginationCount) - 1) / columnPaginationCount;

                        tvalue.put("maxPages", maxPage);
                        tvalue.put("SysEnvsList", svalue);
                        globalJsonArray.put(tvalue);
                    }
                }
            }
            if (globalJsonArray.length() > 0) {
                ADSConnectionPool.release(rs, pstm);
                String countquery;
                // The count query must come from the same term or custom-object family as the data
                // query so the totals match the rows shown.
                if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == sourceObjectTypeId) {
                    countquery = QueryReader.getDBQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithBusniesTermCount");
                } else {
                    countquery = QueryReader.getDBQuery("com.ads.aimanager.dao.getAIMatchesOnTargetColumnTypeIdWithCustomObjectCount");
                }

                countquery = replaceAIMatchQueryPredicates(countquery, matchType, isOracle, catalogModalFilterId);

                if (ApplicationUtil.isNullOrEmpty(search_predicate, true)) {
                    countquery = countquery.replaceFirst("%PREDICATES%", "");
                } else {
                    countquery = countquery.replaceFirst("%PREDICATES%", java.util.regex.Matcher.quoteReplacement(search_predicate));
                }
                int cpos = 0;
                pstm = con.prepareStatement(countquery);
                pstm.setInt(++cpos, sourceCatalogObjectTypeId);
                pstm.setString(++cpos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setString(++cpos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setString(++cpos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setInt(++cpos, defaultLn);
                pstm.setInt(++cpos, defaultDef);
                pstm.setInt(++cpos, defaultCom);
                pstm.setInt(++cpos, defaultPn);
                pstm.setInt(++cpos, sourceObjectTypeId);
                pstm.setInt(++cpos, targetObjectTypeId);
                pstm.setInt(++cpos, thresholdRankRangeMin);
                pstm.setInt(++cpos, thresholdRankRangeMax);
                pstm.setString(++cpos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setInt(++cpos, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                pstm.setString(++cpos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                pstm.setString(++cpos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++cpos, userDetails.getUserId());
                // The count query binds the relationship id only once, for match types 1 and 3.
                if(matchType == 1 || matchType == 3) {
                    pstm.setInt(++cpos, relationshipDetailsId);
                }
                rs = pstm.executeQuery();
                if (rs.next()) {
                    navigationCount = rs.getInt("MATCHCOUNT");
                }
            }
            dataObj.put("data", globalJsonArray);
            dataObj.put("navigationCount", navigationCount);
            dataObj.put("maxTermPages", (navigationCount + pageSize - 1) / pageSize);
        } catch (NumberFormatException | SQLException | JSONException e) {
            LOGGER.error("Exception occurred in getAllAssocationsOnTargetTypeId ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dataObj;
    }

    /**
     * Fills %CAT_PREDICATE% once and the association and relationship placeholders for every
     * occurrence. The catalog part follows the same Oracle/non-Oracle rule as the table listing.
     */
    private String replaceAIMatchQueryPredicates(String query, int matchType, boolean isOracle, int catalogModalFilterId) {
        if (isOracle) {
            query = !ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) && catalogModalFilterId > 0 ? query.replaceFirst("%CAT_PREDICATE%", " START WITH CATEGORY_ID = " + catalogModalFilterId) : query.replaceFirst("%CAT_PREDICATE%", "");
        } else {
            query = !ApplicationUtil.isNullOrEmpty(catalogModalFilterId, true) && catalogModalFilterId > 0 ? query.replaceFirst("%CAT_PREDICATE%", " WHERE CATEGORY_ID = " + catalogModalFilterId) : query.replaceFirst("%CAT_PREDICATE%", "");

        }
        // Match type 1 keeps matches with no existing association for the relationship, 2 keeps
        // match type 2 rows on columns whose SDI_FLAG is N'N', and 3 combines no-association with
        // that SDI flag test.
        switch (matchType) {
            case 1:
                query = query.replaceAll("%ASSOCIATION_JOIN_PREDICATE%", "LEFT JOIN ADS_ASSOCIATIONS ASS ON(MR.SOURCE_OBJECT_ID = ASS.SOURCE_OBJECT_ID AND MR.SOURCE_OBJECT_TYPE_ID = ASS.SOURCE_OBJECT_TYPE_ID"
                        + "\tAND MR.TARGET_OBJECT_ID = ASS.TARGET_OBJECT_ID"
                        + "\tAND MR.TARGET_OBJECT_TYPE_ID = ASS.TARGET_OBJECT_TYPE_ID"
                        + "\tAND ASS.RELATIONSHIP_DETAIL_ID = ?)");
                // The left join plus IS NULL keeps only matches that have no association row for
                // the bound relationship detail.
                query = query.replaceAll("%RELATIONSHIP_PREDICATE%", " MR.MATCH_TYPE = 1 AND (ASS.RELATIONSHIP_DETAIL_ID IS NULL)");
                break;
            case 2:
                query = query.replaceAll("%ASSOCIATION_JOIN_PREDICATE%", "");
                // Match type 2 adds no join, so its queries bind no relationship id.
                query = query.replaceAll("%RELATIONSHIP_PREDICATE%", " MR.MATCH_TYPE = 2 AND STCM.SDI_FLAG = N'N' ");
                break;
            case 3:
                query = query.replaceAll("%ASSOCIATION_JOIN_PREDICATE%", "LEFT JOIN ADS_ASSOCIATIONS ASS ON(MR.SOURCE_OBJECT_ID = ASS.SOURCE_OBJECT_ID AND MR.SOURCE_OBJECT_TYPE_ID = ASS.SOURCE_OBJECT_TYPE_ID"
                        + "\tAND MR.TARGET_OBJECT_ID = ASS.TARGET_OBJECT_ID"
                        + "\tAND MR.TARGET_OBJECT_TYPE_ID = ASS.TARGET_OBJECT_TYPE_ID"
                        + "\tAND ASS.RELATIONSHIP_DETAIL_ID = ?)");
                // Unlike type 1, this predicate does not restrict MR.MATCH_TYPE.
                query = query.replaceAll("%RELATIONSHIP_PREDICATE%", "  ASS.RELATIONSHIP_DETAIL_ID IS NULL AND STCM.SDI_FLAG = N'N'");
                break;
            // Any other match type leaves both placeholders in the SQL text.
            default:
                break;
        }
        return query;
    }

    /**
     * Builds the extra WHERE text for the name, description and definition searches. Each filled
     * search adds a LIKE clause on the escaped, trimmed text; empty searches add nothing, and an
     * empty result means no extra filter.
     */
    private String replaceAISerchPredicates(BgmMetadataAutoMResult resultRequestObj, boolean isOracle) {
        String search_predicate = "";
        try {
         
            final String termNameSearch = resultRequestObj.getTermNameSearch();
            final String tnamedataStewModel = resultRequestObj.getTermNameModel();
            final String descriptionSearch = resultRequestObj.getDescriptionSearch();
            final String descdefModel = resultRequestObj.getDescdefModel();
            final String defintionSearch = resultRequestObj.getDefintionSearch();
            int sourceObjectTypeId = resultRequestObj.getSourceObjectTypeId();
            // The name clause always begins with AND, and its column depends on the source:
            // BUS_TERM_NAME for business terms, NAME for other objects.
            if (!ApplicationUtil.isNullOrEmpty(termNameSearch, true)) {
                if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == sourceObjectTypeId) {
                    search_predicate = search_predicate.concat(" AND UPPER(BT.BUS_TERM_NAME) LIKE  UPPER " + ApplicationUtil.escapeSpecialChars(termNameSearch.trim(), isOracle) + "");
                } else {

                    search_predicate = search_predicate.concat(" AND UPPER(BT.NAME) LIKE  UPPER " + ApplicationUtil.escapeSpecialChars(termNameSearch.trim(), isOracle) + "");

                }
            }

            if (!ApplicationUtil.isNullOrEmpty(descriptionSearch, true)) {
                // The description clause is joined by the term name model's conjunction even when
                // no name search was given. With only a description and model "OR" the predicate
                // starts with " OR ", which then follows whatever text precedes %PREDICATES% in
                // the query.
                search_predicate = search_predicate.concat(" " + toConjunction(tnamedataStewModel) + " ");
                if (isOracle) {
                    // The HTML-entity function is called unqualified on Oracle and with the dbo
                    // schema elsewhere.
                    search_predicate = search_predicate.concat("  FN_REPLACE_HTML_ENTITIES(UPPER(BT.DESCRIPTION)) LIKE UPPER " + ApplicationUtil.escapeSpecialChars(descriptionSearch.trim(), isOracle) + "");
                } else {
                    search_predicate = search_predicate.concat("  dbo.FN_REPLACE_HTML_ENTITIES(UPPER(BT.DESCRIPTION)) LIKE UPPER " + ApplicationUtil.escapeSpecialChars(descriptionSearch.trim(), isOracle) + "");
                }
            }

            if (!ApplicationUtil.isNullOrEmpty(defintionSearch, true)) {
                // The definition clause uses the description model's conjunction, so name,
                // description and definition searches can be joined by AND or OR independently.
                search_predicate = search_predicate.concat(" " + toConjunction(descdefModel) + " ");
                if (isOracle) {
                    search_predicate = search_predicate.concat(" FN_REPLACE_HTML_ENTITIES(UPPER(BT.DEFINITION)) LIKE UPPER " + ApplicationUtil.escapeSpecialChars(defintionSearch.trim(), isOracle) + "");

                } else {
                    search_predicate = search_predicate.concat(" dbo.FN_REPLACE_HTML_ENTITIES(UPPER(BT.DEFINITION)) LIKE UPPER " + ApplicationUtil.escapeSpecialChars(defintionSearch.trim(), isOracle) + "");

                }
            }
        } catch (NumberFormatException e) {
            LOGGER.error("Exception occurred in replaceAISerchPredicates ", e);
        }
        return search_predicate;
    }

    /**
     * Only "OR", in any case and with surrounding spaces, gives OR; null, empty or any other value
     * gives AND.
     */
    private static String toConjunction(String model) {
        return model != null && "OR".equalsIgnoreCase(model.trim()) ? "OR" : "AND";
    }

    /**
     * Reports whether SDI is enabled for an object type from the first returned row. No row, a
     * null or empty value, or "0" gives false; any other text such as "1" gives true.
     */
    public boolean getisSDIEnableByObjectTypeID(final String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isEnable = false;
        try {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getisSDIEnableByObjectTypeID"));
            pstm.setString(1, objectTypeId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isEnable = !"0".equals(rs.getString("SDI_ENABLED")) && !ApplicationUtil.isNullOrEmpty(rs.getString("SDI_ENABLED"), true);
            }
        } catch (SQLException ex) {
            LOGGER.error("Exception occurred in getisSDIEnableByObjectTypeID ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isEnable;

    }

    /**
     * Sets the SDI flag to 1 for an object type. Returns true when at least one row was updated
     * and false when no row matched or a SQL error occurred.
     */
    public boolean enableSDIByObjectTypeID(final String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isEnable = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.enableSDIByObjectTypeID"));
            pstm.setInt(1, 1);
            pstm.setString(2, objectTypeId);
            int updateCount = pstm.executeUpdate();

            // The result is returned from inside the try; the finally block still runs first and
            // releases the statement and connection.
            return updateCount > 0;

        } catch (SQLException ex) {
            LOGGER.error("Exception occurred in enableSDIByObjectTypeID ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isEnable;

    }

}
