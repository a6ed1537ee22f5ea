/*
 * Tests that each metadata file reader turns a small file written into a temporary folder into the
 * expected tables and columns. The files go through scan, which registers an administrator session
 * under a random token, fills a DBHelper and calls SystemManagerUtil.scanEnvironment. describe
 * flattens the returned environment into sorted text so one string comparison checks a whole
 * model. Other tests read single flags, lengths, precisions and insert orders from the tables.
 * refused checks the exact message of a failed scan.
 */
package com.ads.mm.db.util;

import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.xml.erwin9.ERWin9Util;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.zalnorex.mm.util.StrutsTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpSession;

/**
 * The metadata file readers (data-model XML, CWM, UML XMI, XSD, DSV, JSON schema, Excel) through the entry that scans a
 * file into an environment: SystemManagerUtil.scanEnvironment(DBHelper), as a logged-in administrator; small files
 * written here.
 */
public class MetadataReadersTest extends StrutsTestBase {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards, so tests can reuse
	 * file names such as model.xml without clashing.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the content as UTF-8, creating the file or truncating an existing one, and returns it
	 * for the scan.
	 */
	private File write(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static DBEnvironment scan(DBProperties.DatabaseType type, File file, DBHelper.ModelType modelType) throws Exception {
		// Uses ScanCriteria.ALL because most tests give no selection; INCLUDE_SELECTION is only
		// used to make a scan fail.
		return scan(type, file, modelType, DBHelper.ScanCriteria.ALL);
	}

	private static DBEnvironment scan(DBProperties.DatabaseType type, File file, DBHelper.ModelType modelType,
			DBHelper.ScanCriteria criteria) throws Exception {
		// The scan runs as the administrator: the mock session is stored under a random
		// 9-character token, and that token is passed to SystemManagerUtil with the USER_SESSION
		// token type.
		MockHttpSession session = loggedInSession(ADMIN);
		String token = ApplicationUtil.generateRandomString(9);
		PlatformGateKeeper.putCATSession(token, session);
		try {
			DBHelper dbHelper = new DBHelper();
			dbHelper.setDatabaseType(type);
			dbHelper.setFilePath(file.getAbsolutePath());
			// Columns are requested because every assertion here checks columns, not just table
			// names.
			dbHelper.setReadColumns(true);
			dbHelper.setScanCriteria(criteria);
			// When modelType is null, no model type is set; only the data-model formats (ERWIN,
			// ERWIN9) are given one in these tests.
			if (modelType != null) {
				dbHelper.setModelType(modelType);
			}
			return new SystemManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token).scanEnvironment(dbHelper);
		} finally {
			// Runs in finally so the token is unregistered even when the scan throws, which is the
			// normal outcome in refused.
			PlatformGateKeeper.removeCATSession(token);
		}
	}

	/**
	 * A TreeSet sorts and removes duplicates, so the result does not depend on the map's iteration
	 * order. '.' sorts before '/', so "/customer" comes before "/customer.id:integer", which comes
	 * before "/customer/address". A column with no datatype is written as "name:null" through
	 * string concatenation.
	 */
	private static String describe(DBEnvironment env) {
		TreeSet<String> lines = new TreeSet<String>();
		if (env == null) {
			// A null environment becomes the text "null", so an assertion fails with a readable
			// difference instead of a NullPointerException.
			return "null";
		}
		for (Map.Entry<String, DBTable> table : env.getTableMap().entrySet()) {
			lines.add(table.getKey());
			for (DBColumn column : table.getValue().getColumnMap().values()) {
				lines.add(table.getKey() + "." + column.getColumnName() + ":" + column.getDatatype());
			}
		}
		return String.join("\n", lines);
	}

