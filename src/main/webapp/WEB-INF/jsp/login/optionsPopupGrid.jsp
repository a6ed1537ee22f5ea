<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.owasp.encoder.Encode" %>
<%-- LoginServlet.optionsPopupGrid / mmSlider / mmPopup: the user's module menu --%>
<div id="optionsPopup">
<% if (request.getAttribute("loginUserName") != null) { %><p>User: <%= Encode.forHtml(String.valueOf(request.getAttribute("loginUserName"))) %></p><% } %>
<% if (request.getAttribute("requestedModule") != null) { %><p>Module: <%= Encode.forHtml(String.valueOf(request.getAttribute("requestedModule"))) %></p><% } %>
<% if (request.getAttribute("pendingsCount") != null) { %><p>Pending: <%= Encode.forHtml(String.valueOf(request.getAttribute("pendingsCount"))) %></p><% } %>
<p><a href="<%= request.getContextPath() %>/j_spring_security_logout">Logout</a></p>
</div>
