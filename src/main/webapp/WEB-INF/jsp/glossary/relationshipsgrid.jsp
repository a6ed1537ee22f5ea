<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "relationshipsgrid" of RelationshipMasterAction.loadRelationsShipsGrid: the request attributes the action sets --%>
<div id="relationshipsgrid">
<% request.setAttribute("_name", "relationshipMasters"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "loadLevlFlag"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "relationshipMaster"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "relationshipDetails"); %><%@ include file="attribute.jspf" %>
</div>
