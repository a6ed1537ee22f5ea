/*
 * Wraps an xs:all element and hands its element list and its annotation lookup to the shared
 * XSDNode helpers.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:all. */
public class XSDAll extends XSDNode {

    public XSDAll(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public ArrayList<XSDElement> getElements() {
        return elements();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
