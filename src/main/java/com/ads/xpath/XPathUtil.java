package com.ads.xpath;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.xpath.jaxp.XPathFactoryImpl;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Evaluates XPath expressions against one parsed XML document. Xalan's XPath engine is used on
 * purpose, so node sets come back as org.apache.xml.dtm.ref.DTMNodeList (see Extractor).
 */
public class XPathUtil {

	private final Document document;
	private final XPath xpath;

	public XPathUtil(String xmlURI) throws ParserConfigurationException, SAXException, IOException {
		// parse(String) treats the argument as a URI to fetch, not as XML text.
		this(newFactory().newDocumentBuilder().parse(xmlURI));
	}

	public XPathUtil(byte[] xmlData) throws ParserConfigurationException, SAXException, IOException {
		this(newFactory().newDocumentBuilder().parse(new ByteArrayInputStream(xmlData)));
	}

	public XPathUtil(Document document) {
		this.document = document;
		// Xalan's factory is built directly instead of through XPathFactory.newInstance, so the
		// engine does not depend on the classpath. An XPath object is not thread-safe, so one
		// XPathUtil should not be shared across threads.
		this.xpath = new XPathFactoryImpl().newXPath();
	}

	public Document getDocument() {
		return document;
	}

	public XPathExpression compile(String expression) throws XPathExpressionException {
		return xpath.compile(expression);
	}

	/**
	 * Evaluates the compiled expression on the document.
	 *
	 * @param returnType one of the XPathConstants types
	 */
	public Object extract(XPathExpression expression, QName returnType) throws XPathExpressionException {
		// The document is the context node, so relative expressions start at the document root.
		return expression.evaluate(document, returnType);
	}

	private static DocumentBuilderFactory newFactory() throws ParserConfigurationException {
		// Unlike XSD.newBuilder, this factory is left non-namespace-aware.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// With doctype declarations refused, any document that carries a DOCTYPE fails to parse
		// with a SAXException.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		return factory;
	}
}
