/*
 * Reads a domain's property block into a BaseProps subclass, so domains can be resolved through
 * the same accessors ERWin9Model applies to attributes. For each root spelling, the rules create
 * the object and copy its XML attributes. They map twelve child elements to bean properties by
 * name, then attach the object to the enclosing Domain through setDomainProps.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class DomainProps extends BaseProps {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Domain_Groups/Domain/DomainProps", DomainProps.class);
		digester.addSetProperties("ERwin/Model/Domain_Groups/Domain/DomainProps");
		digester.addSetNext("ERwin/Model/Domain_Groups/Domain/DomainProps", "setDomainProps");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Name","name");
		// Long_Id becomes longId, the key that DomainGroups matches against an attribute's
		// parentDomainRef when the attribute's own data type is blank.
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Long_Id","longId");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Built_In_Id","builtInId");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Type","type");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Null_Option_Type","nullOptionType");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Physical_Name","physicalName");
		// Physical_Data_Type and Logical_Data_Type are the two values ERWin9Model reads as a
		// domain's fallback data type. It uses the physical one for PHYSICAL and DDL models and
		// the logical one for LOGICAL models.
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Physical_Data_Type","physicalDataType");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Logical_Data_Type","logicalDataType");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Attribute_Name","attributeName");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Column_Name","columnName");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Column_Comment","columnComment");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/SQLServer_Code_Type","sqlServerCodeType");

		// The block is repeated under the lower-case root because digester patterns compare
		// element names case-sensitively, so documents rooted at either spelling are parsed.
		digester.addObjectCreate("erwin/Model/Domain_Groups/Domain/DomainProps", DomainProps.class);
		digester.addSetProperties("erwin/Model/Domain_Groups/Domain/DomainProps");
		digester.addSetNext("erwin/Model/Domain_Groups/Domain/DomainProps", "setDomainProps");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Name","name");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Long_Id","longId");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Built_In_Id","builtInId");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Type","type");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Null_Option_Type","nullOptionType");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Physical_Name","physicalName");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Physical_Data_Type","physicalDataType");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Logical_Data_Type","logicalDataType");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Attribute_Name","attributeName");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Column_Name","columnName");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Column_Comment","columnComment");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/SQLServer_Code_Type","sqlServerCodeType");
	}
}
