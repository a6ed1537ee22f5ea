/*
 * Sits between the action classes and SDIClassificationDao, creating a new DAO for each call and
 * returning its result unchanged. The add, update and delete methods also reload the shared SDI
 * classification cache in MastersBag, but only when the returned status reports success, so a
 * failed write leaves the cache as it was. The metadata and lineage methods build the DAO with the
 * stored userDetails, which is null when the no-argument constructor was used.
 */
package com.brivonix.util;

import com.ads.api.beans.common.MastersBag;
import com.ads.forms.SDIClassificationForm;
import com.cs.cmm.admin.systables.form.Environment;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The <code>SDIClassificationHelper</code> class is for SDI Classification.
 * 
 *
 */
public class SDIClassificationHelper {
	
	private static final Logger logger = LogManager.getLogger(ColumnClassHelper.class);
	/**
	 * Set only by the one-argument constructor; read only by the three metadata and lineage
	 * lookups.
	 */
	private UserDetails userDetails;
	
	public SDIClassificationHelper() {
	}
	
	public SDIClassificationHelper(UserDetails userDetails) {
	    this.userDetails = userDetails;
	}

	public List getSDIClassificationList() throws DaoException{
    	return new SDIClassificationDao().getSDIClassificationList();
	}
	
	/**
	 * The cache reload follows the database write, so readers of MastersBag see the new row only
	 * after a successful add.
	 */
	public RequestStatus addSDIClassificationDetails(SDIClassificationForm sdiClassificationForm, String userName) throws DaoException {
		RequestStatus requestStatus = new SDIClassificationDao().addSDIClassificationDetails(sdiClassificationForm, userName);
		if (requestStatus.isRequestSuccess())
			MastersBag.reloadSDIClassifications();
		return requestStatus;
	}
	
	public RequestStatus updateSDIClassificationDetails(SDIClassificationForm sdiClassificationForm, String userName) throws DaoException {
		RequestStatus requestStatus = new SDIClassificationDao().updateSDIClassificationDetails(sdiClassificationForm,userName);
		if (requestStatus.isRequestSuccess())
			MastersBag.reloadSDIClassifications();
		return requestStatus;
	}
	
	/**
	 * The id is passed to the DAO as given; the cache is reloaded only if the delete succeeds.
	 */
	public RequestStatus deleteSDIClassificationDetails(String columnClassId) throws DaoException {
		RequestStatus requestStatus = new SDIClassificationDao().deleteSDIClassificationDetails(columnClassId);
		if (requestStatus.isRequestSuccess())
			MastersBag.reloadSDIClassifications();
		return requestStatus;
	}
	
	public String getSDIDescriptionByClassificationId(String columnClassId) throws DaoException {
		return new SDIClassificationDao().getSDIDescriptionByClassificationId(columnClassId);
	}
	
	public List<Environment> loadColumnGrid (HashMap<String, Object> parameters)	{
		return new SDIClassificationDao().loadColumnGrid(parameters); 	
	}
	
	public  Map<Integer, SDIAssociation> fetchSDIClassifications() {
		return new SDIClassificationDao().fetchSDIClassifications();
	}
	
	/**
	 * Finds the classification attached to one column, identified by system, environment, table
	 * and column names.
	 */
	public SDIAssociation getSDIByMetadata(String systemName, String envName, String tableName, String columnName) {
		return new SDIClassificationDao(userDetails).getSDIByMetadata(systemName, envName, tableName, columnName);
	}
	
	/**
	 * The forCount flag and optional search filters are passed through; what the DAO returns for
	 * each flag value is decided there.
	 */
	public  List fetchLinageTechinicalMetadata(Map<String, Object> params,Optional<Map<String, String>> searchParams,boolean forCount){
		return new SDIClassificationDao(userDetails).fetchLinageTechinicalMetadata(params,searchParams , forCount);
	}
	
	public  JSONArray  loadSDILineageObjectStats(JSONObject sdiStatsRequest,Optional<Map<String, String>>  searchParams) {
		return new SDIClassificationDao(userDetails).loadSDILineageObjectStats(sdiStatsRequest,searchParams);
	}
	
}
