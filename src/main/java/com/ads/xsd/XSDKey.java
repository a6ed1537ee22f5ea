/*
 * Wraps an xs:key, giving its name, its selector and its fields in document order.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:key: a selector XPath and the field XPaths that make the key. */
public class XSDKey extends XSDNode {

    public XSDKey(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public String getName() {
        return attribute("name");
    }

    public XSDSelector getSelector() {
        Element e = child("selector");
        // Without a selector child the result wraps the key element itself with a null XPath, so
        // callers always get an object and must check getXPath.
        return e == null ? new XSDSelector(element, schema, null) : new XSDSelector(e, schema, e.getAttribute("xpath"));
    }

    public ArrayList<XSDField> getFields() {
        ArrayList<XSDField> list = new ArrayList<XSDField>();
        for (Element e : children("field")) {
            list.add(new XSDField(e, schema));
        }
        return list;
    }
}
