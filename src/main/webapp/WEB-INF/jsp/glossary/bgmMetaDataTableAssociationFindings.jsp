<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmMetaDataTableAssociationFindings" of BgmMetadataAIMatchAction.bgmMetaDataTableAssociationFindings: the request attributes the action sets --%>
<div id="bgmMetaDataTableAssociationFindings">
<h1>bgmMetaDataTableAssociationFindings</h1>
</div>
