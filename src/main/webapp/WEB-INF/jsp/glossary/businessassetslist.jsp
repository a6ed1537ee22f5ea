<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "businessassetslist" of CustomTypeAction.loadBGMNodeTypes: the request attributes the action sets --%>
<div id="businessassetslist">
<% request.setAttribute("_name", "customNodes"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "enableStewardShip"); %><%@ include file="attribute.jspf" %>
</div>
