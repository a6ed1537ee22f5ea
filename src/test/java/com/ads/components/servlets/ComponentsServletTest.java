/*
 * Builds a project with one top-level subject holding an active and an archived version of one
 * mapping. It then asks the components servlet for the project's subjects and for that subject's
 * mappings. The subject list and the mapping list are read from request attributes. The checks
 * cover the count suffix on the subject name and the name-with-version text of the single mapping
 * that is listed.
 */
package com.ads.components.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 5, components: the project / subject / mapping tree (/componentsservlet, ComponentsServlet). */
public class ComponentsServletTest extends StrutsTestBase {

	@Test
	public void theTreeShowsSubjectsWithTheirActiveMappingsAndVersions() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// what LoginServiceImpl leaves on the user: the application settings
		((UserDetails) session.getAttribute("userDetails")).setAppSettingsVo(new ApplicationSettingsVO());
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Tree', 'admin')");
		// `PARENT_SUBJECT_ID` -1 makes this a top-level subject, which the request below asks for
		// with `subjectId` -1.
		int subjectId = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID, CREATED_BY) VALUES ('Sales', ?, -1, 'admin')", projectId);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('Orders', '2', ?, ?, 'Active')", projectId, subjectId);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('Orders', '1', ?, ?, 'Archived')", projectId, subjectId);

		Exchange subjects = post(session, "/componentsservlet/loadMMSubjects.erwin", "projectId", "" + projectId, "subjectId", "-1");
		assertEquals("/WEB-INF/jsp/core/view.jsp", subjects.response.getForwardedUrl());
		List<?> subjectList = (List<?>) subjects.attribute("subjectsList");
		// The suffix is 1 even though two mapping rows exist, because only the active one is
		// counted.
		assertEquals("Sales(1)", ((SubjectVo) subjectList.get(0)).getSubName());

		Exchange mappings = post(session, "/componentsservlet/loadMMMappings.erwin", "projectId", "" + projectId, "subjectId", "" + subjectId);
		List<?> mappingList = (List<?>) mappings.attribute("mappingsList");
		// The archived version 1 is not listed.
		assertEquals(1, mappingList.size());
		// Version '2' is shown with two decimals, as "v2.00".
		assertEquals("Orders (v2.00)", ((MappingVo) mappingList.get(0)).getMapNameWithVersion());
	}
}
