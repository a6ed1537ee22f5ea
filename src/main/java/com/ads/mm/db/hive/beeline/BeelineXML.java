/*
 * Acts as the root object when Beeline XML output is parsed with Apache Commons Digester.
 * populateDigester registers rules that create a BeelineXML for the root element and copy its
 * attributes, then adds the result-set rules that feed addResultSet.
 */
package com.ads.mm.db.hive.beeline;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class BeelineXML {
	/*
	 * <resultset index="1" >
	 * <result>
	 * <output>table_name</output>
	 * </result>
	 * <result>
	 * <output>abac_ralias02</output>
	 * </result>
	 * </resultset>
	 */

	
	private final ArrayList<BeelineXMLResultSet> resultSets = new ArrayList<>();

	public static void populateDigester(Digester digester) {

		digester.addObjectCreate("beelinexml", BeelineXML.class);
		digester.addSetProperties("beelinexml");
		
		BeelineXMLResultSet.populateDigester(digester);
	}

	public void addResultSet(BeelineXMLResultSet rs) {
		resultSets.add(rs);
	}

	public ArrayList<BeelineXMLResultSet> getResultSets() {
		return resultSets;
	}
}
