/*
 * Offers system-manager operations through one public class, covering systems, environments,
 * tables, columns, indexes, codesets, documents, cloning, publishing, scanning, import and export,
 * and versioning. Nearly every method builds a fresh SystemManagerUtilHelper over this instance
 * and returns what that helper returns. A few overloads first fill in a default, such as fill
 * option 0 or the SM_TABLE node type, and then call another overload of this class. Most
 * operations come in two forms: a typed form that works with beans such as SMSystem, DBEnvironment
 * and RequestStatus, and an "As" form that takes JSON text plus an output-format name and returns
 * a String. Nothing here enforces an order of calls, and no helper outlives the call that made it,
 * so state carried between calls can only live in this instance and its BaseUtil part.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Declares no fields of its own. A new helper is built per call with `this`, so two calls never
 * share a helper, and anything the helper needs from the session has to come from this instance.
 */
public class SystemManagerUtil extends BaseUtil {

    /**
     * Hands the token straight to BaseUtil. No method in this class reads it directly; they pass
     * the whole instance to the helper instead.
     */
    public SystemManagerUtil (String token) {
        super(token);
    }

    /**
     * Also hands a token type to BaseUtil. Like the single-argument constructor, it leaves every
     * delegating method below unchanged, since those methods only pass `this` on.
     */
    public SystemManagerUtil (String tokenType, String token) {
        super(tokenType, token);
    }


 //**********************************************************************************************************************
 // SMSystem related API calls
 //**********************************************************************************************************************
    public RequestStatus createSystem(SMSystem smSystem) {
        // Returns the helper's RequestStatus unchanged. Neither this method nor its signature
        // declares a checked exception, so the helper cannot throw one through here; only
        // unchecked exceptions can escape.
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.createSystem(smSystem);
    }

    /**
     * Lookups like this one declare throws Exception, unlike the RequestStatus-returning methods,
     * so callers see failures as thrown exceptions rather than in a status object.
     */
    public ArrayList<SMSystem> getSystems() throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getSystems();
    }

    /**
     * Overloaded with the int form below, and Java picks between them at compile time. A String
     * argument such as "Sales" selects this name lookup, while an int selects the id lookup.
     */
    public SMSystem getSystem(String systemName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getSystem(systemName);
    }

    /**
     * Id-based counterpart of the name lookup above. Both forward to same-named helper overloads,
     * so the choice between name and id is made entirely by the argument type.
     */
    public SMSystem getSystem(int systemId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getSystem(systemId);
    }

    /**
     * Turns a system name into the int id that the id-taking methods in this class accept, for
     * example getEnvironments(systemId) or getSystemDocuments(systemId).
     */
    public int getSystemId(String systemName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getSystemId(systemName);
    }

    /**
     * Returns the documents attached to a system as typed Document beans. deleteSystemDocuments
     * and getSystemDocumentsAs further down address the same system-level documents.
     */
    public ArrayList<Document> getSystemDocuments(int systemId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getSystemDocuments(systemId);
    }

    /**
     * Sends the whole SMSystem bean to the helper; the returned status is the only outcome
     * reported, with no checked exception declared.
     */
    public RequestStatus updateSystem(SMSystem smSystem) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.updateSystem(smSystem);
    }

    /**
     * Deletes by numeric id only. There is no name-based delete here, so a caller holding a name
     * resolves it first through getSystemId.
     */
    public RequestStatus deleteSystem(int systemId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.deleteSystem(systemId);
    }


