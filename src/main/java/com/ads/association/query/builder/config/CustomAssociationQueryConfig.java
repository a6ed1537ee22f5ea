/*
 * Configures BG_CUSTOM_OBJECTS, aliased CO, for association queries. It is the only config in this
 * package that overrides getFilters: given an object type id, that method returns a parameterized
 * condition on OBJECT_TYPE_ID with the id as its single binding.
 */
package com.ads.association.query.builder.config;

import com.ads.association.query.ADSAssociationPartial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class CustomAssociationQueryConfig extends ADSBGMAssociationQueryConfig {

	@Override
	public String getTable() {
		return "BG_CUSTOM_OBJECTS";
	}

	@Override
	public String getTableAlias() {
		return "CO";
	}

	@Override
	public List<String> getSelectedTableColumnNames() {
		return Arrays.asList("ID", "NAME", "DESCRIPTION", "DEFINITION", "CATEGORY_ID");
	}
	
	@Override
	public List<String> getSearchColumns() {
		return Arrays.asList("NAME", "DESCRIPTION");
	}
	
	@Override
	public Map<String, String> getColumnFilterMap() {
		return new HashMap<String, String>() {{
			put("name", "NAME");
			put("description","DESCRIPTION");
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
		return "CATEGORY_ID";
	}
	
	// Restricts custom objects to the requested object type
	@Override
	public ADSAssociationPartial getFilters(final String targetObjectTypeId) {
		// A null type id returns null, the same as the interface default.
		if (targetObjectTypeId == null)
			return null;
		StringJoiner partial = new StringJoiner(" ");
		// Prefixing with getTableAlias makes the text CO.OBJECT_TYPE_ID = ?, and the id is passed
		// as a binding rather than written into the text. For "7", the partial is that text with
		// bindings ["7"].
		partial.add(getTableAlias()+".OBJECT_TYPE_ID = ?");
		// The binding list holds one entry per ? placeholder in the text, in the same order.
		List<Object> bindings = new ArrayList<Object>();
		bindings.add(targetObjectTypeId);
		return new ADSAssociationPartial(partial.toString(), bindings);
	}
}
