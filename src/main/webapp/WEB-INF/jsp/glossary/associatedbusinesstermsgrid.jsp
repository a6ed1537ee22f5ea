<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "associatedbusinesstermsgrid" of BusinessTermsAction.loadUsedInBusinessTermsById, ADSAssociationAction.getAssociationData: the request attributes the action sets --%>
<div id="associatedbusinesstermsgrid">
<% request.setAttribute("_name", "assoBusinessTermList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sourceobjName"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "gridFlag"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sourceModule"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessRulesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "totalCount"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "pos"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "assoTechMetadata"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "columnCount"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "editMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessPolicysList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "customObjectsList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "catalogTypeId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "catalogType"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "responseText"); %><%@ include file="attribute.jspf" %>
</div>
