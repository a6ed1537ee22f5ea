/*
 * Tests library actions on a published transformation that the @Before method inserts under a
 * fresh nanoTime-tagged name for each test. One test saves a version through the history action
 * and reads the history back, linked to the name the transformation had before. Another opens the
 * edit form and asks which mapping rows use the transformation, and the last moves the projects of
 * an ETL to the default ETL.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.mappingmanager.vo.TransformationVo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The transformation library: its history, the edit form, the mappings using a transformation and the ETL of projects. */
public class TransformationLibraryTest extends MappingStrutsTestBase {

	/**
	 * Set before every test, so each test works on its own transformation.
	 */
	private String name;

	@Before
	public void aPublishedTransformation() throws Exception {
		name = "UPPER_" + System.nanoTime();
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSF_USE_DESCR, TRANSFORMATION_SCOPE, ISPUBLISHED, CREATED_BY, LAST_MODIFIED_BY) "
				+ "VALUES (?, 'UPPER(x)', 'upper case', '-1', 'Y', 'admin', 'admin')", name);
	}

	@Test
	public void aSavedVersionIsKeptInTheHistoryWithTheVersionsOfTheNameItHadBefore() throws Exception {
		MockHttpSession session = admin();
		// A history row under the old name, modified by ann, stands for the version saved before
		// the rename.
		sql("INSERT INTO TRANSFORMATIONS_HISTORY (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSF_USE_DESCR, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) "
				+ "VALUES (?, 'UCASE(x)', 'old', 'ann', '2020-01-01 10:00:00')", "OLD_" + name);
		// The JSON carries the new and old names, and etl_tool names the column that receives the
		// pseudocode.
		send("/mappingmanageraction/insertTransformationHistory.erwin", session, "user", "admin", "transformationValues",
				"{\"TRANSFORMATION_NAME\":\"" + name + "\",\"PSUEDO_CODE\":\"UPPER(TRIM(x))\",\"INTENDED_USE_DESC\":\"upper case\","
						+ "\"TRANSFORMATION_SCOPE\":\"-1\",\"OLD_TRANSFORMATION_NAME\":\"OLD_" + name + "\",\"etl_tool\":\"INFORMATICA_PSEUDOCODE\"}");
		// The saved row keeps the old name in OLD_TRANSF_NAME, which is what links the two rows
		// when the history is read.
		assertEquals("OLD_" + name + "|UPPER(TRIM(x))|INFORMATICA_PSEUDOCODE", sql("SELECT OLD_TRANSF_NAME + '|' + INFORMATICA_PSEUDOCODE + '|' + ETL_TOOL "
				+ "FROM TRANSFORMATIONS_HISTORY WHERE TRANSF_NAME = ?", name));

		send("/transformationservlet/getHistoryByTransfName.erwin", session, "transName", name);
		List<?> history = (List<?>) lastRequest.getAttribute("transfHistory");
		// The history of the name also includes the row of its old name, newest first.
		assertEquals(2, history.size());
		TransformationVo newest = (TransformationVo) history.get(0);
		TransformationVo before = (TransformationVo) history.get(1);
		assertEquals(name + "|UPPER(TRIM(x))|admin", newest.getTransformationName() + "|" + newest.getPseudoCode() + "|" + newest.getLastModifiedBy());
		assertEquals("OLD_" + name + "|UCASE(x)|ann", before.getTransformationName() + "|" + before.getPseudoCode() + "|" + before.getLastModifiedBy());
	}

	@Test
	public void theEditFormShowsTheTransformationAndTheOtherNamesAndTheMappingsUsingItAreNamed() throws Exception {
		MockHttpSession session = admin();
		send("/transformationservlet/editTrasformationForm.erwin", session, "transName", name, "formMode", "edit");
		TransformationVo edited = (TransformationVo) lastRequest.getAttribute("transvo");
		assertEquals("UPPER(x)|upper case|-1|Y", edited.getPseudoCode() + "|" + edited.getIntendedUse() + "|" + edited.getTransformationScope() + "|"
				+ edited.getIsPublished());
		// The list of other names leaves out the one being edited.
		assertFalse(((List<?>) lastRequest.getAttribute("transformationsList")).contains(name));
		assertTrue(lastRequest.getAttribute("jsonArray").toString().contains("\"ID\":\"" + name + "\""));

		// before removal the user is told which mapping rows use the transformation
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// A mapping row whose BUSINESS_RULE is the name makes the transformation count as used.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, BUSINESS_RULE) VALUES (-7, ?, ?)", projectId, name);
		// The selection is comma-separated; no row uses NONE, so only the name is reported.
		String used = send("/transformationservlet/getSelectTransformations.erwin", session, "selectTransf", name + ",NONE").getContentAsString();
		assertTrue(used, used.contains(name));
		// When no selected transformation is used, the body is empty.
		assertEquals("", send("/transformationservlet/getSelectTransformations.erwin", session, "selectTransf", "NONE").getContentAsString());
	}

	@Test
	public void theProjectsOfAnEtlAreListedAndFallBackToTheDefaultEtl() throws Exception {
		MockHttpSession session = admin();
		String etl = "DS_" + System.nanoTime();
		String project = "E" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, ETL_TOOL, CREATED_BY) VALUES (?, ?, 'admin')", project, etl);

		// Only this project uses the fresh ETL name, so the answer is a one-element list.
		send("/transformationservlet/getETLAssignedProjects.erwin", session, "etlName", etl);
		assertEquals(java.util.Collections.singletonList(project), lastRequest.getAttribute("responseText"));
		send("/transformationservlet/updateProjectEtl.erwin", session, "etlName", etl);
		assertEquals("Template preference saved successfully", lastRequest.getAttribute("responseText"));
		// Saving moves the ETL's projects to INFORMATICA_PSEUDOCODE.
		assertEquals("INFORMATICA_PSEUDOCODE", sql("SELECT ETL_TOOL FROM PROJECT WHERE PROJ_NAME = ?", project));
		send("/transformationservlet/updateProjectEtl.erwin", session, "etlName", etl);
		// Once no project uses the ETL, the same save reports failure.
		assertEquals("Failed to save", lastRequest.getAttribute("responseText"));
	}
}
