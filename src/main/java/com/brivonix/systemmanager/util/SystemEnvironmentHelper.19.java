package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.EndPointType;
import com.ads.api.beans.common.APIConstants.PropertiesType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.LineageUtil;
import com.ads.mm.db.dao.DBColumn;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobKey;
import org.quartz.Scheduler;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;
	
	
	/**
	 * Checks run in a fixed order: the scheduler job name must be free, then at least one column
	 * must be given, then none of those columns may already be running. A scheduler lookup failure
	 * is thrown, not returned as a status.
	 */
	public RequestStatus validateDataProfileRequest(DataProfileJobRequest dqProfileJobRequest) throws Exception {
        Scheduler scheduler = ReScheduleAMMJobs._scheduler;
        // The name is only checked within the SM table job group, so a job with the same name in
        // another group does not count as a clash.
        JobKey jobKey = new JobKey(dqProfileJobRequest.getJobName(), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID));
        if (scheduler.checkExists(jobKey)) {
            return new RequestStatus<>(false, dqProfileJobRequest.getJobName() + " already exists");
        } else {
            if (dqProfileJobRequest.getColumnIds() != null && !dqProfileJobRequest.getColumnIds().isEmpty()) {
            	// The rejected column ids are attached as the user object so the caller can show
            	// which columns blocked the request.
            	if(isColumnsInRunning(dqProfileJobRequest.getColumnIds())) {
            		RequestStatus requestStatus = new RequestStatus<>(false, "Columns  are already in Running");
            		requestStatus.setUserObject(dqProfileJobRequest.getColumnIds());
            		return requestStatus;
            	}
                return new RequestStatus<>(true);
            }
            return new RequestStatus<>(false, "Atleast one Column required for Data profiling");
        }
    }
	
	public boolean isColumnsInRunning(List<Integer> stcmIds) {
		SystemEnvironmentDao  systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.isColumnsInRunning(stcmIds);
	}
	
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		SystemEnvironmentDao systemEnvDao= new SystemEnvironmentDao(); 
		return systemEnvDao.updateDataProfileJobDetails(columns,userId);
	}

	public TablesVo getTableInfoById(long stmId){
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getTableInfoById(stmId);
	}
	
	public RequestStatus toggleEnvironmentVisibility(String envId, String visibility){

		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.toggleEnvironmentVisibility(envId,visibility);
	}
	
	
	/**
	 * Builds a summary for an environment or a single table. For any other type id only the
	 * statistics are set. Any exception is logged, and the partly filled summary is returned
	 * instead of null.
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int objectId, String objectTypeId) {
		EnvironmentDataProfilingSummary dataProfilingSummary = new EnvironmentDataProfilingSummary();
		try {
			// The constant is the receiver, so a null objectTypeId matches neither branch rather
			// than throwing.
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				// This replaces the empty summary created above, so the fields set after it land
				// on the DAO result.
				dataProfilingSummary = getEnvironmentDataProfilingSummary(objectId);
				SMEnvironment environment = getEnvironmentById(objectId);
				dataProfilingSummary.setSceId(environment.getEnvironmentId());
				dataProfilingSummary.setSceName(environment.getSystemEnvironmentName());
				dataProfilingSummary.setSystemName(environment.getSystemName());
				dataProfilingSummary.setSystemId(environment.getSystemId());
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				TableDataProfilingSummary tableSummary = getTableDataProfilingSummary(objectId);
				TablesVo tablesVo = getTableInfoById(objectId);
				dataProfilingSummary.setSceName(tablesVo.getEnvName());
				dataProfilingSummary.setSystemName(tablesVo.getSystemName());
				tableSummary.setTableName(tablesVo.getTableName());
				// A table is reported as a one-element table list, so callers can read both cases
				// through the same shape.
				dataProfilingSummary.setTables(Arrays.asList(tableSummary));
			}
			dataProfilingSummary.setDataProfilingStatistics(getDataProfileStatistics(objectId,objectTypeId));			
		}catch (Exception e) {
			logger.error("Exception while executing getDataProfilingSummary "+e.getMessage(),e);
		}
		return dataProfilingSummary;
	}
	
	
	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getEnvironmentDataProfilingSummary(sceId);		
	}
	
	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getTableDataProfilingSummary(tableId);
	}
	
	/**
	 * The workflow status is cleared only after a successful DQ score update. Both ids must be
	 * numeric strings. They are parsed only on that success path, after the DAO call has run.
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectTypeId, String dataProfileScoreId,String dqUpdateForAllTables, String dqUpdateForAllCols) {
		RequestStatus reqStatus=new SystemEnvironmentDao().updateMetadataDQScore(objectId, objectTypeId, dataProfileScoreId,dqUpdateForAllTables, dqUpdateForAllCols);
		if (reqStatus.isRequestSuccess()) {
			WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
			nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(objectId)),Integer.parseInt(objectTypeId),WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		
		return reqStatus;
	
	}
	
	
	public JSONArray getSensitiveDataStatisticsByEnvironment(String objectId, String systemId) {
		SystemEnvironmentDao enviDao = new SystemEnvironmentDao();
		return enviDao.getSensitiveDataStatisticsByEnvironment(objectId, systemId);
	}
	
	/**
	 * If the DAO throws, the returned summary has no columns set.
	 */
	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int objectId) {
		TableDataProfilingSummary dataProfilingSummary = new TableDataProfilingSummary();
		try {
			
			dataProfilingSummary.setColumns(new SystemEnvironmentDao().getColumnDataProfilePatternsByTable(objectId));			
		}catch (Exception e) {
			logger.error("Exception while executing getColumnDataProfilePatternsByTable "+e.getMessage(),e);
		}
		return dataProfilingSummary;
	}

	/**
	 * idsMap maps old column ids to new column ids. Profiles whose column has no entry keep their
	 * old id. If the old environment has no profiles, nothing is copied, patterns included, and
	 * the fresh status is returned.
	 */
	public RequestStatus copyColumnDataProfiles(HashMap<Integer, Integer> idsMap, int oldEnvId) {
		RequestStatus requestStatus = new RequestStatus<>();
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		List<ColumnDataProfile> columnDataProfiles = systemenvDao.getEnvironmentColumnDataProfiles(oldEnvId);
		if(!columnDataProfiles.isEmpty()) {
			columnDataProfiles.stream().forEach(columnDataProfile -> {
				if(idsMap.containsKey(columnDataProfile.getStcmId())) {
					columnDataProfile.setStcmId(idsMap.get(columnDataProfile.getStcmId()));
				}
			});
			// When patterns exist, their save overwrites this status, so the result reflects only
			// the last save.
			requestStatus = systemenvDao.saveColumnDataProfiles(columnDataProfiles);
	
			// Patterns are read from storage by the old ids. The in-memory remap above does not
			// affect this lookup.
			List<Integer> oldColumnIds = idsMap.keySet().stream().collect(Collectors.toList());
			// Pattern types 1 and 2 are fetched separately and merged into one list before
			// remapping.
			List<ColumnDataProfilePattern> mostFreqPatterns = systemenvDao.getColumnDataProfilePatterns(oldColumnIds, 1);
			List<ColumnDataProfilePattern> leastFreqPatterns = systemenvDao.getColumnDataProfilePatterns(oldColumnIds, 2);
			List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<>();
			columnDataProfilePatterns.addAll(mostFreqPatterns);
			columnDataProfilePatterns.addAll(leastFreqPatterns);
			
			if(!columnDataProfilePatterns.isEmpty()) {
				columnDataProfilePatterns.stream().forEach(columnDataProfilePattern -> {
					if(idsMap.containsKey(columnDataProfilePattern.getStcmId())) {
						columnDataProfilePattern.setStcmId(idsMap.get(columnDataProfilePattern.getStcmId()));
					}
				});
				requestStatus = systemenvDao.saveColumnDataProfilePatterns(columnDataProfilePatterns);				
			}
		}
		
		return requestStatus;
	}

	public List<Integer> getRunningJobColumns(long tableId) {
		return new SystemEnvironmentDao().getRunningJobColumns(tableId);
	}
	
	public List<Integer> getColumnIds(long tableId) {
		return new SystemEnvironmentDao().getColumnIds(tableId);
	}
	/**
	 * Level 0 lists environments of a system, 1 lists tables of an environment, 2 lists columns of
	 * a table. lineageType 1, 2 and 3 select SOURCE, TARGET and BOTH. Other values leave "list"
	 * and "properties" empty.
	 */
	public JSONObject getLineageDetailsOnSelectedNode(String system, String envName, String tableName, int level,
			int lineageType,String projIds) {
		JSONObject dataObject = new JSONObject();
		try {
			// LineageUtil looks up the caller through this random 9-character token, so the user
			// details are registered under it first and removed at the end.
			String token = ApplicationUtil.generateRandomString(9);
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
			LineageUtil linUtil = new LineageUtil(token);
			JSONArray listResult = new JSONArray();
			dataObject.put("list", listResult);
			Map<String, String> propertieObj = new LinkedHashMap<>();
			dataObject.put("properties", propertieObj);

			switch (level) {
			case 0: {
				switch (lineageType) {
				case 1:
				case 2:
				case 3: {
					List<SMEnvironment> environments = null;
					try {
						switch (lineageType) {
						case 1:
							environments = linUtil.getEnvironments(EndPointType.SOURCE, system,projIds);
							break;
						case 2:
							environments = linUtil.getEnvironments(EndPointType.TARGET, system,projIds);
							break;
						case 3:
							environments = linUtil.getEnvironments(EndPointType.BOTH, system,projIds);
							break;
						}
					} catch (Exception e) {
						// A lineage lookup failure at this level is treated as no rows, and
						// properties are still filled.
						logger.error("No Lineage Exists", e);
					}

					if (environments != null && !environments.isEmpty()) {
						for (int i = 0; i < environments.size(); i++) {
							JSONObject data = new JSONObject();
							SMEnvironment sm = environments.get(i);
							data.put("SYSTEM_NAME", sm.getSystemName());
							data.put("ENVIRONMENT_NAME", sm.getSystemEnvironmentName());
							data.put("SCE_ID", sm.getSystemEnvironmentId());
							// Example key: system id 12, system "Sales", environment "PROD" gives
							// "12:Sales:PROD".
							String key = sm.getSystemId() + ":" + sm.getSystemName() + ":" + sm.getSystemEnvironmentName();
							data.put("key", key);
							listResult.put(data);
						}
					}

					// System properties are added only when a system name was given.
					if (!ApplicationUtil.isNullOrEmpty(system)) {
						SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
						String sysId = systemDetailsDao.getSystemId(system);
						SystemDetailsVO sysDetVO = null;
						if (!ApplicationUtil.isNullOrEmpty(sysId)) {
							SystemVO system1 = systemDetailsDao.getSystemById(sysId);
							if (system1 != null) {
								sysDetVO = system1.getSystemDetailsVO();
							}
						}

						// "0" and the requested name stand in when the system cannot be found.
						propertieObj.put("System Id", sysDetVO == null ? "0" : sysDetVO.getSystemId());
						propertieObj.put("System Name", sysDetVO == null ? system : sysDetVO.getSystemName());
						propertieObj.put("Primary Move Type",
								sysDetVO == null ? "" : sysDetVO.getSrcToTargetMoveType());
						propertieObj.put("Business Purpose",
								sysDetVO == null ? "" : sysDetVO.getBusinessPurpose());
						propertieObj.put("Data Steward", sysDetVO == null ? "" : sysDetVO.getDataStewardName());
						propertieObj.put("File Location", sysDetVO == null ? "" : sysDetVO.getFileLocation());
					}
				}
				// The case block falls through into default, which only breaks.
				default:
					break;
				}
				break;
			}
			case 1: {
				switch (lineageType) {
				case 1:
				case 2:
				case 3: {
					List<SMTable> tables = null;
					try {
						switch (lineageType) {
						case 1:
							tables = linUtil.getTables(EndPointType.SOURCE, system, envName,projIds);
							break;
						case 2:
							tables = linUtil.getTables(EndPointType.TARGET, system, envName,projIds);
							break;
						case 3:
							tables = linUtil.getTables(EndPointType.BOTH, system, envName,projIds);
							break;
						}
					} catch (Exception e) {
						logger.error("No Lineage Exists", e);
					}
					if (tables != null && !tables.isEmpty()) {
						for (int i = 0; i < tables.size(); i++) {
							JSONObject data = new JSONObject();
							SMTable sm = tables.get(i);
							data.put("SYSTEM_NAME", sm.getSystemName());
							data.put("ENVIRONMENT_NAME", sm.getSystemEnvironmentName());
							data.put("TABLE_NAME", sm.getTableName());
							data.put("STM_ID", sm.getTableId());
							String key = sm.getSystemId() + ":" + sm.getSystemName() + ":"
									+ sm.getSystemEnvironmentName() + ":" + sm.getTableName();
							data.put("key", key);
							listResult.put(data);
						}
					}
					// Environment properties are added only when an environment name was given.
					if (!ApplicationUtil.isNullOrEmpty(envName)) {
						SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
						String sysId = systemDetailsDao.getSystemId(system);
						SystemDetailsVO systemDetailsVo = null;
						SMEnvironment smEnvObj = null;
						if (!ApplicationUtil.isNullOrEmpty(sysId)) {
							systemDetailsVo = systemDetailsDao.getSystemById(sysId).getSystemDetailsVO();
							SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
							// The environment is resolved by the numeric system id and its name,
							// so sysId must parse as an int.
							smEnvObj = environmentDao.getEnvironment(Integer.parseInt(sysId), envName);
						}

						// "0" marks an environment that could not be resolved. Names fall back to
						// the request values when the record or its name is missing.
						propertieObj.put("envId", smEnvObj == null ? "0" : smEnvObj.getEnvironmentId() + "");
						propertieObj.put("System Name",
								smEnvObj == null ? system
										: smEnvObj.getSystemName() == null ? system : smEnvObj.getSystemName());
						propertieObj.put("Environment Name",
								smEnvObj == null ? envName
										: smEnvObj.getSystemEnvironmentName() == null ? envName
												: smEnvObj.getSystemEnvironmentName());
						propertieObj.put("Environment Type",
								smEnvObj == null ? "" : smEnvObj.getDatabaseType());
						propertieObj.put("Indended Use Description",
								smEnvObj == null ? "" : smEnvObj.getIntendedUseDescription());
						propertieObj.put("File Location",
								smEnvObj == null ? "" : smEnvObj.getFileLocation());
						propertieObj.put("System File Location",
								systemDetailsVo == null ? "" : systemDetailsVo.getFileLocation());

					}

				}
				default:
					break;
				}

				break;
			}

			case 2: {
				switch (lineageType) {
				case 1:
				case 2:
				case 3: {
					List<SMColumn> tables = null;
					// Unlike levels 0 and 1, a failure here is not caught locally. It ends in the
					// outer catch and returns whatever was built so far.
					switch (lineageType) {
					case 1:
						tables = linUtil.getColumns(EndPointType.SOURCE, system, envName, tableName,
								EnumSet.of(PropertiesType.BUSINESS, PropertiesType.TECHNICAL),projIds);
						break;
					case 2:
						tables = linUtil.getColumns(EndPointType.TARGET, system, envName, tableName,
								EnumSet.of(PropertiesType.BUSINESS, PropertiesType.TECHNICAL),projIds);
						break;
					case 3:
						tables = linUtil.getColumns(EndPointType.BOTH, system, envName, tableName,
								EnumSet.of(PropertiesType.BUSINESS, PropertiesType.TECHNICAL),projIds);
						break;
					}

					if (tables != null && !tables.isEmpty()) {
						for (int i = 0; i < tables.size(); i++) {
							JSONObject data = new JSONObject();
							SMColumn sm = tables.get(i);
							data.put("SYSTEM_NAME", sm.getSystemName());
							data.put("ENVIRONMENT_NAME", sm.getEnvironmentName());
							data.put("TABLE_NAME", sm.getTableName());
							data.put("COLUMN_NAME", sm.getColumnName());
							// The column key has no system id, e.g. "Sales:PROD:ORDERS:ID".
							String key = sm.getSystemName() + ":" + sm.getEnvironmentName() + ":" + sm.getTableName()
									+ ":" + sm.getColumnName();
							data.put("key", key);
							listResult.put(data);
						}
					}
				}
				default:
					break;
				}

				break;
			}
			}

			PlatformGateKeeper.removeCATUserDetails(token);
		} catch (Exception e) {
			logger.error("Exception while executing getLineageDetailsOnSelectedNode", e);

		}
		return dataObject;
	}
	
	public List<Environment> getEnvBySysId(String systemId) {
		return new SystemEnvironmentDao().getEnvBySysId(systemId);
	}

	public List<Environment> getTablesByEnvId(String environmentId) {
		return new SystemEnvironmentDao().getTablesByEnvId(environmentId);
	}

	public List<Environment> getColumnsByTableId(String tableId) {
		return new SystemEnvironmentDao().getColumnsByTableId(tableId);
	}
	
	public SMTable getTableById(Long tableId) {
		return new SystemEnvironmentDao().getTableByTableId(tableId);
	}
	
	public SMColumn getColumnById(int columnId) {
		return new SystemEnvironmentDao().getColumnById(columnId);
	}

	public String getEnvDBBPassword(String systemId, String envName){
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.getEnvDBBPassword(systemId,envName);
	}

	public RequestStatus saveEnvPassword(Map<String, String> requestObj){
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.saveEnvPassword(requestObj);
	}
	
	public List<SystemEnvironmentVO> getPassiveEnvToDelete(String systemId, String envId, Integer versionCount, Integer retentionPeriod) {
		SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
		return sysEnvDao.getPassiveEnvToDelete(systemId, envId, versionCount, retentionPeriod);
	}
	
	/**
	 * Each passive environment is deleted on its own, and a failure does not stop the loop. The
	 * returned status is that of the last deletion attempt, or success when there was nothing to
	 * delete.
	 */
	public RequestStatus deletePassiveEnvOnVersionCountAndEnvId(String systemId, String envId, Integer versionCount, Integer retentionPeriod) throws DaoException, SQLException, JSONException {
		RequestStatus requestStatus = new RequestStatus<>(true);
		SystemResourceHelper sysResourceHelper = new SystemResourceHelper(userDetails);
		List<SystemEnvironmentVO> envListToDelete = getPassiveEnvToDelete(systemId, envId, versionCount, retentionPeriod);
		List deletedEnvIds = new ArrayList<>();
		for(SystemEnvironmentVO env : envListToDelete) {
			// Sceid must be a numeric string.
			requestStatus = sysResourceHelper.deletePassiveEnvWithEnvId(Integer.parseInt(env.getSceid()));
			if(requestStatus.isRequestSuccess()) {
				deletedEnvIds.add(env.getSceid());
			}
		}
		// A history event is written only when candidates existed. It lists every candidate and,
		// separately, those actually deleted.
		if(!envListToDelete.isEmpty()) {
			JSONObject json = new JSONObject();
			json.put("versionCleanupType", "Environment Version Cleanup");
			// The environment name is taken from the first candidate.
			json.put("environmentName", envListToDelete.get(0).getSysEnvironmentName());
			json.put("activeEnvId", envId);
			// List brackets are stripped from toString, e.g. [3, 7] becomes "3, 7".
			json.put("passiveEnvIds", envListToDelete.stream().map(SystemEnvironmentVO::getSceid).collect(Collectors.toList()).toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			json.put("deletedPassiveEnvIds", deletedEnvIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_RESET, json.toString(),-1,Integer.parseInt(AMMObjectTypes.ENV_CLEANUP_ID), userDetails.getUserId());
		}
		
		return requestStatus;
	}

}
