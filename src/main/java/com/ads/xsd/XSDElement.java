package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:element declaration or reference. */
public class XSDElement extends XSDNode {

    public XSDElement(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public String getName() {
        return attribute("name");
    }

    /** The local name of the type, e.g. "string" for type="xs:string". */
    public String getType() {
        // Null when there is no type attribute, as for a reference or an element with an inline
        // type.
        return localName(attribute("type"));
    }

    /** The prefix of the type, e.g. "xs" for type="xs:string". */
    public String getPrefix() {
        return prefix(attribute("type"));
    }

    /** The local name of the referenced global element, or null. */
    public String getReference() {
        return localName(attribute("ref"));
    }

    /** The global element this one refers to, or null when it refers to none found. */
    public XSDElement getElement() {
        // Resolution uses only the local name; the prefix and namespace are not checked.
        String ref = getReference();
        if (ref == null || schema == null) {
            return null;
        }
        XSDElement target = schema.findElement(ref);
        // A lookup that finds this same declaration gives null, so a reference is never resolved
        // to itself.
        return target == null || target.equals(this) ? null : target;
    }

    public XSDComplexType getComplexType() {
        Element e = child("complexType");
        return e == null ? null : new XSDComplexType(e, schema);
    }

    public XSDSimpleType getSimpleType() {
        Element e = child("simpleType");
        return e == null ? null : new XSDSimpleType(e, schema);
    }

    /** The xs:key constraints declared on this element. */
    public ArrayList<XSDKey> getKeys() {
        ArrayList<XSDKey> list = new ArrayList<XSDKey>();
        for (Element e : children("key")) {
            list.add(new XSDKey(e, schema));
        }
        return list;
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
