<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.owasp.encoder.Encode,com.brivonix.util.RequestStatus" %>
<%
// Messages: the failure handler's (errorcode=1, session "errorMessage"), the login action's ("passwordwrong", "ERROR"/"Error")
String message = null;
if ("1".equals(request.getParameter("errorcode")) && session.getAttribute("errorMessage") != null) {
	message = String.valueOf(session.getAttribute("errorMessage"));
	session.removeAttribute("errorMessage");
} else if ("3".equals(request.getParameter("errorcode"))) {
	message = "Your session has expired. Please log in again.";
}
Object status = request.getAttribute("ERROR") != null ? request.getAttribute("ERROR") : request.getAttribute("Error");
if (status instanceof RequestStatus) {
	message = ((RequestStatus) status).getStatusMessage();
} else if (request.getAttribute("passwordwrong") != null) {
	message = String.valueOf(request.getAttribute("passwordwrong"));
}
%>
<!DOCTYPE html>
<html>
<head><title>MappingManager - Login</title></head>
<body>
<h2>MappingManager</h2>
<% if (message != null) { %><p id="loginMessage"><%= Encode.forHtml(message) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/j_spring_security_check">
	<label>User Name <input type="text" name="j_username" autofocus></label><br>
	<label>Password <input type="password" name="j_password"></label><br>
	<input type="hidden" name="licenseAgreement" value="true">
	<button type="submit">Login</button>
</form>
</body>
</html>
