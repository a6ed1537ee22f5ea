<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "loadregistrationsgrid" of BUPRegistration.getAllRegistered: the request attributes the action sets --%>
<div id="loadregistrationsgrid">
<% request.setAttribute("_name", "registeredBupList"); %><%@ include file="attribute.jspf" %>
</div>
