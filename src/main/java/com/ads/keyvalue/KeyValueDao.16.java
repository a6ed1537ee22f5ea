package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao {

	/** The logger instance to log the details. */
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Returns key values per object id for one object type, read through the published or
	 * unpublished data depending on keyValueConfig.isPublished().
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValues(final Connection con, final boolean isUseConnection,
			final int objectTypeId, final List<Integer> objectIds, final KeyValue keyValueConfig) {

		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		final HashMap<Integer, List<KeyValue>> adsKeyValues = new HashMap<Integer, List<KeyValue>>();

		// With no ids, no connection is taken and an empty map is returned.
		if (objectIds.isEmpty()) {
			return adsKeyValues;
		}

		Connection connection = con;
		try {
			// The caller's connection is used only when isUseConnection is true and it is
			// non-null. Otherwise a pooled connection is taken, and the finally block releases
			// only that pooled one.
			if (!isUseConnection || (connection == null)) {
				connection = ADSConnectionPool.getConnection();
			}
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getbgmkeyvalues");
			// Placeholders are filled by position with replaceOnce, so each "?" is taken in
			// textual order. The order of these calls must match the order of "?" in the stored
			// query, and none of the substituted values may itself contain "?".
			query = StringUtils.replaceOnce(query, "?", objectTypeId + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", (keyValueConfig.isPublished() ? 1 : 0) + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// Oracle: ids go in chunks of 400, each split by SPLIT_STRING and joined with
				// UNION into %OBJECT_IDS%. For example, 900 ids give three selects of 400, 400 and
				// 100 ids. UNION also drops duplicate ids.
				final List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 400);
				final StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (final List<Integer> objIds : objIdsSubList) {
					if (i == 0) {
						sb.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					} else {
						sb.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					}
					i++;
				}
				query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", sb.toString());
			} else {
				// Other databases get all ids as one quoted list with the brackets and spaces
				// removed, e.g. [3, 7, 12] becomes '3,7,12'.
				query = StringUtils.replaceOnce(query, "?", "'"
						+ objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + "'");
			}
			// These placeholders come after the id list in the query text, so they must be
			// replaced after it.
			query = StringUtils.replaceOnce(query, "?", objectTypeId + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

			final HashMap<String, Object> results = ApplicationUtil.executeQuery(connection, query);

			rs = (ResultSet) results.get("ResultSet");

			cstm = (CallableStatement) results.get("CallableStatement");

			while (rs.next()) {
				final KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(objectTypeId + "");
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				// Rows are grouped by OBJECT_ID read as an int; rows for the same id append to one
				// list in result-set order, so the list order follows the query's ordering.
				List<KeyValue> objectKeyValues = adsKeyValues.get(rs.getInt("OBJECT_ID"));
				if (objectKeyValues == null) {
					objectKeyValues = new ArrayList<KeyValue>();
				}
				objectKeyValues.add(keyValue);
				adsKeyValues.put(rs.getInt("OBJECT_ID"), objectKeyValues);
			}
		} catch (final Exception e) {
			logger.error("Exception while fetching the key values in method : getBGMKeyValues ", e);
		} finally {
			ADSConnectionPool.release(cstm);
			// The connection is passed for release only when it was taken from the pool here; a
			// caller-supplied connection stays open.
			ADSConnectionPool.release(rs, pstm, !isUseConnection ? connection : null);
		}
		return adsKeyValues;

	}

	/**
	 * Same grouping as getBGMKeyValues, for association ids under one relationship master. Each
	 * KeyValue carries relationshipMasterId as its object type id. This method always uses its own
	 * pooled connection.
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValuesForAssociations(final int relationshipMasterId,
			final List<Integer> associationIds) {

		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		final HashMap<Integer, List<KeyValue>> adsKeyValues = new HashMap<Integer, List<KeyValue>>();

		if (associationIds.isEmpty()) {
			return adsKeyValues;
		}

		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getbgmkeyvaluesforassociations");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RELATIONSHIP_MASTER_ID + "");
			query = StringUtils.replaceOnce(query, "?", relationshipMasterId + "");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				final List<List<Integer>> objIdsSubList = Lists.partition(associationIds, 400);
				final StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (final List<Integer> objIds : objIdsSubList) {
					if (i == 0) {
						sb.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					} else {
						sb.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					}
					i++;
				}
				query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", sb.toString());
			} else {
				query = StringUtils.replaceOnce(query, "?",
						"'" + associationIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "")
								+ "'");
			}
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RELATIONSHIP_DETAILS_ID + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

			final HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);

			rs = (ResultSet) results.get("ResultSet");

			cstm = (CallableStatement) results.get("CallableStatement");

			while (rs.next()) {
				final KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(relationshipMasterId + "");
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				List<KeyValue> objectKeyValues = adsKeyValues.get(rs.getInt("OBJECT_ID"));
				if (objectKeyValues == null) {
					objectKeyValues = new ArrayList<KeyValue>();
				}
				objectKeyValues.add(keyValue);
				adsKeyValues.put(rs.getInt("OBJECT_ID"), objectKeyValues);
			}
		} catch (final Exception e) {
			logger.error("Exception while fetching the key values in method : getBGMKeyValuesForAssociations ", e);
		} finally {
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return adsKeyValues;

	}

	/**
	 * Batch-updates values by id. Each value is bound twice to match the stored query's first two
	 * parameters. The batch runs only if at least one row was added, so an empty list does no
	 * update.
	 */
	public void updateRdmMasterValues(final List<KeyValue> updateMasterValues) {
		Connection con = null;
		PreparedStatement pstm = null;
		int pos = 0, addBatch = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatevaluedefaultvlaueforRdmConfig"));
			for (final KeyValue updateMasterValue : updateMasterValues) {
				pos = 0;
				pstm.setString(++pos, updateMasterValue.getValue());
				pstm.setString(++pos, updateMasterValue.getValue());
				pstm.setInt(++pos, updateMasterValue.getId());
				pstm.addBatch();
				addBatch++;
			}
			if (addBatch > 0) {
				pstm.executeBatch();
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Method updateRdmMasterValues ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Returns -1 when no key matches, when the key's value does not refer to an RDM object value,
	 * or on any error. Otherwise it returns the tab column id read from the key's options.
	 */
	public int getRDMRefTabColIdForField(final String fieldName, final String categoryTypeId,
			final String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String kvId = null;
		int valueObjectRef = 0;
		int tabColId = -1;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.kevaluedao.getKeyValueIdForField"));
			pstm.setString(1, fieldName);
			pstm.setString(2, categoryTypeId);
			pstm.setString(3, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				kvId = rs.getString("kv_id");
				valueObjectRef = rs.getInt("VALUE_OBJECT_REF");
				if (valueObjectRef == Integer.parseInt(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
					// The same connection is reused here; the helper does not release it.
					tabColId = readTabColIdFromRDMProperties(con, kvId);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getRDMRefTabColIdForField " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabColId;

	}

	/**
	 * Returns 0 when no row is found or on error.
	 */
	public int getKvOrder(final String kvOrder) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int maxKvOrder = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkvorder"));
			pstm.setString(1, kvOrder);
			pstm.setString(2, AMMObjectTypes.MM_MAPPING_ID);
			rs = pstm.executeQuery();
			if (rs.next()) {
				maxKvOrder = rs.getInt("KV_ORDER");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getKvOrder " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return maxKvOrder;
	}

	/**
	 * Returns an empty string when no key is found or on error.
	 */
	public String getKeyIdByName(final String objectTypeId, final String objectId, final String keyName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String kvId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkvId"));
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, keyName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				kvId = rs.getString("KV_ID");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getKeyIdByName " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return kvId;
	}


	/**
	 * Reads options.format.key and strips "$", "{" and "}" before parsing it as an int, e.g.
	 * "${42}" gives 42. If no row is found, options stays empty and the lookup of "format" throws.
	 * The exception is logged and -1 is returned.
	 */
	private int readTabColIdFromRDMProperties(final Connection con, final String kvId) {
		final String objectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String rdmRefTabColId = null;
		String orderByClause = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject options = new JSONObject();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customListDao.getRDMKey"));
			pstm.setString(1, kvId);
			pstm.setString(2, objectTypeId);

			rs = pstm.executeQuery();
			if (rs.next()) {
				options = new JSONObject(rs.getString("options"));
			}
			final JSONObject format = (JSONObject) options.get("format");
			rdmRefTabColId = format.get("key").toString().replaceAll("\\$|\\{|\\}", "");
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getRDMProps " + e.getMessage(), e);
		} finally {
			// Only the statement and result set are released; the connection belongs to the
			// caller.
			ADSConnectionPool.release(rs, pstm);
		}

		// Parsing happens outside the try block, so a key that is not numeric after stripping
		// throws NumberFormatException to the caller.
		return rdmRefTabColId != null ? Integer.parseInt(rdmRefTabColId) : -1;
	}


	/**
	 * Each row's OPTIONS text is parsed as JSON into its MasterConfig. A bad row stops the loop,
	 * and the rows read before it are still returned.
	 */
	public List<KeyValue> getSubDependencyValues(final int kvId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> dkeyList = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getSubDependencyValues"));
			pstm.setString(1, kvId + "");
			pstm.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				final KeyValue KeyValuesVo = new KeyValue();
				keyValueFullObjectRowMapper(rs, KeyValuesVo);
				MasterConfig configObject = new MasterConfig();
				JSONObject jsonObj = new JSONObject(rs.getString("OPTIONS"));
				configObject.setOptions(jsonObj);
				KeyValuesVo.setConfigObject(configObject);
				KeyValuesVo.setId(Integer.parseInt(rs.getString("OBJECT_ID")));
				dkeyList.add(KeyValuesVo);
			}
		} catch (final NumberFormatException additionalDetailsException) {
			logger.error("Exception Occured during Method getSubDependencyValues ", additionalDetailsException);
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Method getSubDependencyValues ", sqlException);
		} catch (final JSONException additionalDetailsException) {
			logger.error("Exception Occured during Method getSubDependencyValues ", additionalDetailsException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dkeyList;
	}

}
