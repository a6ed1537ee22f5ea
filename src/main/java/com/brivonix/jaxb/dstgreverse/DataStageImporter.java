/*
 * Declares a class-level log4j logger and an importDataStageJob method that takes an XML file
 * name, with a method body that has no statements.
 */
package com.brivonix.jaxb.dstgreverse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataStageImporter {
	private static final Logger LOGGER = LogManager.getLogger(DataStageImporter.class);

	public void importDataStageJob(@SuppressWarnings("unused") String _xmlFile) {
	}	
}