	/** A data-model XML file: CUSTOMER (ID integer, primary key by its key group; NAME varchar). */
	private File dataModelFile() throws Exception {
		// The key group member's Attribute_Ref a1 matches the Long_Id of ID, which makes ID the
		// primary key. VARCHAR(50) is expected to come back as type VARCHAR with length "50".
		return write("model.xml", "<?xml version=\"1.0\"?>\n<ERwin Format=\"x\" FileVersion=\"9\"><Model id=\"m1\" name=\"Shop\"><Entity_Groups>\n"
				+ "<Entity id=\"e1\" name=\"CUSTOMER\"><EntityProps><Name>CUSTOMER</Name></EntityProps>"
				+ "<Key_Group_Groups><Key_Group id=\"k1\" name=\"PK\"><Key_GroupProps><Key_Group_Type>PK</Key_Group_Type></Key_GroupProps><Key_Group_Member_Groups><Key_Group_Member id=\"km1\">"
				+ "<Key_Group_MemberProps><Attribute_Ref>a1</Attribute_Ref></Key_Group_MemberProps></Key_Group_Member></Key_Group_Member_Groups></Key_Group></Key_Group_Groups>"
				+ "<Attribute_Groups>\n"
				+ "<Attribute id=\"a1\" name=\"ID\"><AttributeProps><Name>ID</Name><Long_Id>a1</Long_Id><Physical_Data_Type>INTEGER</Physical_Data_Type>"
				+ "<Logical_Data_Type>INTEGER</Logical_Data_Type><Null_Option_Type>1</Null_Option_Type></AttributeProps></Attribute>\n"
				+ "<Attribute id=\"a2\" name=\"NAME\"><AttributeProps><Name>NAME</Name><Long_Id>a2</Long_Id><Physical_Data_Type>VARCHAR(50)</Physical_Data_Type>"
				+ "<Logical_Data_Type>VARCHAR(50)</Logical_Data_Type></AttributeProps></Attribute>\n"
				+ "</Attribute_Groups></Entity></Entity_Groups></Model></ERwin>\n");
	}

	/** A CWM 1.1 XMI file: CUSTOMER (ID INTEGER primary key, NAME VARCHAR(50)), the types given as SQLSimpleTypes. */
	private File cwmFile() throws Exception {
		// Each column names its type by id (st1, st2) from the SQLSimpleType elements after the
		// catalog. The primary key's feature k1 points at the ID column, and
		// characterMaximumLength 50 supplies NAME's length.
		return write("shop.xmi", "<?xml version=\"1.0\"?>\n<XMI xmi.version=\"1.1\"><XMI.content>\n"
				+ "<CWMRDB:Catalog xmi.id=\"c1\" name=\"Shop\"><CWM:Namespace.ownedElement>\n"
				+ "<CWMRDB:Schema xmi.id=\"s1\" name=\"dbo\"><CWM:Namespace.ownedElement>\n"
				+ "<CWMRDB:Table xmi.id=\"t1\" name=\"CUSTOMER\"><CWM:Classifier.feature>\n"
				+ "<CWMRDB:Column xmi.id=\"k1\" name=\"ID\" type=\"st1\" isNullable=\"columnNoNulls\"/>\n"
				+ "<CWMRDB:Column xmi.id=\"k2\" name=\"NAME\" type=\"st2\" isNullable=\"columnNullable\"/>\n"
				+ "</CWM:Classifier.feature><CWM:Namespace.ownedElement>\n"
				+ "<CWMRDB:PrimaryKey xmi.id=\"pk1\" name=\"PK_CUSTOMER\" feature=\"k1\"/>\n"
				+ "</CWM:Namespace.ownedElement></CWMRDB:Table>\n"
				+ "</CWM:Namespace.ownedElement></CWMRDB:Schema></CWM:Namespace.ownedElement></CWMRDB:Catalog>\n"
				+ "<CWMRDB:SQLSimpleType xmi.id=\"st1\" name=\"INTEGER\" typeNumber=\"4\"/>\n"
				+ "<CWMRDB:SQLSimpleType xmi.id=\"st2\" name=\"VARCHAR\" characterMaximumLength=\"50\" typeNumber=\"12\"/>\n"
				+ "</XMI.content></XMI>\n");
	}

