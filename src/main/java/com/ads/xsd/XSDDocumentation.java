/*
 * Wraps an xs:documentation element; its text is the concatenated text of all descendant nodes,
 * trimmed of surrounding whitespace.
 */
package com.ads.xsd;

import org.w3c.dom.Element;

/** An xs:documentation. */
public class XSDDocumentation extends XSDNode {

    public XSDDocumentation(Element element, XSDSchema schema) {
        super(element, schema);
    }

    /** The documentation text, trimmed. */
    public String getTextContent() {
        String text = element.getTextContent();
        return text == null ? null : text.trim();
    }
}
