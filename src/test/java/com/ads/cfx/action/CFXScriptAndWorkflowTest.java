/*
 * Exercises the script and workflow actions of the template feature end to end. The flows covered
 * are naming, renaming, listing and deleting scripts and workflows, saving script bodies to disk,
 * exporting a tab as a zip archive and importing it back, saving workflow diagrams as JSON, and
 * running a workflow directly the way its scheduled job does. Rows are mostly created through the
 * actions, with some inserted directly, and results are checked through response attributes,
 * response bodies, database queries and files on disk. Multipart uploads go through the test
 * base's filter via the upload helper, and idOf reads the new id out of backtick-separated
 * answers.
 */
package com.ads.cfx.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.cat.dao.CFXScript;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.AMMCSVContext;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.Filter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** CATfX scripts (/cfxscriptaction/<method>.erwin) and workflows (/cfxworkflowaction/<method>.erwin): create, edit, export, import, delete. */
public class CFXScriptAndWorkflowTest extends StrutsTestBase {

	/**
	 * It runs once, before any test in the class. Saving workflow diagrams later relies on this
	 * store.
	 */
	@BeforeClass
	public static void openTheNodeStore() {
		// the store of the workflow diagrams' nodes (<DOC_PATH>/COMMON/CommonDatabase.csv)
		AMMCSVContext.createCSVContext();
	}

	/** "success`message`tab key`id" -> id */
	private static int idOf(Object responseText) {
		// The answer is split on backticks, and the fourth part is the id. For example,
		// "success`m`tab`42" gives 42. The full answer is the failure message. A "null" id, as in
		// the delete answers, makes parseInt throw, and fewer than four parts throws an index
		// error.
		String[] parts = String.valueOf(responseText).split("`");
		assertEquals(String.valueOf(responseText), "success", parts[0]);
		return Integer.parseInt(parts[3]);
	}

	private static String scriptFile(int scriptId) throws Exception {
		// Reads <scriptPath(id)>/<id>.js as UTF-8, or answers null when the file is absent. This
		// is how tests check that a delete removed the file.
		File file = new File(CFXScript.scriptPath(scriptId), scriptId + ".js");
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	@Test
	public void aTemplatesOwnScriptsAndWorkflowsAreAddedRenamedListedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_SYSTEM_BASED) VALUES ('Owner of scripts', '0')");

