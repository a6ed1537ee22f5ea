/*
 * Workflow actions of the business glossary (WorkflowNodesLoader loads this file; CustomTypeDao.addTriggerActions
 * registers the "PUBLISH" action of each business asset type with the method below).
 * WORKFLOW_ACTION_PROPERTIES: the workflow nodes (com.ads.api.beans.wfm.WorkflowNode) the action runs on; each names
 * the object (getObjectId) and its type (getObjectTypeId). The objects are published, grouped by type, through
 * BusinessGlossaryHelper.updatePublishStatus; the answer is the status of the last group (a failed group wins).
 */
function onCustomTypePublish() {
	var ArrayList = Java.type('java.util.ArrayList');
	var Integer = Java.type('java.lang.Integer');
	var BusinessGlossaryHelper = Java.type('com.ads.businessglossary.helper.BusinessGlossaryHelper');
	var RequestStatus = Java.type('com.brivonix.util.RequestStatus');
	var idsByType = {};
	for (var i = 0; i < WORKFLOW_ACTION_PROPERTIES.size(); i++) {
		var node = WORKFLOW_ACTION_PROPERTIES.get(i);
		var type = String(node.getObjectTypeId());
		if (!idsByType[type]) {
			idsByType[type] = new ArrayList();
		}
		idsByType[type].add(Integer.valueOf(node.getObjectId()));
	}
	var helper = new BusinessGlossaryHelper();
	var answer = new RequestStatus(true);
	for (var objectTypeId in idsByType) {
		var status = helper.updatePublishStatus(objectTypeId, idsByType[objectTypeId], true);
		if (answer.isRequestSuccess()) {
			answer = status;
		}
	}
	return answer;
}
