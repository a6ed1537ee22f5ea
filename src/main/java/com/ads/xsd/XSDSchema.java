/*
 * Wraps the root xs:schema element and merges its top-level declarations with those of added
 * included documents into one global view. Lists take the root's own children first, then each
 * included root in the order it was added, and lookups by name scan that same order and return the
 * first match. Included roots must be added before lookups that should see them, since nothing is
 * cached.
 */
package com.ads.xsd;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * An xs:schema and the global declarations of the schema documents it includes.
 */
public class XSDSchema extends XSDNode {

    /**
     * Root elements registered through addIncludedSchema; duplicates are kept, so adding a root
     * twice repeats its declarations.
     */
    private final List<Element> includedRoots = new ArrayList<Element>();

    public XSDSchema(Element element) {
        // Passes null as schema; wrappers created by this class get this instance instead.
        super(element, null);
    }

    /** Adds the root element of an included (or imported) schema document. */
    public void addIncludedSchema(Element root) {
        // No check is made that the root is an xs:schema; only its direct XML Schema children are
        // read later.
        includedRoots.add(root);
    }

    public String getTargetNamespace() {
        return attribute("targetNamespace");
    }

    public ArrayList<XSDAttribute> getAttributes() {
        ArrayList<XSDAttribute> list = new ArrayList<XSDAttribute>();
        for (Element e : globals("attribute")) {
            list.add(new XSDAttribute(e, this));
        }
        return list;
    }

    public ArrayList<XSDComplexType> getComplexTypes() {
        ArrayList<XSDComplexType> list = new ArrayList<XSDComplexType>();
        for (Element e : globals("complexType")) {
            list.add(new XSDComplexType(e, this));
        }
        return list;
    }

    public ArrayList<XSDElement> getElements() {
        ArrayList<XSDElement> list = new ArrayList<XSDElement>();
        for (Element e : globals("element")) {
            list.add(new XSDElement(e, this));
        }
        return list;
    }

    public ArrayList<XSDGroup> getGroups() {
        ArrayList<XSDGroup> list = new ArrayList<XSDGroup>();
        for (Element e : globals("group")) {
            list.add(new XSDGroup(e, this));
        }
        return list;
    }

    public ArrayList<XSDSimpleType> getSimpleTypes() {
        ArrayList<XSDSimpleType> list = new ArrayList<XSDSimpleType>();
        for (Element e : globals("simpleType")) {
            list.add(new XSDSimpleType(e, this));
        }
        return list;
    }

    public ArrayList<XSDAttributeGroup> getAttributeGroups() {
        ArrayList<XSDAttributeGroup> list = new ArrayList<XSDAttributeGroup>();
        for (Element e : globals("attributeGroup")) {
            list.add(new XSDAttributeGroup(e, this));
        }
        return list;
    }

    public XSDElement findElement(String name) {
        Element e = global("element", name);
        return e == null ? null : new XSDElement(e, this);
    }

    public XSDAttribute findAttribute(String name) {
        Element e = global("attribute", name);
        return e == null ? null : new XSDAttribute(e, this);
    }

    public XSDAttributeGroup findAttributeGroup(String name) {
        Element e = global("attributeGroup", name);
        return e == null ? null : new XSDAttributeGroup(e, this);
    }

    /**
     * Only top-level children are collected, so local declarations inside types or groups never
     * appear.
     */
    private ArrayList<Element> globals(String localName) {
        ArrayList<Element> list = new ArrayList<Element>(children(localName));
        for (Element root : includedRoots) {
            for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && isXSD((Element) n, localName)) {
                    list.add((Element) n);
                }
            }
        }
        return list;
    }

    private Element global(String localName, String name) {
        // A null name finds nothing rather than failing.
        if (name == null) {
            return null;
        }
        for (Element e : globals(localName)) {
            // Compares the name attribute exactly, with no prefix stripping, so callers pass a
            // local name such as the one getReference returns.
            if (name.equals(e.getAttribute("name"))) {
                return e;
            }
        }
        return null;
    }
}
