/*
 * Generates one complete repository XML document, rooted at POWERMART, that describes a hub-table
 * load for one MMMapping. generateXML appends every section to a single StringBuilder in a fixed
 * order: header, source and target definitions, a reusable batch lookup, a mapplet around that
 * lookup, the mapping body, and then the closing tags. init has to run first. It caches the first
 * valid source and target system, environment and table in inherited fields that every later step
 * reads, and it attaches an InformaticaHelper to the mapping. sourceQualifierToXML registers the
 * source qualifier in that helper, and connectorToXML later reads it back by DBMS type.
 */
package com.ads.mm.etl.xml.mapping.util.infa;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.ads.mm.etl.xml.mapping.util.InformaticaHelper;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ETLExporter whose generated mapping inserts new hub rows. A source qualifier feeds exp_Landing,
 * which trims string values and feeds both a lookup on the target table and a router. The router's
 * Insert_Hub group passes rows whose looked-up sequence is -1 on to an update strategy with the
 * fixed expression DD_INSERT. The source and target tables and environments live in instance
 * fields between steps, so each generateXML call overwrites whatever an earlier call left there.
 */
public class InformaticaHubSAP extends RobertSAPUtil implements ETLExporter {

    /**
     * Returns the whole document as one string. The order of the calls is the order of the
     * elements in the output, so moving a call moves its XML. init must stay first because every
     * builder reads the fields it sets. Nothing is caught here, so an exception from any step
     * propagates and no partial text is returned.
     */
    @Override
    public String generateXML(final MMMapping mapping) {
        StringBuilder sbu = new StringBuilder();
        // Sets _sourceTable, _targetTable and their environments, and stores the helper that
        // sourceQualifierToXML and connectorToXML share; every append below depends on it.
        this.init(mapping);
        this.headerToXML(mapping, sbu);
        this.sourceToXML(mapping, sbu);
        this.targetToXML(mapping, sbu);
        // The reusable lkp_BatchID definition is written at folder level, ahead of the mapplet
        // that places an instance of it.
        this.externalLookupToXML(mapping, sbu);
        this.mappletToXML(mapping, sbu);
        // Writes the MAPPING element with its transformations, instances, connectors and
        // parameters.
        this.mappingToXML(mapping, sbu);
        // Closes FOLDER, REPOSITORY and POWERMART, which headerToXML opened.
        this.footerToXML(mapping, sbu);
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Picks the first valid system, then environment, then table on each side by chaining the
     * getFirstValid calls. Only that one source table and one target table ever appear in the
     * output, whatever else the mapping holds. Each step's result is used without a null check, so
     * the mapping needs a valid system, environment and table on both sides. The user data is
     * replaced with a fresh helper whose source-qualifier map starts empty, so nothing registered
     * by an earlier export carries over.
     */
    private void init(final MMMapping mapping) {
        this._sourceSystem = mapping.getSourceSystems().getFirstValidMMDBSystem();
        this._sourceEnvironment = this._sourceSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
        this._sourceTable = this._sourceEnvironment.getTableMap().getFirstValidMMDBTable();
        this._targetSystem = mapping.getTargetSystems().getFirstValidMMDBSystem();
        this._targetEnvironment = this._targetSystem.getEnvironmentMap().getFirstValidMMDBEnvironment();
        this._targetTable = this._targetEnvironment.getTableMap().getFirstValidMMDBTable();
        InformaticaHelper helper = new InformaticaHelper();
        // The map is keyed by DBMS type: sourceQualifierToXML fills it and connectorToXML reads
        // from it.
        helper.setInformaticaSourceQualifiers(new HashMap<String, InformaticaUtil.InformaticaSourceQualifier>());
        helper.setInformaticaTransformation(new InformaticaUtil.InformaticaComponent("MM_CUSTOM_TRANSFORM"));
        helper.setInformaticaJoiner(new InformaticaUtil.InformaticaComponent("MM_JOINER"));
        // Later steps reach the helper only through mapping.getUserData(), cast back to
        // InformaticaHelper, so anything that resets the user data between steps would break them.
        mapping.setUserData(helper);
    }

    /**
     * Opens POWERMART, REPOSITORY and FOLDER, which footerToXML closes in reverse order.
     * CREATION_DATE is the current time at the call, so two exports of the same mapping differ
     * there. The folder UUID comes from the mapping.
     */
    private void headerToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ")
                .append("\n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">")
                .append("\n<POWERMART CREATION_DATE=\"" + ApplicationUtil.getCurrentDateTime("MM/dd/yyyy HH:mm:ss") + "\" REPOSITORY_VERSION=\"162.73\">")
                .append("\n\t<REPOSITORY NAME=\"InformaticaXml\" VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">")
                .append("\n\t\t<FOLDER NAME=\"Folder\" GROUP=\"Folder\" OWNER=\"Administrator\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\"")
                .append(" PERMISSIONS=\"rwx------\" UUID=\"" + mapping.getUUID() + "\">");
    }

    /**
     * Writes the SOURCE definition for the cached source table, with one SOURCEFIELD per non-null
     * column in getColumnMap() iteration order. Data type, length, precision and scale are each
     * converted by inherited helpers keyed on the source environment's DBMS type, so the same
     * column type can come out differently for different databases.
     */
    private void sourceToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\" DATABASETYPE=\""
                + this._sourceEnvironment.getInformaticaFriendlyDBMSType() + "\""
                + " DBDNAME=\"" + this._sourceEnvironment.getEnvironmentName() + "\""
                + " DESCRIPTION=\"\" NAME=\"" + this._sourceTable.getTableName() + "\""
                + " OBJECTVERSION=\"1\" OWNERNAME=\"" + this._sourceTable.getSchemaName() + "\""
                + " VERSIONNUMBER=\"1\">");

        // FIELDNUMBER is 1-based and counts only written columns. With columns A, null, B the
        // fields get 1 and 2, because the post-increment runs only when a field is appended.
        int fieldNumber = 1;
        for (MMDBColumn column : this._sourceTable.getColumnMap().values()) {
            // Null entries are skipped here and in every other loop over this column map, which
            // keeps the source, source qualifier and connector port lists in step.
            if (column == null) {
                continue;
            }
            // LENGTH and PHYSICALLENGTH come from identical getDataLength calls, so the two always
            // carry the same value, while OFFSET and PHYSICALOFFSET are fixed at 0.
            sbu.append("\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\""
                    + " DATATYPE=\"" + this.getDataType(this._sourceEnvironment.getDBMSType(), column.getDataType()) + "\""
                    + " DESCRIPTION=\"\" FIELDNUMBER=\"" + fieldNumber++ + "\"" + " FIELDTYPE=\"ELEMITEM\" HIDDEN=\"NO\""
                    + " KEYTYPE=\"" + this.getKeyType(column) + "\""
                    + " LENGTH=\"" + this.getDataLength(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getLength()) + "\""
                    + " LEVEL=\"0\" NAME=\"" + column.getColumnName() + "\""
                    + " NULLABLE=\"" + this.getNullableType(column) + "\""
                    + " OCCURS=\"0\" OFFSET=\"0\" PHYSICALLENGTH=\"" + this.getDataLength(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getLength()) + "\""
                    + " PHYSICALOFFSET=\"0\" PICTURETEXT=\"\""
                    + " PRECISION=\"" + this.getPrecision(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                    + " SCALE=\"" + this.getScale(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getScale()) + "\""
                    + " USAGE_FLAGS=\"\"/>");
        }
        sbu.append("\n\t\t\t</SOURCE>");
    }

    /**
     * Writes the TARGET definition for the cached target table. Unlike the source, it has no
     * DBDNAME or owner, and BUSINESSNAME repeats the table name. Field types are converted with
     * the target environment's DBMS type.
     */
    private void targetToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + this._targetTable.getTableName() + "\""
                + " CONSTRAINT=\"\" DATABASETYPE=\"" + this._targetEnvironment.getInformaticaFriendlyDBMSType() + "\""
                + " DESCRIPTION=\"\""
                + " NAME=\"" + this._targetTable.getTableName() + "\""
                + " OBJECTVERSION=\"1\" TABLEOPTIONS=\"\" VERSIONNUMBER=\"1\">");

