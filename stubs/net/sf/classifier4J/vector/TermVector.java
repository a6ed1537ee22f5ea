/*
 * Stand-in for the Classifier4J text classification library (net.sf.classifier4J), which no
 * Maven repository serves: only the members this application calls.
 */
package net.sf.classifier4J.vector;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The words of a taught text with the number of times each occurs.
 */
public class TermVector {

	private final Map<String, Integer> counts;

	public TermVector(Map<String, Integer> counts) {
		this.counts = Collections.unmodifiableMap(new LinkedHashMap<String, Integer>(counts));
	}

	public Map<String, Integer> getCounts() {
		return counts;
	}
}
