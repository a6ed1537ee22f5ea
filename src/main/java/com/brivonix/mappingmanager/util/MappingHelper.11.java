package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	private UserDetails userDetails;

	/**
	 * This API Create a version of an existing map.
	 */
	public String doVersioning(MappingManagerForm mmForm, UserDetails userDetails) {
		RequestStatus retRS = null;
		String projectId = mmForm.getProjectId();
		int projId = Integer.parseInt(projectId);
		String mapId = mmForm.getMapId();
		int MapId = Integer.parseInt(mapId);

		int subjectId = -1;
		String subId = mmForm.getSubjectId();
		if (subId != null && !subId.equals(""))
			subjectId = Integer.parseInt(subId);
		String mapName = mmForm.getMapName();
		String mapVersion = mmForm.getMapVersion();
		String versionLabel = mmForm.getVersionLabel();
		String changedDescr = mmForm.getChangeDesc();

		MappingVo mappingVo = null;

		mappingVo = getMapDetails(projId, MapId);

		List mapSpeclist = getMapByName(projectId, mapId, false);
		List mapChangeLogList = getMapChangeLogList(mapId, userDetails.getUserId());
		List mapDocList = getAllMapDocs(mapId);
		List<MapAssignmentVO> mapAssignmentVoList = getAllMapAssignments(projectId, mapId);

		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mappingVo.getMappingDesc());
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(userDetails.getUserId());
		mappingVo.setChangedDesc(changedDescr);
		mappingVo.setSubjId(subjectId + "");
		mappingVo.setPublishStatus(mmForm.getPublishStatus());
		mappingVo.setPublishNotes(mmForm.getPublishNotes());
		mappingVo.setEffectiveDate(mmForm.getEffectiveDate());
		if (mmForm.getOperation().equals("makeMapActive")) {
			mappingVo.setStatus("Active");
			mappingVo.setId(mmForm.getId());
			mappingVo.setOperation("makeMapActive");
		}
		if (!"".equals(mmForm.getTargetMapId())) {
			mappingVo.setProjId(mmForm.getTargetProjId());
			mappingVo.setMapId(mmForm.getTargetMapId());
			mappingVo.setSubjId(mmForm.getTargetSubId());

			projectId = mmForm.getTargetProjId();
			MapId = !"".equals(mmForm.getTargetMapId()) ? Integer.parseInt(mmForm.getTargetMapId()) : 0;
			projId = !"".equals(projectId) ? Integer.parseInt(projectId) : 0;
			if ("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
			}
		}

		retRS = insertMapWithExistingDetails(mappingVo);

		mapId = ((RequestStatus<String>) retRS).getId();

		if (mapId != null) {
			setMapChangeLogList(mapChangeLogList, mapId, userDetails.getUserId());
			boolean flag = true;
			if ("".equals(mmForm.getMergeType())) {
				flag = insertMapTargetsWithExistingDetails(mapSpeclist, projectId, mapId, userDetails);
			}
			if (flag) {
				chageStatus(projId,
						mmForm.getOperation().equals("makeMapActive") ? ApplicationUtil.parseInt(mmForm.getId()) : MapId);
			}

			if (mapDocList != null) {
				for (int i = 0; i < mapDocList.size(); i++) {
					MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(i);
					mapdocument.setMapId(mapId);
					retRS = addMapDoc(mapdocument);
				}
			}
			if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
				for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
					mapAssignmentVO.setLoginuser(userDetails.getUserId());
					mapAssignmentVO.setMapId(Integer.parseInt(mapId));
					addMapAssignment(mapAssignmentVO);
				}
			}
			try {
				TagsHelper tagsHelper = new TagsHelper();
				tagsHelper.associateSourceObjectTagsToTargetObject(mmForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID, mapId,
						AMMObjectTypes.MM_MAPPING_ID);

			} catch (Exception Exception) {
				logger.error("Exception Occured while copying the tags to the new map", Exception);
			}

			try {

				KeyValue kv = new KeyValue();
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
				kv.setObjectId(mmForm.getMapId());
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);

				keyvalue.stream().forEach(keyVo -> {
					keyVo.setId(0);
					if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null
							&& !keyVo.getKeyValues().isEmpty()) {
						keyVo.setSubKeyValues(keyVo.getKeyValues());
						keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
							subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());
							subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj -> {
								childSubKeyValObj.setId(0);
							});
							subKeyValObj.setId(0);
						});
					}
				});
				kv.setObjectId(mapId);
				kv.setParentObjectId(mapId);
				kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, keyvalue);

			} catch (Exception Exception) {
				logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
			}

			try {
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
				projectTestCasesHelper.copyExtendableTestCases(mmForm.getMapId(), mapId, userDetails.getUserId(),
						getProjName(projectId));
			} catch (Exception Exception) {
				logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
			}

			try {
				MappingHelper mappingHelper = new MappingHelper(userDetails);
				if (Integer.parseInt(mapId) > 0
						&& !(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT + "").equalsIgnoreCase("-1")) {
					mappingHelper.deletePassiveMaps(mapId + "", mapName, projectId, subjectId + "");
				}
			} catch (Exception e) {
				logger.error("Exception Occured while deleting passive maps for map id: " + mapId + ", map name: "
						+ mapName + ", project id:" + projectId + ", subject id:" + subjectId, e);
			}

			return mapId;
		} else {
			return "";
		}
	}

	/**
	 * This Api Populate the Effective Dates
	 */
	public List<ComboUtil> getEffectiveDates() {

		List<ComboUtil> effectiveDateList = new ArrayList();

		try {

			MappingDao mapDao = new MappingDao(userDetails);
			ComboUtil comboUtil = null;
			List<String> effectiveDates = mapDao.getEffectiveDates();
			for (String effectiveDate : effectiveDates) {
				comboUtil = new ComboUtil();
				comboUtil.setText(effectiveDate);
				comboUtil.setValue(effectiveDate);
				effectiveDateList.add(comboUtil);
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return effectiveDateList;

	}

	/**
	 * This API Will get the maps tree for the given effective date
	 */
	public List<ProjectDetailsVo> editPublishMapTree(ApplicationSettingsVO appSettingsVO, String effecticeDate) {

		List<ProjectDetailsVo> projectVoList = null;
		try {

			MappingDao mapDao = new MappingDao(userDetails);
			projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "EDITPUBLISHTREE", effecticeDate);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return projectVoList;
	}

	/**
	 * This Api updates the effective date for the selected maps.
	 */
	public boolean editPublishedMapEffectiveDate(String mapIdsArray, String publishInfo, String prevEffectiveDate,
			String loginUser) {
		try {

			MappingDao mapDao = new MappingDao();

			return mapDao.updateEffectiveDate(mapIdsArray, publishInfo, prevEffectiveDate, loginUser);

		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return false;
	}

	/**
	 * This API Populate New Version Data based on mapId and mapStatus
	 */
	public MappingManagerForm populateNewVersionData(MappingManagerForm mmForm, String projId, String subId,
			String mapId) {
		String status = "";

		status = mmForm.getOperation().equalsIgnoreCase("makeMapActive") ? "Active" : getMapStatus(mapId, projId);

		MappingVo mappingVo = null;
		String statusId = "";
		MappingVo mapVo = null;
		double version = 0;
		try {
			if (status.equalsIgnoreCase("Active")) {
				mappingVo = getMapDetails(Integer.parseInt(projId), Integer.parseInt(mapId));
				statusId = mappingVo.getStatusId();
				mmForm.setMapId(mapId);
				mmForm.setProjectId(projId);
				mmForm.setSubjectId(subId);
				mmForm.setStatusId(statusId);
				mmForm.setMapName(mappingVo.getMappingName());
				mmForm.setMapDesc(mappingVo.getMappingDesc());
				if (mmForm.getOperation().equalsIgnoreCase("makeMapActive")) {
					MappingDao mapDao = new MappingDao();
					mapVo = mapDao.getMapDetailsByMapName(projId, subId, mmForm.getMapName(), "Active");
					mmForm.setId(mapVo.getMapId());
					version = Double.parseDouble(mapVo.getMappingVersion());

				} else {
					version = Double.parseDouble(mappingVo.getMappingVersion());
				}
				mmForm.setCurrentVersion(version + "");
				version = version + .01;
				version = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
				mmForm.setMapVersion(version + "");
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return mmForm;
	}

	/**
	 * This Api retrieve transformation permissions for the user.
	 */
	public String getTransformationPermissions(String loginUser) {
		StringBuilder permissionBuilder = new StringBuilder("");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		permissionBuilder.append(databaseUtilDAO.getUserPreference(loginUser,
				"SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION"));
		permissionBuilder.append("`");
		permissionBuilder.append(databaseUtilDAO.getUserPreference(loginUser,
				"SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION"));
		permissionBuilder.append("`");
		permissionBuilder.append(databaseUtilDAO.getUserPreference(loginUser,
				"SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION"));

		return permissionBuilder.toString();
	}

	/**
	 * This Api will be to update the user Preferences TRANSFORM.
	 */
	public void updateUserPreferences(String loginUser, String prefernceName, String preferenceValue) {
		String preferenceConstant = "";
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		if ("busRule".equalsIgnoreCase(prefernceName)) {
			preferenceConstant = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		} else if ("extBusRule".equalsIgnoreCase(prefernceName)) {
			preferenceConstant = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		} else {
			preferenceConstant = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
		}
		databaseUtilDAO.insertORUpdateUserPreference(loginUser, preferenceConstant, preferenceValue);
	}

	/**
	 * This API will check the permission for Delete Mapping Tree
	 */

	public String isMapIdPermitToDelete(String mapId, String mapType) {
		try {
			MappingDao mapDao = new MappingDao();
			return mapDao.isMapIdPermitToDelete(mapId, mapType);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return null;
	}

	/**
	 * This API will check whether the imported map is valid to publish
	 */
	public boolean isImportedMapValidToPublish(String mapId) {
		boolean result = false;
		try {
			MappingDao mapDao = new MappingDao();
			result = mapDao.isImportedMapValidToPublish(mapId);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return result;
	}

	/**
	 * Placeholder for loading transformation grid records; always returns null.
	 */

	public String loadAMMTransformationGrid() {

		return null;
	}

	/**
	 * This API will update user defined fields tab data.
	 */
	public boolean updateUserDefinedFields(String mapId, MappingVo mappingVo, String userDefTab) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.updateUserDefinedFields(mapId, mappingVo, userDefTab);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * This Api returns the reference count flag for the map id, "N" on failure.
	 */
	public String getRmMapIdCount(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.getRmMapIdCount(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return "N";
	}

	/**
	 * Compares the specifications of two maps; returns an empty map on failure.
	 */
	public Map<String, List<MappingSpecificationVo>> compareMaps(String sourcemapid, String targetmapid) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.compareMaps(Integer.parseInt(sourcemapid.trim()), Integer.parseInt(targetmapid.trim()));
		} catch (Exception exception) {
			return new LinkedHashMap<>();
		}
	}

	/**
	 * This Api do merging between source mapping and target mapping.
	 */
	public RequestStatus doMergeMappings(MappingManagerForm mmForm, UserDetails userDetails) {
		MappingDao mappingDao = new MappingDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			String projectId = mmForm.getProjectId();
			String mapId = mmForm.getMapId();
			List<String> seqIdsList = Arrays.asList(mmForm.getMergeSequenceIds().split(","));
			List<List<String>> seqIdList = new ArrayList();
			List<String> seqL = new ArrayList();
			for (String seqId : seqIdsList) {
				seqL.add(seqId);
				if (seqL.size() == 1000) {
					seqIdList.add(seqL);
					seqL = new ArrayList();
				}
			}
			if (!seqL.isEmpty()) {
				seqIdList.add(seqL);
			}
			List<MappingSpecificationVo> specificationsList = mappingDao.getMappingSpecifications(seqIdList,
					userDetails.getUserId());
			if ("override".equalsIgnoreCase(mmForm.getMergeType())) {
				if (mappingDao.deleteAllMappings(projectId, mapId)) {
					if (insertMapTargetsWithExistingDetails(specificationsList, projectId, mapId, userDetails)) {
						requestStatus.setRequestSuccess(true);
						MappingLineageSync.syncLineage(0, null);
						requestStatus.setId(mapId);
						if (!specificationsList.isEmpty()) {
							new WorkflowNodeHelper().deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),
									Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
									WorkflowNode.ActionPerformed.UPDATED);
						}
					}
				}
			} else if ("newversion".equalsIgnoreCase(mmForm.getMergeType())) {
				String newMapId = doVersioning(mmForm, userDetails);
				if (insertMapTargetsWithExistingDetails(specificationsList, projectId, newMapId, userDetails)) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setId(newMapId);
				}
				if (!ApplicationUtil.isNullOrEmpty(newMapId)) {
					try {
						MappingLineageSync.syncLineage(0, null);
					} catch (Exception exception) {
						logger.error(exception.getMessage());
					}
				}
			}
		} catch (DaoException | NumberFormatException exception) {
			logger.error(exception.getMessage());
			requestStatus.setRequestSuccess(false);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}
}
