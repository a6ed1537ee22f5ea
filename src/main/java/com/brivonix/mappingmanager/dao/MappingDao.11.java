package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Database operations for mapping specifications: updating them, reading
 * source and target tables, transformations, deleting rows and building the
 * header of the mapping specification export.
 */
public class MappingDao {

	
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	
	Timestamp timeStamp;

	/**
	 * Method to update mapspec
	 * @param mappingVo
	 * @param loginUser
	 * @throws SQLException
	 * @throws DaoException
	 */
	public void updateMapspec(MappingSpecificationVo mappingVo, String loginUser) throws SQLException, DaoException{
       
		Connection con = null;
		PreparedStatement pstm = null ;
		try{
	
			con = ADSConnectionPool.getConnection();
			String mapSeqId = mappingVo.getMapSequenceId();
			// Parameter positions must match the placeholder order in the externally read query.
			// Positions 20 to 23 bind the login user and the timestamp twice.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecbymapspecvo"));
			pstm.setString(1, getDecodedValue(mappingVo.getSourceTable()));//srcTableName
			pstm.setString(2, getDecodedValue(mappingVo.getSourceColumn()));//srcColName
			pstm.setString(3, getDecodedValue(mappingVo.getSrcSystemName()));//srcSystemName
			pstm.setString(4, getDecodedValue(mappingVo.getTargetTable()));//tgtTableName
			pstm.setString(5, getDecodedValue(mappingVo.getTargetColumn()));//tgtColName
			pstm.setString(6, getDecodedValue(mappingVo.getTgtSystemName()));//tgtSystemName
			pstm.setString(7, getDecodedValue(mappingVo.getSrcColLength()));//srcColLength
			pstm.setString(8, getDecodedValue(mappingVo.getSrcColDataType()));//srcColDataType
			pstm.setString(9, getDecodedValue(mappingVo.getSrcColPrecision()));//srcColPrecision	
			pstm.setString(10, getDecodedValue(mappingVo.getSrcColIdentityFlag()));//srcColIdentityFlag
			pstm.setString(11, getDecodedValue(mappingVo.getSrcColNullableFlag()));//srcColNullableFlag
			pstm.setString(12, getDecodedValue(mappingVo.getSrcMinValue()));//srcMinValue
			pstm.setString(13, getDecodedValue(mappingVo.getSrcMaxValue()));//srcMaxValue
			pstm.setString(14, getDecodedValue(mappingVo.getTgtColDataType()));//tgtColDataType
			pstm.setString(15, getDecodedValue(mappingVo.getTgtColPrecision()));//tgtColPrecision	
			pstm.setString(16, getDecodedValue(mappingVo.getTgtColLength()));//tgtColLength
			pstm.setString(17, getDecodedValue(mappingVo.getTgtPrimaryKeyFlag()));//tgtPrimaryKeyFlag
			pstm.setString(18, getDecodedValue(mappingVo.getTgtNaturalKeyFlag()));//tgtNaturalKeyFlag
			pstm.setString(19, mappingVo.getProjId());//proj_id
			pstm.setString(20, loginUser);
			pstm.setTimestamp(21, timeStamp);
			pstm.setString(22, loginUser);
			pstm.setTimestamp(23, timeStamp);
			pstm.setString(24, mappingVo.getMapId());
			pstm.setString(25, getDecodedValue(mappingVo.getBusinessRule()));//BUSINESS_RULE
			// The map sequence id must be numeric. NumberFormatException is not caught and reaches
			// the caller.
			pstm.setInt(26, Integer.parseInt(mapSeqId));
			pstm.setString(27, getDecodedValue(mappingVo.getUserDefin1()));
			pstm.setString(28, getDecodedValue(mappingVo.getUserDefin2()));
			pstm.setString(29, getDecodedValue(mappingVo.getUserDefin3()));
			pstm.setString(30, getDecodedValue(mappingVo.getUserDefin4()));
			pstm.setString(31, getDecodedValue(mappingVo.getUserDefin5()));
			pstm.setString(32, getDecodedValue(mappingVo.getUserDefin6()));
			pstm.setString(33, getDecodedValue(mappingVo.getUserDefin7()));
			pstm.setString(34, getDecodedValue(mappingVo.getUserDefin8()));
			pstm.setString(35, getDecodedValue(mappingVo.getUserDefin9()));
			pstm.setString(36, getDecodedValue(mappingVo.getUserDefin10()));
			pstm.setString(37, getDecodedValue(mappingVo.getMapSpecRowComments()));
	
			pstm.executeUpdate();
		}catch(SQLException sqlException){
				logger.error(ApplicationUtil.escapeJava("Exception occured in method : updateMapspec with params mappingVo : "+mappingVo+", loginUser:"+loginUser+"  "), sqlException);				
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Method to update mapspec Mapping Project details
	 * 
	 * @param mappingVo
	 * @param loginUser
	 * @throws SQLException
	 * @throws DaoException
	 */
	
	public int updateMapspecMapProjDtls(MappingSpecificationVo mappingVo, String loginUser) throws SQLException, DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		int retVal = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecmapprojdtls"));
			// All three ids must be numeric strings; NumberFormatException propagates to the
			// caller.
			pstm.setInt(1, Integer.parseInt(mappingVo.getProjId()));
			pstm.setInt(2, Integer.parseInt(mappingVo.getMapId()));
			pstm.setInt(3, Integer.parseInt(mappingVo.getMapSequenceId()));
			// Returns the updated row count. It is 0 both when no row matched and when a
			// SQLException was logged.
			retVal = pstm.executeUpdate();
			
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method: updateMapspecMapProjDtls with params mappingvo:"+mappingVo+", loginuser : "+loginUser+"  "), sqlException);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return retVal;
	}
	
	/**
	 * Method to get techProrpeties 
	 * @param mappingVo
	 * @param srcAttName
	 * @param flag
	 * @return
	 * @throws SQLException
	 */
	private TableAttributesVo getTechPropreties(MappingSpecificationVo mappingVo, String srcAttName, boolean flag) throws SQLException{
			Connection con = null;ResultSet rs = null;
			PreparedStatement pstm = null;
			String sysName=null; String tabName=null;
			try{
						con = ADSConnectionPool.getConnection();
						
						// A true flag looks up the column in the source system and table; false
						// uses the target system and table.
						if(flag){
							sysName = mappingVo.getSrcSystemName();
							tabName = mappingVo.getSourceTable();
						}
						else{  
							sysName = mappingVo.getTgtSystemName();
							tabName = mappingVo.getTargetTable();
						}
						
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecttechprop"));
						pstm.setString(1, tabName);
						pstm.setString(2, srcAttName);
						pstm.setString(3, sysName);
						rs = pstm.executeQuery();
						// Only the first matching row is used. Null is returned when nothing
						// matches or a SQLException occurs.
						if(rs.next()){
						String columnName = rs.getString("COLUMN_NAME");
						String columnDataType = rs.getString("COL_DATATYPE");
						String columnLength = rs.getString("COL_LENGTH");
						String columnPrecision = rs.getString("COL_PRECISION");
						String identityFlag = rs.getString("COL_IDENTITY_FLAG");
						String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
						String minValue = rs.getString("MIN_VALUE");
						String maxVlaue = rs.getString("MAX_VALUE");
						String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
						String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
						
						TableAttributesVo tableAttributesVo = new TableAttributesVo();
						tableAttributesVo.setColumnName(columnName);
						tableAttributesVo.setColumnDataType(columnDataType);
						tableAttributesVo.setColumnLength(columnLength);
						tableAttributesVo.setColumnPrecision(columnPrecision);
						tableAttributesVo.setIdentityFlag(identityFlag);
						tableAttributesVo.setColNullableFlag(colNullableFlag);
						tableAttributesVo.setMinValue(minValue);
						tableAttributesVo.setMaxVlaue(maxVlaue);
						tableAttributesVo.setPrimaryKeyFlag(primaryKeyFlag);
						tableAttributesVo.setNaturalKeyFlag(naturalKeyFlag);
						return tableAttributesVo;
						}
						else{
							return null;	
						}
						
			}catch(SQLException sqlException){
				logger.error(ApplicationUtil.escapeJava("Exception occured in method: getTechPropreties with param mappingVo :"+mappingVo+", srcAttName : "+srcAttName+", flag : "+flag+"   "), sqlException);				
			}
			finally{
				ADSConnectionPool.release(rs,pstm,con);
			}
			return null;
	}
	
	
	/**
	 * Method to load the tables for tree structure
	 * @return
	 * @throws DaoException 
	 */
	public List getSrcTgtTables(String projId,String subId) throws DaoException {
		// Source rows come first, with only the source table set, followed by target rows with
		// only the target table set. Callers tell them apart by which field is filled.
		List businessList = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null; PreparedStatement pstm1 =null;		
		// A null sub id is treated as "-1", which selects the project-wide queries without a sub
		// id filter.
		if(subId==null)
			subId="-1";
		try{		
			con = ADSConnectionPool.getConnection();
			if("-1".equals(subId)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}
			else
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpidsid"));
				// The two queries list their parameters in a different order per database type: on
				// Oracle the project id binds first, on other databases the sub id binds first.
				// Keep these bindings in step with the query text for each type.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				{
					pstm.setInt(1, Integer.parseInt(projId));
					pstm.setInt(2, Integer.parseInt(subId));
			
				}
				else
				{
					pstm.setInt(1, Integer.parseInt(subId));
					pstm.setInt(2, Integer.parseInt(projId));
				}
				
			}
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				String srcTableName = rs.getString("src_table_name");
				MappingSpecificationVo map= new MappingSpecificationVo();
				map.setSourceTable(srcTableName);
				businessList.add(map);
			}
			// The first result set and statement are closed here because the finally block only
			// releases the second statement. The connection stays open for the second query.
			ADSConnectionPool.release(rs, pstm);
			if("-1".equals(subId)){
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpid"));
			pstm1.setInt(1, Integer.parseInt(projId));
			}
			else
			{
				// Same per-database parameter order as the source-table query above.
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpidsid"));
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				{
					pstm1.setInt(1, Integer.parseInt(projId));
					pstm1.setInt(2, Integer.parseInt(subId));
				}
				else
				{
					pstm1.setInt(1, Integer.parseInt(subId));
					pstm1.setInt(2, Integer.parseInt(projId));
				}
				
			}
			pstm1.setFetchSize(1000);
			rs = pstm1.executeQuery();
			while(rs.next()){
			String tgtTableName = rs.getString("tgt_table_name");
			MappingSpecificationVo map= new MappingSpecificationVo();
			map.setTargetTable(tgtTableName);
			businessList.add(map);
			}
				
		}
		catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getSrcTgtTables with param  projId : "+projId+"   "), sqlException);
			throw new DaoException("Exception occured in method: getSrcTgtTables with param  projId : "+projId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm1,con);
		}
		return businessList;
		
	}

	

