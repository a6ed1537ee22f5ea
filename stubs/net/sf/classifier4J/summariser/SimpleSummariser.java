/*
 * Stand-in for the Classifier4J text classification library (net.sf.classifier4J), which no
 * Maven repository serves: only the members this application calls.
 */
package net.sf.classifier4J.summariser;

/**
 * Summariser of plain text. The application only creates one; no summary is asked of it.
 */
public class SimpleSummariser {

	public SimpleSummariser() {
	}
}
