/*
 * Checks that SystemManagerUtil.getEnvironment, with metadata filling on, returns the
 * environment's tables and columns. Each table carries its alias, root flag and steward; each
 * column carries its steward, SDI class, status and declaration path. The logged-in session is
 * registered under a random token so the utility acts as that user, and each result is flattened
 * into one string.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** An environment read with its metadata through the API (SystemManagerUtil.getEnvironment, as /environments/{id}?fillMetadata uses it). */
public class EnvironmentMetadataColsS6Test extends StrutsTestBase {

	@Test
	public void environmentComesWithItsTablesAndColumnsByNameAndByReferenceId() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ColsS6MetaSys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH, TABLE_ALIAS, ROOT_TABLE, "
				+ "DATA_STEWARD_NAME) VALUES (?, ?, 'DEV', 'COLSS6_ORDERS', 'COLSS6_ORDERS', 'ORD', 'Y', 'Ann')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_CLASS_ID, "
				+ "COL_DATA_STEWARD_NAME, COL_STATUS, DECLARATION_PATH) VALUES (?, ?, ?, 'DEV', 'COLSS6_ORDERS', 'ORDER_NO', 4, 'Bob', 'Approved', "
				+ "'COLSS6_ORDERS.ORDER_NO')", stmId, sceId, systemId);
		// The session is stored in PlatformGateKeeper under a random 9-character token, which
		// SystemManagerUtil then takes as a user-session token.
		String token = ApplicationUtil.generateRandomString(9);
		PlatformGateKeeper.putCATSession(token, session);
		// The finally block removes the token whatever the assertions do, so the session does not
		// stay registered for later tests.
		try {
			SystemManagerUtil util = new SystemManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			assertEquals("COLSS6_ORDERS ORD true Ann | ORDER_NO 4 Bob Approved COLSS6_ORDERS.ORDER_NO",
					describe(util.getEnvironment(sceId, true, false), true));
			// With the third flag true, the declaration path is left out of the comparison.
			assertEquals("COLSS6_ORDERS ORD true Ann | ORDER_NO 4 Bob Approved", describe(util.getEnvironment(sceId, true, true), false));
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
	}

	/**
	 * Walks schemas, tables and columns in the order the environment returns them. Each table adds
	 * its name, alias, root flag and steward. Each column adds ' | ' with its name, SDI class ID,
	 * steward, status and, when withPath is set, its declaration path. This gives, for example,
	 * COLSS6_ORDERS ORD true Ann | ORDER_NO 4 Bob Approved.
	 */
	private static String describe(SMEnvironment environment, boolean withPath) {
		StringBuilder text = new StringBuilder();
		for (SMSchema schema : environment.getSchemas()) {
			for (SMTable table : schema.getTables()) {
				text.append(table.getTableName()).append(' ').append(table.getTableAlias()).append(' ').append(table.isRootTable()).append(' ')
						.append(table.getDataStewardName());
				for (SMColumn column : table.getColumns()) {
					text.append(" | ").append(column.getColumnName()).append(' ').append(column.getSdiClassificationId()).append(' ')
							.append(column.getDataStewardName()).append(' ').append(column.getStatus());
					if (withPath) {
						text.append(' ').append(column.getDeclarationPath());
					}
				}
			}
		}
		return text.toString();
	}
}
