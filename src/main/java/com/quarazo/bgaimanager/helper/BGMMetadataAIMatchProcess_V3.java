/*
 * Runs a scheduled job that suggests links between glossary entries (business terms or custom
 * objects) and table or column metadata by scoring how similar their names and texts are.
 * executeV3 reads the threshold band from the job's parameter map, loads match configurations
 * grouped by source type and source object, and loads two serialized Weka perceptron models before
 * any scoring starts. For each configuration the source entries and the target tables or columns
 * are read and normalized, and the old results for that scope are deleted. Each source is then
 * compared with every target: names get exact, acronym or model-based scores, and definitions and
 * comments get vector-space scores. Matches inside the band are batch-inserted per chunk of 100
 * sources, and sources with no hit get a second pass with the looser model. Most failures are
 * caught, logged and recorded under JOB_EXE_MSG in the shared parameter map.
 */
package com.quarazo.bgaimanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.bgaimanager.vo.AIMatchGlosaryDataAttributes;
import com.quarazo.bgaimanager.vo.AIMatchMetaDataAttributes;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.classifier4J.ClassifierException;
import net.sf.classifier4J.summariser.SimpleSummariser;
import net.sf.classifier4J.vector.HashMapTermVectorStorage;
import net.sf.classifier4J.vector.TermVectorStorage;
import net.sf.classifier4J.vector.VectorClassifier;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;
import org.apache.commons.text.similarity.LongestCommonSubsequenceDistance;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.simmetrics.StringMetric;
import org.simmetrics.metrics.StringMetrics;

import weka.classifiers.functions.MultilayerPerceptron;
import weka.core.SerializationHelper;
import weka.core.SparseInstance;

/**
 * Keeps per-run state in instance fields. executeV3 sets the job parameter map, the thresholds and
 * both models, and every later step reads them, so a run has to enter through executeV3.
 */
public class BGMMetadataAIMatchProcess_V3 {
	private static final Logger LOGGER = LogManager.getLogger(BGMMetadataAIMatchProcess_V3.class);

	/**
	 * Filled from the Quartz context at the start of executeV3.
	 */
	JobDetail _jobDetail = null;
	JobKey _jobKey = null;
	JobDataMap _jobDataMap = null;
	/**
	 * Parameter map stored in the job data under jobConfigParmsMap. It supplies the thresholds and
	 * also receives JOB_EXE_MSG from every catch block that writes one, so a later failure message
	 * replaces an earlier one.
	 */
	Map<String, String> _jobParamsMap = null;

	// default values
	int aiMatchThresholdMin = 90;
	/**
	 * The band is inclusive at both ends for name scores, but definition and comment scores must
	 * be strictly above the minimum (see the match test in proceesSourceAndTargetObjectData).
	 */
	int aiMatchThresholdMax = 100;

	// nlp util static instances
	private static final LevenshteinDistance LEVENSHTEINDISTANCE = LevenshteinDistance.getDefaultInstance();
	private static final LongestCommonSubsequenceDistance LCSDISTANCE = new LongestCommonSubsequenceDistance();
	private static final JaroWinklerDistance JWDISTANCE = new JaroWinklerDistance();
	private static final StringMetric OVERLAPCOFF = StringMetrics.overlapCoefficient();
	/**
	 * Pulls an acronym out of multi-word text: a digit run followed by a letter, the first letter
	 * of each word, or any single digit. "order 12 item" yields "o", "1", "2", "i", which gives
	 * "o12i".
	 */
	private static final Pattern PATTERNACRONYM = Pattern.compile("[0-9]+[a-zA-Z]|\\b[a-zA-Z]|[0-9]");

	SimpleSummariser summ = new SimpleSummariser();
	/**
	 * Both models are loaded in executeV3. mlp1 scores names in the main pass, and mlp2 scores
	 * names only for sources that found no match in that pass.
	 */
	MultilayerPerceptron mlp1, mlp2;

