/*
 * Exercises the tags page and tag actions with a logged-in admin and, for the page only, with an
 * empty session. A tag is added for the rule object type and is offered only when rules ask for
 * their tags. It is then associated with object 41 and deleted, which also removes its
 * associations. Replies are read through text, because some actions write the response body and
 * others set responseText. A last test seeds a tag and three associations directly and checks the
 * counts in the grid, the dashboard JSON and the per-type counts.
 */
package com.ads.tags.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The tags page, and tags scoped to object types, given to objects and deleted with what they tag, through the Struts actions. */
public class TagsTest extends StrutsTestBase {

	@Test
	public void pageOpensForALoggedInUserAndSendsOthersToTheLogin() throws Exception {
		Exchange page = post(loggedInSession(ADMIN), "/tagsManager.erwin");
		assertEquals("/WEB-INF/jsp/glossary/tagsmanager.jsp", page.response.getForwardedUrl());

		// A fresh session with no login is forwarded to the login page instead of the tags page.
		assertEquals("/LoginPage.jsp", post(new MockHttpSession(servletContext), "/tagsManager.erwin").response.getForwardedUrl());
	}

	@Test
	public void aTagScopedToRulesIsOfferedForRulesOnlyGivenToARuleAndDeletedWithItsAssociations() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String rule = AMMObjectTypes.BGM_RULE_ID;
		// tagTypeIds scopes the tag to the rule object type. The padded name is stored trimmed.
		String added = text(post(session, "/tagsaction/addTag.erwin", "name", " Critical ", "description", "needs care", "isPublished", "true",
				"tagTypeIds", rule));
		assertTrue(added, added.startsWith("success`"));
		String tagId = added.substring("success`".length());
		assertEquals("Critical", value("SELECT NAME FROM ADS_TAGS WHERE ID = ?", tagId));

		assertTrue(post(session, "/tagsaction/getObjectTypeTags.erwin", "objectTypeId", rule).body().contains("Critical"));
		// The policy type does not get the rule-scoped tag.
		assertTrue(!post(session, "/tagsaction/getObjectTypeTags.erwin", "objectTypeId", AMMObjectTypes.BGM_POLICY_ID).body().contains("Critical"));

		// Adding the association answers the tag id followed by a backquote. It creates one
		// ADS_ASSOCIATIONS row from rule 41 to the tag.
		assertEquals("success`" + tagId + "`", text(post(session, "/tagsaction/updateObjectAssociationTag.erwin", "objectId", "41",
				"objectTypeId", rule, "tagId", tagId, "flag", "add")));
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = 41 AND SOURCE_OBJECT_TYPE_ID = ? AND TARGET_OBJECT_ID = ? "
				+ "AND TARGET_OBJECT_TYPE_ID = ?", rule, tagId, AMMObjectTypes.TAG_ID));

		// Deleting the tag removes both its row and every association that targets it.
		assertEquals("success`Tag Deleted Successfully", text(post(session, "/tagsaction/deleteTag.erwin", "tagId", tagId)));
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_TAGS WHERE ID = ?", tagId));
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_ASSOCIATIONS WHERE TARGET_OBJECT_ID = ? AND TARGET_OBJECT_TYPE_ID = ?", tagId,
				AMMObjectTypes.TAG_ID));
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	private static String text(Exchange exchange) throws Exception {
		Object responseText = exchange.attribute("responseText");
		// The attribute wins only when the body is empty. A null attribute or a non-empty body
		// returns the body, which may be empty.
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theTagsGridAndTheDashboardCountTheObjectsTaggedAndTheirKinds() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String tagType = AMMObjectTypes.TAG_ID;
		int tag = insert("INSERT INTO ADS_TAGS (NAME, DESCRIPTION, STATUS) VALUES ('Counted tag', 'counted', 1)");
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// Two terms and one table are tagged. The grid and the dashboard count all three, and the
		// per-type counts give two kinds.
		insert(association, 990201, AMMObjectTypes.BGM_TERM_ID, tag, tagType);
		insert(association, 990202, AMMObjectTypes.BGM_TERM_ID, tag, tagType);
		insert(association, 990203, AMMObjectTypes.SM_TABLE_ID, tag, tagType);

		java.util.List<com.ads.tags.vo.Tag> grid = (java.util.List<com.ads.tags.vo.Tag>) post(session, "/tagsaction/loadAllTags.erwin").attribute("tagsList");
		assertEquals(3, grid.stream().filter(t -> t.getId() == tag).findFirst().get().getAssociationsCount());
		org.json.JSONArray dashboard = new org.json.JSONArray(post(session, "/tagsaction/loadAllTagsForDashboard.erwin").body());
		String counted = null;
		for (int i = 0; i < dashboard.length(); i++) {
			// Only the seeded tag's entry is read. If it is absent, counted stays null and the
			// assertion fails.
			if (dashboard.getJSONObject(i).getInt("id") == tag) {
				counted = dashboard.getJSONObject(i).getString("name") + " " + dashboard.getJSONObject(i).getInt("associationsCount");
			}
		}
		assertEquals("Counted tag 3", counted);
		org.json.JSONArray kinds = new org.json.JSONArray(post(session, "/businessglossaryaction/getBgmAssetsCountByTagId.erwin", "tagId", "" + tag).body());
		assertEquals(2, kinds.length());
		// The term type with count 2 is expected first, so this check depends on the order the
		// action returns.
		assertEquals(AMMObjectTypes.BGM_TERM_ID + " 2", kinds.getJSONObject(0).getString("objectTypeId") + " " + kinds.getJSONObject(0).getString("count"));
	}
}
