package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class);

	Timestamp timeStamp;

	private UserDetails userDetails;

	private boolean isOracle;

	/**
	 * 
	 * @param loginUser
	 * @return Map of project id to the project's grid row details
	 * @throws DaoException
	 */
	public Map<String, List> loadProjectsListGrid(String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List projectDetailsList = null;
		// LinkedHashMap keeps the query's row order. A repeated proj_id replaces the earlier value
		// but keeps its first position, while the counter still advances.
		Map<String, List> projectListMap = new LinkedHashMap<>();
		int i = 1;
		UserDao dao = new UserDao();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			UserDetails user = dao.getUserDetailsByUserId(loginUser);
			boolean masterAccess = false;
			if (AppSecurity.isPermitted("com.ads.master", user)) {
				masterAccess = true;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectprojecslist"));
			pos++;
			// The master-access flag is bound as 1 or 0 ahead of the user id, in the order the
			// query's placeholders expect.
			pstm.setInt(pos, (masterAccess ? 1 : 0));
			pos++;
			pstm.setString(pos, loginUser);
			pstm.setFetchSize(100);
			rs = pstm.executeQuery();
			while (rs.next()) {
				projectDetailsList = new ArrayList<>();
				String projectId = rs.getString("proj_id");
				// The first element is a 1-based row number in the order the rows arrive.
				projectDetailsList.add(i);
				projectDetailsList.add(rs.getString("PROJ_NAME"));
				projectDetailsList.add(rs.getString("PROJ_DESCR"));
				projectDetailsList.add(rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
				projectDetailsList.add(rs.getString("SUBJECT_COUNT"));
				projectDetailsList.add(rs.getString("MAP_COUNT"));
				projectDetailsList.add(rs.getString("CREATED_BY"));
				projectDetailsList.add(rs.getString("CREATED_DATETIME"));
				projectDetailsList.add(rs.getString("LAST_MODIFIED_BY"));
				projectDetailsList.add(rs.getString("LAST_MODIFIED_DATE_TIME"));
				projectListMap.put(projectId, projectDetailsList);
				i++;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadProjectsListGrid with User: "
					+ loginUser), sqlException);
			throw new DaoException("Exception occured in method:getSpecificationRecords with User: " + loginUser
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectListMap;
	}

	/**
	 * Prepare Project/ Subject/Mapping count data with all details for tree
	 * component. Entire list of maps will be fetched from database in single
	 * step and divided into subjects and projects.
	 * 
	 * @param treeType
	 * @return
	 * @throws DaoException
	 */
	public List<ProjectDetailsVo> getMapTreeForExport(ApplicationSettingsVO appSettingsVO, String treeType,
			String parameter) throws DaoException {
		String mapName = "";
		String mapId = "";
		String mapStatus = "";
		String verLabel = "";
		String projId = "";
		String projName = "";
		String subjId = "";
		String parentSubId = "";
		String subjName = "";
		String mapVersion = "";
		String mapLock = "";
		boolean releaseFlag = false;

		List<ProjectDetailsVo> projectVoList = new ArrayList<ProjectDetailsVo>();
		List<MappingVo> mappingVoList = null;
		List<MappingVo> mappingVoSubList = null;
		List<SubjectVo> subVoList = null;
		Map<String, ProjectDetailsVo> projectVoMap = new HashMap<String, ProjectDetailsVo>();
		Map<String, SubjectVo> subjectVoMap = new HashMap<String, SubjectVo>();
		Map<String, MappingVo> mappingVoMap = null;

		ProjectDetailsVo projDetailsVo = null;
		SubjectVo subjectVo = null;
		List<MappingVo> mapVoList = null;

		boolean userBasedVersionFlag = appSettingsVO.isUserBasedVersionLabel();
		boolean noVersionFlag = appSettingsVO.isNoLabel();

		Connection con = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;

		String query = "";
		try {

			con = ADSConnectionPool.getConnection();

			// if user has master access, he should be able to see all projects
			// and their subjects
			boolean isPermitted = false;
			boolean appendUserExtraParams = false;
			// This relies on the userDetails field being set on this instance, because it feeds
			// both the permission check and the user id binds.
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				isPermitted = true;
			}
			// The SQL text is chosen by tree type, and the bind loop below must match its
			// placeholder order. EDITPUBLISHTREE binds the converted date both first and last.
			// EXPORTTREE, RELEASETREE, GAPANALYSISTREE and DELETEMAPTREE bind the master flag and
			// user id twice, and the other types bind them once.
			if ("EXPORTTREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectprjtsubjmappingdtlsfortree");
			} else if ("PUBLISHTREE".equalsIgnoreCase(treeType)) {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectpublishedmaps");
			} else if ("PUBLISHALLTREE".equalsIgnoreCase(treeType)) {
				// On Oracle the temp table is emptied and refilled with ineligible map ids on this
				// same connection before the select below is prepared and run. Keep this order, or
				// the select would run before the temp table is refilled.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					// first time truncating temp table
					pstm2 = con
							.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.truncatetemptable"));
					pstm2.execute();
					// inserting not eligible map ids into the temp table
					query = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertnoteligiblemapidsintotemptablefororacle");
					pst1 = con.prepareStatement(query);
					pst1.execute();
				}
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectallactivemaps");
			} else if ("EDITPUBLISHTREE".equalsIgnoreCase(treeType)) {
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selecteditpublishedmaps");
			} else if ("RELEASETREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.cs.cmm.projects.dao.migrationbojectdao.selectprjtsubjmappingdtlsforreleasetree");
			} else if ("GAPANALYSISTREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.selectactivemapsforgapanalysis");
			} else if ("DELETEMAPTREE".equalsIgnoreCase(treeType)) {
				appendUserExtraParams = true;
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selfordeleteallmaps");
			}
			pst = con.prepareStatement(query);
			// Positions are 1-based and counted up with pos, so adding a placeholder to one query
			// means adding a bind here in the same order.
			int pos = 0;
			if ("EDITPUBLISHTREE".equalsIgnoreCase(treeType)) {
				pos++;
				pst.setString(pos, ApplicationUtil.convertDate(parameter, "MM/dd/yyyy H:m:s"));
			}
			pos++;
			pst.setInt(pos, (isPermitted ? 1 : 0));
			pos++;
			pst.setString(pos, userDetails.getUserId());
			if (appendUserExtraParams) {
				pos++;
				pst.setInt(pos, (isPermitted ? 1 : 0));
				pos++;
				pst.setString(pos, userDetails.getUserId());
			}
			if ("EDITPUBLISHTREE".equalsIgnoreCase(treeType)) {
				pos++;
				pst.setString(pos, ApplicationUtil.convertDate(parameter, "MM/dd/yyyy H:m:s"));
			}
			pst.setFetchSize(1000);
			rs = pst.executeQuery();

			while (rs.next()) {

				projId = rs.getString("PROJ_ID") == null ? "" : rs
						.getString("PROJ_ID");
				// Double and single quotes in names are escaped with a backslash, so a'b"c becomes
				// a\'b\"c. A null column becomes "".
				projName = rs.getString("PROJ_NAME") == null ? ""
						: rs.getString("PROJ_NAME").replaceAll("[\"]", "\\\\\"")
								.replaceAll("[']", "\\\\'");
				subjId = rs.getString("SUBJECT_ID") == null ? "" : rs.getString("SUBJECT_ID");
				subjName = rs.getString("SUBJECT_NAME") == null ? "" : rs
						.getString("SUBJECT_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'");
				parentSubId = rs.getString("PARENT_SUBJECT_ID") == null ? "" : rs
						.getString("PARENT_SUBJECT_ID");
				mapId = rs.getString("MAP_ID") == null ? "" : rs
						.getString("MAP_ID");
				mapName = rs.getString("MAP_NAME") == null ? "" : rs
						.getString("MAP_NAME").replaceAll("[\"]", "\\\\\"")
						.replaceAll("[']", "\\\\'");
				mapVersion = rs.getString("MAP_SPEC_VERSION") == null ? "" : rs
						.getString("MAP_SPEC_VERSION");
				mapStatus = rs.getString("STATUS") == null ? "" : rs.getString("STATUS");
				verLabel = rs.getString("VERSIONLABEL") == null ? "" : rs.getString("VERSIONLABEL");
				// A label holding just one space is treated the same as no label.
				verLabel = (!verLabel.equalsIgnoreCase(" ") && !verLabel.equalsIgnoreCase("")) ? rs
						.getString("VERSIONLABEL") : "";

				// The first row seen for a project creates its node, subject list and top-level
				// map list. A null PROJ_ID is grouped under the key "".
				if (!projectVoMap.containsKey(projId)) {
					projDetailsVo = new ProjectDetailsVo();
					projDetailsVo.setProjId(projId);
					projDetailsVo.setProjName(projName);
					mappingVoList = new ArrayList<MappingVo>();
					projDetailsVo.setListMappingVo(mappingVoList);

					subVoList = new ArrayList<SubjectVo>();
					projDetailsVo.setSubVoList(subVoList);
					projectVoList.add(projDetailsVo);
					projectVoMap.put(projId, projDetailsVo);

					// The name-grouping map is recreated each time a new project is first seen.
					// After this, grouping by name only covers rows read since that point.
					mappingVoMap = null;
					if (mappingVoMap == null) {
						mappingVoMap = new HashMap<String, MappingVo>();
					}
				} else {
					projDetailsVo = projectVoMap.get(projId);
					mappingVoList = projDetailsVo.getListMappingVo();
					subVoList = projDetailsVo.getSubVoList();
				}
				if (!"".equals(subjId)) {
					subjectVo = new SubjectVo();
					subjectVo.setSubId(subjId);
					subjectVo.setSubName(subjName);
					subjectVo.setParentId(parentSubId);
					SubjectVo subjVo = null;
					// subjectVoMap spans all projects, so a subject id is attached only to the
					// project of the first row that carries it. Later rows reuse that subject's
					// map list.
					if (!subjectVoMap.containsKey(subjId)) {
						mappingVoSubList = new ArrayList<MappingVo>();
						subjectVo.setListSubMapVo(mappingVoSubList);
						subVoList.add(subjectVo);
						subjectVoMap.put(subjId, subjectVo);

					} else {
						subjVo = subjectVoMap.get(subjId);
						mappingVoSubList = subjVo.getListSubMapVo();
					}
				}
				if (!"".equals(mapId)) {
					MappingVo mappingVo = new MappingVo();
					MappingVo mapVo = null;

					// A version without a dot gets ".00" appended, so "3" becomes "3.00" and an
					// empty version becomes ".00".
					mapVersion = !"".equals(mapVersion) && mapVersion.contains(".") ? mapVersion
							: mapVersion + ".00";
					// A user label wins when that setting is on and the label is non-empty.
					// Otherwise the no-label setting shows the bare name. Otherwise the result
					// looks like "name (v3.00)".
					if (userBasedVersionFlag && !"".equals(verLabel)) {
						mappingVo.setMapNameWithVersion(mapName + " (" + verLabel + ")");
					} else if (noVersionFlag) {
						mappingVo.setMapNameWithVersion(mapName);
					} else {
						mappingVo.setMapNameWithVersion(mapName + " (v" + mapVersion + ")");
					}
					mappingVo.setMapId(mapId);
					mappingVo.setMappingName(mapName);
					mappingVo.setMappingVersion(mapVersion);
					mappingVo.setStatus(mapStatus);
					mappingVo.setVersionLabel(verLabel);
					mappingVo.setLocked("Y".equals(mapLock));

					// The first row for a given name, project and subject becomes the tree node,
					// placed under its subject if it has one and under the project if not. Later
					// rows with the same key are added to that node's mapList instead.
					if (!mappingVoMap.containsKey(mapName + ":" + projId
							+ ":" + subjId)) {
						mapVoList = new ArrayList<MappingVo>();
						mappingVo.setMapList(mapVoList);
						if (!"".equals(subjId)) {
							mappingVoSubList.add(mappingVo);
						} else {
							mappingVoList.add(mappingVo);
						}
						mappingVoMap.put(mapName + ":" + projId + ":"
								+ subjId, mappingVo);

					} else {
						mapVo = mappingVoMap.get(mapName + ":" + projId + ":"
								+ subjId);
						mapVoList = mapVo.getMapList();
						mapVoList.add(mappingVo);
					}
				}

			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapTreeForExport with  mapId :" + mapId
					+ ", projId" + projId + "  ",
					sqlException);
			throw new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :" + mapId
					+ ", projId" + projId + "  "
					+ sqlException.getMessage());
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapTreeForExport with  mapId :"
					+ mapId + ", projId" + projId + "  "), exception);
			throw new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :"
					+ mapId + ", projId" + projId + "  " + exception.getMessage());
		} finally {
			// pst1 and pstm2 are only prepared on the Oracle PUBLISHALLTREE path.
			ADSConnectionPool.release(pst1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(rs, pst, con);
		}
		return projectVoList;
	}

	/**
	 * To check whether given mapping is published or not
	 * 
	 * @param mapId
	 * @param projId
	 * @return
	 * @throws DaoException
	 */
	public boolean isMapPublished(String projId, String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isMapPublished = false;
		String publishStatus = null;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.ismappublished"));
			// Non-numeric ids throw NumberFormatException, which is not turned into a
			// DaoException.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			// If several rows come back, the last one decides. No rows, or any status other than Y
			// in any case, gives false.
			while (rs.next()) {
				publishStatus = rs.getString("ISPUBLISHED");
			}
			if ("Y".equalsIgnoreCase(publishStatus)) {
				isMapPublished = true;
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in Method : isMapPublished with projectId : " + projId
							+ ", mapId : " + mapId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in Method : isMapPublished with projectId : " + projId + ", mapId : " + mapId
							+ "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isMapPublished;
	}

	/**
	 * To check whether any of the archived maps are already published
	 * 
	 * @param mapName
	 * @param projId
	 * @return
	 * @throws DaoException
	 */
	public boolean isArchivedMapsPublished(String projId, String mapName, String subjectId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;
		int publishedMapsCount = 0;
		int promoteMapsCount = 0;
		boolean isArchivedMapsPublished = false;
		try {

			con = ADSConnectionPool.getConnection();

			// Published
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspublished"));
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(subjectId));
			pstm.setString(3, mapName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				publishedMapsCount = rs.getInt(1);
			}

			// Live(Promote)
			pstm1 = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspromote"));
			pstm1.setInt(1, Integer.parseInt(projId));
			pstm1.setInt(2, Integer.parseInt(subjectId));
			pstm1.setString(3, mapName);
			rs1 = pstm1.executeQuery();
			while (rs1.next()) {
				promoteMapsCount = rs1.getInt(1);
			}

			// Both queries always run, and a positive count from either one counts as published.
			if (publishedMapsCount > 0 || promoteMapsCount > 0)
				isArchivedMapsPublished = true;

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : isArchivedMapsPublished with projectId : "
					+ projId + ", mapName : " + mapName) + "  ", sqlException);
			throw new DaoException("Exception occured in Method : isArchivedMapsPublished with projectId : " + projId
					+ ", mapName : " + mapName + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs1, pstm1);
			ADSConnectionPool.release(rs, pstm, con);

		}
		return isArchivedMapsPublished;
	}

	/**
	 * To unpublish the given mapping
	 * 
	 * @param mapId
	 * @param projId
	 * @return
	 * @throws DaoException
	 */
	public boolean unPublishMap(String projectId, String mapId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			// The map name is read before the update so it can be written into the history row at
			// the end.
			String mapName = getmapName(mapId, projectId);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.unpublishmap"));
			pstm.setString(1, "N");
			pstm.setString(2, loginUser);
			pstm.setTimestamp(3, timeStamp);
			pstm.setInt(4, Integer.parseInt(projectId));
			pstm.setInt(5, Integer.parseInt(mapId));

			int j = pstm.executeUpdate();
			// If no row was updated, the method returns false and skips the follow-up steps and
			// the history insert.
			if (j <= 0) {
				return false;
			} else {
				String mapStatus = getMapStatus(mapId, projectId);
				// Only maps whose status is now PASSIVE are queued in object operations.
				if (!ApplicationUtil.isNullOrEmpty(mapStatus) && "PASSIVE".equalsIgnoreCase(mapStatus)) {
					List<String> mapIds = new ArrayList<>();
					mapIds.add(mapId);
					insertIntoObjectOperations(mapIds, AMMObjectTypes.MM_MAPPING_ID);
				}

				// delete from workflow status
				WorkflowNodeDAO workflowNodeDAO = new WorkflowNodeDAO();
				List<Integer> objectIds = new ArrayList<>();
				objectIds.add(Integer.parseInt(mapId));
				workflowNodeDAO.deleteWorkFlowStatus(objectIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, null, false);
				MappingLineageSync.syncLineage(0, null);
				// The first statement is released before the variable is reused, because the
				// finally block only sees the last statement assigned.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertunpublishhistory"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setString(2, "UNPUBLISHED");
				pstm.setString(3, loginUser);
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, mapName);
				pstm.setInt(6, Integer.parseInt(projectId));
				j = pstm.executeUpdate();
				// Returns true only when both the unpublish update and the history insert changed
				// at least one row.
				if (j <= 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : unPublishMap with projectId : "
					+ projectId + ", mapId : " + mapId), sqlException);

			throw new DaoException("Exception occured in Method : unPublishMap with projectId : " + projectId
					+ ", mapId : " + mapId + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method will return all the release env name which is not created
	 * from prod env
	 * 
	 * @param mapId
	 * @return
	 * @throws DaoException
	 */
	public List<String> getEnvNamesWithOutProdEnv(String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> envList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.envnameswithoutprodenv"));
			pstm.setFetchSize(1000);
			// The Oracle form of this query takes the map id once, while the others take it twice.
			if (isOracle) {
				pstm.setInt(1, Integer.parseInt(mapId));
			} else {
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(mapId));
			}

			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each entry is the system name and environment name joined by a dot, for example
				// sys.env.
				envList.add(rs.getString("SYS_NAME") + "."
						+ rs.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in Method : getTgtEnvNamesWithOutProdEnv with "
							+ " mapId : " + mapId), sqlException);
			throw new DaoException(
					"Exception occured in Method : getTgtEnvNamesWithOutProdEnv mapId : " + mapId + "  "
							+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return envList;

	}

	/**
	 * This method will return all the release env name which is not created
	 * from prod env
	 * 
	 * @param mapId
	 * @return
	 * @throws DaoException
	 */
	public List<String> getSrcEnvNamesWithOutProdEnv(String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> envList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectappendedenvs"));
			pstm.setFetchSize(100);
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Entries are joined with a backtick here, for example sys`env, unlike the dot
				// used by getEnvNamesWithOutProdEnv.
				envList.add(rs.getString("SYS_NAME") + "`"
						+ rs.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception occured in Method : getSrcEnvNamesWithOutProdEnv with  mapId : "
									+ mapId), sqlException);
			throw new DaoException("Exception occured in Method : getSrcEnvNamesWithOutProdEnv mapId : " + mapId + "  "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return envList;

	}
}
