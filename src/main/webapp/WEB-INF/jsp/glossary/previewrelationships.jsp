<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "previewrelationships" of RelationshipMasterAction.previewRelationships: the request attributes the action sets --%>
<div id="previewrelationships">
<% request.setAttribute("_name", "relationshipMaster"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "relationshipDetails"); %><%@ include file="attribute.jspf" %>
</div>
