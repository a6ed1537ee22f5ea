/*
 * Drives MappingServlet's conversion methods directly, without HTTP requests. parseXmlFile turns a
 * mapping XML into a DataStage job document. parseXmlFileImport turns a DataStage or Informatica
 * export into the import format, which JAXBUnMarshaller or InformaticaJAXB then reads into value
 * objects. Each test gets a new temp folder with the four stylesheets, and write serializes a DOM
 * there so the next step can read it by path.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.JAXBUnMarshaller;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Job 4: the DataStage and Informatica exchange through the shipped stylesheets (web root) and the readers that load the
 * converted file (MappingServlet.parseXmlFile / parseXmlFileImport, JAXBUnMarshaller, InformaticaJAXB).
 */
public class EtlExchangeTest {

	private Path dir;
	private final MappingServlet servlet = new MappingServlet();

	@Before
	public void theStylesheetsInAWorkFolder() throws Exception {
		dir = Files.createTempDirectory("etl-exchange");
		for (String xsl : new String[] { "dsexportserver.xsl", "dsexportparallel.xsl", "dsimportDataStage.xsl", "dsimportInformatica.xsl" }) {
			// The relative source path needs the tests to run from the project root.
			Files.copy(new File("src/main/webapp", xsl).toPath(), dir.resolve(xsl), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private File write(Document document, String name) throws Exception {
		File file = dir.resolve(name).toFile();
		// An identity transformer copies the DOM into the file unchanged.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		return file;
	}

	@Test
	public void aMapExportedAsADataStageJobImportsBackWithItsRowsAndRules() throws Exception {
		// the mapping's XML as MappingSpecDao.generateXMLParallel writes it into the temp folder
		Files.write(dir.resolve("Orders.xml"), ("<Mapping-Specifications><Map-Details><mapname>Orders</mapname></Map-Details>"
				+ "<Stage-Details><SrcStageType>PxOdbc</SrcStageType><TgtStageType>PxOdbc</TgtStageType></Stage-Details>"
				+ "<Mapping><SrcColumnName>ORDER_ID</SrcColumnName><TgtColumnName>ORDER_KEY</TgtColumnName><SrcTableName>ORDERS</SrcTableName>"
				+ "<transformation>ORDER_ID - ORDER_ID + 0</transformation><TgtTableName>FACT_ORDER</TgtTableName></Mapping>"
				+ "<Mapping-Samesourcecolumn><SrcColumnName>ORDER_ID</SrcColumnName><TgtColumnName>LOADED</TgtColumnName><TgtTableName>FACT_ORDER</TgtTableName>"
				+ "<transformation>ORDER_ID - CurrentDate()</transformation></Mapping-Samesourcecolumn>"
				+ "</Mapping-Specifications>").getBytes(StandardCharsets.UTF_8));

		// APPLICATION_TEMP_PATH is static, so it is pointed at the work folder only for this call.
		// The finally block restores it even if parsing throws, so later tests see the original
		// value.
		String tempPath = ApplicationUtil.APPLICATION_TEMP_PATH;
		ApplicationUtil.APPLICATION_TEMP_PATH = dir.toString() + File.separator;
		Document job;
		try {
			// The name "Orders" matches the Orders.xml written above in the same folder.
			job = servlet.parseXmlFile(new StringBuffer("Orders"), dir.toString() + File.separator, "ParallelJob");
		} finally {
			ApplicationUtil.APPLICATION_TEMP_PATH = tempPath;
		}
		assertEquals("Orders", job.getDocumentElement().getElementsByTagName("Job").item(0).getAttributes().getNamedItem("Identifier").getNodeValue());
		File exported = write(job, "Orders_Export.xml");

		// The folder is passed here without a trailing separator, unlike in the parseXmlFile call.
		File converted = write(servlet.parseXmlFileImport(exported.getPath(), dir.toString(), "DataStage"), "XMLImportFile.xml");
		MappingSpecificationListVo specs = new JAXBUnMarshaller().unMarshaller(converted.getPath());

		assertEquals("Orders", specs.getMappingVo().getMappingName());
		// Both mapping entries read ORDER_ID, yet one source comes back, so a repeated source
		// column yields a single source entry.
		assertEquals(1, specs.getSourceVo().size());
		assertEquals("ORDER_ID", specs.getSourceVo().get(0).getSrcColumnName());
		assertEquals("ORDERS", specs.getSourceVo().get(0).getSrcTableName());
		assertEquals(2, specs.getTargetVo().size());
		assertEquals("FACT_ORDER", specs.getTargetVo().get(1).getTgtTableName());
		// The second target's transformation, "ORDER_ID - CurrentDate()", comes back as the rule
		// "CurrentDate()".
		assertEquals("CurrentDate()", specs.getTargetVo().get(1).getBusinessRule());
	}

	@Test
	public void anInformaticaMappingImportsItsTargetsWithTheFieldsThatFeedThem() throws Exception {
		Path export = dir.resolve("wf_orders.xml");
		// A minimal export with one source, one target with two fields, and a mapping with one
		// target instance. Its one connector feeds ORDER_KEY from SQ_ORDERS.ORDER_ID, and NOTE has
		// no connector.
		Files.write(export, ("<POWERMART><REPOSITORY NAME=\"r\"><FOLDER NAME=\"f\">"
				+ "<SOURCE NAME=\"ORDERS\" DBDNAME=\"CRM\"><SOURCEFIELD NAME=\"ORDER_ID\" DATATYPE=\"integer\"/></SOURCE>"
				+ "<TARGET NAME=\"FACT_ORDER\" DATABASETYPE=\"Oracle\"><TARGETFIELD NAME=\"ORDER_KEY\" DATATYPE=\"number\" KEYTYPE=\"PRIMARY KEY\"/>"
				+ "<TARGETFIELD NAME=\"NOTE\" DATATYPE=\"varchar2\"/></TARGET>"
				+ "<MAPPING NAME=\"m_orders\" DESCRIPTION=\"orders\"><INSTANCE NAME=\"FACT_ORDER1\" TRANSFORMATION_NAME=\"FACT_ORDER\" TYPE=\"TARGET\"/>"
				+ "<CONNECTOR FROMINSTANCE=\"SQ_ORDERS\" FROMFIELD=\"ORDER_ID\" TOINSTANCE=\"FACT_ORDER1\" TOINSTANCETYPE=\"Target Definition\" TOFIELD=\"ORDER_KEY\"/>"
				+ "</MAPPING></FOLDER></REPOSITORY></POWERMART>").getBytes(StandardCharsets.UTF_8));

		File converted = write(servlet.parseXmlFileImport(export.toString(), dir.toString(), "Informatica"), "XMLImportFile.xml");
		MappingSpecificationListVoInformatica specs = new InformaticaJAXB().unMarshallerInformatica(converted.getPath());

		assertEquals("m_orders", specs.getMappingVo().getMappingName());
		assertEquals("ORDERS", specs.getSourceVo().get(0).getSrcTableName());
		// A connected target field's rule is the connector's FROMINSTANCE.FROMFIELD.
		assertEquals("SQ_ORDERS.ORDER_ID", specs.getTargetVo().get(0).getBusinessRule());
		// NOTE has no connector, so its rule is empty.
		assertEquals("", specs.getTargetVo().get(1).getBusinessRule());
	}

	@Test
	public void anUnknownImportTypeIsRefused() throws Exception {
		Path notAnExport = dir.resolve("plain.txt");
		Files.write(notAnExport, "not xml".getBytes(StandardCharsets.UTF_8));
		try {
			// "Talend" is not a handled type, so the call must throw before the next line.
			servlet.parseXmlFileImport(notAnExport.toString(), dir.toString(), "Talend");
			// The catch handles only DaoException, so this AssertionError fails the test.
			throw new AssertionError("an unknown type was accepted");
		} catch (DaoException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Not reachable Templates"));
		}
	}
}
