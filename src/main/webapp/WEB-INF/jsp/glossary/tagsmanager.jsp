<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "tagsmanager" of TagsAction.tagsManager: the request attributes the action sets --%>
<div id="tagsmanager">
<h1>tagsmanager</h1>
</div>