//**********************************************************************************************************************
//SMEnvironment related API calls
//**********************************************************************************************************************
    public RequestStatus createEnvironment(SMEnvironment smEnvironment) throws Exception {
        // Unlike createSystem, this create declares throws Exception as well as returning a
        // RequestStatus, so callers must handle both a thrown failure and a failing status.
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.createEnvironment(smEnvironment);
    }

    /**
     * Lists the environments of one system by system id; the name-based route is getSystemId
     * followed by this call.
     */
    public ArrayList<SMEnvironment> getEnvironments(int systemId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getEnvironments(systemId);
    }

    /**
     * Fetches an environment by its own id, with no system id needed. Same-named overloads further
     * down add fillMetadata and useReferenceId flags.
     */
    public SMEnvironment getEnvironment(int environmentId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getEnvironment(environmentId);
    }

    /**
     * Finds an environment by name within one system. The system id is required because the name
     * alone is passed only together with that scope.
     */
    public SMEnvironment getEnvironmentBySystemId(int systemId, String environmentName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getEnvironmentBySystemId(systemId, environmentName);
    }

    /**
     * Takes an already loaded SMEnvironment bean rather than an id and returns DBProperties, the
     * connection-properties type from the brivonix utilities.
     */
    public DBProperties getEnvironmentConnectionProperties (SMEnvironment smEnvironment) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getEnvironmentConnectionProperties(smEnvironment);
    }

    /**
     * Resolves an environment name to its id inside a system given by id; the String-system
     * overload below lets callers skip getSystemId.
     */
    public int getEnvironmentId(int systemId, String environmentName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getEnvironmentId(systemId, environmentName);
    }

    /**
     * Name-only route. Both system and environment are named, so one call replaces getSystemId
     * followed by the int-based getEnvironmentId.
     */
    public int getEnvironmentId(String systemName, String environmentName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getEnvironmentId(systemName, environmentName);
    }

    /**
     * Bean-based update. The environment to change is identified from inside the SMEnvironment
     * passed in, since no separate id parameter exists.
     */
    public RequestStatus updateEnvironment(SMEnvironment smEnvironment) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.updateEnvironment(smEnvironment);
    }

    /**
     * Deletes by environment id and, like the other deletes, reports the outcome only through the
     * returned status.
     */
    public RequestStatus deleteEnvironment(int environmentId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.deleteEnvironment(environmentId);
    }

 //**********************************************************************************************************************
 //SMTable related API calls
 //**********************************************************************************************************************
    public RequestStatus createTable(SMTable smTable) {
        // Creates a table from an SMTable bean; any checked failure has to come back inside the
        // RequestStatus, because no exception is declared.
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.createTable(smTable);
    }

    /**
     * Single-table fetch by id. The overload taking fillOptions, in the fill-methods section,
     * forwards an extra option value to the helper.
     */
    public SMTable getTable(int tableId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.getTable(tableId) ;
    }

    public SMTable getTableByEnvironmentId(int environmentId, String tableName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Looks a table up by name inside one environment, so the same table name in two
        // environments is told apart by environmentId.
        return smUtilHelper.getTableByEnvironmentId(environmentId, tableName);
    }

    public int getTableId(int environmentId,String tableName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Resolves a table name to its id within an environment given by id.
        return smUtilHelper.getTableId(environmentId,tableName);
    }

    public int getTableId(String systemName,String environmentName,String tableName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Three-name route to a table id: system, environment and table names are all forwarded,
        // so no ids are needed beforehand.
        return smUtilHelper.getTableId(systemName,environmentName,tableName);
    }

    public ArrayList<SMTable> getEnvironmentTables(int environmentId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Returns every table of one environment as typed SMTable beans; getEnvironmentTablesAs is
        // the string form of the same lookup.
        return smUtilHelper.getEnvironmentTables(environmentId);
    }

    public RequestStatus updateTable(SMTable smTable, boolean useReferenceId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // The useReferenceId flag is forwarded unchanged, and how it affects matching is decided
        // by the helper. The same flag appears on updateColumn, loadEnvironment and
        // saveEnvironment.
        return smUtilHelper.updateTable(smTable, useReferenceId);
    }

    public RequestStatus deleteTable(int tableId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Deletes a table by id; the result reaches the caller only as a RequestStatus.
        return smUtilHelper.deleteTable(tableId);
    }


 //**********************************************************************************************************************
 //SMColumn related API calls
 //**********************************************************************************************************************
    public RequestStatus createColumn(SMColumn smColumn) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Creates a column from an SMColumn bean, reporting success or failure only through the
        // returned status.
        return smUtilHelper.createColumn(smColumn);
    }

    public SMColumn getColumn(int columnId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Single-column fetch by id. The overload with fillOptions further down forwards that
        // option to a different helper overload.
        return smUtilHelper.getColumn(columnId);
    }

    public SMColumn getColumnByTableId(int tableId, String columnName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Finds a column by name within a table given by id, so equal column names in different
        // tables stay distinct.
        return smUtilHelper.getColumnByTableId(tableId, columnName);
    }

    public int getColumnId(int tableId,String columnName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Name-to-id lookup for a column inside a known table id.
        return smUtilHelper.getColumnId(tableId,columnName);
    }

    public int getColumnId(String systemName,String environmentName,String tableName,String columnName) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Four-name route to a column id (system, environment, table, column), avoiding three
        // earlier id lookups.
        return smUtilHelper.getColumnId(systemName,environmentName,tableName,columnName);
    }

    public ArrayList<SMColumn> getTableColumns(int tableId) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Returns the columns of a table as an ArrayList. getColumns(int) further down makes the
        // same helper call but is declared to return List.
        return smUtilHelper.getTableColumns(tableId);
    }

    public RequestStatus updateColumn(SMColumn smColumn, boolean useReferenceId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Forwards useReferenceId unchanged, the same way updateTable does, so both updates take
        // the flag from the caller on each call.
        return smUtilHelper.updateColumn(smColumn, useReferenceId);
    }

    public RequestStatus deleteColumn(int columnId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Deletes a column by id; the returned status is the only outcome.
        return smUtilHelper.deleteColumn(columnId);
    }

 //**********************************************************************************************************************
 // Environment related API calls
 //**********************************************************************************************************************
    public DBEnvironment loadEnvironment(int systemId, String environmentName, boolean useRefrenceId) throws Exception {
        // Returns a DBEnvironment, the same type saveEnvironment and updateEnvironmentMetadata
        // accept. A loaded environment can therefore be handed back to either one with an
        // operation.
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.loadEnvironment(systemId, environmentName, useRefrenceId);
    }

    public DBEnvironment scanEnvironment(DBHelper dbHelper) throws Exception {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // The caller supplies only the DBHelper. This method fixes the helper's first argument at
        // -1 and calls scanEnvironmentHelper rather than a same-named helper method.
        return smUtilHelper.scanEnvironmentHelper(-1, dbHelper);
    }

    public RequestStatus saveEnvironment(DBEnvironment dbEnvironment,DBProperties.Operation operation, boolean useReferenceId) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Routes to the helper's updateEnvironmentMetadata, the same call the public
        // updateEnvironmentMetadata method makes. The two public names therefore reach identical
        // helper behaviour.
        return smUtilHelper.updateEnvironmentMetadata(dbEnvironment,operation,useReferenceId);
    }

 //**********************************************************************************************************************
 // JSON based API calls START
 //**********************************************************************************************************************
 //**********************************************************************************************************************
 // SMSystem related JSON based API calls
 //**********************************************************************************************************************
     public String createSystemAs(String smSystemObjJson, String outputFormat) {
        // The "As" form takes the system as JSON text and returns a String. outputFormat is
        // forwarded untouched, and no checked exception is declared, so none can propagate from
        // the helper.
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        return smUtilHelper.createSMSystem(smSystemObjJson, outputFormat);
     }

     public String getSystemsAs(String outputFormat) {
         SystemManagerUtilHelper smUtil = new SystemManagerUtilHelper(this);
         // Lists all systems as text in the requested output format; it is the string counterpart
         // of getSystems.
         return smUtil.getSMSystems(outputFormat);
     }

     public String getSystemAs(String systemName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // String-name overload of getSystemAs. As with the typed pair, the argument type alone
         // decides between this and the id form.
         return smUtilHelper.getSMSystem(systemName, outputFormat);
     }

     public String getSystemAs(int systemId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // The id form maps to the helper's getSMSystemWithSystemId, a differently named method
         // from the name lookup above, so changes to one lookup do not reach the other.
         return smUtilHelper.getSMSystemWithSystemId(systemId, outputFormat);
     }

     public String getSystemDocumentsAs(int systemId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // String form of getSystemDocuments. It calls the helper's two-argument
         // getSystemDocuments overload rather than the typed one.
         return smUtilHelper.getSystemDocuments(systemId, outputFormat);
     }

     public String getSystemIdAs(String systemName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Returns the system id as text rather than int, so callers parse it from the formatted
         // output.
         return smUtilHelper.getSystemId(systemName, outputFormat);
    }

     public String updateSystemAs(String smSystemObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Update from JSON text. The system to change is identified from inside that JSON, as
        // there is no id parameter.
        return smUtilHelper.updateSMSystem(smSystemObjJson, outputFormat);
     }

     public String deleteSystemAs(int systemId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Deletes by int id but returns the outcome as formatted text instead of a RequestStatus.
        return smUtilHelper.deleteSMSystem(systemId, outputFormat);
     }

 //**********************************************************************************************************************
 // SMEnvironment related JSON based API calls
 //**********************************************************************************************************************
     public String createEnvironmentAs(String smEnvironmentObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Creates an environment from JSON text. Unlike the typed createEnvironment, this form
         // declares no exception.
         return smUtilHelper.createSMEnvironment(smEnvironmentObjJson,outputFormat);
     }

    public String getEnvironmentsAs(int systemId, String outputFormat) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // String form of getEnvironments for one system id.
        return smUtilHelper.getSMEnvironments(systemId, outputFormat);
    }

     public String getEnvironmentAs(int environmentId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Two-argument getEnvironmentAs, by environment id. It is distinct from the three-argument
        // name form below and from the four-argument fill form further down.
        return smUtilHelper.getSMEnvironment(environmentId, outputFormat);
     }

     public String getEnvironmentAs(int systemId, String environmentName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Looks up by system id plus environment name through the helper's
        // getSMEnvironmentBySysIdEnvName.
        return smUtilHelper.getSMEnvironmentBySysIdEnvName(systemId, environmentName, outputFormat);
     }

     public String getEnvironmentConnectionPropertiesAs(String smEnvironmentObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Takes the environment itself as JSON rather than an id, mirroring the typed method that
        // takes an SMEnvironment bean.
        return smUtilHelper.getSMEnvironmentConnectionProperties(smEnvironmentObjJson, outputFormat);
     }

    public String getEnvironmentIdAs(int systemId, String environmentName, String outputFormat) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Returns the environment id as formatted text, for a system given by id.
        return smUtilHelper.getEnvironmentId(systemId, environmentName, outputFormat);
    }

    public String getEnvironmentIdAs(String systemName, String environmentName, String outputFormat) {
        SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Name-only route as text, through the helper's getEnvironmentIdBySysNameEnvName.
        return smUtilHelper.getEnvironmentIdBySysNameEnvName(systemName, environmentName, outputFormat);
    }

     public String updateEnvironmentAs(String smEnvironmentObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Update from JSON; the target environment comes from the JSON content.
        return smUtilHelper.updateSMEnvironment(smEnvironmentObjJson, outputFormat);
     }

     public String deleteEnvironmentAs(int environmentId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Deletes by environment id, returning formatted text.
        return smUtilHelper.deleteSMEnvironment(environmentId, outputFormat);
     }

 //**********************************************************************************************************************
 // Environment related JSON based API calls
 //**********************************************************************************************************************
     public String scanEnvironmentAs(String dbHelperObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Takes the DBHelper described as JSON and forwards it to the helper's
        // loadEnvironment(String, String) overload, not to scanEnvironmentHelper as the typed
        // scanEnvironment does.
        return smUtilHelper.loadEnvironment(dbHelperObjJson, outputFormat);
     }

     public String loadEnvironmentAs(int systemId, String environmentName, boolean useRefrenceId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // String form of loadEnvironment. The useRefrenceId flag is passed through as given.
        return smUtilHelper.loadEnvironmentBySysIdEnvNameRefId(systemId, environmentName, useRefrenceId, outputFormat);
     }

     public String saveEnvironmentAs(String dbEnvironmentObjJson, String operation, boolean useReferenceId, String outputFormat) {
         SystemManagerUtilHelper smutilHelper = new SystemManagerUtilHelper(this);
        // The operation arrives as a String instead of a DBProperties.Operation. This is the same
        // helper call updateEnvironmentMetadataAs makes.
        return smutilHelper.updateEnvironmentMetadataAs(dbEnvironmentObjJson, operation, useReferenceId, outputFormat);
     }

 //**********************************************************************************************************************
 // SMTable related JSON based API calls
 //**********************************************************************************************************************
     public String createTableAs(String smTableObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Creates a table from JSON text and returns the formatted outcome.
        return smUtilHelper.createSMTable(smTableObjJson, outputFormat);
     }

     public String getTableAs(int tableId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // String form of getTable by id. It is distinct from the overload with fillOptions near
        // the end of the class.
        return smUtilHelper.getTable(tableId, outputFormat);
     }

     public String getTableAs(int environmentId, String tableName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Table lookup by environment id and name, routed to getSMTableBasedONEnvIdAndTabName.
        return smUtilHelper.getSMTableBasedONEnvIdAndTabName(environmentId, tableName, outputFormat);
     }

     public String getTableIdAs(int environmentId, String tableName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Returns the table id as text for a name inside an environment id.
        return smUtilHelper.getTableId(environmentId, tableName, outputFormat);
     }

     public String getTableIdAs(String systemName,String environmentName,String tableName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Three-name route to a table id, as text, through getTableIdBasedOnSysEnvTabName.
        return smUtilHelper.getTableIdBasedOnSysEnvTabName(systemName, environmentName, tableName, outputFormat);
     }

     public String getEnvironmentTablesAs(int environmentId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Lists an environment's tables as formatted text.
        return smUtilHelper.getEnvironmentTables(environmentId, outputFormat);
     }

     public String updateTableAs(String smTableObjJson, boolean useReferenceId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // JSON update of a table; useReferenceId is forwarded just as in the typed updateTable.
        return smUtilHelper.updateSMTable(smTableObjJson, useReferenceId, outputFormat);
     }

     public String deleteTableAs(int tableId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Deletes a table by id and returns formatted text.
        return smUtilHelper.deleteSMTable(tableId, outputFormat);
     }

 //**********************************************************************************************************************
 // SMColumn related JSON based API calls
 //**********************************************************************************************************************
     public String createColumnAs(String smColumnObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Creates a column from JSON text.
        return smUtilHelper.createSMColumn(smColumnObjJson, outputFormat);
     }

     public String getColumnAs(int columnId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // String form of getColumn by id. Overloads with fillOptions near the end take an extra
        // int before outputFormat.
        return smUtilHelper.getColumn(columnId, outputFormat);
     }

     public String getColumnAs(int tableId, String columnName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Column by table id and name, routed to getSMColumnWithTableIdColumnName.
        return smUtilHelper.getSMColumnWithTableIdColumnName(tableId, columnName, outputFormat);
     }

     public String getColumnIdAs(int tableId, String columnName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Column id as text for a name inside a known table.
         return smUtilHelper.getColumnId(tableId, columnName, outputFormat);
     }

     public String getColumnIdAs(String systemName,String environmentName,String tableName,String columnName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Four-name route to a column id as text, through getColumnIdOfSysEnvTabColName.
         return smUtilHelper.getColumnIdOfSysEnvTabColName(systemName, environmentName, tableName, columnName, outputFormat);
     }

     public String getTableColumnsAs(int tableId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Lists a table's columns as text. getColumnsAs(int, String) further down makes this same
        // helper call.
        return smUtilHelper.getTableColumns(tableId, outputFormat);
     }

     public String updateColumnAs(String smColumnObjJson, boolean useReferenceId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // JSON update of a column with useReferenceId forwarded unchanged.
        return smUtilHelper.updateSMColumn(smColumnObjJson, useReferenceId, outputFormat);
     }

     public String deleteColumnAs(int columnId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
        // Deletes a column by id, returning formatted text.
        return smUtilHelper.deleteSMColumn(columnId, outputFormat);
     }
 // JSON based API calls END


 //**********************************************************************************************************************
 //Document Library related API calls START
 //**********************************************************************************************************************

     public RequestStatus addDocument (int nodeId, Node.NodeType nodeType, Document document) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Attaches a document to a node identified by id plus its Node.NodeType, so the same
         // numeric id is interpreted according to the node type.
         return smUtilHelper.addDocument(nodeId, nodeType, document);
     }

     public RequestStatus addDocument (String nodeName, int parentNodeId, Node.NodeType parentNodeType, Document document) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Attaches a document to a node named under a parent. Here the node type passed is the
         // parent's, and the node itself is identified only by name.
         return smUtilHelper.addDocument(nodeName, parentNodeId, parentNodeType, document);
     }

     public RequestStatus deleteDocuments(int nodeId, Node.NodeType nodeType) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Removes the documents of one node given by id and type; the per-document deletes below
         // target single documents instead.
         return smUtilHelper.deleteDocuments(nodeId, nodeType);
     }

     public RequestStatus deleteDocuments(String nodeName, int parentNodeId, Node.NodeType parentNodeType) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Same removal, but the node is found by name under a parent id and parent type.
         return smUtilHelper.deleteDocuments(nodeName, parentNodeId, parentNodeType);
     }

     public RequestStatus deleteSystemDocuments (int systemId) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Overloaded by argument type with the String form below; an int selects the id variant.
         return smUtilHelper.deleteSystemDocuments(systemId);
     }

     public RequestStatus deleteSystemDocuments (String systemName) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Name-based variant that removes the documents of a system identified by its name.
         return smUtilHelper.deleteSystemDocuments(systemName);
     }

     public RequestStatus deleteEnvironmentDocuments (int environmentId) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // The single-int overload routes to deleteEnvironmentDocumentsById, while the (systemId,
         // name) overload below uses deleteEnvironmentDocuments.
         return smUtilHelper.deleteEnvironmentDocumentsById(environmentId);
     }

     public RequestStatus deleteEnvironmentDocuments (int systemId, String environmentName) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Identifies the environment by its system id and environment name instead of its own id.
         return smUtilHelper.deleteEnvironmentDocuments(systemId, environmentName);
     }

     public RequestStatus deleteDocument (Node.NodeType nodeType, int docId) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // The node type comes first and the document id second, the reverse of addDocument's (id,
         // type) order, so callers must watch argument order.
         return smUtilHelper.deleteDocumentById(nodeType, docId);
     }

     public Document getDocument(Node.NodeType nodeType, int docId) throws Exception {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Fetches one document by type and id; the type must match the node kind the document
         // belongs to.
         return smUtilHelper.getDocumentById(nodeType, docId);
     }

     public ArrayList<Document> getDocuments(Node.NodeType nodeType, List<Integer> docIds) throws Exception {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Batch fetch of several document ids sharing one node type.
         return smUtilHelper.getDocumentsByIds(nodeType, docIds);
     }

     public ArrayList<Document> getEnvironmentDocuments(int environmentId) throws Exception {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Typed counterpart of getSystemDocuments for an environment id.
         return smUtilHelper.getEnvironmentDocuments(environmentId);
     }

     public RequestStatus deleteDocuments(Node.NodeType nodeType, List<Integer> docIds) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Third deleteDocuments overload. With (NodeType, List) it deletes listed document ids
         // rather than all documents of a node.
         return smUtilHelper.deleteDocumentsByIds(nodeType, docIds);
     }

     public RequestStatus updateDocument(Node.NodeType nodeType, Document document) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Update by node type and Document bean; the document to change is identified from the
         // bean.
         return smUtilHelper.updateDocument(nodeType, document);
     }


 //**********************************************************************************************************************
 //Document Library related JSON based API calls START
 //**********************************************************************************************************************

     public String addDocumentAs (int nodeId, String nodeType, String documentJsonObj, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // JSON form of addDocument. The node type is a String here rather than a Node.NodeType,
         // so the helper has to map it.
         return smUtilHelper.addDocument(nodeId, nodeType, documentJsonObj, outputFormat);
     }

     public String addDocumentAs (String nodeName, int parentNodeId, String parentNodeType, String documentObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // JSON form of the named-node add under a parent, with the parent type given as a String.
         return smUtilHelper.addDocument(nodeName, parentNodeId, parentNodeType, documentObjJson, outputFormat);
     }

     public String deleteDocumentsAs(int nodeId, String nodeType, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Deletes all documents of a node given by id and a type string.
         return smUtilHelper.deleteDocuments(nodeId, nodeType, outputFormat);
     }

     public String deleteDocumentsAs(String nodeName, int parentNodeId, String parentNodeType, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Deletes documents of a named node under a parent, returning formatted text.
         return smUtilHelper.deleteDocuments(nodeName, parentNodeId, parentNodeType, outputFormat);
     }

     public String deleteSystemDocumentsAs (int systemId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Removes a system's documents by id, as text. The String overload below does the same by
         // name.
         return smUtilHelper.deleteSystemDocuments(systemId, outputFormat);
     }

     public String deleteSystemDocumentsAs (String systemName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Name-based variant returning formatted text.
         return smUtilHelper.deleteSystemDocuments(systemName, outputFormat);
     }

     public String deleteEnvironmentDocumentsAs (int environmentId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Id-based environment variant, through the helper's deleteEnvironmentDocumentsById.
         return smUtilHelper.deleteEnvironmentDocumentsById(environmentId, outputFormat);
     }

     public String deleteEnvironmentDocumentsAs (int systemId, String environmentName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Environment addressed by system id and environment name.
         return smUtilHelper.deleteEnvironmentDocuments(systemId, environmentName, outputFormat);
     }

     public String deleteDocumentAs (String nodeType, int docId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Single-document delete by type string and id, routed to the helper's deleteDocument.
         return smUtilHelper.deleteDocument(nodeType , docId, outputFormat);
     }

     public String getDocumentAs (String nodeType, int docId, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Single-document fetch as text.
         return smUtilHelper.getDocumentById(nodeType, docId, outputFormat);
     }

     public String getDocumentsAs (String nodeType, String docIdsJsonArray, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // The document ids arrive as one JSON array string that the helper parses, rather than as
         // a List<Integer>.
         return smUtilHelper.getDocumentsByIds(nodeType, docIdsJsonArray, outputFormat);
     }

     public String getEnvironmentDocumentsAs (int environmentId,String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Environment documents as formatted text.
         return smUtilHelper.getEnvironmentDocuments(environmentId, outputFormat);
     }

     public String deleteDocumentsAs (String nodeType, String docIdsJsonArray, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Deletes the ids listed in a JSON array string for one node type.
         return smUtilHelper.deleteDocumentsByIds(nodeType, docIdsJsonArray, outputFormat);
     }

     public String updateDocumentAs (String nodeType, String documentObjJson, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Updates a document described by JSON for the given type string.
         return smUtilHelper.updateDocument(nodeType, documentObjJson, outputFormat);
     }

 // JSON based API calls END for Document Library

 //**********************************************************************************************************************
 //Clone Environment related API calls START
 //**********************************************************************************************************************
     public RequestStatus cloneEnvironment(String srcSystemName, String srcEnvironmentName, String targetSystemName, String targetEnvironmentName) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Clone addressed entirely by names. The overloads below take system ids, or the source
         // environment's own id.
         return smUtilHelper.cloneEnvironment(srcSystemName, srcEnvironmentName, targetSystemName, targetEnvironmentName);
     }

     public RequestStatus cloneEnvironment(int srcSystemId, String srcEnvironmentName, int targetSystemId, String targetEnvironmentName) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Id-based systems with named environments, so source and target systems are found
         // without name lookups.
         return smUtilHelper.cloneEnvironment(srcSystemId, srcEnvironmentName, targetSystemId, targetEnvironmentName);
     }

     public RequestStatus cloneEnvironment(int environmentId, String targetSystemName, String targetEnvironmentName) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Source given by its environment id alone, routed to cloneEnvironmentById; the target is
         // still named.
         return smUtilHelper.cloneEnvironmentById(environmentId, targetSystemName, targetEnvironmentName);
     }

     public String cloneEnvironmentAs(String srcSystemName, String srcEnvironmentName, String targetSystemName, String targetEnvironmentName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Text-returning form of the all-names clone.
         return smUtilHelper.cloneEnvironment(srcSystemName, srcEnvironmentName, targetSystemName, targetEnvironmentName, outputFormat);
     }

     public String cloneEnvironmentAs(int srcSystemId, String srcEnvironmentName, int targetSystemId, String targetEnvironmentName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Text-returning form of the system-id clone.
         return smUtilHelper.cloneEnvironment(srcSystemId, srcEnvironmentName, targetSystemId, targetEnvironmentName, outputFormat);
     }

     public String cloneEnvironmentAs(int environmentId, String targetSystemName, String targetEnvironmentName, String outputFormat) {
         SystemManagerUtilHelper smUtilHelper = new SystemManagerUtilHelper(this);
         // Text-returning form of the clone from an environment id.
         return smUtilHelper.cloneEnvironmentById(environmentId, targetSystemName, targetEnvironmentName, outputFormat);
     }
     // JSON based API calls END for Clone Environment


 //**********************************************************************************************************************
 //Fill methods related API calls
 //**********************************************************************************************************************
    
    public SMEnvironment getEnvironment(int environmentId, boolean fillMetadata) throws Exception{
        // Fixes useReferenceId at false. For example, getEnvironment(5, true) becomes
        // helper.getEnvironment(5, true, false).
        return new SystemManagerUtilHelper(this).getEnvironment(environmentId, fillMetadata, false);
    }
    
    public SMEnvironment getEnvironment(int environmentId, boolean fillMetadata, boolean useReferenceId) throws Exception{
        // Full form that passes both flags from the caller.
        return new SystemManagerUtilHelper(this).getEnvironment(environmentId, fillMetadata, useReferenceId);
    }
    
    public String getEnvironmentAs(int environmentId, boolean fillMetadata, boolean useReferenceId, String outputFormat) throws Exception{
        // Unlike most "As" methods, this one declares throws Exception, so callers of the fill
        // form must handle a thrown failure as well as the text result.
        return new SystemManagerUtilHelper(this).getEnvironmentAs(environmentId, fillMetadata, useReferenceId, outputFormat);
    }

    public List<SMColumn> getColumns(int tableId) throws Exception {
        // Makes the same helper call as getTableColumns(int) but is declared as List. Callers
        // relying on ArrayList methods should use getTableColumns.
        return new SystemManagerUtilHelper(this).getTableColumns(tableId);
    }
    
    public SMColumn getColumn(int columnId, int fillOptions) throws Exception {
        // Adds a fillOptions value that is forwarded unchanged to the helper's getColumn(int, int)
        // overload.
        return new SystemManagerUtilHelper(this).getColumn(columnId, fillOptions);
    }

    public List<SMColumn> getColumns(int tableId, int fillOptions) throws Exception {
        // Column list with fillOptions, through the helper's getColumns rather than
        // getTableColumns.
        return new SystemManagerUtilHelper(this).getColumns(tableId, fillOptions);
    }
    
    public SMColumn getColumn(int tableId, String columnName ,int fillOptions) throws Exception {
        // Column by table id and name with fillOptions forwarded.
        return new SystemManagerUtilHelper(this).getColumn(tableId, columnName, fillOptions);
    }

    public List<SMColumn> getIndexColumns(int tableId, String indexName, int fillOptions) throws Exception {
        // Returns the columns of a named index on a table, through the helper's getColumnsByIndex.
        return new SystemManagerUtilHelper(this).getColumnsByIndex(tableId, indexName, fillOptions);
    }

    public SMTable getTable(int tableId, int fillOptions) throws DaoException, Exception{
        // Table by id with fillOptions forwarded.
        return new SystemManagerUtilHelper(this).getTable(tableId, fillOptions);
    }

