/*
 * Wraps an xs:extension element, splitting its base qualified name into prefix and local part and
 * exposing the added model group, attributes and annotation as fresh wrappers.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:extension of complex or simple content. */
public class XSDExtension extends XSDNode {

    public XSDExtension(Element element, XSDSchema schema) {
        super(element, schema);
    }

    /** The local name of the base type. */
    public String getBase() {
        // For base="tns:Address" this gives "Address"; an absent base gives null.
        return localName(attribute("base"));
    }

    public String getPrefix() {
        // Returns null both when base is absent and when it has no colon, e.g. base="Address".
        return prefix(attribute("base"));
    }

    public ArrayList<XSDGroup> getGroup() {
        return groups();
    }

    public XSDAll getAll() {
        Element e = child("all");
        return e == null ? null : new XSDAll(e, schema);
    }

    public XSDChoice getChoice() {
        Element e = child("choice");
        return e == null ? null : new XSDChoice(e, schema);
    }

    public XSDSequence getSequence() {
        Element e = child("sequence");
        return e == null ? null : new XSDSequence(e, schema);
    }

    public ArrayList<XSDAttribute> getAttributes() {
        return attributes();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
