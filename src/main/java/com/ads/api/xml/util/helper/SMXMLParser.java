/*
 * Streams an XML file with StAX and fills a caller-supplied SMEnvironment with environment
 * settings, tables, columns and extended properties. parse drives a single pass over the file.
 * Start tags go to parseStart, which creates the current table, column or key-value and moves two
 * scope enums. Text goes to parseCharacters, which uses the operation scope to pick a setter that
 * switches on the latest start-tag name. End tags go to parseEnd, which attaches finished columns
 * and extended properties and passes each finished table to validateAndAddTable for filtering. All
 * of this works through the instance fields, so the handlers depend on the order in which the
 * reader delivers events.
 */
package com.ads.api.xml.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All parsing state lives in mutable instance fields that every handler reads and writes, so two
 * parse calls running at once on one instance would overwrite each other's current objects and
 * scopes.
 */
public class SMXMLParser {

    private static final Logger LOGGER = LogManager.getLogger(SMXMLParser.class);

    /**
     * Objects under construction: parseStart replaces each with a fresh instance when its tag
     * opens, and the text setters fill whichever one is current.
     */
    private SMEnvironment currentEnvironment;
    private SMTable currentTable;
    private SMColumn currentColumn;
    private KeyValue currentKeyValue;
    /**
     * Copied from the parse argument; validateAndAddTable compares it with "ETL" to decide whether
     * component tables or non-component tables are kept.
     */
    private String databaseType;
    /**
     * Raw text of the latest Values element inside an extended property; it is kept whole until
     * parseSubKeyValues splits it when the property ends.
     */
    private String subKeyValues;
    /**
     * Set from the IdDelimiter and ValueDelimiter attributes of a Values tag and reset to "" after
     * every split, so each Values element must supply its own.
     */
    private String idDelimiter;
    private String valueDelimiter;
    /**
     * Local name of the most recent start tag, including structural tags such as Table; every text
     * setter switches on it to choose the field that receives the text.
     */
    private String currentOperation;
    /**
     * Both scopes start at environment level, so text before any Table tag goes to
     * setEnvironmentValue.
     */
    private OperationScope currentOperationScope = OperationScope.ENVIRONMENT_OPERATION;
    private ObjectScope currentObjectScope = ObjectScope.ENVIRONMENT;
    private AuditHistory auditHistory;
    /**
     * When true, columns and extended-property text are ignored, every table passes the selection
     * filter, and selection only sets the table's marked flag.
     */
    private boolean skipColumns = false;
    private Collection<String> selectedEntities = new ArrayList<String>();
    /**
     * Upper-cased declaration paths of tables that passed the selection filter. parse never clears
     * the list, so a second parse on the same instance drops any table whose path was already
     * recorded.
     */
    List<String> tableDeclarationPaths = new ArrayList<String>();

    /**
     * Which object the parser is inside. An ExtendedProperty start moves from a base scope to its
     * extended twin, and the matching end moves back, so nested properties can be attached to the
     * right owner.
     */
    private enum ObjectScope {

        ENVIRONMENT,
        TABLE,
        COLUMN,
        ENVIRONMENT_EXTENDED_PROPERTIES,
        TABLE_EXTENDED_PROPERTIES,
        COLUMN_EXTENDED_PROPERTIES
    }

    /**
     * Decides which setter parseCharacters calls for text. It changes only together with
     * ObjectScope, so each object scope has exactly one matching operation scope.
     */
    private enum OperationScope {

        ENVIRONMENT_OPERATION,
        TABLE_OPERATION,
        COLUMN_OPERATION,
        ENVIRONMENT_EXTENDED_PROPERTIES_OPERATION,
        TABLE_EXTENDED_PROPERTIES_OPERATION,
        COLUMN_EXTENDED_PROPERTIES_OPERATION
    }

