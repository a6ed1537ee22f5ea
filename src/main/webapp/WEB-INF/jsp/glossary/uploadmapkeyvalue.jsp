<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "uploadmapkeyvalue" of BusinessGlossaryAction.importCatalogOnCategoryId: the request attributes the action sets --%>
<div id="uploadmapkeyvalue">
<% request.setAttribute("_name", "objectTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "globalCategoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "categoryTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "entityTitle"); %><%@ include file="attribute.jspf" %>
</div>
