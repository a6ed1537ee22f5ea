package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;

public class MappingManagerUtilHelper {
	private MappingManagerUtil _mappingManagerUtil;

	public RequestStatus moveMapping(int srcMapId, Node.NodeType tgtnodeType, int tgtNodeId, boolean replaceIfExists, String newMapName, String loginUser) {
		RequestStatus reqStatus = new RequestStatus();
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		Mapping mapping = null;

		HashMap<String, Object> userObject = new HashMap<String, Object>();
		int tgtProjectId = -1;
		int tgtSubjectId = -1;

		try {

			if (srcMapId <= 0 || tgtNodeId <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("srcMapId and tgtNodeId are mandatory");
				return reqStatus;
			}

			mapping = _mappingManagerUtil.getMapping(srcMapId);
			if (mapping == null || mapping.getProjectId() <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("srcMapId is invalid");
				return reqStatus;
			}
			Integer srcProjectId = mapping != null ? mapping.getProjectId() : null;
			Integer srcSubjectId = mapping != null ? mapping.getSubjectId() : null;
			String mapStatus = mapping != null ? mapping.getMappingStatus() : null;

			if (mapStatus != null && mapStatus.equalsIgnoreCase("passive")) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Please select Entire Map");
				userObject.put("PASSIVE_MAP_IDS", srcMapId);
				reqStatus.setUserObject(userObject);
				return reqStatus;
			}

			switch (tgtnodeType) {
				case MM_PROJECT:
					if (!isProjectIdExists(tgtNodeId)) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("tgtNodeId is invalid");
						return reqStatus;
					}
					tgtProjectId = tgtNodeId;
					break;

				case MM_SUBJECT:
					Subject subject = getSubjectById(tgtNodeId);
					if (subject.getProjectId() <= 0) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("tgtNodeId is invalid");
						return reqStatus;
					}

					tgtProjectId = subject.getProjectId();
					tgtSubjectId = tgtNodeId;
					break;

				default:
					break;
			}

			String islockedMap  = null;
			islockedMap = mappingHelper.getSpecificationLock(srcProjectId+"", srcMapId+"");

			if (islockedMap.equalsIgnoreCase("Y")) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Mapping cannot be moved as it is currently locked");
				userObject.put("LOCKED_MAP_IDS", srcMapId);
				reqStatus.setUserObject(userObject);			} else {
				String srcNode = mapStatus+":"+srcProjectId+":"+srcSubjectId+":"+srcMapId;
				String tgtNode = "Mappings"+":"+tgtProjectId+":"+tgtSubjectId+":-1";

				String actType = "move";

				boolean retValue = dwrDao.isMapAlreadyExists(srcProjectId+"", srcMapId+"", tgtProjectId+"", tgtSubjectId+"");

				/* This Condition is for Replace Map */
				if (retValue && replaceIfExists && (srcProjectId != tgtProjectId || tgtSubjectId != srcSubjectId)) {
					String rValue = "Replace";
					String retMap = dwrDao.updateMappings(srcNode, tgtNode, rValue, actType, _mappingManagerUtil.getUserDetails());

					if (retMap != null && !retMap.isEmpty()) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Mapping Moved Successfully");

						try {
							MappingLineageSync.syncLineage(0, null);
						} catch (Exception ex) {
							LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						}
					}
				}

				/*
				 * This Condition is for if map is already exists and need to move
				 * with another name.
				 */
				if (retValue && !replaceIfExists) {
					String retMap = null;
					List<Mapping> mappingsList = null;

					try {
						switch (tgtnodeType) {
							case MM_PROJECT:
								mappingsList = _mappingManagerUtil.getMappingsInProject(tgtProjectId, false, false);
								break;

							case MM_SUBJECT:
								mappingsList = _mappingManagerUtil.getMappingsInSubject(tgtSubjectId, false, false);
								break;

							default:
								break;
						}
					} catch (Exception ex) {
						LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
					}

					List<String> oldMapNamesList = new ArrayList<String>();

					if (mappingsList != null) {
						for (Mapping mapObj : mappingsList) {
							oldMapNamesList.add(mapObj.getMappingName());
						}
					}

					if (!oldMapNamesList.contains(newMapName) && !newMapName.equals("") && !StringUtils.isEmpty(newMapName) && !"".equals(newMapName.trim())) {
						retMap = dwrDao.pasteMappings(srcNode, tgtNode, newMapName, actType, _mappingManagerUtil.getUserDetails());
					} else {
						reqStatus.setRequestSuccess(false);
						userObject.put("MAP_NAME_VALIDATION", "Map Name is invalid or already exists");
						reqStatus.setUserObject(userObject);
					}

					if (retMap != null && !retMap.isEmpty()) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Mapping Moved Successfully");

						try {
							MappingLineageSync.syncLineage(0, null);
						} catch (Exception ex) {
							LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						}
					}
				}

