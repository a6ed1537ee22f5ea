<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "loadbgmrulestatistics" of BusinessGlossaryAction.loadBGMRuleStatistics: the request attributes the action sets --%>
<div id="loadbgmrulestatistics">
<% request.setAttribute("_name", "usersStatistics"); %><%@ include file="attribute.jspf" %>
</div>
