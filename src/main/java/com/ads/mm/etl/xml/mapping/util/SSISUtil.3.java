package com.ads.mm.etl.xml.mapping.util;

import java.util.Iterator;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;

public class SSISUtil {

    /*
     * Writes the SSIS Lookup component XML for each column of every lookup-enabled
     * source table that has a lookup column or a lookup condition.
     */
    private static void lookupToXML(StringBuilder sbu, MMMapping mapping) {

        // These are declared outside the loops and reassigned on every iteration. Nothing carries
        // over from one column to the next except through sbu.
        String lookupOn = null;
        String transLookupCondition = null;
        MMDBSystem mmdbSystem = null;
        MMDBEnvironment mmdbEnvironment = null;
        MMDBTable mmdbTable = null;
        MMDBColumn mmdbColumn = null;

        String mappingId = mapping.getMappindId();

        // Null entries are skipped at every level (system, environment, table, column), so a map
        // holding null values produces no output for those entries instead of failing.
        for (Iterator<MMDBSystem> itSystem = mapping.getSourceSystems().values().iterator(); itSystem.hasNext(); ) {

            mmdbSystem = itSystem.next();
            if (mmdbSystem == null) {
                continue;
            }

            for (Iterator<MMDBEnvironment> itEnv = mmdbSystem.getEnvironmentMap().values().iterator(); itEnv.hasNext(); ) {
                mmdbEnvironment = itEnv.next();
                // getEnvironmentName() is trimmed without a null check. A non-null environment
                // must therefore have a non-null name, and environments with a blank name are
                // skipped along with all their tables.
                if (mmdbEnvironment == null || mmdbEnvironment.getEnvironmentName().trim().length() == 0) {
                    continue;
                }
                for (Iterator<MMDBTable> itTable = mmdbEnvironment.getTableMap().values().iterator(); itTable.hasNext(); ) {

                    mmdbTable = itTable.next();
                    // Only tables flagged as lookup-used produce components. The columns of any
                    // other table are never visited here.
                    if (mmdbTable == null || !mmdbTable.isLookupUsed()) {
                        continue;
                    }

                    for (Iterator<MMDBColumn> itColumn = mmdbTable.getColumnMap().values().iterator(); itColumn.hasNext(); ) {

                        mmdbColumn = itColumn.next();
                        if (mmdbColumn == null) {
                            continue;
                        }

                        // Both values are dereferenced with trim() just below, so getLookupOn
                        // (after SqlParser.parseColumnName) and getTransLookupCondition must
                        // return non-null strings, or a NullPointerException stops generation for
                        // the whole mapping.
                        lookupOn = SqlParser.parseColumnName(getLookupOn(mmdbColumn, mappingId));
                        transLookupCondition = getTransLookupCondition(mmdbColumn, mappingId);

                        // A column is skipped only when both the lookup column and the lookup
                        // condition are blank. If just one is set, the component is still written,
                        // possibly with an empty SqlCommand or an empty JoinToReferenceColumn.
                        if (lookupOn.trim().length() <= 0 && transLookupCondition.trim().length() <= 0) {
                            continue;
                        }

                        // Each preserved id number (160 to 183) names one fixed element of this
                        // component, so every element keeps its own id per column. Reusing a
                        // number for two elements would give two XML elements the same id.
                        sbu.append("\n<component id=\""
                                + mmdbColumn.getPreservedId(160)
                                + "\" name=\""
                                + mmdbColumn.getColumnName() + " Lookup"
                                + "\" componentClassID=\"{27648839-180F-45E6-838D-AFF53DF682D2}\" description=\"Looks up values in a reference dataset by using exact matching.\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"5\" pipelineVersion=\"0\" contactInfo=\"Lookup;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;5\">"
                        );

                        sbu.append("\n\t\t\t\t\t\t<properties>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(172)
                                + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the SQL statement that generates the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">" + transLookupCondition + "</property>");
                        // The lookup condition is wrapped as a derived table and filtered on the
                        // column with the same name as the source column. For example, with
                        // condition "select a, b from t" and column "a", this gives: select * from
                        // (select a, b from t) [refTable] where [refTable].[a] = ?. The condition
                        // must therefore return a column with that name. transLookupCondition is
                        // appended without XML escaping, so characters such as "<" or "&" in it
                        // end up in the XML text as they are.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(173)
                                + "\" name=\"SqlCommandParam\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies a SQL statement that uses parameters to generate the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">select * from (" + transLookupCondition + ") [refTable] where [refTable].[" + mmdbColumn.getColumnName() + "] = ?</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(174)
                                + "\" name=\"ConnectionType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the type of connection used to access the reference dataset.\" typeConverter=\"LookupConnectionType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(175)
                                + "\" name=\"CacheType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the cache type of the lookup table.\" typeConverter=\"CacheType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(176)
                                + "\" name=\"NoMatchBehavior\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies how the Lookup transformation handles rows without matching entries in the reference data set.\" typeConverter=\"LookupNoMatchBehavior\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(177)
                                + "\" name=\"NoMatchCachePercentage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the percentage of the cache that is allocated for rows with no matching entries in the reference dataset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(178)
                                + "\" name=\"MaxMemoryUsage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 32 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(179)
                                + "\" name=\"MaxMemoryUsage64\" dataType=\"System.Int64\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 64 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                        // The reference metadata is built from the same condition and column as
                        // the SQL properties, so it stays consistent with what SqlCommand returns.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(180)
                                + "\" name=\"ReferenceMetadataXml\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Indicates whether to reference metadata in an XML format.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + generateReferenecMetadataXML(mmdbEnvironment, mmdbColumn, transLookupCondition) + "</property>");
                        // The parameter map refers to the input column by its lineage id, written
                        // as "#" + id + ";". It must match the lineageId written on the
                        // inputColumn below (mmdbColumn.getId()), or the "?" in SqlCommandParam
                        // binds to nothing.
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(181)
                                + "\" name=\"ParameterMap\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the list of lineage identifiers that map to the parameters that the SQL statement in the SQLCommand property uses. Entries in the list are separated by semicolons.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">" + "#" + mmdbColumn.getId() + ";" + "</property>");
                        sbu.append("\n\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(182)
                                + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>");
                        sbu.append("\n\t\t\t\t\t\t</properties>");


                        sbu.append("\n\t\t\t\t\t\t<connections>");
                        sbu.append("\n\t\t\t\t\t\t\t<connection id=\""
                                + mmdbColumn.getPreservedId(161)
                                + "\" name=\"OleDbConnection\" description=\"Connection manager used to access lookup data.\" connectionManagerID=\"{" + mmdbEnvironment.getUUID() + "}\"/>");

                        sbu.append("\n\t\t\t\t\t\t</connections>");

                        sbu.append("\n\t\t\t\t\t\t<inputs>");

                        sbu.append("\n\t\t\t\t\t\t\t<input id=\""
                                + mmdbColumn.getPreservedId(162)
                                + "\" name=\"Lookup Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
                                + mmdbColumn.getPreservedId(163)
                                + "\" name=\"\" description=\"\" lineageId=\""
                                + mmdbColumn.getId()
                                + "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
                        // The join and copy properties share the expression data type derived from
                        // the environment's DBMS type and the column's data type, and both use the
                        // parsed lookup column name.
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(164)
                                + "\" name=\"JoinToReferenceColumn\" dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table that a column joins.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + lookupOn + "</property>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(165)
                                + "\" name=\"CopyFromReferenceColumn\" dataType=\"System.Null\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
                        sbu.append("\n\t\t\t\t\t\t\t\t</inputColumns>");

                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</input>");
                        sbu.append("\n\t\t\t\t\t\t</inputs>");

                        sbu.append("\n\t\t\t\t\t\t<outputs>");
                        sbu.append("\n\t\t\t\t\t\t\t<output id=\""
                                + mmdbColumn.getPreservedId(183)
                                + "\" name=\"Lookup Match Output - " + mmdbColumn.getColumnName() + "\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\""
                                + mmdbColumn.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"Lookup\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"NotUsed\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
                                + mmdbColumn.getPreservedId(166)
                                + "\" name=\"LKP_" + mmdbColumn.getColumnName() + "\" description=\"\" lineageId=\""
                                + mmdbColumn.getPreservedId(166)
                                + "\" precision=\"0\" scale=\"0\" length=\"" + getDataLength(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" dataType=\"" + getDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" codePage=\"" + getCodePage(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Copy Column\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
                                + mmdbColumn.getPreservedId(167)
                                + "\" name=\"CopyFromReferenceColumn\" dataType=\"" + getExpressionDataType(mmdbEnvironment.getDBMSType(), mmdbColumn.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + lookupOn + "</property>");
                        sbu.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
                        sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>");

                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</output>");

                        // All three outputs share exclusionGroup 1 and the same synchronous input,
                        // so each row goes to exactly one of match, no match or error.
                        sbu.append("\n\t\t\t\t\t\t\t<output id=\""
                                + mmdbColumn.getPreservedId(168)
                                + "\" name=\"Lookup No Match Output\" description=\"The Lookup output that handles rows with no matching entries in the reference dataset. Use this output when the NoMatchBehavior property is set to &quot;Send rows with no matching entries to the no match output.&quot;\" exclusionGroup=\"1\" synchronousInputId=\""
                                + mmdbColumn.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</output>");
                        sbu.append("\n\t\t\t\t\t\t\t<output id=\""
                                + mmdbColumn.getPreservedId(169)
                                + "\" name=\"Lookup Error Output\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\""
                                + mmdbColumn.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");

                        sbu.append("\n\t\t\t\t\t\t\t\t<outputColumns>");

                        // ErrorCode (specialFlags 1) and ErrorColumn (specialFlags 2) are the two
                        // columns the error output carries. Both are i4 with length 0.
                        sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
                                + mmdbColumn.getPreservedId(170)
                                + "\" name=\"ErrorCode\" description=\"\" lineageId=\""
                                + mmdbTable.getPreservedId(170)
                                + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");

                        sbu.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
                                + mmdbColumn.getPreservedId(171)
                                + "\" name=\"ErrorColumn\" description=\"\" lineageId=\""
                                + mmdbTable.getPreservedId(171)
                                + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t\t</outputColumns>");
                        sbu.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                        sbu.append("\n\t\t\t\t\t\t\t</output>");
                        sbu.append("\n\t\t\t\t\t\t</outputs>");
                        sbu.append("\n\t\t\t\t\t</component>");
                    }//all columns
                }//all tables
            }//all environments
        }//all systems
    }




}
