/*
 * Before the dhtmlx grid renders each row, sets a light-blue background on its KEY_DESCRIPTION
 * cell, then hands the row to the base behaviour.
 */
package com.brivonix.mappingmanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.GridDataItem;

public class GridRenderBehavior extends ConnectorBehavior{
	
	@Override
	public void beforeRender(DataItem data) {
		GridDataItem gData = (GridDataItem) data;
		
		gData.set_cell_style("KEY_DESCRIPTION"," background-color:#DEEDFF");
		super.beforeRender(gData);
	
	}

}