	/**
	 * Entry point called with the Quartz context. It has to run in this order: parameters, then
	 * configurations, then models, then executeProcess, because the scoring methods read mlp1,
	 * mlp2 and the thresholds from fields.
	 */
	public void executeV3(JobExecutionContext jec) {
		try {
			this._jobDetail = jec.getJobDetail();
			this._jobKey = _jobDetail.getKey();
			this._jobDataMap = _jobDetail.getJobDataMap();
			// Unchecked cast. The job data entry is expected to be a String-to-String map, because
			// the thresholds are parsed from its values with Integer.parseInt.
			this._jobParamsMap = (Map<String, String>) _jobDataMap.get("jobConfigParmsMap");
			// get the AIMatchThrashold
			if (_jobParamsMap.containsKey("aiMatchThresholdMin") && _jobParamsMap.containsKey("aiMatchThresholdMax")) {
				aiMatchThresholdMin = Integer.parseInt(_jobParamsMap.get("aiMatchThresholdMin"));
				aiMatchThresholdMax = Integer.parseInt(_jobParamsMap.get("aiMatchThresholdMax"));
			}
			Instant beforeInit = Instant.now();
			HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> assocationMap = getBGMMeataConfiguration();
			// The models are read from disk only when at least one configuration exists, which
			// saves loading them on runs with nothing to match.
			if (!assocationMap.isEmpty()) {

				mlp1 = (MultilayerPerceptron) SerializationHelper.read(ApplicationUtil.APP_PATH + "WEB-INF"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "nlp_Models" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "MLPDistanceModelOn_Physcial_LogicalName.model");

				mlp2 = (MultilayerPerceptron) SerializationHelper.read(ApplicationUtil.APP_PATH + "WEB-INF"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "nlp_Models" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "MLPDistanceModelOn_Physcial_LogicalName_Loose_Trained.model");

				executeProcess(assocationMap);
			} else {
				// An empty configuration map is not an error; it only leaves a message for the job
				// status.
				_jobParamsMap.put("JOB_EXE_MSG", "No Configuration, Nothing to associate");
			}
			long milliseconds = Duration.between(beforeInit, Instant.now()).toMillis();
			// Converts elapsed milliseconds to whole minutes and leftover seconds. For example,
			// 125000 ms is logged as 2 minutes and 5 seconds.
			LOGGER.info("*****proceesBTMetaDataColumnMatchV3 Total End => " + (milliseconds / 1000) / 60 + " minutes and "
					+ (milliseconds / 1000) % 60 + " seconds.");
		} catch (Exception ex) {
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + ex);
			LOGGER.error("Exception Occured during Business Glossary - Metadata suggestions using AIMatch failed", ex);
		}
	}

	/**
	 * Groups the configuration rows first by source object type id and then by source object id.
	 * For example, rows (type 5, obj 10), (5, 10) and (5, 11) become {5: {10: [c1, c2], 11:
	 * [c3]}}, with rows in each list kept in result-set order.
	 */
	private HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> getBGMMeataConfiguration() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> associationMap = new HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getBgmMetaDataAiMatchConfig"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				BgmMetadataConfiguration bgmMetadataConfiguration = new BgmMetadataConfiguration();
				bgmMetadataConfiguration.setMatchConfigId(rs.getInt("MATCH_CONFIG_ID"));
				bgmMetadataConfiguration.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
				// The setter name is spelled this way on the value class, and every other method
				// reads the field back through the matching getter.
				bgmMetadataConfiguration.setSourcrObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
				bgmMetadataConfiguration.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
				bgmMetadataConfiguration.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
				bgmMetadataConfiguration.setScopeType(rs.getString("SCOPE_TYPE"));
				bgmMetadataConfiguration.setMatchType(rs.getInt("MATCH_TYPE"));
				int sObjTypeId = rs.getInt("SOURCE_OBJECT_TYPE_ID");
				// The first row for a source type creates both map levels. Later rows either
				// append to an existing source-object list or start a new one under that type.
				if (associationMap.containsKey(sObjTypeId)) {
					HashMap<Integer, List<BgmMetadataConfiguration>> childassociationMap = associationMap
							.get(sObjTypeId);
					int sObjId = rs.getInt("SOURCE_OBJECT_ID");
					if (childassociationMap.containsKey(sObjId)) {
						List<BgmMetadataConfiguration> configurationList = childassociationMap.get(sObjId);
						configurationList.add(bgmMetadataConfiguration);
					} else {
						List<BgmMetadataConfiguration> newconfigurationList = new ArrayList<BgmMetadataConfiguration>();
						newconfigurationList.add(bgmMetadataConfiguration);
						childassociationMap.put(sObjId, newconfigurationList);
					}
				} else {
					List<BgmMetadataConfiguration> newconfigurationList = new ArrayList<BgmMetadataConfiguration>();
					newconfigurationList.add(bgmMetadataConfiguration);
					HashMap<Integer, List<BgmMetadataConfiguration>> childassociationMap = new HashMap<Integer, List<BgmMetadataConfiguration>>();
					childassociationMap.put(rs.getInt("SOURCE_OBJECT_ID"), newconfigurationList);
					associationMap.put(sObjTypeId, childassociationMap);
				}
			}

		} catch (NumberFormatException | SQLException ex) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + ex);
			LOGGER.error("Exception Occured during Method runBGMMetaDataFindingsOnSourceObjectType ", ex);
		} finally {
			// Releases the result set, statement and connection whether the loop ended normally or
			// not.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associationMap;
	}

	/**
	 * Walks the grouped configurations. Business-term catalogs and custom-object catalogs go down
	 * two separate paths that differ only in which result source type id they write.
	 */
	private void executeProcess(HashMap<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> assocationMap) {
		try {
			CustomTypeDao customTypeDao = new CustomTypeDao();
			// Custom node types are loaded once and reused for every custom-object configuration
			// to resolve its result object type.
			List<CustomTypeForm> bgmCustTypes = customTypeDao.getCustomNodes(null, false, null);
			for (Map.Entry<Integer, HashMap<Integer, List<BgmMetadataConfiguration>>> en : assocationMap.entrySet()) {
				// The map key is a boxed Integer, and == against the parsed int unboxes it, so
				// this comparison is by value.
				if (en.getKey() == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
					for (Map.Entry<Integer, List<BgmMetadataConfiguration>> en2 : en.getValue().entrySet()) {
						int configurationSourceObjectId = en2.getKey();
						// get all Business Terms under selected catalog
						List<AIMatchGlosaryDataAttributes> sourceObjectData = getSelectedSourceObjectData(
								configurationSourceObjectId, en.getKey());
						if (!sourceObjectData.isEmpty()) {
							List<BgmMetadataConfiguration> configurationList = en2.getValue();
							for (BgmMetadataConfiguration bgmMetadataConfiguration : configurationList) {
								processEachMetaDataConfiguration(bgmMetadataConfiguration, sourceObjectData);
							}
						}
					}
				} else {
					for (Map.Entry<Integer, List<BgmMetadataConfiguration>> en2 : en.getValue().entrySet()) {
						int configurationSourceObjectId = en2.getKey();
						// get all custom objects under selected catalog
						List<AIMatchGlosaryDataAttributes> sourceObjectData = getSelectedSourceObjectData(
								configurationSourceObjectId, en.getKey());
						if (!sourceObjectData.isEmpty()) {
							List<BgmMetadataConfiguration> configurationList = en2.getValue();
							for (BgmMetadataConfiguration bgmMetadataConfiguration : configurationList) {
								processEachCustomObjectConfiguration(bgmMetadataConfiguration, sourceObjectData,
										bgmCustTypes);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method executeProcess ", e);
		}
	}

	/**
	 * Loads the entries of one catalog. The query is chosen by catalog type, and both queries must
	 * return SOURCE_OBJECT_ID, SOURCE_OBJECT_NAME and DEFINITION.
	 */
	private List<AIMatchGlosaryDataAttributes> getSelectedSourceObjectData(int catlogId, int catlogTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AIMatchGlosaryDataAttributes> sourceObjectData = new ArrayList<AIMatchGlosaryDataAttributes>();
		try {
			con = ADSConnectionPool.getConnection();
			// Any type other than the business-term catalog type is treated as a custom-object
			// catalog.
			if (catlogTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.getBusinessTermsOnCatalogId"));
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getSelectedCustomSourceObjectData"));
			}
			pstm.setInt(1, catlogId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				AIMatchGlosaryDataAttributes glosaryData = new AIMatchGlosaryDataAttributes();
				glosaryData.setId(rs.getInt("SOURCE_OBJECT_ID"));
				// Names are lowercased, and spaces, underscores and hyphens become single spaces,
				// so that they compare equally with target names normalized the same way.
				glosaryData.setName(NLPUtils_neutralizeString(rs.getString("SOURCE_OBJECT_NAME")));
				// Definitions get a different cleanup: all ASCII punctuation becomes spaces, and
				// underscores and hyphens are included in that set.
				glosaryData.setDefinition(NLPUtils_htmlFormart(rs.getString("DEFINITION")));
				// The acronym is built from the raw name, and NLPUtils_getAcronym normalizes it
				// again itself.
				glosaryData.setAcronymName(NLPUtils_getAcronym(rs.getString("SOURCE_OBJECT_NAME")));
				sourceObjectData.add(glosaryData);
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
	 * Dispatches one business-term configuration by scope type. Result rows carry BGM_TERM_ID as
	 * their source object type.
	 */
	private void processEachMetaDataConfiguration(BgmMetadataConfiguration bgmMetadataConfiguration,
			List<AIMatchGlosaryDataAttributes> sourceObjectData) {
		try {
			int configurationTargetObjectId = bgmMetadataConfiguration.getTargetObjectId();
			int configurationTargetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
			if (!sourceObjectData.isEmpty()) {
				// Scope letters are compared case-insensitively. T means tables only, C means
				// columns only, and B means both. Any other value does nothing.
				if (bgmMetadataConfiguration.getScopeType().equalsIgnoreCase("T")) {
					List<AIMatchMetaDataAttributes> targetObjectData = getSelectedTableTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV3(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
				} else if (bgmMetadataConfiguration.getScopeType().equalsIgnoreCase("C")) {
					List<AIMatchMetaDataAttributes> targetObjectData = getSelectedColumnTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV3(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
				} else if (bgmMetadataConfiguration.getScopeType().equalsIgnoreCase("B")) {
					// In scope B the table pass and the column pass each delete and insert their
					// own results, because the delete is narrowed by the result target type (table
					// or column).
					List<AIMatchMetaDataAttributes> targetTableObjectData = getSelectedTableTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetTableObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV3(bgmMetadataConfiguration, sourceObjectData, targetTableObjectData,
								Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
					List<AIMatchMetaDataAttributes> targetColumnObjectData = getSelectedColumnTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetColumnObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV3(bgmMetadataConfiguration, sourceObjectData,
								targetColumnObjectData, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
					}
				}
			}
		} catch (NumberFormatException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method processEachMetaDataConfiguration ", e);
		}
	}

	/**
	 * Same dispatch as for business terms, except that the result source type is looked up from
	 * the custom node types instead of being fixed.
	 */
	private void processEachCustomObjectConfiguration(BgmMetadataConfiguration bgmMetadataConfiguration,
			List<AIMatchGlosaryDataAttributes> sourceObjectData, List<CustomTypeForm> bgmCustTypes) {

		try {
			int sourcrObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
			int configurationTargetObjectId = bgmMetadataConfiguration.getTargetObjectId();
			int configurationTargetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
			String scopeType = bgmMetadataConfiguration.getScopeType();
			int sourceResultObjectTypeId = 0;
			// Takes the object type of the custom node whose catalog type equals the
			// configuration's source type. If several match, the last one wins; if none match, 0
			// is used.
			for (CustomTypeForm customTypeForm : bgmCustTypes) {
				if (customTypeForm.getCatalogTypeId() == sourcrObjectTypeId) {
					sourceResultObjectTypeId = customTypeForm.getObjectTypeId();
				}
			}
			if (!sourceObjectData.isEmpty()) {
				if (scopeType.equalsIgnoreCase("T")) {
					List<AIMatchMetaDataAttributes> targetObjectData = getSelectedTableTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV3(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								sourceResultObjectTypeId);
					}
				} else if (scopeType.equalsIgnoreCase("C")) {
					List<AIMatchMetaDataAttributes> targetObjectData = getSelectedColumnTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV3(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
								sourceResultObjectTypeId);
					}
				} else if (scopeType.equalsIgnoreCase("B")) {
					List<AIMatchMetaDataAttributes> targetTableObjectData = getSelectedTableTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetTableObjectData.isEmpty()) {
						proceesBTMetaDataTableMatchV3(bgmMetadataConfiguration, sourceObjectData, targetTableObjectData,
								sourceResultObjectTypeId);
					}
					List<AIMatchMetaDataAttributes> targetColumnObjectData = getSelectedColumnTargetConfigMetaData(
							configurationTargetObjectId, configurationTargetObjectTypeId);
					if (!targetColumnObjectData.isEmpty()) {
						proceesBTMetaDataColumnMatchV3(bgmMetadataConfiguration, sourceObjectData,
								targetColumnObjectData, sourceResultObjectTypeId);
					}
				}
			}
		} catch (Exception e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method processEachCustomObjectConfiguration ", e);
		}
	}

	/**
	 * Loads the tables under one system or environment. The target type picks the query, and both
	 * queries must return the id and text columns read below.
	 */
	private List<AIMatchMetaDataAttributes> getSelectedTableTargetConfigMetaData(Integer targetObjectId,
			Integer targetObjectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AIMatchMetaDataAttributes> targetObjectData = new ArrayList<AIMatchMetaDataAttributes>();
		try {
			con = ADSConnectionPool.getConnection();
			// Only system and environment targets are supported. For any other type pstm stays
			// null, nothing is queried and an empty list is returned, so the caller skips
			// matching.
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getTableMetaDataOnSystemId"));

			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getTableMetaDataOnEnvironmentId"));

			}
			if (pstm != null) {
				pstm.setInt(1, targetObjectId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					AIMatchMetaDataAttributes metaData = new AIMatchMetaDataAttributes();
					metaData.setSystemId(rs.getInt("SYSTEM_ID"));
					metaData.setSceId(rs.getInt("SCE_ID"));
					metaData.setStmId(rs.getInt("STM_ID"));
					// Each text field is lowercased here and then normalized again. A null or
					// blank value becomes "", which the matcher later treats as "no score" (-1).
					metaData.setPhysicalName(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("TABLE_NAME"), true)
									? ""
									: rs.getString("TABLE_NAME").toLowerCase()));
					metaData.setLogicalName(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("LOGICAL_TABLE_NAME"), true)
									? ""
									: rs.getString("LOGICAL_TABLE_NAME").toLowerCase()));
					metaData.setComment(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("TABLE_COMMENTS"), true)
									? ""
									: rs.getString("TABLE_COMMENTS").toLowerCase()));
					metaData.setDefinition(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("TABLE_DEF"), true)
									? ""
									: rs.getString("TABLE_DEF").toLowerCase()));
					targetObjectData.add(metaData);
				}
			}
		} catch (NumberFormatException | SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getSelectedTableTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetObjectData;
	}

	/**
	 * Column version of the table loader. It additionally keeps STCM_ID, which becomes the result
	 * target id for column matches.
	 */
	private List<AIMatchMetaDataAttributes> getSelectedColumnTargetConfigMetaData(Integer targetObjectId,
			Integer targetObjectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AIMatchMetaDataAttributes> targetObjectData = new ArrayList<AIMatchMetaDataAttributes>();
		try {
			con = ADSConnectionPool.getConnection();
			if (Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getColumnMetaDataOnSystemId"));

			} else if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == targetObjectTypeId) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.aimanager.dao.getColumnMetaDataOnEnvironmentId"));

			}
			if (pstm != null) {
				pstm.setInt(1, targetObjectId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					AIMatchMetaDataAttributes metaData = new AIMatchMetaDataAttributes();
					metaData.setSystemId(rs.getInt("SYSTEM_ID"));
					metaData.setSceId(rs.getInt("SCE_ID"));
					metaData.setStmId(rs.getInt("STM_ID"));
					// STCM_ID is set only here; table rows leave it unset, and the matcher then
					// uses STM_ID instead.
					metaData.setStcmId(rs.getInt("STCM_ID"));
					metaData.setPhysicalName(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("COLUMN_NAME"), true)
									? ""
									: rs.getString("COLUMN_NAME").toLowerCase()));
					metaData.setLogicalName(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("LOGICAL_COLUMN_NAME"), true)
									? ""
									: rs.getString("LOGICAL_COLUMN_NAME").toLowerCase()));
					metaData.setComment(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("COLUMN_COMMENTS"), true)
									? ""
									: rs.getString("COLUMN_COMMENTS").toLowerCase()));
					metaData.setDefinition(NLPUtils_neutralizeString(ApplicationUtil
							.isNullOrEmpty(rs.getString("COLUMN_DEF"), true)
									? ""
									: rs.getString("COLUMN_DEF").toLowerCase()));
					targetObjectData.add(metaData);
				}
			}
		} catch (SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Bgm Meta Data AI Findings is failed, \n" + e);
			LOGGER.error("Exception Occured during Method getSelectedColumnTargetConfigMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetObjectData;
	}

	/**
	 * Fixes the result target type to SM_COLUMN_ID. That value decides both the delete filter and
	 * which id is stored as the target.
	 */
	private void proceesBTMetaDataColumnMatchV3(BgmMetadataConfiguration bgmMetadataConfiguration,
			List<AIMatchGlosaryDataAttributes> sourceObjectData, List<AIMatchMetaDataAttributes> targetObjectData,
			int aiMatchResultSourceObjectTypeId) {
		proceesSourceAndTargetObjectData(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
				aiMatchResultSourceObjectTypeId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
	}

	/**
	 * Fixes the result target type to SM_TABLE_ID, so results store STM_ID and the delete works on
	 * the table id column.
	 */
	private void proceesBTMetaDataTableMatchV3(BgmMetadataConfiguration bgmMetadataConfiguration,
			List<AIMatchGlosaryDataAttributes> sourceObjectData, List<AIMatchMetaDataAttributes> targetObjectData,
			int aiMatchResultSourceObjectTypeId) {
		proceesSourceAndTargetObjectData(bgmMetadataConfiguration, sourceObjectData, targetObjectData,
				aiMatchResultSourceObjectTypeId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
	}

	/**
	 * Scores every source entry against every target row for one configuration, and replaces that
	 * configuration's previous results with the new ones. Work grows as sources × targets, which
	 * is why inserts are split into chunks.
	 */
	private void proceesSourceAndTargetObjectData(BgmMetadataConfiguration bgmMetadataConfiguration,
			List<AIMatchGlosaryDataAttributes> sourceObjectData, List<AIMatchMetaDataAttributes> targetObjectData,
			int aiMatchResultSourceObjectTypeId, int aiMatchResultTargetObjectTypeId) {
		try {
			Instant beforeInit = Instant.now();
			int targetObjectId = bgmMetadataConfiguration.getTargetObjectId();
			int targetObjectTypeId = bgmMetadataConfiguration.getTargetObjectTypeId();
			int sourceObjectId = bgmMetadataConfiguration.getSourceObjectId();
			int sourceObjectTypeId = bgmMetadataConfiguration.getSourcrObjectTypeId();
			int matchType = bgmMetadataConfiguration.getMatchType();
			// to collect the missed source objects.
			List<AIMatchGlosaryDataAttributes> missedSourceObjectDataList = new ArrayList<AIMatchGlosaryDataAttributes>();
			// Old results are deleted before any insert. If the delete fails it throws, the catch
			// below skips all scoring, and no new rows are added on top of stale ones.
			deleteMasterConfigResultsOnSourceTargetMatchType(sourceObjectId, sourceObjectTypeId, targetObjectId,
					targetObjectTypeId, aiMatchResultTargetObjectTypeId, aiMatchResultSourceObjectTypeId, matchType);
			// Splits the sources into groups of up to 100; 250 sources become groups of 100, 100
			// and 50. Each group's matches are inserted before the next group is scored.
			List<List<AIMatchGlosaryDataAttributes>> sourceObjectDataList = Lists.partition(sourceObjectData, 100);
			for (List<AIMatchGlosaryDataAttributes> subSourceObjectData : sourceObjectDataList) {
				Instant ebeforeInit = Instant.now();
				// Maps a source id to its matching targets. A new map is used per chunk, so each
				// insert only writes that chunk's results.
				HashMap<Integer, List<BgmMetadataAutoMResult>> tgtObjMap = new HashMap<Integer, List<BgmMetadataAutoMResult>>();
				for (AIMatchGlosaryDataAttributes sourceData : subSourceObjectData) {
					String businesTermName = sourceData.getName();
					String sourceAcronymName = sourceData.getAcronymName();
					String sourceDefinition = sourceData.getDefinition();
					List<BgmMetadataAutoMResult> columnFetchedList = new ArrayList<BgmMetadataAutoMResult>();

					for (AIMatchMetaDataAttributes targetData : targetObjectData) {
						String physicalName = targetData.getPhysicalName();
						String logicalName = targetData.getLogicalName();
						String metaDataDefinition = targetData.getDefinition();
						String metadataComment = targetData.getComment();
						// -1 marks a score that was not computed because the target field is
						// empty. It is stored as -1 and never passes the threshold while the
						// minimum is 0 or more.
						double physicalScore = -1, logicalscore = -1, definitionScore = -1, commentScore = -1;
						if (!ApplicationUtil.isNullOrEmpty(physicalName, true)) {
							// Cheap first-letter gate: if the first characters differ the score is
							// 0 and the model is not run. Both strings were lowercased, so the
							// check ignores case. For example, "customer" vs "cust no" continues,
							// but "account" vs "cust" scores 0.
							if ((new Character(physicalName.charAt(0))).equals(businesTermName.charAt(0))) {
								if (businesTermName.equalsIgnoreCase(physicalName)) {
									physicalScore = 100;
								} else if (sourceAcronymName.equalsIgnoreCase(physicalName)) {
									physicalScore = 80;
								} else {
									// The model path caps the raw model score at 85 (see
									// NLPUtils_roundOff). Under the default band a model-scored
									// name can only pass through the jw/lev average override in
									// calcTargetScoreAvg.
									physicalScore = calcPhysicalLogicalNameScore(businesTermName, physicalName,
											sourceAcronymName);
								}
							} else {
								physicalScore = 0;
							}
						}
						if (!ApplicationUtil.isNullOrEmpty(logicalName, true)) {
							if ((new Character(logicalName.charAt(0))).equals(businesTermName.charAt(0))) {
								if (businesTermName.equalsIgnoreCase(logicalName)) {
									logicalscore = 100;
								} else if (sourceAcronymName.equalsIgnoreCase(logicalName)) {
									logicalscore = 80;
								} else {
									logicalscore = calcPhysicalLogicalNameScore(businesTermName, logicalName,
											sourceAcronymName);
								}
							} else {
								logicalscore = 0;
							}
						}
						// Both the target definition and the target comment are compared with the
						// source definition. An exact case-insensitive match short-cuts to 100.
						if (!ApplicationUtil.isNullOrEmpty(metaDataDefinition, true)) {
							if (sourceDefinition.equalsIgnoreCase(metaDataDefinition)) {
								definitionScore = 100;
							} else {
								definitionScore = calculateSimilarity(sourceDefinition, metaDataDefinition);
							}
						}
						if (!ApplicationUtil.isNullOrEmpty(metadataComment, true)) {
							if (sourceDefinition.equalsIgnoreCase(metadataComment)) {
								commentScore = 100;
							} else {
								commentScore = calculateSimilarity(sourceDefinition, metadataComment);
							}
						}
						// One passing field is enough to keep a pair. Name scores pass at exactly
						// the minimum, while definition and comment scores must exceed it: with
						// the default band a physical score of 90 passes, but a definition score
						// of 90 does not.
						if ((physicalScore >= aiMatchThresholdMin && physicalScore <= aiMatchThresholdMax)
								|| (logicalscore >= aiMatchThresholdMin && logicalscore <= aiMatchThresholdMax)
								|| (definitionScore > aiMatchThresholdMin && definitionScore <= aiMatchThresholdMax)
								|| (commentScore > aiMatchThresholdMin && commentScore <= aiMatchThresholdMax)) {
							BgmMetadataAutoMResult bgmmetadataautomresult = new BgmMetadataAutoMResult();
							// Scores are truncated to int when stored, so 92.5 becomes 92. Fields
							// that were not computed are stored as -1.
							bgmmetadataautomresult.setPhysicalNameScore((int) physicalScore);
							bgmmetadataautomresult.setLogicalNameScore((int) logicalscore);
							bgmmetadataautomresult.setCommentsScore((int) commentScore);
							bgmmetadataautomresult.setDefinitionScore((int) definitionScore);
							// Column results point at the column id (STCM_ID) and table results at
							// the table id (STM_ID).
							if (aiMatchResultTargetObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
								bgmmetadataautomresult.setTargetObjectId(targetData.getStcmId());
							} else {
								bgmmetadataautomresult.setTargetObjectId(targetData.getStmId());
							}
							columnFetchedList.add(bgmmetadataautomresult);
						}
					}
					// Sources without a single match are kept for the second pass instead of being
					// written now. The list grows across all chunks and is processed once at the
					// end.
					if (columnFetchedList.isEmpty()) {
						missedSourceObjectDataList.add(sourceData);
					} else {
						// The map key is the source id; if two entries in one chunk share an id,
						// the later list replaces the earlier one.
						tgtObjMap.put(sourceData.getId(), columnFetchedList);
					}
				}
				long milliseconds = Duration.between(ebeforeInit, Instant.now()).toMillis();
				LOGGER.info("*****proceesBTMetaDataColumnMatchV3 Each Process done in => " + (milliseconds / 1000) / 60 + " minutes and "
						+ (milliseconds / 1000) % 60 + " seconds.");
				// Called for every chunk, even one without matches; insertAIMatchResults then runs
				// no batch.
				insertAIMatchResults(aiMatchResultSourceObjectTypeId, aiMatchResultTargetObjectTypeId, tgtObjMap,
						matchType);
			}
			if (!missedSourceObjectDataList.isEmpty()) {
				processMissedSourceObjectData(missedSourceObjectDataList, targetObjectData,
						aiMatchResultSourceObjectTypeId, aiMatchResultTargetObjectTypeId, matchType);
			}
			long milliseconds = Duration.between(beforeInit, Instant.now()).toMillis();
			LOGGER.info("*****proceesBTMetaDataColumnMatchV3 Catalog ended in => " + (milliseconds / 1000) / 60 + " minutes and "
					+ (milliseconds / 1000) % 60 + " seconds.");
		} catch (Exception e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			LOGGER.error("Exception Occured during Method proceesBTMetaDataColumnMatchV3 ", e);
		}
	}

	/**
	 * Second pass for sources that matched nothing. It skips the first-letter gate and the exact
	 * and acronym shortcuts, and scores every name with the looser mlp2 model.
	 */
	private void processMissedSourceObjectData(List<AIMatchGlosaryDataAttributes> missedSourceObjectDataList,
			List<AIMatchMetaDataAttributes> targetObjectData, int aiMatchResultSourceObjectTypeId,
			int aiMatchResultTargetObjectTypeId, int matchType) {
		try {
			Instant beforeInit = Instant.now();
			HashMap<Integer, List<BgmMetadataAutoMResult>> tgtObjMap = new HashMap<Integer, List<BgmMetadataAutoMResult>>();
			for (AIMatchGlosaryDataAttributes sourceData : missedSourceObjectDataList) {
				String businesTermName = sourceData.getName();
				String sourceAcronymName = sourceData.getAcronymName();
				String sourceDefinition = sourceData.getDefinition();
				List<BgmMetadataAutoMResult> columnFetchedList = new ArrayList<BgmMetadataAutoMResult>();
				for (AIMatchMetaDataAttributes targetData : targetObjectData) {
					String physicalName = targetData.getPhysicalName();
					String logicalName = targetData.getLogicalName();
					String metadataDefinition = targetData.getDefinition();
					String metadataComment = targetData.getComment();
					double physicalScore = -1, logicalscore = -1, definitionScore = -1, commentScore = -1;
					if (!ApplicationUtil.isNullOrEmpty(physicalName, true)) {
						// With no first-letter gate here, a name that starts with a different
						// letter can still reach the threshold through the model and average
						// scores.
						physicalScore = calcPhysicalLogicalNameScoreForMissedSourceObject(businesTermName, physicalName,
								sourceAcronymName);
					}
					if (!ApplicationUtil.isNullOrEmpty(logicalName, true)) {
						logicalscore = calcPhysicalLogicalNameScoreForMissedSourceObject(businesTermName, logicalName,
								sourceAcronymName);
					}
					if (!ApplicationUtil.isNullOrEmpty(metadataDefinition, true)) {
						// Definitions and comments are always scored by similarity here, with no
						// exact-match shortcut, so an identical text gets the calculateSimilarity
						// value instead of 100.
						definitionScore = calculateSimilarity(sourceDefinition, metadataDefinition);
					}
					if (!ApplicationUtil.isNullOrEmpty(metadataComment, true)) {
						commentScore = calculateSimilarity(sourceDefinition, metadataComment);
					}
					if ((physicalScore >= aiMatchThresholdMin && physicalScore <= aiMatchThresholdMax)
							|| (logicalscore >= aiMatchThresholdMin && logicalscore <= aiMatchThresholdMax)
							|| (definitionScore > aiMatchThresholdMin && definitionScore <= aiMatchThresholdMax)
							|| (commentScore > aiMatchThresholdMin && commentScore <= aiMatchThresholdMax)) {
						BgmMetadataAutoMResult bgmmetadataautomresult = new BgmMetadataAutoMResult();
						bgmmetadataautomresult.setPhysicalNameScore((int) physicalScore);
						bgmmetadataautomresult.setLogicalNameScore((int) logicalscore);
						bgmmetadataautomresult.setCommentsScore((int) commentScore);
						bgmmetadataautomresult.setDefinitionScore((int) definitionScore);
						if (aiMatchResultTargetObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
							bgmmetadataautomresult.setTargetObjectId(targetData.getStcmId());
						} else {
							bgmmetadataautomresult.setTargetObjectId(targetData.getStmId());
						}
						columnFetchedList.add(bgmmetadataautomresult);
					}
				}
				// Every missed source is added, even with an empty list. The map is therefore
				// non-empty whenever the input list was, and empty lists produce no insert rows.
				tgtObjMap.put(sourceData.getId(), columnFetchedList);
			}
			long milliseconds = Duration.between(beforeInit, Instant.now()).toMillis();
			LOGGER.info("Missed Objects Process done in => " + (milliseconds / 1000) / 60 + " minutes and "
					+ (milliseconds / 1000) % 60 + " seconds.");
			if (!tgtObjMap.isEmpty()) {
				insertAIMatchResults(aiMatchResultSourceObjectTypeId, aiMatchResultTargetObjectTypeId, tgtObjMap,
						matchType);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method processMissedSourceObjectData ", e);
		}
	}

	/**
	 * Scores a name pair with the strict model (mlp1). The feature order (acronym JW, LCS, JW,
	 * Levenshtein, constant 100) has to match the attribute layout that the serialized model
	 * expects. The instance has no dataset, so the model's numeric output is read from its
	 * distribution (classifyInstance needs the instance's class attribute). Only scores of 50 or more get the average override and the digit penalty, so lower
	 * model scores pass through unchanged.
	 */
	private double calcPhysicalLogicalNameScore(String sourceName, String targetName, String sourceAcronymName) {
		double score = 0, acrJW, lcs, jw, lev;
		try {
			acrJW = NLPUtils_getJaroWinklerDistance(JWDISTANCE, sourceAcronymName, targetName);
			lcs = NLPUtils_getLongestCommonSubsequenceDistance(LCSDISTANCE, sourceName, targetName);
			jw = NLPUtils_getJaroWinklerDistance(JWDISTANCE, sourceName, targetName);
			lev = NLPUtils_getLevenshtein(LEVENSHTEINDISTANCE, sourceName, targetName);
			double[] values = new double[] { acrJW, lcs, jw, lev, 100d };
			SparseInstance testInstance = new SparseInstance(1.0, values);
			double classify = this.mlp1.distributionForInstance(testInstance)[0];
			// Worked number: a model output of 0.9 is rounded to 0.77 by NLPUtils_roundOff (0.9 ×
			// 85 = 76.5, rounded to 77, then divided by 100), giving a score of 77.
			score = NLPUtils_roundOff(classify) * 100;
			if (score >= 50) {
				score = calcTargetScoreAvg(jw, lev, score);
				score = numberCheckSourceName(sourceName, targetName, score);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method calcPhyscialLogicalNameScore ", e);
		}
		return score;
	}

	/**
	 * Same feature vector and adjustments as calcPhysicalLogicalNameScore, but classified by mlp2.
	 * Any exception leaves the score at 0.
	 */
	private double calcPhysicalLogicalNameScoreForMissedSourceObject(String sourceName, String targetName,
			String sourceAcronymName) {
		double score = 0, acrJW, lcs, jw, lev;
		try {
			acrJW = NLPUtils_getJaroWinklerDistance(JWDISTANCE, sourceAcronymName, targetName);
			lcs = NLPUtils_getLongestCommonSubsequenceDistance(LCSDISTANCE, sourceName, targetName);
			jw = NLPUtils_getJaroWinklerDistance(JWDISTANCE, sourceName, targetName);
			lev = NLPUtils_getLevenshtein(LEVENSHTEINDISTANCE, sourceName, targetName);
			double[] values = new double[] { acrJW, lcs, jw, lev, 100d };
			SparseInstance testInstance = new SparseInstance(1.0, values);
			double classify = this.mlp2.distributionForInstance(testInstance)[0];
			score = NLPUtils_roundOff(classify) * 100;
			if (score >= 50) {
				score = calcTargetScoreAvg(jw, lev, score);
				score = numberCheckSourceName(sourceName, targetName, score);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method calcPhyscialLogicalNameScore ", e);
		}
		return score;
	}

	/**
	 * Replaces the model score with the mean of the Jaro-Winkler and Levenshtein values, scaled to
	 * 0–100, when that mean is 50 or more. Otherwise the incoming score is returned unchanged.
	 */
	private double calcTargetScoreAvg(double jw, double lev, double targetSourceValue) {
		try {
			// For example, jw 0.9 and lev 0.8 give ((0.9 + 0.8) / 2) × 100 = 85, which replaces
			// the model score.
			double btCnSimAvg = (((jw + lev) / 2) * 100);
			if (btCnSimAvg >= 50) {
				targetSourceValue = btCnSimAvg;
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method calcScoreAvg ", e);
		}
		return targetSourceValue;
	}

	/**
	 * Halves the score when the digits in the source name, joined in order, differ from the digits
	 * in the target name. A source without digits is never penalized, even if the target has some.
	 */
	private double numberCheckSourceName(String sourceName, String targetName, double sourceValue) {
		try {
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(sourceName);
			Matcher n = p.matcher(targetName);
			String n1 = "", n2 = "";
			StringBuilder sbn1 = new StringBuilder();
			// Joins every digit run, so "acct 2 10" gives "210" and matches a target "acct210"
			// without penalty. "cust2" against "cust3" compares "2" with "3", so a score of 80
			// becomes 40.
			while (m.find()) {
				sbn1.append(m.group());
			}
			n1 = sbn1.toString();
			StringBuilder sbn2 = new StringBuilder();
			while (n.find()) {
				sbn2.append(n.group());
			}
			n2 = sbn2.toString();
			if (!n1.isEmpty()) {
				if (!n1.equals(n2)) {
					sourceValue = 0.5 * sourceValue;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method numberCheckSourceName ", e);
		}
		return sourceValue;
	}

	/**
	 * Deletes earlier results for one configuration, narrowed by source, result source type, match
	 * type, result target type and the configured system or environment. The stored query text
	 * holds placeholders that are filled in before preparing.
	 */
	private void deleteMasterConfigResultsOnSourceTargetMatchType(Integer configSourceObjectId,
			Integer configSourceObjectTypeId, Integer configTargetObjectId, Integer configTrgetObjectTypeId,
			Integer scopeTargetObjectTypeId, Integer aiMatchResultSourceObjectTypeId, Integer matchType) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			String query;
			// The query is chosen by the configuration's source type, as in executeProcess:
			// business-term catalogs use one query and every other type uses the custom-object
			// query.
			if (configSourceObjectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				query = QueryReader.getDBQuery(
						"com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForTerm");
			} else {
				query = QueryReader.getDBQuery(
						"com.ads.aimanager.dao.deleteMasterResultsOnSourceMatchScopeTargetObjectForCustomObject");
			}

			// %TARGET_TYPE% becomes the table or column id column, depending on whether this pass
			// writes table or column results. replaceFirst fills only the first occurrence.
			if (query != null && Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) == scopeTargetObjectTypeId) {
				query = query.replaceFirst("%TARGET_TYPE%", "V.STM_ID");
			} else if (query != null && Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) == scopeTargetObjectTypeId) {
				query = query.replaceFirst("%TARGET_TYPE%", "V.STCM_ID");
			}

			// %PREFERED_SCOPE_TYPE% becomes a filter on the result target type plus the system or
			// environment id, which adds two bind placeholders.
			if (query != null && Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID) == configTrgetObjectTypeId) {
				query = query.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SYSTEM_ID = ?");
			} else if (query != null && Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == configTrgetObjectTypeId) {
				query = query.replaceFirst("%PREFERED_SCOPE_TYPE%",
						"AND R.TARGET_OBJECT_TYPE_ID = ? AND V.SCE_ID = ?");
			}
			if (!ApplicationUtil.isNullOrEmpty(query, true)) {
				int pos = 0;
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(query);
				// Binds five values in this fixed order, so the stored query and the inserted
				// filter must together hold exactly five placeholders in the same order.
				pstm.setInt(++pos, configSourceObjectId);
				pstm.setInt(++pos, aiMatchResultSourceObjectTypeId);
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
			// Rethrown unchecked so that the caller's catch aborts the whole configuration instead
			// of inserting after a failed delete.
			throw new IllegalStateException(e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Writes one row per (source id, target) pair on a single prepared statement in one JDBC
	 * batch. Parameter positions 1–10 must match the insert query's placeholder order.
	 */
	private void insertAIMatchResults(int aiMatchResultSourceObjectTypeId, int aiMatchResultTargetObjectTypeId,
			Map<Integer, List<BgmMetadataAutoMResult>> tgtObjMap, int matchType) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.aimanager.dao.insertBgmMetaDataAiMatchResult"));
			int pstmiCount = 0;
			for (Map.Entry<Integer, List<BgmMetadataAutoMResult>> sourceKeyData : tgtObjMap.entrySet()) {
				List<BgmMetadataAutoMResult> colStatusObj = sourceKeyData.getValue();
				for (BgmMetadataAutoMResult statusData : colStatusObj) {
					pstm.setInt(1, sourceKeyData.getKey());
					pstm.setInt(2, aiMatchResultSourceObjectTypeId);
					pstm.setInt(3, statusData.getTargetObjectId());
					pstm.setInt(4, aiMatchResultTargetObjectTypeId);
					// The fifth column is always written as an empty string.
					pstm.setString(5, "");
					pstm.setInt(6, matchType);
					pstm.setInt(7, statusData.getPhysicalNameScore());
					pstm.setInt(8, statusData.getLogicalNameScore());
					pstm.setInt(9, statusData.getCommentsScore());
					pstm.setInt(10, statusData.getDefinitionScore());
					pstm.addBatch();
					pstmiCount++;
				}
			}
			// The batch runs only when at least one row was added, so chunks without matches cause
			// no write.
			if (pstmiCount > 0) {
				pstm.executeBatch();
			}
		} catch (SQLException e) {
			_jobParamsMap.put("JOB_EXE_MSG", "Metadata suggestions using AIMatch failed, \n" + e);
			LOGGER.error("Exception Occured during Method proceesBTMetaDataColumnMatchV3 ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Lowercases the string and turns each space, underscore or hyphen into a space, so
	 * "Cust_Acct-No" becomes "cust acct no". Null or blank input gives "".
	 */
	private String NLPUtils_neutralizeString(String str) {
		if (!ApplicationUtil.isNullOrEmpty(str, true)) {
			return str.toLowerCase().replaceAll("[ _-]", " ");
		} else {
			return "";
		}
	}

	/**
	 * Lowercases the string and replaces each ASCII punctuation character with a space, so "e.g.,
	 * total" becomes "e g   total". Null or blank input gives "".
	 */
	private String NLPUtils_htmlFormart(String str) {
		if (!ApplicationUtil.isNullOrEmpty(str, true)) {
			return str.toLowerCase().replaceAll("\\p{Punct}", " ");
		} else {
			return "";
		}
	}

	/**
	 * Builds a short key from a name: a single word is cut to its first three characters
	 * ("customer" gives "cus"), and multi-word text is reduced with PATTERNACRONYM ("customer
	 * account number" gives "can").
	 */
	private String NLPUtils_getAcronym(String text) {
		text = NLPUtils_neutralizeString(text);
		if (!text.contains(" ")) {
			// Words of three characters or fewer are returned whole, and an empty name gives "".
			return text.substring(0, (text.length() > 3) ? 3 : text.length());
		} else {
			Matcher m = PATTERNACRONYM.matcher(text);
			StringBuilder sbu = new StringBuilder();
			while (m.find()) {
				sbu.append(m.group());
			}
			return sbu.toString();
		}
	}

	/**
	 * Turns the edit distance into a similarity relative to both lengths. For example, "cust" vs
	 * "cost" has distance 1 and total length 8, which gives 1 - 1/8 = 0.875.
	 */
	private double NLPUtils_getLevenshtein(LevenshteinDistance _levenshteinDistance, String s1, String s2) {
		float distance = _levenshteinDistance.apply(s1, s2);
		return (1 - (distance / (s1.length() + s2.length())));
	}

	private double NLPUtils_getLongestCommonSubsequenceDistance(LongestCommonSubsequenceDistance _lcsDistance,
			String s1, String s2) {
		// The library's LCS distance is the combined length minus twice the common subsequence
		// length, so this equals 2·LCS/(len1+len2). For "cust" vs "cost" (LCS "cst") that gives
		// 6/8 = 0.75.
		float distance = _lcsDistance.apply(s1, s2);
		return (1 - (distance / (s1.length() + s2.length())));
	}

	/**
	 * Returns the library's Jaro-Winkler value unchanged; it is used both as a model feature and
	 * in calcTargetScoreAvg.
	 */
	private double NLPUtils_getJaroWinklerDistance(JaroWinklerDistance _jwDistance, String s1, String s2) {
		double distance = _jwDistance.apply(s1, s2);
		return distance;
	}

	private double NLPUtils_roundOff(double d) {
		if (d > 1) {
			d = 1;
		} else if (d < 0) {
			d = 0;
		}
		// Clamps to [0, 1] and scales by 85/100, rounding to two decimals. The result therefore
		// never exceeds 0.85, which caps model-based name scores at 85.
		return (double) Math.round(d * 85) / 100;
	}

	/**
	 * Maps the raw vector score (0–100) through bands. For example, 95 gives 95 / 1.1 = 86, 85
	 * gives 85 / 1.3 = 65, 75 gives 75 / 1.4 = 54, and 60 gives 60 / 5 = 12.
	 */
	private float calculateSimilarity(String source, String target) {
		double vScore = getVectorSpaceAnalysis(source, target);
		// A raw 100 maps to about 91, so under the default band (strictly above 90) only raw
		// scores of about 99.55 or more, or an exact text match, pass.
		vScore = (vScore > 100) ? 100
				: (vScore >= 70 && vScore < 80) ? vScore / 1.4
						: (vScore >= 80 && vScore < 90) ? vScore / 1.3 : (vScore >= 90) ? vScore / 1.1 : vScore / 5;
		// Negative values are clamped to 0 and the result is rounded to a whole number, although
		// it is returned as a float.
		return Math.round(Math.max(0, vScore));
	}

	private float getVectorSpaceAnalysis(String source, String target) {
		float vScore;
		try {
			// A fresh in-memory store is built for each pair, so no earlier text affects the
			// result.
			TermVectorStorage storage = new HashMapTermVectorStorage();
			VectorClassifier vc = new VectorClassifier(storage);
			// The source text is taught as the only example of one category, and the classifier's
			// score for the target against it is scaled by 100.
			vc.teachMatch("category", source);
			vScore = (float) vc.classify("category", target);
			vScore = vScore * 100;
		} catch (ClassifierException e) {
			LOGGER.error("Exception Occured during Method getVectorSpaceAnalysis ", e);
			// A classifier failure counts as no similarity rather than aborting the pair.
			vScore = 0;
		}
		return vScore;
	}

}
