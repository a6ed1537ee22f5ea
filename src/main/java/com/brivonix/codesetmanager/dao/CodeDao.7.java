package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeDao {

	/** The Constant logger. */
	private static final Logger logger = LogManager.getLogger(CodeDao.class);

	private UserDetails userDetails;

	/**
	 * fetch single code id details
	 * 
	 * @param codeId
	 * @throws DaoException
	 */
	public CodeVo getCodeValue(String codeId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodeVo codeVo = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.getcodevalue"));
			// A non-numeric codeId throws NumberFormatException. The generic catch below logs it,
			// and the method returns null.
			pstm.setInt(1, Integer.parseInt(codeId));
			rs = pstm.executeQuery();

			if (rs.next()) {
				codeVo = new CodeVo();
				codeVo.setCodeId(codeId);
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setCodesetId(rs.getString("CODESET_ID"));
				String description = rs.getString("CODE_DESC");
				// A NULL column or the literal text "null" in any case is treated as absent and
				// stored as "". Line breaks in the description become spaces so it stays on one
				// line.
				codeVo.setDescription(
						(null != description && !"null".equalsIgnoreCase(description)) ? rs.getString("CODE_DESC").replaceAll("[\n\r]", " ") : "");
				String envName = rs.getString("SYSTEM_ENV_NAME");
				codeVo.setSystemEnvName(
						(envName != null && !envName.equalsIgnoreCase("null")) ? rs.getString("SYSTEM_ENV_NAME") : "");
				String systemName = rs.getString("SYSTEM_NAME");
				codeVo.setSystemName(
						(null != systemName && !"null".equalsIgnoreCase(systemName)) ? rs.getString("SYSTEM_NAME") : "");
				String systemId = rs.getString("SYSTEM_ID");
				codeVo.setSystemId((null != systemId && !"null".equalsIgnoreCase(systemId)) ? rs.getString("SYSTEM_ID") : "");
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				codeVo.setUserDefinedField1((null != rs.getString("USER_DEFINED_FIELD1")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD1"))) ? rs.getString("USER_DEFINED_FIELD1") : "");
				codeVo.setUserDefinedField2((null != rs.getString("USER_DEFINED_FIELD2")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD2"))) ? rs.getString("USER_DEFINED_FIELD2") : "");
				codeVo.setUserDefinedField3((null != rs.getString("USER_DEFINED_FIELD3")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD3"))) ? rs.getString("USER_DEFINED_FIELD3") : "");
				codeVo.setUserDefinedField4((null != rs.getString("USER_DEFINED_FIELD4")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD4"))) ? rs.getString("USER_DEFINED_FIELD4") : "");
				codeVo.setUserDefinedField5((null != rs.getString("USER_DEFINED_FIELD5")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD5"))) ? rs.getString("USER_DEFINED_FIELD5") : "");
				codeVo.setUserDefinedField6((null != rs.getString("USER_DEFINED_FIELD6")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD6"))) ? rs.getString("USER_DEFINED_FIELD6") : "");
				codeVo.setUserDefinedField7((null != rs.getString("USER_DEFINED_FIELD7")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD7"))) ? rs.getString("USER_DEFINED_FIELD7") : "");
				codeVo.setUserDefinedField8((null != rs.getString("USER_DEFINED_FIELD8")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD8"))) ? rs.getString("USER_DEFINED_FIELD8") : "");
				codeVo.setUserDefinedField9((null != rs.getString("USER_DEFINED_FIELD9")
								&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD9"))) ? rs.getString("USER_DEFINED_FIELD9") : "");
				codeVo.setUserDefinedField10((null != rs.getString("USER_DEFINED_FIELD10")
						&& !"null".equalsIgnoreCase(rs.getString("USER_DEFINED_FIELD10"))) ? rs.getString("USER_DEFINED_FIELD10") : "");
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));

				// Dates are shown as MM/dd/yyyy. A stored 01/01/1900 counts as no date, so it
				// yields "" just like a NULL column.
				SimpleDateFormat requiredDateFormat = new SimpleDateFormat("MM/dd/yyyy");
				Date startDate = rs.getDate("START_DATE");
				if ((null != startDate) && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(startDate))) {
					codeVo.setStartDate(requiredDateFormat.format(startDate));
				} else {
					codeVo.setStartDate("");
				}
				Date endDate = rs.getDate("END_DATE");
				if ((null != endDate) && !"01/01/1900".equalsIgnoreCase(requiredDateFormat.format(endDate))) {
					codeVo.setEndDate(requiredDateFormat.format(endDate));
				} else {
					codeVo.setEndDate("");
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeData( " + codeId + ")"),
					sqlException);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Code Details getCodeData( " + codeId + ")"),
					exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Returns null when no row matches or any error occurs. No exception reaches the caller,
		// even though DaoException is declared.
		return codeVo;
	}

	/**
	 * Update single code value
	 * 
	 * @param codeVo
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus updateCodeValue(CodeVo codeVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String codeId = codeVo.getCodeId();
		String codesetId = codeVo.getCodesetId();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodevalue"));
			// Bind order must match the update query: 22 column values, then the code id as the
			// last parameter, which selects the row. The timestamp is taken now, not from codeVo.
			int i = 1;
			pstm.setString(i++, codeVo.getCodeName());
			pstm.setString(i++, codeVo.getCodeValue());
			pstm.setString(i++, codeVo.getDescription());
			pstm.setString(i++, codeVo.getLastModifiedBy());
			pstm.setTimestamp(i++, CommonDao.getDateTime());
			pstm.setString(i++, codeVo.getSystemId());
			pstm.setString(i++, codeVo.getSystemName());
			pstm.setString(i++, codeVo.getSystemEnvName());
			pstm.setString(i++, codeVo.getActiveFlag());
			pstm.setString(i++, codeVo.getDeleteFlag());
			pstm.setString(i++, codeVo.getStartDate());
			pstm.setString(i++, codeVo.getEndDate());
			pstm.setString(i++, codeVo.getUserDefinedField1());
			pstm.setString(i++, codeVo.getUserDefinedField2());
			pstm.setString(i++, codeVo.getUserDefinedField3());
			pstm.setString(i++, codeVo.getUserDefinedField4());
			pstm.setString(i++, codeVo.getUserDefinedField5());
			pstm.setString(i++, codeVo.getUserDefinedField6());
			pstm.setString(i++, codeVo.getUserDefinedField7());
			pstm.setString(i++, codeVo.getUserDefinedField8());
			pstm.setString(i++, codeVo.getUserDefinedField9());
			pstm.setString(i++, codeVo.getUserDefinedField10());
			pstm.setString(i++, codeVo.getCodeId());
			int j = pstm.executeUpdate();
			// Success needs at least one updated row. The mapping spec is refreshed only when a
			// system name is present, with key "name:env:id". For example, system "SYS", env
			// "PROD" and id "12" give "SYS:PROD:12".
			if (j > 0) {
				reqStatus.setRequestSuccess(true);
				if (!"".equals(codeVo.getSystemName())) {
					MappingManager.updateCodesetMappingSpec(codesetId, codeId,
							codeVo.getSystemName() + ":" + codeVo.getSystemEnvName() + ":" + codeVo.getSystemId(),
							codeVo.getLastModifiedBy());

				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				// Zero rows updated ends in a DaoException, so the status set above is never
				// returned to the caller.
				throw new DaoException("Exception Occured during updating code value: " + codeId);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updating code value: ", sqlException);
			// SQL errors are logged and rethrown as DaoException carrying the code id.
			throw new DaoException("Exception Occured during updating code value: " + codeId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;

	}

	/**
	 * Check whether code set Id is used in Validvalue table
	 * 
	 * @param codeSetId
	 * @return true if code set id exists, false otherwise.
	 */
	public boolean isCodesetUsedInValidValues(String codeSetId) {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.getcodestsbyid"));
			pstm.setString(1, codeSetId);
			rs = pstm.executeQuery();

			// Any returned row sets the flag, so true means at least one match. Errors are logged
			// and give false.
			while (rs.next()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method isCodesetUsedInValidValues: ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;

	}

	/**
	 * Method to get valid values for list of StCm Ids from DB.
	 * 
	 * @param objectTypeId
	 *            type of object
	 * @param objectIds
	 *            list of Ids which are known for objectTypeId
	 * @param fillExtendedProps
	 *            to fill extended Properties
	 * @return Map of StCmId(key) to List of ValidValues(value)
	 */
	public Map<Integer, List<CodeValue>> getValidValues(String objectTypeId, List<Integer> objectIds,
			boolean fillExtendedProps) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo _codeVo = null;
		Map<Integer, List<CodeValue>> validValuesMap = new HashMap<>();
		List<CodeValue> codeValueList = null;

		try {
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.getvalidvaluesbystcmids");
			// Only objectTypeId is bound as a parameter; the ids are spliced into the query text.
			// For example, the list [12, 7, 30] prints as "[12, 7, 30]" and becomes "12,7,30" in
			// place of %STCMIDS%. An empty list leaves an empty string there.
			String objectId = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%STCMIDS%", objectId);

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);

			pstm.setString(1, objectTypeId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				_codeVo = new CodeVo();

				_codeVo.setCodeId(rs.getString("CODE_ID"));
				_codeVo.setCodeName(rs.getString("CODE_NAME"));
				_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				_codeVo.setDescription(rs.getString("CODE_DESC"));

				_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				_codeVo.setCodesetId(rs.getString("CODESET_ID"));
				_codeVo.setCategoryId(rs.getString("CATEGORY_ID"));
				_codeVo.setSystemId(rs.getString("SYSTEM_ID"));
				_codeVo.setSystemName(rs.getString("SYSTEM_NAME") == null ? "" : rs.getString("SYSTEM_NAME"));

				_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				_codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				// Set retired and published flags
				_codeVo.setCodesetRetired("Retire".equalsIgnoreCase(rs.getString("CODESET_STATUS")));
				_codeVo.setCodesetPublished("Y".equalsIgnoreCase(rs.getString("CODESET_PUBLISH_FLAG")));
				_codeVo.setCodesetStatus(rs.getString("CODESET_STATUS"));
				_codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));

				_codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				_codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				// get values from string, instead of Date
				_codeVo.setStartDate((rs.getString("START_DATE") != null && !"01/01/1900".equalsIgnoreCase(rs.getString("START_DATE")))
						? rs.getString("START_DATE")
						: "");
				_codeVo.setEndDate((rs.getString("END_DATE") != null && !"01/01/1900".equalsIgnoreCase(rs.getString("END_DATE")))
						? rs.getString("END_DATE")
						: "");
				_codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				_codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				_codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				_codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				_codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				_codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				_codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				_codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				_codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				_codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				_codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));

				// getInt returns 0 for a SQL NULL, so such rows are grouped under key 0.
				Integer stcm_Id = rs.getInt("OBJECT_ID");

				if (fillExtendedProps) {
					KeyValueDao keyValDao = new KeyValueDao();
					try {
						// The lookup uses the same connection while rs is still being read. A
						// DaoException here is only logged, and the row is still added without
						// extended properties.
						_codeVo.setExtendedProperties(keyValDao.exportAllKeyvaluesByObjIds(_codeVo.getCodeId(), AMMObjectTypes.CSM_CODE_VALUE_ID,
								con, true));
					} catch (DaoException ex) {
						logger.error(ApplicationUtil.escapeJava("Exception Occured during getValidValues method" + ex.getMessage()), ex);
					}
				}
				CodeValue codeValue = CodeHelper.copyCodeVoToCodeValue(_codeVo, new CodeValue(), true);
				// Rows are grouped by OBJECT_ID. Within each list, values keep the order the query
				// returns.
				if (validValuesMap.containsKey(stcm_Id)) {
					validValuesMap.get(stcm_Id).add(codeValue);
				} else {
					codeValueList = new ArrayList<>();
					codeValueList.add(codeValue);
					validValuesMap.put(stcm_Id, codeValueList);
				}
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getValidValues method" + sqlException.getMessage()), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validValuesMap;
	}

	/**
	 * Update multiple code values
	 * 
	 * @param codeVos
	 * @param updateExtendedProperties
	 * @return RequestStatus
	 */
	public RequestStatus updateCodeValues(List<CodeVo> codeVos, boolean updateExtendedProperties) {
		RequestStatus reqStatus = new RequestStatus<>();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.updatecodevalue"));
			String codeId;
			HashMap<String, List<KeyValue>> extendedProperties = new HashMap<String, List<KeyValue>>();
			for (CodeVo codeVo : codeVos) {
				// pos is reset for each code value, and the same 23 parameters are bound in the
				// same order as the single update.
				int pos = 0;
				codeId = codeVo.getCodeId();
				pstm.setString(++pos, codeVo.getCodeName());
				pstm.setString(++pos, codeVo.getCodeValue());
				pstm.setString(++pos, codeVo.getDescription());
				pstm.setString(++pos, codeVo.getLastModifiedBy());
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
				pstm.setString(++pos, codeId);

				if (updateExtendedProperties) {
					// Extended properties are queued by code id. A duplicate code id keeps only
					// the last value's properties.
					extendedProperties.put(codeId, codeVo.getExtendedProperties());
				}
				pstm.addBatch();
			}

			// executeBatch returns one update count per added statement, so the length equals the
			// number of code values, whether or not any row matched.
			int[] i = pstm.executeBatch();

			// An empty codeVos list gives a zero-length array and takes the failure branch with
			// status -99. Any non-empty list takes the success branch.
			if (i.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Code values Updated successfully");
				// extendedProperties is filled only when updateExtendedProperties is true. An
				// empty map here means no code value was queued for key value saving.
				if (!extendedProperties.isEmpty() && updateExtendedProperties) {
					// Key values are saved with the userDetails held by this instance.
					KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
					for (Map.Entry<String, List<KeyValue>> keyvalue : extendedProperties.entrySet()) {
						KeyValue keyValue = new KeyValue();
						String newCodeId = keyvalue.getKey();
						// Each code value is saved as its own parent: parent type "-1", and parent
						// id and object id both set to the code id.
						keyValue.setParentObjectTypeId("-1");
						keyValue.setParentObjectId(newCodeId);
						keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						keyValue.setObjectId(newCodeId);
						// Before saving, each key value gets its sub key values from its key
						// values, and its type from the string form of its UI type.
						keyvalue.getValue().stream().forEach(kv -> {
							kv.setSubKeyValues(kv.getKeyValues());
							kv.setType(kv.getUIType().toString());
						});
						// reqStatus is replaced on every iteration, so the message chosen below
						// reflects only the last code id processed.
						reqStatus = keyValueHelper.insertOrUpdateKeyValueConfig(keyValue, keyvalue.getValue());
					}
					if (reqStatus.isRequestSuccess()) {
						reqStatus.setStatusMessage("Code values Updated successfully" + " and key value added successfully");
					} else {
						reqStatus.setStatusMessage("Code values Updated successfully" + " and Key value Updation Failed");
					}
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-99);
				reqStatus.setStatusMessage("Update failed!");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Updating Code Values", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-99);
			reqStatus.setStatusMessage("Update failed!");
		} finally {
			// This method opens no result set, so only the statement and connection are released.
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;

	}

}
