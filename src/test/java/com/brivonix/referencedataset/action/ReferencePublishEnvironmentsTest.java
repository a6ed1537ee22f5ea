/*
 * Tests the publish-environment action: adding is refused, then two seeded environments are
 * listed, one is checked for a name clash, one is renamed and both are deleted. A publish-history
 * row that points at the second environment is what makes its deletion fail while the first one
 * goes. All requests share one ADMIN session, and the ids from insert link the seeded rows to the
 * requests.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The environments reference tables are published to (/publishenvironmentaction): a new one needs the licence; seeded ones are
 * listed, renamed under a unique name with their history, and deleted only while no table is published to them.
 */
public class ReferencePublishEnvironmentsTest extends StrutsTestBase {

	@Test
	public void environmentsAreListedRenamedAndDeletedWhileNothingIsPublishedToThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String added = "" + post(session, "/publishenvironmentaction/addPublishEnvironment.erwin", "environmentName", "RdmEnvNew")
				.attribute("responseText");
		// Because adding is refused, the environments the test needs are inserted directly below.
		assertTrue(added, added.startsWith("authfailure`"));

		int dev = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, ENVIRONMENT_SCHEMA, CREATED_BY) VALUES ('RdmEnvDev', 'dev', 'admin')");
		int prod = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, ENVIRONMENT_SCHEMA, CREATED_BY) VALUES ('RdmEnvProd', 'prod', 'admin')");
		// This history row refers to prod, and that is what later blocks prod from being deleted.
		insert("INSERT INTO RDM_REF_TAB_PUBLISH_HISTORY (RDM_REF_TAB_ID, RDM_ENV_ID, RDM_REF_TABLE_NAME) VALUES (1, ?, 'Published')", prod);

		Exchange grid = post(session, "/publishenvironmentaction/getEnvironments.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=environmentgrid", grid.response.getForwardedUrl());
		assertTrue(((List<?>) grid.attribute("environmentsList")).stream()
				.anyMatch(e -> "RdmEnvDev".equals(((PublishEnvironment) e).getEnvironmentName())));

		// "rdmenvprod" differs from the stored RdmEnvProd only in case, and the name is still
		// reported as not valid, so the check ignores case.
		assertEquals("false", "" + post(session, "/publishenvironmentaction/isValidEnvironmentName.erwin", "environmentName", "rdmenvprod")
				.attribute("responseText"));
		assertEquals("true", "" + post(session, "/publishenvironmentaction/updatePublishEnvironment.erwin", "environmentId", "" + dev,
				"environmentName", "RdmEnvQA", "environmentSchema", "qa").attribute("responseText"));
		// The three columns are joined with SQL Server string concatenation, so one query checks
		// the new name, the new schema and that the logged-in admin is recorded as the modifier.
		assertEquals("RdmEnvQA|qa|admin", value("SELECT ENVIRONMENT_NAME + '|' + ENVIRONMENT_SCHEMA + '|' + MODIFIED_BY FROM RDM_PUBLISH_ENVIRONMENTS "
				+ "WHERE RDM_ENV_ID = ?", dev));
		// The rename leaves a history row holding the old name, RdmEnvDev, against the new name.
		assertEquals("RdmEnvDev", value("SELECT OLD_NAME FROM RDM_CHANGE_HISTORY WHERE NEW_NAME = 'RdmEnvQA' AND CHANGE_USE_DESCRIPTION = 'ENVIRONMENT UPDATED'"));

		assertEquals("Environment cannot be deleted as some tables have been published", post(session,
				"/publishenvironmentaction/deleteEnvironment.erwin", "environmentId", "" + prod).attribute("responseText"));
		assertEquals("true", post(session, "/publishenvironmentaction/deleteEnvironment.erwin", "environmentId", "" + dev).attribute("responseText"));
		// A count of 1 over both ids means that only prod is left.
		assertEquals("1", value("SELECT COUNT(*) FROM RDM_PUBLISH_ENVIRONMENTS WHERE RDM_ENV_ID IN (?, ?)", dev, prod));
	}
}
