package com.brivonix.mappingmanager.util;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.dao.SubjectDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	public List getMappingUser(String projId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMappingUser(projId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	// Method adds or updates assignments of Mapping. Receives an Arraylist.
	public boolean saveMapUsers(String mappId, String proId, String loginUserId, ArrayList<MappingAssignmentVo> list,
			String assignmentChanges, String mapName, String projectName) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.saveMapUsers(mappId, proId, loginUserId, list, assignmentChanges, mapName, projectName, null,
					null, false, false);

		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}
	
	public boolean saveMapUsersWithCcListExtraContent(String mappId, String proId, String loginUserId, ArrayList<MappingAssignmentVo> list,
			String assignmentChanges, String mapName, String projectName, String distCCList,
			String extraContent, boolean ccListChkBx, boolean extraContentChkBx) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.saveMapUsers(mappId, proId, loginUserId, list, assignmentChanges, mapName, projectName, distCCList,
					extraContent, ccListChkBx, extraContentChkBx);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public List getMappingUserAllAdmins(String projId, String subjectId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMappingUserAllAdmins(projId, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	// This method returns count of the specifications of the mapping passed.
	public int getSpecificationsCount(String projectid, String mapId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getSpecificationsCount(projectid, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return 0;
		}
	}

	// Returns the archived maps of the given project/subject.
	public List getArchiveMaps(String mapName, String projId, String subjectId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getArchiveMaps(mapName, projId, subjectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}

	public List compareMapDocs(String mapId1, String mapId2) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			Map m = mappingSpecDao.compareMapDocs(mapId1, mapId2);
			List documentDiffs = mappingSpecDao.compareDocResult(m);
			return documentDiffs;
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	// Inserts the specification lock for the given project and map.
	public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.insertSpecificationLock(projectId, mapId, sessionId, userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userid) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.updateSpecificationLock(projectId, mapId, sessionId, userid);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	// Returns the lock flag of the specification (the part before the first
	// ':'), or "N" if it cannot be read.
	public String getSpecificationLock(String projectId, String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		String isLock = "N";
		try {
			isLock = mappingSpecDao.getSpecificationLock(projectId, mapId).split(":")[0];
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return isLock;
	}

	// Checks whether the given user holds the specification lock; returns
	// "N" if the check fails.
	public String getSpecificationLockForUser(String projectId, String mapId, String userId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			return mappingSpecDao.getSpecificationLockForUser(projectId, mapId, userId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "N";
		}
	}

	// Updates the specification lock held by the given session.
	public void updateSpecificationLock(String session_Id) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		MapVo mapVo = null;
		try {
			mappingSpecDao.updateSpecificationLock(session_Id);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	public List getMapByProjIdMapId2(String projId, String mapId) {

		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getMapByProjIdMapId2(projId, mapId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String generateXMLParallel(List mapSpecList, MappingVo mapVo) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.generateXMLParallel(mapSpecList, mapVo);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String generateXMLServer(List mapSpecList, MappingVo mapVo) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.generateXMLServer(mapSpecList, mapVo);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String replaceMapName(String mapName) {
		MappingSpecDao mapDAO = new MappingSpecDao();
		try {
			return mapDAO.replaceMapName(mapName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String replaceSubName(String subName) {
		SubjectDao subDAO = new SubjectDao();
		try {
			return subDAO.replaceSubName(subName);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public String insertMappingSpecificationListVo(MappingSpecificationListVo mappinSpecificListVo, String projectId,
			String subId, String addFlag, String deleteMap, String createdBy) throws Exception {
		String mapId = null;
		try {
			List<SourceVo> sourceList = mappinSpecificListVo.getSourceVo();
			List<TargetVo> targetList = mappinSpecificListVo.getTargetVo();
			MappingVo mappingVo = mappinSpecificListVo.getMappingVo();
			MappingDao mappingDao = new MappingDao();

			subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;

			mappingVo.setProjId(projectId);
			mappingVo.setSubjId(subId);
			mappingVo.setAddFlag(addFlag);
			mappingVo.setCreatedBy(createdBy);
			mappingVo.setLastUpdatedBy(createdBy);

			if (deleteMap.equalsIgnoreCase("deletemap")) {

				String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
				String[] mapAray = holeString.split(":");
				String mapId1 = mapAray[0];
				String version = mapAray[1];
				boolean flagger = false;
				RequestStatus requestStatus = null;
				
				if (!"0".equals(mapId1)) {
					requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
					if(requestStatus.isRequestSuccess()) {
						flagger = true;
						MappingLineageSync.syncLineage(0, null);
					}
				}

				if (!"0".equals(mapId1) || flagger) {

					if (flagger) {
						if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
							mappingVo.setMappingVersion("1.00");
						else
							mappingVo.setMappingVersion(version);

						mapId = mappingDao.insertMapMaxVersion(mappingVo);
						mappingDao.insertSourceExtractSQL(mapId, mappingVo, mappinSpecificListVo);
						List mapList = mappingDao.insertMapList(sourceList, targetList, createdBy);

						mappingDao.insertMapspec(mapList, projectId, mapId);
					} else {
						throw new DaoException("Mapping Specification upload failed" + (requestStatus!=null?requestStatus.getStatusDescription():""));
					}
				} else {
					if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
						mappingVo.setMappingVersion("1.00");
					else
						mappingVo.setMappingVersion(version);

					mapId = mappingDao.insertMapMaxVersion(mappingVo);
					mappingDao.insertSourceExtractSQL(mapId, mappingVo, mappinSpecificListVo);
					List mapList = mappingDao.insertMapList(sourceList, targetList, createdBy);

					mappingDao.insertMapspec(mapList, projectId, mapId);

				}
			} else {
				String mapName = mappingVo.getMappingName();

				if (mapName != null && mapName.length() > 0) {
					mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
					if (mapName != null && mapName.length() > 0)
						throw new DaoException("MapName already exists    " + mapName);

				}

				RequestStatus retRS = mappingDao.insertMap(mappingVo);
				mapId = retRS.getId();
				addMapAssignment(projectId, mapId, createdBy);
				mappingDao.insertSourceExtractSQL(mapId, mappingVo, mappinSpecificListVo);
				List mapList = mappingDao.insertMapList(sourceList, targetList, createdBy);

				mappingDao.insertMapspec(mapList, projectId, mapId);

			}

			return mapId;
		} catch (Exception e) {
			throw e;
		}
	}

	// This method is used to add MappingDetails data to the database.
	public String insertMappingSpecificationListVo(MappingDocument.Mapping mapping, String projectId, String subId,
			String addFlag, String deleteMap, String createdBy) throws Exception {

		String mapId = null;
		try {

			MappingVo mappingVo = new MappingVo();
			MappingDao mappingDao = new MappingDao();

			MappingDetailsDocument.MappingDetails details = mapping.getMappingDetails();
			LevelOfEffortDocument.LevelOfEffort levelOfEffort = details.getLevelOfEffort();
			OverviewDocument.Overview overview = details.getOverview();
			SourceExtractSqlDocument.SourceExtractSql sourceExtractSql = details.getSourceExtractSql();
			TargetUpdateStrategyDocument.TargetUpdateStrategy targetUpdateStrategy = details.getTargetUpdateStrategy();
			TestingNotesDocument.TestingNotes testingNotes = details.getTestingNotes();
			ActualLevelOfEffortDocument.ActualLevelOfEffort actualLevelOfEffort = levelOfEffort.getActualLevelOfEffort();
			PlannedLevelOfEffortDocument.PlannedLevelOfEffort plannedLevelOfEffort = levelOfEffort.getPlannedLevelOfEffort();

			subId = (subId == null || subId.equalsIgnoreCase("null") || subId.length() == 0) ? "-1" : subId;

			mappingVo.setProjId(projectId);
			mappingVo.setSubjId(subId);
			mappingVo.setAddFlag(addFlag);
			mappingVo.setCreatedBy(createdBy);
			mappingVo.setMappingVersion("1.00");
			mappingVo.setLastUpdatedBy(createdBy);

			mappingVo.setMappingName(overview.getSpecificationName());
			mappingVo.setMappingDesc(overview.getMappingDescription());
			mappingVo.setVersionLabel(overview.getVersionLabel());
			mappingVo.setXmlJobRef(overview.getJobNameXRef());
			mappingVo.setCreateDateTime(overview.getCreatedDateTime());
			mappingVo.setLastUpdateDateTime(overview.getModifiedDateTime());

			mappingVo.setSourceExtractQuery(sourceExtractSql.getSQLQuery());
			mappingVo.setSourceQueryDesc(sourceExtractSql.getSQLQueryDesc());

			mappingVo.setTargetUpdateStrategy(targetUpdateStrategy.getUpdateStrategy());
			mappingVo.setTargetUpdateStrategyNotes(targetUpdateStrategy.getUpdateStrategyDesc());

			mappingVo.setTestDisposition(testingNotes.getTestingNotesStatus());
			mappingVo.setTestingNotes(testingNotes.getTestingNotesDesc());

			mappingVo.setActualETLEffort(actualLevelOfEffort.getETLEffort() + "");
			mappingVo.setActualMappingEffort(actualLevelOfEffort.getMappingEffort() + "");
			mappingVo.setActualNotes(actualLevelOfEffort.getNotes());

			mappingVo.setPlanETLEffort(plannedLevelOfEffort.getETLEffort() + "");
			mappingVo.setPlanMappingEffort(plannedLevelOfEffort.getMappingEffort() + "");
			mappingVo.setPlanNotes(plannedLevelOfEffort.getNotes());

			if (deleteMap.equalsIgnoreCase("deletemap")) {

				String holeString = mappingDao.getMapId(mappingVo.getMappingName(), projectId, subId);
				String[] mapAray = holeString.split(":");
				String mapId1 = mapAray[0];
				String version = mapAray[1];
				boolean flagger = false;
				RequestStatus requestStatus = null;

				if (!"0".equals(mapId1)) {
					requestStatus = mappingDao.deleteMap(mapId1, projectId, version);
					if(requestStatus.isRequestSuccess()) {
						flagger = true;
						MappingLineageSync.syncLineage(0, null);
					}
				}

				if (!"0".equals(mapId1) || flagger) {

					if (flagger) {
						if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
							mappingVo.setMappingVersion("1.00");
						else
							mappingVo.setMappingVersion(version);

						mappingVo.setCreatedBy(overview.getCreatedBy());
						mappingVo.setLastUpdateDateTime(null);
						// The updated date and time should be null for the
						// new map id.

						mapId = mappingDao.insertMapMaxVersion(mappingVo);
						insertAssignmentsDocumentsLogs(mapping, mapId, projectId, createdBy);
						RequestStatus appReturnStatus = DatabaseUtil.saveMapping(mapping, createdBy);
						List mapList = (List) appReturnStatus.getUserObject();
						mappingDao.insertMapspec(mapList, projectId, mapId);
					} else {

						throw new DaoException("Mapping Specification upload failed" + (requestStatus!=null?requestStatus.getStatusDescription():""));
					}
				} else {
					if ("1.00".equalsIgnoreCase(version) || "null".equals(version))
						mappingVo.setMappingVersion("1.00");
					else
						mappingVo.setMappingVersion(version);

					mapId = mappingDao.insertMapMaxVersion(mappingVo);
					insertAssignmentsDocumentsLogs(mapping, mapId, projectId, createdBy);
					RequestStatus appReturnStatus = DatabaseUtil.saveMapping(mapping, createdBy);
					List mapList = (List) appReturnStatus.getUserObject();
					mappingDao.insertMapspec(mapList, projectId, mapId);
				}
			} else {
				String mapName = mappingVo.getMappingName();

				if (mapName != null && mapName.length() > 0) {
					mapName = mappingDao.getMapNameByProjNSubId(mapName, projectId, subId);
					if (mapName != null && mapName.length() > 0)
						throw new DaoException("MapName already exists    " + mapName);

				}

				RequestStatus retRS = mappingDao.insertMap(mappingVo);
				mapId = retRS.getId();

				insertAssignmentsDocumentsLogs(mapping, mapId, projectId, createdBy);
				RequestStatus appReturnStatus = DatabaseUtil.saveMapping(mapping, createdBy);
				List mapList = (List) appReturnStatus.getUserObject();
				mappingDao.insertMapspec(mapList, projectId, mapId);
			}

			return mapId;
		} catch (Exception e) {
			throw e;
		}
	}

	// Inserts the assignments, documents and change log entries of the
	// mapping into the database.
	public void insertAssignmentsDocumentsLogs(MappingDocument.Mapping mapping, String mapId, String projId,
			String loginUser) {
		new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		AssignmentsDocument.Assignments assignments = mapping.getMappingDetails().getAssignments();
		MappingApproverDocument.MappingApprover mappingApprover = assignments.getMappingApprover();
		MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.getMappingDesigner();
		MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.getMappingETLDeveloper();
		MappingTesterDocument.MappingTester mappingTester = assignments.getMappingTester();

		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		String mapDocId = "";
		MapAssignmentVO assignmentVo = null;
		try {

			for (int i = 0; i < 4; i++) { // One assignment per role: designer,
				// approver, ETL developer and tester.
				assignmentVo = new MapAssignmentVO();
				assignmentVo.setMapId(Integer.parseInt(mapId));
				assignmentVo.setProjId(Integer.parseInt(projId));
				assignmentVo.setLoginuser(loginUser);
				assignmentVo.setAssignmentChanges(assignments.getAssignmentChanges());
				// Assignment Changes will remain the same for all the
				// roles.
				assignmentVo.setCcList(assignments.getDistributionCCList());
				// CC List will remain same for all the roles.
				assignmentVo.setCustomNotes(assignments.getCustomNotes());
				// Custom Notes will remain the same for all the roles.
				switch (i) {
				case 0:
					assignmentVo.setUserId(mappingDesigner.getAssignedTo());
					assignmentVo.setResponsiables("Mapping Designer");
					assignmentVo.setStatus(mappingDesigner.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				case 1:
					assignmentVo.setUserId(mappingApprover.getAssignedTo());
					assignmentVo.setResponsiables("Mapping Approver");
					assignmentVo.setStatus(mappingApprover.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				case 2:
					assignmentVo.setUserId(mappingETLDeveloper.getAssignedTo());
					assignmentVo.setResponsiables("Mapping ETL Developer");
					assignmentVo.setStatus(mappingETLDeveloper.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				case 3:
					assignmentVo.setUserId(mappingTester.getAssignedTo());
					assignmentVo.setResponsiables("Mapping Tester");
					assignmentVo.setStatus(mappingTester.getStatus());
					mappingSpecDao.addMapAssignment(assignmentVo);
					break;
				}

			}
			DocumentDocument.Document[] documentArray = mapping.getMappingDetails().getDocuments().getDocumentArray();
			MappingDocVo mapDocVo = null;
			String docType = "";
			for (DocumentDocument.Document document : documentArray) {
				mapDocId = new StringBuilder().append(IDGenerator.getInstance().getNextKey("MappingDocument"))
						.append("").toString();
				// Unique Document ID is generated.
				mapDocVo = new MappingDocVo();
				mapDocVo.setApprovalFlag(document.getApprovalRequiredFlag());
				mapDocVo.setApprovedBy(document.getApprovedBy());
				mapDocVo.setAprovalDate(document.getApprovalDate());
				mapDocVo.setCreatedBy(document.getCreatedBy());
				mapDocVo.setCreatedDate(timeStamp.toString());
				mapDocVo.setDocumentStatus(document.getDocumentStatus());
				mapDocVo.setLastModifiedBy(document.getLastModifiedBy());
				mapDocVo.setLastModifiedDatetime(timeStamp.toString());
				mapDocVo.setMapDocId(mapDocId);
				mapDocVo.setMapDocIntededUseDescr(document.getDocumentDescription());
				mapDocVo.setMapDocName(document.getDocumentName());
				mapDocVo.setAttachDoc(document.getDocumentObject());
				mapDocVo.setMapDocOwner(document.getDocumentOwner());
				docType = (document.getDocumentObject() != null)
						? document.getDocumentObject().substring(document.getDocumentObject().lastIndexOf(".") + 1)
						: "";
				mapDocVo.setMapDocType(docType);
				// The type of document is fetched from the extension of its
				// file.
				mapDocVo.setDocumentLink(document.getDocumentLink());
				mapDocVo.setMapId(mapId);
				mappingSpecDao.addMapDoc(mapDocVo);
			}
			LogDocument.Log[] logArray = mapping.getMappingDetails().getChangeLog().getLogArray();
			for (LogDocument.Log changeLog : logArray) {
				mappingSpecDao.setMapChangeLog(changeLog.getLogDescription(), mapId, loginUser);
			}

		} catch (DaoException | NumberFormatException exc) {
			logger.error("Exception Occured" + exc);
		} catch (Exception e) {
			logger.error("Exception Occured" + e);
		}
	}

}
