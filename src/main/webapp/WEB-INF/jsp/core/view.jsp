<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*, org.apache.commons.text.StringEscapeUtils" %><%--
  The page of the core jobs' view results (struts-corejobs.xml): shows what the action put in the request, one row a
  request attribute (the container's and the framework's own attributes left out), values HTML-escaped.
--%><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(String.valueOf(request.getAttribute("pageName") == null ? "MappingManager" : request.getAttribute("pageName"))) %></title></head>
<body>
<table id="requestAttributes" border="1">
<%
List<String> names = Collections.list(request.getAttributeNames());
Collections.sort(names);
for (String name : names) {
	if (name.startsWith("javax.") || name.startsWith("org.") || name.startsWith("struts") || name.startsWith("__")
			|| name.startsWith("com.opensymphony.") || name.startsWith("jakarta.")) {
		continue;
	}
	Object value = request.getAttribute(name);
%>
<tr><th><%= StringEscapeUtils.escapeHtml4(name) %></th><td><%= StringEscapeUtils.escapeHtml4(String.valueOf(value)) %></td></tr>
<%
}
%>
</table>
</body>
</html>