    /**
     * Resets the per-call inputs, then reads the file event by event until it ends. Every
     * exception, including a missing file or a bad enum name in a setter, is caught and logged
     * rather than thrown. Parsing then stops, and the environment passed in comes back as filled
     * so far.
     */
    public SMEnvironment parse(SMEnvironment smEnvironment, boolean skipColumns, String fileName, Collection<String> selectedEntities, AuditHistory auditHistory, String databaseType) throws Exception {

        currentEnvironment = smEnvironment;
        this.auditHistory = auditHistory;
        this.skipColumns = skipColumns;
        this.selectedEntities = selectedEntities;
        this.databaseType = databaseType;
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // DTD support and external entity resolution are switched off, so the reader does not load
        // content that the file only refers to.
        factory.setProperty("javax.xml.stream.supportDTD", false);
        factory.setProperty("javax.xml.stream.isSupportingExternalEntities", false);
        // Coalescing joins adjacent text and CDATA into one event. The setters overwrite rather
        // than append, so a value split over several events would otherwise keep only its last
        // piece.
        factory.setProperty(XMLInputFactory.IS_COALESCING, true);
        XMLStreamReader streamReader = null;
        try (FileInputStream fis = new FileInputStream(fileName);) {
           // The stream is decoded as UTF-8 explicitly rather than relying on the reader to detect
           // the encoding.
           streamReader = factory.createXMLStreamReader(fis, "UTF-8");

            // True after a start tag and false after an end tag. Indentation between a closing tag
            // and the next opening tag is therefore never sent to a setter.
            boolean elementStarted = false;

            /**
             * Read XML to Populate Environment
             */
            while (streamReader.hasNext()) {

                // next() moves the cursor, and getEventType then reports the same event. Comments,
                // processing instructions and document events match no case and are skipped.
                streamReader.next();

                switch (streamReader.getEventType()) {

                    case XMLStreamConstants.START_ELEMENT:
                        elementStarted = true;
                        parseStart(streamReader);
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        elementStarted = false;
                        parseEnd(streamReader);
                        break;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                        if (elementStarted) {
                            // The factory coalesces adjacent text, so each text node arrives as
                            // one event and is handed on whole to the setter.
                            parseCharacters(streamReader);
                        }
                        break;
                }
            }

        } catch (Exception e) {

            // Logged and swallowed, so callers cannot tell a complete parse from one that stopped
            // part way through.
            LOGGER.error(e.getMessage(), e);

        } finally {

            try {

                // The input stream itself is closed by the try-with-resources.
                // XMLStreamReader.close does not close the underlying stream, so the reader is
                // closed here on its own.
                if (streamReader != null) {

                    streamReader.close();
                    streamReader = null;
                }
            } catch (Exception e) {

                LOGGER.error(e.getMessage(), e);
            }
        }

        // The same object that was passed in, now holding whatever tables and settings were read
        // before the end of the file or before the first error.
        return smEnvironment;
    }

