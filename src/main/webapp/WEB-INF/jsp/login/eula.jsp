<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>MappingManager - License Agreement</title></head>
<body>
<h3>End User License Agreement</h3>
<p>The use of this application is governed by the license agreement of your organisation.</p>
<form method="get" action="<%= request.getContextPath() %>/LoginPage.jsp"><button type="submit">Back to login</button></form>
</body>
</html>
