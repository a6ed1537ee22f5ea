/*
 * Drives the system-document actions end to end against the database. Rows are seeded with SQL,
 * each action is posted under a session, and the outcome is read back from request attributes and
 * by querying the tables. One test walks a single document through list, view, edit and delete in
 * that order, and every step reuses the ids inserted at the start. The other two check that a
 * delete without a login leaves its row in place and that a save of a new document writes no row.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 3: documents of a system through /systemmanagerdocuments/<method>.erwin (SystemManagerDocuments). */
public class SystemManagerDocumentsTest extends StrutsTestBase {

	@Test
	public void documentIsListedViewedEditedAndDeleted() throws Exception {
		// One admin session serves every post in this test, so each action runs as the same
		// logged-in user.
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Payroll', 'admin')");
		// The document is stored with APPROVAL_REQD_FLAG 'Y'; the view below is expected to
		// present that flag as "1".
		int docId = insert("INSERT INTO SYSTEM_DOCUMENTS (SYSTEM_ID, SYS_DOC_NAME, SYS_DOC_INTEDED_USE_DESCR, PROJECT_DOC_OBJECT, APPROVAL_REQD_FLAG, CREATED_BY) "
				+ "VALUES (?, 'Interface spec', 'old', ' ', 'Y', 'admin')", systemId);

		Exchange list = post(session, "/systemmanagerdocuments/loadSystemDocuments.erwin", "systemId", "" + systemId);
		@SuppressWarnings("unchecked")
		List<SystemDocumentVO> documents = (List<SystemDocumentVO>) list.attribute("systemDocuments");
		// Only one document was inserted for this new system, so the first entry of the list is
		// that document.
		assertEquals("Interface spec", documents.get(0).getSysDocName());

		Exchange view = post(session, "/systemmanagerdocuments/getSystemDocViewById.erwin", "sysDocId", "" + docId, "option", "edit");
		assertEquals("/WEB-INF/jsp/system/view.jsp", view.response.getForwardedUrl());
		// Stored 'Y' comes back as "1" in the view object, which is the same 0/1 form that the
		// edit below posts.
		assertEquals("1", ((SystemDocumentVO) view.attribute("documentDetails")).getApprovalReqdFlag());
		assertEquals("Payroll", view.attribute("systemName"));

		// approvalReqdFlag is posted as "0", and the row is then expected to hold 'N'. This is the
		// reverse of the 'Y' to "1" mapping seen in the view.
		Exchange edit = post(session, "/systemmanagerdocuments/editSystemDocumentById.erwin", "systemId", "" + systemId, "sysDocId", "" + docId,
				"sysDocName", "Interface spec v2", "sysDocIntededUseDescr", "current", "approvalReqdFlag", "0", "documentStatus", "Approved");
		assertEquals("" + systemId, edit.attribute("responseId"));
		assertEquals("Interface spec v2", value("SELECT SYS_DOC_NAME FROM SYSTEM_DOCUMENTS WHERE SYSTEM_DOC_ID = ?", docId));
		assertEquals("N", value("SELECT APPROVAL_REQD_FLAG FROM SYSTEM_DOCUMENTS WHERE SYSTEM_DOC_ID = ?", docId));

		Exchange delete = post(session, "/systemmanagerdocuments/deleteSystemDocument.erwin", "systemId", "" + systemId, "systemDocumentId", "" + docId);
		// The response text is a status and a message joined by a backtick. Only the "Success`"
		// prefix is checked, and the full text becomes the failure message if it does not match.
		assertTrue(String.valueOf(delete.attribute("responseText")), String.valueOf(delete.attribute("responseText")).startsWith("Success`"));
		// assertNull expects value to give null once no row has this id.
		assertNull(value("SELECT SYSTEM_DOC_ID FROM SYSTEM_DOCUMENTS WHERE SYSTEM_DOC_ID = ?", docId));
	}

	@Test
	public void aDeleteWithoutLoginKeepsTheDocument() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('DocH7Sys', 'admin')");
		int docId = insert("INSERT INTO SYSTEM_DOCUMENTS (SYSTEM_ID, SYS_DOC_NAME, PROJECT_DOC_OBJECT, CREATED_BY) VALUES (?, 'Kept', ' ', 'admin')", systemId);
		// A bare MockHttpSession carries no login, unlike the loggedInSession used everywhere else
		// in the class.
		Exchange delete = post(new MockHttpSession(servletContext), "/systemmanagerdocuments/deleteSystemDocument.erwin", "systemId", "" + systemId,
				"systemDocumentId", "" + docId);
		// The request is forwarded to the login page, and the document id can still be selected
		// afterwards.
		assertEquals("/LoginPage.jsp", delete.response.getForwardedUrl());
		assertEquals("" + docId, value("SELECT SYSTEM_DOC_ID FROM SYSTEM_DOCUMENTS WHERE SYSTEM_DOC_ID = ?", docId));
	}

	@Test
	public void theLicenceInForceRefusesNewDocuments() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Archive', 'admin')");
		// Even under the admin session, the save is expected to answer with an "authfailure`"
		// prefix; only systemId and sysDocName are posted.
		Exchange save = post(session, "/systemmanagerdocuments/saveSystemDocuments.erwin", "systemId", "" + systemId, "sysDocName", "Refused");
		assertTrue(String.valueOf(save.attribute("responseText")), String.valueOf(save.attribute("responseText")).startsWith("authfailure`"));
		// The check is by name, since a refused save yields no id to look up.
		assertNull(value("SELECT SYSTEM_DOC_ID FROM SYSTEM_DOCUMENTS WHERE SYS_DOC_NAME = 'Refused'"));
	}
}
