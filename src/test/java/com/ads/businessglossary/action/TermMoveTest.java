/*
 * Moves business terms between two catalogs through a JSON request body and checks the result in
 * the database. Each test builds a source catalog and a target catalog of the term-catalog type.
 * It fills them with terms whose names clash apart from case, posts the move, and then reads back
 * each term's `CATEGORY_ID`. `ADD_OVERRIDE` replaces the clashing target term and reports
 * `statusNumber` 1. `ADD` moves nothing when the name clashes and reports 0. `postJson` is needed
 * because this endpoint reads a JSON body rather than form parameters.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Moving terms from one catalog to another (/copyormoveobject/moveObjects, its request as a JSON body). */
public class TermMoveTest extends StrutsTestBase {

	@Test
	public void selectedTermsMoveToTheTargetCatalogReplacingItsTermsOfTheSameNameAndTheOthersStay() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Both catalogs get the term-catalog object type, so they count as term catalogs for the
		// move.
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int source = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Move from', ?)", catalogType);
		int target = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Move to', ?)", catalogType);
		int moved = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Moved term', ?, 'y')", source);
		// a term of the same name (in any case) in the target is replaced by the moved one (ADD_OVERRIDE)
		int replaced = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('MOVED TERM', ?, 'y')", target);
		// This term sits in the source catalog but is left out of `sourceObjects`, so it shows
		// that only listed ids move.
		int stays = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Staying term', ?, 'y')", source);

		// `sourceObjects` nests the term type id, then the source catalog id, then the list of
		// term ids, so only `moved` is selected.
		String answer = postJson(session, "/copyormoveobject/moveObjects.erwin", "{\"sourceObjects\": {\"" + AMMObjectTypes.BGM_TERM_ID + "\": {\""
				+ source + "\": [" + moved + "]}}, \"targetCatalogIds\": [" + target + "], \"useHierarchy\": false, "
				+ "\"sourceCatalogId\": " + source + ", \"operation\": \"ADD_OVERRIDE\"}");
		// The raw answer is passed as the failure message, so a failed check shows the whole
		// response.
		assertTrue(answer, answer.contains("\"requestSuccess\":true") && answer.contains("\"statusNumber\":1"));
		assertEquals(String.valueOf(target), value("SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", moved));
		assertEquals(String.valueOf(source), value("SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", stays));
		// The target's same-named term row is gone entirely, not just moved elsewhere.
		assertNull(value("SELECT BUS_TERM_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", replaced));
	}

	@Test
	public void addingLeavesATermWhoseNameTheTargetAlreadyHolds() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int source = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Add from', ?)", catalogType);
		int target = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Add to', ?)", catalogType);
		int clashing = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Added term', ?, 'y')", source);
		int kept = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('added term', ?, 'y')", target);

		String answer = postJson(loggedInSession(ADMIN), "/copyormoveobject/moveObjects.erwin", "{\"sourceObjects\": {\""
				+ AMMObjectTypes.BGM_TERM_ID + "\": {\"" + source + "\": [" + clashing + "]}}, \"targetCatalogIds\": [" + target + "], "
				+ "\"useHierarchy\": false, \"sourceCatalogId\": " + source + ", \"operation\": \"ADD\"}");
		assertTrue(answer, answer.contains("\"requestSuccess\":true") && answer.contains("\"statusNumber\":0"));
		// Under `ADD` the clashing term stays in the source catalog. Its case-different twin stays
		// in the target.
		assertEquals(String.valueOf(source), value("SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", clashing));
		assertEquals(String.valueOf(target), value("SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", kept));
	}

	/**
	 * Sends `json` as a UTF-8 `application/json` body on the given session and returns the
	 * response text.
	 */
	private static String postJson(MockHttpSession session, String servletPath, String json) throws Exception {
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("application/json");
		request.setContent(json.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The Struts filter is held in a private static field of the base class. Reflection reads
		// it, and `get(null)` works because the field is static.
		Field struts = StrutsTestBase.class.getDeclaredField("struts");
		struts.setAccessible(true);
		((Filter) struts.get(null)).doFilter(request, response, new MockFilterChain());
		// The empty `MockFilterChain` ends the chain after the filter, so the body holds only what
		// the filter's action wrote.
		return response.getContentAsString();
	}
}
