<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*" %><%!
	/** Escapes a value for HTML output. */
	static String esc(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
%><%-- The page of a code automation template, script, workflow, scheduler or chat view: the request attributes the action set. --%>
<!DOCTYPE html>
<html>
<head><title><%= esc(request.getParameter("view")) %></title></head>
<body>
<h1><%= esc(request.getParameter("view")) %></h1>
<dl>
<%
	List<String> names = Collections.list(request.getAttributeNames());
	Collections.sort(names);
	for (String name : names) {
		if (name.startsWith("javax.") || name.startsWith("struts.") || name.startsWith("org.") || name.startsWith("__")) {
			continue;
		}
%>	<dt><%= esc(name) %></dt><dd><%= esc(request.getAttribute(name)) %></dd>
<%	} %></dl>
</body>
</html>
