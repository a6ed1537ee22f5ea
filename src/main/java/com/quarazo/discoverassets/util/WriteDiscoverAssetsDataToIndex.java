/*
 * Rebuilds the Lucene search index for catalog assets. For each licensed object type it deletes
 * the type's old documents, reads its rows from the database, and joins in ratings, favorites,
 * tags, audit history, access assignments, SDI classifications and governance roles, then writes
 * one Document per row. checkAndWriteData decides whether a run is needed and queues
 * luceneWriteDocumentIndex on a worker pool; that method walks the type map from getAMMObjectTypes
 * and sends each type to a loader and its matching writer. Loaders flush every 20000 rows to the
 * index themselves and return the unflushed remainder, which the sync loop writes with
 * refreshReader set. Progress goes to the logger and, except for batch events, to the history
 * table on separate threads. A finished run ends with an email or a scheduler notification.
 */
package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.vo.BusinessTerm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
import org.json.JSONObject;
import org.quartz.JobExecutionContext;
import com.quarazo.discoverassets.vo.BusinessPolicy;
import com.quarazo.discoverassets.vo.BusinessRule;
import com.quarazo.discoverassets.vo.DataGovernance;
import com.quarazo.ratings.vo.Rating;
import java.sql.PreparedStatement;
import com.quarazo.discoverassets.vo.CustomObject;
import com.quarazo.discoverassets.vo.Report;
import com.quarazo.discoverassets.vo.Table;
import java.util.LinkedList;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Column;
import com.quarazo.discoverassets.vo.Mapping;
import com.quarazo.discoverassets.vo.Subject;
import org.json.JSONException;
import com.quarazo.discoverassets.vo.Environment;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import org.apache.lucene.facet.FacetField;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.discoverassets.vo.Favorites;
import java.util.stream.Collectors;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.AMMSchedulerUtil;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.SortedSetDocValuesField;
import org.json.JSONArray;
import org.quartz.SchedulerException;

/**
 * Holds the user who started the sync in userDetails, which decides the history user and the email
 * recipient. The static lookups can be used without an instance, while the loaders and writers
 * reach the index through the shared discoverAssetsHelper.
 */
public class WriteDiscoverAssetsDataToIndex {

	/**
	 * Column and key names exposed as constants; the loaders in this class read SDI values through
	 * their own literal column names.
	 */
	public static final String SDI_FLAG = "SDI_FLAG";
	public static final String SDI_CLASS_NAME = "SDI_CLASS_NAME";
	public static final String SDI_DESCRIPTION = "SDI_DESCRIPTION";
	public static final String ADS_ASSOCIATIONS_TARGET_OBJECT_ID = "TARGET_OBJECT_ID";

	/**
	 * Tag object type id that every loader passes to getAssignedTagsForObject; it is static and
	 * not final, so reassigning it changes the tag lookup for every later load in the process.
	 */
	public static String TAG_ID = AMMObjectTypes.TAG_ID;

	/**
	 * Aliases for the two scope object type ids that getAssignments groups by: users and security
	 * roles.
	 */
	public static final String ScopeObject_Id = AMMObjectTypes.ADS_USER_ID;

	public static final String ScopeObject_Type_Id = AMMObjectTypes.ADS_SECURITY_ROLE_ID;

	/**
	 * Shared facade over the index; every create...Document method and the per-type delete in
	 * luceneWriteDocumentIndex go through this one instance.
	 */
	public DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(null);
	/**
	 * Database type labels treated as file-based sources; createEnvironmentDocuments checks an
	 * environment's database type label against this list to choose between the file icon and the
	 * database icon.
	 */
	public List<String> flatFiles = Arrays.asList("XSD", "XMI", "DSV", "JSON",  "CWM_XMI_v1.1", "ERWin", "ERWin9", "CSV", "MDB");

