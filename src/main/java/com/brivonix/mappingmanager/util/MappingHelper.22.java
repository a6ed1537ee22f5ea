package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ApplicationUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/*
	 * Builds the graphical mapping specification JSON: nodes, links, append nodes
	 * and orphan mappings for the given mapping.
	 */
	public JSONObject getMappingSpecficationsJson(String mappingId) {
		try {

			MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			mmmUtil.setGenerateUniqueId(true);
			mmmUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			mmmUtil.setFillMetadata(MMSystemMap.Type.SOURCE_MAP, false);
			mmmUtil.setFillMetadata(MMSystemMap.Type.TARGET_MAP, false);
			mmmUtil.setFillMetadata(MMSystemMap.Type.SUPPORT_MAP, false);

			mmmUtil.fillMappings(mappingId);

			MMMapping mapping = mmmUtil.getMapping(mappingId);

			StringBuilder orphanColumnList = new StringBuilder();

			MMMappingTransformationMap transformations = mapping.getTransformations();

			JSONArray linkArray = new JSONArray();
			JSONArray appendLinks = new JSONArray();
			JSONArray appendNodes = new JSONArray();

			MappingSpecDao mappingSpecDao = new MappingSpecDao();

			Map<String, String> allSystems = mappingSpecDao.getAllSystems();

			List tableListKeys = new ArrayList();

			JSONArray nodesArray = new JSONArray();
			JSONObject object = new JSONObject();
			Map<String, String> systemsMap = new HashMap<String, String>();

			String tableKeys = "";
			LinkedHashMap appendMappingsObject = new LinkedHashMap();
			LinkedHashMap orphanMappings = new LinkedHashMap();
			JSONArray orphanSourceList = new JSONArray();
			JSONArray orphanTargetList = new JSONArray();

			KeyValueDao kvd = new KeyValueDao();

			List<KeyValue> keyValue = kvd.retrieveKeyValue(mappingId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);

			HashMap<String, String> locSizeMaps = new HashMap<String, String>();

			JSONArray orphanAppendedSource = new JSONArray();
			JSONArray orphanAppendedTarget = new JSONArray();

			for (KeyValue keyValueVo : keyValue) {
				if (keyValueVo.getKey().equalsIgnoreCase("LAYOUT_MODE"))
					locSizeMaps.put(keyValueVo.getKey(), keyValueVo.getValue() + ":" + keyValueVo.getId());
				else
					locSizeMaps.put(keyValueVo.getKey(), keyValueVo.getValue());
			}
			orphanMappings.put("source", orphanSourceList);
			orphanMappings.put("target", orphanTargetList);

			orphanMappings.put("orphanAppendedSource", orphanAppendedSource);
			orphanMappings.put("orphanAppendedTarget", orphanAppendedTarget);

			for (int k = 0; k < transformations.size(); k++) {

				MMMappingTransformation transformation = transformations.get(k);
				ArrayList<MMDBColumn> srcColumns = transformation.getInputColumns();
				ArrayList<MMDBColumn> tgtColumns = transformation.getOutputColumns();
				JSONObject linkObj = new JSONObject();

				boolean appendFlag = false;

				LinkedHashMap<String, LinkedHashMap> mappingObj = new LinkedHashMap<String, LinkedHashMap>();

				LinkedHashMap<String, String> targetObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> sourceObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> trnsObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> lookUpObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> userDefinedObj = new LinkedHashMap<String, String>();
				LinkedHashMap<String, String> miscObj = new LinkedHashMap<String, String>();

				mappingObj.put("targetProperties", targetObj);
				mappingObj.put("sourceProperties", sourceObj);
				mappingObj.put("tarnsProperties", trnsObj);
				mappingObj.put("lookupProperties", lookUpObj);
				mappingObj.put("userDefinedProperties", userDefinedObj);
				mappingObj.put("misecProperties", miscObj);

				trnsObj.put("Business Rule", transformation.getBussinessRule());
				trnsObj.put("Extended Business Rule Transformation", transformation.getExtendedBusinessRule());

				// Lookup Properties
				lookUpObj.put("Lookup Reference Column", transformation.getLookupColumn());
				lookUpObj.put("Lookup On", transformation.getLookupOn());
				lookUpObj.put("Trans Lookup Condition", transformation.getTransLookupCondition());

				// user defined Properties
				userDefinedObj.put("User Defined-1", transformation.getUserDefined1());
				userDefinedObj.put("User Defined-2", transformation.getUserDefined2());
				userDefinedObj.put("User Defined-3", transformation.getUserDefined3());
				userDefinedObj.put("User Defined-4", transformation.getUserDefined4());
				userDefinedObj.put("User Defined-5", transformation.getUserDefined5());
				userDefinedObj.put("User Defined-6", transformation.getUserDefined6());
				userDefinedObj.put("User Defined-7", transformation.getUserDefined7());
				userDefinedObj.put("User Defined-8", transformation.getUserDefined8());
				userDefinedObj.put("User Defined-9", transformation.getUserDefined9());
				userDefinedObj.put("User Defined-10", transformation.getUserDefined10());
				userDefinedObj.put("User Defined-11", transformation.getUserDefined11());
				userDefinedObj.put("User Defined-12", transformation.getUserDefined12());
				userDefinedObj.put("User Defined-13", transformation.getUserDefined13());
				userDefinedObj.put("User Defined-14", transformation.getUserDefined14());
				userDefinedObj.put("User Defined-15", transformation.getUserDefined15());
				userDefinedObj.put("User Defined-16", transformation.getUserDefined16());
				userDefinedObj.put("User Defined-17", transformation.getUserDefined17());
				userDefinedObj.put("User Defined-18", transformation.getUserDefined18());
				userDefinedObj.put("User Defined-19", transformation.getUserDefined19());
				userDefinedObj.put("User Defined-20", transformation.getUserDefined20());
				userDefinedObj.put("User Defined-21", transformation.getUserDefined21());
				userDefinedObj.put("User Defined-22", transformation.getUserDefined22());
				userDefinedObj.put("User Defined-23", transformation.getUserDefined23());
				userDefinedObj.put("User Defined-24", transformation.getUserDefined24());
				userDefinedObj.put("User Defined-25", transformation.getUserDefined25());
				userDefinedObj.put("User Defined-26", transformation.getUserDefined26());
				userDefinedObj.put("User Defined-27", transformation.getUserDefined27());
				userDefinedObj.put("User Defined-28", transformation.getUserDefined28());
				userDefinedObj.put("User Defined-29", transformation.getUserDefined29());
				userDefinedObj.put("User Defined-30", transformation.getUserDefined30());
				userDefinedObj.put("User Defined-31", transformation.getUserDefined31());
				userDefinedObj.put("User Defined-32", transformation.getUserDefined32());
				userDefinedObj.put("User Defined-33", transformation.getUserDefined33());
				userDefinedObj.put("User Defined-34", transformation.getUserDefined34());
				userDefinedObj.put("User Defined-35", transformation.getUserDefined35());
				userDefinedObj.put("User Defined-36", transformation.getUserDefined36());
				userDefinedObj.put("User Defined-37", transformation.getUserDefined37());
				userDefinedObj.put("User Defined-38", transformation.getUserDefined38());
				userDefinedObj.put("User Defined-39", transformation.getUserDefined39());
				userDefinedObj.put("User Defined-40", transformation.getUserDefined40());
				userDefinedObj.put("User Defined-41", transformation.getUserDefined41());
				userDefinedObj.put("User Defined-42", transformation.getUserDefined42());
				userDefinedObj.put("User Defined-43", transformation.getUserDefined43());
				userDefinedObj.put("User Defined-44", transformation.getUserDefined44());
				userDefinedObj.put("User Defined-45", transformation.getUserDefined45());
				userDefinedObj.put("User Defined-46", transformation.getUserDefined46());
				userDefinedObj.put("User Defined-47", transformation.getUserDefined47());
				userDefinedObj.put("User Defined-48", transformation.getUserDefined48());
				userDefinedObj.put("User Defined-49", transformation.getUserDefined49());
				userDefinedObj.put("User Defined-50", transformation.getUserDefined50());

				// Misc Properties
				miscObj.put("CSM Mapping", transformation.getCodesetMappingName());
				miscObj.put("Specification Artifacts", transformation.getSpecificationArtifacts());
				miscObj.put("Reference Table", transformation.getRdmReferenceTable());
				miscObj.put("Status", transformation.isRowStatus() ? "Y" : "N");
				miscObj.put("Last Modified By", transformation.getLastModifiedBy());
				miscObj.put("Last Modified Date Time", sdfDate.format(transformation.getLastModifiedDateTime()));
				miscObj.put("Created By", transformation.getCreatedBy());
				miscObj.put("Created Date", sdfDate.format(transformation.getCreatedDateTime()));
				miscObj.put("Map Sequence Id", transformation.getSequenceId() + "");
				miscObj.put("Mapping Spec Row Comments", transformation.getRowComments());
				miscObj.put("Row Order", transformation.getRowOrder() + "");

				if (srcColumns.size() > 1 || tgtColumns.size() > 1) { // append node logic

					JSONObject appendNode = new JSONObject();

					appendNode.put("category", "transformation");
					appendNode.put("key", "append_" + transformation.getSequenceId());
					appendNode.put("mapSpecId", transformation.getSequenceId());
					appendNode.put("color", "black");
					appendNode.put("text", "A");
					appendNode
							.put("loc",
									new JSONObject(locSizeMaps.get(appendNode.getString("key")) == null
											? "{\"loc\":\"47.5 52.5\",\"size\":\"NaN 60\"}"
											: locSizeMaps.get(appendNode.getString("key"))).get("loc"));

					appendNodes.put(appendNode);
					appendFlag = true;
					appendMappingsObject.put(transformation.getSequenceId(), mappingObj);
				} else if (srcColumns.size() == 0 || tgtColumns.size() == 0) { // Orphan Node logic

					if (srcColumns.size() == 0 && tgtColumns.size() == 0) {

						continue;
					} else if (srcColumns.size() == 0) {
						orphanTargetList.put(mappingObj);
					} else {
						orphanSourceList.put(mappingObj);
					}
				} else {
					linkArray.put(linkObj);
					linkObj.put("mapping", mappingObj);
				}

				for (int j = 0; j < srcColumns.size(); j++) {

					MMDBColumn srcColumn = srcColumns.get(j);
					MMDBTable srcTable = srcColumn.getParentTable();
					String srcDeclarationPath = "";

					srcDeclarationPath = ApplicationUtil.convertXpathIntoDeclarationPath(srcColumn.getXPath(),
							srcColumn.getColumnName());
					if (ApplicationUtil.isNullOrEmpty(srcDeclarationPath)) {

						srcDeclarationPath = "/" + srcTable.getCompleteName().trim();
						srcDeclarationPath = srcDeclarationPath.replace(".", "/");
					}
					MMDBEnvironment srcEnvironment = srcTable.getParentEnvironment();
					MMDBSystem srcSystem = srcEnvironment.getParentSystem();

					systemsMap.put(allSystems.get(srcSystem.getSystemName()), srcSystem.getSystemName());
					String srcSystemId = allSystems.get(srcSystem.getSystemName()) == null ? "-1"
							: allSystems.get(srcSystem.getSystemName());

					if (!tableListKeys
							.contains(srcSystemId + ":" + srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":"
									+ srcTable.getCompleteName().trim() + ":" + srcDeclarationPath + ":"
									+ (srcTable.getTableType()))) {
						tableListKeys
								.add(srcSystemId + ":" + srcSystem.getSystemName().trim() + ":"
										+ srcEnvironment.getEnvironmentName().trim().trim() + ":"
										+ srcTable.getCompleteName().trim() + ":" + srcDeclarationPath + ":"
										+ (srcTable.getTableType()));

						tableKeys += srcSystemId + ":" + srcEnvironment.getEnvironmentName().trim() + ":"
								+ srcTable.getCompleteName().trim() + ":" + srcDeclarationPath + ":"
								+ srcTable.getTableType() + ",";
					}

					if (srcColumns.size() == 1 && !appendFlag) {

						if (ApplicationUtil.isNullOrEmpty(srcColumn.getXPath())) {

							linkObj.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							linkObj.put("fromPort", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/'))
									+ ":" + srcColumn.getColumnName().trim()).toUpperCase());

						} else {
							linkObj.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":"
									+ srcDeclarationPath.trim().substring(1)).toUpperCase());

							linkObj.put("fromPort",
									(srcSystem.getSystemName().trim() + ":" + srcEnvironment.getEnvironmentName().trim()
											+ ":" + srcDeclarationPath.trim().substring(1)
											+ ":" + srcColumn.getColumnName().trim()).toUpperCase());

						}

					} else { // for append

						JSONObject appendLink = new JSONObject();
						appendLink.put("to", "append_" + transformation.getSequenceId());
						appendLink.put("toPort", "append_" + transformation.getSequenceId());
						appendLink.put("mapSpecId", transformation.getSequenceId());

						if (ApplicationUtil.isNullOrEmpty(srcColumn.getXPath())) {

							appendLink.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							appendLink.put("fromPort", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(srcTable.getEntityUid()) ? srcDeclarationPath.trim().substring(1)
													: srcTable.getEntityUid().replace('.', '/'))
									+ ":" + srcColumn.getColumnName().trim()).toUpperCase());
						} else {

							appendLink.put("from", (srcSystem.getSystemName().trim() + ":"
									+ srcEnvironment.getEnvironmentName().trim() + ":"
									+ srcDeclarationPath.trim().substring(1)).toUpperCase());

							appendLink.put("fromPort",
									(srcSystem.getSystemName().trim() + ":" + srcEnvironment.getEnvironmentName().trim()
											+ ":" + srcDeclarationPath.trim().substring(1)
											+ ":" + srcColumn.getColumnName().trim()).toUpperCase());
						}
						if (0 == tgtColumns.size()) {
							orphanAppendedSource.put(appendLink.getString("fromPort"));
						}
						appendLinks.put(appendLink);
					}

					sourceObj.put("System Name", (sourceObj.get("System Name") == null ? ""
							: sourceObj.get("System Name") + "\n") + (srcSystem.getSystemName() == null ? ""
									: srcSystem.getSystemName()));
					sourceObj.put("Environment Name",
							(sourceObj.get("Environment Name") == null ? ""
									: sourceObj.get("Environment Name") + "\n")
									+ (srcEnvironment.getEnvironmentName() == null ? ""
											: srcEnvironment.getEnvironmentName()));
					sourceObj.put("Table Name",
							(sourceObj.get("Table Name") == null ? "" : sourceObj.get("Table Name") + "\n")
									+ (srcTable.getCompleteName() == null ? "" : srcTable.getCompleteName()));
					sourceObj.put("ENTITY UID",
							(sourceObj.get("ENTITY UID") == null ? "" : sourceObj.get("ENTITY UID") + "\n")
									+ (srcTable.getEntityUid() == null ? "" : srcTable.getEntityUid()));
					sourceObj.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(srcDeclarationPath) ? sourceObj.get("Table Name")
									: srcDeclarationPath.substring(1));
					sourceObj.put("Column Name",
							(sourceObj.get("Column Name") == null ? "" : sourceObj.get("Column Name") + "\n")
									+ (srcColumn.getColumnName() == null ? "" : srcColumn.getColumnName()));
					sourceObj.put("Column Data Type",
							(sourceObj.get("Column Data Type") == null ? ""
									: sourceObj.get("Column Data Type") + "\n")
									+ (srcColumn.getDataType() == null ? "" : srcColumn.getDataType()));
					sourceObj.put("Column Length",
							(sourceObj.get("Column Length") == null ? "" : sourceObj.get("Column Length") + "\n")
									+ (srcColumn.getLength() == null ? "" : srcColumn.getLength()));
					sourceObj.put("Column Precision",
							(sourceObj.get("Column Precision") == null ? ""
									: sourceObj.get("Column Precision") + "\n")
									+ (srcColumn.getPrecision() == null ? "" : srcColumn.getPrecision()));
					sourceObj.put("Column Scale",
							(sourceObj.get("Column Scale") == null ? "" : sourceObj.get("Column Scale") + "\n")
									+ (srcColumn.getScale() == null ? "" : srcColumn.getScale()));
					sourceObj.put("Column Definition",
							srcColumn.getDefinitionComments() == null ? "" : srcColumn.getDefinitionComments());
					sourceObj.put("Column Comments",
							srcColumn.getColumnComments() == null ? "" : srcColumn.getColumnComments());
					sourceObj.put("Column Nullable Flag", srcColumn.getNullableFlag());
					sourceObj.put("Column DB Default Value",
							srcColumn.getDefaultValue() == null ? "" : srcColumn.getDefaultValue());
					sourceObj.put("Natural Key Flag", srcColumn.getNaturalKeyFlag());
					sourceObj.put("Primary Key Flag", srcColumn.isPrimaryKey() ? "Y" : "N");
					sourceObj.put("Logical Column",
							srcColumn.getLogicalColumnName() == null ? "" : srcColumn.getLogicalColumnName());
					sourceObj.put("SDI Flag", srcColumn.isSDIFlag() ? "Y" : "N");
					sourceObj.put("SDI Description",
							srcColumn.getSDIDescription() == null ? "" : srcColumn.getSDIDescription());
					sourceObj.put("XPath",
							(sourceObj.get("XPath") == null ? "" : sourceObj.get("XPath") + "\n")
									+ (srcColumn.getXPath() == null ? "" : srcColumn.getXPath()));
					sourceObj.put("Table Class",
							srcTable.getTableClass() == null ? "" : srcTable.getTableClass());
					sourceObj.put("Table Alias",
							srcTable.getTableAlias() == null ? "" : srcTable.getTableAlias());
					sourceObj.put("Column Class",
							srcColumn.getColumnClass() == null ? "" : srcColumn.getColumnClass());
					sourceObj.put("Column Alias",
							srcColumn.getColumnAlias() == null ? "" : srcColumn.getColumnAlias());
					sourceObj.put("Business Key Flag", srcColumn.isBusinessKeyFlag() ? "Y" : "N");
					sourceObj.put("Column Identity Flag", srcColumn.getIdentityFlag());
					sourceObj.put("Percent Null Value",
							srcColumn.getPercenNullValue() == null ? "" : srcColumn.getPercenNullValue());
					sourceObj.put("Min Value", srcColumn.getMinValue() == null ? "" : srcColumn.getMinValue());
					sourceObj.put("Max Value", srcColumn.getMaxValue() == null ? "" : srcColumn.getMaxValue());

					sourceObj.put("Table Type", (sourceObj.get("Table Type") == null ? ""
							: sourceObj.get("Table Type") + "\n") + (srcTable.getTableType() == null ? ""
									: srcTable.getTableType()));
					sourceObj.put("Business Table Entity Type",
							(sourceObj.get("Business Table Entity Type") == null ? ""
									: sourceObj.get("Business Table Entity Type") + "\n")
									+ (srcTable.getBusTableEntityType() == null ? ""
											: srcTable.getBusTableEntityType()));
					sourceObj.put("Business Env Entity Type",
							(sourceObj.get("Business Env Entity Type") == null ? ""
									: sourceObj.get("Business Env Entity Type") + "\n")
									+ (srcEnvironment.getEnvBusinessEntityType() == null ? ""
											: srcEnvironment.getEnvBusinessEntityType()));

				}

				for (int i = 0; i < tgtColumns.size(); i++) {
					MMDBColumn tgtColumn = tgtColumns.get(i);
					MMDBTable tgtTable = tgtColumn.getParentTable();

					String tgtDeclarationPath = "";
					tgtDeclarationPath = ApplicationUtil.convertXpathIntoDeclarationPath(tgtColumn.getXPath(),
							tgtColumn.getColumnName());
					if (ApplicationUtil.isNullOrEmpty(tgtDeclarationPath)) {
						tgtDeclarationPath = "/" + tgtTable.getCompleteName().trim();
						tgtDeclarationPath = tgtDeclarationPath.replace(".", "/");
					}
					MMDBEnvironment tgtEnvironment = tgtTable.getParentEnvironment();
					MMDBSystem tgtSystem = tgtEnvironment.getParentSystem();

					String tgtSystemId = allSystems.get(tgtEnvironment.getParentSystem().getSystemName()) == null
							? "-1"
							: allSystems.get(tgtEnvironment.getParentSystem().getSystemName());

					systemsMap.put(allSystems.get(tgtEnvironment.getParentSystem().getSystemName()),
							tgtEnvironment.getParentSystem().getSystemName());

					if (!tableListKeys
							.contains(tgtSystemId + ":" + tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":"
									+ tgtTable.getCompleteName().trim() + ":" + tgtDeclarationPath + ":"
									+ (tgtTable.getTableType()))) {
						tableListKeys.add(tgtSystemId + ":" + tgtEnvironment.getParentSystem().getSystemName().trim()
								+ ":" + tgtEnvironment.getEnvironmentName().trim() + ":"
								+ tgtTable.getCompleteName().trim() + ":" + tgtDeclarationPath + ":"
								+ (tgtTable.getTableType()));
						tableKeys += tgtSystemId + ":" + tgtEnvironment.getEnvironmentName().trim() + ":"
								+ tgtTable.getCompleteName().trim() + ":" + tgtDeclarationPath + ":"
								+ tgtTable.getTableType() + ",";
					}
					if (tgtColumns.size() == 1 && !appendFlag) {

						if (ApplicationUtil.isNullOrEmpty(tgtColumn.getXPath())) {
							linkObj.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							linkObj.put("toPort", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/'))
									+ ":" + tgtColumn.getColumnName().trim()).toUpperCase());
						} else {
							linkObj.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":"
									+ tgtDeclarationPath.trim().substring(1)).toUpperCase());

							linkObj.put("toPort",
									(tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
											+ tgtEnvironment.getEnvironmentName().trim() + ":"
											+ tgtDeclarationPath.trim().substring(1)
											+ ":" + tgtColumn.getColumnName().trim()).toUpperCase());

						}
					} else {
						JSONObject appendLink = new JSONObject();

						appendLink.put("from", "append_" + transformation.getSequenceId());
						appendLink.put("fromPort", "append_" + transformation.getSequenceId());
						appendLink.put("mapSpecId", transformation.getSequenceId());
						if (ApplicationUtil.isNullOrEmpty(tgtColumn.getXPath())) {

							appendLink.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/')))
											.toUpperCase());
							appendLink.put("toPort", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":" + (ApplicationUtil
											.isNullOrEmpty(tgtTable.getEntityUid()) ? tgtDeclarationPath.trim().substring(1)
													: tgtTable.getEntityUid().replace('.', '/'))
									+ ":" + tgtColumn.getColumnName().trim()).toUpperCase());
						} else {

							appendLink.put("to", (tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
									+ tgtEnvironment.getEnvironmentName().trim() + ":"
									+ tgtDeclarationPath.trim().substring(1)).toUpperCase());

							appendLink.put("toPort",
									(tgtEnvironment.getParentSystem().getSystemName().trim() + ":"
											+ tgtEnvironment.getEnvironmentName().trim() + ":"
											+ tgtDeclarationPath.trim().substring(1) + ":"
											+ tgtColumn.getColumnName().trim()).toUpperCase());
						}

						if (0 == srcColumns.size()) {
							orphanAppendedTarget.put(appendLink.getString("toPort"));
						}

						appendLinks.put(appendLink);
					}

					targetObj.put("System Name",
							(targetObj.get("System Name") == null ? "" : targetObj.get("System Name") + "\n")
									+ (tgtEnvironment.getParentSystem().getSystemName() == null ? ""
											: tgtEnvironment.getParentSystem().getSystemName()));
					targetObj.put("Environment Name",
							(targetObj.get("Environment Name") == null ? ""
									: targetObj.get("Environment Name") + "\n")
									+ (tgtEnvironment.getEnvironmentName() == null ? ""
											: tgtEnvironment.getEnvironmentName()));
					targetObj.put("Table Name",
							(targetObj.get("Table Name") == null ? "" : targetObj.get("Table Name") + "\n")
									+ (tgtTable.getCompleteName() == null ? "" : tgtTable.getCompleteName()));
					targetObj.put("ENTITY UID",
							(targetObj.get("ENTITY UID") == null ? "" : targetObj.get("ENTITY UID") + "\n")
									+ (tgtTable.getEntityUid() == null ? "" : tgtTable.getEntityUid()));
					targetObj.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(tgtDeclarationPath) ? targetObj.get("Table Name")
									: tgtDeclarationPath.substring(1));
					targetObj.put("Column Name",
							(targetObj.get("Column Name") == null ? "" : targetObj.get("Column Name") + "\n") + (
									tgtColumn.getColumnName() == null ? "" : tgtColumn.getColumnName()));
					targetObj.put("Column Data Type",
							(targetObj.get("Column Data Type") == null ? ""
									: targetObj.get("Column Data Type") + "\n")
									+ (tgtColumn.getDataType() == null ? "" : tgtColumn.getDataType()));
					targetObj.put("Column Length",
							(targetObj.get("Column Length") == null ? "" : targetObj.get("Column Length") + "\n")
									+ (tgtColumn.getLength() == null ? "" : tgtColumn.getLength()));
					targetObj.put("Column Precision",
							(targetObj.get("Column Precision") == null ? ""
									: targetObj.get("Column Precision") + "\n")
									+ (tgtColumn.getPrecision() == null ? "" : tgtColumn.getPrecision()));
					targetObj.put("Column Scale",
							(targetObj.get("Column Scale") == null ? "" : targetObj.get("Column Scale") + "\n")
									+ (tgtColumn.getScale() == null ? "" : tgtColumn.getScale()));
					targetObj.put("Column Definition",
							tgtColumn.getDefinitionComments() == null ? "" : tgtColumn.getDefinitionComments());
					targetObj.put("Column Comments",
							tgtColumn.getColumnComments() == null ? "" : tgtColumn.getColumnComments());
					targetObj.put("Column Nullable Flag", tgtColumn.getNullableFlag());
					targetObj.put("Column ETL Default Value",
							tgtColumn.getDefaultValue() == null ? "" : tgtColumn.getDefaultValue());
					targetObj.put("Natural Key Flag", tgtColumn.getNaturalKeyFlag());
					targetObj.put("Primary Key Flag", tgtColumn.isPrimaryKey() ? "Y" : "N");
					targetObj.put("Logical Column",
							tgtColumn.getLogicalColumnName() == null ? "" : tgtColumn.getLogicalColumnName());
					targetObj.put("SDI Flag", tgtColumn.isSDIFlag() ? "Y" : "N");
					targetObj.put("SDI Description",
							tgtColumn.getSDIDescription() == null ? "" : tgtColumn.getSDIDescription());
					targetObj.put("XPath",
							(targetObj.get("XPath") == null ? "" : targetObj.get("XPath") + "\n")
									+ (tgtColumn.getXPath() == null ? "" : tgtColumn.getXPath()));
					targetObj.put("Table Class",
							tgtTable.getTableClass() == null ? "" : tgtTable.getTableClass());
					targetObj.put("Table Alias",
							tgtTable.getTableAlias() == null ? "" : tgtTable.getTableAlias());
					targetObj.put("Column Class",
							tgtColumn.getColumnClass() == null ? "" : tgtColumn.getColumnClass());
					targetObj.put("Column Alias",
							tgtColumn.getColumnAlias() == null ? "" : tgtColumn.getColumnAlias());
					targetObj.put("Business Key Flag", tgtColumn.isBusinessKeyFlag() ? "Y" : "N");

					targetObj.put("Table Type", (targetObj.get("Table Type") == null ? ""
							: targetObj.get("Table Type") + "\n") + (tgtTable.getTableType() == null ? ""
									: tgtTable.getTableType()));
					targetObj.put("Business Table Entity Type",
							(targetObj.get("Business Table Entity Type") == null ? ""
									: targetObj.get("Business Table Entity Type") + "\n")
									+ (tgtTable.getBusTableEntityType() == null ? ""
											: tgtTable.getBusTableEntityType()));
					targetObj.put("Business Env Entity Type",
							(targetObj.get("Business Env Entity Type") == null ? ""
									: targetObj.get("Business Env Entity Type") + "\n")
									+ (tgtEnvironment.getEnvBusinessEntityType() == null ? ""
											: tgtEnvironment.getEnvBusinessEntityType()));
				}
			}
			JSONObject tableWithColumns = null;
			if (!tableKeys.equalsIgnoreCase("")) {
				tableWithColumns = getTableWithColumns((Map) systemsMap, tableKeys);
			} else {
				tableWithColumns = new JSONObject();
			}
			JSONObject tableWithColumnsWithEntityuid = new JSONObject();

			tableWithColumnsWithEntityuid = processMappingAndMetadataObjects(tableWithColumns,
					tableWithColumnsWithEntityuid, mapping.getSourceSystems(), locSizeMaps, allSystems);

			tableWithColumnsWithEntityuid = processMappingAndMetadataObjects(tableWithColumns,
					tableWithColumnsWithEntityuid, mapping.getTargetSystems(), locSizeMaps, allSystems);

			Iterator keys = tableWithColumnsWithEntityuid.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();
				nodesArray.put(tableWithColumnsWithEntityuid.get(key));
			}

			object.put("nodes", nodesArray);
			object.put("appendMappings", appendMappingsObject);
			object.put("appendLinks", appendLinks);
			object.put("appendNodes", appendNodes);
			object.put("links", linkArray);
			object.put("orphans", orphanMappings);
			object.put("LayoutMode",
					locSizeMaps.get("LAYOUT_MODE") == null ? "AUTO" : locSizeMaps.get("LAYOUT_MODE"));

			return object;
		} catch (Exception e) {

			logger.error("Error in getMappingSpecficationsJson for Graphical Designer ", e);
		}
		return new JSONObject();
	}
}
