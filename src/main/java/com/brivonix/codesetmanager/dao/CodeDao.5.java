package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeDao {

	private static final Logger logger = LogManager.getLogger(CodeDao.class);

	/**
	 * This Method Return Code details based on the Code ID
	 * 
	 * @param code_id
	 * @return CodeVo
	 * @throws DaoException
	 */
	public CodeVo getCodeDetails(String code_id) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String sql = "";
		CodeVo codeVo=new CodeVo();
		// A null id is looked up as 0; a non-numeric id throws NumberFormatException. If no row
		// matches, an empty CodeVo is returned rather than null, and if several rows match the
		// last one wins.
		int codeid = (code_id!=null)?Integer.parseInt(code_id):0;
		try {
			con = ADSConnectionPool.getConnection();
			sql=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcid");
			pstm=con.prepareStatement(sql);
			pstm.setInt(1, codeid);
			rs=pstm.executeQuery();
			while (rs.next()) {
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				String desc = rs.getString("CODE_DESC");
				// A description stored as the literal text "null" is treated the same as a SQL
				// null.
				if(desc == null || "null".equalsIgnoreCase(desc)){
				   desc="";
				}
				codeVo.setDescription(desc);
				codeVo.setSystemName(rs.getString("SYSTEM_NAME")==null?"":rs.getString("SYSTEM_NAME").trim());
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME")==null?"":rs.getString("SYSTEM_ENV_NAME").trim());
				codeVo.setSystemId(rs.getString("SYSTEM_ID"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting  Code Details "+code_id),sqlException);
			throw new DaoException("Exception Occured during get code details,in getCodeDetails method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVo;
	}

	/**
	 * This Method Used to get Code Details from Code repository based on CodeSet
	 * ID
	 * 
	 * @param codeset_id
	 * @return
	 * @throws DaoException
	 */
	public List<CodeVo> getCodeDetailsRelatedToACodeset(String codeset_id,String[] systemEnvs) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> codeVosList = new ArrayList<>();
		CodeVo codeVo = null;
		// A null codeset id is bound as 0; a non-numeric one throws NumberFormatException before
		// any connection is opened.
		int codesetId = codeset_id!=null?Integer.parseInt(codeset_id):0;
		try {
			con = ADSConnectionPool.getConnection();
			String sltCSMCodeValueDtlsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcsmcodedetailswhrcodesetid");
			String[] sysIdName;
			// Each entry must have at least three colon-separated parts, which are bound as part
			// 1, part 0 and part 2 in that order; fewer parts throw
			// ArrayIndexOutOfBoundsException, which is not caught. Results for all entries are
			// appended to one list, so the same code can appear more than once.
			for(int j=0;j<systemEnvs.length;j++){
				 sysIdName=systemEnvs[j].split(":");
				 pstm = con.prepareStatement(sltCSMCodeValueDtlsQuery);
				 pstm.setInt(1, codesetId);
				 pstm.setString(2, sysIdName[1]);
				 pstm.setString(3, sysIdName[0]);
				 pstm.setString(4,sysIdName[2]); 
				 rs=pstm.executeQuery();
				while (rs.next()) {
					codeVo = new CodeVo();
					codeVo.setCodeId(rs.getString("CODE_ID"));
					codeVo.setCodeName(rs.getString("CODE_NAME"));
					codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
					String desc = rs.getString("CODE_DESC");
					if(desc == null|| "null".equalsIgnoreCase(desc)){
					   desc="";
					}
					codeVo.setDescription(desc);
					codeVo.setSystemName(rs.getString("SYSTEM_NAME"));
					codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
					codeVo.setSystemId(rs.getString("SYSTEM_ID"));
					codeVo.setCodesetName(rs.getString("CODESET_NAME"));
					codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
					codeVosList.add(codeVo);
				}
				// Each query's result set and statement are released before the next loop pass
				// prepares a new one; only the connection lives through the whole loop.
				ADSConnectionPool.release(rs, pstm);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getCodeDetailsRelatedToACodeset method" + codeset_id, sqlException);
			throw new DaoException("Exception Occured in getCodeDetailsRelatedToACodeset method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVosList;
	}

	/**
	 * This Method Fetches Codes which are
	 * logically deleted under a particular Codeset
	 * 
	 * @param codesetId
	 * @return Returns a List of {@link CodeVo}
	 */
	public List<CodeVo> getLogicalDeletedCodes(String codesetId) throws DaoException{
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodeVo codeVo = null;
		List<CodeVo> codeVosList = new ArrayList<>();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltlogicaldeletedcodes"));
			// A null codesetId throws NullPointerException here, which is caught and reported as a
			// DaoException.
			pstm.setString(1, codesetId.trim());
			rs = pstm.executeQuery();
			while(rs.next()){
				codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setDescription(rs.getString("CODE_DESC")==null?"":rs.getString("CODE_DESC"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setSystemName((rs.getString("SYSTEM_NAME")==null)?"":rs.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME")==null)?"":rs.getString("SYSTEM_ENV_NAME"));
				// A missing system id is reported as "0", while a missing name or environment
				// becomes an empty string.
				codeVo.setSystemId((rs.getString("SYSTEM_ID")==null)?"0":rs.getString("SYSTEM_ID"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setStartDate(rs.getString("START_DATE"));
				codeVo.setEndDate(rs.getString("END_DATE"));
				codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				codeVo.setCodesetId(codesetId);
				codeVosList.add(codeVo);
			}
		}catch(Exception e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during retrieving logically deleted codes "
					+ " for codeset "+codesetId),e);
			throw new DaoException("Exception Occured during retrieving logically deleted codes,in getLogicalDeletedCodes method"
					+ " for codesetId: "+codesetId);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVosList;
	}
	
	/**
	 * This Method used to restore Logically Deleted Codes under the Codeset
	 * 
	 * @param codeIdsList
	 * @param codesetId
	 * @return Returns true if restoring Codes is successfull else false
	 */
	public boolean restoreLogicallyDeletedCodes(List<String> codeIdsList,String codesetId, String loginUser) throws DaoException{
		
		Connection con = null;
		PreparedStatement pstm = null;
		String[] tokens;
		boolean flag = true;
		try{
			con = ADSConnectionPool.getConnection();
			String restrLogicalDltdCodeQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.restorelogicaldeletedcode");
			for(String codeId : codeIdsList){
				// Each entry is split on backticks: token 0 is the code id that is restored, token
				// 1 a system key and token 2 a system id. The mapping spec is updated only when
				// all three tokens are present, token 1 is not empty and token 2 is not "0".
				tokens = codeId.split("`");
				pstm = con.prepareStatement(restrLogicalDltdCodeQuery);
				pstm.setString(1, tokens[0]);
				pstm.executeUpdate();
				if(tokens.length==3 && !tokens[1].equalsIgnoreCase("") && !tokens[2].equalsIgnoreCase("0")){
					MappingManager.updateCodesetMappingSpec(codesetId, tokens[0], tokens[1], loginUser);
				}
				// The statement is released inside the loop because a new one is prepared for
				// every code id; the finally block then releases the last one again together with
				// the connection.
				ADSConnectionPool.release(pstm);
			}
		}catch(Exception e){
			 // The method never returns false, because this handler always throws after setting
			 // the flag; callers see either true or a DaoException.
			 flag = false;
			 logger.error(ApplicationUtil.escapeJava("Exception Occured when restoring"
					        + " logically deleted codes for codeset "+codesetId),e);
			 throw new DaoException("Exception Occured during restoreLogicallyDeletedCodes method,"
			 		                  + "for codesetId: "+codesetId);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}
	
	/**
	 * This Method Used to Delete Codes permanently from Database
	 * 
	 * @param codeIdsList
	 */
	public void deleteCodes(List<String> codeIdsList) throws DaoException{
		
		Connection con = null;
		PreparedStatement pstm = null;
		try{
			con = ADSConnectionPool.getConnection();
			// delete the key values of the codes
			KeyValueDao keyValueDao = new KeyValueDao();
			// Key values are removed before the rows themselves and outside any shared
			// transaction, so if the batch below fails those keys are already gone.
			keyValueDao.deleteKeys(AMMObjectTypes.CSM_CODE_VALUE_ID, codeIdsList);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodes"));
			// All ids go into a single batch that runs once; an empty list still runs an empty
			// batch.
			for(String codeId : codeIdsList){
				pstm.setString(1,codeId.trim());
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}catch (Exception e) {
			logger.error("Exception Occured when deleting codes",e);
			throw new DaoException("Exception Occured during deleteCodes method");
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This Method used to insert New Code into CodeRepository with specified
	 * codesetid
	 * 
	 * @param codeVo
	 * @return RequestStatus (Status of Create Operation)
	 * @throws DaoException
	 */
	public RequestStatus addNewCode(CodeVo codeVo) throws DaoException{
		RequestStatus reqStatus = new RequestStatus<>();
		// The permission check comes before any database work; a refusal is returned as status 500
		// and nothing is thrown.
		if (!ApplicationUtil.canCreateCSMCodeValue()){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Code value cannot be created. Please contact your Administrator");
			return reqStatus;
		}

		Connection con = null;
		PreparedStatement pstm = null,pstm2=null;
		ResultSet rs = null;
		String codeId = "";
		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		String createdBy = codeVo.getCreatedBy();
		String codeset_id = codeVo.getCodesetId();
		try {
			con = ADSConnectionPool.getConnection();
			// The new CODE_ID is read back with a separate query once the insert succeeds, on the
			// same connection, and only the first row is used.
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectinsertedcode"));
			// Only a system name that is exactly "" selects the insert without system columns,
			// which binds 22 parameters; any other value, including null, uses the 25-parameter
			// insert that also stores the system name, environment and id.
			if ("".equals(codeVo.getSystemName())){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevaluedetails"));
				pstm.setString(1, codeVo.getCodeName());
				pstm.setString(2, codeVo.getCodeValue());
				pstm.setString(3, codeVo.getDescription());
				pstm.setInt(4, Integer.parseInt(codeset_id));
				pstm.setString(5, codeVo.getCreatedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codeVo.getCreatedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setString(9, codeVo.getActiveFlag());
				pstm.setString(10, codeVo.getDeleteFlag());
				pstm.setString(11, codeVo.getStartDate());
				pstm.setString(12, codeVo.getEndDate());
				pstm.setString(13, codeVo.getUserDefinedField1());
				pstm.setString(14, codeVo.getUserDefinedField2());
				pstm.setString(15, codeVo.getUserDefinedField3());
				pstm.setString(16, codeVo.getUserDefinedField4());
				pstm.setString(17, codeVo.getUserDefinedField5());
				pstm.setString(18, codeVo.getUserDefinedField6());
				pstm.setString(19, codeVo.getUserDefinedField7());
				pstm.setString(20, codeVo.getUserDefinedField8());
				pstm.setString(21, codeVo.getUserDefinedField9());
				pstm.setString(22, codeVo.getUserDefinedField10());
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue"));
				pstm.setString(1, codeVo.getCodeName());
				pstm.setString(2, codeVo.getCodeValue());
				pstm.setString(3, codeVo.getDescription());
				pstm.setInt(4, Integer.parseInt(codeset_id));
				pstm.setString(5, codeVo.getCreatedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codeVo.getCreatedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setString(9, codeVo.getSystemEnvName());
				pstm.setString(10, codeVo.getActiveFlag());
				pstm.setString(11, codeVo.getDeleteFlag());
				pstm.setString(12, codeVo.getSystemName());
				pstm.setString(13, codeVo.getSystemId());
				pstm.setString(14, codeVo.getStartDate());
				pstm.setString(15, codeVo.getEndDate());
				pstm.setString(16, codeVo.getUserDefinedField1());
				pstm.setString(17, codeVo.getUserDefinedField2());
				pstm.setString(18, codeVo.getUserDefinedField3());
				pstm.setString(19, codeVo.getUserDefinedField4());
				pstm.setString(20, codeVo.getUserDefinedField5());
				pstm.setString(21, codeVo.getUserDefinedField6());
				pstm.setString(22, codeVo.getUserDefinedField7());
				pstm.setString(23, codeVo.getUserDefinedField8());
				pstm.setString(24, codeVo.getUserDefinedField9());
				pstm.setString(25, codeVo.getUserDefinedField10());
			}
			int i = pstm.executeUpdate();
			// The failure status set here is not returned, because the DaoException thrown right
			// after is not caught by the SQLException handler below.
			if (i <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during adding a Code "+codeset_id);
			} else {
				reqStatus.setRequestSuccess(true);
				rs = pstm2.executeQuery();
				if (rs.next()) {
					codeId = rs.getString("CODE_ID");
					reqStatus.setId(codeId);
					// A mapping spec is written only for codes tied to a system, using a key of
					// the form name:environment:id, e.g. "SAP:DEV:7".
					if (!"".equals(codeVo.getSystemName())) {
						MappingManager.updateCodesetMappingSpec(codeset_id,codeId,codeVo.getSystemName()+":"+codeVo.getSystemEnvName()+":"+codeVo.getSystemId(),createdBy);
					}
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during adding a Code",sqlException);
			throw new DaoException("Exception Occured during adding a Code " + codeset_id);
		} finally {
			// The read-back statement and its result set are released on their own, and then the
			// insert statement with the connection.
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(null, pstm, con);			
		}
		return reqStatus;
	}

	/**
	 * This Method Used to Get All Codes related to CodeSetId
	 * 
	 * @param codeSetId
	 * @return  List of <CodeVo> type Objects
	 * @throws DaoException
	 */
	public List<CodeVo> getAllCodes(String codeSetId,boolean isRequestFromAPI) throws DaoException {
			
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			List<CodeVo> codeVosList = new ArrayList<>();
			int codeId = 0;
			String codeName = null, codeDesc = null, codeValue = null;
			String systemEnvName = null, systemName = null, systemId= null;
			String activeFlag = null, deleteFlag = null, codesetName=null;
			String sql = "", sys = null, sysEnv = null;
	try {
			con = ADSConnectionPool.getConnection();
			if(isRequestFromAPI){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidltflagwitcatname"));
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevaluewhrcidactflgdltflagwitcatname"));
			}
			pstm.setInt(1, Integer.parseInt(codeSetId));
			rs = pstm.executeQuery();
		while (rs.next()) {
			codeId = rs.getInt("CODE_ID");
			codeName = rs.getString("CODE_NAME");
			codeValue = rs.getString("CODE_STND_VALUE");
			codeDesc = rs.getString("CODE_DESC");
			if (codeDesc == null) {
				codeDesc = "";
			}
			systemEnvName = rs.getString("SYSTEM_ENV_NAME");
			if (systemEnvName == null) {
				systemEnvName = "";
			}
			// ACTIVE_FLAG and DELETE_FLAG are mapped "Y" to "1" and anything else to "0"; a null
			// flag column throws a NullPointerException here, which the SQLException handler does
			// not catch.
			activeFlag = (rs.getString("ACTIVE_FLAG").equalsIgnoreCase("Y")) ? "1": "0";
			deleteFlag = (rs.getString("DELETE_FLAG").equalsIgnoreCase("Y")) ? "1": "0";
			systemName = rs.getString("SYSTEM_NAME");
			if (systemName == null) {
				systemName = "";
			}
			systemId = rs.getString("SYSTEM_ID");
			if (systemId == null) {
				// An API request keeps the raw SYSTEM_NAME and SYSTEM_ENV_NAME below; other
				// callers get a backtick-joined key instead, e.g. codeset 12, system "SAP", env
				// "DEV", id 7 gives "12`SAP`DEV`7", and with no env gives "12`SAP`7".
				systemId = "";
			}
			codesetName=rs.getString("CODESET_NAME");
			rs.getString("CODESET_VERSION");

			// When neither system nor environment is set the key is the codeset id plus a backtick
			// and a space, e.g. "12` ", and the displayed system is empty.
			if (!isRequestFromAPI) {
                //no system and no environment
				if (((systemEnvName.equals("")) && (systemName.equals("")))
						|| (((systemEnvName.equals(""))
								&& (systemName.equals(""))) && (systemId
								.equals("0")))) {
					sys = "";
					sysEnv = codeSetId + "` ";
				} else if (systemEnvName.equals("")) {
					sys = systemName;
					sysEnv = codeSetId + "`" + systemName + "`" + systemId;
				} else {
					sys = systemEnvName;
					sysEnv = codeSetId + "`" + systemName + "`" + systemEnvName
							+ "`" + systemId;
				}
			} else { //API Request
				sys = systemName;
				sysEnv = systemEnvName;
			}
			CodeVo codeVo = new CodeVo();
			codeVo.setCodeId(String.valueOf(codeId));
			codeVo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeName));
			codeVo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codeValue));
			// Line breaks in the description are turned into spaces, so each description stays on
			// one line.
			codeVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codeDesc).replaceAll("[\n\r]", " "));
			codeVo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(sysEnv));
			codeVo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(sys));
			codeVo.setActiveFlag(activeFlag);
			codeVo.setDeleteFlag(deleteFlag);
			codeVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
			codeVo.setSystemId(systemId);
			codeVo.setCodesetId(rs.getString("CODESET_ID"));
			codeVo.setCategoryName(ApplicationUtil.replaceBackslashandDoubleQuotes(rs.getString("CATEGORY_NAME")));
			codeVo.setCreatedBy(rs.getString("CREATED_BY"));
			codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
			codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
			// Dates are shown as MM/dd/yyyy; a stored 01/01/1900 is treated like a null date and
			// becomes an empty string.
			SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			Date startDate = rs.getDate("START_DATE");
			if(null != startDate && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(startDate)))
				   codeVo.setStartDate(requiredDateFormat.format(startDate));
			else
				   codeVo.setStartDate("");
			
			Date endDate = rs.getDate("END_DATE");
			 if(null != endDate && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(endDate)))
				   codeVo.setEndDate(requiredDateFormat.format(endDate));
				else
					codeVo.setEndDate("");
			
			codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
			codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
			codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
			codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));			
			codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
			codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
			codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
			codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
			codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
			codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
			
			codeVosList.add(codeVo); 
		} // while Loop Ends
	
	} catch (SQLException sqlException) {
		logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getAllCodes( "	+ codeSetId + ")"), sqlException);
		throw new DaoException("Exception Occured during getAllCodes(String codeSetId)");
	} finally {
		ADSConnectionPool.release(rs, pstm, con);
	}
	return codeVosList;
}

	
}
