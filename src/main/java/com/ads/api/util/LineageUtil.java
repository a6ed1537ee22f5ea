package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.helper.LineageUtilHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for fetching the lineage information for System Model(SM).
 * <br/>
 * Ex: LineageUtil lineageUtil = new LineageUtil(accessToken);
 */
public class LineageUtil extends BaseUtil
{
	/**
	 * Constructor for LineageUtil with default token type
	 * 
	 * @param accessToken -- Authentication credentials
	 */
	public LineageUtil(String accessToken)
	{
		// The token is handed to BaseUtil with its default token type. Every call below reads its
		// credentials from this instance, so a LineageUtil is bound to one token for its whole
		// life.
		super(accessToken);
	}

	/**
	 * Constructor for LineageUtil with user provided token type
	 * 
	 * @param tokenType -- Provide the token type
	 * @param accessToken -- Authentication credentials
	 */
	public LineageUtil(String tokenType, String accessToken)
	{
		// The token type is passed through exactly as given. This class does no checks on either
		// string, so any validation happens in BaseUtil or later.
		super(tokenType, accessToken);
	}

	/**
	 * This method returns and instance of Lineage bean for the given System(s)
	 * and lineage type<br/>
	 * <br/>
	 * e.g.: getSystemLineage(LineageType.BOTH, "system", "");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide comma separated list of Systems for which
	 *        Lineage is required
	 * @param projectIds Project Ids
	 * @exception Exception
	 * @return Lineage
	 */
	public Lineage getSystemLineage(APIConstants.LineageType lineageType, String systemName, String projectIds)
			throws Exception
	{
		// A new LineageUtilHelper is built on every call, with this instance as its argument. No
		// helper state is kept between calls, so two calls on the same LineageUtil share only what
		// BaseUtil holds. Any failure reaches the caller as a checked Exception, because this
		// method declares it and catches nothing.
		return new LineageUtilHelper(this).getSystemLineage(lineageType, systemName, projectIds);
	}

	/**
	 * This method returns and instance of Lineage bean for the given System,
	 * Environment(s) and lineage type<br/>
	 * <br/>
	 * e.g.: getEnvironmentLineage(LineageType.ALL, "System", "Environment",
	 * "");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide System corresponding to which Lineage is
	 *        required <br/>
	 * @param environmentNames Provide comma separated list of corresponding to
	 *        which Lineage is required <br/>
	 * @param projectIds Project Ids
	 * @exception Exception
	 * @return Lineage
	 */
	public Lineage getEnvironmentLineage(APIConstants.LineageType lineageType, String systemName, String environmentNames,
			String projectIds) throws Exception
	{
		// The environment names stay one comma separated string, and the system name is a single
		// value. Any splitting belongs to the helper, not to this method.
		return new LineageUtilHelper(this).getEnvironmentLineage(lineageType, systemName, environmentNames, projectIds);
	}

	/**
	 * This method returns and instance of Lineage bean for the given Tables(s)
	 * and lineage type<br/> 
	 * <br/>
	 * e.g.: getTableLineage(LineageType.ALL, "System", "Environment",
	 * "Table/File", "");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide System corresponding to which Lineage is
	 *        required <br/>
	 * @param environmentName Provide Environment corresponding to which Lineage
	 *        is required <br/>
	 * @param tableNames Provide comma separated list of Tables/Files
	 *        corresponding to which Lineage is required. All Tables/Files under
	 *        given environment are retrieved when not specified
	 * @param projectIds Project Ids
	 * @exception Exception
	 * @return Lineage
	 */
	public Lineage getTableLineage(APIConstants.LineageType lineageType, String systemName, String environmentName,
			String tableNames, String projectIds) throws Exception
	{
		// The table list is passed through unchanged, including when it is empty. Widening to all
		// tables of the environment, as the Javadoc describes, is left to the helper.
		return new LineageUtilHelper(this).getTableLineage(lineageType, systemName, environmentName, tableNames, projectIds);
	}

