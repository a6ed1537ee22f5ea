package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.GlossaryActionTestBase;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.brivonix.util.Authorizer;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The business glossary page and its catalogs: create, read, rename, list and delete through the Struts actions. */
public class BusinessGlossaryTest extends GlossaryActionTestBase {

	@Test
	public void managerPageOpensForALoggedInUser() throws Exception {
		Call call = call("/", "businessGlossaryManager", adminSession(), "assetId", "7");
		assertEquals("businessglossarymanager", call.result);
		assertEquals("/WEB-INF/jsp/glossary/businessglossarymanager.jsp", call.forwardedUrl());
		assertEquals("7", call.request.getAttribute("assetId"));
	}

	@Test
	public void managerPageSendsAnUnknownSessionToTheLogin() throws Exception {
		Call call = call("/", "businessGlossaryManager", new MockHttpSession(servletContext));
		assertEquals("login", call.result);
	}

	@Test
	public void termCatalogIsCreatedFoundRenamedListedAndDeleted() throws Exception {
		MockHttpSession session = adminSession();
		String termCatalog = AMMObjectTypes.BGM_TERM_CATALOG_ID;

		Call saved = call("/bgmcategoryaction", "saveBGMCategory", session, "categoryName", "Finance",
				"categoryDescription", "Money terms", "catalogTypeId", termCatalog);
		assertTrue(saved.text(), saved.text().startsWith("success`"));
		String id = saved.text().substring("success`".length());

		assertEquals("true", call("/bgmcategoryaction", "isCategoryNameExists", session, "name", "FINANCE",
				"parentcategoryId", "-1", "catalogTypeId", termCatalog).text());
		assertEquals("false", call("/bgmcategoryaction", "isCategoryNameExists", session, "name", "Finance",
				"parentcategoryId", "-1", "catalogTypeId", termCatalog, "categoryId", id).text());

		Call updated = call("/bgmcategoryaction", "updateBGMCategory", session, "categoryId", id, "parentCategoryId", "-1",
				"categoryName", "Finance Terms", "categoryDescription", "Money terms", "catalogTypeId", termCatalog);
		assertTrue(updated.text(), updated.text().startsWith("success`"));

		Call read = call("/bgmcategoryaction", "getBGMCategory", session, "categoryId", id, "formMode", "edit");
		assertEquals("bgcategoryform", read.result);
		BGMCategoryForm form = (BGMCategoryForm) read.request.getAttribute("bGMCategoryForm");
		assertEquals("Finance Terms", form.getCategoryName());
		assertEquals(Integer.parseInt(termCatalog), form.getCatalogTypeId());
		assertEquals(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), form.getObjectTypeId());

		Call tree = call("/bgmcategoryaction", "loadBGMCategoriesTree", session, "catalogTypeId", termCatalog);
		assertEquals("businessglossarytree", tree.result);
		@SuppressWarnings("unchecked")
		List<BGMCategoryForm> catalogs = (List<BGMCategoryForm>) tree.request.getAttribute("categoriesList");
		assertTrue(catalogs.stream().anyMatch(c -> c.getCategoryId() == Integer.parseInt(id)));

		assertEquals("SUCCESS", call("/bgmcategoryaction", "deleteCategory", session, "categoryId", id).text());
		assertNull(call("/bgmcategoryaction", "getBGMCategory", session, "categoryId", id).request.getAttribute("bGMCategoryForm"));
	}

	@Test
	public void policyCatalogIsRefusedWhileThePoliciesManagerIsNotLicensed() throws Exception {
		org.junit.Assume.assumeTrue(!Authorizer.isEnableBusinessPoliciesManager());
		Call saved = call("/bgmcategoryaction", "saveBGMCategory", adminSession(), "categoryName", "Privacy",
				"catalogTypeId", AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		assertEquals("dbfailure`", saved.text());
	}
}
