/*
 * Routes sensitive data indicator (SDI) flag requests to per-object-type markers, runs data
 * dictionary bulk SDI updates on a background thread, and builds the SQL text and UI JSON those
 * features need. doFlagSensitive either queues master requests on a shared pool or calls
 * flagSensitive synchronously, which turns each object type id into a type name through MastersBag
 * and asks SDIFactory for the matching SDIMarker. dataDictionarySdiUpate parses a JSON request
 * and, on one pooled connection with auto-commit off, runs a delete-then-insert pair per level
 * using statements chosen by dataDictionarySdiQuery, dataDictionarySdiDeleteQuery and
 * dataDictionarySdiFlagQuery, then emails the outcome when a property enables it. The userDetails
 * and isOracle fields set by the one-argument constructor are shared by all of these methods, and
 * the no-argument constructor leaves userDetails null and isOracle false.
 */
package com.quarazo.sdi.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.businessglossary.dao.BGMCategoryDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.common.SearchFieldsUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.mindmap.dao.MindMapDAO;
import com.quarazo.sdi.SDIMarker;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.exception.InvalidObjectTypeException;
import com.quarazo.sdi.executor.threads.SDIBulkUpdateThreadPool;
import com.quarazo.sdi.executor.threads.SDIBulkUpdateWorkerThread;
import com.quarazo.sdi.factory.SDIFactory;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;
import com.brivonix.util.SDIClassificationHelper;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Class will act as a controller/factory/proxy to call specific SDI
 * Flagging methods based on the requested Objects.
 */
public class SDIHelper {
	private static final Logger logger = LogManager.getLogger(SDIHelper.class);
	/**
	 * The user on whose behalf markers, DAOs and permission checks run, and whose email address
	 * receives completion messages; null when the no-argument constructor is used.
	 */
	private UserDetails userDetails;
	/**
	 * Chooses between the SPLIT_STRING table-function fragments and the dbo.Split fragments in
	 * every SQL string this instance builds.
	 */
	private boolean isOracle=false;
	public SDIHelper() {
		// Default Constructor.
	}

	public SDIHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
		// Fixed once at construction, so every query built later by this instance uses the dialect
		// in force now.
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	/**
	 * Method is a facade for flagSensitive Methods. This will take care of
	 * flag sensitive bulk updates if SDI , is master or Not. <br>
	 * 
	 *
	 * @param objectTypeAndIds
	 * @param sensitiveDataIndicator
	 * @param searchCriteria
	 * @param extendedOptions
	 * @return
	 * @throws Exception
	 */
	public RequestStatus doFlagSensitive(final Map<Integer, List<Integer>> objectTypeAndIds,
			final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> searchCriteria,
			final Map<String, String> extendedOptions) throws Exception {
		// Starts as a failure; in the non-master branch it is replaced entirely by the status that
		// flagSensitive returns.
		RequestStatus requestStatus = new RequestStatus<>(false);

		// Master requests go to the shared pool and the caller gets success at once; that success
		// only means the job was queued, not that any indicator changed.
		if (sensitiveDataIndicator.isMaster()) {
			// Run the bulk update in a worker thread; the user is notified by email.
			final ExecutorService executorPool = SDIBulkUpdateThreadPool.getPoolObject();
			executorPool.execute(new SDIBulkUpdateWorkerThread("Sensitive Data Bulk Update Job", objectTypeAndIds,
					sensitiveDataIndicator, searchCriteria, extendedOptions, userDetails));
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage(
					"Sensitive Data classification is in progress. An email will be sent once the classification task is complete.");

		} else {
			// Non-master updates run in the calling thread, so this status reflects the real
			// outcome.
			requestStatus = flagSensitive(objectTypeAndIds, sensitiveDataIndicator, searchCriteria, extendedOptions);
			// The outcome text is fixed before the thread starts because the lambda can capture
			// only effectively final values, and requestStatus is reassigned above.
			String message = requestStatus.isRequestSuccess() ? "Sensitive Data Indicator Updated Successfully"
					: "Error while updating Sensitive Data Indicator";

			// Mail goes out on a new, unpooled thread so delivery does not delay the response; an
			// exception inside it is not caught here and only ends that thread.
			new Thread(() -> {
				Properties emailProperties = EmailUtil.getEmailProperties();
				// Mail is sent only when the property equals true, ignoring case; a missing
				// property gives null, and equalsIgnoreCase(null) is false, so nothing is sent.
				if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {

					EmailContext emailContext = new EmailContext();
					emailContext.addToEmail(userDetails.getUserEmailAddress());
					emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
					String messageBody = emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");
					// The configured body has its @executionMessage@ placeholder replaced with the
					// outcome text, and with no configured body the outcome text alone is sent;
					// neither fixed message holds $ or a backslash, so replaceAll inserts it
					// literally.
					messageBody = !Objects.isNull(messageBody) ? messageBody.replaceAll("@executionMessage@", message)
							: message;
					emailContext.setEmailContent(messageBody);
					EmailUtil.send(emailContext);
				}

			}).start();
		}

		// sending only user permitted catalog ids
		if (!AppSecurity.isPermitted("com.ads.master", userDetails) && searchCriteria.containsKey("objectCriteria")
				&& !Objects.isNull(searchCriteria.get("objectCriteria"))) {
			// This runs after either branch, so a master request's immediate status can carry
			// these ids too; the user object holds the category ids that getBGMCategories returns
			// for -1 and the requested catalogTypeId.
			BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
			// objectCriteria is a JSON string; getString throws if catalogTypeId is absent and
			// parseInt throws if it is not an integer.
			JSONObject objectCriteria = new JSONObject(searchCriteria.get("objectCriteria"));
			List<Integer> rootCatalogIds = bgmCategoryDao
					.getBGMCategories(-1, Integer.parseInt(objectCriteria.getString("catalogTypeId"))).stream()
					.map(BGMCategoryForm::getCategoryId).collect(Collectors.toList());
			requestStatus.setUserObject(rootCatalogIds);
		}
		return requestStatus;
	}

