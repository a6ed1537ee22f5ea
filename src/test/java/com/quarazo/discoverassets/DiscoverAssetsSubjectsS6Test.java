/*
 * Builds a subject tree of top, middle and leaf, plus a sibling under top, in one project, and
 * checks the subjectsString the endpoint returns for the middle subject and for the top level.
 */
package com.quarazo.discoverassets;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: the subjects under a subject of a project in the Discover Assets filters (/discoverassetsaction/getSubjectsByProjId.erwin). */
public class DiscoverAssetsSubjectsS6Test extends StrutsTestBase {

	@Test
	public void subjectsUnderASubjectComeWithTheirParentsPath() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Da6Project')");
		// A parent id of -1 marks a top-level subject, which the second request below asks for.
		int top = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Da6Top', ?, -1)", project);
		int middle = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Da6Middle', ?, ?)", project, top);
		int leaf = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Da6Leaf', ?, ?)", project, middle);
		// This sibling hangs under top, not middle, so it must not appear in the first answer.
		insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Da6Other', ?, ?)", project, top);

		JSONObject answer = new JSONObject(post(session, "/discoverassetsaction/getSubjectsByProjId.erwin", "projId", "" + project, "parentSubjectId",
				"" + middle).body());
		// The format is "Subjects~" and the project id, then name, id and parent id joined by "$",
		// then the ancestor path. Example: project 10, top 11, middle 12, leaf 13 gives
		// "Subjects~10$Da6Leaf$13$12$11,12".
		assertEquals("Subjects~" + project + "$Da6Leaf$" + leaf + "$" + middle + "$" + top + "," + middle, answer.getString("subjectsString"));

		answer = new JSONObject(post(session, "/discoverassetsaction/getSubjectsByProjId.erwin", "projId", "" + project, "parentSubjectId", "-1").body());
		// At the top level the ancestor path is empty, so the string ends with "$".
		assertEquals("Subjects~" + project + "$Da6Top$" + top + "$-1$", answer.getString("subjectsString"));
	}
}
