package com.ads.xpath.db;

import com.ads.xpath.XPathUtil;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.xml.dtm.ref.DTMNodeList;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * this class should not have instances. this class extracts the data for
 * parsing
 */
public class Extractor {
	// this is a utility class
	private Extractor() {
	}

	/**
	 * this method extracts the data in rows and columns representation. each
	 * result obtained will be representing a single row. each child element
	 * will represent a column. if a child element appears more than once, it
	 * will be considered as a separate row. for example, <data><family><m>1</m>
	 * <f>1</f></family><family><m>2</m><f>2</f></family></data> will be
	 * represented as
	 * 
	 * <pre>
	 * m | f
	 * 1 | 1
	 * 2 | 2
	 * </pre>
	 * 
	 * @param xmlURI
	 * @param expression
	 * @throws XPathExpressionException
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static XDBTable extractDataForEntity(String xmlURI, String expression)
			throws XPathExpressionException, ParserConfigurationException,
			SAXException, IOException {
		return extractDataForEntity(new XPathUtil(xmlURI), expression);
	}

	public static XDBTable extractDataForEntity(byte[] xmlData,
			String expression) throws XPathExpressionException,
			ParserConfigurationException, SAXException, IOException {
		return extractDataForEntity(new XPathUtil(xmlData), expression);
	}

	public static XDBTable extractDataForEntity(XPathUtil xpu, String expression)
			throws XPathExpressionException {
		// The table name is the XPath expression itself.
		XDBTable table = new XDBTable(expression);
		int rowCount = 0;
		int colCount = 0;
		XPathExpression expr = xpu.compile(expression);
		// The cast ties this method to the Xalan node list type; a different XPath engine would
		// make it throw ClassCastException.
		DTMNodeList nl = (DTMNodeList) xpu.extract(expr, XPathConstants.NODESET);
		rowCount = nl.getLength();
		Node node = null;

		for (int i = 0; i < rowCount; i++) {
			node = nl.item(i);
			NodeList children = node.getChildNodes();
			// Each child node becomes a column, so whitespace text nodes come back as "#text" and
			// are skipped below.
			colCount = children != null ? children.getLength() : 0;
			// first tells addColumnData whether a new column starts the row; it turns false after
			// the first kept child so that later new columns pad one row fewer.
			boolean first = true;
			for (int j = 0; j < colCount; j++) {
				Node child = children.item(j);
				if (child != null) {
					String colName = child.getNodeName();
					if (!XDBTable.isReservedColumn(colName)) {
						table.addColumnData(colName, child.getTextContent(),
								first);
						first = false;
					}
				}
			}
			// Padding after every row keeps all columns the same length, so a column missing from
			// this row gets an empty cell rather than shifting later rows up.
			table.fillEmptyColumns();
		}

		return table;
	}
}
