/*
 * Configures ACTIVE_SYS_CON_ENVIRONMENTS, aliased SCE, for environment-level associations. It has
 * no CTE or root CTE, takes its scope CTE from QueryReader, and has no joins because getJoins
 * keeps the null default.
 */
package com.ads.association.query.builder.config;

import com.brivonix.util.QueryReader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemEnvironmentAssociationQueryConfig implements ADSAssociationQueryConfig {

	@Override
	public String getTable() {
		return "ACTIVE_SYS_CON_ENVIRONMENTS";
	}

	@Override
	public String getTableAlias() {
		return "SCE";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		return Arrays.asList("SCE_ID", "SYSTEM_ENVIRONMENT_NAME", "SYSTEM_NAME");
	}

	@Override
	public List<String> getSearchColumns(){
		return Arrays.asList("SYSTEM_ENVIRONMENT_NAME", "SYSTEM_NAME");
	}
	
	@Override
	public Map<String, String> getColumnFilterMap() {
		return new HashMap<String, String>() {{
			// Here environmentName resolves to SYSTEM_ENVIRONMENT_NAME, while the table and column
			// configs map the same key to SYSTEM_ENV_NAME.
			put("environmentName", "SYSTEM_ENVIRONMENT_NAME");
			put("systemName", "SYSTEM_NAME");
		}};
	}
	
	@Override
	public String getIdColumn() {
		return "SCE_ID";
	}

	@Override
	public String getNameColumn() {
		return "SYSTEM_ENVIRONMENT_NAME";
	}

	@Override
	public String getCategoryColumn() {
		// The id column doubles as the category, which matches the SCE_ID category used by the
		// table and column configs.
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
		return QueryReader.getDBQuery("com.ads.bgm.getassociations.environment.scopedcte");
	}
}
