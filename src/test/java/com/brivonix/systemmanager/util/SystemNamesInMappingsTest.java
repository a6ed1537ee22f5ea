/*
 * Uses mapping rows inserted directly into MAPPING_SPECIFICATION to drive the name checks. One
 * test posts the editability checks before and after a lock row exists for the mapping, then
 * renames the system and reads the mapping back. The other calls SystemDetailsDao.getSystemIds
 * with one known name and one unknown name, and checks the id returned for each row.
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;

import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** System, environment, table and column names used by mappings: editable unless a mapping using them is locked; a renamed system is renamed in its mappings. */
public class SystemNamesInMappingsTest extends StrutsTestBase {

	@Test
	public void namesOfALockedMappingAreNotEditableAndARenamedSystemIsRenamedInItsMappings() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('RnB5Old', 'admin')");
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// MAP_ID is supplied rather than generated, and the lock row and the later reads use this
		// same value.
		int mapId = 905101;
		// The mapping uses the system only on its source side. Its target names another system, so
		// a rename must leave the target name alone.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME) "
				+ "VALUES (?, 1, 'RnB5Old', 'DEV', 'RN_T', 'RN_C', 'RnB5Other')", mapId);
		String[] column = { "systemName", "RnB5Old", "systemEnvName", "DEV", "tableName", "RN_T", "columnName", "RN_C" };

		// The response text here is a Boolean, compared against the literal true.
		assertEquals(true, post(session, "/systemmanager/isSystemNameCanEdit.erwin", "systemName", "RnB5Old").attribute("responseText"));
		assertEquals(true, post(session, "/systemmanager/isSysEnvTableColNameEditable.erwin", column).attribute("responseText"));
		// A lock row with ISSPECIFICATION_LOCK 'Y' on the mapping turns both checks false.
		insert("INSERT INTO MAPPING_SPEC_LOCK (PROJ_ID, MAP_ID, ISSPECIFICATION_LOCK, USER_ID) VALUES (1, ?, 'Y', 'admin')", mapId);
		assertEquals(false, post(session, "/systemmanager/isSystemNameCanEdit.erwin", "systemName", "RnB5Old").attribute("responseText"));
		assertEquals(false, post(session, "/systemmanager/isSysEnvTableColNameEditable.erwin", column).attribute("responseText"));
		// A name that no mapping uses stays editable even while the lock row exists.
		assertEquals(true, post(session, "/systemmanager/isSystemNameCanEdit.erwin", "systemName", "RnB5Unused").attribute("responseText"));

		// The rename is saved while the lock row is still in place and still returns "success".
		// The sensitive data list is sent as an empty JSON array.
		assertEquals("success", post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId, "systemName", "RnB5New",
				"sensitiveDataIndicatorList", "[]").attribute("responseText"));
		assertEquals("RnB5New", value("SELECT SRC_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId));
		assertEquals("RnB5Other", value("SELECT TGT_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void aSystemNameMatchingNoSystemGetsIdZeroNotTheIdOfAnEarlierRow() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SidH7Sys', 'admin')");
		// Each row carries only SYSTEM_NAME, and the DAO fills in SYSTEM_ID on the rows it
		// returns.
		ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
		for (String name : new String[] { "SidH7Sys", "SidH7None" }) {
			Hashtable<String, String> row = new Hashtable<>();
			row.put("SYSTEM_NAME", name);
			rows.add(row);
		}
		ArrayList<Hashtable<String, String>> ids = new SystemDetailsDao().getSystemIds(rows);
		// The result keeps the input order: the known name gets its inserted id and the unknown
		// name gets "0", for example "<id>,0".
		assertEquals(systemId + ",0", ids.get(0).get("SYSTEM_ID") + "," + ids.get(1).get("SYSTEM_ID"));
	}
}
