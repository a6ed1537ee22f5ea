package com.ads.xsd;

import org.w3c.dom.Element;

/** An xs:attribute declaration or reference. */
public class XSDAttribute extends XSDNode {

    public XSDAttribute(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public String getName() {
        return attribute("name");
    }

    /** The local name of the type, e.g. "string" for type="xs:string". */
    public String getType() {
        return localName(attribute("type"));
    }

    /** The prefix of the type (or of the inline simple type's base), e.g. "xs". */
    public String getPrefix() {
        String type = attribute("type");
        // Without a type attribute, the prefix comes from the inline simple type's restriction
        // base. Each getSimpleType call builds a new wrapper.
        if (type == null && getSimpleType() != null && getSimpleType().getRestriction() != null) {
            return getSimpleType().getRestriction().getPrefix();
        }
        return prefix(type);
    }

    /** The local name of the referenced global attribute, or null. */
    public String getReference() {
        return localName(attribute("ref"));
    }

    /** The global attribute this one refers to, or null when it refers to none found. */
    public XSDAttribute getAttribute() {
        String ref = getReference();
        // Null when there is no ref, no schema, or no global attribute of that name.
        return ref == null || schema == null ? null : schema.findAttribute(ref);
    }

    public XSDSimpleType getSimpleType() {
        Element e = child("simpleType");
        // A new wrapper on each call; null when there is no inline xs:simpleType child.
        return e == null ? null : new XSDSimpleType(e, schema);
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
