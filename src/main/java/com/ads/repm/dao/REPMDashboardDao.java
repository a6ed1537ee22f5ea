/*
 * Provides JDBC data access for reporting dashboards and their components. It creates, edits,
 * lists and deletes dashboards, reads and saves a dashboard's layout pattern, and attaches report
 * and chart components that carry key-value settings. Each method that runs SQL borrows its own
 * connection from ADSConnectionPool, looks up the SQL text by key through QueryReader, binds
 * parameters by position, and releases its resources in a finally block. No state is shared
 * between calls. Component inserts pass the generated component id on to
 * addKeyValuesToDashboardComponent, and component reads combine stored settings through
 * getKeyValues, so key-value rows follow component ids.
 */
package com.ads.repm.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.helper.REPMCategoryHelper;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so an instance holds no connection or cache between calls and can be created
 * wherever it is needed.
 */
public class REPMDashboardDao {

	/**
	 * This function will add Dashboard details
	 * 
	 * @param dashBoardVo
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus addDashboard(REPMDashboard dashBoardVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// The second argument asks the driver to return the generated DASHBOARD_ID column, so
			// the new key can be read after the insert without a second query.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.insertdashboard"), new String[] { "DASHBOARD_ID" });

			/* bind values */
			pstm.setString(++pos, dashBoardVo.getDashboardName());
			// Positions count up from 1 and must match the placeholder order of the
			// insertdashboard query: name, then description, then category id; public access is
			// not bound here, unlike in updateDashboard.
			pstm.setString(++pos, dashBoardVo.getDescription());
			pstm.setInt(++pos, dashBoardVo.getCategoryId());
			int i = pstm.executeUpdate();
			// Success is set only when at least one row was inserted; if the driver returns no key
			// row, success is still true but the user object stays unset.
			if (i > 0) {
				rs = pstm.getGeneratedKeys();
				requestStatus.setRequestSuccess(true);
				if (rs.next()) {
					// The generated dashboard id is returned to the caller as the user object of
					// the status.
					requestStatus.setUserObject(rs.getInt(1));
				}
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			// The thrown DaoException carries only a fixed message, so the SQL detail survives
			// only in this log entry.
			DatabaseUtil.logger.error("Exception Occured during Method addDashboard", sqlException);
			throw new DaoException("Exception Occured during Method addDashboard");
		} finally {
			// The result set may still be null here when the insert affected no rows.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function is to edit the Dashboard Name, Description, Access Type
	 * (Public / Private) and Category of the dashboard
	 * 
	 * @param dashBoardVo
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus updateDashboard(REPMDashboard dashBoardVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.updatedashboard"));

			/*
			 * Bind Values
			 */
			pstm.setString(++pos, dashBoardVo.getDashboardName());
			pstm.setString(++pos, dashBoardVo.getDescription());
			// Public access is stored as the text "1" or "0", bound as a string rather than a
			// boolean.
			pstm.setString(++pos, dashBoardVo.isPublicAccess() ? "1" : "0");
			pstm.setInt(++pos, dashBoardVo.getCategoryId());
			// The dashboard id is bound last as the row key; an id that matches no row leaves
			// success unset and the method returns normally without an exception.
			pstm.setInt(++pos, dashBoardVo.getDashboardId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				// An update generates no key, so the user object simply echoes the id the caller
				// passed in.
				requestStatus.setUserObject(dashBoardVo.getDashboardId());
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method updateDashboard", sqlException);
			throw new DaoException("Exception Occured during Method updateDashboard");
		} finally {
			// Only an update runs here, so there is no result set to release.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function deletes single or Multiple Dashboards
	 * 
	 * @param dashboardIds
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus deleteDashboards(String dashboardIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.deletedashboards"));

			// The whole dashboardIds string is bound as is to the one placeholder; no splitting or
			// parsing of the ids happens in Java.
			pstm.setString(1, dashboardIds);
			int i = pstm.executeUpdate();
			// If no row is deleted, success stays unset and no exception is raised.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteDashboards", sqlException);
			throw new DaoException("Exception Occured during Method deleteDashboards");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function will load the dashboard details by dashboard id
	 * 
	 * @param dashBoardId
	 * @return dashboardVo
	 * @throws DaoException
	 */
	public REPMDashboard loadDashboardDetails(int dashBoardId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The object is built before the query runs, so an unknown id returns an empty dashboard
		// rather than null.
		REPMDashboard dashBoardVo = new REPMDashboard();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.loaddashboarddetails"));
			// The query takes four parameters: the dashboard id and the dashboard object type id,
			// in that order, bound twice; the type constant is a string and is parsed to an int
			// here.
			pstm.setInt(++pos, dashBoardId);
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			pstm.setInt(++pos, dashBoardId);
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			rs = pstm.executeQuery();
			// Only the first row is read; any further rows are ignored.
			if (rs.next()) {
				dashBoardVo.setDashboardName(rs.getString("DASHBOARD_NAME"));
				dashBoardVo.setDescription(rs.getString("DESCRIPTION"));
				dashBoardVo.setPublicAccess(rs.getBoolean("PUBLIC_ACCESS"));
				// The id is taken from the argument rather than the result set, and the category
				// id is not filled in by this method.
				dashBoardVo.setDashboardId(dashBoardId);
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				dashBoardVo.setAuditHistory(auditHistory);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadDashboardDetails", sqlException);
			throw new DaoException("Exception Occured during Method loadDashboardDetails");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dashBoardVo;
	}

	/**
	 * This function will get the dashboard names of the given category
	 * 
	 * @param categoryId
	 * @return
	 * @throws DaoException
	 */
	public List<String> getDashboardNames(int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// When the category has no dashboards, the list comes back empty; the order of names is
		// the order of the query's rows.
		List<String> dashboardNames = new LinkedList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardnames"));
			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				dashboardNames.add(rs.getString("DASHBOARD_NAME"));
			}
			
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getDashboardNames", sqlException);
			throw new DaoException("Exception Occured during Method getDashboardNames");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dashboardNames;
	}

	/**
	 * This function will load the list of Dashboards based on category id
	 * 
	 * @param categoryId
	 * @return
	 * @throws DaoException
	 */
	public List<REPMDashboard> loadDashboardsList(int categoryId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;
		List<REPMDashboard> dashboardsList = new LinkedList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.loaddashboardslist"));
			// The hierarchy statement is prepared once on the same connection and run again for
			// each dashboard row, which needs only a new parameter each time.
			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.loaddashboardhierarchy"));
			int pos = 0;
			// Binds the category id, then the dashboard object type id twice.
			pstm.setInt(++pos, categoryId);
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				REPMDashboard dashboardVo = new REPMDashboard();

				dashboardVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				dashboardVo.setDashboardId(rs.getInt("DASHBOARD_ID"));
				dashboardVo.setDashboardName(rs.getString("DASHBOARD_NAME"));
				dashboardVo.setDescription(rs.getString("DESCRIPTION"));
				dashboardVo.setCategoryId(rs.getInt("CATEGORY_ID"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				dashboardVo.setAuditHistory(auditHistory);
				// Runs one hierarchy lookup per dashboard, so N dashboards cost 1 + N queries on
				// this connection.
				pstm1.setInt(1, rs.getInt("DASHBOARD_ID"));
				rs1 = pstm1.executeQuery();
				// If several hierarchy rows come back, each one overwrites the last, so the final
				// row wins; with no rows, the hierarchy stays unset.
				while (rs1.next()) {
					String catHierarchy = rs1.getString("CATEGORY_HIERARCHY");
					// Keeps everything after the first character, so a five-character hierarchy
					// value is stored as its last four characters.
					catHierarchy = catHierarchy.substring(1, catHierarchy.length());
					dashboardVo.setCategoryHierarchy(catHierarchy);
				}
				// Each inner result set is closed before the next execution of the same statement.
				ADSConnectionPool.release(rs1);
				dashboardsList.add(dashboardVo);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadChartsList", sqlException);
			throw new DaoException("Exception Occured during Method loadChartsList");
		} finally {
			// The hierarchy statement is released separately because the three-argument release
			// covers only the main statement.
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(pstm1);
		}
		return dashboardsList;
	}

	/**
	 * This method is to get the components of dashboard
	 * 
	 * @param dashboardId
	 * @return
	 * @throws DaoException
	 */
	public JSONArray getDashboardComponents(int dashboardId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		// The helper supplies each component's query text from its report id.
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardreports"));
			// The dashboard id is bound first, followed by the fixed string "1" as the second
			// parameter of the getdashboardreports query.
			pstm.setInt(1, dashboardId);
			pstm.setString(2, "1");
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Rows whose OBJECT_TYPE_ID equals the report type become REPORT entries; rows of
				// every other type are treated as charts.
				if (AMMObjectTypes.REPM_REPORT_ID.equals(rs.getString("OBJECT_TYPE_ID"))) {
					// A report is added only when REPORT_ENABLE is "1"; other report rows are
					// skipped silently.
					if ("1".equalsIgnoreCase(rs.getString("REPORT_ENABLE"))) {
						JSONObject reportData = new JSONObject();
						reportData.put("componentId", rs.getString("DASHBOARD_COMPONENT_ID"));
						reportData.put("componentType", "REPORT");
						reportData.put("id", rs.getString("REPORT_ID"));
						String name = rs.getString("NAME");
						// The component's own NAME is preferred; null, an empty string or the
						// literal text "undefined" falls back to the report's REPORT_NAME.
						if (name != null && !name.equals("") && !name.equals("undefined")) {
							reportData.put("name", name);
						} else {
							reportData.put("name", rs.getString("REPORT_NAME"));
						}
						reportData.put("categoryId", rs.getString("CATEGORY_ID"));
						reportData.put("categoryName", rs.getString("CATEGORY_NAME"));
						// The dashboardId is put as an int, while the other ids are put as strings
						// taken from the result set.
						reportData.put("dashboardId", dashboardId);
						String reportQuery = repmCategoryHelper.getQuery("REPORTS", rs.getString("REPORT_ID"));
						reportData.put("query", reportQuery);
						reportData.put("rowsLimit", rs.getString("ROWS_LIMIT"));
						// Settings are merged by getKeyValues, with the component as the object
						// and the report as the reference, then turned into a string, so the JSON
						// holds text rather than a nested object.
						reportData.put("keyValuesJSON", getKeyValues(rs.getString("DASHBOARD_COMPONENT_ID"),
								AMMObjectTypes.REPM_DASHBOARD_ID, rs.getString("REPORT_ID"),
								AMMObjectTypes.REPM_REPORT_ID).toString());
						jsonArray.put(reportData);
					}
				} else {
					// Charts need CHART_ENABLE to be "1"; they also take their id and query from
					// the REPORT_ID column and the "REPORTS" query type.
					if ("1".equalsIgnoreCase(rs.getString("CHART_ENABLE"))) {
						JSONObject chartData = new JSONObject();
						chartData.put("componentId", rs.getString("DASHBOARD_COMPONENT_ID"));
						chartData.put("componentType", "CHART");
						chartData.put("id", rs.getString("REPORT_ID"));
						String name = rs.getString("NAME");
						if (name != null && !name.equals("") && !name.equals("undefined")) {
							chartData.put("name", name);
						} else {
							chartData.put("name", rs.getString("REPORT_NAME"));
						}
						chartData.put("categoryId", rs.getString("CATEGORY_ID"));
						// Only chart entries carry the type, colors and properties columns, copied
						// as raw strings.
						chartData.put("chartType", rs.getString("CHART_TYPE"));
						chartData.put("chartColors", rs.getString("CHART_COLORS"));
						chartData.put("chartProperties", rs.getString("CHART_PROPERTIES"));
						chartData.put("categoryName", rs.getString("CATEGORY_NAME"));
						chartData.put("dashboardId", dashboardId);
						String chartQuery = repmCategoryHelper.getQuery("REPORTS", rs.getString("REPORT_ID"));
						chartData.put("query", chartQuery);
						chartData.put("rowsLimit", rs.getString("ROWS_LIMIT"));
						chartData.put("keyValuesJSON", getKeyValues(rs.getString("DASHBOARD_COMPONENT_ID"),
								AMMObjectTypes.REPM_DASHBOARD_ID, rs.getString("REPORT_ID"),
								AMMObjectTypes.REPM_REPORT_ID).toString());
						jsonArray.put(chartData);
					}
				}
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getDBComponentsCount", sqlException);
			throw new DaoException("Exception Occured during Method getDBComponentsCount");
		} catch (JSONException ex) {
			// A JSONException is logged and not rethrown, so the caller receives the array built
			// up to the failing row.
			LogManager.getLogger(REPMDashboardDao.class.getName()).error("Exceptoion Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArray;
	}

	/**
	 * This method is to get the key value pairs of given Object type id and object
	 * id.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 * @throws JSONException
	 */
	public JSONObject getKeyValues(String objectId, String objectTypeId, String refObjectId, String refObjectTypeId)
			throws JSONException {

		JSONObject keyValuesJsonObj = new JSONObject();

		// A new random nine-character string is generated on each call and handed to KeyValueUtil.
		String token = ApplicationUtil.generateRandomString(9);
		KeyValueUtilHelper kvu = new KeyValueUtilHelper(new KeyValueUtil(token));
		KeyValueDao kvDao = new KeyValueDao();
		// Loads two lists: the reference object's settings (here, the report's) and the object's
		// own settings (here, the dashboard component's).
		JSONArray refkeyValList = kvDao.getKeyValuesInJSON(refObjectTypeId, refObjectId);
		JSONArray keyValList = kvDao.getKeyValuesInJSON(objectTypeId, objectId);
		// getKeyValuesByReference combines the two lists into the final array of key-value
		// entries.
		JSONArray finalKeyValArary = kvu.getKeyValuesByReference(keyValList, refkeyValList, objectTypeId, objectId);
		for (int i = 0; i < finalKeyValArary.length(); i++) {
			JSONObject obj = finalKeyValArary.getJSONObject(i);
			// Flattens the entries into one object keyed by "key"; a repeated key keeps the last
			// value, and an entry missing "key" or "value" throws a JSONException to the caller.
			keyValuesJsonObj.put(obj.getString("key"), obj.getString("value"));
		}
		return keyValuesJsonObj;
	}

	/**
	 * This function will delete the dashboard components of given object id and
	 * object type id
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus deleteDashboardComponents(int objectId,int objectTypeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.deletedbcomponents"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			// Success is set whether or not any row matched, so deleting nothing still reports
			// success.
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteDashboardComponents", sqlException);
			throw new DaoException("Exception Occured during Method deleteDashboardComponents");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes components of one object type for a list of object ids, expanding a %OBJECTIDS%
	 * marker in the query into one placeholder per id. It binds the type id before or after the
	 * ids, depending on where the query places its own placeholder.
	 */
	public RequestStatus deleteDashboardComponentTypes(String objectIds,int objectTypeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.deletedbcomponenttypes");
			// Removes every '[' and ']' and then splits on commas, so "[4, 9]" yields "4" and "
			// 9"; the spaces are trimmed later in parseObjectId.
			String[] ids = objectIds.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
			int markerPos = query.indexOf("%OBJECTIDS%");
			boolean hasMarker = markerPos >= 0;
			// typeFirst is true when a '?' appears before the marker; for example, "TYPE = ? AND
			// ID IN (%OBJECTIDS%)" binds the type at position 1.
			boolean typeFirst = hasMarker && countPlaceholders(query.substring(0, markerPos)) > 0;
			StringBuilder placeholders = new StringBuilder();
			// For three ids this builds "?,?,?".
			for (int k = 0; k < ids.length; k++) {
				placeholders.append(k == 0 ? "?" : ",?");
			}
			// Replaces every occurrence of the marker; without a marker, the query text is left
			// unchanged.
			query=query.replace("%OBJECTIDS%", placeholders.toString());
			pstm = con.prepareStatement(query);
			int pos = 0;
			// Without a marker, only the type id is bound, at position 1, and the ids are never
			// bound.
			if (!hasMarker || typeFirst) {
				pstm.setInt(++pos, objectTypeId);
			}
			if (hasMarker) {
				for (String id : ids) {
					// Trace for "[4,9]" with typeFirst: position 1 is the type, 2 is 4 and 3 is 9;
					// otherwise the ids take positions 1 and 2 and the type takes position 3.
					pstm.setLong(++pos, parseObjectId(id));
				}
				if (!typeFirst) {
					pstm.setInt(++pos, objectTypeId);
				}
			}
			int count=pstm.executeUpdate();
			// Unlike deleteDashboardComponents, a delete that removes no rows reports failure
			// explicitly.
			if(count>0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteDashboardComponents", sqlException);
			throw new DaoException("Exception Occured during Method deleteDashboardComponents");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Counts every literal '?' character, including any inside quoted SQL text; it is used only to
	 * decide whether the type placeholder comes before the marker.
	 */
	private static int countPlaceholders(String sql) {
		int count = 0;
		for (int k = 0; k < sql.length(); k++) {
			if (sql.charAt(k) == '?') {
				count++;
			}
		}
		return count;
	}

	/**
	 * Trims the value and parses it as a long; a NumberFormatException is wrapped in an
	 * SQLException so that the caller's SQL handler turns it into a DaoException.
	 */
	private static long parseObjectId(String value) throws SQLException {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw new SQLException("Invalid object id: " + value, e);
		}
	}
	
	/**
	 * This function will delete the components of given dashboard id
	 * 
	 * @param dashboardId
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus deleteDashboardComponents(int dashboardId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.deletedashboardcomponents"));
			pstm.setInt(1, dashboardId);
			pstm.executeUpdate();
			// Success is set whatever the affected row count, so a dashboard without components
			// still reports success.
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteDashboardComponents", sqlException);
			throw new DaoException("Exception Occured during Method deleteDashboardComponents");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function will delete dashboard component of dashboard id, object id,
	 * object type id
	 * 
	 * @param dashboardId
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus deleteDashboardComponent(int dashboardId, int objectId, int objectTypeId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.deletedashboardcomponent"));
			// Binds the dashboard id, object id and object type id in that order.
			pstm.setInt(1, dashboardId);
			pstm.setInt(2, objectId);
			pstm.setInt(3, objectTypeId);
			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteDashboardComponent", sqlException);
			throw new DaoException("Exception Occured during Method deleteDashboardComponent");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function will get all categories and dashboards,it will be used to move
	 * the dashboard from one category to other category.
	 * 
	 * @return
	 * @throws DaoException
	 */
	public JSONObject loadAllCategoriesWithDashboards() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The result has the form {"categories": {id: "id:name"}, "dashboards": {categoryId:
		// {dashboardId: name}}}.
		JSONObject categoryAndDashboards = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao.loadallcategories"));
			rs = pstm.executeQuery();
			JSONObject categories = new JSONObject();
			while (rs.next()) {
				// The value repeats the id before the name, so category 5 named Sales becomes
				// "5:Sales".
				categories.put(rs.getString("CATEGORY_ID"),
						rs.getString("CATEGORY_ID") + ":" + rs.getString("CATEGORY_NAME"));
			}
			// Only the first result set and statement are released; the connection stays open for
			// the second query, and the finally block releases the second pair.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getalldashboards"));
			rs = pstm.executeQuery();
			JSONObject dashboardsObj = new JSONObject();
			while (rs.next()) {
				// isNull is true when the category key is absent, so a category's first dashboard
				// creates its inner object and later dashboards are added to that object.
				if (dashboardsObj.isNull(rs.getString("CATEGORY_ID"))) { 
					JSONObject dashboardObj = new JSONObject();
					dashboardObj.put(rs.getString("DASHBOARD_ID"), rs.getString("DASHBOARD_NAME"));
					dashboardsObj.put(rs.getString("CATEGORY_ID"), dashboardObj);
				} else {
					JSONObject dashboardObj = (JSONObject) dashboardsObj.get(rs.getString("CATEGORY_ID"));
					dashboardObj.put(rs.getString("DASHBOARD_ID"), rs.getString("DASHBOARD_NAME"));
					dashboardsObj.put(rs.getString("CATEGORY_ID"), dashboardObj);
				}
			}
			// Categories without dashboards appear only under "categories", never as keys under
			// "dashboards".
			categoryAndDashboards.put("categories", categories);
			categoryAndDashboards.put("dashboards", dashboardsObj);
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadAllCategoriesWithDashboards", sqlException);
			throw new DaoException("Exception Occured during Method loadAllCategoriesWithDashboards");
		} catch (JSONException ex) {
			// A JSONException is logged only, so the caller may get a partly built or empty
			// object.
			LogManager.getLogger(REPMDashboardDao.class.getName()).error("Exception occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryAndDashboards;
	}

	/**
	 * 
	 * This function will get the layout pattern based on Dashboard id from database
	 * 
	 * @param dashBoardId
	 * @return String : layoutPattern
	 */
	public String getDashboardLayoutPattern(String dashBoardId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		// Stays an empty string when no row matches, when the column is null, or when an
		// SQLException occurs, because that exception is only logged.
		String layoutPattern = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardportalpattern"));
			// The id is bound as a string here, while getREPMPortalSettingsPattern binds the same
			// query with an int.
			pstm.setString(1, dashBoardId);
			resultSet = pstm.executeQuery();
			if (resultSet.next()) {
				layoutPattern = resultSet.getString("LAYOUT_PATTERN") == null ? ""
						: resultSet.getString("LAYOUT_PATTERN");
			}
		} catch (SQLException e) {
			DatabaseUtil.logger.error("Exception Occured during Method getDashboardLayoutPattern", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstm, con);
		}
		return layoutPattern;
	}

	/**
	 * This function update Portal settings object to database
	 * 
	 * @param lytPatternObj
	 * @param dashBoardId
	 * @return requestStatus
	 */
	public RequestStatus updateREPMDashBoardPortalLytPattern(String lytPatternObj, String dashBoardId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao."
					+ "updaterepmdashboardlayoutpattern"));
			pstm.setString(1, lytPatternObj);
			// A non-numeric dashBoardId throws NumberFormatException, which the SQLException
			// handler below does not catch, so it propagates to the caller.
			pstm.setInt(2, Integer.parseInt(dashBoardId));
			int count=pstm.executeUpdate();
			if(count > 0){
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			// Unlike most write methods here, an SQL failure is not rethrown; the failure and its
			// message are returned in the status.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method saveREPMDashBoardPortalLytPattern", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * 
	 * This function will get the Portal settings pattern based on Dashboard Id from
	 * database
	 * 
	 * @param dashBoardId
	 * @return String : layoutPattern
	 */
	public String getREPMPortalSettingsPattern(int dashBoardId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String layoutPattern = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao" + ".getdashboardportalpattern"));
			pstm.setInt(1, dashBoardId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// A null or empty LAYOUT_PATTERN both leave the default empty string.
				if (rs.getString("LAYOUT_PATTERN") != null && !"".equalsIgnoreCase(rs.getString("LAYOUT_PATTERN"))) {
					layoutPattern = rs.getString("LAYOUT_PATTERN");
				}
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getREPMPortalSettingsPattern", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return layoutPattern;
	}

	/**
	 * This function gets all the object id details based on Dashboard Id from
	 * database
	 * 
	 * @param dashBoardId
	 * @param reportIds
	 * @param chartIds
	 * @return existedLayoutPattern
	 */
	public JSONObject getExistedIdsList(int dashBoardId, List<Integer> reportIds, List<Integer> chartIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray existedIdsArray = new JSONArray();
		JSONObject existedLayoutPattern = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao"
							+ ".getobjectids"));
			// The same statement runs twice, first for report components and then for chart
			// components; ids are prefixed with their kind, for example "REPORT:12" or "CHART:7".
			pstm.setInt(1, dashBoardId);
			pstm.setString(2, AMMObjectTypes.REPM_REPORT_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				existedIdsArray.put("REPORT:" + rs.getString("OBJECT_ID"));
			}
			// The first result set is closed before the statement is executed again with new
			// parameters.
			ADSConnectionPool.release(rs);
			pstm.setInt(1, dashBoardId);
			pstm.setString(2, AMMObjectTypes.REPM_CHART_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				existedIdsArray.put("CHART:" + rs.getString("OBJECT_ID"));
			}
			// A dashboard with no components yields an empty object, and its layout pattern is not
			// looked up.
			if (existedIdsArray.length() > 0) {
				existedLayoutPattern.put("ReportAndCharts", existedIdsArray);
				// The pattern lookup borrows a second connection while this one is still held.
				existedLayoutPattern.put("LayoutPattern", getREPMPortalSettingsPattern(dashBoardId));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getExistedIdsList", sqlException);
		} catch (JSONException ex) {
			LogManager.getLogger(REPMDashboardDao.class.getName()).error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return existedLayoutPattern;
	}

	/**
	 * This function is to get the report details based on Dashboard Id.
	 * 
	 * @param dashboardId
	 * @return
	 * @throws DaoException
	 */
	public List getComponentsGridDetails(String dashboardId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		// Each element is a raw HashMap describing one report component for a grid.
		List componentList = new LinkedList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardreportssummary"));
			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.loadreporthierarchy"));
			// Binds the report type id twice, then the dashboard id as a string.
			pstm.setString(1, AMMObjectTypes.REPM_REPORT_ID);
			pstm.setString(2, AMMObjectTypes.REPM_REPORT_ID);
			pstm.setString(3, dashboardId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Map data = new HashMap();
				int reportId = rs.getInt("REPORT_ID");
				data.put("componentType", "REPORT");
				data.put("id", rs.getString("REPORT_ID"));
				data.put("name", rs.getString("REPORT_NAME"));
				data.put("description", rs.getString("DESCRIPTION"));
				data.put("categoryName", rs.getString("CATEGORY_NAME"));
				data.put("createdBy", rs.getString("CREATED_BY"));
				// Dates are stored as Timestamp objects, not formatted strings.
				data.put("createdDate", rs.getTimestamp("CREATED_DATE_TIME"));
				data.put("lastModifiedBy", rs.getString("LAST_MODIFIED_BY"));
				data.put("lastModifiedDate", rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				data.put("categoryId", rs.getString("CATEGORY_ID"));
				data.put("dashboardId", dashboardId);
				// Looks up each report's category hierarchy by report id, one extra query per row.
				pstm1.setInt(1, reportId);
				rs1 = pstm1.executeQuery();
				while (rs1.next()) {
					String catHierarchy = rs1.getString("CATEGORY_HIERARCHY");
					// Drops the first character of the hierarchy, as loadDashboardsList does; with
					// several rows, the last one wins.
					catHierarchy = catHierarchy.substring(1, catHierarchy.length());
					data.put("categoryHierarchy", catHierarchy);
				}
				ADSConnectionPool.release(rs1);
				componentList.add(data);
			}
			// The main result set and statement are released before the finally block runs.
			ADSConnectionPool.release(rs, pstm);
		} catch (SQLException exception) {
			DatabaseUtil.logger.error("Exception Occured during Method getComponentsGridDetails", exception);
			throw new DaoException("Exception Occured during Method getComponentsGridDetails");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(rs1, pstm1);
		}
		return componentList;
	}

	/**
	 * This function will get the Dashboard component based on dashboardId,
	 * reportId, objectTypeId
	 * 
	 * @param dashboardId
	 * @param reportId
	 * @param objectTypeId
	 * @return REPMComponent
	 */
	public REPMComponent getDashboardComponents(int dashboardId, int reportId, String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		REPMComponent component = new REPMComponent();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao" + ".getdashboardcomponent"));
			pstm.setInt(1, dashboardId);
			pstm.setInt(2, reportId);
			pstm.setString(3, objectTypeId);
			rs = pstm.executeQuery();
			// If several rows match, each one overwrites the previous, so the last row wins; with
			// no rows, the component keeps its default values.
			while (rs.next()) {
				component.setComponentId(rs.getInt("DASHBOARD_COMPONENT_ID"));
				component.setComponentName(rs.getString("NAME"));
				// The type and the reference id are copied from the arguments, not from the row.
				component.setComponentType(objectTypeId);
				component.setLayoutCell(rs.getString("LAYOUT_CELL"));
				component.setReferenceId(reportId);
			}
		} catch (SQLException se) {
			// SQL errors are only logged, so a failure looks the same as no matching component.
			DatabaseUtil.logger.error("Exception Occured during Method getComponentsGridDetails", se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return component;
	}

	/**
	 * This function will add components to dashboard and its key value list
	 * 
	 * @param components
	 * @return requestStatus
	 */
	public RequestStatus addComponentToDashboard(Collection<REPMComponent> components, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			// Requests the generated DASHBOARD_COMPONENT_ID so that each new component's settings
			// can be stored under its id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao"+ ".repmdashboarddao.addcomponentstodashboard"), new String[] { "DASHBOARD_COMPONENT_ID" });
			// With an empty collection, nothing is inserted and the status is returned as it was
			// constructed.
			if (!components.isEmpty()) {
				// The one prepared statement is rebound and run once per component; the inserts
				// are not batched.
				for (REPMComponent component : components) {
					int pos=0;
					pstm.setInt(++pos, component.getDashboardId());
					pstm.setString(++pos, component.getComponentType());
					pstm.setInt(++pos, component.getReferenceId());
					// A null name or layout cell is stored as an empty string.
					pstm.setString(++pos, component.getComponentName() == null ? "" : component.getComponentName());
					pstm.setString(++pos, component.getLayoutCell() == null ? "" : component.getLayoutCell());
					int i = pstm.executeUpdate();
					if (i > 0) {
						resultSet = pstm.getGeneratedKeys();
						requestStatus.setRequestSuccess(true);
						if (resultSet.next()) {
							// The user object is overwritten on each insert, so it ends as the id
							// of the last component inserted.
							requestStatus.setUserObject(resultSet.getInt(1));
							// Key values are written under the new component id; failures there
							// are logged inside that method and do not change this status.
							addKeyValuesToDashboardComponent(resultSet.getInt(1), component.getKeyValuesList(),userId);
						}
					}
				}
			}
		} catch (SQLException se) {
			// The loop stops at the failing component, and success is set to false even if earlier
			// components were inserted.
			requestStatus.setRequestSuccess(false);
			DatabaseUtil.logger.error("Exception Occured during Method addComponentToDashboard", se);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function will get dashboard names with ids
	 * 
	 * @param categoryId
	 * @return
	 * @throws DaoException
	 */
	public Map<String, String> getDashboardNamesWithIds(int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> dashboardNamesMap = new HashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardnameswithids"));
			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Names are trimmed to form the map key, so two names that differ only in outer
				// spaces collide and the later id wins; the HashMap keeps no order.
				dashboardNamesMap.put(rs.getString("DASHBOARD_NAME").trim(), rs.getString("DASHBOARD_ID"));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getDashboardNamesWithIds", sqlException);
			throw new DaoException("Exception Occured during Method getDashboardNamesWithIds");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dashboardNamesMap;
	}

	/**
	 * This function will get the component details with key-value pair based on the
	 * given Dashboard id
	 * 
	 * @param dashboardId
	 * @return List : repmComponents
	 */
	public List<REPMComponent> getDashboardComponentDetails(int dashboardId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<REPMComponent> repmComponents = new ArrayList<REPMComponent>();
		KeyValueDao keyValueDao = new KeyValueDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardcomponents"));
			pstm.setInt(1, dashboardId);
			rs = pstm.executeQuery();
			REPMComponent repmComponent = null;
			while (rs.next()) {
				repmComponent = new REPMComponent();
				// Ids are read as strings and parsed, so a non-numeric value throws a
				// NumberFormatException, which the catch below does not handle.
				int componentId = Integer.parseInt(rs.getString("DASHBOARD_COMPONENT_ID"));
				repmComponent.setComponentId(componentId);
				repmComponent.setComponentName(rs.getString("NAME"));
				repmComponent.setComponentType(rs.getString("OBJECT_TYPE_ID"));
				repmComponent.setLayoutCell(rs.getString("LAYOUT_CELL"));
				repmComponent.setReferenceId(Integer.parseInt(rs.getString("OBJECT_ID")));
				// Settings are looked up by component id under the dashboard object type, the same
				// pairing used when the settings are added and deleted.
				List<KeyValue> componentKeyValues = keyValueDao.retrieveKeyValue(componentId + "",
						AMMObjectTypes.REPM_DASHBOARD_ID);
				repmComponent.setKeyValuesList(componentKeyValues);
				repmComponents.add(repmComponent);
			}
		} catch (SQLException | DaoException e) {
			// Errors are only logged, and the components collected before the failure are still
			// returned.
			DatabaseUtil.logger.error("Exception Occured during Method getDashboardComponentDetails", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return repmComponents;
	}

	/**
	 * This function will delete component from the Dashboard based on component id
	 * from database
	 * 
	 * @param componentId
	 * @return requestStatus
	 * @throws DaoException
	 */
	public RequestStatus deleteDashboardComponent(int componentId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.dltdbcompntbycompntid"));
			pstm.setInt(1, componentId);
			// The component row is deleted first, then its key values under the dashboard object
			// type; success is set whatever the row count.
			pstm.executeUpdate();
			KeyValueDao keyValueDao=new KeyValueDao();
			keyValueDao.deleteKeys(AMMObjectTypes.REPM_DASHBOARD_ID,componentId+"");
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteDashboardComponent by" + " component id",
					sqlException);
			throw new DaoException("Exception Occured during Method deleteDashboardComponent by" + " component id");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This function will add the given key values to the dashboard component
	 * 
	 * @param componentId
	 * @param keyValuesList
	 * @param userId
	 */
	public void addKeyValuesToDashboardComponent(int componentId, List<KeyValue> keyValuesList,String userId) {
		MasterBagDao masterBagDao=new MasterBagDao();
		try {
			JSONArray jsonArray=new JSONArray();
			// An empty list writes nothing; a null list throws inside the try, and the outer catch
			// logs it.
			if(!keyValuesList.isEmpty()){
				keyValuesList.forEach(keyValuesVo->{
					try {
						JSONObject jsonObject=new JSONObject();
						// Each entry is built with id "0" alongside its key and value, and an
						// entry that fails to build is logged and left out of the array.
						jsonObject.put("id", "0");
						jsonObject.put("key", keyValuesVo.getKey());
						jsonObject.put("value", keyValuesVo.getValue());
						jsonArray.put(jsonObject);
					} catch (JSONException e1) {
						DatabaseUtil.logger.error("Exception Occured in addKeyValuesToDashboardComponent method", e1);
					}
				});
				// addKeyValues takes the JSON text and returns maps, which addKeyValue then stores
				// against the component id under the dashboard object type with the user id.
				List<LinkedHashMap<String, String>> addKeyValues = masterBagDao.addKeyValues(jsonArray.toString());
				masterBagDao.addKeyValue(addKeyValues, componentId+"",AMMObjectTypes.REPM_DASHBOARD_ID,userId);
			}
		} catch (Exception e) {
			// Every exception is caught and logged, so the caller cannot tell whether the settings
			// were saved.
			DatabaseUtil.logger.error("Exception Occured in addKeyValuesToDashboardComponent method", e);
		}
	}

}