	/**
	 * This method returns and instance of Lineage bean for the given
	 * Columns(s), Tables(s) and lineage type<br/> 
	 * <br/>
	 * e.g.: getColumnLineage(LineageType.ALL, "System", "Environment",
	 * "Table/File", "Columns/Fields", "");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide System corresponding to which Lineage is
	 *        required <br/>
	 * @param environmentName Provide Environment corresponding to which Lineage
	 *        is required <br/>
	 * @param tableName Provide Table/Files corresponding to which Lineage is
	 *        required <br/>
	 * @param columnNames Provide comma separated list of
	 *        Columns/Field(s)corresponding to which Lineage is required. All
	 *        Columns/Field(s) under given Table/File are retrieved when not
	 *        specified
	 * @param projectIds Project Ids
	 * @exception Exception
	 * @return Lineage
	 */
	public Lineage getColumnLineage(APIConstants.LineageType lineageType, String systemName, String environmentName,
			String tableName, String columnNames, String projectIds) throws Exception
	{
		// The argument order here must match the helper signature exactly. Five of the six
		// arguments are Strings, so swapping two of them would still compile but would query the
		// wrong system, environment, table or columns.
		return new LineageUtilHelper(this).getColumnLineage(lineageType, systemName, environmentName, tableName, columnNames,
				projectIds);
	}

	/**
	 * It retrieves list of columns corresponding to the mappingId<br/>
	 * 
	 * e.g.: getColumnDetails(EndPointType.SOURCE, 432);
	 * 
	 * @param type Source|Target
	 * @param mappingSequenceId Mapping Sequence Id for which column details
	 *        required.
	 * @return List<SMColumn> instances of SMColumn
	 * 
	 */
	public List<SMColumn> getColumnDetails(APIConstants.EndPointType type, int mappingSequenceId) throws Exception
	{
		// This overload takes a single int mapping sequence id and returns a flat list. The
		// overload below takes a list of ids and returns a map keyed by id.
		return new LineageUtilHelper(this).getColumnDetails(type, mappingSequenceId);
	}

	/**
	 * It retrieves list of columns corresponding to the mappingsequence Ids One
	 * column holds only one mappingId, so map structure holds the mappingId as
	 * key and List of columns as value<br/>
	 * e.g.: getColumnDetails(EndpointType.SOURCE, msList);
	 * 
	 * @param endPointType Source|Target
	 * @param mappingSequenceIds ArrayList of mappingSequenceId for which column
	 *        details required
	 * @return Map<Integer,List<SMColumn>> instances of SMColumn is list
	 * @exception Exception
	 */
	public Map<Integer, List<SMColumn>> getColumnDetails(APIConstants.EndPointType endPointType, ArrayList<Integer> mappingSequenceIds)
			throws Exception
	{
		// The parameter is declared as ArrayList, not List. Callers holding another List
		// implementation must copy it into an ArrayList before calling. The result is keyed by
		// mapping sequence id.
		return new LineageUtilHelper(this).getColumnDetails(endPointType, mappingSequenceIds);
	}

	/**
	 * This method returns List of SMEnvironment for a given systemName<br/>
	 * 
	 * @param systemName Provide comma separated list of Systems
	 *        e.g.:getEnvironments(EndPointType.SOURCE, "system2,system1",
	 *        "");
	 * @param endPointType Source|Target|Both
	 * @param projectIds Project Ids
	 * 
	 * @return List <SMEnvironment>
	 */
	public List<SMEnvironment> getEnvironments(APIConstants.EndPointType endPointType, String systemName, String projectIds)
			throws Exception
	{
		// The systems arrive as one comma separated string. The Map overload below takes an
		// ArrayList instead and keys its result by system name.
		return new LineageUtilHelper(this).getEnvironments(endPointType, systemName, projectIds);
	}

