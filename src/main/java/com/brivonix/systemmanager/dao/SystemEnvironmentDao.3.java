package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * Data access for systems, their environments and their table metadata. Every method takes its own
 * pooled connection and releases it in finally, and wraps SQLException in DaoException.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	private UserDetails userDetails;

	/**
	 * Returns one EnvironmentsVo per system that the first query returns, in that query's order.
	 * Systems with no environment rows are still returned.
	 */
	public List getAllSystems() throws DaoException {
		// Kept as a LinkedHashMap so the returned list follows the row order of the first query.
		Map<Integer, EnvironmentsVo> _sysEnvs = new LinkedHashMap<Integer, EnvironmentsVo>();
		Connection con = null;
		PreparedStatement pstm = null; ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			// A null userDetails skips this branch and gets the unfiltered query. The bind order
			// must match the restricted query: object type, user type, user id, role type, user
			// id.
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				int i = 0;
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt"));
			}
			rs = pstm.executeQuery();
			while (rs.next()){
				int systemId	= rs.getInt("SYSTEM_ID");
				String systemName   = rs.getString("SYSTEM_NAME");
				EnvironmentsVo systemenv = new EnvironmentsVo();
				systemenv.setSystemId(systemId+"");
				systemenv.setSystemName(systemName);
				_sysEnvs.put(systemId, systemenv);
			}
			// The first statement and result set are released here because the same variables are
			// reused below. The finally block releases only the last pair.
			ADSConnectionPool.release(rs, pstm);



			// hidden environments are included only for master users or users allowed to see them
			String visibility = "1";
			// visibility is bound as a single string parameter, either "1" or "1,0".
			if(userDetails != null && ( AppSecurity.isPermitted("com.ads.master", userDetails) || 
							AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails) )) {
				visibility = "1,0";
			}

			boolean isMasterAccess = false;
			// A null userDetails counts as master access. Because visibility stays "1" in that
			// case, such a caller gets the master query without hidden environments.
			if(userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails))
				isMasterAccess = true;

			String  sltDistSysTabMetaDataQuery =  isMasterAccess ?
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtwithsid")
					:
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtbyuserid");

			int idx = 0;
			pstm = con.prepareStatement(sltDistSysTabMetaDataQuery);
			// The master query takes only visibility. The restricted query takes the same five
			// bindings as above, followed by visibility.
			if(isMasterAccess) {
				pstm.setString(++idx, visibility);
			} else {
				pstm.setString(++idx, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++idx, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++idx, userDetails.getUserId());
				pstm.setString(++idx, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++idx, userDetails.getUserId());
				pstm.setString(++idx, visibility);
			}

			rs = pstm.executeQuery();

			List envList = new ArrayList();
			List systemEnvironmentTypeList = new ArrayList();
			HashMap<String,List> envTypeListById=new HashMap<String,List>();
			// 0 means "no row seen yet". Grouping relies on the query returning each system's rows
			// together. If a SYSTEM_ID appears again later, its earlier environments are
			// overwritten.
			int newSystemId = 0;
			while (rs.next()){
				int systemId			 			= rs.getInt("SYSTEM_ID");

				String systemEnc 					= rs.getString("SYSTEM_ENVIRONMENT_NAME");
				String srcType 						= rs.getString("DATABASE_TYPE");
				String EnvId 			 			= rs.getString("SCE_ID");
				String sysEnvType 		 			= rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String businessEntityType			= ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"),true)? " ":rs.getString("BUSINESS_ENTITY_TYPE");
				
				// There is one type list per system id. The same list instance is stored in the
				// map and set on the VO, so later rows for that system append to it.
				systemEnvironmentTypeList=envTypeListById.getOrDefault(systemId+"", new ArrayList());
				envTypeListById.put(systemId+"",systemEnvironmentTypeList);
				
				
				// When the system id changes, the collected environments are flushed to the
				// previous system and a new list is started with the current row.
				if(newSystemId != 0 && systemId != newSystemId) {					
					// Each SYSTEM_ID from this query must have been loaded by the first query,
					// because the map lookup result is used without a null check.
					EnvironmentsVo systemenv = (EnvironmentsVo)_sysEnvs.get(newSystemId);
					systemenv.setEnvironment(envList);
					envList = new ArrayList();
					// Each entry has the form name$dbType$entityType$id$ ENVIRONMENT, for example
					// "DEV$Oracle$ $12$ ENVIRONMENT". A blank entity type becomes a single space.
					envList.add(systemEnc+"$"+srcType+"$"+businessEntityType+"$"+EnvId+"$ ENVIRONMENT");
					newSystemId = systemId;
				} else {
					envList.add(systemEnc+"$"+srcType+"$"+businessEntityType+"$"+EnvId+"$ ENVIRONMENT");
					newSystemId = systemId;
				}
				
				EnvironmentsVo systemenv = (EnvironmentsVo) _sysEnvs.get(newSystemId);
				systemEnvironmentTypeList.add(sysEnvType);
				systemenv.setSystemEnvironmentType(systemEnvironmentTypeList);
			}
			// Flushes the last group, which the loop never flushes. With no rows, newSystemId
			// stays 0.
			EnvironmentsVo systemenv = (EnvironmentsVo)_sysEnvs.get(newSystemId);
			if(systemenv != null) {
				systemenv.setEnvironment(envList);
				// Only the last system gets an empty type list as a fallback. Other systems
				// without rows keep whatever the VO holds.
				if(systemenv.getSystemEnvironmentType() == null)
					systemenv.setSystemEnvironmentType(new ArrayList());
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getAllSystems ",sqlException  );
			throw new DaoException("Exception Occured during Method getAllSystems");
		}finally{
			ADSConnectionPool.release(rs, pstm , con);
		}

		return new ArrayList(_sysEnvs.values());
	}


	public List getEnvironments() throws DaoException{
		List envList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null; ResultSet rs = null;
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamesysconenv"));
			rs = pstm.executeQuery();
			while(rs.next()){
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				EnvironmentsVo envVo = new EnvironmentsVo();
				envVo.setEnvironmentName(envName);
				envList.add(envVo);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getEnvironments ",sqlException  );
			throw new DaoException("Exception Occured during Method getEnvironments ");
		}
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return envList;
	}

	public List getData() throws DaoException{
		List dataList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null; ResultSet rs = null;
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.selectallprojsystems"));
			// The fetch size is a hint to the driver for this unbounded full read.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				int ProjectId		= rs.getInt("PROJECT_ID");
				String TableName   	= rs.getString("TABLE_NAME");
				String Type  	   	= rs.getString("TYPE");
				String SystemName	= rs.getString("SYSTEM_NAME");
				String EnvName       = rs.getString("ENV_NAME");

				ProjectSystemsVo projSysVo = new ProjectSystemsVo();
				projSysVo.setProjectId(ProjectId+"");
				projSysVo.setTabName(TableName);
				projSysVo.setType(Type);
				projSysVo.setSysName(SystemName);
				projSysVo.setEnvName(EnvName);
				dataList.add(projSysVo);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getData ",sqlException  );
			throw new DaoException("Exception Occured during Method getData ");
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataList;
	}

	public List getAttributesForTables(String tabname) throws DaoException {
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		// Only consecutive duplicates are dropped, so removal depends on the query returning rows
		// ordered by column name.
		String temp="";
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmtdtprojsys"));
			pstm.setFetchSize(1000);
			pstm.setString(1,tabname);
			rs = pstm.executeQuery();
			while(rs.next()){
				String columnName= rs.getString("COLUMN_NAME");
				// skip consecutive duplicate column names
				if(temp.equals(columnName)==false){
					TableAttributesVo attributeVo = new TableAttributesVo();
					temp=columnName;
					attributeVo.setColumnName(columnName);
					list.add(attributeVo);
				}
			}
		}catch(SQLException sqlException){
			// The table name is escaped before it goes into the log message. The exception message
			// keeps the raw value.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttributesForTables "+tabname),sqlException  );

			throw new DaoException("Exception Occured during Method getAttributesForTables "+tabname);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	public List getEnvsforProjecIds(String systemId,String projId) throws DaoException{
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistinctprojsystems"));
			// Integer.parseInt throws an unchecked NumberFormatException for a null or non-numeric
			// id. That exception is not turned into a DaoException.
			pstm.setInt(1,Integer.parseInt(projId));
			// The type filter is fixed to "Source". Bind order is project id, type, system id.
			pstm.setString(2,"Source");
			pstm.setInt(3, Integer.parseInt(systemId));
			rs= pstm.executeQuery();
			while(rs.next()){
				String envName= rs.getString("ENV_NAME");
				String type= rs.getString("TYPE");
				ProjectSystemsVo projectSystemsVo= new ProjectSystemsVo();
				projectSystemsVo.setEnvName(envName);
				projectSystemsVo.setType(type);
				list.add(projectSystemsVo);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getEnvsforProjecIds "+projId,sqlException  );
			throw new DaoException("Exception Occured during Method getEnvsforProjecIds "+projId);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	public List getTabsforEnvs(String envName,String systemID) throws DaoException{
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameid"));
			pstm.setString(1, envName);
			// A non-numeric systemID fails here with NumberFormatException before the query runs.
			pstm.setInt(2, Integer.parseInt(systemID));
			rs= pstm.executeQuery();
			while(rs.next()){
				String tabName= rs.getString("TABLE_NAME");
				ProjectSystemsVo projectSystemsVo= new ProjectSystemsVo();
				projectSystemsVo.setTabName(tabName);
				list.add(projectSystemsVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvs "+envName),sqlException  );
			throw new DaoException("Exception Occured during Method getTabsforEnvs "+envName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	public List getTabsforEnvsByConfiguration(String envName, String systemID, String loginUser) throws DaoException {
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameidbyconfiguration"));

			// The bind order must match the query: table object type, login user, the
			// configuration key, environment name, system id.
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(2, loginUser);
			pstm.setString(3, "CONFIG_MM_TREE_METADATA");
			pstm.setString(4, envName);
			pstm.setInt(5, Integer.parseInt(systemID));
			rs= pstm.executeQuery();
			while(rs.next()){
				String tabName= rs.getString("TABLE_NAME");
				ProjectSystemsVo projectSystemsVo= new ProjectSystemsVo();
				projectSystemsVo.setTabName(tabName);
				list.add(projectSystemsVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvsByConfiguration "+envName),sqlException  );
			throw new DaoException("Exception Occured during Method getTabsforEnvsByConfiguration "+envName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	public List getAttforTabs(String tableName) throws DaoException{
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrname"));
			pstm.setString(1, tableName);
			rs= pstm.executeQuery();
			while(rs.next()){
				String colName= rs.getString("COLUMN_NAME");
				TableAttributesVo tableAttributesVo= new TableAttributesVo();
				tableAttributesVo.setColumnName(colName);
				list.add(tableAttributesVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttforTabs "+tableName),sqlException);
			throw new DaoException("Exception Occured during Method getAttforTabs "+tableName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	/**
	 * This method used for get the table columns based on table Name and system environment name.
	 * 
	 * @param systemId
	 * @param sysEnvName
	 * @param tableName
	 * @return list
	 * @throws DaoException
	 */
	public List getSystemEnvTableColumns(String systemId, String sysEnvName, String tableName) throws DaoException {

		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdtwhrsysenvname"));
			pstm.setString(1,tableName);
			pstm.setString(2, sysEnvName);
			// The table name is bound first and the system id last. A non-numeric systemId throws
			// NumberFormatException.
			pstm.setInt(3,Integer.parseInt(systemId));
			rs= pstm.executeQuery();
			while(rs.next()){
				String colName= rs.getString("COLUMN_NAME");
				TableAttributesVo tableAttributesVo= new TableAttributesVo();
				tableAttributesVo.setColumnName(colName);
				list.add(tableAttributesVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvTableColumns method,for systemEnvName:"+sysEnvName),sqlException);

			throw new DaoException("Exception during getSystemEnvTableColumns method,for systemEnvName:"+sysEnvName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}


	/**
	 * Returns null when no row matches sysId. sysName is used only in error messages.
	 */
	public SystemDetailsVO getSystems(String sysId,String sysName)throws DaoException {

		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		SystemDetailsVO sysVo =null;
		CommonDao commonDao = new CommonDao();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetailswhrsysid"));
			pstm.setInt(1,Integer.parseInt(sysId));
			rs = pstm.executeQuery();
			// If several rows match, each one replaces sysVo, so the last row wins.
			while(rs.next()){
				String systemName			= rs.getString("SYSTEM_NAME");
				String moveType				= rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String busPurpose			= rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String sysDesc				= rs.getString("SYSTEM_DESCRIPTION_LONG");
				String serverPlatform		= rs.getString("SERVER_PLATFORM");
				String OsVersion			= rs.getString("SERVER_OS_VERSION");
				String DBMSPlatform			= rs.getString("DBMS_PLATFORM");
				String DBMSVersion			= rs.getString("DBMS_VERSION");
				String fileMgmt				= rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLoc				= rs.getString("FILE_LOCATION");
				String ESBPlatform			= rs.getString("ESB_PLATFORM_TYPE");
				String ESBMgr				= rs.getString("ESB_Q_MGR_NAME");
				String release				= rs.getString("RELEASE");
				String totalTables			= rs.getString("TOTAL_NUM_TABLES");
				String DBSize				= rs.getString("TOTAL_DB_SIZE_GIGABYTES");
				String defOfDay				= rs.getString("DEFINITION_OF_END_OF_DAY");
				String dailyBatch			= rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgUsers				= rs.getString("AVG_NUM_NAMED_USERS");
				String avgConUsers			= rs.getString("AVG_NUM_CONCURRENT_USERS");
				String insts				= rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerName			= rs.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTel				= rs.getString("SYSTEM_OWNER_TEL");
				String ownerEmail			= rs.getString("SYSTEM_OWNER_EMAIL");
				String  createdBy			= rs.getString("CREATED_BY");
				String dataStewardName		= rs.getString("DATA_STEWARD_NAME");
				// Both timestamps are formatted through CommonDao before being stored as strings.
				Timestamp timeStamp1		= rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2		= rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime			= commonDao.getDateString(timeStamp1);
				String lastModifiedBy		= rs.getString("LAST_MODIFIED_BY");
				String lastModifiedTime		= commonDao.getDateString(timeStamp2);
				int systemId				=rs.getInt("SYSTEM_ID");
				// getInt returns 0 for SQL NULL, so a missing score leaves dataProfileScore empty.
				int dataProfileScoreId 		= rs.getInt("DATA_PROFILE_SCORE");
				String sdiFlag				= rs.getString("SDI_FLAG");
				// A null value and the literal text "null" are both treated as absent and become
				// "".
				String sdiDescription		= (rs.getString("SDI_DESCRIPTION")!=null && !"null".equals(rs.getString("SDI_DESCRIPTION")))?rs.getString("SDI_DESCRIPTION"):"";
				String sdiClassificationId	= (rs.getString("SDI_CLASS_ID")!=null && !"null".equals(rs.getString("SDI_CLASS_ID")))?rs.getString("SDI_CLASS_ID"):"";
				String sdiClassificationName= rs.getString("SDI_CLASS_NAME");
				
				String dataProfileScore = "";
			    // The master-data name is looked up only for positive score ids.
			    if( dataProfileScoreId > 0 ) {
			    	dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");			    
			    }
				
				sysVo = new SystemDetailsVO();
				sysVo.setSystemName(systemName);
				sysVo.setSrcToTargetMoveType(moveType);
				sysVo.setBusinessPurpose(busPurpose);
				sysVo.setSystemDescr(sysDesc);
				sysVo.setServerPlatForm(serverPlatform);
				sysVo.setServerOSVersion(OsVersion);
				sysVo.setDBMSPlatform(DBMSPlatform);
				sysVo.setDBMSVersion(DBMSVersion);
				sysVo.setFileMgtSysType(fileMgmt);
				sysVo.setFileLocation(fileLoc);
				sysVo.setEsbPlatFormType(ESBPlatform);
				sysVo.setEsbQManager(ESBMgr);
				sysVo.setRelease(release);
				sysVo.setTotalNumTables(totalTables);
				sysVo.setTotalDBSize(DBSize);
				sysVo.setEndOfDayDefinition(defOfDay);
				sysVo.setDailyBatchExtractWin(dailyBatch);
				sysVo.setAvgNumUsers(avgUsers);
				sysVo.setAvgNumOfConcurrentUsers(avgConUsers);
				sysVo.setSpecialInstructions(insts);
				sysVo.setOwnerFullName(ownerName);
				sysVo.setOwnerTelNumber(ownerTel);
				sysVo.setOwnerEmailAdd(ownerEmail);
				sysVo.setCreatedBy(createdBy);
				sysVo.setCreatedDatetime(createdTime);
				sysVo.setModifiedBy(lastModifiedBy);
				sysVo.setModifiedDatetime(lastModifiedTime);
				sysVo.setSystemId(systemId+"");
				// A null data steward name is stored as an empty string. Other text fields are
				// stored as read.
				sysVo.setDataStewardName(null==dataStewardName?"":dataStewardName);
				sysVo.setDataProfileScoreId(dataProfileScoreId);
				sysVo.setDataProfileScore(dataProfileScore);
				sysVo.setSdiFlag(sdiFlag);
				sysVo.setSdiClassificationName(sdiClassificationName);
				sysVo.setSdiDescription(sdiDescription);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystems System Id:"+sysId+"sysName:"+sysName),sqlException);

			throw new DaoException("Exception Occured during Method getSystems System Id:"+sysId+"sysName:"+sysName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return sysVo;
	}

}
