package com.ads.mm.db.dao;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.AMMContextTestBase;

import org.junit.Test;

/**
 * The operation a scanned table is saved with when its environment's data validation is on (DBTable.setDBOperation,
 * validate()): the shipped rules (WEB-INF/forms/DB_Table_Column_Properties_Metadata_Manager.yml) make the name and the
 * declaration path mandatory, and a table without one is left out of the save.
 */
public class DBTableValidationTest extends AMMContextTestBase {

	@Test
	public void aTableWithoutADeclarationPathIsSkippedWhenDataIsValidated() {
		DBEnvironment environment = new DBEnvironment("ENV");
		// Validation is switched on before the table is added, and the declaration path is nulled
		// afterwards. That way setDBOperation sees both, and the missing mandatory path turns
		// INSERT into SKIP.
		environment.setValidateData(true);
		DBTable table = new DBTable("ORDERS");
		environment.addTable(table);
		table.setDeclarationPath(null);
		table.setDBOperation(DBEnvironment.DBOperation.INSERT);
		assertEquals(DBEnvironment.DBOperation.SKIP, table.getDBOperation());
	}
}
