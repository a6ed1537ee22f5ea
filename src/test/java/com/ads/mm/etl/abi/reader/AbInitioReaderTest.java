/*
 * Tests the import of a zipped graph into mappings, using files written to a per-test temporary
 * folder. graphZip writes one archive holding a ksh graph script, two record formats and a
 * transform. The first test posts that archive's path through the upload action and checks the
 * stored mapping name; the second hands its folder and file name straight to the reader and checks
 * each mapping through describe. The remaining tests feed altered graph or transform text to the
 * graph and transform file readers, and also a file that is not an archive.
 */
package com.ads.mm.etl.abi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpSession;

/**
 * The import of a graph (a zip of the deployed graph script, its record formats and its transform) into a mapping:
 * /abinitioaction/uploadAbInitioXML.erwin, AbInitioReader and AbInitioUtil; files made here.
 */
public class AbInitioReaderTest extends StrutsTestBase {

	/**
	 * The script ties record format md_in to the flow into Reformat and md_out to the flow out of
	 * it; tests build variants by text replacement, so the strings customer_out.dml and Reformat
	 * must stay in it as written.
	 */
	private static final String GRAPH = "#!/bin/ksh\n"
			+ "# Record Formats (Metadata)\n"
			+ "mp metadata md_in -file $AI_DML/customer.dml\n"
			+ "mp metadata md_out -file $AI_DML/customer_out.dml\n"
			+ "# Components in phase 0\n"
			+ "mp ifile IN_CUST /data/customers.dat\n"
			+ "mp reformat-transform Reformat -limit 0\n"
			+ "mp add-port Reformat.out0 reformat.xfr\n"
			+ "mp ofile OUT_CUST /data/customers_out.dat\n"
			+ "# Flows for Entire Graph:\n"
			+ "mp straight-flow Flow_1 IN_CUST.read Reformat.in -metadata md_in\n"
			+ "mp straight-flow Flow_2 Reformat.out0 OUT_CUST.write -metadata md_out\n"
			+ "mp run\n";

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so every call to
	 * graphZip writes a new archive.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** load_customers.zip: IN_CUST (ID, CUST_NAME) reformatted into OUT_CUST (CUST_ID = ID, NAME = upper case CUST_NAME). */
	private File graphZip() throws Exception {
		// The archive name minus .zip, load_customers, is the mapping name the upload test expects
		// in MAPPING_DETAILS.
		File file = new File(folder.getRoot(), "load_customers.zip");
		// Entries come as pairs: index i is the entry name and i + 1 its text, so the array length
		// must stay even.
		String[] entries = { "load_customers.ksh", GRAPH,
				"customer.dml", "record\ndecimal(10) ID;\nstring(40) CUST_NAME;\nend\n",
				"customer_out.dml", "record\ndecimal(10) CUST_ID;\nstring(40) NAME;\nend\n",
				"reformat.xfr", "out :: reformat(in) =\nbegin\n  out.CUST_ID :: in.ID;\n  out.NAME :: string_upcase(in.CUST_NAME);\nend;\n" };
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// The bound i + 1 < length stops before a trailing name that has no text, so an odd
			// length drops that name instead of throwing.
			for (int i = 0; i + 1 < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return file;
	}

	/**
	 * Each column prints as table.column:type, with no separator between columns. The bracketed
	 * part is only the first transform detail's condition, and get(0) throws when the mapping has
	 * none.
	 */
	private static String describe(AbMapping mapping) {
		StringBuilder sb = new StringBuilder();
		for (AbColumnDetail c : mapping.getInputColumns()) {
			sb.append(c.getAbTableName()).append('.').append(c.getAbColumnName()).append(':').append(c.getAbColumnDataType());
		}
		sb.append(" -> ");
		for (AbColumnDetail c : mapping.getOutputColumns()) {
			sb.append(c.getAbTableName()).append('.').append(c.getAbColumnName()).append(':').append(c.getAbColumnDataType());
		}
		return sb.append(" [").append(mapping.getTranfDetails().get(0).getCondition()).append(']').toString();
	}

	@Test
	public void theUploadedGraphBecomesAMappingOfItsProject() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Graph Import', 'admin')");
		// The upload action reads the archive path from the completePath session attribute, so it
		// must be set before the post.
		session.setAttribute("completePath", graphZip().getPath());

		// The action forwards to the mapping view's success page and stores a MAPPING_DETAILS row
		// for the project.
		Exchange upload = post(session, "/abinitioaction/uploadAbInitioXML.erwin", "projectId", "" + projectId, "subjectId", "-1");
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=success", upload.response.getForwardedUrl());
		assertEquals("load_customers", value("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId));
	}

	@Test
	public void eachTargetColumnIsMappedFromTheSourceColumnsItsTransformReads() throws Exception {
		LinkedList<AbMapping> mappings = new AbInitioReader().readExtractGenerateMapping(graphZip().getParent(), "load_customers.zip");
		// One mapping per target column, in the order the transform assigns them: CUST_ID first,
		// then NAME.
		assertEquals(2, mappings.size());
		assertEquals("IN_CUST.ID:decimal -> OUT_CUST.CUST_ID:decimal [in.ID]", describe(mappings.get(0)));
		assertEquals("IN_CUST.CUST_NAME:string -> OUT_CUST.NAME:string [string_upcase(in.CUST_NAME)]", describe(mappings.get(1)));
	}

	@Test
	public void aRecordFormatNamedWithoutItsDmlExtensionKeepsTheGraphsLinks() throws Exception {
		File graph = folder.newFile("no_extension.ksh");
		// Only md_out's path loses its .dml. The graph has two straight-flow lines, so 2 means
		// neither flow was dropped.
		Files.write(graph.toPath(), GRAPH.replace("customer_out.dml", "customer_out").getBytes(StandardCharsets.UTF_8));
		assertEquals(2, new AbGraphFileReader().readContents(graph).size());
	}

	@Test
	public void aComponentNamedLikeTheStartOfItsTypeKeepsTheGraphsLinks() throws Exception {
		File graph = folder.newFile("lower_case_reformat.ksh");
		// Every Reformat becomes reformat, so the component name matches the start of its type,
		// reformat-transform; both flows must still be read.
		Files.write(graph.toPath(), GRAPH.replace("Reformat", "reformat").getBytes(StandardCharsets.UTF_8));
		assertEquals(2, new AbGraphFileReader().readContents(graph).size());
	}

	@Test
	public void aSemicolonInsideAStringDoesNotEndTheRule() throws Exception {
		File xfr = folder.newFile("full_name.xfr");
		Files.write(xfr.toPath(), "out :: reformat(in) =\nbegin\n  out.NAME :: string_concat(in.FIRST, \";\", in.LAST);\nend;\n"
				.getBytes(StandardCharsets.UTF_8));
		// The reader fills the empty list passed in, for component Reformat with a null last
		// argument; get(0) is the single rule in the transform.
		AbTransformationDetail rule = new AbXFRFileReader().readContents(xfr, new LinkedList<AbTransformationDetail>(), "Reformat", null).get(0);
		// The quoted ; inside string_concat must not end the rule. The rule keeps FIRST and LAST
		// as inputs and the whole call as its condition.
		assertEquals("[FIRST, LAST] string_concat(in.FIRST, \";\", in.LAST)", rule.getInputColumns() + " " + rule.getCondition());
	}

	@Test
	public void aFileThatIsNoGraphArchiveGivesNoMapping() throws Exception {
		File notAZip = folder.newFile("notes.zip");
		Files.write(notAZip.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
		// A plain text file named .zip and a name with no file behind it both give an empty list
		// rather than an exception.
		assertTrue(new AbInitioReader().readExtractGenerateMapping(folder.getRoot().getPath(), "notes.zip").isEmpty());
		assertTrue(new AbInitioReader().readExtractGenerateMapping(folder.getRoot().getPath(), "absent.zip").isEmpty());
	}
}
