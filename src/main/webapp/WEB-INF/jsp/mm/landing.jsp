<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.brivonix.resourcemanager.vo.UserDetails" %><%!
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
%><%-- The desktop landing page of a logged-in user, with the web console (/consoleaction/execute.erwin). --%>
<%
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
%><!DOCTYPE html>
<html>
<head><title>Desktop</title></head>
<body>
<h1>Desktop</h1>
<p>User: <%= esc(userDetails == null ? "" : userDetails.getUserId()) %></p>
<form method="post" action="<%= request.getContextPath() %>/consoleaction/execute.erwin">
	<input type="text" name="command" size="80"/>
	<input type="submit" value="Run"/>
</form>
</body>
</html>
