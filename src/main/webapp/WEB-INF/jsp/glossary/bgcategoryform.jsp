<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgcategoryform" of BGMCategoryAction.getBGMCategory, BGMCategoryAction.loadNewCategoryForm: the request attributes the action sets --%>
<div id="bgcategoryform">
<% request.setAttribute("_name", "bGMCategoryForm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "validation"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "parentCategoryId"); %><%@ include file="attribute.jspf" %>
</div>