/* Reads the source and target tables of all mapping specifications, regardless of project */
	
	public List getSrcTgtTables() throws DaoException {
		List businessList = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null; PreparedStatement pstm1 =null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamemapspec"));
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				String srcTableName = rs.getString("src_table_name");
				MappingSpecificationVo map= new MappingSpecificationVo();
				map.setSourceTable(srcTableName);
				businessList.add(map);
			}
			ADSConnectionPool.release(rs, pstm);
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamemapspec"));
			pstm1.setFetchSize(1000);
			rs = pstm1.executeQuery();
			while(rs.next()){
			String tgtTableName = rs.getString("tgt_table_name");
			MappingSpecificationVo map= new MappingSpecificationVo();
			map.setTargetTable(tgtTableName);
			businessList.add(map);
			}
				
		}
		catch(SQLException sqlException){
			logger.error("Exception occured in method: getSrcTgtTables    ", sqlException);
			throw new DaoException("Exception occured in method: getSrcTgtTables    "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm1,con);
		}
		return businessList;
		
	}

	/**
	 * Method to update the businessRule and comments
	 * @param mappingVo
	 * @param map
	 * @return
	 * @throws DaoException 
	 */
	 
	public boolean updateMap(MappingSpecificationVo mappingVo, Map map) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String mapSeqId = mappingVo.getMapSequenceId();
		try{
			con = ADSConnectionPool.getConnection();
			String businessRule = (String)map.get("businessRule");
			String description = (String)map.get("description");
			// The description must be at least 2 characters long. Its first and last characters
			// are dropped, so "[abc]" is stored as "abc". Shorter input throws
			// StringIndexOutOfBoundsException, which is not caught here.
			int des = description.length();
			String descri = description.substring(1,des-1);
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapspectrnsflookup"));
			 pstm.setString(1, (String)map.get("businessRule"));
			 pstm.setString(2, descri);
			 pstm.setInt(3,Integer.parseInt(mapSeqId));
			 
			int i = pstm.executeUpdate();
			// Returns false when no row matched the sequence id, and also on SQLException.
			if (0 >= i){
				return false;
			}
			return true;
		}catch(SQLException sqlException){
				logger.error("Exception occured in method: updateMap  ", sqlException);
				return false;
			}
		finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	  
	/**
	 * Method to insert the selected list to MAPPING_TARGET_TABLE table
	 * @param projSys
	 * @param mapId
	 * @return
	 * @throws DaoException 
	 */
	
	public boolean addTargetTables(ProjectSystemsVo projSys,String mapId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null; 
		int j = 0;
		try{
			con = ADSConnectionPool.getConnection();
			List tablename = projSys.getTable();
			// A statement is prepared and released for each table. The result reflects only the
			// last insert's row count, and an empty table list returns false.
			for(int i=0 ; i < tablename.size(); i++){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmpingtarget"));
				TablesVo table = (TablesVo)tablename.get(i); 
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setString(2, table.getTableName());
				j = pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
			if (0 >= j){
				return false;
			}
		return true;
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: addTargetTables with param  mapId : "+mapId+"   "), sqlException);
			throw new DaoException("Exception occured in method: addTargetTables with param  mapId : "+mapId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	
	/**
	 * Method to load the tables for tree structure
	 * @return
	 * @throws DaoException 
	 */
	public List getAllTargetTablesForTree(String mapId) throws DaoException {
		List maplist = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmapid"));
			pstm.setFetchSize(1000);
			// The map id must be numeric; NumberFormatException is not caught here.
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			
			while(rs.next()){
				String tableName = rs.getString("tgt_table_name");
				TablesVo tab = new TablesVo();
				tab.setTableName(tableName);
				maplist.add(tab);
			}
				
		}
		catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getAllTargetTablesForTree with param  mapId : "+mapId+"   "), sqlException);
			throw new DaoException("Exception occured in method : getAllTargetTablesForTree with param  mapId : "+mapId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return maplist;
	}
	

	public RequestStatus deleteMapSeq(String mapSeqId) throws DaoException{
		RequestStatus req = new RequestStatus();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null;
		
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletemapspecwhereseqid"));
			pstm.setInt(1, Integer.parseInt(mapSeqId));
			int i = pstm.executeUpdate();
			// Success is reported only when at least one row was deleted.
			if(i > 0)
				req.setRequestSuccess(true);
			else
				req.setRequestSuccess(false);
		}
		catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMapSeq with param  mapSeqId : "+mapSeqId+"   "), sqlException);
			throw new DaoException("Exception occured in method: deleteMapSeq with param  mapSeqId : "+mapSeqId+"   "+sqlException.getMessage());
		}
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return req;
	}
	
	/**
	 * With no project name, only transformations scoped to all projects match, because split never
	 * produces a null element.
	 */
	public List transName() throws DaoException{
		return transName(null);
	}	
	public List transName(String projectName) throws DaoException{
		List transList = new ArrayList();
		Connection con = null;ResultSet rs = null;
		PreparedStatement pstm = null;	String trnsName= null;	String psudoCode= null;	String intendedDesc = null;	String transformationScope = null; List projectsList = null;
		try{
			con = ADSConnectionPool.getConnection();
  			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.sltalltransformations"));

  			rs = pstm.executeQuery();
	 		while(rs.next()){
	 			TransformationVo map= new TransformationVo();
	 			trnsName = rs.getString("TRANSF_NAME");
	 			psudoCode = rs.getString("PSUEDO_CODE"); 	
	 			intendedDesc = rs.getString("TRANSF_USE_DESCR");
	 			transformationScope = rs.getString("TRANSFORMATION_SCOPE");
	 			
	 			// The scope is a comma-separated list of project names. "-1" or "All Projects"
	 			// (any case) makes the transformation visible to every project. Rows with a null
	 			// scope are never returned.
	 			if(transformationScope != null){
	 				projectsList = Arrays.asList(transformationScope.split(","));
		 			if(transformationScope.equals("-1") || projectsList.contains(projectName)|| "All Projects".equalsIgnoreCase(transformationScope)){
		 				trnsName = rs.getString("TRANSF_NAME");
			 			psudoCode = rs.getString("PSUEDO_CODE"); 	
			 			intendedDesc = rs.getString("TRANSF_USE_DESCR");
		 				map.setTransformationName(trnsName);
			 			map.setPseudoCode(psudoCode);
			 			map.setIntendedUse(intendedDesc);
			 			transList.add(map);
		 			}
	 			}
	 		}
		} 
		catch(SQLException sqlException){
			logger.error(sqlException.getMessage());
			throw new DaoException(sqlException.getMessage());
		}	
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return transList;
	}
	
	 /**
     * Method to delete the selected rows from the table
     * @param mapSeqId
     * @param mapId
     * @return
     * @throws DaoException
     */
	 public boolean deleteSelectedRow(List mapSeqId,String mapId) throws DaoException{
	        Connection con = null;
	        PreparedStatement pstm = null;
	        boolean returnflag=false ;    
	        
	        try
	        {       con = ADSConnectionPool.getConnection();
	        		
	        		StringBuffer query = new StringBuffer();
	    		    String user = "";
	        		// One placeholder is added per id. For three ids the text is "delete from
	        		// MAPPING_SPECIFICATION where MAP_SEQ_ID in(?,?,?)". Placeholder i+1 binds
	        		// list element i.
	        		query.append("delete from MAPPING_SPECIFICATION where MAP_SEQ_ID in(");
	                int size = mapSeqId.size();
	                for(int i=0; i < size;i++)
	                {
	                	if(i < (size-1))
	                		query.append("?,");
	                	else
	                		query.append("?");
	                }
	                query.append(" )");
	                String q = query.toString();
	               
	    			pstm = con.prepareStatement(q);
	    			
	                for(int i = 0;i<size;i++)
	                {
	                	String mapSequenceId1 = (String) mapSeqId.get(i);
	                	// Null or empty ids are not bound. Non-numeric ids throw
	                	// NumberFormatException, which is caught below and rethrown as
	                	// DaoException.
	                	if (null != mapSequenceId1 && !mapSequenceId1.isEmpty()) {
							pstm.setInt(i+1, Integer.parseInt(mapSequenceId1));
						}
	                }
	   			
	   			int i = pstm.executeUpdate();

	   			// Workflow status is cleared only when at least one row was deleted. It runs on
	   			// the same connection as the delete.
	   			if(0<i)
	   			{				
	   				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
	   				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(mapId)), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);

	   			} 
	   			
	   			// Row order is regenerated after every successful delete, even when no row
	   			// matched.
	   			regenerateRowOrder(mapId);
	        	returnflag = true;
	        }    
	        catch(Exception e)
	        {
	        	logger.error("Exception occured in method: deleteSelectedRow ", e);
	             throw new DaoException("Exception occured in method: deleteSelectedRow "+ e.getMessage());
	        }
	        finally{
	            ADSConnectionPool.release(null, pstm, con);
	        }    
	        return returnflag;
	    
	    }    

	 public String getMapSpecHeader() throws DaoException{
			StringBuffer header = new StringBuffer();
			// These columns are left out of the exported header.
			String[] excludedColumns = {"PROJ_ID", "MAP_ID",
					"SRC_SYSTEM_ID","TGT_SYSTEM_ID","BASE_SRC_SYS_ENVIRONMENT_NAME","BASE_SRC_SYSTEM_NAME","BASE_TGT_SYS_ENVIRONMENT_NAME","BASE_TGT_SYSTEM_NAME"};
			Connection con = null;
     		Statement stm = null;
     		ResultSet rs = null;
     		try {
                 con = ADSConnectionPool.getConnection();
                 boolean isFirstRow=true;
                 stm = con.createStatement();
                 stm.setFetchSize(100);
                 // Only the result set metadata is read, so the header lists the table's columns
                 // even when it has no rows.
                 rs = stm.executeQuery("select * from MAPPING_SPECIFICATION");
                 ResultSetMetaData md = rs.getMetaData();
                 // Column labels are joined with commas, skipping the excluded ones. Columns A,
                 // PROJ_ID, B produce "A,B".
                 for(int i = 1; i <= md.getColumnCount(); i++) {
                     String colName = md.getColumnLabel(i);
                     if(!isColumnExcluded(colName, excludedColumns)){
                    	 if(isFirstRow){
                    		 header.append(colName);
                    	 }else{
                    		 header.append(",");
                        	 header.append(colName);
                    	 }
                    	 isFirstRow = false;
                     }
                 }
     		}catch (SQLException sqlException) {
     			logger.error("Exception occured in method: getMapSpecHeader ", sqlException);
     			throw new DaoException("Exception occured in method: getMapSpecHeader "+sqlException.getMessage());
     		}finally{
     				ADSConnectionPool.release(rs, stm, con);
     		}
     		
     		return header.toString();
     	}
	
}
