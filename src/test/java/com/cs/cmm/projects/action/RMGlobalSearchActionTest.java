/*
 * Runs the release manager's global search and then reads its results per kind. The search post
 * takes the Base64-encoded text and a JSON filter choosing "Contains" or "Exact". The later result
 * posts send no search parameters, so only the shared session ties them to that search, and they
 * must come after it. The search's responseText is false when matches were found and true when
 * none were.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;

import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The release manager's global search (/rmglobalsearchaction, RMGlobalSearchAction): projects, releases and release objects whose
 * texts hold the searched text (case ignored), or equal it in an exact search; the results are then listed per kind.
 */
public class RMGlobalSearchActionTest extends StrutsTestBase {

	@Test
	public void projectsReleasesAndObjectsAreFoundByAnyOfTheirTexts() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESC) VALUES ('Gs5 Payments', 'card payments')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, USER_DEFINED_FIELD3) VALUES ('Gs5 R1', ?, 'ticket GS5-CARD-7')", projectId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONOBJECTDESC) VALUES ('Gs5 deploy', ?, 'new CARD table')", releaseId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Gs5 cleanup', ?)", releaseId);

		// "card" matches the project description, a release user field and an object description,
		// so the search reports false.
		assertEquals(false, search(session, "card", "Contains"));
		List<Project> projects = (List<Project>) post(session, "/rmglobalsearchaction/getProjectSearchResults.erwin").attribute("rmprojectSearchList");
		assertEquals(1, projects.stream().filter(p -> p.getProjectId() == projectId).count());
		List<Release> releases = (List<Release>) post(session, "/rmglobalsearchaction/getReleaseSearchResults.erwin").attribute("rmreleaseSearchList");
		// The release matches only through USER_DEFINED_FIELD3 ("GS5-CARD-7"), with case ignored.
		assertEquals("a user field of the release holds it", 1, releases.stream().filter(r -> r.getReleaseId() == releaseId).count());
		List<MigrationObject> objects = (List<MigrationObject>) post(session, "/rmglobalsearchaction/getReleaseObjectSearchResults.erwin")
				.attribute("rmreleaseObjectSearchList");
		// Only "Gs5 deploy" has "card" in its texts, through its description; the Gs5 filter
		// ignores objects from other tests.
		assertEquals("[Gs5 deploy]", objects.stream().map(MigrationObject::getMigrationObjectName).filter(n -> n.startsWith("Gs5")).toList().toString());

		// "gs5 pay" is only part of the project name, so an exact search finds nothing and answers
		// true.
		assertEquals("an exact search matches whole texts only", true, search(session, "gs5 pay", "Exact"));
		assertEquals(false, search(session, "gs5 payments", "Exact"));
	}

	/**
	 * Base64-encodes the text and wraps the option in the JSON filter; it returns the search's
	 * responseText.
	 */
	private static Object search(MockHttpSession session, String text, String option) throws Exception {
		return post(session, "/rmglobalsearchaction/doGlobalSearch.erwin", "searchString", Base64Util.encodeToString(text),
				"filterOptions", "{\"searchoption\":\"" + option + "\"}").attribute("responseText");
	}
}
