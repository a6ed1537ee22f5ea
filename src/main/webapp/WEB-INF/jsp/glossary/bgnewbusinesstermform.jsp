<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgnewbusinesstermform" of BusinessTermsAction.viewBusinessTermDefinition: the request attributes the action sets --%>
<div id="bgnewbusinesstermform">
<% request.setAttribute("_name", "SDIenabled"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermClassificationTypeshm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermDataCollectionTypeshm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermMeaningCategoryTypeshm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermObjectTypeshm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermStatushm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermEnableStatusmap"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "stewardListhm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "formMode"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "parentCategoryId"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "businessTermForm"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "validation"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationMap"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "sdiClassificationJSON"); %><%@ include file="attribute.jspf" %>
</div>
