package com.ads.xsd;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An xs:simpleType, global (named) or inline. */
public class XSDSimpleType extends XSDNode {

    public XSDSimpleType(Element element, XSDSchema schema) {
        super(element, schema);
    }

    /** The name; an inline type takes the name of the element or attribute that holds it. */
    public String getName() {
        String name = attribute("name");
        if (name == null) {
            Node parent = element.getParentNode();
            // Any parent with a name attribute lends its name, such as an element or attribute.
            // Under a restriction, list or union there is none, so the result is null.
            if (parent instanceof Element && ((Element) parent).hasAttribute("name")) {
                name = ((Element) parent).getAttribute("name");
            }
        }
        return name;
    }

    public XSDRestriction getRestriction() {
        Element e = child("restriction");
        return e == null ? null : new XSDRestriction(e, schema);
    }

    /** The element declaration that holds this type inline, or null for a global type. */
    public XSDElement getElement() {
        Node parent = element.getParentNode();
        // Only an xs:element parent counts, so a type held by an attribute gives null as well.
        if (parent instanceof Element && isXSD((Element) parent, "element")) {
            return new XSDElement((Element) parent, schema);
        }
        return null;
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
