/*
 * Stand-in for the Classifier4J text classification library (net.sf.classifier4J), which no
 * Maven repository serves: only the members this application calls.
 */
package net.sf.classifier4J.vector;

import java.util.HashMap;
import java.util.Map;

/**
 * Term vectors held in memory, one per category; teaching a category again replaces its vector.
 */
public class HashMapTermVectorStorage implements TermVectorStorage {

	private final Map<String, TermVector> storage = new HashMap<String, TermVector>();

	@Override
	public void addTermVector(String category, TermVector termVector) {
		storage.put(category, termVector);
	}

	@Override
	public TermVector getTermVector(String category) {
		return storage.get(category);
	}
}
