/*
 * Represents one packagedElement node of an XMI model, which can nest further packaged elements
 * and carry attributes, comments and nested classifiers. Its rules use a wildcard pattern, so an
 * instance is created at every depth. When the element closes, the instance is passed to the
 * object below it on the Digester stack through addPackagedElement. The result is a tree that
 * mirrors the XML nesting.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLPackagedElement {

	private String id;
	private String type;
	private String name;
	
	private ArrayList<UMLPackagedElement> packagedElements = new ArrayList<UMLPackagedElement>();
	private ArrayList<UMLOwnedAttribute> ownedAttributes = new ArrayList<UMLOwnedAttribute>();
	private ArrayList<UMLOwnedComment> ownedComments = new ArrayList<UMLOwnedComment>();
	private ArrayList<UMLNestedClassifier> nestedClassifiers = new ArrayList<UMLNestedClassifier>();
	
	public static void populateDigester(Digester digester) {
		String xmiPackagedElement = "*/packagedElement";
		digester.addObjectCreate(xmiPackagedElement, UMLPackagedElement.class);
		
		digester.addSetProperties(xmiPackagedElement);
		// xmi.type contains a dot and cannot map to a property by name, so it is mapped onto type
		// explicitly.
		digester.addSetProperties(xmiPackagedElement, "xmi.type", "type");
		digester.addSetProperties(xmiPackagedElement, "name", "name");
		digester.addSetProperties(xmiPackagedElement, "id", "id");
		
		// This runs at element end, before the create rule pops this object. The parent may be
		// UMLXMI, UMLPackage or another UMLPackagedElement, and each of them defines
		// addPackagedElement.
		digester.addSetNext(xmiPackagedElement, "addPackagedElement");
		
		// The rules for attributes and comments come from those two classes, which receive this
		// element's pattern as their base.
		UMLOwnedAttribute.populateDigester(digester, xmiPackagedElement);
		UMLOwnedComment.populateDigester(digester, xmiPackagedElement);
	}
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public ArrayList<UMLPackagedElement> getPackagedElements() {
		return packagedElements;
	}


	/**
	 * Replaces the list outright, so a null argument makes a later addPackagedElement throw
	 * NullPointerException.
	 */
	public void setPackagedElements(ArrayList<UMLPackagedElement> packagedElements) {
		this.packagedElements = packagedElements;
	}

	/**
	 * Target of the set-next rule for a packagedElement nested directly inside this one, so
	 * children keep document order.
	 */
	public void addPackagedElement(UMLPackagedElement packagedElement) {
		this.packagedElements.add(packagedElement);
	}


	/**
	 * Returns the live list, not a copy, so a caller that changes it changes this element.
	 */
	public ArrayList<UMLOwnedAttribute> getOwnedAttributes() {
		return ownedAttributes;
	}


	public void setOwnedAttributes(ArrayList<UMLOwnedAttribute> ownedAttributes) {
		this.ownedAttributes = ownedAttributes;
	}

	public void addOwnedAttribute(UMLOwnedAttribute ownedAttribute) {
		this.ownedAttributes.add(ownedAttribute);
	}

	public ArrayList<UMLOwnedComment> getOwnedComments() {
		return ownedComments;
	}


	public void setOwnedComments(ArrayList<UMLOwnedComment> ownedComments) {
		this.ownedComments = ownedComments;
	}

	public void addOwnedComment(UMLOwnedComment ownedComment) {
		this.ownedComments.add(ownedComment);
	}


	public ArrayList<UMLNestedClassifier> getNestedClassifiers() {
		return nestedClassifiers;
	}


	public void setNestedClassifiers(ArrayList<UMLNestedClassifier> nestedClassifiers) {
		this.nestedClassifiers = nestedClassifiers;
	}

	public void addNestedClassifier(UMLNestedClassifier nestedClassifier) {
		this.nestedClassifiers.add(nestedClassifier);
	}
	
}
