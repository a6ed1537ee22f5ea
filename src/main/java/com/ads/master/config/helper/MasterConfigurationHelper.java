package com.ads.master.config.helper;

import com.ads.master.config.dao.MasterConfigurationDAO;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

/**
 * The master configuration helper to handle the CRUD operations
 *
 */
public class MasterConfigurationHelper {

	/**
	 * The master configuration DAO to interact with database
	 */
	private MasterConfigurationDAO masterConfigDao = null;

	/**
	 * The constructor to initialize the master configuration DAO
	 */
	public MasterConfigurationHelper() {
		// Each helper owns its own DAO. The DAO keeps no connection state, because each call gets
		// and releases its own pooled connection.
		masterConfigDao = new MasterConfigurationDAO();
	}

	/**
	 * Inserts or updates a configuration
	 * 
	 * @param masterConfigs
	 *            the master configs to insert or update
	 */
	public RequestStatus insertOrUpdateConfiguration(List<MasterConfig> masterConfigs) {
		return masterConfigDao.insertOrUpdateConfiguration(masterConfigs);
	}

	/**
	 * The method to get the master configuration
	 * 
	 * @param masterConfig
	 *            the master configuration vo with the object id, object type id
	 * @return the master configuration
	 */
	public MasterConfig getConfiguration(MasterConfig masterConfig) {
		return masterConfigDao.getConfiguration(masterConfig);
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
		return masterConfigDao.getAllMasterConfigs(objectIds, objectTypeId);
	}

}
