<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmMetaDataAIManager" of BgmMetadataAIMatchAction.bgmMetaDataAIManager: the request attributes the action sets --%>
<div id="bgmMetaDataAIManager">
<h1>bgmMetaDataAIManager</h1>
</div>