        // Numbering follows the same rule as the source fields: 1-based and advanced only for
        // non-null columns.
        int fieldNumber = 1;
        for (MMDBColumn column : this._targetTable.getColumnMap().values()) {
            if (column == null) {
                continue;
            }
            // TARGETFIELD has no LENGTH attribute, so only PRECISION and SCALE describe a column's
            // size here.
            sbu.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\""
                    + " DATATYPE=\"" + this.getDataType(this._targetEnvironment.getDBMSType(), column.getDataType()) + "\""
                    + " DESCRIPTION=\"\""
                    + " FIELDNUMBER=\"" + fieldNumber++ + "\""
                    + " KEYTYPE=\"" + this.getKeyType(column) + "\""
                    + " NAME=\"" + column.getColumnName() + "\""
                    + " NULLABLE=\"" + this.getNullableType(column) + "\""
                    + " PICTURETEXT=\"\""
                    + " PRECISION=\"" + this.getPrecision(this._targetEnvironment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                    + " SCALE=\"" + this.getScale(this._targetEnvironment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
        }
        sbu.append("\n\t\t\t</TARGET>");
    }

    /**
     * Emits a fixed, reusable Lookup Procedure named lkp_BatchID that reads the batch load-cycle
     * table. Nothing in it depends on the mapping. The in_INST and in_Platform INPUT/OUTPUT ports
     * are the ones compared in the lookup condition, and the mapplet's connectors feed them. If
     * more than one row matches, the lookup is set to report an error.
     */
    private void externalLookupToXML(final MMMapping mapping, final StringBuilder sbu) {
        // The $- and $$-prefixed names are run-time parameters written literally into the XML and
        // are not resolved by this code.
        sbu.append("\n\t\t\t<TRANSFORMATION DESCRIPTION=\"Lookup to retrieve the current LoadCycleId\"" + " NAME=\"lkp_BatchID\"" + " OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"CurrentInd\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OdsInsertDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OdsUpdateDts\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_INST\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_Platform\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"SELECT BatchTable.LoadCycleId as LoadCycleId, BatchTable.Platform as Platform, BatchTable.CurrentInd as CurrentInd, BatchTable.LoadEndDts as LoadEndDts, BatchTable.OdsInsertDts as OdsInsertDts, BatchTable.OdsUpdateDts as OdsUpdateDts, BatchTable.INST as INST FROM $ParamSchema_SRC1.$BatchLoadCycleTable BatchTable\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$BatchLoadCycleTable\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"INST = '$$INST'\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Report Error\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"INST = in_INST AND Platform = in_Platform\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Source\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")
                .append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")
                .append("\n\t\t\t</TRANSFORMATION>");
    }

    /**
     * Writes the mplt_GetLoadCycleId mapplet. Its input transformation receives INST and Platform,
     * lkp_BatchID finds the matching load cycle, and exp_Fail_Not_Found passes LoadCycleId and
     * LoadEndDts through. The Fail_NF port of exp_Fail_Not_Found calls ABORT when LoadCycleId is
     * null. The mapping later feeds the landing expression's RecordSrc output and Platform into
     * this mapplet and reads LoadCycleId and Fail_NF back into the router.
     */
    private void mappletToXML(final MMMapping mapping, final StringBuilder sbu) {
        // The lkp_BatchID instance inside the mapplet overrides the reusable definition's SQL,
        // adding a WHERE on INST, Platform and CurrentInd='Y', and its connection is
        // $DBConnection_SRC instead of $Source. The Mapplet-type TRANSFORMATION lists the external
        // ports, and each one points through REF_FIELD and MAPPLETGROUP to a port of the input or
        // output transformation.
        sbu.append("\n\t\t\t<MAPPLET DESCRIPTION=\"\" ISVALID=\"YES\" NAME=\"mplt_GetLoadCycleId\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">")
                /****************************************************/
                /*******************TRANSFORMATION*******************/
                /****************************************************/
                .append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Fail_Not_Found\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadCycleId\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" EXPRESSION=\"LoadEndDts\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"IIF(ISNULL(LoadCycleId),ABORT('********************CURENT LOADCYCLEID  NOT FOUND IN TABLE BATCHLOADCYCLEID ---ABORTING RUN !!!!!!!!!!!!****************************') )\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>")

                .append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"min_lkp_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Input Transformation\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>")

                .append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"mout_lkp_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Output Transformation\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>")

                .append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" OBJECTVERSION=\"1\" REUSABLE=\"YES\" TYPE=\"Mapplet\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"min_lkp_GetLoadCycleId\" NAME=\"INST\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" REF_FIELD=\"INST\" REF_INSTANCETYPE=\"Input Transformation\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"min_lkp_GetLoadCycleId\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"30\" REF_FIELD=\"Platform\" REF_INSTANCETYPE=\"Input Transformation\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"LoadCycleId\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"LoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"LoadEndDts\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" MAPPLETGROUP=\"mout_lkp_GetLoadCycleId\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Fail_NF\" REF_INSTANCETYPE=\"Output Transformation\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Active\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>")

