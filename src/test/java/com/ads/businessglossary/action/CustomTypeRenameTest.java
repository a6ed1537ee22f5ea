/*
 * Creates custom types through the custom type action as an admin, then renames or deletes one and
 * reads the database to see what followed. The rename test checks the BG_CUSTOM_TYPES row, and the
 * AMM_OBJECT_TYPES rows of the object type and its catalog type, with parents built from the name
 * plus _CATALOG and _CATALOGS. It also checks the description of the type's trigger row, and that
 * an unknown id answers false. The delete test checks that the type's object type and trigger rows
 * are gone.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Renaming a custom type (/customtypeaction/updateCustomType): the type, its three object types and its trigger follow the new name; deleting one. */
public class CustomTypeRenameTest extends StrutsTestBase {

	@Test
	public void aRenamedTypeRenamesItsObjectTypesAndTrigger() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("true", post(session, "/customtypeaction/addNewCustomType.erwin", "name", "Gadget", "entityTitle", "Gadget",
				"description", "small devices", "enabled", "true").attribute("responseText"));
		// The type is found by its name, so the name must be unique among custom types.
		String id = value("SELECT ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Gadget'");
		String typeId = value("SELECT OBJECT_TYPE_ID FROM BG_CUSTOM_TYPES WHERE ID = ?", id);
		// The ids are read before the rename so the rows can still be found afterwards.
		String catalogTypeId = value("SELECT CATALOG_TYPE_ID FROM BG_CUSTOM_TYPES WHERE ID = ?", id);

		// objectTypeId must be the type's own object type id for the dependent rows to be found
		// and renamed.
		assertEquals("true", post(session, "/customtypeaction/updateCustomType.erwin", "id", id, "objectTypeId", typeId, "name", "Widget",
				"entityTitle", "Widgets", "description", "small devices", "imageIcon", "icon", "enabled", "true").attribute("responseText"));
		assertEquals("Widget Widgets", value("SELECT NAME + ' ' + ENTITY_TITLE FROM BG_CUSTOM_TYPES WHERE ID = ?", id));
		// The object type row takes the new name, the entity title as its title, and the name plus
		// _CATALOG as its parent: Widget gives Widget_CATALOG.
		assertEquals("Widget Widgets Widget_CATALOG", value("SELECT OBJECT_TYPE + ' ' + OBJECT_TITLE + ' ' + PARENT_OBJECT_TYPE FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_ID = ?", typeId));
		// The catalog type's own name is the one its object type points to, and its parent carries
		// the plural suffix.
		assertEquals("Widget_CATALOG Widget_CATALOGS", value("SELECT OBJECT_TYPE + ' ' + PARENT_OBJECT_TYPE FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_ID = ?", catalogTypeId));
		// STAGE_TYPE 'T' picks the trigger row, whose description becomes the new name plus ' On
		// Create'.
		assertEquals("Widget On Create", value("SELECT DESCRIPTION FROM ADS_WORKFLOW_TRIGGER_ACTIONS WHERE OBJECT_TYPE_ID = ? AND STAGE_TYPE = 'T'", typeId));

		// an unknown type is not updated
		assertEquals("false", post(session, "/customtypeaction/updateCustomType.erwin", "id", "-5", "objectTypeId", typeId, "name", "Widget",
				"entityTitle", "Widgets", "imageIcon", "icon", "enabled", "true").attribute("responseText"));
	}

	@Test
	public void aTypeWithoutObjectsIsDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("true", post(session, "/customtypeaction/addNewCustomType.erwin", "name", "Trinket", "entityTitle", "Trinkets",
				"description", "kept things", "enabled", "true").attribute("responseText"));
		String id = value("SELECT ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Trinket'");
		String typeId = value("SELECT OBJECT_TYPE_ID FROM BG_CUSTOM_TYPES WHERE ID = ?", id);
		assertEquals("true", post(session, "/customtypeaction/deleteCustomType.erwin", "id", id).attribute("responseText"));
		// CONCAT joins both counts with a space; '0 0' means no object type row and no trigger row
		// remain.
		assertEquals("its object types and trigger go with it", "0 0", value("SELECT CONCAT((SELECT COUNT(*) FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_ID = ?)"
				+ ", ' ', (SELECT COUNT(*) FROM ADS_WORKFLOW_TRIGGER_ACTIONS WHERE OBJECT_TYPE_ID = ?))", typeId, typeId));
	}
}
