/*
 * Checks which tables the environment report lists. It seeds one system with an environment
 * holding two valid tables and one table marked TABLE_VALID 'N', and records ERT_ORDERS as chosen
 * by admin for the metadata tree. It then posts the same report request twice, first without and
 * then with configTree=y. The tables helper turns the report in the exchange's environmentReport
 * attribute into one string of names, so each call can be checked with a single string comparison.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the environment report of the advanced properties (/metadataservlet/getCommonAdvancedProperties.erwin, userData ENVIRONMENT): the
 * environment's valid tables, or with configTree=y only those the user chose in the metadata tree.
 */
public class EnvironmentReportTablesTest extends StrutsTestBase {

	/**
	 * The unchecked warning comes from casting the raw table list of SystemEnvironmentVO to
	 * List<TablesVo>.
	 */
	@SuppressWarnings("unchecked")
	private static String tables(Exchange report) {
		StringBuilder names = new StringBuilder();
		// Names are appended in list order, so the assertions also fix the order the report
		// returns, ERT_CUSTOMER before ERT_ORDERS.
		for (TablesVo table : (List<TablesVo>) ((SystemEnvironmentVO) report.attribute("environmentReport")).getTablesList()) {
			names.append(table.getTableName()).append(' ');
		}
		// Trimming removes the space left after the last name, and an empty list gives "".
		return names.toString().trim();
	}

	@Test
	public void reportListsTheValidOrTheConfiguredTables() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ErtC5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'ERT_DEV', 'OTHER')", systemId);
		// The id of ERT_ORDERS is kept because the configuration row below chooses this table
		// alone.
		int orders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'ERT_DEV', 'ERT_ORDERS')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'ERT_DEV', 'ERT_CUSTOMER')", sceId, systemId);
		// ERT_OLD is stored as not valid, and neither request may list it.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_VALID) VALUES (?, ?, 'ERT_DEV', 'ERT_OLD', 'N')", sceId, systemId);
		// The choice belongs to user admin under CONFIG_MM_TREE_METADATA and is typed as a table;
		// SM_TABLE_ID is a String, so it is parsed to fit the numeric column.
		insert("INSERT INTO OBJECT_CONFIGURATIONS (OBJECT_ID, OBJECT_TYPE_ID, CONFIGURATION_USER, CONFIGURATION_TYPE) VALUES (?, ?, 'admin', 'CONFIG_MM_TREE_METADATA')",
				orders, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));

		// Parameters are name, value pairs, and the report is asked for under userData
		// ENVIRONMENT.
		String[] params = { "sysId", "" + systemId, "sysName", "ErtC5Sys", "sysEnvName", "ERT_DEV", "userData", "ENVIRONMENT", "itemImageNode", "database" };
		// Without configTree the report lists both valid tables and leaves out ERT_OLD.
		assertEquals("ERT_CUSTOMER ERT_ORDERS", tables(post(session, "/metadataservlet/getCommonAdvancedProperties.erwin", params)));
		// The copy has two extra slots so configTree=y can be added as the last pair while params
		// stays as it was.
		String[] configured = new String[params.length + 2];
		System.arraycopy(params, 0, configured, 0, params.length);
		configured[params.length] = "configTree";
		configured[params.length + 1] = "y";
		// With configTree=y only the chosen table remains.
		assertEquals("ERT_ORDERS", tables(post(session, "/metadataservlet/getCommonAdvancedProperties.erwin", configured)));
	}
}
