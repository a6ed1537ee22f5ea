/*
 * Checks which script templates are picked for the start run and for the shutdown run, and that a
 * picked start template really runs. `template` stores a template row with its flags and writes
 * its Groovy script to the file path derived from the new id. `names` reduces the util's results
 * to template names. The test selects templates for `"Startup"` and `"Shutdown"` and then triggers
 * the start run. A marker file shows that the start template's script ran.
 */
package com.ads.cfx.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.form.CATForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The templates the start and the shutdown run (RunOnStartupShutdownUtil, the shutdown side called by AMMContextCleanup). */
public class RunOnStartupShutdownUtilTest extends StrutsTestBase {

	private static int template(String name, String systemBased, String startup, String shutdown, String script) throws Exception {
		// The system-based, startup and shutdown flags are passed as the strings "0" or "1".
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE, CAT_SYSTEM_BASED, CATFX_RUN_ON_STARTUP, CATFX_RUN_ON_SHUTDOWN, "
				+ "CREATED_BY, LAST_MODIFIED_BY) VALUES (?, 0, 'Groovy', ?, ?, ?, 'admin', 'admin')", name, systemBased, startup, shutdown);
		File file = new File(CFXCat.CATFolderPathWithExtension(catId));
		// Creates the template folder first so the script file can be written even on a fresh
		// setup.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
		return catId;
	}

	private static List<String> names(List<CATForm> cats) {
		List<String> names = new ArrayList<>();
		for (CATForm cat : cats) {
			names.add(cat.getCatName());
		}
		return names;
	}

	@Test
	public void onlyTheUsersTemplatesFlaggedForTheStartOrTheShutdownRun() throws Exception {
		// The temp file is deleted straight away, so the marker path exists only if the script
		// later writes to it.
		File marker = File.createTempFile("startup", ".txt");
		marker.delete();
		// Backslashes become forward slashes so a Windows path does not turn into escape sequences
		// inside the Groovy string literal.
		template("Warm caches", "0", "1", "0", "def execute(params) { new File('" + marker.getAbsolutePath().replace("\\", "/") + "').text = 'ran'; 'done' }");
		template("Flush caches", "0", "0", "1", "def execute(params) { 'flushed' }");
		// This template is flagged for start but is system-based (`"1"`), so it must be left out.
		template("Bundled start", "1", "1", "0", "def execute(params) { 'bundled' }");

		RunOnStartupShutdownUtil util = new RunOnStartupShutdownUtil();
		List<String> startup = names(util.getAllNonSystemBasedCats("Startup"));
		assertTrue(startup.toString(), startup.contains("Warm caches"));
		assertTrue(startup.toString(), !startup.contains("Flush caches") && !startup.contains("Bundled start"));
		List<String> shutdown = names(util.getAllNonSystemBasedCats("Shutdown"));
		assertTrue(shutdown.toString(), shutdown.contains("Flush caches") && !shutdown.contains("Warm caches"));

		util.CFXCATRunOnStartup();
		// The marker can only hold "ran" if the start run executed this template's `execute`.
		assertEquals("ran", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));
	}
}
