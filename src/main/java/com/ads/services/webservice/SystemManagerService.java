/*
 * Exposes a SOAP web service for managing systems, the environments under them, their tables,
 * columns and indexes, and the documents attached to them. It also covers publishing and
 * environment scan, import, export, clone and versioning. Every operation takes the same path: the
 * JAX-WS runtime reads Username and Password from the SOAP header and the other values from the
 * body, then calls the matching method. That method builds a fresh SystemManagerServiceHelper
 * around the injected context and returns the helper's String result unchanged. This class does no
 * parsing, checking or formatting, so every rule about credentials, JSON payloads, outputFormat
 * and ids lives in the helper.
 */
package com.ads.services.webservice;

import com.ads.services.webservice.helper.SystemManagerServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

@WebService(serviceName = "SystemManagerService")
public class SystemManagerService {
    /**
     * Injected by the JAX-WS runtime after the instance is constructed, so it is still null in a
     * constructor or field initializer; helpers must only be created inside operation methods, as
     * every method here does. The injected object gives access to the message context of whichever
     * request is being served at the moment it is used.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * The system definition arrives as one JSON string in smSystemObjJson and is forwarded
     * untouched. A malformed or empty payload still reaches the helper, and whatever String the
     * helper returns for it is what the caller receives.
     */
    @WebMethod(operationName = "createSystem")
    public String createSystem(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {
        // A new helper per call keeps anything the helper computes confined to this one request;
        // the only thing shared across calls is the injected context field.
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        // The helper's return value is passed back as is, so the shape of the reply, including any
        // error reporting, is fixed entirely by the helper and the outputFormat it was given.
        return smServiceHelper.createSystem(username, password, outputFormat,
                smSystemObjJson);
    }

    /**
     * Only the header credentials and outputFormat are taken, so no filter of any kind is applied
     * at this layer. The outputFormat string is never inspected here; an unknown value is left for
     * the helper to handle.
     */
    @WebMethod(operationName = "getSystems")
    public String getSystems(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getSystems(username, password, outputFormat);
    }

    /**
     * Looks up one system by its name. getSystemId below takes exactly the same parameters, name
     * for name, and differs only in which helper method it calls, so the request shape alone
     * cannot tell the two apart.
     */
    @WebMethod(operationName = "getSystem")
    public String getSystem(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getSystem(username, password, outputFormat, systemName);
    }

    @WebMethod(operationName = "getSystemById")
    public String getSystemById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int id) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getSystemById(username, password, outputFormat, id);
    }

    /**
     * Takes the same inputs as getSystemById; the only difference is the helper method that runs.
     * The system is addressed by its numeric id, not by name.
     */
    @WebMethod(operationName = "getSystemDocuments")
    public String getSystemDocuments(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int id) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getSystemDocuments(username, password, outputFormat, id);
    }

    /**
     * Shares its whole parameter list with getSystem. The result comes back as a String in the
     * requested format, not as an int, so callers that need a number must parse the reply.
     */
    @WebMethod(operationName = "getSystemId")
    public String getSystemId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getSystemId(username, password, outputFormat, systemName);
    }

    /**
     * The only request value besides credentials and outputFormat is the JSON body, so whatever
     * identifies the system to update can only come from inside smSystemObjJson. The element name
     * is the same one createSystem uses.
     */
    @WebMethod(operationName = "updateSystem")
    public String updateSystem(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smSystemObjJson") String smSystemObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateSystem(username, password, outputFormat, smSystemObjJson);
    }

    /**
     * Deletes by numeric systemId only; this class exposes no by-name delete for systems.
     */
    @WebMethod(operationName = "deleteSystem")
    public String deleteSystem(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int id) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteSystem(username, password, outputFormat, id);
    }

    /**
     * The environment definition is the only body element besides outputFormat. No separate system
     * id is taken, so any link between the new environment and its system can only come from the
     * JSON contents.
     */
    @WebMethod(operationName = "createEnvironment")
    public String createEnvironment(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.createEnvironment(username, password, outputFormat,
                smEnvironmentObjJson);
    }

    /**
     * Lists the environments under one system, addressed by systemId. The same parent-id pattern
     * repeats one level down, where getTables takes environmentId and getColumns takes tableId.
     */
    @WebMethod(operationName = "getEnvironments")
    public String getEnvironments(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironments(username, password, outputFormat, systemId);
    }

    /**
     * Calls the four-argument getEnvironment overload. getEnvironmentById later in the class calls
     * a six-argument overload of the same helper name that also takes fillMetadata and
     * useReferenceId, so adding or dropping an argument here silently switches overloads.
     */
    @WebMethod(operationName = "getEnvironment")
    public String getEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironment(username, password, outputFormat, environmentId);
    }

    /**
     * Resolves an environment name within the system given by id. systemId comes before
     * environmentName both in the wire order and in the helper call.
     */
    @WebMethod(operationName = "getEnvironmentByName")
    public String getEnvironmentByName(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int systemId,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironmentByName(username, password, outputFormat,
                systemId, environmentName);
    }

    /**
     * Unlike the other environment readers, this takes a whole environment JSON rather than an id
     * and passes it through unchanged. Which fields of that JSON the helper reads is not visible
     * here.
     */
    @WebMethod(operationName = "getEnvironmentConnectionProperties")
    public String getEnvironmentConnectionProperties(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironmentConnectionProperties(username, password,
                outputFormat, smEnvironmentObjJson);
    }

    /**
     * Takes the same inputs as getEnvironmentByName but reaches a different helper method. Its
     * sibling getEnvironmentIdByName identifies the system by name instead of by id.
     */
    @WebMethod(operationName = "getEnvironmentId")
    public String getEnvironmentId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int systemId,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironmentId(username, password, outputFormat, systemId,
                environmentName);
    }

    /**
     * Both lookup keys are Strings, so swapping systemName and environmentName in the helper call
     * would still compile and quietly query the wrong pair. Keep the argument order matched to the
     * helper's signature.
     */
    @WebMethod(operationName = "getEnvironmentIdByName")
    public String getEnvironmentIdByName(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironmentIdByName(username, password, outputFormat,
                systemName, environmentName);
    }

    /**
     * Uses the same smEnvironmentObjJson element as createEnvironment and
     * getEnvironmentConnectionProperties. The three operations share one request shape and differ
     * only in operation name and helper method.
     */
    @WebMethod(operationName = "updateEnvironmentDetails")
    public String updateEnvironmentDetails(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smEnvironmentObjJson") String smEnvironmentObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateEnvironmentDetails(username, password, outputFormat,
                smEnvironmentObjJson);
    }

    /**
     * Removes an environment by environmentId alone. Documents attached to environments have their
     * own delete operations further down, and this method does not call them.
     */
    @WebMethod(operationName = "deleteEnvironment")
    public String deleteEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteEnvironment(username, password, outputFormat,
                environmentId);
    }

    /**
     * Web service operation
     */
    @WebMethod(operationName = "loadEnvironmentMetadata")
    public String loadEnvironmentMetadata(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson
            ) {
        // Delegates to the helper's scanEnvironment with the same four arguments that the
        // scanEnvironment operation passes. The two operation names therefore behave alike at this
        // layer, and a change meant for only one of them has to be made here, not in the helper.
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.scanEnvironment(username, password, outputFormat, dbHelperObjJson);
    }

    @WebMethod(operationName = "loadEnvironmentMetadataById")
    public String loadEnvironmentMetadataById(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int systemId,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
            @WebParam(name="useRefrenceId")boolean useRefrenceId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.loadEnvironmentMetadataById(username, password, outputFormat, systemId, environmentName,useRefrenceId);
    }

    /**
     * The operation element is a free-form String forwarded as is; its accepted values and what
     * each one does are decided by the helper. The environment payload uses the element name
     * dbEnvironmentObjJson, distinct from the smEnvironmentObjJson used by the CRUD operations
     * above.
     */
    @WebMethod(operationName = "updateEnvironmentMetadata")
    public String updateEnvironmentMetadata(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "dbEnvironmentObjJson") String dbEnvironmentObjJson,
            @XmlElement(required = true)@WebParam(name="operation") String operation,
            @WebParam(name="useReferenceId") boolean useReferenceId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateEnvironmentMetadata(username,password,outputFormat,dbEnvironmentObjJson,operation,useReferenceId);
    }

    /**
     * The table definition arrives in smTableObjJson. As with systems and environments, no parent
     * environment id is taken separately, so any parent link can only come from inside the JSON.
     */
    @WebMethod(operationName = "createTable")
    public String createTable(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.createTable(username, password, outputFormat, smTableObjJson);
    }

    /**
     * fillOptions is a plain int passed straight through, and its meaning belongs entirely to the
     * helper. The same parameter name recurs on the column and index reads below.
     */
    @WebMethod(operationName = "getTable")
    public String getTable(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getTable(username, password, outputFormat, tableId, fillOptions);
    }

    /**
     * Resolves a table name within the environment given by id, with environmentId ahead of
     * tableName in both the wire order and the helper call.
     */
    @WebMethod(operationName = "getTableByName")
    public String getTableByName(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getTableByName(username, password, outputFormat, environmentId,
                tableName);
    }

    /**
     * Has the same parameter list as getTableByName; only the helper method differs. Like the
     * other *Id operations, the reply is a String, not an int.
     */
    @WebMethod(operationName = "getTableId")
    public String getTableId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getTableId(username, password, outputFormat, environmentId,
                tableName);
    }

    /**
     * The full path is given by three names: system, environment and table. All three are Strings,
     * so the compiler does not catch a change to their order in the helper call.
     */
    @WebMethod(operationName = "getTableIdByName")
    public String getTableIdByName(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
            @XmlElement(required = true) @WebParam(name = "tableName") String tableName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getTableIdByName(username, password, outputFormat, systemName,
                environmentName, tableName);
    }

    /**
     * Lists the tables of one environment; environmentId is the only key.
     */
    @WebMethod(operationName = "getTables")
    public String getTables(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getTables(username, password, outputFormat, environmentId);
    }

    @WebMethod(operationName = "updateTable")
    public String updateTable(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smTableObjJson") String smTableObjJson,
            @WebParam(name = "useReferenceId") boolean useReferenceId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateTable(username, password, outputFormat, smTableObjJson,useReferenceId);
    }

    /**
     * Deletes by tableId only. Whether the table's columns, indexes or documents are affected is
     * decided by the helper.
     */
    @WebMethod(operationName = "deleteTable")
    public String deleteTable(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteTable(username, password, outputFormat, tableId);
    }

    /**
     * The column definition arrives as smColumnObjJson. The owning table is not a separate
     * parameter, so it can only be conveyed inside the JSON.
     */
    @WebMethod(operationName = "createColumn")
    public String createColumn(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.createColumn(username, password, outputFormat, smColumnObjJson);
    }

    /**
     * Uses the four-argument getColumn overload, which takes only a columnId. getColumnById later
     * in the class reaches a five-argument overload that adds fillOptions.
     */
    @WebMethod(operationName = "getColumn")
    public String getColumn(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumn(username, password, outputFormat, columnId);
    }

    /**
     * The operation says ByName, but the helper is reached through its getColumn overload,
     * selected by the argument types int, String, int (tableId, columnName, fillOptions). Changing
     * a parameter type here could bind the call to a different overload without a compile error.
     */
    @WebMethod(operationName = "getColumnByName")
    public String getColumnByName(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "columnName") String columnName,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumn(username, password, outputFormat, tableId, columnName,
                fillOptions);
    }

    /**
     * Takes the same keys as getColumnByName without fillOptions, and calls the separate
     * getColumnId helper method.
     */
    @WebMethod(operationName = "getColumnId")
    public String getColumnId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumnId(username, password, outputFormat, tableId, columnName);
    }

    /**
     * Four String names form the path from system down to column. The helper receives them in the
     * order systemName, environmentName, tableName, columnName, and because all four are Strings,
     * any reordering would still compile.
     */
    @WebMethod(operationName = "getColumnIdByBreadcrumb")
    public String getColumnIdByBreadcrumb(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName,
            @XmlElement(required = true) @WebParam(name = "tableName") String tableName,
            @XmlElement(required = true) @WebParam(name = "columnName") String columnName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumnIdByBreadcrumb(username, password, outputFormat,
                systemName, environmentName, tableName, columnName);
    }

    /**
     * Uses the four-argument getColumns overload. getColumnsById reaches the five-argument
     * overload that also takes fillOptions.
     */
    @WebMethod(operationName = "getColumns")
    public String getColumns(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumns(username, password, outputFormat, tableId);
    }

    /**
     * Mirrors updateTable: a required JSON body plus an unmarked useReferenceId flag, forwarded in
     * that order.
     */
    @WebMethod(operationName = "updateColumn")
    public String updateColumn(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "smColumnObjJson") String smColumnObjJson,
            @WebParam(name = "useReferenceId") boolean useReferenceId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateColumn(username, password, outputFormat, smColumnObjJson,useReferenceId);
    }

    /**
     * Deletes a single column by columnId. No cascade or check happens at this layer.
     */
    @WebMethod(operationName = "deleteColumn")
    public String deleteColumn(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteColumn(username, password, outputFormat, columnId);
    }

    /**
     * On the wire nodeType comes before nodeId, but the helper takes the id first and the type
     * second. The differing int and String types keep an accidental swap from compiling. The Java
     * parameter is named NodeId while the wire element is nodeId.
     */
    @WebMethod(operationName = "addDocument")
    public String addDocument(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int NodeId,
            @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.addDocument(username, password, outputFormat, NodeId, nodeType,
                documentObjJson);
    }

    /**
     * Arguments are reordered on the way in. The wire order is nodeName, parentNodeType,
     * parentNodeId, documentObjJson, while the helper receives nodeName, parentNodeId,
     * parentNodeType, documentObjJson.
     */
    @WebMethod(operationName = "addDocumentWithNodeName")
    public String addDocumentWithNodeName(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeName") String nodeName,
            @XmlElement(required = true) @WebParam(name = "parentNodeType") String parentNodeType,
            @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId,
            @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.addDocumentWithNodeName(username, password, outputFormat,
                nodeName, parentNodeId, parentNodeType, documentObjJson);
    }

    /**
     * Has the same reordering as addDocument: nodeType arrives before nodeId but is passed to the
     * helper after it.
     */
    @WebMethod(operationName = "deleteDocuments")
    public String deleteDocuments(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteDocuments(username, password, outputFormat, nodeId, nodeType);
    }

    /**
     * The wire element parentNodeId binds to the Java parameter nodeId. The helper gets nodeName,
     * then that id, then parentNodeType, the same order addDocumentWithNodeName uses.
     */
    @WebMethod(operationName = "deleteDocumentsByNodeName")
    public String deleteDocumentsByNodeName(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeName") String nodeName,
            @XmlElement(required = true) @WebParam(name = "parentNodeType") String parentNodeType,
            @XmlElement(required = true) @WebParam(name = "parentNodeId") int nodeId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteDocumentsByNodeName(username, password, outputFormat, nodeName, nodeId, parentNodeType);
    }

    /**
     * Removes the documents of a system identified by systemId. The next operation takes the
     * system by name instead.
     */
    @WebMethod(operationName = "deleteSystemDocuments")
    public String deleteSystemDocuments(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int systemId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteSystemDocuments(username, password, outputFormat, systemId);
    }

    /**
     * The system is identified by name alone. Since this class never turns a name into an id, that
     * resolution happens inside the helper.
     */
    @WebMethod(operationName = "deleteSystemDocumentsBySystemName")
    public String deleteSystemDocumentsBySystemName(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemName") String systemName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteSystemDocumentsBySystemName(username, password, outputFormat, systemName);
    }

    /**
     * The environment is keyed by environmentId alone, with no system id needed.
     */
    @WebMethod(operationName = "deleteEnvironmentDocumentsById")
    public String deleteEnvironmentDocumentsById(
            @WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteEnvironmentDocumentsById(username, password, outputFormat, environmentId);
    }


    /**
     * Unlike the ById variant, the environment is found by name within a system id. The Java
     * parameter id carries the wire element systemId.
     */
    @WebMethod(operationName = "deleteEnvironmentDocuments")
    public String deleteEnvironmentDocuments(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "systemId") int id,
            @XmlElement(required = true) @WebParam(name = "environmentName") String environmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteEnvironmentDocuments(username, password, outputFormat, id, environmentName);
    }

    /**
     * Deletes one document by docId. nodeType precedes docId both on the wire and in the helper
     * call, so no reordering happens here.
     */
    @WebMethod(operationName = "deleteDocumentById")
    public String deleteDocumentById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "docId") int docId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteDocumentById(username, password, outputFormat, nodeType, docId);
    }

    /**
     * The operation is published as getDocumentsById, plural, while the Java method and the helper
     * call are the singular getDocumentById. Clients must use the plural operation name.
     */
    @WebMethod(operationName = "getDocumentsById")
    public String getDocumentById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "docId") int docId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getDocumentById(username, password, outputFormat, nodeType, docId);
    }

    /**
     * The ids arrive as one String in the element docIdsJsonArray, bound to the Java parameter
     * docIds. How an empty or malformed array is handled is decided by the helper. A single
     * nodeType value accompanies every id in the array.
     */
    @WebMethod(operationName = "getDocumentsByIds")
    public String getDocumentsByIds(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "docIdsJsonArray") String docIds) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getDocumentsByIds(username, password, outputFormat, nodeType,docIds);
    }


    /**
     * Reads the documents of one environment by environmentId. It is the read counterpart of
     * deleteEnvironmentDocumentsById.
     */
    @WebMethod(operationName = "getEnvironmentDocuments")
    public String getEnvironmentDocuments(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironmentDocuments(username, password, outputFormat, environmentId);
    }

    /**
     * Has the same request shape as getDocumentsByIds: one nodeType plus a JSON array of document
     * ids in docIdsJsonArray.
     */
    @WebMethod(operationName = "deleteDocumentsByIds")
    public String deleteDocumentsByIds(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "docIdsJsonArray") String docIds) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteDocumentsByIds(username, password, outputFormat, nodeType,docIds);
    }

    /**
     * The wire element documentJsonObj binds to the Java parameter documentJsonData. No document
     * id parameter exists, so the document to update can only be identified from within the JSON.
     */
    @WebMethod(operationName = "updateDocument")
    public String updateDocument(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "documentJsonObj") String documentJsonData) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateDocument(username, password, outputFormat, nodeType, documentJsonData);
    }

    /**
     * Takes four String names: the source system and environment, then the target system and
     * environment. The compiler does not check their order into the helper, so swapping source and
     * target would compile and clone in the opposite direction.
     */
    @WebMethod(operationName = "cloneEnvironment")
    public String cloneEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcSystemName") String srcSystemName,
            @XmlElement(required = true) @WebParam(name = "srcEnvironmentName") String srcEnvironmentName,
            @XmlElement(required = true) @WebParam(name = "tgtSystemName") String tgtSystemName,
            @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.cloneEnvironment(username, password, outputFormat, srcSystemName, srcEnvironmentName, tgtSystemName,
                tgtEnvironmentName);
    }

    /**
     * Systems are given by id and environments by name, so the arguments alternate int, String,
     * int, String. A swap between a source and target value of the same type would still compile.
     */
    @WebMethod(operationName = "cloneEnvironmentBySystemId")
    public String cloneEnvironmentBySystemId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "srcSystemId") int srcSystemId,
            @XmlElement(required = true) @WebParam(name = "srcEnvironmentName") String srcEnvironmentName,
            @XmlElement(required = true) @WebParam(name = "tgtSystemId") int tgtSystemId,
            @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.cloneEnvironmentBySystemId(username, password, outputFormat,
                srcSystemId, srcEnvironmentName, tgtSystemId, tgtEnvironmentName);
    }

    /**
     * The source is a single environment id, published as environmentId but named srcEnvironmentId
     * in Java. The target is given by system and environment names.
     */
    @WebMethod(operationName = "cloneEnvironmentById")
    public String cloneEnvironmentById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int srcEnvironmentId,
            @XmlElement(required = true) @WebParam(name = "tgtSystemName") String tgtSystemName,
            @XmlElement(required = true) @WebParam(name = "tgtEnvironmentName") String tgtEnvironmentName) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.cloneEnvironmentById(username, password, outputFormat,
                srcEnvironmentId, tgtSystemName, tgtEnvironmentName);
    }

    /**
     * Both booleans are required elements here. Together with environmentId they select the
     * six-argument getEnvironment overload, unlike the getEnvironment operation, which passes only
     * the id.
     */
    @WebMethod(operationName = "getEnvironmentById")
    public String getEnvironmentById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "fillMetadata") boolean fillMetadata,
            @XmlElement(required = true) @WebParam(name = "useReferenceId") boolean useReferenceId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getEnvironment(username, password, outputFormat, environmentId, fillMetadata, useReferenceId);
    }

    /**
     * Reaches the getColumn overload taking columnId and fillOptions. It differs from the
     * getColumn operation only in that extra int.
     */
    @WebMethod(operationName = "getColumnById")
    public String getColumnById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnId") int columnId,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumn(username, password, outputFormat, columnId,fillOptions);
    }

    /**
     * Reaches the getColumns overload taking tableId and fillOptions. It differs from the
     * getColumns operation only in that extra int.
     */
    @WebMethod(operationName = "getColumnsById")
    public String getColumnsById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getColumns(username, password, outputFormat, tableId,fillOptions);
    }

    /**
     * Takes a table id and an index name plus fillOptions, in the same order as getIndexByName,
     * but calls the distinct getIndexColumns helper method.
     */
    @WebMethod(operationName = "getIndexColumns")
    public String getIndexColumns(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "indexName") String indexName,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getIndexColumns(username, password, outputFormat, tableId, indexName, fillOptions);
    }

    /**
     * The whole index definition travels as the JSON in jsonSMIndex. This is the one-argument
     * addIndex overload; addIndexByColumnId calls the overload that also takes a column id.
     */
    @WebMethod(operationName = "addIndex")
    public String addIndex(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.addIndex(username, password, outputFormat, jsonSMIndex);
    }

    /**
     * Calls the addIndex overload that takes an int columnId ahead of the JSON. The column is
     * therefore supplied separately from the index definition.
     */
    @WebMethod(operationName = "addIndexByColumnId")
    public String addIndexByColumnId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnId") int columnId,
            @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.addIndex(username, password, outputFormat, columnId, jsonSMIndex);
    }

    /**
     * Several index definitions arrive as one JSON array String. Handling of an empty array or a
     * bad element is left to the helper.
     */
    @WebMethod(operationName = "addIndexes")
    public String addIndexes(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.addIndexes(username, password, outputFormat, jsonArraySMIndex);
    }

    /**
     * Like addIndexes, but with a columnId ahead of the JSON array, which selects the addIndexes
     * overload taking that int. The single columnId accompanies every entry in the array.
     */
    @WebMethod(operationName = "addIndexesByColumnId")
    public String addIndexesByColumnId(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnId") int columnId,
            @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.addIndexes(username, password, outputFormat, columnId, jsonArraySMIndex);
    }

    /**
     * The index to update is given only by the JSON in jsonSMIndex, so any identifier must be
     * inside it.
     */
    @WebMethod(operationName = "updateIndex")
    public String updateIndex(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateIndex(username, password, outputFormat, jsonSMIndex);
    }

    /**
     * Has the batch form of updateIndex: one JSON array String carrying every index to update.
     */
    @WebMethod(operationName = "updateIndexes")
    public String updateIndexes(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.updateIndexes(username, password, outputFormat, jsonArraySMIndex);
    }

    /**
     * Deletes one index by its numeric indexId.
     */
    @WebMethod(operationName = "deleteIndexById")
    public String deleteIndexById(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "indexId") int indexId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteIndexById(username, password, outputFormat,indexId);
    }

    /**
     * Deletes an index described by JSON rather than by id. The helper decides which JSON fields
     * identify it.
     */
    @WebMethod(operationName = "deleteIndex")
    public String deleteIndex(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonSMIndex") String jsonSMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteIndex(username, password, outputFormat,jsonSMIndex);
    }

    /**
     * Index ids arrive as a JSON array String in jsonArrayIndexId and are forwarded without
     * parsing.
     */
    @WebMethod(operationName = "deleteIndexesByIds")
    public String deleteIndexesByIds(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonArrayIndexId") String jsonArrayIndexId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteIndexesByIds(username, password, outputFormat, jsonArrayIndexId);
    }

    /**
     * The batch form of deleteIndex takes a JSON array of index definitions rather than ids.
     */
    @WebMethod(operationName = "deleteIndexes")
    public String deleteIndexes(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "jsonArraySMIndex") String jsonArraySMIndex) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteIndexes(username, password, outputFormat, jsonArraySMIndex);
    }

    /**
     * Removes the indexes of a node given by nodeType and nodeId. Both keep the same order on the
     * wire and in the helper call.
     */
    @WebMethod(operationName = "deleteIndexesByNode")
    public String deleteIndexesByNode(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.deleteIndexesByNode(username, password, outputFormat, nodeType, nodeId);
    }

    /**
     * Reaches the getIndex overload taking an indexId and fillOptions.
     */
    @WebMethod(operationName = "getIndex")
    public String getIndex(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "indexId") int indexId,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getIndex(username, password, outputFormat, indexId, fillOptions);
    }

    /**
     * Reaches the getIndex overload selected by the types int, String, int (tableId, indexName,
     * fillOptions), the same shape used by the getColumnByName call.
     */
    @WebMethod(operationName = "getIndexByName")
    public String getIndexByName(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "indexName") String indexName,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getIndex(username, password, outputFormat, tableId, indexName, fillOptions);
    }

    /**
     * Reaches the getIndexes overload taking a tableId and fillOptions.
     */
    @WebMethod(operationName = "getIndexes")
    public String getIndexes(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getIndexes(username, password, outputFormat, tableId, fillOptions);
    }

    /**
     * Reaches the getIndexes overload with a leading String nodeType, so indexes can be read for a
     * node identified by type and id rather than for a table.
     */
    @WebMethod(operationName = "getIndexesByNode")
    public String getIndexesByNode(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getIndexes(username, password, outputFormat, nodeType, nodeId,fillOptions);
    }

    /**
     * Reaches the four-argument getIndex overload (nodeType, nodeId, indexName, fillOptions). This
     * is the most specific of the three getIndex calls in this class.
     */
    @WebMethod(operationName = "getIndexByNodeByName")
    public String getIndexByNodeByName(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId,
            @XmlElement(required = true) @WebParam(name = "indexName") String indexName,
            @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.getIndex(username, password, outputFormat, nodeType, nodeId, indexName,fillOptions);
    }

    /**
     * Publishes one table by tableId. What publishing does is entirely up to the helper.
     */
    @WebMethod(operationName = "publishTable")
    public String publishTable(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableId") int tableId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.publishTable(username, password, outputFormat, tableId);
    }

    /**
     * Publishes one column by columnId.
     */
    @WebMethod(operationName = "publishColumn")
    public String publishColumn(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnId") int columnId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.publishColumn(username, password, outputFormat, columnId);
    }

    /**
     * A generic form of the two operations above that takes the node's type as a String alongside
     * its id.
     */
    @WebMethod(operationName = "publishNode")
    public String publishNode(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.publishNode(username, password, outputFormat, nodeType, nodeId);
    }


    /**
     * Takes the batch form, with table ids carried as a JSON array String in tableIdsJsonArray.
     */
    @WebMethod(operationName = "publishTables")
    public String publishTables(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "tableIdsJsonArray") String tableIdsJsonArray) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.publishTables(username, password, outputFormat, tableIdsJsonArray);
    }

    /**
     * Takes the batch form, with column ids carried as a JSON array String in columnIdsJsonArray.
     */
    @WebMethod(operationName = "publishColumns")
    public String publishColumns(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "columnIdsJsonArray") String columnIdsJsonArray) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.publishColumns(username, password, outputFormat, columnIdsJsonArray);
    }

    /**
     * A single nodeType value accompanies the whole array, so every id in one call is sent to the
     * helper under that same type.
     */
    @WebMethod(operationName = "publishNodes")
    public String publishNodes(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType,
            @XmlElement(required = true) @WebParam(name = "nodeIdsJsonArray") String nodeIdsJsonArray) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.publishNodes(username, password, outputFormat, nodeType, nodeIdsJsonArray);
    }

    /**
     * Scans into an existing environment given by id. The scan settings come from the element
     * dbHelperJson, a different name from the dbHelperObjJson element that scanEnvironment takes.
     * The dbOperation String is forwarded without being inspected.
     */
    @WebMethod(operationName = "scanIntoEnvironment")
    public String scanIntoEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "dbHelperJson") String dbHelperJson,
            @XmlElement(required = true) @WebParam(name = "dbOperation") String dbOperation) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.scanIntoEnvironment(username, password, outputFormat, environmentId,
                dbHelperJson, dbOperation);
    }

    /**
     * Takes no environment id, only the JSON in dbHelperObjJson, so any target environment must be
     * described inside that JSON. The loadEnvironmentMetadata operation makes this same helper
     * call.
     */
    @WebMethod(operationName = "scanEnvironment")
    public String scanEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.scanEnvironment(username,password,outputFormat,dbHelperObjJson);
    }

    /**
     * Extends the scanIntoEnvironment inputs with a fileExtension String. The helper receives
     * environmentId, the JSON, dbOperation and fileExtension in that order; the three Strings can
     * be reordered without a compile error.
     */
    @WebMethod(operationName = "importEnvironment")
    public String importEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "dbHelperObjJson") String dbHelperObjJson,
            @XmlElement(required = true) @WebParam(name = "dbOperation") String dbOperation,
            @XmlElement(required = true) @WebParam(name = "fileExtension") String fileExtension) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.importEnvironment(username, password, outputFormat, environmentId,
                dbHelperObjJson, dbOperation, fileExtension);
    }

    /**
     * Exports an environment given by id. The fileExtension String is passed through, and any
     * check of its value happens in the helper.
     */
    @WebMethod(operationName = "exportEnvironment")
    public String exportEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "fileExtension") String fileExtension) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.exportEnvironment(username, password, outputFormat, environmentId,
                fileExtension);
    }

    /**
     * changeDescription is marked required, but versionLabel is not. When a client omits
     * versionLabel, JAXB leaves the String null and the helper receives null, so the helper must
     * accept a missing label.
     */
    @WebMethod(operationName = "versionEnvironment")
    public String versionEnvironment(@WebParam(name = "Username", header = true) String username,
            @WebParam(name = "Password", header = true) String password,
            @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
            @XmlElement(required = true) @WebParam(name = "environmentId") int environmentId,
            @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription,
            @WebParam(name = "versionLabel") String versionLabel) {
        SystemManagerServiceHelper smServiceHelper = new SystemManagerServiceHelper(wsctx);
        return smServiceHelper.versionEnvironment(username, password, outputFormat, environmentId,
                changeDescription, versionLabel);
    }
}
