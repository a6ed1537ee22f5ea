/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviours attached to a connector, called in the order they were attached.
 */
public class EventManager {
	private final List<ConnectorBehavior> behaviors = new ArrayList<>();

	public void attach(ConnectorBehavior behavior) {
		if (behavior != null) {
			behaviors.add(behavior);
		}
	}

	void beforeRender(DataItem item) {
		for (ConnectorBehavior behavior : behaviors) {
			behavior.beforeRender(item);
		}
	}

	void beforeFilter(ArrayList<FilteringRule> filters) {
		for (ConnectorBehavior behavior : behaviors) {
			behavior.beforeFilter(filters);
		}
	}

	void beforeSort(ArrayList<SortingRule> sorters) {
		for (ConnectorBehavior behavior : behaviors) {
			behavior.beforeSort(sorters);
		}
	}
}
