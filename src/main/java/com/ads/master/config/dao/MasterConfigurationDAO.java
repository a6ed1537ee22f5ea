package com.ads.master.config.dao;

import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.factory.ProtocolFactory;
import com.ads.protocol.model.Protocol;
import com.ads.protocol.service.ProtocolService;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class to handle the CRUD operations for the master interface
 *
 */
public class MasterConfigurationDAO {

	/**
	 * Logger for the master configuration interface
	 */
	private static final Logger LOGGER = LogManager.getLogger(MasterConfigurationDAO.class);

	/**
	 * Inserts or updates a configuration
	 * 
	 * @param masterConfigs
	 *            the master configs to insert or update
	 */
	public RequestStatus insertOrUpdateConfiguration(List<MasterConfig> masterConfigs) {
		// The status stays FALSE unless at least one batch is executed without an SQLException.
		RequestStatus reqStatus = new RequestStatus<>(Boolean.FALSE);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.master.config.dao.insertorupdatemasterconfig"));
			// Configs with null options are skipped entirely and are never added to the batch.
			for (MasterConfig config : masterConfigs) {
				if (config.getOptions() != null) {
					// pos is reset for each config, so it ends at 4 only when some config was
					// batched. If every config is skipped it stays 0 and nothing is executed.
					pos = 0;
					pos++;
					pstm.setInt(pos, config.getMcId());
					pos++;
					pstm.setInt(pos, config.getObjectId());
					pos++;
					pstm.setInt(pos, config.getObjectTypeId());
					pos++;
					// cleanup the options
					pstm.setString(pos, replaceWhereDependency(optionsCleanup(config.getOptions())).toString());
					pstm.addBatch();
				}
			}
			// With an empty list or all-null options there is no batch to execute, and the method
			// returns FALSE.
			if (pos > 0) {
				pstm.executeBatch();
				reqStatus.setRequestSuccess(Boolean.TRUE);
			}
		} catch (SQLException e) {
			LOGGER.error(
					"Exception while saving the configuration in method insertOrUpdateConfiguration " + e.getMessage(),
					e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return reqStatus;
	}

	/**
	 * Method to remove extra attributes before saving in options
	 * 
	 * @param options
	 *            the options json to be cleaned
	 * @return the cleaned options json
	 */
	private JSONObject optionsCleanup(JSONObject options) {

		if (options.has("data")) {
			options.remove("data");
		}
		if (options.has("columns")) {
			options.remove("columns");
		}
		if (options.has("formatedValues")) {
			options.remove("formatedValues");
		}
		if (options.has("requestStatus")) {
			options.remove("requestStatus");
		}
		if (options.has("columnIds")) {
			options.remove("columnIds");
		}

		return options;
	}

	/**
	 * The method to get the master configuration
	 * 
	 * @param masterConfig
	 *            the master configuration vo with the object id, object type id
	 * @return the master configuration
	 */
	public MasterConfig getConfiguration(MasterConfig masterConfig) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.master.config.dao.getmasterconfiguration"));
			pos++;
			pstm.setInt(pos, masterConfig.getObjectId());
			pos++;
			pstm.setInt(pos, masterConfig.getObjectTypeId());
			rs = pstm.executeQuery();
			if (rs.next()) {
				// mapping the master config from the result set
				masterConfigurationRowMapper(rs, masterConfig);
			}
		} catch (SQLException | JSONException e) {
			LOGGER.error("Exception while getting the configuration in method getConfiguration " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return masterConfig;
	}

	/**
	 * Method to get all the master configurations that has to be loaded based on the tree
	 * 
	 * @param objectIds
	 *            the list of object that are loaded in the tree
	 * @param objectTypeId
	 *            the tree type
	 */
	public Map<Integer, MasterConfigDetails> getAllMasterConfigs(List<Integer> objectIds, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Integer, MasterConfigDetails> masterDetailsMap = new HashMap<>();
		MasterConfigDetails masterDetails = null;
		ObjectMapper mapper = new ObjectMapper();
		MasterConfig masterConfig = null;
		JSONObject optionsJSON = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.master.config.dao.getallmasterconfiguration"));
			// The ids are bound as one comma-joined string parameter, for example [3, 7, 12]
			// becomes "3,7,12". How it is matched depends on the named query.
			String objIds = StringUtils.join(objectIds.iterator(), ",");
			pos++;
			pstm.setString(pos, objIds);
			pos++;
			pstm.setInt(pos, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				masterConfig = new MasterConfig();
				// mapping the master config from the result set
				masterConfigurationRowMapper(rs, masterConfig);
				optionsJSON = masterConfig.getOptions();
				// Stored options are converted to MasterConfigDetails through their JSON text.
				masterDetails = mapper.readValue(optionsJSON.toString(), MasterConfigDetails.class);
				masterDetailsMap.put(masterConfig.getObjectId(), masterDetails);
			}
		} catch (SQLException | JSONException | IOException e) {
			LOGGER.error("Exception while getting the data in method getAllDataWithFormat " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return masterDetailsMap;
	}

	/**
	 * 
	 * Method to resolve the where dependencies of the params through the protocol service of the configuration
	 * 
	 * @param config
	 *            the master configuration JSON
	 * @return returns the replaced master configuration
	 */
	private JSONObject replaceWhereDependency(JSONObject config) {
		try {
			JSONObject params = null;
			if (config.has("params")) {
				params = config.getJSONObject("params");
				ProtocolService protocolService = ProtocolFactory
						.getProtocolService(Protocol.valueOf(config.getString("protocol").toUpperCase()));
				params = protocolService.resolveWhereDependencies(params);
				config.put("params", params);
			}
		} catch (Exception e) {
			LOGGER.error(
					"Exception while replacing where dependencies in replaceWhereDependency " + e.getMessage(), e);
		}
		return config;
	}

	/**
	 * The Row mapper to map the result set to the master config
	 * 
	 * @param rs
	 *            the result set of the query
	 * @param config
	 *            the config to map the result
	 * @throws SQLException
	 * @throws JSONException
	 */
	private void masterConfigurationRowMapper(ResultSet rs, MasterConfig config) throws SQLException, JSONException {
		config.setMcId(rs.getInt("MC_ID"));
		config.setObjectId(rs.getInt("OBJECT_ID"));
		config.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		// The OPTIONS column must hold a JSON object. A null or malformed value throws
		// JSONException to the caller.
		config.setOptions(new JSONObject(rs.getString("OPTIONS")));
	}
}
