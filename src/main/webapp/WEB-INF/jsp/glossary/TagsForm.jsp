<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "TagsForm" of TagsAction.loadTagForm: the request attributes the action sets --%>
<div id="TagsForm">
<% request.setAttribute("_name", "allEditTagNames"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "editedscopeIds"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "tag"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "allTagNames"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "tagtypeslist"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
</div>
