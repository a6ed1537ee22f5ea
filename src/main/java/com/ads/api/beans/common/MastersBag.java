/*
 * Keeps an in-memory, two-way lookup between ids and display names for many kinds of reference
 * data, each kind keyed by a MasterTypes constant. Every kind is stored as a pair of maps under
 * the keys "ID" (id to name) and "NAME" (name to id), which getId, getName, getTypeDetails and the
 * getObjectType helpers read. The static initializer fills the bag once when the class loads, and
 * the public reload methods rebuild one kind at a time from a DAO, a helper or a fixed list,
 * replacing the whole entry with a single put. Several master-definition kinds look up their
 * definition id through getId(MASTER_DEFINITION_TYPES, ...), so that kind must be loaded before
 * them. reloadMasterDefinitionTypes keeps this order by reloading those dependants itself right
 * after storing it.
 */
package com.ads.api.beans.common;

import com.cs.cmm.admin.systables.dao.HistoryTypeDAO;
import com.cs.cmm.admin.systables.dao.MigrationStatusDAO;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.LandingModulesManager;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***********************************************************
 This class manages the maintenance of all Table Ids & Names  
 it fetches all Ids & Names from the required tables 
 in a fixed data structure (hashmap) 
 -the reload methods are to be re-called whenever 
 table data is added/updated externally 
 ***********************************************************/
public class MastersBag {

	/**
	 * Keys of the bag; getMasterType returns NONE when a string matches no other constant.
	 */
	public enum MasterTypes {
		TEST_CASE_VALIDATAION_STEP, AMM_OBJECT_TYPES, AMM_OBJECT_MODULES, TEST_CASE_STATUS,
		TEST_CASE_TYPES, TEST_CASE_PRIORITY, BGM_TERM_STATUS, BGM_TERM_CLASSIFICATION_TYPES,
		BGM_TERM_OBJECT_TYPES, BGM_TERM_DATA_COLLECTION_TYPES, BGM_TERM_MEANING_CATEGORY_TYPES,
		DATA_STEWARDS, CHART_TYPES, REQM_SPECIFICATION_STATUS, DOCUMENT_STATUS, MASTER_DEFINITION_TYPES,
		SDI_CLASSIFICATIONS, BGM_CRITICALITY, BGM_RELATIONSHIP, RM_MIGRATION_STATUS, HISTORY_TYPES, MODULES, SM_DQ_SCORE_TYPES, BGM_CUSTOM_NODES, UPLOADDOCUMENT_FILE_EXTENSION,
		NONE
	}

	/**
	 * Outer map from kind to a two-entry map: "ID" maps id to name and "NAME" maps name to id.
	 * Reloads replace a kind's inner map object rather than editing it, so a caller still holding
	 * an older map keeps seeing the old contents.
	 */
	private final static LinkedHashMap<MasterTypes, HashMap<String, LinkedHashMap<String, String>>> _mastersBag = new LinkedHashMap<>();

	private static LinkedHashMap<String, String> lhmTestCaseValidataionStepsById = new LinkedHashMap<>();
	private static LinkedHashMap<String, String> lhmTestCaseValidataionStepsByName = new LinkedHashMap<>();

	private static Logger logger = LogManager.getLogger(MastersBag.class);

	/**
	 * Reads the "NAME" map of the kind. If the kind was never loaded, the chained get throws and
	 * "-1" comes back. If the kind is loaded but the name is absent, the map lookup returns null
	 * instead. For example, getId(CHART_TYPES, "Donut Chart") gives "3", and getId(CHART_TYPES,
	 * "Gauge") gives null.
	 */
	public static String getId(final MasterTypes type, final String name) {
		try {
			return _mastersBag.get(type).get("NAME").get(name);
		} catch (final Exception e) {
			return "-1";
		}
	}

	/**
	 * Mirror of getId over the "ID" map: an unloaded kind gives "-1" and an unknown id gives null.
	 */
	public static String getName(final MasterTypes type, final String id) {
		try {
			return _mastersBag.get(type).get("ID").get(id);
		} catch (final Exception e) {
			return "-1";
		}
	}

