/*
 * Checks how the transformation servlet finds a business rule across mapping rows, seeding
 * projects, mappings and MAPPING_SPECIFICATION rows directly with nanoTime-tagged text. The impact
 * helper runs the impact action and flattens the returned mappings into one string, so the exact
 * search, the like search and the effect of project access can each be compared at once. The other
 * tests read the library, the rule and name lookups, the lineage pseudocode, and the project
 * transformation list that leaves out empty pseudocode when the project asks for it.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SearchVo;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The impact of a transformation (/transformationservlet/loadTransformationImpact): the mappings whose rows use the business rule,
 * exactly or as part of the rule, in the projects the user may see; the transformation library and the rules of the mapping rows
 * (getAllTransformations, getBusinessRule, getTransformationName, requiredMappingSpecification, getTransformationForLineage).
 */
public class TransformationImpactTest extends MappingStrutsTestBase {

	/**
	 * Each returned MappingVo becomes "name version rule;", so no rows give an empty string and
	 * two rows give two semicolon-ended entries.
	 */
	private static String impact(MockHttpSession session, String rule, String searchType) throws Exception {
		send("/transformationservlet/loadTransformationImpact.erwin", session, "businessrule", rule, "searchType", searchType);
		StringBuilder found = new StringBuilder();
		for (Object row : (List<?>) lastRequest.getAttribute("businessRule")) {
			MappingVo map = (MappingVo) row;
			found.append(map.getMappingName()).append(' ').append(map.getMappingVersion()).append(' ').append(map.getBusinessRule()).append(';');
		}
		return found.toString();
	}

	@Test
	public void theMappingsUsingARuleAreFoundExactlyOrByPartInTheUsersProjects() throws Exception {
		String tag = "" + System.nanoTime();
		// The rule holds a single quote, so each search must match text that contains a quote.
		String rule = "TRIM(o'name) " + tag;
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "I" + tag);
		// The largest PROJ_ID is taken as the project just inserted; the mapping id below is found
		// the same way.
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Impacted', '2.00', ?, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// Two rows use the rule exactly and one wraps it in UPPER, so the exact search and the
		// like search see different sets.
		for (String used : new String[] { rule, rule, "UPPER(" + rule + ")" }) {
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, BUSINESS_RULE) VALUES (?, ?, ?)", mapId, projectId, used);
		}

		// The two identical rows yield a single entry, and the version '2.00' is read back as 2.0.
		assertEquals("Impacted 2.0 " + rule + ";", impact(admin(), rule, "defaultSearch"));
		// The like search takes only the end of the rule, which occurs inside both the exact rows
		// and the UPPER row.
		assertEquals("Impacted 2.0 " + rule + ";Impacted 2.0 UPPER(" + rule + ");", impact(admin(), "o'name) " + tag, "likeSearch"));

		String user = "impact" + tag;
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Impact Reader', 'admin')", user);
		// A user with no project resources sees no mapping, even one that uses the rule.
		assertEquals("", impact(loggedInSession(user), rule, "defaultSearch"));
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", projectId, user);
		// Once the user is added to the project's resources, the same search returns the mapping.
		assertEquals("Impacted 2.0 " + rule + ";", impact(loggedInSession(user), rule, "defaultSearch"));
	}

	@Test
	public void aTransformationIsFoundInTheLibraryAndTheMappingRowsUsingIt() throws Exception {
		MockHttpSession session = admin();
		String tag = "" + System.nanoTime();
		String name = "TRIMX" + tag;
		// A scope of '-1' is expected to show as All Projects in the library.
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSFORMATION_SCOPE) VALUES (?, 'LTRIM(RTRIM(x))', '-1')", name);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "L" + tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Uses', '1.00', ?, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// The third row contains "it's", so a search on "t's" has a partial match to find.
		for (String used : new String[] { name, name, "it's " + tag }) {
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, BUSINESS_RULE) VALUES (?, ?, ?)", mapId, projectId, used);
		}

		send("/transformationservlet/getAllTransformations.erwin", session);
		String library = "";
		for (Object row : (List<?>) lastRequest.getAttribute("allTrans")) {
			SearchVo transformation = (SearchVo) row;
			if (name.equals(transformation.getTransformationName())) {
				library = transformation.getPsuedoCode() + " " + transformation.getTransformationScope();
			}
		}
		assertEquals("LTRIM(RTRIM(x)) All Projects", library);

		send("/transformationservlet/getBusinessRule.erwin", session, "businessrule", name);
		assertEquals(name, ((SearchVo) ((List<?>) lastRequest.getAttribute("businessRuleName")).get(0)).getTransformationName());
		send("/transformationservlet/getTransformationName.erwin", session, "businessrule", name);
		List<?> maps = (List<?>) lastRequest.getAttribute("businessRule");
		// Two rows of the one mapping use the name, yet a single mapping is returned, with version
		// 1.00 read as 1.0.
		assertEquals("1 Uses 1.0", maps.size() + " " + ((MappingVo) maps.get(0)).getMappingName() + " " + ((MappingVo) maps.get(0)).getMappingVersion());
		// The search text is only part of a rule and contains a quote; exactly one row matches.
		send("/transformationservlet/requiredMappingSpecification.erwin", session, "transformationName", "t's " + tag);
		maps = (List<?>) lastRequest.getAttribute("getAllMapSpecification");
		assertEquals("1 it's " + tag, maps.size() + " " + ((MappingVo) maps.get(0)).getBusinessRule());

		send("/transformationservlet/getTransformationForLineage.erwin", session, "transName", name, "projectName", "L" + tag);
		// The lineage answer is a JSON object holding the transformation's pseudocode.
		assertEquals("{\"pseudoCode\":\"LTRIM(RTRIM(x))\"}", lastRequest.getAttribute("responseText"));
	}

	@Test
	public void theProjectTransformationsListAProjectWithoutETLAndHideEmptyPseudocodeWhereTheProjectSaysSo() throws Exception {
		String tag = "" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "NoEtl" + tag);
		String plain = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// Only this project sets ETL_SHOW_EMPTY_PSEUDOCODE, to '0'; the first project leaves it
		// unset.
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY, ETL_SHOW_EMPTY_PSEUDOCODE) VALUES (?, 'admin', '0')", "Hide" + tag);
		String hiding = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSFORMATION_SCOPE, ISPUBLISHED) VALUES (?, 'IIF(x)', '-1', 'Y')", "Coded" + tag);
		// This published transformation has no pseudocode, so it is the one the hiding project
		// must leave out.
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, TRANSFORMATION_SCOPE, ISPUBLISHED) VALUES (?, '-1', 'Y')", "Empty" + tag);

		String all = send("/mappingservlet/getProjectTransformations.erwin", admin(), "projectId", plain).getContentAsString();
		// With the flag unset, both transformations are listed.
		assertTrue(all, all.contains("Coded" + tag) && all.contains("Empty" + tag));
		String shown = send("/mappingservlet/getProjectTransformations.erwin", admin(), "projectId", hiding).getContentAsString();
		assertTrue(shown, shown.contains("Coded" + tag) && !shown.contains("Empty" + tag));
	}
}
