package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The artifacts of a specification through /rqmspecificationartifactaction/saveSpecArtifact.erwin (RQMSpecificationArtifactAction). */
public class RQMSpecificationArtifactActionTest extends StrutsTestBase {

	@Test
	public void aSpecificationArtifactNameIsTakenOncePerArtifact() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Spec artifact project')");
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID) VALUES ('Spec with artifacts', ?)", project);
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Goals')");

		String added = save(session, "new", 0, spec, artifact, "Goal 1");
		assertTrue(added, added.startsWith("true`"));
		int goal1 = Integer.parseInt(added.substring(added.lastIndexOf('`') + 1));
		assertEquals("" + spec, value("SELECT SPEC_ID FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ARTIFACT_ID = ?", goal1));
		assertTrue("a second Goal 1 is refused", save(session, "new", 0, spec, artifact, "Goal 1").startsWith("false`"));
		assertEquals("1", value("SELECT COUNT(*) FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ID = ?", spec));

		String goal2 = save(session, "new", 0, spec, artifact, "Goal 2");
		int goal2Id = Integer.parseInt(goal2.substring(goal2.lastIndexOf('`') + 1));
		assertTrue("keeping its own name is no clash", save(session, "edit", goal1, spec, artifact, "Goal 1").startsWith("true`"));
		assertTrue("taking another's name is", save(session, "edit", goal2Id, spec, artifact, "Goal 1").startsWith("false`"));
		assertEquals("Goal 2", value("SELECT SPEC_ARTIFACT_NAME FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ARTIFACT_ID = ?", goal2Id));
	}

	private static String save(MockHttpSession session, String formMode, int id, int spec, int artifact, String name) throws Exception {
		return String.valueOf(post(session, "/rqmspecificationartifactaction/saveSpecArtifact.erwin", "formMode", formMode, "id", "" + id,
				"specId", "" + spec, "artifactId", "" + artifact, "name", name, "description", "").attribute("responseText"));
	}
}