	/**
	 * It retrieves Map of environments with key as system name.The value will
	 * have the List of Environments.<br/>
	 * e.g.: getEnvironments(EndPointType.SOURCE, systemlist, "");
	 * 
	 * @param endPointType Source|Target|Both
	 * @param systemNamelist ArrayList of System Names for which environments are
	 *        required
	 * @param projectIds Project Ids
	 * 
	 * @return Map<String,List<SMEnvironment>> List of Environments is value .so
	 *         the structure is like environment[]
	 * @exception Exception
	 */
	public Map<String, List<SMEnvironment>> getEnvironments(APIConstants.EndPointType endPointType, ArrayList<String> systemNamelist,
			String projectIds) throws Exception
	{
		// Same query as the String overload, but this overload returns a map from system name to
		// its environments rather than one flat list.
		return new LineageUtilHelper(this).getEnvironments(endPointType, systemNamelist, projectIds);
	}

	/**
	 * This method returns list of tables corresponding to the environment and
	 * system<br/>
	 * e.g.: getTables(EndPointType.SOURCE, "System", "Environment", "");
	 * 
	 * @param systemName System for which table/file is required
	 * @param endPointType Source|Target|Both
	 * @param projectIds Project Ids
	 * @param environmentName Environment in a given system for which
	 *        table/file is required
	 * @return List <SMTable>
	 * @exception Exception
	 */
	public List<SMTable> getTables(APIConstants.EndPointType endPointType, String systemName, String environmentName, String projectIds)
			throws Exception
	{
		// One system and one environment per call. For several systems or environments, use the
		// HashMap overload below.
		return new LineageUtilHelper(this).getTables(endPointType, systemName, environmentName, projectIds);
	}

	/**
	 * It retrieves the tables/files for the given systems and environments,
	 * grouped in two levels of Maps keyed by system name and environment
	 * name<br/>
	 * e.g.: getTables(EndPointType.SOURCE, systemEnvironIdMap, "");
	 * 
	 * @param systemEnvironIdMap Map with key as system name and value with
	 *        environment names
	 * @param endpointType Source|Target
	 * @param projectIds Project Ids
	 * @return Map<String,Map<String,List<SMTable>>> table/file lists keyed by
	 *         system name and environment name
	 * @exception Exception
	 */
	public Map<String, Map<String, List<SMTable>>> getTables(APIConstants.EndPointType endpointType,
			HashMap<String, ArrayList<String>> systemEnvironIdMap, String projectIds) throws Exception
	{
		// The input must be a HashMap of system name to an ArrayList of environment names, because
		// the parameter types are concrete classes. The result nests two maps in the same order:
		// system name, then environment name.
		return new LineageUtilHelper(this).getTables(endpointType, systemEnvironIdMap, projectIds);
	}

	/**
	 * This method returns list of columns corresponding to given System,
	 * Environment and table<br/>
	 * 
	 * @param endPointType Source|Target|Both
	 * @param systemName System for which table/file is required
	 * @param environmentName Environment in a given system for which
	 *        table/file is required
	 * @param tableName Table/File for which column details are required
	 * @param propertiesTypes Properties Types to be expanded in the resulting
	 *        list of objects.
	 * @param projectIds Project Ids
	 * 
	 * @return List <SMColum>
	 * @throws Exception exception
	 */
	public List<SMColumn> getColumns(APIConstants.EndPointType endPointType, String systemName, String environmentName,
			String tableName, EnumSet<APIConstants.PropertiesType> propertiesTypes, String projectIds) throws Exception
	{
		// An EnumSet is passed through to choose which property types are filled in on each
		// SMColumn. This layer does not build or check its contents.
		return new LineageUtilHelper(this).getColumns(endPointType, systemName, environmentName, tableName, propertiesTypes, projectIds);
	}

