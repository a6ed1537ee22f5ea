package com.brivonix.mappingmanager.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	public List<Map<String, Object>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String projId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		List<Map<String, String>> mapSpecList = null;
		List<Map<String, String>> specList = null;
		Map<String, String> specMap = null;
		int length = 0;
		List<Map<String, Object>> specificationList = new ArrayList<Map<String, Object>>();
		try {
			mapSpecList = mapDAO.getMappingSpecDetailsForMappingSummaryReport(mapId, projId);
			String data = "";
			for (Map<String, String> specRow : mapSpecList) {
				Map<String, Object> mapSplitedSpecList = new LinkedHashMap<String, Object>();
				specList = new ArrayList<Map<String, String>>();
				List<String> splitedTgtSysList = Arrays.asList(specRow.get("TGTSYSNAME").split("\n"));
				List<String> splitedTgtEnvList = Arrays.asList(specRow.get("TGTENVNAME").split("\n"));
				List<String> splitedTgtTabList = Arrays.asList(specRow.get("TGTTABNAME").split("\n"));
				List<String> splitedTgtColList = Arrays.asList(specRow.get("TGTCOLNAME").split("\n"));
				List<String> splitedTgtColDataTypeList = Arrays.asList(specRow.get("TGTCOLDATATYPE").split("\n"));
				List<String> splitedTgtColLenList = Arrays.asList(specRow.get("TGTCOLLEN").split("\n"));
				List<String> splitedTgtColPrecList = Arrays.asList(specRow.get("TGTCOLPRECISION").split("\n"));
				List<String> splitedTgtColScaleList = Arrays.asList(specRow.get("TGTCOLSCALE").split("\n"));

				List<String> splitedSrcSysList = Arrays.asList(specRow.get("SRCSYSNAME").split("\n"));
				List<String> splitedSrcEnvList = Arrays.asList(specRow.get("SRCENVNAME").split("\n"));
				List<String> splitedSrcTabList = Arrays.asList(specRow.get("SRCTABNAME").split("\n"));
				List<String> splitedSrcColList = Arrays.asList(specRow.get("SRCCOLNAME").split("\n"));
				List<String> splitedSrcColDataTypeList = Arrays.asList(specRow.get("SRCCOLDATATYPE").split("\n"));
				List<String> splitedSrcColLenList = Arrays.asList(specRow.get("SRCCOLLEN").split("\n"));
				List<String> splitedSrcColPrecList = Arrays.asList(specRow.get("SRCCOLPRECISION").split("\n"));
				List<String> splitedSrcColScaleList = Arrays.asList(specRow.get("SRCCOLSCALE").split("\n"));

				// Rows are built up to the longest of the split lists; shorter lists are padded with empty values
				int[] lengthArr = { splitedTgtSysList.size(), splitedTgtEnvList.size(), splitedTgtTabList.size(),
						splitedTgtColList.size(), splitedTgtColDataTypeList.size(), splitedTgtColLenList.size(),
						splitedTgtColPrecList.size(), splitedTgtColScaleList.size(), splitedSrcSysList.size(),
						splitedSrcEnvList.size(), splitedSrcTabList.size(), splitedSrcColList.size(),
						splitedSrcColDataTypeList.size(), splitedSrcColLenList.size(), splitedSrcColPrecList.size(),
						splitedSrcColScaleList.size() };
				int maxLength = 0;
				for (int i = 0; i < lengthArr.length; i++) {
					if (lengthArr[i] > maxLength)
						maxLength = lengthArr[i];
				}
				for (int i = 0; i < maxLength; i++) {
					specMap = new LinkedHashMap<String, String>();
					if (splitedTgtSysList.size() <= i)
						data = "";
					else
						data = splitedTgtSysList.get(i);
					specMap.put("TGTSYSNAME", data);

					if (splitedTgtEnvList.size() <= i)
						data = "";
					else
						data = splitedTgtEnvList.get(i);
					specMap.put("TGTENVNAME", data);

					if (splitedTgtTabList.size() <= i)
						data = "";
					else
						data = splitedTgtTabList.get(i);
					specMap.put("TGTTABNAME", data);

					if (splitedTgtColList.size() <= i)
						data = "";
					else
						data = splitedTgtColList.get(i);
					specMap.put("TGTCOLNAME", data);

					if (splitedTgtColDataTypeList.size() <= i)
						data = "";
					else
						data = splitedTgtColDataTypeList.get(i);
					specMap.put("TGTCOLDATATYPE", data.trim());

					if (splitedTgtColLenList.size() <= i)
						data = "";
					else
						data = splitedTgtColLenList.get(i);
					specMap.put("TGTCOLLEN", data.trim());

					if (splitedTgtColPrecList.size() <= i)
						data = "";
					else
						data = splitedTgtColPrecList.get(i);
					specMap.put("TGTCOLPRECISION", data.trim());

					if (splitedTgtColScaleList.size() <= i)
						data = "";
					else
						data = splitedTgtColScaleList.get(i);
					specMap.put("TGTCOLSCALE", data.trim());

					if (splitedSrcSysList.size() <= i)
						data = "";
					else
						data = splitedSrcSysList.get(i);
					specMap.put("SRCSYSNAME", data);

					if (splitedSrcEnvList.size() <= i)
						data = "";
					else
						data = splitedSrcEnvList.get(i);
					specMap.put("SRCENVNAME", data);

					if (splitedSrcTabList.size() <= i)
						data = "";
					else
						data = splitedSrcTabList.get(i);
					specMap.put("SRCTABNAME", data);

					if (splitedSrcColList.size() <= i)
						data = "";
					else
						data = splitedSrcColList.get(i);
					specMap.put("SRCCOLNAME", data);

					if (splitedSrcColDataTypeList.size() <= i)
						data = "";
					else
						data = splitedSrcColDataTypeList.get(i);
					specMap.put("SRCCOLDATATYPE", data.trim());

					if (splitedSrcColLenList.size() <= i)
						data = "";
					else
						data = splitedSrcColLenList.get(i);
					specMap.put("SRCCOLLEN", data.trim());

					if (splitedSrcColPrecList.size() <= i)
						data = "";
					else
						data = splitedSrcColPrecList.get(i);
					specMap.put("SRCCOLPRECISION", data.trim());

					if (splitedSrcColScaleList.size() <= i)
						data = "";
					else
						data = splitedSrcColScaleList.get(i);
					specMap.put("SRCCOLSCALE", data.trim());
					specList.add(specMap);
				}

				mapSplitedSpecList.put("SPECIFICATIONSLIST", specList);
				mapSplitedSpecList.put("MAPSEQID", specRow.get("MAPSEQID"));
				mapSplitedSpecList.put("BUSINESSRULE", specRow.get("BUSINESSRULE"));
				mapSplitedSpecList.put("EXTENDEDBUSRULETRANSFORMATION",
						specRow.get("EXTENDEDBUSRULETRANSFORMATION"));
				specificationList.add(mapSplitedSpecList);

			}

		} catch (Exception e) {
			logger.debug("Exception Occured", e);
		}

		return specificationList;

	}

	public SubjectVo getSubjectDetails(String subjId) {

		MappingDao mapDAO = new MappingDao();
		SubjectVo subjectVo = null;
		try {
			subjectVo = mapDAO.getSubjectDetails(subjId);
		} catch (DaoException e) {
			return null;
		}
		return subjectVo;
	}

	public List<List<EndToEndLineageVo>> generateLineageMap(List<List<EndToEndLineageVo>> tgtLineageList,
			String tgtProjectId, String tgtSubjectId, String tgtMapId, String tgtNodeName) {
		List<List<EndToEndLineageVo>> multiLineageList = new LinkedList<List<EndToEndLineageVo>>();

		for (List<EndToEndLineageVo> endToEndLineageVos : tgtLineageList) {
			boolean tgtFoundFlag = false;
			if (endToEndLineageVos != null) {
				for (int i = endToEndLineageVos.size() - 1; i >= 0; i--) {
					EndToEndLineageVo tgtVo = endToEndLineageVos.get(i);
					if ("Project".equals(tgtNodeName) && tgtVo.getProject_id() == Integer.parseInt(tgtProjectId)) {
						multiLineageList.add(new LinkedList<EndToEndLineageVo>(endToEndLineageVos.subList(0, i + 1)));
						tgtFoundFlag = true;
						break;
					} else if ("Subject".equals(tgtNodeName) || "Mappings".equals(tgtNodeName)) {
						if (tgtVo.getSubject_id() == Integer.parseInt(tgtSubjectId)
								&& tgtVo.getProject_id() == Integer.parseInt(tgtProjectId)) {
							multiLineageList.add(new LinkedList<EndToEndLineageVo>(endToEndLineageVos.subList(0, i + 1)));
							tgtFoundFlag = true;
							break;
						}
					}
				}
				if (!tgtFoundFlag)
					multiLineageList.add(new LinkedList<EndToEndLineageVo>(endToEndLineageVos));
			}
		}
		return multiLineageList;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void recursionMethodForEndToEndLineage(LinkedList<EndToEndLineageVo> allMapSpecList,
			List<List<EndToEndLineageVo>> tgtLineageList, ArrayList MapSeqList, String targetCol, String sourceColName,
			String filteringField, Map<String, List<Integer>> allNodes) {

		for (int n = 0; n < allMapSpecList.size(); n++) {
			EndToEndLineageVo specRow = allMapSpecList.get(n);
			if (!MapSeqList.contains(specRow.getMap_seq_id())) {
				String filgeringFieldName = getEndToEndFiteringValue(specRow, filteringField, "srcXPath");
				String sourceColumnData = specRow.getSource_sys_name() + "." + specRow.getSource_sys_env_name() + "."
						+ specRow.getSource_table_name() + "." + specRow.getSource_column_name() + filgeringFieldName;
				String parentSrc = specRow.getParent_src();
				if (targetCol.equals(sourceColumnData) && parentSrc.equals(sourceColName)) {
					String newsourceColName = specRow.getSource_column_name();
					filgeringFieldName = getEndToEndFiteringValue(specRow, filteringField, "tgtXPath");

					if (allNodes.containsKey(sourceColumnData)) {

						List<Integer> seqIds = allNodes.get(sourceColumnData);
						if (!seqIds.contains(specRow.getMap_seq_id())) {
							seqIds.add(specRow.getMap_seq_id());

							// Branch a new path off the first existing path that passes through this node
							boolean isFoundSplit = false;
							outterLoop: for (List<EndToEndLineageVo> endToEndLineageVos : tgtLineageList) {
								List<EndToEndLineageVo> currentPathList = endToEndLineageVos;
								for (int j = 0; j < currentPathList.size(); j++) {
									EndToEndLineageVo endLineageVo = currentPathList.get(j);
									String filgeringFieldName2 = getEndToEndFiteringValue(endLineageVo, filteringField,
											"tgtXPath");
									String splitPathAtNode = endLineageVo.getTarget_sys_name() + "."
											+ endLineageVo.getTarget_sys_env_name() + "."
											+ endLineageVo.getTarget_table_name() + "."
											+ endLineageVo.getTarget_column_name() + filgeringFieldName2;
									if (splitPathAtNode.equals(sourceColumnData)) {
										tgtLineageList.add(new LinkedList<EndToEndLineageVo>(
												currentPathList.subList(0, j + 1)));
										isFoundSplit = true;
										break outterLoop;
									}
								}
							}
							if (!isFoundSplit) {
								System.out.println("Not found split node");
								return;
							}
						}
					} else {

						List<Integer> seqIds = new LinkedList<Integer>();
						seqIds.add(specRow.getMap_seq_id());
						allNodes.put(sourceColumnData, seqIds);
					}

					String newtargetCol = specRow.getTarget_sys_name() + "." + specRow.getTarget_sys_env_name() + "."
							+ specRow.getTarget_table_name() + "." + specRow.getTarget_column_name() + filgeringFieldName;
					tgtLineageList.get(tgtLineageList.size() - 1).add(specRow);
					MapSeqList.add(specRow.getMap_seq_id());
					recursionMethodForEndToEndLineage(allMapSpecList, tgtLineageList, MapSeqList, newtargetCol,
							newsourceColName, filteringField, allNodes);
				}
			}
		}
	}

	public String getEndToEndFiteringValue(EndToEndLineageVo specRow, String filteringField, String srcOrTgtValue) {
		String filgeringFieldName = "";
		Map<String, String> filterMap = new HashMap<String, String>();
		filterMap.put("srcXPath", specRow.getSourceXPath());
		filterMap.put("tgtXPath", specRow.getTargetXPath());

		filterMap.put("userDefined1", specRow.getUserDefined1());
		filterMap.put("userDefined2", specRow.getUserDefined2());
		filterMap.put("userDefined3", specRow.getUserDefined3());
		filterMap.put("userDefined4", specRow.getUserDefined4());
		filterMap.put("userDefined5", specRow.getUserDefined5());
		filterMap.put("userDefined6", specRow.getUserDefined6());
		filterMap.put("userDefined7", specRow.getUserDefined7());
		filterMap.put("userDefined8", specRow.getUserDefined8());
		filterMap.put("userDefined9", specRow.getUserDefined9());
		filterMap.put("userDefined10", specRow.getUserDefined10());
		filterMap.put("userDefined11", specRow.getUserDefined11());
		filterMap.put("userDefined12", specRow.getUserDefined12());
		filterMap.put("userDefined13", specRow.getUserDefined13());
		filterMap.put("userDefined14", specRow.getUserDefined14());

		filterMap.put("userDefined15", specRow.getUserDefined15());
		filterMap.put("userDefined16", specRow.getUserDefined16());
		filterMap.put("userDefined17", specRow.getUserDefined17());
		filterMap.put("userDefined18", specRow.getUserDefined18());
		filterMap.put("userDefined19", specRow.getUserDefined19());
		filterMap.put("userDefined20", specRow.getUserDefined20());
		filterMap.put("userDefined21", specRow.getUserDefined21());

		filterMap.put("userDefined22", specRow.getUserDefined22());
		filterMap.put("userDefined23", specRow.getUserDefined23());
		filterMap.put("userDefined24", specRow.getUserDefined24());
		filterMap.put("userDefined25", specRow.getUserDefined25());
		filterMap.put("userDefined26", specRow.getUserDefined26());
		filterMap.put("userDefined27", specRow.getUserDefined27());
		filterMap.put("userDefined28", specRow.getUserDefined28());

		filterMap.put("userDefined29", specRow.getUserDefined29());
		filterMap.put("userDefined30", specRow.getUserDefined30());
		filterMap.put("userDefined31", specRow.getUserDefined31());
		filterMap.put("userDefined32", specRow.getUserDefined32());
		filterMap.put("userDefined33", specRow.getUserDefined33());
		filterMap.put("userDefined34", specRow.getUserDefined34());
		filterMap.put("userDefined35", specRow.getUserDefined35());

		filterMap.put("userDefined36", specRow.getUserDefined36());
		filterMap.put("userDefined37", specRow.getUserDefined37());
		filterMap.put("userDefined38", specRow.getUserDefined38());
		filterMap.put("userDefined39", specRow.getUserDefined39());
		filterMap.put("userDefined40", specRow.getUserDefined40());
		filterMap.put("userDefined41", specRow.getUserDefined41());
		filterMap.put("userDefined42", specRow.getUserDefined42());

		filterMap.put("userDefined43", specRow.getUserDefined43());
		filterMap.put("userDefined44", specRow.getUserDefined44());
		filterMap.put("userDefined45", specRow.getUserDefined45());
		filterMap.put("userDefined46", specRow.getUserDefined46());
		filterMap.put("userDefined47", specRow.getUserDefined47());
		filterMap.put("userDefined48", specRow.getUserDefined48());
		filterMap.put("userDefined49", specRow.getUserDefined49());
		filterMap.put("userDefined50", specRow.getUserDefined50());
		if ("xPath".equals(filteringField))
			filgeringFieldName = filterMap.get(srcOrTgtValue);
		else
			filgeringFieldName = filterMap.get(filteringField);

		return (filgeringFieldName == null) ? "" : ("." + filgeringFieldName);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String loadEndToEndMappingSummaryGridXml(String srcNodeName, String projectId, String subjectId,
			String mapId, String tgtNodeName, String tgtProjectId, String tgtSubjectId, String tgtMapId,
			String endToEndSummaryHeaderOrderPref, String endToEndLineageHeaderOrderPref, String filteringField) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		LinkedList<EndToEndLineageVo> srcMapSpecList = new LinkedList<EndToEndLineageVo>();
		LinkedList<EndToEndLineageVo> allMapSpecList = new LinkedList<EndToEndLineageVo>();
		StringBuilder sbJson = new StringBuilder();
		String srcSubjName = "";
		String tgtSubjName = "";
		String srcProjName = "";
		String tgtProjName = "";
		int rowCounter = 0;
		try {
			LinkedList<EndToEndLineageVo> mapSpecList = mappingSpecDao.loadEndToEndLineageDetails(srcNodeName,
					projectId, subjectId, mapId);
			if (Integer.parseInt(subjectId) != -1) {
				SubjectVo srcSubjVo = getSubjectDetails(subjectId);
				srcSubjName = srcSubjVo.getParentPath();
				srcSubjName = (srcSubjName.startsWith("/") ? srcSubjName.substring(1) : srcSubjName);
				srcProjName = srcSubjVo.getProjName();
			} else
				srcProjName = getProjName(projectId);

			if (Integer.parseInt(tgtSubjectId) != -1) {
				SubjectVo tgtSubjVo = getSubjectDetails(tgtSubjectId);
				tgtSubjName = tgtSubjVo.getParentPath();
				tgtProjName = tgtSubjVo.getProjName();
				tgtSubjName = (tgtSubjName.startsWith("/") ? tgtSubjName.substring(1) : tgtSubjName);
			} else
				tgtProjName = getProjName(tgtProjectId);

			// Rows without a parent source start a lineage; all others are candidates for continuing one
			for (EndToEndLineageVo mappingVo : mapSpecList) {
				if ("".equals(mappingVo.getParent_src())) {
					if ("Project".equals(srcNodeName)) {
						if (mappingVo.getProject_id() == Integer.parseInt(projectId)) {
							srcMapSpecList.add(mappingVo);
							continue;
						}
					} else if ("Subjects".equals(srcNodeName) || "Mappings".equals(srcNodeName)) {
						if (mappingVo.getSubject_id() == Integer.parseInt(subjectId)
								&& mappingVo.getProject_id() == Integer.parseInt(projectId)) {
							srcMapSpecList.add(mappingVo);
							continue;
						}
					}
				} else {
					allMapSpecList.add(mappingVo);
				}
			}

			List<List<EndToEndLineageVo>> tgtLineageList = null;

			sbJson.append("<rows>");
			for (int m = 0; m < srcMapSpecList.size(); m++) {
				EndToEndLineageVo srcMapSpecVo = srcMapSpecList.get(m);
				tgtLineageList = new LinkedList<List<EndToEndLineageVo>>();
				String filgeringFieldName = getEndToEndFiteringValue(srcMapSpecVo, filteringField, "tgtXPath");
				String sourceMaptgtColumn = srcMapSpecVo.getTarget_sys_name() + "."
						+ srcMapSpecVo.getTarget_sys_env_name() + "." + srcMapSpecVo.getTarget_table_name() + "."
						+ srcMapSpecVo.getTarget_column_name() + filgeringFieldName;
				String sourceColName = srcMapSpecVo.getSource_column_name();
				Map<String, List<Integer>> allNodes = new LinkedHashMap<String, List<Integer>>();

				List<Integer> seqids = new LinkedList<Integer>();
				seqids.add(srcMapSpecVo.getMap_seq_id());
				filgeringFieldName = getEndToEndFiteringValue(srcMapSpecVo, filteringField, "srcXPath");

				allNodes.put(srcMapSpecVo.getSource_sys_name() + "." + srcMapSpecVo.getSource_sys_env_name() + "."
						+ srcMapSpecVo.getSource_table_name() + "." + srcMapSpecVo.getSource_column_name()
						+ filgeringFieldName, seqids);

				LinkedList<EndToEndLineageVo> endLineageVos = new LinkedList<EndToEndLineageVo>();
				endLineageVos.add(srcMapSpecVo);
				tgtLineageList.add(endLineageVos);
				String targetCol = sourceMaptgtColumn;
				ArrayList MapSeqList = new ArrayList();
				recursionMethodForEndToEndLineage(allMapSpecList, tgtLineageList, MapSeqList, targetCol, sourceColName,
						filteringField, allNodes);

				tgtLineageList = generateLineageMap(tgtLineageList, tgtProjectId, tgtSubjectId, tgtMapId, tgtNodeName);
				generateEndToEndMappingLineageXml(tgtLineageList, tgtProjectId, tgtSubjectId, tgtMapId, tgtNodeName,
						tgtProjName, tgtSubjName, srcProjName, srcSubjName, rowCounter, sbJson,
						endToEndSummaryHeaderOrderPref, endToEndLineageHeaderOrderPref);
				rowCounter += tgtLineageList.size();
			}
			sbJson.append("</rows>");
		} catch (DaoException | NumberFormatException ex) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", ex);
		} catch (Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		}
		return sbJson.toString();
	}

}
