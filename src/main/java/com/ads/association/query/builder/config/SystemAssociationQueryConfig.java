/*
 * Configures SYSTEM_DEFINITION_DETAILS, aliased SDD, directly against the interface, with no
 * category column and null for all three CTE methods. The table and column configs join to it.
 */
package com.ads.association.query.builder.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemAssociationQueryConfig implements ADSAssociationQueryConfig {

	@Override
	public String getTable() {
		return "SYSTEM_DEFINITION_DETAILS";
	}

	@Override
	public String getTableAlias() {
		return "SDD";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		// SYSTEM_ID is both this table's id column and the join column that the table and column
		// configs use to reach it.
		return Arrays.asList("SYSTEM_ID", "SYSTEM_NAME");
	}
	
	@Override
	public List<String> getSearchColumns() {
		return Arrays.asList("SYSTEM_NAME");
	}

	@Override
	public Map<String, String> getColumnFilterMap() {
		return new HashMap<String, String>() {{
			put("systemName", "SYSTEM_NAME");
		}};
	}
	@Override
	public String getIdColumn() {
		return "SYSTEM_ID";
	}

	@Override
	public String getNameColumn() {
		return "SYSTEM_NAME";
	}

	@Override
	public String getCategoryColumn() {
		return null;
	}

	/**
	 * Because there is no base class here, each CTE method returns null explicitly.
	 */
	@Override
	public String getCte() {
		return null;
	}

	@Override
	public String getRootCte() {
		return null;
	}

	@Override
	public String getScopeCte() {
		return null;
	}

}
