<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Enumeration" %><%--
  Page of the system part's views: lists what the action put in the request (its attributes, by name).
--%><!DOCTYPE html>
<html>
<head><title>Metadata Manager</title></head>
<body>
<table border="1">
<%
Enumeration<String> names = request.getAttributeNames();
while (names.hasMoreElements()) {
	String name = names.nextElement();
	if (name.startsWith("javax.") || name.startsWith("org.") || name.startsWith("struts.") || name.startsWith("__")) {
		continue;
	}
	Object value = request.getAttribute(name);
	String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
%>	<tr><th><%= name %></th><td><%= text %></td></tr>
<%
}
%></table>
</body>
</html>
