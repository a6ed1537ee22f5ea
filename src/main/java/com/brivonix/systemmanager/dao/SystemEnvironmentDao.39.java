package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	CommonDao commonDao = new CommonDao();
	private UserDetails userDetails;
	static final String[] sensitiveDataColorsBucket = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548",
			"#F6C65B", "#92d050" };

	/**
	 * Reads the current row only; the caller positions the cursor.
	 */
	public ColumnDataProfile columnDataProfileResultSetMapper(ResultSet rs) throws Exception {
		ColumnDataProfile columnDataProfile = new ColumnDataProfile();
		columnDataProfile.setId(rs.getLong("ID"));
		columnDataProfile.setSceId(rs.getInt("SCE_ID"));
		columnDataProfile.setStmId(rs.getInt("STM_ID"));
		columnDataProfile.setTableName(rs.getString("TABLE_NAME"));
		columnDataProfile.setStcmId(rs.getInt("STCM_ID"));
		columnDataProfile.setColumnName(rs.getString("COLUMN_NAME"));
		columnDataProfile.setColumnType(rs.getString("COL_DATATYPE"));
		columnDataProfile.setColumnLength(rs.getString("COL_LENGTH"));
		columnDataProfile.setTotalRows(rs.getLong("TOTAL_ROWS"));
		columnDataProfile.setUniqueValues(rs.getLong("UNIQUE_VALUES"));
		columnDataProfile.setRepeatedValues(rs.getLong("REPEATED_VALUES"));
		// Both counts must be positive, otherwise the percentage keeps its default; the result is
		// rounded to five decimals, so 1 of 3 rows gives 33.33333.
		if (columnDataProfile.getUniqueValues() > 0 && columnDataProfile.getTotalRows() > 0) {
			columnDataProfile.setUniqueValuesPercentage(
					(float) columnDataProfile.getUniqueValues() / columnDataProfile.getTotalRows() * 100);
			columnDataProfile.setUniqueValuesPercentage(
					Math.round(columnDataProfile.getUniqueValuesPercentage() * 100000.0f) / 100000.0f);
		}
		columnDataProfile.setNullValues(rs.getLong("NULL_VALUES"));
		columnDataProfile.setMinValue(rs.getString("MIN_VALUE"));
		columnDataProfile.setMaxValue(rs.getString("MAX_VALUE"));
		columnDataProfile.setMostFrequentValue(rs.getString("MOST_FREQUENT_VALUE"));
		columnDataProfile.setLeastFrequentValue(rs.getString("LEAST_FREQUENT_VALUE"));
		columnDataProfile.setIncludeInDataProfile(rs.getString("INCLUDE_IN_DATA_PROFILE"));
		columnDataProfile.setDataProfileJobState(rs.getString("DATA_PROFILE_JOB_STATE"));
		columnDataProfile.setDataProfileJobFailReason(rs.getString("DATA_PROFILE_JOB_FAIL_REASON"));
		Timestamp startDate = rs.getTimestamp("DATA_PROFILE_START_DATE");
		Timestamp endDate = rs.getTimestamp("DATA_PROFILE_END_DATE");
		columnDataProfile.setDataProfileJobStartDate(commonDao.getDateString(startDate));
		columnDataProfile.setDataProfileJobEndDate(commonDao.getDateString(endDate));
		// Duration is set only when both timestamps exist, so a job that has not finished has
		// none.
		if (startDate != null && endDate != null) {
			columnDataProfile
					.setDuration(CommonDao.getHoursMinutesDifference(startDate.getTime(), endDate.getTime()));
		}
		int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
		String dataProfileScore = "";
		// getInt returns 0 for a NULL score, so no score leaves the name empty instead of looking
		// it up.
		if (dataProfileScoreId > 0) {
			dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
		}
		columnDataProfile.setDataProfileScoreId(dataProfileScoreId);
		columnDataProfile.setDataProfileScore(dataProfileScore);
		if (columnDataProfile.getNullValues() > 0 && columnDataProfile.getTotalRows() > 0) {
			columnDataProfile.setNullValuesPercentage(
					(float) columnDataProfile.getNullValues() / columnDataProfile.getTotalRows() * 100);
			columnDataProfile.setNullValuesPercentage(
					Math.round(columnDataProfile.getNullValuesPercentage() * 100000.0f) / 100000.0f);
		}
		return columnDataProfile;
	}

	public List<ComboUtil> getSensitiveDataSystemsOrEnvironments(String systemId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ComboUtil> objectComboList = new ArrayList<>();
		ComboUtil comboUtil = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			if (systemId == null) {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystems");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystemsbyusr");
				}
				pstm = con.prepareStatement(query);
			} else {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironments");
					pstm = con.prepareStatement(query);
					pstm.setString(1, systemId);
				} else {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironmentsbyusr");
					pstm = con.prepareStatement(query);
					// For non-master users the system id goes to parameter 6 because parameters 1
					// to 5 are the user assignment values bound below.
					pstm.setString(6, systemId);
				}
			}
			// This must give the same answer as the checks above, because only the "byusr" queries
			// declare those five user parameters.
			if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
				pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(3, userDetails.getUserId());
				pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(5, userDetails.getUserId());
			}
			rs = pstm.executeQuery();
			// "All" with value "-1" goes first, and getSensitiveDataChart reads "-1" as every
			// environment or system; if the query fails this entry is never added and the list
			// comes back empty.
			comboUtil = new ComboUtil();
			comboUtil.setText("All");
			comboUtil.setValue("-1");
			objectComboList.add(comboUtil);
			while (rs.next()) {
				comboUtil = new ComboUtil();
				comboUtil.setText(rs.getString("OBJECT_NAME"));
				comboUtil.setValue(rs.getString("OBJECT_ID"));
				objectComboList.add(comboUtil);
			}
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in getSensitiveDataSystemOrEnvironment method"), e);
			return objectComboList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectComboList;
	}

	public JSONArray getSensitiveDataChart(String objectId, String systemId, boolean checkUserAssignment)
			throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		Map<String, JSONObject> sdiMap = new TreeMap<>();
		JSONObject _rowObject = null;
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// An objectId of "-1" selects all environments, optionally narrowed by systemId, where
			// "-1" again means every system.
			if ("-1".equals(objectId)) {
				if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if ("-1".equals(systemId)) {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusr"));
					} else {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusrwithsysid"));
						// A non-numeric systemId throws NumberFormatException, which is caught
						// below and yields an empty array.
						pstm.setInt(6, Integer.parseInt(systemId));
					}
					pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(3, userDetails.getUserId());
					pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(5, userDetails.getUserId());
				} else {
					if ("-1".equals(systemId)) {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvs"));
						// The query over all environments without user checks takes the column
						// object type as its only parameter.
						pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
					} else {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvswithsysid"));
						pstm.setInt(1, Integer.parseInt(systemId));
					}
				}
			} else {
				if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyusr"));
					pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(3, userDetails.getUserId());
					pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(5, userDetails.getUserId());
					pstm.setString(6, objectId);
				} else {
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachart"));
					pstm.setString(1, objectId);
				}
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				_rowObject = new JSONObject();
				_rowObject.put("COLUMN_COUNT", rs.getInt("COLUMN_COUNT"));
				_rowObject.put("id", rs.getString("SDI_CLASS_ID"));
				// classes without their own colour take the next one from the bucket
				if (StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR")).isEmpty()) {
					// The index stays within 0..6, so it never runs past the seven colours; the
					// order is 0,1,...,6, then 1,2,...,6 again, with index 0 used only for the
					// first class without a colour.
					_rowObject.put("CHART_COLORS", sensitiveDataColorsBucket[i]);
					if (i > 5) {
						i = 0;
					}
					i++;
				} else {
					_rowObject.put("CHART_COLORS", rs.getString("SDI_CLASS_COLOR"));
				}
				_rowObject.put("SDI_CLASS_DESCRIPTION", rs.getString("SDI_CLASS_DESCRIPTION"));
				// The TreeMap orders the result by class name, and a repeated name replaces the
				// earlier row even though that row already took a bucket colour.
				sdiMap.put(rs.getString("SDI_CLASS_NAME"), _rowObject);
			}
			for (Map.Entry<String, JSONObject> entry : sdiMap.entrySet()) {
				_rowObject = entry.getValue();
				// The class name lives only in the map key until here, so it is copied back into
				// each row while building the sorted array.
				_rowObject.put("SDI_CLASS_NAME", entry.getKey());
				jsonArray.put(_rowObject);
			}

		} catch (SQLException | NumberFormatException e) {
			// On failure the array is returned empty, since the rows are only copied into it after
			// the whole result set is read.
			logger.error("Exception Occured in getSensitiveDataChart method" + e.getMessage(), e);
			return jsonArray;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArray;
	}

	public JSONObject getDQScoreChart(String objectTypeId, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject chartDetails = new JSONObject();
		@SuppressWarnings("unused")
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// A null objectTypeId throws NullPointerException, and an unknown type throws a
			// RuntimeException; neither is caught here, but the finally block still releases the
			// connection.
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforenvironment"));
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartfortable"));
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforcolumn"));
			} else {
				throw new RuntimeException("PrepareStatement Object Not Found in getDQScoreChart");
			}
			// 1 lets the query skip the user assignment check
			int checkUserAccess = 0;
			if (!checkUserAssignment
					|| (Objects.nonNull(userDetails) && AppSecurity.isPermitted("com.ads.master", userDetails))) {
				checkUserAccess = 1;
			}
			// Without userDetails the user id is bound as null and the flag stays 0 when checking
			// is asked for.
			String userId = Objects.isNull(userDetails) ? null : userDetails.getUserId();
			int pos = 0;
			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userId);
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each score becomes a key, so a repeated score keeps only its last count.
				chartDetails.put(rs.getString("DQTOOL_SCORE"), rs.getString("OBJECT_COUNT"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getDQScoreChart method" + e.getMessage(), e);
			return chartDetails;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return chartDetails;
	}
}
