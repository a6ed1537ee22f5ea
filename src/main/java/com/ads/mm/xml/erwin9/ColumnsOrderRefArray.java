/*
 * Holds the physical column order references of one entity. Its digester rules create one array
 * per Columns_Order_Ref_Array element for both root spellings and pass it up through
 * setColumnsOrderRefArray. They also delegate to ColumnsOrderRef, so each nested entry lands in
 * addColumnOrderRef.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ColumnsOrderRefArray {

	private ArrayList<ColumnsOrderRef> columnsOrderRefs = new ArrayList<>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", ColumnsOrderRefArray.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array");
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array","setColumnsOrderRefArray");

		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", ColumnsOrderRefArray.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array","setColumnsOrderRefArray");

		ColumnsOrderRef.populateDigester(digester);
	}


	public void addColumnOrderRef(ColumnsOrderRef cor) {
		this.columnsOrderRefs.add(cor);
	}


	/**
	 * @return the columnsOrderRefs
	 */
	public ArrayList<ColumnsOrderRef> getColumnsOrderRefs() {
		// Returns the live list rather than a copy, so callers see, and can change, the parsed
		// entries directly.
		return columnsOrderRefs;
	}

}
