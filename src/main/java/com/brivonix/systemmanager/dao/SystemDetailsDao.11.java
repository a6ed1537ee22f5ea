package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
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

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds paged JSON rows for the metadata dashboard DQ charts at environment, table and column
 * level. Methods read userDetails, which must be set before any of them is called.
 */
public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	private UserDetails userDetails = null;

	/**
	 * Method for get Meta Data Dashboard DQ Env Details.
	 *
	 * @param searchRequest           SystemManagerSearchRequest.
	 * @param checkUserAssignmentFlag boolean.
	 * @return JSONObject.
	 * @throws JSONException
	 */
	@SuppressWarnings({"rawtypes"})
	public JSONObject getMetaDataDashboardEnvDQChartDetails(final SystemManagerSearchRequest searchRequest,
			final boolean checkUserAssignmentFlag) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final JSONObject resultJson = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			final List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardenvdqchartdetails");
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();
				// The first bound value is "0" only when a user is set, the caller asks for
				// assignment checks and the user lacks the "com.ads.master" permission; otherwise
				// "1" is bound, so the query presumably skips assignment filtering for that case.
				if (!Objects.isNull(this.userDetails) && checkUserAssignmentFlag && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
					searchValues.add("0");
				} else {
					searchValues.add("1");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				// The user id is bound twice, once against the user object type and once against
				// the security role type; the query's placeholder order must match this list
				// exactly, since binding is purely positional.
				searchValues.add(this.userDetails.getUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(this.userDetails.getUserId());
				// DQ range maps to inclusive score bounds: Low 1 to 33, Medium 34 to 66, High 67
				// to 100; any other value, including null, gives 0 to 100, so unscored rows appear
				// only in the default range.
				if ("Low".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("1");
					searchValues.add("33");
				} else if ("Medium".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("34");
					searchValues.add("66");
				} else if ("High".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("67");
					searchValues.add("100");
				} else {
					searchValues.add("0");
					searchValues.add("100");
				}
				// Extra criteria are appended after the DQ bounds and before the paging bounds;
				// their values must be added in the same order as their placeholders in the
				// criteria text.
				final QuerySearchCriteria criteria = ApplicationUtil
						.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria = searchCriteria + criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				// Paging bounds are always the last two parameters; the default of 0 to 25 applies
				// only when no request is given.
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			// With a null request no statement is prepared, so this throws; the exception is not
			// caught below and reaches the caller, after the finally block releases the
			// connection.
			if (pstm == null) {
				throw new RuntimeException(
						"Getting Null Prepared statement in getMetaDataDashboardEnvDQChartDetails");
			}
			if (!searchValues.isEmpty()) {
				for (final Object searchValue : searchValues) {
					pos++;
					pstm.setObject(pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			// Row ids continue from the page start, so a page starting at 50 numbers its rows 51,
			// 52 and so on.
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				final JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				final String sysId = rs.getString("SYSTEM_ID");
				final String systemName = rs.getString("SYSTEM_NAME");
				// The total is read from every row and the last one kept, so it stays 0 when the
				// page is empty.
				rowsCount = rs.getLong("TOTAL_COUNT");
				final String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				final String intendedUseDesc = rs.getString("ENV_INTENDED_USE_DESCR");
				final String envNotes = rs.getString("ENVIRONMENT_NOTES");
				final String environmentType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				final String databaseType = rs.getString("DATABASE_TYPE");
				rowJsonObject.put("environmentName", environmentName);
				rowJsonObject.put("environmentType", environmentType == null ? "" : environmentType);
				rowJsonObject.put("databaseType", databaseType == null ? "" : databaseType);
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("intendedusedesc", intendedUseDesc == null ? "" : intendedUseDesc);
				rowJsonObject.put("envnotes", envNotes == null ? "" : envNotes);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sceId", rs.getString("SCE_ID"));
				rowJsonObject.put("externalDqScore", rs.getString("DQTOOL_SCORE"));
				rowJsonObject.put("externalImpactScore", rs.getString("IMPACT_SCORE"));
                // The public URL is preferred; the private URL is used only when no public one is
                // configured. Environments link under "/catalog/".
                rowJsonObject.put("envDqUrl", (new ExternalProfileConfiguration()).getUrl() == null ? ((new ExternalProfileConfiguration()).getPrivate_url() + "/catalog/" + rs.getString("DQTOOL_PROFILE_ID")) : ((new ExternalProfileConfiguration()).getUrl() + "/catalog/" + rs.getString("DQTOOL_PROFILE_ID")));
				final JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo = sNo + 1;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardEnvDQChartDetails method ",
					e);
		} finally {
			// Releases the result set, statement and connection on every path, including the null
			// statement case.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/***
	 * Method of get Meta Data Dashboard TABLE DQ Chart Details.
	 *
	 * @param searchRequest           SystemManagerSearchRequest.
	 * @param checkUserAssignmentFlag boolean.
	 * @return JSONObject
	 * @throws JSONException
	 */
	@SuppressWarnings({"rawtypes"})
	public JSONObject getMetaDataDashboardTableDQChartDetails(final SystemManagerSearchRequest searchRequest,
			final boolean checkUserAssignmentFlag) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final JSONObject resultJson = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			final List searchValues = new ArrayList();
			// The request is dereferenced here before the null check below, so a null request
			// fails at this line rather than at the later guard.
			if (searchRequest.getEnvironmentId() > 0L) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetailsbyenvid");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetails");
			}
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();
				if (!Objects.isNull(this.userDetails) && checkUserAssignmentFlag && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
					searchValues.add("0");
				} else {
					searchValues.add("1");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(this.userDetails.getUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(this.userDetails.getUserId());
				// The environment id is bound only when the by-environment query was chosen above,
				// keeping the placeholder count equal to that query's markers.
				if (searchRequest.getEnvironmentId() > 0L) {
					searchValues.add(searchRequest.getEnvironmentId());
				}
				if ("Low".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("1");
					searchValues.add("33");
				} else if ("Medium".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("34");
					searchValues.add("66");
				} else if ("High".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("67");
					searchValues.add("100");
				} else {
					searchValues.add("0");
					searchValues.add("100");
				}
				final QuerySearchCriteria criteria = ApplicationUtil
						.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria = searchCriteria + criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException(
						"Getting Null Prepared statement in getMetaDataDashboardTableDQChartDetails");
			}
			if (!searchValues.isEmpty()) {
				for (final Object searchValue : searchValues) {
					pos++;
					pstm.setObject(pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			// Row ids start one past the page start, as in the environment method.
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				final JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				final String sysId = rs.getString("SYSTEM_ID");
				final String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				final String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				final String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);
				final String tableAlias = rs.getString("TABLE_ALIAS");
				final String stmId = rs.getString("STM_ID");
				final String tableClass = rs.getString("TABLE_CLASS");
				final String tableLogicalName = rs.getString("LOGICAL_TABLE_NAME");
				final String tableDataType = rs.getString("TYPE");
				final String tableDef = rs.getString("TABLE_DEF");
				final String tableComments = rs.getString("TABLE_COMMENTS");
				final String dqToolUpdatedTime = rs.getString("DQTOOL_UPDATED_TIME");
				rowJsonObject.put("tableAlias", tableAlias == null ? "" : tableAlias);
				rowJsonObject.put("tableClass", tableClass == null ? "" : tableClass);
				rowJsonObject.put("tableLogicalName", tableLogicalName == null ? "" : tableLogicalName);
				rowJsonObject.put("tableDataType", tableDataType == null ? "" : tableDataType);
				rowJsonObject.put("tableDef", tableDef == null ? "" : tableDef);
				rowJsonObject.put("tableComments", tableComments == null ? "" : tableComments);
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("stmId", stmId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("externalDqScore", rs.getString("DQTOOL_SCORE"));
				rowJsonObject.put("externalImpactScore", rs.getString("IMPACT_SCORE"));
				rowJsonObject.put("dqToolUpdatedTime", dqToolUpdatedTime == null ? "" : dqToolUpdatedTime);
                // Tables link under "/dataset/" rather than the environment "/catalog/" path.
                rowJsonObject.put("tableDqUrl", (new ExternalProfileConfiguration()).getUrl() == null ? ((new ExternalProfileConfiguration()).getPrivate_url() + "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")) : ((new ExternalProfileConfiguration()).getUrl()+ "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")));

                final JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo = sNo + 1;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (final SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardTableDQChartDetails method ",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * Method for get Meta Data Dashboard COLUMN DQ Chart Details.
	 *
	 * @param searchRequest           SystemManagerSearchRequest.
	 * @param checkUserAssignmentFlag boolean.
	 * @return resultJson.
	 * @throws JSONException the JSONException.
	 */
	@SuppressWarnings({"rawtypes"})
	public JSONObject getMetaDataDashboardColumnDQChartDetails(final SystemManagerSearchRequest searchRequest,
			final boolean checkUserAssignmentFlag) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Initialize the JSONObject and JSONArray to hold the results
		final JSONObject resultJson = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			final List searchValues = new ArrayList();
			// Table id takes priority over environment id; both the query choice here and the
			// bound id below must follow the same priority or parameters shift.
			if (searchRequest.getTableId() > 0L) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbytableid");
			} else if (searchRequest.getEnvironmentId() > 0L) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbyenvid");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetails");
			}
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();
				if (!Objects.isNull(this.userDetails) && checkUserAssignmentFlag && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
					searchValues.add("0");
				} else {
					searchValues.add("1");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(this.userDetails.getUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(this.userDetails.getUserId());
				// Binds the same single id that chose the query above; when neither id is positive
				// no id is bound.
				if (searchRequest.getTableId() > 0L) {
					searchValues.add(searchRequest.getTableId());
				} else if (searchRequest.getEnvironmentId() > 0L) {
					searchValues.add(searchRequest.getEnvironmentId());
				}
				if ("Low".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("1");
					searchValues.add("33");
				} else if ("Medium".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("34");
					searchValues.add("66");
				} else if ("High".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("67");
					searchValues.add("100");
				} else {
					searchValues.add("0");
					searchValues.add("100");
				}
				final String schemaName = searchRequest.getSchemaName();
				// check the schema name is not null and not empty
				if (Objects.nonNull(schemaName) && StringUtils.isNotEmpty(schemaName)) {
					searchValues.add(schemaName);
					searchCriteria += " and TM.SCHEMA_NAME = ?";
					// Clears the schema name on the caller's request so the shared criteria
					// builder does not add a second schema filter; the request is changed as a
					// side effect.
					searchRequest.setSchemaName(null);
				}
				final QuerySearchCriteria criteria = ApplicationUtil
						.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria = searchCriteria + criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				// The placeholder in the query text is replaced by the combined criteria, which
				// holds only "?" markers for values, not the values themselves.
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException(
						"Getting Null Prepared statement in getMetaDataDashboardColumnDQChartDetails");
			}
			if (!searchValues.isEmpty()) {
				for (final Object searchValue : searchValues) {
					pos++;
					pstm.setObject(pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				final JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				final String sysId = rs.getString("SYSTEM_ID");
				final String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				final String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				final String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);
				final String columnName = rs.getString("COLUMN_NAME");
				final String columnAlias = rs.getString("COLUMN_ALIAS");
				final String columnClass = rs.getString("COLUMN_CLASS");
				final String columnLogicalName = rs.getString("LOGICAL_COLUMN_NAME");
				final String columnDataType = rs.getString("COL_DATATYPE");
				final String columnLength = rs.getString("COL_LENGTH");
				final String columnDef = rs.getString("COL_DEF");
				final String columnComments = rs.getString("COLUMN_COMMENTS");
				final String driftAlert = rs.getString("DRIFT_ALERT");
				rowJsonObject.put("columnAlias", columnAlias == null ? "" : columnAlias);
				rowJsonObject.put("columnClass", columnClass == null ? "" : columnClass);
				rowJsonObject.put("columnLogicalName", columnLogicalName == null ? "" : columnLogicalName);
				rowJsonObject.put("columnDataType", columnDataType == null ? "" : columnDataType);
				rowJsonObject.put("columnLength", columnLength == null ? "" : columnLength);
				rowJsonObject.put("columnDef", columnDef == null ? "" : columnDef);
				rowJsonObject.put("columnComments", columnComments == null ? "" : columnComments);
				rowJsonObject.put("columnName", columnName);
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("stcmId", rs.getString("STCM_ID"));
				rowJsonObject.put("stmId", rs.getString("STM_ID"));
				rowJsonObject.put("externalDqScore", rs.getString("DQTOOL_SCORE"));
				rowJsonObject.put("externalImpactScore", rs.getString("IMPACT_SCORE"));
				rowJsonObject.put("externalDriftAlert", driftAlert == null ? "" : driftAlert);
				// Columns link to their table's dataset page using the same URL rule as tables.
				rowJsonObject.put("tableDqUrl",(new ExternalProfileConfiguration()).getUrl() == null ? ((new ExternalProfileConfiguration()).getPrivate_url() + "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")) : ((new ExternalProfileConfiguration()).getUrl()+ "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")));
				final JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo = sNo + 1;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			// "pos" echoes the requested start index, not the first row number, which is one
			// higher.
			resultJson.put("pos", startIndex);
		} catch (final SQLException | NumberFormatException e) {
			// Log the exception if any occurs
			logger.error(
					"Exception Occured in getMetaDataDashboardColumnDQChartDetails method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

}
