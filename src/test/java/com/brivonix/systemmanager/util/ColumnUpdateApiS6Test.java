/*
 * Checks that SystemManagerUtil.updateColumn refuses a column id paired with a table it is not in,
 * and accepts the same column under its own table. The test seeds one environment holding two
 * tables, with one column in the first. It registers the admin mock session under a random token,
 * so a util built with the USER_SESSION token type acts as that user. The finally block removes
 * the registration even when an assertion fails.
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.sm.SMColumn;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A column updated through the API (SystemManagerUtil.updateColumn, as the REST column resource calls it) must belong to the table given. */
public class ColumnUpdateApiS6Test extends StrutsTestBase {

	@Test
	public void columnIsUpdatedOnlyUnderItsOwnTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Api6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'API6_T')", sceId, systemId);
		// A second table in the same environment, so only the table/column pairing differs.
		int otherStmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'API6_OTHER')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) "
				+ "VALUES (?, ?, ?, 'DEV', 'API6_T', 'QTY', 'INT')", stmId, sceId, systemId);
		String token = ApplicationUtil.generateRandomString(9);
		com.brivonix.util.PlatformGateKeeper.putCATSession(token, session);
		try {
			SystemManagerUtil util = new SystemManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			SMColumn column = new SMColumn();
			column.setColumnId(stcmId);
			column.setTableId(otherStmId);
			column.setColumnName("QTY");
			column.setColumnDatatype("BIGINT");
			RequestStatus refused = util.updateColumn(column, false);
			// Joining the flag and the message into one string lets one assertion check both:
			// "false " + message.
			assertEquals("false Table Id, Column Id combination does not exist", refused.isRequestSuccess() + " " + refused.getStatusMessage());

			// under its own table the pairing passes (what follows, the update itself, is the API part's)
			column.setTableId(stmId);
			RequestStatus passed = util.updateColumn(column, false);
			// Only the pairing refusal is ruled out; whether the update itself succeeds is not
			// asserted.
			org.junit.Assert.assertNotEquals("Table Id, Column Id combination does not exist", passed.getStatusMessage());
		} finally {
			com.brivonix.util.PlatformGateKeeper.removeCATSession(token);
		}
	}
}
