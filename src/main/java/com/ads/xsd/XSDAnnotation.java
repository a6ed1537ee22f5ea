/*
 * Wraps an xs:annotation element and builds XSDDocumentation wrappers for its documentation
 * children.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:annotation. */
public class XSDAnnotation extends XSDNode {

    public XSDAnnotation(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public ArrayList<XSDDocumentation> getDocumentations() {
        // A new list of fresh wrappers is built on every call; with no documentation children it
        // is empty.
        ArrayList<XSDDocumentation> list = new ArrayList<XSDDocumentation>();
        for (Element e : children("documentation")) {
            list.add(new XSDDocumentation(e, schema));
        }
        return list;
    }
}
