/*
 * Mutable holder of lineage view inputs: a key, a width and height, an svgstr string, node states,
 * an export type, filter nodes and an overview flag. Strings start as "", sizes at 0 and the flag
 * false, and every setter stores its value unchecked.
 */
package com.ads.forms;

public class LineageForm {
	
	private String key = "";
	/**
	 * Width and height are floats starting at 0 with no range check, so zero or negative sizes are
	 * kept as given.
	 */
	private float width = 0;
	private float height = 0;
	private String svgstr = "";
	private String nodeStates = "";
	private String exporttype = "";
	private String filterNodes = "";
	private boolean overViewLineageEnabled = false;
	
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getNodeStates() {
		return nodeStates;
	}
	public void setNodeStates(String nodeStates) {
		this.nodeStates = nodeStates;
	}

	public String getSvgstr() {
		return svgstr;
	}
	public void setSvgstr(String svgstr) {
		this.svgstr = svgstr;
	}
	
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public String getExporttype() {
		return exporttype;
	}
	public void setExporttype(String exporttype) {
		this.exporttype = exporttype;
	}
	/**
	 * @return the filterNodes
	 */
	public String getFilterNodes() {
		return filterNodes;
	}
	/**
	 * @param filterNodes the filterNodes to set
	 */
	public void setFilterNodes(String filterNodes) {
		this.filterNodes = filterNodes;
	}
	public boolean isOverViewLineageEnabled() {
		return overViewLineageEnabled;
	}
	public void setOverViewLineageEnabled(boolean overViewLineageEnabled) {
		this.overViewLineageEnabled = overViewLineageEnabled;
	}
	
}
