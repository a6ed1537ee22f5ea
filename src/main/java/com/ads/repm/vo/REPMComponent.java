/*
 * Holds one dashboard component's ids, name, type, layout cell and key-value list as a mutable
 * bean with no behaviour beyond getters and setters. Its dashboardId links it to a dashboard,
 * whose component list holds objects of this type.
 */
package com.ads.repm.vo;

import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class REPMComponent {
	private int	componentId;
	private int	referenceId;
	/**
	 * The three string fields start as empty strings, so their getters return non-null unless a
	 * setter is given null.
	 */
	private String componentName = "";
	private String componentType = "";
	private String layoutCell = "";
	private int dashboardId;
	/**
	 * Null until setKeyValuesList runs; the setter keeps the given list reference and the getter
	 * returns that same reference.
	 */
	private List<KeyValue> keyValuesList;
	public int getComponentId() {
		return componentId;
	}
	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}
	public int getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}
	public String getComponentName() {
		return componentName;
	}
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public String getComponentType() {
		return componentType;
	}
	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}
	public String getLayoutCell() {
		return layoutCell;
	}
	public void setLayoutCell(String layoutCell) {
		this.layoutCell = layoutCell;
	}
	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}
	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}
	public int getDashboardId() {
		return dashboardId;
	}
	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}
	
	
}
