<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "TagsGrid" of TagsAction.loadAllTags: the request attributes the action sets --%>
<div id="TagsGrid">
<% request.setAttribute("_name", "tagsList"); %><%@ include file="attribute.jspf" %>
</div>
