/*
 * Prepares code-value grid rows, filter rules and sort order for the dhtmlx connector.
 * beforeRender blanks placeholder dates and null descriptions, and turns each Y flag into 1 or 0.
 * It also replaces a blank extended-properties cell with a View link whose script argument is
 * built by escapeScriptString. beforeFilter rewrites rules 1 to 7 into upper-cased expressions on
 * CCV columns, and beforeSort replaces any requested order with a fixed one.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.dhtmlx.connector.SortingRule;

import java.util.ArrayList;

public class CodevalueGridRenderBehaviour extends ConnectorBehavior {

	@Override
	public void beforeRender(DataItem data) {
		
		GridDataItem  gridDataItem = (GridDataItem) data;
		// A date of 01/01/1900 is replaced with an empty cell.
		if("01/01/1900".equalsIgnoreCase((String) gridDataItem.get_value("START_DATE"))){
			gridDataItem.set_value("START_DATE","");
		}
		if("01/01/1900".equalsIgnoreCase((String) gridDataItem.get_value("END_DATE"))){
			gridDataItem.set_value("END_DATE","");
		}
		if (gridDataItem.get_value("CODE_DESC") == null) {
			gridDataItem.set_value("CODE_DESC", "");
		}
		
		// Any value other than Y in either case, such as N or an empty string, becomes 0.
		if ((gridDataItem.get_value("ACTIVE_FLAG")).equalsIgnoreCase("Y"))
			gridDataItem.set_value("ACTIVE_FLAG", "1");
		else
			gridDataItem.set_value("ACTIVE_FLAG", "0");
		
		if ((gridDataItem.get_value("DELETE_FLAG")).equalsIgnoreCase("Y"))
			gridDataItem.set_value("DELETE_FLAG", "1");
		else
			gridDataItem.set_value("DELETE_FLAG", "0");
		
		if ((gridDataItem.get_value("EXTENDED_PRPERTIES")).trim().equals("")){
			// The link passes CODE_ID, CODESET_STATUS and CODESET_PUBLISH_FLAG as one quoted
			// string, joined by ~. Each part is escaped so that quotes in the data cannot close
			// the string or the attribute.
			gridDataItem.set_value("EXTENDED_PRPERTIES","<a href='#' style='color: #0645AD;' onclick='extendedPropertiesView(\""+escapeScriptString(gridDataItem.get_value("CODE_ID"))+"~"+escapeScriptString(gridDataItem.get_value("CODESET_STATUS"))+"~"+escapeScriptString(gridDataItem.get_value("CODESET_PUBLISH_FLAG"))+"\")'>View</a>");
		}
	}
	
	private static String escapeScriptString(String value) {
		// String.valueOf turns a null value into the text null, which is then kept as it is.
		// Letters, digits, space, underscore, hyphen and period pass through. Any other char
		// becomes a backslash, the letter u and its code as four lowercase hex digits, so a single
		// quote yields hex 0027 and an ampersand yields 0026.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	@Override
	public void beforeFilter(ArrayList<FilteringRule> filters) {
		if(filters.size()>1){
			// Rule 0 is left unchanged. After the seven new rules are inserted at 1 to 7, the
			// originals sit at 8 to 14 and are removed from the top down. Rule 2 also uses
			// COALESCE to turn a null column into a single space before upper-casing.
			FilteringRule oldFilteringRule1 = filters.get(1);
			FilteringRule oldFilteringRule2 = filters.get(2);
			FilteringRule oldFilteringRule3 = filters.get(3);
			FilteringRule oldFilteringRule4 = filters.get(4);
			FilteringRule oldFilteringRule5 = filters.get(5);
			FilteringRule oldFilteringRule6 = filters.get(6);
			FilteringRule oldFilteringRule7 = filters.get(7);
			
			FilteringRule newFilteringRule1 = new FilteringRule("UPPER(CCV."+oldFilteringRule1.name+")" , oldFilteringRule1.value.toUpperCase() , oldFilteringRule1.operation);
			FilteringRule newFilteringRule2 = new FilteringRule("UPPER(COALESCE(CCV."+oldFilteringRule2.name+",NULL,' '))" , oldFilteringRule2.value.toUpperCase() , oldFilteringRule2.operation);
			FilteringRule newFilteringRule3 = new FilteringRule("UPPER(CCV."+oldFilteringRule3.name+")" , oldFilteringRule3.value.toUpperCase() , oldFilteringRule3.operation);
			FilteringRule newFilteringRule4 = new FilteringRule("UPPER(CCV."+oldFilteringRule4.name+")" , oldFilteringRule4.value.toUpperCase() , oldFilteringRule4.operation);
			FilteringRule newFilteringRule5 = new FilteringRule("UPPER(CCV."+oldFilteringRule5.name+")" , oldFilteringRule5.value.toUpperCase() , oldFilteringRule5.operation);
			FilteringRule newFilteringRule6 = new FilteringRule("UPPER(CCV."+oldFilteringRule6.name+")" , oldFilteringRule6.value.toUpperCase() , oldFilteringRule6.operation);
			FilteringRule newFilteringRule7 = new FilteringRule("UPPER(CCV."+oldFilteringRule7.name+")" , oldFilteringRule7.value.toUpperCase() , oldFilteringRule7.operation);
			
			filters.add(1, newFilteringRule1);
			filters.add(2, newFilteringRule2);
			filters.add(3, newFilteringRule3);
			filters.add(4, newFilteringRule4);
			filters.add(5, newFilteringRule5);
			filters.add(6, newFilteringRule6);
			filters.add(7, newFilteringRule7);
			
			filters.remove(14);
			filters.remove(13);
			filters.remove(12);
			filters.remove(11);
			filters.remove(10);			
			filters.remove(9);
			filters.remove(8);
		}
		super.beforeFilter(filters);
	}
	
	@Override
	public void beforeSort(ArrayList<SortingRule> sorters) {
	  // Any sort the client asked for is discarded, and rows are always ordered by CODE_NAME and
	  // then CODE_STND_VALUE, both ascending.
	  SortingRule sortingRule1 = new SortingRule("CODE_NAME","ASC");
	  SortingRule sortingRule2 = new SortingRule("CODE_STND_VALUE","ASC");
	  sorters.clear();
	  sorters.add(sortingRule1);
	  sorters.add(sortingRule2);
	  super.beforeSort(sorters);
	}
}
