/*
 * Runs workflow actions for the user behind this instance's access token: a single node is wrapped
 * in a one-element list, and the list form looks up the user's details and asks WorkflowNodeHelper
 * to delete the action from the nodes' statuses.
 */
package com.ads.api.util;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

public class ActionUtil extends BaseUtil {

    public ActionUtil(String token) {
        super(token);
    }

    public ActionUtil(String tokenType, String token) {
        super(tokenType, token);
    }

    public RequestStatus onAction(WorkflowNode workflowNode) {
        List<WorkflowNode> workflowNodes = new ArrayList<>();
        workflowNodes.add(workflowNode);
        return onAction(workflowNodes);
    }

    public RequestStatus onAction(List<WorkflowNode> workflowNodes) {
        // Looks up user details straight from the token, whatever token type this instance holds.
        UserDetails userDetails = PlatformGateKeeper.getCATUserDetails(getAccessToken());
        WorkflowNodeHelper _workflowNodeHelper = new WorkflowNodeHelper(userDetails);
        return _workflowNodeHelper.deleteActionFromStatuses(workflowNodes, null, false);
    }

}
