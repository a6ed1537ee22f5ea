package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.common.SearchFieldsUtil;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	private UserDetails userDetails = null;

	private boolean isOracle = false;

	public JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> searchCriteria) {
		JSONArray resposne = new JSONArray();
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			long from = isOracle ? request.getPageSize() + request.getRowCount() : request.getRowCount();
			long to = isOracle ? request.getRowCount() : request.getPageSize() + request.getRowCount();
			switch(request.getLevel()) {
			case ENTERPRISE :
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterpriseconsolidateddatadictionary");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				break;
			case SYSTEM :
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemconsolidateddatadictionary");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				break;
			case ENVIRONMENT :
				if (!request.isArchiveEnvironment()) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentconsolidateddatadictionary");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentconsolidateddatadictionary");
				}
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				break;
			case SCHEMA:
				if (!request.isArchiveEnvironment()) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemaconsolidateddatadictionary");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemaconsolidateddatadictionary");
				}
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				// The schema name is written into the query as a literal, so embedded quotes are doubled
				query = StringUtils.replaceOnce(query, "?", (isOracle ? "\'" : "N\'") + StringUtils.replace(request.getSchemaName(), "'", "''") + "\'");
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				break;
			default :
				break;
			}
			query = StringUtils.replaceOnce(query, "?", (from + 1) + "");
			query = StringUtils.replaceOnce(query, "?", to + "");
			query = StringUtils.replaceOnce(query, "%DICTIONARYWHERECONDITION%", Optional.ofNullable(searchCriteria).isPresent() ? SearchFieldsUtil.dictionaryWereBuilder(searchCriteria) : "");
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 500);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			HashMap<Integer,List<String>> tablesMapForWfstatus = new HashMap<Integer,List<String>>();
			HashMap<Integer,List<String>> columnsMapForWfstatus = new HashMap<Integer,List<String>>();
			List<String> tableIds = new ArrayList<>();
			List<String> columnIds = new ArrayList<>();

			while (rs.next()) {
				tableIds.add(rs.getString("STM_ID"));
				columnIds.add(rs.getString("STCM_ID"));
				JSONObject details = new JSONObject();
				details.put("id", rs.getLong("SLNO"));
				details.put("sysId", rs.getInt("SYSTEM_ID"));
				details.put("sysName", rs.getString("SYSTEM_NAME"));
				details.put("sceId", rs.getInt("SCE_ID"));
				details.put("sceName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				details.put("stmId", rs.getLong("STM_ID"));
				details.put("tabName", rs.getString("TABLE_NAME"));
				details.put("tabType", rs.getString("TYPE"));
				details.put("logTabName", rs.getString("LOGICAL_TABLE_NAME"));
				details.put("tabExpName", rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				details.put("stcmId", rs.getLong("STCM_ID"));
				details.put("colName", rs.getString("COLUMN_NAME"));
				details.put("colDatatype", rs.getString("COL_DATATYPE"));
				details.put("colLen", rs.getString("COL_LENGTH"));
				details.put("colPrec", rs.getString("COL_PRECISION"));
				details.put("colScale", rs.getString("COL_SCALE"));
				details.put("colDBDefVal", rs.getString("COL_DB_DEFAULT_VALUE"));
				details.put("colExpName", rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				details.put("colNulFlag", rs.getString("COL_NULLABLE_FLAG"));
				details.put("colPkFlag", rs.getString("PRIMARY_KEY_FLAG"));
				details.put("colFkFlag", rs.getString("FOREIGN_KEY_FLAG"));
				details.put("logColName", rs.getString("LOGICAL_COLUMN_NAME"));
				details.put("colSdiFlag", rs.getString("SDI_FLAG"));
				details.put("colSdiClassifiaction", rs.getString("SDI_CLASS_NAME"));
				details.put("colSdiDescription", rs.getString("SDI_DESCRIPTION"));
				details.put("colComments", rs.getString("COLUMN_COMMENTS"));
				details.put("colDef", rs.getString("COL_DEF"));
				details.put("colDQScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_DQ_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				details.put("colImpactScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				details.put("colDriftAlert", rs.getString("COL_DRIFT_ALERT") == null ? "" : rs.getString("COL_DRIFT_ALERT"));
				details.put("DQURL", (new ExternalProfileConfiguration().getUrl() == null ? new ExternalProfileConfiguration().getPrivate_url()+ "/dataset/" + rs.getString("DQTOOL_PROFILE_ID") : new ExternalProfileConfiguration().getUrl() + "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")));
				resposne.put(details);
				tablesMapForWfstatus = tablesMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : tablesMapForWfstatus;
				tablesMapForWfstatus.put(rs.getInt("SCE_ID"),tableIds);
				columnsMapForWfstatus = columnsMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : columnsMapForWfstatus;
				columnsMapForWfstatus.put(rs.getInt("SCE_ID"),columnIds);
			}

			WorkflowDAO wfDAO = new WorkflowDAO();
			List<WorkflowNode> tabWorkflowNodes = new ArrayList<>();
			List<WorkflowNode> colWorkflowNodes = new ArrayList<>();
			if (!tablesMapForWfstatus.isEmpty()) {
				for (Integer environmentId : tablesMapForWfstatus.keySet()) {
					List<String> tabIds = tablesMapForWfstatus.get(environmentId);
					tabWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_TABLE_ID, tabIds);
				}
			}
			if(!columnsMapForWfstatus.isEmpty()) {
				for (Integer environmentId : columnsMapForWfstatus.keySet()) {
					List<String> colIds = columnsMapForWfstatus.get(environmentId);
					colWorkflowNodes =  wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_COLUMN_ID, colIds);
				}
			}
			int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			Map<Integer, String> tableSttatusMap = new HashMap<>();
			Map<Integer, String> columStatusMap = new HashMap<>();
			if (!tabWorkflowNodes.isEmpty()) {
				tableSttatusMap = tabWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == tableTypeId)
						.collect(
					              Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			if (!colWorkflowNodes.isEmpty()) {
				columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId)
						.collect(
					              Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			for (int i = 0; i < resposne.length(); i++) {
				JSONObject rowJson = resposne.getJSONObject(i); 
				int tableId = rowJson.getInt("stmId");
				int columnId = rowJson.getInt("stcmId");
				if (!tableSttatusMap.isEmpty()) {
					rowJson.put("tabWfStatus", tableSttatusMap.get(tableId));
				}
				if(!columStatusMap.isEmpty()) {
					rowJson.put("colWfStatus", columStatusMap.get(columnId));
				}
			}
		} catch (Exception e) {
			logger.error("Exception at getConsolidatedDataDictionary Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return resposne;
	}

	public JSONObject getMetaDataDashboardStatistics() {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject statisticsObj = new JSONObject();
		try {
			long columnsCount = 0;
			long tablesCount = 0;
			long systemsCount = 0;
			long environmentsCount = 0;

			con = ADSConnectionPool.getConnection();
			String query = "";

			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatistics");

			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();

			if (rs.next()) {
				columnsCount = rs.getLong("COLUMNS_COUNT");
				tablesCount = rs.getLong("TABLES_COUNT");
				systemsCount = rs.getLong("SYSTEMS_COUNT");
				environmentsCount = rs.getLong("ENVIRONMENTS_COUNT");
			}

			statisticsObj.put("COLUMNS_COUNT", columnsCount);
			statisticsObj.put("ENVIRONMENTS_COUNT", environmentsCount);
			statisticsObj.put("TABLES_COUNT", tablesCount);
			statisticsObj.put("SYSTEMS_COUNT", systemsCount);

		} catch (SQLException | NumberFormatException | JSONException e) { 
			logger.error("Exception Occured in getMetaDataDashboardStatistics method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statisticsObj;

	}

	public JSONArray getMetaDataDashboardStatisticsWithSdi(boolean checkUserAssignment) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray statisticsArray = new JSONArray();  
		JSONObject systemObj = new JSONObject();
		JSONObject tableObj = new JSONObject();
		JSONObject envObj = new JSONObject();
		JSONObject columnObj = new JSONObject();
		try {
			long columnsCount = 0;
			long tablesCount = 0;
			long systemsCount = 0;
			long environmentsCount = 0;

			long columnsSdiCount = 0;
			long tablesSdiCount = 0;
			long systemsSdiCount = 0;
			long environmentsSdiCount = 0;


			con = ADSConnectionPool.getConnection();
			String query = "";

			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatisticswithsdi");

			pstm = con.prepareStatement(query);

			int pos = 0;
			int checkUserAccess = 0;
			if ((Objects.isNull(userDetails)) || !checkUserAssignment) {
				checkUserAccess = 1;
			} else if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());

			rs = pstm.executeQuery();

			if (rs.next()) {
				columnsCount = rs.getLong("COLUMNS_COUNT");
				tablesCount = rs.getLong("TABLES_COUNT");
				systemsCount = rs.getLong("SYSTEMS_COUNT");
				environmentsCount = rs.getLong("ENVIRONMENTS_COUNT");

				columnsSdiCount = rs.getLong("COL_SDI_COUNT");
				tablesSdiCount = rs.getLong("TAB_SDI_COUNT");
				systemsSdiCount = rs.getLong("SYS_SDI_COUNT");
				environmentsSdiCount = rs.getLong("ENV_SDI_COUNT");
			}
			systemObj.put("OBJECT_NAME", "Systems");
			systemObj.put("ID", AMMObjectTypes.SM_SYSTEM_ID);
			systemObj.put("COUNT", systemsCount);
			systemObj.put("SENSITIVITY_COUNT", systemsSdiCount);
			
			envObj.put("OBJECT_NAME", "Environments");
			envObj.put("ID", AMMObjectTypes.SM_ENVIRONMENT_ID);
			envObj.put("COUNT", environmentsCount);
			envObj.put("SENSITIVITY_COUNT", environmentsSdiCount);
			
			tableObj.put("OBJECT_NAME", "Tables"); 
			tableObj.put("ID", AMMObjectTypes.SM_TABLE_ID);
			tableObj.put("COUNT", tablesCount); 
			tableObj.put("SENSITIVITY_COUNT", tablesSdiCount);
			
			columnObj.put("OBJECT_NAME", "Columns");
			columnObj.put("ID", AMMObjectTypes.SM_COLUMN_ID);
			columnObj.put("COUNT", columnsCount); 
			columnObj.put("SENSITIVITY_COUNT", columnsSdiCount);
			
			statisticsArray.put(systemObj);
			statisticsArray.put(envObj);
			statisticsArray.put(tableObj);
			statisticsArray.put(columnObj);

			

		} catch (SQLException | NumberFormatException | JSONException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsWithSdi method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statisticsArray;

	}

}
