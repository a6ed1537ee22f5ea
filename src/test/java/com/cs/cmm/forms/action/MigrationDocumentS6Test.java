/*
 * Seeds one migration document with file content, then takes it through listing, the edit form,
 * download and the name-exists check. It then deletes the document and checks the history row
 * written for it. Each step reads the document by the generated id, and the name check is repeated
 * after the delete to show the name is free again.
 */
package com.cs.cmm.forms.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.common.vo.MigrationDocumentForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The release manager's migration documents (/migrationdocumentaction, /migrationdocumentdownload): listed, shown with their file size, downloaded, deleted. */
public class MigrationDocumentS6Test extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void aStoredMigrationDocumentIsListedShownDownloadedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// "go-live checklist" is 17 ASCII characters, so the stored content is 17 bytes. That is
		// the file size the form must report.
		byte[] content = "go-live checklist".getBytes("UTF-8");
		int document = insert("INSERT INTO RM_MIGRATIONDOCUMENT (MIGRATIONDOCUMENTNAME, MIGRATIONDOCUMENTDESC, MIGRATIONDOCUMENTCONTENT, MIGRATIONDOCUMENTFILENAME) "
				+ "VALUES ('Md6 checklist', 'before release', ?, 'checklist.txt')", content);

		Exchange listing = post(session, "/migrationdocumentaction/listing.erwin", "PAGE", "1");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listinggrid", listing.response.getForwardedUrl());
		// The listing may hold other documents, so the seeded one is picked by id. `get` fails the
		// test if it is absent.
		MigrationDocument listed = ((List<MigrationDocument>) listing.attribute("DOCUMENTLIST")).stream()
				.filter(d -> d.getMigrationDocumentId() == document).findFirst().get();
		assertEquals("Md6 checklist", listed.getMigrationDocumentName());
		assertEquals("checklist.txt", listed.getMigrationDocumentFileName());

		MigrationDocumentForm form = (MigrationDocumentForm) post(session, "/migrationdocumentaction/loadFormDetails.erwin", "formId", "" + document,
				"formMode", "edit").attribute("MigrationDocumentForm");
		assertEquals("before release", form.getMigrationDocumentDescription());
		// The form's file size is the length of the stored content, which is 17 here.
		assertEquals(content.length, form.getMigrationDocumentFileSize());

		Exchange download = post(session, "/migrationdocumentdownload/downloadMigrationDocument.erwin", "MIGRATIONDOCUMENTID", "" + document);
		assertEquals("go-live checklist", download.response.getContentAsString());
		// The download body is the stored text, and the Content-Disposition header must carry the
		// stored file name.
		assertTrue(download.response.getHeader("Content-Disposition"), download.response.getHeader("Content-Disposition").contains("checklist"));

		// " MD6 CHECKLIST " still counts as taken, so the existence check ignores case and
		// surrounding spaces.
		assertEquals("a second document may not take the name", Boolean.TRUE, post(session, "/projectaction/isItemExist.erwin", "formName", "MIGRATIONDOCUMENT",
				"itemName", " MD6 CHECKLIST ").attribute("responseText"));

		Exchange deleted = post(session, "/migrationdocumentaction/delete.erwin", "migrationDocumentId", "" + document);
		// A successful delete sets a message key in the `result` attribute.
		assertEquals("com.ads.rm.stb.alert.formsuccesdeleted", deleted.attribute("result"));
		assertNull(value("SELECT MIGRATIONDOCUMENTID FROM RM_MIGRATIONDOCUMENT WHERE MIGRATIONDOCUMENTID = ?", document));
		assertEquals(Boolean.FALSE, post(session, "/projectaction/isItemExist.erwin", "formName", "MIGRATIONDOCUMENT", "itemName", "Md6 checklist")
				.attribute("responseText"));
		// The delete is expected to leave a history row on the document's object type. Line feeds
		// are stripped from the text before comparing it with "RECORD DELETED".
		assertEquals("RECORD DELETED", value("SELECT REPLACE(HISTORYDESC, CHAR(10), '') FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'RM_MIGRATION_DOCUMENT')", document));
	}
}
