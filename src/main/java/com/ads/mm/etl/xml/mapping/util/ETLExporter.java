/*
 * Contract for turning an MMMapping into an XML string; implementations may throw any exception.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMapping;

public interface ETLExporter {
	String generateXML(MMMapping mapping) throws Exception;
}
