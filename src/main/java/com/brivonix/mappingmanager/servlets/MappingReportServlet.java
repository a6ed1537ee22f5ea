package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.util.ADSConnectionPool;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reports on the XML data of XSD environments.
 */
public class MappingReportServlet {

	private static final Logger logger = LogManager.getLogger(MappingReportServlet.class);

	private MappingReportServlet() {
	}

	/**
	 * The XML data file uploaded for an XSD environment, as a DOM document for XPath previews.
	 * <p>
	 * The file is read as a stream and only a sample is kept: under any element, at most
	 * {@code maxRecords} children of the same name are kept, so a preview of
	 * {@code /root/orders/order} gets at most that many {@code order} rows however large the file is.
	 *
	 * @param sysId the system id
	 * @param envName the environment name
	 * @param rootElement the first element of the previewed path; it should be the document's root
	 * @param maxRecords the most elements of one name kept under one parent
	 * @throws Exception when the environment has no data file or the file is not XML
	 */
	public static Document getDocObject(String sysId, String envName, String rootElement, int maxRecords)
			throws Exception {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			Blob dataFile = new MetaDataReportHelper().getDataForXSDMetadataColumns(sysId, envName, con);
			// A zero-length blob is treated like a missing file, so the parser never gets an empty
			// stream.
			if (dataFile == null || dataFile.length() == 0) {
				throw new Exception("No XML data file is uploaded for environment " + envName + " of system " + sysId);
			}
			try (InputStream in = dataFile.getBinaryStream()) {
				Document document = readSample(in, maxRecords);
				Element root = document.getDocumentElement();
				// The path's first step matches either the local name or the prefixed name, so
				// "root" and "ns:root" both pass. A mismatch is only logged, and the document is
				// still returned.
				String rootName = root.getLocalName() != null ? root.getLocalName() : root.getNodeName();
				if (rootElement != null && !rootElement.equals(rootName) && !rootElement.equals(root.getNodeName())) {
					logger.warn("The XML data file of environment " + envName + " has the root element " + root.getNodeName()
							+ ", the previewed path starts with " + rootElement);
				}
				return document;
			}
		} finally {
			// This also runs when getConnection throws, in which case con is still null.
			ADSConnectionPool.release(con);
		}
	}

	private static Document readSample(InputStream in, int maxRecords) throws Exception {
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// DTD and external entity support are off, so the stream reader neither loads a DOCTYPE's
		// definitions nor fetches external entities.
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		inputFactory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		builderFactory.setNamespaceAware(true);
		builderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		Document document = builderFactory.newDocumentBuilder().newDocument();

		XMLStreamReader reader = inputFactory.createXMLStreamReader(in);
		try {
			Deque<Node> parents = new ArrayDeque<Node>();
			Deque<Map<String, Integer>> childCounts = new ArrayDeque<Map<String, Integer>>();
			parents.push(document);
			childCounts.push(new HashMap<String, Integer>());
			// depth of the element being skipped, 0 when nothing is skipped
			int skipDepth = 0;
			while (reader.hasNext()) {
				int event = reader.next();
				// While skipping, nested starts and ends move the depth, so skipping ends with the
				// skipped element's own end tag. For a skipped <order><item/></order>, the depth
				// goes 1, 2, 1, 0.
				if (skipDepth > 0) {
					if (event == XMLStreamConstants.START_ELEMENT) {
						skipDepth++;
					} else if (event == XMLStreamConstants.END_ELEMENT) {
						skipDepth--;
					}
					continue;
				}
				switch (event) {
				case XMLStreamConstants.START_ELEMENT: {
					// The prefix is part of the counted name, so a:item and b:item are limited
					// separately.
					String qName = reader.getPrefix() == null || reader.getPrefix().isEmpty() ? reader.getLocalName()
							: reader.getPrefix() + ":" + reader.getLocalName();
					Map<String, Integer> counts = childCounts.peek();
					int count = counts.getOrDefault(qName, 0);
					// With maxRecords below 1, even the root is skipped, and the method fails at
					// the root check below.
					if (count >= maxRecords) {
						// Nothing is pushed for a skipped element, so its END_ELEMENT must be
						// consumed by the skip branch and never reach the pop.
						skipDepth = 1;
						break;
					}
					counts.put(qName, count + 1);
					String namespace = reader.getNamespaceURI();
					Element element = document.createElementNS(namespace == null || namespace.isEmpty() ? null : namespace,
							qName);
					// Namespace declarations are copied as xmlns attributes, so prefixes used in
					// previewed XPaths still resolve on the sampled document.
					for (int i = 0; i < reader.getNamespaceCount(); i++) {
						String prefix = reader.getNamespacePrefix(i);
						element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
								prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix, reader.getNamespaceURI(i));
					}
					for (int i = 0; i < reader.getAttributeCount(); i++) {
						String prefix = reader.getAttributePrefix(i);
						String attrNamespace = reader.getAttributeNamespace(i);
						element.setAttributeNS(attrNamespace == null || attrNamespace.isEmpty() ? null : attrNamespace,
								prefix == null || prefix.isEmpty() ? reader.getAttributeLocalName(i)
										: prefix + ":" + reader.getAttributeLocalName(i),
								reader.getAttributeValue(i));
					}
					parents.peek().appendChild(element);
					parents.push(element);
					childCounts.push(new HashMap<String, Integer>());
					break;
				}
				case XMLStreamConstants.END_ELEMENT:
					parents.pop();
					childCounts.pop();
					break;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.SPACE:
				case XMLStreamConstants.CDATA:
					// Whitespace outside the root element is dropped, because a DOM Document
					// cannot hold text children.
					if (parents.peek() != document) {
						parents.peek().appendChild(document.createTextNode(reader.getText()));
					}
					break;
				default:
					break;
				}
			}
		} finally {
			reader.close();
		}
		// This happens when no element was kept, for example when maxRecords is below 1.
		if (document.getDocumentElement() == null) {
			throw new Exception("The XML data file has no root element");
		}
		return document;
	}
}
