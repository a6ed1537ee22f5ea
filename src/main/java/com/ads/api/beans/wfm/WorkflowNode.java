/*
 * Mutable carrier for one workflow status change: the target node (ids, name, type, status title),
 * the source node in the "old" and "from" fields, the affected object or objects, recipients,
 * action settings and what happened to the object. Setters fill it, and toString then condenses
 * part of it into the JSON history text, preferring the explicit from/to fields and falling back
 * to the old-node and node fields. Fields that toString does not read, such as the object ids,
 * node types, email addresses and action settings, are available only through their getters.
 */
package com.ads.api.beans.wfm;

import java.util.List;

import org.json.JSONObject;

/**
 * A workflow node (stage, trigger or action) as it applies to one object: the node the object moves
 * to, the node it comes from (the "old" fields) and what the move records.
 */
public class WorkflowNode {

    /**
     * What happened to the object whose workflow status is changed.
     */
    public enum ActionPerformed {
        /**
         * Written into the history text by its constant name, e.g. "VERSIONED", and only when set.
         */
        UPDATED, DELETED, VERSIONED
    }

    private int wfId;
    private int wfgId;
    private int nodeId;
    private String nodeName;
    private String nodeType;
    private String statusTitle;
    private String description;
    private int objectId;
    private int objectTypeId;
    private String objectIds;
    /**
     * An int that defaults to 0, so a change recorded without setting it writes fromWFNId "0".
     */
    private int oldWorkflowNodeId;
    private String oldWorkflowNodeName;
    private String oldWorkflowNodeType;
    /**
     * Takes precedence over oldWorkflowNodeName when toString builds the archive.
     */
    private String fromNode;
    private String fromStatus;
    /**
     * Takes precedence over nodeName in the archive, just as toStatus does over statusTitle.
     */
    private String toNode;
    private String toStatus;
    private String comments;
    /**
     * The setter keeps the given list itself, so later changes to that list show through the
     * getter.
     */
    private List<String> userEmailAddresses;
    private String actionTitle;
    private String actionFileName;
    private String actionMethod;
    private ActionPerformed actionPerformed;

    public int getWfId() {
        return wfId;
    }

    public void setWfId(int wfId) {
        this.wfId = wfId;
    }

    public int getWfgId() {
        return wfgId;
    }

    public void setWfgId(int wfgId) {
        this.wfgId = wfgId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    public int getOldWorkflowNodeId() {
        return oldWorkflowNodeId;
    }

    public void setOldWorkflowNodeId(int oldWorkflowNodeId) {
        this.oldWorkflowNodeId = oldWorkflowNodeId;
    }

    public String getOldWorkflowNodeName() {
        return oldWorkflowNodeName;
    }

    public void setOldWorkflowNodeName(String oldWorkflowNodeName) {
        this.oldWorkflowNodeName = oldWorkflowNodeName;
    }

    public String getOldWorkflowNodeType() {
        return oldWorkflowNodeType;
    }

    public void setOldWorkflowNodeType(String oldWorkflowNodeType) {
        this.oldWorkflowNodeType = oldWorkflowNodeType;
    }

    public String getFromNode() {
        return fromNode;
    }

    public void setFromNode(String fromNode) {
        this.fromNode = fromNode;
    }

    public String getFromStatus() {
        return fromStatus;
    }

    public void setFromStatus(String fromStatus) {
        this.fromStatus = fromStatus;
    }

    public String getToNode() {
        return toNode;
    }

    public void setToNode(String toNode) {
        this.toNode = toNode;
    }

    public String getToStatus() {
        return toStatus;
    }

    public void setToStatus(String toStatus) {
        this.toStatus = toStatus;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<String> getUserEmailAddresses() {
        return userEmailAddresses;
    }

    public void setUserEmailAddresses(List<String> userEmailAddresses) {
        this.userEmailAddresses = userEmailAddresses;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionFileName() {
        return actionFileName;
    }

    public void setActionFileName(String actionFileName) {
        this.actionFileName = actionFileName;
    }

    public String getActionMethod() {
        return actionMethod;
    }

    public void setActionMethod(String actionMethod) {
        this.actionMethod = actionMethod;
    }

    public ActionPerformed getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(ActionPerformed actionPerformed) {
        this.actionPerformed = actionPerformed;
    }
    /**
     * The status-change history text: a JSON object of strings with fromWFNId (old node), toWFNId
     * (node), WFId, wfgId and comments, and under "archive" the JSON text of the from/to status
     * and node names. The workflow history readers parse it back.
     */
    @Override
    public String toString() {
        // Built first because it is embedded in desc as JSON text, not as a nested object.
        JSONObject archive = new JSONObject();
        archive.put("fromStatus", fromStatus != null ? fromStatus : "");
        // Example: fromNode null and oldWorkflowNodeName "Draft" give "Draft"; both null give "",
        // so each of the four archive keys always holds a string.
        archive.put("fromNode", fromNode != null ? fromNode : (oldWorkflowNodeName != null ? oldWorkflowNodeName : ""));
        // fromStatus above has no fallback, but the target side does: toStatus null and
        // statusTitle "Approved" give "Approved".
        archive.put("toStatus", toStatus != null ? toStatus : (statusTitle != null ? statusTitle : ""));
        archive.put("toNode", toNode != null ? toNode : (nodeName != null ? nodeName : ""));

        JSONObject desc = new JSONObject();
        // Ids go in as strings, e.g. wfId 12 becomes "12", so readers must parse them back to
        // numbers.
        desc.put("WFId", String.valueOf(wfId));
        desc.put("wfgId", String.valueOf(wfgId));
        desc.put("fromWFNId", String.valueOf(oldWorkflowNodeId));
        desc.put("toWFNId", String.valueOf(nodeId));
        desc.put("comments", comments != null ? comments : "");
        // The key is left out when no action was set, so readers must treat actionPerformed as
        // optional.
        if (actionPerformed != null) {
            desc.put("actionPerformed", actionPerformed.toString());
        }
        // This double-encodes the archive: the result looks like
        // {"archive":"{\"fromStatus\":\"\",...}"}, so a reader parses the outer object and then
        // parses the archive string again.
        desc.put("archive", archive.toString());
        return desc.toString();
    }
}
