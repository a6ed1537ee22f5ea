/*
 * Creates a sensitive-data-enabled custom type, an anchor object and objects around it, then posts
 * a mind map master classification with a name search and the table option. The worker runs after
 * the answer, so the test polls the open object's flag for up to 20 seconds before checking which
 * objects, the column and its table took the class.
 */
package com.quarazo.sdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The mind map bulk classification (/sdiaction/updateSDIs.erwin, master + fromMindMapMaster, MindMapMasterSDI): in its worker run the
 * objects associated with the anchor that match the search and are not yet classified get the classes and their flag; a column also
 * flags its table when asked; objects not associated, not matching or already classified are left alone.
 */
public class MindMapMasterSensitiveFlagR3Test extends StrutsTestBase {

	private static final int TYPE = 9641;

	@Test
	public void associatedUnclassifiedMatchingObjectsAreClassifiedInTheWorkerRun() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		// Read from the database as a number, since the links and the association query bind it as
		// an int.
		int columnType = Integer.parseInt(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'"));
		insert("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE, OBJECT_TITLE, MODULE_KEY) VALUES (?, 'SDI3MM_ASSET', 'Sdi3mm asset', 'com.ads.mm.permission.bgm')", TYPE);
		insert("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE, OBJECT_TITLE, MODULE_KEY) VALUES (?, 'SDI3MM_ASSET_CATALOG', 'Sdi3mm catalog', 'com.ads.mm.permission.bgm')", TYPE + 1);
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME, SDI_ENABLED) VALUES (?, ?, 'Sdi3mm asset', 1)", TYPE, TYPE + 1);
		// Reloads the object types so the newly inserted type is present before the request.
		MastersBag.reloadAMMObjectTypes();
		int catalog = insert("INSERT INTO BG_CATEGORIES (PARENT_CATEGORY_ID, CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (-1, 'Sdi3mm catalog', ?)", TYPE + 1);
		String object = "INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID, SDI_FLAG) VALUES (?, ?, ?, ?)";
		int anchor = insert(object, TYPE, "Sdi3mm anchor", catalog, null);
		int open = insert(object, TYPE, "Sdi3mm laptop", catalog, null);
		int classified = insert(object, TYPE, "Sdi3mm phone", catalog, "Y");
		// Linked to the anchor but named Desk, so it does not match the search text.
		int otherName = insert(object, TYPE, "Desk", catalog, null);
		// Matches the search text but has no association with the anchor.
		int unrelated = insert(object, TYPE, "Sdi3mm badge", catalog, null);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sdi3mmHr', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LIVE', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'LIVE', 'STAFF')", sceId, systemId);
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'LIVE', 'STAFF', 'SDI3MM_SSN')", stmId, sceId, systemId);
		String link = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		insert(link, anchor, TYPE, open, TYPE);
		// Linked with the anchor as target, the reverse of the other links; its expected untouched
		// state is put down to its SDI_FLAG 'Y'.
		insert(link, classified, TYPE, anchor, TYPE);
		insert(link, anchor, TYPE, otherName, TYPE);
		insert(link, anchor, TYPE, column, columnType);

		// The search text sdi3mm is lower case while the names read Sdi3mm and SDI3MM, yet the
		// laptop and the column are expected classified; extendedOptions isTable 'Y' asks for the
		// column's table too.
		JSONObject answer = new JSONObject(post(session, "/sdiaction/updateSDIs.erwin", "sensitiveDataIndicator.master", "true",
				"sensitiveDataIndicator.fromMindMapMaster", "true", "sensitiveDataIndicator.objectTypeId", "" + TYPE,
				"sensitiveDataIndicator.objectId", "" + anchor, "sensitiveDataIndicator.sdiAssociationsList[0].sdiClassId", pii,
				"searchCriteria['objectName']", "sdi3mm", "extendedOptions['isTable']", "Y").body());
		assertTrue(answer.toString(), answer.getBoolean("requestSuccess"));

		String flag = "SELECT SDI_FLAG FROM BG_CUSTOM_OBJECTS WHERE ID = ?";
		// Polls every 100 ms until the laptop's flag reads Y or 20000 ms pass; on timeout the loop
		// just ends and the assertions report the failure.
		for (long until = System.currentTimeMillis() + 20000; !"Y".equals(value(flag, open)) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		// For one row this gives "1|" plus the class id; with no rows MAX is null, which the
		// replace calls below reduce to "0|".
		String association = "SELECT CONCAT(COUNT(*), '|', MAX(SDI_CLASS_ID)) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?";
		assertEquals("Y", value(flag, open));
		assertEquals("1|" + pii, value(association, open, TYPE));
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", column));
		assertEquals("1|" + pii, value(association, column, columnType));
		assertEquals("the column's table is flagged too", "Y", value("SELECT TABLE_SDI_FLAG FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("already classified", "0|", value(association, classified, TYPE).replace("null", ""));
		// The anchor itself matches the name but is not among the objects classified.
		for (int leftAlone : new int[] { otherName, unrelated, anchor }) {
			assertEquals(null, value(flag, leftAlone));
			assertEquals("0|", value(association, leftAlone, TYPE).replace("null", ""));
		}
	}
}
