/*
 * Reads and writes workflow status rows for catalog objects through named SQL looked up by key
 * from QueryReader, on connections from ADSConnectionPool. Most methods take a Connection and a
 * useConnection flag. They reuse the caller's connection only when the flag is true and the
 * connection is non-null; otherwise they borrow one and release it themselves, so several calls
 * can share one connection. The central flow is deleteWorkFlowStatus. It loads each object's
 * current and draft node through getObjectCurrentStatusWithDraftDetails, then does one of three
 * things: removes status rows and their history, moves each node through WorkflowNodeHelper, or,
 * when no status exists, replays an on-create trigger from history. Each method catches
 * SQLException, logs it, and returns an empty or partial result or an unsuccessful RequestStatus.
 */
package com.ads.workflowmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.TriggerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class WorkflowNodeDAO {
    private static final Logger LOGGER            = LogManager.getLogger(WorkflowNodeDAO.class);
    /**
     * User named on the status-change history that the node-list deleteWorkFlowStatus writes. It
     * stays null after the no-arg constructor, and "System" is then recorded instead.
     */
    private UserDetails         userDetails;
    public WorkflowNodeDAO() {
    }

    public WorkflowNodeDAO(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Get the Action details by node id and node type
     * 
     * @param workflowNode
     * @return workflowNode
     */
    public WorkflowNode getActionDetails(WorkflowNode workflowNode) {
        // Fills the passed node in place from the row matching its node id and node type, then
        // returns that same object. If there is no row, or a SQLException occurs, the node comes
        // back unchanged.
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getactionbyid"));
            pstm.setInt(1, workflowNode.getNodeId());
            pstm.setString(2, workflowNode.getNodeType());
            rs = pstm.executeQuery();
            // Only the first row is read; any further rows matching the id and type are ignored.
            if (rs.next()) {
                workflowNode.setNodeName(rs.getString("NAME"));
                workflowNode.setDescription(rs.getString("DESCRIPTION"));
                workflowNode.setStatusTitle(rs.getString("STATUS_TITLE"));
                workflowNode.setActionFileName(rs.getString("FILENAME"));
                workflowNode.setActionMethod(rs.getString("METHOD"));
                workflowNode.setActionTitle(rs.getString("TITLE"));
            }
        } catch (SQLException sqlException) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception occured in method: getmapName with mapId : " + workflowNode.getNodeId() + "  "), sqlException);
        } finally {
            // The connection here is always borrowed, so the result set, statement and connection
            // are released together.
            ADSConnectionPool.release(rs, pstm, con);
        }

        return workflowNode;
    }

    /**
     * Update the object status
     * 
     * @param workflowNode
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus updateNodeStatus(WorkflowNode workflowNode, Connection con, boolean useConnection) {
        // Success is set only when at least one row was updated. An exception skips both branches,
        // so neither success nor the insert hint is set.
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        try {
            // Ownership rule used throughout this class: useConnection is forced to false when the
            // connection is borrowed here, so the finally block knows to release it. A connection
            // supplied by the caller is left open for the caller.
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.updatenodestatus"));
            // Binds the new node id first, then object type id, object id and the current (old)
            // node id, in the placeholder order of the named query.
            int i = 0;
            pstm.setInt(++i, workflowNode.getNodeId());
            pstm.setInt(++i, workflowNode.getObjectTypeId());
            pstm.setInt(++i, workflowNode.getObjectId());
            pstm.setInt(++i, workflowNode.getOldWorkflowNodeId());
            int updateCount = pstm.executeUpdate();
            if (updateCount > 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                // Zero updated rows is not treated as an error. A user-object map with CAN_INSERT
                // set to "true" is attached instead, so a caller can tell an unmatched update from
                // an exception, where no map is attached.
                HashMap<String, Object> userObject = new HashMap<>();
                userObject.put("CAN_INSERT", "true");
                requestStatus.setUserObject(userObject);
            }

        } catch (Exception e) {
            LOGGER.error("Exception Occured during the update actioin status", e);
        } finally {
            // The statement is always released; the connection is released only if it was borrowed
            // in this call.
            ADSConnectionPool.release(pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;

    }

    /**
     * Insert the latest workflow status
     * 
     * @param workflowNodes
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus insertTriggerStatus(List<WorkflowNode> workflowNodes, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;

        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            // All nodes are inserted through one prepared statement as a single batch.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.insertnodestatus"));
            for (WorkflowNode workflowNode : workflowNodes) {
                int i = 0;
                // Each batch entry binds object type id, object id, node id and WFG id, in that
                // order.
                pstm.setInt(++i, workflowNode.getObjectTypeId());
                pstm.setInt(++i, workflowNode.getObjectId());
                pstm.setInt(++i, workflowNode.getNodeId());
                pstm.setInt(++i, workflowNode.getWfgId());
                pstm.addBatch();
            }
            int[] updateCount = pstm.executeBatch();
            // executeBatch returns one count per batched command, so an empty node list does not
            // report success. Success depends only on the array having entries; the individual
            // counts are not checked.
            if (updateCount.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            LOGGER.error("Exception Occured during the insert Trigger Status ", e);
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;

    }

    /**
     * 
     * returns the workflow node ids keyed by workflow id for an object and a node type
     * 
     * @param objectId
     * @param objectTypeId
     * @param nodeType
     * @param nodeId
     * 
     * @return HashMap<Integer, Integer>
     * 
     **/
    public HashMap<Integer, Integer> getWorkflowNodes(int objectId, int objectTypeId, String nodeType, int nodeId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        // Keyed by WF_ID with WFN_ID as the value. If two rows share a workflow id, the later row
        // overwrites the earlier one. On a SQLException, whatever was read before it is returned.
        HashMap<Integer, Integer> workflowNodeIds = new HashMap<Integer, Integer>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.getworkflownodeids"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            pstm.setString(3, nodeType);
            pstm.setInt(4, nodeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                workflowNodeIds.put(rs.getInt("WF_ID"), rs.getInt("WFN_ID"));
            }
        } catch (SQLException sqlException) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowNodes with objectId:" + objectId + ", objectTypeId:" + objectTypeId
                    + ", nodeType:" + nodeType), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowNodeIds;
    }

    /**
     * Returns true as soon as the query yields any row for the fixed "EMAIL" value, the node id
     * and the WFG id. A SQLException is logged without its stack trace and reads as false.
     */
    public boolean isEmailNotificationEnabled(WorkflowNode workflowNode, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.isemailcheckedfornode"));
            pstm.setString(1, "EMAIL");
            pstm.setInt(2, workflowNode.getNodeId());
            pstm.setInt(3, workflowNode.getWfgId());
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException e) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in isEmailNotificationEnabled method " + e.getMessage()));

        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return result;
    }

    /**
     * The whole userIds string is bound as one parameter, so the named query decides how it is
     * matched. Each row becomes a UserVo whose role id comes from DEFAULT_ROLE. On error, the
     * users read so far are returned.
     */
    public List<UserVo> getUsersList(String userIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<UserVo> resultList = new ArrayList<UserVo>();
        try {
            con = ADSConnectionPool.getConnection();
            // Counter for placeholder positions; only one parameter is bound.
            int post = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.workflownodedao.selectusers"));
            pstm.setString(++post, userIds);
            rs = pstm.executeQuery();
            while (rs.next()) {
                UserVo user = new UserVo();
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
                String defaultRole = rs.getString("DEFAULT_ROLE");
                user.setUserId(userId);
                user.setRoleId(defaultRole);
                user.setUserFullName(userFullName);
                user.setUserEmailAddr(userEmailAddr);
                resultList.add(user);
            }
        } catch (SQLException | NumberFormatException e) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured in getUsersList method " + e.getMessage()));

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultList;
    }

    /**
     * Chooses a query by the assignment object type (and, for environments, by triggerType), runs
     * it, and maps each row to a node that carries only node id, object id and object type id.
     * Unsupported combinations return an empty list without running a query.
     */
    public List<WorkflowNode> getWorkflowNodesStatus(int assignmentObjectId, int assignmentObjectTypeId, int workflowId, String triggerType, Connection con,
            boolean useConnection) {
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<WorkflowNode> workflowNodes = new ArrayList<>();

        try {
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }


            // The int type id is turned into a string by concatenating "", because the
            // AMMObjectTypes ids are String constants compared with equals.
            if ((assignmentObjectTypeId + "").equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
                // BGM (Glossary or Catalog) triggers
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getobjectidsofbgmcatalogsfromworkflowstatus"));
                
                // For a catalog assignment the child type bound is the business term id. The
                // project branch below binds the mapping id in the same positions, with the fixed
                // "T" value second.
                pstm.setInt(1, workflowId);
                pstm.setString(2, "T");
                pstm.setString(3, AMMObjectTypes.BGM_TERM_ID);
                pstm.setInt(4, assignmentObjectId);

            } else if ((assignmentObjectTypeId + "").equals(AMMObjectTypes.MM_PROJECT_ID)) {
                // Project Trigger
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getobjectidsofmmprojectsfromworkflowstatus"));
               
                pstm.setInt(1, workflowId);
                pstm.setString(2, "T");
                pstm.setString(3, AMMObjectTypes.MM_MAPPING_ID);
                pstm.setInt(4, assignmentObjectId);

                
            } else if ((assignmentObjectTypeId + "").equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                
                
                // triggerType must be non-null for an environment assignment, since equals is
                // called on it. It picks the child level (environment, table or column), and that
                // level's type id is bound twice, at positions 3 and 4.
                if (triggerType.equals("SM_ENVIRONMENT")) {
                    // Environment Trigger
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getenvobjectidsofsmenvsfromworkflowstatus"));
                    
                    pstm.setInt(1, workflowId);
                    pstm.setString(2, "T");
                    pstm.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setInt(5, assignmentObjectId);
                    
                } else if (triggerType.equals("SM_TABLE")) {
                    // Table Trigger
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.gettabobjectidsofsmenvsfromworkflowstatus"));
                    
                    pstm.setInt(1, workflowId);
                    pstm.setString(2, "T");
                    pstm.setString(3, AMMObjectTypes.SM_TABLE_ID);
                    pstm.setString(4, AMMObjectTypes.SM_TABLE_ID);
                    pstm.setInt(5, assignmentObjectId);
                    
                } else if (triggerType.equals("SM_COLUMN")) {
                    // Column Trigger
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getcolobjectidsofsmenvsfromworkflowstatus"));
                    
                    pstm.setInt(1, workflowId);
                    pstm.setString(2, "T");
                    pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
                    pstm.setString(4, AMMObjectTypes.SM_COLUMN_ID);
                    pstm.setInt(5, assignmentObjectId);

                } else {
                    // An environment assignment with any other trigger type returns empty. A
                    // return inside try still runs finally, so a borrowed connection is released.
                    return workflowNodes;
                }

            }
            else {
                // Any other assignment type also returns an empty list without a query.
                return workflowNodes;
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                WorkflowNode workflowNode = new WorkflowNode();
                workflowNode.setNodeId(rs.getInt("WFN_ID"));
                workflowNode.setObjectId(rs.getInt("OBJECT_ID"));
                workflowNode.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                workflowNodes.add(workflowNode);
            }
        } catch (SQLException sqlException) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowNodesStatus   "), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return workflowNodes;
    }


    /**
     * Deletes status rows for each node's object id and type in one batch. It then either removes
     * those objects' status-change history or records a new status-change entry per node, all on
     * the same connection. Only SQLException is caught here; any other exception propagates to the
     * caller.
     */
    public RequestStatus deleteWorkFlowStatus(List<WorkflowNode> workflowNodes, boolean deleteHistory, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        // Raw list of the nodes' object ids, in node order with duplicates kept, handed to the
        // history delete.
        ArrayList objectIds = new ArrayList<>();
        try {
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.deleteworkflowstatusbyobjectids"));

            for (WorkflowNode workflowNode : workflowNodes) {
                pstm.setInt(1, workflowNode.getObjectId());
                pstm.setInt(2, workflowNode.getObjectTypeId());
                objectIds.add(workflowNode.getObjectId());
                pstm.addBatch();
            }

            pstm.executeBatch();
            pstm.getUpdateCount();

            if (deleteHistory) {
                // Precondition: the list must be non-empty and hold a single object type, because
                // the first node's type is used for every id. An empty list throws
                // IndexOutOfBoundsException here, and this method does not catch it.
                HistoryDAO.deleteHistoryEventsByHistoryType(objectIds, workflowNodes.get(0).getObjectTypeId(), DatabaseUtil.HISTORY_TYPE_STATUSCHANGE, con, true);
            } else {
                List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
                for (WorkflowNode workflowNode : workflowNodes) {
                    // Only nodes with a positive workflow id get a history entry. Its description
                    // is the node's toString, and the user comes from the instance field, falling
                    // back to "System".
                    if (workflowNode.getWfId() > 0) {
                        HistoryForm historyForm = new HistoryForm();
                        historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                        historyForm.setObjectId(ApplicationUtil.parseInt(workflowNode.getObjectId()));
                        historyForm.setObjectTypeId(ApplicationUtil.parseInt(workflowNode.getObjectTypeId()));
                        historyForm.setHistoryDescription(workflowNode.toString());
                        historyForm.setUserId(userDetails != null ? userDetails.getUserId() : "System");
                        historyForms.add(historyForm);
                    }
                }
                // The caller's flag is forwarded, but by now it is false whenever this method
                // borrowed the connection itself.
                HistoryDAO.addHistoryEvents(historyForms, con, useConnection);
            }
            // Success is reported once the batch and the history step finish without a
            // SQLException.
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Workflow Status Deleted Successfully");
        } catch (SQLException e) {
            LOGGER.error("Exception Occured in deleteWorkFlowStatus method " + e.getMessage());
            requestStatus.setStatusMessage("Failure in deleting the Workflow Status");
        } finally {
            // Releases only the statement here; the connection is released below only if it was
            // borrowed.
            ADSConnectionPool.release(null, pstm);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    public RequestStatus deleteWorkFlowStatus(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed) {
        // Passes no connection, so every step in the chain borrows and releases its own.
        return deleteWorkFlowStatus(objectId, objectTypeId, actionPerformed, null, false);
    }

    public RequestStatus deleteWorkFlowStatus(Integer objectId, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed, Connection con, boolean useConnection) {
        // Wraps the single id in a one-element list, an anonymous ArrayList subclass initialised
        // with the id, and delegates to the list variant.
        return deleteWorkFlowStatus(new ArrayList<Integer>() {
            {
                add(objectId);
            }
        }, objectTypeId, actionPerformed, con, useConnection);
    }
   
    public RequestStatus deleteWorkFlowStatus(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed, Connection con, boolean useConnection) {
        // Uses ApplicationUtil.getCurrentUser() as the acting user for the helper calls.
        return deleteWorkFlowStatus(objectIds, objectTypeId, actionPerformed, con, useConnection, ApplicationUtil.getCurrentUser());
    }

    
    /**
     * Delete the workflow status for list of object id passed as parameter
     * @param objectIds
     * @param objectTypeId
     * @param actionPerformed
     * @param con
     * @param useConnection
     * @param userDetails
     * @return RequestStatus;
     */
    public RequestStatus deleteWorkFlowStatus(List<Integer> objectIds, int objectTypeId, WorkflowNode.ActionPerformed actionPerformed, Connection con, boolean useConnection, UserDetails userDetails) {
        RequestStatus requestStatus = new RequestStatus();
        try {

            // Loads each object's current and draft node; these nodes drive the rest of the
            // method. The userDetails parameter goes to WorkflowNodeHelper and is separate from
            // the instance field used when the node-list delete writes history.
            List<WorkflowNode> workflowStatusNodes = getObjectCurrentStatusWithDraftDetails(objectIds, objectTypeId, con, useConnection);
            WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
            if (workflowStatusNodes != null && !workflowStatusNodes.isEmpty()) {

                // The system-generated comment names the object kind by type id: a mapping id
                // gives the bold system-generated prefix followed by "Mapping updated.", and any
                // unlisted type falls to "Custom Object". The comment is only attached on the
                // non-delete path.
                String comment = "";
                int wfStatusCount = 0;
                if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID))
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Mapping");
                else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID))
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Environment");
                else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID))
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Table");
                else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Column");
                else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Business Term");
                } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Business Rule");
                } else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Business Policy");
                } else {
                    comment = String.format("<b>(System Generated)</b> %s updated.", "Custom Object");
                }
                // On DELETED the rows and their status change history are removed together. When
                // the delete succeeds every status node found counts as done.
                if (actionPerformed == WorkflowNode.ActionPerformed.DELETED) {
                    RequestStatus deleteRequestStatus = deleteWorkFlowStatus(workflowStatusNodes, true, con, useConnection);
                    if (deleteRequestStatus.isRequestSuccess())
                        wfStatusCount = workflowStatusNodes.size();
                } else {

                    for (WorkflowNode workflowNode : workflowStatusNodes) {
                        // A node whose draft node id differs from its current node id is moved by
                        // WorkflowNodeHelper.onAction with the comment and the action. A node
                        // already at its draft node counts as done without any call.
                        if (workflowNode.getNodeId() != workflowNode.getOldWorkflowNodeId()) {
                            workflowNode.setComments(comment);
                            workflowNode.setActionPerformed(actionPerformed);
                            RequestStatus lRequestStatus = workflowNodeHelper.onAction(workflowNode, con, useConnection);
                            if (lRequestStatus.isRequestSuccess())
                                wfStatusCount++;
                        } else {
                            wfStatusCount++;
                        }
                    }

                }
                // The count is compared with the number of ids passed in, not the number of nodes
                // found. For example, 3 ids with 2 nodes handled gives "Deleted Partially", 3 of 3
                // gives full success, and 0 leaves the status unsuccessful with no message.
                if (wfStatusCount == objectIds.size()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Workflow Status Deleted Successfully");
                } else if (wfStatusCount > 0) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Workflow Status Deleted Partially");
                }

            } else if (objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) 
                    || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) 
                    || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID)
                    || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID)
                    || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID)
                    || objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID)
                    || !"-1".equals(java.util.Objects.toString(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, ""+objectTypeId), "-1"))) {
                // Reached only when no status rows exist. For the listed types, and for any type
                // that MastersBag names as a custom node, each object's latest status-change
                // history is examined. Objects.toString maps a null name to "-1", which excludes
                // that type.
                for (int objectId : objectIds) {
                    HistoryForm historyForm = HistoryDAO.getLastHistoryByHistoryTypeId(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE"), con, useConnection);
                    // A history description containing "fromWFNId" is parsed as JSON, and a
                    // non-empty object fires the ON_CREATE trigger for that object as the user who
                    // made the last status change. Malformed JSON throws; the exception is caught
                    // below and stops processing of the remaining ids.
                    if (historyForm != null && historyForm.getHistoryDescription() != null && historyForm.getHistoryDescription().contains("fromWFNId")) {
                        JSONObject statusJson = new JSONObject(historyForm.getHistoryDescription());
                        if (statusJson.length() > 0) {
                            TriggerUtil.onTrigger(objectId, objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, historyForm.getUserId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves success unset and sets a failure message. Triggers or node
            // moves that already ran before the exception are not undone.
            LOGGER.error("Exception Occured in deleteWorkFlowStatus method " + e.getMessage(), e);
            requestStatus.setStatusMessage("Failure in deleting the Workflow Status");
        }

        return requestStatus;

    }

    /** returns the trigger action details of a workflow for a node type
     * @param workflowId
     * @param nodeType
     */
    public WorkflowNode getWorkflowTriggerActionDetails(int workflowId, String nodeType) {
        ResultSet rs = null;
        PreparedStatement pstm = null;
        Connection con = null;
        // Always returns a node, never null. With no rows it stays empty, and with several rows
        // each one overwrites the fields, so the last row wins.
        WorkflowNode workflowNode = new WorkflowNode();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getactiondetailsbywfid"));
            pstm.setInt(1, workflowId);
            pstm.setString(2, nodeType);
            rs = pstm.executeQuery();
            while (rs.next()) {
                workflowNode.setNodeId(rs.getInt("WFN_ID"));
                workflowNode.setStatusTitle(rs.getString("STATUS_TITLE"));
                workflowNode.setNodeName(rs.getString("NODE_NAME"));
                workflowNode.setNodeType(rs.getString("NODE_TYPE"));
                workflowNode.setWfId(rs.getInt("WF_ID"));
            }
        } catch (SQLException sqlException) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowActionDetails   "), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowNode;
    }


    public List<WorkflowNode> getObjectCurrentStatusWithDraftDetails(List<Integer> objectIds, int objectTypeId) {
        // Passes no connection, so the lookup borrows its own and releases it.
        return getObjectCurrentStatusWithDraftDetails(objectIds, objectTypeId, null, false);
    }
    public List<WorkflowNode> getObjectCurrentStatusWithDraftDetails(List<Integer> objectIds, int objectTypeId, Connection con, boolean useConnection) {
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<WorkflowNode> workflowNodes = new ArrayList<>();
        try {
            int pos = 0;
            // The same ownership rule as above. The flag matters for the chunking below, because
            // each recursive call receives it.
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            
            // Large id lists are queried in chunks, smaller ones on Oracle
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // Oracle lists over 200 ids are split into chunks of 200, and other databases'
                // lists over 1000 into chunks of 1000. Each chunk is queried by a recursive call
                // and the results are concatenated, so 450 ids on Oracle give chunks of 200, 200
                // and 50. Because useConnection is already false when this level borrowed the
                // connection, each recursive call borrows and releases its own; only a
                // caller-owned connection is shared by all chunks.
                if(objectIds.size() > 200) {
                    List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 200);
                    for(List<Integer> objIdsList : objIdsSubList) {
                        workflowNodes.addAll(getObjectCurrentStatusWithDraftDetails(objIdsList, objectTypeId, con, useConnection));
                    }
                    // Returning from inside try still runs finally, which releases the connection
                    // borrowed at this level.
                    return workflowNodes;
                }
            } else {
                if(objectIds.size() > 1000) {
                    List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 1000);
                    for(List<Integer> objIdsList : objIdsSubList) {
                        workflowNodes.addAll(getObjectCurrentStatusWithDraftDetails(objIdsList, objectTypeId, con, useConnection));
                    }
                    return workflowNodes;
                }
            }
             
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflownodedao.getobjectcurrentstatuswithdraftdetails"));
            pstm.setInt(++pos, objectTypeId);
            // All ids go in as one comma-joined string parameter, so [5, 7, 9] becomes "5,7,9".
            // The chunk size therefore caps how many ids that string holds.
            pstm.setString(++pos, StringUtils.join(objectIds.iterator(), ","));
            rs = pstm.executeQuery();
            while (rs.next()) {
                WorkflowNode workflowNode = new WorkflowNode();
                // Each row pairs draft and current state. nodeId, nodeName, nodeType, toNode and
                // toStatus come from the DRAFT_ columns; oldWorkflowNodeId, oldWorkflowNodeName
                // and fromStatus come from the current node. deleteWorkFlowStatus compares the two
                // ids to decide whether a move is needed.
                workflowNode.setNodeId(rs.getInt("DRAFT_WFN_ID"));
                workflowNode.setWfId(rs.getInt("WF_ID"));
                workflowNode.setNodeName(rs.getString("DRAFT_NODE_STAGE_TITLE"));
                workflowNode.setNodeType(rs.getString("DRAFT_NODE_TYPE"));
                workflowNode.setObjectId(rs.getInt("OBJECT_ID"));
                workflowNode.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                workflowNode.setOldWorkflowNodeId(rs.getInt("WFN_ID"));
                workflowNode.setOldWorkflowNodeName(rs.getString("NODE_STAGE_TITLE"));
                workflowNode.setFromNode(rs.getString("FROM_NODE"));
                workflowNode.setToNode(rs.getString("DRAFT_TO_NODE"));
                workflowNode.setFromStatus(rs.getString("NODE_STAGE_TITLE"));
                workflowNode.setToStatus(rs.getString("DRAFT_NODE_STAGE_TITLE"));
                workflowNode.setWfgId(rs.getInt("WFG_ID"));
                workflowNodes.add(workflowNode);
            }
        } catch (SQLException sqlException) {
            LOGGER.error(ApplicationUtil.escapeJava("Exception occured in method: getWorkflowActionDetails   "), sqlException);
        } finally {
            // The connection is passed as null here so that only the ownership check below decides
            // whether it is released.
            ADSConnectionPool.release(rs, pstm, null);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return workflowNodes;
    }

    /**
     * Update the workflow node statuses
     * 
     * @param workflowNodes
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus updateNodeStatuses(List<WorkflowNode> workflowNodes, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }

            // One batched update per node, binding node id, object id and object type id, in that
            // order.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.WorkflowStageDAO.updateWorkflowStaus"));

            for (WorkflowNode workflowNode : workflowNodes) {
                int i = 0;
                pstm.setInt(++i, workflowNode.getNodeId());
                pstm.setInt(++i, workflowNode.getObjectId());
                pstm.setInt(++i, workflowNode.getObjectTypeId());
                pstm.addBatch();
            }
            int[] updateCount = pstm.executeBatch();
            // When getUpdateCount returns a negative value, the per-command counts from
            // executeBatch are summed instead. For example, counts {1, 0, 1} with -1 give 2, which
            // means success.
            int count = pstm.getUpdateCount();
            count = count < 0 ? IntStream.of(updateCount).sum() : count;
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
            } else {
                // Zero updated rows sets failure explicitly, whereas an exception skips this and
                // leaves success unset.
                requestStatus.setRequestSuccess(false);
            }

        } catch (Exception e) {
            LOGGER.error("Exception Occured during the update actioin statuses", e);
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;

    }


    public List<WorkflowNode> getWorkflowNodes(List<String> wfnIds, List<Integer> objectIds) {
        List<WorkflowNode> workflowNodes = new ArrayList<>();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.getwfnodesbywfnids"));
            // Both id lists go in as comma-joined strings, node ids first, with no chunking, so
            // list size is not limited here. Each row yields a node with object id, type id, node
            // id, status title and WFG id.
            pstm.setString(1, StringUtils.join(wfnIds.iterator(), ","));
            pstm.setString(2, StringUtils.join(objectIds.iterator(), ","));
            rs = pstm.executeQuery();
            while (rs.next()) {
                WorkflowNode workflowNode = new WorkflowNode();
                workflowNode.setObjectId(rs.getInt("OBJECT_ID"));
                workflowNode.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                workflowNode.setNodeId(rs.getInt("WFN_ID"));
                workflowNode.setStatusTitle(rs.getString("STATUS_TITLE"));
                workflowNode.setWfgId(rs.getInt("WFG_ID"));
                workflowNodes.add(workflowNode);
            }

        } catch (SQLException e) {
            LOGGER.error("Exception Occured in the getWorkflowNodes method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return workflowNodes;
    }

    /**
     * To delete all Column workflow statuses based on environment
     * 
     * @param environmentId
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus deleteAllColumnWorkflowStatusesByEnv(int environmentId, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        try {
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            // Runs two deletes in a fixed order: the column status rows under the environment
            // first, then their status-change history rows.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.deleteallcolumnworkflowstatusesbyenv"));
            pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
            pstm.setInt(2, environmentId);
            pstm.executeUpdate();
            // The first statement is released before the variable is reused, so finally only has
            // to close the second one.
            ADSConnectionPool.release(pstm);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.deleteallcolumnworkflowstatuseshistbyenv"));
            pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
            pstm.setInt(2, DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
            pstm.setInt(3, environmentId);
            pstm.executeUpdate();
            // No commit or rollback is issued here. If the history delete fails, the status rows
            // already deleted are not restored by this method.
            requestStatus.setRequestSuccess(true);
        } catch (Exception e) {
            LOGGER.error("Exception Occured during deleteAllColumnWorkflowStatusesByEnv ", e);
            // On failure, both the exception message and the printed stack trace are returned in
            // the status for the caller.
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    /**
     * To delete all Table workflow statuses based on environment
     * 
     * @param environmentId
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus deleteAllTableWorkflowStatusesByEnv(int environmentId, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        try {
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }

            // The same two-step delete as the column variant, applied to table statuses and then
            // their status-change history under the environment.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.deletealltableworkflowstatusesbyenv"));
            pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
            pstm.setInt(2, environmentId);
            pstm.executeUpdate();
            // Released before reuse so that finally closes only the history statement.
            ADSConnectionPool.release(pstm);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.deletealltableworkflowstatuseshistbyenv"));
            pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
            pstm.setInt(2, DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
            pstm.setInt(3, environmentId);
            pstm.executeUpdate();
            // Success is set only after both deletes run. No commit or rollback is issued here, so
            // transaction handling stays with the connection's owner.
            requestStatus.setRequestSuccess(true);
        } catch (Exception e) {
            LOGGER.error("Exception Occured during deleteAllTableWorkflowStatusesByEnv ", e);
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }
}
