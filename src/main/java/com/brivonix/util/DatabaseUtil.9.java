package com.brivonix.util;

import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabaseUtil {
	
	public static final Logger logger = LogManager.getLogger(DatabaseUtil.class);
	
	public static final String COLUMN_MD_MANAGER_MD_STATS_COLUMNS_EXPAND_NAMES_COUNT = "COLUMNS_EXPAND_NAMES_COUNT";
	public static final String COLUMN_MD_MANAGER_MD_STATS_COLUMN_PK_COUNT = "COLUMN_PK_COUNT";
	public static final String COLUMN_MD_MANAGER_MD_STATS_COLUMN_FK_COUNT = "COLUMN_FK_COUNT";
	
	public static final String COLUMN_PROJECT_MAP_SUBJ_HIERARCHY = "PARENTNAMES";
	public static final String COLUMN_PROJECT_MAP_SUBJ_HIERARCHY_PATH = "PATH";
	public static final String COLUMN_PROJECT_MAP_LOCKED_DATE = "LOCKED_DATE_TIME";
	
	public static final String COLUMN_DATA_PROFILE_SCORE = "DATA_PROFILE_SCORE";
	
	// Fields for BUP_VISIBILITY table
	public static final String COLUMN_BUP_VISIBILITY_OBJECT_NAME = "OBJECT_NAME";
	public static final String COLUMN_BUP_VISIBILITY_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_BUP_VISIBILITY_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String COLUMN_BUP_VISIBILITY_ENABLED = "ENABLED";

	// Fields for Bup_Modules table
	public static final String COLUMN_BUP_MODULES_MODULE_ID = "MODULE_ID";
	public static final String COLUMN_BUP_MODULES_MODULE_NAME = "MODULE_NAME";
	public static final String COLUMN_BUP_MODULES_MODULE_KEY = "MODULE_KEY";
	public static final String COLUMN_BUP_MODULES_PARENT_KEY = "PARENT_KEY";
	public static final String COLUMN_BUP_MODULES_MODULE_ORDER = "MODULE_ORDER";
	public static final String COLUMN_BUP_MODULES_MODULE_FORWARD = "MODULE_FORWARD";
	public static final String COLUMN_BUP_MODULES_MODULE_VISIBILITY = "MODULE_VISIBILITY";
	public static final String COLUMN_APP_PREFRENCES_LAST_MAPPING_LINEAGE_SYNC_TIME = "LAST_MAPPING_LINEAGE_SYNC_TIME";

	// USERS_ACTIVITY_HISTORY
	public static final String COLUMN_USERS_ACTIVITY_HISTORY_ROW_INDEX = "ROW_INDEX";
	public static final String COLUMN_USERS_ACTIVITY_HISTORY_HISTORY_BY = "HISTORY_BY";
	
	// v_object_assignments
	public static final String COLUMN_V_OBJECT_ASSIGNMENTS_OBJECT_ID = "OBJECT_ID";
	public static final String COLUMN_V_OBJECT_ASSIGNMENTS_OBJECT_NAME = "OBJECT_NAME";
	public static final String COLUMN_V_OBJECT_ASSIGNMENTS_ASSIGNMENT_ID = "ASSIGNMENT_ID";
	
	public static final String COLUMN_ADS_SCOPE_TARGET_OBJECT_ID = "TARGET_OBJECT_ID";
	public static final String COLUMN_ADS_SCOPE_TARGET_OBJECT_NAME = "TARGET_OBJECT_NAME";
	public static final String COLUMN_ADS_SCOPE_TARGET_OBJECT_DESCRIPTION = "TARGET_OBJECT_DESCRIPTION";
	public static final String COLUMN_ADS_SCOPE_CHECKED = "CHECKED";

	
	//AI MANAGER
	public static final String AI_MANAGER_SYSTEM_ID = "SYSTEM_ID";
	public static final String AI_MANAGER_STCM_ID = "STCM_ID";
	public static final String AI_MANAGER_STM_ID = "STM_ID";
	public static final String AI_MANAGER_SCE_ID = "SCE_ID";
	public static final String AI_MANAGER_MATCH_RESULT_ID = "MATCH_RESULT_ID";
	public static final String AI_MANAGER_MATCH_CONFIG_ID = "MATCH_CONFIG_ID";
	public static final String AI_MANAGER_SOURCE_OBJECT_ID = "SOURCE_OBJECT_ID";
	public static final String AI_MANAGER_SOURCE_OBJECT_TYPE_ID = "SOURCE_OBJECT_TYPE_ID";
	public static final String AI_MANAGER_TARGET_OBJECT_ID = "TARGET_OBJECT_ID";
	public static final String AI_MANAGER_TARGET_OBJECT_TYPE_ID = "TARGET_OBJECT_TYPE_ID";
	public static final String AI_MANAGER_CATALOG_TYPE_ID = "CATALOG_TYPE_ID";
	public static final String AI_MANAGER_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String AI_MANAGER_BUS_TERM_ID = "BUS_TERM_ID";
	public static final String AI_MANAGER_RELATIONSHIP_DETAIL_ID = "RELATIONSHIP_DETAIL_ID";


	
	public static final String AI_MANAGER_SYSTEM_NAME = "SYSTEM_NAME";
	public static final String AI_MANAGER_SYSTEM_ENVIRONMENT_NAME = "SYSTEM_ENVIRONMENT_NAME";
	public static final String AI_MANAGER_TABLE_NAME = "TABLE_NAME";
	public static final String AI_MANAGER_COLUMN_NAME = "COLUMN_NAME";
	public static final String AI_MANAGER_LOGICAL_TABLE_NAME = "LOGICAL_TABLE_NAME";
	public static final String AI_MANAGER_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME";
	public static final String AI_MANAGER_EXPANDED_LOGICAL_NAME = "EXPANDED_LOGICAL_NAME";
	public static final String AI_MANAGER_SOURCE_OBJECT_NAME = "SOURCE_OBJECT_NAME";
	public static final String AI_MANAGER_BUS_TERM_NAME = "BUS_TERM_NAME";
	public static final String AI_MANAGER_DEFINITION = "DEFINITION";
	public static final String AI_MANAGER_PHYSICAL_NAME_SCORE = "PHYSICAL_NAME_SCORE";
	public static final String AI_MANAGER_LOGICAL_NAME_SCORE = "LOGICAL_NAME_SCORE";
	public static final String AI_MANAGER_DEFINITION_SCORE = "DEFINITION_SCORE";
	public static final String AI_MANAGER_COMMENTS_SCORE = "COMMENTS_SCORE";
	public static final String AI_MANAGER_LOGICAL_RESULT = "LOGICAL_RESULT";
	public static final String AI_MANAGER_AI_STATISTICS = "AI_STATISTICS";
	public static final String AI_MANAGER_TABLE_COMMENTS = "TABLE_COMMENTS";
	public static final String AI_MANAGER_COLUMN_COMMENTS = "COLUMN_COMMENTS";
	
	public static final String AI_MANAGER_COL_DATATYPE = "COL_DATATYPE";
	public static final String AI_MANAGER_MATCH_TYPE = "MATCH_TYPE";
	public static final String AI_MANAGER_SCOPE_TYPE = "SCOPE_TYPE";
	public static final String AI_MANAGER_COL_LENGTH = "COL_LENGTH";
	public static final String AI_MANAGER_TABLE_DEF = "TABLE_DEF";
	public static final String AI_MANAGER_COLUMN_DEF = "COLUMN_DEF";

	public static final String AI_MANAGER_COL_DEF = "COL_DEF";
	public static final String AI_MANAGER_SDI_FLAG = "SDI_FLAG";
	public static final String AI_MANAGER_SDI_ENABLED = "SDI_ENABLED";
	
	public static boolean canConnectoToDB() {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (con == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			logger.error("Exception Occured in canConnectoToDB() method", e); //$NON-NLS-1$
			return false;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public static int getProjectCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("project","proj_id",null);
	} 

	public static int getCategoryCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("csm_category","category_id",null);
	}

	public static int getCodesetmapCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("csm_mapping_details","csm_map_id",null);
	}

	public static int getCodesetCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("csm_codeset","codeset_id",null);
	}
	public static int getLoggableUsersCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("users","user_id","EXTERNAL_USER <> 'N' and user_type = 'DI'");
	}
	

	public static int getLoggableBusinessUsersCount() {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("users","user_id","EXTERNAL_USER <> 'N' and user_type = 'BU'");
	}

	public static int getLoggedUserCount() {
		return Authorizer.getLoggedUserCount();
	}

	public static String preparedStatementToString(PreparedStatement pst) {
		try {
				return (String) pst.getClass().getField("sql").get(pst);
		} catch (Exception e) {
			logger.error("Exception Occured in preparedStatementToString method", e); 
			return "Got An Exception";
		}
	}
	  /**
	 * This API will populate MappingSpecificationVo object.
	 */
	public static List getMappingSpecificationVo(int sysId, String sysName, String envName, String tableName, String colName, String colDataType, String type ) {
	
		List lRet = new ArrayList();
		StringTokenizer stkSysName = new StringTokenizer(sysName, "\n");
		StringTokenizer stkEnvname = new StringTokenizer(envName, "\n");
		StringTokenizer stkTableName = new StringTokenizer(tableName, "\n");
		StringTokenizer stkColName = new StringTokenizer(colName, "\n");		
		StringTokenizer stkColDataType = new StringTokenizer(colDataType, "\n");		
		
		// Skip the first token of each list
		if (stkSysName.hasMoreTokens()) stkSysName.nextToken();
		if (stkEnvname.hasMoreTokens()) stkEnvname.nextToken();
		if (stkTableName.hasMoreTokens()) stkTableName.nextToken();
		if (stkColName.hasMoreTokens()) stkColName.nextToken();
		if (stkColDataType.hasMoreTokens()) stkColDataType.nextToken();
		
		while (stkColName.hasMoreTokens()) {
			MappingSpecificationVo map = new MappingSpecificationVo();
			
			if (type.equals("SOURCE")) {
				
				map.setSrcSystemId(sysId + "");
				if (stkSysName.hasMoreTokens())  map.setSrcSystemName(stkSysName.nextToken());
				if (stkEnvname.hasMoreTokens()) map.setSrcEnvName(stkEnvname.nextToken());
				if (stkTableName.hasMoreTokens()) map.setSourceTable(stkTableName.nextToken());
				if (stkColName.hasMoreTokens())map.setSourceColumn(stkColName.nextToken());
				if (stkColDataType.hasMoreTokens())map.setSrcColDataType(stkColDataType.nextToken());
				
			} else {

				map.setTgtSystemID(sysId + "");
				if (stkSysName.hasMoreTokens())  map.setTgtSystemName(stkSysName.nextToken());
				if (stkEnvname.hasMoreTokens()) map.setTgtEnvName(stkEnvname.nextToken());
				if (stkTableName.hasMoreTokens()) map.setTargetTable(stkTableName.nextToken());
				if (stkColName.hasMoreTokens())map.setTargetColumn(stkColName.nextToken());
				if (stkColDataType.hasMoreTokens())map.setTgtColDataType(stkColDataType.nextToken());
			}
			
			lRet.add(map);
		}		
    	return lRet;
    }
  
	  
	  
	  /**
	 * This method will return all the MDB tables
	 * 
	 * @param mdl
	 */
	public static ArrayList getMDBAllTables(MetaDataLoader mdl,
				 				 String SystemId, String systemEnv, String accessFilePath) throws SQLException, Exception {
		
		ArrayList alRet = new ArrayList();
		Connection con = null; 
		DatabaseMetaData md = null;
		ResultSet rs = null;
		try {
			con = mdl.getSystemConnection(SystemId, systemEnv, accessFilePath);
			md = con.getMetaData();				
			rs = md.getTables(null, null, null,	new String[] {"TABLE"} );
			while (rs.next()) {
				alRet.add(rs.getString(3));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			ADSConnectionPool.release(rs, null, con);
		}
		return alRet;
	}
       public static String getMappingIdsByStatus(String status) throws SQLException, Exception {
		String mapIds ="";
		StringBuilder mapIdsBuilder =new StringBuilder();
		Connection con = null; 
		Statement stm=null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm=con.createStatement();

			if(status!=null && status.equalsIgnoreCase("Active")){
			
			 rs =stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingid.active"));
			 
			}else if(status!=null && status.equalsIgnoreCase("Passive")){
			rs =stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingid.passive"));

			}else{
			rs =stm.executeQuery(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingid.all"));

			}
			while(rs.next())
		   	mapIdsBuilder.append(rs.getInt("map_id")).append(",");
		  	mapIds=mapIdsBuilder.toString();
			if(mapIds.indexOf(",")!=-1){
			mapIds= mapIds.substring(0, mapIds.length()-1);
			}
	
		} catch (Exception e) {
			throw e;
		} finally {
			ADSConnectionPool.release(rs,stm,con);
		}
		return mapIds;
	}

	/**
	 * This method will return all the MDB views
	 * 
	 * @param mdl
	 */
	public static ArrayList getMDBAllViews(MetaDataLoader mdl,
				 				 String SystemId, String systemEnv, String accessFilePath) throws SQLException{
		
		ArrayList alRet = new ArrayList();
		Connection con = null; 
		DatabaseMetaData md = null;
		ResultSet rs = null;
		try {
			con = mdl.getSystemConnection(SystemId, systemEnv, accessFilePath);
			md = con.getMetaData();				
			rs = md.getTables(null, null, null,	new String[] {"VIEW"} );
			while (rs.next()) {
				alRet.add(rs.getString(3));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getMDBAllViews method", e);
			return alRet;
		} finally {

			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(con);
		}
		return alRet;
	}

	public static int getSubjectCount(String projId){
		if (projId == null) {
			return 0;
		}
		long projectId;
		try {
			projectId = Long.parseLong(projId.trim());
		} catch (NumberFormatException e) {
			logger.error("Invalid project id in getSubjectCount method", e);
			return 0;
		}
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getCount("SUBJECT_DETAILS","subject_id"," project_id = "+projectId);
	}

	public static int getMaxID(String tableName,String columnName, String whereClause) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		return databaseUtilDAO.getMaxID(tableName,columnName,whereClause);
		
	}
	
	public static String buildInsertIntoSystemTableMetaDataQuery(List headers){

		StringBuffer insertQuery = new StringBuffer();
		insertQuery.append("insert into  SYSTEM_TABLE_METADATA (SYSTEM_ID, TABLE_NAME, SYSTEM_ENV_NAME, ");
		if(headers.contains("TABLE_DEF")){
			insertQuery.append("TABLE_DEF, ");
		}
		if(headers.contains("TABLE_COMMENTS")){
			insertQuery.append("TABLE_COMMENTS, ");
		}
		insertQuery.append("CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME,CREATED_BY, NUMBER_ROWS, TYPE, ");
		
		if(headers.contains("LOGICAL_TABLE_NAME")){
			insertQuery.append("LOGICAL_TABLE_NAME, ");
		}
		insertQuery.append(" VALID, ACTUAL_TABLE_NAME) ");
		insertQuery.append(" values(?,?,?, ");
		if(headers.contains("TABLE_DEF")){
			insertQuery.append("?,");
		}
		if(headers.contains("TABLE_COMMENTS")){
			insertQuery.append("?,");
		}
		insertQuery.append("?,?,?,?,?,?,");
		if(headers.contains("LOGICAL_TABLE_NAME")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED1")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED2")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED3")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED4")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED5")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED6")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED7")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED8")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED9")){
			insertQuery.append("?,");
		}
		if(headers.contains("USER_DEFINED10")){
			insertQuery.append("?,");
		}
		if(headers.contains("USED_IN_GAP_ANALYSIS")){
			insertQuery.append("?,");
		}
		if(headers.contains("FILE_TYPE")){
			insertQuery.append("?,");
		}
		if(headers.contains("TABLE_CLASS")){
			insertQuery.append("?,");
		}
		if(headers.contains("TABLE_ALIAS")){
			insertQuery.append("?,");
		}
		if(headers.contains("BUSINESS_KEY_FLAG")){
			insertQuery.append("?,");
		}
		insertQuery.append("?, '')");

		System.out.println("insertQuery  "+insertQuery);
		
		return insertQuery.toString();
		
	}

	public static String buildUpdateSystemEnvTableMetaDataQuery(List headers){
		
		StringBuffer updateQuery = new StringBuffer();
		updateQuery.append("UPDATE SYSTEM_TABLE_METADATA SET last_modified_date_time = ?, last_modified_by = ?, number_rows = ?, type = ?,");
		if(headers.contains("TABLE_DEF")){
			updateQuery.append("TABLE_DEF = ?, ");
		}
		if(headers.contains("TABLE_COMMENTS")){
			updateQuery.append("TABLE_COMMENTS = ?, ");
		}
		if(headers.contains("LOGICAL_TABLE_NAME")){
			updateQuery.append("logical_table_name = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION1")){
			updateQuery.append("USER_DEFINED1 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION2")){
			updateQuery.append("USER_DEFINED2 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION3")){
			updateQuery.append("USER_DEFINED3 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION4")){
			updateQuery.append("USER_DEFINED4 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION5")){
			updateQuery.append("USER_DEFINED5 = ?,");
		}
		if(headers.contains("TABLE_USED_IN_GAP_ANALYTSIS")){
			updateQuery.append("USED_IN_GAP_ANALYSIS = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION6")){
			updateQuery.append("USER_DEFINED6 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION7")){
			updateQuery.append("USER_DEFINED7 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION8")){
			updateQuery.append("USER_DEFINED8 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION9")){
			updateQuery.append("USER_DEFINED9 = ?,");
		}
		if(headers.contains("TABLE_USER_DEFINITION10")){
			updateQuery.append("USER_DEFINED10 = ?,");
		}
		if(headers.contains("FILE_TYPE")){
			updateQuery.append("FILE_TYPE = ?,");
		}
		if(headers.contains("FILE_LOCATION")){
			updateQuery.append("FILE_LOCATION = ?,");
		}
		if(headers.contains("TABLE_CLASS")){
			updateQuery.append("TABLE_CLASS = ?,");
		}
		if(headers.contains("TABLE_ALIAS")){
			updateQuery.append("TABLE_ALIAS = ?,");
		}
		if(headers.contains("BUSINESS_ENTITY_TYPE")){
			updateQuery.append("BUSINESS_ENTITY_TYPE = ?,");
		}
		updateQuery.append("valid = 1 WHERE SCE_ID = (SELECT SCE_ID FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?) AND table_name = ? ");

		return updateQuery.toString();
		
	}
}
