/*
 * Adjusts rows and filter rules for a dhtmlx connector grid of code mappings. Before each row
 * renders, it blanks the "01/01/1900" dates and zero target code ids, locks the row when editing
 * is off, and turns Y/N flags into 1/0. Before filtering, it rewrites the seven rules at positions
 * 1 to 7 into qualified, mostly upper-cased column expressions. The two constructor fields are its
 * only state and decide how both hooks behave.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;

import java.util.ArrayList;

public class CodeMappingsRenderBehaviour extends ConnectorBehavior {

	/**
	 * Compared case-insensitively with "false"; the no-arg constructor leaves it empty, so its
	 * rows are never locked.
	 */
	String codeMappingsGridEditFlag = "";
	/**
	 * Chooses between the archived and the SPEC/SRCCODES column naming in beforeFilter.
	 */
	boolean isArchivedCodeMap = false;
	
	public CodeMappingsRenderBehaviour() {
		super();
	}

	public CodeMappingsRenderBehaviour(String editFlag,boolean isArchivedCodeMap) {
		super();
		codeMappingsGridEditFlag = editFlag;
		this.isArchivedCodeMap =  isArchivedCodeMap;
	}

	@Override
	public void beforeRender(DataItem data) {		
		GridDataItem gridDataItem = (GridDataItem)data;
		// Each of the four date columns that holds exactly this date is shown blank instead.
		if("01/01/1900".equalsIgnoreCase(gridDataItem.get_value("SRC_START_DATE"))){
			gridDataItem.set_value("SRC_START_DATE","");
		}
		if("01/01/1900".equalsIgnoreCase(gridDataItem.get_value("SRC_END_DATE"))){
			gridDataItem.set_value("SRC_END_DATE","");
		}
		if("01/01/1900".equalsIgnoreCase(gridDataItem.get_value("TGT_START_DATE"))){
			gridDataItem.set_value("TGT_START_DATE","");
		}
		if("01/01/1900".equalsIgnoreCase(gridDataItem.get_value("TGT_END_DATE"))){
			gridDataItem.set_value("TGT_END_DATE","");
		}		
		if(codeMappingsGridEditFlag.equalsIgnoreCase("false")){
			gridDataItem.set_row_attribute("locked", "1");	
		} 
		// A target code id of "0" is shown blank.
		if(gridDataItem.get_value("TGT_CODE_ID").equalsIgnoreCase("0")){
			gridDataItem.set_value("TGT_CODE_ID", "");
		}
		
		// "Y" becomes "1" and "N" becomes "0", in any case; any other value passes through
		// unchanged.
		if(gridDataItem.get_value("CSM_MAP_PUBLISH_FLAG").equalsIgnoreCase("Y")){			
			gridDataItem.set_value("CSM_MAP_PUBLISH_FLAG", "1");
		}else if(gridDataItem.get_value("CSM_MAP_PUBLISH_FLAG").equalsIgnoreCase("n")){
			gridDataItem.set_value("CSM_MAP_PUBLISH_FLAG", "0");
		}
		
		if(gridDataItem.get_value("CSM_MAP_DELETE_FLAG").equalsIgnoreCase("Y")){			
			gridDataItem.set_value("CSM_MAP_DELETE_FLAG", "1");
		}else if(gridDataItem.get_value("CSM_MAP_DELETE_FLAG").equalsIgnoreCase("n")){
			gridDataItem.set_value("CSM_MAP_DELETE_FLAG", "0");
		}		
		super.beforeRender(gridDataItem);
	}

	@Override
	public void beforeFilter(ArrayList<FilteringRule> filters) {
		// Only lists of eight or more rules are rewritten; rule 0 and any rule past index 7 are
		// kept untouched. Values for rules 1 and 4 to 7 are upper-cased, while the two date rules
		// keep their value as given.
		if (filters.size() > 7) {
			FilteringRule oldFilteringRule1 = filters.get(1);
			FilteringRule oldFilteringRule2 = filters.get(2);
			FilteringRule oldFilteringRule3 = filters.get(3);
			FilteringRule oldFilteringRule4 = filters.get(4);
			FilteringRule oldFilteringRule5 = filters.get(5);
			FilteringRule oldFilteringRule6 = filters.get(6);
			FilteringRule oldFilteringRule7 = filters.get(7);

			FilteringRule filteringRule1 = null;
			FilteringRule filteringRule2 = null;
			FilteringRule filteringRule3 = null;
			FilteringRule filteringRule4 = null;
			FilteringRule filteringRule5 = null;
			FilteringRule filteringRule6 = null;
			FilteringRule filteringRule7 = null;
			
			// For archived maps the original rule names are ignored and each position gets a fixed
			// column, e.g. the rule at index 4 always becomes UPPER(CREATED_BY).
			if(isArchivedCodeMap) {
				filteringRule1 = new FilteringRule("MAP_SEQ_ID", oldFilteringRule1.value.toUpperCase(), oldFilteringRule1.operation);
				filteringRule2 = new FilteringRule("CREATED_DATE", oldFilteringRule2.value, oldFilteringRule2.operation);
				filteringRule3 = new FilteringRule("MODIFIED_DATE", oldFilteringRule3.value, oldFilteringRule3.operation);
				filteringRule4 = new FilteringRule("UPPER(CREATED_BY)", oldFilteringRule4.value.toUpperCase(), oldFilteringRule4.operation);
				filteringRule5 = new FilteringRule("UPPER(MODIFIED_BY)", oldFilteringRule5.value.toUpperCase(), oldFilteringRule5.operation);
				filteringRule6 = new FilteringRule("UPPER(SRC_CODE_VALUE)", oldFilteringRule6.value.toUpperCase(), oldFilteringRule6.operation);
				filteringRule7 = new FilteringRule("UPPER(SRC_CODE_NAME)", oldFilteringRule7.value.toUpperCase(), oldFilteringRule7.operation);
			}else {
				// Here the original names are kept with a table prefix, e.g. a rule named
				// CREATED_BY at index 4 becomes UPPER(SPEC.CREATED_BY).
				filteringRule1 = new FilteringRule("SPEC." + oldFilteringRule1.name, oldFilteringRule1.value.toUpperCase(),
						oldFilteringRule1.operation);
				filteringRule2 = new FilteringRule("SPEC." + oldFilteringRule2.name, oldFilteringRule2.value,
						oldFilteringRule2.operation);
				filteringRule3 = new FilteringRule("SPEC." + oldFilteringRule3.name, oldFilteringRule3.value,
						oldFilteringRule3.operation);
				filteringRule4 = new FilteringRule("UPPER(SPEC." + oldFilteringRule4.name + ")",
						oldFilteringRule4.value.toUpperCase(), oldFilteringRule4.operation);
				filteringRule5 = new FilteringRule("UPPER(SPEC." + oldFilteringRule5.name + ")",
						oldFilteringRule5.value.toUpperCase(), oldFilteringRule5.operation);
				filteringRule6 = new FilteringRule("UPPER(SRCCODES." + oldFilteringRule6.name + ")",
						oldFilteringRule6.value.toUpperCase(), oldFilteringRule6.operation);
				filteringRule7 = new FilteringRule("UPPER(SRCCODES." + oldFilteringRule7.name + ")",
						oldFilteringRule7.value.toUpperCase(), oldFilteringRule7.operation);   
			}
			
			

			// Each new rule goes in ahead of the originals, so the list keeps rule 0 first and any
			// later rules last.
			filters.add(1, filteringRule1);
			filters.add(2, filteringRule2);
			filters.add(3, filteringRule3);
			filters.add(4, filteringRule4);
			filters.add(5, filteringRule5);
			filters.add(6, filteringRule6);
			filters.add(7, filteringRule7);


			// drop the original rules, now shifted to positions 8..14
			filters.remove(14);
			// Removal runs from the highest index down; removing index 8 first would shift the
			// later originals down and drop new rules instead.
			filters.remove(13);
			filters.remove(12);
			filters.remove(11);
			filters.remove(10);
			filters.remove(9);
			filters.remove(8);
		}

		// The parent filter step then runs on the rewritten list.
		super.beforeFilter(filters);

	}
	
}
