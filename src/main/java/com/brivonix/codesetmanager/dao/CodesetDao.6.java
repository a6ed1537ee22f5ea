package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access methods that read and write code sets, their code values,
 * valid-value maps and code set assignments against the database.
 */
public class CodesetDao {
	private static final Logger logger = LogManager.getLogger(CodesetDao.class);

	public List<CodesetVo> getCodeSets(String categoryIds, boolean fillCodevos, Connection con, boolean useConnection)
			throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetVo> codeSets = new ArrayList<CodesetVo>();
		HashMap<String, CodesetVo> codeSetIds = new HashMap<String, CodesetVo>();

		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			// The list brackets and spaces are removed, so "[1, 2]" becomes "1,2". That string is
			// bound as a single parameter, not as separate ids.
			String categoryId = categoryIds.replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getcodesets"));
			pstm.setString(1, categoryId);
			rs = pstm.executeQuery();
			CodesetVo codesetVo = null;
			while (rs.next()) {
				codesetVo = new CodesetVo();
				// Ampersands and double quotes in the name are replaced with escaped entity text
				// before storing, so callers receive the encoded form, not the raw database value.
				String codesetName = rs.getString("CODESET_NAME").replaceAll("&", "&amp;amp;").replaceAll("\"",
						"\\&#34;");
				codesetVo.setCodesetName(codesetName);

				int codesetId = rs.getInt("CODESET_ID");
				codesetVo.setCodesetId(codesetId + "");
				codesetVo.setCategoryId(rs.getString("CATEGORY_ID"));

				codesetVo.setCodesetversionlabel(rs.getString("CODESET_VERSION_LABEL"));
				codesetVo.setCodesetversion(rs.getString("CODESET_VERSION"));
				codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				codesetVo.setDescription(rs.getString("CODESET_DESC"));
				codesetVo.setCodesetstatus(rs.getString("CODESET_STATUS"));
				codesetVo.setCodesetchangeddesc(rs.getString("CODESET_CHANGED_DESC"));
				codesetVo.setCodesetLockStatus(rs.getString("CODESET_LOCK_STATUS"));
				codesetVo.setCodesetLockedBy(rs.getString("CODESET_LOCKED_BY"));
				codesetVo.setCreateBy(rs.getString("CREATED_BY"));
				// A null timestamp in either audit column throws here. The catch below then
				// returns only the code sets read so far.
				codesetVo.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME").toString());
				codesetVo.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
				codesetVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeSets.add(codesetVo);
				codeSetIds.put(codesetId + "", codesetVo);
			}
			if (fillCodevos) {
				// The first result set and statement are released before the same variables are
				// reused for the code-value query, because the finally block only releases
				// whatever they hold last.
				ADSConnectionPool.release(rs, pstm);
				// The code set ids are spliced into the SQL text rather than bound, so they must
				// come only from CODESET_ID integers read above. If no code sets matched, the list
				// becomes "in ()", the query fails, and the exception is logged in the catch
				// below.
				String codeValuesQuery = "SELECT * FROM CSM_CODE_VALUE where CODESET_ID in (%CODESETIDS%)";
				// The key set prints as "[3, 7]", and stripping brackets and spaces gives "3,7".
				// Ids come from a HashMap, so their order is not the order of codeSets.
				String codeSetId = codeSetIds.keySet().toString().replaceAll("\\[", "").replaceAll("\\]", "")
						.replace(" ", "");
				codeValuesQuery = codeValuesQuery.replace("%CODESETIDS%", codeSetId);
				pstm = con.prepareStatement(codeValuesQuery);
				rs = pstm.executeQuery();
				CodeVo codeVo = null;
				while (rs.next()) {
					codeVo = new CodeVo();
					String presentCodesetId = rs.getString("CODESET_ID");
					codeVo.setCodesetId(rs.getString("CODESET_ID"));
					codeVo.setCodeId(rs.getString("CODE_ID"));
					codeVo.setCodeName(rs.getString("CODE_NAME"));
					codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
					codeVo.setDescription(rs.getString("CODE_DESC"));
					codeVo.setSystemId(rs.getString("SYSTEM_ID"));
					codeVo.setSystemName(rs.getString("SYSTEM_NAME"));
					codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME"));
					codeVo.setCreatedBy(rs.getString("CREATED_BY"));
					codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
					codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
					// Rows are attached to their parent by string id, the same key form used when
					// filling codeSetIds. Rows whose code set is not in the map are dropped.
					CodesetVo codeSetVo = codeSetIds.get(presentCodesetId);
					if (codeSetVo != null) {
						codeSetVo.addCodeVo(codeVo);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the Method getAllArchiveCodeSetIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			// A connection is closed only when this method opened it. A caller-supplied connection
			// stays open for the caller to manage.
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return codeSets;

	}

	public RequestStatus addCodeSets(List<CodesetVo> codesetDetails, Connection con, boolean useConnection)
			throws DaoException {
		RequestStatus reqStatus = new RequestStatus();

		// The license check is done before any connection is taken. Exceeding the limit returns
		// status 500 without touching the database.
		if (!ApplicationUtil.canCreateCSMCodesets(codesetDetails.size())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		PreparedStatement pstm = null, pstm2 = null;
		ResultSet rs = null;
		CommonDao commondao = new CommonDao();
		// One timestamp is taken for the whole batch, so every row shares the same created and
		// modified time.
		Timestamp timeStamp = commondao.getDateTime();
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.instintocsmcodeset2"));
			for (CodesetVo codeSet : codesetDetails) {
				// Parameter positions are counted with pos, so the setter order must match the
				// column order of the configured insert query exactly.
				int pos = 0;
				pstm.setString(++pos, codeSet.getCodesetName());
				pstm.setString(++pos, codeSet.getDescription());
				// A category id that is not numeric throws NumberFormatException. This is not
				// caught by the SQLException handler and propagates to the caller.
				pstm.setInt(++pos, Integer.parseInt(codeSet.getCategoryId()));
				pstm.setString(++pos, codeSet.getCreateBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, codeSet.getCreateBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, "Active");
				pstm.setString(++pos, codeSet.getCodesetversion());// version
				pstm.setString(++pos, codeSet.getCodesetversionlabel()); // VersionLabel
				pstm.setString(++pos, codeSet.getCodesetchangeddesc());// changedesc
				pstm.setString(++pos, "N");// LockedStatus
				pstm.addBatch();
			}

			int[] i = pstm.executeBatch();
			// Success is judged only by the batch returning any counts. Individual counts are not
			// checked, and an empty input list counts as failure.
			if (i.length > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");

			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding a Codesets", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			// rs and pstm2 are never assigned, so this release receives nulls.
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

		return reqStatus;
	}

	/**
	 * Returns the CODE_ID of every code value belonging to the given code set ids. On any error,
	 * the result is empty or partial.
	 */
	public List<String> getAllCodeValueIds(List<String> codeSetIdsList) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> codeValueIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.codesetmanager.dao.codesetdao.getallcodevalueids");

			// one bind placeholder per code set id
			StringBuilder placeholders = new StringBuilder();
			for (int idx = 0; idx < codeSetIdsList.size(); idx++) {
				placeholders.append(idx == 0 ? "?" : ",?");
			}
			query = query.replace("%CODESETIDS%", placeholders.toString());

			pstm = con.prepareStatement(query);
			for (int idx = 0; idx < codeSetIdsList.size(); idx++) {
				pstm.setInt(idx + 1, Integer.parseInt(codeSetIdsList.get(idx).trim()));
			}

			rs = pstm.executeQuery();
			while (rs.next()) {
				codeValueIds.add(rs.getString("CODE_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured when Geting All Code Ids", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeValueIds;
	}

	/**
	 * Returns the CODESET_ID strings matched by the configured archive query for the given code
	 * set and category. On error, the list may be empty.
	 */
	public List<String> getAllArchiveCodeSetIds(int codeSetId, int categoryId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> codeSetIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.codesetmanager.dao.codesetdao.getallarchivecodesetids");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, codeSetId);
			pstm.setInt(2, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeSetIds.add(rs.getString("CODESET_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the Method getAllArchiveCodeSetIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeSetIds;
	}

	/**
	 * Returns one map per valid-value row for a table or column. Any other object type binds an
	 * empty type id.
	 */
	public List<Map<String, String>> loadValidValuesAsMap(String objectType, String objectId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<Map<String, String>> valideValuesList = new ArrayList<>();
		String objectTypeId = "";
		try {
			if ("SM_TABLE".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			} else if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.getvalidvaluesforcolumn"));
			pstm.setString(1, objectTypeId);
			pstm.setString(2, objectId);
			rs = pstm.executeQuery();
			Map<String, String> codeMap = null;
			while (rs.next()) {
				codeMap = new HashMap<>();
				codeMap.put("codeId", rs.getString("CODE_ID"));
				codeMap.put("codeSetId", rs.getString("CODESET_ID"));
				codeMap.put("codeName", rs.getString("CODE_NAME"));
				codeMap.put("codeValue", rs.getString("CODE_STND_VALUE"));
				codeMap.put("codeDesc", rs.getString("CODE_DESC"));
				codeMap.put("codesetName", rs.getString("CODESET_NAME"));
				codeMap.put("codesetName", rs.getString("CODESET_NAME"));
				codeMap.put("systemEnvName", rs.getString("SYSTEMINFO"));
				codeMap.put("codesetVersion", rs.getString("CODESET_VERSION"));
				codeMap.put("codesetPublished", rs.getString("CODESET_PUBLISH_FLAG"));
				codeMap.put("categoryHierarchy", rs.getString("CATEGORY_NAME"));
				// The date "01/01/1900" is treated as unset and shown as an empty string, the same
				// as null.
				String startDate = (rs.getString("START_DATE") != null
						&& !"01/01/1900".equalsIgnoreCase(rs.getString("START_DATE")))
								? rs.getString("START_DATE")
								: "";
				String endDate = (rs.getString("END_DATE") != null
						&& !"01/01/1900".equalsIgnoreCase(rs.getString("END_DATE")))
								? rs.getString("END_DATE")
								: "";
				codeMap.put("startDate", startDate);
				codeMap.put("endDate", endDate);
				codeMap.put("userDefinedField1", rs.getString("USER_DEFINED_FIELD1"));
				codeMap.put("userDefinedField2", rs.getString("USER_DEFINED_FIELD2"));
				codeMap.put("userDefinedField3", rs.getString("USER_DEFINED_FIELD3"));
				codeMap.put("userDefinedField4", rs.getString("USER_DEFINED_FIELD4"));
				codeMap.put("userDefinedField5", rs.getString("USER_DEFINED_FIELD5"));
				codeMap.put("userDefinedField6", rs.getString("USER_DEFINED_FIELD6"));
				codeMap.put("userDefinedField7", rs.getString("USER_DEFINED_FIELD7"));
				codeMap.put("userDefinedField8", rs.getString("USER_DEFINED_FIELD8"));
				codeMap.put("userDefinedField9", rs.getString("USER_DEFINED_FIELD9"));
				codeMap.put("userDefinedField10", rs.getString("USER_DEFINED_FIELD10"));
				codeMap.put("createdBy", rs.getString("CREATED_BY"));
				codeMap.put("createdate", rs.getString("CREATED_DATE_TIME"));
				codeMap.put("modifiedby", rs.getString("LAST_MODIFIED_BY"));
				codeMap.put("modifieddate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				// Only a status of "Retire", ignoring case, marks the code set as retired.
				codeMap.put("codesetRetired",
						"Retire".equalsIgnoreCase(rs.getString("CODESET_STATUS")) ? "Y" : "N");
				codeMap.put("codesetPublished", rs.getString("CODESET_PUBLISH_FLAG"));
				valideValuesList.add(codeMap);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadValidValuesAsMap method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return valideValuesList;

	}

	/**
	 * Groups assigned code sets by OBJECT_ID. With fillCodeValues set, it loads the code values of
	 * each code set, and optionally their extended properties, one code set at a time.
	 */
	public Map<Integer, List<Codeset>> getAssignedCodesets(String objectTypeId, List<Integer> nodeIds,
			List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<Integer, List<Codeset>> codesetListMap = new HashMap<>();
		CodeDao codedao = new CodeDao();
		List<Codeset> codeSetList = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.cosesetdao.getassignedcodesetsbystcmids");

			// Node and code set ids are spliced into the query text as comma lists. An empty list
			// leaves an empty IN clause and makes the query fail.
			String id = nodeIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%OBJECTIDS%", id);

			String CodesetId = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%CODESETIDS%", CodesetId);
			pstm = con.prepareStatement(query);
			pstm.setString(1, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Codeset codeset = new Codeset();

				int codeSetId = rs.getInt("CODESET_ID");
				codeset.setId(codeSetId);
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC") == null ? "" : rs.getString("CODESET_DESC"));
				codeset.setCategoryId(rs.getInt("CATEGORY_ID"));

				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				// The version is read as a float here, while getCodeSets reads it as a string.
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setLockedBy(rs.getString("CODESET_LOCKED_BY"));

				codeset.setVersionLabel(
						rs.getString("CODESET_VERSION_LABEL") == null ? "" : rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC") == null ? ""
						: rs.getString("CODESET_CHANGED_DESC"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				codeset.setAuditHistory(auditHistory);
				codeset.setPublished(
						(rs.getString("CODESET_PUBLISH_FLAG") != null && rs.getString("CODESET_PUBLISH_FLAG")
								.equalsIgnoreCase("Y")) ? true : false);
				// A null lock status throws NullPointerException. This is not a SQLException, so
				// it escapes the catch below.
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y") ? true : false);
				if (fillCodeValues) {
					List<CodeVo> allCodes = codedao.getAllCodes(codeSetId + "", true);
					List<CodeValue> allCodeValues = new ArrayList<>();
					allCodes.stream().forEach(codeVo -> {
						if (fillExtendedProps) {
							new KeyValueDao();
							// A failure loading extended properties is logged per code value, and
							// the code value is still added without them.
							try {
								KeyValue kv = new KeyValue();
								kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueHelper keyValueHelper = new KeyValueHelper();
								kv.setObjectId(codeVo.getCodeId());
								kv.setFromParent(false);
								List<KeyValue> keyvalue = keyValueHelper.getAllKeyValues(kv);
								codeVo.setExtendedProperties(keyvalue);
							} catch (Exception ex) {
								logger.error(
										"Exception Occured during getAssignedCodesets method " + ex.getMessage(), ex);
							}
						}
						allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
					});
					codeset.setCodeValues(allCodeValues);

				}

				// Rows for the same object are appended to one list, in result-set order.
				Integer objectId = rs.getInt("OBJECT_ID");
				if (codesetListMap.containsKey(objectId)) {
					codesetListMap.get(objectId).add(codeset);

				} else {
					codeSetList = new ArrayList<>();
					codeSetList.add(codeset);
					codesetListMap.put(objectId, codeSetList);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAssignedCodesets method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codesetListMap;
	}

}
