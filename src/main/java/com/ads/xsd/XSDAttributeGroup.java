package com.ads.xsd;

import java.util.ArrayList;

import org.w3c.dom.Element;

/** An xs:attributeGroup: a named group or a reference to one. */
public class XSDAttributeGroup extends XSDNode {

    public XSDAttributeGroup(Element element, XSDSchema schema) {
        super(element, schema);
    }

    public String getName() {
        return attribute("name");
    }

    public String getReference() {
        return localName(attribute("ref"));
    }

    /**
     * The attributes of the group; a reference gives the attributes of the referenced global
     * group (and of the groups that one refers to).
     */
    public ArrayList<XSDAttribute> getAttributes() {
        ArrayList<XSDAttribute> list = new ArrayList<XSDAttribute>();
        String ref = getReference();
        if (ref != null) {
            XSDAttributeGroup group = schema == null ? null : schema.findAttributeGroup(ref);
            // Only a found group that is not itself a reference is expanded. A reference to a
            // reference gives an empty list.
            if (group != null && group.getReference() == null) {
                list.addAll(group.getAttributes());
            }
            // A reference returns only the referenced group's attributes; its own children are
            // ignored.
            return list;
        }
        list.addAll(attributes());
        for (Element e : children("attributeGroup")) {
            XSDAttributeGroup nested = new XSDAttributeGroup(e, schema);
            // A nested group that refers back to this group's own name is skipped. Expanding it
            // would recurse into this same group without end.
            if (nested.getReference() == null || !nested.getReference().equals(getName())) {
                list.addAll(nested.getAttributes());
            }
        }
        return list;
    }
}
