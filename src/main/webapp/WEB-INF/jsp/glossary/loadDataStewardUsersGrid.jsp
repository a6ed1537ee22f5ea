<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "loadDataStewardUsersGrid" of BusinessGlossaryAction.loadDataStewardUsersGrid: the request attributes the action sets --%>
<div id="loadDataStewardUsersGrid">
<% request.setAttribute("_name", "datastewardList"); %><%@ include file="attribute.jspf" %>
</div>
