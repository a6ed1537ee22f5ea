/*
 * Adjusts codeset grid rows, filter rules and sort rules before the dhtmlx connector acts on them.
 * beforeRender builds each row id from its category and codeset ids and blanks a null description.
 * beforeFilter rewrites the six rules after the first into column expressions qualified with CC.
 * beforeSort appends the sort rules given at construction.
 */
package com.brivonix.codesetmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.FilteringRule;
import com.dhtmlx.connector.GridDataItem;
import com.dhtmlx.connector.SortingRule;

import java.util.ArrayList;

public class CodesetGridRenderBehaviour extends ConnectorBehavior {

	/**
	 * Extra sort rules for beforeSort; it stays null with the no-argument constructor, and then
	 * nothing is appended.
	 */
	private ArrayList<SortingRule> sortingRules;
	
	public CodesetGridRenderBehaviour(){}
	
	public CodesetGridRenderBehaviour (ArrayList<SortingRule> sortingRules){
		super();
		this.sortingRules = sortingRules;
	}
	
	@Override
	public void beforeRender(DataItem data) {
		
		GridDataItem gridDataItem = (GridDataItem) data;
		// The row id joins the two ids with a colon, so CATEGORY_ID 12 and CODESET_ID 345 give the
		// id 12:345.
		gridDataItem.set_id((String)gridDataItem.get_value("CATEGORY_ID") +":"+ (String)gridDataItem.get_value("CODESET_ID") );
		
		if (gridDataItem.get_value("CODESET_DESC") == null) {
			gridDataItem.set_value("CODESET_DESC", "");
		}
		
	}	
	
	@Override
	public void beforeFilter(ArrayList<FilteringRule> filters) {
		// Only lists of seven or more rules are rewritten, and rule 0 is never touched. Rules 3
		// and 5 keep their case, while the others compare upper-cased columns with upper-cased
		// values.
		if(filters.size()>6){
			FilteringRule oldFilteringRule1 = filters.get(1);
			FilteringRule oldFilteringRule2 = filters.get(2);
			FilteringRule oldFilteringRule3 = filters.get(3);
			FilteringRule oldFilteringRule4 = filters.get(4);
			FilteringRule oldFilteringRule5 = filters.get(5);
			FilteringRule oldFilteringRule6 = filters.get(6);
			
			FilteringRule filteringRule1 = new FilteringRule("UPPER(CC."+oldFilteringRule1.name+")" , oldFilteringRule1.value.toUpperCase() , oldFilteringRule1.operation);
			FilteringRule filteringRule2 = new FilteringRule("UPPER(CC."+oldFilteringRule2.name+")" , oldFilteringRule2.value.toUpperCase() , oldFilteringRule2.operation);
			FilteringRule filteringRule3 = new FilteringRule("CC."+oldFilteringRule3.name , oldFilteringRule3.value , oldFilteringRule3.operation);
			FilteringRule filteringRule4 = new FilteringRule("UPPER(CC."+oldFilteringRule4.name+")" , oldFilteringRule4.value.toUpperCase() , oldFilteringRule4.operation);
			FilteringRule filteringRule5 = new FilteringRule("CC."+oldFilteringRule5.name , oldFilteringRule5.value , oldFilteringRule5.operation);
			FilteringRule filteringRule6 = new FilteringRule("UPPER(CC."+oldFilteringRule6.name+")" , oldFilteringRule6.value.toUpperCase() , oldFilteringRule6.operation);
			
			// Inserting at 1 to 6 pushes the six originals to 7 to 12, and they are then removed
			// from the highest index down so that each removal leaves the lower positions
			// unchanged.
			filters.add(1, filteringRule1);
			filters.add(2, filteringRule2);
			filters.add(3, filteringRule3);
			filters.add(4, filteringRule4);
			filters.add(5, filteringRule5);
			filters.add(6, filteringRule6);
			
			filters.remove(12);
			filters.remove(11);
			filters.remove(10);
			filters.remove(9);
			filters.remove(8);
			filters.remove(7);
		}
		super.beforeFilter(filters);
	}
	
	 @Override
	public void beforeSort(ArrayList<SortingRule> sorters) 
	 {
		 // The incoming sorters are kept, and the configured rules go after them; a null or empty
		 // list adds nothing.
		 if (sortingRules!=null && !sortingRules.isEmpty())
			 sorters.addAll(sortingRules);
	 }	
	
}
