/*
 * Builds report layouts in memory as JSON sections of visual containers and checks two parts of
 * the report parser. pageMappings turns each section into one mapping whose rows run from a
 * queried model column to the same column on the page. buildZipPBIXFile unpacks every .pbix file
 * in a folder, records each report's extract folder in the context map and logs the outcome. A
 * third test runs the whole connector on an upload with a stubbed project lookup and checks that
 * only that upload's folder is emptied.
 */
package com.quarazo.cfx.connectors.pbi.eon.map.v11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.cfx.connectors.pbi.eon.PowerBISmartConnector;
import com.quarazo.cfx.connectors.pbi.eon.PowerBI_SmartBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The mapping run of the Power BI connector: the .pbix reports unpacked, one mapping a page built from what its visuals query. */
public class PowerBIReportParserTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the zip,
	 * upload and extract folders of different tests never collide.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A visual of the page querying the given columns of the entity Sales (alias s); Amount is summed. */
	private static JSONObject visual(String... properties) throws Exception {
		JSONArray select = new JSONArray();
		for (String property : properties) {
			// Each property becomes a column reference to alias s, which the query's From clause
			// binds to entity Sales.
			JSONObject column = new JSONObject().put("Expression", new JSONObject().put("SourceRef", new JSONObject().put("Source", "s")))
					.put("Property", property);
			// Amount is wrapped in an Aggregation with Function 0, and the test expects the
			// mapping to name the underlying column.
			select.put("Amount".equals(property) ? new JSONObject().put("Aggregation", new JSONObject().put("Expression",
					new JSONObject().put("Column", column)).put("Function", 0)) : new JSONObject().put("Column", column));
		}
		JSONObject query = new JSONObject().put("From", new JSONArray().put(new JSONObject().put("Name", "s").put("Entity", "Sales")))
				.put("Select", select);
		// The container's config holds the query serialised as a string, not as a nested object.
		return new JSONObject().put("config", new JSONObject().put("singleVisual", new JSONObject().put("prototypeQuery", query)).toString());
	}

	private static JSONArray sections() throws Exception {
		// Two pages are built: the first shows Region in two visuals plus a container whose config
		// is empty, and the second queries Customer. The colon in the first page's name exercises
		// name sanitising.
		return new JSONArray()
				.put(new JSONObject().put("displayName", "Q1: Overview").put("visualContainers", new JSONArray()
						.put(visual("Region", "Amount")).put(visual("Region")).put(new JSONObject().put("config", "{}"))))
				.put(new JSONObject().put("displayName", "Detail").put("visualContainers", new JSONArray().put(visual("Customer"))));
	}

	@Test
	public void eachPageBecomesAMappingOfTheModelColumnsItsVisualsQuery() throws Exception {
		Map<String, String> options = new HashMap<String, String>();
		options.put("DEF_SYSTEM", "Power BI");
		options.put("DEF_SQL_ENV", "Model");
		options.put("DEF_PAGE_ENV", "Pages");
		// 7 is the project id that each resulting mapping must carry.
		List<Mapping> mappings = PowerBIReportParser.pageMappings(sections(), "Sales Report", 7, options);
		assertEquals(2, mappings.size());
		Mapping overview = mappings.get(0);
		// The report and page names are joined with " - ", and the page name's colon becomes an
		// underscore, while the target table below keeps the raw display name.
		assertEquals("Sales Report - Q1_ Overview", overview.getMappingName());
		assertEquals(7, overview.getProjectId());
		// Region once though two visuals show it; the summed Amount by its column; the visual without a query adds nothing
		assertEquals(2, overview.getMappingSpecifications().size());
		// Index 1 is Amount, so the rows follow the order in which columns first appear: Region,
		// then Amount.
		MappingSpecificationRow amount = overview.getMappingSpecifications().get(1);
		// The source side takes DEF_SYSTEM and DEF_SQL_ENV with the entity as its table. The
		// target side takes DEF_PAGE_ENV with the page's display name as its table.
		assertEquals("Power BI/Model/Sales.Amount > Power BI/Pages/Q1: Overview.Amount", amount.getSourceSystemName() + "/"
				+ amount.getSourceSystemEnvironmentName() + "/" + amount.getSourceTableName() + "." + amount.getSourceColumnName() + " > "
				+ amount.getTargetSystemName() + "/" + amount.getTargetSystemEnvironmentName() + "/" + amount.getTargetTableName() + "."
				+ amount.getTargetColumnName());
		assertEquals("Customer", mappings.get(1).getMappingSpecifications().get(0).getSourceColumnName());
	}

	@Test
	public void reportsAreUnpackedAndWithoutAProjectNoMappingIsMade() throws Exception {
		File reports = folder.newFolder("reports");
		// The minimal report is a zip with Report/Layout and Version entries, both UTF-16LE
		// encoded.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(reports, "Sales Report.pbix")))) {
			zip.putNextEntry(new ZipEntry("Report/Layout"));
			zip.write(new JSONObject().put("sections", sections()).toString().getBytes(StandardCharsets.UTF_16LE));
			zip.putNextEntry(new ZipEntry("Version"));
			zip.write("1.28".getBytes(StandardCharsets.UTF_16LE));
		}
		Map<String, String> options = new HashMap<String, String>();
		options.put("FILE_PATH", reports.getAbsolutePath());
		options.put("ZIP_DIR", folder.newFolder("zip").getAbsolutePath());
		// With project id -1 the run creates no mapping, as the second log assertion checks.
		options.put("PROJECT_ID", "-1");
		Map<String, Object> context = new LinkedHashMap<String, Object>();
		String log = PowerBIReportParser.buildZipPBIXFile(null, null, null, context, options);
		assertTrue(log, log.contains("REPORT Sales Report : 2 PART(S) EXTRACTED"));
		assertTrue(log, log.contains("REPORT Sales Report : NO PROJECT, NO MAPPING CREATED"));
		// The context maps each report name to its extract folder, in which the layout file must
		// exist.
		assertTrue(new File(String.valueOf(context.get("Sales Report")), "Report/Layout").isFile());

		// The same context and options are reused with FILE_PATH pointing at an empty folder, and
		// the log must then begin with the no-file message.
		options.put("FILE_PATH", folder.newFolder("empty").getAbsolutePath());
		assertTrue(PowerBIReportParser.buildZipPBIXFile(null, null, null, context, options).startsWith("NO .pbix FILE FOUND"));
	}

	/** A mapping run on an upload empties that upload's folder only: another upload beside it stays. */
	@Test
	public void anUploadRunLeavesTheOtherUploadsAlone() throws Exception {
		// APPLICATION_DOCUMENTS_PATH is a shared static, so it is saved here and restored in
		// finally to keep it intact for other tests.
		String documents = APIConstants.APPLICATION_DOCUMENTS_PATH;
		APIConstants.APPLICATION_DOCUMENTS_PATH = folder.getRoot().getAbsolutePath() + File.separator;
		try {
			folder.newFolder("uploads", "mine");
			folder.newFile("uploads/mine/Sales.pbix");
			folder.newFolder("uploads", "theirs");
			File theirs = folder.newFile("uploads/theirs/Costs.pbix");
			PowerBI_SmartBean bean = new PowerBI_SmartBean();
			bean.setCONNECTOR_OPTION_CONNECTOR_RUN_TYPE("Mapping");
			bean.setCONNECTOR_OPTION_SOURCE_INPUT_TYPE("Upload");
			// The upload is named by its path relative to the documents path set above.
			bean.setCONNECTOR_OPTION_UPLOAD_DATA("[{\"serverName\":\"uploads/mine/Sales.pbix\"}]");
			bean.setCONNECTOR_OPTION_PROJECT_NAME("Sales");
			bean.setSUPPORTFILESPATH("support");
			// The anonymous subclass makes getProjectId answer 7 for any name.
			bean.setMappingManagerUtil(new MappingManagerUtil("USER_SESSION", "") {
				@Override
				public int getProjectId(String projectName) {
					return 7;
				}
			});
			new PowerBISmartConnector().startExecution(bean);
			assertTrue(theirs.isFile());
			// The upload's own folder still exists but is empty, while the neighbouring upload's
			// file is untouched.
			assertEquals(0, new File(folder.getRoot(), "uploads/mine").list().length);
		} finally {
			APIConstants.APPLICATION_DOCUMENTS_PATH = documents;
		}
	}
}
