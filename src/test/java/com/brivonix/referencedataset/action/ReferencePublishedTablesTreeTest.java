/*
 * Tests how published reference tables are looked up: the tree's root folders, an id resolved from
 * a folder/table/version path, a table's id path, and an environment's grid. One published table,
 * TreeTable 1.01 in TreeSub under TreeRoot, is seeded with a history row for TreeEnv. Every
 * request reads those same rows through one ADMIN session.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The published reference tables (/referencedatasetaction): the tree's root folders holding a published table, a table found by its
 * folder path, name and version, a table's id path with its status and folder, and the tables published to an environment.
 */
public class ReferencePublishedTablesTreeTest extends StrutsTestBase {

	@Test
	public void publishedTablesAreFoundByTreeByPathAndByEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// No parent column is given, so the row becomes a root folder.
		int root = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('TreeRoot', 'admin')");
		int sub = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID, CREATED_BY) VALUES ('TreeSub', ?, 'admin')", root);
		// This root holds no published table and is expected to be left out of the tree.
		int unpublishedRoot = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('TreeEmptyRoot', 'admin')");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, STATUS) "
				+ "VALUES ('TreeTable', ?, 1.01, 'Active')", sub);
		int env = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('TreeEnv', 'admin')");
		// The history row records the version, publisher and folder that the grid reads back at
		// the end.
		insert("INSERT INTO RDM_REF_TAB_PUBLISH_HISTORY (RDM_REF_TAB_ID, RDM_REF_TAB_VERSION, RDM_ENV_ID, RDM_REF_TAB_PUBLISH_BY, RDM_REF_TABLE_NAME, "
				+ "RDM_REF_TABLE_CAT_ID) VALUES (?, 1.01, ?, 'admin', 'TreeTable', ?)", table, env, sub);

		Exchange tree = post(session, "/referencedatasetaction/loadRefTablesTree.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadreftablestree", tree.response.getForwardedUrl());
		List<?> roots = (List<?>) tree.attribute("refCategoryList");
		assertTrue(roots.stream().anyMatch(c -> ((ReferenceCategory) c).getReferenceCategoryId() == root));
		// Only root folders holding a published table appear: TreeSub is not a root, and
		// TreeEmptyRoot has nothing published.
		assertTrue(roots.stream().noneMatch(c -> ((ReferenceCategory) c).getReferenceCategoryId() == sub
				|| ((ReferenceCategory) c).getReferenceCategoryId() == unpublishedRoot));

		// The path is root folder, subfolder, table name and version, and resolving it returns the
		// table's id as the body.
		assertEquals("" + table, post(session, "/referencedatasetaction/getReferenceDatasetId.erwin", "path", "TreeRoot/TreeSub/TreeTable/1.01").body());
		// A version that does not exist returns an empty body rather than an error.
		assertEquals("", post(session, "/referencedatasetaction/getReferenceDatasetId.erwin", "path", "TreeRoot/TreeSub/TreeTable/1.02").body());
		// The answer has the form id path, then status, then folder id, separated by tildes; for
		// example "root/sub/table~Active~sub".
		assertEquals(root + "/" + sub + "/" + table + "~Active~" + sub,
				post(session, "/referencedatasetaction/getHierarchyPathByTableId.erwin", "tableId", "" + table).attribute("responseText"));

		// The associatedEnvironemts parameter carries the environment id, and the grid holds only
		// that environment's publications.
		Exchange grid = post(session, "/referencedatasetaction/loadPublishedTablesGrid.erwin", "associatedEnvironemts", "" + env);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishedtablesgrid", grid.response.getForwardedUrl());
		List<?> published = (List<?>) grid.attribute("publishedTables");
		assertEquals(1, published.size());
		ReferenceDataset row = (ReferenceDataset) published.get(0);
		// The four fields are joined into one string so that a single assertion checks the folder,
		// name, version and publisher of the row.
		assertEquals("TreeSub/TreeTable/1.01/admin", row.getReferenceTableCategoryName() + "/" + row.getReferenceTableName() + "/"
				+ row.getReferenceTableVersion() + "/" + row.getPublishedBy());
	}
}
