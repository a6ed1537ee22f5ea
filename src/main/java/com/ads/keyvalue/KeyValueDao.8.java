package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Key values with an empty user data map are inserted; those with user data whose "UPDATE"
	 * entry is true are updated by id. Inserts run before updates and both share one connection.
	 * The status passed in is filled and returned; the local req only holds failure details.
	 */
	public RequestStatus addOrUpdateKeyValueforAPI(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement upstm = null;
		int insertCount = 0;
		int updateCount = 0;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.Insertkeyvalue"));
			upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
			for (KeyValue kv : keyvalues) {
				Map<String, Object> userData = kv.getUserData();

				if (!userData.isEmpty())// if userData not empty it will update records.
				{
					for (int i = 0; i < userData.size(); i++) {
						// The loop runs once per map entry but always reads the same "UPDATE"
						// flag, so a map with three entries and UPDATE true adds the same row to
						// the batch three times and counts it three times.
						Object UPDAE = userData.get("UPDATE");
						if (UPDAE != null) {
							boolean canUpdate = (boolean) UPDAE;
							if (canUpdate) {
								int upos = 0;
								upstm.setString(++upos, kv.getKey());// Key Name
								upstm.setString(++upos, kv.getValue());// Key Value
								upstm.setString(++upos, "1");
								upstm.setString(++upos, kv.getUIType().toString());// Key Type
								upstm.setString(++upos, kv.getKeyStyle());// Key Style
								upstm.setString(++upos, kv.getValueStyle());// Value Style
								upstm.setString(++upos, "1");
								upstm.setString(++upos, kv.getComponent());// Component
								upstm.setString(++upos, kv.getDefaultValue());// DefaultValue
								upstm.setBoolean(++upos, kv.isPublished());// Published
								upstm.setBoolean(++upos, kv.isSystemBased());// SystemBased
								upstm.setInt(++upos, kv.getDisplayPolicy());// displayPolicy
								upstm.setInt(++upos, kv.getId());
								upstm.addBatch();
								updateCount++;
							}
						}
					}
				} else {
					int ipos = 0;
					pstm.setString(++ipos, kv.getKey());// Key Name
					pstm.setString(++ipos, kv.getValue());// Key Value
					pstm.setString(++ipos, kv.getObjectTypeId());// Object Type
					pstm.setString(++ipos, kv.getObjectId()); // Object ID
					pstm.setString(++ipos, "1");
					pstm.setString(++ipos, kv.getUIType().toString());// Key Type
					pstm.setString(++ipos, kv.getKeyStyle());// Key Style
					pstm.setString(++ipos, kv.getValueStyle());// Value Style
					pstm.setString(++ipos, "1");
					pstm.setString(++ipos, kv.getComponent());// Component
					pstm.setString(++ipos, kv.getDefaultValue());// DefaultValue
					pstm.setBoolean(++ipos, kv.isPublished());// Published
					pstm.setBoolean(++ipos, kv.isSystemBased());// SystemBased
					pstm.setInt(++ipos, kv.getDisplayPolicy());// displayPolicy
					pstm.addBatch();
					insertCount++;
				}
			}
			if (!keyvalues.isEmpty()) {
				if (insertCount > 0) {
					int[] executeBatchArray = pstm.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						int count = pstm.getUpdateCount();
						// On Oracle the batch counts are not used; the single update count is
						// split into its decimal digits, one per array slot, so a count of 12
						// becomes {1, 2} and addStatusRecord reads digit i as the result of row i.
						int[] finalBatchArray = Integer.toString(count).chars().map(c -> c -= 48).toArray();
						addStatusRecord(keyvalues, finalBatchArray, reqStatus, req, true);
					} else {
						addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, true);
					}
				}
				if (updateCount > 0) {
					int[] executeBatchArray = upstm.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						int count = upstm.getUpdateCount();
						int[] finalBatchArray = Integer.toString(count).chars().map(c -> c -= 48).toArray();
						addStatusRecord(keyvalues, finalBatchArray, reqStatus, req, false);
					} else {
						addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, false);
					}
				}
				if (insertCount > 0 || updateCount > 0) {
					// Sub key values are saved only after their parents are written, because each
					// sub row takes its parent's KV_ID, looked up by key name, object id and
					// object type id, as its object id.
					addOrUpdateSubKeyValues(keyvalues, req);
				}
			}

		} catch (SQLException sqlException) {
			// When a batch fails, every key value in the list is marked as a failed addition, even
			// if the failing batch held updates.
			int[] executeBatchArray;
			executeBatchArray = null;
			addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, true);

			logger.error("Exception Occured during Method addOrUpdateKeyValue ", sqlException);
		} finally {
			ADSConnectionPool.release(upstm);
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	public void addOrUpdateSubKeyValues(List<KeyValue> main, RequestStatus req) {
		for (KeyValue mainKeyValue : main) {
			String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(), mainKeyValue.getObjectId(),
					mainKeyValue.getObjectTypeId());
			List<KeyValue> subs = mainKeyValue.getKeyValues();
			if (subs != null && !subs.isEmpty()) {
				for (KeyValue subsKeyValue : subs) {
					subsKeyValue.setObjectId(kv_id);
					subsKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				// Recursion goes one level per call, since the nested call saves the subs and then
				// their own children; the status passed in here collects failures for the subs.
				addOrUpdateKeyValueforAPI(subs, req);
			}
		}
	}

	public void setParentPath(List<KeyValue> keyvalues) {
		if (keyvalues != null && !keyvalues.isEmpty()) {
			for (KeyValue keyvalue : keyvalues) {
				List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
				if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
					for (KeyValue subKeyvalue : subKeyvalues) {
						// A child's path is its parent's path, then "/", then the parent's key; a
						// root with parent key "" and key "a" gives children "/a".
						String parentKey = keyvalue.getParentKey() + "/" + keyvalue.getKey();
						subKeyvalue.setParentKey(parentKey.trim());
					}
					setParentPath(subKeyvalues);
				}
			}
		}
	}

	/**
	 * Every key value in the list is updated by id; a missing UI type is written as an empty
	 * string. Sub key values are updated after their parents, with the parent id as their object
	 * id.
	 */
	public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement upstm = null;
		try {
			if (!keyvalues.isEmpty()) {
				con = ADSConnectionPool.getConnection();
				upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
				int upos;
				int count = 0;
				for (KeyValue kv : keyvalues) {
					upos = 0;
					upstm.setString(++upos, kv.getKey());// Key Name
					upstm.setString(++upos, kv.getValue());// Key Value
					upstm.setString(++upos, "1");
					upstm.setString(++upos, kv.getUIType() != null ? kv.getUIType().toString() : "");// Key Type
					upstm.setString(++upos, kv.getKeyStyle());// Key Style
					upstm.setString(++upos, kv.getValueStyle());// Value Style
					upstm.setString(++upos, "1");
					upstm.setString(++upos, kv.getComponent());// Component
					upstm.setString(++upos, kv.getDefaultValue());// DefaultValue
					upstm.setBoolean(++upos, kv.isPublished());// Published
					upstm.setBoolean(++upos, kv.isSystemBased());// SystemBased
					upstm.setInt(++upos, kv.getDisplayPolicy());// displayPolicy
					upstm.setInt(++upos, kv.getId());
					upstm.addBatch();
					count++;
				}
				// count is always the list size here, so the else branch is not reached while the
				// list is non-empty.
				if (count > 0) {
					int[] executeBatchArray = upstm.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						int finalcount = upstm.getUpdateCount();
						int[] finalBatchArray = Integer.toString(finalcount).chars().map(c -> c -= 48).toArray();
						addStatusRecord(keyvalues, finalBatchArray, reqStatus, req, false);
					} else {
						addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, false);
					}
					// The outer status is passed down, so failures of sub key values are added to
					// the same result.
					updateSubKeyValues(keyvalues, reqStatus);
				} else {
					int[] executeBatchArray;
					executeBatchArray = null;
					addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, false);
				}

			}
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method UpdateKeyValueforAPI ", e);
		} finally {
			ADSConnectionPool.release(null, upstm, con);
		}
		return reqStatus;
	}

	public RequestStatus addStatusRecord(List<KeyValue> keyvalues, int[] executeBatchArray, RequestStatus reqStatus,
			RequestStatus req, Boolean msgFlag) {
		int i = 0;
		for (KeyValue kv : keyvalues) {
			// Slot i of the batch result belongs to the i-th key value in the list; a missing
			// slot, a null array or a count of zero or less marks that key value as failed.
			if (executeBatchArray != null && executeBatchArray.length > i && executeBatchArray[i] > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Key value " + (msgFlag ? "Added" : "Updated") + " Successfully");
				continue;
			} else {
				// The overall status shows only the last key value checked; one success after a
				// failure sets it back to success.
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Key value " + (msgFlag ? "Addition" : "Updation") + " Failed");
				req.setRequestSuccess(false);
				req.setStatusMessage("Key value " + (msgFlag ? "Addition" : "Updation") + " Failed");
				req.setUserObject(kv);
				// Failures pile up under "FAILED_OBJECTS" in the caller's status user object,
				// which must be a HashMap or absent. The same req object is added each time, so
				// every entry shows the last failed key value.
				HashMap<String, List<RequestStatus>> userObject = (HashMap) reqStatus.getUserObject();
				if (userObject == null) {
					HashMap<String, List<RequestStatus>> reqMap = new HashMap<>();
					List<RequestStatus> reqlist = new ArrayList<>();
					reqlist.add(req);
					reqMap.put("FAILED_OBJECTS", reqlist);
					reqStatus.setUserObject(reqMap);
				} else {
					List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
					if (getuserObject == null) {
						List<RequestStatus> reqlist = new ArrayList<>();
						reqlist.add(req);
						userObject.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(userObject);
					} else {
						getuserObject.add(req);
						userObject.put("FAILED_OBJECTS", getuserObject);
						reqStatus.setUserObject(userObject);
					}
				}
			}
			i++;
		}
		return reqStatus;
	}

	public void updateSubKeyValues(List<KeyValue> KeyValues, RequestStatus requestStatus) {
		for (KeyValue kv : KeyValues) {
			List<KeyValue> subKvs = kv.getKeyValues();
			if (subKvs != null && !subKvs.isEmpty()) {
				for (KeyValue subsKeyValue : subKvs) {
					subsKeyValue.setObjectId(kv.getId() + "");
					subsKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				updateKeyValueforAPI(subKvs, requestStatus);
			}
		}
	}

	/**
	 * Rows whose object type id equals the one asked for become roots; every other row is attached
	 * under the row whose KV_ID equals its object id, and rows with no such parent in the result
	 * are dropped.
	 */
	public List<KeyValue> getKeyValuesWithListofObjectIds(String objectTypeId, List<Integer> objectIds)
			throws DaoException {
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		KeyValue kv = null;
		StringBuilder oids = new StringBuilder();

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.retrieveKeyvalue");
			oids.append(" K.OBJECT_ID IN (");
			objectIds.forEach(keyid -> oids.append("'").append(keyid).append("',"));
			// The last comma is swapped for the closing bracket, so ids 5 and 7 give " K.OBJECT_ID
			// IN ('5','7')". An empty id list leaves no comma, lastIndexOf returns -1 and replace
			// throws.
			oids.replace(oids.lastIndexOf(","), oids.lastIndexOf(",") + 1, ")");
			query = query.replace("%OBJECT_ID%", oids);
			// quotes are doubled so the type id stays inside its SQL string literal
			String safeObjectTypeId = objectTypeId == null ? null : objectTypeId.replace("'", "''");
			query = query.replace("%OBJECT_TYPE_ID%", " AND K.OBJECT_TYPE_ID IN ('" + safeObjectTypeId + "')");
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			List<KeyValue> allKeyValues = new ArrayList<>();
			HashMap<String, KeyValue> keyById = new HashMap<>();
			while (rs.next()) {
				kv = new KeyValue();
				kv.setId(rs.getInt("KV_ID"));
				kv.setKey(rs.getString("KEY_NAME"));
				kv.setValue(rs.getString("KEY_VALUE"));
				kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				kv.setObjectId(rs.getString("OBJECT_ID"));
				kv.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				kv.setOrder(rs.getFloat("KV_ORDER"));
				kv.setComponent(rs.getString("COMPONENT"));
				kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
				kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
				kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
				kv.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				int selectedValue = rs.getInt("DISPLAY_POLICY");
				kv.setDisplayPolicy(selectedValue);
				allKeyValues.add(kv);
				// Rows are indexed by their id as a string, because children point to their parent
				// through the string column OBJECT_ID.
				keyById.put(rs.getInt("KV_ID") + "", kv);
			}

			for (KeyValue allKeyValue : allKeyValues) {
				// A row with a null OBJECT_TYPE_ID throws here.
				if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
					rootLevel.add(allKeyValue);
				} else {
					kv = keyById.get(allKeyValue.getObjectId());
					if (kv != null) {
						List<KeyValue> keyValues = kv.getKeyValues();
						if (keyValues == null)
							keyValues = new ArrayList<>();
						keyValues.add(allKeyValue);
						kv.setKeyValues(keyValues);
					}
				}
			}

		} catch (SQLException ex) {
			// Errors are logged and whatever roots were built before the error are returned.
			logger.error("Exception Occured during Method getKeyValuesWithListofObjectIds ", ex);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return rootLevel;
	}

	public RequestStatus saveKeyValues(LinkedList<LinkedHashMap<String, Object>> keyValues, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		// All rows in the batch share one timestamp for both create and update time.
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.savekeyvalues"));
			// Column order comes from the first map, so every map must hold the same keys; the
			// statement takes those columns, then creator, create time, updater and update time.
			// An empty list throws on get(0).
			LinkedList<String> columnNames = new LinkedList<>(keyValues.get(0).keySet());
			for (Map<String, Object> kv : keyValues) {
				int pos = 0;
				for (String colName : columnNames) {
					pstm.setObject(++pos, kv.get(colName));
				}
				pstm.setString(++pos, userId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, userId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.addBatch();
			}
			int[] batchSize = pstm.executeBatch();
			// Success means only that the batch returned some result entries, not that each row
			// was written.
			if (batchSize.length > 0) {
				reqStatus.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while saving the key values in  method saveKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	public List<KeyValue> getKeyValues(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalues"));
			pstm.setString(++pos, keyValue.getObjectTypeId());
			pstm.setString(++pos, keyValue.getObjectId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs, kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in Method getKeyValues ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValues;

	}

	/**
	 * The given object is filled in place and returned; if no row matches it comes back unchanged.
	 */
	public KeyValue getKeyValueById(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalue"));
			pstm.setInt(++pos, keyValue.getId());
			rs = pstm.executeQuery();
			if (rs.next()) {
				keyValueFullObjectRowMapper(rs, keyValue);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValue;
	}

	public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluebykeyname"));
			pstm.setString(++pos, keyValue.getKey());
			pstm.setString(++pos, keyValue.getObjectTypeId());
			pstm.setString(++pos, keyValue.getObjectId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs, kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValues;
	}

	public List<KeyValue> getKeyValuesByKeyName(String name) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluebyactualkeyname"));
			pstm.setString(++pos, name);
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs, kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValues;
	}

}
