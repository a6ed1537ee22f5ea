/*
 * Round-trips objects through the XML export facades. Each test builds beans in memory, saves them
 * to a file in a per-test temporary folder, loads the file back through the matching load call and
 * compares names, ids, order and nested children. Other tests check three things: that an
 * environment import keeps the chosen tables or lists every table without columns, that both
 * environment loaders read empty sub-values and long view definitions, and that a file which is
 * not an export, or is missing, loads as null. The test base supplies ADMIN for audit histories
 * and for the newer loader.
 */
package com.ads.api.xml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.cat.dao.CFXWorkflow;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export to XML files and import from them through the com.ads.api.xml facades: system manager objects
 * (systems, environments with their tables and columns), reporting dashboards, requirement artifact
 * templates and CATfX workflow templates.
 */
public class XMLExportImportTest extends AMMContextTestBase {

	/**
	 * The rule creates a fresh folder before each test and deletes it afterwards. That is why
	 * several tests can reuse names such as environment.xml without seeing each other's files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns an absolute path inside the rule's folder. It is only valid while a test runs,
	 * because the folder exists only then.
	 */
	private String file(String name) {
		return new File(folder.getRoot(), name).getAbsolutePath();
	}

	/**
	 * Builds a TABLE-type SMTable with one SMColumn per given name, added in argument order. The
	 * tests rely on that order, for example ORDER_ID coming first. Passing no names gives a table
	 * with no columns.
	 */
	private static SMTable table(String name, String... columns) {
		SMTable table = new SMTable();
		table.setTableName(name);
		table.setTableType(SMTable.SMTableType.TABLE);
		for (String column : columns) {
			SMColumn smColumn = new SMColumn();
			smColumn.setColumnName(column);
			table.addColumn(smColumn);
		}
		return table;
	}

	@Test
	public void systemsComeBackInTheirOrderWithTheirFields() {
		List<SMSystem> systems = new ArrayList<>();
		for (String name : new String[] { "Sales", "Finance" }) {
			SMSystem system = new SMSystem();
			system.setSystemName(name);
			// The size is read before each add, so the ids are 0 + 11 = 11 for Sales and 1 + 11 =
			// 12 for Finance. Only the Sales id is checked after loading.
			system.setSystemId(systems.size() + 11);
			system.setDBMSPlatform("SQL Server");
			systems.add(system);
		}
		SMXMLUtil.saveSystems(systems, file("systems.xml"));

		// Walking an iterator checks the saved order: Sales, then Finance, then nothing further.
		Iterator<SMSystem> loaded = SMXMLUtil.loadSystems(file("systems.xml")).iterator();
		SMSystem sales = loaded.next();
		assertEquals("Sales", sales.getSystemName());
		assertEquals(11, sales.getSystemId());
		assertEquals("SQL Server", sales.getDBMSPlatform());
		assertEquals("Finance", loaded.next().getSystemName());
		assertFalse(loaded.hasNext());
	}

	@Test
	public void anEnvironmentImportKeepsTheSelectedTablesOrAllTablesWithoutColumns() throws Exception {
		SMEnvironment environment = new SMEnvironment();
		environment.setSystemEnvironmentName("DEV");
		environment.addTable(table("ORDERS", "ORDER_ID", "AMOUNT"));
		environment.addTable(table("CUSTOMERS", "CUSTOMER_ID"));
		SMXMLUtil.saveEnvironment(environment, file("environment.xml"));

		// full import: only the selected tables, with their columns
		SMEnvironment selected = SMXMLUtil.loadEnvironment(file("environment.xml"), false, Arrays.asList("ORDERS"));
		// The false flag asks for a full import. The list names the tables to keep, so CUSTOMERS
		// is dropped and ORDERS keeps both of its columns, in order.
		assertEquals("DEV", selected.getSystemEnvironmentName());
		assertEquals(1, selected.getTables().size());
		SMTable orders = selected.getTables().iterator().next();
		assertEquals("ORDERS", orders.getTableName());
		assertEquals(2, orders.getColumns().size());
		assertEquals("ORDER_ID", orders.getColumns().iterator().next().getColumnName());

		// tables only: every table, none with columns, the selected ones marked
		SMEnvironment all = SMXMLUtil.loadEnvironment(file("environment.xml"), true, Arrays.asList("CUSTOMERS"));
		assertEquals(2, all.getTables().size());
		for (SMTable table : all.getTables()) {
			assertTrue(table.getColumns().isEmpty());
			// The table name is used as the failure message. A table must be marked exactly when
			// it is CUSTOMERS, and ORDERS still comes back, but unmarked, because the true flag
			// returns every table.
			assertEquals(table.getTableName(), "CUSTOMERS".equals(table.getTableName()), table.isMarked());
		}
	}

