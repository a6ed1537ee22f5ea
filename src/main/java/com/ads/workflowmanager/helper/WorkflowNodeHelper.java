/*
 * Moves catalog objects between workflow stages and tells users about it. An "A" node runs a
 * JavaScript action script. An "S" or "T" node has its status written through the DAO, then gets a
 * status-change history record and a notification e-mail. Recipients are either the node's own
 * address list or the users assigned to the new and previous stages, which are found by climbing
 * from the object to its parent catalog, table, environment, project or subject. Bulk requests
 * become one node per selected object and go through the same update, history and e-mail sequence
 * on a pooled connection. Many methods take an optional Connection and useConnection flag so that
 * DAO and history writes can share one connection.
 */
package com.ads.workflowmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.ads.workflowmanager.dao.WorkflowStageDAO;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.projects.dao.ApplicationDAO;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowNodeHelper {

    final static private Logger LOGGER = LogManager.getLogger(WorkflowNodeHelper.class);
    /**
     * Acting user. Supplies the user id for history rows and the "updated by" e-mail value, and is
     * passed to several DAOs and to script runs. It stays null after the no-argument constructor
     * until setUserDetails is called. The status update, insert and bulk paths call getUserId on
     * it, so it must be set before they run.
     */
    private UserDetails userDetails;

    /**
     * Leaves userDetails null; set it with setUserDetails before calling any method that records
     * history or sends mail.
     */
    public WorkflowNodeHelper() {

    }

    public WorkflowNodeHelper(UserDetails userDetails) {

        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Passes a null connection and a false flag, so no caller-owned connection is shared with the
     * DAO or history writes.
     */
    public RequestStatus onAction(WorkflowNode workflowNode) {
        return onAction(workflowNode, null, false);

    }

    /**
     * Dispatches on node type. "A" runs the action script and ignores con and useConnection. "S"
     * and "T" both go to updateNodeStatus. Any other type returns a freshly built RequestStatus
     * with nothing written. The node type must not be null, because equals is called on it.
     */
    public RequestStatus onAction(WorkflowNode workflowNode, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        if (workflowNode.getNodeType().equals("A")) {
            return executeAction(workflowNode);

        } else if (workflowNode.getNodeType().equals("S")) {
            return updateNodeStatus(workflowNode, con, useConnection);
        } else if (workflowNode.getNodeType().equals("T")) {
            return updateNodeStatus(workflowNode, con, useConnection);
        }

        return requestStatus;

    }

    /**
     * Asks the DAO for the action's script file name and method, loads the script text, and runs
     * that method as JavaScript with the caller's node in a one-element list. A RequestStatus
     * returned by the script is passed back unchanged. Any other non-null value becomes a success
     * carrying that value as its user object. A null result leaves the status built as
     * RequestStatus(false).
     */
    public RequestStatus executeAction(WorkflowNode workflowNode) {

        RequestStatus requestStatus = new RequestStatus(false);
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        // The DAO result is used only for the file name and method. The script receives the
        // caller's original node, not this copy.
        WorkflowNode _workflowNode = _workflowDAO.getActionDetails(workflowNode);

        HashMap<String, Object> hmContextParam = new HashMap<String, Object>();

        String content = WorkflowNodesLoader.getActionScriptByFileName(_workflowNode.getActionFileName());
        List<WorkflowNode> workflowNodes = new ArrayList<WorkflowNode>();
        workflowNodes.add(workflowNode);

        // The script reads its input nodes under this key. The list form keeps the single-node
        // call the same shape as the bulk executeAction(List).
        hmContextParam.put("WORKFLOW_ACTION_PROPERTIES", workflowNodes);

        Object executeTemplate = CATUtil.executeTemplate(CATForm.ScriptingLanguages.Javascript.name(), content,
                _workflowNode.getActionMethod(), hmContextParam, null, this.userDetails);
        if (executeTemplate != null) {
            if (executeTemplate instanceof RequestStatus) {
                requestStatus = (RequestStatus) executeTemplate;
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(executeTemplate);
            }

        }

        return requestStatus;
    }

    public RequestStatus updateNodeStatus(WorkflowNode workflowNode) {
        return updateNodeStatus(workflowNode, null, false);
    }

    /**
     * Runs the DAO status update. On success it writes a status-change history event whose
     * description is the node's toString, then sends mail. A node with its own address list mails
     * those addresses directly; otherwise checkAndSendEmail decides from the DAO's notification
     * setting. E-mail failures are logged at debug and swallowed, so a successful update is still
     * reported as success.
     */
    public RequestStatus updateNodeStatus(WorkflowNode workflowNode, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);

        RequestStatus requestStatus = _workflowDAO.updateNodeStatus(workflowNode, con, useConnection);
        if (requestStatus.isRequestSuccess()) {
            // History goes through the same connection and flag as the update, so both writes can
            // share one connection when useConnection is true.
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, workflowNode.toString(),
                    ApplicationUtil.parseInt(workflowNode.getObjectId()),
                    ApplicationUtil.parseInt(workflowNode.getObjectTypeId()), this.userDetails.getUserId(), con,
                    useConnection);
            try {
                // A non-empty explicit address list replaces stage-assigned recipients. An empty
                // or null list falls back to the assigned users and the enabled check.
                if (workflowNode.getUserEmailAddresses() != null && !workflowNode.getUserEmailAddresses().isEmpty()) {
                    sendEmailToSelectedUsers(workflowNode, con, useConnection);
                } else {
                    checkAndSendEmail(workflowNode, con, useConnection);
                }

            } catch (DAOException | DaoException | JSONException ex) {
            	LOGGER.debug("Exception occured",ex);
            } catch (Exception e) {
            	LOGGER.debug("Exception occured",e);
            }
        } else if (requestStatus.getUserObject() != null) {
            // When the update fails and a user object is present, it must be a HashMap<String,
            // Object>; any other type throws ClassCastException here.
            @SuppressWarnings("unchecked")
            HashMap<String, Object> userObject = (HashMap<String, Object>) requestStatus.getUserObject();
            if (userObject.get("CAN_INSERT") != null) {
                // Only the exact String "true" under CAN_INSERT switches to inserting the node.
                // The user object is cleared first, and the insert result replaces the failed
                // update result. Any other value returns the failed status unchanged.
                if ("true".equals((String) userObject.get("CAN_INSERT"))) {
                    requestStatus.setUserObject(null);
                    List<WorkflowNode> workflowNodes = new ArrayList<>();
                    workflowNodes.add(workflowNode);

                    return insertTriggerStatus(workflowNodes, con, useConnection);

                }
            }
        }
        return requestStatus;
    }

    /**
     * Finds the users assigned to a workflow stage of the object. The object's parent is chosen by
     * type: term to term catalog, policy to policy catalog, rule to rule catalog, mapping to
     * subject or project, column to table, table to environment. An environment is its own parent,
     * and any other type uses the catalog type of its custom node. The DAO returns a map from
     * workflow node id text to the stored user-id string; one entry is picked and expanded into
     * UserVo objects.
     */
    public List<UserVo> getUsers(WorkflowNode workflowNode, String objectNodeType) throws DaoException {
        int parentObjectTypeId = 0;
        int parentObjectId = 0;
        int childObjectId = workflowNode.getObjectId();
        String objectIds = workflowNode.getObjectIds();
        int childObjectTypeId = workflowNode.getObjectTypeId();
        WorkflowStageDAO stageDao = new WorkflowStageDAO();
        if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
            parentObjectTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID);
            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);

        } else if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
            parentObjectTypeId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID);
            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);

        } else if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
            parentObjectTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID);
            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);

        } else if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
            // Registers the acting user under a fresh 9-character token so MappingManagerUtil can
            // load the mapping as that user.
            String token = ApplicationUtil.generateRandomString(9);
            PlatformGateKeeper.putCATUserDetails(token, this.userDetails);
            MappingManagerUtil mappingManagerUtil = new MappingManagerUtil(token);
            try {
                Mapping mapping = mappingManagerUtil.getMapping(childObjectId);

                // A mapping with a subject id above 0 belongs to a subject; otherwise its parent
                // type is the project. For example, subjectId 4 gives MM_SUBJECT_ID and subjectId
                // 0 gives MM_PROJECT_ID.
                if (mapping.getSubjectId() > 0) {

                    parentObjectTypeId = Integer.parseInt(AMMObjectTypes.MM_SUBJECT_ID);
                } else {
                    parentObjectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);

            }
            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);
        } else if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
            parentObjectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);
        } else if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
            parentObjectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);
        } else if (childObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
            // Environments are the top of the chain, so the object's own id and type stand in as
            // the parent for the user lookup.
            parentObjectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            parentObjectId = childObjectId;
        } else {
            CustomTypeHelper customTypeHelper = new CustomTypeHelper();
            // Types that match none of the fixed ids are treated as custom nodes whose catalog
            // type comes from the custom type definition.
            CustomTypeForm customTypeForm = customTypeHelper.getCustomNodeForObjectType(childObjectTypeId);
            parentObjectTypeId = customTypeForm.getCatalogTypeId();

            parentObjectId = stageDao.getParentObjectId(childObjectId, childObjectTypeId);
        }
        // The parent type is also passed by name, resolved from the object-type master list using
        // the id's decimal text.
        String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId + "");
        Map<String, String> _workflowNodeUsers = stageDao.getWorkflowNodeAssignedUsers(workflowNode.getWfgId(), parentObjectId,
                parentObjectTypeId, objectIds, childObjectId, childObjectTypeId, workflowNode.getWfId(), parentObjectType);

        // Picks which stage's users to return. A null objectNodeType or "NEW" in any case uses the
        // node's current id; any other text such as "OLD" uses the previous node id. For example,
        // with nodeId 20 and oldWorkflowNodeId 15, "NEW" looks up key "20" and "OLD" looks up
        // "15".
        int wfnId = objectNodeType != null && !(objectNodeType.equalsIgnoreCase("NEW")) ? workflowNode.getOldWorkflowNodeId()
                : workflowNode.getNodeId();
        String userIds = _workflowNodeUsers.get(wfnId + "");
        List<UserVo> usersList = new ArrayList<>();
        // Only an empty string is short-circuited to an empty list. A node id absent from the map
        // gives null, which is passed on to getUsersList as is.
        if (!"".equals(userIds)) {
            usersList = this.getUsersList(userIds);
        }
        return usersList;
    }

    /**
     * Bulk variant with no parent resolution. The DAO receives the node's objectIds, object type,
     * workflow group and current node id, and the map entry is then selected exactly as in
     * getUsers.
     */
    public List<UserVo> getUsersforBulkUpdate(WorkflowNode workflowNode, String objectNodeType) throws DaoException {

        String objectIds = workflowNode.getObjectIds();

        int objectTypeId = workflowNode.getObjectTypeId();

        WorkflowStageDAO stageDao = new WorkflowStageDAO();

        // The DAO always receives the current node id, even when the later lookup key is the
        // previous node id.
        Map<String, String> _workflowNodeUsers = stageDao.getWorkflowNodeAssignedUsersforBulkUpdate(workflowNode.getWfgId(),
                objectIds, objectTypeId, workflowNode.getNodeId());

        int wfnId = objectNodeType != null && !(objectNodeType.equalsIgnoreCase("NEW")) ? workflowNode.getOldWorkflowNodeId()
                : workflowNode.getNodeId();
        String userIds = _workflowNodeUsers.get(wfnId + "");
        List<UserVo> usersList = new ArrayList<>();
        if (!"".equals(userIds)) {
            usersList = this.getUsersList(userIds);
        }
        return usersList;
    }

    /**
     * userIds is the string stored in the assigned-users map and is handed to the DAO unchanged.
     * This DAO is built without the acting user.
     */
    public List<UserVo> getUsersList(String userIds) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        return _workflowDAO.getUsersList(userIds);
    }

    /**
     * Builds the e-mail fields objectName, objectParent, createdBy and createdDate for one object,
     * choosing the source by type. Terms, policies, rules and custom objects use their
     * business-glossary helpers, and their exceptions are not caught here. Mapping, environment,
     * table and column lookups catch their errors, so the JSON may be partly filled. A type
     * matching no branch yields an empty JSON object. A missing key later makes getString throw
     * inside the sender thread, and that e-mail is not sent.
     */
    public JSONObject getEmailContentOnStatusUpdate(int objectId, int objectTypeId) throws JSONException, DAOException {
        JSONObject emailJson = new JSONObject();

        if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
            BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
            BusinessTermVo viewBusinessTerm = businessTermsHelper.viewBusinessTerm(objectId);

            emailJson.put("objectName", viewBusinessTerm.getBusinessTermName());
            emailJson.put("objectParent", viewBusinessTerm.getTermHierarchy());
            emailJson.put("createdBy", viewBusinessTerm.getAuditHistory().getCreatedBy());
            emailJson.put("createdDate", viewBusinessTerm.getAuditHistory().getCreatedDate());

        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
            BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
            BusinessPolicyForm businessPolicy = businessPolicyHelper.getBusinessPolicy(objectId);

            emailJson.put("objectName", businessPolicy.getName());
            emailJson.put("objectParent", businessPolicy.getPolicyHierarchy());
            emailJson.put("createdBy", businessPolicy.getAuditHistory().getCreatedBy());
            emailJson.put("createdDate", businessPolicy.getAuditHistory().getCreatedDate());

        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
            BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
            BusinessRuleForm businessRule = businessRuleHelper.getBusinessRule(objectId);

            emailJson.put("objectName", businessRule.getName());
            emailJson.put("objectParent", businessRule.getRuleHierarchy());
            emailJson.put("createdBy", businessRule.getAuditHistory().getCreatedBy());
            emailJson.put("createdDate", businessRule.getAuditHistory().getCreatedDate());

        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
            MappingDao mappingDao = new MappingDao();
            try {
                MappingVo mapping = mappingDao.retrieveMapDetails(objectId + "");

                emailJson.put("objectName", mapping.getMappingName());
                String objectParent = "";
                // An empty subject name means the mapping sits directly under its project. For
                // example, project "Sales" with subject "Q1" gives "Sales/Q1", and with an empty
                // subject gives "Sales".
                if ("".equals(mapping.getSubHeirName())) {
                    objectParent = mapping.getProjName();
                } else {
                    objectParent = mapping.getProjName() + "/" + mapping.getSubHeirName();
                }
                emailJson.put("objectParent", objectParent);
                emailJson.put("createdBy", mapping.getCreatedBy());
                emailJson.put("createdDate", mapping.getCreateDateTime());
            } catch (DaoException | JSONException e) {

            }
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
            try {
                SMEnvironment environment = new SystemEnvironmentHelper().getEnvironmentById(objectId);
                emailJson.put("objectName", environment.getSystemEnvironmentName());
                emailJson.put("objectParent", environment.getSystemName());
                AuditHistory ad = environment.getAuditHistory();
                emailJson.put("createdBy", ad.getCreatedBy());
                emailJson.put("createdDate", ad.getCreatedDate());

            } catch (Exception e) {
                LOGGER.debug("Exception Occured ",e);
            }
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
            SystemEnvironmentHelper _smEnvironMenthelper = new SystemEnvironmentHelper();

            JSONObject table = null;
            try {
                table = _smEnvironMenthelper.getTableDetailsJson(objectId);

                emailJson.put("objectName", table.getString("tableName"));
                // A table's parent path is "system/environment". For example, system "DW" with
                // environment "Prod" gives "DW/Prod".
                emailJson.put("objectParent", table.getString("systemName") + "/" + table.getString("environmentName"));
                emailJson.put("createdBy", table.getString("createdBy"));
                emailJson.put("createdDate", table.getString("createdDate"));
            } catch (Exception ex) {
                LOGGER.error("Exception occured in getEmailContentOnStatusUpdate() method: " + ex.getMessage(), ex);
            }
        } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
            SystemEnvironmentHelper _smEnvironMenthelper = new SystemEnvironmentHelper();

            JSONObject column = null;
            try {
                column = _smEnvironMenthelper.getColumnDetailsJson(objectId);

                emailJson.put("objectName", column.getString("columnName"));
                // A column's parent path adds the table: "system/environment/table", for example
                // "DW/Prod/Orders".
                emailJson.put("objectParent", column.getString("systemName") + "/" + column.getString("environmentName") + "/"
                        + column.getString("tableName"));
                emailJson.put("createdBy", column.getString("createdBy"));
                emailJson.put("createdDate", column.getString("createdDate"));
            } catch (Exception ex) {
                LOGGER.error("Exception occured in getEmailContentOnStatusUpdate() method: " + ex.getMessage(), ex);
            }
        } else if (!"-1".equals(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "" + objectTypeId))) {
            CustomObjectHelper customObjectHelper = new CustomObjectHelper();
            CustomObjectForm customObject = customObjectHelper.getCustomObject(objectId);

            emailJson.put("objectName", customObject.getName());
            emailJson.put("objectParent", customObject.getParentPath());
            emailJson.put("createdBy", customObject.getAuditHistory().getCreatedBy());
            emailJson.put("createdDate", customObject.getAuditHistory().getCreatedDate());
        }

        return emailJson;
    }

    /**
     * Notifies stage users of a status change. To-recipients are the users of the new stage and CC
     * recipients are those of the previous stage, both resolved through getUsers. The content
     * fields are gathered on the calling thread, so lookup failures surface to the caller as
     * exceptions. Sending happens on a new thread that the caller does not wait for.
     */
    private void sendEmail(WorkflowNode workflowNode, Connection con, boolean useConnection)
            throws DaoException, JSONException, DAOException {
        // "NEW" selects the current node id and "OLD" selects oldWorkflowNodeId, as decided in
        // getUsers.
        List<UserVo> toRecipients = getUsers(workflowNode, "NEW");
        List<UserVo> ccRecipients = getUsers(workflowNode, "OLD");
        JSONObject emailContentJson = getEmailContentOnStatusUpdate(workflowNode.getObjectId(), workflowNode.getObjectTypeId());

        // With no to-recipients nothing is sent, even if previous-stage users exist for CC.
        if (toRecipients.size() > 0) {
            // Loaded before the thread starts so the anonymous Runnable can capture it as an
            // effectively final local.
            Properties emailProperties = EmailUtil.getEmailProperties();

            // Fire-and-forget thread. Only JSONException is caught and logged inside run; any
            // other runtime exception ends the thread. The Runnable reads userDetails from this
            // helper when it runs, not when it is created.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String hostName = ApplicationUtil.APPLICATION_BASE_URL;
                        EmailContext emailContext = new EmailContext();
                        emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_SUBJECT"));
                        emailContext.setEmailContent(emailProperties
                                .getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_MESSAGE"));
                        // Each addParam supplies a value for an @-delimited token name; the text
                        // is taken from the properties loaded above.
                        emailContext.addParam("@objectName@", emailContentJson.getString("objectName"));
                        emailContext.addParam("@objectParent@", emailContentJson.getString("objectParent"));
                        emailContext.addParam("@fromStage@", workflowNode.getOldWorkflowNodeName());
                        emailContext.addParam("@toStage@", workflowNode.getNodeName());
                        emailContext.addParam("@createdBy@", emailContentJson.getString("createdBy"));
                        emailContext.addParam("@createdDate@", emailContentJson.getString("createdDate"));
                        emailContext.addParam("@statusUpdatedBy@", userDetails.getUserId());
                        emailContext.addParam("@statusUpdatedDate@", CommonDao.getDateTime().toString());
                        // Comments are HTML-escaped before going into the message. For example,
                        // "a<b & c" becomes "a&lt;b &amp; c".
                        emailContext.addParam("@comments@", escapeHtml(workflowNode.getComments()));
                        ApplicationDAO dao = new ApplicationDAO();
                        // The object's "action" and "key" entries drive both links. A missing
                        // entry falls back to the fixed default path or the mm permission module
                        // key written inline below.
                        Map<String, String> objectActionMap = dao.getObjectActionAndKey(workflowNode.getObjectId(),
                                workflowNode.getObjectTypeId());
                        // Status and trigger nodes get a workflow link; action nodes get a bold
                        // "----" placeholder instead. For object 12 of type 3 the href is the base
                        // URL, "/", the action, then
                        // "?module=<key>&operation=workflow&objectId=12&objectTypeId=3".
                        if (!"A".equals(workflowNode.getNodeType())) {
                            StringBuilder hyperLinkBuilder = new StringBuilder("<a href = '");
                            hyperLinkBuilder.append(hostName);
                            hyperLinkBuilder.append("/");
                            hyperLinkBuilder
                                    .append(objectActionMap.containsKey("action") ? objectActionMap.get("action")
                                            : "mappingManager.erwin");
                            hyperLinkBuilder.append("?module=");
                            hyperLinkBuilder
                                    .append(objectActionMap.containsKey("key") ? objectActionMap.get("key")
                                            : "com.ads.mm.permission.mm");
                            hyperLinkBuilder.append("&operation=workflow");
                            hyperLinkBuilder.append("&objectId=");
                            hyperLinkBuilder.append(workflowNode.getObjectId());
                            hyperLinkBuilder.append("&objectTypeId=");
                            hyperLinkBuilder.append(workflowNode.getObjectTypeId());
                            hyperLinkBuilder.append("' title='");
                            hyperLinkBuilder.append("Click Here");
                            hyperLinkBuilder.append("'>");
                            hyperLinkBuilder.append("Click Here");
                            hyperLinkBuilder.append("</a>");
                            emailContext.addParam("@clickHere@", hyperLinkBuilder.toString());
                        } else {
                            emailContext.addParam("@clickHere@", "<b>----</b>");
                        }

                        // The view-object link is always built. It is used only when the object's
                        // key equals the bgm permission key ignoring case; otherwise @viewObject@
                        // is an empty string.
                        StringBuilder viewObjectHyperLink = new StringBuilder("<a href = '");
                        viewObjectHyperLink.append(hostName);
                        viewObjectHyperLink.append("/");
                        viewObjectHyperLink.append(
                                objectActionMap.containsKey("action") ? objectActionMap.get("action") : "mappingManager.erwin");
                        viewObjectHyperLink.append("?module=");
                        viewObjectHyperLink.append("bgm");
                        viewObjectHyperLink.append("&assetId=");
                        viewObjectHyperLink.append(workflowNode.getObjectId());
                        viewObjectHyperLink.append("&assetTypeId=");
                        viewObjectHyperLink.append(workflowNode.getObjectTypeId());
                        viewObjectHyperLink.append("' title='");
                        viewObjectHyperLink.append("Click To View Object");
                        viewObjectHyperLink.append("'>");
                        viewObjectHyperLink.append("Click To View Object");
                        viewObjectHyperLink.append("</a>");

                        String linkData = ("com.ads.mm.permission.bgm"
                                .equalsIgnoreCase(objectActionMap.get("key"))) ? viewObjectHyperLink.toString() : "";
                        emailContext.addParam("@viewObject@", linkData);

                        // To-addresses come from the new stage's users and CC addresses from the
                        // previous stage's users, one addToEmail or addCCEmail call per user.
                        if (toRecipients != null) {
                            for (UserVo singleTo : toRecipients) {
                                emailContext.addToEmail(singleTo.getUserEmailAddr());
                            }
                        }
                        if (ccRecipients != null) {
                            for (UserVo singleCc : ccRecipients) {
                                emailContext.addCCEmail(singleCc.getUserEmailAddr());
                            }
                        }

                        EmailUtil.send(emailContext);

                    } catch (JSONException e) {
                        LOGGER.error("Exception occured in sendEmail() method: " + e.getMessage(), e);
                    }

                }
            }).start();
        }

    }

    /**
     * Wraps a single node in a list so the single and batch inserts share one code path, including
     * history and e-mail.
     */
    public RequestStatus insertTriggerStatus(WorkflowNode workflowNode, Connection con, boolean useConnection) {
        List<WorkflowNode> workflowNodes = new ArrayList<>();
        workflowNodes.add(workflowNode);

        return insertTriggerStatus(workflowNodes, con, useConnection);
    }

    /**
     * Uses no shared connection; the DAO and history writes receive null and false.
     */
    public RequestStatus insertTriggerStatus(List<WorkflowNode> workflowNodes) {
        return insertTriggerStatus(workflowNodes, null, false);
    }

    /**
     * Uses no shared connection; the passive-environment insert receives null and false.
     */
    public RequestStatus insertTriggerStatusForPassiveEnvironment(List<WorkflowNode> workflowNodes) {
        return insertTriggerStatusForPassiveEnvironment(workflowNodes, null, false);
    }

    /**
     * Sends stage-user mail only when the DAO reports notifications enabled for this node. Every
     * exception, including content lookup failures from sendEmail, is logged and swallowed, so
     * callers never see e-mail errors.
     */
    public void checkAndSendEmail(WorkflowNode workflowNode, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        try {
            if (_workflowDAO.isEmailNotificationEnabled(workflowNode, con, useConnection)) {
                sendEmail(workflowNode, con, useConnection);
            }
        } catch (Exception ex) {
            LOGGER.error("Exception Occured: ", ex);
        }
    }

    /**
     * Inserts status rows through the DAO. On success it builds one status-change history form per
     * node with the acting user id, adds them in one batch, and only when that batch succeeds
     * mails each node through checkAndSendEmail. Explicit address lists on the nodes are not
     * consulted here.
     */
    public RequestStatus insertTriggerStatus(List<WorkflowNode> workflowNodes, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();

        RequestStatus requestStatus = _workflowDAO.insertTriggerStatus(workflowNodes, con, useConnection);

        if (requestStatus.isRequestSuccess()) {
            List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
            for (WorkflowNode workflowNode : workflowNodes) {
                HistoryForm historyForm = new HistoryForm();
                historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                historyForm.setHistoryDescription(workflowNode.toString());
                historyForm.setObjectId(workflowNode.getObjectId());
                historyForm.setObjectTypeId(workflowNode.getObjectTypeId());
                historyForm.setUserId(this.userDetails.getUserId());

                historyForms.add(historyForm);
            }

            // The history result replaces the insert result. A failed history batch is reported as
            // failure even though the DAO insert succeeded, and no mail is sent.
            requestStatus = HistoryDAO.addHistoryEvents(historyForms, con, useConnection);

            if (requestStatus.isRequestSuccess()) {
                for (WorkflowNode workflowNode : workflowNodes) {

                    checkAndSendEmail(workflowNode, con, useConnection);
                }
            }
        }

        return requestStatus;
    }

    /**
     * Rejects the whole batch if any node has type "T", returning a failure with a message and
     * inserting nothing. For example, nodes S, S, T insert none. Otherwise it inserts without
     * writing history and then mails each node, but only when the insert succeeds.
     */
    public RequestStatus insertTriggerStatusForPassiveEnvironment(List<WorkflowNode> workflowNodes, Connection con,
            boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        WorkflowNode triggerTypeNode = workflowNodes.stream()
                .filter(workflowNode -> workflowNode.getNodeType().equals("T")).findAny().orElse(null);
        if (triggerTypeNode != null) {
            return new RequestStatus<>(false, "Triggers will not be inserted in status");
        }

        RequestStatus requestStatus = _workflowDAO.insertTriggerStatus(workflowNodes, con, useConnection);

        if (requestStatus.isRequestSuccess()) {
            for (WorkflowNode workflowNode : workflowNodes) {
                checkAndSendEmail(workflowNode, con, useConnection);
            }
        }

        return requestStatus;
    }

    public HashMap<Integer, Integer> getWorkflowNodes(int objectId, int objectTypeId, String nodeType, int nodeId) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        return _workflowDAO.getWorkflowNodes(objectId, objectTypeId, nodeType, nodeId);
    }

    public List<WorkflowNode> getWorkflowNodesStatus(int assignmentObjectId, int assignmentObjectTypeId, int workflowId,
            String triggerType, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        return _workflowDAO.getWorkflowNodesStatus(assignmentObjectId, assignmentObjectTypeId, workflowId, triggerType, con,
                useConnection);
    }

    /**
     * Builds the DAO with the acting user; deleteHistory is passed through to the DAO.
     */
    public RequestStatus deleteWorkFlowStatus(List<WorkflowNode> workflowNodes, boolean deleteHistory, Connection con,
            boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);
        return _workflowDAO.deleteWorkFlowStatus(workflowNodes, deleteHistory, con, useConnection);
    }

    /**
     * Builds a one-element list around objectId and delegates with no shared connection.
     */
    public RequestStatus deleteWorkFlowStatus(final Integer objectId, int objectTypeId,
            WorkflowNode.ActionPerformed actionPerformed) {
        return deleteWorkFlowStatus(new ArrayList<Integer>() {
            {
                add(objectId);
            }
        }, objectTypeId, actionPerformed, null, false);
    }

    /**
     * Delegates with no shared connection.
     */
    public RequestStatus deleteWorkFlowStatus(List<Integer> objectIds, int objectTypeId,
            WorkflowNode.ActionPerformed actionPerformed) {
        return deleteWorkFlowStatus(objectIds, objectTypeId, actionPerformed, null, false);
    }

    /**
     * Builds a one-element list around objectId and keeps the caller's connection and flag.
     */
    public RequestStatus deleteWorkFlowStatus(final Integer objectId, int objectTypeId,
            WorkflowNode.ActionPerformed actionPerformed, Connection con, boolean useConnection) {
        return deleteWorkFlowStatus(new ArrayList<Integer>() {
            {
                add(objectId);
            }
        }, objectTypeId, actionPerformed, con, useConnection);

    }

    /**
     * Deletes by object ids and type through a DAO built without the acting user.
     */
    public RequestStatus deleteWorkFlowStatus(List<Integer> objectIds, int objectTypeId,
            WorkflowNode.ActionPerformed actionPerformed, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        return _workflowDAO.deleteWorkFlowStatus(objectIds, objectTypeId, actionPerformed, con, useConnection);
    }

    /**
     * Returns the DAO's node for the workflow and node type; getAssignedWorkflowDetails asks for
     * the "T" node.
     */
    public WorkflowNode getWorkflowTriggerActionDetails(int workflowId, String nodeType) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        return _workflowDAO.getWorkflowTriggerActionDetails(workflowId, nodeType);
    }

    /**
     * Applies one stage change to many objects. Required keys are toNodeStatus, toNodeName,
     * toNodeType, fromNodeStatus, fromNodeName, comments, WF_ID, wfgId, fromNodeId, toNodeId and
     * selectedObjectsDetails; userEmailsList is optional. selectedObjectsDetails maps object-type
     * id text to arrays of object ids. For example, {"3":[10,11],"7":[5]} produces three nodes
     * sharing the same from and to data. A missing key or a non-numeric type id is logged and
     * returns the status built at the start.
     */
    public RequestStatus nodeStatusbulkUpdate(JSONObject bulkUpdateDetails) {
        RequestStatus requestStatus = new RequestStatus();
        List<WorkflowNode> workflowNodes = new ArrayList<WorkflowNode>();
        Connection con = null;
        try {
            String toNodeStatus = bulkUpdateDetails.getString("toNodeStatus");
            String toNodeName = bulkUpdateDetails.getString("toNodeName");
            String nodeType = bulkUpdateDetails.getString("toNodeType");
            String fromNodeStatus = bulkUpdateDetails.getString("fromNodeStatus");
            String fromNodeName = bulkUpdateDetails.getString("fromNodeName");
            String comments = bulkUpdateDetails.getString("comments");
            int WF_ID = bulkUpdateDetails.getInt("WF_ID");
			int wfgId = bulkUpdateDetails.getInt("wfgId");
			int fromNodeId = bulkUpdateDetails.getInt("fromNodeId");
            int toNodeId = bulkUpdateDetails.getInt("toNodeId");
            JSONObject selectedObjectsDetails = bulkUpdateDetails.getJSONObject("selectedObjectsDetails");
            // The optional value is turned back into JSON text so Jackson can read it as a
            // List<String> of addresses, which every built node then shares.
            String userMailAddresses = bulkUpdateDetails.has("userEmailsList") ? bulkUpdateDetails.get("userEmailsList").toString() : "";
            List<String> userEmailsList = new ArrayList<>();
            ObjectMapper mapper = new ObjectMapper();
            // an absent e-mail list leaves the list empty instead of failing to parse
            if (!userMailAddresses.isEmpty()) {
                userEmailsList = mapper.readValue(userMailAddresses, new TypeReference<List<String>>() {
                });
            }
            Iterator<String> keysItr = selectedObjectsDetails.keys();
            WorkflowNode workflowNode = null;
            while (keysItr.hasNext()) {
                String objectTypeId = keysItr.next();
                JSONArray objectIds = selectedObjectsDetails.getJSONArray(objectTypeId);
                for (int i = 0; i < objectIds.length(); i++) {
                    workflowNode = new WorkflowNode();
                    workflowNode.setObjectId(objectIds.getInt(i));
                    // The type key must be numeric text; otherwise NumberFormatException ends the
                    // whole request before any update runs.
                    workflowNode.setObjectTypeId(Integer.parseInt(objectTypeId));
                    workflowNode.setFromNode(fromNodeName);
                    workflowNode.setFromStatus(fromNodeStatus);
                    workflowNode.setNodeId(toNodeId);
                    workflowNode.setComments(comments);
                    workflowNode.setNodeName(toNodeName);
                    // A target named "ON_CREATE" in any case is shown under the application's
                    // trigger status title rather than the raw name set just above.
                    if (toNodeName.equalsIgnoreCase("ON_CREATE")) {
                        workflowNode.setNodeName(ApplicationUtil.triggerStatusTitle);
                    } else {
                        workflowNode.setNodeName(toNodeName);
                    }
                    workflowNode.setNodeType(nodeType);
                    workflowNode.setStatusTitle(toNodeStatus);
                    workflowNode.setWfId(WF_ID);
					workflowNode.setWfgId(wfgId);
					workflowNode.setOldWorkflowNodeId(fromNodeId);
					workflowNode.setOldWorkflowNodeName(fromNodeName);
					workflowNode.setUserEmailAddresses(userEmailsList);
                    // For action nodes the name and status go into toStatus and toNode the other
                    // way round from status and trigger nodes.
                    if ("A".equalsIgnoreCase(nodeType)) {
                        workflowNode.setToStatus(toNodeName);
                        workflowNode.setToNode(toNodeStatus);
                    } else {
                        workflowNode.setToStatus(toNodeStatus);
                        workflowNode.setToNode(toNodeName);
                    }
                    workflowNodes.add(workflowNode);
                }
            }
            // The connection is taken only after every node has been built. If parsing fails
            // earlier, con is still null when the finally block releases it.
            con = ADSConnectionPool.getConnection();
            // "T" and "S" share the batched status update on this connection with useConnection
            // true. "A" runs one script for all nodes without the connection. Any other type
            // leaves the initial status.
            if (nodeType.equals("T")) {
                requestStatus = updateNodeStatuses(workflowNodes, con, true);
            } else if (nodeType.equals("S")) {
                requestStatus = updateNodeStatuses(workflowNodes, con, true);
            } else if (nodeType.equals("A")) {
                requestStatus = executeAction(workflowNodes);
            }
        } catch (NumberFormatException | JSONException e) {
            LOGGER.debug("Exception Occured ",e);
            return requestStatus;
		} catch (IOException ex) {
			LOGGER.error("Exception occured in nodeStatusbulkUpdate() method: " + ex.getMessage(), ex);
            return requestStatus;
        } finally {
            // Returns the pooled connection on every path, including the early returns from the
            // catch blocks.
            ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    /**
     * Batch form of updateNodeStatus. It runs one DAO update, then one history batch, then mails
     * each node: explicit address lists go through sendEmailToSelectedUsers with errors logged,
     * and other nodes go through checkAndSendEmail. A failed update is returned as is, with no
     * CAN_INSERT fallback. On update success the history result is what is returned.
     */
    public RequestStatus updateNodeStatuses(List<WorkflowNode> workflowNodes, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);
        RequestStatus requestStatus = _workflowDAO.updateNodeStatuses(workflowNodes, con, useConnection);
        if (requestStatus.isRequestSuccess()) {
            List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
            for (WorkflowNode workflowNode : workflowNodes) {
                HistoryForm historyForm = new HistoryForm();
                historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                historyForm.setHistoryDescription(workflowNode.toString());
                historyForm.setObjectId(workflowNode.getObjectId());
                historyForm.setObjectTypeId(workflowNode.getObjectTypeId());
                historyForm.setUserId(this.userDetails.getUserId());
                historyForms.add(historyForm);
            }
            requestStatus = HistoryDAO.addHistoryEvents(historyForms, con, useConnection);
            if (requestStatus.isRequestSuccess()) {
                for (WorkflowNode workflowNode : workflowNodes) {
                    if (workflowNode.getUserEmailAddresses() != null && !workflowNode.getUserEmailAddresses().isEmpty()) {
                        try {

                            sendEmailToSelectedUsers(workflowNode, con, useConnection);
                        } catch (Exception ex) {
                            LOGGER.error("Exception occured in updateNodeStatuses() method: " + ex.getMessage(), ex);
                        }
                    } else {
                        checkAndSendEmail(workflowNode, con, useConnection);
                    }
                }

            }
        } 

        return requestStatus;
    }

    /**
     * Resolves the script file and method from the first node only and hands the whole list to one
     * script run. The list must be non-empty, or get(0) throws. Result handling matches the
     * single-node executeAction.
     */
    public RequestStatus executeAction(List<WorkflowNode> workflowNodes) {

        RequestStatus requestStatus = new RequestStatus(false);
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
        WorkflowNode _workflowNode = _workflowDAO.getActionDetails(workflowNodes.get(0));
        HashMap<String, Object> hmContextParam = new HashMap<String, Object>();
        String content = WorkflowNodesLoader.getActionScriptByFileName(_workflowNode.getActionFileName());
        hmContextParam.put("WORKFLOW_ACTION_PROPERTIES", workflowNodes);
        Object executeTemplate = CATUtil.executeTemplate(CATForm.ScriptingLanguages.Javascript.name(), content,
                _workflowNode.getActionMethod(), hmContextParam, null, this.userDetails);
        if (executeTemplate != null) {
            if (executeTemplate instanceof RequestStatus) {
                requestStatus = (RequestStatus) executeTemplate;
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(executeTemplate);
            }
        }
        return requestStatus;
    }

    /**
     * Builds grid rows for a bulk update report. The status's user object maps type id text to a
     * map with SUCCESS_IDS and optional FAILED_IDS, each from Integer object id to message.
     * reportObjectIdsMap gives each type's allIds, and objectPathDetails maps id text to a slash
     * path. Each row holds the serial number, type name, last path segment, full path and message.
     * Ids in neither map get the permission message.
     */
    public JSONObject loadBulkUpdateReport(RequestStatus requestStatus, JSONObject objectPathDetails,
            HashMap<String, HashMap<String, JSONArray>> reportObjectIdsMap) throws JSONException {
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        HashMap<String, HashMap<String, Object>> userObjMap = (HashMap<String, HashMap<String, Object>>) requestStatus
                .getUserObject();
        int sNo = 1;
        // If any input map is null or empty, the result is {"rows": []}.
        if (reportObjectIdsMap != null && reportObjectIdsMap.size() > 0 && userObjMap != null && userObjMap.size() > 0) {

            for (Object keySet : reportObjectIdsMap.keySet()) {
                String objectTypeId = (String) keySet;
                String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
                HashMap<String, Object> statusMap = userObjMap.get(keySet);
                if (statusMap != null && statusMap.size() > 0) {
                    HashMap<Integer, String> objIdStatusMap = (HashMap<Integer, String>) statusMap.get("SUCCESS_IDS");
                    if (statusMap.containsKey("FAILED_IDS")) {
                        // FAILED_IDS entries are merged into the SUCCESS_IDS map itself, which
                        // changes the map held by the passed RequestStatus. A failed id also
                        // present in SUCCESS_IDS takes the failure message.
                        objIdStatusMap.putAll((HashMap<Integer, String>) statusMap.get("FAILED_IDS"));
                    }
                    HashMap<String, JSONArray> entrySet = reportObjectIdsMap.get(objectTypeId);
                    JSONArray allIds = entrySet.get("allIds");
                    JSONArray nonPermissionIds = entrySet.get("failedIds");

                    for (int i = 0; i < allIds.length(); i++) {
                        JSONArray rowJsonArray = new JSONArray();
                        // Each id in allIds must have a path entry. The name is the text after the
                        // last "/", so "Cat/Sub/Term1" gives "Term1", and a path without "/" is
                        // used whole.
                        String objectPath = (String) objectPathDetails.get(allIds.get(i) + "");
                        String objectName = objectPath.substring(objectPath.lastIndexOf("/") + 1, objectPath.length());
                        rowJsonArray.put(sNo);
                        rowJsonArray.put(objectType);
                        rowJsonArray.put(objectName);
                        rowJsonArray.put(objectPath);
                        // Ids are compared as Integers parsed from their text, matching the
                        // Integer keys of the status maps.
                        if (objIdStatusMap.containsKey(Integer.parseInt(allIds.get(i).toString()))) {
                            rowJsonArray
                                    .put(objIdStatusMap.get(Integer.parseInt(allIds.get(i).toString())) + "");
                        } else {
                            rowJsonArray.put("User does not have required permission.");
                        }
                        JSONObject rowData = new JSONObject();
                        rowData.put("id", sNo);
                        rowData.put("data", rowJsonArray);

                        jsonArray.put(rowData);
                        // The serial number keeps counting across object types, so rows are
                        // numbered 1..n over the whole report.
                        sNo++;
                    }
                }
            }
        }

        resultJson.put("rows", jsonArray);
        return resultJson;
    }

    /**
     * Deletes the nodes' status rows without deleting history, then mails every node whatever the
     * delete returned. Explicit address lists go straight to those addresses; other nodes use
     * checkAndSendEmail. Mail errors are logged at debug and do not change the returned delete
     * status.
     */
    public RequestStatus deleteActionFromStatuses(List<WorkflowNode> workflowNodes, Connection con, boolean useConnection) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);

        RequestStatus requestStatus = _workflowDAO.deleteWorkFlowStatus(workflowNodes, false, con, useConnection);

        for (WorkflowNode workflowNode : workflowNodes) {

            try {
                if (workflowNode.getUserEmailAddresses() != null && !workflowNode.getUserEmailAddresses().isEmpty()) {
                    sendEmailToSelectedUsers(workflowNode, con, useConnection);
                } else {
                    checkAndSendEmail(workflowNode, con, useConnection);
                }

            } catch (Exception e) {
            	LOGGER.debug("Exception Occured ",e);
            }
        }
        return requestStatus;
    }

    /**
     * Deletes column statuses first, then table statuses, in the environment. The result is
     * success if either part succeeded: column false and table true gives true, and both false
     * leaves the initial status.
     */
    public RequestStatus deleteAllWorkflowStatusesByEnv(int environmentId, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();

        try {
            RequestStatus columnReqStatus = deleteAllColumnWorkflowStatusesByEnv(environmentId, con, useConnection);

            RequestStatus tableReqStatus = deleteAllTableWorkflowStatusesByEnv(environmentId, con, useConnection);

            if (columnReqStatus != null && columnReqStatus.isRequestSuccess()
                    || tableReqStatus != null && tableReqStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            LOGGER.error("Exception occured in deleteAllWorkflowStatusesByEnv() method: " + e.getMessage(), e);
        }
        return requestStatus;
    }

    /**
     * Any exception from the DAO is logged, and the status built at the start is returned instead.
     */
    public RequestStatus deleteAllColumnWorkflowStatusesByEnv(int environmentId, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);
            requestStatus = _workflowDAO.deleteAllColumnWorkflowStatusesByEnv(environmentId, con, useConnection);

        } catch (Exception e) {
            LOGGER.error("Exception occured in deleteAllColumnWorkflowStatusesByEnv() method: " + e.getMessage(), e);

        }
        return requestStatus;
    }

    /**
     * Any exception from the DAO is logged, and the status built at the start is returned instead.
     */
    public RequestStatus deleteAllTableWorkflowStatusesByEnv(int environmentId, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);
            requestStatus = _workflowDAO.deleteAllTableWorkflowStatusesByEnv(environmentId, con, useConnection);

        } catch (Exception e) {
            LOGGER.error("Exception occured in deleteAllTableWorkflowStatusesByEnv() method: " + e.getMessage(), e);

        }
        return requestStatus;
    }

    /**
     * Delegates to a DAO built with the acting user.
     */
    public List<WorkflowNode> getWorkflowNodes(List<String> wfnIds, List<Integer> objectIds) {
        WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO(this.userDetails);
        return _workflowDAO.getWorkflowNodes(wfnIds, objectIds);
    }

    /**
     * Lists the users assigned to the node's current stage as grid rows. The TreeSet ordered by
     * user id removes entries sharing an id and sorts the rest, so users b, a, b become rows 1:a
     * and 2:b. Each row carries the serial number and bold user id as data, and the e-mail address
     * as userdata. On error the result may lack the "rows" key.
     */
    public JSONObject getWorkflowNodeUsers(WorkflowNode workflowNode) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            List<UserVo> userVoList = getUsers(workflowNode, "NEW");
            TreeSet<UserVo> usersVoset = userVoList.stream()
                    .collect(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(UserVo::getUserId))));
            List<UserVo> usersList = new ArrayList<UserVo>(usersVoset);
            int sNo = 1;
            for (UserVo userVo : usersList) {
                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(sNo);
                rowJsonArray.put("<b><font style=\"font-size: 10pt;\" >" + userVo.getUserId() + "<font></b>");
                JSONObject userData = new JSONObject();
				userData.put("userEmailAddress", userVo.getUserEmailAddr());
                JSONObject rowData = new JSONObject();
                rowData.put("id", sNo);
                rowData.put("data", rowJsonArray);
                rowData.put("userdata", userData);
                jsonArray.put(rowData);
                sNo++;
            }
            resultJson.put("rows", jsonArray);
        } catch (DaoException | JSONException ex) {
			LOGGER.error("Exception occured in getWorkflowNodeUsers() method: " + ex.getMessage(), ex);
        }
        return resultJson;
    }

    /**
     * Same rows as getWorkflowNodeUsers, but users come from the bulk lookup keyed by the node's
     * object ids instead of parent resolution.
     */
    public JSONObject getWorkflowNodeUsersForBulkUpdate(WorkflowNode workflowNode) {
        JSONObject resultJson = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            List<UserVo> userVoList = getUsersforBulkUpdate(workflowNode, "NEW");
			TreeSet<UserVo> usersVoset = userVoList.stream()
					.collect(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(UserVo::getUserId))));
			List<UserVo> usersList = new ArrayList<UserVo>(usersVoset);
            int sNo = 1;
            for (UserVo userVo : usersList) {
                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(sNo);
                rowJsonArray.put("<b><font style=\"font-size: 10pt;\" >" + userVo.getUserId() + "<font></b>");
				JSONObject userData = new JSONObject();
				userData.put("userEmailAddress", userVo.getUserEmailAddr());
                JSONObject rowData = new JSONObject();
                rowData.put("id", sNo);
				rowData.put("data", rowJsonArray);
				rowData.put("userdata", userData);
				jsonArray.put(rowData);
                sNo++;
            }
            resultJson.put("rows", jsonArray);
        } catch (DaoException | JSONException ex) {
			LOGGER.error("Exception occured in getWorkflowNodeUsers() method: " + ex.getMessage(), ex);
        }
        return resultJson;
    }

    /**
     * Sends the status-change mail only to the node's explicit address list, with no CC. The list
     * must be non-null because size() is called on it, and an empty list sends nothing. Content is
     * gathered on the calling thread, and sending happens on a new thread the caller does not wait
     * for.
     */
    public void sendEmailToSelectedUsers(WorkflowNode workflowNode, Connection con, boolean useConnection)
            throws DaoException, JSONException, DAOException {
        List<String> toRecipients = workflowNode.getUserEmailAddresses();
        JSONObject emailContentJson = getEmailContentOnStatusUpdate(workflowNode.getObjectId(), workflowNode.getObjectTypeId());

        if (toRecipients.size() > 0) {
            Properties emailProperties = EmailUtil.getEmailProperties();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String hostName = ApplicationUtil.APPLICATION_BASE_URL;
                        EmailContext emailContext = new EmailContext();
                        emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_SUBJECT"));
                        emailContext.setEmailContent(emailProperties
                                .getProperty("SEND_EMAIL_ON_WORKFLOW_STATUS_UPDATE_MESSAGE"));
                        emailContext.addParam("@objectName@", emailContentJson.getString("objectName"));
                        emailContext.addParam("@objectParent@", emailContentJson.getString("objectParent"));
                        emailContext.addParam("@fromStage@", workflowNode.getOldWorkflowNodeName());
                        emailContext.addParam("@toStage@", workflowNode.getNodeName());
                        emailContext.addParam("@createdBy@", emailContentJson.getString("createdBy"));
                        emailContext.addParam("@createdDate@", emailContentJson.getString("createdDate"));
                        emailContext.addParam("@statusUpdatedBy@", userDetails.getUserId());
                        emailContext.addParam("@statusUpdatedDate@", CommonDao.getDateTime().toString());
                        emailContext.addParam("@comments@", escapeHtml(workflowNode.getComments()));
                        ApplicationDAO dao = new ApplicationDAO();
                        Map<String, String> objectActionMap = dao.getObjectActionAndKey(workflowNode.getObjectId(),
                                workflowNode.getObjectTypeId());
                        if (!"A".equals(workflowNode.getNodeType())) {
                            StringBuilder hyperLinkBuilder = new StringBuilder("<a href = '");
                            hyperLinkBuilder.append(hostName);
                            hyperLinkBuilder.append("/");
                            // This workflow link's default action path differs from the one in
                            // sendEmail; the view-object link below uses the same default as
                            // sendEmail.
                            hyperLinkBuilder
                                    .append(objectActionMap.containsKey("action") ? objectActionMap.get("action")
                                            : "MappingManager.ads?action=mappingManager");
                            hyperLinkBuilder.append("?module=");
                            hyperLinkBuilder
                                    .append(objectActionMap.containsKey("key") ? objectActionMap.get("key")
                                            : "com.ads.mm.permission.mm");
                            hyperLinkBuilder.append("&operation=workflow");
                            hyperLinkBuilder.append("&objectId=");
                            hyperLinkBuilder.append(workflowNode.getObjectId());
                            hyperLinkBuilder.append("&objectTypeId=");
                            hyperLinkBuilder.append(workflowNode.getObjectTypeId());
                            hyperLinkBuilder.append("' title='");
                            hyperLinkBuilder.append("Click Here");
                            hyperLinkBuilder.append("'>");
                            hyperLinkBuilder.append("Click Here");
                            hyperLinkBuilder.append("</a>");
                            emailContext.addParam("@clickHere@", hyperLinkBuilder.toString());
                        } else {
                            emailContext.addParam("@clickHere@", "<b>----</b>");
                        }

                        StringBuilder viewObjectHyperLink = new StringBuilder("<a href = '");
                        viewObjectHyperLink.append(hostName);
                        viewObjectHyperLink.append("/");
                        viewObjectHyperLink.append(
                                objectActionMap.containsKey("action") ? objectActionMap.get("action") : "mappingManager.erwin");
                        viewObjectHyperLink.append("?module=");
                        viewObjectHyperLink.append("bgm");
                        viewObjectHyperLink.append("&assetId=");
                        viewObjectHyperLink.append(workflowNode.getObjectId());
                        viewObjectHyperLink.append("&assetTypeId=");
                        viewObjectHyperLink.append(workflowNode.getObjectTypeId());
                        viewObjectHyperLink.append("' title='");
                        viewObjectHyperLink.append("Click To View Object");
                        viewObjectHyperLink.append("'>");
                        viewObjectHyperLink.append("Click To View Object");
                        viewObjectHyperLink.append("</a>");

                        String linkData = ("com.ads.mm.permission.bgm"
                                .equalsIgnoreCase(objectActionMap.get("key"))) ? viewObjectHyperLink.toString() : "";
                        emailContext.addParam("@viewObject@", linkData);

                        if (toRecipients != null) {
							// Each address string from the node is added as a to-recipient exactly
							// as given.
							for (String singleTo : toRecipients) {
                                emailContext.addToEmail(singleTo);
                            }
                        }
                        EmailUtil.send(emailContext);
                    } catch (JSONException e) {
                        LOGGER.error("Exception occured in sendEmail() method: " + e.getMessage(), e);
					}

				}
			}).start();
        }

    }

    /**
     * Resolves the trigger by object type and name, asks WorkflowHelper for the workflow assigned
     * to the parent object for that trigger id, and returns its WFG_ID plus the id of that
     * workflow's "T" node. If no workflow data or no WF_ID is found, it returns an empty JSON
     * object. The trigger lookup must find a form, or getId is called on null.
     */
    public JSONObject getAssignedWorkflowDetails(int parentObjectId, int parentObjectTypeId, int objectTypeId,
            String triggerName) throws JSONException {
        JSONObject result = new JSONObject();
        WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.getWorkflowTriggerByName(objectTypeId,
                triggerName);
        int triggerTypeId = workflowTriggerActionForm.getId();
        WorkflowHelper wfh = new WorkflowHelper(null);
        JSONObject workflowData = wfh.getAssignedWorkflowDetails(parentObjectId, parentObjectTypeId, triggerTypeId);
        if (workflowData != null && workflowData.has("WF_ID")) {
            WorkflowNode workflowNode = this.getWorkflowTriggerActionDetails(workflowData.getInt("WF_ID"), "T");
            result.put("WFG_ID", workflowData.getInt("WFG_ID"));
            result.put("NodeId", workflowNode.getNodeId());
        }

        return result;
    }

    /**
     * HTML-escapes the five characters &, <, >, " and ', returning null for null. For example, Tom
     * & "Jo" becomes Tom &amp; &quot;Jo&quot;.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                // "&" is handled as an ordinary character of the loop, so entities produced for
                // other characters are never escaped a second time.
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
