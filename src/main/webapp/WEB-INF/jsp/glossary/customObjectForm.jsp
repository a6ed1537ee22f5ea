<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "customObjectForm" of CustomObjectAction.loadNewCustomObject: the request attributes the action sets --%>
<div id="customObjectForm">
<% request.setAttribute("_name", "SDIenabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "customObject"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "validation"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "definitionEnabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationMap"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationJSON"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "entityTitle"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isEditMode"); %><%@ include file="attribute.jspf" %>
</div>
