package com.ads.services.webservice;

import com.ads.services.webservice.helper.LineageServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * This class exposes the Lineage Service functionality as a WebService
 */
@WebService(serviceName = "LineageService")
public class LineageService {

	
	/**
	 * The container injects this context when the service is deployed and keeps it for every call.
	 * Every operation passes it to its own new helper, so the helper reads the context of the
	 * request being served.
	 */
	@Resource
	private WebServiceContext wsctx;
	
	/**
	 * Initiates the lineage extraction for the specified system and returns the lineage data.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param lineageType Lineage Type
	 * 			Global: 1
	 * 			Filtered: 2 
	 * 			Projects Only: 3
	 * @param systemName Name of the system for which the lineage is to be generated.
	 * @param projectIds Comma separated List of Project Ids. Applicable only for Filtered, or Projects Only option
	 * @return
	 */
	@WebMethod(operationName = "getSystemLineage")
	public String getSystemLineage(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "lineageType") @XmlElement(required = true) String lineageType,
			@WebParam(name = "systemName") @XmlElement(required = true) String systemName,
			@WebParam(name = "projectIds") @XmlElement(required = true) String projectIds) {
		// A new helper is built on each call and nothing is kept between calls. The operations
		// share no state, so concurrent requests do not share a helper. Username and Password
		// arrive as SOAP headers, not in the body, and are passed through unchanged.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(
				wsctx);
		// lineageType is passed as the raw string ("1", "2" or "3" per the doc above) and is not
		// checked here. projectIds is always sent, even for the Global type; the helper decides
		// whether to use it.
		return lineageServiceHelper.getSystemLineage(userName, password,
				outputFormat, lineageType, systemName, projectIds);
	}

	/**
	 * Initiates the lineage extraction for the specified environment and returns the lineage data.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param lineageType Lineage Type
	 * 			Global: 1
	 * 			Filtered: 2 
	 * 			Projects Only: 3
	 * @param systemName Name of the system
	 * @param environmentName Name of the environment for which the lineage is to be generated.
	 * @param projectIds Id of the projects for which the lineage must be filtered. Applicable only for Filtered or Projects Only options
	 * 
	 * @return
	 */
	@WebMethod(operationName = "getEnvironmentLineage")
	public String getEnvironmentLineage(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "lineageType") @XmlElement(required = true) String lineageType,
			@WebParam(name = "systemName") @XmlElement(required = true) String systemName,
			@WebParam(name = "environmentName") @XmlElement(required = true) String environmentName,
			@WebParam(name = "projectIds") @XmlElement(required = true) String projectIds) {
		// Same pattern as getSystemLineage, with environmentName added after systemName. Argument
		// order must match the helper signature. Every parameter is a String, so swapping two of
		// them would still compile without error.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(
				wsctx);
		// environmentName is placed between systemName and projectIds. Keep this order in step
		// with the helper, because the compiler cannot catch a swap of same-typed arguments.
		return lineageServiceHelper.getEnvironmentLineage(userName, password,
				outputFormat, lineageType, systemName, environmentName,
				projectIds);
	}

	/**
	 * Initiates the lineage extraction for the specified table and returns the lineage data.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param lineageType Lineage Type
	 * 			Global: 1
	 * 			Filtered: 2 
	 * 			Projects Only: 3
	 * @param systemName Name of the system
	 * @param environmentName Name of the environment
	 * @param tableName Name of the Table for which the lineage is to be generated.
	 * @param projectIds Id of the projects for which the lineage must be filtered. Applicable only for Filtered or Projects Only options
	 * 
	 * @return
	 */
	@WebMethod(operationName = "getTableLineage")
	public String getTableLineage(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "lineageType") @XmlElement(required = true) String lineageType,
			@WebParam(name = "systemName") @XmlElement(required = true) String systemName,
			@WebParam(name = "environmentName") @XmlElement(required = true) String environmentName,
			@WebParam(name = "tableName") @XmlElement(required = true) String tableName,
			@WebParam(name = "projectIds") @XmlElement(required = true) String projectIds) {
		// A fresh helper is created per request, as in the other lineage operations. It is bound
		// to the injected context of this request.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(
				wsctx);
		// tableName goes after environmentName. The system, environment and table names are all
		// plain strings, so only their position tells them apart.
		return lineageServiceHelper.getTableLineage(userName, password,
				outputFormat, lineageType, systemName, environmentName,
				tableName, projectIds);
	}

	/**
	 * Initiates the lineage extraction for the specified Column and returns the lineage data.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param lineageType Lineage Type
	 * 			Global: 1
	 * 			Filtered: 2 
	 * 			Projects Only: 3
	 * @param systemName Name of the system
	 * @param environmentName Name of the environment
	 * @param tableName Name of the Table
	 * @param columnName Name of the Column for which the lineage is to be generated.
	 * @param projectIds Id of the projects for which the lineage must be filtered. Applicable only for Filtered or Projects Only options
	 * @return
	 */
	@WebMethod(operationName = "getColumnLineage")
	public String getColumnLineage(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "lineageType") @XmlElement(required = true) String lineageType,
			@WebParam(name = "systemName") @XmlElement(required = true) String systemName,
			@WebParam(name = "environmentName") @XmlElement(required = true) String environmentName,
			@WebParam(name = "tableName") @XmlElement(required = true) String tableName,
			@WebParam(name = "columnName") @XmlElement(required = true) String columnName,
			@WebParam(name = "projectIds") @XmlElement(required = true) String projectIds) {
		// A fresh helper is created per request, bound to the injected request context.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(
				wsctx);
		// The full path of system, environment, table and column is passed in that order, followed
		// by projectIds. A reordering would compile and silently query the wrong object.
		return lineageServiceHelper.getColumnLineage(userName, password,
				outputFormat, lineageType, systemName, environmentName,
				tableName, columnName, projectIds);
	}
	
	
	
	/**
	 * Initiates the lineage extraction for a single endpoint. 
	 * Returns either the end point source or target based on the endPointType parameter.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1 
	 * 						Target: 2
	 * @param mappingSequenceId Sequence Id of a Mapping
	 * @return
	 */
	@WebMethod(operationName = "getColumnDetails")
	public String getColumnDetails(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "endPointType") @XmlElement(required = true) String endPointType,
			@WebParam(name = "mappingSequenceId") @XmlElement(required = true) int mappingSequenceId) {
		// mappingSequenceId is declared as int, so the caller must send a numeric value for the
		// binding to map it. The plural operation below takes its ids as one string instead.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(
				wsctx);
		// endPointType stays a string ("1" source, "2" target per the doc) and is interpreted only
		// by the helper.
		return lineageServiceHelper.getColumnDetails(userName, password,
				outputFormat, endPointType, mappingSequenceId);
	}
	
	/**
	 * Initiates the lineage extraction for multiple endpoints. 
	 * Returns either the end point source or target based on the endPointType parameter.
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source:1 
	 * 						Target:2
	 * @param mappingSequenceIds Sequence Ids of a Mapping
	 * @return
	 */
	@WebMethod(operationName = "getColumnDetailsByMapSeqIds")
	public String getColumnDetailsByMapSeqIds(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "endPointType") @XmlElement(required = true) String endPointType,
			@WebParam(name = "mappingSequenceIds") @XmlElement(required = true) String mappingSequenceIds) {
		// The ids travel as a single string, unlike the int in getColumnDetails, so splitting and
		// parsing them is left to the helper.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(
				wsctx);
		// The arguments are forwarded unchanged. Only the operation name differs from the helper
		// method name.
		return lineageServiceHelper.getColumnDetailsByMapSeqIds(userName,
				password, outputFormat, endPointType, mappingSequenceIds);
	}
	
	/**
	 * Returns the list of environments for the specified system. 
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1 
	 * 						Target: 2 
	 * @param systemName Name of the system for which the environments must be returned.
	 * @param projectIds Id of the projects for which the environments must be filtered.
	 * 
	 * @return
	 */
	@WebMethod(operationName = "getLineageEnvironments")
	public String getLineageEnvironments(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password, 
			@WebParam(name="outputFormat") @XmlElement(required=true) String outputFormat,
			@WebParam(name="endPointType") @XmlElement(required=true) String endPointType, 
			@WebParam(name="systemName") @XmlElement(required=true) String systemName,
			@WebParam(name="projectIds") @XmlElement(required=true) String projectIds){
		
			// The exposed operation is getLineageEnvironments, but the helper method called is
			// getEnvironments. Renaming either one does not change the other.
			LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
			// systemName holds one system here. The comma-separated form is handled by
			// getEnvironmentsBySystemNamesAs.
			return lineageServiceHelper.getEnvironments(userName, password, outputFormat, endPointType, systemName, projectIds);
	}	
	
	/**
	 * Returns the list of environments for a comma separated list of systems. 
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1 
	 * 						Target: 2
	 * @param systemNames Comma separated list of systems names for which environments must be returned.
	 * @param projectIds Id of the projects for which the environments must be filtered.
	 * @return
	 */
	@WebMethod(operationName = "getEnvironmentsBySystemNamesAs")
	public String getEnvironmentsBySystemNamesAs(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password, 
			@WebParam(name="outputFormat") @XmlElement(required=true) String outputFormat,
			@WebParam(name="endPointType") @XmlElement(required=true) String endPointType, 
			@WebParam(name="systemNames") @XmlElement(required=true) String systemNames,
			@WebParam(name="projectIds") @XmlElement(required=true) String projectIds){
		
			// systemNames is passed as one comma-separated string and split by the helper, not
			// here.
			LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
			// The operation name and the helper method name are the same here, which is not the
			// case for getLineageEnvironments.
			return lineageServiceHelper.getEnvironmentsBySystemNamesAs(userName, password, outputFormat, endPointType, systemNames, projectIds);
	}
	
	/**
	 * Returns the list of tables for the specified system and environment.
	 *  
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1
	 * 						Target: 2
	 * @param systemName
	 * @param environmentName
	 * @param projectIds
	 * @return
	 */
	@WebMethod(operationName = "getLineageTables")
	public String getLineageTables(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password, 
			@WebParam(name="outputFormat") @XmlElement(required=true) String outputFormat,
			@WebParam(name="endPointType") @XmlElement(required=true) String endPointType, 
			@WebParam(name="systemName") @XmlElement(required=true) String systemName,
			@WebParam(name="environmentName") @XmlElement(required=true) String environmentName,
			@WebParam(name="projectIds") @XmlElement(required=true) String projectIds){
			// The exposed operation is getLineageTables, but the helper method called is
			// getTables.
			LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
			// Environment names are only meaningful within systemName, so both values are
			// forwarded together.
			return lineageServiceHelper.getTables(userName, password, outputFormat, endPointType, systemName, environmentName, projectIds);
	}
	
	/**
	 * Returns the list of tables for a JSON array of systems and environments.
	 *  
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1
	 * 						Target: 2
	 * @param systemEnvironmentJsonArray 
	 * @param projectIds
	 * @return
	 */
	@WebMethod(operationName = "getTablesBySysEnvs")
	public String getTablesBySysEnvs(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password, 
			@WebParam(name="outputFormat") @XmlElement(required=true) String outputFormat,
			@WebParam(name="endPointType") @XmlElement(required=true) String endPointType, 
			@WebParam(name="systemEnvironmentJsonArray") @XmlElement(required=true) String systemEnvironmentJsonArray,
			@WebParam(name="projectIds") @XmlElement(required=true) String projectIds){
		
			// The system and environment pairs arrive as a JSON array inside one string. No
			// parsing or validation happens at this layer.
			LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
			// Forwarded unchanged. A malformed JSON array is handled by the helper.
			return lineageServiceHelper.getTablesBySysEnvs(userName, password, outputFormat, endPointType, systemEnvironmentJsonArray, projectIds);
	}
	
	/**
	 * This Service will return the list of columns for the specified table.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1 
	 * 						Target: 2
	 * @param systemName
	 * @param environmentName
	 * @param tableName
	 * @param propertiesTypes enter comma separated list ex:CM,BK 
	 * 								CM=Column Master
	 * 								BK=Business Key
	 * 						
	 * @param projectIds
	 * @return
	 */
	@WebMethod(operationName = "getLineageColumns")
	public String getLineageColumns(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password, 
			@WebParam(name="outputFormat") @XmlElement(required=true) String outputFormat,
			@WebParam(name="endPointType") @XmlElement(required=true) String endPointType, 
			@WebParam(name="systemName") @XmlElement(required=true) String systemName,
			@WebParam(name="environmentName") @XmlElement(required=true) String environmentName,
			@WebParam(name="tableName") @XmlElement(required=true) String tableName,
			@WebParam(name="propertiesTypes") @XmlElement(required=true) String propertiesTypes,
			@WebParam(name="projectIds") @XmlElement(required=true) String projectIds) {
		// The exposed operation is getLineageColumns, but the helper method called is getColumns.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
		// propertiesTypes is a comma-separated code list such as "CM,BK" and is passed through as
		// one string.
		return lineageServiceHelper.getColumns(userName, password, outputFormat, endPointType, systemName, environmentName, tableName, propertiesTypes, projectIds);
	}
	
	/**
	 * This Service will return the list of columns for a JSON array of systems, environments and tables.
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param endPointType Source: 1
	 * 						Target: 2
	 * @param systemEnvironmentTableJsonArray 
	 * @param propertiesTypes 
	 * @param projectIds
	 * @return
	 */
	@WebMethod(operationName = "getColumnsBySysEnvTabs")
	public String getColumnsBySysEnvTabs(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password, 
			@WebParam(name="outputFormat") @XmlElement(required=true) String outputFormat,
			@WebParam(name="endPointType") @XmlElement(required=true) String endPointType, 
			@WebParam(name="systemEnvironmentTableJsonArray") @XmlElement(required=true) String systemEnvironmentTableJsonArray,
			@WebParam(name="propertiesTypes") @XmlElement(required=true) String propertiesTypes,
			@WebParam(name="projectIds") @XmlElement(required=true) String projectIds) {
		// Both the JSON array of system, environment and table entries and propertiesTypes are
		// forwarded as raw strings.
		LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
		// The arguments are forwarded unchanged to the helper's method of the same name.
		return lineageServiceHelper.getColumnsBySysEnvTabs(userName, password, outputFormat, endPointType, systemEnvironmentTableJsonArray, propertiesTypes, projectIds);
	}
	
	/**
	 * This service will sync the data across Lineage data store with the Relational data store.
	 * @param userName
	 * @param password
	 * @return
	 */
	@WebMethod(operationName = "syncLineageData")
	public String syncLineageData(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password){
		
			// This operation takes only the credential headers and no output format, so its result
			// format is chosen by the helper.
			LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
			// The sync runs in the helper within this request, and its string result is returned
			// as-is.
			return lineageServiceHelper.syncLineageData(userName, password);
	}
	
	/**
	 * This Service will reset the Lineage Data Store from the Relational Data Store.
	 * @param userName
	 * @param password
	 * @return
	 */
	@WebMethod(operationName = "resetLineageData")
	public String resetLineageData(
			@WebParam(header=true, name="Username") String userName,
			@WebParam(header=true, name="Password") String password){
		
			// Like sync, this operation takes only the credential headers. The reset logic lives
			// in the helper.
			LineageServiceHelper lineageServiceHelper = new LineageServiceHelper(wsctx);
			// The helper's result string is returned unchanged.
			return lineageServiceHelper.resetLineageData(userName, password);
	}
}
