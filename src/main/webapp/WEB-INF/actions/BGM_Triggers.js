/*
 * Workflow triggers of the business glossary (WorkflowNodesLoader loads this file; CustomTypeDao.addTriggerActions
 * registers "ON_CREATE" of each business asset type with the method below).
 * WORKFLOW_ACTION_PROPERTIES: the workflow nodes (com.ads.api.beans.wfm.WorkflowNode) the trigger fired for.
 * A created object enters its workflow at the trigger's status (TriggerUtil.onTrigger stores that status), so the
 * trigger itself has nothing more to do: it answers with a successful status.
 */
function onCustomTypeCreate() {
	var RequestStatus = Java.type('com.brivonix.util.RequestStatus');
	var status = new RequestStatus(true);
	status.setStatusMessage('Created objects entered the workflow: ' + WORKFLOW_ACTION_PROPERTIES.size());
	return status;
}
