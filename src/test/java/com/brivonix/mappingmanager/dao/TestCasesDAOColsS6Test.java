/*
 * Inserts one test case with EXTENDABLE 'y' and one with the column left out. It posts the
 * overview action for each and reads the TestCasesVo the action leaves as request attribute
 * "testCaseDetails". The stored 'y' must come back as "true" and the unset column as "false".
 */
package com.brivonix.mappingmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The overview of a test case (/testmanageraction/loadTestCaseOverviewDetails, TestCasesDAO.getTestCasesDetails) reads EXTENDABLE. */
public class TestCasesDAOColsS6Test extends StrutsTestBase {

	@Test
	public void theOverviewShowsWhetherATestCaseIsExtendable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int extendable = insert("INSERT INTO TCM_TESTCASE (TESTCASE_LABEL, TESTCASE_NAME, EXTENDABLE, CREATED_BY) VALUES ('TC-COLS-1', 'colsS6 extendable', 'y', 'admin')");
		// EXTENDABLE is not given, so the row keeps the column's default.
		int fixed = insert("INSERT INTO TCM_TESTCASE (TESTCASE_LABEL, TESTCASE_NAME, CREATED_BY) VALUES ('TC-COLS-2', 'colsS6 fixed', 'admin')");

		// The attribute comes from the request the action handled; a missing attribute would fail
		// the assertNotNull below.
		TestCasesVo overview = (TestCasesVo) post(session, "/testmanageraction/loadTestCaseOverviewDetails.erwin", "testCaseId", "" + extendable)
				.attribute("testCaseDetails");
		assertNotNull(overview);
		assertEquals("colsS6 extendable", overview.getTestCaseName());
		assertEquals("true", overview.getExtendable());

		overview = (TestCasesVo) post(session, "/testmanageraction/loadTestCaseOverviewDetails.erwin", "testCaseId", "" + fixed).attribute("testCaseDetails");
		assertEquals("false", overview.getExtendable());
	}
}
