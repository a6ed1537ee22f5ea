package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:restriction with its facets. */
public class XSDRestriction extends XSDNode {

    public XSDRestriction(Element element, XSDSchema schema) {
        super(element, schema);
    }

    /** The local name of the base type, e.g. "decimal" for base="xs:decimal". */
    public String getBase() {
        return localName(attribute("base"));
    }

    /** The prefix of the base type, e.g. "xs". */
    public String getPrefix() {
        return prefix(attribute("base"));
    }

    /** The maxLength facet (or length facet), "" when there is none. */
    public String getMaxLength() {
        String value = facet("maxLength");
        // maxLength wins; length is used only when maxLength is absent or blank.
        return value.isEmpty() ? facet("length") : value;
    }

    /** The totalDigits facet, "" when there is none. */
    public String getTotalDigits() {
        return facet("totalDigits");
    }

    /** The fractionDigits facet, "" when there is none. */
    public String getFractionDigits() {
        return facet("fractionDigits");
    }

    public ArrayList<XSDGroup> getGroup() {
        return groups();
    }

    public XSDAnnotation getAnnotation() {
        return annotation();
    }

    private String facet(String name) {
        Element e = child(name);
        // Only direct facet children are read. value=" 20 " gives "20", and a facet without a
        // value attribute gives an empty string.
        return e == null ? "" : e.getAttribute("value").trim();
    }
}