	static {
		// The order matters only where a reload reads another kind. reloadMasterDefinitionTypes
		// stores MASTER_DEFINITION_TYPES and then reloads the kinds that look it up, and
		// getBlockedFileExtensions runs after it for the same reason. Failures are not stopped
		// here; each reload catches its own exception and leaves its kind absent or unchanged.
		reloadAMMObjectTypes();
		reloadModules();
		reloadDataStewards();
		reloadSDIClassifications();
		reloadRMMigrationStatus();
		reloadHistoryTypes();
		reloadTestCaseValidataionSteps();
		reloadTestCaseStatus();
		reloadDocumentStatus();
		reloadTestCaseTypes();
		reloadTestCasePriority();
		// Fills ApplicationConstants.TRANS_ETLS rather than an entry in the bag.
		reloadTransformationETLs();
		reloadChartTypes();
		reloadREQMSpecificationStatus();
		reloadMasterDefinitionTypes();
		getBlockedFileExtensions();

	}

	/**
	 * Matches the enum constant names case-insensitively, so "chart_types" resolves to
	 * CHART_TYPES. A null or unmatched value falls through to NONE, because equalsIgnoreCase(null)
	 * is false.
	 */
	public static MasterTypes getMasterType(final String value) {
		for (final MasterTypes v : MasterTypes.values()) {
			if (v.toString().equalsIgnoreCase(value)) {
				return v;
			}
		}

		return MasterTypes.NONE;

	}
	/**
	 * Any type equal to "NAME", ignoring case, selects the name-to-id map, and every other string,
	 * including "ID", selects the id-to-name map. A null type or an unloaded kind throws inside
	 * the try and yields null. The map returned is the one stored in the bag, not a copy.
	 */
	public static LinkedHashMap<String, String> getTypeDetails(final MasterTypes masterType, final String type) {
		try {
			if(type.equalsIgnoreCase("NAME")) {
				return _mastersBag.get(masterType).get("NAME");
			} else {
				return _mastersBag.get(masterType).get("ID");
			}			
		} catch (final Exception e) {
			return null;
		}
	}
	/**
	 * Looks the id up in the id-to-name map, returning "" when the kind is unloaded or the id is
	 * unknown. This differs from getName, which gives "-1" or null in those cases.
	 */
	public static String getObjectType(final MasterTypes masterType, final String objectTypeId) {
		LinkedHashMap<String, String> objectTypes = getTypeDetails(masterType, "ID");
		if( objectTypes != null && objectTypes.containsKey(objectTypeId)) {
			return objectTypes.get(objectTypeId);
		}
		return "";
	}

	/**
	 * Name-to-id counterpart of getObjectType, with the same "" result for an unloaded kind or an
	 * unknown name.
	 */
	public static String getObjectTypeId(final MasterTypes masterType, final String objectType) {
		LinkedHashMap<String, String> objectTypes = getTypeDetails(masterType, "NAME");
		if( objectTypes != null && objectTypes.containsKey(objectType)) {
			return objectTypes.get(objectType);
		}
		return "";
	}

	public static void loadMastersBag() {

	}

