package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.sm.dao.IndexDAO;
import com.ads.sm.helper.IndexHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class SystemManagerUtilHelper {
	private SystemManagerUtil _systemManagerUtil;
	/** The logger. */
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	// Index APIs

	public List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) throws Exception {

		List<SMIndex> smIndexList = new ArrayList<>();
		IndexHelper indexHelper = new IndexHelper();
		// Table and column nodes are checked against different object types but the same table
		// indexes permission; any other node type returns an empty list without a check.
		if (nodeType == Node.NodeType.SM_TABLE) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
			}
			smIndexList = indexHelper.getIndexes(nodeType, nodeId, fillOptions);
		} else if (nodeType == Node.NodeType.SM_COLUMN) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
			}
			smIndexList = indexHelper.getIndexes(nodeType, nodeId, fillOptions);
		}

		return smIndexList;
	}

	public RequestStatus addIndexes(List<SMIndex> indexes) {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes")) {
			if (indexes == null || indexes.isEmpty()) {
				return new RequestStatus(false, "SMIndex List cannot be empty or null");
			}

			List<SMIndex> validIndexes = new ArrayList<>();
			indexes.stream().forEach(smIndex -> {
				// distinct() collapses repeated column ids, so an index listing column 5 twice and
				// then column 7 yields [5, 7] and is checked against 5.
				List<Integer> columnIds = smIndex.getColumns().stream()
						.map(SMColumn::getColumnId)
						.distinct()
						.collect(Collectors.toList());
				// Only the first distinct column id of each index decides its permission check;
				// the other columns of that index are not checked here.
				int columnId = columnIds.get(0);
				// Indexes that fail the column check are dropped from the list without notice, and
				// the rest are still added.
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexes.add(smIndex);
				}
			});
			IndexHelper indexHelper = new IndexHelper();
			return indexHelper.addIndexes(validIndexes);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");

	}

	public RequestStatus updateIndexes(List<SMIndex> indexes) {
		RequestStatus requestStatus = new RequestStatus<>();
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus(false, "SMIndex List cannot be empty or null");
		}
		IndexHelper indexHelper = new IndexHelper();
		List<SMIndex> validIndexes = new ArrayList<>();
		Map invalidIds = new HashMap<>();

		for (SMIndex index : indexes) {
			try {
				// Each index is loaded again by id so the permission check uses the stored table
				// id rather than one supplied by the caller.
				SMIndex indexObj = getIndex(index.getId(), 0);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexes.add(index);
				}
			} catch (Exception ex) {
				LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
				invalidIds.put(index.getId(), ex.getMessage());
			}
		}

		// When nothing passes the check, the returned status is the default one built at the start
		// rather than the result of an update call.
		if (!validIndexes.isEmpty()) {
			requestStatus = indexHelper.updateIndexes(validIndexes);
		}

		// Failed ids are attached under FAILED_IDS as a map of id to exception message, on top of
		// whatever status the update produced.
		if (!invalidIds.isEmpty()) {
			HashMap userObjMap = new HashMap<>();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}

	public RequestStatus deleteIndexes(List<SMIndex> indexes) {
		RequestStatus requestStatus = new RequestStatus<>();
		if (indexes == null || indexes.isEmpty()) {
			return new RequestStatus(false, "SMIndex List cannot be empty or null");
		}
		List<SMIndex> validIndexesList = new ArrayList<>();
		Map invalidIds = new HashMap<>();

		for (SMIndex index : indexes) {
			try {
				// The stored index is loaded so the table permission check uses its saved table
				// id.
				SMIndex indexObj = getIndex(index.getId(), 0);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexesList.add(index);
				}
			} catch (Exception ex) {
				LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
				invalidIds.put(index.getId(), ex.getMessage());
			}
		}
		// Only indexes that were loaded and passed the table check reach the delete call.
		IndexHelper indexHelper = new IndexHelper();
		if (!validIndexesList.isEmpty()) {
			requestStatus = indexHelper.deleteIndexes(validIndexesList);
		}

		// Ids that failed to load are reported under FAILED_IDS as id to message.
		if (!invalidIds.isEmpty()) {
			HashMap userObjMap = new HashMap<>();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}

	public RequestStatus deleteIndexesById(List<Integer> indexIds) {


		RequestStatus requestStatus = new RequestStatus<>();
		if (indexIds == null || indexIds.isEmpty()) {
			return new RequestStatus(false, "IndexIds List cannot be empty or null");
		}
		List<Integer> validIndexesIdsList = new ArrayList<>();
		Map invalidIds = new HashMap<>();
		for (int id : indexIds) {
			try {
				// Each id is resolved to its stored index to find the owning table for the
				// permission check.
				SMIndex indexObj = getIndex(id, 0);
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(indexObj.getTableId()), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					validIndexesIdsList.add(id);
				}
			} catch (Exception ex) {
				LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
				invalidIds.put(id, ex.getMessage());
			}
		}
		IndexHelper indexHelper = new IndexHelper();
		if (!validIndexesIdsList.isEmpty()) {
			requestStatus = indexHelper.deleteIndexesById(validIndexesIdsList);
		}

		// If some ids failed and none passed, the caller gets the default status carrying only the
		// FAILED_IDS map.
		if (!invalidIds.isEmpty()) {
			HashMap userObjMap = new HashMap<>();
			userObjMap.put("FAILED_IDS", invalidIds);
			requestStatus.setUserObject(userObjMap);
		}
		return requestStatus;
	}

	public RequestStatus deleteIndexes(Node.NodeType nodeType, int nodeId) {
		RequestStatus requestStatus = new RequestStatus<>();
		IndexHelper indexHelper = new IndexHelper();
		// Node types other than table or column skip both branches and return the default status.
		if (nodeType == Node.NodeType.SM_TABLE) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
			requestStatus = indexHelper.deleteIndexes(nodeType, nodeId);
		} else if (nodeType == Node.NodeType.SM_COLUMN) {
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
				return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes");
			}
			requestStatus = indexHelper.deleteIndexes(nodeType, nodeId);

		}

		return requestStatus;
	}

	public List<Codeset> getAssignedCodesets(int stcmId) throws Exception {

		// Both the codeset manager permission and the column valid values permission are required;
		// failing either reports both messages.
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.cm") && PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues")) {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(stcmId);
			if (!isColumnExists) {
				throw new DaoException("Invalid Column Id");
			}
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Codeset> codesets = codesetHelper.getAssignedCodesets(Node.NodeType.SM_COLUMN, stcmId);
			// A null result from the codeset lookup is returned as an empty list so callers never
			// get null.
			if (codesets == null) {
				codesets = new ArrayList<Codeset>();
			}
			return codesets;
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n" + _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues"));
		}


	}

	public List<CodeValue> getValidValues(int stcmId) throws Exception {
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(stcmId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view", _systemManagerUtil.getUserDetails())) {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
		}
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		boolean isColumnExists = systemDetailsDao.isColumnExists(stcmId);
		if (!isColumnExists) {
			throw new DaoException("Invalid Column Id");
		}
		CodeHelper codeHelper = new CodeHelper();
		List<Integer> stcmIds = new ArrayList<>();
		stcmIds.add(stcmId);
		// The lookup is keyed by column id, so the single result is taken from the map; a missing
		// entry becomes an empty list.
		List<CodeValue> codeValues = codeHelper.getValidValues(Node.NodeType.SM_COLUMN, stcmIds).get(stcmId);
		if (codeValues == null || codeValues.isEmpty()) {
			codeValues = new ArrayList<>();
		}
		return codeValues;
	}

	/**
	 * This batch form checks only the general view permission, not each column id on its own.
	 */
	public Map<Integer, List<CodeValue>> getValidValues(List<Integer> stcmIds) throws Exception {
		if (!PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view")) {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
		}
		if (stcmIds == null || stcmIds.isEmpty()) {
			throw new Exception("Column Id's List cannot be empty or null");
		}
		CodeHelper codeHelper = new CodeHelper();
		return codeHelper.getValidValues(Node.NodeType.SM_COLUMN, stcmIds);
	}

	public RequestStatus assignCodesets(int stcmId, List<Codeset> codeSets) {
		RequestStatus reqstatus = new RequestStatus<>();

		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(stcmId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Integer> codesetIds = new ArrayList<>();
			// Codeset ids are collected before the column id is checked, so this conversion runs
			// even when the id is later rejected.
			codeSets.stream().forEach(codeset -> codesetIds.add(ApplicationUtil.parseInt(codeset.getId())));

			// Column ids below 1 are rejected before any database lookup.
			if (stcmId < 1) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("Column Id is mandatory");
				return reqstatus;
			}
			try {
				List<Integer> colIds = new ArrayList<>();
				colIds.add(stcmId);
				// An empty key set from validateColumns means the column is unknown or passive.
				HashMap<Integer, List<Integer>> validateColumns = new IndexDAO().validateColumns(colIds, null, false);
				if (validateColumns.keySet().isEmpty()) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("Invalid Column Id or Passive Column Id");
					return reqstatus;
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			// The false flag keeps codesets already assigned to the column.
			return codesetHelper.assignCodesets(Node.NodeType.SM_COLUMN, stcmId, codesetIds, false);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");

	}

	public RequestStatus assignCodesets(int stcmId, List<Integer> codeSetIds, boolean unassignExisting) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(stcmId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			RequestStatus reqstatus = new RequestStatus<>();

			// Ids below 1 are rejected before the column is looked up.
			if (stcmId < 1) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("Column Id is mandatory");
				return reqstatus;
			}
			try {
				List<Integer> colIds = new ArrayList<>();
				colIds.add(stcmId);
				HashMap<Integer, List<Integer>> validateColumns = new IndexDAO().validateColumns(colIds, null, false);
				if (validateColumns.keySet().isEmpty()) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("Invalid Column Id or Passive Column Id");
					return reqstatus;
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
			// unassignExisting is passed through, so the caller decides whether current
			// assignments are cleared.
			return codesetHelper.assignCodesets(Node.NodeType.SM_COLUMN, stcmId, codeSetIds, unassignExisting);
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");

	}

	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds) {
		// The check always uses the column object type, whatever nodeType is passed.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			return codesetHelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");

	}

	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId) {
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit", _systemManagerUtil.getUserDetails())) {
			CodesetHelper codesetHelper = new CodesetHelper();
			List<Codeset> codesets = new ArrayList<>();
			List<Integer> codesetIds = new ArrayList<>();
			try {
				// If loading the assigned codesets fails, the error is logged and the empty list
				// means nothing is unassigned.
				codesets = codesetHelper.getAssignedCodesets(nodeType, nodeId);
			} catch (DaoException ex) {
				LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
			}
			CodesetManagerUtilHelper codesetManagerUtilHelper = new CodesetManagerUtilHelper(new CodesetManagerUtil(_systemManagerUtil.getAccessToken()));
			// Only codesets whose root category the user is assigned to are unassigned
			codesets.forEach(codeset
					-> {
				// The root category of each codeset decides whether the current user may remove
				// it.
				int categoryId = codesetManagerUtilHelper.getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				if (PlatformGateKeeper.isUserAssignedTo(_systemManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _systemManagerUtil.getUserDetails().getUserId())) {
					codesetIds.add(codeset.getId());
				}
			}
			);
			// Only the codesets whose root category the user is assigned to are passed on; others
			// stay assigned.
			return codesetHelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
		}
		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.edit");
	}

	/**
	 * Parses the index JSON, adds it, and wraps the status under Output; a parse or add error puts
	 * its message under Output instead.
	 */
	public String addIndexAs(String smIndexJSON, String outputFormat) {
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			smIndex = mapper.readValue(smIndexJSON, SMIndex.class);
			RequestStatus req = addIndex(smIndex);
			String opJSON = mapper.writeValueAsString(req);
			// The status is written to JSON and parsed again so it nests as an object rather than
			// a string.
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		// Any format other than xml, compared ignoring case, yields JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same wrapping as addIndexAs, with the update done through the system manager util.
	 */
	public String updateIndexAs(String smIndexJSON, String outputFormat) {
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			smIndex = mapper.readValue(smIndexJSON, SMIndex.class);
			RequestStatus req = _systemManagerUtil.updateIndex(smIndex);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Deletes one index by id and wraps the resulting status under Output, or the error message if
	 * it fails.
	 */
	public String deleteIndexAs(int indexId, String outputFormat) {
		JSONObject output = new JSONObject();

		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(deleteIndexById(indexId));
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
}
