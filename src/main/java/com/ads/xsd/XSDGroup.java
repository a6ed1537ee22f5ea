package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:group: a named model group (name=) or a reference to one (ref=). */
public class XSDGroup extends XSDNode {

    public XSDGroup(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public String getName() {
        // Null for a reference, which carries ref= instead.
        return attribute("name");
    }

    /** The local name of the referenced group, or null. */
    public String getReference() {
        return localName(attribute("ref"));
    }

    public ArrayList<XSDAll> getAlls() {
        // Empty for a reference, whose content lives in the named group it points to.
        return alls();
    }

    public ArrayList<XSDSequence> getSequences() {
        return sequences();
    }

    public ArrayList<XSDChoice> getChoices() {
        return choices();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