	/**
	 * Reloads using the DAO's own connection handling: a null connection and the flag false.
	 */
	public static RequestStatus reloadAMMObjectTypes() {
		return reloadAMMObjectTypes(null, false);
	}
	/**
	 * The DAO returns the finished ID/NAME pair map, so no inversion happens here. On a null or
	 * empty result, the previous entry stays and the status keeps its failure message. The finally
	 * block reloads custom nodes with the same connection arguments even when this fetch failed or
	 * threw. The custom-node status is discarded, so the returned status reflects only the AMM
	 * object types.
	 */
	public static RequestStatus reloadAMMObjectTypes(Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload AMM Object Types");

		try {
			MasterBagDao masterBagDao = new MasterBagDao();
			final HashMap<String, LinkedHashMap<String, String>> hm = masterBagDao.getAMMObjectTypes(con, useConnection);
			// Skipping an empty result keeps whatever was loaded earlier, instead of blanking the
			// kind.
			if (hm != null && !hm.isEmpty()) {

				_mastersBag.put(MasterTypes.AMM_OBJECT_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded AMM Object Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		finally {
			// BGM custom nodes are always reloaded after the AMM object types
			reloadBGMCustomNodes(con, useConnection);
		}

		return requestStatus;
	}

	/**
	 * Fixed list built in code; nothing can fail here except the puts themselves, so it always
	 * stores and reports success.
	 */
	public static RequestStatus reloadChartTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload AMM Chart Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			// The id map and the name map must stay exact inverses, so any change to one of these
			// eight pairs has to be made in both blocks. For example, "4" maps to "Bar-Stacked
			// Chart" and "Bar-Stacked Chart" maps back to "4".
			idMap.put("1", "Pie Chart");
			idMap.put("2", "Pie 3D Chart");
			idMap.put("3", "Donut Chart");
			idMap.put("4", "Bar-Stacked Chart");
			idMap.put("5", "Bar-Series Chart");
			idMap.put("6", "Line Chart");
			idMap.put("7", "Area Chart");
			idMap.put("8", "Radar Chart");

			nameMap.put("Pie Chart", "1");
			nameMap.put("Pie 3D Chart", "2");
			nameMap.put("Donut Chart", "3");
			nameMap.put("Bar-Stacked Chart", "4");
			nameMap.put("Bar-Series Chart", "5");
			nameMap.put("Line Chart", "6");
			nameMap.put("Area Chart", "7");
			nameMap.put("Radar Chart", "8");

			final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
			hm.put("ID", idMap);
			hm.put("NAME", nameMap);

			_mastersBag.put(MasterTypes.CHART_TYPES, hm);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded Chart Types");
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * The DAO map is keyed by id with the name as value. The loop copies it as is into the id map
	 * and inverted into the name map. A null or empty map keeps the previous entry.
	 */
	public static RequestStatus reloadTestCaseValidataionSteps() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Validation Steps");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			TestCasesDAO tcd = new TestCasesDAO();
			Map<String, String> map = tcd.getValidationStepTypes();
			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					// If two ids share a name, the name map keeps the id seen last in the DAO
					// map's iteration order, while the id map keeps both.
					nameMap.put(entry.getValue(), entry.getKey());
				}
				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.TEST_CASE_VALIDATAION_STEP, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Validation Steps");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured in method: reloadTestCaseValidataionSteps", e);
		}

