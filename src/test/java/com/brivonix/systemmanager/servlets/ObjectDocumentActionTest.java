/*
 * Drives the document actions of an environment end to end through posted requests and checks each
 * step against the OBJECT_DOCUMENTS table. The first test adds a document, lists it in the grid,
 * replaces its file by way of a session attribute, renames it, and deletes it together with its
 * file. The second checks that the environment's own form refuses new documents under the licence
 * in force. It then shows, edits and deletes a document inserted directly.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 3: documents of an environment (any object) through /objectdocumentaction/<method>.erwin (ObjectDocumentAction). */
public class ObjectDocumentActionTest extends StrutsTestBase {

	@Test
	public void documentOfAnEnvironmentIsAddedListedUpdatedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The object type id is read from AMM_OBJECT_TYPES by name and passed along as text.
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ledger', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'OTHER')", systemId);

		Exchange add = post(session, "/objectdocumentaction/addDocument.erwin", "objectId", "" + sceId, "objectTypeId", envType,
				"objectDocName", "Runbook", "objecttDocIntendedUseDesc", "operations", "objectDocApprovalFlag", "1",
				"objecttDocStatus", "Draft", "documentLink", "https://localhost/runbook");
		// The response text is a status and a message joined by a backtick.
		assertEquals("success`Successfully Added New File", add.attribute("responseText"));
		String docId = value("SELECT OBJECT_DOC_ID FROM OBJECT_DOCUMENTS WHERE OBJECT_ID = ? AND OBJECT_DOC_NAME = 'Runbook'", sceId);
		// The approval flag posted as 1 is stored as Y.
		assertEquals("Y", value("SELECT APPROVAL_REQD_FLAG FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId));

		Exchange grid = post(session, "/objectdocumentaction/loadDocumentsGrid.erwin", "objectId", "" + sceId,
				"objectType", "SM_ENVIRONMENT", "objectTypeId", envType);
		@SuppressWarnings("unchecked")
		List<ObjectDocumentVO> documents = (List<ObjectDocumentVO>) grid.attribute("supportfiles");
		assertEquals(1, documents.size());
		assertEquals("Runbook", documents.get(0).getObjectDocName());

		// a new file for the document, uploaded into the documents folder before the update
		File upload = new File(ApplicationUtil.getDocumentsBasePath(), "Runbook2.txt");
		Files.write(upload.toPath(), "steps".getBytes());
		// The update takes the new file from the completePath session attribute, which must be set
		// before the post and is expected to be cleared by it.
		session.setAttribute("completePath", upload.getAbsolutePath());
		Exchange update = post(session, "/objectdocumentaction/updateDocument.erwin", "objectDocId", docId, "objectId", "" + sceId,
				"objectTypeId", envType, "objectDocName", "Runbook 2", "objectDocApprovalFlag", "0", "objecttDocStatus", "Approved");
		assertEquals("success", update.attribute("responseText"));
		// new File(...).getName() strips any directory from the stored DOCUMENT_OBJECT, so only
		// Runbook2.txt is compared.
		assertEquals("Runbook2.txt", new File(value("SELECT DOCUMENT_OBJECT FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId)).getName());
		assertNull(session.getAttribute("completePath"));
		assertEquals("Runbook 2", value("SELECT OBJECT_DOC_NAME FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId));
		// Posting 0 turns the flag back to N.
		assertEquals("N", value("SELECT APPROVAL_REQD_FLAG FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId));

		// Document ids go in as a bracketed list, here holding one id.
		Exchange delete = post(session, "/objectdocumentaction/deleteDocument.erwin", "objectDocId", "[" + docId + "]");
		// Delete reports Boolean TRUE rather than a text.
		assertEquals(Boolean.TRUE, delete.attribute("responseText"));
		assertNull(value("SELECT OBJECT_DOC_ID FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId));
		assertFalse("the document's file goes with it", upload.exists());
	}

	/** The environment's own document form: a new document is refused by the licence in force; an existing one is shown, edited and deleted. */
	@Test
	public void environmentDocumentFormEditsAndDeletesAndTheLicenceRefusesNewOnes() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Doc7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// With the licence in force this save is refused, so the document used below is inserted
		// straight into the table with flag N.
		Exchange refused = post(session, "/objectdocumentaction/saveSystemEnvironmentDocuments.erwin", "objectId", "" + sceId, "objectDocName", "Doc7New",
				"objectDocApprovalFlag", "0", "documentLink", "https://localhost/new");
		assertEquals(true, String.valueOf(refused.attribute("responseText")).startsWith("authfailure`New Document cannot be created"));
		int docId = insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME, OBJECT_DOC_LINK, APPROVAL_REQD_FLAG, DOCUMENT_STATUS) VALUES (?, ?, 'Doc7', 'https://localhost/doc7', 'N', 'Draft')",
				sceId, Integer.parseInt(envType));

		ObjectDocumentVO shown = (ObjectDocumentVO) post(session, "/objectdocumentaction/getEnvDocById.erwin", "documentId", "" + docId).attribute("objectVo");
		// The stored N is shown as approval flag 0.
		assertEquals("Doc7:0", shown.getObjectDocName() + ":" + shown.getObjectDocApprovalFlag());
		// approvedDate is sent empty; the edit sets the flag to Y and the status to Approved, as
		// the next check reads back.
		Exchange edit = post(session, "/objectdocumentaction/editEnvDocById.erwin", "objectDocId", "" + docId, "objectId", "" + sceId, "objectDocName", "Doc7 v2",
				"objectDocApprovalFlag", "1", "objecttDocStatus", "Approved", "approvedDate", "", "documentLink", "https://localhost/doc7v2");
		assertEquals(true, String.valueOf(edit.attribute("responseText")).startsWith("success`"));
		assertEquals("Doc7 v2|Y|Approved", value("SELECT CONCAT(OBJECT_DOC_NAME, '|', APPROVAL_REQD_FLAG, '|', DOCUMENT_STATUS) FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId));
		// This delete action takes the document id and type id under its own parameter names.
		assertEquals(Boolean.TRUE, post(session, "/objectdocumentaction/deleteEnvironmentDoc.erwin", "documentobjectId", "" + docId,
				"documentobjecttypeId", envType).attribute("responseText"));
		assertNull(value("SELECT OBJECT_DOC_ID FROM OBJECT_DOCUMENTS WHERE OBJECT_DOC_ID = ?", docId));
	}
}
