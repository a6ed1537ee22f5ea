package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeDao {

	private static final Logger logger = LogManager.getLogger(CodeDao.class);

	private UserDetails userDetails;

	// Method call to get the List of Environments of each System
	public Map<String, ArrayList<String>> getAllSystemEnvs() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, ArrayList<String>> hmRet = new LinkedHashMap<String, ArrayList<String>>();// key-> sys id : sys name
																								// and value -> sysenv
																								// name
		String sysId = null;
		String sysName = null;
		ArrayList<String> alEnvs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.slctdstnctsysnamefromcodevalue"));
			int pos = 0;
			// Parameters are bound by position, so this order must match the placeholders in the
			// named query; the first flag is "1" only for users holding the master permission.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				sysId = rs.getString("SYSTEM_ID");
				sysName = rs.getString("SYSTEM_NAME") != null ? rs.getString("SYSTEM_NAME").trim() : "";
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME") != null ? rs.getString("SYSTEM_ENVIRONMENT_NAME").trim() : "";
				// A blank system name leaves alEnvs holding the previous row's list, so that row's
				// environment is appended to the prior system; the name is already trimmed and
				// never null at this point.
				if (null != sysName && !"".equals(sysName.trim())) {
					// Keys take the form "id:name", for example "12:Payroll", and the
					// LinkedHashMap keeps systems in the order the query returns them.
					alEnvs = hmRet.get(sysId + ":" + sysName);
				}
				if (null != alEnvs) {
					// Blank environment names are skipped, so a system seen only with blank
					// environments maps to an empty list.
					if ("".equals(environmentName)) {
						continue;
					}
					alEnvs.add(environmentName);
				} else {
					alEnvs = new ArrayList<String>();
					if (!"".equals(environmentName)) {
						alEnvs.add(environmentName);
					}
					if (!"".equals(sysName.trim())) {
						hmRet.put(sysId + ":" + sysName, alEnvs);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in getSystemEnvs method ", e);
			throw new DaoException("Exception occured in getSystemEnvs() method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return hmRet;
	}

	// Method to get the Search Results of CodeValues based on the search string
	public List<CodeVo> codesValueSearchResults(CodeVo codeVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> searchResultList = new ArrayList<CodeVo>();
		CodeVo CodeVO = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codeValuedao.sltcodevaluesbyparentid"));
			int pos = 0;
			// The same search string is bound to seventeen placeholders after the permission flag
			// and user id; the count must match the query text exactly.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			pstm.setString(++pos, codeVo.getSearchString());
			// A larger fetch size reduces round trips when a broad search string matches many
			// rows.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodeVO = new CodeVo();
				CodeVO.setCategoryId(rs.getString("CATEGORY_ID"));
				CodeVO.setCodesetId(rs.getString("CODESET_ID"));
				CodeVO.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// The first character of the category name is always dropped; a null name throws
				// NullPointerException, which is not the caught SQLException.
				CodeVO.setCategoryName(rs.getString("CATEGORY_NAME").substring(1));
				CodeVO.setCodesetName(rs.getString("CODESET_NAME"));
				CodeVO.setCodesetVersion(rs.getString("CODESET_VERSION"));
				CodeVO.setCodesetDesc(rs.getString("CODESET_DESC"));
				CodeVO.setCodeValue(rs.getString("CODE_STND_VALUE"));
				CodeVO.setCodeName(rs.getString("CODE_NAME"));
				CodeVO.setDescription(rs.getString("CODE_DESC"));
				CodeVO.setSystemName(rs.getString("SYSTEM_NAME"));
				CodeVO.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
				CodeVO.setStartDate(rs.getString("START_DATE"));
				CodeVO.setEndDate(rs.getString("END_DATE"));
				CodeVO.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				CodeVO.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				CodeVO.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				CodeVO.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				CodeVO.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				CodeVO.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				CodeVO.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				CodeVO.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				CodeVO.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				CodeVO.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				CodeVO.setCreatedBy(rs.getString("CREATED_BY"));
				CodeVO.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				CodeVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				CodeVO.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				searchResultList.add(CodeVO);
			}

		} catch (SQLException expObj) {
			logger.error("Exception Occured in category Search Results ", expObj);
			throw new DaoException("Exception in method category Search Results " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResultList;
	}

	// Method to add code values based on codeset id
	public RequestStatus addCodeValues(List<CodeVo> codeVos, Connection con, boolean useConnection)
			throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// The license check runs before any connection is taken, so an over-limit request returns
		// status 500 without touching the database.
		if (!ApplicationUtil.canCreateCSMCodeValue()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		PreparedStatement pstm = null, pstm2 = null;
		ResultSet rs = null;
		int batchResults[];
		CommonDao commonDao = new CommonDao();
		// One timestamp is taken for the whole batch, so every inserted row gets identical created
		// and modified times.
		Timestamp timeStamp = commonDao.getDateTime();
		List<CodeVo> codes = new ArrayList<CodeVo>();
		try {
			if (!useConnection) {
				con = ADSConnectionPool.getConnection();
				// This reassignment leaves the flag false, which is what makes the finally block
				// release the connection this method opened, while a caller-supplied connection is
				// left open for the caller.
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.instintocsmcodevalue"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectcsmcodeValue"));
			for (CodeVo codeVo : codeVos) {
				int pos = 0;
				pstm.setString(++pos, codeVo.getCodeName());
				pstm.setString(++pos, codeVo.getCodeValue());
				pstm.setString(++pos, codeVo.getDescription());
				// Integer.parseInt throws NumberFormatException for a null or non-numeric codeset
				// id, which is not caught here and escapes the method.
				pstm.setInt(++pos, Integer.parseInt(codeVo.getCodesetId()));
				// A null creator falls back to the current user, and the same value is bound as
				// both creator and last modifier of the new row.
				pstm.setString(++pos, codeVo.getCreatedBy() == null ? userDetails.getUserId() : codeVo.getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, codeVo.getCreatedBy() == null ? userDetails.getUserId() : codeVo.getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, codeVo.getSystemEnvName());
				pstm.setString(++pos, codeVo.getActiveFlag());
				pstm.setString(++pos, codeVo.getDeleteFlag());
				pstm.setString(++pos, codeVo.getSystemName());
				pstm.setString(++pos, codeVo.getSystemId());
				pstm.setString(++pos, codeVo.getStartDate());
				pstm.setString(++pos, codeVo.getEndDate());
				pstm.setString(++pos, codeVo.getUserDefinedField1());
				pstm.setString(++pos, codeVo.getUserDefinedField2());
				pstm.setString(++pos, codeVo.getUserDefinedField3());
				pstm.setString(++pos, codeVo.getUserDefinedField4());
				pstm.setString(++pos, codeVo.getUserDefinedField5());
				pstm.setString(++pos, codeVo.getUserDefinedField6());
				pstm.setString(++pos, codeVo.getUserDefinedField7());
				pstm.setString(++pos, codeVo.getUserDefinedField8());
				pstm.setString(++pos, codeVo.getUserDefinedField9());
				pstm.setString(++pos, codeVo.getUserDefinedField10());
				pstm.addBatch();
			}
			batchResults = pstm.executeBatch();
			// The follow-up select only runs when the driver reports one result per queued row; an
			// empty input list yields a zero-length batch result and lands in the failure branch.
			if (batchResults.length > 0 && batchResults.length == codeVos.size()) {
				// The select is bounded by the number of rows just inserted, so it picks the
				// newest codes; this assumes no other insert lands between the batch and this
				// query.
				pstm2.setInt(1, codeVos.size());
				rs = pstm2.executeQuery();
				while (rs.next()) {
					CodeVo code = new CodeVo();
					code.setCodeId(rs.getString("CODE_ID"));
					code.setCodeName(rs.getString("CODE_NAME"));
					code.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
					code.setCodesetId(rs.getString("CODESET_ID"));
					code.setSystemName(rs.getString("SYSTEM_NAME"));
					code.setSystemEnvName((rs.getString("SYSTEM_ENV_NAME")));
					codes.add(code);
				}
				reqStatus.setRequestSuccess(true);
				// Rows are reversed before returning, so the caller's list comes back in the
				// reverse of the order the select delivered them.
				Collections.reverse(codes);
				reqStatus.setUserObject(codes);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding Code Values", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, pstm);
			// The statement is always released here; the connection is released only when it was
			// taken from the pool inside this method.
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	// Method to update code values based on codeset id
	public RequestStatus updateCodeValues(List<CodeVo> codeVos, Connection con, boolean useConnection) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int batchResults[];
		try {
			if (!useConnection) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodevalue"));
			for (CodeVo codeVo : codeVos) {
				int pos = 0;
				pstm.setString(++pos, codeVo.getCodeName());
				pstm.setString(++pos, codeVo.getCodeValue());
				pstm.setString(++pos, codeVo.getDescription());
				pstm.setString(++pos, codeVo.getLastModifiedBy());
				// Unlike the insert path, the time is read once per code, so rows in one batch may
				// carry slightly different modification times.
				pstm.setTimestamp(++pos, CommonDao.getDateTime());
				pstm.setString(++pos, codeVo.getSystemId());
				pstm.setString(++pos, codeVo.getSystemName());
				pstm.setString(++pos, codeVo.getSystemEnvName());
				pstm.setString(++pos, codeVo.getActiveFlag());
				pstm.setString(++pos, codeVo.getDeleteFlag());
				pstm.setString(++pos, codeVo.getStartDate());
				pstm.setString(++pos, codeVo.getEndDate());
				pstm.setString(++pos, codeVo.getUserDefinedField1());
				pstm.setString(++pos, codeVo.getUserDefinedField2());
				pstm.setString(++pos, codeVo.getUserDefinedField3());
				pstm.setString(++pos, codeVo.getUserDefinedField4());
				pstm.setString(++pos, codeVo.getUserDefinedField5());
				pstm.setString(++pos, codeVo.getUserDefinedField6());
				pstm.setString(++pos, codeVo.getUserDefinedField7());
				pstm.setString(++pos, codeVo.getUserDefinedField8());
				pstm.setString(++pos, codeVo.getUserDefinedField9());
				pstm.setString(++pos, codeVo.getUserDefinedField10());
				pstm.setString(++pos, codeVo.getCodeId());
				pstm.addBatch();
			}
			batchResults = pstm.executeBatch();
			// Any non-empty batch result counts as success; per-row update counts are not
			// inspected, so a code id that matches no row still reports success.
			if (batchResults.length > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Updating Code Values", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	// Method to get code values based on code set id in sorted order
	public List<CodeVo> getSortedCodes(String codesetId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> codeVosList = new ArrayList<CodeVo>();
		int codeId = 0;
		String codeName = null;
		String codeDesc = null;
		String codeValue = null;
		String systemEnvName = null;
		String systemName = null;
		String systemId = null;
		String activeFlag = null;
		String deleteFlag = null;
		String codesetName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.sltcodevalueinsortedorder"));
			// A non-numeric codeset id throws NumberFormatException before the query runs and is
			// not wrapped in DaoException.
			pstm.setInt(1, Integer.parseInt(codesetId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeId = rs.getInt("CODE_ID");
				codeName = rs.getString("CODE_NAME");
				codeValue = rs.getString("CODE_STND_VALUE");
				codeDesc = rs.getString("CODE_DESC");

				// A literal "null" text in any letter case is treated the same as a database null
				// and becomes an empty string.
				if (codeDesc == null || "null".equalsIgnoreCase(codeDesc)) {
					codeDesc = "";
				}

				systemEnvName = rs.getString("SYSTEM_ENV_NAME");
				if (systemEnvName == null || "null".equalsIgnoreCase(systemEnvName)) {
					systemEnvName = "";
				}

				// Flags map "Y" in any case to "1" and everything else to "0"; a null flag column
				// throws NullPointerException.
				activeFlag = rs.getString("ACTIVE_FLAG").equalsIgnoreCase("Y") ? "1" : "0";
				deleteFlag = rs.getString("DELETE_FLAG").equalsIgnoreCase("Y") ? "1" : "0";
				systemName = rs.getString("SYSTEM_NAME");
				if (systemName == null || "null".equalsIgnoreCase(systemName)) {
					systemName = "";
				}

				systemId = rs.getString("SYSTEM_ID");
				if (systemId == null || "null".equalsIgnoreCase(systemId)) {
					systemId = "";
				}

				codesetName = rs.getString("CODESET_NAME");

				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(String.valueOf(codeId));
				codeVo.setCodeName(ApplicationUtil.replaceBackslashandDoubleQuotes(codeName));
				codeVo.setCodeValue(ApplicationUtil.replaceBackslashandDoubleQuotes(codeValue));
				// Line breaks in descriptions become spaces so each description stays on a single
				// line for the consumer.
				codeVo.setDescription(ApplicationUtil.replaceBackslashandDoubleQuotes(codeDesc).replaceAll("[\n\r]", " "));
				codeVo.setSystemEnvName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemEnvName));
				codeVo.setSystemName(ApplicationUtil.replaceBackslashandDoubleQuotes(systemName));
				codeVo.setActiveFlag(activeFlag);
				codeVo.setDeleteFlag(deleteFlag);
				codeVo.setCodesetName(ApplicationUtil.replaceBackslashandDoubleQuotes(codesetName));
				codeVo.setSystemId(systemId);
				codeVosList.add(codeVo);
			}
		} catch (SQLException sqlException) {
			// The id is escaped before logging so control characters in the caller's value cannot
			// break the log line.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getSortedCodes( " + codesetId + ")"), sqlException);
			throw new DaoException("Exception Occured during getSortedCodes(String codesetId) method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeVosList;
	}

}
