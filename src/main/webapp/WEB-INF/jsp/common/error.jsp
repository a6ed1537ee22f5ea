<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<html><body><h3>Error</h3><p><%= org.owasp.encoder.Encode.forHtml(String.valueOf(request.getAttribute("responseText") == null ? "The request could not be completed." : request.getAttribute("responseText"))) %></p></body></html>
