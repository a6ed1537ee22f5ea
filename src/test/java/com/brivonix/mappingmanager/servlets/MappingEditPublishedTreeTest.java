/*
 * Creates three mappings in one subject: one published at the chosen effective date, one published
 * at a later date, and one unpublished at the chosen date. It sends the edit publish tree action
 * with the chosen date and flattens the returned projectVoList into subject/id/name strings, taken
 * from the test's own project only. Only the first mapping may be listed.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;

/** Job: the tree of the published mappings that took effect at a chosen effective date (editpublishMapTree), to move that date. */
public class MappingEditPublishedTreeTest extends MappingStrutsTestBase {

	@Test
	public void onlyThePublishedMappingsOfTheChosenEffectiveDateAreInTheTree() throws Exception {
		String tag = "EP" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Sales', ?, -1)", projectId);
		String sales = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, EFFECTIVE_DATE) "
				+ "VALUES (?, '1.00', ?, ?, 'admin', 'Active', ?, ?)";
		// This row is published, and its EFFECTIVE_DATE is the one sent in the request below.
		sql(insert, "OnDate", projectId, sales, "Y", "2026-07-01 09:15:00");
		String onDate = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// This row is published with a later EFFECTIVE_DATE, so the date filter must leave it out.
		sql(insert, "Later", projectId, sales, "Y", "2026-07-02 09:15:00");
		// This row is unpublished with the chosen EFFECTIVE_DATE, so the publish filter must leave
		// it out.
		sql(insert, "Unpublished", projectId, sales, "N", "2026-07-01 09:15:00");

		// The date is sent as month/day/year with unpadded hour, minute and second, and must match
		// OnDate's stored EFFECTIVE_DATE.
		send("/mappingpublishaction/editpublishMapTree.erwin", admin(), "effecticedate", "07/01/2026 9:15:0");

		List<String> maps = new ArrayList<String>();
		for (Object project : (List<?>) lastRequest.getAttribute("projectVoList")) {
			ProjectDetailsVo vo = (ProjectDetailsVo) project;
			// Projects other than the one created here are skipped, so only this project's
			// mappings are compared.
			if (projectId.equals(vo.getProjId())) {
				for (SubjectVo subject : vo.getSubVoList()) {
					for (MappingVo map : subject.getListSubMapVo()) {
						// Each entry joins the subject name, the mapping id and the name with its
						// version.
						maps.add(subject.getSubName() + "/" + map.getMapId() + "/" + map.getMapNameWithVersion());
					}
				}
			}
		}
		// The single entry shows the version after the name in the form " (v1.00)".
		assertEquals("[Sales/" + onDate + "/OnDate (v1.00)]", maps.toString());
	}
}
