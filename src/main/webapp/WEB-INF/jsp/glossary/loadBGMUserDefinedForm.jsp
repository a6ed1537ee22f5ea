<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "loadBGMUserDefinedForm" of BusinessGlossaryAction.getMiscellaneous: the request attributes the action sets --%>
<div id="loadBGMUserDefinedForm">
<% request.setAttribute("_name", "termform"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "TYPE"); %><%@ include file="attribute.jspf" %>
</div>