/* This Condition is for Move Map */
				if (!retValue) {
					String retMap = dwrDao.updateMappings(srcNode, tgtNode, "", actType, _mappingManagerUtil.getUserDetails());

					if (retMap != null && !retMap.isEmpty()) {
						reqStatus.setRequestSuccess(true);
						reqStatus.setStatusMessage("Mapping Moved Successfully");

						try {
							MappingLineageSync.syncLineage(0, null);
						} catch (Exception ex) {
							LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
						}
					}
				}
			}

		} catch (Exception ex) {
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}

		return reqStatus;
	}

	public RequestStatus exportMappingToExcelHelper(int mapId, boolean visibleColumns, boolean includePseudocode, String loginUser) {
		RequestStatus requestStatus = null;
		requestStatus = new RequestStatus<>();

		boolean includePseudocodes = false;
		boolean additionalFieldFlag = false;
		boolean changeLogFlag = false;
		MappingHelper mh = new MappingHelper(_mappingManagerUtil.getUserDetails());
		MappingVo map = mh.getMapDetails(mapId+"");
		String path = exportToExcelFile(map, visibleColumns, includePseudocode, additionalFieldFlag, changeLogFlag, loginUser);

		if (path != null && !path.equals("")) {
			path = ApplicationUtil.getDocumentRelativePath(path);
			HashMap<String, String> userObject = new HashMap<String, String>();
			userObject.put("OUTPUT_FILE_PATH", path);
			requestStatus.setUserObject(userObject);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mapping Exported Successfully");
		}
		return requestStatus;
	}

	//Export Excel Report
	public RequestStatus exportMappingToExcelHelper(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, boolean includePseudocode, String loginUser) {
		RequestStatus requestStatus = null;
		requestStatus = new RequestStatus<>();

		boolean includePseudocodes = false;
		boolean additionalFieldFlag = false;
		boolean changeLogFlag = false;
		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		Mapping mapping = null;
		MappingVo map = null;

		try {
			mapping = _mappingManagerUtil.getMapping(nodeId, nodeType, mapName);
		} catch (Exception ex) {
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}

		if (mapping != null) {
			if (mapping.getMappingId() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map Name " + mapName + " is Invalid");
				return requestStatus;
			}

			map = mappingHelper.getMapDetails(mapping.getMappingId()+"");
		}

		String path = null;
		if (ApplicationUtil.isRoleOrUserPermitted(map != null?map.getMapId():null, AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.exportexcel", _mappingManagerUtil.getUserDetails())) {
			path = exportToExcelFile(map, visibleColumns, includePseudocodes, additionalFieldFlag, changeLogFlag, loginUser);

			if (path != null && !path.equals("")) {
				path = ApplicationUtil.getDocumentRelativePath(path);
				HashMap<String, String> userObject = new HashMap<String, String>();
				userObject.put("OUTPUT_FILE_PATH", path);
				requestStatus.setUserObject(userObject);
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Mapping Exported Successfully");
			}
		} else {
			return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
		}

		return requestStatus;
	}

	public RequestStatus exportAllToExcel(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria, String exportOption, boolean includePseudocode, boolean visibleColumns, String loginUser) {

		RequestStatus requestStatus = new RequestStatus();
		int projectId = -1;
		int subjectId = -1;
		ArrayList<Integer> mapIdsList = new ArrayList<Integer>();

		switch (nodeType) {
			case MM_PROJECT:
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportall", _mappingManagerUtil.getUserDetails())) {
					mapIdsList = getAllMappingIdsListbyProjectId(nodeId);
					projectId = nodeId;
				} else {
					return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
				}
				break;

			case MM_SUBJECT:
				if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.exportall", _mappingManagerUtil.getUserDetails())) {
					mapIdsList = getAllMappingIdsListbySubjectId(nodeId);
					subjectId = nodeId;
				} else {
					return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
				}
				break;

			default:
				break;
		}

		ArrayList<Mapping> mappingslist = null;
		mappingslist = getMappingsHelper(mapIdsList, false, false);

		String path = exportAllToExcelFile(mappingslist, selectionCriteria, exportOption, includePseudocode, visibleColumns, loginUser);

		if (path != null && !path.equals("")) {
			path = ApplicationUtil.getDocumentRelativePath(path);
			HashMap<String, String> userObject = new HashMap<String, String>();
			userObject.put("OUTPUT_FILE_PATH", path);
			requestStatus.setUserObject(userObject);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mappings Exported Successfully");
		}

		return requestStatus;
	}

}