		// This action answers the new script id as the whole responseText, with no backtick
		// fields.
		Exchange script = post(session, "/cfxscriptaction/saveCatConditionalScriptName.erwin", "catId", "" + catId, "scriptName", "Before run");
		int scriptId = Integer.parseInt(String.valueOf(script.attribute("responseText")));
		assertTrue("a new script id", scriptId > 0);
		// a second script of the template with that name is refused (-1)
		assertEquals("-1", String.valueOf(post(session, "/cfxscriptaction/saveCatConditionalScriptName.erwin", "catId", "" + catId,
				"scriptName", "before run").attribute("responseText")));
		// The refusal above was for "before run" against "Before run", so the name check ignores
		// case. The rename passes both the new name and the old one, in scriptOName.
		post(session, "/cfxscriptaction/updateScriptName.erwin", "catId", "" + catId, "catScriptId", "" + scriptId, "scriptName", "After run",
				"scriptOName", "Before run");
		assertEquals("After run", value("SELECT CATFX_SCRIPT_NAME FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		// The body escapes characters in hex, so the expected name carries \x20 where the space
		// is.
		assertTrue(post(session, "/cfxscriptaction/getScriptNames.erwin", "catId", "" + catId).body().contains("After\\x20run"));

		// This action answers only a message, so the workflow id is looked up as the template's
		// component of type 'W'.
		Exchange workflow = post(session, "/cfxworkflowaction/addNewDailogWorkflow.erwin", "catId", "" + catId, "workFlowName", "Nightly");
		assertEquals("Workflow Created Succesfully", workflow.attribute("responseText"));
		String workflowId = value("SELECT C.CAT_COMPONENT_ID FROM CATFX_CAT_COMPONENTS C WHERE C.CAT_ID = ? AND C.CAT_COMPONENT_TYPE = 'W'", catId);
		assertEquals("true", String.valueOf(post(session, "/cfxworkflowaction/editDailogWorkflow.erwin", "workflowId", workflowId,
				"workflowName", "Weekly").attribute("responseText")));
		// The body is a JSON object from workflow id to name. After the delete below, it must be
		// "{}".
		assertEquals("{\"" + workflowId + "\":\"Weekly\"}", post(session, "/cfxworkflowaction/getCatWorkflows.erwin", "catId", "" + catId).body());

		// Deleting the script must remove both its CATFX_SCRIPT row and the template's 'S'
		// component rows. COUNT is read back as the string "0".
		assertEquals("true", String.valueOf(post(session, "/cfxscriptaction/deleteCatWorkFlowScript.erwin", "catId", "" + catId,
				"scriptId", "" + scriptId).attribute("responseText")));
		assertNull(value("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		assertEquals("0", value("SELECT COUNT(*) FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'S'", catId));
		assertEquals("true", String.valueOf(post(session, "/cfxworkflowaction/deleteCATWorkFlow.erwin", "workflowId", workflowId).attribute("responseText")));
		assertEquals("{}", post(session, "/cfxworkflowaction/getCatWorkflows.erwin", "catId", "" + catId).body());
	}

	@Test
	public void aScriptIsCreatedEditedExportedAndImportedAgainAfterItsDeletion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Without a componentId the script is created. The tab name "Script Tab" comes back in the
		// answer as the key com.ads.mm.stb.script_tab, the form that the export and the template
		// inserts use.
		Exchange add = post(session, "/cfxscriptaction/addNewScript.erwin", "catTabName", "Script Tab", "name", "Cleanup", "description", "drops temp tables");
		assertTrue(String.valueOf(add.attribute("responseText")).contains("`com.ads.mm.stb.script_tab`"));
		int scriptId = idOf(add.attribute("responseText"));
		assertEquals("Cleanup", value("SELECT CATFX_SCRIPT_NAME FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		// the name check of the script form: taken in the tab by another script, free for the script itself
		assertEquals("true", String.valueOf(post(session, "/cfxscriptaction/isCatScriptExist.erwin", "catId", "", "catName", "Cleanup",
				"catTabName", "Script Tab").attribute("responseText")));
		// Passing the script's own id as catId excludes it from the check, so its current name
		// counts as free.
		assertEquals("false", String.valueOf(post(session, "/cfxscriptaction/isCatScriptExist.erwin", "catId", "" + scriptId, "catName", "Cleanup",
				"catTabName", "Script Tab").attribute("responseText")));
		assertTrue(post(session, "/cfxscriptaction/getGlobalScriptNames.erwin").body().contains("\\x22scriptId\\x22\\x3A\\x22" + scriptId + "\\x22"));

		// The body is sent Base64-encoded, and the .js file must hold the decoded text.
		Exchange save = post(session, "/cfxscriptaction/saveScriptContent.erwin", "scriptId", "" + scriptId,
				"scriptContent", Base64Util.encodeToString("println 'cleanup'"));
		assertEquals("Script Saved Successfully", save.attribute("responseText"));
		assertEquals("println 'cleanup'", scriptFile(scriptId));

		// With componentId set, the same action updates rather than creates. The id must stay the
		// same, and the padded name is stored trimmed as "Cleanup all".
		Exchange rename = post(session, "/cfxscriptaction/addNewScript.erwin", "componentId", "" + scriptId, "catTabName", "Script Tab",
				"name", " Cleanup all ", "description", "drops all temp tables");
		assertEquals(scriptId, idOf(rename.attribute("responseText")));
		Exchange edit = post(session, "/cfxscriptaction/loadEditScriptForm.erwin", "scriptId", "" + scriptId);
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=loadcfxscriptform", edit.response.getForwardedUrl());
		assertEquals("Cleanup all", ((CFXScript) edit.attribute("script")).getName());

		Exchange export = post(session, "/cfxscriptaction/exportCFXV3_Script.erwin", "TabId", "com.ads.mm.stb.script_tab", "scriptId", "" + scriptId);
		byte[] archive = export.response.getContentAsByteArray();
		// A zip archive starts with the bytes 'P' 'K'. This archive is kept and uploaded again
		// after the delete.
		assertTrue("a zip archive", archive.length > 2 && archive[0] == 'P' && archive[1] == 'K');

		Exchange delete = post(session, "/cfxscriptaction/deleteCFXScript.erwin", "scriptId", "" + scriptId);
		// Both trailing fields are "null" here, so idOf cannot be used on this answer.
		assertEquals("success`Script Deleted successfully`null`null", delete.attribute("responseText"));
		assertNull(value("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		assertNull(scriptFile(scriptId));

		// With the "skip" flag, the archive from the export is imported again. The restored script
		// gets a new id, found as the highest id named "Cleanup all", and its file content comes
		// back too.
		MockHttpServletRequest imported = upload(session, "/importCFXV3_Script.erwin", "Script_Tab.acp", archive, "uploadFlag", "skip");
		assertEquals("Sucess", imported.getAttribute("successFlag"));
		int importedId = Integer.parseInt(value("SELECT MAX(CATFX_SCRIPT_ID) FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_NAME = 'Cleanup all'"));
		assertTrue(importedId != scriptId);
		assertEquals("println 'cleanup'", scriptFile(importedId));
	}

	@Test
	public void aWorkflowKeepsItsDiagramAndAScriptInUseIsNotOverriddenByAnImport() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int extractId = idOf(post(session, "/cfxscriptaction/addNewScript.erwin", "catTabName", "Flow Tab", "name", "Extract", "description", "")
				.attribute("responseText"));
		int scriptId = idOf(post(session, "/cfxscriptaction/addNewScript.erwin", "catTabName", "Flow Tab", "name", "Load", "description", "")
				.attribute("responseText"));
		// The run flags are sent as "1" and "0", and the startup flag is read back from its column
		// as "1".
		Exchange add = post(session, "/cfxworkflowaction/addNewWorkflow.erwin", "catTabName", "Flow Tab", "name", "Nightly", "description", "runs at night",
				"runOnStartUp", "1", "runOnShutDown", "0");
		int workflowId = idOf(add.attribute("responseText"));
		assertEquals("1", value("SELECT CATFX_RUN_ON_STARTUP FROM CATFX_WORKFLOW WHERE CATFX_WORKFLOW_ID = ?", workflowId));

		// The diagram holds a single Script node: its id is the script id, its key is the label
		// that links refer to, and loc is its position. There are no links.
		org.json.JSONObject node = new org.json.JSONObject().put("id", "" + scriptId).put("key", "Load").put("category", "Script").put("loc", "10 20");
		String diagram = new org.json.JSONObject().put("nodeDataArray", new org.json.JSONArray().put(node))
				.put("linkDataArray", new org.json.JSONArray()).toString();
		Exchange save = post(session, "/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin", "WorkflowId", "" + workflowId, "Diagram", diagram);
		assertEquals("Workflow saved successfully", save.attribute("responseText"));
		Exchange load = post(session, "/cfxworkflowaction/getCatWorkflow.erwin", "WorkflowId", "" + workflowId);
		assertTrue(String.valueOf(load.attribute("responseText")), String.valueOf(load.attribute("responseText")).contains("\"key\":\"Load\""));

		// the script is part of the workflow now: an import of the tab with "override" must not replace it, nor the free script before it
		Exchange export = post(session, "/cfxscriptaction/exportCFXV3_Script.erwin", "TabId", "com.ads.mm.stb.flow_tab");
		MockHttpServletRequest imported = upload(session, "/importCFXV3_Script.erwin", "Flow_Tab.acp", export.response.getContentAsByteArray(),
				"uploadFlag", "override");
		// The import as a whole must fail, and its message must name the workflow that uses the
		// script.
		assertEquals("importFailed", imported.getAttribute("successFlag"));
		assertTrue(String.valueOf(imported.getAttribute("message")), String.valueOf(imported.getAttribute("message")).contains("Nightly"));
		assertEquals("" + scriptId, value("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		assertEquals("" + extractId, value("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", extractId));

		Exchange delete = post(session, "/cfxworkflowaction/deleteCFXWorkFlow.erwin", "workflowId", "" + workflowId);
		assertEquals("success`Workflow Deleted successfully`null`null", delete.attribute("responseText"));
		assertNull(value("SELECT CATFX_WORKFLOW_ID FROM CATFX_WORKFLOW WHERE CATFX_WORKFLOW_ID = ?", workflowId));
	}

	@Test
	public void aScheduledWorkflowRunsItsTemplate() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Creating and then deleting a temp file gives a unique path that does not exist yet. The
		// file appearing, with the expected text, is the proof that the template ran.
		File marker = File.createTempFile("workflow", ".txt");
		marker.delete();
		int workflowId = idOf(post(session, "/cfxworkflowaction/addNewWorkflow.erwin", "catTabName", "Flow Tab", "name", "Build flow", "description", "")
				.attribute("responseText"));
		// The template row takes the CAT_TAB_ID of the flow tab's key through INSERT…SELECT and
		// declares Groovy. insert answers the generated CAT_ID.
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE, CAT_SYSTEM_BASED, CAT_ENCRYPTED, CREATED_BY, LAST_MODIFIED_BY) "
				+ "SELECT 'Build', CAT_TAB_ID, 'Groovy', '0', '0', 'admin', 'admin' FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.flow_tab'");
		File script = new File(com.brivonix.cat.dao.CFXCat.CATFolderPathWithExtension(catId));
		script.getParentFile().mkdirs();
		// Backslashes become slashes so that a Windows path inside the Groovy single-quoted string
		// forms no escapes. The script writes "built" to the marker and returns 'done'.
		Files.write(script.toPath(), ("new File('" + marker.getAbsolutePath().replace("\\", "/") + "').text = 'built'; 'done'")
				.getBytes(StandardCharsets.UTF_8));
		// The node of category CAT points at the template by its id and has an empty WorkflowName.
		org.json.JSONObject node = new org.json.JSONObject().put("id", "" + catId).put("key", "Build").put("category", "CAT").put("WorkflowName", "")
				.put("loc", "0 0");
		Exchange save = post(session, "/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin", "WorkflowId", "" + workflowId, "Diagram",
				new org.json.JSONObject().put("nodeDataArray", new org.json.JSONArray().put(node)).put("linkDataArray", new org.json.JSONArray()).toString());
		assertEquals("Workflow saved successfully", save.attribute("responseText"));

		// what ConfigureCatWorkflowScheduleJob hands over when the scheduler fires the job
		java.util.Map<String, String> job = new java.util.HashMap<>();
		// Only objectId, the workflow id, and jobName are handed over. The run writes its result
		// back into the same map.
		job.put("objectId", "" + workflowId);
		job.put("jobName", "Build flow run");
		new com.ads.cfx.helper.RunCFXWorkflow().runSelectedWorkflow(job);
		assertEquals("built", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));
		// The message is the template name, then " CAT Execute Output:-", then the script's return
		// value: "Build" + " CAT Execute Output:-" + "done".
		assertEquals("Build CAT Execute Output:-done", job.get("JOB_EXE_MSG"));
	}

	@Test
	public void aWorkflowScriptPassesAnOptionValueToTheTemplateItLeadsTo() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		File marker = File.createTempFile("option", ".txt");
		marker.delete();
		int workflowId = idOf(post(session, "/cfxworkflowaction/addNewWorkflow.erwin", "catTabName", "Flow Tab", "name", "Option flow", "description", "")
				.attribute("responseText"));
		int scriptId = idOf(post(session, "/cfxscriptaction/addNewScript.erwin", "catTabName", "Flow Tab", "name", "Pick target", "description", "")
				.attribute("responseText"));
		// executeFlow sets the option target to "warehouse" and returns "Stamp", the key of the
		// template node that the link below leads to.
		post(session, "/cfxscriptaction/saveScriptContent.erwin", "scriptId", "" + scriptId,
				"scriptContent", Base64Util.encodeToString("function executeFlow() { setOptionValue('target', 'warehouse'); return 'Stamp'; }"));
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SCRIPTING_LANGUAGE, CAT_SYSTEM_BASED, CAT_ENCRYPTED, CREATED_BY, LAST_MODIFIED_BY) "
				+ "SELECT 'Stamp', CAT_TAB_ID, 'Groovy', '0', '0', 'admin', 'admin' FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.flow_tab'");
		File template = new File(com.brivonix.cat.dao.CFXCat.CATFolderPathWithExtension(catId));
		template.getParentFile().mkdirs();
		Files.write(template.toPath(), ("new File('" + marker.getAbsolutePath().replace("\\", "/") + "').text = target; 'done'").getBytes(StandardCharsets.UTF_8));
		org.json.JSONArray nodes = new org.json.JSONArray()
				.put(new org.json.JSONObject().put("id", "" + scriptId).put("key", "Pick target").put("category", "Script").put("loc", "0 0"))
				.put(new org.json.JSONObject().put("id", "" + catId).put("key", "Stamp").put("category", "CAT").put("WorkflowName", "").put("loc", "90 0"));
		// Links join nodes by key, not by id, running from the script to the template.
		org.json.JSONArray links = new org.json.JSONArray().put(new org.json.JSONObject().put("from", "Pick target").put("to", "Stamp"));
		assertEquals("Workflow saved successfully", post(session, "/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin", "WorkflowId", "" + workflowId,
				"Diagram", new org.json.JSONObject().put("nodeDataArray", nodes).put("linkDataArray", links).toString()).attribute("responseText"));

		java.util.Map<String, String> job = new java.util.HashMap<>();
		job.put("objectId", "" + workflowId);
		// No jobName is given this time. The template writes its option variable target into the
		// marker.
		new com.ads.cfx.helper.RunCFXWorkflow().runSelectedWorkflow(job);
		// the value the script set through its setOptionValue helper reaches the template as its option
		assertTrue("the template ran", marker.exists());
		assertEquals("warehouse", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theWorkflowTreeListsEachTemplateOnceWithItsDefaultWorkflowAndEveryTabsScripts() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The second tab has no scripts and no templates. It must still appear in the script map
		// with an empty list.
		int tabId = insert("INSERT INTO CAT_TABS (CAT_TAB_NAME) VALUES ('Tree tab')");
		insert("INSERT INTO CAT_TABS (CAT_TAB_NAME) VALUES ('Tree tab without scripts')");
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID) VALUES ('Tree template', ?)", tabId);
		int first = insert("INSERT INTO CATFX_WORKFLOW (CATFX_TAB_ID, CATFX_WORKFLOW_NAME) VALUES (?, 'A first')", tabId);
		int chosen = insert("INSERT INTO CATFX_WORKFLOW (CATFX_TAB_ID, CATFX_WORKFLOW_NAME) VALUES (?, 'B chosen')", tabId);
		insert("INSERT INTO CATFX_CAT_COMPONENTS (CAT_ID, CAT_COMPONENT_ID, CAT_COMPONENT_TYPE) VALUES (?, ?, 'W')", catId, first);
		// The template has two workflow components. The UPDATE after them, sent through insert
		// with its result ignored, makes B chosen the template's default.
		insert("INSERT INTO CATFX_CAT_COMPONENTS (CAT_ID, CAT_COMPONENT_ID, CAT_COMPONENT_TYPE) VALUES (?, ?, 'W')", catId, chosen);
		insert("UPDATE CAT_TEMPLATES SET CATFX_WORKFLOW_ID = ? WHERE CAT_ID = ?", chosen, catId);
		int scriptId = insert("INSERT INTO CATFX_SCRIPT (CATFX_TAB_ID, CATFX_SCRIPT_NAME) VALUES (?, 'Tree script')", tabId);

		Exchange tree = post(session, "/cfxworkflowaction/loadCatWorkFlowTree.erwin");
		// The tree map goes from tab name to one String[] per template: name, CAT_ID, default
		// workflow id and default workflow name. With two workflow components, the template must
		// still appear once.
		java.util.List<String[]> templates = (java.util.List<String[]>) ((java.util.Map<String, ?>) tree.attribute("map")).get("Tree tab");
		assertEquals("the template once, with its default workflow", 1, templates.size());
		assertEquals(java.util.Arrays.asList("Tree template", "" + catId, "" + chosen, "B chosen"), java.util.Arrays.asList(templates.get(0)));
		java.util.Map<String, ?> scripts = (java.util.Map<String, ?>) tree.attribute("scriptMap");
		// Script entries are "id`name" strings, grouped by tab name.
		assertEquals(java.util.Collections.singletonList(scriptId + "`Tree script"), scripts.get("Tree tab"));
		assertEquals("a tab without scripts is listed empty", java.util.Collections.emptyList(), scripts.get("Tree tab without scripts"));

		Exchange workflows = post(session, "/cfxworkflowaction/loadDialogWorkFlow.erwin", "catId", "" + catId);
		java.util.List<org.json.JSONObject> list = (java.util.List<org.json.JSONObject>) workflows.attribute("catWorkflows");
		assertEquals(2, list.size());
		// A first comes before B chosen whether the list is ordered by id or by name.
		// defaultWorkFlowForCat is compared with a boxed int, so it must be an Integer.
		assertEquals(first, list.get(0).getInt("WF_ID"));
		assertEquals("B chosen", list.get(1).getString("WF_Name"));
		assertEquals(chosen, workflows.attribute("defaultWorkFlowForCat"));
	}

