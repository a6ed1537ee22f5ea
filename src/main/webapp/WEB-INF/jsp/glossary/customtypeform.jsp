<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "customtypeform" of CustomTypeAction.getCustomTypeForm: the request attributes the action sets --%>
<div id="customtypeform">
<% request.setAttribute("_name", "customType"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "selectedNodeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "isDefaultNode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "defaultImage"); %><%@ include file="attribute.jspf" %>
</div>
