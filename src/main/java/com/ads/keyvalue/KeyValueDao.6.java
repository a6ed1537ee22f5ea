package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.helper.MasterConfigurationHelper;
import com.ads.master.config.vo.MasterConfigDetails;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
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

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Return All keyvalue details
	 * 
	 * @param objectId
	 * @param objectTypeId
	 */
	public List<KeyValue> getAllKeyValuesAsList(String objectId, String objectTypeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getadsallkeyvalues"));
			pstm.setInt(1, ApplicationUtil.parseInt(objectId));
			pstm.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			// The -1 and key value type arguments fill query parameters whose meaning is defined
			// in the query file.
			pstm.setInt(3, -1);
			pstm.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValueFullObjectRowMapper(rs, keyValue);
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				// Rows from this lookup are top-level, so their parent key path is set empty.
				keyValue.setParentKey("");
				rootLevel.add(keyValue);
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rootLevel;
	}

	/**
	 * Return All keyvalue details for array of object id's
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param con
	 * @param useConnection
	 * @throws DaoException
	 */
	public List<KeyValue> exportAllKeyvaluesByObjIds(String objectIds, String objectTypeId, Connection con,
			boolean useConnection) throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		try {
			// When the caller's connection is not used, the flag is forced to false so that
			// finally releases the connection opened here.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			String query = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			pstm = con.prepareStatement(query);
			// The ids arrive as one string, possibly in list form like "[4, 5]". Brackets and
			// spaces are stripped so the query gets "4,5".
			pstm.setString(1, objectIds.replace("[", "").replace("]", "").replace(" ", ""));
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			List<KeyValue> allKeyValues = new ArrayList<>();
			HashMap<Integer, KeyValue> keyById = new HashMap<>();
			while (rs.next()) {
				KeyValue kv = keyValueMapper(rs);
				allKeyValues.add(kv);
				keyById.put(kv.getId(), kv);
			}
			List<Integer> kvIds = new ArrayList<>(keyById.keySet());
			Map<Integer, MasterConfigDetails> masterConfigs = new MasterConfigurationHelper().getAllMasterConfigs(kvIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			for (KeyValue allKeyValue : allKeyValues) {
				// Rows of the requested object type are roots and get their master config. Any
				// other row is a child key value whose object id is its parent's key value id.
				if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
					rootLevel.add(allKeyValue);
					if (masterConfigs.containsKey(allKeyValue.getId())) {
						allKeyValue.setMasterConfig(masterConfigs.get(allKeyValue.getId()));
					}
				} else {
					// A child whose parent is not in this result set is dropped silently.
					KeyValue kv = keyById.get(ApplicationUtil.parseInt(allKeyValue.getObjectId()));
					if (kv != null) {
						List<KeyValue> keyValues = kv.getKeyValues();
						if (keyValues == null) {
							keyValues = new ArrayList<>();
						}
						keyValues.add(allKeyValue);
						kv.setKeyValues(keyValues);
					}
				}
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return rootLevel;
	}

	/**
	 * Return All keyvalue details for array of object id's
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param loadSubKeyValues
	 * @throws DaoException
	 */
	public List<KeyValue> exportAllKeyvaluesByObjIds(List<Integer> objectIds, String objectTypeId,
			boolean loadSubKeyValues, Connection con, boolean useConnection) throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			int listSize = 1000; //default
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				listSize = 400;
			}
			// Oracle batches are capped at 400 ids and others at 1000. Larger lists are split into
			// chunks, each loaded by a recursive call that reuses this connection. For example,
			// 950 ids on Oracle run as three queries of 400, 400 and 150.
			if (objectIds.size() > listSize) {
				List<List<Integer>> objIdsSubList = null;
				// This test always holds here, because the enclosing if already checked the size,
				// so the else branch never runs.
				if (objectIds.size() > listSize) {
					objIdsSubList = Lists.partition(objectIds, listSize);
				} else {
					objIdsSubList = new ArrayList<>();
					objIdsSubList.add(objectIds);
				}
				for (List<Integer> subList : objIdsSubList) {
					// Passing true keeps each recursive call from releasing the shared connection.
					// The finally block below still releases it once, when this outer call owns
					// it.
					rootLevel.addAll(exportAllKeyvaluesByObjIds(subList, objectTypeId, loadSubKeyValues, con, true));
				}
				return rootLevel;
			}
			String query = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			pstm = con.prepareStatement(query);
			// The ids are bound as one comma-separated string, so List.toString output like "[1,
			// 2, 3]" becomes "1,2,3".
			pstm.setString(1, objectIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			List<KeyValue> allKeyValues = new ArrayList<>();
			HashMap<Integer, KeyValue> keyById = new HashMap<>();
			while (rs.next()) {
				KeyValue kv = keyValueMapper(rs);
				allKeyValues.add(kv);
				keyById.put(kv.getId(), kv);
			}
			List<Integer> kvIds = new ArrayList<>(keyById.keySet());
			Map<Integer, MasterConfigDetails> masterConfigs = new MasterConfigurationHelper().getAllMasterConfigs(kvIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			for (KeyValue allKeyValue : allKeyValues) {
				if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
					rootLevel.add(allKeyValue);
					if (masterConfigs.containsKey(allKeyValue.getId())) {
						allKeyValue.setMasterConfig(masterConfigs.get(allKeyValue.getId()));
					}
				} else {
					KeyValue kv = keyById.get(ApplicationUtil.parseInt(allKeyValue.getObjectId()));
					if (kv != null) {
						List<KeyValue> keyValues = kv.getKeyValues();
						if (keyValues == null) {
							keyValues = new ArrayList<>();
						}
						keyValues.add(allKeyValue);
						kv.setKeyValues(keyValues);
					}
				}
			}
			if (loadSubKeyValues) {
				String keyValueIds = StringUtils.join(keyById.keySet().iterator(), ",");
				List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds, "ADS_KEY_VALUE");
				subKeyValues.stream().forEach(subKeyValue -> {
					// A sub key value's object id is a key value id from keyById, because the
					// lookup above was made for exactly those ids.
					KeyValue parentKeyValue = keyById.get(Integer.parseInt(subKeyValue.getObjectId()));
					List<KeyValue> keyValues = parentKeyValue.getKeyValues();
					keyValues = keyValues == null ? new ArrayList<>() : keyValues;
					// Dependency keys are never attached. Other sub key values are attached only
					// under a consolidated parent that has a UI type, and get a parentKey of "/"
					// plus the parent's key.
					if (!("#DEPENDENCY_KEY".equals(subKeyValue.getKey()))) {
						if (parentKeyValue.isConsolidated() && parentKeyValue.getUIType() != null) {
							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						}
					}
				});
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return rootLevel;
	}

	/**
	 * Return Key value details based on keyNames
	 *
	 * @param objectTypeId
	 * @param objectId
	 * @param keyNames
	 * @param skipUnknown
	 *
	 * @return Map<String, String>
	 */
	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keyNames,
			boolean skipUnknown) {
		Map<String, String> kvs = new HashMap<>();
		try {
			KeyValueDao kvDao = new KeyValueDao();
			KeyValue kv = new KeyValue();
			kv.setObjectId(objectId);
			kv.setObjectTypeId(objectTypeId);
			kv.setFromParent(true);
			kv.setHtml(false);
			// The lookup asks for inherited keys as well (fromParent true), so values defined on a
			// parent object can also be returned.
			List<KeyValue> keyvalueslist = kvDao.getAllKeyValues(kv);
			for (KeyValue kvList : keyvalueslist) {
				if (keyNames.contains(kvList.getKey())) {
					kvs.put(kvList.getKey(), kvList.getValue());
				}
			}
			// With skipUnknown false, every requested name appears in the result, and names
			// without a stored value map to "".
			if (!skipUnknown) {
				for (String kname : keyNames) {
					if (!kvs.containsKey(kname)) {
						kvs.put(kname, "");
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getKeyValues", ex);
		}
		return kvs;
	}

	/**
	 * Inserts new key values and updates existing ones marked for update
	 * 
	 * @param keyValuesVos
	 * @param userId
	 * @return true if any key value was inserted or updated
	 */
	public boolean uploadKeyValue(List<KeyValue> keyValuesVos, String userId) {
		return uploadKeyValue(keyValuesVos, userId, null, false);
	}

	public boolean uploadKeyValue(List<KeyValue> keyValuesVos, String userId, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		PreparedStatement upstm = null;
		boolean flag = false;
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			if (con == null || !useConnection) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
			upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.addKeyValue.Updatekeyvalue"));
			int insertCount = 0, updateCount = 0;
			for (KeyValue keyValuesVo : keyValuesVos) {
				// An id of 0 marks a new row to insert. Any other id is updated only when userData
				// holds UPDATE = true.
				if (keyValuesVo.getId() == 0) {
					int ipos = 0;
					pstm.setString(++ipos, keyValuesVo.getKey());
					pstm.setString(++ipos, keyValuesVo.getValue());
					pstm.setString(++ipos, keyValuesVo.getObjectTypeId());
					pstm.setString(++ipos, keyValuesVo.getObjectId());
					pstm.setString(++ipos, "1");
					// getUIType must be non-null here. Otherwise toString throws a
					// NullPointerException that the SQLException handler does not catch.
					pstm.setString(++ipos, keyValuesVo.getUIType().toString());
					pstm.setString(++ipos, keyValuesVo.getKeyStyle());
					pstm.setString(++ipos, keyValuesVo.getValueStyle());
					pstm.setFloat(++ipos, keyValuesVo.getOrder());
					pstm.setString(++ipos, keyValuesVo.getComponent());
					// The value is bound a second time to a later placeholder, because the insert
					// query expects it twice.
					pstm.setString(++ipos, keyValuesVo.getValue());
					pstm.setBoolean(++ipos, keyValuesVo.isPublished());
					pstm.setBoolean(++ipos, keyValuesVo.isSystemBased());
					pstm.setInt(++ipos, keyValuesVo.getDisplayPolicy());
					pstm.setString(++ipos, keyValuesVo.getRegularExpression());
					pstm.setBoolean(++ipos, keyValuesVo.getMandatory());
					pstm.setBoolean(++ipos, keyValuesVo.isEnabled());
					pstm.setInt(++ipos, keyValuesVo.getFieldLength());
					pstm.setInt(++ipos, keyValuesVo.getProcessingOrder());
					pstm.setInt(++ipos, keyValuesVo.getVisibility());
					pstm.setInt(++ipos, keyValuesVo.getLoadonStartup());
					pstm.setString(++ipos, keyValuesVo.getValueRefId());
					pstm.setString(++ipos, userId);
					// Created and modified user and time get the same values, and every row in a
					// call shares one timestamp.
					pstm.setTimestamp(++ipos, timeStamp);
					pstm.setString(++ipos, userId);
					pstm.setTimestamp(++ipos, timeStamp);
					pstm.setString(++ipos, keyValuesVo.getDescription());
					pstm.setInt(++ipos, keyValuesVo.getFormProperty());
					pstm.setInt(++ipos, keyValuesVo.getGridProperty());
					pstm.setInt(++ipos, keyValuesVo.getPivoTable());
					pstm.addBatch();
					insertCount++;
				} else {
					Map<String, Object> userData = keyValuesVo.getUserData();
					if (userData != null && !userData.isEmpty()) {
						// This loop repeats the same UPDATE lookup once per userData entry. A map
						// with three entries and UPDATE = true adds the same update to the batch
						// three times.
						for (int i = 0; i < userData.size(); i++) {
							Object UPDAE = userData.get("UPDATE");
							if (UPDAE != null) {
								// The cast throws ClassCastException if UPDATE holds a
								// non-Boolean, and that exception is not caught here.
								boolean canUpdate = (Boolean) UPDAE;
								if (canUpdate) {
									int upos = 0;
									upstm.setString(++upos, keyValuesVo.getKey());
									upstm.setString(++upos, keyValuesVo.getValue());
									upstm.setString(++upos, "1");
									upstm.setString(++upos, keyValuesVo.getUIType().toString());
									upstm.setString(++upos, keyValuesVo.getKeyStyle());
									upstm.setString(++upos, keyValuesVo.getValueStyle());
									upstm.setFloat(++upos, keyValuesVo.getOrder());
									upstm.setString(++upos, keyValuesVo.getComponent());
									upstm.setString(++upos, keyValuesVo.getValue());
									upstm.setInt(++upos, keyValuesVo.getDisplayPolicy());
									upstm.setString(++upos, userId);
									upstm.setTimestamp(++upos, timeStamp);
									upstm.setInt(++upos, keyValuesVo.getId());
									upstm.addBatch();
									updateCount++;
								}
							}
						}
					}
				}
			}
			if (!keyValuesVos.isEmpty()) {
				if (insertCount > 0) {
					pstm.executeBatch();
				}
				if (updateCount > 0) {
					upstm.executeBatch();
				}
				if (insertCount > 0 || updateCount > 0) {
					flag = true;
                    // Re-sorting uses the first element's object, so all rows in one call are
                    // expected to share an object id and object type.
                    sortKeyValueOrder(keyValuesVos.get(0).getObjectId(),
                            keyValuesVos.get(0).getObjectTypeId());
				}
				// Sub key values are uploaded even when nothing was inserted or updated at this
				// level, so nested children of existing rows still get processed.
				uploadSubKeyValues(keyValuesVos, userId, con, useConnection);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method uploadKeyValue ", sqlException);
		} finally {
			ADSConnectionPool.release(upstm);
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return flag;
	}

	public void uploadSubKeyValues(List<KeyValue> main, String userId, Connection con, boolean useConnection) {
		for (KeyValue mainKeyValue : main) {
			List<KeyValue> subs = mainKeyValue.getKeyValues();
			if (subs != null && !subs.isEmpty()) {
                // The parent's database id is looked up by key name, object id and object type.
                // This must run after the parent batch has executed, otherwise new parents would
                // not be found yet.
                String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(),
                        mainKeyValue.getObjectId(), mainKeyValue.getObjectTypeId());
				// When the parent cannot be found, an empty string comes back and its children are
				// skipped.
				if (!"".equals(kv_id)) {
					for (KeyValue subsKeyValue : subs) {
						subsKeyValue.setObjectId(kv_id);
						// Children are re-pointed at the parent's key value id and forced visible
						// before being uploaded recursively, sharing the caller's connection
						// settings.
						subsKeyValue.setVisibility(1);
					}
					uploadKeyValue(subs, userId, con, useConnection);
				}
			}
		}
	}

	/**
	 * Inserts the given key values and their sub key values
	 * 
	 * @param keyValuesVos
	 * @param userId
	 * @return requestStatus
	 */
	public RequestStatus insertKeyValue(List<KeyValue> keyValuesVos, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
			int insertCount = 0;
			for (KeyValue keyValuesVo : keyValuesVos) {
				int ipos = 0;
				pstm.setString(++ipos, keyValuesVo.getKey());
				pstm.setString(++ipos, keyValuesVo.getValue());
				pstm.setString(++ipos, keyValuesVo.getObjectTypeId());
				pstm.setString(++ipos, keyValuesVo.getObjectId());
				pstm.setString(++ipos, "1");
				pstm.setString(++ipos, keyValuesVo.getUIType().toString());
				pstm.setString(++ipos, keyValuesVo.getKeyStyle());
				pstm.setString(++ipos, keyValuesVo.getValueStyle());
				pstm.setFloat(++ipos, keyValuesVo.getOrder());
				pstm.setString(++ipos, keyValuesVo.getComponent());
				pstm.setString(++ipos, keyValuesVo.getValue());
				pstm.setBoolean(++ipos, keyValuesVo.isPublished());
				pstm.setBoolean(++ipos, keyValuesVo.isSystemBased());
				pstm.setInt(++ipos, keyValuesVo.getDisplayPolicy());
				pstm.setString(++ipos, keyValuesVo.getRegularExpression());
				pstm.setBoolean(++ipos, keyValuesVo.getMandatory());
				pstm.setBoolean(++ipos, keyValuesVo.isEnabled());
				pstm.setInt(++ipos, keyValuesVo.getFieldLength());
				pstm.setInt(++ipos, keyValuesVo.getProcessingOrder());
				pstm.setInt(++ipos, keyValuesVo.getVisibility());
				pstm.setInt(++ipos, keyValuesVo.getLoadonStartup());
				pstm.setString(++ipos, keyValuesVo.getValueRefId());
				pstm.setString(++ipos, userId);
				pstm.setTimestamp(++ipos, timeStamp);
				pstm.setString(++ipos, userId);
				pstm.setTimestamp(++ipos, timeStamp);
				pstm.setString(++ipos, keyValuesVo.getDescription());
				pstm.setInt(++ipos, keyValuesVo.getFormProperty());
				pstm.setInt(++ipos, keyValuesVo.getGridProperty());
				pstm.setInt(++ipos, keyValuesVo.getPivoTable());
				pstm.addBatch();
				insertCount++;
			}
			if (!keyValuesVos.isEmpty()) {
				if (insertCount > 0) {
					pstm.executeBatch();
					// Success is reported only once the batch has executed. An empty list, or an
					// SQL failure, returns a status with no success set.
					requestStatus.setRequestSuccess(true);
				}
				insertSubKeyValues(keyValuesVos, userId);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method uploadKeyValue ", sqlException);
		} finally {
			// insertSubKeyValues runs before this release, while this connection is still held,
			// but it is not passed the connection.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
}
