package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.ActionUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	Timestamp timeStamp;

	private UserDetails userDetails;

	/**
	 * Moves the mapping to the given state, then fires the workflow action trigger for the mapping
	 * when one is attached. Exceptions are only logged, so callers get no failure signal.
	 */
	public void updatePublishMapState(MappingManagerForm mmForm, String prefValue) {
		Connection con = null;
		PreparedStatement _pstm = null;
		// Starts empty so the removal in the finally block has a key even when no workflow action
		// runs.
		String token = "";
		try {
			con = ADSConnectionPool.getConnection();
			_pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate"));
			_pstm.setString(1,prefValue);
			_pstm.setString(2, mmForm.getMapId());
			_pstm.executeUpdate();
			WorkflowDAO workflowDAO = new WorkflowDAO();
			JSONObject workFlowDetails = workflowDAO.getWorkFlowNameAndStage(mmForm.getMapId(),AMMObjectTypes.MM_MAPPING_ID);
			// The workflow step runs only when the mapping has a workflow with a current status
			// title; otherwise only the state update happens.
			if(workFlowDetails!=null && workFlowDetails.length()>0 && workFlowDetails.has("statusTitle"))
			{
				WorkflowNode wfNode = new WorkflowNode();
				wfNode.setOldWorkflowNodeId(Integer.parseInt(workFlowDetails.getString("WFN_ID")));
		        wfNode.setObjectId(Integer.parseInt(mmForm.getMapId()));
		    	wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
		    	wfNode.setNodeType("A");
		    	WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper(userDetails);
		    	WorkflowNode workflowNodeAction = workflowNodeHelper.getWorkflowTriggerActionDetails(Integer.parseInt(workFlowDetails.getString("workFlowId")),"A");
		    	wfNode.setNodeId(workflowNodeAction.getNodeId());
		    	wfNode.setToNode(workflowNodeAction.getNodeName());
		    	wfNode.setToStatus(workflowNodeAction.getStatusTitle());
		    	wfNode.setWfId(Integer.parseInt(workFlowDetails.getString("workFlowId")));
		    	wfNode.setFromNode(workFlowDetails.getString("NODE_NAME"));
		    	wfNode.setFromStatus(workFlowDetails.getString("statusTitle"));
		    	wfNode.setNodeName(workFlowDetails.getString("statusTitle"));
		    	wfNode.setOldWorkflowNodeName(workFlowDetails.getString("fromNode"));
		    	wfNode.setWfgId(Integer.parseInt(workFlowDetails.getString("wfgId")));
		    	 // The user details are registered under this random token so that ActionUtil,
		    	 // built with the same token, can find them. The finally block removes them again.
		    	 token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				ActionUtil actionUtil = new ActionUtil(token);
		    	actionUtil.onAction(wfNode);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the updatePublishMapState",e);
		}
		finally {
			ADSConnectionPool.release(null, _pstm, con);
			PlatformGateKeeper.removeCATUserDetails(token);
		}
	}
	
	/**
	 * Returns the literal string "false" when the system or environment lookup fails, no row
	 * matches, or an exception occurs. Otherwise it returns a colon-joined node id, for example
	 * "12:SRC:DEV:ORDERS:ORDER_ID".
	 */
	public String validateMetadataOnMMGrid(String sysName, String envName, String tableName, String colName) 
	{
		Connection con = null;
		PreparedStatement _pstm = null;
		ResultSet rs = null;
		String nodeId = "false";
		try {
			con = ADSConnectionPool.getConnection();
			int sysId=Integer.parseInt(new SystemEnvironmentDao().getSystemIdByName(sysName));
			String environmentID = new SystemEnvironmentDao().getEnvironmentId(sysId+"",envName);
			// A system id of -1 or an empty environment id means the lookup found nothing. The
			// query itself binds only the table and column names.
			if(sysId != -1 && !environmentID.equals(""))
			{
				_pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.validatemetadaonmmgrid"));
				_pstm.setString(1, tableName);
				_pstm.setString(2, colName);
				rs = _pstm.executeQuery();
				if(rs.next()) {
					nodeId = "";
					nodeId = sysId+":"+sysName+":"+envName+":"+tableName+":"+colName;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the method validateMetadaOnMMGrid",e);
		} finally {
			ADSConnectionPool.release(rs, _pstm, con);
		}
		return nodeId;
	}
	
	/**
	 * Returns one single-key object per state, as {STATE_ID: STATENAME}, rather than one merged
	 * map. The array is empty when there are no rows or on error.
	 */
	public JSONArray getAllStateDetails() {
		JSONArray allStateDetailsArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallstatedetails"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(rs.getString("STATE_ID"),rs.getString("STATENAME"));
				allStateDetailsArray.put(jsonObj);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the method getAllStateDetails",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allStateDetailsArray;
	}

	/**
	 * Returns true only if at least one row changed. Any exception is logged and gives false.
	 */
	public boolean updateMapStateName(String projectId, String subjectId, String mapIds, String state,
			String checkedValue, String loginUser) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		String query = "";
		// Parameter positions are counted with i because the last bind is optional. State, user,
		// timestamp and project id are always the first four.
		int i=0;
		try {
			con = ADSConnectionPool.getConnection();
			if ("allMappings".equalsIgnoreCase(checkedValue)) {
				// A subject id of "-1" selects every subject in the project, so the project-only
				// query is used and no subject is bound.
				if ("-1".equalsIgnoreCase(subjectId)) {
					query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectid");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectidandsubjectid");
				}
			} else {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatemapstatename");
			}
			pstm = con.prepareStatement(query);
			pstm.setString(++i, state);
			pstm.setString(++i, loginUser);
			pstm.setTimestamp(++i, timeStamp);
			pstm.setInt(++i, Integer.parseInt(projectId));
			if ("allMappings".equalsIgnoreCase(checkedValue)) {
				if(!"-1".equals(subjectId)) {
					pstm.setString(++i, subjectId);
				}
			} else if ("filteredMappings".equalsIgnoreCase(checkedValue)) {
				pstm.setString(++i, mapIds);
			} else if (checkedValue == null) {
				pstm.setString(++i, mapIds);
			}
			int updateCount = pstm.executeUpdate();
			if (updateCount > 0) {
				flag = true;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the updateMapStateName",e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Keys already in the table go to the update batch, and all other keys go to the insert batch.
	 * Both statements bind the same eleven values in the same order, with KEYID last.
	 */
	public boolean updateLangProperties(List<Map<String, String>> langSetUpdatedJsonList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			// query for updating lang set properties
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.updatelangproperties"));
			// in case the property is not found in db , insert the key in db
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertlangproperties"));
			// The existing keys are read through a separate connection before the loop, so keys
			// added by this call are not in the list.
			List<String> dbLangPrefList = getLanguagePrefKeyListFromDb();
			for (Map<String, String> rowOrderMapListHelper : langSetUpdatedJsonList) {
				if (dbLangPrefList.contains(rowOrderMapListHelper.get("KEYID"))) {
					pstm.setString(1, rowOrderMapListHelper.get("English_en_US"));
					pstm.setString(2, rowOrderMapListHelper.get("Chinese_zv"));
					pstm.setString(3, rowOrderMapListHelper.get("French_fr"));
					pstm.setString(4, rowOrderMapListHelper.get("German_de"));
					pstm.setString(5, rowOrderMapListHelper.get("Hebrew_he"));
					pstm.setString(6, rowOrderMapListHelper.get("Portugese_pt"));
					pstm.setString(7, rowOrderMapListHelper.get("Russian_ru"));
					pstm.setString(8, rowOrderMapListHelper.get("Spanish_es"));
					pstm.setString(9, rowOrderMapListHelper.get("KEY_DESCRIPTION"));
					// a parent key of "0" is stored as the root key
					pstm.setString(10, rowOrderMapListHelper.get("PARENTKEYID").equals("0")? "com.ads" : rowOrderMapListHelper.get("PARENTKEYID"));
					pstm.setString(11, rowOrderMapListHelper.get("KEYID"));
					pstm.addBatch();
				} else {
					pstm1.setString(1, rowOrderMapListHelper.get("English_en_US"));
					pstm1.setString(2, rowOrderMapListHelper.get("Chinese_zv"));
					pstm1.setString(3, rowOrderMapListHelper.get("French_fr"));
					pstm1.setString(4, rowOrderMapListHelper.get("German_de"));
					pstm1.setString(5, rowOrderMapListHelper.get("Hebrew_he"));
					pstm1.setString(6, rowOrderMapListHelper.get("Portugese_pt"));
					pstm1.setString(7, rowOrderMapListHelper.get("Russian_ru"));
					pstm1.setString(8, rowOrderMapListHelper.get("Spanish_es"));
					pstm1.setString(9, rowOrderMapListHelper.get("KEY_DESCRIPTION"));
					pstm1.setString(10, rowOrderMapListHelper.get("PARENTKEYID").equals("0")? "com.ads" : rowOrderMapListHelper.get("PARENTKEYID"));
					pstm1.setString(11, rowOrderMapListHelper.get("KEYID"));
					pstm1.addBatch();
				}
			}
			int[] updateCount = pstm.executeBatch();
			int[] insertCount = pstm1.executeBatch();
			// Succeeds when the two batches together return one count per input row; an empty list
			// gives true.
			if (langSetUpdatedJsonList.size() == updateCount.length + insertCount.length) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList : " + langSetUpdatedJsonList+ "  ", sqlException);
			throw new DaoException("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList  : "+ langSetUpdatedJsonList + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * db query to get the lang_set keys
	 * @throws DaoException 
	 */
	public List<String> getLanguagePrefKeyListFromDb() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// List of keys from the db
		List<String> dbLangKeyList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sellangproperties"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				dbLangKeyList.add(rs.getString("KEY_ID"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method : getLanguagePrefMapFromDb", sqlException);
			// Wrapped so callers get a DaoException instead of SQLException. An empty table gives
			// an empty list.
			throw new DaoException("Exception occured in method : getLanguagePrefMapFromDb " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dbLangKeyList;
	}
}
