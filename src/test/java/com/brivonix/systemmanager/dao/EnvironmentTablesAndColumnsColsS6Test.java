/*
 * Checks the environment report behind the metadata find tree. It lists the environment's valid
 * tables, even those without columns, each tagged with its system name and carrying only its valid
 * columns. It also gives the distinct schema names of those tables.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** An environment's tables with their columns for the metadata find tree (/metadataservlet/loadMetadataEnvironmentOnMDFind, userData ENVIRONMENT). */
public class EnvironmentTablesAndColumnsColsS6Test extends StrutsTestBase {

	@Test
	public void environmentReportListsItsValidTablesWithTheirColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ColsS6TreeSys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'SQLSERVER')", systemId);
		int orders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'QA', 'dbo.ORDERS', 'dbo')",
				sceId, systemId);
		// EMPTY_T has no columns but must still be listed.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'QA', 'dbo.EMPTY_T', 'dbo')", sceId, systemId);
		// TABLE_VALID 'N' keeps OLD_T out of the report; the two tables above leave that column
		// unset.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME, TABLE_VALID) VALUES (?, ?, 'QA', 'dbo.OLD_T', 'dbo', 'N')",
				sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER, VALID) "
				+ "VALUES (?, ?, ?, 'QA', 'dbo.ORDERS', ?, ?, ?)";
		// INSERT_ORDER runs 1, 2, 3; GONE is marked invalid and must not appear between ORDER_ID
		// and AMOUNT.
		insert(column, orders, sceId, systemId, "ORDER_ID", 1, "Y");
		insert(column, orders, sceId, systemId, "GONE", 2, "N");
		insert(column, orders, sceId, systemId, "AMOUNT", 3, "Y");

		// configTree is n here, unlike the configured tree, so no per-user configuration rows are
		// needed.
		Exchange exchange = post(session, "/metadataservlet/loadMetadataEnvironmentOnMDFind.erwin", "sysId", String.valueOf(systemId), "sysName", "ColsS6TreeSys",
				"sysEnvName", "QA", "userData", "ENVIRONMENT", "configTree", "n");
		SystemEnvironmentVO report = (SystemEnvironmentVO) exchange.attribute("environmentReport");
		StringBuilder text = new StringBuilder();
		for (Object item : report.getTablesList()) {
			TablesVo table = (TablesVo) item;
			text.append(table.getTableName()).append(" (").append(table.getSystemName()).append(')');
			for (Object c : table.getColumnList()) {
				text.append(' ').append(((TableColumnVo) c).getColumnName());
			}
			text.append("; ");
		}
		// dbo.EMPTY_T comes first although it was inserted after dbo.ORDERS.
		assertEquals("dbo.EMPTY_T (ColsS6TreeSys); dbo.ORDERS (ColsS6TreeSys) ORDER_ID AMOUNT; ", text.toString());
		// Three tables share the schema dbo, and it appears once.
		assertEquals("[dbo]", String.valueOf(report.getSchemaList()));
	}
}
