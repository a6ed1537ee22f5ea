package com.ads.mm.etl.vb.metadata;

import java.util.ArrayList;

/**
 * The transformations of a VB.NET project, in the order the SQL gives them.
 */
public class VBMapping {

	private final ArrayList<VBTransformation> transformations = new ArrayList<VBTransformation>();

	/**
	 * The list itself is returned, so callers add transformations to it directly, and its order is
	 * the order they were added.
	 */
	public ArrayList<VBTransformation> getTransformations() {
		return transformations;
	}

	@Override
	public String toString() {
		return transformations.toString();
	}
}
