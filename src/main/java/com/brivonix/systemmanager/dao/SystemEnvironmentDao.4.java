package com.brivonix.systemmanager.dao;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Read-only JDBC access to system environments and their table metadata. Each method borrows its
 * own pooled connection, runs a query looked up by key from QueryReader, and releases the
 * connection in finally. No connection or statement is held between calls.
 */
public class SystemEnvironmentDao {
private static final  Logger logger =
    Logger.getLogger(SystemEnvironmentDao.class);
	
/**
 * Loads one environment of a system by system id and environment name. sysId must be a decimal
 * integer, because parseInt throws NumberFormatException before any query runs. A SQLException is
 * logged and rethrown as DaoException, and the connection is always released.
 */
public SystemEnvironmentVO getEnvi(String sysId,String envName) throws DaoException {

    ResultSet rs = null;
    Connection con = null;
    PreparedStatement pstm = null;
    SystemEnvironmentVO sysVo=null;
    SystemHelper systemHelper = new SystemHelper();
    String qry=null;
    CommonDao commonDao = new CommonDao();

    
    
    try {
        con = ADSConnectionPool.getConnection();
        qry = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhridname");
        pstm = con.prepareStatement(qry);
        pstm.setInt(1, Integer.parseInt(sysId));
        pstm.setString(2, envName);
        rs = pstm.executeQuery();
        // Each row replaces sysVo, so if the query matches several rows the last one wins. If no
        // row matches, null is returned.
        while (rs.next()) {

        
			String envType=rs.getString("SYSTEM_ENVIRONMENT_TYPE");
			String envName1=rs.getString("SYSTEM_ENVIRONMENT_NAME");
			int systemId=rs.getInt("SYSTEM_ID");
			String sysName=rs.getString("SYSTEM_NAME");
			String serverPlatform=rs.getString("SERVER_PLATFORM");
			String OSVersion=rs.getString("SERVER_OS_VERSION");
			String splInsts=rs.getString("SPECIAL_APP_CON_INSTS");
			Timestamp timeStamp1=rs.getTimestamp("CREATED_DATETIME");
			Timestamp timeStamp2=rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
			String createdDateTime =commonDao.getDateString(timeStamp1);
			String lastmodBy=rs.getString("LAST_MODIFIED_BY");
			String lastModDateTime =commonDao.getDateString(timeStamp2);;
			String createdBy=rs.getString("CREATED_BY");
			String ipAddrs=rs.getString("IP_ADDRESS");
			String port=rs.getString("PORT");
			String DBMSName=rs.getString("DBMS_NAME");
			String DBMSSchema=rs.getString("DBMS_INSTANCE_SCHEMA");
			String intendedUse=rs.getString("ENV_INTENDED_USE_DESCR");
			String envNotes=rs.getString("ENVIRONMENT_NOTES");
			String dbType=rs.getString("DATABASE_TYPE");
			String dataStewardName=rs.getString("DATA_STEWARD_NAME");
			String version=rs.getString("VERSION");
			String versionLabel=rs.getString("VERSION_LABEL");
			String fileLocation=rs.getString("FILE_LOCATION");
			String sdiFlag = rs.getString("SDI_FLAG");
			String sdiDescription = rs.getString("SDI_DESCRIPTION") != null
					&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs
					.getString("SDI_DESCRIPTION") : "";
			// A NULL column or the literal text "null" becomes "-1", so the parseInt further down
			// receives -1 as the "no classification" value. Any other non-numeric text there
			// throws NumberFormatException.
			String sdiClassificationId = rs.getString("SDI_CLASS_ID") != null
					&& !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs
					.getString("SDI_CLASS_ID") : "-1";
			String sdiClassificationName = rs
					.getString("SDI_CLASS_NAME");
			// JDBC getBoolean maps SQL NULL to false, so a missing flag means data quality sync is
			// disabled.
			boolean externalProfileFlag = rs.getBoolean("DQTOOL_FLAG");

			sysVo=new SystemEnvironmentVO();
			sysVo.setSysEnvironmentType(envType);
			sysVo.setSysEnvironmentName(envName1);
			// The numeric id is stored as a String in the value object, so 42 is stored as "42".
			sysVo.setSystemId(systemId+"");
			if(sysName == null){
				sysName = "";
			}
			// A blank name from the row is filled in with a separate lookup by system id. The null
			// check above is needed so that length() can be called.
			if(sysName.length() <= 0){
				sysName = systemHelper.getSystemName(systemId+"");
			}
			sysVo.setSystemName(sysName);
			sysVo.setServerPlatForm(serverPlatform);
			sysVo.setServerOSVersion(OSVersion);
			sysVo.setSpecialApprovalContvyInstructions(splInsts);
			sysVo.setCreatedDateTime(createdDateTime);
			sysVo.setLastModifiedBy(lastmodBy);
			sysVo.setLastModifiedDateTime(lastModDateTime);
			sysVo.setCreatedBy(createdBy);
			sysVo.setIpAddress(ipAddrs);
			sysVo.setPort(port);
			sysVo.setDBMSName(DBMSName);
			sysVo.setDBMSInstanceSchema(DBMSSchema);
			sysVo.setEnvIntendedUseDescr(intendedUse);
			sysVo.setEnvironmentNotes(envNotes);
			sysVo.setDataBaseType(dbType);
			sysVo.setDataStewardName(dataStewardName);
			sysVo.setVersion(version);
			sysVo.setVersionLabel(versionLabel);
			sysVo.setFileLocation(fileLocation);
			sysVo.setSceid(rs.getString("SCE_ID"));
			sysVo.setSdiDescription(sdiDescription);
			// Only "Y", in any case, counts as SDI. NULL, "N" and any other text give false.
			sysVo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? true : false);
			sysVo.setSdiClassificationId(Integer
					.parseInt(sdiClassificationId));

			sysVo.setSdiClassificationName(sdiClassificationName);
			sysVo.setDataQualitySyncEnabled(externalProfileFlag);
        }
    } catch (SQLException sqlException) {
        // Before logging, the message is passed through escapeJava, so control characters in the
        // caller-supplied ids cannot break the log line.
        logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getEnvi "+sysId+" "+envName),sqlException);
        throw new DaoException("Exception Occured during Method getEnviSystem Id:"+sysId+"System Name: "+envName);
    } finally {
        // Runs on both success and failure, so the pooled connection, statement and result set go
        // back even when parsing or mapping throws.
        ADSConnectionPool.release(rs, pstm, con);
    }
return sysVo;
}
	
	
	/**
	 * <code>getExternalProfileId</code> method get environment id and 
	 * returns the corresponding external profile id from the database.
	 * 
	 * @param environmentId
	 * @return String external profile id
	 */
	public String getExternalProfileId(String environmentId) {
		// "-1" is the value returned when there is no row, the id is null or empty, or the query
		// fails. Callers cannot tell these cases apart.
		String externalProfileId = "-1";
		Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getexternalprofileid"));
			pstm.setString(1, environmentId);
			rs = pstm.executeQuery();
			// Only the first row is read; any further rows are ignored.
			if (rs.next()) {
				String id = rs.getString("DQTOOL_PROFILE_ID");
				externalProfileId = id != null && !id.isEmpty() ? id : "-1";
			}
		} catch (SQLException ex) {
			// The SQLException is logged and swallowed here, unlike the loader methods, which
			// rethrow it as DaoException.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method: getExternalProfileId"), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return externalProfileId;
	}
	
	
	/**
	 * <code>getDataQualitySyncStatusForEnv</code> method returns
	 * data quality sync status for specific environment id from the DB
	 * 
	 * @param environmentId
	 * @return boolean
	 */
	public boolean getDataQualitySyncStatusForEnv(String environmentId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		boolean syncStatus = false;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con
				.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdataqualitysyncstatusforenv"));
			pstm.setString(1, environmentId);
			rs = pstm.executeQuery();
			// The last row's flag wins. No row, or a query error, leaves the status false.
			while(rs.next()){
				syncStatus = rs.getBoolean("DQTOOL_FLAG");
			}
			
		} catch (SQLException ex) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method: getDataQualitySyncStatusForEnv"), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return syncStatus;
	}
	


 /**
  * Loads one table's metadata by system id, environment name and table name. As in getEnvi, the
  * last matching row wins, null is returned when nothing matches, and sysId must parse as an
  * integer.
  */
 public TablesVo getTables(String sysId,String envName,String tabName)throws DaoException {

     ResultSet rs = null;
     Connection con = null;
     PreparedStatement pstm = null;
     TablesVo tabVo=null;
     String qry=null;
     CommonDao commonDao = new CommonDao();

     
     
     try {
         con = ADSConnectionPool.getConnection();
         qry = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtidenametname");
         pstm = con.prepareStatement(qry);       
         pstm.setInt(1, Integer.parseInt(sysId));
         pstm.setString(2, envName);
         pstm.setString(3, tabName);
         rs = pstm.executeQuery();
         while (rs.next()) {


           		 int systemId=rs.getInt("SYSTEM_ID");
					String tabName1=rs.getString("TABLE_NAME");
					String envName1=rs.getString("SYSTEM_ENV_NAME");
					String comments=rs.getString("TABLE_DEF");
					Timestamp timeStamp1=rs.getTimestamp("CREATED_DATETIME");
					Timestamp timeStamp2=rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDateTime=	commonDao.getDateString(timeStamp1);
					String lastmodBy=rs.getString("LAST_MODIFIED_BY");
					String lastModDateTime=	commonDao.getDateString(timeStamp2);
					String createdBy=rs.getString("CREATED_BY");
					String rows=rs.getString("NUMBER_ROWS");
					String logicalTableName=rs.getString("LOGICAL_TABLE_NAME");
					String physicalTableName=rs.getString("PHYSICAL_TABLE_NAME");
					String type=rs.getString("TYPE");
					String tabComments=rs.getString("TABLE_COMMENTS");
					String expandedLogicalName=rs.getString("EXPANDED_LOGICAL_NAME");
					//SDI details
					String sdiFlag = rs.getString("SDI_FLAG");
					String sdiDescription = rs.getString("SDI_DESCRIPTION") != null
							&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs
							.getString("SDI_DESCRIPTION") : "";
					// Unlike getEnvi, a missing class id defaults to "" rather than "-1", because
					// here it stays a String and is passed straight to the MastersBag lookup.
					String sdiClassificationId = rs.getString("SDI_CLASS_ID") != null
							&& !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs
							.getString("SDI_CLASS_ID") : "";
					
					String sdiClassificationName= MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassificationId);
					// The master lookup can give back null or the text "null" for an unknown or
					// empty id. Both become "" so the trim below always has a value.
					if (sdiClassificationName==null || "null".equals(sdiClassificationName)) {
						sdiClassificationName= "";
					}
					String stmId=rs.getString("STM_ID");
					String dataStewardName = rs.getString("DATA_STEWARD_NAME") == null ? "" : rs.getString("DATA_STEWARD_NAME");
		             String sceId=rs.getString("SCE_ID") == null ? "" : rs.getString("SCE_ID");
		             // getInt returns 0 for SQL NULL. Only positive ids are looked up, so 0 or a
		             // negative value leaves the score name as "". For example, 3 is looked up as
		             // getName(SM_DQ_SCORE_TYPES, "3").
		             int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
		             String dataProfileScore = "";
		             if(dataProfileScoreId >0){
		            	 dataProfileScore= MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
		             }

					tabVo=new TablesVo();
					tabVo.setSystemId(systemId+"");
					tabVo.setTableName(tabName1);
					tabVo.setEnvName(envName1);
					tabVo.setComments(comments.trim());
					tabVo.setExpandedLogicalName(expandedLogicalName);
					tabVo.setCreatedDateTime(createdDateTime);
					tabVo.setLastModifiedBy(lastmodBy);
					tabVo.setLastModifiedDateTime(lastModDateTime);
					tabVo.setCreatedBy(createdBy);
					tabVo.setNumberRows(rows);
					tabVo.setSdiDescription(sdiDescription);
					tabVo.setSdiFlag(sdiFlag);
					tabVo.setSdiClassificationId(sdiClassificationId.trim());
					tabVo.setSdiClassificationName(sdiClassificationName.trim());
					tabVo.setLogicalTableName(logicalTableName.trim());
					tabVo.setPhysicalTableName(physicalTableName.trim());
					tabVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME").trim());
					tabVo.setUserDefined1(rs.getString("USER_DEFINED1").trim());
					tabVo.setUserDefined2(rs.getString("USER_DEFINED2").trim());
					tabVo.setUserDefined3(rs.getString("USER_DEFINED3").trim());
					tabVo.setUserDefined4(rs.getString("USER_DEFINED4").trim());
					tabVo.setUserDefined5(rs.getString("USER_DEFINED5").trim());
					tabVo.setUserDefined6(rs.getString("USER_DEFINED6").trim());
					tabVo.setUserDefined7(rs.getString("USER_DEFINED7").trim());
					tabVo.setUserDefined8(rs.getString("USER_DEFINED8").trim());
					tabVo.setUserDefined9(rs.getString("USER_DEFINED9").trim());
					tabVo.setUserDefined10(rs.getString("USER_DEFINED10").trim());
					tabVo.setUsedGapAnalytis(rs.getString("USED_IN_GAP_ANALYSIS"));
					tabVo.setType(type);
					tabVo.setTableComments(tabComments.trim());
					tabVo.setFileType(rs.getString("FILE_TYPE"));
					tabVo.setFileLocation(rs.getString("FILE_LOCATION"));
					tabVo.setTableClass(rs.getString("TABLE_CLASS").trim());
					tabVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
					tabVo.setTableDefinition(comments);
					tabVo.setStmId(stmId);
					tabVo.setSce_id(sceId);
					tabVo.setDataStewardName(dataStewardName == null ? "" : dataStewardName);
					tabVo.setDataProfileScoreId(dataProfileScoreId);
					tabVo.setDataProfileScore(dataProfileScore);
         }
     } catch (SQLException sqlException) {
         logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTables "+sysId+" "+envName+" "+tabName),sqlException);
         throw new DaoException("Exception Occured during Method getTables System Id: "+sysId+"Env Name: "+envName+"Table Name: "+tabName);
     } finally {
         ADSConnectionPool.release(rs, pstm, con);
     }
 return tabVo;
 }

 
	/**
	 * Loads one table's metadata by its numeric table id. This differs from getTables in that it
	 * also fills in the schema, ELN expansion, business entity type and rounded DQ and impact
	 * scores. The SDI class name comes from the row rather than from MastersBag.
	 */
	public TablesVo getTableProperties(String tableId)throws DaoException {
		
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		TablesVo tabVo=null;
		CommonDao commonDao = new CommonDao();

		
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtbytblid"));
			pstm.setInt(1, Integer.parseInt(tableId));
			rs = pstm.executeQuery();
			while (rs.next()) {

				int systemId = rs.getInt("SYSTEM_ID");
				String tabName1 = rs.getString("TABLE_NAME");
				String schemaName = rs.getString("SCHEMA_NAME");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String envId = rs.getString("SCE_ID");
				String comments = rs.getString("TABLE_DEF");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastmodBy = rs.getString("LAST_MODIFIED_BY");
				String lastModDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String rows = rs.getString("NUMBER_ROWS");
				String logicalTableName = rs.getString("LOGICAL_TABLE_NAME");
				String expandedLogicalName = rs
						.getString("EXPANDED_LOGICAL_NAME");
				String type = rs.getString("TYPE");
				String tabComments = rs.getString("TABLE_COMMENTS");
				String stmId = rs.getString("STM_ID");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");
				int elnExpanded = rs.getInt("EXPAND_ELN");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION") != null
						&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs
						.getString("SDI_DESCRIPTION") : "";
				String sdiClassificationId = rs.getString("SDI_CLASS_ID") != null
						&& !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs
						.getString("SDI_CLASS_ID") : "";
				String sdiClassificationName = rs
						.getString("SDI_CLASS_NAME") != null
						&& !"null".equals(rs.getString("SDI_CLASS_NAME")) ? rs
						.getString("SDI_CLASS_NAME") : "";
						// A name that is null or only whitespace is stored as "", so the null
						// check in the setter below never triggers.
						dataStewardName = dataStewardName == null || dataStewardName.trim().isEmpty() ? "" : dataStewardName;
						int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
			             String dataProfileScore = "";
			             if(dataProfileScoreId >0){
			            	 dataProfileScore= MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
			             }
			           // getFloat returns 0.0 for SQL NULL. Both scores are rounded to
			           // ApplicationConstants.DQ_PRECISION_LENGTH before they are stored.
			           float dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);
			           float impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);

						tabVo = new TablesVo();
						tabVo.setSystemId(systemId + "");
						tabVo.setTableName(tabName1);
						tabVo.setSchemaName(schemaName);
						tabVo.setEnvName(envName1);
						tabVo.setSce_id(envId);
						tabVo.setComments(comments.trim());
						tabVo.setExpandedLogicalName(expandedLogicalName);
						tabVo.setCreatedDateTime(createdDateTime);
						tabVo.setLastModifiedBy(lastmodBy);
						tabVo.setLastModifiedDateTime(lastModDateTime);
						tabVo.setCreatedBy(createdBy);
						tabVo.setNumberRows(rows);
						tabVo.setLogicalTableName(logicalTableName.trim());
						tabVo.setSdiDescription(sdiDecription);
						tabVo.setSdiFlag(sdiFlag);
						tabVo.setSdiClassificationId(sdiClassificationId.trim());
						tabVo.setSdiClassificationName(sdiClassificationName
								.trim());
						tabVo.setActualTableName(rs.getString(
								"ACTUAL_TABLE_NAME").trim());
						tabVo.setUserDefined1(rs.getString("USER_DEFINED1")
								.trim());
						tabVo.setUserDefined2(rs.getString("USER_DEFINED2")
								.trim());
						tabVo.setUserDefined3(rs.getString("USER_DEFINED3")
								.trim());
						tabVo.setUserDefined4(rs.getString("USER_DEFINED4")
								.trim());
						tabVo.setUserDefined5(rs.getString("USER_DEFINED5")
								.trim());
						tabVo.setUserDefined6(rs.getString("USER_DEFINED6")
								.trim());
						tabVo.setUserDefined7(rs.getString("USER_DEFINED7")
								.trim());
						tabVo.setUserDefined8(rs.getString("USER_DEFINED8")
								.trim());
						tabVo.setUserDefined9(rs.getString("USER_DEFINED9")
								.trim());
						tabVo.setUserDefined10(rs.getString("USER_DEFINED10")
								.trim());
						tabVo.setUsedGapAnalytis(rs
								.getString("USED_IN_GAP_ANALYSIS"));
						tabVo.setType(type);
						tabVo.setTableComments(tabComments.trim());
						tabVo.setFileType(rs.getString("FILE_TYPE"));
						tabVo.setFileLocation(rs.getString("FILE_LOCATION"));
						tabVo.setTableClass(rs.getString("TABLE_CLASS").trim());
						tabVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
						tabVo.setTableDefinition(comments);
						tabVo.setStmId(stmId);
						tabVo.setDataStewardName(dataStewardName == null ? ""
								: dataStewardName);
						// EXPAND_ELN is inverted here: a stored 0, which getInt also returns for
						// SQL NULL, marks the expanded logical name as expanded, and any other
						// value marks it as not expanded.
						tabVo.setElnExpanded(elnExpanded == 0 ? true : false);
						tabVo.setDataProfileScoreId(dataProfileScoreId);
						tabVo.setDataProfileScore(dataProfileScore);
						// The stored value holds XML entities, which are turned back into
						// characters, so "&amp;" becomes "&".
						tabVo.setBusinessEntityType(StringEscapeUtils.unescapeXml(rs.getString("BUSINESS_ENTITY_TYPE")));
						tabVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
						tabVo.setDqScore(dqScore);
						tabVo.setImpactScore(impactScore);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during Method getTables "
							+ tableId), sqlException);
			throw new DaoException(
					"Exception Occured during Method getTables Table Id: "
							+ tableId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabVo;
	}
 
	/**
	 * Returns the distinct systems of a project that have the "Target" role, bound below as the
	 * second query parameter. The list holds ProjectSystemsVo items and is empty, never null, when
	 * the project has none. projid must parse as an integer.
	 */
	public List gettgtSystemList(String projid) throws DaoException {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List list = new ArrayList();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys"));
			pstm.setInt(1, Integer.parseInt(projid));
			// The role filter is fixed; source systems are not returned by this method.
			pstm.setString(2, "Target");
			rs = pstm.executeQuery();
			while (rs.next()) {
				String tgtSysName = rs.getString("SYSTEM_NAME");
				int tgtSysId = rs.getInt("SYSTEM_ID");
				ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();
				projectSystemsVo.setSysName(tgtSysName);
				projectSystemsVo.setSystemId(tgtSysId + "");
				list.add(projectSystemsVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method gettgtSystemList "
					+ projid, sqlException);
			throw new DaoException(
					"Exception Occured during Method gettgtSystemList "
							+ projid);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return list;
	}
}
