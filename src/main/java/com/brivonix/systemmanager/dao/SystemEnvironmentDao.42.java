package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for system environments, DQ and impact scores, and mapping names. Each method takes
 * a pooled connection unless the caller passes one in, and releases what it owns in finally. Read
 * methods log errors and return whatever they collected. Only updateDQScoreAndImpactScore throws
 * to the caller.
 */
public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class); 
	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;

    
	    /**
	     * This Method will identify Passive Environment for the Specific Version Count and Retention Period
	     * 
	     * @param systemId  System Id of the Environment
	     * @param envId Id of the Environment
	     * @param versionCount Number of Version of the Environment to be Retained
	     * @param retentionPeriod retentionPeriod of the Environment in the System 
	     * @return List of Environments after applying the version Count and Retention Period
	     */ 
	    public List<SystemEnvironmentVO> getPassiveEnvToDelete(String systemId, String envId, Integer versionCount, Integer retentionPeriod)
	    {
	    	ResultSet rs= null;
			Connection con=null;
			PreparedStatement pstm = null;
			ArrayList<SystemEnvironmentVO> envList =new ArrayList<SystemEnvironmentVO>();
			try
			{
				con =  ADSConnectionPool.getConnection();
				Timestamp timeStamp = CommonDao.getDateTime();
				/*Retention Period*/
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(timeStamp.getTime());
				// The cutoff is the current time minus retentionPeriod months, so a period of 3
				// keeps the last three months. A null retentionPeriod or versionCount fails on
				// unboxing, and that exception is not caught here.
				cal.add(Calendar.MONTH, retentionPeriod*-1);
				timeStamp = new Timestamp(cal.getTime().getTime());
				
			
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getPassiveEnvToDelete"));
				pstm.setString(1, envId);
				pstm.setString(2, systemId);
				pstm.setInt(3, versionCount);
				// The cutoff is bound as text in Timestamp.toString form, yyyy-mm-dd
				// hh:mm:ss.fffffffff.
				pstm.setString(4, timeStamp.toString());
				rs = pstm.executeQuery();
				while (rs.next()) {
					SystemEnvironmentVO envObj = new SystemEnvironmentVO();
					envObj.setSceid(rs.getString("SCE_ID"));
					envObj.setVersion(rs.getString("VERSION"));
					envObj.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					envList.add(envObj);
				}
			}
			catch (SQLException sqlException)
		 	{
	    		logger.error("Exception Occured during Method getPassiveEnvToDelete ");
	    		// On a SQL error the rows read before the failure are still returned.
	    		return envList;
	       	}
			 finally {
			ADSConnectionPool.release(rs, pstm, con);
			}
			return envList;
	    }
		   
		/**
		 *  Update Objects DQSCORE and Impact Score By IdName Clumn For Table or Column or Environment Type
		 * @param envId
		 * @param tblId
		 * @param colId
		 * @param DqScore
		 * @param impactScore
		 * @throws DaoException
		 * @throws SQLException
		 * @return boolean updateFlag 
		 */
		public boolean updateDQScoreAndImpactScore(int envId, int tblId, int colId, float DqScore, float impactScore) throws DaoException, SQLException
		{	
			Connection con=null;
			PreparedStatement pstm=null;
			boolean updateFlag = false;
	
			
			con = ADSConnectionPool.getConnection();
			try
			{
				// The first positive id wins, checked in the order environment, table, column.
				// Parameters 1 and 2 are the scores and parameter 3 is the id in every query. If
				// all ids are zero or less, a RuntimeException is thrown unwrapped, and finally
				// still releases the connection.
				if(envId > 0)
				{
					 pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtenvdqscoreandimpactscorebysceid"));
					 pstm.setInt(3, envId);
				}
				else if(tblId > 0)
				{
					 pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqscoreandimpactscorebystmid"));
					 pstm.setInt(3, tblId);
				}
				else if(colId > 0)
				{
					 pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtcoldqscoreandimpactscorebystcmid"));
					 pstm.setInt(3, colId);
				}
				else 
				{
					throw new RuntimeException("PrepareStatement Object Not Found in updateDQScoreAndImpactScore");
				}
	
				pstm.setFloat(1, DqScore);
				pstm.setFloat(2, impactScore);
				int i = pstm.executeUpdate();
				// Matching no row returns false instead of throwing.
				if(i > 0 ) updateFlag = true;
				
			}
			catch (SQLException e1)
			{
				logger.error("Exception Occured during Mehtod updateDQSCOREDetails ", e1);
				throw new DaoException("Exception Occured during Mehtod updateDQSCOREDetails ");
			}
		  	finally
			{
		  		ADSConnectionPool.release(null,pstm,con);
			}
			return updateFlag;
		}
		
		
		 
		/**
		 * Map Name, Subject Name and Project Name of one mapping.
		 * 
		 * @param mapSeqId Sequence Id of the mapping
		 * @param con Connection to use when useConnection is true
		 * @param useConnection whether the given connection is used instead of a pooled one
		 * @return {SUBJECT_NAME:subjectName, PROJECT_NAME:projectName, MAP_NAME:mapName}
		 */
		public JSONObject getMapProjectSubjectNameByMapSeqId(int mapSeqId, Connection con, boolean useConnection) 
		{
			ResultSet rs= null;
			PreparedStatement pstm = null;
		 
			JSONObject subProjMapInfo = new JSONObject();
		  
			try
			{
			  	// When useConnection is true the caller owns con. Only the statement and result
			  	// set are released here.
			  	if(!useConnection) con =  ADSConnectionPool.getConnection(); 
			  	 
			  	pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmapprojectsubjectnamebymapseqid"));
			  	pstm.setInt(1, mapSeqId);
			  	rs = pstm.executeQuery();
			  	 
				// If several rows match, the last one wins. With no row, or on an error, the
				// object stays empty.
				while (rs.next())
				{
					// Only a null subject becomes "". With org.json, a null project or map name
					// leaves that key out.
					subProjMapInfo.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
					subProjMapInfo.put("PROJECT_NAME", rs.getString("PROJ_NAME"));
					subProjMapInfo.put("MAP_NAME", rs.getString("MAP_NAME"));
				}
			} catch (Exception e) {
			    logger.error("Exception Occured during Method getMapProjectSubjectNameByMapSeqId ");
			} finally {
			 	ADSConnectionPool.release(rs, pstm);
			 	if(!useConnection) {
			 		ADSConnectionPool.release(con);
			 	}
			}
			 
			return subProjMapInfo;
		}

		 /**
		  * Map Name,Subject Name and Project Name by MapSeqId for All Levels
		  * 
		  * @return mapdetails {MAP_ID:[mapName, subjectName, projectName]}
		  */
		 public Map<Integer,String[]> getAllMapProjectSubjectNameByMapSeqIdForAllLevels() 
		 {
			 ResultSet rs= null;
			 PreparedStatement pstm = null;
			 Connection con=null;
			 Map<Integer, String[]> mapdetails = new HashMap<Integer, String[]>();
			 
			 try
			 {
				 con = ADSConnectionPool.getConnection();
				 pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallmapprojectsubjectnamebymapseqid"));
				 rs = pstm.executeQuery();
					 
				 while (rs.next())
				 {
					 // Null names become "". A repeated MAP_ID keeps the last row read.
					 mapdetails.put(rs.getInt("MAP_ID"), new String[] {rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"), rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"), rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME")});
				 }	
			 } 
			 catch (Exception e) 
			 {
			    logger.error("Exception Occured during Method getAllMapProjectSubjectNameByMapSeqIdForAllLevels ");
			 }
			 finally 
			 {
				 ADSConnectionPool.release(rs, pstm, con);
			 }
				 return mapdetails;
		 }
		 
		/***
		* This method fills Map Name, Subject Name and Project Name into the entries of uniqueMap,
		* keyed at the system, environment, table or column level given by gridType.
		* 
		*/
		
	    public Map<String, JSONObject> getMapProjectSubjectNameByMapSeqIdForAllLevels(Map<String, JSONObject> uniqueMap, Connection con, boolean useConnection, String gridType) 
		{
			ResultSet rs= null;
			PreparedStatement pstm = null;
		 
			JSONObject subProjMapInfo = new JSONObject();
			
			String dynamicKey = "";
			// The selected SRC_KEY and TGT_KEY must be built exactly like the uniqueMap keys, such
			// as system:environment:table:column. A non-empty XPath replaces the table name. The
			// checks run from column down to system, and the first one contained in gridType wins.
			// A null gridType throws here, outside the try.
			if(gridType.contains("col")) dynamicKey = "MPS.SRC_SYSTEM_NAME+':'+MPS.SRC_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (SRC_XPATH IS NULL OR SRC_XPATH='') THEN SRC_TABLE_NAME ELSE SRC_XPATH END+':'+MPS.SRC_COLUMN_NAME AS SRC_KEY,MPS.TGT_SYSTEM_NAME+':'+MPS.TGT_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (TGT_XPATH IS NULL OR TGT_XPATH='') THEN TGT_TABLE_NAME ELSE TGT_XPATH END+':'+MPS.TGT_COLUMN_NAME AS TGT_KEY";
			else if(gridType.contains("tab")) dynamicKey = "MPS.SRC_SYSTEM_NAME+':'+MPS.SRC_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (SRC_XPATH IS NULL OR SRC_XPATH='') THEN SRC_TABLE_NAME ELSE SRC_XPATH END AS SRC_KEY,MPS.TGT_SYSTEM_NAME+':'+MPS.TGT_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (TGT_XPATH IS NULL OR TGT_XPATH='') THEN TGT_TABLE_NAME ELSE TGT_XPATH END AS TGT_KEY";
			else if(gridType.contains("env")) dynamicKey = "MPS.SRC_SYSTEM_NAME+':'+MPS.SRC_SYSTEM_ENVIRONMENT_NAME AS SRC_KEY,MPS.TGT_SYSTEM_NAME+':'+MPS.TGT_SYSTEM_ENVIRONMENT_NAME AS TGT_KEY";
			else if(gridType.contains("sys")) dynamicKey = "MPS.SRC_SYSTEM_NAME AS SRC_KEY,MPS.TGT_SYSTEM_NAME AS TGT_KEY";
			try
			{
			  	if(!useConnection) con =  ADSConnectionPool.getConnection(); 
			  	
			  	ArrayList<String> mapSeqIds = new ArrayList<String>();
			 
			  	for(Iterator<String> it = uniqueMap.keySet().iterator(); it.hasNext();) {
			 		String uniqueMapSpecKey = it.next();
			 		// Trimming and a Long round trip make each id a plain number before it is
			 		// joined into the query text. For example " 0042 " becomes "42". A non-numeric
			 		// id throws before any query runs, so uniqueMap comes back unchanged.
			 		mapSeqIds.add(String.valueOf(Long.parseLong(uniqueMap.get(uniqueMapSpecKey).getString("mapseqid").trim())));
			 	}
	
				// Ids are sent in batches of at most 10000, so 25000 ids run three queries of
				// 10000, 10000 and 5000. An empty uniqueMap gives no batch and no query.
				List<List<String>> splittedMapSeqIdList = Lists.partition(mapSeqIds, 10000);
				
				for(List<String> singleList : splittedMapSeqIdList) {
					System.out.println("DB Processing for : "+singleList.size());
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmapprojectsubjectnamebymapseqid")
				  			.replaceAll("#KEY#", dynamicKey).replaceAll("#IDS#", StringUtils.join(singleList,",")));
					rs = pstm.executeQuery();
					
					while (rs.next())
					{
						subProjMapInfo.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
						subProjMapInfo.put("PROJECT_NAME", rs.getString("PROJ_NAME"));
					  	subProjMapInfo.put("MAP_NAME", rs.getString("MAP_NAME"));
					  	
					  	// One row can fill both its source and its target entry. When several rows
					  	// hit the same key, the last row read sets its mapping, subject area and
					  	// project.
					  	if(uniqueMap.containsKey(rs.getString("SRC_KEY"))) {
					  		JSONObject object3 = uniqueMap.get(rs.getString("SRC_KEY"));
					  		object3.put("mapping", rs.getString("MAP_NAME"));
						  	object3.put("subjectarea", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
						  	object3.put("project", rs.getString("PROJ_NAME"));
						  	uniqueMap.put(rs.getString("SRC_KEY"), object3);
					  	}
					  	
					  	if(uniqueMap.containsKey(rs.getString("TGT_KEY"))) {
					  		JSONObject object3 = uniqueMap.get(rs.getString("TGT_KEY"));
				  			object3.put("mapping", rs.getString("MAP_NAME"));
						  	object3.put("subjectarea", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
						  	object3.put("project", rs.getString("PROJ_NAME"));
						  	uniqueMap.put(rs.getString("TGT_KEY"), object3);
					  	}
					}
				}
			} catch (Exception e) {
			    logger.error("Exception Occured during Method getMapProjectSubjectNameByMapSeqId ");
			} finally {
			 	ADSConnectionPool.release(rs, pstm);
			 	if(!useConnection) {
			 		ADSConnectionPool.release(con);
			 	}
			}
			return uniqueMap;
		
	}
	    
	 
	    public JSONObject getDQScoreDetailsByObjectNameWithActualTabelName(String systemName, String environmentName, String tableName, String actualTableName,String columnName, String impactAnalysisObjectType) 
	    {
	    	try
			{
				if (impactAnalysisObjectType.equals("TABLE") || impactAnalysisObjectType.equals("COLUMN"))
				{
					// Slashes are read as dots and case is ignored. "dbo/Orders" against actual
					// name "DBO.ORDERS" passes "DBO.ORDERS" on. An exception here is only logged,
					// and the lookup still runs with the original name.
					if (actualTableName.equalsIgnoreCase(tableName.replace("/",".")))
					{
						tableName = actualTableName;
					}
				}
			}
			catch(Exception e){
				logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectNameWithActualTabelName");
			}
			 JSONObject jsonDQScoreDetails = getDQScoreDetailsByObjectName( systemName,  environmentName,  tableName,  columnName,  impactAnalysisObjectType);
			
			 return jsonDQScoreDetails;
	    }
	    
	    
	    /**
	     *  Method to get DQ Score For Objects
	     *  
	     *  @param systemName Name of the System 
	     *  @param environmentName Name of the Environment
	     *  @param tableName Table Name 
	     *  @param columnName Column Name
	     *  @param impactAnalysisObjectType Object Type Which need to find the DQScore Value 
	     *  @return JsonDQScoreDetails {dqscore:DQScoreValue,impact_score:ImpactScoreValue}
	     */
	    public JSONObject getDQScoreDetailsByObjectName(String systemName, String environmentName, String tableName, String columnName, String impactAnalysisObjectType) 
		{
			ResultSet rs= null;
			Connection con = null;
			PreparedStatement pstm = null;
			JSONObject jsonDQScoreDetails = new JSONObject();
			int count=0, objectTypeId =0;
			try
			{
				con = ADSConnectionPool.getConnection();
				
				// Any type other than COLUMN, TABLE or ENVIRONMENT is looked up by system name
				// alone. The ++count bindings must follow the placeholder order of each query.
				if(impactAnalysisObjectType.equals("COLUMN"))
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebycolumnname"));
					pstm.setString(++count, columnName);
					// The table name is bound with a leading "/".
					pstm.setString(++count, "/"+tableName);
					pstm.setString(++count, environmentName);
					pstm.setString(++count, systemName);
					pstm.setString(++count, "Active");					 
				}
				else if (impactAnalysisObjectType.equals("TABLE"))
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebytablename"));
					pstm.setString(++count, "/"+tableName);
					pstm.setString(++count, environmentName);
					pstm.setString(++count, systemName);
					pstm.setString(++count, "Active");					 
				}
				else if (impactAnalysisObjectType.equals("ENVIRONMENT"))
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebyenvname"));
					pstm.setString(++count, environmentName);
					pstm.setString(++count, systemName);
					pstm.setString(++count, "Active");
				}
				else
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdibysystemname"));
					pstm.setString(++count, systemName);
				}

				rs=pstm.executeQuery();
				float DQSCORE = 0, IMPACT_SCORE = 0;
				int id = -1;
				String DECLARATION_PATH = "";
				JSONArray sdiNameArray = new JSONArray();
				// Only the first row is used. With no row the result has objectid -1, zero scores,
				// an empty declaration path and an empty sdi array.
				if (rs.next())
				{
				    // A non-numeric ID throws here, and the method returns an empty object.
				    id = Integer.parseInt(rs.getString("ID"));
					
					// The system query's scores are not read, so they stay 0.
					if(!impactAnalysisObjectType.equals("SYSTEM")) {
						DQSCORE = rs.getFloat("DQSCORE");
						IMPACT_SCORE = rs.getFloat("IMPACT_SCORE");
					}
					if (impactAnalysisObjectType.equals("TABLE") || impactAnalysisObjectType.equals("COLUMN") )
					{
					    DECLARATION_PATH = rs.getString("DECLARATION_PATH");
					}
					
					SDIAssociationsDao sdiDao = new SDIAssociationsDao();
					// The SDI lookup runs on this method's connection, which finally releases
					// after it.
					List<SDIAssociation> sdiList = sdiDao.getSDIAssociations(id, objectTypeId, con, true);
					for (SDIAssociation sdi : sdiList){
					    JSONObject sdiName = new JSONObject();
					    
					    sdiName.put("sdiname", sdi.getSdiClassName());
					    sdiNameArray.put(sdiName);	
					}
				}
				jsonDQScoreDetails.put("objectTypeid", objectTypeId);
				jsonDQScoreDetails.put("objectid", id);
				jsonDQScoreDetails.put("dqscore", DQSCORE);
				jsonDQScoreDetails.put("impact_score", IMPACT_SCORE);
				jsonDQScoreDetails.put("declaration_path", DECLARATION_PATH);
				jsonDQScoreDetails.put("sdi", sdiNameArray);
			}
			catch(Exception e){
				logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectName");
			}
			finally{
			  	ADSConnectionPool.release(rs, pstm);
			  	ADSConnectionPool.release(con);
			}
			return jsonDQScoreDetails;
		}
}
