/*
 * Wraps CustomObjectDao calls for glossary custom objects and adds the work that must follow them:
 * history rows after saves and updates, an on-create trigger, cleanup of chats, workflow status,
 * key values, history, associations and role assignments after a single delete, JSON field
 * descriptors for edit forms, and Excel exports built with Apache POI. The userDetails field is
 * the only instance state; history, triggers, workflow and SDI lookups and several DAO
 * constructors read it, so it must be set before those calls. The save and update variants that
 * take a Connection hand the same connection and flag to both the DAO and HistoryDAO. Each export
 * builds a fresh XSSFWorkbook, stamps the installed version into its core properties and then
 * fills its sheets.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.TriggerUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.association.export.AssociationsExporter;
import com.ads.businessglossary.dao.BGMCategoryDao;
import com.ads.businessglossary.dao.BusinessTermsDao;
import com.ads.businessglossary.dao.CustomObjectDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.helper.SDIHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomObjectHelper {

	private static final Logger LOGGER = LogManager.getLogger(CustomObjectHelper.class);
	/**
	 * Stays null after the no-arg constructor; saveCustomObject, addCustomObjects and both update
	 * methods call userDetails.getUserId(), so it must be set through the other constructor or
	 * setUserDetails first.
	 */
	private UserDetails userDetails = null;

	public CustomObjectHelper() {

	}

	public CustomObjectHelper(UserDetails userDetails) {

		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * To save the custom object
	 *
	 * @param customObject (CustomObjectForm)
	 * @return RequestStatus
	 */
	public RequestStatus saveCustomObject(CustomObjectForm customObject) {

		// Passes a null connection and false for the flag, the same pair that is then handed on to
		// both the DAO and HistoryDAO.
		return saveCustomObject(null, false, customObject);

	}


	/**
	 * To save the custom object
	 *
	 * @param con          (Connection)
	 * @param isUseConnection (boolean)
	 * @param customObject (CustomObjectForm)
	 * @return RequestStatus
	 */
	public RequestStatus saveCustomObject(Connection con, boolean isUseConnection, CustomObjectForm customObject) {

		// On success the DAO puts the new row id in userObject; the cast below unboxes it, so it
		// must hold an Integer.
		RequestStatus requestStatus = new CustomObjectDao().saveCustomObject(con, isUseConnection, customObject);
		if (requestStatus.isRequestSuccess()) {
			// The id is copied onto the form before the trigger runs, because the trigger reads
			// customObject.getId().
			customObject.setId((int) requestStatus.getUserObject());
			// The history text is the form's toString with each "null" substring removed; it is
			// written with the caller's connection and flag, so it can share the caller's
			// connection.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, customObject.toString().replaceAll("null", ""),
					(int) (requestStatus.getUserObject()), customObject.getObjectTypeId(), userDetails.getUserId(), con,
					isUseConnection);
			// The ON_CREATE trigger fires only after history is written and is not given con, so
			// it does not use the caller's connection.
			TriggerUtil.onTrigger(customObject.getId(), customObject.getObjectTypeId(), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
					userDetails.getUserId());
		}
		// A failed save is returned unchanged, with no history entry and no trigger.
		return requestStatus;

	}
	
	/***
	 * To Add Multiple Custom-Objects in a Single Batch
	 * @param con 
	 * @param isUseConnection
	 * @param customObjects
	 * @return RequestStatus
	 */
	public RequestStatus addCustomObjects(List<CustomObjectForm> customObjects, Connection con, boolean isUseConnection) {

		// Only kept if the DAO call throws before assignment; otherwise replaced by the DAO's
		// status.
		RequestStatus requestStatus = new RequestStatus();
		
		try {
			CustomObjectDao customObjectDao = new CustomObjectDao();
			// Inserts the whole list in one DAO call; unlike saveCustomObject, no create trigger
			// is fired for batch inserts.
			requestStatus = customObjectDao.insertCustomObjects(customObjects, con, isUseConnection);
			if (requestStatus.isRequestSuccess()) {
				List<HistoryForm> historyFroms = new ArrayList<>();
				// History rows take each form's getId(), so every form must carry its id by the
				// time the insert reports success.
				for (CustomObjectForm customObject : customObjects) {
					HistoryForm historyFrom = new HistoryForm();					
					historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
					historyFrom.setHistoryDescription(customObject.toString().replaceAll("null", ""));
					historyFrom.setObjectId(customObject.getId());
					historyFrom.setObjectTypeId(customObject.getObjectTypeId());
					historyFrom.setUserId(userDetails.getUserId());
					historyFroms.add(historyFrom);
				}
				// All history rows go in one batch call on the same connection and flag as the
				// insert.
				HistoryDAO.addHistoryEvents(historyFroms, con, isUseConnection);
			}
		} catch (Exception ex) {
			LOGGER.error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(ex.getStackTrace()));
		}
		return requestStatus;
	}


	/**
	 * To check wheather the custom object already exists or not
	 *
	 * @param categoryId (String)
	 * @param name       (String)
	 * @return RequestStatus, successful if the custom object exists
	 */
	public RequestStatus isCustomObjectExists(String categoryId, String name, String businessPolicyId) {

		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Success is set to true only when the DAO finds a match; otherwise the status is returned
		// as constructed.
		RequestStatus reqStatus = new RequestStatus();
		boolean isExists = customObjectDao.isCustomObjectExists(categoryId, name, businessPolicyId);
		if (isExists) {
			reqStatus.setRequestSuccess(isExists);
		}
		return reqStatus;

	}

	/**
	 * To delete the custom object
	 *
	 * @param businessPolicyId (int)
	 * @return RequestStatus
	 */
	public RequestStatus deleteCustomObject(int businessPolicyId) {

		// Loads the object first because its objectTypeId is needed by the DAO delete and by every
		// cleanup call below; this also runs the workflow lookup in getCustomObject.
		CustomObjectForm customObject = getCustomObject(businessPolicyId);
		RequestStatus requestStatus = new CustomObjectDao().deleteCustomObject(businessPolicyId, customObject.getObjectTypeId());
		try {
			// Cleanup runs only after a successful delete, in this order: chat threads, workflow
			// status, key values, history, associations, role-group assignments. If one step
			// throws, the later steps are skipped.
			if (requestStatus.isRequestSuccess()) {
				// The workflow cleanup takes integer ids while the role-group cleanup below takes
				// string ids, hence two lists holding the same single id.
				List<Integer> ids = new ArrayList<>();
				ids.add(businessPolicyId);
				ChatDAO chatDao = new ChatDAO();
				chatDao.deleteChatThreadByObjectId(Integer.toString(businessPolicyId), Integer.toString(customObject.getObjectTypeId()), null);
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus(ids, customObject.getObjectTypeId(), WorkflowNode.ActionPerformed.DELETED, null, false);
				KeyValueHelper keyValueHelper = new KeyValueHelper();
				keyValueHelper.deleteKeyValues(customObject.getObjectTypeId() + "", businessPolicyId + "");
				HistoryDAO.deleteHistoryEvent(customObject.getObjectTypeId(), businessPolicyId);

				ADSAssociationHelper aDSAssociationHelper = new ADSAssociationHelper();
				aDSAssociationHelper.deleteAssociationData(businessPolicyId + "", Integer.toString(customObject.getObjectTypeId()));

				List<String> coId = new ArrayList<>(1);
				coId.add(Integer.toString(businessPolicyId));
				RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
				groupsHelper.deleteAssignedObject(coId, Integer.toString(customObject.getObjectTypeId()), null, true);
			}
		} catch (Exception ex) {
			// Only the message is logged; the status becomes a failure even though the DAO delete
			// already succeeded.
			LOGGER.error(ex.getMessage());
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;

	}


	/**
	 * To get the Custom Object Ids By CategoryId
	 *
	 * @param categoryId (int)
	 * @return HashMap
	 * <categoryId,  customObjectIds>
	 * ex: (<1, [2640, 2476, 2477]>)
	 * (<2, [2640, 2476, 2543, 2544, 2545]>)
	 */
	public HashMap<Integer, List<Integer>> getCustomObjectIdsByCaterogyId(int categoryId) {

		return new CustomObjectDao().getCustomObjectIdsByCaterogyId(categoryId);
	}


	/***
	 * To update custom object
	 *
	 * @param customObject (CustomObjectForm)
	 * @return RequestStatus
	 */
	public RequestStatus updateCustomObject(CustomObjectForm customObject) {

		return updateCustomObject(null, false, customObject);
	}

	/***
	 * To update custom object
	 *
	 * @param con          (Connection)
	 * @param isUserConnection (boolean)
	 * @param customObject (CustomObjectForm)
	 * @return RequestStatus
	 */
	public RequestStatus updateCustomObject(Connection con, boolean isUserConnection, CustomObjectForm customObject) {

		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Single update goes through the DAO with the caller's connection; no trigger is fired on
		// update.
		RequestStatus requestStatus = customObjectDao.updateCustomObject(con, isUserConnection, customObject);
		if (requestStatus.isRequestSuccess()) {
			// The history object id comes from the DAO's userObject, not from customObject.getId()
			// as in the batch update.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, customObject.toString().replaceAll("null", ""),
					(int) requestStatus.getUserObject(), customObject.getObjectTypeId(), userDetails.getUserId(), con,
					isUserConnection);
		}
		return requestStatus;
	}
	
	/***
	 * To Update Multiple Custom-Objects in a single batch
	 * @param con
	 * @param isUseConnection
	 * @param customObjects
	 * @return RequestStatus
	 */
	public RequestStatus updateCustomObjects(List<CustomObjectForm> customObjects, Connection con, boolean isUseConnection) {

		CustomObjectDao customObjectDao = new CustomObjectDao();
		// Unlike addCustomObjects there is no try/catch here, so exceptions from the DAO or the
		// history batch reach the caller.
		RequestStatus requestStatus = customObjectDao.updateCustomObjects(customObjects, con, isUseConnection);
		if (requestStatus.isRequestSuccess()) {
			List<HistoryForm> historyFroms = new ArrayList<>();
			// Each history row uses the form's own id and type, one EDIT entry per form.
			for (CustomObjectForm customObject : customObjects) {
				HistoryForm historyFrom = new HistoryForm();					
				historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);
				historyFrom.setHistoryDescription(customObject.toString().replaceAll("null", ""));
				historyFrom.setObjectId(customObject.getId());
				historyFrom.setObjectTypeId(customObject.getObjectTypeId());
				historyFrom.setUserId(userDetails.getUserId());
				historyFroms.add(historyFrom);
			}
			HistoryDAO.addHistoryEvents(historyFroms, con, isUseConnection);
		}
		return requestStatus;
	}

	/***
	 * Get custom object
	 *
	 * @param businessPolicyId (int)
	 * @return CustomObjectForm
	 */
	public CustomObjectForm getCustomObject(int businessPolicyId) {

		// An objectTypeId of zero or less is treated as not found; such a form is returned without
		// a workflow status.
		CustomObjectForm customObject = new CustomObjectDao().getCustomObject(businessPolicyId);
		if (customObject.getObjectTypeId() > 0) {
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			// Asks the workflow helper for the object's current stage; only its statusTitle is
			// kept.
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(businessPolicyId + "", customObject.getObjectTypeId() + "");
			String workflowStatus = "";
			try {
				// The has() check leaves the status as "" when the key is absent, so a missing
				// title does not throw.
				if (jsonObj.has("statusTitle"))
					workflowStatus = jsonObj.getString("statusTitle");
			} catch (JSONException ex) {
				LOGGER.error("Exeption Occured: ", ex);
			}
			customObject.setWorkflowStatus(workflowStatus);
		}
		return customObject;
	}

	/**
	 * To get the custom object josn
	 *
	 * @param boolean SDIStatus
	 * @param boolean readonly
	 * @param boolean definationEnabled
	 * @param boolean docsEnabled
	 * @param int    catalogTypeId
	 * @return JSONObject
	 */
	public JSONObject getCustomObjectJson(int customObjId, boolean SDIStatus, boolean FormReadOnly, boolean definationEnabled, boolean docsEnabled, int catalogTypeId) {

		// The flag is copied once and then applied to every editable field and to the SDI and
		// data-governance builders.
		boolean readonly = FormReadOnly;
		JSONObject coJsonObject = new JSONObject();
		// Reads the DAO directly and repeats the workflow lookup from getCustomObject instead of
		// calling it.
		CustomObjectForm customObject = new CustomObjectDao().getCustomObject(customObjId);
		// When the object is not found the method returns an empty JSON object.
		if (customObject.getObjectTypeId() > 0) {
			WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
			JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(customObjId + "", customObject.getObjectTypeId() + "");
			String workflowStatus = "";
			try {
				if (jsonObj.has("statusTitle"))
					workflowStatus = jsonObj.getString("statusTitle");
			} catch (JSONException ex) {
				LOGGER.error("Exeption Occured: ", ex);
			}
			customObject.setWorkflowStatus(workflowStatus);

			try {
				JSONArray coProperties = new JSONArray();
				// Each entry is a field descriptor with type, label, value, name, readonly and
				// required (the string "true"); Name is always first, Definition follows only when
				// enabled, then Description.
				coProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Name").put("value", customObject.getName()).put("name", "name").put("readonly", readonly).put("required", "true"));

				if (definationEnabled) {
					coProperties.put(
							new JSONObject().put("type", "rich-editor")
									.put("label",
											LanguageUtil.getLangProperty("English_en_US",
													"com.ads.bgm.bgmmanager.customobject.definition"))
									.put("value", customObject.getDefinition() == null ? "" : customObject.getDefinition()).put("name", "definition")
									.put("readonly", readonly).put("required", "true"));
				}

				// Labels come from LanguageUtil with a fixed English_en_US locale; a null
				// description is sent as "".
				coProperties.put(
						new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.customobject.description"))
								.put("value", customObject.getDescription() == null ? "" : customObject.getDescription()).put("name", "description").put("readonly", readonly)
								.put("required", "true"));

				// Getting classfication data for BD and CO
				if (SDIStatus) {
					// The classificationProperties key is always present, holding the SDI JSON or
					// an empty string.
					coJsonObject.put("classificationProperties",
							new SDIHelper(userDetails).getGlobalSDIJSON(customObjId, customObject.getObjectTypeId(), readonly));
				} else {
					coJsonObject.put("classificationProperties", "");
				}

				DataStewardHelper dataStewardHelper = new DataStewardHelper();
				// Data-governance roles and their users are looked up for this object in its
				// catalog type and turned into JSON with the same read-only flag.
				List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsers(catalogTypeId, customObjId, customObject.getObjectTypeId(), readonly);
				JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, readonly);
				// Getting auditHistory Section...
				JSONArray auditHistory = new JSONArray();
				// Both the raw creator and modifier ids and the user names resolved from them are
				// emitted as separate read-only fields.
				String createdByUserName = LoginDao.getUserNameById(customObject.getAuditHistory().getCreatedBy());
				String lastModifiedByUserName = LoginDao.getUserNameById(customObject.getAuditHistory().getLastModifiedBy());

				auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By").put("value", customObject.getAuditHistory().getCreatedBy()).put("name", "createdBy")
						.put("readonly", "true"));
				auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date").put("value", customObject.getAuditHistory().getCreatedDate()).put("name", "createdDate")
						.put("readonly", "true"));
				auditHistory
						.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By").put("value", customObject.getAuditHistory().getLastModifiedBy()).put("name", "lastModifiedBy")
								.put("readonly", "true"));
				auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date").put("value", customObject.getAuditHistory().getLastModifiedDate())
						.put("name", "lastModifiedDate").put("readonly", "true"));
				auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By UserName").put("value", createdByUserName).put("name", "createdByUserName").put("readonly", "true"));
				auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By UserName").put("value", lastModifiedByUserName).put("name", "lastModifiedByUserName")
						.put("readonly", "true"));

				// The three arrays are only attached here, after all lookups; if anything above
				// throws, the result holds at most classificationProperties.
				coJsonObject.put("COProperties", coProperties);
				coJsonObject.put("dataGovernance", dataGovernance);
				coJsonObject.put("auditHistory", auditHistory);
				// A null or empty workflow status is shown as "No Status".
				coJsonObject.put("workflowStatusObj",
						new JSONObject().put("label", "Workflow Status").put("value", customObject.getWorkflowStatus() != null && !customObject.getWorkflowStatus().equals("") ? customObject.getWorkflowStatus() : "No Status"));
				coJsonObject.put("path", customObject.getParentPath());
				coJsonObject.put("docsEnabled", docsEnabled);
				// Rating is wrapped in its own object under the key "rating".
				coJsonObject.put("rating", (new JSONObject().put("rating", customObject.getRating())));
			} catch (Exception ex) {
				LOGGER.error("Exeption Occured: ", ex);
			}
		}
		return coJsonObject;
	}

	/**
	 * To get the new custom object josn
	 *
	 * @param boolean SDIStatus
	 * @param boolean definationEnabled
	 * @param int     catalogId
	 * @param int     catalogTypeId
	 * @return JSONObject
	 */
	public JSONObject getNewCustomObjectJson(boolean SDIStatus, boolean definationEnabled, int catalogId, int catalogTypeId) {

		// A new object is always editable, so every field descriptor gets readonly false.
		boolean readonly = false;
		JSONObject coJsonObject = new JSONObject();
		// A blank form supplies the field values; Definition and Description fall back to "" when
		// their getters return null.
		CustomObjectForm customObject = new CustomObjectForm();
		try {
			JSONArray coProperties = new JSONArray();
			coProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Name").put("value", customObject.getName()).put("name", "name").put("readonly", readonly).put("required", "true"));

			if (definationEnabled) {
				coProperties.put(
						new JSONObject().put("type", "rich-editor")
								.put("label",
										LanguageUtil.getLangProperty("English_en_US",
												"com.ads.bgm.bgmmanager.customobject.definition"))
								.put("value", customObject.getDefinition() == null ? "" : customObject.getDefinition()).put("name", "definition").put("readonly", readonly)
								.put("required", "true"));
			}

			coProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.customobject.description"))
					.put("value", customObject.getDescription() == null ? "" : customObject.getDescription()).put("name", "description").put("readonly", readonly).put("required", "true"));

			// Getting classfication data for BD and CO
			if (SDIStatus) {
				// With no object yet, SDI is asked with null id and type and not read-only.
				coJsonObject.put("classificationProperties", new SDIHelper(userDetails).getGlobalSDIJSON(null, null, false));
			} else {
				coJsonObject.put("classificationProperties", "");
			}

			DataStewardHelper dataStewardHelper = new DataStewardHelper();
			// Governance defaults come from the catalog and catalog type because no object id
			// exists yet.
			List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsersForNewObject(catalogTypeId, catalogId);
			JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, false);

			// Unlike getCustomObjectJson, no auditHistory, workflowStatusObj, path, docsEnabled or
			// rating keys are produced.
			coJsonObject.put("dataGovernance", dataGovernance);
			coJsonObject.put("COProperties", coProperties);
		} catch (Exception ex) {
			LOGGER.error("Exeption Occured: ", ex);
		}
		return coJsonObject;
	}

	/***
	 * To get the custom objects with criteria (filter)
	 *
	 * @param con        (Connection)
	 * @param useConnection (boolean)
	 * @param viewId     (Integer)
	 * @param criteria   (JSONObject)
	 * @return custom object count (int)
	 */
	public int getAllHeirarchyCustomObjectsCountWithCriteria(Connection con, boolean useConnection, Integer viewId, JSONObject criteria, JSONObject loadingOptions) {

		// The DAO is built with userDetails, unlike the DAOs used for single-object reads and
		// writes.
		CustomObjectDao customObjectDao = new CustomObjectDao(userDetails);
		return customObjectDao.getAllHeirarchyCustomObjectsCountWithCriteria(con, useConnection, viewId, criteria, loadingOptions);
	}

	/**
	 * To get the all custom objects
	 *
	 * @param viewId         (Integer)
	 * @param pageSize       (int)
	 * @param rowCount       (long)
	 * @param searchCriteria (JSONObject)
	 * @param loadingOptions (JSONObject)
	 * @return CustomobjectForm  (list)
	 */
	public List<CustomObjectForm> getAllHeirarchyCustomObjects(Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) {

		CustomObjectDao customObjectDao = new CustomObjectDao(userDetails);
		List<CustomObjectForm> customObjectList;
		try {
			// Any exception yields an empty list without logging, so callers cannot tell a failure
			// from no matches.
			customObjectList = customObjectDao.getAllHeirarchyCustomObjects(viewId, pageSize, rowCount, searchCriteria, loadingOptions);
		} catch (Exception e) {
			customObjectList = new ArrayList<>();
		}
		return customObjectList;
	}

	/**
	 * To get the custom objects by catalog id
	 *
	 * @param pageSize           (int)
	 * @param rowCount           (long)
	 * @param customObjectForm   (CustomObjectForm)
	 * @param searchCriteria     (JSONObject)
	 * @param loadingOptions     (JSONObject)
	 * @return CustomobjectForm (list)
	 */
	public List<CustomObjectForm> getAllHeirarchyCustomObjectsByCategoryId(int pageSize, long rowCount, CustomObjectForm customObjectForm, JSONObject searchCriteria, JSONObject loadingOptions) {

		CustomObjectDao customObjectDao = new CustomObjectDao(userDetails);
		List<CustomObjectForm> customObjectList;
		try {
			// Same error handling as getAllHeirarchyCustomObjects: failures become an empty list
			// and are not logged.
			customObjectList = customObjectDao.getAllHeirarchyCustomObjectsByCategoryId(pageSize, rowCount, customObjectForm, searchCriteria, loadingOptions);
		} catch (Exception e) {
			customObjectList = new ArrayList<>();
		}
		return customObjectList;
	}

	/**
	 * To get the status count by category id
	 *
	 * @param categoryId (String)
	 * @param type       (String)
	 * @return  list of status JSONObject 
	 */
	public List<JSONObject> getStatusCountByCategoryid(String categoryId, String type) {

		CustomObjectDao customObjectDao = new CustomObjectDao();
		List<JSONObject> statusCount = customObjectDao.getStatusCountByCategoryid(categoryId, type);
		return statusCount;

	}

	/**
	 * To get the entity status by selected letter
	 *
	 * @param selectedLetter (String)
	 * @return list of status JSONObject
	 */
	public List<JSONObject> getStatusCountForFilterdGrid(String selectedLetter) {

		CustomObjectDao customObjectDao = new CustomObjectDao();
		List<JSONObject> statusAllCount = customObjectDao.getStatusCountForFilterdGrid(selectedLetter);
		return statusAllCount;

	}

	/**
	 * Builds legend entries: one per glossary status key value (Status = key, color = value,
	 * Percentage = matching count) plus a final N/A entry. For example statuses [{id 5, "Draft",
	 * "#f00", published}] and counts [{STATUS "5", COUNT "3"}, {STATUS "-1", COUNT "2"}] give
	 * [{Draft, #f00, "3"}, {N/A, #dbdbdb, "2"}].
	 */
	public JSONArray getkeyList(List<JSONObject> jObjectList) {

		List<KeyValue> projlist = getKeyValuesByCategoryid(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID + "", AMMObjectTypes.MT_DEFINITION_ID + "");
		JSONArray keysList = new JSONArray();
		try {
			for (int i = 0; i < projlist.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put("Status", projlist.get(i).getKey());
				obj.put("color", projlist.get(i).getValue());
				// Stays the integer 0 when no count matches; a match replaces it with the COUNT
				// string.
				obj.put("Percentage", 0);

				for (int j = 0; j < jObjectList.size(); j++) {
					// A count matches only when its STATUS parses to the key value's id and that
					// key value is published; a later match overwrites an earlier one.
					if (projlist.get(i).getId() == Integer.parseInt(jObjectList.get(j).getString("STATUS")) && projlist.get(i).isPublished()) {
						obj.put("Percentage", jObjectList.get(j).getString("COUNT"));
					}
				}
				keysList.put(obj);
			}

			// The N/A entry has a fixed grey color and takes its count from the row whose STATUS
			// is "-1".
			JSONObject obj = new JSONObject();
			obj.put("Status", "N/A");
			obj.put("color", "#dbdbdb");
			obj.put("Percentage", 0);
			// Rows missing STATUS or COUNT are skipped silently inside the lambda.
			jObjectList.forEach((JSONObject jsonObj) -> {
				try {
					if (jsonObj.getString("STATUS").equalsIgnoreCase("-1")) {
						obj.put("Percentage", jsonObj.getString("COUNT"));
					}
				} catch (JSONException e) {
				}
			});
			keysList.put(obj);

		} catch (JSONException ex) {
			LOGGER.error("Exeption Occured: ", ex);
		}
		return keysList;
	}

	// To get the key values for the given object and definition ids
	public List<KeyValue> getKeyValuesByCategoryid(String objId, String mtdId) {

		// Returns null, not an empty list, when the lookup throws.
		List<KeyValue> projlist = null;
		MasterBagDao mbDao = new MasterBagDao();
		try {
			projlist = mbDao.retrieveKeyValue(objId, mtdId);
		} catch (DaoException ex) {
			LOGGER.error("Exeption Occured: ", ex);
		} catch (Exception e) {
			LOGGER.error("Exeption Occured: ", e);
		}
		return projlist;
	}

	/*
	 * for Business Object downloand .xlsx
	 */
	public Workbook downloadCustomObject(String id, String entityTitle, boolean documentsEnabled) throws DAOException {

		// The id string is parsed here; a non-numeric id throws NumberFormatException to the
		// caller.
		CustomObjectForm customObject = getCustomObject(Integer.parseInt(id));

		String installedVersion;
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
		org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();

		try {
			// String.valueOf turns a missing map entry into the text "null"; the "10.0" fallback
			// is used only when the DAO throws DaoException.
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);

		Sheet sheet = workbook.createSheet("Summary of " + entityTitle);
		sheet.setDefaultColumnWidth(40);

		CellStyle style = BusinessTermsDao.getHeaderCellStyle(workbook);

		// presentrow is post-incremented, so NAME goes on row 0 and DESCRIPTION on row 1, each
		// with a styled header in column 0 and the value in column 1.
		int presentrow = 0;
		Row row = sheet.createRow(presentrow++);
		Cell cell = row.createCell(0);
		cell.setCellValue("NAME");
		cell.setCellStyle(style);
		cell = row.createCell(1);
		cell.setCellValue(customObject.getName());

		Row row1 = sheet.createRow(presentrow++);
		Cell cell1 = row1.createCell(0);
		cell1.setCellValue("DESCRIPTION");
		cell1.setCellStyle(style);
		cell1 = row1.createCell(1);
		cell1.setCellValue(customObject.getDescription());

		try {
			KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			List<KeyValue> keyValuesList = keyValueHelper.getExtendedPropertiesList(customObject.getObjectTypeId(), customObject.getId(), 0, 0);

			List<CustomObjectForm> customObjects = new ArrayList<>();
			// A copy carrying only id, type, name, path and the extended key values is exported,
			// not the loaded form.
			CustomObjectForm customObjectForm = new CustomObjectForm();
			customObjectForm.setId(customObject.getId());
			customObjectForm.setObjectTypeId(customObject.getObjectTypeId());
			customObjectForm.setName(customObject.getName());
			customObjectForm.setParentPath(customObject.getParentPath());
			customObjectForm.setKeyValues(keyValuesList);

			customObjects.add(customObjectForm);
			
			kveh.exportAllKeyvalues(workbook, "Entity Extended Properties", customObjects, null, false, false);
			
			// The cast holds because the style was created from an XSSFWorkbook.
			AssociationsExporter associationsExporter = new AssociationsExporter(userDetails, workbook, (XSSFCellStyle) style, true);

			List customObjectsList = new ArrayList<>();
			customObjectsList.add(customObjectForm);
			associationsExporter.export(customObjectsList, String.valueOf(customObject.getObjectTypeId()));
		} catch (Exception e) {
		    LOGGER.debug("Exception Occured ", e);
		}
		
		return workbook;
	}

	/*
	 * for catalogs
	 */
	public Workbook downloadCustomCatalog(String catalogsTypeId, String objectTypeId, String categoryId, String catalogTypeId, String entityTitle) {

		BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
		CustomObjectForm customObjectForm;
		String installedVersion;
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();

		org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();

		try {
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);

		customObjectForm = new CustomObjectForm();
		// The ids arrive as strings and are parsed here; the form serves as the filter for the
		// category query.
		customObjectForm.setCatalogId(Integer.parseInt(categoryId));
		customObjectForm.setCatalogTypeId(Integer.parseInt(catalogTypeId));
		customObjectForm.setObjectTypeId(Integer.parseInt(objectTypeId));

		List<CustomObjectForm> customObjects = getAllHeirarchyCustomObjectsByCategoryId(0, 0, customObjectForm, new JSONObject(), new JSONObject());

		List<Integer> categoryIds = new ArrayList<>();
		categoryIds.add(Integer.parseInt(categoryId));

		// Fetches the categories for the single given category id, with the extra flags set as
		// shown.
		List<BGMCategoryForm> bgmCategories = categoryDao.getAllBGMCategories(null, false, Integer.parseInt(catalogTypeId), categoryIds, 0, false, true);

		// Each category's path gets its own name appended, e.g. hierarchy "Finance" and name
		// "Revenue" give "Finance/Revenue".
		for (BGMCategoryForm bgmCategory : bgmCategories) {
			String path = bgmCategory.getTermHierarchy() + "/" + bgmCategory.getCategoryName();
			bgmCategory.setTermHierarchy(path);
		}

		// The DAO writes the object sheets into the workbook; the key-value sheet for the
		// categories is then added to the workbook it returns.
		Workbook workBook = categoryDao.downloadCustomCatalog(Integer.parseInt(catalogsTypeId), Integer.parseInt(objectTypeId), workbook, customObjects, entityTitle);

		KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
		return kveh.exportBGMCatalogKeyvalues(workBook, "Catalog Extended Properties", bgmCategories);
	}

	/*
	 * for Catalogs -All
	 */
	public Workbook downloadAllBusinesCatalog(int catalogsTypeId, int catalogTypeId, int objectTypeId, String entityTitle) {

		BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
		String installedVersion;
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();

		org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		try {
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
		// The criteria select all letters for the given catalog type and object type.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SelectedLetter", "All");
			jsonObject.put("catalogTypeId", catalogTypeId);
			jsonObject.put("objectTypeId", objectTypeId);
		} catch (Exception e) {
		    LOGGER.debug("Exception Occured ", e);
		}
		// Called with no view id and no loading options; errors here surface only as an empty
		// object list.
		List<CustomObjectForm> customObjects = getAllHeirarchyCustomObjects(null, 0, 0, jsonObject, null);

		List<Integer> categoryIds = new ArrayList<>();

		// An empty id list with -1 is used for the all-categories export, unlike the
		// single-category export.
		List<BGMCategoryForm> bgmCategories = categoryDao.getAllBGMCategories(null, false, catalogTypeId, categoryIds, -1, false, false);
		for (BGMCategoryForm bgmCategory : bgmCategories) {
			String path = bgmCategory.getTermHierarchy() + "/" + bgmCategory.getCategoryName();
			bgmCategory.setTermHierarchy(path);
		}

		Workbook workBook = categoryDao.downloadCustomCatalog(catalogsTypeId, objectTypeId, workbook, customObjects, entityTitle);

		KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
		return kveh.exportBGMCatalogKeyvalues(workBook, "Catalog Extended Properties", bgmCategories);
	}

	////// Getting business object summary on grid alphabet
	public Workbook downloadCustomCatOnAlphabetical(JSONObject criteria, String entityTitle, Integer viewId) {

		XSSFWorkbook workbook = new XSSFWorkbook();
		BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);

		// Each id stays "-1" when absent from the criteria and is parsed as -1 below.
		String catalogTypeId = "-1";
		String catalogsTypeId = "-1";
		String objectTypeId = "-1";
		JSONObject loadingOptions = new JSONObject();
		try {
			// These options ask the object query to also load key values and workflow status.
			loadingOptions.put("loadKeyValues", true);
			loadingOptions.put("loadWorkflowStatus", true);
			if (criteria.has("catalogsTypeId")) {
				catalogsTypeId = criteria.getString("catalogsTypeId");
				// catalogsTypeId is removed from the caller's criteria object before it is reused
				// as the object filter, so the caller sees the change.
				criteria.remove("catalogsTypeId");
			}
			if (criteria.has("catalogTypeId")) {
				catalogTypeId = criteria.getString("catalogTypeId");
			}
			if (criteria.has("objectTypeId")) {
				objectTypeId = criteria.getString("objectTypeId");
			}
		} catch (Exception e) {
		    LOGGER.debug("Exception Occured ", e);
		}

		String installedVersion;
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();

		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		try {
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);

		List<Integer> categoryIds = new ArrayList<>();

		// Categories are fetched before the objects here; the path rewrite below still runs before
		// the export.
		List<BGMCategoryForm> bgmCategories = categoryDao.getAllBGMCategories(null, false, Integer.parseInt(catalogTypeId), categoryIds, -1, false, true);

		List<CustomObjectForm> customObjects = getAllHeirarchyCustomObjects(viewId, 0, 0, criteria, loadingOptions);

		for (BGMCategoryForm bgmCategory : bgmCategories) {
			String path = bgmCategory.getTermHierarchy() + "/" + bgmCategory.getCategoryName();
			bgmCategory.setTermHierarchy(path);
		}

		// Both ids are parsed from strings, so a non-numeric value in the criteria throws
		// NumberFormatException.
		Workbook workBook = categoryDao.downloadCustomCatalog(Integer.parseInt(catalogsTypeId), Integer.parseInt(objectTypeId), workbook, customObjects, entityTitle);
		
		KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();

		return kveh.exportBGMCatalogKeyvalues(workBook, "Catalog Extended Properties", bgmCategories);
	}

	/**
	 * To get the custom objects
	 * 
	 * @param customObjectIds(list)
	 * @return CustomObject(list)
	 */
	public List<CustomObject> getCustomObject(List<Integer> customObjectIds) {

		return new CustomObjectDao().getCustomObject(customObjectIds);
	}

	/**
	 * To get the business object id by name
	 * 
	 * @param categoryId (String)
	 * @param name       (String)
	 * @return businessObjectId (int)
	 */
	public int getBusinessObjectId(String categoryId, String name) throws Exception {

		return new CustomObjectDao().getBusinessObjectId(categoryId, name);
	}

	/**
	 * To delete
	 * 
	 * @param customObjectIds (list)
	 * @return RequestStatus
	 */
	public RequestStatus deleteCustomObjects(List<Integer> customObjectIds) {
		RequestStatus requestStatus = new RequestStatus();

		// Only the DAO bulk delete runs, with no connection and false flags; none of the cleanup
		// done by deleteCustomObject happens in this helper.
		requestStatus = new CustomObjectDao().deleteCustomObjects(customObjectIds, null, false, false);

		return requestStatus;
	}

	/**
	 * To delete
	 * 
	 * @param categoryId (int)
	 * @return RequestStatus
	 */
	public RequestStatus deleteCustomObjects(int categoryId) {
		RequestStatus requestStatus = new RequestStatus();

		// Deletes by category through the DAO; as with the list variant, no follow-up cleanup runs
		// here.
		requestStatus = new CustomObjectDao().deleteCustomObjects(categoryId);

		return requestStatus;
	}

}
