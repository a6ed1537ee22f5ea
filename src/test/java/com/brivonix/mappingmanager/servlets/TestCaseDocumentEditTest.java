/*
 * Edits a stored test case document twice through the edit action and then deletes it twice,
 * checking the row after each call with a direct query. The first edit turns required approval on
 * and the second turns it off. The second delete runs against a row that no longer exists, so the
 * calls depend on this order.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A stored test case document: edited, then deleted with its file. */
public class TestCaseDocumentEditTest extends MappingStrutsTestBase {

	@Test
	public void aDocumentIsEditedWithItsApprovalAndDeletedOnce() throws Exception {
		MockHttpSession session = admin();
		String testCaseId = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, CREATED_BY) VALUES ('Doc edit', 'admin')"));
		// The row starts without required approval and with an empty status, so the first edit has
		// to set both.
		String docId = String.valueOf(insert("INSERT INTO TCM_TESTCASE_DOC (TESTCASE_ID, TESTCASE_DOC_NAME, TESTCASE_DOC_TYPE, TESTCASE_DOC_OWNER, CREATED_BY, "
				+ "TESTCASE_DOC_OBJECT, APPROVAL_REQD_FLAG, DOCUMENT_STATUS) VALUES (?, 'Plan', 'pdf', 'ann', 'admin', 'tc/none.pdf', 'N', '')", testCaseId));

		send("/testcasesaction/editTestCaseDocById.erwin", session, "type", "mapping", "testCaseDocId", docId, "testCaseId", testCaseId,
				"testDocName", "Plan v2", "testDocOwner", "bob", "testDocIntededUseDescr", "release plan", "documentStatus", "Approved",
				"approvalFlag", "1", "approvedBy", "ann", "documentLink", "http://localhost/plan");
		// The response text puts the outcome before a backquote and the message for the user after
		// it.
		assertEquals("success`Test Case Document Successfully Updated", lastRequest.getAttribute("responseText"));
		// An approvalFlag of "1" is stored as Y, and LAST_MODIFIED_BY is the session user, since
		// no user is sent with the request.
		assertEquals("Plan v2|bob|Y|Approved|ann|admin", sql("SELECT TESTCASE_DOC_NAME + '|' + TESTCASE_DOC_OWNER + '|' + APPROVAL_REQD_FLAG + '|' "
				+ "+ DOCUMENT_STATUS + '|' + APPROVED_BY + '|' + LAST_MODIFIED_BY FROM TCM_TESTCASE_DOC WHERE TCM_TESTCASE_DOC_ID = ?", docId));

		// without required approval the status and approver are cleared
		send("/testcasesaction/editTestCaseDocById.erwin", session, "type", "mapping", "testCaseDocId", docId, "testCaseId", testCaseId,
				"testDocName", "Plan v2", "testDocOwner", "bob", "testDocIntededUseDescr", "", "documentStatus", "Approved", "approvalFlag", "0",
				"approvedBy", "ann", "documentLink", "");
		assertEquals("N||", sql("SELECT APPROVAL_REQD_FLAG + '|' + DOCUMENT_STATUS + '|' + APPROVED_BY FROM TCM_TESTCASE_DOC WHERE TCM_TESTCASE_DOC_ID = ?", docId));

		// The request passes the document id together with its test case id and type mapping.
		send("/testcasesaction/deleteTestCaseDoc.erwin", session, "docId", docId, "autoCaseId", testCaseId, "docType", "mapping");
		assertEquals("success`Selected document is deleted successfully", lastRequest.getAttribute("responseText"));
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TESTCASE_DOC WHERE TCM_TESTCASE_DOC_ID = ?", docId));
		send("/testcasesaction/deleteTestCaseDoc.erwin", session, "docId", docId, "autoCaseId", testCaseId, "docType", "mapping");
		// With the row already removed, the same request answers with the failure message, which
		// has no backquoted outcome.
		assertEquals("Failed to delete the document", lastRequest.getAttribute("responseText"));
	}
}
