package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDetailsDao {
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    private UserDetails userDetails = null;

    public List getSystemEnvs(String sysid, String environementName, String status)
            throws DaoException {
        SystemEnvironmentVO systemenvVo = null;
        List getallList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // The result is discarded, so this only rejects a non-numeric sysid with
        // NumberFormatException before any connection is taken. That exception is not an
        // SQLException and is not wrapped in DaoException.
        Integer.parseInt(sysid);
        try {
            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // "All" matches both statuses, each bound as its own parameter
            boolean allStatuses = "All".equals(status);

            /* Query to get the system environment details */
            pstm = con
                    .prepareStatement("SELECT SYSTEM_ENVIRONMENT_TYPE       "
                            + ",SYSTEM_ENVIRONMENT_NAME       "
                            + ",SYSTEM_ID       ,SYSTEM_NAME       ,SERVER_PLATFORM       "
                            + ",SERVER_OS_VERSION       ,SPECIAL_APP_CON_INSTS       "
                            + ",CREATED_DATETIME       ,LAST_MODIFIED_BY       "
                            + ",LAST_MODIFIED_DATE_TIME       ,CREATED_BY       "
                            + ",IP_ADDRESS       ,PORT       ,DBMS_NAME       "
                            + ",DBMS_INSTANCE_SCHEMA       ,ENV_INTENDED_USE_DESCR       "
                            + ",ENVIRONMENT_NOTES       ,USER_NAME       ,PASSWORD       "
                            + ",DATABASE_TYPE       ,DATABASE_URL       ,DATABASE_DRIVER       "
                            + ",LAST_LOADING_TIME       ,USER_ID       ,DB_DOMAIN       "
                            + ",DATA_FILE_NAME       ,DATA_FILE       ,PWD_ENCRYPT_FLAG       "
                            + ",FILE_MANAGEMENT_SYSTEM_TYPE       ,FILE_LOCATION       "
                            + ",PROD_SYSTEM_ID       ,PROD_SYSTEM_NAME       "
                            + ",PROD_ENVIRONMENT_NAME       ,TABLE_DISPLAY_FLAG       "
                            + ",VIEW_DISPLAY_FLAG       ,SYNONYM_DISPLAY_FLAG       "
                            + ",STATUS       ,SYSTEM_NUMBER       ,DESTINATION       "
                            + ",CLIENT       ,SAP_MANUAL_TABLES       ,SCE_ID       "
                            + ",MAX_NO_OF_CONNECTIONS       ,MIN_NO_OF_CONNECTIONS       "
                            + ",NO_OF_PARTITIONS       ,MODEL_FILE       ,MODEL_FILE_NAME       "
                            + ",FIELD_DELIMITER       ,ROW_DELIMITER       ,DATA_STEWARD_NAME       "
                            + ",USE_DATA_STEWARD_FOR_CHILDS       ,DATABASE_OPTIONS       "
                            + ",DATABASE_POOL_TYPE       ,VERSION       ,VERSION_LABEL       "
                            + ",CHANGED_DESC ,STATUS, VISIBLE, BUSINESS_ENTITY_TYPE  "
                            + "FROM SYS_CON_ENVIRONMENTS where SYSTEM_ID = ? and SYSTEM_ENVIRONMENT_NAME = ? and status in ("
                            + (allStatuses ? "?, ?" : "?") + ") order by  version desc");

            // SYSTEM_ID is bound as a string here, while the other methods bind it with setInt
            // after parsing.
            pstm.setString(1, sysid);
            pstm.setString(2, environementName);
            // The placeholder count in the IN list must match the bindings. "All" builds "?, ?"
            // and binds "Active" and "Passive"; any other status builds "?" and binds the value
            // given. A null status takes the single-placeholder branch and binds null, which
            // matches no row in an IN comparison.
            if (allStatuses) {
                pstm.setString(3, "Active");
                pstm.setString(4, "Passive");
            } else {
                pstm.setString(3, status);
            }

            // Rows come back newest version first because of the ORDER BY on version.
            rs = pstm.executeQuery();

            while (rs.next()) {
                systemenvVo = new SystemEnvironmentVO();
                systemenvVo.setSystemId(rs.getString("SYSTEM_ID"));
                systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));
                systemenvVo.setSysEnvironmentType(rs
                        .getString("SYSTEM_ENVIRONMENT_TYPE"));
                systemenvVo.setSysEnvironmentName(rs
                        .getString("SYSTEM_ENVIRONMENT_NAME"));
                // getInt returns 0 for a NULL SCE_ID, so the environment id becomes "0" rather
                // than null.
                systemenvVo.setSysEnvironmentId(rs.getInt("SCE_ID") + "");

                /* Getting system name */
                systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));

                systemenvVo.setServerPlatForm(rs.getString("SERVER_PLATFORM"));
                systemenvVo
                        .setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
                systemenvVo.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));
                systemenvVo.setIpAddress(rs.getString("IP_ADDRESS"));
                systemenvVo.setPort(rs.getString("PORT"));
                systemenvVo.setDBMSName(rs.getString("DBMS_NAME"));
                systemenvVo.setDBMSInstanceSchema(rs
                        .getString("DBMS_INSTANCE_SCHEMA"));
                systemenvVo.setEnvIntendedUseDescr(rs
                        .getString("ENV_INTENDED_USE_DESCR"));
                systemenvVo.setEnvironmentNotes(rs
                        .getString("ENVIRONMENT_NOTES"));
                systemenvVo.setUserName(rs.getString("USER_NAME"));
                systemenvVo.setDataBaseType(rs.getString("DATABASE_TYPE"));

                 Timestamp loadedtime = rs.getTimestamp("LAST_LOADING_TIME");
                 // A new CommonDao is built for every row only to format the loading timestamp.
                 CommonDao commonDao = new CommonDao();
                 String lastloadedtime = commonDao.getDateString(loadedtime);
                                
                systemenvVo.setLastLoadingTime(lastloadedtime);
                systemenvVo.setSceid(rs.getString("SCE_ID"));
                systemenvVo.setDataStewardName(rs
                        .getString("DATA_STEWARD_NAME"));
                String dataStewardChecked = rs
                        .getString("USE_DATA_STEWARD_FOR_CHILDS");
                // Only "Y", in any case, sets the flag; null or any other value leaves it false.
                systemenvVo.setDataStewardChecked("Y"
                        .equalsIgnoreCase(dataStewardChecked));
                systemenvVo.setVersion(rs.getString("VERSION"));
                systemenvVo.setVersionLabel(rs.getString("VERSION_LABEL"));
                systemenvVo.setChangeDescription(rs.getString("CHANGED_DESC"));
                
                systemenvVo.setStatus(rs.getString("STATUS"));

                // getInt maps a NULL VISIBLE to 0.
                systemenvVo.setVisibility(rs.getInt("VISIBLE"));

                systemenvVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                getallList.add(systemenvVo);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvs: " + sysid), sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemEnvs method" + sysid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        // Returns an empty list when no row matches, never null.
        return getallList;
    }

    
    /**
     * Lists the environments of one system for the tree configuration. Users who lack the master
     * permission get a query limited to the environments assigned to them. userDetails is never
     * set in this class, so while it stays null the unrestricted query is used.
     */
    public List getSystemEnvsByConfiguration(String sysid, boolean isMetadat,
    		String loginUser) throws DaoException {
        SystemEnvironmentVO systemenvVo = null;
        List getallList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // A non-numeric sysid fails here with NumberFormatException before any connection is
        // opened.
        int sys = Integer.parseInt(sysid);
        try {
            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();
			String query = "";
			boolean setUserIdInQuery = false;
			// The parameter index is advanced step by step because the restricted query has five
			// extra placeholders between the fixed leading three and the trailing system id. The
			// order here must match the placeholder order in both stored queries. With the
			// restriction the system id lands at index 9; without it, at index 4.
			int i = 0;
			// Users without the master permission only see environments assigned to them
			if(null != userDetails 
					&& !AppSecurity.isPermitted(
							"com.ads.master", userDetails)) {
				query = 
						QueryReader
								.getDBQuery(
										"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguationbyassignedusers");
				setUserIdInQuery = true;
				
			}
			else {
				query = 
						QueryReader
								.getDBQuery(
										"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguation");
			}
			pstm = con.prepareStatement(query);
			i++;
			pstm.setString(i, AMMObjectTypes.SM_ENVIRONMENT_ID);
			i++;
			pstm.setString(i, loginUser);
			
			i++;
			pstm.setString(i, "CONFIG_MM_TREE_METADATA");
			// The restriction binds the environment object type, then the user-id type with the
			// login user, then the security-role type with the user id from userDetails.
			if (setUserIdInQuery) {	
				i++;
				pstm.setString(i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				i++;
				pstm.setString(i, AMMObjectTypes.ADS_USER_ID);
				i++;
				pstm.setString(i, loginUser);
				i++;
				pstm.setString(i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				i++;
				pstm.setString(i, userDetails.getUserId());
			}
			i++;
			// The system id is always the last placeholder in both query variants.
			pstm.setInt(i, sys);

            rs = pstm.executeQuery();

            while (rs.next()) {
                systemenvVo = new SystemEnvironmentVO();
                systemenvVo.setSystemId(rs.getString("SYSTEM_ID"));
                systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));
                systemenvVo.setSysEnvironmentName(rs
                        .getString("SYSTEM_ENVIRONMENT_NAME"));

                systemenvVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
              
                systemenvVo.setSceid(rs.getString("SCE_ID"));
                systemenvVo.setDataStewardName(rs
                        .getString("DATA_STEWARD_NAME"));
                String dataStewardChecked = rs
                        .getString("USE_DATA_STEWARD_FOR_CHILDS");
                systemenvVo.setDataStewardChecked("Y"
                        .equalsIgnoreCase(dataStewardChecked));
                systemenvVo.setVersion(rs.getString("VERSION"));
                systemenvVo.setVersionLabel(rs.getString("VERSION_LABEL"));
                systemenvVo.setChangeDescription(rs.getString("CHANGED_DESC"));
                
                systemenvVo.setStatus(rs.getString("STATUS"));

                systemenvVo.setVisibility(rs.getInt("VISIBLE"));

                systemenvVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                getallList.add(systemenvVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getSystemEnvs: " + sysid, sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemEnvs method" + sysid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }
    
    
    /**
     * Returns one VO per document name of the system, or an empty list when none exist.
     */
    public List getSystemDocs(String sysid) throws DaoException {
        SystemDocumentVO systemdocumentvo = null;
        List getallList = new ArrayList();

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int sys = Integer.parseInt(sysid);
        try {
            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query for getting the document names of the system
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocnamewhrsysid"));
            // A fetch size of 1000 is only a hint to the driver for fetching larger result sets in
            // fewer round trips.
            pstm.setFetchSize(1000);
            pstm.setInt(1, sys);
            rs = pstm.executeQuery();

            while (rs.next()) {
                String sysDocName = rs.getString("SYS_DOC_NAME");
                systemdocumentvo = new SystemDocumentVO();
                systemdocumentvo.setSysDocName(sysDocName);
                getallList.add(systemdocumentvo);

            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getSystemDocs: " + sysid, sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemDocs method " + sysid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Returns null when no system has that name. If several rows match, the last one read wins.
     */
    public String getSystemId(String systemName) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String systemId = null;
        

        try {

            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query For Getting the System Identification Details by system name
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
            pstm.setString(1, systemName);

            rs = pstm.executeQuery();

            while (rs.next()) {

                systemId = rs.getString("SYSTEM_ID");

            }

        } catch (SQLException sqlException) {
            // systemId is still null at this point unless a row was already read, so the message
            // carries the id rather than the name searched for.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in Method getSystemId: " + systemId), sqlException);
            throw new DaoException(
                    "Exception Occured in Method getSystemId: " + systemId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemId;
    }

    /**
     * Copies each input map, stripping nulls to "". When a SYSTEM_NAME key is present (matched
     * case-insensitively), a SYSTEM_ID looked up by that name is added. Audit and codeset keys are
     * always reset to "", overwriting any values that came in.
     */
    public ArrayList getSystemIds(ArrayList<Hashtable<String, String>> refinedCodeList)
            throws DaoException {

       
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // systemId and system_id survive across rows. A name that matches nothing does not clear
        // them, so it inherits the id found for an earlier row, or "0" if none was found yet.
        String systemId = "";

        ArrayList<Hashtable<String, String>> refinedSystemIdList = new ArrayList<Hashtable<String, String>>();
        
        try {
            //To get connection

            con = ADSConnectionPool.getConnection();
            String system_id ="0";
            String systemName = null;
            for (Hashtable<String, String> mappingHashtableTemp : refinedCodeList) {
                // A fresh statement is prepared per input map and released at the end of that
                // iteration, so only the connection is held across the loop.
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
                Hashtable<String, String> newTempCodeValue = new Hashtable<String, String>();

                Set entrySet = mappingHashtableTemp.keySet();
                Iterator iter = entrySet.iterator();
                while (iter.hasNext()) {
                    String obj = iter.next().toString();

                    if (obj.equalsIgnoreCase("SYSTEM_NAME")) {
                        systemName = (String) mappingHashtableTemp.get(obj);
                        pstm.setString(1, systemName);
                        rs = pstm.executeQuery();

                        while (rs.next()) {
                            systemId = rs.getString("SYSTEM_ID");
                        }

                        // An empty or null id from the database leaves the previous value in
                        // place.
                        if(systemId != null && !"".equalsIgnoreCase(systemId))
                            system_id = systemId;
                            
                        newTempCodeValue.put("SYSTEM_ID",system_id);

                    }
                  
                    // A key spelled exactly "SYSTEM_ID" in the input would overwrite the id looked
                    // up above, depending on the iteration order of the table.
                    newTempCodeValue.put(obj,mappingHashtableTemp.get(obj) == null ? "": mappingHashtableTemp.get(obj));
                    

                }
              
                // rs is released here even when the map had no SYSTEM_NAME key. In that case it
                // still refers to the previous row's result set or is null.
                ADSConnectionPool.release(rs, pstm);
                newTempCodeValue.put("CODESET_ID", "");
                newTempCodeValue.put("CREATED_BY", "");
                newTempCodeValue.put("CREATED_DATE_TIME", "");
                newTempCodeValue.put("LAST_MODIFIED_BY", "");
                newTempCodeValue.put("LAST_MODIFIED_DATE_TIME", "");
                newTempCodeValue.put("DELETE_FLAG", "");
                refinedSystemIdList.add(newTempCodeValue);

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in Method getSystemIds: " + systemId), sqlException);
            throw new DaoException(
                    "Exception Occured in Method getSystemIds: " + systemId);
        } finally {
            //releases connection
            ADSConnectionPool.release(rs, pstm, con);
        }
        return refinedSystemIdList;
    }


   /**
    * Returns null when no system has that id. A non-numeric systemId throws NumberFormatException,
    * which is not wrapped in DaoException.
    */
   public String getSystemName(String systemId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String systemName = null;


        try {

            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query For Getting the System Name by system id
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysid"));
            pstm.setInt(1, Integer.parseInt(systemId));
            rs = pstm.executeQuery();

            while (rs.next()) {

                systemName = rs.getString("SYSTEM_NAME");

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getSystemName Method:" + systemId), sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemName Method:" + systemId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return systemName;

    }

   
   public List getSystemBusProperties(String sysId) throws DaoException {
        List getallList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query For Getting the System business properties, for one system or all
            if (null == sysId || "null".equals(sysId)) {
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbusprops"));
            } else {
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbuspropswitsysid"));
                pstm.setInt(1, Integer.parseInt(sysId));
            }
            rs = pstm.executeQuery();

            while (rs.next()) {

                int systemId = rs.getInt("SYSTEM_ID");
                String systemName = rs.getString("SYSTEM_NAME");
                String systemDesc = rs.getString("SYSTEM_DESCRIPTION_LONG");
                String busPurpose = rs
                        .getString("SYSTEM_BUSINESS_PURPOSE_SHORT");

                SystemDetailsVO systemDetailsVo = new SystemDetailsVO();
                systemDetailsVo.setSystemId(systemId + "");
                systemDetailsVo.setSystemDescr(systemDesc);
                systemDetailsVo.setSystemName(systemName);
                systemDetailsVo.setBusinessPurpose(busPurpose);
                getallList.add(systemDetailsVo);

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getSystemBusProperties method,for systemId:" + sysId), sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemBusProperties method,for systemId:"
                            + sysId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return getallList;

    }

    /**
     * Encrypts every non-null environment password and marks PWD_ENCRYPT_FLAG-style state with
     * "Y", in one batch. Rows are re-encrypted regardless of any existing flag, so running this
     * twice encrypts already encrypted values again.
     */
    public void encryptEnvPasswords() throws DaoException {
 
        Connection con = null;
        PreparedStatement pstm = null;
      
        PreparedStatement pstmUpdate = null;
        ResultSet rs = null;
        String encryptPassword = null;
        int systemId = 0;
        String systemEnvName = null;
        String password = null;
        
        try {
            CryptoLibrary cryptolibrary = new CryptoLibrary();
         
            con = ADSConnectionPool.getConnection();
            pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemenvdetailsdao.sltsysenvdetails"));
            rs = pstm.executeQuery();
            // The update is prepared on the same connection while the select's result set is still
            // open, so the driver must allow two open statements on one connection.
            pstmUpdate = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updsysenvpwddetails"));

            while (rs.next()) {                
                systemId = rs.getInt("SYSTEM_ID");
                systemEnvName= rs.getString("SYSTEM_ENVIRONMENT_NAME");
                password = rs.getString("PASSWORD");

                // Null passwords are skipped and keep their current flag.
                if (null != password) {
                	encryptPassword = cryptolibrary.encrypt(password);
                    pstmUpdate.setString(1, encryptPassword);
                    pstmUpdate.setString(2, "Y");
                    pstmUpdate.setInt(3, systemId);
                    pstmUpdate.setString(4, systemEnvName);
                    pstmUpdate.addBatch();
                    // clearParameters is called after addBatch so that no binding from one row
                    // carries into the next.
                    pstmUpdate.clearParameters();
                }
            }

            // The batch runs only when the fetch size reported by the result set is positive. That
            // reflects the driver's fetch hint rather than the number of rows read or batched. A
            // zero hint means the queued updates are never sent.
            if(rs.getFetchSize() > 0) {
                pstmUpdate.executeBatch();
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in encryptEnvPasswords method", sqlException);
            throw new DaoException(
                    "Exception Occured in encryptEnvPasswords method");

        } finally {
            
            // The update statement is released on its own before the shared release of the select,
            // result set and connection.
            ADSConnectionPool.release(pstmUpdate);
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

}
