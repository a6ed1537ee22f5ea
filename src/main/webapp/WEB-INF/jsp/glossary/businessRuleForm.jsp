<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "businessRuleForm" of BusinessRuleAction.loadNewBusinessRule: the request attributes the action sets --%>
<div id="businessRuleForm">
<% request.setAttribute("_name", "SDIenabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessRule"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationMap"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationJSON"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isCriticalityEnabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "validation"); %><%@ include file="attribute.jspf" %>
</div>
