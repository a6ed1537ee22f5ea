/*
 * Tests the specification artifact endpoints. A save must use a name that is unique per artifact
 * within a specification. Opening an entry for edit lists the names its siblings already use, and
 * entries can be deleted. The tests also check the XML grid of one artifact's entries. The save
 * helper posts the same form in new and edit modes; new mode sends id 0, and the new entry's id
 * comes back after the last backtick. Project, specification and artifacts are inserted directly,
 * and each test uses its own names so they don't collide.
 */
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

		// New mode with id 0 adds an entry; the id in the reply must point to a row of this
		// specification.
		String added = save(session, "new", 0, spec, artifact, "Goal 1");
		assertTrue(added, added.startsWith("true`"));
		int goal1 = Integer.parseInt(added.substring(added.lastIndexOf('`') + 1));
		assertEquals("" + spec, value("SELECT SPEC_ID FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ARTIFACT_ID = ?", goal1));
		// A second Goal 1 under the same artifact is refused with false, and the entry count stays
		// at 1.
		assertTrue("a second Goal 1 is refused", save(session, "new", 0, spec, artifact, "Goal 1").startsWith("false`"));
		assertEquals("1", value("SELECT COUNT(*) FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ID = ?", spec));

		String goal2 = save(session, "new", 0, spec, artifact, "Goal 2");
		int goal2Id = Integer.parseInt(goal2.substring(goal2.lastIndexOf('`') + 1));
		// Editing an entry under its own name passes because the uniqueness check leaves out the
		// edited entry's own id.
		assertTrue("keeping its own name is no clash", save(session, "edit", goal1, spec, artifact, "Goal 1").startsWith("true`"));
		// Renaming Goal 2 to Goal 1 is refused, and the stored name stays Goal 2.
		assertTrue("taking another's name is", save(session, "edit", goal2Id, spec, artifact, "Goal 1").startsWith("false`"));
		assertEquals("Goal 2", value("SELECT SPEC_ARTIFACT_NAME FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ARTIFACT_ID = ?", goal2Id));
	}

	@Test
	public void aSpecificationArtifactIsOpenedForEditWithTheOtherNamesTakenAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Sd2 project')");
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID) VALUES ('Sd2 spec', ?)", project);
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Sd2 artifact')");
		int specArtifact = insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, ?, 'Sd2 goal')", spec, artifact);

		// One more entry under the same artifact and one under another artifact, so the
		// taken-names list can show it keeps only siblings.
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, ?, 'Sd2 other')", spec, artifact);
		int elsewhere = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Sd2 elsewhere')");
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, ?, 'Sd2 apart')", spec, elsewhere);

		Exchange edit = post(session, "/rqmspecificationartifactaction/getRQMSpecificationArtifact.erwin", "formMode", "Edit", "specificationId", "" + spec,
				"artifactId", "" + artifact, "specificationArtifactId", "" + specArtifact);
		assertEquals("Sd2 goal", ((com.ads.requirementsmanager.vo.SpecificationArtifact) edit.attribute("rqmSpecificationArtifactForm")).getSpecificationArtifactName());
		// Only names of other entries of the same artifact are taken: the edited one and the entry
		// of the other artifact are excluded.
		assertEquals("names taken by the others of that artifact", java.util.Arrays.asList("Sd2 other"), edit.attribute("allspecArtifactNames"));

		String deleted = String.valueOf(post(session, "/rqmspecificationartifactaction/deleteRQMSpecificationArtifact.erwin",
				"specificationArtifactId", "" + specArtifact).attribute("responseText"));
		assertTrue(deleted, deleted.startsWith("true`"));
		// The count comes back as the text 0 once the entry is deleted.
		assertEquals("0", value("SELECT COUNT(*) FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ARTIFACT_ID = ?", specArtifact));
	}

	@Test
	public void theGridListsTheSpecificationsArtifactsOfOneArtifactWithWhoMadeThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Sg3 project')");
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID) VALUES ('Sg3 spec', ?)", project);
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Sg3 artifact')");
		int other = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Sg3 other')");
		String added = save(session, "new", 0, spec, artifact, "Sg3 goal");
		int goal = Integer.parseInt(added.substring(added.lastIndexOf('`') + 1));
		// An entry of another artifact in the same specification, which the grid for the first
		// artifact must leave out.
		save(session, "new", 0, spec, other, "Sg3 apart");

		// The body carries characters as \x escapes followed by two hex digits. Each escape is
		// replaced by the character with that code so the assertions can match plain XML, and
		// quoteReplacement keeps a decoded $ or backslash literal.
		String grid = java.util.regex.Pattern.compile("\\\\x([0-9a-fA-F]{2})").matcher(post(session,
				"/rqmspecificationartifactaction/getSpecificationArtifactsGrid.erwin", "specificationId", "" + spec, "artifactId", "" + artifact).body())
				.replaceAll(m -> java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		// The first row's id is the entry id, and its cells are the row number 1, the entry name
		// and its creator.
		assertTrue(grid, grid.startsWith("<rows><row id=\"" + goal + "\"><cell>1</cell><cell>Sg3 goal</cell><cell>" + ADMIN + "</cell>"));
		// The row's userdata ends with SpecArtifact followed by the specification, artifact and
		// entry ids.
		assertTrue(grid, grid.contains("SpecArtifact:" + spec + ":" + artifact + ":" + goal + "</userdata>"));
		assertTrue("another artifact's are left out", !grid.contains("Sg3 apart"));
	}

	/**
	 * Posts one save with an empty description and returns responseText as text; id is ignored for
	 * new entries.
	 */
	private static String save(MockHttpSession session, String formMode, int id, int spec, int artifact, String name) throws Exception {
		return String.valueOf(post(session, "/rqmspecificationartifactaction/saveSpecArtifact.erwin", "formMode", formMode, "id", "" + id,
				"specId", "" + spec, "artifactId", "" + artifact, "name", name, "description", "").attribute("responseText"));
	}
}
