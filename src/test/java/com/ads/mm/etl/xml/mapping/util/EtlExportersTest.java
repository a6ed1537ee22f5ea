/*
 * Builds a small two-column mapping by hand in an MMMapping and runs it through each ETL job
 * generator: SSIS, DataStage 8.x and 7.5, Informatica, the two Informatica loaders and ODI. The
 * checks read the generated XML with regular expressions or string searches. The generators read
 * their datatype maps from a web root. A class-level setup creates a temporary web root whose
 * WEB-INF/classes is a symbolic link to the compiled classes folder, so it must run before any
 * mapping is built.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaHubSAP;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaLnkSAP;
import com.ads.mm.etl.xml.mapping.util.odi.ODIUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ETL job generators of the mapping manager's ETL export (SSIS, DataStage 7.5 and 8.x, Informatica) on a mapping
 * made here, with the datatype maps shipped under WEB-INF/classes/com/ads/mm/etl/xml/prop (a web root whose
 * WEB-INF/classes is the build's classes folder, as in the war).
 */
public class EtlExportersTest {

	/**
	 * Set once by the class setup and passed to every MMMappingUtil the tests create.
	 */
	private static String webRoot;

	@BeforeClass
	public static void aWebRootWhoseClassesHoldTheDatatypeMaps() throws Exception {
		// Finds a shipped datatype map on the classpath to locate the classes folder.
		File map = new File(EtlExportersTest.class.getClassLoader().getResource("com/ads/mm/etl/xml/prop/SqlServer2SSIS.properties").toURI());
		// Seven parents up from the file are prop, xml, etl, mm, ads, com and then the classes
		// root.
		File classes = map.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
		Path root = Files.createTempDirectory("etl-webroot");
		Files.createDirectories(root.resolve("WEB-INF"));
		// The link makes <webRoot>/WEB-INF/classes the build's classes folder without copying it,
		// so the file system must support symbolic links.
		Files.createSymbolicLink(root.resolve("WEB-INF").resolve("classes"), classes.toPath());
		webRoot = root.toString();
	}

	private static MMDBColumn column(MMSystemMap pool, String system, String table, String name, String type, String length) {
		// Puts the column in the pool under environment <system>_ENV, with most descriptive fields
		// left empty.
		return pool.createColumnInPool(system, system + "_ENV", table, name, type, "", "", "", length, "", "", "", "Y", "", "", "", "", "",
				"", "", "", "", "", "", "", "", table, "", "", "");
	}

	/** CRM.CUSTOMER (ID int, NAME varchar(50)) loaded into DWH.DIM_CUSTOMER (CUST_ID bigint, CUST_NAME nvarchar(60)). */
	private static MMMapping mapping() {
		// The source database is SqlServer, with int and varchar source types.
		return mapping("SqlServer", "int", "varchar");
	}

	/**
	 * Only the source types and the source database type vary. The target is always SqlServer with
	 * bigint and nvarchar(60).
	 */
	private static MMMapping mapping(String dbmsType, String idType, String nameType) {
		MMMappingUtil util = new MMMappingUtil(webRoot);
		MMMapping mapping = new MMMapping(util);
		MMSystemMap sources = mapping.getSourceSystems();
		MMSystemMap targets = mapping.getTargetSystems();
		MMMappingTransformation id = new MMMappingTransformation(mapping);
		MMDBColumn srcId = column(sources, "CRM", "CUSTOMER", "ID", idType, "");
		// The database type is set on the environment that owns the pooled column, and it picks
		// the datatype map used.
		srcId.getParentTable().getParentEnvironment().setDBMSType(dbmsType);
		id.addSourceColumn(srcId);
		MMDBColumn tgtId = column(targets, "DWH", "DIM_CUSTOMER", "CUST_ID", "bigint", "");
		tgtId.getParentTable().getParentEnvironment().setDBMSType("SqlServer");
		id.addTargetColumn(tgtId);
		// ID is copied with an empty rule, while NAME carries UPPER(NAME).
		id.setBussinessRule("");
		mapping.getTransformations().add(id);
		MMMappingTransformation name = new MMMappingTransformation(mapping);
		name.addSourceColumn(column(sources, "CRM", "CUSTOMER", "NAME", nameType, "50"));
		name.addTargetColumn(column(targets, "DWH", "DIM_CUSTOMER", "CUST_NAME", "nvarchar", "60"));
		name.setBussinessRule("UPPER(NAME)");
		mapping.getTransformations().add(name);
		mapping.getMappingInfo().setMapName("LoadCustomer");
		return mapping;
	}

