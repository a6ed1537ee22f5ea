/*
 * Inserts two user-defined relationship types directly, one with two relationships and one with
 * none. It then loads the relationships grid twice, without a request type and with ALL. Each load
 * must report level ALL and attach both relationships to the first type, with every stored field
 * mapped onto the form. It must also list the second type with an empty list.
 */
package com.quarazo.businessglossary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The relationships grid loaded in full: every user-defined relationship type with all its relationships attached. */
public class RelationshipDetailsS6Test extends StrutsTestBase {

	@Test
	public void theFullGridAttachesEveryRelationshipToItsUserDefinedType() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (9611, 9612, 'U')");
		int empty = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (9613, 9614, 'U')");
		// Only the first relationship sets DISPLAY_COLOR and DISPLAY_TYPE, so their mapping onto
		// getLinkColor and getLinkType is checked on it alone.
		int first = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE, DEFINED_BY, DISPLAY_COLOR, DISPLAY_TYPE) "
				+ "VALUES (?, 's6 feeds', 's6 is fed by', 'U', '#112233', 'M0 0 L1 0')", master);
		int second = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE, DEFINED_BY) VALUES (?, 's6 copies', 's6 is copied by', 'U')", master);

		// no request type loads the same as ALL
		for (String[] params : new String[][] { {}, { "requestType", "ALL" } }) {
			Exchange grid = post(session, "/relationshipmasteraction/loadRelationsShipsGrid.erwin", params);
			assertEquals("ALL", grid.attribute("loadLevlFlag"));
			@SuppressWarnings("unchecked")
			List<RelationshipMasterForm> masters = (List<RelationshipMasterForm>) grid.attribute("relationshipMasters");
			RelationshipMasterForm withDetails = find(masters, master);
			assertEquals(2, withDetails.getRelationshipDetails().size());
			// Indexes 0 and 1 assume the grid keeps a type's relationships in insertion order.
			RelationshipDetailsForm feeds = withDetails.getRelationshipDetails().get(0);
			// One joined string compares the id, the type id, both titles, the definer, the colour
			// and the link type, so a failure shows every field at once.
			assertEquals(first + " " + master + " s6 feeds/s6 is fed by U #112233 M0 0 L1 0", feeds.getId() + " " + feeds.getRmId() + " "
					+ feeds.getForwardTitle() + "/" + feeds.getReverseTitle() + " " + feeds.getDefinedBy() + " " + feeds.getLinkColor() + " " + feeds.getLinkType());
			assertEquals(second, withDetails.getRelationshipDetails().get(1).getId());
			// find throws when the type is absent, so this also proves that a type without
			// relationships still appears in the grid.
			assertTrue(find(masters, empty).getRelationshipDetails().isEmpty());
		}
	}

	/**
	 * Searches linearly by id and throws an AssertionError naming the id instead of returning
	 * null, so a missing type fails with a clear message.
	 */
	private static RelationshipMasterForm find(List<RelationshipMasterForm> masters, int id) {
		for (RelationshipMasterForm master : masters) {
			if (master.getId() == id) {
				return master;
			}
		}
		throw new AssertionError("relationship type " + id + " not in the grid");
	}
}
