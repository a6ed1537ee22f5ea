<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "businessglossarytree" of BGMCategoryAction.loadBGMCategoriesTree, BGMCategoryAction.loadBgmCatalogsByType: the request attributes the action sets --%>
<div id="businessglossarytree">
<% request.setAttribute("_name", "loadFlag"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "customNodes"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "settingsPage"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "childNodes"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isBGMTree"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "loadrootFlag"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "categoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "parentCategoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "categoriesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isEnableStewardManager"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "roleGroupsList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "objectTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "customViewNode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "withRoleGroups"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isForMoving"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "nodeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "catalogTypeId"); %><%@ include file="attribute.jspf" %>
</div>
