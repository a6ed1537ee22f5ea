<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "folderForm" of FolderAction.loadFolderForm: the request attributes the action sets --%>
<div id="folderForm">
<% request.setAttribute("_name", "workflowFolder"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "allFoldersNames"); %><%@ include file="attribute.jspf" %>
</div>
