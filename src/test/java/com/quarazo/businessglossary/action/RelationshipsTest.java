/*
 * Drives the relationship-type and relationship-title actions through posted requests and checks
 * the tables behind them. Adding a type from one object type to another also stores the reversed
 * pair, defined by 'S'. The existence check finds a pair in either direction, answers false when
 * given the type's own id, and matches titles without regard to case. Deleting a title also
 * removes the associations that use it, and deleting a type removes both directions with their
 * titles. The association lookup returns a title's forward or reverse wording depending on the
 * side it is asked from.
 */
package com.quarazo.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Relationship types between object types, their titles, and the associations that use them, through the Struts actions. */
public class RelationshipsTest extends StrutsTestBase {

	@Test
	public void aRelationshipTypeComesWithItsReverseAndTitlesAndGoesWithTheirAssociations() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String term = AMMObjectTypes.BGM_TERM_ID;
		String policy = AMMObjectTypes.BGM_POLICY_ID;

		// The answer is backtick-separated: the success flag, a message and, last, the new type's
		// id, which is cut off with lastIndexOf.
		String added = text(post(session, "/relationshipmasteraction/addRelationshipMaster.erwin", "fromObjectTypeId", term,
				"toObjectTypeId", policy, "description", "terms governed by policies"));
		assertTrue(added, added.startsWith("true`Added Successfully`"));
		String masterId = added.substring(added.lastIndexOf('`') + 1);
		// The query asks for the reversed pair, policy to term, which the add created beside the
		// requested row and marked 'S'.
		assertEquals("S", value("SELECT DEFINED_BY FROM ADS_RELATIONSHIP_MASTER WHERE FROM_OBJECT_TYPE_ID = ? AND TO_OBJECT_TYPE_ID = ?", policy, term));
		assertEquals("true", text(post(session, "/relationshipmasteraction/isRelationshipMasterExists.erwin", "fromObjectTypeId", term,
				"toObjectTypeId", policy)));
		// Given the type's own id, the same pair counts as not existing.
		assertEquals("false", text(post(session, "/relationshipmasteraction/isRelationshipMasterExists.erwin", "id", masterId,
				"fromObjectTypeId", term, "toObjectTypeId", policy)));

		String details = text(post(session, "/relationshipdetailsaction/addRelationshipDetails.erwin", "rmId", masterId,
				"forwardTitle", "is governed by", "reverseTitle", "governs", "linkColor", "#000000", "linkType", "M0 0 L1 0"));
		assertTrue(details, details.startsWith("true`Relationship successfully saved`"));
		String detailsId = details.substring(details.lastIndexOf('`') + 1);
		// Titles that differ from the saved ones only in case still count as existing.
		assertEquals("true", text(post(session, "/relationshipdetailsaction/isRelationShipDetailsExists.erwin", "rmId", masterId,
				"forwardTitle", "IS GOVERNED BY", "reverseTitle", "Governs")));

		// An association row is inserted directly against the new title so that its removal
		// together with the title can be checked.
		int associationId = insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, "
				+ "RELATIONSHIP_DETAIL_ID) VALUES (1, ?, 2, ?, ?)", term, policy, detailsId);
		assertEquals("SUCCESS", text(post(session, "/relationshipdetailsaction/deleteRelationShipDetails.erwin", "id", detailsId)));
		assertNull(value("SELECT RD_ID FROM ADS_RELATIONSHIP_DETAILS WHERE RD_ID = ?", detailsId));
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", associationId));

		assertEquals("SUCCESS", text(post(session, "/relationshipmasteraction/deleteRelationShip.erwin", "id", masterId)));
		// Both directions are counted, so the reverse row made by the add must be gone too.
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_RELATIONSHIP_MASTER WHERE (FROM_OBJECT_TYPE_ID = ? AND TO_OBJECT_TYPE_ID = ?) "
				+ "OR (FROM_OBJECT_TYPE_ID = ? AND TO_OBJECT_TYPE_ID = ?)", term, policy, policy, term));
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_RELATIONSHIP_DETAILS WHERE RM_ID = ?", masterId));
	}

	@Test
	public void theReversedPairOfARelationshipTypeIsFoundAsExisting() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String term = AMMObjectTypes.BGM_TERM_ID;
		String column = AMMObjectTypes.SM_COLUMN_ID;
		// The add goes from term to column, and the existence check then asks only for the
		// reversed pair.
		String added = text(post(session, "/relationshipmasteraction/addRelationshipMaster.erwin", "fromObjectTypeId", term,
				"toObjectTypeId", column, "description", "terms of columns"));
		assertTrue(added, added.startsWith("true`Added Successfully`"));
		assertEquals("true", text(post(session, "/relationshipmasteraction/isRelationshipMasterExists.erwin", "fromObjectTypeId", column,
				"toObjectTypeId", term)));
		assertEquals("SUCCESS", text(post(session, "/relationshipmasteraction/deleteRelationShip.erwin", "id", added.substring(added.lastIndexOf('`') + 1))));
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	private static String text(Exchange exchange) throws Exception {
		// A non-empty body wins, and the attribute is used only when the body is empty;
		// String.valueOf turns a non-String attribute into text.
		Object responseText = exchange.attribute("responseText");
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}

	@Test
	public void anAssociationOffersTheRelationshipsDefinedBetweenItsTypesTitledFromTheSideItIsMadeFrom() throws Exception {
		org.springframework.mock.web.MockHttpSession session = loggedInSession(ADMIN);
		String termType = com.ads.api.beans.common.AMMObjectTypes.BGM_TERM_ID;
		String ruleType = com.ads.api.beans.common.AMMObjectTypes.BGM_RULE_ID;
		// Both rows are inserted directly as user-defined ('U'), and the title row carries only
		// its two titles.
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (?, ?, 'U')", termType, ruleType);
		int detail = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE) VALUES (?, 'is checked by', 'checks')", master);

		// Asked from the term side, the single title comes back with its forward wording and its
		// type's id.
		org.json.JSONArray forward = new org.json.JSONArray(post(session, "/associatedrelationshipsaction/getAssociatableRelationshipsById.erwin",
				"sourceObjectTypeId", termType, "targetObjectTypeId", ruleType, "definedBy", "U").body());
		assertEquals(1, forward.length());
		assertEquals(detail + " is checked by " + master, forward.getJSONObject(0).getString("id") + " " + forward.getJSONObject(0).getString("title") + " "
				+ forward.getJSONObject(0).getInt("relationshipMasterId"));
		// made from the rule: the same relationship, read in reverse
		org.json.JSONArray reverse = new org.json.JSONArray(post(session, "/associatedrelationshipsaction/getAssociatableRelationshipsById.erwin",
				"sourceObjectTypeId", ruleType, "targetObjectTypeId", termType, "definedBy", "S").body());
		// Asked from the rule side, the same detail id carries the reverse title; only the first
		// entry is checked.
		assertEquals(detail + " checks", reverse.getJSONObject(0).getString("id") + " " + reverse.getJSONObject(0).getString("title"));
	}
}