	/**
	 * This method retrieves the map of columns corresponding to the tables a
	 * table can be used as source and target for many system mappings,so the
	 * structure has been four level maps, systemModelMap contains map key as
	 * system name, value as environmen Map,this map contains key as environmemnt
	 * name ,value as Tables Map,This map contains key as table name and value as
	 * List of columns.<br/>
	 * 
	 * e.g.: getColumns(EndPointType.SOURCE, systemEnvironmentTableMap, propertiesTypes, "");
	 * 
	 * @param systemEnvironmentTableMap map contains system name as key and a
	 *        map of environment name to table names as value.
	 * @param endPointType Source|Target|Both
	 * @param propertiesTypes Properties Types to be expanded in the resulting
	 *        list of objects.
	 * @param projectIds Project Ids
	 * 
	 * @return Map<String,Map<String,Map<String,List<SMColumn>>>>
	 * @throws Exception exception
	 */
	public Map<String, Map<String, Map<String, List<SMColumn>>>> getColumns(APIConstants.EndPointType endPointType,
			HashMap<String, HashMap<String, ArrayList<String>>> systemEnvironmentTableMap,
			EnumSet<APIConstants.PropertiesType> propertiesTypes, String projectIds) throws Exception
	{
		// Both the input and the result nest system, then environment, then table. The result adds
		// one more level, the column list, at the table key.
		return new LineageUtilHelper(this).getColumns(endPointType, systemEnvironmentTableMap, propertiesTypes, projectIds);
	}

	/**
	 * This method returns and instance of Lineage bean for the given System(s)
	 * and lineage type<br/>
	 * <br/>
	 * e.g.: getSystemLineageAs("Both", "system", "", "application/json");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide comma separated list of Systems for which
	 *        Lineage is required
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getSystemLineageAs(String lineageType, String systemName, String projectIds, String outputFormat)
	{
		// Unlike getSystemLineage, this variant takes the lineage type as a String, for example
		// "Both", rather than an enum. It declares no checked exception, so how bad input is
		// reported is decided by the helper.
		return new LineageUtilHelper(this).getSystemLineageAs(lineageType, systemName, projectIds, outputFormat);
	}

	/**
	 * This method returns and instance of Lineage bean for the given System,
	 * Environment(s) and lineage type<br/>
	 * <br/>
	 * e.g.: getEnvironmentLineageAs("All", "System", "Environment",
	 * "","application/json");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide System corresponding to which Lineage is
	 *        required <br/>
	 * @param environmentNames Provide comma separated list of corresponding to
	 *        which Lineage is required <br/>
	 * @param projectIds Project Ids
	 * @param outputFormat supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getEnvironmentLineageAs(String lineageType, String systemName, String environmentNames, String projectIds,
			String outputFormat)
	{
		// Both the lineage type and the output format are free strings. The supported formats
		// listed in the Javadoc are application/json and application/xml.
		return new LineageUtilHelper(this).getEnvironmentLineageAs(lineageType, systemName, environmentNames, projectIds, outputFormat);
	}

	/**
	 * This method returns and instance of Lineage bean for the given Tables(s)
	 * and lineage type<br/>
	 * <br/>
	 * e.g.: getTableLineageAs("All", "System", "Environment",
	 * "Table/File", "", "application/xml");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide System corresponding to which Lineage is
	 *        required <br/>
	 * @param environmentName Provide Environment corresponding to which Lineage
	 *        is required <br/>
	 * @param tableNames Provide comma separated list of Tables/Files
	 *        corresponding to which Lineage is required. All Tables/Files under
	 *        given environment are retrieved when not specified
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getTableLineageAs(String lineageType, String systemName, String environmentName, String tableNames,
			String projectIds, String outputFormat)
	{
		// The argument order must match the helper signature exactly. Six Strings are passed in a
		// row, so a swap would not be caught by the compiler.
		return new LineageUtilHelper(this).getTableLineageAs(lineageType, systemName, environmentName, tableNames, projectIds, outputFormat);
	}

	/**
	 * This method returns and instance of Lineage bean for the given
	 * Columns(s), Tables(s) and lineage type<br/>
	 * <br/>
	 * e.g.: getColumnLineageAs("All", "System", "Environment",
	 * "Table/File", "Columns/Fields", "","application/xml");
	 * 
	 * @param lineageType All|From|To|Both
	 * @param systemName Provide System corresponding to which Lineage is
	 *        required <br/>
	 * @param environmentName Provide Environment corresponding to which Lineage
	 *        is required <br/>
	 * @param tableName Provide Table/Files corresponding to which Lineage is
	 *        required <br/>
	 * @param columnNames Provide comma separated list of
	 *        Columns/Field(s)corresponding to which Lineage is required. All
	 *        Columns/Field(s) under given Table/File are retrieved when not
	 *        specified
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getColumnLineageAs(String lineageType, String systemName, String environmentName, String tableName, String columnNames,
			String projectIds, String outputFormat)
	{
		// This is the string-typed counterpart of getColumnLineage. It adds the output format as
		// the last argument and declares no checked exception.
		return new LineageUtilHelper(this).getColumnLineageAs(lineageType, systemName, environmentName, tableName, columnNames,
				projectIds, outputFormat);
	}

	/**
	 * It retrieves list of columns corresponding to the mappingId<br/>
	 * 
	 * e.g.: getColumnDetailsAs("Source", 432, "application/json");
	 * 
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @param type
	 *            Source|Target
	 * @param mappingId
	 *            Mapping Sequence Id for which column details required.
	 * @return String representing output in requested format
	 * 
	 */
	public String getColumnDetailsAs(String type, int mappingId, String outputFormat)
	{
		// The id argument is named mappingId here, but it is passed in the same position as
		// mappingSequenceId in the typed overload.
		return new LineageUtilHelper(this).getColumnDetailsAs(type, mappingId, outputFormat);
	}

