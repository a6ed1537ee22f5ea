/*
 * Adds an equality condition that compares a workflow status expression, built for the current
 * database type, with the criteria's value. The expression takes the status title from the
 * object's current workflow node: from the stage table for stage nodes and from the trigger action
 * table otherwise. When no such row exists, it falls back to FN_WORKFLOW_STATUS. Business terms
 * correlate on BUS_TERM_ID with the term type id; every other type correlates on ID with the
 * injector's object type id.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.WorkflowStatusCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

public class WorkflowStatusCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, WorkflowStatusCriteria> {

    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final WorkflowStatusCriteria sc) {
        String objName = visitor.getObjectTypeName();
        String objID = String.valueOf(visitor.getObjectTypeId());
        // An empty object type name injects nothing. Otherwise the whole COALESCE expression
        // stands in the column slot of the text injector and is always compared with EQUALS.
        if (!objName.isEmpty()) {

            if(objName.equals("BGM_TERM")) {
                visitor.injectTextCriteriaToQuery(getQuery(), "EQUALS", sc.getValue());
            } else {
                visitor.injectTextCriteriaToQuery(getQueryWithObjectTypeId(objID), "EQUALS", sc.getValue());
            }
        }
    }
 // checking for oracle DB & returning query accordingly
    private String getQuery() {
        // COALESCE yields the scalar subquery's title when it finds a row and the function's
        // result otherwise. The subquery must return at most one row per term, and the function
        // also receives the history type id stored under STATUSCHANGE.
        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            return "COALESCE((" +
                    "SELECT CASE WHEN AWN.node_type = 'S' THEN (" +
                    "SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id)" +
                    " ELSE (SELECT status_title FROM   ads_workflow_trigger_action " +
                    "WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM   ads_workflow_status AWS " +
                    "JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = BUS_TERM_ID" +
                    " AND AWS.object_type_id = " + AMMObjectTypes.BGM_TERM_ID + ")," +
                    " FN_WORKFLOW_STATUS(" + AMMObjectTypes.BGM_TERM_ID + ", BUS_TERM_ID, " + ApplicationUtil.historyType.get("STATUSCHANGE") + ")" +
                    ")";
        }
            // Same expression as the Oracle branch, except the function is called as
            // dbo.FN_WORKFLOW_STATUS, since SQL Server needs a schema prefix on scalar
            // user-defined functions.
            return "COALESCE((" +
                    "SELECT CASE WHEN AWN.node_type = 'S' THEN (" +
                    "SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id)" +
                    " ELSE (SELECT status_title FROM   ads_workflow_trigger_action " +
                    "WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM   ads_workflow_status AWS " +
                    "JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = BUS_TERM_ID" +
                    " AND AWS.object_type_id = " + AMMObjectTypes.BGM_TERM_ID + ")," +
                    " dbo.FN_WORKFLOW_STATUS(" + AMMObjectTypes.BGM_TERM_ID + ", BUS_TERM_ID, " + ApplicationUtil.historyType.get("STATUSCHANGE") + ")" +
                    ")";

    }



    // workflow status query for object types other than business terms
    private String getQueryWithObjectTypeId(String objectTypeId) {
        // The type id text is spliced in twice, so "12" becomes AWS.object_type_id = 12 and
        // FN_WORKFLOW_STATUS(12, ID, ...); ID must resolve to the outer row's key.
        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                return "COALESCE((" +
                        "SELECT CASE WHEN AWN.node_type = 'S' THEN (" +
                        "SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id)" +
                        " ELSE (SELECT status_title FROM   ads_workflow_trigger_action " +
                        "WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM   ads_workflow_status AWS " +
                        "JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = ID" +
                        " AND AWS.object_type_id = " + objectTypeId + ")," +
                        " FN_WORKFLOW_STATUS(" + objectTypeId + ", ID, " + ApplicationUtil.historyType.get("STATUSCHANGE") + ")" +
                        ")";
            }
        // SQL Server form, again with the dbo. prefix on the function.
        return "COALESCE((" +
                "SELECT CASE WHEN AWN.node_type = 'S' THEN (" +
                "SELECT status_title FROM  ads_workflow_stage WHERE wfs_id = AWN.node_id)" +
                " ELSE (SELECT status_title FROM ads_workflow_trigger_action " +
                "WHERE  wfta_id = AWN.node_id) END AS STATUS_TITLE FROM ads_workflow_status AWS " +
                "JOIN ads_workflow_node AWN ON AWN.wfn_id = AWS.wfn_id WHERE  AWS.object_id = ID" +
                " AND AWS.object_type_id = " + objectTypeId + ")," +
                " dbo.FN_WORKFLOW_STATUS(" + objectTypeId + ", ID, " + ApplicationUtil.historyType.get("STATUSCHANGE") + ")" +
                ")";
    }
}
