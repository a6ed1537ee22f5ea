package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for one system's details, environments and documents. Each method takes its own
 * pooled connection and releases it in a finally block.
 */
public class SystemDetailsDao {
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    /**
     * Only ever null here, since nothing in this class assigns it. Left null, getSystemById always
     * takes the unfiltered environment query.
     */
    private UserDetails userDetails = null;

    /**
     * Builds a SystemVO from three queries on one connection: definition row, environments, then
     * documents. A non-numeric systemId throws NumberFormatException, which is not caught and so
     * is not wrapped in DaoException.
     */
    public SystemVO getSystemById(String systemId) throws DaoException {

        SystemVO systemvo = new SystemVO();

        SystemEnvironmentVO systemEnvironmentvo = null;
        SystemDocumentVO systemDocumentVO = null;
        List systemDocumentVOlist = new ArrayList();
        List systemEnvironmentlist = new ArrayList();

        Connection con = null;
        PreparedStatement pstm = null;
        SystemDetailsVO systemDetailsVO = null;
        ResultSet rs = null;

        CommonDao commonDao = new CommonDao();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls"));
            // Parsed once and reused as the bind value for all three queries.
            int id = Integer.parseInt(systemId);
            pstm.setInt(1, id);
            rs = pstm.executeQuery();
            // If several rows come back, each overwrites the last and only the final one is kept.
            // If none come back, SystemDetailsVO stays null and is stored as null.
            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                String systemDescr = rs.getString("SYSTEM_DESCRIPTION_LONG");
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
                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                // Blank or whitespace-only names become "". Other values keep their original
                // spacing.
                dataStewardName = (dataStewardName == null || dataStewardName.trim().isEmpty()) ? "" : dataStewardName;
                Timestamp timestamp = rs.getTimestamp("CREATED_DATETIME");
                String createdDatetime = commonDao.getDateString(timestamp);
                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String modifiedDatetime = commonDao.getDateString(timeStamp2);
                int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                String sdiFlag = rs.getString("SDI_FLAG");
                // A literal "null" string from the column is treated like SQL NULL and becomes "".
                String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null || "null".equals(rs.getString("SDI_DESCRIPTION"))) ? ""
                        : rs.getString("SDI_DESCRIPTION");
                String sdiClassificationId = (rs.getString("SDI_CLASS_ID") == null || "null".equals(rs
                        .getString("SDI_CLASS_ID"))) ? "" : rs.getString("SDI_CLASS_ID");
                // Runs even when the class id is "". The lookup result is normalised the same way
                // just below.
                String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassificationId);
                sdiClassificationName = (sdiClassificationName == null || "null".equals(sdiClassificationName)) ? ""
                        : sdiClassificationName;
                // A score id of 0 or less means no score, leaving the name "". getInt returns 0
                // for SQL NULL.
                String dataProfileScore = "";
                if (dataProfileScoreId > 0)
                    dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId
                            + "");

                int systemId1 = rs.getInt("SYSTEM_ID");

                
                //Setting all Details in SystemDetailsVO object
                systemDetailsVO = new SystemDetailsVO();
                systemDetailsVO.setSystemId(systemId1 + "");
                systemDetailsVO.setSystemName(systemName);
                systemDetailsVO.setSystemDescr(systemDescr);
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
                systemDetailsVO.setCreatedDatetime(createdDatetime);
                systemDetailsVO.setModifiedBy(modifiedBy);
                systemDetailsVO.setModifiedDatetime(modifiedDatetime);
                systemDetailsVO.setDataStewardName(dataStewardName);
                systemDetailsVO.setDataProfileScoreId(dataProfileScoreId);
                systemDetailsVO.setDataProfileScore(dataProfileScore);
                systemDetailsVO.setSdiDescription(sdiDescription);
                // Maps "Y"/"y" to "true". Anything else, including null, becomes "false".
                systemDetailsVO.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? "true" : "false");
                systemDetailsVO.setSdiClassificationId(sdiClassificationId);
                systemDetailsVO.setSdiClassificationName(sdiClassificationName);
                
            }
            systemvo.setSystemDetailsVO(systemDetailsVO);
            // Releases the first result set and statement but keeps the connection open for the
            // next two queries.
            ADSConnectionPool.release(rs, pstm);

            int i = 0;
            boolean setUserIdInQuery = false;
            String query = "";
            // Users without the "com.ads.master" permission get a query filtered to environments
            // assigned to them. Users with it, or with no user set, see all environments.
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
                setUserIdInQuery = true;
            } else
                query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysid");

            pstm = con.prepareStatement(query);

            // Bind order must match the placeholders in the assigned-users query. The user id is
            // bound twice, once for direct assignment and once for assignment through a security
            // role. The counter i lets the system id and 0 follow in either query.
            if (setUserIdInQuery) {
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, userDetails.getUserId());
            }

            pstm.setInt(++i, id);
            // Binds a fixed 0 as the last parameter, after the system id, in both query variants.
            pstm.setInt(++i, 0);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
                String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                int sysId = rs.getInt("SYSTEM_ID");
                String name = rs.getString("SYSTEM_NAME");
                String serverPltform = rs.getString("SERVER_PLATFORM");
                String osVersion = rs.getString("SERVER_OS_VERSION");
                String specInst = rs.getString("SPECIAL_APP_CON_INSTS");
                String ipadd = rs.getString("IP_ADDRESS");
                String port = rs.getString("PORT");
                String DBMSName = rs.getString("DBMS_NAME");
                String dbInstSchma = rs.getString("DBMS_INSTANCE_SCHEMA");
                String intendUseDesc = rs.getString("ENV_INTENDED_USE_DESCR");
                String envNotes = rs.getString("ENVIRONMENT_NOTES");
                String userName = rs.getString("USER_NAME");
                String dbType = rs.getString("DATABASE_TYPE");
                Timestamp loadedtime = rs.getTimestamp("LAST_LOADING_TIME");
                String lastloadedtime = commonDao.getDateString(loadedtime);
                
                systemEnvironmentvo = new SystemEnvironmentVO();
                systemEnvironmentvo.setSysEnvironmentName(envName);
                systemEnvironmentvo.setSysEnvironmentType(envType);
                systemEnvironmentvo.setIpAddress(ipadd);
                systemEnvironmentvo.setPort(port);
                systemEnvironmentvo.setSystemId(sysId + "");
                systemEnvironmentvo.setSystemName(name);
                systemEnvironmentvo.setDBMSName(DBMSName);
                systemEnvironmentvo.setDataBaseType(dbType);
                systemEnvironmentvo.setLastLoadingTime(lastloadedtime);
                systemEnvironmentvo.setServerPlatForm(serverPltform);
                systemEnvironmentvo.setServerOSVersion(osVersion);
                systemEnvironmentvo.setDBMSInstanceSchema(dbInstSchma);
                systemEnvironmentvo.setUserName(userName);
                systemEnvironmentvo.setEnvIntendedUseDescr(intendUseDesc);
                systemEnvironmentvo.setEnvironmentNotes(envNotes);
                systemEnvironmentvo.setSpecialApprovalContvyInstructions(specInst);
                
                String dataStewardChecked = rs.getString("USE_DATA_STEWARD_FOR_CHILDS");
                // Only "Y"/"y" sets the data steward flag. Null or any other value clears it.
                systemEnvironmentvo.setDataStewardChecked("Y".equalsIgnoreCase(dataStewardChecked));
                systemEnvironmentvo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                
                systemEnvironmentvo.setVersion(rs.getString("VERSION"));
                systemEnvironmentvo.setVersionLabel(rs.getString("VERSION_LABEL"));
                systemEnvironmentvo.setChangeDescription(rs.getString("CHANGED_DESC"));
                systemEnvironmentvo.setSceid(rs.getString("SCE_ID"));
                
                systemEnvironmentlist.add(systemEnvironmentvo);
            }
            systemvo.setSystemEnvironmentVO(systemEnvironmentlist);
            // The second statement is released here before pstm is reassigned, so the finally
            // block only has to close the third.
            ADSConnectionPool.release(rs, pstm);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid"));
            // A fetch size hint of 1000 rows per round trip for the document list.
            pstm.setFetchSize(1000);
            pstm.setInt(1, id);
            rs = pstm.executeQuery();
            while (rs.next()) {
                int sysDocId = rs.getInt("SYSTEM_DOC_ID");
                String sysDocName = rs.getString("SYS_DOC_NAME");
                String sysDocType = rs.getString("SYS_DOC_TYPE");
                String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
                String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
                int sysId = rs.getInt("SYSTEM_ID");
                String proDocOwner = rs.getString("PROJ_DOC_OWNER");
                String documentStatus = rs.getString("DOCUMENT_STATUS");
                
				systemDocumentVO = new SystemDocumentVO();
				systemDocumentVO.setSysDocId(sysDocId + "");
				systemDocumentVO.setSysDocName(sysDocName);
				systemDocumentVO.setSysDocType(sysDocType);
				systemDocumentVO.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemDocumentVO.setSysId(sysId + "");
				systemDocumentVO.setProjectDocObject(projectDocObject);
				systemDocumentVO.setDocumentStatus(documentStatus);
				systemDocumentVO.setProDocOwner(proDocOwner);
				systemDocumentVO.setCreatedBy(rs.getString("CREATED_BY"));
				// Dates are read as raw strings here, not formatted through getDateString like the
				// definition row.
				systemDocumentVO.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
				systemDocumentVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				systemDocumentVO.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				systemDocumentVO.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				systemDocumentVOlist.add(systemDocumentVO);
                
				
            }
            systemvo.setSystemDocumentVO(systemDocumentVOlist);
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemById Method: " + systemId),
                    sqlException);
            throw new DaoException("Exception Occured during getSystemById Method: " + systemId);
        } finally {
            // Closes whatever is still open, including after an exception part way through.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemvo;
    }
    
    /**
     * Maps document rows to ObjectDocumentVO. Unlike getSystemById it never throws. On a bad id or
     * SQL error it logs and returns the rows gathered so far, which may be an empty list.
     */
    public List<ObjectDocumentVO> getSystemDocuments(String systemId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
    	try
    	{
    		 con = ADSConnectionPool.getConnection();
    		 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid"));
    		 pstm.setFetchSize(1000);
             pstm.setInt(1, Integer.parseInt(systemId));
             rs = pstm.executeQuery();
             while(rs.next()){
            	    ObjectDocumentVO document=new ObjectDocumentVO();
				 	document.setObjectDocName(rs.getString("SYS_DOC_NAME"));
				 	document.setObjectDocOwner(rs.getString("PROJ_DOC_OWNER"));
				 	document.setCreatedBy(rs.getString("CREATED_BY"));
				 	document.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				 	document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				 	document.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				 	document.setObjecttDocIntendedUseDesc(rs.getString("SYS_DOC_INTEDED_USE_DESCR"));
				 	String doc_type=rs.getString("SYS_DOC_TYPE");
				 	// A null or empty type becomes "". A whitespace-only type is kept as is,
				 	// unlike the blank check on the document object below.
				 	if (doc_type != null && !"".equalsIgnoreCase(doc_type)) {
						document.setObjectDocType(doc_type);
					} else {
						document.setObjectDocType("");
					}		 	
				 	document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			 		document.setObjectDocId(rs.getInt("SYSTEM_DOC_ID")+"");
			 		document.setObjectId(rs.getInt("SYSTEM_ID")+"");
			 		document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));
			 		String docObj=rs.getString("PROJECT_DOC_OBJECT");
			 		// isBlank also treats whitespace-only values as empty, so these are stored as
			 		// "".
			 		if(StringUtils.isBlank(docObj))
			 			document.setObjectDocObject("");
			 		else
			 			document.setObjectDocObject(docObj);
				 	doclist.add(document);
             }
    	}
    	catch(NumberFormatException | SQLException  e)
    	{
    		logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemDocumnets Method: " + systemId),e);
    		// The finally block still runs after this return, so the connection is released on the
    		// error path too.
    		return doclist;
    	}
    	finally{
  			ADSConnectionPool.release(rs, pstm, con);
  		}
    	return doclist;
    }

	
}
