/*
 * Exercises custom objects held in catalog trees through the custom object actions, and deletion
 * through CustomObjectHelper directly. Each test inserts its own catalogs and objects, posts with
 * an admin session, and reads either the answer text or the customObjectsList attribute the grid
 * action leaves for its JSP. The checks cover several behaviours. The name check ignores case and
 * skips the object being edited. Saving works through a type created by the custom type action.
 * The grid gives tree-wide, own-object and paged listings with association counts. Deletion
 * removes the chosen objects and only their associations.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Custom objects of a catalog tree: the name check, the catalog grids (own objects and sub-catalogs', compact view, association grid) and
 * the bulk delete (CustomObjectHelper.deleteCustomObjects, as the glossary API calls it) with the objects' associations.
 */
public class CustomObjectCatalogPathsTest extends StrutsTestBase {

	/**
	 * Object type of the seeded objects; TYPE + 1 makes an object of another type that the grids
	 * must leave out.
	 */
	private static final int TYPE = 9301;

	private static String responseText(Exchange exchange) throws Exception {
		Object responseText = exchange.attribute("responseText");
		// Actions answer either through the responseText attribute or the body; the attribute is
		// used only when the body is empty, so one helper reads both.
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}

	/** the names of the grid's objects, sorted (an unpaged grid has no order) */
	@SuppressWarnings("unchecked")
	private static List<String> names(Exchange grid) {
		// Sorting makes the comparison independent of the grid's row order.
		return ((List<CustomObjectForm>) grid.attribute("customObjectsList")).stream().map(CustomObjectForm::getName).sorted().collect(Collectors.toList());
	}

	@Test
	public void aNameIsTakenOnlyByAnotherObjectOfTheCatalog() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('CO name catalog', -1, 9302)");
		int id = insert("INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID) VALUES (?, 'Router', ?)", TYPE, catalog);

