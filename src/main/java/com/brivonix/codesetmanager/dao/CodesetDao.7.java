package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes codeset assignments, lock details and codesets through pooled JDBC connections,
 * taking query text from QueryReader by key.
 */
public class CodesetDao {

	private static final Logger logger = LogManager.getLogger(CodesetDao.class);

	/**
	 * This will be used to fetch all associated codesets for SM_COLUMN/BGM_TERM
	 * Objects
	 * 
	 * @param objectTypeId
	 * @param nodeIds
	 * @return
	 * @throws DaoException
	 */
	public List<Codeset> getAssignedCodesets(String objectTypeId, List<Integer> nodeIds) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// Stays null when the query fails, because SQLException is only logged; callers get null
		// rather than an empty list in that case.
		List<Codeset> codesetList = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.cosesetdao.getassignedcodesetsbyobjtypeidnodeid");
			// The list's toString is stripped of brackets and spaces and spliced into the query
			// text in place of %OBJECTIDS%, so [3, 7] becomes "3,7"; an empty list leaves an empty
			// string in the IN list.
			String id = nodeIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%OBJECTIDS%", id);
			pstm = con.prepareStatement(query);
			pstm.setString(1, objectTypeId);
			rs = pstm.executeQuery();
			codesetList = new ArrayList<>();
			while (rs.next()) {
				Codeset codeset = new Codeset();
				int codeSetId = rs.getInt("CODESET_ID");
				codeset.setId(codeSetId);
				codeset.setName(rs.getString("CODESET_NAME"));
				// A null description, version label or change description is turned into an empty
				// string so callers never see null for these three fields.
				codeset.setDescription(
						rs.getString("CODESET_DESC") == null ? "" : rs.getString("CODESET_DESC"));
				codeset.setCategoryId(rs.getInt("CATEGORY_ID"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setLockedBy(rs.getString("CODESET_LOCKED_BY"));
				codeset.setVersionLabel(
						rs.getString("CODESET_VERSION_LABEL") == null ? ""
								: rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(
						rs.getString("CODESET_CHANGED_DESC") == null ? ""
								: rs.getString("CODESET_CHANGED_DESC"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);
				codeset.setPublished(
						(rs.getString("CODESET_PUBLISH_FLAG") != null) && rs.getString("CODESET_PUBLISH_FLAG").equalsIgnoreCase("Y"));
				// The lock flag is read without a null check, unlike the publish flag above, so a
				// null CODESET_LOCK_STATUS throws here.
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));
				codesetList.add(codeset);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAssignedCodesets method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetList;
	}

	/**
	 * This will be used to assign codesets to a particular object (SM_COLUMN /
	 * BGM_TERM).
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param codesetIds
	 * @return
	 */
	public RequestStatus assignCodesets(int objectId, String objectTypeId, List<Integer> codesetIds,
			boolean unAsssignExisting) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off so the optional delete and the batch insert commit together or
			// roll back together.
			con.setAutoCommit(false);
			if (unAsssignExisting) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.configurations.dao.configurationdao.deletecodesetconfiguration"));
				pstm.setString(1, objectId + "");
				pstm.setString(2, objectTypeId);
				pstm.executeUpdate();
				// The delete statement is released here because pstm is reassigned to the insert
				// statement below and only that one is released in finally.
				ADSConnectionPool.release(pstm);
			} else {
				// Only the SM_COLUMN id maps to "SM_COLUMN"; every other type id is treated as
				// "BGM_TERM" when looking up existing assignments.
				String objectType;
				if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
					objectType = "SM_COLUMN";
				} else {
					objectType = "BGM_TERM";
				}
				List<String> existedCodesets = new ConfigurationDao().getCodesetConfiguration(objectId + "",objectType);
				List<Integer> collect = existedCodesets.stream().map(mapper -> Integer.parseInt(mapper)).collect(Collectors.toList());
				// Mutates the caller's list: ids already configured for this object are removed so
				// the batch does not insert them again.
				codesetIds.removeAll(collect);
				
			}
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.configurations.dao.configurationdao.setcodestsconfiguration"));
			for (Integer codesetId : codesetIds) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId + "");
				pstm.setString(3, codesetId + "");
				pstm.addBatch();
				pstm.clearParameters();
			}
			// The workflow status is cleared before the batch runs, so it is cleared even when
			// nothing new is inserted.
			WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
			workflowHelper.deleteWorkFlowStatus(Integer.valueOf(objectId), Integer.parseInt(objectTypeId),
					WorkflowNode.ActionPerformed.UPDATED);
			int[] insertCount = pstm.executeBatch();
			con.commit();
			// An empty batch returns a zero-length array, so when every requested id was already
			// assigned the call reports failure with the "already assigned" message.
			if (insertCount.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully assigned.");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Codeset(s) already assigned.");
			}
		} catch (SQLException | DaoException sqlException) {
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException ex) {
				logger.error("Exception Occured during Method assignCodesets ", sqlException);
			}
			requestStatus.setStatusMessage("Failed to save codeset(s).");
			logger.error("Exception Occured during Method assignCodesets ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	

	/**
	 * To unassign existing codesets
	 * 
	 * @param nodeType
	 * @param nodeId
	 * @return
	 */
	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.SM_COLUMN) {
				String query = QueryReader
						.getDBQuery("com.ads.configurations.dao.configurationdao.unassignexistingcodesets");
				// The ids are joined as in getAssignedCodesets, e.g. [4, 9] becomes "4,9", and
				// replace %CODESETIDS% in the query text.
				String codesetId = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				query = query.replace("%CODESETIDS%", codesetId);
				pstm = con.prepareStatement(query);
				pstm.setString(1, nodeId + "");
				pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			} else if (nodeType == Node.NodeType.SM_TABLE) {
				// For a table, all column assignments under the table id are deleted and
				// codesetIds is not used.
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.codesetmanager.dao.cosesetdao.deletecodesetconfigurationbytableId"));
				pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setString(2, nodeId + "");
			} else if (nodeType == Node.NodeType.BGM_TERM) {
				String query = QueryReader
						.getDBQuery("com.ads.configurations.dao.configurationdao.unassignexistingcodesets");
				String codesetId = codesetIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				query = query.replace("%CODESETIDS%", codesetId);
				pstm = con.prepareStatement(query);
				pstm.setString(1, nodeId + "");
				pstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Node type");
				return requestStatus;
			}
			int result = pstm.executeUpdate();
			// When no row is removed, the returned status carries no success flag or message.
			if (result > 0){
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(null);
				if (nodeType == Node.NodeType.SM_COLUMN) {
					workflowHelper.deleteWorkFlowStatus(Integer.valueOf(nodeId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED);
				}
				else {
					// Reached for both SM_TABLE and BGM_TERM; the node id is passed to
					// getColumnIdsByTableId in either case.
					SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
					workflowHelper.deleteWorkFlowStatus(environmentHelper.getColumnIdsByTableId(nodeId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED);
				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codesets Unassigned successfully");
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Codesets Unassignment failed");
			logger.error("Exception Occured during unassignExistingCodesets method" + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}


	

	/**
	 * To fetch parent codeValues and mapping with new codeValues and insert
	 * key-value to new codevalues
	 * 
	 * @param newCodesetId
	 * @param oldCodeVoList
	 * @param userDetails
	 */

	public void insertKeyValuesToNewCodeValues(String newCodesetId, List<CodeVo> oldCodeVoList,
			UserDetails userDetails) {

		try {
			List<CodeVo> newCodeVoList = getAllCodesBycodesetId(newCodesetId);
			List<KeyValue> allCodesKeyValues = new ArrayList<KeyValue>();
			for (CodeVo oldCode : oldCodeVoList) {

				if (oldCode.getExtendedProperties().size() > 0) {
					// A new code matches only when code name, code value, system environment name
					// and system id all agree, ignoring case.
					List<CodeVo> collectNewCodeVo = newCodeVoList.stream().filter(newCode -> newCode.getCodeName().equalsIgnoreCase(oldCode.getCodeName())
						&& newCode.getCodeValue().equalsIgnoreCase(oldCode.getCodeValue())
						&& newCode.getSystemEnvName().equalsIgnoreCase(oldCode.getSystemEnvName())
						&& newCode.getSystemId().equalsIgnoreCase(oldCode.getSystemId())).collect(Collectors.toList());
					List<KeyValue> extendedProperties = oldCode.getExtendedProperties();
					extendedProperties.stream().forEach(keyVo -> {
						// Id 0 makes each property be written as a new key-value rather than
						// updating the old code's one.
						keyVo.setId(0);
						keyVo.setSubKeyValues(keyVo.getKeyValues());
					});
					KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
					KeyValue kv = new KeyValue();
					// The first match is used; no match makes get(0) throw, which ends the whole
					// copy through the outer catch.
					kv.setObjectId(collectNewCodeVo.get(0).getCodeId());
					kv.setParentObjectId(collectNewCodeVo.get(0).getCodeId());
					kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
					keyValueHelper.insertOrUpdateKeyValueConfig(kv, extendedProperties);
				}

			}
			// allCodesKeyValues is never filled in this method, so this insert does not run.
			if (allCodesKeyValues.size() > 0) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertKeyValue(allCodesKeyValues, userDetails.getUserId());
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during insertKeyValuesToNewCodeValues method "  + exception.getMessage(), exception);
		}
	}
	
	
	/**
	 * This will be used to fetch the lock details of the given list of codeset ids
	 * 
	 * @param codesetIds
	 * @return
	 * @throws DaoException
	 */
	public HashMap<Integer, String> getLockDetails(List<String> codesetIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<Integer,String> lockedMap  = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectlockstatusandlockbybycodesetids");
			StringBuilder sb = new StringBuilder("");
			// only digits, signs, separators and list brackets may reach the query text
			List codesetIdsList = Arrays.asList(codesetIds.toString().replaceAll("[^0-9,\\-\\[\\] ]", "").split(","));
			// the ids are split into chunks of 999, each further chunk joined as its own IN clause
			List<List<String>> codesetIdslist1 = Lists.partition(codesetIdsList, 999);
			int i=0;
				for(List<String> csSIds : codesetIdslist1) {
					if (i==0) {
					// The first chunk fills the IN list already written in the query text around
					// the placeholder; later chunks add "OR CODESET_ID in (...)".
					sb.append(" ").append(csSIds.toString().replace("[", "").replace("]", "")).append("");
				}else {
					sb.append(" OR CODESET_ID in (").append(csSIds.toString().replace("[", "").replace("]", "")).append(")");
				}
					i++;
				}
			query  = query.replace("%CODESET_IDS%",sb.toString());
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while(rs.next()) {
				lockedMap.put(rs.getInt("CODESET_ID"), rs.getString(2)+":"+rs.getString(3));
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in getLockDetails ", expObj);
			throw new DaoException("Exception in method getLockDetails " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lockedMap;
	}
	
	/**
	 * Loads codesets by id, optionally with their code values and each value's extended
	 * properties; ids missing from the table are skipped silently.
	 */
	public List<Codeset> getCodesetsByIds(List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		String codesetIdstr = codesetIds.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Codeset> codesetsList = new ArrayList<>();
		Codeset codeset = null;
		CodeDao codedao = new CodeDao();
		
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcodesetids");
			// replaceAll treats the placeholder as a regex; here it has no special characters, so
			// it acts as a plain replace.
			query = query.replaceAll("%CODESETIDS%", codesetIdstr);
			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeset = new Codeset();
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);
				codesetsList.add(codeset);
				if(fillCodeValues) {
					// One code query per codeset, plus one key-value query per code when extended
					// properties are wanted, so cost grows with the number of codes.
					List<CodeVo> allCodes = codedao.getAllCodes(codeset.getId()+"", true);
					List<CodeValue> allCodeValues = new ArrayList<>();
					allCodes.stream().forEach(codeVo->{
						if(fillExtendedProps){
							try {
							KeyValue kv = new KeyValue();
							kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							KeyValueHelper keyValueHelper = new KeyValueHelper();
							kv.setObjectId(codeVo.getCodeId());
							kv.setFromParent(false);
							List<KeyValue> keyvalue =keyValueHelper.getAllKeyValues(kv);
							codeVo.setExtendedProperties(keyvalue);
							}catch (Exception ex) {
								logger.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);
							}
						}
						allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
					});
					codeset.setCodeValues(allCodeValues);
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getCodeset for id " + codesetIds), sqlException);
			throw new DaoException("Exception Occured in getCodeset method,for codesetId: " + codesetIds);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetsList;
	}
	
	/**
	 * Returns the single codeset for a category and name; a missing row is reported as a
	 * DaoException, never as null.
	 */
	public Codeset getCodeset(int categoryId,String codesetName, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Codeset codeset = null;
		CodeDao codedao = new CodeDao();
		
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetwhrcategoryidandname");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, categoryId);
			pstm.setString(2, codesetName);
			rs = pstm.executeQuery();
			// Only the first row is read; further rows for the same category and name are ignored.
			if(rs.next()) {
				codeset = new Codeset();
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codeset.setAuditHistory(auditHistory);
				if(fillCodeValues) {
					List<CodeVo> allCodes = codedao.getAllCodes(codeset.getId()+"", true);
					List<CodeValue> allCodeValues = new ArrayList<>();
					allCodes.stream().forEach(codeVo->{
						if(fillExtendedProps){
							try {
							KeyValue kv = new KeyValue();
							kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
							KeyValueHelper keyValueHelper = new KeyValueHelper();
							kv.setObjectId(codeVo.getCodeId());
							kv.setFromParent(false);
							List<KeyValue> keyvalue =keyValueHelper.getAllKeyValues(kv);
							codeVo.setExtendedProperties(keyvalue);
							}catch (Exception ex) {
								logger.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);
							}
						}
						allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
					});
					codeset.setCodeValues(allCodeValues);
				}
				}else {
					throw new DaoException("Invalid Combination of categoryId and codesetName/The given codeset is retired or published");
				}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getCodeset for id " + categoryId), sqlException);
			throw new DaoException("Exception Occured in getCodeset method,for codesetId: " + categoryId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codeset;
		
	}
}