		return requestStatus;
	}

	/**
	 * Same id-keyed pattern as the validation steps, sourced from getTestCaseTypes; a null or
	 * empty result keeps the previous entry.
	 */
	public static RequestStatus reloadTestCaseTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Types");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			TestCasesDAO tcd = new TestCasesDAO();
			Map<String, String> map = tcd.getTestCaseTypes();
			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}
				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.TEST_CASE_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * The helper's map is keyed the other way round, name to id. Its key therefore goes into the
	 * name map and its value becomes the key of the id map. For example, an entry "High" -> "2"
	 * yields NAME {"High"->"2"} and ID {"2"->"High"}.
	 */
	public static RequestStatus reloadTestCasePriority() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Priorities");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			ProjectTestCasesHelper testCasesHelper = new ProjectTestCasesHelper();
			Map<String, String> map = testCasesHelper.getTestCasePriorityIdsList();
			if (map != null && !map.isEmpty()) {
				// Swapping these two puts would store ids as names and break getId and getName for
				// this kind.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					nameMap.put(entry.getKey(), entry.getValue());
					idMap.put(entry.getValue(), entry.getKey());
				}
				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.TEST_CASE_PRIORITY, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Priorities");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Like the priority reload, the helper's map is name to id and is inverted to build the id
	 * map. A null or empty map leaves the earlier entry in place.
	 */
	public static RequestStatus reloadTestCaseStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Test Case Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			ProjectTestCasesHelper testCasesHelper = new ProjectTestCasesHelper();
			Map<String, String> map = testCasesHelper.getTestStatusIdsList();
			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					nameMap.put(entry.getKey(), entry.getValue());
					idMap.put(entry.getValue(), entry.getKey());
				}
				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.TEST_CASE_STATUS, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Test Case Status");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Fixed three-value list kept as mirrored id and name maps; it always stores and reports
	 * success.
	 */
	public static RequestStatus reloadDocumentStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Document Status");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			idMap.put("1", "InProgress");
			idMap.put("2", "Ready For Review");
			idMap.put("3", "Approved");

			nameMap.put("InProgress", "1");
			nameMap.put("Ready For Review", "2");
			nameMap.put("Approved", "3");

			final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
			hm.put("ID", idMap);
			hm.put("NAME", nameMap);

			_mastersBag.put(MasterTypes.DOCUMENT_STATUS, hm);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded Document Status");
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Needs MASTER_DEFINITION_TYPES already loaded. The definition id is resolved through getId,
	 * and an unloaded definition kind sends "-1" to the DAO instead. Null or empty results leave
	 * the previous entry in place.
	 */
	public static RequestStatus reloadBGMTermStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Term Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			// The DAO returns id to name pairs for that definition; they are copied as is into the
			// id map and inverted into the name map.
			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_GLOSSARY_STATUS"));

			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				// Added after the DAO rows, so "-1"/"N/A" wins over any row using the same id or
				// name. getName(BGM_TERM_STATUS, "-1") therefore yields "N/A".
				idMap.put("-1", "N/A");
				nameMap.put("N/A", "-1");

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.BGM_TERM_STATUS, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Term Status");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Same as the term status reload but for the "CRITICALITY" definition, also ending with the
	 * "-1"/"N/A" pair. It depends on MASTER_DEFINITION_TYPES being loaded first.
	 */
	public static RequestStatus reloadBGMCriticality() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Criticality");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "CRITICALITY"));

			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				idMap.put("-1", "N/A");
				nameMap.put("N/A", "-1");

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.BGM_CRITICALITY, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Criticality");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Unlike its siblings, this has no null or empty check and no "N/A" row. An empty DAO map
	 * stores empty ID and NAME maps and reports success. A null map makes the loop throw, which is
	 * logged at error level and leaves the previous entry.
	 */
	public static RequestStatus reloadBGMRelationship() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Relationship");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "RELATIONSHIP"));

			// Entries are id to name, copied as is into the id map and inverted into the name map;
			// a duplicate name keeps the last id.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				idMap.put(entry.getKey(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey());
			}

			final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
			hm.put("ID", idMap);
			hm.put("NAME", nameMap);

			_mastersBag.put(MasterTypes.BGM_RELATIONSHIP, hm);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded BGM Relationship");
		} catch (Exception e) {
			logger.error("Exception Occured at MastersBag: reloadBGMRelationship method ", e);
		}

		return requestStatus;
	}

	/**
	 * Only null is rejected, so an empty DAO result replaces the kind with empty maps and still
	 * reports success.
	 */
	public static RequestStatus reloadBGMClassificationTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM Classification Types");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_CLASSIFICATION_TYPE"));

			// A null map skips the store and keeps the earlier entry; the status keeps its failure
			// message.
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Classification Types");
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Same null-only check as the classification types, keyed by the "BGM_DATA_OBJECT_TYPE"
	 * definition id. An empty result clears the kind and reports success.
	 */
	public static RequestStatus reloadBGMDataObjectTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM DataObject Types");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_OBJECT_TYPE"));

			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.BGM_TERM_OBJECT_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM DataObject Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Same pattern for the "BGM_DATA_COLLECTION_TYPE" definition; it must run after
	 * MASTER_DEFINITION_TYPES is loaded, as reloadMasterDefinitionTypes ensures.
	 */
	public static RequestStatus reloadBGMDataCollectionTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM DataCollection Types");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_DATA_COLLECTION_TYPE"));

			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM DataCollection Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Same pattern for the "BGM_MEANING_CATEGORY_TYPE" definition, with only a null check, so an
	 * empty result is stored as empty maps.
	 */
	public static RequestStatus reloadBGMMeaningCategoryTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload BGM MeaningCategory Types");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "BGM_MEANING_CATEGORY_TYPE"));

			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM MeaningCategory Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * The helper keys stewards by Integer, and both maps turn the key into its decimal string, so
	 * getName(DATA_STEWARDS, "42") matches steward 42. There is no empty check, so an empty result
	 * clears the kind. A null result throws and is caught. The static initializer runs this once
	 * directly and again through reloadMasterDefinitionTypes.
	 */
	public static RequestStatus reloadDataStewards() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload DataStewards");

		try {
			final LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			final LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			final DataStewardHelper dataStewardHelper = new DataStewardHelper();
			final HashMap<Integer, String> dataStewardsMap = dataStewardHelper.getDataStewardNames();

			// Map order follows the helper map's iteration order, since the lambda inserts entries
			// as the stream visits them.
			dataStewardsMap.entrySet().stream().forEach(entry -> {
				idMap.put(entry.getKey().toString(), entry.getValue());
				nameMap.put(entry.getValue(), entry.getKey().toString());
			});

			final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
			hm.put("ID", idMap);
			hm.put("NAME", nameMap);

			_mastersBag.put(MasterTypes.DATA_STEWARDS, hm);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded DataStewards");
		} catch (Exception e) {
			// The catch sets failure explicitly, and the entry stored by an earlier successful
			// reload stays in place.
			logger.debug("Exception Occured ", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed tosd reloaded DataStewards");

		}
		return requestStatus;
	}

	/**
	 * The DAO map is id to name; a null or empty result keeps the previous SDI entry and returns
	 * the failure status.
	 */
	public static RequestStatus reloadSDIClassifications() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload SDI Classifications");
		try {
			final LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			final LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			final SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
			final Map<String, String> sdiClassificationMap = sdiClassificationDao.getSDIClassificationsMap();

			if (sdiClassificationMap != null && !sdiClassificationMap.isEmpty()) {
				sdiClassificationMap.entrySet().stream().forEach(entry -> {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				});
				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.SDI_CLASSIFICATIONS, hm);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded SDI Classifications");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return requestStatus;
	}

	/**
	 * Fixed five-value list, stored as mirrored maps; "3" maps to "Approved" and back.
	 */
	public static RequestStatus reloadREQMSpecificationStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload REQM Specification Status");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			idMap.put("1", "Pending Review");
			idMap.put("2", "Pending Approval");
			idMap.put("3", "Approved");
			idMap.put("4", "Published");
			idMap.put("5", "Rejected");

			nameMap.put("Pending Review", "1");
			nameMap.put("Pending Approval", "2");
			nameMap.put("Approved", "3");
			nameMap.put("Published", "4");
			nameMap.put("Rejected", "5");

			final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
			hm.put("ID", idMap);
			hm.put("NAME", nameMap);

			_mastersBag.put(MasterTypes.REQM_SPECIFICATION_STATUS, hm);

			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Successfully reloaded REQM Specification Status");
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/*
	 * Master Definitions
	 */
	public static RequestStatus reloadMasterDefinitionTypes() {
		// Stores the definition kind first, then reloads every kind that resolves a definition id
		// through getId. Reordering these so a dependant ran before the put would make its getId
		// return "-1". When the DAO returns null or empty, none of the dependants are reloaded.
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Master Definition Types");

		try {
			MasterBagDao masterBagDao = new MasterBagDao();
			final HashMap<String, LinkedHashMap<String, String>> hm = masterBagDao.getMasterDefinitionTypes();
			if (hm != null && !hm.isEmpty()) {

				// This put must precede the calls below, which all read MASTER_DEFINITION_TYPES.
				_mastersBag.put(MasterTypes.MASTER_DEFINITION_TYPES, hm);

				// The statuses of these reloads are ignored, so this method reports success once
				// the definitions are stored, even if a dependant failed.
				reloadBGMClassificationTypes();
				reloadBGMDataObjectTypes();
				reloadBGMDataCollectionTypes();
				reloadBGMMeaningCategoryTypes();
				reloadBGMTermStatus();
				reloadDataStewards();
				reloadBGMCriticality();
				reloadBGMRelationship();
				reloadMetadataDQScores();

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Term Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured", e);
		}

		return requestStatus;
	}

	/**
	 * The DAO returns one string, which is copied into ApplicationConstants.TRANS_ETLS only when
	 * non-null and non-empty. Otherwise the global keeps its earlier value.
	 */
	public static RequestStatus reloadTransformationETLs() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload Transformation ETLs");

		try {
			MasterBagDao masterBagDao = new MasterBagDao();
			final String trans_etls = masterBagDao.getTransformationETLs();
			if (trans_etls != null && !trans_etls.isEmpty()) {

				// Shared global state outside the bag, so getId and getName cannot see this value.
				ApplicationConstants.TRANS_ETLS = trans_etls;

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded Transformation ETLs");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Numeric status ids become strings through concatenation with "", matching the String keys
	 * used by getName. A null or empty list keeps the previous entry.
	 */
	public static RequestStatus reloadRMMigrationStatus() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload RM Migration Statuses");

		try {
			final LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			final LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			final MigrationStatusDAO migrationStatusDAO = new MigrationStatusDAO();
			final ArrayList<MigrationStatus> migrationStatuses = migrationStatusDAO.getMigrationStatuss();
			if (migrationStatuses != null && !migrationStatuses.isEmpty()) {
				for (final MigrationStatus migrationStatus : migrationStatuses) {
					idMap.put(migrationStatus.getMigrationStatusId() + "", migrationStatus.getMigrationStatusName());
					nameMap.put(migrationStatus.getMigrationStatusName(), migrationStatus.getMigrationStatusId() + "");
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.RM_MIGRATION_STATUS, hm);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded RM Migration Statuses");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return requestStatus;
	}

	/**
	 * Ids are turned into strings and stored both ways like the migration statuses. A null or
	 * empty list skips both the store and the DatabaseUtil call.
	 */
	public static RequestStatus reloadHistoryTypes() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload History Types");

		try {
			final LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			final LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();
			final HistoryTypeDAO historyTypeDAO = new HistoryTypeDAO();
			final ArrayList<HistoryType> historyTypes = historyTypeDAO.getHistoryTypes();
			if (historyTypes != null && !historyTypes.isEmpty()) {
				for (final HistoryType migrationStatus : historyTypes) {
					idMap.put(migrationStatus.getHistoryTypeId() + "", migrationStatus.getHistoryTypeName());
					nameMap.put(migrationStatus.getHistoryTypeName(), migrationStatus.getHistoryTypeId() + "");
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.HISTORY_TYPES, hm);
				// Runs only after HISTORY_TYPES has been stored, and only when the list was
				// non-empty.
				DatabaseUtil.setHistoryTypeIds();
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded History Types");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return requestStatus;
	}

	/**
	 * Maps each landing module's id, as a string, to its module key; keys with the same text keep
	 * the last id seen.
	 */
	public static RequestStatus reloadModules() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reload AMM Modules");

		try {
			final LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			final LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			final Collection<LandingModule> landingmodules = LandingModulesManager.getLandingModules();
			if (landingmodules != null && !landingmodules.isEmpty()) {
				for (final LandingModule landingModule : landingmodules) {
					idMap.put(landingModule.getModuleId() + "", landingModule.getModuleKey());
					nameMap.put(landingModule.getModuleKey(), landingModule.getModuleId() + "");
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.MODULES, hm);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded AMM Modules");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return requestStatus;
	}

	/**
	 * Resolves the "SM_DQ_SCORE_TYPE" definition id through getId, so it is reloaded from
	 * reloadMasterDefinitionTypes after that kind is stored. A null or empty result keeps the
	 * previous entry.
	 */
	public static RequestStatus reloadMetadataDQScores() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reloadMetadataDQScores");

		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "SM_DQ_SCORE_TYPE"));

			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.SM_DQ_SCORE_TYPES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded SM DQ Scores");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Reloads with a null connection and the flag false, the same defaults used by
	 * reloadAMMObjectTypes().
	 */
	public static RequestStatus reloadBGMCustomNodes() {
		return reloadBGMCustomNodes(null, false);
	}

	/**
	 * The DAO builds the full ID/NAME pair map from the object types under the
	 * "com.ads.mm.permission.bgm" key. The connection arguments are passed through unchanged. A
	 * null or empty result leaves the earlier custom nodes in place.
	 */
	public static RequestStatus reloadBGMCustomNodes(Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to reloadBGMCustomNodes");
		try {
			MasterBagDao mbd = new MasterBagDao();
			final HashMap<String, LinkedHashMap<String, String>> hm = mbd.getObjectTypes("com.ads.mm.permission.bgm", false, con, useConnection);
			if (hm != null && !hm.isEmpty()) {

				_mastersBag.put(MasterTypes.BGM_CUSTOM_NODES, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Custom Nodes");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	/**
	 * Despite the name, this loads the "UPLOAD_FILE_EXTENSION" definition values into the bag
	 * under UPLOADDOCUMENT_FILE_EXTENSION and returns only a status. It must run after
	 * MASTER_DEFINITION_TYPES is loaded, which is why the static initializer calls it last.
	 */
	public static RequestStatus getBlockedFileExtensions() {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.setStatusMessage("Failed to getBlockedFileExtensions");
		try {
			LinkedHashMap<String, String> idMap = new LinkedHashMap<>();
			LinkedHashMap<String, String> nameMap = new LinkedHashMap<>();

			MasterBagDao mbd = new MasterBagDao();

			Map<String, String> map = mbd.getMasterDefinitionComboValues(
					getId(MasterTypes.MASTER_DEFINITION_TYPES, "UPLOAD_FILE_EXTENSION"));

			// A null or empty result leaves any earlier extension list unchanged.
			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					idMap.put(entry.getKey(), entry.getValue());
					nameMap.put(entry.getValue(), entry.getKey());
				}

				final HashMap<String, LinkedHashMap<String, String>> hm = new HashMap<>();
				hm.put("ID", idMap);
				hm.put("NAME", nameMap);

				_mastersBag.put(MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, hm);

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Successfully reloaded BGM Custom Nodes");
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}

		return requestStatus;
	}

	
}
