/*
 * Collects the child relationship references listed under a view's properties in an ERwin XML
 * model. For both root spellings, populateDigester creates one instance per array element and
 * hands it to the enclosing object through setChildRelationshipsRefArray. It then lets
 * ChildRelationshipsRef add the rules for the individual entries.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ChildRelationshipsRefArray {

	private ArrayList<ChildRelationshipsRef> childRelationshipsRefs = new ArrayList<>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array", ChildRelationshipsRefArray.class);
		digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array");
		digester.addSetNext("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array","setChildRelationshipsRefArray");

		digester.addObjectCreate("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array", ChildRelationshipsRefArray.class);
		digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array");
		digester.addSetNext("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array","setChildRelationshipsRefArray");

		ChildRelationshipsRef.populateDigester(digester);
	}

	/**
	 * Appends each parsed reference in document order; nothing in this class removes entries, so
	 * the list only grows during a parse.
	 */
	public void addColumnsOrderRef(ChildRelationshipsRef cor) {
		this.childRelationshipsRefs.add(cor);
	}

	/**
	 * @return the childRelationshipsRef
	 */
	public ArrayList<ChildRelationshipsRef> getChildRelationshipsRef() {
		return childRelationshipsRefs;
	}

}
