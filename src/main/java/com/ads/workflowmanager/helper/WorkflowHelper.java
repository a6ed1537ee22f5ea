/*
 * Sits between request handlers and WorkflowDAO for three things: workflow definitions, the
 * assignment of workflows to catalogue objects, and the status of objects as they move through
 * workflow nodes. Most methods build a fresh WorkflowDAO and hand the database work to it. On
 * success they record history through HistoryDAO under the user held in userDetails and set a
 * status message on the returned RequestStatus. Several methods take a Connection and a
 * useConnection flag, so updateWorkflowReassignment can run DAO and history writes in one
 * transaction that it commits or rolls back. Others fetch a workflow diagram from
 * WorkflowStageHelper and rewrite its node and link arrays into the model a diagram view shows.
 */
package com.ads.workflowmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.castor.util.Base64Decoder;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only the acting user, so one helper can serve many calls for that user. The only
 * method here that opens a pooled connection itself is updateWorkflowReassignment.
 */
public class WorkflowHelper {

    private static final Logger LOGGER = LogManager.getLogger(WorkflowHelper.class);
    /**
     * Keys under which the diagram JSON from WorkflowStageHelper carries its link and node arrays.
     * The placeholder diagrams built below write the same keys as literals.
     */
    private final String LINK_DATA = "linkDataArray";
    private final String NODE_DATA = "nodeDataArray";

    /**
     * Acting user. Its id goes into the history rows this class creates, and it is passed to
     * permission checks, to the stage and node helpers, and to the DAOs that take a user.
     */
    private final UserDetails userDetails;

