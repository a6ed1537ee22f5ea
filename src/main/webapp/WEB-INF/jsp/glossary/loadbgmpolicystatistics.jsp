<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "loadbgmpolicystatistics" of BusinessGlossaryAction.loadBGMPolicyStatistics: the request attributes the action sets --%>
<div id="loadbgmpolicystatistics">
<% request.setAttribute("_name", "usersStatistics"); %><%@ include file="attribute.jspf" %>
</div>
