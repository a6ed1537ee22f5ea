/*
 * Checks two XML trees built for metadata choice. The configuration tree is read from the
 * metadataConfigTreeXMLStr attribute, and a table node is found by an id made of system,
 * environment and table ids followed by its checked state. Choices are seeded as
 * OBJECT_CONFIGURATIONS rows for admin, either for a whole environment or for single tables. For a
 * user without master access, environments are assigned through scope rows to the user or to a
 * role. The technical metadata tree comes back escaped in the body, and the test decodes it before
 * searching.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: the tree in which a user chooses what his metadata trees show (/metadataservlet/loadMMMetadataConfigTreeXML) and the tree of
 * columns from which a business term's technical metadata is chosen (/metadataservlet/loadSystemEnvironmentsTablesColumnsXml).
 */
public class MetadataChoiceTreesS6Test extends StrutsTestBase {

	@Test
	public void configurationTreeChecksTheTablesOfAWholeEnvironmentOrTheTablesChosenSingly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Cf6Sys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int qa = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'OTHER')", systemId);
		// CF6EMPTY has no tables, yet the tree must still show it.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'CF6EMPTY', 'OTHER')", systemId);
		int a = table(dev, systemId, "DEV", "CF6_A");
		int b = table(dev, systemId, "DEV", "CF6_B");
		int c = table(qa, systemId, "QA", "CF6_C");
		int d = table(qa, systemId, "QA", "CF6_D");
		// Choosing DEV as an environment should check both of its tables. Choosing CF6_C singly
		// should check only that table in QA.
		choose(dev, AMMObjectTypes.SM_ENVIRONMENT_ID);
		choose(c, AMMObjectTypes.SM_TABLE_ID);

		String tree = configTree(session);
		assertTrue(tree, checked(tree, systemId, dev, a) && checked(tree, systemId, dev, b));
		assertTrue(checked(tree, systemId, qa, c));
		// CF6_D is neither chosen itself nor covered by a choice of its environment.
		assertFalse(checked(tree, systemId, qa, d));
		assertTrue("an environment without tables is still a node", tree.contains("text='CF6EMPTY'"));

		// a table chosen singly narrows the whole environment to the chosen tables
		choose(b, AMMObjectTypes.SM_TABLE_ID);
		tree = configTree(session);
		assertTrue(checked(tree, systemId, dev, b));
		assertFalse(checked(tree, systemId, dev, a));
	}

	/** A user without master access chooses among the environments assigned to him or to one of his roles only. */
	@Test
	public void configurationTreeOfAUserHoldsTheEnvironmentsAssignedToHimOrHisRoles() throws Exception {
		// This user is created without master access, so the tree is narrowed to environments
		// assigned to the user or to one of the user's roles.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('cf6_user', 'Cf6 User', 'DI', 'admin')");
		// The role assignment is written with a plain statement, and try-with-resources closes the
		// statement and the connection.
		try (Connection con = ADSConnectionPool.getConnection(); Statement stm = con.createStatement()) {
			stm.executeUpdate("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('cf6_user', 9061)");
		}
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Cf6UserSys', 'admin')");
		int byRole = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'CF6ROLE', 'OTHER')", systemId);
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'CF6NONE', 'OTHER')", systemId);
		int byUser = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'CF6MINE', 'OTHER')", systemId);
		int table = table(byRole, systemId, "CF6ROLE", "CF6_ROLE_T");
		// Each scope row assigns an environment to a role (ADS_SECURITY_ROLE_ID) or to a user
		// (ADS_USER_ID). The ids are passed as strings.
		String scope = "INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		insert(scope, "" + byRole, AMMObjectTypes.SM_ENVIRONMENT_ID, "9061", AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		insert(scope, "" + byUser, AMMObjectTypes.SM_ENVIRONMENT_ID, "cf6_user", AMMObjectTypes.ADS_USER_ID);

		// The role-assigned environment shows its table under the id system:environment:table.
		String tree = configTree(loggedInSession("cf6_user"));
		assertTrue(tree, tree.contains("id='" + systemId + ":" + byRole + ":" + table + "'"));
		assertTrue("an assigned environment without tables is still a node", tree.contains("text='CF6MINE'"));
		// CF6NONE is assigned to neither the user nor the role, so it is absent.
		assertFalse(tree.contains("CF6NONE"));
	}

	@Test
	public void technicalMetadataTreeListsTheColumnsOfEachTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tm6Sys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = table(dev, systemId, "DEV", "TM6_T");
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'TM6_T', 'TM6_COL')",
				stmId, dev, systemId);
		// The tree is requested with no parameters, so the assertions only look for this test's
		// own nodes within it.
		String body = post(session, "/metadataservlet/loadSystemEnvironmentsTablesColumnsXml.erwin").body();
		// the output is escaped for JavaScript (\\xNN): decode it
		Matcher escaped = Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(body);
		StringBuffer tree = new StringBuffer();
		while (escaped.find()) {
			// The two digits are read in base 16 as one char. quoteReplacement stops a decoded $
			// or backslash being read as replacement syntax.
			escaped.appendReplacement(tree, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escaped.group(1), 16))));
		}
		// appendTail copies the text after the last escape, which the loop alone would drop.
		escaped.appendTail(tree);
		// The column's node id joins the system id, the system name, the environment, the table
		// and the column with colons.
		assertTrue(tree.toString(), tree.indexOf(systemId + ":Tm6Sys:DEV:TM6_T:TM6_COL") >= 0);
		assertTrue(tree.indexOf("<userdata name='STCM_ID'>" + stcmId + "</userdata>") >= 0);
		assertTrue(tree.indexOf("{\"SYSTEM_NAME\":\"Tm6Sys\",\"ENVIRONMENT_NAME\":\"DEV\",\"TABLE_NAME\":\"TM6_T\",\"COLUMN_NAME\":\"TM6_COL\"}") >= 0);
	}

	/**
	 * Returns the STM_ID of the new table row.
	 */
	private static int table(int sceId, int systemId, String env, String name) throws Exception {
		return insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, ?, ?)", sceId, systemId, env, name);
	}

	private static void choose(int objectId, String objectTypeId) throws Exception {
		// Choices are always recorded for admin, so they never affect the tree of another user.
		insert("INSERT INTO OBJECT_CONFIGURATIONS (OBJECT_ID, OBJECT_TYPE_ID, CONFIGURATION_USER, CONFIGURATION_TYPE) VALUES (?, ?, 'admin', 'CONFIG_MM_TREE_METADATA')",
				objectId, objectTypeId);
	}

	private static String configTree(MockHttpSession session) throws Exception {
		// String.valueOf turns a missing attribute into the text "null", so the assertions fail
		// with that text rather than with a NullPointerException.
		return String.valueOf(post(session, "/metadataservlet/loadMMMetadataConfigTreeXML.erwin").attribute("metadataConfigTreeXMLStr"));
	}

	private static boolean checked(String tree, int systemId, int sceId, int stmId) {
		// The pattern must match the attribute order exactly, with call='1' and child='0' before
		// checked="1". The ids are digits, so they add no regex syntax.
		return Pattern.compile("id='" + systemId + ":" + sceId + ":" + stmId + "' call='1' child='0' checked=\"1\"").matcher(tree).find();
	}
}
