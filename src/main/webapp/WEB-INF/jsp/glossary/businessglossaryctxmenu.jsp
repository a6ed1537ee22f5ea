<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- result "businessglossaryctxmenu" of BGMCategoryAction.loadCategoriesCtxMenu: the request attributes the action sets --%>
<div id="businessglossaryctxmenu">
<h1>businessglossaryctxmenu</h1>
</div>
