/*
 * Previews specification artifacts chosen by their requirements tree path, against projects,
 * subjects, templates and specifications the tests insert themselves. The path joins with slashes
 * the project, each subject from top to leaf, an empty segment, the specification name, its
 * version, the artifact name and the specification artifact name. An entry is therefore found only
 * when every segment matches the inserted rows. The first test covers the per-artifact description
 * switch and an unknown entry name. The second test covers a subject nested three levels deep.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The preview of a specification artifact picked in the requirements tree (/rqmspecificationartifactaction/specArtifactPreview.erwin):
 * the tree path names project/subject//specification/version/artifact/specification artifact; the description shows only when the
 * artifact enables descriptions.
 */
public class RQMSpecArtifactPreviewS6Test extends StrutsTestBase {

	@Test
	public void aSpecificationArtifactFoundByItsTreePathIsPreviewedWithItsDescriptionOnlyWhenItsArtifactEnablesIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Pv6Proj')");
		int subject = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME) VALUES (?, -1, 'Pv6Subj')", project);
		int template = insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Pv6Template')");
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_TEMPLATE_ID, SPEC_VERSION) VALUES ('Pv6Spec', ?, ?, ?, '1.00')",
				project, subject, template);
		// ENABLE_DESCRIPTION is Y for Pv6Goals and N for Pv6Risks, so the same kind of entry text
		// shows a description for one artifact and hides it for the other.
		int goals = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID, ENABLE_DESCRIPTION) VALUES ('Pv6Goals', ?, 'Y')", template);
		int risks = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID, ENABLE_DESCRIPTION) VALUES ('Pv6Risks', ?, 'N')", template);
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME, DESCRIPTION) VALUES (?, ?, 'Pv6 goal one', 'grow sales')", spec, goals);
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME, DESCRIPTION) VALUES (?, ?, 'Pv6 risk one', 'late data')", spec, risks);

		// The segments read Pv6Proj, Pv6Subj, empty, Pv6Spec, 1.00, Pv6Goals, and the entry name,
		// which contains a space.
		String goal = preview(session, "Pv6Proj/Pv6Subj//Pv6Spec/1.00/Pv6Goals/Pv6 goal one");
		assertTrue(goal, goal.contains("Pv6 goal one") && goal.contains("grow sales"));

		String risk = preview(session, "Pv6Proj/Pv6Subj//Pv6Spec/1.00/Pv6Risks/Pv6 risk one");
		assertTrue(risk, risk.contains("Pv6 risk one"));
		// The description is stored in the row, but it must not reach the preview because its
		// artifact has descriptions turned off.
		assertFalse("descriptions are off for that artifact", risk.contains("late data"));

		// A name with no matching entry must not fall back to another entry of the same artifact.
		String unknown = preview(session, "Pv6Proj/Pv6Subj//Pv6Spec/1.00/Pv6Goals/Pv6 no such goal");
		assertFalse(unknown, unknown.contains("Pv6 goal one"));
	}

	@Test
	public void aSpecificationArtifactUnderAThirdLevelSubjectIsFoundByItsTreePath() throws Exception {
		// All rows are inserted directly, and a session is only opened for the preview call.
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Pv40Proj')");
		int top = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME) VALUES (?, -1, 'Pv40Top')", project);
		int mid = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME) VALUES (?, ?, 'Pv40Mid')", project, top);
		int leaf = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME) VALUES (?, ?, 'Pv40Leaf')", project, mid);
		int template = insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Pv40Template')");
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_TEMPLATE_ID, SPEC_VERSION) VALUES ('Pv40Spec', ?, ?, ?, '1.00')",
				project, leaf, template);
		int goals = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID, ENABLE_DESCRIPTION) VALUES ('Pv40Goals', ?, 'Y')", template);
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME, DESCRIPTION) VALUES (?, ?, 'Pv40 goal', 'deep goal')", spec, goals);

		// Each subject level, from Pv40Top to Pv40Leaf, gets its own segment before the empty one.
		String goal = preview(loggedInSession(ADMIN), "Pv40Proj/Pv40Top/Pv40Mid/Pv40Leaf//Pv40Spec/1.00/Pv40Goals/Pv40 goal");
		assertTrue(goal, goal.contains("deep goal"));
	}

	/**
	 * Posts the path and returns responseText as a String, which becomes the text "null" if the
	 * attribute is absent.
	 */
	private static String preview(MockHttpSession session, String path) throws Exception {
		return String.valueOf(post(session, "/rqmspecificationartifactaction/specArtifactPreview.erwin", "path", path).attribute("responseText"));
	}
}
