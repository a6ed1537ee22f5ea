<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.owasp.encoder.Encode" %>
<%-- LoginServlet.changePassword: "List" holds the message, "option" what the page does next (refreshPage) --%>
<!DOCTYPE html>
<html>
<head><title>MappingManager</title></head>
<body>
<p id="message"><%= Encode.forHtml(String.valueOf(request.getAttribute("List"))) %></p>
<% if ("refreshPage".equals(request.getAttribute("option"))) { %>
<p><a href="<%= request.getContextPath() %>/j_spring_security_logout">Login with the new password</a></p>
<% } %>
</body>
</html>