	/**
	 * This Method will handle all types of Objects Supported by SDI. <br>
	 * It is polymorphic in nature, therefore calling specific methods based on
	 * the objectType.
	 * 
	 *
	 * @param objectTypeAndIds
	 * @param sensitiveDataIndicator
	 * @param searchCriteria
	 * @param extendedOptions
	 * @return <RequestStatus<Boolean>
	 * @throws Exception
	 */
	public RequestStatus flagSensitive(final Map<Integer, List<Integer>> objectTypeAndIds,
			final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> searchCriteria,
			final Map<String, String> extendedOptions) throws Exception {

		// One status per marker call; the overall result succeeds only if every collected status
		// succeeded.
		List<RequestStatus> sdiResponses = new ArrayList<>();
		RequestStatus requestStatus = new RequestStatus<>(false);

		// A master request is resolved from the indicator's own objectTypeId, not from the map,
		// and the branch below can then add more responses for the same request.
		if (sensitiveDataIndicator.isMaster()) {

			// A type id with a BGM_CUSTOM_NODES name that is neither null nor -1 becomes
			// CUSTOM_OBJECT; any other id uses its AMM_OBJECT_TYPES name as the factory key.
			String custobjetType = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
					String.valueOf(sensitiveDataIndicator.getObjectTypeId()));
			String objectType = !Objects.isNull(custobjetType) && !"-1".equals(custobjetType) ? "CUSTOM_OBJECT"
					: MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
							String.valueOf(sensitiveDataIndicator.getObjectTypeId()));
			try {
				// Marker precedence: lineage requests use SM_COLUMN, then mind map masters use
				// MIND_MAP_MASTER, and only otherwise the resolved type name.
				final SDIMarker sdiMarker = sensitiveDataIndicator.isFromLineage() ? SDIFactory.getSDIType("SM_COLUMN")
						: sensitiveDataIndicator.isFromMindMapMaster() ? SDIFactory.getSDIType("MIND_MAP_MASTER")
								: SDIFactory.getSDIType(objectType);
				// Only mind map masters get an explicit id list, holding just the indicator's
				// objectId; the other markers receive null.
				List<Integer> objecttIds = sensitiveDataIndicator.isFromMindMapMaster()
						? Arrays.asList(new Integer[] { Integer.valueOf(sensitiveDataIndicator.getObjectId()) }) : null;
				sdiResponses.add(sdiMarker.flagSensitive(sensitiveDataIndicator.getObjectTypeId(), objecttIds,
						sensitiveDataIndicator, searchCriteria, extendedOptions, userDetails));
			} catch (InvalidObjectTypeException e) {
				// An unknown type name is logged and skipped, so it adds no response; if nothing
				// else responds, the result stays a failure.
				logger.error(e.getMessage());
			}
		}

		// Lineage requests on selected objects ignore objectTypeAndIds and flag SM_COLUMN with a
		// null id list; objectTypeId is overwritten on the caller's indicator, which stays visible
		// after return.
		if (sensitiveDataIndicator.isFromLineage()
				&& SensitiveDataIndicator.SDI_OBJECT_UPDATE_TYPE.SELECTED_OBJECT == sensitiveDataIndicator.getUpdateType()) {
			final SDIMarker sdiMarker = SDIFactory.getSDIType("SM_COLUMN");
			sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			sdiResponses.add(sdiMarker.flagSensitive(sensitiveDataIndicator.getObjectTypeId(), null,
					sensitiveDataIndicator, searchCriteria, extendedOptions, userDetails));

		} else {// Handles the requested objects by their object type.
			// Each entry gets its own marker, and setObjectType overwrites the indicator each
			// pass, so afterwards it holds the type of the last entry processed.
			for (Map.Entry<Integer, List<Integer>> entry : objectTypeAndIds.entrySet()) {
				String custobjetType = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
						String.valueOf(entry.getKey()));
				String objectType = !Objects.isNull(custobjetType) && !"-1".equals(custobjetType) ? "CUSTOM_OBJECT"
						: MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(entry.getKey()));
				try {
					final SDIMarker sdiMarker = SDIFactory.getSDIType(objectType);
					sensitiveDataIndicator.setObjectType(objectType);
					sdiResponses.add(sdiMarker.flagSensitive(ApplicationUtil.parseInt(entry.getKey()), entry.getValue(),
							sensitiveDataIndicator, searchCriteria, extendedOptions, userDetails));
				} catch (InvalidObjectTypeException e) {
					logger.error(e.getMessage());
				}
			}
		}

		// Partial success is not reported: one failing marker among three makes the whole result a
		// failure with no status message.
		final List<RequestStatus> sdisuccessResponses = sdiResponses.stream()
				.filter(requStatus -> requStatus.isRequestSuccess()).collect(Collectors.toList());

		// if multiple objects(master,lineage & BGM ) does not contain error
		if (!sdiResponses.isEmpty() && sdisuccessResponses.size() == sdiResponses.size()) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Sensitive Data classification updated successfully.");
			// The status number is taken from the first response.
			requestStatus.setStatusNumber(sdisuccessResponses.get(0).getStatusNumber());
		}

		return requestStatus;
	}

	/**
	 * Loads the SDI object statistics for a mind map or for lineage, depending
	 * on the requested stats type.
	 * 
	 *
	 * @param sdiStatsRequest
	 *            the stats request
	 * @param searchParams
	 *            the optional search parameters
	 * @return the object statistics
	 */
	public JSONArray loadSDIObjectStats(JSONObject sdiStatsRequest,
			final Optional<Map<String, String>> searchParams) throws Exception {
		JSONArray reponseStatsArray;
		// statsType MINDMAP in any letter case reads from MindMapDAO; every other value goes to
		// the lineage path, and getString throws if statsType is absent.
		if ("MINDMAP".equalsIgnoreCase(sdiStatsRequest.getString("statsType"))) {
			reponseStatsArray = new MindMapDAO(this.userDetails).loadSDIMindMapObjectStats(sdiStatsRequest,
					searchParams);
		} else {
			reponseStatsArray = new SDIClassificationHelper(this.userDetails).loadSDILineageObjectStats(sdiStatsRequest,
					searchParams);
		}
		return reponseStatsArray;
	}

	/**
	 * Performs the SDI update from the system dictionary in a background thread.
	 *
	 * @param sdiMapObject
	 *            the sdi map object
	 * @return the in-progress status
	 */
	public RequestStatus dataDictionarySdiUpate(final String sdiMapObject) throws Exception {

		// All work happens on this new thread; the method returns at once, and failures surface
		// only in the log and the optional email.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every DAO call below gets this flag with the shared connection con, whose
				// auto-commit is off, so the commit and rollbacks here act on all their statements
				// together.
				boolean useConnection = true;
				Connection con = null;
				String schemaName="";
				String sdiFlagQuery="";
				// Holds the latest step's outcome; it gates each next step and also picks the
				// email text.
				RequestStatus requestStatus = new RequestStatus<>(false);
				try {
					JSONObject sdiMapObjectJson = new JSONObject(sdiMapObject);
					
					 schemaName =  sdiMapObjectJson.getString("schemaName");
					
					// Shape: object type id to a map from a level name to ids, for example a type
					// id mapped to {"SM_TABLE":[4,9]}.
					JSONObject objectIdsJson = (JSONObject) sdiMapObjectJson.get("objectIdsByObjectTypeId");
					// Jackson binds an untyped map here, and JSON object keys are always strings,
					// so the keys are Strings despite the declared Integer type; they are only
					// used through String.valueOf.
					Map<Integer, Map<String, List<Integer>>> objectIdsByObjectTypeId = (Map<Integer, Map<String, List<Integer>>>) new ObjectMapper()
							.readValue(objectIdsJson.toString(), Map.class);
					String ObjectTypeId;
					String level = null;
					SDIClassificationDao sdao = new SDIClassificationDao();
					con = ADSConnectionPool.getConnection();
					// Auto-commit is switched off so the statements for every type id can be
					// committed after the loop or rolled back together.
					con.setAutoCommit(false);

					
					// searchContent is a JSON string nested in the request and parsed a second
					// time into a flat map; an empty map means no search filter.
					Map<String, String> searchContentMap = (Map<String, String>) new ObjectMapper()
							.readValue(sdiMapObjectJson.getString("searchContent"),
									new TypeReference<Map<String, String>>() {
									});
					for (Map.Entry<Integer, Map<String, List<Integer>>> objectIdsByObjectTypeIdMap : objectIdsByObjectTypeId
							.entrySet()) {
						ObjectTypeId = String.valueOf(objectIdsByObjectTypeIdMap.getKey());
						Map<String, List<Integer>> objectIds = (Map<String, List<Integer>>) objectIdsByObjectTypeIdMap
								.getValue();
						List<Integer> idsList = new ArrayList<>();
						// Each pass overwrites level and idsList; for {"SM_TABLE":[4,9]} this
						// leaves level SM_TABLE and ids [4,9], and with several keys only the
						// final entry's values remain.
						for (Map.Entry<String, List<Integer>> objectIdsMap : objectIds.entrySet()) {
							level = (String) objectIdsMap.getKey();
							idsList = (List<Integer>) objectIdsMap.getValue();
						}
						Map<String, Set<Integer>> searchIdsList = new HashMap<String, Set<Integer>>();
						if (searchContentMap != null && !searchContentMap.isEmpty()) {
							// With a search, ids are narrowed to the matching STM_ID and STCM_ID
							// sets within the schema; the request's schemaName is then blanked for
							// the DAO calls while the local schemaName still drives query
							// selection.
							searchIdsList = getSTMAndSTCMIdsOnSearchCriteria(searchContentMap, idsList, schemaName);
							sdiMapObjectJson.put("schemaName", "");
						}
						// Table level takes the matching STM_ID set; every other level takes the
						// STCM_ID set.
						if (!(searchContentMap == null || searchContentMap.isEmpty())) {
							if ("SM_TABLE".equalsIgnoreCase(level)) {
								idsList.clear();
								idsList.addAll(searchIdsList.get("STM_ID"));
							} else {
								idsList.clear();
								idsList.addAll(searchIdsList.get("STCM_ID"));
							}
						}

						// All three statements are chosen from the same inputs, level, type id,
						// schemaName and whether a search exists, so the delete and insert cover
						// the same selection.
						String query = dataDictionarySdiQuery(searchContentMap, level, ObjectTypeId, schemaName);

						sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, level, ObjectTypeId,
								schemaName);
						String deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, level, ObjectTypeId,
								schemaName);

						// The delete runs first and the insert only after it succeeds, so a failed
						// delete leaves nothing new written in this pass.
						requestStatus = sdao.dataDictionarySdiDelete(idsList, sdiMapObjectJson, con, userDetails,
								useConnection, level, ObjectTypeId, deleteQuery);

						if (requestStatus.isRequestSuccess()) {
							requestStatus = sdao.dataDictionarySdiInsert(idsList, sdiMapObjectJson, con, userDetails,
									useConnection, level, ObjectTypeId, query, sdiFlagQuery);
						}

						// After the primary level succeeds, updateSensitivityFor names related
						// tables, columns, environments and systems to process; a missing key
						// among the four makes getJSONObject or getJSONArray throw, which rolls
						// everything back.
						if (requestStatus.isRequestSuccess()) {
							// A separate copy, so the schemaName blanking for environments and
							// systems below does not touch sdiMapObjectJson.
							JSONObject sdiMapObjectJSON2 = new JSONObject(sdiMapObjectJson.toString());
							 JSONObject updateSenstivityFor =
							 sdiMapObjectJson.getJSONObject("updateSensitivityFor");
							 JSONArray updateTables =
							 updateSenstivityFor.getJSONArray("updateTables");
							 JSONArray updateEnvironment =
							 updateSenstivityFor.getJSONArray("updateEnvironment");
							 JSONArray updateSystem =
							 updateSenstivityFor.getJSONArray("updateSystem");
							 JSONArray updateColumns =
							 updateSenstivityFor.getJSONArray("updateColumns");
							 if (updateTables.length() > 0) {
							 List<Integer> listdata = new ArrayList<Integer>();
							 for (int i = 0; i < updateTables.length(); i++) {
							 listdata.add(updateTables.getInt(i));
							 }
							
							 // A single -1 entry means use the request's sceId instead of explicit
							 // ids, and a search replaces it with the matching STM_ID set; for
							 // example updateTables [-1], sceId 12 and no search give [12] with
							 // environment-typed table statements.
							 if (updateTables.length() == 1 && updateTables.getInt(0) == -1) {
							 listdata.clear();
							 listdata.add(sdiMapObjectJSON2.getInt("sceId"));
								if (!(searchContentMap == null || searchContentMap.isEmpty())) {
										listdata.clear();
									 listdata.addAll(searchIdsList.get("STM_ID"));
									 }

							 // Pairing level SM_TABLE with the environment type id makes the
							 // builders take their mismatch branch, which selects by environment,
							 // by environment and schema, or by STM_ID when searching.
							 deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, "SM_TABLE",
							 AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
							 
							 requestStatus =
							 sdao.dataDictionarySdiDelete(listdata, sdiMapObjectJSON2, con,userDetails,
							 useConnection, "SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID,deleteQuery);
							 if(requestStatus.isRequestSuccess()) {
							  query = dataDictionarySdiQuery(searchContentMap, "SM_TABLE",
							  AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
							  
							  sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, "SM_TABLE",
							  AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
							  
							  requestStatus =sdao.dataDictionarySdiInsert(listdata, sdiMapObjectJSON2, con, userDetails,
							  useConnection, "SM_TABLE", AMMObjectTypes.SM_ENVIRONMENT_ID, query,
							  sdiFlagQuery);
							 }
							 }
							 else {

							 // Explicit table ids use the table type id, so the builders choose
							 // the statements keyed by the tables' own ids.
							 deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, "SM_TABLE",
							 AMMObjectTypes.SM_TABLE_ID,schemaName);
							 
							 requestStatus =
							 sdao.dataDictionarySdiDelete(listdata, sdiMapObjectJSON2, con, userDetails,
							 useConnection, "SM_TABLE", AMMObjectTypes.SM_TABLE_ID, deleteQuery);
							
							 if(requestStatus.isRequestSuccess()) {
								 sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, "SM_TABLE",
										 AMMObjectTypes.SM_TABLE_ID,schemaName);
							 query = dataDictionarySdiQuery(searchContentMap, "SM_TABLE",
							 AMMObjectTypes.SM_TABLE_ID,schemaName);
							 
							 requestStatus =
							 sdao.dataDictionarySdiInsert(listdata, sdiMapObjectJSON2, con, userDetails,
							 useConnection, "SM_TABLE", AMMObjectTypes.SM_TABLE_ID,query, sdiFlagQuery);
							 }
							 }
							 }
							 if (updateColumns.length() > 0) {
							 List<Integer> updateColumnslist = new ArrayList<Integer>();
							 for (int i = 0; i < updateColumns.length(); i++) {
							 updateColumnslist.add(updateColumns.getInt(i));
							 }
							 // The -1 form for columns resolves the same way, to the sceId or,
							 // when searching, the matching STM_ID set, so columns are reached
							 // through their tables or environment.
							 if (updateColumns.length() == 1 && updateColumns.getInt(0) == -1) {
							 updateColumnslist.clear();
							 updateColumnslist.add(sdiMapObjectJSON2.getInt("sceId"));
							 
							 if (!(searchContentMap == null || searchContentMap.isEmpty())) {
									 updateColumnslist.clear();
									 updateColumnslist.addAll(searchIdsList.get("STM_ID"));
									 }
							 
							 deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, "SM_COLUMN",
							 AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
							 // Statements that filter columns by STCM_ID are rewritten to filter
							 // by STM_ID because these ids are table or environment ids; where a
							 // statement has no STCM_ID the replace changes nothing.
							 deleteQuery = deleteQuery.replace("STCM_ID", "STM_ID");
							 
							 requestStatus =
							 sdao.dataDictionarySdiDelete(updateColumnslist, sdiMapObjectJSON2, con,
							 userDetails, useConnection, "SM_COLUMN", AMMObjectTypes.SM_ENVIRONMENT_ID,deleteQuery);
							 if(requestStatus.isRequestSuccess()) {
								 sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, "SM_COLUMN",
										 AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
								 sdiFlagQuery = sdiFlagQuery.replace("STCM_ID", "STM_ID");
								 query = dataDictionarySdiQuery(searchContentMap, "SM_COLUMN",
										  AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
										  
										  query=query.replace("STCM_ID", "STM_ID");
							 
							 requestStatus =sdao.dataDictionarySdiInsert(updateColumnslist,
							 sdiMapObjectJSON2, con, userDetails, useConnection, "SM_COLUMN",
							 AMMObjectTypes.SM_ENVIRONMENT_ID, query, sdiFlagQuery);
							 }
							 }
							 else {
							 // Explicit column ids take the column type id branch, and the same
							 // STCM_ID to STM_ID rewrite is applied, so the listed ids are matched
							 // against STM_ID.
							 deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, "SM_COLUMN",
							 AMMObjectTypes.SM_COLUMN_ID,schemaName);
							 deleteQuery = deleteQuery.replace("STCM_ID", "STM_ID");
							 
							 requestStatus = sdao.dataDictionarySdiDelete(updateColumnslist, sdiMapObjectJSON2,
							 con, userDetails, useConnection, "SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID,deleteQuery);
							 if(requestStatus.isRequestSuccess()) {
								 sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, "SM_COLUMN",
										 AMMObjectTypes.SM_COLUMN_ID,schemaName);
										 sdiFlagQuery = sdiFlagQuery.replace("STCM_ID", "STM_ID");
								 query = dataDictionarySdiQuery(searchContentMap, "SM_COLUMN",
								 AMMObjectTypes.SM_COLUMN_ID,schemaName);
								 
								 query=query.replace("STCM_ID", "STM_ID");

							 requestStatus = sdao.dataDictionarySdiInsert(updateColumnslist, sdiMapObjectJSON2,
							 con, userDetails, useConnection, "SM_COLUMN", AMMObjectTypes.SM_COLUMN_ID, query,
							 sdiFlagQuery);
							 }
							 }
							 }
							 // Environments and systems run only if every earlier step in this
							 // pass succeeded; each blanks schemaName on the copy so the DAO
							 // receives an empty schema.
							 if(requestStatus.isRequestSuccess()) {	
							if (updateEnvironment.length() > 0) {
								sdiMapObjectJSON2.put("schemaName", "");
							List<Integer> listdata = new ArrayList<Integer>();
							 for (int i = 0; i < updateEnvironment.length(); i++) {
							 listdata.add(updateEnvironment.getInt(i));
							 }
							 // Environment ids use level SM_ENVIRONMENT with its own type id, so
							 // the builders choose the by-id statements on SYS_CON_ENVIRONMENTS.
							 deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, "SM_ENVIRONMENT",
							 AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
							 
							 requestStatus =sdao.dataDictionarySdiDelete(listdata, sdiMapObjectJSON2, con,
									 userDetails, useConnection, "SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID,deleteQuery);
							 if(requestStatus.isRequestSuccess()) {
								 sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, "SM_ENVIRONMENT",
										 AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);
								 
								 query = dataDictionarySdiQuery(searchContentMap, "SM_ENVIRONMENT",
											 AMMObjectTypes.SM_ENVIRONMENT_ID,schemaName);

								 requestStatus = sdao.dataDictionarySdiInsert(listdata, sdiMapObjectJSON2,
											 con, userDetails, useConnection, "SM_ENVIRONMENT", AMMObjectTypes.SM_ENVIRONMENT_ID,
											 query, sdiFlagQuery);
							 }
							 }
							 if(requestStatus.isRequestSuccess()) {	
							 if (updateSystem.length() > 0) {
								 sdiMapObjectJSON2.put("schemaName", "");
							 List<Integer> listdata = new ArrayList<Integer>();
							 for (int i = 0; i < updateSystem.length(); i++) {
							 listdata.add(updateSystem.getInt(i));
							 }
							 // Systems follow the same pattern as environments, with the flag
							 // update keyed by SYSTEM_ID on SYSTEM_DEFINITION_DETAILS.
							 deleteQuery = dataDictionarySdiDeleteQuery(searchContentMap, "SM_SYSTEM",
							  AMMObjectTypes.SM_SYSTEM_ID,schemaName);
							  
							 requestStatus =sdao.dataDictionarySdiDelete(listdata, sdiMapObjectJSON2, con,
									 userDetails, useConnection, "SM_SYSTEM", AMMObjectTypes.SM_SYSTEM_ID, 	deleteQuery);
									 if(requestStatus.isRequestSuccess()) {
										 query = dataDictionarySdiQuery(searchContentMap, "SM_SYSTEM",
												  AMMObjectTypes.SM_SYSTEM_ID,schemaName);
												  
												 sdiFlagQuery = dataDictionarySdiFlagQuery(searchContentMap, "SM_SYSTEM",
															  AMMObjectTypes.SM_SYSTEM_ID,schemaName);
															  
															 requestStatus =sdao.dataDictionarySdiInsert(listdata, sdiMapObjectJSON2, con,
																	 userDetails, useConnection, "SM_SYSTEM", 	AMMObjectTypes.SM_SYSTEM_ID, query, sdiFlagQuery);
									 }
									 }}}}

						// A failed pass rolls back all work on the connection, including earlier
						// type ids, and stops the loop; the commit that follows then has nothing
						// left to write.
						if (!requestStatus.isRequestSuccess()) {
							con.rollback();
							break;
						}
					}

					// Reached after a full run or after a break; auto-commit is restored before
					// the connection returns to the pool.
					con.commit();
					con.setAutoCommit(true);


					sdiMapObjectJson.put("schemaName", schemaName);
				} catch (Exception e) {
					// Any exception, such as a missing JSON key, rolls the connection back;
					// requestStatus keeps its last assigned value, which then chooses the email
					// text.
					logger.error("Error while making object as sensitive ", e);
					try {
						if (con != null) {
							con.rollback();
						}
					} catch (Exception ex) {
						logger.error("Error while making object as sensitive ", e);
					}
				} finally {
					// Runs in every case, so con may still be null here when the failure came
					// before getConnection.
					ADSConnectionPool.release(con);
				}
				// The email follows the transaction; its own failures are logged at debug level
				// and cannot undo a commit.
				try {
					Properties emailProperties = EmailUtil.getEmailProperties();
					if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"))) {
						String message = requestStatus.isRequestSuccess()
								? "Sensitive Data Indicator Updated Successfully"
								: "Error while updating Sensitive Data Indicator";
						EmailContext emailContext = new EmailContext();
						emailContext.addToEmail(userDetails.getUserEmailAddress());
						emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
						String messageBody = emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE");
						messageBody = !Objects.isNull(messageBody) ? messageBody.replaceAll("@executionMessage@", message)
								: message;
						emailContext.setEmailContent(messageBody);
						EmailUtil.send(emailContext);
					}
				} catch (Exception e) {
					logger.debug("Exception Occured ", e);
				}

			}
		}).start();

		// Returned before the thread does any work, so success here only means the job was
		// started.
		return new RequestStatus<>(true,
				"Sensitive Data classification is in progress. An email will be sent once the classification task is complete.");
	}

	/**
	 * Data dictionary sdi base query
	 * 
	 * @param searchContentMap
	 * @param level
	 * @param schemaName 
	 * @return
	 */
	public String dataDictionarySdiQuery(final Map<String, String> searchContentMap, String level, String objectTypeId, String schemaName) {
		
		// Stays null when no branch matches, for example level SM_SYSTEM with the table type id.
		String query=null;
		// When the level's own type id equals objectTypeId, the per-type statement keyed by the
		// objects' own ids is used.
		if(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(objectTypeId) ) {
			if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn");
						
			}if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery(
				 "com.quarazo.sdi.smtable");
			}if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery(
				 "com.quarazo.sdi.smenvironment");
			}if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery("com.quarazo.sdi.smsystem");
			}
		}
		else {
		
			// A mismatch means broader ids, such as column level with the environment type id: a
			// non-empty schemaName without search picks schemamaster, a search picks the by-id
			// statement, and anything else picks master.
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				if (!("".equalsIgnoreCase(schemaName)) && (searchContentMap == null || searchContentMap.isEmpty())) {
					 query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.schemamaster");
					
				} else if (searchContentMap != null && !searchContentMap.isEmpty()) {
					query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn");
				} else {
					 query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.master");
				}

			}

			// Table level makes the same three-way choice; environment and system levels have no
			// mismatch form and yield null there.
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				if (!("".equalsIgnoreCase(schemaName)) && (searchContentMap == null || searchContentMap.isEmpty())) {
					query = QueryReader.getDBQuery("com.quarazo.sdi.smtable.schemamaster");
				} else if (searchContentMap != null && !searchContentMap.isEmpty()) {
					query = QueryReader.getDBQuery("com.quarazo.sdi.smtable");
				} else {
					 query = QueryReader.getDBQuery(
					 "com.quarazo.sdi.smtable.master");
				}
			}
		}
		return query;
	}

	/**
	 * Mirrors dataDictionarySdiQuery branch for branch and returns the .delete form of the same
	 * key, so each insert statement has a delete chosen under identical conditions.
	 */
	public String dataDictionarySdiDeleteQuery(final Map<String, String> searchContentMap, String level, String objectTypeId, String schemaName) {
		
		String query=null;
		if(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(objectTypeId) ) {
			if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.delete");
						
			}if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery(
				 "com.quarazo.sdi.smtable.delete");
			}if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery(
				 "com.quarazo.sdi.smenvironment.delete");
			}if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
				 query = QueryReader.getDBQuery("com.quarazo.sdi.smsystem.delete");
			}
		}
		else {
		
			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				if (!("".equalsIgnoreCase(schemaName)) && (searchContentMap == null || searchContentMap.isEmpty())) {
					 query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.schemamaster.delete");
					
				} else if (searchContentMap != null && !searchContentMap.isEmpty()) {
					query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.delete");
				} else {
					 query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.master.delete");
				}

			}

			if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				if (!("".equalsIgnoreCase(schemaName)) && (searchContentMap == null || searchContentMap.isEmpty())) {
					query = QueryReader.getDBQuery("com.quarazo.sdi.smtable.schemamaster.delete");
				} else if (searchContentMap != null && !searchContentMap.isEmpty()) {
					query = QueryReader.getDBQuery("com.quarazo.sdi.smtable.delete");
				} else {
					 query = QueryReader.getDBQuery(
					 "com.quarazo.sdi.smtable.master.delete");
				}
			}
		}
		return query;
	}

	/**
	 * Fills one shared update template: %DYNAMICTABLE% gets the metadata table and %DYNAMICID% a
	 * WHERE clause that splits a comma-separated parameter; column level with the column type id
	 * on a non-Oracle database gives SYSTEM_TABLE_COLUMNS_METADATA with WHERE STCM_ID IN (SELECT
	 * value FROM dbo.Split(N',', ?)).
	 */
	public String dataDictionarySdiFlagQuery(final Map<String, String> searchContentMap, String level, String objectTypeId, String schemaName) {
		// If no branch below matches, the template comes back with both placeholders still in it.
		String query = QueryReader.getDBQuery("com.quarazo.sdi.updatesdiflag");
		
	// Matching level and type id pick the type's own table and key column: STCM_ID, STM_ID, SCE_ID
	// or SYSTEM_ID.
	if(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(objectTypeId) ) {
		if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
			query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
			query = isOracle ? query.replaceAll("%DYNAMICID%",
					"WHERE STCM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
					: query.replaceAll("%DYNAMICID%",
							"WHERE STCM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					
		}if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
			query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
		query = isOracle ? query.replaceAll("%DYNAMICID%",
				"WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
				: query.replaceAll("%DYNAMICID%",
						"WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
		}if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
			query = query.replaceAll("%DYNAMICTABLE%", "SYS_CON_ENVIRONMENTS");
			query = isOracle ? query.replaceAll("%DYNAMICID%",
					"WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
					: query.replaceAll("%DYNAMICID%",
							"WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
		}if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
			query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_DEFINITION_DETAILS");
			query = isOracle ? query.replaceAll("%DYNAMICID%",
					"WHERE SYSTEM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
					: query.replaceAll("%DYNAMICID%",
							"WHERE SYSTEM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
		}
	}
	else {
	
		// Column level with a foreign type id: schema without search filters tables by environment
		// ids and schema names, so two comma-separated parameters are bound, a search uses
		// STCM_ID, and otherwise SCE_ID.
		if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
			if (!("".equalsIgnoreCase(schemaName)) && (searchContentMap == null || searchContentMap.isEmpty())) {
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
				query = isOracle ? query.replaceAll("%DYNAMICID%",
						"WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) AND SCHEMA_NAME IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))))")
						: query.replaceAll("%DYNAMICID%",
								"WHERE STM_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA where SCE_ID IN ( SELECT VALUE FROM DBO.SPLIT(N',', ? ) ) AND SCHEMA_NAME IN ( SELECT VALUE FROM DBO.SPLIT(N',', ? )))");
			} else if (searchContentMap != null && !searchContentMap.isEmpty()) {
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
				query = isOracle ? query.replaceAll("%DYNAMICID%",
						"WHERE STCM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
						: query.replaceAll("%DYNAMICID%",
								"WHERE STCM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
			} else {
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
				query = isOracle ? query.replaceAll("%DYNAMICID%",
						"WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
						: query.replaceAll("%DYNAMICID%",
								"WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
			}

		}

		if (MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, level).equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
			// Two parameters here as well, environment ids first and schema names second.
			if (!("".equalsIgnoreCase(schemaName)) && (searchContentMap == null || searchContentMap.isEmpty())) {
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
				
				query = isOracle
						?query.replaceAll("%DYNAMICID%",	"WHERE SCE_ID IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) AND SCHEMA_NAME IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
						: query.replaceAll("%DYNAMICID%",	"WHERE  SCE_ID IN(SELECT VALUE FROM DBO.SPLIT(',',?)) AND  SCHEMA_NAME IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
			} else if (searchContentMap != null && !searchContentMap.isEmpty()) {
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
				query = isOracle ? query.replaceAll("%DYNAMICID%",
						"WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
						: query.replaceAll("%DYNAMICID%",
								"WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
			} else {
				query = query.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
				query = isOracle ? query.replaceAll("%DYNAMICID%",
						"WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
						: query.replaceAll("%DYNAMICID%",
								"WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
			}
		}
	}
		return query;
	}

	/**
	 * Appends a WHERE fragment built by SearchFieldsUtil to the master filter template and lets
	 * SDIClassificationDao run it for the ids and schema, returning the sets keyed STM_ID and
	 * STCM_ID that dataDictionarySdiUpate reads.
	 */
	public Map<String, Set<Integer>> getSTMAndSTCMIdsOnSearchCriteria(final Map<String, String> searchContentMap,
			List<Integer> ids, String schemaName) {
				
		// the start point of the query
		String query = QueryReader.getDBQuery("com.quarazo.sdi.smcolumn.master.filter");

		// The marker is appended and then replaced once, so the search fragment always sits at the
		// end of the template.
		String staticString = "%DICTIONARYWHERECONDITION%";

		//the additional where that will be placed at the end of the prepared query end of the query
		query = query.concat(staticString);

		// quotes in the search values are doubled so each value stays inside its SQL literal
		final Map<String, String> quotedSearchMap = quoteSearchValues(searchContentMap);

		// quotedSearchMap is null only for a null input map; the callers in this class pass it
		// only when it is non-null and non-empty, which containsKey below also needs.
		String strReplace = Optional.ofNullable(quotedSearchMap).isPresent()
				? SearchFieldsUtil.tableSearchBuilder(Optional.of(quotedSearchMap)) : "";
				
		query = StringUtils.replaceOnce(query, "%DICTIONARYWHERECONDITION%", strReplace);


		// Turns the classification name match into an SDI_CLASS_ID subquery by finding the exact
		// upper(STCM.SDI_CLASS_NAME) like text produced by the builder; if the text differs,
		// replaceOnce finds nothing and the name match stays.
		if (searchContentMap.containsKey("colSdiClassifiaction")) {
			// quotes are doubled so the search text stays inside the SQL literal
			String sdiClassSearch=(isOracle ? "'%" : "N'%") + searchContentMap.get("colSdiClassifiaction").toUpperCase().replace("'", "''") + "%'";
			String getClassId = "STCM.SDI_CLASS_ID IN (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME LIKE "+sdiClassSearch+")";
			query = StringUtils.replaceOnce(query, "upper(STCM.SDI_CLASS_NAME)" + (isOracle ? " like'%" : " like N'%") + quotedSearchMap.get("colSdiClassifiaction").toUpperCase().replace("'", "''") + "%'", getClassId);
		}
		// A non-empty schemaName adds a placeholder for comma-separated schema names, and the
		// schema string goes to the DAO along with the query.
		if (!("".equalsIgnoreCase(schemaName))) {
			if (isOracle) {
				query = query.concat(" AND STM.SCHEMA_NAME IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) ");
			} else {
				query = query.concat(" AND STM.SCHEMA_NAME IN (SELECT VALUE FROM DBO.SPLIT(',',?)) ");
			}
		}
		return SDIClassificationDao.getSTMAndSTCMIdsOnSearchCriteria(query, ids, searchContentMap, schemaName);
	}

	/**
	 * Returns a new map with each single quote doubled, so it's becomes it''s; a null map gives
	 * null, null values stay null, and the input is left unchanged.
	 */
	private static Map<String, String> quoteSearchValues(final Map<String, String> searchContentMap) {
		if (searchContentMap == null) {
			return null;
		}
		Map<String, String> quoted = new HashMap<>();
		for (Map.Entry<String, String> entry : searchContentMap.entrySet()) {
			String value = entry.getValue();
			quoted.put(entry.getKey(), value == null ? null : value.replace("'", "''"));
		}
		return quoted;
	}
	
	
	/**
	 * Resolves the type name as flagSensitive does, CUSTOM_OBJECT for custom nodes or the AMM name
	 * otherwise, and loads the association for that object with both ids parsed by
	 * ApplicationUtil.
	 */
	public SDIAssociation getSDIByBGMObject(String ObjectTypeId, String ObjectId) {
		
		String custobjetType = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(ObjectTypeId));
		String objectType = !Objects.isNull(custobjetType) && !"-1".equals(custobjetType) ? "CUSTOM_OBJECT"
				: MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(ObjectTypeId));
		
		return new SDIClassificationDao(userDetails).getSDIByBGMObject(ApplicationUtil.parseInt(ObjectTypeId),ApplicationUtil.parseInt(ObjectId),objectType);
	}
	
	
	
	/**
	 * Parses a JSON array of associations; malformed JSON is logged and yields null rather than an
	 * empty list.
	 */
	public List<SDIAssociation> getSDIListByJSONString(final String jsonString) {
		List<SDIAssociation> SdiAssociationsList=null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			SdiAssociationsList = mapper.readValue(jsonString, new TypeReference<List<SDIAssociation>>(){}); 
		} catch (IOException e) {
			logger.error(e.getMessage());
			return SdiAssociationsList;
		}
		return SdiAssociationsList;
	}

	
	/**
	 * Builds the UI descriptor for the SDI classification field: value holds the class ids now
	 * linked to the object, and options lists every known classification.
	 */
	public JSONObject getGlobalSDIJSON(Integer objectId,Integer objectTypeId,boolean readonly) throws Exception {

		JSONArray valueArray=null;
		Map<String, String> descMap=null;
		// With either id null no associations are read, value becomes an empty array and each
		// option uses its default description.
		if(objectId!=null && objectTypeId!=null) {
			SDIAssociationsDao da=new SDIAssociationsDao();
			List<SDIAssociation> sdiList = da.getSDIAssociations(objectId, objectTypeId, null, false);
			valueArray = new JSONArray();
			descMap=new HashMap<>();
			for(SDIAssociation sdi:sdiList) {
				// Class ids are stored as strings so they match the string option ids built below.
				String sdi_class_id=sdi.getSdiClassId()+"";
				valueArray.put(sdi_class_id);
				descMap.put(sdi_class_id, sdi.getSdiDescription());
			}
		}

		JSONObject sensitiveDataClassificationobject = new JSONObject().put("noOptionValue", "No SDI Available")
				.put("label", "Sensitive Data Indicator(SDI) Classification").put("readonly", readonly).put("outlined", true)
				.put("value", valueArray==null?new JSONArray():valueArray);

		JSONArray options = new JSONArray();
		SDIClassificationDao da = new SDIClassificationDao();
		Map<Integer, SDIAssociation> sdiClassificationMap = da.fetchSDIClassifications();
		for (Map.Entry<Integer, SDIAssociation> entry : sdiClassificationMap.entrySet()) {
			JSONObject option = new JSONObject();
			String key=""+entry.getKey();
			option.put("name", entry.getValue().getSdiClassName());
			option.put("id", key);

			// An object's own association description overrides the classification default for
			// both tooltip and description.
			option.put("tooltip", descMap!=null&&descMap.containsKey(key)?descMap.get(key):entry.getValue().getSdiDescription());
			option.put("description", descMap!=null&&descMap.containsKey(key)?descMap.get(key):entry.getValue().getSdiDescription());
			option.put("chipcolor", entry.getValue().getSdiColor());
			options.put(option);
		}
		sensitiveDataClassificationobject.put("options", options);
		return sensitiveDataClassificationobject;
	}
}