	/** Posts a multipart form with one file field "upload" through the Struts filter of the test base; answers the request (its attributes). */
	private static MockHttpServletRequest upload(MockHttpSession session, String servletPath, String fileName, byte[] content, String... params) throws Exception {
		// Parameters are read in name/value pairs, and an odd trailing name is ignored. The file
		// always goes in a last part named "upload", sent as octet-stream.
		String boundary = "----catfxboundary";
		StringBuilder head = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(params[i]).append("\"\r\n\r\n")
					.append(params[i + 1]).append("\r\n");
		}
		head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"").append(fileName)
				.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		byte[] start = head.toString().getBytes(StandardCharsets.UTF_8);
		byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		// The body is assembled from byte arrays with arraycopy, so binary content such as a zip
		// archive is not altered by any character decoding. The closing boundary is followed by
		// "--".
		byte[] body = new byte[start.length + content.length + end.length];
		System.arraycopy(start, 0, body, 0, start.length);
		System.arraycopy(content, 0, body, start.length, content.length);
		System.arraycopy(end, 0, body, start.length + content.length, end.length);
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body);
		// The filter is read by reflection from the base's private static struts field, and the
		// response is discarded. Callers read the request's attributes, such as successFlag and
		// message.
		Field struts = StrutsTestBase.class.getDeclaredField("struts");
		struts.setAccessible(true);
		((Filter) struts.get(null)).doFilter(request, response(), new MockFilterChain());
		return request;
	}

	/**
	 * Each call gives a new, empty mock response.
	 */
	private static MockHttpServletResponse response() {
		return new MockHttpServletResponse();
	}
}
