package com.ads.api.util.helper;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps SystemManagerUtil calls as text responses: every method puts either the result or the
 * exception message under the single key "Output", so callers get a response even on failure. The
 * xml format is chosen case-insensitively; any other value, including "json", yields JSON, and a
 * null format throws outside the try block.
 */
public class SystemManagerUtilHelper {
	/**
	 * This field is never assigned in this class, so every call depends on it being set from
	 * outside before use; if it is null, each method reports the NullPointerException message
	 * under "Output".
	 */
	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());
	
	/**
     * To get all the documents of the system based on system id
     * @return
     * 		: json string that contains the system documents for the given system id
     */
    public String getSystemDocuments(int systemId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            
            ArrayList systemDocs = _systemManagerUtil.getSystemDocuments(systemId);
            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(systemDocs);
            // The list is serialized with Jackson and then re-parsed into org.json, so "Output"
            // holds an array rather than a quoted string. A null list serializes as "null", which
            // JSONArray rejects, and that error ends up under "Output".
            output.put("Output", new JSONArray(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // List results are wrapped in a "<root>" element in XML; single-object methods return the
        // converted XML without that wrapper.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }
    
    /**
     * To get System id with the given system name
     * @param systemName
     *      : String value of system name
     * @return
     * 		: json string that contains system id for the given system name
     */
    public String getSystemId(String systemName,String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {           
            int systemId = _systemManagerUtil.getSystemId(systemName);
            // The id is formatted through MappingManagerUtilHelper in the requested format, but on
            // error the JSON error object is returned even when xml was asked for.
            result = MappingManagerUtilHelper.convertToOutput("SystemId", systemId+"", outputFormat);
           
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method is used to update system name and system description
     * @param smSystemObjJson - input string parameter both system name and system description.
     * @return - Will return the Request status object.
     */
    public String updateSMSystem(String smSystemObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMSystem smSystem = null;
            ObjectMapper mapper = new ObjectMapper();
            // Unknown properties in the input JSON make readValue throw with default mapper
            // settings, and the message is returned under "Output" without updating anything.
            smSystem = mapper.readValue(smSystemObjJson, SMSystem.class);            
            RequestStatus req = _systemManagerUtil.updateSystem(smSystem);          
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will delete the system based on the system id.
     * @param systemId - system id which need to delete.
     * @return - will return the request status object.
     */
    public String deleteSMSystem(int systemId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            RequestStatus reqStatus = _systemManagerUtil.deleteSystem(systemId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method is used to create new Environment with the specified system id
     * @param smEnvironmentObjJson - Input as json string parameter
     * @return - Returns the request status object.
     */
    public String createSMEnvironment(String smEnvironmentObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMEnvironment environment = null;
            ObjectMapper mapper = new ObjectMapper();
            environment = mapper.readValue(smEnvironmentObjJson, SMEnvironment.class);
            RequestStatus req = _systemManagerUtil.createEnvironment(environment);           
            String opJSON = mapper.writeValueAsString(req);
            JSONObject requesStatusJson = new JSONObject(opJSON);
            if (req.isRequestSuccess()) {
                // A successful create also returns the new id as "environmentId". A null user
                // object gives 0, and a value that does not parse as a long also falls back to 0.
                requesStatusJson.put("environmentId", req.getUserObject() == null ? 0L : ApplicationUtil.parseLong(req.getUserObject().toString(),0L));
            }                    
            output.put("Output", requesStatusJson);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will return the list of environments.
     * @param systemId - System id of which all environments need to fetched.
     * @return - Environment list.
     */
    public String getSMEnvironments(int systemId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            ArrayList environmentList = _systemManagerUtil.getEnvironments(systemId);
            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(environmentList);          
            output.put("Output", new JSONArray(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    /**
     * This method will return the system manager environment information.
     * @param environmentId - environment id
     * @return - return environment information
     */
    public String getSMEnvironment(int environmentId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMEnvironment smEnv = _systemManagerUtil.getEnvironment(environmentId);            
            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(smEnv);            
            // A null environment serializes as "null", which JSONObject rejects, so a missing id
            // comes back as an error message rather than an empty object.
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will return the system manager environment based on the system id and environment name.
     * @param systemId - input system id.
     * @param environmentName - input environment name parameter.
     * @return - response will be the environment object in json string.
     */
    public String getSMEnvironmentBySysIdEnvName(int systemId, String environmentName, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	SMEnvironment smEnv = _systemManagerUtil.getEnvironmentBySystemId(systemId, environmentName);
        	ObjectMapper mapper = new ObjectMapper();
        	String result = mapper.writeValueAsString(smEnv);            
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will return the DB connection properties based on the system manager environment object
     * @param smEnvironmentObjJson - input json string parameter for the system manager environment object.
     * @return - return the DB properties will be as string json object.
     */
    public String getSMEnvironmentConnectionProperties(String smEnvironmentObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            // Only the connection properties are returned; the environment is read from the input
            // JSON, not loaded from the repository.
            SMEnvironment smEnv = mapper.readValue(smEnvironmentObjJson, SMEnvironment.class);
        	DBProperties dbProp = _systemManagerUtil.getEnvironmentConnectionProperties(smEnv);
        	String result = mapper.writeValueAsString(dbProp);          
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will return the environment id based on system id and environment name.
     * @param systemId - System Id used to get the environment.
     * @param environmentName - Environment name.
     * @return - will return as string environment id.
     */
    public String getEnvironmentId(int systemId, String environmentName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {           
            int environmentId = _systemManagerUtil.getEnvironmentId(systemId, environmentName);
            // Same pattern as getSystemId: the formatted id on success, and always a JSON error
            // object on failure whatever the format.
            result = MappingManagerUtilHelper.convertToOutput("EnvironmentId", environmentId+"", outputFormat);           
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will return the environment id based on system name and environment name.
     * @param systemName - System name used to get the environment id.
     * @param environmentName - Environment name.
     * @return - will return as string environment id.
     */
    public String getEnvironmentIdBySysNameEnvName(String systemName, String environmentName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {          
            int environmentId = _systemManagerUtil.getEnvironmentId(systemName, environmentName);
            result = MappingManagerUtilHelper.convertToOutput("EnvironmentId", environmentId+"", outputFormat);            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will update the environment.
     * @param smEnvironmentObjJson - Input as json string parameter.
     * @return - Returns the request status object.
     */
    public String updateSMEnvironment(String smEnvironmentObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
            SMEnvironment environment = null;
            ObjectMapper mapper = new ObjectMapper();
            environment = mapper.readValue(smEnvironmentObjJson, SMEnvironment.class);
            RequestStatus req = _systemManagerUtil.updateEnvironment(environment);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will delete the environment based on a given environment id.
     * @param environmentId - id of the environment to be deleted.
     * @return - Request status object.
     */
    public String deleteSMEnvironment(int environmentId, String outputFormat) {
        // The mapper is created outside the try block here; that does not change the result, since
        // creating it does not throw.
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _systemManagerUtil.deleteEnvironment(environmentId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will scan the environment tables as well. And will create in memory environment with all the tables details.
     * @param dbHelperObjJson - json string parameter used to scan the environment. Will include all details related to environment.
     * @return will return the in memory environment object.
     */
    public String loadEnvironment(String dbHelperObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            // The raw JSON is edited before binding so that "databaseType" is upper case when
            // DBHelper reads it; "oracle" and "Oracle" both become "ORACLE". A missing
            // "databaseType" key throws and is reported under "Output".
            JSONObject dbType = new JSONObject(dbHelperObjJson);
            String databaseType = dbType.getString("databaseType");
            dbType.put("databaseType", databaseType.toUpperCase());
            dbHelperObjJson = dbType.toString();
            DBHelper dbHelper = mapper.readValue(dbHelperObjJson, DBHelper.class);
            // The comparison uses the original input value, not the upper-cased one, so it must
            // stay case-insensitive.
            if (databaseType.equalsIgnoreCase("ORACLE")) {
                List selectedObjList = dbHelper.getSelectedObjectsList();
                // An empty Oracle selection list is turned into null here; only a non-null empty
                // list is changed, and other database types keep an empty list as it is.
                if (selectedObjList != null && selectedObjList.isEmpty()) {
                    dbHelper.setSelectedObjectsList(null);
                }
            }
            DBEnvironment dbEnv = _systemManagerUtil.scanEnvironment(dbHelper);
            // Empty-bean failures are turned off only for the scan result, so a DBEnvironment with
            // no serializable properties still writes as "{}" instead of throwing.
            mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
            String result = mapper.writeValueAsString(dbEnv);          
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will return the environment with the table and column details. The environment need to be present in the repository.
     * @param systemId - System Id
     * @param environmentName - Environment name.
     * @param useRefrenceId - flag whether needs to use referenceId or not.
     * @return - will return the environment object in json string.
     */
    public String loadEnvironmentBySysIdEnvNameRefId(int systemId, String environmentName, boolean useRefrenceId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
        	// When useRefrenceId is true, it is passed through unchanged to SystemManagerUtil,
        	// which decides how it is used.
        	DBEnvironment dbEnv = _systemManagerUtil.loadEnvironment(systemId, environmentName, useRefrenceId);
        	String result = mapper.writeValueAsString(dbEnv);
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will save the environment metadata into the repository with the given operation.
     * @param dbEnvironmentObjJson - Environment metadata.
     * @param operation - Operation (Insert/Update.. etc)
     * @param useReferenceId - flag whether to use the refrenceId or not.
     * @return - Return the request status object
     */
    public String updateEnvironmentMetadataAs(String dbEnvironmentObjJson, String operation, boolean useReferenceId, String outputFormat) {  	
    	DBEnvironment dBEnv = null;
        JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
        	dBEnv = mapper.readValue(dbEnvironmentObjJson, DBEnvironment.class);
        	// The input is parsed a second time as a plain JSONObject because the system id and
        	// name are read from the nested "system" value, not from the bound DBEnvironment.
        	JSONObject jsonObject = new JSONObject(dbEnvironmentObjJson);
            String systemId = "";            
            JSONObject jsonObj = null;
            //retrieve the system id from the json or from the stored environment.
            if (jsonObject.has("system")) {
                // getString requires "system" to be a string, so a nested object is re-parsed from
                // its text; if "systemId" is absent, getString throws and the whole save is
                // skipped.
                jsonObj = new JSONObject(jsonObject.getString("system"));
                systemId = jsonObj.getString("systemId");
                // An empty systemId leaves the bound system untouched, but the parseInt call below
                // then throws on "", so an empty id always ends in an error under "Output".
                if (!"".equalsIgnoreCase(systemId) && systemId != null) {
                    dBEnv.setSystem(new DBSystem(Integer.parseInt(systemId)));
                }
            } else {
            	// With no "system" in the input, the system is taken from the stored environment;
            	// getEnvironment and getSMSystem are not defined in this class.
            	SMEnvironment smEnv = getEnvironment(dBEnv.getEnvironmentId());
                systemId = smEnv.getSystemId()+""; //fetching the system id for the environment passed.
                dBEnv.setSystem(new DBSystem(Integer.parseInt(systemId)));
            }
            SMSystem system = getSMSystem(Integer.parseInt(systemId)); //get system object based on system id.
            if (system != null) {
            	String sysName = system.getSystemName();
                String systemName = "";
                if (jsonObj != null) {
                    systemName = jsonExceptionHandler(jsonObj, "systemName", "");//get the system name from json object
                }
                // The save happens only when the stored system name matches the given name,
                // ignoring case, or when no name was given. On a mismatch, or when no system is
                // found, nothing is saved and "Output" is never set, so the response is "{}".
                if (sysName.equalsIgnoreCase(systemName) || StringUtils.isEmpty(systemName)) {
                	RequestStatus req = _systemManagerUtil.saveEnvironment(dBEnv,DBProperties.Operation.getOperationType(operation),useReferenceId);
                    String opJSON = mapper.writeValueAsString(req);
                    output.put("Output", new JSONObject(opJSON));
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will create new table into system manager database.
     * @param smTableObjJson - table object details as json string
     * @return - Return the request status
     */
    public String createSMTable(String smTableObjJson, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = mapper.readValue(smTableObjJson, SMTable.class);
            RequestStatus req = _systemManagerUtil.createTable(smtable);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will return the table details.
     * @param tableId - Table id.
     * @return - will return the table object as json string.
     */
    public String getTable(int tableId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	 ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = _systemManagerUtil.getTable(tableId);
            String opJSON = mapper.writeValueAsString(smtable);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will return the table details based on the environment id and table name.
     * @param environmentId - environment id.
     * @param tableName - table name.
     * @return - will return the table object as json string.
     */
    public String getSMTableBasedONEnvIdAndTabName(int environmentId, String tableName, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = _systemManagerUtil.getTableByEnvironmentId(environmentId, tableName);
            String opJSON = mapper.writeValueAsString(smtable);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will return the table id based on the environment id and table name.
     * @param environmentId - environment id.
     * @param tableName - table name.
     * @return - will return the table id.
     */
    public String getTableId(int environmentId, String tableName, String outputFormat) {
        // The -1 starting value is never sent back: on failure the error JSON is returned instead
        // of the id.
        int tableId = -1;
        String result = "";
        JSONObject output = new JSONObject();
        try {          
            tableId = _systemManagerUtil.getTableId(environmentId, tableName);
            result = MappingManagerUtilHelper.convertToOutput("TableId", tableId+"", outputFormat);            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will return the table id based on the system and environment and the table name
     * @param systemName - System name
     * @param environmentName - Environment name.
     * @param tableName - table name
     * @return - will return the table id
     */
    public String getTableIdBasedOnSysEnvTabName(String systemName, String environmentName, String tableName, String outputFormat) {
        // As in getTableId, -1 only marks "not set" and is replaced by the call below or discarded
        // on error.
        int tableId = -1;
        String result = "";
        JSONObject output = new JSONObject();
        try {
            tableId = _systemManagerUtil.getTableId(systemName, environmentName, tableName);          
            result = MappingManagerUtilHelper.convertToOutput("TableId", tableId+"", outputFormat);           
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }       
        return result;
    }
    
    /**
     * This method will return the all tables based on the environment id.
     * @param environmentId - Environment id
     * @return - will return the table list in json string.
     */
    public String getEnvironmentTables(int environmentId, String outputFormat) {
    	JSONObject output = new JSONObject();
        ArrayList<SMTable> tabList = null;
        try {
        	ObjectMapper mapper = new ObjectMapper();
            tabList = _systemManagerUtil.getEnvironmentTables(environmentId);
            String opJSON = mapper.writeValueAsString(tabList);
            // A null table list fails when re-parsed as a JSONArray and is reported as an error.
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }
    
    /**
     * This method will update the table in system manager repository.
     * @param smTableObjJson - table object
     * @param useReferenceId - flag to use the referenceId.
     * @return - will return the request status.
     */
    public String updateSMTable(String smTableObjJson, boolean useReferenceId, String outputFormat) {
    	JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMTable smtable = mapper.readValue(smTableObjJson, SMTable.class);
            RequestStatus req = _systemManagerUtil.updateTable(smtable, useReferenceId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
    
    /**
     * This method will delete the table from the system manager.
     * @param tableId - table id.
     * @return - will return the request status.
     */
    public String deleteSMTable(int tableId, String outputFormat) {
    	JSONObject output = new JSONObject();
    	ObjectMapper mapper = new ObjectMapper();
        try {           
            RequestStatus req = _systemManagerUtil.deleteTable(tableId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * This method will create new column into system manager database. The environment and the table need to be available in the repository.
     * @param smColumnObjJson - Column object as json string.
     * @return - Return the request status
     */
    public String createSMColumn(String smColumnObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
        	ObjectMapper mapper = new ObjectMapper();
            SMColumn smColumn = mapper.readValue(smColumnObjJson, SMColumn.class);
            RequestStatus req = _systemManagerUtil.createColumn(smColumn);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
}