	private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());
	/**
	 * User who triggered the sync, or null when built through the private constructor or given
	 * null; null makes history entries use Administrator and sends the email to the Administrator
	 * account.
	 */
	private UserDetails userDetails = null;

	/**
	 * Status keys understood by logSyncStatusToRMHistory; the global and asset keys are written to
	 * the history table, the batch keys only to the log.
	 */
	private static final String GLOBAL_SYNC_START = "GLOBAL_SYNC_START";
	private static final String GLOBAL_SYNC_END = "GLOBAL_SYNC_END";
	private static final String ASSET_SYNC_START = "ASSET_SYNC_START";
	private static final String ASSET_SYNC_END = "ASSET_SYNC_END";
	private static final String ASSET_DELETE_OLD_DATA = "ASSET_DELETE_OLD_DATA";
	private static final String BATCH_SYNC_START = "BATCH_SYNC_START";
	private static final String BATCH_SYNC_END = "BATCH_SYNC_END";
	/**
	 * Batch size constant; the loaders use the same value, 20000, as a literal when deciding when
	 * to flush a batch to the index.
	 */
	private static final int BATCH_SYNC_SIZE = 20000;

	/**
	 * Callers pass the logged-in user so history and email carry that user; passing null behaves
	 * like a scheduled run with no user.
	 */
	public WriteDiscoverAssetsDataToIndex(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null, so an instance made here records history as Administrator.
	 */
	private WriteDiscoverAssetsDataToIndex() {
	};

	/**
	 * Runs a full or partial sync and returns null on every path; success or failure is reported
	 * only through the logger, the history entries and, when canSendEmailAndRMHistoryEntry is
	 * true, the email or scheduler notification sent from the finally block. A null
	 * selectedModules means every type from getAMMObjectTypes is synced.
	 */
	public String luceneWriteDocumentIndex(List<String> selectedModules, JobExecutionContext jec, Boolean canSendEmailAndRMHistoryEntry) throws Exception {
		// Passed as true only for the remainder list each loader returns; the loaders themselves
		// pass false for their intermediate 20000-row batches, so the reader refresh happens once
		// per type.
		boolean refreshReader = true;
		boolean isSuccess = false;
		// Collects every type that reached the write step, including one whose load later throws,
		// so the email lists what was attempted.
		List<String> syncedObjects = new ArrayList<>();
		// Start time from the database clock, printed in the email as the scheduled time.
		Timestamp startDateTime = CommonDao.getDateTime();
		try {
			// Null means no filter: either no selection was given, or the selection was empty and
			// no DA_OBJECTTYPE_ACCESS preference exists; an empty list means every type is
			// skipped.
			List<String> selectedModulesToSync = getSelectedModulesToSync(selectedModules);
			// Outer key is the type name and each inner map holds a single catalog type id to
			// object type id pair; the outer map is a LinkedHashMap, so types are synced in the
			// order getAMMObjectTypes added them.
			HashMap<String, LinkedHashMap<String, String>> hm = WriteDiscoverAssetsDataToIndex.getAMMObjectTypes(false);
			logger.info("Assets Syncing starting time :: --> "+new Date());
			logSyncStatusToRMHistory(GLOBAL_SYNC_START, "", "", 0);

			for (Map.Entry<String, LinkedHashMap<String, String>> outerMapEntry : hm.entrySet()) {
				for (Map.Entry<String, String> innerMapEntry : outerMapEntry.getValue().entrySet()) {
					String objectTypeId = innerMapEntry.getValue();
					// The catalog type id is empty for metadata and mapping types; only the
					// glossary and custom-object loaders bind it into their queries and use it for
					// assignments.
					String catalogTypeId = innerMapEntry.getKey();
					// The title is looked up for every type, including ones the filter skips next,
					// so each object type id must be numeric.
					String objectTitle = ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId));

					// Types outside the filter are skipped before any delete, so their existing
					// documents stay in the index untouched.
					if (selectedModulesToSync != null && !selectedModulesToSync.contains(objectTypeId)) {
						continue;
					}
					logger.info("Deleting old Data for " + objectTitle + " at --> " + new Date());
					// The delete runs before loading, so a type whose loader finds no rows ends up
					// with no documents for that type.
					logSyncStatusToRMHistory(ASSET_DELETE_OLD_DATA, objectTitle, objectTypeId, 0);
					List<String> singleObjectTypeId = new ArrayList<>();
					singleObjectTypeId.add(objectTypeId);
					// Deletes take a list, so the single type id is wrapped in a one-element list.
					discoverAssetsHelper.deleteSelectedModuleData(singleObjectTypeId, false);
					logger.info("Starting Sync for " + objectTitle + " at --> " + new Date());
					logSyncStatusToRMHistory(ASSET_SYNC_START, objectTitle, objectTypeId, 0);
					// Added before the load so that a type which throws still appears in the email
					// list.
					syncedObjects.add(objectTypeId);
					// Each branch pairs a loader with its writer: the loader flushes full batches
					// itself and returns the rest, which the writer adds with refreshReader true.
					// A known type id whose module check fails drops to the final else, where it
					// is indexed as a custom object only when Business Glossary Manager is on.
					if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId) && Authorizer.isEnableBusinessGlossaryManager()) {
						createBusinessTermDocument(getBusinessTermData(catalogTypeId, objectTypeId), refreshReader);
					} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId) && Authorizer.isEnableBusinessGlossaryManager()) {
						createBusinessPolicyDocument(getBusinessPolicyData(catalogTypeId, objectTypeId), refreshReader);
					} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId) && Authorizer.isEnableBusinessGlossaryManager()) {
						createBusinessRuleDocument(getBusinessRuleData(catalogTypeId, objectTypeId), refreshReader);
					} else if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						// Systems and environments are written by separate loaders because systems
						// take their access from all of their environments.
						createSystemDocument(getSystems(objectTypeId),refreshReader);
					} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						createEnvironmentDocuments(getEnvironments(objectTypeId),refreshReader);
					} else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						// Tables and columns inherit the access of their environment, read inside
						// each loader.
						createTableDocument(getTableData(objectTypeId), refreshReader);
					} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						createColumnDocument(getColumnData(objectTypeId), refreshReader);
					} else if (AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) && Authorizer.isEnableMappingManager()) {
						// Projects are not indexed as objects
					} else if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId) && Authorizer.isEnableMappingManager()) {
						// MM_PROJECT and MM_SUBJECT rows still get their old documents deleted and
						// their start and end history entries, but no new documents.
						createMapDocument(getMappings(objectTypeId), refreshReader);
					} else if (AMMObjectTypes.MM_SUBJECT_ID.equals(objectTypeId) && Authorizer.isEnableMappingManager()) {
						// Subjects are not indexed as objects
					} else if (AMMObjectTypes.REPM_REPORT_ID.equals(objectTypeId) && Authorizer.isEnableReportingManager()) {
						// Reports get a fixed role instead of per-object assignments, set inside
						// createReportsDocument.
						createReportsDocument(getReports(objectTypeId), refreshReader);
					} else // Any other object type is a Custom Object, indexed only if Business Glossary Manager is ON
					{
						// Every remaining type id, such as custom object types read by the
						// glossary query in getAMMObjectTypes, is written with IsCustomObject set.
						if (Authorizer.isEnableBusinessGlossaryManager())
							createCustomObjectDocument(getCustomObjectData(catalogTypeId, objectTypeId), refreshReader);
					}
					logger.info("Completed sync for " + objectTitle + " at --> " + new Date());
					// End entries are written only when the type's load and write returned
					// normally.
					logSyncStatusToRMHistory(ASSET_SYNC_END, objectTitle, objectTypeId, 0);
				}
			}
			logger.info("Assets Syncing End time :: --> "+new Date());
			logSyncStatusToRMHistory(GLOBAL_SYNC_END, "", "", 0);
			// Reached only when every selected type finished without an exception.
			isSuccess = true;
		} catch (Exception e) {
			logger.error("Exception Occured during luceneWriteDocumentIndex: ", e);
			isSuccess = false;
			// Any exception stops the remaining types; the finally block still runs before null is
			// returned.
			return null;
		} finally {
			if(canSendEmailAndRMHistoryEntry) {
				// With no explicit selection the email lists the types that were attempted;
				// otherwise it lists the caller's selection as given, including ids the preference
				// filter removed.
				sendEmailONSyncing(isSuccess ? "Data Syncing successfully" : "Error while Importing Data", jec, selectedModules == null ? syncedObjects : selectedModules, startDateTime.toString());
			}
		}

		return null;
	}

	/**
	 * Decides whether a sync is needed and queues it without waiting; it returns null on every
	 * path and logs errors instead of throwing. An empty index is seeded and then synced for the
	 * given selection, or for all types when the selection is null, while an existing index is
	 * re-synced only for a non-empty selection.
	 */
	public String checkAndWriteData(List<String> selectedModules, JobExecutionContext jec, Boolean canSendEmail) {

		try {
			// Lists the files of the index directory; zero files means no index has been created
			// yet.
			String[] files = DiscoverAssetsUtil.dir.listAll();

			if (files.length == 0) {
				logger.info("writing data to index --->1");
				List<Document> documents = new ArrayList<>();
				// Add at least one document so that an index exists even when there is no data.
				Document document = new Document();
				// The field is not stored and no other data is added, so the document only makes
				// the index exist.
				document.add(new StringField("DummyField", "1", Field.Store.NO));
				documents.add(document);
				// The dummy batch is written synchronously with refreshReader true, before the
				// background sync is queued.
				discoverAssetsHelper.addDocuments(documents, true);	
				// Records which modules were licensed when the index was first built, as booleans
				// per module.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
				jsonObject.put("SM_MODULE", Authorizer.isEnableMetadataManager());
				jsonObject.put("MM_MODULE", Authorizer.isEnableMappingManager());
				// Read first so that an existing snapshot is never overwritten; later calls keep
				// the first value stored.
				String dbModuleStatusString = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
				if (dbModuleStatusString == null) {
					DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
					databaseUtilDAO.setAppPreferences("MODULE_STATUS_BY_LICENSE_JSON", jsonObject.toString());
				}
		        // The sync runs on the pool returned by getSingleWorkerPool; exceptions inside it
		        // are only logged, since this method has already returned.
		        ApplicationUtil.getSingleWorkerPool().execute(() ->{
	                try {
	                	// selectedModules may be null here, which on a fresh index means all
	                	// licensed types.
	                	luceneWriteDocumentIndex(selectedModules, jec,canSendEmail);
	    			}  catch (Exception e) {
	    					logger.error("Exception Occured during checkAndWriteData: ",e);
	    				}
	            });     
			} else if (selectedModules != null && !selectedModules.isEmpty()){
				// With an existing index, a null or empty selection does nothing: a full resync
				// happens only on an empty index or through an explicit list.
				logger.info("writing data to index ---> 2");
		        // Same hand-off as above; the call returns before the sync starts.
		        ApplicationUtil.getSingleWorkerPool().execute(() ->{
	                try {
	                	luceneWriteDocumentIndex(selectedModules, jec,canSendEmail);
	    			}  catch (Exception e) {
	    					logger.error("Exception Occured during checkAndWriteData: ",e);
	    				}
	            }); 
			}
		} catch (Exception ex) {
			// Errors while listing the directory or writing the dummy document are logged, and no
			// sync is queued.
			logger.error("Exception Occured during checkAndWriteData: ",ex);
		}
		return null;
	}
	
	/**
	 * @param onlyBgmObjects whether to load only the Business Glossary object types
	 * @returns: Map of object type name to a map of catalog type id to object type id.
	 *
	 */
	public static HashMap<String, LinkedHashMap<String, String>> getAMMObjectTypes(boolean onlyBgmObjects) {
		// Builds the type map in three steps: glossary types from the query keyed by their catalog
		// type, then licensed metadata, mapping and report types with an empty catalog key, then
		// the report type keyed by REPM_CATEGORY_ID.
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		// Declared as HashMap but created as LinkedHashMap, which keeps insertion order for the
		// sync loop; when a name repeats, the later row's pair replaces the earlier one but keeps
		// its position.
		HashMap<String, LinkedHashMap<String, String>> idNameMaps = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		HashMap<String, HashMap<String, LinkedHashMap<String, String>>> objectTypesList = new HashMap<String, HashMap<String, LinkedHashMap<String, String>>>();
		try {
			con = ADSConnectionPool.getConnection();
			// The query runs when the Business Glossary module is licensed or when the caller asks
			// for glossary types only, so onlyBgmObjects forces it regardless of license.
			if (Authorizer.isEnableBusinessGlossaryManager() || onlyBgmObjects) {
				stm = con.createStatement();
				rs = stm.executeQuery(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getammobjecttypes"));

				while (rs.next()) {
					// Each name gets its own one-entry map from catalog type id to object type id.
					LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();

					String name = rs.getString("NAME");

					idMap.put(rs.getString("CATALOG_TYPE_ID"), rs.getString("OBJECT_TYPE_ID"));
					idNameMaps.put(name, idMap);
				}
			}
			objectTypesList.put("BGMObjects", idNameMaps);
			if (!onlyBgmObjects) {
				// Adds licensed metadata, mapping and report types to the same map in place.
				getAMMObjectTypesForTableAndColumnAndProjects(idNameMaps);
				if (Authorizer.isEnableReportingManager()) {
					// If the previous step already added REPM_REPORT with an empty key, this put
					// replaces its map with one keyed by REPM_CATEGORY_ID while the entry keeps
					// its place in the order.
					LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
					idMap.put(AMMObjectTypes.REPM_CATEGORY_ID, AMMObjectTypes.REPM_REPORT_ID);
					String name = "REPM_REPORT";
					idNameMaps.put(name, idMap);
				}
			}
		} catch (SQLException ex) {
			// A database error is logged and whatever was collected before it is returned.
			logger.error("Exception Occured during getAMMObjectTypes: ",ex);
		} finally {
			// Released on both paths; the statement and result set stay null when the glossary
			// query did not run.
			ADSConnectionPool.release(rs, stm, con);
		}
		return idNameMaps;
	}

	/**
	 * Creates BusinessTerm documents and writes them to the index
	 *
	 * @param bTermList
	 * @param refreshReader
	 * @throws IOException
	 */
	private void createBusinessTermDocument(List<BusinessTerm> bTermList, boolean refreshReader) throws IOException {
		// Builds one Lucene Document per term and writes the whole list in one addDocuments call;
		// the loader calls this for each 20000-term batch with refreshReader false and the sync
		// loop for the remainder with true.
		List<Document> documentsList = new ArrayList<Document>();
		// Display name of the term type from the masters cache, added as the Type fields through
		// addObjectTypeToDocument.
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.BGM_TERM_ID));
		// BATCH_SYNC_START is only logged, not written to history, and carries the batch size as
		// objectsCount.
		logSyncStatusToRMHistory(BATCH_SYNC_START, ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)), AMMObjectTypes.BGM_TERM_ID, bTermList.size());

		for (BusinessTerm businessTerms : bTermList) {
			Document document = new Document();
			// Lucene rejects a null string value in StringField and TextField, so every getter
			// read below must return a non-null string for the document to be built. The id is one
			// untokenised term, so lookups by id match the whole value.
			document.add(new StringField("id", businessTerms.getId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid", businessTerms.getRootCategoryId() + "", Field.Store.YES));
			document.add(new SortedDocValuesField("rootcategoryid_Numeric_S", new BytesRef(businessTerms.getCategoryId() + "")));
			document.add(new StringField("Category_id", businessTerms.getCategoryId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid_Numeric_S", businessTerms.getCategoryId() + "", Field.Store.YES));
			// Catalog_id is added twice under one name: a SortedDocValuesField for sorting and a
			// stored TextField for search, both holding the category id.
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(businessTerms.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", businessTerms.getCategoryId() + "", Field.Store.YES));
			// Name is indexed three ways: tokenised for search, lowercased as one term in Name_str
			// for case-insensitive exact matching, and as doc values for sorting by the original
			// bytes, so that sort is case-sensitive.
			document.add(new TextField("Name", businessTerms.getName(), Field.Store.YES));
			document.add(new StringField("Name" + "_str", businessTerms.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(businessTerms.getName())));
			document.add(new TextField("Description", businessTerms.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", businessTerms.getDefinition(), Field.Store.YES));
			document.add(new TextField("Notes", businessTerms.getNotes(), Field.Store.YES));
			document.add(new TextField("Valid", businessTerms.getValid(), Field.Store.YES));
			// SDI_Flag is stored as the text true or false.
			document.add(new TextField("SDI_Flag", String.valueOf(businessTerms.isSdiFlag()), Field.Store.YES));
			document.add(new TextField("SDI_Description", businessTerms.getSdiDescription(), Field.Store.YES));
			// Hierarchy holds the parent names path read from the term query, searchable as text.
			document.add(new TextField("Hierarchy", businessTerms.getTermHierarchy(),
					Field.Store.YES));
			// objectTypeId is both searchable and sortable, letting queries restrict results to
			// term documents.
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_TERM_ID,
					Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId",
					new BytesRef(AMMObjectTypes.BGM_TERM_ID + "")));
			// Icon path stored with each term document; it is a fixed value for all terms.
			document.add(new StringField("image", "./images/DiscoverAssets/Term.png",
					Field.Store.YES));
			
			// NoOfRatings_str keeps the rating count as one exact string term.
			document.add(new StringField("NoOfRatings"+"_str", businessTerms.getNumberOfRatings() + "", Field.Store.YES));
			// parentIds is both tokenised for search and kept as one exact term in parentIds_str.
			document.add(new TextField("parentIds", businessTerms.getParentIds(), Field.Store.YES));
			document.add(new StringField("parentIds"+"_str", businessTerms.getParentIds(), Field.Store.YES));
			// User-defined values are searchable text and, like the other text fields, each must
			// be non-null.
			document.add(new TextField("UserDefined1", businessTerms.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", businessTerms.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", businessTerms.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", businessTerms.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", businessTerms.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", businessTerms.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", businessTerms.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", businessTerms.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", businessTerms.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", businessTerms.getUserDefined10(), Field.Store.YES));
			
			// Shared helpers add the optional and multi-valued fields; each handles its own null
			// input, and tags, workflow status and SDI classes fall back to None so every term has
			// a facet value.
			addRatingToDocument(document, businessTerms.getRating());
			addObjectTypeToDocument(document, objectType);
			addTagsToDocument(document, businessTerms.getTags());
			addWorkflowStatusToDocument(document, businessTerms.getWorkflowStatus());
			addSdiClassificationsToDocument(document, businessTerms.getSdiClassificationNames());
			addFovoritesToDocument(document, businessTerms.getFavoriteUserIds());
			// AllowedUsers and AllowedRoles come from the assignments of the term's root category.
			wirteAccessAssignemtsToDocument(document, businessTerms.getAssignedUsers(),
					businessTerms.getAssignedRoles());
			// Audit fields are added only when the term has history.
			setAuditDetailsToDocument(document, businessTerms.getAuditHistory());
			// Governance adds one field pair per role group and user, with names built from the
			// role group name.
			addDataGovernanceToDocument(document, businessTerms.getDataGovernance());
			documentsList.add(document);
		}
		// All documents of this batch go to the helper in one call.
		discoverAssetsHelper.addDocuments(documentsList, refreshReader);

		logSyncStatusToRMHistory(BATCH_SYNC_END, ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)), AMMObjectTypes.BGM_TERM_ID, bTermList.size());
	}
	
	/**
	 * Turns a status key into a JSON message: global keys carry only message, state and time,
	 * asset keys add the type name and id, and batch keys also add objectsCount. Batch keys are
	 * logged only; every other key, including an unknown one, is written to history on a new
	 * thread so indexing does not wait for the insert.
	 */
	private void logSyncStatusToRMHistory(String status_type, String assetType, String assetTypeId, int count) {
		String message = "";
		boolean onlyInLogger = false;
		boolean isGlobal = false;
		boolean isAsset = false;
		switch (status_type) {
		// For example, ASSET_SYNC_START with type Table gives the message Starting Sync for Table
		// with objectType and objectTypeId but no count.
		case GLOBAL_SYNC_START:
			message = "Assets Syncing starting time";
			isGlobal = true;
			break;
		case GLOBAL_SYNC_END:
			message = "Assets Syncing End time";
			isGlobal = true;
			break;
		case ASSET_DELETE_OLD_DATA:
			message = "Deleting old Data for " + assetType;
			isAsset = true;
			break;
		case ASSET_SYNC_START:
			message = "Starting Sync for " + assetType;
			isAsset = true;
			break;
		case ASSET_SYNC_END:
			message = "Completed sync for " + assetType;
			isAsset = true;
			break;
		// The writers pass this key as a string literal with the same value, so their batch events
		// still land here and stay out of history.
		case BATCH_SYNC_START:
			message = "Writing " + assetType + " to Index is Starting";
			onlyInLogger = true;
			break;
		case BATCH_SYNC_END:
			message = "Writing " + assetType + " To Index is completed";
			onlyInLogger = true;
			break;
		default:
			// An unknown key is treated like a batch event for the JSON fields but still goes to
			// history.
			message = status_type + " does not matched to any defined type... ";
			break;
		}
		try {
			JSONObject obj = new JSONObject();
			// Global events omit object fields; asset events omit the count.
			if (!isGlobal) {
				obj.put("objectType", assetType);
				obj.put("objectTypeId", assetTypeId);
				if (!isAsset) {
					obj.put("objectsCount", count);
				}
			}
			obj.put("message", message);
			obj.put("state", status_type);
			// The time value is a Date object put straight into the JSON.
			obj.put("time", new Date());
			final String historyDesc = obj.toString();
			// Batch events are frequent, one pair per 20000 rows, so they go only to the log.
			if (onlyInLogger) {
				logger.info(historyDesc);
			} else {
				// Each history entry is inserted on its own thread, so entries may be stored out
				// of order, and an exception in that thread is not caught by the catch below.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Object id -1 and the Discover Assets module id are fixed; the user is
						// Administrator when no user started the run.
						HistoryDAO.historyEvent(ApplicationUtil.historyType.get("SYNCING").intValue(), historyDesc, -1, Integer.parseInt(AMMObjectTypes.DISCOVER_ASSETS_ID), userDetails == null ? "Administrator" : userDetails.getUserId());
					}
				}).start();
			}
		} catch (Exception e) {
			// JSON or thread start errors are logged and never reach the caller, so history
			// logging cannot stop a sync.
			logger.error("Error in logSyncStatusToRMHistory", e);
		}
	}
	/**
	 * Adds creator, modifier and both dates as epoch milliseconds; only the modified date is also
	 * sortable. A non-null history needs both dates set, since getTime is called on each.
	 */
	private static void setAuditDetailsToDocument(Document document, AuditHistory auditHistory) {
		if (auditHistory != null) {
			document.add(new TextField("CreatedBy", auditHistory.getCreatedBy(), Field.Store.YES));
			document.add(new TextField("CreatedDateTime", auditHistory.getCreatedDate().getTime() + "", Field.Store.YES));
			document.add(new TextField("ModifiedBy", auditHistory.getLastModifiedBy(), Field.Store.YES));
			document.add(new TextField("ModifiedDateTime", auditHistory.getLastModifiedDate().getTime() + "", Field.Store.YES));
			document.add(new SortedDocValuesField("ModifiedDateTime", new BytesRef(auditHistory.getLastModifiedDate().getTime() + "")));
		}
	}	

	
	
	/**
	 * Method to get the Business Term data from database
	 *
	 * @param catalogTypeId
	 * @param objectTypeId
	 * @return businessTermList
	 * @throws Exception
	 */
	public List<BusinessTerm> getBusinessTermData(String catalogTypeId,String objectTypeId) throws Exception {
		// Loads every lookup map for the type before the main query, then joins them in memory by
		// id while streaming rows. Every 20000 rows are written to the index with refreshReader
		// false and the list is cleared, so the returned list holds only the last partial batch;
		// for 45000 rows two batches are written here and 5000 are returned.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessTerm> busienessTermList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, BusinessTerm> objectById = new HashMap<>();
		// Ratings, governance, favorites and SDI names are keyed by the term id; each is read on
		// its own pooled connection before the main one is taken.
		HashMap<Integer,Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer,HashMap<Integer,List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer.parseInt(objectTypeId));
		HashMap<Integer,List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		// Audit entries are keyed as id_objectTypeId, for example 42_7, built the same way below
		// for lookup.
		HashMap<String,AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
		// Assignments are read for the catalog type and keyed by root category id, so every term
		// in one root category shares the same users and roles.
		HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(catalogTypeId));
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		try {
			
			con = ADSConnectionPool.getConnection();
			// Tags are read on the same connection; passing true keeps it open for the term query
			// that follows.
			HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			
			int pos = 0, objectsCounter = 0;
			// Placeholder order in the stored query is catalog type id, then object type id three
			// times; the pos counter must follow that order.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbusinesstermdata"));
			pos++;
			pstm.setString(pos, catalogTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessTerm businessTerm=new BusinessTerm();
				businessTerm.setId(rs.getInt("BUS_TERM_ID"));
				businessTerm.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				businessTerm.setName(rs.getString("BUS_TERM_NAME"));
				businessTerm.setDescription(rs.getString("DESCRIPTION"));
				businessTerm.setDefinition(rs.getString("DEFINITION"));
				businessTerm.setNotes(rs.getString("NOTES"));
				businessTerm.setValid(rs.getString("VALID"));
				// A term with no SDI classes gets null here, which addSdiClassificationsToDocument
				// turns into None.
				businessTerm.setSdiClassificationNames(sdiAssociations.get(rs.getInt("BUS_TERM_ID")));
				businessTerm.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				// Only the exact value Y counts as flagged; null or any other value is false.
				businessTerm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				// The tag lookup uses the id as a string, because getAssignedTagsForObject keys by
				// the source_object_id text.
				businessTerm.setTags(tags.get(rs.getString("BUS_TERM_ID")));
				// Hierarchy comes from the parentnames column and parent ids from parentids.
				businessTerm.setTermHierarchy(rs.getString("parentnames"));
				businessTerm.setCategoryId(rs.getInt("CATEGORY_ID"));
				businessTerm.setParentIds(rs.getString("parentids"));
				// Every term of this load carries the same type id, the one bound into the query.
				businessTerm.setObjectTypeId(Integer.parseInt(objectTypeId));
				// Set Rating
				if(rating.containsKey(businessTerm.getId()) && rating.get(businessTerm.getId()) != null) {
					businessTerm.setRating(rating.get(businessTerm.getId()).getRating());
					businessTerm.setNumberOfRatings(rating.get(businessTerm.getId()).getNumberOfRatings());
				}
				// Set Favorites
				if(favorites.containsKey(businessTerm.getId()) && favorites.get(businessTerm.getId()) != null)
					businessTerm.setFavoriteUserIds(favorites.get(businessTerm.getId()));
				// Set Audit History
				AuditHistory auditHistoryObj = auditHistoryMap.get(rs.getInt("BUS_TERM_ID")+"_"+objectTypeId);
				// Without history rows the term's audit history is left unset.
				if(auditHistoryObj != null)
					businessTerm.setAuditHistory(auditHistoryObj);
				businessTerm.setUserDefined1(rs.getString("USER_DEFINED_1"));
				businessTerm.setUserDefined2(rs.getString("USER_DEFINED_2"));
				businessTerm.setUserDefined3(rs.getString("USER_DEFINED_3"));
				businessTerm.setUserDefined4(rs.getString("USER_DEFINED_4"));
				businessTerm.setUserDefined5(rs.getString("USER_DEFINED_5"));
				businessTerm.setUserDefined6(rs.getString("USER_DEFINED_6"));
				businessTerm.setUserDefined7(rs.getString("USER_DEFINED_7"));
				businessTerm.setUserDefined8(rs.getString("USER_DEFINED_8"));
				businessTerm.setUserDefined9(rs.getString("USER_DEFINED_9"));
				businessTerm.setUserDefined10(rs.getString("USER_DEFINED_10"));
				// Workflow status comes from the status title column and may be null, which the
				// writer indexes as None.
				businessTerm.setWorkflowStatus(rs.getString("STATUS_TITLE"));

				// Set Users and Roles List
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				// Users and roles come from the assignments of the term's root category, read
				// through the rootCategoryId column; either list is null when the category has no
				// assignment of that scope type.
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				businessTerm.setAssignedUsers(usersList);
				businessTerm.setAssignedRoles(rolesList);
				// Governance is a map from role group id to responsibilities for this term, or
				// null when there are none.
				businessTerm.setDataGovernance(governanceResponsibilities.get(rs.getInt("BUS_TERM_ID")));
				busienessTermList.add(businessTerm);
				ids.add(rs.getInt("BUS_TERM_ID"));
				objectById.put(rs.getInt("BUS_TERM_ID"), businessTerm);
				// The counter resets after each flush, so flushes happen after rows 20000, 40000
				// and so on.
				if (++objectsCounter == 20000) {
					objectsCounter = 0;
					// Flushes with refreshReader false; the refresh happens once, when the sync
					// loop writes the returned remainder.
					createBusinessTermDocument(busienessTermList, false);
					busienessTermList.clear();
				}
			}
			
			
			
		} catch (SQLException ex) {
			// A SQL error ends the loop early and returns the unflushed rows read so far; batches
			// already passed to the helper are not undone here.
			logger.error("Exception Occured during getBusinessTermData: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The caller writes this remainder, which is empty when the row count is an exact multiple
		// of 20000.
		return busienessTermList;

	}

	/**
	 * getListFromMap : This method is used to parse data from map to create list
	 *
	 * @param assignmentsList
	 * @param id
	 * @param scopeTypeId
	 * @return
	 */
	public static ArrayList getListFromMap(HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList, int id, int scopeTypeId) {
		// Returns null when the object has no assignments or none of that scope type; the cast
		// holds because getAssignments stores ArrayList values.
		ArrayList objectsList = (ArrayList) assignmentsList.getOrDefault(id, new HashMap<>()).get(scopeTypeId);
		return objectsList;
	}

	/**
	 * Method to get the Business Policy data from database
	 *
	 * @param catalogTypeId
	 * @param objectTypeId
	 * @return businessPolicyList
	 * @throws Exception
	 */
	public List<BusinessPolicy> getBusinessPolicyData(String catalogTypeId,String objectTypeId) throws Exception {
		// Same flow as getBusinessTermData for policies: lookups first, rows joined by ID,
		// 20000-row flushes through createBusinessPolicyDocument, and the unflushed remainder
		// returned.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessPolicy> businessPolicyList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, BusinessPolicy> objectById = new HashMap<>();
		HashMap<Integer,Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer,HashMap<Integer,List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer.parseInt(objectTypeId));
		HashMap<Integer,List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<String,AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		try {
			
			// Assignments are keyed by root category id of the catalog type, as for terms.
			HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(catalogTypeId));
			
			con = ADSConnectionPool.getConnection();
			// Tags are read on the connection that the policy query then reuses.
			HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			
			int pos = 0, objectsCounter = 0;
			// Same binding order as the term query: catalog type id, then object type id three
			// times.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbusinesspolicydata"));
			pos++;
			pstm.setString(pos, catalogTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessPolicy businessPolicy=new BusinessPolicy();
				// Policies use the ID column where terms use BUS_TERM_ID; every lookup below is
				// keyed by it.
				businessPolicy.setId(rs.getInt("ID"));
				businessPolicy.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				businessPolicy.setName(rs.getString("NAME"));
				businessPolicy.setDescription(rs.getString("DESCRIPTION"));
				businessPolicy.setDefinition(rs.getString("DEFINITION"));
				businessPolicy.setNotes(rs.getString("NOTES"));
				businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
				businessPolicy.setSdiClassificationNames(sdiAssociations.get(rs.getInt("ID")));
				businessPolicy.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				businessPolicy.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessPolicy.setTags(tags.get(rs.getString("ID")));
				// Hierarchy comes from parent_path and the category id from CATALOG_ID, unlike the
				// term query's column names.
				businessPolicy.setPolicyHeirarchy(rs.getString("parent_path"));
				businessPolicy.setParentIds(rs.getString("ParentIds"));
				businessPolicy.setCategoryId(rs.getInt("CATALOG_ID"));
				businessPolicy.setObjectTypeId(Integer.parseInt(objectTypeId));
				// Set Rating
				if(rating.containsKey(businessPolicy.getId()) && rating.get(businessPolicy.getId()) != null) {
					businessPolicy.setRating(rating.get(businessPolicy.getId()).getRating());
					businessPolicy.setNumberOfRatings(rating.get(businessPolicy.getId()).getNumberOfRatings());
				}
				// Set Favorites
				if(favorites.containsKey(businessPolicy.getId()) && favorites.get(businessPolicy.getId()) != null)
					businessPolicy.setFavoriteUserIds(favorites.get(businessPolicy.getId()));
				// Set Audit History
				AuditHistory auditHistoryObj = auditHistoryMap.get(rs.getInt("ID")+"_"+objectTypeId);
				// Without history rows the policy's audit history is left unset.
				if(auditHistoryObj != null)
					businessPolicy.setAuditHistory(auditHistoryObj);
				businessPolicy.setUserDefined1(rs.getString("USER_DEFINED_1"));
				businessPolicy.setUserDefined2(rs.getString("USER_DEFINED_2"));
				businessPolicy.setUserDefined3(rs.getString("USER_DEFINED_3"));
				businessPolicy.setUserDefined4(rs.getString("USER_DEFINED_4"));
				businessPolicy.setUserDefined5(rs.getString("USER_DEFINED_5"));
				businessPolicy.setUserDefined6(rs.getString("USER_DEFINED_6"));
				businessPolicy.setUserDefined7(rs.getString("USER_DEFINED_7"));
				businessPolicy.setUserDefined8(rs.getString("USER_DEFINED_8"));
				businessPolicy.setUserDefined9(rs.getString("USER_DEFINED_9"));
				businessPolicy.setUserDefined10(rs.getString("USER_DEFINED_10"));
				businessPolicy.setWorkflowStatus(rs.getString("STATUS_TITLE"));

				// Set Users and Roles List
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				// Users and roles come from the policy's root category assignments and may be
				// null.
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				businessPolicy.setAssignedUsers(usersList);
				businessPolicy.setAssignedRoles(rolesList);
				businessPolicy.setDataGovernance(governanceResponsibilities.get(rs.getInt("ID")));
				businessPolicyList.add(businessPolicy);
				objectById.put(rs.getInt("ID"), businessPolicy);
				ids.add(rs.getInt("ID"));
				// Every 20000 policies the batch is written without a reader refresh and the list
				// is cleared.
				if (++objectsCounter == 20000) {
					objectsCounter = 0;
					
					createBusinessPolicyDocument(businessPolicyList, false);
					
					businessPolicyList.clear();
				}
			}
			
		} catch (SQLException ex) {
			logger.error("Exception Occured during getBusinessPolicyData: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Only the rows after the last flush are returned for the caller to write.
		return businessPolicyList;


	}

	/**
	 * Method to get the Business Rule data from database
	 *
	 * @param catalogTypeId
	 * @param objectTypeId
	 * @return businessRuleList
	 * @throws Exception
	 */
	public List<BusinessRule> getBusinessRuleData(String catalogTypeId,String objectTypeId) throws Exception {
		// Rule version of the policy loader; rules carry an Objective and no user-defined fields.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<BusinessRule> businessRuleList = new ArrayList<>();
		List<Integer> ids = new ArrayList<>();
		Map<Integer, BusinessRule> objectById = new HashMap<>();
		HashMap<Integer,Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer,HashMap<Integer,List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer.parseInt(objectTypeId));
		HashMap<Integer,List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<String,AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		try {
			
			// Assignments are keyed by root category id of the catalog type.
			HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(catalogTypeId));
			
			con = ADSConnectionPool.getConnection();
			// Tags are read on the connection that the rule query reuses.
			HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			
			int pos = 0, objectsCounter = 0;
			// Binds the catalog type id, then the object type id three times.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbusinessruledata"));
			pos++;
			pstm.setString(pos, catalogTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			pos++;
			pstm.setString(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				BusinessRule businessRule=new BusinessRule();
				businessRule.setId(rs.getInt("ID"));
				businessRule.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
				businessRule.setName(rs.getString("NAME"));
				businessRule.setDescription(rs.getString("DESCRIPTION"));
				businessRule.setDefinition(rs.getString("DEFINITION"));
				businessRule.setNotes(rs.getString("NOTES"));
				// Objective is the rule-specific text, indexed as its own field by
				// createBusinessRuleDocument.
				businessRule.setObjective(rs.getString("OBJECTIVE"));
				businessRule.setSdiClassificationNames(sdiAssociations.get(rs.getInt("ID")));
				businessRule.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				businessRule.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
				businessRule.setTags(tags.get(rs.getString("ID")));
				businessRule.setRuleHeirarchy(rs.getString("parent_path"));
				businessRule.setParentIds(rs.getString("ParentIds"));
				businessRule.setCategoryId(rs.getInt("CATALOG_ID"));
				businessRule.setObjectTypeId(Integer.parseInt(objectTypeId));
				// Set Rating
				if(rating.containsKey(businessRule.getId()) && rating.get(businessRule.getId()) != null) {
					businessRule.setRating(rating.get(businessRule.getId()).getRating());
					businessRule.setNumberOfRatings(rating.get(businessRule.getId()).getNumberOfRatings());
				}
				// Set Favorites
				if(favorites.containsKey(businessRule.getId()) && favorites.get(businessRule.getId()) != null)
					businessRule.setFavoriteUserIds(favorites.get(businessRule.getId()));
				// Set Audit History
				AuditHistory auditHistoryObj = auditHistoryMap.get(rs.getInt("ID")+"_"+objectTypeId);
				// Without history rows the rule's audit history is left unset.
				if(auditHistoryObj != null)
					businessRule.setAuditHistory(auditHistoryObj);

				// Set Users and Roles List
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				// Users and roles come from the rule's root category assignments and may be null.
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("rootCategoryId"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				businessRule.setAssignedUsers(usersList);
				businessRule.setAssignedRoles(rolesList);
				// Workflow status is set after assignments here; the order has no effect on the
				// result.
				businessRule.setWorkflowStatus(rs.getString("STATUS_TITLE"));
				businessRule.setDataGovernance(governanceResponsibilities.get(rs.getInt("ID")));

				businessRuleList.add(businessRule);
				objectById.put(rs.getInt("ID"), businessRule);
				ids.add(rs.getInt("ID"));
				// Every 20000 rules the batch is written without a reader refresh and the list is
				// cleared.
				if (++objectsCounter == 20000) {
						objectsCounter = 0;
						
						createBusinessRuleDocument(businessRuleList, false);
						businessRuleList.clear();
				}
			}
	
		} catch (SQLException ex) {
			logger.error("Exception Occured during getBusinessRuleData: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return businessRuleList;
	}

    /**
     * Method used to get the custom object data and wirte into lucene search
     * engine
     * 
     * @throws Exception
     *             This method throws the exception
     */
    public List<CustomObject> getCustomObjectData(String catalogTypeId,
                    String objectTypeId) throws Exception {

        // Loads the instances of one custom object type with the same lookups and batching as the
        // glossary loaders; the query takes six parameters, the catalog type id followed by the
        // object type id five times.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String sqlQuery = "";
        List<CustomObject> cusObjList = new ArrayList<CustomObject>();
        List<Integer> ids = new ArrayList<Integer>();
        Map<Integer, CustomObject> objectById = new HashMap<>();
        HashMap<Integer, Rating> rating = getBupRatings(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, HashMap<Integer, List<DataGovernance>>> governanceResponsibilities = getGovernanceResponsibilities(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer
                        .parseInt(objectTypeId));
        HashMap<String, AuditHistory> auditHistoryMap = auditHistoryDetails(objectTypeId);
        // Assignments are read for the catalog type and keyed by root category id.
        HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer
                        .parseInt(catalogTypeId));
        HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer
                        .parseInt(objectTypeId));

        try {
            con = ADSConnectionPool.getConnection();
            // Tags are read on the connection that the custom object query reuses.
            HashMap<String, List<String>> tags = getAssignedTagsForObject(
                            objectTypeId, TAG_ID, con, true);

            int objectsCounter = 0;
            int pos = 0;

            sqlQuery = QueryReader
                            .getDBQuery("com.quarazo.discoverassets.util.getcustomobjectdata");
            // The six bindings below must follow the placeholder order of the stored query.
            pstm = con.prepareStatement(sqlQuery);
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
                // The root category column is read as rootcategoryid here and as rootCategoryId
                // below; JDBC column labels are case-insensitive, so both name the same column.
                cusObj.setRootCategoryId(rs.getInt("rootcategoryid"));
                cusObj.setName(rs.getString("NAME"));
                cusObj.setDescription(rs.getString("DESCRIPTION"));
                cusObj.setDefinition(rs.getString("DEFINITION"));
                cusObj.setSdiClassificationNames(sdiAssociations.get(rs
                                .getInt("ID")));
                cusObj.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                cusObj.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                // A custom object with no tags gets null, which addTagsToDocument turns into None.
                List<String> tableId = tags.get(rs.getString("ID"));
                cusObj.setTags(tableId);
                // The hierarchy comes from the parentnames column.
                String heirarchy = (rs.getString("parentnames"));
                cusObj.setCustomObjHeirarchy(heirarchy);
                cusObj.setParentIds(rs.getString("ParentIds"));
                cusObj.setCategoryId(rs.getInt("CATEGORY_ID"));
                cusObj.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                cusObj.setObjectTypeId(Integer.parseInt(objectTypeId));

                // A rating is set only when the map holds a non-null entry for this id.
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

                AuditHistory auditHistoryObj = auditHistoryMap.get(rs
                                .getInt("ID") + "_" + objectTypeId);

                // Without history rows the audit history is left unset.
                if (auditHistoryObj != null) {
                    cusObj.setAuditHistory(auditHistoryObj);
                }

                // Users and roles come from the root category's assignments and may be null.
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

                // Every 20000 rows the batch is written for this type and the list is cleared.
                if (objectsCounter == 20000) {
                    objectsCounter = 0;
                    createCustomObjectDocument(cusObjList, false);
                    cusObjList.clear();
                }
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getCustomObjectData: ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        // The caller writes this remainder with a reader refresh.
        return cusObjList;
    }

    /**
     * Reads every report with one unparameterised query; reports get ratings, favorites and audit
     * history but no tags, SDI classes or assignments, since createReportsDocument grants access
     * through a fixed role.
     */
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
            // The connection is taken after the three lookups, each of which uses its own pooled
            // connection.
            con = ADSConnectionPool.getConnection();
            int objectsCounter = 0;

            sqlQuery = QueryReader
                            .getDBQuery("com.quarazo.discoverassets.util.getreports");
            pstm = con.prepareStatement(sqlQuery);

            rs = pstm.executeQuery();
            while (rs.next()) {
                Report report = new Report();
                // Reports are keyed by REPORT_ID for the rating, favorite and audit lookups.
                report.setReportId(rs.getInt("REPORT_ID"));
                report.setRootCategoryId(rs.getInt("ROOTCATEGORYID"));
                report.setName(rs.getString("REPORT_NAME"));
                report.setDescription(rs.getString("DESCRIPTION"));
                report.setParentIds(rs.getString("ParentIds"));
                // The report's hierarchy comes from the PATH column.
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

                // Without history rows the report's audit history is left unset.
                if (auditHistoryObj != null) {
                    report.setAuditHistory(auditHistoryObj);
                }

                reportsList.add(report);
                objectsCounter++;

                // Every 20000 reports the batch is written and the list cleared.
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
     * Adds one stored, untokenised field per user id and per role id, so a document can hold many
     * AllowedUsers and AllowedRoles values and a filter can match any one of them exactly; a null
     * or empty list adds nothing.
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

        // Loads tables with their system and environment context; permissions are those of the
        // table's environment, looked up by SCE_ID. The counter is incremented at the top of the
        // loop, but the flush still comes after the row is added, so batches are 20000 rows as in
        // the other loaders.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String sqlQuery = "";
        // A LinkedList is cleared after each flush and returned with the rows after the last one.
        List<Table> tableList = new LinkedList<Table>();
        List<Integer> ids = new ArrayList<Integer>();
        HashMap<Integer, Rating> rating = getBupRatings(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer
                        .parseInt(objectTypeId));
        HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer
                        .parseInt(objectTypeId));
        try {

            // Assignments are read for the environment type, not the table type, so a table
            // inherits its environment's users and roles.
            HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer
                            .parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));

            con = ADSConnectionPool.getConnection();
            // Tags are read on the connection that the table query then reuses.
            HashMap<String, List<String>> tags = getAssignedTagsForObject(
                            objectTypeId, TAG_ID, con, true);
            int objectsCounter = 0;
            int pos = 0;

            sqlQuery = QueryReader
                            .getDBQuery("com.quarazo.discoverassets.util.gettables");
            pstm = con.prepareStatement(sqlQuery);
            // Three parameters, all the object type id.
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
                // Environment and system names are stored on the table and indexed as separate
                // fields by the writer.
                table.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
                table.setName(rs.getString("TABLE_NAME"));
                table.setDefinition(rs.getString("TABLE_DEF"));
                table.setType(rs.getString("TYPE"));
                // Environment and system ids are kept as strings, matching the StringField values
                // the writer adds.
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
                // The tree node id is systemId:systemName:envName:nodeId, for example
                // 3:CRM:PROD:17.
                String nodeData = table.getSystemId() + ":" + systemName + ":"
                                + envName + ":" + nodeId;
                declarationPath = rs.getString("declaration_Path");
                // Drops the last path segment, the table itself, and keeps the container path:
                // /SALES/ORDERS gives /SALES, SALES/ORDERS gives SALES, and ORDERS gives an empty
                // string. declaration_Path must be non-null here.
                String path = declarationPath.contains("/") ? declarationPath
                                .substring(0,
                                                declarationPath.lastIndexOf("/"))
                                : "";

                // Joins the container path to system/environment with exactly one slash: with
                // system CRM and environment PROD, /SALES and SALES both give CRM/PROD/SALES, and
                // an empty path gives CRM/PROD.
                String declaration_path = !path.equals("") ? ("/"
                                .equals(""
                                                + path.charAt(0)) ? systemEnvName
                                .concat(path) : systemEnvName.concat("/")
                                .concat(path)) : systemEnvName;

                table.setNodeId(nodeData);
                table.setDeclarationPath(declaration_path);
                // Cleared here and replaced by STATUS_TITLE near the end of the row.
                table.setWorkflowStatus("");
                // Table audit data comes straight from the row's created and modified columns, not
                // from the history table used for glossary objects.
                AuditHistory auditHistory = new AuditHistory(
                                rs.getString("CREATED_BY"),
                                rs.getTimestamp("CREATED_DATETIME"),
                                rs.getString("LAST_MODIFIED_BY"),
                                rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                table.setAuditHistory(auditHistory);

                // Only the exact value Y counts as flagged.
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

                // Users and roles of the table's environment, keyed by SCE_ID; null when the
                // environment has none.
                ArrayList usersList = getListFromMap(assignmentsList,
                                rs.getInt("SCE_ID"),
                                Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
                ArrayList rolesList = getListFromMap(assignmentsList,
                                rs.getInt("SCE_ID"),
                                Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                table.setAssignedUsers(usersList);
                table.setAssignedRoles(rolesList);

                // Tags are keyed by the table id as text.
                List<String> list = tags.get(rs.getString("STM_ID"));
                table.setTags(list);
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setExpandedLogicalName(rs
                                .getString("EXPANDED_LOGICAL_NAME"));
                // Raw database type codes are turned into display labels before indexing.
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
                // Profile score id, turned into a name by addDQScoreToDocument; a SQL NULL reads
                // as 0 and becomes None.
                table.setDataProfileScore(rs.getInt("DATA_PROFILE_SCORE"));
                table.setDqToolScore(rs.getFloat("dqtool_score"));
                table.setImpactScore(rs.getFloat("impact_score"));
                table.setDqToolFlag(rs.getInt("dqtool_flag"));
                table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                tableList.add(table);
                ids.add(rs.getInt("STM_ID"));

                // Every 20000 tables the batch is written without a reader refresh and the list
                // cleared.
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
     * Maps a few source type codes to display labels, for example DSV to CSV and CSV to MS Excel
     * File, and returns any other value unchanged. The argument must not be null, because a switch
     * on a null String throws NullPointerException.
     */
    public String getDataBaseType(String databaseType) {
        String result = "";
        switch (databaseType) {
        case "CSV":
            result = "MS Excel File";
            break;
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
	
    /**
     * Loads columns with the same environment-based permissions as tables. Besides the declaration
     * path, each column gets an objectParentPath of system/environment/table, which
     * createColumnDocument splits to recover the system and environment names.
     */
    public List<Column> getColumnData(String objectTypeId)  throws Exception{
    	    	 
    	Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Column> columnDataList = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        
        HashMap<Integer, Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
        HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
        int pos;

        try {
            // Assignments are read for the environment type and looked up by SCE_ID, so a column
            // inherits its environment's users and roles.
            HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = WriteDiscoverAssetsDataToIndex.getAssignments(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            con = ADSConnectionPool.getConnection();
            // Tags are read on the connection that the column query reuses.
            HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
            int objectsCounter = 0;
            pos = 0;
            // Three parameters, all the object type id.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getcolumns"));
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
 
                Column colObj = new Column();
                colObj.setId(rs.getInt("STCM_ID"));
                // The table id is kept as a string and indexed as tableId by the writer.
                colObj.setStmId(rs.getString("stm_id"));
                colObj.setSceId(rs.getString("sce_id"));
                colObj.setSystemId(rs.getString("system_id"));
                colObj.setTablename(rs.getString("TABLENAME"));
                colObj.setColumnname(rs.getString("COLUMNNAME"));
                colObj.setDefinition(rs.getString("COL_DEF"));
                colObj.setColumndatatype(rs.getString("columndatatype"));
                colObj.setCollength(rs.getString("col_length"));
                colObj.setPrecision(rs.getString("precision"));
                colObj.setScale(rs.getString("scale"));
                colObj.setNullableFlag(rs.getString("nullableflag"));
                colObj.setPrimaryKeyFlag(rs.getString("primarykeyflag"));
                colObj.setSdiClassificationNames(sdiAssociations.get(rs.getInt("STCM_ID")));
                colObj.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                colObj.setWorkflowStatus("");
                String systemName = rs.getString("system_name");
                String envName = rs.getString("system_env_name");
              
                String systemEnvName = systemName+"/"+envName;
                String nodeId = rs.getString("nodeid");
                // Node id in the same systemId:systemName:envName:nodeId form as tables.
                String nodeData = colObj.getSystemId()+":"+systemName+":"+envName+":"+nodeId;
                // For system CRM, environment PROD and table ORDERS this is CRM/PROD/ORDERS.
                String objectPath = systemEnvName+"/"+colObj.getTablename();
                // Unlike tables, the column path appends the whole xpath to system/environment
                // without dropping a last segment.
                String declaration_path = systemEnvName+"/"+rs.getString("xpath");
                colObj.setSdiFlag("Y".equals(rs.getString("SDI_FLAG"))?true:false);
                colObj.setNodeId(nodeData);
                colObj.setDeclarationPath(declaration_path);
                colObj.setObjectParentPath(objectPath);

                if (rating.containsKey(colObj.getId()) && rating.get(colObj.getId()) != null) {

                    colObj.setRating(rating.get(colObj.getId()).getRating());
                    colObj.setNumberOfRatings(rating.get(colObj.getId()).getNumberOfRatings());
                }

                if (favorites.containsKey(colObj.getId()) && favorites.get(colObj.getId()) != null) {

                    colObj.setFavoriteUserIds(favorites.get(colObj.getId()));
                }

                AuditHistory auditHistory = new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
                        rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                colObj.setAuditHistory(auditHistory);
                // Users and roles of the column's environment, keyed by SCE_ID; null when none are
                // assigned.
                ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
                ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                colObj.setAssignedUsers(usersList);
                colObj.setAssignedRoles(rolesList);
                colObj.setTags(tags.get(rs.getString("STCM_ID")));
                colObj.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                colObj.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                colObj.setExpandedLogicalName(rs.getString("EXPANDED_LOGICAL_NAME"));
                colObj.setExpandedTableLogicalName(rs.getString("EXPANDED_TABLE_LOGICAL_NAME"));
                colObj.setTableLogicalName(rs.getString("TABLE_LOGICAL_NAME"));
                // The database type code becomes a display label, as for tables and environments.
                colObj.setDatabaseType(getDataBaseType(rs.getString("database_type")));
                // Column user-defined values come from USER_DEFINATION columns, while the table
                // loader reads USER_DEFINED ones.
                colObj.setUserDefined1(rs.getString("USER_DEFINATION1"));
                colObj.setUserDefined2(rs.getString("USER_DEFINATION2"));
                colObj.setUserDefined3(rs.getString("USER_DEFINATION3"));
                colObj.setUserDefined4(rs.getString("USER_DEFINATION4"));
                colObj.setUserDefined5(rs.getString("USER_DEFINATION5"));
                colObj.setUserDefined6(rs.getString("USER_DEFINATION6"));
                colObj.setUserDefined7(rs.getString("USER_DEFINATION7"));
                colObj.setUserDefined8(rs.getString("USER_DEFINATION8"));
                colObj.setUserDefined9(rs.getString("USER_DEFINATION9"));
                colObj.setUserDefined10(rs.getString("USER_DEFINATION10"));
                colObj.setDataSteward(rs.getString("DATA_STEWARD_NAME"));
                colObj.setDataProfileScore(rs.getInt("DATA_PROFILE_SCORE"));
                colObj.setDqToolScore(rs.getFloat("dqtool_score"));
                colObj.setImpactScore(rs.getFloat("impact_score"));
                colObj.setDqToolFlag(rs.getInt("dqtool_flag"));
                colObj.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                // The type column is kept as entity type and indexed as Entity_Type.
                colObj.setEntity_type(rs.getString("type"));
                columnDataList.add(colObj);
                ids.add(rs.getInt("STCM_ID"));
                objectsCounter++;

                // write a full batch to the index and start a new one
                if (objectsCounter == 20000) {
                    objectsCounter = 0;                   
                    createColumnDocument(columnDataList,false);
                    columnDataList.clear();
                }

            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during getColumnData: ", ex);
            
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        // The caller writes this remainder with a reader refresh.
        return columnDataList;

    }
    
    
    /**
     * Returns the id and name of every project from one query; objectTypeId is not bound.
     * getMappings uses the result to name each mapping's project.
     */
    public static List<Project> getProjects(String objectTypeId)  throws Exception{

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Project> projectList = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        Project projects;
        HashMap<Integer, Rating> rating;
        rating = new HashMap<>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getprojects"));
            rs = pstm.executeQuery();

            while (rs.next()) {
                projects = new Project();

                projects.setProjectId(rs.getInt("PROJ_ID"));
                projects.setProjectName(rs.getString("PROJ_NAME"));
                projectList.add(projects);
            }

        } catch (SQLException ex) {
        	logger.error("Exception Occured during getProjects: ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectList;
    }
    
    
    /**
     * Loads mappings and builds their tree node ids and hierarchy paths from projects and subjects
     * read up front. Users come from project membership and roles from the project's assignments,
     * so a mapping inherits the access of its project.
     */
    public List<Mapping> getMappings(String objectTypeId) throws Exception{
    	  Connection con = null;
          PreparedStatement pstm = null;
          ResultSet rs = null;
          List<Mapping> mappingsList = new ArrayList<>();
          Mapping mapping;
          List<Integer> ids = new ArrayList<>();
          Map<Integer, Mapping> objectById = new HashMap<>();
          HashMap<Integer, Rating> rating = WriteDiscoverAssetsDataToIndex.getBupRatings(Integer.parseInt(objectTypeId));
          HashMap<Integer, List<String>> favorites = WriteDiscoverAssetsDataToIndex.getFavorites(Integer.parseInt(objectTypeId));
          int pos;
          
          try {
              // Roles come from assignments of the project type, keyed by project id.
              HashMap<Integer, HashMap<Integer, List<String>>> userRoleList = WriteDiscoverAssetsDataToIndex.getAssignments(Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
              // Project members are keyed by project id and hold distinct user ids.
              HashMap<Integer, List<String>> projUsersList = WriteDiscoverAssetsDataToIndex.getProjUsers();
              con = ADSConnectionPool.getConnection();
              // Tags are read on the connection that the mapping query reuses.
              HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
              Subject subject;
              String projectNmae;
              // Subjects by id, including the -1 placeholder that getMMSubjects adds for mappings
              // placed directly under a project.
              HashMap<Integer, Subject> mmSubjects = WriteDiscoverAssetsDataToIndex.getMMSubjects();
              HashMap<Integer, String> projectNameById = new HashMap<>();
              // Project names are looked up in memory by id for the hierarchy path.
              List<Project> projects = WriteDiscoverAssetsDataToIndex.getProjects(AMMObjectTypes.MM_PROJECT_ID);
              for (Project project : projects) {
                  projectNameById.put(project.getProjectId(), project.getProjectName());
              }
              pos = 0;
              int objectsCounter = 0;
              // Three parameters, all the object type id.
              pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getmappings"));
              pos++;
              pstm.setString(pos, objectTypeId);
              pos++;
              pstm.setString(pos, objectTypeId);
              pos++;
              pstm.setString(pos, objectTypeId);
              rs = pstm.executeQuery();

              while (rs.next()) {

                  mapping = new Mapping();
                  mapping.setProjectId(rs.getInt("PROJECT_ID"));
                  mapping.setProjectName(rs.getString("PROJ_NAME"));
                  mapping.setMappingId(rs.getInt("MAP_ID"));
                  mapping.setMappingName(rs.getString("MAP_NAME"));
                  mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));                  
                  // The spec version column is parsed as a float, so it must be non-null and
                  // numeric.
                  mapping.setMappingSpecVersion(Float.parseFloat(rs.getString("MAP_SPEC_VERSION")));
                  // isPublished must be non-null; Y in any case means published.
                  mapping.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y"));
                  mapping.setMappingStatus(rs.getString("STATUS"));
                  mapping.setSubjectId(rs.getInt("SUBJECT_ID"));

                  mapping.setParentIds(rs.getString("parentids"));
                  // Every mapping's SUBJECT_ID must be present in mmSubjects, because the subject
                  // is dereferenced right away.
                  subject = mmSubjects.get(rs.getInt("SUBJECT_ID"));
                  projectNmae = projectNameById.get(mapping.getProjectId());
                  // Hierarchy is the project name alone when the subject has no path, otherwise
                  // project/subjectPath, for example Billing/Inbound/Daily.
                  String path = subject.getSubjectHierarchyPath() == null ? projectNmae : projectNmae + "/" + subject.getSubjectHierarchyPath();
                  mapping.setHierarchy(path);
                  // The subject path is stored separately, with an empty string for no path.
                  mapping.setSubjectHierarchy(subject.getSubjectHierarchyPath() == null ? "" : subject.getSubjectHierarchyPath());
                  String[] subArray = null;
                  // The ids path is split on colons into the chain passed to generateMapNodeId;
                  // without one, subArray stays null.
                  if (subject.getIdsPath() != null && !subject.getIdsPath().equals(null)) {
                      subArray = subject.getIdsPath().split(":");
                  }
                  
                  // The status decides between ActiveMap and PassiveMap in the shapes that use it.
                  String mapNodeId = generateMapNodeId(rs.getInt("PROJECT_ID"), rs.getInt("SUBJECT_ID"), rs.getInt("MAP_ID"), rs.getString("STATUS"), subArray);

                  mapping.setNodeId(mapNodeId);
                  if (rating.containsKey(mapping.getMappingId()) && rating.get(mapping.getMappingId()) != null) {

                      mapping.setRating(rating.get(mapping.getMappingId()).getRating());
                      mapping.setNumberOfRatings(rating.get(mapping.getMappingId()).getNumberOfRatings());
                  }

                  if (favorites.containsKey(mapping.getMappingId()) && favorites.get(mapping.getMappingId()) != null) {

                      mapping.setFavoriteUserIds(favorites.get(mapping.getMappingId()));
                  }

                  // Tags are keyed by the mapping id as text.
                  mapping.setTags(tags.get(rs.getString("MAP_ID")));

                  // Audit data comes from the row's created and modified columns.
                  mapping.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));

                  // Project members are stored as ArrayList by getProjUsers, so the cast holds; a
                  // project without members gives null.
                  ArrayList usersList = (ArrayList) projUsersList.get(rs.getInt("PROJECT_ID"));
                  // Roles assigned to the mapping's project; null when the project has none.
                  ArrayList rolesList = getListFromMap(userRoleList, rs.getInt("PROJECT_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));                        	                
                  
                  mapping.setAssignedUsers(usersList);
                  mapping.setAssignedRoles(rolesList);
                  // The status title Publish is indexed as Published; other titles are kept as
                  // read.
                  mapping.setWorkflowStatus(rs.getString("STATUS_TITLE").equals("Publish") ? "Published" : rs.getString("STATUS_TITLE"));

                  mappingsList.add(mapping);
                  objectById.put(rs.getInt("MAP_ID"), mapping);
                  ids.add(rs.getInt("MAP_ID"));

                  objectsCounter++;

                  // write a full batch to the index and start a new one
                  if (objectsCounter == 20000) {
                      objectsCounter = 0;
                      
                      // Written without a reader refresh; the caller refreshes with the returned
                      // remainder.
                      createMapDocument(mappingsList,  false);
                      mappingsList.clear();                      
                  }

              }

          } catch (SQLException ex) {
        	 
        	  logger.error("Exception Occured during getMappings: ", ex);
        	  
        	 
          } finally {
              ADSConnectionPool.release(rs, pstm, con);
          }

          return mappingsList;

      }

      /**
       * Builds the backtick-separated tree path used as the mapping's node id, choosing the shape
       * by subject depth. With no subject (-1), project 5 and active map 9 give
       * Projects`Project:5:-1:-1`Mappings:5:-1:-1`ActiveMap:5:-1:9, and PassiveMap replaces
       * ActiveMap for any other status. With one subject level, 7, it gives
       * Projects`Project:5:-1:-1`Subjects:5:7:-1`Mappings:5:7:-1`ActiveMap:5:7:9. A non-null
       * subArray is required whenever subjectId is not -1.
       */
      public static String generateMapNodeId(int projectId, int subjectId, int mapId, String mapStatus, String[] subArray) {

          String subNodeId = "";
          // Default tail; the two-level and deeper branches append it, so those paths end in
          // ActiveMap whatever the status.
          String mapNodeId = "`ActiveMap:" + projectId + ":" + subjectId + ":" + mapId;
          if (subjectId == -1) {
              mapNodeId = "Projects`Project:" + projectId + ":-1:-1`Mappings:" + projectId + ":-1:-1`"
                      + (mapStatus.equalsIgnoreCase("Active") ? "ActiveMap" : "PassiveMap")
                      + ":" + projectId + ":" + subjectId + ":" + mapId;

          } else if (subArray.length == 1) {
              mapNodeId = "Projects`Project:" + projectId + ":-1:-1`Subjects:" + projectId + ":" + subjectId + ":-1"
                      + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1`"
                      + (mapStatus.equalsIgnoreCase("Active") ? "ActiveMap" : "PassiveMap")
                      + ":" + projectId + ":" + subjectId + ":" + mapId;

          } else if (subArray.length == 2) {
              // Two levels, ids 3 then 7, with map 9 in project 5 give
              // Project:5:-1:-1`Subjects:5:3:-1`Subjects:5:7:-1`Mappings:5:7:-1`ActiveMap:5:7:9,
              // with no leading Projects segment.
              for (int i = 0; i < subArray.length; i++) {
                  subNodeId += "`Subjects:" + projectId + ":" + subArray[i] + ":-1";
              }
              mapNodeId = "Project:" + projectId + ":-1:-1" + subNodeId + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1" + mapNodeId;

          } else if (subArray.length == 3) {
              for (int i = 0; i < subArray.length; i++) {
                  // Each level is prepended, so ids 1, 2, 3 come out as
                  // Subjects:5:3:-1`Subjects:5:2:-1`Subjects:5:1:-1`, and the substring below
                  // drops the trailing backtick before Mappings is added.
                  subNodeId = "Subjects:" + projectId + ":" + subArray[i] + ":-1`" + subNodeId;
              }
              mapNodeId = subNodeId.substring(0, subNodeId.length() - 1) + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1" + mapNodeId;

          } else if (subArray.length > 3) {

              // only the last two subject levels go into the node id
              for (int i = subArray.length - 1; i >= subArray.length - 2; i--) {
                  // Walking from the last index down to the second last while prepending keeps
                  // their original order: ids 1, 2, 3, 4 give Subjects:5:3:-1`Subjects:5:4:-1`.
                  subNodeId = "Subjects:" + projectId + ":" + subArray[i] + ":-1`" + subNodeId;
              }
              mapNodeId = subNodeId.substring(0, subNodeId.length() - 1) + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1" + mapNodeId;
          }
          // An empty array matches no branch and returns the default tail alone.
          return mapNodeId;
      }

      /**
       * Groups tag names by the tagged object's id, kept as the source_object_id string. A
       * caller's open connection is used and left open when useConnection is true; otherwise the
       * method takes and releases its own. A tag name returned twice for one object is listed
       * twice.
       */
      public static HashMap<String, List<String>> getAssignedTagsForObject(String objectTypeId, String tagId, Connection con, boolean useConnection) throws JSONException {

          List list;
          List<String> tagName = new ArrayList<>();
          PreparedStatement pstm = null;
          String key;
          String tagname;
          ResultSet rs = null;
          HashMap<String, List<String>> idsmap = new HashMap<>();
          try {
              // A closed or missing connection falls back to a pooled one, and useConnection is
              // cleared so the finally block releases it.
              if (!useConnection || con == null || con.isClosed()) {
                  con = ADSConnectionPool.getConnection();
                  useConnection = false;
              }
              pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getassignedtagsforobject"));
              // Binds the object type of the tagged objects, then the tag type id.
              pstm.setString(1, objectTypeId);
              pstm.setString(2, tagId);
              rs = pstm.executeQuery();

              while (rs.next()) {

                  tagname = rs.getString("name");
                  key = rs.getString("source_object_id");

                  // The first row for an object creates its list; later rows append to it.
                  if (idsmap.containsKey(key)) {
                      list = idsmap.get(key);
                      list.add(tagname);
                  } else {
                      list = new ArrayList();
                      list.add(tagname);

                      idsmap.put(key, list);
                  }
              }
              
          } catch (SQLException ex) {
              logger.error("Exception Occured during getAssignedTagsForObject: ", ex);
          } finally {
              // The statement and result set are always released here, whoever owns the
              // connection.
              ADSConnectionPool.release(rs, pstm);
              // a connection passed in by the caller stays open
              if (useConnection == false) {
                  ADSConnectionPool.release(con);
              }
          }

          return idsmap;
      }

      /**
       * Adds licensed metadata, mapping and report types to the given map in place and returns the
       * same map; each entry's catalog type key is the empty string, since the loaders for these
       * types never bind a catalog id.
       */
      public static HashMap<String, LinkedHashMap<String, String>> getAMMObjectTypesForTableAndColumnAndProjects(HashMap<String, LinkedHashMap<String, String>> idNameMaps) {

          Connection con = null;
          Statement stm = null;
          ResultSet rs = null;
          LinkedHashMap<String, String> objTypeIdMap;
          String name;
          try {

              con = ADSConnectionPool.getConnection();
              stm = con.createStatement();
              rs = stm.executeQuery(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getammobjecttypesfortableandcolumnandprojects"));

              while (rs.next()) {
                  objTypeIdMap = new LinkedHashMap<>();
                  name = rs.getString("OBJECT_TYPE");
                  // A row is kept only when its OBJECT_TYPE name belongs to a licensed module: SM
                  // types need Metadata Manager, MM_PROJECT and MM_MAPPING need Mapping Manager,
                  // and REPM_REPORT needs Reporting Manager.
                  if (((name.equals("SM_SYSTEM") || name.equals("SM_ENVIRONMENT")
                          || name.equals("SM_TABLE") || name.equals("SM_COLUMN"))
                          && Authorizer.isEnableMetadataManager())
                          || ((name.equals("MM_PROJECT") || name.equals("MM_MAPPING"))
                          && Authorizer.isEnableMappingManager())
                          || name.equals("REPM_REPORT") && Authorizer.isEnableReportingManager()) {
                      // One-entry map with the empty catalog key, matching the shape of the
                      // glossary entries.
                      objTypeIdMap.put("", rs.getString("OBJECT_TYPE_ID"));
                      idNameMaps.put(rs.getString("OBJECT_TYPE"), objTypeIdMap);
                  }

              }

          } catch (SQLException ex) {
        	  logger.error("Exception Occured during getAMMObjectTypesForTableAndColumnAndProjects: ", ex);
          } finally {
              ADSConnectionPool.release(rs, stm, con);
          }

          return idNameMaps;

      }

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Systems">
	private List<SystemDetailsVO> getSystems(String objectTypeId) throws JSONException {
		// Loads systems; a system has no assignments of its own, so its users and roles are merged
		// across its environments by getUniqueList. Any exception, not only SQL errors, is logged
		// and ends the loop with the rows read so far.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemDetailsVO> systemsList = new ArrayList<>();
		HashMap<Integer, Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
		HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
		HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
		// systems take their user and role assignments from their environments
		HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
		// Environment ids per system, read once before the system query.
		HashMap<Integer, List<Integer>> envListBySystemId = getSystemEnvironments();
		try {
			con = ADSConnectionPool.getConnection();
			// Tags are read on the connection that the system query reuses.
			HashMap<String, List<String>> tags = WriteDiscoverAssetsDataToIndex.getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
			int pos = 0;
			int objectsCounter = 0;
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getsystems"));
			// ++pos binds the object type id to placeholders 1, 2 and 3.
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, objectTypeId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				SystemDetailsVO system = new SystemDetailsVO();
				system.setSystemId(rs.getString("SYSTEM_ID"));
				system.setSystemName(rs.getString("SYSTEM_NAME"));
				system.setSystemDescr(rs.getString("SYSTEM_DESCRIPTION_LONG"));
				// The SDI flag is kept as the raw column string, unlike the boolean used for
				// glossary objects.
				system.setSdiFlag(rs.getString("sdi_flag"));
				system.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				system.setSdiClassificationName(rs.getString("SDI_CLASS_NAME"));
				system.setSdiClassificationNames(sdiAssociations.get(rs.getInt("SYSTEM_ID")));
				// System ids are strings here and are parsed to int for the rating and favorite
				// lookups, so they must be numeric.
				if (rating.containsKey(Integer.parseInt(system.getSystemId())) && rating.get(Integer.parseInt(system.getSystemId())) != null) {
					system.setRatings(rating.get(Integer.parseInt(system.getSystemId())).getRating());
					system.setNumberOfRatings(rating.get(Integer.parseInt(system.getSystemId())).getNumberOfRatings());
				}
				if (favorites.containsKey(Integer.parseInt(system.getSystemId())) && favorites.get(Integer.parseInt(system.getSystemId())) != null) {
					system.setFavoriteUserIds(favorites.get(Integer.parseInt(system.getSystemId())));
				}
				system.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				// A system with no environments gets an empty list, not null.
				ArrayList usersList = getUniqueList(assignmentsList, envListBySystemId.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getUniqueList(assignmentsList, envListBySystemId.get(rs.getInt("SYSTEM_ID")), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				system.setAssignedUsers(usersList);
				system.setAssignedRoles(rolesList);
				system.setTags(tags.get(rs.getString("SYSTEM_ID")));
				system.setBusinessPurpose(rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
				system.setSpecialInstructions(rs.getString("SPECIAL_INSRUCTIONS_COMMENTS"));
				system.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				// The profile score is kept as text and parsed to an int by createSystemDocument.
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
		// Loads environments with permissions from their own assignments, keyed by SCE_ID,
		// together with refresh user and time, version and quality scores for
		// createEnvironmentDocuments.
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
			// Assignments are read for the environment type itself, the same map tables and
			// columns use.
			HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = getAssignments(Integer.parseInt(objectTypeId));
			con = ADSConnectionPool.getConnection();
			// Tags are read on the connection that the environment query reuses.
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
				// Environments are keyed by SCE_ID for every lookup below.
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setSysName(rs.getString("SYSTEM_NAME"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setStatus(rs.getString("STATUS"));
				// Unlike systems, the SDI flag is read as a boolean.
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
				// last_loading_time must be non-null for the writer, which calls getTime on it.
				environment.setLastRefreshedTime(rs.getTimestamp("last_loading_time"));
				ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				environment.setAssignedUsers(usersList);
				environment.setAssignedRoles(rolesList);
				environment.setTags(tags.get(rs.getString("SCE_ID")));
				environment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
				environment.setNotes(rs.getString("ENVIRONMENT_NOTES"));
				// The database type becomes a display label, which also drives the icon choice in
				// the writer.
				environment.setDatabaseType(getDataBaseType(rs.getString("DATABASE_TYPE")));
				environment.setBusinessEntityType(rs.getString("business_entity_type"));
				environment.setObjectPath(rs.getString("ObjectPath"));
				environment.setDatasteward(rs.getString("DATA_STEWARD_NAME"));
				environment.setDqScore(rs.getInt("DATA_PROFILE_SCORE"));
				environment.setDqToolScore(rs.getFloat("dqtool_score"));
				environment.setImpactScore(rs.getFloat("impact_score"));
				environment.setDqToolFlag(rs.getInt("dqtool_flag"));
				// Version is read as a float and formatted by the writer.
				environment.setVersion(rs.getFloat("VERSION"));
				environment.setWorkFlowStatus(rs.getString("STATUS_TITLE"));
				envList.add(environment);
				objectById.put(rs.getInt("SCE_ID"), environment);
				ids.add(rs.getInt("SCE_ID"));

				objectsCounter++;
				// write a full batch to the index and start a new one
				if (objectsCounter == 20000) {
					objectsCounter = 0;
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
		// Builds policy documents with the same field layout as terms, plus Policyvalidity, and
		// writes the batch in one call.
		List<Document> documentsList = new ArrayList<>();
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_POLICY_ID);
		// Passes the status key as a literal that equals BATCH_SYNC_START, so the entry is only
		// logged.
		logSyncStatusToRMHistory("BATCH_SYNC_START",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)),AMMObjectTypes.BGM_POLICY_ID,businessPolicyDocs.size());
		for (BusinessPolicy bp : businessPolicyDocs) {
			Document document = new Document();
			document.add(new StringField("id", bp.getId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid", bp.getRootCategoryId() + "", Field.Store.YES));
			// Catalog_id is sortable and searchable under one name, both holding the category id.
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(bp.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", bp.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Name", bp.getName(), Field.Store.YES));
			document.add(new StringField("Name_str", bp.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(bp.getName())));
			document.add(new StringField("Category_id", bp.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Description", bp.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", bp.getDefinition(), Field.Store.YES));
			document.add(new TextField("Notes", bp.getNotes(), Field.Store.YES));
			// Policyvalidity is the policy-specific field; like the others it must be non-null.
			document.add(new TextField("Policyvalidity", bp.getPolicyValidity(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(bp.isSdiFlag()), Field.Store.YES));
			document.add(new TextField("SDI_Description", bp.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("Hierarchy", bp.getPolicyHeirarchy(), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_POLICY_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.BGM_POLICY_ID + "")));
			document.add(new StringField("image", "./images/DiscoverAssets/Policy.png", Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", bp.getNumberOfRatings() + "", Field.Store.YES));
			document.add(new TextField("parentIds", bp.getParentIds(), Field.Store.YES));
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
		// All documents of the batch go to the helper in one call.
		discoverAssetsHelper.addDocuments(documentsList, refreshReader);
		logSyncStatusToRMHistory("BATCH_SYNC_END",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)),AMMObjectTypes.BGM_POLICY_ID,businessPolicyDocs.size());
	}

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Business Rule Documents">
	private void createBusinessRuleDocument(List<BusinessRule> businessRuleDocs, boolean refreshReader) throws IOException {
		// Same layout for rules, with an Objective field and without user-defined fields.
		List<Document> documentsList = new ArrayList<>();
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.BGM_RULE_ID);
		logSyncStatusToRMHistory("BATCH_SYNC_START",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),AMMObjectTypes.BGM_RULE_ID,businessRuleDocs.size());
		for (BusinessRule br : businessRuleDocs) {
			Document document = new Document();
			document.add(new StringField("id", br.getId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid", br.getRootCategoryId() + "", Field.Store.YES));
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(br.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", br.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Name", br.getName(), Field.Store.YES));
			document.add(new StringField("Name_str", br.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(br.getName())));
			document.add(new StringField("Category_id", br.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Description", br.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", br.getDefinition(), Field.Store.YES));
			document.add(new TextField("Notes", br.getNotes(), Field.Store.YES));
			// Objective is the rule-specific searchable text.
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
		// All documents of the batch go to the helper in one call.
		discoverAssetsHelper.addDocuments(documentsList, refreshReader);
		logSyncStatusToRMHistory("BATCH_SYNC_END",ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),AMMObjectTypes.BGM_RULE_ID,businessRuleDocs.size());
	}

	// </editor-fold>


	
	
	private void createCustomObjectDocument(List<CustomObject> custmOjectList, boolean doReIndex)
			throws IOException {

		// Reads the type id from the first element because one writer serves many custom types; an
		// empty list skips both batch log entries but still calls addDocuments.
		List<Document> documents = new ArrayList<Document>();
		String objecTypeIdText = "";
		if(custmOjectList!=null && custmOjectList.size()>0)
		{
			CustomObject customObject = custmOjectList.get(0);
			// A null first element leaves objecTypeIdText empty, which also suppresses the end
			// entry.
			if(customObject!=null)
			{
				objecTypeIdText = String.valueOf(customObject.getObjectTypeId());
				logSyncStatusToRMHistory("BATCH_SYNC_START"
						,ApplicationUtil.getObjectTitleById(Integer.parseInt(objecTypeIdText)),objecTypeIdText, custmOjectList.size());
			}
		}
		for (CustomObject custmObjectData : custmOjectList) {
			Document document = new Document();
			document.add(new StringField("id", Integer.toString(custmObjectData.getId()), Field.Store.YES));
			document.add(new StringField("rootcategoryid",Integer.toString(custmObjectData.getRootCategoryId()), Field.Store.YES));
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(custmObjectData.getCategoryId()+ "")));
			document.add(new TextField("Catalog_id", custmObjectData.getCategoryId()+"", Field.Store.YES));
			document.add(new TextField("Name", custmObjectData.getName(), Field.Store.YES));
			document.add(new StringField("Name_str", custmObjectData.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(custmObjectData.getName())));
			document.add(new StringField("Category_id", custmObjectData.getCategoryId()+"", Field.Store.YES));
			document.add(new TextField("Description", custmObjectData.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", custmObjectData.getDefinition(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(custmObjectData.isSdiFlag()), Field.Store.YES));
			document.add(new TextField("SDI_Description", custmObjectData.getSdiDescription(), Field.Store.YES));
			document.add(new StringField("image", "./images/DiscoverAssets/CustomIcon.png", Field.Store.YES));
			document.add(new TextField("Hierarchy", custmObjectData.getCustomObjHeirarchy(), Field.Store.YES));
			document.add(new TextField("objectTypeId", String.valueOf(custmObjectData.getObjectTypeId()), Field.Store.YES));
			// IsCustomObject=1 sets these documents apart from the built-in glossary types.
			document.add(new TextField("IsCustomObject", "1", Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(custmObjectData.getObjectTypeId()+ "")));
			// The type name is looked up per document from that object's own type id.
			String objectTypeText = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(custmObjectData.getObjectTypeId()));
			document.add(new StringField("NoOfRatings_str",custmObjectData.getNumberOfRatings()+"", Field.Store.YES));
			document.add(new TextField("parentIds",custmObjectData.getParentIds(), Field.Store.YES));
			document.add(new StringField("parentIds_str",custmObjectData.getParentIds(), Field.Store.YES));

			
				addRatingToDocument(document, custmObjectData.getRating());
				addObjectTypeToDocument(document, objectTypeText);
				addTagsToDocument(document, custmObjectData.getTags());
				addWorkflowStatusToDocument(document, custmObjectData.getWorkflowStatus());
				addSdiClassificationsToDocument(document, custmObjectData.getSdiClassificationNames());
				addFovoritesToDocument(document, custmObjectData.getFavoriteUserIds());
				wirteAccessAssignemtsToDocument(document, custmObjectData.getAssignedUsers(), custmObjectData.getAssignedRoles());
				setAuditDetailsToDocument(document, custmObjectData.getAuditHistory());
				addDataGovernanceToDocument(document,custmObjectData.getDataGovernance());
	
			documents.add(document);
		}
		discoverAssetsHelper.addDocuments(documents, doReIndex);
		// The end entry is logged only when a type id was found at the start.
		if(objecTypeIdText!=null && !objecTypeIdText.trim().isEmpty())
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(objecTypeIdText)),objecTypeIdText, custmOjectList.size());
	}

	private void createTableDocument(List<Table> tableListDocs, boolean doReIndex) throws IOException {
		// Builds table documents with system and environment ids, the computed declaration path as
		// hierarchy, the table type as text, exact term and facet, and the quality, steward and
		// business entity facets.
		List<Document> documentsList = new ArrayList<Document>();
		logSyncStatusToRMHistory("BATCH_SYNC_START"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),AMMObjectTypes.SM_TABLE_ID, tableListDocs.size());
		for (Table table : tableListDocs) {
			Document document = new Document();
			document.add(new StringField("id", Integer.toString(table.getId()), Field.Store.YES));
			// refId is the table's reference id, stored as an exact term.
			document.add(new StringField("refId", Integer.toString(table.getRefId()), Field.Store.YES));
			// envId and systemId are exact terms, so documents can be filtered by environment or
			// system.
			document.add(new StringField("envId", table.getSceId(), Field.Store.YES));
			document.add(new StringField("systemId",table.getSystemId(),Field.Store.YES));
			document.add(new TextField("systemName",table.getSystemName(),Field.Store.YES));
			document.add(new StringField("nodeId", table.getNodeId(), Field.Store.YES));
			document.add(new TextField("environmentName", table.getEnvironmentName(), Field.Store.YES));
			document.add(new TextField("Name", table.getName(), Field.Store.YES));
			document.add(new StringField("Name_str", table.getName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(table.getName())));
			document.add(new TextField("Definition", table.getDefinition(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(table.isSdiFlag()), Field.Store.YES));
			// Hierarchy is the system/environment/container path computed in getTableData.
			document.add(new TextField("Hierarchy", table.getDeclarationPath(), Field.Store.YES));
			document.add(new TextField("SDI_Description", table.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("TableType", table.getType(), Field.Store.YES));
			document.add(new StringField("TableType_str", table.getType(), Field.Store.YES));
			// Lucene requires documents with FacetField entries to go through FacetsConfig.build
			// before indexing.
			document.add(new FacetField("TableType_facet", new String[] { table.getType() }));
			document.add(new TextField("objectTypeId", AMMObjectTypes.SM_TABLE_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_TABLE_ID + "")));
			document.add(new TextField("LogicalTableName", table.getLogicalTableName(), Field.Store.YES));
			// LogicalTableName must be non-null, since it is lowercased for the exact copy.
			document.add(new StringField("LogicalTableName_str", table.getLogicalTableName().toLowerCase(), Field.Store.YES));
			document.add(new TextField("TableComments", table.getTableComments(), Field.Store.YES));
			document.add(new TextField("ExpandedLogicalName", table.getExpandedLogicalName(), Field.Store.YES));
			document.add(new TextField("DQToolScore", String.valueOf(table.getDqToolScore()), Field.Store.YES));
			document.add(new TextField("ImpactScore", String.valueOf(table.getImpactScore()), Field.Store.YES));
			document.add(new TextField("IsDQToolEnable", String.valueOf(table.getDqToolFlag()), Field.Store.YES));
			// udf 
			document.add(new TextField("UserDefined1", table.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", table.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", table.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", table.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", table.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", table.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", table.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", table.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", table.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", table.getUserDefined10(), Field.Store.YES));
			
			
			// The Type fields get the fixed text SM_TABLE instead of a masters lookup.
			String objectTypeText = "SM_TABLE";
			document.add(new StringField("image", "./images/DiscoverAssets/Table.png", Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", table.getNumberOfRatings()+"", Field.Store.YES));
			
			    // Database type, profile score and data steward each become text, exact term and
			    // facet fields.
			    addDataBaseTypeToDocument(document, table.getDatabaseType());
			   addDQScoreToDocument(document,table.getDataProfileScore());
			    addDataStewardToDocument(document, table.getDataSteward());
				addRatingToDocument(document, table.getRating());
				addObjectTypeToDocument(document, objectTypeText);
				addTagsToDocument(document, table.getTags());
				addWorkflowStatusToDocument(document, table.getWorkflowStatus());
				addBusinessEntityTypeToDocument(document, table.getBusinessEntityType());
				addSdiClassificationsToDocument(document, table.getSdiClassificationNames());
				addFovoritesToDocument(document, table.getFavoriteUserIds());
				wirteAccessAssignemtsToDocument(document, table.getAssignedUsers(), table.getAssignedRoles());
				setAuditDetailsToDocument(document, table.getAuditHistory());
				
		

			documentsList.add(document);
		}
		// All documents of the batch go to the helper in one call.
		discoverAssetsHelper.addDocuments(documentsList, doReIndex);
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),AMMObjectTypes.SM_TABLE_ID, tableListDocs.size());
		
	}

	private void createColumnDocument(List<Column> columnList, boolean doReIndex) throws IOException {
		List<Document> documents = new ArrayList<Document>();
		logSyncStatusToRMHistory("BATCH_SYNC_START"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),AMMObjectTypes.SM_COLUMN_ID, columnList.size());
		for (Column colObjectData : columnList) {
			Document document = new Document();
			// objectParentPath is system/environment/table, so index 0 is the system name and
			// index 1 the environment name, as long as the system name itself has no slash.
			String[] splitedData = colObjectData.getObjectParentPath().split("/");
			document.add(new StringField("id", Integer.toString(colObjectData.getId()), Field.Store.YES));
			document.add(new StringField("nodeId", colObjectData.getNodeId(), Field.Store.YES));
			// tableId links the column document to its table's id.
			document.add(new StringField("tableId", colObjectData.getStmId(), Field.Store.YES));
			document.add(new StringField("envId",colObjectData.getSceId(), Field.Store.YES));
			document.add(new TextField("environmentName",splitedData[1], Field.Store.YES));
			document.add(new StringField("systemId",colObjectData.getSystemId(), Field.Store.YES));
			document.add(new TextField("systemName",splitedData[0], Field.Store.YES));
			document.add(new TextField("TableName", colObjectData.getTablename(), Field.Store.YES));
			document.add(new TextField("Name", colObjectData.getColumnname(), Field.Store.YES));
			// Column name gets the same search, lowercase exact and sort copies as other names.
			document.add(new StringField("Name_str", colObjectData.getColumnname().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(colObjectData.getColumnname())));
			document.add(new TextField("Definition", colObjectData.getDefinition(), Field.Store.YES));
			document.add(new TextField("columnDataType", colObjectData.getColumndatatype(), Field.Store.YES));
			document.add(new TextField("length", colObjectData.getCollength(), Field.Store.YES));
			document.add(new TextField("precision", colObjectData.getPrecision(), Field.Store.YES));
			document.add(new TextField("scale", colObjectData.getScale(), Field.Store.YES));
			document.add(new TextField("nullableFlag", colObjectData.getNullableFlag(), Field.Store.YES));
			document.add(new TextField("primaryKeyFlag", colObjectData.getPrimaryKeyFlag(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(colObjectData.isSdiFlag()), Field.Store.YES));
			// database_type and Entity_Type go through String.valueOf, so a null value is indexed
			// as the text null.
			document.add(new TextField("database_type", String.valueOf(colObjectData.getDatabaseType()), Field.Store.YES));
			document.add(new TextField("Entity_Type", String.valueOf(colObjectData.getEntity_type()), Field.Store.YES));
			document.add(new TextField("SDI_Description", colObjectData.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.SM_COLUMN_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_COLUMN_ID + "")));
			document.add(new TextField("Hierarchy", colObjectData.getDeclarationPath(), Field.Store.YES));
			document.add(new TextField("LogicalColumnName", colObjectData.getLogicalColumnName(), Field.Store.YES));
			// LogicalColumnName must be non-null, since it is lowercased for the exact copy.
			document.add(new StringField("LogicalColumnName_str", colObjectData.getLogicalColumnName().toLowerCase(), Field.Store.YES));
			document.add(new TextField("ColumnComments", colObjectData.getColumnComments(), Field.Store.YES));
			document.add(new TextField("ExpandedLogicalName", colObjectData.getExpandedLogicalName(), Field.Store.YES));
			document.add(new TextField("TableLogicalName", colObjectData.getTableLogicalName(), Field.Store.YES));
			document.add(new TextField("ExpandedTableLogicalName", colObjectData.getExpandedTableLogicalName(), Field.Store.YES));
			document.add(new TextField("DQToolScore", String.valueOf(colObjectData.getDqToolScore()), Field.Store.YES));
			document.add(new TextField("ImpactScore", String.valueOf(colObjectData.getImpactScore()), Field.Store.YES));
			document.add(new TextField("IsDQToolEnable", String.valueOf(colObjectData.getDqToolFlag()), Field.Store.YES));		
			
			
			// udf 
			document.add(new TextField("UserDefined1", colObjectData.getUserDefined1(), Field.Store.YES));
			document.add(new TextField("UserDefined2", colObjectData.getUserDefined2(), Field.Store.YES));
			document.add(new TextField("UserDefined3", colObjectData.getUserDefined3(), Field.Store.YES));
			document.add(new TextField("UserDefined4", colObjectData.getUserDefined4(), Field.Store.YES));
			document.add(new TextField("UserDefined5", colObjectData.getUserDefined5(), Field.Store.YES));
			document.add(new TextField("UserDefined6", colObjectData.getUserDefined6(), Field.Store.YES));
			document.add(new TextField("UserDefined7", colObjectData.getUserDefined7(), Field.Store.YES));
			document.add(new TextField("UserDefined8", colObjectData.getUserDefined8(), Field.Store.YES));
			document.add(new TextField("UserDefined9", colObjectData.getUserDefined9(), Field.Store.YES));
			document.add(new TextField("UserDefined10", colObjectData.getUserDefined10(), Field.Store.YES));
			
			String objectTypeText = "SM_COLUMN";
			document.add(new StringField("image", "./images/DiscoverAssets/Column.png", Field.Store.YES));
			// declarationPath repeats the Hierarchy value under a second field name.
			document.add(new TextField("declarationPath", colObjectData.getDeclarationPath(), Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", colObjectData.getNumberOfRatings()+"", Field.Store.YES));
			
			addDataBaseTypeToDocument(document, colObjectData.getDatabaseType());
		addDQScoreToDocument(document,colObjectData.getDataProfileScore());
			addDataStewardToDocument(document, colObjectData.getDataSteward());
			addRatingToDocument(document, colObjectData.getRating());
			addObjectTypeToDocument(document, objectTypeText);
			addTagsToDocument(document, colObjectData.getTags());
			addWorkflowStatusToDocument(document, colObjectData.getWorkflowStatus());
			addSdiClassificationsToDocument(document, colObjectData.getSdiClassificationNames());
			addFovoritesToDocument(document, colObjectData.getFavoriteUserIds());
			wirteAccessAssignemtsToDocument(document, colObjectData.getAssignedUsers(),
					colObjectData.getAssignedRoles());
			setAuditDetailsToDocument(document, colObjectData.getAuditHistory());

			documents.add(document);
		}
		// All documents of the batch go to the helper in one call.
		discoverAssetsHelper.addDocuments(documents, doReIndex);
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),AMMObjectTypes.SM_COLUMN_ID, columnList.size());
	}
	
	private void createMapDocument(List<Mapping> mappings,  boolean doReIndex)throws IOException {
		// Mapping documents carry project and subject ids, hierarchy, node id and status;
		// MappingStatus is also a facet.
		List<Document> documents = new ArrayList<Document>();
		logSyncStatusToRMHistory("BATCH_SYNC_START"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)),AMMObjectTypes.MM_MAPPING_ID, mappings.size());
		for (Mapping mapping : mappings) {
			Document document = new Document();
			document.add(new StringField("id", mapping.getMappingId() + "", Field.Store.YES));
			// nodeId is the tree path from generateMapNodeId, stored as one exact term.
			document.add(new StringField("nodeId", mapping.getNodeId(), Field.Store.YES));
			document.add(new TextField("Name", mapping.getMappingName(), Field.Store.YES));
			document.add(new StringField("Name_str", mapping.getMappingName().toLowerCase(), Field.Store.YES));
			document.add(new SortedDocValuesField("Name", new BytesRef(mapping.getMappingName())));
			document.add(new TextField("Hierarchy", mapping.getHierarchy(), Field.Store.YES));
			document.add(new TextField("Description", mapping.getMappingDescription(), Field.Store.YES));
			document.add(new TextField("projId", String.valueOf(mapping.getProjectId()), Field.Store.YES));
			// ProjId is sortable and searchable under one name, while projId in lower case is a
			// separate searchable field, since Lucene field names are case-sensitive.
			document.add(new SortedDocValuesField("ProjId", new BytesRef(mapping.getProjectId() + "")));
			document.add(new TextField("ProjId", mapping.getProjectId() + "", Field.Store.YES));
			document.add(new TextField("ProjectName", mapping.getProjectName() + "", Field.Store.YES));
			document.add(new TextField("subId", String.valueOf(mapping.getSubjectId()), Field.Store.YES));
			document.add(new TextField("parentIds", mapping.getParentIds(), Field.Store.YES));
			document.add(new StringField("parentIds_str", mapping.getParentIds(), Field.Store.YES));
			// String.valueOf turns a null subject hierarchy into the text null; getMappings sets
			// an empty string instead of null.
			document.add(new TextField("subjectHierarchy", String.valueOf(mapping.getSubjectHierarchy()), Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.MM_MAPPING_ID, Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.MM_MAPPING_ID + "")));
			// The version is formatted with two decimals, so 1.5 is indexed as 1.50.
			String version = String.format("%.2f", Float.valueOf(mapping.getMappingSpecVersion()));
			document.add(new TextField("MappingVersion", version, Field.Store.YES));
			document.add(new TextField("Published", String.valueOf(mapping.getPublished()), Field.Store.YES));
			document.add(new TextField("MappingStatus", mapping.getMappingStatus(), Field.Store.YES));
			document.add(new StringField("MappingStatus_str", mapping.getMappingStatus(), Field.Store.YES));
			// Status values are both exact terms and facet values for filtering.
			document.add(new FacetField("MappingStatus_facet", new String[] { mapping.getMappingStatus() }));
			String objectTypeText = "MM_MAPPING";
			document.add(new StringField("image", "./images/DiscoverAssets/Map.png", Field.Store.YES));
			document.add(new StringField("NoOfRatings_str", mapping.getNumberOfRatings()+"", Field.Store.YES));
			
				addRatingToDocument(document, mapping.getRating());
				addObjectTypeToDocument(document, objectTypeText);
				addTagsToDocument(document, mapping.getTags());
				addWorkflowStatusToDocument(document, mapping.getWorkflowStatus());
				addFovoritesToDocument(document, mapping.getFavoriteUserIds());
				wirteAccessAssignemtsToDocument(document, mapping.getAssignedUsers(),
						mapping.getAssignedRoles());
				setAuditDetailsToDocument(document, mapping.getAuditHistory());
		

			documents.add(document);
		}
		discoverAssetsHelper.addDocuments(documents, doReIndex);
		logSyncStatusToRMHistory("BATCH_SYNC_END"
				,ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)),AMMObjectTypes.MM_MAPPING_ID, mappings.size());
	}

    private void createSystemDocument(List<SystemDetailsVO> sysList, boolean refreshReader) throws IOException {
        // System documents use the system name as their hierarchy and parse the profile score text
        // to an int, passing 0 as the fallback, which indexes as None.
        List<Document> documents = new ArrayList<Document>();
        logSyncStatusToRMHistory("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, sysList.size());
        for (SystemDetailsVO system : sysList) {
            Document document = new Document();
            // The system id is already a string and is used as the document id as is.
            document.add(new StringField("id", system.getSystemId(), Field.Store.YES));
            document.add(new TextField("Name", system.getSystemName(), Field.Store.YES));
            document.add(new StringField("Name_str", system.getSystemName().toLowerCase(), Field.Store.YES));
            document.add(new SortedDocValuesField("Name", new BytesRef(system.getSystemName())));
            document.add(new TextField("Hierarchy", system.getSystemName(), Field.Store.YES));
            document.add(new TextField("SDI_Flag", String.valueOf(system.getSdiFlag()), Field.Store.YES));
            document.add(new TextField("SDI_Description", system.getSdiDescription(), Field.Store.YES));
            document.add(new TextField("BusinessPurpose", system.getBusinessPurpose(), Field.Store.YES));
            document.add(new TextField("SpecialInstructions", system.getSpecialInstructions(), Field.Store.YES));
            document.add(new StringField("image", "./images/DiscoverAssets/System.png", Field.Store.YES));
            document.add(new TextField("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID, Field.Store.YES));
            document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_SYSTEM_ID + "")));
            String objectType = "SM_SYSTEM";
            document.add(new StringField("NoOfRatings_str", system.getNumberOfRatings() + "", Field.Store.YES));
            addDQScoreToDocument(document, ApplicationUtil.parseInt(system.getDataProfileScore(), 0));
            // Systems keep their rating in a field named ratings, read through getRatings.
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

        // All documents of the batch go to the helper in one call.
        discoverAssetsHelper.addDocuments(documents, refreshReader);
        logSyncStatusToRMHistory("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)), AMMObjectTypes.SM_SYSTEM_ID, sysList.size());
    }

    private void createEnvironmentDocuments(List<Environment> envList, boolean refreshReader) throws IOException {
        // Environment documents add version, status, refresh details, quality scores and an icon
        // chosen by database type.
        List<Document> documents = new ArrayList<Document>();
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.SM_ENVIRONMENT_ID);
        logSyncStatusToRMHistory("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
        for (Environment envObjectData : envList) {
            Document document = new Document();
            document.add(new StringField("id", Integer.toString(envObjectData.getEnvironmentId()), Field.Store.YES));
            // The environment id is stored both as id and as envId, the field tables and columns
            // also use.
            document.add(new StringField("envId", Integer.toString(envObjectData.getEnvironmentId()), Field.Store.YES));
            document.add(new TextField("Name", envObjectData.getEnvironmentName(), Field.Store.YES));
            document.add(new StringField("Name_str", envObjectData.getEnvironmentName().toLowerCase(), Field.Store.YES));
            document.add(new SortedDocValuesField("Name", new BytesRef(envObjectData.getEnvironmentName())));
            document.add(new StringField("systemId", Integer.toString(envObjectData.getSystemId()), Field.Store.YES));
            document.add(new TextField("systemName", envObjectData.getSysName(), Field.Store.YES));
            String version = Float.toString(envObjectData.getVersion());
            // Float.toString prints 1.0 for version one, which is rewritten to 1.00; other
            // versions keep the Float.toString form, such as 2.5.
            document.add(new TextField("version", version.equals("1.0") ? "1.00" : version, Field.Store.YES));
            document.add(new TextField("status", envObjectData.getStatus(), Field.Store.YES));
            document.add(new TextField("Hierarchy", envObjectData.getObjectPath(), Field.Store.YES));
            document.add(new TextField("SDI_Flag", String.valueOf(envObjectData.getSdiFlag()), Field.Store.YES));
            document.add(new TextField("SDI_Description", envObjectData.getSdiDescription(), Field.Store.YES));
            document.add(new TextField("IntendedUseDescription", envObjectData.getIntendedUseDescription(), Field.Store.YES));
            document.add(new TextField("Notes", envObjectData.getNotes(), Field.Store.YES));
            document.add(new StringField("image", flatFiles.contains(envObjectData.getDatabaseType()) ? "./images/DiscoverAssets/Env_File.png" : "./images/DiscoverAssets/Env_DB.png", Field.Store.YES));
            document.add(new TextField("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID, Field.Store.YES));
            document.add(new SortedDocValuesField("objectTypeId", new BytesRef(AMMObjectTypes.SM_ENVIRONMENT_ID + "")));
            document.add(new StringField("NoOfRatings_str", envObjectData.getNumberOfRatings() + "", Field.Store.YES));
            // Refresh user and time are exact terms; the time is epoch milliseconds.
            document.add(new StringField("LastRefreshedBy", envObjectData.getLastRefreshedBy(), Field.Store.YES));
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
        // All documents of the batch go to the helper in one call.
        discoverAssetsHelper.addDocuments(documents, refreshReader);
        logSyncStatusToRMHistory("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)), AMMObjectTypes.SM_ENVIRONMENT_ID, envList.size());
    }

    private void createReportsDocument(List<Report> reportsList, boolean refreshReader) throws IOException {

        List<Document> documentsList = new ArrayList<Document>();
        String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, AMMObjectTypes.REPM_REPORT_ID);
        logSyncStatusToRMHistory("BATCH_SYNC_START", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reportsList.size());
        List<String> rolesList = new ArrayList<>();
        rolesList.add("DI_ALL_REPORTS_VIEW");
        for (Report report : reportsList) {
            Document document = new Document();
            document.add(new StringField("id", report.getReportId() + "", Field.Store.YES));
            document.add(new StringField("rootcategoryid", report.getRootCategoryId() + "", Field.Store.YES));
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
            document.add(new StringField("parentIds_str", report.getParentIds(), Field.Store.YES));
            document.add(new StringField("NoOfRatings_str", report.getNumberOfRatings() + "", Field.Store.YES));
            // The Type fields use the masters name for the report type.
            addObjectTypeToDocument(document, objectType);
            addRatingToDocument(document, report.getRating());
            addFovoritesToDocument(document, report.getFavoriteUserIds());
            wirteAccessAssignemtsToDocument(document, null, rolesList);
            setAuditDetailsToDocument(document, report.getAuditHistory());
            documentsList.add(document);
        }
        // All documents of the batch go to the helper in one call.
        discoverAssetsHelper.addDocuments(documentsList, refreshReader);
        logSyncStatusToRMHistory("BATCH_SYNC_END", ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID)), AMMObjectTypes.REPM_REPORT_ID, reportsList.size());
    }

    public static String getSubQueryForWorkflow(String objectTypeId) {
        // Returns a SQL fragment that limits AWS.OBJECT_ID to ids in the type's source table, or
        // an empty string for projects and subjects. Any other id is treated as a custom object
        // type: parsing it to int places only a number in the SQL, and a non-numeric id throws
        // NumberFormatException. For type 25 the result is " and AWS.OBJECT_ID in (select ID from
        // BG_CUSTOM_OBJECTS where OBJECT_TYPE_ID = 25 )".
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
            // Mappings are limited to those whose status is Active.
            subQuery = "select MAP_ID from MAPPING_DETAILS where STATUS = 'Active'";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_SUBJECT_ID)) {
            subQuery = "";
        } else {
            subQuery = "select ID from BG_CUSTOM_OBJECTS where OBJECT_TYPE_ID = " + Integer.parseInt(objectTypeId.trim());
        }
        if (!subQuery.isEmpty()) {
            // The fragment starts with and, so callers append it to an existing where clause.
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
        // Maps object id to rating and rating count for one type; if an id repeats, the last row
        // wins. A SQL error is logged and the rows read so far are returned.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<Integer, Rating> ratings_by_objId = new HashMap<Integer, Rating>();
        Rating bupRatings = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getbupratings"));
            // The single parameter is the object type id.
            pstm.setInt(1, object_type_id);
            rs = pstm.executeQuery();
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
        // Maps object id to the distinct user ids who marked it as a favorite; each object's list
        // is created on its first row.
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
                Favorites bup_favorites = new Favorites();
                bup_favorites.setUserId(rs.getString("user_id"));
                bup_favorites.setObjectId(rs.getInt("object_id"));
                List objlist = favorites.get(rs.getInt("object_id"));
                if (objlist == null) {
                    objlist = new ArrayList();
                }
                // The contains check drops a repeated user for the same object.
                if(!objlist.contains(rs.getString("user_id"))){
                    objlist.add(rs.getString("user_id"));
                }
                favorites.put(rs.getInt("object_id"), objlist);

            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during getFavorites: ",ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return favorites;
    }

    /**
     * Folds each object's history rows into one AuditHistory: creator and date from the lowest
     * history id, modifier and date from the highest. For rows with ids 12 by A, 17 by C and 30 by
     * B, A becomes creator and B last modifier. A single row fills both sides with the same user
     * and time; an empty list adds no entry.
     */
    public static HashMap<String, AuditHistory> geenrateAuditHistory(HashMap<String, List<HistoryForm>> historyDetailsMap) {

        HashMap<String, AuditHistory> auditHistoryDetailsMap = new HashMap<>();
        for (String objectIdNObjTypeId : historyDetailsMap.keySet()) {
            List<HistoryForm> historyForms = historyDetailsMap.get(objectIdNObjTypeId);
            AuditHistory auditHistory = new AuditHistory();
            if (historyForms.size() > 1) {
                // Sorting ascending by history id puts the first recorded entry at index 0 and the
                // newest entry at the end, so the "last modified" values come from the last
                // entry.
                historyForms = historyForms.stream()
                        .sorted((item1, item2) -> Integer.compare(item1.getHistoryId(), item2.getHistoryId()))
                        .collect(Collectors.toList());
                auditHistory.setCreatedBy(historyForms.get(0).getUserId());
                auditHistory.setLastModifiedBy(historyForms.get(historyForms.size() - 1).getUserId());
                // Timestamps arrive as epoch-millisecond strings from auditHistoryDetails and are
                // parsed back to Date here.
                auditHistory.setCreatedDate(new Date(Long.parseLong(historyForms.get(0).getHistoryTimestamp())));
                auditHistory.setLastModifiedDate(new Date(Long.parseLong(historyForms.get(historyForms.size() - 1).getHistoryTimestamp())));
                auditHistoryDetailsMap.put(objectIdNObjTypeId, auditHistory);
            } else {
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
        // Reads history rows for the type and groups them under objectId_objectTypeId keys, such
        // as 42_7, which the loaders build the same way for lookup. The third parameter is the
        // DELETE history type id from ApplicationUtil.historyType.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<String, List<HistoryForm>> historyDetailsMap = new HashMap<>();
        HashMap<String, AuditHistory> historyMap = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.audithistorydetails"));
            pstm.setString(1, objectTypeId);
            pstm.setString(2, objectTypeId);
            pstm.setInt(3, ApplicationUtil.historyType.get("DELETE"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                HistoryForm historyFrom = new HistoryForm();
                historyFrom.setHistoryId(rs.getInt("HISTORYID"));
                historyFrom.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
                historyFrom.setObjectId(rs.getInt("OBJECTID"));
                historyFrom.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
                Timestamp historyTimeStamp = rs.getTimestamp("HISTORYDATESTAMP");
                // HISTORYDATESTAMP must be non-null, since getTime is called on it.
                historyFrom.setHistoryTimestamp(historyTimeStamp.getTime() + "");
                historyFrom.setUserId(rs.getString("USER_ID"));
                // The first row for a key creates its list; later rows append to it.
                List<HistoryForm> historyForms = historyDetailsMap.get(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"));
                if (historyForms == null) {
                    historyForms = new ArrayList<>();
                }
                historyForms.add(historyFrom);
                historyDetailsMap.put(rs.getInt("OBJECTID") + "_" + rs.getInt("OBJECTTYPEID"), historyForms);
            }
            // The folded map is built only after every row is read.
            historyMap = geenrateAuditHistory(historyDetailsMap);
        } catch (SQLException ex) {
            logger.error("Exception Occured during auditHistoryDetails: ",ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return historyMap;
    }

	/**
	 * Each object id maps a scope type id, user or role type, to the distinct scope object ids in
	 * row order. For rows (10, user, a), (10, user, a), (10, role, r) the result is 10 with user
	 * [a] and role [r].
	 */
	public static HashMap<Integer, HashMap<Integer, List<String>>> getAssignments(Integer objectTypeId) {
		/*
		 * This Method will return details of objectId as Key and, per scope object type, the list of Assignment names as Values.
		 */
		HashMap<Integer, HashMap<Integer, List<String>>> resultMap = new HashMap<>();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getassignments"));
			ps.setInt(1, objectTypeId);
			rs = ps.executeQuery();

			while (rs.next()) {
				int objectId = rs.getInt("object_id");
				int scopeobjectType = rs.getInt("SCOPE_OBJECT_TYPE_ID");
				String userRole = rs.getString("SCOPE_OBJECT_ID");
				HashMap<Integer, List<String>> objectPermissionsMap = resultMap.get(objectId);
				if (objectPermissionsMap == null) {
					objectPermissionsMap = new HashMap<>();
				}

				List<String> permittedTo = objectPermissionsMap.get(scopeobjectType);
				if (permittedTo == null) {
					permittedTo = new ArrayList<>();
				}

				// The contains check keeps each user or role once per object and scope type.
				if (!permittedTo.contains(userRole)) {
					permittedTo.add(userRole);
				}
				objectPermissionsMap.put(scopeobjectType, permittedTo);
				resultMap.put(objectId, objectPermissionsMap);

			}

		} catch (SQLException ex) {
			logger.error("Exception Occured during getAssignments: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return resultMap;
	}

	/**
	 * Unlike getAssignments, repeated class names are kept, so a name returned twice is indexed
	 * twice. Any exception, not only SQL errors, is logged and the partial map returned.
	 */
	public static HashMap<Integer, List<String>> getSDIAssociations(Integer objectTypeId) {
		/*
		 * This Method will return details of objectId as Key and List of SDI classification names as Values.
		 */
		HashMap<Integer, List<String>> sdiClassNames = new HashMap<>();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getsdiassociations"));
			ps.setInt(1, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				List<String> sdiClassNamesById = sdiClassNames.getOrDefault(rs.getInt("OBJECT_ID"), new ArrayList<>());
				sdiClassNamesById.add(rs.getString("SDI_CLASS_NAME"));
				sdiClassNames.put(rs.getInt("OBJECT_ID"), sdiClassNamesById);

			}

		} catch (Exception ex) {
			logger.error("Exception Occured during getSDIAssociations: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return sdiClassNames;
	}

	/**
	 * Project member ids are distinct per project and kept in row order; any exception is logged
	 * and the partial map returned.
	 */
	public static HashMap<Integer, List<String>> getProjUsers() {
		/*
		 * This Method will return details of projectId as Key and List of user ids as Values.
		 */
		HashMap<Integer, List<String>> projMap = new HashMap<>();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getprojusers"));
			rs = ps.executeQuery();
			while (rs.next()) {
				List<String> projList = projMap.get(rs.getInt("PROJ_ID"));
				if (projList == null) {
					projList = new ArrayList<>();
				}
				if (!projList.contains(rs.getString("USER_ID")))
					projList.add(rs.getString("USER_ID"));
				projMap.put(rs.getInt("PROJ_ID"), projList);
			}
		} catch (Exception ex) {
			logger.error("Exception Occured during getProjUsers: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return projMap;
	}

	/**
	 * Reads all subjects, links each to its parent by PARENT_SUBJECT_ID, then walks from the roots
	 * so each subject gets its paths from updatePaths. Roots are subjects whose parent id is -1 or
	 * 0; a subject whose parent id is neither of these nor present in the map is not reached by
	 * the walk. A placeholder subject with id -1 and an empty name is added last for mappings
	 * without a subject.
	 */
	public static HashMap<Integer, Subject> getMMSubjects() {
		List<Subject> subjects = new ArrayList<>();

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement ps = null;

		HashMap<Integer, Subject> subjectsById = new HashMap<>();

		try {

			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getmmsubjects"));
			rs = ps.executeQuery();
			List<Subject> rootSubjects = new ArrayList<>();

			while (rs.next()) {
				Subject subject = new Subject();
				subject.setSubjectId(rs.getInt("SUBJECT_ID"));
				subject.setSubjectName(rs.getString("SUBJECT_NAME"));
				subject.setParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
				subject.setProjectId(rs.getInt("PROJECT_ID"));
				subjectsById.put(rs.getInt("SUBJECT_ID"), subject);
				if (subject.getParentSubjectId() == -1)
					rootSubjects.add(subject);
				else if (subject.getParentSubjectId() == 0)
					rootSubjects.add(subject);

			}
			Subject subj;
			// Linking runs after all rows are read, so a child may come before its parent in the
			// result set.
			for (Integer subId : subjectsById.keySet()) {
				subj = subjectsById.get(subId);
				if (subjectsById.get(subj.getParentSubjectId()) != null) {
					Subject parentSubj = subjectsById.get(subj.getParentSubjectId());
					parentSubj.addSubject(subj);
				}
			}

			for (Subject rootSubject : rootSubjects) {
				// Paths start from the -1 id and an empty name at each root.
				rootSubject.updatePaths("-1", "");
			}
			// The placeholder is added after updatePaths, so it gets no paths from the walk.
			Subject subject = new Subject();
			subject.setSubjectId(-1);
			subject.setSubjectName("");
			subject.setParentSubjectId(-1);
			subjectsById.put(-1, subject);

		} catch (Exception ex) {
			logger.error("Exception Occured during getMMSubjects: ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return subjectsById;
	}
	
	/**
	 * Adds each tag four ways: tokenised, exact term, facet and sorted-set doc values, the last
	 * allowing several tags per document. An untagged object gets the single tag None, so the tag
	 * facet counts untagged objects too.
	 */
	public static void addTagsToDocument(Document document, List<String> tags) {
		if (tags == null || tags.isEmpty()) {
			tags = new ArrayList<>();
			tags.add("None");
		}
		for (String tagValue : tags) {
			document.add(new TextField("tags", tagValue, Store.YES));
			document.add(new StringField("tags_str", tagValue, Store.YES));
			document.add(new FacetField("tags_facet", new String[] { tagValue }));
			document.add(new SortedSetDocValuesField("tags_S", new BytesRef(tagValue)));
		}
	}

	/**
	 * Same None fallback for SDI classes, without doc values, so SDI classes are searchable and
	 * facetable but not sortable.
	 */
	public static void addSdiClassificationsToDocument(Document document, List<String> sdiClassificationNames) {
		if (sdiClassificationNames == null || sdiClassificationNames.isEmpty()) {
			sdiClassificationNames = new ArrayList<>();
			sdiClassificationNames.add("None");
		}
		for (String sdiClassName : sdiClassificationNames) {
			document.add(new TextField("sdiClassName", sdiClassName, Store.YES));
			document.add(new StringField("sdiClassName_str", sdiClassName, Store.YES));
			document.add(new FacetField("sdiClassName_facet", new String[] { sdiClassName }));
		}
	}
	
	/**
	 * Null, empty or a single space becomes None; other blank strings, such as two spaces, are
	 * indexed as they are.
	 */
	public static void addWorkflowStatusToDocument(Document document, String workflowStatus) {
		if (workflowStatus == null || workflowStatus.isEmpty()||" ".equals(workflowStatus)) {
			workflowStatus = "None";
		} 
			document.add(new TextField("WorkflowStatus", workflowStatus, Store.YES));
			document.add(new StringField("WorkflowStatus_str", workflowStatus, Store.YES));
			document.add(new FacetField("WorkflowStatus_facet", new String[] { workflowStatus }));
		
	}
	
	/**
	 * Trims before the check, so any all-whitespace steward becomes None.
	 */
	public static void addDataStewardToDocument(Document document, String dataSteward) {
		
		if (dataSteward == null || dataSteward.trim().isEmpty()) {
			dataSteward = "None";
		}  
			document.add(new TextField("DataSteward", dataSteward, Store.YES));
			document.add(new StringField("DataSteward_str", dataSteward, Store.YES));
			document.add(new FacetField("DataSteward_facet", new String[] { dataSteward }));
		
	}

	/**
	 * Null, empty or a single space becomes None, as for workflow status.
	 */
	public static void addBusinessEntityTypeToDocument(Document document, String businessEntityType) {
		
		if (businessEntityType == null || businessEntityType.isEmpty()||" ".equals(businessEntityType)) {
			businessEntityType = "None";
		}  
			document.add(new TextField("BusinessEntityType", businessEntityType, Store.YES));
			document.add(new StringField("BusinessEntityType_str", businessEntityType, Store.YES));
			document.add(new FacetField("BusinessEntityType_facet", new String[] { businessEntityType }));
		
	}
	
	/**
	 * Adds one exact field and one facet per responsible user, with names built from the role
	 * group name: group Data Owner with user u1 adds Data Owner_str and Data Owner_facet holding
	 * u1's full name from UserHelper. Facet names not already known to DiscoverAssetsUtil's lists
	 * are collected with their _str partner and registered once at the end; a null or empty map
	 * adds nothing.
	 */
	public static void addDataGovernanceToDocument(Document document, HashMap<Integer, List<DataGovernance>> governancesByGroupId) {
		
		if (governancesByGroupId == null || governancesByGroupId.isEmpty()) {
			return;
		}
		 List<String> dynamicFields = new ArrayList<String>(); 
		 String filedName;
		 String stringFiledName;
		for(Integer rgId: governancesByGroupId.keySet()) {
			List<DataGovernance> governances = governancesByGroupId.get(rgId);
			// Role groups with no entries are skipped.
			if(governances == null || governances.isEmpty()) {
				continue;
			}
			
				for(DataGovernance governance :governances) {
					String userFullName ;
					filedName = governance.getRoleGroupName() + "_facet";
					stringFiledName = governance.getRoleGroupName() + "_str";
				
					// The indexed value is the user's full name, not the user id.
					userFullName =	UserHelper.getUserFullNameById(governance.getUserId());
					
					document.add(new StringField(stringFiledName, userFullName, Store.YES));
					document.add(new FacetField(filedName, new String[] { userFullName }));
					// adding multivalue field to multivalued list..
					if (!DiscoverAssetsUtil.MULTI_VALUED_FIELDS_LIST.contains(filedName)
							&& !DiscoverAssetsUtil.DYNAMIC_MULTI_VALUED_FIELDS.contains(filedName)
							&& !dynamicFields.contains(filedName)) {
						// The dynamicFields check keeps one copy of each name when several users
						// share a role group.
						dynamicFields.add(filedName);
						dynamicFields.add(stringFiledName);
					}
				}
		}
	
		  // Registration happens once per document and only when new names were found.
		  if (!dynamicFields.isEmpty())
			  DiscoverAssetsUtil.updateMutiValuedFieldsList(dynamicFields);
	}

	/**
	 * The rating goes into a stored string, a float doc value for numeric sorting, and a rounded
	 * string for grouping by stars: 3.6 gives Rating_S 4 and 3.4 gives 3. A null rating adds none
	 * of them.
	 */
	public static void addRatingToDocument(Document document, Float rating) {
		if (rating != null) {
			document.add(new StringField("Rating_str", String.valueOf(rating), Store.YES));
			document.add(new FloatDocValuesField("Rating", rating));
			document.add(new SortedDocValuesField("Rating_S", new BytesRef(Math.round(rating) + "")));
		}

	}

	/**
	 * A null type adds none of the four fields, so the document has no Type facet.
	 */
	public static void addObjectTypeToDocument(Document document, String objectType) {
		if (objectType != null) {
			document.add(new TextField("Type", objectType, Store.YES));
			document.add(new StringField("Type_str", objectType, Store.YES));
			document.add(new FacetField("Type_facet", new String[] { objectType }));
			document.add(new SortedDocValuesField("Type_S", new BytesRef(objectType)));
		}

	}

	/**
	 * One stored exact field per user, so a favorites filter can match any one user id; null adds
	 * nothing.
	 */
	public static void addFovoritesToDocument(Document document, List<String> userIdsList) {
		if (userIdsList != null) {
			for (String userIdStr : userIdsList) {
				document.add(new StringField("favorite_str", userIdStr, Store.YES));
			}
		}
	}
	
	/**
	 * No None fallback here, so the database type label must be non-null.
	 */
	public static void addDataBaseTypeToDocument(Document document, String objectType) {
			document.add(new TextField("DatabaseType", objectType, Store.YES));
			document.add(new StringField("DatabaseType_str", objectType, Store.YES));
			document.add(new FacetField("DatabaseType_facet", new String[] { objectType }));
	}
	/**
	 * Ids above 0 are replaced by their name from the SM_DQ_SCORE_TYPES masters; 0 or negative,
	 * including the 0 that rs.getInt gives for a SQL NULL, becomes None.
	 */
	public static void addDQScoreToDocument(Document document, int dataProfileScoreId) {
		String dataProfileScore = "None";
		if(dataProfileScoreId > 0) {
			dataProfileScore = MastersBag.getName(MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
		}
		
			document.add(new TextField("DQScore", dataProfileScore, Store.YES));
			document.add(new StringField("DQScore_str", dataProfileScore, Store.YES));
			document.add(new FacetField("DQScore_facet", new String[] { dataProfileScore }));
	}
	
	/**
	 * Groups responsibilities as object id, then role group id, then entries in row order; the
	 * outer and inner maps are created on first use through getOrDefault and put back after each
	 * row.
	 */
	public static HashMap<Integer, HashMap<Integer, List<DataGovernance>>> getGovernanceResponsibilities(int objectTypeId){
		/*
		 * This method will return dataGovernance information by objectId. 
		 */
		 Connection con = null;
		 PreparedStatement pstm = null;
		 ResultSet rs = null;
		 HashMap<Integer, HashMap<Integer, List<DataGovernance>>> dataGovernances = new HashMap<>();
		 List<DataGovernance> governances = new ArrayList<>();
		 DataGovernance dataGovernance = null;
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getgovernanceresponsibilities"));
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				dataGovernance = new DataGovernance();
				dataGovernance.setObjectId(rs.getInt("OBJECT_ID"));
				dataGovernance.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				dataGovernance.setRoleGroupId(rs.getInt("RG_ID"));
				dataGovernance.setRoleGroupName(rs.getString("RG_NAME"));
				dataGovernance.setUserId(rs.getString("USER_ID"));
				HashMap<Integer, List<DataGovernance>> governacesByGroupId = dataGovernances.getOrDefault(dataGovernance.getObjectId(), new HashMap<Integer, List<DataGovernance>>());
				governances = governacesByGroupId.getOrDefault(dataGovernance.getRoleGroupId(), new ArrayList<DataGovernance>());
				governances.add(dataGovernance);
				governacesByGroupId.put(dataGovernance.getRoleGroupId(), governances);
				dataGovernances.put(rs.getInt("OBJECT_ID"), governacesByGroupId);
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during getGovernanceResponsibilities: ", ex);	
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	        
	        return dataGovernances;
	        
	}
	
	/**
	 * Filters the caller's selection against the DA_OBJECTTYPE_ACCESS preference, a JSON array of
	 * objectTypeId and toggleValue entries. A selected id with a stored entry is kept only if that
	 * entry is switched on, and an id with no stored entry is kept once. With entries 1 on and 2
	 * off, selection 1, 2, 3 gives 1 and 3. A null selection returns null, which the sync treats
	 * as all types.
	 */
	public static List<String> getSelectedModulesToSync(List<String> selectedModules) {
		List<String> selectedModulesToSync = null;
		if(selectedModules == null)
			return selectedModulesToSync;
		try {
			String data =  new DatabaseUtilDAO().getAppPreferences("DA_OBJECTTYPE_ACCESS");
					 // With a stored preference, an empty selection gives an empty list, so the
					 // sync skips every type.
					 if(data != null) {				
					JSONArray jsonArr = new JSONArray(data);
					 selectedModulesToSync = new ArrayList<>();
					for (int i = 0; i < jsonArr.length(); i++) {
						// Each stored entry is compared with every selected id, so an id that has
						// a stored entry is added only in the pass over its own entry.
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						for (int k = 0; k < selectedModules.size(); k++) {
							String objTypeId = jsonObj.getString("objectTypeId");
							// This compares the objectTypeId of each stored entry, so only an
							// exact id match counts as already stored.
							if (isStoredObjectType(jsonArr, selectedModules.get(k))) {//condition to check whether the selected objectType is already present in the stored preferences
								if (objTypeId.equals(selectedModules.get(k))) {
									if (jsonObj.getBoolean("toggleValue")) {
										selectedModulesToSync.add(objTypeId);
									}

								}
							} else if(!selectedModulesToSync.contains(selectedModules.get(k))){
								selectedModulesToSync.add(selectedModules.get(k));//adding selectedModules in case of newly added objectType in selectedModules
							}
						}	
					}
				} else if (data == null && selectedModules.size() > 0) {
					selectedModulesToSync = new ArrayList<>();
					selectedModulesToSync.addAll(selectedModules);
				} 
		} catch (Exception ex) {
			// If parsing the preference fails before the list is created, null is returned and all
			// types are synced; a later failure returns the partly built list.
			logger.error("Exception Occured during getSelectedModulesToSync: ", ex);
		}
		logger.info("Selected modules to sync are:: {} ",selectedModulesToSync); 
		return selectedModulesToSync;
	}

	/**
	 * Linear scan over the stored entries; entries without an objectTypeId never match a non-empty
	 * id.
	 */
	private static boolean isStoredObjectType(JSONArray jsonArr, String objectTypeId) throws JSONException {
		for (int j = 0; j < jsonArr.length(); j++) {
			if (objectTypeId.equals(jsonArr.getJSONObject(j).optString("objectTypeId"))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fills the sync job email template from the email properties and sends it to the starting
	 * user, or to the Administrator account when no user is set. Nothing is sent when there is no
	 * user and the Administrator has no email address. Each synced type becomes one table row with
	 * its title and the value true.
	 */
	private void sendEmailONDataSync(String message, List<String> selectedModules,String startDateTime) throws SchedulerException {
		String messageBody;
		Properties emailProperties = EmailUtil.getEmailProperties();
		EmailContext emailContext = new EmailContext();
		UserHelper helper = new UserHelper();
		UserVo adminUser = helper.getUserById("Administrator");
		String adminEmailId = adminUser != null? adminUser.getUserEmailAddr() : "";
		if(userDetails == null && (adminEmailId == null || adminEmailId.trim().isEmpty())){
			return;
		}
		// The starting user's address wins over the Administrator's whenever a user is set.
		emailContext.addToEmail(userDetails == null?adminEmailId:userDetails.getUserEmailAddress());
		emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_SUBJECT").replace("@Name@","Discover Assets Data Syncing"));	
		
		messageBody = emailProperties.getProperty("SEND_EMAIL_ON_DISCOVER_ASSETS_SYNCING_JOB_EXECUTED_MESSAGE");
		
		// If the template body is missing, the plain status message becomes the body before the
		// other placeholders are applied.
		messageBody = !Objects.isNull(messageBody)?messageBody.replaceAll("@executionMessage@", message):message;
		
		
		messageBody = messageBody.replaceAll("@jobName@", "Discover Assets Data Syncing");
		messageBody = messageBody.replaceAll("@jobOwner@", userDetails == null?"Administrator":userDetails.getUserFullName());

		StringBuilder objectTypeBuilder = new StringBuilder();
		// Each id must be numeric, since its title is looked up by int.
		for (String objectTypeId : selectedModules) {
			objectTypeBuilder.append("<tr>");
			objectTypeBuilder.append("<td>").append(ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId))).append("</td>");
			objectTypeBuilder.append("<td>").append(true).append("</td>");
			objectTypeBuilder.append("</tr>");
		}
		
		messageBody = messageBody.replaceAll("@ObjectType@", objectTypeBuilder.toString());
		Timestamp timeStamp = CommonDao.getDateTime();
		// The scheduled time is the run's start, the executed time is read now from the database,
		// and the next run is N/A.
		messageBody = messageBody.replaceAll("@scheduledDateTime@", startDateTime);
		messageBody = messageBody.replaceAll("@jobExecutedDateTime@", timeStamp.toString());
		messageBody = messageBody.replaceAll("@jobNextExecutedDateTime@","N/A");
		emailContext.setEmailContent(messageBody);
		EmailUtil.send(emailContext);		
	}
	/**
	 * Manual runs, with no job context, get the direct email; scheduled runs hand the context to
	 * AMMSchedulerUtil's notifier instead.
	 */
	private void sendEmailONSyncing(String message,JobExecutionContext jec , List<String> selectedModules,String startDateTime) throws SchedulerException {
		if(jec==null) {
			 sendEmailONDataSync(message,selectedModules,startDateTime);
		}else {
			 new AMMSchedulerUtil();
			 AMMSchedulerUtil.discoverAssetsJobExecutionStatusNotifier(jec);
		}
	}		
	/**
	 * Merges one scope type's assignments across several objects, such as a system's environments:
	 * environments with users a, b and b, c give a, b, c in HashSet order. Null or empty ids give
	 * an empty list.
	 */
	private ArrayList getUniqueList(HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList, List<Integer> ids, int scopeTypeId) {
		ArrayList uniqueList = new ArrayList<>();
		ArrayList<String> currentList;

		HashSet<String> namesList = new HashSet<>();
		if (ids == null || ids.isEmpty()) {
			return uniqueList;
		}

		for (Integer id : ids) {
			currentList = getListFromMap(assignmentsList, id, scopeTypeId);
			// Objects without assignments of this scope type are skipped.
			if (currentList == null || currentList.isEmpty()) {
				continue;
			}
			namesList.addAll(currentList);
		}

		if (namesList != null && !namesList.isEmpty())
			uniqueList.addAll(namesList);

		return uniqueList;
	}

	/**
	 * Built once per getSystems call, so getUniqueList can find each system's environments in
	 * memory instead of querying per system.
	 */
	private HashMap<Integer, List<Integer>> getSystemEnvironments(){
		// method to get the list of all environments associated with system : Key = systemId, Value = list of environmentIds.
		HashMap<Integer, List<Integer>> envListBySystemId = new HashMap<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getsystemenvironments"));
			rs = pstm.executeQuery();
			while(rs.next()) {
				int systemId = rs.getInt("system_id");
				// Each system's list is created on its first row and extended by later rows.
				List<Integer> allSystemEnvs = envListBySystemId.getOrDefault(systemId, new ArrayList<>());
				allSystemEnvs.add(rs.getInt("sce_id"));
				envListBySystemId.put(systemId, allSystemEnvs);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getSystemEnvironments: ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return envListBySystemId;
	}
}
