/*
 * Acts as a service facade for a data-mapping application: nearly every public method creates a
 * fresh DAO or helper, forwards its arguments, and either returns that result or logs the failure
 * and hands back a fallback such as null, an empty string or false. Some methods do real work
 * here. They convert JSON grid rows and metadata edits into value objects, compose delimited
 * strings for tree and grid widgets, run SQL directly through the shared connection pool, and
 * schedule the license-expiry reminder on the shared Quartz scheduler. The class keeps no instance
 * state, so its methods can be called in any order; the only shared things are the static logger,
 * the connection pool and the scheduler. Many results are strings joined with colon, tilde,
 * backtick or dollar separators, and callers must split them in the same layout.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.util.XSSUtil;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.dao.TransformationDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.PluginHelper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

/**
 * Holds no per-instance data; every call builds its own DAO or helper, so an instance carries
 * nothing from one call to the next.
 */
public class MappingManager {

    /**
     * Static because the many static methods below log through it as well as the instance methods.
     */
    private static final Logger logger = LogManager.getLogger(MappingManager.class);
    
    /**
     * Needs no setup, since each method obtains its collaborators on demand.
     */
    public MappingManager(){

	}

    /**
     * Returns the DAO's reply text; any exception is logged with the map id escaped and becomes an
     * empty string, so an empty result is the failure signal of this wrapper.
     */
    public String deleteMap(String projectId, String mappingId) {
        MappingManagerDAO dwrManagerDao = null;
        try {
            dwrManagerDao = new MappingManagerDAO();
            return dwrManagerDao.deleteMap(projectId, mappingId);
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMap method,for mapId:" + mappingId), e);
            return "";
        }
    }

    /**
     * Convenience overload that passes false for loadOwnerTablesOnly and otherwise forwards every
     * argument unchanged to the full version below.
     */
    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String tableId, String databaseType)
    {
    	return getMetadataTreeNodes(nodeId, type, loggedUser, envType, false, tableId, databaseType);
    }

/**
 * Returns null, not an empty array, when the DAO throws, so callers must check for null before
 * iterating the nodes.
 */
public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, boolean loadOwnerTablesOnly, String tableId, String databaseType)
    {
        JSONArray retListNodes = null;
        MappingManagerDAO dwrManagerDao = null;
        try
        {
            dwrManagerDao = new MappingManagerDAO();
            retListNodes = dwrManagerDao.getMetadataTreeNodes(nodeId, type, loggedUser, envType,loadOwnerTablesOnly, tableId, databaseType);
        }
        catch(Exception e)
        {
            logger.error("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId, e);
        }
        return retListNodes;
    }

    /**
     * Chooses between a configuration-filtered tree and the full tree, based on how the system
     * environment is configured. nodeId must have at least three colon-separated parts: part 0 is
     * the system id and part 2 the environment name, so "12:CRM:DEV" gives system "12" and
     * environment "DEV". Fewer parts throw ArrayIndexOutOfBoundsException, which the catch logs
     * before null is returned.
     */
    public JSONArray getMetadataTreeNodesByConfiguration(String nodeId, String type, String loggedUser, String envType, boolean loadOwnerTablesOnly, String tableId, String databaseType)
    {
    	
    	JSONArray retListNodes = null;
    	MappingManagerDAO dwrManagerDao = null;
    	SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
	    try
	    {
	    		dwrManagerDao = new MappingManagerDAO();
	    		String[] nodes = nodeId.split(":");
	     		String systemId = nodes[0];
	     		String environmentName = nodes[2];
	     	
	     		String configurationType =  systemdetailsdao.checkEnvironmentAllTablesInConfiguration(systemId,environmentName, loggedUser);
	     
	     		// Only a non-null configuration type other than ALLTABLES (any case) takes the
	     		// filtered path; null or ALLTABLES falls back to the full tree. Calling
	     		// equalsIgnoreCase on the literal keeps the null case from throwing. The filtered
	     		// DAO call receives no databaseType argument.
	     		if(!("ALLTABLES".equalsIgnoreCase(configurationType)) &&  configurationType != null) 
	     		{
	     			retListNodes = dwrManagerDao.getMetadataTreeNodesByConfiguration(nodeId,type,loggedUser,envType,loadOwnerTablesOnly,tableId);
	     			
	     		} 
	     		else
	     		{
	     			retListNodes = dwrManagerDao.getMetadataTreeNodes(nodeId,type,loggedUser,envType,loadOwnerTablesOnly,tableId, databaseType);
	     		}
	    }
        catch(Exception e)
        {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId), e);
        }
        return retListNodes;
    }
    
    /**
     * Like getMetadataTreeNodes, yields null when the DAO throws, after logging the escaped
     * environment id.
     */
    public JSONArray getChildrenForTreeNode(String systemEnvID, String loginUser)
    {
	JSONArray sysEnvTables = null;
	MappingManagerDAO dwrManagerDao = null;
	try {
		dwrManagerDao = new MappingManagerDAO();
	    sysEnvTables = dwrManagerDao.getChildrenForTreeNode(systemEnvID, loginUser);
	}catch (Exception exception) {
	    logger.error(ApplicationUtil.escapeJava("Exception Occured in getChildrenForTreeNode method,for systemEnvID: " + systemEnvID), exception);
	}
	return sysEnvTables;
    }
    
    /**
     * Filtering is done by MappingHelper.getMapByNameFilter; nothing is caught here, so any
     * unchecked exception from the helper reaches the caller.
     */
    public List getGridData(String projId, String mapId){
    	MappingHelper mappingHelper = new MappingHelper();
    	return mappingHelper.getMapByNameFilter(projId, mapId);
    }
    
    
    /**
     * Builds a comma-joined string of technical attribute values, one value per column reference.
     * columNames is a comma list of colon paths "systemId:systemName:environment:table:column",
     * and tokens after the fifth fall into the default branch and are skipped. For
     * "1:CRM:DEV:EMP:ID,1:CRM:DEV:EMP:NAME" the DAO is asked for (1, DEV, EMP, ID) and then (1,
     * DEV, EMP, NAME), and the two answers are joined with a single comma.
     */
    public String getTechProp(String columNames, boolean isGrid)throws DaoException{
    	String systemId		= null;
    	String systemName	= null;
    	String sysEnvName	= null;
    	String sysTab		= null;
    	String sysCol		= null;
    	StringBuilder tableAttributes  = new StringBuilder("");
    	SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
    	SmartTokenizer columns = new SmartTokenizer(columNames,",");
		boolean isFirstToken = true;
    	while (columns.hasMoreTokens()){
    		// The position counter restarts for each column reference, but the five field
    		// variables are declared outside the loop; a path with fewer than five parts therefore
    		// keeps the trailing values of the previous path.
    		int tokens = 0;
    		SmartTokenizer st = new SmartTokenizer(columns.nextToken(),":");
    		while( st.hasMoreTokens() ) {
        		switch (tokens) {
        		case 0:
        			systemId = st.nextToken();
        			break;
        		case 1:
        			systemName = st.nextToken();
        			break;
        		case 2:
        			sysEnvName = st.nextToken();
        			break;
        		case 3:
        			sysTab = st.nextToken();
        			break;
        		case 4:
        			sysCol = st.nextToken();
                    break;
        		default:
        			break;
        		}
    			tokens++;
    		}
	 		// The isFirstToken switch keeps the separator off the front, so a single reference
	 		// produces no comma at all.
	 		if(isFirstToken) {
	 			tableAttributes.append(systemEnvironmentDao.getAttributeValues(systemId, sysEnvName, sysTab, sysCol));
	 			isFirstToken = false;
	 		}
	 		else {
	 			tableAttributes.append(",").append(systemEnvironmentDao.getAttributeValues(systemId, sysEnvName, sysTab, sysCol));
	 		}
  	  }
    	return tableAttributes.toString();
    }


    /**
     * Parses columNames exactly as getTechProp does, but asks getAttributeValuesAsJSONObj for each
     * column. The pieces are joined with commas and no enclosing brackets are added here, so any
     * array wrapping is up to the caller.
     */
    public String getTechPropAsJsonObj(String columNames, boolean isGrid)throws DaoException, JSONException{
    	String systemId		= null;
    	String systemName	= null;
    	String sysEnvName	= null;
    	String sysTab		= null;
    	String sysCol		= null;
    	StringBuilder tableAttributes  = new StringBuilder("");
    	SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
    	SmartTokenizer columns = new SmartTokenizer(columNames,",");
		boolean isFirstToken = true;
    	while (columns.hasMoreTokens()){
    		int tokens = 0;
    		SmartTokenizer st = new SmartTokenizer(columns.nextToken(),":");
    		while( st.hasMoreTokens() ) {
        		switch (tokens) {
        		case 0:
        			systemId = st.nextToken();
        			break;
        		case 1:
        			systemName = st.nextToken();
        			break;
        		case 2:
        			sysEnvName = st.nextToken();
        			break;
        		case 3:
        			sysTab = st.nextToken();
        			break;
        		case 4:
        			sysCol = st.nextToken();
                    break;
        		default:
        			break;
        		}
    			tokens++;
    		}
	 		if(isFirstToken) {
	 			tableAttributes.append(systemEnvironmentDao.getAttributeValuesAsJSONObj(systemId, sysEnvName, sysTab, sysCol));
	 			isFirstToken = false;
	 		}
	 		else {
	 			tableAttributes.append(",").append(systemEnvironmentDao.getAttributeValuesAsJSONObj(systemId, sysEnvName, sysTab, sysCol));
	 		}
  	  }
    	return tableAttributes.toString();
    }

    /**
     * Parses a transformation definition from JSON, wraps it in a one-element list for
     * TransformationDao.addTransformation and reports the outcome as a backtick-separated status
     * string. All nine keys read below must exist: JSONObject.get throws JSONException for a
     * missing key, and that exception leaves the method before anything is saved.
     */
    public String addTransformation(String transValues, String loginUser) throws DaoException, SQLException, JSONException{
    	String transName 		= null;
    	String PsuedoCode		= null;
    	String IntendedUse 		= null;
    	TransformationVo transvo	= null;
      List translist			= new ArrayList();
      RequestStatus reqStatus = new RequestStatus();
      transvo = new TransformationVo();
	  
      JSONObject transfJsonObj = new JSONObject(transValues);
      
		// Only the name, the pseudo code and the intended-use text pass through XSSUtil.sanitize;
		// scope, state, project id, published flag and ETL tool are kept as received.
		String transfName = XSSUtil.sanitize(transfJsonObj.get("TRANSFORMATION_NAME").toString());
	  	String psudoCode  = XSSUtil.sanitize(transfJsonObj.get("PSUEDO_CODE").toString());
	  	String intendedDesc =XSSUtil.sanitize( transfJsonObj.get("INTENDED_USE_DESC").toString());
	  	String transfScope  = transfJsonObj.get("TRANSFORMATION_SCOPE").toString();
	  	String oldTransfScope = transfJsonObj.get("OLD_TRANSFORMATION_NAME").toString();
	  	String transfState		= transfJsonObj.get("STATE").toString();
	  	String projectId		= transfJsonObj.get("PROJECTID").toString();
	  	String ispublished		= transfJsonObj.get("ISPUBLISHED").toString();
	  	String etlTool			= transfJsonObj.get("ETL_TOOL").toString();
		

      String projectName = null;

      // projectName stays null when the project id is empty, and that null is what a blank scope
      // falls back to in the non-library branch below.
      if(!projectId.equals("") && projectId != null) {
     	 projectName = ApplicationUtil.getProjectName(projectId); 
      }
	  
      transvo.setTransformationName(transfName);
      transvo.setPseudoCode(psudoCode);
      transvo.setIntendedUse(intendedDesc);
      transvo.setIsPublished(ispublished);
      transvo.setEtlTool(etlTool);
      
      // In the "Transformations" state a blank scope becomes "-1"; in any other state a blank
      // scope becomes the project name. A non-blank scope is kept in both cases. For example,
      // state "Project", a scope of two spaces and project id "5" give the name
      // ApplicationUtil.getProjectName finds for project 5.
      if(transfState.equalsIgnoreCase("Transformations")){
    	  transvo.setTransformationScope(transfScope.trim().equals("") ? "-1" : transfScope);
      } else {
    	  transvo.setTransformationScope(transfScope.trim().equals("") ? projectName : transfScope);
      }
      // The old name is set only when non-empty, so a first-time save leaves that field at the
      // value object's default.
      if(!oldTransfScope.equals("")){
    	  transvo.setOldTransformationName(oldTransfScope);
      }
      translist.add(transvo);
      TransformationDao transdao = new TransformationDao();
      try
      {
    	  // A DAO exception is logged and reqStatus keeps the RequestStatus created at the top of
    	  // the method, so the result string is still built from that object.
    	  reqStatus	 = transdao.addTransformation(translist,loginUser);
      }
      catch(Exception e)
      {
          logger.error(ApplicationUtil.escapeJava("Exception Occured in getChildrenForTreeNode method,for transValues: " + transValues), e);
      }
      // Result protocol: "success`" on success. Otherwise a status message containing "Created
      // Failed" is classed as a database failure and any other message as an authorization
      // failure, each followed by the message and status number, e.g. "dbfailure`message`number".
      if(reqStatus.isRequestSuccess()){
          return "success`";
      }
      else if(reqStatus.getStatusMessage().indexOf("Created Failed") == -1){
         return "authfailure`"+reqStatus.getStatusMessage()+"`"+reqStatus.getStatusNumber();
      }
      else
      {
          return "dbfailure`"+reqStatus.getStatusMessage()+"`"+reqStatus.getStatusNumber();
      }
    }

	/**
	 * Returns the subjects text from the DAO, or null after logging when the DAO throws.
	 */
	public String getSubjects(String node){
		String subsString = null;
		MappingManagerDAO dwrManagerDao = null;
		try{
			dwrManagerDao = new MappingManagerDAO();
			subsString = dwrManagerDao.getSubjects(node);
		}catch(Exception e){
	        logger.error("Exception Occured in getSubjects method,for node"+node, e);
		}

		return subsString;
	}

	/**
	 * Returns null, not an empty list, when loading the projects fails.
	 */
	public List<String> getAllProjects(String node){
		List<String> projectList = null;
		MappingManagerDAO dwrManagerDao = null;
		try{
			dwrManagerDao = new MappingManagerDAO();
			projectList = dwrManagerDao.getAllProjects(node);
		}catch(Exception e){
	        logger.error("Exception Occured in getAllProjects method,for node"+node, e);
		}

		return projectList;
	}

/**
 * Looks up the projects visible to one user id; a DAO failure is logged with the escaped id and
 * gives null.
 */
