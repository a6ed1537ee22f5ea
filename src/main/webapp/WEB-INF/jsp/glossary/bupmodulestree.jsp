<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bupmodulestree" of BUPModuleAction.getAllModules: the request attributes the action sets --%>
<div id="bupmodulestree">
<% request.setAttribute("_name", "modules"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "modulesJSON"); %><%@ include file="attribute.jspf" %>
</div>
