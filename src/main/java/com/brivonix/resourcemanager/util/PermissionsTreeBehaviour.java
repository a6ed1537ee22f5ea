/*
 * Sets each tree node's checkbox as it is rendered: checked when its ENABLED field equals "1",
 * unchecked for any other value.
 */
package com.brivonix.resourcemanager.util;

import com.dhtmlx.connector.ConnectorBehavior;
import com.dhtmlx.connector.DataItem;
import com.dhtmlx.connector.TreeDataItem;

public class PermissionsTreeBehaviour extends ConnectorBehavior {

	@Override
	public void beforeRender(DataItem data) {
		TreeDataItem item = (TreeDataItem) data;
		
		if(item.get_value("ENABLED").equals("1")) {
			item.set_check_state(true);
		}
		else {
			item.set_check_state(false);
		}
			
	}

}