	@Test
	public void reportingRequirementAndTemplateObjectsComeBackFromTheirFiles() {
		REPMDashboard dashboard = new REPMDashboard();
		dashboard.setDashboardName("Quality");
		REPMComponent component = new REPMComponent();
		component.setComponentName("Open defects");
		component.setComponentType("REPORT");
		component.setKeyValuesList(new ArrayList<>());
		dashboard.addComponent(component);
		REPMXMLUtil.saveDashboard(dashboard, file("dashboard.xml"));
		REPMDashboard loadedDashboard = REPMXMLUtil.loadDashboard(file("dashboard.xml"));
		assertEquals("Quality", loadedDashboard.getDashboardName());
		assertEquals("Open defects", loadedDashboard.getComponents().iterator().next().getComponentName());

		ArtifactTemplate artifact = new ArtifactTemplate();
		artifact.setArtifactName("Source to target");
		ArtifactTemplate sub = new ArtifactTemplate();
		sub.setArtifactName("Column rules");
		// The artifact holds one sub-artifact, so the template's nesting is two levels deep. Both
		// levels must survive the save and load.
		artifact.setSubArtifacts(new ArrayList<>(Arrays.asList(sub)));
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateName("Data migration");
		template.setArtifacts(new ArrayList<>(Arrays.asList(artifact)));
		REQMXMLUtil.saveSpecificationTemplate(template, file("template.xml"));
		SpecificationTemplate loadedTemplate = REQMXMLUtil.loadSpecificationTemplate(file("template.xml"));
		assertEquals("Data migration", loadedTemplate.getSpecificationTemplateName());
		ArtifactTemplate loadedArtifact = loadedTemplate.getArtifacts().get(0);
		assertEquals("Source to target", loadedArtifact.getArtifactName());
		assertEquals("Column rules", loadedArtifact.getSubArtifacts().get(0).getArtifactName());
		// a single artifact template file gives the artifact with its sub-templates
		REQMXMLUtil.saveArtifactTemplate(artifact, file("artifact.xml"));
		// Saving the artifact on its own, outside a specification template, must still keep its
		// sub-artifact.
		assertEquals("Column rules", REQMXMLUtil.loadArtifactTemplate(file("artifact.xml")).getSubArtifacts().get(0).getArtifactName());

		CFXWorkflow workflow = new CFXWorkflow("Nightly load");
		// ADMIN is both creator and last modifier, and both dates are the current time. After
		// loading, only the creator is compared, so a change in date precision would go unnoticed.
		workflow.setAuditHistory(new AuditHistory(ADMIN, new Date(), ADMIN, new Date()));
		CFXXMLUtil.saveWorkflow(workflow, file("workflow.xml"));
		CFXWorkflow loadedWorkflow = CFXXMLUtil.loadWorkflow(file("workflow.xml"));
		assertEquals("Nightly load", loadedWorkflow.getName());
		assertEquals(ADMIN, loadedWorkflow.getAuditHistory().getCreatedBy());
	}

