/*
 * Drives three association actions and checks their effect on the tables. Deleting chosen
 * associations is tested with selectAllMode on and off, where in the on mode the posted ids become
 * the ones to keep. Deletion by mapping is tested through the helper class directly. Editing an
 * association's key values must only succeed through an object the association joins. Counting
 * extended properties must count only those of the relationship master asked for. Requests
 * carrying a JSON body go through the test base's filter via postJson, because the form-based post
 * helper sends parameters only.
 */
package com.ads.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.servlet.Filter;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Associations of an object: deleting chosen ones (/adsassociationaction/deleteAssociationData, its request as a JSON body), editing the
 * key values of one (/associatedrelationshipsaction/updateAssociatedRelationships) and counting the extended properties of the
 * relationships between two object types (/associatedrelationshipsaction/getExtendedPropertiesCount).
 */
public class AssociationPathsTest extends StrutsTestBase {

	/** Posts a JSON body through the Struts filter and returns the action's "responseText". */
	private static Object postJson(MockHttpSession session, String servletPath, String json) throws Exception {
		// The JSON reaches the action only as the raw UTF-8 body with a JSON content type. The
		// result is taken from a request attribute, and it is null when the action sets none, as
		// the refused update below shows.
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("application/json");
		request.setContent(json.getBytes(StandardCharsets.UTF_8));
		// The test base keeps its filter in a private static field named struts. It is read by
		// reflection with get(null), so renaming that field makes getDeclaredField throw. The
		// response is thrown away because only request attributes are checked.
		Field struts = StrutsTestBase.class.getDeclaredField("struts");
		struts.setAccessible(true);
		((Filter) struts.get(null)).doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		return request.getAttribute("responseText");
	}

