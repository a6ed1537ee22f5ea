/*
 * Base of all the schema wrappers: it holds one DOM element plus the owning schema and supplies
 * helpers for reading attributes, splitting qualified names and finding children. Children match
 * by local name in the XML Schema namespace or in no namespace, so DOMs built without namespace
 * support work too. List helpers build new wrappers on each call, and two wrappers are equal
 * exactly when they wrap the same DOM element.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Common part of the XML Schema components: the DOM element a component was read from and the
 * schema it belongs to (used to resolve ref= and type names against global declarations).
 */
public abstract class XSDNode {

    public static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    protected final Element element;
    /**
     * Null for an XSDSchema, whose constructor passes null; the inherited list helpers then give
     * child wrappers a null schema.
     */
    protected final XSDSchema schema;

    protected XSDNode(Element element, XSDSchema schema) {
        this.element = element;
        this.schema = schema;
    }

    public Element getDOMElement() {
        return element;
    }

    public XSDSchema getXSDSchema() {
        return schema;
    }

    /** The attribute value, or null when the attribute is absent. */
    protected String attribute(String name) {
        // DOM getAttribute returns an empty string for an absent attribute, so hasAttribute is
        // checked first to tell absent from empty.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** The local part of a qualified name: "xs:string" gives "string". */
    protected static String localName(String qName) {
        if (qName == null) {
            return null;
        }
        int i = qName.indexOf(':');
        // Splits at the first colon, so "a:b:c" gives "b:c"; a name without a colon comes back
        // unchanged.
        return i < 0 ? qName : qName.substring(i + 1);
    }

    /** The prefix of a qualified name: "xs:string" gives "xs", "string" gives null. */
    protected static String prefix(String qName) {
        if (qName == null) {
            return null;
        }
        int i = qName.indexOf(':');
        return i < 0 ? null : qName.substring(0, i);
    }

    /** The child elements of the XML Schema namespace with the given local name, in order. */
    protected ArrayList<Element> children(String localName) {
        ArrayList<Element> result = new ArrayList<Element>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children are scanned; text, comments and deeper elements are ignored.
            if (n.getNodeType() == Node.ELEMENT_NODE && isXSD((Element) n, localName)) {
                result.add((Element) n);
            }
        }
        return result;
    }

    protected Element child(String localName) {
        ArrayList<Element> list = children(localName);
        // Takes the first match in document order and ignores any later duplicates.
        return list.isEmpty() ? null : list.get(0);
    }

    protected static boolean isXSD(Element e, String localName) {
        // getLocalName is null for nodes created without namespace support, so the prefix is
        // stripped from the node name instead, e.g. "xs:element" becomes "element".
        String ln = e.getLocalName() != null ? e.getLocalName() : localName(e.getNodeName());
        // Elements in any other namespace are rejected even when the local name matches.
        return localName.equals(ln) && (e.getNamespaceURI() == null || XSD_NAMESPACE.equals(e.getNamespaceURI()));
    }

    protected XSDAnnotation annotation() {
        Element e = child("annotation");
        return e == null ? null : new XSDAnnotation(e, schema);
    }

    protected ArrayList<XSDElement> elements() {
        ArrayList<XSDElement> list = new ArrayList<XSDElement>();
        for (Element e : children("element")) {
            list.add(new XSDElement(e, schema));
        }
        return list;
    }

    protected ArrayList<XSDAttribute> attributes() {
        ArrayList<XSDAttribute> list = new ArrayList<XSDAttribute>();
        for (Element e : children("attribute")) {
            list.add(new XSDAttribute(e, schema));
        }
        return list;
    }

    protected ArrayList<XSDGroup> groups() {
        ArrayList<XSDGroup> list = new ArrayList<XSDGroup>();
        for (Element e : children("group")) {
            list.add(new XSDGroup(e, schema));
        }
        return list;
    }

    protected ArrayList<XSDChoice> choices() {
        ArrayList<XSDChoice> list = new ArrayList<XSDChoice>();
        for (Element e : children("choice")) {
            list.add(new XSDChoice(e, schema));
        }
        return list;
    }

    protected ArrayList<XSDSequence> sequences() {
        ArrayList<XSDSequence> list = new ArrayList<XSDSequence>();
        for (Element e : children("sequence")) {
            list.add(new XSDSequence(e, schema));
        }
        return list;
    }

    protected ArrayList<XSDAll> alls() {
        ArrayList<XSDAll> list = new ArrayList<XSDAll>();
        for (Element e : children("all")) {
            list.add(new XSDAll(e, schema));
        }
        return list;
    }

    /** Every element declaration below this component, at any depth, in document order. */
    protected ArrayList<XSDElement> descendantElements() {
        ArrayList<XSDElement> list = new ArrayList<XSDElement>();
        collect(element, list);
        return list;
    }

    private void collect(Element parent, ArrayList<XSDElement> list) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            // An element declaration is collected but not descended into, so declarations inside
            // its inline type are not returned.
            if (isXSD(e, "element")) {
                list.add(new XSDElement(e, schema));
            } else if (!isXSD(e, "annotation")) {
                collect(e, list);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares DOM identity, not content, so wrappers around equal-looking but distinct
        // elements differ.
        return obj instanceof XSDNode && ((XSDNode) obj).element == element;
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }
}
