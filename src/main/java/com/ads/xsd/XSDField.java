package com.ads.xsd;

import org.w3c.dom.Element;

/** An xs:field of an identity constraint. */
public class XSDField extends XSDNode {

    public XSDField(Element element, XSDSchema schema) {
        super(element, schema);
    }

    /** The name attribute, which XML Schema does not define for fields; usually null. */
    public String getName() {
        return attribute("name");
    }

    public String getXPath() {
        // Null when absent; otherwise the xpath string as written, not evaluated.
        return attribute("xpath");
    }
}