	/**
	 * It retrieves list of columns corresponding to the mappingsequence Ids One
	 * column holds only one mappingId, so map structure holds the mappingId as
	 * key and List of columns as value<br/>
	 * 
	 * @param endPointType Source|Target
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @param mappingIds comma separated mappingIds
	 * @return String representing output in requested format
	 */
	public String getColumnDetailsAs(String endPointType, String mappingIds, String outputFormat)
	{
		// The mapping ids arrive as one comma separated string, not a list. This is what separates
		// this overload from the int overload above.
		return new LineageUtilHelper(this).getColumnDetailsAs(endPointType, mappingIds, outputFormat);
	}

	/**
	 * This method returns List of SMEnvironment for a given systemName<br/>
	 * 
	 * @param systemName Provide comma separated list of Systems
	 *        e.g.:getEnvironmentsAs("Source", "system2,system1",
	 *        "", "application/json");
	 * @param sourceType Source|Target|Both
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getEnvironmentsAs(String sourceType, String systemName, String projectIds, String outputFormat)
	{
		// The systems arrive as one comma separated string, for example "system2,system1". The
		// result is rendered in the requested output format.
		return new LineageUtilHelper(this).getEnvironmentsAs(sourceType, systemName, projectIds, outputFormat);
	}

	/**
	 * It retrieves Map of environments with key as system name.The value will
	 * have the List of Environments.<br/>
	 * 
	 * @param sourceType Source|Target|Both
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @param sysName System Names
	 * @param projectIds Project Ids
	 * 
	 * @return String representing output in requested format
	 */
	public String getEnvironmentsBySystemsAs(String sourceType, String sysName, String projectIds, String outputFormat)
	{
		// The public name is getEnvironmentsBySystemsAs, but it calls the helper method
		// getEnvironmentsBySystemNamesAs. Renaming either one means updating this mapping.
		return new LineageUtilHelper(this).getEnvironmentsBySystemNamesAs(sourceType, sysName, projectIds, outputFormat);
	}