//**********************************************************************************************************************
//Index related API calls
//**********************************************************************************************************************    
    
    public RequestStatus addIndex(SMIndex smIndex) {
        // Adds one index from an SMIndex bean; the bean alone identifies where it belongs.
        return new SystemManagerUtilHelper(this).addIndex(smIndex);
    }
    
    public RequestStatus addIndex(int columnId, SMIndex smIndex) {
        // Adds an index tied to the given column id, which is passed separately from the bean.
        return new SystemManagerUtilHelper(this).addIndex(columnId, smIndex);
    }
    
    public RequestStatus addIndexes(List<SMIndex> indexes) {
        // Batch add of several indexes in one call, returning a single status for the whole list.
        return new SystemManagerUtilHelper(this).addIndexes(indexes);
    }
    
    public RequestStatus addIndexes(int columnId, List<SMIndex> indexes) {
        // Batch add tied to one column id.
        return new SystemManagerUtilHelper(this).addIndexes(columnId, indexes);
    }
    
    public RequestStatus updateIndex(SMIndex smIndex) {
        // Updates one index from its bean.
        return new SystemManagerUtilHelper(this).updateIndex(smIndex);
    }
    
    public RequestStatus updateIndexes(List<SMIndex> indexes) {
        // Batch update returning a single status.
        return new SystemManagerUtilHelper(this).updateIndexes(indexes);
    }
    
    public RequestStatus deleteIndexById(int indexId) {
        // Deletes one index by its numeric id.
        return new SystemManagerUtilHelper(this).deleteIndexById(indexId);
    }    
    
    public RequestStatus deleteIndex(SMIndex smIndex) {
        // Deletes the index described by a bean rather than by id.
        return new SystemManagerUtilHelper(this).deleteIndex(smIndex);
    }
    
    public RequestStatus deleteIndexesById(List<Integer> indexIds) {
        // Batch delete by index ids.
        return new SystemManagerUtilHelper(this).deleteIndexesById(indexIds);
    }
    
    public RequestStatus deleteIndexes(List<SMIndex> indexes) {
        // Batch delete by beans.
        return new SystemManagerUtilHelper(this).deleteIndexes(indexes);
    }
    
    public RequestStatus deleteIndexes(Node.NodeType nodeType,int nodeId) {
        // Deletes the indexes of a node given by type and id, so the same numeric id means
        // different things for a table or a column.
        return new SystemManagerUtilHelper(this).deleteIndexes(nodeType, nodeId);
    }
    
    
    public SMIndex getIndex(int indexId) throws Exception {
        // Default fill overload: getIndex(7) becomes getIndex(7, 0), which builds the helper.
        return getIndex(indexId, 0);
    }

    public SMIndex getIndex(int tableId, String indexName) throws Exception {
        // Name lookup with fill option 0, so getIndex(3, "IX_A") runs as getIndex(3, "IX_A", 0).
        return getIndex(tableId, indexName, 0);
    }
    

    public List<SMIndex> getIndexes(int tableId) throws Exception {
        // Two hops: getIndexes(12) calls getIndexes(12, 0), which calls getIndexes(SM_TABLE, 12,
        // 0) before any helper is built.
        return getIndexes(tableId, 0);
    }
    
    public List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId) throws Exception {
        // Node-typed list with fill option 0.
        return getIndexes(nodeType, nodeId, 0);
    }
    
    public SMIndex getIndex(Node.NodeType nodeType, int nodeId, String indexName) throws Exception {
        // Node-typed single lookup with fill option 0.
        return getIndex(nodeType, nodeId, indexName, 0);
    }
    
    public SMIndex getIndex(int indexId, int fillOptions) throws Exception {
        // End of the by-id chain, and the only place it reaches the helper.
        return new SystemManagerUtilHelper(this).getIndex(indexId,fillOptions);
    }
    
    public SMIndex getIndex(int tableId, String indexName, int fillOptions) throws Exception {
        // End of the table-and-name chain.
        return new SystemManagerUtilHelper(this).getIndex(tableId,indexName,fillOptions);
    }
    
    public List<SMIndex> getIndexes(int tableId, int fillOptions) throws Exception {
        // Supplies Node.NodeType.SM_TABLE so that a table id goes through the generic node-typed
        // lookup; no table-specific helper method is called.
        return getIndexes(Node.NodeType.SM_TABLE, tableId,fillOptions);
    }
    
    public List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) throws Exception {
        // End of both index-list chains. Every getIndexes overload in this class reaches the
        // helper through this line.
        return new SystemManagerUtilHelper(this).getIndexes(nodeType, nodeId,fillOptions);
    }
    
    public SMIndex getIndex(Node.NodeType nodeType, int nodeId, String indexName, int fillOptions) throws Exception {
        // End of the node-typed single-index chain.
        return new SystemManagerUtilHelper(this).getIndex(nodeType, nodeId, indexName, fillOptions);
    }
    
