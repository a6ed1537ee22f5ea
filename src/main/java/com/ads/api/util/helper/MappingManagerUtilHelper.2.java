package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mapping-manager operations that run directly against pooled connections with queries loaded from
 * QueryReader. Each method takes and releases its own connection.
 */
public class MappingManagerUtilHelper {
	
	private MappingManagerUtil _mappingManagerUtil;
	
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	private static final Map<String, String> Target_Update_Strategy = new HashMap<String, String>();

	private static final Map<String, String> Test_Disposition = new HashMap<String, String>();
	
	/**
	 * Maps null and the value "-1000" to an empty string. Any other value is returned trimmed.
	 */
	private static String getDecodedValue(String value){
		if(value != null){
			if(value.equalsIgnoreCase("-1000")){
				return "";
			}
			return value.trim();
		}
		else return "";
	}
	

	/**
	 * Returns true only when the first query finds a row for the project and the second query,
	 * keyed by project, subject and name, finds none. If either query throws SQLException, the
	 * error is logged and the value reached so far is returned.
	 */
	private static boolean isMapNameAlreadyExists(int projectId, int subjectId, String mappingName) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isExists = false;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query1 = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist");
			pstm = con.prepareStatement(query1);
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isExists = true;
			} else {
				return isExists;
			}
			// The first result set and statement are released here so the same connection can run
			// the second query. The finally block releases whatever the second query opened.
			ADSConnectionPool.release(rs, pstm);
			if (!isExists) {
				return isExists;
			}
			isExists = false;
			String query2 = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectproj");
			pstm = con.prepareStatement(query2);
			pstm.setInt(1, projectId);
			pstm.setInt(2, subjectId);
			pstm.setString(3, mappingName);
			rs = pstm.executeQuery();
			if (!rs.next()) {
				isExists = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in environmentId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isExists;
	}

	public RequestStatus updateMappingInfo(Mapping mapping) throws DaoException {
		Timestamp timeStamp = CommonDao.getDateTime();
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		int mapId = mapping.getMappingId();
		int projectId = mapping.getProjectId();
		String LAST_MODIFIED_BY = this._mappingManagerUtil.getUserDetails().getUserId();

		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
		String status = mappingHelper.getMapStatus(mapId + "", projectId + "");
		String rmMapidExist = mappingHelper.getRmMapIdCount(mapId + "");
		String lockStatus = mappingHelper.getSpecificationLock(projectId + "", mapId + "");

		// The checks run in a fixed order: release link, published, Passive, locked, then id and
		// name validity. The first check that fails decides the message returned.
		if (!rmMapidExist.equalsIgnoreCase("N")) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given mapping is linked to a Release");

			return reqStatus;
		}
		if(mappingHelper.isMapPublished(projectId + "", mapId + "")){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given map is published");
			return reqStatus;
		}
			
		else if (("Passive").equalsIgnoreCase(status)) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given mapid is not active");
			reqStatus.setStatusDescription("Failed to update the mapping as the given mapid is not active");
			return reqStatus;
		} else if (lockStatus.equals("Y")) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed to update the mapping as the given map is Locked");
			reqStatus.setStatusDescription("Failed to update the mapping as the given map is Locked");
			return reqStatus;
		}

		// check for valid Mapping
		else if (mapId < 1 || projectId < 1) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Invalid ProjectId or MapId ");
			return reqStatus;
		}
		String MAP_NAME = mapping.getMappingName();
		if (MAP_NAME == null || "".equals(MAP_NAME.trim())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Invalid Map Name");
			return reqStatus;
		}
		// Names may contain only Unicode letters, combining marks, digits, underscore, space and
		// hyphen, with at least one character. For example, "Cust_Load-2" passes and "Cust.Load"
		// fails.
		String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
		if(!MAP_NAME.matches(pattern)){
			return new RequestStatus(false, "Map Name will not allow special characters Except Hyphen(-) and Underscore(_)");
		}
		String MAP_DESCRIPTION = mapping.getMappingDescription();
		String SOURCE_EXTRACT_QUERY = mapping.getSourceExtractQuery();
		String SOURCE_EXTRACT_DESCRIPTION = mapping.getSourceExtractDescription();
		String TARGET_UPDATE_STRATEGY = mapping.getTargetUpdateStrategy();
		String TRRGET_UPGATE_STRATEGY_NOTES = mapping.getTargetUpgateStrategyNotes();
		String TEST_DISPOSITION = mapping.getTestDisposition();
		String TESTING_NOTES = mapping.getTestingNotes();
		String STATUS = mapping.getMappingStatus();
		String VERSIONLABEL = mapping.getVersionLabel();
		String CHANGED_DESCRIPTION = mapping.getChangedDescription();
		String PLAN_DEVELOP_LOE = mapping.getPlannedDevelopmentLevelOfEffort();
		String PLAN_NOTES = mapping.getPlannedNotes();
		String ACTUAL_DEVELOP_LOE = mapping.getActualDevelopLevelOfEffort();
		String ACTUAL_NOTES = mapping.getActualNotes();

		Float PLAN_MAPPING_EFFORT = mapping.getPlannedMappingEffort();
		String PLAN_MAPPING_EFFORT_UNITS = mapping.getPlannedMappingEffortUnits();
		Float PLAN_ETL_EFFORT = mapping.getPlannedETLEffort();
		String PLAN_ETL_EFFORT_UNITS = mapping.getPlannedETLEffortUnits();
		Float ACTUAL_MAPPING_EFFORT = mapping.getActualMappingEffort();
		String ACTUAL_MAPPING_EFFORT_UNITS = mapping.getActualMappingEffortUnits();
		Float ACTUAL_ETL_EFFORT = mapping.getActualETLEffort();
		String ACTUAL_ETL_EFFORT_UNITS = mapping.getActualETLEffortUnits();
		String jobXRef = mapping.getJobXRef();
		String autoUpdateSource = mapping.isUpdateSourceMetadata() ? "Y" : "N";
		String autoUpdateTarget = mapping.isUpdateTargetMetadata() ? "Y" : "N";
		String userDefinedNotes1 = mapping.getUserDefined1();
		String userDefinedNotes2 = mapping.getUserDefined2();
		String userDefinedNotes3 = mapping.getUserDefined3();
		String userDefinedNotes4 = mapping.getUserDefined4();
		String userDefinedNotes5 = mapping.getUserDefined5();
		int stateId = mapping.getMappingStateId();
		int subStateId = mapping.getMappingSubStateId();

		try {
			Mapping mappingObj = getMapping(mapId, false, false);
			if (mappingObj != null && mappingObj.getMappingId() != -1) {
				List<Mapping> mappingList = null;

				// The name must be unique within the subject when the mapping has one, meaning a
				// subject id other than -1 or 0. Otherwise it must be unique within the whole
				// project.
				if (mappingObj.getSubjectId() != -1 && mappingObj.getSubjectId() != 0) {
					mappingList = getMappings(mappingObj.getSubjectId(), Node.NodeType.MM_SUBJECT);
				} else {
					mappingList = getMappings(mappingObj.getProjectId(), Node.NodeType.MM_PROJECT);
				}

				for (Iterator iterator = mappingList.iterator(); iterator.hasNext();) {
					Mapping mappingObject = (Mapping) iterator.next();

					// The name comparison ignores case and skips the mapping being edited. Only an
					// Active namesake blocks the rename, so a Passive one with the same name is
					// allowed.
					if (MAP_NAME.equalsIgnoreCase(mappingObject.getMappingName())
							&& mappingObject.getMappingId() != mapId) {
						if (mappingObject.getMappingStatus().equalsIgnoreCase("Active")) {
							reqStatus.setRequestSuccess(false);
							reqStatus.setStatusMessage("Map Name is already existed");
							return reqStatus;
						}
					}
				}

				if (!ApplicationUtil.isNullOrEmpty(TARGET_UPDATE_STRATEGY)) {
					// The lookup key is upper-cased. Any value missing from the map is stored as
					// an empty string instead of the raw input. The same rule applies to the test
					// disposition below.
					TARGET_UPDATE_STRATEGY = Target_Update_Strategy.get(TARGET_UPDATE_STRATEGY.toUpperCase()) == null
							? "" : Target_Update_Strategy.get(TARGET_UPDATE_STRATEGY.toUpperCase());
				}

				if (!ApplicationUtil.isNullOrEmpty(TEST_DISPOSITION)) {
					TEST_DISPOSITION = Test_Disposition.get(TEST_DISPOSITION.toUpperCase()) == null ? ""
							: Test_Disposition.get(TEST_DISPOSITION.toUpperCase());
				}
				con = ADSConnectionPool.getConnection();
				String query = QueryReader
						.getDBQuery("com.ads.api.util.helper.mappingmanagerutilhelper.updtmapdtlsetmapnamemapdesc");

				pstm = con.prepareStatement(query);
				pstm.setString(1, MAP_NAME);
				pstm.setString(2, MAP_DESCRIPTION);
				pstm.setString(3, SOURCE_EXTRACT_QUERY);
				pstm.setString(4, SOURCE_EXTRACT_DESCRIPTION);
				pstm.setString(5, TARGET_UPDATE_STRATEGY);
				pstm.setString(6, TRRGET_UPGATE_STRATEGY_NOTES);
				pstm.setString(7, TEST_DISPOSITION);
				pstm.setString(8, TESTING_NOTES);
				pstm.setString(9, LAST_MODIFIED_BY);
				pstm.setTimestamp(10, timeStamp);
				// A null or empty status is saved as "Active".
				if (STATUS != null && !STATUS.equals("")) {
					pstm.setString(11, STATUS);
				} else {

					pstm.setString(11, "Active");
				}
				pstm.setString(12, VERSIONLABEL);
				pstm.setString(13, CHANGED_DESCRIPTION);
				pstm.setString(14, PLAN_DEVELOP_LOE);
				pstm.setString(15, PLAN_NOTES);
				pstm.setString(16, ACTUAL_DEVELOP_LOE);
				pstm.setString(17, ACTUAL_NOTES);
				// Each effort Float is unboxed here, so all four must be non-null. A null one
				// throws, is caught by the generic handler below and becomes a DaoException.
				pstm.setFloat(18, PLAN_MAPPING_EFFORT);
				pstm.setString(19, PLAN_MAPPING_EFFORT_UNITS);
				pstm.setFloat(20, PLAN_ETL_EFFORT);
				pstm.setString(21, PLAN_ETL_EFFORT_UNITS);
				pstm.setFloat(22, ACTUAL_MAPPING_EFFORT);
				pstm.setString(23, ACTUAL_MAPPING_EFFORT_UNITS);
				pstm.setFloat(24, ACTUAL_ETL_EFFORT);
				pstm.setString(25, ACTUAL_ETL_EFFORT_UNITS);
				pstm.setString(26, jobXRef);
				pstm.setString(27, autoUpdateSource);
				pstm.setString(28, autoUpdateTarget);
				pstm.setString(29, userDefinedNotes1);
				pstm.setString(30, userDefinedNotes2);
				pstm.setString(31, userDefinedNotes3);
				pstm.setString(32, userDefinedNotes4);
				pstm.setString(33, userDefinedNotes5);
				if (stateId != 0) {
					pstm.setInt(34, stateId);
				} else {
					// A state id of 0 is stored as SQL NULL. The type code 0 is
					// java.sql.Types.NULL. The sub-state id below follows the same rule.
					pstm.setNull(34, 0);
				}
				if (subStateId != 0) {
					pstm.setInt(35, subStateId);
				} else {
					pstm.setNull(35, 0);
				}
				pstm.setInt(36, projectId);
				pstm.setInt(37, mapId);

				MappingDao mappingDao = new MappingDao();
				String oldMapName = mappingHelper.getmapName(mapId + "", projectId + "");
				String projectName = ApplicationUtil.getProjectName(projectId + "");
				String docPath = ApplicationUtil.getDocumentsBasePath();
				// Documents sit under base/Projects/projectName/mapName. Renaming a map moves that
				// folder, for example from .../Projects/Sales/OldMap to .../Projects/Sales/NewMap.
				// The folder is renamed before executeUpdate runs.
				String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldMapName;
				String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR
						+ MAP_NAME;
				File sourceDir = new SaferFile(sourcePath);
				File destDir = new SaferFile(descPath);
				ApplicationUtil.renameDirectory(sourceDir, destDir);
				int i = pstm.executeUpdate();
				// This runs whatever the update count is, including 0.
				mappingHelper.editArchiveMapNames(oldMapName, MAP_NAME, projectId + "", mappingDao.getSubDtlsForMap(mapId + "") + "");
				
				if (i > 0) {
					// These extra user-defined fields are written only after the main row update
					// succeeds. Their boolean results are not checked, so the reported success
					// covers only the main row.
					updateUserDefinedFields(mapId + "", mapping, "USER_DEFINED4");
					updateUserDefinedFields(mapId + "", mapping, "USER_DEFINED5");
					reqStatus.setRequestSuccess(true);
					reqStatus.setStatusMessage("Mapping details updated successfully");

					MappingLineageSync.syncLineage(0, null);
					WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
					// After a successful update, the workflow status for this mapping is cleared
					// with action UPDATED.
					workFlowNodeHelper.deleteWorkFlowStatus(Integer.valueOf(mapId),
							Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNode.ActionPerformed.UPDATED);
					return reqStatus;
				} else {
					reqStatus.setRequestSuccess(false);
					return reqStatus;
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("MapId is not existed");
				return reqStatus;
			}
		} catch (IOException ex) {
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		} catch (Exception sqlException) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in Method: updateMapDetails with params mapping : " + mapping
					+ ",  mapId : " + mapId + ", projectId : " + projectId, sqlException);
			throw new DaoException("Exception occured in Method: updateMapDetails with params mapping : " + mapping
					+ ",  mapId : " + mapId + ", projectId : " + projectId + "  " + sqlException.getMessage());
		} finally {
			// The statement and connection are released on every path, including the early returns
			// inside the try block.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Writes a block of 20 user-defined values plus the map id as parameter 21. "USER_DEFINED4"
	 * writes fields 6–25 and "USER_DEFINED5" writes fields 26–45, both matched ignoring case. Any
	 * other tab name writes nothing and returns false.
	 */
	public boolean updateUserDefinedFields(String mapId, Mapping mapping,String userDefTab){
		Connection con = null;
		PreparedStatement pstm = null;
		boolean ismaptabuserdefinedflag = false;
		int updatedRows=0;
		try {
			con = ADSConnectionPool.getConnection();
			if ("USER_DEFINED4".equalsIgnoreCase(userDefTab)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4"));
				pstm.setString(1, mapping.getUserDefined6());
				pstm.setString(2, mapping.getUserDefined7());
				pstm.setString(3, mapping.getUserDefined8());
				pstm.setString(4, mapping.getUserDefined9());
				pstm.setString(5, mapping.getUserDefined10());
				pstm.setString(6, mapping.getUserDefined11());
				pstm.setString(7, mapping.getUserDefined12());
				pstm.setString(8, mapping.getUserDefined13());
				pstm.setString(9, mapping.getUserDefined14());
				pstm.setString(10, mapping.getUserDefined15());
				pstm.setString(11, mapping.getUserDefined16());
				pstm.setString(12, mapping.getUserDefined17());
				pstm.setString(13, mapping.getUserDefined18());
				pstm.setString(14, mapping.getUserDefined19());
				pstm.setString(15, mapping.getUserDefined20());
				pstm.setString(16, mapping.getUserDefined21());
				pstm.setString(17, mapping.getUserDefined22());
				pstm.setString(18, mapping.getUserDefined23());
				pstm.setString(19, mapping.getUserDefined24());
				pstm.setString(20, mapping.getUserDefined25());
				// A non-numeric mapId throws NumberFormatException. Only SQLException is caught
				// below, so that exception reaches the caller.
				pstm.setInt(21, Integer.parseInt(mapId));
				updatedRows = pstm.executeUpdate();
			} else if ("USER_DEFINED5".equalsIgnoreCase(userDefTab)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5"));
				pstm.setString(1, mapping.getUserDefined26());
				pstm.setString(2, mapping.getUserDefined27());
				pstm.setString(3, mapping.getUserDefined28());
				pstm.setString(4, mapping.getUserDefined29());
				pstm.setString(5, mapping.getUserDefined30());
				pstm.setString(6, mapping.getUserDefined31());
				pstm.setString(7, mapping.getUserDefined32());
				pstm.setString(8, mapping.getUserDefined33());
				pstm.setString(9, mapping.getUserDefined34());
				pstm.setString(10, mapping.getUserDefined35());
				pstm.setString(11, mapping.getUserDefined36());
				pstm.setString(12, mapping.getUserDefined37());
				pstm.setString(13, mapping.getUserDefined38());
				pstm.setString(14, mapping.getUserDefined39());
				pstm.setString(15, mapping.getUserDefined40());
				pstm.setString(16, mapping.getUserDefined41());
				pstm.setString(17, mapping.getUserDefined42());
				pstm.setString(18, mapping.getUserDefined43());
				pstm.setString(19, mapping.getUserDefined44());
				pstm.setString(20, mapping.getUserDefined45());
				pstm.setInt(21, Integer.parseInt(mapId));
				updatedRows = pstm.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception occured in Method : editMappingTesting", e);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		// Returns true only when at least one row was updated. It returns false when no row
		// matched or when an SQLException was logged.
		if (updatedRows > 0) {
			ismaptabuserdefinedflag = true;
		}
		return ismaptabuserdefinedflag;
	}

	/**
	 * A project id of 0 returns null without any lookup. For any other id, the id stored in the
	 * loaded record is used for the document and resource lookups below.
	 */
	public Project getProjectById(int projectId) throws Exception {
		if (projectId == 0)
			return null;
		ProjectDao projectdao = new ProjectDao();
		Project projectObj = new Project();
		ProjectVo projectVo = projectdao.getProjectById("" + projectId);
		projectObj.setProjectName(projectVo.getProjectDetailsVO().getProjName());
		projectObj.setProjectId(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId()));
		projectObj.setProjectDescription(projectVo.getProjectDetailsVO().getProjDescr());
		projectObj.setProjectCostCenter(projectVo.getProjectDetailsVO().getProjCostCenter());
		projectObj.setProjectITSponsorFullName(projectVo.getProjectDetailsVO().getProjItSponsorFullName());
		projectObj.setProjectBusinessSponsorFullName(projectVo.getProjectDetailsVO().getProjBusSponsorFullName());
		projectObj.setProjectOwnerFullName(projectVo.getProjectDetailsVO().getProjMgrAppOwnerFullName());
		projectObj.setProjectDocuments(
				getProjectDocumentsById(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId())));
		AuditHistory auditHisotry = new AuditHistory();
		auditHisotry.setCreatedBy(projectVo.getProjectDetailsVO().getCreatedBy());
		auditHisotry.setCreatedDate(this.dateConvert(projectVo.getProjectDetailsVO().getCreatedDatetime()));
		auditHisotry.setLastModifiedBy(projectVo.getProjectDetailsVO().getLastModifiedBy());
		auditHisotry.setLastModifiedDate(this.dateConvert(projectVo.getProjectDetailsVO().getLastModifieDatetime()));
		projectObj.setProjectAuditHistory(auditHisotry);
		projectObj
				.setProjectResources(getAllProjectResources(Integer.parseInt(projectVo.getProjectDetailsVO().getProjId())));
		return projectObj;
	}

	/**
	 * Returns the PROJECT_ID of the last row read. It returns 0 when no row matches or when any
	 * exception is logged.
	 */
	public int getProjectIdByMapId(int mappingId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int projectId = 0;
		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojonmapid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, mappingId);
			for (rs = pstm.executeQuery(); rs.next();) {
				projectId = rs.getInt("PROJECT_ID");
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectId;
	}
}
