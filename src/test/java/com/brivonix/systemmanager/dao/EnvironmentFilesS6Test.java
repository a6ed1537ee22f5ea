/*
 * Checks that one download endpoint serves either the data file or the model file stored on an
 * environment row, choosing by the modelFileName flag. Each response names the file in its
 * Content-Disposition header.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: downloading the data file (XSD) or the model file stored on an environment (/downloadservlet/downloadDataFileXSD.erwin). */
public class EnvironmentFilesS6Test extends StrutsTestBase {

	@Test
	public void environmentGivesItsDataFileOrItsModelFile() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Df6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATA_FILE_NAME, DATA_FILE, "
				+ "MODEL_FILE_NAME, MODEL_FILE) VALUES (?, 'DEV', 'XSD', 'orders.xsd', ?, 'orders.erwin', ?)", systemId,
				"<xs:schema/>".getBytes(StandardCharsets.UTF_8), "model".getBytes(StandardCharsets.UTF_8));

		// Despite its name, dataFileName carries the environment's SCE_ID.
		Exchange data = post(session, "/downloadservlet/downloadDataFileXSD.erwin", "dataFileName", "" + sceId);
		assertEquals("<xs:schema/>", data.body());
		assertTrue(data.response.getHeader("Content-disposition").contains("orders.xsd"));

		// modelFileName=Y switches the response to the MODEL_FILE bytes and the model file's name.
		Exchange model = post(session, "/downloadservlet/downloadDataFileXSD.erwin", "dataFileName", "" + sceId, "modelFileName", "Y");
		assertEquals("model", model.body());
		// String.valueOf turns a missing header into the text null, so the assertion fails with a
		// message instead of a NullPointerException.
		assertTrue(String.valueOf(model.response.getHeader("Content-Disposition")), String.valueOf(model.response.getHeader("Content-Disposition")).contains("orders"));
	}
}