		// 'ROUTER' clashes with the stored 'Router', so names compare without regard to case.
		assertEquals("true", responseText(post(session, "/customobjectaction/isCustomObjectExists.erwin", "categoryId", "" + catalog, "name", "ROUTER")));
		// Passing the object's own id leaves it out of the check, so keeping an object's current
		// name is no clash.
		assertEquals("false", responseText(post(session, "/customobjectaction/isCustomObjectExists.erwin", "categoryId", "" + catalog, "name", "Router",
				"objectId", "" + id)));
		assertEquals("false", responseText(post(session, "/customobjectaction/isCustomObjectExists.erwin", "categoryId", "" + catalog, "name", "Switch")));
	}

	@Test
	public void anObjectIsSavedInItsCatalogAndAFailedSaveAnswersFalse() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// a type made the way users make one, with its ON_CREATE trigger
		assertEquals("true", responseText(post(session, "/customtypeaction/addNewCustomType.erwin", "name", "Scanner", "entityTitle", "Scanner",
				"definitionEnabled", "true", "enabled", "true")));
		String type = value("SELECT OBJECT_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Scanner'");
		// The catalog takes the catalog type the new custom type was given, so objects of that
		// type fit it.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('CO save catalog', -1, ?)",
				Integer.parseInt(value("SELECT CATALOG_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Scanner'")));

		// sdiValuesJSON and dataGovernance are sent as empty JSON arrays in both saves.
		String saved = responseText(post(session, "/customobjectaction/saveCustomObject.erwin", "catalogId", "" + catalog, "objectTypeId", type,
				"name", "Flatbed", "description", "office scanner", "definition", "A flatbed scanner", "sdiValuesJSON", "[]", "dataGovernance", "[]"));
		String id = value("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE NAME = 'Flatbed' AND CATEGORY_ID = ?", catalog);
		// A successful save answers the flag, the new id, the message and the catalog's name,
		// joined by colons.
		assertEquals("true:" + id + ":Custom Object Added Successfully:CO save catalog", saved);
		// The CAST turns the type id into text so + joins strings; the row carries the requested
		// type and the definition.
		assertEquals(type + " A flatbed scanner", value("SELECT CAST(OBJECT_TYPE_ID AS VARCHAR(9)) + ' ' + DEFINITION FROM BG_CUSTOM_OBJECTS WHERE ID = ?", id));

		String failed = responseText(post(session, "/customobjectaction/saveCustomObject.erwin", "catalogId", "" + catalog, "objectTypeId", type,
				"sdiValuesJSON", "[]", "dataGovernance", "[]")); // no name: the row is refused
		// Without a name the save answers false with id -1; only that prefix is checked, and the
		// full answer is the failure message.
		assertTrue(failed, failed.startsWith("false:-1:"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theGridsListTheObjectsOfTheCatalogTree() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME) VALUES (?, 9302, 'Server')", TYPE);
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('CO grid root', -1, 9302)");
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('CO grid sub', ?, 9302)", root);
		int subSub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('CO grid sub sub', ?, 9302)", sub);
		String object = "INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID) VALUES (?, ?, ?)";
		int zeta = insert(object, TYPE, "Zeta server", root);
		insert(object, TYPE, "Alpha server", sub);
		insert(object, TYPE, "Beta server", subSub);
		// Same root catalog but another type, so it must not appear in any grid below.
		insert(object, TYPE + 1, "Other type", root);

		// By default the grid lists the root's own objects and those of each sub-catalog at any
		// depth, and forwards to the grid JSP.
		Exchange all = post(session, "/customobjectaction/loadCustomObjectsGrid.erwin", "categoryId", "" + root, "objectTypeId", "" + TYPE);
		assertEquals("/WEB-INF/jsp/glossary/customObjectsGrid.jsp", all.response.getForwardedUrl());
		assertEquals(List.of("Alpha server", "Beta server", "Zeta server"), names(all));

		// loadCatalogOwnObjects 0 drops the root's own object (Zeta) and keeps the sub-catalogs'
		// objects.
		assertEquals(List.of("Alpha server", "Beta server"), names(post(session, "/customobjectaction/loadCustomObjectsGrid.erwin", "categoryId", "" + root,
				"objectTypeId", "" + TYPE, "loadCatalogOwnObjects", "0")));
		// pageSize 1 with rowCount 1 narrows the answer to a single object, Beta server here.
		assertEquals(List.of("Beta server"), names(post(session, "/customobjectaction/loadCustomObjectsGrid.erwin", "categoryId", "" + root,
				"objectTypeId", "" + TYPE, "pageSize", "1", "rowCount", "1")));

		// the compact view counts each object's associations
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, 1, ?)", zeta, TYPE,
				AMMObjectTypes.BGM_TERM_ID);
		// compactview fills associationCount; Zeta is the source of the one association just
		// added, so it counts 1 and the others count 0.
		List<CustomObjectForm> compact = (List<CustomObjectForm>) post(session, "/customobjectaction/loadCustomObjectsGrid.erwin", "categoryId", "" + root,
				"objectTypeId", "" + TYPE, "compactview", "true").attribute("customObjectsList");
		assertEquals("Alpha server 0, Beta server 0, Zeta server 1", compact.stream().map(o -> o.getName() + " " + o.getAssociationCount()).sorted()
				.collect(Collectors.joining(", ")));

		// the association grid passes no search criteria
		assertEquals(List.of("Alpha server", "Beta server", "Zeta server"), names(post(session, "/customobjectaction/loadCustomObjectsAssociationGrid.erwin",
				"categoryId", "" + root, "objectTypeId", "" + TYPE)));
	}

	/**
	 * The association rows differ in direction: the deleted object is a target and the kept one a
	 * source, so the delete must match the object on the target side.
	 */
	@Test
	public void chosenObjectsAreDeletedWithTheirAssociations() throws Exception {
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('CO delete catalog', -1, 9302)");
		String object = "INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID) VALUES (?, ?, ?)";
		int chosen = insert(object, TYPE, "Old printer", catalog);
		int kept = insert(object, TYPE, "New printer", catalog);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// The chosen object is the target here, with a term of id 7 as the source.
		int chosenLink = insert(association, 7, AMMObjectTypes.BGM_TERM_ID, chosen, AMMObjectTypes.BGM_CUSTOM_ID);
		// The kept object is the source of this association, which must survive the delete.
		int keptLink = insert(association, kept, AMMObjectTypes.BGM_CUSTOM_ID, 7, AMMObjectTypes.BGM_TERM_ID);

		// Called with just the list of ids, as the glossary API calls it; the status message
		// explains a failure.
		RequestStatus status = new CustomObjectHelper().deleteCustomObjects(List.of(chosen));
		assertTrue(status.getStatusMessage(), status.isRequestSuccess());
		// assertNull expects no row left for the deleted object or its association.
		assertNull(value("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE ID = ?", chosen));
		assertNull(value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", chosenLink));
		// The unchosen object and its association keep their ids.
		assertEquals("" + kept, value("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE ID = ?", kept));
		assertEquals("" + keptLink, value("SELECT ID FROM ADS_ASSOCIATIONS WHERE ID = ?", keptLink));
	}
}
