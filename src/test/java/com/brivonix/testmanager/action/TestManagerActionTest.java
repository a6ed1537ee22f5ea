/*
 * Drives the test manager actions through post() with a logged-in session and reads each forwarded
 * JSP and its request attributes. Test cases are linked to a mapping or a project through
 * TCM_OBJECTS rows, which execute() inserts, so the project grid can be checked. The grid must
 * hold the mapping's case and the project's own case, and not the case of another project. A
 * session with no login is expected to be forwarded to the login page.
 */
package com.brivonix.testmanager.action;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The test manager page and the test cases of a project through /testManager.erwin and /testmanageraction (TestManagerAction). */
public class TestManagerActionTest extends StrutsTestBase {

	@Test
	public void testCasesOfAProjectAndOfItsMappings() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The page request takes no parameters, and only the forwarded view is checked.
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=testmanager", post(session, "/testManager.erwin").response.getForwardedUrl());

		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Tested Project')");
		int otherProject = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Other Project')");
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('TestedMap', ?, -1)", projectId);
		int onMapping = insert("INSERT INTO TCM_TESTCASE (TESTCASE_LABEL, TESTCASE_NAME, CREATED_BY) VALUES ('TC-1', 'row counts match', 'admin')");
		int onProject = insert("INSERT INTO TCM_TESTCASE (TESTCASE_LABEL, TESTCASE_NAME, CREATED_BY) VALUES ('TC-2', 'no orphan keys', 'admin')");
		// TC-3 belongs to a different project and must not show up in the grid.
		int elsewhere = insert("INSERT INTO TCM_TESTCASE (TESTCASE_LABEL, TESTCASE_NAME, CREATED_BY) VALUES ('TC-3', 'not this project', 'admin')");
		// The object type id is chosen inside INSERT ... SELECT, and the table gives no generated
		// key, so execute() is used instead of insert().
		execute("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) SELECT ?, OBJECT_TYPE_ID, ? FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MM_MAPPING'", mapId, onMapping);
		execute("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) SELECT ?, OBJECT_TYPE_ID, ? FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MM_PROJECT'", projectId, onProject);
		execute("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) SELECT ?, OBJECT_TYPE_ID, ? FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MM_PROJECT'", otherProject, elsewhere);

		// objectType is sent as the string "MMPROJECT", not as a numeric id.
		Exchange grid = post(session, "/testmanageraction/loadObjectTestCasesGrid.erwin", "objectId", "" + projectId, "objectType", "MMPROJECT");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=projecttestcasesgrid", grid.response.getForwardedUrl());
		// The attribute is cast without a check, so its element type is only confirmed when the
		// getters are called.
		List<TestCasesVo> testCases = (List<TestCasesVo>) grid.attribute("projectTestCasesList");
		// The count is 2: TC-1 through the project's mapping and TC-2 on the project itself, with
		// TC-3 left out.
		assertEquals(2, testCases.size());
		// The mapping's case comes first and the project's case second, in the order the action
		// returns them.
		assertEquals("TestedMap", testCases.get(0).getObjectName());
		assertEquals("Tested Project", testCases.get(1).getObjectName());

		// The overview is looked up by test case id alone, here the case attached to the mapping.
		Exchange overview = post(session, "/testmanageraction/loadTestCaseOverviewDetails.erwin", "testCaseId", "" + onMapping);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=testcaseoverviewform", overview.response.getForwardedUrl());
		assertEquals("row counts match", ((TestCasesVo) overview.attribute("testCaseDetails")).getTestCaseName());
	}

	@Test
	public void withoutALoggedInUserTheTestManagerSendsToTheLoginPage() throws Exception {
		// A new MockHttpSession has no login attributes, so the action forwards to the login page
		// instead of the view.
		assertEquals("/LoginPage.jsp", post(new MockHttpSession(servletContext), "/testManager.erwin").response.getForwardedUrl());
	}

	/** An insert into a table without a generated key (TCM_OBJECTS links a test case to its object). */
	private static void execute(String sql, Object... params) throws Exception {
		// The pooled connection and the statement are closed by try-with-resources. Parameters are
		// bound in order, starting at JDBC index 1.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