//**********************************************************************************************************************
//Codeset/CodeValue related API calls
//**********************************************************************************************************************    
    
    public List<Codeset> getAssignedCodesets(int columnId) throws Exception {
        // Codesets assigned to a column, without a fill option; the helper overload chosen takes
        // only the column id.
        return new SystemManagerUtilHelper(this).getAssignedCodesets(columnId);
    }
    
    public List<Codeset> getAssignedCodesets(int columnId, int fillOptions) throws Exception {
        // Same lookup with a fillOptions value forwarded.
        return new SystemManagerUtilHelper(this).getAssignedCodesets(columnId,fillOptions);
    }
    
    public List<CodeValue> getValidValues(int columnId) throws Exception {
        // Valid values for a column, as CodeValue beans.
        return new SystemManagerUtilHelper(this).getValidValues(columnId);
    }
    
    public List<CodeValue> getValidValues(int columnId, int fillOptions) throws Exception {
        // Valid values with fillOptions forwarded.
        return new SystemManagerUtilHelper(this).getValidValues(columnId, fillOptions);
    }
    
    
    public RequestStatus assignCodeset(int columnId, Codeset codeset) {
        // Assigns one Codeset bean to a column.
        return new SystemManagerUtilHelper(this).assignCodeset(columnId, codeset);
    }
    
    public RequestStatus assignCodesets(int columnId, List<Codeset> codesets) {
        // Assigns several Codeset beans to a column in one call.
        return new SystemManagerUtilHelper(this).assignCodesets(columnId, codesets);
    }    
    
    public RequestStatus assignCodesets(int columnId, List<Integer> codeSetIds, boolean unassignExisting) {
        // Assigns codesets by id. unassignExisting is passed through, so whether earlier
        // assignments remain is left to the helper per call.
        return new SystemManagerUtilHelper(this).assignCodesets(columnId, codeSetIds, unassignExisting);
    }
    
    public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId) {
        // Takes a node type and id rather than a column id, so it is not limited to columns by its
        // signature.
        return new SystemManagerUtilHelper(this).unassignExistingCodesets(nodeType, nodeId);
    }
    
