package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.vo.BusinessPolicy;
import com.quarazo.discoverassets.vo.BusinessRule;
import com.quarazo.discoverassets.vo.Environment;
import com.quarazo.ratings.vo.Rating;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;
import org.json.JSONException;

public class WriteDiscoverAssetsDataToIndex {

	// <editor-fold defaultstate="collapsed" desc="Declarations">
	public static String TAG_ID = AMMObjectTypes.TAG_ID;
	public DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(null);
	private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Systems">
	private List<SystemDetailsVO> getSystems(String objectTypeId) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemDetailsVO> systemsList = new ArrayList<>();
		// The ratings, favorites, SDI associations and assignment maps are each loaded once,
		// before the main query. Every row then looks them up by id and makes no further query of
		// its own.
		HashMap<Integer, Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		// systems take their user and role assignments from their environments
		HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
		HashMap<Integer, List<Integer>> envListBySystemId = getSystemEnvironments();
		try {
			con = ADSConnectionPool.getConnection();
			// The tag map is keyed by the object id as a String, while the rating and favorites
			// maps use Integer keys. That is why the tag lookup below uses rs.getString.
			HashMap<String, List<String>> tags = WriteDiscoverAssetsDataToIndex.getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			int pos = 0;
			int objectsCounter = 0;
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getsystems"));
			// The query text takes objectTypeId in three placeholders, and all three get the same
			// value.
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				SystemDetailsVO system = new SystemDetailsVO();
				system.setSystemId(rs.getString("SYSTEM_ID"));
				system.setSystemName(rs.getString("SYSTEM_NAME"));
				system.setSystemDescr(rs.getString("SYSTEM_DESCRIPTION_LONG"));
				system.setSdiFlag(rs.getString("sdi_flag"));
				system.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				system.setSdiClassificationName(rs.getString("SDI_CLASS_NAME"));
				system.setSdiClassificationNames(sdiAssociations.get(rs.getInt("SYSTEM_ID")));
				// A system id that is not numeric makes Integer.parseInt throw. That exception is
				// caught below and stops the read of all remaining rows.
				if (rating.containsKey(Integer.parseInt(system.getSystemId())) && rating.get(Integer.parseInt(system.getSystemId())) != null) {
					system.setRatings(rating.get(Integer.parseInt(system.getSystemId())).getRating());
					system.setNumberOfRatings(rating.get(Integer.parseInt(system.getSystemId())).getNumberOfRatings());
				}
				if (favorites.containsKey(Integer.parseInt(system.getSystemId())) && favorites.get(Integer.parseInt(system.getSystemId())) != null) {
					system.setFavoriteUserIds(favorites.get(Integer.parseInt(system.getSystemId())));
				}
				system.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				// The key is the SYSTEM_ID column read as an int. If a system has no environments,
				// null is passed as the id list.
				ArrayList usersList = getUniqueList(assignmentsList, envListBySystemId.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getUniqueList(assignmentsList, envListBySystemId.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				system.setAssignedUsers(usersList);
				system.setAssignedRoles(rolesList);
				// A system with no tags gets null here, because the map lookup has no default.
				system.setTags(tags.get(rs.getString("SYSTEM_ID")));
				system.setBusinessPurpose(rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
				system.setSpecialInstructions(rs.getString("SPECIAL_INSRUCTIONS_COMMENTS"));
				system.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				system.setDataProfileScore(rs.getString("DATA_PROFILE_SCORE"));
				system.setWorkFlowStatus(rs.getString("STATUS_TITLE"));
				systemsList.add(system);
				objectsCounter++;
				// write a full batch to the index and start a new one
				if (objectsCounter == 20000) {
					objectsCounter = 0;
					createSystemDocument(systemsList, false);
					systemsList.clear();
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured during getSystems: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemsList;
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Environment">
	private List<Environment> getEnvironments(String objectTypeId) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Environment> envList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, Environment> objectById = new HashMap<>();
		HashMap<Integer, Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));

		try {
			// These are assignments for this object type itself, unlike getSystems, which reads
			// environment assignments. The call sits inside the try, so a failure here is only
			// logged.
			HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(objectTypeId));
			con = ADSConnectionPool.getConnection();
			HashMap<String, List<String>> tags = WriteDiscoverAssetsDataToIndex.getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			int pos = 0;
			int objectsCounter = 0;
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getenvironments"));
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment environment = new Environment();
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setSysName(rs.getString("SYSTEM_NAME"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setStatus(rs.getString("STATUS"));
				environment.setSdiFlag(rs.getBoolean("sdi_flag"));
				environment.setSdiDescription(rs.getString("SDI_CLASS_DESCRIPTION"));
				environment.setSdiClassificationNames(sdiAssociations.get(rs.getInt("SCE_ID")));
				if (rating.containsKey(environment.getEnvironmentId()) && rating.get(environment.getEnvironmentId()) != null) {
					environment.setRating(rating.get(environment.getEnvironmentId()).getRating());
					environment.setNumberOfRatings(rating.get(environment.getEnvironmentId()).getNumberOfRatings());
				}
				if (favorites.containsKey(environment.getEnvironmentId()) && favorites.get(environment.getEnvironmentId()) != null) {
					environment.setFavoriteUserIds(favorites.get(environment.getEnvironmentId()));
				}
				environment.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				environment.setLastRefreshedBy(rs.getString("user_id"));
				environment.setLastRefreshedTime(rs.getTimestamp("last_loading_time"));
				// Environments read their own assignment entry directly, keyed by SCE_ID. Systems
				// instead merge the entries across several environments.
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				environment.setAssignedUsers(usersList);
				environment.setAssignedRoles(rolesList);
				environment.setTags(tags.get(rs.getString("SCE_ID")));
				environment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
				environment.setNotes(rs.getString("ENVIRONMENT_NOTES"));
				environment.setDatabaseType(getDataBaseType(rs.getString("DATABASE_TYPE")));
				environment.setBusinessEntityType(rs.getString("business_entity_type"));
				environment.setObjectPath(rs.getString("ObjectPath"));
				environment.setDatasteward(rs.getString("DATA_STEWARD_NAME"));
				environment.setDqScore(rs.getInt("DATA_PROFILE_SCORE"));
				environment.setDqToolScore(rs.getFloat("dqtool_score"));
				environment.setImpactScore(rs.getFloat("impact_score"));
				environment.setDqToolFlag(rs.getInt("dqtool_flag"));
				environment.setVersion(rs.getFloat("VERSION"));
				environment.setWorkFlowStatus(rs.getString("STATUS_TITLE"));
				envList.add(environment);
				objectById.put(rs.getInt("SCE_ID"), environment);
				ids.add(rs.getInt("SCE_ID"));

				objectsCounter++;
				// write a full batch to the index and start a new one
				if (objectsCounter == 20000) {
					objectsCounter = 0;
					// Passing false asks the helper not to refresh its reader for this
					// intermediate batch.
					createEnvironmentDocuments(envList, false);
					envList.clear();
				}
			}

		} catch (Exception ex) {
			logger.error("Exception Occured during getEnvironments: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envList;
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Policy Documents">
	private void createBusinessPolicyDocument(List<BusinessPolicy> businessPolicyDocs, boolean refreshReader) throws IOException {
		List<Document> documentsList = new ArrayList<>();
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY_ID);
		logSyncStatusToRMHistory("BATCH_SYNC_START",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)),AMMObjectTypes.BGM_POLICY_ID,businessPolicyDocs.size());
		for (BusinessPolicy bp : businessPolicyDocs) {
			Document document = new Document();
			document.add(new StringField("id", bp.getId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid", bp.getRootCategoryId() + "", Field.Store.YES));
			// Catalog_id is indexed twice under the same field name. The doc-values copy supports
			// sorting and grouping, and the TextField copy is searchable and stored. Lucene allows
			// only one sorted value per document for this field name.
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(bp.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", bp.getCategoryId() + "", Field.Store.YES));
			// A null name throws a NullPointerException at toLowerCase and also in BytesRef. That
			// exception ends the whole batch, the policies are not added, and no end entry is
			// logged.
			document.add(new TextField("Name", bp.getName(), Field.Store.YES));
			// Name_str holds the whole name lowercased as a single token, which allows exact,
			// case-insensitive matching. Name itself is analyzed text.
			document.add(new StringField("Name_str", bp.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(bp.getName())));
			document.add(new StringField("Category_id", bp.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Description", bp.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", bp.getDefinition(), Field.Store.YES));
			document.add(new TextField("Notes", bp.getNotes(), Field.Store.YES));
			document.add(new TextField("Policyvalidity", bp.getPolicyValidity(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(bp.isSdiFlag()), Field.Store.YES));
			document.add(new TextField("SDI_Description", bp.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("Hierarchy", bp.getPolicyHeirarchy(), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_POLICY_ID, Field.Store.YES));
			// objectTypeId is kept as both searchable text and a sortable doc value, in the same
			// way as Catalog_id.
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_POLICY_ID + "")));
			document.add(new StringField("image", "./images/DiscoverAssets/Policy.png", Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", bp.getNumberOfRatings() + "", Field.Store.YES));
			document.add(new TextField("parentIds", bp.getParentIds(), Field.Store.YES));
			// parentIds_str keeps the untokenized string for exact matching. The TextField copy
			// above is for tokenized search.
			document.add(new StringField("parentIds_str", bp.getParentIds(), Field.Store.YES));
			document.add(new TextField("UserDefined1", bp.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", bp.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", bp.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", bp.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", bp.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", bp.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", bp.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", bp.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", bp.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", bp.getUserDefined10(), Field.Store.YES));
			addRatingToDocument(document, bp.getRating());
			addObjectTypeToDocument(document, objectType);
			addTagsToDocument(document, bp.getTags());
			addWorkflowStatusToDocument(document, bp.getWorkflowStatus());
			addSdiClassificationsToDocument(document, bp.getSdiClassificationNames());
			addFovoritesToDocument(document, bp.getFavoriteUserIds());
			wirteAccessAssignemtsToDocument(document, bp.getAssignedUsers(), bp.getAssignedRoles());
			setAuditDetailsToDocument(document, bp.getAuditHistory());
			addDataGovernanceToDocument(document, bp.getDataGovernance());
			documentsList.add(document);
		}
		// The add happens after every document is built, so a failure while building leaves
		// nothing from this batch in the index.
		discoverAssetsHelper.addDocuments(documentsList, refreshReader);
		// The end entry is logged only if addDocuments returns normally. An IOException propagates
		// to the caller, and no end entry is written.
		logSyncStatusToRMHistory("BATCH_SYNC_END",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)),AMMObjectTypes.BGM_POLICY_ID,businessPolicyDocs.size());
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Business Rule Documents">
	private void createBusinessRuleDocument(List<BusinessRule> businessRuleDocs, boolean refreshReader) throws IOException {
		List<Document> documentsList = new ArrayList<>();
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE_ID);
		logSyncStatusToRMHistory("BATCH_SYNC_START",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),AMMObjectTypes.BGM_RULE_ID,businessRuleDocs.size());
		for (BusinessRule br : businessRuleDocs) {
			Document document = new Document();
			document.add(new StringField("id", br.getId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid", br.getRootCategoryId() + "", Field.Store.YES));
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(br.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", br.getCategoryId() + "", Field.Store.YES));
			// A null rule name fails the whole batch, in the same way as for policies.
			document.add(new TextField("Name", br.getName(), Field.Store.YES));
			// This is the exact-match, lowercased copy of Name. The analyzed Name field and its
			// sort value are kept separately.
			document.add(new StringField("Name_str", br.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(br.getName())));
			document.add(new StringField("Category_id", br.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Description", br.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", br.getDefinition(), Field.Store.YES));
			document.add(new TextField("Notes", br.getNotes(), Field.Store.YES));
			document.add(new TextField("Objective", br.getObjective(), Field.Store.YES));
			document.add(new TextField("SDI_Flag",String.valueOf(br.isSdiFlag()),Field.Store.YES));
			document.add(new TextField("SDI_Description",br.getSdiDescription(),Field.Store.YES));
			document.add(new StringField("image", "./images/DiscoverAssets/Rule.png", Field.Store.YES));
			document.add(new TextField("Hierarchy", br.getRuleHeirarchy(), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_RULE_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_RULE_ID + "")));
			document.add(new StringField("NoOfRatings_str", br.getNumberOfRatings() + "", Field.Store.YES));
			document.add(new TextField("parentIds", br.getParentIds(), Field.Store.YES));
			document.add(new StringField("parentIds_str", br.getParentIds(), Field.Store.YES));
			addRatingToDocument(document, br.getRating());
			addObjectTypeToDocument(document, objectType);
			addTagsToDocument(document, br.getTags());
			addWorkflowStatusToDocument(document, br.getWorkflowStatus());
			addSdiClassificationsToDocument(document, br.getSdiClassificationNames());
			addFovoritesToDocument(document, br.getFavoriteUserIds());
			wirteAccessAssignemtsToDocument(document, br.getAssignedUsers(), br.getAssignedRoles());
			setAuditDetailsToDocument(document, br.getAuditHistory());
			addDataGovernanceToDocument(document, br.getDataGovernance());
			documentsList.add(document);
		}
		// Documents go to the index in one call, and refreshReader decides whether the reader is
		// refreshed afterwards.
		discoverAssetsHelper.addDocuments(documentsList, refreshReader);
		logSyncStatusToRMHistory("BATCH_SYNC_END",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),AMMObjectTypes.BGM_RULE_ID,businessRuleDocs.size());
	}

	// </editor-fold>

}
