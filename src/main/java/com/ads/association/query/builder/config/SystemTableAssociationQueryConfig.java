/*
 * Configures VALID_SYSTEM_TABLE_METADATA, aliased STM, for table-level associations. It mirrors
 * the column config without COLUMN_NAME, has its own scope CTE key, uses SCE_ID as its category,
 * and joins the system config on SYSTEM_ID.
 */
package com.ads.association.query.builder.config;

import com.brivonix.util.QueryReader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemTableAssociationQueryConfig implements ADSAssociationQueryConfig {

	@Override
	public String getTable() {
		return "VALID_SYSTEM_TABLE_METADATA";
	}

	@Override
	public String getTableAlias() {
		return "STM";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		return Arrays.asList("STM_ID", "TABLE_NAME", "SYSTEM_ENV_NAME");
	}
	
	@Override
	public List<String> getSearchColumns(){
		return Arrays.asList("SYSTEM_ENV_NAME", "TABLE_NAME");
	}

	@Override
	public Map<String, String> getColumnFilterMap() {
		return new HashMap<String, String>() {{
			put("environmentName", "SYSTEM_ENV_NAME");
			// These are the same filter keys as the column config, without columnName.
			put("tableName", "TABLE_NAME");
		}};
	}
	@Override
	public String getIdColumn() {
		return "STM_ID";
	}

	@Override
	public String getNameColumn() {
		return "TABLE_NAME";
	}

	@Override
	public String getCategoryColumn() {
		return "SCE_ID";
	}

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
		// This key differs from the column and environment scope keys, so each level reads its own
		// scope CTE.
		return QueryReader.getDBQuery("com.ads.bgm.getassociations.table.scopedcte");
	}
	
	@Override
	public List<ADSAssociationQueryJoinConfig> getJoins(){
		// A new system config is created on each call; its id column, SYSTEM_ID, matches the join
		// column given here.
		return Arrays.asList(new ADSAssociationQueryJoinConfig(new SystemAssociationQueryConfig(), "SYSTEM_ID"));
	}
}
