/*
 * Marks objects as sensitive by writing SDI classification associations and SDI flags to the
 * database. Concrete subclasses implement the public flagSensitive entry point and reuse the
 * protected helpers here. Each helper opens its own pooled connection and binds positional
 * parameters in an order that must match the SQL passed in or loaded through QueryReader, and that
 * order often differs by database. Association writes and flag updates go through
 * SDIAssociationsDao, and audit rows go through HistoryDAO, on the helper's connection, so where
 * auto-commit is off they commit or roll back together. Every helper reports its outcome in a
 * RequestStatus whose success flag, message and status number the caller reads.
 */
package com.quarazo.sdi;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.sparkproject.guava.collect.Lists;

/**
 * Abstract so that each object kind supplies its own flagSensitive, while the helpers below assume
 * that the caller's SQL has placeholders in exactly the order each method binds them.
 */
public abstract class SDIMarker {
	private static final Logger logger = LogManager.getLogger(SDIMarker.class);
	/**
	 * Computed once per instance from the pool's database type, and every branch that reorders or
	 * retypes bound parameters keys off it, so a query written for the other database would
	 * receive its values in the wrong positions.
	 */
	private boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

	/**
	 * Flag sensitive object in business glossary
	 * 
	 * @param objectTypeId
	 * @param objectIds
	 * @param sensitiveDataIndicator
	 * @param extendedOptions
	 * @param dependencyIds
	 * @param userDetails
	 * @return
	 */
	public abstract RequestStatus flagSensitive(int objectTypeId, List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> extendedOptions,
			Map<String, String> dependencyIds, UserDetails userDetails);

