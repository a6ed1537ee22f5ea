package com.brivonix.mappingmanager.util;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

	private final static Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	private void sendEmail(final MappingMailNotificationVO mailNotificationVO, final List<String> recipients,
			final String mailType) {
		if (recipients.size() > 0) {
			Runnable r = new Runnable() {
				public void run() {
					try {
						HashMap<String, String> subjectMessage = EmailUtil.getSubjectEmailMessage(mailType);

						EmailContext emailContext = new EmailContext();

						emailContext.addParam("@sourceProjectName@", mailNotificationVO.getSourceProjectName());
						emailContext.addParam("@sourceSubjectName@", mailNotificationVO.getSourceSubjectName());
						emailContext.addParam("@sourceMappingName@", mailNotificationVO.getSourceMappingName());
						emailContext.addParam("@sourceMappingVersion@", mailNotificationVO.getSourceMappingVersion());
						emailContext.addParam("@sourceMappingId@", mailNotificationVO.getSourceMappingId());
						emailContext.addParam("@sourceMappingCreatedBy@",
								mailNotificationVO.getSourceMappingCreatedBy());
						emailContext.addParam("@sourceMappingCreatedDate@",
								mailNotificationVO.getSourceMappingCreatedDate());
						emailContext.addParam("@sourceMappingModifiedBy@",
								mailNotificationVO.getSourceMappingModifiedBy());
						emailContext.addParam("@sourceMappingModifiedDate@",
								mailNotificationVO.getSourceMappingModifiedDate());

						emailContext.addParam("@targetProjectName@", mailNotificationVO.getTargetProjectName());
						emailContext.addParam("@targetSubjectName@", mailNotificationVO.getTargetSubjectName());
						emailContext.addParam("@targetMappingName@", mailNotificationVO.getTargetMappingName());
						emailContext.addParam("@targetMappingVersion@", mailNotificationVO.getTargetMappingVersion());
						emailContext.addParam("@targetMappingId@", mailNotificationVO.getTargetMappingId());
						emailContext.addParam("@targetMappingCreatedBy@",
								mailNotificationVO.getTargetMappingCreatedBy());
						emailContext.addParam("@targetMappingCreatedDate@",
								mailNotificationVO.getTargetMappingCreatedDate());
						emailContext.addParam("@targetMappingModifiedBy@",
								mailNotificationVO.getTargetMappingModifiedBy());
						emailContext.addParam("@targetMappingModifiedDate@",
								mailNotificationVO.getTargetMappingModifiedDate());
						emailContext.addParam("@targetInsertedMappingSequenceId@",
								mailNotificationVO.getTargetInsertedMappingSequenceId());
						emailContext.addParam("@targetUpdatedMappingSequenceId@",
								mailNotificationVO.getTargetUpdatedMappingSequenceId());
						emailContext.addParam("@shareLinkUrl@", mailNotificationVO.getShareLinkUrl());
						emailContext.addParam("@targetBaselineVersion@", mailNotificationVO.getBaseLineVersion());
						emailContext.addParam("@baselineLabel@", mailNotificationVO.getBaseLineVersionLable());
						emailContext.addParam("@baselineDesc@", mailNotificationVO.getBaseLineDescription());
						emailContext.addParam("@projectCreatedBy@", mailNotificationVO.getProjectCreatedBy());
						emailContext.addParam("@projectCreatedDate@", mailNotificationVO.getProjectCreatedDate());
						emailContext.addParam("@projectBaselinedBy@", mailNotificationVO.getProjectBaselinedBy());
						emailContext.addParam("@projectBaselinedOn@", mailNotificationVO.getProjectBaselinedDate());
						emailContext.addParam("@comments@", mailNotificationVO.getComments());

						emailContext.setSubject(subjectMessage.get("subject"));
						emailContext.setEmailContent(subjectMessage.get("message"));
						if (recipients != null) {
							for (String singleTo : recipients) {
								emailContext.addToEmail(singleTo);
							}
						}
						EmailUtil.send(emailContext);
					} catch (Exception e) {
						logger.error("Exception occured in sendEmail() method: " + e.getMessage(), e);
					}
				}
			};
			new Thread(r).start();
		}
	}

	public MappingVo getMapDetails(String mapId) {

		MappingDao mapDAO = new MappingDao();

		MappingVo mappingVo = null;
		try {
			mappingVo = mapDAO.retrieveMapDetails(mapId);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mappingVo;
	}

	public String getLastUpdatedDate(String projectId) {
		MappingDao mapDAO = new MappingDao();
		String updatedDate = "";
		try {

			updatedDate = mapDAO.getLastUpdatedDate(projectId);

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return updatedDate;
	}

	public HashMap<String, String> insertSSISMappingDetailsList(ArrayList<HashMap<String, String>> mappingManagerDataList,
			String projectId, String subjId, String loginUser) throws DaoException {

		HashMap<String, String> result = new HashMap<String, String>();
		MappingVo mappingVo = new MappingVo();
		List<MappingSpecificationVo> mappingVolist = new ArrayList<MappingSpecificationVo>();
		try {

			for (int i = 0; i < mappingManagerDataList.size(); i++) {
				MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
				HashMap<String, String> map = mappingManagerDataList.get(i);
				if (i == 0) {
					String mapName =map.get("Mapname");
					if(mapName==null){
						mapName=map.get("Mapname#");
					}
					
					mappingVo.setMappingName(mapName);
					mappingVo.setMappingVersion("1.00"); 
					mappingVo.setSourceExtractQuery("");
					mappingVo.setStatus("Active");
					mappingVo.setProjId(projectId);
					mappingVo.setSubjId(subjId);
					// initial map level details

				} 
					mappingSpecificationVo.setSrcSystemName(map.get("SourceSystemName"));
					mappingSpecificationVo.setSrcEnvName(map.get("SourceEnvironmentName"));
					String srcTableName = map.get("TableName#");
					String srcColumnname = map.get("Columnname#");
					String tgtTableName = map.get("TableName");
					String tgtColumnname = map.get("Columnname");
					String sqlCommandVariableQuery = map.get("SqlCommandVariableQuery#");
					String sqlCommandVariable = map.get("SqlCommandVariable#");
					srcTableName = (srcTableName == null ? "" : srcTableName.replaceAll(" ", "_"));
					srcColumnname = (srcColumnname == null ? "" : srcColumnname.replaceAll(" ", "_"));
					tgtTableName = (tgtTableName == null ? "" : tgtTableName.replaceAll(" ", "_"));
					tgtColumnname = (tgtColumnname == null ? "" : tgtColumnname.replaceAll(" ", "_"));
					sqlCommandVariable=(sqlCommandVariable==null?"":sqlCommandVariable);
					sqlCommandVariableQuery=(sqlCommandVariableQuery==null?"":sqlCommandVariableQuery);

					if(srcTableName.equalsIgnoreCase("")&& !sqlCommandVariable.equalsIgnoreCase(""))
					{
						mappingSpecificationVo.setSourceTable(map.get("SqlCommandVariable#").replace("User::", ""));


					} 
					else
					{
						mappingSpecificationVo.setSourceTable(srcTableName);

					}
					mappingSpecificationVo.setSourceColumn(srcColumnname);
					mappingSpecificationVo.setSrcColDataType(map.get("DataType#"));

					mappingSpecificationVo.setSrcColLength((map.get("Length#") != null && map.get("Length#")
							.equalsIgnoreCase("%") ? "" : map.get("Length#")));

					if ((map.get("Precision#") != null && !map.get("Precision#").equalsIgnoreCase("null"))) {
						mappingSpecificationVo.setSrcColPrecision(map.get("Precision#") != null
								&& map.get("Precision#").equalsIgnoreCase("%") ? "" : map.get("Precision#"));

					}
					else
						mappingSpecificationVo.setSrcColPrecision("");

					mappingSpecificationVo
					.setSrcColScale((map.get("Scale#") != null && map.get("Scale#").equalsIgnoreCase("%") ? ""
							: map.get("Scale#")));

					if(!"".equals(sqlCommandVariableQuery))
					{
						mappingVo.setSourceExtractQuery(map.get("SourceExtractSQL#"));
						mappingVo.setSourceQueryDesc(sqlCommandVariable + "  :\n" + sqlCommandVariableQuery);
					}

					mappingSpecificationVo.setBusinessRule(map.get("Businessrule"));
					mappingSpecificationVo.setTrnsfLookupCondition(map.get("LookupCondition"));
					mappingSpecificationVo.setLookUp(map.get("LookupOn"));
					mappingSpecificationVo.setLookUpColumn(map.get("LookupReferenceColumn"));

					mappingSpecificationVo.setTgtSystemName(map.get("TargetSystemName"));
					mappingSpecificationVo.setTgtEnvName(map.get("TargetEnvironmentName"));
					mappingSpecificationVo.setTargetColumn(tgtColumnname);
					mappingSpecificationVo.setTargetTable(tgtTableName);

					mappingSpecificationVo.setTgtColDataType(map.get("DataType")!=null && map.get("DataType")
							.equalsIgnoreCase("%") ? "" : map.get("DataType"));
					mappingSpecificationVo.setTgtColLength(map.get("Length")!=null && map.get("Length")
							.equalsIgnoreCase("%") ? "" : map.get("Length"));

					if ((map.get("Precision") != null && !map.get("Precision").equalsIgnoreCase("null"))) {
						mappingSpecificationVo.setTgtColPrecision(map.get("Precision")!=null && map.get("Precision")
								.equalsIgnoreCase("%") ? "" : map.get("Precision"));

					}
					else
						mappingSpecificationVo.setTgtColPrecision("");

					mappingSpecificationVo.setTgtColScale((map.get("Scale")!=null && map.get("Scale").equalsIgnoreCase("%") ? ""
							: map.get("Scale")));

					mappingSpecificationVo.setCreatedBy(loginUser);
					mappingSpecificationVo.setLastModifiedBY(loginUser);
					mappingVolist.add(mappingSpecificationVo);
			}


			String changeLog = "Mapping Specs uploaded from SSIS XML";
			MappingDao mappingDao = new MappingDao();

			String mapName = mappingVo.getMappingName();

			if (mapName != null && mapName.length() > 0) {
				mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subjId);

				if (mapName != null && mapName.length() > 0) {
					String oldMapId;
					String holeString= mappingDao.getMapId(mappingVo.getMappingName(), projectId, subjId);
					String mapAray[]=holeString.split(":");
					oldMapId=mapAray[0];
					mappingVo.setMapId(oldMapId);

					String newMapId = doVersioningForExistingMap(mappingVo, changeLog, loginUser);

					// insert into MappingSpec table
					boolean b = mappingDao.insertMapspec(mappingVolist, projectId, newMapId);
					if (b) {
						result.put("mapId", newMapId);
						result.put("mapName", mapName);
						result.put("mapStatus", "'  versioned ," );
					}

				} else {
					mapName = mappingVo.getMappingName();
					mappingVo.setCreatedBy(loginUser);
					mappingVo.setLastUpdatedBy(loginUser);
					RequestStatus retRS = this.insertMap(mappingVo);

					String maxMapId = retRS.getId();
					this.addMapAssignment(projectId, maxMapId, loginUser);
					this.setMapChangeLog(changeLog, maxMapId, loginUser);

					// insert into MappingSpec table
					boolean b = mappingDao.insertMapspec(mappingVolist, projectId, maxMapId);
					if (b) {
						result.put("mapId", maxMapId);
						result.put("mapName", mapName);
						result.put("mapStatus", "inserted");

					}
				}
			}

		} 
		catch (Exception e) {
			logger.error("Exception occured in method : insertSSISMappingDetailsList " + e.getMessage());
			throw new DaoException("Exception occured in method : insertSSISMappingDetailsList");
		}

		return result;
	}

	public String doVersioningForExistingMap(MappingVo mappingVo, String changeLog, String loginUser) throws DaoException {

		String projectId = mappingVo.getProjId();
		int projId = Integer.parseInt(projectId);
		String mapId = mappingVo.getMapId();
		int MapId = Integer.parseInt(mapId);
		String sourceExtractSql = mappingVo.getSourceExtractQuery();
		List mapChangeLogList = this.getMapChangeLogList(mapId, loginUser);
		List mapDocList = this.getAllMapDocs(mapId);
		List<MapAssignmentVO> mapAssignmentVoList = this.getAllMapAssignments(projectId, mapId);
		mappingVo = this.getMapDetails(projId, MapId);
		double version = Double.parseDouble(mappingVo.getMappingVersion());
		double version1 = version + 0.01;
		version = (Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2));

		mappingVo.setMapId(mapId);
		mappingVo.setMappingVersion(version + "");
		mappingVo.setSourceExtractQuery(sourceExtractSql);
		mappingVo.setChangedDesc("Imported from SSIS Rev");
		mappingVo.setCreatedBy(loginUser);
		mappingVo.setLastUpdatedBy(loginUser);

		RequestStatus retRS = this.insertMap(mappingVo);

		String newMapId = retRS.getId();

		if (newMapId != null) {
			this.setMapChangeLogList(mapChangeLogList, newMapId, loginUser);
			this.setMapChangeLog(changeLog, newMapId, loginUser);
			this.chageStatus(projId, MapId);

			if (mapDocList != null) {
				for (int i = 0; i < mapDocList.size(); i++) {
					MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(i);
					mapdocument.setMapId(newMapId);
					retRS = this.addMapDoc(mapdocument);
				}
			}

			if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
				for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(loginUser);
					mapAssignmentVO.setMapId(Integer.parseInt(newMapId));
					this.addMapAssignment(mapAssignmentVO);
				}
			}
			return newMapId;

		}
		return "";
	}

	/**
	 * Builds the preview grid rows for the given table.
	 * 
	 * @param xdbTable
	 * @return
	 */
	public String buildSMXSDPreviewGrid(XDBTable xdbTable) {

		Map<String, ArrayList<String>> colsData = xdbTable.getData();
		StringBuilder rowdata = new StringBuilder("");
		int rowCount = xdbTable.getRowCount();
		String columnValue = "";
		for (int i = 0; i < rowCount; i++) {
			rowdata.append("<row id='" + i + "'>");
			for (XDBColumn key : xdbTable.getColumns()) {
				columnValue = colsData.get(key.getName()).get(i);
				rowdata.append("<cell> " + escapeCellText(columnValue) + "</cell>");
			}
			rowdata.append("</row>");
		}
		return rowdata.toString();
	}

	private static String escapeCellText(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * This method is being used to fetch the maps list from source and target
	 * projects
	 * 
	 * @param copiedNodes
	 * @param targetNode
	 * @param sendEmailOnCopyMap
	 * 
	 * @return List
	 */
	public List<MappingsCopyVo> getCopyMapsList(String copiedNodes, String targetNode, String sendEmailOnCopyMap) {
		String srcProjId = "";
		String srcSubId = "";
		String srcMapId = "";
		String projectHirchy = "";
		String isMapLocked = "";
		String rmMapidExist = "";
		boolean isMapPublished = false;
		List<MappingsCopyVo> copyMappingsVoList = new ArrayList<MappingsCopyVo>();
		MappingsCopyVo copyMappingsVo = null;
		MappingSpecDao mappingSpecDao = null;
		String[] targetNodeIdsArray = targetNode.split(":");
		String tgtProjId = targetNodeIdsArray[1];
		String existedMapId = "";
		HashMap<String, String> projHirchyList = null;
		HashMap<String, String> projMapsList = null;

		try {
			mappingSpecDao = new MappingSpecDao();
			String[] copiedNodesArray = copiedNodes.split(",");
			projHirchyList = new HashMap<String, String>();

			projMapsList = new HashMap<String, String>();

			String projMaps = this.getMapsList(targetNode);

			if (!projMaps.equalsIgnoreCase("")) {

				String[] projMapsArr = projMaps.split(",");

				for (String currMap : projMapsArr) {

					String[] projMapArr = currMap.split("~");

					projMapsList.put(projMapArr[0].toLowerCase(), projMapArr[1]);

				}

			}

			for (String copiedNodeArray : copiedNodesArray) {

				copyMappingsVo = new MappingsCopyVo();

				String[] srcNodeIdsArray = copiedNodeArray.split(":");

				srcProjId = srcNodeIdsArray[1];
				srcSubId = srcNodeIdsArray[2];
				srcMapId = srcNodeIdsArray[3];

				// get source project hierarchy for ProjId and subId
				if (!srcSubId.equalsIgnoreCase("-1")) {
					if (!projHirchyList.containsKey(srcProjId + ":" + srcSubId)) {
						projectHirchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(srcSubId),
								Integer.parseInt(srcProjId)).toString();
						projHirchyList.put(srcProjId + ":" + srcSubId, projectHirchy);
					} else {
						projectHirchy = projHirchyList.get(srcProjId + ":" + srcSubId);

					}

				} else {
					if (!projHirchyList.containsKey(srcProjId)) {
						projectHirchy = this
								.getProjName(srcProjId);
						projHirchyList.put(srcProjId, projectHirchy);
					} else {
						projectHirchy = projHirchyList.get(srcProjId);
					}
				}
				// get MapName
				String mapName = this.getmapName(srcMapId, srcProjId);

				// check whether this map is already existed in target project
				boolean retValue = projMapsList.containsKey(mapName.toLowerCase());

				if (retValue) {
					existedMapId = projMapsList.get(mapName.toLowerCase());

					// get isLocked
					isMapLocked = this.getSpecificationLockForUser(tgtProjId, existedMapId, null);
					// get rmMapId
					rmMapidExist = this.getRmMapIdCount(existedMapId);
					// get isPublished
					isMapPublished = this.isMapPublished(tgtProjId, existedMapId);

					if (!isMapLocked.equalsIgnoreCase("N"))// if the mapping is
						// locked by any
						// user
						copyMappingsVo.setMapCopyDesc("Target Map is currently locked");
					else if (isMapPublished) // if the mapping is published
						copyMappingsVo.setMapCopyDesc("Target map is published");
					else if (!rmMapidExist.equalsIgnoreCase("N")) // if the
						// mapping is
						// in any
						// release
						copyMappingsVo.setMapCopyDesc("Mapping is linked to a Release");
					else
						// already exists in the current project
						copyMappingsVo.setMapCopyDesc("Already exists in the current project");
					copyMappingsVo.setSrcMapExisted("true");
				} else {
					copyMappingsVo.setMapCopyDesc("Map is not existed in target");
					copyMappingsVo.setSrcMapExisted("false");

				}

				copyMappingsVo.setMapName(mapName);
				copyMappingsVo.setProjectHirchy(projectHirchy);
				copyMappingsVo.setSendMailOnCopy(sendEmailOnCopyMap);
				copyMappingsVo.setNewMapRB("false");
				copyMappingsVo.setNewVersionRB("false");
				copyMappingsVo.setNewVersionRB("false");
				copyMappingsVo.setSrcNodeId(copiedNodeArray);
				copyMappingsVoList.add(copyMappingsVo);

			}
			Comparator<MappingsCopyVo> comp = new BeanComparator("projectHirchy");
			Collections.sort(copyMappingsVoList, comp);

			return copyMappingsVoList;

		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getCopyMapsList with copiedNodes: " + copiedNodes + " targetNode: " + targetNode + ", sendEmailOnCopyMap: "
					+ sendEmailOnCopyMap), exception);

		}

		return null;
	}

	/**
	 * This method is being used to fetch the maps list from target
	 * 
	 * @param nodeId
	 * 
	 * @return String
	 */
	public String getMapsList(String nodeId) {
		StringBuilder mapsList = new StringBuilder("");
		MappingVo map = null;
		String[] nodeIdArr = nodeId.split(":");
		String projId = nodeIdArr[1];
		String subId = nodeIdArr[2];

		List pMapLst = getAllMaps(projId, "-1".equals(subId) ? null : subId, (!"-1".equals(subId)) + "");
		for (Object str : pMapLst) {
			map = (MappingVo) str;
			mapsList.append(map.getMappingName()).append("~").append(map.getMapId()).append(",");

		}
		return mapsList.toString();
	}

}
