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

public class WriteDiscoverAssetsDataToIndex {

	public static final String SDI_FLAG = "SDI_FLAG";
	public static final String SDI_CLASS_NAME = "SDI_CLASS_NAME";
	public static final String SDI_DESCRIPTION = "SDI_DESCRIPTION";
	public static final String ADS_ASSOCIATIONS_TARGET_OBJECT_ID = "TARGET_OBJECT_ID";

	public static String TAG_ID = AMMObjectTypes.TAG_ID;

	public static final String ScopeObject_Id = AMMObjectTypes.ADS_USER_ID;

	public static final String ScopeObject_Type_Id = AMMObjectTypes.ADS_SECURITY_ROLE_ID;

	public DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(null);
	/**
	 * Source types listed here are flat files, as opposed to database sources.
	 */
	public List<String> flatFiles = Arrays.asList("XSD", "XMI", "DSV", "JSON",  "CWM_XMI_v1.1", "ERWin", "ERWin9", "CSV", "MDB");

	private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());
	private UserDetails userDetails = null;

	private static final String GLOBAL_SYNC_START = "GLOBAL_SYNC_START";
	private static final String GLOBAL_SYNC_END = "GLOBAL_SYNC_END";
	private static final String ASSET_SYNC_START = "ASSET_SYNC_START";
	private static final String ASSET_SYNC_END = "ASSET_SYNC_END";
	private static final String ASSET_DELETE_OLD_DATA = "ASSET_DELETE_OLD_DATA";
	private static final String BATCH_SYNC_START = "BATCH_SYNC_START";
	private static final String BATCH_SYNC_END = "BATCH_SYNC_END";
	/**
	 * This limit is not applied in the code shown. Term documents are added in a single call.
	 */
	private static final int BATCH_SYNC_SIZE = 20000;

	public WriteDiscoverAssetsDataToIndex(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private WriteDiscoverAssetsDataToIndex() {
	};

	public String luceneWriteDocumentIndex(List<String> selectedModules, JobExecutionContext jec, Boolean canSendEmailAndRMHistoryEntry) throws Exception {
		boolean refreshReader = true;
		boolean isSuccess = false;
		List<String> syncedObjects = new ArrayList<>();
		Timestamp startDateTime = CommonDao.getDateTime();
		try {
			List<String> selectedModulesToSync = getSelectedModulesToSync(selectedModules);
			HashMap<String, LinkedHashMap<String, String>> hm = WriteDiscoverAssetsDataToIndex.getAMMObjectTypes(false);
			logger.info("Assets Syncing starting time :: --> "+new Date());
			logSyncStatusToRMHistory(GLOBAL_SYNC_START, "", "", 0);

			for (Map.Entry<String, LinkedHashMap<String, String>> outerMapEntry : hm.entrySet()) {
				for (Map.Entry<String, String> innerMapEntry : outerMapEntry.getValue().entrySet()) {
					String objectTypeId = innerMapEntry.getValue();
					String catalogTypeId = innerMapEntry.getKey();
					String objectTitle = ApplicationUtil.getObjectTitleById(Integer.parseInt(objectTypeId));

					// A null selection means every object type is synced. A non-null selection
					// skips every type not in it, so an empty list syncs nothing but still logs
					// the global start and end.
					if (selectedModulesToSync != null && !selectedModulesToSync.contains(objectTypeId)) {
						continue;
					}
					logger.info("Deleting old Data for " + objectTitle + " at --> " + new Date());
					logSyncStatusToRMHistory(ASSET_DELETE_OLD_DATA, objectTitle, objectTypeId, 0);
					List<String> singleObjectTypeId = new ArrayList<>();
					singleObjectTypeId.add(objectTypeId);
					// The old documents of this one type are deleted before its new documents are
					// written. If a later step throws, that type stays empty in the index until
					// the next sync.
					discoverAssetsHelper.deleteSelectedModuleData(singleObjectTypeId, false);
					logger.info("Starting Sync for " + objectTitle + " at --> " + new Date());
					logSyncStatusToRMHistory(ASSET_SYNC_START, objectTitle, objectTypeId, 0);
					// The type is recorded before its documents are built, so an exception while
					// building still leaves it in the list sent by email.
					syncedObjects.add(objectTypeId);
					if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId) && Authorizer.isEnableBusinessGlossaryManager()) {
						createBusinessTermDocument(getBusinessTermData(catalogTypeId, objectTypeId), refreshReader);
					} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId) && Authorizer.isEnableBusinessGlossaryManager()) {
						createBusinessPolicyDocument(getBusinessPolicyData(catalogTypeId, objectTypeId), refreshReader);
					} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId) && Authorizer.isEnableBusinessGlossaryManager()) {
						createBusinessRuleDocument(getBusinessRuleData(catalogTypeId, objectTypeId), refreshReader);
					} else if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						createSystemDocument(getSystems(objectTypeId),refreshReader);
					} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						createEnvironmentDocuments(getEnvironments(objectTypeId),refreshReader);
					} else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						createTableDocument(getTableData(objectTypeId), refreshReader);
					} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) && Authorizer.isEnableMetadataManager()) {
						createColumnDocument(getColumnData(objectTypeId), refreshReader);
					} else if (AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) && Authorizer.isEnableMappingManager()) {
						// Projects are not indexed as objects
					} else if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId) && Authorizer.isEnableMappingManager()) {
						createMapDocument(getMappings(objectTypeId), refreshReader);
					} else if (AMMObjectTypes.MM_SUBJECT_ID.equals(objectTypeId) && Authorizer.isEnableMappingManager()) {
						// Subjects are not indexed as objects
					} else if (AMMObjectTypes.REPM_REPORT_ID.equals(objectTypeId) && Authorizer.isEnableReportingManager()) {
						createReportsDocument(getReports(objectTypeId), refreshReader);
					} else // Any other object type is a Custom Object, indexed only if Business Glossary Manager is ON
					{
						if (Authorizer.isEnableBusinessGlossaryManager())
							createCustomObjectDocument(getCustomObjectData(catalogTypeId, objectTypeId), refreshReader);
					}
					logger.info("Completed sync for " + objectTitle + " at --> " + new Date());
					logSyncStatusToRMHistory(ASSET_SYNC_END, objectTitle, objectTypeId, 0);
				}
			}
			logger.info("Assets Syncing End time :: --> "+new Date());
			logSyncStatusToRMHistory(GLOBAL_SYNC_END, "", "", 0);
			isSuccess = true;
		} catch (Exception e) {
			logger.error("Exception Occured during luceneWriteDocumentIndex: ", e);
			isSuccess = false;
			return null;
		} finally {
			if(canSendEmailAndRMHistoryEntry) {
				// The finally block runs whether or not the catch returned, so the mail is still
				// sent on failure, with the error subject. With no selection, only the object
				// types that reached their sync step are listed, so a failed run names the types
				// it got to.
				sendEmailONSyncing(isSuccess ? "Data Syncing successfully" : "Error while Importing Data", jec, selectedModules == null ? syncedObjects : selectedModules, startDateTime.toString());
			}
		}

		return null;
	}

	public String checkAndWriteData(List<String> selectedModules, JobExecutionContext jec, Boolean canSendEmail) {

		try {
			String[] files = DiscoverAssetsUtil.dir.listAll();

			// An empty index directory means no sync has ever run. In that case a full write is
			// started even when no modules are selected.
			if (files.length == 0) {
				logger.info("writing data to index --->1");
				List<Document> documents = new ArrayList<>();
				// Add at least one document so that an index exists even when there is no data.
				Document document = new Document();
				document.add(new StringField("DummyField", "1", Field.Store.NO));
				documents.add(document);
				// The dummy document is written before the background sync starts, so searches
				// still find an index while the sync runs.
				discoverAssetsHelper.addDocuments(documents, true);	
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("BGM_MODULE", Authorizer.isEnableBusinessGlossaryManager());
				jsonObject.put("SM_MODULE", Authorizer.isEnableMetadataManager());
				jsonObject.put("MM_MODULE", Authorizer.isEnableMappingManager());
				String dbModuleStatusString = DatabaseUtil.getAppPreferences("MODULE_STATUS_BY_LICENSE_JSON");
				// The license module status is stored only if no value exists yet. A stored value
				// is never overwritten here.
				if (dbModuleStatusString == null) {
					DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
					databaseUtilDAO.setAppPreferences("MODULE_STATUS_BY_LICENSE_JSON", jsonObject.toString());
				}
		        // The sync runs on the shared single worker pool, so this method returns at once.
		        // Its outcome shows only in the log, the history entries and the email.
		        ApplicationUtil.getSingleWorkerPool().execute(() ->{
	                try {
	                	luceneWriteDocumentIndex(selectedModules, jec,canSendEmail);
	    			}  catch (Exception e) {
	    					logger.error("Exception Occured during checkAndWriteData: ",e);
	    				}
	            });     
			} else if (selectedModules != null && !selectedModules.isEmpty()){
				logger.info("writing data to index ---> 2");
		        ApplicationUtil.getSingleWorkerPool().execute(() ->{
	                try {
	                	luceneWriteDocumentIndex(selectedModules, jec,canSendEmail);
	    			}  catch (Exception e) {
	    					logger.error("Exception Occured during checkAndWriteData: ",e);
	    				}
	            }); 
			}
		} catch (Exception ex) {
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
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		// A LinkedHashMap keeps the order in which object types are added, so custom types from
		// the query come first, then the table, column and project types, then reports. Sync runs
		// in this same order.
		HashMap<String, LinkedHashMap<String, String>> idNameMaps = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		HashMap<String, HashMap<String, LinkedHashMap<String, String>>> objectTypesList = new HashMap<String, HashMap<String, LinkedHashMap<String, String>>>();
		try {
			con = ADSConnectionPool.getConnection();
			// The object type query runs only when Business Glossary Manager is enabled, or when
			// only glossary types are asked for.
			if (Authorizer.isEnableBusinessGlossaryManager() || onlyBgmObjects) {
				stm = con.createStatement();
				rs = stm.executeQuery(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getammobjecttypes"));

				while (rs.next()) {
					LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();

					String name = rs.getString("NAME");

					idMap.put(rs.getString("CATALOG_TYPE_ID"), rs.getString("OBJECT_TYPE_ID"));
					// Each row replaces any earlier entry with the same NAME, so when names repeat
					// only the last catalog id for that name is kept.
					idNameMaps.put(name, idMap);
				}
			}
			// objectTypesList is filled here but is never read.
			objectTypesList.put("BGMObjects", idNameMaps);
			if (!onlyBgmObjects) {
				getAMMObjectTypesForTableAndColumnAndProjects(idNameMaps);
				if (Authorizer.isEnableReportingManager()) {
					// Reports have no row in the object type query. They are added under a fixed
					// name with the report category id as their catalog key.
					LinkedHashMap<String, String> idMap = new LinkedHashMap<String, String>();
					idMap.put(AMMObjectTypes.REPM_CATEGORY_ID, AMMObjectTypes.REPM_REPORT_ID);
					String name = "REPM_REPORT";
					idNameMaps.put(name, idMap);
				}
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during getAMMObjectTypes: ",ex);
		} finally {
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
		List<Document> documentsList = new ArrayList<Document>();
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.BGM_TERM_ID));
		// The count is the size of the whole term list, written as a single batch. BATCH_SYNC_SIZE
		// is not used to split it.
		logSyncStatusToRMHistory(BATCH_SYNC_START, ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)), AMMObjectTypes.BGM_TERM_ID, bTermList.size());

		for (BusinessTerm businessTerms : bTermList) {
			Document document = new Document();
			document.add(new StringField("id", businessTerms.getId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid", businessTerms.getRootCategoryId() + "", Field.Store.YES));
			// The sort field "rootcategoryid_Numeric_S" takes the category id, not the root
			// category id, and so does the stored field of the same name.
			document.add(new SortedDocValuesField("rootcategoryid_Numeric_S", new BytesRef(businessTerms.getCategoryId() + "")));
			document.add(new StringField("Category_id", businessTerms.getCategoryId() + "", Field.Store.YES));
			document.add(new StringField("rootcategoryid_Numeric_S", businessTerms.getCategoryId() + "", Field.Store.YES));
			document.add(new SortedDocValuesField("Catalog_id", new BytesRef(businessTerms.getCategoryId() + "")));
			document.add(new TextField("Catalog_id", businessTerms.getCategoryId() + "", Field.Store.YES));
			document.add(new TextField("Name", businessTerms.getName(), Field.Store.YES));
			// The lowercased copy under Name_str supports exact, case-insensitive matching. Name
			// itself is tokenized for full-text search.
			document.add(new StringField("Name" + "_str", businessTerms.getName().toLowerCase(), Field.Store.YES));
			// SortedDocValuesField allows only one value per field in a document. Adding a second
			// "Name" doc value to the same document makes indexing fail.
			document.add(new SortedDocValuesField("Name", new BytesRef(businessTerms.getName())));
			document.add(new TextField("Description", businessTerms.getDescription(), Field.Store.YES));
			document.add(new TextField("Definition", businessTerms.getDefinition(), Field.Store.YES));
			document.add(new TextField("Notes", businessTerms.getNotes(), Field.Store.YES));
			document.add(new TextField("Valid", businessTerms.getValid(), Field.Store.YES));
			document.add(new TextField("SDI_Flag", String.valueOf(businessTerms.isSdiFlag()), Field.Store.YES));
			document.add(new TextField("SDI_Description", businessTerms.getSdiDescription(), Field.Store.YES));
			document.add(new TextField("Hierarchy", businessTerms.getTermHierarchy(),
					Field.Store.YES));
			document.add(new TextField("objectTypeId", AMMObjectTypes.BGM_TERM_ID,
					Field.Store.YES));
			document.add(new SortedDocValuesField("objectTypeId",
					new BytesRef(AMMObjectTypes.BGM_TERM_ID + "")));
			document.add(new StringField("image", "./images/DiscoverAssets/Term.png",
					Field.Store.YES));
			
			document.add(new StringField("NoOfRatings"+"_str", businessTerms.getNumberOfRatings() + "", Field.Store.YES));
			document.add(new TextField("parentIds", businessTerms.getParentIds(), Field.Store.YES));
			document.add(new StringField("parentIds"+"_str", businessTerms.getParentIds(), Field.Store.YES));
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
			
			addRatingToDocument(document, businessTerms.getRating());
			addObjectTypeToDocument(document, objectType);
			addTagsToDocument(document, businessTerms.getTags());
			addWorkflowStatusToDocument(document, businessTerms.getWorkflowStatus());
			addSdiClassificationsToDocument(document, businessTerms.getSdiClassificationNames());
			addFovoritesToDocument(document, businessTerms.getFavoriteUserIds());
			wirteAccessAssignemtsToDocument(document, businessTerms.getAssignedUsers(),
					businessTerms.getAssignedRoles());
			setAuditDetailsToDocument(document, businessTerms.getAuditHistory());
			addDataGovernanceToDocument(document, businessTerms.getDataGovernance());
			documentsList.add(document);
		}
		discoverAssetsHelper.addDocuments(documentsList, refreshReader);

		// Logged with the same count as the start entry, so both log lines report the size of the
		// list that was written. Lucene fields are never counted here.
		logSyncStatusToRMHistory(BATCH_SYNC_END, ApplicationUtil.getObjectTitleById(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)), AMMObjectTypes.BGM_TERM_ID, bTermList.size());
	}
	
	/**
	 * BATCH entries go only to the application log. GLOBAL and ASSET entries are also written to
	 * history on a new thread, so they do not block the sync. Their order in history is therefore
	 * not guaranteed.
	 */
	private void logSyncStatusToRMHistory(String status_type, String assetType, String assetTypeId, int count) {
		String message = "";
		boolean onlyInLogger = false;
		boolean isGlobal = false;
		boolean isAsset = false;
		switch (status_type) {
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
		case BATCH_SYNC_START:
			message = "Writing " + assetType + " to Index is Starting";
			onlyInLogger = true;
			break;
		case BATCH_SYNC_END:
			message = "Writing " + assetType + " To Index is completed";
			onlyInLogger = true;
			break;
		default:
			message = status_type + " does not matched to any defined type... ";
			break;
		}
		try {
			JSONObject obj = new JSONObject();
			// Global entries carry no object type. Asset entries carry the type but no count. Only
			// batch entries and unknown states include objectsCount.
			if (!isGlobal) {
				obj.put("objectType", assetType);
				obj.put("objectTypeId", assetTypeId);
				if (!isAsset) {
					obj.put("objectsCount", count);
				}
			}
			obj.put("message", message);
			obj.put("state", status_type);
			obj.put("time", new Date());
			final String historyDesc = obj.toString();
			if (onlyInLogger) {
				logger.info(historyDesc);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Without user details, the entry is recorded as Administrator, as happens
						// for scheduled runs built with the private constructor.
						HistoryDAO.historyEvent(ApplicationUtil.historyType.get("SYNCING").intValue(), historyDesc, -1, Integer.parseInt(AMMObjectTypes.DISCOVER_ASSETS_ID), userDetails == null ? "Administrator" : userDetails.getUserId());
					}
				}).start();
			}
		} catch (Exception e) {
			// Failures while building the entry are only logged, so history logging never stops a
			// sync.
			logger.error("Error in logSyncStatusToRMHistory", e);
		}
	}
	private static void setAuditDetailsToDocument(Document document, AuditHistory auditHistory) {
		// With no audit history, the document gets no created or modified fields and no
		// ModifiedDateTime sort value.
		if (auditHistory != null) {
			document.add(new TextField("CreatedBy", auditHistory.getCreatedBy(), Field.Store.YES));
			// Dates are stored as epoch milliseconds in text form. For example, 1000 ms past the
			// epoch is stored as "1000". Their string order matches time order only while the
			// numbers have the same number of digits.
			document.add(new TextField("CreatedDateTime", auditHistory.getCreatedDate().getTime() + "", Field.Store.YES));
			document.add(new TextField("ModifiedBy", auditHistory.getLastModifiedBy(), Field.Store.YES));
			document.add(new TextField("ModifiedDateTime", auditHistory.getLastModifiedDate().getTime() + "", Field.Store.YES));
			document.add(new SortedDocValuesField("ModifiedDateTime", new BytesRef(auditHistory.getLastModifiedDate().getTime() + "")));
		}
	}	
}
