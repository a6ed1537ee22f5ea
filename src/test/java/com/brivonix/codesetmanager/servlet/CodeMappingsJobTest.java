/*
 * Drives the code mapping category and publish environment actions as the admin or a seeded user,
 * then checks the forwarded view, the request attributes, the response body and the database rows
 * left behind. The tests cover listing, editing and deleting a category, per-user visibility of
 * categories, licence refusals for a new category and for a pasted map, and the refusal to delete
 * an environment that has publication history.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Code mappings: categories, their maps and the publish environments (CodeMappingsAction, CSMEnvironmentAction). */
public class CodeMappingsJobTest extends StrutsTestBase {

	@Test
	public void categoriesAreListedEditedAndDeletedWithTheirMaps() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int categoryId = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_CAT_DESC, CREATED_BY, CSM_MAP_PARENT_CAT_ID) VALUES ('Finance', 'fin', 'admin', 0)");
		// The map id is derived from the generated category id, so category 12 would give map
		// 9012; the loadCodemappings call below expects exactly this one map.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CREATED_BY) VALUES (?, 'Currencies', ?, 'admin')", 9000 + categoryId, categoryId);

		Exchange tree = post(session, "/codemappingsaction/loadCodemapCategories.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=codemappingtree", tree.response.getForwardedUrl());
		// The check looks for the new category among the rows rather than fixing the list size.
		assertTrue(((List<?>) tree.attribute("codemapCategoryList")).stream()
				.anyMatch(c -> ((CodeMappingCategory) c).getCategoryId() == categoryId));

		// The id parameter is "0:" followed by the category id; the single map of that category
		// comes back as a CodesetMapVO.
		Exchange maps = post(session, "/codemappingsaction/loadCodemappings.erwin", "id", "0:" + categoryId);
		List<?> mapList = (List<?>) maps.attribute("codeMapsList");
		assertEquals(1, mapList.size());
		assertEquals("Currencies", ((CodesetMapVO) mapList.get(0)).getMapName());

		Exchange edit = post(session, "/codemappingsaction/editCodemapCategory.erwin", "categoryId", "" + categoryId,
				"categoryName", "Accounting", "description", "acc", "modifiedBy", "admin");
		// The edit answers with the body "true", and the new name is read back from the table to
		// show it was stored.
		assertEquals("true", edit.body());
		assertEquals("Accounting", value("SELECT CSM_MAP_CAT_NAME FROM CSM_MAP_CATEGORY WHERE CSM_MAP_CAT_ID = ?", categoryId));

		Exchange delete = post(session, "/codemappingsaction/deleteCodemapCategory.erwin", "categoryId", "" + categoryId);
		assertEquals("true", delete.body());
		// value gives null here because no row matches the deleted id.
		assertNull(value("SELECT CSM_MAP_CAT_ID FROM CSM_MAP_CATEGORY WHERE CSM_MAP_CAT_ID = ?", categoryId));
	}

	@Test
	public void aUserWithoutTheMasterPermissionSeesOnlyTheCategoriesAssignedToHim() throws Exception {
		// mapper is linked only to Assigned in CSM_MAP_CAT_USERS; the test expects that link to
		// decide which categories are listed.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('mapper', 'Mapper', 'DI', 'admin')");
		int assigned = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('Assigned', 0)");
		int other = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('Other', 0)");
		insert("INSERT INTO CSM_MAP_CAT_USERS (CSM_MAP_CAT_ID, USER_ID) VALUES (?, 'mapper')", assigned);

		// A fresh session logged in as mapper, so nothing from an admin session carries over.
		List<?> seen = (List<?>) post(loggedInSession("mapper"), "/codemappingsaction/loadCodemapCategories.erwin").attribute("codemapCategoryList");
		assertTrue(seen.stream().anyMatch(c -> ((CodeMappingCategory) c).getCategoryId() == assigned));
		assertTrue(seen.stream().noneMatch(c -> ((CodeMappingCategory) c).getCategoryId() == other));
	}

	@Test
	public void newCategoriesAreRefusedWhileTheLicenceDoesNotAllowThem() throws Exception {
		Exchange added = post(loggedInSession(ADMIN), "/codemappingsaction/addCategory.erwin", "categoryName", "Refused", "parentCategoryId", "0");
		// The response text doubles as the assertion message, so a failure shows what the action
		// said; it must start with authfailure and a backtick before the message.
		assertTrue(String.valueOf(added.attribute("responseText")),
				String.valueOf(added.attribute("responseText")).startsWith("authfailure`New Category cannot be created"));
		// No category row with that name may exist after the refusal.
		assertNull(value("SELECT CSM_MAP_CAT_ID FROM CSM_MAP_CATEGORY WHERE CSM_MAP_CAT_NAME = 'Refused'"));
	}

	@Test
	public void aPasteOfAMapThatTheLicenceRefusesIsNotReportedAsDone() throws Exception {
		int categoryId = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('PasteMaps', 0)");
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CREATED_BY) VALUES (?, 'Rates', ?, 'admin')", 8000 + categoryId, categoryId);

		// The map is copied and pasted within its own category.
		Exchange pasted = post(loggedInSession(ADMIN), "/codemappingsaction/pasteMap.erwin", "copiedCodemapId", "" + (8000 + categoryId),
				"copiedCatId", "" + categoryId, "categoryId", "" + categoryId);
		assertEquals("false", pasted.body());
		// A count still of 1 shows that no copy was written beside the "false" answer.
		assertEquals("1", value("SELECT COUNT(*) FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_CAT_ID = ?", categoryId));
	}

	@Test
	public void anEnvironmentWithPublishedMapsIsNotDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int used = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PROD', 'admin')");
		int unused = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('TEST', 'admin')");
		// A publish history row naming the PROD environment is what makes it undeletable; TEST has
		// none.
		insert("INSERT INTO CSM_MAP_PUBLISH_HISTORY (CSM_MAP_ID, CSM_MAP_VERSION, CSM_ENVIRONMENT_ID, CSM_MAP_NAME) VALUES (1, 1.0, ?, 'Currencies')", used);

		Exchange grid = post(session, "/csmenvironmentaction/getEnvironments.erwin");
		assertTrue(((List<?>) grid.attribute("environmentsList")).stream()
				.anyMatch(e -> "PROD".equals(((CsmPublishEnvironments) e).getEnvironmentName())));
		Exchange published = post(session, "/csmenvironmentaction/loadPublishCodeMapsGrid.erwin", "environmentId", "" + used);
		assertEquals(1, ((List<?>) published.attribute("pubCodemapsList")).size());

		Exchange refused = post(session, "/csmenvironmentaction/deleteEnvironment.erwin", "environmentId", "" + used);
		// The refusal comes back as a message in responseText, while TEST, with no history, is
		// deleted and answers "true".
		assertEquals("Environment cannot be deleted as some maps or codesets have been published", refused.attribute("responseText"));
		Exchange deleted = post(session, "/csmenvironmentaction/deleteEnvironment.erwin", "environmentId", "" + unused);
		assertEquals("true", deleted.attribute("responseText"));
		assertNull(value("SELECT CSM_ENV_ID FROM CSM_PUBLISH_ENVIRONMENTS WHERE CSM_ENV_ID = ?", unused));
	}
}
