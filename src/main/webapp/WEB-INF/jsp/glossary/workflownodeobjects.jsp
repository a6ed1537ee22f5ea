<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "workflownodeobjects" of WorkFlowManagerAction.loadPendingWorkflowObjects: the request attributes the action sets --%>
<div id="workflownodeobjects">
<% request.setAttribute("_name", "moduleName"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isBulkUpdateEnabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "WORKFLOW_NODE_OBJECTS"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "totalCount"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "posStart"); %><%@ include file="attribute.jspf" %>
</div>
