<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "businessPolicyForm" of BusinessPolicyAction.loadNewBusinessPolicy: the request attributes the action sets --%>
<div id="businessPolicyForm">
<% request.setAttribute("_name", "SDIenabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessPolicy"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationMap"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationJSON"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "validation"); %><%@ include file="attribute.jspf" %>
</div>