	@Test
	public void eachReaderTurnsItsFileIntoTablesAndColumns() throws Exception {
		// The top-level element Customer becomes table "/Customer". Its sequence elements and its
		// attribute vip become columns, with the xs: prefix removed from their types.
		File xsd = write("orders.xsd", "<?xml version=\"1.0\"?>\n"
				+ "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ " <xs:element name=\"Customer\">\n  <xs:complexType><xs:sequence>\n"
				+ "   <xs:element name=\"id\" type=\"xs:int\"/>\n   <xs:element name=\"name\" type=\"xs:string\"/>\n"
				+ "  </xs:sequence><xs:attribute name=\"vip\" type=\"xs:boolean\"/></xs:complexType>\n </xs:element>\n</xs:schema>\n");
		assertEquals(lines("/Customer", "/Customer.id:int", "/Customer.name:string", "/Customer.vip:boolean"),
				describe(scan(DBProperties.DatabaseType.XSD, xsd, null)));

		// The root table takes the file's base name, giving "/customer". The nested object
		// property address becomes a column with no datatype in "/customer" and also a table of
		// its own, "/customer/address".
		File json = write("customer.json", "{\"type\":\"object\",\"properties\":{\"id\":{\"type\":\"integer\"},"
				+ "\"name\":{\"type\":\"string\"},\"address\":{\"type\":\"object\",\"properties\":{\"city\":{\"type\":\"string\"}}}}}");
		assertEquals(lines("/customer", "/customer.address:null", "/customer.id:integer", "/customer.name:string",
				"/customer/address", "/customer/address.city:string"), describe(scan(DBProperties.DatabaseType.JSON, json, null)));

		// the column types of a delimited file come from its first data row and DTConversionMap.properties
		File dsv = write("people.csv", "ID;NAME;ACTIVE;SCORE\n1;Ann;Y;2.5\n2;Bob;N;3\n");
		// The header row gives the column names, and the table takes the file's base name. SCORE
		// is Decimal because only the first row's 2.5 counts; the second row's 3 would look like
		// an integer.
		assertEquals(lines("people", "people.ACTIVE:Boolean", "people.ID:Integer", "people.NAME:String", "people.SCORE:Decimal"),
				describe(scan(DBProperties.DatabaseType.DSV, dsv, null)));

		// The CWM type name is reported without its length, so NAME is VARCHAR rather than
		// VARCHAR(50).
		assertEquals(lines("CUSTOMER", "CUSTOMER.ID:INTEGER", "CUSTOMER.NAME:VARCHAR"),
				describe(scan(DBProperties.DatabaseType.CWM, cwmFile(), null)));

		// Both the package Sales and the class Customer become tables. The class also appears as a
		// typeless column of its package, and the attribute name has no type, so it shows null.
		File uml = write("classes.xmi", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xmi:XMI xmi:version=\"2.1\" xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\" xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\">\n"
				+ " <uml:Model xmi:type=\"uml:Model\" xmi:id=\"m1\" name=\"Shop\">\n"
				+ "  <packagedElement xmi:type=\"uml:Package\" xmi:id=\"p1\" name=\"Sales\">\n"
				+ "   <packagedElement xmi:type=\"uml:Class\" xmi:id=\"c1\" name=\"Customer\">\n"
				+ "    <ownedAttribute xmi:type=\"uml:Property\" xmi:id=\"a1\" name=\"name\"/>\n   </packagedElement>\n"
				+ "  </packagedElement>\n </uml:Model>\n</xmi:XMI>\n");
		assertEquals(lines("Customer", "Customer.name:null", "Sales", "Sales.Customer:null"),
				describe(scan(DBProperties.DatabaseType.XMI, uml, null)));

		// The workbook is built with POI: a header row of TABLE_NAME, COLUMN_NAME and
		// COL_DATATYPE, then one row per column; both data rows share the table ORDERS.
		File xlsx = new File(folder.getRoot(), "model.xlsx");
		// Try-with-resources closes the stream, so the file is complete on disk before the scan at
		// the end of this test reads it.
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Sheet sheet = wb.createSheet("Metadata");
			String[][] rows = { { "TABLE_NAME", "COLUMN_NAME", "COL_DATATYPE" }, { "ORDERS", "ID", "INT" }, { "ORDERS", "AMOUNT", "DECIMAL" } };
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			wb.write(out);
		}
		assertEquals(lines("ORDERS", "ORDERS.AMOUNT:DECIMAL", "ORDERS.ID:INT"), describe(scan(DBProperties.DatabaseType.EXCEL, xlsx, null)));

