/*
 * Starts workflows for objects when a trigger fires. Each entry point finds the trigger for the
 * object type and asks WorkflowHelper for the workflow assigned to the object. If that data has a
 * WF_ID, it loads the trigger action node, stamps it with object, comments, WFG_ID and an initial
 * old-node name, and records a trigger status. The onTrigger overloads handle one object or a
 * batch, while onTriggerOfDataAsset always uses ON_CREATE and adds history rows and emails. Every
 * method builds its own helpers from a UserDetails carrying only the user id.
 */
package com.ads.api.util;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.ads.workflowmanager.form.WorkflowTriggerActionForm;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sends email and inserts trigger activity As history Data.
 *
 */
public class TriggerUtil {
    /**
     * Handles one object and returns the freshly constructed RequestStatus when no workflow is
     * assigned; only JSONException is caught, so other exceptions reach the caller.
     */
    public static RequestStatus onTrigger(int objectId, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE triggerType, String userId) {
        RequestStatus requestStatus = new RequestStatus<>();
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(userId);
        WorkflowNodeHelper _workflowNodeHelper = new WorkflowNodeHelper(userDetails);
        WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
        JSONObject workflowData = null;
        try {
            WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.getWorkflowTriggerByName(objectTypeId, triggerType.toString());

            // Get the assigned WorkflowData for the Object.
            workflowData = workflowHelper.getAssignedWorkflowDetails(objectId, objectTypeId, workflowTriggerActionForm.getId());
            // Without WF_ID there is no workflow assigned to this object for the trigger, and
            // nothing is inserted.
            if (workflowData != null && workflowData.has("WF_ID")) {
                // Get Workflow Data
                WorkflowNode _workflowNode = _workflowNodeHelper.getWorkflowTriggerActionDetails(workflowData.getInt("WF_ID"), "T");
                String comments = "Object created and moved to " + ApplicationUtil.triggerStatusTitle;
                _workflowNode.setObjectTypeId(objectTypeId);
                _workflowNode.setObjectId(objectId);
                _workflowNode.setComments(comments);
                _workflowNode.setOldWorkflowNodeName("Workflow Initiated");
                // getInt throws JSONException when WFG_ID is missing or not numeric; the catch
                // below then logs it and the fresh status is returned with no insert done.
                _workflowNode.setWfgId(workflowData.getInt("WFG_ID"));
                // Moves the node to its own status title and to its own node name as the target
                // node name.
                _workflowNode.setToStatus(_workflowNode.getStatusTitle());
                // The target status and node are the trigger node's own, so the object starts in
                // the trigger's status rather than moving onward.
                _workflowNode.setToNode(_workflowNode.getNodeName());
                // Insert In Task Trigger Table.
                requestStatus = _workflowNodeHelper.insertTriggerStatus(_workflowNode, null, false);
            }
        } catch (JSONException ex) {
            LogManager.getLogger(TriggerUtil.class.getName()).error(ex);
        }
        return requestStatus;
    }

    /**
     * Batch form: collects one trigger node per object that has an assigned workflow, then inserts
     * them together.
     */
    public static RequestStatus onTrigger(List<Integer> objectIds, int objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE triggerType, String userId) {
        RequestStatus requestStatus = new RequestStatus<>();
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(userId);
        JSONObject workflowData = null;
        /* Get the workflow trigger for the Object Type */
        WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.getWorkflowTriggerByName(objectTypeId, triggerType.toString());
        WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
        WorkflowNodeHelper _workflowNodeHelper = new WorkflowNodeHelper(userDetails);
        List<WorkflowNode> workflowNodes = new ArrayList<>();
        try {
            // An empty list skips both the lookups and the insert, so the fresh status is
            // returned.
            if (!objectIds.isEmpty()) {
                for (int i = 0; i < objectIds.size(); i++) {
                    int objectId = objectIds.get(i);
                    workflowData = workflowHelper.getAssignedWorkflowDetails(objectId, objectTypeId, workflowTriggerActionForm.getId());
                    if (workflowData != null && workflowData.has("WF_ID")) {
                        WorkflowNode _workflowNode = _workflowNodeHelper.getWorkflowTriggerActionDetails(workflowData.getInt("WF_ID"), "T");
                        String comments = "Object created and moved to " + ApplicationUtil.triggerStatusTitle;
                        _workflowNode.setObjectTypeId(objectTypeId);
                        _workflowNode.setObjectId(objectId);
                        _workflowNode.setComments(comments);
                        _workflowNode.setOldWorkflowNodeName("Workflow Initiated");
                        _workflowNode.setWfgId(workflowData.getInt("WFG_ID"));
                        workflowNodes.add(_workflowNode);
                    }
                }
                // One insert covers all collected nodes, and objects without WF_ID are left out; a
                // JSONException on any object leaves the loop before this call, so none of the
                // batch is inserted.
                requestStatus = _workflowNodeHelper.insertTriggerStatus(workflowNodes, null, false);
            }
        } catch (JSONException ex) {
            LogManager.getLogger(TriggerUtil.class.getName()).error(ex);
        }
        return requestStatus;
    }
    
