package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;

	/**
	 * Returns the rows for one impact-analysis grid, chosen by gridType. Returns null on any
	 * exception, including a null gridType or a null object type.
	 */
	public JSONArray getImpactListData(String systemName, String environmentName, String tableName, String actualTableName, String columnName,
			String projectIds, String gridType, String impactAnalysisObjectType, String paginatedInitialDataRequired,
			String initalDataPageNumber) {
		try {
			JSONArray jsonArray = null;
			JSONArray qgridJsonArray = new JSONArray();
			// Business-asset grid types go through the DQ score lookup to get the object id and
			// type id. The other impact grids use the mapping tables, and everything else goes to
			// lineage.
			if (gridType.equalsIgnoreCase("associatedbt") || gridType.equalsIgnoreCase("associatedbp")
					|| gridType.equalsIgnoreCase("associatedbr")
					|| gridType.contains("CUSTOM_OBJECT")) {
				// A DAO is built for each call with the current userDetails, so these methods see
				// whatever user is set at call time.
				SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(userDetails);
				JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectNameWithActualTabelName(systemName,
						environmentName, tableName, actualTableName, columnName, impactAnalysisObjectType);
				if(gridType.equalsIgnoreCase("associatedbt")) {
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),AMMObjectTypes.BGM_TERM_ID);
				}else if(gridType.equalsIgnoreCase("associatedbr")) {
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),AMMObjectTypes.BGM_RULE_ID);
				}else if (gridType.equalsIgnoreCase("associatedbp")) {
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),AMMObjectTypes.BGM_POLICY_ID);
				}else if (gridType.contains("CUSTOM_OBJECT")) {
					// The custom object type id is the second "@"-separated token. Without an "@",
					// the index throws and the method returns null.
					String[]customObjectData=gridType.split("@");
					return getAssociatedBusinessAssetsForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid"),customObjectData[1]);
				}
			
			}
			else if (gridType.equalsIgnoreCase("businessrulesgrid") || gridType.equalsIgnoreCase("sourceextractsqlgrid")
					|| gridType.equalsIgnoreCase("lookupsgrid")) {

				// These grids exist only for tables and columns, so other object types get an
				// empty array rather than null.
				if (impactAnalysisObjectType.equalsIgnoreCase("TABLE")
						|| impactAnalysisObjectType.equalsIgnoreCase("COLUMN")) {
					return getOtherImpactgrid(systemName, environmentName, actualTableName, columnName,
							impactAnalysisObjectType, gridType, null);
				} else {
					return qgridJsonArray;
				}

			}
			// Downstream maps to REVERSE lineage and upstream to FORWARD. The key array grows with
			// the node level: system; environment; table; column. For table, column and
			// environment, "downstream" is checked first, but for system "upstream" is checked
			// first. This matters when gridType contains both words.
			if (impactAnalysisObjectType.equals("COLUMN") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName, columnName },
						projectIds, userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("COLUMN") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName, columnName },
						projectIds, userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("TABLE") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("TABLE") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("ENVIRONMENT") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("ENVIRONMENT") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("SYSTEM") && gridType.contains("upstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.FORWARD, new String[] { systemName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber);
			} else if (impactAnalysisObjectType.equals("SYSTEM") && gridType.contains("downstream")) {
				qgridJsonArray = new MetadataLineageEngine().getImpactAnalysisGridDataVer2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.REVERSE, new String[] { systemName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber);
			}
			// An object type and grid combination that matches no branch returns an empty array.
			return qgridJsonArray;
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListData", e);
			// Null, not an empty array, tells the caller the lookup failed.
			return null;
		}

	}

	
	/**
	 * Wraps the declaration path of one object in a JSON string under DECLARATION_PATH. Returns
	 * null if the lookup fails or the field is absent.
	 */
	public String getDeclarationPath(String systemName, String environmentName, String tableName, String columnName, String impactAnalysisObjectType) {
		
		try {
			SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(userDetails);
			JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectName(systemName, environmentName, tableName, columnName,
					impactAnalysisObjectType);
			String declaration_path = jsonDQScore_sdiDetails.getString("declaration_path");

			JSONObject finalJson = new JSONObject();
			finalJson.put("DECLARATION_PATH", declaration_path);
			return finalJson.toString();
		} catch (Exception e) {
			logger.error("Exception while executing getDeclarationPath", e);
			return null;
		}
		
		
	}
	
	/**
	 * Builds one STAT_COUNT JSON string with per-level upstream, downstream and union counts,
	 * scores, SDI, declaration path, indirect counts and business asset counts. Any failure is
	 * logged and null is returned.
	 */
	public String getImpactListCountSetHashCode(String systemName, String environmentName, String actualTableName, String tableName, String columnName,
			String projectIds, String impactAnalysisObjectType) {
		try {

			SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao(userDetails);

			// let's get impact counts
			Map<String, Set<Long>> allUniqueObjectMap = new HashMap<>();

			// DQ score
			JSONObject jsonDQScore_sdiDetails = sysEnvDao.getDQScoreDetailsByObjectNameWithActualTabelName(systemName, environmentName,
					tableName, actualTableName,columnName, impactAnalysisObjectType);


			// These checks are case-sensitive, while the indirect-summary checks further down
			// ignore case.
			if (impactAnalysisObjectType.equals("COLUMN")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.COLUMN,
						new String[] { systemName, environmentName, tableName, columnName }, projectIds);
			} else if (impactAnalysisObjectType.equals("TABLE")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.TABLE,
						new String[] { systemName, environmentName, tableName }, projectIds);
			} else if (impactAnalysisObjectType.equals("ENVIRONMENT")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.ENVIRONMENT,
						new String[] { systemName, environmentName }, projectIds);

			} else if (impactAnalysisObjectType.equals("SYSTEM")) {
				allUniqueObjectMap = MetadataLineageEngine.getImpactAnalysisCountHash(SMNode.SMNodeType.SYSTEM,
						new String[] { systemName }, projectIds);

			}

			// An object type other than the four handled leaves the map empty. These gets then
			// return null, the size calls below throw, and the method returns null.
			Set<Long> uniqueColumnsUpstream = allUniqueObjectMap.get("COL_UPSTREAM");
			Set<Long> uniqueColumnsDownstream = allUniqueObjectMap.get("COL_DOWNSTREAM");

			Set<Long> uniqueTablesUpstream = allUniqueObjectMap.get("TAB_UPSTREAM");
			Set<Long> uniqueTablesDownstream = allUniqueObjectMap.get("TAB_DOWNSTREAM");

			Set<Long> uniqueEnvironmentsUpstream = allUniqueObjectMap.get("ENV_UPSTREAM");
			Set<Long> uniqueEnvironmentsDownstream = allUniqueObjectMap.get("ENV_DOWNSTREAM");

			Set<Long> uniqueSystemsUpstream = allUniqueObjectMap.get("SYS_UPSTREAM");
			Set<Long> uniqueSystemsDownstream = allUniqueObjectMap.get("SYS_DOWNSTREAM");

			// Each UPSTREAM and DOWNSTREAM size must be read before addAll, because addAll merges
			// into the upstream set in place. COUNT is the size of the union: upstream {1,2} and
			// downstream {2,3} give 2, 2 and 3.
			Map<String, Integer> systemObj = new HashMap<>();
			systemObj.put("UPSTREAM", uniqueSystemsUpstream.size());
			systemObj.put("DOWNSTREAM", uniqueSystemsDownstream.size());
			uniqueSystemsUpstream.addAll(uniqueSystemsDownstream);
			systemObj.put("COUNT", uniqueSystemsUpstream.size());

			Map<String, Integer> envObj = new HashMap<>();
			envObj.put("UPSTREAM", uniqueEnvironmentsUpstream.size());
			envObj.put("DOWNSTREAM", uniqueEnvironmentsDownstream.size());
			uniqueEnvironmentsUpstream.addAll(uniqueEnvironmentsDownstream);
			envObj.put("COUNT", uniqueEnvironmentsUpstream.size());

			Map<String, Integer> tableObj = new HashMap<>();
			tableObj.put("UPSTREAM", uniqueTablesUpstream.size());
			tableObj.put("DOWNSTREAM", uniqueTablesDownstream.size());
			uniqueTablesUpstream.addAll(uniqueTablesDownstream);
			tableObj.put("COUNT", uniqueTablesUpstream.size());

			Map<String, Integer> columnObj = new HashMap<>();
			columnObj.put("UPSTREAM", uniqueColumnsUpstream.size());
			columnObj.put("DOWNSTREAM", uniqueColumnsDownstream.size());
			uniqueColumnsUpstream.addAll(uniqueColumnsDownstream);
			columnObj.put("COUNT", uniqueColumnsUpstream.size());

			Map<String, Float> scoreObj = new HashMap<>();
			// A score that is not numeric makes parseFloat throw, and the whole result becomes
			// null.
			scoreObj.put("DQ_SCORE", Float.parseFloat(jsonDQScore_sdiDetails.getString("dqscore")));
			scoreObj.put("IMPACT_SCORE", Float.parseFloat(jsonDQScore_sdiDetails.getString("impact_score")));

			JSONObject output = new JSONObject();

			JSONObject finalJson = new JSONObject();

			output.put("SYSTEM", new JSONObject(systemObj));
			output.put("ENVIRONMENT", new JSONObject(envObj));
			output.put("TABLE", new JSONObject(tableObj));
			output.put("COLUMN", new JSONObject(columnObj));
			output.put("SCORE_COUNT", new JSONObject(scoreObj));
			// The "sdi" field holds JSON array text that is parsed here, so malformed text also
			// fails the whole call.
			String sdiArray = jsonDQScore_sdiDetails.getString("sdi");
			output.put("SDI", new JSONArray(sdiArray));
			String declaration_path = jsonDQScore_sdiDetails.getString("declaration_path");
			output.put("DECLARATION_PATH", declaration_path);

			// Environment and system lookups send an empty OTHER_IMPACT_COUNT object.
			Map<String, Integer> otherObj = new HashMap<>();
			if (impactAnalysisObjectType.equalsIgnoreCase("TABLE")) {
				otherObj = sysEnvDao.getindirectimpactsummary(systemName, environmentName, actualTableName, columnName,
						null, null);
			}
			if (impactAnalysisObjectType.equalsIgnoreCase("COLUMN")) {
				otherObj = sysEnvDao.getCountDetailsindirect(systemName, environmentName, actualTableName, columnName, null, null);
			}
			output.put("OTHER_IMPACT_COUNT", new JSONObject(otherObj));
			
			// Uses the same object id and type id as the associated business asset grids, so the
			// counts and the grid rows refer to the same object.
			output.put("BGM_ASSETS", getAssociatedBusinessAssetsCountForMetadata(jsonDQScore_sdiDetails.getString("objectid"),jsonDQScore_sdiDetails.getString("objectTypeid")));
			
			finalJson.put("STAT_COUNT", output);

			return finalJson.toString();
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListCountSetHashCode", e);
			return null;
		}

	}
	
	/**
	 * Flattens each lineage row into a target entry and a source entry, keyed by the object key
	 * for the grid level. The first entry seen for a key is kept and later ones are dropped. A
	 * gridType matching none of "col", "tab", "env" or "sys" gives an empty map. The HashMap does
	 * not keep row order.
	 */
	public Map<String, JSONObject> getUniqueImpactData(JSONArray jsonArray, String gridType, boolean isSubjectNameAndMapNameRequired) throws Exception{
		Map<String, JSONObject> uniqueObjectMap = new HashMap<String, JSONObject>();
		// The counter advances twice per row, so the target gets an odd sNo and the source the
		// next even one: row 0 gives 1 and 2, row 1 gives 3 and 4. Dropped duplicates leave gaps
		// in sNo.
		int i = 1;
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject tempJsonObject = jsonArray.getJSONObject(j);
			JSONObject targetObj = new JSONObject();
			JSONObject sourceObj = new JSONObject();
			targetObj.put("sNo", i);
			targetObj.put("systemname", tempJsonObject.getJSONObject("target").get("tgtSysName"));
			targetObj.put("environmentname", tempJsonObject.getJSONObject("target").get("tgtEnvName"));
			targetObj.put("tablename", tempJsonObject.getJSONObject("target").get("tgtTabName"));
			targetObj.put("columnname", tempJsonObject.getJSONObject("target").get("tgtColName"));
			targetObj.put("mapseqid", tempJsonObject.getString("mapSeqId"));
			targetObj.put("xpath", tempJsonObject.getJSONObject("target").getString("XPath"));
			targetObj.put("project", tempJsonObject.getString("project"));
			targetObj.put("subjectarea", tempJsonObject.getString("subjectarea"));
			targetObj.put("mapping", tempJsonObject.getString("mapping"));

			i++;
			sourceObj.put("sNo", i);
			sourceObj.put("systemname", tempJsonObject.getJSONObject("source").get("srcSysName"));
			sourceObj.put("environmentname", tempJsonObject.getJSONObject("source").get("srcEnvName"));
			sourceObj.put("tablename", tempJsonObject.getJSONObject("source").get("srcTabName"));
			sourceObj.put("columnname", tempJsonObject.getJSONObject("source").get("srcColName"));
			sourceObj.put("mapseqid", tempJsonObject.getString("mapSeqId"));
			sourceObj.put("xpath", tempJsonObject.getJSONObject("source").getString("XPath"));
			sourceObj.put("project", tempJsonObject.getString("project"));
			sourceObj.put("subjectarea", tempJsonObject.getString("subjectarea"));
			sourceObj.put("mapping", tempJsonObject.getString("mapping"));

			// The substring checks run in this order, so a gridType containing both "col" and
			// "tab" is treated as a column grid.
			if (gridType.contains("col")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtColumnKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtColumnKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcColumnKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcColumnKey"), sourceObj);
			} else if (gridType.contains("tab")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtTableKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtTableKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcTableKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcTableKey"), sourceObj);
			} else if (gridType.contains("env")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtEnvironmentKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtEnvironmentKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcEnvironmentKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcEnvironmentKey"), sourceObj);
			} else if (gridType.contains("sys")) {
				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("tgtSystemKey")))
					uniqueObjectMap.put(tempJsonObject.getString("tgtSystemKey"), targetObj);

				if (!uniqueObjectMap.containsKey(tempJsonObject.getString("srcSystemKey")))
					uniqueObjectMap.put(tempJsonObject.getString("srcSystemKey"), sourceObj);
			}

			i++;
		}
		return uniqueObjectMap;
	}

}
