/*
 * Integration tests for the code automation template actions and their dialog actions. Most tests
 * post form fields through the request helpers inherited from StrutsTestBase with a logged-in
 * admin session, then check forwards, request attributes, response bodies and the repository
 * tables. A few tests call DAOs and utilities directly. seedTemplate puts templates straight into
 * the database and writes each script file at the path CFXCat derives from the new id; on first
 * use it also creates the shared demo tab, and seedBundledTemplate builds on it. runDecoded posts
 * a template run and undoes the JavaScript escaping of its answer, and upload sends a multipart
 * file through the test base's filter, which it reaches by reflection.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.xml.util.CFXXMLUtil;
import com.ads.cfx.dao.CFXExportDao;
import com.ads.cfx.dao.CFXImportDao;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.Filter;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Code automation templates through /cataction/<method>.erwin (CATAction): create, edit, run, export and import. */
public class CATActionTest extends StrutsTestBase {

	/**
	 * Language key stored as the demo tab's CAT_TAB_NAME. Tests see 'Demo Tab' only where the key
	 * is resolved: the edit form answers this key as catTabId, while the tab export names its
	 * entry after the display text.
	 */
	private static final String TAB_KEY = "com.ads.mm.stb.demo_tab";

	/** A template of the tab "Demo Tab" written in Groovy, as a saved template is stored: its row and its N.cat script. */
	private static int seedTemplate(String name, String script) throws Exception {
		// The tab row is created only when no row has this key. The first seed in a run creates
		// it, and every later seed in any test reuses it, so repeated seeds add no second tab row.
		if (value("SELECT CAT_TAB_ID FROM CAT_TABS WHERE CAT_TAB_NAME = ?", TAB_KEY) == null) {
			insert("INSERT INTO CAT_TABS (CAT_TAB_NAME, CAT_TAB_DISPLAY_ORDER) VALUES (?, 1)", TAB_KEY);
			// The display text goes both into LANGUAGE_PREFERENCES and into LanguageUtil, so the
			// table and the in-memory language properties hold 'Demo Tab' for the key.
			insert("INSERT INTO LANGUAGE_PREFERENCES (KEY_ID, KEY_DESCRIPTION, ENGLISH, PARENT_ID) VALUES (?, 'Demo Tab', 'Demo Tab', 'com.ads.mm.stb')", TAB_KEY);
			LanguageUtil.setAllLangProperty(TAB_KEY, "Demo Tab");
		}
		// INSERT ... SELECT resolves the numeric tab id from CAT_TABS by key in SQL, so the caller
		// never handles it. The row is enabled, user-made (CAT_SYSTEM_BASED '0'), Groovy, with SQL
		// output and the '.sql' extension. The int that insert returns is used as the new CAT_ID.
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_DESC, CAT_TAB_ID, CAT_ENABLED, CAT_TEMPLATE_ORDER, CREATED_BY, LAST_MODIFIED_BY, "
				+ "CAT_SCRIPTING_LANGUAGE, CAT_OUTPUT_CONTENT_TYPE, CAT_OUTPUT_FILE_EXTENSION, CAT_SYSTEM_BASED) "
				+ "SELECT ?, 'a demo', CAT_TAB_ID, '1', 1, 'admin', 'admin', 'Groovy', 'SQL', '.sql', '0' FROM CAT_TABS WHERE CAT_TAB_NAME = ?", name, TAB_KEY);
		// The script lives on disk, not in the row, at the path CFXCat builds from this CAT_ID;
		// the run, export, clone, import and delete tests read or check that file. mkdirs creates
		// the template's folder first, because Files.write does not create missing parent
		// directories.
		File file = new File(CFXCat.CATFolderPathWithExtension(catId));
		file.getParentFile().mkdirs();
		// Written as UTF-8, matching the UTF-8 decoding in the assertions that compare script
		// content.
		Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
		return catId;
	}

	/**
	 * An ADD through the save action is refused under the licence of the test setup. The answer is
	 * the backtick-separated failure text ending in 500, and no row named 'Refused' is written.
	 */
	@Test
	public void theLicenceInForceRefusesNewTemplates() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange save = post(session, "/cataction/saveAndUpdateCodeAutomationTemplate.erwin", "option", "ADD", "catTabId", "Refused Tab",
				"catName", "Refused", "catScriptLang", "Groovy", "catEnabled", "1", "catEncrypted", "0", "outputFileExt", "sql");
		assertEquals("authfailure`New Template cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator`500",
				save.attribute("responseText"));
		assertNull(value("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_NAME = 'Refused'"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void listEditAndRunOfATemplate() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The Groovy script returns JSON text whose output concatenates the TABLENAME binding. The
		// run at the end sends tableName CUSTOMER, so the output becomes the count query on
		// CUSTOMER.
		int catId = seedTemplate("Row count", "return '{\"target\":\"popup\",\"output\":\"SELECT COUNT(*) FROM ' + TABLENAME + '\"}'");

		Exchange grid = post(session, "/cataction/loadCodeAutomationTemplatesGrid.erwin");
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=list", grid.response.getForwardedUrl());
		boolean listed = false;
		// codeGenTemphMap holds the templates in lists; its keys are ignored here and every list
		// is scanned. The |= keeps listed true once any entry matches both the seeded id and the
		// name.
		for (java.util.List<CATForm> templates : ((Map<?, java.util.ArrayList<CATForm>>) grid.attribute("codeGenTemphMap")).values()) {
			for (CATForm template : templates) {
				listed |= template.getCatId() == catId && "Row count".equals(template.getCatName());
			}
		}
		assertTrue("the grid lists the template", listed);

		// The edit form answers the tab as its language key TAB_KEY, not as the display text 'Demo
		// Tab' that the update below sends.
		Exchange edit = post(session, "/cataction/editCodeAutomationTemplate.erwin", "templateId", "" + catId);
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=edit", edit.response.getForwardedUrl());
		assertEquals(TAB_KEY, ((CATForm) edit.attribute("codeGenObj")).getCatTabId());

		// The EDIT request sends the tab by display text and a name with surrounding spaces. The
		// checks below show the name stored trimmed as 'Row counts' and the extension kept as
		// '.sql'.
		Exchange update = post(session, "/cataction/saveAndUpdateCodeAutomationTemplate.erwin", "option", "EDIT", "catId", "" + catId,
				"catTabId", "Demo Tab", "catName", " Row counts ", "catDesc", "counts rows", "catScriptLang", "Groovy", "catEnabled", "1",
				"catEncrypted", "0", "previousEncryptedValue", "false", "outputContentType", "SQL", "outputFileExt", ".sql", "tabDisplayFlag", "false");
		// The answer text doubles as the failure message, so a refused update shows its reason;
		// only the 'success`' prefix is checked.
		assertTrue(String.valueOf(update.attribute("responseText")), String.valueOf(update.attribute("responseText")).startsWith("success`"));
		assertEquals("Row counts", value("SELECT CAT_NAME FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId));
		assertEquals(".sql", value("SELECT CAT_OUTPUT_FILE_EXTENSION FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId));

		// testMapId and mapId are sent as 0, and tableName reaches the script as TABLENAME.
		Exchange run = post(session, "/cataction/runCodeAutomationTemplateScript.erwin", "catId", "" + catId, "testMapId", "0", "mapId", "0",
				"scriptLang", "Groovy", "tableName", "CUSTOMER", "moduleName", "Code Automation Templates");
		// the output of the script, encoded for JavaScript (ESAPI)
		assertTrue(run.body(), run.body().contains("SELECT\\x20COUNT\\x28\\x2A\\x29\\x20FROM\\x20CUSTOMER"));
	}

	@Test
	public void aJavaScriptTemplateRunsOnNashorn() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The script must define a function execute and builds its result with JSON.stringify.
		// Integer.toString(40 + 2) yields 42, so the expected output ends in ' FROM ORDERS 42',
		// escaped as the run answers it.
		int catId = seedTemplate("JS row count", "function execute() {\n"
				+ "  return JSON.stringify({target: 'popup', output: 'SELECT MAX(ID) FROM ' + TABLENAME + ' ' + Integer.toString(40 + 2)});\n}");
		// seedTemplate always stores Groovy, so the language is switched afterwards. insert runs
		// this UPDATE as well, and its result is ignored.
		insert("UPDATE CAT_TEMPLATES SET CAT_SCRIPTING_LANGUAGE = 'Javascript' WHERE CAT_ID = ?", catId);
		Exchange run = post(session, "/cataction/runCodeAutomationTemplateScript.erwin", "catId", "" + catId, "testMapId", "0", "mapId", "0",
				"scriptLang", "Javascript", "tableName", "ORDERS", "moduleName", "Code Automation Templates");
		// the context parameter TABLENAME and java.lang (Rhino's importPackage through mozilla_compat) reach the script
		assertTrue(run.body(), run.body().contains("SELECT\\x20MAX\\x28ID\\x29\\x20FROM\\x20ORDERS\\x2042"));

		// a script without the function execute is reported, not run
		int brokenId = seedTemplate("JS broken", "var nothing = 1;");
		Exchange broken = post(session, "/cataction/runCodeAutomationTemplateScript.erwin", "catId", "" + brokenId, "testMapId", "0", "mapId", "0",
				"scriptLang", "Javascript", "tableName", "ORDERS", "moduleName", "Code Automation Templates");
		assertTrue(broken.body(), broken.body().contains("execute"));
	}

	/** A bundled (system based) JavaScript template of the tab "Demo Tab", whose script CFXRepository holds under its name. */
	private static int seedBundledTemplate(String name) throws Exception {
		// The script file on disk is left empty. The language and the bundled flag are set after
		// seeding, because seedTemplate writes user-made Groovy rows.
		int catId = seedTemplate(name, "");
		insert("UPDATE CAT_TEMPLATES SET CAT_SCRIPTING_LANGUAGE = 'Javascript', CAT_SYSTEM_BASED = '1' WHERE CAT_ID = ?", catId);
		return catId;
	}

	private static String runDecoded(MockHttpSession session, int catId, String... params) throws Exception {
		// Eight slots hold four fixed name/value pairs, and the caller's pairs follow. For
		// example, runDecoded(s, 5, "testMapId", "0") builds an array of length 10 that ends in
		// testMapId, 0.
		String[] all = new String[params.length + 8];
		System.arraycopy(new String[] { "catId", "" + catId, "scriptLang", "Javascript", "moduleName", "Code Automation Templates", "mapId", "0" }, 0, all, 0, 8);
		System.arraycopy(params, 0, all, 8, params.length);
		// The run answers the script output escaped for JavaScript, as the other run tests show
		// with their backslash-x sequences.
		String body = post(session, "/cataction/runCodeAutomationTemplateScript.erwin", all).body();
		// The pattern matches a backslash, an x and two hex digits, and each match is replaced by
		// the single character with that code, so results such as CUSTOMER.ID ->
		// DIM_CUSTOMER.CUST_ID can be checked as plain text. quoteReplacement is needed because a
		// decoded dollar sign or backslash would otherwise be read by replaceAll as a group
		// reference or an escape.
		return java.util.regex.Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(body)
				.replaceAll(m -> java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
	}

	/**
	 * The bundled SSIS templates: the import reads an uploaded package (source, derived column, destination) into its mappings,
	 * the generate writes a mapping's package with its source, target and columns.
	 */
	@Test
	public void theBundledSsisTemplatesImportAPackageAndGenerateOneFromAMapping() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The refId prefixes used in the package XML. At run time p reads Package\DFT\, and src,
		// der and ext prefix the column refIds of the source output, the derived column output and
		// the destination's external columns.
		String p = "Package\\DFT\\";
		String src = p + "Src.Outputs[OLE DB Source Output].Columns[";
		String der = p + "Der.Outputs[Derived Column Output].Columns[";
		String ext = p + "Dst.Inputs[OLE DB Destination Input].ExternalColumns[";
		// The package goes to a temp file because both SSISUtil.parseDTSX and the import template
		// take a file path.
		File dtsx = File.createTempFile("load-customer", ".dtsx");
		dtsx.deleteOnExit();
		// A minimal pipeline. The source reads [dbo].[CUSTOMER] with ID, NAME, LIMIT and SINCE;
		// the derived component takes NAME and outputs NAME_UPPER; the destination writes
		// [dbo].[DIM_CUSTOMER], linking ID to CUST_ID and NAME_UPPER to CUST_NAME through
		// externalMetadataColumnId. Each lineageId is the refId of the upstream column, which ties
		// every input column to its source.
		Files.write(dtsx.toPath(), ("<?xml version=\"1.0\"?>\n<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"Microsoft.Package\">\n"
				+ "<DTS:Executables><DTS:Executable DTS:ExecutableType=\"Microsoft.Pipeline\"><DTS:ObjectData><pipeline version=\"1\"><components>\n"
				+ "<component refId=\"" + p + "Src\" name=\"OLE DB Source\"><properties><property name=\"OpenRowset\">[dbo].[CUSTOMER]</property></properties>"
				+ "<outputs><output name=\"OLE DB Source Output\"><outputColumns>"
				+ "<outputColumn refId=\"" + src + "ID]\" name=\"ID\" dataType=\"i4\"/><outputColumn refId=\"" + src + "NAME]\" name=\"NAME\" dataType=\"wstr\" length=\"50\"/>"
				+ "<outputColumn refId=\"" + src + "LIMIT]\" name=\"LIMIT\" dataType=\"numeric\"/><outputColumn refId=\"" + src + "SINCE]\" name=\"SINCE\" dataType=\"dbTimeStamp\"/>"
				+ "</outputColumns></output></outputs></component>\n"
				+ "<component refId=\"" + p + "Der\" name=\"Derived Column\"><inputs><input name=\"Derived Column Input\"><inputColumns>"
				+ "<inputColumn refId=\"" + p + "Der.Inputs[Derived Column Input].Columns[NAME]\" name=\"NAME\" lineageId=\"" + src + "NAME]\"/></inputColumns></input></inputs>"
				+ "<outputs><output name=\"Derived Column Output\"><outputColumns><outputColumn refId=\"" + der + "NAME_UPPER]\" name=\"NAME_UPPER\" dataType=\"wstr\" length=\"50\"/>"
				+ "</outputColumns></output></outputs></component>\n"
				+ "<component refId=\"" + p + "Dst\" name=\"OLE DB Destination\"><properties><property name=\"OpenRowset\">[dbo].[DIM_CUSTOMER]</property></properties>"
				+ "<inputs><input name=\"OLE DB Destination Input\"><inputColumns>"
				+ "<inputColumn refId=\"" + p + "Dst.Inputs[OLE DB Destination Input].Columns[ID]\" name=\"ID\" lineageId=\"" + src + "ID]\" externalMetadataColumnId=\"" + ext + "CUST_ID]\"/>"
				+ "<inputColumn refId=\"" + p + "Dst.Inputs[OLE DB Destination Input].Columns[NAME_UPPER]\" name=\"NAME_UPPER\" lineageId=\"" + der + "NAME_UPPER]\" externalMetadataColumnId=\"" + ext + "CUST_NAME]\"/>"
				+ "</inputColumns><externalMetadataColumns><externalMetadataColumn refId=\"" + ext + "CUST_ID]\" name=\"CUST_ID\" dataType=\"i4\"/>"
				+ "<externalMetadataColumn refId=\"" + ext + "CUST_NAME]\" name=\"CUST_NAME\" dataType=\"wstr\" length=\"60\"/></externalMetadataColumns></input></inputs></component>\n"
				+ "</components></pipeline></DTS:ObjectData></DTS:Executable></DTS:Executables></DTS:Executable>\n").getBytes(StandardCharsets.UTF_8));
		// the column types through the datatype maps of the web root's WEB-INF/classes (SSIS2SqlServer.properties)
		java.util.Map<String, String> types = new java.util.TreeMap<>();
		// The input columns of every transformation are gathered by name. The TreeMap sorts the
		// keys so that toString has a fixed order, and a name met more than once keeps the type of
		// its last occurrence.
		for (com.ads.mm.etl.xml.mapping.MMMappingTransformation row : SSISUtil.parseDTSX(dtsx.getAbsolutePath()).getTransformations()) {
			for (com.ads.mm.etl.xml.mapping.MMDBColumn column : row.getInputColumns()) {
				types.put(column.getColumnName(), column.getDataType());
			}
		}
		// Each package type arrives as a database type for the columns declared above: i4 becomes
		// int, wstr becomes nvarchar, numeric stays numeric and dbTimeStamp becomes datetime.
		assertEquals("{ID=int, LIMIT=numeric, NAME=nvarchar, NAME_UPPER=nvarchar, SINCE=datetime}", types.toString());
		// The bundled import template reads the file named by filePath, with testMapId 0. Its
		// decoded output must list each lineage row as source.column -> target.column, with the
		// derived component named 'Derived Column'.
		String imported = runDecoded(session, seedBundledTemplate("Import Microsoft SSIS DTSX"), "testMapId", "0", "filePath", dtsx.getAbsolutePath());
		for (String row : new String[] { "CUSTOMER.ID -> DIM_CUSTOMER.CUST_ID", "CUSTOMER.NAME -> Derived Column.NAME",
				"Derived Column.NAME_UPPER -> DIM_CUSTOMER.CUST_NAME" }) {
			assertTrue(imported, imported.contains(row));
		}

		// The generate template reads a mapping from the repository. A project and a mapping row
		// are inserted, then two specification rows from S7_CUSTOMER in Ssis7Crm to
		// S7_DIM_CUSTOMER in Ssis7Dw.
		int project = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Ssis7 Project', 'admin')");
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION) VALUES ('Ssis7 Load', ?, '1.0')", project);
		// Each row holds source column, target column and row order; Integer.parseInt turns the
		// third into the ROW_ORDER number, 1 and 2.
		for (String[] row : new String[][] { { "ID", "CUST_ID", "1" }, { "NAME", "CUST_NAME", "2" } }) {
			insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
					+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE, ROW_ORDER) "
					+ "VALUES (?, ?, 'Ssis7Crm', 'DEV', 'S7_CUSTOMER', ?, 'Ssis7Dw', 'DW', 'S7_DIM_CUSTOMER', ?, '', ?)", map, project, row[0], row[1], Integer.parseInt(row[2]));
		}
		// testMapId now names the inserted mapping. In the decoded answer the generated package's
		// quotes still carry a backslash, so the checks include a backslash before each quote
		// around attribute values.
		String generated = runDecoded(session, seedBundledTemplate("Generate Microsoft SSIS DTSX"), "testMapId", "" + map);
		assertTrue(generated, generated.contains("DTS:ExecutableType=\\\"SSIS.Package.2\\\"") && generated.contains("S7_CUSTOMER")
				&& generated.contains("S7_DIM_CUSTOMER") && generated.contains("name=\\\"CUST_NAME\\\"") && generated.contains("name=\\\"NAME\\\""));
	}

	@Test
	public void anExportedTemplateImportsAsANewTemplateAndDeletes() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The script text has a lowercase 'exported', so the name swap on the XML below leaves it
		// unchanged.
		int catId = seedTemplate("Exported", "return 'exported script'");
		// a dialog of options for the template: one profile, one tab, one option (the page sends each level as JSON text)
		String option = new org.json.JSONObject().put("catOptionId", 0).put("name", "schema").put("defaultValue", "dbo").toString();
		String tab = new org.json.JSONObject().put("tabId", 0).put("tabName", "General").put("tabProperties", "{}")
				.put("components", new org.json.JSONArray().put(option).toString()).toString();
		String profile = new org.json.JSONObject().put("profileId", 0).put("profileName", "Default")
				.put("tabs", new org.json.JSONArray().put(tab).toString()).toString();
		String dialog = new org.json.JSONObject().put("dialogeId", 0).put("dialogeName", "Options").put("dialogProperties", "{}")
				.put("defaultProfileId", 0).put("profiles", new org.json.JSONArray().put(profile).toString()).toString();
		// The dialog is saved through the dialog action, so the export carries dialog, profile,
		// tab and option rows. The option's default dbo is checked later on the imported copy.
		Exchange saved = post(session, "/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", "" + catId, "dialogeProperties", dialog);
		assertEquals("Saved successfully", saved.attribute("responseText"));

		// The export answers a zip archive and only its .xml entry is read; if several entries end
		// in .xml, the last one wins.
		Exchange export = post(session, "/cataction/exportCodeAutomationTemplate.erwin", "catId", "" + catId);
		String xml = null;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			// getNextEntry moves the stream to each entry in turn, so transferTo copies only that
			// entry's bytes.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.getName().endsWith(".xml")) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					zip.transferTo(out);
					xml = out.toString("UTF-8");
				}
			}
		}
		assertNotNull("the export holds the template as XML", xml);
		// The XML must hold the script text itself, the template name and the dialog tab name
		// 'General'.
		assertTrue(xml, xml.contains("exported script") && xml.contains("Exported") && xml.contains("General"));

		// replace swaps every 'Exported' in the XML, giving the template a new name. With
		// uploadFlag duplicate the import adds a new template, and the request attributes carry
		// the message and the new catId.
		MockHttpServletRequest imported = upload(session, "/cataction/importCodeAutomationTemplate.erwin", "template.xml",
				xml.replace("Exported", "Imported"), "uploadFlag", "duplicate");
		assertEquals("Successfully Imported", imported.getAttribute("message"));
		int importedId = Integer.parseInt(String.valueOf(imported.getAttribute("catId")));
		assertEquals("Imported", value("SELECT CAT_NAME FROM CAT_TEMPLATES WHERE CAT_ID = ?", importedId));
		// The imported copy lands in the same tab as the source template.
		assertEquals(value("SELECT CAT_TAB_ID FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId),
				value("SELECT CAT_TAB_ID FROM CAT_TEMPLATES WHERE CAT_ID = ?", importedId));
		// The script file is recreated at the path of the new id, with its text unchanged because
		// it holds no 'Exported'.
		assertEquals("return 'exported script'", new String(Files.readAllBytes(new File(CFXCat.CATFolderPathWithExtension(importedId)).toPath()), StandardCharsets.UTF_8));
		// The join walks option, tab, profile and then the template's dialog component of type
		// 'D', so it finds the option only if the whole dialog tree came across with the import.
		// The option's properties JSON must hold defaultValue dbo.
		assertEquals("dbo", new org.json.JSONObject(value("SELECT O.CAT_DIALOG_OPTION_PROPERTIES FROM CAT_DIALOG_OPTIONS O JOIN CAT_DIALOG_TAB T ON T.CAT_DIALOG_TAB_ID = O.CAT_DIALOG_TAB_ID "
				+ "JOIN CAT_DIALOG_PROFILE P ON P.CAT_DIALOG_PROFILE_ID = T.CAT_DIALOG_PROFILE_ID JOIN CATFX_CAT_COMPONENTS C ON C.CAT_COMPONENT_ID = P.CAT_DIALOG_ID "
				+ "AND C.CAT_COMPONENT_TYPE = 'D' WHERE C.CAT_ID = ?", importedId)).getString("defaultValue"));

		// The same XML with uploadFlag skip finds the template already named 'Imported' and
		// answers its id. It adds no row, as the count of 1 shows.
		MockHttpServletRequest skipped = upload(session, "/cataction/importCodeAutomationTemplate.erwin", "template.xml",
				xml.replace("Exported", "Imported"), "uploadFlag", "skip");
		assertEquals("" + importedId, String.valueOf(skipped.getAttribute("catId")));
		assertEquals("1", value("SELECT COUNT(*) FROM CAT_TEMPLATES WHERE CAT_NAME = 'Imported'"));

		// Delete removes both the row and the script file at the path derived from the id.
		Exchange delete = post(session, "/cataction/deleteCodeAutomationTemplate.erwin", "catId", "" + importedId);
		assertEquals("Successfully Deleted.", delete.attribute("responseText"));
		assertNull(value("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_ID = ?", importedId));
		assertTrue(!new File(CFXCat.CATFolderPathWithExtension(importedId)).exists());
	}

	@Test
	public void theNewFormatExportHoldsTheTemplateItsTabAndItsScript() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = seedTemplate("Exported V3", "return 'v3 script'");
		// catIds is a comma-separated list, here one id with a trailing comma. isCatTab YES asks
		// for the export grouped by tab.
		Exchange export = post(session, "/cataction/exportCFXV3_CodeAutomationTemplate.erwin", "catIds", catId + ",", "isCatTab", "YES");
		String xml = null;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (entry.getName().endsWith("Demo_Tab.xml")) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					zip.transferTo(out);
					xml = out.toString("UTF-8");
				}
			}
		}
		// the file is named after the tab (isCatTab=YES): the tab was read by its numeric id and its name
		assertNotNull("the export holds the tab's XML", xml);
		// The tab's XML holds the template name, the tab's display name and the script text.
		assertTrue(xml, xml.contains("Exported V3") && xml.contains("Demo Tab") && xml.contains("v3 script"));
	}

	@Test
	public void aTabIsCreatedRenamedHiddenAndDeletedWithItsTemplates() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The display order is left empty and visibility is 1, and success is answered as the text
		// true. The key is built from the name: 'Catfx Two' is stored as com.ads.mm.stb.catfx_two,
		// with the display text in LANGUAGE_PREFERENCES.ENGLISH. The repeat below differs only in
		// case and is refused.
		Exchange created = post(session, "/cataction/insertNewCatTab.erwin", "catTabName", "Catfx Two", "catTabDescription", "second round",
				"catTabDisplayOrder", "", "catTabVisibility", "1");
		assertEquals("true", String.valueOf(created.attribute("responseText")));
		assertEquals("Catfx Two", value("SELECT ENGLISH FROM LANGUAGE_PREFERENCES WHERE KEY_ID = 'com.ads.mm.stb.catfx_two'"));
		// the same name again is refused
		assertEquals("false", String.valueOf(post(session, "/cataction/insertNewCatTab.erwin", "catTabName", "catfx two", "catTabDescription", "",
				"catTabDisplayOrder", "", "catTabVisibility", "1").attribute("responseText")));

		// The edit form is opened by key and answers a CATTabDetails carrying the stored
		// description.
		Exchange form = post(session, "/cataction/catTabFormEdit.erwin", "catTabName", "com.ads.mm.stb.catfx_two");
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=cattabform", form.response.getForwardedUrl());
		assertEquals("second round", ((com.brivonix.cat.form.CATTabDetails) form.attribute("catTabObj")).getCatTabDescription());

		// Renaming takes the old key as catTabId together with the new display name. Afterwards
		// the row carries the new key catfx_renamed and no row keeps catfx_two, so the key follows
		// the name.
		Exchange renamed = post(session, "/cataction/updateCatTabDetails.erwin", "catTabId", "com.ads.mm.stb.catfx_two", "catTabName", "Catfx Renamed",
				"catTabDescription", "renamed", "catTabDisplayOrder", "3", "catTabVisibility", "1", "isCatTabSystemBased", "0");
		assertEquals("true", String.valueOf(renamed.attribute("responseText")));
		assertEquals("renamed", value("SELECT CAT_TAB_DESCRIPTION FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_renamed'"));
		assertNull(value("SELECT CAT_TAB_ID FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_two'"));
		// getTabName maps the numeric CAT_TAB_ID, read back from the table, to the tab's key.
		assertEquals("com.ads.mm.stb.catfx_renamed", post(session, "/cataction/getTabName.erwin", "TabId",
				value("SELECT CAT_TAB_ID FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_renamed'")).attribute("responseText"));

		// Visibility is sent as the text false and stored as '0' in TAB_VISIBILITY; the answer
		// text starts with a space.
		assertEquals(" Successfully updated", post(session, "/cataction/updateCatTabVisibility.erwin", "catTabId", "com.ads.mm.stb.catfx_renamed",
				"catTabVisibility", "false").attribute("responseText"));
		assertEquals("0", value("SELECT TAB_VISIBILITY FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_renamed'"));

		// A bare template row is put straight into the renamed tab, with the tab id resolved by
		// key in SQL.
		int catId = insert("INSERT INTO CAT_TEMPLATES (CAT_NAME, CAT_TAB_ID, CAT_SYSTEM_BASED) SELECT 'In renamed tab', CAT_TAB_ID, '0' FROM CAT_TABS "
				+ "WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_renamed'");
		// the name check of the template form: taken by another template of the tab, free for the template itself
		assertEquals("true", String.valueOf(post(session, "/cataction/isCatTemplateExist.erwin", "catId", "", "catName", "In renamed tab",
				"catTabId", "Catfx Renamed").attribute("responseText")));
		// With the template's own catId the same name answers false, so the check leaves out the
		// template being edited. With an empty catId, just above, it answers true because the name
		// is taken.
		assertEquals("false", String.valueOf(post(session, "/cataction/isCatTemplateExist.erwin", "catId", "" + catId, "catName", "In renamed tab",
				"catTabId", "Catfx Renamed").attribute("responseText")));
		// Deleting the tab removes its templates, its row and its language key. The answer joins a
		// true flag and a message with a backtick.
		Exchange deleted = post(session, "/cataction/deleteCatTabAndCatTemplates.erwin", "catTabId", "com.ads.mm.stb.catfx_renamed");
		assertEquals("true`CAT Group is successfully deleted.", deleted.attribute("responseText"));
		assertNull(value("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId));
		assertNull(value("SELECT CAT_TAB_ID FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_renamed'"));
		assertNull(value("SELECT KEY_ID FROM LANGUAGE_PREFERENCES WHERE KEY_ID = 'com.ads.mm.stb.catfx_renamed'"));

		// a system tab is not deleted
		insert("INSERT INTO CAT_TABS (CAT_TAB_NAME, CAT_TAB_DISPLAY_ORDER, CAT_TAB_SYSTEM_BASED) VALUES ('com.ads.mm.stb.catfx_system', 9, '1')");
		// The refusal shows as the false` prefix, the same backtick form as the success above.
		assertTrue(String.valueOf(post(session, "/cataction/deleteCatTabAndCatTemplates.erwin", "catTabId", "com.ads.mm.stb.catfx_system")
				.attribute("responseText")).startsWith("false`"));
		assertNotNull(value("SELECT CAT_TAB_ID FROM CAT_TABS WHERE CAT_TAB_NAME = 'com.ads.mm.stb.catfx_system'"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aTemplateIsCopiedAndItsOptionsSavedListedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = seedTemplate("To copy", "return 'copied script'");
		// The single tab's components list is the empty JSON array text, so this dialog has a
		// profile and a tab but no option.
		String tab = new org.json.JSONObject().put("tabId", 0).put("tabName", "General").put("tabProperties", "{}").put("components", "[]").toString();
		String profile = new org.json.JSONObject().put("profileId", 0).put("profileName", "Copied profile")
				.put("tabs", new org.json.JSONArray().put(tab).toString()).toString();
		String dialog = new org.json.JSONObject().put("dialogeId", 0).put("dialogeName", "Copied dialog").put("dialogProperties", "{}")
				.put("defaultProfileId", 0).put("profiles", new org.json.JSONArray().put(profile).toString()).toString();
		assertEquals("Saved successfully", post(session, "/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", "" + catId,
				"dialogeProperties", dialog).attribute("responseText"));
		// cloneTemplate copies the template given by cloneCatId into the tab named by key. The
		// copy's name is the source name followed by ' - Copy'.
		Exchange cloned = post(session, "/cataction/cloneTemplate.erwin", "cloneCatId", "" + catId, "catTabId", TAB_KEY);
		assertEquals("Successfully Cloned", cloned.attribute("responseText"));
		// MAX picks the highest id if more rows share the copy's name.
		String copyId = value("SELECT MAX(CAT_ID) FROM CAT_TEMPLATES WHERE CAT_NAME = 'To copy - Copy'");
		assertNotNull(copyId);
		// The copy has its own script file, at the path of its own id, with the same text.
		assertEquals("return 'copied script'", new String(Files.readAllBytes(new File(CFXCat.CATFolderPathWithExtension(Integer.parseInt(copyId))).toPath()),
				StandardCharsets.UTF_8));
		// the copy has its own dialog, with the profile
		assertEquals("Copied profile", value("SELECT P.CAT_DIALOG_PROFILE_NAME FROM CATFX_CAT_COMPONENTS C JOIN CAT_DIALOG_PROFILE P ON P.CAT_DIALOG_ID = C.CAT_COMPONENT_ID "
				+ "WHERE C.CAT_ID = ? AND C.CAT_COMPONENT_TYPE = 'D'", copyId));
		// The dialog component ids differ, so the copy owns a new dialog rather than sharing the
		// source's.
		assertTrue(!value("SELECT CAT_COMPONENT_ID FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'D'", copyId)
				.equals(value("SELECT CAT_COMPONENT_ID FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'D'", catId)));

		// A template option as the option form sends it. An empty catOptionId marks a new option,
		// and formproperty is JSON text that the grid answers unchanged as catformproperties.
		org.json.JSONObject option = new org.json.JSONObject().put("name", "schema").put("title", "Schema").put("type", "text")
				.put("defaultValue", "dbo").put("labelStyle", "").put("labelStyleJSON", "{}").put("controlStyle", "").put("controlStyleJSON", "{}")
				.put("list", "").put("enabled", true).put("visible", true).put("catOptionId", "").put("formproperty", "{\"width\":400}")
				.put("catOptionOrder", 1).put("controlwidth", "200");
		// The options are posted as JSON array text, and the answer is a fixed success message.
		Exchange saved = post(session, "/cataction/saveTemplateType.erwin", "catId", "" + catId, "catOptions", new org.json.JSONArray().put(option).toString());
		assertEquals("Template Options are saved successfully", saved.attribute("responseText"));

		Exchange grid = post(session, "/cataction/loadCatTypeGrid.erwin", "catId", "" + catId);
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=typegrid", grid.response.getForwardedUrl());
		java.util.List<com.brivonix.cat.form.CATOption> options = (java.util.List<com.brivonix.cat.form.CATOption>) grid.attribute("catTypeList");
		assertEquals(1, options.size());
		assertEquals("{\"width\":400}", options.get(0).getCatformproperties());
		// The id given to the new option is read from the grid so that the next save can name it.
		int optionId = options.get(0).getCatOptionId();

		// an option with its id is updated, not added
		saved = post(session, "/cataction/saveTemplateType.erwin", "catId", "" + catId,
				"catOptions", new org.json.JSONArray().put(option.put("catOptionId", "" + optionId).put("defaultValue", "sales")).toString());
		assertEquals("Template Options are saved successfully", saved.attribute("responseText"));
		// The form reads the option back by catTypeId, which carries the option id.
		Exchange form = post(session, "/cataction/loadTemplateTypeForm.erwin", "catTypeId", "" + optionId);
		assertEquals("sales", ((com.brivonix.cat.form.CATOption) form.attribute("catOptionVo")).getCatOptionDefaultValue());
		assertEquals("1", value("SELECT COUNT(*) FROM CAT_OPTIONS WHERE CAT_ID = ?", catId));

		// deleteCatType writes its message to the response body, not to a request attribute.
		assertEquals("Successfully deleted", post(session, "/cataction/deleteCatType.erwin", "catTypeId", "" + optionId).body());
		assertEquals("0", value("SELECT COUNT(*) FROM CAT_OPTIONS WHERE CAT_ID = ?", catId));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theOptionsDialogIsListedRenamedAndTakenApartLevelByLevel() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = seedTemplate("With a dialog", "return 'dialog'");
		String option = new org.json.JSONObject().put("catOptionId", 0).put("name", "target").put("type", "Text Box").put("maskField", "false").put("defaultValue", "dw").toString();
		String tab = new org.json.JSONObject().put("tabId", 0).put("tabName", "Target").put("tabProperties", "{}")
				.put("components", new org.json.JSONArray().put(option).toString()).toString();
		String profile = new org.json.JSONObject().put("profileId", 0).put("profileName", "Main")
				.put("tabs", new org.json.JSONArray().put(tab).toString()).toString();
		String dialog = new org.json.JSONObject().put("dialogeId", 0).put("dialogeName", "Run options").put("dialogProperties", "{}")
				.put("defaultProfileId", 0).put("profiles", new org.json.JSONArray().put(profile).toString()).toString();
		assertEquals("Saved successfully", post(session, "/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", "" + catId,
				"dialogeProperties", dialog).attribute("responseText"));
		// Ids are read down the chain: the template's dialog component, its profile, the profile's
		// tab and the tab's option. Each query expects the single row this dialog has at that
		// level.
		String dialogId = value("SELECT CAT_COMPONENT_ID FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'D'", catId);
		String profileId = value("SELECT CAT_DIALOG_PROFILE_ID FROM CAT_DIALOG_PROFILE WHERE CAT_DIALOG_ID = ?", dialogId);
		String tabId = value("SELECT CAT_DIALOG_TAB_ID FROM CAT_DIALOG_TAB WHERE CAT_DIALOG_PROFILE_ID = ?", profileId);
		String optionId = value("SELECT CAT_DIALOG_OPTION_ID FROM CAT_DIALOG_OPTIONS WHERE CAT_DIALOG_TAB_ID = ?", tabId);

		// The rename sends both the new name and the old one (dailougeOName). It answers true, and
		// the dialog grid then shows Parameters.
		assertEquals("true", String.valueOf(post(session, "/catdialogaction/editCatDailougeName.erwin", "catId", "" + catId, "dailougeId", dialogId,
				"dailougeName", "Parameters", "dailougeOName", "Run options").attribute("responseText")));
		Exchange grid = post(session, "/catdialogaction/getDialougeForCatId.erwin", "catId", "" + catId);
		assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=dialougegrid", grid.response.getForwardedUrl());
		java.util.List<com.brivonix.cat.dao.CFXDialog> dialogs = (java.util.List<com.brivonix.cat.dao.CFXDialog>) grid.attribute("catDialogList");
		assertEquals(1, dialogs.size());
		assertEquals("Parameters", dialogs.get(0).getName());

		// a script of the template from the dialog editor: not under the dialog's name (-2), renamed, listed
		assertEquals("-2", String.valueOf(post(session, "/catdialogaction/saveCatConditionalScriptName.erwin", "catId", "" + catId,
				"scriptName", "parameters").attribute("responseText")));
		// A free name answers the new script's id rather than a code, and the row's CATFX_TAB_ID
		// is 0. The refusal above came even though 'parameters' differs in case from the dialog
		// name Parameters.
		String scriptId = String.valueOf(post(session, "/catdialogaction/saveCatConditionalScriptName.erwin", "catId", "" + catId,
				"scriptName", "Prepare").attribute("responseText"));
		assertEquals("0", value("SELECT CATFX_TAB_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		// The rename sends the old name in scriptOName. Its answer is not checked; only the
		// listing that follows must show Prepared.
		post(session, "/catdialogaction/updateCatConditionalScriptName.erwin", "catId", "" + catId, "catScriptId", scriptId, "scriptName", "Prepared",
				"scriptOName", "Prepare");
		assertTrue(post(session, "/catdialogaction/getScriptNames.erwin", "catId", "" + catId).body().contains("Prepared"));

		// the profile's script: saved once (a second save rewrites the same script), read back, deleted
		post(session, "/catdialogaction/saveAndContinueScript.erwin", "profileId", profileId, "profileName", "Main",
				"scriptContent", com.quarazo.util.Base64Util.encodeToString("return 'first'"));
		// scriptContent travels Base64-encoded through Base64Util, and the read-back below answers
		// the plain text of the latest save.
		post(session, "/catdialogaction/saveAndContinueScript.erwin", "profileId", profileId, "profileName", "Main",
				"scriptContent", com.quarazo.util.Base64Util.encodeToString("return 'profile script'"));
		assertEquals("1", value("SELECT COUNT(*) FROM CAT_PROFILE_COMPONENTS WHERE CAT_DIALOG_PROFILE_ID = ? AND CAT_COMPONENT_TYPE = 'S'", profileId));
		assertTrue(post(session, "/catdialogaction/getScriptContentForCat.erwin", "profileId", profileId, "profileName", "Main").body()
				.contains("profile script"));
		// The script's component id is read before the delete so that its CATFX_SCRIPT row can be
		// checked as gone afterwards.
		String profileScriptId = value("SELECT CAT_COMPONENT_ID FROM CAT_PROFILE_COMPONENTS WHERE CAT_DIALOG_PROFILE_ID = ?", profileId);
		post(session, "/catdialogaction/deleteProfileScript.erwin", "profileId", profileId);
		assertNull(value("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", profileScriptId));
		assertEquals("0", value("SELECT COUNT(*) FROM CAT_PROFILE_COMPONENTS WHERE CAT_DIALOG_PROFILE_ID = ?", profileId));

		// an option is deleted only from its own tab
		assertEquals("Failed to Delete Form Element", post(session, "/catdialogaction/deleteCatDialogOption.erwin", "dialogOptionId", optionId,
				"dialogTabId", "-1").attribute("responseText"));
		assertEquals("Form Element Deleted successfully", post(session, "/catdialogaction/deleteCatDialogOption.erwin", "dialogOptionId", optionId,
				"dialogTabId", tabId).attribute("responseText"));
		// The tab, the profile and the dialog are then deleted from the innermost level outwards,
		// each action with its own answer text. Removing the dialog also clears the template's 'D'
		// component link.
		assertEquals("true", String.valueOf(post(session, "/catdialogaction/deleteCatDialogProfileTab.erwin", "dialogTabId", tabId).attribute("responseText")));
		assertNull(value("SELECT CAT_DIALOG_TAB_ID FROM CAT_DIALOG_TAB WHERE CAT_DIALOG_TAB_ID = ?", tabId));
		assertEquals("Profile Deleted successfully", post(session, "/catdialogaction/deleteProfile.erwin", "profileId", profileId, "dialogId", dialogId)
				.attribute("responseText"));
		assertEquals("true", String.valueOf(post(session, "/catdialogaction/deleteCatDailouge.erwin", "dailougeId", dialogId, "catId", "" + catId)
				.attribute("responseText")));
		assertNull(value("SELECT CAT_DIALOG_ID FROM CAT_DIALOG WHERE CAT_DIALOG_ID = ?", dialogId));
		assertEquals("0", value("SELECT COUNT(*) FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'D'", catId));
	}

	@Test
	public void aDialogEditorRequestWithoutALoggedInUserGoesToTheLoginAndChangesNothing() throws Exception {
		// The script row is made through a logged-in admin session, so a real id exists before the
		// anonymous requests.
		int catId = seedTemplate("Kept script", "return 'kept'");
		String scriptId = String.valueOf(post(loggedInSession(ADMIN), "/catdialogaction/saveCatConditionalScriptName.erwin", "catId", "" + catId,
				"scriptName", "Kept").attribute("responseText"));
		// A fresh session on the shared servlet context has no user, so both actions forward to
		// /LoginPage.jsp.
		MockHttpSession anonymous = new MockHttpSession(servletContext);
		assertEquals("/LoginPage.jsp", post(anonymous, "/catdialogaction/deleteCatWorkFlowScript.erwin", "catId", "" + catId, "scriptId", scriptId)
				.response.getForwardedUrl());
		// The script row is still present after the refused delete.
		assertEquals(scriptId, value("SELECT CATFX_SCRIPT_ID FROM CATFX_SCRIPT WHERE CATFX_SCRIPT_ID = ?", scriptId));
		assertEquals("/LoginPage.jsp", post(anonymous, "/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", "" + catId, "dialogeProperties", "{}")
				.response.getForwardedUrl());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aTemplatesDialogIsFoundByTheTemplateAndAProfileScriptIsCopiedToAnotherProfile() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = seedTemplate("With two profiles", "return 'two'");
		String option = new org.json.JSONObject().put("catOptionId", 0).put("name", "schema").put("type", "Text Box").put("maskField", "false").put("defaultValue", "dbo").toString();
		String tab = new org.json.JSONObject().put("tabId", 0).put("tabName", "Source").put("tabProperties", "{}")
				.put("components", new org.json.JSONArray().put(option).toString()).toString();
		org.json.JSONArray profiles = new org.json.JSONArray();
		// Two profiles, Main and Copy, are built from the same tab JSON text, and each profile
		// entry is itself JSON text in the array.
		for (String name : new String[] {"Main", "Copy"}) {
			profiles.put(new org.json.JSONObject().put("profileId", 0).put("profileName", name).put("tabs", new org.json.JSONArray().put(tab).toString()).toString());
		}
		String dialog = new org.json.JSONObject().put("dialogeId", 0).put("dialogeName", "Two profiles").put("dialogProperties", "{}")
				.put("defaultProfileId", 0).put("profiles", profiles.toString()).toString();
		assertEquals("Saved successfully", post(session, "/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", "" + catId,
				"dialogeProperties", dialog).attribute("responseText"));
		String dialogId = value("SELECT CAT_COMPONENT_ID FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'D'", catId);

		// the dialog grid and the options check take the template's id
		java.util.List<com.brivonix.cat.dao.CFXDialog> dialogs = (java.util.List<com.brivonix.cat.dao.CFXDialog>) post(session,
				"/catdialogaction/loadDialogOptions.erwin", "catId", "" + catId).attribute("catDialogList");
		assertEquals(1, dialogs.size());
		assertEquals("Two profiles", dialogs.get(0).getName());
		// isCatOptionsAvailable answers the text true for a template that has a dialog.
		assertEquals("true", post(session, "/catdialogaction/isCatOptionsAvailable.erwin", "catId", "" + catId).attribute("responseText"));
		// The workflow check answers text built from the dialog id, with a minus sign first and :2
		// after. isConnectionAvailableinWorkflow answers the Integer 0, which assertEquals
		// compares with the boxed int.
		assertEquals("-" + dialogId + ":2", post(session, "/catdialogaction/isCatOptionsAvailableinWorkflow.erwin", "catId", "" + catId).attribute("responseText"));
		assertEquals(0, post(session, "/catdialogaction/isConnectionAvailableinWorkflow.erwin", "catId", "" + catId).attribute("responseText"));

		// the script of profile Main is copied to profile Copy
		String mainId = value("SELECT CAT_DIALOG_PROFILE_ID FROM CAT_DIALOG_PROFILE WHERE CAT_DIALOG_ID = ? AND CAT_DIALOG_PROFILE_NAME = 'Main'", dialogId);
		String copyId = value("SELECT CAT_DIALOG_PROFILE_ID FROM CAT_DIALOG_PROFILE WHERE CAT_DIALOG_ID = ? AND CAT_DIALOG_PROFILE_NAME = 'Copy'", dialogId);
		post(session, "/catdialogaction/saveAndContinueScript.erwin", "profileId", mainId, "profileName", "Main",
				"scriptContent", com.quarazo.util.Base64Util.encodeToString("return 'main script'"));
		// cloneSaveAndContinueScript copies the script of profileId to the profile of the same
		// template named by newprofileName. The copy is then read back by the Copy profile's id
		// and must match the text exactly.
		post(session, "/catdialogaction/cloneSaveAndContinueScript.erwin", "catId", "" + catId, "newprofileName", "Copy", "profileId", mainId);
		assertEquals("1", value("SELECT COUNT(*) FROM CAT_PROFILE_COMPONENTS WHERE CAT_DIALOG_PROFILE_ID = ? AND CAT_COMPONENT_TYPE = 'S'", copyId));
		assertEquals("return 'main script'", post(session, "/catdialogaction/getScriptContentForCat.erwin", "profileId", copyId, "profileName", "Copy").body());
	}

	@Test
	public void theLegacyDialogWorkflowReplacesItsStoredNodesAndLinks() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = seedTemplate("With a legacy workflow", "return 'legacy'");
		// A legacy workflow row whose WFLOW_PARENT_ID is the template id; saveCatWorkflow stores
		// the diagram's entries as CAT_WORKFLOW_PROPS rows under it.
		int workflowId = insert("INSERT INTO CAT_WORKFLOWS (WFLOW_PARENT_ID, CREATED_BY) VALUES (?, 'admin')", catId);
		assertEquals("Work Flow saved successfully", post(session, "/catdialogaction/saveCatWorkflow.erwin", "catId", "" + catId,
				"workdiagram", "{\"nodeDataArray\":[{\"key\":1},{\"key\":2}],\"linkDataArray\":[{\"from\":1,\"to\":2}]}").attribute("responseText"));
		// Two nodes and one link give three property rows, one per array entry.
		assertEquals("3", value("SELECT COUNT(*) FROM CAT_WORKFLOW_PROPS WHERE WFLOW_ID = ?", workflowId));
		assertEquals("Work Flow saved successfully", post(session, "/catdialogaction/saveCatWorkflow.erwin", "catId", "" + catId,
				"workdiagram", "{\"nodeDataArray\":[{\"key\":7}],\"linkDataArray\":[]}").attribute("responseText"));
		// The second save replaces rather than adds: one node and no link leave a single row,
		// typed nodeDataArray and holding that node's JSON.
		assertEquals("{\"key\":7}", value("SELECT WFLOW_PROP_VALUE FROM CAT_WORKFLOW_PROPS WHERE WFLOW_ID = ? AND WFLOW_PROP_TYPE = 'nodeDataArray'", workflowId));
		assertEquals("1", value("SELECT COUNT(*) FROM CAT_WORKFLOW_PROPS WHERE WFLOW_ID = ?", workflowId));
		// A diagram without linkDataArray is refused with the failure text.
		assertEquals("Work Flow saving Failed", post(session, "/catdialogaction/saveCatWorkflow.erwin", "catId", "" + catId,
				"workdiagram", "{\"nodeDataArray\":[]}").attribute("responseText"));
		assertEquals("a refused diagram leaves the stored one", "1", value("SELECT COUNT(*) FROM CAT_WORKFLOW_PROPS WHERE WFLOW_ID = ?", workflowId));
	}

	/** Posts a multipart form with one file field "upload" through the Struts filter of the test base; answers the request (its attributes). */
	private static MockHttpServletRequest upload(MockHttpSession session, String servletPath, String fileName, String content, String... params) throws Exception {
		// A fixed boundary string. It must not occur in any field value or in the file content, or
		// the multipart parser would split the body there.
		String boundary = "----catfxboundary";
		StringBuilder body = new StringBuilder();
		// params are name/value pairs. The test i + 1 < length stops before a trailing name that
		// has no value, so that name is dropped.
		for (int i = 0; i + 1 < params.length; i += 2) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(params[i]).append("\"\r\n\r\n")
					.append(params[i + 1]).append("\r\n");
		}
		// The file part comes last, named upload and typed text/xml. The closing boundary carries
		// a trailing -- that ends the body.
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"").append(fileName)
				.append("\"\r\nContent-Type: text/xml\r\n\r\n").append(content).append("\r\n--").append(boundary).append("--\r\n");
		// The content type carries the boundary so the multipart parser can find the parts; the
		// body is sent as UTF-8 bytes.
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toString().getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The test base keeps its filter in a private static field named struts. Reflection reads
		// it, with get(null) because the field is static, and the request goes through doFilter
		// with an empty chain.
		Field struts = StrutsTestBase.class.getDeclaredField("struts");
		struts.setAccessible(true);
		((Filter) struts.get(null)).doFilter(request, response, new MockFilterChain());
		// The request is returned, not the response, because the import action reports message and
		// catId as request attributes.
		return request;
	}

	@Test
	public void aSavedVersionIsListedReadBackAndRecorded() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catId = seedTemplate("Versioned", "println 'v0'");
		// The seeded script prints v0; autoSave sends v1 Base64-encoded with isVersionTemplate yes
		// and a description.
		String script = java.util.Base64.getEncoder().encodeToString("println 'v1'".getBytes(StandardCharsets.UTF_8));
		post(session, "/cataction/autoSave.erwin", "catId", "" + catId, "scriptContent", script, "isVersionTemplate", "yes",
				"catVersionDescription", "first version");
		// historyGrid lists version file names, and this one ends in a dash, the saving user ADMIN
		// and .catv.
		java.util.List<?> versions = (java.util.List<?>) post(session, "/cataction/loadCatVersions.erwin", "catId", "" + catId).attribute("historyGrid");
		assertEquals(1, versions.size());
		String name = (String) versions.get(0);
		assertTrue(name, name.endsWith("-" + ADMIN + ".catv"));
		// The version's content is fetched by that file name and comes back in the body as the v1
		// script.
		assertEquals("println 'v1'", post(session, "/cataction/getVersionScriptContent.erwin", "catId", "" + catId, "catName", name).body());
		assertEquals("first version", value("SELECT VERSION_DESCRIPTION FROM CAT_VERSION_HISTORY WHERE CAT_ID = ? AND IS_VERSION = 1", catId));
	}

	@Test
	public void aTabImportThatIsRefusedKeepsTheSavedVersionsOfTheTemplateItWouldOverride() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int versionedId = seedTemplate("Overridden with versions", "println 'v0'");
		// A saved version with the description 'kept version' is made first, so the refused import
		// can be shown to leave it in place.
		post(session, "/cataction/autoSave.erwin", "catId", "" + versionedId, "scriptContent",
				java.util.Base64.getEncoder().encodeToString("println 'v1'".getBytes(StandardCharsets.UTF_8)), "isVersionTemplate", "yes",
				"catVersionDescription", "kept version");
		// the second template of the tab is a node of a workflow, so the import cannot override it and rolls back
		int usedId = seedTemplate("Used by a workflow", "println 'w'");
		// The second template is made a component of type 'C' in a workflow.
		int workflowId = insert("INSERT INTO CATFX_WORKFLOW (CATFX_WORKFLOW_NAME) VALUES ('Uses the template')");
		insert("INSERT INTO CATFX_WORKFLOW_COMPONENT (CATFX_COMPONENT_ID, CATFX_COMPONENT_TYPE, CATFX_WORKFLOW_ID) VALUES (?, 'C', ?)", usedId, workflowId);
		// A temp folder holds the tab XML as Demo_Tab.xml, and the import is given this folder as
		// well.
		File dir = Files.createTempDirectory("cattab").toFile();
		File xml = new File(dir, "Demo_Tab.xml");
		// Both templates are loaded through the export DAO and written into one file, as a tab
		// export would hold them.
		CFXXMLUtil.saveCats(java.util.Arrays.asList(new CFXExportDao().loadCat(versionedId), new CFXExportDao().loadCat(usedId)), xml.getAbsolutePath());

		// The import runs directly on the DAO in override mode for ADMIN, and the expected status
		// is 1003.
		RequestStatus status = new CFXImportDao().importCAT(CFXXMLUtil.loadCats(xml.getAbsolutePath()), ADMIN, "override", dir.getAbsolutePath());
		assertEquals(1003, status.getStatusNumber());
		// After the refusal, the versioned template keeps its id, its version row and its single
		// version listing.
		assertEquals("" + versionedId, value("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_NAME = 'Overridden with versions'"));
		assertEquals("kept version", value("SELECT VERSION_DESCRIPTION FROM CAT_VERSION_HISTORY WHERE CAT_ID = ?", versionedId));
		java.util.List<?> versions = (java.util.List<?>) post(session, "/cataction/loadCatVersions.erwin", "catId", "" + versionedId).attribute("historyGrid");
		assertEquals(1, versions.size());
	}
	@SuppressWarnings("unchecked")
	@Test
	public void theRunDialogOffersItsProfileOptionsAndPickersAndRunsWithTheChosenOptions() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The script reads the bindings target, SYSTEMNAME, TABLENAME and COLUMNNAME; the run at
		// the end fills them from its parameters.
		int catId = seedTemplate("Run dialog", "return '{\"target\":\"popup\",\"output\":\"' + target + ':' + SYSTEMNAME + '.' + TABLENAME + '.' + COLUMNNAME + '\"}'");
		String option = new org.json.JSONObject().put("catOptionId", 0).put("name", "target").put("type", "Text Box").put("maskField", "false")
				.put("defaultValue", "dw").toString();
		// a masked text box keeps its default encrypted in the repository and shows it plain in the dialog
		String secret = new org.json.JSONObject().put("catOptionId", 0).put("name", "password").put("type", "Text Box").put("maskField", "true")
				.put("defaultValue", "s3cret").toString();
		// The tab holds two options in order, target then password, and the opens below read them
		// by index 0 and 1.
		String tab = new org.json.JSONObject().put("tabId", 0).put("tabName", "Target").put("tabProperties", "{}")
				.put("components", new org.json.JSONArray().put(option).put(secret).toString()).toString();
		String profile = new org.json.JSONObject().put("profileId", 0).put("profileName", "Main")
				.put("tabs", new org.json.JSONArray().put(tab).toString()).toString();
		String dialog = new org.json.JSONObject().put("dialogeId", 0).put("dialogeName", "Run options").put("dialogProperties", "{}")
				.put("defaultProfileId", 0).put("profiles", new org.json.JSONArray().put(profile).toString()).toString();
		assertEquals("Saved successfully", post(session, "/catdialogaction/saveAndUpdateDialogOptions.erwin", "catId", "" + catId,
				"dialogeProperties", dialog).attribute("responseText"));
		String dialogId = value("SELECT CAT_COMPONENT_ID FROM CATFX_CAT_COMPONENTS WHERE CAT_ID = ? AND CAT_COMPONENT_TYPE = 'D'", catId);
		String profileId = value("SELECT CAT_DIALOG_PROFILE_ID FROM CAT_DIALOG_PROFILE WHERE CAT_DIALOG_ID = ?", dialogId);
		String tabId = value("SELECT CAT_DIALOG_TAB_ID FROM CAT_DIALOG_TAB WHERE CAT_DIALOG_PROFILE_ID = ?", profileId);

		// the dialog opens on its default profile, on a chosen profile and on one tab: each with the profiles offered and the option
		String[][] opens = { { "/cataction/configureTemplateOptions.erwin", "catId", "" + catId },
				{ "/cataction/configureTemplateOptions.erwin", "catId", "" + catId, "dialogId", dialogId, "profileId", profileId },
				{ "/cataction/configureTemplateOptionsForTab.erwin", "catId", "" + catId, "profileId", profileId, "dialogIdTabId", tabId } };
		for (String[] open : opens) {
			Exchange opened = post(session, open[0], java.util.Arrays.copyOfRange(open, 1, open.length));
			assertEquals("/WEB-INF/jsp/catfx/view.jsp?view=templateoptions", opened.response.getForwardedUrl());
			java.util.List<com.brivonix.cat.dao.CFXDialog> dialogs = (java.util.List<com.brivonix.cat.dao.CFXDialog>) opened.attribute("catDialog");
			assertEquals(open[0], 1, dialogs.size());
			// Profile choices come as 'id,name' texts, and this dialog offers only Main.
			assertEquals(java.util.Arrays.asList(profileId + ",Main"), dialogs.get(0).getCatDialogProfileIdsNamesList());
			assertEquals("target", dialogs.get(0).getCatOptionsList().get(0).getCatOptionName());
			assertEquals("dw", dialogs.get(0).getCatOptionsList().get(0).getCatOptionDefaultValue());
			assertEquals("s3cret", dialogs.get(0).getCatOptionsList().get(1).getCatOptionDefaultValue());
		}
		// The stored properties of the masked option do not hold the plain default, while every
		// open above answered it as s3cret.
		assertTrue(!value("SELECT CAT_DIALOG_OPTION_PROPERTIES FROM CAT_DIALOG_OPTIONS WHERE CAT_DIALOG_TAB_ID = ? AND CAT_DIALOG_OPTION_NAME = 'password'", tabId)
				.contains("s3cret"));
		// the profiles a workflow offers for the dialog
		assertEquals("{\"" + profileId + "\":\"Main\"}", post(session, "/cfxworkflowaction/getDailogProfiles.erwin", "dialogId", dialogId).body());
		// the dialog's tabs for its default profile (no profile chosen)
		org.json.JSONArray tabs = new org.json.JSONArray(String.valueOf(post(session, "/catdialogaction/loadDialogTabs.erwin", "catId", "" + catId)
				.attribute("responseText")));
		assertEquals("Target", tabs.getJSONObject(0).getJSONArray("catDialogProfileList").getJSONObject(0).getJSONArray("catTabsList")
				.getJSONObject(0).getString("dialogTabName"));

		// the pickers: system, its environments, their tables and columns; project, its subjects and mappings
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Catfx Sales')");
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Catfx Prod')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Catfx Prod', 'CUSTOMER')", envId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'Catfx Prod', 'CUSTOMER', 'ID')",
				tableId, envId, systemId);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Catfx Project')");
		int subjectId = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Catfx Subject', ?)", projectId);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Catfx Load', ?, ?)", projectId, subjectId);
		// The system and project pickers are checked with contains because other rows may exist.
		// The narrower pickers answer exact list texts such as [Catfx Prod].
		assertTrue(String.valueOf(post(session, "/catdialogaction/loadSystemsForCatOptions.erwin").attribute("responseText")).contains("Catfx Sales"));
		assertEquals("[Catfx Prod]", String.valueOf(post(session, "/catdialogaction/loadSystemEnvironmentsForCatOptions.erwin", "systemName", "Catfx Sales").attribute("responseText")));
		assertEquals("[CUSTOMER]", String.valueOf(post(session, "/catdialogaction/loadSystemEnvironmentTablesForCatOptions.erwin", "systemName", "Catfx Sales",
				"envName", "Catfx Prod").attribute("responseText")));
		assertEquals("[ID]", String.valueOf(post(session, "/catdialogaction/loadSystemEnvironmentTableColumnsForCatOptions.erwin", "systemName", "Catfx Sales",
				"envName", "Catfx Prod", "tableName", "CUSTOMER").attribute("responseText")));
		assertTrue(String.valueOf(post(session, "/catdialogaction/loadProjectsForCatOptions.erwin").attribute("responseText")).contains("Catfx Project"));
		assertEquals("[Catfx Subject]", String.valueOf(post(session, "/catdialogaction/loadSubjectsForCatOptions.erwin", "projectName", "Catfx Project").attribute("responseText")));
		assertEquals("[Catfx Load]", String.valueOf(post(session, "/catdialogaction/loadSubjectsMappingsForCatOptions.erwin", "subjectName", "Catfx Subject").attribute("responseText")));
		assertEquals("[Catfx Load]", String.valueOf(post(session, "/catdialogaction/loadProjectMappingsForCatOptions.erwin", "projectName", "Catfx Project").attribute("responseText")));

		// the run with the chosen option and picks
		Exchange run = post(session, "/cataction/runCodeAutomationTemplateScript.erwin", "catId", "" + catId, "testMapId", "0", "mapId", "0",
				"scriptLang", "Groovy", "moduleName", "Code Automation Templates", "target", "mart", "systemName", "Catfx Sales",
				"environmentName", "Catfx Prod", "tableName", "CUSTOMER", "columnName", "ID");
		// The expected text is encoded with the same ESAPI JavaScript encoder, so the check does
		// not spell out the escapes.
		assertTrue(run.body(), run.body().contains(org.owasp.esapi.ESAPI.encoder().encodeForJavaScript("mart:Catfx Sales.CUSTOMER.ID")));
	}

	@Test
	public void aScriptThatCannotBeStagedLeavesTheCatMigrationToRunAgain() throws Exception {
		// AMM_CFX_CAT_MIGRATION is reset to false before the start, and the check at the end reads
		// the done state again.
		new com.brivonix.util.DatabaseUtilDAO().setAppPreferences("AMM_CFX_CAT_MIGRATION", "false");
		// A script file under CAT folder 9990 gives the migration one CAT to stage.
		File script = new File(CFXCat.CATAbsoultePath(), "9990/Files/Scripts/Main_events");
		script.getParentFile().mkdirs();
		Files.write(script.toPath(), "var a;".getBytes(StandardCharsets.UTF_8));
		// a file where the CAT's staging folder belongs, so its script cannot be copied there
		File staging = new File(com.brivonix.util.ApplicationUtil.getDocumentsBasePath(), "CATFXMIGRATION/9990");
		// Files.write with no bytes creates an empty file, and its parent folder has to exist
		// first.
		staging.getParentFile().mkdirs();
		Files.write(staging.toPath(), new byte[0]);
		// The migration starts with the staging path blocked. Folder 9990 is then removed quietly
		// so later tests do not meet it, and the done flag must still be false.
		new com.brivonix.cat.dao.CFXMigrationUtil().CATFXMigrationStart();
		org.apache.commons.io.FileUtils.deleteQuietly(new File(CFXCat.CATAbsoultePath(), "9990"));
		assertTrue(!com.brivonix.cat.dao.CFXMigrationUtil.getCFXMigrationDone());
	}
}
