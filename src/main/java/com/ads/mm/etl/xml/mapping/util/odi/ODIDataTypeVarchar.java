/*
 * Writes one ODI SnpMapRef XML object that points a mapping at the generic SQL VARCHAR data type.
 * The constructor hands its identifiers and SQL type to the ODIDataType base class. toXML then
 * appends the object to a builder the caller owns. Only IMapRef, IOwnerMapping, IRefId and RefGuid
 * vary: they come from id, the mapping's id, refId and uuId. Every other field is fixed text.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

import com.ads.mm.etl.xml.mapping.MMMapping;

class ODIDataTypeVarchar extends ODIDataType {

    protected ODIDataTypeVarchar(String id, String refId, String uuId, String sqlType) {
        super(id, refId, uuId, sqlType);
    }

    /**
     * Appends to the builder and neither clears nor returns it, so the caller controls where the
     * object lands among the others. The text opens with a newline, so objects appended one after
     * another each start on a new line.
     */
    @Override
    public void toXML(StringBuilder sbu, MMMapping mapping) {
        // Fields are written in the fixed order below, and QualifiedName and GlobalId are
        // constants shared by every instance. String concatenation turns a null id, refId or uuId
        // into the literal text null inside its CDATA section.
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
                .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[7f2a7e8d-722e-4949-8706-18cbf46d3d68]]></Field>")
                .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + id + "]]></Field>")
                .append("\n\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + mapping.getMappindId() + "]]></Field>")
                .append("\n\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + refId + "]]></Field>")
                .append("\n\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"Name\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"QualifiedName\" type=\"java.lang.String\"><![CDATA[GENERIC_SQL.VARCHAR]]></Field>")
                .append("\n\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"RefGuid\" type=\"java.lang.String\"><![CDATA[" + uuId + "]]></Field>")
                .append("\n\t<Field name=\"ScGuid\" type=\"java.lang.String\">null</Field>")
                .append("\n</Object>");
    }

}