		String model = lines("CUSTOMER", "CUSTOMER.ID:INTEGER", "CUSTOMER.NAME:VARCHAR");
		// The same file read as ERWIN9 and as ERWIN, both with the PHYSICAL model type, must give
		// identical tables, with unprefixed names and VARCHAR(50) reported as VARCHAR.
		assertEquals(model, describe(scan(DBProperties.DatabaseType.ERWIN9, dataModelFile(), DBHelper.ModelType.PHYSICAL)));
		assertEquals(model, describe(scan(DBProperties.DatabaseType.ERWIN, dataModelFile(), DBHelper.ModelType.PHYSICAL)));
	}

	/** An XSD whose nested element has an inline (unnamed) complex type: the nested element is a table of its own, named by the element. */
	@Test
	public void anInlineComplexTypeIsATableNamedByItsElement() throws Exception {
		// Line has an inline complex type and maxOccurs unbounded. It is expected both as a
		// typeless column "Line" of "/Invoice" and as table "/Invoice/Line" holding item and qty.
		File xsd = write("invoice.xsd", "<?xml version=\"1.0\"?>\n"
				+ "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ " <xs:element name=\"Invoice\"><xs:complexType><xs:sequence>\n"
				+ "  <xs:element name=\"number\" type=\"xs:string\"/>\n"
				+ "  <xs:element name=\"Line\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>\n"
				+ "   <xs:element name=\"item\" type=\"xs:string\"/><xs:element name=\"qty\" type=\"xs:int\"/>\n"
				+ "  </xs:sequence></xs:complexType></xs:element>\n"
				+ " </xs:sequence></xs:complexType></xs:element>\n</xs:schema>\n");
		assertEquals(lines("/Invoice", "/Invoice.Line:null", "/Invoice.number:string", "/Invoice/Line", "/Invoice/Line.item:string", "/Invoice/Line.qty:int"),
				describe(scan(DBProperties.DatabaseType.XSD, xsd, null)));
	}

	/** An element named as the complex type it has points at that type's table, with no synonym table made for it. */
	@Test
	public void anElementNamedAsItsComplexTypePointsAtThatTable() throws Exception {
		File xsd = write("customer.xsd", "<?xml version=\"1.0\"?>\n"
				+ "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ " <xs:complexType name=\"Address\"><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/></xs:sequence></xs:complexType>\n"
				+ " <xs:element name=\"Customer\"><xs:complexType><xs:sequence>\n"
				+ "  <xs:element name=\"Address\" type=\"Address\"/>\n"
				+ " </xs:sequence></xs:complexType></xs:element>\n</xs:schema>\n");
		// The global complexType Address yields table "/Address". The column Address of
		// "/Customer" must lead to a table of type TABLE through getTable().
		DBEnvironment env = scan(DBProperties.DatabaseType.XSD, xsd, null);
		assertEquals(DBTable.TableType.TABLE, env.getTable("/Customer").getColumn("Address").getTable().getTableType());
		assertEquals(DBTable.TableType.TABLE, env.getTable("/Address").getTableType());
	}

	@Test
	public void keysNullabilityAndLengthsAreTakenFromTheModelFiles() throws Exception {
		// In cwmFile, ID is marked columnNoNulls and is the key's feature, while NAME is
		// columnNullable with length 50; the assertions below mirror those attributes.
		DBTable cwm = scan(DBProperties.DatabaseType.CWM, cwmFile(), null).getTable("CUSTOMER");
		assertTrue(cwm.getColumn("ID").isPrimaryKeyFlag());
		assertFalse(cwm.getColumn("ID").isNullableFlag());
		assertFalse(cwm.getColumn("NAME").isPrimaryKeyFlag());
		assertTrue(cwm.getColumn("NAME").isNullableFlag());
		assertEquals("50", cwm.getColumn("NAME").getLength());

		// Both data-model types read the same file; type.name() is the assertion message, so a
		// failure names the reader that broke.
		for (DBProperties.DatabaseType type : new DBProperties.DatabaseType[] { DBProperties.DatabaseType.ERWIN, DBProperties.DatabaseType.ERWIN9 }) {
			DBTable model = scan(type, dataModelFile(), DBHelper.ModelType.PHYSICAL).getTable("CUSTOMER");
			assertTrue(type.name(), model.getColumn("ID").isPrimaryKeyFlag());
			assertFalse(type.name(), model.getColumn("NAME").isPrimaryKeyFlag());
			assertEquals(type.name(), "50", model.getColumn("NAME").getLength());
		}
	}

	/** A logical data model orders the columns of a view by its child relationship refs. */
	@Test
	public void aLogicalViewOrdersItsColumnsByItsChildRelationshipRefs() throws Exception {
		// The refs list va1 with index 2 and va2 with index 1, the reverse of document order. The
		// expected insert orders (ID 2, NAME 1) therefore show that the index is used, not the
		// order in the file.
		File file = write("view.xml", "<?xml version=\"1.0\"?>\n<ERwin><Model><View_Groups><View id=\"v1\" name=\"V_CUSTOMER\">"
				+ "<ViewProps><Name>V_CUSTOMER</Name><Child_Relationships_Ref_Array>"
				+ "<Child_Relationships_Ref index=\"2\">va1</Child_Relationships_Ref><Child_Relationships_Ref index=\"1\">va2</Child_Relationships_Ref>"
				+ "</Child_Relationships_Ref_Array></ViewProps><Attribute_Groups>"
				+ "<Attribute id=\"va1\" name=\"ID\"><AttributeProps><Name>ID</Name><Long_Id>va1</Long_Id></AttributeProps></Attribute>"
				+ "<Attribute id=\"va2\" name=\"NAME\"><AttributeProps><Name>NAME</Name><Long_Id>va2</Long_Id></AttributeProps></Attribute>"
				+ "</Attribute_Groups></View></View_Groups></Model></ERwin>\n");
		// With the LOGICAL model type, the view's key carries a leading slash, "/V_CUSTOMER",
		// unlike the unprefixed physical table names above.
		DBTable view = scan(DBProperties.DatabaseType.ERWIN9, file, DBHelper.ModelType.LOGICAL).getTable("/V_CUSTOMER");
		assertEquals(2, view.getColumn("ID").getInsertOrder());
		assertEquals(1, view.getColumn("NAME").getInsertOrder());
	}

	/** Read with reference ids, a view of a data model is found in its environment by its Long_Id. */
	@Test
	public void aViewReadWithReferenceIdsIsFoundByItsLongId() throws Exception {
		File file = write("viewref.xml", "<?xml version=\"1.0\"?>\n<ERwin><Model><View_Groups><View id=\"v1\" name=\"V_CUSTOMER\">"
				+ "<ViewProps><Name>V_CUSTOMER</Name><Long_Id>{V-1}</Long_Id></ViewProps></View></View_Groups></Model></ERwin>\n");
		// Calls ERWin9Util.loadEnvironment directly rather than through scan, so no session token
		// is registered for this read.
		DBEnvironment env = ERWin9Util.loadEnvironment(-1, "", "", file.getAbsolutePath(), DBHelper.ModelType.PHYSICAL, false, null, false, true);
		// The environment is keyed by the Long_Id "{V-1}", while getTableName still returns the
		// Name element.
		assertEquals("V_CUSTOMER", env.getTable("{V-1}").getTableName());
	}

	@Test
	public void aMissingFileAForbiddenFormatOrAnEmptySelectionIsRefused() throws Exception {
		// absent.xsd is never written, so the scan meets a path that does not exist.
		refused("Given file is not exists", DBProperties.DatabaseType.XSD, new File(folder.getRoot(), "absent.xsd"), DBHelper.ScanCriteria.ALL);
		// The content is well-formed XML, so the XMI reader refuses the file because of its .uml
		// extension.
		refused("Invalid File Format.", DBProperties.DatabaseType.XMI, write("classes.uml", "<x/>"), DBHelper.ScanCriteria.ALL);
		// INCLUDE_SELECTION is set but no selection is given to DBHelper, so the scan has nothing
		// to include.
		refused("Invalid entities selection", DBProperties.DatabaseType.CWM, cwmFile(), DBHelper.ScanCriteria.INCLUDE_SELECTION);
	}

	/** A JSON schema file that does not parse fails the scan instead of giving an empty environment. */
	@Test
	public void aJsonFileThatDoesNotParseFailsTheScan() throws Exception {
		// The JSON is cut off after "id":, so it cannot parse; the expected message contains the
		// file name order.json.
		refused("Unable to load model file order.json", DBProperties.DatabaseType.JSON,
				write("order.json", "{\"type\":\"object\",\"properties\":{\"id\":"), DBHelper.ScanCriteria.ALL);
	}

	/**
	 * fail throws an AssertionError, which is an Error rather than an Exception, so the catch
	 * below does not swallow a scan that unexpectedly succeeds.
	 */
	private static void refused(String message, DBProperties.DatabaseType type, File file, DBHelper.ScanCriteria criteria) throws Exception {
		try {
			scan(type, file, null, criteria);
			fail("scanned " + file);
		} catch (Exception ex) {
			// The message must match exactly, including its punctuation.
			assertEquals(message, ex.getMessage());
		}
	}

	private static String lines(String... lines) {
		// The joined format matches describe, so the arguments must be given in describe's sorted
		// order.
		return String.join("\n", Arrays.asList(lines));
	}

	/** A CWM column without isNullable loads, and so do the other columns and their types. */
	@Test
	public void aCwmColumnWithoutNullabilityLoads() throws Exception {
		File file = cwmFile();
		// Only ID's attribute is removed, because the replaced text includes columnNoNulls; NAME
		// keeps columnNullable.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.replace(" isNullable=\"columnNoNulls\"", "").getBytes(StandardCharsets.UTF_8));
		assertEquals(lines("CUSTOMER", "CUSTOMER.ID:INTEGER", "CUSTOMER.NAME:VARCHAR"), describe(scan(DBProperties.DatabaseType.CWM, file, null)));
	}

	/** An entity without key groups loads with its columns, none of them a primary key. */
	@Test
	public void anEntityWithoutKeyGroupsLoadsWithItsColumns() throws Exception {
		File file = dataModelFile();
		// The regular expression's dot does not match newlines. It works here because
		// dataModelFile writes the whole Key_Group_Groups element on the same line as the entity
		// header.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.replaceAll("<Key_Group_Groups>.*</Key_Group_Groups>", "").getBytes(StandardCharsets.UTF_8));
		DBTable model = scan(DBProperties.DatabaseType.ERWIN, file, DBHelper.ModelType.PHYSICAL).getTable("CUSTOMER");
		assertFalse(model.getColumn("ID").isPrimaryKeyFlag());
		assertEquals("50", model.getColumn("NAME").getLength());
	}

	/** A UML attribute whose isUnique and isOrdered are given as child elements takes both flags. */
	@Test
	public void aUmlAttributeTakesUniqueAndOrderedFromItsChildElements() throws Exception {
		// The ownedAttribute gives isUnique false and isOrdered true as child elements rather than
		// attributes; the test expects the column to be both nullable and a primary key.
		File uml = write("keys.xmi", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xmi:XMI xmi:version=\"2.1\" xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\" xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\">\n"
				+ " <uml:Model xmi:type=\"uml:Model\" xmi:id=\"m1\" name=\"Shop\">\n"
				+ "  <packagedElement xmi:type=\"uml:Class\" xmi:id=\"c1\" name=\"Invoice\">\n"
				+ "   <ownedAttribute xmi:type=\"uml:Property\" xmi:id=\"a1\" name=\"number\"><isUnique>false</isUnique><isOrdered>true</isOrdered></ownedAttribute>\n"
				+ "  </packagedElement>\n </uml:Model>\n</xmi:XMI>\n");
		DBColumn number = scan(DBProperties.DatabaseType.XMI, uml, null).getTable("Invoice").getColumn("number");
		assertTrue(number.isNullableFlag());
		assertTrue(number.isPrimaryKeyFlag());
	}

	/** The type and precision of a UML attribute given in the file's extension elements are read. */
	@Test
	public void aUmlAttributeTakesItsPrecisionFromTheExtension() throws Exception {
		// The xmi:Extension element refers back to class c1 and attribute a1 by xmi:idref and
		// gives the type decimal and precision 10 that the asserts below expect on the column.
		File uml = write("amounts.xmi", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xmi:XMI xmi:version=\"2.1\" xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\" xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\">\n"
				+ " <uml:Model xmi:type=\"uml:Model\" xmi:id=\"m1\" name=\"Shop\">\n"
				+ "  <packagedElement xmi:type=\"uml:Class\" xmi:id=\"c1\" name=\"Invoice\">\n"
				+ "   <ownedAttribute xmi:type=\"uml:Property\" xmi:id=\"a1\" name=\"amount\"/>\n  </packagedElement>\n </uml:Model>\n"
				+ " <xmi:Extension extender=\"EA\"><elements><element xmi:idref=\"c1\" name=\"Invoice\"><attributes>"
				+ "<attribute xmi:idref=\"a1\" name=\"amount\"><properties><type>decimal</type><precision>10</precision></properties></attribute>"
				+ "</attributes></element></elements></xmi:Extension>\n</xmi:XMI>\n");
		DBColumn amount = scan(DBProperties.DatabaseType.XMI, uml, null).getTable("Invoice").getColumn("amount");
		assertEquals("decimal", amount.getDatatype());
		assertEquals("10", amount.getPrecision());
	}
}
