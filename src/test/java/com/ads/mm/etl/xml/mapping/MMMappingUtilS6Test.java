/*
 * Builds a source system, environment, table with three columns, project and mapping with two
 * specification rows in the repository. MMMappingUtil.fillMappings then reads them into the
 * mapping model. The checks cover the mapping's info and rows, the source environment's host
 * details, and the table's columns, where the unmapped column is added from the repository with
 * its data type.
 */
package com.ads.mm.etl.xml.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/** The ETL XML mapping export's model (MMMappingUtil.fillMappings, as the DataStage/Informatica/ODI exports fill it) read from the repository. */
public class MMMappingUtilS6Test extends StrutsTestBase {

	@Test
	public void mappingIsFilledWithItsRowsEnvironmentsInfoAndTheTablesOtherColumns() throws Exception {
		int srcSys = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Etl6Src', 'admin')");
		int srcEnv = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, IP_ADDRESS, PORT, DATABASE_TYPE) VALUES (?, 'DEV', 'localhost', '1433', 'SQL Server')", srcSys);
		int srcTab = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_ALIAS) VALUES (?, ?, 'DEV', 'E6_ORDERS', 'ord')", srcEnv, srcSys);
		String[][] srcColumns = { { "ID", "INT" }, { "AMOUNT", "DECIMAL" }, { "NOTE", "VARCHAR" } };
		// INSERT_ORDER runs 1 to 3, matching the ID, AMOUNT, NOTE order expected later.
		for (int i = 0; i < srcColumns.length; i++) {
			insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, COL_LENGTH, INSERT_ORDER) "
					+ "VALUES (?, ?, ?, 'DEV', 'E6_ORDERS', ?, ?, '10', ?)", srcTab, srcEnv, srcSys, srcColumns[i][0], srcColumns[i][1], i + 1);
		}
		int project = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Etl6 Project', 'admin')");
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, MAP_DESCRIPTION, MAP_SPEC_VERSION) VALUES ('Etl6 Orders Load', ?, 'orders to dw', '2.0')", project);
		// Only ID and AMOUNT are mapped, which leaves NOTE as the table's unmapped column.
		for (String[] row : new String[][] { { "ID", "ORDER_ID", "1" }, { "AMOUNT", "ORDER_AMOUNT", "2" } }) {
			insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
					+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, TGT_COL_DATATYPE, BUSINESS_RULE, ROW_ORDER) "
					+ "VALUES (?, ?, 'Etl6Src', 'DEV', 'E6_ORDERS', ?, 'Etl6Dw', 'DW', 'E6_FACT', ?, 'INT', 'straight move', ?)", map, project, row[0], row[1], Integer.parseInt(row[2]));
		}

		MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		// fillMappings must run before getMapping can return the model for that map id.
		util.fillMappings(map + "");
		MMMapping mapping = util.getMapping(map + "");

		// The spaces in the map name come back as underscores, "Etl6 Orders Load" becoming
		// Etl6_Orders_Load.
		assertEquals("Etl6_Orders_Load 2.0 " + project, mapping.getMappingInfo().getMapName() + " " + mapping.getMappingInfo().getMapSpecVersion() + " " + project);
		assertEquals(2, mapping.getTransformations().size());
		MMDBSystem source = util.getSourceSystems().findSystem("Etl6Src");
		assertNotNull(source);
		// The source has one environment and one table, so taking the first value of each map is
		// enough.
		MMDBEnvironment dev = source.getEnvironmentMap().values().iterator().next();
		assertEquals("localhost 1433", dev.getHostAddress() + " " + dev.getHostPort());
		MMDBTable orders = dev.getTableMap().values().iterator().next();
		// the mapped columns and, from the repository, the table's unmapped one with its data type
		assertEquals("[ID, AMOUNT, NOTE]", orders.getColumnMap().values().stream().map(MMDBColumn::getColumnName).collect(java.util.stream.Collectors.toList()).toString());
		// The repository type VARCHAR comes back in lower case.
		assertEquals("varchar", orders.findColumn("NOTE").getDataType());
	}
}
