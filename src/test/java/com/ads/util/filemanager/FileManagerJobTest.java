/*
 * Tests the file-manager actions in a folder of their own for each test, located through
 * FileManagerHelper.getActiveTabPath for the workflow tab. Folders are created, listed, refused
 * for a path that climbs out of the workflow, and deleted. A script is saved to a new file, and
 * its text is read back through the icon preview.
 */
package com.ads.util.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 5, file manager: the folders of a workflow's files (/filemanageraction, FileManagerAction). */
public class FileManagerJobTest extends StrutsTestBase {

	@Test
	public void aFolderIsCreatedListedAndDeletedInsideTheWorkflowsFiles() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// nanoTime gives each run its own workflow folder, so runs never see each other's files.
		String workflow = "fm" + System.nanoTime();
		File files = new File(FileManagerHelper.getActiveTabPath("workflowTab", workflow));
		files.mkdirs();

		// objectLoc is relative to the workflow-tab root and starts with the workflow name.
		// catFxId and activeTab select that root.
		Exchange created = post(session, "/filemanageraction/createAndupdateFolderName.erwin", "objectLoc", workflow + "/Specs",
				"objectname", "Specs", "catFxId", workflow, "activeTab", "workflowTab");
		assertEquals(" Successfully Created", created.attribute("responseText"));
		assertTrue(new File(files, "Specs").isDirectory());

		Exchange tree = post(session, "/filemanageraction/loadFileManagerTree.erwin", "objectLoc", workflow, "rootobjectLoc", "",
				"catFxId", workflow, "activeTab", "workflowTab");
		assertEquals("/WEB-INF/jsp/core/view.jsp", tree.response.getForwardedUrl());
		// The Files attribute lists the entries under objectLoc, here just the folder made above.
		assertEquals(List.of("Specs"), tree.attribute("Files"));

		// A path three levels above the workflow is refused with 'Invalid File Path', and the
		// workflow folder stays in place.
		Exchange outside = post(session, "/filemanageraction/deleteFolder.erwin", "objectLoc", workflow + "/../../..", "catFxId", workflow,
				"activeTab", "workflowTab");
		assertEquals("Invalid File Path", outside.attribute("responseText"));
		assertTrue(files.isDirectory());

		Exchange deleted = post(session, "/filemanageraction/deleteFolder.erwin", "objectLoc", workflow + "/Specs", "catFxId", workflow,
				"activeTab", "workflowTab");
		assertEquals("Successfully deleted", deleted.attribute("responseText"));
		assertFalse(new File(files, "Specs").exists());
	}

	@Test
	public void aScriptIsSavedToANewFileAndAnIconIsPreviewedOnce() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String workflow = "fms" + System.nanoTime();
		File files = new File(FileManagerHelper.getActiveTabPath("workflowTab", workflow));
		files.mkdirs();

		// The file does not exist yet; the save creates it with the posted content.
		post(session, "/filemanageraction/saveAndContinueScriptForSupportFile.erwin", "objectLoc", workflow + "/notes.txt", "scriptContent", "first notes",
				"catFxId", workflow, "activeTab", "workflowTab");
		File notes = new File(files, "notes.txt");
		assertEquals("first notes", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));

		// The preview takes the file's absolute path and writes the file's text to the response
		// body.
		assertEquals("first notes", post(session, "/filemanageraction/desktopIconPreview.erwin", "objectLoc", notes.getAbsolutePath()).body());
	}
}