    /**
     * Runs at every Table end tag and applies three gates in order: the selected-entity filter,
     * duplicate declaration paths, and the ETL component rule. A table that fails any gate is not
     * added to the environment, and columns already attached to it are dropped with it.
     */
    private void validateAndAddTable() {
        // SMTable helpers split the full table name into the schema part and the bare name, and
        // both parts are used to build the spellings that are looked up in selectedEntities.
        String schemaName = SMTable.parseSchemaName(currentTable.getTableName());
        String tableName = SMTable.parseTableName(currentTable.getTableName());
        // When skipColumns is false, a table survives only if selectedEntities holds one of its
        // spellings. For table ORDERS in schema SALES with actual name X these are "ORDERS
        // (SALES)", "ORDERS (SALES)(VIEW)", "ORDERS (SALES)(X)(SYNONYM)" and the bare "ORDERS".
        // The bare name matches for an empty schema, for DefaultSchema and for any other schema.
        // DefaultSchema also adds "ORDERS(VIEW)", "ORDERS (VIEW)" and "ORDERS (X)(SYNONYM)".
        if (!this.skipColumns &&
                !this.selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")") &&
                !this.selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")(VIEW)") &&
                !this.selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")(" + (currentTable.getActualTableName() == null ? "" : currentTable.getActualTableName()) + ")(SYNONYM)") &&
                !this.selectedEntities.contains(
                        schemaName.equalsIgnoreCase("DefaultSchema") ? tableName : tableName + " (" + schemaName + ")") &&
                !this.selectedEntities.contains(
                        schemaName.equalsIgnoreCase("DefaultSchema") ? tableName + "(VIEW)" : tableName) &&
                !this.selectedEntities.contains(
                        schemaName.equalsIgnoreCase("DefaultSchema") ? tableName + " (VIEW)" : tableName)
                && !this.selectedEntities.contains(
                        schemaName.equalsIgnoreCase("DefaultSchema") ? tableName + " (" + (currentTable.getActualTableName() == null ? "" : currentTable.getActualTableName()) + ")(SYNONYM)" : tableName)) {
            return;
        }

        // Setting Declaration path based on the table name if declaration path is null
        if (this.currentTable.getDeclarationPath() == null || StringUtils.isEmpty(this.currentTable.getDeclarationPath())) {
             this.currentTable.setDeclarationPath("/"+this.currentTable.getTableName());
        }

        // Paths are compared upper-cased, so "/Orders" and "/ORDERS" count as the same. The later
        // table is logged and dropped. A path is recorded before the ETL check, so a table
        // rejected there still blocks later tables with the same path.
        if (tableDeclarationPaths.contains(this.currentTable.getDeclarationPath().toUpperCase())) {
            LOGGER.info("duplicate table path--> " + this.currentTable.getDeclarationPath() );
            return;
        }else {
            tableDeclarationPaths.add(this.currentTable.getDeclarationPath().toUpperCase());
        }

        // Because && binds tighter than ||, the skipColumns and non-null guard applies only to the
        // first spelling. The flag is also true whenever any later spelling, including the bare
        // table name, is in selectedEntities, whatever skipColumns holds.
        currentTable.setMarked(this.skipColumns && this.selectedEntities != null &&
                this.selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")") ||
                 this.selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")(VIEW)") ||
                        this.selectedEntities.contains(schemaName.equals("") ? tableName : tableName + " (" + schemaName + ")(" + (currentTable.getActualTableName() == null ? "" : currentTable.getActualTableName()) + ")(SYNONYM)") ||
                        this.selectedEntities.contains(tableName) ||
                        this.selectedEntities.contains(
                                schemaName.equalsIgnoreCase("DefaultSchema") ? tableName + "(VIEW)" : tableName) ||
                        this.selectedEntities.contains(
                                schemaName.equalsIgnoreCase("DefaultSchema") ? tableName + " (VIEW)" : tableName) ||
                this.selectedEntities.contains(
                                schemaName.equalsIgnoreCase("DefaultSchema") ? tableName + " (" + (currentTable.getActualTableName() == null ? "" : currentTable.getActualTableName()) + ")(SYNONYM)" : tableName));

        // With databaseType "ETL" only COMPONENT tables are added. With any other value, including
        // null, only non-COMPONENT tables are added, and a table with no type counts as
        // non-COMPONENT.
        if ("ETL".equals(this.databaseType) && SMTable.SMTableType.COMPONENT.equals(currentTable.getTableType()) || !"ETL".equals(this.databaseType) && !SMTable.SMTableType.COMPONENT.equals(currentTable.getTableType())) {
                currentEnvironment.addTable(currentTable);
        }
    }

    /**
     * Handles every start tag. It moves the scopes for structural tags, creates fresh table,
     * column or key-value objects that share the call's audit history, and reads delimiter
     * attributes from Values. Finally it records the tag name for the text setters.
     */
    private void parseStart(XMLStreamReader streamReader) {

        String currentTag = streamReader.getLocalName();
        switch (currentTag) {

            // Environment and Tables both return to environment scope, so environment-level tags
            // placed after a Tables block still reach setEnvironmentValue.
            case "Environment":
            case "Tables":
                this.currentObjectScope = ObjectScope.ENVIRONMENT;
                this.currentOperationScope = OperationScope.ENVIRONMENT_OPERATION;
                break;
            case "Table":
                this.currentObjectScope = ObjectScope.TABLE;
                this.currentTable = new SMTable();
                currentTable.setAuditHistory(auditHistory);
                this.currentOperationScope = OperationScope.TABLE_OPERATION;
                break;
            case "Column":
                this.currentObjectScope = ObjectScope.COLUMN;
                this.currentColumn = new SMColumn();
                currentColumn.setAuditHistory(auditHistory);
                this.currentOperationScope = OperationScope.COLUMN_OPERATION;
                break;
            case "ExtendedProperty":
                // Only a base scope moves to its extended twin. An ExtendedProperty opened while
                // already in an extended scope keeps that scope, yet still replaces
                // currentKeyValue below.
                switch (currentObjectScope) {
                    case ENVIRONMENT:
                        this.currentObjectScope = ObjectScope.ENVIRONMENT_EXTENDED_PROPERTIES;
                        this.currentOperationScope = OperationScope.ENVIRONMENT_EXTENDED_PROPERTIES_OPERATION;
                        break;
                    case TABLE:
                        this.currentObjectScope = ObjectScope.TABLE_EXTENDED_PROPERTIES;
                        this.currentOperationScope = OperationScope.TABLE_EXTENDED_PROPERTIES_OPERATION;
                        break;
                    case COLUMN:
                        this.currentObjectScope = ObjectScope.COLUMN_EXTENDED_PROPERTIES;
                        this.currentOperationScope = OperationScope.COLUMN_EXTENDED_PROPERTIES_OPERATION;
                        break;
                }
                this.currentKeyValue = new KeyValue();
                currentKeyValue.setAuditHistory(auditHistory);
                break;

            case "Values":
                switch (currentObjectScope) {
                    case ENVIRONMENT_EXTENDED_PROPERTIES:
                    case TABLE_EXTENDED_PROPERTIES:
                    case COLUMN_EXTENDED_PROPERTIES:
                        // Delimiters are only read when extended properties are being collected,
                        // matching the skipColumns guards in parseEnd and parseCharacters.
                        if (!this.skipColumns) {
                            this.setSubKeyValuesAttributes(streamReader);
                        }
                        break;
                }
        }
        // Also set for container tags such as Table or Columns, whose whitespace text then matches
        // no setter case and is ignored.
        this.currentOperation = currentTag;

    }

    /**
     * To set the idDelimiter and valueDelimiter variables to process the Values
     * and SubKeyValues
     *
     * @param xmlr
     */
    private void setSubKeyValuesAttributes(XMLStreamReader xmlr) {

        // Only IdDelimiter and ValueDelimiter are read and other attributes are ignored. If an
        // attribute is missing, its field keeps the value left by the last split, which is ""
        // after the first property and null before it.
        for (int i = 0; i < xmlr.getAttributeCount(); i++) {
            String localName = xmlr.getAttributeLocalName(i);

            switch (localName) {

                case "IdDelimiter":
                    this.idDelimiter = xmlr.getAttributeValue(i);
                    break;

                case "ValueDelimiter":
                    this.valueDelimiter = xmlr.getAttributeValue(i);
                    break;
            }
        }
    }

    /**
     * Handles end tags. It attaches finished columns and table or column extended properties to
     * their owners, runs table validation at the end of Table, and moves the scopes back one level
     * so that following text reaches the right setter.
     */
    private void parseEnd(XMLStreamReader streamReader) {

        String currentTag = streamReader.getLocalName();
        switch (currentTag) {

            case "Column":
                if (!this.skipColumns) {
                    // The column is attached to the current table before that table has passed
                    // validateAndAddTable.
                    this.currentTable.addColumn(currentColumn);
                }
                // Back to table scope, so later table-level tags inside the same Table go to
                // setTableValue.
                this.currentOperationScope = OperationScope.TABLE_OPERATION;
                this.currentObjectScope = ObjectScope.TABLE;
                break;
            case "Table":
                // Validation runs before the scope resets, while currentTable still holds the
                // table that just closed.
                validateAndAddTable();
                this.currentOperationScope = OperationScope.ENVIRONMENT_OPERATION;
                this.currentObjectScope = ObjectScope.ENVIRONMENT;
                break;
            // Container end tags only restore scope; Columns returns to table level and Tables to
            // environment level.
            case "Columns":
                this.currentOperationScope = OperationScope.TABLE_OPERATION;
                this.currentObjectScope = ObjectScope.TABLE;
                break;
            case "Tables":
                this.currentOperationScope = OperationScope.ENVIRONMENT_OPERATION;
                this.currentObjectScope = ObjectScope.ENVIRONMENT;
                break;

            case "ExtendedProperty":
                switch (currentObjectScope) {
                    case ENVIRONMENT_EXTENDED_PROPERTIES:
                        this.currentObjectScope = ObjectScope.ENVIRONMENT;
                        this.currentOperationScope = OperationScope.ENVIRONMENT_OPERATION;
                        break;
                    case TABLE_EXTENDED_PROPERTIES:
                        this.currentObjectScope = ObjectScope.TABLE;
                        this.currentOperationScope = OperationScope.TABLE_OPERATION;
                        if (!this.skipColumns) {
                            // The Values text is split into child key-values on currentKeyValue
                            // before the property is attached to the table, and the split also
                            // clears the delimiters and text for the next property.
                            this.parseSubKeyValues();
                            this.currentTable.addExtendedProperty(currentKeyValue);
                        }
                        break;
                    case COLUMN_EXTENDED_PROPERTIES:
                        this.currentObjectScope = ObjectScope.COLUMN;
                        this.currentOperationScope = OperationScope.COLUMN_OPERATION;
                        if (!this.skipColumns) {
                            this.parseSubKeyValues();
                            this.currentColumn.addExtendedProperty(currentKeyValue);
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Routes one coalesced text node by operation scope. Table and environment text is always
     * stored, while column and extended-property text is stored only when skipColumns is false.
     */
    private void parseCharacters(XMLStreamReader streamReader) {

        switch (this.currentOperationScope) {
            case COLUMN_OPERATION:
                if (!this.skipColumns) {
                    this.setColumnValue(streamReader.getText());
                }
                break;
            case TABLE_OPERATION:
                this.setTableValue(streamReader.getText());
                break;
            case ENVIRONMENT_OPERATION:
                this.setEnvironmentValue(streamReader.getText());
                break;
            case ENVIRONMENT_EXTENDED_PROPERTIES_OPERATION:
            case TABLE_EXTENDED_PROPERTIES_OPERATION:
            case COLUMN_EXTENDED_PROPERTIES_OPERATION:
                if (!this.skipColumns) {
                    this.setExtendedPropertyValue(streamReader.getText());
                }
        }
    }

    /**
     * Each case overwrites one field of currentKeyValue, converting numbers and flags through
     * ApplicationUtil. UiType uses Enum.valueOf, so text that is not an exact constant name throws
     * and ends the whole parse through parse's catch.
     */
    private void setExtendedPropertyValue(String value) {
       switch (this.currentOperation) {
            case "Key":
                this.currentKeyValue.setKey(value);
                break;
            case "Value":
                this.currentKeyValue.setValue(value);
                break;
            case "ObjectId":
                this.currentKeyValue.setObjectId(value);
                break;
            case "ObjectTypeId":
                this.currentKeyValue.setObjectTypeId(value);
                break;
            case "KeyStyle":
                this.currentKeyValue.setKeyStyle(value);
                break;
            case "ValueStyle":
                this.currentKeyValue.setValueStyle(value);
                break;
            case "DataType":
                this.currentKeyValue.setType(value);
                break;
            case "Order":
                this.currentKeyValue.setOrder(ApplicationUtil.parseFloat(value));
                break;
            case "Purge":
                this.currentKeyValue.setPurge(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "Component":
                this.currentKeyValue.setComponent(value);
                break;
            case "DefaultValue":
                this.currentKeyValue.setDefaultValue(value);
                break;
            case "Published":
                this.currentKeyValue.setPublished(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "SystemBased":
                this.currentKeyValue.setSystemBased(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "DisplayPolicy":
                this.currentKeyValue.setDisplayPolicy(ApplicationUtil.parseInt(value));
                break;
            case "RegularExpression":
                this.currentKeyValue.setRegularExpression(value);
                break;
            case "Mandatory":
                this.currentKeyValue.setMandatory(value);
                break;
            case "ProcessingOrder":
                this.currentKeyValue.setProcessingOrder(ApplicationUtil.parseInt(value));
                break;
            case "FieldLength":
                this.currentKeyValue.setFieldLength(ApplicationUtil.parseInt(value));
                break;
            case "Enabled":
                this.currentKeyValue.setEnabled(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "Visibility":
                this.currentKeyValue.setVisibility(ApplicationUtil.parseInt(value));
                break;
            case "LoadonStartup":
                this.currentKeyValue.setLoadonStartup(ApplicationUtil.parseInt(value));
                break;
            case "ValueRefId":
                this.currentKeyValue.setValueRefId(value);
                break;
            case "Description":
                this.currentKeyValue.setDescription(value);
                break;
            case "FormProperty":
                this.currentKeyValue.setFormProperty(ApplicationUtil.parseInt(value));
                break;
            case "GridProperty":
                this.currentKeyValue.setGridProperty(ApplicationUtil.parseInt(value));
                break;
            case "PivoTable":
                this.currentKeyValue.setPivoTable(ApplicationUtil.parseInt(value));
                break;
            case "UiType":
                this.currentKeyValue.setUiType(KeyValue.UIType.valueOf(value));
                break;
            // Values is distinct from Value: its text holds the delimited list of child entries
            // and is split only when the ExtendedProperty closes.
            case "Values":
                this.subKeyValues = value;
                break;
        }
    }

    /**
     * Fills one environment field per tag. Names such as Status, SystemId and EnvironmentId also
     * occur in setTableValue, so the operation scope, not the tag name, decides which object
     * receives them.
     */
    private void setEnvironmentValue(String value) {
        switch (this.currentOperation) {
            case "DataFileName":
                this.currentEnvironment.setDataFileName(value);
                break;
            // DataFile text is matched but deliberately stored nowhere.
            case "DataFile":
                break;
            case "DataStewardName":
                this.currentEnvironment.setDataStewardName(value);
                break;
            case "DatabaseDomain":
                this.currentEnvironment.setDatabaseDomain(value);
                break;
            case "DatabaseDriver":
                this.currentEnvironment.setDatabaseDriver(value);
                break;
            case "DatabaseIPAddress":
                this.currentEnvironment.setDatabaseIPAddress(value);
                break;
            case "DatabaseInstanceSchema":
                this.currentEnvironment.setDatabaseInstanceSchema(value);
                break;
            case "DatabaseName":
                this.currentEnvironment.setDatabaseName(value);
                break;
            case "DatabasePassword":
                this.currentEnvironment.setDatabasePassword(value);
                break;
            case "DatabasePort":
                this.currentEnvironment.setDatabasePort(value);
                break;
            case "DatabaseType":
                this.currentEnvironment.setDatabaseType(value);
                break;
            case "DatabaseURL":
                this.currentEnvironment.setDatabaseURL(value);
                break;
            case "DatabaseUserName":
                this.currentEnvironment.setDatabaseUserName(value);
                break;
            case "EnvironmentNotes":
                this.currentEnvironment.setEnvironmentNotes(value);
                break;
            case "FieldDelimiter":
                this.currentEnvironment.setFieldDelimiter(value);
                break;
            case "FileLocation":
                this.currentEnvironment.setFileLocation(value);
                break;
            case "FileManagementSystemType":
                this.currentEnvironment.setFileManagementSystemType(value);
                break;
            case "IntendedUseDescription":
                this.currentEnvironment.setIntendedUseDescription(value);
                break;
            case "ModelFileName":
                this.currentEnvironment.setModelFileName(value);
                break;
            case "ProductionEnvironmentName":
                this.currentEnvironment.setProductionEnvironmentName(value);
                break;
            case "ProductionSystemId":
                this.currentEnvironment.setProductionSystemId(value);
                break;
            case "ProductionSystemName":
                this.currentEnvironment.setProductionSystemName(value);
                break;
            case "RowDelimiter":
                this.currentEnvironment.setRowDelimiter(value);
                break;
            case "SapClient":
                this.currentEnvironment.setSapClient(value);
                break;
            case "SapDestination":
                this.currentEnvironment.setSapDestination(value);
                break;
            case "SapScanTables":
                this.currentEnvironment.setSapScanTables(value);
                break;
            case "ServerOSVersion":
                this.currentEnvironment.setServerOSVersion(value);
                break;
            case "ServerPlatform":
                this.currentEnvironment.setServerPlatform(value);
                break;
            case "SpecialApprovalContvyInstructions":
                this.currentEnvironment.setSpecialApprovalContvyInstructions(value);
                break;
            case "Status":
                this.currentEnvironment.setStatus(value);
                break;
            case "SystemEnvironmentName":
                this.currentEnvironment.setSystemEnvironmentName(value);
                break;
            case "SystemEnvironmentType":
                this.currentEnvironment.setSystemEnvironmentType(value);
                break;
            case "SystemName":
                this.currentEnvironment.setSystemName(value);
                break;
            case "SystemNumber":
                this.currentEnvironment.setSystemNumber(value);
                break;
            case "UserId":
                this.currentEnvironment.setUserId(value);
                break;
            case "DisplaySynonymsInScan":
                this.currentEnvironment.setDisplaySynonymsInScan(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "DisplayTablesInScan":
                this.currentEnvironment.setDisplayTablesInScan(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "DisplayViewsInScan":
                this.currentEnvironment.setDisplayViewsInScan(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "PasswordEncrypted":
                this.currentEnvironment.setPasswordEncrypted(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "EnvironmentId":
                this.currentEnvironment.setEnvironmentId(ApplicationUtil.parseInt(value));
                break;
            case "MaximumNoOfConnectionsPerPartition":
                this.currentEnvironment.setMaximumNoOfConnectionsPerPartition(ApplicationUtil.parseInt(value));
                break;
            case "MinimumNoOfConnectionsPerPartition":
                this.currentEnvironment.setMinimumNoOfConnectionsPerPartition(ApplicationUtil.parseInt(value));
                break;
            case "NoOfPartitions":
                this.currentEnvironment.setNoOfPartitions(ApplicationUtil.parseInt(value));
                break;
            case "SystemEnvironmentId":
                this.currentEnvironment.setSystemEnvironmentId(ApplicationUtil.parseInt(value));
                break;
            case "SystemId":
                this.currentEnvironment.setSystemId(ApplicationUtil.parseInt(value));
                break;
            case "BusinessEntityType":
                this.currentEnvironment.setBusinessEntityType(value);
                break;
        }
    }

    /**
     * Fills one field of currentTable per tag. Matching is case-sensitive, so the type tag must be
     * spelled "tableType" with a lower-case t.
     */
    private void setTableValue(String value) {
        switch (this.currentOperation) {
            case "EnvironmentId":
                this.currentTable.setEnvironmentId(ApplicationUtil.parseInt(value));
                break;
            case "SystemId":
                this.currentTable.setSystemId(ApplicationUtil.parseInt(value));
                break;
            // TableName feeds both the selection spellings and the default declaration path in
            // validateAndAddTable.
            case "TableName":
                this.currentTable.setTableName(value);
                break;
            case "SystemEnvironmentName":
                this.currentTable.setSystemEnvironmentName(value);
                break;
            case "TableDefinition":
                this.currentTable.setTableDefinition(value);
                break;
            case "TotalRowsCount":
                this.currentTable.setTotalRowsCount(ApplicationUtil.parseInt(value));
                break;
            case "tableType":
                // Enum.valueOf requires an exact SMTableType constant name; any other text throws
                // and stops parsing for the rest of the file.
                this.currentTable.setTableType(SMTable.SMTableType.valueOf(value));
                break;
            case "LogicalTableName":
                this.currentTable.setLogicalTableName(value);
                break;
            case "PhysicalTableName":
                this.currentTable.setPhysicalTableName(value);
                break;
            case "DeclarationPath":
                this.currentTable.setDeclarationPath(value);
                break;
            case "Valid":
                this.currentTable.setValid(ApplicationUtil.parseBooleanPossible(value));
                break;
            // ActualTableName becomes the middle part of the synonym spellings checked in
            // validateAndAddTable, with null treated as "".
            case "ActualTableName":
                this.currentTable.setActualTableName(value);
                break;
            case "TableReferenceId":
                this.currentTable.setTableReferenceId(value);
                break;
            case "UsedInGapAnalysis":
                this.currentTable.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "UserDefined1":
                this.currentTable.setUserDefined1(value);
                break;
            case "UserDefined2":
                this.currentTable.setUserDefined2(value);
                break;
            case "UserDefined3":
                this.currentTable.setUserDefined3(value);
                break;
            case "UserDefined4":
                this.currentTable.setUserDefined4(value);
                break;
            case "UserDefined5":
                this.currentTable.setUserDefined5(value);
                break;
            case "UserDefined6":
                this.currentTable.setUserDefined6(value);
                break;
            case "UserDefined7":
                this.currentTable.setUserDefined7(value);
                break;
            case "UserDefined8":
                this.currentTable.setUserDefined8(value);
                break;
            case "UserDefined9":
                this.currentTable.setUserDefined9(value);
                break;
            case "UserDefined10":
                this.currentTable.setUserDefined10(value);
                break;
            case "TableComments":
                this.currentTable.setTableComments(value);
                break;
            case "FileType":
                this.currentTable.setFileType(value);
                break;
            case "TableClass":
                this.currentTable.setTableClass(value);
                break;
            case "TableAlias":
                this.currentTable.setTableAlias(value);
                break;
            case "Status":
                this.currentTable.setStatus(value);
                break;
            case "TableId":
                this.currentTable.setTableId(ApplicationUtil.parseInt(value));
                break;
            case "RootTable":
                this.currentTable.setRootTable(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "DataStewardName":
                this.currentTable.setDataStewardName(value);
                break;
            case "ExpandedLogicalName":
                this.currentTable.setExpandedLogicalName(value);
                break;
            case "ELNExpanded":
                this.currentTable.setElnExpanded(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "BusinessEntityType":
                this.currentTable.setBusinessEntityType(value);
                break;
        }
    }

    /**
     * Fills one field of currentColumn per tag. Length, precision and scale are stored as the raw
     * strings, while flags and InsertOrder are converted through ApplicationUtil.
     */
    private void setColumnValue(String value) {
        switch (this.currentOperation) {
            case "ColumnAlias":
                this.currentColumn.setColumnAlias(value);
                break;
            case "ColumnClass":
                this.currentColumn.setColumnClass(value);
                break;
            case "ColumnComments":
                this.currentColumn.setColumnComments(value);
                break;
            case "ColumnDBDefaultValue":
                this.currentColumn.setColumnDBDefaultValue(value);
                break;
            case "ColumnDataDomain":
                this.currentColumn.setColumnDataDomain(value);
                break;
            case "ColumnDatatype":
                this.currentColumn.setColumnDatatype(value);
                break;
            case "ColumnDefinition":
                this.currentColumn.setColumnDefinition(value);
                break;
            case "ColumnETLDefaultValue":
                this.currentColumn.setColumnETLDefaultValue(value);
                break;
            case "ColumnLength":
                this.currentColumn.setColumnLength(value);
                break;
            case "ColumnName":
                this.currentColumn.setColumnName(value);
                break;
            case "ColumnPrecision":
                this.currentColumn.setColumnPrecision(value);
                break;
            case "ColumnReferenceId":
                this.currentColumn.setColumnReferenceId(value);
                break;
            case "ColumnScale":
                this.currentColumn.setColumnScale(value);
                break;
            case "DataStewardName":
                this.currentColumn.setDataStewardName(value);
                break;
            case "FileStartingPosition":
                this.currentColumn.setFileStartingPosition(value);
                break;
            case "ForeignKeyColumnName":
                this.currentColumn.setForeignKeyColumnName(value);
                break;
            case "ForeignKeyTableName":
                this.currentColumn.setForeignKeyTableName(value);
                break;
            case "LogicalColumnName":
                this.currentColumn.setLogicalColumnName(value);
                break;
            case "PhysicalColumnName":
                this.currentColumn.setPhysicalColumnName(value);
                break;
            case "DeclarationPath":
                this.currentColumn.setDeclarationPath(value);
                break;
            case "MaximumValue":
                this.currentColumn.setMaximumValue(value);
                break;
            case "MinimumValue":
                this.currentColumn.setMinimumValue(value);
                break;
            case "PercentNullValue":
                this.currentColumn.setPercentNullValue(value);
                break;
            case "Status":
                this.currentColumn.setStatus(value);
                break;
            case "ColumnType":
                // As with table types, text that is not an exact SMColumnType constant name throws
                // and ends the parse.
                this.currentColumn.setColumnType(SMColumn.SMColumnType.valueOf(value));
                break;
            // Sets only the column's own field; the column still belongs to whichever table is
            // current when it closes.
            case "TableName":
                this.currentColumn.setTableName(value);
                break;
            case "UserDefined1":
                this.currentColumn.setUserDefined1(value);
                break;
            case "UserDefined10":
                this.currentColumn.setUserDefined10(value);
                break;
            case "UserDefined2":
                this.currentColumn.setUserDefined2(value);
                break;
            case "UserDefined3":
                this.currentColumn.setUserDefined3(value);
                break;
            case "UserDefined4":
                this.currentColumn.setUserDefined4(value);
                break;
            case "UserDefined5":
                this.currentColumn.setUserDefined5(value);
                break;
            case "UserDefined6":
                this.currentColumn.setUserDefined6(value);
                break;
            case "UserDefined7":
                this.currentColumn.setUserDefined7(value);
                break;
            case "UserDefined8":
                this.currentColumn.setUserDefined8(value);
                break;
            case "UserDefined9":
                this.currentColumn.setUserDefined9(value);
                break;
            case "XPath":
                this.currentColumn.setXPath(value);
                break;
            case "BusinessKeyFlag":
                this.currentColumn.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "ColumnIdentityFlag":
                this.currentColumn.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "ColumnNullableFlag":
                this.currentColumn.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "ForeignKeyFlag":
                this.currentColumn.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "NaturalKeyFlag":
                this.currentColumn.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "PrimaryKeyFlag":
                this.currentColumn.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "UsedInGapAnalysis":
                this.currentColumn.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "Valid":
                this.currentColumn.setValid(ApplicationUtil.parseBooleanPossible(value));
                break;
            case "InsertOrder":
                this.currentColumn.setInsertOrder(ApplicationUtil.parseInt(value));
                break;
            case "ExpandedLogicalName":
                this.currentColumn.setExpandedLogicalName(value);
                break;
            case "ELNExpanded":
                this.currentColumn.setElnExpanded(ApplicationUtil.parseBooleanPossible(value));
                break;
        }
    }

    /**
     * Expands the raw Values text into child key-values on currentKeyValue. Entries are separated
     * by valueDelimiter, and key and value within an entry by idDelimiter. For "A=1;B=2" with ";"
     * and "=", it adds children A→1 and B→2.
     */
    private void parseSubKeyValues() {

        try {
            // Nothing is split unless the text and both delimiters are non-empty; the finally
            // block still resets all three.
            if (!StringUtils.isEmpty(this.subKeyValues) && !StringUtils.isEmpty(this.idDelimiter) && !StringUtils.isEmpty(this.valueDelimiter)) {

                String valuesWithDelim = this.subKeyValues;
                // String.split treats the delimiter as a regular expression, so characters such as
                // "|" or "." act as regex operators rather than literal separators.
                String valuesArray[] = valuesWithDelim.split(this.valueDelimiter);

                if (valuesArray != null && valuesArray.length > 0) {

                    for (int i = 0; i < valuesArray.length; i++) {

                        KeyValue subKeyValue = new KeyValue();
                        String ids[];
                        String key = "";
                        String value = "";

                        if (!"".equals(this.idDelimiter) && this.idDelimiter != null) {

                            // The -1 limit keeps trailing empty strings, so "C=" yields key C with
                            // value "". An entry without the id delimiter has no ids[1], and the
                            // exception ends the loop, leaving only the earlier children in place.
                            ids = valuesArray[i].split(this.idDelimiter, -1);
                            key = ids[0];
                            value = ids[1];
                        } else {

                            key = valuesArray[i];
                            value = valuesArray[i];
                        }

                        // Every child gets a TEXTBOX UI type, the key-value object type and
                        // visibility 0. Most other settings are copied from the parent property,
                        // which must therefore be complete before this runs at the property's end
                        // tag.
                        String uiType = "TEXTBOX";

                        subKeyValue.setObjectId(this.currentKeyValue.getObjectId());
                        subKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        subKeyValue.setKey(key);
                        subKeyValue.setValue(value);
                        subKeyValue.setUiType(KeyValue.UIType.valueOf(uiType));
                        subKeyValue.setKeyStyle(this.currentKeyValue.getKeyStyle());
                        subKeyValue.setValueStyle(this.currentKeyValue.getValueStyle());
                        subKeyValue.setOrder(this.currentKeyValue.getOrder());
                        subKeyValue.setPurge(this.currentKeyValue.isPurge());
                        subKeyValue.setComponent(this.currentKeyValue.getComponent());
                        subKeyValue.setDefaultValue(this.currentKeyValue.getDefaultValue());
                        subKeyValue.setPublished(this.currentKeyValue.isPublished());
                        subKeyValue.setSystemBased(this.currentKeyValue.isSystemBased());
                        subKeyValue.setDisplayPolicy(this.currentKeyValue.getDisplayPolicy());
                        subKeyValue.setRegularExpression(this.currentKeyValue.getRegularExpression());
                        subKeyValue.setMandatory(this.currentKeyValue.getMandatory());
                        subKeyValue.setProcessingOrder(this.currentKeyValue.getProcessingOrder());
                        subKeyValue.setFieldLength(this.currentKeyValue.getFieldLength());
                        subKeyValue.setEnabled(this.currentKeyValue.isEnabled());
                        subKeyValue.setVisibility(0);
                        subKeyValue.setLoadonStartup(this.currentKeyValue.getLoadonStartup());
                        subKeyValue.setValueRefId(this.currentKeyValue.getValueRefId());
                        subKeyValue.setDescription(this.currentKeyValue.getDescription());
                        subKeyValue.setFormProperty(this.currentKeyValue.getFormProperty());
                        subKeyValue.setGridProperty(this.currentKeyValue.getGridProperty());
                        subKeyValue.setPivoTable(this.currentKeyValue.getPivoTable());
                        subKeyValue.setAuditHistory(auditHistory);

                        currentKeyValue.addKeyValue(subKeyValue);
                    }
                }
            }

        } catch (Exception e) {

            // Logged only at debug level, so a malformed Values list silently leaves the parent
            // with a partial set of children.
            LOGGER.debug("Exception Occured ", e);

        } finally {

            // Clearing the text and both delimiters stops one property's Values data from being
            // split again under the next property.
            this.subKeyValues = "";
            this.idDelimiter = "";
            this.valueDelimiter = "";
        }
    }

    /**
     * Writes the environment's table count to standard output.
     */
    private static void printSMEnvironment(SMEnvironment sme) {

        Collection<SMTable> tables = sme.getTables();

        int tableCount = tables.size();

        System.out.println("com.ads.api.xml.util.helper.SMXMLParser.printSMEnvironment() => Tables: " + tableCount);
    }
}
