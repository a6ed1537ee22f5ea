/*
 * Writes a string data type as one SnpMapRef object in ODI's XML format, with varying values
 * wrapped in CDATA sections. The helper registers TEXT, NTEXT and STRING with this class.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

import com.ads.mm.etl.xml.mapping.MMMapping;

class ODIDataTypeString extends ODIDataType
{
	protected ODIDataTypeString(String id, String refId, String uuId, String sqlType)
	{
		super(id, refId, uuId, sqlType);
	}

	/**
	 * Appends to the caller's builder without clearing it, starting with a newline. The fields and
	 * varying values are the same as for the numeric type: id, the mapping's id, refId and uuId
	 * fill IMapRef, IOwnerMapping, IRefId and RefGuid. It differs in its fixed GlobalId, in
	 * QualifiedName FILE.String, and in indenting every field after the first with one tab instead
	 * of two. For the TEXT entry this gives IMapRef 100011 and IRefId 100012.
	 */
	@Override
	public void toXML(StringBuilder sbu, MMMapping mapping)
	{
		sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">")
				.append("\n\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\"><![CDATA[oracle.odi.domain.adapter.topology.IDataType]]></Field>")
				.append("\n\t<Field name=\"AdapterName\" type=\"java.lang.String\"><![CDATA[ODI]]></Field>")
				.append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"FcoGuid\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
				.append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[efcf6ddf-1e31-4401-9887-e0da2c479aa2]]></Field>")
				.append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
				.append("\n\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
				.append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + id + "]]></Field>")
				.append("\n\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA["
						+ mapping.getMappindId() + "]]></Field>")
				.append("\n\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + refId
						+ "]]></Field>")
				.append("\n\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
				.append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
				.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"Name\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"QualifiedName\" type=\"java.lang.String\"><![CDATA[FILE.String]]></Field>")
				.append("\n\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">null</Field>")
				.append("\n\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
				.append("\n\t<Field name=\"RefGuid\" type=\"java.lang.String\"><![CDATA[" + uuId + "]]></Field>")
				.append("\n\t<Field name=\"ScGuid\" type=\"java.lang.String\">null</Field>").append("\n</Object>");
	}
}
