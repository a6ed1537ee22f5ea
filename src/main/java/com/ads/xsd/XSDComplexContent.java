/*
 * Wraps an xs:complexContent element; the extension or restriction getter wraps the first matching
 * child or returns null when there is none, and every wrapper shares this node's schema for later
 * lookups.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:complexContent. */
public class XSDComplexContent extends XSDNode {

    public XSDComplexContent(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public XSDExtension getExtension() {
        Element e = child("extension");
        return e == null ? null : new XSDExtension(e, schema);
    }

    public XSDRestriction getRestriction() {
        Element e = child("restriction");
        return e == null ? null : new XSDRestriction(e, schema);
    }

    /** Every element declared inside this content, at any depth. */
    public ArrayList<XSDElement> getElement() {
        // Skips annotation subtrees but descends through extension, restriction and model groups
        // to reach nested declarations.
        return descendantElements();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
