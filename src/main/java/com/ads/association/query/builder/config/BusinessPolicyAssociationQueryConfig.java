/*
 * Maps BG_POLICIES, aliased BP, onto the association query settings: ten selected columns, four
 * free-text search columns and three request filter keys translated to column names, with ID, NAME
 * and CATALOG_ID as id, name and category.
 */
package com.ads.association.query.builder.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessPolicyAssociationQueryConfig extends ADSBGMAssociationQueryConfig {

	@Override
	public String getTable() {
		return "BG_POLICIES";
	}

	@Override
	public String getTableAlias() {
		return "BP";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		// Arrays.asList gives a fixed-size list, so callers can read it or set entries but cannot
		// add or remove them.
		return Arrays.asList("ID", "NAME", "DESCRIPTION", "DEFINITION", "CATALOG_ID", "NOTES", "STATUS_ID",
				"POLICY_START_DATE", "POLICY_END_DATE", "POLICY_VALIDITY");
	}
	
	@Override
	public List<String> getSearchColumns(){
		return Arrays.asList("NAME", "DEFINITION","DESCRIPTION", "NOTES");
	}
	
	@Override
	public Map<String, String> getColumnFilterMap() {
		// Each call builds a new map; for example, the key policyName resolves to column NAME, and
		// a key not listed has no column.
		return new HashMap<String, String>() {{
			put("policyName", "NAME");
			put("description","DESCRIPTION");
			put("definition","DEFINITION");
		}};
	}

	@Override
	public String getIdColumn() {
		return "ID";
	}

	@Override
	public String getNameColumn() {
		return "NAME";
	}

	@Override
	public String getCategoryColumn() {
		return "CATALOG_ID";
	}

	@Override
	public String getDataStewardIdColumn() {
		return "DATA_STEWARD_ID";
	}
}
