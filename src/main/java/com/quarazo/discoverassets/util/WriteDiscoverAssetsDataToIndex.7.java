package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.vo.Environment;
import com.quarazo.discoverassets.vo.Favorites;
import com.quarazo.discoverassets.vo.Report;
import com.quarazo.ratings.vo.Rating;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;

/**
 * Builds index documents for systems, environments and reports, and holds
 * lookup helpers for ratings, favorites and audit history.
 */
public class WriteDiscoverAssetsDataToIndex {
    public DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(null);
    public List<String> flatFiles = Arrays.asList("XSD", "XMI", "DSV", "JSON", "CWM_XMI_v1.1", "ERWin", "ERWin9", "CSV", "MDB");
    private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());

    private void createSystemDocument(List<SystemDetailsVO> sysList, boolean refreshReader) throws IOException {
        List<Document> documents = new ArrayList<Document>();
        // The start and end entries logged around each batch carry the list size. An empty list
        // still logs both entries and passes an empty batch to addDocuments.
        logSyncStatusToRMHistory("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, sysList.size());
        for (SystemDetailsVO system : sysList) {
            Document document = new Document();
            document.add(new StringField("id", system.getSystemId(), Field.Store.YES));
            document.add(new TextField("Name", system.getSystemName(), Field.Store.YES));
            // Name is indexed three ways. The TextField supports tokenized search, Name_str holds
            // the lowercase full name for exact and case-insensitive matching, and the
            // SortedDocValuesField on Name supports sorting by the original case. A null name
            // fails here with a NullPointerException and aborts the whole batch.
            document.add(new StringField("Name_str", system.getSystemName().toLowerCase(), Field.Store.YES));
            document.add(new SortedDocValuesField("Name", new BytesRef(system.getSystemName())));
            document.add(new TextField("Hierarchy", system.getSystemName(), Field.Store.YES));
            document.add(new TextField("SDI_Flag", String.valueOf(system.getSdiFlag()), Field.Store.YES));
            document.add(new TextField("SDI_Description", system.getSdiDescription(), Field.Store.YES));
            document.add(new TextField("BusinessPurpose", system.getBusinessPurpose(), Field.Store.YES));
            document.add(new TextField("SpecialInstructions", system.getSpecialInstructions(), Field.Store.YES));
            document.add(new StringField("image", "./images/DiscoverAssets/System.png", Field.Store.YES));
            document.add(new TextField("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID, Field.Store.YES));
            // objectTypeId is added as both a searchable text field and a doc-values field, so
            // results can be filtered and sorted by type.
            document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_SYSTEM_ID + "")));
            String objectType = "SM_SYSTEM";
            document.add(new StringField("NoOfRatings_str", system.getNumberOfRatings() + "", Field.Store.YES));
            // An unparsable or missing profile score falls back to 0.
            addDQScoreToDocument(document, ApplicationUtil.parseInt(system.getDataProfileScore(), 0));
            addRatingToDocument(document, system.getRatings());
            addObjectTypeToDocument(document, objectType);
            addTagsToDocument(document, system.getTags());
            addWorkflowStatusToDocument(document, system.getWorkFlowStatus());
            addSdiClassificationsToDocument(document, system.getSdiClassificationNames());
            addFovoritesToDocument(document, system.getFavoriteUserIds());
            wirteAccessAssignemtsToDocument(document, system.getAssignedUsers(), system.getAssignedRoles());
            setAuditDetailsToDocument(document, system.getAuditHistory());

            documents.add(document);
        }

        // Documents are collected in memory and written in one call after the loop. A failure
        // while building any document means none of the batch is written.
        discoverAssetsHelper.addDocuments(documents, refreshReader);
        logSyncStatusToRMHistory("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, sysList.size());
    }

    private void createEnvironmentDocuments(List<Environment> envList, boolean refreshReader) throws IOException {
        List<Document> documents = new ArrayList<Document>();
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_ENVIRONMENT_ID);
        logSyncStatusToRMHistory("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
        for (Environment envObjectData : envList) {
            Document document = new Document();
            document.add(new StringField("id", Integer.toString(envObjectData.getEnvironmentId()), Field.Store.YES));
            document.add(new StringField("envId", Integer.toString(envObjectData.getEnvironmentId()), Field.Store.YES));
            document.add(new TextField("Name", envObjectData.getEnvironmentName(), Field.Store.YES));
            document.add(new StringField("Name_str", envObjectData.getEnvironmentName().toLowerCase(), Field.Store.YES));
            document.add(new SortedDocValuesField("Name", new BytesRef(envObjectData.getEnvironmentName())));
            document.add(new StringField("systemId", Integer.toString(envObjectData.getSystemId()), Field.Store.YES));
            document.add(new TextField("systemName", envObjectData.getSysName(), Field.Store.YES));
            String version = Float.toString(envObjectData.getVersion());
            // Float.toString gives "1.0" for version 1, which is rewritten as "1.00". Other values
            // keep Float's own formatting, for example 2.5 stays "2.5".
            document.add(new TextField("version", version.equals("1.0") ? "1.00" : version, Field.Store.YES));
            document.add(new TextField("status", envObjectData.getStatus(), Field.Store.YES));
            document.add(new TextField("Hierarchy", envObjectData.getObjectPath(), Field.Store.YES));
            document.add(new TextField("SDI_Flag", String.valueOf(envObjectData.getSdiFlag()), Field.Store.YES));
            document.add(new TextField("SDI_Description", envObjectData.getSdiDescription(), Field.Store.YES));
            document.add(new TextField("IntendedUseDescription", envObjectData.getIntendedUseDescription(), Field.Store.YES));
            document.add(new TextField("Notes", envObjectData.getNotes(), Field.Store.YES));
            // The image depends on whether the database type is one of the flatFiles names. The
            // match is exact and case-sensitive, so "ERWin" matches but "ERWIN" does not.
            document.add(new StringField("image", flatFiles.contains(envObjectData.getDatabaseType()) ? "./images/DiscoverAssets/Env_File.png" : "./images/DiscoverAssets/Env_DB.png", Field.Store.YES));
            document.add(new TextField("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID, Field.Store.YES));
            document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_ENVIRONMENT_ID + "")));
            document.add(new StringField("NoOfRatings_str", envObjectData.getNumberOfRatings() + "", Field.Store.YES));
            document.add(new StringField("LastRefreshedBy", envObjectData.getLastRefreshedBy(), Field.Store.YES));
            // LastRefreshedTime is stored as epoch milliseconds. A null refresh time throws here
            // and aborts the batch.
            document.add(new StringField("LastRefreshedTime", envObjectData.getLastRefreshedTime().getTime() + "", Field.Store.YES));
            document.add(new TextField("DQToolScore", String.valueOf(envObjectData.getDqToolScore()), Field.Store.YES));
            document.add(new TextField("ImpactScore", String.valueOf(envObjectData.getImpactScore()), Field.Store.YES));
            document.add(new TextField("IsDQToolEnable", String.valueOf(envObjectData.getDqToolFlag()), Field.Store.YES));

            addDataBaseTypeToDocument(document, envObjectData.getDatabaseType());
            addDQScoreToDocument(document, envObjectData.getDqScore());
            addDataStewardToDocument(document, envObjectData.getDatasteward());
            addRatingToDocument(document, envObjectData.getRating());
            addObjectTypeToDocument(document, objectType);
            addBusinessEntityTypeToDocument(document, envObjectData.getBusinessEntityType());
            addTagsToDocument(document, envObjectData.getTags());
            addWorkflowStatusToDocument(document, envObjectData.getWorkFlowStatus());
            addSdiClassificationsToDocument(document, envObjectData.getSdiClassificationNames());
            addFovoritesToDocument(document, envObjectData.getFavoriteUserIds());
            wirteAccessAssignemtsToDocument(document, envObjectData.getAssignedUsers(), envObjectData.getAssignedRoles());
            setAuditDetailsToDocument(document, envObjectData.getAuditHistory());
            documents.add(document);
        }
        discoverAssetsHelper.addDocuments(documents, refreshReader);
        logSyncStatusToRMHistory("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
    }

    private void createReportsDocument(List<Report> reportsList, boolean refreshReader) throws IOException {

        List<Document> documentsList = new ArrayList<Document>();
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_REPORT_ID);
        logSyncStatusToRMHistory("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reportsList.size());
        List<String> rolesList = new ArrayList<>();
        // Reports get no per-user assignments. Every report document is tagged only with the
        // DI_ALL_REPORTS_VIEW role.
        rolesList.add("DI_ALL_REPORTS_VIEW");
        for (Report report : reportsList) {
            Document document = new Document();
            document.add(new StringField("id", report.getReportId() + "", Field.Store.YES));
            document.add(new StringField("rootcategoryid", report.getRootCategoryId() + "", Field.Store.YES));
            // Catalog_id has a doc-values copy for sorting and a text copy for search. Category_id
            // holds the same value as an exact-match string field.
            document.add(new SortedDocValuesField("Catalog_id", new BytesRef(report.getCategoryId() + "")));
            document.add(new TextField("Catalog_id", report.getCategoryId() + "", Field.Store.YES));
            document.add(new TextField("Name", report.getName(), Field.Store.YES));
            document.add(new StringField("Name_str", report.getName().toLowerCase(), Field.Store.YES));
            document.add(new SortedDocValuesField("Name", new BytesRef(report.getName())));
            document.add(new StringField("Category_id", report.getCategoryId() + "", Field.Store.YES));
            document.add(new TextField("Description", report.getDescription(), Field.Store.YES));
            document.add(new TextField("Hierarchy", report.getReportHeirarchy(), Field.Store.YES));
            document.add(new TextField("objectTypeId", AMMObjectTypes.REPM_REPORT_ID, Field.Store.YES));
            document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.REPM_REPORT_ID + "")));
            document.add(new StringField("image", "./images/DiscoverAssets/Report.png", Field.Store.YES));
            document.add(new TextField("parentIds", report.getParentIds(), Field.Store.YES));
            // parentIds is indexed both tokenized and as one untokenized string, so both partial
            // and whole-value matches work.
            document.add(new StringField("parentIds_str", report.getParentIds(), Field.Store.YES));
            document.add(new StringField("NoOfRatings_str", report.getNumberOfRatings() + "", Field.Store.YES));
            addObjectTypeToDocument(document, objectType);
            addRatingToDocument(document, report.getRating());
            addFovoritesToDocument(document, report.getFavoriteUserIds());
            wirteAccessAssignemtsToDocument(document, null, rolesList);
            setAuditDetailsToDocument(document, report.getAuditHistory());
            documentsList.add(document);
        }
        discoverAssetsHelper.addDocuments(documentsList, refreshReader);
        logSyncStatusToRMHistory("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reportsList.size());
    }

    public static String getSubQueryForWorkflow(String objectTypeId) {
        String subQuery = "";
        if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
            subQuery = "select BUS_TERM_ID from BUSINESS_TERMS";
        } else if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
            subQuery = "select ID from BG_POLICIES";
        } else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
            subQuery = "select ID from BG_BUSINESS_RULES";
        } else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
            subQuery = "select SYSTEM_ID from SYSTEM_DEFINITION_DETAILS";
        } else if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
            subQuery = "select SCE_ID from ACTIVE_SYS_CON_ENVIRONMENTS";
        }  else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
            subQuery = "select STM_ID from VALID_SYSTEM_TABLE_METADATA";
        }  else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
            subQuery = "select STCM_ID from VALID_SYS_TBL_COL_METADATA";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
            subQuery = "";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
            subQuery = "select MAP_ID from MAPPING_DETAILS where STATUS = 'Active'";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_SUBJECT_ID)) {
            subQuery = "";
        } else {
            // Any type id not matched above is treated as a custom object type. The id must parse
            // as an integer after trimming, otherwise a NumberFormatException is thrown. Parsing
            // it to int also means only digits are concatenated into the SQL text.
            subQuery = "select ID from BG_CUSTOM_OBJECTS where OBJECT_TYPE_ID = " + Integer.parseInt(objectTypeId.trim());
        }
        // Project and subject types leave the subquery empty, so no object id filter is added for
        // them. Every other type gets a fragment that starts with " and", which a caller appends
        // to an existing WHERE clause.
        if (!subQuery.isEmpty()) {
            // The fragment refers to the alias AWS, so the outer query must define that alias.
            subQuery = " and AWS.OBJECT_ID in (" + subQuery + " )";
        }
        return subQuery;
    }

    /**
     * Reads the BUP ratings of the objects of the given type
     *
     * @return <code>HashMap<Integer, Rating></code> object containing the ratings keyed by object id
     */

    public static HashMap<Integer, Rating> getBupRatings(int object_type_id) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<Integer, Rating> ratings_by_objId = new HashMap<Integer, Rating>();
        Rating bupRatings = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbupratings"));
            pstm.setInt(1, object_type_id);
            rs = pstm.executeQuery();
            // Each object id keeps only its last row. A later row for the same object_id replaces
            // the earlier Rating in the map.
            while (rs.next()) {

                bupRatings = new Rating();
                bupRatings.setRating(rs.getFloat("rating"));
                bupRatings.setObjectId(rs.getInt("object_id"));
                bupRatings.setObjectTypeId(rs.getInt("object_type_id"));
                bupRatings.setNumberOfRatings(rs.getInt("Number_of_ratings"));
                ratings_by_objId.put(rs.getInt("object_id"), bupRatings);

            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during getBUPRatings: ",ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return ratings_by_objId;
    }

    /**
     * Reads the users who marked the objects of the given type as favorites
     *
     * @return <code>HashMap<Integer, List<String>></code> object containing the user ids keyed by object id
     */

    public static HashMap<Integer, List<String>> getFavorites(int object_type_id) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<Integer, List<String>> favorites = new HashMap<Integer, List<String>>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getfavorites"));
            pstm.setInt(1, object_type_id);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // This Favorites object is filled in but never added to the result. Only the plain
                // user id strings are stored.
                Favorites bup_favorites = new Favorites();
                bup_favorites.setUserId(rs.getString("user_id"));
                bup_favorites.setObjectId(rs.getInt("object_id"));
                // A user can be listed more than once for one object. The contains check keeps
                // each user id only once per object, in first-seen order.
                List objlist = favorites.get(rs.getInt("object_id"));
                if (objlist == null) {
                    objlist = new ArrayList();
                }
                if(!objlist.contains(rs.getString("user_id"))){
                    objlist.add(rs.getString("user_id"));
                }
                // Putting the list back is only needed the first time an object id is seen. After
                // that the same list instance is already in the map.
                favorites.put(rs.getInt("object_id"), objlist);

            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during getFavorites: ",ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return favorites;
    }

    public static HashMap<String, AuditHistory> geenrateAuditHistory(HashMap<String, List<HistoryForm>> historyDetailsMap) {

        HashMap<String, AuditHistory> auditHistoryDetailsMap = new HashMap<>();
        for (String objectIdNObjTypeId : historyDetailsMap.keySet()) {
            List<HistoryForm> historyForms = historyDetailsMap.get(objectIdNObjTypeId);
            AuditHistory auditHistory = new AuditHistory();
            // With two or more history rows, creator and last modifier come from different rows.
            // With exactly one row, the else branch uses that row for both creator and modifier
            // and for both dates.
            if (historyForms.size() > 1) {
                // Sorting ascending by history id puts the first recorded entry at index 0. Index
                // 1 is then the second entry, not the newest one, so with three or more entries
                // the "last modified" values come from the second event.
                historyForms = historyForms.stream()
                        .sorted((item1, item2) -> Integer.compare(item1.getHistoryId(), item2.getHistoryId()))
                        .collect(Collectors.toList());
                auditHistory.setCreatedBy(historyForms.get(0).getUserId());
                auditHistory.setLastModifiedBy(historyForms.get(1).getUserId());
                // Timestamps are stored as epoch milliseconds in string form by
                // auditHistoryDetails, so Long.parseLong turns them back into the same instant.
                auditHistory.setCreatedDate(new Date(Long.parseLong(historyForms.get(0).getHistoryTimestamp())));
                auditHistory.setLastModifiedDate(new Date(Long.parseLong(historyForms.get(1).getHistoryTimestamp())));
                auditHistoryDetailsMap.put(objectIdNObjTypeId, auditHistory);
            } else {
                // This loop runs at most once, because the list has zero or one entry here. An
                // empty list adds no entry for its key.
                for (HistoryForm historyForm : historyForms) {
                    auditHistory.setCreatedBy(historyForm.getUserId());
                    auditHistory.setLastModifiedBy(historyForm.getUserId());
                    auditHistory.setCreatedDate(new Date(Long.parseLong(historyForm.getHistoryTimestamp())));
                    auditHistory.setLastModifiedDate(new Date(Long.parseLong(historyForm.getHistoryTimestamp())));
                    auditHistoryDetailsMap.put(objectIdNObjTypeId, auditHistory);
                }
            }
        }

        return auditHistoryDetailsMap;
    }


    /**
     * Reads the audit history of the objects of the given type
     *
     * @return <code>HashMap<String, AuditHistory></code> object containing the audit history details, or null on a database error
     */

    public static HashMap<String, AuditHistory> auditHistoryDetails(String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<String, List<HistoryForm>> historyDetailsMap = new HashMap<>();
        HashMap<String, AuditHistory> historyMap = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.audithistorydetails"));
            // The same object type id is bound twice because the query text uses it in two places.
            pstm.setString(1, objectTypeId);
            pstm.setString(2, objectTypeId);
            // The third parameter is the history type id mapped to "DELETE" in
            // ApplicationUtil.historyType. This is a primitive int parameter, so a missing
            // "DELETE" key would fail on unboxing before the query runs.
            pstm.setInt(3, ApplicationUtil.historyType.get("DELETE"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                HistoryForm historyFrom = new HistoryForm();
                historyFrom.setHistoryId(rs.getInt("HISTORYID"));
                historyFrom.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
                historyFrom.setObjectId(rs.getInt("OBJECTID"));
                historyFrom.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
                Timestamp historyTimeStamp = rs.getTimestamp("HISTORYDATESTAMP");
                // The timestamp is kept as a millisecond string, which geenrateAuditHistory parses
                // back into a Date.
                historyFrom.setHistoryTimestamp(historyTimeStamp.getTime() + "");
                historyFrom.setUserId(rs.getString("USER_ID"));
                // Rows are grouped under a composite key of object id and object type id, for
                // example "42_7". geenrateAuditHistory keeps this key for its result map, so
                // callers must look up entries with the same format.
                List<HistoryForm> historyForms = historyDetailsMap.get(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"));
                if (historyForms == null) {
                    historyForms = new ArrayList<>();
                }
                historyForms.add(historyFrom);
                historyDetailsMap.put(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"), historyForms);
            }
            // The summary is built only after every row has been read, so each key's list is
            // complete before it is sorted. If the query fails, this line is skipped and the
            // method returns null instead of an empty map.
            historyMap = geenrateAuditHistory(historyDetailsMap);
        } catch (SQLException ex) {
            logger.error("Exception Occured during auditHistoryDetails: ",ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return historyMap;
    }
}
