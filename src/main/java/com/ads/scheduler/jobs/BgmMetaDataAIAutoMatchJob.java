/*
 * Scores name similarity between glossary terms or custom glossary objects and table and column
 * metadata, storing the best pairs as suggested links. The Quartz entry point delegates to a
 * separate V3 process; executeV2 reads thresholds, loads match configurations grouped by source
 * object and loads source names once per group. Each configuration's scope picks table names,
 * column names or both, and calculateDistance scores every pair from acronym,
 * longest-common-subsequence and Jaro-Winkler measures. Pairs inside the thresholds replace
 * earlier results in one transaction, with status text kept in the shared parameter map.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.bgaimanager.helper.AlgorithmHelper;
import com.quarazo.bgaimanager.helper.BGMMetadataAIMatchProcess_V3;
import com.quarazo.bgaimanager.vo.AIMatchCommon;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.similarity.LongestCommonSubsequence;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;
import org.simmetrics.StringMetric;
import org.simmetrics.metrics.StringMetrics;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class BgmMetaDataAIAutoMatchJob implements Job {

	private static final Logger LOGGER = LogManager.getLogger(BgmMetaDataAIAutoMatchJob.class);

	/**
	 * Set at the start of executeV2 from the execution context; afterwards only the data map is
	 * used, to reach the parameter map.
	 */
	JobDetail _jobDetail = null;
	JobKey _jobKey = null;
	JobDataMap _jobDataMap = null;
	/**
	 * Job configuration parameters stored in the data map under jobConfigParmsMap. Besides
	 * supplying the thresholds it is written to: executeV2 and every catch block put a status text
	 * under JOB_EXE_MSG, so it must be assigned before any helper runs, or those catch blocks
	 * would themselves throw a NullPointerException.
	 */
	Map<String, String> _jobParamsMap = null;

	/**
	 * Inclusive bounds, in percent on the 0 to 100 scale of calculateDistance, for a score to be
	 * stored. The defaults 90 and 100 are replaced only when both aiMatchThresholdMin and
	 * aiMatchThresholdMax are present; with the defaults a score of 92.5 is stored and 89.99 is
	 * dropped.
	 */
	int aiMatchThresholdMin = 90;
	int aiMatchThresholdMax = 100;

	
	/**
	 * Runs the Business Glossary - Metadata AI match by delegating to
	 * BGMMetadataAIMatchProcess_V3.
	 */
	public void execute(JobExecutionContext jec) throws JobExecutionException {
		// Any exception from the V3 process is logged and swallowed here, so no
		// JobExecutionException reaches the scheduler and Quartz sees the run as completed.
		try {
			BGMMetadataAIMatchProcess_V3 V3 = new BGMMetadataAIMatchProcess_V3();
			V3.executeV3(jec);
		} catch (Exception ex) {
			LOGGER.error("Exception Occured during Business Glossary - Metadata suggestions using AIMatch failed", ex);
		}
	}

	/**
	 * Reads the AI match configurations and, for each source object, loads its
	 * data and processes every configuration of that source object. The job
	 * result message is stored under JOB_EXE_MSG.
	 */
	public void executeV2(JobExecutionContext jec) {
		try {

			// Filled first because every helper below reports its failures through _jobParamsMap.
			_jobDetail = jec.getJobDetail();
			_jobKey = _jobDetail.getKey();
			_jobDataMap = _jobDetail.getJobDataMap();
			// Unchecked cast; parameter values are strings, so the thresholds arrive as text and
			// are parsed below.
			_jobParamsMap = (Map<String, String>) _jobDataMap.get("jobConfigParmsMap");
			// Both keys must exist for either to take effect; a non-numeric value raises
			// NumberFormatException, caught at the bottom of this method, which ends the run with
			// a failure message.
			if (_jobParamsMap.containsKey("aiMatchThresholdMin") && _jobParamsMap.containsKey("aiMatchThresholdMax")) {
				aiMatchThresholdMin = Integer.parseInt(_jobParamsMap.get("aiMatchThresholdMin"));
				aiMatchThresholdMax = Integer.parseInt(_jobParamsMap.get("aiMatchThresholdMax"));
			}

			// Configurations come back keyed by source object id and type, e.g. "12_5", so every
			// list shares one source object.
			HashMap<String, List<BgmMetadataConfiguration>> assocationMap = checkBGMMeataConfiguration();
			CustomTypeDao customTypeDao = new CustomTypeDao();
			// Custom type definitions are loaded once per run and handed to each custom-object
			// configuration, which uses them to turn its catalog type into the result object type.
			List<CustomTypeForm> bgmCustTypes = customTypeDao.getCustomNodes(null, false, null);
			if (!assocationMap.isEmpty()) {
				for (Map.Entry<String, List<BgmMetadataConfiguration>> en : assocationMap.entrySet()) {
					List<BgmMetadataConfiguration> configurationList = en.getValue();
					if (!configurationList.isEmpty()) {
						// Every configuration in a group has the same source id and type because
						// the grouping key is built from both, so the first one stands for the
						// whole group.
						int sourceObjectId = configurationList.get(0).getSourceObjectId();
						int sourcrObjectTypeId = configurationList.get(0).getSourcrObjectTypeId();
						Map<Integer, String> sourceObjectData;
						// Term catalogs and custom object catalogs use different queries, but both
						// return an id-to-name map of the same shape, so the processing below is
						// shared.
						if (sourcrObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
							sourceObjectData = getSelectedSourceObjectData(sourceObjectId);
						} else {
							sourceObjectData = getSelectedCustomSourceObjectData(sourceObjectId);
						}
						// A source with no names skips all its configurations and writes no
						// message for its group.
						if (!sourceObjectData.isEmpty()) {
							for (BgmMetadataConfiguration bgmMetadataConfiguration : configurationList) {
								if (bgmMetadataConfiguration.getSourcrObjectTypeId() == Integer
										.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
									processEachConfiguration(bgmMetadataConfiguration, sourceObjectData);
								} else {
									processEachCustomObjectConfiguration(bgmMetadataConfiguration, sourceObjectData,
											bgmCustTypes);
								}

							}
							// Written after each group with a non-empty source, so the final text
							// comes from the last such group and replaces any message a helper
							// wrote while processing it.
							_jobParamsMap.put("JOB_EXE_MSG",
									"Metadata association findings using AIMatch finished successfully");
						}
					} else {
						_jobParamsMap.put("JOB_EXE_MSG", "Nothing to associate");
					}
				}
			} else {
				_jobParamsMap.put("JOB_EXE_MSG", "No Configuration, Nothing to associate");
			}
		} catch (NumberFormatException ex) {
			// Only NumberFormatException is caught here; the helpers catch and log their own
			// database and JSON failures.
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + ex);
			LOGGER.error("Exception Occured during Business Glossary - Metadata suggestions using AIMatch failed", ex);
		}
	}

	/**
	 * This method will get the AI match configurations, grouped by source object
	 * id and source object type id
	 * 
	 */
	private HashMap<String, List<BgmMetadataConfiguration>> checkBGMMeataConfiguration() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// A HashMap, so the order in which source groups are processed does not follow the query
		// order.
		HashMap<String, List<BgmMetadataConfiguration>> associationMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getBgmMetaDataAiMatchConfig"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				BgmMetadataConfiguration bgmMetadataConfiguration = new BgmMetadataConfiguration();
				bgmMetadataConfiguration.setMatchConfigId(rs.getInt("MATCH_CONFIG_ID"));
				bgmMetadataConfiguration.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
				bgmMetadataConfiguration.setSourcrObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
				bgmMetadataConfiguration.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
				bgmMetadataConfiguration.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
				bgmMetadataConfiguration.setScopeType(rs.getString("SCOPE_TYPE"));
				bgmMetadataConfiguration.setMatchType(rs.getInt("MATCH_TYPE"));

				// Grouping key "sourceId_typeId", e.g. source 12 of type 5 gives "12_5", so equal
				// ids of different source types land in separate groups.
				String ss = rs.getInt("SOURCE_OBJECT_ID") + "_" + rs.getInt("SOURCE_OBJECT_TYPE_ID");

				if (associationMap.containsKey(ss)) {
					List<BgmMetadataConfiguration> configurationList = associationMap.get(ss);
					configurationList.add(bgmMetadataConfiguration);
					associationMap.put(ss, configurationList);
				} else {
					List<BgmMetadataConfiguration> newconfigurationList = new ArrayList<>();
					newconfigurationList.add(bgmMetadataConfiguration);
					associationMap.put(ss, newconfigurationList);
				}
			}
		} catch (NumberFormatException | SQLException ex) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + ex);
			LOGGER.error("Exception Occured during Method runBGMMetaDataFindingsOnSourceObjectType ", ex);
		} finally {
			// Result set, statement and connection go back to the pool on every path, including
			// failures.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associationMap;
	}

	/**
	 * This method will handle each configuration and base on the scope in the
	 * configurations, call the respective process methods.
	 */
	private void processEachConfiguration(BgmMetadataConfiguration bgmMetadataConfiguration,
			Map<Integer, String> sourceObjectData) {
		try {
			int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
			int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();

			if (!sourceObjectData.isEmpty()) {
				// Scope T matches table names, C column names and B both; any other scope value
				// does nothing. getScopeType() must not return null, since equalsIgnoreCase is
				// called on it.
				if (bgmMetadataConfiguration.getScopeType().equalsIgnoreCase("T")) {
					List<AIMatchCommon> targetObjectData;
					targetObjectData = getSelectedTableTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						// Results from this path carry the glossary term type as their source
						// type, while the custom-object path uses the type looked up from the
						// custom type list.
						proceesBTMetaDataTableMatchV2(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
				} else if (bgmMetadataConfiguration.getScopeType().equalsIgnoreCase("C")) {
					List<AIMatchCommon> targetObjectData;
					targetObjectData = getSelectedColumnTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV2(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
				} else if (bgmMetadataConfiguration.getScopeType().equalsIgnoreCase("B")) {
					// For scope B, table and column results are written in separate transactions,
					// so a failure in the column pass leaves the committed table results in place.
					List<AIMatchCommon> targetTableObjectData;
					targetTableObjectData = getSelectedTableTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetTableObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV2(bgmMetadataConfiguration, sourceObjectData, targetTableObjectData,
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
					List<AIMatchCommon> targetColumnObjectData;
					targetColumnObjectData = getSelectedColumnTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetColumnObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV2(bgmMetadataConfiguration, sourceObjectData,
								targetColumnObjectData, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
				}
			}
		} catch (NumberFormatException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method processEachConfiguration ", e);
		}
	}

	/**
	 * This method will return the source objects data based on the catlogId.
	 * 
	 */
	private Map<Integer, String> getSelectedSourceObjectData(Integer catlogId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// LinkedHashMap keeps the query's row order; a repeated SOURCE_OBJECT_ID keeps only its
		// last name.
		Map<Integer, String> sourceObjectData = new LinkedHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getBusinessTermsOnCatalogId"));
			pstm.setInt(1, catlogId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				sourceObjectData.put(rs.getInt("SOURCE_OBJECT_ID"), rs.getString("SOURCE_OBJECT_NAME"));
			}
		} catch (SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getSelectedSourceObjectData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sourceObjectData;
	}

	/**
	 * This method will return the target objects configuration table meta data
	 * based on the configuration scope target object id (system id or sce id) and
	 * target object type id(system or sce)
	 * 
	 */
	private List<AIMatchCommon> getSelectedTableTargetConfigMetaData(Integer targetObjectId,
			Integer targetObjectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AIMatchCommon> targetObjectData = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// Only system and environment target types have a query; any other type leaves pstm
			// null, and an empty list comes back, so the caller does no matching for that
			// configuration.
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getTableMetaDataOnSystemId"));
			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getTableMetaDataOnEnvironmentId"));
			}
			if (pstm != null) {
				pstm.setInt(1, targetObjectId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					AIMatchCommon metaData = new AIMatchCommon();
					// SYSTEM_ID and SCE_ID are carried along, but the match methods use only
					// STM_ID and the three names.
					metaData.setSystemId(rs.getInt("SYSTEM_ID"));
					metaData.setSceId(rs.getInt("SCE_ID"));
					metaData.setStmId(rs.getInt("STM_ID"));
					// Names are lowercased, and values that ApplicationUtil.isNullOrEmpty treats
					// as empty become "", which the match methods then skip through their length >
					// 1 check.
					metaData.setTableName((ApplicationUtil.isNullOrEmpty(rs.getString("TABLE_NAME"), true)) ? ""
							: rs.getString("TABLE_NAME").toLowerCase());
					metaData.setLogicalTableName(
							(ApplicationUtil.isNullOrEmpty(rs.getString("LOGICAL_TABLE_NAME"), true)) ? ""
									: rs.getString("LOGICAL_TABLE_NAME").toLowerCase());
					metaData.setExpandedLogicalTableName(
							(ApplicationUtil.isNullOrEmpty(rs.getString("T_EXPANDED_LOGICAL_NAME"), true)) ? ""
									: rs.getString("T_EXPANDED_LOGICAL_NAME").toLowerCase());

					targetObjectData.add(metaData);
				}
			}
		} catch (SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getSelectedTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetObjectData;
	}

	/**
	 * This method will return the target objects configuration column meta data
	 * based on the configuration scope target object id (system id or sce id) and
	 * target object type id(system or sce)
	 * 
	 */
	private List<AIMatchCommon> getSelectedColumnTargetConfigMetaData(Integer targetObjectId,
			Integer targetObjectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AIMatchCommon> targetObjectData = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getColumnMetaDataOnSystemId"));
			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getColumnMetaDataOnEnvironmentId"));
			}
			// Mirrors the table loader: unsupported target types yield an empty list, names are
			// lowercased and empty values become "", and STCM_ID serves as the target id in column
			// results.
			if (pstm != null) {
				pstm.setInt(1, targetObjectId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					AIMatchCommon metaData = new AIMatchCommon();
					metaData.setSystemId(rs.getInt("SYSTEM_ID"));
					metaData.setSceId(rs.getInt("SCE_ID"));
					metaData.setStcmId(rs.getInt("STCM_ID"));
					metaData.setColumnName((ApplicationUtil.isNullOrEmpty(rs.getString("COLUMN_NAME"), true)) ? ""
							: rs.getString("COLUMN_NAME").toLowerCase());
					metaData.setLogicalColumnName(
							(ApplicationUtil.isNullOrEmpty(rs.getString("LOGICAL_COLUMN_NAME"), true)) ? ""
									: rs.getString("LOGICAL_COLUMN_NAME").toLowerCase());
					metaData.setExpandedLogicalColumnName(
							(ApplicationUtil.isNullOrEmpty(rs.getString("C_EXPANDED_LOGICAL_NAME"), true)) ? ""
									: rs.getString("C_EXPANDED_LOGICAL_NAME").toLowerCase());

					targetObjectData.add(metaData);
				}
			}
		} catch (SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getSelectedTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetObjectData;
	}

	/**
	 * Older, unused way of matching the bgm terms against the target objects
	 * table meta data, based on Levenshtein distance and similarity ranking
	 * 
	 */
	@SuppressWarnings("unused")
	private void proceesBTMetaDataTableMatchV1(BgmMetadataConfiguration bgmMetadataConfiguration,
			Map<Integer, String> sourceObjectData, List<AIMatchCommon> targetObjectData,
			Integer aiMatchResultSourceObjectTypeId) {
		int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
		int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
		int sourceObjectId = bgmMetadataConfiguration.getSourceObjectId();
		int sourceObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
		int matchType = bgmMetadataConfiguration.getMatchType();
		Connection con = null;
		PreparedStatement pstm = null;
		// Maps each source id to up to three JSON match records; it is filled first and written
		// afterwards in one transaction.
		HashMap<Integer, List<JSONObject>> tgtObjMap = new HashMap<>();

		try {
			if (!sourceObjectData.isEmpty() && !targetObjectData.isEmpty()) {
				for (Map.Entry<Integer, String> tm : sourceObjectData.entrySet()) {
					// Keyed by table name, so tables sharing a name collapse into one entry
					// holding the last distance.
					LinkedHashMap<String, Integer> levDisMap = new LinkedHashMap<>();
					String termName = tm.getValue();
					for (AIMatchCommon aIMatchCommonPOJO : targetObjectData) {
						String tableName = aIMatchCommonPOJO.getTableName();
						int findDistance = AlgorithmHelper.levenshteinFindDistance(termName, tableName);
						levDisMap.put(tableName, findDistance);
					}

					if (!levDisMap.isEmpty()) {
						// Ascending Levenshtein distance, closest names first.
						LinkedHashMap<String, Integer> levDisMapSort = sortByValue(levDisMap);

						LinkedHashMap<String, Double> topDataList = new LinkedHashMap<>();
						int i = 0;
						for (Map.Entry<String, Integer> tablemap : levDisMapSort.entrySet()) {
							// A distance of 0 sorts first, so an exact name becomes the sole
							// candidate with similarity 1.0.
							if (tablemap.getValue() == 0) {
								topDataList.put(tablemap.getKey(), 1.0);
								break;
							}

							String tableName = tablemap.getKey();
							// Only the part after the last dot is scored, e.g. "sales.orders" is
							// compared as "orders", while the full name stays the key for the id
							// lookup.
							if (tableName.lastIndexOf(".") != -1) {
								tableName = tableName.substring(tableName.lastIndexOf(".") + 1, tableName.length());
							}
							double stringCompareValue = AlgorithmHelper.similarity(termName, tableName);
							// Positive similarities are kept; i counts them, and the loop stops
							// once the 101st has been added.
							if (stringCompareValue > 0) {
								topDataList.put(tablemap.getKey(), stringCompareValue);
								if (i >= 100) {
									break;
								}
								i++;
							}
						}

						if (!topDataList.isEmpty()) {
							List<JSONObject> tableFetchedList = new ArrayList<>();
							// Descending similarity, best first.
							HashMap<String, Double> editDismapSort = sortByValueDouble(topDataList);

							int insertRecords = 0;
							if (!editDismapSort.isEmpty()) {
								// A candidate is accepted while its similarity is within 0.1 of
								// the best; because the map is sorted, the first one further away
								// ends the loop. E.g. with a best of 0.85, 0.78 (gap 0.07) is kept
								// and 0.70 (gap 0.15) stops the loop.
								BigDecimal bg1 = new BigDecimal("0.1");
								Double firstValue = editDismapSort.entrySet().iterator().next().getValue();
								for (Map.Entry<String, Double> editDismapSortIr : editDismapSort.entrySet()) {
									boolean flag = false;
									Double currentValue = editDismapSortIr.getValue();
									if (!flag) {
										BigDecimal bg2 = new BigDecimal(firstValue - currentValue);
										if (bg1.compareTo(bg2) >= 0) {
											flag = true;
										}
									}
									if (flag) {
										// Looks up the STM_ID by name; 0 means no table matched,
										// and such a candidate is neither recorded nor counted.
										Integer foundtargetObjectId = getTableIdFromMap(targetObjectData,
												editDismapSortIr.getKey());
										if (foundtargetObjectId > 0) {
											insertRecords++;
											// calculatedRanking is built from the Levenshtein
											// value, the two name lengths and the similarity,
											// halved, scaled by 100 and rounded up with Math.ceil.
											double calculatedRanking = Math
													.ceil(((1 - ((levDisMap.get(editDismapSortIr.getKey()))
															/ (termName.length()
																	+ editDismapSortIr.getKey().length())))
															+ currentValue) / 2 * 100);
											JSONObject colstatus = new JSONObject();
											colstatus.put("levinsteinDistance", levDisMap.get(editDismapSortIr.getKey()));
											colstatus.put("calculatedEditDistance", currentValue);
											colstatus.put("calculatedRanking", calculatedRanking);
											colstatus.put("targetObjectId", foundtargetObjectId);
											tableFetchedList.add(colstatus);
										}
										// At most three accepted records per term.
										if (insertRecords >= 3) {
											break;
										}
									} else {
										break;
									}
								}
							}
							// An entry is stored even when no candidate qualified; an empty list
							// adds no rows.
							tgtObjMap.put(tm.getKey(), tableFetchedList);
						}
					}
				}
			}

			// Earlier results are deleted only when at least one term produced an entry, and the
			// delete runs in the same transaction as the inserts.
			if (!tgtObjMap.isEmpty()) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);

				// Deletes this configuration's previous table-scope results for the match type on
				// the same connection, so a later insert failure rolls the delete back too.
				deleteMasterConfigResultsOnSourceTargetMatchType(con, sourceObjectId, sourceObjectTypeId, targetObjectId,
						targetObjectTypeId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), matchType);

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult"));

				int pstmiCount = 0;
				for (Map.Entry<Integer, List<JSONObject>> retStr : tgtObjMap.entrySet()) {
					List<JSONObject> tabStatusObj = retStr.getValue();

					for (JSONObject statusData : tabStatusObj) {
						// Parameter order: source object id, result source type, target table id,
						// target type (table), JSON details, match type.
						pstm.setInt(1, retStr.getKey());
						pstm.setInt(2, aiMatchResultSourceObjectTypeId);
						pstm.setInt(3, statusData.getInt("targetObjectId"));
						pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
						pstm.setString(5, statusData.toString());
						pstm.setInt(6, matchType);

						pstm.addBatch();
						pstmiCount++;
					}
				}
				if (pstmiCount > 0) {
					pstm.executeBatch();
					con.commit();
				}
			}
		} catch (JSONException | NumberFormatException | SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException excep) {
				LOGGER.error("Exception Occured in deleteTestCases", excep);
			}
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			LOGGER.error("Exception Occured during Method proceesBTMetaDataTableMatch ", e);
		} finally {
			// The result set argument is null because this method opens none.
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Older, unused way of matching the bgm terms against the target objects
	 * column meta data, based on Levenshtein distance and similarity ranking
	 * 
	 */
	@SuppressWarnings("unused")
	private void proceesBTMetaDataColumnMatchV1(BgmMetadataConfiguration bgmMetadataConfiguration,
			Map<Integer, String> sourceObjectData, List<AIMatchCommon> targetObjectData,
			Integer aiMatchResultSourceObjectTypeId) {
		int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
		int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
		int sourceObjectId = bgmMetadataConfiguration.getSourceObjectId();
		int sourceObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
		int matchType = bgmMetadataConfiguration.getMatchType();
		Connection con = null;
		PreparedStatement pstm = null;
		HashMap<Integer, List<JSONObject>> tgtObjMap = new HashMap<>();

		try {
			if (!sourceObjectData.isEmpty() && !targetObjectData.isEmpty()) {
				for (Map.Entry<Integer, String> tm : sourceObjectData.entrySet()) {
					// Keyed by column name, so columns sharing a name collapse into one entry
					// holding the last distance.
					LinkedHashMap<String, Integer> levDisMap = new LinkedHashMap<>();
					String termName = tm.getValue();
					for (AIMatchCommon aIMatchCommonPOJO : targetObjectData) {
						String columnName = aIMatchCommonPOJO.getColumnName();
						int findDistance = AlgorithmHelper.levenshteinFindDistance(termName, columnName);
						levDisMap.put(columnName, findDistance);
					}

					if (!levDisMap.isEmpty()) {
						LinkedHashMap<String, Integer> levDisMapSort = sortByValue(levDisMap);
						LinkedHashMap<String, Integer> topDataList = new LinkedHashMap<>();
						for (Map.Entry<String, Integer> columnMap : levDisMapSort.entrySet()) {
							if (columnMap.getValue() == 0) {
								topDataList.put(columnMap.getKey(), columnMap.getValue());
								break;
							}
							// First pass: only columns whose first character equals the term's are
							// tried, and they are kept when AlgorithmHelper.stringComparerangeTop
							// returns less than 100.
							if (new Character(columnMap.getKey().charAt(0)).equals(termName.charAt(0))) {
								int stringCompareValue = AlgorithmHelper.stringComparerangeTop(termName,
										columnMap.getKey(), columnMap.getValue());
								if (stringCompareValue < 100) {
									topDataList.put(columnMap.getKey(), stringCompareValue);
								}
							}
						}

						// Fallback when no column passed the first test: the same comparison over
						// all columns in distance order, keeping up to 101 of them.
						if (topDataList.isEmpty()) {
							int i = 0;
							for (Map.Entry<String, Integer> columnMap : levDisMapSort.entrySet()) {
								if (i > 100) {
									break;
								}
								int stringCompareValue = AlgorithmHelper.stringComparerangeTop(termName,
										columnMap.getKey(), columnMap.getValue());
								if (stringCompareValue < 100) {
									topDataList.put(columnMap.getKey(), stringCompareValue);
									i++;
								}
							}
						}

						List<JSONObject> columnFetchedList = new ArrayList<>();
						HashMap<String, Double> editDistnceTopList = new HashMap<>();
						if (!topDataList.isEmpty()) {
							// Ascending by the comparison value; candidates more than 10 above the
							// lowest are cut off, e.g. a lowest value of 12 keeps values up to 22.
							topDataList = sortByValue(topDataList);
							int fristvalue = topDataList.entrySet().iterator().next().getValue();

							for (Map.Entry<String, Integer> columnMapData : topDataList.entrySet()) {
								if (columnMapData.getValue() > fristvalue + 10) {
									break;
								}
								double stringCompareValue = AlgorithmHelper.similarity(termName, columnMapData.getKey());
								editDistnceTopList.put(columnMapData.getKey(), stringCompareValue);
							}
							if (!editDistnceTopList.isEmpty()) {
								int records = 0;
								// Descending similarity, so the first entry holds the best value.
								editDistnceTopList = sortByValueDouble(editDistnceTopList);

								Double value = editDistnceTopList.entrySet().iterator().next().getValue();

								BigDecimal bg1 = new BigDecimal("0.1");

								for (Map.Entry<String, Double> editDismapSortIr : editDistnceTopList.entrySet()) {
									boolean flag = false;
									Double check = editDismapSortIr.getValue();
									// A candidate qualifies when its similarity equals the best
									// and at most five records exist, or lies within 0.1 of the
									// best while at most three exist; the first one that fails
									// ends the loop, as does a fifth record. E.g. similarities
									// 0.9, 0.9, 0.85 and 0.7 take both 0.9 values and 0.85, and
									// 0.7 (gap 0.2) stops the loop.
									if (!flag && check.equals(value) && records <= 5) {
										flag = true;
									}
									if (!flag) {
										BigDecimal bg2 = new BigDecimal(value - check);
										if (bg1.compareTo(bg2) >= 0 && records <= 3) {
											flag = true;
										}
									}
									if (flag) {
										// Looks up the STCM_ID by name; 0 means no column matched,
										// and such a candidate is not counted.
										Integer foundtargetObjectId = getColumnIdFromMap(targetObjectData,
												editDismapSortIr.getKey());
										if (foundtargetObjectId > 0) {
											records++;

											double rank = Math
													.ceil(((1 - ((levDisMap.get(editDismapSortIr.getKey()))
															/ (termName.length()
																	+ editDismapSortIr.getKey().length())))
															+ check) / 2 * 100);
											JSONObject colstatus = new JSONObject();
											colstatus.put("levinsteinDistance", levDisMap.get(editDismapSortIr.getKey()));
											colstatus.put("calculatedEditDistance", check);
											colstatus.put("calculatedRanking", rank);
											colstatus.put("targetObjectId", foundtargetObjectId);
											columnFetchedList.add(colstatus);
										}
										if (records >= 5) {
											break;
										}
									} else {
										break;
									}
								}
								// Stored only when at least one candidate was scored; its list may
								// still be empty.
								tgtObjMap.put(tm.getKey(), columnFetchedList);
							}
						}
					}
				}
			}

			if (!tgtObjMap.isEmpty()) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				// Same transactional delete as the table variant, but for column-scope results.
				deleteMasterConfigResultsOnSourceTargetMatchType(con, sourceObjectId, sourceObjectTypeId, targetObjectId,
						targetObjectTypeId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), matchType);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult"));

				int pstmiCount = 0;
				for (Map.Entry<Integer, List<JSONObject>> sourceKeyData : tgtObjMap.entrySet()) {
					List<JSONObject> colStatusObj = sourceKeyData.getValue();
					for (JSONObject statusData : colStatusObj) {
						pstm.setInt(1, sourceKeyData.getKey());
						pstm.setInt(2, aiMatchResultSourceObjectTypeId);
						pstm.setInt(3, statusData.getInt("targetObjectId"));
						pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
						pstm.setString(5, statusData.toString());
						pstm.setInt(6, matchType);

						pstm.addBatch();
						pstmiCount++;
					}
				}
				if (pstmiCount > 0) {
					pstm.executeBatch();
					con.commit();
				}
			}
		} catch (JSONException | NumberFormatException | SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException excep) {
				LOGGER.error("Exception Occured in deleteTestCases", excep);
			}
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			LOGGER.error("Exception Occured during Method proceesBTMetaDataColumnMatch ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method will get the bgmterms and the table meta data and make the
	 * combination with comparing; the previous results are deleted and only the
	 * matches within the min and max threshold are inserted as results
	 * 
	 */
	private void proceesBTMetaDataTableMatchV2(BgmMetadataConfiguration bgmMetadataConfiguration,
			Map<Integer, String> sourceObjectData, List<AIMatchCommon> targetObjectData,
			Integer aiMatchResultSourceObjectTypeId) {
		int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
		int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
		int sourceObjectId = bgmMetadataConfiguration.getSourceObjectId();
		int sourceObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
		int matchType = bgmMetadataConfiguration.getMatchType();
		Connection con = null;
		PreparedStatement pstm = null;
		// Source id to the JSON records of every table whose best score lies within the
		// thresholds; a single term can collect any number of matches.
		HashMap<Integer, List<JSONObject>> tgtObjMap = new HashMap<>();

		// Start time for the debug logs; the elapsed seconds come from integer division, so a
		// phase under a second logs 0.
		long sTime = new java.util.Date().getTime();
		try {
			if (!sourceObjectData.isEmpty() && !targetObjectData.isEmpty()) {
				for (Map.Entry<Integer, String> tm : sourceObjectData.entrySet()) {
					String termName = tm.getValue();
					// Every source name is scored against every table, so the work grows with the
					// number of terms times the number of tables.
					for (AIMatchCommon aIMatchCommonPOJO : targetObjectData) {
						int tableId = aIMatchCommonPOJO.getStmId();
						String tableName = aIMatchCommonPOJO.getTableName();
						String logicalName = aIMatchCommonPOJO.getLogicalTableName();
						String expandedLogicalName = aIMatchCommonPOJO.getExpandedLogicalTableName();

						Double colDistanceInPercentage = 0.0;
						Double logicalNamedistanceInPercentage = 0.0;
						Double expandedLNdistanceInPercentage = 0.0;
						Double maxPercentage = 0.0;

						// Each of the three names is scored only when it has more than one
						// non-blank character, which skips the "" values set by the loader.
						if ((null != termName) && (null != tableName)
								&& (tableName.trim().length() > 1)) {
							colDistanceInPercentage = calculateDistance(termName, tableName);
						}
						if (colDistanceInPercentage > 0) {
							maxPercentage = colDistanceInPercentage;
						}

						if ((null != termName) && (null != logicalName)
								&& (logicalName.trim().length() > 1) && (maxPercentage != 3.0)) {
							logicalNamedistanceInPercentage = calculateDistance(termName, logicalName);
						}
						if (logicalNamedistanceInPercentage > 0) {
							// maxPercentage ends as the largest positive score of the physical,
							// logical and expanded names, e.g. 72.4, 91.3 and 88.0 give 91.3.
							maxPercentage = logicalNamedistanceInPercentage > colDistanceInPercentage
									? logicalNamedistanceInPercentage : colDistanceInPercentage;
						}

						if ((null != termName) && (null != expandedLogicalName)
								&& (expandedLogicalName.trim().length() > 1) && (maxPercentage != 3.0)) {
							expandedLNdistanceInPercentage = calculateDistance(termName, expandedLogicalName);
						}
						if (expandedLNdistanceInPercentage > 0) {
							maxPercentage = expandedLNdistanceInPercentage > maxPercentage
									? expandedLNdistanceInPercentage : maxPercentage;
						}

						// Inclusive thresholds: with the defaults, 91.3 is kept and 89.5 is not.
						// Stored records leave levinsteinDistance and calculatedEditDistance as
						// empty strings and carry the score in calculatedRanking.
						if (maxPercentage > 0 && maxPercentage >= aiMatchThresholdMin
								&& maxPercentage <= aiMatchThresholdMax) {
							List<JSONObject> columnFetchedList;
							if (tgtObjMap.containsKey(tm.getKey())) {
								columnFetchedList = tgtObjMap.get(tm.getKey());
							} else {
								columnFetchedList = new ArrayList<>();
							}
							JSONObject colstatus = new JSONObject();
							colstatus.put("levinsteinDistance", "");
							colstatus.put("calculatedEditDistance", "");
							colstatus.put("calculatedRanking", maxPercentage);
							colstatus.put("targetObjectId", tableId);

							columnFetchedList.add(colstatus);
							// Creates the entry on the term's first match; later matches append to
							// the same list.
							tgtObjMap.put(tm.getKey(), columnFetchedList);
						}

					}
				}
			}
			LOGGER.debug("*****proceesBTMetaDataTableMatchV2 procees Ended in => : "
					+ ((new java.util.Date().getTime() - sTime) / 1000) + " secs");
			// The connection is opened and old results deleted even when nothing matched, so a run
			// with no matches clears this configuration's earlier table results once the commit
			// below runs.
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			sTime = new java.util.Date().getTime();
			// A failing delete throws IllegalStateException, which the catch below turns into a
			// rollback, so no rows are inserted.
			deleteMasterConfigResultsOnSourceTargetMatchType(con, sourceObjectId, sourceObjectTypeId, targetObjectId,
					targetObjectTypeId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), matchType);

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult"));

			int pstmiCount = 0;
			for (Map.Entry<Integer, List<JSONObject>> retStr : tgtObjMap.entrySet()) {
				List<JSONObject> tabStatusObj = retStr.getValue();
				for (JSONObject statusData : tabStatusObj) {
					pstm.setInt(1, retStr.getKey());
					pstm.setInt(2, aiMatchResultSourceObjectTypeId);
					pstm.setInt(3, statusData.getInt("targetObjectId"));
					pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					pstm.setString(5, statusData.toString());
					pstm.setInt(6, matchType);

					pstm.addBatch();
					pstmiCount++;

				}
			}
			if (pstmiCount > 0) {
				pstm.executeBatch();
				LOGGER.debug("*****proceesBTMetaDataTableMatchV2 procees inserted in => : "
						+ ((new java.util.Date().getTime() - sTime) / 1000) + " secs");
			}
			// The delete and the inserts commit together, so an insert failure restores the
			// earlier results.
			con.commit();
		} catch (JSONException | NumberFormatException | SQLException | IllegalStateException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException excep) {
				LOGGER.error("Exception Occured in deleteTestCases", excep);
			}
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			LOGGER.error("Exception Occured during Method proceesBTMetaDataTableMatch ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method will get the bgmterms and the column meta data and make the
	 * combination with comparing; the previous results are deleted and only the
	 * matches within the min and max threshold are inserted as results
	 * 
	 */
	private void proceesBTMetaDataColumnMatchV2(BgmMetadataConfiguration bgmMetadataConfiguration,
			Map<Integer, String> sourceObjectData, List<AIMatchCommon> targetObjectData,
			Integer aiMatchResultSourceObjectTypeId) {
		int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
		int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
		int sourceObjectId = bgmMetadataConfiguration.getSourceObjectId();
		int sourceObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
		int matchType = bgmMetadataConfiguration.getMatchType();
		Connection con = null;
		PreparedStatement pstm = null;
		// Same flow as the table match, with STCM_ID as the target id and column-scope deletion.
		HashMap<Integer, List<JSONObject>> tgtObjMap = new HashMap<>();

		long sTime = new java.util.Date().getTime();
		try {
			if (!sourceObjectData.isEmpty() && !targetObjectData.isEmpty()) {
				for (Map.Entry<Integer, String> tm : sourceObjectData.entrySet()) {
					String termName = tm.getValue();
					for (AIMatchCommon aIMatchCommonPOJO : targetObjectData) {
						int columnId = aIMatchCommonPOJO.getStcmId();
						String columnName = aIMatchCommonPOJO.getColumnName();
						String logicalName = aIMatchCommonPOJO.getLogicalColumnName();
						String expandedLogicalName = aIMatchCommonPOJO.getExpandedLogicalColumnName();

						Double colDistanceInPercentage = 0.0;
						Double logicalNamedistanceInPercentage = 0.0;
						Double expandedLNdistanceInPercentage = 0.0;
						Double maxPercentage = 0.0;

						// Only names with more than one non-blank character are scored; the
						// largest positive of the three scores becomes maxPercentage.
						if ((null != termName) && (null != columnName)
								&& (columnName.trim().length() > 1)) {
							colDistanceInPercentage = calculateDistance(termName, columnName);
						}
						if (colDistanceInPercentage > 0) {
							maxPercentage = colDistanceInPercentage;
						}

						if ((null != termName) && (null != logicalName)
								&& (logicalName.trim().length() > 1) && (maxPercentage != 3.0)) {
							logicalNamedistanceInPercentage = calculateDistance(termName, logicalName);
						}
						if (logicalNamedistanceInPercentage > 0) {
							maxPercentage = logicalNamedistanceInPercentage > colDistanceInPercentage
									? logicalNamedistanceInPercentage : colDistanceInPercentage;
						}

						if ((null != termName) && (null != expandedLogicalName)
								&& (expandedLogicalName.trim().length() > 1) && (maxPercentage != 3.0)) {
							expandedLNdistanceInPercentage = calculateDistance(termName, expandedLogicalName);
						}
						if (expandedLNdistanceInPercentage > 0) {
							maxPercentage = expandedLNdistanceInPercentage > maxPercentage
									? expandedLNdistanceInPercentage : maxPercentage;
						}

						// Inclusive thresholds, read from the instance fields that executeV2 set
						// for this run.
						if (maxPercentage > 0 && maxPercentage >= aiMatchThresholdMin
								&& maxPercentage <= aiMatchThresholdMax) {
							List<JSONObject> columnFetchedList;
							if (tgtObjMap.containsKey(tm.getKey())) {
								columnFetchedList = tgtObjMap.get(tm.getKey());
							} else {
								columnFetchedList = new ArrayList<>();
							}
							JSONObject colstatus = new JSONObject();
							colstatus.put("levinsteinDistance", "");
							colstatus.put("calculatedEditDistance", "");
							colstatus.put("calculatedRanking", maxPercentage);
							colstatus.put("targetObjectId", columnId);

							columnFetchedList.add(colstatus);
							tgtObjMap.put(tm.getKey(), columnFetchedList);
						}

					}
				}
			}
			LOGGER.debug("*****proceesBTMetaDataColumnMatchV2 ended in => : "
					+ ((new java.util.Date().getTime() - sTime) / 1000) + " secs");

			// Opened and cleared even without matches, so a run with no matches removes this
			// configuration's earlier column results.
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			sTime = new java.util.Date().getTime();
			deleteMasterConfigResultsOnSourceTargetMatchType(con, sourceObjectId, sourceObjectTypeId, targetObjectId,
					targetObjectTypeId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), matchType);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult"));

			int pstmiCount = 0;
			for (Map.Entry<Integer, List<JSONObject>> sourceKeyData : tgtObjMap.entrySet()) {
				List<JSONObject> colStatusObj = sourceKeyData.getValue();
				for (JSONObject statusData : colStatusObj) {
					pstm.setInt(1, sourceKeyData.getKey());
					pstm.setInt(2, aiMatchResultSourceObjectTypeId);
					pstm.setInt(3, statusData.getInt("targetObjectId"));
					pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
					pstm.setString(5, statusData.toString());
					pstm.setInt(6, matchType);

					pstm.addBatch();
					pstmiCount++;
				}
			}
			if (pstmiCount > 0) {
				pstm.executeBatch();
				LOGGER.debug("*****proceesBTMetaDataColumnMatchV2 inserted in => : "
						+ ((new java.util.Date().getTime() - sTime) / 1000) + " secs");
			}
			// Delete and inserts commit as one unit; any failure in the catch rolls both back.
			con.commit();
		} catch (JSONException | NumberFormatException | SQLException | IllegalStateException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException excep) {
				LOGGER.error("Exception Occured in deleteTestCases", excep);
			}
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			LOGGER.error("Exception Occured during Method proceesBTMetaDataColumnMatch ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method will get the bgmterms and meta data name and calculates the
	 * distance of using different variations and construct the result and return to
	 * caller.
	 * 
	 * 
	 */
	private Double calculateDistance(String termName, String columnName) {
		// Collects candidate raw scores on a 0 to 3 scale; the largest becomes the percentage.
		List<Double> collectPercentages = new ArrayList<>();
		String acronymTerm = "";
		double lcsAvgPercentage = 0;
		double weirdCharAvgPercentage = 0;
		double mongeElkanDist = 0;
		double jaroWinkDist = 0;
		double acronymDist = 0;

		// A case-insensitive exact match takes the top raw score 3.0, which ends as 100.0.
		if (termName.equalsIgnoreCase(columnName)) {
			acronymDist = 3.0;
		}
		// Acronym scoring runs only for terms that contain a space and when neither name contains
		// a digit, e.g. "customer account number"; otherwise 0.0 stands as the acronym candidate.
		if ((acronymDist != 3.0) && !termName.matches(".*\\d.*") && !columnName.matches(".*\\d.*")
				&& (termName.contains(" "))) {
			acronymDist = calAcronym(termName, columnName);
		}
		collectPercentages.add(acronymDist);

		// Below 3.0, the LCS score (up to 2, doubled on a shared first letter) plus the
		// Jaro-Winkler score (up to 1) is added as a second candidate, so this sum also stays
		// within 3.
		if (acronymDist < 3.0) {

			lcsAvgPercentage = calculateLongestCommonSequence(termName, columnName);
			weirdCharAvgPercentage = 0.0;
			jaroWinkDist = calJaroWinkDistance(termName, columnName);
			collectPercentages.add(jaroWinkDist + lcsAvgPercentage - weirdCharAvgPercentage);
			// The descending sort puts the larger of the acronym and combined scores first.
			Collections.sort(collectPercentages, Collections.reverseOrder());
		}
		// Worked example: term "customer id" against column "cust_id". The acronym "ci" differs
		// and is shorter than four letters, so it scores 0.0. The LCS of CUSTOMERID and CUSTID is
		// 6: 6/6 and 6/10 average 0.8, doubled to 1.6 for the shared C. A Jaro-Winkler of 0.9
		// would then give 2.5/3*100 = 83.33.
		double maxPercentage = (collectPercentages.get(0) / 3) * 100;
		// BigDecimal.valueOf works from the double's decimal text and rounds half-up to two
		// places, e.g. 83.3333 becomes 83.33.
		maxPercentage = BigDecimal.valueOf(maxPercentage).setScale(2, RoundingMode.HALF_UP).doubleValue();
		return maxPercentage;
	}

	/**
	 * Compares the acronym of the term (first letters of its words) with the
	 * name; 3.0 on an exact acronym match.
	 */
	public double calAcronym(String termName, String columnName) {
		double acronymValue = 0.0;
		String termNameAcr = "";
		StringMetric jaroWinkDistanceSimilarity = StringMetrics.jaroWinkler();

		// e.g. "Customer Account Number" gives "CAN", which scores 3.0 against "can".
		termNameAcr = allFirstCharsInWords(termName);
		if (termNameAcr.equalsIgnoreCase(columnName)) {
			acronymValue = 3.0;
		} else if ((termNameAcr.length() >= 4) && (columnName.length() >= 4)) {

			// Reached only when the acronym and the name both have at least four characters;
			// otherwise a non-matching acronym scores 0.0. The sum uses a plain Jaro-Winkler
			// comparison, without the prefix trimming of calJaroWinkDistance.
			double lcsAvgPercentage = calculateLongestCommonSequence(termNameAcr, columnName);

			double weirdCharAvgPercentage = 0.0;
			double jaroWinkDist = jaroWinkDistanceSimilarity.compare(termNameAcr, columnName);

			acronymValue = jaroWinkDist + lcsAvgPercentage - weirdCharAvgPercentage;

		}

		return acronymValue;
	}

	/**
	 * Scores shared letters: underscores and spaces are removed and both names uppercased, the LCS
	 * length is divided by each length and the two ratios are averaged, giving 0 to 1 before
	 * doubling. E.g. ORDERDATE against ORDDT: the LCS is 5, the ratios 5/5 and 5/9 average 0.778,
	 * doubled to 1.556. A name that is empty after stripping divides 0 by 0, which yields NaN for
	 * doubles.
	 */
	public Double calculateLongestCommonSequence(String termName, String columnName) {
		termName = termName.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		columnName = columnName.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		LongestCommonSubsequence lcsDistance = new LongestCommonSubsequence();
		int lcsDisVal = lcsDistance.apply(termName, columnName);
		double lcsDisPercential = ((double) lcsDisVal) / columnName.length();
		double lcsDisPercentage = ((double) lcsDisVal) / termName.length();
		double lcsAvgPercentage = (lcsDisPercential + lcsDisPercentage) / 2;

		// same first character doubles the score
		if (!termName.isEmpty() && !columnName.isEmpty() && termName.charAt(0) == columnName.charAt(0)
				&& columnName.trim().length() >= 3) {
			lcsAvgPercentage = lcsAvgPercentage + lcsAvgPercentage;
		}

		return lcsAvgPercentage;

	}

	/**
	 * Returns the highest Jaro-Winkler similarity between the term and the name,
	 * also trying the name with trailing characters removed.
	 */
	public Double calJaroWinkDistance(String termName, String columnName) {
		termName = termName.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		columnName = columnName.toUpperCase().replaceAll("_", "").replaceAll(" ", "");
		StringMetric jaroWinkDistanceSimilarity = StringMetrics.jaroWinkler();
		double jaroWinkDistance = 0;
		double jaroWinkDistanceRemovedChar = 0;
		List<Double> jaroWinkDistanceCollection = new ArrayList<>();

		// Seeding 0.0 keeps the result at 0.0 or above and guarantees get(0) has an element.
		jaroWinkDistanceCollection.add(0.0);

		jaroWinkDistance = jaroWinkDistanceSimilarity.compare(termName, columnName);
		jaroWinkDistanceCollection.add(jaroWinkDistance);
		String removeLastCharColumnName;

		if (!columnName.contains(" ")) {
			// A name that is empty after stripping makes substring(0, -1) throw
			// StringIndexOutOfBoundsException.
			removeLastCharColumnName = columnName.substring(0, columnName.length() - 1);

			// Compares the term with ever shorter prefixes of the name, down to three characters,
			// while the term contains the name's last character. That character does not change,
			// so the loop either runs to the end or not at all; e.g. CUSTID against CUSTOMERID
			// tries CUSTI, CUST and CUS.
			while ((removeLastCharColumnName.length() >= 3) && termName.contains(columnName.substring(columnName.length() - 1))) {
				jaroWinkDistanceRemovedChar = jaroWinkDistanceSimilarity.compare(termName, removeLastCharColumnName);
				jaroWinkDistanceCollection.add(jaroWinkDistanceRemovedChar);
				removeLastCharColumnName = removeLastCharColumnName.substring(0, removeLastCharColumnName.length() - 1);
			}
		}
		// Returns the highest of the full-name and prefix similarities.
		Collections.sort(jaroWinkDistanceCollection, Collections.reverseOrder());
		return jaroWinkDistanceCollection.get(0);
	}

	/**
	 * Builds an acronym from each letter that starts a word at a regex word boundary, keeping its
	 * case. Underscores count as word characters, so "cust_id" yields "c" and "Customer Account
	 * Number" yields "CAN"; words starting with a digit add nothing.
	 */
	public String allFirstCharsInWords(String termName) {
		final Pattern p = Pattern.compile("\\b[a-zA-Z]");
		Matcher m = p.matcher(termName);
		String acronymTerm = "";
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			sb.append(m.group());
		}
		acronymTerm = sb.toString();
		return acronymTerm;
	}

	/**
	 * This method will return the table id (STM_ID) matching the table name, or
	 * 0 when none matches
	 * 
	 */
	private Integer getTableIdFromMap(List<AIMatchCommon> targetObjectData, String tableName) {
		int tableId = 0;
		try {
			// No early exit, so with duplicate names the last matching table's id wins.
			for (AIMatchCommon aIMatchCommonPOJO : targetObjectData) {
				if (tableName.equalsIgnoreCase(aIMatchCommonPOJO.getTableName())) {
					tableId = aIMatchCommonPOJO.getStmId();
				}
			}
		} catch (Exception e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getTableIdFromMap ", e);
		}
		return tableId;
	}

	/**
	 * This method will return the column id (STCM_ID) matching the column name,
	 * or 0 when none matches
	 * 
	 */
	private Integer getColumnIdFromMap(List<AIMatchCommon> targetObjectData, String columnName) {
		int columnId = 0;
		try {
			// No early exit, so with duplicate names the last matching column's id wins.
			for (AIMatchCommon aIMatchCommonPOJO : targetObjectData) {
				if (columnName.equalsIgnoreCase(aIMatchCommonPOJO.getColumnName())) {
					columnId = aIMatchCommonPOJO.getStcmId();
				}
			}
		} catch (Exception e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getColumnIdFromMap ", e);
		}
		return columnId;
	}

	/**
	 * This method will delete the existing configuration results on the same term
	 * id and configuration target object using configSourceObjectId,
	 * configSourceObjectTypeId, configTargetObjectId, configTrgetObjectTypeId,
	 * scopeTargetObjectTypeId and matchType
	 * 
	 */
	private void deleteMasterConfigResultsOnSourceTargetMatchType(Connection con, Integer configSourceObjectId,
			Integer configSourceObjectTypeId, Integer configTargetObjectId, Integer configTrgetObjectTypeId,
			Integer scopeTargetObjectTypeId, Integer matchType) {
		PreparedStatement pstm = null;
		try {

			String query;
			// Term catalogs and custom object catalogs keep their results under different delete
			// queries.
			if (configSourceObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				query = QueryReader
						.getDBQuery("com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForTerm");
			} else {
				query = QueryReader.getDBQuery(
						"com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForCustomObject");
			}

			// %TARGET_TYPE% selects whether table ids (V.STM_ID) or column ids (V.STCM_ID) are
			// matched.
			if ((null != query) && (Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == scopeTargetObjectTypeId)) {
				query = query.replaceFirst("%TARGET_TYPE%", "V.STM_ID");
			} else if ((null != query) && (Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == scopeTargetObjectTypeId)) {
				query = query.replaceFirst("%TARGET_TYPE%", "V.STCM_ID");
			}

			// %PREFERED_SCOPE_TYPE% narrows the delete to the configured system or environment.
			if ((null != query) && (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == configTrgetObjectTypeId)) {
				query = query.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SYSTEM_ID = ?");
			} else if ((null != query) && (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == configTrgetObjectTypeId)) {
				query = query.replaceFirst("%PREFERED_SCOPE_TYPE%", "AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SCE_ID = ?");
			}

			if (!ApplicationUtil.isNullOrEmpty(query, true)) {
				int pos = 0;

				// Bind order: source id, match type, then the fragment's TARGET_OBJECT_TYPE_ID
				// (the table or column type) and SYSTEM_ID or SCE_ID (the configured target id);
				// the query text must hold its placeholders in that order.
				pstm = con.prepareStatement(query);
				pstm.setInt(++pos, configSourceObjectId);
				pstm.setInt(++pos, matchType);
				pstm.setInt(++pos, scopeTargetObjectTypeId);
				pstm.setInt(++pos, configTargetObjectId);
				pstm.executeUpdate();
			} else {
				LOGGER.error(
						"Exception Occured during Method deleteMasterConfigResultsOnSourceTargetMatchType: Query is NULL ");
			}
		} catch (NumberFormatException | SQLException e) {
			LOGGER.error("Exception Occured during Method deleteMasterConfigResultsOnSourceTargetMatchType ", e);
			// Wrapped as IllegalStateException so the caller's catch rolls back its transaction
			// and skips the inserts.
			throw new IllegalStateException(e);
		} finally {
			// Only the statement is released; the connection belongs to the caller's open
			// transaction.
			ADSConnectionPool.release(null, pstm);
		}

	}

	/**
	 * This method is common for the custom objects, this will be called by the set
	 * of assication configurations one by one and will takecare of getting the
	 * target objects table and column will call respective process method based on
	 * the scope for the current processing configuration.
	 * 
	 */
	private void processEachCustomObjectConfiguration(BgmMetadataConfiguration bgmMetadataConfiguration,
			Map<Integer, String> sourceObjectData, List<CustomTypeForm> bgmCustTypes) {
		try {
			int sourcrObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
			int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
			int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
			String scopeType = bgmMetadataConfiguration.getScopeType();

			int sourcrResultObjectTypeId = 0;
			// No break, so the last custom type with this catalog type id supplies the result
			// source type; 0 remains when none matches and is then written as the results' source
			// type.
			for (CustomTypeForm customTypeForm : bgmCustTypes) {
				if (customTypeForm.getCatalogTypeId() == sourcrObjectTypeId) {
					sourcrResultObjectTypeId = customTypeForm.getObjectTypeId();
				}
			}

			if (!sourceObjectData.isEmpty()) {
				// Same scope dispatch as for terms, differing only in the result source type
				// passed on.
				if (scopeType.equalsIgnoreCase("T")) {
					List<AIMatchCommon> targetObjectData;
					targetObjectData = getSelectedTableTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV2(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								sourcrResultObjectTypeId);
					}
				} else if (scopeType.equalsIgnoreCase("C")) {
					List<AIMatchCommon> targetObjectData;
					targetObjectData = getSelectedColumnTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV2(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								sourcrResultObjectTypeId);
					}
				} else if (scopeType.equalsIgnoreCase("B")) {
					List<AIMatchCommon> targetTableObjectData;
					targetTableObjectData = getSelectedTableTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetTableObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV2(bgmMetadataConfiguration, sourceObjectData, targetTableObjectData,
								sourcrResultObjectTypeId);
					}
					List<AIMatchCommon> targetColumnObjectData;
					targetColumnObjectData = getSelectedColumnTargetConfigMetaData(targetObjectId, targetObjectTypeId);
					if (!targetColumnObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV2(bgmMetadataConfiguration, sourceObjectData,
								targetColumnObjectData, sourcrResultObjectTypeId);
					}
				}
			}
		} catch (NumberFormatException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method processEachConfiguration ", e);
		}
	}

	/**
	 * This method will get the custom objects data based on source object id
	 * 
	 */
	private Map<Integer, String> getSelectedCustomSourceObjectData(Integer catlogId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Same shape as the term loader: id to name in query order, with the last name kept for a
		// repeated id.
		Map<Integer, String> sourceObjectData = new LinkedHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.aimanager.dao.getSelectedCustomSourceObjectData"));
			pstm.setInt(1, catlogId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				sourceObjectData.put(rs.getInt("SOURCE_OBJECT_ID"), rs.getString("SOURCE_OBJECT_NAME"));
			}
		} catch (SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getSelectedSourceObjectData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sourceObjectData;
	}

	/**
	 * Returns a LinkedHashMap in ascending value order; Collections.sort is stable, so equal
	 * values keep the input map's order.
	 */
	public static HashMap<String, Integer> sortByValue(HashMap<String, Integer> hm) {
		List<Map.Entry<String, Integer>> list = new LinkedList<>(hm.entrySet());
		Collections.sort(list, (o1, o2) -> ((Integer) o1.getValue()).compareTo(((Integer) o2.getValue())));

		HashMap<String, Integer> temp = new LinkedHashMap<>();
		list.forEach(aa -> temp.put(aa.getKey(), aa.getValue()));
		return temp;
	}

	/**
	 * Descending by value, e.g. {a=0.5, b=0.9} becomes {b=0.9, a=0.5}; callers read the first
	 * entry as the best similarity.
	 */
	public static HashMap<String, Double> sortByValueDouble(HashMap<String, Double> hm) {
		List<Map.Entry<String, Double>> list = new LinkedList<>(hm.entrySet());
		Collections.sort(list, (o1, o2) -> ((Double) o2.getValue()).compareTo(((Double) o1.getValue())));
		HashMap<String, Double> temp = new LinkedHashMap<>();
		list.forEach(aa -> temp.put(aa.getKey(), aa.getValue()));
		return temp;
	}

	/**
	 * Same descending order, for integer keys.
	 */
	public static HashMap<Integer, Double> sortByValueDoubleInt(HashMap<Integer, Double> hm) {
		List<Map.Entry<Integer, Double>> list = new LinkedList<>(hm.entrySet());
		Collections.sort(list, (o1, o2) -> ((Double) o2.getValue()).compareTo(((Double) o1.getValue())));
		HashMap<Integer, Double> temp = new LinkedHashMap<>();
		list.forEach(aa -> temp.put(aa.getKey(), aa.getValue()));
		return temp;
	}

	/**
	 * Java picks this overload over the HashMap one for LinkedHashMap arguments, which is what the
	 * match methods pass; it orders ascending and keeps ties in input order.
	 */
	public static LinkedHashMap<String, Integer> sortByValue(LinkedHashMap<String, Integer> hm) {
		List<Map.Entry<String, Integer>> list = new LinkedList<>(hm.entrySet());
		Collections.sort(list, (o1, o2) -> ((Integer) o1.getValue()).compareTo(((Integer) o2.getValue())));
		LinkedHashMap<String, Integer> temp = new LinkedHashMap<>();
		list.forEach(aa -> temp.put(aa.getKey(), aa.getValue()));
		return temp;
	}

}
