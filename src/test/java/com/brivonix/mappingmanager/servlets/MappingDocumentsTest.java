/*
 * Walks one document of a mapping through four actions in order on one admin session. The document
 * is first read for editing, then opened in the view with docMode edit, then edited, and finally
 * deleted. The document row is inserted directly with an explicit id and approval flag N. Each
 * step is checked either from the request just sent or from MAPPING_DOCUMENTS.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.vo.MappingDocVo;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A document of a mapping: opened for editing and viewing, edited with its approval, deleted. */
public class MappingDocumentsTest extends MappingStrutsTestBase {

	@Test
	public void aMappingDocumentIsOpenedEditedAndDeleted() throws Exception {
		MockHttpSession session = admin();
		String projectId = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "D" + System.nanoTime()));
		String mapId = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Documented', '1.00', ?, 'admin', 'Active')", projectId));
		// The insert gives MAP_DOC_ID explicitly, so an id is derived from nanoTime to vary
		// between runs.
		String docId = String.valueOf(600000 + (int) (System.nanoTime() % 100000));
		sql("INSERT INTO MAPPING_DOCUMENTS (MAP_DOC_ID, MAP_ID, MAP_DOC_NAME, MAP_DOC_TYPE, MAP_DOC_OWNER, MAP_DOC_OBJECT, APPROVAL_REQD_FLAG, CREATED_BY) "
				+ "VALUES (?, ?, 'Spec', 'pdf', 'ann', 'docs/none-spec.pdf', 'N', 'admin')", docId, mapId);

		send("/mappingservlet/getEditMapDocById.erwin", session, "docId", docId);
		// The read-for-editing action leaves a list under the attribute List, and its first
		// element is the document.
		MappingDocVo doc = (MappingDocVo) ((List<?>) lastRequest.getAttribute("List")).get(0);
		assertEquals("Spec|ann|" + mapId, doc.getMapDocName() + "|" + doc.getMapDocOwner() + "|" + doc.getMapId());
		send("/mappingservlet/getMapDocViewById.erwin", session, "docId", docId, "mapId", mapId, "projId", projectId, "docMode", "edit");
		MappingManagerForm form = (MappingManagerForm) lastRequest.getAttribute("MappingManagerForm");
		// The view action puts the form and the mapping's name on the request.
		assertEquals("Spec|pdf|Documented", form.getMapDocName() + "|" + form.getMapDocType() + "|" + lastRequest.getAttribute("mapName"));

		// approvalReqdFlag is sent as 1, and the flag is then checked as stored Y. The edit
		// forwards back to the document view.
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=getmapdoc", send("/mappingservlet/editMapDocById.erwin", session, "mapDocId", docId, "mapId", mapId,
				"projectId", projectId, "mapDocName", "Spec v2", "mapDocOwner", "bob", "mapDocIntededUseDescr", "the design", "approvalReqdFlag", "1",
				"documentStatus", "Approved", "approvedBy", "ann", "attachdoc", "docs/none-spec.pdf", "documentLink", "http://localhost/spec").getForwardedUrl());
		// LAST_MODIFIED_BY becomes admin, the session's user, and the new name, owner, status and
		// approver are stored.
		assertEquals("Spec v2|bob|Y|Approved|ann|admin", sql("SELECT MAP_DOC_NAME + '|' + MAP_DOC_OWNER + '|' + APPROVAL_REQD_FLAG + '|' + DOCUMENT_STATUS "
				+ "+ '|' + APPROVED_BY + '|' + LAST_MODIFIED_BY FROM MAPPING_DOCUMENTS WHERE MAP_DOC_ID = ?", docId));

		// Deleting also forwards to the document view.
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=getmapdoc", send("/mappingservlet/deleteMapDoc.erwin", session, "mapDocId", docId, "mapId", mapId)
				.getForwardedUrl());
		// No row with the document's id is left.
		assertEquals("0", sql("SELECT COUNT(*) FROM MAPPING_DOCUMENTS WHERE MAP_DOC_ID = ?", docId));
	}
}
