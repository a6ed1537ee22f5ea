/*
 * Reads and writes two kinds of configuration rows: per-user AMM metadata configurations, which
 * are batch-inserted, listed by type id and removed by type and user, and codeset links attached
 * to an object. Each method runs SQL fetched by key from QueryReader, binds its parameters, and in
 * finally releases what it opened. Codeset methods take either a type name, mapped to an
 * AMMObjectTypes id, or the raw id. The two that accept a Connection let a caller share it and
 * keep ownership, and for SM_COLUMN objects they call WorkflowNodeHelper.deleteWorkFlowStatus
 * after a change. Failures are logged and mostly rethrown as DaoException, while the two
 * byObjectTypeId methods return a false status instead.
 */
package com.ads.configurations.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.configurations.vo.MetadataConfigurationVo;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains AMM configuration related database operations.
 * 
 */
public class ConfigurationDao {
	CommonDao commonDao = new CommonDao();
	/**
	 * Filled by CommonDao.getDateTime() each time a ConfigurationDao is constructed.
	 */
	Timestamp timeStamp = commonDao.getDateTime();

	/**
	 * To insert AMM configuration details
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param configurationType
	 * @param configurationUser
	 * @return the request status
	 * @throws DaoException
	 */
	public RequestStatus setAMMConfiguration(List<String> objectIds, String objectTypeId, String configurationType,
			String configurationUser) throws DaoException {
		// Starts as a failure and becomes true only after executeBatch returns; a SQLException is
		// logged and rethrown as DaoException, and other runtime exceptions pass straight through.
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String queryString = "";

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.setammconfiguration"));
			for (String objectId : objectIds) {
				// The same four values are bound twice, at positions 1 to 4 and again at 5 to 8,
				// in the order object id, type id, user, configuration type; the SQL text must
				// read them in exactly this order.
				pstm.setString(1, objectId);
				pstm.setString(2, objectTypeId);
				pstm.setString(3, configurationUser);
				pstm.setString(4, configurationType);
				pstm.setString(5, objectId);
				pstm.setString(6, objectTypeId);
				pstm.setString(7, configurationUser);
				pstm.setString(8, configurationType);
				pstm.addBatch();
				// Clearing after addBatch keeps each batch entry's values separate, so a position
				// left unset could not carry over a value from the previous object id.
				pstm.clearParameters();
			}
			// An empty objectIds list executes an empty batch; requestStatus is set to true once
			// the batch executes without error.
			pstm.executeBatch();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method setAMMConfiguration ", sqlException);
			throw new DaoException("Exception Occured during Method setAMMConfiguration");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * To get AMM configuration details
	 *
	 * @param objectTypeId
	 * @param configurationUser
	 * @param configurationType
	 * @return the configuration details
	 * @throws DaoException
	 */
	public List<MetadataConfigurationVo> getMMMetadataConfiguration(int objectTypeId, String configurationUser,
			String configurationType) throws DaoException {
		// Each row becomes its own VO, so duplicate rows give duplicate entries; no matches give
		// an empty list.
		List<MetadataConfigurationVo> configurationVoList = new ArrayList<MetadataConfigurationVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String queryString = "";
		MetadataConfigurationVo configVo = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.getmmmetadataconfiguration"));
			// The query expects type id, configuration type and then user, which is not the order
			// of the method's arguments.
			pstm.setInt(1, objectTypeId);
			pstm.setString(2, configurationType);
			pstm.setString(3, configurationUser);
			rs = pstm.executeQuery();
			while (rs.next()) {
				configVo = new MetadataConfigurationVo();
				configVo.setConfigurationId(rs.getInt("configuration_id"));
				configVo.setConfigurationType(rs.getString("configuration_type"));
				// sce_id and stm_id supply the environment and table ids.
				configVo.setEnvironmentId(rs.getString("sce_id"));
				configVo.setSystemId(rs.getString("system_id"));
				configVo.setSystemName(rs.getString("system_name"));
				configVo.setTableId(rs.getString("stm_id"));
				configVo.setEnvironmentName(rs.getString("system_environment_name"));
				configVo.setTableName(rs.getString("table_name"));
				configVo.setUserId(rs.getString("configuration_user"));
				configurationVoList.add(configVo);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getMMMetadataConfiguration ", sqlException);
			throw new DaoException("Exception Occured during Method getMMMetadataConfiguration");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return configurationVoList;
	}

	/**
	 * To remove the AMM system configuration
	 * 
	 * @param configurationType
	 * @param loginUser
	 * @return the request status
	 * @throws DaoException
	 */
	public RequestStatus deleteConfiguration(String configurationType, String loginUser) throws DaoException {
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.deleteconfiguration"));
			pstm.setString(1, configurationType);
			pstm.setString(2, loginUser);
			// Success does not depend on the row count: deleting zero rows still reports success.
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			DatabaseUtil.logger.error("Exception Occured during Method deleteConfiguration ", sqlException);
			throw new DaoException("Exception Occured during Method deleteConfiguration");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * To insert codeset configurations for an object; columns also get their
	 * workflow status reset.
	 * 
	 * @param objectId
	 * @param objectType
	 * @param codesetIds
	 * @param con
	 * @param useConnection
	 * @return the request status
	 * @throws DaoException
	 */
	public RequestStatus setCodestsConfiguration(String objectId, String objectType, List<String> codesetIds,
			Connection con, boolean useConnection) throws DaoException {
		// Takes an optional caller connection so that the insert and the workflow reset can run on
		// the same connection.
		RequestStatus requestStatus = new RequestStatus(false);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String objectTypeId = "";
		boolean resetObjectWorkflows = false;

		try {
			// A caller lends its connection by passing it with useConnection true; otherwise one
			// is taken from the pool and useConnection is forced to false so that the finally
			// block releases it. A lent connection is not released by this method, so the caller
			// keeps it.
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			// Only SM_COLUMN, in any case, sets a type id and enables the workflow reset; any
			// other type name binds an empty string as the type id.
			if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
				resetObjectWorkflows = true;
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.setcodestsconfiguration"));
			for (String codesetId : codesetIds) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				pstm.setString(3, codesetId);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// executeBatch returns one count per added entry, so an empty codesetIds list leaves
			// the status false with no message set.
			int[] insertCount = pstm.executeBatch();
			if (insertCount.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully saved.");
				if (resetObjectWorkflows) {
					WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper();
					// The reset runs on the same connection after the insert; objectId and the
					// type id must parse as ints, and a NumberFormatException is not caught by the
					// SQLException handler, so it propagates.
					workflowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(objectId), Integer.parseInt(objectTypeId),
							WorkflowNode.ActionPerformed.UPDATED, con, true);
				}
			}

		} catch (SQLException sqlException) {
			requestStatus.setStatusMessage("Failed to save codeset(s).");
			DatabaseUtil.logger.error("Exception Occured during Method setAMMConfiguration ", sqlException);
			throw new DaoException("Exception Occured during Method setAMMConfiguration");
		} finally {
			// The statement is always released here, but the connection only when it came from the
			// pool.
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * To remove codeset configuration from a particular element based upon the
	 * objectId and objectType.
	 * 
	 * @param objectId
	 * @param objectType
	 * @param con
	 * @param useConnection
	 * @return the request status
	 * @throws DaoException
	 */
	public RequestStatus deleteCodesetConfiguration(String objectId, String objectType, Connection con,
			boolean useConnection) throws DaoException {
		RequestStatus requestStatus = new RequestStatus(false);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String objectTypeId = "";
		boolean resetObjectWorkflows = false;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
				resetObjectWorkflows = true;
			}
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.deletecodesetconfiguration"));
			// The delete binds the object id first and the type id second, the reverse of the
			// insert's order.
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			int deletedCount = pstm.executeUpdate();
			// Workflow status is reset only when rows were actually deleted for an SM_COLUMN
			// object; success is reported even when nothing matched.
			if (deletedCount > 0 && resetObjectWorkflows) {
				WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper();
				workflowNodeHelper.deleteWorkFlowStatus(Integer.parseInt(objectId), Integer.parseInt(objectTypeId),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			DatabaseUtil.logger.error("Exception Occured during Method deleteCodesetConfiguration ", sqlException);
			throw new DaoException("Exception Occured during Method deleteCodesetConfiguration");
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * To remove codeset configuration from a particular element based upon the
	 * objectId and objectTypeId.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return the request status
	 */
	public RequestStatus deleteCodesetConfigurationbyObjectTypeId(String objectId, String objectTypeId) {
		// Takes the raw type id instead of a type name and does not declare DaoException, so
		// callers learn of failure only through the returned status.
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement pstm = null;
		boolean resetObjectWorkflows = false;
		try {
			if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) || AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
				resetObjectWorkflows = true;
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.deletecodesetconfiguration"));
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);

			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			DatabaseUtil.logger.error("Exception Occured during Method deleteCodesetConfigurationbyObjectTypeId ",
					sqlException);
			// Returning from the catch still runs finally first, so the statement and connection
			// are released and the caller gets a false status.
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * To insert codeset configurations for an object of the given object type id.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param codesetIds
	 * @return the request status
	 */
	public RequestStatus setCodestsConfigurationbyObjectTypeId(String objectId, String objectTypeId, List<String> codesetIds) {
		// Same batch insert as setCodestsConfiguration but with the raw type id and a connection
		// always taken from the pool.
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean resetObjectWorkflows = false;

		try {
			if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) || AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
				resetObjectWorkflows = true;
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.setcodestsconfiguration"));
			for (String codesetId : codesetIds) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				pstm.setString(3, codesetId);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// An empty codesetIds list gives a zero-length count array, which leaves the status
			// false without a message.
			int[] insertCount = pstm.executeBatch();
			if (insertCount.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully saved.");
			}
		} catch (SQLException sqlException) {
			// Failure is reported through the status rather than an exception: success stays false
			// and only the message is set.
			requestStatus.setStatusMessage("Failed to save codeset(s).");
			DatabaseUtil.logger.error("Exception Occured during Method setCodestsConfigurationbyObjectTypeId ",
					sqlException);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * To get codeset configuration from a particular element based upon the
	 * objectId and objectType.
	 * 
	 * @param objectId
	 * @param objectType
	 * @return List<String>
	 * @throws DaoException
	 */
	public List<String> getCodesetConfiguration(String objectId, String objectType) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String objectTypeId = "";
		List<String> codesetIds = new ArrayList<String>();
		try {
			// Both SM_COLUMN and BGM_TERM are recognised here, in any case; any other name binds
			// an empty type id and so matches only rows stored with that value.
			if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			if ("BGM_TERM".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.BGM_TERM_ID;
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.getcodestsconfiguration"));
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			// Ids are returned in result-set order; when nothing matches the list is empty, never
			// null.
			while (rs.next()) {
				codesetIds.add(rs.getString("CODESET_ID"));
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getCodesetConfiguration ", sqlException);
			throw new DaoException("Exception Occured during Method getCodesetConfiguration");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetIds;
	}

}
