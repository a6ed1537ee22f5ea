/*
 * Wraps an xs:complexType element and hands out wrappers for its content model, attributes and
 * annotation, each rebuilt from the DOM on every call. Single-valued getters take the first
 * matching XML Schema child and return null when there is none. List getters return direct
 * children in document order, or an empty list. Every wrapper carries the same schema, so
 * references found deeper can still be resolved against global declarations.
 */
package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:complexType, global (named) or inline. */
public class XSDComplexType extends XSDNode {

    public XSDComplexType(Element element, XSDSchema schema) {
        super(element, schema);
    }

    /** The name attribute; an inline (unnamed) type takes the name of the element that declares it. */
    public String getName() {
        String name = attribute("name");
        // Only an xs:element parent lends its name; an unnamed type under anything else, or under
        // an element without a name attribute such as one using ref, yields null.
        if (name == null && element.getParentNode() instanceof Element && isXSD((Element) element.getParentNode(), "element")) {
            Element declaring = (Element) element.getParentNode();
            name = declaring.hasAttribute("name") ? declaring.getAttribute("name") : null;
        }
        return name;
    }

    public XSDSequence getSequence() {
        Element e = child("sequence");
        return e == null ? null : new XSDSequence(e, schema);
    }

    public XSDChoice getChoice() {
        Element e = child("choice");
        return e == null ? null : new XSDChoice(e, schema);
    }

    public XSDAll getXSDAll() {
        Element e = child("all");
        return e == null ? null : new XSDAll(e, schema);
    }

    /** The group references of the content model. */
    public ArrayList<XSDGroup> getGroup() {
        return groups();
    }

    public ArrayList<XSDAttribute> getAttributes() {
        return attributes();
    }

    public ArrayList<XSDAttributeGroup> getAttributesGroup() {
        // Only direct xs:attributeGroup children are wrapped; their names or references are not
        // resolved here.
        ArrayList<XSDAttributeGroup> list = new ArrayList<XSDAttributeGroup>();
        for (Element e : children("attributeGroup")) {
            list.add(new XSDAttributeGroup(e, schema));
        }
        return list;
    }

    public XSDComplexContent getComplexContent() {
        Element e = child("complexContent");
        return e == null ? null : new XSDComplexContent(e, schema);
    }

    public XSDSimpleContent getSimpleContent() {
        Element e = child("simpleContent");
        return e == null ? null : new XSDSimpleContent(e, schema);
    }

    /** Every element declared inside this type, at any depth. */
    public ArrayList<XSDElement> getElement() {
        return descendantElements();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }
}
