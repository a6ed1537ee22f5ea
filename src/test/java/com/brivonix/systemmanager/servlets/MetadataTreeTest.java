/*
 * Checks which seeded systems each flavour of the metadata tree lists. seed inserts five systems
 * once for the class, varying database type, visibility and the kind of object they hold. tree
 * posts the request flags and reduces the returned systems to names starting with Tree7. The
 * configured tree is tested by inserting a chosen-system row and deleting it again in a finally
 * block.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: the systems of the metadata trees (/metadataservlet/getAllValues: default, component, mapping and configured trees). */
@SuppressWarnings("unchecked")
public class MetadataTreeTest extends StrutsTestBase {

	/**
	 * Id of Tree7Tables, kept so the configured-tree test can choose this one system.
	 */
	private static int tableSystem;

	@BeforeClass
	public static void seed() throws Exception {
		tableSystem = system("Tree7Tables", "SqlServer", "1", "TABLE");
		system("Tree7Etl", "ETL", "1", "TABLE");
		// VISIBLE 0: none of the trees below lists this system.
		system("Tree7Hidden", "SqlServer", "0", "TABLE");
		// With a null objectType no table row is written, so this system holds no objects; only
		// the mapping tree lists it.
		system("Tree7Bare", "SqlServer", "1", null);
		system("Tree7Jobs", "SqlServer", "1", "COMPONENT");
	}

	private static int system(String name, String databaseType, String visible, String objectType) throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES (?, 'admin')", name);
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, VISIBLE) VALUES (?, 'DEV', ?, ?)", systemId, databaseType, visible);
		if (objectType != null) {
			insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE) VALUES (?, ?, 'DEV', 'T7', ?)", sceId, systemId, objectType);
		}
		return systemId;
	}

	private static String tree(MockHttpSession session, String... params) throws Exception {
		List<SystemDetailsVO> systems = (List<SystemDetailsVO>) post(session, "/metadataservlet/getAllValues.erwin", params).attribute("systems");
		// Only names with the Tree7 prefix are kept, so systems from other tests do not change the
		// result; the order is the order the endpoint returns.
		return systems.stream().map(SystemDetailsVO::getSystemName).filter(name -> name.startsWith("Tree7")).collect(Collectors.joining(","));
	}

	@Test
	public void eachTreeListsTheVisibleSystemsWithItsKindOfObjects() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("Tree7Jobs,Tree7Tables", tree(session));
		assertEquals("Tree7Jobs,Tree7Tables", tree(session, "isOnlyEnvs", "true"));
		// The component tree lists the ETL system and the one holding COMPONENT objects, but not
		// Tree7Tables.
		assertEquals("Tree7Etl,Tree7Jobs", tree(session, "isComponentTree", "true"));
		assertEquals("Tree7Bare,Tree7Etl,Tree7Jobs,Tree7Tables", tree(session, "isMapping", "true"));
	}

	@Test
	public void configuredTreeListsTheChosenSystemsOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int configuration = insert("INSERT INTO OBJECT_CONFIGURATIONS (OBJECT_ID, OBJECT_TYPE_ID, CONFIGURATION_USER, CONFIGURATION_TYPE) VALUES (?, ?, 'admin', 'CONFIG_MM_TREE_METADATA')",
				tableSystem, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		// The delete sits in finally so the chosen-system row is gone even if the assertion fails,
		// leaving the next assertion and later tests with no chosen systems.
		try {
			assertEquals("Tree7Tables", tree(session, "configTree", "y"));
		} finally {
			try (Connection con = ADSConnectionPool.getConnection();
					PreparedStatement pstm = con.prepareStatement("DELETE FROM OBJECT_CONFIGURATIONS WHERE CONFIGURATION_ID = ?")) {
				pstm.setInt(1, configuration);
				pstm.executeUpdate();
			}
		}
		assertEquals("nothing chosen: every system", "Tree7Jobs,Tree7Tables", tree(session, "configTree", "y"));
	}
}
