package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Data access for system, environment, table and column metadata. When userDetails is set and
 * lacks the "com.ads.master" permission, each query switches to a per-user variant; isOracle picks
 * the literal form used for the inlined user id.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);

	private UserDetails userDetails;

	private boolean isOracle;

	/**
	 * DAO method to get Table suggestions for given conditions
	 */
	public List<Map<String, String>> tableSuggestions(
			HashMap<String, Object> parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> retMap = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		try {
			String tableName = (String) parameters.get("TableName");
			// An empty name returns before any connection is taken. The finally block still runs,
			// with all resources null.
			if ("".equals(tableName))
				return list;
			String jsonStr = (String) parameters.get("AdditionalKeyValueData");
			// JSONObject.get throws when a key is absent, so every one of these five keys is
			// required. A missing key ends in the catch below with an empty list.
			JSONObject filterJson = new JSONObject(jsonStr);
			String startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			String endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			String exactMatch = filterJson.get("FILTER_EXACT_MATCH")
					.toString();
			String envId = filterJson.get("ENV_ID").toString();
			String sysId = filterJson.get("SYSTEM_ID").toString();
			// Flags are compared case-insensitively. For input "ab": both flags give "ab%ab",
			// neither flag gives "%ab%", and FILTER_EXACT_MATCH "Y" leaves "ab" unchanged.
			if ("Y".equalsIgnoreCase(startsWith)
					&& "Y".equalsIgnoreCase(endsWith))
				tableName = tableName + "%" + tableName;
			else if ("Y".equalsIgnoreCase(startsWith))
				tableName = tableName + "%";
			else if ("Y".equalsIgnoreCase(endsWith))
				tableName = "%" + tableName;
			else if (!"Y".equalsIgnoreCase(exactMatch))
				tableName = "%" + tableName + "%";

			con = ADSConnectionPool.getConnection();
			int i = 0;
			String query = null;
			boolean searchByUser = false;
			// The environment id takes precedence over the system id. With neither set, the search
			// runs across all tables.
			if (!"".equals(envId)) {
				// A null userDetails always gets the unscoped query.
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvid");
				}
				// An underscore is a one-character LIKE wildcard, so it is escaped with a
				// backslash and the escape clause is spliced in. For example, "A_B%" becomes
				// "A\_B%". The "%" added above is left as a wildcard.
				if (tableName.contains("_")) {
					tableName = tableName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				// The three user bindings must come before the filter bindings, because i counts
				// up and must match the placeholder order of the per-user query.
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, envId);
				pstmt.setString(++i, tableName);
				
			} else if (!"".equals(sysId)) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysid");
				}
				if (tableName.contains("_")) {
					tableName = tableName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, sysId);
				pstmt.setString(++i, tableName);
			} else {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestions");
				}
				if (tableName.contains("_")) {
					tableName = tableName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, tableName);
			}
			// Requests 1000 rows per round trip.
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<String, String>();
				retMap.put("ID", rs.getString("STM_ID"));
				retMap.put("NAME", rs.getString("TABLE_NAME"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at tableSuggestions Method "
					+ e.getMessage(), e);
		} finally {
			// Releases the result set, statement and connection on every path, including early
			// return and exception.
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

	/**
	 * DAO method to get Column suggestions for given conditions
	 */
	public List<Map<String, String>> columnSuggestions(
			HashMap<String, Object> parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> retMap = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		try {
			String colName = (String) parameters.get("ColumnName");
			if ("".equals(colName))
				return list;
			String jsonStr = (String) parameters.get("AdditionalKeyValueData");
			JSONObject filterJson = new JSONObject(jsonStr);
			String startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			String endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			String exactMatch = filterJson.get("FILTER_EXACT_MATCH")
					.toString();
			String systemId = filterJson.get("SYSTEM_ID").toString();
			String envId = filterJson.get("ENV_ID").toString();
			String tableId = filterJson.get("TABLE_ID").toString();
			if ("Y".equalsIgnoreCase(startsWith)
					&& "Y".equalsIgnoreCase(endsWith))
				colName = colName + "%" + colName;
			else if ("Y".equalsIgnoreCase(startsWith))
				colName = colName + "%";
			else if ("Y".equalsIgnoreCase(endsWith))
				colName = "%" + colName;
			else if (!"Y".equalsIgnoreCase(exactMatch))
				colName = "%" + colName + "%";

			con = ADSConnectionPool.getConnection();
			int i = 0;
			String query = null;
			boolean searchByUser = false;
			// The precedence is table id, then environment id, then system id, then no scope.
			if (!"".equals(tableId)) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabid");
				}
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, tableId);
				pstmt.setString(++i, colName);
			} else if (!"".equals(envId)) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvid");
				}
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, envId);
				pstmt.setString(++i, colName);
			} else if (!"".equals(systemId)) {
				// This branch always uses the unscoped query with fixed indices 1 and 2, whatever
				// the user's permission.
				query = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynamesysid");
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				pstmt.setString(1, systemId);
				pstmt.setString(2, colName);
			} else {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestions");
				}
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, colName);
			}
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<String, String>();
				retMap.put("ID", rs.getString("STCM_ID"));
				retMap.put("NAME", rs.getString("COLUMN_NAME"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at columnSuggestions Method "
					+ e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

	/*
	 * Metadata :Execute Query for the given SystemName, EnviromentName &
	 * TableName/ColumnName
	 */
	public List getMetadataDetails(HashMap<String, Object> parameters) {
		Connection con = null;
		List list = new ArrayList();
		Map<String, String> map = null;
		CallableStatement cstm = null;
		ResultSet resultSet = null;

		try {
			con = ADSConnectionPool.getConnection();

			String sysNameParam = "";
			String envNameParam = null;
			String tabNameParam = null;
			String calNameParam = null;
			String startsWith = "";
			String endsWith = "";
			String exactMatch = "";
			boolean isBGMTermAssociatedViewOn = false ;

			String jsonString = (String) parameters
					.get("AdditionalData");
			// Without AdditionalData no filter is added, because the flags stay "" and none of the
			// filter blocks fires.
			if (jsonString == null) {
				jsonString = "";
			} else {
				JSONObject filterJson = new JSONObject(jsonString);
				// SYSTEM_NAME and the three match flags are required. ENV_NAME, TABLE_NAME and
				// COLUMN_NAME are optional.
				sysNameParam = filterJson.get("SYSTEM_NAME")
						.toString();
				if (filterJson.has("ENV_NAME")) {
					envNameParam = filterJson.get("ENV_NAME")
							.toString();
				}
				if (filterJson.has("TABLE_NAME")) {
					tabNameParam = filterJson.get("TABLE_NAME")
							.toString();
				}
				if (filterJson.has("COLUMN_NAME")) {
					calNameParam = filterJson.get("COLUMN_NAME")
							.toString();
				}
				exactMatch = filterJson.get("EXACT_MATCH")
						.toString();
				startsWith = filterJson.get("STARTS_WITH")
						.toString();
				endsWith = filterJson.get("ENDS_WITH")
						.toString();
				if (filterJson.has("BGM_TERM_ASSOCIATED_VIEW")) {
					isBGMTermAssociatedViewOn = filterJson.getBoolean("BGM_TERM_ASSOCIATED_VIEW");
				}
			}
			boolean searchByUser = false;
			String metadataQuery;

			// The term-association view wins over user scope, and user scope wins over the level
			// choice. Once a key such as ENV_NAME is present, even with an empty value, it deepens
			// the level but adds no filter.
			if (isBGMTermAssociatedViewOn) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
						userDetails)) {

					metadataQuery = QueryReader.getDBQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassocbyuser");
					searchByUser = true;
				} else {
					metadataQuery = QueryReader.getDBQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassoc");
				}
			} else if (userDetails != null
					&& !AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfobyuser");
				searchByUser = true;
			} else if (envNameParam == null) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfoBySystem");
			} else if (tabNameParam == null) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfoByEnvironment");
			} else if (calNameParam == null) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfoByTable");
			} else {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfo");
			}

			String filterBy = "";
			List<String> filterParams = new ArrayList<String>();

			// The flags here are compared case-sensitively, unlike in the suggestion methods.
			if (exactMatch.equals("Y")) {
				if (sysNameParam != null && !"".equals(sysNameParam)) {
					filterBy = " AND Upper(SD.SYSTEM_NAME) = Upper(?) ";
					filterParams.clear();
					filterParams.add(sysNameParam);
				}

				if (envNameParam != null && !"".equals(envNameParam)) {
					filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) = Upper(?) ";
					filterParams.add(envNameParam);
				}
				if (tabNameParam != null && !"".equals(tabNameParam)) {
					filterBy += " AND Upper(STM.TABLE_NAME) = Upper(?) ";
					filterParams.add(tabNameParam);
				}
				if (calNameParam != null && !"".equals(calNameParam)) {
					filterBy += " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
					filterParams.add(calNameParam);
				}

			} else {
				if (sysNameParam != null && !"".equals(sysNameParam)) {
					filterBy = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + sysNameParam + "%");
				}

				if (envNameParam != null && !"".equals(envNameParam)) {
					filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envNameParam + "%");
				}
				if (tabNameParam != null && !"".equals(tabNameParam)) {
					filterBy += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tabNameParam + "%");
				}
				if (calNameParam != null && !"".equals(calNameParam)) {
					filterBy += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + calNameParam + "%");
				}

			}

			// When a system name is present, the blocks below reset filterBy and filterParams, so
			// their patterns replace the ones built above.
			if (startsWith.equals("Y")) {
				if (sysNameParam != null && !"".equals(sysNameParam)) {
					filterBy = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + sysNameParam);
				}

				if (envNameParam != null && !"".equals(envNameParam)) {
					filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envNameParam);
				}
				if (tabNameParam != null && !"".equals(tabNameParam)) {
					filterBy += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tabNameParam);
				}
				if (calNameParam != null && !"".equals(calNameParam)) {
					filterBy += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + calNameParam);
				}

			} else {
				// Only an ENDS_WITH value of exactly "N" builds prefix patterns here; any other
				// value keeps the filter from the blocks above.
				if (endsWith.equals("N")) {
					if (sysNameParam != null && !"".equals(sysNameParam)) {
						filterBy = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
						filterParams.clear();
						filterParams.add(sysNameParam + "%");
					}
					if (envNameParam != null && !"".equals(envNameParam)) {
						filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
						filterParams.add(envNameParam + "%");
					}
					if (tabNameParam != null && !"".equals(tabNameParam)) {
						filterBy += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
						filterParams.add(tabNameParam + "%");
					}
					if (calNameParam != null && !"".equals(calNameParam)) {
						filterBy += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
						filterParams.add(calNameParam + "%");
					}

				}

			}

			if (isBGMTermAssociatedViewOn) {
				metadataQuery = metadataQuery
						.replace("%SM_COLUMN_TYPE_ID%",
								AMMObjectTypes.SM_COLUMN_ID);
				metadataQuery = metadataQuery
						.replace("%BGM_BT_TYPE_ID%",
								AMMObjectTypes.BGM_TERM_ID);

			}
			if (searchByUser) {
				String userId = userDetails.getUserId();
				if (userId != null) {
					userId = userId.replace("'", "''");
				}
				// Each replaceOnce consumes the leftmost remaining "?", so the three user values
				// fill the first three placeholders in order. The user id has its single quotes
				// doubled so it stays inside the quoted literal; non-Oracle databases get an N''
				// literal.
				metadataQuery = StringUtils.replaceOnce(metadataQuery, "?",
						AMMObjectTypes.SM_ENVIRONMENT_ID);
				metadataQuery = StringUtils.replaceOnce(metadataQuery, "?",
						AMMObjectTypes.ADS_USER_ID);
				metadataQuery = StringUtils.replaceOnce(metadataQuery, "?",
						(isOracle ? "'" : "N'") + userId + "'");
			}
			// The filter is inserted only after the inlined replacements, so those replaceOnce
			// calls never reach the filter's "?" markers and filterParams can bind from index 1.
			metadataQuery = metadataQuery.replace("%FILTERBY%", filterBy);

			cstm = con.prepareCall(metadataQuery);
			// Binding follows the order in which filterParams was appended, which is the order of
			// the "?" markers in filterBy.
			for (int p = 0; p < filterParams.size(); p++) {
				cstm.setString(p + 1, filterParams.get(p));
			}
			resultSet = cstm.executeQuery();

			while (resultSet.next()) {
				map = new LinkedHashMap<String, String>();

				map.put("SYSTEM_NAME", resultSet.getString("system_name"));
				// STCMID is overwritten by the deepest level requested. With environment and table
				// names but no column name, it ends up holding STM_ID.
				map.put("STCMID", resultSet.getString("SYSTEM_ID"));
				if (envNameParam != null) {
					map.put("ENV_NAME",
							resultSet.getString("system_env_name"));
					map.put("STCMID", resultSet.getString("SCE_ID"));
				} else {
					map.put("ENV_NAME", "");
				}

				if (tabNameParam != null) {
					map.put("TABLE_NAME", resultSet.getString("table_name"));
					map.put("STCMID", resultSet.getString("STM_ID"));
				} else {
					map.put("TABLE_NAME", "");
				}
				if (calNameParam != null) {
					map.put("COLUMN_NAME", resultSet.getString("column_name"));
					map.put("sdiflag", resultSet.getString("sdi_flag"));
					map.put("sdidescription",
							resultSet.getString("sdi_description"));
					map.put("STCMID", resultSet.getString("STCM_ID"));
				} else {
					map.put("COLUMN_NAME", "");
					map.put("sdiflag", resultSet.getString("sdi_flag"));
					map.put("sdidescription",
							resultSet.getString("sdi_description"));
				}

				// String concatenation turns a null id into the text "null", for example
				// "10:20:null:null".
				map.put("IDS",
						resultSet.getString("SYSTEM_ID") + ":"
								+ resultSet.getString("SCE_ID") + ":"
								+ resultSet.getString("STM_ID") + ":"
								+ resultSet.getString("STCM_ID"));
				if (isBGMTermAssociatedViewOn) {
					// getInt returns 0 for SQL NULL, so a column with no associated term is
					// reported as "0".
					int busTermId = resultSet.getInt("ASSOC_BUS_TERM_ID");
					map.put("ASSOC_BUS_TERM_ID", String.valueOf(busTermId));
				}
				list.add(map);

			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getMetadataDetails ", e);
		} finally {
			ADSConnectionPool.release(resultSet, cstm, con);
		}
		return list;
	}

	}
