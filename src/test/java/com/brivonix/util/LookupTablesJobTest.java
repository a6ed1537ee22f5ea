/*
 * Drives the lookup-table settings actions through Struts as the administrator and checks each
 * change in the database with `value`. The sensitive-data-class test runs add, update, listing and
 * delete in sequence, finding the generated id by name in between. The table-class test renames a
 * user-defined class and expects the name to follow onto a table row; it also expects deleting a
 * class flagged as system-based to be refused. The status test expects creation to be refused, and
 * the business-entity-type test passes an icon file path through the session.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 4, lookup tables: sensitive data classes, table classes and mapping states (settings actions of com.brivonix.util). */
public class LookupTablesJobTest extends StrutsTestBase {

	@Test
	public void aSensitiveDataClassIsAddedChangedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The add action answers through the `responseText` request attribute rather than a
		// forward.
		Exchange added = post(session, "/sdiclassificationaction/add.erwin", "sdiClassificationName", "PII", "sdiClassificationDesc", "personal",
				"sdiClassificationColor", "#ff0000");
		assertEquals("SDI classification added successfully.", added.attribute("responseText"));
		// The id is not returned by the add action, so it is looked up by the name just added.
		// `value` gives null when there is no row.
		String id = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		assertNotNull(id);

		// The update resends the name and changes only the description and colour. The description
		// is the field checked next.
		post(session, "/sdiclassificationaction/update.erwin", "sdiClassificationId", id, "sdiClassificationName", "PII",
				"sdiClassificationDesc", "personal data", "sdiClassificationColor", "#00ff00");
		assertEquals("personal data", value("SELECT SDI_CLASS_DESCRIPTION FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_ID = ?", id));
		Exchange list = post(session, "/sdiclassificationaction/listing.erwin");
		assertEquals("/WEB-INF/jsp/core/view.jsp", list.response.getForwardedUrl());

		// Delete answers with the string "true", and the follow-up query returning null confirms
		// the row is gone.
		assertEquals("true", post(session, "/sdiclassificationaction/delete.erwin", "sdiClassificationId", id).attribute("responseText"));
		assertNull(value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_ID = ?", id));
	}

	@Test
	public void renamingATableClassRenamesItOnTheTablesAndShippedClassesStay() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// SM_SYSTEM_BASED 0 marks the class the test may rename and delete. The row with 1 is the
		// one whose delete must be refused.
		int own = insert("INSERT INTO SM_CLASSIFICATION_TABLE (TABLE_CLASS_NAME, SM_SYSTEM_BASED) VALUES ('Fact', 0)");
		int shipped = insert("INSERT INTO SM_CLASSIFICATION_TABLE (TABLE_CLASS_NAME, SM_SYSTEM_BASED) VALUES ('Dimension', 1)");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Warehouse', 'admin')");
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// The table row refers to its class by name, not by id, so a rename has to rewrite this
		// text column.
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_CLASS) VALUES (?, ?, 'DEV', 'SALES', 'Fact')", envId, systemId);

		// The old name travels in `prevTableClassName`, giving the action the text to find on the
		// table rows, which here is 'Fact' becoming 'Facts'.
		Exchange renamed = post(session, "/tableclassaction/update.erwin", "tableClassId", "" + own, "tableClassName", "Facts", "tableClassDesc", "",
				"prevTableClassName", "Fact");
		assertEquals("Table classification updated successfully.", renamed.attribute("responseText"));
		assertEquals("Facts", value("SELECT TABLE_CLASS FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", tableId));

		List<?> classes = (List<?>) post(session, "/tableclassaction/listing.erwin").attribute("tableclasslist");
		// At least the two inserted classes must be listed. Other rows may already exist, so the
		// count is not fixed.
		assertTrue(classes.size() >= 2);
		// The system-based class answers "false" and the user class answers "true", so the flag
		// alone decides whether delete is allowed.
		assertEquals("false", post(session, "/tableclassaction/delete.erwin", "tableClassId", "" + shipped).attribute("responseText"));
		assertEquals("true", post(session, "/tableclassaction/delete.erwin", "tableClassId", "" + own).attribute("responseText"));
	}

	@Test
	public void newStatesAreRefusedWhileTheLicenceDoesNotAllowThemAndStatesAreDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange added = post(session, "/statusaction/add.erwin", "statusName", "Refused");
		// The refusal comes back as one backtick-separated string in `errorMessage`, and no STATUS
		// row is written.
		assertEquals("authfailure`New Status cannot be created. Please contact your Administrator`-100", added.attribute("errorMessage"));
		assertNull(value("SELECT STATE_ID FROM STATUS WHERE STATENAME = 'Refused'"));

		// The state to delete is inserted directly, because creating one through the action is
		// refused above.
		int state = insert("INSERT INTO STATUS (STATENAME, CREATED_BY) VALUES ('Draft', 'admin')");
		assertEquals("true", post(session, "/statusaction/delete.erwin", "statusId", "" + state).attribute("responseText"));
		assertNull(value("SELECT STATE_ID FROM STATUS WHERE STATE_ID = ?", state));
	}

	@Test
	public void aBusinessEntityTypeIsAddedWithItsIconRenamedOnTheTablesAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A three-byte temporary file stands in as the icon, so the image download can be checked
		// by its length.
		java.io.File icon = java.io.File.createTempFile("entity", ".png");
		java.nio.file.Files.write(icon.toPath(), new byte[] { 1, 2, 3 });
		// The add action is given the icon through this session attribute holding the file's
		// absolute path.
		session.setAttribute("BUSINESS_ENTITY_TYPES", icon.getAbsolutePath());
		String tableType = com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID;

		Exchange added = post(session, "/businessentitytype/add.erwin", "json",
				"{\"NAME\":\"Customer\",\"VALUE\":\"CUST\",\"OBJECT_TYPE_ID\":\"" + tableType + "\",\"COLOR\":\"#fff\",\"FG_COLOR\":\"#000\"}");
		assertTrue(added.body(), added.body().contains("\"NAME\":\"Customer\""));
		String id = value("SELECT ID FROM BUSINESS_ENTITY_TYPE WHERE NAME = 'Customer'");
		// The image endpoint streams the stored bytes, which here are the 3 bytes written above.
		byte[] image = post(session, "/businessentitytype/getBusinessEntityTypeImage.erwin", "businessEntityTypeId", id).response.getContentAsByteArray();
		assertEquals(3, image.length);

		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Crm', 'admin')");
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, BUSINESS_ENTITY_TYPE) VALUES (?, ?, 'DEV', 'CLIENT', 'Customer')", envId, systemId);
		// The attribute is removed before the update, so the rename runs with no icon path in the
		// session.
		session.removeAttribute("BUSINESS_ENTITY_TYPES");
		post(session, "/businessentitytype/update.erwin", "json",
				"{\"ID\":\"" + id + "\",\"NAME\":\"Client\",\"VALUE\":\"CUST\",\"OBJECT_TYPE_ID\":\"" + tableType + "\",\"COLOR\":\"#fff\",\"FG_COLOR\":\"#000\"}");
		// Renaming the type from Customer to Client must also rewrite the type name held on the
		// table row.
		assertEquals("Client", value("SELECT BUSINESS_ENTITY_TYPE FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", tableId));

		post(session, "/businessentitytype/delete.erwin", "businessEntityTypeId", id);
		assertNull(value("SELECT ID FROM BUSINESS_ENTITY_TYPE WHERE ID = ?", id));
	}
}