//**********************************************************************************************************************
//Fill methods related JSON based API calls
//**********************************************************************************************************************    
    public String getColumnAs(int tableId, String columnName ,int fillOptions, String outputFormat) throws Exception {
        // String form of the column lookup by table and name with fillOptions. It declares throws
        // Exception, unlike the older "As" column methods.
        return new SystemManagerUtilHelper(this).getColumnAs(tableId, columnName, fillOptions, outputFormat);
    }

    public String getColumnAs(int columnId, int fillOptions, String outputFormat) throws Exception {
        // String form of the column lookup by id with fillOptions, through the helper's
        // getColumnAs.
        return new SystemManagerUtilHelper(this).getColumnAs(columnId, fillOptions, outputFormat);
    }

    public String getColumnsAs(int tableId, int fillOptions, String outputFormat) throws Exception {
        // String form of the column list with fillOptions.
        return new SystemManagerUtilHelper(this).getColumnsAs(tableId, fillOptions, outputFormat);
    }

    public String getColumnsAs(int tableId, String outputFormat) {
        // Makes the same helper call as getTableColumnsAs, so the two public names return
        // identical text.
        return new SystemManagerUtilHelper(this).getTableColumns(tableId, outputFormat);
    }

    public String getIndexColumnsAs(int tableId, String indexName, int fillOptions, String outputFormat) throws Exception {
        // Text form of getIndexColumns, with fillOptions and outputFormat forwarded.
        return new SystemManagerUtilHelper(this).getIndexColumnsAs(tableId, indexName, fillOptions, outputFormat);
    }

    public String getTableAs(int tableId, int fillOptions, String outputFormat) throws Exception {
        // Text form of getTable with fillOptions.
        return new SystemManagerUtilHelper(this).getTableAs(tableId, fillOptions, outputFormat);
    }
    
    
