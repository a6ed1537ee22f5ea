/*
 * Sits between callers and WorkflowStageDAO for workflow stages, diagram connections, triggers and
 * status titles, creating a fresh DAO for each call and mostly returning its result unchanged.
 * Stage add and update write a history event with the current user's id, but only when the DAO
 * reports success. The status-title update reloads the cached trigger titles after a successful
 * write. getObjectDetailsByObjectId picks a data source by object type and flattens it into one
 * JSONObject, while the two stage-status methods merge source and target stage rows into one
 * nested JSON array. The UserDetails given to the constructor is the only state kept between
 * calls.
 */
package com.ads.workflowmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.workflowmanager.dao.WorkflowStageDAO;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowStageHelper {

    /**
     * Current user. Its id goes to the DAO and history calls, and the whole object is handed to
     * SystemEnvironmentHelper and PlatformGateKeeper; it is never reassigned after construction.
     */
    private final UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(WorkflowStageHelper.class.getName());

    public WorkflowStageHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * The diagram text is parsed before any database work. Malformed JSON is logged and answered
     * with RequestStatus(false), and the DAO is never called in that case.
     */
    public RequestStatus updateWorkflowConnections(int wfmId, String wfmJson, int moduleId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        try {
            JSONObject diagramData = new JSONObject(wfmJson);
            return stageDao.updateWorkflowConnections(wfmId, diagramData, userDetails.getUserId(), moduleId);
        } catch (JSONException e) {
            logger.error(e.getMessage());
            return new RequestStatus(false);
        }
    }

    public JSONObject getWorkflowConnections(int wfmId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.getWorkflowConnections(wfmId);
    }

    public JSONObject getWorkflowConnectionsWithAssignRoles(int wfmId, int wfgId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.getWorkflowConnectionsWithAssignRoles(wfmId, wfgId);
    }

    public JSONArray loadStagesOnModuleId(int moduleId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.loadStagesOnModuleId(moduleId);
    }

    public JSONArray loadStages() {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.loadStages();
    }

    /**
     * The DAO write comes first. History logging and attaching the stage as the user object happen
     * only on success; a failed write gets a fixed status message instead.
     */
    public RequestStatus addWorkflowStage(WorkflowStage stage) {
        RequestStatus requestStatus = null;
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        requestStatus = stageDao.addWorkflowStage(stage);
        if (requestStatus.isRequestSuccess()) {
            // The id is read after the DAO call, so the history event records whatever id the
            // stage holds once the insert has run.
            int stageId = stage.getId();
            // replaceAll removes every literal "null" substring from the stage text before it is
            // stored. For example, "x=null, y=2" becomes "x=, y=2"; the object type passed here is
            // the parsed stage type constant.
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, stage.toString().replaceAll("null", ""), stageId, Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID), userDetails.getUserId());
            requestStatus.setUserObject(stage);
        } else {
            requestStatus.setStatusMessage("Stage Creation failed");
        }
        return requestStatus;
    }

    public RequestStatus isStageNameExists(String stageName, String title, int wfsId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.isStageNameExists(stageName, title, wfsId);
    }

    public JSONObject getStageDetails(int stageId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.getStageDetails(stageId);
    }

    /**
     * The role map from the DAO is turned into a JSON object string with the Jackson 1
     * ObjectMapper. For example, a map {r=true} gives {"r":true}. Any failure is logged and
     * returns an empty string, never null.
     */
    public String getStageRolesOnStageId(int stageId) {
        String jsonString = "";
        try {
            WorkflowStageDAO stageDao = new WorkflowStageDAO();
            HashMap<String, Boolean> stageRolesOnStageId = stageDao.getStageRolesOnStageId(stageId);
            ObjectMapper mapper = new ObjectMapper();
            jsonString = mapper.writeValueAsString(stageRolesOnStageId);
        } catch (Exception e) {
            logger.error("Exception Occured during Method getStageRolesOnStageId " + e.getMessage());
        }
        return jsonString;
    }

    /**
     * Follows the same steps as addWorkflowStage, but logs the history event with the edit type
     * and uses a different failure message.
     */
    public RequestStatus updateWorkflowStage(WorkflowStage stage) {
        RequestStatus requestStatus = null;
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        requestStatus = stageDao.updateWorkflowStage(stage);
        if (requestStatus.isRequestSuccess()) {
            int stageId = stage.getId();
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, stage.toString().replaceAll("null", ""), stageId, Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID), userDetails.getUserId());
            requestStatus.setUserObject(stage);
        } else {
            requestStatus.setStatusMessage("Stage Updation failed");
        }
        return requestStatus;
    }

    public List<WorkflowTriggerActionForm> getWorkflowTriggers(String workflowId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.getWorkflowTriggers(workflowId);
    }

    /**
     * Convenience overload that passes no connection and false, leaving connection handling to the
     * DAO.
     */
    public HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> loadWorkflowTriggers() {
        return loadWorkflowTriggers(null, false);
    }

    public HashMap<Integer, HashMap<String, WorkflowTriggerActionForm>> loadWorkflowTriggers(Connection con, boolean useConnection) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.loadWorkflowTriggers(con, useConnection);
    }

    public List<WorkflowTriggerActionForm> getWorkflowActions(int workflowId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.getWorkflowActions(workflowId);
    }

    public JSONObject loadNodesComboByWorkflowId(int workflowId, boolean canActionInclude) throws JSONException {
        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        return workflowStageDAO.loadNodesComboByWorkflowId(workflowId, canActionInclude);
    }

    public JSONObject getAssignedRolesByWorkflowId(int workflowId, int assignmentId) throws JSONException {
        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        return workflowStageDAO.getAssignedRolesByWorkflowId(workflowId, assignmentId);
    }

    public JSONObject getSourcesTargets(int workflowNodeId) {
        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        return workflowStageDAO.getSourcesTargets(workflowNodeId);
    }

    /**
     * Chooses a branch from objectTypeId first and only then falls back to objectType.
     * Environment, table and column lookups return the helper's JSON directly, while mapping and
     * custom-node lookups fill objectDetails field by field.
     */
    public JSONObject getObjectDetailsByObjectId(String objectId, String objectTypeId, String objectType) {
        JSONObject objectDetails = new JSONObject();
        // Type ids are compared case-insensitively. In the first three branches objectId must
        // parse as an int, because a NumberFormatException here is not caught and reaches the
        // caller.
        if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
            SystemEnvironmentHelper _smEnvironMenthelper = new SystemEnvironmentHelper(userDetails);
            return _smEnvironMenthelper.getEnvironmentDetails(Integer.parseInt(objectId));
        } else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
            SystemEnvironmentHelper _smEnvironMenthelper = new SystemEnvironmentHelper(userDetails);
            return _smEnvironMenthelper.getTableDetailsJson(Integer.parseInt(objectId));
        } else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
            SystemEnvironmentHelper _smEnvironMenthelper = new SystemEnvironmentHelper(userDetails);
            return _smEnvironMenthelper.getColumnDetailsJson(Integer.parseInt(objectId));
        } else if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
            // A random 9-character token is registered with PlatformGateKeeper for the current
            // user so that MappingManagerUtil can act on that user's behalf.
            String token = ApplicationUtil.generateRandomString(9);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
            MappingManagerUtil mappingManagerUtil = new MappingManagerUtil(token);
            try {
                Mapping mapping = mappingManagerUtil.getMapping(Integer.parseInt(objectId));
                objectDetails.put("projectId", mapping.getProjectId() + "");
                objectDetails.put("subjectId", mapping.getSubjectId() + "");
                objectDetails.put("objectId", mapping.getMappingId() + "");
                // The published flag is sent as the string "Y" or "N", and the numeric ids are
                // sent as strings.
                objectDetails.put("mPublishUdata", ((mapping.isPublished()) ? "Y" : "N"));
                String userData = "PROJECTMAP";
                // Only a status equal to "Active" in any case, such as "ACTIVE", keeps PROJECTMAP.
                // Any other status, including null, gives ARCHIVEMAPPING.
                if (!"Active".equalsIgnoreCase(mapping.getMappingStatus())) {
                    userData = "ARCHIVEMAPPING";
                }
                objectDetails.put("userData", userData);
            } catch (Exception ex) {
                LogManager.getLogger(WorkflowStageHelper.class.getName()).error(ex.getMessage(), ex);

            } finally {
                // The token is removed in finally so it never stays registered, even when the
                // mapping lookup throws. In that case objectDetails is returned partly filled.
                PlatformGateKeeper.removeCATUserDetails(token);
            }
        } else if (objectType.equals("CUSTOM_NODE")) {
            CustomObjectHelper objectHelper = new CustomObjectHelper();
            // Both lookups run outside the try, so their exceptions reach the caller. Errors while
            // copying fields are logged, and the fields copied so far are kept.
            CustomObjectForm customObject = objectHelper.getCustomObject(Integer.parseInt(objectId));
            CustomTypeHelper customTypeHelper = new CustomTypeHelper();
            CustomTypeForm customTypeByObjectTypeId = customTypeHelper.getCustomTypeByObjectTypeId(Integer.parseInt(objectTypeId));
            try {
                objectDetails.put("objectId", customObject.getId() + "");
                objectDetails.put("objectTypeId", customTypeByObjectTypeId.getObjectTypeId());
                objectDetails.put("categoryId", customObject.getCatalogId());
                objectDetails.put("categoryTypeId", customTypeByObjectTypeId.getCatalogTypeId());
                objectDetails.put("categorysTypeId", customTypeByObjectTypeId.getCatalogsTypeId());
                objectDetails.put("entityTitle", customTypeByObjectTypeId.getEntityTitle());
                // objectState is always sent as an empty string for custom nodes.
                objectDetails.put("objectState", "");
                objectDetails.put("documentsEnabled", customTypeByObjectTypeId.isDocsRequried() + "");
                objectDetails.put("nodeName", customTypeByObjectTypeId.getName());

            } catch (Exception ex) {
                LogManager.getLogger(WorkflowStageHelper.class.getName()).error(ex.getMessage(), ex);
            }
        }
        // When no branch matches, an empty JSONObject is returned.
        return objectDetails;
    }

    /**
     * "VALIDATE" in any case only asks the DAO whether the stage can be deleted. Every other
     * operationType calls the DAO's single-int updateWorkflowStage overload.
     */
    public RequestStatus deleteWorkflowStage(int stageId, String operationType) {
        RequestStatus requestStatus = null;
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        if ("VALIDATE".equalsIgnoreCase(operationType)) {
            requestStatus = stageDao.canDeleteWorkflowStage(stageId);
        } else {
            requestStatus = stageDao.updateWorkflowStage(stageId);
        }

        return requestStatus;
    }

    public RequestStatus restoreStage(int stageId) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.restoreStage(stageId);
    }

    /**
     * Builds [{sourceWorkflowInformations:[...]}, {targetWorkflowInformation:{...}}]. For example,
     * sources [3,5] and target 7 give two source entries and one target entry, each with an empty
     * options array. Each stage row is then appended to the options of its own workflow.
     */
    public JSONArray getWorkflowStagesStatus(List<Integer> sourceWorkflowIds, int targetWorkflowId, String moduleName, String objectId) throws JSONException, IOException {

        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        JSONArray resultArray = new JSONArray();
        HashMap<Integer, JSONObject> sourceJSOnObjects = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        // The target id is wrapped in a one-element list because the DAO query takes a list of
        // workflow ids.
        list.add(targetWorkflowId);

        JSONObject srcJsonInfo = new JSONObject();
        JSONArray scrJSONArray = new JSONArray();
        JSONObject tgtJsonInfo = new JSONObject();
        JSONObject tgtJson = new JSONObject();
        JSONArray tgtOptions = new JSONArray();

        // The skeleton is built before any rows are read. sourceJSOnObjects and tgtOptions keep
        // references to the nested objects, so filling those arrays later changes resultArray in
        // place.
        for (Integer workflowId : sourceWorkflowIds) { //forBuilding Src json
            JSONObject srcJson = new JSONObject();
            JSONArray srcOptions = new JSONArray();
            srcJson.put("workflowId", workflowId);
            srcJson.put("options", srcOptions);
            scrJSONArray.put(srcJson);
            sourceJSOnObjects.put(workflowId, srcJson);
        }
        tgtJson.put("workflowId", targetWorkflowId);
        tgtJson.put("options", tgtOptions);
        srcJsonInfo.put("sourceWorkflowInformations", scrJSONArray);
        tgtJsonInfo.put("targetWorkflowInformation", tgtJson);
        resultArray.put(srcJsonInfo);
        resultArray.put(tgtJsonInfo);

        // The true flag is the only difference from getWorkflowStagesPasvieStatus.
        JSONArray targetJsonArray = workflowStageDAO.getStagesByWorkflowIds(list, "TARGET", moduleName, objectId, true);
        JSONArray srcJsonArrays = workflowStageDAO.getStagesByWorkflowIds(sourceWorkflowIds, "SOURCE", moduleName, objectId, true);

        // Target rows are appended to the source array so that one loop routes every row.
        for (int i = 0; i < targetJsonArray.length(); i++) {
            srcJsonArrays.put(targetJsonArray.getJSONObject(i));
        }

        for (int i = 0; i < srcJsonArrays.length(); i++) {
            JSONObject currentObj = new JSONObject();
            JSONObject jSONObject = srcJsonArrays.getJSONObject(i);
            JSONArray currentOptions = null;
            if (jSONObject.getInt("WF_ID") == targetWorkflowId) { //filter for target json object
                currentOptions = tgtOptions;
            }
            // This check runs after the target check, so a workflow id that is both a source and
            // the target has its rows placed in the source options only. Each source row also
            // records its workflow name on its source entry.
            if (sourceWorkflowIds.contains(jSONObject.getInt("WF_ID"))) { //filter for source json object
                JSONObject srcJson = sourceJSOnObjects.get(jSONObject.getInt("WF_ID"));
                srcJson.put("workflowName", jSONObject.getString("WORKFLOW_NAME"));
                currentOptions = srcJson.getJSONArray("options");
            }
            // Rows whose WF_ID matches neither a source nor the target are dropped.
            if (currentOptions != null) {
                currentObj.put("STATUS_TITLE", jSONObject.getString("STATUS_TITLE"));
                currentObj.put("WFN_ID", jSONObject.getString("WFN_ID"));
                currentObj.put("WF_ID", jSONObject.getString("WF_ID"));
                currentObj.put("NODE_TYPE", jSONObject.getString("NODE_TYPE"));
                currentOptions.put(currentObj);
            }
        }
        return resultArray;
    }

    public JSONArray getWorkflowNodeUsersOnRoleBase(int wfgId, int parentObjectId, int parentObjectTypeId, int childObjectTypeId, int workflowId, String parentObjectType, JSONArray nodeDataArray) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        return stageDao.getWorkflowNodeUsersOnRoleBase(wfgId, parentObjectId, parentObjectTypeId, childObjectTypeId, workflowId, parentObjectType, nodeDataArray);
    }

    /**
     * Looks up the assigned users once, keyed by node id, then writes them into each node of
     * nodeDataArray. The array is changed in place and also returned.
     */
    public JSONArray getWorkflowNodeUsersForWorkflowLog(int wfgId, int parentObjectId, int parentObjectTypeId, int childObjectId, int childObjectTypeId, int workflowId, String parentObjectType, JSONArray nodeDataArray) {
        WorkflowStageDAO stageDao = new WorkflowStageDAO();

        Map<String, String> _workflowNodeUsers = stageDao.getWorkflowNodeAssignedUsers(wfgId, parentObjectId, parentObjectTypeId, "", childObjectId, childObjectTypeId, workflowId, parentObjectType);
        try {
            for (int j = 0; j < nodeDataArray.length(); j++) {
                JSONObject json = nodeDataArray.getJSONObject(j);
                // A node whose wfn_Id has no entry in the map gets no Users value.
                json.put("Users", _workflowNodeUsers.get(json.getString("wfn_Id")));
            }
        } catch (JSONException ex) {
            LogManager.getLogger(WorkflowStageHelper.class.getName()).error(ex);
        }
        return nodeDataArray;
    }

    /**
     * Same steps as getWorkflowStagesStatus, except that false is passed as the last argument of
     * both getStagesByWorkflowIds calls.
     */
    public JSONArray getWorkflowStagesPasvieStatus(List<Integer> sourceWorkflowIds, int targetWorkflowId, String moduleName, String objectId) throws JSONException, IOException {

        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        JSONArray resultArray = new JSONArray();
        HashMap<Integer, JSONObject> sourceJSOnObjects = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        list.add(targetWorkflowId);

        JSONObject srcJsonInfo = new JSONObject();
        JSONArray scrJSONArray = new JSONArray();
        JSONObject tgtJsonInfo = new JSONObject();
        JSONObject tgtJson = new JSONObject();
        JSONArray tgtOptions = new JSONArray();

        for (Integer workflowId : sourceWorkflowIds) { //forBuilding Src json
            JSONObject srcJson = new JSONObject();
            JSONArray srcOptions = new JSONArray();
            srcJson.put("workflowId", workflowId);
            srcJson.put("options", srcOptions);
            scrJSONArray.put(srcJson);
            sourceJSOnObjects.put(workflowId, srcJson);
        }
        tgtJson.put("workflowId", targetWorkflowId);
        tgtJson.put("options", tgtOptions);
        srcJsonInfo.put("sourceWorkflowInformations", scrJSONArray);
        tgtJsonInfo.put("targetWorkflowInformation", tgtJson);
        resultArray.put(srcJsonInfo);
        resultArray.put(tgtJsonInfo);

        JSONArray targetJsonArray = workflowStageDAO.getStagesByWorkflowIds(list, "TARGET", moduleName, objectId, false);
        JSONArray srcJsonArrays = workflowStageDAO.getStagesByWorkflowIds(sourceWorkflowIds, "SOURCE", moduleName, objectId, false);

        for (int i = 0; i < targetJsonArray.length(); i++) {
            srcJsonArrays.put(targetJsonArray.getJSONObject(i));
        }

        for (int i = 0; i < srcJsonArrays.length(); i++) {
            JSONObject currentObj = new JSONObject();
            JSONObject jSONObject = srcJsonArrays.getJSONObject(i);
            JSONArray currentOptions = null;
            if (jSONObject.getInt("WF_ID") == targetWorkflowId) { //filter for target json object
                currentOptions = tgtOptions;
            }
            if (sourceWorkflowIds.contains(jSONObject.getInt("WF_ID"))) { //filter for source json object
                JSONObject srcJson = sourceJSOnObjects.get(jSONObject.getInt("WF_ID"));
                srcJson.put("workflowName", jSONObject.getString("WORKFLOW_NAME"));
                currentOptions = srcJson.getJSONArray("options");
            }
            if (currentOptions != null) {
                currentObj.put("STATUS_TITLE", jSONObject.getString("STATUS_TITLE"));
                currentObj.put("WFN_ID", jSONObject.getString("WFN_ID"));
                currentObj.put("WF_ID", jSONObject.getString("WF_ID"));
                currentObj.put("NODE_TYPE", jSONObject.getString("NODE_TYPE"));
                currentOptions.put(currentObj);
            }
        }
        return resultArray;
    }

    /**
     * Returns the DAO's status, or null if an exception occurs before the DAO returns, so callers
     * must check for null.
     */
    public RequestStatus updateWorkflowStatusTitle(String title, String statusTitle, String includePreviousStages) {
        RequestStatus reqStatus = null;
        try {
            DatabaseUtilDAO _databaseUtilDAO = new DatabaseUtilDAO();
            // The preference is saved before the title update, so it stays changed even when the
            // title update fails or throws.
            _databaseUtilDAO.setAppPreferences("SETTING_SHOW_PREVIOUS_STAGES", includePreviousStages);
            WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
            reqStatus = workflowStageDAO.updateWorkflowStatusTitle(title, statusTitle);
            if (reqStatus.isRequestSuccess()) {
                // Trigger titles are reloaded only after a successful update, so the cached titles
                // match the stored ones.
                ApplicationUtil.loadTriggerTitles();
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return reqStatus;
    }

    /**
     * Returns null when the DAO call or the preference read throws, because the exception is only
     * logged.
     */
    public JSONObject getTriggerStatusTitle() {
        JSONObject _jsonObject = null;
        try {
            DatabaseUtilDAO _databaseUtilDAO = new DatabaseUtilDAO();
            WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
            _jsonObject = workflowStageDAO.getTriggerStatusTitle();
            // Adds the previous-stages preference under includePreviousStages, passing 1 as the
            // fallback to ApplicationUtil.parseInt.
            _jsonObject.accumulate("includePreviousStages", ApplicationUtil.parseInt(_databaseUtilDAO.getAppPreferences("SETTING_SHOW_PREVIOUS_STAGES"), 1));
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        return _jsonObject;
    }

    public JSONObject getTriggerActionStatusTitle() {
        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        return workflowStageDAO.getTriggerActionStatusTitle();
    }

    public JSONObject getStagesAndActionsTitles() {
        WorkflowStageDAO workflowStageDAO = new WorkflowStageDAO();
        return workflowStageDAO.getStagesAndActionsTitles();
    }

}