	/** name, dataType, length and codePage of each SSIS column (output and external metadata), in document order. */
	private static List<String> ssisOutputColumns(String xml) {
		List<String> columns = new ArrayList<String>();
		// The pattern expects the attributes in the order name, length, dataType, codePage, and it
		// only matches upper-case names.
		Matcher m = Pattern.compile("<(?:outputColumn|externalMetadataColumn) [^>]*?name=\"([A-Z_]+)\"[^>]*?length=\"(\\d+)\" dataType=\"(\\w+)\" codePage=\"(\\d+)\"").matcher(xml);
		while (m.find()) {
			String column = m.group(1) + " " + m.group(3) + "(" + m.group(2) + ") " + m.group(4);
			// Output and external metadata columns repeat the same values, so each distinct string
			// is kept once, in first-seen order.
			if (!columns.contains(column)) {
				columns.add(column);
			}
		}
		return columns;
	}

	private static List<String> sqlTypes(String xml) {
		List<String> types = new ArrayList<String>();
		Matcher m = Pattern.compile("<Property Name=\"SqlType\">(-?\\d+)</Property>").matcher(xml);
		while (m.find()) {
			// Repeated SqlType values are dropped, keeping first-seen order.
			if (!types.contains(m.group(1))) {
				types.add(m.group(1));
			}
		}
		return types;
	}

	@Test
	public void theGeneratedJobsCarryTheTypesOfTheDatatypeMaps() throws Exception {
		// With the SqlServer map, int becomes i4, varchar(50) becomes str with code page 1252,
		// bigint becomes i8, and nvarchar(60) becomes wstr with code page 0.
		assertEquals("[ID i4(0) 0, NAME str(50) 1252, CUST_ID i8(0) 0, CUST_NAME wstr(60) 0]", ssisOutputColumns(SSISUtil.toXML(mapping())).toString());

		// Both DataStage generators give the java.sql.Types codes for INTEGER, VARCHAR, BIGINT and
		// NVARCHAR in column order.
		assertEquals("[4, 12, -5, -9]", sqlTypes(DSTGUtil.toXML(mapping(), "ParallelJob", "", "")).toString());
		assertEquals("[4, 12, -5, -9]", sqlTypes(DSTGUtil7.toXML(mapping(), "ParallelJob")).toString());

		String informatica = InformaticaUtil.toXML(mapping());
		assertTrue(informatica, informatica.contains("<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"int\""));
		assertTrue(informatica, informatica.contains("<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"bigint\""));
		// Informatica's transformation fields use its own type names, integer and string, while
		// the source and target fields keep the database types.
		assertTrue(informatica, informatica.contains("<TRANSFORMFIELD DATATYPE=\"integer\" EXPRESSION=\"ID\""));
		assertTrue(informatica, informatica.contains("<TRANSFORMFIELD DATATYPE=\"string\" EXPRESSION=\"NAME\""));
	}

	@Test
	public void typesTheMapsDoNotNameFallBackToTheirDefaults() throws Exception {
		// SSIS: a type missing from SqlServer2SSIS takes its DEFAULT line
		assertEquals("[ID wstr(0) 0, NAME wstr(50) 0, CUST_ID i8(0) 0, CUST_NAME wstr(60) 0]",
				ssisOutputColumns(SSISUtil.toXML(mapping("SqlServer", "geography", "sql_variant"))).toString());
		// Informatica: Oracle has its own map, a database without one reads the SqlServer map
		String oracle = InformaticaUtil.toXML(mapping("Oracle", "NUMBER", "VARCHAR2"));
		// The Oracle map keeps NUMBER and VARCHAR2, in lower case.
		assertTrue(oracle, oracle.contains("<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"number\""));
		assertTrue(oracle, oracle.contains("DATATYPE=\"varchar2\" DESCRIPTION=\"\" FIELDNUMBER=\"2\""));
		// Sybase has no map of its own here, so the SqlServer map leaves int as int.
		String sybase = InformaticaUtil.toXML(mapping("Sybase", "int", "varchar"));
		assertTrue(sybase, sybase.contains("<SOURCEFIELD BUSINESSNAME=\"\" DATATYPE=\"int\""));
	}

