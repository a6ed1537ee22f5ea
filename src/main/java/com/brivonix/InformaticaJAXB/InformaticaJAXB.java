package com.brivonix.InformaticaJAXB;

import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reads the mapping specification XML that the import stylesheet makes from an Informatica export.
 * Parsing goes through a SAX reader that rejects DOCTYPE declarations; any failure is logged and
 * gives a null result, as JAXBUnMarshaller does for DataStage files.
 */
public class InformaticaJAXB {
	private static final Logger LOGGER = LogManager.getLogger(InformaticaJAXB.class);

	/**
	 * Returns null on any failure: a missing file, malformed XML, or a root of another type, since
	 * the ClassCastException is caught too. Failures are logged only at debug level.
	 */
	public MappingSpecificationListVoInformatica unMarshallerInformatica(String path) {
		MappingSpecificationListVoInformatica mapList = null;
		try (InputStream in = new FileInputStream(new SaferFile(path))) {
			// A context built from a package name needs an ObjectFactory or jaxb.index in that
			// package.
			JAXBContext context = JAXBContext.newInstance("com.brivonix.InformaticaJAXB");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader xmlReader = spf.newSAXParser().getXMLReader();
			SAXSource source = new SAXSource(xmlReader, new InputSource(in));
			Unmarshaller unmarshaller = context.createUnmarshaller();
			Object result = unmarshaller.unmarshal(source);
			// The root can come back wrapped in a JAXBElement, so it is unwrapped before the cast.
			if (result instanceof JAXBElement) {
				result = ((JAXBElement<?>) result).getValue();
			}
			mapList = (MappingSpecificationListVoInformatica) result;
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return mapList;
	}
}
