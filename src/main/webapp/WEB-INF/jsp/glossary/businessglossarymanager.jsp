<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "businessglossarymanager" of BusinessGlossaryAction.businessGlossaryManager: the request attributes the action sets --%>
<div id="businessglossarymanager">
<% request.setAttribute("_name", "passwordwrong"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "operation"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "objectId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "objectTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "assetId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "assetTypeId"); %><%@ include file="attribute.jspf" %>
</div>