	@Test
	public void eachSourceOfTheSsisPackageHasErrorColumnsOfItsOwnLineage() throws Exception {
		MMMapping mapping = mapping();
		// A source column from a second table, ORDERS, makes the package have two sources.
		MMMappingTransformation order = new MMMappingTransformation(mapping);
		order.addSourceColumn(column(mapping.getSourceSystems(), "CRM", "ORDERS", "ORDER_ID", "int", ""));
		order.addTargetColumn(column(mapping.getTargetSystems(), "DWH", "DIM_CUSTOMER", "LAST_ORDER_ID", "int", ""));
		mapping.getTransformations().add(order);
		List<String> lineages = new ArrayList<String>();
		// Collects the lineage id of every ErrorCode and ErrorColumn column in the package.
		Matcher m = Pattern.compile("name=\"Error(?:Code|Column)\" description=\"\" lineageId=\"(\\d+)\"").matcher(SSISUtil.toXML(mapping));
		while (m.find()) {
			lineages.add(m.group(1));
		}
		// The set and the list are the same size only when no lineage id repeats across the two
		// sources.
		assertEquals(lineages.toString(), new HashSet<String>(lineages).size(), lineages.size());
	}

	@Test
	public void theDataStage7JobKeepsTheExtractQueryAndTheFunctionCallsWhole() throws Exception {
		MMMapping mapping = mapping();
		// The "<" in the query must come out escaped as &lt; in the job.
		mapping.getMappingInfo().setSourceExtractQuery("SELECT ID, NAME FROM CUSTOMER WHERE ID < 100");
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			// Each transformation gets the pseudo-code UPPER, which the generator wraps around the
			// link column.
			transformation.setPseudoCode("UPPER");
		}
		String job = DSTGUtil7.toXML(mapping, "ParallelJob");
		assertTrue(job, job.contains("<Property Name=\"Value\">SELECT ID, NAME FROM CUSTOMER WHERE ID &lt; 100</Property>"));
		assertTrue(job, job.contains("<Property Name=\"ParsedDerivation\">UPPER(S_CUSTOMER_Link.NAME)</Property>"));
	}

	@Test
	public void theInformaticaLoadersKeepTheDescriptionInItsAttributeAndLoadADeclaredTarget() throws Exception {
		// Both SAP loaders get a fresh mapping with the same description.
		for (ETLExporter exporter : new ETLExporter[] { new InformaticaHubSAP(), new InformaticaLnkSAP() }) {
			MMMapping mapping = mapping();
			// The ampersand and the quotes must be escaped inside the DESCRIPTION attribute.
			mapping.getMappingInfo().setMapDescription("Customers & \"prospects\"");
			String xml = exporter.generateXML(mapping);
			assertTrue(xml, xml.contains("<MAPPING DESCRIPTION=\"Customers &amp; &quot;prospects&quot;\""));
			Matcher order = Pattern.compile("<TARGETLOADORDER ORDER=\"0\" TARGETINSTANCE=\"([^\"]+)\"/>").matcher(xml);
			// The instance named in TARGETLOADORDER must exist as an INSTANCE element in the same
			// XML.
			assertTrue(xml, order.find() && Pattern.compile("<INSTANCE [^>]* NAME=\"" + Pattern.quote(order.group(1)) + "\"").matcher(xml).find());
		}
	}

	@Test
	public void aTargetColumnWithoutASourceDoesNotDropTheOdiCopiesAfterIt() throws Exception {
		MMMapping mapping = mapping();
		MMMappingTransformation loadDate = new MMMappingTransformation(mapping);
		loadDate.addTargetColumn(column(mapping.getTargetSystems(), "DWH", "DIM_CUSTOMER", "LOAD_DATE", "datetime", ""));
		// The target-only transformation is put first, ahead of the copies it must not drop.
		mapping.getTransformations().add(0, loadDate);
		String odi = new ODIUtil().toXML(mapping);
		// The ID copy still appears after the source-less column.
		assertTrue(odi, odi.contains("<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[CUSTOMER.ID]]></Field>"));
	}

	@Test
	public void aSourceWithoutADatabaseTypeStillExportsToInformatica() throws Exception {
		// An empty source database type must not stop the export, and the target field still uses
		// the SqlServer map.
		String informatica = InformaticaUtil.toXML(mapping("", "int", "varchar"));
		assertTrue(informatica, informatica.contains("<TARGETFIELD BUSINESSNAME=\"\" DATATYPE=\"bigint\""));
	}
}
