<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmMetaDataColumnAssociationFindings" of BgmMetadataAIMatchAction.bgmMetaDataColumnAssociationFindings: the request attributes the action sets --%>
<div id="bgmMetaDataColumnAssociationFindings">
<h1>bgmMetaDataColumnAssociationFindings</h1>
</div>
