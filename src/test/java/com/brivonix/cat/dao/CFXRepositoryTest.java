/*
 * Checks that CFXRepository, once loadCATRepository has run, returns script text through the
 * static getCatScriptContent for six template constants, that each script defines an execute
 * function, and that the DDL template turns a one-table JSON description into a CREATE TABLE
 * statement when run by CATUtil.executeJavascriptTemplate.
 */
package com.brivonix.cat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.cat.action.CATUtil;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.util.HashMap;

import org.junit.Test;

/** The bundled template scripts (class path /com/ads/cat/repository/.../*.cat) that CFXRepository loads, and one of them run. */
public class CFXRepositoryTest extends AMMContextTestBase {

	@Test
	public void theBundledScriptsAreOnTheClassPathAndRun() throws Exception {
		// The repository is loaded before any of the static lookups below, the order the
		// assertions depend on.
		new CFXRepository().loadCATRepository();
		for (String name : new String[] { CFXRepository.DV2_HUB_LINK_LOAD, CFXRepository.GENERATE_JSON_SCHEMA, CFXRepository.MAPPING_ETL_PREVIEW,
				CFXRepository.AMM_GENERATE_DDL, CFXRepository.AMM_DATASTAGE, CFXRepository.SAMPLE_DATA_PROFILE_BY_COLUMNNAME }) {
			String script = CFXRepository.getCatScriptContent(name);
			assertNotNull(name, script);
			// Each script must contain the exact text function execute(), because the DDL run
			// below calls that function by name.
			assertTrue(name, script.contains("function execute()"));
		}
		HashMap<String, Object> params = new HashMap<>();
		params.put("VGENERATEDDLOBJDETAILSSTR", "{\"tables\":[{\"tableName\":\"CUSTOMER\",\"columns\":[{\"columnName\":\"ID\",\"dataType\":\"INT\",\"nullable\":false}]}]}");
		// The one column is INT with nullable false, so the expected text is the header, one
		// tab-indented line ID INT NOT NULL, then the closing parenthesis and semicolon.
		assertEquals("CREATE TABLE CUSTOMER (\n\tID INT NOT NULL\n);",
				CATUtil.executeJavascriptTemplate(CFXRepository.getCatScriptContent(CFXRepository.AMM_GENERATE_DDL), "execute", params));
	}
}