public List<String> getAllProjectsOnUserId(String UsersId)
    {
        List<String> projectList = null;
        MappingManagerDAO dwrManagerDao = null;
        try
        {
            dwrManagerDao = new MappingManagerDAO();
            projectList = dwrManagerDao.getAllProjectsOnUserId(UsersId);
        }
        catch(Exception e)
        {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getAllProjectsOnUserId method,for UsersId" + UsersId), e);
        }
        return projectList;
    }
           
    
	/**
	 * Returns null after logging if the DAO throws; the list otherwise comes straight from the
	 * DAO.
	 */
	public List<String> getActiveAndNotEmptyMapsFromProjects(String node)
    {
		List<String> projectList = null;
		try{
			final MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
			projectList = dwrManagerDao.getActiveAndNotEmptyMapsFromProjects(node);
		}catch(final Exception e){
	        logger.error(ApplicationUtil.escapeJava("Exception Occured in getActiveAndNotEmptyMapsFromProjects method,for node"+node), e);
		}
		return projectList;
    }

	/**
	 * Saves the preference list under userName and returns the DAO's reply, or null on failure.
	 * resetColumnVisibility passes a header-order preference key in the userName position, so the
	 * argument acts as a key rather than strictly a user name.
	 */
	public String setColPreference(List colValue, String userName)
	{
	    String columnName = null;
	    MappingManagerDAO dwrManagerDao = null;
	    try
	    {
		dwrManagerDao = new MappingManagerDAO();
	    	columnName = dwrManagerDao.setColPreference(colValue,userName);
	   }
            catch(Exception e)
            {
	       logger.error("Exception Occured in setColPreference method,for colValue "+colValue, e);
	    }
	    return columnName;
	 }

	/**
	 * Static so static code can read a preference without an instance. It returns null on failure,
	 * and resetColumnVisibility uses it with the "HEADER_ORDER_PREFERENCE_" key.
	 */
	public static String getColPreference(String userName)
    {
		String columnName = null;
		try
		{
	    	columnName = MappingManagerDAO.getColPreference(userName);
		}
		catch(Exception e)
		{
           logger.error(ApplicationUtil.escapeJava("Exception Occured in getColPreference method,for userName " + userName), e);
		}
	    return columnName;
     }

  /**
   * Converts one mapping-grid row, sent as a JSON object, into a MappingSpecificationVo. Every key
   * read below is mandatory: JSONObject.get throws JSONException when a key is absent, which
   * aborts the whole conversion. A JSON null becomes the text "null" through toString, which is
   * why most fields map "null" (any case) to an empty string.
   */
  public MappingSpecificationVo buildMapVOJSON(String gridCols)throws JSONException{
	  MappingSpecificationVo mappingVo = new MappingSpecificationVo();
	  JSONObject gridProps = new JSONObject(gridCols);
	  String tgtSysName = gridProps.get("TGTSYSNAME").toString();
	  if(tgtSysName.equalsIgnoreCase("null")){
		  tgtSysName = "";
	  }
	  mappingVo.setTgtSystemName(tgtSysName);

	  String tgtEnvName = gridProps.get("TGTENVNAME").toString();
	  if(tgtEnvName.equalsIgnoreCase("null")){
		  tgtEnvName = "";
	  }
	  mappingVo.setTgtEnvName(tgtEnvName);

	  String tgtTabName = gridProps.get("TGTTABNAME").toString();
	  if(tgtTabName.equalsIgnoreCase("null")){
		  tgtTabName = "";
	  }
	  mappingVo.setTargetTable(tgtTabName);

	  String tgtColName = gridProps.get("TGTCOLNAME").toString();
	  if(tgtColName.equalsIgnoreCase("null")){
		  tgtColName = "";
	  }
	  mappingVo.setTargetColumn(tgtColName);

	  String tgtColDataType = gridProps.get("TGTCOLDATATYPE").toString();
	  if(tgtColDataType.equalsIgnoreCase("null")){
		  tgtColDataType = "";
	  }
	  mappingVo.setTgtColDataType(tgtColDataType);

	  String tgtColLen = gridProps.get("TGTCOLLEN").toString();
	  if(tgtColLen.equalsIgnoreCase("null")){
		  tgtColLen = "";
	  }
	  mappingVo.setTgtColLength(tgtColLen);

	  String tgtColPrecision = gridProps.get("TGTCOLPRECISION").toString();
	  if(tgtColPrecision.equalsIgnoreCase("null")){
		  tgtColPrecision = "";
	  }
	  mappingVo.setTgtColPrecision(tgtColPrecision);

	  String tgtColScale = gridProps.get("TGTCOLSCALE").toString();
	  if(tgtColScale.equalsIgnoreCase("null")){
		  tgtColScale = "";
	  }
	  mappingVo.setTgtColScale(tgtColScale);

	  // Flag columns share one rule: "null" or "0" become "N", "1" becomes "Y", and any other
	  // text, such as an existing "Y", passes through unchanged.
	  String tgtColNullableFlag = gridProps.get("TGTCOLNULLABLEFLAG").toString();
	  if(tgtColNullableFlag.equalsIgnoreCase("null") || tgtColNullableFlag.equalsIgnoreCase("0")){
		  tgtColNullableFlag = "N";
	  }
	  else if(tgtColNullableFlag.equalsIgnoreCase("1")){
		  tgtColNullableFlag = "Y";
	  }
	  mappingVo.setTgtColNullableFlag(tgtColNullableFlag);

	  String tgtColETLDefaultValue = gridProps.get("TGTCOLETLDEFAULTVALUE").toString();
	  if(tgtColETLDefaultValue.equalsIgnoreCase("null")){
		  tgtColETLDefaultValue = "";
	  }
	  mappingVo.setTgtColETLDefaultValue(tgtColETLDefaultValue);

	  String tgtColDef = gridProps.get("TGTCOLDEF").toString();
	  if(tgtColDef.equalsIgnoreCase("null")){
		  tgtColDef = "";
	  }
	  mappingVo.setTgtColDef(tgtColDef);

	  String tgtColComments = gridProps.get("TGTCOLCOMMENTS").toString();
	  if(tgtColComments.equalsIgnoreCase("null")){
		  tgtColComments = "";
	  }
	  mappingVo.setTgtColComments(tgtColComments);

	  String tgtNaturalKeyFlag = gridProps.get("TGTNATURALKEYFLAG").toString();
	  if(tgtNaturalKeyFlag.equalsIgnoreCase("null") || tgtNaturalKeyFlag.equalsIgnoreCase("0")){
		  tgtNaturalKeyFlag = "N";
	  }
	  else if(tgtNaturalKeyFlag.equalsIgnoreCase("1")){
		  tgtNaturalKeyFlag = "Y";
	  }
	  mappingVo.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);

	  String tgtPrimaryKeyFlag = gridProps.get("TGTPRIMARYKEYFLAG").toString();
	  if(tgtPrimaryKeyFlag.equalsIgnoreCase("null") || tgtPrimaryKeyFlag.equalsIgnoreCase("0")){
		  tgtPrimaryKeyFlag = "N";
	  }
	  else if(tgtPrimaryKeyFlag.equalsIgnoreCase("1")){
		  tgtPrimaryKeyFlag = "Y";
	  }
	  mappingVo.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);

	  String tgtLogicalColName = gridProps.get("TGTLOGICALCOLNAME").toString();
	  if(tgtLogicalColName.equalsIgnoreCase("null")){
		  tgtLogicalColName = "";
	  }
	  mappingVo.setTgtLogColName(tgtLogicalColName);

	  String tgtSdiFlag = gridProps.get("TGTSDIFLAG").toString();
	  if(tgtSdiFlag.equalsIgnoreCase("null") || tgtSdiFlag.equalsIgnoreCase("0")){
		  tgtSdiFlag = "N";
	  }else if(tgtSdiFlag.equalsIgnoreCase("1")){
		  tgtSdiFlag = "Y";
	  }
	  mappingVo.setTgtSdiFlag(tgtSdiFlag);

	  String tgtSdiDescription = gridProps.get("TGTSDIDESCRIPTION").toString();
	  if(tgtSdiDescription.equalsIgnoreCase("null")){
		  tgtSdiDescription = "";
	  }
	  mappingVo.setTgtSdiDesc(tgtSdiDescription);

	  String cSMMapping = gridProps.get("CSMMAPPING").toString();
	  if(cSMMapping.equalsIgnoreCase("null")){
		  cSMMapping = "";
	  }
	  mappingVo.setCsmMapping(cSMMapping);

	  String rqmArtifacts = gridProps.get("SPECIFICATIONARTIFACTS").toString();
	  if(rqmArtifacts.equalsIgnoreCase("null")){
		  rqmArtifacts = "";
	  }
	  mappingVo.setSpecificationArtifacts(rqmArtifacts);

	  String businessRule = gridProps.get("BUSINESSRULE").toString();
	  if(businessRule.equalsIgnoreCase("null")){
		  businessRule = "";
	  }
	  mappingVo.setBusinessRule(businessRule);

	  String transLookupCondition = gridProps.get("TRANSLOOKUPCONDITION").toString();
	  if(transLookupCondition.equalsIgnoreCase("null")){
		  transLookupCondition = "";
	  }
	  mappingVo.setTrnsfLookupCondition(transLookupCondition);

	  String extendedBusRuleTransformation = gridProps.get("EXTENDEDBUSRULETRANSFORMATION").toString();
	  if(extendedBusRuleTransformation.equalsIgnoreCase("null")){
		  extendedBusRuleTransformation = "";
	  }
	  mappingVo.setExtnBusRuleTrans(extendedBusRuleTransformation);

	  String lookupColumn = gridProps.get("LOOKUPREFERENCECOLUMN").toString();
	  if(lookupColumn.equalsIgnoreCase("null")){
		  lookupColumn = "";
	  }
	  mappingVo.setLookUpColumn(lookupColumn);

	  String lookupON = gridProps.get("LOOKUPON").toString();
	  if(lookupON.equalsIgnoreCase("null")){
		  lookupON = "";
	  }
	  mappingVo.setLookUp(lookupON);

	  String srcSysName = gridProps.get("SRCSYSNAME").toString();
	  if(srcSysName.equalsIgnoreCase("null")){
		  srcSysName = "";
	  }
	  mappingVo.setSrcSystemName(srcSysName);

	  String srcEnvName = gridProps.get("SRCENVNAME").toString();
	  if(srcEnvName.equalsIgnoreCase("null")){
		  srcEnvName = "";
	  }
	  mappingVo.setSrcEnvName(srcEnvName);

	  String srcTabName = gridProps.get("SRCTABNAME").toString();
	  if(srcTabName.equalsIgnoreCase("null")){
		  srcTabName = "";
	  }
	  mappingVo.setSourceTable(srcTabName);

	  String srcColName = gridProps.get("SRCCOLNAME").toString();
	  if(srcColName.equalsIgnoreCase("null")){
		  srcColName = "";
	  }
	  mappingVo.setSourceColumn(srcColName);


	  String srcColDataType = gridProps.get("SRCCOLDATATYPE").toString();
	  if(srcColDataType.equalsIgnoreCase("null")){
		  srcColDataType = "";
	  }
	  mappingVo.setSrcColDataType(srcColDataType);

	  String srcColLen = gridProps.get("SRCCOLLEN").toString();
	  if(srcColLen.equalsIgnoreCase("null")){
		  srcColLen = "";
	  }
	  mappingVo.setSrcColLength(srcColLen);

	  String srcColPrecision = gridProps.get("SRCCOLPRECISION").toString();
	  if(srcColPrecision.equalsIgnoreCase("null")){
		  srcColPrecision = "";
	  }
	  mappingVo.setSrcColPrecision(srcColPrecision);

	  String srcColScale = gridProps.get("SRCCOLSCALE").toString();
	  if(srcColScale.equalsIgnoreCase("null")){
		  srcColScale = "";
	  }
	  mappingVo.setSrcColScale(srcColScale);

	  String srcColDBDefaultValue = gridProps.get("SRCCOLDBDEFAULTVALUE").toString();
	  if(srcColDBDefaultValue.equalsIgnoreCase("null")){
		  srcColDBDefaultValue = "";
	  }
	  mappingVo.setSrcColDBDefaultValue(srcColDBDefaultValue);

	  String srcColDef = gridProps.get("SRCCOLDEF").toString();
	  if(srcColDef.equalsIgnoreCase("null")){
		  srcColDef = "";
	  }
	  mappingVo.setSrcColDef(srcColDef);

	  String srcColComments = gridProps.get("SRCCOLCOMMENTS").toString();
	  if(srcColComments.equalsIgnoreCase("null")){
		  srcColComments = "";
	  }
	  mappingVo.setSrcColComments(srcColComments);

	  String srcColIdentityFlag = gridProps.get("SRCCOLIDENTITYFLAG").toString();
	  if(srcColIdentityFlag.equalsIgnoreCase("null") || srcColIdentityFlag.equalsIgnoreCase("0")){
		  srcColIdentityFlag = "N";
	  }else if(srcColIdentityFlag.equalsIgnoreCase("1")){
		  srcColIdentityFlag = "Y";
	  }
	  mappingVo.setSrcColIdentityFlag(srcColIdentityFlag);

	  String srcColNullableFlag = gridProps.get("SRCCOLNULLABLEFLAG").toString();
	  if(srcColNullableFlag.equalsIgnoreCase("null") || srcColNullableFlag.equalsIgnoreCase("0")){
		  srcColNullableFlag = "N";
	  }else if(srcColNullableFlag.equalsIgnoreCase("1")){
		  srcColNullableFlag = "Y";
	  }
	  mappingVo.setSrcColNullableFlag(srcColNullableFlag);

	  String srcPercentNullValue = gridProps.get("SRCPERCENTNULLVALUE").toString();
	  if(srcPercentNullValue.equalsIgnoreCase("null")){
		  srcPercentNullValue = "";
	  }
	  mappingVo.setSrcPercentNullValue(srcPercentNullValue);

	  String srcNaturalKeyFlag = gridProps.get("SRCNATURALKEYFLAG").toString();
	  if(srcNaturalKeyFlag.equalsIgnoreCase("null") || srcNaturalKeyFlag.equalsIgnoreCase("0")){
		  srcNaturalKeyFlag = "N";
	  }else if(srcNaturalKeyFlag.equalsIgnoreCase("1")){
		  srcNaturalKeyFlag = "Y";
	  }
	  mappingVo.setSrcNaturalKeyFlag(srcNaturalKeyFlag);

	  String srcLogicalColName = gridProps.get("SRCLOGICALCOLNAME").toString();
	  if(srcLogicalColName.equalsIgnoreCase("null")){
		  srcLogicalColName = "";
	  }
	  mappingVo.setSrcLogColName(srcLogicalColName);

	  String srcSdiFlag = gridProps.get("SRCSDIFLAG").toString();
	  if(srcSdiFlag.equalsIgnoreCase("null") || srcSdiFlag.equalsIgnoreCase("0")){
		  srcSdiFlag = "N";
	  }else if(srcSdiFlag.equalsIgnoreCase("1")){
		  srcSdiFlag = "Y";
	  }
	  mappingVo.setSrcSdiFlag(srcSdiFlag);

	  String srcSdiDescription = gridProps.get("SRCSDIDESCRIPTION").toString();
	  if(srcSdiDescription.equalsIgnoreCase("null")){
		  srcSdiDescription = "";
	  }
	  mappingVo.setSrcSdiDesc(srcSdiDescription);

	  String srcMinValue = gridProps.get("SRCMINVALUE").toString();
	  if(srcMinValue.equalsIgnoreCase("null")){
		  srcMinValue = "";
	  }
	  mappingVo.setSrcMinValue(srcMinValue);

	  String srcMaxValue = gridProps.get("SRCMAXVALUE").toString();
	  if(srcMaxValue.equalsIgnoreCase("null")){
		  srcMaxValue = "";
	  }
	  mappingVo.setSrcMaxValue(srcMaxValue);


	  // STATUS supplies the map-complete flag and uses the same 0/1 to N/Y conversion as the other
	  // flag columns.
	  String status = gridProps.get("STATUS").toString();
	  if(status.equalsIgnoreCase("null") || status.equalsIgnoreCase("0")){
		  status = "N";
	  }else if(status.equalsIgnoreCase("1")){
		  status = "Y";
	  }
	  mappingVo.setMapCompleteFlag(status);

	  String mapSeqId = gridProps.get("MAPSEQID").toString();
	  if(mapSeqId.equalsIgnoreCase("null")){
		  mapSeqId = "";
	  }
	  mappingVo.setMapSequenceId(mapSeqId);

	  String userDefination1 = gridProps.get("USERDEFINATION1").toString();
	  if(userDefination1.equalsIgnoreCase("null")){
		  userDefination1 = "";
	  }
	  mappingVo.setUserDefin1(userDefination1);

	  String userDefination2 = gridProps.get("USERDEFINATION2").toString();
	  if(userDefination2.equalsIgnoreCase("null")){
		  userDefination2 = "";
	  }
	  mappingVo.setUserDefin2(userDefination2);


	  String userDefination3 = gridProps.get("USERDEFINATION3").toString();
	  if(userDefination3.equalsIgnoreCase("null")){
		  userDefination3 = "";
	  }
	  mappingVo.setUserDefin3(userDefination3);

	  String userDefination4 = gridProps.get("USERDEFINATION4").toString();
	  if(userDefination4.equalsIgnoreCase("null")){
		  userDefination4 = "";
	  }
	  mappingVo.setUserDefin4(userDefination4);

	  String userDefination5 = gridProps.get("USERDEFINATION5").toString();
	  if(userDefination5.equalsIgnoreCase("null")){
		  userDefination5 = "";
	  }
	  mappingVo.setUserDefin5(userDefination5);

	  String userDefination6 = gridProps.get("USERDEFINATION6").toString();
	  if(userDefination6.equalsIgnoreCase("null")){
		  userDefination6 = "";
	  }
	  mappingVo.setUserDefin6(userDefination6);

	  String userDefination7 = gridProps.get("USERDEFINATION7").toString();
	  if(userDefination7.equalsIgnoreCase("null")){
		  userDefination7 = "";
	  }
	  mappingVo.setUserDefin7(userDefination7);

	  String userDefination8 = gridProps.get("USERDEFINATION8").toString();
	  if(userDefination8.equalsIgnoreCase("null")){
		  userDefination8 = "";
	  }
	  mappingVo.setUserDefin8(userDefination8);

	  String userDefination9 = gridProps.get("USERDEFINATION9").toString();
	  if(userDefination9.equalsIgnoreCase("null")){
		  userDefination9 = "";
	  }
	  mappingVo.setUserDefin9(userDefination9);


	  String userDefination10 = gridProps.get("USERDEFINATION10").toString();
	  if(userDefination10.equalsIgnoreCase("null")){
		  userDefination10 = "";
	  }
	  mappingVo.setUserDefin10(userDefination10);

	  String mappingSpecRowComments = gridProps.get("MAPPINGSPECROWCOMMENTS").toString();
	  if(mappingSpecRowComments.equalsIgnoreCase("null")){
		  mappingSpecRowComments = "";
	  }
	  mappingVo.setMapSpecRowComments(mappingSpecRowComments);

	  String rowOrder = gridProps.get("ROWORDER").toString();
	  // Row order is the one field that also treats an empty string as missing and defaults it to
	  // "0"; both "" and "null" give "0", while other fields keep empty strings as they arrive.
	  if(rowOrder.equalsIgnoreCase("null") || rowOrder.equalsIgnoreCase("")){
		  rowOrder = "0";
	  }
	  mappingVo.setRowOrder(rowOrder);

	  // Project id, map id and the two audit fields at the end are copied without the "null"
	  // normalisation, so a JSON null reaches the value object as the text "null".
	  String projectId = gridProps.get("PROJECTID").toString();
	  mappingVo.setProjId(projectId);

	  String mapId = gridProps.get("MAPID").toString();
	  mappingVo.setMapId(mapId);


	  String srcXPath = gridProps.get("SRCXPATH").toString();
      if(srcXPath == null || srcXPath.equalsIgnoreCase("null")){
		  srcXPath = "";
	  }
	  mappingVo.setSourceXPath(srcXPath);
	  String tgtXPath = gridProps.get("TGTXPATH").toString();
	  if(tgtXPath == null || tgtXPath.equalsIgnoreCase("null")){
		  tgtXPath = "";
	  }
	  mappingVo.setTargetXPath(tgtXPath);
	  String tgtTableClass = gridProps.get("TGTTABLECLASS").toString();
	  if(tgtTableClass == null || tgtTableClass.equalsIgnoreCase("null")){
		  tgtTableClass = "";
	  }
	  mappingVo.setTgtTableClass(tgtTableClass);
	  String tgtTableAlias = gridProps.get("TGTTABLEALIAS").toString();
	  if(tgtTableAlias == null || tgtTableAlias.equalsIgnoreCase("null")){
		  tgtTableAlias = "";
	  }
	  mappingVo.setTgtTableAlias(tgtTableAlias);
	  
	  String tgtColumnClass = gridProps.get("TGTCOLUMNCLASS").toString();
	  if(tgtColumnClass == null || tgtColumnClass.equalsIgnoreCase("null")){
		  tgtColumnClass = "";
	  }
	  mappingVo.setTgtColumnClass(tgtColumnClass);
	  //TGTCOLUMNALIAS
	  String tgtColumnAlias = gridProps.get("TGTCOLUMNALIAS").toString();
	  if(tgtColumnAlias == null || tgtColumnAlias.equalsIgnoreCase("null")){
		  tgtColumnAlias = "";
	  }
	  mappingVo.setTgtColumnAlias(tgtColumnAlias);

	  //TGTBUSINESSKEYFLAG
	  String tgtBusKeyFlag = gridProps.get("TGTBUSINESSKEYFLAG").toString();
	  // Business-key flags on both the target and source side follow the same 0/1 to N/Y rule as
	  // the other flags.
	  if(tgtBusKeyFlag.equalsIgnoreCase("null") || tgtBusKeyFlag.equalsIgnoreCase("0")){
		  tgtBusKeyFlag = "N";
	  }
	  else if(tgtBusKeyFlag.equalsIgnoreCase("1")){
		  tgtBusKeyFlag = "Y";
	  }
	  mappingVo.setTgtBusKeyFlag(tgtBusKeyFlag);

	  // SRCTABLECLASS
	  String srcTableClass = gridProps.get("SRCTABLECLASS").toString();
	  if(srcTableClass == null || srcTableClass.equalsIgnoreCase("null")){
		  srcTableClass = "";
	  }
	  mappingVo.setSrcTableClass(srcTableClass);

	  //SRCTABLEALIAS
	  String srcTableAlias = gridProps.get("SRCTABLEALIAS").toString();
		  if(srcTableAlias == null || srcTableAlias.equalsIgnoreCase("null")){
			  srcTableAlias = "";
		  }
		  mappingVo.setSrcTableAlias(srcTableAlias);

     //SRCCOLUMNCLASS
	  String srcColumnClass = gridProps.get("SRCCOLUMNCLASS").toString();
	  if(srcColumnClass == null || srcColumnClass.equalsIgnoreCase("null")){
		  srcColumnClass = "";
	  }
	  mappingVo.setSrcColumnClass(srcColumnClass);
     //SRCCOLUMNALIAS
	  String srcColumnAlias = gridProps.get("SRCCOLUMNALIAS").toString();
	  if(srcColumnAlias == null || srcColumnAlias.equalsIgnoreCase("null")){
		  srcColumnAlias = "";
	  }
	  mappingVo.setSrcColumnAlias(srcColumnAlias);
     //SRCBUSINESSKEYFLAG
	  String srcBusKeyFlag = gridProps.get("SRCBUSINESSKEYFLAG").toString();
		  if(srcBusKeyFlag.equalsIgnoreCase("null") || srcBusKeyFlag.equalsIgnoreCase("0")){
			  srcBusKeyFlag = "N";
		  }
		  else if(srcBusKeyFlag.equalsIgnoreCase("1")){
			  srcBusKeyFlag = "Y";
		  }
		  mappingVo.setSrcBusKeyFlag(srcBusKeyFlag);
		  
	  /* audit fields */
	  String createdBy = gridProps.get("CREATEDBY").toString();
	  mappingVo.setCreatedBy(createdBy);

	  String modifiedBy = gridProps.get("LASTMODIFIEDBY").toString();
	  mappingVo.setLastModifiedBY(modifiedBy);

	  return mappingVo;
  }

	/**
	 * Passes both the original and the new grid row lists to the DAO and returns its reply; any
	 * exception is logged and reported as the text "false".
	 */
	public String addMappingSpecificationsJSON(List mapGridValues, List mapGridValuesNew, UserDetails userDetails){
		try {
			final  MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
			return dwrManagerDao.addMappingSpecificationsJSON(mapGridValues,mapGridValuesNew,userDetails);
		} catch (Exception exception) {
			logger.error("Exception Occured in isExitInMapSpec1 method,for transName:"+mapGridValues, exception);
		}
		return "false";
	}

	/**
	 * Finds the business rules that mention any of the given transformation names, searching
	 * BUSINESS_RULE and EXTENDED_BUS_RULE with substring LIKE matches. Returns one " - rule" line
	 * per distinct business rule, each ending in a newline, or an empty string when nothing
	 * matches or a SQL error is logged.
	 */
	public String isExitInMapSpec1(List transName) {
		Connection con=null;
                PreparedStatement pstm = null;
                ResultSet rs = null;
		StringBuffer businessRule1 = new StringBuffer();
		try {
			con = ADSConnectionPool.getConnection();
			StringBuffer query = new StringBuffer();
			String qryCheck = "select distinct BUSINESS_RULE from MAPPING_SPECIFICATION where BUSINESS_RULE like ";
			query.append(qryCheck);
			int size = transName.size();
			// Appends one placeholder per name, joined by OR, for the first column. With names [A,
			// B] the finished text reads "... BUSINESS_RULE like ? OR BUSINESS_RULE like ? OR
			// EXTENDED_BUS_RULE Like ? OR EXTENDED_BUS_RULE Like ?".
			for (int i = 0; i < size; i++) {
				if (i < size - 1) {
					query.append("? OR BUSINESS_RULE like ");
				} else {
					query.append("?");
				}
			}
			query.append(" OR EXTENDED_BUS_RULE Like ");
			size = transName.size();
			for (int i = 0; i < size; i++) {
			    if (i < size - 1) {
				query.append("? OR EXTENDED_BUS_RULE Like ");
			    } else {
				query.append("?");
			    }
			}
			final String isTransName = query.toString();
                        pstm = con.prepareStatement(isTransName);
			// Placeholders 1..size belong to BUSINESS_RULE and size+1..2*size to
			// EXTENDED_BUS_RULE, so each name is bound twice: for [A, B], positions 1 and 3 get
			// "%A%" and positions 2 and 4 get "%B%". The percent signs make each match a substring
			// test.
			for(int i =0; i< transName.size();i++){
				final String tran = (String)transName.get(i);
				pstm.setString(i+1,"%"+tran+"%");
				pstm.setString(size+i+1,"%"+tran+"%");
			}
			rs = pstm.executeQuery();
			 while(rs.next()){
				 // Only BUSINESS_RULE is read back, so a row matched only through
				 // EXTENDED_BUS_RULE still contributes its BUSINESS_RULE value.
				 final String businessRule = rs.getString("BUSINESS_RULE");
				 businessRule1.append(" - "+businessRule);
				 businessRule1.append("\n");
			 }
		} catch (SQLException sqlException) {
	        logger.error("Exception Occured in isExitInMapSpec1 method,for transName:"+transName, sqlException);
		}finally {
                    // Returns the result set, statement and connection to the pool whether the
                    // query succeeded or not.
                    ADSConnectionPool.release(rs,pstm,con);
                }
		return businessRule1.toString();
	}

	/**
	 * Deletes every TRANSFORMATIONS row whose TRANSF_NAME is in the list and returns true when at
	 * least one row was removed. SQL errors are rethrown as DaoException carrying only the
	 * message; any other exception is logged and answered with false.
	 */
	public boolean isExitInMapSpec(List transName) throws DaoException {
		 Connection con=null;
		 PreparedStatement pstm=null;
		 boolean returnflag=false;
		 try{
			   con = ADSConnectionPool.getConnection();
			   StringBuffer	query	= new StringBuffer();
			   query.append("delete from TRANSFORMATIONS where TRANSF_NAME in(");
			   int size =transName.size();
			   // Builds one placeholder per name separated by commas, so three names give
			   // "in(?,?,? )".
			   for(int i =0; i< size;i++){
				if(i<size-1){
					query.append("?,");
				}else{
					query.append("?");
				}
			   }
			   query.append(" )");
			   String q = query.toString();
			   pstm = con.prepareStatement(q);
			   for(int i=0;i<size;i++){
				   String transName1 = (String)transName.get(i);
				   // Each non-blank name is bound at its own 1-based position.
				   if(transName1!=null && !transName1.equals("")){
					   pstm.setString(i+1,transName1);
				   }
			   }
			   int j = pstm.executeUpdate();

			   if(j>0){
				   returnflag=true;
			   }
		 }catch (SQLException sqlException) {
	        logger.error("Exception Occured in isExitInMapSpec method,for transName:"+transName, sqlException);
			throw new DaoException(sqlException.getMessage());
		}catch(Exception e){
            logger.error("Exception Occured in isExitInMapSpec method,for transName:"+transName, e);
			return returnflag;
		}finally {
			// The finally block releases the statement and connection on success, on the rethrow
			// and on the early false return alike.
			ADSConnectionPool.release(null,pstm,con);
		}
		return returnflag;
	}

	/**
	 * Records a history entry for the transformation described in transValues. It reads the same
	 * JSON keys as addTransformation but does not sanitize the text or apply the scope defaults,
	 * so the scope is stored exactly as sent. Failures inside TransformationDao are logged and
	 * swallowed, so the caller gets no signal; only JSON parsing errors propagate.
	 */
	public void insertTransformationHistory(String transValues, String loginUser) throws DaoException, SQLException, JSONException{
		TransformationVo transvo		= null;
		List translist			= new ArrayList();
	      transvo = new TransformationVo();
	      JSONObject transfJsonObj = new JSONObject(transValues);
	      String transfName = transfJsonObj.get("TRANSFORMATION_NAME").toString();
	      String psudoCode  = transfJsonObj.get("PSUEDO_CODE").toString();
	      String intendedDesc = transfJsonObj.get("INTENDED_USE_DESC").toString();
	      String transfScope  = transfJsonObj.get("TRANSFORMATION_SCOPE").toString();
	      String oldTransfScope = transfJsonObj.get("OLD_TRANSFORMATION_NAME").toString();
	      transvo.setTransformationName(transfName);
	      transvo.setPseudoCode(psudoCode);
	      transvo.setIntendedUse(intendedDesc);
	      transvo.setTransformationScope(transfScope);
	      if(!oldTransfScope.equals("")){
	    	  transvo.setOldTransformationName(oldTransfScope);
	      }  
	      translist.add(transvo);
	      TransformationDao transdao = new TransformationDao();
	      try
	      {
	    	  transdao.insertTransformationHistory(translist,loginUser);
	      }
	      catch(Exception e)
	      {
	         logger.error(e);
	      }

	}

