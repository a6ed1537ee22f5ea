/*
 * Maps BUSINESS_TERMS, aliased BT, onto the association query settings, where id and name live in
 * the BUS_TERM_ID and BUS_TERM_NAME columns and the category is CATEGORY_ID rather than
 * CATALOG_ID.
 */
package com.ads.association.query.builder.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessTermAssociationQueryConfig extends ADSBGMAssociationQueryConfig {

	@Override
	public String getTable() {
		return "BUSINESS_TERMS";
	}

	@Override
	public String getTableAlias() {
		return "BT";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		return Arrays.asList("BUS_TERM_ID", "BUS_TERM_NAME", "DESCRIPTION", "DEFINITION", "CATEGORY_ID", "NOTES");
	}
	
	@Override
	public List<String> getSearchColumns() {
		// The search columns cover the name column and the three text columns, all of which also
		// appear in the selected list.
		return Arrays.asList("BUS_TERM_NAME", "DESCRIPTION","DEFINITION", "NOTES");
	}

	@Override
	public Map<String, String> getColumnFilterMap() {
		return new HashMap<String, String>() {{
			// termName resolves to BUS_TERM_NAME, so a termName filter compares against the same
			// column that getNameColumn returns.
			put("termName", "BUS_TERM_NAME");
			put("description","DESCRIPTION");
			put("definition","DEFINITION");
		}};
	}

	@Override
	public String getIdColumn() {
		return "BUS_TERM_ID";
	}

	@Override
	public String getNameColumn() {
		return "BUS_TERM_NAME";
	}

	@Override
	public String getCategoryColumn() {
		return "CATEGORY_ID";
	}
	
	@Override
	public String getDataStewardIdColumn() {
		return "DATA_STEWARD_NAME";
	}
}
