/*
 * Sends console command lines to /consoleaction/execute.erwin on a logged-in admin session and
 * checks the replies. Most replies are JSON with an "action" and a "data" field. State such as the
 * working directory set by cd lives in the session, so later commands in a test depend on earlier
 * ones. The tests cover parsing errors, navigation, template listing and running, tracing a
 * connection to an environment, and project creation.
 */
package com.ads.mm.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The web console: /consoleaction/execute.erwin?command=... (ConsoleAction, CommandUtil, the command handlers). */
public class ConsoleActionTest extends StrutsTestBase {

	/**
	 * Returns the raw body, because not every command answers with JSON.
	 */
	private static String run(MockHttpSession session, String command) throws Exception {
		return post(session, "/consoleaction/execute.erwin", "command", command).body();
	}

	/**
	 * Parses the body as JSON, for commands that answer with an action and data.
	 */
	private static JSONObject json(MockHttpSession session, String command) throws Exception {
		return new JSONObject(run(session, command));
	}

	@Test
	public void commandsAreFoundByTheirNamesAndPrintTheirStatus() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);

		// cd answers "changeprompt", and the new prompt is the module name followed by ">".
		JSONObject cd = json(session, "cd MappingManager");
		assertEquals("changeprompt", cd.getString("action"));
		assertEquals("MappingManager>", cd.getString("data"));

		JSONObject app = json(session, "amm -info app");
		assertEquals("print", app.getString("action"));
		assertTrue(app.getString("data"), app.getString("data").contains("Version: "));

		// A blank line, an unknown first word, an unknown option and a command missing its option
		// each give their own message.
		assertEquals("No command given", json(session, "  ").getString("data"));
		assertEquals("Unknown command: foo", json(session, "foo -x").getString("data"));
		String parseError = json(session, "amm -bogus").getString("data");
		// An option parse error carries the parser's message plus the amm usage text.
		assertTrue(parseError, parseError.startsWith("Unrecognized option: -bogus") && parseError.contains("usage: amm"));
		assertEquals("information on is not supplied", json(session, "amm").getString("data"));
	}

	@Test
	public void lsFollowsTheWorkingDirectoryThatCdSets() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// ls before any cd has no working directory to list.
		assertEquals("Could not determine current working directory", json(session, "ls").getString("data"));
		json(session, "cd MetadataManager");
		// optString gives "" when data is missing, so this accepts either an empty or an absent
		// listing for MetadataManager.
		assertEquals("", json(session, "ls").optString("data"));
		json(session, "cd Elsewhere");
		assertEquals("Module currently not supported", json(session, "ls").getString("data"));
	}

	@Test
	public void templatesAreListedAndTheLicenceRefusesRunningThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The apostrophe is doubled for SQL. The name searched for below contains it undoubled.
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_SCRIPTING_LANGUAGE, CREATED_BY) VALUES ('Console O''Brien', 'Groovy', 'admin')");

		// The quotes keep the name, apostrophe included, together as one argument.
		JSONObject list = json(session, "list cat -name \"O'Brien\"");
		assertTrue(list.getString("data"), list.getString("data").contains("\"CAT_NAME\": \"Console O'Brien\""));

		// The script is read from <documents base>/CATFX/CATS/<id>.cat, so the file is written
		// there for the template just inserted.
		File script = new File(ApplicationUtil.getDocumentsBasePath() + File.separator + "CATFX" + File.separator + "CATS", catId + ".cat");
		script.getParentFile().mkdirs();
		Files.write(script.toPath(), "println 'hi'".getBytes(StandardCharsets.UTF_8));
		// With the script in place the run is refused by permission, while an id with no template
		// or script gives its own message.
		assertEquals("Permission Denied", json(session, "run cat -id " + catId).getString("data"));
		assertEquals("Either Cat Not Available or Empty Script", json(session, "run cat -id " + (catId + 1000)).getString("data"));
	}

	@Test
	public void lsCatsIsWrittenThroughTheBeanIOMapping() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The template is filed under a tab named com.ads.mm.stb.console.
		int tabId = insert("INSERT INTO CAT_TABS (CAT_TAB_NAME, CAT_TAB_DISPLAY_ORDER) VALUES ('com.ads.mm.stb.console', 1)");
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE, CAT_ENABLED, CREATED_BY, CAT_OUTPUT_FILE_EXTENSION)"
				+ " VALUES ('Listed CAT', ?, 'JavaScript', '1', 'admin', '.sql')", tabId);
		// ls cats prints CSV, not JSON, so the raw body is checked.
		String out = run(session, "ls cats");
		// The fields are id, name, language, enabled flag, creator and output extension, the
		// extension with its leading dot dropped.
		assertTrue(out, out.contains(catId + ",Listed CAT,JavaScript,1,admin,sql"));
	}

	@Test
	public void traceTimesTheConnectionToAnEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A named in-memory H2 database with DB_CLOSE_DELAY=-1 stays open for the environment to
		// connect to. The open connection in the try block keeps it alive as well.
		String url = "jdbc:h2:mem:console_trace;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", "")) {
			int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Traced', 'admin')");
			// The PROD environment points at that H2 URL and driver, with the other connection
			// fields left empty.
			insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
					+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME, DBMS_INSTANCE_SCHEMA) VALUES (?, 'PROD', 'OTHER', 'org.h2.Driver', ?, 'sa', '', '', '', '', '')",
					systemId, url);

			// A reachable environment reports the time to get the ids and the time of a dummy
			// query.
			String trace = json(session, "trace -system Traced -environment PROD").getString("data");
			assertTrue(trace, trace.startsWith("Tracing Route\nTime to acquire ids: ") && trace.contains("\nTime to execute dummy query: "));
			// An environment name the system lacks ends with a connection error rather than
			// failing outright.
			String absent = json(session, "trace -system Traced -environment TEST").getString("data");
			assertTrue(absent, absent.endsWith("\nError acquiring connection"));
		}
		// Leaving out -environment is reported before any connection is tried.
		assertEquals("Couldnot determine environment to trace", json(session, "trace -system Traced").getString("data"));
	}

	@Test
	public void creatingAProjectIsRefusedByTheLicence() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Creating a project is refused, while a missing name gets its own message.
		String created = json(session, "create mmproject -name ConsoleProject").getString("data");
		assertTrue(created, created.startsWith("New Project cannot be created"));
		assertEquals("Project name cannot be empty", json(session, "create mmproject").getString("data"));
	}
}
