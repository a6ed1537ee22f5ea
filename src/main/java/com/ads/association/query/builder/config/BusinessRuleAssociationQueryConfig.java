/*
 * Maps BG_BUSINESS_RULES, aliased BR, onto the association query settings, using the same id,
 * name, category, steward and search columns as the policy config but a different selection and
 * filter keys.
 */
package com.ads.association.query.builder.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessRuleAssociationQueryConfig extends ADSBGMAssociationQueryConfig {

	@Override
	public String getTable() {
		return "BG_BUSINESS_RULES";
	}

	@Override
	public String getTableAlias() {
		return "BR";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		// Nine columns: in place of the policy date and validity columns it selects OBJECTIVE and
		// CRITICALITY_ID.
		return Arrays.asList("ID", "NAME", "DESCRIPTION", "DEFINITION", "CATALOG_ID", "NOTES", "OBJECTIVE",
				"STATUS_ID", "CRITICALITY_ID");
	}
	
	@Override
	public List<String> getSearchColumns(){
		return Arrays.asList("NAME", "DEFINITION","DESCRIPTION", "NOTES");
	}

	@Override
	public Map<String, String> getColumnFilterMap() {
		// A new map on each call; ruleName resolves to NAME, and description and definition
		// resolve to their matching upper-case columns.
		return new HashMap<String, String>() {{
			put("ruleName", "NAME");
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
