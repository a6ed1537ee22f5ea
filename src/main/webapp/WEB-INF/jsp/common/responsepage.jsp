<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%
Object text = request.getAttribute("responseText");
if (text == null) { text = request.getAttribute("requestStatus"); }
out.print(text == null ? "" : text);
%>