	/**
	 * Flag sensitive object in business glossary
	 * 
	 * @param objectIds
	 * @param sensitiveDataIndicator
	 * @param userDetails
	 * @param query
	 * @return
	 */
	protected RequestStatus flagSensitive(List<Integer> objectIds, SensitiveDataIndicator sensitiveDataIndicator,
			UserDetails userDetails, String query) {
		// This path deletes the existing classifications first, then batch-inserts one row per
		// pair of id chunk and association, then updates the SDI flag, all on one connection
		// within a single transaction.
		Connection con = null;
		PreparedStatement pstm = null;
		// Starts as a failure and is replaced by the delete DAO's status, whose fields are then
		// overwritten below only after the commit succeeds.
		RequestStatus requestStatus = new RequestStatus<>(false);

		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, the delete, all batched inserts and the flag update either
			// commit together or are undone together by the rollback in the catch.
			con.setAutoCommit(false);
			pstm = con.prepareStatement(query);
			SDIHelper sdih = new SDIHelper();
			SDIClassificationDao sdao = new SDIClassificationDao();

			// The delete query is built from only the indicator's object type and type id, with
			// null for the other two arguments.
			String deleteQuery = sdih.dataDictionarySdiDeleteQuery(null, sensitiveDataIndicator.getObjectType(),
					String.valueOf(sensitiveDataIndicator.getObjectTypeId()), null);

			// The JSON object is built from the bean's getters, and the update option is added as
			// selectClassification in string form for the delete DAO to read.
			JSONObject jsonObj = new JSONObject(sensitiveDataIndicator);
			jsonObj.put("selectClassification", String.valueOf(sensitiveDataIndicator.getUpdateOption()));
			requestStatus = sdao.dataDictionarySdiDelete(objectIds, jsonObj, con, userDetails, true,
					sensitiveDataIndicator.getObjectType(), String.valueOf(sensitiveDataIndicator.getObjectTypeId()),
					deleteQuery);
			// A null type id is bound as "0" in the first insert parameter.
			String objectTypeId = Objects.isNull(sensitiveDataIndicator.getObjectTypeId()) ? "0"
					: Integer.toString(sensitiveDataIndicator.getObjectTypeId());
			// Each chunk holds at most 2000 ids and is bound as one comma-separated string; for
			// example, 4500 ids give chunks of 2000, 2000 and 500, and with 3 associations the
			// batch holds 9 statements.
			List<List<Integer>> partitionedLists = Lists.partition(objectIds, 2000);

			for (List<Integer> ids : partitionedLists) {
				for (SDIAssociation sdi : sensitiveDataIndicator.getSdiAssociationsList()) {
					// pos restarts at zero for every batched statement because each addBatch needs
					// a full parameter set starting at index 1.
					int pos = 0;
					pstm.setString(++pos, objectTypeId);
					pstm.setInt(++pos, sdi.getSdiClassId());
					pstm.setString(++pos, Objects.isNull(sdi.getSdiDescription()) ? "" : sdi.getSdiDescription().trim());

					// For SM_SYSTEM the insert takes no access-control parameters, so the id list
					// is parameter 4; for any other type six access parameters come after the
					// description and the id list is parameter 10.
					if (!"SM_SYSTEM".equalsIgnoreCase(sensitiveDataIndicator.getObjectType())) {
						// Binds 1 when AppSecurity grants "com.ads.master" to the user and 0
						// otherwise; the user id is bound twice, once after the user type id and
						// once after the security role type id.
						pstm.setInt(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
						pstm.setString(++pos, sensitiveDataIndicator.getBgCatalogId());
						pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
						pstm.setString(++pos, userDetails.getUserId());
						pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						pstm.setString(++pos, userDetails.getUserId());
					}

					pstm.setString(++pos, StringUtils.join(ids.iterator(), ","));
					pstm.addBatch();
				}

			}
			// The array holds one update count per batched statement; with no associations or no
			// ids, nothing was added to the batch.
			int[] effected = pstm.executeBatch();

			SDIAssociationsDao sdia = new SDIAssociationsDao();
			// The flag is "Y" when at least one association was given and "N" otherwise, so an
			// empty list clears the flag after the delete.
			sdia.updateSdiFlag(objectIds, sensitiveDataIndicator,
					sensitiveDataIndicator.getSdiAssociationsList().size() > 0 ? "Y" : "N", con, true, null);
			con.commit();
			con.setAutoCommit(true);

			requestStatus.setRequestSuccess(true);
			// The message counts batched statements rather than rows, for example "6 Rows
			// effected" for 2 chunks times 3 associations; the status number is the first
			// statement's count, or 1 when there were no statements or no associations.
			requestStatus.setStatusMessage(effected.length + " Rows effected");
			if ((effected.length > 0) && (sensitiveDataIndicator.getSdiAssociationsList().size() > 0)) {
				requestStatus.setStatusNumber(effected[0]);
			} else {
				requestStatus.setStatusNumber(1);
			}

		} catch (SQLException | JSONException e) {
			// Only SQL and JSON errors reach this catch; the rollback also undoes the delete, and
			// auto-commit is restored before the connection returns to the pool.
			logger.error("Error while making object as sensitive ", e);
			requestStatus.setRequestSuccess(false);
			try {
				if (con != null) {
					con.rollback();
					con.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				logger.error("Error while making object as sensitive ", ex);
			}
		} finally {
			// No result set is opened on this path, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Update Metadata dependencies
	 * 
	 * @param objectIds
	 * @param sensitiveDataIndicator
	 * @param extendedOptions
	 * @param userDetails
	 * @return
	 */
	protected RequestStatus updateMetdataDependencies(List<Integer> objectIds,
			SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> extendedOptions,
			UserDetails userDetails) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		// Spreads the indicator's associations to dependent system, environment and table objects
		// chosen through extendedOptions, running one select per enabled level per chunk of ids
		// and writing associations and flags for the ids it returns.
		SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
		try {
			// Auto-commit is left unchanged here, so this method does not group the levels' writes
			// into one transaction.
			con = ADSConnectionPool.getConnection();
			List<List<Integer>> partitionedLists = Lists.partition(objectIds, 2000);
			int pos = 0;
			// Accumulates over every chunk and level; a level whose select returned no rows never
			// counts as failed, even if the DAO reports failure for it.
			boolean levelFailed = false;
			String dynaWhere = "";
			// Narrows each level's select by current flag: UNCLASSIFIED keeps rows whose SDI_FLAG
			// is 'N' or null, CLASSIFIED keeps rows with 'Y', and any other option adds no filter.
			switch (sensitiveDataIndicator.getUpdateOption()) {
			case UNCLASSIFIED:
				dynaWhere = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
				break;
			case CLASSIFIED:
				dynaWhere = " AND SDI_FLAG = 'Y'";

				break;

			default:
				break;
			}
			for (List<Integer> ids : partitionedLists) {

				// The chunk's ids joined with commas, bound as the last parameter of each level's
				// select.
				String stcmIds = StringUtils.join(ids.iterator(), ",");

				// Only the exact value "Y" enables a level; a missing key reads as null and skips
				// it.
				if (("Y".equals(extendedOptions.get("isSystem")))) {
					pos = 0;
					// The level's where text plus dynaWhere replaces %DYNAMICQUERY% in the select;
					// replaceAll reads that replacement as a pattern, so a '$' or backslash in it
					// would be interpreted rather than copied.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.selectsystem").replaceAll(
							"%DYNAMICQUERY%",
							QueryReader.getDBQuery("com.quarazo.sdi.dependencies.system.updatewhere") + dynaWhere));

					// Seven parameters in fixed order: the master-access flag, SM_ENVIRONMENT_ID,
					// user type id and user id, security role type id and user id, then the id
					// list; the environment and table selects use the same order.
					pstm.setInt(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
					pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, stcmIds);
					rs = pstm.executeQuery();
					// The first column of each row is taken as a dependent object id.
					ArrayList<Integer> Ids = new ArrayList<>();
					while (rs.next()) {
						Ids.add(rs.getInt(1));
					}

					// Changes the caller's indicator in place, so after the call it holds the type
					// of the last level processed.
					sensitiveDataIndicator.setObjectType("SM_SYSTEM");
					// Associations are written first, and the flag is updated only when that write
					// succeeded.
					requestStatus = sdiAssociationsDao.insertorUpdateSDIAssociation(Ids,
							Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicator.getSdiAssociationsList(),
							con, true);
					if (requestStatus.isRequestSuccess()) {
						requestStatus = sdiAssociationsDao.updateSdiFlagForBGM(Ids, sensitiveDataIndicator, con, true);
					}
					levelFailed = levelFailed || (!Ids.isEmpty() && !requestStatus.isRequestSuccess());
					// Released here because pstm is reassigned by the next enabled level.
					ADSConnectionPool.release(pstm);
				}
				// Same sequence as the system level, applied to environments under
				// SM_ENVIRONMENT_ID.
				if (("Y".equals(extendedOptions.get("isEnvironment")))) {
					pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.selectenvironment").replaceAll(
							"%DYNAMICQUERY%",
							QueryReader.getDBQuery("com.quarazo.sdi.dependencies.environment.updatewhere") + dynaWhere));
					pstm.setInt(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
					pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, stcmIds);
					rs = pstm.executeQuery();
					ArrayList<Integer> Ids = new ArrayList<>();
					while (rs.next()) {
						Ids.add(rs.getInt(1));
					}

					sensitiveDataIndicator.setObjectType("SM_ENVIRONMENT");
					requestStatus = sdiAssociationsDao.insertorUpdateSDIAssociation(Ids,
							Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
							sensitiveDataIndicator.getSdiAssociationsList(), con, true);
					if (requestStatus.isRequestSuccess()) {
						requestStatus = sdiAssociationsDao.updateSdiFlagForBGM(Ids, sensitiveDataIndicator, con, true);
					}
					levelFailed = levelFailed || (!Ids.isEmpty() && !requestStatus.isRequestSuccess());
					ADSConnectionPool.release(pstm);
				}
				// Same sequence again, applied to tables under SM_TABLE_ID.
				if (("Y".equals(extendedOptions.get("isTable")))) {
					pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.selecttable").replaceAll(
							"%DYNAMICQUERY%",
							QueryReader.getDBQuery("com.quarazo.sdi.dependencies.table.updatewhere") + dynaWhere));
					pstm.setInt(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
					pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, stcmIds);
					rs = pstm.executeQuery();
					ArrayList<Integer> Ids = new ArrayList<>();
					while (rs.next()) {
						Ids.add(rs.getInt(1));
					}

