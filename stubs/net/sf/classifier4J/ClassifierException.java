/*
 * Stand-in for the Classifier4J text classification library (net.sf.classifier4J), which no
 * Maven repository serves: only the members this application calls.
 */
package net.sf.classifier4J;

/**
 * Raised when a text cannot be taught or classified.
 */
public class ClassifierException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClassifierException(String message) {
		super(message);
	}
}