/**
 * Same pattern as isExitInMapSpec, applied to TRANSFORMATIONS_HISTORY: it removes the history rows
 * for each listed name and returns true if any row went. SQL errors become DaoException, and other
 * failures return false after logging.
 */
public boolean deleteTransformationHistory(List transHistory) throws DaoException {
		 Connection con=null;
		 PreparedStatement pstm=null;
		 boolean returnflag=false;
		 try{
			   con = ADSConnectionPool.getConnection();
			   StringBuffer	query	= new StringBuffer();
			   query.append("delete from TRANSFORMATIONS_HISTORY where TRANSF_NAME in(");
			   int size =transHistory.size();
			   for(int i =0; i< size;i++){
				if(i<size-1){
					query.append("?,");
				}else{
					query.append("?");
				}
			   }
			   query.append(" )");
			   String q = query.toString();
			   pstm = con.prepareStatement(q);
			   for(int i=0;i<size;i++){
				   String transName1 = (String)transHistory.get(i);
				   if(transName1!=null && !transName1.equals("")){
					   pstm.setString(i+1,transName1);
				   }
			   }
			   int j = pstm.executeUpdate();

			   if(j>0){
				   returnflag=true;
			   }
		 }catch (SQLException sqlException) {
	        logger.error("Exception Occured in deleteTransformationHistory method", sqlException);
			throw new DaoException(sqlException.getMessage());
		}catch(Exception e){
            logger.error("Exception Occured in deleteTransformationHistory method", e);
			return returnflag;
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return returnflag;
	}

	/**
	 * Errors are logged with the escaped map id and not passed on, so the caller cannot tell
	 * whether the flag changed.
	 */
	public void upDateStatusFlag(String projId, String mapId)
	{
		try
		{
			final MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
			dwrManagerDao.upDateStatusFlag(projId, mapId);
		}
		catch(final Exception e)
		{
		    logger.error(ApplicationUtil.escapeJava("Exception Occured in upDateStatusFlag method,for mapId:"+mapId), e);
		}
	}

	 /**
	  * Hands the sequence ids and the status text to the DAO; failures are only logged.
	  */
	 public void checkStatusFlag(List mapSeqId, String status)
	    {
	        try
	        {
			final MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
			dwrManagerDao.checkStatusFlag( mapSeqId,status);
		}
		catch(Exception e)
		{
		        logger.error("Exception Occured in checkStatusFlag method", e);
		}
	 }
	 
	   /**
	    * Compares two maps through MappingHelper.compareMapDocs; the layout of the returned list
	    * is defined there.
	    */
	   public List getDocsCompare(String mapId , String mapid1){
	    	MappingHelper mappingHelper = new MappingHelper();
	    	return mappingHelper.compareMapDocs(mapId,mapid1);
	    }

        /**
         * Returns the specification count computed by MappingHelper for the project and map.
         */
        public int getSpecificationsCount(String projectId, String mapId) {
                MappingHelper mappingHelper = new MappingHelper();
                return mappingHelper.getSpecificationsCount(projectId, mapId);
        }

        /**
         * This method, updateSpecificationLock and the two lock getters below each build a new
         * MappingHelper, so no lock information is held in this class between calls.
         */
        public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
                MappingHelper mappingHelper = new MappingHelper();
                return mappingHelper.insertSpecificationLock(projectId, mapId, sessionId, userId);
        }

        /**
         * Same arguments as insertSpecificationLock, routed to the helper's update call.
         */
        public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
                MappingHelper mappingHelper = new MappingHelper();
                return mappingHelper.updateSpecificationLock(projectId, mapId, sessionId, userId);
        }

        /**
         * Returns the helper's lock text for the map, independent of any user.
         */
        public String getSpecificationLock(String projectId, String mapId) {
                MappingHelper mappingHelper = new MappingHelper();
                return mappingHelper.getSpecificationLock(projectId, mapId);
        }

        /**
         * User-specific variant of getSpecificationLock.
         */
        public String getSpecificationLockForUser(String projectId, String mapId, String userId) {
                MappingHelper mappingHelper = new MappingHelper();
                return mappingHelper.getSpecificationLockForUser(projectId, mapId, userId);
        }

        /**
         * Parses both ids with Integer.parseInt and the lock text with Boolean.parseBoolean, so
         * anything other than "true" (any case) is passed as false. A non-numeric id throws
         * NumberFormatException, which the DaoException handler does not catch; a DaoException is
         * logged and yields false.
         */
        public boolean setMappingLock(String projectId, String mapId, String sessionId, String userId, String lock) {
                try {
                        new MappingDao();
                        return MappingDao.setMappingLock(Integer.parseInt(projectId), Integer.parseInt(mapId), sessionId, userId, Boolean.parseBoolean(lock), null);
                } catch (DaoException ex) {
                        LogManager.getLogger(MappingManager.class.getName()).error(ex);
                        return false;
                }
        }

        /**
         * Loads the license text through Authorizer with the second argument true. Only when that
         * succeeds are the expiry reminder rescheduled and the discover-assets repository
         * refreshed. The reminder's boolean result is not consulted, and an exception from any
         * step makes the method return false.
         */
        public boolean uploadLicense(String licenseString) {
        try {            
            boolean retFlag = Authorizer.loadAuthorization(licenseString, true);
            if (retFlag) {
                scheduleLicenseExpiryNotifierJob();
                DiscoverAssetsHelper dah = new DiscoverAssetsHelper(null);
                dah.updateDiscoverAssetsRepoByLicense();
            }
            return retFlag;
        } catch (Exception e) {
            logger.error("Exception Occured in uploadLicense method", e);
            return false;
        }
        }
        
        /**
         * Replaces the one-shot license-expiry reminder job in the shared scheduler held by
         * ReScheduleAMMJobs. An existing job is deleted first; if the deletion reports false,
         * nothing new is scheduled and the method still returns true. The reminder time is derived
         * from the evaluation end date and two application preferences.
         */
        public static boolean scheduleLicenseExpiryNotifierJob() {
        try {
            String triggerName = "LICENSE_EXPIRY_NOTIFICATION";
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            JobKey jobKey = new JobKey(triggerName, ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
            boolean newJob = true;
            if (scheduler.checkExists(jobKey)) {
                newJob = scheduler.deleteJob(jobKey);
            }
            if (newJob) {
                Map<String, String> jobConfigMap = new HashMap<String, String>();
                jobConfigMap.put("jobName", triggerName);
                jobConfigMap.put("objectTypeId", AMMObjectTypes.AMM_LICENSE_ID);
                jobConfigMap.put("period", "once");
                jobConfigMap.put("scheduleSnooze", "true");
                jobConfigMap.put("snoozeDays", DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE"));
                // The popup-days preference goes through ApplicationUtil.parseInt, while the
                // snooze preference is stored in the job config as text.
                int reminderDuration = ApplicationUtil.parseInt(DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS"));
                Calendar evaluationEndDate = Authorizer.getEvaluationEndDate();
                int days = ApplicationUtil.getDaysBetweenCalendars(Calendar.getInstance(), evaluationEndDate);
                // No job is created when the evaluation end date is today or already past (days <=
                // 0); the method still returns true in that case.
                if (days > 0) {
                    Calendar reminderDate = (Calendar) evaluationEndDate.clone();
                    // Clamps the lead time so the reminder does not fall at or before today. With
                    // 10 days left and a 30-day setting, reminderDuration becomes 9 and the
                    // reminder lands 9 days before the end date; with 10 days left and a 7-day
                    // setting it stays 7.
                    reminderDuration = (reminderDuration > days) ? (days - 1) : reminderDuration;
                    reminderDate.add(Calendar.DAY_OF_YEAR, -reminderDuration);

                    // The date is written as MM-dd-yyyy HH:mm, the same pattern
                    // reScheduleLicenseExpiryNotifierJob uses when it reads and writes
                    // scheduledDateTime.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                    String _date = sdf.format(reminderDate.getTime());
                    jobConfigMap.put("scheduledDateTime", _date);
                    new AMMSchedulerUtil().scheduleAMMJob(jobConfigMap);
                }
            }
            return true;
        } catch (SQLException | SchedulerException ex) {
            logger.error("Exception Occured in scheduleLicenseExpiryNotifierJob method " + ex.getMessage(),ex);
            return false;
        }
    }
        
        /**
         * Moves the existing license reminder to a new time, or deletes or recreates it. When the
         * new trigger cannot be dated, the stored job data changes but the trigger is left as it
         * was.
         */
        public boolean reScheduleLicenseExpiryNotifierJob(Map<String, String> jobParamsMap, String externalSnoozeDays) {
        try {
            Scheduler scheduler = ReScheduleAMMJobs._scheduler;
            JobKey jobkKey = new JobKey("LICENSE_EXPIRY_NOTIFICATION", "AMM_LICENSE");
            // With externalSnoozeDays set, the parameter map is replaced by the job's stored
            // "jobConfigParmsMap" entry, and both snoozeDays and duration are overwritten with the
            // new value.
            if (Objects.nonNull(externalSnoozeDays)) {
                jobParamsMap = (Map<String, String>) scheduler.getJobDetail(jobkKey).getJobDataMap().get("jobConfigParmsMap");
                jobParamsMap.put("snoozeDays", externalSnoozeDays);
                jobParamsMap.put("duration", externalSnoozeDays);
            }
            // Without an external snooze, an availableAlarms value of "-1" means no reminder
            // remains, so the job is deleted and true is returned at once.
            if (Objects.isNull(externalSnoozeDays) && jobParamsMap.containsKey("availableAlarms") && "-1".equals(jobParamsMap.get("availableAlarms"))) {
                scheduler.deleteJob(jobkKey);
                return true;
            }
            TriggerKey triggerKey = new org.quartz.TriggerKey(jobParamsMap.get("jobName"), jobParamsMap.get("jobGroupName"));
            org.quartz.Trigger oldTrigger = scheduler.getTrigger(triggerKey);
            // When no trigger exists under jobName/jobGroupName, the else branch schedules a fresh
            // job through scheduleLicenseExpiryNotifierJob and returns its result.
            if (!Objects.isNull(oldTrigger)) {
                TriggerBuilder tb = oldTrigger.getTriggerBuilder();
                JobDetail jobDetail = scheduler.getJobDetail(jobkKey);
                JobDataMap dataMap = jobDetail.getJobDataMap();
                
                java.util.Calendar evaluationEndDate = Authorizer.getEvaluationEndDate();
                java.util.Calendar endDateCloned = (Calendar) evaluationEndDate.clone();
                // The new time is the evaluation end date minus duration days. An end date on the
                // 30th of a month with duration "5" gives the 25th, at the end date's own time of
                // day.
                endDateCloned.add(Calendar.DAY_OF_YEAR, -ApplicationUtil.parseInt(jobParamsMap.get("duration")));
                
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                String date = sdf.format(endDateCloned.getTime());
                jobParamsMap.put("scheduledDateTime", date);
                
                // Both the job data map and the parameter map are updated so the stored config
                // matches the new time, and addJob with replace set to true writes the modified
                // job back before the trigger is swapped.
                dataMap.put("period", jobParamsMap.get("period"));
                dataMap.put("scheduledDateTime", date);
                dataMap.put("scheduleSnooze", jobParamsMap.get("scheduleSnooze"));
                dataMap.put("jobConfigParmsMap", jobParamsMap);

                scheduler.addJob(jobDetail, true);
                Date duration = ApplicationUtil.getDuration(jobParamsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm");
                // If ApplicationUtil.getDuration returns null, the job data has already been saved
                // but the old trigger stays in place.
                if (duration != null) {
                    // The new trigger starts from the old trigger's builder, keeps the same key,
                    // takes a cron schedule built from period, scheduledDateTime, Repeat,
                    // intervalType and intervalValue, and starts at the computed date.
                    Trigger trigger = tb
                            .withIdentity(triggerKey)
                            .withSchedule(CronScheduleBuilder.cronSchedule(ApplicationUtil.getCronExpression(jobParamsMap.get("period"), jobParamsMap.get("scheduledDateTime"), "MM-dd-yyyy HH:mm", jobParamsMap.get("Repeat"), jobParamsMap.get("intervalType"), jobParamsMap.get("intervalValue"))))
                            .startAt(duration)
                            .build();
                    scheduler.rescheduleJob(oldTrigger.getKey(), trigger);
                }
            }
            else {
                return scheduleLicenseExpiryNotifierJob();
            }
        } catch (SchedulerException ex) {
            logger.error("Exception Occured in reScheduleLicenseExpiryNotifierJob method " + ex.getMessage(),ex);
            return false;
        }
        return true;
    }

        /**
         * Loads the new license text like uploadLicense but neither reschedules the reminder nor
         * refreshes discover assets; any exception is logged and gives false.
         */
        public boolean renewLicense(String licenseString) {
        try {
            return Authorizer.loadAuthorization(licenseString, true);
        } catch (Exception e) {
            logger.error("Exception Occured in renewLicense method", e);
        }
        return false;
    }
    
        /**
         * Returns Authorizer's own result unchanged.
         */
        public boolean invalidateAllSessions() {
        return Authorizer.logoutAndInvalidateAllSessions();
    }

        /**
         * Reads the static LAST_AUTHENTICATION_ERROR field directly, so the value is whatever was
         * last written to it.
         */
        public String getAuthenticationLastError() {
        return Authorizer.LAST_AUTHENTICATION_ERROR;
    }

        /**
         * Failures are logged with the escaped user name and otherwise ignored.
         */
        public void setColumnOrderingPreference(String loginUser, String preference)
	{
            try
            {
                MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
                dwrManagerDao.setColumnOrderingPreference(loginUser, preference);
            }
            catch(Exception exception)
            {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in setColumnOrderingPreference method,for loginUser:"+loginUser), exception);
            }
	}

        /**
         * Starts from an empty string so that a failed read returns "" rather than null; whatever
         * the DAO returns on success is passed through as is.
         */
        public String getColumnOrderingPreference(String loginUser)
	{
            String order = "";
            try
            {
                MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
		order = dwrManagerDao.getColumnOrderingPreference(loginUser);
            }
            catch(Exception exception)
            {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in getColumnOrderingPreference method,for loginUser:"+loginUser), exception);
            }
            return order;
	}
        
        /**
         * The delimiters and the append and prepend texts are passed untouched to
         * DatabaseUtilDAO.getUserMultiPreference, which decides how they are combined.
         */
        public String getUserMultiPreferences(String userId, String prefNames, String prefDelimiter, String append, String prepend, String idDelimiter)
	{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getUserMultiPreference(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
	}
	
	/**
	 * Write counterpart of getUserMultiPreferences, with the same arguments passed to the DAO.
	 */
	public void setUserMultiPreferences(String userId, String prefNames, String prefDelimiter, String append, String prepend, String idDelimiter)
	{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.setUserMultiPreference(userId, prefNames, prefDelimiter, append, prepend, idDelimiter);
	}
        
	/**
	 * Static so that helpers such as getExcludeCommonRows can read a single preference without an
	 * instance.
	 */
	public static String getUserPreference(String userId, String prefName)
    {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
    	return databaseUtilDAO.getUserPreference(userId, prefName);
    }
	
	/**
	 * Row/column preference lookup forwarded to DatabaseUtilDAO.
	 */
	public String getRowColumnPreference(String userId, String prefName)
	{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getRowColumnPreference(userId, prefName);
		
	}
	
	/**
	 * Clears every font-format preference stored under userPrefKey; clearFontFormatPreference
	 * below limits the clearing to the given msIds.
	 */
	public void clearAllFontFormatPreference(String userPrefKey)
	{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.clearAllFontFormatPreference(userPrefKey);
	}
	
	public void clearFontFormatPreference(String userPrefKey, String msIds)
	{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.clearFontFormatPreference(userPrefKey, msIds);
	}

    /**
     * Insert-or-update of one named preference, used by setExcludeCommonRows.
     */
    public static void setUserPreference(String userId, String prefName, String prefVal)
    {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
    	databaseUtilDAO.insertORUpdateUserPreference(userId, prefName, prefVal);
    }
    
	/**
	 * The three clear methods pass mapping sequence ids to DatabaseUtilDAO and return its count;
	 * DaoException and SQLException propagate unchanged.
	 */
	public int clearMappingTargetDetails(List lMapSeqIds) throws DaoException, SQLException{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.clearMappingTargetDetails(lMapSeqIds);
	}
	
	public int clearMappingSourceDetails(List lMapSeqIds) throws DaoException, SQLException{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.clearMappingSourceDetails(lMapSeqIds);
	}
	
	public int clearMappingSourceNTargetDetails(List lMapSeqIds) throws DaoException, SQLException{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.clearMappingSourceNTargetDetails(lMapSeqIds);
	}
        
    public String getMappingGridHeader(String userId, String fieldIds)
	{
		return "";
	}
	
	public void resetColumnOrdering(String user_id)
	{
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.resetColumnOrdering( user_id);
	}
	
	/**
	 * Rewrites the header-order preference so hidden columns become visible again. The stored
	 * value is a comma list of "column:width" pairs: a width of 0 becomes 100, except for the "-"
	 * column, which keeps 0, and every other width is kept. For "A:0,B:150,-:0" the new list is
	 * ["A:100", "B:150", "-:0"].
	 */
	public void resetColumnVisibility(String user_id)
	{
		// restore hidden columns (width 0) to a default width
		String headerOrderCols = getColPreference("HEADER_ORDER_PREFERENCE_"+user_id);
		SmartTokenizer tokens  = null;
		List headerOrderList = new ArrayList();
		String headerColumn = null;
		String length =null;
                DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

                // A missing preference leaves the list empty, and the empty list is still saved
                // after the DAO reset.
                if (headerOrderCols != null) {
                    tokens = new SmartTokenizer(headerOrderCols, ",");
                    while (tokens.hasMoreTokens()) {
                        String token = tokens.nextToken();
                        // Each pair must contain a colon and a numeric width; otherwise the split
                        // or Integer.parseInt throws out of the method before anything is reset.
                        headerColumn = token.split(":")[0];
                        length = token.split(":")[1];
                        if (Integer.parseInt(length) == 0) {
                            if (headerColumn.equals("-")) {
                                headerOrderList.add(headerColumn + ":" + 0);
                            } else {
                                headerOrderList.add(headerColumn + ":" + 100);
                            }
                        } else {
                            headerOrderList.add(headerColumn + ":" + length);
                        }
                    }
                }
                // The DAO reset runs before the rebuilt list is saved, so the saved header order
                // is the last write for this user.
                databaseUtilDAO.resetColumnVisibility(user_id);
		setColPreference(headerOrderList,"HEADER_ORDER_PREFERENCE_"+user_id);
	}
	
	/**
	 * CategoryHelper decides whether the category is removed; the boolean is its answer.
	 */
	public boolean deleteCategory(String category_id){
		CategoryHelper categoryHelper = new CategoryHelper();
		return categoryHelper.deleteCategory(category_id);
	}
	
	/**
	 * The codeset and its category id are both handed to CategoryHelper.deleteCodeset.
	 */
	public boolean deleteCodeset(String codeSetId,String catId){
		CategoryHelper categoryHelper = new CategoryHelper();
		return categoryHelper.deleteCodeset(codeSetId,catId);
	}
	
        /**
         * Static wrapper over CodeDao.insertRow that also passes the code id; insertCodeValue
         * below uses the one-argument form.
         */
        public static String insertCodeValueRow(String data, String codeId){
		CodeDao codeDao = new CodeDao();
		return codeDao.insertRow(data, codeId);
        }
        
        public static String insertCodeValue(String data){
		CodeDao codeDao = new CodeDao();
		return codeDao.insertRow(data);
	}

    	/**
    	 * Lists the codesets under a category node of the codeset tree as "codesetId$codesetName"
    	 * entries. systemEnvID is a colon path
    	 * "categoryId:categoryName:codesetId:codesetName:column". The query runs only for a
    	 * category-level node without a codeset id and name: "4:Finance" lists category 4's
    	 * codesets, while "4:Finance:9:Currency" returns an empty list.
    	 */
    	public List getChildrenForCSMTreeNode(String systemEnvID, String loginUser)
        {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List sysEnvTables = new ArrayList();
        String envsForSystem = null;
 		String codesetId = null;
        String categoryId = null;
		String catName = null;
		String codesetName = null;
        String colName = null;
        String projId =  null;
         SmartTokenizer st = new SmartTokenizer(systemEnvID,":");
            int tokens =0;
            while(st.hasMoreTokens() ) {
                switch (tokens) {
                
                case 0:
                    categoryId = st.nextToken();
                    break;          
                case 1:
                	catName = st.nextToken();
                    break;
                case 2:
                    codesetId = st.nextToken();
                    break;
                case 3:
                    codesetName = st.nextToken();
                    break;
                case 4:
                    colName = st.nextToken();
                    break;
                default:
                    break;
                }
                tokens++;
            }
        
        try
        {
            con = ADSConnectionPool.getConnection();
            
        	if(codesetId==null && codesetName ==null)
            {
        	envsForSystem = "SELECT CODESET_ID, CODESET_NAME FROM CSM_CODESET WHERE CATEGORY_ID = ?";
            pstm = con.prepareStatement(envsForSystem);
            // The category id must be numeric; Integer.parseInt throws NumberFormatException
            // otherwise, which the SQLException handler does not catch.
            pstm.setInt(1, Integer.parseInt(categoryId));
            rs = pstm.executeQuery();
            while (rs.next())
            {
            	sysEnvTables.add(rs.getString("CODESET_ID")+"$"+rs.getString("CODESET_NAME"));
            }
           
            }
        }
        catch (SQLException sqlException)
        {
	        logger.error("Exception Occured in getChildrenForCSMTreeNode method", sqlException);
        }
        finally
        {
            // The pool release runs whether or not the query ran, so the connection taken above is
            // always handed back.
            ADSConnectionPool.release(rs,pstm,con);
        }
        return sysEnvTables;

    }
        
        /**
         * The first entry is the "categoryId:categoryName" header, and each codeset follows as
         * "id~name~" with a trailing tilde, so the list is never empty even for a category without
         * codesets.
         */
        public static List getAllCodesets(String categoryId, String categoryName){
	    	List codesets = new ArrayList();
	    	CodesetHelper cHelper = new CodesetHelper();
	    	List codesetList = cHelper.getAllCodesets(categoryId, "codesFlag");
	    	codesets.add(categoryId+":"+categoryName);
	    	for(int i=0;i<codesetList.size();i++){
		    	CodesetVo codesetVO = (CodesetVo)codesetList.get(i);
	    		codesets.add(codesetVO.getCodesetId()+"~"+codesetVO.getCodesetName()+"~");
	    	}
	    	return codesets;
        }
        
	    /**
	     * Builds tree entries for the codes of one codeset. A
	     * "categoryId:categoryName:codesetId:codesetName:" header is added only when codes exist.
	     * Each code then becomes
	     * "codeId~codeName~value~description~displaySystem~codesetName~categoryName~codesetId`systemEnv".
	     */
	    public static List loadAllCodes(String categoryId, String categoryName, String codesetId, String codesetName){	    	
	    	List codes = new ArrayList();
	    	CodeHelper codeHelper = new CodeHelper();
	    	List codesList = codeHelper.getAllCodes(codesetId);
		if(codesList.size()>0)
	    	codes.add(categoryId+":"+categoryName+":"+codesetId+":"+codesetName+":");
	    	CodeVo codeVo;
	    	for(int i=0;i<codesList.size();i++){
		    		codeVo = (CodeVo)codesList.get(i);
		    		String systemEnv = "";
		    		String systemName = "";
                                // Because && binds tighter than ||, the first case means "no
                                // environment, no system name, and a system id of "" or "0"",
                                // which sets systemEnv to a single space and leaves the display
                                // empty. With a system but no environment, e.g. CRM id 7, the
                                // display is "CRM" and systemEnv "CRM`7". With an environment,
                                // e.g. CRM/DEV id 7, the display is "DEV" and systemEnv
                                // "CRM`DEV`7".
                                if ((codeVo.getSystemEnvName().equals(""))
                                        && (codeVo.getSystemName().equals(""))
                                        && (codeVo.getSystemId().equals(""))
                                        || (codeVo.getSystemEnvName().equals(""))
                                        && (codeVo.getSystemName().equals(""))
                                        && (codeVo.getSystemId().equals("0"))) {
                                    systemEnv = " ";

                                } else if (codeVo.getSystemEnvName().equals("")) {
                                    systemName = codeVo.getSystemName();
                                    systemEnv = codeVo.getSystemName() + "`" + codeVo.getSystemId();

                                } else {
                                    systemName = codeVo.getSystemEnvName();
                                    systemEnv = codeVo.getSystemName() + "`" + codeVo.getSystemEnvName()
                                            + "`" + codeVo.getSystemId();

                                }
                                codes.add(codeVo.getCodeId() + "~" + codeVo.getCodeName() + "~" + codeVo.getCodeValue() + "~" + codeVo.getDescription() + "~" + systemName + "~" + codesetName + "~" + categoryName + "~" + codesetId + "`" + systemEnv);
		    	}
		    	return codes;
	    }
	   
	   /**
	    * Forwards the four id lists and the map id unchanged to
	    * CodesetMapHelper.saveCodesetMappings.
	    */
	   public static boolean saveCodesetMappings( List<Integer> sourceCodeIds, List<Integer> targetCodeIds, List<Integer> seqIds, List<Integer> actifFlags, String mapId){
		   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		   return codesetMapHelper.saveCodesetMappings(sourceCodeIds, targetCodeIds, seqIds, actifFlags, mapId);
	   }
	   
	   /**
	    * Same arguments as saveCodesetMappings, routed to the helper's update call.
	    */
	   public static boolean updateCodesetMappings( List<Integer> sourceCodeIds, List<Integer> targetCodeIds, List<Integer> seqIds, List<Integer> actifFlags, String mapId){
		   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		   return codesetMapHelper.updateCodesetMappings(sourceCodeIds, targetCodeIds, seqIds, actifFlags, mapId);
	   }
	   
	   /**
	    * Flattens each CodesetMappingSpecVo into a 20-column row of strings for the codeset
	    * mapping grid. Column 0 holds the 1-based position j of the row; columns 1 to 6 describe
	    * the source side, 7 to 12 the target side, then the publish and delete flags, the sequence
	    * id and the four audit fields.
	    */
	   public static List<List<String>> getAllMappingSpecifications(String mapid){
	    List<List<String>> codesetMappingGridList = new ArrayList<List<String>>();
	    CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
	    List specList = codesetMapHelper.getAllMappingSpecifications(mapid);
	    List<String> vo ;
	    int mapIdIndex				= 0;
	    int srcSysColIndx  			= 1;
	    int srcCategoryColIndx		= 2;
	    int srcCodesetColIndx		= 3;
	    int srcCodeDescIndex		= 4;
	    int srcCodeValueColIndx		= 5;
	    int srcCodeIndex			= 6;
	    int tgtCodeIndex			= 7;
	    int tgtCodeValueColIndx		= 8;
	    int tgtCodeDescIndex		= 9;
	    int tgtCodesetColIndx		= 10;
	    int tgtCategoryColIndx		= 11;
	    int tgtSysColIndx			= 12;
	    int activeFlagIndex			= 13;
	    int deleteFlagIndex			= 14;
	    int seqid				= 15;
	    int createdby			= 16;
	    int createddate			= 17;
	    int modifiedby			= 18;
	    int modifieddate			= 19;
	    CodesetMappingSpecVo specVo;
	    int j = 1;
	    for(int i=0;i<specList.size();i++){
	    	 vo = new ArrayList<String>();
	    	 specVo = (CodesetMappingSpecVo)specList.get(i);
	    	 // add(index, value) is called with indexes in strictly increasing order from 0, so
	    	 // each call appends; reordering these lines would shift values or throw
	    	 // IndexOutOfBoundsException.
	    	 vo.add(mapIdIndex,j+"");
	    	 vo.add(srcSysColIndx,specVo.getSourceSystem());
	    	 vo.add(srcCategoryColIndx,specVo.getSourceCategory());
	    	 vo.add(srcCodesetColIndx,specVo.getSourceCodeset());
	    	 vo.add(srcCodeDescIndex,specVo.getSourceCodeDesc().replaceAll("[\n\r]"," "));// line breaks replaced so the description stays on one grid line
	    	 vo.add(srcCodeValueColIndx,specVo.getSourceCodeValue());
	    	 vo.add(srcCodeIndex,specVo.getSourceCodeId());
	    	 // Column 7 carries the target code id; validateMappingSpecifications treats an empty
	    	 // value there as an unmapped row.
	    	 vo.add(tgtCodeIndex,specVo.getTargetCodeId());
	    	 vo.add(tgtCodeValueColIndx,specVo.getTargetCodeValue());
	    	 vo.add(tgtCodeDescIndex,specVo.getTargetCodeDesc().replaceAll("[\n\r]"," "));// line breaks replaced so the description stays on one grid line
	    	 vo.add(tgtCodesetColIndx,specVo.getTargetCodeset());
	    	 vo.add(tgtCategoryColIndx,specVo.getTargetCategory());
	    	 vo.add(tgtSysColIndx,specVo.getTargetSystem());
	    	 vo.add(activeFlagIndex,specVo.getPublishFlag());
	    	 vo.add(deleteFlagIndex,specVo.getDeleteFlag());
	    	 vo.add(seqid,specVo.getSeqId());
		 vo.add(createdby,specVo.getCreatedBy());		 
		 vo.add(createddate,specVo.getCreatedDate());
		 vo.add(modifiedby,specVo.getModifiedBy());
		 vo.add(modifieddate,specVo.getModifiedDate());
	    	 codesetMappingGridList.add(vo);
	    	 j++;
	    }
	    return codesetMappingGridList;
	   }
	   
	    /**
	     * Returns the helper's highest sequence id for codeset mapping specifications.
	     */
	    public static int getMaxSeqIdForCodesetMapSpecification() {
           CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		return codesetMapHelper.getMaxSeqIdForCodesetMapSpecification();
	    }
	   
	   /**
	    * Logs and returns false on any exception from CodesetMapDAO.
	    */
	   public static boolean deleteCodesetMappingSpec(List<Integer> seqIds){
		   try{
			   CodesetMapDAO codesetMapDao = new CodesetMapDAO();
			   return codesetMapDao.deleteCodesetMappingSpec(seqIds);
	    }catch(Exception exception){
			   logger.error("Exception Occured in deleteCodesetMappingSpec method", exception);
		   }
		   return false;
	   }
	   
	   public static List<List<String>> getAllMappingSpecDetails(){
		   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		   return codesetMapHelper.getAllMappingSpecDetails();
	   }
	   
	   /**
	    * The helper takes the login user third and the version fourth, so those two arguments are
	    * passed in swapped positions relative to this signature.
	    */
	   public boolean deleteCodesetMap(String codesetMap_id, String categoryId,String versionTobeDeleted,String loginUser){
		   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		   return codesetMapHelper.deleteCodesetMap(codesetMap_id, categoryId,loginUser,versionTobeDeleted);
	   }

	   /**
	    * Returns the helper's version list for the map unchanged.
	    */
	   public List<String> getCodesetMapVersions(String mapId){		   
		   CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		   return codesetMapHelper.getCodesetMapVersions(mapId);
	   }
	   
	   /**
	    * Reads the map's CSM_MAP_STATUS and, only for an Active map, returns [status, name,
	    * description, escaped version label, next version]; any other status gives an empty list.
	    * mappingId is parsed before the try, so a non-numeric id throws NumberFormatException to
	    * the caller, while failures inside the try are logged and yield null.
	    */
	   public List getCodesetMapStatus(String mappingId,int categoryId) {
	    	
	     int mapId = Integer.parseInt(mappingId);
             Connection con = null;
             ResultSet rs = null;
             PreparedStatement pstm = null;
             String status = null;
             List newVersionvalues = new ArrayList();
             try {
                 con = ADSConnectionPool.getConnection();
                 String query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctmapstatusfromcsmmappingdetailswhrmapid");
                 pstm = con.prepareStatement(query);
                 pstm.setInt(1, mapId);
                 rs = pstm.executeQuery();
                 // When several rows come back, the status of the last row is the one kept.
                 while (rs.next()) {
                     status = rs.getString("CSM_MAP_STATUS");
                 }
                 if (status.equalsIgnoreCase("Active")) { 
                     CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                     CodesetMapVO codesetMapVo = codesetMapHelper.getCodesetMapDetails(mappingId,categoryId);
                     String mapName = codesetMapVo.getMapName();
                     String version = codesetMapVo.getMapVersion();
                     String mapDescription = codesetMapVo.getDescription();
                     String versionLabel = codesetMapVo.getVersionLabel();
                     // The label is passed through escapeCharsInDTHMLGridHash before it goes into
                     // the result list.
                     versionLabel = ApplicationUtil.escapeCharsInDTHMLGridHash(versionLabel);
                     // The next version adds 0.01 and rounds to four decimals, since Math.pow(100,
                     // 2) is 10000, which removes residue such as 1.1000000000000001. "1.00" gives
                     // 1.01 and so "1.01", while "1.09" gives 1.1, which the double-to-string
                     // conversion writes as "1.1".
                     double ver = Double.parseDouble(version);
                     double ver1 = ver + 0.01;
                     ver = Math.round(ver1 * Math.pow(100, 2)) / Math.pow(100, 2);
                     String version1 = ver + "";
                     newVersionvalues.add(status);
                     newVersionvalues.add(mapName);
                     newVersionvalues.add(mapDescription);
                     newVersionvalues.add(versionLabel);
                     newVersionvalues.add(version1);
                 }
             } catch (Exception e) {
                 logger.error("Exception Occured in getCodesetMapStatus method,for mapId:" + mappingId, e);
                 newVersionvalues = null;
             } finally {
                 ADSConnectionPool.release(rs, pstm, con);
             }
             return newVersionvalues;
	   }
	   
	   /**
	    * Returns a status string for a code: "spec" once for every entry of
	    * getAllTargetAndSourceIds equal to codeId (case-insensitive), then ":duplicate" when
	    * isDuplicateCode finds a clash, or a bare ":" when there is a spec match but no clash. The
	    * usual outcomes are "", ":duplicate", "spec:" and "spec:duplicate".
	    */
	   public static String checkInSpecification(String codeId, String codesetId, String environment, String codeValue) {
		   		String flag = "";
		   		String envir = "";
		   		StringBuilder flagBuilder = new StringBuilder("");
		   		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		           List<String> list = codesetMapHelper.getAllTargetAndSourceIds();
		           String[] tokens = environment.split(":");
		           // A two-part environment such as "CRM:7" is widened to "CRM::7", so that
		           // isDuplicateCode's split yields ["CRM", "", "7"] and compares against an empty
		           // environment name; a three-part "CRM:DEV:7" is kept as it is.
		           if(tokens.length==2){
		        	   envir = tokens[0]+"::"+tokens[1];
		           }
		           else {
		   	   			envir = environment;
		           }
		   	   	
		   	   for(String codeid: list) {
			   			if(codeId.equalsIgnoreCase(codeid)) {
			   				flagBuilder.append("spec");
			   			}
			   		}
			    flag = flagBuilder.toString();
			   	if(isDuplicateCode(codeValue, envir, codesetId, codeId)) {
			   			flag += ":duplicate";
			   	}else if(!flag.equalsIgnoreCase("")) {
			   			flag += ":";
			   	}
			   return flag;
	   }
	   /**
	    * Stores the permission as an ordinary user preference keyed by permName.
	    */
	   public void setMappingGridExtBoxPermission( String userId, String permName, String perValue){
		   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	       databaseUtilDAO.insertORUpdateUserPreference(userId, permName,perValue);
	   }
	   
	   
	   /**
	    * This getter, getFlexFieldsPermission and getVersionPermission all return the same
	    * DatabaseUtilDAO.getApplicationSettings result for the user.
	    */
	   public static ApplicationSettingsVO getChangeLogPermission(String loginUser){
		   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		    return databaseUtilDAO.getApplicationSettings(loginUser);
	   }
	   public static ApplicationSettingsVO getFlexFieldsPermission(String loginUser){
		   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		    return databaseUtilDAO.getApplicationSettings(loginUser);
	   }
	   
	   
	   
	   /**
	    * Reads back the preference written by setMappingGridExtBoxPermission.
	    */
	   public static String getMappingGridExtBoxPermission(String userId,String permName){
		   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		    return databaseUtilDAO.getUserPreference(userId, permName);
	   }
           
       public static ApplicationSettingsVO getVersionPermission(String loginUser){
		   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		    return databaseUtilDAO.getApplicationSettings(loginUser);
	   }
       
       /**
        * Uses the version-specific insert-or-update rather than the generic user preference call.
        */
       public void setVersionPermission(String userName,String versionTypeName,String versionValue)
   		{
   			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
   			databaseUtilDAO.insertORUpdateVersionPreference(userName,versionTypeName,versionValue);
   		}
       
       /**
        * Stores the export permission as a user preference keyed by permName.
        */
       public static void setExportExcelPermission(String userName,String permName,String permValue)
       {
           DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
           databaseUtilDAO.insertORUpdateUserPreference(userName, permName, permValue);
           
       }
       /**
        * Stores the boolean as the text "true" or "false" under COMPARETO_EXCLUDE_COMMON_ROWS,
        * which getExcludeCommonRows reads back as text.
        */
       public static void setExcludeCommonRows( String userName,boolean prefValue)
       {
           setUserPreference(userName, "COMPARETO_EXCLUDE_COMMON_ROWS", prefValue+"");
           
       }
       public String getExcludeCommonRows( String userName)
       {
         return  getUserPreference(userName, "COMPARETO_EXCLUDE_COMMON_ROWS");
           
       }
       
       /**
        * The change-log methods each create a MappingHelper and pass the map id and user through
        * unchanged.
        */
       public static void setMapChangeLog(String changeLog,String mapId,String loginUser){
       	MappingHelper mh = new MappingHelper();
       	mh.setMapChangeLog(changeLog,mapId,loginUser);
       }
       public List getMapChangeLogList(String mapId,String loginUser){
       	MappingHelper mh = new MappingHelper();
       	return mh.getMapChangeLogList(mapId, loginUser);
       }
       /**
        * Passes both the old and the new change-log text, along with the entry id, to the helper.
        */
       public void updateMapChangeLog(String oldChangeLog,String newChangeLog,String changeLogId,String mapId,String loginUser){
       	MappingHelper mh = new MappingHelper();
       	mh.updateMapChangeLog(oldChangeLog,newChangeLog,changeLogId,mapId,loginUser);
       }
    /**
     * Returns true only when the helper finds no codesets for the category in "validation" mode.
     */
    public static boolean isCategoryEligibleForDelete(String categoryId){
   	 	CodesetHelper codesetHelper = new CodesetHelper();
    	List<CodesetVo> codesetList = codesetHelper.getAllCodesets(categoryId,"validation");
    	if(codesetList.size()>0){
    			return false;
    	}
    	return true;
    }
    
    /**
     * Returns true as soon as any code of the codeset appears among the source and target code ids
     * used by codeset mappings; it returns false when none does or when the codeset has no codes.
     * Each code is checked against the whole id list, so the work grows with the number of codes
     * times the number of mapped ids.
     */
    public static boolean isCodesetEligibleForDeletion(String codesetId){
    	CodeHelper codeHelper = new CodeHelper();
    	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        List<String> list = codesetMapHelper.getAllTargetAndSourceIds();
    	List<CodeVo> codeVos = codeHelper.getAllCodes(codesetId);
    	for(CodeVo codeVo : codeVos) {
    			for(String codeid : list) {
    					if(codeVo.getCodeId().equalsIgnoreCase(codeid)) {
    								return true;
    					}
    			}
    	}
    	return false;
    }
     /**
      * Returns the helper's list of maps that use the code.
      */
     public List<CodesetMapVO> getAssociatedMapNamesForCode(String codeid){
    	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	return codesetMapHelper.getAssociatedMapNamesForCode(codeid);
    }
     /**
      * Produces one "mapId$mapName" entry per map the helper returns.
      */
     public static List getAllMaps(){
    	List codeMapsList = new ArrayList();
    	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	List codeMaps = codesetMapHelper.getAllMaps();
    	for(int i=0; i<codeMaps.size();i++){
    		CodesetMapVO mapVo = (CodesetMapVO)codeMaps.get(i);
    		codeMapsList.add(mapVo.getMapId()+"$"+mapVo.getMapName());
    	}
    	return codeMapsList;
   }
     /**
      * Looks up the pseudo code of a named transformation; getIntededDescByTransName below returns
      * its intended-use text.
      */
     public static String getPsudoCodeByTransName(String transName){
    	MappingHelper mappingHelper = new MappingHelper();
    	return mappingHelper.getPsudoCodeByTransName(transName);
     }
     public static String getIntededDescByTransName(String transName){
		MappingHelper mappingHelper = new MappingHelper();
		return mappingHelper.getIntededDescByTransName(transName);
	}
     
     /**
      * Returns the helper's details text for the codeset.
      */
     public static String getCodesetDetails(String codesetId){
    	 CodesetHelper codesetHelper = new CodesetHelper();
    	 return codesetHelper.getCodesetDetails(codesetId);
     }
     
     /**
      * Creates a top-level category, with parent id "0" and a null description stored as empty.
      * Returns the id from RequestStatus on success and an empty string otherwise.
      */
     public static String saveCategoryDetails(String categoryName,String categoryDesc,String loginUser){
  		CategoryVo categoryVo = new CategoryVo();
  		categoryVo.setCategoryName(categoryName);
  		if(categoryDesc==null){
  			categoryVo.setDescription("");	
  		} else {
  			categoryVo.setDescription(categoryDesc);
  		}
  		
  		categoryVo.setCreateBy(loginUser);
  		categoryVo.setLastModifiedBy(loginUser);
  		categoryVo.setParentCategoryId("0");
  		CategoryHelper categoryHelper = new CategoryHelper();
  		RequestStatus reqStatus = categoryHelper.addCategory(categoryVo);
  		if(reqStatus.isRequestSuccess()){
  			return reqStatus.getId();
  		}
  		return "";
  	}
     
     /**
      * Same pattern for a codeset inside categoryId: the id comes from RequestStatus, or an empty
      * string on failure.
      */
     public static String saveCodesetDetails(String codesetName,String codesetDesc,String loginUser,String categoryId){
    	 CodesetVo codesetVo = new CodesetVo();
    	 codesetVo.setCodesetName(codesetName);
    	 if(codesetDesc==null){
    		 codesetVo.setDescription("");
    	 } else {
    		 codesetVo.setDescription(codesetDesc);
    	 }
    	 codesetVo.setCreateBy(loginUser);
    	 codesetVo.setLastModifiedBy(loginUser);
    	 CodesetHelper codesetHelper = new CodesetHelper();
    	 RequestStatus reqStatus = codesetHelper.addCodeset(codesetVo,categoryId);
    	 if(reqStatus.isRequestSuccess()){
    		 return reqStatus.getId();
    	 }
    	 return "";
     }
     
     /**
      * Unlike the save methods, the description is set as given, null included, and both
      * created-by and modified-by on the value object are set to loginUser.
      */
     public static boolean editCategoryDetails(String categoryId,String categoryName,String categoryDesc,String loginUser){
    	 CategoryVo categoryVo = new CategoryVo();
    	 CategoryHelper categoryHelper = new CategoryHelper();
    	 categoryVo.setCategoryId(categoryId);
    	 categoryVo.setCategoryName(categoryName);
    	 categoryVo.setDescription(categoryDesc);
    	 categoryVo.setCreateBy(loginUser);
    	 categoryVo.setLastModifiedBy(loginUser);
    	 return categoryHelper.editCategory(categoryVo);
    	 
     }
     
     /**
      * Returns the helper's RequestStatus itself, so the caller reads success and messages from it
      * directly.
      */
     public static RequestStatus editCodesetDetails(String codesetId,String codesetName,String codesetDesc,String loginUser){
    	 CodesetVo codesetVo = new CodesetVo();
    	 codesetVo.setCodesetId(codesetId);
    	 codesetVo.setCodesetName(codesetName);
    	 codesetVo.setDescription(codesetDesc);
    	 codesetVo.setCreateBy(loginUser);
    	 codesetVo.setLastModifiedBy(loginUser);
    	 CodesetHelper codesetHelper = new CodesetHelper();
    	return codesetHelper.editCodeset(codesetVo);
     }
     
     /**
      * Draws the next value of the "Code" key sequence; getInstance is called first and its result
      * discarded, and the key is then fetched through the static getNextKey.
      */
     public static long getNextCodeId(){
			IDGenerator.getInstance();
			return IDGenerator.getNextKey("Code");
     }
     
     /**
      * Returns false when the name clashes with an existing category or sub-category, comparing
      * trimmed names case-insensitively after replaceBackslashandDoubleQuotes is applied to each
      * stored name. In "show" mode any equal name fails. In "edit" mode an equal name fails only
      * if it is not the category's own old name, so renaming "Finance" to " finance " passes. Any
      * other mode returns true.
      */
     public static boolean validateCategory(String categoryName,String mode,String oldName){
    	boolean flag = true;
    	CategoryHelper categoryHelper = new CategoryHelper();
    	List categoryList = categoryHelper.getParentAndSubCategories();
    	if (mode.equalsIgnoreCase("show")) {
    		for(int i=0;i<categoryList.size();i++){
    			CategoryVo categoryVo = (CategoryVo)categoryList.get(i);
    			String catName = categoryVo.getCategoryName();
                                catName = ApplicationUtil.replaceBackslashandDoubleQuotes(catName);
    			if(categoryName.trim().toUpperCase().equalsIgnoreCase(catName.trim().toUpperCase())){
    				flag = false;
    			}
    		}
    	} else if ("edit".equalsIgnoreCase(mode)) {
    		for(int i=0;i<categoryList.size();i++){
    			CategoryVo categoryVo = (CategoryVo)categoryList.get(i);
    			String catName = categoryVo.getCategoryName();
                                catName = ApplicationUtil.replaceBackslashandDoubleQuotes(catName);
    	    		if(categoryName.trim().toUpperCase().equalsIgnoreCase(catName.trim().toUpperCase())){
    	    			if(!oldName.trim().toUpperCase().equalsIgnoreCase(catName.trim().toUpperCase())){
    	    				flag = false;
    	    			}
    	    		}
    		}
    	}
    	
      return flag;
     }
     
     /**
      * Applies the same rule as validateCategory, but only to the codesets of categoryId, and
      * returns at the first clash. Null names count as empty strings, and stored names are not
      * passed through the quote replacement.
      */
     public static boolean validateCodeset(String newName,String categoryId,String mode,String oldName){
    	CodesetHelper codesetHelper = new CodesetHelper();
    	List codesetList = codesetHelper.getAllCodesets(categoryId, "validation");
    	CodesetVo codesetVo = null;
    		newName = (newName!=null) ? newName.trim().toUpperCase() : "";
	  		oldName = (oldName!=null) ? oldName.trim().toUpperCase() : "";
        	String existingCSName = "";
    	if (mode.equalsIgnoreCase("show")) {
    		for (Object obj : codesetList) {
    			codesetVo = (CodesetVo) obj;
    			existingCSName = codesetVo.getCodesetName();
                existingCSName = (existingCSName != null) ? existingCSName.trim().toUpperCase() : "";
    		    if(newName.equals(existingCSName)) {
    		    	return false;
    		    }
    		}
    	}else if ("edit".equalsIgnoreCase(mode)) {
    	    	for (Object obj : codesetList) {
	    			codesetVo = (CodesetVo) obj;
		 			existingCSName = codesetVo.getCodesetName();
	                existingCSName = (existingCSName != null) ? existingCSName.trim().toUpperCase() : "";
	                if(newName.equals(existingCSName)) {
	                	if(!oldName.equals(existingCSName)) {
	                		return false;
	                	}
	                }
    	    	}
    	}
    	return true;
    }
     
	/**
	 * Returns a two-element list: index 0 holds every codeset as "id:name:categoryName", index 1
	 * every system and system environment. If anything throws, the error is logged and the outer
	 * list may hold fewer than two entries.
	 */
	public static List getCodesetsAndEnvironments(){
		List<List<String>> codesetsAndEnvs = new ArrayList<List<String>>();
		List codesetList1 = null;
		List envList = null;
		try {
			codesetList1 = new ArrayList();
			envList = new ArrayList();
			CodeHelper codeHelper = new CodeHelper();
			Map<String, ArrayList<String>> allCodesList = codeHelper.getSystemEnvs();
			/*
			 * Step1: getting list of all system environments.
			 * Key: systemId:systemName
			 * Values: environments
			 */
			for (Map.Entry<String, ArrayList<String>> entry : allCodesList.entrySet()) {
				// Keys from getSystemEnvs are "systemId:systemName". System 7 named CRM with
				// environments DEV and QA contributes "CRM::7", "CRM:DEV:7" and "CRM:QA:7", while
				// a system with no environments contributes only "CRM::7".
				String strTmp = entry.getKey();
				String[] temp = strTmp.split(":");
				String sysId  = temp[0];
				String sysName = temp[1];
				ArrayList<String> alEnvs = entry.getValue();
				// A null environment list adds nothing for that system, and the contains checks
				// keep each entry in the list only once.
				if(alEnvs!=null){
					// systems is having Zero environment
					if(alEnvs.size()==0){
						envList.add(sysName + "::" + sysId);
						continue;
					}
					// system id and system name
					if(!envList.contains(sysName + "::" + sysId))
						envList.add(sysName + "::" + sysId);
					// system environments
					for (int j = 0; j < alEnvs.size(); j++) {
						if(!envList.contains(sysName + ":" + alEnvs.get(j) + ":" + sysId))
							envList.add(sysName + ":" + alEnvs.get(j) + ":" + sysId);
					}
				}
				
			}
	    	CodesetHelper codesetHelper = new CodesetHelper();
	    	List codesetList = codesetHelper.getAllCodesets();
	    	for(int i=0;i<codesetList.size();i++){
		    	CodesetVo codesetVo = (CodesetVo)codesetList.get(i);
		    	codesetList1.add(codesetVo.getCodesetId()+":"+codesetVo.getCodesetName()+":"+codesetVo.getCategoryName());
	    	}
	    	codesetsAndEnvs.add(codesetList1);
	    	codesetsAndEnvs.add(envList);
		} catch (Exception e) {
			logger.error("Exception Occured in getCodesetsAndEnvironments method", e);
		}
		return codesetsAndEnvs;
	}
	
     /**
      * Creates a codeset map at version "1.00", trimming the name and storing a null description
      * as empty; autoMapping goes through Boolean.valueOf, so only "true" (any case) enables it.
      * The outcome uses the same "success`id", "authfailure`message`number" and
      * "dbfailure`message`number" protocol as addTransformation, with "Created Failed" in the
      * message selecting dbfailure.
      */
     public static String saveCodesetMapDetails(String mapName,String mapDesc,String loginuser,String categoryId,String sourceCodeset
    		 ,String sourceEnv,String targetCodeset,String targetEnv,String autoMapping){
    	 CodesetMapVO codesetMapVO = new CodesetMapVO();
    	 codesetMapVO.setMapName(mapName.trim());
    	 if(mapDesc==null){
    		 codesetMapVO.setDescription("");
    	 } else {
    		 codesetMapVO.setDescription(mapDesc);
    	 }
    	 codesetMapVO.setCreateBy(loginuser);
    	 codesetMapVO.setMapVersion("1.00");
    	 codesetMapVO.setCsmSourceCodeset(sourceCodeset);
    	 codesetMapVO.setCsmTargetCodeset(targetCodeset);
    	 codesetMapVO.setCsmSourceSystemEnv(sourceEnv);
    	 codesetMapVO.setCsmTargetSystemEnv(targetEnv);
    	 codesetMapVO.setIsAutoMapped(Boolean.valueOf(autoMapping));
    	 codesetMapVO.setCategoryId(ApplicationUtil.parseInt(categoryId));
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 RequestStatus reqStatus = codesetMapHelper.addMap(codesetMapVO);
    	 if(reqStatus.isRequestSuccess()){
	         return "success`"+reqStatus.getId();
	      }
	      else if(reqStatus.getStatusMessage().indexOf("Created Failed") == -1){
	         return "authfailure`"+reqStatus.getStatusMessage()+"`"+reqStatus.getStatusNumber();
	      }
	      else
	      {
	          return "dbfailure`"+reqStatus.getStatusMessage()+"`"+reqStatus.getStatusNumber();
	      }
     }
     
     /**
      * Checks a map name against every map of the category, using the show/edit rules of
      * validateCategory and comparing trimmed names case-insensitively. It scans the whole list
      * rather than stopping at the first clash.
      */
     public static boolean validateCodesetMap(String mapname,String mode,String oldName,int categoryId){
     	boolean flag = true;
     	CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
     	System.out.println("catogryId: "+categoryId);
     	List<CodesetMapVO> mapList = codesetMapHelper.getAllMapsByCategoryId(categoryId);
     	for(int i=0;i<mapList.size();i++){
     		CodesetMapVO  codesetMapyVo = mapList.get(i);
     		String mapName = codesetMapyVo.getMapName();
     		System.out.println("MapName: "+mapName);
     		if (mode.equalsIgnoreCase("show")) { 
     			if(mapname.trim().toUpperCase().equalsIgnoreCase(mapName.trim().toUpperCase())){
     				flag = false;
     			}
     		} else if ("edit".equalsIgnoreCase(mode)) {
     				if(mapname.trim().toUpperCase().equalsIgnoreCase(mapName.trim().toUpperCase())){
     					if(!oldName.trim().toUpperCase().equalsIgnoreCase(mapName.trim().toUpperCase())){
     	    				flag = false;
     	    			}
     			}
     		}
     	}
     	return flag;
      }
     
     /**
      * Returns an empty list instead of propagating any helper failure, logging the map id.
      */
     public static List getTargetCodes(String mapid, String flag){
    	 try {
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			return codesetMapHelper.getTargetCodes(mapid, flag);
		} catch (Exception e) {
			logger.error("Exception Occured in getTargetCodes method,for mapId:"+mapid, e);
		}
		return new ArrayList();
     }
     
     
     /**
      * Returns eight fields: value, description, codeset, category, environment or system name,
      * code id, code name and codeset version. The environment falls back to the system name when
      * the environment is empty, and any failure yields an empty array.
      */
     public static JSONArray getTargetCodeDetais(String codeid){
    	 JSONArray targetCodeDetails = new JSONArray();
    	 try {
    		 CodeHelper codeHelper = new CodeHelper();
  	    	 CodeVo codeVo = codeHelper.getCodeDetails(codeid);
  	    	 targetCodeDetails.put(codeVo.getCodeValue());
  	    	 targetCodeDetails.put(codeVo.getDescription());
  	    	 targetCodeDetails.put(codeVo.getCodesetName());
  	    	 targetCodeDetails.put(codeVo.getCategoryName());
  	    	 targetCodeDetails.put(("".equalsIgnoreCase(codeVo.getSystemEnvName()))?codeVo.getSystemName():codeVo.getSystemEnvName());
  	    	 targetCodeDetails.put(codeVo.getCodeId());
  	    	 targetCodeDetails.put(codeVo.getCodeName());
  	    	 targetCodeDetails.put(codeVo.getCodesetVersion());
  	    	 return targetCodeDetails;
		} catch (Exception e) {
			 logger.error(ApplicationUtil.escapeJava("Exception Occured in getTargetCodes method,for mapId:"+codeid), e);
		}
		return new JSONArray();
  	}
     
     /**
      * When all three change lists are empty there is nothing to store, and true is returned at
      * once. Otherwise any new target codesets and environments are registered through
      * addCodesetsAndEnviroments first; if that fails, the mappings are not saved and false is
      * returned. With no codesets or environments to add, the mappings are saved directly.
      */
     public static boolean saveCodeMappings( List<String> targetCodesList,List<String> publishFlagList,
     		List<String> logicalDeleteList,List<String> codesetsAndEnvsList ,String mapid,String loginuser){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 if(targetCodesList.size()<=0 && publishFlagList.size()<=0 && logicalDeleteList.size()<=0){
    			 return true;
    	 }else{
    		 if (codesetsAndEnvsList.size() > 0) {
                    if (addCodesetsAndEnviroments(codesetsAndEnvsList, mapid)) {
                       return codesetMapHelper.saveCodesetMappings(targetCodesList, publishFlagList, logicalDeleteList, loginuser, mapid);
                    }
                    return false;
                }
    		return codesetMapHelper.saveCodesetMappings(targetCodesList, publishFlagList, logicalDeleteList, loginuser, mapid);
    	 }
     }
     
     /**
      * Forwards the map id to the helper's unpublish call.
      */
     public static void unPublishCodeMapping(String mapid){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 codesetMapHelper.unPublishCodeMapping(mapid);
     }
     
     /**
      * Returns the helper's publish check for the map within its category.
      */
     public static boolean checkPublish(String mapid, int categoryId){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 return codesetMapHelper.checkPublish(mapid, categoryId);
     }
     
     /**
      * sysEnvName is "system:systemId" or "system:environment:systemId". "CRM:7" gives system CRM,
      * id 7 and an environment of a single space, and "CRM:DEV:7" gives environment DEV. A single
      * token throws ArrayIndexOutOfBoundsException in the three-part branch.
      */
     public static void updateCodesetMappingSpec(String codesetId,String codeid,String sysEnvName,String loginuser){
    	 List<CodeVo> codeVosList = new ArrayList<CodeVo>();
    	 CodeVo codeVo = new CodeVo();
    	 String csmSystemName = "" ;
         String csmSysEnvName = " ";
         String csmSystemId = "";
    	 String [] sysEnvTokens =sysEnvName.split(":");
         if(sysEnvTokens.length==2) {
        	 csmSystemName = sysEnvTokens[0];
             csmSystemId = sysEnvTokens[1];
         }else {
        	 csmSystemName = sysEnvTokens[0];
             csmSysEnvName = sysEnvTokens[1];
             csmSystemId = sysEnvTokens[2];
         }
         codeVo.setSystemEnvName(csmSysEnvName);
         codeVo.setSystemId(csmSystemId);
         codeVo.setSystemName(csmSystemName);
         codeVo.setCodeId(codeid);
         codeVosList.add(codeVo);  
         // clear logically deleted relations for this code before updating the mappings
         CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
         List<String> mapIdsList = codesetMapHelper.getLogicallyDeletedMaps(codeid);
         codesetMapHelper.updateLogicalDeleteForCodeMappings(mapIdsList);
         // The value object built above is the only entry of codeVosList, so getCodesetMaps is
         // asked about this one code within codesetId before the specifications of the returned
         // maps are updated.
         List csmMapIdList = codesetMapHelper.getCodesetMaps(codesetId,codeVosList);
         codesetMapHelper.updateCodesetMappingSpec(csmMapIdList,loginuser);
         
     }
     
     
     /**
      * Marks the specification row with the given sequence id as deleted for loginuser, through
      * the helper.
      */
     public static void updateDeleteFlagForSpec(String sequenceId,String loginuser){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 codesetMapHelper.updateDeleteFlagForSpec(sequenceId,loginuser);
     }
     
     
     /**
      * Creates a new version of a codeset map. It loads the current map, overwrites its name,
      * description, version, label, creator, change text and category, and asks the helper for a
      * new map id. Returns that id, or null when the helper gives none or any step throws; a null
      * version label is stored as empty.
      */
     public String addMapVersion(String oldMapId,String mapName,String mapDesc,String mapChangeDesc,String version,String versionLbl,String status,String loginUser, int categoryId){
    	 String newMapId = null;
    	 try {
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			CodesetMapVO mappingVo = codesetMapHelper.getCodesetMapDetails(oldMapId,categoryId);
			if(versionLbl == null){
				versionLbl = "";
			}
			mappingVo.setMapId(oldMapId);
			mappingVo.setMapName(mapName);
			mappingVo.setDescription(mapDesc);
			mappingVo.setMapVersion(version);
			mappingVo.setVersionLabel(versionLbl);
			mappingVo.setCreateBy(loginUser);
			mappingVo.setChangedDesc(mapChangeDesc);
			mappingVo.setCategoryId(categoryId);
			newMapId = codesetMapHelper.addMapVersion(mappingVo);
			if(newMapId != null){
				// The existing publish flag decides where the specification rows come from. For
				// "N", they are copied from the old map's rows, its codesets and environments are
				// copied, and insertMapSpecReadOnlyAndDeletefromMapSpec then runs on the old map.
				// Otherwise the rows come from insertCSMMappingSpecFromReadOnly, and the codesets
				// and environments are copied afterwards.
				if ("N".equalsIgnoreCase(mappingVo.getPublishFlag())) {
					codesetMapHelper.doSelectAndInsertCSMMappingSpec(oldMapId,
							newMapId, loginUser);
					codesetMapHelper
							.doSelectAndinsertCodesetsAndEnvs(oldMapId, newMapId);
					codesetMapHelper
							.insertMapSpecReadOnlyAndDeletefromMapSpec(oldMapId);
				} else {
					codesetMapHelper.insertCSMMappingSpecFromReadOnly(oldMapId,
							newMapId);
					codesetMapHelper
							.doSelectAndinsertCodesetsAndEnvs(oldMapId, newMapId);
				}
	    	 }
		} catch (Exception e) {
			 logger.error(ApplicationUtil.escapeJava("Exception Occured in addMapVersion method,for mapName:"+mapName), e);
		}
		return newMapId;
    }
    
     /**
      * Unlike saveCodesetMapDetails, the description is not null-checked and only the modified-by
      * user is set; categoryId goes through ApplicationUtil.parseInt.
      */
     public static boolean updateCodesetMapDetails(String mapid,String mapName,String mapDesc,String loginuser,String sourceCodeset
    		 ,String sourceEnv,String targetCodeset,String targetEnv,String categoryId){
    	 CodesetMapVO codesetMapVO = new CodesetMapVO();
    	 codesetMapVO.setMapId(mapid);
    	 codesetMapVO.setCategoryId(ApplicationUtil.parseInt(categoryId));
    	 codesetMapVO.setMapName(mapName.trim());
    	 codesetMapVO.setDescription(mapDesc);
    	 codesetMapVO.setLastModifiedBy(loginuser);
    	 codesetMapVO.setCsmSourceCodeset(sourceCodeset);
    	 codesetMapVO.setCsmTargetCodeset(targetCodeset);
    	 codesetMapVO.setCsmSourceSystemEnv(sourceEnv);
    	 codesetMapVO.setCsmTargetSystemEnv(targetEnv);
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 boolean flag = codesetMapHelper.updateCodesetMapDetails(codesetMapVO);
    	return flag;
     }
     
     /**
      * Returns five lists: [name, version, description], then source codesets, target codesets,
      * source environments and target environments, each split on backticks. An empty stored value
      * gives an empty ArrayList. A non-empty one gives a fixed-size Arrays.asList view, so callers
      * must not add to it or remove from it.
      */
     public static List getCodesetMapDetails(String mapid, int categoryId){
    	 List<List<String>> mapDetails = new ArrayList<List<String>>();
    	 List<String> mapPrimaryDetails = new ArrayList<String>();
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 CodesetMapVO codesetMapVO = codesetMapHelper.getCodesetMapDetails(mapid, categoryId);
    	 mapPrimaryDetails.add(codesetMapVO.getMapName());
    	 mapPrimaryDetails.add(codesetMapVO.getMapVersion());
    	 mapPrimaryDetails.add(codesetMapVO.getDescription());
    	 mapDetails.add(mapPrimaryDetails);
    	 if(!codesetMapVO.getCsmSourceCodeset().equalsIgnoreCase("")){
    		 mapDetails.add(Arrays.asList(codesetMapVO.getCsmSourceCodeset().split("`")));
    	 } else {
    		 mapDetails.add(new ArrayList());
    	 }
    	 
    	 if(!codesetMapVO.getCsmTargetCodeset().equalsIgnoreCase("")){
    		 mapDetails.add(Arrays.asList(codesetMapVO.getCsmTargetCodeset().split("`")));
    	 } else {
    		 mapDetails.add(new ArrayList());
    	 }
    	 
    	 if(!codesetMapVO.getCsmSourceSystemEnv().equalsIgnoreCase("")){
    		 mapDetails.add(Arrays.asList(codesetMapVO.getCsmSourceSystemEnv().split("`")));
    	 } else {
    		 mapDetails.add(new ArrayList());
    	 }
    	 
    	 if(!codesetMapVO.getCsmTargetSystemEnv().equalsIgnoreCase("")){
    		 mapDetails.add(Arrays.asList(codesetMapVO.getCsmTargetSystemEnv().split("`")));
    	 } else {
    		 mapDetails.add(new ArrayList());
    	 }
    	 return mapDetails ;
     }
	/**
	 * Computes what can still be added to a map, returned as [codesets not yet sources,
	 * environments not yet source environments, codesets not yet targets, environments not yet
	 * target environments]. Membership uses List.contains on exact strings, so stored entries only
	 * match when they share the "id:name:category" and "system:env:id" layouts of
	 * getCodesetsAndEnvironments.
	 */
	public static List restCodesetsAndEnvs(String mapid, int categoryId){
		List<List<String>> result 	= 	new ArrayList();
		List<List<String>> mapCodesetsAndEnvs 	 =	getCodesetMapDetails(mapid, categoryId);
		// Indexes 1 and 3 of getCodesetMapDetails are the source codesets and environments, and 2
		// and 4 the target ones; the result puts the two source lists first.
		List mapSource 			=	mapCodesetsAndEnvs.get(1);
		List mapEnvs 			=	mapCodesetsAndEnvs.get(3);
		List tgtSource			=	mapCodesetsAndEnvs.get(2);
		List tgtEnvs			=	mapCodesetsAndEnvs.get(4);
   	 	List<List<String>> allCodesetsAndEnvs		=	getCodesetsAndEnvironments();
   	 	List<String> codesets		=	allCodesetsAndEnvs.get(0);
   	 	List<String> envs			=	allCodesetsAndEnvs.get(1);
	   	 
   	 	List<String> restsource 	=   new ArrayList<String>();
   	 	List<String> restenvs 		=	new ArrayList<String>();
   	 	List<String> resttgt 		=   new ArrayList<String>();
   	 	List<String> resttgtenvs 	=	new ArrayList<String>();
   	 
		for(String codeset : codesets) {
			if(!mapSource.contains(codeset)) {
				restsource.add(codeset);
			}
		}
		for(String codeset : codesets) {
			if(!tgtSource.contains(codeset)) {
				resttgt.add(codeset);
			}
		}

		for(String env : envs) {
			if(!mapEnvs.contains(env)) {
					restenvs.add(env);
			}
		}
		for(String env : envs) {
			if(!tgtEnvs.contains(env)) {
					resttgtenvs.add(env);
			}
		}
		result.add(restsource);
		result.add(restenvs);
		result.add(resttgt);
		result.add(resttgtenvs);
		return result ;
	}
     
     /**
      * Works out which mapped target codes are affected when a map's target codesets or
      * environments are edited. Old codesets are stored as "id:name" entries and new ones arrive
      * as ids, both backtick-separated. Old "3:Gender`5:Country" with new "3" marks codeset 5 for
      * removal and keeps 3 as remaining. Old environments missing from the new list are marked for
      * removal, skipping blanks.
      */
     public static List<String> checkEditTargetdetails(String targetCodesets,String targetEnvs,String mapid){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 CodesetMapVO mapVo = codesetMapHelper.getCsmMapDetails(mapid);
    	 List<String> deleteTgtCodesetsList = new ArrayList<String>();
    	 List<String> deleteTgtEnvsList = new ArrayList<String>();
    	 List<String> remainingCodesets = new ArrayList<String>();
    	 List<String> remainingEnvs = new ArrayList<String>();
    	 // If the map is not found, all four lists stay empty and the helper is still called with
    	 // them.
    	 if(mapVo != null){
    		 List<String> oldTgtEnvsList;
    		 List<String> newTgtEnvsList;
    		 List<String> oldTgtCodesetsList;
    		 List<String> oldTgtCodesetIds = new ArrayList<String>();
    		 List<String> newTgtCodesetsList;
    		 oldTgtEnvsList = Arrays.asList(mapVo.getCsmTargetSystemEnv().split("`"));
    		 newTgtEnvsList = Arrays.asList(targetEnvs.split("`"));
    		 oldTgtCodesetsList = Arrays.asList(mapVo.getCsmTargetCodeset().split("`"));
    		 newTgtCodesetsList = Arrays.asList(targetCodesets.split("`"));
    		 for(String oldTgtCodeset : oldTgtCodesetsList){
    			 // Entries without a colon are skipped, so only the id part of each "id:name"
    			 // entry is compared with the new ids.
    			 if(oldTgtCodeset.indexOf(":") != -1){
    			 String [] codesetIdName = oldTgtCodeset.split(":");
    				 oldTgtCodesetIds.add(codesetIdName[0]);
    			 }
    		 }
    		 for(String oldTgtCodeset : oldTgtCodesetIds){
    			 if(!newTgtCodesetsList.contains(oldTgtCodeset)){
    				 deleteTgtCodesetsList.add(oldTgtCodeset);
    			 }
    		 }
    		 
    		 for(String oldTgtEnv : oldTgtEnvsList){
    			 if(!"".equalsIgnoreCase(oldTgtEnv.trim())){
	    			 if(!newTgtEnvsList.contains(oldTgtEnv)){
	    				 deleteTgtEnvsList.add(oldTgtEnv);
	    			 }
    			 }
    		 }
    		 
    		 for(String newCodesetId : newTgtCodesetsList){
    			 if(!"".equalsIgnoreCase(newCodesetId)){
    				 remainingCodesets.add(newCodesetId);
    			 }
    		 }
    		 for(String newEnvId : newTgtEnvsList){
    			 if(!"".equalsIgnoreCase(newEnvId)){
    				 remainingEnvs.add(newEnvId);
    			 }
    		 }
    	 }
    	 // The remaining and to-delete lists for codesets and environments go to the helper
    	 // together, and its list of mapped target codes is returned as is.
    	 List<String> mappedtargetCodes = codesetMapHelper.getMappedTargetCodes(remainingCodesets,deleteTgtCodesetsList,remainingEnvs,deleteTgtEnvsList,mapid);
    	 return mappedtargetCodes;
     }
     
     
     /**
      * Forwards the map id and the target code list to the helper's delete call.
      */
     public static boolean deleteTargetMapping(String mapid,List<String> targetCodes){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 return codesetMapHelper.deleteTargetMapping(mapid, targetCodes);
     }
     
     /**
      * Keeps only the grid rows whose column 7, the target code id, is empty.
      */
     public static List<List<String>> validateMappingSpecifications(String mapid){
    	 List<List<String>> notMapped = new ArrayList<List<String>>();
    	 List<List<String>> allSpecs = MappingManager.getAllMappingSpecifications(mapid);
    	 for(List<String> spec : allSpecs){
    		 if(spec.get(7).equalsIgnoreCase("")){
    			 notMapped.add(spec);
    		 }
    	 }
    	 return notMapped;
     }
     
     /**
      * Returns the helper's answer on whether the code may be deleted.
      */
     public static boolean isEligibleToDelete(String codeId){
    	 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    	 return codesetMapHelper.isEligibleToDelete(codeId);
     }
     
     /**
      * Performs a case-insensitive exact match against the environment list at index 1 of
      * getCodesetsAndEnvironments, so the argument must use the "system::id" or "system:env:id"
      * layout.
      */
     public static boolean isValidSystemEnvironement(String systemEnvironment){
    	 boolean flag = false;
    	 List<List<String>> codesetsAndEnvironmentsList = getCodesetsAndEnvironments();
    	 List<String> systemEnvironmentsList = codesetsAndEnvironmentsList.get(1);
    	 for(String existingEnvironment : systemEnvironmentsList){
    		 if(systemEnvironment.equalsIgnoreCase(existingEnvironment)){flag = true;
    		 	break;
    		 }
    	 }
    	 return flag;
     }
     
     /**
      * Forwards the code id to CodeHelper.updateCodeSystemName.
      */
     public static void updateCodeSystemName(String codeId){
    	 CodeHelper codeHelper = new CodeHelper();
    	 codeHelper.updateCodeSystemName(codeId);
     }
     
     /**
      * Stores one named frame-size value as a user preference; getFrameResizePreference reads
      * three such keys.
      */
     public void setFrameResizePreference( String userId, String name,String value){
  	   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
  	   databaseUtilDAO.insertORUpdateUserPreference(userId, name,value);
     }
     
     /**
      * Returns three comma-pair values joined by tildes, each replaced by its default when the
      * stored preference is null or empty. With nothing stored, the result is
      * "251,646~861,343~861,298".
      */
     public static String getFrameResizePreference(String loginUser){
      	   String resizeMapMainFrame = null;
      	   String resizeMapTabsFrame = null;
      	   String resizeMetadataFrame = null ;
      	   String framesResize = null;
      	   DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
      	   resizeMapMainFrame = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
      	   if(resizeMapMainFrame ==null || resizeMapMainFrame.equals("")){
      		   resizeMapMainFrame = "251,646";
      	   }
      	   resizeMapTabsFrame = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
      	   if(resizeMapTabsFrame ==null || resizeMapTabsFrame.equals("")){
      		   resizeMapTabsFrame = "861,343";
      	   }
      	   resizeMetadataFrame = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
      	   if(resizeMetadataFrame ==null || resizeMetadataFrame.equals("")){
      		 resizeMetadataFrame = "861,298";
    	   }
      	   framesResize = resizeMapMainFrame+"~"+resizeMapTabsFrame+"~"+resizeMetadataFrame;
      	   return framesResize;
      }
       

    	 /**
    	  * Only the exact values ENTITY_VIEW and HIERARCHICAL_VIEW are stored; any other text is
    	  * ignored and leaves the previous preference in place.
    	  */
    	 public void setXSDViewType(String loginUser, String preference )
    		{
    	 		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
    			if(preference.equals("ENTITY_VIEW")) {
                           databaseUtilDAO.insertORUpdateUserPreference(loginUser,"METADATA_XSD_PREVIEW_OPTION","ENTITY_VIEW");
                        } else if(preference.equals("HIERARCHICAL_VIEW")) {
                            databaseUtilDAO.insertORUpdateUserPreference(loginUser,"METADATA_XSD_PREVIEW_OPTION","HIERARCHICAL_VIEW");
                        }   		}
    	 
    	 /**
    	  * Turns a missing preference into an empty string.
    	  */
    	 public String getXSDViewType(String loginUser)
    	 	{
    		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
    		String colOrderValue = databaseUtilDAO.getUserPreference(loginUser,"METADATA_XSD_PREVIEW_OPTION");
    		if(colOrderValue == null) {
                    return "";
                }
    	return colOrderValue;
    	 	}
    	 
    	 /**
    	  * Unlike saveCategoryDetails, the id is drawn from the "Category" key sequence here,
    	  * before the insert, whatever the outcome. It is returned only when the helper reports
    	  * success, and an empty string otherwise.
    	  */
    	 public static String saveSubCategoryDetails(String categoryName,String categoryDesc,String loginUser,String parentCategoryId){
    	  		CategoryVo categoryVo = new CategoryVo();
    	  		StringBuilder builder = new StringBuilder();
    	  		IDGenerator.getInstance();
                       String categoryId = builder
                         .append(IDGenerator.getNextKey("Category"))
                         .append("")
                         .toString();
    	  		categoryVo.setCategoryId(categoryId);
    	  		categoryVo.setCategoryName(categoryName);
    	  		if(categoryDesc==null){
    	  			categoryVo.setDescription("");	
    	  		} else {
    	  			categoryVo.setDescription(categoryDesc);
    	  		}
    	  		categoryVo.setCreateBy(loginUser);
    	  		categoryVo.setLastModifiedBy(loginUser);
    	  		categoryVo.setParentCategoryId(parentCategoryId);
    	  		CategoryHelper categoryHelper = new CategoryHelper();
    	  		RequestStatus reqStatus = categoryHelper.addCategory(categoryVo);
    	  		if(reqStatus.isRequestSuccess()){
    	  			return categoryId;
    	  		}
    	  		return "";
    		}
    	
    	 /**
    	  * Returns the helper's sub-category list unfiltered; getFilteredSubCategories below
    	  * applies the eligibility check.
    	  */
    	 public static List<String> getSubCategories() {
    		 CategoryHelper categoryHelper = new CategoryHelper();
    		 return categoryHelper.getSubCategories();
    	}
    	 
    	 
    	 
    	 /**
    	  * Forwards the map id, target codes and user to the helper's deleteTarget call.
    	  */
    	 public static boolean deleteTarget(String mapid,List<String> targetCodes, String loginUser){
    		 CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
    		 return codesetMapHelper.deleteTarget(mapid, targetCodes,loginUser);
    	 }

    	 /**
    	  * Each sub-category entry is a backtick-separated string; its second field is passed to
    	  * isCategoryEligibleForCodesetmapMetaTree, and the whole entry is kept when eligible. An
    	  * entry without a backtick throws ArrayIndexOutOfBoundsException.
    	  */
    	 public static List<String> getFilteredSubCategories(){
    		 List<String> refinedList = new ArrayList<String>();
    		 CategoryHelper categoryHelper = new CategoryHelper();
    		 List<String> subCategoriesList = categoryHelper.getSubCategories();
    		 for(String catDetails : subCategoriesList){
    			 String [] details = catDetails.split("`");
    			 if(categoryHelper.isCategoryEligibleForCodesetmapMetaTree(details[1])){
    				 refinedList.add(catDetails);
    			 }
    		 }
    		 return refinedList;
    	 }

    	    /**
    	     * Passes the query and all connection details straight to
    	     * CodesetManagerDAO.validateQuery and returns its reply text.
    	     */
    	    public static String validateQuery(String SQLQuery, String DBDriverName, String DBUserName, String DBPassword, String DBUrl, String environmentId, String systemId) {
    	        CodesetManagerDAO codesetManagerDAO=new CodesetManagerDAO();
    	        return codesetManagerDAO.validateQuery(SQLQuery,DBDriverName,DBUserName,DBPassword,DBUrl,environmentId,systemId);

    	    }

                    /**
                     * The argument is handed to getSystemIdByName as the name to look up.
                     */
                    public static String getSystemIdBySystemName(final String sysId)
                    {
                        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                        return systemEnvironmentHelper.getSystemIdByName(sysId);
                    }
    	    
                    /**
                     * Forwards the list to the helper's logical-delete update and returns its
                     * result.
                     */
                    public static boolean updateLogicalDeleteForCodeMappings(List<String> logicalDeleteList){
                        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                        return codesetMapHelper.updateLogicalDeleteForCodeMappings(logicalDeleteList);
                    }
    	    
                    /**
                     * Returns CodesetMapDAO's check of logically deleted specification rows for
                     * the map.
                     */
                    public static boolean checkLogicalDeleteForCsmMappingSpec(String mapId){
                        CodesetMapDAO codesetMapDao = new CodesetMapDAO();
                        return codesetMapDao.checkLogicalDeleteMapSpecs(mapId);
                    }
                    
                    
                    /**
                     * Returns true when a code in the codeset has the given value and shares the
                     * reference code's system name, environment name and code name, all compared
                     * case-insensitively. The codeset id, code id and value are trimmed first.
                     */
                    public static boolean checkDuplication(String codesetId, String codeStndValue, String codeId){
                        boolean flag = false;
                        CodeHelper codeHelper = new CodeHelper();
                        CodeVo codeVo = codeHelper.getCodeDetails(codeId.trim());
                        List<CodeVo> codeVos = codeHelper.getCodesList(codesetId.trim());
                        for(CodeVo vo : codeVos) {
                                if(vo.getSystemName().equalsIgnoreCase(codeVo.getSystemName()) && vo.getSystemEnvName().equalsIgnoreCase(codeVo.getSystemEnvName()) && vo.getCodeValue().equalsIgnoreCase(codeStndValue.trim()) &&  vo.getCodeName().equalsIgnoreCase(codeVo.getCodeName())) {
                                        flag = true;
                                        break;
                                }
                        }
                        return flag;
                    }
    	    
                    /**
                     * Builds one 21-element row per logically deleted code of the codeset. Column
                     * 5 shows "CRM.DEV" for a system with an environment, "CRM" for a system
                     * alone, and "" otherwise. Columns 6 and 7 turn "y" flags into "1" and
                     * anything else into "0". Column 8 is the key "CRM:DEV:7", "CRM:7" or "".
                     */
                    public JSONArray getLogicalDeletedCodes(String codesetId){
                        JSONArray codeDetailsList = new JSONArray();
                        CodeHelper codeHelper = new CodeHelper();
                        List<CodeVo> codeVosList = codeHelper.getLogicalDeletedCodes(codesetId);
                        for(CodeVo vo : codeVosList) {
                                JSONArray tempList = new JSONArray();
                                tempList.put(vo.getCodeId());
                                tempList.put(vo.getCodeName());
                                tempList.put(vo.getCodeValue());
                                tempList.put(vo.getDescription());
                                tempList.put(vo.getCodesetName());
                                tempList.put((vo.getSystemEnvName().isEmpty())?(vo.getSystemName().isEmpty())?"":vo.getSystemName():vo.getSystemName()+"."+vo.getSystemEnvName());
                                tempList.put((vo.getActiveFlag().equalsIgnoreCase("y"))?"1":"0");
                                tempList.put((vo.getDeleteFlag().equalsIgnoreCase("y"))?"1":"0");
                                tempList.put((vo.getSystemEnvName().equalsIgnoreCase(""))?((vo.getSystemName().equalsIgnoreCase(""))?"":vo.getSystemName()+":"+vo.getSystemId()):vo.getSystemName()+":"+vo.getSystemEnvName()+":"+vo.getSystemId());
                                tempList.put(vo.getStartDate());
                                tempList.put(vo.getEndDate());
                                tempList.put(vo.getUserDefinedField1());
                                tempList.put(vo.getUserDefinedField2());
                                tempList.put(vo.getUserDefinedField3());
                                tempList.put(vo.getUserDefinedField4());
                                tempList.put(vo.getUserDefinedField5());
                                tempList.put(vo.getUserDefinedField6());
                                tempList.put(vo.getUserDefinedField7());
                                tempList.put(vo.getUserDefinedField8());								
                                tempList.put(vo.getUserDefinedField9());
                                tempList.put(vo.getUserDefinedField10());
                                codeDetailsList.put(tempList);
                        }
                        return codeDetailsList;
                    }
                    
                    /**
                     * Forwards the code ids, codeset and user to
                     * CodeHelper.restoreLogicallyDeletedCodes.
                     */
                    public static boolean restoreLogicallyDeletedCodes(List<String> codeIdsList,String codesetId,String loginUser){
                        CodeHelper codeHelper = new CodeHelper();
                        return codeHelper.restoreLogicallyDeletedCodes(codeIdsList, codesetId, loginUser);
                    }
                    
                    /**
                     * Adds to a map only the target codesets and environments it does not have
                     * yet. Request entries are backtick-separated, as
                     * "codesetId`system`environment`systemId" or "codesetId`system`systemId".
                     * "12`CRM`DEV`7" yields codeset 12 and environment "CRM:DEV:7"; "12`CRM`7"
                     * yields environment "CRM:7", which is skipped when the map already stores
                     * "CRM::7".
                     */
                    public static boolean addCodesetsAndEnviroments(List<String> codesetsAndEnvsList,String mapid){
                        List<String> toBeInsertedTgtCodesetsList=new ArrayList<String>();
                        List<String> toBeInsertedTgtEnvsList=new ArrayList<String>();
                        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                        CodesetMapVO mapVo = codesetMapHelper.getCsmMapDetails(mapid);
                        List<String> tgtCodesetIds = new ArrayList<String>();
                        List<String> targetEnvsList = new ArrayList<String>();
                        // Stored target codesets are "id:name" entries, so only the id before the
                        // colon is compared with request ids.
                        if (!mapVo.getCsmTargetCodeset().equals("")) {
                           List<String> tgtCodesetsList =  Arrays.asList(mapVo.getCsmTargetCodeset().split("`"));
                           for(String oldTgtCodeset : tgtCodesetsList){
                                String [] codesetIdName = oldTgtCodeset.split(":"); 
                                tgtCodesetIds.add(codesetIdName[0]);
                            }
                        }
                        if (!mapVo.getCsmTargetSystemEnv().equals("")) {
                            String [] targetEnvs = mapVo.getCsmTargetSystemEnv().split("`"); 
                            for(String targetEnv : targetEnvs){
                                targetEnvsList.add(targetEnv);
                            }
                        }
                        
                        for(String codesetAndEnvDetails: codesetsAndEnvsList){
                            String [] codesetIdEnv = codesetAndEnvDetails.split("`");//'codeset`system`environment'--CodesetId`Environment (System:Environment)
                            // Codeset ids already on the map or already queued are skipped, so
                            // each id is sent at most once.
                            if(!toBeInsertedTgtCodesetsList.contains(codesetIdEnv[0]) && !tgtCodesetIds.contains(codesetIdEnv[0])){
                                toBeInsertedTgtCodesetsList.add(codesetIdEnv[0]);
                            }
                            // Entries with only one or two parts contribute just their codeset id.
                            if(codesetIdEnv.length>3){
                                if(!toBeInsertedTgtEnvsList.contains(codesetIdEnv[1]+":"+codesetIdEnv[2]+":"+codesetIdEnv[3]) && !targetEnvsList.contains(codesetIdEnv[1]+":"+codesetIdEnv[2]+":"+codesetIdEnv[3]))
                                toBeInsertedTgtEnvsList.add(codesetIdEnv[1]+":"+codesetIdEnv[2]+":"+codesetIdEnv[3]);
                            }else if(codesetIdEnv.length==3){
                                if(!toBeInsertedTgtEnvsList.contains(codesetIdEnv[1]+":"+codesetIdEnv[2]) && !targetEnvsList.contains(codesetIdEnv[1] + "::" +codesetIdEnv[2]))
                                toBeInsertedTgtEnvsList.add(codesetIdEnv[1]+":"+codesetIdEnv[2]);
                            }
                        }
                        return codesetMapHelper.addTaregetCodesetAndEnvitonmentDetails(mapid, toBeInsertedTgtCodesetsList, toBeInsertedTgtEnvsList);
                    }
                    
                    /**
                     * Forwards the code id to the helper, which removes its mappings from
                     * associated maps.
                     */
                    public static void deleteCodemappingsFromAssociatedMaps(String codeId){
                        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                        codesetMapHelper.deleteCodemappingsFromAssociatedMaps(codeId);
                    }
                    /**
                     * CodeHelper deletes every code id in the list.
                     */
                    public static void deleteCodes(List<String> codeIdsList){
                        CodeHelper codeHelper = new CodeHelper();
                        codeHelper.deleteCodes(codeIdsList);
                    }
                    /**
                     * Returns the helper's result for deleting the listed code mappings.
                     */
                    public static boolean deleteCodeMappings(List<String> deleteList){
                        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                        return codesetMapHelper.deleteCodeMappings(deleteList);
                    }
                    /**
                     * Trims the code id before asking the helper.
                     */
                    public static boolean isEligibleToBeInActive(String codeId){
                        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
                        return codesetMapHelper.isEligibleToBeInActive(codeId.trim());
                    }

                    /**
                     * Both plugin calls are static pass-throughs to PluginHelper that let
                     * DaoException propagate.
                     */
                    public static boolean deletePlugin(String pluginId) throws DaoException {
                        return PluginHelper.deletePlugin(pluginId);
                    }

                    public static boolean savePluginRowIds(String rowIds) throws DaoException {
                        return PluginHelper.savePluginRowIds(rowIds);
                    }

                    /**
                     * Each of the four update methods parses its JSON with the matching converter
                     * below and hands the value object to SystemEnvironmentHelper; a missing key
                     * raises JSONException before any update runs.
                     */
                    public boolean updateSystemDetails(String sysProps, String loginUser) throws SQLException, JSONException {
                        SystemDetailsVO sysDetaVo = updateSysDefJSON(sysProps);
                        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                        return systemEnvironmentHelper.updateSystemDetails(sysDetaVo, loginUser);
                    }

                    /**
                     * Environment variant: only the intended-use text, systemId and
                     * environmentName are read.
                     */
                    public boolean updateSystemEnvDetails(String sysEnvProps, String loginUser) throws SQLException, JSONException {
                        SystemEnvironmentVO sysEnvVo = updateSysEnvJSON(sysEnvProps);
                        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                        return systemEnvironmentHelper.updateSystemEnvDetails(sysEnvVo, loginUser);
                    }

                    /**
                     * Table variant, parsed by updateSysTableJSON.
                     */
                    public boolean updateSystemTableMetadata(String tableProps, String loginUser) throws SQLException, JSONException {
                        TablesVo tableVo = updateSysTableJSON(tableProps);
                        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                        return systemEnvironmentHelper.updateSystemTableMetadata(tableVo, loginUser);
                    }

                    /**
                     * Column variant, parsed by updateSysTableColumnJSON.
                     */
                    public boolean updateSystemTableColumnMetadata(String tableColProps, String loginUser) throws SQLException, JSONException {
                        TableColumnVo tableColVo = updateSysTableColumnJSON(tableColProps);
                        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                        return systemEnvironmentHelper.updateSystemTableColumnMetadata(tableColVo, loginUser);
                    }

                    /**
                     * Reads only the long description, the short business purpose and systemId;
                     * all three keys are required.
                     */
                    public SystemDetailsVO updateSysDefJSON(String sysDefProps) throws JSONException{
                        SystemDetailsVO sysDetailsVo = new SystemDetailsVO();
                        JSONObject sysProps = new JSONObject(sysDefProps);
                        String sysDesc = sysProps.get("SYSTEM_DESCRIPTION_LONG").toString();
                        sysDetailsVo.setSystemDescr(sysDesc);
                        String busPurp = sysProps.get("SYSTEM_BUSINESS_PURPOSE_SHORT").toString();
                        sysDetailsVo.setBusinessPurpose(busPurp);
                        String systemId = sysProps.get("systemId").toString();
                        sysDetailsVo.setSystemId(systemId);
                        return sysDetailsVo;
                    }

                    /**
                     * Reads three required keys, ENV_INTENDED_USE_DESCR, systemId and
                     * environmentName, none of which is trimmed.
                     */
                    public SystemEnvironmentVO updateSysEnvJSON(String sysEnvProps) throws JSONException{
                        SystemEnvironmentVO sysEnvVo = new SystemEnvironmentVO();
                        JSONObject sysEnvs = new JSONObject(sysEnvProps);
                        String intendedUseDesc = sysEnvs.get("ENV_INTENDED_USE_DESCR").toString();
                        sysEnvVo.setEnvIntendedUseDescr(intendedUseDesc);
                        String systemId = sysEnvs.get("systemId").toString();
                        sysEnvVo.setSystemId(systemId);
                        String sysEnvName = sysEnvs.get("environmentName").toString();
                        sysEnvVo.setSysEnvironmentName(sysEnvName);
                        return sysEnvVo;
                    }

                    /**
                     * Reads 21 required keys. Only the identifying fields systemId,
                     * environmentName, tableName and stmId, plus WF_STATUS, are trimmed;
                     * descriptive texts keep their whitespace.
                     */
                    public TablesVo updateSysTableJSON(String tableProps) throws JSONException{
                        TablesVo tabVo = new TablesVo();
                        JSONObject tabProps = new JSONObject(tableProps);
                        String tableDef = tabProps.get("TABLE_DEF_COMMENTS").toString();
                        String tableComments = tabProps.get("TABLE_COMMENTS").toString();
                        String logTabName = tabProps.get("LOGICAL_TABLE_NAME").toString();
                        String usedInGapAnalys = tabProps.get("USED_IN_GAP_ANALYSIS").toString();
                        String userDef1 = tabProps.get("USER_DEFINED1").toString();
                        String userDef2 = tabProps.get("USER_DEFINED2").toString();
                        String userDef3 = tabProps.get("USER_DEFINED3").toString();
                        String userDef4 = tabProps.get("USER_DEFINED4").toString();
                        String userDef5 = tabProps.get("USER_DEFINED5").toString();
                        String tableClass = tabProps.get("TABLE_CLASS").toString();
                        String tableAlias = tabProps.get("TABLE_ALIAS").toString();
                        String userDef6 = tabProps.get("USER_DEFINED6").toString();
                        String userDef7 = tabProps.get("USER_DEFINED7").toString();
                        String userDef8 = tabProps.get("USER_DEFINED8").toString();
                        String userDef9 = tabProps.get("USER_DEFINED9").toString();
                        String userDef10 = tabProps.get("USER_DEFINED10").toString();
                        String systemId = tabProps.get("systemId").toString().trim();
                        String sysEnvName = tabProps.get("environmentName").toString().trim();
                        String tableName = tabProps.get("tableName").toString().trim();
                        String stmId = tabProps.get("stmId").toString().trim();
                        String wfStatus = tabProps.get("WF_STATUS").toString().trim();
                        tabVo.setComments(tableDef);
                        tabVo.setTableComments(tableComments);
                        tabVo.setLogicalTableName(logTabName);
                        tabVo.setUsedGapAnalytis(usedInGapAnalys);
                        tabVo.setUserDefined1(userDef1);
                        tabVo.setUserDefined2(userDef2);
                        tabVo.setUserDefined3(userDef3);
                        tabVo.setUserDefined4(userDef4);
                        tabVo.setUserDefined5(userDef5);
                        tabVo.setTableClass(tableClass);
                        tabVo.setTableAlias(tableAlias);
                        tabVo.setUserDefined6(userDef6);
                        tabVo.setUserDefined7(userDef7);
                        tabVo.setUserDefined8(userDef8);
                        tabVo.setUserDefined9(userDef9);
                        tabVo.setUserDefined10(userDef10);
                        tabVo.setSystemId(systemId);
                        tabVo.setEnvName(sysEnvName);
                        tabVo.setTableName(tableName);
                        tabVo.setStmId(stmId);
                        tabVo.setStatus(wfStatus);
                        return tabVo;
                    }

                    /**
                     * Column counterpart of updateSysTableJSON: identity fields and WF_STATUS are
                     * trimmed. Flag values such as SDI_FLAG and BUSINESS_KEY_FLAG are copied as
                     * sent, without the 0/1 to N/Y conversion of buildMapVOJSON.
                     */
                    public TableColumnVo updateSysTableColumnJSON(String tableColsProps) throws JSONException{
                        TableColumnVo tabColVo = new TableColumnVo();
                        JSONObject tabColProps = new JSONObject(tableColsProps);
                        String colDef = tabColProps.get("COLUMN_DEF").toString();
                        tabColVo.setColumnDefination(colDef);
                        String colComments = tabColProps.get("COLUMN_COMMENTS").toString();
                        tabColVo.setColumnComments(colComments);
                        String logColName = tabColProps.get("LOGICAL_COLUMN_NAME").toString();
                        tabColVo.setLogicalColumnName(logColName);
                        String usedInGapAnalys = tabColProps.get("USED_IN_GAP_ANALYSIS").toString();
                        tabColVo.setUsedInGapAnalysis(usedInGapAnalys);
                        String sdiFlag = tabColProps.get("SDI_FLAG").toString();
                        tabColVo.setSdiFlag(sdiFlag);
                        String sdiDesc = tabColProps.get("SDI_DESCRIPTION").toString();
                        tabColVo.setSdiDescription(sdiDesc);
                        String userDef1 = tabColProps.get("USER_DEFINATION1").toString();
                        tabColVo.setUserDef1(userDef1);
                        String userDef2 = tabColProps.get("USER_DEFINATION2").toString();
                        tabColVo.setUserDef2(userDef2);
                        String userDef3 = tabColProps.get("USER_DEFINATION3").toString();
                        tabColVo.setUserDef3(userDef3);
                        String userDef4 = tabColProps.get("USER_DEFINATION4").toString();
                        tabColVo.setUserDef4(userDef4);
                        String userDef5 = tabColProps.get("USER_DEFINATION5").toString();
                        tabColVo.setUserDef5(userDef5);
                        String columnClass = tabColProps.get("COLUMN_CLASS").toString();
                        tabColVo.setColumnClass(columnClass);
                        String columnAlias = tabColProps.get("COLUMN_ALIAS").toString();
                        tabColVo.setColumnAlias(columnAlias);
                        String businessKeyFlag = tabColProps.get("BUSINESS_KEY_FLAG").toString();
                        tabColVo.setBusinessKeyFlag(businessKeyFlag);
                        String userDef6 = tabColProps.get("USER_DEFINATION6").toString();
                        tabColVo.setUserDef6(userDef6);
                        String userDef7 = tabColProps.get("USER_DEFINATION7").toString();
                        tabColVo.setUserDef7(userDef7);
                        String userDef8 = tabColProps.get("USER_DEFINATION8").toString();
                        tabColVo.setUserDef8(userDef8);
                        String userDef9 = tabColProps.get("USER_DEFINATION9").toString();
                        tabColVo.setUserDef9(userDef9);
                        String userDef10 = tabColProps.get("USER_DEFINATION10").toString();
                        tabColVo.setUserDef10(userDef10);
                        String systemId = tabColProps.get("systemId").toString().trim();
                        tabColVo.setSystemId(systemId);
                        String sysEnvName = tabColProps.get("environmentName").toString().trim();
                        tabColVo.setSysEnvName(sysEnvName);
                        String tableName = tabColProps.get("tableName").toString().trim();
                        tabColVo.setTableName(tableName);
                        String columnName = tabColProps.get("columnName").toString().trim();
                        tabColVo.setColumnName(columnName);
                        String stcmId = tabColProps.get("stcmid").toString().trim();
                        tabColVo.setStcmid(stcmId);
                        String wfStatus = tabColProps.get("WF_STATUS").toString().trim();
                        tabColVo.setStatus(wfStatus);
                        return tabColVo;

                    }

                    /**
                     * Applies an edit bundle that may carry any of four sections (system,
                     * environment, table, column), each a nested JSON value turned back into text,
                     * plus LOGINUSER. Present sections are applied in that order, and the booleans
                     * they return are not checked. loginUser stays null when LOGINUSER is absent.
                     */
                    public boolean advancedBusinessProperties(String advancedBusProps, String systemName, String systemEnvName) throws JSONException, SQLException, DaoException{
                        String systemProps =  null;
                        String systemEnvProps = null;
                        String systemTableProps = null;
                        String systemTableColProps = null;
                        String loginUser = null;
                        boolean sysDefFlag = false;
                        boolean sysEnvFlag = false;
                        boolean sysTabFlag = false;
                        boolean sysTabColFlag = false;
                        JSONObject advBusPropJSONObj = new JSONObject(advancedBusProps);
                        if(advBusPropJSONObj.has("SYSTEM_DEFINITION_DETAILS")){
                            systemProps = advBusPropJSONObj.get("SYSTEM_DEFINITION_DETAILS").toString();
                        }
                        if(advBusPropJSONObj.has("SYS_CON_ENVIRONMENTS")){
                            systemEnvProps =  advBusPropJSONObj.get("SYS_CON_ENVIRONMENTS").toString();
                        }
                        if(advBusPropJSONObj.has("SYSTEM_TABLE_METADATA")){
                            systemTableProps = advBusPropJSONObj.get("SYSTEM_TABLE_METADATA").toString();
                        }
                        if(advBusPropJSONObj.has("SYSTEM_TABLE_COLUMN_METADATA")){
                            systemTableColProps = advBusPropJSONObj.get("SYSTEM_TABLE_COLUMN_METADATA").toString();
                        }
                        if(advBusPropJSONObj.has("LOGINUSER")){
                            loginUser = advBusPropJSONObj.get("LOGINUSER").toString();
                        }
                        if(systemProps != null){
                            updateSystemDetails(systemProps, loginUser);
                        }
                        if(systemEnvProps !=null){
                            updateSystemEnvDetails(systemEnvProps, loginUser);
                        }
                        if(systemTableProps !=null){
                            updateSystemTableMetadata(systemTableProps, loginUser);
                        }
                        if(systemTableColProps !=null){
                            updateSystemTableColumnMetadata(systemTableColProps, loginUser);
                        }
                        // Source and target metadata are refreshed for the named system
                        // environment after the updates, even when no section was present, and
                        // true is returned whenever no exception escapes.
                        new MetaDataLoader();
                        MetaDataLoader.autoUpdateSourceMetadata(systemName,systemEnvName);
                        MetaDataLoader.autoUpdateTargetMetadata(systemName,systemEnvName);
                        return true;
                    }
                    
                    /**
                     * Returns false when the codeset already holds a code with the same trimmed
                     * value in the same system and environment, compared case-insensitively.
                     * systemInfo must split on ":" into at least two parts, system then
                     * environment: "CRM:DEV" checks environment DEV, and "CRM::7" checks an empty
                     * environment.
                     */
                    public static boolean validateCode(String codesetId,String codeValue,String systemInfo){
                        boolean flag = true;
                        CodeHelper codeHelper = new CodeHelper();
                        List<CodeVo> codeVos = codeHelper.getCodesList(codesetId.trim());
                        String[] systemTokens = systemInfo.split(":");
                        for(CodeVo vo : codeVos) {
                                if(vo.getSystemName().equalsIgnoreCase(systemTokens[0].trim()) && vo.getSystemEnvName().equalsIgnoreCase(systemTokens[1].trim()) && vo.getCodeValue().equalsIgnoreCase(codeValue.trim())) {
                                        flag = false;
                                        break;
                                }
                        }
                        return flag;
                    }
                    
                    /**
                     * Holds the same environment list as index 1 of getCodesetsAndEnvironments,
                     * wrapped alone in an outer list; on failure the outer list is empty.
                     */
                    public static List getSystemEnvironments(){
                        List<List<String>> codesetsAndEnvs = new ArrayList<List<String>>();
                        try{
                            List envList = new ArrayList();
                            CodeHelper codeHelper = new CodeHelper();
                            Map<String, ArrayList<String>> allCodesList = codeHelper.getSystemEnvs();
                            /*
                         * Step1: getting list of all system environments.
                         * Key: systemId:systemName
                         * Values: environments
                             */
                            for (Map.Entry<String, ArrayList<String>> entry : allCodesList.entrySet()) {
                                String strTmp = entry.getKey();
                                String[] temp = strTmp.split(":");
                                String sysId  = temp[0];
                                String sysName = temp[1];
                                ArrayList<String> alEnvs = entry.getValue();
                                if(alEnvs!=null){
                                        // systems is having Zero environment
                                        if(alEnvs.size()==0){
                                                envList.add(sysName + "::" + sysId);
                                                continue;
                                        }
                                        // system id and system name
                                        if(!envList.contains(sysName + "::" + sysId))
                                                envList.add(sysName + "::" + sysId);
                                        // system environments
                                        for (int j = 0; j < alEnvs.size(); j++) {
                                                if(!envList.contains(sysName + ":" + alEnvs.get(j) + ":" + sysId))
                                                        envList.add(sysName + ":" + alEnvs.get(j) + ":" + sysId);
                                        }
                                }

                            }
                            codesetsAndEnvs.add(envList);
                        }catch(Exception e){
                            logger.error(e);
                        }
                        return codesetsAndEnvs;
                    }
                    
                    /**
                     * Returns the helper's grid text of change-log entries for the map.
                     */
                    public static String getChangeLogDetaisAsGrid(String mapId){
                        MappingHelper mappingHelper = new MappingHelper();
                        return mappingHelper.getChangeLogDetaisAsGrid(mapId);
                    }
                    
                    /**
                     * True when a code in the codeset has the given value (case-insensitive,
                     * untrimmed), the system and environment named by systemEnvironment, and the
                     * same code name as codeId's code. systemEnvironment needs at least two colon
                     * parts, which is why checkInSpecification widens "CRM:7" to "CRM::7".
                     */
                    public static boolean isDuplicateCode(String codeStandardValue,String systemEnvironment, String codesetId,String codeId){
                        boolean flag = false;
                        CodeHelper codeHelper = new CodeHelper();
                        List<CodeVo> codeVOsList = codeHelper.getCodesList(codesetId);
                        String[] environmentDetails = systemEnvironment.split(":");
                        CodeVo codeVo = codeHelper.getCodeDetails(codeId.trim());
                        for(CodeVo vo : codeVOsList){
                            if(vo.getCodeValue().equalsIgnoreCase(codeStandardValue) && environmentDetails[0].equalsIgnoreCase(vo.getSystemName()) && environmentDetails[1].equalsIgnoreCase(vo.getSystemEnvName()) && vo.getCodeName().equalsIgnoreCase(codeVo.getCodeName())){
                                flag = true;
                                break;
                            }
                        }
                        return flag;
                    }
                    /**
                     * This setter and setFlexFieldPermission go straight to the DAO without
                     * catching anything.
                     */
                    public void setChangeLogPermission(String userName,String permName,String permValue)
                    {
                        MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
                                dwrManagerDao.setChangeLogPermission(userName,permName,permValue);
                    }
                    public void setFlexFieldPermission(String userName,String permName,String permValue)
                    {
                        MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
                                dwrManagerDao.setFlexFieldPermission(userName,permName,permValue);
                    }

                    /**
                     * Returns the DAO's database type for the system environment; exceptions are
                     * not caught here.
                     */
                    public String getDataBaseType(String systemId, String envName) {
                        MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
                        return dwrManagerDao.getDataBaseType(systemId,envName);
                    }

	/**
	 * Returns null when the DAO throws; the log entry escapes both node and project id.
	 */
	public String getSubjectsByProjId(String node,String projId,String parentSubjectId){
		String subsString = null;
		MappingManagerDAO dwrManagerDao = null;
		try{
			dwrManagerDao = new MappingManagerDAO();
			subsString = dwrManagerDao.getSubjectsByProjId(node,projId,parentSubjectId);
		}catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getSubjectsByProjId method,for node" + node + " projId: "+projId), e);
		}

		return subsString;
	}

    /**
     * Returns null rather than an empty list when the DAO throws.
     */
    public List<String> getPublishedProjectsTree(String node)
    {
        List<String> projectList = null;
        try
        {
            MappingManagerDAO dwrManagerDao = new MappingManagerDAO();
            projectList = dwrManagerDao.getPublishedProjectsTree(node);
        }
        catch(Exception e)
        {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getPublishedProjectsTree method,for node" + node), e);
        }
        return projectList;

    }
                    
}