					sensitiveDataIndicator.setObjectType("SM_TABLE");
					requestStatus = sdiAssociationsDao.insertorUpdateSDIAssociation(Ids,
							Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
							sensitiveDataIndicator.getSdiAssociationsList(), con, true);
					if (requestStatus.isRequestSuccess()) {
						requestStatus = sdiAssociationsDao.updateSdiFlagForBGM(Ids, sensitiveDataIndicator, con, true);
					}
					levelFailed = levelFailed || (!Ids.isEmpty() && !requestStatus.isRequestSuccess());
					ADSConnectionPool.release(pstm);
				}
			}
			// Success is set once the loop finishes unless an association write or flag update
			// failed in any level.
			requestStatus.setRequestSuccess(!levelFailed);
		} catch (Exception e) {
			// Any exception, including a NumberFormatException while parsing a type id constant,
			// reports failure.
			logger.error("Error while updateing techinical metdata dependencies in updateMetdataDependencies ", e);
			requestStatus.setRequestSuccess(false);
		} finally {
			// Releases the last statement prepared and the connection.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Update Mindmap Metadata dependencies
	 * 
	 * @param TypeOfObject
	 * @param objectIds
	 * @param dynaWhere
	 * @param sensitiveDataIndicator
	 * @param extendedOptions
	 * @param userDetails
	 * @return
	 */
	protected RequestStatus updateMetdataDependenciesForMindmap(String TypeOfObject, List<Integer> objectIds,
			String dynaWhere, SensitiveDataIndicator sensitiveDataIndicator, Map<String, String> extendedOptions,
			UserDetails userDetails) {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		ResultSet rs = null;
		// Like updateMetdataDependencies, but the starting ids are of TypeOfObject and the caller
		// supplies dynaWhere; only the levels above that type are reachable, and for any type
		// other than SM_TABLE or SM_ENVIRONMENT the method writes nothing and reports success.
		SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
		try {

			con = ADSConnectionPool.getConnection();
			List<List<Integer>> partitionedLists = Lists.partition(objectIds, 2000);
			int pos = 0;
			// Gates that lift the system and environment levels; a table opens both, an
			// environment opens only the system level.
			boolean S_hirearchyGatePass = false; // system hirearchy gatepass
			boolean E_hirearchyGatePass = false; // Environment Hirearchy GatePass
			boolean levelFailed = false;
			// Column name substituted for %ID% in the mindmap where text, chosen from the starting
			// type.
			String id = "";
			for (List<Integer> ids : partitionedLists) {

				String stcmIds = StringUtils.join(ids.iterator(), ",");

				// Runs for every chunk but always sets the same values, since TypeOfObject does
				// not change.
				switch (TypeOfObject) {
				case "SM_TABLE":
					S_hirearchyGatePass = true;
					E_hirearchyGatePass = true;
					id = " STM_ID ";
					break;
				case "SM_ENVIRONMENT":
					S_hirearchyGatePass = true;
					id = " SCE_ID ";
					break;
				default:
					break;
				}

				if (S_hirearchyGatePass && ("Y".equals(extendedOptions.get("isSystem")))) {
					pos = 0;
					// %ID% is first replaced literally with the column name, and the resulting
					// where text plus dynaWhere then replaces %DYNAMICQUERY% in the system select.
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.selectsystem").replaceAll(
							"%DYNAMICQUERY%", QueryReader
									.getDBQuery("com.quarazo.sdi.dependencies.system.mindmap.updatewhere")
									.replace("%ID%", id) + dynaWhere));

					pstm.setInt(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
					pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, stcmIds);
					rs = pstm.executeQuery();
					ArrayList<Integer> Ids = new ArrayList<>();
					while (rs.next()) {
						Ids.add(rs.getInt(1));
					}

					sensitiveDataIndicator.setObjectType("SM_SYSTEM");
					requestStatus = sdiAssociationsDao.insertorUpdateSDIAssociation(Ids,
							Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicator.getSdiAssociationsList(),
							con, true);

					if (requestStatus.isRequestSuccess()) {
						requestStatus = sdiAssociationsDao.updateSdiFlagForBGM(Ids, sensitiveDataIndicator, con, true);
					}
					levelFailed = levelFailed || (!Ids.isEmpty() && !requestStatus.isRequestSuccess());
					ADSConnectionPool.release(pstm);
				}
				// Reached only when the starting type is SM_TABLE, since only that case opens this
				// gate.
				if (E_hirearchyGatePass && ("Y".equals(extendedOptions.get("isEnvironment")))) {
					pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.selectenvironment").replaceAll(
							"%DYNAMICQUERY%", QueryReader
									.getDBQuery("com.quarazo.sdi.dependencies.environment.mindmap.updatewhere")
									.replace("%ID%", id) + dynaWhere));
					pstm.setInt(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
					pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(++pos, userDetails.getUserId());
					pstm.setString(++pos, stcmIds);
					rs = pstm.executeQuery();
					ArrayList<Integer> Ids = new ArrayList<>();
					while (rs.next()) {
						Ids.add(rs.getInt(1));
					}

					sensitiveDataIndicator.setObjectType("SM_ENVIRONMENT");
					requestStatus = sdiAssociationsDao.insertorUpdateSDIAssociation(Ids,
							Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
							sensitiveDataIndicator.getSdiAssociationsList(), con, true);
					if (requestStatus.isRequestSuccess()) {
						requestStatus = sdiAssociationsDao.updateSdiFlagForBGM(Ids, sensitiveDataIndicator, con, true);
					}
					levelFailed = levelFailed || (!Ids.isEmpty() && !requestStatus.isRequestSuccess());
					ADSConnectionPool.release(pstm);
				}
			}
			// Reports failure if any level found rows but its association or flag write failed.
			requestStatus.setRequestSuccess(!levelFailed);
		} catch (Exception e) {
			logger.error("Error while updateing techinical metdata dependencies in updateMetdataDependencies ", e);
			requestStatus.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Makr Sensitive in column level lineage
	 * 
	 * @param sensitiveDataIndicator
	 * @param extendedOptions
	 * @param userDetails
	 * @param query
	 * @return
	 */
	protected RequestStatus flagSensitiveLineageMaster(SensitiveDataIndicator sensitiveDataIndicator,
			Map<String, String> extendedOptions, UserDetails userDetails, String query) {

		// Three parallel lists with one entry per valid lineage key, each later joined with commas
		// into a single procedure argument.
		List<String> keysCorrespondingDeclarationPath = new ArrayList<>();
		List<String> keywithoutTableName = new ArrayList<>();
		List<String> keys = new ArrayList<>();
		StringBuilder sb = new StringBuilder();

		Connection con = null;
		CallableStatement cstm = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		int pos = 0;
		// Set to 1 when the user holds "com.ads.master" and left at -1 otherwise, unlike the 1 or
		// 0 bound by the other methods.
		int masterAccess = -1;
		try {

			/*
			 * Lineage type forward, reverse or dual
			 */
			APIConstants.LineageType lineageType;
			// "1" selects forward lineage, "2" reverse, and any other value dual; a null lineage
			// type throws and is logged by the outer catch.
			if (sensitiveDataIndicator.getLineageType().equalsIgnoreCase("1")) {
				lineageType = APIConstants.LineageType.FORWARD;
			} else if (sensitiveDataIndicator.getLineageType().equalsIgnoreCase("2")) {
				lineageType = APIConstants.LineageType.REVERSE;
			} else {
				lineageType = APIConstants.LineageType.DUAL;
			}

			/*
			 * getting columns level lineage keys
			 */
			Set<String> lineageKeys = new MappingHelper().getColumnLevelLineageKeys(lineageType, "",
					sensitiveDataIndicator.getLineageKey().split(":"));

			// A key needs at least five colon-separated parts; for "a:b:c:d:e" the lists receive
			// "a:b:e", "c" and "a:b:c:d". Keys with four or fewer parts are logged and skipped, so
			// a valid key adds one entry to all three lists.
			lineageKeys.forEach(key -> {
				try {
					String[] keysSplitted = key.split(":");
					if (keysSplitted.length > 4) {
						// The shared builder is cleared before each string is built so that the
						// pieces of one key do not run into the next.
						sb.setLength(0);
						keys.add(sb.append(keysSplitted[0]).append(":").append(keysSplitted[1]).append(":")
								.append(keysSplitted[4]).toString());

						sb.setLength(0);
						keysCorrespondingDeclarationPath.add(keysSplitted[2]); // Corresponding declaration Path

						keywithoutTableName.add(sb.append(keysSplitted[0]).append(":").append(keysSplitted[1])
								.append(":").append(keysSplitted[2]).append(":").append(keysSplitted[3]).toString());
					} else {
						logger.error("Invalid key while splitting lineageKeys in flagSensitiveLineageMaster : " + key);
					}
				} catch (Exception e1) {
					// An error on one key is logged and the remaining keys are still processed.
					logger.error(e1);
				}
			});

			// The connection is taken only after the keys are computed, and auto-commit is not
			// changed, so this method issues no commit itself.
			con = ADSConnectionPool.getConnection();
			cstm = con.prepareCall(query);

			// One timestamp is used for every timestamp parameter of the call.
			Timestamp timeStamp = CommonDao.getDateTime();
			StringBuilder sdiclassIds = new StringBuilder();

			masterAccess = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : masterAccess;
			/*
			 * build the srtingbuilder of classificationIds
			 */
			for (SDIAssociation sdi : sensitiveDataIndicator.getSdiAssociationsList()) {
				// Each id is followed by a comma, so ids 4 and 7 give "4,7," and an empty list
				// gives an empty string.
				sdiclassIds.append(sdi.getSdiClassId());
				sdiclassIds.append(',');
			}

			/*
			 * Preparing the query
			 */
			String sdiFlag = (sensitiveDataIndicator.getSdiAssociationsList().size() > 0) ? "Y" : "N";
			// Oracle receives the three key lists as CLOBs followed by class ids, flag, an empty
			// string, user id and timestamp; other databases take strings along with SM_COLUMN_ID
			// twice and the access parameters.
			if (isOracle) {
				cstm.setClob(++pos, new StringReader(String.join(",", keys)));

				cstm.setClob(++pos, new StringReader(String.join(",", keysCorrespondingDeclarationPath)));

				cstm.setClob(++pos, new StringReader(String.join(",", keywithoutTableName)));

				cstm.setString(++pos, sdiclassIds.toString());
				cstm.setString(++pos, sdiFlag);
				cstm.setString(++pos, "");
				cstm.setString(++pos, userDetails.getUserId());
				cstm.setTimestamp(++pos, timeStamp);
			} else {
				cstm.setString(++pos, "");
				cstm.setString(++pos, sdiclassIds.toString());
				cstm.setString(++pos, String.join(",", keys));

				cstm.setString(++pos, String.join(",", keysCorrespondingDeclarationPath));
				cstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				cstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);

				cstm.setString(++pos, String.join(",", keywithoutTableName));

				cstm.setInt(++pos, masterAccess);
				cstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				cstm.setString(++pos, userDetails.getUserId());
				cstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				cstm.setString(++pos, userDetails.getUserId());
			}

			// On Oracle the level choices travel as three Y/N arguments plus P_DYNA_WHERE and
			// masterAccess, for 13 parameters in all.
			if (isOracle) {
				cstm.setString(++pos, ("Y".equals(extendedOptions.get("isSystem"))) ? "Y" : "N");
				cstm.setString(++pos, ("Y".equals(extendedOptions.get("isEnvironment"))) ? "Y" : "N");
				cstm.setString(++pos, ("Y".equals(extendedOptions.get("isTable"))) ? "Y" : "N");
				cstm.setString(++pos, extendedOptions.get("P_DYNA_WHERE"));
				cstm.setInt(++pos, masterAccess);

			} else {

				// Without Oracle each enabled level adds a flag, user id and timestamp, so with k
				// levels enabled the call takes 15 + 3k parameters and the query must match which
				// levels are on.
				if (("Y".equals(extendedOptions.get("isSystem")))) {
					cstm.setString(++pos, sdiFlag);
					cstm.setString(++pos, userDetails.getUserId());
					cstm.setTimestamp(++pos, timeStamp);
				}
				if (("Y".equals(extendedOptions.get("isEnvironment")))) {
					cstm.setString(++pos, sdiFlag);
					cstm.setString(++pos, userDetails.getUserId());
					cstm.setTimestamp(++pos, timeStamp);
				}
				if (("Y".equals(extendedOptions.get("isTable")))) {
					cstm.setString(++pos, sdiFlag);
					cstm.setString(++pos, userDetails.getUserId());
					cstm.setTimestamp(++pos, timeStamp);
				}

				if (!isOracle) {
					cstm.setString(++pos, sdiFlag);
				}
				// The user id and timestamp follow the flag as the last parameters.
				cstm.setString(++pos, userDetails.getUserId());
				cstm.setTimestamp(++pos, timeStamp);
			}
			// Success is set only if the call does not throw; both catches just log, leaving the
			// status false.
			cstm.executeUpdate();
			requestStatus.setRequestSuccess(true);

		} catch (SQLException e) {
			logger.error("Error while making object as sensitive ", e);
		} catch (Exception e) {
			logger.error("Error while making object as sensitive ", e);
		} finally {
			ADSConnectionPool.release(null, cstm, con);
		}

		return requestStatus;
	}

	/**
	 * Flag sensitive for bgm calls master procedur for plsql
	 * 
	 * @param sensitiveDataIndicator
	 * @param userDetails
	 * @param historyFrom
	 * @param query
	 * @param dynamicParams
	 * @param isCustomObject
	 * @return
	 */
	protected RequestStatus flagSensitiveBGMMaster(SensitiveDataIndicator sensitiveDataIndicator, UserDetails userDetails,
			HistoryForm historyFrom, String query, List<Object> dynamicParams, boolean isCustomObject) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		// Selects business term ids with the caller's query, records one history event per id, and
		// writes associations and flags for those ids in one transaction.
		SDIAssociationsDao SdiAssociationsDao = new SDIAssociationsDao();
		String notInIdsString = "";
		ArrayList<Integer> businessTermIds = new ArrayList<>();
		List<HistoryForm> historyFroms = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, the history events, association writes and flag updates are
			// committed or rolled back together.
			con.setAutoCommit(false);
			pstm = con.prepareStatement(query);

			int pos = 0;

			// Binding order depends on database and parentId. Non-Oracle binds six access
			// parameters, then parentId if positive. Oracle with a negative parentId binds the
			// access parameters first, Oracle with a positive parentId binds them plus parentId
			// after the not-in list, and Oracle with parentId 0 binds none.
			if (!isOracle || (isOracle && sensitiveDataIndicator.getParentId() < 0)) {
				pstm.setString(++pos, sensitiveDataIndicator.getBgCatalogId());
				pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
			}
			if (!isOracle && (sensitiveDataIndicator.getParentId() > 0)) {
				pstm.setLong(++pos, sensitiveDataIndicator.getParentId());
			}

			// A null list is skipped; otherwise each value is bound in list order with setObject.
			if (!Objects.isNull(dynamicParams)) {
				for (Object parameter : dynamicParams) {
					pstm.setObject(++pos, parameter);
				}
			}

			// The not-in list is looked up by the indicator's type id in string form and bound as
			// one comma-separated string.
			if ((!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes()))
					&& (!sensitiveDataIndicator.getNotInObjectsTypes().isEmpty())) {
				List<Long> notInIds = (List) sensitiveDataIndicator.getNotInObjectsTypes()
						.get(String.valueOf(sensitiveDataIndicator.getObjectTypeId()));
				notInIdsString = StringUtils.join(notInIds.iterator(), ",");
				pstm.setString(++pos, notInIdsString);
			}

			if ((isOracle && (sensitiveDataIndicator.getParentId() > 0))) {
				pstm.setString(++pos, sensitiveDataIndicator.getBgCatalogId());
				pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setLong(++pos, sensitiveDataIndicator.getParentId());
			}

			// For a custom object the type id is always the last parameter.
			if (isCustomObject) {
				pstm.setLong(++pos, sensitiveDataIndicator.getObjectTypeId());
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				// The first column of each row is a business term id, and each one gets a history
				// event copying the type, description and object type from historyFrom with the
				// current user.
				businessTermIds.add(rs.getInt(1));
				HistoryForm auditForm = new HistoryForm();
				auditForm.setHistoryTypeId(historyFrom.getHistoryTypeId());
				auditForm.setHistoryDescription(historyFrom.getHistoryDescription());
				auditForm.setObjectId(rs.getInt(1));
				auditForm.setObjectTypeId(historyFrom.getObjectTypeId());
				auditForm.setUserId(userDetails.getUserId());
				historyFroms.add(auditForm);
			}

			// Written on the same uncommitted connection, so a later rollback also removes these
			// events.
			HistoryDAO.addHistoryEvents(historyFroms, con, true);

			requestStatus = SdiAssociationsDao.insertorUpdateSDIAssociation(businessTermIds,
					sensitiveDataIndicator.getObjectTypeId(), sensitiveDataIndicator.getSdiAssociationsList(), con,
					true);

			if (requestStatus.isRequestSuccess()) {
				requestStatus = SdiAssociationsDao.updateSdiFlagForBGM(businessTermIds, sensitiveDataIndicator, con,
						true);
			}

			// Commits only when both the association write and the flag update succeeded;
			// otherwise it rolls back and returns the DAO's failed status.
			if (requestStatus.isRequestSuccess()) {
				con.commit();
				con.setAutoCommit(true);
				requestStatus.setStatusNumber(1);
			} else {
				con.rollback();

			}

		} catch (SQLException e) {
			// Only SQL errors are caught here; the returned status keeps whatever value it held
			// when the error occurred.
			logger.error("Error while making object as sensitive ", e);

			try {
				if (con != null)
					con.rollback();
			} catch (SQLException ex) {
				logger.error("Error while making object as sensitive ", ex);
			}

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Flag Sensitive
	 * 
	 * @param objectIds
	 * @param sensitiveDataIndicator
	 * @param userDetails
	 * @param historyFrom
	 * @param query
	 * @return
	 */
	protected RequestStatus flagSensitive(List<Integer> objectIds, SensitiveDataIndicator sensitiveDataIndicator,
			UserDetails userDetails, HistoryForm historyFrom, String query) {
		// Filters the given ids through the caller's query, records history, and writes
		// associations and flags for the ids that the query returns.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		ArrayList<Integer> selectedIds = new ArrayList<>();
		SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();

		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);

			pstm = con.prepareStatement(query);

			List<HistoryForm> historyFroms = new ArrayList<>();

			int pos = 0;

			// Non-Oracle binds six access parameters, then parentId if positive, then the ids;
			// Oracle binds parentId first. For example, with parentId 5 the ids are parameter 8 on
			// either database.
			if (!isOracle) {
				pstm.setString(++pos, sensitiveDataIndicator.getBgCatalogId());
				pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
			}

			if (sensitiveDataIndicator.getParentId() > 0) {
				pstm.setLong(++pos, sensitiveDataIndicator.getParentId());
			}

			if (isOracle) {
				pstm.setString(++pos, sensitiveDataIndicator.getBgCatalogId());
				pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++pos, userDetails.getUserId());
			}
			// Every id is bound as one comma-separated string, without the 2000-id chunking used
			// elsewhere.
			pstm.setString(++pos, StringUtils.join(objectIds.iterator(), ","));

			rs = pstm.executeQuery();
			while (rs.next()) {
				selectedIds.add(rs.getInt(1));
			}

			// Success is set before any writes; when the query returns nothing, the method reports
			// success with status 1 and writes no associations.
			if (selectedIds.size() > 0) {

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(selectedIds.size() + " Rows effected");
				requestStatus.setStatusNumber(1);

				// Builds one history event for each id passed in, not just the selected ones; for
				// example, 10 ids with 4 matches give 10 events but only 4 association writes.
				objectIds.forEach(id -> {
					HistoryForm auditForm = new HistoryForm();
					auditForm.setHistoryTypeId(historyFrom.getHistoryTypeId());
					auditForm.setHistoryDescription(historyFrom.getHistoryDescription());
					auditForm.setObjectId(id);
					auditForm.setObjectTypeId(historyFrom.getObjectTypeId());
					auditForm.setUserId(userDetails.getUserId());
					historyFroms.add(auditForm);
				});

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage(selectedIds.size() + " Rows effected");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusNumber(1);
			}

			// Runs inside the same transaction as the writes below, and with an empty list when
			// nothing was selected.
			HistoryDAO.addHistoryEvents(historyFroms, con, true);
			if (selectedIds.size() > 0) {
				// Replaces the provisional success status with the DAO's result.
				requestStatus = sdiAssociationsDao.insertorUpdateSDIAssociation(selectedIds,
						sensitiveDataIndicator.getObjectTypeId(), sensitiveDataIndicator.getSdiAssociationsList(), con,
						true);
				if (requestStatus.isRequestSuccess()) {
					requestStatus = sdiAssociationsDao.updateSdiFlagForBGM(selectedIds, sensitiveDataIndicator, con,
							true);
				}

				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusNumber(1);
					con.commit();
					con.setAutoCommit(true);
				} else {
					con.rollback();
				}
			}

		} catch (SQLException e) {
			// The rollback runs before the original error is logged, so both failures are recorded
			// when the rollback itself fails.
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException ex) {
				logger.error("Error while making object as sensitive ", ex);
			}

			logger.error("Error while making object as sensitive ", e);

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Check sdi enabled
	 * 
	 * @param objectTypeId
	 * @return
	 */
	public boolean isBGMSDIEnabled(int objectTypeId) {
		// Reads SDI_ENABLED from the first row returned for the type id; no row, or any SQL error,
		// gives false.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.sdi.sdienabled"));
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			// The early return still runs the finally block, so the result set, statement and
			// connection are released.
			if (!rs.next())
				return false;
			return rs.getBoolean("SDI_ENABLED");
		} catch (SQLException e) {
			logger.error("Error while checking sdi enabled or not in isSDIEnabled ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return false;
	}

}
