/*
 * Wraps an xs:choice DOM element and exposes its direct element, group, choice and sequence
 * children and its annotation, each rebuilt from the DOM on every call.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:choice. */
public class XSDChoice extends XSDNode {

    public XSDChoice(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public ArrayList<XSDElement> getElements() {
        return elements();
    }

    public ArrayList<XSDGroup> getGroups() {
        return groups();
    }

    public ArrayList<XSDChoice> getChoices() {
        return choices();
    }

    public ArrayList<XSDSequence> getSequences() {
        return sequences();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
