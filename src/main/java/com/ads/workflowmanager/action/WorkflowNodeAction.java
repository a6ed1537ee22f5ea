/*
 * Serves workflow node requests from a logged-in user: moving one object or many objects to a
 * node, listing node users and checking e-mail notification. Every handler calls
 * checkSessionAndUser first, and those that use its result stop with it unless it is null. They
 * then build a WorkflowNode or a JSON payload from request parameters and the inherited form
 * model. That goes to a WorkflowNodeHelper created for the session's UserDetails. The outcome is
 * published either as a "responseText" request attribute with the "responsepage" result, or as
 * JSON written straight to the response.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.ads.workflowmanager.form.WorkflowNodeForm;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Handlers read form fields through the inherited model, a WorkflowNodeForm, and share no state
 * beyond the inherited request, response and model.
 */
public class WorkflowNodeAction extends ErwinAction<WorkflowNodeForm> {

    /**
     * Returns null when a session exists and holds a UserDetails under "userDetails", otherwise
     * "login", which callers return unchanged. getSession(false) is used so that a visit without a
     * session gets no new one and is sent to login.
     */
    @Override
    public String checkSessionAndUser() {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        try {
            if (session == null) {
                // The message looked up for the English locale is stored under "passwordwrong" for
                // the login page; the no-user branch below sets the same message.
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return "login";
            } else {
                userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails != null) {
                    return null;
                } else {

                    request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                    return "login";
                }
            }
        } catch (Exception e) {

            // Any exception while reading the session, such as a failed cast of the "userDetails"
            // attribute, also yields "login", but without setting the message.
            return "login";
        }
    }

    public String addWorkflowNode() throws Exception {
        checkSessionAndUser();
        return "login";
    }

    public String editWorkflowNode() throws Exception {
        checkSessionAndUser();
        return "login";
    }

    public String updateWorkflowNode() throws Exception {
        checkSessionAndUser();
        return "login";
    }

    public String deleteWorkflowNode() throws Exception {
        checkSessionAndUser();
        return "login";
    }

    /**
     * Records one transition for a single object: the from side comes from the old* request
     * parameters, the to side from the form, and WorkflowNodeHelper.onAction does the work.
     */
    public String onAction() throws Exception {
        String loginResult = checkSessionAndUser();
        if (loginResult != null) {
            return loginResult;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String oldWorkflowNodeId = request.getParameter("oldWorkflowNodeId");
        String oldWorkflowNodeName = request.getParameter("oldWorkflowNodeName");
        String oldWorkflowStatus = request.getParameter("oldWorkflowStatus");

        // userMailAddrArray must hold a JSON array of strings, e.g. ["u1","u2"], which Jackson
        // turns into the recipient list; malformed JSON throws out of the handler.
        String userMailAddresses = request.getParameter("userMailAddrArray");
        List<String> userEmailsList = null;
        ObjectMapper mapper = new ObjectMapper();
        userEmailsList = mapper.readValue(userMailAddresses, new TypeReference<List<String>>() {
        });

        WorkflowNode workflowNode = new WorkflowNode();
        workflowNode.setNodeId(ApplicationUtil.parseInt(model.getNodeId()));
        // The form's status field, not its name field, fills nodeName.
        workflowNode.setNodeName(model.getNodeStatus());
        workflowNode.setNodeType(model.getNodeType());
        workflowNode.setObjectTypeId(ApplicationUtil.parseInt(model.getObjectTypeId()));
        workflowNode.setObjectId(ApplicationUtil.parseInt(model.getObjectId()));
        workflowNode.setOldWorkflowNodeId(ApplicationUtil.parseInt(oldWorkflowNodeId));
        workflowNode.setOldWorkflowNodeName(oldWorkflowNodeName);
        workflowNode.setComments(model.getDescription());

        workflowNode.setFromNode(oldWorkflowNodeName);
        workflowNode.setFromStatus(oldWorkflowStatus);

        workflowNode.setUserEmailAddresses(userEmailsList);

        // Node type "A", in any case, swaps which form field feeds the target: the name becomes
        // toStatus and the status becomes toNode. For any other type, including null, the status
        // goes to toStatus and the name to toNode.
        if ("A".equalsIgnoreCase(model.getNodeType())) {
            workflowNode.setToStatus(model.getNodeName());
            workflowNode.setToNode(model.getNodeStatus());
        } else {
            workflowNode.setToStatus(model.getNodeStatus());
            workflowNode.setToNode(model.getNodeName());
        }
        // The workflow id is read from the raw "wfId" request parameter, while the group id comes
        // from the form.
        workflowNode.setWfId(ApplicationUtil.parseInt(request.getParameter("wfId")));
        workflowNode.setWfgId(ApplicationUtil.parseInt(model.getWfgId()));

        WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
        RequestStatus requestStatus = workflowNodeHelper.onAction(workflowNode);
        // The reply is the success flag and message joined by a backtick, e.g. false`<message>,
        // then escaped for embedding in JavaScript.
        request.setAttribute("responseText", ESAPI.encoder().encodeForJavaScript(requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage()));
        return "responsepage";
    }

    /**
     * Applies one status change to many objects grouped by object type: ids the user may not edit
     * are removed before the helper runs, and the reply carries a per-id report grid.
     */
    public String nodeStatusBulkUpdate() throws Exception {

        String loginResult = checkSessionAndUser();
        if (loginResult != null) {
            return loginResult;
        }
        JSONObject resultGridJson;
        boolean isPermittedIds = false;
        boolean hasUpdatableIds = false;
        RequestStatus requestStatus = null;
        boolean hasNonAccessibleObjects = false;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userMailAddresses = request.getParameter("userMailAddrArray");
        List<String> userEmailsList = new ArrayList<String>();
        ObjectMapper mapper = new ObjectMapper();
        JSONArray objectIds;
        // Per object type, a map under "SUCCESS_IDS" from object id to the status message shown
        // for it.
        HashMap<String, HashMap<String, HashMap<Integer, String>>> userObjRequestStatus = new HashMap<String, HashMap<String, HashMap<Integer, String>>>();
        // Per object type: all selected ids ("allIds") and ids without edit permission ("failedIds")
        HashMap<String, HashMap<String, JSONArray>> reportObjectIds = new HashMap<String, HashMap<String, JSONArray>>();
        userEmailsList = mapper.readValue(userMailAddresses, new TypeReference<List<String>>() {
        });
        WorkflowNodeHelper workflowNodeHelper;
        APIConstants.Module moduleName;
        String editPermissionId;
        String bulkUpdateJson = "";
        // The form description carries the whole bulk request as JSON, with
        // "selectedObjectsDetails" mapping object type id to an array of object ids, and
        // "objectPathDetails" for the report.
        if ((model != null) && (!"".equals(model.getDescription())) && (model.getDescription() != null)) {

            bulkUpdateJson = model.getDescription();
        }
        if (bulkUpdateJson != null) {
            JSONObject bulkUpdateDetails = new JSONObject(bulkUpdateJson);
            // The parsed recipients travel inside the payload under "userEmailsList" so the helper
            // receives them with the rest.
            bulkUpdateDetails.put("userEmailsList", userEmailsList);
            JSONObject selectedObjectsDetails = bulkUpdateDetails.getJSONObject("selectedObjectsDetails");
            // Keys are copied into a list first because the loop below removes and re-adds entries
            // of selectedObjectsDetails, which would disturb an iterator over its live key set.
            List<String> objectTypeKeys = new ArrayList<String>();
            Iterator<String> typeKeysItr = selectedObjectsDetails.keys();
            while (typeKeysItr.hasNext()) {
                objectTypeKeys.add(typeKeysItr.next());
            }
            Iterator<String> keysItr = objectTypeKeys.iterator();

            while (keysItr.hasNext()) {
                HashMap<String, JSONArray> allIdsAndNonPermissionIds = new HashMap<String, JSONArray>();
                JSONArray failObjectIds = new JSONArray();
                JSONArray permissionObjectIds = new JSONArray();
                String objectTypeId = keysItr.next();
                objectIds = selectedObjectsDetails.getJSONArray(objectTypeId);
                allIdsAndNonPermissionIds.put("allIds", objectIds);
                moduleName = ApplicationUtil.getObjectModuleByTypeId(objectTypeId);
                // Only object types flagged for access checks are filtered; other types keep every
                // id they were sent with and report no failed ids. Integer.parseInt throws if a
                // type key is not numeric.
                if (ApplicationUtil.isAccessCheckObject(Integer.parseInt(objectTypeId))) {

                    editPermissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectTypeId), PermissionServiceUtil.OBJECT_ACTION.EDIT, moduleName);
                    //First check if user have all access
                    if (ApplicationUtil.isRoleOrUserPermitted("-1", objectTypeId, editPermissionId, userDetails)) {
                        // Each id is then checked alone. For example, ids [5,7] with edit rights
                        // on 5 only give permitted [5] and failed [7], and set
                        // hasNonAccessibleObjects. When the "-1" check fails the loop never runs,
                        // so both arrays stay empty: the type has no ids to update and none listed
                        // as failed.
                        for (int i = 0; i < objectIds.length(); i++) {
                            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectIds.get(i)), objectTypeId, editPermissionId, userDetails)) {
                                permissionObjectIds.put(objectIds.getInt(i));
                            } else {
                                failObjectIds.put(objectIds.getInt(i));
                                hasNonAccessibleObjects = true;
                            }
                        }

                    }

                    // getJSONObject returned the nested object held by bulkUpdateDetails, so
                    // replacing this entry also narrows the ids the helper will receive.
                    selectedObjectsDetails.remove(objectTypeId);
                    selectedObjectsDetails.put(objectTypeId, permissionObjectIds);

                    // A type left with no permitted ids gets an empty "SUCCESS_IDS" map so it
                    // still appears in the status object; isPermittedIds records that at least one
                    // type was emptied this way.
                    if (permissionObjectIds.length() == 0) {
                        isPermittedIds = true;

                        HashMap<String, HashMap<Integer, String>> SUCCESS_IDS = new HashMap<String, HashMap<Integer, String>>();
                        HashMap<Integer, String> nullIds = new HashMap<Integer, String>();
                        SUCCESS_IDS.put("SUCCESS_IDS", nullIds);
                        userObjRequestStatus.put(objectTypeId, SUCCESS_IDS);
                    }
                }
                // hasUpdatableIds becomes true once any type, checked or not, still has ids to
                // update.
                if (selectedObjectsDetails.getJSONArray(objectTypeId).length() > 0) {
                    hasUpdatableIds = true;
                }
                allIdsAndNonPermissionIds.put("failedIds", failObjectIds);
                reportObjectIds.put(objectTypeId, allIdsAndNonPermissionIds);
            }
            workflowNodeHelper = new WorkflowNodeHelper(userDetails);
            // When some type was emptied and no type has ids left, the helper is not called and
            // the status object built above is returned in a fresh RequestStatus. In every other
            // case, including a payload with no types at all, the helper runs on the narrowed
            // payload.
            if (isPermittedIds && !hasUpdatableIds) {
                requestStatus = new RequestStatus();
                requestStatus.setUserObject(userObjRequestStatus);
            } else {
                requestStatus = workflowNodeHelper.nodeStatusbulkUpdate(bulkUpdateDetails);
            }

            // If the helper set no user object, one is built here. Each id still selected gets a
            // message from the overall success flag and a fresh edit-permission check: a
            // successful request and permitted id 12 give "Workflow Status Updated Successfully."
            // for 12.
            if (requestStatus.getUserObject() == null) {
                Iterator<String> keys = selectedObjectsDetails.keys();
                String objectTypeId;
                HashMap objIdStatusMap = new HashMap();
                APIConstants.Module moduleName1;
                while (keys.hasNext()) {
                    objectTypeId = keys.next();
                    moduleName1 = ApplicationUtil.getObjectModuleByTypeId(objectTypeId);
                    editPermissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectTypeId), PermissionServiceUtil.OBJECT_ACTION.EDIT, moduleName1);
                    objectIds = selectedObjectsDetails.getJSONArray(objectTypeId);
                    for (int i = 0; i < objectIds.length(); i++) {
                        objIdStatusMap.put(objectIds.getInt(i), requestStatus.isRequestSuccess()
                                ? (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectIds.get(i)), objectTypeId, editPermissionId, userDetails)
                                ? "Workflow Status Updated Successfully." : "User does not have required permission.") : "Failed to update Workflow Status");
                    }
                    HashMap statusMap = new HashMap();
                    statusMap.put("SUCCESS_IDS", objIdStatusMap);
                    userObjRequestStatus.put(objectTypeId, statusMap);
                }
                requestStatus.setUserObject(userObjRequestStatus);
            }
            // The report combines the per-id statuses, the path details from the payload and the
            // all-ids/failed-ids split collected per type above.
            resultGridJson = workflowNodeHelper.loadBulkUpdateReport(requestStatus, bulkUpdateDetails.getJSONObject("objectPathDetails"), reportObjectIds);

            // The reply joins three parts with backticks: the success flag, whether any id was
            // denied, and the grid JSON, e.g. true`false`{...}, escaped for JavaScript.
            request.setAttribute("responseText", ESAPI.encoder().encodeForJavaScript(requestStatus.isRequestSuccess() + "`" + (hasNonAccessibleObjects ? "true" + "`" : "false" + "`") + resultGridJson.toString()));

        }
        return "responsepage";
    }

    /**
     * Returns a node's users as JSON for one object or a list of objects, with objectIdsArray
     * passed on as the raw string. The JSON is written straight to the response body and null is
     * returned, while a login failure still returns its result name.
     */
    public String getWorkflowNodeUsers() throws Exception {
        String loginResult = checkSessionAndUser();
        if (loginResult != null) {
            return loginResult;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String wfgId = request.getParameter("wfgId");
        String wfnId = request.getParameter("wfnId");
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String objectIdsArray = request.getParameter("objectIdsArray");
        String workflowId = request.getParameter("workflowId");

        WorkflowNode workflowNode = new WorkflowNode();
        workflowNode.setWfgId(ApplicationUtil.parseInt(wfgId));
        workflowNode.setNodeId(ApplicationUtil.parseInt(wfnId));
        workflowNode.setObjectId(ApplicationUtil.parseInt(objectId));
        workflowNode.setObjectTypeId(ApplicationUtil.parseInt(objectTypeId));
        workflowNode.setObjectIds(objectIdsArray);
        workflowNode.setWfId(ApplicationUtil.parseInt(workflowId));

        WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
        JSONObject resultJson = workflowNodeHelper.getWorkflowNodeUsers(workflowNode);

        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(resultJson.toString());
        return null;

    }

    /**
     * Same flow as getWorkflowNodeUsers for many objects, without an object id or workflow id,
     * using the helper's bulk lookup.
     */
    public String getWorkflowNodeUsersForBulkUpdate() throws Exception {
        String loginResult = checkSessionAndUser();
        if (loginResult != null) {
            return loginResult;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String wfgId = request.getParameter("wfgId");
        String wfnId = request.getParameter("wfnId");
        String objectTypeId = request.getParameter("objectTypeId");
        String objectIdsArray = request.getParameter("objectIdsArray");

        WorkflowNode workflowNode = new WorkflowNode();
        workflowNode.setWfgId(ApplicationUtil.parseInt(wfgId));
        workflowNode.setNodeId(ApplicationUtil.parseInt(wfnId));
        workflowNode.setObjectTypeId(ApplicationUtil.parseInt(objectTypeId));
        workflowNode.setObjectIds(objectIdsArray);

        WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
        JSONObject resultJson = workflowNodeHelper.getWorkflowNodeUsersForBulkUpdate(workflowNode);

        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(resultJson.toString());
        return null;

    }

    /**
     * Asks WorkflowNodeDAO directly, without the helper, whether the node in the given workflow
     * group has e-mail notification enabled, and returns that flag as "responseText".
     */
    public String isEmailNotificationEnabled() {
        String loginResult = checkSessionAndUser();
        if (loginResult != null) {
            return loginResult;
        }

        request.getSession(false);
        String wfgId = request.getParameter("wfgId");
        String wfnId = request.getParameter("wfnId");

        WorkflowNode workflowNode = new WorkflowNode();
        // Integer.parseInt throws NumberFormatException when wfgId or wfnId is missing or not
        // numeric; being unchecked, it propagates out of this method.
        workflowNode.setWfgId(Integer.parseInt(wfgId));
        workflowNode.setNodeId(Integer.parseInt(wfnId));
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        boolean isEmailEnabled = _workflowDAO.isEmailNotificationEnabled(workflowNode, null, false);
        request.setAttribute("responseText", isEmailEnabled);
        return "responsepage";
    }

}
