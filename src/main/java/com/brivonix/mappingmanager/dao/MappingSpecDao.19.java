package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every JDBC method here takes its own connection from ADSConnectionPool and releases it in
 * finally. SQLException is logged and not rethrown, so on a database error callers receive the
 * default value: an empty string, map or list.
 */
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	/**
	 * This method is used to save the mapping  spec artifacts.
	 *
	 * @param mapId
	 * @param projectId
	 * @param specArtifactColData
	 */
	public boolean saveMappingSpecArtifacts(final String mapId, final String projectId,
											final String specArtifactColData) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updatespecartifacts"));
			// Parameter order must match the placeholders of the update query: artifact data, then
			// map id, then project id. A non-numeric id throws NumberFormatException, which is not
			// caught here and propagates after the finally block releases the connection.
			int pos = 0;
			pstm.setString(++pos, specArtifactColData);
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(projectId));

			int i = pstm.executeUpdate();
			// The workflow status is cleared only when at least one row was updated. It is given
			// the same connection, so it must run before the release in finally.
			if (i > 0) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(mapId)),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,
						con, true);
			}
			// True means at least one row matched the map and project ids.
			return i > 0;
		} catch (final SQLException sqlException) {
			logger.error("Exception occured in Method : saveMappingSpecArtifacts", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}

	/**
	 * This method is used to get the mapping spec artifacts.
	 *
	 * @param mapId
	 * @param projectId
	 */
	public String getMappingSpecArtifacts(final String mapId, final String projectId) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String specArtifactColData = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getspecartifacts"));
			int pos = 0;
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(projectId));
			rs = pstm.executeQuery();
			// With no matching row the empty string is returned. With several rows the last one
			// wins, and a null column value is returned as null.
			while (rs.next()) {
				specArtifactColData = rs.getString("SPEC_ARTIFACTS_REFERENCE");
			}

		} catch (final SQLException sqlException) {
			logger.error("Exception occured in Method : getMappingSpecArtifacts", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specArtifactColData;
	}

	/*
	 * Column and table level lineage
	 */

	public JSONArray forwardColumnDataLineageFromJGraphT(final ImpactAnalysis impactAnalysis, String projIds)
			throws DaoException {
		// The column-level methods differ only in the LineageType passed to the engine: FORWARD,
		// REVERSE or DUAL.
		JSONArray columnLineage =
				MetadataLineageEngine.generateColumnGraph(APIConstants.LineageType.FORWARD,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						impactAnalysis.getColName(), projIds);

		return columnLineage;
	}

	public JSONArray forwardDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		// Gives the same result as forwardColumnDataLineageFromJGraphT.
		return forwardColumnDataLineageFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray reverseColumnDataLineageFromJGraphT(final ImpactAnalysis impactAnalysis, String projIds)
			throws DaoException {
		JSONArray columnLineage =
				MetadataLineageEngine.generateColumnGraph(APIConstants.LineageType.REVERSE,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						impactAnalysis.getColName(), projIds);

		return columnLineage;
	}

	public JSONArray reverseDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return reverseColumnDataLineageFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray dualDataLineageMappingsFromJGraphT(final ImpactAnalysis impactAnalysis, String projIds)
			throws DaoException {
		JSONArray columnLineage =
				MetadataLineageEngine.generateColumnGraph(APIConstants.LineageType.DUAL, impactAnalysis.getSysName(),
						impactAnalysis.getEnvName(), impactAnalysis.getTabName(), impactAnalysis.getColName(), projIds);

		return columnLineage;
	}

	public JSONArray dualDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return dualDataLineageMappingsFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray tableForwardDataLineageMappingsFromJGraphT(final ImpactAnalysis impactAnalysis,
																String projIds) throws DaoException {
		// Table-level graphs take no column name; the column set on impactAnalysis is ignored.
		JSONArray columnLineage =
				MetadataLineageEngine.generateTableGraphJSON(APIConstants.LineageType.FORWARD,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						projIds);

		return columnLineage;
	}

	public JSONArray tableForwardDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return tableForwardDataLineageMappingsFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray tableReverseDataLineageMappingsFromJGraphT(final ImpactAnalysis impactAnalysis,
																String projIds) throws DaoException {
		JSONArray columnLineage =
				MetadataLineageEngine.generateTableGraphJSON(APIConstants.LineageType.REVERSE,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						projIds);

		return columnLineage;
	}

	public JSONArray tableReverseDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return tableReverseDataLineageMappingsFromJGraphT(impactAnalysis, projIds);
	}

	/**
	 * Forward and reverse results are concatenated into the forward array, which is changed in
	 * place. Nothing is de-duplicated, so an entry present in both directions appears twice. For
	 * example, 3 forward and 2 reverse entries give 5 entries, forward first. getJSONObject throws
	 * JSONException if a reverse element is not an object.
	 */
	public JSONArray tableDualDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws Exception {
		JSONArray forwardDataLineageMappings = tableForwardDataLineageMappings(impactAnalysis, projIds);
		JSONArray reverseDataLineageMappings = tableReverseDataLineageMappings(impactAnalysis, projIds);
		for (int i = 0; i < reverseDataLineageMappings.length(); i++) {
			forwardDataLineageMappings.put(reverseDataLineageMappings.getJSONObject(i));
		}
		return forwardDataLineageMappings;
	}

	/*
	 * Environment Level Lineage
	 */

	public JSONObject getEnvironmentLineageFromJGraphT(String sysName, String envName, String projIds, String type)
			throws DaoException {
		JSONObject jsonObject = null;
		// Type codes are "1" forward, "2" reverse and "3" dual. Any other code returns null
		// because there is no default branch. A null type throws NullPointerException from the
		// String switch.
		switch (type) {
			case "1":
				jsonObject =
						MetadataLineageEngine.generateEnvironmentGraphJSON(APIConstants.LineageType.FORWARD,
								sysName, envName, projIds);
				break;
			case "2":
				jsonObject =
						MetadataLineageEngine.generateEnvironmentGraphJSON(APIConstants.LineageType.REVERSE,
								sysName, envName, projIds);
				break;
			case "3":
				jsonObject = MetadataLineageEngine.generateEnvironmentGraphJSON(APIConstants.LineageType.DUAL, sysName,
						envName, projIds);
				break;
		}
		return jsonObject;
	}

	public JSONObject getEnvironmentLineage(final String sysName, final String envName, String projIds, String type)
			throws DaoException {

		return getEnvironmentLineageFromJGraphT(sysName, envName, projIds, type);
	}

	public JSONObject getSystemLineageFromJGraphT(String sysName, String projIds, String type) throws DaoException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Unlike the environment level, an unknown type still yields an object, with "lineage" set
		// to an empty array. "list" is always an empty list.
		switch (type) {
			case "1":
				jsonArray =
						MetadataLineageEngine.generateSystemGraphJSON(APIConstants.LineageType.FORWARD, sysName,
								projIds);
				break;
			case "2":
				jsonArray =
						MetadataLineageEngine.generateSystemGraphJSON(APIConstants.LineageType.REVERSE, sysName,
								projIds);
				break;
			case "3":
				jsonArray = MetadataLineageEngine.generateSystemGraphJSON(APIConstants.LineageType.DUAL, sysName,
						projIds);
				break;
		}
		try {

			jsonObject.put("lineage", jsonArray);
			jsonObject.put("list", new ArrayList<String>());

			return jsonObject;
		} catch (final JSONException ex) {
			logger.error("Exception occured in Method :getSystemLineageFromJGraphT ", ex);
			throw new DaoException("Exception occured in Method :getSystemLineageFromJGraphT " + ex.getMessage());
		}
	}

	public JSONObject getSystemLineage(String sysName, String projIds, String type) throws DaoException {

		return getSystemLineageFromJGraphT(sysName, projIds, type);
	}

	private Map<String, String> getColumns(String sysName, String envName, String tabName, String projIds, String type) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String query = "";
		final Map<String, String> columnNamesMap = new HashMap<>();
		// A null or empty projIds selects the unfiltered queries. Any other value selects the
		// "byprojid" queries, which take projIds as one extra string after the name parameters.
		if (projIds == null || projIds.isEmpty()) {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablefwdlineage");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablerevlineage");
						break;
					// Any unrecognised type falls through to the dual query, so the dual parameter
					// binding below must also cover it.
					case "3": // Dual
					default:
						query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnames");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				pstm.setString(++pos, tabName);
				// The dual query has two halves, so the same system, environment and table values
				// are bound a second time. This makes 6 placeholders instead of 3, and the order
				// must match the query text.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
					pstm.setString(++pos, tabName);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					// The map is keyed by column name, so a repeated name keeps the display name
					// from the last row.
					columnNamesMap.put(rs.getString("column_name"), rs.getString("column_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getColumns", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablefwdlineagebyprojid");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablerevlineagebyprojid");
						break;
					case "3": // Dual
					default:
						query =
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesbyprojid");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				pstm.setString(++pos, tabName);
				pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				// With the project filter, each half takes four values ending in projIds, so dual
				// binds 8 parameters and forward or reverse bind 4.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
					pstm.setString(++pos, tabName);
					pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					columnNamesMap.put(rs.getString("column_name"), rs.getString("column_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getColumns", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return columnNamesMap;
	}

	/**
	 * get environments of mapping system
	 *
	 * @param sysName
	 * @param projIds
	 * @param type
	 */
	public List<String> getEnvironments(final String sysName, final String projIds, final String type) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		final List<String> envNames = new ArrayList<>();
		String query = "";
		if (projIds == null || projIds.isEmpty()) {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysfwdlineage");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysrevlineage");
						break;
					case "3": // Dual
					default:
						query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getenvnames");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				// Dual binds sysName twice, once per half of the query. Forward or reverse bind 1
				// parameter without a project filter and 2 with one.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
				}

				rs = pstm.executeQuery();

				// Names are added in result order and duplicates returned by the query are kept.
				while (rs.next()) {
					envNames.add(rs.getString("system_env_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getEnvironments", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysfwdlineagebyprojid");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysrevlineagebyprojid");
						break;
					case "3": // Dual
					default:
						query =
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesbyprojid");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					envNames.add(rs.getString("system_env_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getEnvironments", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return envNames;
	}

	public Map<String, String> getTables(final String sysName, final String envName, final String projIds,
										 final String type) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		final Map<String, String> columnNamesMap = new HashMap<>();
		String query = "";
		if (projIds == null || projIds.isEmpty()) {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvfwdlineage");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvrevlineage");
						break;
					case "3": // Dual
					default:
						query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.gettablenames");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				// Dual binds system and environment twice. That is 4 parameters without a project
				// filter, and 6 with one, since projIds follows each pair.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
				}

				rs = pstm.executeQuery();

				// The map is keyed by table name, so a repeated name keeps the display name from
				// the last row.
				while (rs.next()) {
					columnNamesMap.put(rs.getString("table_name"), rs.getString("table_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getMappingSpecArtifacts", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvfwdlineagebyprojid");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvrevlineagebyprojid");
						break;
					case "3": // Dual
					default:
						query =
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesbyprojid");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
					pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					columnNamesMap.put(rs.getString("table_name"), rs.getString("table_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getMappingSpecArtifacts", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return columnNamesMap;
	}

	public JSONObject getModelDataOnLineageNodeExpand(final JSONObject props) {

		// The props object is passed to the engine unchanged and its result is returned as is.
		return MetadataLineageEngine.getModelDataOnLineageNodeExpand(props);
	}

	/**
	 * lineageKey must hold at least as many names as the level needs: SYSTEM 1, ENVIRONMENT 2,
	 * TABLE 3, COLUMN 4. A shorter array throws ArrayIndexOutOfBoundsException. Any other level
	 * leaves "lineage" as an empty array.
	 */
	public JSONObject generateDataLineage(SMNode.SMNodeType lineageLevel, APIConstants.LineageType lineageType,String projectIds,
										  String lineageKey[]) throws Exception{
		final JSONObject lineageJsonObject = new JSONObject();
		JSONArray result= new JSONArray();
		switch (lineageLevel) {
			case SYSTEM:
				result = MetadataLineageEngine.generateSystemChildGraphJSON(lineageType, lineageKey[0], projectIds);
				break;
			case ENVIRONMENT:
				result = MetadataLineageEngine.generateEnvironmentChildGraphJSON(lineageType, lineageKey[0],
							lineageKey[1], projectIds);
				break;
			case TABLE:
				result = MetadataLineageEngine.generateTableChildGraphJSON(lineageType, lineageKey[0], lineageKey[1],
							lineageKey[2], projectIds);
				break;
			case COLUMN:
				result = MetadataLineageEngine.generateColumnGraphJSON(lineageType, lineageKey[0], lineageKey[1],
							lineageKey[2],lineageKey[3], projectIds);
					break;
			default:
				break;
		}
		// "lineage" is always present, as an empty array when the level builds nothing.
		lineageJsonObject.put("lineage", result);
		return lineageJsonObject;
	}
	
	public Map<String, String> getShareMapDetails(String mapId) throws JSONException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		Map<String, String> mapDetails = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getsharemapdetailsbymapid"));
			// The map id is bound as a string, not parsed, so no NumberFormatException can occur
			// here.
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			// Each row overwrites the same keys, so with several rows only the last row's values
			// remain. With none the map is empty. Keys are upper-case whatever the case of the
			// column label read.
			while (rs.next()) {
				mapDetails.put("PROJECT_ID", rs.getString("project_id"));
				mapDetails.put("MAP_ID", rs.getString("map_id"));
				mapDetails.put("PARENT_MAP_ID", rs.getString("PARENT_MAP_ID"));
				mapDetails.put("MAP_NAME", rs.getString("map_name"));
				mapDetails.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME"));
				mapDetails.put("SUBJECT_ID", rs.getString("SUBJECT_ID"));
				mapDetails.put("PARENT_SUBJECT_ID", rs.getString("PARENT_SUBJECT_ID"));
				mapDetails.put("STATUS", rs.getString("status"));
				mapDetails.put("ISPUBLISHED", rs.getString("ISPUBLISHED"));
				mapDetails.put("IDS_HIR", rs.getString("IDS_HIR"));
				mapDetails.put("NAMES_HIR", rs.getString("NAMES_HIR"));
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception occured in Method : getShareMapDetails", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapDetails;
	}
	public Set<String> getColumnLevelLineageKeys(APIConstants.LineageType lineageType, String projectIds, String[] lineageKey)
			throws Exception {
		// lineageKey needs at least 4 elements, in the same order as the system, environment,
		// table and column arguments of the column graph calls above.
		return MetadataLineageEngine.getColumnLevelLineageKeys(lineageType,lineageKey[0],lineageKey[1],lineageKey[2],lineageKey[3],projectIds);
	}


}
