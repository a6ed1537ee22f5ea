<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "relationshiptypesform" of RelationshipMasterAction.loadRelationshipMasterForm: the request attributes the action sets --%>
<div id="relationshiptypesform">
<% request.setAttribute("_name", "objectTypesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "relationshipMasterForm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "loadFlag"); %><%@ include file="attribute.jspf" %>
</div>
