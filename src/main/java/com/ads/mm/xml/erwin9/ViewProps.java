/*
 * Holds the descriptive properties of one view, read from its ViewProps element and attached to
 * the View through setViewProps. The scalar fields are filled from the text of child elements by
 * bean-property rules. The column-order array is built by its own class's rules and arrives
 * through setViewPhysicalColumnsOrderRefArray, while ChildRelationshipsRefArray registers its own
 * rules from here. The string values are kept exactly as read, and nothing is parsed or validated.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ViewProps {
    private String definition;
    private String name;
    private String userFormattedPhysicalName;
    private String userFormattedName;
    private String schemaName;
    private String longId;
    /**
     * Null unless the view has a Physical_Columns_Order_Ref_Array element, so callers must check
     * before iterating.
     */
    private ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray;
    /**
     * No rule in this class sets this field, and it is filled, if at all, through
     * setChildRelationshipsRefArray.
     */
    private ChildRelationshipsRefArray childRelationshipsRefArray;
    private String schemaRef;
    private String comment;

    /**
     * Rules are duplicated for the ERwin and erwin roots because Digester path matching is
     * case-sensitive. In each block the object is created when the element starts, and the eight
     * text properties are set as their child elements close. Then setNext passes the object to the
     * View when the element ends.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View/ViewProps", ViewProps.class); 
        digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps");
        digester.addSetNext("ERwin/Model/View_Groups/View/ViewProps", "setViewProps");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Definition", "definition");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/User_Formatted_Name", "userFormattedName");
        // Schema_Name and Schema_Ref are read independently, and nothing here checks that they
        // agree.
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Schema_Ref", "schemaRef");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Comment", "comment");

        digester.addObjectCreate("erwin/Model/View_Groups/View/ViewProps", ViewProps.class); 
        digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps");
        digester.addSetNext("erwin/Model/View_Groups/View/ViewProps", "setViewProps");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Schema_Ref", "schemaRef");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Comment", "comment");

        // Registering the nested rules here means a single ViewGroups.populateDigester call wires
        // up the full view subtree.
        ViewPhysicalColumnsOrderRefArray.populateDigester(digester);
        ChildRelationshipsRefArray.populateDigester(digester);
    }


	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}

	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}

	public String getUserFormattedName() {
		return userFormattedName;
	}

	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getLongId() {
		return longId;
	}

	public void setLongId(String longId) {
		this.longId = longId;
	}

	
	   public ChildRelationshipsRefArray getChildRelationshipsRefArray() {
		return childRelationshipsRefArray;
	}

	public void setChildRelationshipsRefArray(
			ChildRelationshipsRefArray childRelationshipsRefArray) {
		this.childRelationshipsRefArray = childRelationshipsRefArray;
	}


	public ViewPhysicalColumnsOrderRefArray getViewPhysicalColumnsOrderRefArray() {
		return viewPhysicalColumnsOrderRefArray;
	}


	/**
	 * The names setViewProps, setViewPhysicalColumnsOrderRefArray and the text property names are
	 * looked up by string during parsing, so renaming any of them breaks the matching rule without
	 * the compiler noticing.
	 */
	public void setViewPhysicalColumnsOrderRefArray(
			ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray) {
		this.viewPhysicalColumnsOrderRefArray = viewPhysicalColumnsOrderRefArray;
	}


public String getSchemaRef() {
		return schemaRef;
	}


	public void setSchemaRef(String schemaRef) {
		this.schemaRef = schemaRef;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
