package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.keyvalue.KeyValueDao;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeDao {
	private static final Logger logger = LogManager.getLogger(CodeDao.class);
	/**
	 * Loads code rows for the given ids. Text columns holding null or the literal "null" become
	 * "", and dates become MM/dd/yyyy strings. On any exception it logs and returns the rows read
	 * so far, possibly none, instead of throwing.
	 */
	public List<CodeVo> getCodeValues(List<String> codeIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodeVo> codeVos = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.getcodevalues");
			StringBuilder sb = new StringBuilder("");
			// codeIds.toString() gives "[12, 34, 56]", so splitting on commas yields "[12", " 34"
			// and " 56]". Brackets and spaces are stripped only when the params are built below.
			List codeIdsList = Arrays.asList(codeIds.toString().split(","));
			// The ids are split into chunks of 999, each chunk in its own IN list joined with OR.
			List<List<String>> codeIdslist1 =  Lists.partition(codeIdsList, 999);
			List<String> params = new ArrayList<>();
			int i=0;
			// With 2500 ids there are chunks of 999, 999 and 502 ids, and 2500 bound params in
			// total.
			for(List<String> colIds : codeIdslist1) {
				String placeholders = colIds.stream().map(id -> "?").collect(Collectors.joining(","));
				// The first chunk is inserted bare, so the query template must wrap %CODE_IDS% in
				// its own IN list. Later chunks add their own " OR CODE_ID in (...)" clause.
				if(i==0) {
					sb.append(" ").append(placeholders).append("");
				}else {
					sb.append(" OR CODE_ID in (").append(placeholders).append(")");
				}
				for(String id : colIds) {
					params.add(id.replace("[","").replace("]","").trim());
				}
				i++;
			}
			query = query.replace("%CODE_IDS%",sb.toString());
			pstm = con.prepareStatement(query);
			// Params are bound in the same order the placeholders were generated, one per id
			// across all chunks.
			for(int p = 0; p < params.size(); p++) {
				pstm.setString(p + 1, params.get(p));
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodeVo codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setCodesetId(rs.getString("CODESET_ID"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				String description = rs.getString("CODE_DESC");
				// The description has its line breaks replaced by spaces.
				codeVo.setDescription((null != description) && (!"null".equalsIgnoreCase(description)) ? rs.getString("CODE_DESC").replaceAll("[\n\r]"," ") : "");
				String envName = rs.getString("SYSTEM_ENV_NAME");
				codeVo.setSystemEnvName(((envName != null) && (!envName.equalsIgnoreCase("null"))) ? rs.getString("SYSTEM_ENV_NAME") : "");
				String systemName = rs.getString("SYSTEM_NAME");
				codeVo.setSystemName((null != systemName) && (!"null".equalsIgnoreCase(systemName)) ? rs.getString("SYSTEM_NAME") : "");
				String systemId = rs.getString("SYSTEM_ID");
				codeVo.setSystemId((null != systemId) && (!"null".equalsIgnoreCase(systemId)) ? rs.getString("SYSTEM_ID") : "");
				codeVo.setUserDefinedField1((null != rs.getString("USER_DEFINED_FIELD1")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD1"))) ? rs.getString("USER_DEFINED_FIELD1") : "");
				codeVo.setUserDefinedField2((null != rs.getString("USER_DEFINED_FIELD2")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD2"))) ?rs.getString("USER_DEFINED_FIELD2") : "");
				codeVo.setUserDefinedField3((null != rs.getString("USER_DEFINED_FIELD3")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD3"))) ?rs.getString("USER_DEFINED_FIELD3") : "");
				codeVo.setUserDefinedField4((null != rs.getString("USER_DEFINED_FIELD4")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD4"))) ?rs.getString("USER_DEFINED_FIELD4") : "");
				codeVo.setUserDefinedField5((null != rs.getString("USER_DEFINED_FIELD5")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD5"))) ?rs.getString("USER_DEFINED_FIELD5") : "");
				codeVo.setUserDefinedField6((null != rs.getString("USER_DEFINED_FIELD6")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD6"))) ?rs.getString("USER_DEFINED_FIELD6") : "");
				codeVo.setUserDefinedField7((null != rs.getString("USER_DEFINED_FIELD7")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD7"))) ?rs.getString("USER_DEFINED_FIELD7") : "");
				codeVo.setUserDefinedField8((null != rs.getString("USER_DEFINED_FIELD8")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD8"))) ?rs.getString("USER_DEFINED_FIELD8") : "");
				codeVo.setUserDefinedField9((null != rs.getString("USER_DEFINED_FIELD9")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD9"))) ?rs.getString("USER_DEFINED_FIELD9") : "");
				codeVo.setUserDefinedField10((null != rs.getString("USER_DEFINED_FIELD10")) && (!"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD10"))) ?rs.getString("USER_DEFINED_FIELD10") : "");
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				// A date of 01/01/1900 is treated like a missing date and reported as "".
				SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MM/dd/yyyy");
				Date startDate = rs.getDate("START_DATE");
				if((null !=  startDate) && (!"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(startDate)))) {
					codeVo.setStartDate(requiredDateFormat.format(startDate));
				}else {
					codeVo.setStartDate("");
				}
				Date endDate = rs.getDate("END_DATE");
				if((null != endDate ) && (!"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(endDate)))) {
					codeVo.setEndDate(requiredDateFormat.format(endDate));
				}else {
					codeVo.setEndDate("");
				}
				codeVos.add(codeVo);
			}
		}catch(SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeValues( " + codeIds + ")") ,sqlException);
			return codeVos;
		}catch(Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeValues( " + codeIds + ")") ,exception);
			return codeVos;
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codeVos;
		
	}
	
	/**
	 * Returns success only when the query yields a row. In that case the id field carries
	 * CODESET_NAME. No row means failure without an exception, and an SQLException is rethrown as
	 * DaoException.
	 */
	public RequestStatus isCodesetEditable(List<Integer> codesetIds) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.iscodeseteditable");
			// All ids are bound as one comma-joined string parameter, e.g. [3, 7] becomes "3,7".
			String ids = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ","");
			pstm = con.prepareStatement(query);
			pstm.setString(1, ids);
			rs = pstm.executeQuery();
			if(rs.next()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setId(rs.getString("CODESET_NAME"));
			}else {
				requestStatus.setRequestSuccess(false);
			}
		}catch(SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in isCodeValueEditable method ",sqlException);
			throw new DaoException("Exception Occured in isCodeValueEditable method ");
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * Removes the key/value pairs of every code value in the given codesets, then the code rows
	 * themselves. An empty codeset, with no code values, counts as success and nothing is deleted.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeSetIds) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			List<String> codesetIdsList = codeSetIds.stream().map(id -> id.toString()).collect(Collectors.toList());
			List<String> codeIdsList = new CodesetDao().getAllCodeValueIds(codesetIdsList);
			if(!codeIdsList.isEmpty()) {
				//delete the key value pairs for all the code values.
				List<Integer> codeIdList = codeIdsList.stream().map(id -> Integer.parseInt(id)).collect(Collectors.toList());
				KeyValueDao keyValueDao = new KeyValueDao();
				// Key values are deleted first on the same connection. If that step reports
				// failure, the code rows are left alone and its status is returned as is.
				requestStatus = keyValueDao.deleteKeyValues(codeIdList,AMMObjectTypes.CSM_CODE_VALUE_ID,con,true);
				if(requestStatus.isRequestSuccess()) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodevaluesbycodesetids"));
					// The codeset ids are bound as one comma-joined string, e.g. [3, 7] becomes
					// "3,7".
					pstm.setString(1, codeSetIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ",""));
					int result = pstm.executeUpdate();
					// executeUpdate never returns a negative count, so any completed update, even
					// one touching zero rows, counts as success.
					if(result >= 0){
						requestStatus.setRequestSuccess(true);
					}else {
						requestStatus.setRequestSuccess(false);
					}
				}
			}else {
				requestStatus.setRequestSuccess(true);
			}
			
		}catch(SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in deleteCodeValues method ",sqlException);
			throw new DaoException("Exception Occured in deleteCodeValues method ");
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * PURGE runs the delete query and any other mode runs the update query. Both take the single
	 * id as their only parameter. Success requires at least one affected row, so an unknown id
	 * yields failure, not an exception.
	 */
	public RequestStatus deleteCodeValue(int codeValueId,APIConstants.DeleteMode deleteMode) throws DaoException{
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			if(deleteMode == APIConstants.DeleteMode.PURGE){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodes"));
				pstm.setInt(1, codeValueId);
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodes"));
				pstm.setInt(1, codeValueId);
			}
			int result = pstm.executeUpdate();
			if(result > 0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method deleteCodevalue for id "+codeValueId) ,sqlException);
			throw new DaoException("Exception Occured in deleteCodeValue method,for deleteCodevalue: "+codeValueId);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * Same as the single-id variant, but all ids are bound as one comma-joined string, e.g. [3, 7]
	 * becomes "3,7". Success means at least one row was affected, not that every id was.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeIds,APIConstants.DeleteMode deleteMode) throws DaoException{
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			if(deleteMode == APIConstants.DeleteMode.PURGE){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.deletecodes"));
				pstm.setString(1, codeIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ",""));
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodes"));
				pstm.setString(1, codeIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ",""));
			}
			int result = pstm.executeUpdate();
			if(result > 0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method deleteCodevalue for id "+codeIds) ,sqlException);
			throw new DaoException("Exception Occured in deleteCodeValue method,for deleteCodevalue: "+codeIds);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
}
