/*
 * Turns an MMMapping into one XML string in the SunopsisExport format by appending literal object
 * blocks to a single StringBuilder. toXML caches the mapping info. mappingToXML then attaches an
 * ODIHelper to the mapping as user data and derives the multi-source, joiner and transformation
 * flags. It then calls one writer per section in a fixed order: header, datastore tables with
 * their columns, an optional JOIN and EXPRESSION component, the connections and expressions
 * between them, the data types that were used, and a closing summary. Writers share state in two
 * ways: through the ODIHelper, which holds the flags and the components that later connection
 * writers reuse, and through an instance field that gathers data types. Objects refer to each
 * other by writing the same preserved or associated id into several blocks.
 */
package com.ads.mm.etl.xml.mapping.util.odi;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;

/**
 * Stateful converter: mappingInfo and hsUsedDataTypes are filled while toXML runs, and every
 * writer is private and reached only through toXML, which sets them up first. Two conversions
 * running at the same time on one instance would overwrite each other's mappingInfo and mix their
 * data types, so each concurrent conversion needs its own instance.
 */
public class ODIUtil {

    /**
     * Prefix of a numbered input reference inside transformation pseudo code, as in %1 or %2.
     * fillPseudoCode concatenates it unquoted into its regular expressions, so replacing it with a
     * regex metacharacter such as $ or * would change what those patterns match.
     */
    private static final String SOURCE_IN_EXPRESSION_IDENTIFIER = "%";
    private static final String LOOKUP_IN_EXPRESSION_IDENTIFIER = "#";
    /**
     * Key under which fillPseudoCode stores the parsed text, where each input reference has become
     * an @{Rn} placeholder. attributeExpressionToXML reads it back into the ParsedTxt field.
     */
    private static final String TRANSFORMATION_EXPRESSION_PARSED_TEXT = 
        "TRANSFORMATION_EXPRESSION_PARSED_TEXT";
    /**
     * Key for the readable text, where each input reference has become TABLE.COLUMN;
     * attributeExpressionToXML writes it into the Txt field.
     */
    private static final String TRANSFORMATION_EXPRESSION_TEXT = 
        "TRANSFORMATION_EXPRESSION_TEXT";
    /**
     * Prefix of every attribute name on the EXPRESSION component. getTransformationAttributeName
     * appends a column name, so column AMOUNT gives Exp_AMOUNT. When no column is found it returns
     * the bare prefix Exp_.
     */
    private static final String TRANSFORMATION_ATTRIBUTE_PREFIX = "Exp_";

    /**
     * Assigned by toXML before any writer runs. The header, table and transformation-attribute
     * writers read the mapping name, id, description, users and dates from it. It keeps its value
     * after toXML returns and is replaced on the next call.
     */
    private MMMappingInfo mappingInfo = null;
    /**
     * Data types met while writing column attributes and expression attributes. Because it is a
     * set, mappingDatatypesToXML writes each type once even when many columns share it, as far as
     * ODIDataType equality groups them. Nothing shown removes entries, so on a reused instance the
     * types from earlier mappings are still in the set for later calls.
     */
    private HashSet<ODIDataType> hsUsedDataTypes = 
        new HashSet<ODIDataType>();

    /**
     * Public entry point: caches the mapping info for the writers, writes the whole export into a
     * fresh builder and returns the text. It also changes the mapping, because mappingToXML
     * replaces the mapping's user data with a new ODIHelper on every call.
     */
    public String toXML(MMMapping mapping) {
        StringBuilder sbu = new StringBuilder();
        this.mappingInfo = mapping.getMappingInfo();
        this.mappingToXML(sbu, mapping);
        return sbu.toString();
    }

    /**
     * The order of these calls is required. fillDependencies sets the flags that every later
     * writer checks. The JOIN and EXPRESSION writers store their components in the helper before
     * the connection writers read them back. The data-type section runs only after every writer
     * that adds to hsUsedDataTypes. The footer closes the root element that the header opens, so
     * it must stay last.
     */
    private void mappingToXML(StringBuilder sbu, MMMapping mapping) {
        // A new helper for each export, so flags and components from an earlier mapping never
        // reach this one.
        ODIHelper odiHelper = new ODIHelper();
        mapping.setUserData(odiHelper); //Need for keeping to use in Connections, Transmaps etc
        // Must run before the writers below. Every one of them that reads an ODIHelper flag would
        // otherwise see the helper's initial values instead of values derived from this mapping.
        this.fillDependencies(mapping);
        this.mappingHeaderToXML(sbu, mapping);
        this.mappingSourceToXML(sbu, mapping);
        this.mappingTargetToXML(sbu, mapping);
        // The JOIN writer runs before the EXPRESSION writer and before every connection writer. It
        // is the only place the joiner component is created and stored for
        // connectionJoinerToTransformationToXML and connectionJoinerToTargetToXML.
        this.mappingJoinerWithConnectorToXML(sbu, mapping);
        this.mappingTransformationToXML(sbu, mapping);
        // Which connection writers produce output depends on the flags. With no transformation and
        // one source, there is a direct source-to-target link. With no transformation and several
        // sources, the JOIN feeds each target. With a transformation and one source, the source
        // feeds EXPRESSION, which feeds each target. With a transformation and several sources,
        // the JOIN feeds EXPRESSION. The one-to-one attribute copies on the next line are not flag
        // guarded and run in every case.
        this.connectionSourceToTargetToXML(sbu, mapping);
        this.connectionSourceAttributesToTargetAttributesToXML(sbu, mapping);
        this.connectionSourceToTransformationToXML(sbu, mapping);
        this.connectionSourceAttributesToTransformationToXML(sbu, mapping);
        this.connectionTransformationToTargetToXML(sbu, mapping);
        this.connectionTransformationAttributesToTargetToXML(sbu, mapping);
        this.connectionJoinerToTransformationToXML(sbu, mapping);
        this.connectionJoinerToTargetToXML(sbu, mapping);
        // Placed after every writer that records a data type, namely mappingColumnToXML through
        // the source and target walks and the expression attributes in mappingTransformationToXML.
        // A type recorded after this call would be referenced without a definition.
        this.mappingDatatypesToXML(sbu, mapping);
        this.mappingFooterToXML(sbu, mapping);
    }

    /**
     * Computes the flags once per export from table counts and transformation use. multiSource and
     * joinerUsed use the same test, more than one source table. So two source tables produce a
     * JOIN component, while a single source table is connected directly to a target or to
     * EXPRESSION.
     */
    private void fillDependencies(MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        odiHelper.setMultiSource(mapping.getSourceSystems().getTablesCount() > 1); 
        odiHelper.setMultiTarget(mapping.getTargetSystems().getTablesCount() > 1); 
        // Whether any transformation is used chooses between the expression path and the direct
        // source-to-target path in the connection writers.
        odiHelper.setTransformationUsed(mapping.getTransformations().isTransformationUsed());
        odiHelper.setJoinerUsed(mapping.getSourceSystems().getTablesCount() > 1);
    }

