/*
 * Describes, for one associable object type, the table, alias, columns and CTE text that an
 * association query needs. Implementations return constant values. The defaults supply an empty
 * search list and an empty filter map, and null for the steward column, the joins and any extra
 * filters.
 */
package com.ads.association.query.builder.config;

import com.ads.association.query.ADSAssociationPartial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ADSAssociationQueryConfig {
	public String getTable();

	public String getTableAlias();

	public List<String> getSelectedTableColumnNames();

	public default List<String> getSearchColumns() {
		return new ArrayList<String>();
	}
	
	public default Map<String, String> getColumnFilterMap(){
		return new HashMap<String, String>();
	}

	public String getIdColumn();

	public String getNameColumn();

	public String getCategoryColumn();

	public String getCte();

	public String getRootCte();

	public String getScopeCte();
	
	public default String getDataStewardIdColumn() {
		return null;
	}

	/**
	 * Null, not an empty list, is the default for "no joined tables", so callers must allow for
	 * it.
	 */
	public default List<ADSAssociationQueryJoinConfig> getJoins(){
		return null;
	}
	
	public default ADSAssociationPartial getFilters(final String targetObjectTypeId) {
		return null;
	}

}