//**********************************************************************************************************************
//Index related JSON based API calls
//**********************************************************************************************************************    
    
    public String addIndexAs(String jsonSMIndex, String outputFormat) {
        // Adds an index described by JSON text.
        return new SystemManagerUtilHelper(this).addIndexAs(jsonSMIndex,outputFormat);
    }
    
    public String addIndexAs(int columnId, String jsonSMIndex, String outputFormat) {
        // Adds a JSON-described index tied to a column id.
        return new SystemManagerUtilHelper(this).addIndexAs(columnId, jsonSMIndex, outputFormat);
    }
    
    public String addIndexesAs(String jsonArraySMIndex, String outputFormat) {
        // Batch add from a JSON array string.
        return new SystemManagerUtilHelper(this).addIndexesAs(jsonArraySMIndex,outputFormat);
    }
    
    public String addIndexesAs(int columnId, String jsonArraySMIndex, String outputFormat) {
        // Batch add from a JSON array, tied to one column id.
        return new SystemManagerUtilHelper(this).addIndexesAs(columnId, jsonArraySMIndex,outputFormat);
    }
    
    public String updateIndexAs(String jsonSMIndex, String outputFormat) {
        // Updates an index described by JSON.
        return new SystemManagerUtilHelper(this).updateIndexAs(jsonSMIndex,outputFormat);
    }
    
    public String updateIndexesAs(String jsonArraySMIndex, String outputFormat) {
        // Batch update from a JSON array.
        return new SystemManagerUtilHelper(this).updateIndexesAs(jsonArraySMIndex,outputFormat);
    }
    
    public String deleteIndexByIdAs(int indexId, String outputFormat) {
        // The public name says ById, but the helper call is deleteIndexAs with an int; the String
        // overload below reaches the same helper name.
        return new SystemManagerUtilHelper(this).deleteIndexAs(indexId, outputFormat);
    }    
    
    public String deleteIndexAs(String jsonSMIndex, String outputFormat) {
        // Deletes the index described by JSON text.
        return new SystemManagerUtilHelper(this).deleteIndexAs(jsonSMIndex, outputFormat);
    }
    
    public String deleteIndexesByIdsAs(String jsonArrayIndexId, String outputFormat) {
        // Batch delete from a JSON array of ids.
        return new SystemManagerUtilHelper(this).deleteIndexesByIdsAs(jsonArrayIndexId,outputFormat);
    }
    
    public String deleteIndexesAs(String jsonArraySMIndex, String outputFormat) {
        // Batch delete from a JSON array of index objects.
        return new SystemManagerUtilHelper(this).deleteIndexesAs(jsonArraySMIndex,outputFormat);
    }
    
    public String deleteIndexesAs(String nodeType,int nodeId, String outputFormat) {
        // Deletes a node's indexes with the node type given as a string.
        return new SystemManagerUtilHelper(this).deleteIndexesAs(nodeType,nodeId,outputFormat);
    }
    
    
    public String getIndexAs(int indexId, int fillOptions, String outputFormat) {
        // Unlike the typed getIndex, there is no fill-less overload, so callers always pass
        // fillOptions explicitly.
        return new SystemManagerUtilHelper(this).getIndexAs(indexId,fillOptions,outputFormat);
    }
    
    public String getIndexAs(int tableId, String indexName, int fillOptions, String outputFormat) {
        // Index by table id and name, as text.
        return new SystemManagerUtilHelper(this).getIndexAs(tableId,indexName,fillOptions,outputFormat);
    }
    
    public String getIndexesAs(int tableId, int fillOptions, String outputFormat) {
        // Goes straight to the helper's table-id overload. It does not add SM_TABLE here, unlike
        // the typed getIndexes chain.
        return new SystemManagerUtilHelper(this).getIndexesAs(tableId,fillOptions,outputFormat);
    }
    
    public String getIndexesAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
        // Node-typed index list as text, with the type as a string.
        return new SystemManagerUtilHelper(this).getIndexesAs(nodeType, nodeId,fillOptions,outputFormat);
    }    
    
    public String getIndexAs(String nodeType, int nodeId, String indexName, int fillOptions, String outputFormat) {
        // Node-typed single index as text.
        return new SystemManagerUtilHelper(this).getIndexAs(nodeType,nodeId,indexName,fillOptions, outputFormat);
    }
