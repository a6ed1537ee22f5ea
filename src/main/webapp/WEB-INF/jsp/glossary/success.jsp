<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "success" of BusinessGlossaryAction.importCatvalidation, BusinessGlossaryAction.importTermvalidation: the request attributes the action sets --%>
<div id="success">
<% request.setAttribute("_name", "globalCategoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "categoryTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "objectTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "List"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "option"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "flag"); %><%@ include file="attribute.jspf" %>
</div>
