<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%
// webResponseType (FORM, GRID, JSON, TEXT) tells the caller's widget what to expect
String type = String.valueOf(request.getAttribute("webResponseType"));
if ("JSON".equals(type)) {
	out.print("{\"status\":\"false\",\"message\":\"invalidaccess\"}");
} else if ("GRID".equals(type)) {
	out.print("<rows></rows>");
} else {
	out.print("invalidaccess");
}
%>