	@Test
	public void aSavedReportingCategoryIsLoadedBack() {
		REPMCategory category = new REPMCategory();
		category.setCategoryName("Finance");
		category.setAuditHistory(new AuditHistory(ADMIN, new Date(), ADMIN, new Date()));
		REPMXMLUtil.saveCategory(category, file("category.xml"));

		REPMCategory loaded = REPMXMLUtil.loadCategory(file("category.xml"));
		assertEquals("Finance", loaded.getCategoryName());
		assertEquals(ADMIN, loaded.getAuditHistory().getCreatedBy());
	}

	@Test
	public void aSubPropertyWithAnEmptyValueIsImportedByBothEnvironmentLoaders() throws Exception {
		// The parent property has an empty value and two sub-values, one of them empty. The check
		// at the end builds key=value strings. A sub-value loaded as null would print as
		// "Red=null", so the expected "[Red=, Blue=B]" requires the empty string to survive.
		KeyValue property = new KeyValue("Colours", "");
		property.addKeyValue(new KeyValue("Red", ""));
		property.addKeyValue(new KeyValue("Blue", "B"));
		SMTable orders = table("ORDERS", "ORDER_ID");
		orders.addExtendedProperty(property);
		SMEnvironment environment = new SMEnvironment();
		environment.setSystemEnvironmentName("DEV");
		environment.addTable(orders);
		SMXMLUtil.saveEnvironment(environment, file("environment.xml"));

		// Both loaders read the same file with the same selection. The newer one also takes the
		// user name and a null last argument, and each must give the same sub-values in saved
		// order.
		for (SMEnvironment loaded : Arrays.asList(SMXMLUtil.loadEnvironment(file("environment.xml"), false, Arrays.asList("ORDERS")),
				SMXMLUtil.loadEnvironmentNew(file("environment.xml"), false, Arrays.asList("ORDERS"), ADMIN, null))) {
			List<String> subValues = new ArrayList<>();
			for (KeyValue subValue : loaded.getTables().iterator().next().getExtendedProperties().get(0).getKeyValues()) {
				subValues.add(subValue.getKey() + "=" + subValue.getValue());
			}
			assertEquals("[Red=, Blue=B]", subValues.toString());
		}
	}

	@Test
	public void aLongViewDefinitionIsReadWholeByTheStreamingLoader() throws Exception {
		// The text is "SELECT ORDER_ID", then 1000 parts ", AMOUNT_i", then " FROM ORDERS". That
		// is 15 + 9000 + 2893 digits + 12 = 11920 characters. The streaming loader must return
		// every one of them, because the comparison is exact.
		StringBuilder definition = new StringBuilder("SELECT ORDER_ID");
		for (int i = 1; i <= 1000; i++) {
			definition.append(", AMOUNT_").append(i);
		}
		definition.append(" FROM ORDERS");
		SMTable orders = table("ORDERS", "ORDER_ID");
		orders.setTableDefinition(definition.toString());
		SMEnvironment environment = new SMEnvironment();
		environment.addTable(orders);
		SMXMLUtil.saveEnvironment(environment, file("environment.xml"));

		// The tables-only flag with an empty selection still returns the one table, including its
		// view definition.
		SMEnvironment loaded = SMXMLUtil.loadEnvironmentNew(file("environment.xml"), true, new ArrayList<>(), ADMIN, null);
		assertEquals(definition.toString(), loaded.getTables().iterator().next().getTableDefinition());
	}

	@Test
	public void aFileThatIsNoExportIsNotImported() throws Exception {
		// The root element is not an export element, so the loaders must answer null rather than
		// an empty result. loadTables is given a path that was never written.
		Files.write(new File(file("notes.xml")).toPath(), "<notes>not an export</notes>".getBytes(StandardCharsets.UTF_8));

		assertNull(SMXMLUtil.loadSystems(file("notes.xml")));
		assertNull(SMXMLUtil.loadTables(file("missing.xml")));
		assertNull(REPMXMLUtil.loadReport(file("notes.xml")));
	}
}
