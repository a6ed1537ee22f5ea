/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ErwinElement {

	protected final Element element;

	public ErwinElement(Element element) {
		this.element = element;
	}

	public Element getDomElement() {
		return element;
	}

	/** The trimmed text content of this element. */
	public String getStringValue() {
		return element.getTextContent() == null ? "" : element.getTextContent().trim();
	}

	protected String attribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	protected Element child(String localName) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n))) {
				return (Element) n;
			}
		}
		return null;
	}

	protected Element[] children(String localName) {
		ArrayList<Element> list = new ArrayList<Element>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n))) {
				list.add((Element) n);
			}
		}
		return list.toArray(new Element[0]);
	}

	/** The trimmed text of the child element, or null when there is none. */
	protected String childText(String localName) {
		Element e = child(localName);
		return e == null ? null : e.getTextContent().trim();
	}

	private static String localName(Node n) {
		String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
		int i = name.indexOf(':');
		return i < 0 ? name : name.substring(i + 1);
	}

	@Override
	public String toString() {
		return getStringValue();
	}
}
