/*
 * Graph edge that bundles several LineageMappingSpecificationRow objects in insertion order, so
 * one edge can stand for many mapping rows.
 */
package com.quarazo.jgrapht.beans;

import java.util.ArrayList;

import org.jgrapht.graph.DefaultEdge;

public class LineageMappingSpecificationRows extends DefaultEdge {

	private ArrayList<LineageMappingSpecificationRow> mappingSpecRows = new ArrayList<LineageMappingSpecificationRow>();

	public void add(LineageMappingSpecificationRow msr) {
		mappingSpecRows.add(msr);
	}

	public void remove(LineageMappingSpecificationRow msr) {
		mappingSpecRows.remove(msr);
	}

	public LineageMappingSpecificationRow get(int index) {
		return mappingSpecRows.get(index);
	}

	public int size() {
		return mappingSpecRows.size();
	}

	/**
	 * Scans the rows in order and returns true at the first one with this project id. An empty
	 * bundle gives false.
	 */
	public boolean containsProjectId(int projectId) {
		for (LineageMappingSpecificationRow msr : mappingSpecRows) {
			if (msr.getProjectId() == projectId)
				return true;
		}

		return false;
	}
	
	
}
