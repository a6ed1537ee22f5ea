<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmsettingform" of BusinessTermsAction.loadBGMSettingsForm: the request attributes the action sets --%>
<div id="bgmsettingform">
<% request.setAttribute("_name", "bgmTermClassificationTypesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermDataCollectionTypesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermMeaningCategoryTypesList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "glossaryStatusList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermObjectTypeList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "criticalityList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "relationshipList"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmTermEnableStatusmap"); %><%@ include file="attribute.jspf" %>
<% request.setAttribute("_name", "bgmRuleEnableStatusmap"); %><%@ include file="attribute.jspf" %>
</div>
