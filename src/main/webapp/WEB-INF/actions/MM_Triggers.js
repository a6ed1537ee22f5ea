/*
 * Workflow trigger of mappings (WorkflowNodesLoader loads this file; the schema registers "ON_CREATE" of MM_MAPPING
 * with the method below). A created or moved mapping enters its workflow at the trigger's status (TriggerUtil.onTrigger
 * stores that status), so the trigger itself has nothing more to do: it answers with a successful status.
 * WORKFLOW_ACTION_PROPERTIES: the workflow nodes (com.ads.api.beans.wfm.WorkflowNode) the trigger fired for.
 */
function onCreate() {
	var RequestStatus = Java.type('com.brivonix.util.RequestStatus');
	var status = new RequestStatus(true);
	status.setStatusMessage('Created mappings entered the workflow: ' + WORKFLOW_ACTION_PROPERTIES.size());
	return status;
}
