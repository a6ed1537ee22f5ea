package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManagerUtilHelper
{

	private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	public List<Codeset> getAssignedCodesets(int columnId, int fillOptions) throws Exception
	{
		// 1. Check if Logged In user has permission to view the codesets
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.cm", _systemManagerUtil.getUserDetails())
				&& ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues", _systemManagerUtil.getUserDetails()))
		{
			CodesetHelper codesetHelper = new CodesetHelper();
			// Each flag is one bit of fillOptions, so several fill options can be combined in one
			// value.
			boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
			boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(columnId);

			// The column is checked only after permission is granted, so an unauthorised caller
			// gets the permission error even for a column id that does not exist.
			if(!isColumnExists)
			{
				throw new DaoException("Invalid Column Id");
			}

			List<Codeset> codesetsList = new ArrayList<Codeset>();

			List<Integer> codesetIds = new ArrayList<Integer>();
			// 2. Get Codesets assigned to the Column
			try
			{
				codesetsList = codesetHelper.getAssignedCodesets(NodeType.SM_COLUMN, columnId);
			} catch(DaoException ex)
			{
				LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
			}

			// 3. Add Codesets to list if the user has access to it
			CodesetManagerUtilHelper codesetManagerUtilHelper = new CodesetManagerUtilHelper(new CodesetManagerUtil(_systemManagerUtil.getAccessToken()));
			// Codesets whose root category is not assigned to the current user are silently left
			// out, so the result can be smaller than the full set assigned to the column.
			codesetsList.forEach((codeset) ->
			{
				int categoryId = codesetManagerUtilHelper.getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
				if(PlatformGateKeeper.isUserAssignedTo(_systemManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _systemManagerUtil.getUserDetails().getUserId()))
				{
					codesetIds.add(codeset.getId());
				}
			});

			// 4. Get Codesets from the list along with code values(optional)
			List<Codeset> codesets = codesetHelper.getAssignedCodesets(NodeType.SM_COLUMN, columnId, codesetIds, fillCodeValues, fillExtendedProps);
			if(codesets == null)
			{
				codesets = new ArrayList<Codeset>();
			}
			return codesets;
		} else
		{
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm") + "\n" + _systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues"));
		}

	}

	public List<CodeValue> getValidValues(int columnId, int fillOptions) throws Exception
	{
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(columnId), AMMObjectTypes.SM_COLUMN_ID, "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view", _systemManagerUtil.getUserDetails()))
		{
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			boolean isColumnExists = systemDetailsDao.isColumnExists(columnId);
			if(!isColumnExists)
			{
				throw new DaoException("Invalid Column Id");
			}

			CodeHelper codeHelper = new CodeHelper();
			boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());

			List<CodeValue> codeValues = codeHelper.getValidValues(NodeType.SM_COLUMN, columnId, fillExtendedProps);

			// An empty result is reported as an exception, not an empty list, so getValidValuesAs
			// returns the message "No records found" under "Output".
			if(codeValues == null || codeValues.isEmpty())
			{
				throw new DaoException("No records found");
			} else
			{
				return codeValues;
			}
		} else
		{
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
		}
	}

	public RequestStatus assignCodeset(int columnId, Codeset codeset)
	{
		List<Codeset> codeSets = new ArrayList<Codeset>();
		codeSets.add(codeset);
		// A single codeset is handled as a one-element batch, so the batch rules of assignCodesets
		// apply unchanged.
		return assignCodesets(columnId, codeSets);
	}

	public String getColumnAs(int tableId, String columnName, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			SMColumn smColumn = getColumn(tableId, columnName, fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(smColumn);
			// Errors thrown while reading or serialising are caught below, and the message string
			// replaces the object under "Output", so callers must accept either a structure or
			// plain text in that field.
			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		// Any format other than "xml", in any case, gives JSON; a null outputFormat throws here,
		// outside the try block.
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param columnId	- Column Id
	 * @param fillOptions - Fill options for Column Object 
	 * @param outputFormat	- JSON/XML - Response format
	 * @return	- Returns column object in JSON/XML format
	 * @throws Exception
	 */
	public String getColumnAs(int columnId, int fillOptions, String outputFormat) throws Exception
	{
		JSONObject output = new JSONObject();
		try
		{
			SMColumn smColumn = getColumn(columnId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(smColumn);
			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param tableId - Table Id either Physical/ Logical 
	 * @param fillOptions	- Fill options for Columns
	 * @param outputFormat	- JSON/XML
	 * @return
	 */
	public String getColumnsAs(int tableId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			List<SMColumn> smColumns = getColumns(tableId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(smColumns);
			output.put("Output", new JSONArray(opJSON));
		}catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param tableId - Table Id either Physical/Logical
	 * @param indexName	- Index Name
	 * @param fillOptions	
	 * @param outputFormat
	 * @return
	 */
	public String getIndexColumnsAs(int tableId, String indexName, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			// Ids below 1 are rejected before any lookup; a null index name passes this check,
			// since only the empty string is tested.
			if(tableId < 1)
			{
				throw new DaoException("TableId is mandatory");
			}
			if("".equals(indexName))
			{
				throw new DaoException("IndexName is mandatory");
			}
			List<SMColumn> smColumns = getColumnsByIndex(tableId, indexName, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(smColumns);
			output.put("Output", new JSONArray(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	public String getTableAs(int tableId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			SMTable smTable = getTable(tableId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(smTable);
			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}

	public String addIndexesAs(int columnId, String jsonArraySMIndex, String outputFormat)
	{
		JSONObject output = new JSONObject();

		try
		{
			ObjectMapper mapper = new ObjectMapper();

			// The body must be a JSON array of indexes, even when it holds only one.
			List<SMIndex> smIndexs = mapper.readValue(jsonArraySMIndex, mapper.getTypeFactory().constructCollectionType(ArrayList.class, SMIndex.class));

			RequestStatus requestStatus = addIndexes(columnId, smIndexs);

			String opJSON = mapper.writeValueAsString(requestStatus);

			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	public String getValidValuesAs(int columnId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();

		try
		{
			List<CodeValue> validValues = getValidValues(columnId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(validValues);
			output.put("Output", new JSONArray(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	public String assignCodesetAs(int columnId, String jsonCodeset, String outputFormat)
	{
		JSONObject output = new JSONObject();

		try
		{
			ObjectMapper mapper = new ObjectMapper();
			
			Codeset codeset = mapper.readValue(jsonCodeset, Codeset.class);
			
			RequestStatus requestStatus = assignCodeset(columnId, codeset);

			String opJSON = mapper.writeValueAsString(requestStatus);

			output.put("Output", new JSONObject(opJSON));
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return (xmlString);
		}
		return (output.toString());
	}
	
	/**
	 * 
	 * @param columnId - Column Id
	 * @param jsonSMIndex - smIndex in JSON Format
	 * @param outputFormat - Output Format
	 * @return
	 */
	public String addIndexAs(int columnId, String jsonSMIndex, String outputFormat)
	{
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try
		{
			// Parse errors and add failures are both returned as text under "Output" instead of
			// being thrown.
			smIndex = mapper.readValue(jsonSMIndex, SMIndex.class);
			RequestStatus req = addIndex(columnId, smIndex);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		}catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		
		if (outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString=CATServiceHelper.jsonToXml(output.toString());
			return(xmlString);
		}
		
		return (output.toString());
	}
	
	public RequestStatus publishTable(int tableId)
	{
		// A raw list is used so the single id can be handed to publishTables as a one-element
		// batch.
		List tableIds = new ArrayList();
		tableIds.add(tableId);
		return publishTables(tableIds);
	}
	
	/**
	 * It will accept single column id and publish them.
	 * 
	 * @param columnId
	 *            - Column Id of a column.
	 * @return RequestStatus
	 * 
	 */
	public RequestStatus publishColumn(int columnId)
	{
		// The single id is wrapped as a one-element batch; the result therefore carries the same
		// SUCCESS_IDS or FAILED_IDS map as the batch call.
		List columnIds = new ArrayList();
		columnIds.add(columnId);
		return publishColumns(columnIds);
	}
	
	
		public RequestStatus publishTables(List<Integer> tableIds)
		{
			RequestStatus requestStatus = new RequestStatus();
			try
			{				

				if (tableIds.isEmpty())
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid TableId");
					return requestStatus;
				}
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());
				// One status covers the whole batch, so every id is given the same message and all
				// ids land under either SUCCESS_IDS or FAILED_IDS, never split between the two.
				requestStatus = systemEnvironmentHelper.updatePublishStatus(NodeType.SM_TABLE, tableIds, "Y");
				
				HashMap publishedTables = new HashMap();
				
				// Duplicate ids collapse into a single map key, so the map can hold fewer entries
				// than the input list.
				for (int i = 0; i < tableIds.size(); i++)
				{
					int tableId = tableIds.get(i);
					publishedTables.put(tableId, requestStatus.getStatusMessage());
				}
				// Always true here, because the empty list has already returned above.
				if (publishedTables.size() > 0)
				{
					HashMap userObjMap = new HashMap();
					if (requestStatus.isRequestSuccess())
					{
						userObjMap.put("SUCCESS_IDS", publishedTables);
					} else
					{
						userObjMap.put("FAILED_IDS", publishedTables);
					}
					requestStatus.setUserObject(userObjMap);
				}
			} catch (Exception e)
			{
				// Both the description and the message are set to the exception class plus its
				// message, for example "class java.lang.NullPointerException:null".
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		}

		
		public RequestStatus publishEnvironments(List<Integer> environmentIds)
		{
			RequestStatus requestStatus = new RequestStatus();
			try
			{				

				if (environmentIds.isEmpty())
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Invalid EnvironmentId");
					return requestStatus;
				}
				SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());
				// Same batch rule as for tables: one status for every environment id.
				requestStatus = systemEnvironmentHelper.updatePublishStatus(NodeType.SM_ENVIRONMENT, environmentIds, "Y");
				
				HashMap publishedEnvironments = new HashMap();
				
				for (int i = 0; i < environmentIds.size(); i++)
				{
					int environmentId = environmentIds.get(i);
					publishedEnvironments.put(environmentId, requestStatus.getStatusMessage());
				}
				if (publishedEnvironments.size() > 0)
				{
					HashMap userObjMap = new HashMap();
					if (requestStatus.isRequestSuccess())
					{
						userObjMap.put("SUCCESS_IDS", publishedEnvironments);
					} else
					{
						userObjMap.put("FAILED_IDS", publishedEnvironments);
					}
					requestStatus.setUserObject(userObjMap);
				}
			} catch (Exception e)
			{
				
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		}
	
	/**
	 * It will accept list of column ids and publish them.
	 * 
	 * @param columnIds
	 *            - List of Column Ids.
	 * @return RequestStatus
	 * 
	 */
	public RequestStatus publishColumns(List<Integer> columnIds)
	{
		RequestStatus requestStatus = new RequestStatus();
		try
		{
			if (columnIds.isEmpty())
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid ColumnId");
				return requestStatus;
			}
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(_systemManagerUtil.getUserDetails());
			// Same batch rule as for tables: one status for every column id, with duplicates
			// collapsed in the map below.
			requestStatus = systemEnvironmentHelper.updatePublishStatus(NodeType.SM_COLUMN, columnIds, "Y");
			
			HashMap publishedColumns = new HashMap();
			
			for (int i = 0; i < columnIds.size(); i++)
			{
				int columnId = columnIds.get(i);
				publishedColumns.put(columnId, requestStatus.getStatusMessage());
			}
			if (publishedColumns.size() > 0)
			{
				HashMap userObjMap = new HashMap();
				if (requestStatus.isRequestSuccess())
				{
					userObjMap.put("SUCCESS_IDS", publishedColumns);
				} else
				{
					userObjMap.put("FAILED_IDS", publishedColumns);
				}
				requestStatus.setUserObject(userObjMap);
			}
		} catch (Exception e)
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
			requestStatus.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
			logger.error(e.getMessage(), e);
		}
		return requestStatus;
	}	
	
	 /**
	  * 
	  * @param nodeType - SM_COLUMN, SM_TABLE
	  * @param nodeId
	  * @return
	  */
	 public RequestStatus publishNode(NodeType nodeType, int nodeId)
	 {
		 switch(nodeType)
		  {
		   case SM_COLUMN:
		    return publishColumn(nodeId);
		    
		   case SM_TABLE:
		    return publishTable(nodeId);
		    
		   // Only columns and tables can be published through this method; environments go through
		   // publishEnvironments and are reported here as an invalid type.
		   default:
		    return new RequestStatus(false, "Invalid NodeType");
		  }
	 }
	 
	 public String publishNodeAs(String nodeType, int nodeId, String outputFormat)
	 {
		 JSONObject output = new JSONObject();

		  try
		  {
		   ObjectMapper mapper = new ObjectMapper();
		   // The node type string is mapped by NodeType.getNodeType; a name outside SM_COLUMN and
		   // SM_TABLE reaches the default branch of publishNode.
		   RequestStatus requestStatus = publishNode(NodeType.getNodeType(nodeType), nodeId);
		   String opJSON = mapper.writeValueAsString(requestStatus);

		   output.put("Output", new JSONObject(opJSON));
		  } catch (Exception e)
		  {
		   logger.error(e.getMessage(), e);
		   ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		  }
		  if (outputFormat.equalsIgnoreCase("xml"))
		  {
		   String xmlString = CATServiceHelper.jsonToXml(output.toString());
		   return xmlString;
		  }
		  return output.toString();
	 }
	 
	 public RequestStatus publishNodes(NodeType nodeType, List<Integer> nodeIds)
	 {
		 RequestStatus requestStatus = null;

		  switch (nodeType)
		  {
		   case SM_COLUMN:
		    requestStatus = publishColumns(nodeIds);
		   break;

		   case SM_TABLE:
		    requestStatus = publishTables(nodeIds);
		   break;

		   default:
		    // A type that is not supported yields a failed status, never null.
		    requestStatus = new RequestStatus<>(false, "Invalid NodeType");
		   break;

		  }
		  return requestStatus;
	 }
	 
	 /****
	  *This function receives list of tables in jsonarray format and publishes them
	  * @param tableIdsJsonArray <br/>
	  *        eg: [1024,24]
	  * @param outputFormat <br/>
	  *        outputformat can be xml or json
	  * @return jsonOBject:publishTablesas
	  * 
	  * 
	  */
	 public String publishTablesAs(String tableIdsJsonArray, String outputFormat)
	 {	
		 // The enum name is passed so that publishNodesAs maps it back to the same NodeType.
		 return publishNodesAs(NodeType.SM_TABLE.name(), tableIdsJsonArray, outputFormat);
	 }
	 
	 /****
	  * This function receives list of columns in jsonarray format and publishes them
	  * 
	  * @param columnIdsJsonArray <br/>
	  *        eg: [1024,24]
	  * @param outputFormat <br/>
	  *        outputformat can be xml or json
	  * @return jsonOBject:publishColumnsas
	  * 
	  */

	 public String publishColumnsAs(String columnIdsJsonArray, String outputFormat)
	 {
		 return publishNodesAs(NodeType.SM_COLUMN.name(), columnIdsJsonArray, outputFormat);

	 }
	 
	 
	 /**
		 * This function receives list of tables/columns in jsonarray format and publishes them
		 * 
		 * @param nodeType - SM_COLUMN, SM_TABLE
		 * @param nodeIdsJsonArray <br/>
		 *        eg: [1024,24]
		 * @param outputFormat <br/>
		 *        outputformat can be xml or json
		 * @return jsonOBject:publishNodesas
		 * 
		 */
		 public String publishNodesAs(String nodeType, String nodeIdsJsonArray, String outputFormat)
		 {
	
			  JSONObject output = new JSONObject();
			  
			  try
			  {
	
				   ObjectMapper mapper = new ObjectMapper();
			   
				   // The array is read as a raw List, so elements arrive as whatever Jackson picks
				   // for each JSON number; the declared Integer element type is not checked at
				   // this point.
				   @SuppressWarnings("unchecked")
				   List<Integer> nodeIds = mapper.readValue(nodeIdsJsonArray, new TypeReference<List>() {});
			   
				   // Publishing goes through _systemManagerUtil rather than this class's own
				   // publishNodes, so any behaviour added there applies to calls made through this
				   // method.
				   RequestStatus req = _systemManagerUtil.publishNodes(NodeType.getNodeType(nodeType), nodeIds);
				   String opJSON = mapper.writeValueAsString(req);
				   
				   output.put("Output", new JSONObject(opJSON));
				   
			  }catch(Exception ex)
			  {
				  logger.error("Exception Occured: ", ex);
			  }
			 
	
			  if (outputFormat.equalsIgnoreCase("xml"))
			  {
					String xmlString = CATServiceHelper.jsonToXml(output.toString());
					return (xmlString);
			  }
			  return output.toString();
	 
		 }
		 
		 
		 public RequestStatus versionEnvironment(SMEnvironment environment) 
		 {
			  RequestStatus requestStatus = new RequestStatus();
			   try
			   {
				    // User details are set on the helper before versioning, because the versioning
				    // call runs as that user.
				    SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
				    helper.setUserDetails(_systemManagerUtil.getUserDetails());    
				    requestStatus = helper.versionEnvironment(environment);
				    
				    // The helper's own status message is overwritten by one of two fixed messages,
				    // so any detail it carried is lost.
				    if(requestStatus.isRequestSuccess())
				    {
				     requestStatus.setStatusMessage("Environment Versioned Successfully");
				    }
				    else
				    {
				    	requestStatus.setStatusMessage("Failed to Version Environment");
				    }
			   }catch(Exception e)
			   {
				   logger.error("Exception Occured: ", e);
			   }
			   
			   return requestStatus;
			  
		 }
	 
}
