/*
 * Resolves a key name to its KV_ID and loads the criteria types stored under a key-value id, using
 * pooled connections and queries looked up by name through QueryReader. Each call opens its own
 * connection and releases the result set, statement and connection in finally. Failures are logged
 * and not rethrown, so callers get null or a partial list.
 */
package com.ads.businessglossary.helper.views.criterialist.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.businessglossary.helper.views.criteria.CustomViewCriteriaUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CriteriaListDao {
	private static final Logger LOGGER = LogManager.getLogger(CriteriaListDao.class);

	/**
	 * Matched by exact, case-sensitive equality in isIgnoreType, so rows with these KV_TYPE values
	 * never reach the result.
	 */
	private static final List<String> ignoreTypes = new ArrayList<String>() {
		{
			// Criteria types that are skipped when loading the custom criteria types.
			add("Color Picker");
		}
	};

	/**
	 * Returns null when no row matches or on any error, despite the throws clause.
	 */
	public String getKeyValueIdByKeyName(String name) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String keyValueId = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.criteriaListDao.loadKeyValueId"));
			pstm.setString(1, name);
			rs = pstm.executeQuery();

			// If several rows match, each one overwrites the last, so the final row's KV_ID wins.
			while (rs.next()) {
				keyValueId = rs.getString("KV_ID");
			}

			if (keyValueId == null)
				return null;

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getKeyValueIdByKeyName " + e.getMessage(), e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return keyValueId;
	}

	public List<CriteriaType> getTypesByKeyValueId(String id) {
		List<CriteriaType> customTypes = new ArrayList<CriteriaType>();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(
							QueryReader
									.getDBQuery(
											"com.ads.businessglossary.dao.criteriaListDao.loadKeyValueTypeAndNameByKeyValueId"));
			pstm.setString(1, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setString(2, id);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String type = rs.getString("KV_TYPE");
				if (isIgnoreType(type))
					continue;

				String customName = rs.getString("KEY_NAME");
				String customType = CustomViewCriteriaUtil.getCustomCriteriaType(type);

				CriteriaType criteriaType = new CriteriaType();

				criteriaType.setType(customType);
				criteriaType.setValue(customName);
				// getInt yields 0 for SQL NULL, so wasNull is what tells a missing reference
				// apart. For example, a stored value equal to the parsed RDM constant sets true,
				// any other number sets false, and NULL leaves the flag unset.
				int valueObjectRef = rs.getInt("VALUE_OBJECT_REF");
				if (!rs.wasNull()) // We set RDM reference only if there was a valid value for the column VALUE_OBJECT_REF in
									// DB
					criteriaType
							.setRdmReference(valueObjectRef == Integer.parseInt(AMMObjectTypes.RDM_OBJECT_VALUE_ID));

				customTypes.add(criteriaType);
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getKeyValueIdByKeyName " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		// After an exception, the rows added so far are still returned.
		return customTypes;
	}

	private boolean isIgnoreType(String type) {
		for (String ignoreType : ignoreTypes)
			if (type.equals(ignoreType))
				return true;

		return false;
	}

}
