/*
 * Reads reporting-dashboard figures from the repository database and shapes them into JSON arrays,
 * JSON objects, value objects or lists of maps for charts, counters and detail grids. Each query
 * method follows one cycle: borrow a connection from ADSConnectionPool, fetch SQL text by key from
 * QueryReader, optionally patch placeholders in that text, bind parameters in positional order,
 * walk the ResultSet, and release result set, statement and connection in a finally block. Most
 * methods catch the failure, log it and return whatever was collected up to that point; the two
 * orphan-grid methods instead throw DaoException, and getMetadataLastScheduledScans lets non-SQL
 * errors reach its caller. Static methods need no instance, while the instance methods read the
 * optional UserDetails given at construction to build an access flag and user-id parameters.
 */
package com.brivonix.reportingdashboards.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class ReportingDashboardDAO.
 */
public class ReportingDashboardDAO {

	/** The logger. */
	private static final Logger logger = LogManager
	        .getLogger(ReportingDashboardDAO.class);

	/** The Constant colorsBucket. */
	final static String[] colorsBucket = new String[] { "#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0", "#FFC000", "#7F7F7F", "#A8D08D", "#1A87B2",
	        "#27AAE1", "#CFFC6E", "#F3903F", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#0D0069", "#FFF33B", "#FBB040", "#0174DF", "#FA8258", "#E6E6E6", "#F4FA58",
	        "#3ADF00", "#FA5858", "#AC58FA", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#B9AAC0" };

	/** The Constant colorsBucketOverview. */
	final static String[] colorsBucketOverview = new String[] { "#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0", "#FFC000", "#7F7F7F", "#A8D08D",
	        "#1A87B2", "#0174DF", "#FA8258", "#E6E6E6", "#F4FA58", "#3ADF00", "#FA5858", "#AC58FA" };

	/**
	 * Seventeen colours cycled over the rows of mappingStateData; the row index wraps to 0 after
	 * the last entry, so an eighteenth state reuses the first colour.
	 */
	final static String[] colorsBucketMapState = new String[] { "#27AAE1", "#CFFC6E", "#F3903F", "#2B9A68", "#E93E3A", "#FDC70C", "#B9AAC0", "#0D0069", "#FFF33B",
	        "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E", "#B9AAC0" };

	/**
	 * Ten colours; the ten entries equal the first ten entries of colorsBucketOverview, in the
	 * same order.
	 */
	final static String[] colorsBucketProactive = new String[] { "#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0", "#FFC000", "#7F7F7F", "#A8D08D",
	        "#1A87B2" };

	final static String[] sensitiveDataIndicatorBucket = new String[] { "#ED1C24", "#EF4136", "#BE1E2D", "#E93E3A" };

	/**
	 * Optional user whose id and permissions feed the access parameters of the instance query
	 * methods; it stays null when the no-argument constructor is used, and the methods then bind
	 * an access flag of 1 and empty user ids.
	 */
	private UserDetails userDetails;

	/**
	 * Leaves userDetails null, which every instance method treats as full access with an empty
	 * user id.
	 */
	public ReportingDashboardDAO() {

	}

	/**
	 * Keeps the given reference for later access checks; a null argument behaves like the
	 * no-argument constructor.
	 */
	public ReportingDashboardDAO(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Supplies the value bound to each user-id placeholder, falling back to an empty string so a
	 * missing userDetails is never dereferenced.
	 */
	private String userIdOrEmpty() {
		return Objects.isNull(userDetails) ? "" : userDetails.getUserId();
	}

	/**
	 * Project utilisation data.
	 * 
	 * @return the JSON array
	 */
	public JSONArray projectUtilisationData() {
		// Handles are declared outside the try so the finally block can release whatever was
		// opened, even when getConnection or prepareStatement fails part way.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		// Position in colorsBucketOverview for the next row; it cycles, so the row count may
		// exceed the palette size.
		int i = 0;
		try {

			con = ADSConnectionPool.getConnection();
			// The SQL comes from the query store by key; this query takes no bind parameters.
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.prjutilisationsummary"));
			rs = pstm.executeQuery();
			// One chart node per result row, in the order the query returns them.
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				subChartOneObj.put("NODE_ID", rs.getString("proj_id"));
				subChartOneObj.put("NODE_NAME", rs.getString("PROJ_NAME"));
				// Counts are passed through as the driver's string rendering, not parsed into
				// numbers, so consumers receive strings.
				subChartOneObj.put("NODE_COUNT", rs.getString("MAP_COUNT"));
				subChartOneObj.put("CREATED_BY", rs.getString("CREATED_BY"));
				subChartOneObj.put("CREATED_DATETIME",
				        rs.getString("CREATED_DATETIME"));
				subChartOneObj.put("LAST_MODIFIED_BY",
				        rs.getString("LAST_MODIFIED_BY"));
				subChartOneObj.put("LAST_MODIFIED_DATE_TIME",
				        rs.getString("LAST_MODIFIED_DATE_TIME"));
				// Row 0 gets the first colour and row 16 the seventeenth; row 17 gets the first
				// colour again because the palette holds 17 entries.
				subChartOneObj.put("COLOR", colorsBucketOverview[i]);
				array.put(subChartOneObj);
				i++;
				// Checking after the increment keeps i within 0..16, so the next array read never
				// overruns.
				if (i >= colorsBucketOverview.length) {
					i = 0;
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing query key or a misnamed column, is only logged; the
			// caller receives the rows already added and cannot tell a failure from a short
			// result.
			logger.error("Exception Occured in projectUtilisationData method",
			        e);
		} finally {
			// Runs on success and failure alike; some of the three handles may still be null if an
			// earlier step failed.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Project breakup summary data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray projectBreakupSummaryData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Created before the try so an empty array, not null, comes back when the query fails
		// before the first row.
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.prjbreakupsummarysummary"));
			rs = pstm.executeQuery();
			// Each row gives subject, mapping and assigned-user counts for one project; no colour
			// is attached, unlike the single-count charts.
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				// Uses the same NODE_ID and NODE_NAME keys as projectUtilisationData for a project
				// row.
				subChartOneObj.put("NODE_ID", rs.getString("proj_id"));
				subChartOneObj.put("NODE_NAME", rs.getString("PROJ_NAME"));
				subChartOneObj.put("SUBJECT_COUNT",
				        rs.getString("COUNT_SUBJECT"));
				subChartOneObj.put("MAP_COUNT", rs.getString("COUNT_MAPS"));
				subChartOneObj.put("ASSIGNEDUSER_COUNT",
				        rs.getString("COUNT_ASSGND_USERS"));
				array.put(subChartOneObj);
			}
		} catch (Exception e) {
			// Catches Exception, so runtime errors such as a JSONException are logged here too
			// rather than reaching the caller.
			logger.error(
			        "Exception Occured in projectBreakupSummaryData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Mapping classification data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray mappingClassificationData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.mapclsficationsummary"));
			rs = pstm.executeQuery();
			// One node per project with active, archived and published mapping counts side by side
			// as three values.
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				subChartOneObj.put("NODE_ID", rs.getString("proj_id"));
				subChartOneObj.put("NODE_NAME", rs.getString("PROJ_NAME"));
				subChartOneObj
				        .put("COUNT_ACTIVES", rs.getString("COUNT_ACTIVES"));
				subChartOneObj.put("COUNT_ARCHIVES",
				        rs.getString("COUNT_ARCHIVES"));
				subChartOneObj.put("COUNT_PUBLISHED",
				        rs.getString("COUNT_PUBLISHED"));
				// Nodes are appended in query order; no sorting happens here.
				array.put(subChartOneObj);
			}

		} catch (Exception e) {
			logger.error(
			        "Exception Occured in mappingClassificationData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Mapping assignment data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray mappingAssignmentData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		// Insertion-ordered map from project name to its gathered properties, so the output order
		// follows the first appearance of each project in the result set.
		LinkedHashMap<String, Properties> _map = new LinkedHashMap<String, Properties>();
		// Properties object currently being filled; it is replaced only when a project name not
		// yet present in _map is read.
		Properties _property = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.mapassignmentsummary"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// A fresh Properties is started only for an unseen project name; a later row with
				// a known name adds to whatever _property currently refers to, so the query's rows
				// need to arrive grouped by project.
				if (!_map.containsKey(rs.getString("PROJ_NAME"))) {
					_property = new Properties();
				}
				// Pivots each row into one pair: the RESPONSIBLES text becomes the key and
				// ASSGN_STATUS its value, so rows "Analyst"/"Open" and "Reviewer"/"Done" for one
				// project give two keys; a repeated key keeps the later status. Properties extends
				// Hashtable, so a null in either column throws NullPointerException, which the
				// catch logs, ending the loop.
				_property.put(rs.getString("RESPONSIBLES"),
				        rs.getString("ASSGN_STATUS"));
				// PROJ_ID is stored in the same Properties, so it is also emitted as a PROJ_ID key
				// next to the pivoted ones.
				_property.put("PROJ_ID", rs.getString("PROJ_ID"));
				// Putting the same object again for a known project only refreshes the entry;
				// LinkedHashMap keeps the original insertion position.
				_map.put(rs.getString("PROJ_NAME"), _property);
			}

			// Second pass flattens each project's properties into one JSON node per project.
			for (Map.Entry<String, Properties> entry : _map.entrySet()) {
				JSONObject subChartOneObj = new JSONObject();
				subChartOneObj.put("NODE_NAME", entry.getKey());
				Properties _properties = entry.getValue();
				for (Map.Entry<Object, Object> _propertyKey : _properties
				        .entrySet()) {
					// Spaces in keys become underscores, e.g. "In Review" becomes "In_Review";
					// Properties has no defined iteration order, so the order of keys within a
					// node is not fixed.
					subChartOneObj.put(
					        ((String) _propertyKey.getKey()).replaceAll(" ",
					                "_"), _propertyKey.getValue());
					// NODE_ID is set from PROJ_ID on every inner pass; the value written is the
					// same each time.
					subChartOneObj.put("NODE_ID", _properties.get("PROJ_ID"));
				}
				array.put(subChartOneObj);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in mappingAssignmentData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Mapping state data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray mappingStateData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		// Colour index into the map-state palette, reset to 0 when it reaches the palette length.
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.mapstatesummary"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				// Rows are mapping states, not projects, so NODE_ID holds the state id.
				subChartOneObj.put("NODE_ID", rs.getString("STATE_ID"));
				subChartOneObj.put("NODE_NAME", rs.getString("STATENAME"));
				subChartOneObj.put("NODE_COUNT", rs.getString("STATE_COUNT"));
				// With 17 colours, a list of 20 states colours states 18 to 20 with the first
				// three colours again.
				subChartOneObj.put("COLOR", colorsBucketMapState[i]);
				array.put(subChartOneObj);
				i++;
				if (i >= colorsBucketMapState.length) {
					i = 0;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in mappingStateData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Pro active impact analysis data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray proActiveImpactAnalysisData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		// Advanced only for rows that are kept, so skipped rows leave no gaps in the colour
		// sequence.
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.proactiveimpactsummary"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Read once for the guard below; the same column is read again by name when the
				// node is built.
				String projId = rs.getString("proj_id");
				// Rows without a project id are skipped
				if (projId != null && !projId.equalsIgnoreCase("")) {
					JSONObject _jsonObject = new JSONObject();
					_jsonObject.put("NODE_ID", rs.getString("proj_id"));
					_jsonObject.put("NODE_NAME", rs.getString("PROJ_NAME"));
					_jsonObject.put("NODE_COUNT", rs.getString("IMPACT_COUNT"));
					// If rows 1 and 3 carry project ids and row 2 does not, rows 1 and 3 get the
					// first and second colours.
					_jsonObject.put("COLOR", colorsBucketOverview[i]);
					array.put(_jsonObject);
					i++;
					if (i >= colorsBucketOverview.length) {
						i = 0;
					}
				}

			}
		} catch (Exception e) {
			// A failure mid-loop keeps the nodes already added; the rest of the result set is
			// dropped.
			logger.error(
			        "Exception Occured in proActiveImpactAnalysisData method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Project orphan sources targets data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray projectOrphanSourcesTargetsData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Assigned as the first step of the try, before anything that can fail, so the method
		// hands back an array rather than null.
		JSONArray array = null;

		try {
			array = new JSONArray();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.projectorphansourcestargetsdatasummary"));
			rs = pstm.executeQuery();
			// Each row carries both the orphan target count and the orphan source count for one
			// project.
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				subChartOneObj.put("NODE_ID", rs.getString("proj_id"));
				subChartOneObj.put("NODE_NAME", rs.getString("PROJ_NAME"));
				subChartOneObj.put("ORPHAN_TARGETS",
				        rs.getString("COUNT_ORPHAN_TARGETS"));
				subChartOneObj.put("ORPHAN_SOURCES",
				        rs.getString("COUNT_ORPHAN_SOURCES"));
				// No colour is attached; the two counts form a paired series per project.
				array.put(subChartOneObj);
			}
		} catch (Exception e) {
			logger.error(
			        "Exception Occured in projectBreakupSummaryData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Mm test cases status chart data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray mmTestCasesStatusChartData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Filled in the try before any database call, so the returned value is an array even when
		// the query fails.
		JSONArray array = null;
		int i = 0;

		try {
			array = new JSONArray();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.mmtestcasesstatuschartdatasummary"));
			// Both object-type ids are AMMObjectTypes string constants parsed to int for binding
			// at positions 1 and 2; a non-numeric constant would raise NumberFormatException,
			// which the catch logs.
			pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				// Nodes are grouped by test-case status, with the status id as NODE_ID.
				subChartOneObj.put("NODE_ID", rs.getString("STATUS_ID"));
				subChartOneObj.put("NODE_NAME", rs.getString("STATUS_TYPE"));
				subChartOneObj
				        .put("NODE_COUNT", rs.getString("COUNT_TESTCASES"));
				// Uses the 34-entry general palette; a 35th status would reuse the first colour.
				subChartOneObj.put("COLOR", colorsBucket[i]);
				array.put(subChartOneObj);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}

		} catch (Exception e) {
			logger.error(
			        "Exception Occured in mmTestCasesStatusChartData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Project test cases chart data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray projectTestCasesChartData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = null;
		int i = 0;
		try {
			array = new JSONArray();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.projecttestcaseschartdatasummary"));
			// Same two object-type ids as the status chart, bound in the same order.
			pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				// Nodes here are projects, each with its test-case count.
				subChartOneObj.put("NODE_ID", rs.getString("proj_id"));
				subChartOneObj.put("NODE_NAME", rs.getString("PROJ_NAME"));
				subChartOneObj
				        .put("NODE_COUNT", rs.getString("COUNT_TESTCASES"));
				subChartOneObj.put("COLOR", colorsBucket[i]);
				array.put(subChartOneObj);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}

		} catch (Exception e) {
			logger.error(
			        "Exception Occured in projectTestCasesChartData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Mm user test cases chart data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray mmUserTestCasesChartData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = null;
		int i = 0;
		try {
			array = new JSONArray();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.mmusertestcaseschartdata"));
			// Binding matches the other test-case charts, so all three stored queries must take
			// these two int parameters first.
			pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				// Nodes here are users, keyed by user id.
				subChartOneObj.put("NODE_ID", rs.getString("USER_ID"));
				subChartOneObj.put("NODE_NAME", rs.getString("USER_NAME"));
				subChartOneObj
				        .put("NODE_COUNT", rs.getString("COUNT_TESTCASES"));
				subChartOneObj.put("COLOR", colorsBucket[i]);
				array.put(subChartOneObj);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured in mmUserTestCasesChartData method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Load system overview data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray loadSystemOverviewData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		int i = 0;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemoverviewdata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject _jsonObject = new JSONObject();
				// Uses a lower-case "id" key rather than NODE_ID, so consumers of the system
				// charts read a different key from the project charts.
				_jsonObject.put("id", rs.getString("SYSTEM_ID"));
				_jsonObject.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
				_jsonObject
				        .put("COLUMN_COUNT", rs.getString("COUNT_COLUMNS"));
				// Colours follow the 34-entry general palette and wrap at its end.
				_jsonObject.put("COLOR", colorsBucket[i]);
				array.put(_jsonObject);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemOverviewData method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Load system details data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray loadSystemDetailsData(JSONObject queryPredicate) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			// showHidden defaults to false when absent; get returns an Object, so a value that is
			// not a Boolean, such as the string "true", makes the cast throw ClassCastException,
			// which the catch logs, giving an empty array.
			boolean showHiddenEnvs = queryPredicate.has("showHidden") ? (boolean) queryPredicate.get("showHidden") : false;
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemdetailsdata"));
			// The visibility list is bound as one string: "1,0" when hidden environments are
			// requested, "1" otherwise; how the stored SQL consumes that list is set in the query
			// text.
			pstm.setString(1, showHiddenEnvs ? "1,0" : "1");
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				subChartOneObj.put("id", rs.getString("SYSTEM_ID"));
				subChartOneObj.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
				subChartOneObj.put("ENVIRONMENTS_COUNT",
				        rs.getString("COUNT_ENVIRONMENTS"));
				subChartOneObj.put("TABLES_COUNT",
				        rs.getString("COUNT_TABLES"));
				subChartOneObj.put("COLUMNS_COUNT",
				        rs.getString("COUNT_COLUMNS"));
				// Environment, table and column counts per system, with no colour.
				array.put(subChartOneObj);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemDetailsData method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Returns one page of system or environment statistics, chosen by the request's object type,
	 * limited by its from and to indexes and filtered through the caller's access parameters.
	 */
	public JSONArray loadMetadataStatisticsByObjectType(JSONObject queryPredicate, boolean checkUserAssignment, SystemManagerSearchRequest reqParams) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		try {
			// The object type decides both which query is prepared and which columns are read for
			// each row.
			int objectTypeId = reqParams.getObjectTypeId();
			// Page bounds are bound last, after every access parameter.
			long posFrom = reqParams.getFromIndex();
			long posTo = reqParams.getToIndex();
			con = ADSConnectionPool.getConnection();
			boolean showHiddenEnvs = queryPredicate.has("showHidden") ? (boolean) queryPredicate.get("showHidden") : false;

			// Only the system type id picks the system query; every other type id falls through to
			// the environment query.
			if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
				pstm = con.prepareStatement(QueryReader
				        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemdetailsdataorderbycolumns"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.reportingdashboards.dao.loadenvironmentdetailsdataorderbycolumns"));
			}
			// Running 1-based bind index; each increment precedes exactly one setter, so the order
			// of setters must match the order of placeholders in the stored SQL.
			int pos = 0;
			int checkUserAccess = 0;
			// Access flag: 1 when there is no user, assignment checks are off, or the user holds
			// the com.ads.master permission; 0 otherwise. AppSecurity is consulted only when the
			// first two tests fail.
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}
			// First access block at positions 1 to 6: flag, environment type id, user type id,
			// user id, role type id, user id.
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_USER_ID); 
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty()); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty()); 
			// The same six-value block repeats at positions 7 to 12.
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_USER_ID); 
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty()); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty()); 
			// System queries carry a third block: the visibility list at 13 and six more access
			// values at 14 to 19, so the page bounds land at 20 and 21; environment queries place
			// them at 13 and 14.
			if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
				pos = pos + 1;
				// Same "1,0" or "1" encoding as loadSystemDetailsData; the environment query never
				// receives it.
				pstm.setString(pos, showHiddenEnvs ? "1,0" : "1");
				pos = pos + 1;
				pstm.setInt(pos,checkUserAccess);
				pos = pos + 1;
				pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID); 
				pos = pos + 1;
				pstm.setString(pos,AMMObjectTypes.ADS_USER_ID); 
				pos = pos + 1;
				pstm.setString(pos,userIdOrEmpty()); 
				pos = pos + 1;
				pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pos = pos + 1;
				pstm.setString(pos,userIdOrEmpty()); 
			}
			pos = pos + 1;
			// For example, fromIndex 0 and toIndex 25 are bound as the last two parameters, after
			// 19 or 12 earlier ones depending on the type.
			pstm.setLong(pos, posFrom);
			pos = pos + 1;
			pstm.setLong(pos, posTo);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject subChartOneObj = new JSONObject();
				// Environment rows also carry their parent system's id and name; system rows carry
				// only their own.
				if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
					subChartOneObj.put("OBJECT_ID", rs.getString("SYSTEM_ID"));
					subChartOneObj.put("OBJECT_NAME", rs.getString("SYSTEM_NAME"));
				} else {
					subChartOneObj.put("OBJECT_ID", rs.getString("SCE_ID"));
					subChartOneObj.put("OBJECT_NAME", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					subChartOneObj.put("PARENT_OBJECT_ID", rs.getString("SYSTEM_ID"));
					subChartOneObj.put("PARENT_OBJECT_NAME", rs.getString("SYSTEM_NAME"));
				}
				// All three counts are read for both object types, so both stored queries must
				// expose these column names.
				subChartOneObj.put("ENVIRONMENTS_COUNT", rs.getString("COUNT_ENVIRONMENTS"));
				subChartOneObj.put("TABLES_COUNT", rs.getString("COUNT_TABLES"));
				subChartOneObj.put("COLUMNS_COUNT", rs.getString("COUNT_COLUMNS"));
				array.put(subChartOneObj);
			}
		} catch (Exception e) {
			// A failure returns the rows already built, possibly an empty page.
			logger.error("Exception Occured in loadMetadataStatisticsByObjectType method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}
	
	
	/**
	 * Load system usage in mappings data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray loadSystemUsageInMappingsData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		int i = 0;
		try {

			// Takes no parameters; usage counts are computed across all systems by the stored
			// query.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemusageinmappingsdata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject _jsonObject = new JSONObject();
				// Same lower-case "id" key as the system overview chart.
				_jsonObject.put("id", rs.getString("SYSTEM_ID"));
				_jsonObject.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
				_jsonObject.put("MAPPING_USAGE_COUNT",
				        rs.getString("MAPPING_USAGE_COUNT"));
				// Colours wrap after 34 systems.
				_jsonObject.put("COLOR", colorsBucket[i]);
				array.put(_jsonObject);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}
		} catch (Exception e) {
			logger.error(
			        "Exception Occured in loadSystemUsageInMappingsData method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}
	
	/**
	 * Load column usage in mappings by object type.
	 * 
	 * @return the JSON array
	 */
	public JSONArray loadColumnUsageInMappingsByObjectType(boolean checkUserAssignment, SystemManagerSearchRequest reqParams) {
		// Handles stay null until opened, letting the finally block release only what exists.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		int i = 0;
		try {	
			// The object type picks the grouping applied by the placeholder substitution below.
			int objectTypeId = reqParams.getObjectTypeId();
			long posFrom = reqParams.getFromIndex();
			long posTo = reqParams.getToIndex();
			con = ADSConnectionPool.getConnection();
			// The stored SQL contains %COLUMNNAMES% and %GROUPBYNAMES% markers that must be
			// replaced before preparing.
			String query = QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadColumnUsageInMappingsByObjectType");
			// The environment type groups usage by environment name and SCE id; any other type
			// groups by system name and id. Only these fixed fragments are written into the text,
			// never request values.
			if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				query = query.replace("%COLUMNNAMES%","MUD.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, MUD.SCE_ID OBJECT_ID");
				query = query.replace("%GROUPBYNAMES%","MUD.SYSTEM_ENVIRONMENT_NAME , MUD.SCE_ID ");
				
			} else {
				query = query.replace("%COLUMNNAMES%","MUD.system_name OBJECT_NAME, MUD.system_id OBJECT_ID");
				query = query.replace("%GROUPBYNAMES%","MUD.system_name , MUD.system_id");
			} 
			// Prepared after substitution, so bind positions count only the placeholders left in
			// the finished text.
			pstm = con.prepareStatement(query);
			int pos = 0;
			int checkUserAccess = 0;
			// Same access rule as the statistics method: no user, no assignment check, or the
			// com.ads.master permission gives 1.
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}
			// Binding order: six environment access values at 1 to 6, then flag, user id, project
			// type id, role type id and user id at 7 to 11, then page bounds at 12 and 13.
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_USER_ID); 
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty()); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			// The second block serves project access, so it carries the project type id instead of
			// the environment and user type ids.
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.MM_PROJECT_ID); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty()); 
			pos = pos + 1;
			pstm.setLong(pos, posFrom);
			pos = pos + 1;
			pstm.setLong(pos, posTo);
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject _jsonObject = new JSONObject();
				// OBJECT_ID and OBJECT_NAME are the aliases introduced by the %COLUMNNAMES%
				// substitution, so the same reads work for both groupings.
				_jsonObject.put("OBJECT_ID", rs.getString("OBJECT_ID"));
				_jsonObject.put("OBJECT_NAME", rs.getString("OBJECT_NAME"));
				_jsonObject.put("MAPPING_USAGE_COUNT", rs.getString("MAPPING_USAGE_COUNT"));
				// Colours cycle over the 34-entry palette from the first row of each page, so the
				// same object can get a different colour on another page.
				_jsonObject.put("COLOR", colorsBucket[i]);
				array.put(_jsonObject);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadColumnUsageInMappingsByObjectType method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}
	
	/**
	 * Load system sensitive data.
	 * 
	 * @return the JSON array
	 */
	public static JSONArray loadSystemSensitiveData() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		int i = 0;
		try {

			// Takes no parameters; one row per system with its count of sensitive-data-flagged
			// items.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemsensitivedata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject _jsonObject = new JSONObject();
				_jsonObject.put("id", rs.getString("SYSTEM_ID"));
				_jsonObject.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
				// SDI_COUNT is kept as a string like the other counts.
				_jsonObject.put("SDI_COUNT", rs.getString("SDI_COUNT"));
				// Colours wrap after 34 systems.
				_jsonObject.put("COLOR", colorsBucket[i]);
				array.put(_jsonObject);
				i++;
				if (i >= colorsBucket.length) {
					i = 0;
				}
			}
		} catch (Exception e) {
			logger.error(
			        "Exception Occured in loadSystemSensitiveData method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Load system overview by id.
	 * 
	 * @param systemId
	 *            the system id
	 * @return the list of columns
	 */
	public static List<TableColumnVo> loadSystemOverviewById(String systemId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Used only to turn the created and modified timestamps into display strings.
		CommonDao commonDao = new CommonDao();
		// Returned even when the query fails, possibly empty or partly filled.
		List<TableColumnVo> columnDetList = new ArrayList<>();
		int i = 0;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemoverviewbyid"));
			// systemId is bound as a string here, whereas getsystemUtilizationData parses it to
			// int first.
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				TableColumnVo tableColumnVo = new TableColumnVo();
				String tabName1 = rs.getString("TABLE_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String length = rs.getString("COL_LENGTH");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				// Timestamps are read as Timestamp and formatted by CommonDao, unlike
				// loadSystemTablesById, which keeps the driver's string form.
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs
				        .getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String columnClass = rs.getString("COLUMN_CLASS");
				String columnAlias = rs.getString("COLUMN_ALIAS");
				tableColumnVo.setSysEnvName(envName1);
				// System name is read straight from the row without a local variable; it lands in
				// the same VO as the other fields.
				tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tableColumnVo.setTableName(tabName1);
				tableColumnVo.setColumnName(columnName);
				tableColumnVo.setColumnDataType(dataType);
				tableColumnVo.setColumnDefination(colDef);
				tableColumnVo.setColumnLength(length);
				tableColumnVo.setCreatedBy(createdBy);
				tableColumnVo.setCreatedDateTime(createdTime);
				tableColumnVo.setLastModifiedBy(modifiedBy);
				tableColumnVo.setLastModifiedDateTime(modifiedTime);
				tableColumnVo.setLogicalColumnName(logicalColumnName);
				// trim is called on comment, class and alias; a null in any of these columns
				// throws NullPointerException, which the catch logs, leaving the list with the
				// rows read before it.
				tableColumnVo.setColumnComments(colComments.trim());
				tableColumnVo.setColumnClass(columnClass.trim());
				tableColumnVo.setColumnAlias(columnAlias.trim());
				columnDetList.add(tableColumnVo);

			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemOverviewById method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return columnDetList;
	}

	/**
	 * Load system environments by id.
	 * 
	 * @param systemId
	 *            the system id
	 * @return the list of environments
	 */
	public static List<SystemEnvironmentVO> loadSystemEnvironmentsById(
	        String systemId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Formats the modified and created timestamps of each environment row.
		CommonDao commonDao = new CommonDao();
		List<SystemEnvironmentVO> systemEnvDetList = new ArrayList<>();
		int i = 0;
		// Reassigned for every row, so each list entry is a distinct object.
		SystemEnvironmentVO systemEnvironmentVo;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
			        .prepareStatement(QueryReader
			                .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemenvironmentsbyid"));
			// systemId is bound as a string, the same way as in loadSystemOverviewById.
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				// Read with getInt and turned back into a string for the VO; a SQL NULL becomes 0
				// under the JDBC rule, and so "0".
				int sysId = rs.getInt("SYSTEM_ID");
				String name = rs.getString("SYSTEM_NAME");
				String ipadd = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String DBMSName = rs.getString("DBMS_NAME");
				String dbInstSchma = rs.getString("DBMS_INSTANCE_SCHEMA");
				Timestamp loadedtime = rs
				        .getTimestamp("LAST_MODIFIED_DATE_TIME");
				// Modified time is formatted before the created time, but both go through the same
				// CommonDao helper.
				String lastloadedtime = commonDao.getDateString(loadedtime);
				Timestamp createdTime = rs.getTimestamp("CREATED_DATETIME");
				String createdDatetime = commonDao.getDateString(createdTime);
				String createdBy = rs.getString("CREATED_BY");
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				systemEnvironmentVo = new SystemEnvironmentVO();
				systemEnvironmentVo.setSysEnvironmentName(envName);
				systemEnvironmentVo.setSysEnvironmentType(envType);
				systemEnvironmentVo.setIpAddress(ipadd);
				systemEnvironmentVo.setPort(port);
				systemEnvironmentVo.setSystemId(sysId + "");
				systemEnvironmentVo.setSystemName(name);
				systemEnvironmentVo.setDBMSName(DBMSName);
				systemEnvironmentVo.setLastModifiedDateTime(lastloadedtime);
				systemEnvironmentVo.setLastModifiedBy(modifiedBy);
				systemEnvironmentVo.setCreatedBy(createdBy);
				systemEnvironmentVo.setCreatedDateTime(createdDatetime);
				systemEnvironmentVo.setDBMSInstanceSchema(dbInstSchma);
				// Connection details such as IP address, port and schema are copied as plain
				// strings without checks.
				systemEnvDetList.add(systemEnvironmentVo);

			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemOverviewById method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return systemEnvDetList;
	}

	/**
	 * Lists the tables of one system, each as a TablesVo filled straight from the row.
	 */
	public static List<TablesVo> loadSystemTablesById(String systemId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TablesVo> systemTablesDetList = new ArrayList<>();
		int i = 0;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
			        .prepareStatement(QueryReader
			                .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemtablesbyid"));
			// systemId is bound as a string, matching the other by-id loaders of systems.
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				TablesVo tablesVo = new TablesVo();
				// System id comes from the argument rather than from the row.
				tablesVo.setSystemId(systemId);
				tablesVo.setSystemName(rs.getString("system_name"));
				tablesVo.setEnvName(rs.getString("SYSTEM_ENV_NAME"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
				// Dates stay in the driver's string form here, not formatted through CommonDao.
				tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tablesVo.setLastModifiedDateTime(rs
				        .getString("LAST_MODIFIED_DATE_TIME"));
				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				// TABLE_CLASS goes through ApplicationUtil.replaceHTMLEscapeCharacters before it
				// is stored.
				tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));				
				// ROOT_TABLE text is converted by ApplicationUtil.parseBoolean with false passed
				// as the fallback.
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
				systemTablesDetList.add(tablesVo);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemOverviewById method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return systemTablesDetList;
	}

	/**
	 * Mapping manager statistics.
	 * 
	 * @return the JSON object
	 */
	public static JSONObject mappingManagerStatistics() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject _jsonObject = new JSONObject();
		try {

			// Returns a single JSON object of counters rather than an array.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.mmstatistics"));
			rs = pstm.executeQuery();
			// Expects one summary row; if several arrive, each writes the same keys so the last
			// row wins, and with none the object stays empty.
			while (rs.next()) {

				_jsonObject.put("projectCount", rs.getString("PROJECT_COUNT"));
				_jsonObject.put("subjectCount", rs.getString("SUBJECT_COUNT"));
				_jsonObject.put("mapCount", rs.getString("MAP_COUNT"));
				_jsonObject.put("srcTableCount", rs.getString("SRC_TAB_COUNT"));
				_jsonObject.put("tgtTableCount", rs.getString("TGT_TAB_COUNT"));
				// The possible-truncation count sits beside the table counts under the key
				// possibleTruncationCount.
				_jsonObject.put("possibleTruncationCount",
				        rs.getString("POSSIBLE_TRUNC_COUNT"));
				_jsonObject.put("userCount", rs.getString("USER_COUNT"));

			}
		} catch (Exception e) {
			logger.error("Exception Occured in mappingManagerStatistics method",
			        e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return _jsonObject;
	}

	/**
	 * Load integration proj summary.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadIntegrationProjSummary(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Each entry is a raw HashMap keyed by display field names.
		ArrayList<HashMap> integrationProjSummaryList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Null, empty or "undefined" in any case selects the unfiltered query; any other value
			// is treated as a numeric project id.
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getintegrationprojectsummary"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getintegrationprojectsummarywhrpid"));
				// Integer.parseInt throws NumberFormatException for a non-numeric id; only
				// SQLException is caught, so it reaches the caller after the finally block
				// releases the connection.
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("mapName", rs.getString("map_name"));
				hashMap.put("projName", rs.getString("PROJ_NAME"));
				hashMap.put("mapSpecVersion",
				        rs.getString("map_spec_version"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				// Composite key "project:subject:map", e.g. project 12, subject 4, map 88 gives
				// "12:4:88".
				hashMap.put(
				        "mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":"
				                + rs.getString("map_id"));

				integrationProjSummaryList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadIntegrationProjSummary",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return integrationProjSummaryList;
	}

	/**
	 * Load mapping summaryby state.
	 * 
	 * @param stateId
	 *            the stateId
	 * @return ArrayList
	 */
	public ArrayList loadMappingSummarybyState(String stateId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> mappingSummarybyStateList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// The same three values mean no state filter; anything else is parsed as the state id.
			if (stateId == null || stateId.equalsIgnoreCase("")
			        || stateId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsummarybystate"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingsummarybystatewhrpid"));
				// A non-numeric state id raises NumberFormatException, which passes the
				// SQLException catch and reaches the caller.
				pstm.setInt(1, Integer.parseInt(stateId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("mapName", rs.getString("map_name"));
				hashMap.put("projName", rs.getString("PROJ_NAME"));
				hashMap.put("mapSpecVersion",
				        rs.getString("map_spec_version"));
				// State rows carry the state name in addition to the fields of the project
				// summary.
				hashMap.put("stateName", rs.getString("STATE_NAME"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				// Key built the same way as in loadIntegrationProjSummary, so callers can parse
				// either list alike.
				hashMap.put(
				        "mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":"
				                + rs.getString("map_id"));

				mappingSummarybyStateList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadMappingSummarybyState",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mappingSummarybyStateList;
	}

	/**
	 * Load mapping status dtls.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadMappingStatusDtls(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> mappingStatusDtlsList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Empty, null or "undefined" give the all-projects status query.
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingstatusdtls"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingstatusdtlswhrpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("mapName", rs.getString("map_name"));
				hashMap.put("projName", rs.getString("PROJ_NAME"));
				// MAP_VERSION is stored under mapSpecVersion and MAP_STATUS under stateName, the
				// key names used by the state summary list.
				hashMap.put("mapSpecVersion", rs.getString("MAP_VERSION"));
				hashMap.put("stateName", rs.getString("MAP_STATUS"));
				// The published marker is passed through as the raw column text.
				hashMap.put("isMapPublished", rs.getString("MAP_PUBLISHED"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				hashMap.put(
				        "mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":"
				                + rs.getString("map_id"));

				mappingStatusDtlsList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadMappingStatusDtls",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mappingStatusDtlsList;
	}

	/**
	 * Load project summaryfor mappings.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadProjectSummaryforMappings(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> projectSummaryMappingsList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Selects the unfiltered project-mapping query for null, empty or "undefined".
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojectmappings"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojectmappingswhrpid"));
				// Only the filtered query takes a parameter, the project id at position 1.
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("mapName", rs.getString("map_name"));
				hashMap.put("projName", rs.getString("PROJ_NAME"));
				hashMap.put("mapSpecVersion",
				        rs.getString("map_spec_version"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				hashMap.put(
				        "mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":"
				                + rs.getString("map_id"));

				projectSummaryMappingsList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadProjectSummaryforMappings",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return projectSummaryMappingsList;
	}

	/**
	 * Load project summaryfor subjects.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadProjectSummaryforSubjects(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> projectSubjectList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Same null, empty or "undefined" rule picks the unfiltered subject query.
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojectsubjects"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojectsubjectswhrpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("projName", rs.getString("PROJ_NAME"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				// Subject rows have no map, so the third part is the fixed "-1", e.g. project 12
				// and subject 4 give "12:4:-1".
				hashMap.put("mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":" + "-1");

				projectSubjectList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadProjectSummaryforSubjects",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return projectSubjectList;
	}

	/**
	 * Load project summaryfor assigned users.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadProjectSummaryforAssignedUsers(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> projectAssignedUsersList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Same rule for choosing between the all-projects and single-project assigned-user
			// queries.
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojectassignedusers"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getprojectassigneduserswhrpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("projName", rs.getString("PROJ_NAME"));
				hashMap.put("assignedUsers",
				        rs.getString("COUNT_ASSGND_USERS"));
				// The middle part here is the user id, not a subject id, e.g. "12:7:-1" for
				// project 12 and user 7.
				hashMap.put("mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("USER_ID") + ":" + "-1");

				projectAssignedUsersList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadProjectSummaryforAssignedUsers",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return projectAssignedUsersList;
	}

	/**
	 * Load mapping assignments.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadMappingAssignments(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> mappingAssignmentsList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Same rule picks the unfiltered assignment query.
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingassignments"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmappingassignmentswhrpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("projectName", rs.getString("PROJ_NAME"));
				hashMap.put("mapName", rs.getString("map_name"));
				hashMap.put("mapDescription", rs.getString("map_description"));
				// Full names of assignee and last modifier come from the query as display text,
				// not user ids.
				hashMap.put("assigneFullname", rs.getString("ASSIGNEFULLNAME"));
				hashMap.put("responsibles", rs.getString("RESPONSIBLES"));
				hashMap.put("assignmentStatus", rs.getString("ASSIGNMENTSTATUS"));
				hashMap.put("lastModified", rs.getString("LASTMODIFIEDBYFULLNAME"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				hashMap.put(
				        "mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":"
				                + rs.getString("map_id"));

				mappingAssignmentsList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadMappingAssignments",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mappingAssignmentsList;
	}

	/**
	 * Load pro active impact analysis.
	 * 
	 * @param projId
	 *            the projId
	 * @return ArrayList
	 */
	public ArrayList loadProactiveImpactAnalysis(String projId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<HashMap> proactiveImpactAnalysisList = new ArrayList<>();
		HashMap hashMap;

		try {
			con = ADSConnectionPool.getConnection();

			// Same rule picks the unfiltered impact query.
			if (projId == null || projId.equalsIgnoreCase("")
			        || projId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getproactiveimpactanalysis"));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getproactiveimpactanalysiswhrpid"));
				pstm.setInt(1, Integer.parseInt(projId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				hashMap = new HashMap();

				hashMap.put("projectName", rs.getString("PROJ_NAME"));
				hashMap.put("mapName", rs.getString("map_name"));
				hashMap.put("srcTableName", rs.getString("src_table_name"));
				hashMap.put("tgtTableName", rs.getString("tgt_table_name"));
				hashMap.put("srcColumnName", rs.getString("src_column_name"));
				hashMap.put("tgtColumnName", rs.getString("tgt_column_name"));
				// Source and target lengths and precisions are carried side by side so a grid can
				// compare them per column pair.
				hashMap.put("srcColLength", rs.getString("src_col_length"));
				hashMap.put("tgtColLength", rs.getString("tgt_col_length"));
				hashMap.put("srcColPrecision",
				        rs.getString("src_col_precision"));
				hashMap.put("tgtColPrecision",
				        rs.getString("tgt_col_precision"));
				hashMap.put("mapSpecVersion",
				        rs.getString("map_spec_version"));
				hashMap.put("mapSeqId", rs.getString("map_seq_id"));
				hashMap.put("subjectName", rs.getString("SUBJECT_NAME"));
				// A four-part key that adds the sequence id, e.g. "12:4:88:3", since one map
				// yields several impact rows.
				hashMap.put(
				        "mapId",
				        rs.getString("PROJ_ID") + ":"
				                + rs.getString("SUBJECT_ID") + ":"
				                + rs.getString("map_id") + ":"
				                + rs.getString("map_seq_id"));

				proactiveImpactAnalysisList.add(hashMap);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadProactiveImpactAnalysis",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return proactiveImpactAnalysisList;
	}

	/**
	 * Load project orphan sources targets details summary grid.
	 * 
	 * @param projId
	 *            the proj id
	 * @param mapOrphanGridHeaderString
	 *            the map orphan grid header string
	 * @param detailsType
	 *            the details type
	 * @return the map
	 * @throws DaoException
	 *             if the query fails
	 */
	public Map<String, List> loadProjectOrphanSourcesTargetsDetailsSummaryGrid(
	        String projId, String mapOrphanGridHeaderString, String detailsType) throws DaoException 
	{
		// Row id to list of cell strings in header order; LinkedHashMap keeps result-set order,
		// and a repeated row id replaces the earlier list while keeping its first position.
		Map<String, List> projectOrphanMapSpecList = new LinkedHashMap<String, List>();
		List<String> headerValueList = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// Header names come as one comma-separated string, e.g. "projectName,mapName,SrcSDIFlag";
		// split keeps their order and does not trim, so spaces stay part of the names.
		List<String> alPostHeaderList = Arrays.asList(mapOrphanGridHeaderString
		        .split(","));
		// Maps each header name to a result column; the three name headers are set explicitly
		// afterwards, overriding anything the helper returned for them.
		HashMap<String, String> hmAlPostHeadersList = ApplicationUtil
		        .actualHeaderHMList(alPostHeaderList);

		hmAlPostHeadersList.put("projectName", "PROJECT_NAME");
		hmAlPostHeadersList.put("subjectName", "SUBJECT_NAME");
		hmAlPostHeadersList.put("mapName", "MAP_NAME");

		// Rebuilt for every row before the cells are read.
		String rowId = "";
		String query = "";

		try {
			con = ADSConnectionPool.getConnection();
			// detailsType is compared case-insensitively, so "sources" and "SOURCES" choose the
			// same query.
			if (detailsType.equalsIgnoreCase("SOURCES")) {
				query = QueryReader
				        .getDBQuery("com.brivonix.reportingdashboards.dao.loadprojectorphansourcesdetailssummarygrid");
			} else if (detailsType.equalsIgnoreCase("TARGETS")) {
				query = QueryReader
				        .getDBQuery("com.brivonix.reportingdashboards.dao.loadprojectorphantargetsdetailssummarygrid");
			}

			// A scroll-sensitive, read-only result set; the fetch size of 500 asks the driver to
			// pull rows in batches of that many.
			pstm = con.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE,
			        ResultSet.CONCUR_READ_ONLY);
			// projId is parsed here; a non-numeric id throws NumberFormatException, which the
			// SQLException handler does not catch.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setFetchSize(500);
			rs = pstm.executeQuery();

			while (rs.next()) {
				headerValueList = new ArrayList<String>();
				// Four-part id built from project, subject, map and sequence, e.g. "12:4:88:3".
				rowId = rs.getString("PROJECT_ID") + ":"
				        + rs.getString("SUBJECT_ID") + ":"
				        + rs.getString("MAP_ID") + ":"
				        + rs.getString("map_seq_id");
				for (String gridHeader : alPostHeaderList) {
					// Every header must have a mapping: a missing one yields null, and the
					// equalsIgnoreCase call on it throws NullPointerException, which leaves the
					// method uncaught.
					String dbColumn = hmAlPostHeadersList.get(gridHeader);
					// MAP_SEQ_ID is read as int and ROW_ORDER as float before turning into text,
					// so a row order of 3 becomes "3.0" and 2.5 becomes "2.5".
					if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
						headerValueList.add(rs.getInt(dbColumn) + "");
					} else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
						headerValueList.add(rs.getFloat(dbColumn) + "");
					} else if (!dbColumn.equals("-") && !dbColumn.equals("slNo")) {
						if (dbColumn.equalsIgnoreCase("MAP_NAME")) {
							// The map name is shown with its version, e.g. "OrderLoad(3)".
							headerValueList.add(rs.getString(dbColumn) + "("
							        + rs.getString("MAP_VERSION") + ")");
						} else {
							String dbValue = rs.getString(dbColumn);
							// The test uses the grid header name, not the column; for these flag
							// headers only "Y" in any case becomes "1", while null, "N" or any
							// other text becomes "0".
							if (gridHeader.equalsIgnoreCase("SrcColIdentityFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcColNullableFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcSDIFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcNaturalKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcPrimaryKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("TgtPrimaryKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("TgtNaturalKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("TgtColNullableFlag")
							        || gridHeader.equalsIgnoreCase("TgtSdiFlag")
							        || gridHeader.equalsIgnoreCase("Status")
							        || gridHeader
							                .equalsIgnoreCase("TgtBusinessKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcBusinessKeyFlag")) {
								if (dbValue == null) {
									dbValue = "0";
								} else if (dbValue.equalsIgnoreCase("Y")) {
									dbValue = "1";
								} else {
									dbValue = "0";
								}
							}
							headerValueList.add(dbValue);
						}
					}
				}
				projectOrphanMapSpecList.put(rowId, headerValueList);
			}
		} catch (SQLException sqlException) {
			// The log text passes through ApplicationUtil.escapeJava; the DaoException that
			// follows carries the SQL message so the caller must handle the failure.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : loadProjectOrphanSourcesTargetsDetailsSummaryGrid "
			        + "with projId:" + projId + " detailsType: " + detailsType+ sqlException));
			throw new DaoException("Exception occured in method : loadProjectOrphanSourcesTargetsDetailsSummaryGrid "
			        + "with projId:" + projId + " detailsType: " + detailsType+ sqlException.getMessage());
		} 
		finally {
			// Runs before the DaoException propagates, so the connection goes back to the pool
			// either way.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectOrphanMapSpecList;
	}

	/**
	 * Load project orphan targets details summary grid.
	 * 
	 * @param projId
	 *            the proj id
	 * @param mapOrphanGridHeaderString
	 *            the map orphan grid header string
	 * @return the map
	 * @throws DaoException
	 *             if the query fails
	 */
	public Map<String, List> loadProjectOrphanTargetsDetailsSummaryGrid(
	        String projId, String mapOrphanGridHeaderString) throws DaoException 
	{
		// Result map with the same shape as in the combined orphan method: row id to ordered cell
		// list.
		Map<String, List> projectOrphanMapSpecList = new LinkedHashMap<String, List>();
		List<String> headerValueList = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> alPostHeaderList = Arrays.asList(mapOrphanGridHeaderString
		        .split(","));
		HashMap<String, String> hmAlPostHeadersList = ApplicationUtil
		        .actualHeaderHMList(alPostHeaderList);

		// The three name headers are fixed here as well, overriding the helper's mapping.
		hmAlPostHeadersList.put("projectName", "PROJECT_NAME");
		hmAlPostHeadersList.put("subjectName", "SUBJECT_NAME");
		hmAlPostHeadersList.put("mapName", "MAP_NAME");

		String rowId = "";
		String query = "";

		try {
			con = ADSConnectionPool.getConnection();
			// Always the targets query; no details type is taken.
			query = QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadprojectorphantargetsdetailssummarygrid");

			pstm = con.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE,
			        ResultSet.CONCUR_READ_ONLY);
			// Non-numeric projId raises NumberFormatException, outside the SQLException handler.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setFetchSize(500);
			rs = pstm.executeQuery();

			while (rs.next()) {
				headerValueList = new ArrayList<String>();
				// Row ids follow the same four-part pattern as the combined method.
				rowId = rs.getString("PROJECT_ID") + ":"
				        + rs.getString("SUBJECT_ID") + ":"
				        + rs.getString("MAP_ID") + ":"
				        + rs.getString("map_seq_id");
				for (String gridHeader : alPostHeaderList) {
					String dbColumn = hmAlPostHeadersList.get(gridHeader);
					// Cell conversion matches the combined method: int sequence, float row order,
					// skipped "-" and "slNo" columns.
					if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
						headerValueList.add(rs.getInt(dbColumn) + "");
					} else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
						headerValueList.add(rs.getFloat(dbColumn) + "");
					} else if (!dbColumn.equals("-") && !dbColumn.equals("slNo")) {
						if (dbColumn.equalsIgnoreCase("MAP_NAME")) {
							headerValueList.add(rs.getString(dbColumn) + "("
							        + rs.getString("MAP_VERSION") + ")");
						} else {
							String dbValue = rs.getString(dbColumn);
							// Same flag set as the combined method, listed in a different order;
							// the result is the same "1"/"0" mapping.
							if (gridHeader.equalsIgnoreCase("SrcColIdentityFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcColNullableFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcSDIFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcNaturalKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("TgtPrimaryKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("TgtNaturalKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcPrimaryKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("TgtColNullableFlag")
							        || gridHeader.equalsIgnoreCase("TgtSdiFlag")
							        || gridHeader.equalsIgnoreCase("Status")
							        || gridHeader
							                .equalsIgnoreCase("TgtBusinessKeyFlag")
							        || gridHeader
							                .equalsIgnoreCase("SrcBusinessKeyFlag")) {
								if (dbValue == null) {
									dbValue = "0";
								} else if (dbValue.equalsIgnoreCase("Y")) {
									dbValue = "1";
								} else {
									dbValue = "0";
								}
							}
							headerValueList.add(dbValue);
						}
					}
				}
				projectOrphanMapSpecList.put(rowId, headerValueList);
			}
		} catch (SQLException sqlException) {
			// The message is logged as built, then rethrown as DaoException with the SQL message
			// appended.
			logger.error("Exception occured in method : loadProjectOrphanTargetsDetailsSummaryGrid "
			        + "with projId:" + projId + sqlException);
			throw new DaoException("Exception occured in method : loadProjectOrphanTargetsDetailsSummaryGrid "
			        + "with projId:" + projId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectOrphanMapSpecList;
	}

	/**
	 * Load mmtc summarybystatus.
	 * 
	 * @param statusId
	 *            the statusId
	 * @return List
	 */
	public List<TestCasesVo> loadMMTCSummarybyStatus(String statusId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Assigned at the start of the try, before any database call, so the method returns a list
		// rather than null.
		List<TestCasesVo> testCasesList = null;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			// With no status only the two object-type ids are bound; with a status it is parsed
			// and bound third.
			if (statusId == null || statusId.equalsIgnoreCase("")
			        || statusId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybystatus"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybystatusbystatusid"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				// A non-numeric statusId throws NumberFormatException, which the SQLException
				// catch does not handle.
				pstm.setInt(3, Integer.parseInt(statusId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

				testCasesVo.setProjectId(rs.getString("project_id"));
				testCasesVo.setProjectName(rs.getString("project_name"));
				testCasesVo.setMapId(rs.getString("map_id"));
				testCasesVo.setMapName(rs.getString("map_name"));
				testCasesVo.setSubjectId(rs.getString("SUBJECT_ID"));
				testCasesVo.setSubjectName(rs.getString("SUBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				// EXTENDABLE is trimmed, then "y" in any case becomes "true" and anything else
				// "false"; a null column throws NullPointerException, which reaches the caller
				// since only SQLException is caught.
				testCasesVo.setExtendable(rs.getString("EXTENDABLE").trim()
				        .equalsIgnoreCase("y") ? "true" : "false");
				// "-1" after trimming becomes an empty string, e.g. " -1 " gives ""; otherwise the
				// untrimmed original is stored.
				testCasesVo.setExternalTestcaseId(rs
				        .getString("EXTERNAL_TESTCASE_ID").trim().equals("-1") ? ""
				        : rs.getString("EXTERNAL_TESTCASE_ID"));

				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));

				// Object id joins project, subject, map and test case, e.g. "12:4:88:501".
				testCasesVo.setObjectId(rs.getString("project_id") + ":"
				        + rs.getString("SUBJECT_ID") + ":"
				        + rs.getString("map_id") + ":"
				        + rs.getString("TESTCASE_ID"));

				testCasesList.add(testCasesVo);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadMMTCSummarybyStatus",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCasesList;
	}

	/**
	 * Load tc summarybyproject.
	 * 
	 * @param projectId
	 *            the projectId
	 * @return List
	 */
	public List<TestCasesVo> loadTCSummarybyProject(String projectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			// Null, empty or "undefined" select the all-projects test-case query.
			if (projectId == null || projectId.equalsIgnoreCase("")
			        || projectId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.loadtcsummarybyproject"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.loadtcsummarybyprojectbypid"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				// The project id goes third, after the two object-type ids every test-case query
				// takes.
				pstm.setInt(3, Integer.parseInt(projectId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

				testCasesVo.setProjectId(rs.getString("project_id"));
				testCasesVo.setProjectName(rs.getString("project_name"));
				testCasesVo.setMapId(rs.getString("map_id"));
				testCasesVo.setMapName(rs.getString("map_name"));
				testCasesVo.setSubjectId(rs.getString("SUBJECT_ID"));
				testCasesVo.setSubjectName(rs.getString("SUBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				// Same extendable and external-id conversions as the status summary.
				testCasesVo.setExtendable(rs.getString("EXTENDABLE").trim()
				        .equalsIgnoreCase("y") ? "true" : "false");
				testCasesVo.setExternalTestcaseId(rs
				        .getString("EXTERNAL_TESTCASE_ID").trim().equals("-1") ? ""
				        : rs.getString("EXTERNAL_TESTCASE_ID"));

				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));

				testCasesVo.setObjectId(rs.getString("project_id") + ":"
				        + rs.getString("SUBJECT_ID") + ":"
				        + rs.getString("map_id") + ":"
				        + rs.getString("TESTCASE_ID"));

				testCasesList.add(testCasesVo);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadTCSummarybyProject",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCasesList;
	}

	/**
	 * Load mmtc summarybyuser.
	 * 
	 * @param userId
	 *            the userId
	 * @return List
	 */
	public List<TestCasesVo> loadMMTCSummarybyUser(String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			// Null, empty or "undefined" select the query for all users.
			if (userId == null || userId.equalsIgnoreCase("")
			        || userId.equalsIgnoreCase("undefined")) {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybyuser"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			} else {
				pstm = con
				        .prepareStatement(QueryReader
				                .getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.loadmmtcsummarybyuserbyuserid"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				// The user id is bound as a string at both positions 3 and 4, without parsing.
				pstm.setString(3, userId);
				pstm.setString(4, userId);
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

				testCasesVo.setProjectId(rs.getString("project_id"));
				testCasesVo.setProjectName(rs.getString("project_name"));
				testCasesVo.setMapId(rs.getString("map_id"));
				testCasesVo.setMapName(rs.getString("map_name"));
				testCasesVo.setSubjectId(rs.getString("SUBJECT_ID"));
				testCasesVo.setSubjectName(rs.getString("SUBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				testCasesVo.setExtendable(rs.getString("EXTENDABLE").trim()
				        .equalsIgnoreCase("y") ? "true" : "false");
				// A null EXTERNAL_TESTCASE_ID throws NullPointerException on trim and reaches the
				// caller.
				testCasesVo.setExternalTestcaseId(rs
				        .getString("EXTERNAL_TESTCASE_ID").trim().equals("-1") ? ""
				        : rs.getString("EXTERNAL_TESTCASE_ID"));

				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));

				testCasesVo.setObjectId(rs.getString("project_id") + ":"
				        + rs.getString("SUBJECT_ID") + ":"
				        + rs.getString("map_id") + ":"
				        + rs.getString("TESTCASE_ID"));

				testCasesList.add(testCasesVo);

			}
		} catch (SQLException sqlException) {
			logger.error(
			        "Exception Occured during Method loadMMTCSummarybyStatus",
			        sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCasesList;
	}

	/**
	 * Lists the columns of one system with their sensitive-data flag and audit fields, one
	 * TableColumnVo per row.
	 */
	public static List<TableColumnVo> getsystemUtilizationData(String systemId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		List<TableColumnVo> systemSensitiveDetList = new ArrayList<>();
		// Formats the created and modified timestamps into display strings.
		CommonDao commonDao = new CommonDao();
		ResultSet rs = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con
			        .prepareStatement(QueryReader
			                .getDBQuery("com.brivonix.reportingdashboards.dao.systemsensitivedatadetails"));
			// systemId is parsed to int; a non-numeric value raises NumberFormatException, which
			// passes the SQLException catch and reaches the caller.
			pstm.setInt(1,Integer.parseInt(systemId));
			rs = pstm.executeQuery();
			while (rs.next())
			{		
				TableColumnVo tableColumnVo = new TableColumnVo();
				tableColumnVo.setSystemId(rs.getString("SYSTEM_ID"));
				tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tableColumnVo.setSysEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				tableColumnVo.setTableName(rs.getString("TABLE_NAME"));
				tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
				// SDI_FLAG is copied as raw column text, not converted to "1"/"0" as in the orphan
				// grids.
				tableColumnVo.setSdiFlag(rs.getString("SDI_FLAG"));
				tableColumnVo.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
				tableColumnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tableColumnVo.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				tableColumnVo.setCreatedBy(rs.getString("CREATED_BY"));
				systemSensitiveDetList.add(tableColumnVo);
			}			
		} 
		catch (SQLException sqlException) 
		{
			logger.error("Exception Occured in getPropertyDetails method", sqlException);
		} 
		finally
		{
			ADSConnectionPool.release(rs,pstm, con);
		}
		return systemSensitiveDetList;
	}
	
	/**
	 * Lists the mappings that use one system, with a usage count per mapping.
	 */
	public static List<MappingSpecificationVo> getSystemUsageMappingsData(String systemId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		List<MappingSpecificationVo> systemUsageMappingDetList = new ArrayList<>();
		ResultSet rs =null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
			        .prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.systemappingusagedetails"));
			// systemId must be numeric; here a parse failure is caught by the broad Exception
			// handler and only logged.
			pstm.setInt(1,Integer.parseInt(systemId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
				mappingSpecificationVo.setSrcSystemName(rs.getString("SYSTEM_NAME"));
				mappingSpecificationVo.setProjName(rs.getString("projectName"));
				// Map name plus version in brackets, e.g. "OrderLoad(3)".
				mappingSpecificationVo.setMapName(rs.getString("map_name")+"("+ rs.getString("map_spec_version")+")");
				// The usage count is stored in the VO's target-table row-count field.
				mappingSpecificationVo.setTargetTableRowCount(rs.getString("MAPPING_USAGE_COUNT"));
				systemUsageMappingDetList.add(mappingSpecificationVo);

			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemOverviewById method", e);
		} finally {
			ADSConnectionPool.release(rs,pstm, con);
		}
		return systemUsageMappingDetList;
	}
	

	/**
	 * Lists the mapping usages of one system or one environment, depending on objectTypeId,
	 * filtered by the caller's access and not paged.
	 */
	public JSONArray loadColumnUsageInMappingsDataByObjectType(boolean checkUserAssignment, String objectId, int objectTypeId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray environmentUsageMappings = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.reportingdashboards.dao.systemappingusagedetailsdashboardtable");
			// The environment type filters on the SCE id and any other type on the system id; each
			// fragment adds exactly one placeholder.
			if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				query = query.replace("%CONDITION%","AND SCE.SCE_ID = ?");
			} else {
				query = query.replace("%CONDITION%","AND SDD.SYSTEM_ID = ?");
			}
			int checkUserAccess = 0;
			// Access flag: 1 for no user, no assignment check or the com.ads.master permission.
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}
			// Binding order: six environment access values at 1 to 6, objectId at 7 for the
			// inserted condition, then flag, user id, project type id, role type id and user id at
			// 8 to 12.
			int pos = 0;
			pstm = con.prepareStatement(query);
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess ); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_USER_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			// objectId is bound as a string whichever type was chosen.
			pstm.setString(pos, objectId);			
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.MM_PROJECT_ID); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONObject usageMappings = new JSONObject();
				// Keys are lower-case except sysId and sceId; consumers must use these exact
				// spellings.
				usageMappings.put("sytemname", rs.getString("SYSTEM_NAME"));
				usageMappings.put("environmentname", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				usageMappings.put("sysId", rs.getString("SYSTEM_ID"));
				usageMappings.put("sceId", rs.getString("SCE_ID"));
				usageMappings.put("projectname", rs.getString("PROJ_NAME"));
				usageMappings.put("mapname", rs.getString("map_name"));
				usageMappings.put("count", rs.getString("MAPPING_USAGE_COUNT"));
				usageMappings.put("databasetype", rs.getString("DATABASE_TYPE"));
				usageMappings.put("sdiflag", rs.getString("SDI_FLAG"));
				usageMappings.put("sdiclassname", rs.getString("SDI_CLASS_NAME"));
				usageMappings.put("sdidescription", rs.getString("SDI_DESCRIPTION"));
				environmentUsageMappings.put(usageMappings);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadColumnUsageInMappingsDataByObjectType method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentUsageMappings;
	}

	/**
	 * Reads the three system-manager dashboard counters into one object.
	 */
	public static JSONObject loadSystemManagerDashBoardCntrs() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject smCntrObj = new JSONObject();
		int counter = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
			        .getDBQuery("com.brivonix.reportingdashboards.dao.loadsystemmanagerdshbrdcntrs"));
			rs = pstm.executeQuery();
			// Only the first row is read; with no row the object stays empty.
			if (rs.next()) {
				 smCntrObj.put("SM_DASHBOARD_COL_COUNTER", 
						 rs.getString("SYS_COL_CNTR"));
				 smCntrObj.put("SM_DASHBOARD_ENV_COUNTER",
						 rs.getString("SYS_ENV_CNTR"));
				 smCntrObj.put("SM_DASHBOARD_SDI_COL_COUNTER", 
						 rs.getString("SYS_SDI_CNTR"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return smCntrObj;
	}

	/**
	 * Counts environments per database type for the caller's visible environments, with a display
	 * label per type.
	 */
	public JSONArray loadDatabaseTypeOverView(boolean checkUserAssignment) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
			        .prepareStatement(QueryReader
			                .getDBQuery("com.brivonix.reportingdashboards.dao.loadDatabaseTypeOverview"));
			
			int pos = 0;
			pos = pos + 1;
			// The two SQL Server type names are bound first, at positions 1 and 2, ahead of the
			// access block.
			pstm.setString(pos,SMEnvironment.DatabaseType.SqlServerWindows.name()); 
			pos = pos + 1;
			pstm.setString(pos,SMEnvironment.DatabaseType.SqlServer.name());
			int checkUserAccess = 0;
			// Access flag follows the same three-way rule as the other instance methods.
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}
			// Access block at positions 3 to 8: flag, environment type id, user type id, user id,
			// role type id, user id.
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID); 
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_USER_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			rs = pstm.executeQuery();
			while (rs.next()) {

				JSONObject _jsonObject = new JSONObject();
				String databaseType = rs.getString("DATABASE_TYPE");
				_jsonObject.put("databaseType", databaseType);
				// The label comes from ApplicationUtil._dbTypesMap; a type missing from the map
				// yields null, and org.json's put with a null value leaves the label key out.
				_jsonObject.put("label", ApplicationUtil._dbTypesMap.get(databaseType));
				_jsonObject.put("count", rs.getString("count"));

				array.put(_jsonObject);

			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadDatabaseTypeOverView method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return array;
	}

	/**
	 * Returns a page of the most recent scan times, one per environment, sorted in the requested
	 * direction.
	 */
	public JSONArray getMetadataLastScheduledScans(SystemManagerSearchRequest reqParams, boolean checkUserAssignment) throws Exception {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray lastScheduledScans = new JSONArray();
		// Output pattern month-day-year with hours and minutes; the parser for the stored pattern
		// is built per row.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
		JSONObject data = null;
		try {
			String order = reqParams.getOrder();
			long posFrom = reqParams.getFromIndex();
			long posTo = reqParams.getToIndex();
			con = ADSConnectionPool.getConnection();			
			String query = QueryReader.getDBQuery("com.brivonix.reportingdashboards.dao.getmetadatalastscheduledscans");
			// %REQUESTORDER% is replaced with sortDirection's result, never with the raw order
			// text.
			pstm = con.prepareStatement(query.replace("%REQUESTORDER%", sortDirection(order)));
			int pos = 0;
			int checkUserAccess = 0;
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}
			// Access block at positions 1 to 6, page bounds at 7 and 8.
			pos = pos + 1;
			pstm.setInt(pos,checkUserAccess);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.SM_ENVIRONMENT_ID);
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_USER_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			pstm.setString(pos,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pos = pos + 1;
			pstm.setString(pos,userIdOrEmpty());
			pos = pos + 1;
			pstm.setLong(pos, posFrom);
			pos = pos + 1;
			pstm.setLong(pos, posTo);
			rs = pstm.executeQuery();
			while (rs.next()) {
				data = new JSONObject();
				String systemEnvName = rs
				        .getString("SYSTEM_ENVIRONMENT_NAME");
				String systemName = rs
				        .getString("SYSTEM_NAME");
				// LAST_LOADING_TIME must be text in "yyyy-MM-dd HH:mm:ss"; a ParseException or a
				// NullPointerException from a null value is not a SQLException, so it leaves
				// through the throws clause after finally releases the handles.
				Date lastLoadingTime = new SimpleDateFormat(
				        "yyyy-MM-dd HH:mm:ss").parse(rs
				        .getString("LAST_LOADING_TIME"));
				data.put("name", systemEnvName);
				data.put("systemName", systemName);
				// Seconds are dropped in the output because the display pattern stops at minutes.
				data.put("dateTime", sdf.format(lastLoadingTime));
				lastScheduledScans.put(data);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getMetadataLastScheduledScans ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return lastScheduledScans;
	}

	/**
	 * Reduces the order text to "DESC", "ASC" or an empty string: input is trimmed and compared
	 * case-insensitively, so " desc " gives "DESC", null is trimmed to empty, and any other text
	 * gives an empty string so no direction keyword is written into the SQL.
	 */
	private static String sortDirection(String order) {
		String direction = StringUtils.trimToEmpty(order);
		if ("DESC".equalsIgnoreCase(direction)) {
			return "DESC";
		}
		if ("ASC".equalsIgnoreCase(direction)) {
			return "ASC";
		}
		return "";
	}
	
	/**
	 * Lists environments of one database type, with connection and sensitivity details, for the
	 * caller's visible environments.
	 */
	public JSONArray loadDataBaseTypeDetails(String dbtype, boolean checkUserAssignment) {

		Connection con = null;
		// The statement comes back from ApplicationUtil.executeQuery inside the result map, so it
		// is declared with the type it is cast to there.
		CallableStatement cstm = null;
		ResultSet rs = null;
		JSONArray dbtypes = new JSONArray();
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.reportingdashboards.dao.loadDataBaseTypeDetails");
			// Values are inlined into the SQL text, so single quotes are doubled
			String safeDbType = StringUtils.replace(dbtype, "'", "''");
			StringBuilder _query = new StringBuilder(query);
			// The type filter is appended after the stored SQL, so that SQL must end where an AND
			// clause can follow.
			_query.append(" AND ");
			// A SqlServer request also matches SqlServerWindows rows; the match against dbtype is
			// case-insensitive, but the inlined value keeps the caller's case.
			if (SMEnvironment.DatabaseType.SqlServer.name().equalsIgnoreCase(dbtype)) {
				_query.append(" ( DATABASE_TYPE = '" + safeDbType + "' OR DATABASE_TYPE = '"+ SMEnvironment.DatabaseType.SqlServerWindows.name() + "') ");
			} else {
				_query.append(" DATABASE_TYPE = '" + safeDbType + "'");
			}
			query = _query.toString();
			int checkUserAccess = 0;
			// Same three-way access rule as the prepared-statement methods.
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}
			// The user id is inlined as a quoted literal, so its quotes are doubled in the same
			// way as the type.
			String safeUserId = StringUtils.replace(userIdOrEmpty(), "'", "''");
			// Each replaceOnce fills the leftmost remaining "?", so the order is fixed: access
			// flag, environment type id, user type id, quoted user id, role type id, quoted user
			// id.
			query = StringUtils.replaceOnce(query, "?",checkUserAccess+"");
			query = StringUtils.replaceOnce(query, "?",AMMObjectTypes.SM_ENVIRONMENT_ID);
			// Object-type ids go in unquoted, while the user id is wrapped in single quotes.
			query = StringUtils.replaceOnce(query, "?",AMMObjectTypes.ADS_USER_ID);
			query = StringUtils.replaceOnce(query, "?","'"+safeUserId+"'");
			query = StringUtils.replaceOnce(query, "?",AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			query = StringUtils.replaceOnce(query, "?","'"+safeUserId+"'");
			
			// The helper returns its ResultSet and statement under the keys "ResultSet" and
			// "CallableStatement"; both are taken out so the finally block can release them.
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");

			while (rs.next()) {
				JSONObject _jsonObject = new JSONObject();
				_jsonObject.put("envName",
				        rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				_jsonObject.put("sceId",
				        rs.getString("SCE_ID"));
				_jsonObject.put("systemName", rs.getString("SYSTEM_NAME"));
				_jsonObject.put("dbType", rs.getString("DATABASE_TYPE"));
				_jsonObject.put("systemEnvType",
				        rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				_jsonObject.put("DBMSName",
				        rs.getString("DBMS_NAME"));
				_jsonObject.put("DBMSSchemaName",
				        rs.getString("DBMS_INSTANCE_SCHEMA"));
				_jsonObject.put("IpAddress", rs.getString("IP_ADDRESS"));
				_jsonObject.put("Port", rs.getString("PORT"));
				_jsonObject.put("SDIflag", rs.getString("SDI_FLAG"));
				_jsonObject.put("SDIDescription",
				        rs.getString("SDI_DESCRIPTION"));
				_jsonObject.put("SDIClassName",
				        rs.getString("SDI_CLASS_NAME"));
				dbtypes.put(_jsonObject);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during loadDataBaseTypeDetails ", e);
		} finally {
			// Releases the statement taken from the helper's map together with the result set and
			// connection.
			ADSConnectionPool.release(rs, cstm, con);
		}

		return dbtypes;
	}
}
