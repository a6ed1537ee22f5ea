/*
 * Reads and writes mapping XML through the XMLBeans MappingDocument type: loadMapping parses a
 * file and returns the document's Mapping element, and saveMapping wraps a Mapping in a new
 * document and writes it to a stream.
 */
package com.ads.mm.xml.mapping;

import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

public class XMLUtil {

	private static final Logger logger = LogManager.getLogger(XMLUtil.class.getName());

	/**
	 * Load the XML into a Mapping instance
	 */
	public static MappingDocument.Mapping loadMapping(final String fileName) {

		MappingDocument mappingDocument = null;

		try {

			mappingDocument = MappingDocument.Factory.parse(new SaferFile(fileName));
		} catch (Exception e) {

			// Any parse or I/O failure is only logged, so mappingDocument stays null and the
			// method returns null; callers must check for it.
			logger.error(e);

		}

		if (mappingDocument != null) {

			return mappingDocument.getMapping();
		}

		return null;
		
	}

	/**
	 * 
	 * Save the mapping instance to an output stream
	 */
	public static void saveMapping(final MappingDocument.Mapping mapping, final OutputStream os) throws IOException {
		
		final XmlOptions xmlOptionsObj = new XmlOptions();
        xmlOptionsObj.setCharacterEncoding("UTF-8");
		final MappingDocument	doc 		= MappingDocument.Factory.newInstance(xmlOptionsObj);
		doc.setMapping(mapping);
		doc.save(os);
	}
}
