package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.util.WriteDiscoverAssetsDataToIndex;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper methods that read and update mapping details, mapping documents,
 * assignments, key values and map status by delegating to the DAO classes.
 */
public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	private UserDetails userDetails;

	public JSONObject getMapDetailsJSONObject(MappingManagerForm mmForm, String subjectId, boolean isArchiveNode) {
		JSONObject mainJsonObject = new JSONObject();
		WriteDiscoverAssetsDataToIndex discoverAssetsUtil = new WriteDiscoverAssetsDataToIndex(userDetails);
		HashMap<Integer, Subject> mmSubjects = WriteDiscoverAssetsDataToIndex.getMMSubjects();
		HashMap<Integer, String> projectNameById = new HashMap<>();
		try {
			boolean readonly = true;

			JSONArray mapDetails = new JSONArray();
			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();

			// Map details
			mapDetails.put(new JSONObject().put("type", "Number").put("label", "Map Id")
					.put("mapName", mmForm.getMapName()).put("value", mmForm.getMapId()).put("name", "mapId")
					.put("readonly", readonly));
			mapDetails.put(new JSONObject().put("type", "Text-Box").put("label", "Map Specification Version")
					.put("value", mmForm.getMapVersion()).put("name", "mapSpecVersion").put("readonly", readonly));
			mapDetails.put(new JSONObject().put("type", "Text-Box").put("label", "Version Label")
					.put("value", mmForm.getVersionLabel()).put("name", "versionLabel").put("readonly", readonly));
			mapDetails.put(new JSONObject().put("type", "rich-editor").put("label", "Mapping Description")
					.put("value", mmForm.getMapDesc()).put("name", "mapDesc").put("readonly", true)
					.put("maxLength", maxDynamicLength));

			// Workflow details
			JSONArray workflowDetails = new JSONArray();
			workflowDetails.put(new JSONObject().put("type", "Text-Box").put("label", "Workflow Status")
					.put("value", mmForm.getWorkFlowStatus()).put("name", "workflowStatus").put("readonly", readonly));

			// Mapsheet audit history
			JSONArray auditHistory = new JSONArray();

			String createdByUserName = LoginDao.getUserNameById(mmForm.getCreatedBy());
			String lastModifiedByUserName = LoginDao.getUserNameById(mmForm.getLastModifiedBy());

			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By")
					.put("value", mmForm.getCreatedBy()).put("name", "createdBy").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date")
					.put("value", mmForm.getCreatedDateTime()).put("name", "createdDate").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By")
					.put("value", mmForm.getLastModifiedBy()).put("name", "lastModifiedBy").put("readonly", "true"));
			auditHistory
					.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date")
							.put("value", mmForm.getLastModifiedDateTime()).put("name", "lastModifiedDate").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By UserName")
					.put("value", createdByUserName).put("name", "createdByUserName").put("readonly", "true"));
			auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By UserName")
					.put("value", lastModifiedByUserName).put("name", "lastModifiedByUserName").put("readonly", "true"));

			// Map tabs details
			JSONArray mapTabsDetails = new JSONArray();

			mapTabsDetails.put(new JSONObject().put("type", "rich-editor").put("label", "SQL Query")
					.put("value", mmForm.getSourceSql()).put("name", "sourceSql").put("readonly", true)
					.put("maxLength", maxDynamicLength));
			mapTabsDetails.put(new JSONObject().put("type", "rich-editor").put("label", "SQL Query Descreption")
					.put("value", mmForm.getSqlDesc()).put("name", "sqlDescription").put("readonly", true)
					.put("maxLength", maxDynamicLength));

			List<Project> projects = WriteDiscoverAssetsDataToIndex.getProjects(AMMObjectTypes.MM_PROJECT_ID);
			for (Project project : projects) {
				projectNameById.put(project.getProjectId(), project.getProjectName());
			}
			Subject subject = mmSubjects.get(Integer.parseInt(subjectId));
			String projectName = projectNameById.get(Integer.parseInt(mmForm.getProjectId()));
			String Hierarchy = subject.getSubjectHierarchyPath() == null ? projectName : projectName + "/" + subject.getSubjectHierarchyPath();
			String Status = "Active";
			String[] subArray = null;
			if (subject.getIdsPath() != null && !subject.getIdsPath().equals(null)) {
				subArray = subject.getIdsPath().split(":");
			}
			String mapNodeId = WriteDiscoverAssetsDataToIndex.generateMapNodeId(Integer.parseInt(mmForm.getProjectId()),
					Integer.parseInt(subjectId), Integer.parseInt(mmForm.getMapId()), Status, subArray);
			mainJsonObject.put("mapDetails", mapDetails);
			mainJsonObject.put("nodeId", mapNodeId);
			mainJsonObject.put("Hierarchy", Hierarchy);
			mainJsonObject.put("mapTabsDetails", mapTabsDetails);
			mainJsonObject.put("auditHistory", auditHistory);
			mainJsonObject.put("workflowDetails", workflowDetails);
			return mainJsonObject;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Updates the overview of a mapping specification.
	 * 
	 * @param mappingVo
	 * @return status of query
	 */
	public boolean editMapSpecOverView(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMapSpecOverView(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean editArchiveMapNames(String oldMapName, String newMapName, String projectId, String subjectId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editArchiveMapNames(oldMapName, newMapName, projectId, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateMappingSpecifications(MappingSpecificationVo mappingVo, List srcList, List tgtList,
			List bList, String loginUser) {
		MappingDao addMappingspec = new MappingDao();
		try {
			return addMappingspec.updateMappingSpecifications(mappingVo, srcList, tgtList, bList, loginUser);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean editMapSpecSql(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMappingSourceExtractQuery(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean editMapSpecUpgateStrategy(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMappingUpdateStrategy(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean editMapSpecTesting(MappingVo mappingVo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editMappingTesting(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public List getSrcTgtTables(String projId, String subId) {

		MappingDao getlist = new MappingDao();
		try {
			return getlist.getSrcTgtTables(projId, subId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getBusinessRule() {
		MappingDao getlist = new MappingDao();
		try {
			return getlist.getSrcTgtTables();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public boolean updateMap(MappingSpecificationVo mappingVo, Map map) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.updateMap(mappingVo, map);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean addTargetTables(ProjectSystemsVo projectSystems, String mapId) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.addTargetTables(projectSystems, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public List getAllTargetTablesForTree(String mapid) {
		MappingDao getlist = new MappingDao();
		try {
			return getlist.getAllTargetTablesForTree(mapid);
		} catch (DaoException e) {
			logger.error(e.getMessage());

		}
		return null;
	}

	public RequestStatus addMapDoc(MappingDocVo mapdocument) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.addMapDoc(mapdocument);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return RequestStatus.FAILURE;
		}

	}

	public boolean addMapAssignment(MapAssignmentVO mapAssignmentVO) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.addMapAssignment(mapAssignmentVO);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

	}

	public boolean deleteMapDoc(String mapId, String mapDocId) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.deleteMapDoc(mapId, mapDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateMapDoc(MappingDocVo mapdocument) {
		MappingSpecDao mapppingspecDao = new MappingSpecDao();
		try {
			return mapppingspecDao.updateMapDoc(mapdocument);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;

	}

	public MappingDocVo getMapDocById(String mapId, String mapDocId) {
		MappingSpecDao mapdao = new MappingSpecDao();
		try {
			return mapdao.getMapDocById(mapId, mapDocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new MappingDocVo();
	}

	public List getAllMapDocs(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getAllMapDocs(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();
	}

	public List<MapAssignmentVO> getAllMapAssignments(String projectId, String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getMapAssignments(projectId, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<MapAssignmentVO>();
	}

	public List getMapDocById(String mapId) {
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			return mappingdao.getMapDocById(mapId);
		} catch (DaoException e) {
			return new ArrayList();
		}

	}

	public MappingManagerForm getMapDocDetailsId(String docId) {
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			return mappingdao.getMapDocDetailsId(docId);
		} catch (DaoException e) {
			return new MappingManagerForm();
		}

	}

	public MappingManagerForm getMapDocDetailsId(String mapId, String docId) {
		MappingSpecDao mappingdao = new MappingSpecDao();
		try {
			return mappingdao.getMapDocDetailsId(mapId, docId);
		} catch (DaoException e) {
			return new MappingManagerForm();
		}

	}

	public void deleteMapSeq(String mapSeqId) {
		MappingDao deleteMapp = new MappingDao();

		try {
			deleteMapp.deleteMapSeq(mapSeqId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
	}

	public List getAllMapDocsURLs(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getAllMapDocsURLs(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();
	}

	public String getMapDocURL(String mapId, String mapdocId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getMapDocURL(mapId, mapdocId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public MappingVo generateReport(String projId, String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.generateReport(projId, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List searchAnalysis(ImpactAnalysis impactAnalysis) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.searchAnalysis(impactAnalysis);
		} catch (DaoException e) {

		}
		return null;
	}

	public String getLatestVersion(int ProjId) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.getLatestVersion(ProjId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public MappingVo getMapDetails(int ProjId, int map) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.getMapDetails(ProjId, map);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new MappingVo();
	}

	public boolean chageStatus(int ProjId, int map) {
		MappingDao mappingDao = new MappingDao();
		try {
			return mappingDao.chageStatus(ProjId, map);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * Get the Versions based on map Name
	 * 
	 * @param mapName
	 * @param projId
	 * @return list of versions
	 */
	public List getVersions(String mapName, String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getVersions(mapName, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public boolean insertMapTargets(List mapSpecList, String projId, String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.insertMapTargets(mapSpecList, projId, mapId, userDetails);
		} catch (DaoException e) {

		}
		return false;
	}

	/**
	 * Get the status of map
	 * 
	 * @param mapId
	 * @param projId
	 * @return map status
	 */
	public String getMapStatus(String mapId, String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapStatus(mapId, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Get the Active Versions by Project Id
	 * 
	 * @param projId
	 * @return list of active versions
	 */
	public List getActiveVersions(int projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getActiveVersions(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();

	}

	/**
	 * Get the Map spec details for export
	 * 
	 * @param projId
	 * @param mapId
	 * @param mapName
	 * @param mapVersion
	 * @param projName
	 * @param subjectName
	 * @param parentPath
	 * @param count
	 * @param includePseudocode
	 * @return list of map specifications
	 */
	public List exportMapSpecifications(String projId, String mapId, String mapName, String mapVersion,
			String projName, String subjectName, String parentPath, int count, boolean includePseudocode) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.exportMapSpecifications(projId, mapId, mapName, mapVersion, projName, subjectName,
					parentPath, count, includePseudocode);
		} catch (DaoException e) {

		}
		return null;
	}

	/**
	 * Export the map specifications to an Excel workbook
	 * 
	 * @param projId
	 * @param mapId
	 * @return workbook, empty on error
	 */
	public Workbook exportMapSpecificationsToExcel(String projId, String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.exportMapSpecificationsToExcel(projId, mapId);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Get the MapDocuments based on map Id
	 * 
	 * @param mapId
	 * @return mapdocumentobject
	 */
	public List getMapDocuments(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapDocuments(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Get the MapKeyValues based on map Id
	 * 
	 * @param mapId
	 * @return mappingkeyvaluesobject
	 */
	public List getkeyvalues(String mapId) {
		KeyValueDao projkv = new KeyValueDao();
		try {
			return projkv.exportAllKeyvaluesByObjIds(mapId, AMMObjectTypes.MM_MAPPING_ID, null,false);
		} catch (Exception Exception) {
			logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
		}
		return null;
	}
	
	public List exportKeyValueTab(String mapId, String objectTypeId) {
		try {
			KeyValue kv = new KeyValue();
			kv.setObjectTypeId(objectTypeId);
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			kv.setObjectId(mapId);	
			kv.addUserData("isMappingManager", true);
			kv.setFromParent(false);
			return keyValueHelper.getAllKeyValues(kv);
		} catch (Exception Exception) {
			logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);
		}
		return null;
	}

	/**
	 * Activate the latest version of a map
	 * 
	 * @param mapName
	 * @param projId
	 * @param subjectId
	 * @param loginUser
	 * @return result of the activation, empty on error
	 */
	public String activateLatestMap(String mapName, String projId, String subjectId, String loginUser) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.activateLatestMap(mapName, projId, subjectId, loginUser);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return "";
	}

	/**
	 * Get the Mapname based on map Id
	 * 
	 * @param mapId
	 * @param projId
	 * @return map name
	 */

	public String getmapName(String mapId, String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getmapName(mapId, projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String getMapVersion(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapVersion(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String isMapSpecificationDataExisting(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.isMapSpecificationDataExisting(mapId);
		} catch (DaoException e) {
			return ",";
		}

	}

	public void deleteMapSpecifications(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			mapDAO.deleteMapSpecifications(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
	}

	public String getmapName(String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getmapName(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapsForProject(String projId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapsForProject(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapIdForMapNameProject(String projId, String mapName, String status, String subjectId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapIdForMapNameProject(projId, mapName, status, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapNamesForProject(String projId, String status, String subjectId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapNamesForProject(projId, status, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapIdsForSubject(String subId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapIdsForSubject(subId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public List getMapSpecsForMap(int mapId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapSpecsForMap(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String getMapNamebyMapId(String mapId) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.getMapNamebyMapId(mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public boolean istester(String projId, String userId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.istester(projId, userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	public boolean isProjAdmin(String projId, String userId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.isProjAdmin(projId, userId);
		} catch (DaoException e) {
		}
		return false;
	}

}
