/*
 * Registers two custom asset types when the class loads, one with sensitive data enabled and one
 * without, then sends selected objects to the classification endpoint. The enabled type is
 * expected to classify only an unflagged object, adding the flag and one association, and the
 * disabled type to answer success while changing nothing.
 */
package com.quarazo.sdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Sensitive data classes given to selected glossary objects (/sdiaction/updateSDIs.erwin, custom objects): only where the object's asset
 * type enables sensitive data, and by default only to the objects not yet classified.
 */
public class GlossaryObjectsSensitiveFlagS6Test extends StrutsTestBase {

	/**
	 * Two apart because each type's catalog type is the id plus one: 9611 uses 9612 and 9613 uses
	 * 9614.
	 */
	private static final int ENABLED_TYPE = 9611;
	private static final int DISABLED_TYPE = 9613;

	@BeforeClass
	public static void assetTypes() throws Exception {
		for (int type : new int[] { ENABLED_TYPE, DISABLED_TYPE }) {
			insert("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE, OBJECT_TITLE, MODULE_KEY) VALUES (?, ?, 'Sdi6 asset', 'com.ads.mm.permission.bgm')",
					type, "SDI6_ASSET_" + type);
			insert("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE, OBJECT_TITLE, MODULE_KEY) VALUES (?, ?, 'Sdi6 catalog', 'com.ads.mm.permission.bgm')",
					type + 1, "SDI6_ASSET_" + type + "_CATALOG");
			// SDI_ENABLED is 1 for ENABLED_TYPE and 0 for the other; this column is the one
			// difference between the two types.
			insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME, SDI_ENABLED) VALUES (?, ?, ?, ?)", type, type + 1, "Sdi6 " + type,
					type == ENABLED_TYPE ? 1 : 0);
		}
		// Reloads the object types after the inserts, before any request in this class runs.
		MastersBag.reloadAMMObjectTypes();
	}

	private static int object(int type, String name, String sdiFlag) throws Exception {
		// Each object gets its own catalog, typed with the asset's catalog type, type + 1.
		int catalog = insert("INSERT INTO BG_CATEGORIES (PARENT_CATEGORY_ID, CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (-1, ?, ?)", name + " catalog", type + 1);
		return insert("INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID, SDI_FLAG) VALUES (?, ?, ?, ?)", type, name, catalog, sdiFlag);
	}

	private static JSONObject flag(MockHttpSession session, int type, String pii, int... ids) throws Exception {
		// Six slots for the type, class and description name-value pairs, plus two per id: with
		// two ids the array holds 10 strings.
		String[] params = new String[6 + 2 * ids.length];
		params[0] = "sensitiveDataIndicator.objectTypeId";
		params[1] = "" + type;
		params[2] = "sensitiveDataIndicator.sdiAssociationsList[0].sdiClassId";
		params[3] = pii;
		params[4] = "sensitiveDataIndicator.sdiAssociationsList[0].sdiDescription";
		params[5] = "personal";
		for (int i = 0; i < ids.length; i++) {
			// The same parameter name repeats for each id, so the request carries one value per
			// selected object.
			params[6 + 2 * i] = "objectTypeAndIds[" + type + "]";
			params[7 + 2 * i] = "" + ids[i];
		}
		return new JSONObject(post(session, "/sdiaction/updateSDIs.erwin", params).body());
	}

	@Test
	public void onlyUnclassifiedObjectsOfAnEnabledTypeAreClassified() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		int open = object(ENABLED_TYPE, "Sdi6 laptop", null);
		int classified = object(ENABLED_TYPE, "Sdi6 phone", "Y");
		int disabled = object(DISABLED_TYPE, "Sdi6 badge", null);
		String association = "SELECT COUNT(*) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?";

		JSONObject answer = flag(session, ENABLED_TYPE, pii, open, classified);
		assertTrue(answer.toString(), answer.getBoolean("requestSuccess"));
		assertEquals("Y", value("SELECT SDI_FLAG FROM BG_CUSTOM_OBJECTS WHERE ID = ?", open));
		assertEquals("1", value(association, open, ENABLED_TYPE));
		// The phone starts with SDI_FLAG 'Y' and receives no association from this request.
		assertEquals("the classified object is left alone", "0", value(association, classified, ENABLED_TYPE));

		answer = flag(session, DISABLED_TYPE, pii, disabled);
		assertTrue("a type without sensitive data answers success and changes nothing", answer.getBoolean("requestSuccess"));
		assertEquals("0", value(association, disabled, DISABLED_TYPE));
		// SDI_FLAG reads back null, so the object was not flagged.
		assertEquals(null, value("SELECT SDI_FLAG FROM BG_CUSTOM_OBJECTS WHERE ID = ?", disabled));
	}
}
