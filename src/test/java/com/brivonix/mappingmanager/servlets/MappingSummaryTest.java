package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingVo;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** The mapping summary (/mappingservlet/loadMappingDetailsSummary): a mapping's details with its project and subject path. */
public class MappingSummaryTest extends MappingStrutsTestBase {

	@Test
	public void theSummaryShowsTheMappingWithItsSubjectPathAndNotes() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "S" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Sales', ?, -1)", projectId);
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Orders', ?, (SELECT MAX(SUBJECT_ID) FROM SUBJECT))", projectId);
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, MAP_DESCRIPTION, USER_DEFINED_NOTES2, CREATED_BY, STATUS) "
				+ "VALUES ('Load orders', '1.00', ?, (SELECT MAX(SUBJECT_ID) FROM SUBJECT), 'a <b> c', 'second note', 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		MockHttpServletResponse response = send("/mappingservlet/loadMappingDetailsSummary.erwin", admin(), "mapId", mapId, "handlerObject", "h");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=mappingdetails", response.getForwardedUrl());
		MappingVo vo = (MappingVo) lastRequest.getAttribute("mappingVo");
		assertEquals("Load orders|" + projectId + "|Sales/Orders|1.00|second note", vo.getMappingName() + "|" + vo.getProjId() + "|"
				+ vo.getSubHeirName() + "|" + vo.getMappingVersion() + "|" + vo.getUserDefinedNotes2());
	}
}
