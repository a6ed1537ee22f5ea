<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "loaduserstatistics" of BusinessGlossaryAction.loadBGMStatistics: the request attributes the action sets --%>
<div id="loaduserstatistics">
<% request.setAttribute("_name", "usersStatistics"); %><%@ include file="attribute.jspf" %>
</div>
