<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "uploatermexcelfile" of BusinessGlossaryAction.importCatalogOnTermId: the request attributes the action sets --%>
<div id="uploatermexcelfile">
<% request.setAttribute("_name", "globalCategoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "categoryTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "objectTypeId"); %><%@ include file="attribute.jspf" %>
</div>
