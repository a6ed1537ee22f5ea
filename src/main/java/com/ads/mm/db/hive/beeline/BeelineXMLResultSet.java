package com.ads.mm.db.hive.beeline;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class BeelineXMLResultSet {

	private final ArrayList<BeelineXMLResult> results = new ArrayList<BeelineXMLResult>();

	/**
	 * Each resultset under beelinexml becomes an instance with its attributes copied as
	 * properties, and Digester passes it to the parent's addResultSet when the element ends.
	 * Registration then continues with BeelineXMLResult's rules.
	 */
	public static void populateDigester(Digester digester) {

		digester.addObjectCreate("beelinexml/resultset", BeelineXMLResultSet.class);
		digester.addSetProperties("beelinexml/resultset");
		digester.addSetNext("beelinexml/resultset", "addResultSet");

		BeelineXMLResult.populateDigester(digester);
		
	}

	public void addResult(BeelineXMLResult rx) {
		results.add(rx);
	}

	public ArrayList<BeelineXMLResult> getResults() {
		return results;
	}
}
