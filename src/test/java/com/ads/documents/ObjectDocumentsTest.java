/*
 * Covers three paths for an object's documents: the name-validation action, posted over an admin
 * session; the helper's existence check, lookup and delete; and the DAO listing. Each test seeds
 * OBJECT_DOCUMENTS rows directly. Several checks are joined into one string so that one assertion
 * covers them all.
 */
package com.ads.documents;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/** The documents of an object: a new document's name is checked against the object's other documents, ignoring case. */
public class ObjectDocumentsTest extends StrutsTestBase {

	@Test
	public void aDocumentNameIsTakenOnlyByAnotherDocumentOfTheSameObject() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int spec = insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME) VALUES (990101, ?, 'Spec.pdf')", termType);
		insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME) VALUES (990102, ?, 'Other.pdf')", termType);

		// validate answers false when the name is taken on object 990101 and true when it is free.
		// SPEC.PDF collides with Spec.pdf despite the different case, while Other.pdf exists only
		// on object 990102.
		assertEquals("false true", validate("SPEC.PDF", termType) + " " + validate("Other.pdf", termType));
		ObjectDocumentsHelper helper = new ObjectDocumentsHelper();
		int type = Integer.parseInt(termType);
		// renaming the document itself keeps its name free; a new document of the object may not take it
		assertEquals("true false", helper.isObjectDocumentExist(990101, "spec.pdf", type, spec).isRequestSuccess() + " "
				+ helper.isObjectDocumentExist(990101, "spec.pdf", type, 0).isRequestSuccess());
		// Copying into a TreeMap sorts the keys, so the expected text does not depend on the
		// returned map's order.
		assertEquals("{OBJECT_ID=990101, OBJECT_TYPE_ID=" + termType + "}", new java.util.TreeMap<>(helper.getObjectIdObjectTypeId(spec)).toString());
	}

	@Test
	public void aDocumentsDatesKeepTheirYearAtTheTurnOfTheYear() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		// Both timestamps sit at the very end of a year, where the week-based year differs from
		// the calendar year. The expected text keeps the calendar year.
		insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME, CREATED_DATE, LAST_MODIFIED_DATE) "
				+ "VALUES (990103, ?, 'Year end.pdf', '2024-12-30 10:00:00', '2024-12-31 11:00:00')", termType);
		com.brivonix.systemmanager.vo.ObjectDocumentVO document = new com.ads.documents.dao.ObjectDocumentsDao()
				.getDocuments(990103, Integer.parseInt(termType)).get(0);
		assertEquals("12/30/2024 10:00:00 12/31/2024 11:00:00", document.getCreatedDate() + " " + document.getLastModifiedDate());
	}

	@Test
	public void theDocumentsOfDeletedObjectsTakeTheirFilesAlong() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		// The row points at the file by its path relative to the document root, and the delete
		// must remove the file and its per-object folder.
		java.io.File file = new java.io.File(com.brivonix.util.ApplicationUtil.getDocumentAbsolutePath("/Documents/990104/Notes.txt"));
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), "notes".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME, DOCUMENT_OBJECT) VALUES (990104, ?, 'Notes.txt', ?)", termType,
				com.brivonix.util.ApplicationUtil.getDocumentRelativePath(file.getPath()));

		assertEquals(true, new ObjectDocumentsHelper().deleteDocuments("990104", Integer.parseInt(termType)).isRequestSuccess());
		assertEquals("0", value("SELECT COUNT(*) FROM OBJECT_DOCUMENTS WHERE OBJECT_ID = 990104"));
		assertEquals("the file and its folder are gone", false, file.exists() || file.getParentFile().exists());
	}

	/**
	 * Posts the name check for object 990101 and returns the action's responseText as a string.
	 */
	private static String validate(String name, String termType) throws Exception {
		return String.valueOf(post(loggedInSession(ADMIN), "/objectdocumentaction/validateDocumentName.erwin", "documentName", name, "objectId", "990101",
				"objectTypeId", termType).attribute("responseText"));
	}
}
