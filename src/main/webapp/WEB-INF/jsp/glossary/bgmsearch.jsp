<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmsearch" of BGMCategoryAction.getCategorySearchResults, BGMCategoryAction.getBusinessTermsSearchResults: the request attributes the action sets --%>
<div id="bgmsearch">
<% request.setAttribute("_name", "resulttype"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "categoriesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessTermsList"); %><%@ include file="attribute.jspf" %>
</div>
