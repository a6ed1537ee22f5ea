<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.owasp.encoder.Encode" %>
<%
// LoginServlet.logout puts the logout text (com.ads.mm.stb.alert.successlogout) in "passwordwrong"
Object message = request.getAttribute("passwordwrong");
%>
<!DOCTYPE html>
<html>
<head><title>MappingManager - Logout</title></head>
<body>
<h2>MappingManager</h2>
<p id="logoutMessage"><%= Encode.forHtml(message == null || String.valueOf(message).isEmpty() ? "You have been logged out." : String.valueOf(message)) %></p>
<p><a href="<%= request.getContextPath() %>/LoginPage.jsp">Login again</a></p>
</body>
</html>
