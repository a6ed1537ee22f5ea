/*
 * Holds one UML package read from an XMI document: its id, name, comment text, and the packaged
 * elements and owned members gathered under it. The rule registration tells a Digester to build an
 * instance for each Package element that is a direct child of the XMI root. It fills the instance
 * from attributes and the comment body, then hands it to the enclosing object through
 * setUMLPackage when the element closes.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLPackage {

	private String id;
	private String name;
	private String ownedComment;
	
	private ArrayList<UMLPackagedElement> packagedElements = new ArrayList<UMLPackagedElement>();
	private ArrayList<UMLOwnedMember> ownedMembers = new ArrayList<UMLOwnedMember>();
	
	public static void populateDigester(Digester digester) {
		String xmiPackage = "XMI/Package";
		digester.addObjectCreate(xmiPackage, UMLPackage.class);
		
		digester.addSetProperties(xmiPackage);
		// The dotted xmi.id and xmi.name attributes cannot match bean properties, so they are
		// mapped onto id and name here.
		digester.addSetProperties(xmiPackage, "xmi.id", "id");
		digester.addSetProperties(xmiPackage, "xmi.name", "name");
		
		// Sets ownedComment from the text of the body element nested inside ownedComment.
		digester.addBeanPropertySetter(xmiPackage + "/ownedComment/body", "ownedComment");
		
		
		// This rule is registered after the create rule, so when the element ends it runs before
		// this package is popped, and the parent UMLXMI receives the finished package.
		digester.addSetNext(xmiPackage, "setUMLPackage");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwnedComment() {
		return ownedComment;
	}

	public void setOwnedComment(String ownedComment) {
		this.ownedComment = ownedComment;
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
	 * Called by the wildcard packagedElement rule for elements directly inside this package, which
	 * keeps them in document order.
	 */
	public void addPackagedElement(UMLPackagedElement packagedElement) {
		this.packagedElements.add(packagedElement);
	}

	
	public ArrayList<UMLOwnedMember> getOwnedMembers() {
		return ownedMembers;
	}

	
	public void setOwnedMembers(ArrayList<UMLOwnedMember> ownedMembers) {
		this.ownedMembers = ownedMembers;
	}

	
	public void addOwnedMember(UMLOwnedMember ownedMember) {
		this.ownedMembers.add(ownedMember);
	}

	
}