    /**
     * Always uses the ON_CREATE trigger and takes object id, type, comments and email addresses
     * from the caller's node, while the loaded trigger node supplies the rest.
     */
    public static RequestStatus onTriggerOfDataAsset(WorkflowNode wfNode, String userId)
	{
		RequestStatus requestStatus = new RequestStatus<>();
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userId);
		int objectId = wfNode.getObjectId();
		int objectTypeId = wfNode.getObjectTypeId();
		WorkflowNodeHelper _workflowNodeHelper = new WorkflowNodeHelper(userDetails);
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONObject workflowData = null;
		try {
			// Get Trigger Type
			WorkflowTriggerActionForm workflowTriggerActionForm = WorkflowNodesLoader.getWorkflowTriggerByName(
				objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE.toString());

			// Get the assigned WorkflowData for the Object.
			workflowData = workflowHelper.getAssignedWorkflowDetails(objectId, objectTypeId, workflowTriggerActionForm.getId());
			if (workflowData != null && workflowData.has("WF_ID")) 
			{
				// Get Workflow Data
				WorkflowNode _workflowNode = _workflowNodeHelper.getWorkflowTriggerActionDetails(workflowData.getInt("WF_ID"), "T");
				_workflowNode.setObjectTypeId(objectTypeId);
				_workflowNode.setObjectId(objectId);
				_workflowNode.setComments(wfNode.getComments());
				_workflowNode.setOldWorkflowNodeName("Workflow Initiated");
				_workflowNode.setWfgId(workflowData.getInt("WFG_ID"));
				_workflowNode.setToStatus(_workflowNode.getStatusTitle());
				_workflowNode.setToNode(_workflowNode.getNodeName());
				_workflowNode.setUserEmailAddresses(wfNode.getUserEmailAddresses());
				/*
				 * Storing WorkflowNode's data in list object which will then be used to store entry in history table.
				 */
				List<WorkflowNode> workflowNodes = new ArrayList<>();
				workflowNodes.add(_workflowNode);
							 
				// Unlike onTrigger, this writes through WorkflowNodeDAO with a one-element list
				// and then records history and sends emails itself.
				WorkflowNodeDAO wfNodeDao = new WorkflowNodeDAO();
				// Insert In Task Trigger Table.
				requestStatus = wfNodeDao.insertTriggerStatus(workflowNodes, null, false);
				// Each later step runs only if the previous one succeeded, and requestStatus is
				// overwritten each time. The result is the history insert's status when reached,
				// otherwise the trigger insert's.
				if (requestStatus.isRequestSuccess()) 
				{
					List<HistoryForm> historyForms = new ArrayList<>();
					for (WorkflowNode workflowNode : workflowNodes) 
					{
						HistoryForm historyForm = new HistoryForm();
						historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_STATUSCHANGE);
						// The node's toString output becomes the history description, recorded as
						// a status-change event under the calling user's id.
						historyForm.setHistoryDescription(workflowNode.toString());
						historyForm.setObjectId(workflowNode.getObjectId());
						historyForm.setObjectTypeId(workflowNode.getObjectTypeId());
						historyForm.setUserId(userDetails.getUserId());
						historyForms.add(historyForm);
					}
					requestStatus = HistoryDAO.addHistoryEvents(historyForms, null, false);
					if (requestStatus.isRequestSuccess()) 
					{
						for (WorkflowNode workflowNode : workflowNodes) 
						{
							// Email results are not captured, so the returned status stays the one
							// from the history insert.
							_workflowNodeHelper.sendEmailToSelectedUsers(workflowNode, null, false);
						}
					}
				}
			}
		} catch (Exception ex) 
		{
			// Any exception is caught and logged here, and the method returns whichever status was
			// last assigned before the failure.
			LogManager.getLogger(TriggerUtil.class.getName()).error(ex);
		}
		return requestStatus;
	}
}
