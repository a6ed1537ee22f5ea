/*
 * Root of the object tree built from an XMI file. It records the XMI version and holds the
 * package, model and extension, plus any packaged elements or owned members at top level. Its
 * populateDigester registers the rules for the root element, then calls the registrations of
 * UMLPackage, UMLModel and UMLExtension. One call therefore configures a Digester before parsing.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLXMI {
	private String version;
	private UMLPackage umlPackage;
	private UMLModel umlModel;
	private UMLExtension umlExtension;
	
	private ArrayList<UMLPackagedElement> packagedElements = new ArrayList<UMLPackagedElement>();
	private ArrayList<UMLOwnedMember> ownedMembers = new ArrayList<UMLOwnedMember>();
	
	public static void populateDigester(Digester digester) {
		String xmiRoot = "XMI";
		// Because it is created at the outermost element, it sits at the bottom of the Digester
		// stack and is the parent that child set-next rules act on.
		digester.addObjectCreate(xmiRoot, UMLXMI.class);
		
		digester.addSetProperties(xmiRoot);
		// The dotted xmi.version attribute cannot match a property by name, so it is mapped onto
		// version explicitly.
		digester.addSetProperties(xmiRoot, "xmi.version", "version");
		
		UMLPackage.populateDigester(digester);
		UMLModel.populateDigester(digester);
		UMLExtension.populateDigester(digester);
	}
	
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public UMLPackage getUMLPackage() {
		return umlPackage;
	}

	/**
	 * The XMI/Package set-next rule calls this, so a second Package element would replace the
	 * first.
	 */
	public void setUMLPackage(UMLPackage umlPackage) {
		this.umlPackage = umlPackage;
	}

	public UMLModel getUMLModel() {
		return umlModel;
	}

	public void setUMLModel(UMLModel umlModel) {
		this.umlModel = umlModel;
	}

	public ArrayList<UMLPackagedElement> getPackagedElements() {
		return packagedElements;
	}

	public void setPackagedElements(ArrayList<UMLPackagedElement> packagedElements) {
		this.packagedElements = packagedElements;
	}

	/**
	 * Receives packagedElement nodes that sit directly under the root, through the wildcard rule
	 * in UMLPackagedElement.
	 */
	public void addPackagedElement(UMLPackagedElement packagedElement) {
		this.packagedElements.add(packagedElement);
	}


	public UMLExtension getUMLExtension() {
		return umlExtension;
	}


	public void setUMLExtension(UMLExtension umlExtension) {
		this.umlExtension = umlExtension;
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
