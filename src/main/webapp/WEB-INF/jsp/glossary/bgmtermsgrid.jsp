<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmtermsgrid" of BusinessTermsAction.loadBusinessTermsGrid, BusinessTermsAction.loadAllBusinessTermsGrid, BusinessTermsAction.loadBusinessTermsGridOnCategoryId: the request attributes the action sets --%>
<div id="bgmtermsgrid">
<% request.setAttribute("_name", "SDIenabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "parentCategoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessTermsList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "keysList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "rowCount"); %><%@ include file="attribute.jspf" %>
</div>