    /**
     * Opens the SunopsisExport root and writes the mapping object. Values from mappingInfo are
     * placed inside CDATA as they are, so they must not contain the sequence ]]>. Both timestamps
     * use the pattern yyyy-MM-dd HH:mm:ss.0, which always prints a literal .0 fraction. IMapping
     * is the mappingInfo id, and each table's objects repeat it as IOwnerMapping.
     */
    private void mappingHeaderToXML(StringBuilder sbu, MMMapping mapping) {
        sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
        .append("\n<SunopsisExport>")
        .append("\n    <Admin RepositoryVersion=\"05.01.01.16\" IsLegacyIdCompatible=\"false\"/>")
        .append("\n    <Object class=\"com.sunopsis.dwg.dbobj.SnpMapping\">")
        .append("\n        <Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + this.mappingInfo.getMapName() + "]]></Field>")
        .append("\n        <Field name=\"Descript\" type=\"java.lang.String\"><![CDATA[" + this. mappingInfo.getMapDescription() + "]]></Field>")
        .append("\n        <Field name=\"Description\" type=\"java.lang.String\"><![CDATA[" + this. mappingInfo.getMapDescription() + "]]></Field>")
        .append("\n        <Field name=\"ExtVersion\" type=\"java.lang.String\">null</Field>")
        .append("\n        <Field name=\"FirstDate\" type=\"java.sql.Timestamp\"><![CDATA[" + ApplicationUtil.getFormattedDateTime(this.mappingInfo.getCreatedDateTime(),  "yyyy-MM-dd HH:mm:ss.0") + "]]></Field>")
        .append("\n        <Field name=\"FirstUser\" type=\"java.lang.String\"><![CDATA[" + this.mappingInfo.getCreatedBy() + "]]></Field>")
        .append("\n        <Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + mapping.getUUID() + "]]></Field>")
        .append("\n        <Field name=\"IndChange\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
        .append("\n        <Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n        <Field name=\"IsReusable\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
        .append("\n        <Field name=\"IContextMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n        <Field name=\"IFolder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[3]]></Field>")
        .append("\n        <Field name=\"IMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + this.mappingInfo.getMappingId() + "]]></Field>")
        .append("\n        <Field name=\"IProject\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n        <Field name=\"IScBaseMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n        <Field name=\"IScMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n        <Field name=\"IScOrigMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n        <Field name=\"LastDate\" type=\"java.sql.Timestamp\"><![CDATA[" + ApplicationUtil.getFormattedDateTime(this.mappingInfo.getLastModifiedDateTime(),  "yyyy-MM-dd HH:mm:ss.0") + "]]></Field>")
        .append("\n        <Field name=\"LastUser\" type=\"java.lang.String\"><![CDATA[" + this.mappingInfo.getLastModifiedBy() + "]]></Field>")
        .append("\n        <Field name=\"MetadataVersion\" type=\"java.lang.String\"><![CDATA[12]]></Field>")
        .append("\n        <Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + this.mappingInfo.getMapName() + "]]></Field>")
        .append("\n        <Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n    </Object>");
    }

    /**
     * Writes every source table found by walking systems, then environments, then tables. Output
     * order follows the iteration order of those collections. Source and target tables go through
     * the same mappingTableToXML, so each table gets both an INPUT1 and an OUTPUT1 connection
     * point whichever side it is on.
     */
    private void mappingSourceToXML(StringBuilder sbu, MMMapping mapping) {
        for(MMDBSystem system :  mapping.getSourceSystems().values()) {
            for(MMDBEnvironment environment:  system.getEnvironmentMap().values()) {
                for(MMDBTable table : environment.getTableMap().values()) {
                    this.mappingTableToXML(sbu, mapping, table);
                } 
            }
        }    
    }

    /**
     * Same walk for the target tables. It runs after all source tables, so target columns, and the
     * data types they record, appear after the source ones.
     */
    private void mappingTargetToXML(StringBuilder sbu, MMMapping mapping) {
        for(MMDBSystem system : mapping.getTargetSystems().values()) {
            for(MMDBEnvironment environment: system.getEnvironmentMap().values()) {
                for(MMDBTable table : environment.getTableMap().values()) {
                    this.mappingTableToXML(sbu, mapping, table);
                } 
            }
        }
    }


    /**
     * Writes one datastore: a map reference, a DATASTORE component of type 1, an INPUT1 point of
     * role 1, an OUTPUT1 point of role 2, the cross-references, then each column. The table's
     * preserved id slots keep fixed meanings: 1 is the component, 2 the map reference, 3 the
     * referenced table, 4 the INPUT1 point and 5 the OUTPUT1 point. Every connection writer relies
     * on this, starting at slot 5 of a source table and ending at slot 4 of a target table.
     */
    private void mappingTableToXML(StringBuilder sbu, MMMapping mapping, MMDBTable table) {
        sbu.append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">")
        .append("\n\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\"><![CDATA[oracle.odi.domain.adapter.relational.IDataStore]]></Field>")
        .append("\n\t\t<Field name=\"AdapterName\" type=\"java.lang.String\"><![CDATA[ODI]]></Field>")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FcoGuid\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPREF") + "]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(2) + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + this.mappingInfo.getMappingId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(3) + "]]></Field>")
        .append("\n\t\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"QualifiedName\" type=\"java.lang.String\"><![CDATA[" + table.getCompleteName() + "]]></Field>")
        .append("\n\t\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"RefGuid\" type=\"java.lang.String\"><![CDATA[" + table.getUUID() + "]]></Field>")
        .append("\n\t\t<Field name=\"ScGuid\" type=\"java.lang.String\">null</Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapComp\">")
        .append("\n\t\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + table.getTableName() + "]]></Field>")
        .append("\n\t\t<Field name=\"CompTypeVersion\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPCOMP") + "]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IsCardinal\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IsDerivedName\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(1) + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapCompType\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(2) + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + this.mappingInfo.getMappingId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"ITechno\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + table.getTableName() + "]]></Field>")
        .append("\n\t\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"TypeName\" type=\"java.lang.String\"><![CDATA[DATASTORE]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
        .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
        .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPCPIN") + "]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(4) + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(1) + "]]></Field>")
        .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
        .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
        .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[O]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPCPOUT") + "]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(5) + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(1) + "]]></Field>")
        .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
        .append("\n\t</Object>\t")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_TABLE." + table.getPreservedId(3) + "]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getUUID() + "]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMPTYPE.1]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[0d5a2da0-6631-4235-8da3-c3b153d2191f]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMP." + table.getPreservedId(1) + "]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPCOMP") + "]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.1]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[afc08a78-e4fb-43bd-b602-ee46151b080e]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.2]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[ac3fd92c-54be-414b-98fb-6ccdf50b11b6]]></Field>")
        .append("\n\t</Object>");
        // Columns come after the table's own cross-references, and mappingColumnToXML places each
        // column attribute on this table's OUTPUT1 point, slot 5.
        for(MMDBColumn column : table.getColumnMap().values()) {
            this.mappingColumnToXML(sbu, mapping, table, column);
        }
    }

    /**
     * Writes three objects per column: a map reference to the column, an attribute of the
     * datastore, and a CHECK_NOT_NULL_INDICATOR property set to false. Column slot 1 is the
     * referenced column id and slot 2 the attribute id. Later expressions name slot 2 as their
     * owner attribute for a target column, or as the referenced attribute for a source column.
     * column.getId() serves as both the map reference id and the property id.
     */
    private void mappingColumnToXML(StringBuilder sbu, MMMapping mapping, 
                                    MMDBTable table, MMDBColumn column) {
        // Looks up the data type by the upper-cased column type, so varchar and VARCHAR find the
        // same entry, and unknown types fall back to the default type. This writer calls
        // toUpperCase on getDataType without a null check, so every column passed here needs a
        // data type.
        ODIDataType odiDataType = ODIDataTypeHelper.findDataType(column.getDataType().toUpperCase());
        if(odiDataType == null) {
            odiDataType = ODIDataTypeHelper.getDefaultDataType();
        }
        // Recording the type here is what makes mappingDatatypesToXML write its definition for the
        // ExtDtQualName id used below.
        this.hsUsedDataTypes.add(odiDataType);
        // IOwnerMapping below comes from mapping.getMappindId(), while the table objects take
        // mappingInfo.getMappingId(), so both must name the same mapping for the owner references
        // to agree. Prec and Scale are written outside CDATA, so a null object value prints as the
        // text null.
        sbu.append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapRef\">")
        .append("\n\t\t<Field name=\"AdapterIntfType\" type=\"java.lang.String\"><![CDATA[oracle.odi.domain.adapter.relational.IColumn]]></Field>")
        .append("\n\t\t<Field name=\"AdapterName\" type=\"java.lang.String\"><![CDATA[ODI]]></Field>")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FcoGuid\" type=\"java.lang.String\"><![CDATA[" + table.getUUID() + "]]></Field>")
        .append("\n\t\t<Field name=\"FcoQualifiedName\" type=\"java.lang.String\"><![CDATA[" + table.getCompleteName() + "]]></Field>")
        .append("\n\t\t<Field name=\"FcoQualifiedName2\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FcoQualifiedName3\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + column.getAssociatedUUID("GLOBALID") + "]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IFcoId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(3) + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + mapping.getMappindId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IRefId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(1) + "]]></Field>")
        .append("\n\t\t<Field name=\"IScId\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"QualifiedName\" type=\"java.lang.String\"><![CDATA[" + column.getColumnName() + "]]></Field>")
        .append("\n\t\t<Field name=\"QualifiedName2\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"QualifiedName3\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"RefCount\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"RefGuid\" type=\"java.lang.String\"><![CDATA[" + column.getAssociatedUUID("REFGUID") + "]]></Field>")
        .append("\n\t\t<Field name=\"ScGuid\" type=\"java.lang.String\">null</Field>")
        .append("\n\t</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapAttr\">")
        .append("\n\t\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"AttrPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"AttrType\" type=\"java.lang.String\"><![CDATA[P]]></Field>")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + column.getColumnName() + "]]></Field>")
        .append("\n\t\t<Field name=\"DataTypeName\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"ExtDtQualName\" type=\"java.lang.String\"><![CDATA[" + odiDataType.getId() + "]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + column.getAssociatedUUID("MAPATTR") + "]]></Field>")
        .append("\n\t\t<Field name=\"GrpFunc\" type=\"java.lang.String\"><![CDATA[AUTO]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntDtQualName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IsDerivedName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IsRequired\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(2) + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(5) + "]]></Field>")
        .append("\n\t\t<Field name=\"IParMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Length\" type=\"java.lang.String\"><![CDATA[" + column.getLength() + "]]></Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + column.getColumnName() + "]]></Field>")
        .append("\n\t\t<Field name=\"Prec\" type=\"java.lang.String\">" + column.getPrecision() + "</Field>")
        .append("\n\t\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Scale\" type=\"java.lang.String\">" + column.getScale() + "</Field>")
        .append("\n\t\t<Field name=\"SortPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[5]]></Field>")
        .append("\n\t\t<Field name=\"SourceDt\" type=\"java.lang.String\">null</Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapProp\">")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[CHECK_NOT_NULL_INDICATOR]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"DispNameKey\" type=\"java.lang.String\"><![CDATA[ComponentProperty.Datastore.CHECK_NOT_NULL_INDICATOR]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[5fd69118-da6a-40c4-b7a8-b204d85b82f8]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerDs\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerExecUnit\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(2) + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerPhyNode\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IPropDef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(2) + "]]></Field>")
        .append("\n\t\t<Field name=\"IPropXrefValue\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[CHECK_NOT_NULL_INDICATOR]]></Field>")
        .append("\n\t\t<Field name=\"PropDefGuid\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"PropDefQualifiedName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"PropOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[-1]]></Field>")
        .append("\n\t\t<Field name=\"PropType\" type=\"java.lang.String\"><![CDATA[B]]></Field>")
        .append("\n\t\t<Field name=\"PropValue\" type=\"java.lang.String\"><![CDATA[false]]></Field>")
        .append("\n</Object>");
    }

    /**
     * Delegates each gathered data type to its own toXML. The blocks follow the HashSet's
     * iteration order, not the order in which the types were first met.
     */
    private void mappingDatatypesToXML(StringBuilder sbu, MMMapping mapping) {
        for(ODIDataType odiDataType : this.hsUsedDataTypes.toArray(new ODIDataType[1])) {
            odiDataType.toXML(sbu, mapping);
        }    
    }

    /**
     * Writes the export summary and closes the root element. Every count is a fixed literal, not
     * computed from the objects written above, so adding or removing objects elsewhere leaves
     * these numbers unchanged.
     */
    private void mappingFooterToXML(StringBuilder sbu, MMMapping mapping) {
        sbu.append("\n\t<Object class=\"com.sunopsis.dwg.DwgExportSummary\">")
        .append("\n\t\t<Field name=\"ExpTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"InstObjNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"JoinColNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"JoinNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"KeyColNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"KeyNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"LinkDiagNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"MorigTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"MtxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"OrigTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"OtherObjectsNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[21]]></Field>")
        .append("\n\t\t<Field name=\"PlanAgentNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"StepNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"TxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"UeOrigNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"UeUsedNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"VarPlanAgentNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"ScenTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"OdiVersion\" type=\"java.lang.String\"><![CDATA[12.1.2 - 17/09/2013]]></Field>")
        .append("\n\t\t<Field name=\"OriginRepositoryID\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>")
        .append("\n\t\t<Field name=\"RepositoryVersion\" type=\"java.lang.String\"><![CDATA[05.01.01.16]]></Field>")
        .append("\n\t</Object>")
        .append("\n</SunopsisExport>");
    }

    /**
     * Writes the single EXPRESSION component of type 3, with an INPUT1 point of role 5, an OUTPUT1
     * point of role 6, a hidden diagram-settings property and the cross-references. It then adds
     * one attribute on OUTPUT1 for each transformation that has pseudo code. When no
     * transformation is used it returns before creating the component, and every writer that later
     * reads the component checks the same flag first.
     */
    private void mappingTransformationToXML(StringBuilder sbu, MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if(!odiHelper.isTransformationUsed()) {
            return;
        }
        // The new component supplies the ids of this EXPRESSION and its points. It is stored in
        // the helper so the connection writers use the same component, and so the same ids, when
        // they connect into EXPRESSION.INPUT1 or out of EXPRESSION.OUTPUT1.
        ODIComponent odiTransformation = new ODIComponent(mapping.getMappingUtil());
        odiHelper.setTransformation(odiTransformation);
        // The component's GlobalId is a fixed literal, not a generated UUID. The SNP_MAPCOMP
        // cross-reference near the end of this block repeats that same literal next to the
        // generated MAPCOMP id, so the two literals must be changed together.
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapComp\">")
        .append("\n\t\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[EXPRESSION]]></Field>")
        .append("\n\t\t<Field name=\"CompTypeVersion\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[da5159e5-ded4-4252-a148-0b8bd3a8c228]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IsCardinal\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IsDerivedName\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t\t<Field name=\"IMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapCompType\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[3]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + mapping.getMappindId() + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"ITechno\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[EXPRESSION]]></Field>")
        .append("\n\t\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"TypeName\" type=\"java.lang.String\"><![CDATA[EXPRESSION]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
        .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
        .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[44c766d9-45e8-492d-ba38-f4ada82afb20]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCPINPUT1") + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[5]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[INPUT1]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
        .append("\n\t\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
        .append("\n\t\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[O]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[d6c501f5-6ab9-4067-aeca-6804a389c4d3]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCPOUTPUT1") + "]]></Field>")
        .append("\n\t\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[6]]></Field>")
        .append("\n\t\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpMapProp\">")
        .append("\n\t\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[XMLDiagramSettings]]></Field>")
        .append("\n\t\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"DispNameKey\" type=\"java.lang.String\"><![CDATA[MapComponentOwner.XMLDiagramSettings]]></Field>")
        .append("\n\t\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[282e8ce3-db93-4b2b-ae4c-ef1cf3ba3254]]></Field>")
        .append("\n\t\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
        .append("\n\t\t<Field name=\"IMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPPROP") + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerDs\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerExecUnit\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerPhyNode\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IOwnerProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"IPropDef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[114]]></Field>")
        .append("\n\t\t<Field name=\"IPropXrefValue\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[XMLDiagramSettings]]></Field>")
        .append("\n\t\t<Field name=\"PropDefGuid\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"PropDefQualifiedName\" type=\"java.lang.String\">null</Field>")
        .append("\n\t\t<Field name=\"PropOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[-1]]></Field>")
        .append("\n\t\t<Field name=\"PropType\" type=\"java.lang.String\"><![CDATA[S]]></Field>")
        .append("\n\t\t<Field name=\"PropValue\" type=\"java.lang.String\">null</Field>")
        .append("\n\t</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMPTYPE.3]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[a4f4e436-64ae-4751-814c-01ccea1f9b87]]></Field>")
        .append("\n\t</Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMP." + odiTransformation.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[da5159e5-ded4-4252-a148-0b8bd3a8c228]]></Field>")
        .append("\n\t</Object>")
        .append("\n    <Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n        <Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.5]]></Field>")
        .append("\n        <Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[b6448763-521a-49b6-8702-bd0fd94710bd]]></Field>")
        .append("\n    </Object>")
        .append("\n\t<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.6]]></Field>")
        .append("\n\t\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[c0c2f815-ed7c-46f3-9976-c602b1b00838]]></Field>")
        .append("\n\t</Object>");
        // Each transformation adds at most one attribute. Its id, length, precision and scale come
        // from the first valid input column, or from the orphan column when there is none. A
        // transformation with neither is skipped, and the following ones are still processed.
        for(MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn column = MMMappingTransformation.findFirstValidColumn(transformation.getInputColumns());
            if(column == null) {
                column = transformation.getOrphanColumn();
                if(column == null) {
                    continue;
                }
            }
            // Only non-empty pseudo code creates an attribute here. Null pseudo code creates none.
            // Empty pseudo code is instead written as a direct copy by
            // connectionSourceAttributesToTargetAttributesToXML.
            if(transformation.getPsuedoCode() != null && transformation.getPsuedoCode().length() > 0) {
            	//Expression related to pseudo code, else will be generated elsewhere
                ODIDataType odiDataType = (column.getDataType() != null ? ODIDataTypeHelper.findDataType(column.getDataType().toUpperCase()) : null);
                // A missing column type and an unknown one both end in the default data type,
                // which is then recorded like any column type so its definition is written.
                if(odiDataType == null) {
                    odiDataType = ODIDataTypeHelper.getDefaultDataType();
                }
                this.hsUsedDataTypes.add(odiDataType);
                // IMapAttr is the chosen column's slot 3, the same slot attributeExpressionToXML
                // writes as IOwnerMapAttr; that shared value is what ties an input expression to
                // this attribute. The name comes from getTransformationAttributeName, which
                // connectionTransformationAttributesToTargetToXML also calls for the same
                // transformation, so both see one Exp_ name. IOwnerMapCp places the attribute on
                // EXPRESSION.OUTPUT1.
                sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapAttr\">")
                .append("\n\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"AttrPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"AttrType\" type=\"java.lang.String\"><![CDATA[P]]></Field>")
                .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + this.getTransformationAttributeName(transformation) + "]]></Field>")
                .append("\n\t<Field name=\"DataTypeName\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"ExtDtQualName\" type=\"java.lang.String\"><![CDATA[" + odiDataType.getId() + "]]></Field>")
                .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\"><![CDATA[" + ApplicationUtil.getFormattedDateTime(this.mappingInfo.getCreatedDateTime(),  "yyyy-MM-dd HH:mm:ss.0") + "]]></Field>")
                .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\"><![CDATA[" + this.mappingInfo.getCreatedBy() + "]]></Field>")
                .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + column.getAssociatedUUID("MAPATTR2") + "]]></Field>")
                .append("\n\t<Field name=\"GrpFunc\" type=\"java.lang.String\"><![CDATA[AUTO]]></Field>")
                .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
                .append("\n\t<Field name=\"IntDtQualName\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>")
                .append("\n\t<Field name=\"IsDerivedName\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"IsRequired\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                .append("\n\t<Field name=\"IMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(3) + "]]></Field>")
                .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[772]]></Field>") //TODO: Verify this one
                .append("\n\t<Field name=\"IOwnerMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCPOUTPUT1") + "]]></Field>")
                .append("\n\t<Field name=\"IParMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\"><![CDATA[" + ApplicationUtil.getFormattedDateTime(this.mappingInfo.getLastModifiedDateTime(),  "yyyy-MM-dd HH:mm:ss.0") + "]]></Field>")
                .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\"><![CDATA[" + this.mappingInfo.getLastModifiedBy() + "]]></Field>")
                .append("\n\t<Field name=\"Length\" type=\"java.lang.String\"><![CDATA[" + column.getLength() + "]]></Field>")
                .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + this.getTransformationAttributeName(transformation) + "]]></Field>")
                .append("\n\t<Field name=\"Prec\" type=\"java.lang.String\"><![CDATA[" + column.getPrecision() + "]]></Field>")
                .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
                .append("\n\t<Field name=\"Scale\" type=\"java.lang.String\"><![CDATA[" + column.getScale() + "]]></Field>")
                .append("\n\t<Field name=\"SortPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[5]]></Field>")
                .append("\n\t<Field name=\"SourceDt\" type=\"java.lang.String\">null</Field>")
                .append("\n</Object>");
            }
        }
    }    
    
    /**
     * Chooses the column whose name follows Exp_. A null output list uses the first valid input,
     * and a null input list the first valid output. With both lists present, more than one input
     * prefers the first valid output and falls back to the first valid input, while zero or one
     * input uses the first valid input or else the orphan column. Inputs AMT and TAX with output
     * TOTAL give Exp_TOTAL; input AMT with output TOTAL gives Exp_AMT.
     */
    private String getTransformationAttributeName(MMMappingTransformation transformation) {
        ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
        ArrayList<MMDBColumn> outputColumns = transformation.getOutputColumns();
        MMDBColumn srcColumn = null;
        MMDBColumn tgtColumn = null;
        if (outputColumns == null) {
            srcColumn = MMMappingTransformation.findFirstValidColumn(inputColumns);
            return (srcColumn != null ? TRANSFORMATION_ATTRIBUTE_PREFIX +
                    srcColumn.getColumnName() : TRANSFORMATION_ATTRIBUTE_PREFIX);
        } else if (inputColumns == null) {
            tgtColumn = MMMappingTransformation.findFirstValidColumn(outputColumns);
            return (tgtColumn != null ? TRANSFORMATION_ATTRIBUTE_PREFIX +
                    tgtColumn.getColumnName() : TRANSFORMATION_ATTRIBUTE_PREFIX);
        }

        if (inputColumns.size() > 1) {
            srcColumn = MMMappingTransformation.findFirstValidColumn(inputColumns);
            tgtColumn = MMMappingTransformation.findFirstValidColumn(outputColumns);
            return (tgtColumn != null ? TRANSFORMATION_ATTRIBUTE_PREFIX +
                    tgtColumn.getColumnName() : TRANSFORMATION_ATTRIBUTE_PREFIX +
                    srcColumn.getColumnName());
        } else {
            // On this branch a single input names the attribute even when outputs exist. Among the
            // cases with both lists, this is the only one that consults the orphan column.
            srcColumn = MMMappingTransformation.findFirstValidColumn(inputColumns);
            srcColumn = (srcColumn != null ? srcColumn : transformation.getOrphanColumn());
            return (srcColumn != null ? TRANSFORMATION_ATTRIBUTE_PREFIX +
                    srcColumn.getColumnName() : TRANSFORMATION_ATTRIBUTE_PREFIX);
        }
    }
    
    /**
     * Links the first valid source table's OUTPUT1 point, slot 5, to EXPRESSION.INPUT1, using the
     * expression component stored by mappingTransformationToXML. The connection's GlobalId comes
     * from that component's MAPCONN key.
     */
    private void connectionSourceToTransformationToXML(StringBuilder sbu, 
                                                       MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper)mapping.getUserData(); 
        // Returns unless a transformation is used and there is exactly one source table. For
        // example, a transformation with two sources returns here, because then the JOIN output
        // feeds the expression in connectionJoinerToTransformationToXML.
        if (!(odiHelper.isTransformationUsed() && !odiHelper.isMultiSource())) {
            return;
        }
        // With a single source table, the first valid table is that table, and nothing is written
        // when it is not valid. The connection id comes from the table's MAPCONN key, the same key
        // connectionSourceToTargetToXML uses. The two writers never run for one mapping, because
        // their tests on transformation use are opposite.
        MMDBTable table = mapping.getSourceSystems().findFirstValidTable(); //TODO: Check this one, due to list of connected tables
        if(table == null) {
            return;
        }
        ODIComponent transformation = odiHelper.getTransformation();
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + table.getTableName() + ".OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + transformation.getAssociatedUUID("MAPCONN") + "]]></Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + transformation.getAssociatedID("MAPCPINPUT1") + "]]></Field>")
        .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getAssociatedID("MAPCONN") + "]]></Field>")
        .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(5) + "]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + table.getTableName() + ".OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
        .append("\n</Object>");
    }
    
    /**
     * Writes one expression for every input column of every transformation, then one for every
     * orphan column, so all input expressions come before all orphan ones. Each text is built by
     * fillPseudoCode from the transformation the column itself returns for this mapping id, not
     * from the loop's transformation. Nothing is written when no transformation is used.
     */
    private void connectionSourceAttributesToTransformationToXML(StringBuilder sbu, 
                                                                 MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if(!odiHelper.isTransformationUsed()) {
            return;
        }
        for(MMMappingTransformation transformation : mapping.getTransformations()) {
            for(MMDBColumn column : transformation.getInputColumns()) {
                this.attributeExpressionToXML(sbu, column, mapping);
            }
        }
        // Second pass over the same transformations; those without an orphan column add nothing.
        for(MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn column = transformation.getOrphanColumn();
            if(column == null) {
                continue;                
            }
            this.attributeExpressionToXML(sbu, column, mapping);
        }
    }

    /**
     * Writes one SnpMapExpr for a column. IMapExpr is the column's slot 4 and IOwnerMapAttr its
     * slot 3, the slot mappingTransformationToXML uses for the expression attribute, so the
     * expression belongs to that attribute. Txt receives the readable text and ParsedTxt the @{Rn}
     * form, both from fillPseudoCode. TextHash is a fixed literal and does not follow the text.
     */
    private void attributeExpressionToXML(StringBuilder sbu, MMDBColumn column, 
                                          MMMapping mapping) {
        HashMap<String, String> hmPseudoCode = this.fillPseudoCode(column, mapping);
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExpr\">")
        .append("\n\t<Field name=\"ExecOnHint\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + column.getAssociatedUUID("MAPEXPR_TRANS") + "]]></Field>") //TODO, not verified
        .append("\n\t<Field name=\"HasUnparsedIdent\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsActive\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IsParsed\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
        .append("\n\t<Field name=\"IDisTechRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IExOnLsRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(4) + "]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + column.getPreservedId(3) + "]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"ParsedText\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"ParsedTxt\" type=\"java.lang.String\"><![CDATA[" + hmPseudoCode.get(TRANSFORMATION_EXPRESSION_PARSED_TEXT)+ "]]></Field>")
        .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Text\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"TextHash\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[534662924]]></Field>")
        .append("\n\t<Field name=\"TextOnly\" type=\"java.lang.String\"><![CDATA[0]]></Field>")//TODO Check-This-One
        .append("\n\t<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[" + hmPseudoCode.get(TRANSFORMATION_EXPRESSION_TEXT) + "]]></Field>")
        .append("\n\t<Field name=\"ValidationCode\" type=\"java.lang.String\">null</Field>")
        .append("\n</Object>");
    }
    
    /**
     * For each transformation with pseudo code, writes one expression per output column that fills
     * the target attribute from the expression attribute: Txt is EXPRESSION.<Exp_ name> and
     * ParsedTxt is @{R0}. IOwnerMapAttr is the target column's slot 2, which mappingColumnToXML
     * wrote as that attribute's IMapAttr. IMapExpr takes slot 5, distinct from the slot 4 that
     * attributeExpressionToXML uses for input expressions.
     */
    private void connectionTransformationAttributesToTargetToXML(StringBuilder sbu, 
                                                                 MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if(!odiHelper.isTransformationUsed()) {
            return;
        }
        MMDBColumn tgtColumn = null;
        for(MMMappingTransformation transformation : mapping.getTransformations()) {
            // Same non-empty pseudo code test as the attribute writer, so a target expression here
            // always refers to an Exp_ attribute that mappingTransformationToXML wrote, provided
            // that writer found an input or orphan column for the transformation.
            if(transformation.getPsuedoCode() != null && transformation.getPsuedoCode().length() > 0) {
                for(MMDBColumn column : transformation.getOutputColumns()) {
                    tgtColumn = column;
                    sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExpr\">")
                    .append("\n\t<Field name=\"ExecOnHint\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
                    .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[61f39caf-73cf-4de4-b67d-beb92d9e5c78]]></Field>") //TODO, not verified
                    .append("\n\t<Field name=\"HasUnparsedIdent\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IsActive\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IsParsed\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
                    .append("\n\t<Field name=\"IDisTechRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IExOnLsRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtColumn.getPreservedId(5) + "]]></Field>")
                    .append("\n\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtColumn.getPreservedId(2) + "]]></Field>")
                    .append("\n\t<Field name=\"IOwnerMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"ParsedText\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"ParsedTxt\" type=\"java.lang.String\"><![CDATA[@{R0}]]></Field>")
                    .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Text\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"TextHash\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[534662924]]></Field>")
                    .append("\n\t<Field name=\"TextOnly\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                    .append("\n\t<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[EXPRESSION." + this.getTransformationAttributeName(transformation) + "]]></Field>")
                    .append("\n\t<Field name=\"ValidationCode\" type=\"java.lang.String\">null</Field>")
                    .append("\n</Object>");
                }
            }
        }
    }

    /**
     * Builds the readable and parsed text of the expression that owns a column. Without pseudo
     * code the expression is the column itself: text TABLE.COL and parsed text @{R0}. Otherwise
     * each non-blank input column, numbered from 1 in list order, replaces %n in the text with
     * TABLE.COL and in the parsed copy with @{Rn}. Pseudo code %1 + %2 with inputs ORD.AMT and
     * ORD.TAX gives ORD.AMT + ORD.TAX and @{R1} + @{R2}.
     */
    private HashMap<String, String> fillPseudoCode(MMDBColumn column, 
                                                   MMMapping mapping) {
        // The transformation is looked up from the column for this mapping id. This method expects
        // one to exist, because its pseudo code is read on the next line.
        MMMappingTransformation transformation = column.getTransformation(mapping.getMappindId());
        String expression = transformation.getPsuedoCode(); //Will contain input columns name like %1 or,#1
        String pseudoCode = expression;
        String parsedExpression = expression;
        HashMap<String, String> hmRet = new HashMap<String, String>();
        if(expression == null) {
            parsedExpression = "@{R0}";
            expression = column.getParentTable().getTableName() + "." + column.getColumnName();
        } else {
            // The counter advances only for columns actually used, so a skipped blank column does
            // not take a number: with inputs blank and ORD.AMT, ORD.AMT replaces %1.
            int o = 1;
            for(MMDBColumn col : transformation.getInputColumns()) {
                if(col == null || col.getColumnName().trim().length() == 0) {
                    continue;
                }
                // The lookahead (?![0-9]) stops %1 from matching the start of %10. So with ten or
                // more inputs, %10 is replaced by the tenth column and not by the first column
                // followed by 0. quoteReplacement keeps any $ or \ in table or column names
                // literal in the result.
                expression = expression.replaceAll(SOURCE_IN_EXPRESSION_IDENTIFIER + o + "(?![0-9])", Matcher.quoteReplacement(col.getParentTable().getTableName() + "." + col.getColumnName()));
                // The parsed copy gets the same substitution with @{Rn}. That replacement contains
                // no $ or \, so it needs no quoting.
                parsedExpression = parsedExpression.replaceAll(SOURCE_IN_EXPRESSION_IDENTIFIER + o + "(?![0-9])", "@{R" + o + "}");
                o++;
            }
            // If no %n was replaced and the pseudo code has no space, it is treated as a single
            // function name and applied to the owning column: pseudo code UPPER on ORD.NAME gives
            // UPPER(ORD.NAME) and UPPER(@{R0}). Pseudo code that contains a space but no %n is
            // kept as written.
            if(expression.equals(pseudoCode) && expression.indexOf(" ") == -1) {
            	//This means maybe a transformation or agent, thus show within brackets, ()
            	expression = pseudoCode + "(" + column.getParentTable().getTableName() + "." + column.getColumnName() + ")";
            	parsedExpression = pseudoCode + "(@{R0})"; 
            }
        }
        // Both keys are filled on every path, so attributeExpressionToXML always finds an entry
        // for each.
        hmRet.put(TRANSFORMATION_EXPRESSION_PARSED_TEXT, parsedExpression);
        hmRet.put(TRANSFORMATION_EXPRESSION_TEXT, expression);
        return hmRet;
    }

    /**
     * Writes one connection from EXPRESSION.OUTPUT1 to the INPUT1 point, slot 4, of every target
     * table whenever a transformation is used, whether the expression is fed by one source or by
     * the JOIN. The connection id is requested from the expression component with the table name
     * as key, and the GlobalId from the table's MAPCONN_TRANS key.
     */
    private void connectionTransformationToTargetToXML(StringBuilder sbu, 
                                                       MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper)mapping.getUserData(); 
        if (!odiHelper.isTransformationUsed()) {
            return;
        }
        ODIComponent transformation = odiHelper.getTransformation();
        for(MMDBSystem system : mapping.getTargetSystems().values()) {
            for(MMDBEnvironment environment: system.getEnvironmentMap().values()) {
                for(MMDBTable table : environment.getTableMap().values()) {
                    sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
                    .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[EXPRESSION.OUTPUT1_TO_" + table.getTableName() + ".INPUT1]]></Field>")
                    .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPCONN_TRANS") + "]]></Field>")
                    .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                    .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(4) + "]]></Field>")
                    .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + transformation.getAssociatedID(table.getTableName()) + "]]></Field>")
                    .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + transformation.getAssociatedID("MAPCPOUTPUT1") + "]]></Field>")
                    .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[EXPRESSION.OUTPUT1_TO_" + table.getTableName() + ".INPUT1]]></Field>")
                    .append("\n</Object>");
                }
            }
        }
    }
	
    /**
     * Writes the JOIN component of type 4 and its OUTPUT1 point of role 8. Then, for each source
     * table, it writes an INPUTn point of role 7, a connection from that table's OUTPUT1, slot 5,
     * to INPUTn, and a cross-reference to the point, followed by the cross-references shared by
     * the whole join. It runs only when there is more than one source table, and it stores the
     * component for the two join connection writers.
     */
    private void mappingJoinerWithConnectorToXML(StringBuilder sbu, MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if(!odiHelper.isJoinerUsed()) {
            return;
        }
        // The component's GLOBALID UUID and MAPCOMP id are written into the component here and
        // again into the SNP_MAPCOMP cross-reference after the loop, so both cross-reference
        // fields come from the same keys.
        ODIComponent odiJoiner = new ODIComponent(mapping.getMappingUtil());
        odiHelper.setJoiner(odiJoiner);
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapComp\">")
        .append("\n\t<Field name=\"Alias\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN]]></Field>")
        .append("\n\t<Field name=\"CompTypeVersion\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + odiJoiner.getAssociatedUUID("GLOBALID") + "]]></Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsCardinal\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t<Field name=\"IsDerivedName\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t<Field name=\"IMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t<Field name=\"IMapCompType\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[4]]></Field>")
        .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + mapping.getMappindId() + "]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"ITechno\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN]]></Field>")
        .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"TypeName\" type=\"java.lang.String\"><![CDATA[JOIN]]></Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
        .append("\n\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
        .append("\n\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
        .append("\n\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[O]]></Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[2c020fae-4ccb-4af4-8e43-8f8bba0b2858]]></Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("OUTPUT1") + "]]></Field>")
        .append("\n\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[8]]></Field>")
        .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[OUTPUT1]]></Field>")
        .append("\n</Object>");
        // count numbers the inputs from 1 in the order the nested collections yield source tables.
        // Sources A, B and C give INPUT1 to INPUT3 and connections A.OUTPUT1_TO_JOIN.INPUT1,
        // B.OUTPUT1_TO_JOIN.INPUT2 and C.OUTPUT1_TO_JOIN.INPUT3. The keys GLOBALID+count and
        // MAPCPINPUT+count are used in the point, the connection and the cross-reference, so all
        // three agree as long as the component returns one value per key.
        int count = 1;
        for(MMDBSystem system : mapping.getSourceSystems().values()) {
            for(MMDBEnvironment environment: system.getEnvironmentMap().values()) {
                for(MMDBTable table : environment.getTableMap().values()) {
                    sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapCp\">")
                    .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[INPUT" + count + "]]></Field>")
                    .append("\n\t<Field name=\"Cardinality\" type=\"java.lang.String\"><![CDATA[M]]></Field>")
                    .append("\n\t<Field name=\"CompSubType\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"CpOrder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>")
                    .append("\n\t<Field name=\"CpPos\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Direction\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
                    .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + odiJoiner.getAssociatedUUID("GLOBALID" + count) + "]]></Field>")
                    .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("MAPCPINPUT" + count) + "]]></Field>")
                    .append("\n\t<Field name=\"IMapCpRole\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[7]]></Field>")
                    .append("\n\t<Field name=\"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IOwnerMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("MAPCOMP") + "]]></Field>")
                    .append("\n\t<Field name=\"IParMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[INPUT" + count + "]]></Field>")
                    .append("\n</Object>")
                    .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
                    .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + table.getTableName() + ".OUTPUT1_TO_JOIN.INPUT" + count + "]]></Field>")
                    .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + odiJoiner.getAssociatedUUID("MAPCONNGLOBALID" + count) + "]]></Field>")
                    .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                    .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("MAPCPINPUT" + count) + "]]></Field>")
                    .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID(table.getTableName()) + "]]></Field>")
                    .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(5) + "]]></Field>")
                    .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + table.getTableName() + ".OUTPUT1_TO_JOIN.INPUT" + count + "]]></Field>")
                    .append("\n</Object>")
                    .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
                    .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCP." + odiJoiner.getAssociatedID("MAPCPINPUT" + count) + "]]></Field>")
                    .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[" + odiJoiner.getAssociatedUUID("GLOBALID" + count) + "]]></Field>")
                    .append("\n</Object>");
                    // Incremented only after all three objects for a table are written, so they
                    // share a single number.
                    count++;
                }
            }
        }
        // These cross-references are written once per join, after every input, not once per source
        // table.
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMPTYPE.4]]></Field>")
        .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[2301d0b2-7b5b-4aee-96c6-e545caeedc79]]></Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCOMP." + odiJoiner.getAssociatedID("MAPCOMP") + "]]></Field>")
        .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[" + odiJoiner.getAssociatedUUID("GLOBALID") + "]]></Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.7]]></Field>")
        .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[b2d9877a-e3e7-493a-b4e9-881ef1fbf4e2]]></Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPCPROLE.8]]></Field>")
        .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[51824884-72ce-49e3-b1b3-2962ab45d2ce]]></Field>")
        .append("\n</Object>");
    }
    
    /**
     * Links JOIN.OUTPUT1 to EXPRESSION.INPUT1 when both components exist, that is, with several
     * source tables and a transformation in use. Both components were created and stored by
     * writers that run earlier in mappingToXML under the same flags, so both are set by the time
     * this runs.
     */
    private void connectionJoinerToTransformationToXML(StringBuilder sbu, MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if(!(odiHelper.isJoinerUsed() && odiHelper.isTransformationUsed())) {
            return;
        }
        ODIComponent odiTransformation = odiHelper.getTransformation();
        ODIComponent odiJoiner = odiHelper.getJoiner();

        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + odiJoiner.getAssociatedUUID("GLOBALID_MAPCONN_JOIN_TRANS") + "]]></Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiTransformation.getAssociatedID("MAPCPINPUT1") + "]]></Field>")
        .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("MAPCONN_JOIN_TRANS") + "]]></Field>")
        .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("OUTPUT1") + "]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
        .append("\n</Object>");
    }
    
    /**
     * Writes a single direct connection from the first valid source table's OUTPUT1, slot 5, to
     * the first valid target table's INPUT1, slot 4, named like ORD.OUTPUT1_TO_DW_ORD.INPUT1. Only
     * a mapping with one source table and no transformation gets it. With several target tables,
     * only the one findFirstValidTable returns is connected.
     */
    private void connectionSourceToTargetToXML(StringBuilder sbu, MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if ((odiHelper.isTransformationUsed() || odiHelper.isMultiSource())) {
        	//This does not require when expression is there...
            return;
        }
        //TODO: Check :-This is meaningless till transformation not separated from target table
        MMDBTable srcTable = mapping.getSourceSystems().findFirstValidTable();
        MMDBTable tgtTable = mapping.getTargetSystems().findFirstValidTable();
        // If either side has no valid table, nothing is written and the export continues without a
        // link.
        if(srcTable == null || tgtTable == null) {
            return;
        }
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
        .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[" + srcTable.getTableName() + ".OUTPUT1_TO_" + tgtTable.getTableName() + ".INPUT1]]></Field>") //TABLE1.OUTPUT1_TO_TABLE2.INPUT1
        .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + srcTable.getAssociatedUUID("MAPCONN") + "]]></Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
        .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtTable.getPreservedId(4) + "]]></Field>") 
        .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + srcTable.getAssociatedID("MAPCONN") + "]]></Field>")
        .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + srcTable.getPreservedId(5) + "]]></Field>") 
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[" + srcTable.getTableName() + ".OUTPUT1_TO_" + tgtTable.getTableName() + ".INPUT1]]></Field>")
        .append("\n</Object>");
    }

    /**
     * Writes a one-to-one copy only for transformations whose pseudo code is non-null but empty
     * and that have at most one input. A transformation without a valid input column is skipped,
     * and later transformations are still written.
     */
    private void connectionSourceAttributesToTargetAttributesToXML(StringBuilder sbu, MMMapping mapping) {
        // Runs for every mapping whatever the helper flags say; only the pseudo code test below
        // selects which transformations are processed.
        for(MMMappingTransformation transformation : mapping.getTransformations()) {
            // The tests run left to right, so the input list's size is read only for
            // transformations whose pseudo code passed the null and length checks.
            if(transformation.getPsuedoCode() != null && transformation.getPsuedoCode().length() <= 0 && transformation.getInputColumns().size() <= 1) {
            	//One to one mapping is required of expression 
                 MMDBColumn srcColumn = MMMappingTransformation.findFirstValidColumn(transformation.getInputColumns());
                 if(srcColumn == null) {
                     continue;
                 }
                 // Each output column gets its own expression reading the same source column.
                 // Input ORD.ID with outputs DW.ID and ARCH.ID gives two expressions, each with
                 // the text ORD.ID.
                 for(MMDBColumn tgtColumn: transformation.getOutputColumns()) {
                     this.expressionToXML(sbu, mapping, srcColumn, tgtColumn);
                 }
            }
        }
    }

    /**
     * Writes a direct-copy expression on the target attribute, its single reference R0 and a
     * cross-reference. Txt and RefText hold SRC_TABLE.SRC_COL, and ParsedTxt is @{R0}, matching
     * the RefKey R0. IRefMapAttr is the source column's slot 2, the source attribute.
     * IOwnerMapAttr is the target column's slot 2. IMapCp and IScopingMapCp both name the target
     * table's INPUT1 point, slot 4.
     */
    private void expressionToXML(StringBuilder sbu, MMMapping mapping, 
                                 MMDBColumn srcColumn, MMDBColumn tgtColumn) {
        // The expression id is a shared column cross id keyed by MAPEXPR plus only the target
        // column name. It is used three times, as IMapExpr, as the reference's IOwnerMapExpr and
        // in the SNP_MAPEXPR cross-reference key, so those three agree. Target columns with the
        // same name in different tables ask for the same key.
        sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExpr\">")
        .append("\n\t<Field name=\"ExecOnHint\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + tgtColumn.getAssociatedUUID("MAPEXPR") + "]]></Field>")//TODO, not verified
        .append("\n\t<Field name=\"HasUnparsedIdent\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsActive\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IsParsed\" type=\"java.lang.String\"><![CDATA[1]]></Field>")
        .append("\n\t<Field name=\"IDisTechRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IExOnLsRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtColumn.getParentTable().getPreservedId(4) + "]]></Field>")
        .append("\n\t<Field name=\"IMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + MMDBColumn.getAssociatedCrossID("MAPEXPR" + tgtColumn.getColumnName()) + "]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtColumn.getPreservedId(2) + "]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapProp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"ParsedText\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"ParsedTxt\" type=\"java.lang.String\"><![CDATA[@{R0}]]></Field>")
        .append("\n\t<Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"Text\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"TextHash\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[313953066]]></Field>")//TODO Check-This-One
        .append("\n\t<Field name=\"TextOnly\" type=\"java.lang.String\"><![CDATA[0]]></Field>")//TODO Check-This-One
        .append("\n\t<Field name=\"Txt\" type=\"java.lang.String\"><![CDATA[" + srcColumn.getParentTable().getTableName() + "." + srcColumn.getColumnName() + "]]></Field>")
        .append("\n\t<Field name=\"ValidationCode\" type=\"java.lang.String\">null</Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapExprRef\">")
        .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + tgtColumn.getAssociatedUUID("MAPEXPRREF") + "]]></Field>")
        .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IsValid\" type=\"java.lang.String\"><![CDATA[0]]></Field>") // This should be calculated value instead of hard code
        .append("\n\t<Field name=\"IMapExprRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtColumn.getAssociatedID("MAPEXPRREF") + "]]></Field>") 
        .append("\n\t<Field name=\"IMapRefPp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
        .append("\n\t<Field name=\"IOwnerMapExpr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + MMDBColumn.getAssociatedCrossID("MAPEXPR" + tgtColumn.getColumnName()) + "]]></Field>")
        .append("\n\t<Field name=\"IRefMapAttr\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + srcColumn.getPreservedId(2) + "]]></Field>")
        .append("\n\t<Field name=\"IRefMapComp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>") //TODO, Hard coded
        .append("\n\t<Field name=\"IRefMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>") //TODO, Hard coded
        .append("\n\t<Field name=\"IScopingMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + tgtColumn.getParentTable().getPreservedId(4) + "]]></Field>")
        .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
        .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[R0]]></Field>")
        .append("\n\t<Field name=\"RefText\" type=\"java.lang.String\"><![CDATA[" + srcColumn.getParentTable().getTableName() + "." + srcColumn.getColumnName() + "]]></Field>")
        .append("\n</Object>")
        .append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpFKXRef\">")
        .append("\n\t<Field name=\"RefKey\" type=\"java.lang.String\"><![CDATA[SNP_MAPEXPR." + MMDBColumn.getAssociatedCrossID("MAPEXPR" + tgtColumn.getColumnName()) + "]]></Field>")
        .append("\n\t<Field name=\"RefObjGlobalId\" type=\"java.lang.String\"><![CDATA[" + tgtColumn.getAssociatedUUID("MAPEXPR") + "]]></Field>")
        .append("\n</Object>");
    }

    /**
     * Links JOIN.OUTPUT1 to INPUT1, slot 4, of every target table when there are several sources
     * and no transformation. The connection id is a shared table cross id keyed by
     * MAPCONN_JOIN_CONN_ plus the target table name, and the GlobalId is the target table's
     * MAPCONN UUID. The joiner was stored by mappingJoinerWithConnectorToXML, which runs earlier
     * under the same joiner flag.
     */
    private void connectionJoinerToTargetToXML(StringBuilder sbu, MMMapping mapping) {
        ODIHelper odiHelper = (ODIHelper) mapping.getUserData(); 
        if (!odiHelper.isJoinerUsed() || odiHelper.isTransformationUsed()) {
        	//Create joiner only when two tables are there not when one table,
			//and it should not be used for expression mappings
            return;
        }
        ODIComponent odiJoiner = odiHelper.getJoiner();
        ODIComponent odiTarget = null;
        Object obj = null;
        for(MMDBSystem system : mapping.getTargetSystems().values()) {
            for(MMDBEnvironment environment: system.getEnvironmentMap().values()) {
                for(MMDBTable table : environment.getTableMap().values()) {
                    sbu.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">")
                    .append("\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_" + table.getTableName() + ".INPUT1]]></Field>")
                    .append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[" + table.getAssociatedUUID("MAPCONN") + "]]></Field>")
                    .append("\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
                    .append("\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
                    .append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + table.getPreservedId(4) + "]]></Field>")
                    .append("\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + MMDBTable.getAssociatedCrossID("MAPCONN_JOIN_CONN_" + table.getTableName()) + "]]></Field>")
                    .append("\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[" + odiJoiner.getAssociatedID("OUTPUT1") + "]]></Field>") 
                    .append("\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
                    .append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>")
                    .append("\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_" + table.getTableName() + ".INPUT1]]></Field>")
                    .append("\n</Object>");
                }
            }
        }
    }

}
