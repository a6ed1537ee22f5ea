package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for the metadata dashboard statistics grids (systems, environments, tables,
 * columns). Each method returns JSON shaped as {"rows": [{"id", "data"}], "total_count", "pos"}.
 */
public class SystemDetailsDao {
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	/**
	 * Holds the userDetails
	 */
	private UserDetails userDetails = null;

	/**
	 * GET the SystemTable
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsSystemTable(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();

			// The query text holds a %SEARCHCRITERIA% token that is replaced with the generated
			// filter SQL before preparing.
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticssystemtable");
			String searchCriteria = "";

			if (Objects.nonNull(searchRequest)) {
				QuerySearchCriteria criteria = null;

				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				// When no criteria object comes back, the token is replaced with an empty string
				// and no filter values are bound.
				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					// In this query the filter placeholders come before the access placeholders.
					// The filter values must be added before the access flag and ids, or the binds
					// shift onto the wrong parameters.
					searchValues.addAll(criteria.getValues());
				}
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			// The access flag is "1" (see everything) when no user is set, when the caller skips
			// the assignment check, or when the user holds the com.ads.master permission.
			// Otherwise it is "0", and the query relies on the environment, user and role ids
			// bound after it.
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				searchValues.add("1");
			} else {
				searchValues.add("0");
			}
			// These five values must stay in this order and match the placeholder order in the
			// stored query. The user id is bound twice, once for the user assignment and once for
			// the role assignment.
			searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			searchValues.add(AMMObjectTypes.ADS_USER_ID);
			searchValues.add(userDetails.getUserId());
			searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			searchValues.add(userDetails.getUserId());

			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsSystemTable");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					// JDBC parameter indexes are 1-based, so pos is pre-incremented. With 3 filter
					// values and 6 access values, the indexes run from 1 to 9.
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			// Row ids start at startIndex + 1. Here startIndex stays 0, so ids run 1, 2, 3 and so
			// on.
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", sNo);
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			// Releases the result set, statement and connection on every path, including the
			// RuntimeException above.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * GET the EnvironmentTable
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsEnvironmentTable(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticsenvironmenttable");
			String searchCriteria = "";

			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();

				// Unlike the system grid, the access flag and ids come first and the filter values
				// follow, ending with the two paging values. This order must match the
				// placeholders in the stored query.
				if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					searchValues.add("1");
				} else {
					searchValues.add("0");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(userDetails.getUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(userDetails.getUserId());
				QuerySearchCriteria criteria = null;
				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				// The paging bounds are bound as long values after all filter values.
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsEnvironmentTable");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			// Ids continue from the page start. With fromIndex 50, the rows get ids 51, 52 and so
			// on, while "sNo" carries the query's own ROW_INDEX.
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				// TOTAL_COUNT repeats on each row, and the last row read wins. If the page is
				// empty, total_count stays 0.
				rowsCount = rs.getLong("TOTAL_COUNT");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				String databaseType = rs.getString("DATABASE_TYPE");
				// The stored type codes are relabelled for display: CSV is shown as "MS Excel
				// File", DSV is shown as "CSV", and any other value passes through unchanged. The
				// comparison ignores case.
				if (databaseType.equalsIgnoreCase("CSV")) {
					databaseType = "MS Excel File";
					rowJsonObject.put("databaseType", databaseType);
				} else if (databaseType.equalsIgnoreCase("DSV")) {
					databaseType = "CSV";
					rowJsonObject.put("databaseType", databaseType);
				} else {
					rowJsonObject.put("databaseType", databaseType);
				}
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("intendedusedesc", rs.getString("ENV_INTENDED_USE_DESCR"));
				rowJsonObject.put("envnotes", rs.getString("ENVIRONMENT_NOTES"));
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				rowJsonObject.put("sceId", rs.getString("SCE_ID"));
				rowJsonObject.put("environmentType", rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			// Errors are logged and a partial result is returned instead of being rethrown.
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * GET the TableDetails
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsTableDetails(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticstabledetails");
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();

				// "1" grants unrestricted rows, and "0" limits rows to those assigned to the user
				// directly or through a role.
				if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					searchValues.add("1");
				} else {
					searchValues.add("0");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(userDetails.getUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(userDetails.getUserId());

				QuerySearchCriteria criteria = null;
				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);

				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				// Paging values must stay last, after the variable-length filter values.
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsTableDetails");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			// The "id" counter is derived from startIndex, while "sNo" comes from ROW_INDEX. The
			// two can differ if the query numbers rows differently.
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				// Taken from every row, so total_count reflects the last row fetched. It is 0 when
				// no rows match.
				rowsCount = rs.getLong("TOTAL_COUNT");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);

				String tableAlias = rs.getString("TABLE_ALIAS");
				String stmId = rs.getString("STM_ID");
				String tableClass = rs.getString("TABLE_CLASS");
				String tableLogicalName = rs.getString("LOGICAL_TABLE_NAME");
				String tableActualLogicalName = rs.getString("ACTUAL_TABLE_NAME");
				String tableDataType = rs.getString("TYPE");
				String tableDef = rs.getString("TABLE_DEF");
				String tableComments = rs.getString("TABLE_COMMENTS");

				rowJsonObject.put("tableAlias", tableAlias);
				rowJsonObject.put("tableClass", tableClass);
				rowJsonObject.put("tableLogicalName", tableLogicalName);
				rowJsonObject.put("tableActualLogicalName", tableActualLogicalName);
				rowJsonObject.put("tableDataType", tableDataType);
				rowJsonObject.put("tableDef", tableDef);
				rowJsonObject.put("tableComments", tableComments);

				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("stmId", stmId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * GET the ColumnTable
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsColumnTable(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticscolumntable");
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();

				// The same access rule as the other grids decides between "1" and "0".
				if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					searchValues.add("1");
				} else {
					searchValues.add("0");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(userDetails.getUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(userDetails.getUserId());

				QuerySearchCriteria criteria = null;
				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);

				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				// fromIndex and toIndex are bound last. For example, 0 and 25 would request the
				// first page of the stored query's range.
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsColumnTable");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				// "sNo" is the query's ROW_INDEX string, while "id" below is counted locally from
				// startIndex + 1.
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);

				String columnName = rs.getString("COLUMN_NAME");
				String columnAlias = rs.getString("COLUMN_ALIAS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String columnLogicalName = rs.getString("LOGICAL_COLUMN_NAME");
				String columnDataType = rs.getString("COL_DATATYPE");
				String columnLength = rs.getString("COL_LENGTH");
				String columnDef = rs.getString("COL_DEF");
				String columnComments = rs.getString("COLUMN_COMMENTS");

				rowJsonObject.put("columnAlias", columnAlias);
				rowJsonObject.put("columnClass", columnClass);
				rowJsonObject.put("columnLogicalName", columnLogicalName);
				rowJsonObject.put("columnDataType", columnDataType);
				rowJsonObject.put("columnLength", columnLength);
				rowJsonObject.put("columnDef", columnDef);
				rowJsonObject.put("columnComments", columnComments);
				rowJsonObject.put("columnName", columnName);

				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				// The table-level keys here are lower case (tabledef, tablecomments,
				// logicaltablename), unlike the camelCase keys used elsewhere. Clients reading
				// this JSON depend on these exact names.
				rowJsonObject.put("tabledef", rs.getString("TABLE_DEF"));
				rowJsonObject.put("tablecomments", rs.getString("TABLE_COMMENTS"));
				rowJsonObject.put("logicaltablename", rs.getString("LOGICAL_TABLE_NAME"));
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				// stcmId and stmId identify the column and its table so the client can link back
				// to them.
				rowJsonObject.put("stcmId", rs.getString("STCM_ID"));
				rowJsonObject.put("stmId", rs.getString("STM_ID"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}
}
