/*
 * Stand-in for the Classifier4J text classification library (net.sf.classifier4J), which no
 * Maven repository serves: only the members this application calls.
 */
package net.sf.classifier4J.vector;

/**
 * Keeps the term vector taught for each category.
 */
public interface TermVectorStorage {

	void addTermVector(String category, TermVector termVector);

	TermVector getTermVector(String category);
}
