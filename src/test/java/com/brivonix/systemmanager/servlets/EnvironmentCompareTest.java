/*
 * Covers two comparisons and the environment copy form. The first test seeds DEV and QA in one
 * system: a same-named table whose comments differ, a table only in QA, and a column whose data
 * type differs. It then searches the grid XML that both compare endpoints leave in the
 * responseText attribute. The second test seeds DEV, DEV1 and a table under DEV, then opens DEV's
 * copy form and checks the suggested name, the copied description and the list of environments.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.forms.SystemEnvironmentForm;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: two environments (and two tables) compared through /metadataservlet/compareEnvironments|compareTables.erwin (MetaDataServlet);
 * the copy form of an environment (/systemmanagerenvironments/loadCloneSystemEnvironmentDetails.erwin).
 */
public class EnvironmentCompareTest extends StrutsTestBase {

	@Test
	public void environmentsAndTablesAreComparedByName() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Cmp3Sys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int qa = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'OTHER')", systemId);
		int devOrders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_COMMENTS) VALUES (?, ?, 'DEV', 'CMP3_ORDERS', 'old')", dev, systemId);
		int qaOrders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_COMMENTS) VALUES (?, ?, 'QA', 'CMP3_ORDERS', 'new')", qa, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'QA', 'CMP3_STOCK')", qa, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, ?, 'DEV', 'CMP3_ORDERS', 'QTY', 'INT')", devOrders, dev, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, ?, 'QA', 'CMP3_ORDERS', 'QTY', 'BIGINT')", qaOrders, qa, systemId);

		// The two environment ids are sent comma-separated, DEV first. loadFlag tableCmp asks for
		// the table-level comparison.
		String tables = String.valueOf(post(session, "/metadataservlet/compareEnvironments.erwin", "ids", dev + "," + qa, "loadFlag", "tableCmp",
				"viewType", "SM_TREE").attribute("responseText"));
		// The comments differ ('old' against 'new'), and the expected row is labelled with DEV,
		// the first id.
		assertTrue(tables, tables.contains("<cell>Table Comments </cell><cell>Cmp3Sys</cell><cell>DEV</cell><cell>CMP3_ORDERS</cell>"));
		// CMP3_STOCK exists only in QA, so its row names QA.
		assertTrue(tables, tables.contains("<cell>Table Exists in one Environment and not the other</cell><cell>Cmp3Sys</cell><cell>QA</cell><cell>CMP3_STOCK</cell>"));

		String columns = String.valueOf(post(session, "/metadataservlet/compareTables.erwin", "ids", devOrders + "," + qaOrders, "loadFlag", "columnCmp",
				"viewType", "SM_TREE").attribute("responseText"));
		// The column comparison takes the two table ids. The differing DEV data type INT is
		// expected with an inline red style.
		assertTrue(columns, columns.contains("<cell class=\"ammGrid\">Data Type</cell><cell class=\"ammGrid\">Cmp3Sys</cell><cell class=\"ammGrid\">DEV</cell>"
				+ "<cell class=\"ammGrid\">CMP3_ORDERS</cell><cell class=\"ammGrid\">QTY</cell><cell class=\"ammGrid\" style='color:red'>INT</cell>"));
	}

	@Test
	public void copyFormOfAnEnvironmentSuggestsTheFirstFreeName() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Cpy3Sys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, ENV_INTENDED_USE_DESCR) VALUES (?, 'DEV', 'OTHER', 'cpy3 use')", systemId);
		// DEV1 is already taken, so the suggested copy name has to go past it. DEV1 also gets no
		// tables.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV1', 'OTHER')", systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'CPY3_T')", dev, systemId);

		// The environment name is posted Base64-encoded, with an empty dateValue.
		Exchange form = post(session, "/systemmanagerenvironments/loadCloneSystemEnvironmentDetails.erwin", "systemId", "" + systemId, "objectId", "" + dev,
				"sysEnvName", Base64.getEncoder().encodeToString("DEV".getBytes("UTF-8")), "dateValue", "");
		assertEquals("/WEB-INF/jsp/system/view.jsp", form.response.getForwardedUrl());
		// With DEV and DEV1 both in use, the expected suggestion is DEV2.
		assertEquals("DEV2", form.attribute("suggestedName"));
		assertEquals("clone", form.attribute("formType"));
		assertEquals("cpy3 use", ((SystemEnvironmentForm) form.attribute("systemEnvDetails")).getEnvIntendedUseDescr());
		String environments = "";
		// Gathers the environment strings of the entries belonging to Cpy3Sys only.
		for (Object system : (List<?>) form.attribute("systems")) {
			if ("Cpy3Sys".equals(((EnvironmentsVo) system).getSystemName())) {
				environments += ((EnvironmentsVo) system).getEnvironment();
			}
		}
		// The exact expected string names DEV with its id and nothing else. DEV1, which holds no
		// table, must not appear.
		assertEquals("the system's environments holding tables", "[DEV$OTHER$ $" + dev + "$ ENVIRONMENT]", environments);
	}
}
