package com.zalnorex.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.util.AMMDBTypesUtil;
import com.brivonix.util.DBProperties;

import java.util.Map;

import org.junit.Test;

/**
 * What the start loads from the shipped DATABASES_DATATYPES.yml: a file that does not bind to its classes leaves the list
 * empty (logged only), and generated DDL then keeps every source type as it is.
 */
public class StartupListsTest extends AMMContextTestBase {

	@Test
	public void configuredDatatypesMapSourceTypesPerTargetDatabase() {
		// The map is keyed by source type name and holds the type each source type becomes on this
		// target.
		Map<String, AMMDataTypeProperties> oracle = AMMDBTypesUtil.getDbTypesByAmmDbTypes(DBProperties.DatabaseType.ORACLE);
		assertEquals("VARCHAR2", oracle.get("VARCHAR").getDataType());
		// The precision is held as text, so it is compared as "19".
		assertEquals("19", oracle.get("MONEY").getPrecision());
		// a type the target takes as it is has no entry for that target
		assertNull(AMMDBTypesUtil.getDbTypesByAmmDbTypes(DBProperties.DatabaseType.SQLSERVER).get("VARCHAR"));
		// The map of a target can hold another database's type, here NVARCHAR2 becoming NVARCHAR.
		assertEquals("NVARCHAR", AMMDBTypesUtil.getDbTypesByAmmDbTypes(DBProperties.DatabaseType.SQLSERVER).get("NVARCHAR2").getDataType());
	}
}