//**********************************************************************************************************************
//Codeset/CodeValue related JSON based API calls
//**********************************************************************************************************************    
    
    public String getAssignedCodesetsAs(int columnId, String outputFormat) {
        // Assigned codesets as text, with no fill option.
        return new SystemManagerUtilHelper(this).getAssignedCodesetsAs(columnId, outputFormat);
    }
        
    public String getAssignedCodesetsAs(int columnId, int fillOptions, String outputFormat) {
        // Assigned codesets as text, with fillOptions.
        return new SystemManagerUtilHelper(this).getAssignedCodesetsAs(columnId,fillOptions, outputFormat);
    }
    
    
    public String getValidValuesAs(int columnId, String outputFormat) {
        // Valid values as text, with no fill option.
        return new SystemManagerUtilHelper(this).getValidValuesAs(columnId, outputFormat);
    }
    
    public String getValidValuesAs(int columnId, int fillOptions, String outputFormat) {
        // Valid values as text, with fillOptions.
        return new SystemManagerUtilHelper(this).getValidValuesAs(columnId, fillOptions, outputFormat);
    }    
    
    
    public String assignCodesetAs(int columnId, String jsonCodeset, String outputFormat) {
        // Assigns one JSON-described codeset.
        return new SystemManagerUtilHelper(this).assignCodesetAs(columnId,jsonCodeset,outputFormat);
    }
    
    public String assignCodesetsAs(int columnId, String jsonArrayCodeset, String outputFormat) {
        // Assigns a JSON array of codesets.
        return new SystemManagerUtilHelper(this).assignCodesetsAs(columnId,jsonArrayCodeset,outputFormat);
    }
    
    public String assignCodesetsAs(int columnId, String jsonArrayCodeSetIds, boolean unassignExisting, String outputFormat) {
        // Assigns codesets by a JSON array of ids, with unassignExisting forwarded.
        return new SystemManagerUtilHelper(this).assignCodesetsAs(columnId, jsonArrayCodeSetIds, unassignExisting, outputFormat);
    }
    
    public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat) {
        // Clears codesets for a node whose type is given as a string.
        return new SystemManagerUtilHelper(this).unassignExistingCodesetsAs(nodeType, nodeId, outputFormat);
    }  
    
    
//**********************************************************************************************************************
//Publish Table, Column and Environment API calls
//**********************************************************************************************************************    
    
    public RequestStatus publishTable(int tableId) {
        // Publishes one table through the helper's publishTable.
        return new SystemManagerUtilHelper(this).publishTable(tableId);
    }

    public RequestStatus publishColumn(int columnId) {
        // Publishes one column.
        return new SystemManagerUtilHelper(this).publishColumn(columnId);
    }
    
    public RequestStatus publishNode(Node.NodeType nodeType,int nodeId) {
        // Generic publish for any node type and id.
        return new SystemManagerUtilHelper(this).publishNode(nodeType, nodeId);
    }
    
    public String publishTableAs(int tableId,String outputFormat) {
        // Passes SM_TABLE.name(), which is the enum constant's own name "SM_TABLE", so the generic
        // publishNodeAs receives node types as enum constant names.
        return new SystemManagerUtilHelper(this).publishNodeAs(Node.NodeType.SM_TABLE.name(), tableId,outputFormat);
    }

    public String publishColumnAs(int columnId,String outputFormat) {
        // Same pattern with SM_COLUMN.name(), giving "SM_COLUMN". Table and column publishing as
        // text therefore share one helper method.
        return new SystemManagerUtilHelper(this).publishNodeAs(Node.NodeType.SM_COLUMN.name(), columnId,outputFormat);
    }
    
    public String publishNodeAs(String nodeType,int nodeId,String outputFormat) {
        // Generic text publish; the nodeType string is forwarded exactly as given.
        return new SystemManagerUtilHelper(this).publishNodeAs(nodeType, nodeId,outputFormat);
    }
    
    public RequestStatus publishTables(List<Integer> tableIds) {
        // Publishes several tables, returning one status.
        return new SystemManagerUtilHelper(this).publishTables(tableIds);
    }
    
    public RequestStatus publishColumns(List<Integer> columnIds) {
        // Publishes several columns.
        return new SystemManagerUtilHelper(this).publishColumns(columnIds);
    }
    
    public RequestStatus publishNodes(Node.NodeType nodeType,List<Integer> nodeIds) {
        // Publishes several nodes of one type.
        return new SystemManagerUtilHelper(this).publishNodes(nodeType, nodeIds);
    }
   
    public String publishTablesAs(String tableIdsJsonArray, String outputFormat) {
        // Unlike publishTableAs, the batch text form calls a dedicated helper method with a JSON
        // array of table ids.
        return new SystemManagerUtilHelper(this).publishTablesAs(tableIdsJsonArray, outputFormat);
    }
    
    public String publishColumnsAs(String columnIdsJsonArray, String outputFormat) {
        // Batch column publish from a JSON array of ids.
        return new SystemManagerUtilHelper(this).publishColumnsAs(columnIdsJsonArray, outputFormat);
    }
    
    public String publishNodesAs(String nodeType, String nodeIdsJsonArray, String outputFormat) {
        // Batch publish of one node type from a JSON array of ids.
        return new SystemManagerUtilHelper(this).publishNodesAs(nodeType, nodeIdsJsonArray, outputFormat);
    }
    
    
