package com.ads.xsd;

import org.w3c.dom.Element;

/** The xs:selector of an identity constraint. */
public class XSDSelector extends XSDNode {

    private final String xPath;

    /**
     * The XPath is passed in rather than read from the element, which may be the key itself.
     */
    public XSDSelector(Element element, XSDSchema schema, String xPath) {
        super(element, schema);
        this.xPath = xPath;
    }

    /** The selector XPath, or null when the key has no selector. */
    public String getXPath() {
        return xPath;
    }
}
