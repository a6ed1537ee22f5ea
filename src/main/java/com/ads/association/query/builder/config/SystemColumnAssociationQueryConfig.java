/*
 * Configures VALID_SYS_TBL_COL_METADATA, aliased STCM, for column-level associations. It has no
 * CTE or root CTE and takes its scope CTE from QueryReader. Rows are categorized by SCE_ID, which
 * is the environment config's id column, and the system config is joined through SYSTEM_ID.
 */
package com.ads.association.query.builder.config;

import com.brivonix.util.QueryReader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemColumnAssociationQueryConfig implements ADSAssociationQueryConfig {

	@Override
	public String getTable() {
		return "VALID_SYS_TBL_COL_METADATA";
	}

	@Override
	public String getTableAlias() {
		return "STCM";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		return Arrays.asList("STCM_ID", "COLUMN_NAME", "TABLE_NAME", "SYSTEM_ENV_NAME");
	}
	
	@Override
	public List<String> getSearchColumns(){
		return Arrays.asList("SYSTEM_ENV_NAME", "TABLE_NAME", "COLUMN_NAME");
	}

	@Override
	public Map<String, String> getColumnFilterMap() {
		return new HashMap<String, String>() {{
			put("environmentName", "SYSTEM_ENV_NAME");
			put("tableName", "TABLE_NAME");
			put("columnName","COLUMN_NAME");
		}};
	}
	@Override
	public String getIdColumn() {
		return "STCM_ID";
	}

	@Override
	public String getNameColumn() {
		return "COLUMN_NAME";
	}

	@Override
	public String getCategoryColumn() {
		// SCE_ID is not among the selected columns, so it is used only as the category key.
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
		// QueryReader is called again on every invocation; the result is not cached here.
		return QueryReader.getDBQuery("com.ads.bgm.getassociations.column.scopedcte");
	}
	
	@Override
	public List<ADSAssociationQueryJoinConfig> getJoins(){
		// Each call builds a fresh single-entry list around a new system config, whose own id
		// column is also SYSTEM_ID.
		return Arrays.asList(new ADSAssociationQueryJoinConfig(new SystemAssociationQueryConfig(), "SYSTEM_ID"));
	}
}
