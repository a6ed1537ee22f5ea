/*
 * Marks a chosen set of environments as published by calling the helper directly, with no request
 * in between. The test inserts one system with three environments and builds the helper from the
 * logged-in administrator's session user. It publishes two of the environments and reads the rows
 * back with value(). It then calls the helper again with an id that no row has.
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Environments published (SystemManagerUtilHelper.publishEnvironments -> SystemEnvironmentHelper.updatePublishStatus(SM_ENVIRONMENT)): the listed
 * environments are marked published by the user; a list matching no environment reports no success.
 */
public class EnvironmentPublishTest extends StrutsTestBase {

	@Test
	public void listedEnvironmentsArePublished() throws Exception {
		// The helper acts as this user, which is why LAST_MODIFIED_BY is later expected to equal
		// ADMIN.
		UserDetails user = (UserDetails) loggedInSession(ADMIN).getAttribute("userDetails");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('PubEnvSys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PUB_DEV', 'OTHER')", systemId);
		int qa = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PUB_QA', 'OTHER')", systemId);
		// The prod environment is never passed to the helper, so it shows that rows outside the
		// list stay untouched.
		int prod = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PUB_PROD', 'OTHER')", systemId);

		// The flag is passed as "Y", but the assertion below reads IS_PUBLISHED back as "1", so
		// the stored form differs from the argument.
		RequestStatus status = new SystemEnvironmentHelper(user).updatePublishStatus(com.ads.api.beans.common.Node.NodeType.SM_ENVIRONMENT,
				Arrays.asList(dev, qa), "Y");
		// The status message is used as the failure text so that a failed run shows the helper's
		// own reason.
		assertTrue(status.getStatusMessage(), status.isRequestSuccess());
		assertEquals("1", value("SELECT IS_PUBLISHED FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", qa));
		assertEquals(ADMIN, value("SELECT LAST_MODIFIED_BY FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", dev));
		// Null rather than "0" shows that the prod row's column was never written at all.
		assertEquals(null, value("SELECT IS_PUBLISHED FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", prod));

		// No inserted row carries the id -99, so nothing is updated and the status must not report
		// success.
		assertFalse(new SystemEnvironmentHelper(user).updatePublishStatus(com.ads.api.beans.common.Node.NodeType.SM_ENVIRONMENT,
				Collections.singletonList(-99), "Y").isRequestSuccess());
	}
}