	@Test
	public void onlyTheChosenAssociationsAreDeleted() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Bulk delete catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)";
		int source = insert(term, "Bulk source", catalog);
		int first = insert(term, "Bulk first", catalog);
		int second = insert(term, "Bulk second", catalog);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// Two associations share the same source. With selectAllMode false, only the posted id is
		// deleted. Ids are sent as JSON strings.
		int chosen = insert(association, source, termType, first, termType);
		int kept = insert(association, source, termType, second, termType);

		JSONObject answer = (JSONObject) postJson(loggedInSession(ADMIN), "/adsassociationaction/deleteAssociationData.erwin",
				"{\"selectAllMode\": false, \"associationIds\": [\"" + chosen + "\"], \"sourceObjectId\": \"" + source + "\", \"sourceObjectTypeId\": \""
						+ termType + "\", \"targetObjectTypeId\": \"" + termType + "\"}");
		assertEquals(answer.toString(), true, answer.getBoolean("isRequestSuccess"));
		// An empty idsNotInScope means every posted id was accepted as belonging to the source.
		// The message argument prints the whole answer if the request fails.
		assertEquals(0, answer.getJSONArray("idsNotInScope").length());
		// value answers null when no row matches, and a string otherwise, which is why kept is
		// compared as "" + kept.
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", chosen));
		assertEquals("" + kept, value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", kept));
	}

	@Test
	public void selectingAllDeletesTheAssociationsOfTheSourceButTheOnesLeftOut() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Select all catalog', -1, ?)",
				AMMObjectTypes.BGM_TERM_CATALOG_ID);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)";
		int source = insert(term, "Select all source", catalog);
		int first = insert(term, "Select all first", catalog);
		int second = insert(term, "Select all second", catalog);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		int dropped = insert(association, source, termType, first, termType);
		int leftOut = insert(association, source, termType, second, termType);
		// The prefix stops right after "associationIds": so that each call appends its own array
		// and closing brace. In select-all mode the array lists associations to keep: [leftOut]
		// deletes only dropped, and [] deletes every association of the source.
		String all = "{\"selectAllMode\": true, \"sourceObjectId\": \"" + source + "\", \"sourceObjectTypeId\": \"" + termType + "\", \"targetObjectTypeId\": \""
				+ termType + "\", \"associationIds\": ";

		JSONObject answer = (JSONObject) postJson(loggedInSession(ADMIN), "/adsassociationaction/deleteAssociationData.erwin", all + "[\"" + leftOut + "\"]}");
		assertEquals(answer.toString(), true, answer.getBoolean("isRequestSuccess"));
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", dropped));
		assertEquals("" + leftOut, value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", leftOut));
		// nothing left out: every association of the source goes
		postJson(loggedInSession(ADMIN), "/adsassociationaction/deleteAssociationData.erwin", all + "[]}");
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", leftOut));
	}

	@Test
	public void deletingTheAssociationsOfSomeMappingsKeepsThoseOfOtherMappings() throws Exception {
		String mappingType = AMMObjectTypes.MM_MAPPING_ID;
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// Fixed ids with no objects behind them are enough, because only association rows are
		// touched. Mapping 9301 appears once as source and once as target, and both of those rows
		// must go. The row that targets mapping 9302 must stay.
		int fromDeleted = insert(association, 9301, mappingType, 9311, termType);
		int toDeleted = insert(association, 9312, termType, 9301, mappingType);
		int toOther = insert(association, 9312, termType, 9302, mappingType);

		new ADSAssociationHelper().deleteAssociationData(Arrays.asList(9301), mappingType);
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", fromDeleted));
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", toDeleted));
		assertEquals("" + toOther, value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", toOther));
	}

	@Test
	public void theKeyValuesOfAnAssociationAreEditedOnlyThroughAnObjectItJoins() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Key values catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)";
		int source = insert(term, "Key values source", catalog);
		int target = insert(term, "Key values target", catalog);
		int other = insert(term, "Key values other", catalog);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		int own = insert(association, source, termType, target, termType);
		int foreign = insert(association, source, termType, other, termType);
		// The JSON stops inside the associationId string, so the appended id and "\"}" complete
		// it. Only target is listed, so the association to target can be edited, while the one to
		// other is outside the given objects.
		String update = "{\"targetObjectIds\": [\"" + target + "\"], \"targetObjectTypeId\": \"" + termType
				+ "\", \"keyValues\": [{\"id\": \"0\", \"key\": \"Since\", \"value\": \"2020\"}], \"associationId\": \"";
		String since = "SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND KEY_NAME = 'Since'";

		postJson(loggedInSession(ADMIN), "/associatedrelationshipsaction/updateAssociatedRelationships.erwin", update + own + "\"}");
		// The key value is stored against the association id, with the relationship-details type
		// id as its object type. That constant is trimmed before parsing to match the int
		// parameter.
		assertEquals("2020", value(since, own, Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID.trim())));
		// The refused update sets no responseText, and it must leave no Since row for the foreign
		// association.
		assertNull(postJson(loggedInSession(ADMIN), "/associatedrelationshipsaction/updateAssociatedRelationships.erwin", update + foreign + "\"}"));
		assertNull(value(since, foreign, Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID.trim())));
	}

	@Test
	public void theExtendedPropertiesOfTheRelationshipsFromOneTypeToAnotherAreCounted() throws Exception {
		// There are two masters, 9401→9402 and its reverse. The first gets Since and Until, and
		// the reverse gets Weight. Asking for the first with source 9401 and target 9402 must
		// answer "2", so the reverse's property is not counted.
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (9401, 9402, 'U')");
		int reverse = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (9402, 9401, 'U')");
		String property = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME) VALUES (?, ?, ?)";
		insert(property, master, Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), "Since");
		insert(property, master, Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), "Until");
		insert(property, reverse, Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), "Weight");

		assertEquals("2", post(loggedInSession(ADMIN), "/associatedrelationshipsaction/getExtendedPropertiesCount.erwin", "relationshipMasterId", "" + master,
				"sourceObjectTypeId", "9401", "targetObjectTypeId", "9402").body());
	}
}
