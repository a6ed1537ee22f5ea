/*
 * Posts JSON to the association delete action as a user whose scope covers one catalog. An
 * association whose target term lies in another catalog is reported as out of scope and kept,
 * while the one wholly in scope is deleted. A second request for only the out-of-scope association
 * gets no answer and deletes nothing.
 */
package com.ads.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** A user without master access deletes only the associations both of whose ends lie in the user's scope (/adsassociationaction/deleteAssociationData). */
public class AssociationScopeS6Test extends StrutsTestBase {

	/**
	 * Runs the Struts filter held in StrutsTestBase's private static "struts" field directly on a
	 * JSON POST and returns the "responseText" attribute the action set, or null when it set none.
	 */
	private static Object postJson(MockHttpSession session, String servletPath, String json) throws Exception {
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("application/json");
		request.setContent(json.getBytes(StandardCharsets.UTF_8));
		// Reflection is needed because the base class keeps the filter field private.
		Field struts = StrutsTestBase.class.getDeclaredField("struts");
		struts.setAccessible(true);
		((Filter) struts.get(null)).doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		return request.getAttribute("responseText");
	}

	@Test
	public void associationsReachingOutOfTheUsersScopeAreKept() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('as6_user', 'As6 User', 'DI', 'admin')");
		int mine = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('As6 mine', ?)", catalogType);
		int other = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('As6 other', ?)", catalogType);
		// Scopes only the "mine" catalog to the user, so "other" stays out of reach.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'as6_user', ?)", "" + mine,
				catalogType, AMMObjectTypes.ADS_USER_ID);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)";
		int source = insert(term, "As6 source", mine);
		int near = insert(term, "As6 near", mine);
		int far = insert(term, "As6 far", other);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// Both associations start at the in-scope source term; only the catalog of the target
		// differs.
		int inScope = insert(association, source, termType, near, termType);
		int outOfScope = insert(association, source, termType, far, termType);
		MockHttpSession user = loggedInSession("as6_user");

		JSONObject answer = (JSONObject) postJson(user, "/adsassociationaction/deleteAssociationData.erwin", body(source, termType, inScope, outOfScope));
		// The action reports success and lists the refused id as a string; the answer's text is
		// the failure message.
		assertEquals(answer.toString(), "true [\"" + outOfScope + "\"]", answer.getBoolean("isRequestSuccess") + " " + answer.getJSONArray("idsNotInScope"));
		// The in-scope association is gone.
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", inScope));
		// the one left out of reach alone: refused, kept
		assertNull(postJson(user, "/adsassociationaction/deleteAssociationData.erwin", body(source, termType, outOfScope)));
		// value returns the ID as text, hence the "" prefix.
		assertEquals("" + outOfScope, value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", outOfScope));
	}

	/**
	 * Builds the request with each id quoted and separated by ", ", so ids 5 and 6 give ["5",
	 * "6"]; the same type is sent as source and target type.
	 */
	private static String body(int source, String type, int... ids) {
		StringBuilder list = new StringBuilder();
		for (int id : ids) {
			list.append(list.length() == 0 ? "" : ", ").append('"').append(id).append('"');
		}
		return "{\"selectAllMode\": false, \"associationIds\": [" + list + "], \"sourceObjectId\": \"" + source + "\", \"sourceObjectTypeId\": \"" + type
				+ "\", \"targetObjectTypeId\": \"" + type + "\"}";
	}
}
