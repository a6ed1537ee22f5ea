<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "workflowmanager" of WorkFlowManagerAction.workflowmanager: the request attributes the action sets --%>
<div id="workflowmanager">
<% request.setAttribute("_name", "passwordwrong"); %><%@ include file="attribute.jspf" %>
</div>
