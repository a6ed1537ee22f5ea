package com.ads.keyvalue;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * deletes the key values corresponding to the object
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {

		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus reqStatus = new RequestStatus<>(false);

		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletekeyvalues"));

			pos++;
			pstm.setString(pos, objectTypeId);

			pos++;
			pstm.setString(pos, objectId);

			pstm.executeUpdate();

			reqStatus.setRequestSuccess(true);

		} catch (SQLException e) {
			logger.error("Exception while deleting the key values in method deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * inserts the key values into the tables related to key values
	 */
	public int insertKeyValue(KeyValue kv, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {

			java.sql.Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.savekeyvalues"),
					new String[] { "KV_ID" });

			int pos = 0;

			pos++;
			pstm.setString(pos, kv.getKey());

			pos++;
			pstm.setString(pos, kv.getValue());

			pos++;
			pstm.setString(pos, kv.getObjectTypeId());

			pos++;
			pstm.setString(pos, kv.getObjectId());

			pos++;
			pstm.setString(pos, "1");

			pos++;
			pstm.setString(pos, (kv.getType() != null) ? KeyValue.UIType.valueOf(kv.getType()).toString() : "Text Box");

			pos++;
			pstm.setString(pos, kv.getKeyStyle());

			pos++;
			pstm.setString(pos, kv.getValueStyle());

			pos++;
			pstm.setFloat(pos, kv.getOrder());

			pos++;
			pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

			pos++;
			pstm.setString(pos, kv.getDefaultValue());

			pos++;
			pstm.setBoolean(pos, kv.isPublished());

			pos++;
			pstm.setBoolean(pos, kv.isSystemBased());

			pos++;
			pstm.setInt(pos, kv.getDisplayPolicy());

			pos++;
			pstm.setString(pos, kv.getRegularExpression());

			pos++;
			pstm.setBoolean(pos, kv.getMandatory());

			pos++;
			pstm.setBoolean(pos, kv.isEnabled());

			pos++;
			pstm.setInt(pos, kv.getFieldLength());

			pos++;
			pstm.setInt(pos, kv.getProcessingOrder());

			pos++;
			pstm.setInt(pos, kv.getVisibility());

			pos++;
			pstm.setInt(pos, kv.getLoadonStartup());

			pos++;
			pstm.setString(pos, userId);

			pos++;
			pstm.setTimestamp(pos, timeStamp);

			pos++;
			pstm.setString(pos, userId);

			pos++;
			pstm.setTimestamp(pos, timeStamp);

			if (pstm.executeUpdate() > 0) {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					return rs.getInt(1);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertKeyValue ", e);
			return 0;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return 0;
	}

	public RequestStatus insertOrUpdateBGMKeyValues(List<KeyValue> keyValues, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus reqStatus = new RequestStatus<>(false);

		try {

			if (keyValues.isEmpty()) {
				reqStatus.setRequestSuccess(true);
				return reqStatus;
			}

			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			
			List<KeyValue> renamedKeys = keyValues.stream()
					.filter(kv -> kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId())
							&& !kv.getKey().equals((String) kv.getUserData().get("KeyId")))
					.collect(Collectors.toList());

			if (!renamedKeys.isEmpty()) {
				for (KeyValue renamedKey : renamedKeys) {
					String childNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, renamedKey.getParentObjectTypeId());
					String parentNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) renamedKey.getUserData().get("parentObjectTypeId"));
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys"));
					pstm.setString(1, parentNode);
					pstm.setString(2, (String) renamedKey.getUserData().get("parentObjectId"));
					pstm.setString(3, childNode);
					pstm.setString(4, (String) renamedKey.getUserData().get("KeyId"));
					pstm.setString(5, renamedKey.getKey());
					pstm.execute();
					ADSConnectionPool.release(pstm);
				}
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.insertorupdatebgmkeyvalues"));

			int pos = 0;
			java.sql.Timestamp timeStamp = CommonDao.getDateTime();

			HashMap<String, List<String>> objectIdsByObjectTypeId = new HashMap<String, List<String>>();
			HashMap<String, HashMap<String, List<KeyValue>>> keyValuesByObjectId = new HashMap<>();

			for (KeyValue kv : keyValues) {

				List<String> objectIds = objectIdsByObjectTypeId.get(kv.getObjectTypeId());
				objectIds = (objectIds == null) ? new ArrayList<>() : objectIds;
				if (!objectIds.contains(kv.getObjectId())) {
					objectIds.add(kv.getObjectId());
				}
				objectIdsByObjectTypeId.put(kv.getObjectTypeId(), objectIds);

				HashMap<String, List<KeyValue>> keyvaluesByObjId = keyValuesByObjectId.get(kv.getObjectTypeId());
				if (keyvaluesByObjId == null) {
					keyvaluesByObjId = new HashMap<>();
				}
				List<KeyValue> kvList = keyvaluesByObjId.get(kv.getObjectId());
				if (kvList == null) {
					kvList = new ArrayList<>();
				}
				kvList.add(kv);
				keyvaluesByObjId.put(kv.getObjectId(), kvList);
				keyValuesByObjectId.put(kv.getObjectTypeId(), keyvaluesByObjId);

				pos++;
				pstm.setInt(pos, kv.getId());

				pos++;
				pstm.setString(pos, kv.getKey());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setString(pos, kv.getObjectTypeId());

				pos++;
				pstm.setString(pos, kv.getObjectId());

				pos++;
				pstm.setString(pos, "1");

				pos++;
				pstm.setString(pos, (kv.getType() != null) ? kv.getType() : "Text Box");

				pos++;
				pstm.setString(pos, kv.getKeyStyle());

				pos++;
				pstm.setString(pos, kv.getValueStyle());

				pos++;
				pstm.setFloat(pos, kv.getOrder());

				pos++;
				pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setBoolean(pos, kv.isPublished());

				pos++;
				pstm.setBoolean(pos, kv.isSystemBased());

				pos++;
				pstm.setInt(pos, kv.getDisplayPolicy());

				pos++;
				pstm.setString(pos, kv.getRegularExpression());

				pos++;
				pstm.setBoolean(pos, kv.getMandatory());

				pos++;
				pstm.setBoolean(pos, kv.isEnabled());

				pos++;
				pstm.setInt(pos, kv.getFieldLength());

				pos++;
				pstm.setInt(pos, kv.getProcessingOrder());

				pos++;
				pstm.setInt(pos, kv.getVisibility());

				pos++;
				pstm.setInt(pos, kv.getLoadonStartup());

				pos++;
				pstm.setString(pos, kv.getValueRefId());

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, kv.getDescription());

				pos++;
				pstm.setInt(pos, kv.getFormProperty());

				pos++;
				pstm.setInt(pos, kv.getGridProperty());

				pos++;
				pstm.setInt(pos, kv.getPivoTable());

				pstm.addBatch();

				pos = 0;
			}
			int[] batchSize = pstm.executeBatch();
			if (batchSize.length > 0) {

				con.commit();
				reqStatus.setRequestSuccess(true);
				if(keyValues.size() > 0) sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
			}

			// Now that we have inserted all the key values.. Lets retrieve those and set the
			// key value id back to the key value objects received, so that client side can
			// have it.
			List<KeyValue> kValues = new ArrayList<>();
			for (Map.Entry<String, List<String>> entry : objectIdsByObjectTypeId.entrySet()) {

				String objectTypeId = entry.getKey();
				try {
					List<String> objectIds = objectIdsByObjectTypeId.get(objectTypeId);

					List<List<String>> objIdsSubList = null;

					if (objectIds.size() > 400) {
						objIdsSubList = Lists.partition(objectIds, 400);
					} else {
						objIdsSubList = new ArrayList<>();
						objIdsSubList.add(objectIds);
					}

					for (List<String> subList : objIdsSubList) {
						kValues.addAll(retrieveKeyValuesOnNodeIds(subList.toString(), objectTypeId));
					}
				} catch (DaoException ex) {
					logger.error("Exception Occured while retriving the key values in method insertOrUpdateKeyValues ", ex);
				}
			}

			for (KeyValue kv : kValues) {

				HashMap<String, List<KeyValue>> keyvaluesByObjId = keyValuesByObjectId.get(kv.getObjectTypeId());
				if (keyvaluesByObjId == null)
					continue;

				List<KeyValue> kvList = keyvaluesByObjId.get(kv.getObjectId());
				if (kvList == null)
					continue;

				for (KeyValue keyValue : kvList) {
					if (keyValue.getKey().equals(kv.getKey())) {
						keyValue.setId(kv.getId());
					}
				}
			}

		} catch (SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ",
						ex);
			}
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}
		return reqStatus;
	}

	/**
	 * Insert or update a list of keyvalues
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;
		
		RequestStatus reqStatus = new RequestStatus<>(false);

		try {

			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			
			List<KeyValue> renamedKeys = keyValues.stream()
					.filter(kv -> kv.getId() >= 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId())
							&& !kv.getKey().equals((String) kv.getUserData().get("KeyId")))
					.collect(Collectors.toList());
			
			if (!renamedKeys.isEmpty()) {
				for (KeyValue renamedKey : renamedKeys) {
					String childNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, renamedKey.getParentObjectTypeId());
					String parentNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) renamedKey.getUserData().get("parentObjectTypeId"));
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys"));
					pstm.setString(1, parentNode);
					pstm.setString(2, (String) renamedKey.getUserData().get("parentObjectId"));
					pstm.setString(3, childNode);
					pstm.setString(4, (String) renamedKey.getUserData().get("KeyId"));
					pstm.setString(5, renamedKey.getKey());
					pstm.execute();
					ADSConnectionPool.release(pstm);
				}
			}
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.insertorupdatekeyvalues"));

			int pos = 0;
			java.sql.Timestamp timeStamp = CommonDao.getDateTime();

			for (KeyValue kv : keyValues) {

				pos++;
				pstm.setInt(pos, kv.getId());

				pos++;
				pstm.setString(pos, kv.getKey());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setString(pos, kv.getObjectTypeId());

				pos++;
				pstm.setString(pos, kv.getObjectId());

				pos++;
				pstm.setString(pos, "1");

				pos++;
				pstm.setString(pos, (kv.getType() != null) ? kv.getType() : "Text Box");

				pos++;
				pstm.setString(pos, kv.getKeyStyle());

				pos++;
				pstm.setString(pos, kv.getValueStyle());

				pos++;
				pstm.setFloat(pos, kv.getOrder());

				pos++;
				pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setBoolean(pos, kv.isPublished());

				pos++;
				pstm.setBoolean(pos, kv.isSystemBased());

				pos++;
				pstm.setInt(pos, kv.getDisplayPolicy());

				pos++;
				pstm.setString(pos, kv.getRegularExpression());

				pos++;
				pstm.setBoolean(pos, kv.getMandatory());

				pos++;
				pstm.setBoolean(pos, kv.isEnabled());

				pos++;
				pstm.setInt(pos, kv.getFieldLength());

				pos++;
				pstm.setInt(pos, kv.getProcessingOrder());

				pos++;
				pstm.setInt(pos, kv.getVisibility());

				pos++;
				pstm.setInt(pos, kv.getLoadonStartup());

				pos++;
				pstm.setString(pos, kv.getValueRefId());

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, kv.getDescription());

				pos++;
				pstm.setInt(pos, kv.getFormProperty());

				pos++;
				pstm.setInt(pos, kv.getGridProperty());

				pos++;
				pstm.setInt(pos, kv.getPivoTable());

				pstm.addBatch();

				pos = 0;
			}
			int[] batchSize = pstm.executeBatch();
			if (batchSize.length > 0) {

				con.commit();
				reqStatus.setRequestSuccess(true);
				if(keyValues.size() > 0) sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
			}
			
			// Now that we have inserted all the key values.. Lets retrieve those and set the key value id back to the
			// key value objects received, so that client 
			// side can have it.
			for (KeyValue kv : keyValues) {
				kv.setId(getParentKeyId(kv));
			}
						
		} catch (SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", ex);
			}
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}
		return reqStatus;
	}

	/**
	 * Insert or update a list of keyvalues
	 */
	public RequestStatus insertOrUpdateDependencyKeyValues(List<KeyValue> keyValues, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus reqStatus = new RequestStatus<>(false);

		try {

			java.sql.Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.insertorupdatedependencykeyvalues"));

			int pos = 0;

			for (KeyValue kv : keyValues) {

				pos++;
				pstm.setInt(pos, kv.getId());

				pos++;
				pstm.setString(pos, kv.getKey());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setString(pos, kv.getObjectTypeId());

				pos++;
				pstm.setString(pos, kv.getObjectId());

				pos++;
				pstm.setString(pos, "1");

				pos++;
				pstm.setString(pos, "Text Box");

				pos++;
				pstm.setString(pos, kv.getKeyStyle());

				pos++;
				pstm.setString(pos, kv.getValueStyle());

				pos++;
				pstm.setFloat(pos, kv.getOrder());

				pos++;
				pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setBoolean(pos, kv.isPublished());

				pos++;
				pstm.setBoolean(pos, kv.isSystemBased());

				pos++;
				pstm.setInt(pos, kv.getDisplayPolicy());

				pos++;
				pstm.setString(pos, kv.getRegularExpression());

				pos++;
				pstm.setBoolean(pos, kv.getMandatory());

				pos++;
				pstm.setBoolean(pos, kv.isEnabled());

				pos++;
				pstm.setInt(pos, kv.getFieldLength());

				pos++;
				pstm.setInt(pos, kv.getProcessingOrder());

				pos++;
				pstm.setInt(pos, kv.getVisibility());

				pos++;
				pstm.setInt(pos, kv.getLoadonStartup());

				pos++;
				pstm.setString(pos, kv.getValueRefId());

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, kv.getDescription());

				pos++;
				pstm.setInt(pos, kv.getFormProperty());

				pos++;
				pstm.setInt(pos, kv.getGridProperty());

				pos++;
				pstm.setInt(pos, kv.getPivoTable());

				pstm.addBatch();

				pos = 0;
			}
			int[] batchSize = pstm.executeBatch();
			if (batchSize.length > 0) {

				reqStatus.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

}
