/*
 * Runs a global search over four kinds of catalog records: systems, environments, tables and
 * columns. Each search method loads a named SQL query through QueryReader, binds the search term
 * to every term placeholder, and maps each result row into a value object that it adds to a list.
 * The user held by the instance decides which query runs. A user permitted for "com.ads.master"
 * gets the unfiltered query. Anyone else gets a variant that also takes environment, user and
 * security-role parameters to limit rows to that user's assignments. Environment search also uses
 * the unfiltered query when no user is set. Every search borrows a pooled connection and releases
 * it in a finally block, so calls share no JDBC state. getXpath builds the path string stored on
 * table and column results.
 */
package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

  /**
   * Holds the requesting user for the permission checks. One instance can serve several searches,
   * because each search opens and releases its own connection.
   */
  public class SMGlobalSearchDAO {

  private static final Logger logger = LogManager.getLogger(SMGlobalSearchDAO.class);
	/**
	 * Stays null when the object is built with the no-argument constructor. Environment search
	 * then takes the unfiltered query, while the other three searches pass the null straight to
	 * AppSecurity.isPermitted.
	 */
	private UserDetails userDetails = null;
	CommonDao commonDao = new CommonDao();
	/**
	 * Set by the instance initializer below from CommonDao.getDateTime(), so it holds the moment
	 * this object was built, before either constructor body runs.
	 */
	Timestamp timeStamp;
	{  timeStamp = CommonDao.getDateTime();
	}

	/**
	 * Leaves userDetails null; see that field for how each search reacts.
	 */
	public SMGlobalSearchDAO() {
		super();
	}

	/**
	 * The user passed here decides, for every later search, between the unfiltered query and the
	 * assignment-filtered query.
	 */
	public SMGlobalSearchDAO(UserDetails userDetails ) {
		super();
		this.userDetails = userDetails;
	}


	/**
	 * Returns one SystemDetailsVO per row, in the order the query yields them, or an empty list
	 * when nothing matches.
	 */
	public List<SystemDetailsVO> getSystemSearchResults(String searchString, String searchOption) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemDetailsVO> searchResults = new ArrayList<SystemDetailsVO>();
		SystemDetailsVO systemDetailsVO = null;

		try {
			con = ADSConnectionPool.getConnection();
			// The same permission test is repeated before binding the assignment parameters, and
			// both calls must agree. Otherwise the bound parameters would not match the chosen
			// query: 25 term slots for the master query, and 30 slots in all for the assignment
			// query.
			if(AppSecurity.isPermitted("com.ads.master", userDetails)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.systemsearch"));
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.systemsearchwithuserasgnmnt"));
			}
			// A JDBC hint for how many rows the driver fetches per round trip; it does not limit
			// how many rows come back.
			pstm.setFetchSize(1000);

			// Any option other than "Exact", ignoring case and including null, falls to the
			// contains form. For example, a search for cust binds the escaped term as is under
			// Exact and %cust% otherwise. With the second form, a value holding cust anywhere can
			// match.
			if("Exact".equalsIgnoreCase(searchOption)){
				// Positions 1 to 25 all receive the same term, so this bound must equal the number
				// of term placeholders the loaded query declares.
				for (int i =1 ; i <=25; i++) {
					pstm.setString(i,ApplicationUtil.getSQLLikeEscapedValue(searchString));
				}
			}
			else{
				 for (int i =1 ; i <=25; i++) {
						pstm.setString(i,"%"+ApplicationUtil.getSQLLikeEscapedValue(searchString)+"%");
				}
			}
           // Positions 26 to 30 follow the term slots and feed the assignment filter. They take
           // the environment object type, the user object type with the user id, and the
           // security-role object type with the user id again.
           if(!AppSecurity.isPermitted("com.ads.master", userDetails)) {
           	pstm.setString(26,AMMObjectTypes.SM_ENVIRONMENT_ID);
           	pstm.setString(27,AMMObjectTypes.ADS_USER_ID);
           	pstm.setString(28,userDetails.getUserId());
           	pstm.setString(29,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           	pstm.setString(30,userDetails.getUserId());
			}
			rs = pstm.executeQuery();

			// Each row becomes a new VO. String columns are copied exactly as read, so SQL NULL
			// stays null on the VO.
			while (rs.next()) {
				String systemId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String DBMSPlatform = rs.getString("DBMS_PLATFORM");
				String DBMSVersion = rs.getString("DBMS_VERSION");
				String fileMgtType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLocation = rs.getString("FILE_LOCATION");
				String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
				String esbQManager = rs.getString("ESB_Q_MGR_NAME");
				String release = rs.getString("RELEASE");
				String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
				String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
				String endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
				String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
				String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
				String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
				String ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
				String createdBy = rs.getString("CREATED_BY");
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				systemDetailsVO = new SystemDetailsVO();
				systemDetailsVO.setSystemId(systemId);
				systemDetailsVO.setSystemName(systemName);
				systemDetailsVO.setBusinessPurpose(businessPurpose);
				systemDetailsVO.setSrcToTargetMoveType(srcToTargetMoveType);
				systemDetailsVO.setOwnerFullName(ownerFullName);
				systemDetailsVO.setOwnerTelNumber(ownerTelNumber);
				systemDetailsVO.setOwnerEmailAdd(ownerEmailAdd);
				systemDetailsVO.setRelease(release);
				systemDetailsVO.setServerPlatForm(serverPlatForm);
				systemDetailsVO.setServerOSVersion(serverOSVersion);
				systemDetailsVO.setDBMSPlatform(DBMSPlatform);
				systemDetailsVO.setDBMSVersion(DBMSVersion);
				systemDetailsVO.setAvgNumUsers(avgNumUsers);
				systemDetailsVO.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
				systemDetailsVO.setSpecialInstructions(specialInstructions);
				systemDetailsVO.setDailyBatchExtractWin(dailyBatchExtractWin);
				systemDetailsVO.setTotalNumTables(totalNumTables);
				systemDetailsVO.setTotalDBSize(totalDBSize);
				systemDetailsVO.setEndOfDayDefinition(endOfDayDefinition);
				systemDetailsVO.setFileLocation(fileLocation);
				systemDetailsVO.setEsbPlatFormType(esbPlatFormType);
				systemDetailsVO.setEsbQManager(esbQManager);
				systemDetailsVO.setFileMgtSysType(fileMgtType);
				systemDetailsVO.setCreatedBy(createdBy);
				systemDetailsVO.setModifiedBy(modifiedBy);
				searchResults.add(systemDetailsVO);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:getSystemSearchResults with search string:" + searchString), e);
			throw new DaoException("Exception occured in method:getSystemSearchResults with search string:" + searchString + e.getMessage());
		} finally {
			// Runs on success and on failure to hand the result set, statement and connection back
			// to the pool. rs or pstm can still be null here if the failure came before they were
			// assigned.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}

	/**
	 * Unlike the other searches, this one binds the assignment parameters first and the term after
	 * them, using one running index.
	 */
	public List<SystemEnvironmentVO> getEnvironmentSearchResults(String searchString,String searchOption)throws DaoException{

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> searchResults = new ArrayList<SystemEnvironmentVO>();
		SystemEnvironmentVO sysEnvVo = null;
		try
		{
		    con = ADSConnectionPool.getConnection();
		    int i = 0;
			 String query = "";
			 boolean setUserIdInQuery = false;
		    // A null user skips the permission check entirely and takes the unfiltered query.
		    if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
			    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.envsearchbyassignedusers");
			    	setUserIdInQuery= true;
		    }
			else{
				 query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.envsearch");
			}

		    // Gives the last placeholder index for each query: 24 term slots alone, or 5
		    // assignment slots followed by 24 term slots.
		    int queryParamCount = setUserIdInQuery ? 29 : 24;

            pstm = con.prepareStatement(query);
            pstm.setFetchSize(1000);
		    // The assignment values take positions 1 to 5, which leaves i at 5 for the loops
		    // below.
		    if(setUserIdInQuery){
		    	pstm.setString(++i,AMMObjectTypes.SM_ENVIRONMENT_ID);
			   	pstm.setString(++i,AMMObjectTypes.ADS_USER_ID);
			   	pstm.setString(++i,userDetails.getUserId());
			   	pstm.setString(++i,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			   	pstm.setString(++i,userDetails.getUserId());
		    }
		    if("Exact".equalsIgnoreCase(searchOption)){
		    	// The ++i in the initializer starts the loop one past the last bound slot. With
		    	// the filtered query, i goes from 5 to 6 and the term fills 6 to 29. With the
		    	// unfiltered query, i goes from 0 to 1 and the term fills 1 to 24. Either way, 24
		    	// term slots are bound.
		    	for (++i ; i <=queryParamCount; i++) {
		    		pstm.setString(i,ApplicationUtil.getSQLLikeEscapedValue(searchString));
		    	}
		    }
		    else{
		    	for (++i ; i <=queryParamCount; i++) {
		    		pstm.setString(i,"%"+ApplicationUtil.getSQLLikeEscapedValue(searchString)+"%");
		    	}
		    }

		    rs = pstm.executeQuery();

			while (rs.next()) {
				sysEnvVo = new SystemEnvironmentVO();
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				// getInt returns 0 for SQL NULL, so a missing system id is stored below as the
				// string "0".
				int sysId = rs.getInt("SYSTEM_ID");
				String name = rs.getString("SYSTEM_NAME");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String specialApprovalContvyInstructions = rs.getString("SPECIAL_APP_CON_INSTS");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String createdBy = rs.getString("CREATED_BY");
				String ipadd = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String DBMSName = rs.getString("DBMS_NAME");
				String DBMSInstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
				String envIntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
				String environmentNotes = rs.getString("ENVIRONMENT_NOTES");
				String userName = rs.getString("USER_NAME");
				String dataBaseType = rs.getString("DATABASE_TYPE");
				// For spreadsheet sources the DBMS name replaces the database type. The match uses
				// the trimmed name but stores the untrimmed value, so " MS Excel File " keeps its
				// spaces.
				if(DBMSName != null && DBMSName.trim().equals("MS Excel File")){
					dataBaseType = DBMSName;
				}
				String url = rs.getString("DATABASE_URL");
				String driverName = rs.getString("DATABASE_DRIVER");
				String lastloadedby = rs.getString("USER_ID");
				String dbDomain = rs.getString("DB_DOMAIN");
				String dataFileName = rs.getString("DATA_FILE_NAME");
				String fileManagementType = rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE");
				String fileLocation = rs.getString("FILE_LOCATION");
				String prodSysName = rs.getString("PROD_SYSTEM_NAME");
				String prodEnvName = rs.getString("PROD_ENVIRONMENT_NAME");
				String envId = rs.getString("SCE_ID");
				// getFloat returns 0 for SQL NULL, so absent scores reach the rounding below as 0.
				float dqToolScore = rs.getFloat("DQTOOL_SCORE");
				float impactScore = rs.getFloat("IMPACT_SCORE");

				sysEnvVo.setSystemId(sysId+"");
				sysEnvVo.setSystemName(name);
				sysEnvVo.setSysEnvironmentName(envName);
				sysEnvVo.setSysEnvironmentType(envType);
				sysEnvVo.setServerPlatForm(serverPlatForm);
				sysEnvVo.setServerOSVersion(serverOSVersion);
				sysEnvVo.setFileMgtSysType(fileManagementType);
				sysEnvVo.setFileLocation(fileLocation);
				sysEnvVo.setProdSystemName(prodSysName);
				sysEnvVo.setProdEnvName(prodEnvName);
				sysEnvVo.setDataBaseType(dataBaseType);
				sysEnvVo.setDriverName(driverName);
				sysEnvVo.setIpAddress(ipadd);
				sysEnvVo.setPort(port);
				sysEnvVo.setDBMSName(DBMSName);
				sysEnvVo.setDBMSInstanceSchema(DBMSInstanceSchema);
				sysEnvVo.setUserName(userName);
				sysEnvVo.setUrl(url);
				sysEnvVo.setDbDomain(dbDomain);
				sysEnvVo.setSpecialApprovalContvyInstructions(specialApprovalContvyInstructions);
				sysEnvVo.setEnvIntendedUseDescr(envIntendedUseDescr);
				sysEnvVo.setEnvironmentNotes(environmentNotes);
				sysEnvVo.setDataFileName(dataFileName);
				sysEnvVo.setLastModifiedBy(lastModifiedBy);
				sysEnvVo.setCreatedBy(createdBy);
				sysEnvVo.setUpdatedUser(lastloadedby);
				sysEnvVo.setSceid(envId);
				// Both scores are rounded to ApplicationConstants.DQ_PRECISION_LENGTH through
				// ApplicationUtil.roundFloatValue before they are stored.
				sysEnvVo.setDqScore(ApplicationUtil.roundFloatValue(dqToolScore, ApplicationConstants.DQ_PRECISION_LENGTH));
				sysEnvVo.setImpactScore(ApplicationUtil.roundFloatValue( impactScore, ApplicationConstants.DQ_PRECISION_LENGTH));
				searchResults.add(sysEnvVo);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:getEnvironmentSearchResults with search string:" + searchString), e);
			throw new DaoException("Exception occured in method:getEnvironmentSearchResults with search string:" + searchString +e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}



	/**
	 * Returns one TablesVo per matching row, or an empty list when nothing matches.
	 */
	public List<TablesVo> getTableSearchResults(String searchString,String searchOption)throws DaoException{

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TablesVo> searchResults = new ArrayList<TablesVo>();
		TablesVo tabVo = null;
		try
		{
		    con = ADSConnectionPool.getConnection();
		    if(AppSecurity.isPermitted("com.ads.master", userDetails)){
			    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.tablesearch"));
		    }
		    else{
		    	 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.tablesearchwithuserasgnmnt"));
		    }
		    pstm.setFetchSize(1000);
		    // Position 1 always holds the table object type, which is why the term loops start at
		    // 2.
		    pstm.setString(1,AMMObjectTypes.SM_TABLE_ID);
		    if("Exact".equalsIgnoreCase(searchOption)){
		    	 for (int i =2 ; i <=25; i++) {
						pstm.setString(i,ApplicationUtil.getSQLLikeEscapedValue(searchString));
					}
		    }
		    else{
		    	   for (int i =2 ; i <=25; i++) {
						pstm.setString(i,"%"+ApplicationUtil.getSQLLikeEscapedValue(searchString)+"%");
					}
		    }
		    // For the assignment query, the environment type, user type, user id, role type and
		    // user id are bound at positions 25 to 29.
		    if(!AppSecurity.isPermitted("com.ads.master", userDetails)) {
		    	pstm.setString(25,AMMObjectTypes.SM_ENVIRONMENT_ID);
	           	pstm.setString(26,AMMObjectTypes.ADS_USER_ID);
	           	pstm.setString(27,userDetails.getUserId());
	           	pstm.setString(28,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
	           	pstm.setString(29,userDetails.getUserId());
			}
		    rs = pstm.executeQuery();
			while (rs.next()) {
				tabVo = new TablesVo();
				int systemId = rs.getInt("SYSTEM_ID");
				int envId = rs.getInt("SCE_ID");
				int tableId = rs.getInt("STM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				String tabName = rs.getString("TABLE_NAME");
				String physicalTableName = rs.getString("PHYSICAL_TABLE_NAME");
				String envName = rs.getString("SYSTEM_ENV_NAME");
				// Nullable text columns are mostly normalised to trimmed strings, with null
				// becoming an empty string. LAST_MODIFIED_BY is defaulted but not trimmed.
				// CREATED_BY, TYPE, SYSTEM_NAME and FILE_LOCATION, among others, keep null.
				String tableDef = rs.getString("TABLE_DEF")!=null?rs.getString("TABLE_DEF").trim():"";
				String lastmodBy = rs.getString("LAST_MODIFIED_BY")!=null?rs.getString("LAST_MODIFIED_BY"):"";
				String createdBy = rs.getString("CREATED_BY");
				String logicalTableName = rs.getString("LOGICAL_TABLE_NAME")!=null?rs.getString("LOGICAL_TABLE_NAME").trim():"";
				String type = rs.getString("TYPE");
				String tabComments = rs.getString("TABLE_COMMENTS")!=null?rs.getString("TABLE_COMMENTS").trim():"";
				String userDef1 = rs.getString("USER_DEFINED1")!=null?rs.getString("USER_DEFINED1").trim():"";
				String userDef2 = rs.getString("USER_DEFINED2")!=null?rs.getString("USER_DEFINED2").trim():"";
				String userDef3 = rs.getString("USER_DEFINED3")!=null?rs.getString("USER_DEFINED3").trim():"";
				String userDef4 = rs.getString("USER_DEFINED4")!=null?rs.getString("USER_DEFINED4").trim():"";
				String userDef5 = rs.getString("USER_DEFINED5")!=null?rs.getString("USER_DEFINED5").trim():"";
				String userDef6 = rs.getString("USER_DEFINED6")!=null?rs.getString("USER_DEFINED6").trim():"";
				String userDef7 = rs.getString("USER_DEFINED7")!=null?rs.getString("USER_DEFINED7").trim():"";
				String userDef8 = rs.getString("USER_DEFINED8")!=null?rs.getString("USER_DEFINED8").trim():"";
				String userDef9 = rs.getString("USER_DEFINED9")!=null?rs.getString("USER_DEFINED9").trim():"";
				String userDef10 = rs.getString("USER_DEFINED10")!=null?rs.getString("USER_DEFINED10").trim():"";
				String DBtype = rs.getString("DATABASE_TYPE");
				// The path uses the physical name when it is non-empty, and TABLE_NAME otherwise.
				// No column is passed, so an XSD table ORDERS yields ./ORDERS and a JSON one
				// yields $.ORDERS. Any other database type yields an empty string.
				String xpath = getXpath((physicalTableName!=null && !"".equalsIgnoreCase(physicalTableName))?physicalTableName:tabName,null,DBtype,type);
				String tableClass = rs.getString("TABLE_CLASS")!=null?rs.getString("TABLE_CLASS").trim():"";
				String fileType = rs.getString("FILE_TYPE")!=null?rs.getString("FILE_TYPE").trim():"";
				String fileLocation = rs.getString("FILE_LOCATION");
				String actualTableName = rs.getString("ACTUAL_TABLE_NAME")!=null?rs.getString("ACTUAL_TABLE_NAME").trim():"";
				String tableAlias = rs.getString("TABLE_ALIAS")!=null?rs.getString("TABLE_ALIAS").trim():"";
				String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME")!=null?rs.getString("EXPANDED_LOGICAL_NAME").trim():"";
				float dqToolScore = rs.getFloat("DQTOOL_SCORE");
				float impactScore = rs.getFloat("IMPACT_SCORE");
				// The ids came from getInt, so a NULL id arrives here as 0 and is stored as "0".
				tabVo.setSystemId(systemId + "");
				tabVo.setSce_id(envId + "");
				tabVo.setStmId(tableId+"");
				tabVo.setSystemName(systemName);
				tabVo.setTableName(tabName);
				tabVo.setEnvName(envName);
				tabVo.setTableDefinition(tableDef);
				tabVo.setLastModifiedBy(lastmodBy);
				tabVo.setCreatedBy(createdBy);
				tabVo.setLogicalTableName(logicalTableName);
				tabVo.setActualTableName(actualTableName);
				tabVo.setUserDefined1(userDef1);
				tabVo.setUserDefined2(userDef2);
				tabVo.setUserDefined3(userDef3);
				tabVo.setUserDefined4(userDef4);
				tabVo.setUserDefined5(userDef5);
				tabVo.setUserDefined6(userDef6);
				tabVo.setUserDefined7(userDef7);
				tabVo.setUserDefined8(userDef8);
				tabVo.setUserDefined9(userDef9);
				tabVo.setUserDefined10(userDef10);
				tabVo.setXpath(xpath);
				tabVo.setType(type);
				tabVo.setTableComments(tabComments);
				tabVo.setFileType(fileType);
				tabVo.setFileLocation(fileLocation);
				tabVo.setTableClass(tableClass);
				tabVo.setTableAlias(tableAlias);
				tabVo.setExpandedLogicalName(expandedLogicalName);
				tabVo.setDqScore(ApplicationUtil.roundFloatValue(dqToolScore, ApplicationConstants.DQ_PRECISION_LENGTH));
				tabVo.setImpactScore(ApplicationUtil.roundFloatValue( impactScore, ApplicationConstants.DQ_PRECISION_LENGTH));
				searchResults.add(tabVo);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:getTableSearchResults with search string:" + searchString), e);
			throw new DaoException("Exception occured in method:getTableSearchResults with search string:" + searchString +e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResults;
	}



	public String getXpath(String tableName, String columnName,String databaseType, String entityType){

		        if("XSD".equalsIgnoreCase(databaseType)){
		        	String xsdXPval= ".";
		        	xsdXPval +=  '/';
					xsdXPval +=  (columnName!=null && !"".equalsIgnoreCase(columnName))?tableName +'/'+ columnName:tableName;
                  return xsdXPval;
		      }else if("JSON".equalsIgnoreCase(databaseType)){
		    	  String Jvalue = "$";
			      Jvalue +=  '.';
			      Jvalue += (columnName!=null && !"".equalsIgnoreCase(columnName))?tableName +'.'+columnName:tableName;

			      return Jvalue;
		      }
		      return "";
		}


	 /**
	  * Returns one TableColumnVo per matching row, or an empty list. Position 1 takes the column
	  * object type, the term fills 2 to 29, and the assignment query adds 30 to 34.
	  */
	 public List<TableColumnVo> getColumnSearchResults(String searchString,String searchOption)throws DaoException {

		 Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			List<TableColumnVo> searchResults = new ArrayList<TableColumnVo>();
			TableColumnVo columnVo = null;
			try
			{
			    con = ADSConnectionPool.getConnection();
			    if(AppSecurity.isPermitted("com.ads.master", userDetails)){
				    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.columnsearch"));
			    }
			    else{
			    	 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.globalsearchdao.columnsearchwithuserasgnmnt"));
			    }

			    pstm.setFetchSize(1000);
			    pstm.setString(1,AMMObjectTypes.SM_COLUMN_ID);
			    if("Exact".equalsIgnoreCase(searchOption)){
			    	 // Binds 28 term slots here, more than the table search, so this bound has to
			    	 // follow the column query's own placeholder count.
			    	 for (int i =2 ; i <=29; i++) {
							pstm.setString(i,ApplicationUtil.getSQLLikeEscapedValue(searchString));
						}
			    }
			    else{
			    	 for (int i =2 ; i <=29; i++) {
							pstm.setString(i,"%"+ApplicationUtil.getSQLLikeEscapedValue(searchString)+"%");
						}
			    }
			    if(!AppSecurity.isPermitted("com.ads.master", userDetails)) {
			    	pstm.setString(30,AMMObjectTypes.SM_ENVIRONMENT_ID);
		           	pstm.setString(31,AMMObjectTypes.ADS_USER_ID);
		           	pstm.setString(32,userDetails.getUserId());
		           	pstm.setString(33,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		           	pstm.setString(34,userDetails.getUserId());
				}
			    rs = pstm.executeQuery();

				while (rs.next()) {

					columnVo=new TableColumnVo();
					String systemName = rs.getString("SYSTEM_NAME");
					String envId = rs.getString("SCE_ID");
					String tabName = rs.getString("TABLE_NAME");
					String colName = rs.getString("COLUMN_NAME");
					String tableId = rs.getString("STM_ID");
					String columnId = rs.getString("STCM_ID");
					String dataType = rs.getString("COL_DATATYPE");
					String storageType = rs.getString("STORAGE_TYPE");
					String length = rs.getString("COL_LENGTH");
					String prescision = rs.getString("COL_PRECISION");
					// Several text columns default to empty strings when null. Only the
					// user-defined values and the column class are trimmed, later at their
					// setters. The other defaulted values keep any surrounding spaces.
					String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE")!=null ? rs.getString("COL_DB_DEFAULT_VALUE"):"";
					String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE")!=null ? rs.getString("COL_ETL_DEFAULT_VALUE") : "";
					String identityFlag = rs.getString("COL_IDENTITY_FLAG");
					String envName = rs.getString("SYSTEM_ENV_NAME");
					String colDef = rs.getString("COL_DEF")!=null? rs.getString("COL_DEF"):"";
					String colComments = rs.getString("COLUMN_COMMENTS")!=null? rs.getString("COLUMN_COMMENTS"):"";
					String modifiedBy = rs.getString("LAST_MODIFIED_BY");
					String createdBy = rs.getString("CREATED_BY");
					String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
					String minValue = rs.getString("MIN_VALUE")!=null? rs.getString("MIN_VALUE"):"";
					String maxValue = rs.getString("MAX_VALUE")!=null? rs.getString("MAX_VALUE"):"";
					String percentNullValue = rs.getString("PERCENT_NULL_VALUE")!=null? rs.getString("PERCENT_NULL_VALUE"):"";
					String colScale = rs.getString("COL_SCALE");
					String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
					String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
					String fk_table_name = rs.getString("FK_TABLE_NAME")!=null? rs.getString("FK_TABLE_NAME"):"";
					String fk_column_name = rs.getString("FK_COLUMN_NAME")!=null? rs.getString("FK_COLUMN_NAME"):"";
					String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
					String colDataDomain = rs.getString("COL_DATA_DOMAIN")!=null? rs.getString("COL_DATA_DOMAIN"):"";
					String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME")!=null? rs.getString("LOGICAL_COLUMN_NAME"):"";
					String sdiFlag = rs.getString("SDI_FLAG");
					String userDef1 = rs.getString("USER_DEFINATION1")!=null? rs.getString("USER_DEFINATION1"):"";
					String userDef2 = rs.getString("USER_DEFINATION2")!=null? rs.getString("USER_DEFINATION2"):"";
					String userDef3 = rs.getString("USER_DEFINATION3")!=null? rs.getString("USER_DEFINATION3"):"";
					String userDef4 = rs.getString("USER_DEFINATION4")!=null? rs.getString("USER_DEFINATION4"):"";
					String userDef5 = rs.getString("USER_DEFINATION5")!=null? rs.getString("USER_DEFINATION5"):"";
					String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
					String columnClass = rs.getString("COLUMN_CLASS")!=null? rs.getString("COLUMN_CLASS"):"";
					String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
					String userDef6 = rs.getString("USER_DEFINATION6")!=null? rs.getString("USER_DEFINATION6"):"";
					String userDef7 = rs.getString("USER_DEFINATION7")!=null? rs.getString("USER_DEFINATION7"):"";
					String userDef8 = rs.getString("USER_DEFINATION8")!=null? rs.getString("USER_DEFINATION8"):"";
					String userDef9 = rs.getString("USER_DEFINATION9")!=null? rs.getString("USER_DEFINATION9"):"";
					String userDef10 = rs.getString("USER_DEFINATION10")!=null? rs.getString("USER_DEFINATION10"):"";
					String type = rs.getString("TYPE");
					String DBtype = rs.getString("DATABASE_TYPE");
					String physicalTableName = rs.getString("PHYSICAL_TABLE_NAME");
				    // Attribute entities get an @ before the column name, which in XPath addresses
				    // an attribute. Table Order with column id of type ENTITY_ATTRIBUTE becomes
				    // ./Order/@id under XSD, and $.Order.@id under JSON. A null COLUMN_NAME
				    // concatenates as the text null, so getXpath still builds a column-level path.
				    String prefix = ("ENTITY_ATTRIBUTE".equalsIgnoreCase(type))?"@":"";
					String xpath = getXpath((physicalTableName!=null && !"".equalsIgnoreCase(physicalTableName))?physicalTableName:tabName,
							  prefix+colName,DBtype,type);

					// SYSTEM_ID is read as an int, unlike SCE_ID, STM_ID and STCM_ID, which stay
					// strings. A NULL system id therefore becomes "0", while the other ids stay
					// null.
					int systemId = rs.getInt("SYSTEM_ID");
					String columnAlias = (rs.getString("COLUMN_ALIAS")!=null)?rs.getString("COLUMN_ALIAS"):"";
					String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME")!=null? rs.getString("EXPANDED_LOGICAL_NAME"):"";
					float dqToolScore = rs.getFloat("DQTOOL_SCORE");
					float impactScore = rs.getFloat("IMPACT_SCORE");

					columnVo.setSystemId(systemId + "");
					columnVo.setSceId(envId);
					columnVo.setSystemName(systemName);
					columnVo.setSysEnvName(envName);
					columnVo.setTableName(tabName);
					columnVo.setColumnName(colName);
					columnVo.setColumnDBDefaultValue(DBDefaultValue);
					columnVo.setColumnDataDomain(colDataDomain);
					columnVo.setColumnDataType(dataType);
					columnVo.setStorageType(storageType);
					columnVo.setColumnDefination(colDef);
					columnVo.setColumnETLDefaultValue(ETLDefaultValue);
					columnVo.setColumnIdentityFlag(identityFlag);
					columnVo.setColumnLength(length);
					columnVo.setColumnPrecision(prescision);
					columnVo.setColumnScale(colScale );
					columnVo.setCreatedBy(createdBy);
					columnVo.setFk_column_Name(fk_column_name);
					columnVo.setFk_table_Name(fk_table_name);
					columnVo.setIsForeignKey(foreignKeyFlag);
					columnVo.setIsNullable(colNullableFlag);
					columnVo.setIsPrimaryKey(primaryKeyFlag);
					columnVo.setLastModifiedBy(modifiedBy);
					columnVo.setLogicalColumnName(logicalColumnName);
					columnVo.setExpandedLogicalName(expandedLogicalName);
					columnVo.setMaxValue(maxValue);
					columnVo.setMinValue(minValue);
					columnVo.setNaturalKeyFlag(naturalKeyFlag);
					columnVo.setPercentNullValue(percentNullValue);
					columnVo.setSdiFlag(sdiFlag);
					// The user-defined values were defaulted to empty strings above, so trim never
					// meets a null here.
					columnVo.setUserDef1(userDef1.trim());
					columnVo.setUserDef2(userDef2.trim());
					columnVo.setUserDef3(userDef3.trim());
					columnVo.setUserDef4(userDef4.trim());
					columnVo.setUserDef5(userDef5.trim());
					columnVo.setColumnComments(colComments);
					columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
					columnVo.setColumnClass(columnClass.trim());
					columnVo.setBusinessKeyFlag(businessKeyFlag);
					columnVo.setUserDef6(userDef6.trim());
					columnVo.setUserDef7(userDef7.trim());
					columnVo.setUserDef8(userDef8.trim());
					columnVo.setUserDef9(userDef9.trim());
					columnVo.setUserDef10(userDef10.trim());
					columnVo.setType(type);
					columnVo.setXpath(xpath);
					columnVo.setColumnAlias(columnAlias);
					columnVo.setStcmid(columnId);
					columnVo.setStm_id(tableId);
					// Scores that were NULL arrive from getFloat as 0 and are rounded like any
					// other value.
					columnVo.setDqScore(ApplicationUtil.roundFloatValue(dqToolScore, ApplicationConstants.DQ_PRECISION_LENGTH));
					columnVo.setImpactScore(ApplicationUtil.roundFloatValue( impactScore, ApplicationConstants.DQ_PRECISION_LENGTH));
					searchResults.add(columnVo);
				}
			} catch (Exception e) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method:getColumnSearchResults with search string:" + searchString), e);
				throw new DaoException("Exception occured in method:getColumnSearchResults with search string:" + searchString + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return searchResults;

	}
}