	/**
	 * This method returns list of tables corresponding to the environment and
	 * system<br/>
	 * e.g.: getTablesAs("Source", "System", "Environment", "", "application/json");
	 * 
	 * @param sourceType Source|Target|Both
	 * @param systemName System for which table/file is required
	 * @param environmentName Environment in a given system for which
	 *        table/file is required
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getTablesAs(String sourceType, String systemName, String environmentName, String projectIds, String outputFormat)
	{
		// The String counterpart of getTables for a single system and environment.
		return new LineageUtilHelper(this).getTablesAs(sourceType, systemName, environmentName, projectIds, outputFormat);
	}

	/**
	 * It retrieves the tables/files for the given systems and environments,
	 * keyed by system name and environment name<br/>
	 * 
	 * @param sourceType Source|Target
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @param sysEnvironmentInJSON
	 *            JSON array of system and environment names
	 * @param projectIds Project Ids
	 * @return String representing output in requested format
	 */
	public String getTablesAs(String sourceType, String sysEnvironmentInJSON, String projectIds, String outputFormat)
	{
		// The systems and environments arrive as one JSON array string rather than a map. Parsing
		// it is left to the helper.
		return new LineageUtilHelper(this).getTablesAs(sourceType, sysEnvironmentInJSON, projectIds, outputFormat);
	}

	/**
	 * This method returns list of columns corresponding to given System,
	 * Environment and table<br/>
	 * 
	 * @param sourceType Source|Target|Both
	 * @param systemName System for which table/file is required
	 * @param environmentName Environment in a given system for which
	 *        table/file is required
	 * @param tableName Table/File for which column details are required
	 * @param propertyType Properties Types to be expanded in the resulting
	 *        list of objects.
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getColumnsAs(String sourceType, String systemName, String environmentName, String tableName, String propertyType,
			String projectIds, String outputFormat)
	{
		// The property type is a single String here, while the typed getColumns takes an EnumSet.
		// Converting between the two is left to the helper.
		return new LineageUtilHelper(this).getColumnsAs(sourceType, systemName, environmentName, tableName, propertyType, projectIds,
				outputFormat);
	}

	/**
	 * This method retrieves the map of columns corresponding to the tables a
	 * table can be used as source and target for many system mappings,so the
	 * structure has been four level maps, systemModelMap contains map key as
	 * system name, value as environmen Map,this map contains key as environmemnt
	 * name ,value as Tables Map,This map contains key as table name and value as
	 * List of columns.<br/>
	 * 
	 * @param sourceType Source|Target|Both
	 * @param sysEnvironTableJSONArray
	 *            JSON Array of system, environment and table names
	 * @param propertyType Properties Type
	 *        in the list of columns.
	 * @param projectIds Project Ids
	 * @param outputFormat
	 *            <br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getColumnsAs(String sourceType, String sysEnvironTableJSONArray, String propertyType, String projectIds,
			String outputFormat)
	{
		// The system, environment and table names arrive as one JSON array string. It replaces the
		// nested HashMap used by the typed overload.
		return new LineageUtilHelper(this).getColumnsAs(sourceType, sysEnvironTableJSONArray, propertyType, projectIds, outputFormat);
	}

	/**
	 * Trigger the lineage sync service on ESM to reset the existing lineage
	 * data.
	 */
	public void resetLineageData()
	{
		// Returns nothing and declares no checked exception, so the caller gets no status from
		// this call.
		new LineageUtilHelper(this).resetLineageData();
	}

	/**
	 * Trigger the lineage sync service on ESM to update the lineage data.
	 */
	public void syncLineageData()
	{
		// Like resetLineageData, this is fire-and-forget from the caller's point of view: there is
		// no return value.
		new LineageUtilHelper(this).syncLineageData();
	}

	/**
	 * Stops the lineage sync service on ESM for specified time period.
	 * 
	 * @param seconds
	 *            Time period in seconds
	 */
	public void pauseLineageSync(long seconds)
	{
		// The pause length is given in seconds and passed through as a long without any range
		// check here, so zero or negative values reach the helper unchanged.
		new LineageUtilHelper(this).pauseLineageSync(seconds);
	}
}