//**********************************************************************************************************************
//Scan/Import and Save/Export Environments related API calls
//**********************************************************************************************************************
    public RequestStatus scanIntoEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation dbOperation) throws Exception{
        // Declares throws Exception and also returns a status, so failures may arrive either way.
        return new SystemManagerUtilHelper(this).scanIntoEnvironment(environmentId, dbHelper, dbOperation);
    }
    
    public String scanIntoEnvironmentAs(int environmentId, String dbHelperJson, String dbOperation, String outputFormat) {
        // The operation is a String and the DBHelper comes as JSON; no exception is declared.
        return new SystemManagerUtilHelper(this).scanIntoEnvironmentAs(environmentId, dbHelperJson, dbOperation, outputFormat);
    }
    
    public RequestStatus updateEnvironmentMetadata(DBEnvironment dbEnvironment, DBProperties.Operation operation, boolean useReferenceId) {
        // The same helper call saveEnvironment makes, so both names behave identically.
        return new SystemManagerUtilHelper(this).updateEnvironmentMetadata(dbEnvironment, operation, useReferenceId);
    }
    
    public String updateEnvironmentMetadataAs(String dbEnvironmentObjJson, String operation, boolean useReferenceId, String outputFormat) {
        SystemManagerUtilHelper smutilHelper = new SystemManagerUtilHelper(this);
        // The same helper call saveEnvironmentAs makes.
        return smutilHelper.updateEnvironmentMetadataAs(dbEnvironmentObjJson, operation, useReferenceId, outputFormat);
    }
    
//**********************************************************************************************************************
// Publish Environments related API calls
//**********************************************************************************************************************
    public RequestStatus publishEnvironments(List<Integer> environmentIds) {
        // Publishes several environments by id, returning one status.
        return new SystemManagerUtilHelper(this).publishEnvironments(environmentIds);
    }
    
//*******************************************Data asset related API calls*****************************************************
    /**
     * Used to provide the data attributes in the UI.
     */
    public JSONObject loadNewDataAssetCofig(int systemId, boolean isHTML, String visibility) {
        // Returns a JSONObject; isHTML and visibility are forwarded unchanged.
        return new SystemManagerUtilHelper(this).loadNewDataAssetCofig(systemId, isHTML, visibility);
    }
    
    /**
     * Used to save the data asset in the SystemManager.
     */
    public RequestStatus saveNewDataAsset(int systemId, org.json.JSONObject datasetDetails) {
        // The fully qualified org.json.JSONObject is the same type as the imported JSONObject.
        return new SystemManagerUtilHelper(this).saveNewDataAsset(systemId, datasetDetails);
    }
    
    /**
     * Used to update the data asset in the SystemManager.
     */
    public RequestStatus updateDataAsset(int systemId, int environmentId, org.json.JSONObject datasetDetails) {
        // Takes both a system id and an environment id alongside the dataset details.
        return new SystemManagerUtilHelper(this).updateDataAsset(systemId, environmentId, datasetDetails);
    }

    /**
     * Used to search data assets with the given configuration.
     */

    public LinkedHashMap<String,Object> dataAssetsSearch(JSONObject configDetails) throws DaoException{
        // The LinkedHashMap keeps keys in the order the helper inserted them, so iterating the
        // result follows that order.
        return new SystemManagerUtilHelper(this).dataAssetsSearch(configDetails);
    }
    /**
     * Used to retrieve all data assets for system.
     */

    public List<SMEnvironment> loadDataAssets(int systemId, String visible, boolean fillExtendedProperties, boolean isHTML) throws DaoException{
        // Only four of the eleven helper arguments come from the caller. The rest are fixed here
        // as null, false, true, false, 0, 0 and false.
        return new SystemManagerUtilHelper(this).loadDataAssets(systemId, visible, null, fillExtendedProperties, isHTML, false, true, false, 0, 0, false) ;
    }

    public RequestStatus exportEnvironment(int environmentId, APIConstants.FileExtension fileExtension) {
        // Exports an environment to the given file extension, returning a status.
        return new SystemManagerUtilHelper(this).exportEnvironment(environmentId, fileExtension);
    }

    public RequestStatus importEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation dbOperation, APIConstants.FileExtension fileExtension) {
        // Imports into an existing environment id using a DBHelper, an operation and a file
        // extension.
        return new SystemManagerUtilHelper(this).importEnvironment(environmentId, dbHelper, dbOperation, fileExtension);
    }

    public String exportEnvironmentAs(int environmentId, String fileExtension, String outputFormat) {
        // Text form of export, with the extension as a string.
        return new SystemManagerUtilHelper(this).exportEnvironmentAs(environmentId, fileExtension, outputFormat);
    }

    public String importEnvironmentAs(int environmentId, String dbHelperObjJson, String dbOperation, String fileExtension, String outputFormat) {
        // Text form of import, with the DBHelper as JSON and the operation and extension as
        // strings.
        return new SystemManagerUtilHelper(this).importEnvironmentAs(environmentId, dbHelperObjJson, dbOperation, fileExtension, outputFormat);
    }

    public RequestStatus versionEnvironment(int environmentId, String changeDescription, String versionLabel) {
        // Records a version of the environment with a change description and a label.
        return new SystemManagerUtilHelper(this).versionEnvironment(environmentId, changeDescription, versionLabel);
    }

    public String versionEnvironmentAs(int environmentId, String changeDescription, String versionLabel, String outputFormat) {
        // Text form of versionEnvironment, returning formatted output instead of a status.
        return new SystemManagerUtilHelper(this).versionEnvironmentAs(environmentId, changeDescription, versionLabel, outputFormat);
    }
}