                /****************************************************/
                /*********************INSTANCE***********************/
                /****************************************************/
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Fail_Not_Found\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Fail_Not_Found\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"min_lkp_GetLoadCycleId\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"min_lkp_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Input Transformation\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"mout_lkp_GetLoadCycleId\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"mout_lkp_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Output Transformation\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"lkp_BatchID\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"lkp_BatchID\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\">")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"SELECT BatchTable.LoadCycleId as LoadCycleId, BatchTable.Platform as Platform, BatchTable.CurrentInd as CurrentInd, BatchTable.LoadEndDts as LoadEndDts, BatchTable.OdsInsertDts as OdsInsertDts, BatchTable.OdsUpdateDts as OdsUpdateDts, BatchTable.INST as INST FROM $ParamSchema_SRC1.$$BatchLoadCycleTable BatchTable WHERE INST = $$INST and Platform=$$Platform and CurrentInd='Y'\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$BatchLoadCycleTable\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"INST = '$$INST'\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Report Error\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"INST = in_INST AND Platform = in_Platform\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$DBConnection_SRC\"/>")
                .append("\n\t\t\t\t</INSTANCE>")

                /****************************************************/
                /**********************CONNECTOR*********************/
                /****************************************************/
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"lkp_BatchID\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"exp_Fail_Not_Found\" TOINSTANCETYPE=\"Expression\"/>")
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"lkp_BatchID\" FROMINSTANCETYPE=\"Lookup Procedure\" TOFIELD=\"LoadEndDts\" TOINSTANCE=\"exp_Fail_Not_Found\" TOINSTANCETYPE=\"Expression\"/>")
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadCycleId\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadCycleId\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\"/>")
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"LoadEndDts\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"LoadEndDts\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\"/>")
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"Fail_NF\" FROMINSTANCE=\"exp_Fail_Not_Found\" FROMINSTANCETYPE=\"Expression\" TOFIELD=\"Fail_NF\" TOINSTANCE=\"mout_lkp_GetLoadCycleId\" TOINSTANCETYPE=\"Output Transformation\"/>")
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"Platform\" FROMINSTANCE=\"min_lkp_GetLoadCycleId\" FROMINSTANCETYPE=\"Input Transformation\" TOFIELD=\"in_Platform\" TOINSTANCE=\"lkp_BatchID\" TOINSTANCETYPE=\"Lookup Procedure\"/>")
                .append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"INST\" FROMINSTANCE=\"min_lkp_GetLoadCycleId\" FROMINSTANCETYPE=\"Input Transformation\" TOFIELD=\"in_INST\" TOINSTANCE=\"lkp_BatchID\" TOINSTANCETYPE=\"Lookup Procedure\"/>")

                /****************************************************/
                /**********************VARIABLE**********************/
                /****************************************************/
                .append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"BatchLoadCycleId\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$BatchLoadCycleTable\" PRECISION=\"100\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
                .append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
                .append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"'CP00'\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"10\" SCALE=\"0\" USERDEFINED=\"YES\"/>")

                .append("\n\t\t\t\t<ERPINFO/>")
                .append("\n\t\t\t</MAPPLET>");
    }

    /**
     * Inside MAPPING the transformations come first, followed by instances, connectors, target
     * load order, parameters and ERPINFO. sourceQualifierToXML must run before connectorToXML
     * because it puts the qualifier into the helper map that connectorToXML reads. Reversing the
     * two would leave that lookup without an entry.
     */
    private void mappingToXML(final MMMapping mapping, final StringBuilder sbu) {
        this.mappingHeaderToXML(mapping, sbu);
        this.sourceQualifierToXML(mapping, sbu);
        this.transLandingToXML(mapping, sbu);
        this.lookupToXML(mapping, sbu);
        this.routerToXML(mapping, sbu);
        this.updateStrategyToXML(mapping, sbu);
        this.instanceToXML(mapping, sbu);
        this.connectorToXML(mapping, sbu);
        this.targetLoaderToXML(mapping, sbu);
        this.mappingVariablesToXML(mapping, sbu);
        this.errorInfoToXML(mapping, sbu);
        this.mappingFooterToXML(mapping, sbu);
    }

    /**
     * Only the description passes through ApplicationUtil.toValidXML before it goes into the
     * attribute.
     */
    private void mappingHeaderToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t<MAPPING DESCRIPTION=\"" + ApplicationUtil.toValidXML(mapping.getMappingInfo().getMapDescription()) + "\" ISVALID=\"YES\" NAME=\"" + mapping.getMappingInfo().getMapName() + "\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">");
    }

    /**
     * Closes the three outer elements opened by headerToXML. The MAPPING element is already closed
     * by mappingFooterToXML.
     */
    private void footerToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t</FOLDER>")
                .append("\n\t</REPOSITORY>")
                .append("\n</POWERMART>");
    }

    /**
     * Creates the source qualifier, named SQ_ plus the source table name, registers it in the
     * helper map and writes one INPUT/OUTPUT port per non-null source column. Each column is added
     * to the qualifier before its port name is read from it. connectorToXML later reads the names
     * from the same object, so both ends of each connector agree.
     */
    private void sourceQualifierToXML(final MMMapping mapping, final StringBuilder sbu) {
        HashMap<String, InformaticaUtil.InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();
        InformaticaUtil.InformaticaSourceQualifier sourceQualifier = new InformaticaUtil.InformaticaSourceQualifier("SQ_" + this._sourceTable.getTableName());
        // Keyed by the source DBMS type. HashMap.put replaces any earlier entry with that key, so
        // only the latest qualifier per DBMS type is kept.
        sourceQualifiers.put(this._sourceEnvironment.getDBMSType(), sourceQualifier);
        // This name and the SQ_ name built in instanceToXML and used by the connectors must stay
        // identical, or the instance and links would not refer to this transformation.
        sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"" + sourceQualifier.getComponentName() + "\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Source Qualifier\" VERSIONNUMBER=\"1\">");
        for (MMDBColumn column : this._sourceTable.getColumnMap().values()) {
            if (column == null) {
                continue;
            }
            sourceQualifier.addField(column);
            // Ports use the expression variants of the type, precision and scale helpers rather
            // than the source-definition ones, and each port's EXPRESSION is its own name.
            sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + this.getExpressionDataType(this._sourceEnvironment.getDBMSType(), column.getDataType()) +
                    "\" EXPRESSION=\"" + sourceQualifier.getFieldName(column) + "\"" +
                    " EXPRESSIONTYPE=\"GENERAL\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + sourceQualifier.getFieldName(column) + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + this.getExpressionPrecision(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\"" +
                    " SCALE=\"" + this.getExpressionScale(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
        }
        // The filter starts with INST=$$INST and then appends generateSQSourceFilter, whose
        // clauses each begin with AND. With one source column CUST_ID the value reads INST=$$INST
        // AND CUST_ID is not null AND CUST_ID &lt;&gt; ''. Select Distinct is YES, so duplicate
        // rows are removed at the source.
        sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sql Query\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"User Defined Join\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Filter\" VALUE=\"INST=$$INST ")
                .append(this.generateSQSourceFilter())
                .append("\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Number Of Sorted Ports\" VALUE=\"0\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Select Distinct\" VALUE=\"YES\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre SQL\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Post SQL\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is deterministic\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is repeatable\" VALUE=\"Never\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>");
    }

    /**
     * Builds one clause per non-null source column: "AND col is not null AND col &lt;&gt; ''". The
     * result is empty when the table has no columns. The angle brackets are already escaped
     * because the text goes straight into an XML attribute value.
     */
    private String generateSQSourceFilter() {
        StringBuilder sbu = new StringBuilder();
        for (MMDBColumn column : this._sourceTable.getColumnMap().values()) {
            if (column == null) {
                continue;
            }
            // Each clause opens with AND, which reads correctly only because the caller writes
            // INST=$$INST ahead of the result.
            sbu.append("AND ").append(column.getColumnName()).append(" is not null AND ").append(column.getColumnName()).append(" &lt;&gt; ''");
        }
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Writes exp_Landing with two ports for each transformation that has both a valid input column
     * and a valid output column. The first is a pass-through INPUT/OUTPUT port named after the
     * output column. The second is an OUTPUT port prefixed OUT_ that carries the cleaned value.
     * Transformations lacking either side add nothing. Two fixed outputs follow the loop.
     */
    private void transLandingToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\" NAME=\"exp_Landing\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Expression\" VERSIONNUMBER=\"1\">");
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            // The input column is only tested for presence; the port's name, type and size all
            // come from the output column found next.
            MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
            if (column == null) {
                continue;
            }
            column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
            if (column == null) {
                continue;
            }
            String columnName = column.getColumnName();
            // Conversion here uses the source environment's DBMS type, whereas lookupToXML,
            // routerToXML and updateStrategyToXML use the output column's own parent environment.
            String dataType = this.getExpressionDataType(this._sourceEnvironment.getDBMSType(), column.getDataType());
            String precision = this.getExpressionPrecision(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getPrecision());
            String scale = this.getExpressionScale(this._sourceEnvironment.getDBMSType(), column.getDataType(), column.getScale());
            // For string, nstring and ntext, compared after toUpperCase, the OUT_ value turns null
            // into an empty string and trims both ends. For example, a string column NAME gives
            // IIF(ISNULL(NAME),'',ltrim(rtrim(NAME))). Any other type passes through as the bare
            // column name.
            String expression = dataType.toUpperCase().equals("STRING") || dataType.toUpperCase().equals("NSTRING") || dataType.toUpperCase().equals("NTEXT") ?
                    "IIF(ISNULL(" + columnName + "),'',ltrim(rtrim(" + columnName + ")))" : columnName;
            String portType = "INPUT/OUTPUT";
            sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" EXPRESSION=\"" + columnName + "\""
                    + " EXPRESSIONTYPE=\"GENERAL\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"" + portType + "\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>")
                    .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\" EXPRESSION=\"" + expression + "\" EXPRESSIONTYPE=\"GENERAL\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"OUT_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
        }
        // CurrLoadEndDts comes from SESSSTARTTIME, and the router and update strategy carry it to
        // the target's LoadDts column. Platform is filled from the $$Platform parameter and goes
        // to the mapplet.
        sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"SESSSTARTTIME\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"nstring\" DEFAULTVALUE=\"ERROR('transformation error')\" DESCRIPTION=\"\" EXPRESSION=\"$$Platform\" EXPRESSIONTYPE=\"GENERAL\" NAME=\"Platform\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"30\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>");
    }

    /**
     * Writes a Lookup Procedure named lkp_ plus the target table name. The loop classifies each
     * transformation's output column. A name ending in SQN becomes the return port with default
     * -1. RECORDSRC becomes a plain lookup output. Any other name becomes a lookup output plus an
     * in_ input port and joins the lookup condition. Without an input column, a transformation is
     * kept only when its output column is SQN or RECORDSRC; all others need both columns.
     */
    private void lookupToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Lookup to determine if primary key exists in HUB table " + this._targetTable.getTableName() + ". \"" + " NAME=\"lkp_" + this._targetTable.getTableName() + "\"" + " OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Lookup Procedure\" VERSIONNUMBER=\"1\">");
        // Collects col = in_col terms joined by AND. With key columns CODE and REGION the
        // condition is CODE = in_CODE AND REGION = in_REGION. It stays empty if every kept output
        // column ends in SQN or is RECORDSRC.
        StringBuilder sbuLookupCondition = new StringBuilder();
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
            if (column == null) {
                column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
                // The name checks upper-case the column name first, so recordsrc, RecordSrc and
                // RECORDSRC all match.
                if (column == null || (!column.getColumnName().toUpperCase().endsWith("SQN") && !column.getColumnName().toUpperCase().equals("RECORDSRC"))) {
                    continue;
                }
            } else {
                column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
                if (column == null) {
                    continue;
                }
            }
            String columnName = column.getColumnName();
            // Type, precision and scale are chosen from the DBMS type of the output column's own
            // environment.
            String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
            String datatype = this.getExpressionDataType(dbType, column.getDataType());
            String precision = this.getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
            String scale = this.getExpressionScale(dbType, column.getDataType(), column.getScale());
            // The -1 default is the same value the router's Insert_Hub group tests on
            // lu_DVTargetHub_Sqn, which connectorToXML feeds from this port.
            if (columnName.toUpperCase().endsWith("SQN")) {
                sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"-1\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/RETURN/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
            } else if (columnName.toUpperCase().equals("RECORDSRC")) {
                // RECORDSRC is returned but gets no in_ port and no term in the condition. Lookup
                // rows are narrowed instead by the source filter RecordSrc=$$INST below.
                sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
            } else {
                sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"LOOKUP/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>")
                        .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"in_" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
                // The separator is added only when a term already exists, so the first term has no
                // leading AND.
                sbuLookupCondition.append(sbuLookupCondition.length() > 0 ? " AND " : "").append(columnName).append(" = ").append("in_" + columnName);
            }
        }
        // The lookup table name is the parameter $ParamTgtTable1 rather than the target's name,
        // the connection is $Target, and on multiple matches any one row is used.
        sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"$ParamTgtTable1\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"RecordSrc=$$INST\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + sbuLookupCondition.toString() + "\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>");
    }

    /**
     * Writes the router named rtr_ plus the target table name plus Insert. It has an INPUT group,
     * an Insert_Hub group for rows whose lu_DVTargetHub_Sqn is -1, and DEFAULT1 for all other
     * rows. Ports go into three buffers, one per group, and are appended in group order after the
     * group elements. That keeps each group's ports together even though the loop adds to all
     * three buffers at once.
     */
    private void routerToXML(final MMMapping mapping, final StringBuilder sbu) {
        StringBuilder sbuInput = new StringBuilder();
        StringBuilder sbuInsert = new StringBuilder();
        StringBuilder sbuDefault = new StringBuilder();
        sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Router will decide if incoming record is to be inserted into target or to expire(Logically Delete) existing data.\"" + " NAME=\"rtr_" + this._targetTable.getTableName() + "Insert\"" + " OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Router\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" NAME=\"INPUT\" ORDER=\"1\" TYPE=\"INPUT\"/>")
                .append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"\" EXPRESSION=\"IIF(lu_DVTargetHub_Sqn=-1,TRUE,FALSE)\" NAME=\"Insert_Hub\" ORDER=\"2\" TYPE=\"OUTPUT\"/>")
                .append("\n\t\t\t\t\t<GROUP DESCRIPTION=\"Path for the data when none of the group conditions are satisfied.\" NAME=\"DEFAULT1\" ORDER=\"5\" TYPE=\"OUTPUT/DEFAULT\"/>");

        // Four fixed inputs: the looked-up hub sequence, the load cycle from the mapplet, the
        // session timestamp from exp_Landing and the mapplet's Fail_NF.
        sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"lu_DVTargetHub_Sqn\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"BatchID_LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"29\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"Fail_NF\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"10\" SCALE=\"0\"/>");

        // Insert_Hub copies carry suffix 1 and point back through REF_FIELD; connectorToXML wires
        // BatchID_LoadCycleId1 and CurrLoadEndDts1 into the update strategy.
        sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert_Hub\" NAME=\"lu_DVTargetHub_Sqn1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"lu_DVTargetHub_Sqn\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert_Hub\" NAME=\"BatchID_LoadCycleId1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"BatchID_LoadCycleId\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert_Hub\" NAME=\"CurrLoadEndDts1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"CurrLoadEndDts\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert_Hub\" NAME=\"Fail_NF1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Fail_NF\" SCALE=\"0\"/>");

        // DEFAULT1 copies carry suffix 2. connectorToXML links none of them onward, so rows whose
        // key already exists in the hub are not loaded.
        sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"lu_DVTargetHub_Sqn2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"lu_DVTargetHub_Sqn\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"BatchID_LoadCycleId2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"BatchID_LoadCycleId\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"CurrLoadEndDts2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"29\" REF_FIELD=\"CurrLoadEndDts\" SCALE=\"9\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"Fail_NF2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"10\" REF_FIELD=\"Fail_NF\" SCALE=\"0\"/>");

        // Uses the same filter as exp_Landing, both input and output column required, so the
        // router's ports line up with the landing expression's ports.
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
            if (column == null) {
                continue;
            }
            column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
            if (column == null) {
                continue;
            }
            String columnName = column.getColumnName();
            String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
            String datatype = this.getExpressionDataType(dbType, column.getDataType());
            String precision = this.getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
            String scale = this.getExpressionScale(dbType, column.getDataType(), column.getScale());
            // A mapped column CUSTNO yields CUSTNO in INPUT, CUSTNO1 in Insert_Hub and CUSTNO2 in
            // DEFAULT1. connectorToXML relies on the 1 suffix when linking to the update strategy.
            sbuInput.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"INPUT\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
            sbuInsert.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"Insert_Hub\" NAME=\"" + columnName + "1\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + columnName + "\" SCALE=\"" + scale + "\"/>");
            sbuDefault.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" GROUP=\"DEFAULT1\" NAME=\"" + columnName + "2\" PICTURETEXT=\"\" PORTTYPE=\"OUTPUT\" PRECISION=\"" + precision + "\" REF_FIELD=\"" + columnName + "\" SCALE=\"" + scale + "\"/>");
        }
        // Group order INPUT, Insert_Hub, DEFAULT1 matches the ORDER values of the groups written
        // above.
        sbu.append(sbuInput.toString()).append(sbuInsert.toString()).append(sbuDefault.toString());
        sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>");
    }

    /**
     * Writes the update strategy named updt_ plus the target table name plus Insert, whose fixed
     * expression is DD_INSERT. Its ports are BatchID_LoadCycleId, CurrLoadEndDts and one
     * INPUT/OUTPUT port per transformation with both a valid input and a valid output column. Each
     * of those ports is named after the output column so it matches the target column that
     * connectorToXML links it to.
     */
    private void updateStrategyToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"Update Strategy to Insert \" NAME=\"updt_" + this._targetTable.getTableName() + "Insert\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" TYPE=\"Update Strategy\" VERSIONNUMBER=\"1\">")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"integer\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"BatchID_LoadCycleId\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"10\" SCALE=\"0\"/>")
                .append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"CurrLoadEndDts\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"29\" SCALE=\"9\"/>");

        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            MMDBColumn column = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
            if (column == null) {
                continue;
            }
            column = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
            if (column == null) {
                continue;
            }
            String columnName = column.getColumnName();
            String dbType = column.getParentTable().getParentEnvironment().getDBMSType();
            String datatype = this.getExpressionDataType(dbType, column.getDataType());
            String precision = this.getExpressionPrecision(dbType, column.getDataType(), column.getPrecision());
            String scale = this.getExpressionScale(dbType, column.getDataType(), column.getScale());
            sbu.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + datatype + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" NAME=\"" + columnName + "\" PICTURETEXT=\"\" PORTTYPE=\"INPUT/OUTPUT\" PRECISION=\"" + precision + "\" SCALE=\"" + scale + "\"/>");
        }
        // Forward Rejected Rows is YES.
        sbu.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Strategy Expression\" VALUE=\"DD_INSERT\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Forward Rejected Rows\" VALUE=\"YES\"/>")
                .append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
                .append("\n\t\t\t\t</TRANSFORMATION>");
    }

    /**
     * Declares an INSTANCE for each object placed in the mapping. Each NAME must match the names
     * the connectors use. The target instance adds an _Insert suffix while still naming the TARGET
     * definition by table name, and the source qualifier instance is bound to the source instance
     * through ASSOCIATED_SOURCE_INSTANCE.
     */
    private void instanceToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"" + this._targetTable.getTableName() + "_Insert\" TRANSFORMATION_NAME=\"" + this._targetTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Target Definition\" TYPE=\"TARGET\"/>")
                .append("\n\t\t\t\t<INSTANCE DBDNAME=\"" + this._sourceEnvironment.getEnvironmentName() + "\" DESCRIPTION=\"\" NAME=\"" + this._sourceTable.getTableName() + "\" TRANSFORMATION_NAME=\"" + this._sourceTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Source Definition\" TYPE=\"SOURCE\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"SQ_" + this._sourceTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"SQ_" + this._sourceTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Source Qualifier\" TYPE=\"TRANSFORMATION\">")
                .append("\n\t\t\t\t\t<ASSOCIATED_SOURCE_INSTANCE NAME=\"" + this._sourceTable.getTableName() + "\"/>")
                .append("\n\t\t\t\t</INSTANCE>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Lookup to determine if primary key exists in HUB table. \" NAME=\"lkp_" + this._targetTable.getTableName() + "\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"lkp_" + this._targetTable.getTableName() + "\" TRANSFORMATION_TYPE=\"Lookup Procedure\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"exp_Landing\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"exp_Landing\" TRANSFORMATION_TYPE=\"Expression\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Update Strategy to Insert \" NAME=\"updt_" + this._targetTable.getTableName() + "Insert\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"updt_" + this._targetTable.getTableName() + "Insert\" TRANSFORMATION_TYPE=\"Update Strategy\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"Router will decide if incoming record is to be inserted into targer or to expire(Logically Delete) existing data.\" NAME=\"rtr_" + this._targetTable.getTableName() + "Insert\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"rtr_" + this._targetTable.getTableName() + "Insert\" TRANSFORMATION_TYPE=\"Router\" TYPE=\"TRANSFORMATION\"/>")
                .append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"mplt_GetLoadCycleId\" REUSABLE=\"YES\" TRANSFORMATION_NAME=\"mplt_GetLoadCycleId\" TRANSFORMATION_TYPE=\"Mapplet\" TYPE=\"MAPPLET\"/>");
    }

    /**
     * Writes every CONNECTOR of the mapping through the eight-argument connectorToXML overload.
     * That overload takes the from field, instance and type, then the to field, instance and type,
     * and is given the same connections list on every call. The data path runs source, qualifier,
     * exp_Landing, then the lookup and router, then the update strategy and the target, with the
     * mapplet feeding the router.
     */
    private void connectorToXML(final MMMapping mapping, final StringBuilder sbu) {
        ArrayList<String> connections = new ArrayList<>();
        HashMap<String, InformaticaUtil.InformaticaSourceQualifier> sourceQualifiers = ((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();
        // Reads back the qualifier that sourceQualifierToXML registered under the same DBMS type
        // key. If that step had not run, this would be null and the first getFieldName call below
        // would fail.
        InformaticaUtil.InformaticaSourceQualifier sourceQualifier = sourceQualifiers.get(this._sourceEnvironment.getDBMSType());
        /*****************************************************************************/
        /*****************************CONNECTOR TO SQLoqualifier**********************/
        /*****************************************************************************/
        for (MMDBColumn column : this._sourceTable.getColumnMap().values()) {
            if (column == null) {
                continue;
            }
            // Each source column links to the qualifier port named for it, in the same order and
            // with the same null skipping used when the ports were written.
            this.connectorToXML(sbu, connections, column.getColumnName(), this._sourceTable.getTableName(), "Source Definition", sourceQualifier.getFieldName(column), sourceQualifier.getComponentName(), "Source Qualifier");
        }
        /*****************************************************************************/
        /*******************************CONNECTOR TO EXPRESSION***********************/
        /*****************************************************************************/
        for (MMMappingTransformation transformation : mapping.getTransformations()) {
            // Only the output column is required at this point. An SQN output still gets its
            // lookup-to-router link before the input-column check below skips the rest.
            MMDBColumn targetColumn = MMDBColumn.findFirstValidColumn(transformation.getOutputColumns());
            if (targetColumn == null) {
                continue;
            }
            if (targetColumn.getColumnName().toUpperCase().endsWith("SQN")) {
                // The lookup's SQN port feeds the router's fixed lu_DVTargetHub_Sqn input whatever
                // the column is called, so the Insert_Hub condition can test one fixed name.
                this.connectorToXML(sbu, connections, targetColumn.getColumnName(), "lkp_" + this._targetTable.getTableName(), "Lookup Procedure", "lu_DVTargetHub_Sqn", "rtr_" + this._targetTable.getTableName() + "Insert", "Router");
            }
            MMDBColumn sourceColumn = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
            if (sourceColumn == null) {
                continue;
            }
            // For a transformation mapping source column SRC_ID to target CUST_ID, the links are:
            // qualifier SRC_ID port to exp_Landing CUST_ID; out_CUST_ID to lookup in_CUST_ID and
            // to router CUST_ID; router CUST_ID1 to update strategy CUST_ID; update strategy
            // CUST_ID to target CUST_ID.
            this.connectorToXML(sbu, connections, sourceQualifier.getFieldName(sourceColumn), sourceQualifier.getComponentName(), "Source Qualifier", targetColumn.getColumnName(), "exp_Landing", "Expression");
            // RECORDSRC is left out here because lookupToXML gives it no in_ port.
            if (!targetColumn.getColumnName().toUpperCase().equals("RECORDSRC")) {
                this.connectorToXML(sbu, connections, "out_" + targetColumn.getColumnName(), "exp_Landing", "Expression", "in_" + targetColumn.getColumnName(), "lkp_" + this._targetTable.getTableName(), "Lookup Procedure");
            }
            this.connectorToXML(sbu, connections, "out_" + targetColumn.getColumnName(), "exp_Landing", "Expression", targetColumn.getColumnName(), "rtr_" + this._targetTable.getTableName() + "Insert", "Router");
            this.connectorToXML(sbu, connections, targetColumn.getColumnName() + "1", "rtr_" + this._targetTable.getTableName() + "Insert", "Router", targetColumn.getColumnName(), "updt_" + this._targetTable.getTableName() + "Insert", "Update Strategy");
            this.connectorToXML(sbu, connections, targetColumn.getColumnName(), "updt_" + this._targetTable.getTableName() + "Insert", "Update Strategy", targetColumn.getColumnName(), this._targetTable.getTableName() + "_Insert", "Target Definition");
        }
        // Fixed links after the loop: the session timestamp goes to the router, and RecordSrc and
        // Platform from the landing expression become the mapplet's INST and Platform inputs.
        this.connectorToXML(sbu, connections, "CurrLoadEndDts", "exp_Landing", "Expression", "CurrLoadEndDts", "rtr_" + this._targetTable.getTableName() + "Insert", "Router");
        this.connectorToXML(sbu, connections, "out_RecordSrc", "exp_Landing", "Expression", "INST", "mplt_GetLoadCycleId", "Mapplet");
        this.connectorToXML(sbu, connections, "Platform", "exp_Landing", "Expression", "Platform", "mplt_GetLoadCycleId", "Mapplet");
        /*****************************************************************************/
        /********************************CONNECTOR TO ROUTER**************************/
        /*****************************************************************************/
        this.connectorToXML(sbu, connections, "LoadCycleId", "mplt_GetLoadCycleId", "Mapplet", "BatchID_LoadCycleId", "rtr_" + this._targetTable.getTableName() + "Insert", "Router");
        // Together with the LoadCycleId link just above, this brings the mapplet's outputs into
        // the router's fixed input ports.
        this.connectorToXML(sbu, connections, "Fail_NF", "mplt_GetLoadCycleId", "Mapplet", "Fail_NF", "rtr_" + this._targetTable.getTableName() + "Insert", "Router");
        /*****************************************************************************/
        /*******************************CONNECTOR TO STRATEGY*************************/
        /*****************************************************************************/
        this.connectorToXML(sbu, connections, "BatchID_LoadCycleId1", "rtr_" + this._targetTable.getTableName() + "Insert", "Router", "BatchID_LoadCycleId", "updt_" + this._targetTable.getTableName() + "Insert", "Update Strategy");
        // Only the Insert_Hub copies of the batch id and timestamp reach the update strategy.
        this.connectorToXML(sbu, connections, "CurrLoadEndDts1", "rtr_" + this._targetTable.getTableName() + "Insert", "Router", "CurrLoadEndDts", "updt_" + this._targetTable.getTableName() + "Insert", "Update Strategy");
        /*****************************************************************************/
        /********************************CONNECTOR TO TARGET**************************/
        /*****************************************************************************/
        this.connectorToXML(sbu, connections, "CurrLoadEndDts", "updt_" + this._targetTable.getTableName() + "Insert", "Update Strategy", "LoadDts", this._targetTable.getTableName() + "_Insert", "Target Definition");
        // The target needs columns named LoadDts and LoadCycleId to receive the session timestamp
        // and the batch id.
        this.connectorToXML(sbu, connections, "BatchID_LoadCycleId", "updt_" + this._targetTable.getTableName() + "Insert", "Update Strategy", "LoadCycleId", this._targetTable.getTableName() + "_Insert", "Target Definition");
    }

    /**
     * Names the _Insert target instance from instanceToXML. The single target gets order 0.
     */
    private void targetLoaderToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"0\" TARGETINSTANCE=\"" + this._targetTable.getTableName() + "_Insert\"/>");
    }

    /**
     * Declares the $$ parameters used by the source filter, the lookups and exp_Landing, plus
     * $$CurrLoadDTS. The mapplet declares its own $$INST, $$Platform and $$BatchLoadCycleTable,
     * with different defaults and, for $$INST, a different precision.
     */
    private void mappingVariablesToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$INST\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
                .append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$Platform\" PRECISION=\"30\" SCALE=\"0\" USERDEFINED=\"YES\"/>")
                .append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"date/time\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$CurrLoadDTS\" PRECISION=\"29\" SCALE=\"9\" USERDEFINED=\"YES\"/>")
                .append("\n\t\t\t\t<MAPPINGVARIABLE DATATYPE=\"string\" DEFAULTVALUE=\"\" DESCRIPTION=\"\" ISEXPRESSIONVARIABLE=\"NO\" ISPARAM=\"YES\" NAME=\"$$BatchLoadCycleTable\" PRECISION=\"100\" SCALE=\"0\" USERDEFINED=\"YES\"/>");
    }

    /**
     * Writes an empty ERPINFO element as the last child before MAPPING closes.
     */
    private void errorInfoToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t\t<ERPINFO/>");
    }

    /**
     * Closes the MAPPING that mappingHeaderToXML opened; the folder-level tags close later in
     * footerToXML.
     */
    private void mappingFooterToXML(final MMMapping mapping, final StringBuilder sbu) {
        sbu.append("\n\t\t\t</MAPPING>");
    }
}
