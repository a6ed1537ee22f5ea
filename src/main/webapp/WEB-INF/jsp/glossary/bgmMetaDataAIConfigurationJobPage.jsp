<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "bgmMetaDataAIConfigurationJobPage" of BgmMetadataAIMatchAction.bgmMetaDataAIConfigurationJobPage: the request attributes the action sets --%>
<div id="bgmMetaDataAIConfigurationJobPage">
<h1>bgmMetaDataAIConfigurationJobPage</h1>
</div>