    public WorkflowHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * This method is used to create workflow
     *
     * @return requestStatus
     */
    public RequestStatus addWorkflow(Workflow workflowForm) {

        // On success the DAO returns the new workflow id as the status's user object. It is copied
        // into the form before the form's text is logged, so the form carries its database id from
        // here on.
        RequestStatus<Integer> requestStatus = null;
        WorkflowDAO workflowDAO = new WorkflowDAO();
        try {
            requestStatus = workflowDAO.addWorkflow(workflowForm);
            if (requestStatus.isRequestSuccess()) {
                int workflowId = requestStatus.getUserObject();
                workflowForm.setId(workflowId);

                // The history description is the form's text with every literal substring null
                // removed, so empty fields do not leave the word null behind. The workflow object
                // type id is a string constant parsed to int.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, workflowForm.toString().replaceAll("null", ""), workflowId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID), userDetails.getUserId());
                requestStatus.setStatusMessage("Workflow is created successfully");
            } else {
                requestStatus.setStatusMessage("Failed to save Workflow");
            }
        } catch (NumberFormatException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return requestStatus;
    }

    /**
     * This method is used to update workflow
     *
     * @return requestStatus
     */
    public RequestStatus updateWorkflow(Workflow wf) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // Unlike addWorkflow, nothing is caught here. A failure while parsing the object type id
        // or writing history reaches the caller as an exception.
        RequestStatus requestStatus = workflowDAO.updateWorkflow(wf);
        if (requestStatus.isRequestSuccess()) {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, wf.toString().replaceAll("null", ""), wf.getId(), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ID), userDetails.getUserId());
            requestStatus.setStatusMessage("Workflow is updated successfully");
        } else {
            requestStatus.setStatusMessage("Workflow updation failed");
        }
        return requestStatus;
    }

    /**
     * This method is used to delete workflow
     *
     * @return requestStatus
     */
    public RequestStatus deleteWorkflow(int workflowId, String operationType) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        RequestStatus requestStatus = null;

        // The comparison is made on the literal, so a null operationType is safe. Null and every
        // value other than VALIDATE (in any letter case) go straight to the real delete. VALIDATE
        // runs the DAO's can-delete check instead.
        if ("VALIDATE".equalsIgnoreCase(operationType)) {
            requestStatus = workflowDAO.canDeleteWorkflow(workflowId);
        } else {
            requestStatus = workflowDAO.deleteWorkflow(workflowId);
        }
        return requestStatus;
    }

    public RequestStatus isWorkflowAssigned(int workflowId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        RequestStatus requestStatus = null;
        // Plain delegation: what the status and its user object mean is set entirely by the DAO.
        requestStatus = workflowDAO.isWorkflowAssigned(workflowId);

        return requestStatus;
    }

    /**
     * This method is used to load the workflow
     *
     * @return
     */
    public JSONArray loadWorkflows() {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        try {
            // Any exception is logged and becomes a null result, so callers must test for null
            // rather than for an empty array.
            return workflowDAO.loadWorkflows();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * This method is used to edit workflow
     *
     * @param wfId
     * @return
     */
    public JSONObject editWorkflow(String wfId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        try {
            // As in loadWorkflows, a failure gives null, not an empty object.
            return workflowDAO.editWorkflow(wfId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * This method is used to insert assignment rows and record their history
     *
     * @param assignments
     * @param insertRoles
     * @return RequestStatus
     */
    public RequestStatus assignNodeToWorkflow(List<WorkflowAssignment> assignments, boolean insertRoles, Connection con, boolean useConnection) {
        RequestStatus requestStatus = null;
        // Only the first assignment's object is checked, so a batch mixing objects is judged by
        // its first entry. An object type id of -1, or a type outside the access-checked set,
        // skips the check. A null or empty list skips it too and goes straight to the DAO.
        if (!CollectionUtils.isEmpty(assignments)) {
            WorkflowAssignment assignment = assignments.get(0);
            if (assignment.getObjectTypeId() != -1 && ApplicationUtil.isAccessCheckObject(assignment.getObjectTypeId())
                    && !ApplicationUtil.isRoleOrUserPermitted("" + assignment.getObjectId(),
                            "" + assignment.getObjectTypeId(), "", userDetails)) {
                // The denial is a fresh RequestStatus with only a message set. Nothing is written
                // to the database.
                requestStatus = new RequestStatus();
                requestStatus.setStatusMessage("User does not have required permission.");
                return requestStatus;
            }
        }
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // insertRoles, con and useConnection pass straight through. With useConnection true the
        // inserts join the caller's open transaction.
        requestStatus = workflowDAO.assignNodeToWorkflow(assignments, insertRoles, con, useConnection);
        if (requestStatus.isRequestSuccess()) {

            // On success the user object is a map from each new assignment id to the text recorded
            // as its history description. One ASSIGNMENT history row is built per entry, under the
            // workflow-assignment object type and the acting user.
            HashMap returnedMap = (HashMap) requestStatus.getUserObject();
            Iterator it = returnedMap.entrySet().iterator();
            List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
            int assignmentTypeId = Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID);
            int historyTypeId = ApplicationUtil.historyType.get("ASSIGNMENT");
            HistoryForm historyForm;

            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                historyForm = new HistoryForm();
                historyForm.setHistoryTypeId(historyTypeId);
                historyForm.setHistoryDescription(pair.getValue().toString());
                historyForm.setObjectId((int) pair.getKey());
                historyForm.setObjectTypeId(assignmentTypeId);
                historyForm.setUserId(userDetails.getUserId());
                historyForms.add(historyForm);
            }
            // History rows are written on the same connection as the inserts. The returned status
            // now reflects the history write, and the success message is set only if that write
            // also succeeded.
            requestStatus = HistoryDAO.addHistoryEvents(historyForms, con, useConnection);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Node is assigned Successfully");
            }
        } else {
            requestStatus.setStatusMessage("Node assignment failed");
        }
        return requestStatus;
    }

    /**
     * This method is used to load reAssignment data
     *
     * @param objectId
     * @param objectTypeId
     * @param triggerTypeId
     * @return
     */
    public JSONObject getReAssignmentData(String objectId, String objectTypeId, String triggerTypeId, String forceCheck) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // Plain delegation. The forceCheck string is passed through unchanged for the DAO to
        // interpret.
        return workflowDAO.getReAssignmentData(objectId, objectTypeId, triggerTypeId, forceCheck);
    }

    /**
     * This method is used to load assignment data
     *
     * @param workflowAssignmentId
     * @return
     */
    public List<WorkflowAssignment> getAssignmentData(String workflowAssignmentId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // The id passed in is an assignment id. versionWorkflowAssignment calls this with the
        // WFG_ID read from getWorkflowOnStatusBase, then retargets the returned rows at a new
        // object.
        return workflowDAO.getAssignmentData(workflowAssignmentId);
    }

    /**
     * This method is used to delete assignment
     *
     * @param assignmentId
     * @return
     */
    public RequestStatus deleteAssignment(int assignmentId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        RequestStatus requestStatus = workflowDAO.deleteAssignment(assignmentId);
        if (requestStatus.isRequestSuccess()) {
            // Once the assignment row is gone, its history events under the assignment object type
            // are removed too. A failed delete leaves the history untouched.
            HistoryDAO.deleteHistoryEvent(assignmentId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID));
            requestStatus.setStatusMessage("Assignment is deleted successfully");
        } else {
            requestStatus.setStatusMessage("Assignment deletion failed");
        }
        return requestStatus;
    }

    public RequestStatus deleteWorkflowAssignmentsByObject(int objectId, int objectTypeId, Connection con, boolean useConnection) {
        List<Integer> objectIds = new ArrayList<>();
        objectIds.add(objectId);
        // Wraps the single id in a list and reuses the batch delete. The messages set below are
        // the same ones the batch call has already set.
        RequestStatus requestStatus = deleteWorkflowAssignmentsByObjects(objectIds, objectTypeId, con, useConnection);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Assignment is deleted successfully");
        } else {
            requestStatus.setStatusMessage("Assignment deletion failed");
        }
        return requestStatus;
    }

    public RequestStatus deleteWorkflowAssignmentsByObjects(List<Integer> objectIds, int objectTypeId,
            Connection con, boolean useConnection) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // The whole id list goes to the DAO in one call, on the caller's connection when
        // useConnection is true.
        RequestStatus requestStatus = workflowDAO.deleteWorkflowAssignmentByObjectIds(objectIds,
                objectTypeId, con, useConnection);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Assignment is deleted successfully");
        } else {
            requestStatus.setStatusMessage("Assignment deletion failed");
        }
        return requestStatus;
    }

    /**
     * This method is used to update assignment
     *
     * @param tobeUpdatedAssignments
     * @return
     */
    @SuppressWarnings("unchecked")
    public RequestStatus updateAssignment(List<WorkflowAssignment> tobeUpdatedAssignments, Connection con, boolean useConnection) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // On success the user object maps each updated assignment id to its history text, and one
        // EDIT event is written per entry. An empty map writes no history and sets no message, but
        // the status stays successful.
        RequestStatus requestStatus = workflowDAO.updateAssignment(tobeUpdatedAssignments, con, useConnection);
        if (requestStatus.isRequestSuccess()) {
            HashMap returnedMap = (HashMap) requestStatus.getUserObject();
            if (!returnedMap.isEmpty()) {
                Iterator it = returnedMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    // Each event is written on its own, on the shared connection, and its result
                    // is not checked, so a failed history write does not change the returned
                    // status.
                    HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, pair.getValue().toString(), (int) pair.getKey(), Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID), userDetails.getUserId(), con, useConnection);
                }
                requestStatus.setStatusMessage("Assignment(s) updated successfully");
            }
        } else {
            requestStatus.setStatusMessage(
                    "Assignment(s) updation failed");
        }
        return requestStatus;
    }

    /**
     * This method is used to update the workflow thumnail
     *
     * @param wfId
     * @param imageText
     * @return
     */
    public boolean updateWorkflowThumbnail(int wfId, String imageText) {
        try {
            WorkflowDAO wfDAO = new WorkflowDAO();
            // A string of length 0 or 1 is rejected before decoding. A null string throws here and
            // is caught below, which also gives false.
            if (imageText.length() <= 1) {
                return false;
            }

            // The Base64 text is decoded to bytes and read with ImageIO. Bytes that ImageIO has no
            // reader for give a null image, whose getWidth call throws and is caught below.
            byte[] byteData = Base64Decoder.decode(imageText);
            ByteArrayInputStream bais = new ByteArrayInputStream(byteData);
            BufferedImage image = ImageIO.read(bais);
            int width = image.getWidth();
            int height = image.getHeight();
            int expectedSide = 256;
            // The longer side sets the size of a square white canvas. For a 400 by 200 image, side
            // is 400 and the image is drawn at y = (400 - 200) / 2 = 100, so it sits between two
            // white bands 100 pixels tall.
            int side = width > height ? width : height;
            BufferedImage imageFillSide = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphicFillSide = imageFillSide.createGraphics();
            graphicFillSide.setColor(Color.white);
            graphicFillSide.fillRect(0, 0, side, side);
            graphicFillSide.drawImage(image, 0, ((side - height) / 2), width, height, null);
            graphicFillSide.dispose();

            // The square canvas is then scaled into a fixed 256 by 256 RGB image, so every stored
            // thumbnail has the same size. Scaling a square into a square keeps the picture's
            // proportions.
            BufferedImage imageResize = new BufferedImage(expectedSide, expectedSide, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphicResize = imageResize.createGraphics();
            graphicResize.setColor(Color.white);
            graphicFillSide.fillRect(0, 0, expectedSide, expectedSide);
            graphicResize.drawImage(imageFillSide, 0, 0, expectedSide, expectedSide, null);
            graphicResize.dispose();

            ByteArrayOutputStream baos;
            baos = new ByteArrayOutputStream();
            // The result is encoded as PNG in memory and the bytes go to the DAO. The DAO's
            // boolean is returned, and any exception along the way gives false.
            ImageIO.write(imageResize, "png", baos);
            baos.flush();
            return wfDAO.updateWorkflowThumbnail(wfId, baos.toByteArray());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * This method is used to get the the assigned workflow and status
     *
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public List<String> getWorkFlowNodeStatus(int objectId, int objectTypeId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // Plain delegation to the DAO for the object's assigned workflow and status strings.
        return wfDAO.getWorkFlowNodeStatus(objectId, objectTypeId);
    }

    /**
     * This Method is for getting workflow Stage details
     *
     * @param parentObjectId
     * @param parentObjectTypeId
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public JSONObject getWorkflowLogWithRoles(String parentObjectId, String parentObjectTypeId, String objectId, String objectTypeId) {
        JSONObject diagramJson = new JSONObject();
        try {
            WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
            WorkflowDAO wfDAO = new WorkflowDAO();
            // The workflow comes from the object's current assignment as the DAO reports it. If
            // WF_ID is missing, workflowId stays 0 and the placeholder branch runs.
            JSONObject assObj = wfDAO.getWorkflowOnStatusBase(Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
            Integer workflowId = 0;
            if (assObj.has("WF_ID")) {
                workflowId = assObj.getInt("WF_ID");
            }
            if (workflowId > 0) {
                diagramJson = stageHelper.getWorkflowConnections(workflowId);
                JSONArray nodeDataArray = diagramJson.getJSONArray(NODE_DATA);
                JSONArray linkDataArray = diagramJson.getJSONArray(LINK_DATA);
                // Status-change history for the object is read once here, then matched against
                // every link below.
                ArrayList<HistoryForm> historyList = HistoryDAO.getHistoryDetailsByHistoryTypeId(Integer.parseInt(objectId), Integer.parseInt(objectTypeId), ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
                if (nodeDataArray.length() > 0) {
                    for (int i = 0; i < nodeDataArray.length(); i++) {
                        JSONObject njson = nodeDataArray.getJSONObject(i);
                        if (njson.has("RoleNames")) {
                            String rolesString = njson.getString("RoleNames");
                            // RoleNames is a comma-separated string, and each piece becomes an
                            // actor entry. An empty string splits into one empty piece, giving one
                            // actor with blank text. A lone comma splits into nothing and gives an
                            // empty Roles array.
                            String rolesplit[] = rolesString.split(",");
                            JSONArray rolesArray = new JSONArray();
                            if (rolesplit.length > 0) {
                                for (String roleName : rolesplit) {
                                    JSONObject rolesJson = new JSONObject();
                                    rolesJson.put("text", roleName);
                                    rolesJson.put("figure", "Actor");
                                    rolesJson.put("fill", "blue");
                                    rolesArray.put(rolesJson);
                                }
                            }
                            njson.put("Roles", rolesArray);
                        }
                        // The linkable flags are removed from every node, whether or not it has
                        // roles, so they never reach the returned model.
                        njson.remove("fromLinkable");
                        njson.remove("toLinkable");
                    }
                }
                if (linkDataArray.length() > 0) {
                    for (int i = 0; i < linkDataArray.length(); i++) {
                        JSONObject ljson = linkDataArray.getJSONObject(i);
                        for (HistoryForm historyForm : historyList) {
                            // Every history description is parsed as JSON with fromWFNId, toWFNId
                            // and comments. A description that is not such JSON throws
                            // JSONException, which ends the method and returns the diagram as
                            // modified so far.
                            JSONObject statusJson = new JSONObject(historyForm.getHistoryDescription());
                            String fromWFNId = statusJson.getString("fromWFNId");
                            String toWFNId = statusJson.getString("toWFNId");
                            // A transition matches a link in either direction. History from node
                            // 12 to node 15 matches a link with fromId 12 and toId 15, and also
                            // one with fromId 15 and toId 12. Each match appends the user, time
                            // and comment to the link's comment array.
                            if ((fromWFNId.equals(ljson.getString("fromId")) && toWFNId.equals(ljson.getString("toId")))
                                    || (fromWFNId.equals(ljson.getString("toId")) && toWFNId.equals(ljson.getString("fromId")))) {
                                JSONObject commentJson = new JSONObject();
                                commentJson.put("user", historyForm.getUserName());
                                commentJson.put("modifiedTime", historyForm.getHistoryTimestamp());
                                commentJson.put("usercomment", statusJson.getString("comments"));
                                if (ljson.has("comment")) {
                                    JSONArray cjsonArray = ljson.getJSONArray("comment");
                                    cjsonArray.put(commentJson);
                                    ljson.put("comment", cjsonArray);
                                } else {
                                    JSONArray comentArry = new JSONArray();
                                    comentArry.put(commentJson);
                                    ljson.put("comment", comentArry);
                                }
                                // Matched links are restyled as a green dashed highlight with a 20
                                // then 10 dash pattern. Links with no recorded transition keep the
                                // styling they had from the stage helper.
                                ljson.put("stroke", "green");
                                ljson.put("name", "HIGHLIGHT");
                                ljson.put("strokeDashArray", new JSONArray("[20, 10]"));
                                ljson.put("strokeColor", "white");
                            }
                        }
                    }
                }

            } else {
                // With no assigned workflow, a one-node placeholder model is returned: a
                // trigger-category node reading No Data Found, and no links. The client still
                // receives a model of the same shape.
                diagramJson = new JSONObject();
                JSONArray nodeDataArray = new JSONArray();
                JSONArray linkDataArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("id", "0");
                json.put("key", "NoData");
                json.put("text", "No Data Found");
                json.put("title", "No Data Found");
                json.put("category", "T");
                json.put("fill", "#3385c1");
                nodeDataArray.put(json);
                diagramJson.put("class", "go.GraphLinksModel");
                diagramJson.put("nodeDataArray", nodeDataArray);
                diagramJson.put("linkDataArray", linkDataArray);
            }
        } catch (JSONException | NumberFormatException | SQLException e) {
            LOGGER.error("Exception Occured in getWorkflowLogWithRoles method " + e.getMessage());
        }
        return diagramJson;
    }

    /**
     * This method is for getting the workflow name and status title based on
     * object details
     *
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public JSONObject getWorkFlowNameAndStage(String objectId, String objectTypeId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.getWorkFlowNameAndStage(objectId, objectTypeId);
    }

    public JSONObject getWorkFlowNameAndStageWithConnection(String objectId, String objectTypeId, Connection con) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.getWorkFlowNameAndStageWithConnection(objectId, objectTypeId, con);
    }

    /**
     * This method is for getting the latest status details
     *
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public JSONObject getStatusFromHistory(int objectId, int objectTypeId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.getStatusFromHistory(objectId, objectTypeId);
    }

    /**
     * This Method is for getting workflow Stage details
     *
     * @param parentObjectId
     * @param parentObjectTypeId
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public JSONObject getWorkflowLogWithUsers(int parentObjectId, int parentObjectTypeId, String objectId, String objectTypeId) {
        JSONObject diagramJson = new JSONObject();
        Integer workflowId = 0;
        String objectType = "";
        try {
            WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
            WorkflowDAO wfDAO = new WorkflowDAO();
            // A non-numeric objectId or objectTypeId throws NumberFormatException here. Only
            // JSONException is caught in this method, so that error reaches the caller.
            JSONObject assObj = wfDAO.getWorkflowOnStatusBase(Integer.parseInt(objectId), Integer.parseInt(objectTypeId));

            if (assObj.has("WF_ID")) {
                workflowId = assObj.getInt("WF_ID");
            }
            if (workflowId > 0) {
                diagramJson = stageHelper.getWorkflowConnections(workflowId);
            }

            // The diagram is processed only if the stage helper returned something. With no
            // workflow the JSON stays empty and the placeholder is built instead.
            if (diagramJson.length() > 0) {
                JSONArray nodeDataArray = diagramJson.getJSONArray(NODE_DATA);
                JSONArray linkDataArray = diagramJson.getJSONArray(LINK_DATA);
                if (nodeDataArray.length() > 0) {
                    for (int i = 0; i < nodeDataArray.length(); i++) {
                        JSONObject njson = nodeDataArray.getJSONObject(i);
                        JSONObject rolesJson;
                        JSONArray rolesArray = new JSONArray();
                        // Users holds comma-separated names, which become actor entries under the
                        // Roles key. A node without Users gets a single No Data Found actor, so
                        // every node leaves with a Roles array.
                        if (njson.has("Users")) {
                            String rolesString = njson.getString("Users");
                            String rolesplit[] = rolesString.split(",");
                            if (rolesplit.length > 0) {
                                for (String roleName : rolesplit) {
                                    rolesJson = new JSONObject();
                                    rolesJson.put("text", roleName);
                                    rolesJson.put("figure", "Actor");
                                    rolesJson.put("fill", "blue");
                                    rolesArray.put(rolesJson);
                                }
                            }
                        } else {
                            rolesJson = new JSONObject();
                            rolesJson.put("text", "No Data Found");
                            rolesJson.put("figure", "Actor");
                            rolesJson.put("fill", "blue");
                            rolesArray.put(rolesJson);
                        }
                        njson.put("Roles", rolesArray);
                        njson.remove("fromLinkable");
                        njson.remove("toLinkable");
                    }
                }
                if (linkDataArray.length() > 0) {
                    for (int i = 0; i < linkDataArray.length(); i++) {
                        JSONObject ljson = linkDataArray.getJSONObject(i);
                        // Every link is turned grey. No history is read in this view, so no link
                        // is highlighted.
                        ljson.put("stroke", "grey");
                        ljson.put("strokeColor", "grey");

                    }
                }

            } else {
                diagramJson = new JSONObject();
                JSONArray nodeDataArray = new JSONArray();
                JSONArray linkDataArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("id", "0");
                json.put("key", "NoData");
                json.put("text", "No Data Found");
                json.put("title", "No Data Found");
                json.put("category", "T");
                json.put("fill", "#3385c1");
                nodeDataArray.put(json);
                diagramJson.put("class", "go.GraphLinksModel");
                diagramJson.put("nodeDataArray", nodeDataArray);
                diagramJson.put("linkDataArray", linkDataArray);
            }
        } catch (JSONException e) {
            LOGGER.error("Exception Occured in getWorkflowLogWithRoles method " + e.getMessage());
        }
        return diagramJson;
    }

    /**
     * This Method builds the workflow diagram with the roles and users of each
     * node
     *
     * @param wfnJson
     * @return
     */
    public JSONObject getWorkflowLogWithRolesAndUsers(JSONObject wfnJson) {
        // Builds new node and link arrays instead of editing in place. Every original node is
        // copied in, plus a satellite box for its roles and one for its users, each joined to the
        // node by a dotted link.
        JSONObject diagramJson = new JSONObject();
        JSONObject json;
        JSONArray reNodeDataArray = new JSONArray();
        JSONArray relinkDataArray = new JSONArray();
        Integer workflowId = 0;
        try {
            // Inputs are read from wfnJson, with -1, empty string or false for missing keys.
            // objectTypeId and childObjectTypeId are always set from the same key, so they hold
            // the same value.
            Integer parentObjectId = -1;
            Integer parentObjectTypeId = -1;
            String parentObjectType = "";
            Integer objectId = -1;
            Integer objectTypeId = -1;
            Boolean showUsersAndRoles = false;
            String fromFlag = "";
            int wfgId = 0;
            int childObjectTypeId = -1;

            if (wfnJson.has("parentObjectId")) {
                parentObjectId = wfnJson.getInt("parentObjectId");
            }
            if (wfnJson.has("parentObjectTypeId")) {
                parentObjectTypeId = wfnJson.getInt("parentObjectTypeId");
                parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId.toString());
            }
            if (wfnJson.has("objectId")) {
                objectId = wfnJson.getInt("objectId");
            }
            if (wfnJson.has("objectTypeId")) {
                objectTypeId = wfnJson.getInt("objectTypeId");
                childObjectTypeId = wfnJson.getInt("objectTypeId");

            }
            if (wfnJson.has("showUsersAndRoles")) {
                showUsersAndRoles = wfnJson.getBoolean("showUsersAndRoles");
            }
            if (wfnJson.has("fromFlag")) {
                fromFlag = wfnJson.getString("fromFlag");
            }
            WorkflowStageHelper stageHelper = new WorkflowStageHelper(userDetails);
            WorkflowDAO wfDAO = new WorkflowDAO();
            JSONObject assObj = new JSONObject();
            // With fromFlag viewWorkflow, the workflow id, group id, name and folder come from the
            // request. wfnJson must then hold workflowId, wfgId, workflowName and
            // workflowFolderName, or the getters throw. Any other flag looks up the workflow from
            // the object's current assignment and takes the group id from getWorkFlowNameAndStage.
            if (fromFlag.equals("viewWorkflow")) {
                new BusinessGlossaryHelper(userDetails);

                workflowId = wfnJson.getInt("workflowId");
                assObj.put("WFG_ID", wfnJson.getInt("wfgId"));
                assObj.put("WF_NAME", wfnJson.getString("workflowName"));
                assObj.put("WF_FOLDER_NAME", wfnJson.getString("workflowFolderName"));
                wfgId = wfnJson.getInt("wfgId");

            } else {
                new BusinessGlossaryHelper(userDetails);
                assObj = wfDAO.getWorkflowOnStatusBase(objectId, objectTypeId);
                if (assObj.has("WF_ID")) {
                    workflowId = assObj.getInt("WF_ID");
                }
                JSONObject assignmentDetails = getWorkFlowNameAndStage(objectId + "", objectTypeId + "");
                if (assignmentDetails != null && assignmentDetails.length() > 0) {
                    // wfgId arrives as a string and is parsed, so a non-numeric value throws
                    // NumberFormatException, which the catch below handles.
                    wfgId = Integer.parseInt(assignmentDetails.getString("wfgId"));
                }

            }
            if (workflowId > 0) {
                // Whenever a workflow id was found, assObj must carry WFG_ID, WF_NAME and
                // WF_FOLDER_NAME. The name and folder are copied to the top level of the diagram
                // for the view.
                diagramJson = stageHelper.getWorkflowConnectionsWithAssignRoles(workflowId, assObj.getInt("WFG_ID"));
                diagramJson.put("WF_NAME", assObj.getString("WF_NAME"));
                diagramJson.put("WF_FOLDER_NAME", assObj.getString("WF_FOLDER_NAME"));
            }

            if (diagramJson.length() > 0) {
                JSONArray nodeDataArray = diagramJson.getJSONArray(NODE_DATA);
                JSONArray linkDataArray = diagramJson.getJSONArray(LINK_DATA);
                if (nodeDataArray.length() > 0) {
                    for (int i = 0; i < nodeDataArray.length(); i++) {
                        JSONObject njson = nodeDataArray.getJSONObject(i);
                        // The id of a trigger-category node is exposed as triggerTypeId. If
                        // several nodes are triggers, the last one in array order wins.
                        if ("T".equalsIgnoreCase(njson.getString("category"))) {
                            diagramJson.put("triggerTypeId", String.valueOf(njson.get("id")));
                        }
                        JSONObject rolesJsonObj = new JSONObject();
                        rolesJsonObj.put("key", njson.getString("key") + "_RNode");
                        rolesJsonObj.put("category", "RolesNode");
                        String rlocString = njson.getString("loc");
                        String rsplit[] = rlocString.split(" ");
                        // loc is split on a space into x and y, and the roles box is offset up and
                        // to the right. A node at 100 200 puts its box at 160.0 100.0. The box is
                        // built for every node but kept only when the node has RoleNames.
                        rolesJsonObj.put("loc", (Double.parseDouble(rsplit[0]) + 60.00) + " " + (Double.parseDouble(rsplit[1]) - 100.00));
                        if (njson.has("RoleNames")) {
                            String rolesString = njson.getString("RoleNames");
                            String rolesplit[] = rolesString.split(",");
                            JSONObject rolesJson;
                            JSONArray rolesArray = new JSONArray();
                            // Empty RoleNames or RoleGroupNames add nothing, so no blank entries
                            // appear, unlike the roles-only view. Roles and role groups share one
                            // array and differ only in fill colour.
                            if (!"".equals(rolesString)) {
                                if (rolesplit.length > 0) {
                                    for (String roleName : rolesplit) {
                                        rolesJson = new JSONObject();
                                        rolesJson.put("text", roleName);
                                        rolesJson.put("fill", "#424bf5");
                                        rolesArray.put(rolesJson);
                                    }
                                }
                            }
                            // RoleGroupNames is read whenever RoleNames exists. A node with roles
                            // but no role-group key throws JSONException, which stops the whole
                            // build.
                            String roleGroupsString = njson.getString("RoleGroupNames");
                            String roleGroupsplit[] = roleGroupsString.split(",");

                            if (!"".equals(roleGroupsString)) {
                                if (roleGroupsplit.length > 0) {
                                    for (String roleGroupName : roleGroupsplit) {
                                        rolesJson = new JSONObject();
                                        rolesJson.put("text", roleGroupName);
                                        rolesJson.put("fill", "#FFA500");
                                        rolesArray.put(rolesJson);
                                    }
                                }
                            }
                            // The roles box and its dotted link are added only for nodes that have
                            // RoleNames.
                            rolesJsonObj.put("Roles", rolesArray);
                            JSONObject commentLink = new JSONObject();
                            commentLink.put("from", njson.getString("key"));
                            commentLink.put("to", njson.getString("key") + "_RNode");
                            commentLink.put("category", "DOTEDLINK");
                            relinkDataArray.put(commentLink);
                            reNodeDataArray.put(rolesJsonObj);
                        }
                        if (fromFlag.equals("viewWorkflow")) {
                            // The users lookup runs once per node inside this loop, and each call
                            // replaces nodeDataArray with the helper's result. The viewWorkflow
                            // branch calls the role-based variant with only the child type id. The
                            // other branch also passes objectId and objectTypeId.
                            nodeDataArray = stageHelper.getWorkflowNodeUsersOnRoleBase(wfgId, parentObjectId, parentObjectTypeId, childObjectTypeId, workflowId, parentObjectType, nodeDataArray);
                        } else {
                            nodeDataArray = stageHelper.getWorkflowNodeUsersForWorkflowLog(wfgId, parentObjectId, parentObjectTypeId, objectId, objectTypeId, workflowId, parentObjectType, nodeDataArray);
                        }
                        JSONObject usersJson = new JSONObject();
                        usersJson.put("key", njson.getString("key") + "_UNode");
                        usersJson.put("category", "UsersNode");
                        String locString = njson.getString("loc");
                        String split[] = locString.split(" ");
                        // The users box is offset down and to the left: a node at 100 200 gets a
                        // box at -120.0 250.0. The box and its dotted link are added only when the
                        // node has Users.
                        usersJson.put("loc", (Double.parseDouble(split[0]) - 220.00) + " " + (Double.parseDouble(split[1]) + 50.00));
                        JSONArray UsersArray = new JSONArray();
                        if (njson.has("Users")) {
                            String UsersString = njson.getString("Users");
                            String rolesplit[] = UsersString.split(",");
                            JSONObject usersJsonProp;
                            if (rolesplit.length > 0) {
                                for (String roleName : rolesplit) {
                                    usersJsonProp = new JSONObject();
                                    usersJsonProp.put("text", roleName);
                                    UsersArray.put(usersJsonProp);
                                }
                            }
                            usersJson.put("Users", UsersArray);
                            JSONObject commentLink = new JSONObject();
                            commentLink.put("from", njson.getString("key"));
                            commentLink.put("to", njson.getString("key") + "_UNode");
                            commentLink.put("category", "DOTEDLINK");
                            relinkDataArray.put(commentLink);
                            reNodeDataArray.put(usersJson);
                        }
                        // When users and roles are shown, each original node is greyed with
                        // #CFCFD0. Nodes touched by history are recoloured further down. Each node
                        // is appended after its satellites.
                        if (showUsersAndRoles) {
                            njson.put("fill", "#CFCFD0");
                        }
                        reNodeDataArray.put(njson);
                    }
                }
                if (linkDataArray.length() > 0) {
                    JSONObject statusJson;
                    if (showUsersAndRoles) {
                        // Descriptions are checked for the text fromWFNId before parsing, so other
                        // history entries are skipped instead of failing the parse as they would
                        // in getWorkflowLogWithRoles.
                        ArrayList<HistoryForm> historyList = HistoryDAO.getHistoryDetailsByHistoryTypeId(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());

                        for (int i = 0; i < linkDataArray.length(); i++) {
                            JSONObject ljson = linkDataArray.getJSONObject(i);
                            for (HistoryForm historyForm : historyList) {
                                if (historyForm.getHistoryDescription().contains("fromWFNId")) {
                                    statusJson = new JSONObject(historyForm.getHistoryDescription());
                                    String fromWFNId = statusJson.getString("fromWFNId");
                                    String toWFNId = statusJson.getString("toWFNId");
                                    // Same either-direction test as getWorkflowLogWithRoles, but a
                                    // match only adds comments, with no highlight. Every link,
                                    // matched or not, becomes a TEMPLATELINK and is copied into
                                    // the new link array.
                                    if ((fromWFNId.equals(ljson.getString("fromId")) && toWFNId.equals(ljson.getString("toId")))
                                            || (fromWFNId.equals(ljson.getString("toId")) && toWFNId.equals(ljson.getString("fromId")))) {
                                        JSONObject commentJson = new JSONObject();
                                        commentJson.put("user", historyForm.getUserName());
                                        commentJson.put("modifiedTime", historyForm.getHistoryTimestamp());
                                        commentJson.put("usercomment", statusJson.getString("comments"));
                                        if (ljson.has("comment")) {
                                            JSONArray cjsonArray = ljson.getJSONArray("comment");
                                            cjsonArray.put(commentJson);
                                            ljson.put("comment", cjsonArray);
                                        } else {
                                            JSONArray comentArry = new JSONArray();
                                            comentArry.put(commentJson);
                                            ljson.put("comment", comentArry);
                                        }
                                    }
                                }

                            }
                            ljson.put("category", "TEMPLATELINK");
                            relinkDataArray.put(ljson);
                        }
                        // Every node whose wfn_Id is the source or target of any recorded
                        // transition is filled #6ECBCC, replacing the grey. Satellite boxes have
                        // no wfn_Id and keep their colours.
                        for (HistoryForm historyForm : historyList) {
                            if (historyForm.getHistoryDescription().contains("fromWFNId")) {
                                statusJson = new JSONObject(historyForm.getHistoryDescription());
                                String fromWFNId = statusJson.getString("fromWFNId");
                                String toWFNId = statusJson.getString("toWFNId");

                                for (int j = 0; j < reNodeDataArray.length(); j++) {
                                    JSONObject njson = reNodeDataArray.getJSONObject(j);
                                    if (njson.has("wfn_Id")) {
                                        if (fromWFNId.equals(njson.getString("wfn_Id"))
                                                || toWFNId.equals(njson.getString("wfn_Id"))) {
                                            njson.put("fill", "#6ECBCC");
                                        }
                                    }
                                }
                            }
                        }

                        // The object's current node id from the DAO marks one node. A node whose
                        // wfn_Id equals it gets that id as its status; every other node and every
                        // satellite gets the string 0. If the current status is not above zero, no
                        // status key is set at all.
                        Integer stausForObjectTypeAndId = wfDAO.getStausForObjectTypeAndId(objectId + "", objectTypeId + "");
                        if (stausForObjectTypeAndId > 0 && reNodeDataArray.length() > 0) {
                            for (int i = 0; i < reNodeDataArray.length(); i++) {
                                JSONObject rnjson = reNodeDataArray.getJSONObject(i);
                                if (rnjson.has("wfn_Id")) {
                                    if (Integer.parseInt(rnjson.getString("wfn_Id")) == stausForObjectTypeAndId) {
                                        rnjson.put("status", stausForObjectTypeAndId);
                                    } else {
                                        rnjson.put("status", "0");
                                    }
                                } else {
                                    rnjson.put("status", "0");
                                }
                            }
                        }
                    } else {
                        // Without users and roles, links are only recategorized and copied; no
                        // history is read.
                        for (int i = 0; i < linkDataArray.length(); i++) {
                            JSONObject ljson = linkDataArray.getJSONObject(i);
                            ljson.put("category", "TEMPLATELINK");
                            relinkDataArray.put(ljson);
                        }
                    }

                }
                // The stage helper's arrays are replaced by the rebuilt ones. Node recolouring and
                // status marking happen only when the workflow has at least one link.
                diagramJson.put("nodeDataArray", reNodeDataArray);
                diagramJson.put("linkDataArray", relinkDataArray);
            } else {
                diagramJson = new JSONObject();
                json = new JSONObject();
                json.put("id", "0");
                json.put("key", "NoData");
                json.put("text", "No Data Found");
                json.put("title", "No Data Found");
                json.put("category", "T");
                json.put("fill", "#3385c1");
                reNodeDataArray.put(json);
                diagramJson.put("class", "go.GraphLinksModel");
                diagramJson.put("nodeDataArray", reNodeDataArray);
                diagramJson.put("linkDataArray", relinkDataArray);
            }

        } catch (NumberFormatException | JSONException | SQLException e) {
            LOGGER.error("Exception Occured in getWorkflowLogWithRolesAndUsers method " + e.getMessage(), e);
        }
        return diagramJson;
    }

    /**
     * This method is used to load the history grid data
     *
     * @param objectId
     * @param objectTypeId
     * @param parentObjectId
     * @return
     */
    public JSONObject loadWorkflowLogGrid(int objectId, int objectTypeId, int parentObjectId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        MappingHelper mappingHelper = new MappingHelper();
        String mapStatus = "";
        try {
            if (objectTypeId == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
                // Only mapping objects pass a map status, looked up with the parent id; other
                // types pass an empty string. The DAO builds the grid from the object's
                // status-change history, and an error gives null.
                mapStatus = mappingHelper.getMapStatus(String.valueOf(objectId), String.valueOf(parentObjectId));
            }
            ArrayList<HistoryForm> historyList = HistoryDAO.getHistoryDetailsByHistoryTypeId(objectId, objectTypeId, ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
            return workflowDAO.loadWorkflowLogGrid(historyList, mapStatus);
        } catch (SQLException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * This method is used to reset/delete the assigned node roles
     *
     * @param workflowNodeId
     * @return
     */
    public RequestStatus resetNodeRoles(int workflowNodeId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // Plain delegation. No history is written for the reset.
        RequestStatus requestStatus = workflowDAO.resetNodeRoles(workflowNodeId);
        return requestStatus;
    }

    /**
     * This method is for getting the workflow triggers details
     *
     * @param assignmentId
     * @return
     */
    public List<String> getWorkFlowAssignedTriggers(int assignmentId, Connection con, boolean useConnection) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // Overload keyed by assignment id, run on the caller's connection when useConnection is
        // true.
        return wfDAO.getWorkFlowAssignedTriggers(assignmentId, con, useConnection);
    }

    /**
     * This method is for getting the workflow triggers details
     *
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public WorkflowAssignment getWorkFlowAssignedTriggers(int workflowId, int objectId, int objectTypeId, Connection con, boolean useConnection) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // updateWorkflowReassignment checks this result for null. For the new workflow it also
        // requires an assignment id above zero before treating the assignment as existing.
        return wfDAO.getWorkFlowAssignedTriggers(workflowId, objectId, objectTypeId, con, useConnection);
    }

    /**
     * This method is used to reassign workflows
     *
     * @param reassignmentArray
     * @return
     */
    public RequestStatus updateWorkflowReassignment(JSONArray reassignmentArray) throws JSONException {
        // Each array element moves one object from oldWorkflowId to newWorkflowId with a trigger
        // list, and can move its current node status from oldWorkflowNodeId to nodeId. All writes
        // share one pooled connection with auto-commit off, and the finally block commits or rolls
        // back.
        WorkflowDAO wfDAO = new WorkflowDAO();
        RequestStatus reqStatus = new RequestStatus();
        Connection con = null;
        try {
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            boolean useConnection = true;
            if (reassignmentArray.length() > 0) {
                // Keys in these lists and maps are workflowId_objectId_objectTypeId, for example
                // 7_42_3. This lets each object and workflow pair be handled once per batch.
                List<String> processedWorkflowids = new ArrayList<>();
                List<String> insertedAssignemtWorkflowids = new ArrayList<>();
                List<WorkflowNode> nodesToUpdateStatus = new ArrayList<>();
                // Caches keyed like the lists: the trigger type names found on the old assignment,
                // and their object type ids. Later rows with the same key reuse them without
                // another lookup.
                HashMap<String, List<String>> workflowTriggers = new HashMap<>();
                HashMap<String, List<Integer>> workflowTriggerIds = new HashMap<>();
                List<String> triggersList;
                reqStatus.setRequestSuccess(true);
                WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
                // The loop stops at the first row whose step leaves a failed status. That status
                // is then final and the finally block rolls back.
                for (int i = 0; i < reassignmentArray.length() && reqStatus.isRequestSuccess(); i++) {
                    JSONObject data = reassignmentArray.getJSONObject(i);
                    int objectTypeId = data.getInt("objectTypeId");
                    int objectId = data.getInt("objectId");
                    int oldWorkflowId = data.getInt("oldWorkflowId");
                    int newWorkflowId = data.getInt("newWorkflowId");
                    String newWorkflowName = data.getString("newWorkflowName");
                    String objectName = data.getString("objectName");
                    String fromFlag = data.getString("fromFlag");
                    triggersList = new ArrayList<>();
                    // triggers must be present, or getJSONArray throws. Its strings are read into
                    // a list with Jackson.
                    JSONArray triggersJson = data.getJSONArray("triggers");
                    if (triggersJson != null) {
                        ObjectMapper mapper = new ObjectMapper();
                        triggersList = mapper.readValue(triggersJson.toString(), mapper.getTypeFactory().constructCollectionType(ArrayList.class, String.class));
                    }
                    WorkflowAssignment assignment = new WorkflowAssignment();
                    assignment.setWorkflowId(newWorkflowId);
                    assignment.setObjectId(objectId);
                    assignment.setObjectTypeId(objectTypeId);
                    assignment.setWorkflowName(newWorkflowName);
                    assignment.setObjectName(objectName);
                    assignment.setTriggers(triggersList);
                    List<WorkflowAssignment> assignments = new ArrayList<>();
                    // For a key seen in an earlier row these lists come from the caches; for a new
                    // key they start empty.
                    List<String> oldWFTriggersList = workflowTriggers.get(oldWorkflowId + "_" + objectId + "_" + objectTypeId) == null ? new ArrayList<>() : workflowTriggers.get(oldWorkflowId + "_" + objectId + "_" + objectTypeId);
                    List<Integer> oldAssignedTriggers = workflowTriggerIds.get(oldWorkflowId + "_" + objectId + "_" + objectTypeId) == null ? new ArrayList<>() : workflowTriggerIds.get(oldWorkflowId + "_" + objectId + "_" + objectTypeId);

                    assignments.add(assignment);
                    // The old workflow is processed at most once per object in a batch, and only
                    // once it succeeds. Later rows that name the same old workflow and object skip
                    // the delete step but still collect node status from the cached trigger list.
                    if (!processedWorkflowids.contains(oldWorkflowId + "_" + objectId + "_" + objectTypeId)) {
                        WorkflowAssignment workflowAssignment = getWorkFlowAssignedTriggers(oldWorkflowId, objectId, objectTypeId, con, useConnection);
                        if (workflowAssignment != null) {
                            oldWFTriggersList = workflowAssignment.getTriggers();
                            // Trigger type names map to object type ids. Names other than the five
                            // listed are ignored.
                            for (String triggerType : oldWFTriggersList) {
                                switch (triggerType) {
                                    case "SM_ENVIRONMENT":
                                        oldAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                                        break;
                                    case "SM_TABLE":
                                        oldAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                                        break;
                                    case "SM_COLUMN":
                                        oldAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                                        break;
                                    case "BGM_TERM":
                                        oldAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                                        break;
                                    case "MM_MAPPING":
                                        oldAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                                        break;
                                }
                            }
                            workflowTriggers.put(oldWorkflowId + "_" + objectId + "_" + objectTypeId, oldWFTriggersList);
                            workflowTriggerIds.put(oldWorkflowId + "_" + objectId + "_" + objectTypeId, oldAssignedTriggers);

                            // Equal trigger sets, compared with containsAll both ways so order
                            // does not matter, remove the whole old assignment. A delete row does
                            // the same. For example, old [SM_TABLE] and new [SM_TABLE] delete it.
                            if ((oldWFTriggersList.containsAll(triggersList) && triggersList.containsAll(oldWFTriggersList)) || "delete".equalsIgnoreCase(fromFlag)) {
                                reqStatus = wfDAO.deleteWorkflowAssignment(objectId, objectTypeId, oldWorkflowId, con, useConnection);
                            } else {
                                List<Integer> newAssignedTriggers = new ArrayList<>();
                                List<String> objectTypes = new ArrayList<>();

                                // Otherwise objectTypes collects the triggers common to both
                                // lists. For old [SM_TABLE, SM_COLUMN] and new [SM_TABLE], the
                                // first test is skipped and the second yields [SM_TABLE]. For old
                                // [SM_TABLE] and new [SM_TABLE, SM_COLUMN], the first test yields
                                // [SM_TABLE].
                                if (!oldWFTriggersList.containsAll(triggersList)) {
                                    objectTypes.addAll(triggersList);
                                    objectTypes.retainAll(oldWFTriggersList);
                                }
                                if (!triggersList.containsAll(oldWFTriggersList)) {
                                    objectTypes.addAll(oldWFTriggersList);
                                    objectTypes.retainAll(triggersList);
                                }
                                for (String objectTypeval : objectTypes) {
                                    switch (objectTypeval) {
                                        case "SM_ENVIRONMENT":
                                            newAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                                            break;
                                        case "SM_TABLE":
                                            newAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                                            break;
                                        case "SM_COLUMN":
                                            newAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                                            break;
                                        case "BGM_TERM":
                                            newAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                                            break;
                                        case "MM_MAPPING":
                                            newAssignedTriggers.add(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                                            break;
                                    }
                                }
                                // If the common triggers are all the old ones, the whole old
                                // assignment goes, as with old [SM_TABLE] and new [SM_TABLE,
                                // SM_COLUMN]. Otherwise only those shared triggers are removed
                                // from it. For old [SM_TABLE, SM_COLUMN] and new [SM_TABLE], that
                                // removes SM_TABLE. With nothing in common, nothing is deleted.
                                if (!newAssignedTriggers.isEmpty()) {
                                    if (oldAssignedTriggers.containsAll(newAssignedTriggers) && newAssignedTriggers.containsAll(oldAssignedTriggers)) {
                                        reqStatus = wfDAO.deleteWorkflowAssignment(objectId, objectTypeId, oldWorkflowId, con, useConnection);
                                    } else {
                                        reqStatus = wfDAO.deleteAssignmentTrigger(workflowAssignment.getAssignmentId(), newAssignedTriggers, -1, con, useConnection);
                                        if (reqStatus.isRequestSuccess()) {
                                            // After a partial removal, the old trigger list is
                                            // overwritten with the new triggers. It is the same
                                            // list object cached in workflowTriggers, so the
                                            // node-status step and later rows see the new
                                            // triggers.
                                            oldWFTriggersList.clear();
                                            oldWFTriggersList.addAll(triggersList);
                                        }
                                    }
                                }
                            }
                        }
                        // A key is marked processed only on success. When there is no old
                        // assignment the status stays as it was, so the key is marked and the new
                        // assignment still goes ahead.
                        if (reqStatus.isRequestSuccess()) {
                            processedWorkflowids.add(oldWorkflowId + "_" + objectId + "_" + objectTypeId);
                        }
                        // Each new workflow is inserted or merged once per object in a batch, and never for
                        // delete rows. An existing assignment on the new workflow gains any
                        // triggers it lacks and is updated in place. Otherwise a new assignment is
                        // created without roles.
                        if (!insertedAssignemtWorkflowids.contains(newWorkflowId + "_" + objectId + "_" + objectTypeId) && reqStatus.isRequestSuccess() && !"delete".equalsIgnoreCase(fromFlag)) {
                            WorkflowAssignment workflowAssignment2 = getWorkFlowAssignedTriggers(newWorkflowId, objectId, objectTypeId, con, useConnection);
                            // If the object already has an assignment on the new workflow, the row
                            // reuses its id, adds any triggers it lacks and updates it. Otherwise
                            // a new assignment is inserted with insertRoles false, after
                            // assignNodeToWorkflow checks permission on this object. Both paths
                            // use the shared connection.
                            if (workflowAssignment2 != null && workflowAssignment2.getAssignmentId() > 0) {
                                assignment.setAssignmentId(workflowAssignment2.getAssignmentId());

                                for (String tiggerName : workflowAssignment2.getTriggers()) {
                                    if (!assignment.getTriggers().contains(tiggerName)) {
                                        assignment.getTriggers().add(tiggerName);
                                    }
                                }

                                reqStatus = updateAssignment(assignments, con, useConnection);
                            } else {
                                reqStatus = assignNodeToWorkflow(assignments, false, con, useConnection);
                            }
                            if (reqStatus.isRequestSuccess()) {
                                insertedAssignemtWorkflowids.add(newWorkflowId + "_" + objectId + "_" + objectTypeId);
                            }
                        }
                    }

                    List<WorkflowNode> workflowNodesStatus = new ArrayList<>();
                    // Node statuses are gathered for each trigger in the old list, which after a
                    // partial removal holds the new triggers. A later row for an already processed
                    // key reads the cached list instead.
                    for (int j = 0; j < oldWFTriggersList.size(); j++) {
                        // get the current node for each trigger from host object of given old objetid and assigned workflow. 
                        List<WorkflowNode> assignedWFNodes = workflowNodeHelper.getWorkflowNodesStatus(objectId, objectTypeId, oldWorkflowId, oldWFTriggersList.get(j), con, useConnection);
                        workflowNodesStatus.addAll(assignedWFNodes);
                    }
                    // When statuses exist, the row must also carry nodeId, nodeName,
                    // oldWorkflowNodeId, oldWorkflowNodeName, nodeType, comments and srcNodeType.
                    // Otherwise a getter throws and the whole batch rolls back.
                    if (!workflowNodesStatus.isEmpty()) {
                        data = reassignmentArray.getJSONObject(i);
                        int nodeId = data.getInt("nodeId");
                        String nodeName = data.getString("nodeName");
                        int oldWorkflowNodeId = data.getInt("oldWorkflowNodeId");
                        String oldWorkflowNodeName = data.getString("oldWorkflowNodeName");
                        String nodeType = data.getString("nodeType");
                        String comments = data.getString("comments");
                        String srcNodeType = data.getString("srcNodeType");
                        // Only statuses sitting at oldWorkflowNodeId move. Each becomes a
                        // WorkflowNode aimed at nodeId on the new workflow, with matching from and
                        // to names for node and status. These are queued until every row is done.
                        List<WorkflowNode> collect = workflowNodesStatus.stream().filter(workflo -> (workflo.getNodeId() == oldWorkflowNodeId)).collect(Collectors.toList());

                        collect.stream().forEach(nodeObj -> {
                            WorkflowNode wfNode = new WorkflowNode();
                            wfNode.setObjectId(nodeObj.getObjectId());
                            wfNode.setObjectTypeId(nodeObj.getObjectTypeId());
                            wfNode.setNodeType(nodeType);
                            wfNode.setNodeId(nodeId);
                            wfNode.setNodeName(nodeName);
                            wfNode.setOldWorkflowNodeId(oldWorkflowNodeId);
                            wfNode.setOldWorkflowNodeName(oldWorkflowNodeName);
                            wfNode.setFromNode(oldWorkflowNodeName);
                            wfNode.setFromStatus(oldWorkflowNodeName);
                            wfNode.setToNode(nodeName);
                            wfNode.setToStatus(nodeName);
                            wfNode.setWfId(newWorkflowId);
                            wfNode.setComments(comments);
                            wfNode.setOldWorkflowNodeType(srcNodeType);
                            nodesToUpdateStatus.add(wfNode);
                        });

                    }

                }

                List<WorkflowNode> sourceWorkFlowNodes = new ArrayList<>();
                // Queued moves run only after all assignment changes. Nodes of type A and S go
                // through onAction one at a time and stop at the first failure. Type T nodes are
                // set aside, and any other type is skipped.
                for (WorkflowNode workflowNode : nodesToUpdateStatus) {
                    if (reqStatus.isRequestSuccess()) {
                        switch (workflowNode.getNodeType()) {
                            case "T":
                                sourceWorkFlowNodes.add(workflowNode);

                                break;
                            case "A":
                                reqStatus = workflowNodeHelper.onAction(workflowNode, con, useConnection);
                                break;
                            case "S":
                                reqStatus = workflowNodeHelper.onAction(workflowNode, con, useConnection);
                                break;
                        }
                    }
                }

                if (!sourceWorkFlowNodes.isEmpty()) {
                    // Trigger-type targets whose old node was not a trigger are marked DELETED and
                    // removed in one call, with true as the second argument. Moves from a trigger
                    // to a trigger lead to no call at all.
                    List<WorkflowNode> nodesToDelete = sourceWorkFlowNodes.stream().filter(wfnode -> wfnode.getOldWorkflowNodeType().equals("T") == false).collect(Collectors.toList());
                    if (!nodesToDelete.isEmpty()) {
                        for (WorkflowNode workflowNode : nodesToDelete) {
                            workflowNode.setActionPerformed(WorkflowNode.ActionPerformed.DELETED);
                        }
                        reqStatus = workflowNodeHelper.deleteWorkFlowStatus(nodesToDelete, true, con, useConnection);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception marks the status failed, with its message as the description. The
            // return here still runs the finally block, which rolls back and releases the
            // connection.
            LOGGER.debug("Exception Occured ", e);
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Workflow assignment failed");
            reqStatus.setStatusDescription(e.getMessage());
            return reqStatus;
        } finally {
            // Commit or rollback depends only on the final status, so a step that failed without
            // throwing still rolls back everything done in this call. Commit and rollback errors
            // are only logged, and the connection always returns to the pool.
            if (reqStatus.isRequestSuccess()) {
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("Workflow assigned successfully");
                try {
                    if (con != null) {
                        con.commit();
                    }
                } catch (SQLException ex) {
                    LOGGER.error("Exception Occured: ", ex);
                }
            } else {
                try {
                    if (con != null) {
                        con.rollback();
                    }
                } catch (SQLException ex) {
                    LOGGER.error("Exception Occured: ", ex);
                }

            }
            ADSConnectionPool.release(con);

        }
        return reqStatus;
    }

    /**
     * This method is for validating deletion of workflow nodes
     *
     * @param workflowId
     * @param wfnId
     * @param type
     * @return
     */
    public RequestStatus canDeleteWorkflowNode(int workflowId, int wfnId, String type) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // Plain delegation. The type string is passed through unchanged for the DAO to interpret.
        return workflowDAO.canDeleteWorkflowNode(workflowId, wfnId, type);
    }

    public JSONArray getWorkflowNodeStatus(int workflowId, String notInnodeIds) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // notInnodeIds is passed to the DAO as a single string.
        return workflowDAO.getWorkflowNodeStatus(workflowId, notInnodeIds);
    }

    /**
     * This method is for getting workflow objects names based on folder id
     *
     * @param folderId
     * @return
     */
    public List<String> getWorkflowNamesByFolderId(int folderId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        try {
            // Errors give an empty list rather than null, unlike loadWorkflows and editWorkflow.
            return wfDAO.getWorkflowNamesByFolderId(folderId);
        } catch (Exception e) {
            LOGGER.error("Exception Occured in getWorkflowNamesByFolder Method" + e.getMessage());
            return new ArrayList<>();
        }
    }

    public int getMyPendingsCount(String moduleName, UserDetails userDetails, JSONObject searchOptions) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // Counts for the UserDetails argument, not the helper's own user.
        return wfDAO.getMyPendingsCount(moduleName, userDetails, searchOptions);

    }

    public JSONObject getWorkFlowObject(String objectId, String objectTypeId, UserDetails userDetails) throws Exception {
        WorkflowNodeObject workflowNodeObject = null;
        JSONObject jsonObject = null;
        // Returns null when the DAO finds no pending object for the given user. Otherwise the
        // fields are copied into JSON, with the status title under both statusTitle and
        // presentStatusTitle.
        workflowNodeObject = new WorkflowDAO().loadPendingWorkflowObject(userDetails, Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
        if (workflowNodeObject != null) {
            jsonObject = new JSONObject();
            jsonObject.put("objectName", workflowNodeObject.getObjectName());
            jsonObject.put("objectPath", workflowNodeObject.getObjectPath());
            jsonObject.put("workFlowNodeId", workflowNodeObject.getWorkflowNodeId());
            jsonObject.put("objectId", workflowNodeObject.getObjectId());
            jsonObject.put("objectTypeId", workflowNodeObject.getObjectTypeId());
            jsonObject.put("objectDescription", workflowNodeObject.getObjectDescription());
            jsonObject.put("statusTitle", workflowNodeObject.getStatusTitle());
            jsonObject.put("nodeType", workflowNodeObject.getNodeType());
            jsonObject.put("wfId", workflowNodeObject.getWfId());
            jsonObject.put("wfgId", workflowNodeObject.getWfgId());
            jsonObject.put("parentObjectId", workflowNodeObject.getParentObjectId());
            jsonObject.put("assignedBy", workflowNodeObject.getAssignedBy());
            jsonObject.put("assigneddate", workflowNodeObject.getAssignedDate());
            jsonObject.put("comments", workflowNodeObject.getComments());
            jsonObject.put("presentStatusTitle", workflowNodeObject.getStatusTitle());
        }
        return jsonObject;
    }

    public boolean hasRoleAccessToWFStage(String objectId, String objectTypeId, UserDetails userDetails) {
        // Checks role access for the UserDetails argument, not the helper's own user.
        return new WorkflowDAO().hasRoleAccessToWFStage(userDetails, objectId, objectTypeId);
    }

    public List<WorkflowNodeObject> loadPendingWorkflowObjects(String moduleName, UserDetails userDetails, int posStart, int recordsInPageCount, JSONObject searchOptions) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // posStart and recordsInPageCount page the result, for the UserDetails argument rather
        // than the field.
        return wfDAO.loadPendingWorkflowObjects(moduleName, userDetails, posStart, recordsInPageCount, searchOptions);
    }

    public RequestStatus versionWorkflowAssignment(int oldObjectId, int newObjectId, String ObjectTypeId, HashMap<String, HashMap> objectMap) throws JSONException {

        RequestStatus reqStatus = new RequestStatus();
        WorkflowDAO wfDAO = new WorkflowDAO();

        try {

            // Only the environment object type does anything; any other type returns the default
            // status unchanged. The old object's assignments are read under the environment, table
            // and column types, all with the same old id.
            if (ObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {

                JSONObject envWorkflowDetails = wfDAO.getWorkflowOnStatusBase(oldObjectId, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                JSONObject tableWorkflowDetails = wfDAO.getWorkflowOnStatusBase(oldObjectId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                JSONObject columnWorkflowDetails = wfDAO.getWorkflowOnStatusBase(oldObjectId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));

                if (envWorkflowDetails.length() > 0 || tableWorkflowDetails.length() > 0 || columnWorkflowDetails.length() > 0) {

                    // If all three types share one group and the table entry is not system-based,
                    // that group's assignments are copied once to the new object. If the shared
                    // group is system-based, nothing is copied and the step succeeds.
                    if ((tableWorkflowDetails.has("WFG_ID")) && (columnWorkflowDetails.has("WFG_ID")) && (envWorkflowDetails.has("WFG_ID"))
                            && (tableWorkflowDetails.has("SYSTEMBASED")) && (tableWorkflowDetails.getString("WFG_ID").equals(columnWorkflowDetails.getString("WFG_ID")))
                            && (tableWorkflowDetails.getString("WFG_ID").equals(envWorkflowDetails.getString("WFG_ID"))) && tableWorkflowDetails.getString("SYSTEMBASED").equals("0")) {

                        // WFG_ID is passed to getAssignmentData as the assignment id. Each
                        // returned row is retargeted at newObjectId with valid 0 and inserted with
                        // roles. With no rows, reqStatus stays as it was.
                        List<WorkflowAssignment> oldObjectAssignments = getAssignmentData(tableWorkflowDetails.getString("WFG_ID"));
                        if (oldObjectAssignments != null && !oldObjectAssignments.isEmpty()) {
                            oldObjectAssignments.forEach(assignmentObj -> {
                                assignmentObj.setValid(0);
                                assignmentObj.setObjectId(newObjectId);
                            });
                            // A null connection and useConnection false mean the insert is not
                            // part of any caller's transaction.
                            reqStatus = assignNodeToWorkflow(oldObjectAssignments, true, null, false);
                        }

                    } else if ((tableWorkflowDetails.has("WFG_ID")) && (columnWorkflowDetails.has("WFG_ID")) && (envWorkflowDetails.has("WFG_ID"))
                            && (tableWorkflowDetails.has("SYSTEMBASED")) && (tableWorkflowDetails.getString("WFG_ID").equals(columnWorkflowDetails.getString("WFG_ID")))
                            && (tableWorkflowDetails.getString("WFG_ID").equals(envWorkflowDetails.getString("WFG_ID"))) && tableWorkflowDetails.getString("SYSTEMBASED").equals("1")) {

                        reqStatus.setRequestSuccess(true);

                    } else {

                        // Otherwise each type is handled on its own. Non-system-based assignments
                        // are copied as above, and each copy replaces reqStatus. Any system-based
                        // type then sets success after all the copies have run.
                        if (envWorkflowDetails.has("SYSTEMBASED") && envWorkflowDetails.getString("SYSTEMBASED").equals("0")) {
                            List<WorkflowAssignment> envObjectAssignments = getAssignmentData(envWorkflowDetails.getString("WFG_ID"));
                            if (envObjectAssignments != null && !envObjectAssignments.isEmpty()) {
                                envObjectAssignments.forEach(assignmentObj -> {
                                    assignmentObj.setValid(0);
                                    assignmentObj.setObjectId(newObjectId);
                                });
                                reqStatus = assignNodeToWorkflow(envObjectAssignments, true, null, false);
                            }
                        }
                        if (tableWorkflowDetails.has("SYSTEMBASED") && tableWorkflowDetails.getString("SYSTEMBASED").equals("0")) {
                            List<WorkflowAssignment> tableObjectAssignments = getAssignmentData(tableWorkflowDetails.getString("WFG_ID"));
                            if (tableObjectAssignments != null && !tableObjectAssignments.isEmpty()) {
                                tableObjectAssignments.forEach(assignmentObj -> {
                                    assignmentObj.setValid(0);
                                    assignmentObj.setObjectId(newObjectId);
                                });
                                reqStatus = assignNodeToWorkflow(tableObjectAssignments, true, null, false);
                            }
                        }
                        if (columnWorkflowDetails.has("SYSTEMBASED") && columnWorkflowDetails.getString("SYSTEMBASED").equals("0")) {
                            List<WorkflowAssignment> columnObjectAssignments = getAssignmentData(columnWorkflowDetails.getString("WFG_ID"));
                            if (columnObjectAssignments != null && !columnObjectAssignments.isEmpty()) {
                                columnObjectAssignments.forEach(assignmentObj -> {
                                    assignmentObj.setValid(0);
                                    assignmentObj.setObjectId(newObjectId);
                                });
                                reqStatus = assignNodeToWorkflow(columnObjectAssignments, true, null, false);
                            }
                        }

                        if (envWorkflowDetails.has("SYSTEMBASED") && envWorkflowDetails.getString("SYSTEMBASED").equals("1")) {
                            reqStatus.setRequestSuccess(true);
                        }

                        if (tableWorkflowDetails.has("SYSTEMBASED") && tableWorkflowDetails.getString("SYSTEMBASED").equals("1")) {
                            reqStatus.setRequestSuccess(true);
                        }

                        if (columnWorkflowDetails.has("SYSTEMBASED") && columnWorkflowDetails.getString("SYSTEMBASED").equals("1")) {
                            reqStatus.setRequestSuccess(true);
                        }
                    }
                }
            }
            if (reqStatus.isRequestSuccess()) {

                WorkflowNodeHelper wfNodeHelper = new WorkflowNodeHelper(userDetails);

                if (ObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {

                    // objectMap is keyed EnvMap, TableMap and ColumnMap, in any letter case. Each
                    // value maps an old object id to its new id, and both are read as Integer.
                    for (Map.Entry<String, HashMap> key : objectMap.entrySet()) {

                        if (key.getKey().equalsIgnoreCase("EnvMap")) {

                            List<WorkflowNode> envWorkflowNodesList = new ArrayList<>();
                            HashMap envIdsMap = key.getValue();

                            for (Iterator it = envIdsMap.entrySet().iterator(); it.hasNext();) {

                                Map.Entry<Integer, Integer> oldEnvId = (Map.Entry<Integer, Integer>) it.next();
                                JSONObject oldEnvStatusDetails = getWorkFlowNameAndStage(oldEnvId.getKey() + "", "" + AMMObjectTypes.SM_ENVIRONMENT_ID);
                                // An old object with a non-empty status other than Draft gets a
                                // node record at the same workflow node and group for its new id.
                                // A Draft or missing status adds none.
                                if (oldEnvStatusDetails.has("statusTitle") && !"".equals(oldEnvStatusDetails.getString("statusTitle")) && !(oldEnvStatusDetails.getString("statusTitle")).equalsIgnoreCase("Draft")) {

                                    String oldEnvWfnId = oldEnvStatusDetails.getString("WFN_ID");
                                    WorkflowNode wfNode = new WorkflowNode();
                                    wfNode.setNodeId(Integer.parseInt(oldEnvWfnId));
                                    wfNode.setObjectId((oldEnvId.getValue()));
                                    wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                                    wfNode.setWfgId(Integer.parseInt(oldEnvStatusDetails.getString("workFlowId")));
                                    envWorkflowNodesList.add(wfNode);

                                }
                                // Whatever the status, the old object's status-change history is
                                // added again under the new id. The forms keep their other fields,
                                // including the original user.
                                ArrayList<HistoryForm> historyList = HistoryDAO.getHistoryDetailsByHistoryTypeId(oldEnvId.getKey(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
                                for (HistoryForm form : historyList) {
                                    form.setObjectId((oldEnvId.getValue()));
                                }

                                HistoryDAO.addHistoryEvents(historyList);

                            }

                            if (!envWorkflowNodesList.isEmpty()) {
                                // The collected nodes are inserted in one call per map, and its
                                // result replaces reqStatus. The results of the history copies are
                                // not checked.
                                reqStatus = wfNodeHelper.insertTriggerStatusForPassiveEnvironment(envWorkflowNodesList);
                            }
                        } else if (key.getKey().equalsIgnoreCase("TableMap")) {

                            // Same steps as the environment map, using the table object type.
                            List<WorkflowNode> tabWorkflowNodesList = new ArrayList<>();
                            HashMap tableIdsMap = key.getValue();

                            for (Iterator it = tableIdsMap.entrySet().iterator(); it.hasNext();) {

                                Map.Entry<Integer, Integer> oldTabId = (Map.Entry<Integer, Integer>) it.next();
                                JSONObject oldTabStatusDetails = getWorkFlowNameAndStage(oldTabId.getKey() + "", "" + AMMObjectTypes.SM_TABLE_ID);
                                if (oldTabStatusDetails.has("statusTitle") && !"".equals(oldTabStatusDetails.getString("statusTitle")) && !(oldTabStatusDetails.getString("statusTitle")).equalsIgnoreCase("Draft")) {

                                    String oldTabWfnId = oldTabStatusDetails.getString("WFN_ID");
                                    WorkflowNode wfNode = new WorkflowNode();
                                    wfNode.setNodeId(Integer.parseInt(oldTabWfnId));
                                    wfNode.setObjectId(oldTabId.getValue());
                                    wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                                    wfNode.setWfgId(Integer.parseInt(oldTabStatusDetails.getString("workFlowId")));
                                    tabWorkflowNodesList.add(wfNode);

                                }
                                ArrayList<HistoryForm> historyList = HistoryDAO.getHistoryDetailsByHistoryTypeId(oldTabId.getKey(), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
                                for (HistoryForm form : historyList) {
                                    form.setObjectId(oldTabId.getValue());
                                }

                                HistoryDAO.addHistoryEvents(historyList);

                            }

                            if (!tabWorkflowNodesList.isEmpty()) {
                                reqStatus = wfNodeHelper.insertTriggerStatusForPassiveEnvironment(tabWorkflowNodesList);
                            }
                        } else if (key.getKey().equalsIgnoreCase("ColumnMap")) {

                            // Same steps again, using the column object type.
                            HashMap columnIdsMap = key.getValue();
                            List<WorkflowNode> columnWorkflowNodesList = new ArrayList<>();
                            for (Iterator it = columnIdsMap.entrySet().iterator(); it.hasNext();) {

                                Map.Entry<Integer, Integer> oldColumnId = (Map.Entry<Integer, Integer>) it.next();
                                JSONObject oldColumnStatusDetails = getWorkFlowNameAndStage(oldColumnId.getKey() + "", "" + AMMObjectTypes.SM_COLUMN_ID);
                                if (oldColumnStatusDetails.has("statusTitle") && !"".equals(oldColumnStatusDetails.getString("statusTitle")) && !(oldColumnStatusDetails.getString("statusTitle")).equalsIgnoreCase("Draft")) {

                                    String oldColumnWfnId = oldColumnStatusDetails.getString("WFN_ID");
                                    WorkflowNode wfNode = new WorkflowNode();
                                    wfNode.setNodeId(Integer.parseInt(oldColumnWfnId));
                                    wfNode.setObjectId(oldColumnId.getValue());
                                    wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                                    wfNode.setWfgId(Integer.parseInt(oldColumnStatusDetails.getString("workFlowId")));
                                    columnWorkflowNodesList.add(wfNode);

                                }
                                ArrayList<HistoryForm> historyList = HistoryDAO.getHistoryDetailsByHistoryTypeId(oldColumnId.getKey(), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), ApplicationUtil.historyType.get("STATUSCHANGE"), userDetails.getUserId());
                                for (HistoryForm form : historyList) {
                                    form.setObjectId(oldColumnId.getValue());
                                }

                                HistoryDAO.addHistoryEvents(historyList);
                            }

                            if (!columnWorkflowNodesList.isEmpty()) {
                                reqStatus = wfNodeHelper.insertTriggerStatusForPassiveEnvironment(columnWorkflowNodesList);
                            }
                        }
                    }
                }
            }
            return reqStatus;
        } catch (SQLException e) {
            LOGGER.error(e.getMessage(), e);
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(e.getMessage());
        }
        return reqStatus;
    }

    public JSONArray getRemainingWorkflowsExceptAssign(int objectTypeId, int objectId, int moduleId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        return workflowDAO.getRemainingWorkflowsExceptAssign(objectTypeId, objectId, moduleId);
    }

    public RequestStatus updateAssignment(List<WorkflowAssignment> assignments) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // Overload without a connection. It goes straight to the DAO and writes no history, unlike
        // the three-argument form.
        return wfDAO.updateAssignment(assignments);
    }

    /**
     * This method used to check whether the given object has a workflow
     * assigned or not.
     *
     * @param objectId
     * @param objectTypeId
     * @return
     */
    public JSONObject getWorkflowOnStatusBase(int objectId, int objectTypeId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // The diagram methods read WF_ID, WFG_ID, WF_NAME and WF_FOLDER_NAME from this JSON, and
        // versionWorkflowAssignment reads WFG_ID and SYSTEMBASED. Callers here treat a missing
        // WF_ID as no workflow.
        return wfDAO.getWorkflowOnStatusBase(objectId, objectTypeId);
    }

    /**
     * This method is used to check for duplicate workflow name.
     *
     * @param workflowName
     * @param wfId
     * @param wffId
     * @return RequestStatus
     */
    public RequestStatus isWorkflowNameExists(String workflowName, int wfId, int wffId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.isWorkflowNameExists(workflowName, wfId, wffId);
    }

    /**
     * This method is used to restore the deleted workflow back to active
     * status.
     *
     * @param wfId
     * @return RequestStatus
     */
    public RequestStatus restoreWorkflow(int wfId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.restoreWorkflow(wfId);
    }

    public List<Workflow> getWorkflowsByModuleId(String moduleId) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.getWorkflowsByModuleId(moduleId);
    }

    public JSONArray loadWorkflowAssignedObjectsCombo(String workflowId) throws JSONException {
        WorkflowDAO wfDAO = new WorkflowDAO();
        return wfDAO.loadWorkflowAssignedObjectsCombo(workflowId);
    }

    public JSONArray getWorkflowTriggerAssignmentDetails() throws JSONException {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        JSONArray workflowTriggerAssignments = workflowDAO.getWorkflowTriggerAssignmentDetails();
        return workflowTriggerAssignments;
    }

    public JSONArray loadWorkflowViewTabs(int objectId, int objectTypeId) throws JSONException {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        JSONArray workflowTriggerAssignments = workflowDAO.loadWorkflowViewTabs(objectId, objectTypeId);
        return workflowTriggerAssignments;

    }

    public JSONObject loadWorkflowAssignmentsGrid(String workflowId, boolean checkPermission) throws JSONException {
        WorkflowDAO workflowDAO = new WorkflowDAO(userDetails);
        // This DAO is built with the acting user, as in reAssignWorkflow and copyMapWorkflowData.
        JSONObject assignedNodesJson = workflowDAO.loadWorkflowAssignmentsGrid(workflowId, checkPermission);
        return assignedNodesJson;
    }

    public JSONObject getAssignedWorkflowDetails(int objectId, int objectTypeId, int triggerTypeId) throws JSONException {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        JSONObject assignedWfJson = workflowDAO.getAssignedWorkflowDetails(objectId, objectTypeId, triggerTypeId);
        return assignedWfJson;
    }

    public RequestStatus updateStatusByReAssignment(List<WorkflowReAssignment> reAssignments, List<WorkflowNode> workflowNodes, WorkflowAssignment assignment) throws JSONException {
        WorkflowDAO workflowDAO = new WorkflowDAO();

        // The DAO writes the status changes first. Only on success are the in-memory nodes
        // rewritten for history and email.
        RequestStatus requestStatus = workflowDAO.updateStatusByReAssignment(reAssignments, workflowNodes);
        if (requestStatus.isRequestSuccess()) {
            // Each reassignment maps a source node to a target node. toMap throws
            // IllegalStateException if two reassignments share a source node id, so those ids must
            // be distinct. Group ids use a plain map instead, where a repeated source keeps the
            // last target.
            Map<Integer, Integer> srcTgtWfnIdsMap = reAssignments.stream().collect(Collectors.toMap(WorkflowReAssignment::getSrcWfnId, WorkflowReAssignment::getTgtWfnId));
            Map<Integer, Integer> srcTgtWfgIdsMap = new HashMap<>();
            for (WorkflowReAssignment reAssignment : reAssignments) {
                srcTgtWfgIdsMap.put(reAssignment.getSrcWfgId(), reAssignment.getTgtWfgId());
            }
            Map<Integer, String> oldWFNodeNamesMap = reAssignments.stream().collect(Collectors.toMap(WorkflowReAssignment::getSrcWfnId, WorkflowReAssignment::getSrcStatusTitle));
            Map<Integer, String> newWFNodeNamesMap = reAssignments.stream().collect(Collectors.toMap(WorkflowReAssignment::getSrcWfnId, WorkflowReAssignment::getTgtStatusTitle));
            // Each node is changed in place. With a reassignment from node 10 to node 20 and
            // titles Review to Approved, a node whose oldWorkflowNodeId is 10 gets nodeId 20, old
            // name Review and name Approved, plus the assignment's comments and workflow id.
            for (int i = 0; i < workflowNodes.size(); i++) {
                WorkflowNode workflowNode = workflowNodes.get(i);
                workflowNode.setNodeId(srcTgtWfnIdsMap.get(workflowNode.getOldWorkflowNodeId()));
                workflowNode.setWfgId(srcTgtWfgIdsMap.get(workflowNode.getWfgId()));
                workflowNode.setOldWorkflowNodeName(oldWFNodeNamesMap.get(workflowNode.getOldWorkflowNodeId()));
                workflowNode.setNodeName(newWFNodeNamesMap.get(workflowNode.getOldWorkflowNodeId()));
                workflowNode.setComments(assignment.getComments());
                workflowNode.setWfId(assignment.getWorkflowId());
            }
            // One status-change history row per node, described by the node's text, is written
            // without a shared connection. Emails go out only if that write succeeds, and their
            // results are not checked.
            List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
            for (WorkflowNode workflowNode : workflowNodes) {
                HistoryForm historyForm = new HistoryForm();
                historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
                historyForm.setHistoryDescription(workflowNode.toString());
                historyForm.setObjectId(workflowNode.getObjectId());
                historyForm.setObjectTypeId(workflowNode.getObjectTypeId());
                historyForm.setUserId(userDetails.getUserId());
                historyForms.add(historyForm);
            }
            requestStatus = HistoryDAO.addHistoryEvents(historyForms, null, false);
            if (requestStatus.isRequestSuccess()) {
                WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper(userDetails);
                for (WorkflowNode workflowNode : workflowNodes) {
                    nodeHelper.checkAndSendEmail(workflowNode, null, false);
                }
            }
        }
        return requestStatus;
    }

    /**
     * This method is used to reassign a workflow and record the assignment
     * history
     *
     * @param assignment
     * @param flagsJsonObj
     * @return RequestStatus
     */
    public RequestStatus reAssignWorkflow(WorkflowAssignment assignment, JSONObject flagsJsonObj) {
        RequestStatus requestStatus = null;
        // Same permission check as assignNodeToWorkflow, but a null assignment skips it and is
        // passed on to the DAO.
        if (!Objects.isNull(assignment) && assignment.getObjectTypeId() != -1 && ApplicationUtil.isAccessCheckObject(assignment.getObjectTypeId())
                && !ApplicationUtil.isRoleOrUserPermitted("" + assignment.getObjectId(), "" + assignment.getObjectTypeId(), "", userDetails)) {
            requestStatus = new RequestStatus();
            requestStatus.setStatusMessage("User does not have required permission.");
            return requestStatus;
        }
        WorkflowDAO workflowDAO = new WorkflowDAO(userDetails);
        // Reassignment and its history are separate calls with no shared connection. History rows
        // come from the same map of assignment id to description as in assignNodeToWorkflow.
        requestStatus = workflowDAO.reAssignWorkflow(assignment, true, flagsJsonObj);
        if (requestStatus.isRequestSuccess()) {
            HashMap returnedMap = (HashMap) requestStatus.getUserObject();
            Iterator it = returnedMap.entrySet().iterator();
            List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
            int assignmentTypeId = Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_ASSIGNEMENT_ID);
            int historyTypeId = ApplicationUtil.historyType.get("ASSIGNMENT");
            HistoryForm historyForm;
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                historyForm = new HistoryForm();
                historyForm.setHistoryTypeId(historyTypeId);
                historyForm.setHistoryDescription(pair.getValue().toString());
                historyForm.setObjectId((int) pair.getKey());
                historyForm.setObjectTypeId(assignmentTypeId);
                historyForm.setUserId(userDetails.getUserId());
                historyForms.add(historyForm);
            }
            requestStatus = HistoryDAO.addHistoryEvents(historyForms);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Node is Re Assigned Successfully");
            }
        } else {
            requestStatus.setStatusMessage("Node Re Assignment failed");
        }

        return requestStatus;
    }

    public List<WorkflowAssignment> getWorkflowAssignmentByObjectIds(List<Integer> objectIds, int objectTypeId) {
        WorkflowDAO workflowDAO = new WorkflowDAO();
        // Reads outside any caller's transaction, with a null connection and useConnection false.
        return workflowDAO.getWorkflowAssignmentByObjectIds(objectIds, objectTypeId, null, false);
    }

    public RequestStatus copyMapWorkflowData(String oldObjectId, String newObjectId, String objectTypeId) {
        WorkflowDAO workflowDAO = new WorkflowDAO(userDetails);
        // History is copied only after the status copy succeeds, and the history result is what
        // gets returned.
        RequestStatus requestStatus = workflowDAO.copyMapWorkflowStatus(oldObjectId, newObjectId, objectTypeId);
        if (requestStatus.isRequestSuccess()) {
            requestStatus = workflowDAO.copyMapWorkflowHistory(oldObjectId, newObjectId, objectTypeId);
        }
        return requestStatus;
    }
}
